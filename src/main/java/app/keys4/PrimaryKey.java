/*
 * Holds one primary key string as an observable model, firing "primkey" property changes and
 * keeping one change flag. setPrimKey raises that flag and setModified(false) clears it.
 */
package app.keys4;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel implements Cloneable, Serializable {

 private String primKey
   = null;
 

 // change flag per column
 boolean[] changed = {false}; 

 public PrimaryKey() {}

 public PrimaryKey(String primKey) { assignValue(primKey); }

 /**
  * Used by the constructor. It sets the value without raising the change flag or the modified
  * state, and it fires an event only while enabled.
  */
 void assignValue(String primKey) {
   if (enabled) {
     String old = this.primKey; this.primKey = primKey;
     changeSupport.firePropertyChange("primkey", old, primKey);
   }
   else this.primKey = primKey;
 }

 public Object clone() {
   PrimaryKey m1 = new PrimaryKey(); m1.primKey = primKey; return m1;
 }

 public boolean equals(Object o) {
   if (!(o instanceof PrimaryKey)) return false;
   PrimaryKey m1 = (PrimaryKey)o;
   if (primKey!=m1.primKey && (primKey==null || m1.primKey==null)
        || primKey!=m1.primKey && !primKey.equals(m1.primKey)) return false;
   return true;
 }

 public int hashCode() {
   // A null key hashes to 0, in line with equals, where two null keys are equal.
   return primKey == null ? 0 : primKey.hashCode();
 }

 public Object[] getValues() { return new Object[]{getPrimKey()}; } 
 public String[] getNames() { return new String[]{getPrimKey()}; } 

 public String getPrimKey() { return primKey; }

 public boolean isIdentity() { return false; }

 // clearing the modified state also resets the column change flags
 public void setModified(boolean b) {
   if (!b) for (int i=0; i<changed.length; i++) changed[i] = false;
   super.setModified(b);
 }

 public void setPrimKey(String primKey) {
   String old = this.primKey; changed[0] = true; this.primKey = primKey;
   setModified(true);
   changeSupport.firePropertyChange("primkey", old, primKey);
 }

 public String toString() { 
   return formatValue(".");
 }

 public String formatValue(String pattern) { 
   // String.valueOf turns an unset key into the text "null", so toString never returns null.
   return String.valueOf(getPrimKey());  
 }
}
