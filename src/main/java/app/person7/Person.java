/*
 * Holds a name and first name as an observable bean whose property changes are reported through
 * the changeSupport inherited from ObservableModel. There are two setter paths. The
 * package-private setName and setFirstname fire events only while the inherited enabled flag is
 * set. The public setName2 and setFirstname2 always fire, mark the record modified and set a
 * per-field flag in changedFlags. Calling setModified(false) clears those flags before passing the
 * state up, and equals, hashCode and clone work on the two string fields.
 */
package app.person7;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Person data model class. 
 * Observable Javabeans. Subclass of ObservableModel. 
 * Provides change support.
 */
public class Person extends ObservableModel 
        implements Cloneable, Serializable {

    // local data members
    private String name = null; 
    private String firstname = null; 
    /**
     * Index 0 tracks name and index 1 tracks firstname; setName2 and setFirstname2 set them, and
     * only setModified(false) resets them.
     */
    boolean [] changedFlags = new boolean [] {false,false};

    public Person() { }

    /**
     * Goes through the internal setters, so whether construction fires events depends on the
     * inherited enabled flag.
     */
    public Person(String name, String firstname) {
        setName(name);
        setFirstname(firstname);
    }

    // internal setter - notifies listeners only when enabled
    void setFirstname(String value) {
        // The old value is captured before assignment so listeners receive both the previous and
        // the new firstname; with enabled off the field changes without any event.
        if (enabled) {
            String oldValue = this.firstname;
            this.firstname = value;
            changeSupport.firePropertyChange("firstname", oldValue, value);
        }
        else {
            this.firstname = value;
        }
    }

    // internal setter - notifies listeners only when enabled
    void setName(String value) {
        // Same pattern as setFirstname, reported under the property name "name".
        if (enabled) {
            String oldValue = this.name;
            this.name = value;
            changeSupport.firePropertyChange("name", oldValue, value);
        }
        else {
            this.name = value;
        }
    }

    /**
     * Builds a fresh Person instead of calling super.clone, so the copy gets a new all-false
     * changedFlags array.
     */
    public Object clone() {
        Person rec = new Person();
        rec.name = this.name;
        rec.firstname = this.firstname;

        return rec;
    }

    /**
     * Compares both fields with null-safe equality, where two nulls count as equal; hashCode is
     * overridden to match.
     */
    public boolean equals(Object object) {
        if (!(object instanceof Person)) {
            return false;
        }

        Person other = (Person)object;

        // The reference check covers the same string or both null; only differing references reach
        // the null test and equals, so null against null is equal while null against "X" is not.
        if (this.name != other.name) 
        {
            if (this.name == null || other.name == null) 
            {
                return false;
            }
            else {
                if (!this.name.equals(other.name)) 
                {
                    return false;
                }
            }
        }
        if (this.firstname != other.firstname) 
        {
            if (this.firstname == null || other.firstname == null) 
            {
                return false;
            }
            else {
                if (!this.firstname.equals(other.firstname)) 
                {
                    return false;
                }
            }
        }

        return true;
    }

    public int hashCode() {
        return java.util.Objects.hash(name, firstname);
    }

    public Object[] getValues() {
        return new Object[] { getName(), getFirstname() };
    }

    public String[] getNames() {
        // Returns the same two values as getValues, typed as String[].
        return new String[] { getName(), getFirstname() };
    }

    public String getFirstname() {
        return this.firstname;
    }

    public String getName() {
        return this.name;
    }


    public boolean isFirstnameChanged() {
        return false; 
    }

    public boolean isNameChanged() {
        return false; 
    }


    public void setFirstname2(String data) {
        String oldValue = this.firstname;
        // The flag is set before setModified(true), which leaves flags untouched, and the event
        // fires last, after the field and modified state are already updated.
        changedFlags[1] = true;
        this.firstname = data; 
        setModified(true);
        changeSupport.firePropertyChange("firstname", oldValue, data);
    }

    public void setModified(boolean modified) {
        // Only false clears the per-field flags; true keeps whatever the *2 setters recorded.
        if (!modified) {
            for (int i = 0; i < changedFlags.length; i++) {
                changedFlags[i] = false;
            }
        }
        super.setModified(modified);
    }


    public void setName2(String data) {
        String oldValue = this.name;
        changedFlags[0] = true;
        this.name = data; 
        setModified(true);
        changeSupport.firePropertyChange("name", oldValue, data);
    }

  
    public String toString() {
        return formatValue(".");
    }


    /**
     * StringBuffer.append writes a null field as "null": name "X", firstname null and separator
     * "." give "X.null".
     */
    public String formatValue(String seperator) {
        StringBuffer buffer = new StringBuffer();

        buffer.append(getName()).append(seperator);
        buffer.append(getFirstname());
        return buffer.toString();
    }

}
