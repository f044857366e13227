/*
 * Holds the two CALVIBEX key values with one dirty flag each. The package-private assign methods
 * store a value without touching the flags and fire a change event only when enabled is set; the
 * public setters always mark their flag, set the modified state and fire. setModified(false)
 * clears both flags, which is how TaskElement resets the key after a database call.
 */
package app.calvibex3;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key of a CALVIBEX row (MySQL): elemkey and taskkey; dirtyFlags index 0 is elemkey and 1 is taskkey.
 */
public class TaskElementKey extends ObservableModel implements Cloneable, Serializable
{
    // attributes
    private String elemkey = null;
    private String taskkey = null;

    // flags to indicate setter called
    boolean[] dirtyFlags = {false,false};

    // constructors
    public TaskElementKey() {
    }
    /**
     * Uses the assign path, so a key built with values starts with both dirty flags false.
     */
    public TaskElementKey(String elemkey, String taskkey) {
        assignElemkey(elemkey);
        assignTaskKey(taskkey);
    }

    void assignElemkey(String elemkey) {
        if (enabled) {
            String oldValue = this.elemkey;
            this.elemkey = elemkey;
            changeSupport.firePropertyChange("elemkey", oldValue, elemkey);
        }
        else this.elemkey = elemkey;
    }

    void assignTaskKey(String taskkey) {
        if (enabled) {
            String oldValue = this.taskkey;
            this.taskkey = taskkey;
            changeSupport.firePropertyChange("taskkey", oldValue, taskkey);
        }
        else this.taskkey = taskkey;
    }

    /**
     * Only the two values are copied; the copy starts with fresh flags and its own listener
     * support.
     */
    public Object clone() {
        TaskElementKey p = new TaskElementKey();
        p.elemkey = elemkey;
        p.taskkey = taskkey;
        return p;
    }
    public boolean equals(Object o) {
        if (!(o instanceof TaskElementKey)) return false;
        TaskElementKey other = (TaskElementKey)o;
        // Null-safe, so two keys with both values null are equal.
        return java.util.Objects.equals(elemkey, other.elemkey) && java.util.Objects.equals(taskkey, other.taskkey);
    }

    public int hashCode() {
        return java.util.Objects.hash(elemkey, taskkey);
    }

    public Object[] getValues() {
        Object[] list = new Object[2];
        list[0] = getElemkey();
        list[1] = getTaskKey();
        return list;
    }
    public String[] getNames() {
        String[] list = new String[2];
        list[0] = getElemkey();
        list[1] = getTaskKey();
        return list;
    }

    // accessors
    public String getElemkey() {
        return elemkey;
    }

    public String getTaskKey() {
        return taskkey;
    }

    // setters and commands
    public void setElemkey(String elemkey) {
        String oldValue = this.elemkey;
        dirtyFlags[0] = true;
        this.elemkey = elemkey;
        setModified(true);
        changeSupport.firePropertyChange("elemkey", oldValue, elemkey);
    }

    public void setModified(boolean modified) {
        // Passing true leaves the flags as they are; only false resets them.
        if (! modified) for (int i=0; i<dirtyFlags.length; i++) dirtyFlags[i] = false;
        super.setModified(modified);
    }

    public void setTaskKey(String taskkey) {
        String oldValue = this.taskkey;
        dirtyFlags[1] = true;
        this.taskkey = taskkey;
        setModified(true);
        changeSupport.firePropertyChange("taskkey", oldValue, taskkey);
    }

    // print values
    public String toString() {
        return this.formatValue(".");
    }
    public String formatValue(String sep) {
        // A null value prints as "null": elemkey "A1" with a null taskkey and "." gives "A1.null".
        return (new String(this.getElemkey()+sep+this.getTaskKey()));
    }
}
