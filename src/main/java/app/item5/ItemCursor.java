/*
 * Keeps a cursor over the ITEM table. open and select prepare the SELECT from buildSelectSql plus
 * a caller's criteria, bind parameters, execute it and install an ItemRowMapper to read rows.
 * updateFetched and deleteFetched then change the current row through positioned statements aimed
 * at the result set's cursor name. When the cursor is remote and the call is not local, these
 * operations forward themselves by signature string through invokeRemote, and invokeMethod maps
 * two such strings back onto local calls. Each operation clears the busy flag in a finally block
 * and fires its event through eventSender only when it succeeds.
 */
package app.item5;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class ItemCursor extends BaseCursor
{
 /*********** Default Constructor *************/
 public ItemCursor()
 {
   super();
 }
/*********** Constructor with connection *************/
 public ItemCursor(DbConnection connection)
 {
  super(connection);
 }

/**
 * Dispatches on the exact signature string, such as "updateFetched()", that deleteFetched and
 * updateFetched pass to invokeRemote; args is ignored for those two, and every other string,
 * including "open(String)", goes to the base class.
 */
public void invokeMethod (
					String sync,
					Object args[])
 throws Exception
 {
     if (sync.equals("deleteFetched()"))
	deleteFetched();
     else
	if (sync.equals("updateFetched()"))
	   updateFetched();
	else
	    super.invokeMethod(sync,args);
 }

 /*********** return Listener object *************/
 ItemEventSender getFetchListener()
 {
   // Returns the same sender that fires the opened, selected, update and delete events below.
   return eventSender;
 }
/************** Create Row method for Remote **********/
 final protected Row newRow()
 {
    //create a Row object
    Row row = createRow(); 

    // and set the connection of this row
    ((ItemRecord) row).setConnection(getOwnConnection());

    // The row is always a fresh ItemRecord from createRow, and it carries this cursor's own
    // connection rather than the fallback chain used by getConnection.
    return row;
 }

 protected void setBusy (boolean newBusy)
 {
   super.setBusy(newBusy);
  }

/************** delete Fetched row **********/
 public void deleteFetched ()
    throws DaException
 {
  // Runs the delete here when the call is local or the cursor is not remote; otherwise it goes to
  // the else branch and is sent on by name.
  if (isLocal() || !isRemote())
    {
  try {
     // Both checks run before any SQL, so a closed cursor or an unfetched row fails with a
     // DaException and touches nothing.
     if (!isOpen()) throw new DaException ("CURSOR_NOT_OPEN");
     if (!isRowFetched()) throw new DaException ("ROW_NOT_FETCHED");

     // A positioned delete of the row the result set stands on; the table name takes the same
     // prefix as the SELECT, and the cursor name comes from the open result set.
     PreparedStatement delStatement = getConnection().getJdbcConnection().
       prepareStatement("DELETE FROM "+ItemRecord.getTablePrefix()+
       "ITEM WHERE CURRENT OF "+resultSet.getCursorName());
     try {
       delStatement.executeUpdate();
     }
     finally {
       // Closing in finally releases the statement even when executeUpdate throws.
       delStatement.close();
     }
  }
  catch (SQLException e)
  {
    // The SQLException is wrapped with the method name, so callers only see DaException.
    throw new DaException ("ERROR_IN_METHOD",
    "deleteFetched() ",
      e);
  }
  finally {
    // Runs on every exit, including the precondition failures above, so the cursor is never left
    // busy.
    setBusy(false);
  }

  // new situation
  setRowFetched(false);
  // the data become no relevant
   getCurrentRow().setModified(false);

  // Reached only after a successful delete; the fetched flag and the row's modified flag are reset
  // before listeners are told.
  eventSender.fireDeleteFetched();
  return ;
 }
 else
   invokeRemote("deleteFetched()",null);
 }

/************** get current row **********/
 public ItemRecord getCurrentRow()
 {
   return (ItemRecord)currentRow;
 }

/************** notifyChange method **********/
	protected void notifyChange (String eventName,
										Object details,
										Object param)
 {
   super.notifyChange(eventName,details,param);

 }
 //================================================
 // returns the connection object
 //================================================
 public DbConnection getConnection()
 {
   // The connection is chosen in order: this cursor's own, then the ItemRecord default, then the
   // global DbConnection default.
   if (getOwnConnection() != null)
     return getOwnConnection();
   else 
    if (ItemRecord.getDefaultConnection() != null)
      return ItemRecord.getDefaultConnection();
    else   
      return DbConnection.getDefault();
 }

 //================================================
 // returns the basic sql to select field in the table
 //================================================
 public static String buildSelectSql()
 {
   // The column order here fixes positions 1 to 17, which ItemRowMapper reads by index and
   // updateFetched checks against changedFlags[0] to [16]. The text ends with a space after the
   // alias T1, so open and select can append a clause such as "WHERE ..." directly.
   return   "SELECT T1.ITEMNUMBER,"+ 
                   "                    T1.ROOMNUMBER,"+ 
                   "                    T1.CABNUMBER,"+ 
                   "                    T1.BSTACKNUMBER,"+ 
                   "                    T1.BINDERNUMBER,"+ 
                   "                    T1.FOLDERNUMBER,"+ 
                   "                    T1.CREATIONDATE,"+ 
                   "                    T1.MODIFDATA,"+ 
                   "                    T1.ITEMSTATE,"+ 
                   "                    T1.ITEMTYPE,"+ 
                   "                    T1.ITEMNAME,"+ 
                   "                    T1.CONTENTTYPE,"+ 
                   "                    T1.REFERENCE1,"+ 
                   "                    T1.REFERENCE2,"+ 
                   "                    T1.REFERENCE3,"+ 
                   "                    T1.AUTHORNAME,"+ 
                   "                    T1.AUTHORFIRSTNAME "+
               "        FROM "+ItemRecord.getTablePrefix()+"ITEM T1 ";

 }
//==================================================
// create a ItemRecord
//==================================================
protected Row createRow ()
{
   return new ItemRecord();
}
//==================================================
// To open a cursor in an SQL statement
//==================================================
public void open(String criteria)
 throws DaException
{  
 //if we are a remote cursor object and i am a local call (originated from the client)
 //we send the open() command to the server.
 if (!isLocal() && isRemote())
   {
    // A remote cursor called from the client only forwards the criteria and returns, so no SQL
    // runs on this side.
    invokeRemote("open(String)",new Object[]{criteria} );
    return;
   }

  try {
   if (getConnection() == null) throw new DaException ("NO_CONNECT_EXIST");
   // An already open cursor is closed first, so its old statement and result set are not simply
   // overwritten.
   if (isOpen()) closeCursor();

   // A null criteria becomes an empty string, so the bare SELECT of every row is run.
   if (criteria == null) criteria = "";
   statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql()+criteria);
   // Parameters are bound after the criteria is prepared and before the query runs, so any
   // placeholders in the criteria get their values.
   bindParameters();

   resultSet = statement.executeQuery();

   rowReader = new ItemRowMapper();
   // The open flag is set only after executeQuery succeeds, so a failed open leaves the cursor
   // closed.
   setOpen(true);
   }

  catch (SQLException e)
  {
    throw new DaException ("OPEN_FAILED", e);
  }
  finally {
    setBusy(false);
  }

  // Not reached when an exception is thrown, so listeners only hear of successful opens.
  eventSender.fireOpened("open(String)");

 return;
}

//==================================================
// to execute a select on the DB and get the first row if needed
//==================================================
public void select(String criteria)
throws  DaException
{
 //if we are a remote cursor object and i am a local call (originated from the client)
 //we send the select() command to the server.
 if (!isLocal() && isRemote())
   {
    invokeRemote("select(String)",new Object[]{criteria});
    return;
   }

 try {
   if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");

   if (isOpen()) closeCursor();

   if (criteria == null) criteria = "";
   statement = getConnection().getJdbcConnection().
                        prepareStatement(buildSelectSql()+criteria);
   bindParameters();


   resultSet = statement.executeQuery();

   // Unlike open, select does not set the open flag here; it fetches the first row right away.
   rowReader = new ItemRowMapper();
   
    // fetch the first row
    fetchRows();
  }

 catch (SQLException e)
  {
    throw new DaException ("SELECT_FAILED", e);
  }

 finally {
   // finishSelect and the busy reset run on every exit, before the event, which fires only on
   // success.
   finishSelect();
   setBusy(false);
  }

 eventSender.fireSelected("select(String)");
}
/************** setConnection method **********/
        public void setConnection (DbConnection connection)
 {
   // The new connection is also pushed to the current row, so a later update of the row uses the
   // same connection as the cursor.
   super.setConnection (connection);
    // update the connection of current row
   ((ItemRecord)currentRow).setConnection (connection);
 }

/************** updateFetched method **********/
 public void updateFetched ()
    throws DaException
 {
  if (isLocal() || !isRemote())
   {
    // The current row is taken once before the try and is used again after it, to clear its
    // modified flag.
    ItemRecord tempRow = getCurrentRow();
  try {
   if (!isOpen()) throw new DaException ("CURSOR_NOT_OPEN");
    if (!isRowFetched()) throw new DaException ("ROW_NOT_FETCHED");
    //step1 check if modifications have been marked
    if (!tempRow.isModified())
      throw new DaException ("NO_CHANGES_MADE");
   // Sets a static field of UpdateSqlBuilder, so the quote string stays in force for every
   // statement built afterwards, not only this one.
   if (getConnection().quoteIdentifiers)
      UpdateSqlBuilder.quote = getConnection().quoteString;
    //step 2. build the positioned update statement
    PreparedStatement tempStatement = getConnection().getJdbcConnection().
    prepareStatement (
      ItemRecord.tableInfo.buildPositionedUpdateSql(
        ItemRecord.getTablePrefix(),
        null,//columns
        tempRow.changedFlags) + 
      resultSet.getCursorName());
    //step 3. Fill the preparedStatement
    int column = 1;
    // Placeholders are numbered only for changed columns, in index order. For example, with only
    // flags 2 and 10 set, the cab number binds as parameter 1 and the item name as parameter 2.
    // This numbering must match the order of the SET clauses produced from changedFlags.
    if (tempRow.changedFlags[0])
    {
      // The key and number columns must not be null and may hold at most 10 characters; a
      // violation throws before executeUpdate, so nothing is written.
      if (tempRow.getItemNumber() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE","itemnumber");
      if (tempRow.getItemNumber().length() > 10)
        throw new DaException ("INVALID_LENGTH","itemnumber");
      tempStatement.setObject(column++, tempRow.getItemNumber(), Types.CHAR);
    }
    if (tempRow.changedFlags[1])
    {
      if (tempRow.getRoomNumber() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE","roomnumber");
      if (tempRow.getRoomNumber().length() > 10)
        throw new DaException ("INVALID_LENGTH","roomnumber");
      tempStatement.setObject(column++, tempRow.getRoomNumber(), Types.CHAR);
    }
    if (tempRow.changedFlags[2])
    {
      if (tempRow.getCabNumber() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE","cabnumber");
      if (tempRow.getCabNumber().length() > 10)
        throw new DaException ("INVALID_LENGTH","cabnumber");
      tempStatement.setObject(column++, tempRow.getCabNumber(), Types.CHAR);
    }
    if (tempRow.changedFlags[3])
    {
      if (tempRow.getBstackNumber() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE","bstacknumber");
      if (tempRow.getBstackNumber().length() > 10)
        throw new DaException ("INVALID_LENGTH","bstacknumber");
      tempStatement.setObject(column++, tempRow.getBstackNumber(), Types.CHAR);
    }
    if (tempRow.changedFlags[4])
    {
      if (tempRow.getBinderNumber() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE","bindernumber");
      if (tempRow.getBinderNumber().length() > 10)
        throw new DaException ("INVALID_LENGTH","bindernumber");
      tempStatement.setObject(column++, tempRow.getBinderNumber(), Types.CHAR);
    }
    if (tempRow.changedFlags[5])
    {
      if (tempRow.getFolderNumber() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE","foldernumber");
      if (tempRow.getFolderNumber().length() > 10)
        throw new DaException ("INVALID_LENGTH","foldernumber");
      tempStatement.setObject(column++, tempRow.getFolderNumber(), Types.CHAR);
    }
    if (tempRow.changedFlags[6])
    {
      // The two date columns are checked for null only, since no length applies.
      if (tempRow.getCreationDate() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE","creationdate");
      tempStatement.setDate(column++, tempRow.getCreationDate());
    }
    if (tempRow.changedFlags[7])
    {
      if (tempRow.getModifData() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE","modifdata");
      tempStatement.setDate(column++, tempRow.getModifData());
    }
    if (tempRow.changedFlags[8])
    {
      if (tempRow.getItemState() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE","itemstate");
      // The state and type columns take a single character.
      if (tempRow.getItemState().length() > 1)
        throw new DaException ("INVALID_LENGTH","itemstate");
      tempStatement.setObject(column++, tempRow.getItemState(), Types.CHAR);
    }
    if (tempRow.changedFlags[9])
    {
      if (tempRow.getItemType() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE","itemtype");
      if (tempRow.getItemType().length() > 1)
        throw new DaException ("INVALID_LENGTH","itemtype");
      tempStatement.setObject(column++, tempRow.getItemType(), Types.CHAR);
    }
    if (tempRow.changedFlags[10])
    {
      if (tempRow.getItemName() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE","itemname");
      if (tempRow.getItemName().length() > 255)
        throw new DaException ("INVALID_LENGTH","itemname");
      tempStatement.setObject(column++, tempRow.getItemName(), Types.VARCHAR);
    }
    if (tempRow.changedFlags[11])
    {
      // Content type and the three references are the only nullable columns; a null is bound as
      // SQL NULL, and a non-null value is limited to 40 characters.
      if (tempRow.getContentType() == null)
        tempStatement.setNull(column++, Types.VARCHAR);
      else
      {
        if (tempRow.getContentType().length() > 40)
          throw new DaException ("INVALID_LENGTH","contenttype");
        tempStatement.setObject(column++, tempRow.getContentType(), Types.VARCHAR);
      }
    }
    if (tempRow.changedFlags[12])
    {
      if (tempRow.getReference1() == null)
        tempStatement.setNull(column++, Types.VARCHAR);
      else
      {
        if (tempRow.getReference1().length() > 40)
          throw new DaException ("INVALID_LENGTH","reference1");
        tempStatement.setObject(column++, tempRow.getReference1(), Types.VARCHAR);
      }
    }
    if (tempRow.changedFlags[13])
    {
      if (tempRow.getReference2() == null)
        tempStatement.setNull(column++, Types.VARCHAR);
      else
      {
        if (tempRow.getReference2().length() > 40)
          throw new DaException ("INVALID_LENGTH","reference2");
        tempStatement.setObject(column++, tempRow.getReference2(), Types.VARCHAR);
      }
    }
    if (tempRow.changedFlags[14])
    {
      if (tempRow.getReference3() == null)
        tempStatement.setNull(column++, Types.VARCHAR);
      else
      {
        if (tempRow.getReference3().length() > 40)
          throw new DaException ("INVALID_LENGTH","reference3");
        tempStatement.setObject(column++, tempRow.getReference3(), Types.VARCHAR);
      }
    }
    // The author name allows 40 characters, the author first name 30.
    if (tempRow.changedFlags[15])
    {
      if (tempRow.getAuthorName() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE","authorname");
      if (tempRow.getAuthorName().length() > 40)
        throw new DaException ("INVALID_LENGTH","authorname");
      tempStatement.setObject(column++, tempRow.getAuthorName(), Types.VARCHAR);
    }
    if (tempRow.changedFlags[16])
    {
      if (tempRow.getAuthorFirstName() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE","authorfirstname");
      if (tempRow.getAuthorFirstName().length() > 30)
        throw new DaException ("INVALID_LENGTH","authorfirstname");
      tempStatement.setObject(column++, tempRow.getAuthorFirstName(), Types.VARCHAR);
    }
    // The update hits only the row under the cursor, through the cursor name appended to the built
    // SQL.
    tempStatement.executeUpdate();
    tempStatement.close();
   } //  try
  catch (SQLException e) {
    throw new DaException ("ERROR_IN_METHOD",
      "updateFetched() ",
      e);
    }
  finally {
    setBusy(false);
  }
 // Clearing the modified flag after success means a second updateFetched with no new edits fails
 // with NO_CHANGES_MADE.
 tempRow.setModified(false);
 eventSender.fireUpdateFetched();
 }
 else
   invokeRemote("updateFetched()",null);
 }
}
