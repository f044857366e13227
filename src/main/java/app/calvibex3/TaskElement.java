/*
 * Maps one CALVIBEX row, whose two columns both form the key, onto a TaskElementKey and runs
 * insert, delete, select and key-changing update for it. Each data method first hands the call to
 * invokeRemote when the record is not local but remote; otherwise it resolves a connection,
 * prepares the inherited statement field, binds key values through bindKey, executes, and in
 * finally closes the statement and clears the busy flag. Only after success does it clear the
 * modified state and fire an event. The schema prefix and default connection are static and shared
 * by every instance, and are read each time SQL is built or a connection is resolved.
 */
package app.calvibex3;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Persistent row of table CALVIBEX on MySQL: an element linked to a task. Both columns, ELEMKEY
 * and TASKKEY, are key columns held in a TaskElementKey.
 */
public class TaskElement extends BaseRecord implements Cloneable, Serializable {

    /** No non-key columns, so no flags. */
    boolean[] changed = new boolean[0];
    /**
     * Never null after construction: the constructor replaces a null key with an empty one and
     * setDataId refuses null.
     */
    private TaskElementKey key;
    /**
     * Relays the key's property changes to this record; being transient it is not serialized, so
     * readObject rebuilds it.
     */
    private transient PropertyForwarder forwarder;
    /**
     * Shared by all instances; each data method reads it while building its SQL text, so a change
     * affects every later call on any record.
     */
    private static String schemaPrefix = "";
    /**
     * Second choice in getConnection, after a record's own connection and before the program
     * default.
     */
    private static DbConnection defaultConnection;

    /**
     * Describes CALVIBEX to UpdateSqlBuilder with ELEMKEY and TASKKEY in both column lists; only
     * update builds its SQL from it.
     */
    static UpdateSqlBuilder tableInfo = new UpdateSqlBuilder("CALVIBEX",
        new String[] {"ELEMKEY", "TASKKEY"},
        null,
        new String[] {"ELEMKEY", "TASKKEY"}, null);

    /**
     * A null connection here means getConnection falls back to the class default and then the
     * program default.
     */
    public TaskElement() {
        this(null, null);
    }

    public TaskElement(DbConnection connection) {
        this(null, connection);
    }

    public TaskElement(TaskElementKey dataId) {
        this(dataId, null);
    }

    public TaskElement(TaskElementKey dataId, DbConnection connection) {
        super(connection);
        // An empty key has both values null, so bindKey refuses every data method until both are
        // set.
        if (dataId == null) dataId = new TaskElementKey();
        key = dataId;
        // Must follow the key assignment, since the forwarder is bound to that key object;
        // setDataId repoints it when the key is replaced.
        forwarder = new PropertyForwarder(key, this);
    }

    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        // defaultReadObject restores the key first, then the forwarder is rebuilt on it; without
        // this setDataId would fail on a null forwarder.
        forwarder = new PropertyForwarder(key, this);
    }

    /** Runs the data method named as in invokeRemote; an unknown name does nothing. */
    public void invokeMethod(String method, Object[] args) throws Exception {
        // The names match the strings the data methods pass to invokeRemote; a null method name
        // throws NullPointerException before any branch.
        if (method.equals("retrieve()")) {
            retrieve();
        } else if (method.equals("add()")) {
            add();
        } else if (method.equals("delete()")) {
            delete();
        } else if (method.equals("update(dataId)")) {
            // args[0] is cast, so a missing or non-TaskElementKey argument throws instead of being
            // ignored.
            update((TaskElementKey) args[0]);
        }
    }

    /**
     * Goes through the key's assign path, which sets no dirty flag, so values loaded by retrieve
     * do not count as user changes.
     */
    void assignElemkey(String elemkey) {
        key.assignElemkey(elemkey);
    }

    void assignTaskkey(String taskkey) {
        key.assignTaskKey(taskkey);
    }

    /** Binds both key columns from 1; null or longer than 10 characters is refused. */
    private int bindKey(int index, String elemkey, String taskkey) throws SQLException, DaException {
        if (elemkey == null) throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        if (elemkey.length() > 10) throw new DaException("INVALID_LENGTH", "elemkey");
        // Length is counted in Java characters; a 10-character value passes and an 11-character
        // one throws before anything is bound.
        statement.setObject(index++, elemkey, java.sql.Types.CHAR);
        if (taskkey == null) throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
        if (taskkey.length() > 10) throw new DaException("INVALID_LENGTH", "taskkey");
        statement.setObject(index++, taskkey, java.sql.Types.CHAR);
        return index;
    }

    /** Exactly one row must be affected. */
    private static void checkOneRow(int rowsAffected) throws DaException {
        // For example, a DELETE that matches nothing gives 0 and METHOD_AFFCTD_NOROWS; one that
        // matches 2 rows gives METHOD_AFFCTD_MULTROWS.
        if (rowsAffected == 0) throw new DaException("METHOD_AFFCTD_NOROWS");
        if (rowsAffected > 1) throw new DaException("METHOD_AFFCTD_MULTROWS");
    }

    public void add() throws DaException {
        // The remote branch returns before the modified flag is cleared and before any event fires
        // locally.
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[0]);
            return;
        }
        try {
            // Thrown before a statement exists; finally still runs, and closeStatement skips a
            // null statement.
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            statement = getConnection().getJdbcConnection().prepareStatement(
                "INSERT INTO " + getSchemaPrefix() + "CALVIBEX (ELEMKEY, TASKKEY) VALUES (?, ?)");
            bindKey(1, getElemkey(), getTaskkey());
            // DaException from bindKey or checkOneRow is not an SQLException, so it passes up
            // unwrapped after finally runs.
            checkOneRow(statement.executeUpdate());
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        } finally {
            // An exception thrown by closeStatement here takes the place of any exception already
            // leaving the try block.
            closeStatement();
            setBusy(false);
        }
        // Reached only on success, since any exception above skips these two lines.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    public void delete() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            statement = getConnection().getJdbcConnection().prepareStatement(
                "DELETE FROM " + getSchemaPrefix() + "CALVIBEX WHERE ELEMKEY = ? AND TASKKEY = ?");
            bindKey(1, getElemkey(), getTaskkey());
            // The record keeps its key after a successful delete, so a later add with the same key
            // inserts the row again.
            checkOneRow(statement.executeUpdate());
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "delete() ", e);
        } finally {
            closeStatement();
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /** Reads the row of the current key; METHOD_NO_RESULTS when there is none. */
    public void retrieve() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            statement = getConnection().getJdbcConnection().prepareStatement(
                "SELECT ELEMKEY, TASKKEY FROM " + getSchemaPrefix() + "CALVIBEX WHERE ELEMKEY = ? AND TASKKEY = ?");
            bindKey(1, getElemkey(), getTaskkey());
            // The result set is not closed separately; closing the statement in finally also
            // closes its current result set under JDBC.
            ResultSet resultSet = statement.executeQuery();
            // Only the first row is read; with no row the record keeps its current key values.
            if (!resultSet.next()) throw new DaException("METHOD_NO_RESULTS");
            assignElemkey(resultSet.getString(1));
            // wasNull refers to the column just read, so each check must follow its own getString.
            if (resultSet.wasNull()) assignElemkey(null);
            assignTaskkey(resultSet.getString(2));
            if (resultSet.wasNull()) assignTaskkey(null);
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
        } finally {
            closeStatement();
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /** Moves the row to destDataId: new key values first, then the current key in the WHERE part. */
    public void update(TaskElementKey destDataId) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update(dataId)", new Object[] {destDataId});
            return;
        }
        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            // Checked after the connection, so with no connection NO_CONNECT_EXIST is reported
            // even when destDataId is null.
            if (destDataId == null) throw new DaException("CANT_SET_DATAID_NULL");
            statement = getConnection().getJdbcConnection().prepareStatement(
                tableInfo.buildFullUpdateSql(getSchemaPrefix(), changed));
            // With destination keys bound at 1 and 2, the returned 3 places the current ELEMKEY at
            // 3 and TASKKEY at 4.
            int index = bindKey(1, destDataId.getElemkey(), destDataId.getTaskKey());
            bindKey(index, getElemkey(), getTaskkey());
            checkOneRow(statement.executeUpdate());
            // The key is swapped only after exactly one row moved, so on any failure the record
            // still holds the old key.
            setDataId(destDataId);
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        } finally {
            closeStatement();
            setBusy(false);
        }
        // setDataId just marked everything changed; this clears both the record flag and the key's
        // dirty flags again.
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * statement is set to null in finally even if close fails, so no later call sees a closed
     * statement.
     */
    private void closeStatement() throws DaException {
        try {
            if (statement != null) statement.close();
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "close() ", e);
        } finally {
            statement = null;
        }
    }

    /**
     * The copy shares the own connection but gets a cloned key and a new forwarder, built through
     * the normal constructor.
     */
    public Object clone() {
        return new TaskElement((TaskElementKey) key.clone(), getOwnConnection());
    }

    /**
     * Identity rests on the key values alone; connection and modified state are ignored, matching
     * hashCode.
     */
    public boolean equals(Object other) {
        return other instanceof TaskElement && key.equals(((TaskElement) other).key);
    }

    public int hashCode() {
        return key.hashCode();
    }

    public Object[] getValues() {
        return new Object[] {getElemkey(), getTaskkey()};
    }

    /** Own connection, then the class default, then the program default. */
    public DbConnection getConnection() {
        if (getOwnConnection() != null) return getOwnConnection();
        if (defaultConnection != null) return defaultConnection;
        return DbConnection.getDefault();
    }

    public static DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    /**
     * Read on every getConnection call, so it also changes records created earlier that have no
     * own connection.
     */
    public static void setDefaultConnection(DbConnection connection) {
        defaultConnection = connection;
    }

    public TaskElementKey getDataId() {
        return key;
    }

    public String getElemkey() {
        return key.getElemkey();
    }

    public String getTaskkey() {
        return key.getTaskKey();
    }

    public void setElemkey(String elemkey) {
        key.setElemkey(elemkey);
    }

    public void setTaskkey(String taskkey) {
        key.setTaskKey(taskkey);
    }

    public static String getSchemaPrefix() {
        return schemaPrefix;
    }

    /** "" or a prefix ending in "." to put before the table name. */
    public static void setSchemaPrefix(String prefix) {
        if (prefix == null || prefix.equals("")) schemaPrefix = "";
        else if (!prefix.endsWith(".")) schemaPrefix = prefix + ".";
        else schemaPrefix = prefix;
    }

    public boolean isModified() {
        // Either the record's own flag or the key's flag makes the record count as modified.
        return super.isModified() || key.getModified();
    }

    public void setModified(boolean modified) {
        // Only false is passed to the key, clearing its dirty flags; setting true leaves the key's
        // flags as they are.
        if (!modified) key.setModified(false);
        super.setModified(modified);
    }

    /** Replaces the key (without a database change); the new key reads as fully changed. */
    public void setDataId(TaskElementKey dataId) throws DaException {
        if (dataId == null) throw new DaException("CANT_SET_DATAID_NULL");
        TaskElementKey old = key;
        key = dataId;
        // The forwarder now relays changes from the new key instead of the old one.
        forwarder.setSource(key);
        setModified(true);
        // Every flag of the new key is set, so it reads as fully changed until setModified(false)
        // clears it.
        for (int i = 0; i < key.dirtyFlags.length; i++) key.dirtyFlags[i] = true;
        // Events carry the old and new values; an old value equal to the new one may produce no
        // elemkey or taskkey event, as usual for property change support.
        firePropertyChange("dataId", old, dataId);
        firePropertyChange("elemkey", old.getElemkey(), dataId.getElemkey());
        firePropertyChange("taskkey", old.getTaskKey(), dataId.getTaskKey());
    }

    public String toString() {
        return formatValue(".");
    }
}
