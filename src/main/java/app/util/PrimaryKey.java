/*
 * Holds the single PRIMKEY value of an AMOV row as an observable model. setPrimkey records an edit
 * by raising the one-element changed flag, marking the model modified and firing a "primkey"
 * event. assignPrimkey stores a value read from the database without touching either flag.
 * Clearing the modified state resets the flag.
 */
package app.util;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key of an AMOV row: PRIMKEY. changed holds its changed flag.
 */
public class PrimaryKey extends ObservableModel implements Cloneable, Serializable {
  private String primkey = null;
  /**
   * A one-element array, index 0 for PRIMKEY; setPrimkey raises it and only setModified(false)
   * resets it.
   */
  boolean[]      changed = {false};

  public PrimaryKey() {
  }


  public PrimaryKey(String primkey) {
    assignPrimkey(primkey);
  }


  /** Sets the value read from the database: no changed flag; an event only while enabled. */
  void assignPrimkey(String value) {
    if (enabled) {
      String old = this.primkey;
      this.primkey = value;
      changeSupport.firePropertyChange("primkey", old, value);
    } else {
      this.primkey = value;
    }
  }


  /**
   * The copy is built through assignPrimkey, so it carries only the value and starts with its
   * changed flag false.
   */
  public Object clone() {
    return new PrimaryKey(primkey);
  }


  public boolean equals(Object object) {
    if (!(object instanceof PrimaryKey)) {
      return false;
    }
    PrimaryKey key = (PrimaryKey) object;
    // A null key equals only another null key; hashCode hashes String.valueOf, so a null key
    // hashes as the text "null".
    return primkey == null ? key.primkey == null : primkey.equals(key.primkey);
  }


  public int hashCode() {
    return String.valueOf(primkey).hashCode();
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


  /** Clearing the modified state clears the flag. */
  public void setModified(boolean value) {
    if (!value) {
      changed[0] = false;
    }
    super.setModified(value);
  }


  public void setPrimkey(String value) {
    String old = this.primkey;
    changed[0] = true;
    this.primkey = value;
    setModified(true);
    changeSupport.firePropertyChange("primkey", old, value);
  }


  public String toString() {
    return formatValue(".");
  }


  public String formatValue(String separator) {
    return String.valueOf(getPrimkey());
  }
}
