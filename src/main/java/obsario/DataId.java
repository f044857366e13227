/*
 * Holds the single key column, primkey, of one obsario row as an observable model. The public
 * setter raises the change flag, marks the object modified and always fires a "primkey" event,
 * while the internal setter only stores the value and fires the event just when enabled is set.
 * Calling setModified(false) clears the change flags again. Keys compare and hash by primkey
 * value, with two null keys counting as equal.
 */
package obsario;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Primary-key holder for the obsario table, with one column, primkey.
 */
public class DataId extends ObservableModel implements Cloneable, Serializable {

    private String primkey = null;

    /**
     * One flag per key column, with index 0 for primkey; setPrimkey and PageParam.setDataId raise
     * it, and setModified(false) clears it.
     */
    boolean[] changed = {false};

    public DataId() {
        // default constructor
    }

    public DataId(String primkey) {
        setPrimkeyInternal(primkey);
    }

    /**
     * Loading path: it never touches the modified state or the changed flags.
     */
    void setPrimkeyInternal( String newValue )
    {
        if (enabled)
        {
            String oldValue = this.primkey;
            this.primkey = newValue;
            changeSupport.firePropertyChange("primkey", oldValue, newValue);
        }
        else
        {
            this.primkey = newValue;
        }
    }

    /**
     * Only the key value is copied; the new instance starts with cleared change flags and its own
     * listeners.
     */
    public Object clone() {
        DataId p = new DataId();
        p.primkey = this.primkey;
        return p;
    }


    /**
     * Checks to see if two key objects all contain the same key values.
     */
    public boolean equals(Object o) {
        if (! (o instanceof DataId)) {
            return false;
        }
        DataId other = (DataId) o;
        // The reference test lets identical or both-null keys pass, and a single null fails before
        // equals could throw.
        if (primkey != other.primkey) {
            if ((primkey == null) || (other.primkey == null)) {
                return false;
            }
            if (! primkey.equals(other.primkey)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        return java.util.Objects.hash(primkey);
    }

    /**
     * Returns an array with all of the values of all the properties.
     */
    public Object[] getValues() {
        return new Object[] {getPrimkey()};
    }

    public String[] getNames() {
        return new String[] {getPrimkey()};
    }

    public String getPrimkey() {
        return primkey;
    }

    public boolean isNullable() {
        // Return false if values cannot be null.
        return false;
    }

    public void setModified(boolean value) {
        if (!value) {

            for (int i = 0; i < changed.length; i++) {
                changed[i] = false;
            }
        }
        super.setModified(value);
    }

    public void setPrimkey(String newValue) {
        String oldValue = primkey;
        this.changed[0] = true;
        primkey = newValue;
        setModified(true);
        changeSupport.firePropertyChange("primkey", oldValue, newValue );
    }

    public String toString() {
        return formatValue(".");
    }

    public String formatValue(String separator) {
        // A null key gives an empty string, and the separator is unused because there is only one
        // column.
        return (getPrimkey() == null ? "" : new String(getPrimkey()));
    }
}
