/*
 * Holds a name, a first name and an element key as an observable record. Each public setter raises
 * its own entry in fieldChanged, marks the object modified, and then fires a property change named
 * after the field. The package-private apply methods assign without raising flags and fire only
 * while the inherited enabled flag is true. The three-argument constructor and clone both avoid
 * the setters, so a new object starts with no field marked changed. setModified(false) resets
 * every flag together with the inherited modified state.
 */
package app.selratec;

import app.db.ObservableModel;

import java.io.Serializable;

public class PersonName extends ObservableModel implements Cloneable, Serializable {
    
    private String name = null;
    private String firstname = null;
    private String elemkey = null;
    
    /**
     * Index 0 tracks name, index 1 tracks firstname and index 2 tracks elemkey; the indexes are
     * hard-coded in the matching setters.
     */
    boolean[] fieldChanged = { false, false, false };
    
    public PersonName() {
    }
    
    /**
     * Applies name, then firstname, then elemkey, so when enabled is already true the three events
     * fire in that order; no changed flag is raised.
     */
    public PersonName(String name, String firstname, String elemkey) {
        applyName(name);
        applyFirstname(firstname);
        applyElemkey(elemkey);
    }
    
    void applyElemkey(String elemkey) {
        if (enabled) {
            String oldValue = this.elemkey;
            this.elemkey = elemkey;
            
            changeSupport.firePropertyChange("elemkey", oldValue, elemkey);
        } else
            this.elemkey = elemkey;
    }
    
    void applyFirstname(String firstname) {
        if (enabled) {
            String oldValue = this.firstname;
            this.firstname = firstname;
            
            changeSupport.firePropertyChange("firstname", oldValue, firstname);
        } else
            this.firstname = firstname;
    }
    
    void applyName(String name) {
        if (enabled) {
            String oldValue = this.name;
            this.name = name;
            
            changeSupport.firePropertyChange("name", oldValue, name);
        } else
            this.name = name;
    }
    
    /**
     * Copies the three fields directly, so no events fire and the copy's fieldChanged flags all
     * start false.
     */
    public Object clone() {
        PersonName obj = new PersonName();
        obj.name = name;
        obj.firstname = firstname;
        obj.elemkey = elemkey;
        return obj;
    }
    
    public boolean equals(Object obj) {
        if (!(obj instanceof PersonName))
            return false;
        else {
            PersonName personname = (PersonName)obj;
            // Each field is checked in turn, and the first mismatch returns false. Identical
            // references, including two nulls, pass, while a null against a non-null value fails.
            if (name != personname.name) {
                if (name == null || personname.name == null)
                    return false;
                else if (!name.equals(personname.name))
                    return false;
            }
            if (firstname != personname.firstname) {
                if (firstname == null || personname.firstname == null)
                    return false;
                else if (!firstname.equals(personname.firstname))
                    return false;
            }
            if (elemkey != personname.elemkey) {
                if (elemkey == null || personname.elemkey == null)
                    return false;
                else if (!elemkey.equals(personname.elemkey))
                    return false;
            }
            return true;
        }
    }

    /**
     * Hashes the same three fields that equals compares, so equal objects get equal hash codes.
     */
    public int hashCode() {
        return java.util.Objects.hash(name, firstname, elemkey);
    }
    
    public Object[] getValues() {
        return new Object[] {
            getName(),
            getFirstname(),
            getElemkey()
        };
    }
    
    /**
     * Returns the field values, not field labels, in the same name, firstname, elemkey order as
     * getValues.
     */
    public String[] getNames() {
        return new String[] {
            getName(),
            getFirstname(),
            getElemkey()
        };
    }
    
    public String getElemkey() {
        return this.elemkey;
    }
    
    public String getFirstname() {
        return this.firstname;
    }
    
    public String getName() {
        return this.name;
    }
    
    /**
     * The virtual, hidden and deleted checks are fixed to false for every instance.
     */
    public boolean isVirtual() {
        return false;
    }
    
    public boolean isHidden() {
        return false;
    }
    
    public boolean isDeleted() {
        return false;
    }
    
    public void setElemkey(String elemkey) {
        String oldValue = this.elemkey;
        // Runs even when the value is unchanged. setModified is called before the event, so the
        // object is already marked modified when the change is reported.
        fieldChanged[2] = true;
        this.elemkey = elemkey;
        setModified(true);
        changeSupport.firePropertyChange("elemkey", oldValue, elemkey);
    }
    
    public void setFirstname(String firstname) {
        String oldValue = this.firstname;
        fieldChanged[1] = true;
        this.firstname = firstname;
        setModified(true);
        changeSupport.firePropertyChange("firstname", oldValue, firstname);
    }
    
    /**
     * Only a false argument clears the flags; passing true leaves any earlier flags set and just
     * forwards the call.
     */
    public void setModified(boolean modified) {
        if (!modified) {
            for (int i = 0; i < fieldChanged.length; i++) {
                fieldChanged[i] = false;
            }
        }
        super.setModified(modified);
    }
    
    public void setName(String name) {
        String oldValue = this.name;
        fieldChanged[0] = true;
        this.name = name;
        setModified(true);
        changeSupport.firePropertyChange("name", oldValue, name);
    }
    
    public String toString() {
        return formatValue(".");
    }
    
    public String formatValue(String separator) {
        // Joins the three fields with the separator, and nulls appear as "null": "N", "F" and "K1"
        // with "." give "N.F.K1".
        return new String(
        (getName()) +
        (separator) +
        (getFirstname()) +
        (separator) +
        (getElemkey())
        );
    }
}
