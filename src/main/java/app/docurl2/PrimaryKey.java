/*
 * Holds the single-column key of a DOCURL row, with one change flag for that column.
 * Package-private setPrimKey loads a value quietly. updatePrimKey also marks the column changed
 * and the key modified, which DocUrl reads through getModified. equals and hashCode both depend
 * only on the key value, so two keys with the same string are equal and hash alike.
 */
package app.docurl2;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel implements Cloneable, Serializable
{
    /**
     * Null until it is set; the DocUrl operations reject a null key before running any SQL.
     */
    private String primKey = null;
    // one flag per key column, set when the column value was changed
    boolean[] changedFlags = {false};

    public PrimaryKey()
    {
    }

    public PrimaryKey(String primKey)
    {
        setPrimKey(primKey);
    }

	/**
	 * Fires "primkey" only while change events are enabled, and never sets the change flag.
	 */
	void setPrimKey(String primKey)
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

    /**
     * Copies only the value; the copy's changedFlags start false.
     */
    public Object clone()
    {
        PrimaryKey newInstance = new PrimaryKey();
        newInstance.primKey = this.primKey;
        return newInstance;
    }

    public boolean equals(Object thatObj)
    {
        if (! (thatObj instanceof PrimaryKey))
            return false;
        PrimaryKey that = (PrimaryKey) thatObj;
        // Two nulls count as equal, and a null against a non-null as different.
        if (this.primKey != that.primKey)
        {
            if (this.primKey == null || that.primKey == null)
                return false;
            if (! this.primKey.equals(that.primKey))
                return false;
        }
        return true;
    }

    /**
     * Consistent with equals: a null key hashes to 0, otherwise the string's hash.
     */
    public int hashCode() {
        return primKey == null ? 0 : primKey.hashCode();
    }

    public Object[] getValues()
    {
        Object ret[] =
        {
            getPrimKey()
        };
        return ret;
    }

    public String[] getNames()
    {
        String ret[] =
        {
            getPrimKey()
        };
        return ret;
    }

    public String getPrimKey()
    {
        return primKey;
    }

    public boolean isCompound()
    {
        return false;
    }

    public void setModified(boolean state)
    {
        if (!state)
        {
            for (int i = 0; i < changedFlags.length; i++)
                changedFlags[i] = false;
        }
        super.setModified(state);
    }

   /**
    * Unlike setPrimKey, this marks the column changed and the key modified, and it always fires
    * "primkey".
    */
   public void updatePrimKey(String primKey)
	{
		String oldValue = this.primKey;
		changedFlags[0] = true;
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
        // A null key gives an empty string, so toString works on a key without a value.
        return (getPrimKey() == null ? "" : new String(getPrimKey()));
    }
}
