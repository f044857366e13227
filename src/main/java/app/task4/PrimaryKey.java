package app.task4;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Value object for the primary key of the 'task' entity.
 */
public class PrimaryKey extends ObservableModel implements Cloneable, Serializable {

	private String key = null;
	/**
	 * One flag per key column. setKeyAndMark sets it, and clearing modified resets it.
	 * TaskCursor.updateFetched binds primkey only when flag 0 is set.
	 */
	boolean keyFlags[] = {false};

	public PrimaryKey() {
		super();
		return;
	}

	public PrimaryKey(String key) {
		storeKey(key);
	}

	/**
	 * A "primkey" change event fires only while enabled is set; otherwise the key is stored
	 * silently.
	 */
	void storeKey(String key) {
		if (enabled) {
			String oldKey = this.key;
			this.key = key;
			changeSupport.firePropertyChange("primkey", oldKey, key);
		} else {
			this.key = key;
		}
	}

	public Object clone() {
		// Copies the key only. The flags and modified state start fresh, and because the
		// no-argument constructor is used, no change event fires.
		PrimaryKey result = new PrimaryKey();
		result.key = key;
		return result;
	}

	public boolean equals(Object o) {
		if (o instanceof PrimaryKey == false) return false;
		PrimaryKey dataB = (PrimaryKey) o;

		// Two null keys count as equal, matching hashCode's 0 for a null key.
		if (this.key != dataB.key) { // first check on identity
			// Object reference differ, now try Object.equals()
			if (this.key == null || dataB.key == null) return false;
			if (this.key.equals(dataB.key) == false) return false;
		}
		return true;
	}

	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}

	public Object[] getValues() {
		return new Object[] { getKey()};
	}

	public String[] getNames() {
		return new String[] { getKey()};
	}

	public String getKey() {
		return key;
	}

	public boolean isReadOnly() {
		return false;
	} // end of isReadOnly

	/**
	 * Sets the modified property; clearing it also resets the key flags.
	 */
	public void setModified(boolean aValue) {
		if (!aValue){
			//Reset Key flags
			for (int i = 0; i < keyFlags.length; i++){
				keyFlags[i] = false;
			}
		}
		super.setModified(aValue);
	}


	/**
	 * Marking the key as changed makes it the first bound parameter in the next positioned update.
	 */
	public void setKeyAndMark(String key) {
 		String oldKey = this.key;
		keyFlags[0] = true;
		this.key = key;
		setModified(true);
		changeSupport.firePropertyChange("primkey", oldKey, key);
	}

	public String toString() {
		return formatValue (".");
	}

	public String formatValue (String separator){
		return String.valueOf(getKey());
	}

}
