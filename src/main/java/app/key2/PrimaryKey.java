/*
 * Single-column string key that reports value changes to listeners under the property name
 * "primkey". setKey notifies only while the inherited enabled flag is on. updateKey always
 * notifies and also marks the key and its one column as modified. equals and hashCode depend only
 * on the key value, so two keys that are both null are equal and share hash 0.
 */
package app.key2;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel 
					implements Cloneable, Serializable {
	
	private String keyValue = null;
	
	/**
	 * Holds one modified flag per key column. With a single column only index 0 is used.
	 */
	boolean[] modifiedFlags = { false }; 

	public PrimaryKey() {
	}
	
	public PrimaryKey(String key) {
		setKey(key);
	}
	
	void setKey(String key) {
		String oldKey;
		
		// When notification is disabled the value is stored silently, with no event fired.
		if (enabled) {
			oldKey = keyValue;
			keyValue = key;
			changeSupport.firePropertyChange("primkey", oldKey, key);
		} else
			keyValue = key;
	}
	
	// --------------------------------------------- 
	// Object  
	//

	public Object clone() {
		// The copy receives only the value. Its modified flags start false and it has no listeners
		// registered on this key.
		PrimaryKey p = new PrimaryKey();
		p.keyValue = keyValue;
		return p;
	}
	
	public boolean equals(Object o) {
		PrimaryKey p;
		
		if (! (o instanceof PrimaryKey))
			return false;
		p = (PrimaryKey) o;
		// The reference test first covers identical strings and the case where both are null. Only
		// when exactly one side is null does the result become false before equals is tried.
		if (keyValue!=p.keyValue) {
			if (keyValue==null || p.keyValue==null)
				return false;
			else if (! keyValue.equals(p.keyValue))
				return false;
		}
		return true;
	}

	public int hashCode() {
		return keyValue == null ? 0 : keyValue.hashCode();
	}
	
	// --------------------------------------------- 
	// PrimaryKey 
	//
	
	public Object[] getValues() {
		Object[] values = new Object[1];
		values[0] = getKey();
		return values;
	}


	public String[] getNames() {
		String[] columns = new String[1];
		columns[0] = getKey();
		return columns;
	}


	public String getKey() {
		if (keyValue == null)
			return null;
		else
			return keyValue;
	}
	

	public boolean isAutoIncrement() {
		return false;
	}

	/**
	 * Only clearing resets every column flag. Passing true leaves the flags as they are, since
	 * updateKey sets them itself.
	 */
	public void setModified(boolean flag) {
		if (flag == false) {
			for (int i=0; i<modifiedFlags.length; i++)
				modifiedFlags[i] = flag;
		}
		super.setModified(flag);
	}
	
	public void updateKey(String newValue) {
		String oldValue = keyValue;
		
		// The column flag is set before the value and the record-level modified state, and the
		// event fires last, so listeners see a key already marked as changed.
		modifiedFlags[0] = true;
		keyValue = newValue;

		setModified(true);
		changeSupport.firePropertyChange("primkey", oldValue, newValue);
	}
	
	
	public String toString() {
		return formatValue("."); 
	}
	
	public String formatValue(String prefix) {
		// A null key gives an empty string, so toString works on a key without a value.
		return (getKey() == null ? "" : new String(getKey()));
	}

}
