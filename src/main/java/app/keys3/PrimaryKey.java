/*
 * Holds a single string key as an observable model. The constructor and the package-level
 * storePrimkey set it, firing a "primkey" change only when the inherited enabled flag is on. The
 * public setPrimkey always fires, flags the key dirty and marks the model modified, and
 * setModified(false) resets that flag. Equality, hashing and the text form depend on the key
 * alone.
 */
package app.keys3;

import app.db.ObservableModel;

/**
 * 
 * Domain/Transfer class holding a primary key
 */
public class PrimaryKey extends ObservableModel implements
		java.lang.Cloneable, java.io.Serializable {
    private String mPrimkey = null;
    /**
     * One flag per field, with index 0 for the key; it is set only by setPrimkey and cleared only
     * by setModified(false).
     */
    boolean []dirty={false};
 
	
	/**
	 * constructor stub:
	 */
	public PrimaryKey()
	{  
		super();              
	}

	/**
	 * constructor:
	 *
	 */
	public PrimaryKey(String primkey)
	{  
		super();   
		storePrimkey(primkey);
	}

	
	
			/** Set value of Primkey */

	void storePrimkey(String primkey)
	{
		if (enabled) {
			String oldValue = this.mPrimkey;
			this.mPrimkey = primkey;
			changeSupport.firePropertyChange("primkey", oldValue, primkey);
		} else {
			this.mPrimkey = primkey;
		}
	}
	
	
	
			


	
	public Object clone()
	{
		// The copy gets its own clean dirty array, and only the key value is carried over.
		PrimaryKey c = new PrimaryKey();
		c.mPrimkey = this.mPrimkey;
		return c;
	}
	
	public boolean equals(Object o)
	{
		if (!(o instanceof PrimaryKey)) {
			return false;
		}
		PrimaryKey v = (PrimaryKey) o;
		// The same reference, including both null, counts as equal, while one null against a
		// non-null key is unequal.
		if (this.mPrimkey != v.mPrimkey) {
			if (this.mPrimkey == null || v.mPrimkey == null) {
				return false;
			}
			if (!this.mPrimkey.equals(v.mPrimkey)) {
				return false;
			}
		}
		return true;
	}

	public int hashCode() {
		return mPrimkey == null ? 0 : mPrimkey.hashCode();
	}

	public Object[] getValues() {
		return new Object[]{
					getPrimkey()
		};
	}
	public String[] getNames() {
		String [] r = {
					getPrimkey()
		};
		return r;
	}

/**
 * 
 * @return field value
 */ 
	public String getPrimkey() {
			return mPrimkey;
	}
	
	
 	
 	/** Not readonly */
	public boolean isReadOnly() {
		return false;
	}


    public void setModified(boolean value)
	{
		if (!value) {
			for (int i=0; i < dirty.length; i++) { 
				dirty[i] = false;
			}
		}
		super.setModified(value);
	}
	
	
	
	public void setPrimkey(String primkey) {
		String oldValue = this.mPrimkey;
		dirty[0]=true;
		this.mPrimkey = primkey;
		setModified(true);
		changeSupport.firePropertyChange("primkey", oldValue, primkey);
	}
	
	


	public String toString() {
		String sp = ".";
		return this.formatValue(sp);
	}
	public String formatValue(String sp) {

		// A null key is printed as "null", so toString works when no key is set.
		return String.valueOf(getPrimkey());
	}
}
