package app.ralsator;

import app.db.ObservableModel;

import java.io.Serializable;
import java.util.Objects;

/* Table RALSATOR: [name, firstname, taskkey, type, state]*/
public class TaskPerson extends ObservableModel implements Cloneable, Serializable {
    private String name = null;
    private String firstname = null;
    private String taskkey = null;
    // change flags for name, firstname and taskkey
    boolean changed[] = {false, false, false};




    public TaskPerson() {
    }

    /**
     * Fills attributes through the setters that never touch the change flags or modified flag, so
     * a new object starts unchanged.
     */
    public TaskPerson(String name, String firstname, String taskkey) {
        setName(name);
        setFirstnameTracked(firstname);
        setTaskkeyInternal(taskkey);
    }

    /**
     * Fires a firstname change event only when enabled is set; otherwise assigns silently.
     */
    void setFirstnameTracked(String firstname) {
        if (enabled) {
            String old = this.firstname;
            this.firstname = firstname;
            changeSupport.firePropertyChange("firstname", old, firstname);
        } else {
            this.firstname = firstname;
        }
    }

    void setName(String name) {
        if (enabled) {
            String old = this.name;
            this.name = name;
            changeSupport.firePropertyChange("name", old, name);
        } else {
            this.name = name;
        }
    }

    void setTaskkeyInternal(String taskkey) {
        if (enabled) {
            String old = this.taskkey;
            this.taskkey = taskkey;
            changeSupport.firePropertyChange("taskkey", old, taskkey);
        } else {
            this.taskkey = taskkey;
        }
    }

    /**
     * Returns a new object holding the same attribute values; change flags are not copied.
     */
    public Object clone() {
        // Fields are copied directly, so no events fire and the new object's change flags stay all
        // false.
        TaskPerson target = new TaskPerson();

        target.name = name;
        target.firstname = firstname;
        target.taskkey = taskkey;

        return target;
    }

    /**
     * Compares all attributes of this objects with objects contained in <b>obj</b>.
     * @return true if name, firstname and taskkey are equal.
     */
    public boolean equals(final Object obj) {
        // A null argument fails this instanceof check and gives false.
        if (!(obj instanceof TaskPerson)) {
            return false;
        }

        final TaskPerson tge = (TaskPerson)obj;

        // Same reference or both null counts as equal; exactly one null gives false.
        if (name != tge.name) {
            if (name == null || tge.name == null) {
                return false;
            }
            if (!name.equals(tge.name)) {
                return false;
            }
        }
        if (firstname != tge.firstname) {
            if (firstname == null || tge.firstname == null) {
                return false;
            }
            if (!firstname.equals(tge.firstname)) {
                return false;
            }
        }
        if (taskkey != tge.taskkey) {
            if (taskkey == null || tge.taskkey == null) {
                return false;
            }
            if (!taskkey.equals(tge.taskkey)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hash code built from name, firstname and taskkey, consistent with equals.
     */
    public int hashCode() {
        return Objects.hash(name, firstname, taskkey);
    }

    /**
     * Returns an array with the attribute values name, firstname and taskkey.
     */
    public Object[] getValues() {
        return new Object[] {
                getName(),
                getFirstname(),
                getTaskkey()
        };
    }

    /**
     * Same values as getValues, typed as strings.
     */
    public String[] getNames() {
        return new String[] {
                getName(),
                getFirstname(),
                getTaskkey()
        };
    }


    public String getFirstname() {
        return firstname;
    }


    public String getName() {
        return name;
    }


    public String getTaskkey() {
        return taskkey;
    }



    // always reports unchanged
    public boolean isNameChanged() {
        return false;
    }

    // always reports unchanged
    public boolean isFirstnameChanged() {
        return false;
    }

    // always reports unchanged
    public boolean isTaskkeyChanged() {
        return false;
    }



    /**
     * Marks slot 1 of changed, sets the modified flag, then fires the event with the previous
     * value.
     */
    public void setFirstname(String firstname) {
        //tracking previous value
        String old = this.firstname;
        changed[1] = true; // mark column as changed
        this.firstname = firstname;
        this.setModified(true);
        changeSupport.firePropertyChange("firstname", old, firstname);
    }

    /**
     * Sets the modified flag; clearing it also resets all change flags.
     * @param value attribute value
     */
    public void setModified(boolean value) {
        //reset all change flags on sync
        if (!value) {
            // Clearing modified is the only place change flags are reset, so after a save every
            // slot reads false again.
            for (int i = 0; i < changed.length; i++) {
                changed[i] = false;
            }
        }
        super.setModified(value);
    }


    /**
     * Slot 0 of changed belongs to name.
     */
    public void setName2(String name) {
        //tracking previous value
        String old = this.name;
        changed[0] = true; // mark column as changed
        this.name = name;
        this.setModified(true);

        changeSupport.firePropertyChange("name", old, name);
    }


    public void setTaskkey(String taskkey) {
        //tracking previous value
        String old = this.taskkey;
        // Slot 2 of changed belongs to taskkey.
        changed[2] = true; // mark column as changed
        this.taskkey = taskkey;
        this.setModified(true);

        changeSupport.firePropertyChange("taskkey", old, taskkey);
    }


    public String toString() {
        return formatValue(".");
    }

    /**
     * Joins name, firstname and taskkey with the given delimiter.
     */
    public String formatValue(final String delimeter) {
        // A null attribute shows as the text "null"; for example "Doe", "Ann", "K1" with "." gives
        // "Doe.Ann.K1".
        return new String(getName() + delimeter
                + getFirstname() + delimeter
                + getTaskkey());
    }

}
