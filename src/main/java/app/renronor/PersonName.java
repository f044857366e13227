/*
 * Holds three strings, name, first name and an element key, as an observable model value, and
 * reports each change as a "name", "firstname" or "elemkey" property event through the inherited
 * change support. The public setters flag the field dirty, mark the model modified and fire. The
 * package-level assign methods used by the constructor only store the value, and fire only when
 * the inherited enabled flag is set. setModified(false) resets the dirty flags, and equals,
 * hashCode and formatValue all work over the same three fields.
 */
package app.renronor;

import app.db.ObservableModel;

import java.io.Serializable;

public class PersonName extends ObservableModel implements Cloneable,
  Serializable {

  private String name = null;
  private String firstName = null;
  private String elemKey = null;

  /**
   * Index 0 tracks name, 1 firstName and 2 elemKey, the same order getValues, getNames and
   * formatValue use.
   */
  boolean dirtyFlags[] = { false, false, false };

  public PersonName() {
  }

  public PersonName(String name, String firstName, String elemKey) {
    super();

    // The assign methods set the fields without touching the dirty flags or the modified state, so
    // a freshly built object does not look edited.
    this.assignName(name);
    this.assignFirstName(firstName);
    this.assignElemKey(elemKey);

  }

  void assignElemKey(String elemKey) {
    if (this.enabled) {
      String elemKeyOld = this.elemKey;
      this.elemKey = elemKey;
      changeSupport.firePropertyChange("elemkey", elemKeyOld,
                                      elemKey);
    }
    else
      this.elemKey = elemKey;
  }

  void assignFirstName(String firstName) {
    if (this.enabled) {
      String firstNameOld = this.firstName;
      this.firstName = firstName;
      changeSupport.firePropertyChange("firstname", firstNameOld,
                                      firstName);
    }
    else
      this.firstName = firstName;
  }

  void assignName(String name) {
    if (this.enabled) {
      String nameOld = this.name;
      this.name = name;
      changeSupport.firePropertyChange("name", nameOld,
                                      name);
    }
    else
      this.name = name;
  }

  public Object clone() {
    // Copies the three fields only; the copy's dirty flags start false.
    PersonName newElem = new app.renronor.PersonName();
    newElem.name = this.name;
    newElem.firstName = this.firstName;
    newElem.elemKey = this.elemKey;

    return newElem;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof PersonName)) {
      return false;
    }

    PersonName param = (PersonName) obj;

    // Each field is compared null-safely. The same reference or two nulls pass, one null fails,
    // and otherwise String.equals decides.
    if (this.name != param.name) {
      if (this.name == null || param.name == null) {
        return false;
      }
      if (!this.name.equals(param.name))
        return false;
    }
    if (this.firstName != param.firstName) {
      if (this.firstName == null || param.firstName == null) {
        return false;
      }
      if (!this.firstName.equals(param.firstName))
        return false;
    }
    if (this.elemKey != param.elemKey) {
      if (this.elemKey == null || param.elemKey == null) {
        return false;
      }
      if (!this.elemKey.equals(param.elemKey))
        return false;
    }

    return true;
  }

  public int hashCode() {
    // Objects.hash covers exactly the fields equals compares, so equal objects get equal hashes.
    return java.util.Objects.hash(name, firstName, elemKey);
  }

  public Object[] getValues() {
    return new Object[] { this.getName(), this.getFirstName(), this.getElemKey() };
  }

  public String[] getNames() {
    return new String[] { this.getName(), this.getFirstName(), this.getElemKey() };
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

  public boolean isNameOptional() {
    return false;
  }

  public boolean isFirstNameOptional() {
    return false;
  }

  public boolean isElemKeyOptional() {
    return false;
  }

  public void setElemKey(String elemKey) {
    String elemKeyOld = this.elemKey;
    // The flag and field are updated and the model is marked modified before the event, so
    // listeners already see the new value.
    dirtyFlags[2] = true;
    this.elemKey = elemKey;
    this.setModified(true);
    changeSupport.firePropertyChange("elemkey", elemKeyOld,
                                     elemKey);

  }

  public void setFirstName(String firstName) {
    String firstNameOld = this.firstName;
    dirtyFlags[1] = true;
    this.firstName = firstName;
    this.setModified(true);
    changeSupport.firePropertyChange("firstname",
                                     firstNameOld, firstName);
  }

  public void setModified(boolean modified) {
    // false clears all three flags; true leaves them untouched.
    if (!modified) {
      for (int i = 0; i < dirtyFlags.length; i++)
        dirtyFlags[i] = false;
    }

    super.setModified(modified);
  }

  public void setName(String name) {
    String nameOld = this.name;
    dirtyFlags[0] = true;
    this.name = name;
    this.setModified(true);
    changeSupport.firePropertyChange("name", nameOld, name);
  }

  public String toString() {
    return (formatValue("."));
  }

  public String formatValue(String sep) {
    String output = "";

    // String concatenation renders a null field as "null": name "Doe", firstName null and elemKey
    // "7" with sep "." give "Doe.null.7".
    output += (getName() + sep + getFirstName() + sep + getElemKey());

    return new String(output);
  }

}
