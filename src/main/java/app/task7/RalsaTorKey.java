/*
 * A three-part string key of name, firstname and taskkey, kept as an observable model. The
 * constructor fills it through the package-private assign methods, which fire a property change
 * only while enabled is set and leave the dirty flags alone. The public setters mark their field
 * dirty, mark the model modified and always fire a change. setModified(false) clears all three
 * flags, and equals and hashCode compare all three fields.
 */
package app.task7;

import app.db.ObservableModel;

import java.io.Serializable;

public class RalsaTorKey extends ObservableModel implements Cloneable, Serializable
{
    // attributes
    private String name = null;
    private String firstname = null;
    private String taskkey = null;

    // flags to indicate setter called
    boolean[] dirtyFlags = {false,false,false};

    // constructors
    public RalsaTorKey() {
    }
    /**
     * Assign methods are used here, so a freshly built key has no dirty flags set.
     */
    public RalsaTorKey(String name, String firstname, String taskkey) {
        assignName(name);
        assignFirstname(firstname);
        assignTaskKey(taskkey);
    }

    void assignFirstname(String firstname) {
        if (enabled) {
            String oldValue = this.firstname;
            this.firstname = firstname;
            changeSupport.firePropertyChange("firstname", oldValue, firstname);
        }
        else this.firstname = firstname;
    }

    void assignName(String name) {
        if (enabled) {
            String oldValue = this.name;
            this.name = name;
            changeSupport.firePropertyChange("name", oldValue, name);
        }
        else this.name = name;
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
        // The copy gets field values only; its dirty flags start false and no change events fire.
        RalsaTorKey p = new RalsaTorKey();
        p.name = name;
        p.firstname = firstname;
        p.taskkey = taskkey;
        return p;
    }
    public boolean equals(Object o) {
        if (!(o instanceof RalsaTorKey)) return false;
        RalsaTorKey other = (RalsaTorKey)o;
        // Fields that are the same reference, including both null, pass; a single null fails;
        // otherwise String.equals decides, and all three fields must match.
        if (this.name != other.name)  if ((this.name == null) || (other.name == null)) return false;  else if (!this.name.equals(other.name)) return false;
        if (this.firstname != other.firstname)  if ((this.firstname == null) || (other.firstname == null)) return false;  else if (!this.firstname.equals(other.firstname)) return false;
        if (this.taskkey != other.taskkey)  if ((this.taskkey == null) || (other.taskkey == null)) return false;  else if (!this.taskkey.equals(other.taskkey)) return false;
        return true;
    }
    public int hashCode() {
        // Uses the same three fields as equals, so equal keys hash alike.
        return java.util.Objects.hash(name, firstname, taskkey);
    }

    public Object[] getValues() {
        Object[] list = new Object[3];
        list[0] = getName();
        list[1] = getFirstname();
        list[2] = getTaskKey();
        return list;
    }
    public String[] getNames() {
        String[] list = new String[3];
        // Holds the field values, not property names, in the same order as getValues.
        list[0] = getName();
        list[1] = getFirstname();
        list[2] = getTaskKey();
        return list;
    }

    // accessors
    public String getFirstname() {
        return firstname;
    }

    public String getName() {
        return name;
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

    public boolean isInsertable() {
        return false;
    }

    // setters and commands
    public void setFirstname(String firstname) {
        String oldValue = this.firstname;
        // Index 1 is firstname, with 0 for name and 2 for taskkey; updateFetched checks
        // dirtyFlags[0..2] in that same order.
        dirtyFlags[1] = true;
        this.firstname = firstname;
        setModified(true);
        changeSupport.firePropertyChange("firstname", oldValue, firstname);
    }

    public void setModified(boolean modified) {
        // Only a reset clears the flags; passing true keeps flags set by earlier setters.
        if (! modified) for (int i=0; i<dirtyFlags.length; i++) dirtyFlags[i] = false;
        super.setModified(modified);
    }

    public void setName(String name) {
        String oldValue = this.name;
        dirtyFlags[0] = true;
        this.name = name;
        setModified(true);
        changeSupport.firePropertyChange("name", oldValue, name);
    }

    public void setTaskKey(String taskkey) {
        String oldValue = this.taskkey;
        dirtyFlags[2] = true;
        this.taskkey = taskkey;
        setModified(true);
        changeSupport.firePropertyChange("taskkey", oldValue, taskkey);
    }

    // print values
    public String toString() {
        return this.formatValue(".");
    }
    public String formatValue(String sep) {
        // Null parts print as "null", so ("Doe", null, "T1") with "." gives "Doe.null.T1".
        return (new String(this.getName()+sep+this.getFirstname()+sep+this.getTaskKey()));
    }
}
