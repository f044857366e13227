package app.telem3;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Single-column key model for the primkey value; change events are sent through the inherited
 * changeSupport.
 */
public class PrimKeyColumn extends ObservableModel implements Cloneable, Serializable {
	private String primKey = null;
	/**
	 * One modification flag per key column, so this always has length 1; setModified clears it.
	 */
	boolean[] primKeyModified = new boolean[1];

	public PrimKeyColumn() {
	}

	public PrimKeyColumn(String pk) {
		storePrimKey(pk);
	}

	/**
	 * Sets the value without marking the column modified, and fires an event only while the base
	 * model is enabled.
	 */
	void storePrimKey(String pk) {
		if (enabled) {
			String old = primKey;
			primKey = pk;
			changeSupport.firePropertyChange(
			    "primkey",
			    old,
			    pk);
		}
		else {
			primKey = pk;
		}
	}

	/**
	 * Only the key value is copied; the modification flags and listeners start fresh in the copy.
	 */
	public Object clone() {
		PrimKeyColumn m = new PrimKeyColumn();
		m.primKey = primKey;
		return m;
	}

	public boolean equals(Object o) {
		if (!(o instanceof PrimKeyColumn)) {
			return false;
		}

		PrimKeyColumn pkm = (PrimKeyColumn)o;

		// Two null keys count as equal; a null key and a non-null key do not.
		if (primKey != pkm.primKey) {
			if ((primKey == null) || (pkm.primKey == null)) {
				return false;
			}

			if (!primKey.equals(pkm.primKey)) {
				return false;
			}
		}

		return true;
	}

	public int hashCode() {
		return primKey == null ? 0 : primKey.hashCode();
	}

	public Object[] getValues() {
		return new Object[] {
				getPrimKey() };
	}

	public String[] getNames() {
		return new String[] {
				getPrimKey() };
	}

	/**
	 * Get 'primkey' column value.
	 *
	 * @return 'primkey' value.
	 */
	public String getPrimKey() {
		return primKey;
	}

	/**
	 * Always returns <code>false</code>.
	 * To check if the column value is null use <code>getPrimKey() == null</code>.
	 *
	 * @return <code>false</code>.
	 *
	 */
	public boolean isNullable() {
		return false;
	}

	/**
	 * Resets the primkey modification flags if <code>value</code> is
	 * <code>false</code>, then applies the base implementation.
	 *
	 * @param value modification flags state.
	 *
	 */
	public void setModified(boolean value) {
		if (!value) {
			for (int count = 0; count < primKeyModified.length; count++) {
				primKeyModified[count] = false;
			}
		}

		super.setModified(value);
	}

	/**
	 * Stores new value to the column.
	 *
	 * @param pk new column value.
	 *
	 */
	public void setPrimKey(String pk) {
		// The modification flag is set before the event fires, so listeners already see the column
		// as modified.
		String old = primKey;
		primKeyModified[0] = true;
		primKey = pk;
		setModified(true);
		changeSupport.firePropertyChange("primkey", old, pk);
	}

	/**
	 * Returns the value of the <code>primkey</code> column.
	 *
	 * @return primkey value.
	 *
	 */
	public String toString() {
		return formatValue(".");
	}

	/**
	 * Returns a copy of the <code>primkey</code> column value.
	 *
	 * @param separator column separator; not used for the single column.
	 *
	 * @return primkey value.
	 *
	 */
	public String formatValue(String separator) {
		// A null key gives "null".
		return String.valueOf(getPrimKey());
	}
}
