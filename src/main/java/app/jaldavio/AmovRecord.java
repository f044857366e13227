/*
 * Maps one row of the amov table to eight string fields and a separate PrimaryKey object that
 * holds the primkey column, and moves that row to and from a database over JDBC. Public setters
 * change a field, set that field's slot in the modified array and raise a property change.
 * retrieve loads a row through the package-private assign methods, which leave the flags alone.
 * add, delete, retrieve, update, updateWithData and updateAll either queue themselves by name
 * through invokeRemote, or prepare a statement on the connection chosen by getConnection and
 * validate lengths while binding. A write must affect exactly one row and a read must find one
 * row; after that the change flags are cleared and the dispatcher is notified. Every statement
 * puts the class-wide schema prefix in front of the table name.
 */
package app.jaldavio;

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

public class AmovRecord extends BaseRecord
    implements Cloneable, Serializable {
    /**
     * Class-wide connection written by setSharedConnection. getConnection uses it only when the
     * record has no connection of its own, and falls back to DbConnection.getDefault() when this
     * is null too.
     */
    private static DbConnection defaultConnection;
    /**
     * Static, so one setSchemaPrefix call changes the table name for every record of this class.
     * The prefix is joined directly to the quoted table name, which is why setSchemaPrefix adds a
     * trailing period when one is missing.
     */
    private static String schemaPrefix = "dbo.";
    /**
     * Holds the primkey value. The constructor never leaves it null and setData refuses null, so
     * getPrimkey can always call into it. Its own modified state feeds isModified and makes update
     * and updateWithData flag every column.
     */
    private PrimaryKey data;
    /**
     * Marked transient, so it is not serialized. readObject rebuilds it from the restored key, and
     * setData re-points it at a new key object.
     */
    private transient PropertyForwarder binder;
    /**
     *
     * column names map to fields as follows:
     *    cod           cod       String               (maxlen=1)
     *    primkey
     *    type          type      String               (maxlen=1)
     *    pgdir         pgdir     String               (maxlen=255)
     *    pgname        pgname    String               (maxlen=255)
     *    dirname       dirname   String               (maxlen=255)
     *    filename      filename  String               (maxlen=255)
     *    dname         dname     String               (maxlen=5)
     *    mountext      mountext  String               (maxlen=255)
     *
     */
    private String cod = null;
    private String type = null;
    private String pgdir = null;
    private String pgname = null;
    private String dirname = null;
    private String filename = null;
    private String dname = null;
    private String mountext = null;

    /**
     * One flag per non-key column, in the order of the metadata value list: 0 cod, 1 type, 2
     * pgdir, 3 pgname, 4 dirname, 5 filename, 6 dname, 7 mountext. Each public setter sets its own
     * slot, update and updateWithData bind only flagged columns, and setModified(false) clears all
     * eight.
     */
    boolean[] modified = { false, false, false, false, false, false, false,
        false };
    /**
     * Gives the table name, its key column and the eight value columns. The value columns are
     * listed in the same order as the modified array. update and updateWithData hand it the flags
     * to build their SQL, so this list and the flag indices must stay aligned.
     */
    static UpdateSqlBuilder metadata = new UpdateSqlBuilder("amov",
            new String[] { "primkey" },
            new String[] {
                "cod", "type", "pgdir", "pgname", "dirname", "filename",
                "dname", "mountext"
            }, new String[] { "primkey" }, null);

    /**
     * Constructs the Amov object.
     */
    public AmovRecord() {
        // Passes a null key and a null connection on. The main constructor then creates an empty
        // PrimaryKey, and no connection of the record's own is given to the base class.
        this(null, null);
    }

    /**
     * Constructs the Amov object.
     */
    public AmovRecord(DbConnection conn) {
        this(null, conn);
    }

    /**
     * Constructs the Amov object.
     */
    public AmovRecord(PrimaryKey data) {
        this(data, null);
    }

    /**
     * Every other constructor ends here. A null key is replaced by a fresh PrimaryKey, so data is
     * never null afterwards. The forwarder is built last because it needs the final key object.
     */
    public AmovRecord(PrimaryKey data, DbConnection conn) {
        super(conn);

        if (data == null) {
            this.data = new PrimaryKey();
        } else {
            this.data = data;
        }

        // Bind the key object to this record
        binder = new PropertyForwarder(this.data, this);
    }

    /**
     * Deserialization hook. defaultReadObject restores the non-transient fields, data included.
     * binder is then rebuilt, because transient fields come back null, and setData would fail on
     * binder.setSource without it.
     */
    private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        binder = new PropertyForwarder(this.data, this);
    }

    /**
     * Replays an operation by the name it was queued under with invokeRemote. These strings must
     * match the names passed there exactly, and an unknown name is silently ignored.
     * "update(dataId)" expects the PrimaryKey as args[0].
     */
    public void invokeMethod(String methodName, Object[] args)
        throws Exception {
        if (methodName.equals("retrieve()")) {
            retrieve();
        } else if (methodName.equals("add()")) {
            add();
        } else if (methodName.equals("delete()")) {
            delete();
        } else if (methodName.equals("updateAll()")) {
            updateAll();
        } else if (methodName.equals("update(dataId)")) {
            // args must hold a PrimaryKey at index 0. Any other type makes the cast throw
            // ClassCastException, a null array gives NullPointerException and an empty one
            // ArrayIndexOutOfBoundsException. All three leave the method unwrapped.
            updateWithData((PrimaryKey) args[0]);
        } else if (methodName.equals("update()")) {
            update();
        }
    }

    /**
     * Exposes the inherited dispatcher that each operation notifies after it succeeds.
     */
    protected StatementEventDispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Static lookup that needs no instance: the shared connection if one is set, otherwise
     * DbConnection.getDefault(). Unlike getConnection, it never looks at a record's own
     * connection.
     */
    protected static DbConnection resolveDefaultConnection() {
        if (defaultConnection != null) {
            return defaultConnection;
        } else {
            return DbConnection.getDefault();
        }
    }

    /**
     * Only forwards to the base class. Every database operation calls it with false in its finally
     * block, so the busy state is cleared even when the operation throws.
     */
    protected void setBusy(boolean active) {
        super.setBusy(active);
    }

    /*------------------------
     *  Field assignment methods (set the ResultSet values)
     */
    void assignCod(String arg) {
        // Used when loading from a ResultSet. Unlike setCod it sets no modified flag and doesn't
        // call setModified, so loaded values don't count as user changes. A change event fires
        // only while the inherited enabled switch is on; otherwise the value is stored silently.
        if (enabled) {
            String old = this.cod;
            this.cod = arg;
            changeSupport.firePropertyChange("cod", old, arg);
        } else {
            this.cod = arg;
        }
    }

    void assignDirname(String arg) {
        if (enabled) {
            String old = this.dirname;
            this.dirname = arg;
            changeSupport.firePropertyChange("dirname", old, arg);
        } else {
            this.dirname = arg;
        }
    }

    void assignDname(String arg) {
        if (enabled) {
            String old = this.dname;
            this.dname = arg;
            changeSupport.firePropertyChange("dname", old, arg);
        } else {
            this.dname = arg;
        }
    }

    void assignFilename(String arg) {
        if (enabled) {
            String old = this.filename;
            this.filename = arg;
            changeSupport.firePropertyChange("filename", old, arg);
        } else {
            this.filename = arg;
        }
    }

    void assignMountext(String arg) {
        if (enabled) {
            String old = this.mountext;
            this.mountext = arg;
            changeSupport.firePropertyChange("mountext", old, arg);
        } else {
            this.mountext = arg;
        }
    }

    void assignPgdir(String arg) {
        if (enabled) {
            String old = this.pgdir;
            this.pgdir = arg;
            changeSupport.firePropertyChange("pgdir", old, arg);
        } else {
            this.pgdir = arg;
        }
    }

    void assignPgname(String arg) {
        if (enabled) {
            String old = this.pgname;
            this.pgname = arg;
            changeSupport.firePropertyChange("pgname", old, arg);
        } else {
            this.pgname = arg;
        }
    }

    /**
     * Writes through setPrimaryKey on the key object, which is a different call from the
     * updatePrimaryKey used by setPrimkey. No event is raised here and this record's flags are
     * untouched.
     */
    void assignPrimkey(String arg) {
        this.data.setPrimaryKey(arg);
    }

    void assignType(String arg) {
        if (enabled) {
            String old = this.type;
            this.type = arg;
            changeSupport.firePropertyChange("type", old, arg);
        } else {
            this.type = arg;
        }
    }

    /**
     * Inserts all nine columns, key first. When the record is remote and not local, the call is
     * only queued under the name add() for invokeMethod to replay. It then returns without
     * touching the database, the flags or the dispatcher.
     */
    public void add() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[] {  });

            return;
        }

        // A DaException thrown inside this try is not caught by the SQLException handler. It
        // leaves the method after the finally block runs, so setModified(false) and the event are
        // skipped. Only SQL errors are wrapped as ERROR_IN_METHOD with the cause attached.
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // The statement is kept in the inherited statement field so the finally block can
            // close it on any exit path. It is prepared before validation, so a length error still
            // leaves a statement to close.
            statement = getConnection().getJdbcConnection()
                                       .prepareStatement("INSERT INTO " +
                    getSchemaPrefix() + "\"amov\" (" +
                    "                   \"primkey\"," +
                    "                   \"cod\"," +
                    "                   \"type\"," +
                    "                   \"pgdir\"," +
                    "                   \"pgname\"," +
                    "                   \"dirname\"," +
                    "                   \"filename\"," +
                    "                   \"dname\"," +
                    "                   \"mountext\" )" +
                    "           VALUES (?," + "                   ?," +
                    "                   ?," + "                   ?," +
                    "                   ?," + "                   ?," +
                    "                   ?," + "                   ?," +
                    "                   ?) ");

            /*
             *------ Bind the actual column values to the fields
             */
            if (getPrimkey() == null) {
                // The key is the only column that may not be null; the other columns bind SQL NULL
                // when null. Lengths are counted in Java chars. A 10-char key is accepted, while
                // an 11-char key throws INVALID_LENGTH before anything runs.
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            } else if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            } else {
                statement.setObject(1, getPrimkey(), Types.CHAR);
            }

            if (getCod() == null) {
                // cod and type bind as CHAR with a limit of 1. pgdir, pgname, dirname, filename
                // and mountext bind as VARCHAR with 255, and dname as VARCHAR with 5. The same
                // limits are checked again in every write method below.
                statement.setNull(2, Types.CHAR);
            } else if (getCod().length() > 1) {
                throw new DaException("INVALID_LENGTH", "cod");
            } else {
                statement.setObject(2, getCod(), Types.CHAR);
            }

            if (getType() == null) {
                statement.setNull(3, Types.CHAR);
            } else if (getType().length() > 1) {
                throw new DaException("INVALID_LENGTH", "type");
            } else {
                statement.setObject(3, getType(), Types.CHAR);
            }

            if (getPgdir() == null) {
                statement.setNull(4, Types.VARCHAR);
            } else if (getPgdir().length() > 255) {
                throw new DaException("INVALID_LENGTH", "pgdir");
            } else {
                statement.setObject(4, getPgdir(), Types.VARCHAR);
            }

            if (getPgname() == null) {
                statement.setNull(5, Types.VARCHAR);
            } else if (getPgname().length() > 255) {
                throw new DaException("INVALID_LENGTH", "pgname");
            } else {
                statement.setObject(5, getPgname(), Types.VARCHAR);
            }

            if (getDirname() == null) {
                statement.setNull(6, Types.VARCHAR);
            } else if (getDirname().length() > 255) {
                throw new DaException("INVALID_LENGTH", "dirname");
            } else {
                statement.setObject(6, getDirname(), Types.VARCHAR);
            }

            if (getFilename() == null) {
                statement.setNull(7, Types.VARCHAR);
            } else if (getFilename().length() > 255) {
                throw new DaException("INVALID_LENGTH", "filename");
            } else {
                statement.setObject(7, getFilename(), Types.VARCHAR);
            }

            if (getDname() == null) {
                statement.setNull(8, Types.VARCHAR);
            } else if (getDname().length() > 5) {
                throw new DaException("INVALID_LENGTH", "dname");
            } else {
                statement.setObject(8, getDname(), Types.VARCHAR);
            }

            if (getMountext() == null) {
                statement.setNull(9, Types.VARCHAR);
            } else if (getMountext().length() > 255) {
                throw new DaException("INVALID_LENGTH", "mountext");
            } else {
                statement.setObject(9, getMountext(), Types.VARCHAR);
            }

            int n = statement.executeUpdate();

            // Exactly one row must change. The statement is closed here before each throw.
            if (n == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (n > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            statement.close();
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        } finally {
            // Runs after the explicit close calls above as well. Closing an already closed JDBC
            // statement has no effect, so both can run. Clearing the field and the busy state here
            // happens on success and on every exception.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        // Reached only when the insert changed one row. The record now matches the stored row, so
        // its column flags and the key's flag are cleared before listeners hear of it.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /***********************
     *   Clone and equals methods
     */
    public Object clone() {
        // The key is cloned and the record's own connection reused. The eight strings are shared
        // by reference, which works because String is immutable. The copy gets a new modified
        // array whose flags all start false, and a binder of its own from the constructor.
        AmovRecord rcrd = new AmovRecord((PrimaryKey) this.data.clone(),
                getOwnConnection());
        rcrd.cod = this.cod;
        rcrd.type = this.type;
        rcrd.pgdir = this.pgdir;
        rcrd.pgname = this.pgname;
        rcrd.dirname = this.dirname;
        rcrd.filename = this.filename;
        rcrd.dname = this.dname;
        rcrd.mountext = this.mountext;

        return rcrd;
    }

    /**
     * Deletes the row whose primkey equals this record's key. The same remote, validation, close
     * and row-count rules as in add apply, and only the key is bound and checked.
     */
    public void delete() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[] {  });

            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            statement = getConnection().getJdbcConnection()
                                       .prepareStatement("DELETE FROM " +
                    getSchemaPrefix() + "\"amov\" WHERE " +
                    "             \"primkey\" = ? ");

            /*
             *------ Bind the actual column values to the fields
             */
            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            } else if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            } else {
                statement.setObject(1, getPrimkey(), Types.CHAR);
            }

            int n = statement.executeUpdate();

            if (n == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (n > 1) {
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

        // The fields keep their values after the delete. Only the change flags are cleared before
        // the event fires.
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /**
     * Two records are equal when PrimaryKey.equals accepts their keys and all eight columns match.
     * Connections, flags and busy state are not compared. There is no hashCode override in this
     * class.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AmovRecord)) {
            return false;
        }

        AmovRecord param = (AmovRecord) obj;

        if (!this.data.equals(param.data)) {
            return false;
        }

        // Same reference, including both null, skips the inner tests. Exactly one null returns
        // false, and only two distinct non-null strings reach String.equals. For example, cod null
        // against "A" returns false without calling equals.
        if (this.cod != param.cod) {
            if ((this.cod == null) || (param.cod == null)) {
                return false;
            }

            if (!this.cod.equals(param.cod)) {
                return false;
            }
        }

        if (this.type != param.type) {
            if ((this.type == null) || (param.type == null)) {
                return false;
            }

            if (!this.type.equals(param.type)) {
                return false;
            }
        }

        if (this.pgdir != param.pgdir) {
            if ((this.pgdir == null) || (param.pgdir == null)) {
                return false;
            }

            if (!this.pgdir.equals(param.pgdir)) {
                return false;
            }
        }

        if (this.pgname != param.pgname) {
            if ((this.pgname == null) || (param.pgname == null)) {
                return false;
            }

            if (!this.pgname.equals(param.pgname)) {
                return false;
            }
        }

        if (this.dirname != param.dirname) {
            if ((this.dirname == null) || (param.dirname == null)) {
                return false;
            }

            if (!this.dirname.equals(param.dirname)) {
                return false;
            }
        }

        if (this.filename != param.filename) {
            if ((this.filename == null) || (param.filename == null)) {
                return false;
            }

            if (!this.filename.equals(param.filename)) {
                return false;
            }
        }

        if (this.dname != param.dname) {
            if ((this.dname == null) || (param.dname == null)) {
                return false;
            }

            if (!this.dname.equals(param.dname)) {
                return false;
            }
        }

        if (this.mountext != param.mountext) {
            if ((this.mountext == null) || (param.mountext == null)) {
                return false;
            }

            if (!this.mountext.equals(param.mountext)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Gets the values bound to all columns of this record, in column order.
     *
     * @return      Object[]  ordered array of values.
     */
    public Object[] getValues() {
        // Nine entries, key first and then the eight columns in table order, the same order as the
        // INSERT in add. Null fields stay null in the array, and each call builds a fresh array.
        return new Object[] {
            getPrimkey(), getCod(), getType(), getPgdir(), getPgname(),
            getDirname(), getFilename(), getDname(), getMountext()
        };
    }

    /**
     * Gets the values bound to all columns of this record as an array of strings,
     * in column order.
     *
     * See also getValues().
     *
     * @return      String[]  ordered array of values.
     */
    public String[] getStringValues() {
        return new String[] {
            getPrimkey(), getCod(), getType(), getPgdir(), getPgname(),
            getDirname(), getFilename(), getDname(), getMountext()
        };
    }

    public String getCod() {
        return this.cod;
    }

    /**
     * Get the connection that this record will use for the next operation.   This
     * not necessarily the same one that was passed in or set.
     *
     * @return DbConnection
     */
    public DbConnection getConnection() {
        // Takes the first non-null of three: this record's own connection, the class-wide shared
        // connection, and DbConnection.getDefault(). The null check at the start of each operation
        // fails only when all three are null.
        if (getOwnConnection() != null) {
            return getOwnConnection();
        } else if (getSharedConnection() != null) {
            return getSharedConnection();
        } else {
            return DbConnection.getDefault();
        }
    }

    /**
     * Returns the key object maintained under this record.
     * @return PrimaryKey
     */
    public PrimaryKey getData() {
        return this.data;
    }

    /**
     * Returns the connection shared by all instances of this class.
     * @return DbConnection
     */
    public static DbConnection getSharedConnection() {
        // Despite its name it returns defaultConnection, the same static field that
        // setSharedConnection writes.
        return defaultConnection;
    }

    public String getDirname() {
        return this.dirname;
    }

    public String getDname() {
        return this.dname;
    }

    public String getFilename() {
        return this.filename;
    }

    public String getMountext() {
        return this.mountext;
    }

    /**
     * Returns the key object maintained under this record.
     */
    public ObservableModel getDataObject() {
        // Returns the same object as getData, typed as ObservableModel. setDataObject is the
        // matching setter and casts back to PrimaryKey.
        return this.data;
    }

    public String getPgdir() {
        return this.pgdir;
    }

    public String getPgname() {
        return this.pgname;
    }

    /**
     * The key lives in the PrimaryKey object, not in a field of this record, so a change made
     * through the object returned by getData is seen here too.
     */
    public String getPrimkey() {
        return this.data.getPrimaryKey();
    }

    /**
     * getSchemaPrefix retrieves the schema prefix used for constructing table names.
     */
    public static String getSchemaPrefix() {
        return schemaPrefix;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Returns true for objects that can support inserts.
     *
     * @return boolean
     */
    public boolean supportsInsert() {
        return true;
    }

    /**
     * Returns true for objects that can support modification.
     *
     * @return boolean
     */
    public boolean supportsUpdate() {
        return true;
    }

    /**
     * Returns true for objects that contain methods to do a delete.
     * @return boolean
     */
    public boolean supportsDelete() {
        return true;
    }

    /**
     * Returns true for objects that contain methods to do a retrieve.
     * @return boolean
     */
    public boolean supportsRetrieve() {
        return true;
    }

    /**
     * An object that is the result of a query returns true.
     *
     * @return boolean
     */
    public boolean supportsQuery() {
        return true;
    }

    /**
     * Returns true if this record or its key object has been changed.
     * @return boolean
     */
    public boolean isModified() {
        // Combines the base flag with the key object's own flag, so a change recorded only on the
        // key still lets update run.
        return super.isModified() || this.data.getModified();
    }

    /**
     * Returns true for objects that support counting.
     *
     * @return boolean
     */
    public boolean supportsCount() {
        return true;
    }

    /**
     * Returns true for objects that support paging.
     *
     * @return boolean
     */
    public boolean supportsPaging() {
        return true;
    }

    /**
     * Returns true for objects that implement batch mode.
     *
     * @return boolean
     */
    public boolean supportsBatch() {
        return true;
    }

    /**
     * Standard result objects return false.
     *
     * @return boolean
     */
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Standard result objects return false.
     *
     * @return boolean
     */
    public boolean isCached() {
        return false;
    }

    /**
     * Standard result objects return True.   They can be used to refresh their contents.
     *
     * @return boolean
     */
    public boolean supportsRefresh() {
        return true;
    }

    /**
     * Loads the eight columns for the current key; the key itself is not read back. Only the first
     * row is read, because next is called once.
     */
    public void retrieve() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[] {  });

            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            statement = getConnection().getJdbcConnection()
                                       .prepareStatement("SELECT " +
                    "             \"cod\"," +
                    "             \"type\"," +
                    "             \"pgdir\"," +
                    "             \"pgname\"," +
                    "             \"dirname\"," +
                    "             \"filename\"," +
                    "             \"dname\"," +
                    "             \"mountext\" " + "        FROM " +
                    getSchemaPrefix() + "\"amov\" WHERE " +
                    "             \"primkey\" = ? ");

            /*
             * Bind the actual search column values to the fields
             */
            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            } else if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            } else {
                statement.setObject(1, getPrimkey(), Types.CHAR);
            }

            ResultSet rs = statement.executeQuery();

            /*
             * Get the values from the columns as they are ordered in the ResultSet
             */
            if (!rs.next()) {
                // No row for the key. The fields keep their previous values, and the exception
                // skips setModified and the event.
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            } else {
                // Columns are read by position, so this must follow the SELECT list order, 1 cod
                // through 8 mountext. Reordering the query without reordering these calls would
                // store values in the wrong fields.
                assignCod(rs.getString(1));

                if (rs.wasNull()) {
                    assignCod(null);
                }

                assignType(rs.getString(2));

                if (rs.wasNull()) {
                    assignType(null);
                }

                assignPgdir(rs.getString(3));

                if (rs.wasNull()) {
                    assignPgdir(null);
                }

                assignPgname(rs.getString(4));

                if (rs.wasNull()) {
                    assignPgname(null);
                }

                assignDirname(rs.getString(5));

                if (rs.wasNull()) {
                    assignDirname(null);
                }

                assignFilename(rs.getString(6));

                if (rs.wasNull()) {
                    assignFilename(null);
                }

                assignDname(rs.getString(7));

                if (rs.wasNull()) {
                    assignDname(null);
                }

                assignMountext(rs.getString(8));

                if (rs.wasNull()) {
                    assignMountext(null);
                }
            }

            statement.close();
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        // The loaded values now count as the stored state, so all change flags are cleared. This
        // path notifies through fireSqlEvent, while the write operations use fireStatement.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Flags every column, so the next statement binds all eight values. update and updateWithData
     * call it when the key object reports a change.
     */
    void markAllModified() {
        for (int i = 0; i < modified.length; i++) {
            modified[i] = true;
        }
    }

    /**
     * setCod assigns the String value "arg" as the new value for the "Cod"
     * column field.  This member has a maximum size of 1 characters.
     * @param arg String
     */
    public void setCod(String arg) {
        // Keeps the old value so the event carries both values. setModified(true) leaves the other
        // flags alone, because it clears them only when passed false.
        String old = this.cod;
        modified[0] = true;
        this.cod = arg;
        setModified(true);
        changeSupport.firePropertyChange("cod", old, arg);
    }

    /**
     * Replaces the key object of this record and marks all of its fields as changed.
     */
    public void setData(PrimaryKey data)
        throws DaException {
        // Null is rejected before anything changes. After that the binder is re-pointed, the
        // record marked changed and every dirty flag of the new key set. The old key is kept only
        // so the two events can report the previous values.
        if (data == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
        }

        PrimaryKey old = this.data;
        this.data = data;
        binder.setSource(this.data);

        setModified(true);

        for (int i = 0; i < data.dirtyFlags.length; i++) {
            data.dirtyFlags[i] = true;
        }

        firePropertyChange("dataId", old, data);
        firePropertyChange("primkey", old.getPrimaryKey(),
            data.getPrimaryKey());
    }

    /**
     * Sets the connection shared by all instances of this class.
     *
     * @param conn DbConnection
     */
    public static void setSharedConnection(DbConnection conn) {
        // Affects every instance without its own connection, including ones already created,
        // because getConnection reads the static field on each call.
        defaultConnection = conn;
    }

    /**
     * setDirname assigns the String value "arg" as the new value for the "Dirname"
     * column field.  This member has a maximum size of 255 characters.
     */
    public void setDirname(String arg) {
        String old = this.dirname;
        modified[4] = true;
        this.dirname = arg;
        setModified(true);
        changeSupport.firePropertyChange("dirname", old, arg);
    }

    /**
     * setDname assigns the String value "arg" as the new value for the "Dname"
     * column field.  This member has a maximum size of 5 characters.
     */
    public void setDname(String arg) {
        String old = this.dname;
        modified[6] = true;
        this.dname = arg;
        setModified(true);
        changeSupport.firePropertyChange("dname", old, arg);
    }

    /**
     * setFilename assigns the String value "arg" as the new value for the "Filename"
     * column field.  This member has a maximum size of 255 characters.
     */
    public void setFilename(String arg) {
        String old = this.filename;
        modified[5] = true;
        this.filename = arg;
        setModified(true);
        changeSupport.firePropertyChange("filename", old, arg);
    }

    /**
     * Set isModified
     * @param isModified
     */
    public void setModified(boolean isModified) {
        // Only false has an extra effect: the key's flag and all eight column flags are cleared
        // before the base flag. Passing true sets just the base flag and leaves the per-column
        // flags to the setters.
        if (!isModified) {
            this.data.setModified(false);

            for (int i = 0; i < modified.length; i++) {
                modified[i] = false;
            }
        }

        super.setModified(isModified);
    }

    /**
     * setMountext assigns the String value "arg" as the new value for the "Mountext"
     * column field.  This member has a maximum size of 255 characters.
     */
    public void setMountext(String arg) {
        String old = this.mountext;
        modified[7] = true;
        this.mountext = arg;
        setModified(true);
        changeSupport.firePropertyChange("mountext", old, arg);
    }

    /**
     * Associates this record with the given key object; see setData.
     *
     * @param dataId ObservableModel
     */
    public void setDataObject(ObservableModel dataId)
        throws DaException {
        // The cast throws ClassCastException for any ObservableModel that is not a PrimaryKey.
        // Null passes the cast and is then rejected by setData with CANT_SET_DATAID_NULL.
        setData((PrimaryKey) dataId);
    }

    /**
     * setPgdir assigns the String value "arg" as the new value for the "Pgdir"
     * column field.  This member has a maximum size of 255 characters.
     */
    public void setPgdir(String arg) {
        String old = this.pgdir;
        modified[2] = true;
        this.pgdir = arg;
        setModified(true);
        changeSupport.firePropertyChange("pgdir", old, arg);
    }

    /**
     * setPgname assigns the String value "arg" as the new value for the "Pgname"
     * column field.  This member has a maximum size of 255 characters.
     */
    public void setPgname(String arg) {
        String old = this.pgname;
        modified[3] = true;
        this.pgname = arg;
        setModified(true);
        changeSupport.firePropertyChange("pgname", old, arg);
    }

    /**
     * setPrimkey assigns the String value "arg" as the new value for the "Primkey"
     * column field.  This member has a maximum size of 10 characters.
     */
    public void setPrimkey(String arg) {
        // Goes through updatePrimaryKey on the key object. This record's modified array is not
        // touched, so isModified sees the change only if the key object records it.
        this.data.updatePrimaryKey(arg);
    }

    /**
     * setSchemaPrefix sets the schema prefix used for constructing table names.
     * If you use a prefix that does not end in a period (".") an assumed
     * period is put in.  Passing in a null value is the same as passing in "".
     */
    public static void setSchemaPrefix(String schemaName) {
        // Examples: null and "" both give an empty prefix, so the table name goes unqualified.
        // "sales" becomes "sales.", and "sales." is kept as given.
        if (schemaName == null) {
            schemaPrefix = "";
        } else if (schemaName.equals("")) {
            schemaPrefix = schemaName;
        } else if (!schemaName.endsWith(".")) {
            schemaPrefix = schemaName + ".";
        } else {
            schemaPrefix = schemaName;
        }
    }

    /**
     * setType assigns the String value "arg" as the new value for the "Type"
     * column field.  This member has a maximum size of 1 characters.
     */
    public void setType(String arg) {
        String old = this.type;
        modified[1] = true;
        this.type = arg;
        setModified(true);
        changeSupport.firePropertyChange("type", old, arg);
    }

    /**
     * Joins the key and the eight columns with periods, in the order of getValues.
     */
    public String toString() {
        return toDelimitedString(".");
    }

    public String toDelimitedString(String delimiter) {
        // String concatenation prints null fields as "null". Key "K1", cod "A" and the other seven
        // null give K1.A.null.null.null.null.null.null.null, which is nine values and eight
        // delimiters.
        return getPrimkey() + delimiter + getCod() + delimiter + getType() +
        delimiter + getPgdir() + delimiter + getPgname() + delimiter +
        getDirname() + delimiter + getFilename() + delimiter + getDname() +
        delimiter + getMountext();
    }

    /**
     * Writes only the flagged columns and finds the row by the current key. A remote call queues
     * null args, which the update() branch of invokeMethod never reads.
     */
    public void update() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update()", null);

            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // A record with no recorded change is refused before any SQL is prepared.
            if (!isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }

            // When the key object reports a change, every column is flagged, so the statement sets
            // all eight values and not only the ones touched by setters.
            if (data.getModified()) {
                markAllModified();
            }

            // Generate SQL for update
            statement = getConnection().getJdbcConnection()
                                       .prepareStatement(metadata.buildUpdateSql(getSchemaPrefix(),
                        modified));

            // x is the next parameter index. Each flagged column takes one slot in flag order, and
            // the key takes the last slot. With only pgdir and dname flagged, pgdir binds to 1,
            // dname to 2 and primkey to 3.
            int x = 1;

            if (modified[0]) {
                // Set values for cod
                if (getCod() == null) {
                    // A flagged column set to null still uses its slot through setNull, so x stays
                    // in step with the placeholders chosen from the same flags.
                    statement.setNull(x++, Types.CHAR);
                } else if (getCod().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "cod");
                } else {
                    statement.setObject(x++, getCod(), Types.CHAR);
                }
            }

            if (modified[1]) {
                // Set values for type
                if (getType() == null) {
                    statement.setNull(x++, Types.CHAR);
                } else if (getType().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "type");
                } else {
                    statement.setObject(x++, getType(), Types.CHAR);
                }
            }

            if (modified[2]) {
                // Set values for pgdir
                if (getPgdir() == null) {
                    statement.setNull(x++, Types.VARCHAR);
                } else if (getPgdir().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "pgdir");
                } else {
                    statement.setObject(x++, getPgdir(), Types.VARCHAR);
                }
            }

            if (modified[3]) {
                // Set values for pgname
                if (getPgname() == null) {
                    statement.setNull(x++, Types.VARCHAR);
                } else if (getPgname().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "pgname");
                } else {
                    statement.setObject(x++, getPgname(), Types.VARCHAR);
                }
            }

            if (modified[4]) {
                // Set values for dirname
                if (getDirname() == null) {
                    statement.setNull(x++, Types.VARCHAR);
                } else if (getDirname().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "dirname");
                } else {
                    statement.setObject(x++, getDirname(), Types.VARCHAR);
                }
            }

            if (modified[5]) {
                // Set values for filename
                if (getFilename() == null) {
                    statement.setNull(x++, Types.VARCHAR);
                } else if (getFilename().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "filename");
                } else {
                    statement.setObject(x++, getFilename(), Types.VARCHAR);
                }
            }

            if (modified[6]) {
                // Set values for dname
                if (getDname() == null) {
                    statement.setNull(x++, Types.VARCHAR);
                } else if (getDname().length() > 5) {
                    throw new DaException("INVALID_LENGTH", "dname");
                } else {
                    statement.setObject(x++, getDname(), Types.VARCHAR);
                }
            }

            if (modified[7]) {
                // Set values for mountext
                if (getMountext() == null) {
                    statement.setNull(x++, Types.VARCHAR);
                } else if (getMountext().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "mountext");
                } else {
                    statement.setObject(x++, getMountext(), Types.VARCHAR);
                }
            }

            // The key is bound last for the row match. A null or over-long key is rejected only
            // after the flagged values have been bound.
            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            } else if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            } else {
                statement.setObject(x++, getPrimkey(), Types.CHAR);
            }

            int n = statement.executeUpdate();

            // No explicit close on these paths; the finally block below closes the statement
            // whichever way the try ends.
            if (n == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (n > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update() ", e);
        } finally {
            // A failure while closing is wrapped as a DaException. Because it is thrown from
            // finally, it replaces any exception already leaving the try block.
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

        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /**
     * Changes the row's key as well as its flagged columns. After one row changes, setData adopts
     * the new key and marks the record changed. The setModified(false) after the finally block
     * then clears that mark before listeners are notified.
     */
    public void updateWithData(PrimaryKey data)
        throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update(dataId)", new Object[] { data });

            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // The argument is checked after the connection, so a missing connection is reported
            // first even when data is null.
            if (data == null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            }

            // Only the current key object is consulted here, not the new one passed in.
            if (this.data.getModified()) {
                markAllModified();
            }

            // Generate SQL for update
            statement = getConnection().getJdbcConnection()
                                       .prepareStatement(metadata.buildFullUpdateSql(getSchemaPrefix(),
                        modified));

            // Parameter order is the new key at 1, then one slot per flagged column, then the
            // current key. With only cod flagged, the new key takes 1, cod takes 2 and the current
            // key 3. The SQL from buildFullUpdateSql is bound under that assumption.
            int x = 1;

            // Set new PK value
            if (data.getPrimaryKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            } else if (data.getPrimaryKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            } else {
                statement.setObject(x++, data.getPrimaryKey(), Types.CHAR);
            }

            if (modified[0]) {
                // Set values for cod
                if (getCod() == null) {
                    statement.setNull(x++, Types.CHAR);
                } else if (getCod().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "cod");
                } else {
                    statement.setObject(x++, getCod(), Types.CHAR);
                }
            }

            if (modified[1]) {
                // Set values for type
                if (getType() == null) {
                    statement.setNull(x++, Types.CHAR);
                } else if (getType().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "type");
                } else {
                    statement.setObject(x++, getType(), Types.CHAR);
                }
            }

            if (modified[2]) {
                // Set values for pgdir
                if (getPgdir() == null) {
                    statement.setNull(x++, Types.VARCHAR);
                } else if (getPgdir().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "pgdir");
                } else {
                    statement.setObject(x++, getPgdir(), Types.VARCHAR);
                }
            }

            if (modified[3]) {
                // Set values for pgname
                if (getPgname() == null) {
                    statement.setNull(x++, Types.VARCHAR);
                } else if (getPgname().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "pgname");
                } else {
                    statement.setObject(x++, getPgname(), Types.VARCHAR);
                }
            }

            if (modified[4]) {
                // Set values for dirname
                if (getDirname() == null) {
                    statement.setNull(x++, Types.VARCHAR);
                } else if (getDirname().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "dirname");
                } else {
                    statement.setObject(x++, getDirname(), Types.VARCHAR);
                }
            }

            if (modified[5]) {
                // Set values for filename
                if (getFilename() == null) {
                    statement.setNull(x++, Types.VARCHAR);
                } else if (getFilename().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "filename");
                } else {
                    statement.setObject(x++, getFilename(), Types.VARCHAR);
                }
            }

            if (modified[6]) {
                // Set values for dname
                if (getDname() == null) {
                    statement.setNull(x++, Types.VARCHAR);
                } else if (getDname().length() > 5) {
                    throw new DaException("INVALID_LENGTH", "dname");
                } else {
                    statement.setObject(x++, getDname(), Types.VARCHAR);
                }
            }

            if (modified[7]) {
                // Set values for mountext
                if (getMountext() == null) {
                    statement.setNull(x++, Types.VARCHAR);
                } else if (getMountext().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "mountext");
                } else {
                    statement.setObject(x++, getMountext(), Types.VARCHAR);
                }
            }

            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            } else if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            } else {
                statement.setObject(x++, getPrimkey(), Types.CHAR);
            }

            int n = statement.executeUpdate();

            if (n == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (n > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            // Runs inside the try, so the finally block still closes the statement if setData
            // throws. It re-points the binder and raises the dataId and primkey events.
            setData(data);
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD",
                    "update(dataId) ", e);
            }

            statement = null;
            setBusy(false);
        }

        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * Unlike update, it binds all eight columns unconditionally and checks neither isModified nor
     * the flags, so it also runs on a record with no recorded changes.
     */
    public void updateAll() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("updateAll()", new Object[] {  });

            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            statement = getConnection().getJdbcConnection()
                                       .prepareStatement("UPDATE " +
                    getSchemaPrefix() + "\"amov\" SET " +
                    "                   \"cod\" = ?, " +
                    "                   \"type\" = ?, " +
                    "                   \"pgdir\" = ?, " +
                    "                   \"pgname\" = ?, " +
                    "                   \"dirname\" = ?, " +
                    "                   \"filename\" = ?, " +
                    "                   \"dname\" = ?, " +
                    "                   \"mountext\" = ?" +
                    "         WHERE " +
                    "             \"primkey\" = ? ");

            /*
             *------ Bind the actual column values to the fields
             */
            if (getCod() == null) {
                statement.setNull(1, Types.CHAR);
            } else if (getCod().length() > 1) {
                throw new DaException("INVALID_LENGTH", "cod");
            } else {
                statement.setObject(1, getCod(), Types.CHAR);
            }

            if (getType() == null) {
                statement.setNull(2, Types.CHAR);
            } else if (getType().length() > 1) {
                throw new DaException("INVALID_LENGTH", "type");
            } else {
                statement.setObject(2, getType(), Types.CHAR);
            }

            if (getPgdir() == null) {
                statement.setNull(3, Types.VARCHAR);
            } else if (getPgdir().length() > 255) {
                throw new DaException("INVALID_LENGTH", "pgdir");
            } else {
                statement.setObject(3, getPgdir(), Types.VARCHAR);
            }

            if (getPgname() == null) {
                statement.setNull(4, Types.VARCHAR);
            } else if (getPgname().length() > 255) {
                throw new DaException("INVALID_LENGTH", "pgname");
            } else {
                statement.setObject(4, getPgname(), Types.VARCHAR);
            }

            if (getDirname() == null) {
                statement.setNull(5, Types.VARCHAR);
            } else if (getDirname().length() > 255) {
                throw new DaException("INVALID_LENGTH", "dirname");
            } else {
                statement.setObject(5, getDirname(), Types.VARCHAR);
            }

            if (getFilename() == null) {
                statement.setNull(6, Types.VARCHAR);
            } else if (getFilename().length() > 255) {
                throw new DaException("INVALID_LENGTH", "filename");
            } else {
                statement.setObject(6, getFilename(), Types.VARCHAR);
            }

            if (getDname() == null) {
                statement.setNull(7, Types.VARCHAR);
            } else if (getDname().length() > 5) {
                throw new DaException("INVALID_LENGTH", "dname");
            } else {
                statement.setObject(7, getDname(), Types.VARCHAR);
            }

            if (getMountext() == null) {
                statement.setNull(8, Types.VARCHAR);
            } else if (getMountext().length() > 255) {
                throw new DaException("INVALID_LENGTH", "mountext");
            } else {
                statement.setObject(8, getMountext(), Types.VARCHAR);
            }

            // The key is parameter 9 for the WHERE clause, after the eight SET values at 1 to 8.
            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            } else if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            } else {
                statement.setObject(9, getPrimkey(), Types.CHAR);
            }

            int n = statement.executeUpdate();

            if (n == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (n > 1) {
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

        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

    /**
     * Retrieve values for a single result using the specified JDBC query timeout.
     *
     * The operation must complete within timeout seconds or the query will timeout.
     * The operation will then throw a DaException with a SQLException as the cause.
     *
     * @param timeout
     * @throws DaException
     */
    public void retrieveWithTimeout(int timeout)
        throws DaException {
        // When remote it queues the name retrieve(). Replay through invokeMethod therefore calls
        // retrieve(), and the timeout value is not part of the queued call.
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[] {  });

            return;
        }

        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            statement = getConnection().getJdbcConnection()
                                       .prepareStatement("SELECT " +
                    "             \"COD\"," +
                    "             \"TYPE\"," +
                    "             \"PGDIR\"," +
                    "             \"PGNAME\"," +
                    "             \"DIRNAME\"," +
                    "             \"FILENAME\"," +
                    "             \"DNAME\"," +
                    "             \"MOUNTEXT\" " + "        FROM " +
                    getSchemaPrefix() + "\"AMOV\" WHERE " +
                    "             \"PRIMKEY\" = ? ");

            /*
             * Bind the actual search column values to the fields
             */
            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            } else if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            } else {
                statement.setObject(1, getPrimkey(), Types.CHAR);
            }

            // Establish timeout for this query
            statement.setQueryTimeout(timeout);

            // The timeout, in seconds, is set just before execution. Under JDBC, zero means no
            // limit, and a negative value makes setQueryTimeout throw SQLException, which is
            // wrapped as ERROR_IN_METHOD.
            ResultSet rs = statement.executeQuery();

            /*
             * Get the values from the columns as they are ordered in the ResultSet
             */
            if (!rs.next()) {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            } else {
                // Same positional mapping as in retrieve: result column 1 is cod through column 8
                // mountext, in the order of the SELECT list above.
                assignCod(rs.getString(1));

                if (rs.wasNull()) {
                    assignCod(null);
                }

                assignType(rs.getString(2));

                if (rs.wasNull()) {
                    assignType(null);
                }

                assignPgdir(rs.getString(3));

                if (rs.wasNull()) {
                    assignPgdir(null);
                }

                assignPgname(rs.getString(4));

                if (rs.wasNull()) {
                    assignPgname(null);
                }

                assignDirname(rs.getString(5));

                if (rs.wasNull()) {
                    assignDirname(null);
                }

                assignFilename(rs.getString(6));

                if (rs.wasNull()) {
                    assignFilename(null);
                }

                assignDname(rs.getString(7));

                if (rs.wasNull()) {
                    assignDname(null);
                }

                assignMountext(rs.getString(8));

                if (rs.wasNull()) {
                    assignMountext(null);
                }
            }

            statement.close();
        } catch (SQLException e) {
            // Errors from this method carry the label retrieve() as well, and a query that times
            // out arrives here as a SQLException.
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        // Ends the same way as retrieve: flags are cleared, then fireSqlEvent is called under the
        // name retrieve().
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }
}
