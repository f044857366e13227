/*
 * Reads and changes rows of the telem table through JDBC for the shared BaseCursor machinery. open
 * and select both prepare getSelectSql plus a caller clause, bind parameters, run the query and
 * install a TelemRowReader, which maps result columns into a TelemRecord; select also fetches rows
 * straight away. deleteFetched and updateFetched then act on the row the JDBC cursor is positioned
 * on, through WHERE CURRENT OF, so they need an open cursor and a fetched row. When the cursor is
 * remote and not local, each public operation hands its name and arguments to invokeRemote
 * instead, and invokeMethod maps those names back to the calls.
 */
package rennovik;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Handles a set of Telem rows from the database.
**/

public class TelemCursor extends BaseCursor  {

/**
 * Creates a TelemCursor with no supplied Connection.
**/
public TelemCursor() {
}
/**
 * Creates a TelemCursor associated with the supplied Connection.
**/
public TelemCursor(DbConnection conn) {
  // Stores the connection as the cursor's own, which getConnection prefers over any default.
  super(conn);
}
/**
 * Runs the commands unique to TelemCursor, otherwise delegates to BaseCursor
**/
public void invokeMethod(String method, Object [] args) throws Exception {
  // The strings must match the names deleteFetched and updateFetched pass to invokeRemote, such as
  // "deleteFetched()"; any other name, including "open(String)" and "select(String)", goes to
  // BaseCursor.
  if (method.equals("deleteFetched()"))
    deleteFetched();
  else if (method.equals("updateFetched()"))
    updateFetched();
  else super.invokeMethod(method,args);
}
/**
 * Returns the event sender of this cursor
**/
ItemEventSender getEvents() {
  return eventSender;
}
/**
 * Creates an empty row linked to the supplied connection
**/
protected final Row newRow() {
  // The row gets this cursor's own connection, which can be null, not the fallback chain of
  // getConnection.
  Row row = instantiateRow();
  ((TelemRecord)row).setConnection(getOwnConnection());
  return row;
}

protected void setBusy(boolean lock){
  super.setBusy(lock);
}
/**
* deleteFetched() deletes the current fetched row from the database
**/
public void deleteFetched() throws DaException {
  // A remote, non-local cursor does no database work here; the name passed must match the one
  // invokeMethod checks.
  if (!isLocal() && isRemote()) {
   String methodName="deleteFetched()";
   Object []args=null;
   invokeRemote(methodName,args);
   return;
  }
  try {
    // Both checks run inside the try, so setBusy(false) in the finally still runs when they fail.
    if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
    if (!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
    // The delete targets the row the open result set is positioned on, through its JDBC cursor
    // name, rather than matching the row by key.
    String sql = "DELETE FROM "+TelemRecord.getTablePrefix()+"\"telem\" WHERE CURRENT OF "+resultSet.getCursorName();
    PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement(sql);
    try {
      statement.executeUpdate();
    } finally {
      statement.close();
    }
  }
  catch(SQLException e) {
    throw new DaException("ERROR_IN_METHOD", "deleteFetched() " ,e);
  } finally {
    setBusy(false);
  }
  // These steps are reached only when the delete succeeded; on an exception the row stays marked
  // as fetched and modified.
  setRowFetched(false);
  getCurrentRow().setModified(false);
  eventSender.fireDeleteFetched();
}
/**
  * Returns the current row
**/
public TelemRecord getCurrentRow() {
  return (TelemRecord)currentRow;
}

protected void notifyChange(String methodInvoked,Object oldValue,Object newValue) {
  super.notifyChange(methodInvoked,oldValue,newValue);
}
/**
* @return The connection to use: the supplied one first, then the default connection for Records,
* then the global connection
**/
public DbConnection getConnection() {
  // For example, a cursor built without a connection, with no record default set, uses
  // DbConnection.getDefault().
  if (getOwnConnection() != null) {
    return getOwnConnection();
  } else if (TelemRecord.getDefaultConnection() != null) {
    return TelemRecord.getDefaultConnection();
  } else {
    return DbConnection.getDefault();
  }
}
/**
* String SQL used by open to select the underlying rows
**/
public static String getSelectSql() {
  // The column order here fixes the positions 1 to 14 that TelemRowReader reads, so adding or
  // moving a column means changing both; the trailing space after T1 lets a clause such as WHERE
  // ... be appended directly.
  return (
  "SELECT T1.\"primkey\","+
  "                    T1.\"type\","+
  "                    T1.\"nicon\","+
  "                    T1.\"name\","+
  "                    T1.\"dirname\","+
  "                    T1.\"typelem\","+
  "                    T1.\"ref1\","+
  "                    T1.\"ref2\","+
  "                    T1.\"ref3\","+
  "                    T1.\"nbcont\","+
  "                    T1.\"postit\","+
  "                    T1.\"objet\","+
  "                    T1.\"modest\","+
  "                    T1.\"cod\" "+
  "        FROM "+TelemRecord.getTablePrefix()+"\"telem\" T1 ");
}
/**
 * @return A new row of the appropriate datatype
**/
protected Row instantiateRow()  {
  return new TelemRecord();
}

/**
 * Opens the cursor, appending the given clause to the main select
**/
public void open(String whereClause) throws DaException {
  // In deferred, non-direct mode the call is queued by name with its arguments and runs later
  // through invokeMethod.
  if (!isLocal() && isRemote()) {
   String methodName="open(String)";
   Object []args={whereClause};
   invokeRemote(methodName,args);
   return;
  }
  try {
    if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
    // A repeated open closes the earlier query before preparing the new one.
    if (isOpen())closeCursor();
    // A null clause selects every row of the table.
    if (whereClause == null) whereClause = "";
    statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql()+whereClause);
    // Binding has to come between preparing and executing the statement.
    bindParameters();
    resultSet = statement.executeQuery();
    rowReader = new TelemRowReader();
    setOpen(true);
  }
  catch(SQLException e) {
    // The finally below clears the busy flag whether the open succeeded or failed, but the opened
    // event is fired only on success.
    throw new DaException("OPEN_FAILED",e);
  } finally {
    setBusy(false);
  }
  eventSender.fireOpened("open(String)");
}
/**
 * Loads the rows selected by the main select with the given clause appended
**/
public void select(String whereClause) throws DaException {
  if (!isLocal() && isRemote()) {
   String methodName="select(String)";
   Object []args={whereClause};
   invokeRemote(methodName,args);
   return;
  }
  try {
    if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
    // Unlike open, select calls fetchRows right away instead of setOpen(true), and runs
    // finishSelect even when the query fails.
    if (isOpen())closeCursor();
    if (whereClause == null) whereClause = "";
    statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql()+whereClause);
    bindParameters();
    resultSet = statement.executeQuery();
    rowReader = new TelemRowReader();
    fetchRows();
  }
  catch(SQLException e) {
    throw new DaException("SELECT_FAILED",e);
  }finally {
    finishSelect();
    setBusy(false);
  }
  eventSender.fireSelected("select(String)");
}

/**
 * Assigns the connection to the cursor and its current row
**/
public void setConnection(DbConnection c) {
  // The current row is given the connection too, since newRow copies the own connection only when
  // a row is created.
  super.setConnection(c);
  ((TelemRecord)currentRow).setConnection(c);
}

/**
*  updateFetched() updates the current fetched row in the underlying table
**/
public void updateFetched() throws  DaException {
  if (!isLocal() && isRemote()) {
   String methodName="updateFetched()";
   Object []args=null;
   invokeRemote(methodName,args);
   return;
  }
  // The row is read before the try so it is still at hand after the update to clear its modified
  // state.
  TelemRecord row =  getCurrentRow();
  try {
    if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
    if (!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
    if (!row.isModified()) throw new DaException("NO_CHANGES_MADE");
    // UpdateSqlBuilder.quote is assigned on the class, not on one builder, and is left as it was
    // when the connection does not quote identifiers.
    if (getConnection().quoteIdentifiers) UpdateSqlBuilder.quote = getConnection().quoteString;
// The SQL names only the columns whose changed flags are set, key first and then the 13 data
// columns, and ends with the cursor name so the update hits the positioned row.
String sql  = TelemRecord.tableSchema.buildPositionedUpdateSql(TelemRecord.getTablePrefix(),row.getDataId().changed,row.changed)+resultSet.getCursorName();
    PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement(sql);
    // Parameters are numbered in the same order as the flags and only changed columns take one;
    // for example, with only name (changed[2]) and nbcont (changed[8]) changed, name is bound as 1
    // and nbcont as 2.
    int param =1;
    if (row.getDataId().changed[0]) {
    // Non-nullable columns (primkey, type, name, modest, cod) throw on null while the others bind
    // SQL NULL, and each string is checked against its column length, here 10 characters.
    if (row.getPrimkey()==null)throw new DaException("COLUMN_NOT_NULLABLE","primkey");
    if (row.getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH" ,"primkey");
        statement.setObject(param++,row.getPrimkey(),java.sql.Types.CHAR);  }
    if (row.changed[0]) {
    if (row.getType()==null)throw new DaException("COLUMN_NOT_NULLABLE","type");
    if (row.getType().length() > 1) throw new DaException("INVALID_LENGTH" ,"type");
        statement.setObject(param++,row.getType(),java.sql.Types.CHAR);  }
    if (row.changed[1]) {
        // nicon and nbcont are bound as INTEGER with no null or length check.
        statement.setObject(param++,new Integer(row.getNicon()),java.sql.Types.INTEGER);  }
    if (row.changed[2]) {
    if (row.getName()==null)throw new DaException("COLUMN_NOT_NULLABLE","name");
    if (row.getName().length() > 255) throw new DaException("INVALID_LENGTH" ,"name");
        statement.setObject(param++,row.getName(),java.sql.Types.VARCHAR);  }
    if (row.changed[3]) {
    if (row.getDirname()==null)   statement.setNull(param++,java.sql.Types.VARCHAR);
    else {
    if (row.getDirname().length() > 255) throw new DaException("INVALID_LENGTH" ,"dirname");
        statement.setObject(param++,row.getDirname(),java.sql.Types.VARCHAR);  }  }
    if (row.changed[4]) {
    if (row.getTypelem()==null)   statement.setNull(param++,java.sql.Types.VARCHAR);
    else {
    if (row.getTypelem().length() > 40) throw new DaException("INVALID_LENGTH" ,"typelem");
        statement.setObject(param++,row.getTypelem(),java.sql.Types.VARCHAR);  }  }
    if (row.changed[5]) {
    if (row.getRef1()==null)   statement.setNull(param++,java.sql.Types.VARCHAR);
    else {
    if (row.getRef1().length() > 40) throw new DaException("INVALID_LENGTH" ,"ref1");
        statement.setObject(param++,row.getRef1(),java.sql.Types.VARCHAR);  }  }
    if (row.changed[6]) {
    if (row.getRef2()==null)   statement.setNull(param++,java.sql.Types.VARCHAR);
    else {
    if (row.getRef2().length() > 40) throw new DaException("INVALID_LENGTH" ,"ref2");
        statement.setObject(param++,row.getRef2(),java.sql.Types.VARCHAR);  }  }
    if (row.changed[7]) {
    if (row.getRef3()==null)   statement.setNull(param++,java.sql.Types.VARCHAR);
    else {
    if (row.getRef3().length() > 40) throw new DaException("INVALID_LENGTH" ,"ref3");
        statement.setObject(param++,row.getRef3(),java.sql.Types.VARCHAR);  }  }
    if (row.changed[8]) {
        statement.setObject(param++,new Integer(row.getNbcont()),java.sql.Types.INTEGER);  }
    if (row.changed[9]) {
    if (row.getPostit()==null)   statement.setNull(param++,java.sql.Types.VARCHAR);
    else {
    if (row.getPostit().length() > 255) throw new DaException("INVALID_LENGTH" ,"postit");
        statement.setObject(param++,row.getPostit(),java.sql.Types.VARCHAR);  }  }
    if (row.changed[10]) {
    if (row.getObjet()==null)   statement.setNull(param++,java.sql.Types.VARCHAR);
    else {
    if (row.getObjet().length() > 255) throw new DaException("INVALID_LENGTH" ,"objet");
        statement.setObject(param++,row.getObjet(),java.sql.Types.VARCHAR);  }  }
    if (row.changed[11]) {
    if (row.getModest()==null)throw new DaException("COLUMN_NOT_NULLABLE","modest");
    if (row.getModest().length() > 1) throw new DaException("INVALID_LENGTH" ,"modest");
        statement.setObject(param++,row.getModest(),java.sql.Types.CHAR);  }
    if (row.changed[12]) {
    if (row.getCod()==null)throw new DaException("COLUMN_NOT_NULLABLE","cod");
    if (row.getCod().length() > 1) throw new DaException("INVALID_LENGTH" ,"cod");
        statement.setObject(param++,row.getCod(),java.sql.Types.CHAR);  }
    statement.executeUpdate();
    statement.close();
  }
  catch(SQLException e) {
    throw new DaException("ERROR_IN_METHOD", "updateFetched() " ,e);
  } finally {
    setBusy(false);
  }
  // Reached only after executeUpdate returned; a validation or SQL exception leaves the row marked
  // as modified.
  row.setModified(false);
  eventSender.fireUpdateFetched();
  }

}
