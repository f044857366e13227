/*
 * Holds the primkey value of an AccessRecord as its own observable object, with one change flag
 * that setPrimKey raises and setModified(false) clears. assignPrimKey sets the key without
 * touching the flag and fires an event only while enabled. equals and hashCode both depend on the
 * key alone.
 */
package app.access8;

public class DataId extends app.db.ObservableModel implements Cloneable, java.io.Serializable
{
    private String m_primKey = null;
    // change flag for primkey
    boolean[] m_changedSQL = new boolean[] { false };

    public DataId()
    {
    }

    public DataId(String primKey)
    {
        this.assignPrimKey(primKey);
    }

    void assignPrimKey(String newValue)
    {
        if (this.enabled) {
            String oldValue = this.m_primKey;
            this.m_primKey = newValue;
            this.changeSupport.firePropertyChange("primkey", oldValue, newValue);
        } else {
            this.m_primKey = newValue;
        }
    }

    /**
     * Copies only the key; the copy's flag starts false.
     */
    public Object clone()
    {
        DataId o = new DataId();
        o.m_primKey = this.m_primKey;
        return o;
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof DataId)) {
            return false;
        }

        DataId o = (DataId) other;

        // The reference check covers both-null keys; equals runs only when both keys are non-null.
        if (this.m_primKey != o.m_primKey) {
            if ((this.m_primKey == null) || (o.m_primKey == null)) {
                return false;
            }
            
            if (!this.m_primKey.equals(o.m_primKey)) {
                return false;
            }
        }

        return true;
    }

    public int hashCode()
    {
        return java.util.Objects.hash(m_primKey);
    }

    public Object[] getValues()
    {
        return new Object[] { this.getPrimKey() };
    }

    /**
     * Returns a one-element array holding the key value.
     */
    public String[] getNames()
    {
        String primKey = this.getPrimKey();
        
        return new String[] {primKey};
    }

    public String getPrimKey()
    {
        return this.m_primKey;
    }

    public boolean isNullable()
    {
        return false;
    }

    /**
     * Clearing also resets the change flag, while setting true leaves it as it is.
     */
    public void setModified(boolean modified)
    {
        if (!modified) {
            for (int i = 0; i < this.m_changedSQL.length; i++) {
                this.m_changedSQL[i] = false;
            }
        }

        super.setModified(modified);
    }

    /**
     * Raises the flag and marks the object modified even when the value is unchanged, and fires an
     * event regardless of enabled.
     */
    public void setPrimKey(String primKey)
    {
        String oldValue = this.m_primKey;
        this.m_changedSQL[0] = true;
        this.m_primKey = primKey;
        this.setModified(true);
        this.changeSupport.firePropertyChange("primkey", oldValue, primKey);
    }

    public String toString()
    {
        return this.formatValue(".");
    }

    public String formatValue(String delimiter)
    {
        // A null key makes new String throw NullPointerException, so toString needs a key to be
        // set.
        return new String(this.getPrimKey());
    }
}
