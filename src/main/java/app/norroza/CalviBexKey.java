/*
 * A two-part string key made of elemkey and taskkey, kept as an observable model. The constructor
 * fills it through the package-private assign methods, which fire a property change only while the
 * inherited enabled flag is set and leave the dirty flags untouched. The public setters instead
 * mark their field dirty, mark the model modified and always fire a change. setModified(false)
 * clears every dirty flag, and equals and hashCode compare both fields.
 */
package app.norroza;

import app.db.ObservableModel;

import java.io.Serializable;

public class CalviBexKey extends ObservableModel implements Cloneable, Serializable
{
    // attributes
    private String elemkey = null;
    private String taskkey = null;

    // flags to indicate setter called
    boolean[] dirtyFlags = {false,false};

    // constructors
    public CalviBexKey() {
    }
    public CalviBexKey(String elemkey, String taskkey) {
        // Construction goes through the assign methods, so a new key starts with both dirty flags
        // false.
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

    public Object clone() {
        // The copy is built with the no-argument constructor and direct field writes, so no change
        // events fire and its dirty flags start false.
        CalviBexKey p = new CalviBexKey();
        p.elemkey = elemkey;
        p.taskkey = taskkey;
        return p;
    }
    public boolean equals(Object o) {
        if (!(o instanceof CalviBexKey)) return false;
        CalviBexKey other = (CalviBexKey)o;
        // Fields that are the same reference, including both null, pass; if exactly one is null
        // the keys differ; otherwise String.equals decides.
        if (this.elemkey != other.elemkey)  if ((this.elemkey == null) || (other.elemkey == null)) return false;  else if (!this.elemkey.equals(other.elemkey)) return false;
        if (this.taskkey != other.taskkey)  if ((this.taskkey == null) || (other.taskkey == null)) return false;  else if (!this.taskkey.equals(other.taskkey)) return false;
        return true;
    }

    public int hashCode() {
        // Hashes the same two fields equals compares, so equal keys hash alike.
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
        // Holds the field values, not property names, in the same order as getValues.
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

    public boolean isNullable() {
        return false;
    }

    public boolean isUpdatable() {
        return false;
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
        // Only a reset clears the flags; setModified(true) leaves them as they are, so flags from
        // earlier setters accumulate.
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
        // A null part prints as "null", so elemkey "E1" with a null taskkey and separator "."
        // gives "E1.null".
        return (new String(this.getElemkey()+sep+this.getTaskKey()));
    }
}
