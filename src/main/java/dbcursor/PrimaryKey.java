/*
 * Holds one string key value for a row and reports changes through the inherited property change
 * support. The changed array has one flag, which setPrimKey sets and setModified(false) clears;
 * TelemCursor.updateFetched reads it to decide whether the key column is bound in an update.
 * assignPrimKey stores a value without marking it changed, and fires an event only when the
 * inherited enabled flag is on. equals and hashCode both derive from the key string alone.
 */
package dbcursor;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel
    implements Cloneable, Serializable
{
    private String primKey;
    /**
     * One flag per key column; this key has a single column, so index 0 is the only entry.
     */
    boolean changed[];

    public PrimaryKey()
    {
        primKey = null;
        changed = (new boolean[] {
            false
        });
    }

    public PrimaryKey(String s)
    {
        primKey = null;
        changed = (new boolean[] {
            false
        });
        assignPrimKey(s);
    }

    void assignPrimKey(String s)
    {
        if(enabled)
        {
            String oldPrimKey = primKey;
            primKey = s;
            changeSupport.firePropertyChange("primkey", oldPrimKey, s);
        } else
        {
            primKey = s;
        }
    }

    public Object clone()
    {
        PrimaryKey primarykey = new PrimaryKey();
        primarykey.primKey = primKey;
        return primarykey;
    }

    public boolean equals(Object obj)
    {
        if(!(obj instanceof PrimaryKey))
            return false;
        PrimaryKey primarykey = (PrimaryKey)obj;
        // Identical references, including two null keys, fall through to true; one null and one
        // non-null key are unequal.
        if(primKey != primarykey.primKey)
            if(primKey == null || primarykey.primKey == null)
                return false;
            else
            if(!primKey.equals(primarykey.primKey))
                return false;
        return true;
    }

    public int hashCode()
    {
        // Null maps to 0, which keeps this consistent with equals treating two null keys as equal.
        return primKey == null ? 0 : primKey.hashCode();
    }

    public Object[] getValues()
    {
        return (new Object[] {
            getPrimKey()
        });
    }

    public String[] getNames()
    {
        return (new String[] {
            getPrimKey()
        });
    }

    public String getPrimKey()
    {
        return primKey;
    }

    /**
     * Always reports not deleted.
     */
    public boolean isDeleted()
    {
        return false;
    }

    public void setModified(boolean flag)
    {
        if(!flag)
        {
            for(int i = 0; i < changed.length; i++)
                changed[i] = false;

        }
        super.setModified(flag);
    }

    /**
     * Unlike assignPrimKey, this marks the key changed and modified and always fires the event,
     * whatever enabled holds.
     */
    public void setPrimKey(String s)
    {
        String oldPrimKey = primKey;
        changed[0] = true;
        primKey = s;
        setModified(true);
        changeSupport.firePropertyChange("primkey", oldPrimKey, s);
    }

    public String toString()
    {
        return formatValue(".");
    }

    public String formatValue(String s)
    {
        // A null key gives an empty string, so toString works on a key without a value.
        return (getPrimKey() == null ? "" : new String(getPrimKey()));
    }
}
