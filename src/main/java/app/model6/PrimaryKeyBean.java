/*
 * Holds a single string primary key with value equality and bean-style "primkey" change events.
 * setPrimaryKey records a user edit by setting the changed flag and the modified state.
 * assignPrimaryKey, used by the constructor, only stores the value and fires its event when the
 * inherited enabled flag is on. setModified(false) clears the changed flags again.
 */
package app.model6;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKeyBean extends ObservableModel implements Cloneable, Serializable {

  private String primaryKey = null;

  /**
   * One flag per key column, with index 0 for primaryKey.
   */
  boolean[] changedFlags = new boolean[1];

  public PrimaryKeyBean() {
    super();
  }

  public PrimaryKeyBean(String primkey) {
    super();
    assignPrimaryKey(primkey);
  }

  /**
   * Leaves changedFlags and the modified state alone, so loading a key does not count as an edit.
   */
  void assignPrimaryKey(String primkey) {
    if (enabled) {
      String temp = this.primaryKey;
      this.primaryKey = primkey;
      changeSupport.firePropertyChange("primkey", temp, primkey);
    } else this.primaryKey = primkey;
  }

  /**
   * Only the key value is copied; the copy's changedFlags start all false.
   */
  public Object clone() {
    PrimaryKeyBean that = new PrimaryKeyBean();
    that.primaryKey = this.primaryKey;

    return that;
  }

  public boolean equals(Object other) {
    if (!(other instanceof PrimaryKeyBean)) return false;
    PrimaryKeyBean that = (PrimaryKeyBean)other;
    // The reference test makes two null keys equal; a null key against a non-null key is unequal.
    if (this.primaryKey != that.primaryKey) {
      if (this.primaryKey == null || that.primaryKey == null) return false;
      if (!this.primaryKey.equals(that.primaryKey)) return false;
    }
    return true;
  }

  public int hashCode() {
    // A null key hashes to 0, in line with equals treating two null keys as equal.
    return primaryKey == null ? 0 : primaryKey.hashCode();
  }

  public Object[] getValues() {
    return new Object[] {getPrimaryKey()};
  }

  public String[] getNames() {
    return new String[] {getPrimaryKey()};
  }

  public String getPrimaryKey() {
    return primaryKey;
  }

  public boolean isAutoIncrement() {
    return false;
  }

  /**
   * setModified(true) keeps the flags as they are; only false resets every entry.
   */
  public void setModified(boolean value) {
    if (!value) {
      for (int i = 0; i < changedFlags.length; ++i) changedFlags[i] = false;
    }
    super.setModified(value);
  }

  /**
   * Unlike assignPrimaryKey, this fires its event whether or not enabled is set.
   */
  public void setPrimaryKey(String primaryKey) {
    String temp = this.primaryKey;
    changedFlags[0] = true;
    this.primaryKey = primaryKey;
    setModified(true);
    changeSupport.firePropertyChange("primkey", temp, primaryKey);
  }

  public String toString() {
    return formatValue(".");
  }

  /**
   * The delimiter argument has no effect with one key column.
   */
  public String formatValue(String delim) {
    // A null key gives an empty string, so toString works on a key without a value.
    StringBuffer buff = new StringBuffer(getPrimaryKey() == null ? "" : getPrimaryKey());
    return buff.toString();
  }

}
