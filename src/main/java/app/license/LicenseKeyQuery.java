/*
 * Reads LICKEY rows through a fixed eight-column SELECT with a caller-supplied tail, and changes
 * the row under the cursor with positioned DELETE and UPDATE statements. Each public operation
 * first checks whether to forward the call remotely and returns at once if it does. Otherwise it
 * runs over the JDBC connection from getConnection, always clears the busy flag in a finally
 * block, and fires its event only after success. open and select both build the statement from
 * buildSelectSql and install a LicenseKeyReader to map result columns. deleteFetched and
 * updateFetched need an open cursor with a fetched current row.
 */
package app.license;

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
 * Cursor over LICKEY rows. Each public operation either runs directly or is handed to invokeRemote
 * under its method-signature string, and invokeMethod maps those strings back to the calls.
 */
public class LicenseKeyQuery extends BaseCursor {

    public LicenseKeyQuery() {
        super ();
    }

    public LicenseKeyQuery(DbConnection connection) {
        super (connection);
    }

    /**
     * Handles only the two exact strings listed here and passes every other name to the
     * superclass. A name must match character for character what the method gave invokeRemote, for
     * example "deleteFetched()".
     */
    public void invokeMethod(String methodName, Object[] args) throws Exception {
        if (methodName.equals("deleteFetched()")) {
            deleteFetched();
        }else if (methodName.equals("updateFetched()")) {
            updateFetched();
        } else
        super.invokeMethod(methodName, args);
    }

    ItemEventSender getSource(){
        return eventSender;
    }

    /**
     * Each new row gets the cursor's own connection, not the fallback chain from getConnection.
     */
    protected final Row newRow() {
        Row row = createRow();
        ((LicenseKey)row).setConnection(this.getOwnConnection());
        return row;
    }

    protected void setBusy(boolean reset) {
        super.setBusy(reset);
    }

    /**
     * When the cursor is remote and not local, the call is forwarded and returns early. No local
     * check, statement or event happens in that case.
     */
    public void deleteFetched() throws DaException{
        if (!this.isLocal() && this.isRemote()) {
            this.invokeRemote("deleteFetched()", null);
        return;
        }
        try {
            if (!this.isOpen()) {
                // These DaExceptions are not caught by the SQLException handler, so they reach the
                // caller directly, after the finally block clears the busy flag.
                throw new DaException("CURSOR_NOT_OPEN");
            }
            if (!this.isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }
            // Deletes through the result set's cursor name, so only the row the cursor is on is
            // removed. The schema prefix goes directly before the quoted table name.
            PreparedStatement pstmt= getConnection().getJdbcConnection().prepareStatement(
                "DELETE FROM " + LicenseKey.getSchemaPrefix() + "\"LICKEY\" WHERE CURRENT OF " +
                    this.resultSet.getCursorName());
            try {
                pstmt.executeUpdate();
            } finally {
                pstmt.close();
            }
        } catch (SQLException e) {
            throw new DaException ("ERROR_IN_METHOD", "deleteFetched() ", e);
        } finally {
            // setBusy runs even on failure. The row-state reset and the delete event fire
            // only when the delete succeeded.
            this.setBusy(false);

        }
    // After a delete the cursor has no fetched row, so a second deleteFetched throws
    // ROW_NOT_FETCHED until the next fetch.
    this.setRowFetched(false);
    this.getCurrentRow().setModified(false);
    this.eventSender.fireDeleteFetched();
    }

    public LicenseKey getCurrentRow() {
    return (LicenseKey)this.currentRow;
    }

    protected void notifyChange (String property,Object oldValue,Object newValue) {
        super.notifyChange(property,oldValue,newValue);
    }

    /**
     * Looks for a connection in a fixed order: the cursor's own connection, then LicenseKey's
     * static default, then DbConnection's global default. The last one can still be null, which
     * open and select check for.
     */
    public DbConnection getConnection() {
        if (this.getOwnConnection() != null) {
            return this.getOwnConnection();
        }
        if (LicenseKey.getDefaultConnection() != null) {
            return LicenseKey.getDefaultConnection();
        }
        return DbConnection.getDefault();
    }

    /**
     * The column order must match the positions 1 to 8 that LicenseKeyReader reads. The trailing
     * space after T1 lets a WHERE or ORDER BY clause be appended directly.
     */
    public static String buildSelectSql() {
        return "SELECT T1.\"PRIMKEY\",                    T1.\"ORIGINKEY\",                    T1.\"TYPE\",                    T1.\"RELEASE\",                    T1.\"VERSION\",                    T1.\"NAME\",                    T1.\"FIRSTNAME\",                    T1.\"GLOBALKEY\" " +
        "        FROM " + LicenseKey.getSchemaPrefix() + "\"LICKEY\" T1 ";
    }

    protected Row createRow() {
        return new LicenseKey ();
    }

    /**
     * The clause is appended verbatim, so it must supply its own keyword, such as "WHERE ...". A
     * null clause becomes empty and selects every row. Parameters are bound after the statement is
     * prepared and before it runs.
     */
    public void open(String whereClause) throws DaException {
        if (!this.isLocal() && this.isRemote()) {
            this.invokeRemote("open(String)", new Object[] {whereClause});
        return;
        }
        try {
            if (this.getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Closes a cursor that is already open before the new statement replaces the old
            // statement and result set.
            if (this.isOpen()) {
                this.closeCursor();
            }
            if (whereClause == null) {
                whereClause = "";
            }
             this.statement =
            this.getConnection().getJdbcConnection().prepareStatement(this.buildSelectSql() + whereClause);
            this.bindParameters();
            this.resultSet = this.statement.executeQuery();
            this.rowReader = new LicenseKeyReader();
        // The open flag is set only after the query succeeds. On an SQLException the cursor stays
        // closed and no opened event fires.
        this.setOpen(true);
        } catch (SQLException exp) {
            throw new DaException ("OPEN_FAILED", exp);
        } finally {
            this.setBusy(false);
        }
        this.eventSender.fireOpened("open(String)");
    }

    /**
     * Runs the same query as open but reads the rows at once through fetchRows. It never marks the
     * cursor open and reports failures as SELECT_FAILED.
     */
    public void select(String whereClause) throws DaException {
        if (!this.isLocal() && this.isRemote()) {
            this.invokeRemote("select(String)", new Object[] {whereClause});
            return;
        }
        try {
            if (this.getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            if (this.isOpen()) {
                this.closeCursor();
            }
            if (whereClause == null) {
                whereClause = "";
            }
            this.statement =
            this.getConnection().getJdbcConnection().prepareStatement(this.buildSelectSql() + whereClause);
            this.bindParameters();
            this.resultSet = this.statement.executeQuery();
            this.rowReader = new LicenseKeyReader();
            this.fetchRows();
        } catch (SQLException exp) {
            throw new DaException ("SELECT_FAILED",exp);
        } finally {
            // finishSelect runs even when the query or the fetch fails, and it runs before the
            // busy flag is cleared.
            this.finishSelect();
            this.setBusy(false);
        }
        this.eventSender.fireSelected("select(String)");
    }

    /**
     * Also moves the current row to the new connection, so that row's own operations use the same
     * connection as the cursor.
     */
    public void setConnection(DbConnection queryConnection) {
        super.setConnection(queryConnection);
        ((LicenseKey)this.currentRow).setConnection(queryConnection);
    }

    /**
     * Updates only columns marked as changed. The count variable holds the next parameter index,
     * so the parameters stay in a fixed order. For example, if only primkey and name changed,
     * primkey binds to parameter 1 and name to parameter 2.
     */
    public void updateFetched() throws DaException {
        if (!this.isLocal() && this.isRemote()) {
           this.invokeRemote("updateFetched()", null);
           return;
        }
        LicenseKey row=this.getCurrentRow();
        try {
            if (!this.isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }
            if (!this.isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }
            if (!row.isModified()) {
                throw new DaException ("NO_CHANGES_MADE");
            }
            // UpdateSqlBuilder.quote is static and is only assigned when the connection quotes
            // identifiers. Otherwise it keeps whatever value it had before.
            if (getConnection().quoteIdentifiers) {
                UpdateSqlBuilder.quote = getConnection().quoteString;
            }
            String selectSql;
            selectSql = LicenseKey.metaData.buildPositionedUpdateSql(
            LicenseKey.getSchemaPrefix(),row.getDataId().dirtyFlags,row.changed);
            // The positioned-update SQL from the metadata gets the cursor's name appended. It is
            // built from the same two flag arrays used for binding below.
            PreparedStatement pstmt= getConnection().getJdbcConnection().prepareStatement
                       (selectSql+this.resultSet.getCursorName());
        int count = 1;
        // Primkey's change state comes from the key object's dirtyFlags. The other seven columns
        // use row.changed indexes 0 to 6, in the order of the SELECT list.
        if (row.getDataId().dirtyFlags[0]) {
                // Primkey, originkey, type, release and globalkey reject null. Version, name and
                // firstname bind SQL NULL instead. The length limits are 10, 10, 1, 1, 1, 40, 30
                // and 30 characters, so a 41-character name throws INVALID_LENGTH for "name".
                if (row.getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        } else if (row.getPrimkey().length() > 10) {
                throw new DaException ("INVALID_LENGTH", "primkey");
        }
                pstmt.setObject(count++, row.getPrimkey(),Types.CHAR);
        }
        if (row.changed[0]) {
                if (row.getOriginkey() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
        } else if (row.getOriginkey().length() > 10) {
                throw new DaException ("INVALID_LENGTH", "originkey");
        }
                pstmt.setObject(count++, row.getOriginkey(),Types.CHAR);
        }
        if (row.changed[1]) {
                if (row.getType() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "type");
        } else if (row.getType().length() > 1) {
                throw new DaException ("INVALID_LENGTH", "type");
        }
                pstmt.setObject(count++, row.getType(),Types.CHAR);
        }
        if (row.changed[2]) {
                if (row.getRelease() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "release");
        } else if (row.getRelease().length() > 1) {
                throw new DaException ("INVALID_LENGTH", "release");
        }
                pstmt.setObject(count++, row.getRelease(),Types.CHAR);
        }
        if (row.changed[3]) {
                if (row.getVersion() == null) {
                        pstmt.setNull(count++, Types.CHAR);
        } else if (row.getVersion().length() > 1) {
                throw new DaException ("INVALID_LENGTH", "version");
        } else
                pstmt.setObject(count++, row.getVersion(),Types.CHAR);
        }
        if (row.changed[4]) {
                if (row.getName() == null) {
                        pstmt.setNull(count++, Types.CHAR);
        } else if (row.getName().length() > 40) {
                throw new DaException ("INVALID_LENGTH", "name");
        } else
                pstmt.setObject(count++, row.getName(),Types.CHAR);
        }
        if (row.changed[5]) {
                if (row.getFirstname() == null) {
                        pstmt.setNull(count++, Types.CHAR);
        } else if (row.getFirstname().length() > 30) {
                throw new DaException ("INVALID_LENGTH", "firstname");
        } else
                pstmt.setObject(count++, row.getFirstname(),Types.CHAR);
        }
        if (row.changed[6]) {
                if (row.getGlobalkey() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
        } else if (row.getGlobalkey().length() > 30) {
                throw new DaException ("INVALID_LENGTH", "globalkey");
        }
                // Globalkey is the only column bound as VARCHAR; every other column is bound as
                // CHAR.
                pstmt.setObject(count++, row.getGlobalkey(),Types.VARCHAR);
        }
        pstmt.executeUpdate();
        pstmt.close();
        } catch (SQLException e) {
            throw new DaException ("ERROR_IN_METHOD", "updateFetched() ", e);
        } finally {
            this.setBusy(false);
        }
        // The modified state is reset only after executeUpdate succeeds. A failure leaves the row
        // marked as changed, so the update can be retried.
        row.setModified(false);
        this.eventSender.fireUpdateFetched();
    }

}
