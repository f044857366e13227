package app.task2;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Cursor class for entity RalsaTor.
 * <p>
 * Table: RALSATOR, columns:
 * <p>
 *     NAME,  type VARCHAR, size 40<br>
 *     FIRSTNAME,  type VARCHAR, size 30<br>
 *     TYP,  type CHAR, size 1<br>
 *     TASKKEY,  type CHAR, size 10<br>
 *     ETAT,  type CHAR, size 1<br>
 */
public class TaskCursor extends BaseCursor {

/**
 * TaskCursor default constructor.
 */
public TaskCursor() {
    super();
}

/**
 * TaskCursor constructor with a connection.
 * @param conn app.db.DbConnection
 */
public TaskCursor(DbConnection conn) {
    super(conn);
}

public void invokeMethod(String name, Object[] args) throws Exception {
    // Dispatch by exact string; these names must match those passed to invokeRemote in the methods
    // below.
    if (name.equals("deleteFetched()"))
        deleteFetched();
    else if (name.equals("updateFetched()"))
        updateFetched();
    else
        super.invokeMethod(name, args);
}

ItemEventSender getCursor(){
    return eventSender;
}

/**
 * Create a new empty row.
 * @return the newly created row as a Row subclass.
 */
protected final Row newRow() {
    Row row = instantiateRow();
    ((RalsaTor) row).setConnection(getOwnConnection());
    return row;
}

protected void setBusy(boolean zp1) {
    super.setBusy(zp1);
}

/**
 * deletes the fetched row
 */
public void deleteFetched() throws DaException {
    // delegate call if needed or returns if called once more to invokeMethod
    if(!isLocal() && isRemote()){
        // A dispatched call later returns here by a path where no further dispatch is needed, so
        // the delete runs once.
        invokeRemote("deleteFetched()", null);
        return;
    }
    try {
        // If a select statement is not executed the method
        // will fail.
        if(isOpen() == false)
            throw new DaException("CURSOR_NOT_OPEN");
        if(isRowFetched() == false)
            throw new DaException("ROW_NOT_FETCHED");

        // A positioned delete acts on the row the result set is on, so the cursor must be open and
        // have fetched a row.
        String SQLSelectClause = "DELETE FROM " +
        RalsaTor.getSchemaPrefix() + "\"RALSATOR\" " +
            "WHERE CURRENT OF " + resultSet.getCursorName();
        java.sql.PreparedStatement stmt = getConnection().getJdbcConnection()
            .prepareStatement(SQLSelectClause);
        try {
            stmt.executeUpdate();
        } finally {
            stmt.close();
        }
    } catch (SQLException sqle) {
        throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", sqle);
    } finally {
        // setBusy runs even on failure, but the fetched flag and modified state are reset only
        // after a successful delete.
        setBusy(false);
    }
    setRowFetched(false);
    getCurrentRow().setModified(false);
    eventSender.fireDeleteFetched();
}

/**
 * Get the current row as RalsaTor.
 * @return the row as RalsaTor
 */
public RalsaTor getCurrentRow() {
    return (RalsaTor) currentRow;
}

protected void notifyChange(String name, Object s, Object e) {
    super.notifyChange(name, s, e);
}

/**
 * Returns the database connection.
 * @return app.db.DbConnection
 */
public DbConnection getConnection() {
    // Connection lookup order: session connection, then the RalsaTor default, then the global
    // default instance.
    if (this.getOwnConnection() != null) {
        return getOwnConnection();
    }

    if (RalsaTor.getDefaultConnectionRaw() != null) {
        return RalsaTor.getDefaultConnectionRaw();
    } else {
        return DbConnection.getDefault();
    }
}

/**
 * Returns the select prefix to retrieve rows.
 * This method can be used by subclasses.
 */
public static String getSelectPrefix() {
    // Select list order must match the positional reads in TaskRowMapper. The string ends in the
    // alias T1 and a space so a finder clause can be appended directly.
    return "SELECT T1.\"NAME\"," +
        "                    T1.\"FIRSTNAME\"," +
        "                    T1.\"TYP\"," +
        "                    T1.\"TASKKEY\"," +
        "                    T1.\"ETAT\"" +
        "         FROM " +
        RalsaTor.getSchemaPrefix() + "\"RALSATOR\" T1 ";
}

/**
 * creates a new RalsaTor and returns it.
 * @return the newly created row as a Row subclass.
 */
protected Row instantiateRow() {
    return new RalsaTor();
}


/**
 * opens a cursor to retrieve rows.
 *@param linktext for finders
 */
public void open(String linktext) throws DaException {
    // delegate call if needed or returns if called once more to invokeMethod
    if(!isLocal() && isRemote()){
        invokeRemote("open(String)", new Object[]{linktext});
        return;
    }
    try {
        if(getConnection() == null)
            throw new DaException("NO_CONNECT_EXIST");
        if(isOpen())
            closeCursor();

        // A null finder text selects every row.
        if(linktext == null)
            linktext = "";

        // The finder text is concatenated into the SQL; any values it references are bound by
        // bindParameters.
        statement = getConnection().getJdbcConnection()
            .prepareStatement(getSelectPrefix() + linktext);

         this.bindParameters();

        resultSet = statement.executeQuery();
        rowReader = new TaskRowMapper();
        setOpen(true);
    } catch (SQLException e) {
        throw new DaException("OPEN_FAILED", e);
    } finally {
        setBusy(false);
    }
    eventSender.fireOpened("open(String)");
}


/**
 * opens a cursor and fetch all rows.
 * @param linktext for finders
 */
public void select(String linktext) throws DaException {
    // delegate call if needed or returns if called once more to invokeMethod
    if(!isLocal() && isRemote()){
        invokeRemote("select(String)", new Object[]{linktext});
        return;
    }
    try {
        if(getConnection() == null)
            throw new DaException("NO_CONNECT_EXIST");
        if(isOpen())
            closeCursor();

        if(linktext == null)
            linktext = "";

        statement = getConnection().getJdbcConnection()
            .prepareStatement(getSelectPrefix() + linktext);

        this.bindParameters();

        resultSet = statement.executeQuery();
        rowReader = new TaskRowMapper();
        fetchRows();
    } catch (SQLException e) {
        throw new DaException("SELECT_FAILED", e);
    } finally {
        // Rows are released even after fetchRows succeeds, and again when the query fails.
        finishSelect();
        setBusy(false);
    }
    eventSender.fireSelected("select(String)");
}

public void setConnection(DbConnection conn) {
    // currentRow must already exist here, or the cast call throws NullPointerException.
    super.setConnection(conn);
    ((RalsaTor)currentRow).setConnection(conn);
}

/**
 * updates the fetched row
 */
public void updateFetched() throws DaException {
    // delegate call if needed or returns if called once more to invokeMethod
    if(!isLocal() && isRemote()){
        invokeRemote("updateFetched()", null);
        return;
    }
    RalsaTor row = getCurrentRow();
    try {
        // If a select statement is not executed the method
        // will fail.
        if(isOpen() == false)
            throw new DaException("CURSOR_NOT_OPEN");
        if(isRowFetched() == false)
            throw new DaException("ROW_NOT_FETCHED");

        // check if any field was changed
        if(row.isModified() == false)
            throw new DaException("NO_CHANGES_MADE");


        // The quote character is static on UpdateSqlBuilder, so it affects every later build.
        if(getConnection().quoteIdentifiers){
            UpdateSqlBuilder.quote = getConnection().quoteString;
        }

        // The cursor name is appended to the builder's text, which ends with the WHERE CURRENT OF
        // clause.
        String SQLUpdateClause = RalsaTor.tableSql.buildPositionedUpdateSql(RalsaTor.getSchemaPrefix(), row.getDataIdValue().changed,
                                                     row.changedFlags) +
            resultSet.getCursorName();
        PreparedStatement upd = getConnection().getJdbcConnection().prepareStatement(SQLUpdateClause);

        // Parameter index grows only for changed columns and must follow the order used by the SQL
        // builder: key columns NAME, FIRSTNAME, TASKKEY from the key's flags, then TYP and ETAT
        // from the row's flags. Example: only FIRSTNAME and ETAT changed gives indexes 1 and 2.
        int num = 0;

        if(row.getDataIdValue().changed[0]){
            num++;
            if(row.getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE",
                    "name");
            // Limits match the column sizes listed on the class: 40, 30, 10, 1 and 1.
            if(row.getName().length() > 40)
                throw new DaException("INVALID_LENGTH",
                    "name");
            upd.setObject(num, row.getName(), Types.VARCHAR);
        }
        if(row.getDataIdValue().changed[1]){
            num++;
            if(row.getFirstname() == null)
                throw new DaException("COLUMN_NOT_NULLABLE",
                    "firstname");
            if(row.getFirstname().length() > 30)
                throw new DaException("INVALID_LENGTH",
                    "firstname");
            upd.setObject(num, row.getFirstname(), Types.VARCHAR);
        }
        if(row.getDataIdValue().changed[2]){
            num++;
            if(row.getTaskkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE",
                    "taskkey");
            if(row.getTaskkey().length() > 10)
                throw new DaException("INVALID_LENGTH",
                    "taskkey");
            upd.setObject(num, row.getTaskkey(), Types.CHAR);
        }
        if(row.changedFlags[0]){
            num++;
            if(row.getTyp() == null)
                throw new DaException("COLUMN_NOT_NULLABLE",
                    "typ");
            if(row.getTyp().length() > 1)
                throw new DaException("INVALID_LENGTH",
                    "typ");
            upd.setObject(num, row.getTyp(), Types.CHAR);
        }
        if(row.changedFlags[1]){
            num++;
            if(row.getEtat() == null)
                throw new DaException("COLUMN_NOT_NULLABLE",
                    "etat");
            if(row.getEtat().length() > 1)
                throw new DaException("INVALID_LENGTH",
                    "etat");
            upd.setObject(num, row.getEtat(), Types.CHAR);
        }
        upd.executeUpdate();
        // On a validation or SQL error the statement is not closed here.
        upd.close();
    } catch (SQLException sqle) {
        throw new DaException("ERROR_IN_METHOD", "updateFetched() ", sqle);
    } finally {
        setBusy(false);
    }
    row.setModified(false);
    eventSender.fireUpdateFetched();
}

}	// EOF Class TaskCursor
