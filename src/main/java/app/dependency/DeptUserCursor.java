package app.dependency;

import app.db.BaseCursor;
import app.db.DaException;
import db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Cursor over the TUSNBER table that yields DeptUser rows; when the call is not local and is
 * remote, each operation is forwarded by name instead of running here.
 */
public class DeptUserCursor extends BaseCursor {

  // -- construction ---------------------------------------------------
  public DeptUserCursor() {
  }

  public DeptUserCursor(DbConnection session) {
    super(session);
  }

  protected Row newRow() {
    return new DeptUser();
  }

  /** Return a new row with this cursor's connection already attached. */
  protected final Row newRowForUpdate() {
    // The cast holds only while newRow returns a DeptUser; a subclass overriding newRow must keep
    // that.
    DeptUser r = (DeptUser) newRow();
    r.setOwnSession(getOwnConnection());
    return r;
  }

  /**
   * Connection lookup order: the cursor's own connection, then the DeptUser shared session, then
   * the process default.
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null) {
      return getOwnConnection();
    } else if (DeptUser.getSharedSession() != null) {
      return DeptUser.getSharedSession();
    } else {
      return DbConnection.getDefaultConnection();
    }
  }

  public void setConnection(DbConnection session) {
    super.setConnection(session);
    ((DeptUser) row).setOwnSession(session);
  }

  public DeptUser getRow() {
    return (DeptUser) row;
  }

  ItemEventSender getEventLog() {
    return eventLog;
  }

  protected void fireEvent(String name, Object arg1, Object arg2) {
    super.fireEvent(name, arg1, arg2);
  }

  protected void releaseStatement(boolean reuse) {
    super.releaseStatement(reuse);
  }

  // -- query ----------------------------------------------------------
  public static String buildSelectSql() {
    // Column order here is the order DeptUserLoader reads by index: 1 is DEPCOD, 2 is USERCOD.
    return "SELECT T1.\"DEPCOD\",                    T1.\"USERCOD\"         FROM " +
           DeptUser.getSchemaPrefix() +
           "\"TUSNBER\" T1 ";
  }

  public void open(String whereClause) throws DaException {
    if (isLocalCall() || !isRemoteCall()) {
      try {
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        // Reopening closes the previous result set first so one cursor never holds two open
        // statements.
        if (isOpen()) {
          closeExisting();
        }
        // A null where clause selects the whole table; any non-empty clause is appended as is, so
        // it must begin with its own leading keyword such as WHERE.
        String where = (whereClause == null) ? "" : whereClause;
        statement = getConnection().getSqlConnection().
            prepareStatement(buildSelectSql() + where);
        bindParameters();
        resultSet = statement.executeQuery();
        loader = new DeptUserLoader();
        setOpen(true);
      } catch (SQLException e) {
        throw new DaException("OPEN_FAILED", e);
      } finally {
        releaseStatement(false);
      }
      eventLog.fireOpened("open(String)");
    } else {
      forwardCall("open(String)", new Object[] {whereClause});
      return;
    }
  }

  public void select(String whereClause) throws DaException {
    if (isLocalCall() || !isRemoteCall()) {
      try {
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        if (isOpen()) {
          closeExisting();
        }
        String where = (whereClause == null) ? "" : whereClause;
        statement = getConnection().getSqlConnection().
            prepareStatement(buildSelectSql() + where);
        bindParameters();
        resultSet = statement.executeQuery();
        loader = new DeptUserLoader();
        // Unlike open, this marks the cursor selected rather than open, and cleanupSelect runs in
        // finally even when the query fails.
        markSelected();
      } catch (SQLException e) {
        throw new DaException("SELECT_FAILED", e);
      } finally {
        cleanupSelect();
        releaseStatement(false);
      }
      eventLog.fireSelected("select(String)");
    } else {
      forwardCall("select(String)", new Object[] {whereClause});
      return;
    }
  }

  // -- positioned operations -------------------------------------------------------
  public void updateFetched() throws DaException {
    if (isLocalCall() || !isRemoteCall()) {
      DeptUser row = getRow();
      PreparedStatement ps = null;
      try {
        if (!isOpen()) {
          throw new DaException("CURSOR_NOT_OPEN");
        } else if (!isRowFetched()) {
          throw new DaException("ROW_NOT_FETCHED");
        } else if (!row.hasChanges()) {
          throw new DaException("NO_CHANGES_MADE");
        }
        DbConnection conn = getConnection();
        // Sets a static quote string on UpdateSqlBuilder, which affects every later builder call
        // in the process, not just this one.
        if (conn.quoteIdentifiers) {
          UpdateSqlBuilder.quote =
              conn.quoteString;
        }
        // The positioned update ends with the cursor name, so the result set must still be on the
        // fetched row when this runs.
        String sql = DeptUser.tableMeta.buildPositionedUpdateSql(DeptUser.getSchemaPrefix(),
                                                                 row.getData().changed,
                                                                 row.changedFlags) +
            resultSet.getCursorName();
        ps = conn.getSqlConnection().
            prepareStatement(sql);
        int si = 1;
        // Parameter order must match the SET column order the builder produced: DEPCOD first when
        // its flag is set, then USERCOD.
        if (row.getData().changed[0]) {
          if (row.getDeptCode() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
          }
          // Width limits mirror the columns: DEPCOD at most 2 characters, USERCOD at most 3;
          // longer values are rejected before reaching the database.
          if (row.getDeptCode().length() > 2) {
            throw new DaException("INVALID_LENGTH", "depcod");
          }
          ps.setObject(si++, row.getDeptCode(), Types.CHAR);
        }
        if (row.changedFlags[0]) {
          if (row.getUserCode() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
          }
          if (row.getUserCode().length() > 3) {
            throw new DaException("INVALID_LENGTH", "usercod");
          }
          ps.setObject(si++, row.getUserCode(), Types.CHAR);
        }
        ps.executeUpdate();
        ps.close();
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
      } finally {
        releaseStatement(false);
      }
      // Change flags are cleared only after a successful update; on an exception they stay set so
      // the update can be retried.
      row.resetChanged(false);
      eventLog.fireUpdateFetched();
    } else {
      forwardCall("updateFetched()", null);
      return;
    }
  }

  public void deleteFetched() throws DaException {
    if (isLocalCall() || !isRemoteCall()) {
      try {
        if (!isOpen()) {
          throw new DaException("CURSOR_NOT_OPEN");
        } else if (!isRowFetched()) {
          throw new DaException("ROW_NOT_FETCHED");
        }
        String sql = "DELETE FROM " + DeptUser.getSchemaPrefix() +
            "\"TUSNBER\" WHERE CURRENT OF " +
            resultSet.getCursorName();
        // Deletes the row under the cursor; afterwards no row counts as fetched, so a second
        // deleteFetched fails with ROW_NOT_FETCHED.
        getConnection().getSqlConnection().prepareStatement(sql).executeUpdate();
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
      } finally {
        releaseStatement(false);
      }
      setRowFetched(false);
      getRow().resetChanged(false);
      eventLog.fireDeleteFetched();
    } else {
      forwardCall("deleteFetched()", null);
      return;
    }
  }

  // -- generic dispatch ---------------------------------------------------
  public void executeNamed(String name, Object[] args) throws Exception {
    // Names must match exactly the strings passed to forwardCall, including the parentheses.
    if (name.equals("updateFetched()")) {
      updateFetched();
    } else if (name.equals("deleteFetched()")) {
      deleteFetched();
    } else {
      super.executeNamed(name, args);
    }
  }
}
