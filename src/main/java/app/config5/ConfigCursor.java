/*
 * Reads and edits rows of the PRGNAME table (name prefixed by ProgramConfig.getTablePrefix())
 * through a JDBC result set, loading each row as a ProgramConfig. open or select prepares
 * buildSelectSql() plus a caller clause and runs it. deleteFetched and updateFetched then change
 * the last fetched row in place with WHERE CURRENT OF the result set's cursor name. When the
 * cursor is remote and not local, each public operation is forwarded through invokeRemote under
 * its signature string, and invokeMethod on the receiving side maps that string back. Every local
 * path clears the busy flag in a finally block, and events fire only after success.
 */
package app.config5;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ConfigCursor extends BaseCursor {
  public ConfigCursor() {
    super();
  }

  public ConfigCursor(DbConnection connection) {
    super(connection);
  }

  // Routes calls that were forwarded by their method signature
  public void invokeMethod(String methodName, Object[] args) throws Exception {
    // Dispatch keys are full signatures including the parentheses, matching the strings passed to
    // invokeRemote; any other name falls through to the base class.
    if (methodName.equals("deleteFetched()")) {
      deleteFetched();
    } else if (methodName.equals("updateFetched()")) {
      updateFetched();
    } else {
      super.invokeMethod(methodName, args);
    }
  }

  /**
   * Lets classes in this package reach the inherited event sender under the name getDataSet.
   */
  ItemEventSender getDataSet() {
    return eventSender;
  }

  /**
   * The cast relies on createRecord returning a ProgramConfig; an override returning another Row
   * type would fail here with a ClassCastException.
   */
  protected final Row newRow() {
    Row ret = createRecord();
    ((ProgramConfig)ret).setConnection(getOwnConnection());
    return ret;
  }

  protected void setBusy(boolean b) {
    super.setBusy(b);
  }

  /**
   * DELETE FROM <table-prefix>PRGNAME
      WHERE CURRENT OF <resultset-cursor>
   * @throws DaException
   */
  public void deleteFetched() throws DaException {
    // When forwarded, nothing runs locally and no delete event is fired on this side.
    if (!this.isLocal() && isRemote()) {
      invokeRemote("deleteFetched()",null);
      return;
    }
    try {

      if (!isOpen())
        throw new DaException("CURSOR_NOT_OPEN");

      if (!isRowFetched())
        throw new DaException("ROW_NOT_FETCHED");

    // Deletes the row the open result set is positioned on, in the same table buildSelectSql
    // reads, so open or select must have set resultSet first.
    PreparedStatement pstmt = getConnection()
        .getJdbcConnection()
            .prepareStatement("DELETE FROM "+ProgramConfig.getTablePrefix()+"\"PRGNAME\" WHERE CURRENT OF "+this.resultSet.getCursorName());
    try {
      pstmt.executeUpdate();
    } finally {
      pstmt.close();
    }
      } catch (SQLException e) {
        // An SQL failure leaves the row marked as fetched and fires no event; only the busy flag
        // is reset.
        throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
      } finally {
        // Runs on every path, including the CURSOR_NOT_OPEN and ROW_NOT_FETCHED throws.
        this.setBusy(false);
      }
      // After a delete, a further deleteFetched or updateFetched throws ROW_NOT_FETCHED until
      // another row is fetched.
      setRowFetched(false);
      getCurrentRecord().setModified(false);

      eventSender.fireDeleteFetched();
  }

  public ProgramConfig getCurrentRecord() {
    return (ProgramConfig)currentRow;
  }

  protected void notifyChange(String propName, Object oldVal, Object newVal) {
    super.notifyChange(propName,oldVal,newVal);
  }

  /**
   * Resolution order is own connection, then the ProgramConfig default, then DbConnection's
   * default; for example, with no own connection but a ProgramConfig default set, that default is
   * used and DbConnection is never consulted.
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null) {
      return getOwnConnection();
    } else if (ProgramConfig.getDefaultConnection() != null) {
      return ProgramConfig.getDefaultConnection();
    } else {
      return DbConnection.getDefault();
    }
  }

  /**
   * Columns come back in the order CONFIGNAME, EXTENSION, DIRECTORYNAME, FILENAME, NICON; the text
   * ends with a space after the alias T1, so a clause such as a WHERE or ORDER BY can be appended
   * directly.
   */
  public static String buildSelectSql() {
    StringBuffer buff = new StringBuffer();
    buff.append("SELECT T1.\"CONFIGNAME\",");

    buff.append("                    T1.\"EXTENSION\",");

    buff.append("                    T1.\"DIRECTORYNAME\",");

    buff.append("                    T1.\"FILENAME\",");

    buff.append("                    T1.\"NICON\"");

    buff.append("         FROM ");
    buff.append(ProgramConfig.getTablePrefix());
    buff.append("\"PRGNAME\" T1 ");

    return buff.toString();
  }

  protected Row createRecord() {
    return new ProgramConfig();
  }

  public void open(String optionalSqlClause) throws DaException {
    if (!this.isLocal() && isRemote()) {
      invokeRemote("open(String)",new Object[]{optionalSqlClause});
      return;
    }
    try {
      if (this.getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      } else {
        // Reopening closes the earlier cursor first, so open can be called repeatedly on one
        // instance.
        if (this.isOpen()) closeCursor();
        // A null clause selects every row with the bare base query.
        if (optionalSqlClause == null) optionalSqlClause = "";
        
        this.statement = this.getConnection().getJdbcConnection().prepareStatement(buildSelectSql()+optionalSqlClause);
        // Runs after prepare and before execute, so it can bind any placeholders the caller's
        // clause contains.
        bindParameters();
        this.resultSet = statement.executeQuery();
        this.rowReader = new ProgramConfigLoader();
        // Set only after the query succeeded; on SQLException the cursor stays closed and
        // OPEN_FAILED is thrown.
        this.setOpen(true);
      }
    } catch (SQLException e) {
      throw new DaException("OPEN_FAILED", e);

    } finally {
      this.setBusy(false);
    }

    eventSender.fireOpened("open(String)");

  }

  public  void select(String optionalSqlClause) throws DaException {
    if (!this.isLocal() && isRemote()) {
      invokeRemote("select(String)",new Object[]{optionalSqlClause});
      return;
    }
    try {
      if (this.getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      } else {
        // Same preparation as open, but it ends in fetchRows rather than setOpen.
        if (this.isOpen()) closeCursor();
        if (optionalSqlClause == null) optionalSqlClause = "";
        
        this.statement = this.getConnection().getJdbcConnection().prepareStatement(buildSelectSql()+optionalSqlClause);
        bindParameters();
        this.resultSet = statement.executeQuery();
        this.rowReader = new ProgramConfigLoader();
        // Unlike open, this fetches the first row immediately and never calls setOpen
        // itself.
        this.fetchRows();
      }
    } catch (SQLException e) {
      throw new DaException("SELECT_FAILED", e);
    } finally {
      // finishSelect runs in finally, so it follows both a successful fetch and a failed query.
      this.finishSelect();
      this.setBusy(false);
    }

    this.eventSender.fireSelected("select(String)");

  }

  /**
   * The current row must already hold a ProgramConfig, because the connection is also pushed into
   * it.
   */
  public void setConnection(DbConnection connection) {
    super.setConnection(connection);
    ((ProgramConfig)currentRow).setConnection(connection);
  }

  public void updateFetched() throws DaException {
    if (!this.isLocal() && isRemote()) {
      invokeRemote("updateFetched()",null);
      return;
    }
    // This local variable shadows the currentRow field for the rest of the method.
    ProgramConfig currentRow = getCurrentRecord();
    try {

      if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");

      if (!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");

      // An update needs at least one edit since the last fetch or update, or it throws
      // NO_CHANGES_MADE.
      if (!currentRow.isModified()) throw new DaException("NO_CHANGES_MADE");

      // The quote string is stored in a static field of UpdateSqlBuilder, so it stays in effect
      // for later SQL built by any caller.
      if (getConnection().quoteIdentifiers) UpdateSqlBuilder.quote = getConnection().quoteString;

      // Only columns whose flags are set appear in the SET list: key flags from getDataId(), data
      // flags from the record. The cursor name is appended straight after the builder's output.
      PreparedStatement pstmt = getConnection().getJdbcConnection()
        .prepareStatement(ProgramConfig.updateBuilder.buildPositionedUpdateSql(ProgramConfig.getTablePrefix(),currentRow.getDataId().changedFlags,currentRow.changedFlags)+this.resultSet.getCursorName());


      // Parameter indexes count only changed columns, key columns before data columns; for
      // example, if only extension and filename changed, extension binds to 1 and filename to 2.
      int dbIdx=1;
      if (currentRow.getDataId().changedFlags[0]) {
        // configname may not be null and holds at most 20 characters, bound as CHAR.
        if (currentRow.getConfigName() == null) throw new DaException("COLUMN_NOT_NULLABLE", "configname");
        if (currentRow.getConfigName().length() > 20) throw new DaException("INVALID_LENGTH", "configname");
        pstmt.setObject(dbIdx++,currentRow.getConfigName(), java.sql.Types.CHAR);
      }

      // extension may not be null and holds at most 10 characters.
      if (currentRow.getDataId().changedFlags[1]) {
        if (currentRow.getExtension() == null) throw new DaException("COLUMN_NOT_NULLABLE", "extension");
        if (currentRow.getExtension().length() > 10) throw new DaException("INVALID_LENGTH", "extension");
        pstmt.setObject(dbIdx++,currentRow.getExtension(), java.sql.Types.CHAR);
      }

      // directoryname is the one text column here that accepts null, bound as an SQL NULL of type
      // VARCHAR.
      if (currentRow.changedFlags[0]) {
        if (currentRow.getDirectoryName() == null) {
          pstmt.setNull(dbIdx++, java.sql.Types.VARCHAR);
        } else  {
          if (currentRow.getDirectoryName().length() > 255) throw new DaException("INVALID_LENGTH", "directoryname");
          pstmt.setObject(dbIdx++,currentRow.getDirectoryName(), java.sql.Types.VARCHAR);
        }
      }

      if (currentRow.changedFlags[1]) {
        if (currentRow.getFileName() == null) throw new DaException("COLUMN_NOT_NULLABLE", "filename");
        if (currentRow.getFileName().length() > 255) throw new DaException("INVALID_LENGTH", "filename");
        pstmt.setObject(dbIdx++,currentRow.getFileName(), java.sql.Types.VARCHAR);
      }

      // nicon has no null or range check and is bound with setLong.
      if (currentRow.changedFlags[2]) {
        pstmt.setLong(dbIdx++,currentRow.getNicon());
      }

      // Every validation throw comes before this call, so a rejected value writes nothing.
      pstmt.executeUpdate();
      pstmt.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
    } finally {
      this.setBusy(false);
    }
    // Cleared only after a successful update; after a failure the record stays modified and can be
    // retried.
    currentRow.setModified(false);

    eventSender.fireUpdateFetched();
  }

}
