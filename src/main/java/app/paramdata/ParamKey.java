package app.paramdata;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Primary key of a OBSARIO row. The changed[] slot 0 is PRIMKEY.
 */
public class ParamKey extends ObservableModel implements Cloneable,
		Serializable {
	private String primkey = null;

	/**  <code>changed</code> holds one entry for each column in this table
	 *   that can be updated.  Column number (starting with zero, of course) would be
	 *   associated with the array subscript.  All entries are reset to false
	 *   by setModified(false).
	 */
	boolean changed[] = { false };

	public ParamKey( ) {
	}
	public ParamKey( String primkey ) {
		loadPrimkey(primkey);
	}
	/**
	 * Load path without change tracking. It fires an event only when enabled.
	 */
	void loadPrimkey( String newValue ) {
		if (enabled) {
			String oldValue = primkey;
			primkey = newValue;
			changeSupport.firePropertyChange("primkey", oldValue, newValue);
		}
		else {
			primkey = newValue;
		}
	} /* loadPrimkey() */
	/**
	 * Copies only the value. The changed flags and listeners are not carried over.
	 */
	public Object clone( ) {
		ParamKey newObj = new ParamKey();
		newObj.primkey = primkey;
		return newObj;
	} /* clone() */
	public boolean equals( Object otherObj ) {
		if (!(otherObj instanceof ParamKey)) {
			return false;
		}
		// check primkey field.
		ParamKey other = (ParamKey)otherObj;
		if (primkey != other.primkey) {
			if (primkey == null || other.primkey == null) {
				return false;
			}
			if (primkey.equals(other.primkey) == false) {
				return false;
			}
		}
		return true;
	} /* equals( ) */
	public int hashCode() {
		return java.util.Objects.hash(primkey);
	} /* hashCode( ) */
	public Object[] getValues() {
		return new Object[] { getPrimkey() };
	} /* getValues() */
	public String[] getNames() {
		return new String[] { getPrimkey() };
	} /* getNames() */
	public String getPrimkey( ) {
		return  primkey;
	}
	public boolean isAutoKeyed( ) {
		return false;
	}
	public void setModified(boolean modified) {
		if( !modified ){
			for (int i = 0; i < changed.length; i++)
				changed[i] = false;
		}
		super.setModified(modified);
	}
	public void setPrimkey( String newValue ) {
		String oldValue = primkey;
		changed[0] = true;
		primkey = newValue;
		setModified(true);
		changeSupport.firePropertyChange("primkey", oldValue, newValue);
	} /* setPrimkey() */
	public String toString() {
		return formatValue(".");
	} /* toString() */

	/**
	 * A null primkey gives an empty string, so toString works too. The delimiter is
	 * unused because there is only one column.
	 */
	public String formatValue(String delim)
	{
		return (primkey == null ? "" : new String(primkey)) ;
	}
}
