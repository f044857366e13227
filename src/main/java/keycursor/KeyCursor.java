/*
 * Runs queries against the LICKEY table and edits the row the cursor stands on. open and select
 * prepare getSelectSql plus a caller's where clause, bind parameters, execute, and attach a
 * ResultSetReader that copies each result row into a LicenseKey; deleteFetched and updateFetched
 * then act on the fetched row by naming the result set's cursor in the SQL. open, select,
 * deleteFetched and updateFetched each hand the call to invokeRemote when the cursor is remote and
 * not local; otherwise they clear the busy state in a finally block and fire their event only
 * after success. The connection comes from the cursor, then LicenseKey's default, then
 * DbConnection's default.
 */
package keycursor;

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
 * Cursor over LICKEY rows that supports positioned delete and update of the current fetched currentRow.
 */
public class KeyCursor extends BaseCursor {

    public KeyCursor() {
        super();
    }

    public KeyCursor(DbConnection con) {
        super(con);
    }

    /**
     * Matches the exact name strings that deleteFetched and updateFetched pass to invokeRemote, so
     * those names must stay in step; parms is not used for them, and any other name goes to the
     * base class.
     */
    public void invokeMethod (String methodName, Object[] parms) throws Exception {
        if (methodName.equals("deleteFetched()"))
            deleteFetched();
        else if (methodName.equals("updateFetched()"))
            updateFetched();
        else
            super.invokeMethod(methodName, parms);
    }

    ItemEventSender getCursorHandle() {
        return eventSender;
    }

    /**
     * Each new currentRow is bound to this cursor's connection.
     */
    protected final Row newRow () {
        Row r = instantiateRow();
        //Initialize new LicenseKey object with proper connection.
        ((LicenseKey)r).setConnection(getOwnConnection());
        return r;
    }


    protected void setBusy(boolean raiseException) {
        super.setBusy(raiseException);
    }

    /**
     * A remote cursor returns straight after invokeRemote, without the local checks, the busy
     * reset or the event.
     */
    public void deleteFetched () throws DaException {
        if (!isLocal() && isRemote()) {
              invokeRemote("deleteFetched()", null);
            return;
        }

        // The open and fetched checks throw inside the try so the finally block still clears the
        // busy state; the steps after the try then do not run.
        try {
            if (!isOpen())
                throw new DaException("CURSOR_NOT_OPEN");
            if (!isRowFetched())
                throw new DaException("ROW_NOT_FETCHED");
            // Deletes the currentRow under the result set's named cursor; the cursor must be open and
            // positioned on a fetched currentRow.
            java.sql.PreparedStatement stmt = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + LicenseKey.getSchemaPrefix() + "LICKEY WHERE CURRENT OF " + resultSet.getCursorName());
            try {
                stmt.executeUpdate();
            } finally {
                // The statement is closed even when executing the delete fails.
                stmt.close();
            }
        } catch (SQLException e) {
            throw new DaException ("ERROR_IN_METHOD", "deleteFetched() ", e);
        } finally {
            setBusy(false);
        }
        // Only after a successful delete: the cursor stops counting as positioned on a row and the
        // row's modified state is cleared, before listeners hear of the delete.
        setRowFetched(false);
        getRow().setModified(false);
        eventSender.fireDeleteFetched();
    }

    public LicenseKey getRow() {
        return (LicenseKey)currentRow;
    }

    protected void notifyChange (String prop, Object oldVal, Object newVal) {
        super.notifyChange(prop, oldVal, newVal);
    }


    /**
     * Takes the first connection that is set: the cursor's own, then LicenseKey's class-wide
     * default, then DbConnection's default; open and select reject a null result with
     * NO_CONNECT_EXIST.
     */
    public DbConnection getConnection() {
    if (getOwnConnection() != null)
        return getOwnConnection();
    else if (LicenseKey.getDefaultConnection() != null)
        return LicenseKey.getDefaultConnection();
    else
        return DbConnection.getDefault();
    }


    /**
     * Lists the eight columns in the order ResultSetReader reads them by position, so a change
     * here must be matched there. The where clause is appended after the alias, so it brings its
     * own keyword and can use T1: "WHERE T1.TYPE = ?" gives "... FROM <prefix>LICKEY T1 WHERE
     * T1.TYPE = ?".
     */
    public static String getSelectSql () { return "SELECT T1.PRIMKEY,                    T1.ORIGINKEY,                    T1.TYPE,                    T1.RELEASE,                    T1.VERSION,                    T1.NAME,                    T1.FIRSTNAME,                    T1.GLOBALKEY         FROM " + LicenseKey.getSchemaPrefix() + "LICKEY T1 "; }

    protected Row instantiateRow () {
        return new LicenseKey();
    }

    /**
     * Reopening closes the old result first, and a null where clause selects every row. Parameters
     * are bound after the statement is prepared and before it executes; an SQL failure in any of
     * these steps is reported as OPEN_FAILED.
     */
    public void open (String whereClause) throws DaException {
        if (!isLocal() && isRemote()) {
              invokeRemote("open(String)", new Object[] { whereClause } );
            return;
        }

        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            if (isOpen())
                closeCursor();

            String sql = getSelectSql();
            if (whereClause == null)
                whereClause = "";

            statement =  getConnection().getJdbcConnection().prepareStatement (sql + whereClause);
            bindParameters ();
            resultSet = statement.executeQuery ();
            rowReader = new ResultSetReader();
            setOpen(true);
        } catch(SQLException e) {
            throw new DaException("OPEN_FAILED", e);
        } finally {
            setBusy(false);
        }
            eventSender.fireOpened("open(String)");
    }   // end open()

    /**
     * Like open, but fetches the first currentRow at once and resets the select state in the finally
     * block.
     */
    public void select (String whereClause) throws DaException {
        if (!isLocal() && isRemote()) {
              invokeRemote("select(String)", new Object[] { whereClause } );
            return;
        }

        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            if (isOpen())
                closeCursor();

            String sql = getSelectSql();
            if (whereClause == null)
                whereClause = "";

            statement =  getConnection().getJdbcConnection().prepareStatement (sql + whereClause);
            bindParameters ();
            resultSet = statement.executeQuery ();
            rowReader = new ResultSetReader();
            // Unlike open, this path does not call setOpen(true); SQL errors are reported as
            // SELECT_FAILED.
            fetchRows ();
        } catch(SQLException e) {
            throw new DaException("SELECT_FAILED", e);
        } finally {
            // finishSelect runs on failure as well as success, and before the busy state is
            // cleared.
            finishSelect();
            setBusy(false);
        }
            eventSender.fireSelected("select(String)");
    }

    /**
     * The current currentRow is given the new connection as well.
     */
    public void setConnection (DbConnection con) {
        // The cast below assumes the current row is a LicenseKey, as instantiateRow and newRow
        // create.
        super.setConnection(con);
        ((LicenseKey)currentRow).setConnection(con);
    }


    /**
     * Writes only the columns that changed, through a positioned update on the current currentRow.
     */
    public void updateFetched() throws DaException {
        if (!isLocal() && isRemote()) {
              invokeRemote("updateFetched()", null);
            return;
        }

        LicenseKey rr = getRow();
        try {
            if (!isOpen())
                throw new DaException("CURSOR_NOT_OPEN");
            if (!isRowFetched())
                throw new DaException("ROW_NOT_FETCHED");
            // An unmodified row is refused before any SQL is prepared.
            if (!rr.isModified())
                throw new DaException("NO_CHANGES_MADE");
            // UpdateSqlBuilder.quote is a class-wide setting: it is assigned here only when this
            // connection quotes identifiers and otherwise keeps the value it already had, which
            // may come from another connection.
            if (getConnection().quoteIdentifiers)
                UpdateSqlBuilder.quote = getConnection().quoteString;

            // The generated text is followed directly by the result set's cursor name; the key's
            // nullFlags and the row's dirtyFlags choose which columns appear as placeholders.
            PreparedStatement prepStmt = getConnection().getJdbcConnection().prepareStatement(LicenseKey.tableMeta.buildPositionedUpdateSql(LicenseKey.getSchemaPrefix(), rr.getDataId().nullFlags, rr.dirtyFlags) + resultSet.getCursorName());
            // Placeholders are numbered only for columns whose flag is set, in the fixed order
            // below, which must match the order of the generated SQL. With the key flag off and
            // only release and firstname dirty, release binds to 1 and firstname to 2.
            int parmIndex = 1;
            // The key column follows the data id's own flag, not dirtyFlags, whose index 0 is
            // originkey. Length limits are 10 for primkey and originkey, 1 for type, release and
            // version, 40 for name and 30 for firstname and globalkey.
            if (rr.getDataId().nullFlags[0]) {
                if (rr.getPrimKey() == null)
                    throw new DaException ("COLUMN_NOT_NULLABLE", "primkey");
                if(rr.getPrimKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "primkey");
                prepStmt.setObject(parmIndex++, (Object)rr.getPrimKey(), Types.CHAR);
            }
            if (rr.dirtyFlags[0]) {
                if (rr.getOriginKey() == null)
                    throw new DaException ("COLUMN_NOT_NULLABLE", "originkey");
                if(rr.getOriginKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "originkey");
                prepStmt.setObject(parmIndex++, (Object)rr.getOriginKey(), Types.CHAR);
            }
            if (rr.dirtyFlags[1]) {
                if (rr.getType() == null)
                    throw new DaException ("COLUMN_NOT_NULLABLE", "type");
                if(rr.getType().length() > 1)
                    throw new DaException("INVALID_LENGTH", "type");
                prepStmt.setObject(parmIndex++, (Object)rr.getType(), Types.CHAR);
            }
            if (rr.dirtyFlags[2]) {
                if (rr.getRelease() == null)
                    throw new DaException ("COLUMN_NOT_NULLABLE", "release");
                if(rr.getRelease().length() > 1)
                    throw new DaException("INVALID_LENGTH", "release");
                prepStmt.setObject(parmIndex++, (Object)rr.getRelease(), Types.CHAR);
            }
            // version, name and firstname may be null and are bound as SQL NULL; primkey,
            // originkey, type, release and globalkey reject null with COLUMN_NOT_NULLABLE.
            if (rr.dirtyFlags[3]) {
                if (rr.getVersion() == null)
                    prepStmt.setNull(parmIndex++, Types.CHAR);
                else {
                    if(rr.getVersion().length() > 1)
                        throw new DaException("INVALID_LENGTH", "version");
                    prepStmt.setObject(parmIndex++, (Object)rr.getVersion(), Types.CHAR);
                }
            }
            if (rr.dirtyFlags[4]) {
                if (rr.getName() == null)
                    prepStmt.setNull(parmIndex++, Types.CHAR);
                else {
                    if(rr.getName().length() > 40)
                        throw new DaException("INVALID_LENGTH", "name");
                    prepStmt.setObject(parmIndex++, (Object)rr.getName(), Types.CHAR);
                }
            }
            if (rr.dirtyFlags[5]) {
                if (rr.getFirstName() == null)
                    prepStmt.setNull(parmIndex++, Types.CHAR);
                else {
                    if(rr.getFirstName().length() > 30)
                        throw new DaException("INVALID_LENGTH", "firstname");
                    prepStmt.setObject(parmIndex++, (Object)rr.getFirstName(), Types.CHAR);
                }
            }
            if (rr.dirtyFlags[6]) {
                if (rr.getGlobalKey() == null)
                    throw new DaException ("COLUMN_NOT_NULLABLE", "globalkey");
                if(rr.getGlobalKey().length() > 30)
                    throw new DaException("INVALID_LENGTH", "globalkey");
                // globalkey alone is bound as VARCHAR; the other columns use CHAR.
                prepStmt.setObject(parmIndex++, (Object)rr.getGlobalKey(), Types.VARCHAR);
            }
            prepStmt.executeUpdate ();
            prepStmt.close ();
        } catch(SQLException e) {
            throw new DaException ("ERROR_IN_METHOD", "updateFetched() ", e);
        } finally {
            setBusy(false);
        }
        // The currentRow is marked unmodified only after a successful update.
        rr.setModified(false);
        // Listeners hear of the update only after the row's modified state has been cleared.
        eventSender.fireUpdateFetched();
    }

}
