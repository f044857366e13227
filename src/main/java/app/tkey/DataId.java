/*
 * Holds the two-part key of a RALTENEX row, a department code and a user code, as an observable
 * value object that TkeyRecord wraps. There are two ways to write a value. The package-private
 * assign methods store it and fire a change only when enabled is set, and they leave the changed
 * flags alone. The public setters always set the column's flag, mark the object modified and fire
 * a change. Equality and hashing use both codes, and two nulls count as equal.
 */
package app.tkey;

import app.db.ObservableModel;

/** The value object associated with {@link TkeyRecord}. */
public class DataId extends ObservableModel implements Cloneable, java.io.Serializable
    {
    private String depCod = null;
    private String userCod = null;
    
    /**
     * One flag per key column: index 0 is depCod and index 1 is userCod. TkeyRecord.setDataId also
     * sets every entry directly.
     */
    boolean [] changed = new boolean [2];
    
    public DataId()
        {
        }
        
    public DataId(String depCod, String userCod)
        {
        // Goes through the assign methods, so no changed flag or modified state is set here; an
        // event fires only if enabled is already true at this point.
        assignDepCod(depCod);
        assignUserCod(userCod);
        }
        
    void assignDepCod(String depCod)
        {
        // Neither branch touches changed or the modified state, unlike setDepCod; enabled only
        // decides whether listeners hear about the new value.
        if (enabled)
            {
            String oldValue = this.depCod;
            this.depCod = depCod;
            changeSupport.firePropertyChange ("depcod", oldValue, depCod);
            }
        else    
            {
            this.depCod = depCod;
            }
        }
        
    void assignUserCod(String userCod)
        {
        if (enabled)
            {
            String oldValue = this.userCod;
            this.userCod = userCod;
            changeSupport.firePropertyChange ("usercod", oldValue, userCod);
            }
        else    
            {
            this.userCod = userCod;
            }
        }
        
    /**
     * Copies both fields directly rather than through the setters, so the copy fires no events and
     * its changed flags all start false.
     */
    public Object clone()
        {
        DataId result = new DataId();        
        result.depCod = this.depCod;
        result.userCod = this.userCod;

        return result;
        }
        
    public boolean equals(Object o)
        {
        if (!(o instanceof DataId))
            {
            return false;
            }
        
        DataId vo = (DataId) o;
        
        // The reference test lets two nulls, or the same String instance, count as equal. When
        // exactly one side is null the codes differ; otherwise String.equals decides. Example:
        // (null, "U1") equals (null, "U1") but not ("D1", "U1").
        if (this.depCod != vo.depCod)
            {
            if (this.depCod == null || vo.depCod == null)
                {
                return false;
                }
                
            if (!this.depCod.equals(vo.depCod))
                {
                return false;
                }
            }
            
        if (this.userCod != vo.userCod)
            {
            if (this.userCod == null || vo.userCod == null)
                {
                return false;
                }
                
            if (!this.userCod.equals(vo.userCod))
                {
                return false;
                }
            }

        return true;
        }

    public int hashCode()
        {
        // Objects.hash covers the same two fields that equals compares, so equal keys give equal
        // hashes even when a code is null.
        return java.util.Objects.hash(depCod, userCod);
        }
    
    public Object [] getValues()
        {
        return new Object [] {getDepCod(), getUserCod()};
        }
        
    public String [] getNames()
        {
        return new String [] {getDepCod(), getUserCod()};
        }
        
    /** Gets the attribute of "Department Code". */
    public String getDepCod()
        {
        return depCod;
        }
        
    /** Gets the attribute of "User Code". */
    public String getUserCod()
        {
        return userCod;
        }
        
    public boolean isReadOnly()
        {
        return false;
        }
        
    public boolean isSearchable()
        {
        return false;
        }
        
    public void setDepCod(String depCod)
        {
        String oldValue = this.depCod;
        
        // The flag is set before setModified(true), which leaves flags untouched; only
        // setModified(false) clears them.
        changed [0] = true;
        this.depCod = depCod;
        setModified(true);
        
        changeSupport.firePropertyChange("depcod", oldValue, depCod);
        }
        
    public void setModified(boolean b)
        {
        // Only clearing resets the per-column flags; passing true keeps whatever the setters
        // recorded before the base class stores the state.
        if (!b)
            {
            for (int i = 0; i < changed.length; i++)
                {
                changed [i] = false;
                }
            }
            
        super.setModified(b);
        }
        
    public void setUserCod(String userCod)
        {
        String oldValue = this.userCod;
        
        changed [1] = true;
        this.userCod = userCod;
        setModified(true);
        
        changeSupport.firePropertyChange("usercod", oldValue, userCod);
        }
        
    /** Returns all the components of this value object to a {@link java.lang.String}. 
      * The default value for the delimiter is a dot(.). */
    public String toString()
        {
        return formatValue(".");
        }
        
    /** Returns all the components of this value object to a {@link java.lang.String}. */
    public String formatValue(String delimiter)
        {
        // String concatenation turns a null code into the text null. Example: depCod "D1" and
        // userCod "U01" with delimiter "." give "D1.U01", and a null depCod gives "null.U01".
        String result = getDepCod();
        result += delimiter + getUserCod();
        
        return new String(result);
        }
    }
