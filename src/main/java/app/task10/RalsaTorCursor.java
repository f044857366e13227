/*
 * Reads, deletes and updates rows of the RALSATOR table through a positioned JDBC cursor. open or
 * select runs a five-column SELECT plus the caller's where text, and deleteFetched and
 * updateFetched then act on the fetched row via the result set's cursor name. Each public
 * operation forwards to invokeRemote when the cursor is remote and not local, and otherwise runs
 * locally. A local run clears the busy flag in a finally block and fires its event only after
 * success.
 */
package app.task10;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class RalsaTorCursor extends BaseCursor {
  public RalsaTorCursor() {
    super();
  }

  public RalsaTorCursor(final DbConnection connection) {
    super(connection);
  }

  /**
   * Dispatches the two no-argument operations by their exact signature strings, such as
   * "deleteFetched()"; any other string goes to the base class.
   */
  public void invokeMethod(final String method, final Object[] params) throws Exception {
    if (method.equals("deleteFetched()")) {
      this.deleteFetched();
    }
    else if (method.equals("updateFetched()")) {
      this.updateFetched();
    }
    else {
      super.invokeMethod(method, params);
    }
  }

  ItemEventSender getListener() {
    return this.eventSender;
  }

  /**
   * Each new row gets this cursor's own connection, which may be null; RalsaTor then presumably
   * resolves its connection itself.
   */
  protected final Row newRow() {
    final RalsaTor row = (RalsaTor)this.instantiateRow();
    row.setConnection(this.getOwnConnection());
    return row;
  }

  protected void setBusy(final boolean busy) {
    super.setBusy(busy);
  }

  public void deleteFetched() throws DaException {
    // The remote path returns right after forwarding, so none of the local state resets or events
    // below happen in this process.
    if (!this.isLocal() && this.isRemote()) {
      this.invokeRemote("deleteFetched()", null);
    }
    else {
      try {
        if (!this.isOpen()) {
          throw new DaException("CURSOR_NOT_OPEN");
        }
        if (!this.isRowFetched()) {
          throw new DaException("ROW_NOT_FETCHED");
        }
        // Deletes through WHERE CURRENT OF, so it removes the row the open result set is
        // positioned on, not a row matched by key.
        final java.sql.PreparedStatement stmt = this.getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + RalsaTor.getSchemaPrefix() + "RALSATOR WHERE CURRENT OF " + this.resultSet.getCursorName());
        try {
          stmt.executeUpdate();
        }
        finally {
          stmt.close();
        }
      }
      catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
      }
      finally {
        this.setBusy(false);
      }
      // Reached only when no exception was thrown; a failed delete leaves the fetched flag and the
      // row's modified flag as they were.
      this.setRowFetched(false);
      this.getCurrentRow().setModified(false);
      this.eventSender.fireDeleteFetched();
    }
  }

  public RalsaTor getCurrentRow() {
    return (RalsaTor)this.currentRow;
  }

  protected void notifyChange(final String method, final Object oldValue, final Object newValue) {
    super.notifyChange(method, oldValue, newValue);
  }

  /**
   * Falls back in three steps: the cursor's own connection, then RalsaTor's default field, then
   * the global DbConnection default.
   */
  public DbConnection getConnection() {
    if (this.getOwnConnection() != null) {
      return this.getOwnConnection();
    }
    if (RalsaTor.getDefaultConnectionField() != null) {
      return RalsaTor.getDefaultConnectionField();
    }
    return DbConnection.getDefault();
  }

  /**
   * The where text is appended right after "T1 ", so it must carry its own keyword; for example
   * "WHERE T1.ETAT = 'A'" gives a filtered query, and a null where reads the whole table.
   */
  public static String buildSelectSql() {
    return "SELECT T1.NAME,                    T1.FIRSTNAME,                    T1.TYP,                    T1.TASKKEY,                    T1.ETAT         FROM " + RalsaTor.getSchemaPrefix() + "RALSATOR T1 ";
  }

  protected Row instantiateRow() {
    return (Row)new RalsaTor();
  }

  public void open(final String where) throws DaException {
    if (!this.isLocal() && this.isRemote()) {
      this.invokeRemote("open(String)", new Object[] { where });
    }
    else {
      try {
        if (this.getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        // Reopening closes the previous statement and result set first, so one cursor holds only
        // one query at a time.
        if (this.isOpen()) {
          this.closeCursor();
        }
        final String whereString = (where == null) ? "" : where;
        this.statement = this.getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + whereString);
        this.bindParameters();
        this.resultSet = this.statement.executeQuery();
        this.rowReader = new RalsaTorRowLoader();
        this.setOpen(true);
      }
      catch (SQLException e) {
        throw new DaException("OPEN_FAILED", e);
      }
      finally {
        this.setBusy(false);
      }
      this.eventSender.fireOpened("open(String)");
    }
  }

  /**
   * Like open, but fetchRows reads the results right away, and finishSelect runs even when the
   * query fails.
   */
  public void select(final String where) throws DaException {
    if (!this.isLocal() && this.isRemote()) {
      this.invokeRemote("select(String)", new Object[] { where });
    }
    else {
      try {
        if (this.getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        if (this.isOpen()) {
          this.closeCursor();
        }
        final String whereString = (where == null) ? "" : where;
        this.statement = this.getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + whereString);
        this.bindParameters();
        this.resultSet = this.statement.executeQuery();
        this.rowReader = new RalsaTorRowLoader();
        this.fetchRows();
      }
      catch (SQLException e) {
        throw new DaException("SELECT_FAILED", e);
      }
      finally {
        this.finishSelect();
        this.setBusy(false);
      }
      this.eventSender.fireSelected("select(String)");
    }
  }

  public void setConnection(final DbConnection connection) {
    super.setConnection(connection);
    ((RalsaTor)this.currentRow).setConnection(connection);
  }

  /**
   * Validates and binds only the changed columns, then updates the current row by cursor name.
   */
  public void updateFetched() throws DaException {
    if (!this.isLocal() && this.isRemote()) {
      this.invokeRemote("updateFetched()", null);
    }
    else {
      RalsaTor row = this.getCurrentRow();
      try {
        if (!this.isOpen()) {
          throw new DaException("CURSOR_NOT_OPEN");
        }
        if (!this.isRowFetched()) {
          throw new DaException("ROW_NOT_FETCHED");
        }
        // An unchanged row is rejected rather than sending an empty update.
        if (!row.isModified()) {
          throw new DaException("NO_CHANGES_MADE");
        }
        // Sets the static quote string on UpdateSqlBuilder, shared by every caller; when
        // quoteIdentifiers is false, the value from earlier calls is left as it was.
        if (this.getConnection().quoteIdentifiers) {
          UpdateSqlBuilder.quote = this.getConnection().quoteString;
        }
        final PreparedStatement stmt = this.getConnection().getJdbcConnection().prepareStatement(RalsaTor.tableInfo.buildPositionedUpdateSql(RalsaTor.getSchemaPrefix(), row.getData().dirty, row.changed) + this.resultSet.getCursorName());
        // Placeholders are numbered in the order name, firstname, taskkey, typ, etat, skipping
        // clean columns. If only name and etat changed, name binds to 1 and etat to 2.
        int idx = 1;
        // Each check runs before its bind, so a null or too-long value stops the update before
        // executeUpdate. The limits are 40, 30 and 10 characters for name, firstname and taskkey.
        if (row.getData().dirty[0]) {
          if (row.getName() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "name");
          }
          if (row.getName().length() > 40) {
            throw new DaException("INVALID_LENGTH", "name");
          }
          stmt.setObject(idx++, row.getName(), Types.VARCHAR);
        }
        if (row.getData().dirty[1]) {
          if (row.getFirstname() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
          }
          if (row.getFirstname().length() > 30) {
            throw new DaException("INVALID_LENGTH", "firstname");
          }
          stmt.setObject(idx++, row.getFirstname(), Types.VARCHAR);
        }
        if (row.getData().dirty[2]) {
          if (row.getTaskkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
          }
          if (row.getTaskkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "taskkey");
          }
          stmt.setObject(idx++, row.getTaskkey(), Types.CHAR);
        }
        // typ and etat are tracked in the row's changed array rather than in dirty, and each
        // allows exactly one character.
        if (row.changed[0]) {
          if (row.getType() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "typ");
          }
          if (row.getType().length() > 1) {
            throw new DaException("INVALID_LENGTH", "typ");
          }
          stmt.setObject(idx++, row.getType(), Types.CHAR);
        }
        if (row.changed[1]) {
          if (row.getState() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "etat");
          }
          if (row.getState().length() > 1) {
            throw new DaException("INVALID_LENGTH", "etat");
          }
          stmt.setObject(idx++, row.getState(), Types.CHAR);
        }
        // Positioned update on the cursor's current row; the count of affected rows is not
        // checked.
        stmt.executeUpdate();
        stmt.close();
      }
      catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
      }
      finally {
        this.setBusy(false);
      }
      // Clears the modified flag only after a successful update, so a failed update can be retried
      // with the same changes.
      row.setModified(false);
      this.eventSender.fireUpdateFetched();
    }
  }
}
