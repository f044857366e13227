/*
 * Holds a name and first name as an observable model with change tracking. The public setters mark
 * a per-field flag, set the modified state and fire a property change, while the package-level
 * assign methods only fire when the model is enabled and never touch the flags. Calling
 * setModified(false) clears all flags. Equality, hashing, cloning and the text form all use the
 * two values only.
 */
package app.people;

import app.db.ObservableModel;

import java.io.Serializable;

public class Person extends ObservableModel implements Cloneable, Serializable {
  private String name      = null;
  private String firstname = null;
  // Per-field flags marking which values were set since the last reset
  boolean[]      changed   = {false, false};

  public Person() {
  }


  public Person(String name, String firstname) {
    assignName(name);
    assignFirstname(firstname);
  }


  /**
   * Unlike setFirstname, this neither marks the flag nor sets the modified state, and fires an
   * event only when enabled.
   */
  void assignFirstname(String value) {
    boolean enabled = this.enabled;
    if (enabled) {
      String old = this.firstname;
      this.firstname = value;
      changeSupport.firePropertyChange("firstname", old, value);
    } else {
      this.firstname = value;
    }
  }


  void assignName(String value) {
    boolean enabled = this.enabled;
    if (enabled) {
      String old = this.name;
      this.name = value;
      changeSupport.firePropertyChange("name", old, value);
    } else {
      this.name = value;
    }
  }


  /**
   * The copy gets the two values but fresh flags and its own listeners from the no-argument
   * constructor.
   */
  public Object clone() {
    Person _person = new Person();
    _person.name = name;
    _person.firstname = firstname;
    return _person;
  }


  /**
   * Each field matches when both are null, the same object, or equal strings; one null and one not
   * gives false.
   */
  public boolean equals(Object object) {
    if (!(object instanceof Person)) {
      return false;
    }

    Person person = (Person) object;
    if (name != person.name) {
      if (name == null) {
        return false;
      }

      if (person.name == null) {
        return false;
      }

      if (!name.equals(person.name)) {
        return false;
      }
    }
    if (firstname != person.firstname) {
      if (firstname == null) {
        return false;
      }

      if (person.firstname == null) {
        return false;
      }

      if (!firstname.equals(person.firstname)) {
        return false;
      }
    }

    return true;
  }

  public int hashCode() {
    return java.util.Objects.hash(name, firstname);
  }


  /**
   * Values come in the order name, first name, matching the flag indexes 0 and 1.
   */
  public Object[] getValues() {
    return new Object[] {
             getName(), getFirstname()
           };
  }


  public String[] getNames() {
    return new String[] {
             getName(), getFirstname()
           };
  }


  public String getFirstname() {
    return firstname;
  }


  public String getName() {
    return name;
  }


  public boolean isNullable() {
    return false;
  }


  public boolean isAutoIncrement() {
    return false;
  }


  /**
   * Flag 1 is for the first name; the event is fired whether or not the model is enabled.
   */
  public void setFirstname(String value) {
    String firstname = this.firstname;
    changed[1] = true;
    this.firstname = value;
    setModified(true);
    changeSupport.firePropertyChange("firstname", firstname, value);
  }


  /**
   * Only false clears the flags; true leaves them as they are before the parent records the state.
   */
  public void setModified(boolean value) {
    if (!value) {
      for (int i = 0; i < changed.length; i++) {
        changed[i] = false;
      }
    }
    super.setModified(value);
  }


  /**
   * Flag 0 is for the name.
   */
  public void setName(String value) {
    String name = this.name;
    changed[0] = true;
    this.name = value;
    setModified(true);
    changeSupport.firePropertyChange("name", name, value);
  }


  public String toString() {
    return formatValue(".");
  }


  /**
   * Joins name, separator and first name; for example "Doe", "." and "Jane" give "Doe.Jane", and a
   * null name gives "null.Jane".
   */
  public String formatValue(String value) {
    return new String(String.valueOf(String.valueOf(getName())
                                     .concat(String.valueOf(value))).concat(String.valueOf(getFirstname())));
  }
}
