/*
 * Holds a single string key value and reports changes to it as a "primkey" property change through
 * the inherited change support. The constructor and setValue fire the event only while the
 * inherited enabled flag is set, while updateValue always fires, marks the key modified and sets
 * its changed flag. setModified(false) clears that flag again. Equality and hashing both follow
 * the string value, and two null values count as equal.
 */
package app.entity;

import app.db.ObservableModel;

import java.io.Serializable;

public class EntityKey extends ObservableModel implements Cloneable, Serializable
{
    private String value = null;
    /**
     * One flag per key part; this key has one part, set by updateValue and cleared by
     * setModified(false).
     */
    boolean[] changedFlags = {false};

    public EntityKey()
    {
    }
    public EntityKey(String node_ID)
{
      setValue(node_ID);
    }

    void setValue(String node_ID)
    {
        if (enabled)
        {
            String oldValue = this.value;
            this.value = node_ID;
            changeSupport.firePropertyChange("primkey", oldValue, node_ID);
        }
        else
        {
            this.value = node_ID;
        }
    }
    /**
     * Only the value is copied; the copy starts with its changed flag false.
     */
    public Object clone()
    {
        EntityKey myModel_ = new EntityKey();

        myModel_.value = this.value;

        return myModel_;
    }


    public boolean equals(Object o)
    {
        if (!(o instanceof EntityKey))
        {
            return false;
        }

        EntityKey obj = (EntityKey) o;

        // The same reference, including both null, counts as equal; otherwise two distinct "A"
        // strings still compare equal through String.equals.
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
     * The key is marked modified before the event fires, so listeners already see the modified
     * state.
     */
    public void updateValue(String node_ID)
    {
        String oldValue = this.value;

        changedFlags[0] = true;
        this.value = node_ID;
        setModified(true);

        changeSupport.firePropertyChange("primkey", oldValue, node_ID);
    }
    public String toString()
    {
        return formatValue(".");
    }
    public String formatValue(String separator)
    {
        // A null key gives an empty string, so toString works on a key without a value.
        return (getValue() == null ? "" : new String(getValue()));
    }
}
