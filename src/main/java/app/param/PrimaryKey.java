/*
 * Holds one string key as an observable model value and reports its changes as "primkey" property
 * events through the inherited change support. setPrimKey marks the key dirty and the model
 * modified, then fires. The package-level assignPrimKey used by the constructor only stores the
 * key, and fires only when the inherited enabled flag is set.
 */
package app.param;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel implements Cloneable,
  Serializable {

  private String primKey = null;

  /**
   * One flag per field. Index 0 tracks the key; setPrimKey sets it and setModified(false) clears
   * it.
   */
  boolean dirtyFlags[] = { false };

  public PrimaryKey() {
  }

  public PrimaryKey(String primKey) {
    super();

    this.assignPrimKey(primKey);

  }

  void assignPrimKey(String primKey) {
    if (this.enabled) {
      String primKeyOld = this.primKey;
      this.primKey = primKey;
      changeSupport.firePropertyChange("primkey", primKeyOld,
                                      primKey);
    }
    else
      this.primKey = primKey;
  }

  public Object clone() {
    // Only the key is copied, so the copy starts with its dirty flag false.
    PrimaryKey newElem = new app.param.PrimaryKey();
    newElem.primKey = this.primKey;

    return newElem;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof PrimaryKey)) {
      return false;
    }

    PrimaryKey param = (PrimaryKey) obj;

    if (this.primKey != param.primKey) {
      if (this.primKey == null || param.primKey == null) {
        return false;
      }
      if (!this.primKey.equals(param.primKey))
        return false;
    }

    return true;
  }

  public int hashCode() {
    // A null key hashes to 0, which stays consistent with equals treating two null keys as equal.
    return primKey == null ? 0 : primKey.hashCode();
  }

  public Object[] getValues() {
    return new Object[] { this.getPrimKey() };
  }

  public String[] getNames() {
    return new String[] { this.getPrimKey() };
  }

  public String getPrimKey() {
    return primKey;
  }

  public boolean isPrimKeyOptional() {
    return false;
  }

  public void setModified(boolean modified) {
    // Only a reset clears the flags; setModified(true) leaves them as they are.
    if (!modified) {
      for (int i = 0; i < dirtyFlags.length; i++)
        dirtyFlags[i] = false;
    }

    super.setModified(modified);
  }

  public void setPrimKey(String primKey) {
    String primKeyOld = this.primKey;
    dirtyFlags[0] = true;
    this.primKey = primKey;
    this.setModified(true);
    changeSupport.firePropertyChange("primkey", primKeyOld,
                                     primKey);
  }

  public String toString() {
    return (formatValue("."));
  }

  public String formatValue(String sep) {
    // A null key gives an empty string, so toString works on a key without a value.
    return (getPrimKey() == null ? "" : new String(getPrimKey()));
  }

}
