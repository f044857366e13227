/*
 * Holds one dependency code string as an observable model. setCode fires a "depcod" property
 * change only while the inherited enabled flag is true. setCodeChanged always fires and raises a
 * one-slot changed flag, which setModified(false) clears. Equality, hashing and toString use the
 * code alone.
 */
package app.dependency;

import app.db.ObservableModel;

import java.io.Serializable;

public class DependencyCode extends ObservableModel implements Cloneable, Serializable {
	private String code = null;
	/**
	 * One-slot array set only by setCodeChanged and cleared only by setModified(false); each
	 * instance gets its own array.
	 */
	boolean[] changed = {false};
	
	
	public DependencyCode() {
	}

	public DependencyCode(String code) {
		setCode(code);
	}

	void setCode(String code) {
		if (enabled) {
			String old = this.code;
			this.code = code;
			changeSupport.firePropertyChange("depcod", old, code);
		} else {
			this.code = code;
		}
	}

	public Object clone() {
		// The copy gets a fresh changed array of {false}, so only the code carries over.
		DependencyCode m = new DependencyCode();
		m.code = this.code;

		return m;
	}

	public boolean equals(Object o) {
		if (!(o instanceof DependencyCode)) {
			return false;
		}

		DependencyCode m = (DependencyCode) o;

		// Identical references, including two nulls, count as equal; a single null is unequal.
		if (code != m.code) {
			if ((code == null) || (m.code == null)) {
				return false;
			}

			if (!code.equals(m.code)) {
				return false;
			}
		}

		return true;
	}

	public int hashCode() {
		return java.util.Objects.hash(code);
	}
	
	public Object[] getValues()
	{
		Object[] values = new Object[]
		{
			getCode()
		};
		
		return values;
	}

	public String[] getNames()
	{
		String[] values = new String[]
		{
			getCode()
		};
		
		return values;
	}
	
	public String getCode() {
		return code;
	}

	public boolean isArray() {
		return false;
	}
	
	public void setCodeChanged(String code)
	{
		String old = this.code;
		this.changed[0] = true;
		this.code = code;
		
		// Unlike setCode, this path ignores enabled and marks the model modified before firing.
		setModified(true);
		changeSupport.firePropertyChange("depcod", old, code);
	}
	
	public void setModified(boolean modified)
	{
		if (!modified)
		{
			for (int i = 0; i < changed.length; i++)
			{
				changed[i] = false;
			}
		}
		
		super.setModified(modified);
	}
	
	public String toString()
	{
		return formatValue(".");
	}

	public String formatValue(String levelSeparator) {
		String value = getCode();
		
		// A null code yields an empty string; the separator is not used.
		return value == null ? "" : new String(value);
	}
}
