package app.torroria;

import app.db.DaException;
import app.db.DbConnection;
import app.db.BaseRecord;
import app.db.PropertyForwarder;
import app.db.ObservableModel;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Record for one calvibex row, identified only by its two key columns elemkey and taskkey, both
 * non-null and at most 10 characters.
 */
public class CalviBexDao
    extends BaseRecord
    implements Cloneable, Serializable {
    /**
     * Class-wide connection shared by all instances, used when an instance has no own connection.
     */
    private static DbConnection connection;
    /**
     * Shared by all instances and prepended to the quoted table name, e.g. "dbo." gives
     * dbo."calvibex".
     */
    private static String tablePrefix = "dbo.";
    private CalviBexId dataId;
    transient private PropertyForwarder dataTracker;
    boolean[] updatedColumns = new boolean[0];

    static UpdateSqlBuilder updateSqlBuilder = new UpdateSqlBuilder(
            "calvibex",
            new String[] {
            "elemkey", "taskkey"},
            null,
            new String[] {
            "elemkey", "taskkey"}, null);

    /** Constructor - create a CalviBexDao with an empty id */
    public CalviBexDao() {
        this(null, null);
    }

    /** Constructor - create a CalviBexDao with the specified connection */
    public CalviBexDao(DbConnection connection) {
        this(null, connection);
    }

    /** Constructor - create a CalviBexDao with the specified id. */
    public CalviBexDao(CalviBexId dataId) {
        this(dataId, null);
    }

    /** Constructor - create a CalviBexDao with the specified id and connection */
    public CalviBexDao(CalviBexId dataId, DbConnection connection) {
        super(connection);
        if (dataId == null) {
            this.dataId = new CalviBexId();
        }
        else {
            this.dataId = dataId;
        }
        // The forwarder passes property changes of the key on to this dao. setDataId re-points it
        // when the key object changes.
        this.dataTracker = new PropertyForwarder(this.dataId, this);
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The transient forwarder is tied to the key again after deserialization.
        this.dataTracker = new PropertyForwarder(this.dataId, this);
    }

    /** Invoke a data access method by its name. */
    public void invokeMethod(String method, Object[] args) throws Exception {
        // The checks are independent ifs on exact signature strings, and an unknown name does
        // nothing. "update(dataId)" expects a CalviBexId in args[0].
        if (method.equals("retrieve()")) {
            retrieve();
        }
        if (method.equals("add()")) {
            add();
        }
        if (method.equals("delete()")) {
            delete();
        }
        if (method.equals("update(dataId)")) {
            update ( (CalviBexId) args[0]);
        }
    }

    /** Return the class local Notifier. */
    protected StatementEventDispatcher getNotifier() {
        return dispatcher;
    }

    /**
     * Returns the class-wide connection, or the system default when none is set.
     */
    protected static DbConnection getDefaultConnection() {
        if (connection != null) {
            return connection;
        }
        else {
            return DbConnection.getDefault();
        }
    }

    protected void setBusy(boolean aBoolean) {
        super.setBusy(aBoolean);
    }

    /**
     * The apply methods change a key value without marking it modified. retrieve uses them to load
     * database values.
     */
    void applyElemKey(String value) {
        this.dataId.applyElemKey(value);
    }

    void applyTaskKey(String value) {
        this.dataId.applyTaskKey(value);
    }

    /** Add a row for the current(this) record. */
    public void add() throws DaException {
        // Inserts this key as a new row. Exactly one affected row counts as success; zero or
        // several raise an error. The statement is closed and busy cleared on every path, and only
        // success marks the record saved and fires "add()".
        if (!isLocal() && isRemote()) {
            // When the method is called by an incoming RowSetEvent,  we place
            // the method on the queue and wait for the outgoing event that it
            // will generate itself.
            invokeRemote("add()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) {
                // throw new exception NO_CONNECT_EXIST
                throw new DaException("NO_CONNECT_EXIST");
            }

            statement = getConnection().getJdbcConnection().
                prepareStatement(
                "INSERT INTO "+getTablePrefix()+"\"calvibex\" (" +
                "                   \"elemkey\"," +
                "                   \"taskkey\" )" +
                "           VALUES (?," +
                "                   ?) "
                );

            // The key checks run after the statement is prepared but before any SQL is executed.
            if (getElemKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            }
            if (getElemKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "elemkey");
            }
            statement.setObject(1, getElemKey(), Types.CHAR);
            if (getTaskKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
            }
            if (getTaskKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "taskkey");
            }
            statement.setObject(2, getTaskKey(), Types.CHAR);

            int rowCount = statement.executeUpdate();

            if (rowCount == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rowCount > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch (SQLException cause) {
            throw new DaException("ERROR_IN_METHOD",
                                    "add() ", cause);
        }
        finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /**
     * The key is cloned so edits on the copy do not reach this dao. The copy shares the own
     * connection and starts unmodified.
     */
    public Object clone() {
        return new CalviBexDao( (CalviBexId) this.dataId.clone(),
                                   getOwnConnection());
    }

    /**Delete a single record from the database referenced by this object.
     */
    public void delete() throws DaException {
        // Deletes the row matching the current key, with the same one-row rule as add.
        if (!isLocal() && isRemote()) {
            // When the method is called by an incoming RowSetEvent,  we place
            // the method on the queue and wait for the outgoing event that it
            // will generate itself.
            invokeRemote("delete()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) {
                // throw new exception NO_CONNECT_EXIST
                throw new DaException("NO_CONNECT_EXIST");
            }

            statement = getConnection().getJdbcConnection().
                prepareStatement(
                "DELETE FROM "+getTablePrefix()+"\"calvibex\" WHERE " +
                "             \"elemkey\" = ? AND " +
                "             \"taskkey\" = ? "
                );

            if (getElemKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            }
            if (getElemKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "elemkey");
            }
            statement.setObject(1, getElemKey(), Types.CHAR);
            if (getTaskKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
            }
            if (getTaskKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "taskkey");
            }
            statement.setObject(2, getTaskKey(), Types.CHAR);
            int rowCount = statement.executeUpdate();

            if (rowCount == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rowCount > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch (SQLException cause) {
            throw new DaException("ERROR_IN_METHOD",
                                    "delete() ", cause);
        }
        finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false); // set current state of data as saved
        dispatcher.fireStatement("delete()", null);
    }

    /**
     * Two daos are equal when their keys are equal; connection and modified state are ignored.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof CalviBexDao)) {
            return false;
        }
        CalviBexDao target = (CalviBexDao) obj;
        if (!dataId.equals(target.dataId)) {
            return false;
        }
        return true;
    }

    public Object[] getValues() {
        return new Object[] {
            getElemKey(), getTaskKey()};
    }

    public String[] getNames() {
        return new String[] {
            getElemKey(), getTaskKey()};
    }

    /**<p>Return the appropiate connection for this object.
     * The order of the prioritization is
     * <ul><li> 1 own
     * connection<li>2 user configured connection
     * <li> 3 system default connection </ul>
       */

    public DbConnection getConnection() {
        // Priority is own connection, then class-wide connection, then system default.
        if (getOwnConnection() != null) {
            return getOwnConnection();
        }
        else if (getConfiguredConnection() != null) {
            return getConfiguredConnection();
        }
        else {
            return DbConnection.getDefault();
        }
    }

    public CalviBexId getDataId() {
        return this.dataId;
    }

    /**Return the connection configured for this class, which may be null.*/
    public static DbConnection getConfiguredConnection() {
        return connection;
    }

    /**Return the non-read-only data column elemkey.*/
    public String getElemKey() {
        return dataId.getElemKey();
    }

    public ObservableModel getDataIdObject() {
        return dataId;
    }

    public static String getTablePrefix() {
        return tablePrefix;
    }

    /**Return the non-read-only data column taskkey.*/
    public String getTaskKey() {
        return dataId.getTaskKey();
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isRecursive() {
        return false;
    }

    /**
     * A change to either the record or its key counts as modified.
     */
    public boolean isModified() {
        return super.isModified() || (dataId.getModified());
    }

    public boolean isInsertable() {
        return false;
    }

    public boolean isDeletable() {
        return false;
    }

    /**
     * Retrieve a single record from the database table referenced by the primary
     * key of this object. Set the data of this object to the newly retrieved data.
     * If there is no match, METHOD_NO_RESULTS is thrown.
     */
    public void retrieve() throws DaException {
        // Loads the row for the current key. No row raises METHOD_NO_RESULTS. A found row
        // overwrites both key values without marking them modified.
        if (!isLocal() && isRemote()) {
            // When the method is called by an incoming RowSetEvent,  we place
            // the method on the queue and wait for the outgoing event that it
            // will generate itself.
            invokeRemote("retrieve()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) {
                // throw new exception NO_CONNECT_EXIST
                throw new DaException("NO_CONNECT_EXIST");

            }

            statement = getConnection().getJdbcConnection().
                prepareStatement(
                "SELECT              \"elemkey\"," +
                "             \"taskkey\"         FROM "+getTablePrefix()+"\"calvibex\" WHERE " +
                "             \"elemkey\" = ? AND " +
                "             \"taskkey\" = ? "
                );

            if (getElemKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            }
            if (getElemKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "elemkey");
            }
            statement.setObject(1, getElemKey(), Types.CHAR);
            if (getTaskKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
            }
            if (getTaskKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "taskkey");
            }
            statement.setObject(2, getTaskKey(), Types.CHAR);
            ResultSet results = statement.executeQuery();

            // An error is raised when the query returns no row.
            if (!results.next()) {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }

            applyElemKey(results.getString(1));
            if (results.wasNull()) {
                applyElemKey(null);
            }
            applyTaskKey(results.getString(2));
            if (results.wasNull()) {
                applyTaskKey(null);
            }

            results.close();
            statement.close();
        }

        catch (SQLException cause) {
            throw new DaException("ERROR_IN_METHOD",
                                    "retrieve() ", cause);
        }
        finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Sets every column flag so the update writes all columns. Called when the key itself changed.
     */
    void markAllUpdated() {
        for (int i = 0; i < updatedColumns.length; ++i) {
            updatedColumns[i] = true;
        }
    }

    /**
     * Set the primary key of this object. The dao is marked modified and all
     * key flags of the new id are set, and property changes are fired for
     * the id and both of its columns.
     * @param dataid The new primary key of this dao.
     */
    public void setDataId(CalviBexId dataid) throws DaException {
        // The whole key is flagged so a later update writes both key columns. Events fire for the
        // id and for each column, with old and new values.
        if (dataid == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
        }
        CalviBexId oldDataId = this.dataId;
        this.dataId = dataid;
        // Re-point the forwarder so changes on the new id keep reaching this dao's listeners.
        dataTracker.setSource(this.dataId);
        setModified(true);
        // Force an update of the key.
        for (int i = 0; i < this.dataId.modifiedFlags.length; ++i) {
            this.dataId.modifiedFlags[i] = true;
        }

        firePropertyChange("dataId", oldDataId, dataId);
        firePropertyChange("elemkey", oldDataId.getElemKey(),
                           dataid.getElemKey());
        firePropertyChange("taskkey", oldDataId.getTaskKey(),
                           dataid.getTaskKey());
    }

    /**
     * Explicity set the database connection used by this class.
     * @param connection The connection
     */
    public static void setDefaultConnection(DbConnection connection) {
        CalviBexDao.connection = connection;
    }

    /**
     * Explicity set the non-read-only data column elemkey.
     * @param elemkey
     */
    public void setElemKey(String elemkey) {
        dataId.setElemKey(elemkey);
    }

    // Clearing the modified state also clears the id and the column flags.
    public void setModified(boolean flag) {
        // Clearing also resets the key's flags and every column flag. Setting true touches only
        // the record flag.
        if (!flag) {
            dataId.setModified(false);
            for (int i = 0; i < updatedColumns.length; ++i) {
                updatedColumns[i] = false;
            }
        }
        super.setModified(flag);
    }

    public void setDataIdObject(ObservableModel dataIdObject) throws
        DaException {
        setDataId( (CalviBexId) dataIdObject);
    }

    /**
     * Normalizes the schema: null gives "", "" stays "", "sales" gives "sales.", and "sales."
     * stays as is.
     */
    public static void setTablePrefix(String schema) {
        if (schema == null) {
            CalviBexDao.tablePrefix = "";
        }
        else if (schema.equals("")) {
            CalviBexDao.tablePrefix = schema;
        }
        else if (!schema.endsWith(".")) {
            CalviBexDao.tablePrefix = schema + ".";
        }
        else {
            CalviBexDao.tablePrefix = schema;
        }
    }

    /**
     * Explicity set the  non-read-only data column taskkey.
     * @param taskkey
     */
    public void setTaskKey(String taskkey) {
        dataId.setTaskKey(taskkey);
    }

    public String toString() {
        return formatValue(".");
    }

    /**
     * Null keys print as "null", e.g. "A.null".
     */
    public String formatValue(String separator) {
        return getElemKey() + separator + getTaskKey();
    }

    /**
     * Changes the key of the stored row from the current key to id. The four placeholders take
     * id's elemkey and taskkey first, then the current elemkey and taskkey. Exactly one row must
     * be affected.
     */
    public void update(CalviBexId id) throws DaException {
        if (!isLocal() && isRemote()) {
            // When the method is called by an incoming RowSetEvent,  we place
            // the method on the queue and wait for the outgoing event that it
            // will generate itself.
            invokeRemote("update(dataId)", new Object[] {id});
            return;
        }
        try {
            if (getConnection() == null) {
                // throw new exception NO_CONNECT_EXIST
                throw new DaException("NO_CONNECT_EXIST");
            }

            if (id == null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            }

            if (dataId.getModified()) {
                markAllUpdated();
            }

            statement = getConnection().getJdbcConnection().
                prepareStatement(updateSqlBuilder.buildFullUpdateSql(
                getTablePrefix(), updatedColumns));

            int i = 1;
            if (id.getElemKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            }
            if (id.getElemKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "elemkey");
            }
            statement.setObject(i++, id.getElemKey(), Types.CHAR);
            if (id.getTaskKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
            }
            if (id.getTaskKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "taskkey");
            }
            statement.setObject(i++, id.getTaskKey(), Types.CHAR);
            if (getElemKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            }
            if (getElemKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "elemkey");
            }
            statement.setObject(i++, getElemKey(), Types.CHAR);
            if (getTaskKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
            }
            if (getTaskKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "taskkey");
            }
            statement.setObject(i++, getTaskKey(), Types.CHAR);

            int rowCount = statement.executeUpdate();
            if (rowCount == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rowCount > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            // setDataId marks everything modified. The setModified(false) after the finally block
            // clears it again, so on success the dao holds id and is unmodified.
            setDataId(id);
        }
        catch (SQLException cause) {
            throw new DaException("ERROR_IN_METHOD",
                                    "update(dataId) ", cause);
        }
        finally {
            try {
                // the statement is not yet prepared when an early check fails
                if (statement != null) {
                    statement.close();
                }
            }
            catch (SQLException cause) {
                throw new DaException("ERROR_IN_METHOD",
                                        "update(dataId) ",
                                        cause);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }
}
