package db.connect;

import java.io.Serializable;

/**
The PrimaryKey class is used to hold the key values associated with the
primary key on a table.

<P> A primary key is, in relational theory, a column or group of columns
which can be used to uniquely identify a row in a table. This key has a
single column, "primkey".

<P> The PrimaryKey class is provided as a container for this type
of key. Effectively, this is an object representation of the primary key.
*/

public class PrimaryKey extends app.db.ObservableModel implements Cloneable, Serializable
{
  private String key = null;
  
  /**
  * Vector of booleans to indicate that a particular column in the primary key
  * has been updated to a new value. Please do not modify this by hand.
  */
  boolean[] keyChanged = new boolean[] {false};
  
  public PrimaryKey()
  {
  }

  /**
  * Create a new PrimaryKey object with the following initial key value.
  * @param primkey
  * The value of the primkey column.
  */
  public PrimaryKey(String primkey)
  {
    this.setKey(primkey);
  }
  

  /**
   * Fires a "primkey" change event only while change events are enabled; it never touches
   * keyChanged or the modified state, so it suits loading a value rather than editing one.
   */
  void setKey(String pkKey)
  {
    if (enabled)
    {
      String old = key;
      this.key = pkKey;
      changeSupport.firePropertyChange("primkey", old, pkKey);
    }
    else this.key = pkKey;
  }

  /**
  * Returns a new key object holding the same key value. The change flags
  * are not copied.
  * @return
  * Returns a copy of this object.
  */
  public Object clone()
  {
    // The copy starts with fresh flags, so a clone of an edited key reads as unchanged.
    PrimaryKey newobj = new PrimaryKey();
    newobj.key = this.key;
    return newobj;
  }

  /**
  * Compares this key to another to see if it has the same value. Two primary
  * key columns compare equal if they are both null, but do not compare equal
  * if one is null and the other is a value.
  * @param o
  * Reference to the other object to compare to
  */
  public boolean equals(Object o)
  {
    if (!(o instanceof PrimaryKey)) return false;
    PrimaryKey cobpk = (PrimaryKey) o;
  
    // The reference test lets two nulls or the same string object match without a call to equals.
    if (this.key != cobpk.key)
    {
      if (this.key == null || cobpk.key == null) return false;
      if (!this.key.equals(cobpk.key)) return false;
    }
    // hashCode is derived from the key value, so an equal pair of keys hashes alike.
    return true;
  }

  /**
  * Returns a hash code derived from the key value, consistent with equals.
  */
  public int hashCode()
  {
    return key == null ? 0 : key.hashCode();
  }
  
  /**
  * Returns a vector of the values associated with the keys, in the order
  * that they are listed in the class.
  * @return
  * A vector of the values making up the key.
  */
  public Object[] getValues()
  {
    return new Object[]
    {
      this.getKey(),
    };
  }
  
  /**
  * Returns the key values as Strings, in the order they are listed in the
  * class.
  * @return
  * A String array containing the key values.
  */
  public String[] getNames()
  {
    // This returns the key value, not the column name, so it matches getValues.
    return new String[]
    {
      this.getKey(),
    };
  }
  
  /**
  * Return the key column
  */
  public String getKey()
  {
    return key;
  }
  
  /**
  * Primary key doesn't support auto_increment, this returns false.
  */
  public boolean isAutoIncrement()
  {
    return false;
  }
  
  /**
  * Setup to indicate the row in the database has been modified. If passed
  * false, we also reset all of the column flags to match.
  * @param dirty
  * Passing true flags this as changed. Passing false flags it back to a
  * nochange state (not dirty and no changed flags)
  */
  public void setModified(boolean dirty)
  {
    if (!dirty)
    {
      // Only a clean state clears the column flags; marking the key dirty leaves them as they are.
      for (int i=0; i<keyChanged.length; i++) keyChanged[i] = false;
    }
    super.setModified(dirty);
  }

  /**
  * Method to update the contents of the primary key column. The column is
  * flagged as changed, the key is marked as modified and a change event is
  * fired.
  * @param primkey
  * The new value of the primkey column.
  */
  public void updateKey(String primkey)
  {
    String old = key;
    // The flag is set before setModified(true) is called, and that call never clears flags, so the
    // column stays marked changed.
    keyChanged[0] = true;
    key = primkey;
    this.setModified(true);
    changeSupport.firePropertyChange("primkey", old, primkey);
  }

  /**
  * Returns a String representation of this object, showing the primary key
  * value, using "." as the delimiter.
  * @return
  * The String form of the object.
  */
  public String toString()
  {
    return this.formatValue(".");
  }
  
  /**
  * Returns a String representation of this object, showing the primary key
  * value. The key has a single column, so the delimiter is not used.
  * @param delim
  * The String to use as a delimeter between the key values in the String.
  * @return
  * The String form of the object.
  */
  public String formatValue(String delim)
  {
    // A null key is shown as "null", so toString also works on an empty key.
    return String.valueOf(this.getKey());
  }
}
