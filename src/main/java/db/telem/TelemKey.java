/*
 * Holds the single-column primary key of a TELEM row, with a changed flag and property-change
 * events, so a cursor can tell whether the key must be rewritten. setPrimKey is the editing path:
 * it sets the flag and marks the key modified. setPrimKeyNotify only stores the value, and fires
 * an event when enabled.
 */
package db.telem;

import java.io.Serializable;

public class TelemKey extends app.db.ObservableModel implements Cloneable , Serializable  {
	private String primKey = null;
	/**
	 * One flag per key column. updateFetched binds PRIMKEY only when changed[0] is true.
	 */
	boolean changed[] = { false };
	public TelemKey() {}
	public  TelemKey(String primKey) {
		setPrimKeyNotify(primKey);
	}
	void setPrimKeyNotify(String primKey) {
		if ( enabled ) {
			String oldValue = this.primKey;
			this.primKey = primKey;
			changeSupport.firePropertyChange("primkey", oldValue, primKey);
		} else
			this.primKey = primKey;
	}
	/**
	 * Copies only the value, so the clone starts with its changed flag false.
	 */
	public Object clone() {
		TelemKey key = new TelemKey();
		key.primKey = primKey;
		return key;
	}
	public boolean equals(Object o) {
		if (!(o instanceof TelemKey)) return false;
		TelemKey TelemKey =  (TelemKey) o;
		if (this.primKey != TelemKey.primKey) {
			if (this.primKey == null || TelemKey.primKey == null) return false; 
			if (!this.primKey.equals(TelemKey.primKey)) return false; 
		}
		return true;
	}
	public int hashCode() {
		return (primKey == null) ? 0 : primKey.hashCode();
	}
	public Object[] getValues () {
		return new Object[] {getPrimKey()};
	}
	public String[] getNames () {
		return new String[] {getPrimKey()};
	}
	public String getPrimKey() {
		return primKey;
	}
	public boolean isAutoIncrement() { return false; }
	public void setModified(boolean bModified) {
		if (!bModified)
		for ( int i=0; i<changed.length; i++)
		changed[i] = false;
		super.setModified(bModified);
	}
	public void setPrimKey(String newvalue) {
		String oldvalue = this.primKey;
		changed[0] = true;
		this.primKey = newvalue;
		setModified(true);
		changeSupport.firePropertyChange("primkey", oldvalue, newvalue);
	}
	public String toString() {
		return formatValue(".");
	}
	// the key has a single column, so the separator is not used
	public String formatValue(String sep) {
		return (getPrimKey() == null ? "" : new String(getPrimKey()));
	}
}
