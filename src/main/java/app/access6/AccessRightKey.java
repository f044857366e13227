package app.access6;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * The key of an accesright row: its element key, name and first name.
 */
public class AccessRightKey
extends ObservableModel implements Cloneable, Serializable {

   /**
    * Any of the three fields may be null. equals treats two nulls as equal, and toString prints
    * them as "null".
    */
   private String elemKey = null;
   private String  name = null;
   private String  firstName = null;

   //------------------------------------------------
   // Tracks which key fields have been modified;
   // reset by setModified(false).
   //------------------------------------------------
   boolean[] changedFlags = {false, false, false};


   /**
    * The no argument constructor. Creates an empty object which must be initialized
    * using the available set methods.
    */
   public AccessRightKey(){}


   /**
    * Creates a key from the given element key, name and first name.
    */
   public AccessRightKey(String elemKey, String name, String firstName) {
      // The store methods set values without touching changedFlags or the modified state, so a key
      // built here starts unmodified. They fire a property change only while enabled is set.
      storeElemKey(elemKey);
      storeName(name);
      storeFirstName(firstName);
   }

   void storeElemKey(String elemKey) {
      if (enabled) {
         String oldValue = this.elemKey;
         this.elemKey = elemKey;
         changeSupport.firePropertyChange("elemkey", oldValue, elemKey);
      }
      else this.elemKey = elemKey;
   }

   void storeFirstName(String firstName) {
      if (enabled) {
         String oldValue = this.firstName;
         this.firstName = firstName;
         changeSupport.firePropertyChange("firstname", oldValue, firstName);
      }
      else this.firstName = firstName;
   }

   void storeName(String name) {
      if (enabled) {
         String oldValue = this.name;
         this.name = name;
         changeSupport.firePropertyChange("name", oldValue, name);
      }
      else this.name = name;
   }



   /**
    * Creates and return a copy of this object.
    * The precise meaning of "copy" may depend on the class of the object.
    */
   public Object clone() {
      // Only the three values are copied; the copy starts with its own all-false changedFlags.
      AccessRightKey d = new AccessRightKey();
		d.elemKey = elemKey;
		d.name = name;
		d.firstName = firstName;
      return d ;
   }

   /**
    * Indicates whether some other object is "equal to" this one.
    *
    * @param obj the reference object with which to compare.
    * @return <code>true</code> if this object is the same as the obj
    *          argument; <code>false</code> otherwise.
    */
   public boolean equals(Object obj) {
      if (!(obj instanceof AccessRightKey)) return false;
      AccessRightKey val = (AccessRightKey) obj;
      // For each field, both null counts as equal and exactly one null makes the keys unequal;
      // otherwise String.equals decides.
      if ( (elemKey==val.elemKey) || 
           !((elemKey==null) || (val.elemKey==null)) ) {
         // If we get here the values are either the same
         // reference or both not null.
         if ( (elemKey!=val.elemKey)  &&  !( elemKey.equals(val.elemKey))  ) {
            // We get here *only* if *both* values are not null, because
            // if val.values==null then we wouldn't get
            // here (thanks to the "one of the values must not be null"
            // test just above).
            return false;
         }
      }
      else return false;
      
      if ( (name==val.name) || 
           !((name==null) || (val.name==null)) ) {
         // If we get here the values are either the same
         // reference or both not null.
         if ( (name!=val.name)  &&  !( name.equals(val.name))  ) {
            // We get here *only* if *both* values are not null, because
            // if val.values==null then we wouldn't get
            // here (thanks to the "one of the values must not be null"
            // test just above).
            return false;
         }
      }
      else return false;
      
      if ( (firstName==val.firstName) || 
           !((firstName==null) || (val.firstName==null)) ) {
         // If we get here the values are either the same
         // reference or both not null.
         if ( (firstName!=val.firstName)  &&  !( firstName.equals(val.firstName))  ) {
            // We get here *only* if *both* values are not null, because
            // if val.values==null then we wouldn't get
            // here (thanks to the "one of the values must not be null"
            // test just above).
            return false;
         }
      }
      else return false;
      
      return true;
      
   }


   public int hashCode() {
      // Hashes the same three fields that equals compares, so equal keys hash alike; Objects.hash
      // accepts nulls.
      return java.util.Objects.hash(elemKey, name, firstName);
   }


   /**
    * Returns a composite array containing all values of this object.
    */
   public Object[] getValues() {
      // first we set up an array of generic Objects to be returned
      Object[] v = new Object[ 3 ];
      v[0] = getElemKey();
      v[1] = getName();
      v[2] = getFirstName();
      return v;
   }


   /**
    * Returns the values of this object as strings, in the
    * same order as they are returned by the getValues() method.
    */
   public String[] getNames() {
      // Holds the same three values as getValues(), typed as String.
      String[] f = new String[3];
      f[0] = getElemKey();
      f[1] = getName();
      f[2] = getFirstName();
      return f;
   }

   /**
    * Returns the value of the field with the same name.
    */
   public String getElemKey() {
      return elemKey;
   }

   /**
    * Returns the value of the field with the same name.
    */
   public String getFirstName() {
      return firstName;
   }

   /**
    * Returns the value of the field with the same name.
    */
   public String getName() {
      return name;
   }

   /**
    * Returns <b>true</b> iff field '<b>elemKey</b>' participates in the identifying index.
    */
   public boolean isElemKeyIndexed() {
      // None of the key fields is reported as part of the identifying index.
      return false;
   }

   /**
    * Returns <b>true</b> iff field '<b>name</b>' participates in the identifying index.
    */
   public boolean isNameIndexed() {
      return false;
   }

   /**
    * Returns <b>true</b> iff field '<b>firstName</b>' participates in the identifying index.
    */
   public boolean isFirstNameIndexed() {
      return false;
   }


   /**
    * Set the new value to be assigned at the elemKey field.
    */
   public void setElemKey(String val) {
      // The changedFlags indices are fixed: 0 elemKey, 1 name, 2 firstName. updateFetched reads
      // them in that order to build and bind the SET list.
      String oldValue = elemKey;
      // take note of change in the corresponding flag field
      changedFlags[0] = true;
      // store the new value
      elemKey = val;
      // mark this object as modified
      setModified(true);
      // fire this property change only after value has been stored
      changeSupport.firePropertyChange("elemkey", oldValue, val);
}


   /**
    * Set the new value to be assigned at the firstName field.
    */
   public void setFirstName(String val) {
      String oldValue = firstName;
      // take note of change in the corresponding flag field
      changedFlags[2] = true;
      // store the new value
      firstName = val;
      // mark this object as modified
      setModified(true);
      // fire this property change only after value has been stored
      changeSupport.firePropertyChange("firstname", oldValue, val);
}


   /**
    * Set the <b>changed</b> flag which signals if any of the data fields of this
    * object has been modified.<p>
    *
    * Notice that this field will be automatically set to <b>true</b> whenever
    * a data field is modified by any of the public set methods.<p>
    */
   public void setModified(boolean flag) {
      // clear the per-field change flags when the object is no longer modified
   	if (!flag) {
   	   // Only false clears the flags. setModified(true) leaves them as they are, so flags set
   	   // earlier survive.
   	   for (int i=0; i<changedFlags.length; i++) changedFlags[i] = false;
   	}
      super.setModified(flag);
   }


   /**
    * Set the new value to be assigned at the name field.
    */
   public void setName(String val) {
      String oldValue = name;
      // take note of change in the corresponding flag field
      changedFlags[1] = true;
      // store the new value
      name = val;
      // mark this object as modified
      setModified(true);
      // fire this property change only after value has been stored
      changeSupport.firePropertyChange("name", oldValue, val);
}


   /**
    * Returns a textual representation of this object,
    * with the values separated by a ".".
    */
   public String toString() {
      // Example: elemKey "K1", name "N1" and firstName null give "K1.N1.null".
      return formatValue(".");
   }

   /**
    * Returns a textual representation of this object,
    * with the values separated by the specified <b>separator</b>.
    */
   public String formatValue(String separator) {
      StringBuffer st = new StringBuffer();
      st.append(getElemKey());
      st.append(separator);
      st.append(getName());
      st.append(separator);
      st.append(getFirstName());
      return st.toString();
   }
 
}
