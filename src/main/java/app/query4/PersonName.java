/*
 * Holds the three-column identifying value of a TQUERY row (queryname, name, firstname) and
 * records which of these columns a caller has changed. The public setters mark a column as
 * changed, flag the object as modified and fire a property change. The package-level assign
 * methods store a value without touching the changed flags, and they fire a change only while the
 * inherited enabled flag is set. setModified(false) resets all three flags, and CursorQuery reads
 * them to decide which key columns go into a positioned update.
 */
package app.query4;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key of a TQUERY row (query name, name and first name), tracking which of
 * its columns have been changed.
 */
public class PersonName extends ObservableModel implements Cloneable, Serializable {
    /**
     * The comments on these fields give the column limits that CursorQuery checks before binding.
     */
    private String queryName /*VARCHAR(150)*/ = null;
    private String name /*VARCHAR(40)*/ = null;
    private String firstName /*VARCHAR(30)*/ = null;
    /**
     * Flags are indexed 0 for queryname, 1 for name and 2 for firstname. CursorQuery uses this
     * index order when it binds values.
     */
    boolean[] changed = {false, false, false};

    /**
     * Costruttore of object Key related with table TQUERY
     */
    public PersonName() {

    }

    /**
     * Costruttore of object Key related whit table TQUERY
     */
    public PersonName(String queryName, String name, String firstName) {
        // The constructor goes through the assign methods, so a freshly built key has no columns
        // flagged as changed.
        assignQueryName(queryName);
        assignName(name);
        assignFirstName(firstName);
    }


    void assignFirstName(String firstName) {
        if (enabled) {
            String prevVal = this.firstName;
            this.firstName = firstName;
            changeSupport.firePropertyChange(
                "firstname",
                prevVal,
                this.firstName
            );
        } else {
            this.firstName = firstName;
        }
    }

    void assignName(String name) {
        if (enabled) {
            String prevVal = this.name;
            this.name = name;
            changeSupport.firePropertyChange("name", prevVal, this.name);
        } else {
            this.name = name;
        }
    }

    void assignQueryName(String queryName) {
        if (enabled) {
            String prevVal = this.queryName;
            this.queryName = queryName;
            changeSupport.firePropertyChange(
                "queryname",
                prevVal,
                this.queryName
            );
        } else {
            this.queryName = queryName;
        }
    }

    @Override
    public Object clone() {
        // The copy carries only the three values, and its changed flags start all false.
        PersonName cl = new PersonName();
        cl.queryName = queryName;
        cl.name = name;
        cl.firstName = firstName;
        return cl;
    }

    /**
     * Compares this PersonName object to the passed object.
     */
    @Override
    public boolean equals(Object aobj) {
        if (!(aobj instanceof PersonName)) {
            return false;
        }
        PersonName altro = (PersonName) aobj;

        // The comparison is null-aware. Two nulls, or the same reference, pass the != test, while
        // a null against any non-null string returns false. For example, keys ("q", null, "a") and
        // ("q", null, "a") are equal, but ("q", null, "a") and ("q", "", "a") are not.
        if (this.queryName != altro.queryName) {
            if (
                this.queryName == null ||
                altro.queryName == null ||
                !this.queryName.equals(altro.queryName)
            ) {
                return false;
            }
        }
        if (this.name != altro.name) {
            if (
                this.name == null ||
                altro.name == null ||
                !this.name.equals(altro.name)
            ) {
                return false;
            }
        }
        if (this.firstName != altro.firstName) {
            if (
                this.firstName == null ||
                altro.firstName == null ||
                !this.firstName.equals(altro.firstName)
            ) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // The hash is built from the same three fields that equals compares, so equal keys get
        // equal hashes.
        return java.util.Objects.hash(queryName, name, firstName);
    }

    public Object[] getValues() {
        return new Object[] { getQueryName(), getName(), getFirstName() };
    }

    @Override
    public String[] getNames() {
        return new String[] { getQueryName(), getName(), getFirstName() };
    }

    public String getFirstName() {
        return firstName;
    }

    public String getName() {
        return name;
    }

    public String getQueryName() {
        return queryName;
    }

    public boolean isPrimaryKey() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isCollection() {
        return false;
    }

    public void setFirstName(String firstName) {
        String prevVal = this.firstName;
        this.changed[2] = true;
        // The flag is set before the value and the modified state change, so listeners that react
        // to the event already see this column marked as changed.
        this.firstName = firstName;
        setModified(true);
        changeSupport.firePropertyChange(
            "firstname",
            prevVal,
            this.firstName
        );
    }

    public void setModified(boolean mod) {
        // Only clearing resets the flags. setModified(true) leaves any flags that are already set
        // in place.
        if (!mod) {
            for (int i = 0; i < changed.length; i++) {
                changed[i] = false;
            }
        }
        super.setModified(mod);
    }

    public void setName(String name) {
        String prevVal = this.name;
        this.changed[1] = true;
        this.name = name;
        setModified(true);
        changeSupport.firePropertyChange("name", prevVal, this.name);
    }

    public void setQueryName(String queryName) {
        String prevVal = this.queryName;
        this.changed[0] = true;
        this.queryName = queryName;
        setModified(true);
        changeSupport.firePropertyChange("queryname", prevVal, this.queryName);
    }

    @Override
    public String toString() {
        return formatValue(".");
    }

    public String formatValue(String sep) {
        return new String(getQueryName() + sep + getName() + sep + getFirstName());
    }
}
