/*
 * Reads and edits rows of the "solderex" table through a JDBC result set. open and select run
 * getSelectPrefix followed by the caller's condition; select fetches the rows at once and does not
 * leave the cursor open. deleteFetched and updateFetched act on the row the result set is
 * positioned on, using WHERE CURRENT OF with the result set's cursor name, so they need a prior
 * open and a fetched row. When the cursor is remote and not local, each public operation forwards
 * itself by name through invokeRemote, and invokeMethod maps those names back. Every operation
 * clears the busy flag in finally and fires its event only when no exception was thrown.
 */
package app.hierarchy;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class HierarchyCursor extends BaseCursor {
    public HierarchyCursor() {
        super();
    }
    public HierarchyCursor(DbConnection connection) {
        super(connection);
    }

    /**
     * This maps the command names used by invokeRemote back onto the local methods. Any other name
     * goes to the base class.
     */
    public void invokeMethod(String methodName, Object[] parameters) throws Exception {
        // These strings must match, character for character, the names passed to invokeRemote in
        // deleteFetched and updateFetched, including the parentheses.
        if (methodName.equals("deleteFetched()")) {
            deleteFetched();
        }
        else if (methodName.equals("updateFetched()")) {
            updateFetched();
        }
        else
            super.invokeMethod(methodName, parameters);
    }

    ItemEventSender getNotifier() {
        return this.eventSender;
    }

    protected final Row newRow() {
        // Each row made for this cursor gets the cursor's own connection, which may be null;
        // getConnection applies its fallbacks when the connection is used.
        Row row = createRow();
        ((HierarchyRow) row).setConnection(getOwnConnection());
        return row;
    }

    protected void setBusy(boolean isLocked) {
        super.setBusy(isLocked);
    }

    //DELETE FETCHED ROW METHOD
    public void deleteFetched() throws DaException {
        // A remote cursor forwards the call by name. When the call arrives back through
        // invokeMethod, isLocal() is true, so the local branch runs instead of forwarding
        // again.
        if (! isLocal() && isRemote()) {
            invokeRemote("deleteFetched()",(Object[])null);
            return;
        }
        try {
            // The checks run in this order, so a closed cursor reports CURSOR_NOT_OPEN even when
            // no row is fetched.
            if (!isOpen())
                throw new DaException("CURSOR_NOT_OPEN");
            if (!isRowFetched())
                throw new DaException("ROW_NOT_FETCHED");
            // The positioned delete removes the row the open result set currently points at, and
            // the table name is prefixed with the schema from HierarchyRow.
            PreparedStatement ps =
                getConnection().getJdbcConnection().prepareStatement(
                    "DELETE FROM " + HierarchyRow.getSchemaPrefix() + "\"solderex\" WHERE CURRENT OF " + resultSet.getCursorName());
            try {
                ps.executeUpdate();
            } finally {
                // The statement is closed even when the delete fails, before the SQLException is
                // wrapped below.
                ps.close();
            }
        } catch (SQLException e) {
            // On failure the busy flag is still cleared in finally, but the row keeps its fetched
            // and modified state and no event is fired.
            throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
        } finally {
        	this.setBusy(false);
        }
        // After a delete there is no current row, so a second deleteFetched or updateFetched
        // fails with ROW_NOT_FETCHED.
        setRowFetched(false);
        // The current row object is kept, but it is marked unmodified so its pending edits no
        // longer count.
        getCurrentRow().setModified(false);
        this.eventSender.fireDeleteFetched();
    }

    public HierarchyRow getCurrentRow() {
        return (HierarchyRow) currentRow;
    }

    protected void notifyChange(String property, Object oldValue, Object newValue) {
    	super.notifyChange(property, oldValue, newValue);
    }

    public DbConnection getConnection() {
        // The connection is chosen in this order: the cursor's own, then HierarchyRow's default,
        // then DbConnection's global default. For example, with no own connection and no row
        // default, getDefault is used. If that is null too, open and select fail with
        // NO_CONNECT_EXIST.
        if (getOwnConnection() != null)
            return getOwnConnection();
        else if (HierarchyRow.getDefaultConnection() != null)
            return HierarchyRow.getDefaultConnection();
       else
            return DbConnection.getDefault();
    }

    /**
     * The column order here is the order in which the result set columns are read. The condition
     * is appended right after the alias "T1 ", so it must start with its own keyword, such as
     * WHERE or ORDER BY.
     */
    public static String getSelectPrefix() {
        return "SELECT T1.\"elemkey\",                    " +
                        "T1.\"parekey\",                    " +
                        "T1.\"chilnb\",                    " +
                        "T1.\"sallekey\",                    " +
                        "T1.\"armkey\",                    " +
                        "T1.\"doskey\",                    " +
                        "T1.\"claskey\",                    " +
                        "T1.\"interkey1\",                    " +
                        "T1.\"interkey2\",                    " +
                        "T1.\"interkey3\",                    " +
                        "T1.\"interkey4\",                    " +
                        "T1.\"interkey5\",                    " +
                        "T1.\"interkey6\",                    " +
                        "T1.\"interkey7\",                    " +
                        "T1.\"interkey8\",                    " +
                        "T1.\"foldkey\",                    " +
                        "T1.\"creation\",                    " +
                        "T1.\"modif\",                    " +
                        "T1.\"lastacc\",                    " +
                        "T1.\"tlastacc\",                    " +
                        "T1.\"dupcop\",                    " +
                        "T1.\"tdupcop\",                    " +
                        "T1.\"tmodif\",                    " +
                        "T1.\"etat\",                    " +
                        "T1.\"protacc\"         " +
            				 "FROM " + HierarchyRow.getSchemaPrefix() + "\"solderex\" T1 ";
    }

    protected Row createRow() {
        return new HierarchyRow();
    }

    public void open(String condition) throws DaException {
        if (! isLocal() && isRemote()) {
            invokeRemote("open(String)",new Object[] { condition });
            return;
        }
        try {
            // Same checks and query setup as select; only setOpen and the event differ.
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            if (isOpen())
                closeCursor();
            if (condition == null)
                condition = "";
            statement = getConnection().getJdbcConnection().prepareStatement(getSelectPrefix() + condition);
            // bindParameters is called after the statement is prepared and before it is executed.
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new RecordLoader();
            setOpen(true);
        } catch (SQLException e) {
            throw new DaException("OPEN_FAILED", e);
        } finally {
            setBusy(false);
        }
        // Outside the try block, so listeners hear of the open only when it succeeded.
        eventSender.fireOpened("open(String)");
    }

    /**
     * This runs the same query as open but never marks the cursor open. The selection is
     * built by fetchRows and then cleared in finally, even on success.
     */
    public void select(String condition) throws DaException {
        if (! isLocal() && isRemote()) {
            invokeRemote("select(String)",new Object[] { condition });
            return;
        }
        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            if (isOpen())
                closeCursor();
            if (condition == null)
                condition = "";
            statement = getConnection().getJdbcConnection().prepareStatement(getSelectPrefix() + condition);
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new RecordLoader();
            fetchRows();
        } catch (SQLException e) {
            throw new DaException("SELECT_FAILED", e);
        } finally {
            // Runs even when fetchRows or the query throws, so a failed select still finishes its
            // selection state.
            finishSelect();
            setBusy(false);
        }
        eventSender.fireSelected("select(String)");
    }

    public void setConnection(DbConnection connection) {
        super.setConnection(connection);
        ((HierarchyRow)currentRow).setConnection(connection);
    }

    //UPDATE FETCHED ROW METHOD
    public void updateFetched() throws DaException {
        if (! isLocal() && isRemote()) {
            invokeRemote("updateFetched()",(Object[])null);
            return;
        }
        // The row is taken before the checks; it is only used after isOpen and isRowFetched have
        // passed.
        HierarchyRow row = getCurrentRow();
        PreparedStatement ps;
        int index;
          try {
            if (! isOpen())
                throw new DaException("CURSOR_NOT_OPEN");
            if (! isRowFetched())
                throw new DaException("ROW_NOT_FETCHED");
            // An unmodified row is rejected, so the builder never gets a set of changes that is
            // all false.
            if (! row.isModified())
                throw new DaException("NO_CHANGES_MADE");
            // quote is a static field, so setting it affects every later use of UpdateSqlBuilder.
            // When quoteIdentifiers is false it is left at whatever value it had before.
            if (getConnection().quoteIdentifiers)
                UpdateSqlBuilder.quote = getConnection().quoteString;
            // The builder gets the key's flags and the row's changed flags, and the result set's
            // cursor name is appended to its text. The binding below follows the order elemkey,
            // then changed[0] through changed[23], so the placeholders must appear in that order.
            ps = getConnection().getJdbcConnection().prepareStatement(
                HierarchyRow.sqlBuilder.buildPositionedUpdateSql(HierarchyRow.getSchemaPrefix(),row.getElemKeyColumn().columnChanged,row.changed)+resultSet.getCursorName());

              // JDBC parameters start at 1, and each changed column takes the next index. For
              // example, if only parekey and etat changed, parekey is bound at 1 and etat at 2.
              index = 1;
              //MODIFIED FIELDS
              if (row.getElemKeyColumn().columnChanged[0]) {
                // The key may not be null and may hold at most 10 characters.
                if (row.getElemkey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                else if (row.getElemkey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "elemkey");
                else
                    ps.setObject(index++, row.getElemkey(), Types.CHAR);
                }
              if (row.changed[0]) {
                // Optional text columns: a null value is sent as a CHAR null, and more than 10
                // characters throws INVALID_LENGTH before anything is executed.
                if (row.getParekey() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getParekey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "parekey");
                else
                    ps.setObject(index++, row.getParekey(), Types.CHAR);
                }
              if (row.changed[1]) {
                // chilnb is an optional integer with no length limit.
                if (row.getChilnb() == null)
                    ps.setNull(index++, Types.INTEGER);
                else
                    ps.setObject(index++, row.getChilnb(), Types.INTEGER);
                }
              if (row.changed[2]) {
                if (row.getSallekey() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getSallekey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "sallekey");
                else
                    ps.setObject(index++, row.getSallekey(), Types.CHAR);
                }
              if (row.changed[3]) {
                if (row.getArmkey() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getArmkey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "armkey");
                else
                    ps.setObject(index++, row.getArmkey(), Types.CHAR);
                }
              if (row.changed[4]) {
                if (row.getDoskey() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getDoskey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "doskey");
                else
                    ps.setObject(index++, row.getDoskey(), Types.CHAR);
                }
              if (row.changed[5]) {
                if (row.getClaskey() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getClaskey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "claskey");
                else
                    ps.setObject(index++, row.getClaskey(), Types.CHAR);
                }
              if (row.changed[6]) {
                if (row.getInterkey1() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getInterkey1().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey1");
                else
                    ps.setObject(index++, row.getInterkey1(), Types.CHAR);
                }
              if (row.changed[7]) {
                if (row.getInterkey2() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getInterkey2().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey2");
                else
                    ps.setObject(index++, row.getInterkey2(), Types.CHAR);
                }
              if (row.changed[8]) {
                if (row.getInterkey3() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getInterkey3().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey3");
                else
                    ps.setObject(index++, row.getInterkey3(), Types.CHAR);
                }
              if (row.changed[9]) {
                if (row.getInterkey4() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getInterkey4().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey4");
                else
                    ps.setObject(index++, row.getInterkey4(), Types.CHAR);
                }
              if (row.changed[10]) {
                if (row.getInterkey5() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getInterkey5().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey5");
                else
                    ps.setObject(index++, row.getInterkey5(), Types.CHAR);
                }
              if (row.changed[11]) {
                if (row.getInterkey6() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getInterkey6().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey6");
                else
                    ps.setObject(index++, row.getInterkey6(), Types.CHAR);
                }
              if (row.changed[12]) {
                if (row.getInterkey7() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getInterkey7().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey7");
                else
                    ps.setObject(index++, row.getInterkey7(), Types.CHAR);
                }
              if (row.changed[13]) {
                if (row.getInterkey8() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getInterkey8().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey8");
                else
                    ps.setObject(index++, row.getInterkey8(), Types.CHAR);
                }
              if (row.changed[14]) {
                if (row.getFoldkey() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getFoldkey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "foldkey");
                else
                    ps.setObject(index++, row.getFoldkey(), Types.CHAR);
                }
              if (row.changed[15]) {
                // The timestamp columns, changed[15] through changed[21], may not be null; a null
                // throws COLUMN_NOT_NULLABLE.
                if (row.getCreation() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "creation");
                else
                    ps.setObject(index++, row.getCreation(), Types.TIMESTAMP);
                }
              if (row.changed[16]) {
                if (row.getModif() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modif");
                else
                    ps.setObject(index++, row.getModif(), Types.TIMESTAMP);
                }
              if (row.changed[17]) {
                if (row.getLastacc() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
                else
                    ps.setObject(index++, row.getLastacc(), Types.TIMESTAMP);
                }
              if (row.changed[18]) {
                if (row.getTlastacc() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
                else
                    ps.setObject(index++, row.getTlastacc(), Types.TIMESTAMP);
                }
              if (row.changed[19]) {
                if (row.getDupcop() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
                else
                    ps.setObject(index++, row.getDupcop(), Types.TIMESTAMP);
                }
              if (row.changed[20]) {
                if (row.getTdupcop() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
                else
                    ps.setObject(index++, row.getTdupcop(), Types.TIMESTAMP);
                }
              if (row.changed[21]) {
                if (row.getTmodif() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
                else
                    ps.setObject(index++, row.getTmodif(), Types.TIMESTAMP);
                }
              if (row.changed[22]) {
                // etat is required and limited to one character. protacc below is also one
                // character but may be null.
                if (row.getEtat() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                else if (row.getEtat().length() > 1)
                    throw new DaException("INVALID_LENGTH", "etat");
                else
                    ps.setObject(index++, row.getEtat(), Types.CHAR);
                }
              if (row.changed[23]) {
                if (row.getProtacc() == null)
                    ps.setNull(index++, Types.CHAR);
                else if (row.getProtacc().length() > 1)
                    throw new DaException("INVALID_LENGTH", "protacc");
                else
                    ps.setObject(index++, row.getProtacc(), Types.CHAR);
                }
                    // Runs only after every changed column passed its checks, so a single invalid
                    // value stops the whole update.
                    ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
        } finally {
        	this.setBusy(false);
        }

        // Reached only after a successful update. A failed update leaves the row marked modified,
        // so it can be corrected and sent again.
        row.setModified(false);
        this.eventSender.fireUpdateFetched();
           }
}
