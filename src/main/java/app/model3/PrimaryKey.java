/*
 * Wraps one string key and publishes each change as a "primkey" property change. Building with a
 * value or calling setValue notifies listeners only when the inherited enabled flag is on;
 * updateValue notifies unconditionally after setting the changed flag and marking the key
 * modified. Calling setModified(false) resets every changed flag before the inherited handling
 * runs. equals and hashCode agree, so two keys with equal strings, or both null, are
 * interchangeable in hash collections.
 */
package app.model3;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel implements Cloneable, Serializable
{
    private String value = null;
    /**
     * A single-element flag array, true once updateValue has run and false again after
     * setModified(false).
     */
    boolean[] changedFlags = {false};

    public PrimaryKey()
    {
    }
    public PrimaryKey(String assignment_ID)
{
      setValue(assignment_ID);
    }

    void setValue(String assignment_ID)
    {
        if (enabled)
        {
            String oldValue = this.value;
            this.value = assignment_ID;
            changeSupport.firePropertyChange("primkey", oldValue, assignment_ID);
        }
        else
        {
            this.value = assignment_ID;
        }
    }
    /**
     * The clone receives the value only, not the changed flag.
     */
    public Object clone()
    {
        PrimaryKey myModel_ = new PrimaryKey();

        myModel_.value = this.value;

        return myModel_;
    }


    public boolean equals(Object o)
    {
        if (!(o instanceof PrimaryKey))
        {
            return false;
        }

        PrimaryKey obj = (PrimaryKey) o;

        if (value != obj.value)
        {
            if (value == null)
            {
                return false;
            }

            if (obj.value == null)
            {
                return false;
            }

            if (!value.equals(obj.value))
            {
                return false;
            }
        }

        return true;
    }
    /**
     * Null hashes to 0, matching equals, which treats two null values as equal.
     */
    public int hashCode()
    {
        return value == null ? 0 : value.hashCode();
    }
    public Object[] getValues()
    {
        return new Object[]
        {
            getValue()
        };
    }
    public String[] getNames()
    {
        return new String[]
        {
            getValue()
        };
    }
    public String getValue()
    {
        return value;
    }
    public boolean isAutoIncrement()
    {
        return false;
    }
    /**
     * override to handle keyChanged flag
     */
    public void setModified(boolean modified)
    {
        if (!modified)
        {
            for (int i = 0; i < changedFlags.length; i++)
            {
                changedFlags[i] = false;
            }
        }

        super.setModified(modified);
    }
    /**
     * Notifies even when the enabled flag is off, unlike setValue.
     */
    public void updateValue(String assignment_ID)
    {
        String oldValue = this.value;

        changedFlags[0] = true;
        this.value = assignment_ID;
        setModified(true);

        changeSupport.firePropertyChange("primkey", oldValue, assignment_ID);
    }
    public String toString()
    {
        return formatValue(".");
    }
    public String formatValue(String separator)
    {
        // A null value gives "null". The separator is not used.
        return String.valueOf(getValue());
    }
}
