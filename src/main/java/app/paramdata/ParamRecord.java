/*
 * Maps one OBSARIO row, keyed by PRIMKEY, onto an object that can insert, load, delete and update
 * itself. Every database method first hands off through invokeRemote when the record is remote and
 * not local. Otherwise it resolves a connection, prepares SQL with the static schema prefix,
 * checks lengths while binding, and requires exactly one affected row. It then closes the
 * statement, clears busy, and, only on success, resets the changed flags and fires an event. The
 * static schema prefix and default connection are shared by every instance, while the per-column
 * changed[] flags decide which columns a partial update writes.
 */
package app.paramdata;

import app.db.PropertyForwarder;
import app.db.ObservableModel;
import app.db.StatementEventDispatcher;
import app.db.BaseRecord;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Active-record mapping of one row of the OBSARIO table, keyed by PRIMKEY. Column values live here
 * and the key lives in a separate ParamKey, so modified state is the union of both objects.
 */
public class ParamRecord extends BaseRecord implements Cloneable,
		Serializable {

	/**
	 * Prefix placed before the table name in all sql. setSchemaPrefix() turns
	 * null into an empty prefix and appends a '.' to a non-empty value that
	 * does not already end in one.
	 */
	private static String schemaPrefix = "";

	/**
	 * Defines a static default connection, which can be applied to all instances
	 * of ParamRecord. When null, then the DbConnection.getDefault() should be used.
	 */
	private static DbConnection defaultConnection = null;
	/**
	 * Never null once constructed: the constructor substitutes an empty ParamKey for null, and
	 * setKey rejects null.
	 */
	private ParamKey key;

	/**
	 *  links the current key to this record
	 */
	private transient PropertyForwarder binder;
	private String pgname = null;
	private String param = null;

	/**  <code>changed</code> holds one entry for each column in this table
	 *   that can be updated.  Column number (starting with zero, of course) would be
	 *   associated with the array subscript.  All entries are reset to false
	 *   by setModified(false).
	 */
	boolean changed[] = { false , false };
	/**
	 * The updatable column order PGNAME, PARAM matches changed[0] and changed[1], and update()
	 * binds values in that same order.
	 */
	static UpdateSqlBuilder sqlMeta = new UpdateSqlBuilder( "OBSARIO" ,
			 new String[] { "PRIMKEY" } , new String[] { "PGNAME" , "PARAM" } ,
			 new String[] { "PRIMKEY" } , null );

	public ParamRecord() {
		this(null, null);
	}
	public ParamRecord(DbConnection connection) {
		this(null, connection);
	}
	public ParamRecord(ParamKey key) {
		this(key, null);
	}
	/**
	 * The binder is created after the key is settled, so it wraps the key this record actually
	 * holds.
	 */
	public ParamRecord(ParamKey key, DbConnection connection) {
		super(connection);
		if (key == null) {
			this.key = new ParamKey();
		}
		else {
			this.key = key;
		}
		binder = new PropertyForwarder(this.key, this);
	}

	private void readObject(java.io.ObjectInputStream in)
			throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		// binder is transient, so it must be rebuilt after deserialization or setKey would call
		// setSource on null.
		binder = new PropertyForwarder(this.key, this);
	}

	public void add() throws DaException
	{
		// While delegating, the call is forwarded under its signature string, and invokeMethod
		// maps that string back to this method.
		if( !isLocal( ) && isRemote( ))
		{
			// The remote path returns at once, so no local SQL runs and the modified flags are
			// left as they are.
			invokeRemote( "add()" , new Object[] { } );
			return;
		}

	    try	{
	    	if( getConnection( ) == null )
	    		throw new DaException( "NO_CONNECT_EXIST" );

                        // Length checks below run after the statement is prepared. A failing check
                        // throws DaException, and the finally block closes the statement.
                        statement = getConnection( ).getJdbcConnection( ).prepareStatement(
                                "INSERT INTO " + getSchemaPrefix() + "OBSARIO ("
                                + "                   PRIMKEY," +
                                "                   PGNAME," +
                                "                   PARAM )" +
                                "           VALUES (?," +
                                "                   ?," +
                                "                   ?) " );

            // bind in the form vars
            if( getPrimkey( ) == null )
               	throw new DaException( "COLUMN_NOT_NULLABLE" , "primkey" );
           	else if( getPrimkey( ).length() > 10 )
				throw new DaException( "INVALID_LENGTH" , "primkey" );
            // PRIMKEY is bound as CHAR only after the null and length checks: an 11-character key
            // such as "ABCDEFGHIJK" throws INVALID_LENGTH before anything executes.
            statement.setObject( 1 , getPrimkey( ) , java.sql.Types.CHAR );

            // A null PGNAME is written as SQL NULL, while a value longer than 255 characters
            // aborts the insert.
            if( getPgname( ) == null )
               	statement.setNull( 2 , java.sql.Types.VARCHAR );
           	else if( getPgname( ).length() > 255 )
				throw new DaException( "INVALID_LENGTH" , "pgname" );
            else
            	statement.setObject( 2 , getPgname( ) , java.sql.Types.VARCHAR );

            if( getParam( ) == null )
               	statement.setNull( 3 , java.sql.Types.VARCHAR );
           	else if( getParam( ).length() > 255 )
				throw new DaException( "INVALID_LENGTH" , "param" );
            else
            	statement.setObject( 3 , getParam( ) , java.sql.Types.VARCHAR );


			// Exactly one row must be affected: 0 raises METHOD_AFFCTD_NOROWS and 2 or more raises
			// METHOD_AFFCTD_MULTROWS.
			int returned = statement.executeUpdate();
			if (returned == 0) {
				statement.close( );
				throw new  DaException("METHOD_AFFCTD_NOROWS");
			}
			if (returned > 1) {
				statement.close( );
				throw new  DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close( );
		}   catch (SQLException e) {
			throw new DaException("ERROR_IN_METHOD", "add() ", e);
		} finally {
			// Runs on every exit path, including the validation throws, so the statement is
			// released and the busy flag is cleared even after a failure.
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		//reset modified flag
		setModified(false);
		// Reached only when no exception was thrown, so a failed insert keeps its modified flags
		// and fires no event.
		dispatcher.fireStatement("add()", null);
	}
	public Object clone( ) {
	    // The clone shares this record's own connection (possibly null) and gets a cloned key, so
	    // changing the clone's key does not touch this one.
	    ParamRecord newObj = new ParamRecord( (ParamKey)key.clone( ) , getOwnConnection( ) );
		newObj.pgname = pgname;
		newObj.param = param;
		return newObj;
	} /* clone() */
	public void delete( ) throws DaException
	{
		if( !isLocal( ) && isRemote( ))
		{
			invokeRemote( "delete()" , new Object[] { } );
			return;
		}

		try  {
			if( getConnection() == null )
				throw new DaException( "NO_CONNECT_EXIST" );

			// The row is located by PRIMKEY alone; the column values play no part in the delete.
			statement = getConnection( ).getJdbcConnection( ).prepareStatement(
					"DELETE FROM " + getSchemaPrefix() + "OBSARIO WHERE "
                         + "             PRIMKEY = ? " );

            // bind in the form vars
            if( getPrimkey( ) == null )
               	throw new DaException( "COLUMN_NOT_NULLABLE" , "primkey" );
           	else if( getPrimkey( ).length() > 10 )
				throw new DaException( "INVALID_LENGTH" , "primkey" );
            statement.setObject( 1 , getPrimkey( ) , java.sql.Types.CHAR );

			// Like add(), anything other than exactly one deleted row is an error.
			int returned = statement.executeUpdate();
			if (returned == 0) {
				statement.close( );
				throw new  DaException("METHOD_AFFCTD_NOROWS");
			}
			if (returned > 1) {
				statement.close( );
				throw new  DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close( );
		}   catch (SQLException e) {
			DaException dae = new DaException("ERROR_IN_METHOD", "delete() ", e);
			throw dae;
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		//reset modified flag
		setModified(false);
		dispatcher.fireStatement("delete()", null);
	} /* delete() */
	/**
	 * Compares the key first and then each column, treating two nulls as equal and one null as
	 * unequal.
	 */
	public boolean equals( Object otherObj ) {
		if (!(otherObj instanceof ParamRecord)) {
			return false;
		}
		// check key field
		ParamRecord other = (ParamRecord)otherObj;
		if (key.equals(other.key) == false) {
			return false;
		}
		// check pgname field.
		if (pgname != other.pgname) {
			if (pgname == null || other.pgname == null) {
				return false;
			}
			if (pgname.equals(other.pgname) == false) {
				return false;
			}
		}
		// check param field.
		if (param != other.param) {
			if (param == null || other.param == null) {
				return false;
			}
			if (param.equals(other.param) == false) {
				return false;
			}
		}
		return true;
	} /* equals( ) */
	public Object[] getValues() {
		return new Object[] { getPrimkey() , getPgname() , getParam() };
	} /* getValues() */
	public String[] getNames() {
		return new String[] { getPrimkey() , getPgname() , getParam() };
	} /* getNames() */
	/**
	 * Resolution order: the instance's own connection, then the static default, then
	 * DbConnection.getDefault().
	 */
	public DbConnection getConnection( ) {
		if (getOwnConnection() != null) {
			return getOwnConnection();
		}
		if (getDefaultConnection() != null) {
			return getDefaultConnection();
		}
		return DbConnection.getDefault();
	} /* getConnection() */
	public ParamKey getKey( ) {
	 return key;
	}
	public static DbConnection getDefaultConnection( ) {
		return defaultConnection;
	} /* getDefaultConnection() */
	/**
	 * The observable model is the key object itself, so setModel() replaces the key.
	 */
	public ObservableModel getModel( ) {
		return key;
	}
	/**
	 *  Getter for attribute param
	 */
	public String getParam( ) {
		return  param;
	}
	/**
	 *  Getter for attribute pgname
	 */
	public String getPgname( ){ 
		return  pgname;
	}
	/**
	 *  Getter for the PRIMKEY attribute value.
	 */
	public String getPrimkey( ) {
		// PRIMKEY lives in the ParamKey, not in this record.
		return  key.getPrimkey();
	}
	public static String getSchemaPrefix( ) {
		return schemaPrefix;
	}
	public boolean isRetrievable( ) {
		return true;
	}
	public boolean isModified( ) {
		// A key change alone makes the record count as modified, which is what lets update()
		// proceed when only the key changed.
		return super.isModified() || key.getModified();
	}
	public boolean isAddable( ) {
		return true;
	}
	public boolean isUpdatable( ) {
		return true;
	}
	public boolean isReadOnly( ) {
		return false;
	}
	public boolean isAutoKeyed( ) {
		return false;
	}
	public void retrieve( ) throws DaException {

		if( !isLocal( ) && isRemote( ))
		{
			invokeRemote( "retrieve()" , new Object[] { } );
			return;
		}

		try {
			if( getConnection( ) == null )
				throw new DaException( "NO_CONNECT_EXIST" );

            statement = getConnection( ).getJdbcConnection( ).prepareStatement(
					"SELECT              PGNAME,             PARAM         FROM "
					+ getSchemaPrefix() + "OBSARIO WHERE "
					+ "             PRIMKEY = ? " );

			// bind into the form vars
            if( getPrimkey( ) == null )
               	throw new DaException( "COLUMN_NOT_NULLABLE" , "primkey" );
           	else if( getPrimkey( ).length() > 10 )
				throw new DaException( "INVALID_LENGTH" , "primkey" );
            statement.setObject( 1 , getPrimkey( ) , java.sql.Types.CHAR );

			// A missing row throws METHOD_NO_RESULTS; only the first row is read.
			ResultSet rs = statement.executeQuery();
			if (!rs.next()) {
				statement.close( );
				throw new DaException("METHOD_NO_RESULTS");
			}
			// The load methods are used so that fetched values neither mark columns changed nor
			// set the record modified.
			loadPgname(rs.getString(1));
			if( rs.wasNull() )
				loadPgname( null );

			loadParam(rs.getString(2));
			if( rs.wasNull() )
				loadParam( null );

			statement.close( );
		}
		catch (SQLException e) {
			throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
		}
		finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}

		// Clears both the column flags and the key's flags, so a freshly loaded record counts as
		// unmodified.
		setModified(false);
		// retrieve() reports through fireSqlEvent, while the write methods use fireStatement.
		dispatcher.fireSqlEvent("retrieve()", null);
	} /* retrieve() */
	/**
	 *  Marks every updatable column as changed.
	 */
	void markAllChanged() {
		// Used when the key has been modified, so that an update writes every column and not only
		// the edited ones.
		for (int i = 0; i < changed.length; i++)
			changed[i] = true;
	} /* markAllChanged() */
	/**
	 * Used when loading from the database. Unlike setParam, this does not mark the column changed
	 * or the record modified, and it fires only when enabled.
	 */
	void loadParam( String newValue ) {
		if (enabled) {
			String oldValue = param;
			param = newValue;
			changeSupport.firePropertyChange("param", oldValue, newValue);
		}
		else {
			param = newValue;
		}
	} /* loadParam() */
	/**
	 * Same as loadParam but for PGNAME.
	 */
	void loadPgname( String newValue ) {
		if (enabled) {
			String oldValue = pgname;
			pgname = newValue;
			changeSupport.firePropertyChange("pgname", oldValue, newValue);
		}
		else {
			pgname = newValue;
		}
	} /* loadPgname() */
	void loadPrimkey( String newValue ) {
		// Delegates to the key's load method, so the key's changed flag and modified state stay
		// untouched.
		key.loadPrimkey( newValue );
	} /* loadPrimkey() */
	protected StatementEventDispatcher getEventSink() {
		return dispatcher;
	} /* getEventSink() */
	/**
	 * Static lookup that skips any per-instance connection: the static default, else
	 * DbConnection.getDefault().
	 */
	protected static DbConnection resolveConnection() {
		if (defaultConnection != null) {
			return defaultConnection;
		}
		return DbConnection.getDefault();
	} /* resolveConnection */
	protected void setBusy( boolean busy ) {
		super.setBusy(busy);
	} /* setBusy() */
	public void setKey( ParamKey key )
		throws DaException
	{
		// A null key is refused before any state changes.
		if (key == null) {
			throw new DaException("CANT_SET_DATAID_NULL");
		}
		ParamKey oldValue = this.key;
		this.key = key;
		// Points the binder at the new key so its property changes reach this record.
		binder.setSource(this.key);
		setModified( true );
		// Marks every key column changed, so a following update() writes all columns.
		for (int i = 0; i < this.key.changed.length; i++) {
			this.key.changed[i] = true;
		}
		firePropertyChange("dataId", oldValue, key);
		// Listeners get both the whole-key change and the PRIMKEY value change, old then new.
		firePropertyChange("primkey", oldValue.getPrimkey(), key.getPrimkey());
	} /* setKey() */
	/**
	 * Affects every instance that has no connection of its own.
	 */
	public static void setDefaultConnection( DbConnection con ) {
		defaultConnection = con;
	} /* setDefaultConnection() */
	/**
	 * Only false clears the flags, on both the key and the columns; true sets the base flag and
	 * leaves changed[] as it is.
	 */
	public void setModified(boolean modified) {
		if( !modified ) {
			key.setModified( modified );
			for (int i = 0; i < changed.length; i++)
				changed[i] = false;
		}
		super.setModified(modified);
	} /* setModified() */
	public void setModel( ObservableModel key ) throws DaException {
		setKey((ParamKey)key);
	} /* setModel() */
	public void setParam( String newValue ) {
		String oldValue = param;
		// Index 1 is PARAM in sqlMeta's column order.
		changed[1] = true;
		param = newValue;
		setModified( true );
		changeSupport.firePropertyChange("param", oldValue, newValue);
	} /* setParam() */
	/**
	 *  Setter for attribute pgname
	 */
	public void setPgname( String newValue ){
		String oldValue = pgname;
		// Index 0 is PGNAME in sqlMeta's column order.
		changed[0] = true;
		pgname = newValue;
		setModified( true );
		changeSupport.firePropertyChange("pgname", oldValue, newValue);
	} /* setPgname() */
	public void setPrimkey( String newValue ) {
		key.setPrimkey(newValue);
	} /* setPrimkey() */
	/**
	 * Examples: null gives "", "" stays "", "APP" becomes "APP.", and "APP." stays "APP.".
	 */
	public static void setSchemaPrefix(String newPrefix){
		if( newPrefix == null ) {
			schemaPrefix = "";
		} else if( newPrefix.equals( "" ) ) {
			schemaPrefix = newPrefix;
		} else if ( !newPrefix.endsWith( "." ) ) {
			schemaPrefix = newPrefix + ".";
		} else {
			schemaPrefix = newPrefix;
		}
	} /* setSchemaPrefix() */
	public String toString() {
		return formatValue(".");
	} /* toString() */

	public String formatValue(String delim)
	{
		// String concatenation prints null values as "null": key "K1", pgname "home" and a null
		// param give "K1.home.null".
		return getPrimkey( ) + delim + getPgname( ) + delim + getParam( );
	}
	public void update( ) throws DaException {

		if( !isLocal() && isRemote() ) {
			invokeRemote( "update()" , null );
			return;
		}
		try {
			if( getConnection( ) == null )
                throw new DaException( "NO_CONNECT_EXIST" );

			// An update with nothing changed is refused before any SQL is prepared.
			if( isModified() == false )
				throw new DaException( "NO_CHANGES_MADE" );

			/* if the key has been modified, mark all the fields as
				having changed. */
			if( key.getModified() ) {
				markAllChanged();
			}

			statement = getConnection().getJdbcConnection().prepareStatement(
				sqlMeta.buildUpdateSql( getSchemaPrefix() , changed ) );
			// Placeholders are numbered in order; with only PARAM changed, PARAM binds to 1 and
			// PRIMKEY to 2.
			int bindVar = 1;

            // bind in the form vars
            if( changed[0] ) {
            	if( getPgname( ) == null )
            		statement.setNull( bindVar++ , java.sql.Types.VARCHAR );
            	else if( getPgname( ).length() > 255 )
            		throw new DaException( "INVALID_LENGTH" , "pgname" );
            	else
            		statement.setObject( bindVar++ , getPgname( ) , java.sql.Types.VARCHAR );
            }
            if( changed[1] ) {
            	if( getParam( ) == null )
            		statement.setNull( bindVar++ , java.sql.Types.VARCHAR );
            	else if( getParam( ).length() > 255 )
            		throw new DaException( "INVALID_LENGTH" , "param" );
            	else
            		statement.setObject( bindVar++ , getParam( ) , java.sql.Types.VARCHAR );
            }
            // the PK is always included in the where clause...
           	if( getPrimkey( ) == null )
               	throw new DaException( "COLUMN_NOT_NULLABLE" , "primkey" );
           	else if( getPrimkey( ).length() > 10 )
				throw new DaException( "INVALID_LENGTH" , "primkey" );
            // PRIMKEY fills the WHERE placeholder after all the SET values.
            statement.setObject( bindVar++ , getPrimkey( ) , java.sql.Types.CHAR );

            int returned = statement.executeUpdate();
			if (returned == 0) {
				// The statement is not closed here; the finally block closes it.
				throw new  DaException( "METHOD_AFFCTD_NOROWS" );
			}
			if (returned > 1) {
				throw new  DaException( "METHOD_AFFCTD_MULTROWS" );
			}
		} catch (SQLException sqlEx) {
			DaException dae = new DaException( "ERROR_IN_METHOD", "update() ", sqlEx);
			throw dae;
		} finally {
			try{
                // A failure while closing is also reported as a DaException from update().
                if( statement != null )
                    statement.close();
			} catch (SQLException sqlEx) {
                throw new DaException( "ERROR_IN_METHOD", "update() ", sqlEx);
			}
			statement = null;
			setBusy( false );
	        }

			//reset the modified flag
			setModified( false );
			dispatcher.fireStatement( "update()" , null );
		}
	/**
	 * Changes the row's PRIMKEY to the one in dataId while writing the changed columns, then
	 * adopts dataId as this record's key.
	 */
	public void updateByKey( ParamKey dataId ) throws DaException
	{
		if( !isLocal( ) && isRemote( ))
		{
			invokeRemote( "update(dataId)" , new Object[] { dataId } );
			return;
		}

		try	{
			if( getConnection( ) == null )
				throw new DaException( "NO_CONNECT_EXIST" );

			if( dataId == null )
				throw new DaException( "CANT_SET_DATAID_NULL" );

			/* if the key has been modified, mark all the fields as
				having changed. */
			if( key.getModified() ) {
				markAllChanged();
			}

			// The full-update SQL sets PRIMKEY as well as the changed columns, so the new key is
			// bound first.
			statement = getConnection( ).getJdbcConnection( ).prepareStatement( sqlMeta.buildFullUpdateSql( getSchemaPrefix() , changed ) );

            int varNum = 1;

            // bind in the the new values to put into the modified record.
			if( dataId.getPrimkey( ) == null )
               	throw new DaException( "COLUMN_NOT_NULLABLE" , "primkey" );
           	else if( dataId.getPrimkey( ).length() > 10 )
				throw new DaException( "INVALID_LENGTH" , "primkey" );
            // Bind order example: the key changes from "A" to "B" and only PGNAME is changed, so 1
            // = "B", 2 = pgname, 3 = "A" in the WHERE clause.
            statement.setObject( varNum++ , dataId.getPrimkey( ) , java.sql.Types.CHAR );
            if( changed[0] )
            {
	            if( getPgname( ) == null )
	               	statement.setNull( varNum++ , java.sql.Types.VARCHAR );
	           	else if( getPgname( ).length() > 255 )
					throw new DaException( "INVALID_LENGTH" , "pgname" );
	            else
	            	statement.setObject( varNum++ , getPgname( ) , java.sql.Types.VARCHAR );
            }
            if( changed[1] )
            {
	            if( getParam( ) == null )
	               	statement.setNull( varNum++ , java.sql.Types.VARCHAR );
	           	else if( getParam( ).length() > 255 )
					throw new DaException( "INVALID_LENGTH" , "param" );
	            else
	            	statement.setObject( varNum++ , getParam( ) , java.sql.Types.VARCHAR );
            }

            // the PK is always included in the where clause...
           	if( getPrimkey( ) == null )
               	throw new DaException( "COLUMN_NOT_NULLABLE" , "primkey" );
           	else if( getPrimkey( ).length() > 10 )
				throw new DaException( "INVALID_LENGTH" , "primkey" );
            statement.setObject( varNum++ , getPrimkey( ) , java.sql.Types.CHAR );

            int returned = statement.executeUpdate();
			if (returned == 0) {
				throw new  DaException("METHOD_AFFCTD_NOROWS");
			}
			if (returned > 1) {
				throw new  DaException("METHOD_AFFCTD_MULTROWS");
			}
			// Adopting the new key marks the record modified, but setModified(false) after the
			// finally block clears that on success.
			this.setKey( dataId );
		}  catch (SQLException sqlEx) {
			DaException dae = new DaException("ERROR_IN_METHOD", "update(dataId) ", sqlEx);
			throw dae;
		} finally {
		try{
                if( statement != null )
                    statement.close();
			} catch (SQLException sqlex) {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqlex);
			}
			statement = null;
			setBusy(false);
        }

		//reset the modified flag
		setModified(false); 
		dispatcher.fireStatement("update(dataId)", null);
	}
	/**
	 * Writes both columns whatever the changed[] flags say, and does not require the record to be
	 * modified.
	 */
	public void updateAll( ) throws DaException {

		if( !isLocal( ) && isRemote( ) )
		{
			invokeRemote( "updateAll()" , new Object[] { } );
			return;
		}

		try	{
			if( getConnection( ) == null )
				throw new DaException( "NO_CONNECT_EXIST" );

                        statement = getConnection( ).getJdbcConnection( ).prepareStatement(
                                   "UPDATE " + getSchemaPrefix() + "OBSARIO SET " +
                                   "                   PGNAME = ?, " +
                                   "                   PARAM = ?" +
                                   "         WHERE " +
                                   "             PRIMKEY = ? " );

            // bind in the form vars
            if( getPgname( ) == null )
               	statement.setNull( 1 , java.sql.Types.VARCHAR );
           	else if( getPgname( ).length() > 255 )
				throw new DaException( "INVALID_LENGTH" , "pgname" );
            else
            	statement.setObject( 1 , getPgname( ) , java.sql.Types.VARCHAR );

            if( getParam( ) == null )
               	statement.setNull( 2 , java.sql.Types.VARCHAR );
           	else if( getParam( ).length() > 255 )
				throw new DaException( "INVALID_LENGTH" , "param" );
            else
            	statement.setObject( 2 , getParam( ) , java.sql.Types.VARCHAR );

            if( getPrimkey( ) == null )
               	throw new DaException( "COLUMN_NOT_NULLABLE" , "primkey" );
           	else if( getPrimkey( ).length() > 10 )
				throw new DaException( "INVALID_LENGTH" , "primkey" );
            statement.setObject( 3 , getPrimkey( ) , java.sql.Types.CHAR );

            int returned = statement.executeUpdate();
			if (returned == 0) {
				statement.close( );
				throw new  DaException("METHOD_AFFCTD_NOROWS");
			}
			if (returned > 1) {
				statement.close( );
				throw new  DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close( );
		}    catch (SQLException e) {
			throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
		}
		finally {
			closeStatementQuietly();
			statement = null;
			setBusy( false );
		}
		//reset modified flag
		setModified(false);
		dispatcher.fireStatement( "updateAll()" , null );
	}
	/**
	 * Runs the method named by the signature strings used in invokeRemote(). An unknown name does
	 * nothing. "update(dataId)" expects args[0] to be a ParamKey.
	 */
	public void invokeMethod( String methodName , Object[] args ) throws Exception {
		// A null methodName throws NullPointerException here, because equals is called on it.
		if( methodName.equals( "retrieve()" ) ) {
			retrieve();
		} else if( methodName.equals( "add()" ) ) {
			add();
		} else if( methodName.equals( "delete()" ) ) {
			delete();
		} else if( methodName.equals( "updateAll()" ) ) {
			updateAll();
		} else if( methodName.equals( "update(dataId)" ) ) {
			// The cast throws ClassCastException when args[0] is not a ParamKey, and a missing
			// element throws ArrayIndexOutOfBoundsException.
			updateByKey((ParamKey)args[0]);
		} else if( methodName.equals( "update()" ) ) {
			update();
        }
	}
}
