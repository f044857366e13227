/*
 * Holds the two key strings of one row and compares, hashes, clones and prints them by value. The
 * package setters fire a property change only while enabled is true. The mark setters fire
 * regardless, set their slot in changed and call setModified(true). Within this class only
 * setModified(false) clears the slots, as RalteNexAccess.setModified(false) does, so marks pile up
 * until then.
 */
package ec;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key part of a RALTENEX row: the two primary-key columns DEPCOD and USERCOD, with change events
 * and per-column change marks.
 */
public class KeyId extends ObservableModel implements Cloneable, Serializable {
  private String depcod = null;
  private String usercod = null;
  /**
   * Slot 0 marks depcod and slot 1 usercod; RalteNexAccess.setDataId walks the array and sets
   * both.
   */
  boolean[] changed = {false, false};
  
  public KeyId() {
  }
  
  public KeyId(String depcod, String usercod) {
    this.setDepcod(depcod);
    this.setUsercod(usercod);
  }
  
  void setDepcod(String depcod) {
    if (this.enabled) {
      String oldDepcod = this.depcod;
      
      this.depcod = depcod;
      this.changeSupport.firePropertyChange("depcod", oldDepcod, depcod);
    } else {
      this.depcod = depcod;
    }
  }
  
  void setUsercod(String usercod) {
    if (this.enabled) {
      String oldUsercod = this.usercod;
      
      this.usercod = usercod;
      this.changeSupport.firePropertyChange("usercod", oldUsercod, usercod);
    } else {
      this.usercod = usercod;
    }
  }
  
  /**
   * Copies only the two values; the copy starts with both change marks false.
   */
  public Object clone() {
    KeyId cloned = new KeyId();
    
    
    cloned.depcod = this.depcod;
    cloned.usercod = this.usercod;
    
    return cloned;
  }
  
  public boolean equals(Object object) {
    KeyId cse;

    if (object instanceof KeyId) {
      cse = (KeyId) object;
    } else {
      return false;
    }
    // Identical references, including both null, skip the string check, and exactly one null makes
    // the keys unequal, so ("01", null) equals ("01", null) but not ("01", "A").
    if (this.depcod != cse.depcod) {
      if ((this.depcod == null) || (cse.depcod == null)) {
        return false;
      } else if (!this.depcod.equals(cse.depcod)) {
        return false;
      }
    }
    if (this.usercod != cse.usercod) {
      if ((this.usercod == null) || (cse.usercod == null)) {
        return false;
      } else if (!this.usercod.equals(cse.usercod)) {
        return false;
      }
    }
    return true;
  }
  
  public int hashCode() {
    // Objects.hash agrees with equals: a null field hashes to zero on both sides.
    return java.util.Objects.hash(depcod, usercod);
  }
  
  public Object[] getValues() {
    return new Object[] {this.getDepcod(), this.getUsercod()};
  }
  
  public String[] getNames() {
    return new String[] {this.getDepcod(), this.getUsercod()};
  }
  
  public String getDepcod() {
    return this.depcod;
  }
  
  public String getUsercod() {
    return this.usercod;
  }
  
  public boolean isReadOnly() {
    return false;
  }
  
  public boolean isCached() {
    return false;
  }
  
  public void setDepcodAndMark(String depcod) {
    String oldDepcod = this.depcod;
    
    this.changed[0] = true;
    this.depcod = depcod;
    this.setModified(true);
    this.changeSupport.firePropertyChange("depcod", oldDepcod, depcod);
  }

  public void setModified(boolean newModified) {
    // Only a reset clears the marks; setModified(true) leaves them, so a mark set just before
    // survives.
    if (!newModified) {
      for (int i = 0; i < this.changed.length; i++) {
        this.changed[i] = false;
      }
    }
    super.setModified(newModified);
  }
  
  public void setUsercodAndMark(String usercod) {
    String oldUsercod = this.usercod;
    
    this.changed[1] = true;
    this.usercod = usercod;
    this.setModified(true);
    this.changeSupport.firePropertyChange("usercod", oldUsercod, usercod);
  }
  
  public String toString() {
    return this.formatValue(".");
  }

  public String formatValue(String separator) {
    // A null part prints as the text null, so depcod "01" with a null usercod and separator "."
    // gives "01.null".
    return new String(this.getDepcod()+separator+this.getUsercod());
  }
  
}
