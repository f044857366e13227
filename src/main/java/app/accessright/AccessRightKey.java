package app.accessright;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * The Primary Key class for ACCESRIGHT is used to identify tuples in the ACCESRIGHT table in the database.
 * This class holds the three key columns:<br>
 *  - private String elemkey
 *  - private String name
 *  - private String firstname
 *  <p>
 */
public class AccessRightKey extends ObservableModel implements Cloneable, Serializable {

	/**
	 * The elemkey column value.
	 */
	private String elemkey = null;
	/**
	 * The name column value.
	 */
	private String name = null;
	/**
	 * The firstname column value.
	 */
	private String firstname = null;

	/**
	 * Local change status flags for the key column values.
	 */
	boolean changed[]  = {
		false,
		false,
		false
	};

	/**
	 * Default constructor for the Key.
	 */
	public AccessRightKey()
	{
	}

	/**
	 * Creates a key for this class, using the key-values specified as constructor-arguments.
	 * 
	 * @param newElemkey a field containing alphanumeric data, 10 characters long.
	 * @param newName a field containing alphanumeric data, 40 characters long.
	 * @param newFirstname a field containing alphanumeric data, 30 characters long.
	 */
	public AccessRightKey(String newElemkey, String newName, String newFirstname)
	{
		// Uses the update methods, so a freshly built key has no changed flags and is not marked
		// modified.
		updateElemkey(newElemkey);
		updateName(newName);
		updateFirstname(newFirstname);
	}

	/**
	 * Update the elemkey field without marking it as changed.
	 * A change-event is raised only when events are enabled.
	 * 
	 * @param newValue a field containing alphanumeric data, 10 characters long.
	 */
	void updateElemkey(String newValue) {
		// With events disabled the field is assigned silently.
		if (enabled) {
			String oldValue = this.elemkey;
			this.elemkey = newValue;
			changeSupport.firePropertyChange("elemkey", oldValue, newValue);
		}
		else this.elemkey = newValue;
	}
	/**
	 * Update the firstname field without marking it as changed.
	 * A change-event is raised only when events are enabled.
	 * 
	 * @param newValue a field containing alphanumeric data, 30 characters long.
	 */
	void updateFirstname(String newValue) {
		if (enabled) {
			String oldValue = this.firstname;
			this.firstname = newValue;
			changeSupport.firePropertyChange("firstname", oldValue, newValue);
		}
		else this.firstname = newValue;
	}
	/**
	 * Update the name field without marking it as changed.
	 * A change-event is raised only when events are enabled.
	 * 
	 * @param newValue a field containing alphanumeric data, 40 characters long.
	 */
	void updateName(String newValue) {
		if (enabled) {
			String oldValue = this.name;
			this.name = newValue;
			changeSupport.firePropertyChange("name", oldValue, newValue);
		}
		else this.name = newValue;
	}
	/**
	 * Creates a copy of the RowKey instance.
	 */
	public Object clone() {
		// Only the three values are copied. The copy starts with all change flags false.
		AccessRightKey x = new AccessRightKey();
		x.elemkey = this.elemkey;
		x.name = this.name;
		x.firstname = this.firstname;
		return x;
	}
	/**
	 * Compares this object with another object of the same class.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof AccessRightKey)) return false;
		else {
			AccessRightKey x = (AccessRightKey) obj;
			// The reference check handles the same instance and two nulls (which count as equal).
			// A single null makes the keys unequal.
			if (this.elemkey != x.elemkey) {
				if (this.elemkey == null || x.elemkey == null) return false;
				if (!this.elemkey.equals(x.elemkey)) return false;
			}
			if (this.name != x.name) {
				if (this.name == null || x.name == null) return false;
				if (!this.name.equals(x.name)) return false;
			}
			if (this.firstname != x.firstname) {
				if (this.firstname == null || x.firstname == null) return false;
				if (!this.firstname.equals(x.firstname)) return false;
			}
			return true;
		}
	}
	/**
	 * Returns a hash code consistent with equals.
	 */
	public int hashCode() {
		// Hashes the same three fields equals compares, so equal keys hash equally. Null values
		// are allowed.
		return java.util.Objects.hash(elemkey, name, firstname);
	}
	/**
	 * Returns an array with the values of the primary key columns
	 * @return  an array with objects of a suitable wrapper class for this field
	 */
	public Object[] getValues()
	{
		// Same order as the key columns: elemkey, name, firstname.
		return new Object[] {
			getElemkey(),
			getName(),
			getFirstname()
		};
	}
	/**
	 * Returns an array with the values of the primary key columns as Strings.
	 *
	 * @return  an array with the key values
	 */
	public String[] getNames()
	{
		return new String[] {
			getElemkey(),
			getName(),
			getFirstname()
		};
	}
	/**
	 * Gets the value of the elemkey attribute of the current AccessRight instance.
	 *
	 * This field is part of the Primary Key of the record, identifying an ACCESRIGHT tuple in the
	 * database. As such, this field is mandatory (not null) for the database.
	 *
	 * The length of the field-value is limited to 10 characters for the database representation.
	 *
	 * @return  a field of class String.
	 */
	public String getElemkey() { 
		return this.elemkey;
	}
	/**
	 * Gets the value of the firstname attribute of the current AccessRight instance.
	 *
	 * This field is part of the Primary Key of the record, identifying an ACCESRIGHT tuple in the
	 * database. As such, this field is mandatory (not null) for the database.
	 *
	 * The length of the field-value is limited to 30 characters for the database representation.
	 *
	 * @return  a field of class String.
	 */
	public String getFirstname() { 
		return this.firstname;
	}
	/**
	 * Gets the value of the name attribute of the current AccessRight instance.
	 *
	 * This field is part of the Primary Key of the record, identifying an ACCESRIGHT tuple in the
	 * database. As such, this field is mandatory (not null) for the database.
	 *
	 * The length of the field-value is limited to 40 characters for the database representation.
	 *
	 * @return  a field of class String.
	 */
	public String getName() { 
		return this.name;
	}
	/** 
	 * Method returns <code>false</code>
	 */
	public boolean isReadOnly() {
		return false;
	}
	/** 
	 * Method returns <code>false</code>
	 */
	public boolean isSortable() {
		return false;
	}
	/** 
	 * Method returns <code>false</code>
	 */
	public boolean isSearchable() {
		return false;
	}
	/**
	 * Assign the specified value to the elemkey field of the current AccessRight instance.
	 * A change-event will be raised, containing:<br>
	 * - propertyName:  the identifying name of the property, "elemkey" in this case<br>
	 * - oldValue: the current value of the property<br>
	 * - newValue: the new value of the property<br>
	 *
	 * @param newValue the new value for this field.
	 */
	public void setElemkey(String newValue) {
		String oldValue = this.elemkey;
		// Flag indices: 0 elemkey, 1 name, 2 firstname. The cursor reads them in this order when
		// binding update parameters.
		changed[0] = true;
		this.elemkey = newValue;
		setModified(true);
		changeSupport.firePropertyChange("elemkey", oldValue, newValue);
	}
	/**
	 * Assign the specified value to the firstname field of the current AccessRight instance.
	 * A change-event will be raised, containing:<br>
	 * - propertyName:  the identifying name of the property, "firstname" in this case<br>
	 * - oldValue: the current value of the property<br>
	 * - newValue: the new value of the property<br>
	 *
	 * @param newValue the new value for this field.
	 */
	public void setFirstname(String newValue) {
		String oldValue = this.firstname;
		changed[2] = true;
		this.firstname = newValue;
		setModified(true);
		changeSupport.firePropertyChange("firstname", oldValue, newValue);
	}
	/**
	 * Resets the change flags of the key fields when modified is false.
	 */
	public void setModified(boolean modified) {
		// Only false clears the flags; setModified(true) leaves them as they are.
		if (!modified) for (int i = 0; i < changed.length; i++) changed[i] = false;
		super.setModified(modified);
	}
	/**
	 * Assign the specified value to the name field of the current AccessRight instance.
	 * A change-event will be raised, containing:<br>
	 * - propertyName:  the identifying name of the property, "name" in this case<br>
	 * - oldValue: the current value of the property<br>
	 * - newValue: the new value of the property<br>
	 *
	 * @param newValue the new value for this field.
	 */
	public void setName(String newValue) {
		String oldValue = this.name;
		changed[1] = true;
		this.name = newValue;
		setModified(true);
		changeSupport.firePropertyChange("name", oldValue, newValue);
	}
	/**
	 * Returns the key-values separated by dots.
	 */
	public String toString() {
		return formatValue(".");
	}
	/**
	 * This method returns a formatted String containing all the values for this key-object.
	 * The String returned by this method will contain the values for the fields in the
	 * order elemkey, name, firstname, separated by the seperator-String.
	 * 
	 * @param seperator a String that will be used to separate the values in the key-String.
	 */
	public String formatValue(String seperator)
	{
		// Null values print as "null". For example, "K1", "Smith" and null with "." give
		// "K1.Smith.null". The separator is not escaped inside the values.
		return new String(getElemkey() + seperator +  getName() + seperator +  getFirstname());
	}
}
