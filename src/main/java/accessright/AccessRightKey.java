/*
 * Holds the three-part key of an access right and tracks which parts were changed. The
 * package-level set methods assign a value and fire a property change only while the inherited
 * enabled flag is set. The public update methods always fire, set that part's changed flag and
 * mark the key modified. equals, hashCode and clone work on the three values alone.
 */
package accessright;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * AccessRight primary key.
 */
public class AccessRightKey extends ObservableModel implements Cloneable, Serializable {
 private String
 elemKey = null;
 private String
 name = null;
 private String
 firstName = null;
  /**
   * Index 0 is elemKey, 1 is name and 2 is firstName.
   */
  boolean  [] changed  ={ false, false, false };

  public AccessRightKey () {

  }

  /**
   * Uses the set methods, so a key built here starts with no changed flags set.
   */
  public AccessRightKey (String val0, String val1, String val2) {
     setElemKey(val0);
     setName(val1);
     setFirstName(val2);
    }

   void  setElemKey (String val)  {
    if  ( enabled ) {
       String oldval = elemKey;
      elemKey = val;
      changeSupport.firePropertyChange("elemkey", oldval, val);
      }
     else
      elemKey = val;
    }

   void  setFirstName (String val)  {
    if  ( enabled ) {
       String oldval = firstName;
      firstName = val;
      changeSupport.firePropertyChange("firstname", oldval, val);
      }
     else
      firstName = val;
    }

   void  setName (String val)  {
    if  ( enabled ) {
       String oldval = name;
      name = val;
      changeSupport.firePropertyChange("name", oldval, val);
      }
     else
      name = val;
    }
  public Object clone () {
     // Only the three values are copied, so the copy starts with every changed flag false.
     AccessRightKey cp = new AccessRightKey();
     cp.elemKey = elemKey;
     cp.name = name;
     cp.firstName = firstName;
    return cp;
    }

  public boolean equals (Object obj)  {
    if(!(obj instanceof AccessRightKey)) return false;
     AccessRightKey cmp =(AccessRightKey) obj;
      // Equal references, including both null, skip a field; a single null side makes the keys
      // unequal; otherwise String.equals decides. So (A, null, C) equals (A, null, C) but not (A,
      // B, C).
      if(this.elemKey != cmp.elemKey) {
        if(this.elemKey == null || cmp.elemKey == null) return false;
        if(!this.elemKey.equals(cmp.elemKey)) return false;
}
      if(this.name != cmp.name) {
        if(this.name == null || cmp.name == null) return false;
        if(!this.name.equals(cmp.name)) return false;
}
      if(this.firstName != cmp.firstName) {
        if(this.firstName == null || cmp.firstName == null) return false;
        if(!this.firstName.equals(cmp.firstName)) return false;
}
    return true;
    }

  public int hashCode() {
    // Hashes the same three fields equals compares, so equal keys give equal hash codes.
    return java.util.Objects.hash(elemKey, name, firstName);
    }

  public Object[] getValues() {
    return new Object[] {
getElemKey(),
getName(),
getFirstName(),
};
  }

  public String[] getNames() {
    return new String[] {
getElemKey(),
getName(),
getFirstName(),
};
  }

  public String getElemKey ()  {
    return elemKey;
    }

  public String getFirstName ()  {
    return firstName;
    }

  public String getName ()  {
    return name;
    }

  public boolean isElemKeyNullable () {
    return  false;
    }

  public boolean isNameNullable () {
    return  false;
    }

  public boolean isFirstNameNullable () {
    return  false;
    }

  public void updateElemKey (String val)  {
     String oldval = elemKey;
    changed[0] =  true;
    elemKey = val;
    setModified( true);
    changeSupport.firePropertyChange("elemkey", oldval, val);
    }

  public void updateFirstName (String val)  {
     String oldval = firstName;
    changed[2] =  true;
    firstName = val;
    setModified( true);
    changeSupport.firePropertyChange("firstname", oldval, val);
    }

  public void setModified (boolean modified)  {
    // Only false clears the flags; true leaves them as they are, so an update marks one part
    // without touching the others.
    if (!modified) {
      for (int i=0; i<changed.length; i++)
        changed[i]= false;
      }
    super.setModified( modified);
    }

  public void updateName (String val)  {
     String oldval = name;
    changed[1] =  true;
    name = val;
    setModified( true);
    changeSupport.firePropertyChange("name", oldval, val);
    }

  public String toString () {
    return formatValue(".");
    }

  public String formatValue (String sep) {
    // A null part becomes the text "null"; toString passes ".", so the key (A1, B, C) prints
    // A1.B.C.
    return new String (getElemKey()+sep+getName()+sep+getFirstName());
    }
  }
