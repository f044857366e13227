/*
 * Holds a single string primary key as an observable, cloneable model value. It uses the same
 * pattern: a package-private setter that fires only while enabled, and a public update method that
 * flags the field, marks the model modified and fires a "primkey" change. setModified(false)
 * clears the single flag, and equals, hashCode and formatValue each handle a null key explicitly.
 */
package app.keys;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey
 extends ObservableModel
 implements Cloneable, Serializable
{ private String primKey = null;

  // set by updatePrimKey, cleared by setModified(false)
  boolean[] keyModified = { false };


  public PrimaryKey() {}


  /**
   * Goes through setPrimKey, so the modified flag stays false and a change event fires only when
   * the inherited enabled flag is on.
   */
  public PrimaryKey(String primKey) { setPrimKey(primKey); }

  void setPrimKey(String val) {
    if (this.enabled) {
      String oldVal = this.primKey;
      this.primKey = val;
      this.changeSupport.firePropertyChange("primkey", oldVal, this.primKey);
    } else {
      this.primKey = val;
    }
  }

  /**
   * Copies only the key, so the copy's flag starts false.
   */
  public Object clone()
  {
    PrimaryKey shb1 = new PrimaryKey();
    shb1.primKey = this.primKey;
    return shb1; }

  public boolean equals(Object obj) { if (!(obj instanceof PrimaryKey)) {
      return false;
    }
    PrimaryKey shb1 = (PrimaryKey)obj;
    // Two null keys count as equal, while one null against a non-null key does not.
    if (this.primKey != shb1.primKey) {
      if ((this.primKey == null) || (shb1.primKey == null)) {
        return false;
      }
      if (!this.primKey.equals(shb1.primKey)) {
        return false;
      }
    }

    return true;
  }

  public int hashCode() {
    // A null key hashes to 0, which stays consistent with equals treating two null keys as equal.
    return primKey == null ? 0 : primKey.hashCode();
  }

  public Object[] getValues() {
    return new Object[] { getPrimKey() };
  }

  public String[] getNames() {
    return new String[] { getPrimKey() };
  }

  public String getPrimKey() {
    return this.primKey;
  }

  public boolean isReadOnly()
  {
    return false;
  }

  public void setModified(boolean value)
  {
    if (!value)
    {
      for (int i = 0; i < this.keyModified.length; i++) {
        this.keyModified[i] = false;
      }
    }
    super.setModified(value);
  }

  public void updatePrimKey(String value)
  {
    String oldValue = this.primKey;
    this.keyModified[0] = true;
    this.primKey = value;
    setModified(true);
    this.changeSupport.firePropertyChange("primkey", oldValue, this.primKey);
  }

  public String toString()
  {
    return formatValue(".");
  }

  /**
   * The terminator is not used, since a single field has nothing to separate.
   */
  public String formatValue(String terminator) {
    // A null key gives an empty string, so toString works on a key without a value.
    return (getPrimKey() == null ? "" : new String(getPrimKey()));
  }
}
