/*
 * Maps one row of the docfile table onto a record object. The row is keyed by a primkey string of
 * at most ten characters, held in a PrimaryKey, and carries six string columns. Each database
 * method first hands off to invokeRemote when the record is remote and not local; invokeMethod
 * maps those same signature strings back onto the methods. Otherwise the method resolves a
 * connection, prepares a JDBC statement against the schema-prefixed table, checks lengths, binds
 * values, runs the statement and checks the row count. Setters mark per-column slots in changed,
 * which update() uses to write only edited columns, while the retrieve methods load values without
 * marking them. A successful operation ends with setModified(false) and an event through
 * dispatcher.
 */
package app.docs2;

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

public class DocFile extends BaseRecord implements Cloneable, Serializable {
    /**
     * Class-wide connection shared by every instance. getConnection uses it only when the instance
     * has no connection of its own, and setDefaultConnection replaces it for all records at once.
     */
    private static DbConnection defaultConnection;
    /**
     * Prepended to the quoted table name in every statement this class builds. setSchemaPrefix
     * keeps it either empty or ending in a dot, so "dbo." yields dbo."docfile".
     */
    private static String schemaPrefix = "dbo.";

    private String cod = null;
    /**
     * Never null: the constructor substitutes a fresh PrimaryKey for null, and setDataId rejects
     * null. The primkey value lives only here, and getPrimkey reads it back through getKey.
     */
    private PrimaryKey dataId;
    /**
     * Transient, so it is null after deserialization. setDataId checks for that case and builds a
     * new forwarder instead of calling setSource on a missing one.
     */
    private transient PropertyForwarder dataIdHandler;

    private String type = null;
    private String pgdir = null;
    private String pgname = null;
    private String dirname = null;
    private String filename = null;

    /**
     * A slot is set by its setter and by markAllChanged, and cleared only by setModified(false).
     * update() writes only the columns whose slot is true.
     */
    boolean changed[] = {false, false, false, false, false, false};

    /**
     * The second array lists the six updatable columns in the same order as the slots in changed:
     * cod 0, type 1, pgdir 2, pgname 3, dirname 4, filename 5. update() passes changed to
     * buildUpdateSql and then binds values in that slot order, so the two orders must stay
     * aligned.
     */
    static UpdateSqlBuilder updateSqlBuilder = new UpdateSqlBuilder("docfile",
        new String[] {
            "primkey", },
        new String[] {
            "cod", "type", "pgdir", "pgname", "dirname", "filename"
        },
        new String[] {
            "primkey"
        },
        null);

    public DocFile() {
        this(null, null);
    }

    public DocFile(DbConnection connection) {
        this(null, connection);
    }

    public DocFile(PrimaryKey primaryKey_) {
        this(primaryKey_, null);
    }

    /**
     * All other constructors funnel here. A null key becomes an empty PrimaryKey, so dataId is set
     * before the forwarder links it to this record.
     */
    public DocFile(PrimaryKey primaryKey_, DbConnection connection) {
        super(connection);
        if (primaryKey_==null) {
            dataId = new PrimaryKey();
        } else {
            dataId = primaryKey_;
        }
        dataIdHandler = new PropertyForwarder(dataId, this);
    }

    /**
     * Dispatches a command by its signature to the matching method.
     */
    public void invokeMethod(String signature, Object[] args) throws Exception {
        // The strings match the signatures that the public methods pass to invokeRemote. An
        // unknown signature falls through every branch and does nothing.
        if (signature.equals("retrieve()")) {
            retrieve();
        } else if (signature.equals("add()")) {
            add();
        } else if (signature.equals("delete()")) {
            delete();
        } else if (signature.equals("updateAll()")) {
            updateAll();
        } else if (signature.equals("update(dataId)")) {
            // args[0] must be a PrimaryKey; any other type fails the cast with a
            // ClassCastException before any database work.
            updateFromDataId((PrimaryKey)args[0]);
        } else if (signature.equals("update()")) {
            this.update();
        } else if (signature.equals("retrieveWithTimeout(int)")) {
            // args[0] must be an Integer, unboxed to the timeout in seconds.
            this.retrieveWithTimeout(((Integer) args[0]).intValue());
        }
    }

    protected StatementEventDispatcher getEventSink() {
        return dispatcher;
    }

    /**
     * Same order as getConnection, minus the instance connection: first the static class
     * connection, then DbConnection.getDefault().
     */
    protected static DbConnection resolveDefaultConnection() {
        if (defaultConnection != null) {
            return defaultConnection;
        } else {
            return DbConnection.getDefault();
        }
    }

    protected void setBusy(boolean status) {
        super.setBusy(status);
    }

    // Load methods set a value read from the database; they fire a change only when enabled.
    void loadCod(String newVal) {
        // None of the load methods touch changed or call setModified. Values read from the table
        // therefore never count as edits and are not written back by update().
        if (enabled) {
            String old = cod;
            cod = newVal;
            changeSupport.firePropertyChange("cod", old, newVal);
        } else {
            cod = newVal;
        }
    }

    void loadDirname(String newVal) {
        if (enabled) {
            String old = dirname;
            dirname = newVal;
            changeSupport.firePropertyChange("dirname", old, newVal);
        } else {
            dirname = newVal;
        }
    }

    void loadFilename(String newVal) {
        if (enabled) {
            String old = filename;
            filename = newVal;
            changeSupport.firePropertyChange("filename", old, newVal);
        } else {
            filename = newVal;
        }
    }

    void loadPgdir(String newVal) {
        if (enabled) {
            String old = pgdir;
            pgdir = newVal;
            changeSupport.firePropertyChange("pgdir", old, newVal);
        } else {
            pgdir = newVal;
        }
    }

    void loadPgname(String newVal) {
        if (enabled) {
            String old = pgname;
            pgname = newVal;
            changeSupport.firePropertyChange("pgname", old, newVal);
        } else {
            pgname = newVal;
        }
    }

    /**
     * The key is written straight into dataId, and no change event is fired here.
     */
    void loadPrimkey(String newVal) {
        dataId.setKey(newVal);
    }

    void loadType(String newVal) {
        if (enabled) {
            String old = type;
            type = newVal;
            changeSupport.firePropertyChange("type", old, newVal);
        } else {
            type = newVal;
        }
    }

    /**
     * Inserts this record into the docfile table.
     */
    public void add() throws DaException {
        // A remote, non-local record does all its work through invokeRemote and returns at once.
        // The local dispatcher event and the setModified(false) below are skipped on that path.
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[0]);
            return;
        }
        try {
            // Comes before prepareStatement, so a missing connection throws without a statement
            // ever being created.
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // All seven columns are inserted, whatever the changed slots say. Placeholders 1 to 7
            // follow the column list, primkey first.
            statement = getConnection().getJdbcConnection().prepareStatement(
                               "INSERT INTO " + getSchemaPrefix() + "\"docfile\" ("
                             + "                   \"primkey\","
                             + "                   \"cod\","
                             + "                   \"type\","
                             + "                   \"pgdir\","
                             + "                   \"pgname\","
                             + "                   \"dirname\","
                             + "                   \"filename\" )"
                             + "           VALUES (?,"
                             + "                   ?,"
                             + "                   ?,"
                             + "                   ?,"
                             + "                   ?,"
                             + "                   ?,"
                             + "                   ?) ");

            // bind statement variables
            if (getPrimkey() == null) {
                // primkey is required and limited to 10 characters. cod and type are limited to 1
                // character; pgdir, pgname, dirname and filename to 255. A null optional column is
                // bound as SQL NULL with its type. A value one character too long, such as "AB"
                // for cod, throws INVALID_LENGTH before the statement runs.
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
            if (getCod() == null) {
                statement.setNull(2, java.sql.Types.CHAR);
            } else {
                if (getCod().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "cod");
                }
                statement.setObject(2, getCod(), java.sql.Types.CHAR);
            }
            if (getType() == null) {
                statement.setNull(3, java.sql.Types.CHAR);
            } else {
                if (getType().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "type");
                }
                statement.setObject(3, getType(), java.sql.Types.CHAR);
            }
            if (getPgdir() == null) {
                statement.setNull(4, java.sql.Types.VARCHAR);
            } else {
                if (getPgdir().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "pgdir");
                }
                statement.setObject(4, getPgdir(), java.sql.Types.VARCHAR);
            }
            if (getPgname() == null) {
                statement.setNull(5, java.sql.Types.VARCHAR);
            } else {
                if (getPgname().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "pgname");
                }
                statement.setObject(5, getPgname(), java.sql.Types.VARCHAR);
            }
            if (getDirname() == null) {
                statement.setNull(6, java.sql.Types.VARCHAR);
            } else {
                if (getDirname().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "dirname");
                }
                statement.setObject(6, getDirname(), java.sql.Types.VARCHAR);
            }
            if (getFilename() == null) {
                statement.setNull(7, java.sql.Types.VARCHAR);
            } else {
                if (getFilename().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "filename");
                }
                statement.setObject(7, getFilename(), java.sql.Types.VARCHAR);
            }

            // run statement here
            int affected = statement.executeUpdate();
            // Exactly one row must be affected. Zero or several rows throw, and setModified(false)
            // and the event below are skipped.
            if (affected == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affected > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            statement.close();
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        } finally {
            // The finally block runs however the try ends, including a validation throw after
            // prepareStatement. So statement is always reset to null and busy is always cleared.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only when exactly one row was inserted, since every failing path throws before
        // this point. It clears all changed slots and the key's modified state.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    public Object clone() {
        // The key is cloned, so changes to the copy's key do not reach this record's dataId. The
        // copy shares this record's own connection, not the resolved one.
        DocFile copy = new DocFile((PrimaryKey) dataId.clone(), getOwnConnection());
        // The changed slots are not copied. The copy starts with all six slots false.
        copy.cod = cod;
        copy.type = type;
        copy.pgdir = pgdir;
        copy.pgname = pgname;
        copy.dirname = dirname;
        copy.filename = filename;
        return copy;
    }

    /**
     * Deletes this record from the docfile table.
     */
    public void delete() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Only the key is needed. The column fields are neither validated nor cleared after
            // the row is removed.
            statement = getConnection().getJdbcConnection().prepareStatement(
                               "DELETE FROM " + getSchemaPrefix() + "\"docfile\" WHERE "
                             + "             \"primkey\" = ? ");

            // bind statement variables
            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);

            // run statement here
            int affected = statement.executeUpdate();
            // A key that matches no row throws METHOD_AFFCTD_NOROWS. In that case
            // setModified(false) and the delete event are skipped.
            if (affected == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affected > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            statement.close();
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "delete() ", e);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /**
     * Two records are equal when their keys are equal and every column matches. Connection, busy
     * and modified state play no part.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof DocFile)) {
            return false;
        }
        DocFile other = (DocFile) obj;
        if (!dataId.equals(other.dataId)) {
            return false;
        }
        // The reference test first settles the case where both values are null, or both are the
        // same object. After it, a single null means unequal; otherwise equals decides. The same
        // pattern repeats for each column.
        if (cod != other.cod) {
            if (cod == null || other.cod == null) {
                return false;
            }
            if (!cod.equals(other.cod)) {
                return false;
            }
        }
        if (type != other.type) {
            if (type == null || other.type == null) {
                return false;
            }
            if (!type.equals(other.type)) {
                return false;
            }
        }
        if (pgdir != other.pgdir) {
            if (pgdir == null || other.pgdir == null) {
                return false;
            }
            if (!pgdir.equals(other.pgdir)) {
                return false;
            }
        }
        if (pgname != other.pgname) {
            if (pgname == null || other.pgname == null) {
                return false;
            }
            if (!pgname.equals(other.pgname)) {
                return false;
            }
        }
        if (dirname != other.dirname) {
            if (dirname == null || other.dirname == null) {
                return false;
            }
            if (!dirname.equals(other.dirname)) {
                return false;
            }
        }
        if (filename != other.filename) {
            if (filename == null || other.filename == null) {
                return false;
            }
            if (!filename.equals(other.filename)) {
                return false;
            }
        }
        return true;
    }

    public Object[] getValues() {
        // Order is primkey, then the six columns in slot order. This is the same order as the
        // INSERT column list.
        return new Object[] { getPrimkey(), getCod(), getType(), getPgdir(), getPgname(), getDirname(), getFilename() };
    }

    public String[] getStringValues() {
        return new String[] { getPrimkey(), getCod(), getType(), getPgdir(), getPgname(), getDirname(), getFilename() };
    }

    /**
     * Returns the value of the cod column in the docfile table.
     */
    public String getCod() {
        return this.cod;
    }

    /** 
     * Returns the database connection that this record will use at runtime. 
     * The connection is resolved in the following order: if an instance 
     * connection has previously been set, it is returned, 
     * otherwise the static class connection is used, if set.
     * Failing that, the default instance is returned
     */
    public DbConnection getConnection() {
        // For example, if no instance connection is set but setDefaultConnection was called, that
        // shared connection is returned, and DbConnection.getDefault() is never consulted.
        if (getOwnConnection()!=null) {
            return getOwnConnection();
        } else if (getDefaultConnection()!=null) {
            return getDefaultConnection();
        } else {
            return DbConnection.getDefault();
        }
    }

    /**
     * Returns the primary key of this record.
     */
    public PrimaryKey getDataId() {
        return dataId;
    }

    public static DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    /**
     * Returns the value of the dirname column in the docfile table.
     */
    public String getDirname() {
        return this.dirname;
    }

    /**
     * Returns the value of the filename column in the docfile table.
     */
    public String getFilename() {
        return this.filename;
    }

    public ObservableModel getDataIdBase() {
        return dataId;
    }

    /**
     * Returns the value of the pgdir column in the docfile table.
     */
    public String getPgdir() {
        return this.pgdir;
    }

    /**
     * Returns the value of the pgname column in the docfile table.
     */
    public String getPgname() {
        return this.pgname;
    }

    /**
     * Returns the value of the primkey column in the docfile table.
     */
    public String getPrimkey() {
        // Reads through dataId, so replacing the key with setDataId changes what every statement
        // binds as primkey.
        return dataId.getKey();
    }

    public static String getSchemaPrefix() {
        return schemaPrefix;
    }

    /**
     * Returns the value of the type column in the docfile table.
     */
    public String getType() {
        return this.type;
    }

    public boolean isUpdatable() {
        return true;
    }

    public boolean isInsertable() {
        return true;
    }

    public boolean isDeletable() {
        return true;
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isModified() {
        // True when only the key changed, even if no column setter ran. This lets update() proceed
        // for a key-only change, where it then marks every column.
        return super.isModified() || dataId.getModified();
    }

    public boolean isRetrievable() {
        return true;
    }

    public boolean isQueryable() {
        return true;
    }

    public boolean isView() {
        return false;
    }

    public boolean isTemporary() {
        return false;
    }

    public boolean isTransactional() {
        return true;
    }

    /**
     * Retrieves a record from the docfile table.
     */
    public void retrieve() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Selects the six columns by position 1 to 6 in slot order. The load calls below read
            // them in that same order.
            statement = getConnection().getJdbcConnection().prepareStatement(
                               "SELECT              \"cod\","
                             + "             \"type\","
                             + "             \"pgdir\","
                             + "             \"pgname\","
                             + "             \"dirname\","
                             + "             \"filename\""
                             + "         FROM " + getSchemaPrefix() + "\"docfile\" WHERE "
                             + "             \"primkey\" = ? ");

            // bind statement variables
            if (getPrimkey() == null) {
                // The key must be present and at most 10 characters before the select can run.
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);

            // run statement here
            ResultSet rs = statement.executeQuery();

            // get resultset values
            if (rs.next() ) {
                // getString already returns null for an SQL NULL. The wasNull check then loads
                // null explicitly for that column.
                loadCod(rs.getString(1));
                if ( rs.wasNull() ) {
                    loadCod(null);
                }
                loadType(rs.getString(2));
                if ( rs.wasNull() ) {
                    loadType(null);
                }
                loadPgdir(rs.getString(3));
                if ( rs.wasNull() ) {
                    loadPgdir(null);
                }
                loadPgname(rs.getString(4));
                if ( rs.wasNull() ) {
                    loadPgname(null);
                }
                loadDirname(rs.getString(5));
                if ( rs.wasNull() ) {
                    loadDirname(null);
                }
                loadFilename(rs.getString(6));
                if ( rs.wasNull() ) {
                    loadFilename(null);
                }
            } else {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }

            statement.close();
        } catch (SQLException se) {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", se);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Clears every changed slot after the load. The freshly read values then match the table,
        // and a following update() throws NO_CHANGES_MADE until a setter runs.
        setModified(false);
        // Reported through fireSqlEvent, unlike the write methods, which use fireStatement.
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    void markAllChanged() {
        // Setting every slot makes the update paths bind all six columns. It is used when the key
        // itself was modified.
        for (int i=0; i<changed.length; i++) {
            changed[i] = true;
        }
    }

    /**
     * Sets the value of the cod column in the docfile table.
     */
    public void setCod(String newVal) {
        // Each setter follows the same order: keep the old value, mark its slot, assign, set
        // modified, then fire the change. The slot is marked even when the new value equals the
        // old one, so update() still writes that column.
        String old = cod;
        changed[0] = true;
        cod = newVal;
        this.setModified(true);
        changeSupport.firePropertyChange("cod", old, newVal);
    }

    public void setDataId(PrimaryKey newDataId) throws DaException {
        // The null check runs before anything is changed, so a rejected call leaves the current
        // key and forwarder in place.
        if (newDataId == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
        }
        PrimaryKey oldDataId = dataId;
        dataId = newDataId;
        if (dataIdHandler == null) {
            dataIdHandler = new PropertyForwarder(dataId, this);
        } else {
            dataIdHandler.setSource(dataId);
        }
        // set dirty flags
        setModified(true);
        // Sets every flag of the new key and marks the record modified. A following update()
        // therefore finds dataId.getModified() true and writes all columns.
        for (int i=0; i<dataId.flags.length; i++) {
            dataId.flags[i] = true;
        }
        // Two events fire: one for the key object, then one for its string value, taken from the
        // old and new keys.
        firePropertyChange("dataId", oldDataId, newDataId);
        firePropertyChange("primkey", oldDataId.getKey(), newDataId.getKey());
    }

    public static void setDefaultConnection(DbConnection default_) {
        defaultConnection = default_;
    }

    /**
     * Sets the value of the dirname column in the docfile table.
     */
    public void setDirname(String newVal) {
        String old = dirname;
        changed[4] = true;
        dirname = newVal;
        this.setModified(true);
        changeSupport.firePropertyChange("dirname", old, newVal);
    }

    /**
     * Sets the value of the filename column in the docfile table.
     */
    public void setFilename(String newVal) {
        String old = filename;
        changed[5] = true;
        filename = newVal;
        this.setModified(true);
        changeSupport.firePropertyChange("filename", old, newVal);
    }

    public void setModified(boolean status) {
        // Passing false resets the key's modified state and all six slots. Passing true only
        // reaches the superclass, because the setters mark their own slots.
        if (!status) {
            dataId.setModified(false);
            for (int i=0; i<changed.length; i++) {
                changed[i] = false;
            }
        }
        super.setModified(status);
    }

    public void setDataIdBase(ObservableModel pk) throws DaException {
        setDataId((PrimaryKey)pk);
    }

    /**
     * Sets the value of the pgdir column in the docfile table.
     */
    public void setPgdir(String newVal) {
        String old = pgdir;
        changed[2] = true;
        pgdir = newVal;
        this.setModified(true);
        changeSupport.firePropertyChange("pgdir", old, newVal);
    }

    /**
     * Sets the value of the pgname column in the docfile table.
     */
    public void setPgname(String newVal) {
        String old = pgname;
        changed[3] = true;
        pgname = newVal;
        this.setModified(true);
        changeSupport.firePropertyChange("pgname", old, newVal);
    }

    public void setPrimkeyValue(String newPrimkey) {
        dataId.updateKey(newPrimkey);
    }

    public static void setSchemaPrefix(String prefix) {
        // A null prefix becomes empty, and an empty prefix stays empty. A prefix without a
        // trailing dot gets one, so "sales" becomes "sales."; "sales." is kept as given.
        if (prefix == null) {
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
     * Sets the value of the type column in the docfile table.
     */
    public void setType(String newVal) {
        String old = type;
        changed[1] = true;
        type = newVal;
        this.setModified(true);
        changeSupport.firePropertyChange("type", old, newVal);
    }

    public String toString() {
        return joinFields(".");
    }

    public String joinFields(String separator) {
        // Null fields appear as the text "null" through string concatenation. For example, primkey
        // "A1" with all six columns null and separator "." gives
        // "A1.null.null.null.null.null.null".
        return "" + getPrimkey() + separator + getCod() + separator + getType() + separator + getPgdir() + separator + getPgname() + separator + getDirname() + separator + getFilename() + "";
    }

    public void update() throws DaException {
        // The remote call passes null as its argument array, where the other methods pass an empty
        // array.
        if (!isLocal() && isRemote()) {
            invokeRemote("update()", null);
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // A record loaded by retrieve and not edited since throws NO_CHANGES_MADE rather than
            // running an empty update.
            if (!isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }
            // if primarykey changed update all
            if (dataId.getModified()) {
                // Runs before the SQL is built, so the statement text and the bindings below both
                // see all six slots set.
                markAllChanged();
            }
            statement = getConnection().getJdbcConnection().prepareStatement(
                updateSqlBuilder.buildUpdateSql(getSchemaPrefix(), changed));

            // bind statement variables
            int c = 1;
            if (changed[0]) {
                if (getCod() == null) {
                    statement.setNull(c++, java.sql.Types.CHAR);
                } else {
                    if (getCod().length() > 1) {
                        throw new DaException("INVALID_LENGTH", "cod");
                    }
                    statement.setObject(c++, getCod(), java.sql.Types.CHAR);
                }
            }
            if (changed[1]) {
                if (getType() == null) {
                    statement.setNull(c++, java.sql.Types.CHAR);
                } else {
                    if (getType().length() > 1) {
                        throw new DaException("INVALID_LENGTH", "type");
                    }
                    statement.setObject(c++, getType(), java.sql.Types.CHAR);
                }
            }
            if (changed[2]) {
                if (getPgdir() == null) {
                    statement.setNull(c++, java.sql.Types.VARCHAR);
                } else {
                    if (getPgdir().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "pgdir");
                    }
                    statement.setObject(c++, getPgdir(), java.sql.Types.VARCHAR);
                }
            }
            if (changed[3]) {
                if (getPgname() == null) {
                    statement.setNull(c++, java.sql.Types.VARCHAR);
                } else {
                    if (getPgname().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "pgname");
                    }
                    statement.setObject(c++, getPgname(), java.sql.Types.VARCHAR);
                }
            }
            if (changed[4]) {
                if (getDirname() == null) {
                    statement.setNull(c++, java.sql.Types.VARCHAR);
                } else {
                    if (getDirname().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "dirname");
                    }
                    statement.setObject(c++, getDirname(), java.sql.Types.VARCHAR);
                }
            }
            if (changed[5]) {
                if (getFilename() == null) {
                    statement.setNull(c++, java.sql.Types.VARCHAR);
                } else {
                    if (getFilename().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "filename");
                    }
                    statement.setObject(c++, getFilename(), java.sql.Types.VARCHAR);
                }
            }
            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(c++, getPrimkey(), java.sql.Types.CHAR);

            // run statement here
            int affected = statement.executeUpdate();
            // Unlike add(), these throws do not close the statement first; the finally block
            // closes it on every path.
            if (affected == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affected > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update() ", e);
        }
        finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "update() ", e);
            }
            statement = null;
            setBusy(false);
        }
        // Runs only when exactly one row was updated. It resets the slots, so a second update()
        // without new edits throws NO_CHANGES_MADE.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    public void updateFromDataId(PrimaryKey newDataId) throws DaException {
        if (!isLocal() && isRemote()) {
            // The new key travels as the single argument, matching the "update(dataId)" branch of
            // invokeMethod.
            invokeRemote("update(dataId)", new Object[] { newDataId });
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Checked after the connection, so with no connection available a null key reports
            // NO_CONNECT_EXIST instead.
            if (newDataId == null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            }
            // if primarykey changed update all
            if (dataId.getModified()) {
                markAllChanged();
            }
            statement = getConnection().getJdbcConnection().prepareStatement(
                updateSqlBuilder.buildFullUpdateSql(getSchemaPrefix(), changed));

            // bind statement variables
            int c = 1;
            if (newDataId.getKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (newDataId.getKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(c++, newDataId.getKey(), java.sql.Types.CHAR);
            if (changed[0]) {
                if (getCod() == null) {
                    statement.setNull(c++, java.sql.Types.CHAR);
                } else {
                    if (getCod().length() > 1) {
                        throw new DaException("INVALID_LENGTH", "cod");
                    }
                    statement.setObject(c++, getCod(), java.sql.Types.CHAR);
                }
            }
            if (changed[1]) {
                if (getType() == null) {
                    statement.setNull(c++, java.sql.Types.CHAR);
                } else {
                    if (getType().length() > 1) {
                        throw new DaException("INVALID_LENGTH", "type");
                    }
                    statement.setObject(c++, getType(), java.sql.Types.CHAR);
                }
            }
            if (changed[2]) {
                if (getPgdir() == null) {
                    statement.setNull(c++, java.sql.Types.VARCHAR);
                } else {
                    if (getPgdir().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "pgdir");
                    }
                    statement.setObject(c++, getPgdir(), java.sql.Types.VARCHAR);
                }
            }
            if (changed[3]) {
                if (getPgname() == null) {
                    statement.setNull(c++, java.sql.Types.VARCHAR);
                } else {
                    if (getPgname().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "pgname");
                    }
                    statement.setObject(c++, getPgname(), java.sql.Types.VARCHAR);
                }
            }
            if (changed[4]) {
                if (getDirname() == null) {
                    statement.setNull(c++, java.sql.Types.VARCHAR);
                } else {
                    if (getDirname().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "dirname");
                    }
                    statement.setObject(c++, getDirname(), java.sql.Types.VARCHAR);
                }
            }
            if (changed[5]) {
                if (getFilename() == null) {
                    statement.setNull(c++, java.sql.Types.VARCHAR);
                } else {
                    if (getFilename().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "filename");
                    }
                    statement.setObject(c++, getFilename(), java.sql.Types.VARCHAR);
                }
            }
            // The current key is bound last. It is read from dataId, which still holds the old key
            // until setDataId runs after the update succeeds.
            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(c++, getPrimkey(), java.sql.Types.CHAR);

            // run statement here
            int affected = statement.executeUpdate();
            if (affected == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affected > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            // Sets every key flag and marks the record dirty. The setModified(false) after finally
            // then clears all of that again.
            setDataId(newDataId);
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        }
        finally {
            try {
                if (statement != null) {
                    statement.close();
                }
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
     * Updates all columns of this record in the docfile table.
     */
    public void updateAll() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("updateAll()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Writes all six columns whatever the changed slots say, and it does not check
            // isModified. Calling it on an unedited record still runs the update.
            statement = getConnection().getJdbcConnection().prepareStatement(
                               "UPDATE " + getSchemaPrefix() + "\"docfile\" SET "
                             + "                   \"cod\" = ?, "
                             + "                   \"type\" = ?, "
                             + "                   \"pgdir\" = ?, "
                             + "                   \"pgname\" = ?, "
                             + "                   \"dirname\" = ?, "
                             + "                   \"filename\" = ?"
                             + "         WHERE " + "             \"primkey\" = ? ");

            // bind statement variables
            if (getCod() == null) {
                statement.setNull(1, java.sql.Types.CHAR);
            } else {
                if (getCod().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "cod");
                }
                statement.setObject(1, getCod(), java.sql.Types.CHAR);
            }
            if (getType() == null) {
                statement.setNull(2, java.sql.Types.CHAR);
            } else {
                if (getType().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "type");
                }
                statement.setObject(2, getType(), java.sql.Types.CHAR);
            }
            if (getPgdir() == null) {
                statement.setNull(3, java.sql.Types.VARCHAR);
            } else {
                if (getPgdir().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "pgdir");
                }
                statement.setObject(3, getPgdir(), java.sql.Types.VARCHAR);
            }
            if (getPgname() == null) {
                statement.setNull(4, java.sql.Types.VARCHAR);
            } else {
                if (getPgname().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "pgname");
                }
                statement.setObject(4, getPgname(), java.sql.Types.VARCHAR);
            }
            if (getDirname() == null) {
                statement.setNull(5, java.sql.Types.VARCHAR);
            } else {
                if (getDirname().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "dirname");
                }
                statement.setObject(5, getDirname(), java.sql.Types.VARCHAR);
            }
            if (getFilename() == null) {
                statement.setNull(6, java.sql.Types.VARCHAR);
            } else {
                if (getFilename().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "filename");
                }
                statement.setObject(6, getFilename(), java.sql.Types.VARCHAR);
            }
            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(7, getPrimkey(), java.sql.Types.CHAR);

            // run statement here
            int affected = statement.executeUpdate();
            // A key that matches no row throws METHOD_AFFCTD_NOROWS. The setModified(false) and
            // the event below are then skipped, so pending slots survive a failed call.
            if (affected == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affected > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            statement.close();
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Clears the slots as update() does, even though this method ignored them when binding.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

    /**
     * Retrieves a record from the docfile table, using the given
     * query timeout in seconds.
     */
    public void retrieveWithTimeout(int seconds) throws DaException {
        // The timeout is boxed as an Integer, matching the cast in the "retrieveWithTimeout(int)"
        // branch of invokeMethod.
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieveWithTimeout(int)", new Object[] { Integer.valueOf(seconds) });
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            statement = getConnection().getJdbcConnection().prepareStatement(
                               "SELECT              \"cod\","
                             + "             \"type\","
                             + "             \"pgdir\","
                             + "             \"pgname\","
                             + "             \"dirname\","
                             + "             \"filename\""
                             + "         FROM " + getSchemaPrefix() + "\"docfile\" WHERE "
                             + "             \"primkey\" = ? ");

            // bind statement variables
            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);

            // set query timeout
            statement.setQueryTimeout(seconds);

            // run statement here
            ResultSet rs = statement.executeQuery();

            // get resultset values
            if (rs.next() ) {
                // Same column order and null handling as retrieve(). These loaded values are not
                // marked in changed either.
                loadCod(rs.getString(1));
                if ( rs.wasNull() ) {
                    loadCod(null);
                }
                loadType(rs.getString(2));
                if ( rs.wasNull() ) {
                    loadType(null);
                }
                loadPgdir(rs.getString(3));
                if ( rs.wasNull() ) {
                    loadPgdir(null);
                }
                loadPgname(rs.getString(4));
                if ( rs.wasNull() ) {
                    loadPgname(null);
                }
                loadDirname(rs.getString(5));
                if ( rs.wasNull() ) {
                    loadDirname(null);
                }
                loadFilename(rs.getString(6));
                if ( rs.wasNull() ) {
                    loadFilename(null);
                }
            } else {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }

            rs.close();
            statement.close();
        } catch (SQLException se) {
            // Failures and the success event both use the "retrieve()" name, so listeners and
            // error text do not tell this method apart from retrieve().
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", se);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Clears the slots after the load, just as retrieve() does, so the loaded values do not
        // count as pending edits.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }
}
