/*
 * Maps one row of the TACCES table: a PrimaryKey holds PRIMKEY, and the ACCKEY and URLNM columns
 * are held in fields. Each of add, retrieve, delete, update, updateByDataId and updateAll runs one
 * of two ways. It either runs locally on a JDBC PreparedStatement from resolveConnection, or, when
 * the record is remote and not local, passes its method name to invokeRemote; invokeMethod maps
 * those names back to the local calls. Public setters record per-column change flags and the
 * modified state, which update uses to bind only changed columns; a completed local operation
 * clears them through setModified(false). The schema prefix and a default connection are static,
 * so every instance shares them.
 */
package db.entity;

import app.db.BaseRecord;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

/**
 * Row of the TACCES table.
 *
 */
public class AccessRecord
    extends BaseRecord
    implements Cloneable, java.io.Serializable {

    /**
     * Shared by all instances; resolveConnection falls back to it when the record has no
     * connection of its own, and when it is null the lookup moves on to DbConnection.getDefault().
     */
    private static DbConnection defaultConnection;
    /**
     * Schema prefix placed directly before the quoted table name in every hand-written statement;
     * setTableName keeps it either empty or ending in a dot, so the prefix APP yields
     * APP."TACCES". Being static, a change affects every instance.
     */
    private static String tableName = "";
    private String acckey = null;
    private String urlnm = null;
    /**
     * Per-column change flags: index 0 for ACCKEY and index 1 for URLNM, the order of the value
     * columns listed in schema. update and updateByDataId bind only flagged columns, and
     * setModified(false) resets both.
     */
    boolean[] changedFlags = new boolean[] {false, false};

    /**
     * This is the schema defined in the database.
     */
    static UpdateSqlBuilder schema =
        new UpdateSqlBuilder(
            "TACCES",
            new String[] { "PRIMKEY" },
            new String[] {
                "ACCKEY",
                "URLNM" },
            new String[] { "PRIMKEY" },
            null);

    /**
     * Primary key of this row.
     */
    private PrimaryKey dataId;

    /**
     * Transient, so readObject rebuilds it after deserialization; setDataId points it at a
     * replacement key through setSource.
     */
    private transient PropertyForwarder queryBuilder;

    /**
     * Creates a record with a new key and no connection.
     */
    public AccessRecord() {
        this(null, null);
    }

    /**
     * Creates a record with a new key.
     */
    public AccessRecord(DbConnection dbConnection) {
        this(null, dbConnection);
    }

    /**
     * Creates a record for the given key and no connection.
     */
    public AccessRecord(PrimaryKey dataId) {
        this(dataId, null);
    }

    /**
     * Creates a record for the given key; a null key is replaced by a new one.
     */
    public AccessRecord(PrimaryKey dataId, DbConnection dbConnection) {
        // The connection may be null; resolveConnection then falls back to the class-wide or
        // global default when a statement runs.
        super(dbConnection);
        // A null key is replaced by an empty PrimaryKey, so dataId is never null here, which every
        // getPrimkey call relies on; setDataId refuses null as well.
        if (dataId == null) {
            this.dataId = new PrimaryKey();
        } else {
            this.dataId = dataId;
        }
        // Built around the same key object held in dataId, so it has to be created after dataId is
        // assigned.
        queryBuilder = new PropertyForwarder(this.dataId, this);
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        // defaultReadObject leaves the transient queryBuilder null, so it is rebuilt here from the
        // deserialized key.
        queryBuilder = new PropertyForwarder(this.dataId, this);
    }

    /**
     * Runs the operation named by methodName, as used for forwarded calls.
     */
    public void invokeMethod(String methodName, Object[] args) throws Exception {
        // Names match the strings the operations pass to invokeRemote. An unknown name does
        // nothing. update(dataId) needs a PrimaryKey as args[0], or the cast throws
        // ClassCastException.
        if (methodName.equals("retrieve()"))
            retrieve();
        else if (methodName.equals("add()"))
            add();
        else if (methodName.equals("delete()"))
            delete();
        else if (methodName.equals("updateAll()"))
            updateAll();
        else if (methodName.equals("update(dataId)"))
            updateByDataId((PrimaryKey) args[0]);
        else if (methodName.equals("update()"))
            update();
    }

    /**
     * Exposes the dispatcher that the operations fire their events on.
     */
    protected StatementEventDispatcher getListener() {
        return dispatcher;
    }

    /**
     * Static counterpart of resolveConnection that skips the instance connection: class default
     * first, then DbConnection.getDefault().
     */
    protected static DbConnection resolveDefaultConnection() {
        if (defaultConnection != null) {
            return defaultConnection;
        }
        return DbConnection.getDefault();
    }
    /**
     * Stores a loaded value without touching changedFlags or the modified state, so values read by
     * retrieve do not count as edits; the change event fires only while enabled is set.
     */
    void setAcckeyValue(String acckey) {
        if (enabled) {
            String oldValue = this.acckey;
            this.acckey = acckey;
            changeSupport.firePropertyChange("acckey", oldValue, acckey);
        } else {
            this.acckey = acckey;
        }
    }
    protected void setBusy(boolean executing) {
        super.setBusy(executing);
    }

    /**
     * Goes through PrimaryKey.setPrimkeyRaw, which, unlike setPrimkey, leaves the key's change
     * flag and modified state alone.
     */
    void setPrimkeyRaw(String primkey) {
        dataId.setPrimkeyRaw(primkey);
    }

    /**
     * Same as setAcckeyValue, for URLNM: no change flag and no modified state.
     */
    void setUrlnmValue(String urlnm) {
        if (enabled) {
            String oldValue = this.urlnm;
            this.urlnm = urlnm;
            changeSupport.firePropertyChange("urlnm", oldValue, urlnm);
        } else {
            this.urlnm = urlnm;
        }
    }

    /**
     * Inserts one row with all three columns. Each value is checked before executeUpdate, so a
     * null or over-long key or ACCKEY throws DaException without reaching the database, while a
     * null URLNM is written as SQL NULL.
     */
    public void add() throws DaException {
        // Runs locally when the record is local or not remote; otherwise only the method name is
        // handed to invokeRemote.
        if (isLocal() || !isRemote()) {
            try {
                // With no instance, class or global connection the method throws NO_CONNECT_EXIST.
                if (resolveConnection() != null) {
                    PreparedStatement stmt =
                        resolveConnection().getJdbcConnection().prepareStatement(
                            "INSERT INTO "
                                + getTableName()
                                + "\"TACCES\" ("
                                + "                   \"PRIMKEY\","
                                + "                   \"ACCKEY\","
                                + "                   \"URLNM\" )"
                                + "           VALUES (?,"
                                + "                   ?,"
                                + "                   ?) ");
                    // Kept in the inherited field so the finally block can close it whichever path
                    // leaves the try.
                    statement = stmt;

                    {
                        if (getPrimkey() == null) {
                            throw new DaException(
                                "COLUMN_NOT_NULLABLE",
                                "primkey");
                        }
                        // PRIMKEY holds at most 10 characters, so an 11-character key throws
                        // INVALID_LENGTH here.
                        if (getPrimkey().length() > 10) {
                            throw new DaException(
                                "INVALID_LENGTH",
                                "primkey");
                        }
                        // Parameter positions follow the column list: PRIMKEY at 1, ACCKEY at 2,
                        // URLNM at 3.
                        stmt.setObject(1, getPrimkey(), Types.CHAR);
                    }
                    {
                        if (getAcckey() == null) {
                            throw new DaException(
                                "COLUMN_NOT_NULLABLE",
                                "acckey");
                        }
                        if (getAcckey().length() > 10) {
                            throw new DaException(
                                "INVALID_LENGTH",
                                "acckey");
                        }
                        stmt.setObject(2, getAcckey(), Types.CHAR);
                    }
                    {
                        if (getUrlnm() == null) {
                            // URLNM is the only column bound as SQL NULL instead of being rejected
                            // when null.
                            stmt.setNull(3, Types.VARCHAR);
                        } else {
                            // URLNM allows up to 255 characters.
                            if (getUrlnm().length() > 255) {
                                throw new DaException(
                                    "INVALID_LENGTH",
                                    "urlnm");
                            }
                            stmt.setObject(3, getUrlnm(), Types.VARCHAR);
                        }
                    }
                    // Exactly one row must be affected; 0 or more than 1 throws, and an
                    // SQLException from the driver is wrapped as ERROR_IN_METHOD with the original
                    // as cause.
                    int rows = stmt.executeUpdate();
                    if (rows == 0) {
                        stmt.close();
                        throw new DaException("METHOD_AFFCTD_NOROWS");
                    }
                    if (rows > 1) {
                        stmt.close();
                        throw new DaException(
                            "METHOD_AFFCTD_MULTROWS");
                    }
                    stmt.close();
                } else {
                    throw new DaException("NO_CONNECT_EXIST");
                }
            } catch (java.sql.SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "add() ", e);
            } finally {
                // The statement is also closed here, for the checks that throw before the paths
                // above close it.
                if (statement != null) {
                    closeStatementQuietly();
                    statement = null;
                }
                // Runs on every exit, including after a thrown DaException.
                setBusy(false);
            }
            // Reached only when the try completed; after an exception the change flags and
            // modified state stay as they were.
            setModified(false);
            // Listeners are told of the insert only after change tracking is cleared.
            dispatcher.fireStatement("add()", null);
        } else {
            invokeRemote("add()", new Object[] {
            });
        }
    }

    /**
     * The copy gets a cloned key and the same connection, with the column values copied directly;
     * it starts with all change flags false and its own queryBuilder around its own key.
     */
    public Object clone() {
        AccessRecord copy =
            new AccessRecord((PrimaryKey) dataId.clone(), getConnection());
        copy.acckey = acckey;
        copy.urlnm = urlnm;
        return copy;
    }
    /**
     * Removes the row whose PRIMKEY equals the current key; it needs exactly one affected row, so
     * deleting a key absent from the table throws METHOD_AFFCTD_NOROWS.
     */
    public void delete() throws DaException {
        if (isLocal()
            || !isRemote()) {
            try {
                if (resolveConnection() != null) {
                    PreparedStatement stmt =
                        resolveConnection().getJdbcConnection().prepareStatement(
                            "DELETE FROM "
                                + getTableName()
                                + "\"TACCES\" WHERE "
                                + "             \"PRIMKEY\" = ? ");
                    statement = stmt;

                    {
                        if (getPrimkey() == null) {
                            throw new DaException(
                                "COLUMN_NOT_NULLABLE",
                                "primkey");
                        }
                        if (getPrimkey().length() > 10) {
                            throw new DaException(
                                "INVALID_LENGTH",
                                "primkey");
                        }
                        stmt.setObject(1, getPrimkey(), Types.CHAR);
                    }
                    int rows = stmt.executeUpdate();
                    if (rows == 0) {
                        stmt.close();
                        throw new DaException("METHOD_AFFCTD_NOROWS");
                    }
                    if (rows > 1) {
                        stmt.close();
                        throw new DaException(
                            "METHOD_AFFCTD_MULTROWS");
                    }
                    stmt.close();
                } else {
                    throw new DaException("NO_CONNECT_EXIST");
                }
            } catch (java.sql.SQLException e) {
                throw new DaException(
                    "ERROR_IN_METHOD",
                    "delete() ",
                    e);
            } finally {
                if (statement != null) {
                    closeStatementQuietly();
                    statement = null;
                }
                setBusy(false);
            }
            // The record keeps its values after the row is gone; only change tracking is reset.
            setModified(false);
            dispatcher.fireStatement("delete()", null);
        } else {
            invokeRemote("delete()", new Object[] {
            });
        }
    }

    /**
     * Two records are equal when their keys and all columns are equal.
     */
    public boolean equals(Object obj) {
        // Key equality is PrimaryKey.equals, which compares only PRIMKEY; for each column two
        // nulls count as equal and one null as unequal.
        String temp = null;
        if (!(obj instanceof AccessRecord)) {
            return false;
        }
        AccessRecord that = (AccessRecord) obj;
        if (!this.dataId.equals(that.dataId)) {
            return false;
        }
        temp = that.acckey;
        // The reference test lets two nulls, or the same string, pass without calling equals.
        if (acckey != temp) {
            if (acckey == null || temp == null) {
                return false;
            }
            if (!acckey.equals(temp)) {
                return false;
            }
        }
        temp = that.urlnm;
        if (urlnm != temp) {
            if (urlnm == null || temp == null) {
                return false;
            }
            if (!urlnm.equals(temp)) {
                return false;
            }
        }
        return true;
    }

    public String getAcckey() {
        return acckey;
    }

    /**
     * This method returns an array with the values of all columns.
     */
    public Object[] getValues() {
        // Order is PRIMKEY, ACCKEY, URLNM.
        return new Object[] { getPrimkey(), getAcckey(), getUrlnm()};
    }

    /**
     * This method returns a string array with the values of all columns.
     */
    public String[] getNames() {
        // Holds the same three column values as getValues, in the same order, typed as strings.
        return new String[] { getPrimkey(), getAcckey(), getUrlnm()};
    }

    /**
     * Return the current connection, or the default connection.
     */
    public DbConnection resolveConnection() {
        // Lookup order: the record's own connection, then the class default from
        // setDefaultConnection, then DbConnection.getDefault().
        if (getConnection() != null) {
            return getConnection();
        }
        if (getDefaultConnection() != null) {
            return getDefaultConnection();
        }
        return DbConnection.getDefault();
    }

    public PrimaryKey getDataId() {
        return dataId;
    }

    public static DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    /**
     * Returns the same key object as getDataId, typed as ObservableModel.
     */
    public ObservableModel getKey() {
        return dataId;
    }
    /**
     * dataId is never null, so this returns null only when the key has no value yet.
     */
    public String getPrimkey() {
        return dataId.getPrimkey();
    }

    public static String getTableName() {
        return tableName;
    }
    public String getUrlnm() {
        return urlnm;
    }

    /**
     * Always returns true.
     * @return  boolean  'true' 
     */
    public boolean supportsUpdate() {
        return true;
    }
    /**
     * Always returns false.
     */
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Returns true if the bean or the key has been modified.
     */
    public boolean isModified() {
        // A change made only to the key, through setPrimkey, still counts, which lets update
        // proceed when no column flag is set.
        return super.isModified() || dataId.getModified();
    }

    /**
     * Always returns false.
     */
    public boolean isLocked() {
        return false;
    }

    /**
     * Always returns false.
     */
    public boolean isCached() {
        return false;
    }

    /**
     * Always returns true.
     */
    public boolean isDirtyCheckEnabled() {
        return true;
    }

    /**
     * Loads ACCKEY and URLNM for the current key through the Value setters, so the loaded values
     * carry no change flags; when no row matches it throws METHOD_NO_RESULTS and leaves the fields
     * as they were.
     */
    public void retrieve() throws DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (resolveConnection() != null) {
                    PreparedStatement stmt =
                        resolveConnection().getJdbcConnection().prepareStatement(
                            "SELECT              \"ACCKEY\",             \"URLNM\"         FROM "
                                + getTableName()
                                + "\"TACCES\" WHERE "
                                + "             \"PRIMKEY\" = ? ");
                    statement = stmt;

                    {
                        if (getPrimkey() == null) {
                            throw new DaException(
                                "COLUMN_NOT_NULLABLE",
                                "primkey");
                        }
                        if (getPrimkey().length() > 10) {
                            throw new DaException(
                                "INVALID_LENGTH",
                                "primkey");
                        }
                        stmt.setObject(1, getPrimkey(), Types.CHAR);
                    }
                    ResultSet rs = stmt.executeQuery();
                    // Only the first row is read.
                    if (rs.next()) {

                        {
                            setAcckeyValue(rs.getString(1));
                            // wasNull refers to the column just read, so it has to follow its
                            // getString directly; an SQL NULL ends as a null field.
                            if (rs.wasNull()) {
                                setAcckeyValue(null);
                            }
                        }
                        {
                            setUrlnmValue(rs.getString(2));
                            if (rs.wasNull()) {
                                setUrlnmValue(null);
                            }
                        }
                        stmt.close();
                    } else {
                        stmt.close();
                        throw new DaException("METHOD_NO_RESULTS");
                    }
                } else {
                    throw new DaException("NO_CONNECT_EXIST");
                }
            } catch (java.sql.SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
            } finally {
                if (statement != null) {
                    closeStatementQuietly();
                    statement = null;
                }
                setBusy(false);
            }
            // Clears change tracking so the freshly loaded values count as unmodified.
            setModified(false);
            // retrieve reports through fireSqlEvent, while the writing operations use
            // fireStatement.
            dispatcher.fireSqlEvent("retrieve()", null);
        } else {
            invokeRemote("retrieve()", new Object[] {
            });
        }
    }
    /**
     * Unlike setAcckeyValue, marks ACCKEY changed and the record modified, so a following update
     * binds this column; the event fires whether or not enabled is set.
     */
    public void setAcckey(String acckey) {
        String oldValue = this.acckey;
        changedFlags[0] = true;
        this.acckey = acckey;
        setModified(true);
        changeSupport.firePropertyChange("acckey", oldValue, acckey);
    }

    /**
     * used by packages to mark all changed
     */
    void markAllChanged() {
        // Makes update bind every column, not only the edited ones.
        for (int i = 0; i < changedFlags.length; i++) {
            changedFlags[i] = true;
        }
    }
    /**
     * Replaces the key object itself rather than its value; a null key throws CANT_SET_DATAID_NULL
     * before any state changes.
     */
    public void setDataId(PrimaryKey dataId) throws DaException {
        if (dataId == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
        }
        PrimaryKey oldValue = this.dataId;
        this.dataId = dataId;
        // queryBuilder was built around the old key, so it is re-pointed at the new one.
        queryBuilder.setSource(this.dataId);

        setModified(true);

        // Marks every flag of the new key as changed by writing the package-visible array
        // directly.
        for (int i = 0; i < this.dataId.changedFlags.length; i++) {
            this.dataId.changedFlags[i] = true;
        }

        // Two events follow: one for the key object and one for its PRIMKEY value, with the old
        // value taken from the replaced key.
        firePropertyChange("dataId", oldValue, dataId);
        firePropertyChange(
            "primkey",
            oldValue.getPrimkey(),
            dataId.getPrimkey());
    }

    /**
     * Affects every instance that has no connection of its own.
     */
    public static void setDefaultConnection(DbConnection dbConnection) {
        AccessRecord.defaultConnection = dbConnection;
    }

    /**
     * Only false does more than set the base flag: it clears the key's modified state and every
     * column flag. true leaves the flags as the setters left them.
     */
    public void setModified(boolean modified) {
        if (modified == false) {
            dataId.setModified(false);
            for (int i = 0; i < changedFlags.length; i++) {
                changedFlags[i] = false;
            }
        }
        super.setModified(modified);
    }
    /**
     * The cast throws ClassCastException for any ObservableModel that is not a PrimaryKey.
     */
    public void setDataId(ObservableModel key) throws DaException {
        setDataId((PrimaryKey) key);
    }
    /**
     * Goes through PrimaryKey.setPrimkey, so the key rather than this record is marked modified;
     * isModified still reports it.
     */
    public void setPrimkey(String primkey) {
        dataId.setPrimkey(primkey);
    }

    /**
     * Normalises the prefix: null becomes empty, empty stays empty, APP becomes APP., and APP. is
     * kept as is.
     */
    public static void setTableName(String tableName) {
        if (tableName == null) {
            AccessRecord.tableName = "";
        } else if (tableName.equals("")) {
            AccessRecord.tableName = tableName;
        } else if (!tableName.endsWith(".")) {
            AccessRecord.tableName = tableName.concat(".");
        } else {
            AccessRecord.tableName = tableName;
        }
    }
    /**
     * Same tracking as setAcckey, for URLNM at flag index 1.
     */
    public void setUrlnm(String urlnm) {
        String oldValue = this.urlnm;
        changedFlags[1] = true;
        this.urlnm = urlnm;
        setModified(true);
        changeSupport.firePropertyChange("urlnm", oldValue, urlnm);
    }
    public String toString() {
        return toDelimitedString(".");
    }

    /**
     * Returns the primary key and all columns joined by the given delimiter.
     */
    public String toDelimitedString(String delimiter) {
        // Concatenation turns null fields into the text null: key K1, ACCKEY A and no URLNM give
        // K1.A.null with the delimiter ".".
        return getPrimkey()
            + delimiter
            + getAcckey()
            + delimiter
            + getUrlnm();
    }
    /**
     * Writes only the flagged columns for the current key; when nothing is modified it throws
     * NO_CHANGES_MADE before preparing any statement.
     */
    public void update() throws DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (resolveConnection() != null) {
                    if (!isModified()) {
                        throw new DaException("NO_CHANGES_MADE");
                    }
                    if (dataId.getModified()) {
                        // a changed key makes every column part of the update
                        markAllChanged();
                    }
                    // The generated SQL depends on changedFlags, so the bind order below must
                    // match the placeholders it emits: flagged ACCKEY, then flagged URLNM, then
                    // PRIMKEY.
                    PreparedStatement stmt =
                        resolveConnection().getJdbcConnection().prepareStatement(
                            schema.buildUpdateSql(
                                getTableName(),
                                changedFlags));
                    statement = stmt;
                    // Running parameter index: with only URLNM changed, URLNM binds at 1 and
                    // PRIMKEY at 2; with both changed, the positions are 1, 2 and 3.
                    int i = 1;
                    if (changedFlags[0]) {
                        if (getAcckey() == null) {
                            throw new DaException(
                                "COLUMN_NOT_NULLABLE",
                                "acckey");
                        }
                        if (getAcckey().length() > 10) {
                            throw new DaException(
                                "INVALID_LENGTH",
                                "acckey");
                        }
                        stmt.setObject(i++, getAcckey(), Types.CHAR);
                    }
                    if (changedFlags[1]) {
                        if (getUrlnm() == null) {
                            stmt.setNull(i++, Types.VARCHAR);
                        } else {
                            if (getUrlnm().length() > 255) {
                                throw new DaException(
                                    "INVALID_LENGTH",
                                    "urlnm");
                            }
                            stmt.setObject(i++, getUrlnm(), Types.VARCHAR);
                        }
                    }

                    {
                        if (getPrimkey() == null) {
                            throw new DaException(
                                "COLUMN_NOT_NULLABLE",
                                "primkey");
                        }
                        if (getPrimkey().length() > 10) {
                            throw new DaException(
                                "INVALID_LENGTH",
                                "primkey");
                        }
                        // The key binds last, after every flagged column, as the WHERE value.
                        stmt.setObject(i++, getPrimkey(), Types.CHAR);
                    }
                    // These checks do not close the statement themselves; the finally block closes
                    // it.
                    int rows = stmt.executeUpdate();
                    if (rows == 0) {
                        throw new DaException("METHOD_AFFCTD_NOROWS");
                    }
                    if (rows > 1) {
                        throw new DaException(
                            "METHOD_AFFCTD_MULTROWS");
                    }
                } else {
                    throw new DaException("NO_CONNECT_EXIST");
                }
            } catch (java.sql.SQLException e) {
                throw new DaException(
                    "ERROR_IN_METHOD",
                    "update() ",
                    e);
            } finally {
                if (statement != null) {
                    try {
                        // A failure to close is wrapped and thrown from the finally block, where
                        // it takes the place of any exception already leaving the try.
                        statement.close();
                    } catch (java.sql.SQLException e) {
                        throw new DaException(
                            "ERROR_IN_METHOD",
                            "update() ",
                            e);
                    }
                    statement = null;
                }
                setBusy(false);
            }
            setModified(false);
            dispatcher.fireStatement("update()", null);
        } else {
            // Passes null as the argument array, where the other operations pass an empty one.
            invokeRemote("update()", null);
        }
    }
    /**
     * Moves the row to a new key. The new PRIMKEY binds first, then the flagged columns, then the
     * current PRIMKEY that selects the row. After exactly one row changes, the new key replaces
     * dataId.
     */
    public void updateByDataId(PrimaryKey dataId) throws DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (resolveConnection() != null) {
                    // This check sits inside the connection check, so with no connection
                    // NO_CONNECT_EXIST is thrown first.
                    if (dataId == null) {
                        throw new DaException("CANT_SET_DATAID_NULL");
                    }
                    // Tests the record's current key, not the new one passed in.
                    if (this.dataId.getModified()) {
                        // a changed key makes every column part of the update
                        markAllChanged();
                    }
                    // buildFullUpdateSql has to emit the new-key placeholder first and the
                    // current-key placeholder last, in step with the binding below.
                    PreparedStatement stmt =
                        resolveConnection().getJdbcConnection().prepareStatement(
                            schema.buildFullUpdateSql(
                                getTableName(),
                                changedFlags));
                    statement = stmt;
                    int i = 1;

                    {
                        // The new key has the same 10-character limit as the current one.
                        if (dataId.getPrimkey() == null) {
                            throw new DaException(
                                "COLUMN_NOT_NULLABLE",
                                "primkey");
                        }
                        if (dataId.getPrimkey().length() > 10) {
                            throw new DaException(
                                "INVALID_LENGTH",
                                "primkey");
                        }
                        stmt.setObject(
                            i++,
                            dataId.getPrimkey(),
                            Types.CHAR);
                    }
                    if (changedFlags[0]) {
                        if (getAcckey() == null) {
                            throw new DaException(
                                "COLUMN_NOT_NULLABLE",
                                "acckey");
                        }
                        if (getAcckey().length() > 10) {
                            throw new DaException(
                                "INVALID_LENGTH",
                                "acckey");
                        }
                        stmt.setObject(i++, getAcckey(), Types.CHAR);
                    }
                    if (changedFlags[1]) {
                        if (getUrlnm() == null) {
                            stmt.setNull(i++, Types.VARCHAR);
                        } else {
                            if (getUrlnm().length() > 255) {
                                throw new DaException(
                                    "INVALID_LENGTH",
                                    "urlnm");
                            }
                            stmt.setObject(i++, getUrlnm(), Types.VARCHAR);
                        }
                    }

                    {
                        if (getPrimkey() == null) {
                            throw new DaException(
                                "COLUMN_NOT_NULLABLE",
                                "primkey");
                        }
                        if (getPrimkey().length() > 10) {
                            throw new DaException(
                                "INVALID_LENGTH",
                                "primkey");
                        }
                        stmt.setObject(i++, getPrimkey(), Types.CHAR);
                    }
                    int rows = stmt.executeUpdate();
                    if (rows == 0) {
                        throw new DaException("METHOD_AFFCTD_NOROWS");
                    }
                    if (rows > 1) {
                        throw new DaException(
                            "METHOD_AFFCTD_MULTROWS");
                    }
                    // setDataId marks the record modified, but setModified(false) after the
                    // finally block clears that once the update has succeeded.
                    setDataId(dataId);
                } else {
                    throw new DaException("NO_CONNECT_EXIST");
                }
            } catch (java.sql.SQLException e) {
                throw new DaException(
                    "ERROR_IN_METHOD",
                    "update(dataId) ",
                    e);
            } finally {
                if (statement != null) {
                    try {
                        statement.close();
                    } catch (java.sql.SQLException e) {
                        throw new DaException(
                            "ERROR_IN_METHOD",
                            "update(dataId) ",
                            e);
                    }
                    statement = null;
                }
                setBusy(false);
            }
            setModified(false);
            dispatcher.fireStatement("update(dataId)", null);
        } else {
            invokeRemote("update(dataId)", new Object[] { dataId});
        }
    }
    /**
     * Writes both columns whatever changedFlags hold, with ACCKEY at 1, URLNM at 2 and PRIMKEY at
     * 3, and does not require isModified.
     */
    public void updateAll() throws DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (resolveConnection() != null) {
                    PreparedStatement stmt =
                        resolveConnection().getJdbcConnection().prepareStatement(
                            "UPDATE "
                                + getTableName()
                                + "\"TACCES\" SET "
                                + "                   \"ACCKEY\" = ?, "
                                + "                   \"URLNM\" = ?"
                                + "         WHERE "
                                + "             \"PRIMKEY\" = ? ");
                    statement = stmt;

                    {
                        // ACCKEY must hold a value even if it was never edited; if it was never
                        // loaded or set, COLUMN_NOT_NULLABLE is thrown.
                        if (getAcckey() == null) {
                            throw new DaException(
                                "COLUMN_NOT_NULLABLE",
                                "acckey");
                        }
                        if (getAcckey().length() > 10) {
                            throw new DaException(
                                "INVALID_LENGTH",
                                "acckey");
                        }
                        stmt.setObject(1, getAcckey(), Types.CHAR);
                    }
                    {
                        if (getUrlnm() == null) {
                            stmt.setNull(2, Types.VARCHAR);
                        } else {
                            if (getUrlnm().length() > 255) {
                                throw new DaException(
                                    "INVALID_LENGTH",
                                    "urlnm");
                            }
                            stmt.setObject(2, getUrlnm(), Types.VARCHAR);
                        }
                    }

                    {
                        if (getPrimkey() == null) {
                            throw new DaException(
                                "COLUMN_NOT_NULLABLE",
                                "primkey");
                        }
                        if (getPrimkey().length() > 10) {
                            throw new DaException(
                                "INVALID_LENGTH",
                                "primkey");
                        }
                        stmt.setObject(3, getPrimkey(), Types.CHAR);
                    }
                    int rows = stmt.executeUpdate();
                    if (rows == 0) {
                        stmt.close();
                        throw new DaException("METHOD_AFFCTD_NOROWS");
                    }
                    if (rows > 1) {
                        stmt.close();
                        throw new DaException(
                            "METHOD_AFFCTD_MULTROWS");
                    }
                    stmt.close();
                } else {
                    throw new DaException("NO_CONNECT_EXIST");
                }
            } catch (java.sql.SQLException e) {
                throw new DaException(
                    "ERROR_IN_METHOD",
                    "updateAll() ",
                    e);
            } finally {
                if (statement != null) {
                    closeStatementQuietly();
                    statement = null;
                }
                setBusy(false);
            }
            // Also clears flags set by earlier setters, since every column was just written.
            setModified(false);
            dispatcher.fireStatement("updateAll()", null);
        } else {
            invokeRemote("updateAll()", new Object[] {
            });
        }
    }
}
