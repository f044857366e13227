/*
 * Holds a name, a first name and an element key as an observable value that fires a property
 * change event on each write and keeps one dirty flag per field. Constructors fill fields through
 * the init methods, which fire events only while enabled is true and never touch the dirty flags
 * or the modified state. Public setters mark their flag, set the modified state, then fire the
 * event; setModified(false) resets every flag.
 */
package renronor;

import app.db.ObservableModel;

import java.io.Serializable;

public class QualifiedName extends ObservableModel 
  implements Cloneable, Serializable
{
  private String
    name = null,
    firstName = null,
    elemKey = null;
  /**
   * Indexes follow field order: 0 name, 1 firstName, 2 elemKey; setModified loops over the whole
   * array.
   */
  boolean[] dirtyFlags = {false, false, false };

  public QualifiedName()
	{
  }

  public QualifiedName(
    String name,
    String firstName,
    String elemKey)
  {
    // The order of these calls is the order in which listeners receive events: name, then
    // firstName, then elemKey.
    initName( name );
    initFirstName( firstName );
    initElemKey( elemKey );
  }

  //----- initializers ----

  void initElemKey(String value)
  {
    String old;
    if(enabled){
      old = this.elemKey;
      this.elemKey  = value;
      changeSupport.firePropertyChange("elemkey", old, value);
    }
    else
      this.elemKey  = value;
  }

  void initFirstName(String value)
  {
    String old;
    if(enabled){
      old = this.firstName;
      this.firstName  = value;
      changeSupport.firePropertyChange("firstname", old, value);
    }
    else
      this.firstName  = value;
  }

  void initName(String value)
  {
    String old;
    if(enabled){
      old = this.name;
      this.name  = value;
      changeSupport.firePropertyChange("name", old, value);
    }
    else
      this.name  = value;
  }

  //----- utilities ----

  public Object clone()
  {
		// Fields are copied directly, so the copy fires no events and starts with all dirty flags
		// false.
		QualifiedName cl = new QualifiedName();
    cl.name  = this.name;
    cl.firstName  = this.firstName;
    cl.elemKey  = this.elemKey;
    return cl;
	}

 /**
  * Fields are compared null-safely: two nulls match, one null never matches a non-null value.
  */
 public boolean equals(Object other){
    if(!(other instanceof QualifiedName)) return false;
  
    QualifiedName obj = (QualifiedName)other;
    if(name!=obj.name){
      if(name==null||obj.name==null) return false;
      if(!name.equals(obj.name)) return false;
    }
    if(firstName!=obj.firstName){
      if(firstName==null||obj.firstName==null) return false;
      if(!firstName.equals(obj.firstName)) return false;
    }
    if(elemKey!=obj.elemKey){
      if(elemKey==null||obj.elemKey==null) return false;
      if(!elemKey.equals(obj.elemKey)) return false;
    }
    return true;
  }

 public int hashCode() {
    // Hashes exactly the three fields equals compares, keeping equals and hashCode consistent.
    return java.util.Objects.hash(name, firstName, elemKey);
  }

	public Object[] getValues(){
		return new Object[] {getName(), getFirstName(), getElemKey()   };
  }

	public String[] getNames(){
		// Returns the field values, not property names, in the same order as getValues.
		return new String[] {getName(), getFirstName(), getElemKey()   };
   }

  public String getElemKey()
  {
    return elemKey;
  }

  public String getFirstName()
  {
    return firstName;
  }

  public String getName()
  {
    return name;
  }

  public boolean isIndexed()
  {
		return false;
  }

  public boolean isUnique()
  {
		return false;
  }

  public boolean isRequired()
  {
    return false;
  }

  public void setElemKey(String value)
  {
    String old = this.elemKey;
     dirtyFlags[2]=true;
    this.elemKey  = value;
    // setModified runs before the event fires, so listeners already see the object as modified.
    setModified(true);
    changeSupport.firePropertyChange("elemkey", old, value);
  }

  public void setFirstName(String value)
  {
    String old = this.firstName;
     dirtyFlags[1]=true;
    this.firstName  = value;
    setModified(true);
    changeSupport.firePropertyChange("firstname", old, value);
  }

  public void setModified(boolean value)
  {
    // Only false clears the flags; true leaves earlier flags set, so dirty marks build up until a
    // reset.
    if(!value){
      for(int i=0; i<dirtyFlags.length; i++)
        dirtyFlags[i]=false;
      }
    super.setModified(value);
  }

  public void setName(String value)
  {
    String old = this.name;
     dirtyFlags[0]=true;
    this.name  = value;
    setModified(true);
    changeSupport.firePropertyChange("name", old, value);
  }

  public String toString()
  {
    return formatValue(".");
  }

  public String formatValue(String p_delimiter){
     // Null fields print as null: Doe, null and K1 with delimiter - give Doe-null-K1.
     return new String(String.valueOf(getName()).concat(String.valueOf(p_delimiter)).concat(String.valueOf(getFirstName())).concat(String.valueOf(p_delimiter)).concat(String.valueOf(getElemKey())));
  }
}
