package app.config4;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key of a USERCONFIG row: NAME and FIRSTNAME. keyFlags holds one changed flag per field in that
 * order; the cursor's positioned update binds the flagged key columns.
 */
public class UserConfigKey extends ObservableModel implements Cloneable, Serializable {
  private String name      = null;
  private String firstname = null;
  /**
   * Index 0 is NAME and index 1 is FIRSTNAME. setName and setFirstname set them, and only
   * setModified(false) clears them.
   */
  boolean[]      keyFlags  = {false, false};

  public UserConfigKey() {
  }


  /**
   * Goes through the assign methods, so a key built from values starts with both changed flags
   * clear.
   */
  public UserConfigKey(String name, String firstname) {
    assignName(name);
    assignFirstname(firstname);
  }


  /** Sets the value read from the database: no changed flag; an event only while enabled. */
  void assignFirstname(String value) {
    if (enabled) {
      String old = this.firstname;
      this.firstname = value;
      changeSupport.firePropertyChange("firstname", old, value);
    } else {
      this.firstname = value;
    }
  }


  /**
   * Same rule as assignFirstname: no changed flag, and an event only while enabled.
   */
  void assignName(String value) {
    if (enabled) {
      String old = this.name;
      this.name = value;
      changeSupport.firePropertyChange("name", old, value);
    } else {
      this.name = value;
    }
  }


  /**
   * Built through the value constructor, so the copy has both flags clear whatever this key's
   * flags hold.
   */
  public Object clone() {
    return new UserConfigKey(name, firstname);
  }


  public boolean equals(Object object) {
    if (!(object instanceof UserConfigKey)) {
      return false;
    }
    UserConfigKey key = (UserConfigKey) object;
    return (name == null ? key.name == null : name.equals(key.name))
        && (firstname == null ? key.firstname == null : firstname.equals(key.firstname));
  }


  /**
   * Hashes the name alone, so keys that are equal always hash alike. Keys that differ only in
   * first name share a hash, and a null name hashes as the text "null".
   */
  public int hashCode() {
    return String.valueOf(name).hashCode();
  }


  public Object[] getValues() {
    return new Object[] {getName(), getFirstname()};
  }


  public String[] getNames() {
    return new String[] {getName(), getFirstname()};
  }


  public String getFirstname() {
    return firstname;
  }


  public String getName() {
    return name;
  }


  public void setFirstname(String value) {
    String old = this.firstname;
    keyFlags[1] = true;
    this.firstname = value;
    setModified(true);
    changeSupport.firePropertyChange("firstname", old, value);
  }


  /** Clearing the modified state clears both flags. */
  public void setModified(boolean value) {
    if (!value) {
      keyFlags[0] = false;
      keyFlags[1] = false;
    }
    super.setModified(value);
  }


  public void setName(String value) {
    String old = this.name;
    keyFlags[0] = true;
    this.name = value;
    setModified(true);
    changeSupport.firePropertyChange("name", old, value);
  }


  public String toString() {
    return formatValue(".");
  }


  /** Name, separator and first name; "Doe" and "Jan" with "." give "Doe.Jan". */
  public String formatValue(String separator) {
    // A null part prints as "null", so an empty key gives "null.null".
    return getName() + separator + getFirstname();
  }
}
