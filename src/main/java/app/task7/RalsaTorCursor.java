/*
 * A database cursor over the ralsator table that reads rows into RalsaTor objects and can delete
 * or update the row it is positioned on. open and select prepare the SQL from getSelectSql plus a
 * caller-supplied where clause, then install RalsaTorRowMapper to turn each result row into a
 * RalsaTor. deleteFetched and updateFetched then act on the fetched row through positioned
 * statements that name the result set's cursor. Every public operation first hands the call to
 * invokeRemote when the cursor is remote and not local. Busy is cleared in a finally block, and
 * events fire only after the work succeeds.
 */
package app.task7;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class RalsaTorCursor extends BaseCursor
{

    public RalsaTorCursor() {
    }

    public RalsaTorCursor(DbConnection connection) {
        super(connection);
    }

    public void invokeMethod(String methodName, Object[] args) throws Exception
    {
        // Names are matched exactly, and these strings are the ones deleteFetched and
        // updateFetched pass to invokeRemote; any other name goes to the base class.
        if (methodName.equals("deleteFetched()")) deleteFetched();
        else if (methodName.equals("updateFetched()")) updateFetched();
        else super.invokeMethod(methodName, args);
    }

    ItemEventSender getCursorControl() {
        return eventSender;
    }

    protected final Row newRow()
    {
        // The cast holds because createRow here returns a RalsaTor.
        RalsaTor row = (RalsaTor) createRow();
        // The row receives only the cursor's own connection, which may be null, not the fallback
        // that getConnection chooses.
        row.setConnection(super.getOwnConnection());
        return row;
    }

    protected void setBusy(boolean busy)
    {
        super.setBusy(busy);
    }

    public void deleteFetched() throws DaException
    {
        // A remote cursor forwards the call under its invokeMethod name and returns; nothing runs
        // locally.
        if ((!isLocal()) && (isRemote())) {
            invokeRemote("deleteFetched()", null);
            return;
        }

        try {
            // These checks come before any statement is prepared, so a closed cursor or an
            // unfetched row fails without touching the database.
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }
            if (!isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }
            // WHERE CURRENT OF targets the row the open result set is positioned on, so this works
            // only while that result set is open.
            PreparedStatement stmt = getConnection().getJdbcConnection().prepareStatement("DELETE FROM "+RalsaTor.getSchemaPrefix()+"\"ralsator\" WHERE CURRENT OF "+resultSet.getCursorName());
            try {
                stmt.executeUpdate();
            }
            finally {
                // Closing in an inner finally frees the statement even when executeUpdate throws;
                // the SQLException is then wrapped below.
                stmt.close();
            }
        }
        catch (SQLException sqlx) {
            throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", sqlx);
        }
        finally {
            setBusy(false);
        }

        // Reached only on success; clearing the fetched flag makes a second delete or update throw
        // ROW_NOT_FETCHED until another row is fetched.
        setRowFetched(false);
        getCurrentRow().setModified(false);
        eventSender.fireDeleteFetched();
    }

    public RalsaTor getCurrentRow() {
        return (RalsaTor) currentRow;
    }

    protected void notifyChange(String propertyName, Object oldValue, Object newValue)
    {
        super.notifyChange(propertyName, oldValue, newValue);
    }

    public DbConnection getConnection() {
        // Lookup order: the cursor's own connection, then RalsaTor's default, then the global
        // default; with no own connection but a RalsaTor default set, that default is used.
        if (super.getOwnConnection() != null) return super.getOwnConnection();
        if (RalsaTor.getDefaultConnection() != null) return RalsaTor.getDefaultConnection();
        return DbConnection.getDefault();
    }

    public static String getSelectSql() {
        // RalsaTorRowMapper reads these columns by position 1 to 5, so their order here must stay
        // name, firstname, typ, taskkey, etat.
        return "SELECT T1.\"name\","+
               "                    T1.\"firstname\","+
               "                    T1.\"typ\","+
               "                    T1.\"taskkey\","+
               "                    T1.\"etat\""+
               "         FROM "+RalsaTor.getSchemaPrefix()+"\"ralsator\" T1 ";
    }

    protected Row createRow()
    {
        return new RalsaTor();
    }

    public void open(String whereClause) throws DaException {
        if ((!isLocal()) && (isRemote())) {
            invokeRemote("open(String)", new Object[] {whereClause});
            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Reopening closes the previous cursor first, so an earlier result set is not left
            // open.
            if (isOpen()) closeCursor();
            // The clause is appended right after "T1 ", so it must carry its own keyword, as in
            // "WHERE ..."; a null clause selects every row.
            if (whereClause == null) whereClause = "";
            statement   = getConnection().getJdbcConnection().prepareStatement(getSelectSql()+whereClause);
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader   = new RalsaTorRowMapper();
            // Marked open only after the query has run; a failed query leaves the cursor closed.
            setOpen(true);
        }
        catch (SQLException ex) {
            throw new DaException("OPEN_FAILED", ex);
        }
        finally {
            setBusy(false);
        }
        // Fires only when no exception escaped the try block.
        eventSender.fireOpened("open(String)");
    }


    public void select(String whereClause) throws DaException {
        if ((!isLocal()) && (isRemote())) {
            invokeRemote("select(String)", new Object[] { whereClause });
            return;
        }

        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            if (isOpen()) closeCursor();
            if (whereClause == null) whereClause = "";
            statement   = getConnection().getJdbcConnection().prepareStatement(getSelectSql()+whereClause);
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader   = new RalsaTorRowMapper();
            // Unlike open, select moves to the first row at once and does not mark the cursor
            // open here.
            fetchRows();
        }
        catch (SQLException sqlx) {
            throw new DaException("SELECT_FAILED", sqlx);
        }
        finally {
            // finishSelect runs even when the query fails, before busy is cleared.
            finishSelect();
            setBusy(false);
        }
        eventSender.fireSelected("select(String)");
    }

    public void setConnection(DbConnection connection) {
        // Passes the same connection to the current row as well.
        super.setConnection(connection);
        ((RalsaTor) currentRow).setConnection(connection);
    }

    public void updateFetched() throws DaException
    {
        if ((!isLocal()) && (isRemote())) {
            invokeRemote("updateFetched()", null);
            return;
        }

        RalsaTor _row = getCurrentRow();
        try {
            if (! isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }
            if (! isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }
            if (! _row.isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }

            // The quote string goes into a static field on UpdateSqlBuilder and is written only
            // when the connection quotes identifiers.
            boolean doQuoteSql = getConnection().quoteIdentifiers;
            if (doQuoteSql) UpdateSqlBuilder.quote = getConnection().quoteString;

            // The statement text includes only columns whose flag is set, and its ending is
            // completed by appending the result set's cursor name.
            String updateSql = RalsaTor.tableMeta.buildPositionedUpdateSql( RalsaTor.getSchemaPrefix(), _row.getDataId().dirtyFlags, _row.changed );
            PreparedStatement stmt = getConnection().getJdbcConnection().prepareStatement(updateSql+resultSet.getCursorName());

            // Parameters are numbered in the order name, firstname, taskkey, typ, etat, skipping
            // clean columns; if only firstname and etat changed, firstname is 1 and etat is 2.
            int position = 1;

            if (_row.getDataId().dirtyFlags[0])
            {
                if (_row.getName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                }
                // Each column is checked for null and for its limit (40, 30, 10, 1, 1 characters)
                // before binding, so an invalid value stops the update before it runs.
                if (_row.getName().length() > 40) {
                    throw new DaException("INVALID_LENGTH", "name");
                }
                stmt.setObject(position++, _row.getName(), Types.VARCHAR);
            }
            if (_row.getDataId().dirtyFlags[1])
            {
                if (_row.getFirstname() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (_row.getFirstname().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }
                stmt.setObject(position++, _row.getFirstname(), Types.VARCHAR);
            }
            if (_row.getDataId().dirtyFlags[2])
            {
                if (_row.getTaskKey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
                }
                if (_row.getTaskKey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "taskkey");
                }
                stmt.setObject(position++, _row.getTaskKey(), Types.CHAR);
            }
            // columns outside the primary key use the row's own change flags
            if (_row.changed[0])
            {
                if (_row.getType() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                }
                if (_row.getType().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "typ");
                }
                stmt.setObject(position++, _row.getType(), Types.CHAR);
            }
            if (_row.changed[1])
            {
                if (_row.getState() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                }
                if (_row.getState().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "etat");
                }
                stmt.setObject(position++, _row.getState(), Types.CHAR);
            }
            // The statement runs, then closes only after a successful executeUpdate.
            stmt.executeUpdate();
            stmt.close();
        }
        catch (SQLException ex) {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);
        }
        finally {
            setBusy(false);
        }

        // Clearing modified resets the change flags, so a second updateFetched with no new edits
        // throws NO_CHANGES_MADE.
        _row.setModified(false);
        eventSender.fireUpdateFetched();
    }

}
