/*
 * Holds the primary key value of a docurl row as an observable bean with one change flag for its
 * single column. setPrimKey stores a value silently, firing "primkey" only while enabled, while
 * setPrimKeyValue also flags the column and marks the key modified. DocUrl reads these flags and
 * the modified bit to decide whether a whole row must be rewritten, and sets every flag itself in
 * setDataId.
 */
package app.db3;

import app.db.ObservableModel;

public class DocUrlKey extends ObservableModel implements Cloneable, java.io.Serializable  {
  private String primKey = null;
  boolean[] changedFlags = new boolean[1];

  public DocUrlKey() {
  }

  public DocUrlKey(String primKey) {
    setPrimKey(primKey);
  }

  void setPrimKey(String primKey) {
    if (enabled) {
      String oldVal = this.primKey;
      this.primKey = primKey;
      changeSupport.firePropertyChange("primkey", oldVal, primKey);
    }
    else
    this.primKey = primKey;
  }

  /**
   * Copies only the value; the copy's flags and modified state start fresh.
   */
  public Object clone() {
    DocUrlKey newBean = new DocUrlKey();
    newBean.primKey = primKey;
    return newBean;
  }

  /**
   * Null-safe: two null keys are equal, which matches hashCode over the same field.
   */
  public boolean equals(Object obj) {
    if (! (obj instanceof DocUrlKey))
      return false;
    DocUrlKey other = (DocUrlKey) obj;
    if (primKey != other.primKey) {
      if (primKey == null || other.primKey == null)
        return false;
      if (!primKey.equals(other.primKey))
        return false;
    }
    return true;
  }

  public int hashCode() {
    return java.util.Objects.hash(primKey);
  }

  public Object[] getValues() {
    return new Object[] {
        getPrimKey()};
  }

  public String[] getNames() {
    return new String[] {
        getPrimKey()};
  }

  public String getPrimKey() {
    return primKey;
  }

  public boolean isNullable() {
    return false;
  }

  public void setModified(boolean status) {
    if (!status) {
      for (int i = 0; i < changedFlags.length; ++i)
        changedFlags[i] = false;
    }
    super.setModified(status);
  }

  public void setPrimKeyValue(String primKey) {
    String oldval = this.primKey;
    changedFlags[0] = true;
    this.primKey = primKey;
    setModified(true);
    changeSupport.firePropertyChange("primkey", oldval, primKey);
  }

  public String toString() {
    return formatValue(".");
  }

  /**
   * The separator is unused because there is one column; a null key gives "".
   */
  public String formatValue(String separator) {
    return (getPrimKey() == null ? "" : new String(getPrimKey()));
  }
}
