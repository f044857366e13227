/*
 * Reads and edits rows of the RALSATOR table through a JDBC cursor. open and select prepare
 * baseSelectSql plus the caller's where text, bind parameters and run the query.
 * TaskPersonRowLoader turns each result line into a RalsaTor made by createRecord; open leaves the
 * cursor open for later fetching, while select fetches rows at once. deleteFetched and
 * updateFetched then act on the row the result set stands on, using positioned SQL that ends in
 * the result set's cursor name, so they need an open cursor and a fetched row. When the cursor is
 * remote and not local, each of these four methods passes its name to invokeRemote instead.
 */
package app.ralsator;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class TaskPersonQuery extends BaseCursor  {

    public  TaskPersonQuery() {
        super();
    }

    public TaskPersonQuery(final DbConnection ses) {
        super(ses);
    }

    /**
     * Matches the exact strings deleteFetched() and updateFetched() that those methods pass to
     * invokeRemote; any other name, including open(String) and select(String), goes to the base
     * class.
     */
    public void invokeMethod(final String methodName, final Object[] data) throws Exception {
        if (methodName.equals("deleteFetched()")) {
            deleteFetched();
        } else if (methodName.equals("updateFetched()")) {
            updateFetched();
        } else {
            super.invokeMethod(methodName, data);
        }
    }

    ItemEventSender getEventSource() {
        return eventSender;
    }

    protected final Row newRow() {
        // The cast relies on createRecord returning a RalsaTor; each new row is tied to this
        // cursor's own connection rather than to the fallbacks getSession would choose.
        final RalsaTor row = (RalsaTor)createRecord();

        row.setConnection(getOwnConnection());

        return row;
    }

    protected void setBusy(final boolean keepSession) {
        super.setBusy(keepSession);
    }

    public void deleteFetched() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("deleteFetched()", null);
            return;
        }
        // setBusy(false) in the finally runs both on success and when a DaException is thrown,
        // while the row reset and event below are reached only after the delete succeeded.
        try {
            //First terminate if errors.
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }

            if (!isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }

            // WHERE CURRENT OF with the result set's cursor name deletes exactly the row the
            // cursor is positioned on, so no key values are bound.
            PreparedStatement dstmt =
                    getSession().getJdbcConnection()
                            .prepareStatement("DELETE FROM " + RalsaTor.getSchemaPrefix() + "\"RALSATOR\""
                            + " WHERE CURRENT OF " + resultSet.getCursorName());
            try {
                dstmt.executeUpdate();
            } finally {
                dstmt.close();
            }
        } catch (SQLException ex) {
            throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
        } finally {
            setBusy(false);
        }

        // Clearing the fetched flag makes a second deleteFetched or updateFetched throw
        // ROW_NOT_FETCHED until another row is fetched.
        setRowFetched(false);
        getRecord().setModified(false);

        eventSender.fireDeleteFetched();
    }

    public RalsaTor getRecord() {
        return (RalsaTor) currentRow;
    }

    protected void notifyChange(final String methodName, final Object oldId, final Object newId) {
        super.notifyChange(methodName, oldId, newId);
    }

    /**
     * Session is chosen in order: own session, then the RalsaTor default, then the shared
     * DbConnection instance.
     */
    public DbConnection getSession() {
         if (getOwnConnection() != null) {
            return getOwnConnection();
        } else if (RalsaTor.getDefaultConnection() != null) {
            return RalsaTor.getDefaultConnection();
        } else {
            return DbConnection.getDefault();
        }
    }



    /** Returns the base "SELECT ..." sql statement, ready
     * for adding the "where" clause.
     */
    public static String baseSelectSql() {
        // The column order here is the order TaskPersonRowLoader reads by position: name,
        // firstname, typ, taskkey, etat. The text ends with the T1 alias and a space, so a
        // caller's where text can start directly with a clause such as WHERE.
        return "SELECT T1.\"NAME\","
                + "                    T1.\"FIRSTNAME\","
                + "                    T1.\"TYP\","
                + "                    T1.\"TASKKEY\","
                + "                    T1.\"ETAT\""
                + "         FROM " + RalsaTor.getSchemaPrefix() + "\"RALSATOR\" T1 ";


    }

    protected Row createRecord() {
        return new RalsaTor();
    }

    public void open(final String where) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("open(String)", new Object[] {where});
            return;
        }
        try {
            if (getSession() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Closing first ends the earlier cursor before statement and resultSet are replaced
            // below.
            if (isOpen()) { //Close any previously open cursor
                closeCursor();
            }
            // A null where selects every row of the table; any other text is appended unchanged,
            // and bindParameters runs before the query is executed.
            statement = getSession().getJdbcConnection()
                    .prepareStatement(baseSelectSql() + (where != null ? where : ""));
            bindParameters();

            resultSet = statement.executeQuery();

            rowReader = new TaskPersonRowLoader();

            setOpen(true);
        } catch (SQLException ex) {
            throw new DaException("OPEN_FAILED", ex);
        } finally {
            setBusy(false);
        }
        eventSender.fireOpened("open(String)");
    }

    public void select(final String where) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("select(String)", new Object[] {where});
            return;
        }
        try {
            if (getSession() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            if (isOpen()) { //Close any previously open cursor
                closeCursor();
            }
            statement = getSession().getJdbcConnection()
                    .prepareStatement(baseSelectSql() + (where != null ? where : ""));
            bindParameters();

            resultSet = statement.executeQuery();

            rowReader = new TaskPersonRowLoader();

            // Unlike open, select fetches the rows here and never marks the cursor open;
            // finishSelect in the finally runs even when the query fails.
            fetchRows();
        } catch (SQLException ex) {
            throw new DaException("SELECT_FAILED", ex);
        } finally {
            finishSelect();
            setBusy(false);

        }

        eventSender.fireSelected("select(String)");
    }


    public void setConnection(DbConnection ses) {
        super.setConnection(ses);
        ((RalsaTor) currentRow).setConnection(ses);
    }

    public void updateFetched() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("updateFetched()", null);
            return;
        }
        RalsaTor currentRow = getRecord();
        try {
            //First terminate if errors.
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }

            if (!isRowFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }

            // Success clears the modified flag at the end, so calling updateFetched again without
            // new edits throws NO_CHANGES_MADE.
            if (!currentRow.isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }

            // UpdateSqlBuilder.quote is a static field, so this quote string stays set for later
            // statements until something reassigns it.
            if (getSession().quoteIdentifiers) {
                UpdateSqlBuilder.quote = getSession().quoteString;
            }
            PreparedStatement ustmt =
                    getSession().getJdbcConnection()
                    .prepareStatement(
                    RalsaTor.tableDescriptor.buildPositionedUpdateSql(
                    RalsaTor.getSchemaPrefix(),
                    currentRow.getDataId().changed,
                    currentRow.changedFlags)
                    + resultSet.getCursorName());
            // j is the next placeholder index and advances only for changed columns, in a fixed
            // order: name, firstname and taskkey from getDataId().changed, then typ and etat from
            // changedFlags. For example, if only firstname and etat changed, firstname binds to 1
            // and etat to 2.
            int j = 1;
            if (currentRow.getDataId().changed[0]) {
                // Each changed column is checked before it is bound: null is rejected, and so are
                // lengths above 40 for name, 30 for firstname, 10 for taskkey and 1 for typ and
                // etat. A 41-character name therefore throws INVALID_LENGTH before anything
                // reaches the database.
                if (currentRow.getName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (currentRow.getName().length() > 40) {
                    throw new DaException("INVALID_LENGTH", "name");
                }
                ustmt.setObject(j++, currentRow.getName(), Types.VARCHAR);
            }
            if (currentRow.getDataId().changed[1]) {
                if (currentRow.getFirstname() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (currentRow.getFirstname().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }
                ustmt.setObject(j++, currentRow.getFirstname(), Types.VARCHAR);
            }
            if (currentRow.getDataId().changed[2]) {
                if (currentRow.getTaskkey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
                }
                if (currentRow.getTaskkey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "taskkey");
                }
                ustmt.setObject(j++, currentRow.getTaskkey(), Types.CHAR);
            }
            if (currentRow.changedFlags[0]) {
                if (currentRow.getType() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                }
                if (currentRow.getType().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "typ");
                }
                ustmt.setObject(j++, currentRow.getType(), Types.CHAR);
            }
            if (currentRow.changedFlags[1]) {
                if (currentRow.getState() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                }
                if (currentRow.getState().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "etat");
                }
                ustmt.setObject(j++, currentRow.getState(), Types.CHAR);
            }
            ustmt.executeUpdate();
            ustmt.close();
        } catch (SQLException ex) {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);
        } finally {
            setBusy(false);
        }

        currentRow.setModified(false);

        eventSender.fireUpdateFetched();
    }
}
