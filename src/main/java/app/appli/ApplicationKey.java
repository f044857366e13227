package app.appli;

import app.db.ObservableModel;

import java.io.Serializable;

/**
      * The <code>ApplicationKey</code> Keyclass defines the keys for the table
      * OBSARIO.
*/

public class ApplicationKey extends ObservableModel implements  Cloneable, Serializable  {


      private  String primKey = null;


    /**
     * One flag for the single key column primkey.
     */
    boolean[] changedFlags = {		false } ;

    		    /**   Construct a new ApplicationKey
    with no key value associated. */

    public  ApplicationKey()     {
    }

    		    /**   Construct a new ApplicationKey
       * with the specified key value.
       * @param primKey the object's database table key value. */

    public  ApplicationKey(String primKey)     {
          // The constructor stores the key without marking it changed, so a new key starts
          // unmodified.
          storePrimKey(primKey) ;
    }


    void  storePrimKey( String primKeyValue) {
        if (enabled) {
          String    oldValue  =  primKey ;
          primKey =  primKeyValue ;
          changeSupport.firePropertyChange("primkey", oldValue, primKey);
        }
        else
          primKey =  primKeyValue ;
    }


    /**
     *  Copies this object.
     * <br>
     * @return  java.lang.Object The copied object */

     public Object clone()   {
        // Only the value is copied; the copy starts with cleared change flags.
        ApplicationKey obj = new  ApplicationKey() ;
          obj.primKey =  primKey  ;
          return (Object) obj ;
     }


    /**
      * Compares two data keys  for equality
      * @param obj   The object to compare
      * @return   <b>true</b> if the object is an exact match for this key <br>
      * otherwise   <b>false</b>. */

      public boolean equals(Object obj)      {
          if (!(obj instanceof ApplicationKey)) {
               return false ;
          }
          ApplicationKey e =  (ApplicationKey) obj ;
    		// A reference check first, then a null check, so two null keys count as equal.
    		if (primKey != e.primKey) {
         		 // To handle null object cases
         		if (primKey == null || e.primKey == null)
                    return false ;
         		if (!(primKey.equals(e.primKey)))
                    return false ;
    		}
          return true ;
    }

    public int hashCode() {
        return java.util.Objects.hash(primKey) ;
    }

    /**
    * Returns an array of the key columns'  values.
    * @return  java.lang.Object[] The elements of this key.
    * @ see ApplicationKey#getNames */

    @Override
	public  java.lang.Object[]	getValues(){
          return  new Object[] {
                        getPrimKey()
                         } ;
        }


    /**
    * Returns an array of the key columns'  values in
    * String format.
    * @return  java.lang.String[] The elements of this key.
    * @ see ApplicationKey#getValues */


    @Override
	public  java.lang.String[]	getNames(){
          return  new String[] {
					getPrimKey()
                 } ;
        }


      /**
      * Returns the column value of the table field
      * "primkey"
      * @return String   the contents of the field */

    public String	getPrimKey() {
            return primKey ;
         }


        /**<br>
       * Reports whether this key is volatile.
       * @return    boolean always <b>false</b>. */


    public boolean isVolatile() {
            return false;
        }

    @Override
	public void setModified(boolean geaendert) {
                // Clearing resets the column flag as well; setting true leaves it as is.
                if (geaendert == false)   {
                    int pCount = changedFlags.length ;
                    for (int i=0 ;  i < pCount ; i++) {
                          changedFlags[i] = false ;
                    }
                }
                super.setModified(geaendert) ;
    }


  /**
      * Sets the column value for "primkey"
      * @param primKeyValue the  value of the column. */

    public void  setPrimKey(String  primKeyValue) {
        String    oldValue  =  primKey ;
        // The flag is set before the value changes, so ApplicationRecord.update() treats the key
        // as changed and writes all columns.
        changedFlags[0] = true ;
        primKey =  primKeyValue ;
        setModified(true) ;
        changeSupport.firePropertyChange("primkey", oldValue, primKey);
    }



    /**
     * Returns a String representation of this key.
     * @return  java.lang.String Elements of this key
     * formatted as a String.
     * @ see ApplicationKey#getValues
     */
         public String toString()   {
             return formatValue(".") ;
             }

       /** Returns a String representation of this key.
       * The key has a single column, so the separator is not used.
       *
       * @return  java.lang.String Elements of this key
       * formatted as a String.
       * @param seperator
       *  the sequence used to delimit the columns
       * @ see ApplicationKey#getValues  */
      public   String formatValue(String seperator)   {
          StringBuffer dString = new StringBuffer()  ;
              // The key has one column, so the separator is never appended.
              dString.append( getPrimKey() );
                 return dString.toString() ;
          }

	} // end class ApplicationKey
