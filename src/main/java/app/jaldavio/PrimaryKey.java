/*
 * Holds a single-column key as an observable model, following the same pattern with one field and
 * one dirty flag. The constructor and the package-private setter assign the value and fire a
 * primkey change only while the inherited enabled flag is set. updatePrimaryKey always fires,
 * marks the flag and sets the model modified.
 */
package app.jaldavio;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey
    extends ObservableModel
    implements Cloneable, Serializable {

    private String  primaryKey = null;

    boolean[]   dirtyFlags = new boolean[] {
            false
            };

    public PrimaryKey() {}


	public PrimaryKey(String key) {
		setPrimaryKey((key));
	}

    void setPrimaryKey(String newValue) {
        if (enabled) {
            String oldValue = this.primaryKey;
            this.primaryKey = newValue;
            changeSupport.firePropertyChange("primkey", oldValue, newValue);
        } else {
            this.primaryKey = newValue;
        }
    }

    public Object clone() {
        PrimaryKey result = new PrimaryKey();
        // Only the key value is copied; the copy's dirty flag starts false.
        result.primaryKey = primaryKey;
        return result;
    }

    /**
     * Nulls compare equal only to null.
     */
    public boolean equals(Object obj) {
        if ( !(obj instanceof PrimaryKey) ) {
            return false;
        }
        PrimaryKey foreign = (PrimaryKey)obj;
        if (primaryKey != foreign.primaryKey) {
            if (primaryKey == null  ||  foreign.primaryKey == null) {
                return false;
            }
            if ( !primaryKey.equals(foreign.primaryKey) ) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // Returns 0 for a null key, which matches equals, where null equals only null. Otherwise
        // it returns the string's own hash, so equal keys hash alike.
        return primaryKey == null ? 0 : primaryKey.hashCode();
    }

    public Object[] getValues() {
        return new Object[] {getPrimaryKey()};
    }

    public String[] getNames() {
        return new String[] {getPrimaryKey()};
    }

	public String getPrimaryKey() {
		return primaryKey; 
	}

	public boolean isTemporary() {return false;}


    public void setModified(boolean modified) {
        // Clearing resets the dirty flag; passing true leaves it set from earlier edits.
        if ( !modified ) {
            for (int i = 0; i < dirtyFlags.length; i++) {
                dirtyFlags[i] = false;
            }
        }
        super.setModified(modified);
    }

	// Update methods

	public void updatePrimaryKey(String primaryKey) {
		String oldVal = this.primaryKey;
		// The flag and the modified state are updated before the change event fires, so handlers
		// run with the edit already recorded.
		dirtyFlags[0] = true;
		this.primaryKey = primaryKey;
		setModified(true);

		changeSupport.firePropertyChange("primkey", oldVal, primaryKey);
		
	}


    public String toString() {
        return formatValue(".");
    }

    /**
     * The separator is ignored because there is a single column; a null key gives an empty
     * string.
     */
    public String formatValue(String sep) {
        return (getPrimaryKey() == null ? "" : new String(getPrimaryKey()));
    }

}
