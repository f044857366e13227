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

  public void invoke(String methodName, Object[] parameters) throws Exception {
    if (methodName.equals("deleteFetched()")) deleteFetched();
    else if (methodName.equals("updateFetched()")) updateFetched();

    else super.invoke(methodName, parameters);
  }

  ItemEventSender getDataSource() { return eventSender; }

  protected final Row createConfiguredRowSet() {
    Row rs = createRowSet();
    ((DeptUserRecord)rs).setConnection(getConnectionField());
    return rs;
  }

  protected void setFetching(boolean flag) {
    super.setFetching(flag);
  }

  public void deleteFetched() throws DaException {
    if (!isAsync() && isDeferred()) {
      dispatchAsync("deleteFetched()", null);
      return;
    }

    try {
      if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
      if (!isFetched()) throw new DaException("ROW_NOT_FETCHED");
      PreparedStatement statement =
        getConnection().getSqlConnection().prepareStatement
        ("DELETE FROM " +
           DeptUserRecord.getSchemaPrefix() + "\"tusnber\" WHERE CURRENT OF " + resultSet.getCursorName());
      statement.executeUpdate();
    }
    catch (SQLException e) {throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);}
    finally { setFetching(false); }

    setRowFetched(false);
    getRowSet().setModified(false);
    eventSender.fireDeleteFetched();
  }

  public DeptUserRecord getRowSet() { return (DeptUserRecord)rowSet; }

protected void onPropertyChange(String pName, Object oldV, Object newV) {
    super.onPropertyChange(pName,oldV,newV);
  }

    public DbConnection getConnection() {
    if (getConnectionField()!=null) return getConnectionField();
    else if (DeptUserRecord.getDefaultConnection() != null)
      return DeptUserRecord.getDefaultConnection();
    // else fall back to the global connection
    else return DbConnection.getDefault();
  }

    public static String buildSelectSql() {
        return "SELECT T1.\"depcod\",                    T1.\"usercod\"         FROM " + DeptUserRecord.getSchemaPrefix() + "\"tusnber\" T1 ";
    }

    protected Row createRowSet() { return new DeptUserRecord(); }

  public void openCursor(String whereClause) throws DaException {

    if (!isAsync() && isDeferred()) {
      Object [] parameters = new Object[1]; parameters[0] = whereClause;
      dispatchAsync("open(String)", parameters);
      return;
    }

    try {
      if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
      if (isOpen())
              closeCursor();

      if (whereClause == null) whereClause = "";
      statement = getConnection().getSqlConnection().prepareStatement
        (buildSelectSql()+whereClause);
      bindParameters();
      resultSet = statement.executeQuery();
      mapper = new DeptUserMapper();
      setOpened(true);

    }
    catch (SQLException e) {
      throw new DaException("OPEN_FAILED", e);
    }
    finally {
      setFetching(false);
     }

    eventSender.fireOpened("open(String)");
  }

  public void selectRows(String whereClause) throws DaException {

    if (!isAsync() && isDeferred()) {
      Object [] parameters = new Object[1]; parameters[0] = whereClause;
      dispatchAsync("select(String)", parameters);
      return;
    }

    try {
      if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
      if (isOpen())
              closeCursor();

      if (whereClause == null) whereClause = "";
      statement = getConnection().getSqlConnection().prepareStatement
        (buildSelectSql()+whereClause);
      bindParameters();
      resultSet = statement.executeQuery();
      mapper = new DeptUserMapper();
      fetchRows();
    }
    catch (SQLException e) {
      throw new DaException("SELECT_FAILED", e);
    }
    finally {
      clearSelection();
      setFetching(false);
    }

    eventSender.fireSelected("select(String)");

  }

  public void updateFetched() throws DaException
  {
    if (!isAsync() && isDeferred()) {
      dispatchAsync("updateFetched()", null);
      return;
    }

    DeptUserRecord rs = getRowSet();
    try {
      if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
      if (!isFetched()) throw new DaException("ROW_NOT_FETCHED");
      if (!rs.isChanged()) throw new DaException("NO_CHANGES_MADE");

      if (getConnection().quoteIdentifiers) {
        // set the quote string before building the update SQL
        UpdateSqlBuilder.quote = getConnection().quoteString;
      }

      String sql =
        DeptUserRecord.tableMeta.buildPositionedUpdateSql(DeptUserRecord.getSchemaPrefix(), rs.getDataId().changed, rs.changedFlags) + resultSet.getCursorName();

      PreparedStatement statement =
        getConnection().getSqlConnection().prepareStatement(sql);

      int idx = 1;
      if (rs.getDataId().changed[0]) {

        if (rs.getDepCod()==null)
          throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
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
    finally { setFetching(false); }

    rs.setModified(false);
    eventSender.fireUpdateFetched();
  }

  public void setConnection(DbConnection conn)
  {
    super.setConnection(conn);
    ((DeptUserRecord)rowSet).setConnection(conn);
  }
}
