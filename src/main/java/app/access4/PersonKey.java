/*
 * Holds a three-part key of element key, name and first name that reports changes to property
 * listeners and tracks which parts were set. The assign methods used by the constructor fire a
 * change only when notification is enabled and mark nothing modified, while the public setters
 * fire unconditionally and set both the column flag and the modified state. setModified(false)
 * clears every column flag; equality, hashing and the dotted text form use all three values.
 */
package app.access4;

import app.db.ObservableModel;

import java.io.Serializable;

public class PersonKey extends ObservableModel implements Cloneable, Serializable {
  private String elemKey = null;
  private String name = null;
  private String firstName = null;
  /**
   * Index 0 is elemKey, 1 name, 2 firstName; the public setters set them and setModified(false)
   * clears them.
   */
  boolean[] modifiedColumns = { false, false, false };

  public PersonKey() {
  }
  public PersonKey(String elemKey, String name, String firstName) {
    this.assignElemKey(elemKey);
    this.assignName(name);
    this.assignFirstName(firstName);
  }
  void assignElemKey(String newElemKey) {
    if (enabled) {
      String oldElemKey = elemKey;
      elemKey = newElemKey;
      changeSupport.firePropertyChange("elemkey", oldElemKey, newElemKey);
    }
    else {
      elemKey = newElemKey;
    }
  }
  void assignFirstName(String newFirstName) {
    if (enabled) {
      String oldFirstName = firstName;
      firstName = newFirstName;
      changeSupport.firePropertyChange("firstname", oldFirstName, newFirstName);
    }
    else {
      firstName = newFirstName;
    }
  }
  void assignName(String newName) {
    if (enabled) {
      String oldName = name;
      name = newName;
      changeSupport.firePropertyChange("name", oldName, newName);
    }
    else {
      name = newName;
    }
  }
  public Object clone() {
    // Copies the three values by field, so no change event fires and the clone's column flags all
    // start false.
    PersonKey cl = new PersonKey();
    cl.elemKey = elemKey;
    cl.name = name;
    cl.firstName = firstName;
    return cl;
  }
  public boolean equals(Object obj) {
    if (!(obj instanceof PersonKey)) return false;
    PersonKey other = (PersonKey)obj;
    // The same reference, including two nulls, skips the check; exactly one null means unequal.
    if (elemKey != other.elemKey) {
      if (elemKey == null || other.elemKey == null) return false;
      if (! elemKey.equals(other.elemKey)) return false;
    }
    if (name != other.name) {
      if (name == null || other.name == null) return false;
      if (! name.equals(other.name)) return false;
    }
    if (firstName != other.firstName) {
      if (firstName == null || other.firstName == null) return false;
      if (! firstName.equals(other.firstName)) return false;
    }
    return true;
  }
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal keys hash alike.
    return java.util.Objects.hash(elemKey, name, firstName);
  }
  public Object[] getValues() {
    return new Object[] { getElemKey(), getName(), getFirstName() };
  }
  public String[] getNames() {
    return new String[] { getElemKey(), getName(), getFirstName() };
  }
  public String getElemKey() {
    return elemKey;
  }
  public String getFirstName() {
    return firstName;
  }
  public String getName() {
    return name;
  }
  public boolean isElemKeyGenerated() {
    return false;
  }
  public boolean isNameGenerated() {
    return false;
  }
  public boolean isFirstNameGenerated() {
    return false;
  }
  public void setElemKey(String newElemKey) {
    String oldElemKey = elemKey;
    modifiedColumns[0] = true;
    elemKey = newElemKey;
    setModified(true);
    changeSupport.firePropertyChange("elemkey", oldElemKey, newElemKey);
  }
  public void setFirstName(String newFirstName) {
    String oldFirstName = firstName;
    modifiedColumns[2] = true;
    firstName = newFirstName;
    setModified(true);
    changeSupport.firePropertyChange("firstname", oldFirstName, newFirstName);
  }
  public void setModified(boolean mod) {
    // Passing true leaves the column flags as they are; only false resets them.
    if (!mod) {
      for (int i = 0; i < modifiedColumns.length; i++) {
        modifiedColumns[i] = false;
      }
    }
    super.setModified(mod);
  }
  public void setName(String newName) {
    String oldName = name;
    modifiedColumns[1] = true;
    name = newName;
    setModified(true);
    changeSupport.firePropertyChange("name", oldName, newName);
  }
  public String toString() {
    return this.formatValue(".");
  }
  public String formatValue(String seperator) {
    // Joins the parts with the separator and writes null parts as "null": with "." the parts A, B
    // and null give A.B.null.
    return new String(String.valueOf(String.valueOf(String.valueOf(String.valueOf(getElemKey()).concat(String.valueOf(seperator))).concat(String.valueOf(getName()))).concat(String.valueOf(seperator))).concat(String.valueOf(getFirstName())));
  }
}
