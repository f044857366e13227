/*
 * Holds an element key, name and first name as an observable value whose changes fire
 * property-change events. Public setters mark their field in modifiedFlags (0 elemkey, 1 name, 2
 * firstname) and the object as modified. The package-private init methods, used by the
 * three-argument constructor, store values without touching those flags. setModified(false) clears
 * all three flags at once. Equality and hashing use all three fields, and insert, update and
 * delete are reported as unsupported.
 */
package app.accessright2;

import app.db.ObservableModel;

import java.io.Serializable;

public class PersonName extends ObservableModel
implements Cloneable, Serializable
{

    private String elemKey = null;
    private String name = null;
    private String firstName = null;

    /**
     * Package-private so code in this package can tell which fields a public setter has touched
     * since the last setModified(false).
     */
    boolean [] modifiedFlags = { false, false, false };
 

    public PersonName()
    {
    }

    public PersonName(String elemKey, String name, String firstName)
    {
        initElemKey(elemKey);
        initName(name);
        initFirstName(firstName);
    }

    /**
     * Fires the change event only while enabled is set; in either case the modified flags stay as
     * they were.
     */
    void initElemKey (String value)
    {
        if (enabled)
        {
            String old = this.elemKey;
            this.elemKey = value;
            changeSupport.firePropertyChange("elemkey", old, value);
        }
        else this.elemKey = value;
    }

    void initFirstName (String value)
    {
        if (enabled)
        {
            String old = this.firstName;
            this.firstName = value;
            changeSupport.firePropertyChange("firstname", old, value);
        }
        else this.firstName = value;
    }

    void initName (String value)
    {
        if (enabled)
        {
            String old = this.name;
            this.name = value;
            changeSupport.firePropertyChange("name", old, value);
        }
        else this.name = value;
    }

    /**
     * The copy takes the three values but starts with a fresh flags array, all false.
     */
    public Object clone()
    {
        PersonName copy = new PersonName();
        copy.elemKey = this.elemKey;
        copy.name = this.name;
        copy.firstName = this.firstName;
        return copy;
    }

    /**
     * The reference check passes two nulls or the same string; past it, one null side means
     * unequal, otherwise String.equals decides.
     */
    public boolean equals (Object obj)
    {
        if (!(obj instanceof PersonName)) return false;
        PersonName person = (PersonName) obj;
        if (this.elemKey != person.elemKey) {
          if (this.elemKey == null) return false;
          else if (person.elemKey == null) return false;
          else if (!this.elemKey.equals(person.elemKey)) return false;
        }
        if (this.name != person.name) {
          if (this.name == null) return false;
          else if (person.name == null) return false;
          else if (!this.name.equals(person.name)) return false;
        }
        if (this.firstName != person.firstName) {
          if (this.firstName == null) return false;
          else if (person.firstName == null) return false;
          else if (!this.firstName.equals(person.firstName)) return false;
        }
        return true;
    }

    public int hashCode()
    {
        // Hashes the same three fields that equals compares, so equal objects hash alike.
        return java.util.Objects.hash(elemKey, name, firstName);
    }

    public Object[] getValues()
    {
        return new Object[] {
            getElemKey(),
            getName(),
            getFirstName()
        };
    }

    public String[] getNames()
    {
        return new String[] {
            getElemKey(),
            getName(),
            getFirstName()
        };
    }

    public String getElemKey()
    {
        return elemKey;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getName()
    {
        return name;
    }

    public boolean supportsInsert()
    {
        return false;
    }

    public boolean supportsUpdate()
    {
        return false;
    }

    public boolean supportsDelete()
    {
        return false;
    }

    /**
     * The flag and modified state are set even when the new value equals the old one; the event
     * carries both values for listeners.
     */
    public void setElemKey (String value)
    {
        String old = this.elemKey;
        modifiedFlags[0] = true;
        this.elemKey = value;
        setModified(true);
        changeSupport.firePropertyChange("elemkey", old, value);
    }

    public void setFirstName (String value)
    {
        String old = this.firstName;
        modifiedFlags[2] = true;
        this.firstName = value;
        setModified(true);
        changeSupport.firePropertyChange("firstname", old, value);
    }

    /**
     * Only false clears the per-field flags; true leaves them as the setters left them.
     */
    public void setModified (boolean modified)
    {
	    if (!modified)
		for (int i=0;i<modifiedFlags.length;i++)
		    modifiedFlags[i] = false;
	    super.setModified(modified);
    }

    public void setName (String value)
    {
        String old = this.name;
        modifiedFlags[1] = true;
        this.name = value;
        setModified(true);
        changeSupport.firePropertyChange("name", old, value);
    }

    public String toString()
    {
        return formatValue(".");
    }

    /**
     * String.valueOf turns nulls into "null": elemKey "A", name null, firstName "B" with "." gives
     * A.null.B.
     */
    public String formatValue (String separator)
    { return new String(
        String.valueOf(getElemKey()).concat(String.valueOf(separator)).concat(String.valueOf(getName())).concat(String.valueOf(separator)).concat(String.valueOf(getFirstName()))
    )
;}

}
