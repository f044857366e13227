package app.query6;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/** Cursor component for the QUERY table
 */
public class QueryCursor extends BaseCursor
{
  /** Constructor
   */
  public QueryCursor () {}

  /** Constructor
   * @param conn the connection to use
   */
  public QueryCursor (DbConnection conn)
  {
    super(conn);
  }

  /** Invokes the named method on the cursor
   * @param vMethod the method to perform
   * @param vArgs the method arguments
   * @exception Exception an exception from the method
   */
  public void invokeMethod (String vMethod, Object [] vArgs) throws Exception
  {
    // Only these two names are handled here; every other method name is passed to the base class,
    // so a new dispatched operation must be added to this chain to reach this cursor.
    if (vMethod.equals("deleteFetched()"))
      deleteFetched();
    else if (vMethod.equals("updateFetched()"))
      updateFetched();
    else
      super.invokeMethod(vMethod, vArgs);
  }

  /** Returns the cursor listener
   */
  ItemEventSender getCursorListener ()
  {
    return eventSender;
  }

  /** Instantiates a new row object for the current table and assigns the cursor's connection to it
   */
  @Override
  protected final Row newRow ()
  {
    Row _row = newRecord();

    ((QueryRecord) _row).setConnection(getOwnConnection());

    return _row;
  }

  /** Sets the internal execution state for the cursor
   * @param vExecuting true if the SELECT is in progress
   */
  protected void setBusy (boolean vExecuting)
  {
    super.setBusy(vExecuting);
  }

  /** Issues a "DELETE WHERE CURRENT OF" statement using the current row.
   */
  public void deleteFetched () throws DaException
  {
    // When the call is neither already running nor executing on the dispatching side, it is
    // re-issued through invokeRemote and this invocation returns without touching the database.
    if (!isLocal() && isRemote())
    {
      invokeRemote("deleteFetched()", null);
      return;
    }

    try
    {
      if (!isOpen())
        throw new DaException("CURSOR_NOT_OPEN");

      if (!isRowFetched())
        throw new DaException("ROW_NOT_FETCHED");

      // The positioned delete targets the row the result set currently stands on, so it needs the
      // cursor opened by open(String) and at least one fetched row.
      PreparedStatement _deleteStmt = getConnection().getJdbcConnection().prepareStatement(
        "DELETE FROM "+QueryRecord.getSchemaPrefix()+"\"TQUERY\" WHERE CURRENT OF "+resultSet.getCursorName());

      try
      {
        _deleteStmt.executeUpdate();
      }
      finally
      {
        _deleteStmt.close();
      }
    }
    catch (SQLException e)
    {
      throw new DaException("ERROR_IN_METHOD","deleteFetched() ",e);
    }
    finally
    {
      // The executing state is cleared even when the statement fails, so a later call is not
      // mistaken for one already in progress.
      setBusy(false);
    }

    // These state changes and the event happen only after a successful delete, since an exception
    // leaves the method before reaching them.
    setRowFetched(false);

    getRecord().setModified(false);

    eventSender.fireDeleteFetched();
  }

  public QueryRecord getRecord() {
    return (QueryRecord) currentRow;
  }

  /** Invoked when the setter method will fire property changes for the cursor
   * @param vProperty the property that has changed
   * @param vOldValue the old value of the property
   * @param vValue the new value of the property
   */
  protected void notifyChange (String vProperty, Object vOldValue, Object vValue)
  {
    super.notifyChange(vProperty, vOldValue, vValue);
  }

  /** Returns the connection: the cursor's own one, else the default one of the currentRow, else the current one
   */
  public DbConnection getConnection ()
  {
    // The lookup order is the cursor's own connection, then the currentRow class default, then the
    // current connection of the thread.
    if (getOwnConnection() != null)
      return getOwnConnection();

    if (QueryRecord.getDefaultConnection() != null)
      return QueryRecord.getDefaultConnection();
    else
      return DbConnection.getDefault();
  }

  /** Returns the SQL string for SELECT statements for the cursor
   */
  public static String getSelectSql()
  {
    // Column order here must match the indexes 1 to 8 read by QueryRowReader; adding or moving a
    // column means changing both places.
    return
      "SELECT T1.\"QUERYNAME\","+
      "                    T1.\"NAME\","+
      "                    T1.\"FIRSTNAME\","+
      "                    T1.\"DISPLAY\","+
      "                    T1.\"QUERYSTRING1\","+
      "                    T1.\"QUERYSTRING2\","+
      "                    T1.\"QUERYSTRING3\","+
      "                    T1.\"QUERYSTRING4\""+
      "         FROM "+QueryRecord.getSchemaPrefix()+"\"TQUERY\" T1 ";
  }

  /** Instantiates a new row object for the current table
   */
  protected Row newRecord ()
  {
    return new QueryRecord();
  }

  /** Opens the cursor with the SELECT statement of the defined criteria
   * @param vSelectCriteria the criteria to append to the SELECT statement
   */
  public void open (String vSelectCriteria) throws DaException
  {
    if (!isLocal() && isRemote())
    {
      invokeRemote ("open(String)", new Object[] {vSelectCriteria});
      return;
    }

    try
    {
      if (getConnection() == null)
	throw new DaException ("NO_CONNECT_EXIST");

      if (isOpen())
	closeCursor();

      // A null criteria is treated as empty, so the plain SELECT over the whole table is run.
      if (vSelectCriteria == null)
	vSelectCriteria = "";

      // The criteria string is appended as it stands to the SELECT, so it has to begin with a
      // space or a clause keyword such as WHERE or ORDER BY.
      statement = getConnection().getJdbcConnection().prepareStatement (
	  getSelectSql()+vSelectCriteria);

      // Parameters are bound after the statement is prepared and before it runs, so any
      // placeholders in the criteria are filled here.
      bindParameters();

      resultSet = statement.executeQuery();

      rowReader = new QueryRowReader();

      // The cursor is marked open only once the query has run, so a failed query leaves it closed.
      setOpen (true);
    }
    catch (SQLException e)
    {
      throw new DaException ("OPEN_FAILED",e);
    }
    finally
    {
      setBusy(false);
    }

    eventSender.fireOpened ("open(String)");
  }

  /** Performs a SELECT statement and fetches all values into the cursor
   * @param vSelectCriteria the criteria to append to the SELECT statement
   */
  public void select (String vSelectCriteria) throws DaException
  {
    if (!isLocal() && isRemote())
    {
      invokeRemote ("select(String)", new Object[] {vSelectCriteria});
      return;
    }

    try
    {
      if (getConnection() == null)
	throw new DaException ("NO_CONNECT_EXIST");

      if (isOpen())
	closeCursor();

      if (vSelectCriteria == null)
	vSelectCriteria = "";

      statement = getConnection().getJdbcConnection().prepareStatement (
	  getSelectSql()+vSelectCriteria);

      bindParameters();

      resultSet = statement.executeQuery();

      rowReader = new QueryRowReader();

      // Unlike open(String), all rows are read at once and the cursor is not left open.
      fetchRows();

    }
    catch (SQLException e)
    {
      throw new DaException ("SELECT_FAILED",e);
    }
    finally
    {
      // finishSelect runs before the executing state is cleared, on failure as well as on success.
      finishSelect();
      setBusy(false);
    }

    eventSender.fireSelected ("select(String)");
  }

  /** Sets the connection and forwards it to the attached currentRow too
   * @param vConn the connection to set
   */
  public void setConnection (DbConnection vConn)
  {
    // The currentRow receives the same connection as the cursor, so rows written through it go to the
    // same database.
    super.setConnection(vConn);

    ((QueryRecord)currentRow).setConnection(vConn);
  }

  /** Issues a SQL UPDATE statement using the current row.
   */
  public void updateFetched() throws DaException
  {
    // The checks below stop the update before a statement is prepared when nothing was fetched or
    // changed.
    if (!isLocal() && isRemote())
    {
      invokeRemote("updateFetched()", null);
      return;
    }

    QueryRecord row = getRecord();

    try
    {
      if (!isOpen())
	throw new DaException("CURSOR_NOT_OPEN");

      if (!isRowFetched())
	throw new DaException("ROW_NOT_FETCHED");

      if (!row.isModified())
	throw new DaException("NO_CHANGES_MADE");

      // use the connection's quote string for column identifiers
      if (getConnection().quoteIdentifiers)
	UpdateSqlBuilder.quote = getConnection().quoteString;

      // Parameters are bound in the same order as the columns the builder selects from the two
      // flag arrays: key columns first, then the changed data columns, with index i counting up
      // from 1.
      PreparedStatement updateStmt = getConnection().getJdbcConnection().prepareStatement(
		      QueryRecord.queryTemplate.buildPositionedUpdateSql(
					   QueryRecord.getSchemaPrefix(),
					   row.getDataId().modifiedFlags,
					   row.changedFlags)+resultSet.getCursorName());

      int i = 1;

      // Key columns use the flags of the key object and must not be null; the length limits are
      // 150, 40 and 30 characters.
      if (row.getDataId().modifiedFlags[0])
      {
        if (row.getQueryName() == null)
	  throw new DaException(
		      "COLUMN_NOT_NULLABLE",
		      "queryname");

        if (row.getQueryName().length() > 150)
	  throw new DaException(
		      "INVALID_LENGTH",
		      "queryname");

	updateStmt.setObject(i++, row.getQueryName(), Types.VARCHAR);
      }

      if (row.getDataId().modifiedFlags[1])
      {
        if (row.getName() == null)
	  throw new DaException(
		      "COLUMN_NOT_NULLABLE",
		      "name");

        if (row.getName().length() > 40)
	  throw new DaException(
		      "INVALID_LENGTH",
		      "name");

	updateStmt.setObject(i++, row.getName(), Types.VARCHAR);
      }

      if (row.getDataId().modifiedFlags[2])
      {
        if (row.getFirstname() == null)
	  throw new DaException(
		      "COLUMN_NOT_NULLABLE",
		      "firstname");

        if (row.getFirstname().length() > 30)
	  throw new DaException(
		      "INVALID_LENGTH",
		      "firstname");

	updateStmt.setObject(i++, row.getFirstname(), Types.VARCHAR);
      }

      // changedFlags 0 to 4 belong to DISPLAY and QUERYSTRING1 to QUERYSTRING4; DISPLAY holds at
      // most one character and QUERYSTRING1 at most 255.
      if (row.changedFlags[0])
      {
        if (row.getDisplay() == null)
	  throw new DaException(
		      "COLUMN_NOT_NULLABLE",
		      "display");

        if (row.getDisplay().length() > 1)
	  throw new DaException(
		      "INVALID_LENGTH",
		      "display");

	updateStmt.setObject(i++, row.getDisplay(), Types.CHAR);
      }

      if (row.changedFlags[1])
      {
        if (row.getQuerystring1() == null)
	  throw new DaException(
		      "COLUMN_NOT_NULLABLE",
		      "querystring1");

        if (row.getQuerystring1().length() > 255)
	  throw new DaException(
		      "INVALID_LENGTH",
		      "querystring1");

	updateStmt.setObject(i++, row.getQuerystring1(), Types.VARCHAR);
      }

      if (row.changedFlags[2])
      {
        // QUERYSTRING2 to QUERYSTRING4 accept null, which is bound as an SQL NULL instead of
        // raising an error.
        if (row.getQuerystring2() == null)
	  updateStmt.setNull(i++, Types.VARCHAR);
        else
        {
          if (row.getQuerystring2().length() > 255)
	    throw new DaException(
		      "INVALID_LENGTH",
		      "querystring2");

	  updateStmt.setObject(i++, row.getQuerystring2(), Types.VARCHAR);
        }
      }

      if (row.changedFlags[3])
      {
        if (row.getQuerystring3() == null)
	  updateStmt.setNull(i++, Types.VARCHAR);
        else
        {
          if (row.getQuerystring3().length() > 255)
	    throw new DaException(
		      "INVALID_LENGTH",
		      "querystring3");

	  updateStmt.setObject(i++, row.getQuerystring3(), Types.VARCHAR);
        }
      }

      if (row.changedFlags[4])
      {
        if (row.getQuerystring4() == null)
	  updateStmt.setNull(i++, Types.VARCHAR);
        else
        {
          if (row.getQuerystring4().length() > 255)
	    throw new DaException(
		      "INVALID_LENGTH",
		      "querystring4");

	  updateStmt.setObject(i++, row.getQuerystring4(), Types.VARCHAR);
        }
      }

      updateStmt.executeUpdate();
      updateStmt.close();
    }
    catch (SQLException e)
    {
      throw new DaException("ERROR_IN_METHOD","updateFetched() ",e);
    }
    finally
    {
      setBusy(false);
    }

    // The modified state is cleared only after the update succeeds, so after a failure the changes
    // can be sent again.
    row.setModified(false);

    eventSender.fireUpdateFetched();
  }
}
