/*
 * Cursor over the user-department table. open or select runs the query from buildSelectSql with
 * the caller's where clause, and UserDepartmentMapper reads rows into UserDepartment records.
 * deleteFetched and updateFetched then change the fetched row with a positioned WHERE CURRENT OF
 * statement on the open result set's cursor name. Each of these four methods first checks whether
 * the call must be queued remotely, clears the busy flag in a finally block and fires its event
 * only on success. deleteFetched and updateFetched need a prior open or select and a fetched row.
 */
package app.cursor2;

import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class UserDeptCursor
    extends app.db.BaseCursor
{
    public UserDeptCursor() {
        super();

    }

    public UserDeptCursor(DbConnection connection) {
        super(connection);
    }

    /**
     * Dispatches by signature string. The two names handled here match the strings that
     * deleteFetched and updateFetched pass to invokeRemote, and args is ignored for them. Any
     * other name goes to the base cursor.
     */
    public void invokeMethod(String name, Object[] args) throws Exception {

        if (name.equals("deleteFetched()")) {
            deleteFetched();
        }


        else if (name.equals("updateFetched()")) {
            updateFetched();
        }


        else  {
            super.invokeMethod(name, args);
        }
    }

    ItemEventSender getCursorHandle() {
        return eventSender;
    }

    /**
     * The record from newRecord gets the cursor's own connection, which is null when the cursor
     * was built without one.
     */
    protected final Row newRow() {
        Row row = newRecord();
        // Establish the connection of the currentRow of the Cursor to be the
        // same as that of the Cursor object.
        ( (UserDepartment) row).setConnection(getOwnConnection());

        return row;
    }

    protected void setBusy(boolean aBoolean) {
        super.setBusy(aBoolean);
    }

    public void deleteFetched() throws DaException {
        if (!isLocal() && isRemote()) {
            // When the method is called by an incoming RowSetEvent,  we place
            // the method on the queue and wait for the outgoing event that it
            // will generate itself.
            invokeRemote("deleteFetched()", null);
            return;
        }

        try {
            // These checks run inside the try so that setBusy(false) in the finally block still
            // runs when they throw.
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }
            if (!isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }

            // positioned delete of the row the cursor is on
            PreparedStatement deleteStatement = getConnection().getJdbcConnection()
                .prepareStatement(
                "DELETE FROM "+UserDepartment.getTableName()+"TUSNBER WHERE CURRENT OF " +
                resultSet.getCursorName());
            // Its own finally closes the delete statement whether or not executeUpdate throws.
            try {
                deleteStatement.executeUpdate();
            }
            finally {
                deleteStatement.close();
            }
        }
        catch (SQLException cause) {
            throw new DaException("ERROR_IN_METHOD",
                                    "deleteFetched() ",cause);
        }
        finally {
            setBusy(false);
        }
        // Reached only after a successful delete. Until the next fetch, the cursor no longer
        // stands on a row, so deleteFetched or updateFetched fails with ROW_NOT_FETCHED.
        setRowFetched(false);
        ( (UserDepartment) currentRow).setModified(false);
        // fire the cursor delete event
        eventSender.fireDeleteFetched();
    }

    public UserDepartment getRecord() {
        return (UserDepartment) currentRow;
    }

    protected void notifyChange(String propertyName, Object oldValue,
                                 Object newValue) {
        super.notifyChange(propertyName, oldValue, newValue);
    }

    /**
     * Priority order: the cursor's own connection, then the record class's shared connection, then
     * the system default.
     */
    public DbConnection getConnection() {
        if (getOwnConnection() != null) {
            return getOwnConnection();
        }
        else if (UserDepartment.getSharedConnection() != null) {
            return UserDepartment.getSharedConnection();
        }
        else {
            return DbConnection.getDefault();
        }
    }

    /**
     * The where clause is appended directly after the trailing space. For example, "WHERE
     * T1.USERCOD = ?" yields "SELECT T1.DEPCOD, T1.USERCOD FROM <table>TUSNBER T1 WHERE T1.USERCOD
     * = ?".
     */
    public static String buildSelectSql() {
        StringBuffer buf = new StringBuffer("");
        buf.append("SELECT T1.DEPCOD,                    T1.USERCOD         FROM ");
        buf.append(UserDepartment.getTableName());
        buf.append("TUSNBER T1 ");
        return buf.toString();
    }

    protected Row newRecord() {
        return new UserDepartment();
    }

    public void open(String whereClause) throws DaException {
        if (!isLocal() && isRemote()) {
            // When the method is called by an incoming RowSetEvent,  we place
            // the method on the queue and wait for the outgoing event that it
            // will generate itself.
            invokeRemote("open(String)",
                           new Object[] {whereClause});

            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // Reopening closes the previous cursor first, so a fresh statement and result set
            // replace the old ones.
            if (isOpen()) {
                closeCursor();
            }
            // A null clause becomes empty, so the query covers the whole table.
            if (whereClause == null) {
                whereClause = "";
            }

            statement = getConnection().getJdbcConnection().
                prepareStatement(buildSelectSql() + whereClause);
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new UserDepartmentMapper();
            setOpen(true);

        } catch (SQLException cause) {
            throw new DaException("OPEN_FAILED", cause);
        }
        finally {
            setBusy(false);
        }
        eventSender.fireOpened("open(String)");
    }

    public void select(String whereClause) throws DaException {
        if (!isLocal() && isRemote()) {
            // When the method is called by an incoming RowSetEvent,  we place
            // the method on the queue and wait for the outgoing event that it
            // will generate itself.
            invokeRemote("select(String)",
                           new Object[] {whereClause});

            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            if (isOpen()) {
                closeCursor();
            }
            if (whereClause == null) {
                whereClause = "";
            }

            statement = getConnection().getJdbcConnection().
                prepareStatement(buildSelectSql() + whereClause);
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new UserDepartmentMapper();
            // Unlike open, this reads the rows through fetchRows and does not call setOpen.
            fetchRows();

        } catch (SQLException cause) {
            throw new DaException("SELECT_FAILED", cause);
        }
        finally {
            // finishSelect runs even when preparing or executing the query fails.
            finishSelect();
            setBusy(false);
        }
        eventSender.fireSelected("select(String)");
    }

    /**
     * Keeps the current row's connection in step with the cursor's connection.
     */
    public void setConnection(DbConnection aConnection) {
        super.setConnection(aConnection);
        ( (UserDepartment) currentRow).setConnection(aConnection);
    }

    public void updateFetched() throws DaException {
        if (!isLocal() && isRemote()) {
            // When the method is called by an incoming RowSetEvent,  we place
            // the method on the queue and wait for the outgoing event that it
            // will generate itself.
            invokeRemote("updateFetched()", null);
            return;
        }

        // currentRow is the record whose changes are written back. Its modified flag gates the
        // update.
        UserDepartment data = getRecord();
        try {
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }

            if (!isRowFetched()) {
                //throw exception ROW_NOT_FETCHED
                throw new DaException("ROW_NOT_FETCHED");
            }
            if (!data.isModified()) {
                //throw exception NO_CHANGES_MADE
                throw new DaException("NO_CHANGES_MADE");
            }

            // This assigns a static field, so the quote string stays set for every later use of
            // UpdateSqlBuilder, not just this statement.
            if (getConnection().quoteIdentifiers) {
                UpdateSqlBuilder.quote = getConnection().quoteString;
            }
            PreparedStatement statement = getConnection().getJdbcConnection().
                prepareStatement(UserDepartment.sqlBuilder.
                                 buildPositionedUpdateSql(
                        UserDepartment.getTableName(), data.getDataId().changedFlags,
                        data.changedFlags) +
                                 resultSet.getCursorName());

            // i is the next placeholder index. It advances only for changed columns, so if only
            // usercod changed, usercod binds at 1.
            int i = 1;

            // The id's changedFlags[0] decides depcod and the record's changedFlags[0] decides
            // usercod. These are the same arrays handed to buildPositionedUpdateSql.
            if (data.getDataId().changedFlags[0]) {
                if (data.getDepcod() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE",
                                          "depcod");
                }
                // depcod allows at most 2 characters. "ABC" fails with INVALID_LENGTH before
                // anything executes.
                if (data.getDepcod().length() > 2) {
                    throw new DaException("INVALID_LENGTH", "depcod");
                }
                statement.setObject(i++, data.getDepcod(), Types.CHAR);
            }

            if (data.changedFlags[0]) {
                if (data.getUsercod() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE",
                                          "usercod");
                }
                // usercod allows at most 3 characters. A null value fails earlier as
                // COLUMN_NOT_NULLABLE.
                if (data.getUsercod().length() > 3) {
                    throw new DaException("INVALID_LENGTH", "usercod");
                }
                statement.setObject(i++, data.getUsercod(), Types.CHAR);
            }

            statement.executeUpdate();
            statement.close();
        }
        catch (SQLException cause) {
            throw new DaException("ERROR_IN_METHOD",
                                  "updateFetched() ",
                                  cause);

        }
        finally {
            setBusy(false);
        }
        // Cleared only after a successful update. A failed update leaves the record modified, so
        // updateFetched can be retried.
        data.setModified(false);
        eventSender.fireUpdateFetched();
    }

}
