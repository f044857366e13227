package app.cursor;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class UpdatableCursor
    extends BaseCursor
{

  // --- Constructors --------------------------------------------------------

  public UpdatableCursor()
  {
  }

  public UpdatableCursor(DbConnection connection)
  {
    super(connection);
  }


  // --- Overridden methods --------------------------------------------------


  /**
   * Execute one of our methods (for deferred procedure calls)
   */
  public void invokeMethod(String method, Object[] args)
    throws Exception
  {
    // These strings must match exactly the names passed to invokeRemote in deleteFetched and
    // updateFetched. Other names, including those for open and select, go to the base class.
    if (method.equals("deleteFetched()"))
    {
      deleteFetched();
    }
    else if (method.equals("updateFetched()"))
    {
      updateFetched();
    }
    else
    {
      super.invokeMethod(method, args);
    }
  }


  ItemEventSender getHandler()
  {
    return eventSender;
  }


  /**
   * Instantiate a new row for the cursor
   */
  protected final Row newRow()
  {
    // The new record gets this cursor's own connection, not the fallback chosen by getConnection.
    Row record = newRecord();
    ((ProgramRecord)record).setConnection(getOwnConnection());
    return record;

  }


  protected void setBusy(boolean busy)
  {
    super.setBusy(busy);
  }


  public void deleteFetched()
    throws DaException
  {
    // Defer the call if it is deferrable and not already executing
    if (!isLocal() && isRemote())
    {
      // Returns at once; the checks, state changes and event happen only where the call runs
      // locally.
      invokeRemote("deleteFetched()", null);
      return;
    }

    try
    {
      // Check for open cursor
      if (!isOpen())
      {
        throw new DaException("CURSOR_NOT_OPEN");
      }

      // Check for fetched row
      if (!isRowFetched())
      {
        throw new DaException("ROW_NOT_FETCHED");
      }

      // Execute delete statement
      String sql = new StringBuffer()
        .append("DELETE FROM ")
        .append(ProgramRecord.getTablePrefix())
        .append("\"prgname\"")
        .append(" WHERE CURRENT OF ")
        .append(resultSet.getCursorName())
        .toString();
      // WHERE CURRENT OF deletes the row the open result set is positioned on, so the result set
      // must stay open on that row until this runs.
      PreparedStatement deleteStmt = getConnection().getJdbcConnection()
        .prepareStatement(sql);
      try
      {
        deleteStmt.executeUpdate();
      }
      finally
      {
        deleteStmt.close();
      }
    }
    catch (SQLException ex)
    {
      throw new DaException
        ("ERROR_IN_METHOD", "deleteFetched() ", ex);
    }
    finally
    {
      // Runs on success and on failure, so an error never leaves the cursor busy. The state reset
      // and event below are reached only when the delete succeeded.
      setBusy(false);
    }

    // Set state on the cursor
    setRowFetched(false);

    // Get the row from the cursor
    ProgramRecord record = getCurrentRecord();

    // Set state on the row
    record.setModified(false);

    // Fire event
    eventSender.fireDeleteFetched();
  }


  public ProgramRecord getCurrentRecord()
  {
    return (ProgramRecord)currentRow;
  }


  protected void notifyChange(String key, Object value, Object source)
  {
    super.notifyChange(key, value, source);
  }


  /**
   * Return the connection the cursor is attached to.
   *
   * @return DbConnection the connection the cursor is attached to.
   */
  public DbConnection getConnection()
  {
      // Fallback order is this cursor's own connection, then the ProgramRecord default, then the
      // global default. Only if all three are null does open or select report NO_CONNECT_EXIST.
      if (getOwnConnection() != null)
      {
          return getOwnConnection();
      }

      if (ProgramRecord.getDefaultConnection() != null)
      {
          return ProgramRecord.getDefaultConnection();
      }

      return DbConnection.getDefault();
  }


  /**
   * Base select statement of the cursor (no filtering)
   */
  public static String getSelectSql()
  {
    // The trailing space after T1 lets callers append a WHERE or ORDER BY clause directly.
    return new StringBuffer()
      .append("SELECT T1.\"configname\",")
      .append("                    T1.\"extension\",")
      .append("                    T1.\"directoryname\",")
      .append("                    T1.\"filename\",")
      .append("                    T1.\"nicon\"")
      .append("         FROM ")
      .append(ProgramRecord.getTablePrefix())
      .append("\"prgname\" T1 ")
      .toString();
  }


  protected Row newRecord()
  {
    return new ProgramRecord();
  }


  /**
   * Execute the cursor with a select filter (do an open)
   */
  public void open(String extraCriteria)
    throws DaException
  {
    // Defer the call if it is deferrable and not already executing
    if (!isLocal() && isRemote())
    {
      invokeRemote("open(String)", new Object[] {extraCriteria});
      return;
    }

    try
    {
      // Valid connection?
      if (getConnection() == null)
      {
        throw new DaException("NO_CONNECT_EXIST");
      }

      // Already open?
      if (isOpen())
      {
        // Reopening closes the previous cursor first, so any row fetched from it is no longer
        // positioned.
        closeCursor();
      }

      // Excecute the select
      if (extraCriteria == null)
      {
          // A null filter runs the unfiltered base select.
          extraCriteria = "";
      }
      statement = getConnection().getJdbcConnection()
                   .prepareStatement(getSelectSql() + extraCriteria);
      bindParameters();
      resultSet = statement.executeQuery();

      rowReader = new RecordRowMapper();
      setOpen(true);
    }
    catch (SQLException ex)
    {
      throw new DaException("OPEN_FAILED", ex);
    }
    finally
    {
      setBusy(false);
    }

    // Fire the event
    eventSender.fireOpened("open(String)");
  }


  /**
   * Execute the cursor with a select filter (do a 'fetch first')
   */
  public void select(String extraCriteria)
    throws DaException
  {
    // Defer the call if it is deferrable and not already executing
    if (!isLocal() && isRemote())
    {
      invokeRemote("select(String)", new Object[] {extraCriteria});
      return;
    }

    try
    {
      // Valid connection?
      if (getConnection() == null)
      {
        throw new DaException("NO_CONNECT_EXIST");
      }

      // Already open?
      if (isOpen())
      {
        closeCursor();
      }

      // Excecute the select
      if (extraCriteria == null)
      {
          extraCriteria = "";
      }
      statement = getConnection().getJdbcConnection()
                   .prepareStatement(getSelectSql() + extraCriteria);
      bindParameters();

      resultSet = statement.executeQuery();

      rowReader = new RecordRowMapper();

      fetchRows();
    }
    catch (SQLException ex)
    {
      throw new DaException("SELECT_FAILED", ex);
    }
    finally
    {
      // finishSelect runs even when the query fails.
      finishSelect();
      setBusy(false);
    }

    // Fire the event
    eventSender.fireSelected("select(String)");
  }


  public void setConnection(DbConnection connection)
  {
    // Keeps the current row on the same connection as the cursor; currentRow must already be a
    // ProgramRecord.
    super.setConnection(connection);
    ((ProgramRecord)currentRow).setConnection(connection);
  }


  public void updateFetched()
    throws DaException
  {
    // Defer the call if it is deferrable and not already executing
    if (!isLocal() && isRemote())
    {
      invokeRemote("updateFetched()", null);
      return;
    }

    ProgramRecord prgRec = getCurrentRecord();
    PreparedStatement dbPrepStmt;
    int iparm;

    try
    {
      // Check for open cursor
      if (!isOpen())
      {
        throw new DaException("CURSOR_NOT_OPEN");
      }

      // Check for fetched row
      if (!isRowFetched())
      {
        throw new DaException("ROW_NOT_FETCHED");
      }

      // Modifications made?
      if (!prgRec.isModified())
      {
        // Updating an unmodified row is an error, not a no-op.
        throw new DaException("NO_CHANGES_MADE");
      }

      // Setup table quote character
      if (getConnection().quoteIdentifiers)
      {
        // quote is a static field, so this affects every user of UpdateSqlBuilder. When
        // quoteIdentifiers is false, whatever value was set earlier stays in place.
        UpdateSqlBuilder.quote = getConnection().quoteString;
      }

      //
      // Build and invokeMethod the update statement
      //

      // Build the sql statement
      String sqlUpdateStmt = ProgramRecord.sqlTemplate
        .buildPositionedUpdateSql(ProgramRecord.getTablePrefix(),
          prgRec.getDataId().modified3, prgRec.changedFlags) +
          resultSet.getCursorName();

      // Build the sql prepared statement
      dbPrepStmt = getConnection()
        .getJdbcConnection()
        .prepareStatement(sqlUpdateStmt);

      // 1st parameter to statement
      iparm = 1;

      // Parameters are bound in the fixed order configname, extension, directoryname, filename,
      // nicon, and iparm advances only for changed columns. This must match the placeholder order
      // buildPositionedUpdateSql produces from the same modified3 and changedFlags arrays. For
      // example, if only extension and nicon changed, extension binds to 1 and nicon to 2.
      if (prgRec.getDataId().modified3[0])
      {
        if (prgRec.getConfigName() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE", "configname");
        }
        else
        {
          // Set the value for the "configname" parameter
          // Check if the value exceeds the column size
          if (prgRec.getConfigName().length() > 20)
          {
            throw new DaException("INVALID_LENGTH", "configname");
          }

          dbPrepStmt.setObject(iparm++, prgRec.getConfigName(),
            Types.CHAR);
        }
      }

      if (prgRec.getDataId().modified3[1])
      {
        if (prgRec.getExtension() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE", "extension");
        }
        else
        {
          // Set the value for the "extension" parameter
          // Check if the value exceeds the column size
          if (prgRec.getExtension().length() > 10)
          {
            throw new DaException("INVALID_LENGTH", "extension");
          }

          dbPrepStmt.setObject(iparm++, prgRec.getExtension(),
            Types.CHAR);
        }
      }

      if (prgRec.changedFlags[0])
      {
        if (prgRec.getDirectoryName() == null)
        {
          // directoryname is the only nullable column here; a null clears it instead of failing.
          dbPrepStmt.setNull(iparm++,
            Types.VARCHAR);
        }
        else
        {
          // Set the value for the "directoryname" parameter
          // Check if the value exceeds the column size
          if (prgRec.getDirectoryName().length() > 255)
          {
            throw new DaException("INVALID_LENGTH", "directoryname");
          }

          dbPrepStmt.setObject(iparm++, prgRec.getDirectoryName(),
            Types.VARCHAR);
        }
      }

      if (prgRec.changedFlags[1])
      {
        if (prgRec.getFileName() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE", "filename");
        }
        else
        {
          // Set the value for the "filename" parameter
          // Check if the value exceeds the column size
          if (prgRec.getFileName().length() > 255)
          {
            throw new DaException("INVALID_LENGTH", "filename");
          }

          dbPrepStmt.setObject(iparm++, prgRec.getFileName(),
            Types.VARCHAR);
        }
      }

      if (prgRec.changedFlags[2])
      {

          // nicon is always bound with setLong, with no null or length check.
          dbPrepStmt.setLong(iparm++, prgRec.getIconIndex());
      }

      // Execute the prepared positioned update statement
      dbPrepStmt.executeUpdate();

      // Close the statement
      dbPrepStmt.close();
    }

    catch (SQLException ex)
    {
      throw new DaException
        ("ERROR_IN_METHOD", "updateFetched() ", ex);
    }
    finally
    {
      setBusy(false);
    }

    // Set state on the row
    prgRec.setModified(false);

    // Fire event
    eventSender.fireUpdateFetched();
  }

}
