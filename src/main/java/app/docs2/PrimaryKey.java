/*
 * Holds a single-string primary key and reports changes as "primkey" property events through the
 * inherited changeSupport. setKey fires only while enabled is true, whereas updateKey always fires
 * and marks the key as modified. Equality and hashing follow the key string, so two null keys are
 * equal.
 */
package app.docs2;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel implements Cloneable, Serializable {
    private String key = null;
    // flags[0] is set once the key has been changed through updateKey
    boolean[] flags = {false};

    public PrimaryKey() {
    }

    public PrimaryKey(String str) {
        setKey(str);
    }

    void setKey(String key) {
        // When enabled is false the key is replaced silently; the String constructor also takes
        // this path.
        if (this.enabled) {
            String oldKey = this.key;
            this.key = key;
            this.changeSupport.firePropertyChange("primkey", oldKey, this.key);
            return;
        }
        this.key = key;
    }

    public Object clone() {
        // Only the key is carried over, so the copy starts with flags cleared.
        PrimaryKey c = new PrimaryKey();
        c.key = this.key;
        return c;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PrimaryKey)) {
            return false;
        }
        PrimaryKey other = (PrimaryKey) obj;
        // Same reference, including both null, means equal; otherwise a null on either side or
        // different text means not equal.
        if (this.key != other.key) {
            if (this.key == null || other.key == null || !this.key.equals(other.key)) {
                return false;
            }
            return true;
        }
        return true;
    }

    public int hashCode() {
        return this.key == null ? 0 : this.key.hashCode();
    }

    public Object[] getValues() {
        return new Object[]{getKey()};
    }

    public String[] getNames() {
        return new String[]{getKey()};
    }

    public String getKey() {
        return this.key;
    }

    public boolean isNullable() {
        return false;
    }

    public void setModified(boolean modified) {
        // Only clearing resets the flags; marking modified leaves them as they are.
        if (!modified) {
            for (int i = 0; i < this.flags.length; i++) {
                this.flags[i] = false;
            }
        }
        super.setModified(modified);
    }

    public void updateKey(String key) {
        String oldKey = this.key;
        // The new key is stored before setModified and the event, so listeners read it.
        this.flags[0] = true;
        this.key = key;
        setModified(true);
        this.changeSupport.firePropertyChange("primkey", oldKey, this.key);
    }

    public String toString() {
        return getKey() == null ? "" : formatValue(".");
    }

    public String formatValue(String separator) {
        // Throws NullPointerException when the key is null; toString checks for a key that was
        // never set before calling this.
        return new String(getKey());
    }
}
