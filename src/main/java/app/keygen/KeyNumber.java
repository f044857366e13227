/*
 * Maps one row of the raltenex table to an object, keyed by depcod and usercod with one data
 * column, serialcod. The key columns live in a KeyScope held in dataId, and serialcod lives on
 * this object. add, delete, retrieve, update, update(key) and updateAll each check for a
 * connection, validate and bind their values as CHAR, and run one prepared statement. Each write
 * must affect exactly one row; on success the method clears the modified flags and fires an event
 * on the dispatcher. Each of these methods can instead be handed to invokeRemote, which comes back
 * through invokeMethod. The changed flags and dataId's modified flag decide which columns the
 * partial update() writes.
 */
package app.keygen;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The key is the pair depcod and usercod; every statement below filters or inserts on both columns
 * together.
 */
public class KeyNumber extends BaseRecord implements Cloneable, Serializable {

    /**
     * Static, so it is shared by every instance. getConnection consults it after the instance's
     * own connection and before DbConnection.getDefault().
     */
    private static DbConnection defaultConnection;

    /**
     * Put in front of the quoted table name in every statement, so "hr." gives hr."raltenex".
     * Static, so a change applies to all instances at once.
     */
    private static String schemaPrefix = "";

    /**
     * Holds depcod and usercod. It is never null: the constructor substitutes a new KeyScope for a
     * null key, and setDataId rejects null.
     */
    private KeyScope dataId;

    /**
     * Transient, so it is not serialized; readObject rebuilds it from dataId and this record.
     * setDataId repoints it whenever dataId is replaced.
     */
    private transient PropertyForwarder dataHandler;

    /**
     * Starts null. add and updateAll reject a null value, so it must be set before either is
     * called.
     */
    private String serialCod = null;

    // Change flags for the non-key columns; index 0 is serialcod.
    boolean[] changed = new boolean[1];

    /**
     * Table metadata used only by update() and update(key) to build their SQL from the changed
     * flags. Those methods bind their placeholders in the order this metadata implies: the data
     * column first, then the key columns for the WHERE clause.
     */
    static UpdateSqlBuilder keyMeta = new UpdateSqlBuilder(
            "raltenex",
            new String[] { "depcod", "usercod" },
            new String[] { "serialcod" },
            new String[] { "depcod", "usercod" },
            null
    );

    /**
     * Every constructor chains to the two-argument form, so the null-key handling and the
     * dataHandler setup happen in one place.
     */
    public KeyNumber() {
        this(null, null);
    }

    public KeyNumber(DbConnection conn) {
        this(null, conn);
    }

    public KeyNumber(KeyScope key) {
        this(key, null);
    }

    /**
     * The connection passed here becomes the record's own connection, which getConnection prefers
     * over the class-wide and global defaults.
     */
    public KeyNumber(KeyScope key, DbConnection conn) {
        super(conn);

        if (key == null) {
            dataId = new KeyScope();
        } else {
            dataId = key;
        }

        // Created after dataId is assigned, so it is bound to the final key object rather than to
        // null.
        dataHandler = new PropertyForwarder(dataId, this);
    }

    /**
     * Custom deserialization hook. Static fields such as defaultConnection and schemaPrefix are
     * not part of the stream and keep their current values.
     */
    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Without this line dataHandler would be null after deserialization, because the field is
        // transient and defaultReadObject skips it.
        dataHandler = new PropertyForwarder(dataId, this);
    }

    // Re-invokes a forwarded call identified by its signature.
    public void invokeMethod(String methodSignature, Object[] args) throws Exception {
        // The strings must match exactly what each method passes to invokeRemote. An unknown
        // signature falls through and does nothing. For "update(dataId)", args[0] is cast to
        // KeyScope, so any other type throws ClassCastException.
        if (methodSignature.equals("retrieve()")) {
            retrieve();
        } else if (methodSignature.equals("add()")) {
            add();
        } else if (methodSignature.equals("delete()")) {
            delete();
        } else if (methodSignature.equals("updateAll()")) {
            updateAll();
        } else if (methodSignature.equals("update(dataId)")) {
            update((KeyScope) args[0]);
        } else if (methodSignature.equals("update()")) {
            update();
        }
    }

    protected StatementEventDispatcher getListener() {
        return dispatcher;
    }

    /**
     * Applies the same fallback as getConnection, minus the instance's own connection, for callers
     * that have no record at hand.
     */
    protected static DbConnection defaultOrGlobalConnection() {
        return defaultConnection != null ? defaultConnection : DbConnection.getDefault();
    }

    /**
     * Each database method calls setBusy(false) in its finally block, so the flag is cleared even
     * when validation or the driver throws.
     */
    protected void setBusy(boolean executing) {
        super.setBusy(executing);
    }


    /**
     * Changes the department code on the current dataId object instead of replacing it, so no
     * dataId property event comes from this class.
     */
    void setDepcod(String depcod) {
        dataId.setDepartmentCode(depcod);
    }

    /**
     * Sets serialcod without marking it changed or the record modified, so a value loaded from the
     * database is not written back. The property event fires only while enabled.
     */
    void setSerialCodInternal(String new_serialcod) {
        if (enabled) {
            String old_serialcod = serialCod;
            // The old value is captured before the assignment so the event can report both the
            // previous and the new value.
            serialCod = new_serialcod;
            changeSupport.firePropertyChange(
                    "serialcod",
                    old_serialcod,
                    new_serialcod
            );
        } else {
            serialCod = new_serialcod;
        }
    }

    /**
     * Like setDepcod, this edits the existing key object; it does not touch the changed array.
     */
    void setUsercod(String usercod) {
        dataId.setUserCode(usercod);
    }

    public void add() throws DaException {
        // Aliased to the inherited statement field, so the finally block can still release the
        // statement when a validation check throws after prepareStatement.
        PreparedStatement statement2;

        // When forwarding is enabled and no call is already running, the call is handed to
        // invokeRemote and nothing runs locally. The forwarded side comes back through invokeMethod,
        // where isLocal stops a second forward. The same pattern appears in every
        // database method.
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[0]);
            return;
        }

        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");

            // The column order depcod, usercod, serialcod fixes the placeholder positions 1, 2 and
            // 3 bound below.
            statement2 = statement = getConnection().getJdbcConnection().prepareStatement(
                    "INSERT INTO " +
                            getSchemaPrefix() + "\"raltenex\" (" +
                            "                   \"depcod\"," +
                            "                   \"usercod\"," +
                            "                   \"serialcod\" )" +
                            "           VALUES (?," +
                            "                   ?," +
                            "                   ?) "
            );

            // The null check comes before the length check, so length() is never called on null.
            // Lengths are checked against 2 for depcod, 3 for usercod and 5 for serialcod: "AB"
            // passes for depcod, while "ABC" fails with INVALID_LENGTH.
            if (getDepcod() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "depcod"
                );
            else if (getDepcod().length() > 2)
                throw new DaException(
                        "INVALID_LENGTH",
                        "depcod"
                );

            statement2.setObject(1, getDepcod(), Types.CHAR);

            if (getUsercod() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "usercod"
                );
            else if (getUsercod().length() > 3)
                throw new DaException(
                        "INVALID_LENGTH",
                        "usercod"
                );

            statement2.setObject(2, getUsercod(), Types.CHAR);

            if (getSerialCod() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "serialcod"
                );
            else if (getSerialCod().length() > 5)
                throw new DaException(
                        "INVALID_LENGTH",
                        "serialcod"
                );

            statement2.setObject(3, getSerialCod(), Types.CHAR);

            // executeUpdate returns the affected row count. An insert of one VALUES row is
            // expected to give exactly 1; 0 and anything above 1 are both reported as errors.
            int j = statement2.executeUpdate();
            if (j == 0) {
                statement2.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (j > 1) {
                statement2.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement2.close();
        } catch (SQLException ex) {
            throw new DaException(
                    "ERROR_IN_METHOD",
                    "add() ",
                    ex
            );
        } finally {
            // The finally block runs on every path, including DaExceptions thrown by the checks,
            // so the shared statement field is always reset to null afterwards.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // This is reached only when no exception was thrown, so a failed insert leaves the
        // modified and changed flags set and the record can be retried.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /**
     * The key is cloned, so the copy and the original never share a KeyScope. The connection
     * reference is shared, and the changed array is not copied: the copy starts with its own
     * all-false flags.
     */
    public Object clone() {
        KeyNumber copy = new KeyNumber(
                (KeyScope) dataId.clone(),
                getOwnConnection()
        );
        copy.serialCod = serialCod;
        return copy;
    }

    /**
     * Deletes by key alone. serialcod is neither checked nor bound, so the row goes whatever value
     * it holds.
     */
    public void delete() throws DaException {
        PreparedStatement statement2;

        if (!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[0]);
            return;
        }

        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");

            statement2 = statement = getConnection().getJdbcConnection().prepareStatement(
                    "DELETE FROM " +
                            getSchemaPrefix() + "\"raltenex\" WHERE " +
                            "             \"depcod\" = ? AND " +
                            "             \"usercod\" = ? "
            );

            if (getDepcod() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "depcod"
                );
            else if (getDepcod().length() > 2)
                throw new DaException(
                        "INVALID_LENGTH",
                        "depcod"
                );

            statement2.setObject(1, getDepcod(), Types.CHAR);

            if (getUsercod() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "usercod"
                );
            else if (getUsercod().length() > 3)
                throw new DaException(
                        "INVALID_LENGTH",
                        "usercod"
                );

            statement2.setObject(2, getUsercod(), Types.CHAR);

            // Zero rows, for example because another session already removed this key, is reported
            // as METHOD_AFFCTD_NOROWS rather than treated as success.
            int j = statement2.executeUpdate();
            if (j == 0) {
                statement2.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (j > 1) {
                statement2.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement2.close();
        } catch (SQLException ex) {
            throw new DaException(
                    "ERROR_IN_METHOD",
                    "delete() ",
                    ex
            );
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /**
     * Compares the key through KeyScope.equals and serialCod null-safely. Two null values are
     * equal, the same reference short-circuits, and a null against a non-null value is unequal.
     * Connection and modified state are not compared.
     */
    public boolean equals(Object p) {
        if (!(p instanceof KeyNumber))
            return false;
        KeyNumber other = (KeyNumber) p;
        if (!dataId.equals(other.dataId))
            return false;
        if (serialCod != other.serialCod) {
            if (serialCod == null || other.serialCod == null)
                return false;
            if (!serialCod.equals(other.serialCod))
                return false;
        }
        return true;
    }

    /**
     * The order depcod, usercod, serialcod matches toStringArray and joinKey.
     */
    public Object[] getValues() {
        return new Object[]{getDepcod(), getUsercod(), getSerialCod()};
    }

    public String[] toStringArray() {
        return new String[]{getDepcod(), getUsercod(), getSerialCod()};
    }

    /**
     * Can still return null when the own, class-wide and global connections are all missing. Every
     * database method checks for this and throws NO_CONNECT_EXIST.
     */
    public DbConnection getConnection() {
        return getOwnConnection() != null ? getOwnConnection() : getDefaultConnection() != null ? getDefaultConnection() : DbConnection.getDefault();
    }

    public KeyScope getDataId() {
        return dataId;
    }

    public static DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    public String getDepcod() {
        return dataId.getDepartmentCode();
    }

    /**
     * Returns the same object as getDataId, typed as ObservableModel.
     */
    public ObservableModel getData() {
        return dataId;
    }

    public static String getSchemaPrefix() {
        return schemaPrefix;
    }

    public String getSerialCod() {
        return serialCod;
    }

    public String getUsercod() {
        return dataId.getUserCode();
    }

    /**
     * The two key columns together identify a single row, which is why the writes treat more than
     * one affected row as an error.
     */
    public boolean isUniqueKey() {
        return true;
    }

    public boolean isMultiRow() {
        return false;
    }

    /**
     * A key edited directly through dataId makes the record count as modified even if the base
     * flag is false. update() relies on this when it refuses to run with no changes.
     */
    public boolean isModified() {
        return super.isModified() || dataId.getModified();
    }

    public boolean isVirtual() {
        return false;
    }

    public boolean isLocked() {
        return false;
    }

    public boolean supportsBatch() {
        return false;
    }

    /**
     * Reads only serialcod; the key values come from dataId and must pass the same null and length
     * checks as the writes.
     */
    public void retrieve() throws DaException {
        PreparedStatement statement2;
        ResultSet rs;

        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[0]);
            return;
        }

        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");

            statement2 = statement = getConnection().getJdbcConnection().prepareStatement(
                    "SELECT              \"serialcod\"         FROM " +
                            getSchemaPrefix() + "\"raltenex\" WHERE " +
                            "             \"depcod\" = ? AND " +
                            "             \"usercod\" = ? "
            );

            if (getDepcod() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "depcod"
                );
            else if (getDepcod().length() > 2)
                throw new DaException(
                        "INVALID_LENGTH",
                        "depcod"
                );

            statement2.setObject(1, getDepcod(), Types.CHAR);

            if (getUsercod() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "usercod"
                );
            else if (getUsercod().length() > 3)
                throw new DaException(
                        "INVALID_LENGTH",
                        "usercod"
                );

            statement2.setObject(2, getUsercod(), Types.CHAR);

            rs = statement2.executeQuery();

            // No matching row throws METHOD_NO_RESULTS. If several rows matched, only the first
            // would be read.
            if (!rs.next()) {
                statement2.close();
                throw new DaException("METHOD_NO_RESULTS");
            } else {
                // wasNull must be called after getString on the same column. A SQL NULL ends up
                // stored as null. setSerialCodInternal is used so the loaded value is not flagged
                // as changed.
                setSerialCodInternal(rs.getString(1));
                if (rs.wasNull())
                    setSerialCodInternal(null);
                rs.close();
                statement2.close();
            }
        } catch (SQLException ex) {
            throw new DaException(
                    "ERROR_IN_METHOD",
                    "retrieve() ",
                    ex
            );
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Clears both the record flag and dataId's flag, so a freshly loaded record reports
        // isModified() as false.
        setModified(false);
        // Unlike the write methods, which call fireStatement, retrieve notifies through
        // fireSqlEvent.
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Used when the key itself has changed, so the next update writes every data column. With one
     * data column this just sets changed[0].
     */
    void markAllChanged() {
        for (int j = 0; j < changed.length; j++)
            changed[j] = true;
    }

    /**
     * Replacing the key marks the record modified, so a following update() is allowed to run.
     */
    public void setDataId(KeyScope key) throws DaException {
        if (key == null)
            throw new DaException("CANT_SET_DATAID_NULL");
        KeyScope oldKey = dataId;
        dataId = key;
        // Repoints the forwarder to the new key object; otherwise it would stay bound to the old
        // one.
        dataHandler.setSource(dataId);
        setModified(true);

        // Every key column of the new key is flagged dirty, whatever its values are.
        for (int i = 0; i < dataId.dirtyFlags.length; i++)
            dataId.dirtyFlags[i] = true;

        firePropertyChange(
                "dataId",
                oldKey,
                key
        );

        // Separate depcod and usercod events are fired even when the old and new keys have equal
        // values; the firePropertyChange implementation decides whether listeners see them.
        firePropertyChange(
                "depcod",
                oldKey.getDepartmentCode(),
                key.getDepartmentCode()
        );

        firePropertyChange(
                "usercod",
                oldKey.getUserCode(),
                key.getUserCode()
        );
    }

    /**
     * Static: this affects every instance that has no connection of its own.
     */
    public static void setDefaultConnection(DbConnection conn) {
        defaultConnection = conn;
    }

    /**
     * Passes the value to dataId.updateDepartmentCode, so it acts on the key object, not on
     * serialCod.
     */
    public void setNote(String note) {
        dataId.updateDepartmentCode(note);
    }

    /**
     * Passing false clears dataId's flag and every changed flag before the base flag. Passing true
     * only sets the base flag and leaves the changed flags as they were.
     */
    public void setModified(boolean modified) {
        if (!modified) {
            dataId.setModified(false);
            for (int i = 0; i < changed.length; i++)
                changed[i] = false;
        }
        super.setModified(modified);
    }

    public void setDataObject(ObservableModel observablemodel) throws DaException {
        setDataId((KeyScope) observablemodel);
    }

    /**
     * Normalizes the prefix so it can be glued straight onto the table name. null gives "", ""
     * stays "", "hr" becomes "hr." and "hr." stays "hr.".
     */
    public static void setSchemaPrefix(String prefix) {
        if (prefix == null)
            schemaPrefix = "";
        else if (prefix.equals(""))
            schemaPrefix = prefix;
        else if (!prefix.endsWith("."))
            schemaPrefix = prefix + ".";
        else
            schemaPrefix = prefix;
    }

    /**
     * Unlike setSerialCodInternal, this marks changed[0] so update() includes the column, sets the
     * record modified, and fires the event whether or not enabled is set.
     */
    public void setSerialCod(String serialcod) {
        String old = serialCod;
        changed[0] = true;
        serialCod = serialcod;
        setModified(true);
        changeSupport.firePropertyChange(
                "serialcod",
                old,
                serialcod
        );
    }

    public void setRemark(String remark) {
        dataId.updateUserCode(remark);
    }

    /**
     * Gives, for example, depcod "01", usercod "ABC" and serialcod null as "01.ABC.null".
     */
    public String toString() {
        return joinKey(".");
    }

    public String joinKey(String delimiter) {
        return getDepcod() + delimiter + getUsercod() + delimiter + getSerialCod();
    }


    /**
     * Partial update that writes only the data columns flagged in changed, filtering by the
     * current key.
     */
    public void update() throws DaException {
        String updateSql;

        if (!isLocal() && isRemote()) {
            invokeRemote("update()", null);
            return;
        }

        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Checked after the connection test, so a record without a connection reports
            // NO_CONNECT_EXIST even when nothing changed.
            if (!isModified())
                throw new DaException("NO_CHANGES_MADE");

            // A changed key forces every data column into the SET list before the SQL is built
            // from the flags.
            if (dataId.getModified())
                markAllChanged();
            updateSql = keyMeta.buildUpdateSql(getSchemaPrefix(), changed);
            statement = getConnection().getJdbcConnection().prepareStatement(updateSql);
            // The running index keeps the positions right whichever columns are included. With
            // changed[0] true there are three placeholders: serialcod is 1, depcod 2 and usercod
            // 3.
            int i = 1;

            if (changed[0]) {
                if (getSerialCod() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "serialcod"
                    );
                else if (getSerialCod().length() > 5)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "serialcod"
                    );

                statement.setObject(i++, getSerialCod(), Types.CHAR);
            }

            if (getDepcod() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "depcod"
                );
            else if (getDepcod().length() > 2)
                throw new DaException(
                        "INVALID_LENGTH",
                        "depcod"
                );
            statement.setObject(i++, getDepcod(), Types.CHAR);

            if (getUsercod() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "usercod"
                );
            else if (getUsercod().length() > 3)
                throw new DaException(
                        "INVALID_LENGTH",
                        "usercod"
                );
            statement.setObject(i++, getUsercod(), Types.CHAR);

            int j = statement.executeUpdate();
            // Zero rows means no row exists for the current key. Unlike add(), the statement is
            // not closed here; the finally block closes it.
            if (j == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (j > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        } catch (SQLException ex) {
            throw new DaException(
                    "ERROR_IN_METHOD",
                    "update() ",
                    ex
            );
        } finally {
            // Closes through the shared field and wraps a close failure in the same error as the
            // method body.
            try {
                if (statement != null)
                    statement.close();
            } catch (SQLException ex) {
                throw new DaException(
                        "ERROR_IN_METHOD",
                        "update() ",
                        ex
                );
            }
            statement = null;
            setBusy(false);
        }
        // Runs only after exactly one row was updated, clearing the flags that selected the
        // columns.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /**
     * Moves the row to a new key: the SET part takes the new key values, and the WHERE part takes
     * the current dataId values.
     */
    public void update(KeyScope key) throws DaException {
        String updateSql;

        if (!isLocal() && isRemote()) {
            invokeRemote(
                    "update(dataId)",
                    new Object[]{key}
            );
            return;
        }

        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // No isModified check is made here, so the move runs even when nothing else has
            // changed.
            if (key == null)
                throw new DaException("CANT_SET_DATAID_NULL");

            if (dataId.getModified())
                markAllChanged();
            updateSql = keyMeta.buildFullUpdateSql(getSchemaPrefix(), changed);
            statement = getConnection().getJdbcConnection().prepareStatement(updateSql);
            // The bind order is: new depcod, new usercod, serialcod if flagged, then the current
            // depcod and usercod. With changed[0] true that is five placeholders, and the SQL from
            // buildFullUpdateSql must match this order.
            int i = 1;

            if (key.getDepartmentCode() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "depcod"
                );
            else if (key.getDepartmentCode().length() > 2)
                throw new DaException(
                        "INVALID_LENGTH",
                        "depcod"
                );
            statement.setObject(i++, key.getDepartmentCode(), Types.CHAR);

            if (key.getUserCode() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "usercod"
                );
            else if (key.getUserCode().length() > 3)
                throw new DaException(
                        "INVALID_LENGTH",
                        "usercod"
                );
            statement.setObject(i++, key.getUserCode(), Types.CHAR);

            if (changed[0]) {
                if (getSerialCod() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "serialcod"
                    );
                else if (getSerialCod().length() > 5)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "serialcod"
                    );

                statement.setObject(i++, getSerialCod(), Types.CHAR);
            }

            if (getDepcod() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "depcod"
                );
            else if (getDepcod().length() > 2)
                throw new DaException(
                        "INVALID_LENGTH",
                        "depcod"
                );
            statement.setObject(i++, getDepcod(), Types.CHAR);

            if (getUsercod() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "usercod"
                );
            else if (getUsercod().length() > 3)
                throw new DaException(
                        "INVALID_LENGTH",
                        "usercod"
                );
            statement.setObject(i++, getUsercod(), Types.CHAR);

            int j = statement.executeUpdate();
            if (j == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (j > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");

            // The new key is adopted only after exactly one row moved. setDataId marks the record
            // modified and its key dirty, and the setModified(false) after the finally block
            // clears that again.
            setDataId(key);
        } catch (SQLException ex) {
            throw new DaException(
                    "ERROR_IN_METHOD",
                    "update(dataId) ",
                    ex
            );
        } finally {
            try {
                if (statement != null)
                    statement.close();
            } catch (SQLException ex) {
                throw new DaException(
                        "ERROR_IN_METHOD",
                        "update(dataId) ",
                        ex
                );
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * Writes serialcod unconditionally, whatever the changed flags say. So it requires a non-null
     * serialcod even when only the key was touched.
     */
    public void updateAll() throws DaException {
        PreparedStatement statement2;

        if (!isLocal() && isRemote()) {
            invokeRemote("updateAll()", new Object[0]);
            return;
        }

        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");

            statement2 = statement = getConnection().getJdbcConnection().prepareStatement(
                    "UPDATE " +
                            getSchemaPrefix() + "\"raltenex\" SET " +
                            "                   \"serialcod\" = ?" +
                            "         WHERE " +
                            "             \"depcod\" = ? AND " +
                            "             \"usercod\" = ? "
            );

            if (getSerialCod() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "serialcod"
                );
            else if (getSerialCod().length() > 5)
                throw new DaException(
                        "INVALID_LENGTH",
                        "serialcod"
                );

            statement2.setObject(1, getSerialCod(), Types.CHAR);

            if (getDepcod() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "depcod"
                );
            else if (getDepcod().length() > 2)
                throw new DaException(
                        "INVALID_LENGTH",
                        "depcod"
                );

            statement2.setObject(2, getDepcod(), Types.CHAR);

            if (getUsercod() == null)
                throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "usercod"
                );
            else if (getUsercod().length() > 3)
                throw new DaException(
                        "INVALID_LENGTH",
                        "usercod"
                );

            statement2.setObject(3, getUsercod(), Types.CHAR);

            int j = statement2.executeUpdate();
            // As in update(), zero rows means no row exists under the current key, so nothing was
            // written.
            if (j == 0) {
                statement2.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (j > 1) {
                statement2.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement2.close();
        } catch (SQLException ex) {
            throw new DaException(
                    "ERROR_IN_METHOD",
                    "updateAll() ",
                    ex
            );
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // The flags are cleared only on success; on an exception they stay set, as in the other
        // writes.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

}
