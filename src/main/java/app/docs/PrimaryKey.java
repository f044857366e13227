package app.docs;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Single-column key for the DOCURL table; modifiedFlags holds one entry per key column, so it has
 * length 1 here.
 */
public class PrimaryKey extends ObservableModel implements Cloneable, Serializable
{
    private String primKey = null;
    // one flag per key column, set when the column value was changed
    boolean[] modifiedFlags = {false};

    public PrimaryKey()
    {
    }

    public PrimaryKey(String primKey)
    {
        setPrimKeyRaw(primKey);
    }

    /**
     * Sets the value without marking it, as when loading; listeners get a "primkey" change event
     * only while enabled.
     */
    void setPrimKeyRaw(String primKey)
    {
        if (enabled)
        {
            String oldValue = this.primKey;
            this.primKey = primKey;
            this.changeSupport.firePropertyChange("primkey", oldValue, primKey);
        }
        else
        {
            this.primKey = primKey;
        }
    }

    public Object clone()
    {
        // Only the key value is copied; the clone starts with fresh flags and no listeners.
        PrimaryKey newInstance = new PrimaryKey();
        newInstance.primKey = this.primKey;
        return newInstance;
    }

    public boolean equals(Object thatObj)
    {
        if (! (thatObj instanceof PrimaryKey))
            return false;
        PrimaryKey that = (PrimaryKey) thatObj;
        if (this.primKey != that.primKey)
        {
            if (this.primKey == null || that.primKey == null)
                return false;
            if (! this.primKey.equals(that.primKey))
                return false;
        }
        return true;
    }

    public int hashCode() {
        return primKey == null ? 0 : primKey.hashCode();
    }

    public Object[] getValues()
    {
        return new Object[] { getPrimKey() };
    }

    public String[] getNames()
    {
        return new String[] { getPrimKey() };
    }

    public String getPrimKey()
    {
        return primKey;
    }

    public void setModified(boolean state)
    {
        if (!state)
        {
            for (int i = 0; i < modifiedFlags.length; i++)
                modifiedFlags[i] = false;
        }
        super.setModified(state);
    }

    /**
     * Marks the column changed and the key modified, so DocUrl.update() rewrites the row.
     */
    public void setPrimKey(String primKey)
    {
        String oldValue = this.primKey;
        modifiedFlags[0] = true;
        this.primKey = primKey;
        this.setModified(true);
        this.changeSupport.firePropertyChange("primkey", oldValue, primKey);
    }

    public String toString()
    {
        return formatValue(".");
    }

    public String formatValue(String delimiter)
    {
        return String.valueOf(getPrimKey());
    }
}
