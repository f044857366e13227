/*
 * Holds one string primary key as an observable, cloneable value. setPrimaryKey fires a "primkey"
 * property change only when enabled, while updatePrimaryKey always fires it and also marks the key
 * changed and modified. equals compares keys by value, with null equal only to null, and hashCode
 * hashes the same key, so the two agree. setModified(false) clears the change flags before passing
 * the call to the base class.
 */
package mail;

import app.db.ObservableModel;

import java.io.Serializable;

public class DataId
    extends ObservableModel
    implements Cloneable, Serializable {

  private String primaryKey = null;
  /**
   * One flag per key column; index 0 is the primary key, set by updatePrimaryKey and cleared by
   * setModified(false).
   */
  boolean[] changedFlags = new boolean[] {
      false};

  public DataId(String primaryKey) {
    setPrimaryKey(primaryKey);
  }

  public DataId() {
  }

  void setPrimaryKey(String val) {
    if (enabled) {
      String temp = primaryKey;
      this.primaryKey = val;
      changeSupport.firePropertyChange("primkey", temp, val);
    }
    else
      this.primaryKey = val;
  }

  public Object clone() {
    DataId temp = new DataId();
    // Only the key is copied, so the clone's change flags start out false.
    temp.primaryKey = primaryKey;

    return temp;

  }

  public boolean equals(Object obj) {
    if (!(obj instanceof DataId))
      return false;
    DataId tmp = (DataId) obj;
    // The same reference, including both null, counts as equal; when exactly one key is null the
    // ids differ, and otherwise the strings are compared.
    if (this.primaryKey != tmp.primaryKey) {
      if (primaryKey == null || tmp.primaryKey == null)
        return false;
      if (!primaryKey.equals(tmp.primaryKey)) {
        return false;
      }

    }

    return true;

  }

  public int hashCode() {
    return java.util.Objects.hash(primaryKey);
  }

  public Object[] getValues() {
    return new Object[] {
        getPrimaryKey()};
  }

  public String[] getNames() {
    return new String[] {
        getPrimaryKey()};
  }

  public String getPrimaryKey() {
    return primaryKey;
  }

  public boolean isChanged() {
    return false;
  }

  public void setModified(boolean flag) {
    if (!flag)
      for (int i = 0; i < changedFlags.length; i++)
        changedFlags[i] = false;
    super.setModified(flag);
  }

  public void updatePrimaryKey(String val) {
    String temp = this.primaryKey;
    changedFlags[0] = true;
    primaryKey = val;
    setModified(true);
    changeSupport.firePropertyChange("primkey", temp, val);

  }

  public String toString() {
    return formatValue(".");
  }

  public String formatValue(String str) {
    // A null key is shown as an empty string.
    return (getPrimaryKey() == null ? "" : new String(getPrimaryKey()));
  }

}
