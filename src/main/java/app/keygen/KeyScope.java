/*
 * Holds a department code and a user code as an observable, cloneable model value. The
 * package-level setters notify listeners only while the inherited enabled flag is set. The public
 * update methods always notify, record a per-field dirty flag and mark the model modified.
 * Equality and hashing use both codes, so scopes with equal codes behave alike as map keys.
 */
package app.keygen;

import app.db.ObservableModel;

import java.io.Serializable;

public class KeyScope extends ObservableModel implements Cloneable, Serializable{

	private String departmentCode = null;
	private String userCode = null;
	/**
	 * Index 0 tracks the department code and index 1 the user code; the update methods set them
	 * and only setModified(false) clears them.
	 */
	boolean dirtyFlags[] = {false, false};

	public KeyScope() {
		// default constructor
	}
	public KeyScope(String departmentCode, String userCode) {
		this.setDepartmentCode(departmentCode);
		this.setUserCode(userCode);
	}

	/**
	 * Uses the same property name as updateDepartmentCode, so listeners see both paths alike, but
	 * this path leaves the dirty flags and the modified state untouched.
	 */
	void setDepartmentCode(String newValue) {
		if(this.enabled) {
			String oldValue = departmentCode;
			departmentCode = newValue;
			changeSupport.firePropertyChange("depcod", oldValue, newValue);
		}else
			this.departmentCode = newValue;
	}

	void setUserCode(String newValue) {
		if(this.enabled) {
			String oldValue = userCode;
			userCode = newValue;
			changeSupport.firePropertyChange("usercod", oldValue, newValue);
		}else
			this.userCode = newValue;
	}
	/**
	 * Builds a fresh instance and copies only the two codes, so the copy starts with both dirty
	 * flags false.
	 */
	public Object clone() {
		KeyScope r = new KeyScope();
		r.departmentCode = this.departmentCode;
		r.userCode = this.userCode;
		return r;
	}
	/**
	 * Compares both codes with null-safety: two nulls are equal, and one null against a value is
	 * unequal.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof KeyScope) ) return false;
		KeyScope that = (KeyScope) other;

		if (this.departmentCode != that.departmentCode) {
			if (this.departmentCode == null || that.departmentCode == null ) return false;
			if (!this.departmentCode.equals(that.departmentCode)) return false;
		}
		if (this.userCode != that.userCode) {
			if (this.userCode == null || that.userCode == null ) return false;
			if (!this.userCode.equals(that.userCode)) return false;
		}

		return true;
	}

	public int hashCode() {
		return java.util.Objects.hash(departmentCode, userCode);
	}

	public Object[] getValues() {
		return new Object[]  { 
		getDepartmentCode(),
		getUserCode(),
		};
	}
	public String[] getNames() {
		return new String[]  { 
		getDepartmentCode(),
		getUserCode(),
		};
	}

	public String getDepartmentCode() { 
		 return departmentCode; 
	}
	public String getUserCode() { 
		 return userCode; 
	}
	public boolean isTransient() { 
		return false;
	}
	public boolean isReadOnly() { 
		return false;
	}

	public void updateDepartmentCode(String newValue) {
		String oldValue = departmentCode;
		dirtyFlags[0] = true;
		departmentCode = newValue;
		this.setModified(true);
		changeSupport.firePropertyChange("depcod", oldValue, newValue);
	}

	/**
	 * Clearing resets every dirty flag before delegating; setting true leaves the flags as they
	 * are.
	 */
	public void setModified(boolean value) {
		if (!value) {
			for (int i=0; i<(this.dirtyFlags.length); i++) {
				dirtyFlags[i] = false;
			}
		}
		super.setModified(value);
	}

	public void updateUserCode(String newValue) {
		String oldValue = userCode;
		dirtyFlags[1] = true;
		userCode = newValue;
		this.setModified(true);
		changeSupport.firePropertyChange("usercod", oldValue, newValue);
	}

	public String toString() {
		return formatValue(".");
	}
	/**
	 * String.valueOf turns a null code into the text null; codes D1 and U7 with separator . give
	 * D1.U7.
	 */
	public String formatValue(String sep) {
		return new String(
		String.valueOf(getDepartmentCode()).concat(String.valueOf(sep)).concat(String.valueOf(getUserCode())));
	}
}
