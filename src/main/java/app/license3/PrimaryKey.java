/*
 * Holds the single primkey value that identifies a license key row. Equality and hashing go by
 * that value. primKeyChanged records a pending key change, which KeyCursor.updateFetched reads to
 * decide whether the positioned UPDATE sets primkey.
 */
package app.license3;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key class for license
 */
public class PrimaryKey extends ObservableModel implements Cloneable, Serializable {

	private String primKey = null;
	/**
	 * One flag, for primkey; it is set by updatePrimKey and cleared by setModified(false).
	 */
	boolean[] primKeyChanged = new boolean[] { false };

	public PrimaryKey() {
	}

	public PrimaryKey(String primKey) {
		setPrimKey(primKey);
	}

	/**
	 * Fires a change event only while enabled, and never marks the key changed for an update.
	 */
	void setPrimKey(String newValue) {
		if (enabled) {
			String oldValue = this.primKey;
			this.primKey = newValue;
			changeSupport.firePropertyChange("primkey", oldValue, newValue);
		} else
			this.primKey = newValue;
	}

	/**
	 * Copies only the value; the clone starts with fresh change flags.
	 */
	public Object clone() {
		PrimaryKey k = new PrimaryKey();
		k.primKey = this.primKey;
		return k;
	}

	public boolean equals(Object o) {
		if (!(o instanceof PrimaryKey))
			return false;
		PrimaryKey k = (PrimaryKey)o;
		// The reference check makes two null keys equal; a single null makes them unequal.
		if (this.primKey != k.primKey) {
			if (this.primKey == null || k.primKey == null)
				return false;
			if (!this.primKey.equals(k.primKey))
				return false;
		}
		return true;
	}

	public int hashCode() {
		return primKey == null ? 0 : primKey.hashCode();
	}

	public Object[] getValues() {
		Object o[] = new Object[1];
		o[0] = getPrimKey();
		return o;
	}

	public String[] getNames() {
		String s[] = new String[1];
		s[0] = getPrimKey();
		return s;
	}

	public String getPrimKey() {
		return primKey;
	}

	public boolean isSerial() {
		return false;
	}

	public void setModified(boolean modified) {
		if (!modified) {
			for (int i = 0; i < primKeyChanged.length; i++)
				primKeyChanged[i] = false;
		}
		super.setModified(modified);
	}

	/**
	 * Flags the key so the next positioned update sets primkey, marks the key modified, and then
	 * fires the event.
	 */
	public void updatePrimKey(String primKey) {
		String oldValue = this.primKey;
		this.primKeyChanged[0] = true;
		this.primKey = primKey;
		this.setModified(true);
		changeSupport.firePropertyChange("primkey", oldValue, primKey);
	}

	public String toString() {
		return formatValue(".");
	}

	public String formatValue(String separator) {
		return String.valueOf(getPrimKey());
	}

}
