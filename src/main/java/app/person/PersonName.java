/*
 * Holds a person's name and first name as an observable, cloneable value, and records in modified2
 * which of the two changed (index 0 for name, 1 for first name). The public setters mark the
 * matching flag, mark the whole object modified and fire a property change. The package-private
 * assign methods fire a change only when enabled is set, and they never touch the flags.
 * PersonRowSet.updateFetched reads these flags to choose which name columns to write.
 */
package app.person;

import app.db.ObservableModel;

import java.io.Serializable;

public class PersonName extends ObservableModel implements Cloneable,
		Serializable
{
	public PersonName()
	{
		this.name = null;
		this.firstname = null;
		modified2 = new boolean[2];
		modified2[0] = false;
		modified2[1] = false;
	}

	public PersonName(String name, String firstname)
	{
		this.name = null;
		this.firstname = null;
		modified2 = new boolean[2];
		modified2[0] = false;
		modified2[1] = false;
		// Going through the assign methods means an object built with values still has both
		// modified flags false.
		assignName(name);
		assignFirstname(firstname);
	}

	void assignFirstname(String p)
	{
		if (enabled)
		{
			String oldFirstname = this.firstname;
			this.firstname = p;
			changeSupport.firePropertyChange("firstname", oldFirstname, p);
		}
		else
		{
			this.firstname = p;
		}
	}

	void assignName(String p)
	{
		if (enabled)
		{
			String oldName = this.name;
			this.name = p;
			changeSupport.firePropertyChange("name", oldName, p);
		}
		else
		{
			this.name = p;
		}
	}

	/**
	 * The copy gets fresh flags from the no-argument constructor, so a clone of a changed name
	 * reports neither field as modified.
	 */
	public Object clone()
	{
		PersonName clone = new PersonName();
		clone.name = this.name;
		clone.firstname = this.firstname;
		return clone;
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof PersonName))
			return false;
		PersonName that = (PersonName) obj;
		// The reference check covers two nulls or the same string. Otherwise both values must be
		// non-null and equal.
		if (this.name != that.name)
			if (this.name == null || that.name == null)
				return false;
			else if (!this.name.equals(that.name))
				return false;
		if (this.firstname != that.firstname)
			if (this.firstname == null || that.firstname == null)
				return false;
			else if (!this.firstname.equals(that.firstname))
				return false;
		return true;
	}

	public int hashCode() {
		return java.util.Objects.hash(name, firstname);
	}

	public Object[] getValues()
	{
		Object values[] = {
				getName(), getFirstname()
		};
		return values;
	}

	public String[] getNames()
	{
		String names[] = {
				getName(), getFirstname()
		};
		return names;
	}

	public String getFirstname()
	{
		return firstname;
	}

	public String getName()
	{
		return name;
	}

	public boolean isDeleted()
	{
		return false;
	}

	public boolean isInserted()
	{
		return false;
	}

	public void setFirstname(String p)
	{
		String oldFirstname = firstname;
		modified2[1] = true;
		firstname = p;
		setModified(true);
		changeSupport.firePropertyChange("firstname", oldFirstname, p);
	}

	public void setModified(boolean p)
	{
		if (!p)
		{
			// Only a false value clears the per-field flags; setModified(true) leaves them as they
			// are.
			for (int i = 0; i < modified2.length; i++)
				modified2[i] = false;

		}
		super.setModified(p);
	}

	public void setName(String p)
	{
		String oldName = name;
		modified2[0] = true;
		name = p;
		setModified(true);
		changeSupport.firePropertyChange("name", oldName, p);
	}

	public String toString()
	{
		return formatValue(".");
	}

	public String formatValue(String separator)
	{
		// String.valueOf turns a null part into the text null, so name Smith with no first name
		// and separator . gives Smith.null.
		return new String(
				String.valueOf(
						String.valueOf(getName()).concat(
								String.valueOf(separator))).concat(
						String.valueOf(getFirstname())));
	}

	private String name;
	private String firstname;
	boolean modified2[];
}
