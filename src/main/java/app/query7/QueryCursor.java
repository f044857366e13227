/*
 * Reads and changes rows of the "tquery" table through one JDBC result set. open or select runs
 * selectPrefix plus a caller's where clause, and QueryRowMapper copies result rows into
 * QueryRecord objects; deleteFetched and updateFetched then change the fetched row in place
 * through the result set's cursor name. Each data method hands the call to invokeRemote when the
 * cursor is remote and not local. Otherwise it clears the busy flag in a finally block and then
 * fires an event on eventSender.
 */
package app.query7;

import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class QueryCursor extends app.db.BaseCursor {

  public QueryCursor() {
  }

  public QueryCursor(DbConnection connection) {
    super(connection);
  }

  /**
   * Commands are matched by exact text including the parentheses, so "deleteFetched" without them
   * falls through to the base class; the two local commands ignore parameters.
   */
  public void invokeMethod(String command, Object[] parameters) throws Exception {
    if (command.equals("deleteFetched()")) { deleteFetched(); }
    else if (command.equals("updateFetched()")) { updateFetched(); }
    else super.invokeMethod(command, parameters);
  }

  ItemEventSender getController() {
    return this.eventSender;
  }

  /**
   * createRow's result is cast to QueryRecord, so an override must return one; the row gets this
   * cursor's own connection, not the fallback that getConnection would pick.
   */
  protected final Row newRow() {
    Row row = createRow();
    ((QueryRecord)row).setConnection(getOwnConnection());
    return row;
  }

  protected void setBusy(boolean busy) { 
    super.setBusy(busy); 
  }

  public void deleteFetched() throws DaException {

    // A remote call returns at once, skipping the checks, the busy reset and the event below.
    if (!isLocal() && isRemote()) {
      invokeRemote("deleteFetched()",null);
      return;
    }
    try {
      if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
      if (!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
      // WHERE CURRENT OF names the open result set's cursor, so the row removed is the one last
      // fetched and no key values are bound.
      String sql = new StringBuffer("DELETE FROM ")
                   .append(QueryRecord.getSchemaPrefix())
	     	   .append("\"tquery\" WHERE CURRENT OF ")
                   .append(resultSet.getCursorName())
		   .toString();
      java.sql.PreparedStatement del = getConnection().getJdbcConnection().prepareStatement(sql);
      try {
        del.executeUpdate();
      }
      finally {
        del.close();
      }
    }
    catch(java.sql.SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
    }
    finally {
      setBusy(false);
    }
    // Reached only after a successful delete: the record keeps its values but no longer counts as
    // fetched or modified.
    setRowFetched(false);
    getCurrentRow().setModified(false);
    eventSender.fireDeleteFetched();

  }

  public QueryRecord getCurrentRow() {
    return (QueryRecord)currentRow;
  }

  protected void notifyChange(String name, Object oldValue, Object newValue) {
    super.notifyChange(name, oldValue, newValue);
  }

  /**
   * Lookup order is the cursor's own connection, then QueryRecord's class-wide default, then
   * DbConnection's global default; open and select throw NO_CONNECT_EXIST when the result is null.
   */
  public DbConnection getConnection()
  {
    if (getOwnConnection() != null) return getOwnConnection();
    else if (QueryRecord.getDefaultConnection() != null) return QueryRecord.getDefaultConnection();
    else return DbConnection.getDefault();
  }

  /**
   * Columns 1 to 8 here are the indexes QueryRowMapper reads. The text ends with the alias and a
   * space, so open("WHERE T1."name" = ?") yields ... FROM <prefix>"tquery" T1 WHERE T1."name" = ?.
   */
  public static String selectPrefix()
  {
    return new StringBuffer()
    .append("SELECT T1.\"queryname\",")
    .append("                    T1.\"name\",")
    .append("                    T1.\"firstname\",")
    .append("                    T1.\"display\",")
    .append("                    T1.\"querystring1\",")
    .append("                    T1.\"querystring2\",")
    .append("                    T1.\"querystring3\",")
    .append("                    T1.\"querystring4\"")
    .append("         FROM ")
    .append(QueryRecord.getSchemaPrefix())
    .append("\"tquery\" T1 ")
    .toString();
  }

  protected Row createRow() {
    return new QueryRecord();
  }

  /**
   * Closes an already open cursor first; a null where clause reads the whole table. The result set
   * stays open and the cursor is marked open for later fetches.
   */
  public void open(String whereClause) throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("open(String)",new Object[]{whereClause});
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      if (isOpen()) closeCursor();
      if (whereClause == null) whereClause = "";
      statement = getConnection().getJdbcConnection().prepareStatement(selectPrefix() + whereClause);
      bindParameters();
      resultSet = statement.executeQuery();
      rowReader = new QueryRowMapper();
      setOpen(true);
    }
    catch(SQLException e) {
      throw new DaException("OPEN_FAILED", e);
    }
    finally {
      setBusy(false);
    }
    eventSender.fireOpened("open(String)");
  }

  /**
   * Unlike open, this calls fetchRows on the new result set and does not mark the cursor open
   * itself; finishSelect sits in the finally, so it also runs after a failed query.
   */
  public void select(String whereClause) throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("select(String)",new Object[]{whereClause});
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      if (isOpen()) closeCursor();

      if (whereClause == null) whereClause = "";
      statement = getConnection().getJdbcConnection().prepareStatement(selectPrefix() + whereClause);
      bindParameters();
      resultSet = statement.executeQuery();
      rowReader = new QueryRowMapper();
      fetchRows();
    }
    catch (SQLException e) { throw new DaException("SELECT_FAILED", e); }
    finally {
      finishSelect();
      setBusy(false);
    }
    eventSender.fireSelected("select(String)");
  }

  /**
   * Also passes the connection to the current row, so currentRow must already be set.
   */
  public void setConnection(DbConnection connection) {
    super.setConnection(connection);
    ((QueryRecord)currentRow).setConnection(connection);
  }

  /**
   * Writes only the changed columns of the fetched row. The checks below need an open cursor, a
   * fetched row and a modified record, in that order, each with its own DaException code.
   */
  public void updateFetched() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("updateFetched()",null);
      return;
    }

    QueryRecord queryRecord = getCurrentRow();



    try {
      if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
      if (!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
      if (!queryRecord.isModified()) throw new DaException("NO_CHANGES_MADE");

      // the connection's quote character goes to the SQL builder
      if (getConnection().quoteIdentifiers) UpdateSqlBuilder.quote = getConnection().quoteString;


      // The builder gets the key's fieldChanged and the record's changedFlags, and the cursor name
      // goes last; the bindings below must follow the column order the builder emits.
      PreparedStatement updatePS =
        getConnection().getJdbcConnection().prepareStatement(QueryRecord.tableMetadata.buildPositionedUpdateSql(QueryRecord.getSchemaPrefix(), queryRecord.getDataId().fieldChanged, queryRecord.changedFlags) + resultSet.getCursorName());



      // i advances only for changed columns: if just name and querystring2 changed, name binds to
      // parameter 1 and querystring2 to parameter 2.
      int i = 1;
      // Key columns come first, flagged by fieldChanged index 0 queryname, 1 name, 2 firstname;
      // all three reject null, with limits of 255, 40 and 30 characters.
      if (queryRecord.getDataId().fieldChanged[0]) {
        if (queryRecord.getQueryname() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
        }
        else if (queryRecord.getQueryname().length() > 255) {
          throw new DaException("INVALID_LENGTH", "queryname");
        }
        else updatePS.setObject(i++, queryRecord.getQueryname(),Types.VARCHAR);
      }

      if (queryRecord.getDataId().fieldChanged[1]) {
        if (queryRecord.getName() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "name");
        }
        else if (queryRecord.getName().length() > 40) {
          throw new DaException("INVALID_LENGTH", "name");
        }
        else updatePS.setObject(i++, queryRecord.getName(),Types.VARCHAR);
      }

      if (queryRecord.getDataId().fieldChanged[2]) {
        if (queryRecord.getFirstname() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        }
        else if (queryRecord.getFirstname().length() > 30) {
          throw new DaException("INVALID_LENGTH", "firstname");
        }
        else updatePS.setObject(i++, queryRecord.getFirstname(),Types.VARCHAR);
      }

      // The record's changedFlags run from index 0 display through 4 querystring4; display is
      // bound as CHAR with at most one character.
      if (queryRecord.changedFlags[0]) {
        if (queryRecord.getDisplay() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "display");
        }
        else if (queryRecord.getDisplay().length() > 1) {
          throw new DaException("INVALID_LENGTH", "display");
        }
        else updatePS.setObject(i++, queryRecord.getDisplay(),Types.CHAR);
      }

      if (queryRecord.changedFlags[1]) {
        if (queryRecord.getQuerystring1() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
        }
        else if (queryRecord.getQuerystring1().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring1");
        }
        else updatePS.setObject(i++, queryRecord.getQuerystring1(),Types.VARCHAR);
      }

      // querystring2 to querystring4 accept null through setNull, while display and querystring1
      // reject it.
      if (queryRecord.changedFlags[2]) {
        if (queryRecord.getQuerystring2() == null) {
          updatePS.setNull(i++, Types.VARCHAR);
        }
        else if (queryRecord.getQuerystring2().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring2");
        }
        else updatePS.setObject(i++, queryRecord.getQuerystring2(),Types.VARCHAR);
      }

      if (queryRecord.changedFlags[3]) {
        if (queryRecord.getQuerystring3() == null) {
          updatePS.setNull(i++, Types.VARCHAR);
        }
        else if (queryRecord.getQuerystring3().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring3");
        }
        else updatePS.setObject(i++, queryRecord.getQuerystring3(),Types.VARCHAR);
      }

      if (queryRecord.changedFlags[4]) {
        if (queryRecord.getQuerystring4() == null) {
          updatePS.setNull(i++, Types.VARCHAR);
        }
        else if (queryRecord.getQuerystring4().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring4");
        }
        else updatePS.setObject(i++, queryRecord.getQuerystring4(),Types.VARCHAR);
      }

      // A null or length error throws before this line, so nothing is written.
      updatePS.executeUpdate();
      updatePS.close();

    }
    catch(java.sql.SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
    }
    finally {
      setBusy(false);
    }

    // Runs only after a successful update, so the record is marked unmodified before the event
    // fires.
    queryRecord.setModified(false);
    eventSender.fireUpdateFetched();
  }

}
