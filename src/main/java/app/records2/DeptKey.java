/*
 * Holds the single key column of a record as an observable value. setDepCode flags the column in
 * changed, marks the key modified and always fires "depcod". setDepCodeValue skips the flags and
 * fires only when enabled. setModified(false) clears every flag before passing on.
 */
package app.records2;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Class representing a key subset of columns in tusnber table.
 * Instances of this class are used by the methods of the <code>DeptUser</code> class.
 *
 * @see DeptUser
 */
public class DeptKey extends ObservableModel implements Cloneable, Serializable {

  private String depCode = null;

  /**
   * One flag per key column; DeptUser.setKey sets each entry to true so that a later update writes
   * the column.
   */
  boolean[] changed = new boolean[] { false };

  public DeptKey() {}
  public DeptKey(String depCode){
    setDepCodeValue(depCode);
  }
  void setDepCodeValue(String d) {
    if (enabled) {
      String old = depCode;
      depCode = d;
      changeSupport.firePropertyChange("depcod", old, d);
    } else {
      depCode = d;
    }
  }
  public Object clone(){
    DeptKey t = new DeptKey();
    t.depCode  = depCode ;
    return t;
  }
  public boolean equals(Object o) {
    if (!(o instanceof DeptKey)) return false;
    DeptKey other = (DeptKey) o;
    // The identity test lets two nulls or the same string pass; past it, a single null fails.
    if (depCode  != other.depCode ) {
      if (depCode == null || other.depCode  == null) {
        return false;
      } else if (!depCode .equals(other.depCode )) {
        return false;
      }
    }
    return true;
  }
  public int hashCode() {
    return java.util.Objects.hash(depCode);
  }
  public Object [] getValues() {
    return new Object [] { getDepCode() };
  }
  public String [] getNames() {
    return new String [] { getDepCode() };
  }
  public String getDepCode() {
    return depCode;
  }
  public boolean isAutoIncrement() {
    return false;
  }
  public void setDepCode(String val) {
    String old = depCode;
    changed[0] = true;
    depCode = val;
    setModified(true);
    changeSupport.firePropertyChange("depcod", old, val);
  }
  public void setModified(boolean b) {
    if( ! b) {
      for(int i=0; i<changed.length;i++)
         changed[i]=false;
    }
    super.setModified(b);
  }
 public String toString() {
    return formatValue(".");
  }
  public String formatValue(String delim) {
    // String concatenation turns a null code into "null" rather than throwing.
    return new String("" + getDepCode());
  }
}
