/*
 * Holds the single key column elemkey of a SOLDEREX row and reports changes to it as property
 * events through the ObservableModel base. setElemKey is the change path: it sets the keyModified
 * flag and the modified state, and SolderexCursor.updateFetched reads that flag to decide whether
 * elemkey is bound. assignElemKey, used by the constructor, stores the value without touching
 * either flag and fires an event only when enabled.
 */
package db.solderex;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key of a SOLDEREX row: the single column elemkey, with one modified flag for it.
 */
public class SolderexKey extends app.db.ObservableModel
  implements Cloneable,Serializable{



      private String elemKey = null;
     /**
      * This flag is package-private so that the cursor can read it. setModified(false) resets it,
      * while setModified(true) leaves it as it is.
      */
     boolean[] keyModified = new boolean[] { false };
      
        
      
  public SolderexKey(){
  
  }


  public SolderexKey(String _elemKey)
  {
    assignElemKey(_elemKey);
  }

  void assignElemKey(String _elemKey)
  {
    if (enabled) {
      String old = elemKey;
      elemKey = _elemKey;
      changeSupport.firePropertyChange("elemkey",old, _elemKey);
    } else
    elemKey = _elemKey;
  }

  /**
   * The clone copies the value but gets fresh flags, so it never reports the key as modified.
   */
  public Object clone(){
    SolderexKey keyClone = new SolderexKey();
          keyClone.elemKey = this.elemKey;
    return keyClone;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof SolderexKey))
      return false;
    SolderexKey other = (SolderexKey)obj;

    // The reference test covers both values being null; after that, a single null means the keys
    // are unequal.
    if (elemKey != other.elemKey ) {
      if ( (elemKey == null ) || ( other.elemKey == null) )
        return false;
      if (!elemKey.equals(other.elemKey) )
         return false;
    }

    return true;
  } //equals

  public int hashCode() {
    return elemKey == null ? 0 : elemKey.hashCode();
  }

  public Object[] getValues(){
      return new Object[]{getElemKey()};
  }

  public String[] getNames(){
      return new String[] {getElemKey()};
  }

      public String getElemKey()
    {
      return elemKey;
    }

  public boolean isComputed()
    {

      return false;

    }
  public void setElemKey(String _elemKey)
    {
      String old = elemKey;
      keyModified[0] = true;
      elemKey = _elemKey;
      setModified(true);
      changeSupport.firePropertyChange("elemkey",old, _elemKey);
    }



  public void setModified(boolean m)
  {
    if (!m) {
      for (int i=0; i< keyModified.length; i++)
        keyModified[i] = m;
    }
    super.setModified(m);
  }

  public String toString()
  {
    return formatValue(".");
  }

  public String formatValue(String sep)
 {
   // A null key is rendered as text here, so toString also works on an empty key.
   return String.valueOf(getElemKey());
  }









}
