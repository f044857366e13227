/*
 * Runs queries against the TUSNBER table, reading DEPCOD and USERCOD into DeptUser rows, and
 * deletes or updates the row the cursor is positioned on. open and select both append the caller's
 * where clause to getBaseQuery, prepare it, call bindParameters and execute. open leaves the
 * result set open for fetching, while select fetches rows at once and then calls finishSelect.
 * deleteFetched and updateFetched build positioned SQL ending in the result set's cursor name, so
 * they need an open cursor with a fetched row. Each public operation either runs locally or is
 * forwarded by name through invokeRemote, and invokeMethod maps those names back to the local
 * methods. Every local path calls setBusy(false) in a finally block and fires its event only after
 * success.
 */
package app.records2;

import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.UpdateSqlBuilder;
import app.db.Row;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * This class is a database cursor
 */
public class CursorQuery
    extends BaseCursor {
  /**
   * Constructs the cursor with no configured connection
   */
  public CursorQuery() {
  }

  /**
   * Constructs the cursor with the specified connection
   * @param conn DbConnection
   */
  public CursorQuery(DbConnection conn) {
    super(conn);
  }

  /**
   * Invoke command
   */
  public void invokeMethod(String command, Object[] arguments) throws Exception {
    // Handles the command names that deleteFetched and updateFetched pass to invokeRemote; the
    // arguments are not used for these two, and any other name goes to the base class.
    if (command.equals("deleteFetched()"))
      this.deleteFetched();
    else if (command.equals("updateFetched()"))
      this.updateFetched();
    else
      super.invokeMethod(command, arguments);

  }

  /**
   * Gives package code the sender that the operations below use to fire their events.
   */
  ItemEventSender getSession() {
    return eventSender;
  }

  protected final Row newRow() {
    // The cast holds because newRowInstance in this class creates a DeptUser; the row shares the
    // cursor's own connection, which is null when the no-argument constructor was used.
    DeptUser row = (DeptUser) newRowInstance();
    row.setConnection(this.getOwnConnection());
    return row;
  }

  protected void setBusy(boolean keepConnection) {
    super.setBusy(keepConnection);
  }

  /**
   * Delete the current row
   * @exception DaException Thrown if the cursor is closed or no row is fetched
   */
  public void deleteFetched() throws DaException {
    // The local branch runs when the cursor is local or not remote; otherwise the call is
    // forwarded under the same method name.
    if (isLocal() || !isRemote()) {
      try {
        if (!isOpen()) {
          throw new DaException("CURSOR_NOT_OPEN");
        }
        if (!isRowFetched()) {
          throw new DaException("ROW_NOT_FETCHED");
        }

        // A positioned delete removes exactly the row the result set currently points at,
        // identified by its JDBC cursor name; the checks above make sure such a row exists.
        PreparedStatement pstmt2 = this.getConnection().getJdbcConnection().
            prepareStatement("DELETE FROM " + DeptUser.getSchemaPrefix() +
                             "TUSNBER WHERE CURRENT OF " +
                             resultSet.getCursorName());
        try {
          pstmt2.executeUpdate();
        }
        finally {
          // Closes the statement even when executeUpdate throws, before the exception is wrapped
          // below.
          pstmt2.close();
        }
      }
      catch (SQLException ex) {
        throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
      }
      finally {
        setBusy(false);
      }
      // This is reached only after a successful delete; clearing the fetched flag makes a second
      // deleteFetched without a new fetch fail with ROW_NOT_FETCHED.
      setRowFetched(false);
      getCurrentRow().setModified(false);

      eventSender.fireDeleteFetched();
    }
    else {
      invokeRemote("deleteFetched()", null);
    }
  }

  public DeptUser getCurrentRow() {
    return (DeptUser) currentRow;
  }

  protected void notifyChange(String action, Object times, Object actionInfo) {
    super.notifyChange(action, times, actionInfo);
  }

  /**
   * Picks the cursor's own connection first, then the connection configured on DeptUser, then the
   * global default.
   */
  public DbConnection getConnection() {
    if (this.getOwnConnection() != null)
      return this.getOwnConnection();
    else if (DeptUser.getConfiguredConnection() != null)
      return DeptUser.getConfiguredConnection();
    return DbConnection.getDefault();
  }

  /**
   * Returns the base SQL query string, prior to open
   */
  public static String getBaseQuery() {

    // The query ends with the alias T1 and a trailing space, so a where clause is appended with no
    // separator, for example "WHERE T1.DEPCOD = ?" gives "... FROM <prefix>TUSNBER T1 WHERE
    // T1.DEPCOD = ?".
    String baseQuery = "SELECT T1.DEPCOD," +
        "                    T1.USERCOD" +
        "         FROM " + DeptUser.getSchemaPrefix() + "TUSNBER T1 ";
    return baseQuery;

  }

  /**
   * Create a new instance of the row object
   * @return DeptUser
   */
  protected Row newRowInstance() {
    return new DeptUser();
  }

  public void open(String queryWhereClause) throws DaException {
    if (isLocal() || !isRemote()) {
      Object[] arguments = new Object[1];
      arguments[0] = queryWhereClause;
      try {
        // Because getConnection falls back to the default, this fails only when no default
        // connection exists either.
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        // Reopening closes the previous cursor first, so the old statement and result set are
        // replaced.
        if (isOpen()) {
          closeCursor();
        }
        // A null clause selects the whole table.
        String whereClause = (queryWhereClause == null) ? "" : queryWhereClause;

        String queryString = getBaseQuery() + whereClause;
        //create the statement and execute
        statement = this.getConnection().getJdbcConnection().
            prepareStatement(queryString);

        // Runs between prepare and execute, so any placeholders in the where clause must match
        // what bindParameters binds.
        bindParameters();

        resultSet = statement.executeQuery();
        rowReader = new DeptUserLoader();

        // Set only after executeQuery succeeds; on an SQLException the cursor stays closed, but
        // the finally block still clears the busy state.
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
    else {
      invokeRemote("open(String)", new Object[] { queryWhereClause });
    }

  }

  public void select(String queryWhereClause) throws DaException {
    if (isLocal() || !isRemote()) {
      Object[] arguments = new Object[1];
      arguments[0] = queryWhereClause;
      try {
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        if (this.isOpen()) {
          closeCursor();
        }
        String whereClause = (queryWhereClause == null) ? "" : queryWhereClause;

        String queryString = getBaseQuery() + whereClause;
        //create the statement and execute
        statement = this.getConnection().getJdbcConnection().
            prepareStatement(queryString);

        bindParameters();

        resultSet = statement.executeQuery();
        rowReader = new DeptUserLoader();
        // Unlike open, rows are fetched right away instead of leaving the result set for later
        // fetching.
        this.fetchRows();

      }
      catch (SQLException e) {
        throw new DaException("SELECT_FAILED", e);
      }
      finally {
        // finishSelect runs even when the query failed, and it runs before the busy state is
        // cleared.
        this.finishSelect();
        setBusy(false);
      }
      eventSender.fireSelected("select(String)");
    }
    else {
      invokeRemote("select(String)", new Object[] { queryWhereClause });
    }

  }

  /**
   * Sets the DbConnection for the query and current row
   * @param conn DbConnection The connection to use
   */
  public void setConnection(DbConnection conn) {
    // The current row is cast to DeptUser and given the same connection, so later row operations
    // use it.
    super.setConnection(conn);
    ( (DeptUser) this.currentRow).setConnection(conn);
  }

  /**
   * Update the current row
   * @exception DaException Thrown if the cursor is closed or no row is fetched
   */
  public void updateFetched() throws DaException {
    if (isLocal() || !isRemote()) {
      // JDBC parameters start at 1 and the index only advances for changed columns, so values are
      // bound in order, key column first. If only usercod changed, it is bound at index 1.
      int argIdx = 1;
      DeptUser row = this.getCurrentRow();
      try {
        if (!isOpen()) {
          throw new DaException("CURSOR_NOT_OPEN");
        }
        if (!isRowFetched()) {
          throw new DaException("ROW_NOT_FETCHED");
        }
        if (!row.isModified()) {
          throw new DaException("NO_CHANGES_MADE");
        }
        // quote is a static field on UpdateSqlBuilder, so the value set here stays in place for
        // later builds.
        if (this.getConnection().quoteIdentifiers)
          UpdateSqlBuilder.quote = this.getConnection().quoteString;
        // The SQL set clause comes from the key's and the row's changed flags, and the cursor name
        // is appended directly to the builder's output.
        PreparedStatement pstmt2 = this.getConnection().getJdbcConnection().
            prepareStatement(DeptUser.statementBuilder.
                             buildPositionedUpdateSql(DeptUser.
            getSchemaPrefix(), row.getKey().changed, row.changed) +
                             resultSet.getCursorName());
        // Key flag 0 stands for depcod, which must be non-null and at most 2 characters, and is
        // bound as CHAR.
        if (row.getKey().changed[0]) {
          if (row.getDepCode() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
          }

          if (row.getDepCode().length() > 2) {
            throw new DaException("INVALID_LENGTH", "depcod");
          }

          pstmt2.setObject(argIdx++, row.getDepCode(), Types.CHAR);
        }
        // Row flag 0 stands for usercod, which must be non-null and at most 3 characters.
        if (row.changed[0]) {
          if (row.getUserCode() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
          }

          if (row.getUserCode().length() > 3) {
            throw new DaException("INVALID_LENGTH", "usercod");
          }

          pstmt2.setObject(argIdx++, row.getUserCode(), Types.CHAR);
        }

        pstmt2.executeUpdate();
        pstmt2.close();

      }
      catch (SQLException ex) {
        throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);
      }
      finally {
        setBusy(false);
      }
      // The modified flag is cleared only after a successful update, so a failed update leaves the
      // changes pending.
      row.setModified(false);
      eventSender.fireUpdateFetched();
    }
    else {
      invokeRemote("updateFetched()", null);
    }
  }
}
