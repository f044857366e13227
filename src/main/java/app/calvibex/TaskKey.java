/*
 * Holds a two-part key, an element key and a task key, as an observable model that reports changes
 * through the inherited change support. The constructor fills both parts through the apply
 * methods, which fire events only when the inherited enabled flag is set. The public setters
 * always fire, mark a per-part changed flag and set the modified state. equals and hashCode
 * compare both strings by value, and toString joins them with a dot.
 */
package app.calvibex;

import app.db.ObservableModel;

import java.io.Serializable;

public class TaskKey extends ObservableModel implements Cloneable , 
Serializable {
  private String elementKey = null;
  private String taskKey = null;
  
  /**
   * Index 0 tracks the element key and index 1 the task key; the setters set them, and
   * setModified(false) clears them.
   */
  boolean changed[] = new boolean[] { false, false };

  public TaskKey() {
  }

  public TaskKey(String aelementKey, String ataskKey) {
    applyElementKey(aelementKey);
    applyTaskKey(ataskKey);
  }

  /**
   * Unlike setElementKey, this neither marks a changed flag nor calls setModified, so building a
   * key does not count as an edit.
   */
  void applyElementKey(String value) {
    if (this.enabled) {
      String oldValue = elementKey;
      elementKey = value;
      changeSupport.firePropertyChange("elemkey", oldValue, value);
    }
    else {
      elementKey = value;
    }
    return;
  }

  void applyTaskKey(String value) {
    if (this.enabled) {
      String oldValue = taskKey;
      taskKey = value;
      changeSupport.firePropertyChange("taskkey", oldValue, value);
    }
    else {
      taskKey = value;
    }
    return;
  }

  /**
   * The copy gets its own changed array, all false, because it is built through the no-argument
   * constructor.
   */
  public Object clone() {
    TaskKey clone = new TaskKey();
    clone.elementKey = elementKey;
    clone.taskKey = taskKey;
    return clone;
  }

  /**
   * Two null keys count as equal, and a null never equals a non-null key. hashCode is
   * overridden to match.
   */
  public boolean equals(java.lang.Object object) {
    if (!(object instanceof TaskKey)) {
      return false;
    }
    TaskKey obj = (TaskKey) object;
    // The reference check lets two nulls, or the same string, pass; when the references differ, a
    // null on either side fails before equals is called.
    if (elementKey != obj.elementKey) {
      if (elementKey == null || obj.elementKey == null) {
        return false;
      }
      if (!elementKey.equals(obj.elementKey)) {
        return false;
      }
    }
    if (taskKey != obj.taskKey) {
      if (taskKey == null || obj.taskKey == null) {
        return false;
      }
      if (!taskKey.equals(obj.taskKey)) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    // Objects.hash over both parts, so keys that are equal by equals get the same hash.
    return java.util.Objects.hash(elementKey, taskKey);
  }

  public Object[] getValues() {
    return new Object[] {   getElementKey() ,  getTaskKey() };
  }

  public String[] getNames() {
    return new String[] { getElementKey() ,  getTaskKey() };
  }

  public String  getElementKey() {
    return elementKey;
  }
  public String  getTaskKey() {
    return taskKey;
  }
  
  public boolean isModified() {
    return false;
  }
  public boolean isDeleted() {
    return false;
  }

  public void setElementKey(String value) {
    String oldValue = elementKey;
    changed[0] = true;
    elementKey = value;
    setModified(true);
    changeSupport.firePropertyChange("elemkey", oldValue, value);
    return;
  }

  /**
   * Only false resets the changed flags; true leaves them as the setters left them.
   */
  public void setModified(boolean newValue) {
    if (!newValue) {
      for (int i=0; i<changed.length; i++) {
        changed[i] = false;
      }
    }
    super.setModified(newValue);
  }

  public void setTaskKey(String value) {
    String oldValue = taskKey;
    changed[1] = true;
    taskKey = value;
    setModified(true);
    changeSupport.firePropertyChange("taskkey", oldValue, value);
    return;
  }

  public String toString() {
    return formatValue(".");
  }

  /**
   * With element "E1", task "T2" and separator "-" this gives "E1-T2"; a null part prints as
   * "null".
   */
  public String formatValue(String separator) {
    return new String(getElementKey() + separator + getTaskKey());
  }

}
