/*
 * Holds a single-column key value, primkey, with one flag in nullFlags that records whether it was
 * changed through updatePrimkey since the last setModified(false). Changes reach listeners through
 * the inherited changeSupport, and equals and hashCode compare the value alone, so equal keys work
 * in hash collections.
 */
package keycursor;

import app.db.ObservableModel;

public class PrimaryKey extends ObservableModel implements Cloneable, java.io.Serializable {

    private String primkey = null;

    /**
     * One entry per key column, index 0 for primkey; package-private so code in this package can
     * read which key column changed.
     */
    boolean nullFlags[] = { false };

    public PrimaryKey () {
    }

    public PrimaryKey(String primkey) {
    setPrimkeyInternal(primkey);
    }

    /**
     * When the inherited enabled switch is off, the value is stored without notifying listeners.
     */
    void setPrimkeyInternal(String value) {
    if (!enabled) {
        primkey = value;
        } else {
        String oldValue = primkey;
        primkey = value;
        changeSupport.firePropertyChange("primkey", oldValue, value);
    }
    }

    /**
     * Only the value is copied; the copy's nullFlags starts all false, whatever this key's flags
     * hold.
     */
    public Object clone () {
    PrimaryKey copy = new PrimaryKey();
    copy.primkey = primkey;
    return copy;
    }

    /**
     * Two null values count as equal, one null and one set do not; new PrimaryKey("A") equals
     * another new PrimaryKey("A") even when the strings are different objects.
     */
    public boolean equals(Object object) {
    if (!(object instanceof PrimaryKey))
            return false;
    PrimaryKey other = (PrimaryKey) object;
    if (primkey != other.primkey) {
        if (primkey != null && other.primkey != null) {
        if (!primkey.equals(other.primkey)) {
            return false;
        }
        } else {
        return false;
        }
    }
    return true;
    }

    public int hashCode() {
        return primkey == null ? 0 : primkey.hashCode();
    }

    public Object[] getValues () {
        return new Object[] { getPrimkey() };
    }
    public String[] getNames () {
        return new String[] { getPrimkey() };
    }


    public String getPrimkey () {
        return primkey;
    }

    public boolean isSingleValued() {
        return false;
    }

    /**
     * Clearing the modified state also clears every change flag; setting it leaves the flags as
     * they are.
     */
    public void setModified(boolean value) {
        if (!value) {
            for (int i=0; i < nullFlags.length; i++)
                nullFlags[i]  = false;
        }
        super.setModified(value);
    }

    /**
     * Unlike setPrimkeyInternal, this always notifies listeners whatever enabled holds, and marks
     * the key as changed.
     */
    public void updatePrimkey(String value) {
        String oldValue  = primkey;
        nullFlags[0] = true;
        primkey = value;
        setModified(true);
        changeSupport.firePropertyChange("primkey", oldValue, value);
    }

    public String toString () {
        return formatValue(".");
    }

    public String formatValue (String sep) {
        // A null key gives an empty string, so toString works on a key without a value.
        return ((getPrimkey() == null ? "" : new String(getPrimkey())));
    }

}
