/*
 * Holds the PRIMKEY value of a TASK row with a one-slot change flag. The package-private
 * setPrimkey stores a loaded value and fires a property change only while the inherited enabled
 * flag is on. updatePrimkey also raises the flag, marks the model modified and always fires.
 * setModified(false) lowers the flag again. Equality and hashing depend on the key value alone.
 */
package app.task3;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key of a TASK row: the PRIMKEY column, with one changed flag.
 */
public class TaskPrimkey extends ObservableModel implements Cloneable, Serializable {

    private String primkey = null;
    /**
     * Slot 0 is raised only by updatePrimkey and lowered only by setModified(false).
     */
    boolean[] changed = new boolean[] { false };

    public TaskPrimkey() {
    }

    public TaskPrimkey(String primkey) {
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
        changed[0] = true;
        this.primkey = primkey;
        setModified(true);
        changeSupport.firePropertyChange("primkey", oldValue, primkey);
    }

    public String getPrimkey() {
        return primkey;
    }

    public void setModified(boolean modified) {
        if (!modified) {
            for (int i = 0; i < changed.length; i++) {
                changed[i] = false;
            }
        }
        super.setModified(modified);
    }

    public Object clone() {
        // The copy receives only the value, so its change flag starts false whatever this key's
        // flag holds.
        TaskPrimkey copy = new TaskPrimkey();
        copy.primkey = this.primkey;
        return copy;
    }

    public boolean equals(Object object) {
        if (!(object instanceof TaskPrimkey)) {
            return false;
        }
        TaskPrimkey key = (TaskPrimkey) object;
        // The identity test also makes two null keys equal; a null key against a non-null one
        // falls through and yields false.
        if (primkey == key.primkey) {
            return true;
        }
        return primkey != null && primkey.equals(key.primkey);
    }

    public int hashCode() {
        // Null maps to 0, which agrees with equals treating two null keys as equal.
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
        // String.valueOf turns a null key into the text null rather than throwing.
        return String.valueOf(getPrimkey());
    }
}
