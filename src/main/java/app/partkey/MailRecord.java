/*
 * Maps one row of the MAILDB table onto a bean. The row is keyed by a single PRIMKEY string held
 * in a PartKey, and it has five text columns plus a binary DATA column kept in a BlobData. The
 * column setters mark per-column dirty flags and raise property-change events, while the
 * package-private assign methods used by both retrieve methods load values without touching those
 * flags. A successful operation ends with setModified(false), which clears the flags. Each
 * database operation either forwards itself by command name through invokeRemote or runs locally:
 * it resolves a connection, validates key and column lengths, binds parameters, and resets the
 * shared statement field and busy state in a finally block. update() binds only flagged columns
 * into SQL built by the static UpdateSqlBuilder, update(PartKey) also moves the row to a new key,
 * updateAll() rewrites every column, and the table prefix and default connection are static and so
 * apply to every instance.
 */
package app.partkey;

import app.db.UpdateSqlBuilder;
import app.db.BlobData;

/**
 * Fields used below such as statement, dispatcher, changeSupport and enabled are inherited from
 * BaseRecord; this class adds the column values, the key object and the static settings shared by
 * all records.
 */
public class MailRecord extends app.db.BaseRecord implements java.lang.Cloneable, java.io.Serializable {
    /**
     * Shared by all instances and used only by update() and update(PartKey). Its six data columns
     * are listed in the same order as the changed flags, and both update methods bind parameters
     * in that order, so the column list, the flag indices and the binding code must be kept in
     * step when a column is added or moved.
     */
    static UpdateSqlBuilder table = new UpdateSqlBuilder("MAILDB", new String[] { "PRIMKEY" }, new String[] { "COD", "TYPE", "PGDIR", "PGNAME", "FILENAME", "DATA" }, new String[] { "PRIMKEY" }, null);

    /**
     * Column values start as null, which add() and the update methods bind as SQL NULL instead of
     * running a length check.
     */
    private String cod = null;

    /**
     * Holds the PRIMKEY value; getPrimkey and setPrimkey go through it. The constructor and
     * setDataId keep it non-null, which lets isModified, equals and clone dereference it without a
     * check.
     */
    private app.partkey.PartKey dataId;

    private String filename = null;

    private String type = null;

    private String pgdir = null;

    private String pgname = null;

    /**
     * Starts as a new BlobData, and setData and the enabled branch of assignData keep the current
     * one when given null. retrieve() streams the DATA column into the path this object reports,
     * and the write methods stream its contents out.
     */
    private BlobData dataBlob = new BlobData();

    /**
     * Class-wide connection consulted by getConnection when an instance has no connection of its
     * own.
     */
    private static app.db.DbConnection defaultConnection;

    /**
     * Prepended directly to MAILDB in every statement, so a non-empty value needs a trailing dot;
     * setTablePrefix adds one when it is missing.
     */
    private static String tablePrefix = "";

    // Dirty flags for COD, TYPE, PGDIR, PGNAME, FILENAME and DATA, in that order
    boolean[] changed = { false, false, false, false, false, false };

    /**
     * The other three constructors delegate to the two-argument one, passing null for whatever is
     * not given.
     */
    public MailRecord() {
        this(null, null);
    }

    public MailRecord(app.db.DbConnection pcConnection) {
        this(null, pcConnection);
    }

    public MailRecord(app.partkey.PartKey pkDataId) {
        this(pkDataId, null);
    }

    /**
     * A null key is replaced with a new PartKey, so dataId is never null. The forwarder is built
     * around the chosen key, which is why setDataId has to repoint it through setSource when the
     * key is swapped.
     */
    public MailRecord(app.partkey.PartKey pkDataId, app.db.DbConnection pcConnection) {
        super(pcConnection);
        if (pkDataId == null) {
            dataId = new app.partkey.PartKey();
        } else {
            dataId = pkDataId;
        }
        helper = new app.db.PropertyForwarder(dataId, this);
    }

    /**
     * helper is transient, so default deserialization leaves it null; it is rebuilt here around
     * the restored dataId.
     */
    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        helper = new app.db.PropertyForwarder(dataId, this);
    }

    /**
     * Runs an operation named by the same strings the public methods pass to invokeRemote, so
     * those strings and these branches must match exactly. prm[0] must be a PartKey for
     * update(dataId) and an Integer for retrieveForUpdate(int); otherwise the cast throws
     * ClassCastException, and a null Integer throws NullPointerException on unboxing. A string
     * that matches no branch returns without doing anything.
     */
    public void invokeMethod(final String commandString, final Object[] prm) throws java.lang.Exception {
        if (commandString.equals("retrieve()")) {
            retrieve();
        } else if (commandString.equals("add()")) {
            add();
        } else if (commandString.equals("delete()")) {
            delete();
        } else if (commandString.equals("updateAll()")) {
            updateAll();
        } else if (commandString.equals("update(dataId)")) {
            update((app.partkey.PartKey) prm[0]);
        } else if (commandString.equals("update()")) {
            update();
        } else if (commandString.equals("retrieveForUpdate(int)")) {
            retrieveForUpdate(((Integer) prm[0]).intValue());
        }
    }

    protected app.db.StatementEventDispatcher getListener() {
        return dispatcher;
    }

    /**
     * Unlike getConnection, this static lookup has no instance connection to try, so it starts
     * from the class default and falls back to DbConnection.getDefault().
     */
    protected static app.db.DbConnection getConnectionOrDefault() {
        if (defaultConnection != null) {
            return defaultConnection;
        }
        return app.db.DbConnection.getDefault();
    }

    protected void setBusy(final boolean busyParam) {
        super.setBusy(busyParam);
    }

    /**
     * The assign methods are what retrieve() and retrieveForUpdate() use to load column values.
     * They never set a dirty flag or call setModified, and they raise a property change only while
     * the inherited enabled flag is set; otherwise the field is written silently.
     */
    void assignCod(final String codParam) {
        if (enabled) {
            final String oldValue = cod;
            cod = codParam;
            changeSupport.firePropertyChange("cod", oldValue, codParam);
        } else {
            cod = codParam;
        }
    }

    void assignData(final BlobData anyParam) {
        if (enabled) {
            final BlobData oldValue = dataBlob;
            // While enabled, a null value keeps the old blob. The other branch stores whatever
            // is passed, including null.
            if (anyParam != null) {
                dataBlob = anyParam;
            }
            changeSupport.firePropertyChange("data", oldValue, anyParam);
        } else {
            dataBlob = anyParam;
        }
    }

    void assignFilename(final String filenameParam) {
        if (enabled) {
            final String oldValue = filename;
            filename = filenameParam;
            changeSupport.firePropertyChange("filename", oldValue, filenameParam);
        } else {
            filename = filenameParam;
        }
    }

    void assignPgdir(final String pgdirParam) {
        if (enabled) {
            final String oldValue = pgdir;
            pgdir = pgdirParam;
            changeSupport.firePropertyChange("pgdir", oldValue, pgdirParam);
        } else {
            pgdir = pgdirParam;
        }
    }

    void assignPgname(final String pgnameParam) {
        if (enabled) {
            final String oldValue = pgname;
            pgname = pgnameParam;
            changeSupport.firePropertyChange("pgname", oldValue, pgnameParam);
        } else {
            pgname = pgnameParam;
        }
    }

    /**
     * Goes through applyPrimaryKey on the key object rather than setPrimaryKey, and raises no
     * event from this record.
     */
    void assignPrimkey(final String primkeyParam) {
        dataId.applyPrimaryKey(primkeyParam);
    }

    void assignType(final String typeParam) {
        if (enabled) {
            final String oldValue = type;
            type = typeParam;
            changeSupport.firePropertyChange("type", oldValue, typeParam);
        } else {
            type = typeParam;
        }
    }

    public void add() throws app.db.DaException {
        // When the call is remote and not local, it is sent on by its command name, and nothing
        // here runs. That name must match one of the branches in invokeMethod.
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[] {});
            return;
        }
        // Declared outside the try so the finally block can close it whichever step fails; it
        // stays null until the blob is opened, which closeQuietly tolerates.
        java.io.InputStream blobStream = null;
        try {
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            // All seven columns are inserted and bound at fixed positions 1 to 7 in the order
            // listed here. The statement is prepared before the key is validated, so a validation
            // failure below still leaves a prepared statement for the finally block to close.
            statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO " + getTablePrefix() + "MAILDB (" + "                   PRIMKEY," + "                   COD," + "                   TYPE," + "                   PGDIR," + "                   PGNAME," + "                   FILENAME," + "                   DATA )" + "           VALUES (?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?) ");
            if (getPrimkey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            // PRIMKEY may be at most 10 characters, so a key of 11 characters is rejected here
            // before any row is written.
            if (getPrimkey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
            // A null value is bound as a typed SQL NULL. A non-null COD or TYPE may be at most one
            // character, so "AB" fails with INVALID_LENGTH naming the column, while the three
            // VARCHAR columns below allow up to 255 characters.
            if (getCod() == null) {
                statement.setNull(2, java.sql.Types.CHAR);
            } else {
                if (getCod().length() > 1) {
                    throw new app.db.DaException("INVALID_LENGTH", "cod");
                }
                statement.setObject(2, getCod(), java.sql.Types.CHAR);
            }
            if (getType() == null) {
                statement.setNull(3, java.sql.Types.CHAR);
            } else {
                if (getType().length() > 1) {
                    throw new app.db.DaException("INVALID_LENGTH", "type");
                }
                statement.setObject(3, getType(), java.sql.Types.CHAR);
            }
            if (getPgdir() == null) {
                statement.setNull(4, java.sql.Types.VARCHAR);
            } else {
                if (getPgdir().length() > 255) {
                    throw new app.db.DaException("INVALID_LENGTH", "pgdir");
                }
                statement.setObject(4, getPgdir(), java.sql.Types.VARCHAR);
            }
            if (getPgname() == null) {
                statement.setNull(5, java.sql.Types.VARCHAR);
            } else {
                if (getPgname().length() > 255) {
                    throw new app.db.DaException("INVALID_LENGTH", "pgname");
                }
                statement.setObject(5, getPgname(), java.sql.Types.VARCHAR);
            }
            if (getFilename() == null) {
                statement.setNull(6, java.sql.Types.VARCHAR);
            } else {
                if (getFilename().length() > 255) {
                    throw new app.db.DaException("INVALID_LENGTH", "filename");
                }
                statement.setObject(6, getFilename(), java.sql.Types.VARCHAR);
            }
            // DATA is written whether or not it was set. The stream length comes from the
            // BlobData, so getLength has to agree with what the stream yields.
            blobStream = getData().getInputStream();
            statement.setBinaryStream(7, blobStream, getData().getLength());
            // Exactly one affected row counts as success; zero or more than one throws after
            // closing the statement.
            final int results = statement.executeUpdate();
            if (results == 0) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            } else if (results > 1) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (final java.sql.SQLException sqle) {
            throw new app.db.DaException("ERROR_IN_METHOD", "add() ", sqle);
        } finally {
            closeQuietly(blobStream);
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only when no exception was thrown. The dirty flags and the key's modified state
        // are cleared because the row now matches the record, and listeners are then told the
        // statement ran.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /**
     * Builds a new record with a cloned key and the same own connection. It then copies the five
     * strings by reference, which is enough because strings are immutable, and clones the blob.
     * The changed flags are not copied, so the clone starts with all six flags false.
     */
    public java.lang.Object clone() {
        final app.partkey.MailRecord newObject = new app.partkey.MailRecord((app.partkey.PartKey) dataId.clone(), getOwnConnection());
        newObject.cod = cod;
        newObject.type = type;
        newObject.pgdir = pgdir;
        newObject.pgname = pgname;
        newObject.filename = filename;
        newObject.dataBlob = (BlobData) dataBlob.clone();
        return newObject;
    }

    /**
     * Deletes by PRIMKEY alone; the other column values are neither checked nor used. Deleting a
     * key that matches no row throws METHOD_AFFCTD_NOROWS.
     */
    public void delete() throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[] {});
            return;
        }
        try {
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + getTablePrefix() + "MAILDB WHERE " + "             PRIMKEY = ? ");
            if (getPrimkey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
            final int rCount = statement.executeUpdate();
            if (rCount == 0) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            } else if (rCount > 1) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (final java.sql.SQLException sqle) {
            throw new app.db.DaException("ERROR_IN_METHOD", "delete() ", sqle);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // The record keeps its column values after the delete; only its dirty state is cleared.
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /**
     * Two records are equal when their keys are equal and each column value is either the same
     * reference or non-null on both sides and equal by equals. For example, a cod that is null on
     * both sides passes at the identity test, while null against "A" returns false. Connections,
     * dirty flags and modified state are not compared.
     */
    public boolean equals(final java.lang.Object other) {
        if (!(other instanceof app.partkey.MailRecord)) {
            return false;
        }
        final app.partkey.MailRecord that = (app.partkey.MailRecord) other;
        if (!this.dataId.equals(that.dataId)) {
            return false;
        }
        if (this.cod != that.cod) {
            if (this.cod == null || that.cod == null) {
                return false;
            } else if (!this.cod.equals(that.cod)) {
                return false;
            }
        }
        if (this.type != that.type) {
            if (this.type == null || that.type == null) {
                return false;
            } else if (!this.type.equals(that.type)) {
                return false;
            }
        }
        if (this.pgdir != that.pgdir) {
            if (this.pgdir == null || that.pgdir == null) {
                return false;
            } else if (!this.pgdir.equals(that.pgdir)) {
                return false;
            }
        }
        if (this.pgname != that.pgname) {
            if (this.pgname == null || that.pgname == null) {
                return false;
            } else if (!this.pgname.equals(that.pgname)) {
                return false;
            }
        }
        if (this.filename != that.filename) {
            if (this.filename == null || that.filename == null) {
                return false;
            } else if (!this.filename.equals(that.filename)) {
                return false;
            }
        }
        if (this.dataBlob != that.dataBlob) {
            if (this.dataBlob == null || that.dataBlob == null) {
                return false;
            } else if (!this.dataBlob.equals(that.dataBlob)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns seven values in table column order, with PRIMKEY first and the BlobData last.
     */
    public java.lang.Object[] getValues() {
        return new java.lang.Object[] { getPrimkey(), getCod(), getType(), getPgdir(), getPgname(), getFilename(), getData() };
    }

    /**
     * Uses the same order as getValues, but the seventh entry is the empty string rather than
     * anything drawn from the blob.
     */
    public java.lang.String[] getStringValues() {
        return new java.lang.String[] { getPrimkey(), getCod(), getType(), getPgdir(), getPgname(), getFilename(), "" };
    }

    public java.lang.String getCod() {
        return this.cod;
    }

    /**
     * Tries the record's own connection, then the class default, then DbConnection.getDefault().
     * If all of them are null the result is null, which each local operation turns into
     * NO_CONNECT_EXIST.
     */
    public app.db.DbConnection getConnection() {
        if (getOwnConnection() != null) {
            return getOwnConnection();
        }
        if (getDefaultConnection() != null) {
            return getDefaultConnection();
        }
        return app.db.DbConnection.getDefault();
    }

    public BlobData getData() {
        return this.dataBlob;
    }

    public app.partkey.PartKey getDataId() {
        return this.dataId;
    }

    public static app.db.DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    public java.lang.String getFilename() {
        return this.filename;
    }

    /**
     * Returns the same key object as getDataId under a wider type; setDataObject casts it back.
     */
    public app.db.ObservableModel getDataIdAsObject() {
        return dataId;
    }

    public java.lang.String getPgdir() {
        return this.pgdir;
    }

    public java.lang.String getPgname() {
        return this.pgname;
    }

    /**
     * PRIMKEY lives in the key object, so this getter and setPrimkey read and write dataId rather
     * than a field of this record.
     */
    public java.lang.String getPrimkey() {
        return this.dataId.getPrimaryKey();
    }

    public static String getTablePrefix() {
        return tablePrefix;
    }

    public java.lang.String getType() {
        return this.type;
    }

    /**
     * Each of these capability methods returns a constant, so callers see every operation as
     * available and the record as searchable, neither read-only nor cached.
     */
    public boolean canAdd() {
        return true;
    }

    public boolean canDelete() {
        return true;
    }

    public boolean canRetrieve() {
        return true;
    }

    public boolean canUpdate() {
        return true;
    }

    /**
     * A change to the key alone also counts as modified. That lets update() proceed and makes it
     * write every column.
     */
    public boolean isModified() {
        return super.isModified() || dataId.getModified();
    }

    public boolean canRetrieveForUpdate() {
        return true;
    }

    public boolean canUpdateAll() {
        return true;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isCached() {
        return false;
    }

    public boolean isSearchable() {
        return true;
    }

    /**
     * Reads the row for the current PRIMKEY and loads each column through the assign methods.
     * After success the record is marked unmodified, so the values loaded here are not treated as
     * pending changes by update().
     */
    public void retrieve() throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[] {});
            return;
        }
        try {
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            statement = getConnection().getJdbcConnection().prepareStatement("SELECT " + "             COD, " + "            TYPE, " + "            PGDIR, " + "            PGNAME, " + "            FILENAME, " + "            DATA " + "        FROM " + getTablePrefix() + "MAILDB WHERE " + "             PRIMKEY = ? ");
            if (getPrimkey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
            final java.sql.ResultSet rs = statement.executeQuery();
            if (rs.next() == true) {
                // wasNull reports on the most recent get call, so each check has to come right
                // after its own getString and before the next column is read.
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
                assignFilename(rs.getString(5));
                if (rs.wasNull()) {
                    assignFilename(null);
                }
                // The blob column is not held in memory. It is streamed into the file named by the
                // current BlobData, so that object must already carry a file name.
                final java.io.InputStream in = rs.getBinaryStream(6);
                final String fileName = getData().getPath();
                try {
                    store.AppContext.copyToFile(in, fileName);
                } catch (final Exception e) {
                    statement.close();
                    throw new app.db.DaException("ERROR_IN_METHOD", "Read Blob ", new java.sql.SQLException(e.getMessage()));
                }
            } else {
                // When no row matches, this throws METHOD_NO_RESULTS and the text columns keep
                // their earlier values.
                statement.close();
                throw new app.db.DaException("METHOD_NO_RESULTS");
            }
            // Under JDBC rules, closing the statement also closes its ResultSet, so the result set
            // needs no separate close.
            statement.close();
        } catch (final java.sql.SQLException sqle) {
            throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        // Reads raise fireSqlEvent, whereas the write operations raise fireStatement.
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * A failure to close is ignored so that it cannot replace the result or exception of the
     * operation that opened the stream.
     */
    private static void closeQuietly(final java.io.InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (final java.io.IOException e) {
            // Nothing more can be done once the statement has run.
        }
    }

    /**
     * Used by both update methods when the key has changed, so every column is written along with
     * the key.
     */
    void markAllChanged() {
        for (int i = 0; i < changed.length; i++) {
            changed[i] = true;
        }
    }

    /**
     * Each column setter marks its flag and calls setModified(true) even when the new value equals
     * the old one. It fires a property change regardless of the enabled flag that the assign
     * methods check. The flag indices are COD 0, TYPE 1, PGDIR 2, PGNAME 3, FILENAME 4 and DATA 5.
     */
    public void setCod(final java.lang.String codParam) {
        final String oldValue = cod;
        changed[0] = true;
        cod = codParam;
        setModified(true);
        changeSupport.firePropertyChange("cod", oldValue, codParam);
    }

    /**
     * A null argument marks DATA as changed and fires an event with null as the new value, but
     * leaves the current blob in place. A later update() therefore streams that existing blob.
     */
    public void setData(final BlobData anyParam) {
        final BlobData oldValue = dataBlob;
        changed[5] = true;
        if (anyParam != null) {
            dataBlob = anyParam;
        }
        setModified(true);
        changeSupport.firePropertyChange("data", oldValue, anyParam);
    }

    /**
     * Rejects null, installs the new key, repoints the forwarder and marks every flag in the new
     * key's changed array, which mutates the PartKey that was passed in. Two events follow, one
     * for the key object and one for the primary key string, each taken from the old and new keys.
     */
    public void setDataId(final app.partkey.PartKey pkDataIdParam) throws app.db.DaException {
        if (pkDataIdParam == null) {
            throw new app.db.DaException("CANT_SET_DATAID_NULL");
        }
        final app.partkey.PartKey oldPartKey = dataId;
        dataId = pkDataIdParam;
        helper.setSource(dataId);
        setModified(true);
        for (int i = 0; i < dataId.changed.length; i++) {
            dataId.changed[i] = true;
        }
        firePropertyChange("dataId", oldPartKey, pkDataIdParam);
        firePropertyChange("primkey", oldPartKey.getPrimaryKey(), pkDataIdParam.getPrimaryKey());
    }

    /**
     * This is static, so it affects every MailRecord without a connection of its own, including
     * records already created.
     */
    public static void setDefaultConnection(final app.db.DbConnection dbcParam) {
        defaultConnection = dbcParam;
    }

    public void setFilename(final java.lang.String filenameParam) {
        final String oldValue = filename;
        changed[4] = true;
        filename = filenameParam;
        setModified(true);
        changeSupport.firePropertyChange("filename", oldValue, filenameParam);
    }

    /**
     * Passing false clears the key's modified state and all six dirty flags before the base class
     * records the state; passing true leaves the flags as they are. For example, after setCod("A")
     * and then setModified(false), changed[0] is false again.
     */
    public void setModified(final boolean modifiedParam) {
        if (!modifiedParam) {
            dataId.setModified(false);
            for (int i = 0; i < changed.length; i++) {
                changed[i] = false;
            }
        }
        super.setModified(modifiedParam);
    }

    /**
     * An argument that is not a PartKey fails the cast with ClassCastException; null passes the
     * cast and is then rejected by setDataId.
     */
    public void setDataObject(final app.db.ObservableModel anyParam) throws app.db.DaException {
        setDataId((app.partkey.PartKey) anyParam);
    }

    public void setPgdir(final java.lang.String pgdirParam) {
        final String oldValue = pgdir;
        changed[2] = true;
        pgdir = pgdirParam;
        setModified(true);
        changeSupport.firePropertyChange("pgdir", oldValue, pgdirParam);
    }

    public void setPgname(final java.lang.String pgnameParam) {
        final String oldValue = pgname;
        changed[3] = true;
        pgname = pgnameParam;
        setModified(true);
        changeSupport.firePropertyChange("pgname", oldValue, pgnameParam);
    }

    /**
     * No dirty flag of this record is set here. Any change is tracked by the key object, which
     * isModified and the update methods consult.
     */
    public void setPrimkey(final java.lang.String primkeyParam) {
        this.dataId.setPrimaryKey(primkeyParam);
    }

    /**
     * Normalizes the prefix so it can be joined straight onto the table name: null becomes "",
     * "SCHEMA" becomes "SCHEMA.", and "SCHEMA." or "" is kept as given. The prefix is class-wide.
     */
    public static void setTablePrefix(final String prefixParam) {
        if (prefixParam == null) {
            tablePrefix = "";
        } else if (prefixParam.equals("")) {
            tablePrefix = prefixParam;
        } else if (!prefixParam.endsWith(".")) {
            tablePrefix = prefixParam + ".";
        } else {
            tablePrefix = prefixParam;
        }
    }

    public void setType(final java.lang.String typeParam) {
        final String oldValue = type;
        changed[1] = true;
        type = typeParam;
        setModified(true);
        changeSupport.firePropertyChange("type", oldValue, typeParam);
    }

    public String toString() {
        return toStringWithSeparator(".");
    }

    /**
     * Joins the six text values with the separator and ends with one more separator, leaving the
     * blob out. Null values appear as the text null, so with the default separator a record with
     * key K1, cod A and nothing else gives K1.A.null.null.null.null.
     */
    public String toStringWithSeparator(final String sepParam) {
        return (getPrimkey() + sepParam + getCod() + sepParam + getType() + sepParam + getPgdir() + sepParam + getPgname() + sepParam + getFilename() + sepParam + "");
    }

    /**
     * Writes only the columns whose flags are set, or every column when the key has changed. The
     * remote call passes null instead of an empty array, and invokeMethod does not read the
     * arguments for this command.
     */
    public void update() throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update()", null);
            return;
        }
        java.io.InputStream blobStream = null;
        try {
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            // Checked before any statement is prepared; with nothing changed, the method throws
            // NO_CHANGES_MADE and nothing is sent to the database.
            if (!isModified()) {
                throw new app.db.DaException("NO_CHANGES_MADE");
            }
            if (dataId.getModified()) {
                markAllChanged();
            }
            // The SQL comes from the builder using the current flags. Parameters are bound with a
            // running index in flag order, followed by PRIMKEY, so the builder's placeholders must
            // follow that same order. With only PGDIR and FILENAME flagged, PGDIR binds at 1,
            // FILENAME at 2 and PRIMKEY at 3.
            statement = getConnection().getJdbcConnection().prepareStatement(table.buildUpdateSql(getTablePrefix(), changed));
            int i = 1;
            // The else pairs with the inner null test, so nothing in this block runs, and the
            // index does not advance, unless the column's flag is set.
            if (changed[0]) if (getCod() == null) {
                statement.setNull(i++, java.sql.Types.CHAR);
            } else {
                if (getCod().length() > 1) {
                    throw new app.db.DaException("INVALID_LENGTH", "cod");
                }
                statement.setObject(i++, getCod(), java.sql.Types.CHAR);
            }
            if (changed[1]) if (getType() == null) {
                statement.setNull(i++, java.sql.Types.CHAR);
            } else {
                if (getType().length() > 1) {
                    throw new app.db.DaException("INVALID_LENGTH", "type");
                }
                statement.setObject(i++, getType(), java.sql.Types.CHAR);
            }
            if (changed[2]) if (getPgdir() == null) {
                statement.setNull(i++, java.sql.Types.VARCHAR);
            } else {
                if (getPgdir().length() > 255) {
                    throw new app.db.DaException("INVALID_LENGTH", "pgdir");
                }
                statement.setObject(i++, getPgdir(), java.sql.Types.VARCHAR);
            }
            if (changed[3]) if (getPgname() == null) {
                statement.setNull(i++, java.sql.Types.VARCHAR);
            } else {
                if (getPgname().length() > 255) {
                    throw new app.db.DaException("INVALID_LENGTH", "pgname");
                }
                statement.setObject(i++, getPgname(), java.sql.Types.VARCHAR);
            }
            if (changed[4]) if (getFilename() == null) {
                statement.setNull(i++, java.sql.Types.VARCHAR);
            } else {
                if (getFilename().length() > 255) {
                    throw new app.db.DaException("INVALID_LENGTH", "filename");
                }
                statement.setObject(i++, getFilename(), java.sql.Types.VARCHAR);
            }
            if (changed[5]) {
                blobStream = getData().getInputStream();
                statement.setBinaryStream(i++, blobStream, getData().getLength());
            }
            // The key is validated after the columns are bound, so a column length error is
            // reported ahead of a bad key.
            if (getPrimkey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(i++, getPrimkey(), java.sql.Types.CHAR);
            // Unlike add(), this method does not close the statement before throwing; the finally
            // block closes it.
            final int rCount = statement.executeUpdate();
            if (rCount == 0) {
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            } else if (rCount > 1) {
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
        } catch (final java.sql.SQLException sqle) {
            throw new app.db.DaException("ERROR_IN_METHOD", "update() ", sqle);
        } finally {
            closeQuietly(blobStream);
            // A close failure is rethrown as DaException; under Java rules, if the try block had
            // already thrown, this exception takes the earlier one's place.
            try {
                // The statement is not prepared yet when an early check fails
                if (statement != null) {
                    statement.close();
                }
            } catch (final java.sql.SQLException sqle) {
                throw new app.db.DaException("ERROR_IN_METHOD", "update() ", sqle);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /**
     * Moves the row to a new key. The new PRIMKEY binds first, the flagged columns follow, and the
     * current PRIMKEY binds last, so the builder's full-update SQL must start with the key column
     * and end with the key condition. For a record keyed A1 moved to B2 with only COD flagged, B2
     * binds at 1, COD at 2 and A1 at 3. Unlike update(), it does not require any prior change.
     */
    public void update(final app.partkey.PartKey pkDataIdParam) throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update(dataId)", new Object[] { pkDataIdParam });
            return;
        }
        java.io.InputStream blobStream = null;
        try {
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            if (pkDataIdParam == null) {
                throw new app.db.DaException("CANT_SET_DATAID_NULL");
            }
            // When the current key itself has been modified, every column is written as well.
            if (dataId.getModified()) {
                markAllChanged();
            }
            statement = getConnection().getJdbcConnection().prepareStatement(table.buildFullUpdateSql(getTablePrefix(), changed));
            int i = 1;
            if (pkDataIdParam.getPrimaryKey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (pkDataIdParam.getPrimaryKey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(i++, pkDataIdParam.getPrimaryKey(), java.sql.Types.CHAR);
            if (changed[0]) if (getCod() == null) {
                statement.setNull(i++, java.sql.Types.CHAR);
            } else {
                if (getCod().length() > 1) {
                    throw new app.db.DaException("INVALID_LENGTH", "cod");
                }
                statement.setObject(i++, getCod(), java.sql.Types.CHAR);
            }
            if (changed[1]) if (getType() == null) {
                statement.setNull(i++, java.sql.Types.CHAR);
            } else {
                if (getType().length() > 1) {
                    throw new app.db.DaException("INVALID_LENGTH", "type");
                }
                statement.setObject(i++, getType(), java.sql.Types.CHAR);
            }
            if (changed[2]) if (getPgdir() == null) {
                statement.setNull(i++, java.sql.Types.VARCHAR);
            } else {
                if (getPgdir().length() > 255) {
                    throw new app.db.DaException("INVALID_LENGTH", "pgdir");
                }
                statement.setObject(i++, getPgdir(), java.sql.Types.VARCHAR);
            }
            if (changed[3]) if (getPgname() == null) {
                statement.setNull(i++, java.sql.Types.VARCHAR);
            } else {
                if (getPgname().length() > 255) {
                    throw new app.db.DaException("INVALID_LENGTH", "pgname");
                }
                statement.setObject(i++, getPgname(), java.sql.Types.VARCHAR);
            }
            if (changed[4]) if (getFilename() == null) {
                statement.setNull(i++, java.sql.Types.VARCHAR);
            } else {
                if (getFilename().length() > 255) {
                    throw new app.db.DaException("INVALID_LENGTH", "filename");
                }
                statement.setObject(i++, getFilename(), java.sql.Types.VARCHAR);
            }
            if (changed[5]) {
                blobStream = getData().getInputStream();
                statement.setBinaryStream(i++, blobStream, getData().getLength());
            }
            if (getPrimkey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(i++, getPrimkey(), java.sql.Types.CHAR);
            final int rCount = statement.executeUpdate();
            if (rCount == 0) {
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            } else if (rCount > 1) {
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
            // The new key is adopted only after exactly one row was updated. setDataId marks the
            // record modified, and the setModified(false) after the finally block resets that.
            setDataId(pkDataIdParam);
        } catch (final java.sql.SQLException sqle) {
            throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
        } finally {
            closeQuietly(blobStream);
            try {
                // The statement is not prepared yet when an early check fails
                if (statement != null) {
                    statement.close();
                }
            } catch (final java.sql.SQLException sqle) {
                throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * Rewrites all six columns at fixed positions 1 to 6 with the key at 7. It ignores the dirty
     * flags and does not check isModified, and DATA is streamed from the current blob each time.
     */
    public void updateAll() throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("updateAll()", new Object[] {});
            return;
        }
        java.io.InputStream blobStream = null;
        try {
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            statement = getConnection().getJdbcConnection().prepareStatement("UPDATE " + getTablePrefix() + "MAILDB SET " + "                   COD = ?, " + "                   TYPE = ?, " + "                   PGDIR = ?, " + "                   PGNAME = ?, " + "                   FILENAME = ?, " + "                   DATA = ?" + "         WHERE " + "             PRIMKEY = ? ");
            if (getCod() == null) {
                statement.setNull(1, java.sql.Types.CHAR);
            } else {
                if (getCod().length() > 1) {
                    throw new app.db.DaException("INVALID_LENGTH", "cod");
                }
                statement.setObject(1, getCod(), java.sql.Types.CHAR);
            }
            if (getType() == null) {
                statement.setNull(2, java.sql.Types.CHAR);
            } else {
                if (getType().length() > 1) {
                    throw new app.db.DaException("INVALID_LENGTH", "type");
                }
                statement.setObject(2, getType(), java.sql.Types.CHAR);
            }
            if (getPgdir() == null) {
                statement.setNull(3, java.sql.Types.VARCHAR);
            } else {
                if (getPgdir().length() > 255) {
                    throw new app.db.DaException("INVALID_LENGTH", "pgdir");
                }
                statement.setObject(3, getPgdir(), java.sql.Types.VARCHAR);
            }
            if (getPgname() == null) {
                statement.setNull(4, java.sql.Types.VARCHAR);
            } else {
                if (getPgname().length() > 255) {
                    throw new app.db.DaException("INVALID_LENGTH", "pgname");
                }
                statement.setObject(4, getPgname(), java.sql.Types.VARCHAR);
            }
            if (getFilename() == null) {
                statement.setNull(5, java.sql.Types.VARCHAR);
            } else {
                if (getFilename().length() > 255) {
                    throw new app.db.DaException("INVALID_LENGTH", "filename");
                }
                statement.setObject(5, getFilename(), java.sql.Types.VARCHAR);
            }
            blobStream = getData().getInputStream();
            statement.setBinaryStream(6, blobStream, getData().getLength());
            if (getPrimkey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(7, getPrimkey(), java.sql.Types.CHAR);
            final int results = statement.executeUpdate();
            if (results == 0) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            } else if (results > 1) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (final java.sql.SQLException sqle) {
            throw new app.db.DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
        } finally {
            closeQuietly(blobStream);
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

    /**
     * Performs the same read as retrieve() but with FOR UPDATE, which in databases that support it
     * locks the selected row until the surrounding transaction ends. The remote path boxes the
     * timeout as an Integer, the type invokeMethod expects.
     */
    public void retrieveForUpdate(final int timecount) throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieveForUpdate(int)", new Object[] { Integer.valueOf(timecount) });
            return;
        }
        try {
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            statement = getConnection().getJdbcConnection().prepareStatement("SELECT " + "             COD, " + "            TYPE, " + "            PGDIR, " + "            PGNAME, " + "            FILENAME, " + "            DATA " + "        FROM " + getTablePrefix() + "MAILDB WHERE " + "             PRIMKEY = ? FOR UPDATE ");
            if (getPrimkey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
            // JDBC takes the timeout in seconds, with zero meaning no limit; a negative value
            // makes setQueryTimeout throw SQLException.
            statement.setQueryTimeout(timecount);
            final java.sql.ResultSet rs = statement.executeQuery();
            if (rs.next() == true) {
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
                assignFilename(rs.getString(5));
                if (rs.wasNull()) {
                    assignFilename(null);
                }
                final java.io.InputStream in = rs.getBinaryStream(6);
                final String fileName = getData().getPath();
                try {
                    store.AppContext.copyToFile(in, fileName);
                } catch (final Exception e) {
                    statement.close();
                    throw new app.db.DaException("ERROR_IN_METHOD", "Read Blob ", new java.sql.SQLException(e.getMessage()));
                }
            } else {
                statement.close();
                throw new app.db.DaException("METHOD_NO_RESULTS");
            }
            statement.close();
        } catch (final java.sql.SQLException sqle) {
            throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Transient, so readObject rebuilds it; the constructor creates it and setDataId repoints it
     * at a new key.
     */
    private transient app.db.PropertyForwarder helper;
}
