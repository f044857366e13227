/*
 * Holds a one-string primary key as an observable model that reports changes through the inherited
 * change support. The constructor fills the key through applyPrimaryKey, which fires an event only
 * when the inherited enabled flag is set. setPrimaryKey always fires, marks the changed flag and
 * sets the modified state. equals and hashCode compare by value.
 */
package app.primkey;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel implements Cloneable , 
Serializable {
  private String primaryKey = null;

  /**
   * One flag for the key; setPrimaryKey sets it and setModified(false) clears it.
   */
  boolean changed[] = new boolean[] { false };

  public PrimaryKey() {
  }

  public PrimaryKey(String aprimaryKey) {
    applyPrimaryKey(aprimaryKey);
  }

  /**
   * Used by the constructor; it neither marks the changed flag nor calls setModified.
   */
  void applyPrimaryKey(String value) {
    if (this.enabled) {
      String oldValue = primaryKey;
      primaryKey = value;
      changeSupport.firePropertyChange("primkey", oldValue, value);
    }
    else {
      primaryKey = value;
    }
    return;
  }

  /**
   * The copy shares the key string and starts with fresh, all-false changed flags.
   */
  public Object clone() {
    PrimaryKey clone = new PrimaryKey();
    clone.primaryKey = primaryKey;
    return clone;
  }

  public boolean equals(java.lang.Object object) {
    if (!(object instanceof PrimaryKey)) {
      return false;
    }
    PrimaryKey obj = (PrimaryKey) object;
    // Matching references, including both null, count as equal; otherwise one null side makes the
    // keys unequal.
    if (primaryKey != obj.primaryKey) {
      if (primaryKey == null || obj.primaryKey == null) {
        return false;
      }
      if (!primaryKey.equals(obj.primaryKey)) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    // Objects.hash over one element gives 31 plus the key's hash, so a null key hashes to 31.
    return java.util.Objects.hash(primaryKey);
  }

  public Object[] getValues() {
    return new Object[] {   getPrimaryKey() };
  }

  public String[] getNames() {
    return new String[] { getPrimaryKey() };
  }

  public String  getPrimaryKey() {
    return primaryKey;
  }

  public boolean isModified() {
    return false;
  }
  /**
   * false clears every changed flag before the call reaches the superclass.
   */
  public void setModified(boolean newValue) {
    if (!newValue) {
      for (int i=0; i<changed.length; i++) {
        changed[i] = false;
      }
    }
    super.setModified(newValue);
  }

  public void setPrimaryKey(String value) {
    String oldValue = primaryKey;
    changed[0] = true;
    primaryKey = value;
    setModified(true);
    changeSupport.firePropertyChange("primkey", oldValue, value);
    return;
  }

  public String toString() {
    return formatValue(".");
  }

  /**
   * The separator is ignored for a one-part key; a null key gives "null".
   */
  public String formatValue(String separator) {
    return String.valueOf(getPrimaryKey());
  }

}
