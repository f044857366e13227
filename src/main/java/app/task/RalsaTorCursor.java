/*
 * Cursor over the RALSATOR table: open and select run a five-column SELECT with a caller-supplied
 * clause and map rows into RalsaTor records through RalsaTorRowMapper. deleteFetched and
 * updateFetched then change the fetched row positionally with WHERE CURRENT OF the result set's
 * cursor name. Each of these four operations first hands off to invokeRemote when the cursor is
 * remote and not local, and invokeMethod maps the two extra command strings back to their methods.
 * The statement, resultSet, rowReader, currentRow and eventSender fields are shared with
 * BaseCursor, and each operation clears the busy flag in a finally block and fires its event only
 * when it succeeds.
 */
package app.task;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Cursor over the RALSATOR table.
 */

public class RalsaTorCursor extends BaseCursor {

    /**
     * With no connection given, getConnection falls back to RalsaTor's default connection and then
     * to DbConnection's default.
     */
    public RalsaTorCursor() {
    }

    public RalsaTorCursor(DbConnection aConnection) {
        super(aConnection);
    }

    @Override
    public void invokeMethod(String command, Object[] arguments) throws Exception {
        // These strings must match exactly the ones passed to invokeRemote below; any other
        // command goes to BaseCursor.
        if (command.equals("deleteFetched()")) {
            deleteFetched();
        } else if (command.equals("updateFetched()")) {
            updateFetched();
        } else {
            super.invokeMethod(command, arguments);
        }
    }

    ItemEventSender getFetchHandler() {
        return eventSender;
    }

    @Override
    protected final Row newRow() {
        // The new record gets the cursor's own connection, which can be null, as getConnection's
        // fallbacks show.
        Row currentRow = createRecord();
        ((RalsaTor) currentRow).setConnection(getOwnConnection());
        return currentRow;
    }

    @Override
    protected void setBusy(boolean doSet) {
        super.setBusy(doSet);
    }

   /**
    * The deleteFetched() method deletes a row from the database. Before deleting an object, this object has to
    * contain a fetched row. Afterwards, the tracking information is set to 'false'.
    * @throws DaException Returns a DaException if no open cursor exists, no row is fetched or the deletion fails.
    */
    public void deleteFetched() throws DaException {

        // A remote cursor forwards the call and returns at once, leaving local state untouched and
        // firing no event.
        if (!isLocal() && isRemote()) {
            invokeRemote("deleteFetched()", null);
            return;
        }

        try {
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }

            if (!isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }

            // For example, a schema prefix "APP." and cursor name "C1" give DELETE FROM
            // APP.RALSATOR WHERE CURRENT OF C1, which removes the row the result set is positioned
            // on.
            PreparedStatement stmt = getConnection().getJdbcConnection().prepareStatement("DELETE FROM "
                    .concat(String.valueOf(RalsaTor.getSchemaPrefix())).concat("RALSATOR WHERE CURRENT OF ")
                    .concat(String.valueOf(resultSet.getCursorName())));
            try {
                stmt.executeUpdate();
            } finally {
                stmt.close();
            }

        } catch (SQLException ex) {
            // SQL failures are wrapped together with the method name for the caller.
            throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
        } finally {
            setBusy(false);
        }

        // These updates run only after the delete succeeded, because an exception skips them.
        setRowFetched(false);
        getRecord().setModified(false);
        eventSender.fireDeleteFetched();
    }

    /**
     * The cast holds because newRow builds its row through createRecord, which returns a RalsaTor.
     */
    public RalsaTor getRecord() {
        return (RalsaTor) currentRow;
    }

    @Override
    protected void notifyChange(String attribute, Object oldValue, Object newValue) {
        super.notifyChange(attribute, oldValue, newValue);
    }

    @Override
public DbConnection getConnection() {
        // Resolution order is the cursor's own connection, then RalsaTor's default connection,
        // then the global default.
        if (getOwnConnection() != null) {
            return getOwnConnection();
        } else if (RalsaTor.getDefaultConnection() != null) {
            return RalsaTor.getDefaultConnection();
        } else {
            return DbConnection.getDefault();
        }
    }

    public static String buildSelectSql() {
        // Column order NAME, FIRSTNAME, TYP, TASKKEY, ETAT must stay in step with
        // RalsaTorRowMapper, which reads the columns by position 1 to 5. The trailing space after
        // the T1 alias lets a clause such as WHERE T1.ETAT = 'A' be appended directly.
        return "SELECT T1.NAME,                    T1.FIRSTNAME,                    T1.TYP,                    T1.TASKKEY,                    T1.ETAT         FROM ".concat(String.valueOf(RalsaTor.getSchemaPrefix())).concat("RALSATOR T1 ");
    }

    /**
     * newRow is final, so a subclass changes the record type here, and it must still return a
     * RalsaTor because getRecord and setConnection cast to it.
     */
    protected Row createRecord() {
        return new RalsaTor();
    }

    @Override
public void open(String whereClause) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("open(String)", new Object[]{whereClause});
            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // Reopening closes the previous cursor first, so its statement and result set are
            // replaced.
            if (isOpen()) {
                closeCursor();
            }

            // A null clause becomes empty, which selects the whole table.
            if (whereClause == null) {
                whereClause = "";
            }

            // The clause is appended verbatim, and bindParameters runs before the query is
            // executed.
            statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql().concat(String.valueOf(whereClause)));
            bindParameters();

            resultSet = statement.executeQuery();
            rowReader = new RalsaTorRowMapper();
            // Unlike select, open reads no rows here; it only marks the cursor open once the query
            // has succeeded.
            setOpen(true);

        } catch (SQLException ex) {
            throw new DaException("OPEN_FAILED", ex);
        } finally {
            setBusy(false);
        }

        eventSender.fireOpened("open(String)");

    }

    @Override
public void select(String criteria) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("select(String)", new Object[]{criteria});
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            if (isOpen()) {
                closeCursor();
            }

            if (criteria == null) {
                criteria = "";
            }

            // Same statement as open, but fetchRows reads the rows at once, and finishSelect runs
            // in the finally block even when the query fails.
            statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql().concat(String.valueOf(criteria)));
            bindParameters();

            resultSet = statement.executeQuery();
            rowReader = new RalsaTorRowMapper();
            fetchRows();
        } catch (SQLException ex) {
            throw new DaException("SELECT_FAILED", ex);
        } finally {
            finishSelect();
            setBusy(false);
        }

        eventSender.fireSelected("select(String)");
    }

    @Override
    public void setConnection(DbConnection aConnection) {
        // The current record must exist, because it is given the same connection as the cursor.
        super.setConnection(aConnection);
        ((RalsaTor) currentRow).setConnection(aConnection);
    }

    /**
     * Writes the changed attributes of the fetched row back to the database at the cursor's current position.
     * @throws DaException DaException is thrown if no open cursor exists, no row is fetched, the currentRow has no changes,
     * a changed value is null or too long, or the update fails.
     */
    public void updateFetched() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("updateFetched()", null);
            return;
        }

        RalsaTor ralsaTor = getRecord();
        try {
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }

            if (!isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }

            if (!ralsaTor.isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }

            // UpdateSqlBuilder.quote is static, so a quote string set here stays in effect for
            // later builds made by any cursor.
            if (getConnection().quoteIdentifiers) {
                UpdateSqlBuilder.quote = getConnection().quoteString;
            }

            // Two change-flag arrays drive the SET list: the data-id flags cover name, firstname
            // and taskkey, and the record's own flags cover typ and etat. The cursor name is
            // appended directly to the builder's text.
            String updateString = RalsaTor.tableDescriptor.buildPositionedUpdateSql(RalsaTor.getSchemaPrefix(),
                    ralsaTor.getDataId().changed, ralsaTor.changed);

            PreparedStatement pstmt = getConnection().getJdbcConnection().prepareStatement(String.valueOf(updateString).concat(String.valueOf(resultSet.getCursorName())));

            // The bind index advances only for changed columns, so the checks below must keep the
            // builder's order. For example, if only firstname and etat changed, firstname binds at
            // 1 and etat at 2.
            int bi = 1;

            // Each changed column is rejected if it is null or too long: name allows 40
            // characters, firstname 30, taskkey 10, and typ and etat 1 each.
            if (ralsaTor.getDataId().changed[0]) {
                if (ralsaTor.getName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (ralsaTor.getName().length() > 40) {
                    throw new DaException("INVALID_LENGTH", "name");
                }
                pstmt.setObject(bi++, ralsaTor.getName(), Types.VARCHAR);
            }
            if (ralsaTor.getDataId().changed[1]) {
                if (ralsaTor.getFirstname() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (ralsaTor.getFirstname().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }
                pstmt.setObject(bi++, ralsaTor.getFirstname(), Types.VARCHAR);
            }
            if (ralsaTor.getDataId().changed[2]) {
                if (ralsaTor.getTaskkey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
                }
                if (ralsaTor.getTaskkey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "taskkey");
                }
                pstmt.setObject(bi++, ralsaTor.getTaskkey(), Types.CHAR);
            }
            if (ralsaTor.changed[0]) {
                if (ralsaTor.getTyp() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                }
                if (ralsaTor.getTyp().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "typ");
                }
                pstmt.setObject(bi++, ralsaTor.getTyp(), Types.CHAR);
            }
            if (ralsaTor.changed[1]) {
                if (ralsaTor.getEtat() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                }
                if (ralsaTor.getEtat().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "etat");
                }
                pstmt.setObject(bi++, ralsaTor.getEtat(), Types.CHAR);
            }

            pstmt.executeUpdate();
            pstmt.close();

        } catch (SQLException ex) {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);
        } finally {
            setBusy(false);
        }
        // The modified flag is cleared only after a successful update, so a failed update can be
        // retried with the same changes.
        ralsaTor.setModified(false);
        eventSender.fireUpdateFetched();

    }

}
