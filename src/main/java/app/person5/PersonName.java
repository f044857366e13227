/*
 * Holds the two-part key of a person, name and first name, and tracks which part has changed.
 * Public setters mark the column dirty, flag the whole object modified and fire a property change.
 * Package-level field setters only fire the event, and only while the inherited enabled flag is
 * on. equals and hashCode both use the same two fields.
 */
package app.person5;

public class PersonName extends app.db.ObservableModel implements Cloneable, java.io.Serializable{

	private String name = null;
	private String firstName = null;
	/**
	 * Per-column dirty flags: index 0 is name and index 1 is firstName. The public setters set
	 * them, and only setModified(false) clears them. PersonQuery.updateFetched reads an array
	 * through getDataId().changed with index 0 bound to name and index 1 to firstname.
	 */
	boolean changed [] = {false, false };

	public PersonName() {}

	public PersonName(String prop1, String prop2) {
		setNameField(prop1);
		setFirstnameField(prop2);

	}

	/**
	 * Used by the constructor. It never marks the column dirty, and it fires a change event only
	 * while enabled is true.
	 */
	void setFirstnameField (String value) {
		if (enabled) {
			String oldValue = firstName;
			firstName = value;
			changeSupport.firePropertyChange	("firstname" , oldValue, value);
		}
		else
			firstName = value;
	}
	void setNameField (String value) {
		if (enabled) {
			String oldValue = name;
			name = value;
			changeSupport.firePropertyChange	("name" , oldValue, value);
		}
		else
			name = value;
	}

	/**
	 * Copies both values into a new instance whose changed flags start false, so a clone of an
	 * edited key reports no changed columns.
	 */
	public Object clone() {
		PersonName instance = new PersonName();
		instance.name = name;
		 
		instance.firstName = firstName;
		
		return instance;
	}

	/**
	 * Two nulls compare equal; the reference check first also covers identical strings.
	 */
	@Override
	public boolean equals(Object other) {
		if ( ! ( other instanceof PersonName ) ) return false;

		PersonName castedObj = (PersonName) other;
		if(this.name != castedObj.name) {
			if((this.name == null) ||(castedObj.name == null)) return false;
			if(!(this.name.equals(castedObj.name)))	return false;
		}
		 
		if(this.firstName != castedObj.firstName) {
			if((this.firstName == null) ||(castedObj.firstName == null)) return false;
			if(!(this.firstName.equals(castedObj.firstName)))	return false;
		}
		 
		return true;
	}

	/**
	 * Uses the same two fields that equals compares, so equal keys hash alike; null fields are
	 * accepted.
	 */
	public int hashCode() {
		return java.util.Objects.hash(name, firstName);
	}
	public Object[] getValues() {
		return new Object [] {
			getName(),
			getFirstname(),
		};
	}
	public String[] getNames () {
		return new String [] {
			getName(),
			getFirstname(),
		};
	}

	public String getFirstname() {
		return firstName;
	}
	public String getName() {
		return name;
	}
	public boolean isNameKey(){
		return false;
	}
	public boolean isFirstnameKey(){
		return false;
	}
		public void setFirstname( String value) {
		String oldValue = firstName;
		changed [1] = true;
		firstName = value;
		setModified(true);
		changeSupport.firePropertyChange("firstname" , oldValue, value);
	}
	/**
	 * Clearing resets every per-column flag before the inherited state is updated. Setting true
	 * leaves the flags as they are, because each setter has already marked its own column.
	 */
	public void setModified (boolean flag) {
		//Reset dirty Flag
		if(flag == false)
			for(int i = 0; i < changed.length; i++) changed[i] = false;
		super.setModified(flag);	
	}
	public void setName( String value) {
		String oldValue = name;
		changed [0] = true;
		name = value;
		setModified(true);
		changeSupport.firePropertyChange("name" , oldValue, value);
	}

	/**
	 * For name Smith and firstName Ann this yields Smith.Ann; a null part appears as the text
	 * null, which is how StringBuffer.append renders it.
	 */
	public String toString() {
		return formatValue(".");
	}
	public String formatValue(String separator) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getName());
		 buffer.append(separator);
		 buffer.append(getFirstname());
		return buffer.toString();
	}
}
