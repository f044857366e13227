/*
 * Holds one nullable string key and reports changes to listeners as the "elemkey" property.
 * Equality and hashing use only the value, and the changed flag records a setValue call until
 * setModified(false) clears it.
 */
package app.hierarchy3;

import app.db.ObservableModel;

import java.io.Serializable;

public class StringValue extends ObservableModel implements Cloneable, Serializable
{
	// Data
	
	private String value     = null;
	boolean[] changed        = { false };
	
	// Constructor
	
	public StringValue()
	{}

	/**
	 * Goes through updateValue, which neither sets changed nor calls setModified, so a new key
	 * does not start out marked as modified.
	 */
	public StringValue(String valueIn)
	{
		updateValue(valueIn);
	}

	// Update value

	void updateValue(String valueIn)
	{
		if (enabled) {
			String oldValue = value;
			value           = valueIn;
			changeSupport.firePropertyChange("elemkey", oldValue, valueIn);
		}
		else value = valueIn;
	}

	// Clone

	public Object clone()
	{
		// Only the value is copied; the copy gets its own changed array, set to false.
		StringValue tempKey = new StringValue();
		tempKey.value       = value;
		return tempKey;
	}

	// Comparison

    public boolean equals(Object obj)
	{
		if (!(obj instanceof StringValue)) return false;
		StringValue key = (StringValue) obj;

		// Two null values count as equal; a null value against a non-null one does not.
		if (value != key.value)
			if (value == null || key.value == null) return false;
			else if (!value.equals(key.value)) return false;
		return true;
	}

	public int hashCode()
	{
		return value == null ? 0 : value.hashCode();
	}

	public Object[] getValues() { return new Object[] { getValue() }; }

	public String[] getNames() { return new String[] { getValue() }; }

	public String getValue() { return value; }

	public boolean isMultiValued() { return false; }

	public void setValue(String valueIn)
	{
		String oldValue = value;
		changed[0]      = true;
		value           = valueIn;
		setModified(true);
		changeSupport.firePropertyChange("elemkey", oldValue, value);
	}

	public void setModified(boolean status)
	{
		if (!status)
			for (int i=0; i<changed.length; i++) changed[i] = false;
		super.setModified(status);
	}

	// Formatting

	public String toString() { return formatValue("."); }

	/**
	 * The separator is ignored because there is only one value, and a null value formats as the
	 * text "null".
	 */
	public String formatValue(String separator) { return String.valueOf(getValue()); }
}
