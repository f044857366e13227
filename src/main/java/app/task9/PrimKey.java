/*
 * Holds one string key value and reports changes to it as "primkey" property events through the
 * inherited change support. Equality and hash code compare the key text. A one-slot change flag
 * records whether updatePrimKey altered the key, and setModified(false) clears that flag again.
 */
package app.task9;

import java.io.Serializable;

import app.db.ObservableModel;

public class PrimKey extends ObservableModel implements Cloneable, Serializable {
	private String primKey = null;

	/**
	 * Kept as an array so it can be passed to the positioned-update SQL builder next to the
	 * record's per-column flags, where slot 0 decides whether the key column is written.
	 */
	boolean[] primKeyChanged = { false };

	public PrimKey() {}

	public PrimKey(String primKey) {
		setPrimKey(primKey);
	}

	/**
	 * The event is fired only while enabled. Either way the key is replaced without setting
	 * primKeyChanged or the modified state, unlike updatePrimKey.
	 */
	void setPrimKey(String primKey) {
		if (enabled) {
			String oldValue = this.primKey;
			this.primKey = primKey;
			changeSupport.firePropertyChange("primkey", oldValue, primKey);
		} else {
			this.primKey = primKey;
		}
	}

	/**
	 * The clone gets only the key value. It starts with its own cleared change flag.
	 */
	public Object clone() {
		PrimKey theClone = new PrimKey();
		theClone.primKey = this.primKey;
		return theClone;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof PrimKey)) return false;

		PrimKey theObj = (PrimKey) obj;
		// Two null keys count as equal. A null key and a non-null key differ. Otherwise
		// String.equals decides, so "A1" equals another "A1".
		if (primKey != theObj.primKey) {
			if (primKey == null || theObj.primKey == null) {
				return false;
			} else {
				if (!primKey.equals(theObj.primKey)) {
					return false;
				}
			}
		}
		return true;
	}

	public int hashCode() {
		return primKey == null ? 0 : primKey.hashCode();
	}

	public Object[] getValues() {
		return new Object[] { getPrimKey() };
	}

	public String[] getNames() {
		return new String[] { getPrimKey() };
	}

	public String getPrimKey() {
		return primKey;
	}

	public boolean isNullable() {
		return false;
	}

	public void setModified(boolean flag) {
		if (!flag)
			for (int i = 0; i < primKeyChanged.length; i++)
				primKeyChanged[i] = false;
		super.setModified(flag);
	}

	/**
	 * The flag is set before setModified(true), and only setModified(false) clears it. The event
	 * is fired whether or not events are enabled.
	 */
	public void updatePrimKey(String primkey) {
		String oldValue = primKey;
		primKeyChanged[0] = true;
		primKey = primkey;
		setModified(true);
		changeSupport.firePropertyChange("primkey", oldValue, primkey);
	}

	public String toString() {
		return formatValue(".");
	}

	public String formatValue(String separator) {
		return new String(getPrimKey());
	}
}
