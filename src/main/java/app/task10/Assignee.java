/*
 * Holds a name, a first name and a task key as an observable model. The three-argument constructor
 * goes through the store methods, which fire a change event only when the inherited enabled flag
 * is on and leave the dirty flags untouched. The public setters always fire, flag their field
 * dirty and mark the model modified. setModified(false) clears all three dirty flags before
 * passing the value on, and equality, hashing and the dotted text form cover all three fields.
 */
package app.task10;

import app.db.ObservableModel;

/**
 * 
 * Domain/Transfer class holding name, first name and task key
 */
public class Assignee extends ObservableModel implements
		java.lang.Cloneable, java.io.Serializable {
    private String mName = null;
    private String mFirstname = null;
    private String mTaskKey = null;
    /**
     * Dirty flags by position are 0 for name, 1 for first name and 2 for task key, and the setters
     * rely on these indexes.
     */
    boolean []dirty={false, false, false};
	    
	/**
	 * constructor stub:
	 */
	public Assignee()
	{  
		super();              
	}

	/**
	 * constructor:
	 *
	 */
	public Assignee(String name, String firstname, String taskKey)
	{  
		super();   
		storeName(name);
		storeFirstname(firstname);
		storeTaskKey(taskKey);
	}

	
		/** Set value of Firstname */

	void storeFirstname(String firstname)
	{
		if (enabled) {
			String oldValue = this.mFirstname;
			this.mFirstname = firstname;
			changeSupport.firePropertyChange("firstname", oldValue, firstname);
		} else {
			this.mFirstname = firstname;
		}
	}
	
			/** Set value of Name */

	void storeName(String name)
	{
		if (enabled) {
			String oldValue = this.mName;
			this.mName = name;
			changeSupport.firePropertyChange("name", oldValue, name);
		} else {
			this.mName = name;
		}
	}
	
			/** Set value of TaskKey */

	void storeTaskKey(String taskKey)
	{
		if (enabled) {
			String oldValue = this.mTaskKey;
			this.mTaskKey = taskKey;
			changeSupport.firePropertyChange("taskkey", oldValue, taskKey);
		} else {
			this.mTaskKey = taskKey;
		}
	}
	



	
	public Object clone()
	{
		// The copy starts with clean dirty flags, and only the three values are copied.
		Assignee c = new Assignee();
		c.mName = this.mName;
		c.mFirstname = this.mFirstname;
		c.mTaskKey = this.mTaskKey;
		return c;
	}
	
	public boolean equals(Object o)
	{
		if (!(o instanceof Assignee)) {
			return false;
		}
		Assignee v = (Assignee) o;
		// Each field is compared null-safely: the same reference (including both null) passes, one
		// null fails, and otherwise String.equals decides.
		if (this.mName != v.mName) {
			if (this.mName == null || v.mName == null) {
				return false;
			}
			if (!this.mName.equals(v.mName)) {
				return false;
			}
		}
		if (this.mFirstname != v.mFirstname) {
			if (this.mFirstname == null || v.mFirstname == null) {
				return false;
			}
			if (!this.mFirstname.equals(v.mFirstname)) {
				return false;
			}
		}
		if (this.mTaskKey != v.mTaskKey) {
			if (this.mTaskKey == null || v.mTaskKey == null) {
				return false;
			}
			if (!this.mTaskKey.equals(v.mTaskKey)) {
				return false;
			}
		}
		return true;
	}

	public int hashCode()
	{
		// Objects.hash handles null fields the way equals does, so assignees that compare equal
		// also hash alike.
		return java.util.Objects.hash(mName, mFirstname, mTaskKey);
	}

	public Object[] getValues() {
		return new Object[]{
					getName(),
					getFirstname(),
					getTaskKey()
		};
	}
	public String[] getNames() {
		String [] r = {
					getName(),
					getFirstname(),
					getTaskKey()
		};
		return r;
	}

/**
 * 
 * @return field value
 */ 
	public String getFirstname() {
			return mFirstname;
	}
	
	
/**
 * 
 * @return field value
 */ 
	public String getName() {
			return mName;
	}
	
	
/**
 * 
 * @return field value
 */ 
	public String getTaskKey() {
			return mTaskKey;
	}
	
	
    
     
    /** Not persisted */
	public boolean isPersisted() {
		return false;
	} 
		/** Not external */
	public boolean isExternal() {
		return false;
	}	
	/** Not readonly */
	public boolean isReadOnly() {
		return false;
	}
    
 	


public void setFirstname(String firstname) {
	String oldValue = this.mFirstname;
	dirty[1]=true;
	this.mFirstname = firstname;
	setModified(true);
	changeSupport.firePropertyChange("firstname", oldValue, firstname);
}


public void setModified(boolean value)
{
	// Only a false value resets the flags, so true leaves earlier dirty marks in place.
	if (!value) {
		for (int i=0; i < dirty.length; i++) {
			dirty[i] = false;
		}
	}
	super.setModified(value);
}
	

public void setName(String name) {
	String oldValue = this.mName;
	dirty[0]=true;
	this.mName = name;
	setModified(true);
	changeSupport.firePropertyChange("name", oldValue, name);
}




public void setTaskKey(String taskKey) {
	String oldValue = this.mTaskKey;
	dirty[2]=true;
	this.mTaskKey = taskKey;
	setModified(true);
	// The event name is the lowercase "taskkey", matching storeTaskKey, so listeners must use that
	// spelling.
	changeSupport.firePropertyChange("taskkey", oldValue, taskKey);
}



	public String toString() {
		String sp = ".";
		return this.formatValue(sp);
	}
	public String formatValue(String sp) {

		// Null fields print as "null"; for example, name "A", first name "B" and task key "K7"
		// with sp "." give "A.B.K7".
		return new String(""
				+ getName()
				+ sp
				+ getFirstname()
				+ sp
				+ getTaskKey());
	}
}
