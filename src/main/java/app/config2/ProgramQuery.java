/*
 * A database cursor over the PRGNAME table that produces ProgramConfig rows. open and select both
 * prepare the shared SELECT text plus a caller-supplied clause, bind parameters and run the query.
 * open only leaves the result set ready, while select fetches the rows immediately. deleteFetched
 * and updateFetched then act on the row the cursor currently stands on, through WHERE CURRENT OF
 * the result set's cursor name, so a cursor must be open and a row fetched first. Each public
 * operation hands off to invokeRemote when the cursor is remote rather than local, and otherwise
 * clears the busy flag in a finally block.
 */
package app.config2;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class ProgramQuery extends BaseCursor
{
  public ProgramQuery()
  {
  }

  public ProgramQuery(DbConnection con)
  {
    super(con);
  }

  /**
   * Dispatches the two command strings that deleteFetched and updateFetched pass to invokeRemote;
   * any other name goes to the base class.
   */
  public void invokeMethod(String commandName, Object[] param)
    throws Exception
  {
    if (commandName.equals("deleteFetched()")) {
      deleteFetched();
    }
    else if (commandName.equals("updateFetched()")) {
      updateFetched();
    }
    else super.invokeMethod(commandName, param); 
  }

  ItemEventSender getEventSource() {
    return this.eventSender;
  }

  /**
   * Each new row is built through createRecordInstance and bound to this cursor's own connection,
   * so rows share the cursor's connection when one has been set.
   */
  protected final Row newRow()
  {
    ProgramConfig r = (ProgramConfig)createRecordInstance();
    r.setConnection(getOwnConnection());
    return r;
  }

  protected void setBusy(boolean busy) {
    super.setBusy(busy);
  }

  public void deleteFetched() throws DaException
  {
    // A remote, non-local cursor forwards the call and returns at once, so none of the local state
    // changes or events below happen on this side.
    if ((!this.isLocal()) && (this.isRemote()))
    {
      this.invokeRemote("deleteFetched()", null);
      return;
    }
    try
    {
      if (!this.isOpen())
      {
        throw new DaException("CURSOR_NOT_OPEN");
      }

      if (!this.isRowFetched())
      {
        throw new DaException("ROW_NOT_FETCHED");
      }

      // The positioned delete removes whichever row the open result set stands on; the schema
      // prefix is joined directly to the table name, so a prefix of "APP." yields "APP.PRGNAME".
      PreparedStatement stmt = getConnection()
        .getJdbcConnection()
        .prepareStatement(new StringBuffer().append("DELETE FROM ").append(ProgramConfig.getSchema()).append("PRGNAME WHERE CURRENT OF ").append(this.resultSet.getCursorName())
        .toString());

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
      throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
    }
    finally
    {
      setBusy(false);
    }

    // Reached only when the delete succeeded; clearing the fetched flag blocks a second delete or
    // update on the same position until another row is fetched.
    this.setRowFetched(false);

    getRecord().setModified(false);

    this.eventSender.fireDeleteFetched();
  }

  public ProgramConfig getRecord() {
    return (ProgramConfig)this.currentRow;
  }

  protected void notifyChange(String name, Object source, Object sender)
  {
    super.notifyChange(name, source, sender);
  }

  /**
   * Connection lookup falls back in order: the cursor's own connection, then ProgramConfig's
   * default connection, then the global DbConnection default.
   */
  public DbConnection getConnection()
  {
    if (this.getOwnConnection() != null)
      return this.getOwnConnection();
    if (ProgramConfig.getDefaultConnection() != null)
    {
      return ProgramConfig.getDefaultConnection();
    }

    return DbConnection.getDefault();
  }

  public static String getSelectSql()
  {
    // The text ends with the table alias and a space, so a clause such as "WHERE T1.EXTENSION = ?"
    // can be appended directly.
    return new StringBuffer().append("SELECT T1.CONFIGNAME,                    T1.EXTENSION,                    T1.DIRECTORYNAME,                    T1.FILENAME,                    T1.NICON         FROM ").append(ProgramConfig.getSchema()).append("PRGNAME T1 ")
      .toString();
  }

  protected Row createRecordInstance()
  {
    return new ProgramConfig();
  }

  public void open(String webClause) throws DaException {
    if ((!this.isLocal()) && (this.isRemote()))
    {
      this.invokeRemote("open(String)", new Object[] { webClause });
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Reopening closes any existing cursor first, so only one result set is held at a time.
      if (this.isOpen())
        this.closeCursor();
      String pattern;
      // A null clause becomes empty, which selects every row of the table.
      if (webClause == null) {
        pattern = "";
      } else {
        pattern = webClause;
      }
      // The clause text is appended verbatim, and bindParameters is called only once
      // this.statement holds the new prepared statement.
      this.statement = getConnection().getJdbcConnection().prepareStatement(new StringBuffer().append(getSelectSql()).append(pattern).toString());

      this.bindParameters();

      this.resultSet = this.statement.executeQuery();

      this.rowReader = new ProgramConfigRowMapper();
      // Unlike select, open does not fetch any rows; it only marks the cursor open.
      this.setOpen(true);
    }
    catch (SQLException ex) {
      throw new DaException("OPEN_FAILED", ex);
    }
    finally {
      setBusy(false);
    }

    this.eventSender.fireOpened("open(String)");
  }

  public void select(String webClause) throws DaException
  {
    if ((!this.isLocal()) && (this.isRemote()))
    {
      this.invokeRemote("select(String)", new Object[] { webClause });
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      if (this.isOpen()) {
        this.closeCursor();
      }
      String pattern;
      if (webClause == null) {
        pattern = "";
      } else
        pattern = webClause;
      this.statement = getConnection().getJdbcConnection().prepareStatement(new StringBuffer().append(getSelectSql()).append(pattern).toString());

      this.bindParameters();

      this.resultSet = this.statement.executeQuery();

      this.rowReader = new ProgramConfigRowMapper();
      // select reads the rows right away, and finishSelect runs in the finally block whether or
      // not the query succeeded.
      this.fetchRows();
    }
    catch (SQLException ex) {
      throw new DaException("SELECT_FAILED", ex);
    }
    finally {
      this.finishSelect();
      setBusy(false);
    }

    this.eventSender.fireSelected("select(String)");
  }

  public void setConnection(DbConnection con)
  {
    // The connection is also pushed to the current row, so the record and the cursor share it.
    super.setConnection(con);
    ((ProgramConfig)this.currentRow).setConnection(con);
  }

  public void updateFetched()
    throws DaException
  {
    if ((!this.isLocal()) && (this.isRemote()))
    {
      this.invokeRemote("updateFetched()", null);
      return;
    }
    ProgramConfig r = getRecord();
    try
    {
      if (!this.isOpen())
      {
        throw new DaException("CURSOR_NOT_OPEN");
      }

      if (!this.isRowFetched())
      {
        throw new DaException("ROW_NOT_FETCHED");
      }

      if (!r.isModified())
      {
        throw new DaException("NO_CHANGES_MADE");
      }

      // UpdateSqlBuilder.quote is a static field, so a value set here stays in place for later SQL
      // builds; when quoteIdentifiers is false it is left unchanged.
      if (getConnection().quoteIdentifiers)
      {
        UpdateSqlBuilder.quote = getConnection().quoteString;
      }

      // The positioned UPDATE names only the columns marked in the two flag arrays and ends with
      // the cursor name of the open result set.
      PreparedStatement stmt = getConnection()
        .getJdbcConnection().prepareStatement(
        new StringBuffer().append(ProgramConfig.queryBuilder.buildPositionedUpdateSql(ProgramConfig.getSchema(), r.getDataId().dirtyFlags, r.changedFlags)).append(this.resultSet.getCursorName()).toString());

      // Parameters are bound in a fixed order: configname and extension from dirtyFlags[0] and
      // [1], then directoryname, filename and icon from changedFlags[0], [1] and [2]. For example,
      // if only extension and filename changed, extension gets index 1 and filename index 2.
      int paramIndex = 1;

      if (r.getDataId().dirtyFlags[0])
      {
        // configname is required and at most 20 characters long; a failed check throws before
        // executeUpdate, so nothing is written.
        if (r.getConfigName() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE", "configname");
        }

        if (r.getConfigName().length() > 20)
        {
          throw new DaException("INVALID_LENGTH", "configname");
        }

        stmt.setObject(paramIndex++, r.getConfigName(), Types.CHAR);
      }
      if (r.getDataId().dirtyFlags[1])
      {
        if (r.getExtension() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE", "extension");
        }

        if (r.getExtension().length() > 10)
        {
          throw new DaException("INVALID_LENGTH", "extension");
        }

        stmt.setObject(paramIndex++, r.getExtension(), Types.CHAR);
      }
      if (r.changedFlags[0])
      {
        // directoryname is the only column here that may be stored as NULL; a non-null value is
        // still limited to 255 characters.
        if (r.getDirectoryName() == null)
        {
          stmt.setNull(paramIndex++, Types.VARCHAR);
        }
        else
        {
          if (r.getDirectoryName().length() > 255)
          {
            throw new DaException("INVALID_LENGTH", "directoryname");
          }

          stmt.setObject(paramIndex++, r.getDirectoryName(), Types.VARCHAR);
        }
      }

      if (r.changedFlags[1])
      {
        if (r.getFileName() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE", "filename");
        }

        if (r.getFileName().length() > 255)
        {
          throw new DaException("INVALID_LENGTH", "filename");
        }

        stmt.setObject(paramIndex++, r.getFileName(), Types.VARCHAR);
      }

      if (r.changedFlags[2])
      {
        // icon is bound as a long with no range check.
        stmt.setLong(paramIndex++, r.getIcon());
      }

      stmt.executeUpdate();

      stmt.close();
    }
    catch (SQLException ex)
    {
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);
    }
    finally
    {
      setBusy(false);
    }

    // The modified flag is cleared only after a successful update, so a failed update leaves the
    // record marked as changed.
    r.setModified(false);

    this.eventSender.fireUpdateFetched();
  }
}
