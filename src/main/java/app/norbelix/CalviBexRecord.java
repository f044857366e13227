/*
 * Reads and writes one CALVIBEX row through JDBC, addressed entirely by the CalviBexKey in dataId.
 * addRecord, deleteRecord and retrieveRecord build SQL from the static schema prefix and the
 * current key, check both key values for null and a ten-character limit, and require exactly one
 * affected or found row. updateRecord rewrites the row's key and then makes the new key current.
 * When the record is remote and not local, each operation instead passes its name to invokeRemote,
 * and invokeMethod maps those names back to the local methods.
 */
package app.norbelix;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Row of CALVIBEX whose only columns, ELEMKEY and TASKKEY, are both the key. All column values
 * live in dataId, so changing the key changes the row this record addresses.
 */
public class CalviBexRecord extends BaseRecord implements Cloneable, Serializable {

    /**
     * Shared by every record without its own connection; set through setDefaultConnection, for
     * example by CalviBexBean.setFilter.
     */
    private static DbConnection defaultConnection = null;
    /**
     * Static and always either empty or ending in "."; only setSchemaPrefix assigns it.
     */
    private static String schemaPrefix = "";
    private CalviBexKey dataId = null;
    /**
     * Rebuilt in readObject and in setDataId because it is transient and bound to one key object.
     */
    private transient PropertyForwarder forwarder = null;
    /**
     * The table has no columns outside the key, so this per-column array is empty; it is still
     * passed to the update SQL builder.
     */
    boolean[] changedFlags = new boolean[0];
    /**
     * updateRecord binds four parameters to this builder's SQL in this order: the new ELEMKEY and
     * TASKKEY, then the current ELEMKEY and TASKKEY.
     */
    static UpdateSqlBuilder updateBuilder = new UpdateSqlBuilder("CALVIBEX",
            new String[]{"ELEMKEY",
                "TASKKEY"},
            null, new String[]{"ELEMKEY",
                "TASKKEY"
            }, null);

    /**
     * Starts with an empty key and no own connection, so both key values must be set before any
     * SQL call gets past the null checks.
     */
    public CalviBexRecord() {
        this(null, null);
    }

    public CalviBexRecord(DbConnection conn) {
        this(null, conn);
    }

    public CalviBexRecord(CalviBexKey dId) {
        this(dId, null);
    }

    /**
     * A null key becomes an empty key, so dataId is not null after construction; a null connection
     * leaves getConnection to fall back to the static or global default.
     */
    public CalviBexRecord(CalviBexKey dId, DbConnection c) {
        super(c);

        // record's key attributes represented by a single object
        if (dId == null) {
            this.dataId = new CalviBexKey();
        } else {
            this.dataId = dId;
        }
        forwarder = new PropertyForwarder(this.dataId, this);
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The transient forwarder is tied to the key again after deserialization.
        forwarder = new PropertyForwarder(this.dataId, this);
    }

    public void invokeMethod(String methodName, Object[] args)
            throws Exception {
        // Names match the strings passed to invokeRemote; an unknown name does nothing, and
        // "update(dataId)" expects a CalviBexKey in args[0].
        if (methodName.equals("retrieve()")) {
            this.retrieveRecord();
        } else if (methodName.equals("add()")) {
            this.addRecord();
        } else if (methodName.equals("delete()")) {
            this.deleteRecord();
        } else if (methodName.equals("update(dataId)")) {
            this.updateRecord((CalviBexKey) (args[0]));
        }
    }

    protected StatementEventDispatcher getHelper() {
        return super.dispatcher;
    }

    /**
     * Same fallback as getConnection but without an own connection, so it works without an
     * instance.
     */
    protected static DbConnection resolveDefaultConnection() {
        if (defaultConnection != null) {
            return defaultConnection;
        } else {
            return DbConnection.getDefault();
        }
    }

    protected void setBusy(boolean busy) {
        super.setBusy(busy);
    }

    /**
     * Goes through the key's package-level setter, so loading from the database leaves the changed
     * flags and the modified state as they are.
     */
    void setElemkeyFromDb(String elemkeyValue) {
        dataId.setElemkeyValue(elemkeyValue);
    }

    void setTaskkeyFromDb(String taskkeyValue) {
        dataId.setTaskkeyValue(taskkeyValue);
    }

    /**
     * For this method to succeed, the values of fields 'elemkey' and 'taskkey'
     * must not be SQL NULL and must be at most 10 characters long. As a result
     * of this call, a row will be added to the database. <p>
     *
     *
     * @throws DaException if the row cannot be added.
     */
    public void addRecord()
            throws DaException {

        // A remote record delegates the whole call and returns, so the local modified reset and
        // statement event at the end do not happen on this path.
        if (!isLocal()
                && isRemote()) {
            // if it's a remote record then invoke
            // the add() method remotely
            this.invokeRemote("add()", new Object[]{

            });
            return;
        }

        try {
            if (this.getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // With prefix "sch." the text reads INSERT INTO sch."CALVIBEX" ("ELEMKEY","TASKKEY")
            // VALUES (?,?), with extra spaces.
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT INTO ");
            sql.append(getSchemaPrefix());
            sql.append("\"CALVIBEX\" (");
            sql.append("                   \"ELEMKEY\",");
            sql.append("                   \"TASKKEY\" )");
            sql.append("           VALUES (?,");
            sql.append("                   ?) ");

            statement = this.getConnection().getJdbcConnection().
                    prepareStatement(sql.toString());

            // Values are checked after the statement is prepared, and a failure throws inside the
            // try, so finally still releases the statement. An 11-character value such as
            // "ABCDEFGHIJK" gives INVALID_LENGTH, while ten characters pass.
            if (this.getElemkey()
                    == null) {
                throw new DaException("COLUMN_NOT_NULLABLE",
                        "elemkey");
            } else if (this.getElemkey()
                    .length()
                    > 10) {
                throw new DaException("INVALID_LENGTH",
                        "elemkey");
            }

            statement.setObject(1, this.getElemkey(), Types.CHAR);

            if (this.getTaskkey()
                    == null) {
                throw new DaException("COLUMN_NOT_NULLABLE",
                        "taskkey");
            } else if (this.getTaskkey()
                    .length()
                    > 10) {
                throw new DaException("INVALID_LENGTH",
                        "taskkey");
            }

            statement.setObject(2, this.getTaskkey(), Types.CHAR);
            int affectedRows =
                    statement.executeUpdate();

            // Exactly one row must be inserted; 0 or more than 1 throws. The statement is closed
            // on each of these paths, and finally closes it on every other path.
            if (affectedRows == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affectedRows > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (java.sql.SQLException sqle) {
            throw new DaException(
                    "ERROR_IN_METHOD",
                    "add() ",
                    sqle);
        } finally {
            // Runs on every exit: closes any statement still open, clears the field and resets the
            // busy flag.
            closeStatementQuietly();
            statement = null;
            this.setBusy(false);
        }
        // Reached only when the insert succeeded; clearing modified here also clears the key's
        // modified state.
        this.setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    public Object clone() {
        // The key is cloned, so edits to one record's key leave the other's alone; the same own
        // connection is passed on, and a null one stays null.
        return new CalviBexRecord((CalviBexKey) this.dataId.clone(), this.getOwnConnection());
    }

    public void deleteRecord()
            throws DaException {

        if (!isLocal()
                && isRemote()) {
            // if it's a remote record then invoke
            // the delete() method remotely
            this.invokeRemote("delete()", new Object[]{

            });
            return;
        }

        try {
            if (this.getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            StringBuilder sql = new StringBuilder();
            // Deletes the row matching both key columns; no match throws METHOD_AFFCTD_NOROWS.
            sql.append("DELETE FROM ");
            sql.append(getSchemaPrefix());
            sql.append("\"CALVIBEX\" WHERE ");
            sql.append("             \"ELEMKEY\" = ? AND ");
            sql.append("             \"TASKKEY\" = ? ");

            statement = this.getConnection().getJdbcConnection().
                    prepareStatement(sql.toString());

            if (this.getElemkey()
                    == null) {
                throw new DaException("COLUMN_NOT_NULLABLE",
                        "elemkey");
            } else if (this.getElemkey()
                    .length()
                    > 10) {
                throw new DaException("INVALID_LENGTH",
                        "elemkey");
            }

            statement.setObject(1, this.getElemkey(), Types.CHAR);

            if (this.getTaskkey()
                    == null) {
                throw new DaException("COLUMN_NOT_NULLABLE",
                        "taskkey");
            } else if (this.getTaskkey()
                    .length()
                    > 10) {
                throw new DaException("INVALID_LENGTH",
                        "taskkey");
            }

            statement.setObject(2, this.getTaskkey(), Types.CHAR);
            int affectedRows =
                    statement.executeUpdate();

            if (affectedRows == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affectedRows > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (java.sql.SQLException sqle) {
            throw new DaException(
                    "ERROR_IN_METHOD",
                    "delete() ",
                    sqle);
        } finally {
            closeStatementQuietly();
            statement = null;
            this.setBusy(false);
        }
        this.setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    public boolean equals(Object obj) {

        if (!(obj instanceof CalviBexRecord)) {
            return false;
        }
        CalviBexRecord that = (CalviBexRecord) obj;

        // Records are equal when their keys are equal; connection and modified state are ignored.
        if (!this.dataId.equals(that.dataId)) {
            return false;
        }
        return true;
    }

    public Object[] getValues() {
        Object[] values = new Object[2];

        values[0] = this.getElemkey();
        values[1] = this.getTaskkey();

        return values;
    }

    public String[] toStringArray() {
        String[] values = new String[2];

        values[0] = this.getElemkey();
        values[1] = this.getTaskkey();

        return values;
    }

    public DbConnection getConnection() {
        // Resolution order: own connection, then the static default, then
        // DbConnection.getDefault(); callers still check the result for null.
        if (getOwnConnection() != null) {
            return getOwnConnection();
        } else if (getDefaultConnection()
                != null) {
            return getDefaultConnection();
        }
        return DbConnection.getDefault();
    }

    public CalviBexKey getDataId() {
        return dataId;
    }

    public static DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    public String getElemkey() {
        return this.dataId.getElemkey();
    }

    public ObservableModel getDataObject() {
        return dataId;
    }

    public static String getSchemaPrefix() {
        return schemaPrefix;
    }

    public String getTaskkey() {
        return this.dataId.getTaskkey();
    }

    public boolean supportsUpdate() {
        return true;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isModified() {
        // Setters called through this record change only the key, so the key's flag is what makes
        // such an edit count here.
        return super.isModified()
                || this.dataId.getModified();
    }

    public boolean isVersioned() {
        return false;
    }

    public boolean isCached() {
        return false;
    }

    public void retrieveRecord()
            throws DaException {
        if (!isLocal()
                && isRemote()) {
            // if it's a remote record then invoke
            // the retrieve() method remotely
            this.invokeRemote("retrieve()", new Object[]{

            });
            return;
        }

        try {
            if (this.getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            StringBuilder sql = new StringBuilder();
            // Selects ELEMKEY and TASKKEY for the current key; the values read replace those in
            // dataId.
            sql.append("SELECT              \"ELEMKEY\",");
            sql.append("             \"TASKKEY\"");
            sql.append("         FROM ");
            sql.append(getSchemaPrefix());
            sql.append("\"CALVIBEX\" WHERE ");
            sql.append("             \"ELEMKEY\" = ? AND ");
            sql.append("             \"TASKKEY\" = ? ");

            statement = this.getConnection().getJdbcConnection().
                    prepareStatement(sql.toString());

            if (this.getElemkey()
                    == null) {
                throw new DaException("COLUMN_NOT_NULLABLE",
                        "elemkey");
            } else if (this.getElemkey()
                    .length()
                    > 10) {
                throw new DaException("INVALID_LENGTH",
                        "elemkey");
            }

            statement.setObject(1, this.getElemkey(), Types.CHAR);

            if (this.getTaskkey()
                    == null) {
                throw new DaException("COLUMN_NOT_NULLABLE",
                        "taskkey");
            } else if (this.getTaskkey()
                    .length()
                    > 10) {
                throw new DaException("INVALID_LENGTH",
                        "taskkey");
            }

            statement.setObject(2, this.getTaskkey(), Types.CHAR);
            ResultSet resultSet = statement.executeQuery();

            // Only the first row is read; no row throws METHOD_NO_RESULTS after the statement is
            // closed.
            if (resultSet.next()) {
                setElemkeyFromDb(resultSet.getString(1));

                if (resultSet.wasNull()) {
                    setElemkeyFromDb(null);
                }
                setTaskkeyFromDb(resultSet.getString(2));

                if (resultSet.wasNull()) {
                    setTaskkeyFromDb(null);
                }
            } else {
                // no matching row
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }
            statement.close();
        } catch (java.sql.SQLException sqle) {
            throw new DaException(
                    "ERROR_IN_METHOD",
                    "retrieve() ",
                    sqle);
        } finally {
            closeStatementQuietly();
            statement = null;
            this.setBusy(false);
        }
        this.setModified(false);
        // Retrieval reports through fireSqlEvent, while add, delete and update use fireStatement.
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Marks every non-key column for the update builder; with no such columns in this table it
     * changes nothing.
     */
    void markAllChanged() {
        for (int i = 0; i < changedFlags.length; i++) {
            changedFlags[i] = true;
        }
    }

    public void setDataId(CalviBexKey dId) throws DaException {

        // A null key is rejected, so dataId stays non-null.
        if (dId == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
        }
        CalviBexKey dataIdOld = this.dataId;
        this.dataId = dId;
        // Points the forwarder at the new key, creating one if none exists.
        if (forwarder == null) {
            forwarder = new PropertyForwarder(this.dataId, this);
        } else {
            forwarder.setSource(this.dataId);
        }
        this.setModified(true);

        // Every key column is flagged as changed, so the new key counts as fully edited until
        // setModified(false) clears the flags.
        for (int i = 0; i < dataId.changedFlags.length; i++) {
            dataId.changedFlags[i] = true;
        }
        // Events carry the old and new key and each column's old and new value, e.g. elemkey going
        // from "E1" to "E2".
        firePropertyChange("dataId", dataIdOld, dId);
        firePropertyChange("elemkey", dataIdOld.getElemkey(), dId.getElemkey());
        firePropertyChange("taskkey", dataIdOld.getTaskkey(), dId.getTaskkey());
    }

    /**
     * Affects every record without an own connection, including records already created.
     */
    public static void setDefaultConnection(DbConnection conn) {
        defaultConnection = conn;
    }

    public void setElemkey(String elemkeyValue) {
        this.dataId.setElemkey(elemkeyValue);
    }

    public void setModified(boolean modified) {

        if (!modified) {
            // The key is reset first, so isModified becomes false only when both the record and
            // the key are clear.
            this.dataId.setModified(false);

            for (int i = 0; i < changedFlags.length; i++) {
                changedFlags[i] = false;
            }
        }
        super.setModified(modified);
    }

    public void setDataValue(ObservableModel dataIdValue) throws DaException {
        // The value must be a CalviBexKey, or the cast throws ClassCastException; null passes the
        // cast and setDataId rejects it.
        this.setDataId((CalviBexKey) dataIdValue);
    }

    /**
     * Normalises to "" or a name ending in ".", so "sch" becomes "sch." and the SQL reads
     * sch."CALVIBEX". The value is static and shared by every record of this class.
     */
    public static void setSchemaPrefix(String schemaPrefixValue) {
        // Null and "" both give an empty prefix, so the table name is used unqualified.
        if (schemaPrefixValue == null) {
            schemaPrefix = "";
        } else if (schemaPrefixValue.equals("")) {
            schemaPrefix = schemaPrefixValue;
        } else if (!schemaPrefixValue.endsWith(".")) {
            schemaPrefix = schemaPrefixValue + ".";
        } else {
            schemaPrefix = schemaPrefixValue;
        }
    }

    public void setTaskkey(String taskkeyValue) {
        this.dataId.setTaskkey(taskkeyValue);
    }

    public String toString() {
        return formatValue(".");
    }

    public String formatValue(String separator) {
        // Same format as the key's: ("E1","T1") gives "E1.T1", and nulls print as "null".
        return this.getElemkey() + separator + this.getTaskkey();
    }

    public void updateRecord(CalviBexKey toDataId)
            throws DaException {

        if (!isLocal()
                && isRemote()) {
            // if it's a remote record then invoke
            // the update() method remotely
            this.invokeRemote("update(dataId)", new Object[]{

                toDataId

            });
            return;
        }

        try {
            if (this.getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // Checked inside the try so finally still resets busy and clears the statement field.
            if (toDataId == null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            }

            // If the current key was edited, all non-key columns are marked changed before the SQL
            // is built.
            if (dataId.getModified()) {
                markAllChanged();
            }
            // Prepared before the values are checked, so a failed check leaves a statement for
            // finally to close.
            statement = this.getConnection().getJdbcConnection().prepareStatement(
                    updateBuilder.buildFullUpdateSql(getSchemaPrefix(), changedFlags));

            // Advanced after each bind, giving parameters 1 and 2 to toDataId and 3 and 4 to the
            // current key.
            int statementArgCount = 1;

            if (toDataId.getElemkey()
                    == null) {
                throw new DaException("COLUMN_NOT_NULLABLE",
                        "elemkey");
            } else if (toDataId.getElemkey()
                    .length()
                    > 10) {
                throw new DaException("INVALID_LENGTH",
                        "elemkey");
            }

            statement.setObject(statementArgCount++, toDataId.getElemkey(), Types.CHAR);

            if (toDataId.getTaskkey()
                    == null) {
                throw new DaException("COLUMN_NOT_NULLABLE",
                        "taskkey");
            } else if (toDataId.getTaskkey()
                    .length()
                    > 10) {
                throw new DaException("INVALID_LENGTH",
                        "taskkey");
            }

            statement.setObject(statementArgCount++, toDataId.getTaskkey(), Types.CHAR);

            // Example: current key ("E1","T1") and toDataId ("E2","T1") turn row E1/T1 into E2/T1
            // when exactly one row matches.
            if (this.getElemkey()
                    == null) {
                throw new DaException("COLUMN_NOT_NULLABLE",
                        "elemkey");
            } else if (this.getElemkey()
                    .length()
                    > 10) {
                throw new DaException("INVALID_LENGTH",
                        "elemkey");
            }

            statement.setObject(statementArgCount++, this.getElemkey(), Types.CHAR);

            if (this.getTaskkey()
                    == null) {
                throw new DaException("COLUMN_NOT_NULLABLE",
                        "taskkey");
            } else if (this.getTaskkey()
                    .length()
                    > 10) {
                throw new DaException("INVALID_LENGTH",
                        "taskkey");
            }

            statement.setObject(statementArgCount++, this.getTaskkey(), Types.CHAR);
            int affectedRows =
                    statement.executeUpdate();
            // Unlike add and delete, these throws leave closing the statement to finally.
            if (affectedRows == 0) {

                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affectedRows > 1) {

                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            // The record switches to the new key only after the row changed; setDataId marks it
            // modified, and setModified(false) at the end clears that again.
            this.setDataId(toDataId);
        } catch (java.sql.SQLException sqle) {
            throw new DaException(
                    "ERROR_IN_METHOD",
                    "update(dataId) ",
                    sqle);
        } finally {
            // A close failure here is rethrown as ERROR_IN_METHOD and replaces any exception
            // already leaving the try.
            try {
                // the statement is not prepared yet when an early check fails
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException sqle) {
                throw new DaException(
                        "ERROR_IN_METHOD",
                        "update(dataId) ",
                        sqle);
            }
            statement = null;
            this.setBusy(false);
        }
        // Skipped whenever an exception was thrown, so a failed update keeps the key and modified
        // state it had.
        this.setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }
}
