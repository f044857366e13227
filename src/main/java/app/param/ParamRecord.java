/*
 * Maps one row of the OBSARIO table, keyed by a PRIMKEY value held in a PrimaryKey object, onto a
 * record with two string columns, pgName and param, and runs insert, select, delete and update
 * statements for it over JDBC. Each database method first hands the call to invokeRemote when the
 * record is remote and not local. Otherwise it resolves a connection, binds and length-checks the
 * values, checks the row count, and on success clears the modified state and fires an event
 * through the dispatcher. Public setters mark the changed column in changedFlags so update writes
 * only those columns, while the assign methods used by retrieve leave the flags alone. The schema
 * prefix and the class default connection are static, so every instance shares them.
 */
package app.param;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class ParamRecord 
extends BaseRecord 
implements Cloneable, Serializable
{
    /*-------------- Global Vars & Local Objects -------------------------*/ 

    private static DbConnection defaultConnection;
    /**
     * Prepended to the quoted table name in every statement; an empty value means no prefix, and
     * setSchemaPrefix stores it with a trailing dot.
     */
    private static String schemaPrefix = "";
    /**
     * Holds the PRIMKEY value and its own modified and dirty flags; it is not null after
     * construction, because the constructor substitutes a new PrimaryKey and setDataId rejects
     * null.
     */
    private PrimaryKey  dataId;
    /**
     * Transient, so readObject rebuilds it after deserialization; setDataId re-targets it at a new
     * key.
     */
    private transient PropertyForwarder changeTracker;
    /**
     * One flag per data column: index 0 is pgName and index 1 is param, the same order as the data
     * columns in tableDefinition. The public setters set one flag each, markAllChanged sets both,
     * and setModified(false) clears both.
     */
    boolean[] changedFlags = new boolean[2];
    
    /**
     * Describes the table for the generated UPDATE statements: the table name, the key column, the
     * two data columns and the key column again. update and updateDataId pass changedFlags to it
     * and bind flagged columns in PGNAME, PARAM order, followed by the key.
     */
    static UpdateSqlBuilder tableDefinition
	= new UpdateSqlBuilder(
    		"OBSARIO",
    		new String[] { "PRIMKEY" },
    		new String[] { "PGNAME","PARAM" },
    		new String[] { "PRIMKEY" },
    		null
	);
	

    private String pgName =null;//	OBSARIO		
    private String param =null;//	OBSARIO		
    /*-------------------------------------------------------------------*/

	public ParamRecord()
	{
	    this((PrimaryKey)null, (DbConnection)null);
	}
	
	public ParamRecord(DbConnection con)
	{
	    this((PrimaryKey)null, con);
	}
	
	public ParamRecord(PrimaryKey key)
	{
	    this(key, (DbConnection)null);	
	}
	
	/**
	 * A null key is replaced by an empty PrimaryKey so later methods can use dataId without a null
	 * check; the change tracker is bound to whichever key is kept.
	 */
	public ParamRecord(PrimaryKey key, DbConnection con)
	{
	    super(con);
	    if (key == null)
	    {
	        dataId = new PrimaryKey();
	    }
	    else // The key isn't null
	    {
	        dataId = key;
	    }
	    changeTracker = new PropertyForwarder(dataId, this);
	} 

	/**
	 * defaultReadObject restores dataId, the column values and changedFlags, but the transient
	 * changeTracker stays null, so it is recreated here against the restored key.
	 */
	private void readObject(java.io.ObjectInputStream in)
	throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		changeTracker = new PropertyForwarder(dataId, this);
	}

	/**
	 * Dispatches the names used by invokeRemote. An unknown name does nothing.
	 */
	public void invokeMethod(String method, Object[] params)
	throws Exception {
		// Names are matched exactly, including the parentheses. update(dataId) casts params[0] to
		// PrimaryKey, so it needs a non-empty array holding a PrimaryKey.
		if (method.equals("retrieve()")) {
			retrieve();
		}
		else if (method.equals("add()")) {
			add();
		}
		else if (method.equals("delete()")) {
			delete();
		}
		else if (method.equals("updateAll()")) {
			updateAll();
		}
		else if (method.equals("update(dataId)")) {
			updateDataId((PrimaryKey)params[0]);
		}
		else if (method.equals("update()")) {
			update();
		}
	}

	protected StatementEventDispatcher getNotifier()
	{
	    return dispatcher;
	}

	/**
	 * Looks only at the class default and then the global default; unlike getConnection, it skips
	 * the record's own connection.
	 */
	protected static DbConnection resolveDefaultConnection()
	{
	    if (defaultConnection != null)
	    {
	        return defaultConnection;
	    }
	    //Otherwise, use the global default connection
	    return DbConnection.getDefault();
	}

	protected void setBusy(boolean changing)
	{
		super.setBusy(changing);
	}

	/*-----------------------------------------------------------------
	 * Assignment Functions
	 *-----------------------------------------------------------------*/
	void assignParam(String z)
	{
		// Used while loading from the database: it changes the field without touching changedFlags
		// or the modified state, and fires a property change only when enabled is set.
		if (enabled)
		{
			String oldVal = param;
			param = z;
			changeSupport.firePropertyChange("param", oldVal, z);
		}
		else
			param = z;
	}
	
	/**
	 * Same pattern as assignParam, with the lowercase event name pgname that setPgName also uses.
	 */
	void assignPgName(String z)
	{
		if (enabled)
		{
			String oldVal = pgName;
			pgName = z;
			changeSupport.firePropertyChange("pgname", oldVal, z);
		}
		else
			pgName = z;
	}
	
	void assignPrimkey(String val)
	{
	    dataId.assignPrimKey(val);
	}
	
	public void add()
	throws DaException
	{
	    // Delegate to the remote record when not running locally
	    if (!isLocal() && isRemote())
	    {
	        invokeRemote("add()", new Object[] {});
	        return;
	    }

		try
		{
		    // getConnection gives null only when the record has no own connection, no class
		    // default and no global default.
		    if (getConnection() == null)
		        throw new DaException("NO_CONNECT_EXIST");
	
		    StringBuffer sb = new StringBuffer();
		    // Inserts all three columns whatever changedFlags say, so the new row gets every
		    // current value.
		    sb.append("INSERT INTO ").append(getSchemaPrefix()).append("\"OBSARIO\" (")
			.append("                   \"PRIMKEY\",")
			.append("                   \"PGNAME\",")
			.append("                   \"PARAM\" )")
			.append("           VALUES (?,")
			.append("                   ?,")
			.append("                   ?) ");
	
		    statement = getConnection().getJdbcConnection()
			.prepareStatement(sb.toString());
	
		    int col = 1;
	
		    // The checks run after the statement is prepared, so a failed check leaves an open
		    // statement for the finally block to close. PRIMKEY must be non-null and at most 10
		    // characters; an 11-character key raises INVALID_LENGTH before anything is sent.
		    if (getPrimkey() == null)
		    {
		        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		    }
		    else
		    {
		        /*-- Check Length of String --*/ 
		        if (getPrimkey().length() > 10)
		        {
		            throw new DaException("INVALID_LENGTH", "primkey");
		        }
		        
		        statement.setObject(col++, getPrimkey(), Types.CHAR);
		    }
	
		    // A null pgName is bound as SQL NULL; a non-null value longer than 255 characters is
		    // rejected.
		    if (getPgName() == null)
		    {
		        statement.setNull(col++, Types.VARCHAR);
		    }
		    else
		    {
		        /*-- Check Length of String --*/ 
		        if (getPgName().length() > 255)
		        {
		            throw new DaException("INVALID_LENGTH", "pgname");
		        }
		        
		        statement.setObject(col++, getPgName(), Types.VARCHAR);
		    }
	
		    if (getParam() == null)
		    {
		        statement.setNull(col++, Types.VARCHAR);
		    }
		    else
		    {
		        /*-- Check Length of String --*/ 
		        if (getParam().length() > 255)
		        {
		            throw new DaException("INVALID_LENGTH", "param");
		        }
		        
		        statement.setObject(col++, getParam(), Types.VARCHAR);
		    }
	
	
		    // Only exactly one inserted row counts as success; zero or more than one raises a
		    // DaException after the statement is closed.
		    int rowsAffected = statement.executeUpdate();
	
		    if (rowsAffected == 0)
		    {
		        statement.close();
		        statement = null;
		        throw new DaException("METHOD_AFFCTD_NOROWS");
		    }

		    if (rowsAffected > 1)
		    {
		        statement.close();
		        statement = null;
		        throw new DaException("METHOD_AFFCTD_MULTROWS");
		    }

		    statement.close();
		    statement = null;
		}
		catch (SQLException e)
		{
		    // Only SQLException is wrapped here; DaException from the checks passes through
		    // unchanged.
		    throw new DaException("ERROR_IN_METHOD", "add() ", e);
		}
		finally
		{
		    // Runs on both success and failure: it closes any statement still open and clears the
		    // busy flag.
		    closeStatementQuietly();
		    statement = null;
		    setBusy(false);
		}
		// Reached only on success; it clears the modified state and both changedFlags, so the
		// values now count as matching the row.
		setModified(false);

	    dispatcher.fireStatement("add()", null);
	}

	public Object clone()
	{
	    // The key is cloned so that the copy can change its primary key on its own. changedFlags
	    // are not copied, so both flags start false in the copy.
	    PrimaryKey pk = (PrimaryKey)dataId.clone();
	    ParamRecord cloned = new ParamRecord(pk, getOwnConnection());
	    cloned.pgName = pgName;
	    cloned.param = param;
	    return cloned;
	}

	public void delete()
	throws DaException
	{
	    // Delegate to the remote record when not running locally
	    if (!isLocal() && isRemote())
	    {
	        invokeRemote("delete()", new Object[] {});
	        return;
	    }

		try
		{
		    if (getConnection() == null)
		        throw new DaException("NO_CONNECT_EXIST");
	
		    StringBuffer sb = new StringBuffer();
			// Deletes by PRIMKEY alone. After success the fields keep their values and only the
			// modified state is cleared.
			sb.append("DELETE FROM ").append(getSchemaPrefix()).append("\"OBSARIO\" WHERE ")
			.append("             \"PRIMKEY\" = ? ");
	
		    statement = getConnection().getJdbcConnection()
			.prepareStatement(sb.toString());
	
		    int col = 1;
	
		    if (getPrimkey() == null)
		    {
		        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		    }
		    else
		    {
		        /*-- Check Length of String --*/ 
		        if (getPrimkey().length() > 10)
		        {
		            throw new DaException("INVALID_LENGTH", "primkey");
		        }
		        
		        statement.setObject(col++, getPrimkey(), Types.CHAR);
		    }
	
		    int rowsAffected = statement.executeUpdate();
	
		    if (rowsAffected == 0)
		    {
		        statement.close();
		        statement = null;
		        throw new DaException("METHOD_AFFCTD_NOROWS");
		    }

		    if (rowsAffected > 1)
		    {
		        statement.close();
		        statement = null;
		        throw new DaException("METHOD_AFFCTD_MULTROWS");
		    }

		    statement.close();
		    statement = null;
		}
		catch (SQLException e)
		{
		    throw new DaException("ERROR_IN_METHOD", "delete() ", e);
		}
		finally
		{
		    closeStatementQuietly();
		    statement = null;
		    setBusy(false);
		}
		setModified(false);

	    dispatcher.fireStatement("delete()", null);
	}

	/**
	 * Records are equal when their keys are equal and each column matches, with two nulls counting
	 * as a match. The reference check covers the both-null case, and a null on only one side
	 * returns false.
	 */
	public boolean equals(Object o)
	{
	    if (!(o instanceof ParamRecord)) return false;
	    ParamRecord other = (ParamRecord)o;
	    if (!dataId.equals(other.dataId)) return false;

	    if (pgName != other.pgName)
	    {
            if (pgName == null || other.pgName == null)
            {
                return false;
            }
            else if (!pgName.equals(other.pgName))
            {
                return false;
            }
	    }
			
	    if (param != other.param)
	    {
            if (param == null || other.param == null)
            {
                return false;
            }
            else if (!param.equals(other.param))
            {
                return false;
            }
	    }
			
	    return true;
	}

	public Object[] getValues()
	{
		Object[] values = {
			getPrimkey(),
			getPgName(),
			getParam()
		};
		return values;
	}

	public String[] getValueStrings()
	{
		String[] values = {
			getPrimkey(),
			getPgName(),
			getParam()
		};
		return values;
	}

	// Accessor Methods
	public DbConnection getConnection()
	{
	    // Resolution order: the record's own connection, then the class default set by
	    // setDefaultConnection, then DbConnection.getDefault().
	    if (getOwnConnection() != null)
	    {
	        return getOwnConnection();
	    }
	    else if (getDefaultConnection() != null)
	    {
	        return getDefaultConnection();
	    }
	    else
	    {
	        return DbConnection.getDefault();
	    }
	}

	public PrimaryKey getDataId()
	{
	    return dataId;
	}

	public static DbConnection getDefaultConnection()
	{
	    return ParamRecord.defaultConnection;
	}

	/**
	 * Returns the same key object as getDataId, typed as ObservableModel; setDataObject is the
	 * matching setter.
	 */
	public ObservableModel getData()
	{
	    return dataId;
	}

	public String getParam()
	{
		return param;
	}

	public String getPgName()
	{
		return pgName;
	}

	public String getPrimkey()
	{
	    return dataId.getPrimKey();
	}

	public static String getSchemaPrefix()
	{
		return ParamRecord.schemaPrefix;
	}

	// End Accessor Methods


	public boolean isSaveable()
	{
	    return true;
	}

	public boolean isModified()
	{
	   // A change held inside the key also counts as modified, so update can run when only the key
	   // changed.
	   return super.isModified() || dataId.getModified();
	}

	public boolean isRetrievable()
	{
	    return true;
	}
	
	public boolean isUpdatable()
	{
	    return true;
	}

	public boolean isReadOnly()
	{
	    return false;
	}

	public boolean isTransient()
	{
	    return false;
	}


       /**
        * retrieve(): gets data based on primkey Col object.
        */
	public void retrieve()
	throws DaException
	{
	    // Delegate to the remote record when not running locally
	    if (!isLocal() && isRemote())
	    {
	        invokeRemote("retrieve()", new Object[] {});
	        return;
	    }

		try
		{
		    if (getConnection() == null)
		        throw new DaException("NO_CONNECT_EXIST");
	
		    StringBuffer sb = new StringBuffer();
			// Selects the two data columns in PGNAME, PARAM order, which is the order in which
			// they are read back below.
			sb.append("SELECT              \"PGNAME\",             \"PARAM\"         FROM ")
			.append(getSchemaPrefix()).append("\"OBSARIO\" WHERE ")
			.append("             \"PRIMKEY\" = ? ");
	
		    statement = getConnection().getJdbcConnection()
			.prepareStatement(sb.toString());
	
		    int col = 1;
	
		    if (getPrimkey() == null)
		    {
		        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		    }
		    else
		    {
		        /*-- Check Length of String --*/ 
		        if (getPrimkey().length() > 10)
		        {
		            throw new DaException("INVALID_LENGTH", "primkey");
		        }
		        
		        statement.setObject(col++, getPrimkey(), Types.CHAR);
		    }
	
		    ResultSet rs = statement.executeQuery();
		    col = 1;
	
		    // Only the first matching row is read; when no row matches, METHOD_NO_RESULTS is
		    // raised.
		    if (rs.next())
		    {
		        // The assign methods are used so that loaded values set neither changedFlags nor
		        // the modified state.
		        assignPgName(rs.getString(col++));
		        if (rs.wasNull())
		        {
		            assignPgName(null);
		        }
	
		        assignParam(rs.getString(col++));
		        if (rs.wasNull())
		        {
		            assignParam(null);
		        }
	
		        statement.close();
		        statement = null;
		     }
			else
			{		// NO DATA FOUND
				statement.close();
				statement = null;
		        throw new DaException("METHOD_NO_RESULTS");
			}
		}
		catch (SQLException e)
		{
		    throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
		}
		finally
		{
		    closeStatementQuietly();
		    statement = null;
		    setBusy(false);
		}

		setModified(false);

	    // Unlike the write methods, retrieve reports through fireSqlEvent rather than
	    // fireStatement.
	    dispatcher.fireSqlEvent("retrieve()", null);
	}
	

	/**
	 * method markAllChanged.
	 * Mark all data columns changed.
	 */
	void markAllChanged(){
		// Used when the key itself is modified, so that the UPDATE writes both columns and not
		// only those touched by setters.
		for( int i=0; i<changedFlags.length; i++ ){
			changedFlags[i] = true;
		}
	}


	public void setDataId(PrimaryKey key)
	throws DaException
	{
	    if (key == null)
	    {
	        throw new DaException("CANT_SET_DATAID_NULL");
	    }
	    // Replaces the key and re-targets changeTracker at it. It then marks the record modified
	    // and sets every key dirty flag, so the next write treats the key as new. One event is
	    // fired for the key object and one for the primkey values read from the old and new keys.
	    PrimaryKey old = dataId;
	    dataId = key;
	    changeTracker.setSource(dataId);
	    setModified(true);
	    for (int i = 0; i < dataId.dirtyFlags.length; i++)
	    {
	        dataId.dirtyFlags[i] = true;
	    }
	    firePropertyChange("dataId", old, key);
	    firePropertyChange("primkey", old.getPrimKey(), key.getPrimKey());
	}

	/**
	 * setDefaultConnection.
	 * Used when the record has no connection of its own.
	 */
	public static void setDefaultConnection(DbConnection defaultConnection)
	{
	    ParamRecord.defaultConnection = defaultConnection;
	}

	/**
	 * Set a modification Status flag.
	 * True means the data has been modified from the version as read in
	 * from DB, or set as a DataObject.
	 */
	public void setModified(boolean mod)
	{
	    // Clearing also resets the key's modified flag and both changedFlags. Setting to true
	    // leaves the per-column flags as they are, because each setter sets its own flag.
	    if (!mod)
	    {
	        dataId.setModified(false);
			for( int i=0; i<changedFlags.length; i++ ){
				changedFlags[i] = false;
			}
	    }
		super.setModified(mod);
	}

	public void setDataObject(ObservableModel obj)
	throws DaException
	{
	    setDataId((PrimaryKey)obj);
	}

	public void setParam( String z ) {
		String oldVal = param;
		// Flags column 1 (param) so update includes it; unlike assignParam, the event fires
		// whether or not enabled is set.
		changedFlags[1] = true;
		param = z;
		setModified(true);
		changeSupport.firePropertyChange("param", oldVal, z);
	}

	public void setPgName( String z ) {
		String oldVal = pgName;
		// Flags column 0 (pgName) for update.
		changedFlags[0] = true;
		pgName = z;
		setModified(true);
		changeSupport.firePropertyChange("pgname", oldVal, z);
	}


	public void setPrimkey(String value)
	{
	    // The value goes into the key object; changedFlags are not touched.
	    dataId.setPrimKey(value);
	}


	/**
	 * setSchemaPrefix.
	 * Null or empty means no prefix; otherwise a trailing dot is added
	 * when missing and the prefix is prepended to the table name.
	 */
	public static void setSchemaPrefix(String prefix)
	{
	    // For example, "app" becomes "app.", "app." is kept as it is, and null is stored as an
	    // empty prefix.
	    if (prefix == null)
	    {
	        schemaPrefix = "";
	    }
	    else if (prefix.equals("") )
	    {
	        schemaPrefix = prefix;
	    }
	    else if (!prefix.endsWith("."))
	    {
	        schemaPrefix = prefix + ".";
	    }
	    else
	    {
	        schemaPrefix = prefix;
	    }
	}


	public String toString()
	{
	    // Joins primkey, pgName and param with a dot, for example K1.main.x; a null value appears
	    // as the text null.
	    return toString(".");
	}


	public String toString(String sep)
	{
	    StringBuffer buf = new StringBuffer();

	    buf.append(getPrimkey()).append(sep)
		.append(getPgName()).append(sep)
		.append(getParam());
		return buf.toString();
	}

	/**
	 * update(): updates the changed columns based on prim key cols.
	 */
	public void update()
	throws DaException
	{

	    // Delegate to the remote record when not running locally
	    if (!isLocal() && isRemote())
	    {
	        // This remote call passes null as its parameter array, while the other remote calls
	        // pass an empty array.
	        invokeRemote("update()", null);
	        return;
	    }

		try
		{
		    if (getConnection() == null)
		    {
		        throw new DaException("NO_CONNECT_EXIST");
		    }
		    else if (!isModified()) //  no changes to write out
		    {
		        // NO_CHANGES_MADE is raised when neither the record nor its key is modified; the
		        // finally block still clears the busy flag.
		        throw new DaException("NO_CHANGES_MADE");
		    }
			// If the key is modified, both columns are flagged and the row is written in full. For
			// example, with both changedFlags false and dataId.getModified() true, PGNAME and
			// PARAM are both bound, giving three parameters with the key.
			if( dataId.getModified() ){		// dataId was reset, all are 'new' records
				markAllChanged();
			}	

		    // The SQL depends on changedFlags, so the parameters below are bound in the same
		    // order: each flagged column in PGNAME, PARAM order, then PRIMKEY for the WHERE
		    // clause. For example, when only param changed there are two parameters, param then
		    // primkey.
		    statement = getConnection().getJdbcConnection().prepareStatement(
		    		tableDefinition.buildUpdateSql(getSchemaPrefix(), changedFlags));

		    int col = 1;

			if( changedFlags[0] ){
			    if (getPgName() == null)
    		        statement.setNull(col++, Types.VARCHAR);
    		    else
    		    {
    		        /*-- Check Length of String --*/ 
    		        if (getPgName().length() > 255)
    		        {
    		            throw new DaException("INVALID_LENGTH", "pgname");
    		        }
    		        statement.setObject(col++, getPgName(), Types.VARCHAR);
    		    }
    		}
	
			if( changedFlags[1] ){
			    if (getParam() == null)
    		        statement.setNull(col++, Types.VARCHAR);
    		    else
    		    {
    		        /*-- Check Length of String --*/ 
    		        if (getParam().length() > 255)
    		        {
    		            throw new DaException("INVALID_LENGTH", "param");
    		        }
    		        statement.setObject(col++, getParam(), Types.VARCHAR);
    		    }
    		}

		    if (getPrimkey() == null)
		    {
		        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		    }
		    else
		    {
		        /*-- Check Length of String --*/ 
		        if (getPrimkey().length() > 10)
		        {
		            throw new DaException("INVALID_LENGTH", "primkey");
		        }
		        
		        statement.setObject(col++, getPrimkey(), Types.CHAR);
		    }

		    int rowsAffected = statement.executeUpdate();

		    // The statement is not closed before these throws; the finally block closes it.
		    if (rowsAffected == 0)
		    {
		        throw new DaException("METHOD_AFFCTD_NOROWS");
		    }

		    if (rowsAffected > 1)
		    {
		        throw new DaException("METHOD_AFFCTD_MULTROWS");
		    }
		}
		catch (SQLException e)
		{
		    throw new DaException("ERROR_IN_METHOD", "update() ", e);
		}
		finally
		{
		        // Closing is attempted even after a validation or row-count error, and a failure
		        // to close is itself reported as a DaException.
		        try
		        {
		            if (statement != null)
		                statement.close();
		        }
		        catch (SQLException e)
		        {
		            throw new DaException("ERROR_IN_METHOD", "update() ", e);
		        }
		    statement = null;
		    setBusy(false);
		}
		// Reached only on success; it clears changedFlags and the modified state, so a repeat
		// update with no new setter call raises NO_CHANGES_MADE.
		setModified(false);

	    dispatcher.fireStatement("update()", null);
	}

   /**
    * Updates the row found by the current primkey and sets its primkey
    * to that of the given data id.
    */
	public void updateDataId( PrimaryKey newDataId )
	throws DaException
	{

	    // Delegate to the remote record when not running locally
	    if (!isLocal() && isRemote())
	    {
	        invokeRemote("update(dataId)", new Object[] {newDataId});
	        return;
	    }

		try
		{
		    if (getConnection() == null)
		    {
		        throw new DaException("NO_CONNECT_EXIST");
		    }
		    // Unlike update, there is no NO_CHANGES_MADE check, so the key can be moved even when
		    // no column changed.
		    if (newDataId == null)
		    {
		        throw new DaException("CANT_SET_DATAID_NULL");
		    }
			if( dataId.getModified() ){		// dataId was reset, all are 'new' records
				markAllChanged();
			}
			
		    // Binding below puts the new PRIMKEY first, then the flagged columns, then the current
		    // PRIMKEY for the WHERE clause. For example, with only pgName flagged the parameters
		    // are the new key, pgName and the old key.
		    statement = getConnection().getJdbcConnection().prepareStatement(
		    		tableDefinition.buildFullUpdateSql(getSchemaPrefix(), changedFlags));

		    int col = 1;
		    // The new key must meet the same limits as the current one: non-null and at most 10
		    // characters.
		    if (newDataId.getPrimKey() == null)
		    {
		        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		    }
		    else
		    {
		        /*-- Check Length of String --*/ 
		        if (newDataId.getPrimKey().length() > 10)
		        {
		            throw new DaException("INVALID_LENGTH", "primkey");
		        }
		        
		        statement.setObject(col++, newDataId.getPrimKey(), Types.CHAR);
		    }

			if( changedFlags[0] ){
			    if (getPgName() == null)
    		        statement.setNull(col++, Types.VARCHAR);
    		    else
    		    {
    		        /*-- Check Length of String --*/ 
    		        if (getPgName().length() > 255)
    		        {
    		            throw new DaException("INVALID_LENGTH", "pgname");
    		        }
    		        statement.setObject(col++, getPgName(), Types.VARCHAR);
    		    }
    		}
	
			if( changedFlags[1] ){
			    if (getParam() == null)
    		        statement.setNull(col++, Types.VARCHAR);
    		    else
    		    {
    		        /*-- Check Length of String --*/ 
    		        if (getParam().length() > 255)
    		        {
    		            throw new DaException("INVALID_LENGTH", "param");
    		        }
    		        statement.setObject(col++, getParam(), Types.VARCHAR);
    		    }
    		}

		    if (getPrimkey() == null)
		    {
		        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		    }
		    else
		    {
		        /*-- Check Length of String --*/ 
		        if (getPrimkey().length() > 10)
		        {
		            throw new DaException("INVALID_LENGTH", "primkey");
		        }
		        
		        statement.setObject(col++, getPrimkey(), Types.CHAR);
		    }

		    int rowsAffected = statement.executeUpdate();

		    if (rowsAffected == 0)
		    {
		        throw new DaException("METHOD_AFFCTD_NOROWS");
		    }

		    if (rowsAffected > 1)
		    {
		        throw new DaException("METHOD_AFFCTD_MULTROWS");
		    }
		    // The record switches to the new key only after exactly one row was updated, so after
		    // a failure it still refers to the old key. setDataId marks the record modified, and
		    // the setModified(false) after the try clears that again.
		    setDataId(newDataId);
		}
		catch (SQLException e)
		{
		    throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
		}
		finally
		{
		        try
		        {
		            if (statement != null)
		                statement.close();
		        }
		        catch (SQLException e)
		        {
		            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
		        }
		    statement = null;
		    setBusy(false);
		}
		setModified(false);

	    dispatcher.fireStatement("update(dataId)", null);
	}


	/**
	 * updateAll(): updates all data columns based on prim key cols.
	 */
	public void updateAll()
	throws DaException 
	{

	    // Delegate to the remote record when not running locally
	    if (!isLocal() && isRemote())
	    {
	        invokeRemote("updateAll()", new Object[] {});
	        return;
	    }

		try
		{
		    if (getConnection() == null)
		        throw new DaException("NO_CONNECT_EXIST");
	
		    StringBuffer sb = new StringBuffer();
			// Writes both columns whatever changedFlags say, so values left unchanged since
			// retrieve are written back as they are.
			sb.append("UPDATE ").append(getSchemaPrefix()).append("\"OBSARIO\" SET ")
			.append("                   \"PGNAME\" = ?, ")
			.append("                   \"PARAM\" = ?")
			.append("         WHERE ")
			.append("             \"PRIMKEY\" = ? ");
	
		    statement = getConnection().getJdbcConnection()
			.prepareStatement(sb.toString());
	
		    int col = 1;
	
		    if (getPgName() == null)
		    {
		        statement.setNull(col++, Types.VARCHAR);
		    }
		    else
		    {
		        /*-- Check Length of String --*/ 
		        if (getPgName().length() > 255)
		        {
		            throw new DaException("INVALID_LENGTH", "pgname");
		        }
		        
		        statement.setObject(col++, getPgName(), Types.VARCHAR);
		    }
	
		    if (getParam() == null)
		    {
		        statement.setNull(col++, Types.VARCHAR);
		    }
		    else
		    {
		        /*-- Check Length of String --*/ 
		        if (getParam().length() > 255)
		        {
		            throw new DaException("INVALID_LENGTH", "param");
		        }
		        
		        statement.setObject(col++, getParam(), Types.VARCHAR);
		    }
	
		    if (getPrimkey() == null)
		    {
		        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		    }
		    else
		    {
		        /*-- Check Length of String --*/ 
		        if (getPrimkey().length() > 10)
		        {
		            throw new DaException("INVALID_LENGTH", "primkey");
		        }
		        
		        statement.setObject(col++, getPrimkey(), Types.CHAR);
		    }

		    int rowsAffected = statement.executeUpdate();

		    if (rowsAffected == 0)
		    {
		        statement.close();
		        statement = null;
		        throw new DaException("METHOD_AFFCTD_NOROWS");
		    }

		    if (rowsAffected > 1)
		    {
		        statement.close();
		        statement = null;
		        throw new DaException("METHOD_AFFCTD_MULTROWS");
		    }

		    statement.close();
		    statement = null;
		}
		catch (SQLException e)
		{
		    throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
		}
		finally
		{
		    closeStatementQuietly();
		    statement = null;
		    setBusy(false);
		}
		setModified(false);

	    dispatcher.fireStatement("updateAll()", null);
	}


}
