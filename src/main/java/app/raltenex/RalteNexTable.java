/*
 * Maps one RALTENEX row to an object and runs single-row INSERT, SELECT, UPDATE and DELETE
 * statements for it through JDBC. The two key values live in a DataId whose edits count toward
 * this record's modified state, while SERIALCOD and its change flag live here. When the record is
 * remote and not local, each operation forwards itself by name. Otherwise it picks a connection,
 * prepares SQL with the schema prefix, binds values, checks the row count and, on success, clears
 * the modified state and fires an event. The connection and schema prefix are static, so they
 * apply to every instance.
 */
package app.raltenex;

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

/**
 * Row of RALTENEX keyed by DEPCOD and USERCOD, which live in the DataId, with SERIALCOD the only
 * non-key column. Every SQL method checks that a connection exists, validates each bound value
 * before binding it, and requires exactly one affected or matched row.
 */
public class RalteNexTable extends BaseRecord implements Cloneable, Serializable {
    /**
     * Class-wide connection used when an instance has none of its own; set by setDefaultConnection
     * and read by getConnection and resolveDefaultConnection.
     */
    private static DbConnection sharedConnection;

    /**
     * Prepended to the table name in every statement; setSchemaPrefix keeps it either empty or
     * ending in a dot.
     */
    private static String schemaPrefix = "";

    /**
     * Never null: the constructor supplies a new DataId when given none, and setDataId rejects
     * null.
     */
    private DataId dataId;

    /**
     * Transient, so it is null after Java deserialization; setDataId builds a new one in that case
     * instead of rebinding.
     */
    private transient PropertyForwarder dataIdBinder;

    private String serialCod = null;

    /**
     * Single flag for SERIALCOD, the only non-key column. It is raised by setSerialCod or
     * markAllChanged, handed to the SQL builder, and decides whether SERIALCOD is bound in
     * updateChanged.
     */
    boolean[] changedFlags = {false};

    /**
     * Shared by all instances; both updateChanged methods get their UPDATE text here, and their
     * binding order has to match the placeholders it produces.
     */
    static UpdateSqlBuilder queryBuilder = new UpdateSqlBuilder("RALTENEX",
                                                                 new String[] {"DEPCOD",
                                                                               "USERCOD"},
                                                                 new String[] {"SERIALCOD"},
                                                                 new String[] {"DEPCOD"
                                                                            ,
                                                                            "USERCOD"},
                                                                 null);

    public Object[] getValues() {
        return new Object[] {getDepCod(), getUserCod(), getSerialCod()};
    }

    public String[] getKeyStrings() {
        return new String[] {getDepCod(), getUserCod(), getSerialCod()};
    }

    public RalteNexTable() {
        this(null,null);
    }

    public RalteNexTable(DbConnection dbconn) {
        this(null,dbconn);
    }

    public RalteNexTable(DataId dataIdIn) {
        this(dataIdIn,null);
    }

    /**
     * All shorter constructors end here, passing null for whatever they omit.
     */
    public RalteNexTable(DataId dataIdIn, DbConnection dbconn) {
        super(dbconn);

        if (dataIdIn == null)
            dataId = new DataId();
        else
            dataId = dataIdIn;

        // Links the key object to this record; setDataId rebinds it when the key object is
        // replaced.
        dataIdBinder = new PropertyForwarder(dataId, this);
    }

    // Runs the named operation on this side; counterpart of invokeRemote.
    public void invokeMethod(String methodName, Object[] args) throws Exception {
        // Each name matches the string the corresponding method passes to invokeRemote. An
        // unmatched name does nothing. The update(dataId) and retrieveForUpdate(int) branches cast
        // args[0] to DataId and Integer.
        if (methodName.equals("retrieve()")) {
            retrieve();
        } else if (methodName.equals("add()")) {
            add();
        } else if (methodName.equals("delete()")) {
            delete();
        } else if (methodName.equals("updateAll()")) {
            updateAll();
        } else if (methodName.equals("update(dataId)")) {
            updateChanged((DataId) args[0]);
        } else if (methodName.equals("update()")) {
            updateChanged();
        } else if (methodName.equals("retrieveForUpdate(int)")) {
            retrieveForUpdate(((Integer) args[0]).intValue());
        }
    }

    protected void setBusy(boolean newExecuting) {
        super.setBusy(newExecuting);

    }

    /**
     * Loading setter for SERIALCOD: unlike setSerialCod, it leaves the change flag and modified
     * state alone, and it fires an event only while enabled is set.
     */
    void assignSerialCod(String newSerialCod) {
        if (enabled) {
            String oldVal = serialCod;
            serialCod = newSerialCod;
            changeSupport.firePropertyChange("serialcod", oldVal, newSerialCod);
        } else
            serialCod = newSerialCod;
    }

    /**
     * Key loaders delegate to the DataId, so the key values exist in only one place.
     */
    void assignDepCod(String newDepCod) {
        dataId.assignDepCod(newDepCod);
    }

    void assignUserCod(String newUserCod) {
        dataId.assignUserCod(newUserCod);
    }

    public void add() throws app.db.DaException {
        // In remote mode the call is forwarded and nothing runs locally. The local side runs it
        // again through invokeMethod with isLocal true.
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[] {});
            return;
        }
        try {
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            // Values are checked after the statement is prepared, so a failed check leaves the
            // statement for the finally block to close.
            statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO " +
                    getSchemaPrefix() + "RALTENEX (" +
                    "                   DEPCOD," +
                    "                   USERCOD," +
                    "                   SERIALCOD )" +
                    "           VALUES (?," +
                    "                   ?," +
                    "                   ?) ");
            if (getDepCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
            }
            // The length limits are 2 for DEPCOD, 3 for USERCOD and 5 for SERIALCOD; e.g. a DEPCOD
            // of "ABC" fails here before anything is sent.
            if (getDepCod().length() > 2) {
                throw new app.db.DaException("INVALID_LENGTH", "depcod");
            }
            statement.setObject(1, getDepCod(), java.sql.Types.CHAR);
            if (getUserCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "usercod");
            }
            if (getUserCod().length() > 3) {
                throw new app.db.DaException("INVALID_LENGTH", "usercod");
            }
            statement.setObject(2, getUserCod(), java.sql.Types.CHAR);
            if (getSerialCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "serialcod");
            }
            if (getSerialCod().length() > 5) {
                throw new app.db.DaException("INVALID_LENGTH", "serialcod");
            }
            statement.setObject(3, getSerialCod(), java.sql.Types.CHAR);
            int rowCount = statement.executeUpdate();
            // An insert must touch exactly one row; zero rows, or more than one, becomes a
            // DaException instead of a success.
            if (rowCount == 0) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rowCount > 1) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (SQLException e) {
            throw new app.db.DaException("ERROR_IN_METHOD", "add() ", e);
        } finally {
            // Runs on every path, so the statement field is closed and cleared and busy is reset
            // even when a check threw.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only when no exception escaped, so a failed insert leaves the record marked
        // modified.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    public Object clone() {
        // The copy gets its own cloned key and this record's own connection, not the fallback that
        // getConnection would choose.
        RalteNexTable newRalteNexTable = new RalteNexTable((DataId) dataId.clone(), getOwnConnection());
        newRalteNexTable.serialCod = serialCod;
        return newRalteNexTable;
    }

    public void delete() throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[] {});
            return;
        }
        try {
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            // Removes the row matching the current key; SERIALCOD is neither checked nor bound.
            statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " +
                    getSchemaPrefix() + "RALTENEX WHERE " +
                    "             DEPCOD = ? AND " +
                    "             USERCOD = ? ");
            if (getDepCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
            }
            if (getDepCod().length() > 2) {
                throw new app.db.DaException("INVALID_LENGTH", "depcod");
            }
            statement.setObject(1, getDepCod(), java.sql.Types.CHAR);
            if (getUserCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "usercod");
            }
            if (getUserCod().length() > 3) {
                throw new app.db.DaException("INVALID_LENGTH", "usercod");
            }
            statement.setObject(2, getUserCod(), java.sql.Types.CHAR);
            int rowCount = statement.executeUpdate();
            if (rowCount == 0) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rowCount > 1) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (SQLException e) {
            throw new app.db.DaException("ERROR_IN_METHOD", "delete() ", e);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof RalteNexTable)) {
            return false;
        }
        RalteNexTable anotherRalteNexTable = (RalteNexTable) obj;

        // Equal when the keys and SERIALCOD match, with a null matching only a null.
        if (!dataId.equals(anotherRalteNexTable.dataId)) {
            return false;
        }

        if (serialCod != anotherRalteNexTable.serialCod) {
            if (serialCod == null || anotherRalteNexTable.serialCod == null)
                return false;
            if (!serialCod.equals(anotherRalteNexTable.serialCod))
                return false;
        }

        return true;
    }

    public DbConnection getConnection() {
        // Tries the instance connection, then the class-wide one, then DbConnection.getDefault();
        // the SQL methods throw NO_CONNECT_EXIST only if all three are null.
        if (getOwnConnection() != null) {
            return getOwnConnection();
        }
        if (getDefaultConnection() != null) {
            return getDefaultConnection();
        }
        return DbConnection.getDefault();
    }

    public DataId getDataId() {
        return dataId;
    }

    public static DbConnection getDefaultConnection() {
        return sharedConnection;
    }

    public static String getSchemaPrefix() {
        return schemaPrefix;
    }

    public String getDepCod() {
        return dataId.getDepCod();
    }

    public String getUserCod() {
        return dataId.getUserCod();
    }

    public String getSerialCod() {
        return serialCod;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isModified() {
        // An edit made directly on the DataId counts as a change here too, which lets
        // updateChanged proceed when only the key was edited.
        return super.isModified() || dataId.getModified();
    }

    public ObservableModel getDataObject() {
        return dataId;
    }

    protected static DbConnection resolveDefaultConnection() {
        // The same fallback as getConnection, without the instance level.
        return sharedConnection != null ? sharedConnection : DbConnection.getDefault();
    }

    public boolean isVersioned() {
        return false;
    }

    public boolean isCached() {
        return false;
    }

    public boolean isDeletable() {
        return false;
    }

    public boolean isInsertable() {
        return true;
    }

    protected StatementEventDispatcher getEventHandler() {
        return dispatcher;
    }

    public void retrieve() throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[] {});
            return;
        }
        try {
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            statement = getConnection().getJdbcConnection().prepareStatement("SELECT " +
                    "             SERIALCOD " +
                    "        FROM " + getSchemaPrefix()
                     + "RALTENEX WHERE " +
                    "             DEPCOD = ? AND " +
                    "             USERCOD = ? ");
            if (getDepCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
            }
            if (getDepCod().length() > 2) {
                throw new app.db.DaException("INVALID_LENGTH", "depcod");
            }
            statement.setObject(1, getDepCod(), java.sql.Types.CHAR);
            if (getUserCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "usercod");
            }
            if (getUserCod().length() > 3) {
                throw new app.db.DaException("INVALID_LENGTH", "usercod");
            }
            statement.setObject(2, getUserCod(), java.sql.Types.CHAR);
            ResultSet rs = statement.executeQuery();
            // Only the first row is read; an empty result raises METHOD_NO_RESULTS and leaves
            // SERIALCOD as it was.
            if (rs.next()) {
                // assignSerialCod keeps the loaded value from counting as an edit.
                assignSerialCod(rs.getString(1));
                if (rs.wasNull()) {
                    assignSerialCod(null);
                }
            } else {
                statement.close();
                throw new app.db.DaException("METHOD_NO_RESULTS");
            }
            statement.close();
        } catch (SQLException e) {
            throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ", e);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // The loaded value now matches the database, so change flags and modified state are
        // cleared; reads report through fireSqlEvent, while writes use fireStatement.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    void markAllChanged() {
        // Raises the SERIALCOD flag so that the next updateChanged binds and writes it.
        for (int change = 0; change < changedFlags.length; change++) {
            changedFlags[change] = true;
        }

    }

    public void setDataId(DataId newDataId) throws app.db.DaException {
        // Keeps dataId non-null, which the getters, equals and the events below rely on.
        if (newDataId == null) {
            throw new app.db.DaException("CANT_SET_DATAID_NULL");
        }
        DataId oldDataId = dataId;
        dataId = newDataId;
        // Rebuilds the binder when the transient one is gone; otherwise it points the existing
        // binder at the new key.
        if (dataIdBinder == null) dataIdBinder = new PropertyForwarder(dataId, this);
        else dataIdBinder.setSource(dataId);
        // The new key counts as fully edited: the record is marked modified and every key flag is
        // raised.
        setModified(true);
        for (int child = 0; child < dataId.changedFlags.length; child++) {
            dataId.changedFlags[child] = true;
        }
        // Listeners get the key object change, plus the old and new value of each key column.
        firePropertyChange("dataId", oldDataId, newDataId);
        firePropertyChange("depcod", oldDataId.getDepCod(), dataId.getDepCod());
        firePropertyChange("usercod", oldDataId.getUserCod(), dataId.getUserCod());
    }

    public static void setDefaultConnection(DbConnection conn) {
        sharedConnection = conn;
    }

    public void setDepCod(String newDepCod) {
        dataId.setDepCod(newDepCod);
    }

    public void setModified(boolean newDirty) {
        // Clearing also clears the key's flags and modified state, so isModified turns false;
        // passing true leaves every flag as it is.
        if (!newDirty) {
            dataId.setModified(false);
            for (int record = 0; record < changedFlags.length; record++) {
                changedFlags[record] = false;
            }
        }
        super.setModified(newDirty);
    }

    public void setDataObject(ObservableModel newDataObject) throws app.db.DaException {
        // Any object other than a DataId fails the cast with ClassCastException before setDataId
        // runs.
        setDataId((DataId) newDataObject);
    }

    public static void setSchemaPrefix(String schema) {
        // Normalizes the prefix: null gives empty, "HR" gives "HR.", and "HR." stays as it is, so
        // statements name HR.RALTENEX.
        if (schema == null) {
            schemaPrefix = "";
        } else if (schema.equals("")) {
            schemaPrefix = schema;
        } else if (!schema.endsWith(".")) {
            schemaPrefix = schema + ".";
        } else {
            schemaPrefix = schema;
        }
    }

    public void setSerialCod(String newSerialCod) {
        // Public edit path: it raises the SERIALCOD flag and marks the record modified before
        // firing, so updateChanged will write the value.
        String oldVal = serialCod;
        changedFlags[0] = true;
        serialCod = newSerialCod;
        setModified(true);
        changeSupport.firePropertyChange("serialcod", oldVal, newSerialCod);
    }

    public void setUserCod(String newUserCod) {
        dataId.setUserCod(newUserCod);
    }

    public String formatValue(String delim) {
        // E.g. key ("A1","U01") with SERIALCOD "00042" and delimiter "." gives A1.U01.00042; null
        // parts print as null.
        return new StringBuffer("").append(getDepCod()).append(delim).append(getUserCod())
                .append(delim).append(getSerialCod()).toString();
    }

    public String toString() {
        return formatValue(".");
    }

    public void updateChanged() throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update()", null);
            return;
        }
        try {
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            // Nothing to write when neither this record nor its key was edited.
            if (!isModified()) {
                throw new app.db.DaException("NO_CHANGES_MADE");
            }
            // A key edit alone leaves the SERIALCOD flag false; raising it means SERIALCOD is
            // passed as changed to the builder and is bound.
            if (dataId.getModified()) {
                markAllChanged();
            }
            statement = getConnection().getJdbcConnection().prepareStatement(queryBuilder
                    .buildUpdateSql(getSchemaPrefix(), changedFlags));
            // Binding order is the flagged SET column first, then the key. E.g. after
            // setSerialCod("00042"), the parameters are 1 SERIALCOD, 2 DEPCOD and 3 USERCOD; with
            // no flag raised, the key moves to 1 and 2.
            int nextParam = 1;
            if (changedFlags[0] == true) {
                if (getSerialCod() == null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "serialcod");
                }
                if (getSerialCod().length() > 5) {
                    throw new app.db.DaException("INVALID_LENGTH", "serialcod");
                }
                statement.setObject(nextParam++, getSerialCod(), java.sql.Types.CHAR);
            }
            if (getDepCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
            }
            if (getDepCod().length() > 2) {
                throw new app.db.DaException("INVALID_LENGTH", "depcod");
            }
            statement.setObject(nextParam++, getDepCod(), java.sql.Types.CHAR);
            if (getUserCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "usercod");
            }
            if (getUserCod().length() > 3) {
                throw new app.db.DaException("INVALID_LENGTH", "usercod");
            }
            statement.setObject(nextParam++, getUserCod(), java.sql.Types.CHAR);
            int rowCount = statement.executeUpdate();
            // The statement is not closed before these throws; the finally block closes it.
            if (rowCount == 0) {
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rowCount > 1) {
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
        } catch (SQLException e) {
            throw new app.db.DaException("ERROR_IN_METHOD", "update() ", e);
        } finally {
            // A close failure is rethrown as a DaException; because it is thrown from finally, it
            // replaces any exception already on its way out.
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException sqle) {
                throw new app.db.DaException("ERROR_IN_METHOD", "update() ", sqle);
            }
            statement = null;
            setBusy(false);
        }
        // Runs only after one row changed, so the record stops counting as modified.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    public void updateChanged(DataId newDataId) throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update(dataId)", new Object[] {newDataId});
            return;
        }
        try {
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            // A null target key is rejected before any SQL is prepared, but after the connection
            // check.
            if (newDataId == null) {
                throw new app.db.DaException("CANT_SET_DATAID_NULL");
            }
            if (dataId.getModified()) {
                markAllChanged();
            }
            statement = getConnection().getJdbcConnection().prepareStatement(queryBuilder
                    .buildFullUpdateSql(getSchemaPrefix(), changedFlags));
            // Parameters run new DEPCOD, new USERCOD, SERIALCOD when flagged, then the current
            // DEPCOD and USERCOD. E.g. moving ("A1","U01") to ("B2","U02") with SERIALCOD
            // unflagged binds B2, U02, A1, U01.
            int nextParam = 1;
            if (newDataId.getDepCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
            }
            if (newDataId.getDepCod().length() > 2) {
                throw new app.db.DaException("INVALID_LENGTH", "depcod");
            }
            statement.setObject(nextParam++, newDataId.getDepCod(), java.sql.Types.CHAR);
            if (newDataId.getUserCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "usercod");
            }
            if (newDataId.getUserCod().length() > 3) {
                throw new app.db.DaException("INVALID_LENGTH", "usercod");
            }
            statement.setObject(nextParam++, newDataId.getUserCod(), java.sql.Types.CHAR);
            if (changedFlags[0] == true) {
                if (getSerialCod() == null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "serialcod");
                }
                if (getSerialCod().length() > 5) {
                    throw new app.db.DaException("INVALID_LENGTH", "serialcod");
                }
                statement.setObject(nextParam++, getSerialCod(), java.sql.Types.CHAR);
            }
            if (getDepCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
            }
            if (getDepCod().length() > 2) {
                throw new app.db.DaException("INVALID_LENGTH", "depcod");
            }
            statement.setObject(nextParam++, getDepCod(), java.sql.Types.CHAR);
            if (getUserCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "usercod");
            }
            if (getUserCod().length() > 3) {
                throw new app.db.DaException("INVALID_LENGTH", "usercod");
            }
            statement.setObject(nextParam++, getUserCod(), java.sql.Types.CHAR);
            int rowCount = statement.executeUpdate();
            if (rowCount == 0) {
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rowCount > 1) {
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
            // Adopts the new key only after exactly one row changed; setDataId marks everything
            // modified, and the setModified(false) below then clears it.
            setDataId(newDataId);
        } catch (SQLException e) {
            throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException sqle) {
                throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    public void updateAll() throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("updateAll()", new Object[] {});
            return;
        }
        try {
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            // Writes SERIALCOD regardless of change flags and without checking isModified.
            statement = getConnection().getJdbcConnection().prepareStatement("UPDATE " +
                                                                    getSchemaPrefix() +
                                                                    "RALTENEX SET " +
                                                                    "                   SERIALCOD = ?" +
                                                                    "         WHERE " +
                                                                    "             DEPCOD = ? AND " +
                                                                    "             USERCOD = ? ");
            if (getSerialCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "serialcod");
            }
            if (getSerialCod().length() > 5) {
                throw new app.db.DaException("INVALID_LENGTH", "serialcod");
            }
            statement.setObject(1, getSerialCod(), java.sql.Types.CHAR);
            if (getDepCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
            }
            if (getDepCod().length() > 2) {
                throw new app.db.DaException("INVALID_LENGTH", "depcod");
            }
            statement.setObject(2, getDepCod(), java.sql.Types.CHAR);
            if (getUserCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "usercod");
            }
            if (getUserCod().length() > 3) {
                throw new app.db.DaException("INVALID_LENGTH", "usercod");
            }
            statement.setObject(3, getUserCod(), java.sql.Types.CHAR);
            int rowCount = statement.executeUpdate();
            if (rowCount == 0) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rowCount > 1) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (SQLException e) {
            throw new app.db.DaException("ERROR_IN_METHOD", "updateAll() ", e);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

    /**
     * Forwards remotely as "retrieveForUpdate(int)" with the lock timeout. The row lock is held
     * until the connection's transaction ends.
     */
    public void retrieveForUpdate(int lockTimeout) throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieveForUpdate(int)", new Object[] { Integer.valueOf(lockTimeout) });
            return;
        }
        try {
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            statement = getConnection().getJdbcConnection().prepareStatement("SELECT " +
                    "             SERIALCOD " +
                    "        FROM " + getSchemaPrefix()
                     + "RALTENEX WHERE " +
                    "             DEPCOD = ? AND " +
                    "             USERCOD = ? FOR UPDATE ");
            if (getDepCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
            }
            if (getDepCod().length() > 2) {
                throw new app.db.DaException("INVALID_LENGTH", "depcod");
            }
            statement.setObject(1, getDepCod(), java.sql.Types.CHAR);
            if (getUserCod() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "usercod");
            }
            if (getUserCod().length() > 3) {
                throw new app.db.DaException("INVALID_LENGTH", "usercod");
            }
            statement.setObject(2, getUserCod(), java.sql.Types.CHAR);
            // Limits how long the query may run, in seconds as JDBC defines it, where 0 means no
            // limit; a timeout arrives as an SQLException and becomes ERROR_IN_METHOD.
            statement.setQueryTimeout(lockTimeout);
            ResultSet rs = statement.executeQuery();
            if (rs.next()) {
                assignSerialCod(rs.getString(1));
                if (rs.wasNull()) {
                    assignSerialCod(null);
                }
            } else {
                statement.close();
                throw new app.db.DaException("METHOD_NO_RESULTS");
            }
            statement.close();
        } catch (SQLException e) {
            // Errors and the completion event carry the retrieve() name, so listeners see this the
            // same way as a plain retrieve.
            throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ", e);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

}
