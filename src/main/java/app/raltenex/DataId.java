/*
 * Holds the two-part key of a RALTENEX row and reports each key change as a property event. The
 * assign methods are for loading values: they fire an event only while the inherited enabled flag
 * is set, and they leave the change state alone. The public setters always fire, raise their own
 * slot in changedFlags and mark the object modified. setModified(false) clears those flags, so
 * they describe only the edits made since the last save or load.
 */
package app.raltenex;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key of a RALTENEX row: DEPCOD and USERCOD. changedFlags index 0 is DEPCOD and index 1 is
 * USERCOD.
 */
public class DataId extends ObservableModel implements Cloneable, Serializable {
    private String depCod = null;
    private String userCod = null;

    /**
     * Package visible so the owning record can read and raise these flags directly when it swaps
     * in a new key object.
     */
    boolean[] changedFlags = {false,false};

    public Object[] getValues() {
        return new Object[] {getDepCod(), getUserCod()};
    }

    public DataId() {
    }

    public DataId(String newDepCod, String newUserCod) {
        assignDepCod(newDepCod);
        assignUserCod(newUserCod);
    }

    void assignDepCod(String newDepCod) {
        if (enabled) {
            String oldDepCod = depCod;
            depCod = newDepCod;
            changeSupport.firePropertyChange("depcod", oldDepCod, depCod);
        } else
            depCod = newDepCod;
    }

    void assignUserCod(String newUserCod) {
        if (enabled) {
            String oldUserCod = userCod;
            userCod = newUserCod;
            changeSupport.firePropertyChange("usercod", oldUserCod, userCod);
        } else
            userCod = newUserCod;
    }

    /**
     * Copies both key values into a fresh instance, so the copy's changed flags start false
     * whatever this object's flags are.
     */
    public Object clone() {
        DataId newDataId = new DataId();
        newDataId.depCod = depCod;
        newDataId.userCod = userCod;
        return newDataId;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DataId)) {
            return false;
        }
        DataId anotherDataId = (DataId) obj;

        // The reference check covers the same string and the both-null case; past it, a single
        // null makes the keys unequal, e.g. (null,"U01") never equals ("A1","U01").
        if (depCod != anotherDataId.depCod) {
            if (depCod == null || anotherDataId.depCod == null)
                return false;
            if (!depCod.equals(anotherDataId.depCod))
                return false;
        }

        if (userCod != anotherDataId.userCod) {
            if (userCod == null || anotherDataId.userCod == null)
                return false;
            if (!userCod.equals(anotherDataId.userCod))
                return false;
        }

        return true;
    }

    public int hashCode() {
        // Hashes the same two fields that equals compares, so keys that are equal always get equal
        // hashes.
        return java.util.Objects.hash(depCod, userCod);
    }

    public String[] getNames() {
        return new String[] {getDepCod(), getUserCod()};
    }

    public String getDepCod() {
        return depCod;
    }

    public String getUserCod() {
        return userCod;
    }

    public boolean isCacheable() {
        return false;
    }

    public boolean isVersioned() {
        return false;
    }

    public void setDepCod(String newDepCod) {
        String oldVal = depCod;
        changedFlags[0] = true;
        depCod = newDepCod;
        setModified(true);
        changeSupport.firePropertyChange("depcod", oldVal, newDepCod);
    }

    public void setModified(boolean newDirty) {
        if (!newDirty) {
            for (int record = 0; record < changedFlags.length; record++) {
                changedFlags[record] = false;
            }
        }
        super.setModified(newDirty);
    }

    public void setUserCod(String newUserCod) {
        String oldVal = userCod;
        changedFlags[1] = true;
        userCod = newUserCod;
        setModified(true);
        changeSupport.firePropertyChange("usercod", oldVal, newUserCod);
    }

    public String formatValue(String delim) {
        // A null part is appended as the text null; e.g. ("A1","U01") with "." gives A1.U01.
        return new StringBuffer("").append(getDepCod()).append(delim).append(getUserCod()).toString();
    }

    public String toString() {
        return formatValue(".");
    }

}
