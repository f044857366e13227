/*
 * Holds the single string key of a LicenseKey row as an observable model. setPrimaryKey fires a
 * primkey property change only while the inherited enabled flag is set. updatePrimaryKey always
 * fires the change, marks the key modified and sets modifiedFlags[0]. KeyTableCursor.updateFetched
 * reads that flag to decide whether to rewrite the key column, and setModified(false) clears it.
 */
package app.keytable;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel implements Cloneable, Serializable {
	private String primaryKey = null;
	/**
	 * One flag per key column; index 0 is the only key column.
	 */
	boolean modifiedFlags[] = new boolean[1];

	public PrimaryKey(String pk) {
		this.setPrimaryKey(pk);
	}
	public PrimaryKey(){}


	// establish primary key state.

	void setPrimaryKey(String pk) {
		if (enabled) {
			String oldValue = primaryKey;
			primaryKey = pk;
			changeSupport.firePropertyChange("primkey", oldValue, pk);
		}
		// if not enabled then direct assignment.
		else
			primaryKey = pk;
	}

	/**
	 * The copy takes only the key value, so its modifiedFlags start out all false.
	 */
	public Object clone() {
		PrimaryKey pk = new PrimaryKey();
		pk.primaryKey = this.primaryKey;
		return pk;
	}

	/**
	 * Null-safe comparison: two null keys are equal and a single null is not. hashCode returns 0
	 * for a null key to match.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof PrimaryKey)) {
			return false;
		}
		PrimaryKey theKey = (PrimaryKey) obj;
		if (primaryKey != theKey.primaryKey) {
			if (primaryKey == null || theKey.primaryKey == null)
				return false;
			if (!primaryKey.equals(theKey.primaryKey))
				return false;
		}
		return true;
	}

	public int hashCode() {
		return primaryKey == null ? 0 : primaryKey.hashCode();
	}

	// retrieve the primary key state
	public Object[] getValues() {
		return new Object[] { getPrimaryKey() };
	}

	public String[] getNames() {
		return new String[] { getPrimaryKey() };
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public boolean isReadOnly() {
		return false;
	}

	public void setModified(boolean state) {
		if (state == false)
			for (int i = 0; i < modifiedFlags.length; i++)
				modifiedFlags[i] = false;
		super.setModified(state);
	}

	public void updatePrimaryKey(String pk) {
		String oldValue = primaryKey;
		modifiedFlags[0] = true;
		primaryKey = pk;

		setModified(true);
		changeSupport.firePropertyChange("primkey", oldValue, pk);
	}

	public String toString() {
		return this.formatValue(".");
	}

	/**
	 * Returns an empty string when the key is null.
	 */
	public String formatValue(String delim) {
		StringBuffer stringbuffer = new StringBuffer(getPrimaryKey() == null ? "" : getPrimaryKey());

		return new String(stringbuffer);
	}
}
