/*
 * Runs a cursor over the "tusnber" table's depcod and usercod columns and reads rows into
 * DeptUserRecord objects through DeptUserMapper. It deletes or updates the fetched row with
 * positioned SQL that names the JDBC cursor. open or select must run first, and deleteFetched and
 * updateFetched then require an open cursor and a fetched row. Each operation first forwards
 * itself by signature string when the cursor is remote, and it always clears the busy state in a
 * finally block.
 */
package app.deptuser2;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class UpdatableCursor extends BaseCursor

{
  public UpdatableCursor() {}

  public UpdatableCursor(DbConnection connection) {
    super(connection);
  }

  public void invokeMethod(String methodName, Object[] parameters) throws Exception {
    // These keys match the signature strings that deleteFetched and updateFetched pass to
    // invokeRemote.
    if (methodName.equals("deleteFetched()")) deleteFetched();
    else if (methodName.equals("updateFetched()")) updateFetched();

    else super.invokeMethod(methodName, parameters);
  }

  ItemEventSender getDataSource() { return eventSender; }

  protected final Row newRow() {
    Row rs = createRowSet();
    ((DeptUserRecord)rs).setConnection(getOwnConnection());
    return rs;
  }

  protected void setBusy(boolean flag) {
    super.setBusy(flag);
  }

  public void deleteFetched() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("deleteFetched()", null);
      return;
    }

    try {
      if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
      if (!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
      // WHERE CURRENT OF targets the row under the result set's cursor, so the result set must
      // still be positioned on the fetched row.
      PreparedStatement statement =
        getConnection().getJdbcConnection().prepareStatement
        ("DELETE FROM " +
           DeptUserRecord.getSchemaPrefix() + "\"tusnber\" WHERE CURRENT OF " + resultSet.getCursorName());
      try { statement.executeUpdate(); }
      finally { statement.close(); }
    }
    catch (SQLException e) {throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);}
    finally { setBusy(false); }

    // These steps are reached only after a successful delete. The row then counts as no longer
    // fetched and its record loses its modified state, so another fetch is needed before the next
    // update or delete.
    setRowFetched(false);
    getRowSet().setModified(false);
    eventSender.fireDeleteFetched();
  }

  public DeptUserRecord getRowSet() { return (DeptUserRecord)currentRow; }

protected void notifyChange(String pName, Object oldV, Object newV) {
    super.notifyChange(pName,oldV,newV);
  }

    public DbConnection getConnection() {
    if (getOwnConnection()!=null) return getOwnConnection();
    else if (DeptUserRecord.getDefaultConnection() != null)
      return DeptUserRecord.getDefaultConnection();
    // else fall back to the global connection
    else return DbConnection.getDefault();
  }

    public static String buildSelectSql() {
        // The statement ends with the alias and a space, so a caller's clause such as "WHERE
        // T1.\"depcod\" = ?" can be appended directly. A null clause selects every row.
        return "SELECT T1.\"depcod\",                    T1.\"usercod\"         FROM " + DeptUserRecord.getSchemaPrefix() + "\"tusnber\" T1 ";
    }

    protected Row createRowSet() { return new DeptUserRecord(); }

  public void open(String whereClause) throws DaException {

    if (!isLocal() && isRemote()) {
      Object [] parameters = new Object[1]; parameters[0] = whereClause;
      invokeRemote("open(String)", parameters);
      return;
    }

    try {
      if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
      // An already open cursor is closed before its statement and result set are replaced.
      if (isOpen())
              closeCursor();

      if (whereClause == null) whereClause = "";
      statement = getConnection().getJdbcConnection().prepareStatement
        (buildSelectSql()+whereClause);
      // Parameters are bound after preparing and before executing, so placeholders in the where
      // clause get their values.
      bindParameters();
      resultSet = statement.executeQuery();
      rowReader = new DeptUserMapper();
      // open only marks the cursor open for fetching, whereas select calls fetchRows and then
      // finishSelect instead.
      setOpen(true);

    }
    catch (SQLException e) {
      throw new DaException("OPEN_FAILED", e);
    }
    finally {
      setBusy(false);
     }

    eventSender.fireOpened("open(String)");
  }

  public void select(String whereClause) throws DaException {

    if (!isLocal() && isRemote()) {
      Object [] parameters = new Object[1]; parameters[0] = whereClause;
      invokeRemote("select(String)", parameters);
      return;
    }

    try {
      if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
      if (isOpen())
              closeCursor();

      if (whereClause == null) whereClause = "";
      statement = getConnection().getJdbcConnection().prepareStatement
        (buildSelectSql()+whereClause);
      bindParameters();
      resultSet = statement.executeQuery();
      rowReader = new DeptUserMapper();
      fetchRows();
    }
    catch (SQLException e) {
      throw new DaException("SELECT_FAILED", e);
    }
    finally {
      finishSelect();
      setBusy(false);
    }

    eventSender.fireSelected("select(String)");

  }

  public void updateFetched() throws DaException
  {
    if (!isLocal() && isRemote()) {
      invokeRemote("updateFetched()", null);
      return;
    }

    DeptUserRecord rs = getRowSet();
    try {
      if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
      if (!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
      if (!rs.isModified()) throw new DaException("NO_CHANGES_MADE");

      // UpdateSqlBuilder.quote is static, so the quote string stays set for any later SQL it
      // builds.
      if (getConnection().quoteIdentifiers) {
        // set the quote string before building the update SQL
        UpdateSqlBuilder.quote = getConnection().quoteString;
      }

      String sql =
        DeptUserRecord.tableMeta.buildPositionedUpdateSql(DeptUserRecord.getSchemaPrefix(), rs.getDataId().changed, rs.changedFlags) + resultSet.getCursorName();

      PreparedStatement statement =
        getConnection().getJdbcConnection().prepareStatement(sql);

      int idx = 1;
      // Indexes start at 1 in column order, depcod before usercod. If only usercod changed, it
      // takes index 1.
      if (rs.getDataId().changed[0]) {

        if (rs.getDepCod()==null)
          throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      // depcod may hold at most 2 characters and usercod at most 3. A null or longer value throws
      // before the update runs.
      if (rs.getDepCod().length() > 2)
              throw new DaException("INVALID_LENGTH","depcod");
        statement.setObject(idx++, rs.getDepCod(),
                            Types.CHAR);
      }
      if (rs.changedFlags[0] == true) {
        if (rs.getUserCod() == null) throw new
          DaException("COLUMN_NOT_NULLABLE", "usercod");
              if (rs.getUserCod().length() > 3)
                      throw new DaException("INVALID_LENGTH","usercod");
        statement.setObject(idx++, rs.getUserCod(), Types.CHAR);
      }

      statement.executeUpdate();
      statement.close();
    }
    catch (SQLException e) {throw new DaException("ERROR_IN_METHOD",
                                                  "updateFetched() ", e);}
    finally { setBusy(false); }

    // Only a successful update clears the modified state and fires the event. On an error, the
    // edits stay pending.
    rs.setModified(false);
    eventSender.fireUpdateFetched();
  }

  public void setConnection(DbConnection conn)
  {
    // The current row gets the same connection, so row-level work uses it too.
    super.setConnection(conn);
    ((DeptUserRecord)currentRow).setConnection(conn);
  }
}
