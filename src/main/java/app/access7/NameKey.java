/*
 * Holds the three-part key elemkey, name and firstname with change tracking. The package-private
 * setters store a value and fire a property change only when enabled. The public update methods
 * always fire, mark the column in changed and set the model modified, and setModified(false)
 * clears all three flags. equals, hashCode and formatValue all work on the same three values.
 */
package app.access7;

public class NameKey extends app.db.ObservableModel implements Cloneable,java.io.Serializable {
	private String elemkey = null;
	private String name = null;
	private String firstname = null;
	
	/**
	 * Indices 0, 1 and 2 flag changes to elemkey, name and firstname.
	 */
	boolean[] changed = new boolean[] { false, false, false };


public NameKey() {
    super();
}

public NameKey(String column0, String column1, String column2) {
    super();
    setElemkey(column0);
    setName(column1);
    setFirstname(column2);
}

	
	
	void setElemkey(String value) {
		 if (enabled) {
		 	String old = this.elemkey;
		 	this.elemkey = value;
		 	changeSupport.firePropertyChange("elemkey", old, value);
		 }
		 else {
		 	this.elemkey = value;
		 }
	}

		
	
	void setFirstname(String value) {
		 if (enabled) {
		 	String old = this.firstname;
		 	this.firstname = value;
		 	changeSupport.firePropertyChange("firstname", old, value);
		 }
		 else {
		 	this.firstname = value;
		 }
	}

		
	
	void setName(String value) {
		 if (enabled) {
		 	String old = this.name;
		 	this.name = value;
		 	changeSupport.firePropertyChange("name", old, value);
		 }
		 else {
		 	this.name = value;
		 }
	}

		

    public Object clone() {
        // The clone is built by the no-argument constructor, so its changed flags start false;
        // only the three values are copied.
        NameKey clone = new NameKey();
        clone.elemkey = this.elemkey;
        clone.name = this.name;
        clone.firstname = this.firstname;
	 	return clone;
	}


	public boolean equals(Object other) {
		if (other instanceof app.access7.NameKey)
			; // we can conlude that the other object must also be of same type
		else
			return false; // we check all fields, the other object has a different type, so they cannot match

		NameKey that = (NameKey) other;

	 // The same reference, including both null, counts as equal; otherwise one null side means
	 // unequal, and else String.equals decides.
	 if (this.elemkey != that.elemkey) {
		 if (this.elemkey == null  ||  that.elemkey == null)
		 	return false;
		 if (this.elemkey.equals(that.elemkey) == false)
			return false;
	 }

	 if (this.name != that.name) {
		 if (this.name == null  ||  that.name == null)
		 	return false;
		 if (this.name.equals(that.name) == false)
			return false;
	 }

	 if (this.firstname != that.firstname) {
		 if (this.firstname == null  ||  that.firstname == null)
		 	return false;
		 if (this.firstname.equals(that.firstname) == false)
			return false;
	 }

		return true;
	}

	public int hashCode() {
		// Hashes the same three values equals compares, so equal keys get equal hash codes.
		return java.util.Objects.hash(elemkey, name, firstname);
	}

	public Object[] getValues() {
		return new Object[] {
			getElemkey(),
			getName(),
			getFirstname()
		};
	}

	public String[] getNames() {
		return new String[] {
			getElemkey(),
			getName(),
			getFirstname()
		};
	}

	 public String getElemkey() {
		return this.elemkey;
	 }


	 public String getFirstname() {
		return this.firstname;
	 }


	 public String getName() {
		return this.name;
	 }


	public boolean isInsertable() {
		return false;
	}

	public boolean isUpdatable() {
		return false;
	}

	public boolean isDeletable() {
		return false;
	}




	public void updateElemkey(String value) {
		String old = this.elemkey;
		changed[0] = true;
		this.elemkey = value;
		setModified(true);
		changeSupport.firePropertyChange("elemkey", old, value);
	}

	public void updateFirstname(String value) {
		String old = this.firstname;
		changed[2] = true;
		this.firstname = value;
		setModified(true);
		changeSupport.firePropertyChange("firstname", old, value);
	}


	public void setModified(boolean b) {
		if (b == false) {
			// Clearing modified resets every column flag before the base class records the state.
			for (int i=0; i<changed.length; i++)
				changed[i] = false;
		}
		super.setModified(b);
	}

	public void updateName(String value) {
		String old = this.name;
		changed[1] = true;
		this.name = value;
		setModified(true);
		changeSupport.firePropertyChange("name", old, value);
	}


	public String toString() {
		return formatValue(".");
	}

	public String formatValue(String separator) {
		StringBuffer buf = new StringBuffer();
		// StringBuffer appends a null value as the text null, so elemkey A, name B and no
		// firstname with separator . give A.B.null.
		buf.append(getElemkey()).
			append(separator).
			append(getName()).
			append(separator).
			append(getFirstname())
			;

		return new String(buf);
	}



}
