/*
 * Runs SELECTs against the ACCESRIGHT table through a JDBC cursor and changes the fetched row in
 * place with positioned DELETE and UPDATE statements. open and select build the same statement
 * from selectPrefix plus a caller's clause and hand rows to AccessRightMapper; deleteFetched and
 * updateFetched then act on the row under the cursor, found by the result set's cursor name. Each
 * public operation forwards itself by name to invokeRemote when the cursor is remote and not
 * local, and invokeMethod dispatches those names back. Each operation clears the busy flag in a
 * finally block and fires its event only after success.
 */
package app.access4;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class AccessRightQuery extends BaseCursor {
  // constructors
  public AccessRightQuery() {
  }
  public AccessRightQuery(DbConnection connection) {
    super(connection);
  }
  // runs a call that was queued by its name
  public void invokeMethod(String methName, Object[] params) throws Exception {
    // These strings must match exactly what deleteFetched and updateFetched pass to invokeRemote;
    // any other name is left to BaseCursor.
    if (methName.equals("deleteFetched()")) // no parameters
      this.deleteFetched();
    else if (methName.equals("updateFetched()")) // no parameters
      this.updateFetched();
    else
      super.invokeMethod(methName, params);
  }
  ItemEventSender getEventSender() {
    return eventSender;
  }
  /**
   * Each new row gets this cursor's own connection, which may be null; the fallback chain of
   * getConnection is not applied here.
   */
  protected final Row newRow() {
    Row dbRow = newRowInstance();
    ((AccessRight)dbRow).setConnection(getOwnConnection());
    return dbRow;
  }
  protected void setBusy(boolean failed) {
    super.setBusy(failed);
  }
  public void deleteFetched() throws DaException {
    // A remote cursor delegates the whole call and returns without touching local state.
    if (!isLocal() && isRemote()) {
      invokeRemote("deleteFetched()", null);
      return;
    }
    try {
      if (!isOpen())
        throw new DaException("CURSOR_NOT_OPEN");
      if (!isRowFetched())
        throw new DaException("ROW_NOT_FETCHED");
      // Positioned delete of the row under the cursor; with a prefix of "S." the SQL reads DELETE
      // FROM S.ACCESRIGHT WHERE CURRENT OF followed by the cursor name.
      PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement(String.valueOf(String.valueOf("DELETE FROM ".concat(String.valueOf(AccessRight.getTablePrefix()))).concat("ACCESRIGHT WHERE CURRENT OF ")).concat(String.valueOf(resultSet.getCursorName())));
      try {
        statement.executeUpdate();
      } finally {
        statement.close();
      }
    } 
    catch (SQLException ex) {
      throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
    } 
    finally {
      setBusy(false);
    }
    // Reached only when the delete succeeded, since every failure above leaves by an exception;
    // the row then counts as no longer fetched and unmodified.
    setRowFetched(false);
    getRow().setModified(false);
    eventSender.fireDeleteFetched();
  }
  public AccessRight getRow() {
    return (AccessRight)currentRow;
  }
  protected void notifyChange(String property, Object oldVal, Object newVal) {
    super.notifyChange(property, oldVal,newVal);
  }
  /**
   * Connection lookup order: this cursor's own, then the static AccessRight default, then the
   * DbConnection default.
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null) return getOwnConnection();
    if (AccessRight.getDefaultConnection() != null) return AccessRight.getDefaultConnection();
    return DbConnection.getDefault();
  }
  /**
   * The column order here fixes the positions AccessRightMapper reads, and the prefix is read on
   * each call. The caller's clause is appended right after the alias T1, so it must bring its own
   * keyword, for example WHERE T1.TYP = 'A'.
   */
  public static String selectPrefix() {
    return String.valueOf(String.valueOf("SELECT T1.ELEMKEY,                    T1.NAME,                    T1.FIRSTNAME,                    T1.TYP,                    T1.COD,                    T1.LASTACC,                    T1.TLASTACC         FROM ".concat(String.valueOf(AccessRight.getTablePrefix()))).concat("ACCESRIGHT T1 "));
  }
  protected Row newRowInstance() {
    return new AccessRight();
  }
  public void open(String whereClause) throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("open(String)",
          new Object[] { (Object)whereClause });
      return;
    }
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      // Reopening closes any previous cursor first, and a null clause becomes empty, so the whole
      // table is selected.
      if (isOpen())
        closeCursor();
      if (whereClause == null)
        whereClause = "";
      statement = getConnection().getJdbcConnection().prepareStatement(String.valueOf(String.valueOf(selectPrefix()).concat(String.valueOf(whereClause))));
      bindParameters();
      resultSet = statement.executeQuery();
      // open only installs the mapper and marks the cursor open; rows are fetched by later calls.
      rowReader = new AccessRightMapper();
      setOpen(true);
    } 
    catch (SQLException ex) {
      throw new DaException("OPEN_FAILED", ex);
    } 
    finally {
      setBusy(false);
    }
    eventSender.fireOpened("open(String)");
  }
  public void select(String whereClause) throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("select(String)",
          new Object[] { (Object)whereClause });
      return;
    }
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      if (isOpen())
        closeCursor();
      if (whereClause == null)
        whereClause = "";
      statement = getConnection().getJdbcConnection().prepareStatement(String.valueOf(String.valueOf(selectPrefix()).concat(String.valueOf(whereClause))));
      bindParameters();
      resultSet = statement.executeQuery();
      rowReader = new AccessRightMapper();
      // Unlike open, select reads the rows here instead of calling setOpen(true).
      fetchRows();
    } 
    catch (SQLException ex) {
      throw new DaException("SELECT_FAILED", ex);
    } 
    finally {
      // finishSelect runs even when the query or the fetch failed.
      finishSelect();
      setBusy(false);
    }
    eventSender.fireSelected("select(String)");
  }
  public void setConnection(DbConnection connection) {
    // The current row gets the new connection too, keeping it in step with the cursor.
    super.setConnection(connection);
    ((AccessRight)currentRow).setConnection(connection);
  }
  public void updateFetched() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("updateFetched()", null);
      return;
    }
    AccessRight row = getRow();
    try {
      if (!isOpen())
        throw new DaException("CURSOR_NOT_OPEN");
      if (!isRowFetched())
        throw new DaException("ROW_NOT_FETCHED");
      // An unmodified row is rejected before any SQL is built.
      if (! row.isModified())
        throw new DaException("NO_CHANGES_MADE");
      // The quote string goes into a static field of UpdateSqlBuilder, so it stays in effect for
      // later builds from any cursor.
      if (getConnection().quoteIdentifiers)
        UpdateSqlBuilder.quote = getConnection().quoteString;
      // Key columns are named through getData().modifiedColumns and the other columns through
      // row.changed; the cursor name is appended to the built text.
      PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement(String.valueOf(String.valueOf(AccessRight.queryBuilder.buildPositionedUpdateSql(AccessRight.getTablePrefix(), row.getData().modifiedColumns, row.changed)).concat(String.valueOf(resultSet.getCursorName()))));
      // Parameters are bound in the same fixed column order the flags use, each set column taking
      // the next index; if only name and cod changed, name binds to 1 and cod to 2.
      int statementIndex = 1;
      if (row.getData().modifiedColumns[0]) {
        // Each changed column is checked before binding: null is refused, and text longer than its
        // limit (elemkey 10, name 40, firstname 30, typ and cod 1) throws INVALID_LENGTH.
        if (row.getElemkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        if (row.getElemkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "elemkey");
        statement.setObject(statementIndex++, row.getElemkey(), Types.CHAR);
      }
      if (row.getData().modifiedColumns[1]) {
        if (row.getName() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "name");
        if (row.getName().length() > 40)
          throw new DaException("INVALID_LENGTH", "name");
        statement.setObject(statementIndex++, row.getName(), Types.VARCHAR);
      }
      if (row.getData().modifiedColumns[2]) {
        if (row.getFirstname() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        if (row.getFirstname().length() > 30)
          throw new DaException("INVALID_LENGTH", "firstname");
        statement.setObject(statementIndex++, row.getFirstname(), Types.VARCHAR);
      }
      if (row.changed[0]) {
        if (row.getTyp() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        if (row.getTyp().length() > 1)
          throw new DaException("INVALID_LENGTH", "typ");
        statement.setObject(statementIndex++, row.getTyp(), Types.CHAR);
      }
      if (row.changed[1]) {
        if (row.getCod() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "cod");
        if (row.getCod().length() > 1)
          throw new DaException("INVALID_LENGTH", "cod");
        statement.setObject(statementIndex++, row.getCod(), Types.CHAR);
      }
      // The date and time columns only get the null check.
      if (row.changed[2]) {
        if (row.getLastacc() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
        statement.setDate(statementIndex++, row.getLastacc());
      }
      if (row.changed[3]) {
        if (row.getTlastacc() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
        statement.setTime(statementIndex++, row.getTlastacc());
      }
      statement.executeUpdate();
      statement.close();
    } 
    catch (SQLException ex) {
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);
    } 
    finally {
      setBusy(false);
    }
    // Flags are cleared only after the update ran without an exception.
    row.setModified(false);
    eventSender.fireUpdateFetched();
  }
}
