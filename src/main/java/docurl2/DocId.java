/*
 * Holds the single-string primary key of a DOCURL record as an observable model, tracking whether
 * the key was changed and notifying listeners. setKey writes the key either quietly or with a
 * "primkey" event, while changeKey also flags the field and marks the object modified;
 * setModified(false) clears those flags again. Equality and hash code depend only on the key.
 */
package docurl2;

import app.db.ObservableModel;

import java.io.Serializable;

public class DocId extends ObservableModel implements Cloneable, Serializable {

  private String primKey=null;
  boolean[]        fieldChanged = {false};

  public DocId()
  {
  }


  /**
   * @param primKey the attribute primKey
   */
  public DocId(String primKey)
  {
    setKey(primKey);

  }

  /**
   * internal setter for primKey.
   */
  void setKey(String v) {
    // Unlike changeKey, this path neither sets fieldChanged nor marks the object modified; the key
    // is written before the event so listeners read the new value.
    if(enabled) {
      String old=this.primKey;
       this.primKey=v;
       changeSupport.firePropertyChange("primkey", old,v);
    }
    else {
       this.primKey=v;
    }
  }

  public Object clone() {
    DocId it=new DocId();
    it.primKey=this.primKey;
    return it;
  }

  public boolean equals(Object otherObj) {

    if (!(otherObj instanceof DocId)) return false;
    DocId other=(DocId)otherObj;
    // Reference comparison comes first, so two null keys count as equal, while a null key never
    // equals a non-null one.
    if (primKey != other.primKey) {
      // Object types - handle with care
      if (primKey == null || other.primKey == null)
        return false;
      if (!primKey.equals(other.primKey))
        return false;
    }
    return true;
  }

  public int hashCode() {
    return java.util.Objects.hash(primKey);
  }

  /**
   * @return an array containing this object's attribute values
   * in order of declaration.
   */
  public Object[] getValues() {
    return new Object[]{
      getKey() };
  }

  public String[] getNames() {
                return new String[] {
                getKey()}   ;



  }

  public String getKey() {
    return primKey;
  }

  public boolean isKeyReadOnly()
  {
    return false;
  }

  public void setModified(boolean mod) 
  {
    if (!mod) {
      for (int i=0; i < fieldChanged.length; i++) {
        fieldChanged[i] = false;
      }
    }
    super.setModified(mod);
  }



  public void changeKey(String v) {
     String old=this.primKey;
     fieldChanged[0]=true;
    this.primKey=v;
    setModified(true);
  changeSupport.firePropertyChange("primkey", old,v);
  }

  public String toString() {
    return formatValue(".");
  }

  public String formatValue(String separator)
  {
    return new String(this.getKey());
  }


}
