/*
 * Holds the single element-key column with change events and a set flag. The constructor's assign
 * path fires only when notification is enabled and marks nothing modified, whereas setElemKey
 * fires unconditionally, sets flag 0 and marks the key modified. setModified(false) clears the
 * flag and true leaves it.
 */
package hierarchy;

import app.db.ObservableModel;

import java.io.Serializable;

public class ElemKey extends ObservableModel implements Cloneable, Serializable {
  private String elemKey = null;
  boolean[] modifiedColumns = { false };

  public ElemKey() {
  }
  public ElemKey(String elemKey) {
    this.assignElemKey(elemKey);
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
  public Object clone() {
    // Copies the value by field, so no event fires and the clone's flag starts false.
    ElemKey cl = new ElemKey();
    cl.elemKey = elemKey;
    return cl;
  }
  public boolean equals(Object obj) {
    if (!(obj instanceof ElemKey)) return false;
    ElemKey other = (ElemKey)obj;
    // Identical references, including two nulls, are equal; a single null is not.
    if (elemKey != other.elemKey) {
      if (elemKey == null || other.elemKey == null) return false;
      if (! elemKey.equals(other.elemKey)) return false;
    }
    return true;
  }
  public int hashCode() {
    // A null key hashes to 0, in line with equals treating two nulls as equal.
    return elemKey == null ? 0 : elemKey.hashCode();
  }
  public Object[] getValues() {
    return new Object[] { getElemKey() };
  }
  public String[] getNames() {
    return new String[] { getElemKey() };
  }
  public String getElemKey() {
    return elemKey;
  }
  public boolean isGenerated() {
    return false;
  }
  public void setElemKey(String newElemKey) {
    String oldElemKey = elemKey;
    modifiedColumns[0] = true;
    elemKey = newElemKey;
    setModified(true);
    changeSupport.firePropertyChange("elemkey", oldElemKey, newElemKey);
  }
  public void setModified(boolean mod) {
    if (!mod) {
      for (int i = 0; i < modifiedColumns.length; i++) {
        modifiedColumns[i] = false;
      }
    }
    super.setModified(mod);
  }
  public String toString() {
    return this.formatValue(".");
  }
  public String formatValue(String seperator) {
    // One part only, so the separator is unused; a null key prints as "null".
    return String.valueOf(getElemKey());
  }
}
