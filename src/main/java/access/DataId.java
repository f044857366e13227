/*
 * Holds the single primkey value that identifies a tacces row, with one dirty flag and change
 * events, so a record can watch and swap its key apart from its columns.
 */
package access;

import app.db.ObservableModel;

import java.io.Serializable;

public class DataId extends ObservableModel implements Cloneable, Serializable {

  private String primKey= null;
  /**
   * Set by updatePrimKey and by a record's setDataId; cleared by setModified(false).
   */
  boolean[] dirty= { false };

  public DataId() {
  }

  public DataId(String primKey) {
    setPrimKey(primKey);
  }

  void setPrimKey(String primKey) {
    // Fires only while enabled, and never marks the key dirty.
    if (enabled) {
      String oldValue= this.primKey;
      this.primKey= primKey;
      this.changeSupport.firePropertyChange("primkey", oldValue, primKey);
    } else {
      this.primKey= primKey;
    }
  }

  public Object clone() {
    // Copies only the value; the copy's dirty flag starts false.
    DataId clone= new DataId();
    clone.primKey= primKey;
    return clone;
  }

  public boolean equals(Object object) {
    if (!(object instanceof DataId)) {
      return false;
    }

    DataId other= (DataId)object;

    if (primKey != other.primKey) {
      if (primKey == null || other.primKey == null) {
        return false;
      }
      if (!primKey.equals(other.primKey)) {
        return false;
      }
    }

    return true;
  }

  public int hashCode() {
    // Matches equals: equal keys, including two nulls, give the same hash, which is 0 for null.
    return (primKey == null) ? 0 : primKey.hashCode();
  }

  public Object[] getValues() {
    return (new Object[] { getPrimKey() });
  }

  public String[] getNames() {
    return (new String[] { getPrimKey() });
  }

  public String getPrimKey() {
    return primKey;
  }

  public boolean isReadOnly() {
    return false;
  }

  public void setModified(boolean flag) {
    if (!flag) {
      for (int i= 0; i < this.dirty.length; ++i) {
        this.dirty[i]= false;
      }
    }
    super.setModified(flag);
  }

  public void updatePrimKey(String _primKey) {
    String oldValue= primKey;
    this.dirty[0]= true;
    this.primKey= _primKey;
    this.setModified(true);
    changeSupport.firePropertyChange("primkey", oldValue, _primKey);
  }

  public String toString() {
    return(formatValue("."));
  }

  public String formatValue(String delim) {
    // The delimiter is unused with a single column; a null key gives the text null.
    return(String.valueOf(getPrimKey()));
  }
}
