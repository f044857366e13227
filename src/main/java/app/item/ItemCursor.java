package app.item;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.ItemEventSender;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Cursor over the ITEM table. Each public operation is first forwarded to the server when the
 * resultSet is local and can delegate; otherwise it runs here on the JDBC connection and clears the
 * busy flag whatever the outcome.
 */
public class ItemCursor extends BaseCursor {

    public ItemCursor() {
    }

    public ItemCursor(DbConnection conn) {
        super(conn);
    }

    /**
     * Only the two positioned commands are handled here; any other command string goes to the base
     * class unchanged.
     */
    public void invokeMethod(String command, Object[] args) throws Exception {
        // The commands match by exact string, including "()", which is the form deleteFetched and
        // updateFetched pass to invokeRemote.
        if (command.equals("deleteFetched()")) {
            deleteFetched();
        } else if (command.equals("updateFetched()")) {
            updateFetched();
        } else {
            super.invokeMethod(command, args);
        }
    }

    ItemEventSender getBuffer() {
        return eventSender;
    }

    /**
     * The new currentRow is bound to the explicit connection, which may be null so that the currentRow
     * falls back to a default.
     */
    protected final Row newRow() {
        Row currentRow = newRecord();
        ((Item) currentRow).setConnection(getOwnConnection());
        return currentRow;
    }

    protected void setBusy(boolean value) {
        super.setBusy(value);
    }

    /**
     * Deletes the row the resultSet is positioned on, by a positioned DELETE that names the open
     * result set's resultSet.
     */
    public void deleteFetched() throws DaException {
        // On the remote branch nothing runs locally: no checks, no busy reset and no event.
        if (isLocal() == false && isRemote()) {
            invokeRemote("deleteFetched()", null);
        } else {
            try {
                // A positioned delete needs an open resultSet and a fetched current row; both are
                // checked before any SQL is prepared.
                if (isOpen() == false) {
                    throw new DaException("CURSOR_NOT_OPEN");
                }
                if (isRowFetched() == false) {
                    throw new DaException("ROW_NOT_FETCHED");
                }
                // The cursor name comes from the open result set, so the DELETE hits the row last
                // fetched through it.
                PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + Item.getSchemaPrefix() + "ITEM WHERE CURRENT OF " + resultSet.getCursorName());
                try {
                    statement.executeUpdate();
                } finally {
                    statement.close();
                }
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
            } finally {
                // Busy is cleared on success and on every thrown exception, including the two
                // state checks above.
                setBusy(false);
            }
            // Reached only when the delete succeeded, since every failure above throws; the row
            // then counts as no longer fetched and its pending changes are dropped.
            setRowFetched(false);
            getRecord().setModified(false);
            eventSender.fireDeleteFetched();
        }
    }

    public Item getRecord() {
        // currentRow is created by newRecord, which returns an Item, so this cast holds for this
        // class.
        return (Item) currentRow;
    }

    protected void notifyChange(String propertyName, Object oldValue, Object newValue) {
        super.notifyChange(propertyName, oldValue, newValue);
    }

    /**
     * Connection lookup order: the resultSet's own connection, then the currentRow default, then the
     * global default. The result can still be null, which open and select reject.
     */
    public app.db.DbConnection getConnection() {
        if (getOwnConnection() != null) {
            return getOwnConnection();
        }
        if (Item.getDefaultConnection() != null) {
            return Item.getDefaultConnection();
        }
        return app.db.DbConnection.getDefault();
    }

    /**
     * The column order here fixes the indexes read in ItemRowReader; the clause passed to open or
     * select is appended directly after "ITEM T1 ".
     */
    public static String getSelectSql() {
        return "SELECT T1.ITEMNUMBER,                    " + "T1.ROOMNUMBER,                    " + "T1.CABNUMBER,                    " + "T1.BSTACKNUMBER,                    " + "T1.BINDERNUMBER,                    " + "T1.FOLDERNUMBER,                    " + "T1.CREATIONDATE,                    " + "T1.MODIFDATA,                    " + "T1.ITEMSTATE,                    " + "T1.ITEMTYPE,                    " + "T1.ITEMNAME,                    " + "T1.CONTENTTYPE,                    " + "T1.REFERENCE1,                    " + "T1.REFERENCE2,                    " + "T1.REFERENCE3,                    " + "T1.AUTHORNAME,                    " + "T1.AUTHORFIRSTNAME         " + "FROM " + Item.getSchemaPrefix() + "ITEM T1 ";
    }

    protected Row newRecord() {
        return new Item();
    }

    /**
     * Opens the resultSet for row-by-row fetching. An already open resultSet is closed first, and a null
     * clause selects all rows.
     */
    public void open(String clause) throws DaException {
        if (isLocal() == false && isRemote()) {
            invokeRemote("open(String)", new Object[] {clause});
        } else {
            try {
                if (getConnection() == null) {
                    throw new DaException("NO_CONNECT_EXIST");
                }
                // statement and resultSet are fields that are overwritten below, so the previous
                // ones are closed before they are replaced.
                if (isOpen()) {
                    closeCursor();
                }
                if (clause == null) {
                    clause = "";
                }
                // The statement is kept in a field because the result set stays open and stays
                // tied to it.
                statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql() + clause);
                // Any placeholders in the clause are bound after the statement is prepared and
                // before it executes.
                bindParameters();
                resultSet = statement.executeQuery();
                // A new mapper is set on every open so that rows are read with the column order of
                // getSelectSql().
                rowReader = new ItemRowReader();
                // Reached only after executeQuery has returned, so a failed open never marks the
                // cursor open.
                setOpen(true);
            } catch (SQLException w) {
                // Prepare and execute failures both surface as OPEN_FAILED. The NO_CONNECT_EXIST
                // check is also inside the try, so busy is still cleared for it.
                throw new DaException("OPEN_FAILED", w);
            } finally {
                setBusy(false);
            }
            // The opened event fires only on success; any failure has thrown before this point.
            eventSender.fireOpened("open(String)");
        }
    }

    /**
     * Like open, except that only the first row is fetched and the statement is released in
     * finally, so the resultSet is not left open for more fetches.
     */
    public void select(String clause) throws DaException {
        if (isLocal() == false && isRemote()) {
            invokeRemote("select(String)", new Object[] {clause});
        } else {
            try {
                if (getConnection() == null) {
                    throw new DaException("NO_CONNECT_EXIST");
                }
                if (isOpen()) {
                    closeCursor();
                }
                if (clause == null) {
                    clause = "";
                }
                statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql() + clause);
                bindParameters();
                resultSet = statement.executeQuery();
                rowReader = new ItemRowReader();
                fetchRows();
            } catch (SQLException w) {
                throw new DaException("SELECT_FAILED", w);
            } finally {
                // finishSelect runs on failure too, before busy is cleared.
                finishSelect();
                setBusy(false);
            }
            // Like open, the event fires only when nothing above has thrown.
            eventSender.fireSelected("select(String)");
        }
    }

    /**
     * The currentRow is rebound as well, so that the resultSet and its currentRow use the same connection.
     */
    public void setConnection(final DbConnection conn) {
        super.setConnection(conn);
        ((Item) currentRow).setConnection(conn);
    }

    /**
     * Writes the changed columns of the current currentRow through a positioned UPDATE. Only columns
     * whose changedFlags entry is set are bound, so parameter indexes move up one at a time in the
     * same column order the builder uses for the SET list.
     */
    public void updateFetched() throws DaException {
        if (isLocal() == false && isRemote()) {
            invokeRemote("updateFetched()", null);
        } else {
            // rec is read before the try so that it can still be marked unmodified after the
            // finally block.
            Item rec = getRecord();
            try {
                if (isOpen() == false) {
                    throw new DaException("CURSOR_NOT_OPEN");
                }
                if (isRowFetched() == false) {
                    throw new DaException("ROW_NOT_FETCHED");
                }
                // A currentRow with no valid changes is rejected before any SQL is built.
                if (rec.isModified() == false) {
                    throw new DaException("NO_CHANGES_MADE");
                }
                // The quote string is stored in a static field of UpdateSqlBuilder, so it applies
                // to every later build, not only to this resultSet.
                if (getConnection().quoteIdentifiers) {
                    // When quoteIdentifiers is false the static quote is left as it was. Whatever
                    // an earlier build set therefore stays in effect.
                    UpdateSqlBuilder.quote = getConnection().quoteString;
                }
                // The builder's SQL ends just before the resultSet name, which is appended here to
                // form the WHERE CURRENT OF target.
                PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement(Item.itemTable.buildPositionedUpdateSql(Item.getSchemaPrefix(), null, rec.changed) + resultSet.getCursorName());
                // JDBC parameter indexes start at 1; idx grows only for the columns that are
                // bound.
                int idx = 1;
                // Example: if only changed[2] and changed[10] are set, cab number binds at index 1
                // and item name at index 2.
                if (rec.changed[0]) {
                    if (rec.getItemNumber() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "itemnumber");
                    }
                    // Length limits are checked before binding: 10 characters for the number
                    // columns, 1 for state and type, 255 for item name, 40 for content type,
                    // references and author name, 30 for author first name.
                    if (rec.getItemNumber().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "itemnumber");
                    }
                    statement.setObject(idx++, rec.getItemNumber(), Types.CHAR);
                }
                if (rec.changed[1]) {
                    if (rec.getRoomNumber() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "roomnumber");
                    }
                    if (rec.getRoomNumber().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "roomnumber");
                    }
                    statement.setObject(idx++, rec.getRoomNumber(), Types.CHAR);
                }
                if (rec.changed[2]) {
                    if (rec.getCabNumber() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "cabnumber");
                    }
                    if (rec.getCabNumber().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "cabnumber");
                    }
                    statement.setObject(idx++, rec.getCabNumber(), Types.CHAR);
                }
                if (rec.changed[3]) {
                    if (rec.getBstackNumber() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "bstacknumber");
                    }
                    if (rec.getBstackNumber().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "bstacknumber");
                    }
                    statement.setObject(idx++, rec.getBstackNumber(), Types.CHAR);
                }
                if (rec.changed[4]) {
                    if (rec.getBinderNumber() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "bindernumber");
                    }
                    if (rec.getBinderNumber().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "bindernumber");
                    }
                    statement.setObject(idx++, rec.getBinderNumber(), Types.CHAR);
                }
                if (rec.changed[5]) {
                    if (rec.getFolderNumber() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "foldernumber");
                    }
                    if (rec.getFolderNumber().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "foldernumber");
                    }
                    statement.setObject(idx++, rec.getFolderNumber(), Types.CHAR);
                }
                if (rec.changed[6]) {
                    if (rec.getCreationDate() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "creationdate");
                    }
                    // The two date columns have no length check. A null date is rejected, and a
                    // set one is bound with setDate.
                    statement.setDate(idx++, rec.getCreationDate());
                }
                if (rec.changed[7]) {
                    if (rec.getModifData() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "modifdata");
                    }
                    statement.setDate(idx++, rec.getModifData());
                }
                if (rec.changed[8]) {
                    if (rec.getItemState() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "itemstate");
                    }
                    if (rec.getItemState().length() > 1) {
                        throw new DaException("INVALID_LENGTH", "itemstate");
                    }
                    statement.setObject(idx++, rec.getItemState(), Types.CHAR);
                }
                if (rec.changed[9]) {
                    if (rec.getItemType() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "itemtype");
                    }
                    if (rec.getItemType().length() > 1) {
                        throw new DaException("INVALID_LENGTH", "itemtype");
                    }
                    statement.setObject(idx++, rec.getItemType(), Types.CHAR);
                }
                if (rec.changed[10]) {
                    if (rec.getItemName() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "itemname");
                    }
                    if (rec.getItemName().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "itemname");
                    }
                    statement.setObject(idx++, rec.getItemName(), Types.VARCHAR);
                }
                // Content type and the three references are the only columns here that may be
                // written as SQL NULL; the other columns throw COLUMN_NOT_NULLABLE when null.
                if (rec.changed[11]) {
                    if (rec.getContentType() == null) {
                        // setNull still advances idx, so the columns after it keep their place.
                        statement.setNull(idx++, Types.VARCHAR);
                    } else {
                        if (rec.getContentType().length() > 40) {
                            throw new DaException("INVALID_LENGTH", "contenttype");
                        }
                        statement.setObject(idx++, rec.getContentType(), Types.VARCHAR);
                    }
                }
                if (rec.changed[12]) {
                    if (rec.getReference1() == null) {
                        statement.setNull(idx++, Types.VARCHAR);
                    } else {
                        if (rec.getReference1().length() > 40) {
                            throw new DaException("INVALID_LENGTH", "reference1");
                        }
                        statement.setObject(idx++, rec.getReference1(), Types.VARCHAR);
                    }
                }
                if (rec.changed[13]) {
                    if (rec.getReference2() == null) {
                        statement.setNull(idx++, Types.VARCHAR);
                    } else {
                        if (rec.getReference2().length() > 40) {
                            throw new DaException("INVALID_LENGTH", "reference2");
                        }
                        statement.setObject(idx++, rec.getReference2(), Types.VARCHAR);
                    }
                }
                if (rec.changed[14]) {
                    if (rec.getReference3() == null) {
                        statement.setNull(idx++, Types.VARCHAR);
                    } else {
                        if (rec.getReference3().length() > 40) {
                            throw new DaException("INVALID_LENGTH", "reference3");
                        }
                        statement.setObject(idx++, rec.getReference3(), Types.VARCHAR);
                    }
                }
                if (rec.changed[15]) {
                    if (rec.getAuthorName() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "authorname");
                    }
                    if (rec.getAuthorName().length() > 40) {
                        throw new DaException("INVALID_LENGTH", "authorname");
                    }
                    statement.setObject(idx++, rec.getAuthorName(), Types.VARCHAR);
                }
                if (rec.changed[16]) {
                    if (rec.getAuthorFirstName() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "authorfirstname");
                    }
                    if (rec.getAuthorFirstName().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "authorfirstname");
                    }
                    statement.setObject(idx++, rec.getAuthorFirstName(), Types.VARCHAR);
                }
                statement.executeUpdate();
                // The statement is closed only when the update succeeds; when an exception is
                // thrown it stays open.
                statement.close();
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
            } finally {
                // Busy is cleared for the validation exceptions thrown above as well as for SQL
                // failures.
                setBusy(false);
            }
            // The currentRow is marked unmodified and the event fires only after a successful update.
            rec.setModified(false);
            eventSender.fireUpdateFetched();
        }
    }
}
