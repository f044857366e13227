package app.quavevan;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Cursor over the RALSATOR table that builds TaskPerson rows; every public operation is funneled
 * through the busy check so a call made while busy is deferred, not run.
 */
public  class RalsaTorCursor extends BaseCursor{
//-----------------------------------------------------------------------------
//constructors
//-----------------------------------------------------------------------------
public RalsaTorCursor ()
	{
	super ();
	}

public RalsaTorCursor (DbConnection baseConnection)
	{
	super (baseConnection);
	}

//-----------------------------------------------------------------------------
//callable methods
//-----------------------------------------------------------------------------
public void invokeMethod (String aCommand, Object[] aParameters)
	throws Exception
	{
	// Command strings must match the names passed to invokeRemote exactly, or a deferred call falls
	// through to the base class.
	if (aCommand.equals ("deleteFetched()"))
		deleteFetched();
	else if (aCommand.equals ("updateFetched()"))
		updateFetched();
	else
		super.invokeMethod (aCommand, aParameters);
	}

//-----------------------------------------------------------------------------
//ItemEventSender methods
//-----------------------------------------------------------------------------
ItemEventSender getCursorListener ()
	{
	return eventSender;
	}

//----------------------------------------------------------------------
//BaseCursor methods
//----------------------------------------------------------------------
protected final Row newRow ()
	{
	// Each new row gets this cursor's own instance connection, not the resolved default, so rows
	// follow a connection set on the cursor.
	Row r = instantiateRecord ();
	((TaskPerson)r).setConnection (getOwnConnection ());
	return r;
	}

/**
 * Sets this BaseCursor's busy state.
 * @param aState
 */
protected void setBusy (boolean aState)
	{
	super.setBusy (aState);
	}

/**
 * Deletes current row in the result set.
 */
public void deleteFetched ()
	throws DaException
	{
	String methodName = "deleteFetched() ";
	// When the cursor is busy the call is queued with invokeRemote and returns at once; the caller
	// gets no exception and no result yet.
	if (!isLocal () && isRemote ())
		{
		invokeRemote ("deleteFetched()", null);
		return;
		}
	try
		{
		if (!isOpen ())
			throw new DaException ("CURSOR_NOT_OPEN");
		if (!isRowFetched ())
			throw new DaException ("ROW_NOT_FETCHED");
		// Positioned delete: relies on the open result set's cursor name, so the row removed is
		// the one last fetched, not one matched by key.
		java.sql.PreparedStatement stmt = getConnection().getJdbcConnection().prepareStatement
				("DELETE FROM "+TaskPerson.getSchemaPrefix()+
				"RALSATOR WHERE CURRENT OF "+
				resultSet.getCursorName());
		try
			{
			stmt.executeUpdate();
			}
		finally
			{
			stmt.close();
			}
		}
	catch (SQLException ex)
		{
		throw new DaException ("ERROR_IN_METHOD", methodName, ex);
		}
	finally
		{
		// Busy is cleared even when the delete throws, so a failed call cannot leave the cursor
		// locked.
		setBusy (false);
		}
	// These steps run only after a successful delete; a thrown DaException skips the change reset
	// and the delete event.
	setRowFetched   (false);
	getCurrentRecord().setModified (false);
	eventSender.fireDeleteFetched ();
	}

//-----------------------------------------------------------------------------
//BaseCursor getters
//-----------------------------------------------------------------------------
public TaskPerson getCurrentRecord ()
	{
	return (TaskPerson)currentRow;
	}

protected void notifyChange (String aProperty, Object oldValue, Object newValue)
	{
	super.notifyChange (aProperty, oldValue, newValue);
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
	if (TaskPerson.getDefaultConnection () != null)
		return TaskPerson.getDefaultConnection ();
	return DbConnection.getDefault();
	}

public static String getBaseSql()
	{

	// Column order here is the index order read by RalsaTorRowMapper: 1 NAME, 2 FIRSTNAME, 3 TYP,
	// 4 TASKKEY, 5 ETAT.
	return	"SELECT T1.NAME,"+
	"                    T1.FIRSTNAME,"+
	"                    T1.TYP,"+
	"                    T1.TASKKEY,"+
	"                    T1.ETAT"+
	"         FROM "+TaskPerson.getSchemaPrefix()+"RALSATOR T1 ";
	}

/**
 * Row factory method.
 */
protected Row instantiateRecord ()
	{
	return	new	TaskPerson ();
	}

/**
 * Opens the cursor with a given clause appended to the base SQL
 * and sets up the row mapper, but does NOT fill data records.
 * @param aSelect String
 */
public void open (String aSelect)
	throws DaException
	{
	String methodName =	"open(String)";
	if (!isLocal () && isRemote ())
		{
		invokeRemote (methodName, new Object [] {aSelect});
		return;
		}
	try
		{
		// Fails only when the instance, class and global connections are all null.
		if (getConnection() == null)
			throw new DaException ("NO_CONNECT_EXIST");
		// Reopening closes the previous statement first so only one result set is held.
		if (isOpen())
			closeCursor();
		// Null means no clause, giving the bare base SELECT over all rows.
		if (aSelect == null)
			aSelect = "";

		// The clause is appended as raw text to the base SQL, so it must start with a space or
		// keyword, for example "WHERE T1.TYP = 'A'".
		statement =
			getConnection().getJdbcConnection().prepareStatement
			(getBaseSql() + aSelect);
		// Hook between prepare and executeQuery.
		bindParameters();
		resultSet = statement.executeQuery();
		rowReader = new RalsaTorRowMapper();
		// open leaves rows unread; callers fetch them later, unlike select which fills and
		// closes.
		setOpen	(true);
		}
	catch (SQLException ex)
		{
		throw new DaException ("OPEN_FAILED", ex);
		}
	finally
		{
		setBusy (false);
		}
	eventSender.fireOpened (methodName);
	}

/**
 * select.
 * @param aWhereClause String
 */
public void select (String aWhereClause)
	throws DaException
	{
	String methodName = "select(String)";
	if (!isLocal () && isRemote ())
		{
		invokeRemote (methodName, new Object [] {aWhereClause});
		return;
		}
	try
		{
		if (getConnection() == null)
			throw new DaException ("NO_CONNECT_EXIST");
		if (isOpen())
			closeCursor();
		if (aWhereClause == null)
			aWhereClause = "";

		statement =
			getConnection().getJdbcConnection().prepareStatement 
			(getBaseSql() + aWhereClause);
		bindParameters();
		resultSet = statement.executeQuery();
		rowReader = new RalsaTorRowMapper();
		// select reads all rows at once through fill, then the finally block closes the cursor,
		// so positioned update or delete is not possible after it.
		fetchRows();
		}

	catch (SQLException ex)
		{
		throw new DaException ("SELECT_FAILED", ex);
		}
	finally
		{
		// finishSelect runs on success and failure alike, before busy is cleared.
		finishSelect();
		setBusy (false);
		}
	eventSender.fireSelected (methodName);
	}

public void setConnection (DbConnection aConnection)
	{
	super.setConnection (aConnection);
	((TaskPerson)currentRow).setConnection(aConnection);
	}

/**
 * Updates current row in the result set with the changed columns.
 * @exception app.db.DaException
 */
public void updateFetched () throws DaException
	{
	String methodName = "updateFetched() ";
	if (!isLocal () && isRemote ())
		{
		invokeRemote ("updateFetched()", null);
		return;
		}
	// Taken before the checks; a null current record fails at hasChanges with a
	// NullPointerException, not a DaException.
	TaskPerson rec = getCurrentRecord();
	try
		{
		if (!isOpen ())
			throw new DaException ("CURSOR_NOT_OPEN");
		if (!isRowFetched ())
			throw new DaException ("ROW_NOT_FETCHED");
		// Updating with nothing changed is an error rather than a no-op.
		if (!rec.isModified ())
			throw new DaException ("NO_CHANGES_MADE");
		// Sets a static on UpdateSqlBuilder, so the quote character affects every builder user
		// afterward, not only this cursor.
		if (getConnection ().quoteIdentifiers)
			UpdateSqlBuilder.quote =
				getConnection ().quoteString;

		// The generated SET list must follow the same order as the parameters bound below:
		// changed[0..2] for name, firstname, taskkey, then changedFlags[0..1] for typ, etat;
		// the cursor name completes the WHERE CURRENT OF clause.
		PreparedStatement stmt =
			getConnection().getJdbcConnection().prepareStatement
			(TaskPerson.sqlHelper.buildPositionedUpdateSql
			( 
			TaskPerson.getSchemaPrefix(), rec.getData ().changed,
			rec.changedFlags) + 
			resultSet.getCursorName()
			);
		// Parameter index grows only for changed columns; with only firstname and etat changed
		// they bind to 1 and 2.
		int i = 1;
		//name
		if (rec.getData ().changed[0])
			{
 		if ( rec.getName() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "name");}
		// Limits mirror column widths: name 40, firstname 30, taskkey 10, typ and etat 1
		// character.
		if ( rec.getName().length()>40)
			{throw new DaException ("INVALID_LENGTH", "name");}
			stmt.setObject (i++, rec.getName(), java.sql.Types.VARCHAR );
			}
		//firstname
		if (rec.getData ().changed[1])
			{
 		if ( rec.getFirstname() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "firstname");}
		if ( rec.getFirstname().length()>30)
			{throw new DaException ("INVALID_LENGTH", "firstname");}
			stmt.setObject (i++, rec.getFirstname(), java.sql.Types.VARCHAR );
			}
		//taskkey
		if (rec.getData ().changed[2])
			{
 		if ( rec.getTaskkey() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "taskkey");}
		if ( rec.getTaskkey().length()>10)
			{throw new DaException ("INVALID_LENGTH", "taskkey");}
			stmt.setObject (i++, rec.getTaskkey(), java.sql.Types.CHAR );
			}
		//typ
		if (rec.changedFlags[0])
			{
 		if ( rec.getTyp() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "typ");}
		if ( rec.getTyp().length()>1)
			{throw new DaException ("INVALID_LENGTH", "typ");}
			stmt.setObject (i++, rec.getTyp(), java.sql.Types.CHAR );
			}
		//etat
		if (rec.changedFlags[1])
			{
 		if ( rec.getEtat() == null)
			{throw new DaException ("COLUMN_NOT_NULLABLE", "etat");}
		if ( rec.getEtat().length()>1)
			{throw new DaException ("INVALID_LENGTH", "etat");}
			stmt.setObject (i++, rec.getEtat(), java.sql.Types.CHAR );
			}

		// A validation exception thrown above leaves stmt unclosed; it is closed only on this
		// success path.
		stmt.executeUpdate ();
		stmt.close ();
		}
	catch (SQLException ex)
		{
		throw new DaException ("ERROR_IN_METHOD", methodName, ex);
		}
	finally
		{
		setBusy (false);
		}
	// Change flags are cleared only after a successful update, so a failed one can be retried with
	// the same changes.
	rec.setModified (false);
	eventSender.fireUpdateFetched ();
	}

}
