package app.torroria;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Represents the primary key of the {@link app.torroria.CalviBexDao} class.
 */
public class CalviBexId
    extends ObservableModel
    implements Cloneable, Serializable {
    private String elemKey = null;
    private String taskKey = null;
    /**
     * Index 0 flags elemkey and index 1 flags taskkey. The setters and CalviBexDao.setDataId set
     * them, and setModified(false) clears them.
     */
    boolean[] modifiedFlags = {
        false, false};

    /**Create a empty key object.
     */
    public CalviBexId() {
        super();

    }

    /**
     * Create a fully initialized {@code CalviBexId} object.
     * @param anElemkey The value assigned to  property elemkey.
     * @param aTaskkey  The value assigned to  property taskkey.
     */
    public CalviBexId(final String anElemkey, final String aTaskkey) {
        // Values go through the apply methods, so a new key starts unmodified with both flags
        // false.
        super();
        applyElemKey(anElemkey);
        applyTaskKey(aTaskkey);
    }

    /**
     * Sets the value without touching the modified flags. The change event fires only while
     * enabled.
     */
    void applyElemKey(String elemKey) {
        if (enabled) {
            String oldElemkey = this.elemKey;
            this.elemKey = elemKey;
            changeSupport.firePropertyChange("elemkey", oldElemkey,
                                             elemKey);
        }
        else {
            this.elemKey = elemKey;
        }
    }

    void applyTaskKey(String taskKey) {
        if (enabled) {
            String oldTaskkey = this.taskKey;
            this.taskKey = taskKey;
            changeSupport.firePropertyChange("taskkey", oldTaskkey,
                                             taskKey);
        }
        else {
            this.taskKey = taskKey;
        }
    }

    /**
     * Returns a new {@code CalviBexId} holding the same key values as this
     * object.
     * @return a copy which has the same key values as this object.
     *
     */
    public Object clone() {
        // Copies only the values, so the copy starts unmodified with both flags false.
        CalviBexId data = new CalviBexId();
        data.elemKey = elemKey;
        data.taskKey = taskKey;
        return data;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CalviBexId)) {
            return false;
        }
        CalviBexId data = (CalviBexId) obj;
        // The reference check lets two nulls count as equal. One null against a value is unequal.
        if (elemKey != data.elemKey) {
            if (elemKey == null || data.elemKey == null) {
                return false;
            }
            else if (!elemKey.equals(data.elemKey)) {
                return false;
            }
        }
        if (taskKey != data.taskKey) {
            if (taskKey == null || data.taskKey == null) {
                return false;
            }
            else if (!taskKey.equals(data.taskKey)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Objects.hash accepts nulls and uses the same two fields that equals compares.
        return java.util.Objects.hash(elemKey, taskKey);
    }

    /**
     * This returns the values of the primary key as an array of objects.
     * @return The current primary key as an array.
     */
    public Object[] getValues() {
        return new Object[] {
            getElemKey(), getTaskKey()};
    }

    /** Return the values of the primary key as an array of strings.*/
    public String[] getNames() {
        return new String[] {
            getElemKey(), getTaskKey()};
    }

    /**
     * Return property elemkey.
     */
    public String getElemKey() {
        return elemKey;
    }

    /**
     * Return property taskkey.
     */
    public String getTaskKey() {
        return taskKey;
    }

    /** This method always returns false. */
    public boolean isAutoKeyGenerated() {
        return false;
    }

    /** The return value is currently false. */
    public boolean isKeyUpdatable() {
        return false;
    }

    /**
     * Sets the property elemkey.
     * @param elemKey The value of property elemkey.
     */
    public void setElemKey(String elemKey) {
        // Unlike applyElemKey, this always marks the key modified and always fires the event.
        String oldElemkey = this.elemKey;
        this.modifiedFlags[0] = true;
        this.elemKey = elemKey;
        setModified(true);
        changeSupport.firePropertyChange("elemkey", oldElemkey, elemKey);
    }

    /**
     * Only clearing resets the per-column flags; setModified(true) leaves them as they are.
     */
    public void setModified(boolean flag) {
        if (!flag) {
            for (int i = 0; i < modifiedFlags.length; ++i) {
                this.modifiedFlags[i] = false;
            }
        }
        super.setModified(flag);
    }

    /**
     * Sets the property taskkey.
     * @param taskKey The value of property taskkey.
     */
    public void setTaskKey(String taskKey) {
        String oldTaskkey = this.taskKey;
        this.modifiedFlags[1] = true;
        this.taskKey = taskKey;
        setModified(true);
        changeSupport.firePropertyChange("taskkey", oldTaskkey, taskKey);
    }

    /**
     * Return the values of the primary key separated by a dot.
     * The format of the values is: [{@link #getElemKey()}]{@code .} [{@link
     * #getTaskKey()}]
     */
    public String toString() {
        return formatValue(".");
    }

    /**
     * This returns the values of the primary key joined by the given
     * separator. The format of the values is:[ {@link #getElemKey()}]{@code
     * separator} [ {@link #getTaskKey()}]
     */
    public String formatValue(String separator) {
        // Nulls appear as "null", e.g. elemKey "A" with no taskKey gives "A.null".
        return new String(getElemKey() + separator + getTaskKey());
    }
}
