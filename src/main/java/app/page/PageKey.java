/*
 * Holds the single string key of a page row and reports changes to it through the inherited change
 * support. setPrimKey marks the key changed and modified and always fires a "primkey" event, while
 * applyPrimKey only stores the value and fires only when enabled. Equality and hash use the string
 * value, so two keys with equal strings match.
 */
package app.page;

import app.db.ObservableModel;

import java.io.Serializable;

/**************************************************************************************
 *PageKey is the primary key object of the OBSARIO records. It is used by PageRow.    *
 **************************************************************************************/
public class PageKey extends ObservableModel implements Cloneable, Serializable {
  private String primKey = null;
  /**
   * One slot for the key column; setPrimKey sets it, setModified(false) clears it and
   * PageRow.setKey sets every slot.
   */
  boolean[] changed = new boolean[1];
  public PageKey() {
    super();
  }
  public PageKey(String primkey) {
    super();
    this.applyPrimKey(primkey);
  }
  void applyPrimKey(String value) {
    if (enabled) {
      String oldValue = primKey;
      primKey = value;
      changeSupport.firePropertyChange("primkey", oldValue, value);
    } else
      primKey = value;
  }
  /**
   * The copy shares only the key string; its changed flags start false.
   */
  public Object clone() {
    PageKey _clone = new PageKey();
    _clone.primKey = this.primKey;
    return _clone;
  }
  public boolean equals(Object obj) {
    if (!(obj instanceof PageKey))
      return false;
    PageKey that = (PageKey) obj;

    // Same reference or both null counts as equal; e.g. null against "A" returns false.
    if (this.primKey != that.primKey) {
      if (this.primKey == null || that.primKey == null)
        return false;
      if (!(this.primKey.equals(that.primKey)))
        return false;
    }
    return true;
  }
  public int hashCode() {
    return primKey == null ? 0 : primKey.hashCode();
  }
  public Object[] getValues() {
    return new Object[] { getPrimKey()};
  }
  public String[] getNames() {
    return new String[] { getPrimKey()};
  }
  public String getPrimKey() {
    return primKey;
  }
  public boolean isNullable() {
    return false;
  }
  public void setModified(boolean value) {
    if (!value) {
      for (int i = 0; i < changed.length; i++)
        changed[i] = false;
    }
    super.setModified(value);
  }
  public void setPrimKey(String newValue) {
    String oldValue = primKey;
    changed[0] = true;
    this.primKey = newValue;
    setModified(true);
    changeSupport.firePropertyChange("primkey", oldValue, newValue);
  }
  public String toString() {
    return formatValue(".");
  }
  public String formatValue(String separator) {
    // A null key gives an empty string, so toString works on a key without a value.
    return (getPrimKey() == null ? "" : new String(getPrimKey()));
  }
}
