/*
 * Holds one department code as an observable model, reporting edits to listeners under the
 * property name "depcod" and keeping one change flag for that column. setDeptCode raises the flag
 * and the modified state, and setModified(false) clears both, so a caller can tell which column to
 * write.
 */
package app.deptuser2;

import app.db.ObservableModel;

import java.io.Serializable;

public class DeptCode extends ObservableModel implements Cloneable, Serializable {

 private String deptCode
   = null;


 // change flag per column
 boolean[] changed = {false}; 

 public DeptCode() {}

 public DeptCode(String deptCode) { assignValue(deptCode); }

 /**
  * Unlike setDeptCode, this leaves the change flag and the modified state untouched, so a code
  * given to the constructor is not reported as an edit.
  */
 void assignValue(String deptCode) {
   if (enabled) {
     String old = this.deptCode; this.deptCode = deptCode;
     changeSupport.firePropertyChange("depcod", old, deptCode);
   }
   else this.deptCode = deptCode;
 }

 public Object clone() {
   DeptCode m1 = new DeptCode(); m1.deptCode = deptCode; return m1;
 }

 public boolean equals(Object o) {
   if (!(o instanceof DeptCode)) return false;
   DeptCode m1 = (DeptCode)o;
   // Two nulls or the same reference count as equal, and a null against a value is unequal.
   if (deptCode!=m1.deptCode && (deptCode==null || m1.deptCode==null)
        || deptCode!=m1.deptCode && !deptCode.equals(m1.deptCode)) return false;
   return true;
 }

 public int hashCode() {
   return java.util.Objects.hash(deptCode);
 }

 public Object[] getValues() { return new Object[]{getDeptCode()}; } 
 public String[] getNames() { return new String[]{getDeptCode()}; } 

 public String getDeptCode() { return deptCode; }

 public boolean isIdentity() { return false; }

 public void setDeptCode(String deptCode) {
   String old = this.deptCode; changed[0] = true; this.deptCode = deptCode;
   setModified(true);
   changeSupport.firePropertyChange("depcod", old, deptCode);
 }


 // clearing the modified state also resets the column change flags
 public void setModified(boolean b) {
   if (!b) for (int i=0; i<changed.length; i++) changed[i] = false;
   super.setModified(b);
 }

 public String toString() { 
   return formatValue(".");
 }


 public String formatValue(String pattern) { 
   // Returns null when no code is set, otherwise a new String holding the code.
   return getDeptCode() == null ? null : new String(getDeptCode());  
 }
}
