package app.task2;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key of a RALSATOR row. The changed array is indexed 0 name, 1 firstname, 2 taskkey, which the
 * positioned update relies on.
 */
public class PersonTaskKey extends ObservableModel implements Cloneable, Serializable {

private String name = null;
private String firstName = null;
private String taskKey = null;

boolean[] changed = { false, false, false };
    
/**
 * Default Constructor
 */

public PersonTaskKey() {
    super();
}

/**
 * Constructor with arguments
 * @param inName name to use.
 * @param inFirstname firstname to use.
 * @param inTaskkey taskkey to use.
*/
public PersonTaskKey(String inName, String inFirstname, String inTaskkey) {
    super();

    // assign methods do not set changed flags or modified state, so a newly built key reports no
    // changes.
    assignName(inName);
    assignFirstname(inFirstname);
    assignTaskkey(inTaskkey);
}
/**
 * assigns a new value to the column firstname.
 * @param newData to set
 */
void assignFirstname(String newData){
    // Fires a change event only when enabled; either way the value is stored.
    if(enabled){
        String oldVal = firstName;
        firstName = newData;
        changeSupport.firePropertyChange("firstname", 
            oldVal, newData);
    } else {
        firstName = newData;
    }
}

/**
 * assigns a new value to the column name.
 * @param newData to set
 */
void assignName(String newData){
    if(enabled){
        String oldVal = name;
        name = newData;
        changeSupport.firePropertyChange("name", 
            oldVal, newData);
    } else {
        name = newData;
    }
}

/**
 * assigns a new value to the column taskkey.
 * @param newData to set
 */
void assignTaskkey(String newData){
    if(enabled){
        String oldVal = taskKey;
        taskKey = newData;
        changeSupport.firePropertyChange("taskkey", 
            oldVal, newData);
    } else {
        taskKey = newData;
    }
}

/**
 * creates a clone.
 * Only the column values are copied over.
 * @return PersonTaskKey clone
 */
public Object clone(){
    // Change flags and the modified state are not copied, so the clone starts with all flags
    // false.
    Object newone = new PersonTaskKey();
    ((PersonTaskKey) newone).name = this.name;
    ((PersonTaskKey) newone).firstName = this.firstName;
    ((PersonTaskKey) newone).taskKey = this.taskKey;

    return newone;
}    

/**
 * compares two instances.
 * Only the column values are compared.
 * @return boolean true if equal, false if not.
 */
public boolean equals(Object otherOne) {

    if(!(otherOne instanceof PersonTaskKey ))
        return false;
    PersonTaskKey tempObj = (PersonTaskKey) otherOne;

    // Nulls are equal only to null; a null against a non-null value is unequal. hashCode below
    // uses the same three fields.
    if (!(name == tempObj.name)) {
        if( (name == null) || (tempObj.name == null) ) {
            return false;
        } else {
            if(!(name.equals(tempObj.name)))
                return false;
        }
    }
    if (!(firstName == tempObj.firstName)) {
        if( (firstName == null) || (tempObj.firstName == null) ) {
            return false;
        } else {
            if(!(firstName.equals(tempObj.firstName)))
                return false;
        }
    }
    if (!(taskKey == tempObj.taskKey)) {
        if( (taskKey == null) || (tempObj.taskKey == null) ) {
            return false;
        } else {
            if(!(taskKey.equals(tempObj.taskKey)))
                return false;
        }
    }
    return true;
}

public int hashCode() {
    return java.util.Objects.hash(name, firstName, taskKey);
}

/**
 * gets the column-values as an array.
 * @return Object[] containing the data
 */
public Object[] getValues(){
return new Object[]{getName(), getFirstname(), getTaskkey()};
}

/**
 * gets the column-values as a String array.
 * @return String[] containing the column values.
 */
public String[] getNames(){
return new String[]{getName(), getFirstname(), getTaskkey()};
}

/**
 * gets the column FIRSTNAME.
 *
 * @return String.
 */
public String getFirstname() {
    return firstName;
}

/**
 * gets the column NAME.
 *
 * @return String.
 */
public String getName() {
    return name;
}

/**
 * gets the column TASKKEY.
 *
 * @return String.
 */
public String getTaskkey() {
    return taskKey;
}

/**
 * returns if the instance is updatable.
 */
public boolean isUpdatable(){
// The key is never updatable, insertable or deletable by itself.
return false;
}

/**
 * returns if the instance is insertable.
 */
public boolean isInsertable(){
return false;
}

/**
 * returns if the instance is deletable.
 */
public boolean isDeletable(){
return false;
}

/**
 * sets the column FIRSTNAME.
 *
 * @param newData to set
 */
public void setFirstname(String newData){
    String oldVal = firstName;
    // Marks the column for the positioned update before storing the value and firing the event.
    changed[1] = true;
    firstName = newData;
    setModified(true);
    changeSupport.firePropertyChange("firstname", 
        oldVal, newData);
}

/**
 * sets the modified state.
 * false also resets the changed flags of all columns.
 * @param how boolean
 */
public void setModified(boolean how){
    // Clearing modified resets all column flags; setting it true leaves them unchanged.
    if(!how){
        for(int i = 0; i < changed.length; i++)
            changed[i] = false;
    }
    super.setModified(how);
}

/**
 * sets the column NAME.
 *
 * @param newData to set
 */
public void setName(String newData){
    String oldVal = name;
    changed[0] = true;
    name = newData;
    setModified(true);
    changeSupport.firePropertyChange("name", 
        oldVal, newData);
}

/**
 * sets the column TASKKEY.
 *
 * @param newData to set
 */
public void setTaskkey(String newData){
    String oldVal = taskKey;
    changed[2] = true;
    taskKey = newData;
    setModified(true);
    changeSupport.firePropertyChange("taskkey", 
        oldVal, newData);
}

/**
 * returns a String representation of this instance
 * @return <name>[.]<firstname>[.]<taskkey>
 */
public String toString(){
    return formatValue(".");
}

/**
 * returns a String representation of this instance
 * @param sep the separator
 * @return <name><sep><firstname><sep><taskkey>
 */
public String formatValue(String sep){
        // A null column prints as "null". Example: name "Doe", firstname null, taskkey "T1" with
        // "." gives "Doe.null.T1".
        return new String( 
            this.getName() + 
            sep +
            this.getFirstname() + 
            sep +
            this.getTaskkey());
}

}	// EOF Class PersonTaskKey
