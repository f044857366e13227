package app.keynumber;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * The two-column primary key (depcod, usercod) of a KeyNumberRecord. changedFlags index 0 is
 * depcod and index 1 is usercod, and updates rely on that order.
 */
public class KeyNumberKey extends ObservableModel implements Cloneable, Serializable
{
    private String depCode = null;
    private String userCode = null;

    /** Update flags. */
    boolean[] changedFlags = { false, false };

    /** Default constructor. */
    public KeyNumberKey()
    {
    }

    /** Constructor setting the key values. */
    public KeyNumberKey(String depCode, String userCode)
    {
        // store* does not set changedFlags, so a key built from values counts as unchanged.
        this.storeDepCode(depCode);
        this.storeUserCode(userCode);
    }

    /**
     * Sets the depCode without marking it changed; fires a property change
     * while enabled.
     */
    void storeDepCode(String newValue)
    {
        // While property events are disabled, the value is still stored but no listener is told.
        if (enabled)
        {
            String oldValue = this.depCode;
            this.depCode = newValue;
            changeSupport.firePropertyChange("depcod", oldValue, newValue);
        }
        else
        {
            this.depCode = newValue;
        }
    }

    /**
     * Sets the userCode without marking it changed; fires a property change
     * while enabled.
     */
    void storeUserCode(String newValue)
    {
        if (enabled)
        {
            String oldValue = this.userCode;
            this.userCode = newValue;
            changeSupport.firePropertyChange("usercod", oldValue, newValue);
        }
        else
        {
            this.userCode = newValue;
        }
    }

    /**
     * Returns a copy of this object. If the primary key of this object is null,
     * the copy's primary key will also be null.
     */
    public Object clone()
    {
        // The copy's changedFlags start all false, whatever this key's flags are.
        KeyNumberKey copy = new KeyNumberKey();

        copy.depCode = this.depCode;
        copy.userCode = this.userCode;

        return copy;
    }

    /** Returns true if the two objects have the same value, false otherwise. */
    public boolean equals(Object o)
    {
        if (!(o instanceof KeyNumberKey))
        {
            return false;
        }
        KeyNumberKey other = (KeyNumberKey) o;

        // Two nulls are equal. A null and a non-null value are not.
        if (this.depCode != other.depCode)
        {
            if ((this.depCode == null) || (other.depCode == null))
            {
                return false;
            }
            if (!this.depCode.equals(other.depCode))
            {
                return false;
            }
        }

        if (this.userCode != other.userCode)
        {
            if ((this.userCode == null) || (other.userCode == null))
            {
                return false;
            }
            if (!this.userCode.equals(other.userCode))
            {
                return false;
            }
        }

        return true;
    }

    public int hashCode()
    {
        return java.util.Objects.hash(depCode, userCode);
    }

    /** Returns the key values in an array, ordered by their schema numbers. */
    public Object[] getValues()
    {
        return new Object[] { getDepCode(), getUserCode() };
    }

    /** Returns the key values in an array of strings. */
    public String[] getNames()
    {
        return new String[] { getDepCode(), getUserCode() };
    }

    /** Returns the departmentCode. */
    public String getDepCode()
    {
        return depCode;
    }

    /** Returns the userCode. */
    public String getUserCode()
    {
        return userCode;
    }

    /** Returns true if insertions can be made with the given key. */
    public boolean isInsertable()
    {
        return false;
    }

    /** Returns true if deletions can be made with the given key. */
    public boolean isDeletable()
    {
        return false;
    }

    /** Sets the departmentCode. null is allowed. */
    public void setDepCode(String newValue)
    {
        String oldValue = this.depCode;
        // The flag is set before the value changes, so listeners already see it as modified.
        changedFlags[0] = true;
        this.depCode = newValue;
        setModified(true);
        changeSupport.firePropertyChange("depcod", oldValue, newValue);
    }

    /** Sets the update flag. */
    public void setModified(boolean flag)
    {
        // Only a clear resets the flags. Setting true keeps the flags that are already set.
        if (!flag)
        {
            for (int i = 0; i < changedFlags.length; i++)
            {
                changedFlags[i] = false;
            }
        }
        super.setModified(flag);
    }

    /** Sets the userCode. null is allowed. */
    public void setUserCode(String newValue)
    {
        String oldValue = this.userCode;
        changedFlags[1] = true;
        this.userCode = newValue;
        setModified(true);
        changeSupport.firePropertyChange("usercod", oldValue, newValue);
    }

    /** Returns this objects primary key string representation. */
    public String toString()
    {
        return formatValue(".");
    }

    /** Formats the columns of the primary key, with separator string. */
    public String formatValue(String separator)
    {
        // Null parts appear as "null". For example, "01" and "ABC" give "01.ABC".
        return new String(getDepCode() + separator + getUserCode());
    }
}
