package keys;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Single-field key model that fires a "primkey" property change whenever the key is set while
 * enabled.
 */
public class PrimaryKey extends ObservableModel implements Cloneable, Serializable{

	private String primKey = null;

	boolean[] changedFlags = {false};

	public PrimaryKey(){
	}

	public PrimaryKey(String primkey){
		storePrimKey(primkey);
	}

	/**
	 * Fires a change only when enabled and never marks the model modified, unlike setPrimKey.
	 */
	void storePrimKey(String primkey){
		if (enabled){
			String oldValue = primKey;
			primKey = primkey;
			changeSupport.firePropertyChange("primkey", oldValue, primKey);
		}else{
			primKey = primkey;
		};
	}


	/**
	 * Copies only the key value; flags and listeners start fresh in the clone.
	 */
	public Object clone(){
		PrimaryKey newObj = new PrimaryKey();
			newObj.primKey = primKey;
		return newObj;
	}
	 
	public boolean	equals(Object obj){
		if (!(obj instanceof PrimaryKey)) {
			return false;
		}

		PrimaryKey pobj = (PrimaryKey)obj;
		// The reference check lets two nulls count as equal; one null against a non-null is
		// unequal.
		if (primKey != pobj.primKey){
			if ((primKey == null)||(pobj.primKey == null)) return false;
			if (!primKey.equals(pobj.primKey)) return false;
		};

		return true;
	}

	public int hashCode(){
		return java.util.Objects.hash(primKey);
	}



	public Object[] getValues(){
		return new Object[] {
									getPrimKey(),
								};
	}

	/**
	 * Returns the key value itself, not a field name.
	 */
	public String[] getNames(){
		return new String[] {
									getPrimKey(),
								};
	}

	public String getPrimKey(){
		return primKey;
	}

	public boolean isReadOnly(){
		return false;
	}

	/**
	 * Clearing the modified flag also resets every per-field changed flag.
	 */
	public void setModified(boolean modificationFlag)
	{
		if (!modificationFlag)
		{
			for (int i = 0 ; i< changedFlags.length ; i++)
			{
				changedFlags[i]  = false;
			}
		}
		super.setModified(modificationFlag);
	}


	/**
	 * Always marks the field changed and the model modified, then fires the change even if the
	 * value is equal.
	 */
	public void setPrimKey(String primkey){
		String oldValue = primKey;
		changedFlags[0] = true;
		primKey = primkey;
		setModified(true);
		changeSupport.firePropertyChange("primkey", oldValue, primKey);
	}

	/**
	 * invokes formatValue(".")
	 */
	public String toString()
	{
		return formatValue(".");
	}

	/**
	 * Creates formatted string represintation of the object
	 * @param separator - delimiter to separate values in the string
	 * @return string, containing values separated by delimiter
	 */
	public String formatValue(String separator)
	{
		// A null key gives an empty string, so toString works on a key without a value.
		return (getPrimKey() == null ? "" : new String(getPrimKey()));
	}


}
