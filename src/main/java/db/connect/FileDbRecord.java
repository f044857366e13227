/*
 * Maps one FILEDB row to an observable record over JDBC. Public setters raise a per-column flag in
 * changed and the modified state, while the package-level assign methods used by the reads only
 * store values and fire events. retrieve and retrieveForUpdate load the columns by key and stream
 * DATA into the BlobData's file; add inserts all columns, update writes the flagged ones,
 * update(PrimaryKey) also moves the row to a new key, updateAll writes everything and delete
 * removes the row. Each data method forwards to invokeRemote when the record is remote and not
 * local. Otherwise it uses getConnection, the inherited statement field and busy flag, and only on
 * success clears the flags and fires an event.
 */
package db.connect;

import app.db.BaseRecord;
import app.db.BlobData;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

import store.AppContext;

/**
 * FILEDB row on PostgreSQL: PRIMKEY is the key (held in dataId), COD, TYPE, PGDIR, PGNAME, FILENAME, DATA the columns. DATA is a BLOB written from
 * the file of its BlobData and read back into that file.
 */
public class FileDbRecord extends BaseRecord implements Cloneable, Serializable {
    /**
     * Builds the UPDATE statements of update() and update(dataId) from the change flags.
     */
    static UpdateSqlBuilder table = new UpdateSqlBuilder("FILEDB", new String[] { "PRIMKEY" }, new String[] { "COD", "TYPE", "PGDIR", "PGNAME", "FILENAME", "DATA" }, new String[] { "PRIMKEY" }, null);

    /**
     * The key object, never null because the constructor substitutes an empty key and setDataId
     * rejects null. Its modified state feeds isModified, and a key change makes update write every
     * column.
     */
    private PrimaryKey dataId;

    /**
     * cod and type are bound as CHAR and rejected above 1 character; pgdir, pgname and filename
     * are bound as VARCHAR up to 255. A null in any of them is written as SQL NULL.
     */
    private String cod = null;

    private String type = null;

    private String pgdir = null;

    private String pgname = null;

    private String filename = null;

    /**
     * Starts as an empty BlobData; its input stream and length feed the DATA parameter on writes,
     * and its path is the file a read streams into.
     */
    private BlobData data = new BlobData();

    /**
     * Shared by every instance; getConnection consults it only when an instance has no own
     * connection.
     */
    private static DbConnection defaultConnection;

    /**
     * Prepended to FILEDB in every statement; "" leaves the table name unqualified.
     */
    private static String schemaPrefix = "";

    /**
     * Transient, so it is absent after deserialization and readObject must rebuild it.
     */
    private transient PropertyForwarder forwarder;

    // Change flags for COD, TYPE, PGDIR, PGNAME, FILENAME, DATA, in that order
    boolean[] changed = { false, false, false, false, false, false };

    /**
     * Builds a record with an empty key and no own connection, so getConnection falls back to the
     * class default or the program default.
     */
    public FileDbRecord() {
        this(null, null);
    }

    public FileDbRecord(DbConnection connection) {
        this(null, connection);
    }

    public FileDbRecord(PrimaryKey id) {
        this(id, null);
    }

    public FileDbRecord(PrimaryKey id, DbConnection connection) {
        super(connection);
        // A null key is replaced by an empty one, so dataId is never null.
        dataId = id == null ? new PrimaryKey() : id;
        // Created only after dataId is settled for this instance, so the forwarder is tied to the
        // key actually held.
        forwarder = new PropertyForwarder(dataId, this);
    }

    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        // defaultReadObject restores dataId and the columns; the forwarder is then rebuilt on the
        // restored key.
        forwarder = new PropertyForwarder(dataId, this);
    }

    /**
     * Runs a data method by the name its remote call sends.
     */
    public void invokeMethod(String name, Object[] args) throws Exception {
        // The names must match exactly the strings each data method passes to invokeRemote. For
        // "retrieveForUpdate(int)" args[0] must be an Integer and for "update(dataId)" a
        // PrimaryKey, otherwise a ClassCastException follows. An unmatched name does nothing.
        if (name.equals("retrieve()")) retrieve();
        else if (name.equals("retrieveForUpdate(int)")) retrieveForUpdate(((Integer) args[0]).intValue());
        else if (name.equals("add()")) add();
        else if (name.equals("delete()")) delete();
        else if (name.equals("updateAll()")) updateAll();
        else if (name.equals("update(dataId)")) update((PrimaryKey) args[0]);
        else if (name.equals("update()")) update();
    }

    /**
     * Used by the read methods: stores the column without raising its change flag or the modified
     * state, and fires "cod" only while enabled. The other assign methods below follow the same
     * pattern.
     */
    void assignCod(String value) {
        if (enabled) {
            String oldValue = cod;
            cod = value;
            changeSupport.firePropertyChange("cod", oldValue, value);
        } else {
            cod = value;
        }
    }

    void assignType(String value) {
        if (enabled) {
            String oldValue = type;
            type = value;
            changeSupport.firePropertyChange("type", oldValue, value);
        } else {
            type = value;
        }
    }

    void assignPgdir(String value) {
        if (enabled) {
            String oldValue = pgdir;
            pgdir = value;
            changeSupport.firePropertyChange("pgdir", oldValue, value);
        } else {
            pgdir = value;
        }
    }

    void assignPgname(String value) {
        if (enabled) {
            String oldValue = pgname;
            pgname = value;
            changeSupport.firePropertyChange("pgname", oldValue, value);
        } else {
            pgname = value;
        }
    }

    void assignFilename(String value) {
        if (enabled) {
            String oldValue = filename;
            filename = value;
            changeSupport.firePropertyChange("filename", oldValue, value);
        } else {
            filename = value;
        }
    }

    void assignData(BlobData value) {
        BlobData oldValue = data;
        // A null value keeps the current blob, so data is never null.
        if (value != null) data = value;
        if (enabled) changeSupport.firePropertyChange("data", oldValue, value);
    }

    /**
     * Delegates to the key object; no column flag of this record is touched.
     */
    void assignPrimkey(String value) {
        dataId.setKey(value);
    }

    public void add() throws DaException {
        // A remote record that is not local forwards the call by its name and returns at once;
        // nothing below runs here and no event is fired.
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[0]);
            return;
        }
        // Declared outside the try so the finally block can close it.
        java.io.InputStream dataStream = null;
        try {
            // Checked before preparing, so with no connection at all no statement is created.
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            // The statement is kept in the inherited statement field, which the finally block
            // closes and clears on every path.
            statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO " + getSchemaPrefix() + "FILEDB (PRIMKEY, COD, TYPE, PGDIR, PGNAME, FILENAME, DATA) VALUES (?, ?, ?, ?, ?, ?, ?)");
            // The key checks run after preparing, and a failure here still reaches the finally
            // block that closes the statement. PRIMKEY must be non-null and at most 10 characters.
            if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
            // A null column becomes SQL NULL; a value over its length limit aborts the insert
            // before execution.
            if (getCod() == null) statement.setNull(2, java.sql.Types.CHAR);
            else if (getCod().length() > 1) throw new DaException("INVALID_LENGTH", "cod");
            else statement.setObject(2, getCod(), java.sql.Types.CHAR);
            if (getType() == null) statement.setNull(3, java.sql.Types.CHAR);
            else if (getType().length() > 1) throw new DaException("INVALID_LENGTH", "type");
            else statement.setObject(3, getType(), java.sql.Types.CHAR);
            if (getPgdir() == null) statement.setNull(4, java.sql.Types.VARCHAR);
            else if (getPgdir().length() > 255) throw new DaException("INVALID_LENGTH", "pgdir");
            else statement.setObject(4, getPgdir(), java.sql.Types.VARCHAR);
            if (getPgname() == null) statement.setNull(5, java.sql.Types.VARCHAR);
            else if (getPgname().length() > 255) throw new DaException("INVALID_LENGTH", "pgname");
            else statement.setObject(5, getPgname(), java.sql.Types.VARCHAR);
            if (getFilename() == null) statement.setNull(6, java.sql.Types.VARCHAR);
            else if (getFilename().length() > 255) throw new DaException("INVALID_LENGTH", "filename");
            else statement.setObject(6, getFilename(), java.sql.Types.VARCHAR);
            // The stream is opened here so that finally can close it; its length comes from the
            // BlobData.
            dataStream = getData().getInputStream();
            statement.setBinaryStream(7, dataStream, getData().getLength());
            int rows = statement.executeUpdate();
            // Exactly one row must be affected.
            if (rows == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (rows > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
        } catch (SQLException e) {
            // JDBC errors are rethrown as DaException naming add().
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        } finally {
            // The blob stream is closed before the statement, and busy is cleared whether the
            // insert succeeded or not.
            closeStream(dataStream);
            try {
                if (statement != null) statement.close();
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "add() ", e);
            }
            statement = null;
            setBusy(false);
        }
        // Reached only after a successful insert: the record now matches the row, so all change
        // flags are cleared before the event fires.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    public Object clone() {
        // The copy gets a cloned key and only this record's own connection, not the fallback
        // defaults; the blob is cloned too. The copy's change flags start false.
        FileDbRecord copy = new FileDbRecord((PrimaryKey) dataId.clone(), getOwnConnection());
        copy.cod = cod;
        copy.type = type;
        copy.pgdir = pgdir;
        copy.pgname = pgname;
        copy.filename = filename;
        copy.data = (BlobData) data.clone();
        return copy;
    }

    /**
     * Deletes the row with the current key; like add, exactly one row must go, and flags are
     * cleared only on success.
     */
    public void delete() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            // Deletes by key only; the column values of this record play no part.
            statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + getSchemaPrefix() + "FILEDB WHERE PRIMKEY = ?");
            if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
            int rows = statement.executeUpdate();
            // Exactly one row must be affected.
            if (rows == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (rows > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "delete() ", e);
        } finally {
            try {
                if (statement != null) statement.close();
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "delete() ", e);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof FileDbRecord)) return false;
        FileDbRecord other = (FileDbRecord) obj;
        // Compares the key and the five text columns.
        if (!dataId.equals(other.dataId)) return false;
        if (cod == null ? other.cod != null : !cod.equals(other.cod)) return false;
        if (type == null ? other.type != null : !type.equals(other.type)) return false;
        if (pgdir == null ? other.pgdir != null : !pgdir.equals(other.pgdir)) return false;
        if (pgname == null ? other.pgname != null : !pgname.equals(other.pgname)) return false;
        if (filename == null ? other.filename != null : !filename.equals(other.filename)) return false;
        return true;
    }

    public Object[] getValues() {
        // The order follows the INSERT column list, with PRIMKEY first and DATA last.
        return new Object[] { getPrimkey(), getCod(), getType(), getPgdir(), getPgname(), getFilename(), getData() };
    }

    public String getCod() {
        return cod;
    }

    public String getType() {
        return type;
    }

    public String getPgdir() {
        return pgdir;
    }

    public String getPgname() {
        return pgname;
    }

    public String getFilename() {
        return filename;
    }

    public BlobData getData() {
        return data;
    }

    public String getPrimkey() {
        // Read through the key object, so a key changed with setPrimkey shows here.
        return dataId.getKey();
    }

    /**
     * The own connection, else the class default, else the program default.
     */
    public DbConnection getConnection() {
        // Example: with no own connection but a class default set, the class default is used. Only
        // when all three are null do the data methods fail with NO_CONNECT_EXIST.
        if (getOwnConnection() != null) return getOwnConnection();
        if (getDefaultConnection() != null) return getDefaultConnection();
        return DbConnection.getDefault();
    }

    public static DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    /**
     * Affects every instance that has no own connection, including instances already built.
     */
    public static void setDefaultConnection(DbConnection connection) {
        defaultConnection = connection;
    }

    public PrimaryKey getDataId() {
        return dataId;
    }

    /**
     * The same object as getDataId, typed as the general model for callers that do not know this
     * class.
     */
    public ObservableModel getKey() {
        return dataId;
    }

    public static String getSchemaPrefix() {
        return schemaPrefix;
    }

    /**
     * Sets the prefix of every table reference; a "." is added when missing. Null or "" means none.
     */
    public static void setSchemaPrefix(String prefix) {
        // Examples: "app" becomes "app.", "app." stays as it is, and null gives "", so statements
        // read app.FILEDB or plain FILEDB.
        if (prefix == null || prefix.equals("")) schemaPrefix = "";
        else if (!prefix.endsWith(".")) schemaPrefix = prefix + ".";
        else schemaPrefix = prefix;
    }

    /**
     * update refuses with NO_CHANGES_MADE when this returns false.
     */
    public boolean isModified() {
        // A change of the key alone counts as a change.
        return super.isModified() || dataId.getModified();
    }

    public void retrieve() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            // Reads by key; the column order here fixes the indices used below, 1 to 5 for the
            // text columns and 6 for DATA.
            statement = getConnection().getJdbcConnection().prepareStatement("SELECT COD, TYPE, PGDIR, PGNAME, FILENAME, DATA FROM " + getSchemaPrefix() + "FILEDB WHERE PRIMKEY = ?");
            if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
            ResultSet rs = statement.executeQuery();
            // No matching row aborts with METHOD_NO_RESULTS before any field is assigned.
            if (!rs.next()) throw new DaException("METHOD_NO_RESULTS");
            // Values go through the assign methods, so reading never raises change flags.
            assignCod(rs.getString(1));
            if (rs.wasNull()) assignCod(null);
            assignType(rs.getString(2));
            if (rs.wasNull()) assignType(null);
            assignPgdir(rs.getString(3));
            if (rs.wasNull()) assignPgdir(null);
            assignPgname(rs.getString(4));
            if (rs.wasNull()) assignPgname(null);
            assignFilename(rs.getString(5));
            if (rs.wasNull()) assignFilename(null);
            // The blob is streamed into the file of the current BlobData.
            try {
                // DATA is not kept in memory: the stream is copied to the path of the current
                // BlobData, and any failure there is rethrown as DaException labelled "Read Blob
                // ".
                AppContext.copyToFile(rs.getBinaryStream(6), getData().getPath());
            } catch (Exception e) {
                throw new DaException("ERROR_IN_METHOD", "Read Blob ", new SQLException(e.getMessage()));
            }
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
        } finally {
            try {
                if (statement != null) statement.close();
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
            }
            statement = null;
            setBusy(false);
        }
        // The loaded values count as unchanged, so a later update writes only what is edited
        // afterwards.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Like retrieve(), but locks the row (FOR UPDATE) and gives up after seconds.
     */
    public void retrieveForUpdate(int seconds) throws DaException {
        if (!isLocal() && isRemote()) {
            // The timeout is boxed as an Integer, matching what invokeMethod expects in args[0].
            invokeRemote("retrieveForUpdate(int)", new Object[] { Integer.valueOf(seconds) });
            return;
        }
        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            // Identical to retrieve's query apart from FOR UPDATE, so the same column indices
            // apply.
            statement = getConnection().getJdbcConnection().prepareStatement("SELECT COD, TYPE, PGDIR, PGNAME, FILENAME, DATA FROM " + getSchemaPrefix() + "FILEDB WHERE PRIMKEY = ? FOR UPDATE");
            if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
            // The timeout is in seconds; the lock lasts until the transaction ends.
            statement.setQueryTimeout(seconds);
            // With seconds = 0 JDBC applies no limit; when the limit passes, the driver aborts the
            // query with an SQLException, which is rethrown here as DaException.
            ResultSet rs = statement.executeQuery();
            if (!rs.next()) throw new DaException("METHOD_NO_RESULTS");
            assignCod(rs.getString(1));
            if (rs.wasNull()) assignCod(null);
            assignType(rs.getString(2));
            if (rs.wasNull()) assignType(null);
            assignPgdir(rs.getString(3));
            if (rs.wasNull()) assignPgdir(null);
            assignPgname(rs.getString(4));
            if (rs.wasNull()) assignPgname(null);
            assignFilename(rs.getString(5));
            if (rs.wasNull()) assignFilename(null);
            // The blob is streamed into the file of the current BlobData.
            try {
                AppContext.copyToFile(rs.getBinaryStream(6), getData().getPath());
            } catch (Exception e) {
                throw new DaException("ERROR_IN_METHOD", "Read Blob ", new SQLException(e.getMessage()));
            }
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "retrieveForUpdate(int) ", e);
        } finally {
            try {
                if (statement != null) statement.close();
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "retrieveForUpdate(int) ", e);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireSqlEvent("retrieveForUpdate(int)", null);
    }

    /**
     * Raises every column flag; update and update(PrimaryKey) call it when the key changed, so the
     * whole row is rewritten.
     */
    void markAllChanged() {
        for (int i = 0; i < changed.length; i++) changed[i] = true;
    }

    /**
     * Accepts null and ignores a failure to close, so a close failure cannot replace the outcome
     * of the statement.
     */
    private static void closeStream(java.io.InputStream in) {
        if (in == null) return;
        try {
            in.close();
        } catch (java.io.IOException e) {
        }
    }

    /**
     * Unlike assignCod, this raises flag 0 and the modified state, and fires the event whether or
     * not events are enabled. The other setters follow with flags 1 to 5 in column order.
     */
    public void setCod(String value) {
        String oldValue = cod;
        changed[0] = true;
        cod = value;
        setModified(true);
        changeSupport.firePropertyChange("cod", oldValue, value);
    }

    public void setType(String value) {
        String oldValue = type;
        changed[1] = true;
        type = value;
        setModified(true);
        changeSupport.firePropertyChange("type", oldValue, value);
    }

    public void setPgdir(String value) {
        String oldValue = pgdir;
        changed[2] = true;
        pgdir = value;
        setModified(true);
        changeSupport.firePropertyChange("pgdir", oldValue, value);
    }

    public void setPgname(String value) {
        String oldValue = pgname;
        changed[3] = true;
        pgname = value;
        setModified(true);
        changeSupport.firePropertyChange("pgname", oldValue, value);
    }

    public void setFilename(String value) {
        String oldValue = filename;
        changed[4] = true;
        filename = value;
        setModified(true);
        changeSupport.firePropertyChange("filename", oldValue, value);
    }

    public void setData(BlobData value) {
        BlobData oldValue = data;
        // The flag is raised even for null, so update then rebinds the current blob.
        changed[5] = true;
        // A null value keeps the current blob, so data is never null.
        if (value != null) data = value;
        setModified(true);
        changeSupport.firePropertyChange("data", oldValue, value);
    }

    /**
     * Changes the key value in place; update(dataId) moves a stored row to another key.
     */
    public void setPrimkey(String value) {
        // Changes only the key object and raises no column flag here; isModified picks the change
        // up through the key's own state.
        dataId.updateKey(value);
    }

    public void setDataId(PrimaryKey id) throws DaException {
        // A null key is refused, which keeps dataId non-null.
        if (id == null) throw new DaException("CANT_SET_DATAID_NULL");
        PrimaryKey oldValue = dataId;
        dataId = id;
        // The forwarder is moved to the new key before the events fire.
        forwarder.setSource(dataId);
        setModified(true);
        // Every key flag is raised, so the new key counts as changed in full.
        for (int i = 0; i < dataId.keyChanged.length; i++) dataId.keyChanged[i] = true;
        // Two events follow: "dataId" with the old and new key objects, then "primkey" with their
        // plain values.
        firePropertyChange("dataId", oldValue, id);
        firePropertyChange("primkey", oldValue.getKey(), id.getKey());
    }

    public void setKey(ObservableModel key) throws DaException {
        // A key of any other class throws ClassCastException.
        setDataId((PrimaryKey) key);
    }

    public void setModified(boolean modified) {
        // Clearing also clears the column flags and the key's flags.
        if (!modified) {
            dataId.setModified(false);
            for (int i = 0; i < changed.length; i++) changed[i] = false;
        }
        super.setModified(modified);
    }

    public String toString() {
        return formatValue(".");
    }

    public void update() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update()", new Object[0]);
            return;
        }
        java.io.InputStream dataStream = null;
        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            // An update with nothing changed is refused before any statement is prepared.
            if (!isModified()) throw new DaException("NO_CHANGES_MADE");
            // A changed key raises every column flag, so the statement then sets all six columns.
            if (dataId.getModified()) markAllChanged();
            // Bind order: the changed columns in table order, then the key.
            statement = getConnection().getJdbcConnection().prepareStatement(table.buildUpdateSql(getSchemaPrefix(), changed));
            int i = 1;
            if (changed[0]) {
                if (getCod() == null) statement.setNull(i++, java.sql.Types.CHAR);
                else if (getCod().length() > 1) throw new DaException("INVALID_LENGTH", "cod");
                else statement.setObject(i++, getCod(), java.sql.Types.CHAR);
            }
            if (changed[1]) {
                if (getType() == null) statement.setNull(i++, java.sql.Types.CHAR);
                else if (getType().length() > 1) throw new DaException("INVALID_LENGTH", "type");
                else statement.setObject(i++, getType(), java.sql.Types.CHAR);
            }
            if (changed[2]) {
                if (getPgdir() == null) statement.setNull(i++, java.sql.Types.VARCHAR);
                else if (getPgdir().length() > 255) throw new DaException("INVALID_LENGTH", "pgdir");
                else statement.setObject(i++, getPgdir(), java.sql.Types.VARCHAR);
            }
            if (changed[3]) {
                if (getPgname() == null) statement.setNull(i++, java.sql.Types.VARCHAR);
                else if (getPgname().length() > 255) throw new DaException("INVALID_LENGTH", "pgname");
                else statement.setObject(i++, getPgname(), java.sql.Types.VARCHAR);
            }
            if (changed[4]) {
                if (getFilename() == null) statement.setNull(i++, java.sql.Types.VARCHAR);
                else if (getFilename().length() > 255) throw new DaException("INVALID_LENGTH", "filename");
                else statement.setObject(i++, getFilename(), java.sql.Types.VARCHAR);
            }
            // The blob is bound only when its flag is set, so an update of the text columns alone
            // leaves DATA untouched.
            if (changed[5]) {
                dataStream = getData().getInputStream();
                statement.setBinaryStream(i++, dataStream, getData().getLength());
            }
            // The current key is still required and limited to 10 characters, since it selects the
            // row.
            if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(i++, getPrimkey(), java.sql.Types.CHAR);
            int rows = statement.executeUpdate();
            // Exactly one row must be affected.
            if (rows == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (rows > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
        } catch (SQLException e) {
            // JDBC errors are rethrown as DaException naming update(); the flags stay set, so the
            // call can be repeated.
            throw new DaException("ERROR_IN_METHOD", "update() ", e);
        } finally {
            closeStream(dataStream);
            try {
                if (statement != null) statement.close();
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "update() ", e);
            }
            statement = null;
            setBusy(false);
        }
        // Success clears the flags, so a second update without further edits fails with
        // NO_CHANGES_MADE.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /**
     * There is no NO_CHANGES_MADE check, so with no flags raised the statement only moves the row
     * to newKey.
     */
    public void update(PrimaryKey newKey) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update(dataId)", new Object[] { newKey });
            return;
        }
        java.io.InputStream dataStream = null;
        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            if (newKey == null) throw new DaException("CANT_SET_DATAID_NULL");
            if (dataId.getModified()) markAllChanged();
            // Bind order: the new key, the changed columns, then the current key.
            statement = getConnection().getJdbcConnection().prepareStatement(table.buildFullUpdateSql(getSchemaPrefix(), changed));
            int i = 1;
            // The new key must pass the same null and 10-character checks as the current one.
            if (newKey.getKey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (newKey.getKey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(i++, newKey.getKey(), java.sql.Types.CHAR);
            if (changed[0]) {
                if (getCod() == null) statement.setNull(i++, java.sql.Types.CHAR);
                else if (getCod().length() > 1) throw new DaException("INVALID_LENGTH", "cod");
                else statement.setObject(i++, getCod(), java.sql.Types.CHAR);
            }
            if (changed[1]) {
                if (getType() == null) statement.setNull(i++, java.sql.Types.CHAR);
                else if (getType().length() > 1) throw new DaException("INVALID_LENGTH", "type");
                else statement.setObject(i++, getType(), java.sql.Types.CHAR);
            }
            if (changed[2]) {
                if (getPgdir() == null) statement.setNull(i++, java.sql.Types.VARCHAR);
                else if (getPgdir().length() > 255) throw new DaException("INVALID_LENGTH", "pgdir");
                else statement.setObject(i++, getPgdir(), java.sql.Types.VARCHAR);
            }
            if (changed[3]) {
                if (getPgname() == null) statement.setNull(i++, java.sql.Types.VARCHAR);
                else if (getPgname().length() > 255) throw new DaException("INVALID_LENGTH", "pgname");
                else statement.setObject(i++, getPgname(), java.sql.Types.VARCHAR);
            }
            if (changed[4]) {
                if (getFilename() == null) statement.setNull(i++, java.sql.Types.VARCHAR);
                else if (getFilename().length() > 255) throw new DaException("INVALID_LENGTH", "filename");
                else statement.setObject(i++, getFilename(), java.sql.Types.VARCHAR);
            }
            if (changed[5]) {
                dataStream = getData().getInputStream();
                statement.setBinaryStream(i++, dataStream, getData().getLength());
            }
            if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            // The current key, read from dataId before setDataId runs, selects the row to move.
            statement.setObject(i++, getPrimkey(), java.sql.Types.CHAR);
            int rows = statement.executeUpdate();
            // Exactly one row must be affected.
            if (rows == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (rows > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            // The new key is taken only once exactly one row was changed.
            setDataId(newKey);
        } catch (SQLException e) {
            // Every SQLException in the try arises before setDataId, so on this path the record
            // keeps its old key and its flags.
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        } finally {
            closeStream(dataStream);
            try {
                if (statement != null) statement.close();
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * No NO_CHANGES_MADE check here: the row is rewritten even when nothing was edited, and the
     * blob stream is always opened.
     */
    public void updateAll() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("updateAll()", new Object[0]);
            return;
        }
        java.io.InputStream dataStream = null;
        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            // Every column is written, whatever the change flags say.
            statement = getConnection().getJdbcConnection().prepareStatement("UPDATE " + getSchemaPrefix() + "FILEDB SET COD = ?, TYPE = ?, PGDIR = ?, PGNAME = ?, FILENAME = ?, DATA = ? WHERE PRIMKEY = ?");
            if (getCod() == null) statement.setNull(1, java.sql.Types.CHAR);
            else if (getCod().length() > 1) throw new DaException("INVALID_LENGTH", "cod");
            else statement.setObject(1, getCod(), java.sql.Types.CHAR);
            if (getType() == null) statement.setNull(2, java.sql.Types.CHAR);
            else if (getType().length() > 1) throw new DaException("INVALID_LENGTH", "type");
            else statement.setObject(2, getType(), java.sql.Types.CHAR);
            if (getPgdir() == null) statement.setNull(3, java.sql.Types.VARCHAR);
            else if (getPgdir().length() > 255) throw new DaException("INVALID_LENGTH", "pgdir");
            else statement.setObject(3, getPgdir(), java.sql.Types.VARCHAR);
            if (getPgname() == null) statement.setNull(4, java.sql.Types.VARCHAR);
            else if (getPgname().length() > 255) throw new DaException("INVALID_LENGTH", "pgname");
            else statement.setObject(4, getPgname(), java.sql.Types.VARCHAR);
            if (getFilename() == null) statement.setNull(5, java.sql.Types.VARCHAR);
            else if (getFilename().length() > 255) throw new DaException("INVALID_LENGTH", "filename");
            else statement.setObject(5, getFilename(), java.sql.Types.VARCHAR);
            dataStream = getData().getInputStream();
            statement.setBinaryStream(6, dataStream, getData().getLength());
            if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(7, getPrimkey(), java.sql.Types.CHAR);
            int rows = statement.executeUpdate();
            // Exactly one row must be affected.
            if (rows == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (rows > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
        } finally {
            closeStream(dataStream);
            try {
                if (statement != null) statement.close();
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
            }
            statement = null;
            setBusy(false);
        }
        // The flags are cleared afterwards even though this method never consulted them.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }
}
