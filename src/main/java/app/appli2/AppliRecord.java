/*
 * Maps one OBSARIO row to an object and runs its insert, select, update and delete over JDBC; each
 * write checks that exactly one row was affected. The key lives in a separate DataId, and the
 * record counts as modified when either its own flag or the key's is set. Each database method
 * first checks whether the call is deferred through invokeRemote, then resolves a connection,
 * prepares SQL using the static table prefix, and validates and binds values. On success it clears
 * the changed flags and fires a dispatcher event. The change methods set per-column flags that
 * update uses to write only the columns that were touched.
 */
package app.appli2;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.JDBCType;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One row of the OBSARIO table, keyed by a DataId. changed[0] stands for pgName and changed[1] for
 * param, in the same order as the value columns in tableInfo.
 */
public class AppliRecord extends BaseRecord implements Cloneable, Serializable {

    /**
     * Class-wide fallback used by getConnection when a record has no connection of its own; null
     * means falling through to DbConnection.getDefault().
     */
    private static DbConnection defaultConnection = null;

    /**
     * Prepended to OBSARIO in every SQL string. It is static, so a change through setTablePrefix
     * applies to all records at once; empty means the table name is used unqualified.
     */
    private static String tablePrefix = "";
    /**
     * Never null after construction: the constructors substitute a new empty DataId for null, and
     * setDataId rejects null.
     */
    private DataId dataId;

    /**
     * Bound to the current key. Being transient, it is not serialized and readObject rebuilds it;
     * setDataId moves it to a new key with setSource.
     */
    private transient PropertyForwarder dataMonitor;

    private String pgName = null;
    private String param = null;

    /**
     * Set by changePgName, changeParam and markAllChanged, and cleared by setModified(false).
     * update and updateWithDataId read these flags to choose which columns to bind.
     */
    boolean[] changed = {
        false
        ,false
    };

    /**
     * Column metadata shared by all instances. update and updateWithDataId hand it the changed
     * flags to build their UPDATE statements, so the value-column order here must stay aligned
     * with the flag indexes.
     */
    static UpdateSqlBuilder tableInfo = new UpdateSqlBuilder(
        "OBSARIO"
        ,new String[] {
            "PRIMKEY"  }
        ,new String[] {
             "PGNAME"
            ,"PARAM"   }
        ,new String[] {
            "PRIMKEY"  }
        ,null
    );


    /**
     * Uses a new empty key and no own connection, so getConnection falls back to the class default
     * or DbConnection.getDefault().
     */
    public AppliRecord() {
        this(null, null);
    }


    public AppliRecord(
        DbConnection _conn
    ) {
        this(null, _conn);
    }


    public AppliRecord(
        DataId _dataId
    ) {
        this(_dataId, null);
    }


    /**
     * The other three constructors all end here. The forwarder is created only after dataId is
     * settled, so it is bound to the key the record actually uses.
     */
    public AppliRecord(
        DataId _dataId1
        ,DbConnection _conn
    ) {

        super(_conn);

        if (_dataId1 == null) {
            dataId = new DataId();
        } else {
            dataId = _dataId1;
        }

        dataMonitor = new PropertyForwarder(dataId, this);
    }


    /**
     * Default fields are restored first so that dataId is available, then the transient forwarder
     * is recreated. Without this, dataMonitor would be null after reading and setDataId would fail
     * on setSource.
     */
    private void readObject(java.io.ObjectInputStream in)
    throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        dataMonitor = new PropertyForwarder(dataId, this);
    }


    /**
     * runs the operation named by the given method string
     */
    public void invokeMethod(
        String aMethod
        ,Object[] aParamArray
    )
    throws Exception {

        // These strings must match the names passed to invokeRemote by the operations below. An
        // unknown name does nothing.
        if (aMethod.equals("retrieve()")) {
            retrieve();
        } else if (aMethod.equals("add()")) {
            add();
        } else if (aMethod.equals("delete()")) {
            delete();
        } else if (aMethod.equals("updateAll()")) {
            updateAll();
        } else if (aMethod.equals("update(dataId)")) {
            // aParamArray must hold at least one element, and its first element must be a DataId
            // or the cast throws ClassCastException.
            updateWithDataId((DataId) aParamArray[0]);
        } else if (aMethod.equals("update()")) {
            update();
        }

    }


    protected StatementEventDispatcher getEventSink() {
        return dispatcher;
    }


    /**
     * Same fallback chain as getConnection but without a record's own connection: the class
     * default if set, otherwise DbConnection.getDefault().
     */
    protected static DbConnection getDefaultConnection() {
        if (defaultConnection != null) {
            return defaultConnection;
        }
            return DbConnection.getDefault();
    }


    /**
     * Only delegates. The database methods call it with false in their finally blocks, so it runs
     * whether they succeed or throw.
     */
    protected void setBusy(
        boolean toggle
    ) {
        super.setBusy(toggle);
    }


    /**
     * Loading setter: unlike changeParam it leaves the changed flags and modified state alone, and
     * it fires the param event only when enabled is true.
     */
    void setParam(
        String _param
    ) {
        if (enabled) {
            String before = param;
            param = _param;
            changeSupport.firePropertyChange("param", before, _param);
        } else {
            param = _param;
        }
    }


    /**
     * Same pattern as setParam; note that the property name fired is lower-case pgname.
     */
    void setPgName(
        String _pgName
    ) {
        if (enabled) {
            String before = pgName;
            pgName = _pgName;
            changeSupport.firePropertyChange("pgname", before, _pgName);
        } else {
            pgName = _pgName;
        }
    }


    /**
     * Sets the key value through DataId.setPrimKey, which does not flag the key as changed.
     */
    void setPrimKey(
        String _primKey
    ) {
        dataId.setPrimKey(_primKey);
    }


    /**
     * Inserts all three columns as one row. The key must be non-null and at most 10 characters;
     * pgName and param may be null and are then bound as SQL NULL, but values longer than 255
     * characters are rejected. A validation failure throws DaException, which bypasses the
     * SQLException catch: the finally still closes the statement, but the flags and the event are
     * left untouched.
     */
    public void add()
    throws DaException {
        // While deferring, the call is queued and returns without touching the database. The
        // queued run re-enters with isLocal true and executes.
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[] { });
            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            } else {
                statement = getConnection().getJdbcConnection()
                    .prepareStatement(
                    "INSERT INTO "
                        + getTablePrefix()
                        + "OBSARIO ("
                        + "                   PRIMKEY,"
                        + "                   PGNAME,"
                        + "                   PARAM )"
                        + "           VALUES (?,"
                        + "                   ?,"
                        + "                   ?) "
                    );

                if (getPrimKey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
                } else if (getPrimKey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "primkey");
                }
                statement.setObject(
                    1
                    ,getPrimKey()
                    ,JDBCType.CHAR.getVendorTypeNumber()
                );

                if (getPgName() == null) {
                    statement.setNull(
                        2
                        ,JDBCType.VARCHAR.getVendorTypeNumber()
                    );
                } else if (getPgName().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "pgname");
                } else {
                    statement.setObject(
                        2
                        ,getPgName()
                        ,JDBCType.VARCHAR.getVendorTypeNumber()
                    );
                }

                if (getParam() == null) {
                    statement.setNull(
                        3
                        ,JDBCType.VARCHAR.getVendorTypeNumber()
                    );
                } else if (getParam().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "param");
                } else {
                    statement.setObject(
                        3
                        ,getParam()
                        ,JDBCType.VARCHAR.getVendorTypeNumber()
                    );
                }

                // Exactly one inserted row counts as success. A count of 0 or more than 1 closes
                // the statement and throws.
                int rowsAffctd = statement.executeUpdate();

                if (rowsAffctd == 0) {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                } else if (rowsAffctd > 1) {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                }

                statement.close();
            }
        } catch (java.sql.SQLException sqle) {
            // Only SQLException is wrapped here; DaExceptions from the checks above pass through
            // unchanged.
            throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
        } finally {
            // Runs on success and on every exception. statement is reset to null so the next
            // method starts clean.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only on success. It clears the key's modified state and both column flags, then
        // notifies through the dispatcher.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }


    /**
     * returns a copy of this record with a copy of its key
     */
    public Object clone() {
        // The copy shares this record's own connection but gets its own key object. Values are
        // copied by direct field assignment, so no events fire and the copy's changed flags stay
        // false.
        AppliRecord d = new AppliRecord(
            (DataId) dataId.clone()
            , getOwnConnection()
        );
        d.pgName = pgName;
        d.param = param;
        return d;
    }


    /**
     * Deletes the row matching the current key. The key checks are the same as in add, exactly one
     * deleted row counts as success, and pgName and param are not used.
     */
    public void delete()
    throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[] { });
            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            } else {
                statement = getConnection().getJdbcConnection()
                    .prepareStatement(
                    "DELETE FROM "
                        + getTablePrefix()
                        + "OBSARIO WHERE "
                        + "             PRIMKEY = ? "
                    );

                if (getPrimKey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
                } else if (getPrimKey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "primkey");
                }
                statement.setObject(
                    1
                    ,getPrimKey()
                    ,JDBCType.CHAR.getVendorTypeNumber()
                );

                int rowsAffctd = statement.executeUpdate();

                if (rowsAffctd == 0) {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                } else if (rowsAffctd > 1) {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                }

                statement.close();
            }
        } catch (java.sql.SQLException sqle) {
            throw new DaException("ERROR_IN_METHOD", "delete() ", sqle);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }


    /**
    * compare for data equality
    */
    public boolean equals(
        Object o
    ) {
        // Only other AppliRecord instances can match. The key is compared first through
        // DataId.equals, then each value, with null equal only to null; e.g. two records with key
        // A1, both pgName null and the same param are equal.
        if (!(o instanceof AppliRecord)) {
            return false;
        }

        AppliRecord rho = (AppliRecord) o;

        if (!dataId.equals(rho.dataId)) { return false; }

        if (pgName != rho.pgName) {
            if (
                pgName == null
                || rho.pgName == null
            ) {
                return false;
            }

            if (!pgName.equals(rho.pgName)) { return false; }

        }


        if (param != rho.param) {
            if (
                param == null
                || rho.param == null
            ) {
                return false;
            }

            if (!param.equals(rho.param)) { return false; }

        }

        return true;
    }


    /**
     * Order is key, pgName, param, the same column order as the INSERT in add.
     */
    public Object[] getValues() {
        return new Object[] {
               getPrimKey()
              ,getPgName()
              ,getParam()
            };
    }


    public String[] getNames() {
        return new String[] {
               getPrimKey()
              ,getPgName()
              ,getParam()
            };
    }


    /**
     * Resolution order is the record's own connection, then the class-wide default from
     * setDefaultConnection, then DbConnection.getDefault(). The database methods still test the
     * result for null and throw NO_CONNECT_EXIST.
     */
    public DbConnection getConnection() {
        if (getOwnConnection() != null) {
            return getOwnConnection();
        } else if (peekDefaultConnection() != null) {
            return peekDefaultConnection();
        } else {
            return DbConnection.getDefault();
        }
    }


    public DataId getDataId() {
        return dataId;
    }


    /**
     * Returns the static field as is; it is null until setDefaultConnection is given a connection.
     */
    public static DbConnection peekDefaultConnection() {
        return defaultConnection;
    }


    /**
     * Exposes the key as its base type; setKey is the matching setter.
     */
    public ObservableModel getKey() {
        return dataId;
    }


    public String getParam() {
        return param;
    }


    public String getPgName() {
        return pgName;
    }


    /**
     * Read through the key object, so it reflects changePrimKeyValue and setDataId at once.
     */
    public String getPrimKey() {
        return dataId.getPrimKey();
    }


    public static String getTablePrefix() {
        return tablePrefix;
    }


    public boolean hasDataId() {
        return true;
    }


    /**
     * A key change alone counts as a modification, which lets update proceed when only the key was
     * edited.
     */
    public boolean isModified() {
        return super.isModified() || dataId.getModified();
    }


    public boolean isUpdatable() {
        return true;
    }


    public boolean isInsertable() {
        return true;
    }


    public boolean isDeletable() {
        return false;
    }


    public boolean isDerived() {
        return false;
    }


    /**
     * Loads pgName and param for the current key through the loading setters, so no column is
     * flagged as changed; setModified(false) then resets all flags. Throws METHOD_NO_RESULTS when
     * no row matches, and only the first matching row is read.
     */
    public void retrieve()
    throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[] { });
            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            } else {
                statement = getConnection().getJdbcConnection()
                    .prepareStatement(
                    "SELECT              PGNAME,"
                    + "             PARAM         FROM "
                    + getTablePrefix()
                    + "OBSARIO WHERE "
                    + "             PRIMKEY = ? "
                    );

                if (getPrimKey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
                } else if (getPrimKey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "primkey");
                }
                statement.setObject(
                    1
                    ,getPrimKey()
                    ,JDBCType.CHAR.getVendorTypeNumber()
                );

                ResultSet result = statement.executeQuery();

                if (!result.next()) {
                    statement.close();
                    throw new DaException("METHOD_NO_RESULTS");
                }

                // Columns are read by position: 1 is PGNAME and 2 is PARAM, following the SELECT
                // list.
                this.setPgName(result.getString(1));

                if (result.wasNull()) { this.setPgName(null); }


                this.setParam(result.getString(2));

                if (result.wasNull()) { this.setParam(null); }

                statement.close();
            }
        } catch (java.sql.SQLException sqle) {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        // The write methods report success with fireStatement, but this method uses fireSqlEvent.
        dispatcher.fireSqlEvent("retrieve()", null);
    }


    /**
     * Flags every value column so the next update writes both; it is called when the key itself
     * was modified.
     */
    void markAllChanged() {
        for (int i = 0; i < changed.length; i++) {
            changed[i] = true;
        }
    }


    /**
     * Replaces the key object and marks the record modified. All key flags are set, so the new key
     * counts as changed. The previous key is captured before the swap and used as the old value in
     * both events.
     */
    public void setDataId(
        DataId _dataId
    )
    throws DaException {
        if (_dataId == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
        }

        DataId before = dataId;
        dataId = _dataId;

        // Keeps the forwarder bound to the current key, as the constructors and readObject do.
        dataMonitor.setSource(dataId);

        setModified(true);

        for (int i = 0; i < dataId.changed.length; i++) {
            dataId.changed[i] = true;
        }

        // the key has changed, so fire changes for the key and its primary key property
        firePropertyChange("dataId", before, _dataId);

        firePropertyChange(
            "primkey"
            ,before.getPrimKey()
            ,_dataId.getPrimKey()
        );
    }


    /**
     * Class-wide, so it affects every record without its own connection. Passing null restores the
     * DbConnection.getDefault() fallback.
     */
    public static void setDefaultConnection(
        DbConnection conn
    ) {
        defaultConnection = conn;
    }


    /**
     * false resets the key's modified state and both column flags before delegating. true leaves
     * every flag as it is, so marking a record modified never drops pending column changes.
     */
    public void setModified(boolean firePropEvents) {
        if (!firePropEvents) {
            dataId.setModified(false);
            for (int i = 0; i < changed.length; i++) {
                changed[i] = false;
            }
        }
        super.setModified(firePropEvents);
    }


    /**
     * The argument must be a DataId. Any other ObservableModel subtype fails the cast with
     * ClassCastException, and null is rejected by setDataId.
     */
    public void setKey(
        ObservableModel _t
    )
    throws DaException {
        this.setDataId((DataId) _t);
    }


    /**
     * Editing setter: it flags param for the next update, marks the record modified and fires the
     * param event without checking enabled. Example: after changeParam on a fresh record, changed
     * is {false, true}, so update binds param at index 1 and the key at index 2.
     */
    public void changeParam(
        String _param
    ) {
        String before = param;
        changed[1] = true;
        param = _param;
        setModified(true);
        changeSupport.firePropertyChange("param", before, _param);
    }


    /**
     * Same as changeParam but for pgName, flagging index 0.
     */
    public void changePgName(
        String _pgName
    ) {
        String before = pgName;
        changed[0] = true;
        pgName = _pgName;
        setModified(true);
        changeSupport.firePropertyChange("pgname", before, _pgName);
    }


    /**
     * Marks the key itself modified. The next update or updateWithDataId then calls markAllChanged
     * and writes both value columns.
     */
    public void changePrimKeyValue(
        String _primKey
    ) {
        dataId.changePrimKey(_primKey);
    }


    /**
     * Normalizes the prefix so it ends with a dot: null or empty gives no prefix, SCHEMA becomes
     * SCHEMA., and SCHEMA. stays as it is.
     */
    public static void setTablePrefix(
        String prefix
    ) {
        if (prefix == null) {
            tablePrefix = "";
        } else if (prefix.equals("")) {
            tablePrefix = prefix;
        } else if (!prefix.endsWith(".")) {
            tablePrefix = prefix + ".";
        } else {
            tablePrefix = prefix;
        }
    }


    /**
     * returns the dataobject represented as a String, with its fields separated by "."
     */
    public String toString() {
        return formatFields(".");
    }


    /**
     * returns the dataobject represented as a String with all fields seperated by the given separator.
     */
    public String formatFields(
        String separator
    ) {
        // Null parts print as null; e.g. key A1, pgName null and param x with separator . give
        // A1.null.x.
        return getPrimKey() + separator + getPgName() + separator + getParam();
    }


    /**
     * Writes only the flagged columns and throws NO_CHANGES_MADE when nothing is modified. If the
     * key was modified, every value column is flagged first. Flagged values are bound from index 1
     * in column order and the current key goes last; e.g. with only param changed, param is at 1
     * and the key at 2. Unlike add, the statement is closed only in finally, where a failure to
     * close is itself thrown as DaException.
     */
    public void update()
    throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update()", null);
            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            } else if (!isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            } else {
                if (dataId.getModified()) {
                    markAllChanged();
                }
                statement = getConnection().getJdbcConnection()
                    .prepareStatement(
                    tableInfo.buildUpdateSql(
                        getTablePrefix()
                        ,changed
                    )
                    );
                // ix holds the next parameter index and advances only when a value is bound.
                int ix = 1;
                if (changed[0]) {
                    if (getPgName() == null) {
                        statement.setNull(
                            ix++
                            ,JDBCType.VARCHAR.getVendorTypeNumber()
                        );
                    } else if (getPgName().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "pgname");
                    } else {
                        statement.setObject(
                            ix++
                            ,getPgName()
                            ,JDBCType.VARCHAR.getVendorTypeNumber()
                        );
                    }
                }
                if (changed[1]) {
                    if (getParam() == null) {
                        statement.setNull(
                            ix++
                            ,JDBCType.VARCHAR.getVendorTypeNumber()
                        );
                    } else if (getParam().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "param");
                    } else {
                        statement.setObject(
                            ix++
                            ,getParam()
                            ,JDBCType.VARCHAR.getVendorTypeNumber()
                        );
                    }
                }
                // The key is bound after all flagged values.
                if (getPrimKey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
                } else if (getPrimKey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "primkey");
                }
                statement.setObject(
                    ix++
                    ,getPrimKey()
                    ,JDBCType.CHAR.getVendorTypeNumber()
                );
                int rowsAffctd = statement.executeUpdate();

                if (rowsAffctd == 0) {
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                } else if (rowsAffctd > 1) {
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                }
            }
        } catch (java.sql.SQLException sqle) {
            throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (java.sql.SQLException sqle) {
                throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }


    /**
     * Runs an UPDATE built by buildFullUpdateSql that takes a second key, then adopts that key
     * through setDataId. The bind order is the new key at 1, then each flagged value, then the
     * current key; e.g. with both flags set: new key 1, pgName 2, param 3, current key 4. A null
     * argument throws CANT_SET_DATAID_NULL before anything is prepared.
     */
    public void updateWithDataId(
        DataId _dataId1
    )
    throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update(dataId)", new Object[] { _dataId1 });
            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            } else if (_dataId1 == null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            } else {

                // This tests the current key, before the new one is installed.
                if (dataId.getModified()) {
                    markAllChanged();
                }
                statement = getConnection().getJdbcConnection()
                    .prepareStatement(
                    tableInfo.buildFullUpdateSql(
                        getTablePrefix()
                        ,changed
                    )
                    );
                int ix = 1;
                if (_dataId1.getPrimKey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
                } else if (_dataId1.getPrimKey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "primkey");
                }
                statement.setObject(
                    ix++
                    ,_dataId1.getPrimKey()
                    ,JDBCType.CHAR.getVendorTypeNumber()
                );

                if (changed[0]) {
                    if (getPgName() == null) {
                        statement.setNull(
                            ix++
                            ,JDBCType.VARCHAR.getVendorTypeNumber()
                        );
                    } else if (getPgName().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "pgname");
                    } else {
                        statement.setObject(
                            ix++
                            ,getPgName()
                            ,JDBCType.VARCHAR.getVendorTypeNumber()
                        );
                    }
                }
                if (changed[1]) {
                    if (getParam() == null) {
                        statement.setNull(
                            ix++
                            ,JDBCType.VARCHAR.getVendorTypeNumber()
                        );
                    } else if (getParam().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "param");
                    } else {
                        statement.setObject(
                            ix++
                            ,getParam()
                            ,JDBCType.VARCHAR.getVendorTypeNumber()
                        );
                    }
                }
                if (getPrimKey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
                } else if (getPrimKey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "primkey");
                }
                statement.setObject(
                    ix++
                    ,getPrimKey()
                    ,JDBCType.CHAR.getVendorTypeNumber()
                );
                int rowsAffctd = statement.executeUpdate();

                if (rowsAffctd == 0) {
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                } else if (rowsAffctd > 1) {
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                }

                // Reached only after the single-row check. setDataId marks the record modified,
                // and the setModified(false) after the finally block clears it again.
                setDataId(_dataId1);
            }
        } catch (java.sql.SQLException sqle) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (java.sql.SQLException sqle) {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }


    /**
     * Writes both value columns without consulting the changed flags and without requiring
     * isModified. Binding is fixed: pgName at 1, param at 2, key at 3.
     */
    public void updateAll()
    throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("updateAll()", new Object[] { });
            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            } else {
                statement = getConnection().getJdbcConnection()
                    .prepareStatement(
                    "UPDATE " + getTablePrefix() 
                               + "OBSARIO SET " 
                               + "                   PGNAME = ?, "
                               + "                   PARAM = ?"
                               + "         WHERE "
                               + "             PRIMKEY = ? "
                    );
                if (getPgName() == null) {
                    statement.setNull(
                        1
                        ,JDBCType.VARCHAR.getVendorTypeNumber()
                    );
                } else if (getPgName().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "pgname");
                } else {
                    statement.setObject(
                        1
                        ,getPgName()
                        ,JDBCType.VARCHAR.getVendorTypeNumber()
                    );
                }
                if (getParam() == null) {
                    statement.setNull(
                        2
                        ,JDBCType.VARCHAR.getVendorTypeNumber()
                    );
                } else if (getParam().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "param");
                } else {
                    statement.setObject(
                        2
                        ,getParam()
                        ,JDBCType.VARCHAR.getVendorTypeNumber()
                    );
                }
                if (getPrimKey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
                } else if (getPrimKey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "primkey");
                }
                statement.setObject(
                    3
                    ,getPrimKey()
                    ,JDBCType.CHAR.getVendorTypeNumber()
                );
                int rowsAffctd = statement.executeUpdate();

                if (rowsAffctd == 0) {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                } else if (rowsAffctd > 1) {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                }

                statement.close();
            }
        } catch (SQLException sqle) {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

}
