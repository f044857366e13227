/*
 * Holds the single string key of a task row and reports changes through the inherited
 * changeSupport. Loading code calls assignPrimkey, which only fires an event when enabled is set
 * and leaves the modified state alone. Callers editing the key use setPrimkey, which marks slot 0
 * of modifiedFlags and the model as modified before firing. Equality and hash depend only on the
 * key value.
 */
package app.task6;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel implements Cloneable, Serializable {

  private String primkey = null;
  /**
   * Slot 0 records that setPrimkey changed the key; setModified(false) clears it.
   */
  boolean[] modifiedFlags = new boolean[] { false };

  public PrimaryKey() {
  }

  public PrimaryKey(String _key) {
    assignPrimkey(_key);
  }

  void assignPrimkey(String _key) {
    if (enabled) {
      String oldValue = primkey;
      primkey = _key;
      changeSupport.firePropertyChange("primkey", oldValue, _key);
    }
    else {
      primkey = _key;
    }
  }

  public Object clone() {
    PrimaryKey rec;
    rec = new PrimaryKey();

    // Only the key is copied, so the clone starts with its modifiedFlags all false.
    rec.primkey = this.primkey;

    return rec;
  }

  public boolean equals(Object object) {
    if (!(object instanceof PrimaryKey)) {
      return false;
    }
    PrimaryKey key = (PrimaryKey)object;

    // Same reference, including both null, counts as equal; one null and one non-null is unequal;
    // otherwise the strings are compared by value.
    if (primkey != key.primkey) {
      if (primkey == null || key.primkey == null) {
        return false;
      }
      if (!primkey.equals(key.primkey)) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    return primkey == null ? 0 : primkey.hashCode();
  }

  public Object[] getValues() {
    return new Object[] { getPrimkey() };
  }

  public String[] getNames() {
    return new String[] { getPrimkey() };
  }

  public String getPrimkey() {
    return primkey;
  }

  public boolean isReadOnly() {
    return false;
  }

  public void setModified(boolean _modified) {
    // Only clearing resets the flags; setModified(true) leaves them as they are.
    if (!_modified) {
      for (int index = 0; index < modifiedFlags.length; index++) {
        modifiedFlags[index] = false;
      }
    }
    super.setModified(_modified);
  }

  public void setPrimkey(String _key) {
    String oldValue = primkey;

    // mark alteration
    modifiedFlags[0] = true;

    // store
    primkey = _key;

    // mark changed
    setModified(true);
    // Fires after the key and modified state are stored, so listeners reading the object see the
    // new value.
    changeSupport.firePropertyChange("primkey", oldValue, _key);
  }

  public String toString() {
    return formatValue(".");
  }

  public String formatValue(String separator) {
    // The separator is ignored because there is only one column; a null key yields "null".
    return String.valueOf(getPrimkey());
  }
}
