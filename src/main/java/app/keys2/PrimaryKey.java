/*
 * Single-string key model that reports changes through the inherited property-change support.
 * setPrimaryKey fires a "primkey" event only while the inherited enabled flag is set.
 * setPrimaryKeyDirty always records the change in changedFlags, marks the model modified and fires
 * the event. setModified(false) clears those flags.
 */
package app.keys2;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel implements Cloneable, Serializable {

	private String primaryKey = null;

	/**
	 * Holds one flag per key field; index 0 is the primary key.
	 */
	boolean[] changedFlags = { false };

	/**
	 * Constructor for PrimaryKey.
	 */
	public PrimaryKey() {
		super();
	}

	/**
	 * Constructor for PrimaryKey.
	 */

	public PrimaryKey(String paramString) {

		setPrimaryKey(paramString);

	}

	void setPrimaryKey(String paramString) {
		if (enabled) {
			String val = this.primaryKey;
			this.primaryKey = paramString;

			changeSupport.firePropertyChange("primkey", val, this.primaryKey);
		} else {
			this.primaryKey = paramString;

		}
	}

	/**
	 * Copies only the key value; the copy comes from the no-arg constructor, so its change flags
	 * start false.
	 */
	public Object clone() {
		PrimaryKey obj = new PrimaryKey();
		obj.primaryKey = this.primaryKey;
		return obj;

	}

	public boolean equals(Object paramObject) {
		if (!(paramObject instanceof PrimaryKey)) {
			return false;
		}

		PrimaryKey primarykey = (PrimaryKey) paramObject;
		// Identical references, including both null, count as equal, and a null against a non-null
		// is unequal, which matches hashCode returning 0 for null.
		if (primaryKey != primarykey.primaryKey) {
			if (primaryKey == null || primarykey.primaryKey == null) {
				return false;
			}

			if (!primaryKey.equals(primarykey.primaryKey)) {
				return false;
			}
		}

		return true;
	}

	public int hashCode() {
		return primaryKey == null ? 0 : primaryKey.hashCode();
	}

	public Object[] getValues() {

		return new Object[] { getPrimaryKey()};

	}

	public String[] getNames() {

		return new String[] { getPrimaryKey() };

	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public boolean isKeyless() {
		return false;
	}

	public void setModified(boolean paramBoolean) {

		if (!paramBoolean) {

			for (int i = 0; i < changedFlags.length; i++) {
				changedFlags[i] = false;
			}
		}

		super.setModified(paramBoolean);

	}

	public void setPrimaryKeyDirty(String paramString) {
		String val = this.primaryKey;
		changedFlags[0] = true;
		this.primaryKey = paramString;

		setModified(true);

		changeSupport.firePropertyChange("primkey", val, this.primaryKey);
	}

	/**
	 * With a single field the separator is unused, so a null key prints as "null".
	 */
	public String toString() {
		return formatValue(".");
	}

	public String formatValue(String paramString) {
		return String.valueOf(getPrimaryKey());
	}

}
