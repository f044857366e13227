/*
 * Holds the four key columns of an author row (elemkey, name, firstname, typ) and reports their
 * changes as property events. The assign methods set a field quietly unless events are enabled and
 * never mark it changed. The set methods always fire an event, flag the field's slot in changed
 * and mark the key modified. The changed slots tell callers which fields were set since the last
 * setModified(false), which clears them.
 */
package app.author4;

import app.db.ObservableModel;

import java.io.Serializable;

public class AuthorKey extends ObservableModel 
implements Cloneable, Serializable {
	private String elemKey = null;
	private String name = null;
	private String firstName = null;
	private String typeCode = null;

	/**
	 * One flag per field by position: 0 elemKey, 1 name, 2 firstName, 3 typeCode; package-visible
	 * so code in this package can read them.
	 */
	boolean changed[] = {false,false,false,false};

	public AuthorKey() {
	}

	public AuthorKey(String elemKey, String name, String firstName, String typeCode) {
		assignElemKey(elemKey);
		assignName(name);
		assignFirstName(firstName);
		assignTypeCode(typeCode);
	}

	/**
	 * Used by the constructor; fires an event only when enabled, and leaves changed and the
	 * modified state untouched.
	 */
	void assignElemKey(String value) {
		if (enabled) {
			String oldValue = this.elemKey;
			this.elemKey = value;
			changeSupport.firePropertyChange("elemkey", oldValue, value);
		}
		else
			this.elemKey = value;
	}

	void assignFirstName(String value) {
		if (enabled) {
			String oldValue = this.firstName;
			this.firstName = value;
			changeSupport.firePropertyChange("firstname", oldValue, value);
		}
		else
			this.firstName = value;
	}

	void assignName(String value) {
		if (enabled) {
			String oldValue = this.name;
			this.name = value;
			changeSupport.firePropertyChange("name", oldValue, value);
		}
		else
			this.name = value;
	}

	void assignTypeCode(String value) {
		if (enabled) {
			String oldValue = this.typeCode;
			this.typeCode = value;
			// The event name is typ, not the field name, so listeners must use typ.
			changeSupport.firePropertyChange("typ", oldValue, value);
		}
		else
			this.typeCode = value;
	}

	public Object clone() {
		// Copies the four values only; the copy starts with all changed flags false.
		AuthorKey updateInstance = new AuthorKey();
		updateInstance.elemKey = this.elemKey;
		updateInstance.name = this.name;
		updateInstance.firstName = this.firstName;
		updateInstance.typeCode = this.typeCode;
		return updateInstance;
	}

	public boolean equals(Object object) {
		if( !(object instanceof AuthorKey)) return false;
		AuthorKey vo = (AuthorKey) object;
		// Each field matches when both are the same reference, including both null, or when both
		// are non-null and equal; one null against a value fails.
		if( this.elemKey != vo.elemKey ) {
			if( this.elemKey == null || vo.elemKey == null) return false;
			else if( !this.elemKey.equals(vo.elemKey)) return false;
		}
		if( this.name != vo.name ) {
			if( this.name == null || vo.name == null) return false;
			else if( !this.name.equals(vo.name)) return false;
		}
		if( this.firstName != vo.firstName ) {
			if( this.firstName == null || vo.firstName == null) return false;
			else if( !this.firstName.equals(vo.firstName)) return false;
		}
		if( this.typeCode != vo.typeCode ) {
			if( this.typeCode == null || vo.typeCode == null) return false;
			else if( !this.typeCode.equals(vo.typeCode)) return false;
		}
		return true;
	}
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal keys hash alike.
		return java.util.Objects.hash(elemKey, name, firstName, typeCode);
	}
	public Object[] getValues() {
		return new Object[] {
			getElemKey(),
			getName(),
			getFirstName(),
			getTypeCode(),
		};
	}
	public String[] getNames() {
		return new String[] {
			getElemKey(),
			getName(),
			getFirstName(),
			getTypeCode(),
		};
	}
	public String getElemKey() {
		return this.elemKey;
	}
	public String getFirstName() {
		return this.firstName;
	}
	public String getName() {
		return this.name;
	}
	public String getTypeCode() {
		return this.typeCode;
	}
	public boolean isReadOnly() {
		return false;
	}
	public boolean isDeletable() {
		return false;
	}
	public boolean isUpdatable() {
		return false;
	}
	public boolean isInsertable() {
		return false;
	}

	public void setElemKey(String value) {
		String oldValue = this.elemKey;
		changed[0] = true;
		this.elemKey = value;
		setModified(true);
		changeSupport.firePropertyChange("elemkey", oldValue, value);
	}

	public void setFirstName(String value) {
		String oldValue = this.firstName;
		changed[2] = true;
		this.firstName = value;
		setModified(true);
		changeSupport.firePropertyChange("firstname", oldValue, value);
	}

	public void setModified(boolean value) {
		if (!value) {
			// Clearing modified also resets every changed flag; setting it true leaves them as
			// they are.
			for (int cix = 0; cix < changed.length; cix++) changed[cix] = false;
		}
		super.setModified(value);
	}

	public void setName(String value) {
		String oldValue = this.name;
		changed[1] = true;
		this.name = value;
		setModified(true);
		changeSupport.firePropertyChange("name", oldValue, value);
	}

	public void setTypeCode(String value) {
		String oldValue = this.typeCode;
		changed[3] = true;
		this.typeCode = value;
		setModified(true);
		changeSupport.firePropertyChange("typ", oldValue, value);
	}

	public String toString() {
		// Joins the values with a dot, e.g. A1, Smith, Jo, X gives A1.Smith.Jo.X; a null field
		// prints as null.
		return formatValue(".");
	}
	public String formatValue(String sep) {
		return (new String(
			getElemKey()
			+ sep
			+ getName()
			+ sep
			+ getFirstName()
			+ sep
			+ getTypeCode()
		));
	}

}
