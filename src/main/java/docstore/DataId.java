/*
 * Holds the key that identifies one docurl row, as an observable model that can report key changes
 * to listeners and tracks whether the key was edited. DocUrl keeps one instance and reads its key
 * for the WHERE clause or value of every statement it runs, and clears its flags through
 * setModified(false).
 */
package docstore;

import app.db.ObservableModel;

import java.io.Serializable;

public class DataId extends ObservableModel implements Cloneable, Serializable {
  private String primKey = null;

  /**
   * One flag per column, set by setPrimKey and cleared by setModified(false); DocUrl.setDataId
   * sets every entry.
   */
  boolean[] changedFlags = {
    false	// dbo.docurl.primKey
  };

  public DataId() {
  }

  public DataId(String primKey) {
    storePrimKey(primKey);
  }

  /**
   * Stores the key without touching changedFlags or the modified state, and fires an event only
   * while enabled is true.
   */
  void storePrimKey(String newPrimKey) {
    if ( enabled ) {
      String oldPrimKey = this.primKey;
      this.primKey = newPrimKey;
      changeSupport.firePropertyChange("primkey", oldPrimKey, newPrimKey);
    } else {
      primKey = newPrimKey;
    }
  }

  public Object clone() {
    DataId obj = new DataId();
    obj.primKey = primKey;
    return obj;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof DataId)) {
      return false;
    }
    DataId m = (DataId)obj;
    // The reference test lets two nulls or the same string match; if only one side is null the
    // keys differ.
    if (primKey != m.primKey) {
      if (primKey == null || m.primKey == null) {
        return false;
      }
      if (!primKey.equals(m.primKey)) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    return java.util.Objects.hash(primKey);
  }

  public Object[] getValues() {
    return new Object[] {
      getPrimKey()
    };
  }

  public String[] getNames() {
    return new String[] {
      getPrimKey()
    };
  }

  public String getPrimKey() {
    return primKey;
  }

  /**
   * @return Always false.
   */
  public boolean isKeyGenerated() {
    return false;
  }

  public void setModified(boolean modified) {
    if ( !modified ) {
      for ( int i = 0; i < changedFlags.length; i++ ) {
        changedFlags[i] = false;
      }
    }
    super.setModified(modified);
  }

  /**
   * Unlike storePrimKey, always flags the key, marks the model modified and fires the event.
   */
  public void setPrimKey(String primKey) {
    String oldPrimKey = this.primKey;
    changedFlags[0] = true;
    this.primKey = primKey;
    setModified(true);
    changeSupport.firePropertyChange("primkey", oldPrimKey, primKey);
  }

  public String toString() {
    return formatValue(".");
  }

  public String formatValue(String sep) {
    // A null key gives an empty string, so toString works on a key without a value.
    return (getPrimKey() == null ? "" : new String(getPrimKey()));
  }

}
