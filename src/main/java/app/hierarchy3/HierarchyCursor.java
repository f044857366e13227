/*
 * Cursor over the SOLDEREX table, under the prefix from HierarchyRow.getSchemaPrefix(). open and
 * select run a fixed 25-column SELECT with a caller-supplied tail clause. deleteFetched and
 * updateFetched change the row the JDBC result set is positioned on, using the cursor name. Each
 * public operation runs locally when isLocal() is true or isRemote() is false; otherwise it is
 * forwarded through invokeRemote under a signature string, and invokeMethod maps the two
 * no-argument strings back to the methods. open or select must succeed, and a row must be fetched,
 * before a positioned delete or update. Each success then fires an event on the inherited
 * eventSender.
 */
package app.hierarchy3;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Relies on inherited state shared by all methods: statement, resultSet, rowReader, currentRow and
 * eventSender.
 */
public class HierarchyCursor extends app.db.BaseCursor {
    /**
     * With no connection given, getConnection falls back to the row-level or global default.
     */
    public HierarchyCursor() {}

    public HierarchyCursor(app.db.DbConnection connection) {
        super(connection);
    }

    /**
     * Matches exact signature strings, the same ones deleteFetched and updateFetched pass to
     * invokeRemote. Any other string, with its args, goes to the base class.
     */
    public void invokeMethod(String method, Object[] args) throws Exception {
        if (method.equals("deleteFetched()")) deleteFetched();
        else if (method.equals("updateFetched()")) updateFetched();
        else super.invokeMethod(method, args);
    }

    /**
     * Package-level access to the event sender, returning the inherited field itself.
     */
    app.db.ItemEventSender getNotifier() { return eventSender; }
    /**
     * The cast holds because createRow below returns a HierarchyRow; an override returning another
     * Row type would fail here. The row gets the cursor's own connection, which may be null, not
     * the fallback chain of getConnection.
     */
    protected final app.db.Row newRow() {
        app.db.Row row = createRow();
        ((HierarchyRow)row).setConnection(getOwnConnection());
        return row;
    }
    protected void setBusy(boolean reset) { super.setBusy(reset); }

    /**
     * Issues DELETE ... WHERE CURRENT OF <cursor name>, so exactly the row the open result set
     * sits on is removed.
     */
    public void deleteFetched() throws app.db.DaException {
        // Forwards to the remote side only when the cursor is remote and not local; every other
        // combination runs here.
        if (isLocal() || !isRemote()) {
            try {
                // These checks throw inside the try, so the finally still clears the busy flag.
                if (!isOpen()) throw new app.db.DaException("CURSOR_NOT_OPEN");
                if (!isRowFetched()) throw new app.db.DaException("ROW_NOT_FETCHED");
                String sql = "DELETE FROM ".concat(String.valueOf(HierarchyRow.getSchemaPrefix()));
                sql = sql.concat("SOLDEREX WHERE CURRENT OF ");
                sql = sql.concat(String.valueOf(resultSet.getCursorName()));
                PreparedStatement deleteStmt = getConnection().getJdbcConnection().prepareStatement(sql);
                // Closing in finally releases the statement even when executeUpdate throws.
                try { deleteStmt.executeUpdate(); } finally { deleteStmt.close(); }
            } catch (SQLException e) {
                // The SQLException is wrapped, and the method name is passed with it as context.
                throw new app.db.DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
            } finally { setBusy(false); }
            // Reached only when the delete succeeded. Clearing the fetched flag makes a second
            // delete or update without a new fetch fail with ROW_NOT_FETCHED.
            setRowFetched(false);
            // Drops the modified flag, so stale edits on the deleted row are not treated as
            // pending.
            getCurrentRow().setModified(false);
            eventSender.fireDeleteFetched();
        } else { invokeRemote("deleteFetched()", null); }
    }
    /**
     * Narrows the inherited currentRow to this table's row type.
     */
    public HierarchyRow getCurrentRow() { return (HierarchyRow)currentRow; }
    protected void notifyChange(String fieldName, Object source, Object value) { super.notifyChange(fieldName, source, value); }

    /**
     * Resolution order: the cursor's own connection, then the HierarchyRow default, then the
     * global default. Null comes back only when all three are null, which open and select reject
     * with NO_CONNECT_EXIST.
     */
    public app.db.DbConnection getConnection() {
        if (getOwnConnection() != null) return getOwnConnection();
        if (HierarchyRow.getDefaultConnection() != null) return HierarchyRow.getDefaultConnection();
        return app.db.DbConnection.getDefault();
    }

    /**
     * Selects 25 columns aliased from T1. The text ends with "T1 " so a tail like "WHERE T1.ETAT =
     * ?" can be appended directly. The caller must include the WHERE keyword.
     */
    public static String getSelectSql() {
        String sql = "SELECT T1.ELEMKEY,                    T1.PAREKEY,                    T1.CHILNB,                    T1.SALLEKEY,                    T1.ARMKEY,                    T1.DOSKEY,                    T1.CLASKEY,                    T1.INTERKEY1,                    T1.INTERKEY2,                    T1.INTERKEY3,                    T1.INTERKEY4,                    T1.INTERKEY5,                    T1.INTERKEY6,                    T1.INTERKEY7,                    T1.INTERKEY8,                    T1.FOLDKEY,                    T1.CREATION,                    T1.MODIF,                    T1.LASTACC,                    T1.TLASTACC,                    T1.DUPCOP,                    T1.TDUPCOP,                    T1.TMODIF,                    T1.ETAT,                    T1.PROTACC         FROM ";
        sql = sql.concat(String.valueOf(HierarchyRow.getSchemaPrefix()));
        sql = sql.concat("SOLDEREX T1 ");
        return sql;
    }
    protected app.db.Row createRow() { return new HierarchyRow(); }

    /**
     * Opens without fetching. Rows are read later through the rowReader mapper.
     */
    public void open(String whereClause) throws app.db.DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (getConnection() == null) throw new app.db.DaException("NO_CONNECT_EXIST");
                // Re-opening first closes the previous cursor, so statement and resultSet never
                // refer to two queries at once.
                if (isOpen()) closeCursor();
                // A null clause becomes empty, which selects the whole table.
                if (whereClause == null) whereClause = "";
                statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql().concat(String.valueOf(whereClause)));
                // Parameters are bound after the statement is prepared and before it executes, so
                // placeholders in the tail clause must be satisfied here.
                bindParameters();
                resultSet = statement.executeQuery();
                rowReader = new RecordRowMapper();
                // Marked open only after the query ran. A failure leaves the cursor closed.
                setOpen(true);
            } catch (SQLException e) {
                throw new app.db.DaException("OPEN_FAILED", e);
            } finally { setBusy(false); }
            // Fired after the finally, so the event is raised only on success.
            eventSender.fireOpened("open(String)");
        } else { invokeRemote("open(String)", new Object[]{whereClause}); }
    }

    /**
     * Same query path as open, but fetches rows immediately instead of marking the cursor open.
     */
    public void select(String whereClause) throws app.db.DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (getConnection() == null) throw new app.db.DaException("NO_CONNECT_EXIST");
                if (isOpen()) closeCursor();
                if (whereClause == null) whereClause = "";
                statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql().concat(String.valueOf(whereClause)));
                bindParameters();
                resultSet = statement.executeQuery();
                rowReader = new RecordRowMapper();
                // Loads the rows right away through the mapper created just above.
                fetchRows();
            } catch (SQLException e) {
                throw new app.db.DaException("SELECT_FAILED", e);
            } finally { finishSelect(); setBusy(false); }
            eventSender.fireSelected("select(String)");
        } else { invokeRemote("select(String)", new Object[]{whereClause}); }
    }

    /**
     * Keeps the current row on the same connection as the cursor, so row-level work and positioned
     * statements agree.
     */
    public void setConnection(app.db.DbConnection connection) {
        super.setConnection(connection);
        ((HierarchyRow)currentRow).setConnection(connection);
    }
    /**
     * Applies only the columns the row marks as changed, using a positioned UPDATE on the fetched
     * row.
     */
    public void updateFetched() throws app.db.DaException {
        if (isLocal() || !isRemote()) {
            // Taken before the try, so the same row can be reset after the statement succeeds.
            HierarchyRow row = getCurrentRow();
            try {
                if (!isOpen()) throw new app.db.DaException("CURSOR_NOT_OPEN");
                if (!isRowFetched()) throw new app.db.DaException("ROW_NOT_FETCHED");
                // The checks run in order: open, fetched, modified. An open cursor with an
                // unedited row reports NO_CHANGES_MADE.
                if (!row.isModified()) throw new app.db.DaException("NO_CHANGES_MADE");
                // Sets the quote string in a static field of UpdateSqlBuilder, which affects every
                // later SQL build, not just this cursor.
                if (getConnection().quoteIdentifiers) {
                    app.db.UpdateSqlBuilder.quote = getConnection().quoteString;
                }
                // The SET list comes from the key's changed flags and the row's included flags.
                // The cursor name is appended directly to the builder's text.
                String updateSql = HierarchyRow.sqlBuilder.buildPositionedUpdateSql(HierarchyRow.getSchemaPrefix(), row.getKey().changed, row.included);
                updateSql = updateSql.concat(String.valueOf(resultSet.getCursorName()));
                PreparedStatement pstmt = getConnection().getJdbcConnection().prepareStatement(updateSql);
                // Placeholders are numbered in the order the blocks below run, so this order must
                // match the column order the builder emits. Example: with the key unchanged and
                // only included[1] and included[22] set, CHILNB binds at 1 and ETAT at 2.
                int pos = 1;
                // The key column ELEMKEY is bound only when changed. It may not be null and is
                // limited to 10 characters.
                if (row.getKey().changed[0]) {
                    if (row.getElemkey() == null) throw new app.db.DaException("COLUMN_NOT_NULLABLE", "elemkey");
                    if (row.getElemkey().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "elemkey");
                    pstmt.setObject(pos++, row.getElemkey(), Types.CHAR);
                }
                // Nullable CHAR columns: null binds SQL NULL, and otherwise the value must be at
                // most 10 characters; "ABCDEFGHIJK" (11) throws INVALID_LENGTH.
                if (row.included[0]) {
                    if (row.getParekey() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getParekey().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "parekey");
                        pstmt.setObject(pos++, row.getParekey(), Types.CHAR);
                    }
                }
                // CHILNB is a nullable integer, so it gets no length check.
                if (row.included[1]) {
                    if (row.getChilnb() == null) pstmt.setNull(pos++, Types.INTEGER);
                    else pstmt.setObject(pos++, row.getChilnb(), Types.INTEGER);
                }
                if (row.included[2]) {
                    if (row.getSallekey() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getSallekey().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "sallekey");
                        pstmt.setObject(pos++, row.getSallekey(), Types.CHAR);
                    }
                }
                if (row.included[3]) {
                    if (row.getArmkey() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getArmkey().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "armkey");
                        pstmt.setObject(pos++, row.getArmkey(), Types.CHAR);
                    }
                }
                if (row.included[4]) {
                    if (row.getDoskey() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getDoskey().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "doskey");
                        pstmt.setObject(pos++, row.getDoskey(), Types.CHAR);
                    }
                }
                if (row.included[5]) {
                    if (row.getClaskey() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getClaskey().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "claskey");
                        pstmt.setObject(pos++, row.getClaskey(), Types.CHAR);
                    }
                }
                if (row.included[6]) {
                    if (row.getInterkey1() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getInterkey1().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "interkey1");
                        pstmt.setObject(pos++, row.getInterkey1(), Types.CHAR);
                    }
                }
                if (row.included[7]) {
                    if (row.getInterkey2() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getInterkey2().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "interkey2");
                        pstmt.setObject(pos++, row.getInterkey2(), Types.CHAR);
                    }
                }
                if (row.included[8]) {
                    if (row.getInterkey3() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getInterkey3().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "interkey3");
                        pstmt.setObject(pos++, row.getInterkey3(), Types.CHAR);
                    }
                }
                if (row.included[9]) {
                    if (row.getInterkey4() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getInterkey4().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "interkey4");
                        pstmt.setObject(pos++, row.getInterkey4(), Types.CHAR);
                    }
                }
                if (row.included[10]) {
                    if (row.getInterkey5() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getInterkey5().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "interkey5");
                        pstmt.setObject(pos++, row.getInterkey5(), Types.CHAR);
                    }
                }
                if (row.included[11]) {
                    if (row.getInterkey6() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getInterkey6().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "interkey6");
                        pstmt.setObject(pos++, row.getInterkey6(), Types.CHAR);
                    }
                }
                if (row.included[12]) {
                    if (row.getInterkey7() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getInterkey7().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "interkey7");
                        pstmt.setObject(pos++, row.getInterkey7(), Types.CHAR);
                    }
                }
                if (row.included[13]) {
                    if (row.getInterkey8() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getInterkey8().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "interkey8");
                        pstmt.setObject(pos++, row.getInterkey8(), Types.CHAR);
                    }
                }
                if (row.included[14]) {
                    if (row.getFoldkey() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getFoldkey().length() > 10) throw new app.db.DaException("INVALID_LENGTH", "foldkey");
                        pstmt.setObject(pos++, row.getFoldkey(), Types.CHAR);
                    }
                }
                // The date and time columns from here through TMODIF reject null with
                // COLUMN_NOT_NULLABLE instead of binding NULL.
                if (row.included[15]) {
                    if (row.getCreation() == null) throw new app.db.DaException("COLUMN_NOT_NULLABLE", "creation");
                    pstmt.setDate(pos++, row.getCreation());
                }
                if (row.included[16]) {
                    if (row.getModif() == null) throw new app.db.DaException("COLUMN_NOT_NULLABLE", "modif");
                    pstmt.setDate(pos++, row.getModif());
                }
                if (row.included[17]) {
                    if (row.getLastacc() == null) throw new app.db.DaException("COLUMN_NOT_NULLABLE", "lastacc");
                    pstmt.setDate(pos++, row.getLastacc());
                }
                if (row.included[18]) {
                    // TLASTACC, TDUPCOP and TMODIF are bound as times, while their partner columns
                    // are bound as dates.
                    if (row.getTlastacc() == null) throw new app.db.DaException("COLUMN_NOT_NULLABLE", "tlastacc");
                    pstmt.setTime(pos++, row.getTlastacc());
                }
                if (row.included[19]) {
                    if (row.getDupcop() == null) throw new app.db.DaException("COLUMN_NOT_NULLABLE", "dupcop");
                    pstmt.setDate(pos++, row.getDupcop());
                }
                if (row.included[20]) {
                    if (row.getTdupcop() == null) throw new app.db.DaException("COLUMN_NOT_NULLABLE", "tdupcop");
                    pstmt.setTime(pos++, row.getTdupcop());
                }
                if (row.included[21]) {
                    if (row.getTmodif() == null) throw new app.db.DaException("COLUMN_NOT_NULLABLE", "tmodif");
                    pstmt.setTime(pos++, row.getTmodif());
                }
                if (row.included[22]) {
                    // ETAT is required and limited to one character.
                    if (row.getEtat() == null) throw new app.db.DaException("COLUMN_NOT_NULLABLE", "etat");
                    if (row.getEtat().length() > 1) throw new app.db.DaException("INVALID_LENGTH", "etat");
                    pstmt.setObject(pos++, row.getEtat(), Types.CHAR);
                }
                if (row.included[23]) {
                    // PROTACC is nullable but likewise limited to one character.
                    if (row.getProtacc() == null) pstmt.setNull(pos++, Types.CHAR);
                    else {
                        if (row.getProtacc().length() > 1) throw new app.db.DaException("INVALID_LENGTH", "protacc");
                        pstmt.setObject(pos++, row.getProtacc(), Types.CHAR);
                    }
                }
                pstmt.executeUpdate();
                pstmt.close();
            } catch (SQLException e) {
                throw new app.db.DaException("ERROR_IN_METHOD", "updateFetched() ", e);
            } finally { setBusy(false); }
            // Cleared only after a successful update. A failure leaves the row modified, so the
            // same edits can be retried.
            row.setModified(false);
            eventSender.fireUpdateFetched();
        } else { invokeRemote("updateFetched()", null); }
    }
}
