package app.author;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Cursor over the author table. When the cursor is remote and not local, each public operation is
 * forwarded through invokeRemote under its signature string and does no local work.
 */
public class AuthorCursor extends BaseCursor {

  public AuthorCursor() {
    super();
  }

  public AuthorCursor(DbConnection conn) {
    super(conn);
  }

/**
* invokeMethod(String) method that dispatches a command request by its signature.
* @param aSignature java.lang.String the signature of the method to be invoked.
* @param args java.lang.Object[] the list of parameters passed to the method.
* @throws Exception if the invoked method fails.
*/
  public void invokeMethod(String aSignature,Object[] args) throws Exception {
     // The signatures must match the strings passed to invokeRemote exactly, e.g.
     // "deleteFetched()". Any other signature goes to the base class.
     if(aSignature.equals("deleteFetched()"))
            deleteFetched();
          else
            if(aSignature.equals("updateFetched()"))
              updateFetched();
            else super.invokeMethod(aSignature,args);
  }
  /**
  *   getCursorSupport() method. Returns the event sender used to add/remove item listeners.
  */
  ItemEventSender getCursorSupport() {
    return eventSender;
  }

  /**
  * newRow() method. Creates an empty row bound to this cursor's own connection.
  * @return a new instance of an empty Row.
  */
  protected final Row newRow() {
    // The cast holds because createRow always returns an AuthorRecord, and a subclass overriding
    // createRow must keep it that way.
    Row aRow = createRow();
    ((AuthorRecord)aRow).setConnection(getOwnConnection());
    return aRow;
  }


  /**
  * Sets the cursor in a busy state or not.
  * @param state boolean true if Cursor is in a busy state otherwise false
  */
 protected void	setBusy(boolean state) {
  super.setBusy(state);
 }

/**
* Deletes the currently fetched row from the DB.
* Not allowed outside fetching.
* @exception app.db.DaException generic exception
*/
  public void deleteFetched() throws app.db.DaException {
    // A forwarded call returns at once, so the busy flag, the row state and the delete event are
    // left to the remote side.
    if(!isLocal() && isRemote()) {
       invokeRemote("deleteFetched()",null);
       return;
    }
    PreparedStatement pStmt = null;
	try {

        if (!isOpen()) {
          throw new DaException("CURSOR_NOT_OPEN");
        }
        else if (!isRowFetched()) {
          throw new DaException("ROW_NOT_FETCHED");
        }
        String qry = "";
		// Positioned delete: it removes the row the open result set currently stands on, so that
		// result set must still be open. The cursor name comes from the JDBC driver.
		qry += "DELETE FROM " + AuthorRecord.getSchemaPrefix () +"\"author\"" + " WHERE CURRENT OF " + resultSet.getCursorName();
        pStmt = getConnection().getJdbcConnection().prepareStatement(qry);
        pStmt.executeUpdate();
      }
      catch (SQLException sqlEx) {
        throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", sqlEx);
      }
	  finally{
			// This runs on every path, including the not-open and not-fetched errors.
			setBusy(false);
			if (pStmt != null) try { pStmt.close(); } catch (SQLException e) { }
	  }
      // This is reached only after a successful delete. The row stops counting as fetched, so a
      // second deleteFetched or updateFetched fails with ROW_NOT_FETCHED until the next fetch.
      setRowFetched(false);
      AuthorRecord currentRow = getCurrentRow();
      currentRow.setModified(false);
      eventSender.fireDeleteFetched();
  }
  public AuthorRecord getCurrentRow() {
    return(AuthorRecord)currentRow;
  }

    protected void notifyChange(String propName, Object oldValue, Object newValue) {
      super.notifyChange(propName,oldValue,newValue);
  }
  /**
  * getConnection() method
  * @return  the cursor's own connection;<br>
  * if null then the default connection of the record, and if this is
  * also null then the current connection.
  */
  public DbConnection getConnection() {
    // Lookup order is this cursor's own connection, then the record-wide default, then the global
    // default.
    if(getOwnConnection() != null) return getOwnConnection();
     if ( AuthorRecord.getDefaultConnection () != null) return  AuthorRecord.getDefaultConnection () ;
    else return  DbConnection.getDefault () ;
  }

  /**
  * SelectSql() method
  * @return sql string representing the query at cursor level.
  */

  public static String selectSql() {
  // The column order fixes the positions AuthorRowReader reads by index (1 = elemkey through 8 =
  // mailkey), so the two must change together.
  StringBuffer select = new StringBuffer();
       select.append("SELECT ");
	select.append("T1.\""+"elemkey"+"\", ");
	select.append("                   "+"T1.\""+"name"+"\", ");
	select.append("                   "+"T1.\""+"firstname"+"\", ");
	select.append("                   "+"T1.\""+"typ"+"\", ");
	select.append("                   "+"T1.\""+"titre"+"\", ");
	select.append("                   "+"T1.\""+"e_mail"+"\", ");
	select.append("                   "+"T1.\""+"maildate"+"\", ");
	select.append("                   "+"T1.\""+"mailkey"+"\" ");
        // The string ends with the alias T1 and a space, so a condition such as "WHERE T1.\"typ\"
        // = ?" can be appended directly.
        select.append("        FROM "+AuthorRecord.getSchemaPrefix () +"\"author\"" +" T1 ");
       return select.toString();
  }
  /**
  * createRow() method
  * @return Row reference to an empty Row
  */
  protected Row createRow() {
     return new AuthorRecord();
  }

/**
  * Executes the query with the given condition appended and opens the cursor.
  * Any error is propagated.
  * @exception app.db.DaException generic exception
  */
    public void open(String condition) throws app.db.DaException {
      if(!isLocal() && isRemote()) {
        invokeRemote("open(String)",new Object[] {condition});
        return;
      }
      try {
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        if (isOpen()) {
          // Reopening closes the previous result set first.
          closeCursor();
        }
        // A null condition selects every row. The condition is appended verbatim to the SQL text.
        if (condition == null) condition = "";
        statement = getConnection().getJdbcConnection().prepareStatement(selectSql() + condition);
        bindParameters();
        resultSet = statement.executeQuery();
        rowReader = new AuthorRowReader();
        setOpen(true);
      }
      catch (SQLException sqlEx) {
        throw new DaException("OPEN_FAILED", sqlEx);
      }
      finally{
        setBusy(false);
      }
      // This fires only when opening succeeded, because every error leaves the method before this
      // line.
      eventSender.fireOpened("open(String)");
   }

  /**
  * Executes the query with the given condition appended and fetches the rows.<br>
  * Unlike open, the query is always closed before the method returns.
  * @exception app.db.DaException generic exception
  */
    public void select(String condition) throws app.db.DaException {
      if(!isLocal() && isRemote()) {
        invokeRemote("select(String)",new Object[] {condition});
        return;
      }
      try {
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        if (isOpen()) {
          closeCursor();
        }
        if (condition == null) condition = "";
        statement = getConnection().getJdbcConnection().prepareStatement(selectSql() + condition);
        bindParameters();
        resultSet = statement.executeQuery();
        rowReader = new AuthorRowReader();
        fetchRows();
      }
      catch (SQLException sqlEx) {
        throw new DaException("SELECT_FAILED", sqlEx);
      }
      finally{
        // finishSelect runs on success and on failure alike, so select never leaves the query
        // open.
        finishSelect();
        setBusy(false);
      }
      eventSender.fireSelected("select(String)");
  }

  /**
   * The current row is rebound as well, so operations on it use the same connection as the cursor.
   */
  public void setConnection(DbConnection conn) {
    super.setConnection(conn);
    ((AuthorRecord)currentRow).setConnection(conn);
  }


/**
* Updates the currently fetched row in the DB.
* The statement is built from the columns marked as changed in the current row.
* Not allowed outside fetching.
* @exception app.db.DaException generic exception
*/
    public void updateFetched() throws app.db.DaException {
      if(!isLocal() && isRemote()) {
        invokeRemote("updateFetched()",null);
        return;
     }

       PreparedStatement pStmt = null;
       String qry;
       AuthorRecord rec = getCurrentRow();

     try {

       if (!isOpen()) {
          throw new DaException("CURSOR_NOT_OPEN");
        }
        else if (!isRowFetched()) {
          throw new DaException("ROW_NOT_FETCHED");
        }else if(!rec.isModified()){
				throw new DaException("NO_CHANGES_MADE");
		}

       // quote is a static field of UpdateSqlBuilder, so the setting stays in effect for later
       // statements on any table.
       if (getConnection().quoteIdentifiers) UpdateSqlBuilder.quote = getConnection().quoteString;
       // The SET list holds only the flagged columns. Key columns are flagged in getData().changed
       // (elemkey, name, firstname, typ) and the others in rec.changed (titre, e_mail, maildate,
       // mailkey). The bindings below must follow this same order.
       qry = AuthorRecord.sqlBuilder.buildPositionedUpdateSql(AuthorRecord.getSchemaPrefix(),rec.getData().changed,rec.changed) + resultSet.getCursorName();
       pStmt= getConnection().getJdbcConnection().prepareStatement(qry);

       // The index advances only for bound columns. For example, if only name and e_mail changed,
       // name goes to 1 and e_mail to 2.
       int argIndex = 1;

        if(rec.getData().changed[0]) {
         // Key columns reject null. Length limits are checked before sending: elemkey 10, name 40,
         // firstname 30, typ 1.
         if(rec.getElemkey() == null) throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
         if(rec.getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");

         pStmt.setObject(argIndex++,rec.getElemkey(),java.sql.Types.CHAR);
      }
        if(rec.getData().changed[1]) {
         if(rec.getName() == null) throw new DaException("COLUMN_NOT_NULLABLE","name");
         if(rec.getName().length() > 40) throw new DaException("INVALID_LENGTH","name");

         pStmt.setObject(argIndex++,rec.getName(),java.sql.Types.VARCHAR);
      }
        if(rec.getData().changed[2]) {
         if(rec.getFirstname() == null) throw new DaException("COLUMN_NOT_NULLABLE","firstname");
         if(rec.getFirstname().length() > 30) throw new DaException("INVALID_LENGTH","firstname");

         pStmt.setObject(argIndex++,rec.getFirstname(),java.sql.Types.VARCHAR);
      }
        if(rec.getData().changed[3]) {
         if(rec.getTyp() == null) throw new DaException("COLUMN_NOT_NULLABLE","typ");
         if(rec.getTyp().length() > 1) throw new DaException("INVALID_LENGTH","typ");

         pStmt.setObject(argIndex++,rec.getTyp(),java.sql.Types.CHAR);
      }
        if(rec.changed[0]) {
         // Non-key columns accept null, which is bound as SQL NULL of the column's type.
         if(rec.getTitle() == null) pStmt.setNull(argIndex++,java.sql.Types.VARCHAR);
         else {
             if(rec.getTitle().length() > 40) throw new DaException("INVALID_LENGTH","titre");

             pStmt.setObject(argIndex++,rec.getTitle(),java.sql.Types.VARCHAR);
         }
      }
        if(rec.changed[1]) {
         if(rec.getEmail() == null) pStmt.setNull(argIndex++,java.sql.Types.VARCHAR);
         else {
             if(rec.getEmail().length() > 70) throw new DaException("INVALID_LENGTH","e_mail");

             pStmt.setObject(argIndex++,rec.getEmail(),java.sql.Types.VARCHAR);
         }
      }
        if(rec.changed[2]) {
         if(rec.getMailDate() == null) pStmt.setNull(argIndex++,java.sql.Types.TIMESTAMP);
         else pStmt.setObject(argIndex++,rec.getMailDate(),java.sql.Types.TIMESTAMP);
      }
        if(rec.changed[3]) {
         if(rec.getMailKey() == null) pStmt.setNull(argIndex++,java.sql.Types.CHAR);
         else {
             if(rec.getMailKey().length() > 10) throw new DaException("INVALID_LENGTH","mailkey");

             pStmt.setObject(argIndex++,rec.getMailKey(),java.sql.Types.CHAR);
         }
      }
     pStmt.executeUpdate();
      pStmt.close();
    }
    catch (SQLException sqlEx) {
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", sqlEx);
    }
	finally{
		// The row's modified state is cleared only after a successful update, so a failed update
		// keeps its changes for a retry.
		setBusy(false);
	}

    ((AuthorRecord)currentRow).setModified(false);

    eventSender.fireUpdateFetched();
  }
}
