/*
 * Composite key of name, first name and element key, each observable under its own property name:
 * "name", "firstname" and "elemkey". The assign methods, used by the three-argument constructor,
 * set a field and fire only when enabled, while the public setters also mark that field's dirty
 * flag and the model modified. Equality, hashing and the formatted text all cover the three fields
 * in the order name, firstName, elementKey. The key never reports itself partial, locked or
 * deleted.
 */
package app.obvemex;

import app.db.ObservableModel;

import java.io.Serializable;

public class NameKey extends ObservableModel
    implements Cloneable, Serializable
{

    private String name = null;
    private String firstName = null;
    private String elementKey = null;
    /**
     * Dirty flags are indexed 0 for name, 1 for firstName and 2 for elementKey, matching the
     * setters.
     */
    boolean dirtyFlags[] = {
        false, false, false
    };

    public NameKey()
    {
    }

    public NameKey(String name, String firstName, String elementKey)
    {
        // Assigned in field order, so with enabled set listeners see name, then firstname, then
        // elemkey events.
        assignName(name);
        assignFirstName(firstName);
        assignElementKey(elementKey);
    }

    void assignElementKey(String value)
    {
        // Without enabled the field changes with no event and no dirty flag.
        if(enabled)
        {
            String oldValue = elementKey;
            elementKey = value;
            changeSupport.firePropertyChange("elemkey", oldValue, value);
        } else
        {
            elementKey = value;
        }
    }

    void assignFirstName(String value)
    {
        if(enabled)
        {
            String oldValue = firstName;
            firstName = value;
            changeSupport.firePropertyChange("firstname", oldValue, value);
        } else
        {
            firstName = value;
        }
    }

    void assignName(String value)
    {
        if(enabled)
        {
            String oldValue = name;
            name = value;
            changeSupport.firePropertyChange("name", oldValue, value);
        } else
        {
            name = value;
        }
    }

    public Object clone()
    {
        // Copies the three fields only; dirty flags are not carried over.
        NameKey clone = new NameKey();
        clone.name = name;
        clone.firstName = firstName;
        clone.elementKey = elementKey;
        return clone;
    }

    public boolean equals(Object obj)
    {
        if(!(obj instanceof NameKey))
            return false;
        NameKey otherObject = (NameKey)obj;
        // Each field is compared null-safely, and the first mismatch returns false, so all three
        // must match.
        if(name != otherObject.name)
            if(name == null || otherObject.name == null)
                return false;
            else
            if(!name.equals(otherObject.name))
                return false;
        if(firstName != otherObject.firstName)
            if(firstName == null || otherObject.firstName == null)
                return false;
            else
            if(!firstName.equals(otherObject.firstName))
                return false;
        if(elementKey != otherObject.elementKey)
            if(elementKey == null || otherObject.elementKey == null)
                return false;
            else
            if(!elementKey.equals(otherObject.elementKey))
                return false;
        return true;
    }

    public int hashCode()
    {
        // Objects.hash over the same fields in the same order as equals, so equal keys hash alike.
        return java.util.Objects.hash(name, firstName, elementKey);
    }

    public Object[] getValues()
    {
        return (new Object[] {
            getName(), getFirstName(), getElementKey()
        });
    }

    public String[] getNames()
    {
        // Holds the field values, the same as getValues, in name, first name, element key order.
        return (new String[] {
            getName(), getFirstName(), getElementKey()
        });
    }

    public String getElementKey()
    {
        return elementKey;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getName()
    {
        return name;
    }

    public boolean isPartialKey()
    {
        return false;
    }

    public boolean isLocked()
    {
        return false;
    }

    public boolean isDeleted()
    {
        return false;
    }

    public void setElementKey(String value)
    {
        String oldValue = elementKey;
        dirtyFlags[2] = true;
        elementKey = value;
        setModified(true);
        // Always fires, after marking flag 2 and the model modified.
        changeSupport.firePropertyChange("elemkey", oldValue, value);
    }

    public void setFirstName(String value)
    {
        String oldValue = firstName;
        dirtyFlags[1] = true;
        firstName = value;
        setModified(true);
        changeSupport.firePropertyChange("firstname", oldValue, value);
    }

    public void setModified(boolean value)
    {
        if(!value)
        {
            // Resets all three dirty flags when the model is marked unmodified.
            for(int index = 0; index < dirtyFlags.length; index++)
                dirtyFlags[index] = false;

        }
        super.setModified(value);
    }

    public void setName(String value)
    {
        String oldValue = name;
        dirtyFlags[0] = true;
        name = value;
        setModified(true);
        changeSupport.firePropertyChange("name", oldValue, value);
    }

    public String toString()
    {
        return formatValue(".");
    }

    public String formatValue(String separator)
    {
        // StringBuilder writes null fields as "null": name "Doe", first name "Ann", a null element
        // key and separator "." give "Doe.Ann.null".
        return new String((new StringBuilder()).append(getName()).append(separator).append(getFirstName()).append(separator).append(getElementKey()).toString());
    }
}
