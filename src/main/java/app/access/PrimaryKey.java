/*
 * Holds the single PRIMKEY string of an AccessRecord row and tracks whether it changed. setValue
 * marks the one change flag and the modified state and fires a primkey event, while storeValue
 * loads a value without marking it. The owning record reads getModified to decide whether update()
 * must rewrite every column, and clears this state through setModified(false).
 */
package app.access;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Primary key for access.
 * 
 * @see app.access.AccessRecord
 * 
 */

public class PrimaryKey
    extends ObservableModel
    implements Cloneable, Serializable
{
    private String value = null;

    /**
     * A single flag for the key column; AccessRecord.setDataId sets it directly.
     */
    boolean[] changed = new boolean[] { false };

    public PrimaryKey()
    {
    }

    /**
     * Uses storeValue, so a key built with a value starts unmarked.
     */
    public PrimaryKey(String value)
    {
        storeValue(value);
    }

    void storeValue(String newValue)
    {

        if (enabled)
        {
            String oldValue = value;
            value = newValue;
            changeSupport.firePropertyChange("primkey", oldValue, newValue);
        }
        else
        {
            value = newValue;
        }
    }

    /**
     * Copies only the value, so the copy starts with a clear change flag.
     */
    public Object clone()
    {
        PrimaryKey obj = new PrimaryKey();
        obj.value = value;
        return obj;
    }

    /**
     * Two keys whose values are both null are equal, which matches hashCode returning 0 for null.
     */
    public boolean equals(Object o)
    {

        if (!(o instanceof PrimaryKey))
            return false;

        PrimaryKey rhs = (PrimaryKey) o;

        if (!(value == rhs.value))
        {
            if (value == null || rhs.value == null)
                return false;
            else if (!value.equals(rhs.value))
                return false;
        }

        return true;
    }

    public int hashCode()
    {
        return (value == null) ? 0 : value.hashCode();
    }

    public Object[] getValues()
    {
        return new Object[] { getValue()};
    }

    /**
     * Returns the key value itself, the same content as getValues but typed as String.
     */
    public String[] getNames()
    {
        return new String[] { getValue()};
    }

    public String getValue()
    {
        return value;
    }

    public boolean isGenerated()
    {
        return false;
    }

    /**
     * Clearing resets the flag; setting true leaves it untouched.
     */
    public void setModified(boolean state)
    {

        if (!state)
        {

            for (int i = 0; i < changed.length; i++)
                changed[i] = false;

        }

        super.setModified(state);
    }

    public void setValue(String newValue)
    {
        String oldValue = this.value;

        this.changed[0] = true;

        this.value = newValue;
        setModified(true);
        changeSupport.firePropertyChange("primkey", oldValue, newValue);

    }

    public String toString()
    {
        return formatValue(".");
    }

    /**
     * With a single part no delimiter is inserted; a null value formats as "null".
     */
    public String formatValue(String delim)
    {
        return String.valueOf(getValue());
    }
}
