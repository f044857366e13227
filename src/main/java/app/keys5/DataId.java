/*
 * Holds the two string codes, depCod and userCod, that together identify a row, and reports each
 * change through the inherited changeSupport. Values set through the public setters are tracked
 * per field in changedFlags and in the inherited modified state; setModified(false) is the only
 * way both flags are reset. equals and hashCode both use the pair of codes, so keys can be
 * compared or used in hash collections. clone copies only the codes, and toString and formatValue
 * join them with a separator.
 */
package app.keys5;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Two-part key of a RALTENEX row (depcod, usercod). Setters flag the field in changedFlags and
 * mark the model modified; the assign methods only store the value.
 */
public class DataId extends ObservableModel implements Cloneable, Serializable {

        private String depCod = null;
        private String userCod = null;

        /**
         * Index 0 tracks depCod and index 1 tracks userCod. The array is package-private so
         * SerialRecord.setDataId can raise both flags directly.
         */
        boolean[] changedFlags = { false, false};

        public DataId() {
                super();
        }

        public DataId(String depCod, String userCod) {
                super();
                assignDepCod(depCod);
                assignUserCod(userCod);
        }

        /**
         * enabled and changeSupport come from ObservableModel. When enabled is false the value is
         * stored without an event. Neither branch touches changedFlags or the modified state.
         */
        void assignDepCod(String newValue) {
                if (enabled) {
                        String oldValue = depCod;
                        this.depCod = newValue;
                        changeSupport.firePropertyChange("depcod", oldValue, newValue);
                } else {
                        this.depCod = newValue;
                }
        }

        void assignUserCod(String newValue) {
                if (enabled) {
                        String oldValue = userCod;
                        this.userCod = newValue;
                        changeSupport.firePropertyChange("usercod", oldValue, newValue);
                } else {
                        this.userCod = newValue;
                }
        }

        /**
         * The copy starts from the no-arg constructor and gets its fields written directly, so
         * both changedFlags are false and no event fires.
         */
        public Object clone() {
                DataId dataId = new DataId();
                dataId.depCod = this.depCod;
                dataId.userCod = this.userCod;
                return dataId;
        }

        /**
         * Compares both codes by value, and two nulls count as equal.
         */
        public boolean equals(Object other) {
                if (!(other instanceof DataId)) {
                        return false;
                }
                DataId that = (DataId) other;
                // The reference test covers both-null and shared strings; null and content are
                // checked only when the references differ. Example: (null,"A") equals (null,"A"),
                // but ("01",null) does not equal ("01","X").
                if (this.depCod != that.depCod) {
                        if (this.depCod == null || that.depCod == null) {
                                return false;
                        }
                        if (!this.depCod.equals(that.depCod)) {
                                return false;
                        }
                }
                if (this.userCod != that.userCod) {
                        if (this.userCod == null || that.userCod == null) {
                                return false;
                        }
                        if (!this.userCod.equals(that.userCod)) {
                                return false;
                        }
                }
                return true;
        }

        public int hashCode() {
                // Hashes the same two fields equals compares, so equal keys always get equal
                // hashes.
                return java.util.Objects.hash(depCod, userCod);
        }

        public Object[] getValues() {
                return new Object[] { getDepCod(), getUserCod()};
        }

        public String[] getNames() {
                return new String[] { getDepCod(), getUserCod()};
        }

        public String getDepCod() {
                return depCod;
        }

        public String getUserCod() {
                return userCod;
        }

        public boolean isDepCodIgnored() {
                return false;
        }

        public boolean isUserCodIgnored() {
                return false;
        }

        /**
         * The flag is raised and the value stored before setModified(true), so listeners see a
         * dirty key when the event arrives.
         */
        public void setDepCod(String newValue) {
                String oldValue = this.depCod;
                changedFlags[0] = true;
                this.depCod = newValue;
                setModified(true);

                changeSupport.firePropertyChange("depcod", oldValue, newValue);
        }

        public void setModified(boolean modified) {
                // Only a clean state resets the flags; setModified(true) leaves them as they are,
                // so changes add up until the next reset.
                if (!modified) {
                        for (int i = 0; i < changedFlags.length; i += 1) {
                                changedFlags[i] = false;
                        }
                }
                super.setModified(modified);

        }

        public void setUserCod(String newValue) {
                String oldValue = this.userCod;
                changedFlags[1] = true;
                this.userCod = newValue;
                setModified(true);

                changeSupport.firePropertyChange("usercod", oldValue, newValue);
        }

        public String toString() {
                return formatValue(".");
        }

        /**
         * String.valueOf turns null into "null". Example: depCod "01", userCod null and sep "."
         * give "01.null".
         */
        public String formatValue(String sep) {
                return new String(String.valueOf(String.valueOf(String.valueOf(this.getDepCod()).concat(String.valueOf(sep))).concat(String.valueOf(this.getUserCod()))));
        }
}
