/*
 * Maps one row of the TQUERY table onto an object whose three key columns live in a PersonName
 * held as dataId and whose five other columns live in plain fields. Each statement method checks
 * nulls and lengths, binds values into a prepared statement from getConnection, and requires
 * exactly one affected row. It then always releases the statement and clears the busy flag, and
 * only on success resets the modified state and notifies the dispatcher. Public setters mark
 * columns in changedFlags so update can write only those columns, while the load methods used by
 * retrieve mark nothing. On a remote record the call is forwarded by name through invokeRemote,
 * and invokeMethod maps the name back onto the local method.
 */
package app.query4;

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

/****************************************************************************************
 * The QueryRecord class represents a single record of the TQUERY table.
 ****************************************************************************************/

public class QueryRecord 
extends BaseRecord
implements Cloneable , Serializable
{
	/**
	 * Shared by every QueryRecord; getConnection uses it only when the record has no connection of
	 * its own, so changing it redirects all such records at once.
	 */
	static private DbConnection sharedConnection;
	/**
	 * Prepended to the table name in every SQL string built here. setSchemaPrefix keeps it either
	 * empty or ending in a dot, so "APP" becomes "APP." and the table reads "APP.TQUERY".
	 */
	static private String schemaPrefix = "";

	/**
	 * Holds the three key columns. The constructor swaps a null argument for a new PersonName and
	 * setDataId rejects null, so this field is non-null after construction.
	 */
	private PersonName dataId;
	/**
	 * Built from dataId and this record, and moved to a new id by setDataId through setSource, so
	 * it must follow every replacement of dataId. Being transient, it is rebuilt in readObject.
	 */
	private transient PropertyForwarder dataIdHandler;

	/**
	 * On insert and update, display must be non-null and at most one character long, and it is
	 * bound as CHAR. querystring1 must be non-null, and querystring2 to 4 may be null and are then
	 * written as SQL NULL. Each querystring may hold at most 255 characters.
	 */
	private String display = null;
	private String querystring1 = null;
	private String querystring2 = null;
	private String querystring3 = null;
	private String querystring4 = null;

	/**
	 * One flag per non-key column, in the order display, querystring1, querystring2, querystring3,
	 * querystring4. Each setter sets its own index, markAllChanged sets them all, and
	 * setModified(false) clears them.
	 */
	boolean[] changedFlags = new boolean[]{false,false,false,false,false};
	/**
	 * update and updateWithId pass changedFlags to this builder and then bind values by walking
	 * the flags in index order, so the non-key column list here must keep the same order as
	 * changedFlags.
	 */
	static UpdateSqlBuilder tableSpec = new UpdateSqlBuilder(
		"TQUERY",
		new String[]{"QUERYNAME","NAME","FIRSTNAME"},
		new String[]{
			"DISPLAY",
			"QUERYSTRING1",
			"QUERYSTRING2",
			"QUERYSTRING3",
			"QUERYSTRING4" },
		new String[]
		{"QUERYNAME","NAME","FIRSTNAME"},
		null );	
/**
 * This dispatches a method named by its signature string onto this record. The strings must match
 * exactly what the statement methods pass to invokeRemote. Any name that matches none of them is
 * ignored without error.
 */
public void invokeMethod(String s, Object[] args) throws Exception
{
				if( s.equals( "retrieve()")){
					retrieve();
				}else if( s.equals( "add()")){
					add();
				}else if( s.equals( "delete()")){
					delete();
				}else if( s.equals( "updateAll()")){
					updateAll();
				}else if( s.equals( "update(dataId)")){
					// The argument is cast to PersonName without a check, so an empty array throws
					// ArrayIndexOutOfBoundsException and a value of another type throws
					// ClassCastException.
					updateWithId( (PersonName) args[0] );
				}else if( s.equals( "update()")){
					update();
				}
		}

	protected StatementEventDispatcher getOwner()
	{
		// Returns the same dispatcher that the statement methods notify after they succeed.
		return dispatcher;
	}

    /**
     * Unlike getConnection, this lookup ignores the record's own connection: it returns the shared
     * connection if one is set and otherwise the default.
     */
    protected static DbConnection getConnectionOrDefault()
	{
		// Find a DbConnection.
		//
		if ( sharedConnection != null )
			return sharedConnection;

		return DbConnection.getDefault();
	} 
	

		protected void setBusy( boolean b )
		{
			// Each statement method calls this with false in its finally block, so the busy state
			// is cleared whether the statement succeeded or threw.
			super.setBusy(b);
		}	/****************************************************************************************
		* Constructs a QueryRecord object for the supplied data Id, and use default connection.
		****************************************************************************************/
		public QueryRecord( PersonName id )
		{
			this( id, null );
		}

		/****************************************************************************************
		* Constructs a QueryRecord object using default dataId, and the supplied 
		* connection object.
		****************************************************************************************/
		public QueryRecord( DbConnection connection )
		{
			this( null, connection );
		}

		/****************************************************************************************
		* Constructs a QueryRecord object.
		****************************************************************************************/
		public QueryRecord()
		{
			this( null, null );
		}

		/****************************************************************************************
		* Constructs a QueryRecord object for the supplied data Id, and connection object.
		****************************************************************************************/
		public QueryRecord( PersonName id, DbConnection connection )
		{
			// The connection may be null, as the other constructors pass it, and getConnection
			// then falls back to the shared or default connection.
			super( connection );
			// A null id is replaced by an empty PersonName, so every accessor that reads through
			// dataId can rely on it being present.
			if ( id == null )
				dataId = new PersonName();
			else
				dataId = id;
			// Created only after dataId is assigned, because the forwarder is bound to that exact
			// object.
			dataIdHandler = new PropertyForwarder( dataId, this );
		}	

		private void readObject( java.io.ObjectInputStream in )
				throws java.io.IOException, ClassNotFoundException
		{
			// Restores the non-transient fields, dataId among them, and this must run before the
			// forwarder is rebuilt on the next line, since that needs the restored dataId.
			in.defaultReadObject();
			dataIdHandler = new PropertyForwarder( dataId, this );
		}
	public Object clone()
	{
	  // The key object is cloned, so key edits on the copy do not reach this record, but the copy
	  // shares this record's own connection. The copy's changedFlags start all false because they
	  // come from the field initializer, not from this record.
	  QueryRecord qo  = new QueryRecord((PersonName)dataId.clone(), getOwnConnection());
 	 
			 
      qo.display = display;
		
      qo.querystring1 = querystring1;
		
      qo.querystring2 = querystring2;
		
      qo.querystring3 = querystring3;
		
      qo.querystring4 = querystring4;
		
	  return qo;
	}
	void loadDisplay( String value )
			{
				// Used by retrieve to fill the field. A property change fires only while the
				// record is enabled, and neither changedFlags nor the modified state is touched,
				// so loaded values are not treated as edits.
				if( this.enabled )
				{
					String oldValue = display;
					this.display = value;
					changeSupport.firePropertyChange( "display", oldValue, value );
				}
				else
					this.display = value;
			}	void loadFirstName( String value )
			{
				// Writes the key through dataId.assignFirstName, not through setFirstName as the
				// public setter does.
				dataId.assignFirstName( value );
			}
	void loadName( String value )
			{
				dataId.assignName( value );
			}
	void loadQueryName( String value )
			{
				dataId.assignQueryName( value );
			}
	void loadQuerystring1( String value )
			{
				if( this.enabled )
				{
					String oldValue = querystring1;
					this.querystring1 = value;
					changeSupport.firePropertyChange( "querystring1", oldValue, value );
				}
				else
					this.querystring1 = value;
			}	void loadQuerystring2( String value )
			{
				// Follows the same pattern as loadDisplay: an event fires only when enabled, and
				// no changed flag is set.
				if( this.enabled )
				{
					String oldValue = querystring2;
					this.querystring2 = value;
					changeSupport.firePropertyChange( "querystring2", oldValue, value );
				}
				else
					this.querystring2 = value;
			}	void loadQuerystring3( String value )
			{
				if( this.enabled )
				{
					String oldValue = querystring3;
					this.querystring3 = value;
					changeSupport.firePropertyChange( "querystring3", oldValue, value );
				}
				else
					this.querystring3 = value;
			}	void loadQuerystring4( String value )
			{
				if( this.enabled )
				{
					String oldValue = querystring4;
					this.querystring4 = value;
					changeSupport.firePropertyChange( "querystring4", oldValue, value );
				}
				else
					this.querystring4 = value;
			}	/****************************************************************************************
		* Executes the 'INSERT' statement for this object.
		****************************************************************************************/
		public void add()
				throws DaException
		{
			// On a remote record that is not already executing, the call is sent through
			// invokeRemote and nothing runs locally. The same check opens every statement method,
			// and invokeMethod() maps the forwarded name back onto the local method.
			if( !isLocal() && isRemote() )
			{
					invokeRemote("add()", new Object[]{ });
					return;
			}			try
			{
				// This check covers the case where the own, shared and default connections are all
				// absent.
				if ( getConnection() == null )
					throw new DaException( "NO_CONNECT_EXIST" );

				// The eight placeholders follow the column list, with the three key columns first
				// and then display and querystring1 to 4.
				statement = getConnection().getJdbcConnection().prepareStatement(
					 "INSERT INTO "+getSchemaPrefix()+"TQUERY (" +
					 "                   QUERYNAME,"+
					 "                   NAME,"+
					 "                   FIRSTNAME,"+
					 "                   DISPLAY,"+
					 "                   QUERYSTRING1,"+
					 "                   QUERYSTRING2,"+
					 "                   QUERYSTRING3,"+
					 "                   QUERYSTRING4 )"+
					 "           VALUES (?,"+
					 "                   ?,"+
					 "                   ?,"+
					 "                   ?,"+
					 "                   ?,"+
					 "                   ?,"+
					 "                   ?,"+
					 "                   ?) " );
		
			// Columns are checked in placeholder order and the first failure throws before
			// executeUpdate runs. Limits are queryname 150, name 40 and firstname 30, so a
			// 41-character name throws INVALID_LENGTH and the finally block still closes the
			// statement.
			if ( this.getQueryName() == null  )
				throw new DaException( "COLUMN_NOT_NULLABLE", "queryname" );
			if( this.getQueryName().length() > 150 )
				throw new DaException( "INVALID_LENGTH", "queryname" );
			statement.setObject( 1, getQueryName(), Types.VARCHAR );
		
			if ( this.getName() == null  )
				throw new DaException( "COLUMN_NOT_NULLABLE", "name" );
			if( this.getName().length() > 40 )
				throw new DaException( "INVALID_LENGTH", "name" );
			statement.setObject( 2, getName(), Types.VARCHAR );
		
			if ( this.getFirstName() == null  )
				throw new DaException( "COLUMN_NOT_NULLABLE", "firstname" );
			if( this.getFirstName().length() > 30 )
				throw new DaException( "INVALID_LENGTH", "firstname" );
			statement.setObject( 3, getFirstName(), Types.VARCHAR );
		
			// An empty display passes the length check, as only null and more than one character
			// are refused.
			if ( this.getDisplay() == null  )
				throw new DaException( "COLUMN_NOT_NULLABLE", "display" );
			if( this.getDisplay().length() > 1 )
				throw new DaException( "INVALID_LENGTH", "display" );
			statement.setObject( 4, getDisplay(), Types.CHAR );
		
			if ( this.getQuerystring1() == null  )
				throw new DaException( "COLUMN_NOT_NULLABLE", "querystring1" );
			if( this.getQuerystring1().length() > 255 )
				throw new DaException( "INVALID_LENGTH", "querystring1" );
			statement.setObject( 5, getQuerystring1(), Types.VARCHAR );
		
			// The last three query strings are optional: null is bound with setNull, so the column
			// becomes SQL NULL, and only non-null values are length-checked.
			if ( this.getQuerystring2() == null  )
				statement.setNull( 6,Types.VARCHAR );
			else
			{
				if( this.getQuerystring2().length() > 255 )
					throw new DaException( "INVALID_LENGTH", "querystring2" );
				statement.setObject( 6, getQuerystring2(), Types.VARCHAR );
			}
		
			if ( this.getQuerystring3() == null  )
				statement.setNull( 7,Types.VARCHAR );
			else
			{
				if( this.getQuerystring3().length() > 255 )
					throw new DaException( "INVALID_LENGTH", "querystring3" );
				statement.setObject( 7, getQuerystring3(), Types.VARCHAR );
			}
		
			if ( this.getQuerystring4() == null  )
				statement.setNull( 8,Types.VARCHAR );
			else
			{
				if( this.getQuerystring4().length() > 255 )
					throw new DaException( "INVALID_LENGTH", "querystring4" );
				statement.setObject( 8, getQuerystring4(), Types.VARCHAR );
			}
		
				// Exactly one inserted row counts as success. Zero or more than one throws, after
				// the statement is closed here and again, quietly, in finally.
				int updateCount = statement.executeUpdate();
		
				if ( updateCount == 0 )
				{
					statement.close();
					throw new DaException( "METHOD_AFFCTD_NOROWS" );
				}
		
				if ( updateCount > 1 )
				{
					statement.close();
					throw new DaException( "METHOD_AFFCTD_MULTROWS" );
				}
				statement.close();
			}
			catch( SQLException e )
			{
				// SQL errors are wrapped together with the method name so that the caller can tell
				// which statement failed.
				throw new DaException( "ERROR_IN_METHOD", "add() ", e );
			}
			finally
			{
				// Runs on both success and failure, so the statement field never keeps a closed or
				// half-bound statement and the busy flag is always reset.
				closeStatementQuietly();
				statement = null;
				setBusy( false );
			}

			// Reached only when no exception left the method, so a failed insert keeps the
			// record's changed flags and modified state.
			setModified(false);
			dispatcher.fireStatement( "add()", null);
		}
		/****************************************************************************************
		* Executes the 'DELETE' statement for this object. The primary key columns are selected
		* from the current state of the 'dataId' object.
		****************************************************************************************/
		public void delete()
				throws DaException
		{
			if( !isLocal() && isRemote() )
			{
					invokeRemote("delete()", new Object[]{ });
					return;
			}			try
			{
				if ( getConnection() == null )
					throw new DaException( "NO_CONNECT_EXIST" );

				// Only the key columns are bound. The non-key fields are neither read nor checked
				// when deleting.
				statement = getConnection().getJdbcConnection().prepareStatement(
					 "DELETE FROM "+getSchemaPrefix()+"TQUERY WHERE " +
					 "             QUERYNAME = ? AND "+
					 "             NAME = ? AND "+
					 "             FIRSTNAME = ? " );
		
			if ( this.getQueryName() == null  )
				throw new DaException( "COLUMN_NOT_NULLABLE", "queryname" );
			if( this.getQueryName().length() > 150 )
				throw new DaException( "INVALID_LENGTH", "queryname" );
			statement.setObject( 1, getQueryName(), Types.VARCHAR );
		
			if ( this.getName() == null  )
				throw new DaException( "COLUMN_NOT_NULLABLE", "name" );
			if( this.getName().length() > 40 )
				throw new DaException( "INVALID_LENGTH", "name" );
			statement.setObject( 2, getName(), Types.VARCHAR );
		
			if ( this.getFirstName() == null  )
				throw new DaException( "COLUMN_NOT_NULLABLE", "firstname" );
			if( this.getFirstName().length() > 30 )
				throw new DaException( "INVALID_LENGTH", "firstname" );
			statement.setObject( 3, getFirstName(), Types.VARCHAR );
		
				// Like add, anything other than exactly one deleted row throws, for example when
				// no row has this key.
				int updateCount = statement.executeUpdate();
		
				if ( updateCount == 0 )
				{
					statement.close();
					throw new DaException( "METHOD_AFFCTD_NOROWS" );
				}
		
				if ( updateCount > 1 )
				{
					statement.close();
					throw new DaException( "METHOD_AFFCTD_MULTROWS" );
				}
				statement.close();
			}
			catch( SQLException e )
			{
				throw new DaException( "ERROR_IN_METHOD", "delete() ", e );
			}
			finally
			{
				closeStatementQuietly();
				statement = null;
				setBusy( false );
			}

			setModified(false);
			dispatcher.fireStatement( "delete()", null);
		}
		/**
		 * dataId is compared with its own equals, and each non-key field is compared in a
		 * null-safe way. The same reference, including both null, matches; a single null does not
		 * match; otherwise String.equals decides. Connection, changed flags and modified state are
		 * not compared.
		 */
		public boolean equals( Object record )
		{
			if( !(record instanceof QueryRecord) )
					return false;
			QueryRecord r = (QueryRecord)record;

			if( !this.dataId.equals( r.dataId) )
				return false;
			if( this.display != r.display )
			{
				if( this.display == null ||
					r.display == null )
					return false;
				if( !this.display.equals(r.display ))
					return false;
			}
			if( this.querystring1 != r.querystring1 )
			{
				if( this.querystring1 == null ||
					r.querystring1 == null )
					return false;
				if( !this.querystring1.equals(r.querystring1 ))
					return false;
			}
			if( this.querystring2 != r.querystring2 )
			{
				if( this.querystring2 == null ||
					r.querystring2 == null )
					return false;
				if( !this.querystring2.equals(r.querystring2 ))
					return false;
			}
			if( this.querystring3 != r.querystring3 )
			{
				if( this.querystring3 == null ||
					r.querystring3 == null )
					return false;
				if( !this.querystring3.equals(r.querystring3 ))
					return false;
			}
			if( this.querystring4 != r.querystring4 )
			{
				if( this.querystring4 == null ||
					r.querystring4 == null )
					return false;
				if( !this.querystring4.equals(r.querystring4 ))
					return false;
			}

			return true;
		}	
	public DbConnection getConnection()
			{
				// Order of precedence: the record's own connection, then the shared static one,
				// then DbConnection.getDefault(). A record built with no connection while a shared
				// one is set therefore uses the shared one.
				if ( getOwnConnection() != null )
					return getOwnConnection();
				else if ( getSharedConnection()  != null )
					return getSharedConnection();
		
				return DbConnection.getDefault();
			}
			
	public PersonName getDataId()
			{
				// Returns the live key object, not a copy, so changing it changes the key that
				// later statements use.
				return dataId;
			}	public static DbConnection getSharedConnection()
			{
				return sharedConnection;
			}
			
	public String getDisplay()
			{
				return display;
			}	public String getFirstName()
			{
				return dataId.getFirstName();
			}
	public String getName()
				{
					return dataId.getName();
				}
			
	public ObservableModel getData()
					{
						// Returns the same object as getDataId, typed as ObservableModel. setData
						// casts such a model back to PersonName.
						return dataId;
					}	/****************************************************************************************
		* Convenience function to return a list of all column objects.
		* 
		***************************************************************************************/
		public Object[] getValues()
		{
			// The order is the three key columns followed by the five others, the same as the
			// INSERT column list.
			return new Object[]{
					getQueryName(),
					getName(),
					getFirstName(),
			getDisplay(),
			getQuerystring1(),
			getQuerystring2(),
			getQuerystring3(),
			getQuerystring4() };
		}
	/****************************************************************************************
		* Convenience function to return a list of all column objects as strings.
		* 
		***************************************************************************************/
		public String[] getValueStrings()
		{
			// Uses the same order as getValues. Every column is already a String, so no conversion
			// takes place.
			return new String[]{
					getQueryName(),
					getName(),
					getFirstName(),
			getDisplay(),
			getQuerystring1(),
			getQuerystring2(),
			getQuerystring3(),
			getQuerystring4() };
		}	public static String getSchemaPrefix()
			{
				return schemaPrefix;
			}
	public String getQueryName()
				{
					return dataId.getQueryName();
				}
	public String getQuerystring1()
			{
				return querystring1;
			}	public String getQuerystring2()
			{
				return querystring2;
			}	public String getQuerystring3()
			{
				return querystring3;
			}	public String getQuerystring4()
			{
				return querystring4;
			}		
	public boolean isAutoCommit()
				{
					// This and the following is-methods return constants that do not depend on the
					// record's state.
					return true;
				}
			
	public boolean isCached()
					{
						return false;
					}
			
	public boolean isModified()
						{
							// A key change in dataId alone makes the record count as modified,
							// which lets update proceed and write all columns.
							return super.isModified() || dataId.getModified();
						}
	public boolean isDeleted()
							{
								return false;
							}
	public boolean isLocked()
								{
									return false;
								}
	public boolean isReadOnly()
									{
										return false;
									}
	public boolean isRetrievable()
										{
											return true;
										}
	public boolean isSavable()
											{
												return true;
											}
	public boolean isSortable()
												{
													return false;
												}
	public boolean isValid()
													{
														return true;
													}
	public boolean isVirtual()
														{
															return false;
														}
	/****************************************************************************************
		* Executes the 'retrieve' statement for this object. The primary key columns are in 
		* the current state of dataId object.
		****************************************************************************************/
		public void retrieve()
				throws DaException
		{
			if( !isLocal() && isRemote() )
			{
					invokeRemote("retrieve()", new Object[]{ });
					return;
			}			try
			{
				if ( getConnection() == null )
					throw new DaException( "NO_CONNECT_EXIST" );

				// Selects the five non-key columns by the full key. The loads below read them back
				// by position 1 to 5 in that order.
				statement = getConnection().getJdbcConnection().prepareStatement(
					 "SELECT              DISPLAY,"+
					 "             QUERYSTRING1,"+
					 "             QUERYSTRING2,"+
					 "             QUERYSTRING3,"+
					 "             QUERYSTRING4"+
					 "         FROM "+getSchemaPrefix()+"TQUERY WHERE " +
					 "             QUERYNAME = ? AND "+
					 "             NAME = ? AND "+
					 "             FIRSTNAME = ? " );
		
			if ( this.getQueryName() == null  )
				throw new DaException( "COLUMN_NOT_NULLABLE", "queryname" );
			if( this.getQueryName().length() > 150 )
				throw new DaException( "INVALID_LENGTH", "queryname" );
			statement.setObject( 1, getQueryName(), Types.VARCHAR );
		
			if ( this.getName() == null  )
				throw new DaException( "COLUMN_NOT_NULLABLE", "name" );
			if( this.getName().length() > 40 )
				throw new DaException( "INVALID_LENGTH", "name" );
			statement.setObject( 2, getName(), Types.VARCHAR );
		
			if ( this.getFirstName() == null  )
				throw new DaException( "COLUMN_NOT_NULLABLE", "firstname" );
			if( this.getFirstName().length() > 30 )
				throw new DaException( "INVALID_LENGTH", "firstname" );
			statement.setObject( 3, getFirstName(), Types.VARCHAR );
		
				ResultSet rst  = statement.executeQuery();

				// No matching row throws METHOD_NO_RESULTS. Only the first row is read, and any
				// further rows are ignored.
				if ( !rst.next() )
                {
                    statement.close();
                    throw new DaException("METHOD_NO_RESULTS");
                }

				// The load methods are used, not the setters, so changedFlags stay clear. After
				// each read, wasNull loads null explicitly when the column was SQL NULL.
				this.loadDisplay( rst.getString( 1 ) );
		
				if( rst.wasNull() )
					this.loadDisplay( null );
		
				this.loadQuerystring1( rst.getString( 2 ) );
		
				if( rst.wasNull() )
					this.loadQuerystring1( null );
		
				this.loadQuerystring2( rst.getString( 3 ) );
		
				if( rst.wasNull() )
					this.loadQuerystring2( null );
		
				this.loadQuerystring3( rst.getString( 4 ) );
		
				if( rst.wasNull() )
					this.loadQuerystring3( null );
		
				this.loadQuerystring4( rst.getString( 5 ) );
		
				if( rst.wasNull() )
					this.loadQuerystring4( null );			statement.close();
			}
			catch( SQLException e )
			{
				throw new DaException( "ERROR_IN_METHOD", "retrieve() ", e );
			}
			finally
			{
				closeStatementQuietly();
				statement = null;
				setBusy( false );
			}

			// Clears the modified state after loading. This method fires fireSqlEvent, while the
			// writing methods call fireStatement.
			setModified(false);
			dispatcher.fireSqlEvent( "retrieve()", null);
		}
	void markAllChanged()
			{
				// Called when the key has changed, so that update writes every non-key column and
				// not only the edited ones.
				for( int k=0; k<changedFlags.length; k++ )
					changedFlags[k] = true;
			}
	/****************************************************************************************
		* Sets the data Id to the supplied Data object.
		****************************************************************************************/
		public void setDataId( PersonName id )
			throws DaException
		{
			if ( id == null )
				throw new DaException( "CANT_SET_DATAID_NULL" );

			// The old id is kept so the events below can report old and new values for the whole
			// id and for each key column.
			PersonName oldId = dataId;
			dataId = id;
			dataIdHandler.setSource( dataId );
		
			setModified(true);
			// Every changed flag of the new id is set, so dataId.getModified and the update path
			// treat all key columns as changed.
			for( int x=0; x<dataId.changed.length; x++ )
					dataId.changed[x] = true;
			firePropertyChange( "dataId", oldId, id );
			firePropertyChange( "queryname", oldId.getQueryName(), id.getQueryName() );
			firePropertyChange( "name", oldId.getName(), id.getName() );
			firePropertyChange( "firstname", oldId.getFirstName(), id.getFirstName() );		}	public static void setSharedConnection( DbConnection connection )
			{
				// Static, so this applies to every record that has no connection of its own.
				sharedConnection = connection;
			}
	public void setDisplay( String value )
			{
				String oldValue = display;
				// Index 0 is display. The flag makes update include this column even if the value
				// ends up the same as before.
				changedFlags[0] = true;
				this.display = value;
				setModified(true);
				changeSupport.firePropertyChange( "display", oldValue, value );
			}	public void setFirstName( String value )
			{
				// Key setters go to dataId. Its modified state is read by isModified and update,
				// and they set no flag in changedFlags.
				dataId.setFirstName( value );
			}
	public void setModified( boolean b )
					{
						// Clearing resets dataId's modified state and all five changedFlags before
						// the base flag, so a following update sees nothing to write. Setting true
						// leaves the flags as the setters left them.
						if (!b) {
							dataId.setModified(false);
							for( int k=0; k<changedFlags.length; k++ )
								changedFlags[k] = false;
						}
						super.setModified( b );
					}
	public void setName( String value )
			{
				dataId.setName( value );
			}	public void setData( ObservableModel model )
				throws DaException
			{
				setDataId( (PersonName)model );
			}
	
		public static void setSchemaPrefix( String s )
			{
				// For example, null gives "", "" stays "", "APP" gives "APP." and "APP." stays
				// "APP.".
				if( s == null )
					schemaPrefix = "";
				else if( s.equals( "" ))
					schemaPrefix = s;
				else if( !s.endsWith( "." ))
					schemaPrefix = s+".";
				else
					schemaPrefix = s;
			}	public void setQueryName( String value )
			{
				dataId.setQueryName( value );
			}
	public void setQuerystring1( String value )
			{
				String oldValue = querystring1;
				changedFlags[1] = true;
				this.querystring1 = value;
				setModified(true);
				changeSupport.firePropertyChange( "querystring1", oldValue, value );
			}	public void setQuerystring2( String value )
			{
				String oldValue = querystring2;
				changedFlags[2] = true;
				this.querystring2 = value;
				setModified(true);
				changeSupport.firePropertyChange( "querystring2", oldValue, value );
			}	public void setQuerystring3( String value )
			{
				String oldValue = querystring3;
				changedFlags[3] = true;
				this.querystring3 = value;
				setModified(true);
				changeSupport.firePropertyChange( "querystring3", oldValue, value );
			}	public void setQuerystring4( String value )
			{
				String oldValue = querystring4;
				changedFlags[4] = true;
				this.querystring4 = value;
				setModified(true);
				changeSupport.firePropertyChange( "querystring4", oldValue, value );
			}	
		public String toString()
		{
				// Joins with a dot. Null fields appear as the text "null" through string
				// concatenation, for example "Q.N.F.Y.a.null.null.null".
				return joinValues(".");
		}
		public String joinValues(String separator)
		{
				return
					getQueryName()
								+ separator+
								getName()
								+ separator+
								getFirstName()
								+ separator+
getDisplay()
								+ separator+
getQuerystring1()
								+ separator+
getQuerystring2()
								+ separator+
getQuerystring3()
								+ separator+
getQuerystring4()
								 ;
		}
		/****************************************************************************************
		* Executes the 'UPDATE' statement for the changed columns of this object. The primary
		* key columns are selected from the current state of the dataId object.
		*****************************************************************************************/
		public void update()
				throws DaException
		{
			if( !isLocal() && isRemote() )
			{
					// This path forwards null as the argument array, while the other methods send
					// an empty array. invokeMethod does not read args for "update()".
					invokeRemote("update()", null);
					return;
			}			try
			{
				if ( getConnection() == null )
					throw new DaException( "NO_CONNECT_EXIST" );

				// An update with nothing changed is refused before any SQL is prepared. isModified
				// also counts key changes in dataId.
				if ( !this.isModified() )
					throw new DaException( "NO_CHANGES_MADE" );

				
				// After a key change every non-key column is marked, so the record's full state is
				// written.
				if( dataId.getModified() )
					markAllChanged();

				// Values are bound in this order: the changed non-key columns in flag order, then
				// the three key columns. For example, with only flags 2 and 4 set, querystring2 is
				// bound to 1, querystring4 to 2 and the keys to 3, 4 and 5. The SQL from
				// buildUpdateSql has to match that order.
				statement = getConnection().getJdbcConnection().prepareStatement(
					 tableSpec.buildUpdateSql(getSchemaPrefix(),changedFlags) );
				int k = 1;
				if( changedFlags[0] )
				{
					if ( this.getDisplay() == null  )
						throw new DaException( "COLUMN_NOT_NULLABLE", "display" );
					if( this.getDisplay().length() > 1 )
						throw new DaException( "INVALID_LENGTH", "display" );
					statement.setObject( k++, getDisplay(), Types.CHAR );
				}
				if( changedFlags[1] )
				{
					if ( this.getQuerystring1() == null  )
						throw new DaException( "COLUMN_NOT_NULLABLE", "querystring1" );
					if( this.getQuerystring1().length() > 255 )
						throw new DaException( "INVALID_LENGTH", "querystring1" );
					statement.setObject( k++, getQuerystring1(), Types.VARCHAR );
				}
				if( changedFlags[2] )
				{
					if ( this.getQuerystring2() == null  )
						statement.setNull( k++,Types.VARCHAR );
					else
					{
						if( this.getQuerystring2().length() > 255 )
							throw new DaException( "INVALID_LENGTH", "querystring2" );
						statement.setObject( k++, getQuerystring2(), Types.VARCHAR );
					}
				}
				if( changedFlags[3] )
				{
					if ( this.getQuerystring3() == null  )
						statement.setNull( k++,Types.VARCHAR );
					else
					{
						if( this.getQuerystring3().length() > 255 )
							throw new DaException( "INVALID_LENGTH", "querystring3" );
						statement.setObject( k++, getQuerystring3(), Types.VARCHAR );
					}
				}
				if( changedFlags[4] )
				{
					if ( this.getQuerystring4() == null  )
						statement.setNull( k++,Types.VARCHAR );
					else
					{
						if( this.getQuerystring4().length() > 255 )
							throw new DaException( "INVALID_LENGTH", "querystring4" );
						statement.setObject( k++, getQuerystring4(), Types.VARCHAR );
					}
				}

				// The key values for the WHERE part come from the current dataId and are checked
				// like those in add.
				if ( getQueryName()  == null )
					throw new DaException( "COLUMN_NOT_NULLABLE", "queryname" );
				if ( getQueryName ().length() > 150 )
					throw new DaException( "INVALID_LENGTH", "queryname" );
				statement.setObject( k++, getQueryName(), Types.VARCHAR );
		
				if ( getName()  == null )
					throw new DaException( "COLUMN_NOT_NULLABLE", "name" );
				if ( getName ().length() > 40 )
					throw new DaException( "INVALID_LENGTH", "name" );
				statement.setObject( k++, getName(), Types.VARCHAR );
		
				if ( getFirstName()  == null )
					throw new DaException( "COLUMN_NOT_NULLABLE", "firstname" );
				if ( getFirstName ().length() > 30 )
					throw new DaException( "INVALID_LENGTH", "firstname" );
				statement.setObject( k++, getFirstName(), Types.VARCHAR );
		
				int updateCount = statement.executeUpdate();
		
				// Here the statement is not closed before throwing; the finally block below does
				// that.
				if ( updateCount == 0 )
					throw new DaException( "METHOD_AFFCTD_NOROWS" );

				if ( updateCount > 1 )
					throw new DaException( "METHOD_AFFCTD_MULTROWS" );
			}
			catch( SQLException e )
			{
				throw new DaException( "ERROR_IN_METHOD", "update() ", e );
			}

			finally
			{
					// The statement is closed directly. A SQLException from close is rethrown as
					// DaException, and in Java that replaces any exception already leaving the try
					// block.
					try{	if ( statement != null ) statement.close(); }
					catch( SQLException e )
					{ throw new DaException( "ERROR_IN_METHOD", "update() ", e ); }
					statement = null;
					setBusy( false );
			}	
			// Reached only on success. It clears changedFlags and dataId's modified state.
			setModified(false);
			dispatcher.fireStatement( "update()", null);
		}
		/****************************************************************************************
		* Executes an 'UPDATE' statement that also sets the primary key columns to the values
		* of the supplied id, and then makes that id the data Id of this object.
		****************************************************************************************/
				public void updateWithId( PersonName id )
			throws DaException
		{
			if( !isLocal()  && isRemote())
			{
					// The new id is sent as the only argument, which invokeMethod casts back to
					// PersonName.
					invokeRemote("update(dataId)", new Object[] { id });
					return;
			}
			try
			{
				if ( getConnection() == null )
					throw new DaException( "NO_CONNECT_EXIST" );

				// A null id is refused after the connection check but before any SQL is prepared.
				if ( id == null )
					throw new DaException( "CANT_SET_DATAID_NULL" );

				if( dataId.getModified() )
					markAllChanged();

				// Binding order: the new key from id at 1 to 3, then the changed non-key columns
				// in flag order, then the current key for the WHERE part. With only flag 1 set,
				// querystring1 goes to 4 and the old keys to 5, 6 and 7.
				statement = getConnection().getJdbcConnection().prepareStatement(
					 tableSpec.buildFullUpdateSql(getSchemaPrefix(),changedFlags) );
				int k = 1;
				if ( id.getQueryName() == null ) 
					throw new DaException("COLUMN_NOT_NULLABLE", "queryname" );
				if ( id.getQueryName().length() > 150 ) 
					throw new DaException("INVALID_LENGTH","queryname" );
				statement.setObject( k++, id.getQueryName(), Types.VARCHAR );
		
				if ( id.getName() == null ) 
					throw new DaException("COLUMN_NOT_NULLABLE", "name" );
				if ( id.getName().length() > 40 ) 
					throw new DaException("INVALID_LENGTH","name" );
				statement.setObject( k++, id.getName(), Types.VARCHAR );
		
				if ( id.getFirstName() == null ) 
					throw new DaException("COLUMN_NOT_NULLABLE", "firstname" );
				if ( id.getFirstName().length() > 30 ) 
					throw new DaException("INVALID_LENGTH","firstname" );
				statement.setObject( k++, id.getFirstName(), Types.VARCHAR );
		
				if( changedFlags[0] )
				{
					if ( this.getDisplay() == null  )
						throw new DaException( "COLUMN_NOT_NULLABLE", "display" );
					if( this.getDisplay().length() > 1 )
						throw new DaException( "INVALID_LENGTH", "display" );
					statement.setObject( k++, getDisplay(), Types.CHAR );
				}
				if( changedFlags[1] )
				{
					if ( this.getQuerystring1() == null  )
						throw new DaException( "COLUMN_NOT_NULLABLE", "querystring1" );
					if( this.getQuerystring1().length() > 255 )
						throw new DaException( "INVALID_LENGTH", "querystring1" );
					statement.setObject( k++, getQuerystring1(), Types.VARCHAR );
				}
				if( changedFlags[2] )
				{
					if ( this.getQuerystring2() == null  )
						statement.setNull( k++,Types.VARCHAR );
					else
					{
						if( this.getQuerystring2().length() > 255 )
							throw new DaException( "INVALID_LENGTH", "querystring2" );
						statement.setObject( k++, getQuerystring2(), Types.VARCHAR );
					}
				}
				if( changedFlags[3] )
				{
					if ( this.getQuerystring3() == null  )
						statement.setNull( k++,Types.VARCHAR );
					else
					{
						if( this.getQuerystring3().length() > 255 )
							throw new DaException( "INVALID_LENGTH", "querystring3" );
						statement.setObject( k++, getQuerystring3(), Types.VARCHAR );
					}
				}
				if( changedFlags[4] )
				{
					if ( this.getQuerystring4() == null  )
						statement.setNull( k++,Types.VARCHAR );
					else
					{
						if( this.getQuerystring4().length() > 255 )
							throw new DaException( "INVALID_LENGTH", "querystring4" );
						statement.setObject( k++, getQuerystring4(), Types.VARCHAR );
					}
				}

				if ( getQueryName()  == null )
					throw new DaException( "COLUMN_NOT_NULLABLE", "queryname" );
				if ( getQueryName ().length() > 150 )
					throw new DaException( "INVALID_LENGTH", "queryname" );
				statement.setObject( k++, getQueryName(), Types.VARCHAR );
		
				if ( getName()  == null )
					throw new DaException( "COLUMN_NOT_NULLABLE", "name" );
				if ( getName ().length() > 40 )
					throw new DaException( "INVALID_LENGTH", "name" );
				statement.setObject( k++, getName(), Types.VARCHAR );
		
				if ( getFirstName()  == null )
					throw new DaException( "COLUMN_NOT_NULLABLE", "firstname" );
				if ( getFirstName ().length() > 30 )
					throw new DaException( "INVALID_LENGTH", "firstname" );
				statement.setObject( k++, getFirstName(), Types.VARCHAR );
		
				int updateCount = statement.executeUpdate();
		
				if ( updateCount == 0 )
					throw new DaException( "METHOD_AFFCTD_NOROWS" );

				if ( updateCount > 1 )
					throw new DaException( "METHOD_AFFCTD_MULTROWS" );
				// The new id becomes dataId only after exactly one row was updated. setDataId
				// marks the record modified, and the setModified(false) after finally clears that
				// again.
				setDataId( id );
			}
			catch( SQLException e )
			{
				throw new DaException( "ERROR_IN_METHOD", "update(dataId) ", e );
			}
			finally
			{
					try{ if ( statement != null ) statement.close(); }
					catch( SQLException e )
					{ throw new DaException( "ERROR_IN_METHOD", "update(dataId) ", e ); }
					statement = null;
					setBusy( false );
			}
			setModified(false);
			dispatcher.fireStatement( "update(dataId)", null);
		}
				/****************************************************************************************
		* Executes the 'UPDATE' statement for changing all column values for this object. 
		* The primary key columns are selected from the current state of the dataId object.
		*
		****************************************************************************************/
		public void updateAll()
				throws DaException
		{
			if( !isLocal() && isRemote() )
			{
					invokeRemote("updateAll()", new Object[]{ });
					return;
			}			try
			{
				if ( getConnection() == null )
					throw new DaException( "NO_CONNECT_EXIST" );

				// Writes all five non-key columns whatever changedFlags hold, binding them to 1 to
				// 5 and the current key to 6, 7 and 8.
				statement = getConnection().getJdbcConnection().prepareStatement(
					 "UPDATE "+getSchemaPrefix()+"TQUERY SET "+
					 "                   DISPLAY = ?, "+
					 "                   QUERYSTRING1 = ?, "+
					 "                   QUERYSTRING2 = ?, "+
					 "                   QUERYSTRING3 = ?, "+
					 "                   QUERYSTRING4 = ?"+
					 "         WHERE "+
					 "             QUERYNAME = ? AND "+
					 "             NAME = ? AND "+
					 "             FIRSTNAME = ? " );
							// The checks match those in add: display and querystring1 are
							// required, and the other query strings become SQL NULL when null.
							if ( this.getDisplay() == null  )
								throw new DaException( "COLUMN_NOT_NULLABLE", "display" );
							if( this.getDisplay().length() > 1 )
								throw new DaException( "INVALID_LENGTH", "display" );
							statement.setObject( 1, getDisplay(), Types.CHAR );
							if ( this.getQuerystring1() == null  )
								throw new DaException( "COLUMN_NOT_NULLABLE", "querystring1" );
							if( this.getQuerystring1().length() > 255 )
								throw new DaException( "INVALID_LENGTH", "querystring1" );
							statement.setObject( 2, getQuerystring1(), Types.VARCHAR );
							if ( this.getQuerystring2() == null  )
								statement.setNull( 3,Types.VARCHAR );
							else
							{
								if( this.getQuerystring2().length() > 255 )
									throw new DaException( "INVALID_LENGTH", "querystring2" );
								statement.setObject( 3, getQuerystring2(), Types.VARCHAR );
							}
							if ( this.getQuerystring3() == null  )
								statement.setNull( 4,Types.VARCHAR );
							else
							{
								if( this.getQuerystring3().length() > 255 )
									throw new DaException( "INVALID_LENGTH", "querystring3" );
								statement.setObject( 4, getQuerystring3(), Types.VARCHAR );
							}
							if ( this.getQuerystring4() == null  )
								statement.setNull( 5,Types.VARCHAR );
							else
							{
								if( this.getQuerystring4().length() > 255 )
									throw new DaException( "INVALID_LENGTH", "querystring4" );
								statement.setObject( 5, getQuerystring4(), Types.VARCHAR );
							}
				if ( getQueryName()  == null )
					throw new DaException( "COLUMN_NOT_NULLABLE", "queryname" );
				if ( getQueryName ().length() > 150 )
					throw new DaException( "INVALID_LENGTH", "queryname" );
				statement.setObject( 6, getQueryName(), Types.VARCHAR );
		
				if ( getName()  == null )
					throw new DaException( "COLUMN_NOT_NULLABLE", "name" );
				if ( getName ().length() > 40 )
					throw new DaException( "INVALID_LENGTH", "name" );
				statement.setObject( 7, getName(), Types.VARCHAR );
		
				if ( getFirstName()  == null )
					throw new DaException( "COLUMN_NOT_NULLABLE", "firstname" );
				if ( getFirstName ().length() > 30 )
					throw new DaException( "INVALID_LENGTH", "firstname" );
				statement.setObject( 8, getFirstName(), Types.VARCHAR );
				// As in the other writing methods, only exactly one affected row counts as
				// success.
				int updateCount = statement.executeUpdate();
		
				if ( updateCount == 0 )
				{
					statement.close();
					throw new DaException( "METHOD_AFFCTD_NOROWS" );
				}
		
				if ( updateCount > 1 )
				{
					statement.close();
					throw new DaException( "METHOD_AFFCTD_MULTROWS" );
				}
				statement.close();
			}
			catch( SQLException e )
			{
				throw new DaException( "ERROR_IN_METHOD", "updateAll() ", e );
			}
						finally
			{
				closeStatementQuietly();
				this.statement = null;
				this.setBusy( false );
			}

			// Reached only on success. It clears every changed flag even though this update
			// ignored them.
			setModified(false);
			dispatcher.fireStatement( "updateAll()", null);
		}
}
