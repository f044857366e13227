/*
 * Runs SELECTs over TUSNBER and walks the results as DeptUser rows, so each fetched row can be
 * edited and written back in place. open and select both prepare the fixed column list followed by
 * a caller-supplied tail, bind parameters through the base class, execute, and install a
 * DeptUserLoader to copy columns into rows. open leaves the cursor open, while select fetches rows
 * and then finishes. updateFetched and deleteFetched act on the current fetched row through
 * positioned statements named after the JDBC cursor, and invokeMethod maps their remote names back
 * onto them.
 */
package app.dependency;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class DeptUserCursor extends BaseCursor {

  // -- construction ---------------------------------------------------
  public DeptUserCursor() {
  }

  public DeptUserCursor(DbConnection session) {
    super(session);
  }

  protected Row createRow() {
    return new DeptUser();
  }

  /** Return a new currentRow with this cursor's connection already attached. */
  protected final Row newRow() {
    // The cast holds only while createRow returns a DeptUser; a subclass overriding createRow must
    // keep that.
    DeptUser r = (DeptUser) createRow();
    r.setConnection(getOwnConnection());
    return r;
  }

  /**
   * Same order as DeptUser.getConnection, and it shares that class's static session.
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null) {
      return getOwnConnection();
    } else if (DeptUser.getSharedSession() != null) {
      return DeptUser.getSharedSession();
    } else {
      return DbConnection.getDefault();
    }
  }

  /**
   * Passes the session on to the current row as well, so row-level calls use the cursor's
   * connection.
   */
  public void setConnection(DbConnection session) {
    super.setConnection(session);
    ((DeptUser) currentRow).setConnection(session);
  }

  public DeptUser getRow() {
    return (DeptUser) currentRow;
  }

  ItemEventSender getEventLog() {
    return eventSender;
  }

  protected void notifyChange(String name, Object oldValue, Object newValue) {
    super.notifyChange(name, oldValue, newValue);
  }

  protected void setBusy(boolean reuse) {
    super.setBusy(reuse);
  }

  // -- query ----------------------------------------------------------
  public static String buildSelectSql() {
    // DEPCOD comes first and USERCOD second, matching the column indexes DeptUserLoader reads; the
    // alias T1 can be used in the caller's clause.
    return "SELECT T1.\"DEPCOD\",                    T1.\"USERCOD\"         FROM " +
           DeptUser.getSchemaPrefix() +
           "\"TUSNBER\" T1 ";
  }

  public void open(String whereClause) throws DaException {
    if (isLocal() || !isRemote()) {
      try {
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        // An already open cursor is closed before a new statement replaces it.
        if (isOpen()) {
          closeCursor();
        }
        // The clause is appended right after the table alias, so it must carry its own WHERE
        // keyword: passing WHERE T1.DEPCOD = ? gives a filtered query, while null selects the
        // whole table.
        String where = (whereClause == null) ? "" : whereClause;
        statement = getConnection().getJdbcConnection().
            prepareStatement(buildSelectSql() + where);
        bindParameters();
        resultSet = statement.executeQuery();
        rowReader = new DeptUserLoader();
        // Marked open only after the query succeeds; a failure raises OPEN_FAILED and leaves the
        // cursor not marked open.
        setOpen(true);
      } catch (SQLException e) {
        throw new DaException("OPEN_FAILED", e);
      } finally {
        setBusy(false);
      }
      eventSender.fireOpened("open(String)");
    } else {
      invokeRemote("open(String)", new Object[] {whereClause});
      return;
    }
  }

  public void select(String whereClause) throws DaException {
    if (isLocal() || !isRemote()) {
      try {
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        if (isOpen()) {
          closeCursor();
        }
        String where = (whereClause == null) ? "" : whereClause;
        statement = getConnection().getJdbcConnection().
            prepareStatement(buildSelectSql() + where);
        bindParameters();
        resultSet = statement.executeQuery();
        rowReader = new DeptUserLoader();
        // Unlike open, this marks the cursor selected rather than open, and finishSelect runs in
        // finally even when the query fails.
        fetchRows();
      } catch (SQLException e) {
        throw new DaException("SELECT_FAILED", e);
      } finally {
        finishSelect();
        setBusy(false);
      }
      eventSender.fireSelected("select(String)");
    } else {
      invokeRemote("select(String)", new Object[] {whereClause});
      return;
    }
  }

  // -- positioned operations -------------------------------------------------------
  public void updateFetched() throws DaException {
    if (isLocal() || !isRemote()) {
      DeptUser currentRow = getRow();
      PreparedStatement ps = null;
      try {
        if (!isOpen()) {
          throw new DaException("CURSOR_NOT_OPEN");
        } else if (!isRowFetched()) {
          throw new DaException("ROW_NOT_FETCHED");
        } else if (!currentRow.isModified()) {
          throw new DaException("NO_CHANGES_MADE");
        }
        DbConnection conn = getConnection();
        // A connection that quotes identifiers sets its quote string on UpdateSqlBuilder.quote, a
        // static field shared by every user of that class, not only this table.
        if (conn.quoteIdentifiers) {
          UpdateSqlBuilder.quote =
              conn.quoteString;
        }
        // The positioned update ends with the cursor name, so the result set must still be on the
        // fetched currentRow when this runs.
        String sql = DeptUser.tableMeta.buildPositionedUpdateSql(DeptUser.getSchemaPrefix(),
                                                                 currentRow.getData().changed,
                                                                 currentRow.changedFlags) +
            resultSet.getCursorName();
        ps = conn.getJdbcConnection().
            prepareStatement(sql);
        // Binding follows the flags: the DEPCOD value goes first when the key object flags it,
        // then USERCOD when flagged, so with only the user code edited, USERCOD binds to 1.
        int si = 1;
        if (currentRow.getData().changed[0]) {
          if (currentRow.getDeptCode() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
          }
          if (currentRow.getDeptCode().length() > 2) {
            throw new DaException("INVALID_LENGTH", "depcod");
          }
          ps.setObject(si++, currentRow.getDeptCode(), Types.CHAR);
        }
        if (currentRow.changedFlags[0]) {
          if (currentRow.getUserCode() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
          }
          if (currentRow.getUserCode().length() > 3) {
            throw new DaException("INVALID_LENGTH", "usercod");
          }
          ps.setObject(si++, currentRow.getUserCode(), Types.CHAR);
        }
        ps.executeUpdate();
        ps.close();
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
      } finally {
        setBusy(false);
      }
      // Runs only after the positioned update succeeded, so a failed update keeps the row's edits
      // pending.
      currentRow.setModified(false);
      eventSender.fireUpdateFetched();
    } else {
      invokeRemote("updateFetched()", null);
      return;
    }
  }

  public void deleteFetched() throws DaException {
    if (isLocal() || !isRemote()) {
      try {
        if (!isOpen()) {
          throw new DaException("CURSOR_NOT_OPEN");
        } else if (!isRowFetched()) {
          throw new DaException("ROW_NOT_FETCHED");
        }
        String sql = "DELETE FROM " + DeptUser.getSchemaPrefix() +
            "\"TUSNBER\" WHERE CURRENT OF " +
            resultSet.getCursorName();
        // Deletes the currentRow under the cursor; afterwards no currentRow counts as fetched, so a second
        // deleteFetched fails with ROW_NOT_FETCHED.
        PreparedStatement del = getConnection().getJdbcConnection().prepareStatement(sql);
        try {
          del.executeUpdate();
        } finally {
          del.close();
        }
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
      } finally {
        setBusy(false);
      }
      // The deleted row no longer counts as fetched, and its change marks are cleared even though
      // its values remain in memory.
      setRowFetched(false);
      getRow().setModified(false);
      eventSender.fireDeleteFetched();
    } else {
      invokeRemote("deleteFetched()", null);
      return;
    }
  }

  // -- generic dispatch ---------------------------------------------------
  public void invokeMethod(String name, Object[] args) throws Exception {
    // Names must match exactly the strings passed to invokeRemote, including the parentheses.
    if (name.equals("updateFetched()")) {
      updateFetched();
    } else if (name.equals("deleteFetched()")) {
      deleteFetched();
    } else {
      // Any other name goes to the base class's dispatcher.
      super.invokeMethod(name, args);
    }
  }
}
