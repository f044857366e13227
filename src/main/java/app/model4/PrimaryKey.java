package app.model4;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * A base class for PrimaryKey objects.
 *<p>
 * Most objects in the database have a primary key.
 * Each primary key is a unique value that identifies an object
 * in the database.
 */
public class PrimaryKey extends ObservableModel implements Cloneable, Serializable{
	
/** attributes */
	private String value = null;
	/**
	 * One flag per tracked field, index 0 for the key value; setModified(false) clears every
	 * entry.
	 */
	boolean[] changed = {false};
	
/** constructor */
	public PrimaryKey(){}

/** constructor */
	public PrimaryKey(String value){
		this.setValue(value);
	}
	
/** sets value for the primary key */  
    void setValue(String value){
		// With change events off, the value is set silently and no "primkey" event fires.
		if(enabled){
			String oldValue = this.value;
			this.value = value;

			changeSupport.firePropertyChange("primkey", oldValue, value);
		}else
			this.value = value;
	}

	/**Clones the primary key.
	 * @return the cloned primkey
	 * @see Object#clone()
	 */
	public Object clone(){
		    // Only the value is carried over; the change flags of the copy start out false.
		    PrimaryKey pk = new PrimaryKey();
		    pk.value = this.value;
		    return pk;
		}


	/**Tests the equality of two primary keys of the model
	 * @return false if different, true if primkeys are the same.
	 */
   public boolean equals(Object obj){
	           if(!(obj instanceof PrimaryKey)) return false;
	           PrimaryKey pk = (PrimaryKey)obj;
	           // A reference check comes first, so two null values count as equal and only a
	           // single null differs.
	           if(this.value != pk.value){
	               if(this.value == null || pk.value == null) return false;
	               else
	                    if( !this.value.equals(pk.value)) return false;
	           }

	           return true;
	           }

   /** Returns a hash code consistent with equals. */
   public int hashCode(){
	           return value == null ? 0 : value.hashCode();
	           }
	
  /* @see app.db.ObservableModel */ 	
  public Object[] getValues() {
	return new Object[]{getValue()};
  }
  
  public String[] getNames() {
	    // Names and values both hold the single key value.
	    return new String[]{getValue()};
      }
  /**@return value the primary key value*/
  public String getValue(){
	  return value;
  }
  
  public boolean isAutoIncrement(){
	  return false;
  }
  /** Resets the change flags when called with argument "false". */
  public void setModified(boolean fb){
	  if(fb == false)
	  	 for(int i = 0; i < changed.length ; i++)
	  		changed[i] = false;
	  super.setModified(fb);
  }
  
  /**
   * Unlike setValue, this always marks the key changed and modified and fires "primkey", whatever
   * the enabled flag holds.
   */
  public void updateValue(String value){
	  final String oldValue = this.value;
	  changed[0] = true;
	  this.value = value;

	  setModified(true);
	  
	  changeSupport.firePropertyChange("primkey", oldValue, value);
  }

  @Override
  public String toString() {
      return formatValue(".");
  }
  
  /* Returns a copy of the primary key value; the separator argument is not used.
  @see app.ui3.ListBox */
public String formatValue(String fs) {
      // A null value yields an empty string, so toString works on a key without a value.
      return getValue() == null ? "" : new String(getValue());
  }
  
}
