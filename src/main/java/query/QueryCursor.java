/*
 * Runs queries against the TQUERY table and edits the row the result set is positioned on. open
 * and select prepare the fixed eight-column select prefix plus a caller's where clause, bind
 * parameters, execute, and read rows through StringRowReader. deleteFetched and updateFetched
 * issue positioned SQL using the open result set's cursor name. Each database method first
 * delegates to invokeRemote when the cursor is remote and not local. Otherwise it clears the busy
 * flag in a finally block and fires its event only after success.
 */
package query;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class QueryCursor extends BaseCursor {

    public QueryCursor() {
        super();
    }

    public QueryCursor(DbConnection connection) {
        super(connection);
    }

    /**
     * Dispatches by exact signature text: "deleteFetched()" and "updateFetched()" run here, and
     * any other string, including a name without parentheses, goes to the base class.
     */
    public void invokeMethod(String methodName, Object[] args) throws Exception {
        if (methodName.equals("deleteFetched()")) {
            deleteFetched();
            return;
        }
        if (methodName.equals("updateFetched()")) {
            updateFetched();
            return;
        }
        super.invokeMethod(methodName, args);
    }

    /**
     * Exposes the same eventSender that fires this cursor's opened, selected, deleted and updated
     * events.
     */
    ItemEventSender getQueryStorage() {
        return eventSender;
    }

    /**
     * Each new row is bound to this cursor's own connection, which may be null. The method is
     * final, so a subclass changes the row type through newRowInstance instead.
     */
    protected final Row newRow() {
        Row newRow = newRowInstance();
        ((Query) newRow).setConnection(getOwnConnection());
        return newRow;
    }

    protected void setBusy(boolean newBusy) {
        super.setBusy(newBusy);
    }

    /**
     * Removes the currently fetched row with a positioned DELETE, then records that no row is
     * fetched.
     */
    public void deleteFetched() throws DaException {
        // When idle and overridden, the call is delegated through invokeRemote and none of the
        // work below runs.
        if (!isLocal() && isRemote()) {
            invokeRemote("deleteFetched()", null);
            return;
        }
        try {
            // The state checks sit inside the try so that setBusy(false) in the finally still runs
            // when they throw.
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }
            if (!isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }
            // WHERE CURRENT OF names the JDBC cursor of the open result set, so the delete hits
            // whichever row that result set is currently positioned on.
            PreparedStatement statement
                    = getConnection().getJdbcConnection().prepareStatement(
                            "DELETE FROM "
                            + Query.getSchemaPrefix()
                            + "TQUERY WHERE CURRENT OF "
                            + resultSet.getCursorName());
            // The inner finally closes the statement even when executeUpdate throws.
            try {
                statement.executeUpdate();
            } finally {
                statement.close();
            }
        } catch (SQLException sqle) {
            throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", sqle);
        } finally {
            setBusy(false);
        }
        // Reached only after a successful delete; any exception skips these steps, leaving the
        // fetched state and the row's modified flag unchanged and firing no event.
        setRowFetched(false);
        getCurrentRow().setModified(false);
        eventSender.fireDeleteFetched();
    }

    public Query getCurrentRow() {
        return (Query) currentRow;
    }

    protected void notifyChange(String methodName, Object[] args, Object result) {
        super.notifyChange(methodName, args, result);
    }

    /**
     * Fallback order: the cursor's own connection, then Query's default, then the global
     * DbConnection default. The result can still be null, which open and select check for.
     */
    public DbConnection getConnection() {
        if (getOwnConnection() != null) {
            return getOwnConnection();
        }
        if (Query.getDefaultConnection() != null) {
            return Query.getDefaultConnection();
        }
        return DbConnection.getDefault();
    }

    /**
     * The column order fixes the positions StringRowReader reads, from 1 for QUERYNAME to 8 for
     * QUERYSTRING4. The where clause is appended right after the trailing space, so "WHERE T1.NAME
     * = ?" gives "... TQUERY T1 WHERE T1.NAME = ?".
     */
    public static String getSelectPrefix() {
        return "SELECT T1.QUERYNAME, "
                + "                   T1.NAME, "
                + "                   T1.FIRSTNAME, "
                + "                   T1.DISPLAY, "
                + "                   T1.QUERYSTRING1, "
                + "                   T1.QUERYSTRING2, "
                + "                   T1.QUERYSTRING3, "
                + "                   T1.QUERYSTRING4 "
                + "        FROM "
                + Query.getSchemaPrefix()
                + "TQUERY T1 ";
    }

    protected Row newRowInstance() {
        return new Query();
    }

    /**
     * Opens without fetching, leaving the result set before its first row for later fetches; the
     * opened event fires only on success.
     */
    public void open(String whereClause) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("open(String)", new Object[]{whereClause});
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // An already open cursor is closed first, so reopening replaces the previous statement
            // and result set.
            if (isOpen()) {
                closeCursor();
            }
            // A null clause becomes empty, so only the prefix runs and the whole table is
            // selected.
            if (whereClause == null) {
                whereClause = "";
            }
            statement = getConnection().getJdbcConnection().prepareStatement(
                    getSelectPrefix() + whereClause);
            // Binding happens after preparing and before executing, so every placeholder in the
            // where clause must be filled by bindParameters.
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new StringRowReader();
            setOpen(true);
        } catch (SQLException sqle) {
            throw new DaException("OPEN_FAILED", sqle);
        } finally {
            setBusy(false);
        }
        eventSender.fireOpened("open(String)");
    }

    /**
     * Same steps as open, but all rows are read at once through fetchRows. finishSelect runs in
     * the finally, even when preparing, executing or reading fails.
     */
    public void select(String whereClause) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("select(String)", new Object[]{whereClause});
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
            statement = getConnection().getJdbcConnection().prepareStatement(
                    getSelectPrefix() + whereClause);
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new StringRowReader();
            fetchRows();
        } catch (SQLException sqle) {
            throw new DaException("SELECT_FAILED", sqle);
        } finally {
            finishSelect();
            setBusy(false);
        }
        eventSender.fireSelected("select(String)");
    }

    /**
     * currentRow must already be set, because it is cast and given the new connection directly so
     * the row stays in step with the cursor.
     */
    public void setConnection(DbConnection connection) {
        super.setConnection(connection);
        ((Query) currentRow).setConnection(connection);
    }

    /**
     * Writes only the changed columns of the fetched row with a positioned UPDATE. The SQL
     * template receives both the key record's change flags and the row's own flags. Parameters are
     * then bound in the same column order, so each set flag adds exactly one placeholder.
     */
    public void updateFetched() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("updateFetched()", null);
            return;
        }
        Query currentRow = getCurrentRow();
        try {
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }
            if (!isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }
            // An unmodified row is rejected instead of building an update with no columns.
            if (!currentRow.isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }
            // UpdateSqlBuilder.quote is static, so this quote string stays in effect for every
            // later build in the process.
            if (getConnection().quoteIdentifiers) {
                UpdateSqlBuilder.quote = getConnection().quoteString;
            }
            PreparedStatement statement
                    = getConnection().getJdbcConnection().prepareStatement(
                            Query.sqlTemplate.buildPositionedUpdateSql(
                                    Query.getSchemaPrefix(), currentRow.getData().changedFlags, currentRow.changedFlags)
                            + resultSet.getCursorName());
            // JDBC parameters count from 1, and index advances only for flagged columns. For
            // example, with only name and display changed, name binds to 1 and display to 2.
            int index = 1;
            // The three key columns are not nullable: a null or overlong value throws before
            // execution, with limits of 150, 40 and 30 characters.
            if (currentRow.getData().changedFlags[0]) {
                if (currentRow.getQueryName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
                }
                if (currentRow.getQueryName().length() > 150) {
                    throw new DaException("INVALID_LENGTH", "queryname");
                }
                statement.setObject(index++, currentRow.getQueryName(), Types.VARCHAR);
            }
            if (currentRow.getData().changedFlags[1]) {
                if (currentRow.getName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (currentRow.getName().length() > 40) {
                    throw new DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(index++, currentRow.getName(), Types.VARCHAR);
            }
            if (currentRow.getData().changedFlags[2]) {
                if (currentRow.getFirstName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (currentRow.getFirstName().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(index++, currentRow.getFirstName(), Types.VARCHAR);
            }
            // display is bound as CHAR and must be non-null and at most one character.
            if (currentRow.changedFlags[0]) {
                if (currentRow.getDisplay() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "display");
                }
                if (currentRow.getDisplay().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "display");
                }
                statement.setObject(index++, currentRow.getDisplay(), Types.CHAR);
            }
            if (currentRow.changedFlags[1]) {
                if (currentRow.getQueryString1() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
                }
                if (currentRow.getQueryString1().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "querystring1");
                }
                statement.setObject(index++, currentRow.getQueryString1(), Types.VARCHAR);
            }
            // querystring2 to querystring4 are nullable: a null is bound with setNull, and only
            // non-null values are checked against the 255-character limit.
            if (currentRow.changedFlags[2]) {
                if (currentRow.getQueryString2() == null) {
                    statement.setNull(index++, Types.VARCHAR);
                } else {
                    if (currentRow.getQueryString2().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "querystring2");
                    }
                    statement.setObject(index++, currentRow.getQueryString2(), Types.VARCHAR);
                }
            }
            if (currentRow.changedFlags[3]) {
                if (currentRow.getQueryString3() == null) {
                    statement.setNull(index++, Types.VARCHAR);
                } else {
                    if (currentRow.getQueryString3().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "querystring3");
                    }
                    statement.setObject(index++, currentRow.getQueryString3(), Types.VARCHAR);
                }
            }
            if (currentRow.changedFlags[4]) {
                if (currentRow.getQueryString4() == null) {
                    statement.setNull(index++, Types.VARCHAR);
                } else {
                    if (currentRow.getQueryString4().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "querystring4");
                    }
                    statement.setObject(index++, currentRow.getQueryString4(), Types.VARCHAR);
                }
            }
            statement.executeUpdate();
            statement.close();
        } catch (SQLException sqle) {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() ", sqle);
        } finally {
            setBusy(false);
        }
        // Reached only on success, so a failed update leaves the row modified for another attempt.
        currentRow.setModified(false);
        eventSender.fireUpdateFetched();
    }
}
