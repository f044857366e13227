/*
 * Maps one row of the DOCURL table, a PRIMKEY value held in a PrimaryKeyName plus a URLSTR string,
 * onto an object that can insert, select, delete and update that row over JDBC. Each database
 * method first checks whether the call goes through invokeRemote. Otherwise it picks a connection
 * (own, class-wide shared, or default), prepares SQL with the schema prefix, checks nulls and
 * column lengths, executes, and insists on exactly one affected or found row. On success it clears
 * the modified state and fires an event through the dispatcher. Change tracking combines the
 * record's own modified flag, the key object's modified flag and changedFlags, which decide which
 * columns update() writes.
 */
package app.docurl;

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

public class DocUrl extends BaseRecord implements Cloneable, Serializable {
    /**
     * Class-wide fallback connection, shared by every instance; getConnection uses it only when
     * the instance has no connection of its own.
     */
    private static DbConnection sharedConnection;
    /**
     * Prefix placed directly before DOCURL in every SQL string; setSchema keeps it either empty or
     * ending in a dot.
     */
    private static String schema;
    /**
     * The key object; its own modified flag counts towards isModified, and setDataId replaces it
     * as a whole.
     */
    private PrimaryKeyName dataId;
    /**
     * Transient, so it is not serialized; readObject builds a new one over the deserialized key.
     */
    private transient PropertyForwarder dataIdBinder;
    private String url;
    // One flag per non-key column (URLSTR), set when that column has to be written by update()
    boolean[] changedFlags;
    /**
     * Built once in the static block from the table and column names; update() and updateDataId()
     * ask it for SQL shaped by changedFlags.
     */
    static UpdateSqlBuilder sqlTemplate;

    protected StatementEventDispatcher getNotifier() {
        return dispatcher;
    }

    static {
        schema = "";
        // An empty schema leaves DOCURL unqualified in every statement until setSchema is called.
        sqlTemplate = new UpdateSqlBuilder("DOCURL", new String[]{"PRIMKEY"}, new String[]{"URLSTR"}, new String[]{"PRIMKEY"}, null);
    }

    /**
     * Unlike getConnection, this ignores any per-instance connection and returns the shared one if
     * set, else the default.
     */
    protected static DbConnection resolveSharedConnection() {
        if (sharedConnection != null) {
            return sharedConnection;
        }
        return DbConnection.getDefault();
    }

    protected void setBusy(boolean z) {
        super.setBusy(z);
    }

    public DocUrl() {
        this(null, null);
    }

    /**
     * Dispatches on the exact call name; an unknown name does nothing and throws nothing. For
     * "update(dataId)", objArr[0] must be a PrimaryKeyName or the cast throws ClassCastException.
     */
    public void invokeMethod(String str, Object[] objArr) throws Exception {
        if (str.equals("retrieve()")) {
            retrieve();
        } else if (str.equals("add()")) {
            add();
        } else if (str.equals("delete()")) {
            delete();
        } else if (str.equals("updateAll()")) {
            updateAll();
        } else if (str.equals("update(dataId)")) {
            updateDataId((PrimaryKeyName) objArr[0]);
        } else if (str.equals("update()")) {
            update();
        }
    }

    public DocUrl(PrimaryKeyName primaryKeyName) {
        this(primaryKeyName, null);
    }

    public DocUrl(DbConnection connection) {
        this(null, connection);
    }

    /**
     * A null key is replaced by a fresh PrimaryKeyName, so dataId is never null afterwards.
     * changedFlags gets one slot, for URLSTR, starting false.
     */
    public DocUrl(PrimaryKeyName primaryKeyName, DbConnection dbConnection) {
        super(dbConnection);
        this.url = null;
        this.changedFlags = new boolean[]{false};
        if (primaryKeyName == null) {
            this.dataId = new PrimaryKeyName();
        } else {
            this.dataId = primaryKeyName;
        }
        this.dataIdBinder = new PropertyForwarder(this.dataId, this);
    }

    /**
     * Default deserialization leaves the transient binder null, so it is rebuilt here; setDataId
     * later calls setSource on it.
     */
    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.dataIdBinder = new PropertyForwarder(this.dataId, this);
    }

    void setPrimkey(String str) {
        this.dataId.setPrimKey(str);
    }

    void setUrl(String str) {
        // Change listeners are told only while enabled is on. The field itself is always
        // assigned.
        if (this.enabled) {
            String oldUrl = this.url;
            this.url = str;
            this.changeSupport.firePropertyChange("urlstr", oldUrl, this.url);
            return;
        }
        this.url = str;
    }

    /**
     * Inserts both columns as a new row; nothing here reads isModified or changedFlags.
     */
    public void add() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // With schema "APP." the text starts "INSERT INTO APP.DOCURL (" and then lists PRIMKEY
            // and URLSTR with two placeholders; the padding spaces are harmless to SQL.
            this.statement = getConnection().getJdbcConnection().prepareStatement(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("INSERT INTO ").append(getSchema()).toString()).append("DOCURL (").toString()).append("                   PRIMKEY,").toString()).append("                   URLSTR )").toString()).append("           VALUES (?,").toString()).append("                   ?) ").toString());
            // Checks run after the statement is prepared, so a validation failure still leaves a
            // statement for the finally block to close.
            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            }
            // The limits of 10 and 255 are checked before execution, so an oversized value fails
            // with INVALID_LENGTH instead of a driver error.
            this.statement.setObject(1, getPrimkey(), Types.CHAR);
            if (getUrl() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
            }
            if (getUrl().length() > 255) {
                throw new DaException("INVALID_LENGTH", "urlstr");
            }
            this.statement.setObject(2, getUrl(), Types.VARCHAR);
            int executeUpdate = this.statement.executeUpdate();
            // Zero or several inserted rows are both errors; the statement is closed before
            // throwing, and the finally block closes it again.
            if (executeUpdate == 0) {
                this.statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (executeUpdate > 1) {
                this.statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            } else {
                this.statement.close();
            }
        } catch (SQLException th) {
            // Only SQLException is wrapped with the method name; the DaExceptions thrown above
            // propagate as thrown.
            throw new DaException("ERROR_IN_METHOD", "add() ", th);
        } finally {
            closeStatementQuietly();
            this.statement = null;
            setBusy(false);
        }
        // Reached only when no exception was thrown, so a failed insert keeps the modified state
        // and fires no event.
        setModified(false);
        this.dispatcher.fireStatement("add()", null);
    }

    /**
     * The copy gets a cloned key, the same URL and the same own connection; its changedFlags and
     * modified flag start fresh rather than being copied.
     */
    public Object clone() {
        DocUrl docUrl = new DocUrl((PrimaryKeyName) this.dataId.clone(), getOwnConnection());
        docUrl.url = this.url;
        return docUrl;
    }

    /**
     * Deletes the row whose PRIMKEY equals the current key; the URL is neither checked nor used.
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
            this.statement = getConnection().getJdbcConnection().prepareStatement(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("DELETE FROM ").append(getSchema()).toString()).append("DOCURL WHERE ").toString()).append("             PRIMKEY = ? ").toString());
            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            }
            this.statement.setObject(1, getPrimkey(), Types.CHAR);
            int executeUpdate = this.statement.executeUpdate();
            if (executeUpdate == 0) {
                this.statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (executeUpdate > 1) {
                this.statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            } else {
                this.statement.close();
            }
        } catch (SQLException th) {
            throw new DaException("ERROR_IN_METHOD", "delete() ", th);
        } finally {
            closeStatementQuietly();
            this.statement = null;
            setBusy(false);
        }
        setModified(false);
        this.dispatcher.fireStatement("delete()", null);
    }

    /**
     * Two records are equal when their keys are equal and their URLs are both null or equal
     * strings; connections and modified state are ignored.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof DocUrl)) {
            return false;
        }
        DocUrl docUrl = (DocUrl) obj;
        if (!this.dataId.equals(docUrl.dataId)) {
            return false;
        }
        if (this.url == docUrl.url) {
            return true;
        }
        if (this.url == null || docUrl.url == null) {
            return false;
        }
        return this.url.equals(docUrl.url);
    }

    /**
     * Values come in column order: key first, then URL.
     */
    public Object[] getValues() {
        return new Object[]{getPrimkey(), getUrl()};
    }

    public String[] getValueStrings() {
        return new String[]{getPrimkey(), getUrl()};
    }

    /**
     * Resolution order is own connection, then the shared one, then DbConnection.getDefault(). An
     * instance built with no connection after setSharedConnection(c) gets c.
     */
    public DbConnection getConnection() {
        if (getOwnConnection() != null) {
            return getOwnConnection();
        }
        if (getSharedConnection() != null) {
            return getSharedConnection();
        }
        return DbConnection.getDefault();
    }

    public PrimaryKeyName getDataId() {
        return this.dataId;
    }

    public static DbConnection getSharedConnection() {
        return sharedConnection;
    }

    public ObservableModel getData() {
        return this.dataId;
    }

    public String getPrimkey() {
        return this.dataId.getPrimKey();
    }

    public static String getSchema() {
        return schema;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean supportsUpdates() {
        return true;
    }

    /**
     * Changing only the key still counts as a modification, because the key object's flag is OR-ed
     * in.
     */
    public boolean isModified() {
        return super.isModified() || this.dataId.getModified();
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isNew() {
        return false;
    }

    public boolean isTransient() {
        return false;
    }

    /**
     * Loads URLSTR for the current key, overwriting the in-memory URL through setUrl, which
     * notifies listeners only while enabled is on.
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
            this.statement = getConnection().getJdbcConnection().prepareStatement(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT              URLSTR         FROM ").append(getSchema()).toString()).append("DOCURL WHERE ").toString()).append("             PRIMKEY = ? ").toString());
            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            }
            this.statement.setObject(1, getPrimkey(), Types.CHAR);
            ResultSet executeQuery = this.statement.executeQuery();
            // Only the first row is read; no row at all is reported as METHOD_NO_RESULTS.
            if (executeQuery.next()) {
                setUrl(executeQuery.getString(1));
                // wasNull refers to the getString just made, so a SQL NULL is stored as a Java
                // null explicitly.
                if (executeQuery.wasNull()) {
                    setUrl(null);
                }
                this.statement.close();
            } else {
                this.statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }
        } catch (SQLException th) {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", th);
        } finally {
            closeStatementQuietly();
            this.statement = null;
            setBusy(false);
        }
        setModified(false);
        // Retrieval fires through fireSqlEvent, whereas the writing methods use fireStatement.
        this.dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Used when the key has changed, so that the update SQL sets every non-key column, not only
     * those edited.
     */
    void markAllChanged() {
        for (int i = 0; i < this.changedFlags.length; i++) {
            this.changedFlags[i] = true;
        }
    }

    /**
     * Swaps in the new key, repoints the binder at it, and marks both the record and every flag of
     * the key's changedFlags as changed. Two events follow, one for the key object and one for the
     * plain key value.
     */
    public void setDataId(PrimaryKeyName primaryKeyName) throws DaException {
        if (primaryKeyName == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
        }
        PrimaryKeyName primaryKeyName2 = this.dataId;
        this.dataId = primaryKeyName;
        this.dataIdBinder.setSource(this.dataId);
        setModified(true);
        for (int i = 0; i < this.dataId.changedFlags.length; i++) {
            this.dataId.changedFlags[i] = true;
        }
        firePropertyChange("dataId", primaryKeyName2, primaryKeyName);
        firePropertyChange("primkey", primaryKeyName2.getPrimKey(), primaryKeyName.getPrimKey());
    }

    public static void setSharedConnection(DbConnection dbConnection) {
        sharedConnection = dbConnection;
    }

    /**
     * Passing false clears the key's modified flag and every column flag; passing true leaves the
     * flags as they are, since updateUrl and markAllChanged set them.
     */
    public void setModified(boolean z) {
        if (!z) {
            this.dataId.setModified(false);
            for (int i = 0; i < this.changedFlags.length; i++) {
                this.changedFlags[i] = false;
            }
        }
        super.setModified(z);
    }

    /**
     * A model that is not a PrimaryKeyName fails the cast; a null model passes the cast and is
     * rejected by setDataId with CANT_SET_DATAID_NULL.
     */
    public void setData(ObservableModel observableModel) throws DaException {
        setDataId((PrimaryKeyName) observableModel);
    }

    /**
     * Changes the value inside the existing key object rather than replacing it, so no dataId or
     * primkey event is fired here.
     */
    public void setDataKey(String str) {
        this.dataId.setPrimKey(str);
    }

    /**
     * Normalizes the prefix: null gives "", "" stays "", "APP" becomes "APP.", and "APP." is kept
     * as is.
     */
    public static void setSchema(String str) {
        if (str == null) {
            schema = "";
        } else if (str.equals("")) {
            schema = str;
        } else if (!str.endsWith(".")) {
            schema = new StringBuffer().append(str).append(".").toString();
        } else {
            schema = str;
        }
    }

    /**
     * The path for edits meant to reach the database: unlike setUrl it flags URLSTR for update(),
     * marks the record modified, and notifies listeners whatever enabled is.
     */
    public void updateUrl(String str) {
        String oldUrl = this.url;
        this.changedFlags[0] = true;
        this.url = str;
        setModified(true);
        this.changeSupport.firePropertyChange("urlstr", oldUrl, str);
    }

    public String toString() {
        return joinValues(".");
    }

    /**
     * Key and URL joined by the separator; for key "K1", URL "u" and separator "." the result is
     * "K1.u", and a null part appears as "null".
     */
    public String joinValues(String str) {
        return new StringBuffer().append(new StringBuffer().append(getPrimkey()).append(str).toString()).append(getUrl()).toString();
    }

    /**
     * Writes only the changed columns of the existing row, found by its current key.
     */
    public void update() throws DaException {
        if (!isLocal() && isRemote()) {
            // Arguments are passed as null here, while the other forwarders pass an empty array.
            // The update() branch of invokeMethod does not read them.
            invokeRemote("update()", null);
            return;
        }
        // i is the next JDBC parameter index. With URLSTR flagged, the URL binds at 1 and the key
        // at 2; with it clear, the key binds at 1.
        int i = 1;
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            } else if (!isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            } else {
                // A changed key forces every column flag on before the SQL is built, so the SQL
                // and the bindings below agree on which columns are set.
                if (this.dataId.getModified()) {
                    markAllChanged();
                }
                this.statement = getConnection().getJdbcConnection().prepareStatement(sqlTemplate.buildUpdateSql(getSchema(), this.changedFlags));
                if (this.changedFlags[0]) {
                    if (getUrl() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
                    } else if (getUrl().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "urlstr");
                    } else {
                        this.statement.setObject(i++, getUrl(), Types.VARCHAR);
                    }
                }
                if (getPrimkey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
                } else if (getPrimkey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "primkey");
                } else {
                    this.statement.setObject(i, getPrimkey(), Types.CHAR);
                    int executeUpdate = this.statement.executeUpdate();
                    // Unlike add(), the statement is not closed on these paths; the finally block
                    // below is its single close.
                    if (executeUpdate == 0) {
                        throw new DaException("METHOD_AFFCTD_NOROWS");
                    } else if (executeUpdate > 1) {
                        throw new DaException("METHOD_AFFCTD_MULTROWS");
                    }
                }
            }
        } catch (SQLException th) {
            throw new DaException("ERROR_IN_METHOD", "update() ", th);
        } finally {
            // A failure while closing is rethrown as DaException, and it replaces any exception
            // already on its way out.
            try {
                if (this.statement != null) {
                    this.statement.close();
                }
            } catch (SQLException th3) {
                throw new DaException("ERROR_IN_METHOD", "update() ", th3);
            }
            this.statement = null;
            setBusy(false);
        }
        setModified(false);
        this.dispatcher.fireStatement("update()", null);
    }

    /**
     * Moves the row to a new key: the new key is written to PRIMKEY and the row is located by the
     * current key.
     */
    public void updateDataId(PrimaryKeyName primaryKeyName) throws DaException {
        if (!isLocal() && isRemote()) {
            // The new key travels as the only argument, matching invokeMethod's objArr[0].
            invokeRemote("update(dataId)", new Object[]{primaryKeyName});
            return;
        }
        int i = 1;
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            } else if (primaryKeyName == null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            } else {
                if (this.dataId.getModified()) {
                    markAllChanged();
                }
                // The full form of the update SQL is requested, since PRIMKEY itself is among the
                // columns being set.
                this.statement = getConnection().getJdbcConnection().prepareStatement(sqlTemplate.buildFullUpdateSql(getSchema(), this.changedFlags));
                // Parameters bind as new key, then the URL if flagged, then the current key. With
                // the flag clear, the new key is parameter 1 and the current key parameter 2.
                if (primaryKeyName.getPrimKey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
                } else if (primaryKeyName.getPrimKey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "primkey");
                } else {
                    this.statement.setObject(i++, primaryKeyName.getPrimKey(), Types.CHAR);
                    if (this.changedFlags[0]) {
                        if (getUrl() == null) {
                            throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
                        } else if (getUrl().length() > 255) {
                            throw new DaException("INVALID_LENGTH", "urlstr");
                        } else {
                            this.statement.setObject(i++, getUrl(), Types.VARCHAR);
                        }
                    }
                    if (getPrimkey() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
                    } else if (getPrimkey().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "primkey");
                    } else {
                        this.statement.setObject(i, getPrimkey(), Types.CHAR);
                        int executeUpdate = this.statement.executeUpdate();
                        if (executeUpdate == 0) {
                            throw new DaException("METHOD_AFFCTD_NOROWS");
                        } else if (executeUpdate > 1) {
                            throw new DaException("METHOD_AFFCTD_MULTROWS");
                        } else {
                            // The object adopts the new key only after exactly one row changed.
                            // setDataId marks the record modified, which setModified(false) below
                            // clears again.
                            setDataId(primaryKeyName);
                        }
                    }
                }
            }
        } catch (SQLException th) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", th);
        } finally {
            try {
                if (this.statement != null) {
                    this.statement.close();
                }
            } catch (SQLException th3) {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", th3);
            }
            this.statement = null;
            setBusy(false);
        }
        setModified(false);
        this.dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * Writes URLSTR unconditionally for the current key, ignoring changedFlags and skipping the
     * isModified check that update() makes.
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
            // With an empty schema the text reads "UPDATE DOCURL SET URLSTR = ? WHERE PRIMKEY =
            // ?", apart from extra padding spaces.
            this.statement = getConnection().getJdbcConnection().prepareStatement(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("UPDATE ").append(getSchema()).toString()).append("DOCURL SET ").toString()).append("                   URLSTR = ?").toString()).append("         WHERE ").toString()).append("             PRIMKEY = ? ").toString());
            if (getUrl() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
            }
            if (getUrl().length() > 255) {
                throw new DaException("INVALID_LENGTH", "urlstr");
            }
            this.statement.setObject(1, getUrl(), Types.VARCHAR);
            if (getPrimkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            } else if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            } else {
                // The key is always parameter 2 here, because the URL always occupies parameter 1.
                this.statement.setObject(2, getPrimkey(), Types.CHAR);
                int executeUpdate = this.statement.executeUpdate();
                if (executeUpdate == 0) {
                    this.statement.close();
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                } else if (executeUpdate > 1) {
                    this.statement.close();
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                } else {
                    this.statement.close();
                }
            }
        } catch (SQLException th) {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", th);
        } finally {
            closeStatementQuietly();
            this.statement = null;
            setBusy(false);
        }
        // Clears all change tracking, including flags the statement never consulted.
        setModified(false);
        this.dispatcher.fireStatement("updateAll()", null);
    }
}
