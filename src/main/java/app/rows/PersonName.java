package app.rows;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Data object for nested objects. <br>
 * Fires property changes for <code>name</code> and <code>firstname</code>.
 * @see DataRow#getPersonName()
 */
public class PersonName extends ObservableModel implements Cloneable, Serializable  {

	private String name = null;
	private String firstname = null;

	public PersonName() {
	}

	/**
	 * Constructor arguments: [name, firstname]
	 */
	public PersonName(String name, String firstname) {
		setNameRaw(name);
		setFirstnameRaw(firstname);
	}

	void setFirstnameRaw(String value) {
		// When change events are enabled the raw setter still fires them but, unlike setFirstname,
		// does not set modified flags.
		if (enabled) {
			String old = this.firstname;
			this.firstname = value;
			changeSupport.firePropertyChange("firstname", old, value);
		}
		else
			this.firstname = value;
	}

	void setNameRaw(String value) {
		if (enabled) {
			String old = this.name;
			this.name = value;
			changeSupport.firePropertyChange("name", old, value);
		}
		else
			this.name = value;
	}

	@Override
	public Object clone() {
		// Copies only the two values; modified flags and listeners are not carried over.
		PersonName object = new PersonName();
		object.name = this.name;
		object.firstname = this.firstname;
		return object;
	}

	@Override
	public boolean equals(Object obj) {
		if(!( obj instanceof PersonName))
			return false;
		PersonName o = (PersonName)obj;
		// Null-aware comparison: two nulls are equal, one null is not, otherwise String.equals.
		if (name != o.name)
			if (name == null || o.name ==null)
				return false;
			else if (!name.equals(o.name))
				return false;
		if (firstname != o.firstname)
			if (firstname == null || o.firstname ==null)
				return false;
			else if (!firstname.equals(o.firstname))
				return false;
		return true;
	}

	public int hashCode() {
		return java.util.Objects.hash(name, firstname);
	}
	
	
	/**
	 * Returns all values as Object-array
	 */ 
	public Object[] getValues() {
		return new Object[]{getName(),getFirstname()};
	}
	
		
	/**
	 * Returns all values as String-array
	 */ 
	public String[] getNames() {
		return new String[]{getName(),getFirstname()};
	}
	
	/**
	 * Returns the value of FIRSTNAME
	 * 
	 * @return  the value of FIRSTNAME
	 * @see  <code>{@link #firstname}</code>
	 */
	public String getFirstname() {
		return firstname;
	}

	/**
	 * Returns the value of NAME
	 * 
	 * @return  the value of NAME
	 * @see  <code>{@link #name}</code>
	 */
	public String getName() {
		return name;
	}

	/**
	 * Modified flags for name and firstname.
	 */
	boolean[] modified5 = {false, false};

	/**
	 * Ignored, is always <code>false</code> here.
	 * @return <code>false</code>
	 */
	public boolean isNew() {
		return false;
	}

	/**
	 * Ignored, is always <code>false</code> here.
	 * @return <code>false</code>
	 */
	public boolean isDeleted() {
		return false;
	}

	/**
	 * Sets the value of FIRSTNAME
	 * 
	 * @param value  the new value for FIRSTNAME
	 * @see  <code>{@link #firstname}</code>
	 */
	public void setFirstname(String value) {
		String old = this.firstname;
		// Flag is set before the value changes and the event fires, so listeners see the row
		// already modified.
		modified5[1] = true;
		this.firstname = value;
		setModified(true);
		changeSupport.firePropertyChange("firstname", old, value);
	}

	/**
	 * Sets the modified flag; clearing it also clears the per-column flags.
	 *
	 * @param value  the new modified state
	 */
	public void setModified(boolean value) {
		// Clearing resets both per-column flags; setting true leaves them as they are.
		if(!value) 
			for (int i=0; i<modified5.length; i++) 
				modified5[i] = false;
		super.setModified(value);
	}

	public void setName(String value) {
		String old = this.name;
		modified5[0] = true;
		this.name = value;
		setModified(true);
		changeSupport.firePropertyChange("name", old, value);
	}

	public String toString() {
		return formatValue(".");
	}

	public String formatValue(String separator) {
		// Nulls print as "null", e.g. name null and firstname Ann give "null.Ann".
		return new String(getName() + separator + getFirstname());
	}

	
}
