/*
 * Holds a person's surname, first name and element key as an observable, cloneable model value. It
 * has two kinds of writers. The package-private set methods, used by the constructor, fire a
 * property change only while the inherited enabled flag is on and leave the modification state
 * alone. The public update methods always set a per-field flag, mark the model modified and fire a
 * change. setModified(false) clears every per-field flag before passing the value on, and equals
 * and hashCode both use all three fields.
 */
package app.alnera;

import app.db.ObservableModel;

import java.io.Serializable;

public class PersonName
  extends ObservableModel
  implements Cloneable, Serializable {
  private String surname = null;

  private String firstName = null;

  private String elemKey = null;

  // one flag per field (surname, first name, element key), set by the update methods
  boolean[] modifiedFlags = new boolean[] { false, false, false };



  public PersonName() {}



  /**
   * Sets the fields through the package-private setters, so listeners hear of it only if enabled
   * is on, and no modified flag is set.
   */
  public PersonName(String surname, String firstName, String elemKey)
  {
    setSurname(surname);
    setFirstName(firstName);
    setElemKey(elemKey);
  }

  void setElemKey(String val) {
    if (this.enabled) {
      String oldVal = this.elemKey;
      this.elemKey = val;
      this.changeSupport.firePropertyChange("elemkey", oldVal, this.elemKey);
    } else {
      this.elemKey = val;
    }
  }

  void setFirstName(String val) {
    if (this.enabled) {
      String oldVal = this.firstName;
      this.firstName = val;
      this.changeSupport.firePropertyChange("firstname", oldVal, this.firstName);
    } else {
      this.firstName = val;
    }
  }

  void setSurname(String val) {
    if (this.enabled) {
      String oldVal = this.surname;
      this.surname = val;
      // The surname is published under the property name "name", not "surname", so listeners must
      // watch for that name.
      this.changeSupport.firePropertyChange("name", oldVal, this.surname);
    } else {
      this.surname = val;
    }
  }

  /**
   * Copies only the three field values into a new instance; the copy's per-field flags start false
   * whatever this instance's flags are.
   */
  public Object clone()
  {
    PersonName ay1 = new PersonName();
    ay1.surname = this.surname;
    ay1.firstName = this.firstName;
    ay1.elemKey = this.elemKey;
    return ay1;
  }

  public boolean equals(Object obj)
  {
    if (!(obj instanceof PersonName)) {
      return false;
    }
    PersonName ay1 = (PersonName)obj;
    // An identical reference, including both being null, skips the field; otherwise a single null
    // or unequal text makes the names differ.
    if (this.surname != ay1.surname) {
      if ((this.surname == null) || (ay1.surname == null)) {
        return false;
      }
      if (!this.surname.equals(ay1.surname)) {
        return false;
      }
    }

    if (this.firstName != ay1.firstName) {
      if ((this.firstName == null) || (ay1.firstName == null)) {
        return false;
      }
      if (!this.firstName.equals(ay1.firstName)) {
        return false;
      }
    }

    if (this.elemKey != ay1.elemKey) {
      if ((this.elemKey == null) || (ay1.elemKey == null)) {
        return false;
      }
      if (!this.elemKey.equals(ay1.elemKey)) {
        return false;
      }
    }

    return true;
  }

  public int hashCode() {
    return java.util.Objects.hash(surname, firstName, elemKey);
  }

  public Object[] getValues() {
    return new Object[] { getSurname(), getFirstName(), getElemKey() };
  }

  /**
   * Returns the same three values as getValues, typed as strings; a null field stays null.
   */
  public String[] getNames() {
    return new String[] { getSurname(), getFirstName(), getElemKey() };
  }

  public String getElemKey() {
    return this.elemKey;
  }

  public String getFirstName() {
    return this.firstName;
  }

  public String getSurname() {
    return this.surname;
  }

  public boolean isRequired()
  {
    return false;
  }

  public boolean isIdentity()
  {
    return false;
  }

  public boolean isLocked()
  {
    return false;
  }

  public void updateElemKey(String value)
  {
    String oldValue = this.elemKey;
    // Element key uses flag index 2, first name 1 and surname 0, matching the order of getValues.
    this.modifiedFlags[2] = true;
    this.elemKey = value;
    setModified(true);
    this.changeSupport.firePropertyChange("elemkey", oldValue, this.elemKey);
  }

  public void updateFirstName(String value)
  {
    String oldValue = this.firstName;
    this.modifiedFlags[1] = true;
    this.firstName = value;
    setModified(true);
    this.changeSupport.firePropertyChange("firstname", oldValue, this.firstName);
  }

  public void setModified(boolean value)
  {
    // Only false resets the flags, and true keeps any already set; for example, updateSurname then
    // updateFirstName leaves the flags true, true, false.
    if (!value)
    {
      for (int i = 0; i < this.modifiedFlags.length; i++) {
        this.modifiedFlags[i] = false;
      }
    }
    super.setModified(value);
  }

  public void updateSurname(String value)
  {
    String oldValue = this.surname;
    this.modifiedFlags[0] = true;
    this.surname = value;
    setModified(true);
    this.changeSupport.firePropertyChange("name", oldValue, this.surname);
  }

  public String toString()
  {
    return formatValue(".");
  }

  /**
   * Joins the fields in surname, first name, element key order with the terminator between them;
   * for example, Doe, Jan, k1 with "." gives "Doe.Jan.k1", and a null field appears as the text
   * null.
   */
  public String formatValue(String terminator) {
    StringBuffer value = new StringBuffer();

    value.append(getSurname()).append(terminator).append(getFirstName()).append(terminator).append(getElemKey()).toString();
    return value.toString();
  }
}
