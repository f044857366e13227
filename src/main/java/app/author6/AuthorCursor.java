/*
 * Runs SELECT, positioned UPDATE and positioned DELETE statements against the AUTHOR table (named
 * with Author's table prefix) and turns result rows into Author objects through AuthorRowMapper.
 * open or select must run first: both prepare getSelectPrefix() plus the caller's clause, execute
 * it and keep the result set. That result set's cursor name later lets deleteFetched and
 * updateFetched act on the current fetched row. Each of these four operations first forwards to
 * invokeRemote when the cursor is remote and not local, clears the busy flag in a finally block,
 * and fires an event only when it succeeds.
 */
package app.author6;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class AuthorCursor extends BaseCursor {
    public AuthorCursor() {
        super();
    }

    public AuthorCursor(DbConnection con) {
        super(con);
    }

    /**
     * Dispatches calls by signature string. Only the two positioned write methods are handled
     * here, using the same strings this class passes to invokeRemote; every other signature,
     * including "open(String)" and "select(String)", goes to the base class.
     */
    public void invokeMethod(String methodSignature, Object[] args)
        throws Exception {
        if (methodSignature.equals("deleteFetched()")) {
            deleteFetched();
        } else if (methodSignature.equals("updateFetched()")) {
            updateFetched();
        } else {
            super.invokeMethod(methodSignature, args);
        }
    }

    ItemEventSender getEventSource() {
        return eventSender;
    }

    /**
     * Final so that every row the base class asks for is an Author tied to this cursor's own
     * connection. That connection may be null, in which case the row is given null.
     */
    protected final Row newRow() {
        Row row = createRow();
        ((Author) row).setConnection(getOwnConnection());
        return row;
    }

    //ReadWrite methods
    protected void setBusy(boolean flag) {
        super.setBusy(flag);
    }

    public void deleteFetched() throws DaException {
        // A remote, non-local cursor forwards the call and returns at once, so none of the local
        // checks, state resets or events below happen on this side.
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
            // WHERE CURRENT OF targets the row that the result set's named cursor sits on, so this
            // works only while the statement from open or select is still open. The inner finally
            // closes the delete statement even if the delete fails.
            PreparedStatement deletePst = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " +
                Author.getTablePrefix() + "AUTHOR WHERE CURRENT OF " +
                resultSet.getCursorName());
            try {
                deletePst.executeUpdate();
            } finally {
                deletePst.close();
            }
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
        } finally {
            // Runs on success and on failure, including the not-open and not-fetched exceptions,
            // so the cursor is not left busy.
            setBusy(false);
        }
        // Reached only when no exception was thrown: the cursor then has no fetched row, the
        // current row's modified state is cleared, and listeners learn of the delete.
        setRowFetched(false);
        getCurrentRow().setModified(false);
        eventSender.fireDeleteFetched();
    }

    public Author getCurrentRow() {
        return ((Author) currentRow);
    }

    protected void notifyChange(String name, Object oldValue, Object newValue) {
        super.notifyChange(name, oldValue, newValue);
    }

    /**
     * Falls back in order: this cursor's own connection, then Author's default, then the global
     * DbConnection default, which may itself be null; open and select check for that null.
     */
    public DbConnection getConnection() {
        if (getOwnConnection() != null) {
            return getOwnConnection();
        } else if (Author.getDefaultConnection() != null) {
            return Author.getDefaultConnection();
        }
        return DbConnection.getDefault();
    }

    /**
     * The column order here fixes the positions 1 to 8 that AuthorRowMapper reads, so adding or
     * moving a column means changing both. The trailing space after T1 lets a caller's clause be
     * appended directly.
     */
    public static String getSelectPrefix() {
        String prefix = "SELECT T1.ELEMKEY," +
            "                    T1.NAME," +
            "                    T1.FIRSTNAME," +
            "                    T1.TYP," +
            "                    T1.TITRE," +
            "                    T1.E_MAIL," +
            "                    T1.MAILDATE," +
            "                    T1.MAILKEY" +
            "         FROM " +
            Author.getTablePrefix() + "AUTHOR T1 ";
        return prefix;
    }

    protected Row createRow() {
        return new Author();
    }

    public void open(String where) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("open(String)", new Object[] {where});
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            if (isOpen()) {
                closeCursor();
            }
            // A null clause becomes empty, so the statement selects every row of the table. A
            // non-empty clause must begin with its own keyword, such as WHERE or ORDER BY, because
            // it is appended directly.
            if (where == null) {
                where = "";
            }
            statement = getConnection().getJdbcConnection()
                                       .prepareStatement(getSelectPrefix() +
                    where);
            bindParameters();
            resultSet = statement.executeQuery();
            // Unlike select, open leaves the result set unread and marks the cursor open.
            rowReader = new AuthorRowMapper();
            setOpen(true);
        } catch (SQLException e) {
            throw new DaException("OPEN_FAILED", e);
        } finally {
            setBusy(false);
        }
        eventSender.fireOpened("open(String)");
    }

    public void select(String where) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("select(String)", new Object[] {where});
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            if (isOpen()) {
                closeCursor();
            }
            if (where == null) {
                where = "";
            }
            statement = getConnection().getJdbcConnection()
                                       .prepareStatement(getSelectPrefix() +
                    where);
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new AuthorRowMapper();
            // select reads the rows straight away through fetchRows instead of marking the cursor
            // open. finishSelect in the finally block runs even when the query or the fetch fails.
            fetchRows();
        } catch (SQLException e) {
            throw new DaException("SELECT_FAILED", e);
        } finally {
            finishSelect();
            setBusy(false);
        }
        eventSender.fireSelected("select(String)");
    }

    /**
     * Keeps the current row on the same connection as the cursor; the cast expects currentRow to
     * be an Author.
     */
    public void setConnection(DbConnection con) {
        super.setConnection(con);
        ((Author) currentRow).setConnection(con);
    }

    public void updateFetched() throws DaException {
        // Parameter index, advanced only for columns that are bound, so each value lands on the
        // placeholder that the builder produced for it.
        int i = 1;
        Author cur;
        if (!isLocal() && isRemote()) {
            invokeRemote("updateFetched()", null);
            return;
        }
        cur = getCurrentRow();
        try {
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }
            if (!isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }
            // An unmodified row is refused before any SQL is prepared.
            if (!cur.isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }
            // The quote string is stored on UpdateSqlBuilder as a class-wide field. Once set, it
            // stays in place for later builds, including builds for connections that do not quote
            // identifiers.
            if (getConnection().quoteIdentifiers) {
                UpdateSqlBuilder.quote = getConnection().quoteString;
            }
            // The builder gets the four identity change flags and the row's own modified flags,
            // and the cursor name follows its SQL. The bindings below must walk the columns in the
            // same order, identity columns first.
            PreparedStatement updatePst = getConnection()
                                              .getJdbcConnection()
                                              .prepareStatement(Author.updateBuilder.buildPositionedUpdateSql(Author.getTablePrefix(),
                        cur.getDataId().changed, cur.modifiedFlags) +
                    resultSet.getCursorName());
            // Identity columns may not be null and have fixed maximum lengths: elemkey 10, name
            // 40, firstname 30, typ 1. For example, if only name and e_mail changed, name binds to
            // parameter 1 and e_mail to parameter 2.
            if (cur.getDataId().changed[0]) {
                if (cur.getElemKey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                }
                if (cur.getElemKey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "elemkey");
                }
                updatePst.setObject(i++, cur.getElemKey(), Types.CHAR);
            }
            if (cur.getDataId().changed[1]) {
                if (cur.getName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (cur.getName().length() > 40) {
                    throw new DaException("INVALID_LENGTH", "name");
                }
                updatePst.setObject(i++, cur.getName(), Types.VARCHAR);
            }
            if (cur.getDataId().changed[2]) {
                if (cur.getFirstname() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (cur.getFirstname().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }
                updatePst.setObject(i++, cur.getFirstname(), Types.VARCHAR);
            }
            if (cur.getDataId().changed[3]) {
                if (cur.getTyp() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                }
                if (cur.getTyp().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "typ");
                }
                updatePst.setObject(i++, cur.getTyp(), Types.CHAR);
            }
            // The remaining columns accept null, which is bound as SQL NULL of the column's type;
            // only their non-null values are length-checked.
            if (cur.modifiedFlags[0]) {
                if ((cur.getTitre() == null)) {
                    updatePst.setNull(i++, Types.VARCHAR);
                } else {
                    if (cur.getTitre().length() > 40) {
                        throw new DaException("INVALID_LENGTH", "titre");
                    }
                    updatePst.setObject(i++, cur.getTitre(), Types.VARCHAR);
                }
            }
            if (cur.modifiedFlags[1]) {
                if ((cur.getEmail() == null)) {
                    updatePst.setNull(i++, Types.VARCHAR);
                } else {
                    if (cur.getEmail().length() > 70) {
                        throw new DaException("INVALID_LENGTH", "e_mail");
                    }
                    updatePst.setObject(i++, cur.getEmail(), Types.VARCHAR);
                }
            }
            // The date column has no length check and is bound with setDate.
            if (cur.modifiedFlags[2]) {
                if ((cur.getMailDate() == null)) {
                    updatePst.setNull(i++, Types.DATE);
                } else {
                    updatePst.setDate(i++, cur.getMailDate());
                }
            }
            if (cur.modifiedFlags[3]) {
                if ((cur.getMailKey() == null)) {
                    updatePst.setNull(i++, Types.CHAR);
                } else {
                    if (cur.getMailKey().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "mailkey");
                    }
                    updatePst.setObject(i++, cur.getMailKey(), Types.CHAR);
                }
            }
            updatePst.executeUpdate();
            updatePst.close();
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
        } finally {
            setBusy(false);
        }
        // The row is marked unmodified only after a successful update, so a failed update leaves
        // its change flags in place for a retry.
        cur.setModified(false);
        eventSender.fireUpdateFetched();
    }
}
