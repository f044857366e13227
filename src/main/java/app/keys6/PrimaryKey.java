package app.keys6;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Primary key that manages to keep track of changes to data
 * and fires the registered listeners.
 */
public class PrimaryKey extends ObservableModel
	implements Cloneable, Serializable
{

	/**
	 * The key's only value. changedFlags has one entry for it.
	 */
	private String keyValue = null;
	boolean[] changedFlags = {false } ;


	public PrimaryKey () {
	}

	public PrimaryKey (String value) {
		setKeyValue (value);
	}

	/**
	 * This setter does not set the change flag or the modified state. It fires "primkey" only
	 * while enabled is true.
	 */
	void setKeyValue(String value) {
		if (enabled) {
			String oldValue = keyValue ;
			keyValue = value ;
			changeSupport.firePropertyChange("primkey", oldValue, value) ;
		} else {
			keyValue = value ;
		}
	}


	/**
	 * Only the value is copied. The new instance starts with its flag false.
	 */
	public Object clone() {
        // Create new instance of object and copy the values to it.
        PrimaryKey thisObject = new PrimaryKey() ;
        thisObject.keyValue = keyValue ;

		return thisObject ;
	}

    public boolean equals(Object obj) {
        if (!(obj instanceof PrimaryKey)) return false ;
        PrimaryKey thisObject  = (PrimaryKey) obj ;

        // Two nulls count as equal. hashCode agrees, since null hashes to 0.
        if (keyValue != thisObject.keyValue) {
            // If one is null the objects are different unless the other one is also null
            if ((keyValue == null) || (thisObject.keyValue == null)) return false ;
            // Both are not null, so compare the string.
            if (!keyValue.equals(thisObject.keyValue)) return false ;
        }

        return true ;
    }

    public int hashCode() {
        return keyValue == null ? 0 : keyValue.hashCode();
    }

    public Object[] getValues() {
        Object returnArray[] = { getKeyValue() };
        return returnArray;
    }

    public String[] getNames() {
        String returnArray[] = { getKeyValue() };
        return returnArray;
    }



    public String getKeyValue() {
        return keyValue ;
    }

	public boolean isReadOnly() {
		return false ;
	}

    /**
     * Clearing also resets the change flag. Setting it to true leaves the flag as it is.
     */
    public void setModified(boolean state) {
    	if (!state) {
			for (int i = 0; i < changedFlags.length; i++) {
				changedFlags [i] = false ;
			}
    	}

    	super.setModified(state) ;
    }

    /**
     * This is the tracked setter: it sets the flag and the modified state before firing "primkey".
     */
    public void updateKeyValue(String newVal) {
        String oldKeyValue = keyValue ;
        changedFlags[0] = true ;
        keyValue = newVal ;
        setModified (true) ;
        changeSupport.firePropertyChange("primkey", oldKeyValue, newVal) ;
    }

	public String toString() {
		return formatValue(".");
	}

	/**
	 * delim is not used. A null value gives "null".
	 */
	public String formatValue(String delim) {
		return String.valueOf (getKeyValue ()) ;
	}

}
