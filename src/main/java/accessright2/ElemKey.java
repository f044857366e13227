/*
 * Holds the three-part key of an access-right row (elemkey, name, firstname) and records which
 * parts were changed. The package-private set* methods load values without marking anything dirty,
 * and fire property changes only while the inherited enabled flag is on. The public update*
 * methods set the matching changed flag, mark the model modified and always fire.
 * setModified(false) clears every flag, and equality and hashing use all three values, with null
 * equal only to null.
 */
package accessright2;

import app.db.ObservableModel;

import java.io.Serializable;

public class ElemKey extends ObservableModel implements Cloneable, Serializable {
  /**
   * Dirty flags by position: index 0 is elemkey, 1 is name and 2 is firstname, the same order in
   * which AccessRightCursor.updateFetched checks its data-id flags; package-private so that code
   * in this package can read them.
   */
  boolean[] changed;

  private String elemKey = null;

  private String name = null;

  private String firstName = null;

  public ElemKey() {
    changed = new boolean[] {false, false, false}; // dirty marker for 3 components,
  }

  /**
   * Values go through the set* methods, so the changed flags are still all false after
   * construction.
   */
  public ElemKey(String newValue, String newValue0, String newValue1) {
    changed = new boolean[] {false, false, false};
    setElemKey(newValue);
    setName(newValue0);
    setFirstName(newValue1);
  }

  void setElemKey(String newValue) {
    if (enabled) {
      String oldValue = elemKey;

      elemKey = newValue;
      changeSupport.firePropertyChange("elemkey", oldValue, newValue);
    } else
      elemKey = newValue;
  }

  void setFirstName(String newValue) {
    if (enabled) {
      String oldValue = firstName;

      firstName = newValue;
      changeSupport.firePropertyChange("firstname", oldValue, newValue);
    } else
      firstName = newValue;
  }

  void setName(String newValue) {
    if (enabled) {
      String oldValue = name;

      name = newValue;
      changeSupport.firePropertyChange("name", oldValue, newValue);
    } else
      name = newValue;
  }

  /**
   * Copies only the three values into a fresh key, so the clone's changed flags are all false
   * whatever the original's flags hold.
   */
  public Object clone() {
    ElemKey retNode = new ElemKey();

    retNode.elemKey = elemKey;
    retNode.name = name;
    retNode.firstName = firstName;

    return retNode;
  }

  public boolean equals(Object checkEquals) {
    if (!(checkEquals instanceof ElemKey))
      return false;

    ElemKey compareItem = (ElemKey) checkEquals;

    // The reference test covers both-null and identical strings; otherwise a single null makes the
    // keys differ, and else String.equals decides.
    if (elemKey != compareItem.elemKey) {

      if ((elemKey == null) || (compareItem.elemKey == null))
        return false;
      if (!elemKey.equals(compareItem.elemKey))
        return false;
    }

    if (name != compareItem.name) {

      if ((name == null) || (compareItem.name == null))
        return false;
      if (!name.equals(compareItem.name))
        return false;
    }

    if (firstName != compareItem.firstName) {

      if ((firstName == null) || (compareItem.firstName == null))
        return false;
      if (!firstName.equals(compareItem.firstName))
        return false;
    }

    return true;

  }

  public int hashCode() {
    return java.util.Objects.hash(elemKey, name, firstName);
  }

  public Object[] getValues() {
    return new Object[] {getElemKey(), getName(), getFirstName()};
  }

  public String[] getNames() {
    return new String[] {getElemKey(), getName(), getFirstName()};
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

  public boolean isCompositeKey() {
    return false;
  }

  public boolean isOrdered() {
    return false;
  }

  public boolean isDeletable() {
    return false;
  }

  public void updateElemKey(String newValue) {
    String oldValue = elemKey;
    changed[0] = true;

    this.elemKey = newValue;

    setModified(true);

    changeSupport.firePropertyChange("elemkey", oldValue, newValue);
  }

  public void updateFirstName(String newValue) {
    String oldValue = firstName;
    changed[2] = true;

    this.firstName = newValue;

    setModified(true);

    changeSupport.firePropertyChange("firstname", oldValue, newValue);
  }

  /**
   * Flags are cleared only on false, so setModified(true) keeps the per-part record of which
   * components changed.
   */
  public void setModified(boolean dirty) {
    if (!dirty) {
      for (int i = 0; i < changed.length; i++)
        changed[i] = false;
    }

    super.setModified(dirty);
  }

  public void updateName(String newValue) {
    String oldValue = name;
    changed[1] = true;

    this.name = newValue;

    setModified(true);

    changeSupport.firePropertyChange("name", oldValue, newValue);
  }

  public String toString() {
    return formatValue(".");
  }

  /**
   * String.valueOf turns a null part into the text "null"; for parts "K1", "Doe", "Ann" and
   * separator "." the result is "K1.Doe.Ann".
   */
  public String formatValue(String sep) {
    String value = new String(String.valueOf(String.valueOf(String.valueOf(String.valueOf(getElemKey()).concat(String.valueOf(sep))).concat(String.valueOf(getName()))).concat(String.valueOf(sep))).concat(String.valueOf(getFirstName())));

    return (value);
  }
}
