package td;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key object of a row of the <CODE>TPERSON</CODE> table, made of the
 * columns <CODE>NAME</CODE> and <CODE>FIRSTNAME</CODE>.
 */
public class PersonName
	extends ObservableModel
	implements Cloneable, Serializable {
	private String name = null;
	private String firstName = null;
	/**
	 * Flags of the key fields set since the modification state was
	 * last reset: index 0 for the name, index 1 for the first name.
	 */
	boolean[] modifiedFlags = { false, false };

	/**
	 * Creates a instance of the model object <code>PersonName</code> 
	 */
	public PersonName() {
	}
	/**
	 * This uses the internal setters, so a key built this way sets no modified flags and is not
	 * marked modified.
	 */
	public PersonName(String newName, String newFirstName) {
		setNameInternal(newName);
		setFirstNameInternal(newFirstName);
	}
	void setFirstNameInternal(String newFirstName) {
		// Change events are sent only while notifications are enabled; otherwise the field is just
		// assigned.
		if (enabled) {
			String oldFirstName = firstName;
			firstName = newFirstName;
			changeSupport.firePropertyChange("firstname", oldFirstName, newFirstName);
		} else {
			firstName = newFirstName;
		}
	}
	void setNameInternal(String newName) {
		if (enabled) {
			String oldName = name;
			name = newName;
			changeSupport.firePropertyChange("name", oldName, newName);
		} else {
			name = newName;
		}
	}
	/**
	 * Returns a new <code>PersonName</code> holding the same name and first name.
	 */
	public Object clone() {
		// Only the two values are copied; the modified flags of the clone start as false.
		PersonName v = new PersonName();
		v.name = this.name;
		v.firstName = this.firstName;
		return v;
	}
	/**
	 * Tests whether the specified object is equal to this object.<p>
	 *
	 * The specified object is equal to this object if it is a
	 * <code>PersonName</code> whose name and first name are each either
	 * both <code>null</code> or equal to the ones of this object.
	 *
	 * @param obj the object to check for equality with this object.
	 * @return <code>true</code> if the specified object is equal to this object.
	 */

	public boolean equals(Object obj) {
		if (!(obj instanceof PersonName))
			return false;
		PersonName p = (PersonName) obj;
		// A reference check comes first, so two nulls, or the same string object, count as equal
		// without calling equals.
		if (this.name != p.name) {
			// we need the inverse of null comparisons
			if (this.name == null || p.name == null)
				return false;

			if (!this.name.equals(p.name))
				return false;
		}

		if (this.firstName != p.firstName) {
			// we need the inverse of null comparisons
			if (this.firstName == null || p.firstName == null)
				return false;

			if (!this.firstName.equals(p.firstName))
				return false;
		}

		return true;
	}

	public int hashCode() {
		return java.util.Objects.hash(name, firstName);
	}
	/**
	 * This lists all of the values that make up the primary key for this item.
	 *
	 * @return <code>Object</code> array holding the name and the first name.
	 */
	public Object[] getValues() {
		return new Object[] { getName(), getFirstName()};
	}
	/**
	 * This lists the values that make up the primary key for this item as strings.
	 *
	 * @return String array holding the name and the first name.
	 */
	public String[] getNames() {
		return new String[] { getName(), getFirstName()};
	}
	/**
	 * Returns the first name.
	 */
	public String getFirstName() {
		return firstName;
	}
	/**
	 * Returns the name.
	 */
	public String getName() {
		return name;
	}

    /**
     * This always returns false; the modified state is tracked through setModified instead.
     */
    public boolean isDirty() {
        return false;
    }
    public boolean isReadOnly() {
        return false;
    }

	/**
	 * sets the field firstName.
	 *
	 * @param newFirstName the new value
	 */
	public void setFirstName(String newFirstName) {
		String oldFirstName = firstName;
		// The flag is set even when the new value equals the old one, so the column is still
		// written by the next positioned update.
		modifiedFlags[1] = true;
		firstName = newFirstName;
		setModified(true);
		changeSupport.firePropertyChange("firstname", oldFirstName, newFirstName);

	}
	/**
	 * sets the flag <code>isModified</code> to the passed value
	 *
	 * @param b  <CODE>true</CODE>, if row is modified, <CODE>false</CODE> otherwise
	 */
	public void setModified(boolean b) {
		// Clearing resets every key flag; setting true leaves the flags as they are.
		if (!b) {
			for (int i = 0; i < modifiedFlags.length; i++)
				// set every flag to false
				modifiedFlags[i] = false;
		}
		super.setModified(b);
	}
	/**
	 * sets the field name.
	 *
	 * @param newName the new value
	 */
	public void setName(String newName) {
		String oldName = name;
		modifiedFlags[0] = true;
		name = newName;
		setModified(true);
		changeSupport.firePropertyChange("name", oldName, newName);

	}
	/**
	 * Returns the name and the first name, separated by a dot.
	 * 
	 * @return <CODE>String</CODE> containing the key values of this bean.
	 */
	public String toString() {
		return formatValue(".");
	}
	/**
	 * builds a string with the name and the first name, delimited by the specified token
	 *
	 * @return <CODE>String</CODE> with formatted values
	 */
	public String formatValue(String delimiterToken) {
		// A null part is written as the text "null", for example "Smith.null".
		return new String(getName() + delimiterToken + getFirstName());

	}
}
