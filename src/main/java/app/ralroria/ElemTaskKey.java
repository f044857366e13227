/*
 * Holds the two string parts of a CALVIBEX key and tells listeners when either part changes. The
 * public setters record which part changed in changedFlags, mark the key modified and fire a
 * property change. The package-level assign methods store the value without touching those flags
 * and fire an event only while enabled; this is how CalviBexTable loads values read from the
 * database. setModified(false) clears both change flags along with the inherited modified state.
 */
package app.ralroria;

import app.db.ObservableModel;

import java.io.Serializable;

public class  ElemTaskKey extends ObservableModel implements Cloneable, Serializable{
  private String elemKey = null;
  private String taskKey = null;
  /**
   * Index 0 tracks elemKey and index 1 tracks taskKey; CalviBexTable.setDataId sets both to true.
   */
  boolean changedFlags[] = { false, false };

  public ElemTaskKey() {
  }
  public ElemTaskKey(String elemKey,String taskKey) {
    assignElemKey(elemKey);
    assignTaskKey(taskKey);
  }
  void assignElemKey(String elemkey){
    String t;
    if (enabled) {
      t = this.elemKey;
      this.elemKey = elemkey;
      changeSupport.firePropertyChange("elemkey", t, elemkey);
    } else 
      this.elemKey = elemkey;
  }
  void assignTaskKey(String taskkey){
    String t;
    if (enabled) {
        t = this.taskKey;
        this.taskKey = taskkey;
        changeSupport.firePropertyChange("taskkey", t, taskkey);
    } else 
      this.taskKey = taskkey;
  }

  /**
   * Copies only the two strings, so the copy starts with cleared change flags.
   */
  public Object clone() {
    ElemTaskKey pk = new ElemTaskKey();
    pk.elemKey = elemKey;
    pk.taskKey = taskKey;
    return pk;
  }

  /**
   * Compares both parts; null matches only null.
   */
  public boolean equals(Object o) {
    if (!(o instanceof ElemTaskKey))
      return false;
    ElemTaskKey other = (ElemTaskKey) o;
    // Testing references first lets two nulls, or the same string object, match without calling
    // equals.
    if (elemKey != other.elemKey) {
      if (elemKey == null || other.elemKey == null)
        return false;
      if (!elemKey.equals(other.elemKey))
        return false;
    }
    if (taskKey != other.taskKey) {
      if (taskKey == null || other.taskKey == null)
        return false;
      if (!taskKey.equals(other.taskKey))
        return false;
    }
    return true;
  }

  /**
   * Built from the same two fields as equals, so equal keys always give equal hashes.
   */
  public int hashCode() {
    return java.util.Objects.hash(elemKey, taskKey);
  }

  public Object[] getValues() {
    return new Object [] { getElemKey(), getTaskKey() };
  }
  public String[] getNames() {
    return new String [] { getElemKey(), getTaskKey() };
  }
  public String getElemKey(){return elemKey;}
  public String getTaskKey(){return taskKey;}

  public boolean isDeleted(){return false;} 
  public boolean isNew(){return false;} 
      public void setElemKey(String newValue){
        String t = elemKey;
        changedFlags[0] = true;
        elemKey = newValue;
        setModified(true);
        changeSupport.firePropertyChange("elemkey", t, newValue);
      }
      
      public void setModified(boolean newValue) {
        if (!newValue) {
          for(int i=0; i< changedFlags.length; i++) {
            changedFlags[i]= false;
          }
        }
        super.setModified(newValue);
      }
      public void setTaskKey(String newValue){
        String t = taskKey;
        changedFlags[1] = true;
        taskKey = newValue;
        setModified(true);
        changeSupport.firePropertyChange("taskkey", t, newValue);
      }
  public String toString(){return formatValue(".");}
  public String formatValue(String separator){
    return new String(getElemKey() + separator + getTaskKey());
  }
}
