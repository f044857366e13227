package dbmodel;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;

//------------------------------------------------------------------------------
/** Курсор для набора записей таблицы TUSNBER,
 * основанного на классе DeptUserRow.
 * Конструкторы класса:
 * 
 * DeptUserCursor() - создает набор записей, неассоциированный ни с одним
 * источником данных.
 * DeptUserCursor(DbConnection con) - создает набор записей, ассоциированный с
 * источником данных, задаваемым с помощью переменной con типа DbConnection.
 * Операции открытия, выборки и т.п. выполняются относительно указанного источника данных.
 * 
 * Набор записей содержит следующие основные методы:
 * void open(String sqlClause) - Открывает набор записей. sqlClause дописывается
 * к запросу SELECT по таблице TUSNBER.
 * void select(String sqlClause) - Открытие набора записей и выборка первой записи.
 * void deleteFetched() - Удаление текущей записи набора.
 * void updateFetched() - Обновление изменявшихся столбцов текущей записи набора.
 * DeptUserRow getRow() - Возвращает объект - текущую запись набора записей.
 */
//------------------------------------------------------------------------------
public class DeptUserCursor extends BaseCursor {

public DeptUserCursor() {
    super();
}
////////////////////////////////////////////////////////////////////
public DeptUserCursor (DbConnection con) {
    super (con);
}

/** This method is for remote invocation of cursors locally */
public void invokeMethod (String signature, Object[] parms) throws Exception{
 // Only the two positioned operations are dispatched here; every other signature is passed to the
 // base cursor.
 if (signature.equals("deleteFetched()"))
   deleteFetched();
 else
 if (signature.equals("updateFetched()"))
   updateFetched();
 else
    super.invokeMethod(signature,parms);
}

/** This method exposes the event source*/
ItemEventSender getEventSource(){ return eventSender; }

/** creates a record linked to this cursor's connection */
protected final Row newRow () {
    // The new currentRow shares this cursor's own connection, so currentRow-level operations go to the same data
    // source as the cursor.
    DeptUserRow record = (DeptUserRow)createRow();
    record.setConnection(getOwnConnection());
    return record;
}

protected void setBusy(boolean doCleanup) {
    super.setBusy(doCleanup);
}

public void deleteFetched() throws DaException {
    final String methodName = "deleteFetched() ";
// run another backend side method
    if (!isLocal() && isRemote()) { invokeRemote("deleteFetched()", null); return;}
    else {
    
    try {
        if (!isOpen())
            throw new DaException ("CURSOR_NOT_OPEN");
        if (!isRowFetched())
            throw new DaException ("ROW_NOT_FETCHED");        
                            
            // The statement deletes the currentRow the result set is positioned on, so the cursor must be
            // open and a currentRow fetched; the name of the result set's cursor ties the two together.
            String newQueryGenerated =                 "DELETE FROM "+DeptUserRow.getTablePrefix()+"TUSNBER WHERE CURRENT OF " + resultSet.getCursorName();
            PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement(newQueryGenerated);
                        
            try {
                statement.executeUpdate();
            } finally {
                statement.close();
            }
    } catch (SQLException e) {
        throw new DaException ("ERROR_IN_METHOD", methodName, e);
    } finally {
        
        // Runs on both success and failure; the fetched flag and the currentRow's changed state below are
        // reset only when no exception escaped.
        setBusy(false);
        }
        // After a delete there is no current currentRow, so a second deleteFetched() without a new fetch
        // fails with ROW_NOT_FETCHED.
        setRowFetched(false);
        getRow().setModified(false);
        eventSender.fireDeleteFetched();
    }
}

public DeptUserRow getRow() {
    return (DeptUserRow) currentRow;
}

protected void notifyChange(String name, Object oldval, Object newval) {
    super.notifyChange(name,oldval,newval);
}

public DbConnection getConnection(){

    // Resolution order: the cursor's own connection, then the currentRow class default, then the global
    // default.
    if (getOwnConnection() != null)
    return getOwnConnection();
    else if(DeptUserRow.getDefaultConnection() != null)
    return DeptUserRow.getDefaultConnection();
    else
    return DbConnection.getDefault();
}


/** builds and returns the sql for the SELECT statement on the table TUSNBER */
static public String getSelectSql () {
   // Column order DEPCOD, USERCOD is the order in which fetched values are read back; changing it
   // changes the mapping.
   return
                     ("SELECT T1.DEPCOD,"
                     +"                    T1.USERCOD"
                     +"         FROM "+DeptUserRow.getTablePrefix()+"TUSNBER T1 ");
}


protected Row createRow() {
    return new DeptUserRow();
}

/** Opens the cursor; sqlClause is appended to the SELECT statement */
public void open(String sqlClause) throws DaException {
// run another backend side method
    if (!isLocal() && isRemote()) { invokeRemote("open(String)", new Object[]{sqlClause}); return;}
    else {
    
    try {
    if (getConnection() == null) {
        throw new DaException ("NO_CONNECT_EXIST");
    }
    // Reopening closes the previous result set first, so a cursor holds at most one open query.
    if(isOpen())
        closeCursor();
    // A null clause selects the whole table, since nothing is appended to the SELECT.
    if (sqlClause == null) sqlClause = "";

    // The clause is concatenated into the SQL text as given, so it must be a complete and valid
    // suffix such as a WHERE or ORDER BY part.
    statement = getConnection().getJdbcConnection().prepareStatement(DeptUserCursor.getSelectSql()+sqlClause);
    bindParameters();
    resultSet = statement.executeQuery();
    rowReader = new RowMapper();

    // The open state is set only after the query succeeded; on failure the cursor stays closed and
    // no opened event is sent.
    setOpen(true);
    } catch (SQLException e) {
    throw new DaException("OPEN_FAILED", e);
    } finally {
        setBusy(false);
    }
    eventSender.fireOpened("open(String)");
    }
}

/** Opens the cursor and fetches the first currentRow; sqlClause is appended to the SELECT statement */
public void select(String sqlClause) throws DaException {
// run another backend side method
    if (!isLocal() && isRemote()) { invokeRemote("select(String)", new Object[]{sqlClause}); return;}
    else {
    
    try {
    if (getConnection() == null) {
    throw new DaException ("NO_CONNECT_EXIST");
            }
    if(isOpen())
        closeCursor();
    if (sqlClause == null) sqlClause = "";
    statement = getConnection().getJdbcConnection().prepareStatement(DeptUserCursor.getSelectSql()+sqlClause);
    bindParameters();
    resultSet = statement.executeQuery();
    rowReader = new RowMapper();
    // Unlike open(), the cursor's open state is not set here; the first currentRow is fetched
    // immediately.
    fetchRows();        
    } catch (SQLException e) {
    throw new DaException("SELECT_FAILED", e);
    } finally {
            finishSelect(); setBusy(false);
        }
    eventSender.fireSelected("select(String)");
    }
}

public void setConnection(DbConnection con) {
    super.setConnection(con);
    ((DeptUserRow) currentRow).setConnection(con);
}

public void updateFetched() throws DaException {
    final String methodName = "updateFetched() ";
// run another backend side method
    if (!isLocal() && isRemote()) { invokeRemote("updateFetched()", null); return;}
    else {
    final DeptUserRow row1 = getRow();
    try {
    if (!isOpen())
        throw new DaException ("CURSOR_NOT_OPEN");        
    if (!isRowFetched())
        throw new DaException ("ROW_NOT_FETCHED");        
    if (!row1.isModified())
        throw new DaException ("NO_CHANGES_MADE");        
   
    // The quote setting is static on the builder, so it affects every later SQL it builds, not
    // only this statement.
    if(getConnection().quoteIdentifiers) {
        UpdateSqlBuilder.quote = getConnection().quoteString;
    }
    // The SET list holds only changed columns, key columns first, then data columns, and ends with
    // WHERE CURRENT OF the result set's cursor name.
    String newQuery = DeptUserRow.sqlBuilder.
                        buildPositionedUpdateSql(
                            DeptUserRow.getTablePrefix(), 
                            row1.getData().changedFlags, 
                            row1.changedFlags) 
                            + resultSet.getCursorName();
    PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement(newQuery);
    // Parameters are bound in the same order the builder emitted columns: depcod from the key
    // flags, then usercod from the currentRow flags.
    int index = 1;
    if (row1.getData().changedFlags[0]) 
    {
        // Lengths above 2 for depcod and above 3 for usercod are refused before the update is
        // sent.
        if (row1.getDepcod() == null)
            throw new DaException ("COLUMN_NOT_NULLABLE", "depcod");
        else
        if (row1.getDepcod().length() > 2)
            throw new DaException ("INVALID_LENGTH", "depcod");
        else
        statement.setObject(index++,
            row1.getDepcod(),
            1);
    }
    if (row1.changedFlags[0]) 
    {
        if (row1.getUserCode() == null)
            throw new DaException ("COLUMN_NOT_NULLABLE", "usercod");
        else
        if (row1.getUserCode().length() > 3)
            throw new DaException ("INVALID_LENGTH", "usercod");
        else
        statement.setObject(index++,
            row1.getUserCode(),
            1);
    }
    statement.executeUpdate();
    statement.close();
    } catch(SQLException e) {
    throw new DaException("ERROR_IN_METHOD", methodName, e);
    } finally {
            setBusy(false);
        }
    // Changes are marked saved only if no exception was thrown; a failed update keeps the currentRow
    // marked as changed.
    row1.setModified(false);
    eventSender.fireUpdateFetched();
    }
}
}
