/*
 * Carries the PRIMKEY value of a TASK row plus one change flag, modified6. setPrimkey stores a
 * loaded value and fires a property change only while the inherited enabled flag is on.
 * updatePrimkey raises the flag, marks the model modified and always fires. setModified(false)
 * lowers the flag, and equality and hashing rest on the key value alone.
 */
package app.task5;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key of a TASK row: the PRIMKEY column, with one changed flag (modified6).
 */
public class PrimaryKey extends ObservableModel implements Cloneable, Serializable {

    private String primkey = null;
    /**
     * Package-visible so TaskCursor.updateFetched can read slot 0 to decide whether PRIMKEY joins
     * the positioned UPDATE.
     */
    boolean[] modified6 = new boolean[] { false };

    public PrimaryKey() {
    }

    public PrimaryKey(String primkey) {
        setPrimkey(primkey);
    }

    /** Sets the value without marking it changed (loading from the database). */
    void setPrimkey(String primkey) {
        if (enabled) {
            String oldValue = this.primkey;
            this.primkey = primkey;
            changeSupport.firePropertyChange("primkey", oldValue, primkey);
        } else {
            this.primkey = primkey;
        }
    }

    /** Sets the value and marks it changed. */
    public void updatePrimkey(String primkey) {
        String oldValue = this.primkey;
        modified6[0] = true;
        this.primkey = primkey;
        setModified(true);
        changeSupport.firePropertyChange("primkey", oldValue, primkey);
    }

    public String getPrimkey() {
        return primkey;
    }

    public void setModified(boolean modified) {
        if (!modified) {
            for (int i = 0; i < modified6.length; i++) {
                modified6[i] = false;
            }
        }
        super.setModified(modified);
    }

    public Object clone() {
        // Only the value is copied; the clone's modified6 flag starts false.
        PrimaryKey copy = new PrimaryKey();
        copy.primkey = this.primkey;
        return copy;
    }

    public boolean equals(Object object) {
        if (!(object instanceof PrimaryKey)) {
            return false;
        }
        PrimaryKey key = (PrimaryKey) object;
        // The same-reference test covers two null keys; otherwise a null key never equals a
        // non-null one.
        if (primkey == key.primkey) {
            return true;
        }
        return primkey != null && primkey.equals(key.primkey);
    }

    public int hashCode() {
        // Null maps to 0, consistent with equals treating two null keys as equal.
        return primkey == null ? 0 : primkey.hashCode();
    }

    public Object[] getValues() {
        return new Object[] { getPrimkey() };
    }

    public String[] getNames() {
        return new String[] { getPrimkey() };
    }

    public String toString() {
        return formatValue(".");
    }

    public String formatValue(String separator) {
        return String.valueOf(getPrimkey());
    }
}
