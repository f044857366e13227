/*
 * Holds one string key as an observable model. setPrimKey loads a value quietly, or fires an event
 * when enabled is set, while updatePrimKey records an edit by setting the changed flag, marking
 * the model modified and always firing. Equality and hashing go by the key value alone, with null
 * matching null.
 */
package hsqlstore;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key of a MAILDB row on HSQLDB: the PRIMKEY column, reported as "primkey" property changes.
 */
public class PrimaryKey extends ObservableModel implements Cloneable, Serializable {
  /**
   * One flag per key column, and here there is only the key; updatePrimKey sets it, and
   * setModified(false) clears it.
   */
  boolean[] changed = { false };

  private String primKey = null;

  public PrimaryKey() {
  }

  public PrimaryKey(String newValue) {
    setPrimKey(newValue);
  }

  /**
   * Stores the key without marking it changed; fires only while enabled.
   */
  void setPrimKey(String newValue) {
    if (enabled) {
      String oldValue = primKey;
      primKey = newValue;
      changeSupport.firePropertyChange("primkey", oldValue, newValue);
    } else
      primKey = newValue;
  }

  public Object clone() {
    // The key is assigned directly, so no event fires and the copy starts with its changed flag
    // false.
    PrimaryKey copy = new PrimaryKey();
    copy.primKey = primKey;
    return copy;
  }

  public boolean equals(Object other) {
    if (!(other instanceof PrimaryKey))
      return false;
    PrimaryKey key = (PrimaryKey) other;
    return primKey == null ? key.primKey == null : primKey.equals(key.primKey);
  }

  public int hashCode() {
    return primKey == null ? 0 : primKey.hashCode();
  }

  public Object[] getValues() {
    return new Object[] { getPrimKey() };
  }

  public String[] getNames() {
    return new String[] { getPrimKey() };
  }

  public String getPrimKey() {
    return primKey;
  }

  public void setModified(boolean dirty) {
    if (!dirty) {
      for (int i = 0; i < changed.length; i++)
        changed[i] = false;
    }
    super.setModified(dirty);
  }

  /**
   * Changes the key and marks it changed.
   */
  public void updatePrimKey(String newValue) {
    String oldValue = primKey;
    changed[0] = true;
    primKey = newValue;
    setModified(true);
    changeSupport.firePropertyChange("primkey", oldValue, newValue);
  }

  public String toString() {
    return formatValue(".");
  }

  public String formatValue(String sep) {
    // A null key prints as "null"; with a single column there is nothing to separate.
    return String.valueOf(getPrimKey());
  }
}
