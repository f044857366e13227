package app.lorsalix;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Holds the key column values of a {@link TaskPerson}:
 * name, firstname and taskkey.
 */
public class RalsaTorRecord extends ObservableModel implements Cloneable, Serializable {
	
	/**
	 * Key values of a TaskPerson.
	 */
	private String name=null;
	private String firstname=null;
	private String taskkey=null;

	/**
	 * Change flags by index: 0 is name, 1 is firstname, 2 is taskkey. The cursor reads these to
	 * decide which key columns to bind.
	 */
	boolean [] changed = {false,false,false
	};

	public RalsaTorRecord(){}

	/**
	 * Uses the setters that do not mark a column changed, so a new record starts unmodified.
	 */
	public RalsaTorRecord(String name, String firstname, String taskkey){
		setName(name);
		storeFirstname(firstname);
		storeTaskkey(taskkey);
	}


	/**
	 * Stores the value without setting a change flag. A change event is fired only when enabled.
	 */
	void storeFirstname(String firstname){
		if (enabled) {
			String oldVal = this.firstname;
			this.firstname=firstname;
			changeSupport.firePropertyChange("firstname",oldVal,firstname);
		}else
			this.firstname=firstname;	
	}

	void setName(String name){
		if (enabled) {
			String oldVal = this.name;
			this.name=name;
			changeSupport.firePropertyChange("name",oldVal,name);
		}else
			this.name=name;	
	}

	void storeTaskkey(String taskkey){
		if (enabled) {
			String oldVal = this.taskkey;
			this.taskkey=taskkey;
			changeSupport.firePropertyChange("taskkey",oldVal,taskkey);
		}else
			this.taskkey=taskkey;	
	}

	/**
	 * Copies only the three values. The copy's change flags start cleared.
	 */
	public Object clone(){
		RalsaTorRecord pers = new RalsaTorRecord();
		pers.name = name;
		pers.firstname = firstname;
		pers.taskkey = taskkey;
		return pers;
	}

	/**
	 * Null-safe comparison of each field: two nulls are equal, and null against a value is
	 * unequal.
	 */
	public boolean equals(Object record){
		if (!(record instanceof RalsaTorRecord))	return false;
		RalsaTorRecord pers = (RalsaTorRecord)record;
		if (name!=pers.name)
				if ((name!=null) && (pers.name!=null))
				  if (!name.equals(pers.name))
				    return false;
				  else ; // Equality
				else 
				   return false;
			else ;
		if (firstname!=pers.firstname)
				if ((firstname!=null) && (pers.firstname!=null))
				  if (!firstname.equals(pers.firstname))
				    return false;
				  else ; // Equality
				else 
				   return false;
			else ;
		if (taskkey!=pers.taskkey)
				if ((taskkey!=null) && (pers.taskkey!=null))
				  if (!taskkey.equals(pers.taskkey))
				    return false;
				  else ; // Equality
				else 
				   return false;
			else ;

		return true;
	}

	public int hashCode(){
		// Uses the same three fields as equals, so equal records hash alike.
		return java.util.Objects.hash(name, firstname, taskkey);
	}

	public Object[] getValues(){

		Object[] values = { getName(),getFirstname(),getTaskkey()
			};

		return values;
	}

	public String[] getNames(){

		String[] names = { getName(),getFirstname(),getTaskkey()
			};

		return names;
	}
	/**
	 * Returns the column value for <code>firstname</code>
	 *	 */
	public String getFirstname(){
		return firstname;

	}

	/**
	 * Returns the column value for <code>name</code>
	 *	 */
	public String getName(){
		return name;

	}

	/**
	 * Returns the column value for <code>taskkey</code>
	 *	 */
	public String getTaskkey(){
		return taskkey;

	}


	public boolean isSequenced() {return(false);}
	public boolean isAutoIncrement() {return(false);}
	public boolean isVirtual() {return(false);}

	/**
	 * The following methods set the changed indicator and notify the change.
	 */
	public void setFirstname(String val){
		String oldVal = this.firstname;
		changed[1] = true;
		this.firstname=val;
		setModified(true);
		changeSupport.firePropertyChange("firstname",oldVal,val);
	}
	/**
	 * Change the modified state.
	 * <p>Setting it to false also clears the change flags of
	 * the individual columns.
	 */

	public void setModified(boolean modified){
		// Passing false clears all change flags. Passing true leaves them as they are.
		if (!modified)
			for (int c = 0; c < changed.length; c++) changed[c] = false;
	    super.setModified(modified);
	}

	/**
	 * Sets <code>name</code>, marks it changed and notifies the change.
	 */
	public void storeName(String val){
		String oldVal = this.name;
		changed[0] = true;
		this.name=val;
		setModified(true);
		changeSupport.firePropertyChange("name",oldVal,val);
	}


	/**
	 * Sets <code>taskkey</code>, marks it changed and notifies the change.
	 */
	public void setTaskkey(String val){
		String oldVal = this.taskkey;
		changed[2] = true;
		this.taskkey=val;
		setModified(true);
		changeSupport.firePropertyChange("taskkey",oldVal,val);
	}



	/**
	 * Returns the key columns separated by dots.
	 *
	 * @return the String representation.
	 */
	public String toString(){
		return formatValue(".");
	}


	/**
	 * Forms a String from key columns
	 *
	 * @return   the String representation.
	 * @param    separator  the separator string between the columns.
	 * 
	 */
	public String formatValue(String separator){
		// A null value is written as "null". For example, with "." as separator, name "A",
		// firstname "B" and taskkey null give "A.B.null".
		StringBuffer buff = new StringBuffer();
			buff.append(getName());
			buff.append(separator); 
			buff.append(getFirstname());
			buff.append(separator); 
			buff.append(getTaskkey());

		return buff.toString();
	}

}
