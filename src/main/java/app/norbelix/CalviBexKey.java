/*
 * Holds the ELEMKEY and TASKKEY values that identify one row, with a changed flag per column and
 * property-change events inherited from ObservableModel. Public setters are for edits and mark the
 * column and the model as modified, while the package-level setters serve loading from the
 * database and fire events only when enabled. Clearing modified also clears every changed flag.
 * hashCode hashes exactly the fields equals compares, so equal keys hash alike.
 */
package app.norbelix;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Two-column key of one CALVIBEX row. Equality compares both strings by value, with null equal
 * only to null.
 */
public class CalviBexKey extends ObservableModel implements Cloneable, Serializable {

    private String elemkey = null;
    private String taskkey = null;

    /**
     * Index 0 tracks elemkey and index 1 tracks taskkey; CalviBexRecord.setDataId also sets both
     * directly.
     */
    boolean[] changedFlags = {
        false, false
    };

    public CalviBexKey() {
    }

    public CalviBexKey(String elemkeyValue, String taskkeyValue) {
        setElemkeyValue(elemkeyValue);
        setTaskkeyValue(taskkeyValue);
    }

    /**
     * Assigns without touching changedFlags or the modified state, so values read from the
     * database do not count as edits.
     */
    void setElemkeyValue(String elemkeyValue) {
        if (enabled) {
            String oldValue = elemkey;
            elemkey = elemkeyValue;
            changeSupport.firePropertyChange("elemkey", oldValue, elemkey);
        } else {
            elemkey = elemkeyValue;
        }
    }

    void setTaskkeyValue(String taskkeyValue) {
        if (enabled) {
            String oldValue = taskkey;
            taskkey = taskkeyValue;
            changeSupport.firePropertyChange("taskkey", oldValue, taskkey);
        } else {
            taskkey = taskkeyValue;
        }
    }

    public Object clone() {
        // Copies only the two values, so the copy starts with both changed flags false.
        CalviBexKey that = new CalviBexKey();
        that.elemkey = this.elemkey;
        that.taskkey = this.taskkey;

        return that;
    }

    public boolean equals(Object obj) {

        if (!(obj instanceof CalviBexKey)) {
            return false;
        }
        CalviBexKey that = (CalviBexKey) obj;

        // The identity test covers both-null and the same string; otherwise a null on either side
        // means unequal, e.g. (null,"T1") never equals ("E1","T1").
        if (this.elemkey != that.elemkey) {
            if (this.elemkey == null) {
                return false;
            }
            if (that.elemkey == null) {
                return false;
            }
            if (!this.elemkey.equals(that.elemkey)) {
                return false;
            }
        }

        if (this.taskkey != that.taskkey) {
            if (this.taskkey == null) {
                return false;
            }
            if (that.taskkey == null) {
                return false;
            }
            if (!this.taskkey.equals(that.taskkey)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        return java.util.Objects.hash(elemkey, taskkey);
    }

    public Object[] getValues() {
        Object[] values = new Object[2];

        values[0] = getElemkey();
        values[1] = getTaskkey();

        return values;
    }

    public String[] getNames() {
        String[] names = {
            getElemkey(),
            getTaskkey()
        };

        return names;
    }

    public String getElemkey() {
        return elemkey;
    }

    public String getTaskkey() {
        return taskkey;
    }

    public boolean isGenerated() {
        return false;
    }

    public boolean isSequenced() {
        return false;
    }

    public void setElemkey(String elemkeyValue) {
        String oldValue = elemkey;
        // The flag and the modified state are set before the event fires, so listeners already see
        // the key as modified.
        changedFlags[0] = true;
        elemkey = elemkeyValue;
        setModified(true);
        changeSupport.firePropertyChange("elemkey", oldValue, elemkey);
    }

    public void setModified(boolean modified) {

        if (!modified) {
            for (int i = 0; i < changedFlags.length; i++) {
                changedFlags[i] = false;
            }
        }
        super.setModified(modified);
    }

    public void setTaskkey(String taskkeyValue) {
        String oldValue = taskkey;
        changedFlags[1] = true;
        taskkey = taskkeyValue;
        setModified(true);
        changeSupport.firePropertyChange("taskkey", oldValue, taskkey);
    }

    public String toString() {
        return formatValue(".");
    }

    /**
     * Null parts print as "null": ("E1","T1") with "." gives "E1.T1".
     */
    public String formatValue(String separator) {
        return new String(this.getElemkey() + separator + this.getTaskkey());
    }
}
