/*
 * Maps one row of table ralsator to an object and reads and writes that row through JDBC. The key
 * columns name, firstname and taskkey live in a RalsaTorKey held in dataId, while typ and etat
 * live in the type and state fields. Setters raise the changed flags, update() binds only the
 * flagged value columns, and tableMeta builds the matching SQL. Every database method first hands
 * the call to invokeRemote when isLocal() is false and isRemote() is true. Otherwise it finds a
 * connection, checks nulls and lengths, binds parameters, demands exactly one affected row, then
 * clears the modified state and fires an event.
 */
package app.task7;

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

public class RalsaTor extends BaseRecord  implements Cloneable , Serializable
{

	/**
	 * Never null once constructed: the constructor replaces a null key with a fresh one and
	 * setDataId refuses null.
	 */
	private RalsaTorKey dataId;
	private String type = null;
	private String state = null;
	/**
	 * Transient, so it is rebuilt in readObject; it forwards the key's property events to this
	 * record.
	 */
	private transient PropertyForwarder dataHandler;
	/**
	 * Static and shared by every instance; getConnection falls back to it when an instance has no
	 * connection of its own.
	 */
	private static app.db.DbConnection defaultConnection;
	/**
	 * Prepended to the quoted table name in every statement; setSchemaPrefix keeps it empty or
	 * ending in a dot.
	 */
	private static String schemaPrefix = "dbo." ;

	/**
	 * Index 0 flags typ and index 1 flags etat, in the order of tableMeta's value columns;
	 * setModified(false) resets both.
	 */
	boolean [] changed = {false,false};

	/**
	 * Table ralsator with key columns name, firstname, taskkey and value columns typ, etat.
	 */
	static UpdateSqlBuilder tableMeta = new UpdateSqlBuilder("ralsator", new String[]
	{"name","firstname","taskkey"},  new String[]
	{"typ","etat"}, new String[]
	{"name","firstname","taskkey"}, null);

	public RalsaTor()
	{
		this((RalsaTorKey)null, (DbConnection)null);
	}
	public RalsaTor(DbConnection connection)
	{
		this((RalsaTorKey)null, connection);
	}
	public RalsaTor(RalsaTorKey dataId)
	{
		this(dataId, (DbConnection)null);
	}
	/**
	 * A null key becomes an empty RalsaTorKey, so the key getters used by every statement never
	 * dereference null.
	 */
	public RalsaTor(RalsaTorKey dataId, DbConnection connection)
	{
		super(connection);
		if (dataId == null) this.dataId = new RalsaTorKey();
		else this.dataId = dataId;
		dataHandler = new PropertyForwarder(this.dataId, this);

	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// The forwarder is not serialized, so it is bound again to the restored key; without this,
		// key events would stop reaching this record.
		dataHandler = new PropertyForwarder(this.dataId, this);
	}

	/**
	 * Dispatches by the exact signature text. An unknown signature is silently ignored.
	 * "update(dataId)" expects a RalsaTorKey in args[0].
	 */
	public void invokeMethod(String signature, Object[] args)
	 throws Exception
	{
		// Arguments are read only for "update(dataId)"; an args array without a RalsaTorKey at
		// index 0 fails on the cast.
		if (signature.equals("retrieve()")) retrieve();
		else if (signature.equals("add()")) add();
		else if (signature.equals("delete()")) delete();
		else if (signature.equals("updateAll()")) updateAll();
		else if (signature.equals("update(dataId)")) updateByDataId((RalsaTorKey)args[0]);
		else if (signature.equals("update()")) update();
	}
	protected StatementEventDispatcher getEventSink()
	{
		return super.dispatcher;
	}
	protected static DbConnection resolveDefaultConnection()
	{
		// A static default set through setDefaultConnection wins; otherwise the library-wide
		// default is used.
		if (defaultConnection != null) return defaultConnection;

		return DbConnection.getDefault();
	}
	protected void setBusy(boolean executing)
	{
		super.setBusy(executing);
	} 
	/**
	 * Used by retrieve() to load etat without raising changed[1] or the modified state; the event
	 * fires only while enabled is set.
	 */
	void updateState(String value)
	{
		if (enabled) {
		String oldValue = this.state;
		this.state = value;
		changeSupport.firePropertyChange("etat", oldValue,value);
		}
		else {
		this.state = value;
		}
	}
	void setDataName(String name)
	{
		this.dataId.assignName(name);
	}
	void setDataFirstname(String firstname)
	{
		this.dataId.assignFirstname(firstname);
	}
	void setDataTaskKey(String taskKey)
	{
		this.dataId.assignTaskKey(taskKey);
	}
	/**
	 * Same as updateState but for typ: it loads the value without marking the column changed.
	 */
	void updateType(String value)
	{
		if (enabled) {
		String oldValue = this.type;
		this.type = value;
		changeSupport.firePropertyChange("typ", oldValue,value);
		}
		else {
		this.type = value;
		}
	}
	public void add()
	throws DaException
	{
		// A remote record delegates and returns at once, so none of the local steps, events or
		// flag resets below run.
		if (!isLocal() && isRemote()) {  invokeRemote("add()", new Object[] {}); return; }
			try
		{
			if( getConnection() == null ) throw new DaException("NO_CONNECT_EXIST");
			// The parameter indexes follow this column order (name, firstname, typ, taskkey,
			// etat), not key columns first.
			statement = getConnection().getJdbcConnection().prepareStatement(
			"INSERT INTO " + getSchemaPrefix() + "\"ralsator\" (" + 
			"                   \"name\"," + 
			"                   \"firstname\"," + 
			"                   \"typ\"," + 
			"                   \"taskkey\"," + 
			"                   \"etat\" )" + 
			"           VALUES (?," + 
			"                   ?," + 
			"                   ?," + 
			"                   ?," + 
			"                   ?) ");
			{
		// Limits for every column in this class: name 40, firstname 30, typ 1, taskkey 10, etat 1.
		// A 41-character name throws INVALID_LENGTH before anything executes.
		if (getName() == null) throw (new DaException("COLUMN_NOT_NULLABLE","name"));
		if (getName().length() > 40) throw (new DaException("INVALID_LENGTH","name"));
		statement.setObject(1,getName(), java.sql.Types.VARCHAR);
		}
		{
		if (getFirstname()== null) throw (new DaException("COLUMN_NOT_NULLABLE","firstname"));
		if (getFirstname().length() > 30) throw (new DaException("INVALID_LENGTH","firstname"));
		statement.setObject(2,getFirstname(), java.sql.Types.VARCHAR);
		}
		{
		if (getType()== null) throw (new DaException("COLUMN_NOT_NULLABLE","typ"));
		if (getType().length() > 1) throw (new DaException("INVALID_LENGTH","typ"));
		statement.setObject(3,getType(), java.sql.Types.CHAR);
		}
		{
		if (getTaskKey() == null) throw (new DaException("COLUMN_NOT_NULLABLE","taskkey"));
		if (getTaskKey().length() > 10) throw (new DaException("INVALID_LENGTH","taskkey"));
		statement.setObject(4,getTaskKey(), java.sql.Types.CHAR);
		}
		{
		if (getState() == null) throw (new DaException("COLUMN_NOT_NULLABLE","etat"));
		if (getState().length() > 1) throw (new DaException("INVALID_LENGTH","etat"));
		statement.setObject(5,getState(), java.sql.Types.CHAR);
		}

			// Exactly one inserted row counts as success; zero or several throw and leave the
			// modified state untouched.
			int affected = statement.executeUpdate();
			if( affected == 0 )
			{
				statement.close(); throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			else if( affected > 1 )
			{
				statement.close(); throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		}
		catch( SQLException sqlException )
		{
			// Only SQLException is wrapped; the DaException validation errors thrown above pass
			// through unchanged, and the finally block still runs for both.
			throw new DaException("ERROR_IN_METHOD", "add() ", sqlException);
		}
		finally
		{
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		// Reached only on success, so a failed insert keeps the changed flags for a retry.
		setModified( false );
		dispatcher.fireStatement("add()", null);
	}
	public Object clone()
	{
		// The key is cloned so the two records do not share key state. The own connection is
		// copied rather than getConnection(), so the clone keeps falling back to the defaults. The
		// changed flags start cleared.
		RalsaTor clone = new RalsaTor((RalsaTorKey)dataId.clone(), getOwnConnection());
		clone.type = type;
		clone.state = state;
		return clone;
	}
	/**
	 * The row is identified only by the three key columns; the same null and length checks as
	 * add() apply.
	 */
	public void delete()
	throws DaException
	{
		if (!isLocal() && isRemote()) {  invokeRemote("delete()", new Object[] {}); return; }
			try
		{
			if( getConnection() == null ) throw new DaException("NO_CONNECT_EXIST");
			statement = getConnection().getJdbcConnection().prepareStatement(
			"DELETE FROM " + getSchemaPrefix() + "\"ralsator\" WHERE " + 
			"             \"name\" = ? AND " + 
			"             \"firstname\" = ? AND " + 
			"             \"taskkey\" = ? ");
			{
		if (getName() == null) throw (new DaException("COLUMN_NOT_NULLABLE","name"));
		if (getName().length() > 40) throw (new DaException("INVALID_LENGTH","name"));
		statement.setObject(1,getName(), java.sql.Types.VARCHAR);
		}
		{
		if (getFirstname()== null) throw (new DaException("COLUMN_NOT_NULLABLE","firstname"));
		if (getFirstname().length() > 30) throw (new DaException("INVALID_LENGTH","firstname"));
		statement.setObject(2,getFirstname(), java.sql.Types.VARCHAR);
		}
		{
		if (getTaskKey() == null) throw (new DaException("COLUMN_NOT_NULLABLE","taskkey"));
		if (getTaskKey().length() > 10) throw (new DaException("INVALID_LENGTH","taskkey"));
		statement.setObject(3,getTaskKey(), java.sql.Types.CHAR);
		}

			int affected = statement.executeUpdate();
			if( affected == 0 )
			{
				statement.close(); throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			else if( affected > 1 )
			{
				statement.close(); throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		}
		catch( SQLException sqlException )
		{
			throw new DaException("ERROR_IN_METHOD", "delete() ", sqlException);
		}
		finally
		{
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		setModified( false );
		dispatcher.fireStatement("delete()", null);
	}
	public boolean equals(Object arg)
	{
		// Compares the key and both value fields, treating two nulls as equal; connection and
		// flags are ignored.
		if( ! (arg instanceof RalsaTor) ) { return false; }
		RalsaTor other = (RalsaTor)arg;
		if( !dataId.equals(other.dataId) ) return false;
		if( type != other.type )
		{
			if( type == null || other.type == null ) { return false; }
			if( ! type.equals(other.type) ) return false;
		}
		if( state != other.state )
		{
			if( state == null || other.state == null ) { return false; }
			if( ! state.equals(other.state) ) return false;
		}
		return true;
	}
	public int hashCode()
	{
		// Built from the same three fields equals compares.
		return java.util.Objects.hash(dataId, type, state);
	}
	public Object[] getValues()
	{
		// Same order as the INSERT columns in add(): name, firstname, typ, taskkey, etat.
		return new Object[]{getName(),getFirstname(),getType(),getTaskKey(),getState()};

	}
	public String[] getValuesAsStrings()
	{
		return new String[]{getName(),getFirstname(),getType(),getTaskKey(),getState()};

	}

	/**
	 * Lookup order is the record's own connection, then the static default, then
	 * DbConnection.getDefault(); null is returned only if all three are null.
	 */
	public DbConnection getConnection() {
	{
		if (getOwnConnection()!= null) return getOwnConnection();
		if (getDefaultConnection() != null) return getDefaultConnection();

		return DbConnection.getDefault();
		}
	}
	public RalsaTorKey getDataId()
	{
		return dataId;
	} 
	public static app.db.DbConnection getDefaultConnection()
	{
		return defaultConnection;
	} 
	public String getState()
	{
		return this.state;
	} 
	public String getFirstname()
	{
		return this.dataId.getFirstname();
	} 
	public String getName()
	{
		return this.dataId.getName();
	} 
	/**
	 * Hands out the live key, not a copy; changes made through it show up in isModified().
	 */
	public ObservableModel getData()
	{
		return dataId;
	}
	public static String getSchemaPrefix()
	{
		return schemaPrefix;
	} 
	public String getTaskKey()
	{
		return this.dataId.getTaskKey();
	} 
	public String getType()
	{
		return this.type;
	} 
	/**
	 * Only add reports itself allowed. None of the operation methods in this class consult these
	 * flags before running.
	 */
	public boolean isAddAllowed()
	{
		return true;
	} 
	public boolean isDeleteAllowed()
	{
		return false;
	} 
	public boolean isRetrieveAllowed()
	{
		return false;
	} 
	public boolean isModified()
	{
		// Key edits are tracked by the key itself, so a changed key alone makes the record count
		// as modified.
		return super.isModified() || dataId.getModified();
	} 
	public boolean isUpdateAllowed()
	{
		return false;
	} 
	public boolean isUpdateAllAllowed()
	{
		return false;
	} 
	public boolean isUpdateByIdAllowed()
	{
		return false;
	} 
	public boolean isDataSettable()
	{
		return false;
	} 
	/**
	 * Loads typ and etat for the current key; the key columns themselves are only bound, never
	 * read back.
	 */
	public void retrieve()
	throws DaException
	{
		if (!isLocal() && isRemote()) {  invokeRemote("retrieve()", new Object[] {}); return; }
			try
		{
			if( getConnection() == null ) throw new DaException("NO_CONNECT_EXIST");
			statement = getConnection().getJdbcConnection().prepareStatement(
			"SELECT              \"typ\"," + 
			"             \"etat\"         FROM " + getSchemaPrefix() + "\"ralsator\" WHERE " + 
			"             \"name\" = ? AND " + 
			"             \"firstname\" = ? AND " + 
			"             \"taskkey\" = ? ");
			{
		if (getName() == null) throw (new DaException("COLUMN_NOT_NULLABLE","name"));
		if (getName().length() > 40) throw (new DaException("INVALID_LENGTH","name"));
		statement.setObject(1,getName(), java.sql.Types.VARCHAR);
		}
		{
		if (getFirstname()== null) throw (new DaException("COLUMN_NOT_NULLABLE","firstname"));
		if (getFirstname().length() > 30) throw (new DaException("INVALID_LENGTH","firstname"));
		statement.setObject(2,getFirstname(), java.sql.Types.VARCHAR);
		}
		{
		if (getTaskKey() == null) throw (new DaException("COLUMN_NOT_NULLABLE","taskkey"));
		if (getTaskKey().length() > 10) throw (new DaException("INVALID_LENGTH","taskkey"));
		statement.setObject(3,getTaskKey(), java.sql.Types.CHAR);
		}

			ResultSet results = statement.executeQuery();

			// No matching row throws METHOD_NO_RESULTS, and the fields keep their previous values.
			if (results.next()) {

				int pos = 1; 
				// updateType and updateState are used instead of the setters so loading does not
				// mark columns as changed. wasNull turns a SQL NULL into a null field.
				updateType(results.getString(pos++));
				if (results.wasNull()) updateType(null);
				updateState(results.getString(pos++));
				if (results.wasNull()) updateState(null);
			}
			else
			{
				statement.close();
				throw new DaException("METHOD_NO_RESULTS"); 
			}
		results.close();
		statement.close();
		}
		catch( SQLException sqlException )
		{
			throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqlException);
		}
		finally
		{
			closeStatementQuietly();
			statement = null;
		    setBusy(false);
		}
		setModified(false);
		// Unlike the write methods, this fires through fireSqlEvent rather than fireStatement.
		dispatcher.fireSqlEvent("retrieve()", null);
	} 
	/**
	 * Called when the key was modified, so the next update writes both value columns.
	 */
	void markAllChanged()
	{
		for (int i = 0; i < changed.length; i++)
			changed[i] = true;
	}
	/**
	 * Every dirty flag of the new key is set, so isModified() reports it and a later update()
	 * writes all columns. Events for the old and new key values fire only after the swap. A null
	 * key is refused before anything is changed.
	 */
	public void setDataId(RalsaTorKey key)
	throws DaException
	{
		if (key == null) throw new DaException("CANT_SET_DATAID_NULL");
		RalsaTorKey oldValue = dataId;
		dataId = key;
		// Re-points the forwarder at the new key so its property events keep reaching this record.
		dataHandler.setSource(dataId);

		setModified(true);
		for (int i = 0; i < dataId.dirtyFlags.length;i++) {
			dataId.dirtyFlags[i]=(true);
		}
		firePropertyChange("dataId", oldValue,dataId);
		firePropertyChange("name", oldValue.getName(), dataId.getName() );
		firePropertyChange("firstname", oldValue.getFirstname(), dataId.getFirstname() );
		firePropertyChange("taskkey", oldValue.getTaskKey(), dataId.getTaskKey() );
	} 
	public static void setDefaultConnection( app.db.DbConnection newConnection )
	{
	    // Affects every instance that has no connection of its own, including ones already
	    // created.
	    defaultConnection = newConnection;
	}

	/**
	 * Raises flag 1 and the modified state, so the next update() writes etat. The event always
	 * fires, whatever enabled says.
	 */
	public void setState(String value)
	{
		String oldValue = this.state;
		changed[1] = true;
		this.state = value;
		setModified(true);
		changeSupport.firePropertyChange("etat", oldValue,value);
	}

	public void setFirstname(String firstname)
	{
		this.dataId.setFirstname(firstname);
	}

	/**
	 * Only false resets anything: the key's modified state and both changed flags. True just
	 * passes up to the base class.
	 */
	public void setModified(boolean value)
	{
		if (!value) {
			dataId.setModified(false);
			for (int i = 0; i < changed.length; i++)
				changed[i] = false;

		}
		super.setModified(value);
	}

	public void setName(String name)
	{
		this.dataId.setName(name);
	}

	public void setDataObject(ObservableModel data)
	throws DaException
	{
		// The cast throws ClassCastException for any model that is not a RalsaTorKey.
		setDataId((RalsaTorKey) data);

	}
	public static void setSchemaPrefix( String prefix )
	{
	// A null prefix becomes "", and a missing dot is added. "sales" becomes "sales.", while
	// "sales." and "" are kept as given.
	if (prefix == null) schemaPrefix = "";
	else if (prefix.equals("")) schemaPrefix = prefix;
	else if (!prefix.endsWith(".")) schemaPrefix = prefix + ".";
	else schemaPrefix = prefix;
	}

	public void setTaskKey(String taskKey)
	{
		this.dataId.setTaskKey(taskKey);
	}

	public void setType(String value)
	{
		String oldValue = this.type;
		// Raising changed[0] puts typ into the SET list of the next update().
		changed[0] = true;
		this.type = value;
		setModified(true);
		changeSupport.firePropertyChange("typ", oldValue,value);
	}
	public String toString()
	{
		// With name "Doe", firstname "Ann", typ "A", taskkey "T1" and etat "O" this gives
		// "Doe.Ann.A.T1.O"; a null part appears as "null".
		return joinValues(".");
	} 
	public String joinValues(String sep)
	{
		return 
		getName() + sep + getFirstname() + sep + getType() + sep + getTaskKey() + sep + getState();
	} 
	public void update()
	throws DaException
	{
		if (!isLocal() && isRemote()) {  invokeRemote("update()", null); return; }
			try
		{
			if( getConnection() == null ) throw new DaException("NO_CONNECT_EXIST");
			// Refuses to run when neither a value setter nor a key change has marked the record.
			if (!isModified()) throw new DaException("NO_CHANGES_MADE");

			if (dataId.getModified()) markAllChanged();

			// The SQL text is built from the current flags, so the binding order below must match:
			// flagged value columns first (typ, then etat), then the three key columns.
			statement = getConnection().getJdbcConnection().prepareStatement(tableMeta.buildUpdateSql(getSchemaPrefix(), changed));
			int pos = 1;
			// With only setState called, changed is {false,true}: etat takes position 1, and name,
			// firstname, taskkey take 2 to 4.
			if (changed[0]){
			{
				if (getType()== null) throw(new DaException("COLUMN_NOT_NULLABLE","typ"));
				if (getType().length() > 1) throw(new DaException("INVALID_LENGTH","typ"));
				statement.setObject(pos++, getType(), java.sql.Types.CHAR);
			}
		}
			if (changed[1]){
			{
				if (getState()== null) throw(new DaException("COLUMN_NOT_NULLABLE","etat"));
				if (getState().length() > 1) throw(new DaException("INVALID_LENGTH","etat"));
				statement.setObject(pos++, getState(), java.sql.Types.CHAR);
			}
		}
{
				if (getName()== null) throw(new DaException("COLUMN_NOT_NULLABLE","name"));
				if (getName().length() > 40) throw(new DaException("INVALID_LENGTH","name"));
				statement.setObject(pos++, getName(), java.sql.Types.VARCHAR);
			}
{
				if (getFirstname()== null) throw(new DaException("COLUMN_NOT_NULLABLE","firstname"));
				if (getFirstname().length() > 30) throw(new DaException("INVALID_LENGTH","firstname"));
				statement.setObject(pos++, getFirstname(), java.sql.Types.VARCHAR);
			}
{
				if (getTaskKey() == null) throw(new DaException("COLUMN_NOT_NULLABLE","taskkey"));
				if (getTaskKey().length() > 10) throw(new DaException("INVALID_LENGTH","taskkey"));
				statement.setObject(pos++, getTaskKey(), java.sql.Types.CHAR);
			}

			int affected = statement.executeUpdate();
			if( affected == 0 )
			{
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			else if( affected > 1 )
			{
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
		}
		catch( SQLException sqlException )
		{
			throw new DaException("ERROR_IN_METHOD", "update() ", sqlException);
		}
		finally
		{
			// The statement is closed here rather than in the try; a failure while closing is
			// wrapped like any other SQL error.
			try
			{
				if (statement != null) statement.close();
			}
			catch( SQLException sqlException )
			{
				throw new DaException("ERROR_IN_METHOD", "update() ", sqlException);
			}
			statement = null;
			setBusy(false);
		}
		// Clears the key's modified state and both changed flags after a successful write.
		setModified( false );
		dispatcher.fireStatement("update()", null);
	}
	public void updateByDataId(RalsaTorKey dataIdNew)
	throws DaException
	{
		// The new key is passed to the remote side, which performs the swap there.
		if (!isLocal() && isRemote()) {  invokeRemote("update(dataId)", new Object[] {dataIdNew}); return; }
			try
		{
			if( getConnection() == null ) throw new DaException("NO_CONNECT_EXIST");
			if (dataIdNew == null) throw new DaException("CANT_SET_DATAID_NULL");

			// a changed key puts every column into the statement
			if (dataId.getModified()) markAllChanged();

			// Binding order: the new key's three columns first, then the flagged value columns,
			// then the current key's three columns. With no flags raised, positions 1 to 3 are the
			// new key and 4 to 6 the current one.
			statement = getConnection().getJdbcConnection().prepareStatement(tableMeta.buildFullUpdateSql(getSchemaPrefix(), changed));
			int pos = 1;
			{
				if (dataIdNew.getName() == null) throw(new DaException("COLUMN_NOT_NULLABLE","name"));
				if (dataIdNew.getName().length() > 40) throw(new DaException("INVALID_LENGTH","name"));
					statement.setObject(pos++, dataIdNew.getName(), java.sql.Types.VARCHAR);
			}

			{
				if (dataIdNew.getFirstname() == null) throw(new DaException("COLUMN_NOT_NULLABLE","firstname"));
				if (dataIdNew.getFirstname().length() > 30) throw(new DaException("INVALID_LENGTH","firstname"));
					statement.setObject(pos++, dataIdNew.getFirstname(), java.sql.Types.VARCHAR);
			}

			{
				if (dataIdNew.getTaskKey() == null) throw(new DaException("COLUMN_NOT_NULLABLE","taskkey"));
				if (dataIdNew.getTaskKey().length() > 10) throw(new DaException("INVALID_LENGTH","taskkey"));
					statement.setObject(pos++, dataIdNew.getTaskKey(), java.sql.Types.CHAR);
			}
			if (changed[0]){
			{
				if (getType()== null) throw(new DaException("COLUMN_NOT_NULLABLE","typ"));
				if (getType().length() > 1) throw(new DaException("INVALID_LENGTH","typ"));
				statement.setObject(pos++, getType(), java.sql.Types.CHAR);
			}
		}
			if (changed[1]){
			{
				if (getState()== null) throw(new DaException("COLUMN_NOT_NULLABLE","etat"));
				if (getState().length() > 1) throw(new DaException("INVALID_LENGTH","etat"));
				statement.setObject(pos++, getState(), java.sql.Types.CHAR);
			}
		}
{
				if (getName()== null) throw(new DaException("COLUMN_NOT_NULLABLE","name"));
				if (getName().length() > 40) throw(new DaException("INVALID_LENGTH","name"));
				statement.setObject(pos++, getName(), java.sql.Types.VARCHAR);
			}
{
				if (getFirstname()== null) throw(new DaException("COLUMN_NOT_NULLABLE","firstname"));
				if (getFirstname().length() > 30) throw(new DaException("INVALID_LENGTH","firstname"));
				statement.setObject(pos++, getFirstname(), java.sql.Types.VARCHAR);
			}
{
				if (getTaskKey() == null) throw(new DaException("COLUMN_NOT_NULLABLE","taskkey"));
				if (getTaskKey().length() > 10) throw(new DaException("INVALID_LENGTH","taskkey"));
				statement.setObject(pos++, getTaskKey(), java.sql.Types.CHAR);
			}

			int affected = statement.executeUpdate();
			if( affected == 0 )
			{
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			else if( affected > 1 )
			{
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			// The key is swapped only after exactly one row was changed. setDataId marks the
			// record modified, and the setModified(false) after the finally block clears that
			// again.
			setDataId(dataIdNew);
		}
		catch( SQLException sqlException )
		{
			throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqlException);
		}
		finally
		{
			try
			{
				if (statement != null) statement.close();
			}
			catch( SQLException sqlException )
			{
				throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqlException);
			}
			statement = null;
			setBusy(false);
		}
		setModified( false );
		dispatcher.fireStatement("update(dataId)", null);
	}
	/**
	 * Writes both value columns whatever the changed flags say, so typ and etat must both be
	 * non-null even if only one was set.
	 */
	public void updateAll()
	throws DaException
	{
		if (!isLocal() && isRemote()) {  invokeRemote("updateAll()", new Object[] {}); return; }
			try
		{
			if( getConnection() == null ) throw new DaException("NO_CONNECT_EXIST");
			statement = getConnection().getJdbcConnection().prepareStatement(
			"UPDATE " + getSchemaPrefix() + "\"ralsator\" SET " + 
			"                   \"typ\" = ?, " + 
			"                   \"etat\" = ?" + 
			"         WHERE " + 
			"             \"name\" = ? AND " + 
			"             \"firstname\" = ? AND " + 
			"             \"taskkey\" = ? ");
			{
		if (getType()== null) throw (new DaException("COLUMN_NOT_NULLABLE","typ"));
		if (getType().length() > 1) throw (new DaException("INVALID_LENGTH","typ"));
		statement.setObject(1,getType(), java.sql.Types.CHAR);
		}
		{
		if (getState() == null) throw (new DaException("COLUMN_NOT_NULLABLE","etat"));
		if (getState().length() > 1) throw (new DaException("INVALID_LENGTH","etat"));
		statement.setObject(2,getState(), java.sql.Types.CHAR);
		}
		{
		if (getName() == null) throw (new DaException("COLUMN_NOT_NULLABLE","name"));
		if (getName().length() > 40) throw (new DaException("INVALID_LENGTH","name"));
		statement.setObject(3,getName(), java.sql.Types.VARCHAR);
		}
		{
		if (getFirstname()== null) throw (new DaException("COLUMN_NOT_NULLABLE","firstname"));
		if (getFirstname().length() > 30) throw (new DaException("INVALID_LENGTH","firstname"));
		statement.setObject(4,getFirstname(), java.sql.Types.VARCHAR);
		}
		{
		if (getTaskKey() == null) throw (new DaException("COLUMN_NOT_NULLABLE","taskkey"));
		if (getTaskKey().length() > 10) throw (new DaException("INVALID_LENGTH","taskkey"));
		statement.setObject(5,getTaskKey(), java.sql.Types.CHAR);
		}

			// Positions 1 and 2 are typ and etat, and 3 to 5 are the key columns in the WHERE
			// clause; exactly one row must match.
			int affected = statement.executeUpdate();
			if( affected == 0 )
			{
				statement.close(); throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			else if( affected > 1 )
			{
				statement.close(); throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		}
		catch( SQLException sqlException )
		{
			throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqlException);
		}
		finally
		{
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		setModified( false );
		dispatcher.fireStatement("updateAll()", null);
	}
}
