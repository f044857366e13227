/*
 * Holds the single string primary key of a DocUrl record and reports changes to it as "primkey"
 * property events. setPrimkey fires an event only while the inherited enabled flag is on, whereas
 * updatePrimkey always marks the key dirty and modified before firing. Equality and hash code
 * depend only on the key value.
 */
package docurl;

import app.db.ObservableModel;

import java.io.Serializable;

//----------------------------------------------------------------------------
// Primary key for DocUrl instances.
//----------------------------------------------------------------------------

public class DataId extends ObservableModel implements Cloneable, Serializable {
  // Primary key fields.
  private String primkey = null;

  // Indicator flags.
  boolean[] dirtyFlags = {false};

  public DataId() {
  }

  public DataId(String primkey) {
    setPrimkey(primkey);
  }

  void setPrimkey(String newVal) {
    if (enabled) {
      String oldVal = primkey;
      primkey = newVal;
      changeSupport.firePropertyChange("primkey", oldVal, newVal);
    }
    else {
      primkey = newVal;
    }
  }

  /**
   * Only the key is copied; the copy's dirty flag starts false.
   */
  public Object clone() {
    DataId clonedDataId = new DataId();

    clonedDataId.primkey = primkey;

    return clonedDataId;
  }

  public boolean equals(Object otherObj) {
    if (!(otherObj instanceof DataId)) return false;
    DataId other = (DataId) otherObj;
    // Identical references, including two nulls, count as equal; otherwise one null side means
    // unequal.
    if (primkey != other.primkey) {
      if ((primkey == null) || (other.primkey == null)) return false;
      if (!primkey.equals(other.primkey)) return false;
    }
    return true;
  }

  public int hashCode() {
    // A null key hashes to 0, matching equals, where null only equals null.
    return (primkey == null) ? 0 : primkey.hashCode();
  }

  public Object[] getValues() {
    return new Object[] {getPrimkey()};
  }

  public String[] getNames() {
    return new String[] {getPrimkey()};
  }

  public String getPrimkey() {
    return primkey;
  }

  public boolean isNullKey() {
    return false;
  }

  public void setModified(boolean newVal) {
    // Only clearing resets the flags; setModified(true) leaves them as updatePrimkey set them.
    if (newVal == false) {
      int m = dirtyFlags.length;
      for (int i = 0; i < m; i++) {
        dirtyFlags[i] = false;
      }
    }

    super.setModified(newVal);
  }

  public void updatePrimkey(String v) {
    String oldVal = primkey;
    dirtyFlags[0] = true;
    primkey = v;
    setModified(true);
    changeSupport.firePropertyChange("primkey", oldVal, v);
  }

  public String toString() {
    return formatValue(".");
  }

  public String formatValue(String sep) {
    // A null key gives an empty string, so toString works on a key without a value.
    return ((getPrimkey() == null ? "" : new String(getPrimkey())) );
  }
}
