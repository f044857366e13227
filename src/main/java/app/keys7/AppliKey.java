/*
 * Carries one string key column as an observable model and tracks whether it was edited. The quiet
 * setter setPrimKey fires a primkey event only when enabled and leaves the flag alone.
 * changePrimKey sets the flag, marks the key modified and fires without checking enabled.
 * setModified(false) resets the flag before delegating, while setModified(true) keeps it.
 */
package app.keys7;

import app.db.ObservableModel;

import java.io.Serializable;

public class AppliKey extends ObservableModel implements Cloneable, Serializable {

    private String primKey = null;

    /**
     * Single edit flag for primKey, reset only by setModified(false).
     */
    boolean[] changed = {
        false    };

    public AppliKey() {

    }

    /**
     * class constructor with the primary key
     */
    public AppliKey(
        String _primKey
    ) {
        setPrimKey(_primKey);
    }


    void setPrimKey(
        String _primKey
    ) {
        if (enabled) {
            String before = primKey;
            primKey = _primKey;
            changeSupport.firePropertyChange("primkey", before, _primKey);
        } else {
            primKey = _primKey;
        }
    }


    /**
    * returns a copy of this key
    */

    public Object clone() {
        // Builds a fresh key with the same value; the edit flag is not copied.
        AppliKey e = new AppliKey();
        e.primKey = this.primKey;
        return e;
    }


    /**
    * compare for data equality
    */
    public boolean equals(
        Object o
    ) {
        if (!(o instanceof AppliKey)) {
            return false;
        }

        AppliKey rho = (AppliKey) o;

        // Null equals only null, and a non-null key is compared with String.equals; e.g. A1 and A1
        // match.
        if (primKey != rho.primKey) {
            if (
                primKey == null
                || rho.primKey == null
            ) {
                return false;
            }

            if (!primKey.equals(rho.primKey)) { return false; }

        }

        return true;
    }

    public int hashCode() {
        // Hashes the one field that equals compares, so equal keys share a hash.
        return java.util.Objects.hash(primKey);
    }


    public Object[] getValues() {
        return new Object[] {
                getPrimKey()
            };
    }


    public String[] getNames() {
        return new String[] {
                getPrimKey()
            };
    }


    public String getPrimKey() {
        return primKey;
    }


    public boolean isReadOnly() {
        return false;
    }


    public void setModified(boolean modSwitch) {
        if (!modSwitch) {
            for (int i = 0; i < changed.length; i++) {
                changed[i] = false;
            }
        }
        super.setModified(modSwitch);
    }


    public void changePrimKey(
        String _primKey
    ) {
        String before = primKey;
        changed[0] = true;
        primKey = _primKey;
        setModified(true);
        changeSupport.firePropertyChange("primkey", before, _primKey);
    }


    /**
    * returns the dataobject represented as a String. Here we dont expect any nested ObservableModel classes.
    */
    public String toString() {
        return formatValue(".");
    }


    /**
    * returns the primary key as a String; there is only one field, so the separator is not used.
    */
    public String formatValue(String separator) {
        // String.valueOf turns a null key into the text null, and the separator argument is
        // ignored.
        return String.valueOf(getPrimKey());
    }
}
