/*
 * Holds a single string key value together with a one-slot changed flag. setPrimKey fires a
 * property change only while the inherited enabled switch is on. setPrimKeyChanged always stores
 * the value, marks the slot changed, sets the modified state and fires the change. A later
 * setModified(false) clears the slot again.
 */
package app.data;

import app.db.ObservableModel;

import java.io.Serializable;

// holds the table primary key and its interface methods
public class PrimaryKey extends ObservableModel
implements Cloneable, Serializable
{
   private String value = null;
    /**
     * One slot per key column; setPrimKeyChanged sets slot 0 and setModified(false) clears every
     * slot.
     */
    boolean [] changed = {false};

   public PrimaryKey(  )
   {/* key without a value */

   }

   public PrimaryKey( String value )
   {
      setPrimKey(value);
   }
    // primkey
    void setPrimKey(String value)
    {
        if( enabled )
        {
            String oldValue = this.value;
            this.value = value;
            changeSupport.firePropertyChange( "primkey", oldValue, value );
        }
        else
        {
            this.value = value;
        }
    }

    /**
     * Copies only the value, so the copy's changed flag starts false whatever this key's flag
     * holds.
     */
    public Object clone()
    {
        PrimaryKey key =  new PrimaryKey();
        key.value = value;
        return key;
    }

    public boolean equals(Object obj)
    {
    if (!(obj instanceof PrimaryKey))
        return false;

    PrimaryKey key = (PrimaryKey)obj;

    // The reference test covers two nulls and the same string; one null against a value is
    // unequal, and otherwise String.equals decides, matching hashCode, which gives 0 for null.
    if (value != key.value)
    {
        if (value == null || key.value == null)
            return false;
        if (!(value.equals(key.value)))
            return false;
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
        {getPrimKey()};
    }

    public String[] getNames()
    {
        return new String[]
        {getPrimKey()};
    }

    public String getPrimKey()
    /*
     * primkey
     */
    {
        return value;
    }



    public boolean isDirty()
    {
        return false;
    }

    public void setModified(boolean flag)
    {
        /*
         * reset changed whenever parent changed set to false
         */
        if (!flag)
        {
            for (int i = 0; i < changed.length;++i )
                changed[i] = false;
        }
        super.setModified(flag);
    }

    // primkey
   public void setPrimKeyChanged(String value)
   {
      String oldValue = this.value;
      changed[0] = true;
      this.value=value;
      setModified(true);
      changeSupport.firePropertyChange( "primkey", oldValue, value );
   }

    public String toString()
    {
        return formatValue(".");
    }

    /**
     * A null key formats as an empty string, so toString never returns null.
     */
    public String formatValue(String delim)
    {
        return getPrimKey() == null ? "" : new String( getPrimKey() );
    }
}
