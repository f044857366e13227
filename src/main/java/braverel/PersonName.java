/*
 * Three-field name model (name, first name, element key) built on ObservableModel's
 * property-change support. Each field has a package-private setter that fires an event only while
 * the inherited enabled flag is set. Each also has a public Dirty setter that marks its slot in
 * changedFlags, marks the model modified and always fires. Equality and hashing compare all three
 * fields by value, and formatValue joins them with a separator the caller chooses.
 */
package braverel;

import app.db.ObservableModel;

import java.io.Serializable;

public class PersonName extends ObservableModel implements Cloneable, Serializable {

	private String name = null;
	private String firstName = null;
	private String elemKey = null;

	/**
	 * The change flags are indexed 0 for name, 1 for first name and 2 for element key, matching
	 * the Dirty setters.
	 */
	boolean[] changedFlags = {false, false, false};
	
	public PersonName() {
		super();
	}

	/**
	 * Goes through the package-private setters, so events fire only if the inherited enabled flag
	 * is already set during construction.
	 */
	public PersonName(String name, String firstName, String elemKey) {
	
		setName(name);
		setFirstName(firstName);
		setElemKey(elemKey);
	}

	void setElemKey(String paramString) {
		if (enabled) {
			String val = this.elemKey;
			this.elemKey = paramString;
			changeSupport.firePropertyChange("elemkey", val, this.elemKey);
		} else {
			this.elemKey = paramString;
		}
	}

	void setFirstName(String paramString) {
		if (enabled) {
			String val = this.firstName;
			this.firstName = paramString;
			changeSupport.firePropertyChange("firstname", val, this.firstName);
		} else {
			this.firstName = paramString;
		}
	}

	void setName(String paramString) {
		if (enabled) {
			String val = this.name;
			this.name = paramString;
			changeSupport.firePropertyChange("name", val, this.name);
		} else {
			this.name = paramString;
		}
	}


/**
 * Copies the three values into a fresh instance, whose change flags start false.
 */
public Object clone() {

	PersonName obj = new PersonName();

	obj.name = this.name;
	obj.firstName = this.firstName;
	obj.elemKey = this.elemKey;
	return obj;
}
public boolean equals(Object paramObject) {
	if (!(paramObject instanceof PersonName)) {
		return false;
	}
	PersonName personname = (PersonName) paramObject;
	// For each field, the same reference (including both null) passes, one null fails, and
	// otherwise String.equals decides.
	if (name != personname.name) {
		if (name == null || personname.name == null) {
			return false;
		}
		if (!name.equals(personname.name)) {
			return false;
		}
	}
	if (firstName != personname.firstName) {
		if (firstName == null || personname.firstName == null) {
			return false;
		}
		if (!firstName.equals(personname.firstName)) {
			return false;
		}
	}
	if (elemKey != personname.elemKey) {
		if (elemKey == null || personname.elemKey == null) {
			return false;
		}
		if (!elemKey.equals(personname.elemKey)) {
			return false;
		}
	}
	return true;
}

public int hashCode() {
	// Objects.hash over the same three fields gives equal names equal hash codes.
	return java.util.Objects.hash(name, firstName, elemKey);
}



public Object[] getValues() {

	return new Object[] { getName(), getFirstName(), getElemKey() };

}

public String[] getNames() {

	return new String[] { getName(), getFirstName(), getElemKey() };

}




/*
 *
 * Getters
 * 
 */


public String getElemKey() {
	return elemKey;
}



public String getFirstName() {
	return firstName;
}


public String getName() {
	return name;
}


public boolean isSelfOwned() {
	return false;
}
public boolean isTransient() {
	return false;
}
public boolean isReadOnly() {
	return false;
}
/**
 * Fires the event even when enabled is false, unlike setElemKey.
 */
public void setElemKeyDirty(String paramString) {
	String val = this.elemKey;
	changedFlags[2] = true;
	this.elemKey = paramString;
	setModified(true);
	changeSupport.firePropertyChange("elemkey", val, this.elemKey);
}




public void setFirstNameDirty(String paramString) {
	String val = this.firstName;
	changedFlags[1]= true;
	this.firstName = paramString;
	setModified(true);
	changeSupport.firePropertyChange("firstname", val, this.firstName);
}




// Clearing the modified state also resets the per-field change flags.
public void setModified(boolean paramBoolean) {
	if (!paramBoolean) for (int i = 0; i < changedFlags.length; i++)
		changedFlags[i] = false;

	super.setModified(paramBoolean);

}

public void setNameDirty(String paramString) {
	String val = this.name;
	changedFlags[0] = true;
	this.name = paramString;
	setModified(true);
	changeSupport.firePropertyChange("name", val, this.name);
}


public String toString() {
	return formatValue(".");
}

/**
 * Nests String.valueOf and concat so that nulls print as "null"; with separator "." and values
 * "A", "B" and null the result is "A.B.null".
 */
public String formatValue(String paramString) {
	return new String(	String.valueOf(	String.valueOf(	String.valueOf(	String.valueOf(getName()).concat(String.valueOf(paramString)))
												.concat(String.valueOf(getFirstName()))).concat(String.valueOf(paramString))).concat(String
												.valueOf(getElemKey())));
}

}
