/*
 * Holds the two key strings of a CALVIBEX row, elemkey and taskkey, with per-column change flags
 * in modified17 and property-change notices to listeners. The set methods are the edit path: each
 * marks its flag, marks the model modified and fires a change. The store methods are the load
 * path, used by the constructor and by CalviBex when it reads a row; they write the value without
 * touching any flag and fire only when enabled. setModified(false) clears both flags, which
 * CalviBex relies on after each database call.
 */
package app.welnenex;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Holds the two key columns of a CALVIBEX row; modified17[0] tracks elemkey and modified17[1]
 * taskkey.
 */
public class CalviBexKey extends ObservableModel implements Cloneable, Serializable {

  private String elemkey = (String) null;
  private String taskkey = (String) null;
  boolean[] modified17 = new boolean[]{false, false};

  public CalviBexKey() {
  }

  public CalviBexKey(String elemkey, String taskkey) {
    storeElemkey(elemkey);
    storeTaskkey(taskkey);
  }

  /**
   * Writes without marking anything modified, so values read from the database do not count as
   * edits.
   */
  void storeElemkey(String newValue) {
    // Fire property change for listeners
    if(enabled) {
      String oldElemkey = this.elemkey;
      this.elemkey = newValue;
      changeSupport.firePropertyChange("elemkey", oldElemkey, newValue);
    } else {
      this.elemkey = newValue;
    } // end if
  }

  void storeTaskkey(String newValue) {
    // Fire property change for listeners
    if(enabled) {
      String oldTaskkey = this.taskkey;
      this.taskkey = newValue;
      changeSupport.firePropertyChange("taskkey", oldTaskkey, newValue);
    } else {
      this.taskkey = newValue;
    } // end if
  }

  public Object clone() {
    // The copy gets a fresh modified17 of two false flags, so it starts unmarked whatever this
    // key's flags are.
    CalviBexKey aCopy = new CalviBexKey();

    aCopy.elemkey = this.elemkey;
    aCopy.taskkey = this.taskkey;

    return aCopy;
  } // End of the method clone

  public boolean equals(Object obj) {
    if(!(obj instanceof CalviBexKey))
      return false;
    CalviBexKey theOtherObj = (CalviBexKey) obj;
    // The reference check lets two nulls or the same string pass; otherwise both must be non-null
    // and equal, so ("A", null) equals ("A", null) but not ("A", "").
    if(elemkey != theOtherObj.elemkey) {
      if(elemkey == null)
        return false;
      if(theOtherObj.elemkey == null)
        return false;
      if(!elemkey.equals(theOtherObj.elemkey))
        return false;
    }
    if(taskkey != theOtherObj.taskkey) {
      if(taskkey == null)
        return false;
      if(theOtherObj.taskkey == null)
        return false;
      if(!taskkey.equals(theOtherObj.taskkey))
        return false;
    }
    return true;
  } // End of the method equals

  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal keys give equal hashes.
    return java.util.Objects.hash(elemkey, taskkey);
  }

  public Object[] getValues() {
    return new Object[]{getElemkey(), getTaskkey()};
  } // getValues()

  public String[] getNames() {
    return new String[]{getElemkey(), getTaskkey()};
  } // getNames()

  public String getElemkey() {
    return elemkey;
  }

  public String getTaskkey() {
    return taskkey;
  }

  public boolean isInsertAllowed() {
    return false;
  }

  public boolean isReadOnly() {
    return false;
  }

  public void setElemkey(String aValue) {
    String oldValue__ = elemkey;
    modified17[0] = true;
    elemkey = aValue;
    setModified(true);
    changeSupport.firePropertyChange("elemkey", oldValue__, aValue);
  }

  public void setModified(boolean modif) {
    if(!modif) {
      for(int i = 0; i < modified17.length; i++) {
        modified17[i] = false;
      }
    }
    super.setModified(modif);
  }

  public void setTaskkey(String aValue) {
    String oldValue__ = taskkey;
    modified17[1] = true;
    taskkey = aValue;
    setModified(true);
    changeSupport.firePropertyChange("taskkey", oldValue__, aValue);
  }

  public String toString() {
    return formatValue(".");
  } // toString()

  public String formatValue(String intermed) {
    // With elemkey "A", taskkey "B" and "." this gives "A.B"; a null key is appended as "null".
    StringBuffer retBuf23 = new StringBuffer();
    retBuf23.append(getElemkey());
    retBuf23.append(intermed);
    retBuf23.append(getTaskkey());

    return new String(retBuf23);
  }
}
