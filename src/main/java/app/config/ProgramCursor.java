/*
 * Cursor over the PRGNAME table, whose name takes a configurable prefix, producing ProgramConfig
 * rows. open and select prepare the query from buildSelectSql plus a caller clause, bind
 * parameters and attach a ResultSetRowReader; select also fetches rows. deleteFetched and
 * updateFetched act on the row the cursor is positioned on through WHERE CURRENT OF, so they need
 * an open cursor and a fetched row. When the cursor is not local but remote, operations forward
 * their name and arguments through invokeRemote, and invokeMethod dispatches delete and update on
 * the receiving side.
 */
package app.config;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class ProgramCursor extends BaseCursor {

    public ProgramCursor() {
        super();
    }

    /**
     * @param connection the connection used by open() and select()
     */
    public ProgramCursor(DbConnection connection) {
        super(connection);
    }

    public void deleteFetched()
            throws DaException {

        // Remote-capable cursors forward the call by name and return at once, so none of the local
        // checks or eventSender events run on this side.
        if (!isLocal() && isRemote()) {
            // This name string must match what invokeMethod compares against.
            invokeRemote("deleteFetched()", null);
            return;
        }

        // The open and fetched checks throw DaException, which passes this SQLException handler
        // unwrapped; the finally still clears the busy state either way.
        try {
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }

            if (!isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }

            // Deletes the row under the open result set's named cursor rather than matching it by
            // key values.
            PreparedStatement stmt = getConnection().getJdbcConnection()
                    .prepareStatement("DELETE FROM "
                    + ProgramConfig.getTablePrefix() + "PRGNAME WHERE CURRENT OF "
                    + resultSet.getCursorName());

            try {
                stmt.executeUpdate();
            } finally {
                stmt.close();
            }
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
        } finally {
            setBusy(false);
        }

        // Reached only when the delete succeeded: the row is no longer fetched, its pending
        // changes are discarded, and listeners are told afterwards.
        setRowFetched(false);
        getCurrentRow().setModified(false);
        eventSender.fireDeleteFetched();
    }

    /**
     * Returns the current row.
     *
     * @return the current row.
     */
    public ProgramConfig getCurrentRow() {
        return ((ProgramConfig) currentRow);
    }

    protected Row instantiateRow() {
        return new ProgramConfig();
    }

    /**
     * Opens the cursor with the select statement built by buildSelectSql().
     *
     * @param selectwhere the clause appended to the select statement
     *
     */
    public void open(String selectwhere)
            throws DaException {


        if (!isLocal() && isRemote()) {
            invokeRemote("open(String)", new Object[]{selectwhere});
            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // An already open cursor is closed before a new statement replaces it.
            if (isOpen()) {
                closeCursor();
            }

            // A null clause would otherwise be concatenated into the SQL as the text null.
            if (selectwhere == null) {
                selectwhere = "";
            }

            statement = getConnection().getJdbcConnection()
                    .prepareStatement(buildSelectSql() + selectwhere);
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new ResultSetRowReader();

            // The open flag is set only after the query has run, so a failed query does not mark
            // the cursor open.
            setOpen(true);

        } catch (SQLException e) {
            throw new DaException("OPEN_FAILED", e);
        } finally {
            setBusy(false);
        }

        // The event fires only on success, since a thrown exception leaves the method before this
        // line.
        eventSender.fireOpened("open(String)");
    }

    /**
     * Opens the cursor with the select statement built by buildSelectSql()
     * and fetches the first row.
     *
     * @param selectwhere the clause appended to the select statement
     *
     */
    public void select(String selectwhere)
            throws DaException {


        if (!isLocal() && isRemote()) {
            invokeRemote("select(String)", new Object[]{selectwhere});
            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            if (isOpen()) {
                closeCursor();
            }

            if (selectwhere == null) {
                selectwhere = "";
            }

            statement = getConnection().getJdbcConnection()
                    .prepareStatement(buildSelectSql() + selectwhere);
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new ResultSetRowReader();

            // Unlike open, select reads rows right away; finishSelect runs in the finally even if
            // the query fails.
            fetchRows();

        } catch (SQLException e) {
            throw new DaException("SELECT_FAILED", e);
        } finally {
            finishSelect();
            setBusy(false);
        }

        eventSender.fireSelected("select(String)");
    }

    public void setConnection(DbConnection connection) {
        // Also gives the current row the same connection, so the row and the cursor agree.
        super.setConnection(connection);
        ((ProgramConfig) currentRow).setConnection(connection);
    }

    public void updateFetched()
            throws DaException {

        if (!isLocal() && isRemote()) {
            invokeRemote("updateFetched()", null);
            return;
        }

        ProgramConfig currentRow = getCurrentRow();

        try {
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }

            if (!isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }

            if (!currentRow.isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }

            // check if identifier quoting has been enabled
            if (getConnection().quoteIdentifiers) {
                UpdateSqlBuilder.quote = getConnection().quoteString;
            }

            // The SQL lists only columns whose flag is set: the key's dirty flags for configname
            // and extension, and the row's changed flags for directoryname, filename and nicon;
            // the result set's cursor name is appended directly after it.
            PreparedStatement stmt = getConnection().getJdbcConnection()
                    .prepareStatement(ProgramConfig.sqlTemplates
                    .buildPositionedUpdateSql(ProgramConfig.getTablePrefix(),
                    currentRow.getDataId().dirtyFlags, currentRow.changedFlags)
                    + resultSet.getCursorName());

            // Placeholders follow the same flag order the SQL was built in, and index advances
            // only for flagged columns; if only extension and filename changed, extension is
            // parameter 1 and filename parameter 2.
            int index = 1;

            if (currentRow.getDataId().dirtyFlags[0]) {
                // Key columns may not be null; configname is limited to 20 characters and
                // extension to 10, checked before binding.
                if (currentRow.getConfigName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "configname");
                } else if (currentRow.getConfigName().length() > 20) {
                    throw new DaException("INVALID_LENGTH", "configname");
                }
                stmt.setObject(index++, currentRow.getConfigName(), Types.CHAR);
            }

            if (currentRow.getDataId().dirtyFlags[1]) {
                if (currentRow.getExtension() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "extension");
                } else if (currentRow.getExtension().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "extension");
                }
                stmt.setObject(index++, currentRow.getExtension(), Types.CHAR);
            }

            if (currentRow.changedFlags[0]) {
                // Directoryname is the one column here that accepts null, bound as SQL NULL;
                // non-null values are limited to 255 characters.
                if (currentRow.getDirectoryName() == null) {
                    stmt.setNull(index++, Types.VARCHAR);
                } else {
                    if (currentRow.getDirectoryName().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "directoryname");
                    }
                    stmt.setObject(index++, currentRow.getDirectoryName(), Types.VARCHAR);
                }
            }

            if (currentRow.changedFlags[1]) {
                if (currentRow.getFileName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "filename");
                } else if (currentRow.getFileName().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "filename");
                }
                stmt.setObject(index++, currentRow.getFileName(), Types.VARCHAR);
            }

            if (currentRow.changedFlags[2]) {
                // The nicon value is boxed and widened, then bound as a long.
                java.lang.Integer lVal = new java.lang.Integer(currentRow.getNicon());
                stmt.setLong(index++, lVal.longValue());
            }

            stmt.executeUpdate();

            stmt.close();

        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
        } finally {
            setBusy(false);
        }

        // Only after a successful update is the row marked unmodified and listeners notified.
        currentRow.setModified(false);
        eventSender.fireUpdateFetched();
    }

    public static java.lang.String buildSelectSql() {
        // Column order here fixes the positions ResultSetRowReader reads, 1 for configname through
        // 5 for nicon; the trailing space lets a caller clause that starts with its own keyword,
        // such as WHERE, be appended directly.
        return "SELECT T1.CONFIGNAME,                    T1.EXTENSION,                    T1.DIRECTORYNAME,                    T1.FILENAME,                    T1.NICON         FROM "
                + ProgramConfig.getTablePrefix() + "PRGNAME T1 ";
    }

    protected void setBusy(boolean busy) {
        super.setBusy(busy);
    }

    public void invokeMethod(String name, Object[] params)
            throws Exception {

        if (name.equals("deleteFetched()")) {
            deleteFetched();
        } else if (name.equals("updateFetched()")) {
            updateFetched();
        } else {
            super.invokeMethod(name, params);
        }        

    }

    ItemEventSender getListener() {
        return this.eventSender;
    }

    protected void notifyChange(java.lang.String propertyName, java.lang.Object oldValue, java.lang.Object newValue) {
        super.notifyChange(propertyName, oldValue, newValue);
    }

    /**
     * Returns the DbConnection used by this cursor, or if none has been
     * assigned, the default DbConnection.
     *
     *
     * @return the DbConnection
     */
    public DbConnection getConnection() {
        // Precedence is this cursor's own connection, then ProgramConfig's default, then the
        // global DbConnection default.
        if (getOwnConnection() != null) {
            return getOwnConnection();
        } else {
            if (ProgramConfig.getDefaultConnection() != null) {
                return ProgramConfig.getDefaultConnection();
            } else {
                return DbConnection.getDefault();
            }
        }
    }

    protected final Row newRow() {
        // The new row gets getOwnConnection(), not getConnection(), so a cursor without its own
        // connection gives the row null instead of a default.
        Row row = instantiateRow();
        ((ProgramConfig) row).setConnection(this.getOwnConnection());
        return row;
    }
}
