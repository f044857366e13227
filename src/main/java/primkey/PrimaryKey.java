/*
 * Single-column counterpart of AuthorRow: an observable bean with one string key and one changed
 * flag. storePrimKey assigns without touching the flag, firing an event only when enabled.
 * setPrimKey sets the flag, marks the model modified and always fires; setModified(false) resets
 * the flag.
 */
package primkey;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel implements Cloneable, Serializable {

  private String primKey = null;

  /**
   * Package-private; index 0 tracks primKey.
   */
  boolean[] changed = {false};

  public PrimaryKey(){}

  public PrimaryKey(String  primKey) {
    this.storePrimKey(primKey);
  }

  void storePrimKey(String  primKey) {
    if (enabled) {
      String oldValue = this.primKey;
      this.primKey = primKey;
      changeSupport.firePropertyChange("primkey",
       oldValue , primKey);
    } else {
      this.primKey = primKey;
    }
 }

  public Object clone() {
    PrimaryKey clonedKey = new PrimaryKey();
    clonedKey.primKey = primKey;
    return clonedKey;
  }

  public boolean equals(Object obj) { 
    if(!(obj instanceof PrimaryKey )) {
      return false;
    }
    PrimaryKey p=(PrimaryKey)obj;

    if(primKey!=p.primKey){
      if ((primKey==null) || (p.primKey==null)) {
        return false;
      }else if (!primKey .equals(p.primKey)) {
        return false;
      }   
     }

    return true;
  }

  public int hashCode() {
    // Gives 0 for a null key, which stays consistent with equals treating two null keys as equal.
    return primKey == null ? 0 : primKey.hashCode();
  }


  public Object[] getValues() {
    return new Object[]{      getPrimKey()
    };
  }

  public String[] getNames() {
    return new String[] {      getPrimKey()
    };
  }

  // -- bean accessors --
   public String getPrimKey() {
    return primKey;
  }


  // keys
  public boolean isAutoKey() {
    // Always false: the key is never generated automatically.
    return false;
  }

  // changed flags
  public void setModified( boolean modified) {
    // Only false clears the flag; true leaves it set.
    if (!modified){
      for(int i=0;i<changed.length;i++) {
        changed[i]=false;
      }
    }
    super.setModified(modified);
  }

  // mutators
  public void setPrimKey(String  primKey) {
    String oldValue = this.primKey;
    changed[0]=true;
     this.primKey = primKey;
    setModified(true);
    changeSupport.firePropertyChange("primkey",
       oldValue , primKey);
  }

    public String toString() {
    return formatValue(".");
  }
  
  public String formatValue(String separator) {
    // The separator is ignored because there is a single value, and a null key formats as "null".
    return String.valueOf(getPrimKey());
  }
}
