/*
 * Holds one string key value that notifies listeners of changes, compares and hashes by that
 * value, and keeps a one-slot flags array that records whether the key was edited. setPrimkeyValue
 * fires a change event only while the inherited enabled switch is on. updatePrimkey always marks
 * the slot, sets the object modified and fires an event. setModified(false) clears the slot again.
 */
package app.docs3;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel implements Cloneable, Serializable {
  private String  primkey = null;
  /**
   * One entry per key column. updatePrimkey sets entry 0, and setModified(false) resets every
   * entry.
   */
  boolean[]       flags = {false};

  public PrimaryKey() {
  }

  public PrimaryKey(String alarmkey1) {
    setPrimkeyValue(alarmkey1);
  }

  void setPrimkeyValue(String alarmkey1) {
    // With enabled false the value is stored and no event is fired.
    if (enabled) {
      String old = this.primkey;
      this.primkey = alarmkey1;
      changeSupport.firePropertyChange("primkey", old, alarmkey1);
    }
    else {
      this.primkey = alarmkey1;
    }
  }

  public Object clone() {
    // The copy starts from the no-argument constructor, so its flags restart at {false}; only
    // primkey is carried over.
    PrimaryKey copy = new PrimaryKey();
    copy.primkey = this.primkey;
    return copy;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof PrimaryKey)) {
      return false;
    }
    PrimaryKey theOther = (PrimaryKey)obj;
    // The reference test covers the same string and both null, so null equals null. After that,
    // one null side means unequal, and otherwise String.equals decides.
    if (this.primkey != theOther.primkey) {
      if ((this.primkey == null) || (theOther.primkey == null)) {
        return false;
      }
      if (!this.primkey.equals(theOther.primkey)) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    // Gives 0 for a null key, which matches equals treating two nulls as equal.
    return (primkey == null) ? 0 : primkey.hashCode();
  }

  public Object[] getValues() {
    Object ret[] = {  getPrimkey() };
    return ret;
  }

  public String[] getNames() {
    // Returns the key value itself, the same content as getValues.
    String ret[] = {  getPrimkey() };
    return ret;
  }

  public String getPrimkey() {
    return primkey;
  }

  public boolean isReadOnly() {
    return false;
  }

  public void setModified(boolean modified) {
    // Only clearing touches the flags; setModified(true) leaves them as they are.
    if (!modified) {
      for (int i = 0; i < flags.length; i++) {
        flags[i] = false;
      }
    }
    super.setModified(modified);
  }

  public void updatePrimkey(String primkey1) {
    String old = this.primkey;
    // The flag is set before setModified(true), which does not clear flags, so it stays marked
    // until setModified(false).
    flags[0] = true;
    this.primkey = primkey1;
    setModified(true);
    changeSupport.firePropertyChange("primkey", old, primkey1);
  }

  public String toString() {
    return getPrimkey() == null ? "" : formatValue(".");
  }

  /**
   * delimit is ignored because there is one key part; throws NullPointerException when primkey is
   * null, which toString checks first.
   */
  public String formatValue(String delimit) {
    return new String(getPrimkey());
  }
}
