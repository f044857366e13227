/*
 * Holds one string key as an observable model with change tracking. setPrimkey marks its flag,
 * sets the modified state and fires a change event, while assignPrimkey fires only when enabled
 * and leaves the flag alone. Calling setModified(false) clears the flag. Equality, hashing,
 * cloning and the text form depend on the key alone.
 */
package app.records;

import app.db.ObservableModel;

import java.io.Serializable;

public class KeyedRecord extends ObservableModel implements Cloneable,
Serializable {
  private String primkey = null;
  // Per-field flags marking which values were set since the last reset
  boolean[]      changed = {false};

  public KeyedRecord() {
  }


  public KeyedRecord(String primkey) {
    assignPrimkey(primkey);
  }


  /**
   * Used by the key constructor, so building with a key does not mark the record modified.
   */
  void assignPrimkey(String value) {
    boolean enabled = this.enabled;
    if (enabled) {
      String old = this.primkey;
      this.primkey = value;
      changeSupport.firePropertyChange("primkey", old, value);
    } else {
      this.primkey = value;
    }
  }


  /**
   * Copies only the key; the flag and listeners are new.
   */
  public Object clone() {
    KeyedRecord _keyedRecord = new KeyedRecord();
    _keyedRecord.primkey = primkey;
    return _keyedRecord;
  }


  /**
   * Two null keys are equal; a null and a non-null key are not.
   */
  public boolean equals(Object object) {
    if (!(object instanceof KeyedRecord)) {
      return false;
    }

    KeyedRecord keyedRecord = (KeyedRecord) object;
    if (primkey != keyedRecord.primkey) {
      if (primkey == null) {
        return false;
      }

      if (keyedRecord.primkey == null) {
        return false;
      }

      if (!primkey.equals(keyedRecord.primkey)) {
        return false;
      }
    }

    return true;
  }

  public int hashCode() {
    return java.util.Objects.hash(primkey);
  }


  public Object[] getValues() {
    return new Object[] {
             getPrimkey()
           };
  }


  public String[] getNames() {
    return new String[] {
             getPrimkey()
           };
  }


  public String getPrimkey() {
    return primkey;
  }


  public boolean isAutoIncrement() {
    return false;
  }


  /**
   * Only false resets the single flag before the parent records the state.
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
   * Always fires the event, and sets the flag and modified state first; for example setting "A1"
   * over null fires the change from null to "A1".
   */
  public void setPrimkey(String value) {
    String primkey = this.primkey;
    changed[0] = true;
    this.primkey = value;
    setModified(true);
    changeSupport.firePropertyChange("primkey", primkey, value);
  }


  public String toString() {
    return formatValue(".");
  }


  /**
   * The argument is ignored; a null key gives the text "null".
   */
  public String formatValue(String value) {
    return String.valueOf(getPrimkey());
  }
}
