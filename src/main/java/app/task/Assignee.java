/*
 * Assignee holds three strings (name, firstname, taskkey) as an observable model with two kinds of
 * setters. The package-private setters store a value and fire a property change only when the
 * inherited enabled flag is set, and they never touch modification state. The public setters
 * always fire, mark their field in changed and call setModified(true). setModified(false) clears
 * every per-field flag before passing on to the superclass. Equality and hashing use all three
 * fields.
 */
package app.task;

import app.db.ObservableModel;

import java.io.Serializable;

public class Assignee extends ObservableModel implements Cloneable, Serializable {
    private String name = null;
    private String firstname = null;
    private String taskkey = null;
    /**
     * Per-field dirty flags: index 0 is name, 1 is firstname, 2 is taskkey, set by setName2,
     * setFirstname2 and setTaskkey respectively.
     */
    boolean changed[] = {false, false, false};


    public Assignee() {
        super();
        this.name            =  null;
        this.firstname       =  null;
        this.taskkey         =  null;
    }
    /**
     * Uses the package-private setters, so building an instance fires events only if enabled and
     * never marks it modified.
     */
    public Assignee(String name, String firstname, String taskkey) {
        setName(name);
        setFirstname(firstname);
        setTaskkeyInternal(taskkey);
    }

    // Package-private setters: change the value without marking it modified.
    void setFirstname(String v) {
        // With enabled false the value is stored silently, with no event.
        if (enabled) {
            String oldVal = this.firstname;
            this.firstname = v;

            changeSupport.firePropertyChange("firstname",
                                             oldVal,
                                             v);

        } else {
            this.firstname = v;
        }
    }

    void setName(String v) {
        if (enabled) {
            String oldVal = this.name;
            this.name = v;

            changeSupport.firePropertyChange("name",
                                             oldVal,
                                             v);

        } else {
            this.name = v;
        }
    }

    void setTaskkeyInternal(String v) {
        if (enabled) {
            String oldVal = this.taskkey;
            this.taskkey = v;

            changeSupport.firePropertyChange("taskkey",
                                             oldVal,
                                             v);

        } else {
            this.taskkey = v;
        }
    }

    /**
     * Copies the three field references into a fresh instance, so the copy's changed flags start
     * all false whatever this instance's flags are.
     */
    public Object clone() {
        Assignee result =  new Assignee();
        result.name            = this.name;
        result.firstname       = this.firstname;
        result.taskkey         = this.taskkey;
        return result;
    }
    /**
     * A reference check first lets two nulls match, while exactly one null makes the result false;
     * e.g. name null on both sides passes, null against "A" fails.
     */
    public boolean equals(Object o) {
        boolean result = false;		
        if (o instanceof Assignee) {
            Assignee c =  (Assignee)o;
            result = true;
            if (this.name != c.name) {
              if ((this.name == null) || (c.name == null)) {
                result = false;
              } else {
                result &= this.name.equals(c.name);
              }
            }
            if (this.firstname != c.firstname) {
              if ((this.firstname == null) || (c.firstname == null)) {
                result = false;
              } else {
                result &= this.firstname.equals(c.firstname);
              }
            }
            if (this.taskkey != c.taskkey) {
              if ((this.taskkey == null) || (c.taskkey == null)) {
                result = false;
              } else {
                result &= this.taskkey.equals(c.taskkey);
              }
            }
        }
        return result;		
    }
    public int hashCode() {
        return java.util.Objects.hash(name, firstname, taskkey);
    }
    public Object[] getValues() {
        Object [] result = {getName(), 
                                                     getFirstname(), 
                                                     getTaskkey()};
        return result;
    }
    /**
     * Returns the field values, the same as getValues but typed as String[].
     */
    public java.lang.String[] getNames() {
        java.lang.String result[] = {getName(), 
                                                           getFirstname(), 
                                                           getTaskkey()};
        return result;
    }
    public java.lang.String getFirstname() {
        return firstname;
     }

    public java.lang.String getName() {
        return name;
     }

    public java.lang.String getTaskkey() {
        return taskkey;
     }

    public boolean isReadOnly() {
        return false;
     }

    public boolean isEmpty() {
        return false;
     }

    public boolean isDeleted() {
        return false;
     }

    /**
     * Fires unconditionally, unlike setFirstname, and records the change in changed[1].
     */
    public void setFirstname2(java.lang.String v) {
        java.lang.String oldVal = this.firstname;
        changed[1] = true;
        this.firstname = v;
        setModified(true);
        changeSupport.firePropertyChange("firstname",
                                         oldVal,
                                         v);
    }

    /**
     * Only false resets the flags; passing true leaves each flag as it was.
     */
    public void setModified(boolean changed) {
        if (!changed) {
           for (int i = 0; i < this.changed.length; i++) {
               this.changed[i] = false;
           }
        }
        super.setModified(changed);
    }

    /**
     * Fires unconditionally, unlike setName, and records the change in changed[0].
     */
    public void setName2(java.lang.String v) {
        java.lang.String oldVal = this.name;
        changed[0] = true;
        this.name = v;
        setModified(true);
        changeSupport.firePropertyChange("name",
                                         oldVal,
                                         v);
    }

    /**
     * The public counterpart of setTaskkeyInternal; fires unconditionally and records the change
     * in changed[2].
     */
    public void setTaskkey(java.lang.String v) {
        java.lang.String oldVal = this.taskkey;
        changed[2] = true;
        this.taskkey = v;
        setModified(true);
        changeSupport.firePropertyChange("taskkey",
                                         oldVal,
                                         v);
    }

    public String toString() {
        return formatValue(".");
    }

    /**
     * Null fields print as "null"; e.g. name "Doe", firstname null, taskkey "T1" with sep "."
     * gives "Doe.null.T1".
     */
    public String formatValue(String sep) {
        return new String(getName() + sep + getFirstname() + sep + getTaskkey());
    }
}
