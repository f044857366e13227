/*
 * Holds the four key columns of an author row (elemkey, name, firstname and typ) as a value that
 * can be compared, hashed, cloned and printed. The public setters record which column changed and
 * mark the model modified. The package-private raw setters only store the value, firing a property
 * change when the inherited enabled flag is set. Passing false to setModified resets all the
 * change flags, which are package-visible so that other classes in this package can read which
 * columns to write.
 */
package app.author6;

import app.db.ObservableModel;

public class AuthorIdentity extends ObservableModel implements Cloneable,
        java.io.Serializable {
    private String elemkey = null;
    private String name = null;
    private String firstname = null;
    private String typ = null;
    /**
     * Indexes 0 to 3 follow elemkey, name, firstname and typ. Within this class, entries turn true
     * only through the public setters and return to false only through setModified(false).
     */
    boolean[] changed = new boolean[] {false, false, false, false};

    public AuthorIdentity() {
    }

    /**
     * Uses the raw setters, so a new identity starts with no change flags set and setModified is
     * not called.
     */
    public AuthorIdentity(String elemkey, String name, String firstname,
        String typ) {
        setElemkeyRaw(elemkey);
        setNameRaw(name);
        setFirstnameRaw(firstname);
        setTypRaw(typ);
    }

    /**
     * Stores the value without touching the change flags or the modified state; a property change
     * fires only while enabled is set.
     */
    void setElemkeyRaw(String newValue) {
        if (enabled) {
            String oldValue = elemkey;
            elemkey = newValue;
            changeSupport.firePropertyChange("elemkey", oldValue, newValue);
        } else {
            elemkey = newValue;
        }
    }

    void setFirstnameRaw(String newValue) {
        if (enabled) {
            String oldValue = firstname;
            firstname = newValue;
            changeSupport.firePropertyChange("firstname", oldValue, newValue);
        } else {
            firstname = newValue;
        }
    }

    void setNameRaw(String newValue) {
        if (enabled) {
            String oldValue = name;
            name = newValue;
            changeSupport.firePropertyChange("name", oldValue, newValue);
        } else {
            name = newValue;
        }
    }

    void setTypRaw(String newValue) {
        if (enabled) {
            String oldValue = typ;
            typ = newValue;
            changeSupport.firePropertyChange("typ", oldValue, newValue);
        } else {
            typ = newValue;
        }
    }

    /**
     * Copies the four values into a fresh instance; the copy's change flags start all false,
     * whatever this object's flags are.
     */
    public Object clone() {
        AuthorIdentity newItem = new AuthorIdentity();
        newItem.elemkey = elemkey;
        newItem.name = name;
        newItem.firstname = firstname;
        newItem.typ = typ;
        return newItem;
    }

    /**
     * Compares field by field, treating two nulls as equal and one null as different. For example,
     * (K1, Smith, null, A) equals another (K1, Smith, null, A), while (K1, Smith, Ann, A) equals
     * neither; change flags play no part.
     */
    public boolean equals(Object arg) {
        if (!(arg instanceof AuthorIdentity)) {
            return false;
        }
        AuthorIdentity iden = (AuthorIdentity) arg;
        if (elemkey != iden.elemkey) {
            if ((elemkey == null) || (iden.elemkey == null)) {
                return false;
            }
            if (!elemkey.equals(iden.elemkey)) {
                return false;
            }
        }
        if (name != iden.name) {
            if ((name == null) || (iden.name == null)) {
                return false;
            }
            if (!name.equals(iden.name)) {
                return false;
            }
        }
        if (firstname != iden.firstname) {
            if ((firstname == null) || (iden.firstname == null)) {
                return false;
            }
            if (!firstname.equals(iden.firstname)) {
                return false;
            }
        }
        if (typ != iden.typ) {
            if ((typ == null) || (iden.typ == null)) {
                return false;
            }
            if (!typ.equals(iden.typ)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the same four fields that equals compares, so equal identities hash alike.
     */
    public int hashCode() {
        return java.util.Objects.hash(elemkey, name, firstname, typ);
    }

    public Object[] getValues() {
        return new Object[] {getElemkey(), getName(), getFirstname(), getTyp()};
    }

    public String[] getNames() {
        return new String[] {getElemkey(), getName(), getFirstname(), getTyp()};
    }

    public String getElemkey() {
        return elemkey;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getName() {
        return name;
    }

    public String getTyp() {
        return typ;
    }

    /**
     * All four flags are constant false for every instance.
     */
    public boolean isNullable() {
        return false;
    }

    public boolean isCaseSensitive() {
        return false;
    }

    public boolean isSearchable() {
        return false;
    }

    public boolean isUnique() {
        return false;
    }

    /**
     * Unlike the raw setter, this sets changed[0] and marks the model modified even when the new
     * value equals the old one.
     */
    public void setElemkey(String newValue) {
        String oldValue = elemkey;
        changed[0] = true;
        elemkey = newValue;
        setModified(true);
        changeSupport.firePropertyChange("elemkey", oldValue, newValue);
    }

    public void setFirstname(String newValue) {
        String oldValue = firstname;
        changed[2] = true;
        firstname = newValue;
        setModified(true);
        changeSupport.firePropertyChange("firstname", oldValue, newValue);
    }

    /**
     * false clears every change flag before the base class is told; true leaves the flags as they
     * are.
     */
    public void setModified(boolean flag) {
        if (!flag) {
            for (int n = 0; n < changed.length; n++) {
                changed[n] = false;
            }
        }
        super.setModified(flag);
    }

    public void setName(String newValue) {
        String oldValue = name;
        changed[1] = true;
        name = newValue;
        setModified(true);
        changeSupport.firePropertyChange("name", oldValue, newValue);
    }

    public void setTyp(String newValue) {
        String oldValue = typ;
        changed[3] = true;
        typ = newValue;
        setModified(true);
        changeSupport.firePropertyChange("typ", oldValue, newValue);
    }

    public String toString() {
        return formatValue(".");
    }

    /**
     * Null fields print as "null"; toString joins the fields with ".", giving for example
     * "K1.Smith.Ann.A".
     */
    public String formatValue(String separator) {
        return new String(getElemkey() + separator + getName() + separator +
            getFirstname() + separator + getTyp());
    }
}
