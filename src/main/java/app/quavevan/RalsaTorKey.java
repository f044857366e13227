package app.quavevan;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Composite key of name, first name and task key, with one dirty flag per field in changed,
 * indexed in that order.
 */
public  class RalsaTorKey
	extends ObservableModel
	implements Cloneable, Serializable
{
//Fields
/**
 * Name field.
 */
private String name = null;
/**
 * FirstName field.
 */
private String firstName = null;
/**
 * TaskKey field.
 */
private String taskKey = null;
//Dirty bit flags
boolean changed[] = new boolean[]{false,false,false};

/**
 * Constructor
 */
public RalsaTorKey () {super();}
/**
 * Constructor for all key fields.
 * @param aName
 * @param aFirstName
 * @param aTaskKey
 */
public RalsaTorKey (String aName,
								String aFirstName,
								String aTaskKey)
	{
	// apply methods set values without marking them changed, so a key built here starts
	// unmodified.
	applyName (aName);
	applyFirstName (aFirstName);
	applyTaskKey (aTaskKey);
	}

void applyFirstName (String aFirstName)
	{
	// With events disabled the value is stored silently; otherwise listeners see old and new
	// values.
	if (enabled)
		{
		String oldValue = firstName;
		firstName = aFirstName;
		changeSupport.firePropertyChange ("firstname", oldValue, aFirstName);
		}
	else
		{
		firstName = aFirstName;
		}
	}

void applyName (String aName)
	{
	if (enabled)
		{
		String oldValue = name;
		name = aName;
		changeSupport.firePropertyChange ("name", oldValue, aName);
		}
	else
		{
		name = aName;
		}
	}

void applyTaskKey (String aTaskKey)
	{
	if (enabled)
		{
		String oldValue = taskKey;
		taskKey = aTaskKey;
		changeSupport.firePropertyChange ("taskkey", oldValue, aTaskKey);
		}
	else
		{
		taskKey = aTaskKey;
		}
	}

/**
 * Returns a shallow copy of the instance.
 * @return Object
 */
public Object clone ()
	{
	// Copies values only; change flags, the modified state and listeners start fresh in the copy.
	RalsaTorKey c = new RalsaTorKey ();
	c.name = name;
	c.firstName = firstName;
	c.taskKey = taskKey;
	return c;
	}

/**
 * Returns true only if every key field is equal for both objects.
 * @param aObject Object
 * @return boolean
 */
public boolean equals (Object aObject)
	{
	// Two null fields count as equal; null against non-null is unequal.
	if (!(aObject instanceof RalsaTorKey))
		return false;
	RalsaTorKey pkObj = (RalsaTorKey) aObject;
	if	(name != pkObj.name)
		if (name == null || pkObj.name == null)
			return false;
		else
		if (!name.equals (pkObj.name))
			return false;
	if	(firstName != pkObj.firstName)
		if (firstName == null || pkObj.firstName == null)
			return false;
		else
		if (!firstName.equals (pkObj.firstName))
			return false;
	if	(taskKey != pkObj.taskKey)
		if (taskKey == null || pkObj.taskKey == null)
			return false;
		else
		if (!taskKey.equals (pkObj.taskKey))
			return false;
	return true;
	}

public int hashCode ()
	{
	return java.util.Objects.hash (name, firstName, taskKey);
	}

/**
 * Returns an Object[] of the primary key values.
 * @return Object[]
 */
public Object[] getValues ()
	{
	return new Object[] {getName(),getFirstName(),getTaskKey()};
	}

/**
 * Returns a String[] of the primary key values.
 * @return String[]
 */
public String[] getNames ()
	{
	return new String[] {getName(),getFirstName(),getTaskKey()};
	}

/**
 * RalsaTorKey Getter Method
 */
public String getFirstName()
{
	return this.firstName;
}
/**
 * RalsaTorKey Getter Method
 */
public String getName()
{
	return this.name;
}
/**
 * RalsaTorKey Getter Method
 */
public String getTaskKey()
{
	return this.taskKey;
}
public boolean isKeyed() 
	{
	return false;
	}

public boolean isVersioned() 
	{
	return false;
	}

public boolean isGenerated() 
	{
	return false;
	}

/**
 * RalsaTorKey Setter Method
 */
public void setFirstName( String aFirstName )
	{
	String oldValue = this.firstName;
	// Flag is set before the value and before setModified(true), which never clears flags since
	// only false resets them.
	changed[1] = true;
	this.firstName = aFirstName;
	setModified (true);
	changeSupport.firePropertyChange ("firstname", oldValue, aFirstName);
	}

/**
 * Sets modified state flag. For internal use.
 * @param aModifiedFlag
 */
public void setModified (boolean aModifiedFlag)
	{
	// Clearing modified also resets every per-field dirty flag; setting it leaves them as they
	// are.
	if (!aModifiedFlag)
		for (int i = 0; i < changed.length; i++)
			changed[i] = false;
	super.setModified (aModifiedFlag);
	}

/**
 * RalsaTorKey Setter Method
 */
public void setName( String aName )
	{
	String oldValue = this.name;
	changed[0] = true;
	this.name = aName;
	setModified (true);
	changeSupport.firePropertyChange ("name", oldValue, aName);
	}

/**
 * RalsaTorKey Setter Method
 */
public void setTaskKey( String aTaskKey )
	{
	String oldValue = this.taskKey;
	changed[2] = true;
	this.taskKey = aTaskKey;
	setModified (true);
	changeSupport.firePropertyChange ("taskkey", oldValue, aTaskKey);
	}

//--------------------------------------------------------------------------
//Primitive data record implementation methods
//--------------------------------------------------------------------------
/**
 * @return String with property values delimited by periods.
 */
public String toString ()
	{
	return formatValue (".");
	}

/**
 * Returns all values as a String with values delimited by aDelimiter.
 * @param aDelimiter String
 * @return String
 */
public String formatValue (String aDelimiter)
	{
	// Null fields print as "null", for example "Doe.null.T1".
	return new String (getName()+aDelimiter+getFirstName()+aDelimiter+getTaskKey ());
	}
}
