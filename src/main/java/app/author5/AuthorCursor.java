/*
 * Runs queries over the AUTHOR table and edits the row the JDBC result set is positioned on. open
 * and select prepare a fixed eight-column base query plus a caller-supplied suffix, bind
 * parameters, and install AuthorRowMapper to read rows into author.AuthorRecord objects.
 * deleteFetched and updateFetched then issue positioned statements that name the result set's
 * cursor. Each of these four operations runs locally when isLocal() is true or isRemote() is
 * false; otherwise it forwards its signature string to invokeRemote and returns without firing an
 * event. The positioned operations need an open cursor with a fetched row.
 */
package app.author5;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**

  * A class that implements a JDBC Cursor-like paradigm into a traditional jdbc
  * result set iterator.


  */

public class AuthorCursor extends  BaseCursor 
 {
   public AuthorCursor() {
    super();
  }

  public AuthorCursor(DbConnection con) {
    super(con);
  }

  /**
   * Dispatches on the exact signature string. The two strings handled here are the same ones
   * deleteFetched and updateFetched pass to invokeRemote, and every other name falls through to
   * the base class.
   */
  public void invokeMethod(String name, Object[] params) throws Exception {
    if  (name.equals("deleteFetched()")) {deleteFetched();}
    else if  (name.equals("updateFetched()")) {updateFetched();}
    else  super.invokeMethod(name,params);
 }

  ItemEventSender getListener() {
    return eventSender;
  }

  /**
   * The new row gets the cursor's own connection, not the fallback chain of getConnection, so it
   * receives null when none was set on the cursor.
   */
  protected final Row newRow() {
    Row r = instantiateRow();
    ((author.AuthorRecord)r).setConnection(getOwnConnection());
    return r;
  }

  protected void setBusy(boolean executing) {
    super.setBusy(executing);
  }

  public void deleteFetched() 
  throws DaException
{
  // The remote branch returns right after forwarding, so it skips the fetched-flag reset and the
  // event at the end of this method.
  if(isLocal() || !isRemote()){
      try {
        // These checks throw DaException, which passes the SQLException catch unchanged but still
        // goes through the finally that clears the busy flag.
        if (!isOpen()){
                    throw new DaException("CURSOR_NOT_OPEN");
         }
        if (!isRowFetched()) {
          throw new DaException("ROW_NOT_FETCHED");
        }
        // WHERE CURRENT OF targets whatever row resultSet is positioned on, so this only deletes
        // the fetched row while that result set is still open. The table name carries the shared
        // static schema prefix.
        PreparedStatement deleteStatement = getConnection().getJdbcConnection().prepareStatement(
       "DELETE FROM " + 
          author.AuthorRecord.getSchemaPrefix() +
          "\"AUTHOR\" WHERE CURRENT OF " +
          resultSet.getCursorName() );
        try {
          deleteStatement.executeUpdate();
        } finally {
          // Closing in finally releases the statement even when executeUpdate throws.
          deleteStatement.close();
        }
      } catch (SQLException ex) {
        // Because this rethrows, the lines after the try are skipped on failure, so the row stays
        // fetched and no delete event fires.
        throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
      }finally{
        setBusy(false);
      }
  } else {
    invokeRemote("deleteFetched()",null);
    return;
  }
  // Reached only after a local delete succeeded. The row no longer counts as fetched, so a second
  // deleteFetched or updateFetched raises ROW_NOT_FETCHED, and its change flags are cleared before
  // listeners are told.
  setRowFetched(false);
  getCurrentRow().setModified(false);
  eventSender.fireDeleteFetched();
}
  public author.AuthorRecord getCurrentRow() {
    return ((author.AuthorRecord)currentRow);
  }
    protected void notifyChange(String  name, Object oldValue,Object newValue) {
    super.notifyChange(name, oldValue,newValue);
  }

        public DbConnection getConnection()  {
    // Connection precedence is the cursor's own, then the static default set on
    // author.AuthorRecord, then the global DbConnection default.
    if  (getOwnConnection() != null ) 
      return getOwnConnection();
    else if (author.AuthorRecord.getDefaultConnection() != null ) 
      return author.AuthorRecord.getDefaultConnection();
    else  
      return  DbConnection.getDefault();
  }
    /**
     * The column order here fixes the positions 1 to 8 that AuthorRowMapper reads. The text ends
     * with the alias T1 and a space so open and select can append a WHERE or ORDER BY clause
     * directly. The schema prefix is read on every call, so a later setSchemaPrefix changes
     * subsequent queries.
     */
    public static String getBaseSql() {
        return  
       "SELECT T1.\"ELEMKEY\"," +
          "                    T1.\"NAME\"," +
          "                    T1.\"FIRSTNAME\"," +
          "                    T1.\"TYP\"," +
          "                    T1.\"TITRE\"," +
          "                    T1.\"E_MAIL\"," +
          "                    T1.\"MAILDATE\"," +
          "                    T1.\"MAILKEY\"" +
          "         FROM "+author.AuthorRecord.getSchemaPrefix()+"\"AUTHOR\" T1 ";
  }
    protected Row instantiateRow() {
          return  new author.AuthorRecord();
      }

      public void open(String  sqlGeneric)
      throws DaException
  {
    if(isLocal() || !isRemote()){
      try {
        if (getConnection() == null ){
          throw new DaException("NO_CONNECT_EXIST");
        }
        // Reopening closes the previous result set first, so each cursor holds only one live
        // query. A null suffix becomes empty, which runs the plain base query over all rows.
        if (isOpen()) closeCursor();
        if (sqlGeneric==null) sqlGeneric="";

        statement =  getConnection().getJdbcConnection().prepareStatement(
           getBaseSql() +  sqlGeneric);

        // Parameters must be bound after the statement is prepared and before executeQuery runs
        // it.
        bindParameters();
  
        resultSet = statement.executeQuery();
        // The mapper is installed after the query runs and reads columns in base-query order.
        rowReader= new  AuthorRowMapper();
        setOpen(true);
      } catch (SQLException ex) {
        throw new DaException("OPEN_FAILED", ex);
      }finally{
        setBusy(false);
      }  
    } 
    else{
        invokeRemote("open" + "(String)",  new Object[]{sqlGeneric} );
      return;
    }
    // Only a local open that reached setOpen(true) gets here; a failure has already thrown
    // OPEN_FAILED.
    eventSender.fireOpened("open(String)");
  }
    /**
     * Differs from open in that rows are fetched immediately through fetchRows. finishSelect runs
     * in finally, so it runs even when preparing or executing fails.
     */
    public void select(String  sqlGeneric)
    throws DaException
{
  if(isLocal() || !isRemote()){
     try {
        if (getConnection() == null ){
          throw new DaException("NO_CONNECT_EXIST");
        }
        if (isOpen()) closeCursor();
        if (sqlGeneric==null) sqlGeneric="";

        statement =  getConnection().getJdbcConnection().prepareStatement(
           getBaseSql() +  sqlGeneric);
        bindParameters();
  
        resultSet = statement.executeQuery();
        rowReader= new  AuthorRowMapper();
        fetchRows();
      } catch (SQLException ex) {
        throw new DaException("SELECT_FAILED", ex);
      }finally{
         // finishSelect runs before the busy flag is cleared.
         finishSelect();
         setBusy(false);
       }  
    }
     else{
        invokeRemote("select" + "(String)",  new Object[]{sqlGeneric} );
      return;
    }
    eventSender.fireSelected("select(String)");
  }
  
  /**
   * The current row is switched to the new connection too, so currentRow must already hold an
   * author.AuthorRecord. A null there makes this call throw NullPointerException.
   */
  public void setConnection(DbConnection con ) { 
    super.setConnection(con ); 
    ((author.AuthorRecord)currentRow).setConnection(con);
  }

  /** 
 * Writes the changed columns of the fetched row back with a positioned update.
 */
public void updateFetched()
throws DaException
{

 if(isLocal() || !isRemote()){
  author.AuthorRecord rec = getCurrentRow();
   try {
        if (!isOpen()){
                    throw new DaException("CURSOR_NOT_OPEN");
         }
        if (!isRowFetched()) {
          throw new DaException("ROW_NOT_FETCHED");
        }
        // An unmodified row is rejected with NO_CHANGES_MADE rather than sending an update with
        // nothing to set.
        if (!rec.isModified()) {
          throw new DaException("NO_CHANGES_MADE");
        }
          // UpdateSqlBuilder.quote is a static field. It is assigned only when this connection
          // wants quoted identifiers; otherwise it keeps whatever an earlier call left there.
          if (getConnection().quoteIdentifiers)
            UpdateSqlBuilder.quote=getConnection().quoteString;
        // Two flag arrays drive the SQL: the data id's flags cover elemkey, name, firstname and
        // typ, and the record's own flags cover titre, e_mail, maildate and mailkey. The cursor
        // name is then appended directly to the returned text.
        String updSql = author.AuthorRecord.table.buildPositionedUpdateSql(
            author.AuthorRecord.getSchemaPrefix(),
          rec.getDataId().changed, rec.changed  );
          PreparedStatement preparedstatement1 =   getConnection().getJdbcConnection().
          prepareStatement(
            updSql  +
           resultSet.getCursorName());
          // Placeholders are numbered only for flagged columns, in the fixed order below, so this
          // order must match the SET clause the builder produces. For example, with only name and
          // e_mail changed, name binds to 1 and e_mail to 2.
          int placeHolder = 0;
// Key columns reject null with COLUMN_NOT_NULLABLE and over-long text with INVALID_LENGTH before
// anything executes. Either error names the column; elemkey allows up to 10 characters.
if (rec.getDataId().changed[0])
          {
        if (rec.getElemkey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE",
            "elemkey");
        }else if(rec.getElemkey().length() > 10){
          throw new DaException("INVALID_LENGTH",
            "elemkey");
        } else {
          preparedstatement1.setObject(++placeHolder,
           rec.getElemkey(), java.sql.Types.CHAR);
        }
                        }

        // name allows up to 40 characters.
        if (rec.getDataId().changed[1])
          {
        if (rec.getName() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE",
            "name");
        }else if(rec.getName().length() > 40){
          throw new DaException("INVALID_LENGTH",
            "name");
        } else {
          preparedstatement1.setObject(++placeHolder,
           rec.getName(), java.sql.Types.VARCHAR);
        }
                        }

        // firstname allows up to 30 characters.
        if (rec.getDataId().changed[2])
          {
        if (rec.getFirstname() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE",
            "firstname");
        }else if(rec.getFirstname().length() > 30){
          throw new DaException("INVALID_LENGTH",
            "firstname");
        } else {
          preparedstatement1.setObject(++placeHolder,
           rec.getFirstname(), java.sql.Types.VARCHAR);
        }
                        }

        // typ must be exactly one character; an empty string passes the length check.
        if (rec.getDataId().changed[3])
          {
        if (rec.getTyp() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE",
            "typ");
        }else if(rec.getTyp().length() > 1){
          throw new DaException("INVALID_LENGTH",
            "typ");
        } else {
          preparedstatement1.setObject(++placeHolder,
           rec.getTyp(), java.sql.Types.CHAR);
        }
                        }

        // Non-key columns accept null, which is bound as SQL NULL of the column's type. Only their
        // length is checked; titre allows 40 characters.
        if (rec.changed[0])
          {
        if (rec.getTitre() == null){
          preparedstatement1.setNull(++placeHolder, java.sql.Types.VARCHAR);
        }else  if(rec.getTitre().length() > 40){
          throw new DaException("INVALID_LENGTH",
            "titre");
        } else {
          preparedstatement1.setObject(++placeHolder,
           rec.getTitre(), java.sql.Types.VARCHAR);
          }
                        }

        // e_mail allows up to 70 characters.
        if (rec.changed[1])
          {
        if (rec.getEmail() == null){
          preparedstatement1.setNull(++placeHolder, java.sql.Types.VARCHAR);
        }else  if(rec.getEmail().length() > 70){
          throw new DaException("INVALID_LENGTH",
            "e_mail");
        } else {
          preparedstatement1.setObject(++placeHolder,
           rec.getEmail(), java.sql.Types.VARCHAR);
          }
                        }

        // maildate has no length check, so any non-null value is bound as TIMESTAMP.
        if (rec.changed[2])
          {
        if (rec.getMaildate() == null){
          preparedstatement1.setNull(++placeHolder,java.sql.Types.TIMESTAMP);
        }else {
          preparedstatement1.setObject(++placeHolder, rec.getMaildate(),
            java.sql.Types.TIMESTAMP);
          }
                        }

        // mailkey allows up to 10 characters.
        if (rec.changed[3])
          {
        if (rec.getMailkey() == null){
          preparedstatement1.setNull(++placeHolder, java.sql.Types.CHAR);
        }else  if(rec.getMailkey().length() > 10){
          throw new DaException("INVALID_LENGTH",
            "mailkey");
        } else {
          preparedstatement1.setObject(++placeHolder,
           rec.getMailkey(), java.sql.Types.CHAR);
          }
                        }
    preparedstatement1.executeUpdate();
    preparedstatement1.close();
  } catch (SQLException ex) {
     throw new DaException("ERROR_IN_METHOD","updateFetched() ",ex);
  }finally{
    setBusy(false);
  }
      // Flags are cleared only after the update ran. A thrown error skips this line, so the row
      // stays modified and can be retried.
      rec.setModified(false);   
 }else { 
  invokeRemote("updateFetched()",null);
  return; 
  } 
  // Fired only on the local path, after a successful update.
  eventSender.fireUpdateFetched(); 
}
   }
