package app.ralsator;

import app.db.PropertyForwarder;
import app.db.BaseRecord;
import app.db.UpdateSqlBuilder;
import app.db.ObservableModel;
import app.db.StatementEventDispatcher;
import app.db.DaException;
import app.db.DbConnection;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Persistent record for one row of RALSATOR, keyed by NAME, FIRSTNAME and TASKKEY. The key values
 * live in the TaskPerson data id, while TYP and ETAT are held here as type and state.
 */
public class RalsaTor extends BaseRecord implements Cloneable, Serializable
{

//Class attributes
	private static DbConnection defaultConnection;
//Default SQL prefix for database objects
	private static String schemaPrefix = "";

//Object attributes
	private TaskPerson dataId;
//Transient field for event delegation
	private transient PropertyForwarder dataBinder;

//Data attributes
	private String type = null;
	private String state = null;
//Bit map for set attributes
	boolean[] changedFlags = {false,false};

//Table-specific metadata
 
	static UpdateSqlBuilder tableDescriptor =
		new UpdateSqlBuilder("RALSATOR",
			new String[] { "NAME", "FIRSTNAME", "TASKKEY" },
			new String[] { "TYP","ETAT" },
			new String[] { "NAME", "FIRSTNAME", "TASKKEY" },
			null);



	public RalsaTor()
	{
		this(null,null);
	}



	public RalsaTor( DbConnection connect )
	{
		this(null,connect);
	}



	public RalsaTor( TaskPerson obj )
	{
		this(obj,null);
	}



	/**
	 * A null data id is replaced by a fresh TaskPerson, so dataId is never null after
	 * construction. The forwarder passes property changes from the data id on to this record.
	 */
	public RalsaTor( TaskPerson dataId, DbConnection connect )
	{
		super(connect);

		//Use the given data id or build a new one
		if (dataId == null)
		{
			this.dataId = new TaskPerson();
		}
		else
		{
			this.dataId = dataId;
		}

		//Events forwarder for data id modifications
		dataBinder = new PropertyForwarder(this.dataId,this);
	}


	private void readObject( java.io.ObjectInputStream in )
								throws java.io.IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		dataBinder = new PropertyForwarder(this.dataId,this);
	}


	//Invokes a method of this class by its signature name
	public void invokeMethod( String methodName, Object[] config )
								throws Exception
	{
		//Check for method to call
		boolean isRetrieve = methodName.equals("retrieve()");
		if (isRetrieve)
		{
			retrieve();
			return;
		}


		boolean isInsert = methodName.equals("add()");
		if (isInsert)
		{
			add();
			return;
		}


		boolean isDelete = methodName.equals("delete()");
		if (isDelete)
		{
			delete();
			return;
		}


		boolean isUpdateAll = methodName.equals("updateAll()");
		if (isUpdateAll)
		{
			updateAll();
			return;
		}


		boolean isUpdateDataId = methodName.equals("update(dataId)");
		if (isUpdateDataId)
		{
			// config must hold at least one element here, because this is the same array queued by
			// updateByDataId().
			updateByDataId((TaskPerson)config[0]);
			return;
		}


		boolean isUpdate = methodName.equals("update()");
		if (isUpdate)
		{
			update();
			return;
		}

	}
	
	// Dispatcher for statement events
	protected StatementEventDispatcher getEventDispatcher()
	{
		return this.dispatcher;
	}
	

	/**
	 * A default connection set through setDefaultConnection() takes precedence over DbConnection's
	 * fallback.
	 */
	protected static DbConnection getDefaultConnectionOrFallback()
	{
		if (defaultConnection != null)
			return defaultConnection;
		//Default connection value not given, use fallback connection from DbConnection	
		return DbConnection.getDefault();
	}

	protected void setBusy( boolean isActive )
	{
		super.setBusy(isActive);
	}



	/**
	 * Sets state without touching changedFlags or the modified status, so retrieve() can load
	 * values that are not later written back as changes. An event is fired only while
	 * enabled is true.
	 */
	void updateState( String newValue )
	{

		if (enabled)
		{
			String oldVal = state;
			state = newValue;
			changeSupport.firePropertyChange("etat",oldVal,newValue);
		}
		else
		{
			state = newValue;
		}
	}



	void setName( String newValue )
	{
		dataId.setName(newValue);
	}



	void setFirstname( String newValue )
	{
		dataId.setFirstnameTracked(newValue);
	}



	void setTaskkey( String newValue )
	{
		dataId.setTaskkeyInternal(newValue);
	}



	/**
	 * Same as updateState() but for TYP, and fires "typ" events.
	 */
	void updateType( String newValue )
	{

		if (enabled)
		{
			String oldVal = type;
			type = newValue;
			changeSupport.firePropertyChange("typ",oldVal,newValue);
		}
		else
		{
			type = newValue;
		}
	}



	/**
	 * Inserts all five columns. Every column must be non-null and within its length limit: name at
	 * most 40 characters, firstname 30, typ 1, taskkey 10 and etat 1. Exactly one row must be
	 * affected.
	 */
	public void add() throws DaException
	{
		//Defer the call when not on the invoking thread
		if (!isLocal() && isRemote())
		{
			invokeRemote("add()",new Object[0]);
			return;
		}
		try
		{
			//Check connection
 			if (getConnection() == null)
			{
				throw new DaException("NO_CONNECT_EXIST");
			}
//Compose insert statement
			statement = getConnection().getJdbcConnection ().prepareStatement (
											"INSERT INTO " + getSchemaPrefix() + "\"RALSATOR\" (" +
											"                   \"NAME\"," +
											"                   \"FIRSTNAME\"," +
											"                   \"TYP\"," +
											"                   \"TASKKEY\"," +
											"                   \"ETAT\" )" +
											"           VALUES (?," +
											"                   ?," +
											"                   ?," +
											"                   ?," +
											"                   ?) ");
			//Check primary key fields for null value
			if (getName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","name");
			}
			//Check for string attributes being too long
			if (getName().length() > 40)
			{
				throw new DaException("INVALID_LENGTH","name");
			}
			statement.setObject(1,getName(),Types.VARCHAR);
			
			//Check primary key fields for null value
			if (getFirstname() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","firstname");
			}
			//Check for string attributes being too long
			if (getFirstname().length() > 30)
			{
				throw new DaException("INVALID_LENGTH","firstname");
			}
			statement.setObject(2,getFirstname(),Types.VARCHAR);

			//Check for null values for attributes which 
			// can't be null in the database
			if (getType() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","typ");
			}
			//Check for string attributes being too long
			if (getType().length() > 1)
			{
				throw new DaException("INVALID_LENGTH","typ");
			}
			statement.setObject(3,getType(),Types.CHAR);

			//Check primary key fields for null value
			if (getTaskkey() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","taskkey");
			}
			//Check for string attributes being too long
			if (getTaskkey().length() > 10)
			{
				throw new DaException("INVALID_LENGTH","taskkey");
			}
			statement.setObject(4,getTaskkey(),Types.CHAR);

			//Check for null values for attributes which 
			// can't be null in the database
			if (getState() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","etat");
			}
			//Check for string attributes being too long
			if (getState().length() > 1)
			{
				throw new DaException("INVALID_LENGTH","etat");
			}
			statement.setObject(5,getState(),Types.CHAR);

			// Run the insert and check affected rows
			int rows = statement.executeUpdate();
			if (rows == 0)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			else if (rows > 1)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		}
		catch (SQLException sqle)
		{
			throw new DaException("ERROR_IN_METHOD","add() ",sqle);
		}
		finally
		{
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		//After success reset status
		setModified(false);
		//Emit statement event
		dispatcher.fireStatement("add()",null);
	}



//Uses specialized constructor to clone the data id
//and keep the connection.

	public Object clone()
	{
		RalsaTor out = new RalsaTor( (TaskPerson)dataId.clone(), getOwnConnection() );
		//Copy data attributes
		out.type = type;
		out.state = state;
		return out;
	}



	/**
	 * Deletes the row matching the three key values, which must each pass the same null and length
	 * checks as in add(). Exactly one row must be removed.
	 */
	public void delete() throws DaException
	{

		//Defer the call when not on the invoking thread
		if (!isLocal() && isRemote())
		{
			invokeRemote("delete()",new Object[0]);
			return;
		}
		try
		{
			//Check for connect
			if (getConnection() == null)
			{
				throw new DaException("NO_CONNECT_EXIST");
			}
//Compose delete statement
			statement = getConnection().getJdbcConnection ().prepareStatement (
											"DELETE FROM " + getSchemaPrefix() + "\"RALSATOR\" WHERE " +
											"             \"NAME\" = ? AND " +
											"             \"FIRSTNAME\" = ? AND " +
											"             \"TASKKEY\" = ? ");
			//Check for null primary key values
			if (getName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","name");
			}
			//Check for string attributes being too long
			if (getName().length() > 40)
			{
				throw new DaException("INVALID_LENGTH","name");
			}
			statement.setObject(1,getName(),Types.VARCHAR);
		
			//Check for null primary key values
			if (getFirstname() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","firstname");
			}
			//Check for string attributes being too long
			if (getFirstname().length() > 30)
			{
				throw new DaException("INVALID_LENGTH","firstname");
			}
			statement.setObject(2,getFirstname(),Types.VARCHAR);

			//Check for null primary key values
			if (getTaskkey() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","taskkey");
			}
			//Check for string attributes being too long
			if (getTaskkey().length() > 10)
			{
				throw new DaException("INVALID_LENGTH","taskkey");
			}
			statement.setObject(3,getTaskkey(),Types.CHAR);

			int rows = statement.executeUpdate();
			if (rows == 0)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			else if (rows > 1)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		}
		catch (SQLException sqle)
		{
			throw new DaException("ERROR_IN_METHOD","delete() ",sqle);
		}
		finally
		{
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		//After success reset status
		setModified(false);
		//Emit statement event
		dispatcher.fireStatement("delete()",null);
	}



	/**
	 * Compares the key through TaskPerson.equals, then type and state, treating two nulls as
	 * equal. For example, type null against "A" is unequal, and null against null is equal.
	 */
	public boolean equals( Object object )
	{
		//Check for typecast
		if (!(object instanceof RalsaTor)) return false;
		RalsaTor ref = (RalsaTor)object;
		//Compare local attributes, beware of null values!

		if (!dataId.equals(ref.dataId)) {
		  return false;
		}
		// A reference match, including both being null, skips the content comparison.
		if (type != ref.type) 
		{
			if (type == null)
			{
				return false;
			}
			else if (ref.type == null)
			{
				return false;
			}
			if (!type.equals(ref.type)) 
			{
				return false;
			}
		}
		if (state != ref.state) 
		{
			if (state == null)
			{
				return false;
			}
			else if (ref.state == null)
			{
				return false;
			}
			if (!state.equals(ref.state)) 
			{
				return false;
			}
		}
		return true;
	}

	public int hashCode()
	{
		return java.util.Objects.hash(dataId, type, state);
	}



	/**
	 * Values in the column order of the INSERT: NAME, FIRSTNAME, TYP, TASKKEY, ETAT.
	 */
	public Object[] getValues()
	{
		Object[] vals = new Object[5];
				vals[0] = getName();
				vals[1] = getFirstname();
				vals[2] = getType();
				vals[3] = getTaskkey();
				vals[4] = getState();

		return vals;
	}



	public String[] getValueStrings()
	{
//Construct array of string representations
//of attribute values

		String[] vals = new String[5];
				vals[0] = getName();
				vals[1] = getFirstname();
				vals[2] = getType();
				vals[3] = getTaskkey();
				vals[4] = getState();

		return vals;
	}



	/**
	 * Resolution order: the connection passed to this object, then the class-wide default, then
	 * DbConnection's fallback.
	 */
	public DbConnection getConnection()
	{
		//Connection given to this object
		if (getOwnConnection() != null)
		{
			return getOwnConnection();
		}
		//Return default connection when set from outside
		if (getDefaultConnection() != null)
		{
			return getDefaultConnection();
		}
		//Fallback connection from DbConnection
		return DbConnection.getDefault();
	}



	public TaskPerson getDataId()
	{
		return dataId;
	}



//Static attribute access methods
	public static DbConnection getDefaultConnection()
	{
		return defaultConnection;
	}



	public String getState()
	{
		return state;
	}



	public String getFirstname()
	{
		return dataId.getFirstname();
	}



	public String getName()
	{
		return dataId.getName();
	}



	public ObservableModel getModel()
	{
		return dataId;
	}



	public static String getSchemaPrefix()
	{
		return schemaPrefix;
	}



	public String getTaskkey()
	{
		return dataId.getTaskkey();
	}



	public String getType()
	{
		return type;
	}



	public boolean isPersistent()
	{
		return true;
	}



	public boolean isReadOnly()
	{
		return false;
	}



	public boolean isDeletable()
	{
		return false;
	}



	/**
	 * The record counts as modified when either its own status or the data id's status is set.
	 */
	public boolean isModified()
	{
		return super.isModified() || dataId.getModified();
	}



	public boolean isSortable()
	{
		return false;
	}



	public boolean isLocked()
	{
		return false;
	}



	public boolean isVirtual()
	{
		return false;
	}



	public boolean isDirtyTracked()
	{
		return false;
	}



	/**
	 * Loads TYP and ETAT for the current key. It throws METHOD_NO_RESULTS when no row matches. On
	 * success it clears the modified status, so the loaded values are not seen as pending changes.
	 */
	public void retrieve() throws DaException
	{
		//Defer the call when not on the invoking thread
		if (!isLocal() && isRemote())
		{
			invokeRemote("retrieve()",new Object[0]);
			return;
		}
		try
		{
			//Check for connection
			if (getConnection() == null)
			{
				throw new DaException("NO_CONNECT_EXIST");
			}
//Compose retrieve statement
			statement = getConnection().getJdbcConnection ().prepareStatement (
											"SELECT              \"TYP\",             \"ETAT\"         FROM " +
											getSchemaPrefix() + "\"RALSATOR\" WHERE " +
											"             \"NAME\" = ? AND " +
											"             \"FIRSTNAME\" = ? AND " +
											"             \"TASKKEY\" = ? ");
			//Check primary key fields for null value
			if (getName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","name");
			}
			//Check for string attributes being too long
			if (getName().length() > 40)
			{
				throw new DaException("INVALID_LENGTH","name");
			}
			//Set  bind parameter
			statement.setObject(1,getName(),Types.VARCHAR);


			//Check primary key fields for null value
			if (getFirstname() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","firstname");
			}
			//Check for string attributes being too long
			if (getFirstname().length() > 30)
			{
				throw new DaException("INVALID_LENGTH","firstname");
			}
			//Set  bind parameter
			statement.setObject(2,getFirstname(),Types.VARCHAR);

			//Check primary key fields for null value
			if (getTaskkey() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","taskkey");
			}
			//Check for string attributes being too long
			if (getTaskkey().length() > 10)
			{
				throw new DaException("INVALID_LENGTH","taskkey");
			}
			//Set  bind parameter
			statement.setObject(3,getTaskkey(),Types.CHAR);


			//Query database and throw exception
			//when Execution returns no results
			ResultSet r = statement.executeQuery();
			if (r.next())
			{

				// getString returns null for SQL NULL. The wasNull checks keep the null explicitly
				// in that case.
				updateType(r.getString(1));
				if (r.wasNull())
					updateType(null);

				updateState(r.getString(2));
				if (r.wasNull())
					updateState(null);
			}
			else
			{
				// Clean up
				statement.close();
				throw new DaException("METHOD_NO_RESULTS");
			}
			// Clean up
			statement.close();
		}
		catch (SQLException sqle)
		{
			throw new DaException("ERROR_IN_METHOD","retrieve() ",sqle);
		}
		finally
		{
			// Clean up and deregister from statement monitor
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		// Reset status after method execution
		setModified(false);
		//Successful execution: emit event
		dispatcher.fireSqlEvent("retrieve()",null);
	}



	/**
	 * Forces both value columns into the next partial update. It is used when the key has changed,
	 * so that the full row is written.
	 */
	void markAllChanged()
	{
		for (int i = 0;i < changedFlags.length;i++)
		{
			changedFlags[i] = true;
		}
	}



	/**
	 * A null argument is rejected and the current data id is kept. Every key flag of the new id is
	 * set, so the key is treated as fully changed. Events are fired for the id as a whole and then
	 * for each key part, each with its old and new value.
	 */
	public void setDataId( TaskPerson newValue ) throws DaException
	{
		//Check for null data id
		if (newValue == null)
		{
			throw new DaException("CANT_SET_DATAID_NULL");
		}
		//Save old data id for event generation
		TaskPerson oldDataId = this.dataId;

		this.dataId = newValue;
		//Point the forwarder at the new data id
		dataBinder.setSource(this.dataId);
		//Set modified
		setModified(true);
		//Forcing complete update statement
		for (int i = 0;i < dataId.changed.length;i++)
		{
			dataId.changed[i] = true;
		}
		firePropertyChange("dataId",oldDataId,newValue);
		//Event values in detail
		firePropertyChange("name",oldDataId.getName(),newValue.getName());
		firePropertyChange("firstname",oldDataId.getFirstname(),newValue.getFirstname());
		firePropertyChange("taskkey",oldDataId.getTaskkey(),newValue.getTaskkey());
	}



	public static void setDefaultConnection( DbConnection connection )
	{
		defaultConnection = connection;
	}



	/**
	 * Marks ETAT for the next update() and fires an "etat" event, even when the value is
	 * unchanged.
	 */
	public void setState( String newValue )
	{

		String oldValue = state;
		changedFlags[1] = true;
		state = newValue;
		//Mark modified and emit event
		setModified(true);
		changeSupport.firePropertyChange("etat",oldValue,newValue);
	}



	public void setNameOfData( String value1 )
	{
		dataId.setName2(value1);
	}



	/**
	 * Only false propagates down: it clears the data id's status and both column flags. True sets
	 * just this object's own status.
	 */
	public void setModified( boolean newValue )
	{
		if (!newValue)
		{
			dataId.setModified(false);
			for (int i = 0;i < changedFlags.length;i++)
			{
				changedFlags[i] = false;
			}
		}
		super.setModified(newValue);
	}



	public void setFirstnameOfData( String value1 )
	{
		dataId.setFirstname(value1);
	}



	public void setModel( ObservableModel newValue ) throws DaException
	{
		setDataId((TaskPerson)newValue);
	}



	/**
	 * Normalizes the prefix so it can be put directly before the table name. For example, "APP"
	 * becomes "APP.", "APP." stays as it is, and null or "" gives no prefix.
	 */
	public static void setSchemaPrefix( String schemaName )
	{
		if (schemaName == null)
		{
			schemaPrefix = "";
		}
		else if (schemaName.equals(""))
		{
			schemaPrefix = schemaName;
		}
		else if (!schemaName.endsWith("."))
		{
			schemaPrefix = schemaName + ".";
		}
		else
		{
			schemaPrefix = schemaName;
		}
	}



	public void setDataKeyName( String value1 )
	{
		dataId.setTaskkey(value1);
	}



	/**
	 * Marks TYP for the next update() and fires a "typ" event, even when the value is unchanged.
	 */
	public void setType( String newValue )
	{

		String oldValue = type;
		changedFlags[0] = true;
		type = newValue;
		//Mark modified and emit event
		setModified(true);
		changeSupport.firePropertyChange("typ",oldValue,newValue);
	}



	public String toString()
	{
		return joinValues(".");
	}



	/**
	 * Null values appear as the text "null". For example, with separator ".", the result is
	 * "Doe.John.A.T1.X".
	 */
	public String joinValues( String linker )
	{
		//Join the attribute values with the given separator
		String out = getName() + linker;
		out += getFirstname() + linker;
		out += getType() + linker;
		out += getTaskkey() + linker;
		out += getState();
		return out;
	}



	/**
	 * Writes only the flagged value columns. It throws NO_CHANGES_MADE when nothing is modified.
	 * Parameters are bound as the flagged values in TYP, ETAT order, then the three key values for
	 * the WHERE clause.
	 */
	public void update() throws DaException
	{
		//Defer the call when not on the invoking thread
		if (!isLocal() && isRemote())
		{
			invokeRemote("update()",null);
			return;
		}
   		try
		{
			//Check for valid connection
			if (getConnection() == null)
			{
				throw new DaException("NO_CONNECT_EXIST");
			}
			//Check for empty property package
			if (isModified() == false)
			{
				throw new DaException("NO_CHANGES_MADE");
			}
			// A key change marks both value columns, so the statement never ends up with an empty
			// SET list for a key-only change.
			if (dataId.getModified())
			{
				markAllChanged();
			}
			//Compose Partial update statement depending on status changes
			statement = getConnection().getJdbcConnection ().prepareStatement (
				tableDescriptor.buildUpdateSql(getSchemaPrefix(),changedFlags));
			// Holds the next parameter index. It advances only for the bound columns, so the index
			// of each key parameter depends on how many value columns were flagged. For example,
			// with only ETAT flagged, NAME is bound as parameter 2.
			int runner = 1;
	//Check for null values for attributes which 
	//can't be null in the database
			if (changedFlags[0])
			{
				if (getType() == null)
				{
					throw new DaException("COLUMN_NOT_NULLABLE","typ");
				}
				//Check for string attributes being too long
				if (getType().length() > 1)
				{
					throw new DaException("INVALID_LENGTH","typ");
				}
				statement.setObject(runner ++,getType(),Types.CHAR);
			}
	//Check for null values for attributes which 
	//can't be null in the database
			if (changedFlags[1])
			{
				if (getState() == null)
				{
					throw new DaException("COLUMN_NOT_NULLABLE","etat");
				}
				//Check for string attributes being too long
				if (getState().length() > 1)
				{
					throw new DaException("INVALID_LENGTH","etat");
				}
				statement.setObject(runner ++,getState(),Types.CHAR);
			}

			//Parameter for where clause
	//Check for null primary key values
			if (getName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","name");
			}
			//Check for string attributes being too long
			if (getName().length() > 40)
			{
				throw new DaException("INVALID_LENGTH","name");
			}
			statement.setObject(runner ++,getName(),Types.VARCHAR);
		
	//Check for null primary key values
			if (getFirstname() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","firstname");
			}
			//Check for string attributes being too long
			if (getFirstname().length() > 30)
			{
				throw new DaException("INVALID_LENGTH","firstname");
			}
			statement.setObject(runner ++,getFirstname(),Types.VARCHAR);

	//Check for null primary key values
			if (getTaskkey() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","taskkey");
			}
			//Check for string attributes being too long
			if (getTaskkey().length() > 10)
			{
				throw new DaException("INVALID_LENGTH","taskkey");
			}
			statement.setObject(runner ++,getTaskkey(),Types.CHAR);

			int rows = statement.executeUpdate();
			if (rows == 0)
			{
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			else if (rows > 1)
			{
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
		}
		catch (SQLException sqle)
		{
			throw new DaException("ERROR_IN_METHOD","update() ",sqle);
		}
		finally
		{
			//Clean up
			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (SQLException sqle)
			{
				throw new DaException("ERROR_IN_METHOD","update() ",sqle);
			}
			statement = null;
			setBusy(false);
		}
		//After update clean up modified status
		setModified(false);
		//Successful execution: emit event
		dispatcher.fireStatement("update()",null);
	}



	/**
	 * Moves the row to the key in the given dataId. The new key values are bound first, then the
	 * flagged value columns, then the current key in the WHERE clause. That order has to match the
	 * SQL from buildFullUpdateSql.
	 */
	public void updateByDataId( TaskPerson dataId ) throws DaException
	{
		//Defer the call when not on the invoking thread
		if (!isLocal() && isRemote())
		{
			// The target id travels as the single config element that invokeMethod() reads back.
			invokeRemote("update(dataId)",new Object[] { dataId });
			return;
		}
		try
		{
			//Check for valid connection
			if (getConnection() == null)
			{
				throw new DaException("NO_CONNECT_EXIST");
			}
			// Immediately check for null dataId
			if (dataId == null)
			{
				throw new DaException("CANT_SET_DATAID_NULL");
			}
			//Set all changed flags if data id has changed
			if (this.dataId.getModified())
			{
				markAllChanged();
			}
			//Build update statement that also sets the key columns
			statement = getConnection().getJdbcConnection ().prepareStatement (
				tableDescriptor.buildFullUpdateSql(getSchemaPrefix(),changedFlags));
			int runner = 1;

	//Set values for primary key attributes
			//Check primary key fields for null value
			if (dataId.getName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","name");
			}
			//Check for string attributes being too long
			if (dataId.getName().length() > 40)
			{
				throw new DaException("INVALID_LENGTH","name");
			}
			statement.setObject(runner ++,dataId.getName(),Types.VARCHAR);

			//Check primary key fields for null value
			if (dataId.getFirstname() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","firstname");
			}
			//Check for string attributes being too long
			if (dataId.getFirstname().length() > 30)
			{
				throw new DaException("INVALID_LENGTH","firstname");
			}
			statement.setObject(runner ++,dataId.getFirstname(),Types.VARCHAR);

			//Check primary key fields for null value
			if (dataId.getTaskkey() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","taskkey");
			}
			//Check for string attributes being too long
			if (dataId.getTaskkey().length() > 10)
			{
				throw new DaException("INVALID_LENGTH","taskkey");
			}
			statement.setObject(runner ++,dataId.getTaskkey(),Types.CHAR);

	//Set values for attributes when modified
			if (changedFlags[0])
			{
				//Check for null values for attributes which 
				//can't be null in the database
				if (getType() == null)
				{
					throw new DaException("COLUMN_NOT_NULLABLE","typ");
				}
				//Check for string attributes being too long
				if (getType().length() > 1)
				{
					throw new DaException("INVALID_LENGTH","typ");
				}
				statement.setObject(runner ++,getType(),Types.CHAR);
			}

			if (changedFlags[1])
			{
				//Check for null values for attributes which 
				//can't be null in the database
				if (getState() == null)
				{
					throw new DaException("COLUMN_NOT_NULLABLE","etat");
				}
				//Check for string attributes being too long
				if (getState().length() > 1)
				{
					throw new DaException("INVALID_LENGTH","etat");
				}
				statement.setObject(runner ++,getState(),Types.CHAR);
			}

			//Parameter for where clause
	//Check for null primary key values
			if (getName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","name");
			}
			//Check for string attributes being too long
			if (getName().length() > 40)
			{
				throw new DaException("INVALID_LENGTH","name");
			}
			statement.setObject(runner ++,getName(),Types.VARCHAR);
		
	//Check for null primary key values
			if (getFirstname() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","firstname");
			}
			//Check for string attributes being too long
			if (getFirstname().length() > 30)
			{
				throw new DaException("INVALID_LENGTH","firstname");
			}
			statement.setObject(runner ++,getFirstname(),Types.VARCHAR);

	//Check for null primary key values
			if (getTaskkey() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","taskkey");
			}
			//Check for string attributes being too long
			if (getTaskkey().length() > 10)
			{
				throw new DaException("INVALID_LENGTH","taskkey");
			}
			statement.setObject(runner ++,getTaskkey(),Types.CHAR);

			int rows = statement.executeUpdate();
			//Check number of rows touched by statement
			if (rows == 0)
			{
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			else if (rows > 1)
			{
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			//Reset primary key (Data Id)
			this.setDataId(dataId);
		}
		catch (SQLException sqle)
		{
			//Pass up exceptions during data base access
			throw new DaException("ERROR_IN_METHOD","update(dataId) ",sqle);
		}
		finally
		{
			//Clean up
			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (SQLException sqle)
			{
				throw new DaException("ERROR_IN_METHOD","update(dataId) ",sqle);
			}
			statement = null;
			setBusy(false);
		}
		//Clean up status after update
		setModified(false);
		//Emit statement event
		dispatcher.fireStatement("update(dataId)",null);
	}



	/**
	 * Writes both value columns regardless of changedFlags, so TYP and ETAT must both be non-null
	 * even if only one was changed.
	 */
	public void updateAll() throws DaException
	{
		//Defer the call when not on the invoking thread
		if (!isLocal() && isRemote())
		{
			invokeRemote("updateAll()",new Object[0]);
			return;
		}
		try
		{
			//Check for valid connection
			if (getConnection() == null)
			{
				throw new DaException("NO_CONNECT_EXIST");
			}
//Compose fully qualified update statement
			statement = getConnection().getJdbcConnection ().prepareStatement (
											"UPDATE " + getSchemaPrefix() + "\"RALSATOR\" SET " +
											"                   \"TYP\" = ?, " +
											"                   \"ETAT\" = ?" +
											"         WHERE " +
											"             \"NAME\" = ? AND " +
											"             \"FIRSTNAME\" = ? AND " +
											"             \"TASKKEY\" = ? ");
			//Check for null values for attributes which 
			// can't be null in the database
			if (getType() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","typ");
			}
			//Check for string attributes being too long
			if (getType().length() > 1)
			{
				throw new DaException("INVALID_LENGTH","typ");
			}
			statement.setObject(1,getType(),Types.CHAR);
			//Check for null values for attributes which 
			// can't be null in the database
			if (getState() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","etat");
			}
			//Check for string attributes being too long
			if (getState().length() > 1)
			{
				throw new DaException("INVALID_LENGTH","etat");
			}
			statement.setObject(2,getState(),Types.CHAR);
			//Check primary key fields for null value
			if (getName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","name");
			}
			//Check for string attributes being too long
			if (getName().length() > 40)
			{
				throw new DaException("INVALID_LENGTH","name");
			}
			statement.setObject(3,getName(),Types.VARCHAR);

			//Check primary key fields for null value
			if (getFirstname() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","firstname");
			}
			//Check for string attributes being too long
			if (getFirstname().length() > 30)
			{
				throw new DaException("INVALID_LENGTH","firstname");
			}
			statement.setObject(4,getFirstname(),Types.VARCHAR);

			//Check primary key fields for null value
			if (getTaskkey() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE","taskkey");
			}
			//Check for string attributes being too long
			if (getTaskkey().length() > 10)
			{
				throw new DaException("INVALID_LENGTH","taskkey");
			}
			statement.setObject(5,getTaskkey(),Types.CHAR);

			int rows = statement.executeUpdate();
			if (rows == 0)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			else if (rows > 1)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		}
		catch (SQLException sqle)
		{
			throw new DaException("ERROR_IN_METHOD","updateAll() ",sqle);
		}
		finally
		{
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		//After success reset status
		setModified(false);
		//Emit statement event
		dispatcher.fireStatement("updateAll()",null);
	}


}
