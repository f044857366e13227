package app.calvibex;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Record for the calvibex table, whose two columns elemkey and taskkey both form the key held in
 * dataId.
 */
public  class CalviBex
	extends BaseRecord
	implements Cloneable, Serializable
{
/**
 * The connection to use if this object's connection value is null.
 */
private static DbConnection defaultConnection;
/**
 * The schema prefix to use when issuing SQL statements. Optional.
 */
private static String schema = "";
/**
 * DataId field.
 */
private TaskKey dataId;
/**
 * Listens for name/value changes in TaskKey.
 */
private transient PropertyForwarder dataIdTracker;
/**
 * Per-column change flags used when building the update statement.
 */
boolean[] changed = new boolean[0];
/**
 * Table metadata for use in building positioned and where-clause SQL statements.
 */
static UpdateSqlBuilder tableMeta =
	new UpdateSqlBuilder ("calvibex",
		new String[] { "elemkey", "taskkey" },
		null,
		new String[] { "elemkey", "taskkey" },
		null);

/**
 * Constructor
 */
public CalviBex ()
	{
	// All constructors pass through here so dataId is never null and always has a forwarder.
	this (null, null);
	}

/**
 * Constructor
 * @param aConnection DbConnection
 */
public CalviBex (DbConnection aConnection)
	{
	this (null, aConnection);
	}

/**
 * Constructor
 * @param aTaskKey TaskKey
 */
public CalviBex (TaskKey aTaskKey)
	{
	this (aTaskKey, null);
	}

/**
 * Constructor
 * @param aTaskKey TaskKey
 * @param aConnection DbConnection
 */
public CalviBex (TaskKey aTaskKey, DbConnection aConnection)
	{
	super (aConnection);
	if (aTaskKey == null)
		dataId = new TaskKey ();
	else
		dataId = aTaskKey;
	// Forwards TaskKey property changes to this record's listeners; must be re-pointed when dataId
	// is replaced.
	dataIdTracker = new PropertyForwarder (dataId, this);
	}

//-----------------------------------------------------------------------------
//callable methods
//-----------------------------------------------------------------------------
public void invokeMethod (String aCommand, Object[] aParameters)
	throws Exception
	{
	// Unknown commands are silently ignored here, unlike the cursor which defers to the base
	// class.
	if (aCommand.equals ("retrieve()"))
		retrieve();
	else if (aCommand.equals ("add()"))
		add();
	else if (aCommand.equals ("delete()"))
		delete();
	else if (aCommand.equals ("update(dataId)"))
		update((TaskKey)aParameters [0]);
	}

//-----------------------------------------------------------------------------
//event dispatcher
//-----------------------------------------------------------------------------
protected StatementEventDispatcher getEventDispatcher ()
	{
	return dispatcher;
	}

//-----------------------------------------------------------------------------
//static methods
//-----------------------------------------------------------------------------
/**
 * If a static class-level default connection exists, return it.
 * Otherwise return the global default connection.
 * @return Connection
 */
protected  static DbConnection resolveDefaultConnection ()
	{
	if (defaultConnection != null)
		return defaultConnection;
	return DbConnection.getDefault ();
	}

//-----------------------------------------------------------------------------
//BaseRecord methods
//-----------------------------------------------------------------------------
/**
 * Sets this BaseRecord's busy state.
 * @param aState
 */
protected void setBusy (boolean aState)
	{
	super.setBusy (aState);
	}

//-----------------------------------------------------------------------------
//This class methods
//-----------------------------------------------------------------------------
void applyElementKey (String aElementKey)
	{
	//dataId is guaranteed to be not null.
	dataId.applyElementKey (aElementKey);
	}

void applyTaskKey (String aTaskKey)
	{
	//dataId is guaranteed to be not null.
	dataId.applyTaskKey (aTaskKey);
	}

/**
 * Inserts a row into the table.
 */
public void add ()
	throws DaException
	{
	String methodName = "add() ";
	// Busy calls are deferred and return without inserting.
	if (!isLocal () && isRemote ())
		{
		invokeRemote ("add()", new Object []{});
		return;
		}
	try
		{
		//getConnection() returns user-set connection or the default.
		if (getConnection () == null)
			throw new DaException ("NO_CONNECT_EXIST");

		//Assemble the SQL statement:
		statement =
			getConnection().getJdbcConnection().prepareStatement
		("INSERT INTO "+getSchema()+"\"calvibex\" ("+
		"                   \"elemkey\","+
		"                   \"taskkey\" )"+
		"           VALUES (?,"+
		"                   ?) ");

		// Both key columns are checked non-null and at most 10 characters, matching their CHAR
		// width, before binding.
		if (getElemKey() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "elemkey");}
		if ( getElemKey().length()>10)
			{throw new DaException ("INVALID_LENGTH", "elemkey");}
		statement.setObject (1, getElemKey (), java.sql.Types.CHAR );
		if (getTaskKey() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "taskkey");}
		if ( getTaskKey().length()>10)
			{throw new DaException ("INVALID_LENGTH", "taskkey");}
		statement.setObject (2, getTaskKey (), java.sql.Types.CHAR );

		int rowCount = statement.executeUpdate ();
		// Anything other than exactly one affected row is reported as an error.
		if (rowCount == 0)
			{
			statement.close ();
			throw new DaException ("METHOD_AFFCTD_NOROWS");
			}
		if (rowCount > 1)
			{
			statement.close ();
			throw new DaException ("METHOD_AFFCTD_MULTROWS");
			}
		statement.close ();
		}
	catch (SQLException ex)
		{
		throw new DaException ("ERROR_IN_METHOD", methodName, ex);
		}
	finally
		{
		// Cleared on every path so a later call never reuses a closed statement.
		try
			{
			if (statement != null)
				statement.close ();
			}
		catch (SQLException ex)
			{
			throw new DaException ("ERROR_IN_METHOD", methodName, ex);
			}
		statement = null;
		setBusy (false);
		}
	setModified (false);
	dispatcher.fireStatement ("add()", null);
	}

/**
 * Returns a deep copy of this instance.
 * @return Object
 */
public Object clone ()
	{
	//create new object instance with this object's connection
	CalviBex c =
		new CalviBex ((TaskKey)dataId.clone (), getOwnConnection ());
	return c;
	}

/**
 * Restores the transient forwarder after deserialization.
 */
private void readObject (ObjectInputStream aStream)
	throws IOException, ClassNotFoundException
	{
	aStream.defaultReadObject ();
	dataIdTracker = new PropertyForwarder (dataId, this);
	}

/**
 * Deletes this record.
 */
public void delete ()
	throws DaException
	{
	String methodName = "delete() ";
	if (!isLocal () && isRemote ())
		{
		invokeRemote ("delete()", new Object []{});
		return;
		}
	try
		{
		//getConnection() returns user-set connection or the default.
		if (getConnection () == null)
			throw new DaException ("NO_CONNECT_EXIST");

		//Assemble the SQL statement and execute:
		statement =
			getConnection().getJdbcConnection().prepareStatement
		("DELETE FROM "+getSchema()+"\"calvibex\" WHERE "+
		"             \"elemkey\" = ? AND "+
		"             \"taskkey\" = ? ");

		if (getElemKey() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "elemkey");}
		if ( getElemKey().length()>10)
			{throw new DaException ("INVALID_LENGTH", "elemkey");}
		statement.setObject (1, getElemKey (), java.sql.Types.CHAR );
		if (getTaskKey() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "taskkey");}
		if ( getTaskKey().length()>10)
			{throw new DaException ("INVALID_LENGTH", "taskkey");}
		statement.setObject (2, getTaskKey (), java.sql.Types.CHAR );

		int rowCount = statement.executeUpdate ();
		if (rowCount == 0)
			{
			statement.close ();
			throw new DaException ("METHOD_AFFCTD_NOROWS");
			}
		if (rowCount > 1)
			{
			statement.close ();
			throw new DaException ("METHOD_AFFCTD_MULTROWS");
			}
		statement.close ();
		}
	catch (SQLException ex)
		{
		throw new DaException ("ERROR_IN_METHOD", methodName, ex);
		}
	finally
		{
		try
			{
			if (statement != null)
				statement.close ();
			}
		catch (SQLException ex)
			{
			throw new DaException ("ERROR_IN_METHOD", methodName, ex);
			}
		statement = null;
		setBusy (false);
		}
	setModified (false);
	dispatcher.fireStatement ("delete()", null);
	}

/**
 * equals
 * @param aObject Object
 * @return boolean
 */
public boolean equals (Object aObject)
	{
	if (!(aObject instanceof CalviBex))
		return false;
	CalviBex pkObj = (CalviBex) aObject;
	if	(!dataId.equals (pkObj.dataId))
			return false;

	return true;
	}

/**
 * Returns this object's current primary key as an object array.
 * @return Object[]
 */
public Object[] getValues ()
	{
	return new Object []
		{
				getElemKey(),
				getTaskKey()}
			;
	}

/**
 * Returns this object's current primary key as a String array.
 * @return String[]
 */
public String[] getKeyStrings ()
	{
	return new String []
		{
				getElemKey(),
				getTaskKey()}
			;
	}

/**
 * If a connection was set at the instance level, it is returned.
 * Otherwise, if a connection exists at the class level, it is returned.
 * Otherwise, the global default connection is returned.
 * @return Connection
 */
public DbConnection getConnection ()
	{
	if (getOwnConnection () != null)
		return getOwnConnection ();
	if (getDefaultConnection () != null)
		return getDefaultConnection ();
	return DbConnection.getDefault();
	}

/**
 * CalviBex Getter Method
 */
public TaskKey getDataId()
	{
	return this.dataId;
	}

/**
 * Returns defaultConnection, the class-level database connection to use
 * for all queries and commands if this object's connection value is null.
 * @return DbConnection
 */
public static DbConnection getDefaultConnection()
	{
	return defaultConnection;
	}

public String getElemKey()
	{
	return dataId.getElementKey();
	}

public ObservableModel getDataIdObject()
	{
	return dataId;
	}

/**
 * Returns schema prefix, the default prefix to use when generating
 * SQL statements.
 * @return String
 */
public static String getSchema()
	{
	return schema;
	}

public String getTaskKey()
	{
	return dataId.getTaskKey();
	}

public boolean isInsertable() 
	{
	return true;
	}
	
public boolean isUpdatable() 
	{
	return false;
	}
	
public boolean isModified() 
	{
	// A change to the key fields alone counts as a change to the record.
	return super.isModified() || dataId.getModified ();
	}

public boolean isGenerated() 
	{
	return false;
	}

public boolean isDeletable() 
	{
	return false;
	}
	

/**
 * Retrieves data for this object's dataId attribute
 * based on its current primary key attribute values.
 * Throws DaException if the retrieve fails.
 * @exception app.db.DaException
 */
public void retrieve()
	throws DaException
	{
	String methodName = "retrieve() ";
	if (!isLocal () && isRemote ())
		{
		invokeRemote ("retrieve()", new Object []{});
		return;
		}
	try
		{
		//getConnection() returns user-set connection or the default.
		if (getConnection () == null)
			throw new DaException ("NO_CONNECT_EXIST");

		//Assemble the SQL statement and execute:
		statement =
			getConnection().getJdbcConnection().prepareStatement
		("SELECT "+
		"             \"elemkey\","+
		"             \"taskkey\""+
		"         FROM "+getSchema()+"\"calvibex\" WHERE "+
		"             \"elemkey\" = ? AND "+
		"             \"taskkey\" = ? ");

		//Set primary key values in prepared statement:
		if (getElemKey() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "elemkey");}
		if ( getElemKey().length()>10)
			{throw new DaException ("INVALID_LENGTH", "elemkey");}
		statement.setObject (1, getElemKey (), java.sql.Types.CHAR );
		if (getTaskKey() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "taskkey");}
		if ( getTaskKey().length()>10)
			{throw new DaException ("INVALID_LENGTH", "taskkey");}
		statement.setObject (2, getTaskKey (), java.sql.Types.CHAR );

		//Process the result set:
		ResultSet rs = statement.executeQuery ();
		// No matching key is an error; zero rows never leaves the record silently unchanged.
		if (!rs.next ())
			{
			statement.close ();
			throw new DaException ("METHOD_NO_RESULTS");
			}

		//Move data from result set to this object instance.
		applyElementKey (rs.getString (1));
		if (rs.wasNull ())
			applyElementKey (null);
		applyTaskKey (rs.getString (2));
		if (rs.wasNull ())
			applyTaskKey (null);

		rs.close ();
		statement.close ();
		}
	catch (SQLException ex)
		{
		throw new DaException ("ERROR_IN_METHOD", methodName, ex);
		}
	finally
		{
		try
			{
			if (statement != null)
				statement.close ();
			}
		catch (SQLException ex)
			{
			throw new DaException ("ERROR_IN_METHOD", methodName, ex);
			}
		statement = null;
		setBusy (false);
		}
	setModified (false);
	dispatcher.fireSqlEvent ("retrieve()", null);
	}

void setAllChanged ()
	{
	// changed has length 0, so this loop does nothing as the field stands.
	for (int i = 0; i < changed.length; i++)
		changed[i] = true;
	}

/**
 * Set this object's dataId field to aData.
 * Fires property change events for dataId and its key fields.
 * @param aData TaskKey
 * @exception app.db.DaException
 */
public void setDataId(TaskKey aData) throws DaException
	{
	if (aData == null)
		throw new DaException ("CANT_SET_DATAID_NULL");
	TaskKey oldValue = dataId;
	dataId = aData;
	// Moves the forwarder to the new key so later field edits still reach this record's listeners.
	dataIdTracker.setSource (dataId);

	setModified (true);
	// Every key field is marked dirty so the new key is treated as fully changed.
	for (int i = 0; i < dataId.changed.length; i++)
		dataId.changed [i] = true;

	firePropertyChange ("dataId", oldValue, aData);
	// Reads oldValue's fields, so old keys must not be null, which setDataId and the constructors
	// ensure.
	firePropertyChange ("elemkey", oldValue.getElementKey(), aData.getElementKey());
	firePropertyChange ("taskkey", oldValue.getTaskKey(), aData.getTaskKey());
	}

/**
 * Internal use only. Sets the value of the defaultConnection property, which
 * is the database connection to use for all queries and commands if this
 * object's connection value is null.
 * @param aDefaultConnection DbConnection
 */
public static void setDefaultConnection(DbConnection aDefaultConnection)
	{
	CalviBex.defaultConnection = aDefaultConnection;
	}

public void setAuxKey(String aElementKey)
	{
	dataId.setElementKey (aElementKey);
	}

/**
 * Set modified state. Includes any internal data groups.
 * For internal use.
 * @param aModifiedFlag boolean
 */
public void setModified (boolean aModifiedFlag)
	{
	if (!aModifiedFlag)
		{
		dataId.setModified (false);
		for (int i = 0; i < changed.length; i++)
			changed[i] = false;
		}
	super.setModified (aModifiedFlag);
	}

public void setData(ObservableModel aData)
	throws DaException
	{
	setDataId ((TaskKey)aData);
	}

/**
 * Internal use only. Sets the value of the static schema value, which
 * is the prefix to use on table names in all generated SQL statements.
 * A trailing period is appended if missing.
 * @param aSchema String
 */
public static void setSchema(String aSchema)
	{
	// Normalizes to "" or a prefix ending in a period: "app" becomes "app.", "app." stays.
	if (aSchema == null)
		schema = "";
	else
	if (aSchema.equals(""))
		schema = aSchema;
	else
	if (!aSchema.endsWith ("."))
		schema = aSchema+".";
	else
		schema = aSchema;
	}

public void setKey(String aTaskKey)
	{
	dataId.setTaskKey (aTaskKey);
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
	return getElemKey()+aDelimiter+getTaskKey ();
	}

/**
 * Updates this object's key values in the database to those of aData,
 * then makes aData this object's dataId.
 * @param aData TaskKey the new key values
 */
public void update(TaskKey aData)
	throws DaException
	{
	String methodName = "update(dataId) ";
	if (!isLocal () && isRemote ())
		{
		invokeRemote ("update(dataId)", new Object [] {aData});
		return;
		}
	try
		{
		//getConnection() returns user-set connection or the default.
		if (getConnection () == null)
			throw new DaException ("NO_CONNECT_EXIST");

		if (aData == null)
			throw new DaException ("CANT_SET_DATAID_NULL");
		// Binding order: new elemkey and taskkey in SET, then current elemkey and taskkey in
		// WHERE.
		if (dataId.getModified ())
			setAllChanged ();

		statement =
			getConnection().getJdbcConnection().prepareStatement
			(tableMeta.buildFullUpdateSql (getSchema(), changed));
		
		int i = 1;
		if (aData.getElementKey() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "elemkey");}
		if (aData.getElementKey().length()>10)
			{throw new DaException ("INVALID_LENGTH", "elemkey");}
		statement.setObject (i++, aData.getElementKey(), java.sql.Types.CHAR );
		if (aData.getTaskKey() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "taskkey");}
		if (aData.getTaskKey().length()>10)
			{throw new DaException ("INVALID_LENGTH", "taskkey");}
		statement.setObject (i++, aData.getTaskKey(), java.sql.Types.CHAR );
		if (getElemKey() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "elemkey");}
		if (getElemKey().length()>10)
			{throw new DaException ("INVALID_LENGTH", "elemkey");}
		statement.setObject (i++, getElemKey(), java.sql.Types.CHAR );
		if (getTaskKey() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "taskkey");}
		if (getTaskKey().length()>10)
			{throw new DaException ("INVALID_LENGTH", "taskkey");}
		statement.setObject (i++, getTaskKey(), java.sql.Types.CHAR );

		// The new key is adopted only after exactly one row changed; on failure dataId keeps the
		// old values.
		int rowCount = statement.executeUpdate ();
		if (rowCount == 0)
			throw new DaException ("METHOD_AFFCTD_NOROWS");
		if (rowCount > 1)
			throw new DaException ("METHOD_AFFCTD_MULTROWS");
		//Move data from method parameter to this object instance.
		setDataId (aData);
		}
		
	catch (SQLException ex)
		{
		throw new DaException ("ERROR_IN_METHOD", methodName, ex);
		}
	finally
		{
		// Statement is closed on every path here; a close failure replaces any earlier exception.
		try
			{
			if (statement != null)
				statement.close ();
			}
		catch (SQLException ex)
			{
			throw new DaException ("ERROR_IN_METHOD", methodName, ex);
			}
		statement = null;
		setBusy (false);
		}
	setModified (false);
	dispatcher.fireStatement ("update(dataId)", null);
	}

}
