/*
 * Holds a single String primary key as an observable model and notifies listeners under the
 * property name "primkey". Constructors and assignPrimaryKey set the key silently with respect to
 * dirty state, while setPrimaryKey marks the key dirty and the entity modified. Equality and
 * hashing use only the key.
 */
package app.mail2;

import app.db.ObservableModel;

import java.io.Serializable;

public class SingleKeyEntity extends ObservableModel
    implements Cloneable, Serializable
{

    private String primaryKey = null;
    /**
     * Index 0 tracks the primary key; setPrimaryKey sets it and setModified(false) clears it.
     */
    boolean dirtyFlags[] = {
        false
    };

    public SingleKeyEntity()
    {
    }

    public SingleKeyEntity(String primaryKey)
    {
        assignPrimaryKey(primaryKey);
    }

    void assignPrimaryKey(String value)
    {
        // Listeners hear about the change only when enabled is set; dirty state is never touched
        // here.
        if(enabled)
        {
            String oldValue = primaryKey;
            primaryKey = value;
            changeSupport.firePropertyChange("primkey", oldValue, value);
        } else
        {
            primaryKey = value;
        }
    }

    public Object clone()
    {
        // Copies just the key; dirty flags start fresh in the clone.
        SingleKeyEntity clone = new SingleKeyEntity();
        clone.primaryKey = primaryKey;
        return clone;
    }

    public boolean equals(Object obj)
    {
        if(!(obj instanceof SingleKeyEntity))
            return false;
        SingleKeyEntity otherObject = (SingleKeyEntity)obj;
        // Same reference or both null counts as equal, one null as unequal, otherwise
        // String.equals decides.
        if(primaryKey != otherObject.primaryKey)
            if(primaryKey == null || otherObject.primaryKey == null)
                return false;
            else
            if(!primaryKey.equals(otherObject.primaryKey))
                return false;
        return true;
    }

    public int hashCode()
    {
        // A null key hashes to 0, otherwise String.hashCode, so equal keys hash alike.
        return primaryKey == null ? 0 : primaryKey.hashCode();
    }

    public Object[] getValues()
    {
        return (new Object[] {
            getPrimaryKey()
        });
    }

    public String[] getNames()
    {
        // Contains the key value, identical to what getValues returns.
        return (new String[] {
            getPrimaryKey()
        });
    }

    public String getPrimaryKey()
    {
        return primaryKey;
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public void setModified(boolean value)
    {
        if(!value)
        {
            // Only a false value clears the dirty flags; passing true leaves them as they are.
            for(int index = 0; index < dirtyFlags.length; index++)
                dirtyFlags[index] = false;

        }
        super.setModified(value);
    }

    public void setPrimaryKey(String value)
    {
        String oldValue = primaryKey;
        dirtyFlags[0] = true;
        primaryKey = value;
        setModified(true);
        // Fires even when enabled is false, after the dirty flag and modified state are set.
        changeSupport.firePropertyChange("primkey", oldValue, value);
    }

    public String toString()
    {
        return formatValue(".");
    }

    /**
     * The separator is ignored because there is only one part; a null key gives "null".
     */
    public String formatValue(String separator)
    {
        return String.valueOf(getPrimaryKey());
    }
}
