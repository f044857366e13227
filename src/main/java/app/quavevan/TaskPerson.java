/*
 * Maps one row of the RALSATOR table to an object and runs insert, select, full update, partial
 * update, key-changing update and delete against it through JDBC. The three key values sit in a
 * separate key object and are read through getName, getFirstname and getTaskkey, while TYP and
 * ETAT sit here with a two-slot changedFlags array that their setters mark. Each local database
 * method checks for a connection, prepares SQL with the static schemaPrefix, validates and binds
 * every parameter, and checks the affected or returned row count. On success it clears the
 * modified state and fires an event on dispatcher. The partial updates build their SQL from
 * changedFlags through the shared sqlHelper, so flag order and bind order must stay aligned.
 */
package app.quavevan;

import app.db.ObservableModel;

import java.sql.Types;

/**
 * Persistent record for one RALSATOR row. The key columns live in a RalsaTorKey and the data
 * columns TYP and ETAT live here. Each database method runs locally when the record is detached or
 * not remote; otherwise it goes through invokeRemote, using the same action names that
 * invokeMethod recognises.
 */
public class TaskPerson extends app.db.BaseRecord implements Cloneable, java.io.Serializable {

    /**
      Key columns of the RALSATOR row: NAME, FIRSTNAME, TASKKEY.
    */
    private RalsaTorKey key;

    /**
     * Single-character TYP value; add and updateAll reject it when null or longer than 1
     * character, and update does so when its flag is set.
     */
    private String typ = null;
    /**
     * Marks slot 0 of changedFlags so a later update() includes TYP in its SET clause, then marks
     * the record modified and fires a "typ" event carrying the old and new values.
     */
    public void setTyp(String value) {
        String oldVal = typ;
        changedFlags[0] = true;
        typ = value;
        setModified(true);
        changeSupport.firePropertyChange("typ", oldVal, value);
    }
    public String getTyp() { return typ; }
    /**
     * Single-character ETAT value, validated with the same null and length-1 rules as typ.
     */
    private String etat = null;
    /**
     * Marks slot 1 of changedFlags so update() writes ETAT, then marks the record modified and
     * fires an "etat" event.
     */
    public void setEtat(String value) {
        String oldVal = etat;
        changedFlags[1] = true;
        etat = value;
        setModified(true);
        changeSupport.firePropertyChange("etat", oldVal, value);
    }
    public String getEtat() { return etat; }
    /**
     * Index 0 tracks TYP and index 1 tracks ETAT; update() and updateByDataId pass this array to
     * sqlHelper and bind one parameter for each true slot in the same order.
     */
    boolean[] changedFlags = new boolean[2];
    /**
     * Inserts the full row. Parameters follow the INSERT column list NAME, FIRSTNAME, TYP,
     * TASKKEY, ETAT, so TASKKEY is bound at index 4, between the two data columns, not grouped
     * with the other key columns.
     */
    public void add() throws app.db.DaException {
        if (isLocal() || !isRemote()) {
            try {
                // getConnection falls back from the own connection to the static default and then
                // the global default, so null here means none of the three gives a connection.
                if (getConnection()==null) {
                    throw new app.db.DaException("NO_CONNECT_EXIST");
                }
                statement = getConnection()
                        .getJdbcConnection()
                        .prepareStatement("INSERT INTO " + getSchemaPrefix() + "RALSATOR ("
                        +"                   NAME,"
                        +"                   FIRSTNAME,"
                        +"                   TYP,"
                        +"                   TASKKEY,"
                        +"                   ETAT )"
                        +"           VALUES (?,"
                        +"                   ?,"
                        +"                   ?,"
                        +"                   ?,"
                        +"                   ?) ");
                // Each column is checked before it is bound: a null or over-long value raises
                // DaException before executeUpdate runs, and the finally block still closes the
                // prepared statement. Limits are 40 for NAME, 30 for FIRSTNAME, 10 for TASKKEY and
                // 1 for TYP and ETAT.
                if (getName()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (getName().length() > 40) {
                    throw new app.db.DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(1, getName(), Types.VARCHAR);
                if (getFirstname()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (getFirstname().length() > 30) {
                    throw new app.db.DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(2, getFirstname(), Types.VARCHAR);
                if (getTyp()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "typ");
                }
                if (getTyp().length() > 1) {
                    throw new app.db.DaException("INVALID_LENGTH", "typ");
                }
                statement.setObject(3, getTyp(), Types.CHAR);
                if (getTaskkey()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "taskkey");
                }
                if (getTaskkey().length() > 10) {
                    throw new app.db.DaException("INVALID_LENGTH", "taskkey");
                }
                statement.setObject(4, getTaskkey(), Types.CHAR);
                if (getEtat()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "etat");
                }
                if (getEtat().length() > 1) {
                    throw new app.db.DaException("INVALID_LENGTH", "etat");
                }
                statement.setObject(5, getEtat(), Types.CHAR);
                // Exactly one row must be affected; 0 and more than 1 raise different error codes.
                int rows = statement.executeUpdate();
                if (rows==0) {
                    statement.close();
                    throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
                }
                if (rows>1) {
                    statement.close();
                    throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
                }
                statement.close();
            } catch (java.sql.SQLException ex) {
                // SQL failures are wrapped with the method name so callers receive only
                // DaException.
                throw new app.db.DaException("ERROR_IN_METHOD", "add() ", ex);
            } finally {
                // Runs on both the success and the failure path, so the busy state is reset and
                // statement is cleared before the next call.
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }
            // Reached only when no exception escaped, so a failed insert leaves the modified state
            // and changed flags as they were.
            setModified(false);
            dispatcher.fireStatement("add()", null);
        } else {
            // The action name matches the "add()" branch of invokeMethod, and no arguments are
            // passed.
            invokeRemote("add()", new Object[]{});
        }
    }
    /**
     * typ and etat are assigned to the fields directly rather than through the setters, so no
     * change event fires and the copy's changedFlags begin as a new all-false array.
     */
    public Object clone() {
        TaskPerson copy = new TaskPerson((RalsaTorKey)key.clone(), getOwnConnection());
        copy.typ = typ;
        copy.etat = etat;
        return copy;
    }
    /**
     * Deletes the row matched by all three key columns; only the key is bound, and TYP and ETAT
     * play no part in the match.
     */
    public void delete() throws app.db.DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (getConnection()==null) {
                    throw new app.db.DaException("NO_CONNECT_EXIST");
                }
                statement = getConnection()
                        .getJdbcConnection()
                        .prepareStatement("DELETE FROM " + getSchemaPrefix() + "RALSATOR WHERE "
                        +"             NAME = ? AND "
                        +"             FIRSTNAME = ? AND "
                        +"             TASKKEY = ? ");
                if (getName()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (getName().length() > 40) {
                    throw new app.db.DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(1, getName(), Types.VARCHAR);
                if (getFirstname()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (getFirstname().length() > 30) {
                    throw new app.db.DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(2, getFirstname(), Types.VARCHAR);
                if (getTaskkey()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "taskkey");
                }
                if (getTaskkey().length() > 10) {
                    throw new app.db.DaException("INVALID_LENGTH", "taskkey");
                }
                statement.setObject(3, getTaskkey(), Types.CHAR);
                // A delete that matches nothing raises METHOD_AFFCTD_NOROWS, so deleting the same
                // row twice fails on the second call.
                int rows = statement.executeUpdate();
                if (rows==0) {
                    statement.close();
                    throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
                }
                if (rows>1) {
                    statement.close();
                    throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
                }
                statement.close();
            } catch (java.sql.SQLException ex) {
                throw new app.db.DaException("ERROR_IN_METHOD", "delete() ", ex);
            } finally {
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }
            setModified(false);
            dispatcher.fireStatement("delete()", null);
        } else {
            invokeRemote("delete()", new Object[]{});
        }
    }
    /**
     * Equal when the keys are equal and typ and etat are each either both null or equal strings.
     * The != test passes identical references, including both null, without calling equals; for
     * example typ "A" against null returns false.
     */
    public boolean equals(Object other) {
        if (!(other instanceof TaskPerson)) {
            return false;
        }
        TaskPerson that = (TaskPerson) other;
        if (!key.equals(that.key)) return false;
        if (typ!=that.typ) {
            if (typ==null || that.typ==null) {
                return false;
            } else {
                if (!typ.equals(that.typ)) return false;
            }
        }
        if (etat!=that.etat) {
            if (etat==null || that.etat==null) {
                return false;
            } else {
                if (!etat.equals(that.etat)) return false;
            }
        }
        return true;
    }
    protected app.db.StatementEventDispatcher getEventHandler() {
        return dispatcher;
    }
    /**
     * Order NAME, FIRSTNAME, TYP, TASKKEY, ETAT matches the INSERT column list in add, and join
     * uses the same order.
     */
    public Object[] getValues() {
        return new Object[] { getName(), getFirstname(), getTyp(), getTaskkey(), getEtat() };
    }
    public String[] getStringValues() {
        return new String[] { getName(), getFirstname(), getTyp(), getTaskkey(), getEtat() };
    }
    /**
     * Precedence is the instance's own connection, then the class-wide default from
     * setDefaultConnection, then DbConnection.getDefault(), whose result is returned as is.
     */
    public app.db.DbConnection getConnection() {
        if (getOwnConnection() != null) {
            return getOwnConnection();
        } else if (getDefaultConnection() != null) {
            return getDefaultConnection();
        }
        return app.db.DbConnection.getDefault();
    }
    public RalsaTorKey getData() {
        return key;
    }
    /**
     * Shared by every TaskPerson; written by setDefaultConnection and read by getConnection and
     * resolveDefaultConnection.
     */
    static private app.db.DbConnection defaultConnection;
    /**
    * Use this method for static connection
    */
    static public app.db.DbConnection getDefaultConnection() {
        return defaultConnection;
    }
    /**
     * Like getConnection but ignores any own connection: the static default when set, otherwise
     * the global default.
     */
    static protected app.db.DbConnection resolveDefaultConnection() {
        if (defaultConnection!=null) {
            return defaultConnection;
        } else {
            return app.db.DbConnection.getDefault();
        }
    }
    /**
     * Either empty or ending in "." after any setSchemaPrefix call, so it can be placed directly
     * in front of RALSATOR in every SQL string.
     */
    static private String schemaPrefix ="";
    /**
    * Use this method to set static DB prefix/schema
    */
    static public String getSchemaPrefix() {
        return schemaPrefix;
    }
    public boolean isKeyed() {
        return true;
    }
    public boolean isCacheable() {
        return false;
    }
    public boolean isReadOnly() {
        return false;
    }
    /**
     * Also true when only key columns changed, which lets update() accept a change made only to
     * the key.
     */
    public boolean isModified() {
        return super.isModified() || key.getModified();
    }
    public boolean isDeletable() {
        return false;
    }
    public boolean isVersioned() {
        return false;
    }
    public boolean isLocked() {
        return false;
    }
    public boolean isArchived() {
        return false;
    }
    /**
     * Loads TYP and ETAT for the current key. Values go through loadTyp and loadEtat, so fetched
     * data does not mark changedFlags.
     */
    public void retrieve() throws app.db.DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (getConnection()==null) {
                    throw new app.db.DaException("NO_CONNECT_EXIST");
                }
                statement = getConnection()
                        .getJdbcConnection().prepareStatement("SELECT "
                                +"             TYP,"
                                +"             ETAT "
                                +"        FROM " + getSchemaPrefix() + "RALSATOR WHERE "
                                +"             NAME = ? AND "
                                +"             FIRSTNAME = ? AND "
                                +"             TASKKEY = ? ");
                if (getName()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (getName().length() > 40) {
                    throw new app.db.DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(1, getName(), Types.VARCHAR);
                if (getFirstname()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (getFirstname().length() > 30) {
                    throw new app.db.DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(2, getFirstname(), Types.VARCHAR);
                if (getTaskkey()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "taskkey");
                }
                if (getTaskkey().length() > 10) {
                    throw new app.db.DaException("INVALID_LENGTH", "taskkey");
                }
                statement.setObject(3, getTaskkey(), Types.CHAR);
                java.sql.ResultSet rows = statement.executeQuery();
                // Only the first result row is read; when nothing matches, METHOD_NO_RESULTS is
                // raised and the fields keep their earlier values.
                if (rows.next()) {
                    loadTyp(rows.getString(1));
                    if (rows.wasNull()) {
                        loadTyp(null);
                    }
                    loadEtat(rows.getString(2));
                    if (rows.wasNull()) {
                        loadEtat(null);
                    }
                } else {
                    statement.close();
                    throw new app.db.DaException("METHOD_NO_RESULTS");
                }
                statement.close();
            } catch (java.sql.SQLException ex) {
                throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ", ex);
            } finally {
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }
            // Clears the flags after the load so the freshly fetched values count as unchanged.
            setModified(false);
            // Unlike the write methods, retrieve reports through fireSqlEvent rather than
            // fireStatement.
            dispatcher.fireSqlEvent("retrieve()", null);
        } else {
            invokeRemote("retrieve()", new Object[]{});
        }
    }
    /**
     * Forces every data column into the next partial update; update() and updateByDataId call it
     * when a key column changed.
     */
    void markAllChanged() {
        for (int i=0; i<changedFlags.length; ++i) {
            changedFlags[i] = true;
        }
    }
    protected void setBusy(boolean busy) {
        super.setBusy(busy);
    }
    /**
     * Swaps the whole key, points the forwarder at the new key so its property events reach this
     * record, marks every key column changed and fires events for dataId and each key column. A
     * null argument is rejected before any state changes.
     */
    public void replaceData(RalsaTorKey data) throws app.db.DaException {
        if (data==null) {
            throw new app.db.DaException("CANT_SET_DATAID_NULL");
        }
        RalsaTorKey oldKey = key;
        key = data;
        forwarder.setSource(key);
        setModified(true);
        // The passed-in key object itself has its changed array overwritten.
        for (int i=0; i<key.changed.length; ++i) {
            key.changed[i] = true;
        }
        firePropertyChange("dataId", oldKey, data);
        // oldKey is never null here, because the constructor always gives the record a key.
        firePropertyChange("name", oldKey.getName(), data.getName());
        firePropertyChange("firstname", oldKey.getFirstName(), data.getFirstName());
        firePropertyChange("taskkey", oldKey.getTaskKey(), data.getTaskKey());
    }
    public static void setDefaultConnection(app.db.DbConnection connection) {
        defaultConnection = connection;
    }
    /**
     * Passing false also clears the key's modified state and both changedFlags slots; passing true
     * leaves the flags alone, which is why each setter marks its own slot first.
     */
    public void setModified(boolean changed) {
        if (!changed) {
            key.setModified(false);
            for (int i=0; i<changedFlags.length; ++i) {
                changedFlags[i] = false;
            }
        }
        super.setModified(changed);
    }
    /**
    * Use this method to set static DB prefix/schema
    * @param prefix schema prefix; a trailing "." is appended when missing
    */
    public static void setSchemaPrefix(String prefix) {
        if (prefix==null) {
            schemaPrefix = "";
        } else if (prefix.equals("")) {
            schemaPrefix = prefix;
        } else if (!prefix.endsWith(".")) {
            schemaPrefix = prefix + ".";
        } else {
            schemaPrefix = prefix;
        }
    }
    /**
     * For name N, first name F, typ A, task key K and etat X this yields "N.F.A.K.X"; null fields
     * appear as "null".
     */
    public String toString() {
        return join(".");
    }
    /**
     * Joins the same five values as getValues, in the same order, with the given separator between
     * each pair.
     */
    public String join(String characters) {
        return getName()
                +characters
                +getFirstname()
                +characters
                +getTyp()
                +characters
                +getTaskkey()
                +characters
                +getEtat();
    }
    /**
     * Writes only the columns whose changedFlags slot is set. Parameters are bound as the flagged
     * data columns first, then NAME, FIRSTNAME and TASKKEY for the WHERE clause, with dataCol
     * holding the next placeholder; for example, with only ETAT flagged, ETAT is 1, NAME 2,
     * FIRSTNAME 3 and TASKKEY 4.
     */
    public void update() throws app.db.DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (getConnection()==null) {
                    throw new app.db.DaException("NO_CONNECT_EXIST");
                }
                // A record with neither data nor key changes is rejected before any SQL is
                // prepared.
                if (!isModified()) {
                    throw new app.db.DaException("NO_CHANGES_MADE");
                }
                // A changed key sets both data flags, so every data column is written in the same
                // statement.
                if (key.getModified()) {
                    markAllChanged();
                }
                statement = getConnection()
                        .getJdbcConnection()
                        .prepareStatement(sqlHelper.buildUpdateSql(getSchemaPrefix(), changedFlags));
                int rows;
                int dataCol = 1;
                if (changedFlags[0]) {
                    if (getTyp()==null) {
                        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "typ");
                    }
                    if (getTyp().length() > 1) {
                        throw new app.db.DaException("INVALID_LENGTH", "typ");
                    }
                    statement.setObject(dataCol++, getTyp(), Types.CHAR);
                }
                if (changedFlags[1]) {
                    if (getEtat()==null) {
                        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "etat");
                    }
                    if (getEtat().length() > 1) {
                        throw new app.db.DaException("INVALID_LENGTH", "etat");
                    }
                    statement.setObject(dataCol++, getEtat(), Types.CHAR);
                }
                if (getName()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (getName().length() > 40) {
                    throw new app.db.DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(dataCol++, getName(), Types.VARCHAR);
                if (getFirstname()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (getFirstname().length() > 30) {
                    throw new app.db.DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(dataCol++, getFirstname(), Types.VARCHAR);
                if (getTaskkey()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "taskkey");
                }
                if (getTaskkey().length() > 10) {
                    throw new app.db.DaException("INVALID_LENGTH", "taskkey");
                }
                statement.setObject(dataCol++, getTaskkey(), Types.CHAR);
                rows = statement.executeUpdate();
                // These throws do not close the statement themselves; the finally block below
                // does.
                if (rows==0) {
                    throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
                }
                if (rows>1) {
                    throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
                }
            } catch (java.sql.SQLException ex) {
                throw new app.db.DaException("ERROR_IN_METHOD", "update() ", ex);
            } finally {
                try {
                    // the statement is not yet prepared when an early check fails
                    if (statement != null) {
                        statement.close();
                    }
                } catch (java.sql.SQLException ex) {
                    throw new app.db.DaException("ERROR_IN_METHOD", "update() ", ex);
                }
                statement = null;
                setBusy(false);
            }
            // Reached only on success; after a failure the flags stay set, so a retry writes the
            // same columns.
            setModified(false);
            dispatcher.fireStatement("update()", null);
        } else {
            // Passes null as the arguments, while the other remote calls pass an empty array; the
            // "update()" branch of invokeMethod does not read args.
            invokeRemote("update()", null);
        }
    }
    /**
     * Writes both TYP and ETAT whatever changedFlags holds, keyed by the current NAME, FIRSTNAME
     * and TASKKEY, so a TYP or ETAT that was never set fails the null check here.
     */
    public void updateAll() throws app.db.DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (getConnection()==null) {
                    throw new app.db.DaException("NO_CONNECT_EXIST");
                }
                statement = getConnection()
                        .getJdbcConnection()
                        .prepareStatement("UPDATE " + getSchemaPrefix() + "RALSATOR SET "
                        +"                   TYP = ?, "
                        +"                   ETAT = ?"
                        +"         WHERE "
                        +"             NAME = ? AND "
                        +"             FIRSTNAME = ? AND "
                        +"             TASKKEY = ? ");
                if (getTyp()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "typ");
                }
                if (getTyp().length() > 1) {
                    throw new app.db.DaException("INVALID_LENGTH", "typ");
                }
                statement.setObject(1, getTyp(), Types.CHAR);
                if (getEtat()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "etat");
                }
                if (getEtat().length() > 1) {
                    throw new app.db.DaException("INVALID_LENGTH", "etat");
                }
                statement.setObject(2, getEtat(), Types.CHAR);
                if (getName()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (getName().length() > 40) {
                    throw new app.db.DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(3, getName(), Types.VARCHAR);
                if (getFirstname()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (getFirstname().length() > 30) {
                    throw new app.db.DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(4, getFirstname(), Types.VARCHAR);
                if (getTaskkey()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "taskkey");
                }
                if (getTaskkey().length() > 10) {
                    throw new app.db.DaException("INVALID_LENGTH", "taskkey");
                }
                statement.setObject(5, getTaskkey(), Types.CHAR);
                int rows = statement.executeUpdate();
                if (rows==0) {
                    statement.close();
                    throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
                }
                if (rows>1) {
                    statement.close();
                    throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
                }
                statement.close();
            } catch (java.sql.SQLException ex) {
                throw new app.db.DaException("ERROR_IN_METHOD", "updateAll() ", ex);
            } finally {
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }
            setModified(false);
            dispatcher.fireStatement("updateAll()", null);
        } else {
            invokeRemote("updateAll()", new Object[]{});
        }
    }
    /**
     * Moves the row to data's key values. Parameters are bound as the three new key values, then
     * the flagged data columns, then the current key for the WHERE clause; with no flags set that
     * is 6 parameters, and with a modified key markAllChanged raises it to 8.
     */
    public void updateByDataId(RalsaTorKey data) throws app.db.DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (getConnection()==null) {
                    throw new app.db.DaException("NO_CONNECT_EXIST");
                }
                // Checked after the connection, so a missing connection is reported first.
                if (data==null) {
                    throw new app.db.DaException("CANT_SET_DATAID_NULL");
                }
                if (key.getModified()) {
                    markAllChanged();
                }
                statement = getConnection()
                        .getJdbcConnection().prepareStatement(
                                sqlHelper.buildFullUpdateSql(getSchemaPrefix(), changedFlags));
                int rows;
                int dataCol = 1;
                if (data.getName()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (data.getName().length() > 40) {
                    throw new app.db.DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(dataCol++, data.getName(), Types.VARCHAR);
                if (data.getFirstName()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (data.getFirstName().length() > 30) {
                    throw new app.db.DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(dataCol++, data.getFirstName(), Types.VARCHAR);
                if (data.getTaskKey()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "taskkey");
                }
                if (data.getTaskKey().length() > 10) {
                    throw new app.db.DaException("INVALID_LENGTH", "taskkey");
                }
                statement.setObject(dataCol++, data.getTaskKey(), Types.CHAR);
                if (changedFlags[0]) {
                    if (getTyp()==null) {
                        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "typ");
                    }
                    if (getTyp().length() > 1) {
                        throw new app.db.DaException("INVALID_LENGTH", "typ");
                    }
                    statement.setObject(dataCol++, getTyp(), Types.CHAR);
                }
                if (changedFlags[1]) {
                    if (getEtat()==null) {
                        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "etat");
                    }
                    if (getEtat().length() > 1) {
                        throw new app.db.DaException("INVALID_LENGTH", "etat");
                    }
                    statement.setObject(dataCol++, getEtat(), Types.CHAR);
                }
                if (getName()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (getName().length() > 40) {
                    throw new app.db.DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(dataCol++, getName(), Types.VARCHAR);
                if (getFirstname()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (getFirstname().length() > 30) {
                    throw new app.db.DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(dataCol++, getFirstname(), Types.VARCHAR);
                if (getTaskkey()==null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "taskkey");
                }
                if (getTaskkey().length() > 10) {
                    throw new app.db.DaException("INVALID_LENGTH", "taskkey");
                }
                statement.setObject(dataCol++, getTaskkey(), Types.CHAR);
                rows = statement.executeUpdate();
                if (rows==0) {
                    throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
                }
                if (rows>1) {
                    throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
                }
                // The in-memory key is swapped only after exactly one row has changed. replaceData
                // marks every key column changed, and the setModified(false) call below clears
                // those marks again.
                replaceData(data);
            } catch (java.sql.SQLException ex) {
                // The error text uses "update(dataId)", the same name used for remote dispatch and
                // the event.
                throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
            } finally {
                try {
                    // the statement is not yet prepared when an early check fails
                    if (statement != null) {
                        statement.close();
                    }
                } catch (java.sql.SQLException ex) {
                    throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
                }
                statement = null;
                setBusy(false);
            }
            // Clears the marks set by replaceData and markAllChanged, so the new key counts as the
            // stored state.
            setModified(false);
            dispatcher.fireStatement("update(dataId)", null);
        } else {
            // data travels as args[0], which invokeMethod casts back to RalsaTorKey.
            invokeRemote("update(dataId)", new Object[]{ data });
        }
    }
    /**
     * Sets TYP without marking it dirty. A change event fires only while enabled is true.
     */
    void loadTyp(String value) {
        // enabled comes from the base record; when it is false the value changes without any
        // event.
        if (enabled) {
            String oldVal = typ;
            typ = value;
            changeSupport.firePropertyChange("typ", oldVal, typ);
        } else {
            typ = value;
        }
    }
    /**
     * Sets ETAT without marking it dirty. A change event fires only while enabled is true.
     */
    void loadEtat(String value) {
        if (enabled) {
            String oldVal = etat;
            etat = value;
            changeSupport.firePropertyChange("etat", oldVal, etat);
        } else {
            etat = value;
        }
    }
    /**
     * A null key is replaced by an empty RalsaTorKey, so key is never null after construction.
     */
    public TaskPerson(RalsaTorKey key, app.db.DbConnection connection) {
        super(connection);
        if (key == null) {
            this.key = new RalsaTorKey();
        } else {
            this.key = key;
        }
        // The forwarder links the key's property events to this record; it is transient, so
        // readObject rebuilds it.
        forwarder = new app.db.PropertyForwarder(this.key, this);
    }
    /**
     * Restores the serialised fields, then recreates the transient forwarder, which
     * defaultReadObject leaves null.
     */
    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        forwarder = new app.db.PropertyForwarder(this.key, this);
    }
    transient private app.db.PropertyForwarder forwarder;
    /**
     * No key and no own connection; getConnection then falls back to the static or global default.
     */
    public TaskPerson() {
        this(null, null);
    }
    public TaskPerson(app.db.DbConnection connection) {
        this(null, connection);
    }
    public TaskPerson(RalsaTorKey key) {
        this(key, null);
    }
    /**
     * Returns the live key object itself, so changes made through it act on this record's key.
     */
    public ObservableModel getRecord() {
        return key;
    }
    /**
     * An argument that is not a RalsaTorKey fails with ClassCastException before replaceData runs.
     */
    public void setData(ObservableModel key) throws app.db.DaException {
        replaceData((RalsaTorKey)key);
    }
    /**
     * Shared by all instances; its data-column list TYP, ETAT matches the index order of
     * changedFlags, on which update() and updateByDataId depend.
     */
    static app.db.UpdateSqlBuilder sqlHelper =
            new app.db.UpdateSqlBuilder("RALSATOR",
            new String[] { "NAME", "FIRSTNAME", "TASKKEY" },
            new String[] { "TYP", "ETAT" },
            new String[] { "NAME", "FIRSTNAME", "TASKKEY" }, null);
    /**
     * Writes the key's first name.
     */
    void setLabel(String label) {
        key.setFirstName(label);
    }
    /**
     * Writes the key's task key.
     */
    void setTag(String tag) {
        key.setTaskKey(tag);
    }
    /**
     * Writes the key's name.
     */
    void setNote(String note) {
        key.setName(note);
    }
    /**
     * Goes through the key's applyFirstName rather than setFirstName.
     */
    public void setAltName(String altName) {
        key.applyFirstName(altName);
    }
    /**
     * Goes through the key's applyName rather than setName.
     */
    public void setAltCode(String altCode) {
        key.applyName(altCode);
    }
    /**
     * Goes through the key's applyTaskKey rather than setTaskKey.
     */
    public void setAltKey(String altKey) {
        key.applyTaskKey(altKey);
    }
    /**
     * The action names must match the strings passed to invokeRemote exactly. An unknown name
     * does nothing. For "update(dataId)", args[0] must be a RalsaTorKey.
     */
    public void invokeMethod(String action, Object[] args) throws Exception {
        // Dispatch uses exact string equality, so a null action throws NullPointerException.
        if (action.equals("retrieve()")) {
            retrieve();
        } else if (action.equals("add()")) {
            add();
        } else if (action.equals("delete()")) {
            delete();
        } else if (action.equals("updateAll()")) {
            updateAll();
        } else if (action.equals("update(dataId)")) {
            // args must be non-null with at least one element, or the index or the cast fails.
            updateByDataId((RalsaTorKey)args[0]);
        } else if (action.equals("update()")) {
            update();
        }
    }
    /**
     * These read through to the current key, so they reflect replaceData at once.
     */
    public String getName() { return key.getName(); }
    public String getFirstname() { return key.getFirstName(); }
    public String getTaskkey() { return key.getTaskKey(); }
}
