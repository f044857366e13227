package app.author;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Primary Key class for 'author' table.<br>
 * 
 */

public class AuthorKey
			extends  ObservableModel
             implements  Cloneable,Serializable  {

  private  String elemKey = null;
  private  String name = null;
  private  String firstName = null;
  private  String typ = null;


  /**
   * Index 0 is elemkey, 1 name, 2 firstname and 3 typ. The set methods below use this same order.
   */
  boolean[] changed = new boolean[4];


  public AuthorKey() {

  }

  public AuthorKey(String elemkey,
                  String lastname,
                  String firstname,
                  String typ ) {

      applyElemkey(elemkey);
      applyName(lastname);
      applyFirstname(firstname);
      applyTyp(typ);


  }

  /**
   * This is the load path: no change flag is set, and the property event fires only while enabled.
   */
  void applyElemkey(String elemkey ) {
		if(enabled) {
			String oldValue = this.elemKey;
		      this.elemKey = elemkey;
			changeSupport.firePropertyChange("elemkey",oldValue,elemkey);
		}
		else  elemKey = elemkey;
   }

  void applyFirstname(String firstname ) {
		if(enabled) {
			String oldValue = this.firstName;
		      this.firstName = firstname;
			changeSupport.firePropertyChange("firstname",oldValue,firstname);
		}
		else  firstName = firstname;
   }

  void applyName(String name ) {
		if(enabled) {
			String oldValue = this.name;
		      this.name = name;
			changeSupport.firePropertyChange("name",oldValue,name);
		}
		else  this.name = name;
   }

  void applyTyp(String typ ) {
		if(enabled) {
			String oldValue = this.typ;
		      this.typ = typ;
			changeSupport.firePropertyChange("typ",oldValue,typ);
		}
		else  this.typ = typ;
   }

    /**
     * Only the values are copied, so the clone starts with every change flag false.
     */
    public Object clone()  {
      AuthorKey key = new AuthorKey();
		key.elemKey = this.elemKey;
		key.name = this.name;
		key.firstName = this.firstName;
		key.typ = this.typ;

        return key;
    }

  public boolean equals(Object obj){

      if(!(obj instanceof AuthorKey)) return false;

		AuthorKey aKey = (AuthorKey) obj;

      // The reference test handles both-null and same-instance. Otherwise a null on only one side
      // means the keys differ.
      if(this.elemKey != aKey.elemKey) {
         if(this.elemKey == null || aKey.elemKey == null) return false;
         if(!this.elemKey.equals(aKey.elemKey)) return false;
		}

      if(this.name != aKey.name) {
         if(this.name == null || aKey.name == null) return false;
         if(!this.name.equals(aKey.name)) return false;
		}

      if(this.firstName != aKey.firstName) {
         if(this.firstName == null || aKey.firstName == null) return false;
         if(!this.firstName.equals(aKey.firstName)) return false;
		}

      if(this.typ != aKey.typ) {
         if(this.typ == null || aKey.typ == null) return false;
         if(!this.typ.equals(aKey.typ)) return false;
		}

		return true;
}

  public int hashCode() {
      // This uses the same four fields as equals, so equal keys hash equally.
      return java.util.Objects.hash(elemKey, name, firstName, typ);
  }

/**
* getValues() method.
* The method returns an Object[] of all the column values contained in this Primary Key.
*/
    public Object[] getValues() {
    return new Object[] {getElemkey(),getName(),getFirstname(),getTyp()};
}

/**
* getNames() method.
* The method returns the column values contained in this Primary Key as a String[].
*/
    public String[] getNames() {
    // These are the same values as getValues, typed as String. Entries may be null.
    return new String[] {getElemkey(),getName(),getFirstname(),getTyp()};
}


   /**
   * Returns the value of the column elemkey.
   */
   public String getElemkey() {  return elemKey; }

   /**
   * Returns the value of the column firstname.
   */
   public String getFirstname() {  return firstName; }

   /**
   * Returns the value of the column name.
   */
   public String getName() {  return name; }

   /**
   * Returns the value of the column typ.
   */
   public String getTyp() {  return typ; }


    /**
	* The method returns the modified status of the Key.
     * Since a Key is not mapped to any row  the method
     * will always return false.
     */
    public boolean isModified() { return false;}

   /**
	* The method returns the 'deleted' status of the Key.
     * Since a Key is not mapped to any row the method
     * will always return false.
     */
    public boolean isDeleted() { return false;}

    /**
	* The method returns the 'inserted' status of the Key.
     * Since a Key is not mapped to any row the method
     * will always return false.
     */
    public boolean isInserted() { return false;}

	/**
	* The method returns the 'fetched' status of the Key.
     * Since a Key is not mapped to any row the method
     * will always return false.
     */
    public boolean isFetched() { return false;}

  /**
   * set the value of the column elemkey to the specified value.
   */
    public void setElemkey(String aValue) {
	    String oldVal_ = elemKey;
	    	// The flag is set even when the new value equals the old one.
	    	changed[0] = true;
    this.elemKey = aValue;
	    	setModified(true);
		changeSupport.firePropertyChange("elemkey",oldVal_,elemKey);
   }

  /**
   * set the value of the column firstname to the specified value.
   */
    public void setFirstname(String aValue) {
	    String oldVal_ = firstName;
	    	changed[2] = true;
    this.firstName = aValue;
	    	setModified(true);
		changeSupport.firePropertyChange("firstname",oldVal_,firstName);
   }

    public void setModified(boolean enable) {
       if(!enable) {
			// Clearing modified also clears every column flag. Setting it true leaves the flags as
			// they are.
			for(int i=0;i<changed.length;changed[i++] = false);
       }
       super.setModified(enable);
}

  /**
   * set the value of the column name to the specified value.
   */
    public void setName(String aValue) {
	    String oldVal_ = name;
	    	changed[1] = true;
    this.name = aValue;
	    	setModified(true);
		changeSupport.firePropertyChange("name",oldVal_,name);
   }

  /**
   * set the value of the column typ to the specified value.
   */
    public void setTyp(String aValue) {
	    String oldVal_ = typ;
	    	changed[3] = true;
    this.typ = aValue;
	    	setModified(true);
		changeSupport.firePropertyChange("typ",oldVal_,typ);
   }


	 public String toString() {
        // For example, "A1.Smith.Jo.P". A null field prints as "null".
        return formatValue(".");
     }

	 public  String formatValue(String separator) {

        return new String(getElemkey() + separator + 
											getName() + separator + 
											getFirstname() + separator + 
											getTyp());
     }

}
