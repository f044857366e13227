/*
 * Holds a person's name and first name as an observable model that reports each change through
 * property-change events. The public setters mark a per-field changed flag and the modified state
 * before firing. The package-level init methods only assign, firing an event only when events are
 * enabled and leaving the flags untouched. Equality, hashing and cloning use the two fields alone.
 */
package app.person4;

import app.db.ObservableModel;

import java.io.Serializable;

public class PersonName
    extends ObservableModel
    implements Cloneable, Serializable
{
    private String name;
    private String firstName;
    /**
     * Per-field changed flags, index 0 for name and 1 for first name, the same positions
     * updateFetched checks; setModified(false) clears both.
     */
    boolean changedFlags[] = new boolean[2];

    public PersonName()
    {
        name = null;
        firstName = null;
    }

    public PersonName(String name, String firstName)
    {
        this.name = null;
        this.firstName = null;
        initName(name);
        initFirstName(firstName);
    }

    /**
     * Sets changedFlags and the modified state in neither branch, so a value loaded this way does
     * not count as an edit.
     */
    void initFirstName(String s)
    {
        if(enabled)
        {
            String oldValue = firstName;
            firstName = s;
            changeSupport.firePropertyChange("firstname", oldValue, s);
        } else
        {
            firstName = s;
        }
    }

    void initName(String s)
    {
        if(enabled)
        {
            String oldValue = name;
            name = s;
            changeSupport.firePropertyChange("name", oldValue, s);
        } else
        {
            name = s;
        }
    }

    /**
     * The copy gets the two values but fresh changed flags, all false, since only the fields are
     * copied.
     */
    public Object clone()
    {
        PersonName personname = new PersonName();
        personname.name = name;
        personname.firstName = firstName;
        return personname;
    }

    /**
     * A field matches when both sides hold the same reference, both null included, or two non-null
     * equal strings; one null against one non-null is unequal.
     */
    public boolean equals(Object obj)
    {
        if(!(obj instanceof PersonName))
            return false;
        PersonName personname = (PersonName)obj;
        if(name != personname.name)
            if(name == null || personname.name == null)
                return false;
            else
            if(!name.equals(personname.name))
                return false;
        if(firstName != personname.firstName)
            if(firstName == null || personname.firstName == null)
                return false;
            else
            if(!firstName.equals(personname.firstName))
                return false;
        return true;
    }

    public int hashCode() {
        return java.util.Objects.hash(name, firstName);
    }

    public Object[] getValues()
    {
        return new Object[] {
            getName(), getFirstName()
        };
    }

    public String[] getNames()
    {
        return (new String[] {
            getName(), getFirstName()
        });
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getName()
    {
        return name;
    }

    public boolean isFirstNameFixed()
    {
        return false;
    }

    public boolean isNameFixed()
    {
        return false;
    }

    public void setFirstName(String s)
    {
        String oldValue = firstName;
        changedFlags[1] = true;
        firstName = s;
        setModified(true);
        changeSupport.firePropertyChange("firstname", oldValue, s);
    }

    public void setModified(boolean flag)
    {
        if(!flag)
            for(int i = 0; i < changedFlags.length; i++)
                changedFlags[i] = false;

        super.setModified(flag);
    }

    public void setName(String s)
    {
        String oldValue = name;
        changedFlags[0] = true;
        name = s;
        setModified(true);
        changeSupport.firePropertyChange("name", oldValue, s);
    }

    public String toString()
    {
        return formatValue(".");
    }

    /**
     * String.valueOf turns a null into the text null, so name Doe and first name Jane with s "."
     * give Doe.Jane, and a missing first name gives Doe.null.
     */
    public String formatValue(String s)
    {
        return new String(String.valueOf(getName()) + String.valueOf(s) + String.valueOf(getFirstName()));
    }
}
