/*
 * An observable entity identified by one string key. Equality and hash code depend on that key
 * alone. Key changes can fire "primkey" property-change events, and a one-element flag array
 * records whether the key was changed through updateKey.
 */
package app.entity2;

import app.db.ObservableModel;

import java.io.Serializable;

public class KeyedEntity
extends ObservableModel
implements Cloneable, Serializable
{

  private String key = null;
  /**
   * One flag per key field; only index 0 exists, set by updateKey and cleared by
   * setModified(false).
   */
  boolean modified[] = new boolean[] {
false};

  public KeyedEntity()
  {
  }

  public KeyedEntity (String _key)
  {
    setKey (_key);
  }

  void setKey (String str)
  {
    // enabled comes from ObservableModel; when it is false the key changes with no event fired.
    if (enabled)
    {
      String _oldkey = key;
      key = str;
      changeSupport.firePropertyChange("primkey", _oldkey, str);
    }
    else
      key = str;
  }

  public Object clone()
  {
    // The clone copies only the key and starts with its own fresh modified flags.
    KeyedEntity _clone = new KeyedEntity();
    _clone.key = key;
    return _clone;
  }

   public boolean equals (Object object) {
     if (! (object instanceof KeyedEntity) )
       return false;
     KeyedEntity kobject = (KeyedEntity) object;
// compare key
     if (key != kobject.key) {
       if (key == null || kobject.key == null)
         return false;
       else if (key.equals(kobject.key) == false)
         return false;
     }
     return true;
   }

   public int hashCode() {
     return java.util.Objects.hash(key);
   }

  public Object[] getValues()
  {
    Object _value[] = new Object[1];
    _value[0] = getKey();
    return  _value;
  }

  public String[] getNames()
  {
    String _name[] = new String[1];
    // Names hold the key value itself, just as getValues does.
    _name[0] = getKey();
    return  _name;
  }

  public String getKey()
  {
    return  key;
  }

  public boolean isModified()
  {
    // Reports false regardless of the modified flags.
    return false;
  }

  public void setModified (boolean flag)
  {
    if ( !flag )
      for (int i = 0; i < modified.length; i++)
        modified[i] = false;

    super.setModified(flag);
  }

  public void updateKey (String _sk)
  {
    String _oldkey = key;
    // Unlike setKey, this fires the event regardless of enabled and marks the entity modified.
    modified[0] = true;
    key = _sk;
    setModified(true);
    changeSupport.firePropertyChange("primkey", _oldkey, _sk);
  }

  public String toString()
  {
    return formatValue (".");
  }

  public String formatValue (String str)
  {
    // A null key is shown as "null"; the separator is ignored.
    return String.valueOf(getKey());
  }


}
