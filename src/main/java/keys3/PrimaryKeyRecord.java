/*
 * Holds a single string key as an observable, cloneable record that tracks changes. There are two
 * ways to set the key. setPrimKey stores the value and fires a primkey property event only while
 * the inherited enabled flag is true. updatePrimKey always flags the field as changed, marks the
 * record modified and fires the event. setModified(false) resets the field flag, and equals,
 * hashCode and clone all work from the key value alone.
 */
package keys3;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKeyRecord extends ObservableModel implements Cloneable, Serializable {

    private String primKey = null;

    /**
     * Per-field change flags, with index 0 for the key; updatePrimKey sets it and
     * setModified(false) clears it.
     */
    boolean[] keyChanged = {false};

    public PrimaryKeyRecord() {
    }

    public PrimaryKeyRecord(String primKey) {
        setPrimKey(primKey);
    }

    /**
     * Touches neither keyChanged nor the modified state, so a value set here is not reported as an
     * edit.
     */
    void setPrimKey(String value) {
        if (enabled) {
            String oldValue = this.primKey;
            this.primKey = value;
            changeSupport.firePropertyChange("primkey", oldValue, value);
        } else {
            this.primKey = value;
        }
    }

    @Override
    public Object clone() {
        // The copy comes from the no-argument constructor, so it has its own keyChanged array set
        // to false; only the key value is carried over.
        PrimaryKeyRecord copy = new PrimaryKeyRecord();
        copy.primKey = primKey;
        return copy;
    }

    @Override
    public boolean equals(Object record) {
        if (!(record instanceof PrimaryKeyRecord)) {
            return false;
        }
        PrimaryKeyRecord comparisonRecord = (PrimaryKeyRecord) record;
        // The same reference, including two nulls, counts as equal; exactly one null is unequal;
        // otherwise String.equals decides.
        if (primKey != comparisonRecord.primKey) {
            if (primKey == null || comparisonRecord.primKey == null) {
                return false;
            } else if (!primKey.equals(comparisonRecord.primKey)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // A null key hashes to 0, so two records with null keys, which equals treats as equal,
        // share a hash.
        return primKey == null ? 0 : primKey.hashCode();
    }

    public Object[] getValues() {
        return new Object[]{getPrimKey()};
    }

    public String[] getNames() {
        return new String[]{getPrimKey()};
    }

    public String getPrimKey() {
        return primKey;
    }

    public boolean isGenerated() {
        return false;
    }

    /**
     * Passing false resets every per-field flag before the superclass records the state; passing
     * true leaves the flags as they are.
     */
    public void setModified(boolean modified) {
        if (!modified) {
            for (int i = 0; i < keyChanged.length; i++) {
                keyChanged[i] = false;
            }
        }
        super.setModified(modified);
    }

    /**
     * The old value is captured before the assignment so the event carries it, and the record is
     * marked modified before the event fires, so listeners already see the change recorded.
     */
    public void updatePrimKey(String value) {
        String oldValue = this.primKey;
        keyChanged[0] = true;
        this.primKey = value;
        setModified(true);
        changeSupport.firePropertyChange("primkey", oldValue, value);
    }

    public String toString() {
        return formatValue(".");
    }

    public String formatValue(String separator) {
        // A null key gives an empty string, so toString works on a key without a value.
        return (getPrimKey() == null ? "" : new String(getPrimKey()));
    }
}
