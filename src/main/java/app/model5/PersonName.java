package app.model5;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Two-part key of last and first name. It fires property changes and tracks per-field dirty flags:
 * index 0 is the last name, index 1 the first name.
 */
public class PersonName extends ObservableModel implements Cloneable, Serializable
{

 public PersonName()
 {
 }


 public PersonName(String lastName,String firstName)
 {
  setLastNameSilently(lastName);
  setFirstNameSilently(firstName);
 }


 /**
  * Sets the value without touching the dirty flags or the modified state. An event is fired only
  * while enabled is true.
  */
 void setFirstNameSilently(String firstName)
 {
  String old=this.firstName;

  if (enabled)
  {
   this.firstName=firstName;
   changeSupport.firePropertyChange("firstname",old,firstName);
  }
  else
  {
   this.firstName=firstName;
  }


 }


 void setLastNameSilently(String lastName)
 {
  String old=this.lastName;

  if (enabled)
  {
   this.lastName=lastName;
   changeSupport.firePropertyChange("name",old,lastName);
  }
  else
  {
   this.lastName=lastName;
  }


 }


 /**
  * The copy takes both names but not the dirty flags, the modified state or any listeners.
  */
 public Object clone()
 {
  PersonName object=new PersonName();
  object.lastName=lastName;
  object.firstName=firstName;

  return(object);
 }


 /**
  * Null-safe comparison of both names. Two nulls count as equal, and a null against a non-null
  * value is unequal.
  */
 public boolean equals(Object object)
 {
  boolean rc=true;

  if (!(object instanceof PersonName))
  {
   return(false);
  }


  PersonName key=(PersonName)object;

  if (lastName!=key.lastName)
  {
   if (lastName==null || key.lastName==null)
   {
    return(false);
   }


   if (lastName.equals(key.lastName)==false)
   {
    rc=false;
   }


  }


  if (firstName!=key.firstName)
  {
   if (firstName==null || key.firstName==null)
   {
    return(false);
   }


   if (firstName.equals(key.firstName)==false)
   {
    rc=false;
   }


  }


  return(rc);
 }

 public int hashCode() {
  return java.util.Objects.hash(lastName, firstName);
 }


 /**
  * Order matters: index 0 holds the last name, index 1 the first name, matching getNames() and
  * dirtyFlags.
  */
 public Object[] getValues()
 {
  Object[] values=new Object[2];
  values[0]=getLastName();
  values[1]=getFirstName();

  return(values);
 }


 public String[] getNames()
 {
  String[] names=new String[2];
  names[0]=getLastName();
  names[1]=getFirstName();

  return(names);
 }


/** Returns the first name
  * 
  * @return The first name 
  */
 public String getFirstName()
 {
  return(firstName);
 }


/** Returns the last name
  * 
  * @return The last name
  */
 public String getLastName()
 {
  return(lastName);
 }


/** Returns true if the model is an alias
  * 
  * @return true if the model is an alias
  */
 public boolean isAlias()
 {
  return(false);
 }


 public boolean isVirtual()
 {
  return(false);
 }


/** Sets the first name and updates the modify state
  * 
  * @param firstName The first name
  */
 public void setFirstName(String firstName)
 {
  String old=this.firstName;
  dirtyFlags[1]=true;
  this.firstName=firstName;
  setModified(true);
  changeSupport.firePropertyChange("firstname",old,firstName);
 }


/** Sets the modify flag; clears the field dirty flags when not modified
  * 
  * @param modified The modify state
  */
 public void setModified(boolean modified)
 {
  // Clearing the modified state resets every field flag, so a later change starts a fresh set of
  // dirty fields.
  if (!modified)
  {
   for (int i=0;i<dirtyFlags.length;dirtyFlags[i++]=false);
  }


  super.setModified(modified);
 }


/** Sets the last name and updates the modify state
  * 
  * @param lastName The last name
  */
 public void setLastName(String lastName)
 {
  String old=this.lastName;
  dirtyFlags[0]=true;
  this.lastName=lastName;
  setModified(true);
  changeSupport.firePropertyChange("name",old,lastName);
 }


/** Returns the string representation
  * 
  * @return The string representation
  */
 public String toString()
 {
  return(formatValue("."));
 }


/** Formats the value using the seperator string
  * 
  * @param seperator The seperator string
  * @return The formatted name
  */
 public String formatValue(String seperator)
 {
  // A null name appears as the text "null"; with "." as separator, last "Doe" and first "Jan" give
  // "Doe.Jan".
  return(new String(getLastName()+seperator+getFirstName()));
 }


 private String lastName=null;
 private String firstName=null;
 boolean dirtyFlags[]={false,false};
}
