/*
 * Holds the single PRIMKEY value that identifies a TACCES row, with one change flag beside the
 * modified state from ObservableModel. setPrimkey marks the flag and the modified state and fires
 * a change event. setPrimkeyRaw only stores the value and fires the event while enabled is set.
 * Equality and hashCode use only the value, with two nulls equal.
 */
package db.entity;

import app.db.ObservableModel;

/**
 * Primary key of a TACCES row.
 */
public class PrimaryKey
    extends ObservableModel
    implements Cloneable, java.io.Serializable {

    private String primkey = null;
    /**
     * One flag for PRIMKEY; AccessRecord.setDataId sets it directly from the same package.
     */
    boolean[] changedFlags = new boolean[] { false };

    public PrimaryKey() {
    }

    public PrimaryKey(String primkey) {
        setPrimkeyRaw(primkey);
    }
    void setPrimkeyRaw(String primkey) {
        if (enabled) {
            String oldValue = this.primkey;
            this.primkey = primkey;
            changeSupport.firePropertyChange("primkey", oldValue, primkey);
        } else {
            this.primkey = primkey;
        }
    }

    /**
     *
     * @return Object
     */
    public Object clone() {
        // Only the value is copied; the copy starts with its change flag false.
        PrimaryKey copy = new PrimaryKey();
        copy.primkey = primkey;
        return copy;
    }

    /**
     * Two keys are equal when their primkey values are equal.
     */
    public boolean equals(Object obj) {
        String temp = null;
        if (!(obj instanceof PrimaryKey)) {
            return false;
        }
        PrimaryKey that = (PrimaryKey) obj;
        temp = that.primkey;
        if (primkey != temp) {
            if (primkey == null || temp == null) {
                return false;
            }
            if (!primkey.equals(temp)) {
                return false;
            }
        }
        return true;
    }
    public int hashCode() {
        // Agrees with equals: a null value hashes to 0.
        return (primkey == null) ? 0 : primkey.hashCode();
    }

    public Object[] getValues() {
        return new Object[] { getPrimkey()};
    }

    public String[] getNames() {
        return new String[] { getPrimkey()};
    }

    public String getPrimkey() {
        return primkey;
    }

    /**
     *
     * @return boolean
     */
    public boolean isAutoKey() {
        return false;
    }

    /**
     * Only false clears the change flag; true leaves it as it is.
     */
    public void setModified(boolean modified) {
        if (modified == false) {
            for (int i = 0; i < changedFlags.length; i++) {
                changedFlags[i] = false;
            }
        }
        super.setModified(modified);
    }
    /**
     * Marks the flag before storing, then reports the old and new value to listeners.
     */
    public void setPrimkey(String primkey) {
        String oldValue = this.primkey;
        changedFlags[0] = true;
        this.primkey = primkey;
        setModified(true);
        changeSupport.firePropertyChange("primkey", oldValue, primkey);
    }

    /**
     * Same as the formatValue(String) method using "." as format.
     *
     * @return String
     */
    public String toString() {
        return formatValue(".");
    }

    /**
     * This method returns a string value representing the value of all
     * key properties.
     *
     * @return String
     */
    public String formatValue(String format) {
        // A null primkey gives "null".
        return String.valueOf(getPrimkey());
    }
}
