package app.author7;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * A wrapper for the key columns in table AUTHOR.
 */
public class AuthorKey extends ObservableModel implements Cloneable, Serializable
{
	/**
	 * Null until a constructor or setter assigns it. Each string is one of the four key columns.
	 */
	private String	 elemKey	 = null;
	private String	 	name 		= null;
	private String	 firstName	 = null;
	private String	 	type 		= null;

	/*package/friendly/ */boolean[] modified19 = {false,false,false,false};

	/** Instantiates a new key. Call setXX methods to populate. */
	public AuthorKey()
	{}

	/** Instantiates a new key. Initializes all fields. */
	public AuthorKey(String elemKey, String name, String firstName, String type)
	{
		setElemKeyInternal(elemKey);
		setNameInternal(name);
		setFirstNameInternal(firstName);
		setTypeInternal(type);
	}
	/**
	 * Fires "elemkey" only while change events are enabled. It never marks the key modified, so
	 * rows loaded this way are not seen as changed.
	 */
	void setElemKeyInternal(String elemKey)
	{
		if (!enabled) {
			this.elemKey = elemKey;
			return;
		}
		String oldvalue = this.elemKey;
		this.elemKey = elemKey;
		changeSupport.firePropertyChange("elemkey", oldvalue, this.elemKey);
	}
	void setFirstNameInternal(String firstName)
	{
		if (!enabled) {
			this.firstName = firstName;
			return;
		}
		String oldvalue = this.firstName;
		this.firstName = firstName;
		changeSupport.firePropertyChange("firstname", oldvalue, this.firstName);
	}
	void setNameInternal(String name)
	{
		if (!enabled) {
			this.name = name;
			return;
		}
		String oldvalue = this.name;
		this.name = name;
		changeSupport.firePropertyChange("name", oldvalue, this.name);
	}
	void setTypeInternal(String type)
	{
		if (!enabled) {
			this.type = type;
			return;
		}
		String oldvalue = this.type;
		this.type = type;
		// The event name is "typ", the column name, not the field name "type".
		changeSupport.firePropertyChange("typ", oldvalue, this.type);
	}
	/** Returns a clone of this column key. */
	public Object clone()
	{
		// Only the four values are copied. The copy starts with every modified flag false and has
		// its own listener support.
		AuthorKey copy = new AuthorKey();
		copy.elemKey	 = this.elemKey;
		copy.name 		= this.name;
		copy.firstName	 = this.firstName;
		copy.type 		= this.type;
		return copy;
	}
	/** Returns true if this key is equal to otherObject. */
	public boolean equals(Object otherObject)
	{
		if (!(otherObject instanceof AuthorKey)) return false;
		AuthorKey that = (AuthorKey)otherObject;
		if (this.elemKey != that.elemKey) {
			if (this.elemKey == null || that.elemKey == null) return false;
			// Two keys are equal only when all four columns match, and two null columns count as
			// equal. A null on one side only means unequal.
			if (!this.elemKey.equals(that.elemKey)) return false;
		}
		if (this.name != that.name) {
			if (this.name == null || that.name == null) return false;
			if (!this.name.equals(that.name)) return false;
		}
		if (this.firstName != that.firstName) {
			if (this.firstName == null || that.firstName == null) return false;
			if (!this.firstName.equals(that.firstName)) return false;
		}
		if (this.type != that.type) {
			if (this.type == null || that.type == null) return false;
			if (!this.type.equals(that.type)) return false;
		}
		return true;
	}
	public int hashCode()
	{
		return java.util.Objects.hash(elemKey, name, firstName, type);
	}
	/**
	 * Values come in key column order: elemKey, name, firstName, type.
	 */
	public Object[] getValues()
	{
		return new Object[] {getElemKey(),getName(),getFirstName(),getType()};
	}
	/** Returns the key column values as strings. */
	public String[] getNames()
	{
		return new String[] {getElemKey(),getName(),getFirstName(),getType()};
	}
	/** Returns the elemkey column value from this row buffer. */
	public String getElemKey()
	{
		return elemKey;

	}
	/** Returns the firstname column value from this row buffer. */
	public String getFirstName()
	{
		return firstName;

	}
	/** Returns the name column value from this row buffer. */
	public String getName()
	{
		return name;

	}
	/** Returns the typ column value from this row buffer. */
	public String getType()
	{
		return type;

	}
	public boolean isNullAllowed() {return false;}
	public boolean isAutoIncrement() {return false;}
	public boolean isDeleted() {return false;}
	public boolean isLoaded() {return false;}
	/** Sets the Elemkey column to the given value. */
public void setElemKey(String elemKey)
	{
		String oldvalue = this.elemKey;
		// The flag is set before the value is stored. The call to setModified(true) below leaves
		// all the flags in place.
		modified19[0] = true;
		this.elemKey = elemKey;
		setModified(true);
		changeSupport.firePropertyChange("elemkey", oldvalue, this.elemKey);
	}
	/** Sets the Firstname column to the given value. */
	public void setFirstName(String firstName)
	{
		String oldvalue = this.firstName;
		modified19[2] = true;
		this.firstName = firstName;
		setModified(true);
		changeSupport.firePropertyChange("firstname", oldvalue, this.firstName);
	}
	public void setModified(boolean newvalue)
	{
		// Passing false clears every per-column flag. Passing true leaves them unchanged.
		if (newvalue == false) for (int i = 0; i < modified19.length; i++) modified19[i] = false;
		super.setModified(newvalue);
	}
	/** Sets the Name column to the given value. */
	public void setName(String name)
	{
		String oldvalue = this.name;
		modified19[1] = true;
		this.name = name;
		setModified(true);
		changeSupport.firePropertyChange("name", oldvalue, this.name);
	}
	/** Sets the Typ column to the given value. */
	public void setType(String type)
	{
		String oldvalue = this.type;
		modified19[3] = true;
		this.type = type;
		setModified(true);
		changeSupport.firePropertyChange("typ", oldvalue, this.type);
	}
	/** Returns string representing row buffer. */
	public String toString()
	{
		return formatValue(".");
	}

	/** Returns string representing row buffer.
	 * The columns will be delimited by the given separator.
	 */
	public String formatValue(String separator)
	{
		// A null column appears as "null". For example, ("A1","Doe","Jo","P") with "." gives
		// "A1.Doe.Jo.P".
		return getElemKey()+separator+getName()+separator+getFirstName()+separator+getType();
	}
}
