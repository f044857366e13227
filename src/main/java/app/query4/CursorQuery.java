/*
 * Runs queries against the TQUERY table through a JDBC cursor and updates or deletes the row the
 * cursor is currently positioned on. open and select both prepare the fixed column list from
 * buildSelect plus a tail supplied by the caller, execute it, and attach a QueryRecordMapper that
 * reads each row into a QueryRecord. open leaves the cursor open for positioned work, while select
 * fetches the rows and then finishes. deleteFetched and updateFetched need an open cursor with a
 * fetched row, and they target that row through the result set's cursor name. Each public
 * operation first forwards itself by signature string when the cursor is remote, clears the busy
 * state in a finally block, and fires a controller event only when it succeeds.
 */
package app.query4;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class CursorQuery extends BaseCursor {

    public CursorQuery() {
        super();
    }

    public CursorQuery(DbConnection con) {
        super(con);
    }

    @Override
    public void invokeMethod(String method, Object[] args) throws Exception {
        // Dispatches by exact signature string, and these strings match the ones that
        // deleteFetched and updateFetched pass to invokeRemote. Any other signature, including
        // "open(String)" and "select(String)", goes to the base class.
        if (method.equals("deleteFetched()")) {
            deleteFetched();
        } else if (method.equals("updateFetched()")) {
            updateFetched();
        } else {
            super.invokeMethod(method, args);
        }
    }

    ItemEventSender getController() {
        return eventSender;
    }

    @Override
    protected final Row newRow() {
        Row dbRow = createRecord();
        ((QueryRecord) dbRow).setConnection(getOwnConnection());
        return dbRow;
    }

    protected void setBusy(boolean isWarning) {
        super.setBusy(isWarning);
    }

    public void deleteFetched() throws DaException {
        // When the cursor is not local but is remote, the call is forwarded by its signature and
        // nothing below runs, so no local checks, busy reset or event happen on this side.
        if (!isLocal() && isRemote()) {
            invokeRemote("deleteFetched()", null);
            return;
        }

        try {
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }

            // A positioned delete needs the result set to sit on a row, so both the open state and
            // the fetched state are checked before any SQL is built.
            if (!isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }

            // WHERE CURRENT OF removes exactly the row the open result set is positioned on. The
            // table name is the shared schema prefix followed by TQUERY, and the cursor name comes
            // from the live result set.
            PreparedStatement dstat = getConnection()
                .getJdbcConnection()
                .prepareStatement(
                    "DELETE FROM " +
                    QueryRecord.getSchemaPrefix() +
                    "TQUERY WHERE CURRENT OF " +
                    resultSet.getCursorName()
                );

            // The inner finally closes the statement even when executeUpdate fails. The outer
            // catch then wraps the SQLException.
            try {
                dstat.executeUpdate();
            } finally {
                dstat.close();
            }
        } catch (SQLException ex) {
            throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
        } finally {
            setBusy(false);
        }

        // These resets and the delete event run only after a successful delete, because every
        // failure path leaves the method by an exception. The row then counts as no longer
        // fetched, so a second deleteFetched fails with ROW_NOT_FETCHED.
        setRowFetched(false);
        getRecord().setModified(false);
        getController().fireDeleteFetched();
    }

    public QueryRecord getRecord() {
        return (QueryRecord) currentRow;
    }

    @Override
    protected void notifyChange(String eventName, Object oldv, Object newv) {
        super.notifyChange(eventName, oldv, newv);
    }

    @Override
    public DbConnection getConnection() {
        if (getOwnConnection() != null) {
            return getOwnConnection();
        }
        if (QueryRecord.getSharedConnection() != null) {
            return QueryRecord.getSharedConnection();
        }
        return DbConnection.getDefault();
    }

    /**
     * Columns 1 to 8 come in this order: QUERYNAME, NAME, FIRSTNAME, DISPLAY, QUERYSTRING1 to
     * QUERYSTRING4. QueryRecordMapper reads them by these indexes. The trailing space after the
     * alias T1 lets a caller's tail start directly, so "WHERE T1.NAME = ?" yields "... FROM
     * <prefix>TQUERY T1 WHERE T1.NAME = ?".
     */
    public static String buildSelect() {
        String selectString =
            "SELECT T1.QUERYNAME,                    T1.NAME,                    T1.FIRSTNAME,                    T1.DISPLAY,                    T1.QUERYSTRING1,                    T1.QUERYSTRING2,                    T1.QUERYSTRING3,                    T1.QUERYSTRING4         FROM " +
            QueryRecord.getSchemaPrefix() +
            "TQUERY T1 ";
        return selectString;
    }

    protected Row createRecord() {
        return new QueryRecord();
    }

    public void open(String where) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("open(String)", new Object[] { where });
            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // If the cursor is already open, closeCursor it.
            if (isOpen()) closeCursor();

            // A null tail becomes empty, so the query selects every row of the table.
            if (where == null) where = "";

            statement =
                getConnection()
                    .getJdbcConnection()
                    .prepareStatement(buildSelect() + where);

            // Parameters are bound after the statement is prepared and before it is executed, so
            // placeholders in the tail are filled before the query runs.
            bindParameters();

            resultSet = statement.executeQuery();
            rowReader = new QueryRecordMapper();
            // The cursor is marked open only after executeQuery returns. If the query fails, the
            // exception skips this step, the busy state is still reset, and no opened event is
            // fired.
            setOpen(true);
        } catch (SQLException ex) {
            throw new DaException("OPEN_FAILED", ex);
        } finally {
            setBusy(false);
        }

        getController().fireOpened("open(String)");
    }

    public void select(String where) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("select(String)", new Object[] { where });
            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // If the cursor is already open, closeCursor it.
            if (isOpen()) {
                closeCursor();
            }

            if (where == null) where = "";

            statement =
                getConnection()
                    .getJdbcConnection()
                    .prepareStatement(buildSelect() + where);
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new QueryRecordMapper();
            // Unlike open, select reads the rows at once. finishSelect sits in the finally block,
            // so it runs whether fetching succeeds or fails.
            fetchRows();
        } catch (SQLException ex) {
            throw new DaException("SELECT_FAILED", ex);
        } finally {
            finishSelect();
            setBusy(false);
        }

        getController().fireSelected("select(String)");
    }

    /**
     * The connection is also passed to the current row, which must already exist here.
     */
    public void setConnection(DbConnection conn) {
        super.setConnection(conn);
        ((QueryRecord) currentRow).setConnection(conn);
    }

    public void updateFetched() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("updateFetched()", null);
            return;
        }

        // The record is taken before the checks, and the same record both builds the SQL and
        // supplies the values to bind.
        QueryRecord rec = getRecord();
        try {
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }

            if (!isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }

            // Nothing to update if the row has no changes
            if (!rec.isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }

            // When the connection quotes identifiers, its quote string is written into a static
            // field of UpdateSqlBuilder before the SQL is built. That setting then applies to
            // every later build.
            if (getConnection().quoteIdentifiers)
                UpdateSqlBuilder.quote = getConnection().quoteString;

            // The SET list comes from two flag arrays: the key's changed flags for queryname, name
            // and firstname, and the record's changedFlags for the five data columns. The cursor
            // name is appended to complete the positioned update.
            PreparedStatement ustat = getConnection()
                .getJdbcConnection()
                .prepareStatement(
                    QueryRecord.tableSpec.buildPositionedUpdateSql(QueryRecord.getSchemaPrefix(),
                        rec.getDataId().changed,
                        rec.changedFlags
                    ) +
                    resultSet.getCursorName()
                );

            // The value is the next JDBC parameter index, starting at 1. Binding must follow the
            // same column order the SQL was built in, key columns first and then data columns. For
            // example, if only name and querystring2 changed, name is bound to 1 and querystring2
            // to 2.
            int i = 1;

            // Key columns are not nullable, and a value longer than its limit is rejected before
            // it is bound. The limits are 150 for queryname, 40 for name and 30 for firstname.
            for (int l = 0; l < 3; l++) if (rec.getDataId().changed[l]) {
                switch (l) {
                    case 0:
                        if (rec.getQueryName() == null) {
                            throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
                        }
                        if (rec.getQueryName().length() > 150) {
                            throw new DaException("INVALID_LENGTH", "queryname");
                        }
                        ustat.setObject(i++, rec.getQueryName(), Types.VARCHAR);
                        break;
                    case 1:
                        if (rec.getName() == null) {
                            throw new DaException("COLUMN_NOT_NULLABLE", "name");
                        }
                        if (rec.getName().length() > 40) {
                            throw new DaException("INVALID_LENGTH", "name");
                        }
                        ustat.setObject(i++, rec.getName(), Types.VARCHAR);
                        break;
                    case 2:
                        if (rec.getFirstName() == null) {
                            throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                        }
                        if (rec.getFirstName().length() > 30) {
                            throw new DaException("INVALID_LENGTH", "firstname");
                        }
                        ustat.setObject(i++, rec.getFirstName(), Types.VARCHAR);
                        break;
                }
        }

            // display, with a limit of 1 character, and querystring1, with a limit of 255, are
            // required. A changed value that is null throws COLUMN_NOT_NULLABLE.
            for (int l = 0; l < 5; l++) if (rec.changedFlags[l]) {
                switch (l) {
                    case 0:
                        if (rec.getDisplay() == null) {
                            throw new DaException("COLUMN_NOT_NULLABLE", "display");
                        }
                        if (rec.getDisplay().length() > 1) {
                            throw new DaException("INVALID_LENGTH", "display");
                        }
                        ustat.setObject(i++, rec.getDisplay(), Types.CHAR);
                        break;
                    case 1:
                        if (rec.getQuerystring1() == null) {
                            throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
                        }
                        if (rec.getQuerystring1().length() > 255) {
                            throw new DaException("INVALID_LENGTH", "querystring1");
                        }
                        ustat.setObject(i++, rec.getQuerystring1(), Types.VARCHAR);
                        break;
                    case 2:
                        // querystring2 to querystring4 are nullable, so a null is bound as an SQL
                        // NULL, and only values that are not null are checked against the 255
                        // limit.
                        if (rec.getQuerystring2() == null) {
                            ustat.setNull(i++, Types.VARCHAR);
                        } else {
                            if (rec.getQuerystring2().length() > 255) {
                                throw new DaException("INVALID_LENGTH", "querystring2");
                            }
                            ustat.setObject(i++, rec.getQuerystring2(), Types.VARCHAR);
                        }
                        break;
                    case 3:
                        if (rec.getQuerystring3() == null) {
                            ustat.setNull(i++, Types.VARCHAR);
                        } else {
                            if (rec.getQuerystring3().length() > 255) {
                                throw new DaException("INVALID_LENGTH", "querystring3");
                            }
                            ustat.setObject(i++, rec.getQuerystring3(), Types.VARCHAR);
                        }
                        break;
                    case 4:
                        if (rec.getQuerystring4() == null) {
                            ustat.setNull(i++, Types.VARCHAR);
                        } else {
                            if (rec.getQuerystring4().length() > 255) {
                                throw new DaException("INVALID_LENGTH", "querystring4");
                            }
                            ustat.setObject(i++, rec.getQuerystring4(), Types.VARCHAR);
                        }
                        break;
                }
        }

            // A DaException thrown by any validation above leaves the method before this
            // execution, and the finally block still resets the busy state.
            ustat.executeUpdate();
            ustat.close();
        } catch (SQLException ex) {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);
        } finally {
            setBusy(false);
        }

        // This clears the modified state only after the update has executed.
        rec.setModified(false);
        getController().fireUpdateFetched();
    }
}
