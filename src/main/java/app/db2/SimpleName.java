/*
 * Holds a name and a first name as an observable value that fires a property change event on each
 * write and tracks which field a setter has changed. Constructors go through the init methods,
 * which never touch the dirty flags, so new objects start clean. Setters mark a flag and the
 * modified state, and setModified(false) clears every flag at once.
 */
package app.db2;

import app.db.ObservableModel;

import java.io.Serializable;

public class SimpleName extends ObservableModel 
  implements Cloneable, Serializable
{
  private String
    name = null,
    firstName = null;
  /**
   * Index 0 tracks name and index 1 tracks firstName; only the public setters raise them and only
   * setModified(false) lowers them.
   */
  boolean[] dirtyFlags = {false, false };

  public SimpleName()
	{
  }

  public SimpleName(
    String name,
    String firstName)
  {
    initName( name );
    initFirstName( firstName );
  }

  //----- initializers ----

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
		// Built through the no-argument constructor with direct field writes, so the copy fires no
		// events and its dirty flags start all false whatever this object's flags are.
		SimpleName cl = new SimpleName();
    cl.name  = this.name;
    cl.firstName  = this.firstName;
    return cl;
	}

 public boolean equals(Object other){
    if(!(other instanceof SimpleName)) return false;
  
    SimpleName obj = (SimpleName)other;
    // Comparing references first lets two nulls or the same instance match; one null against a
    // non-null value is unequal.
    if(name!=obj.name){
      if(name==null||obj.name==null) return false;
      if(!name.equals(obj.name)) return false;
    }
    if(firstName!=obj.firstName){
      if(firstName==null||obj.firstName==null) return false;
      if(!firstName.equals(obj.firstName)) return false;
    }
    return true;
  }

 public int hashCode() {
    // Hashes the same two fields that equals compares, so equal objects get equal hashes.
    return java.util.Objects.hash(name, firstName);
  }

	public Object[] getValues(){
		return new Object[] {getName(), getFirstName()   };
  }

	public String[] getNames(){
		return new String[] {getName(), getFirstName()   };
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
     // String.valueOf turns a null field into the text null: name Doe, firstName null and
     // delimiter . give Doe.null.
     return new String(String.valueOf(getName()).concat(String.valueOf(p_delimiter)).concat(String.valueOf(getFirstName())));
  }
}
