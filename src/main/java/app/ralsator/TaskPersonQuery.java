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
     * Routes the two positioned operations by name, so dispatched client calls reach them; other
     * names go to the base cursor.
     */
    public void execute(final String methodName, final Object[] data) throws Exception {
        if (methodName.equals("deleteFetched()")) {
            deleteFetched();
        } else if (methodName.equals("updateFetched()")) {
            updateFetched();
        } else {
            super.execute(methodName, data);
        }
    }

    ItemEventSender getEventSource() {
        return eventSource;
    }

    protected final Row newRecord() {
        final RalsaTor row = (RalsaTor)createRecord();

        row.setSession(getBaseSession());

        return row;
    }

    protected void closeStatement(final boolean keepSession) {
        super.closeStatement(keepSession);
    }

    /**
     * Deletes the row the cursor is positioned on; on the client side it is sent on instead of run
     * here.
     */
    public void deleteFetched() throws DaException {
        if (!isLocal() && isClientSide()) {
            dispatch("deleteFetched()", null);
            return;
        }
        try {
            //First terminate if errors.
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }

            if (!isFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }

            // Relies on WHERE CURRENT OF, so the result set must still be open and on a fetched
            // row.
            PreparedStatement dstmt =
                    getSession().getJdbcConnection()
                            .prepareStatement("DELETE FROM " + RalsaTor.getSchemaPrefix() + "\"TASKPERS\""
                            + " WHERE CURRENT OF " + resultSet.getCursorName());
            dstmt.executeUpdate();
        } catch (SQLException ex) {
            throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
        } finally {
            closeStatement(false);
        }

        // Clears the fetched and modified state only after a successful delete; a failure throws
        // before this.
        setRowFetched(false);
        getRecord().setModified(false);

        eventSource.fireDeleteFetched();
    }

    public RalsaTor getRecord() {
        return (RalsaTor) record;
    }

    protected void fireEvent(final String methodName, final Object oldId, final Object newId) {
        super.fireEvent(methodName, oldId, newId);
    }

    /**
     * Session is chosen in order: own session, then the RalsaTor default, then the shared
     * DbConnection instance.
     */
    public DbConnection getSession() {
         if (getBaseSession() != null) {
            return getBaseSession();
        } else if (RalsaTor.getDefaultConnection() != null) {
            return RalsaTor.getDefaultConnection();
        } else {
            return DbConnection.getInstance();
        }
    }



    /** Returns the base "SELECT ..." sql statement, ready
     * for adding the "where" clause.
     */
    public static String baseSelectSql() {
        // Column order here must match the positional reads in TaskPersonRowLoader.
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

    /**
     * The where text is appended raw after the table alias, so it must start with its own keyword
     * such as WHERE.
     */
    public void open(final String where) throws DaException {
        if (!isLocal() && isClientSide()) {
            dispatch("open(String)", new Object[] {where});
            return;
        }
        try {
            if (getSession() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Reopening closes the earlier cursor first so only one result set is held.
            if (isOpen()) { //Close any previously open cursor
                closeCursor();
            }
            statement = getSession().getJdbcConnection()
                    .prepareStatement(baseSelectSql() + (where != null ? where : ""));
            prepareOptions();

            resultSet = statement.executeQuery();

            rowLoader = new TaskPersonRowLoader();

            setOpen(true);
        } catch (SQLException ex) {
            throw new DaException("OPEN_FAILED", ex);
        } finally {
            closeStatement(false);
        }
        eventSource.fireOpened("open(String)");
    }

    /**
     * Like open, but fetches the first row right away and then resets the fetch state in finally.
     */
    public void select(final String where) throws DaException {
        if (!isLocal() && isClientSide()) {
            dispatch("select(String)", new Object[] {where});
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
            prepareOptions();

            resultSet = statement.executeQuery();

            rowLoader = new TaskPersonRowLoader();

            fetchRow();
        } catch (SQLException ex) {
            throw new DaException("SELECT_FAILED", ex);
        } finally {
            resetFetch();
            closeStatement(false);

        }

        eventSource.fireSelected("select(String)");
    }


    public void setSession(DbConnection ses) {
        super.setSession(ses);
        ((RalsaTor) record).setSession(ses);
    }

    /**
     * Writes only changed columns to the current cursor row, checking null and length before
     * binding.
     */
    public void updateFetched() throws DaException {
        if (!isLocal() && isClientSide()) {
            dispatch("updateFetched()", null);
            return;
        }
        RalsaTor record = getRecord();
        try {
            //First terminate if errors.
            if (!isOpen()) {
                throw new DaException("CURSOR_NOT_OPEN");
            }

            if (!isFetched()) {
                throw new DaException("ROW_NOT_FETCHED");
            }

            if (!record.getModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }

            // The quote character is stored in a static field, so it applies to every later update
            // built by UpdateSqlBuilder.
            if (getSession().useQuote) {
                UpdateSqlBuilder.quote = getSession().quoteChar;
            }
            PreparedStatement ustmt =
                    getSession().getJdbcConnection()
                    .prepareStatement(
                    RalsaTor.tableDescriptor.buildPositionedUpdateSql(
                    RalsaTor.getSchemaPrefix(),
                    record.getDataId().changed,
                    record.changedFlags)
                    + resultSet.getCursorName());
            // Parameters are numbered from 1 and only advance for changed columns, matching the
            // SET list built above.
            int j = 1;
            if (record.getDataId().changed[0]) {
                if (record.getName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                }
                // Length limits: name 40, firstname 30, taskkey 10, typ 1, etat 1; a longer value
                // throws before execution.
                if (record.getName().length() > 40) {
                    throw new DaException("INVALID_LENGTH", "name");
                }
                ustmt.setObject(j++, record.getName(), Types.VARCHAR);
            }
            if (record.getDataId().changed[1]) {
                if (record.getFirstname() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (record.getFirstname().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }
                ustmt.setObject(j++, record.getFirstname(), Types.VARCHAR);
            }
            if (record.getDataId().changed[2]) {
                if (record.getTaskkey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
                }
                if (record.getTaskkey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "taskkey");
                }
                ustmt.setObject(j++, record.getTaskkey(), Types.CHAR);
            }
            if (record.changedFlags[0]) {
                if (record.getType() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                }
                if (record.getType().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "typ");
                }
                ustmt.setObject(j++, record.getType(), Types.CHAR);
            }
            if (record.changedFlags[1]) {
                if (record.getState() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                }
                if (record.getState().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "etat");
                }
                ustmt.setObject(j++, record.getState(), Types.CHAR);
            }
            ustmt.executeUpdate();
            ustmt.close();
        } catch (SQLException ex) {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);
        } finally {
            closeStatement(false);
        }

        // Clearing modified also resets the change flags, so the next update needs new changes.
        record.setModified(false);

        eventSource.fireUpdateFetched();
    }
}
