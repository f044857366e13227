/*
 * Holds a three-part name key (queryName, name, firstName) as an observable, cloneable record.
 * Each field has a package-private setter that stores the value, firing a property event only
 * while the inherited enabled flag is true. Each field also has a public update method that sets
 * that field's entry in changedFlags, marks the record modified and then fires an event named
 * after the field. setModified(false) clears all three flags. equals and hashCode cover all three
 * fields and treat null as an ordinary value.
 */
package query;

import app.db.ObservableModel;

import java.io.Serializable;

public class NameRecord extends ObservableModel implements Cloneable, Serializable {

    private String queryName = null;
    private String name = null;
    private String firstName = null;

    /**
     * Index order follows the fields: 0 queryName, 1 name, 2 firstName, the same order getValues
     * returns them in.
     */
    boolean[] changedFlags = {false, false, false};

    public NameRecord() {
    }

    /**
     * Goes through the package-private setters, so no change flag or modified state is set, and
     * events fire only if enabled is already true.
     */
    public NameRecord(String queryName, String name, String firstName) {
        setQueryName(queryName);
        setName(name);
        setFirstName(firstName);
    }

    /**
     * Like setName and setQueryName, this stores the value without touching changedFlags or the
     * modified state; when enabled is false, no event is fired.
     */
    void setFirstName(String value) {
        if (enabled) {
            String oldValue = this.firstName;
            this.firstName = value;
            changeSupport.firePropertyChange("firstname", oldValue, value);
        } else {
            this.firstName = value;
        }
    }

    void setName(String value) {
        if (enabled) {
            String oldValue = this.name;
            this.name = value;
            changeSupport.firePropertyChange("name", oldValue, value);
        } else {
            this.name = value;
        }
    }

    void setQueryName(String value) {
        if (enabled) {
            String oldValue = this.queryName;
            this.queryName = value;
            changeSupport.firePropertyChange("queryname", oldValue, value);
        } else {
            this.queryName = value;
        }
    }

    @Override
    public Object clone() {
        // Copies the three fields into a fresh record whose own changedFlags start all false.
        NameRecord copy = new NameRecord();
        copy.queryName = queryName;
        copy.name = name;
        copy.firstName = firstName;
        return copy;
    }

    @Override
    public boolean equals(Object record) {
        if (!(record instanceof NameRecord)) {
            return false;
        }
        NameRecord comparisonRecord = (NameRecord) record;
        // For each field, the same reference (including both null) passes, a single null fails,
        // and otherwise String.equals decides; the first mismatch returns false at once.
        if (queryName != comparisonRecord.queryName) {
            if (queryName == null || comparisonRecord.queryName == null) {
                return false;
            } else if (!queryName.equals(comparisonRecord.queryName)) {
                return false;
            }
        }
        if (name != comparisonRecord.name) {
            if (name == null || comparisonRecord.name == null) {
                return false;
            } else if (!name.equals(comparisonRecord.name)) {
                return false;
            }
        }
        if (firstName != comparisonRecord.firstName) {
            if (firstName == null || comparisonRecord.firstName == null) {
                return false;
            } else if (!firstName.equals(comparisonRecord.firstName)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal records share a hash; Objects.hash
        // accepts null fields.
        return java.util.Objects.hash(queryName, name, firstName);
    }

    public Object[] getValues() {
        return new Object[]{getQueryName(), getName(), getFirstName()};
    }

    public String[] getNames() {
        return new String[]{getQueryName(), getName(), getFirstName()};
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

    /**
     * None of the three key fields is reported as required.
     */
    public boolean isQueryNameRequired() {
        return false;
    }

    public boolean isNameRequired() {
        return false;
    }

    public boolean isFirstNameRequired() {
        return false;
    }

    /**
     * Captures the old value first so the event carries it, and marks the record modified before
     * firing, so listeners already see the change recorded.
     */
    public void updateFirstName(String value) {
        String oldValue = this.firstName;
        changedFlags[2] = true;
        this.firstName = value;
        setModified(true);
        changeSupport.firePropertyChange("firstname", oldValue, value);
    }

    /**
     * Passing false resets all three flags before the superclass records the state; passing true
     * keeps whichever flags are already set.
     */
    public void setModified(boolean modified) {
        if (!modified) {
            for (int i = 0; i < changedFlags.length; i++) {
                changedFlags[i] = false;
            }
        }
        super.setModified(modified);
    }

    public void updateName(String value) {
        String oldValue = this.name;
        changedFlags[1] = true;
        this.name = value;
        setModified(true);
        changeSupport.firePropertyChange("name", oldValue, value);
    }

    public void updateQueryName(String value) {
        String oldValue = this.queryName;
        changedFlags[0] = true;
        this.queryName = value;
        setModified(true);
        changeSupport.firePropertyChange("queryname", oldValue, value);
    }

    public String toString() {
        return formatValue(".");
    }

    public String formatValue(String separator) {
        // Null fields print as the text null: for example queryName "Q", name "Smith" and a null
        // firstName with separator "." give "Q.Smith.null".
        return new String(getQueryName() + separator + getName() + separator + getFirstName());
    }
}
