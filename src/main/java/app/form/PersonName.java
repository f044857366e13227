package app.form;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * This class represents the name for a person in two parts. It contains only the
 * two name parts (firstname and name) and have no database access methods.
 * <br>
 */
public class PersonName extends ObservableModel
        implements Cloneable, Serializable {
    private String name = null;
    private String firstName = null;
    /**
     * Change flags: index 0 is the name and index 1 the first name. UserConfigCursor.updateFetched
     * reads them directly to choose and bind columns, so this order must stay.
     */
    boolean[] changed = new boolean[]{
            false, false
    };

    /**
     * Creates an empty Model.
     */
    public PersonName() {
        super();
    }

    /**
     * Creates a Model with the given name parts.
     *
     * @param name1      the name.
     * @param firstname1 the first name.
     */
    public PersonName(String name1, String firstname1) {
        super();
        assignName(name1);
        assignFirstName(firstname1);
    }

    /**
     * This is the loading path. It stores the value without touching the change flags or the
     * modified state, so a value read from the database does not count as an edit. The event fires
     * only while enabled is set.
     */
    void assignFirstName(String value) {
        if (enabled) {
            String oldValue = firstName;
            firstName = value;
            changeSupport.firePropertyChange("firstname", oldValue, value);
        } else
            firstName = value;
    }

    void assignName(String value) {
        if (enabled) {
            String oldValue = name;
            name = value;
            changeSupport.firePropertyChange("name", oldValue, value);
        } else
            name = value;
    }

    /**
     * Make a clone of this Model.
     *
     * @return a clone of this Model.
     */
    public Object clone() {
        // The copy gets fresh change flags, all false, whatever flags this instance had set.
        PersonName columnData = new PersonName();
        columnData.name = name;
        columnData.firstName = firstName;
        return columnData;
    }

    public boolean equals(Object obj) {
        // Check that obj is not null
        if (obj instanceof PersonName == false)
            return false;

        PersonName p = (PersonName) obj;

        // Identical references, including both null, skip the string comparison. A null value
        // against a non-null one is unequal.
        if (name != p.name) {
            if (name == null || p.name == null)
                return false;
            if (!name.equals(p.name))
                return false;
        }
        if (firstName != p.firstName) {
            if (firstName == null || p.firstName == null)
                return false;
            if (!firstName.equals(p.firstName))
                return false;
        }
        return true;
    }

    public int hashCode() {
        return java.util.Objects.hash(name, firstName);
    }

    /**
     * Returns the values of this Model as a array.
     */
    public Object[] getValues() {
        return new Object[]{
                getName(),
                getFirstName()
        };
    }

    /**
     * Returns the name parts of this Model as a String array.
     */
    public String[] getNames() {
        return new String[]{
                getName(),
                getFirstName()
        };
    }

    /**
     * Returns the <code>firstname</code> column value.
     *
     * @return the <code>firstname</code> column value.
     */
    public String getFirstName() {
        return firstName;
    }

    public String getName() {
        return name;
    }

    public boolean isNameNullable() {
        return false;
    }

    public boolean isFirstNameNullable() {
        return false;
    }

    /**
     * Sets the <code>firstname</code> column value. <br>
     * Notice: This Model is now changed.
     *
     * @param firstname String the new value for the <code>firstname</code> column.
     */
    public void setFirstName(String firstname) {
        String oldValue = firstName;
        changed[1] = true;
        firstName = firstname;
        setModified(true);
        changeSupport.firePropertyChange("firstname", oldValue, firstname);
    }

    public void setModified(boolean modified) {
        // Clearing modified also clears every column flag, so the next positioned update sends no
        // column until a setter runs again.
        if (modified == false) {
            for (int i = 0; i < changed.length; i++)
                changed[i] = false;
        }
        super.setModified(modified);
    }

    public void setName(String name1) {
        String oldValue = name;
        // The flag is set before setModified(true), which leaves the flags as they are; only
        // setModified(false) clears them.
        changed[0] = true;
        name = name1;
        setModified(true);
        changeSupport.firePropertyChange("name", oldValue, name1);
    }

    public String toString() {
        return formatValue(".");
    }

    /**
     * String.valueOf turns a null name into "null", and += does the same for a null first name.
     * "Smith", "Anna" and "." give "Smith.Anna"; a missing name gives "null.Anna".
     */
    public String formatValue(String delimiter) {
        String retVal
                = String.valueOf(getName()).concat(String.valueOf(delimiter));
        retVal += getFirstName();
        return new String(retVal);
    }
}
