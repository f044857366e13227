/*
 * Runs a cursor over the ITEM table. open and select prepare getSelectPrefix() plus a
 * caller-supplied clause, bind parameters, execute the query and install an ItemRowReader.
 * updateFetched and deleteFetched then change the row the cursor is positioned on through the JDBC
 * cursor name, with a WHERE CURRENT OF clause in the delete and the cursor name appended to the
 * update. When isLocal() is false and isRemote() is true, each public operation forwards its
 * signature string through invokeRemote, and invokeMethod maps those strings back to the calls.
 * Every operation calls setBusy(false) on every exit and fires its eventSender event only after it
 * succeeds.
 */
package db;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class ItemQuery extends BaseCursor 
{

  //* Default Constructor
  public ItemQuery()
  {
  }

  //* Constructor
  public ItemQuery(DbConnection conn)
  {
    super(conn);
  }

  //* Instance  invokeMethod
  public void invokeMethod(String method, Object[] params)
    throws Exception
  {
    // These strings must match the ones passed to invokeRemote in deleteFetched and updateFetched.
    // Any other string, including "open(String)" and "select(String)", is handled by
    // super.invokeMethod.
    if (method.equals("deleteFetched()"))
      deleteFetched();
    else if (method.equals("updateFetched()"))
      updateFetched();

    else 
      super.invokeMethod(method, params);
  }

  //* Get EventSender object
  ItemEventSender  getEventSender()
  {
    // eventSender is inherited from BaseCursor. This accessor is package-private, so only classes
    // in package db can reach it.
    return eventSender;
  }

  // ** Instance creator
  protected final Row newRow()
  {
    // The cast holds because createRow returns an ItemRecord. Giving the new row the cursor's own
    // connection makes its later database work use the same connection as the cursor.
    Row row = createRow();
    ((ItemRecord)row).setConnection(getOwnConnection());
    return row;
  }

  //* Release resources
  protected void setBusy(boolean hasTablesData)
  {
    super.setBusy(hasTablesData);
  }


  //* Delete current fetched ItemRecord from table
  public void deleteFetched()
    throws DaException
  {
    // A direct call outside a blocked state is routed through invokeRemote and returns; the actual
    // work runs when the call comes back in.
    if (!isLocal() && isRemote()) {
      invokeRemote("deleteFetched()", null);
      return;
    }

    try {
      
      // cursor is not opened?
      if (!isOpen())
        throw new DaException("CURSOR_NOT_OPEN");

      // no row is fetched?
      if (!isRowFetched())
        throw new DaException("ROW_NOT_FETCHED");
      // The statement reads DELETE FROM <schema prefix>"ITEM" WHERE CURRENT OF <cursor name>. The
      // database removes exactly the row the open resultSet is positioned on, so it needs the
      // resultSet created by open.
      PreparedStatement deleteStmt =
        getConnection().getJdbcConnection().prepareStatement
        ("DELETE FROM " + ItemRecord.getSchemaPrefix() + "\"ITEM\" WHERE CURRENT OF " +
         resultSet.getCursorName());

      // The inner finally closes the delete statement even when executeUpdate throws.
      try {
        deleteStmt.executeUpdate();
      } finally {
        deleteStmt.close();
      }

      
    } catch (SQLException ex) {
      // Only SQLException is wrapped here. The DaException from the open and fetched checks passes
      // through unchanged.
      throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);

    } finally {
      // This runs on every exit, whether the method returns normally or throws.
      setBusy(false);
    }

    // Fire deleteFetched-event to EventSender
    setRowFetched(false);  
    // Clearing the fetched flag makes a later updateFetched or deleteFetched fail with
    // ROW_NOT_FETCHED until another row is fetched. This code runs only when no exception was
    // thrown, so listeners hear only of a delete that succeeded.
    getCurrentRow().setModified(false);  
    eventSender.fireDeleteFetched();
  }


  //* Get current fetched cursor row object
  public ItemRecord  getCurrentRow()
  { 
    return (ItemRecord)currentRow;
  }

  //* Notify ItemEvent to own cursor listeners
  protected  void notifyChange(String method, Object ownObj, Object dataObj)
  {
    super.notifyChange(method, ownObj, dataObj);
  }

  //* Get DbConnection associated to Record Class
  public DbConnection getConnection()
  {
    // The connection is chosen in order: the cursor's own, then ItemRecord's default, then
    // DbConnection.getDefault(). The result is null only when all three are null, which open and
    // select reject with NO_CONNECT_EXIST.
    if (getOwnConnection() != null)
      return getOwnConnection();

    if (ItemRecord.getDefaultConnection() != null)
      return ItemRecord.getDefaultConnection();

    return DbConnection.getDefault();
  }

  //* Return Select Prefix
  static public String getSelectPrefix() {
    // The 17 columns are listed in the order ItemRowReader reads them (1 to 17), and updateFetched
    // binds modifiedFlags 0 to 16 in that same order. The caller's clause is appended right after
    // "T1 ", so it must carry its own WHERE keyword. A null clause becomes "", which selects every
    // row.
    return "SELECT T1.\"ITEMNUMBER\",                    T1.\"ROOMNUMBER\",                    T1.\"CABNUMBER\",                    T1.\"BSTACKNUMBER\",                    T1.\"BINDERNUMBER\",                    T1.\"FOLDERNUMBER\",                    T1.\"CREATIONDATE\",                    T1.\"MODIFDATA\",                    T1.\"ITEMSTATE\",                    T1.\"ITEMTYPE\",                    T1.\"ITEMNAME\",                    T1.\"CONTENTTYPE\",                    T1.\"REFERENCE1\",                    T1.\"REFERENCE2\",                    T1.\"REFERENCE3\",                    T1.\"AUTHORNAME\",                    T1.\"AUTHORFIRSTNAME\"         FROM " + ItemRecord.getSchemaPrefix() + "\"ITEM\" T1 ";
  }

  //* Create Row
  protected Row createRow()
  {
    return new ItemRecord();
  }

  //* Open cursor with default SQL selection
  public void open(String where)
    throws DaException 
  {
    // As in deleteFetched, the remote branch sends the argument array and returns. The query
    // itself runs when the call comes back through invokeMethod.
    if (!isLocal() && isRemote()) {
      invokeRemote("open(String)", new Object[] {where});
      return;
    }

    // Any cursor that is already open is closed before the new statement replaces the statement
    // and resultSet fields.
    try {
      // not associated to any connection
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      // Close this cursor first if it is opened 
      if (isOpen()) 
        closeCursor();

      // define SQL where clause with default value
      if (where == null)
        where = "";

      // create statement and invokeMethod SQL query
      statement = 
        getConnection().getJdbcConnection().prepareStatement(getSelectPrefix() + where);
        // bindParameters runs after the statement is prepared and before the query executes.
        bindParameters();
      // The resultSet stays open for later fetches and positioned updates or deletes; open does
      // not read any rows itself.
      resultSet = statement.executeQuery();

      
      // define rowReader
      rowReader = new ItemRowReader();
      // The open flag is set only after executeQuery succeeds, so a failed open leaves the cursor
      // closed.
      setOpen(true);

    } catch(SQLException ex) {
      // When the open fails, the open event is not fired, because the exception leaves the method
      // before fireOpened.
      throw new DaException("OPEN_FAILED", ex);

    } finally {
      setBusy(false);
    }

    // Fire open-event to EventSender
    eventSender.fireOpened("open(String)");
  }

  //* Select ItemRecords  with default SQL selection
  public void select(String where)
    throws DaException 
  {
    // select is sent remotely with the same signature-string scheme as open.
    if (!isLocal() && isRemote()) {
      invokeRemote("select(String)", new Object[] {where});
      return;
    }

    try {
      // not associated to any connection
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      // Close this cursor first if it is opened 
      if (isOpen()) 
        closeCursor();

      // define SQL where clause with default value
      if (where == null)
        where = "";

      // create statement and invokeMethod SQL query
      statement = 
        getConnection().getJdbcConnection().prepareStatement(getSelectPrefix() + where);
        // Parameters are bound after the statement is prepared and before the query runs, as in
        // open.
        bindParameters();
      resultSet = statement.executeQuery();

      
      // define rowReader
      rowReader = new ItemRowReader();

      // fetch all rows from ResultSet
      fetchRows();

    } catch(SQLException ex) {
      // A failure is reported as SELECT_FAILED rather than OPEN_FAILED, so callers can tell the
      // two operations apart.
      throw new DaException("SELECT_FAILED", ex);

    } finally {
      // finishSelect runs even when the query or fetchRows fails, and it runs before the busy flag
      // is cleared.
      finishSelect();
      setBusy(false);
    }

    // Fire select-event to EventSender
   eventSender.fireSelected("select(String)");
  }

  //* Set DbConnection
  public void setConnection(DbConnection conn)
  {
    // Keeps the current row's connection the same as the cursor's. The cast needs currentRow to be
    // an ItemRecord.
    super.setConnection(conn);
    ((ItemRecord)currentRow).setConnection(conn);
  }

  //* Update current fetched ItemRecord to table
  public void updateFetched()
    throws DaException
  {
    if (!isLocal() && isRemote()) {
      invokeRemote("updateFetched()", null);
      return;
    }

    // The row is read before the try block, so that the modified flag can be reset on it after the
    // try completes.
    ItemRecord row = getCurrentRow();
    try {
     // i is the 1-based JDBC parameter index and advances only for modified columns. For example,
     // if only flags 1 and 10 are set, roomnumber binds to parameter 1 and itemname to parameter
     // 2.
     int i = 1;
      
      // cursor is not opened?
      if (!isOpen())
        throw new DaException("CURSOR_NOT_OPEN");

      // no row is fetched?
      if (!isRowFetched())
        throw new DaException("ROW_NOT_FETCHED");

      // no changes are made?
      if (!row.isModified())
        throw new DaException("NO_CHANGES_MADE");

      // UpdateSqlBuilder.quote is a static field, so setting it here affects every later use of
      // UpdateSqlBuilder in the process, not only this cursor.
      if (getConnection().quoteIdentifiers)  
        UpdateSqlBuilder.quote = getConnection().quoteString;


      // This local statement shadows the cursor's statement field, so the open query statement is
      // left untouched. The SQL text is built from modifiedFlags, and the cursor name is appended
      // to it, so the binds below must follow the flag order.
      PreparedStatement statement =
        getConnection().getJdbcConnection().prepareStatement(ItemRecord.itemTable.buildPositionedUpdateSql
        (ItemRecord.getSchemaPrefix(), null, row.modifiedFlags) + resultSet.getCursorName());




      // Columns that cannot be null throw COLUMN_NOT_NULLABLE when null. itemnumber also throws
      // INVALID_LENGTH when longer than 10 characters.
      if (row.modifiedFlags[0]) {
        if (row.getItemNumber() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "itemnumber");
        if (row.getItemNumber().length() > 10)
          throw new DaException("INVALID_LENGTH", "itemnumber");
        statement.setObject(i++, row.getItemNumber(), Types.CHAR);
      }

      // Columns that can be null bind an SQL NULL of the column's type instead of failing.
      if (row.modifiedFlags[1]) {
        if (row.getRoomNumber() == null)
          statement.setNull(i++, Types.CHAR);

        else {
          if (row.getRoomNumber().length() > 10)
            throw new DaException("INVALID_LENGTH", "roomnumber");
          statement.setObject(i++, row.getRoomNumber(), Types.CHAR);
        }
      }

      if (row.modifiedFlags[2]) {
        if (row.getCabNumber() == null)
          statement.setNull(i++, Types.CHAR);

        else {
          if (row.getCabNumber().length() > 10)
            throw new DaException("INVALID_LENGTH", "cabnumber");
          statement.setObject(i++, row.getCabNumber(), Types.CHAR);
        }
      }

      if (row.modifiedFlags[3]) {
        if (row.getBstackNumber() == null)
          statement.setNull(i++, Types.CHAR);

        else {
          if (row.getBstackNumber().length() > 10)
            throw new DaException("INVALID_LENGTH", "bstacknumber");
          statement.setObject(i++, row.getBstackNumber(), Types.CHAR);
        }
      }

      if (row.modifiedFlags[4]) {
        if (row.getBinderNumber() == null)
          statement.setNull(i++, Types.CHAR);

        else {
          if (row.getBinderNumber().length() > 10)
            throw new DaException("INVALID_LENGTH", "bindernumber");
          statement.setObject(i++, row.getBinderNumber(), Types.CHAR);
        }
      }

      if (row.modifiedFlags[5]) {
        if (row.getFolderNumber() == null)
          statement.setNull(i++, Types.CHAR);

        else {
          if (row.getFolderNumber().length() > 10)
            throw new DaException("INVALID_LENGTH", "foldernumber");
          statement.setObject(i++, row.getFolderNumber(), Types.CHAR);
        }
      }

      // Both date columns cannot be null and are bound as TIMESTAMP.
      if (row.modifiedFlags[6]) {
        if (row.getCreationDate() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "creationdate");
        statement.setObject(i++, row.getCreationDate(), Types.TIMESTAMP);
      }

      if (row.modifiedFlags[7]) {
        if (row.getModifData() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "modifdata");
        statement.setObject(i++, row.getModifData(), Types.TIMESTAMP);
      }

      // The state and type codes allow one character. For example, "AB" for itemstate throws
      // INVALID_LENGTH before anything is sent to the database.
      if (row.modifiedFlags[8]) {
        if (row.getItemState() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "itemstate");
        if (row.getItemState().length() > 1)
          throw new DaException("INVALID_LENGTH", "itemstate");
        statement.setObject(i++, row.getItemState(), Types.CHAR);
      }

      if (row.modifiedFlags[9]) {
        if (row.getItemType() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "itemtype");
        if (row.getItemType().length() > 1)
          throw new DaException("INVALID_LENGTH", "itemtype");
        statement.setObject(i++, row.getItemType(), Types.CHAR);
      }

      // itemname allows up to 255 characters; a 256-character name throws INVALID_LENGTH.
      if (row.modifiedFlags[10]) {
        if (row.getItemName() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "itemname");
        if (row.getItemName().length() > 255)
          throw new DaException("INVALID_LENGTH", "itemname");
        statement.setObject(i++, row.getItemName(), Types.VARCHAR);
      }

      // contenttype and the three reference columns allow up to 40 characters and may be null.
      if (row.modifiedFlags[11]) {
        if (row.getContentType() == null)
          statement.setNull(i++, Types.VARCHAR);

        else {
          if (row.getContentType().length() > 40)
            throw new DaException("INVALID_LENGTH", "contenttype");
          statement.setObject(i++, row.getContentType(), Types.VARCHAR);
        }
      }

      if (row.modifiedFlags[12]) {
        if (row.getReference1() == null)
          statement.setNull(i++, Types.VARCHAR);

        else {
          if (row.getReference1().length() > 40)
            throw new DaException("INVALID_LENGTH", "reference1");
          statement.setObject(i++, row.getReference1(), Types.VARCHAR);
        }
      }

      if (row.modifiedFlags[13]) {
        if (row.getReference2() == null)
          statement.setNull(i++, Types.VARCHAR);

        else {
          if (row.getReference2().length() > 40)
            throw new DaException("INVALID_LENGTH", "reference2");
          statement.setObject(i++, row.getReference2(), Types.VARCHAR);
        }
      }

      if (row.modifiedFlags[14]) {
        if (row.getReference3() == null)
          statement.setNull(i++, Types.VARCHAR);

        else {
          if (row.getReference3().length() > 40)
            throw new DaException("INVALID_LENGTH", "reference3");
          statement.setObject(i++, row.getReference3(), Types.VARCHAR);
        }
      }

      if (row.modifiedFlags[15]) {
        if (row.getAuthorName() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "authorname");
        if (row.getAuthorName().length() > 40)
          throw new DaException("INVALID_LENGTH", "authorname");
        statement.setObject(i++, row.getAuthorName(), Types.VARCHAR);
      }

      // authorfirstname allows up to 30 characters, while authorname allows up to 40.
      if (row.modifiedFlags[16]) {
        if (row.getAuthorFirstName() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "authorfirstname");
        if (row.getAuthorFirstName().length() > 30)
          throw new DaException("INVALID_LENGTH", "authorfirstname");
        statement.setObject(i++, row.getAuthorFirstName(), Types.VARCHAR);
      }

      statement.executeUpdate();

      statement.close();

    } catch (SQLException ex) {
      // A failure is wrapped with the method name. The modified flag stays set, so the same
      // changes can be retried.
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);

    } finally {
      setBusy(false);
    }

    // Fire ItemEvent
    row.setModified(false);
    eventSender.fireUpdateFetched();
  }



}
