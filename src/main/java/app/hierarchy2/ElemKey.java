package app.hierarchy2;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Holds the single ELEMKEY column value of a row; equality compares that string, treating two null
 * keys as equal.
 */
public class ElemKey extends ObservableModel implements Cloneable, Serializable {
  // ELEMKEY.

private String elemKey;

  /**
   * One flag per key column, set by setElemKey and cleared by setModified(false); the positioned
   * update reads it to decide whether ELEMKEY is written.
   */
  boolean changedFlags[] = new boolean[1];
 
public ElemKey()
  {elemKey = null;
  }
public ElemKey(String elemkey)
  {
    assignKey(elemkey); }
void assignKey(String elemkey)
  {if (enabled)
    {String oldkey = elemKey;
    elemKey = elemkey;
    // Fires only when change events are enabled; otherwise the value is set silently.
    changeSupport.firePropertyChange("elemkey", oldkey, elemkey);
    }
  else
    elemKey = elemkey;
  }
  
/**
returns a new key holding the same value
*/

public Object clone()
  {ElemKey k = new ElemKey();
  
  // Copies only the value; the copy starts with fresh flags and its own listener support.
  k.elemKey = elemKey;
  return k;
  }
/**
tests for equality between two objects
@param obj an object to compare
*/
public boolean equals(Object obj)
  {
   if (!(obj instanceof ElemKey))
    return false;
  ElemKey key = (ElemKey)obj;
   // Reference check first, so two null keys compare equal and only one null makes them differ.
   if (elemKey != key.elemKey)
    {
    if (elemKey == null || key.elemKey == null)
      return false;
    if (!elemKey.equals(key.elemKey))
      return false;
    }

  return true;
  }
public int hashCode()
  {
   return java.util.Objects.hash(elemKey);
  }
public Object[] getValues()
  {return new Object[] {getElemKey()};
  }
public String[] getNames()
  {return new String[] {getElemKey()};
  }
public String getElemKey()
  {
    return elemKey;
  }
public boolean isDeletable()
  {
    return false;
  }
public void setElemKey(String elemkey)
  {
    String oldkey = elemKey;
    changedFlags[0] = true;
    elemKey = elemkey;
    setModified(true);
  changeSupport.firePropertyChange("elemkey", oldkey, elemkey);
  }
public void setModified(boolean modif)
  {if (!modif)
     for (int i = 0; i < changedFlags.length; i++)
        changedFlags[i] = false;
   super.setModified(modif);
  }

public String toString()
  {
    return formatValue(".");
  }
public String formatValue(String sep)
  {
  // A null key is rendered as text, so toString also works on a key made by the default
  // constructor.
  return String.valueOf(getElemKey());
  }
  
}
