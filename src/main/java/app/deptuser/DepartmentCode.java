package app.deptuser;

import app.db.ObservableModel;

/**
 * This record contains the department code referenced by a user.
 */
public class DepartmentCode extends ObservableModel implements Cloneable, java.io.Serializable {


	private String depcod = null;

	/**
	 * One flag per field, where index 0 stands for depcod. setDepcod sets it and
	 * setModified(false) clears it.
	 */
	boolean[] changed = new boolean[1];

	public DepartmentCode() {
	}

	public DepartmentCode(String depcod) {
		assignDepcod(depcod);
	}

	/**
	 * Unlike setDepcod, this never sets the changed flag or the modified state. It fires a change
	 * event only while events are enabled.
	 */
	void assignDepcod(String depcod) {
		String oldValue;

		if (enabled) {
			oldValue = this.depcod;
			this.depcod = depcod;
			changeSupport.firePropertyChange("depcod", oldValue, depcod);
		} else {
			this.depcod = depcod;
		}
	}

	/**
	 * Returns a copy of this object. The copy is completely separate from this object.
	 * @return the copied object
	 */
	public Object clone() {
		// Only the value is copied. The copy starts with its own flags and change support.
		DepartmentCode theCopy = new DepartmentCode();
		theCopy.depcod = this.depcod;
		return theCopy;
	}

	/**
	 * Determines whether another object is identical with this object.
	 * @param anotherObject the other object
	 * @return true if and only if the other object is identical with this object
	 */
	public boolean equals(Object anotherObject) {

		if (!(anotherObject instanceof DepartmentCode)) return false;
		DepartmentCode theOther = (DepartmentCode) anotherObject;

		// The identity test also covers two nulls, which count as equal. Exactly one null counts
		// as unequal.
		if (this.depcod != theOther.depcod) {
			if (this.depcod == null) return false;
			if (theOther.depcod == null) return false;
			if (!this.depcod.equals(theOther.depcod)) return false;
		}

		return true;
	}

	/**
	 * Hashes only depcod, so it agrees with equals.
	 */
	public int hashCode() {
		return java.util.Objects.hash(depcod);
	}

	/**
	 * Returns the field values of this object.
	 * @return the field values
	 */
	public Object[] getValues() {
		return new Object[] { getDepcod() };
	}

	/**
	 * Returns the field values of this object as strings.
	 * @return the field values as strings
	 */
	public String[] getNames() {
		return new String[] { getDepcod() };
	}

	/**
	 * Gets the depcod field.
	 * @return the depcod value
	 */
	public String getDepcod() {
		return depcod;
	}

	public boolean isNullable() {
		return false;
	}

	/**
	 * Sets the depcod field.
	 * @param fieldValue new field value for field depcod
	 */
	public void setDepcod(String fieldValue) {
		String oldValue = depcod;

		changed[0] = true;
		this.depcod = fieldValue;
		setModified(true);

		changeSupport.firePropertyChange("depcod", oldValue, fieldValue);
	}

	public void setModified(boolean modified) {
		// Clearing the modified state resets every per-field flag. Setting it to true leaves the
		// flags as they are.
		if (!modified) {
			for (int i = 0; i < changed.length; changed[i++] = false) {
				// no statement
			}
		}

		super.setModified(modified);
	}

	/**
	 * Returns this object as a string.
	 * @return the object as a string
	 */
	public String toString() {
		return formatValue(".");
	}

	public String formatValue(@SuppressWarnings("unused") String formatMask) {
		// A null code formats as an empty string, and the mask is ignored.
		return getDepcod() == null ? "" : new String(getDepcod());
	}

}
