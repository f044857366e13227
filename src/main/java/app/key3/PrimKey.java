/*
 * Holds a single-column key that reports changes to property listeners and tracks whether the
 * column was set. The constructor's assign path fires only when notification is enabled and leaves
 * the modified state alone; setPrimKey fires unconditionally, sets the column flag and marks the
 * key modified, and setModified(false) clears the flag.
 */
package app.key3;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimKey extends ObservableModel implements Cloneable, Serializable {
  private String primKey = null;
  boolean[] modifiedColumns = { false };

  public PrimKey() {
  }
  public PrimKey(String primKey) {
    this.assignPrimKey(primKey);
  }
  void assignPrimKey(String newPrimKey) {
    if (enabled) {
      String oldPrimKey = primKey;
      primKey = newPrimKey;
      changeSupport.firePropertyChange("primkey", oldPrimKey, newPrimKey);
    }
    else {
      primKey = newPrimKey;
    }
  }
  public Object clone() {
    // Copies the value by field, so no event fires and the clone's flag starts false.
    PrimKey cl = new PrimKey();
    cl.primKey = primKey;
    return cl;
  }
  public boolean equals(Object obj) {
    if (!(obj instanceof PrimKey)) return false;
    PrimKey other = (PrimKey)obj;
    // Identical references, including two nulls, are equal; a single null is not.
    if (primKey != other.primKey) {
      if (primKey == null || other.primKey == null) return false;
      if (! primKey.equals(other.primKey)) return false;
    }
    return true;
  }
  public int hashCode() {
    return java.util.Objects.hash(primKey);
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
  public boolean isGenerated() {
    return false;
  }
  public void setModified(boolean mod) {
    // Only false resets the column flag; true leaves it set.
    if (!mod) {
      for (int i = 0; i < modifiedColumns.length; i++) {
        modifiedColumns[i] = false;
      }
    }
    super.setModified(mod);
  }
  public void setPrimKey(String newPrimKey) {
    String oldPrimKey = primKey;
    modifiedColumns[0] = true;
    primKey = newPrimKey;
    setModified(true);
    changeSupport.firePropertyChange("primkey", oldPrimKey, newPrimKey);
  }
  public String toString() {
    return this.formatValue(".");
  }
  public String formatValue(String seperator) {
    // The separator is ignored because there is only one part; a null key prints as "null".
    return String.valueOf(getPrimKey());
  }
}
