/*
 * Cursor over the TQUERY table that either forwards a call to a remote side or runs it on its own
 * JDBC connection. open and select prepare selectPrefix plus a caller-supplied where clause, bind
 * parameters, execute it, and install a QueryRowMapper to fill QueryRecord rows. open leaves the
 * cursor open, while select fetches the rows and finishes at once. deleteFetched and updateFetched
 * act on the last fetched row through positioned SQL that names the result set's cursor, so they
 * need an open cursor and a fetched row. Each local operation clears the busy flag in a finally
 * block and fires its event only after success.
 */
package app.query5;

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
   * Dispatches on the exact command text; the two strings handled here are the same ones
   * deleteFetched and updateFetched pass to invokeRemote, and any other command goes to the base
   * class.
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
   * Each new row gets this cursor's own connection, which may be null; the fallbacks in
   * getConnection are not applied here.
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

    // With a remote setting and no local one, the call is forwarded and nothing below runs,
    // including setBusy(false) and the event.
    if (!isLocal() && isRemote()) {
      invokeRemote("deleteFetched()",null);
      return;
    }
    try {
      // These DaExceptions are not SQLExceptions, so they pass the catch unchanged, but the
      // finally still clears the busy flag.
      if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
      if (!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
      // Positioned delete: WHERE CURRENT OF names the open result set's cursor, so the row removed
      // is the one the cursor stands on.
      String sql = new StringBuffer("DELETE FROM ")
                   .append(QueryRecord.getSchemaPrefix())
	     	   .append("\"TQUERY\" WHERE CURRENT OF ")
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
    // Reached only after success; the row no longer counts as fetched, so a second deleteFetched
    // fails with ROW_NOT_FETCHED until the next fetch.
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
   * Takes the first non-null of this cursor's own connection, the static connection of
   * QueryRecord, and DbConnection.getDefault().
   */
  public DbConnection getConnection()
  {
    if (getOwnConnection() != null) return getOwnConnection();
    else if (QueryRecord.getStaticConnection() != null) return QueryRecord.getStaticConnection();
    else return DbConnection.getDefault();
  }

  /**
   * Column order here fixes the result set indexes 1 to 8; the text ends with the alias and a
   * space, so a clause such as WHERE T1."NAME" = ? can be appended directly.
   */
  public static String selectPrefix()
  {
    return new StringBuffer()
    .append("SELECT T1.\"QUERYNAME\",")
    .append("                    T1.\"NAME\",")
    .append("                    T1.\"FIRSTNAME\",")
    .append("                    T1.\"DISPLAY\",")
    .append("                    T1.\"QUERYSTRING1\",")
    .append("                    T1.\"QUERYSTRING2\",")
    .append("                    T1.\"QUERYSTRING3\",")
    .append("                    T1.\"QUERYSTRING4\"")
    .append("         FROM ")
    .append(QueryRecord.getSchemaPrefix())
    .append("\"TQUERY\" T1 ")
    .toString();
  }

  protected Row createRow() {
    return new QueryRecord();
  }

  public void open(String whereClause) throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("open(String)",new Object[]{whereClause});
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // An open cursor is closed first, before statement and resultSet are reassigned.
      if (isOpen()) closeCursor();
      // A null clause becomes empty, so the query covers every row of TQUERY.
      if (whereClause == null) whereClause = "";
      statement = getConnection().getJdbcConnection().prepareStatement(selectPrefix() + whereClause);
      // bindParameters runs between prepare and execute, the only point where the statement can
      // still take parameter values.
      bindParameters();
      resultSet = statement.executeQuery();
      rowReader = new QueryRowMapper();
      // The open flag is set only after the query has run; on SQLException it stays unset and
      // OPEN_FAILED wraps the cause.
      setOpen(true);
    }
    catch(SQLException e) {
      throw new DaException("OPEN_FAILED", e);
    }
    finally {
      setBusy(false);
    }
    // Outside the try, so the event fires only when open completed without an exception.
    eventSender.fireOpened("open(String)");
  }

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
      // Unlike open, rows are read right away, and finishSelect in the finally runs whether or not
      // the query succeeded.
      fetchRows();
    }
    catch (SQLException e) { throw new DaException("SELECT_FAILED", e); }
    finally {
      finishSelect();
      setBusy(false);
    }
    eventSender.fireSelected("select(String)");
  }

  public void setConnection(DbConnection connection) {
    super.setConnection(connection);
    ((QueryRecord)currentRow).setConnection(connection);
  }

  public void updateFetched() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("updateFetched()",null);
      return;
    }

    QueryRecord queryRecord = getCurrentRow();



    try {
      if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
      if (!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
      // An unmodified row fails with NO_CHANGES_MADE before any SQL is prepared.
      if (!queryRecord.isModified()) throw new DaException("NO_CHANGES_MADE");

      // passa al generatore di SQL il carattere di quoting della connessione
      if (getConnection().quoteIdentifiers) UpdateSqlBuilder.quote = getConnection().quoteString;


      // The SQL text depends on which flags are set and ends with the cursor name of the open
      // result set; parameters below are bound in the order queryname, name, firstname, then
      // changedFlags 0 to 4, skipping unset flags, and that order has to match the columns the
      // builder writes.
      PreparedStatement updatePS =
        getConnection().getJdbcConnection().prepareStatement(QueryRecord.tableDescriptor.buildPositionedUpdateSql(QueryRecord.getSchemaPrefix(), queryRecord.getDataId().modified15, queryRecord.changedFlags) + resultSet.getCursorName());



      // JDBC indexes start at 1 and i advances only for bound columns; for example, with only name
      // and display changed, name takes 1 and display 2.
      int i = 1;
      // The three key columns are required and limited to 150, 40 and 30 characters; a null or
      // overlong value stops the update with a DaException before executeUpdate runs.
      if (queryRecord.getDataId().modified15[0]) {
        if (queryRecord.getQueryName() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
        }
        else if (queryRecord.getQueryName().length() > 150) {
          throw new DaException("INVALID_LENGTH", "queryname");
        }
        else updatePS.setObject(i++, queryRecord.getQueryName(),Types.VARCHAR);
      }

      if (queryRecord.getDataId().modified15[1]) {
        if (queryRecord.getName() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "name");
        }
        else if (queryRecord.getName().length() > 40) {
          throw new DaException("INVALID_LENGTH", "name");
        }
        else updatePS.setObject(i++, queryRecord.getName(),Types.VARCHAR);
      }

      if (queryRecord.getDataId().modified15[2]) {
        if (queryRecord.getFirstName() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        }
        else if (queryRecord.getFirstName().length() > 30) {
          throw new DaException("INVALID_LENGTH", "firstname");
        }
        else updatePS.setObject(i++, queryRecord.getFirstName(),Types.VARCHAR);
      }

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
        if (queryRecord.getQueryString1() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
        }
        else if (queryRecord.getQueryString1().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring1");
        }
        else updatePS.setObject(i++, queryRecord.getQueryString1(),Types.VARCHAR);
      }

      // querystring2 to querystring4 may be null and are then bound as SQL NULL, while
      // querystring1 is required; all four allow up to 255 characters.
      if (queryRecord.changedFlags[2]) {
        if (queryRecord.getQueryString2() == null) {
          updatePS.setNull(i++, Types.VARCHAR);
        }
        else if (queryRecord.getQueryString2().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring2");
        }
        else updatePS.setObject(i++, queryRecord.getQueryString2(),Types.VARCHAR);
      }

      if (queryRecord.changedFlags[3]) {
        if (queryRecord.getQueryString3() == null) {
          updatePS.setNull(i++, Types.VARCHAR);
        }
        else if (queryRecord.getQueryString3().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring3");
        }
        else updatePS.setObject(i++, queryRecord.getQueryString3(),Types.VARCHAR);
      }

      if (queryRecord.changedFlags[4]) {
        if (queryRecord.getQueryString4() == null) {
          updatePS.setNull(i++, Types.VARCHAR);
        }
        else if (queryRecord.getQueryString4().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring4");
        }
        else updatePS.setObject(i++, queryRecord.getQueryString4(),Types.VARCHAR);
      }

      updatePS.executeUpdate();
      updatePS.close();

    }
    catch(java.sql.SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
    }
    finally {
      setBusy(false);
    }

    // Reached only on success; the modified state is cleared before listeners hear of the update.
    queryRecord.setModified(false);
    eventSender.fireUpdateFetched();
  }

}
