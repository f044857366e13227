/*
 * Holds the three key values of a query row (queryName, name, firstName) as a property-change
 * observable model with a change flag per field. The public setters record which field changed,
 * mark the row modified and fire a property change. The package-private store methods load values
 * without touching those flags, so loaded data does not count as an edit. TableQuery.updateFetched
 * reads the changed flags to decide which of these columns go into the UPDATE, and
 * setModified(false) clears them.
 */
package app.query;

import app.db.ObservableModel;

import java.io.Serializable;

public class QueryRow extends ObservableModel implements Cloneable, Serializable {

    private String queryName = null;
    private String name = null;
    private String firstName = null;
    
    /**
     * Index 0 is queryName, 1 is name and 2 is firstName, the same order getValues and getNames
     * use.
     */
    boolean[] changed = {false, false, false};

    public QueryRow() {
        super();
    }

    /**
     * Uses the store methods, so a row built with values starts with all change flags false.
     */
    public QueryRow(String aQueryName, String aName, String aFirstName) {
        storeQueryName(aQueryName);
        storeName(aName);
        storeFirstName(aFirstName);
    }

    /**
     * This is the loading path. When the inherited enabled flag is off, the value is set with no
     * event; in neither case is a change flag or the modified state set.
     */
    void storeFirstName(String value) {
        if (!enabled){  
            firstName = value;
            return;
        }
        
        java.lang.String oldValue = firstName;

        firstName = value;

        changeSupport.firePropertyChange("firstname", oldValue, value);
    }

    void storeName(String value) {
        if (!enabled){  
            name = value;
            return;
        }
        
        java.lang.String oldValue = name;

        name = value;

        changeSupport.firePropertyChange("name", oldValue, value);
    }

    void storeQueryName(String value) {
        if (!enabled){  
            queryName = value;
            return;
        }
        
        java.lang.String oldValue = queryName;

        queryName = value;

        changeSupport.firePropertyChange("queryname", oldValue, value);
    }

    /**
     * Copies only the three values, so the copy starts with all change flags false, and no events
     * fire.
     */
    public java.lang.Object clone() {
        QueryRow aQuery = new QueryRow();

        aQuery.queryName = queryName;

        aQuery.name = name;

        aQuery.firstName = firstName;
        return aQuery;
    }

    public boolean equals(Object aO) {
        if (!(aO instanceof QueryRow)) {
            return false;
        }
        QueryRow aQ = (QueryRow) aO;

        // The reference check first covers two nulls or the same instance. Otherwise a single null
        // means the values differ. hashCode below matches.
        if (queryName != aQ.queryName) {
            if (queryName == null || aQ.queryName == null) {
                return false;
            } else if (!queryName.equals(aQ.queryName)) {
                return false;
            }
        }

        if (name != aQ.name) {
            if (name == null || aQ.name == null) {
                return false;
            } else if (!name.equals(aQ.name)) {
                return false;
            }
        }

        if (firstName != aQ.firstName) {
            if (firstName == null || aQ.firstName == null) {
                return false;
            } else if (!firstName.equals(aQ.firstName)) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        return java.util.Objects.hash(queryName, name, firstName);
    }

    /**
     * Both arrays list the values in flag order: queryName, name, firstName.
     */
    public Object[] getValues() {
        return new Object[]{getQueryName(), getName(), getFirstName()};
    }
    
    public java.lang.String[] getNames() {
        return new java.lang.String[]{getQueryName(), getName(),
            getFirstName()};
    }

    public java.lang.String getFirstName() {
        return firstName;
    }

    public java.lang.String getName() {
        return name;
    }

    public java.lang.String getQueryName() {
        return queryName;
    }
    
    /**
     * All three capability checks return false unconditionally.
     */
    public boolean isInsertable() {
        return (false);
    }

    public boolean isUpdatable() {
        return (false);
    }

    public boolean isDeletable() {
        return (false);
    }

    /**
     * Unlike storeFirstName, this fires the event even when enabled is off. It sets flag 2 before
     * setModified(true), and passing true leaves the flags as they are.
     */
    public void setFirstName(String value) {
        java.lang.String oldValue = firstName;

        changed[2] = true;

        firstName = value;
        setModified(true);

        changeSupport.firePropertyChange("firstname", oldValue, value);
    }

    /**
     * Only false clears the flags. After setName and then setModified(false), changed is all false
     * again; passing true leaves them set.
     */
    public void setModified(boolean modified) {

        if (!modified)
            for (int i = 0; i < changed.length; i ++)
                changed[i] = false;

        super.setModified(modified);
    }

    public void setName(String value) {
        java.lang.String oldValue = name;

        changed[1] = true;

        name = value;
        setModified(true);

        changeSupport.firePropertyChange("name", oldValue, value);
    }

    public void setQueryName(String value) {
        java.lang.String oldValue = queryName;

        changed[0] = true;

        queryName = value;
        setModified(true);

        changeSupport.firePropertyChange("queryname", oldValue, value);
    }

    /**
     * Overrides the Object.toString() method and returns a String representation
     * of this object. The format of returned String is:
     * <code>queryName.name.firstName</code>
     */
    public String toString() {
        // With queryName "q", name "Smith" and firstName null, this gives "q.Smith.null", since
        // null fields print as "null".
        return formatValue(".");
    }

    /**
     * Returns a String representation of this object. The format of returned String is:
     * <code>queryName + delimiter + name + delimiter + firstName</code>
     */
    public String formatValue(String delimiter) {
        return new String(
        getQueryName() + delimiter +
        getName() + delimiter +
        getFirstName());
    }

}
