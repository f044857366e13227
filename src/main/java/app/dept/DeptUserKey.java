package app.dept;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Primary key of a department-user row: one department code column, observable through the
 * inherited change support.
 */
public class DeptUserKey extends ObservableModel implements
    Cloneable,Serializable
{
    private String code = null; // Department code
    /**
     * One flag per key column, set by updateCode and cleared only by setModified(false); the
     * update builder reads it to choose which columns go into the SET clause.
     */
    boolean[] changed = { false };

    /**
     * Uninitialized Constructor
     */
    public DeptUserKey()
    {
    }

    /**
     * Constructor with primary key
     */
    public DeptUserKey(String code)
    {
        setCode(code);
    }

    /**
     * Set the primary key
     */
    void setCode(String code)
    {
        // Property change events fire only while enabled; otherwise the code is stored silently.
        if (enabled)
        {
            String oldValue = this.code;
            this.code = code;            
            changeSupport.firePropertyChange("depcod",oldValue,code);
        }
        else this.code = code;
    }
    
    /**
     * Get the primary key.
     * @return a Object[] containing the elements of the primary key
     */
    public Object[] getValues()
    {
        // Single-element array because the key has one column; getNames returns the same value,
        // not a column name.
        return new Object[]{ getCode() };
    }

    /**
     * Get the primary key as strings.
     * @return a String[] containing the value of the primary key.
     */
    public String[] getNames()
    {
        return new String[]{ getCode() };
    }

    /**
     * Create a new DeptUserKey from this Object with a deep
     * Object copy.
     */
    
    public Object clone()
    {
        // Only the code is copied; the clone starts with fresh change flags and listeners.
        DeptUserKey key = new DeptUserKey();
        key.code = this.code;
        return key;
    }    

    /**
     * @return true if this DeptUserKey is identical with the specified one
     */
    public boolean equals(Object o)
    {
        if( !(o instanceof DeptUserKey) ){ return false; }
        DeptUserKey key = (DeptUserKey)o;
        // Reference check first lets two null codes count as equal, while one null and one
        // non-null differ.
        if( this.code != key.code )
        { 
            if( this.code == null || key.code == null ){ return false; }
            if( ! this.code.equals(key.code) ) return false;
        }

        return true;
    }

    /**
     * @return a hash code consistent with equals
     */
    public int hashCode()
    {
        return code == null ? 0 : code.hashCode();
    }
    
    /**
     * @return always false.
     */
    public boolean isTransient() { return false; }
    
    // COLUMN GETTERS

    /**
     * @return the department-code
     */
    public String getCode()
    {
        return( code);
    }

    // COLUMN SETTERS
    
    /**
     * Method to update only the primary key field.
     * <p>
     * This method will propagate a property change to all event listeners.
     * @param code the new value of the code member.
     */
    public void updateCode(String code)
    {
        String oldValue = this.code;
        // Set changed fields
        changed[0] = true;
        this.code = code;
        setModified(true);
        changeSupport.firePropertyChange("depcod",oldValue,code);
    }

    public void setModified(boolean b)
    {
        // Clearing modified also resets every column flag, so a later update sends no stale
        // columns.
        if( !b )
        {
            for( int i=0; i<changed.length; i++ )
            {
                changed[i] = false;
            }
        }
        super.setModified(b);
    }
    
    public String toString()
    {
        return formatValue(".");
    }
    
    public String formatValue(String decimalPoint)
	{
		// A null code gives an empty string.
		return getCode() == null ? "" : new String(getCode());
	}
}
