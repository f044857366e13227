package app.task8;

import app.db.ObservableModel;

import java.io.Serializable;

public class TaskKey extends ObservableModel implements Cloneable, Serializable {
	private String primKey = null;

	/**
	 * One flag per key column; this key has only primkey.
	 */
	boolean[] changed = { false };

	/**
	 * Default constructor for the primary key fields of the table Task.
	 */
	public TaskKey() {
	}

	/**
	 * Constructor for the primary key fields of the table Task.
	 * 
	 * @param primKey
	 */
	public TaskKey(String primKey) {
		setKey(primKey);
	}

	/*
	 * a setkey in case it is accessed/wrappered
	 * 
	 */
	void setKey(String primKey) {
		// check for enabled to protect/fire only if hooked onto
		if (enabled) {
			// Fires a change event only while enabled; otherwise the value is set quietly and the
			// changed flag is left alone.
			String old = this.primKey;
			this.primKey = primKey;
			changeSupport.firePropertyChange("primkey", old, this.primKey);
		} else // otherwise just set and forget
			this.primKey = primKey;
	}

	/**
	 * Clone a key object.
	 * 
	 * @return A new key object of the same type with equal primary keys.
	 */
	public Object clone() {
		// Copies only the key value; changed flags and listeners are not copied.
		TaskKey copy = new TaskKey();
		copy.primKey = this.primKey;
		return copy;
	}

	/**
	 * Compare this key object's primary key with another.
	 * 
	 * @param object
	 *            Must have the same class as this key.
	 * @return true if the primary keys are equal.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof TaskKey))
			return false;

		TaskKey other = (TaskKey) object;

		// Two null keys are equal, which matches hashCode returning 0 for null.
		if (this.primKey != other.primKey)
			if (this.primKey == null || other.primKey == null)
				return false;
			else if (!this.primKey.equals(other.primKey))
				return false;

		return true;
	}

	public int hashCode() {
		return primKey == null ? 0 : primKey.hashCode();
	}

	/**
	 * Return this key object's primary key field values as an array.
	 * 
	 * @return Containing the key field value objects.
	 */
	public Object[] getValues() {
		return new Object[] { getPrimKey() };
	}

	/**
	 * Return this key object's primary key field value as a string array.
	 * 
	 * @return Containing the primkey value.
	 */
	public String[] getNames() {
		return new String[] { getPrimKey() };
	}

	public String getPrimKey() {
		return primKey;
	}

	public boolean isKeyGenerated() {
		return false;
	}

	public void setModified(boolean m) {
		// Only clearing resets the per-column flags; setting true leaves them as they are.
		if (m == false)
			for (int i = 0; i < changed.length; i++)
				changed[i] = m;
		super.setModified(m);
	}

	public void setPrimKey(String value) {
		String old = primKey;
		// Unlike setKey, this always marks the column changed and fires, whatever the enabled
		// state.
		changed[0] = true;
		primKey = value;
		setModified(true);
		changeSupport.firePropertyChange("primkey", old, primKey);
	}

	public String toString() {
		return formatValue(".");
	}

	/**
	 * The delimiter is unused because there is a single key column.
	 */
	public String formatValue(String delimiter) {
		return String.valueOf(getPrimKey());
	}
}
