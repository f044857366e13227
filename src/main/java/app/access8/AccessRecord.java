/*
 * Maps one row of the tacces table, keyed by primkey with acckey and urlnm columns, to an
 * observable Java object and runs its insert, select, update and delete statements over JDBC. The
 * key lives in a separate DataId, while acckey and urlnm live here. Per-column flags in both
 * objects record which columns the setters touched, and update() builds its SET list from them.
 * Each database method first hands the call to invokeRemote when dispatching applies; otherwise it
 * resolves a connection, validates and binds values, checks the affected row count, and on success
 * clears the modified state and fires an event on the dispatcher. The schema prefix and default
 * connection are static and shared by every instance.
 */
package app.access8;

import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.sql.ResultSet;
import java.sql.Types;

public class AccessRecord
    extends app.db.BaseRecord
    implements Cloneable, java.io.Serializable
{
    /**
     * Class-wide fallback connection that getConnection uses when an instance has none of its own;
     * it is set through setDefaultConnection and shared by all instances.
     */
    private static DbConnection s_defaultCon;
    /**
     * Prepended to the quoted table name in every statement; setSchemaPrefix keeps it either empty
     * or ending in a dot, so "sales" yields sales."tacces".
     */
    private static String s_schemaPrefix = "";

    /**
     * Transient, so it is rebuilt both in the constructor and in readObject from the current
     * DataId and this record; setDataId repoints it with setSource.
     */
    private transient PropertyForwarder m_dataIdHandler;
    /**
     * Never null: the constructors substitute a new DataId for null, and setDataId rejects null.
     */
    private DataId m_dataId;
    private String m_accKey = null;
    private String m_urlName = null;
    // per-column change flags: acckey, urlnm
    boolean[] m_changedSQL = new boolean[] { false, false };
    /**
     * Table definition that update() and update(dataId) hand the schema prefix and column flags to
     * in order to build their UPDATE text; the column order acckey, urlnm matches the flag indices
     * 0 and 1.
     */
    static UpdateSqlBuilder s_tableDef = new UpdateSqlBuilder("tacces",
        new String[] {"primkey"},
        new String[] { "acckey", "urlnm" }, new String[] {"primkey"}, null);

    public AccessRecord()
    {
        this((DataId) null, null);
    }

    public AccessRecord(DbConnection connection)
    {
        this((DataId) null, connection);
    }

    public AccessRecord(DataId dataId)
    {
        this(dataId, null);
    }

    /**
     * All other constructors end here. A null DataId becomes an empty one, so getPrimKey, equals
     * and clone can dereference m_dataId without checks.
     */
    public AccessRecord(DataId dataId, DbConnection connection)
    {
        super(connection);
        this.m_dataId = dataId == null ? new DataId() : dataId;
        this.m_dataIdHandler = new PropertyForwarder(this.m_dataId, this);
    }

    private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // The forwarder is transient, so after default deserialization it is recreated against the
        // restored DataId; without this step, setDataId would call setSource on a null handler.
        this.m_dataIdHandler = new PropertyForwarder(this.m_dataId, this);
    }

    /**
     * Maps the names passed to invokeRemote back to the methods; an unknown name is silently
     * ignored. update(dataId) expects parameters[0] to be a DataId.
     */
    public void invokeMethod(String methodName, Object[] parameters)
        throws Exception
    {
            if (methodName.equals("retrieve()")) {
            this.retrieve();
        } else if (methodName.equals("add()")) {
            this.add();
        } else if (methodName.equals("delete()")) {
            this.delete();
        } else if (methodName.equals("updateAll()")) {
            this.updateAll();
        } else if (methodName.equals("update(dataId)")) {
            this.update((DataId) parameters[0]);
        } else if (methodName.equals("update()")) {
            this.update();
        }
    }

    /**
     * Exposes the inherited dispatcher that the database methods fire their events on.
     */
    protected StatementEventDispatcher getLogger()
    {
        return this.dispatcher;
    }
    
    /**
     * Same fallback chain as getConnection but without the instance's own connection: the static
     * default first, then DbConnection.getDefault().
     */
    protected static DbConnection resolveDefaultConnection()
    {
        if (s_defaultCon != null) {
            return s_defaultCon;
        }

        return DbConnection.getDefault();
    }

    /**
     * Sets acckey without flagging the column or marking the record modified, so values read by
     * retrieve do not count as edits. A change event fires only while the inherited enabled flag
     * is true.
     */
    void assignAccKey(String newValue)
    {
        if (this.enabled) {
            String oldValue = this.m_accKey;
            this.m_accKey = newValue;
            this.changeSupport.firePropertyChange("acckey", oldValue, newValue);
        } else {
            this.m_accKey = newValue;
        }
    }

    protected void setBusy(boolean inTransaction)
    {
        // Only defers to the superclass; every database method calls it with false in its finally
        // block.
        super.setBusy(inTransaction);
    }

    void assignPrimKey(String newValue)
    {
        // Delegates to DataId.assignPrimKey, which likewise leaves the key's change flag
        // untouched.
        this.m_dataId.assignPrimKey(newValue);
    }

    void assignUrlName(String newValue)
    {
        // Same rule as assignAccKey, applied to urlnm.
        if (this.enabled) {
            String oldValue = this.m_urlName;
            this.m_urlName = newValue;
            this.changeSupport.firePropertyChange("urlnm", oldValue, newValue);
        } else {
            this.m_urlName = newValue;
        }
    }

    /**
     * Inserts all three columns. primkey and acckey must be non-null and at most 10 characters;
     * urlnm may be null, which is bound as SQL NULL, but otherwise must be at most 255 characters.
     * On success the record and its DataId are marked unmodified and an add() event fires.
     */
    public void add()
        throws DaException
    {
        // When the call is not direct and dispatching is on, the work is handed to invokeRemote
        // and this method returns without touching the database.
        if (!this.isLocal() && this.isRemote()) {
            this.invokeRemote("add()", new Object[] { });
            return;
        }
        
        try {
            // Checked inside the try so that the finally block still resets the busy flag when no
            // connection exists.
            if (this.getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            statement = this.getConnection().getJdbcConnection().prepareStatement(
"INSERT INTO " + this.getSchemaPrefix() + "\"tacces\" (" +
"                   \"primkey\"," +
"                   \"acckey\"," +
"                   \"urlnm\" )" +
"           VALUES (?," +
"                   ?," +
"                   ?) ");
            // The checks run after the statement is prepared, so a failed check leaves the
            // statement to the finally block, which closes it.
            if (this.getPrimKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            
            if (this.getPrimKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey"); 
            }
            
            // Parameter order follows the column list: 1 is primkey, 2 is acckey, 3 is urlnm.
            statement.setObject(1, this.getPrimKey(), Types.CHAR);
            if (this.getAccKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "acckey");
            }
            
            if (this.getAccKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "acckey"); 
            }
            
            statement.setObject(2, this.getAccKey(), Types.CHAR);
            if (this.getUrlName() == null) {
                statement.setNull(3, Types.VARCHAR);
            } else {
                if (this.getUrlName().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "urlnm"); 
                }
                
                statement.setObject(3, this.getUrlName(), Types.VARCHAR);
            }

            // Exactly one row must be inserted; a count of 0 or more than 1 closes the statement
            // and raises a DaException.
            int nrows = statement.executeUpdate();
            if (nrows == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            
            if (nrows > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            
            statement.close();
        } catch (java.sql.SQLException e) {
            // JDBC failures are wrapped with the method name, so callers only need to handle
            // DaException.
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        } finally {
            // Runs on success and failure alike: it hands the statement to closeStatementQuietly,
            // clears the field so no later method sees it, and resets the busy flag.
            closeStatementQuietly();

            statement = null;
            this.setBusy(false);
        }

        // Reached only when no exception escaped, so a failed insert leaves the change flags and
        // the modified state as they were.
        this.setModified(false);
        this.dispatcher.fireStatement("add()", null);
    }

    public Object clone()
    {
        // Copies the key through DataId.clone and passes the same own connection; because this is
        // a new instance, the copy's column flags start all false.
        AccessRecord o = new AccessRecord((DataId) this.m_dataId.clone(), this
            .getOwnConnection());
        o.m_accKey = this.m_accKey;
        o.m_urlName = this.m_urlName;
        return o;
    }

    /**
     * Deletes the row whose primkey matches this record's key. The key must be non-null and at
     * most 10 characters, and exactly one row must be removed.
     */
    public void delete()
        throws DaException
    {
        if (!this.isLocal() && this.isRemote()) {
            this.invokeRemote("delete()", new Object[] { });
            return;
        }
        
        try {
            if (this.getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            statement = this.getConnection().getJdbcConnection().prepareStatement(
"DELETE FROM " + this.getSchemaPrefix() + "\"tacces\" WHERE " +
"             \"primkey\" = ? ");
            if (this.getPrimKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            
            if (this.getPrimKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey"); 
            }
            
            statement.setObject(1, this.getPrimKey(), Types.CHAR);
            int nrows = statement.executeUpdate();
            if (nrows == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            
            if (nrows > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            
            statement.close();
        } catch (java.sql.SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "delete() ", e);
        } finally {
            closeStatementQuietly();

            statement = null;
            this.setBusy(false);
        }

        this.setModified(false);
        this.dispatcher.fireStatement("delete()", null);
    }

    /**
     * Compares the key and both columns. Two nulls count as equal, and a null against a value
     * counts as different.
     */
    public boolean equals(Object other)
    {
        if (!(other instanceof AccessRecord)) {
            return false;
        }

        AccessRecord o = (AccessRecord) other;
        if (!this.m_dataId.equals(o.m_dataId)) {
            return false;
        }

        // The reference check covers the both-null and same-object cases; equals runs only when
        // both values are non-null.
        if (this.m_accKey != o.m_accKey) {
            if ((this.m_accKey == null) || (o.m_accKey == null)) {
                return false;
            }
            
            if (!this.m_accKey.equals(o.m_accKey)) {
                return false;
            }
        }

        if (this.m_urlName != o.m_urlName) {
            if ((this.m_urlName == null) || (o.m_urlName == null)) {
                return false;
            }
            
            if (!this.m_urlName.equals(o.m_urlName)) {
                return false;
            }
        }

        return true;
    }

/**
* @return Returns the accKey.
*/
    public String getAccKey() {
        return this.m_accKey;
    }

    /**
     * Values follow table column order: primkey, acckey, urlnm.
     */
    public Object[] getValues()
    {
        return new Object[] { this.getPrimKey(), this.getAccKey(), this.getUrlName() };
    }

    public String[] getStringValues()
    {
        String primKey = this.getPrimKey();
        String accKey = this.getAccKey();
        String urlName = this.getUrlName();
        
        return new String[] { primKey, accKey, urlName };
    }

    /**
     * Lookup order: the instance's own connection, then the class-wide default, then
     * DbConnection.getDefault().
     */
    public DbConnection getConnection()
    {
        if (this.getOwnConnection() != null) {
            return this.getOwnConnection();
        }

        if (this.getDefaultConnection() != null) {
            return this.getDefaultConnection();
        }

        return DbConnection.getDefault();
    }

/**
* @return Returns the dataId.
*/
    public DataId getDataId() {
        return this.m_dataId;
    }

/**
* @return Returns the s_defaultCon.
*/
    public static DbConnection getDefaultConnection() {
        return s_defaultCon;
    }

    /**
     * Returns the same DataId as getDataId, typed as ObservableModel.
     */
    public ObservableModel getData()
    {
        return this.m_dataId;
    }

/**
* @return Returns the primKey.
*/
    public String getPrimKey() {
        return this.m_dataId.getPrimKey();
    }

/**
* @return Returns the s_schemaPrefix.
*/
    public static String getSchemaPrefix() {
        return s_schemaPrefix;
    }

/**
* @return Returns the urlName.
*/
    public String getUrlName() {
        return this.m_urlName;
    }

    public boolean isValid()
    {
        return true;
    }

    public boolean isSelfManaged()
    {
        return false;
    }

    public boolean isModified()
    {
        // A key change made through setPrimKey marks only the DataId, so both states must be
        // checked.
        return super.isModified() || this.m_dataId.getModified();
    }

    public boolean isBatchable()
    {
        return false;
    }

    public boolean isLocked()
    {
        return false;
    }

    public boolean isPersistent()
    {
        return true;
    }

    /**
     * Loads acckey and urlnm for the current key and overwrites the fields through the assign
     * methods. No matching row raises METHOD_NO_RESULTS, and only the first row is read.
     */
    public void retrieve()
        throws DaException 
    {
        if (!this.isLocal() && this.isRemote()) {
            this.invokeRemote("retrieve()", new Object[] { });
            return;
        }
        
        try {
            if (this.getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            statement = this.getConnection().getJdbcConnection().prepareStatement(
"SELECT              \"acckey\"," +
"             \"urlnm\"         FROM " + this.getSchemaPrefix() + "\"tacces\" WHERE " +
"             \"primkey\" = ? ");
            // The key is validated the same way as in add: non-null and at most 10 characters.
            if (this.getPrimKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            
            if (this.getPrimKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey"); 
            }
            
            statement.setObject(1, this.getPrimKey(), Types.CHAR);
            ResultSet rs = statement.executeQuery();
            if (!rs.next()) {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }

            // After each read, a SQL NULL is stored as null.
            this.assignAccKey(rs.getString(1));
            if (rs.wasNull()) {
                this.assignAccKey(null);
            }
            
            this.assignUrlName(rs.getString(2));
            if (rs.wasNull()) {
                this.assignUrlName(null);
            }
            
            rs.close();
            statement.close();
        } catch (java.sql.SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
        } finally {
            // Closing the statement also closes its result set.
            closeStatementQuietly();

            statement = null;
            this.setBusy(false);
        }

        // The loaded values now match the database, so the record is marked unmodified. This event
        // goes through fireSqlEvent, not fireStatement.
        this.setModified(false);
        this.dispatcher.fireSqlEvent("retrieve()", null);
    }

/**
* @param accKey The accKey to set.
*/
    public void setAccKey(String accKey) {
        // Flags column 0 so the next update() includes acckey, marks the record modified, and
        // fires a change event regardless of the enabled flag. Length and null checks wait until a
        // database method runs.
        String oldValue = this.m_accKey;
        this.m_changedSQL[0] = true;
        this.m_accKey = accKey;
        this.setModified(true);
        this.changeSupport.firePropertyChange("acckey", oldValue, accKey);
    }

    /**
     * Flags every column for writing; update() and update(dataId) call it when the DataId is
     * modified, so the SET list then holds both acckey and urlnm.
     */
    void markAllChanged()
    {
        for (int i = 0; i < this.m_changedSQL.length; i++) {
            this.m_changedSQL[i] = true;
        }
    }

/**
* @param dataId The dataId to set.
*/
    public void setDataId(DataId dataId) throws DaException
    {
        // Rejecting null keeps m_dataId non-null for every other method.
        if (dataId == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
        }
        
        DataId oldValue = this.m_dataId;
        this.m_dataId = dataId;
        this.m_dataIdHandler.setSource(this.m_dataId);
        this.setModified(true);
        // Raises every flag of the new DataId after the record has been marked modified.
        for (int i = 0; i < this.m_dataId.m_changedSQL.length; i++) {
            this.m_dataId.m_changedSQL[i] = true;
        }
        
        this.firePropertyChange("dataId", oldValue, dataId);
        // oldValue is non-null here because m_dataId never is, so calling getPrimKey on it cannot
        // fail.
        this.firePropertyChange("primkey", oldValue.getPrimKey(), dataId.getPrimKey());
    }

    public static void setDefaultConnection(DbConnection connection)
    {
        s_defaultCon = connection;
    }

    /**
     * Clearing also clears the DataId's modified state and every column flag. Setting true leaves
     * the flags as they are, so only the setters decide which columns update() writes.
     */
    public void setModified(boolean modified)
    {
        if (!modified) {
            this.m_dataId.setModified(false);
            for (int i = 0; i < this.m_changedSQL.length; i++) {
                this.m_changedSQL[i] = false;
            }
        }

        super.setModified(modified);
    }

    public void setData(ObservableModel data) throws DaException
    {
        // The cast means any other ObservableModel raises ClassCastException, while null reaches
        // setDataId and raises CANT_SET_DATAID_NULL.
        this.setDataId((DataId) data);
    }

/**
* @param primKey The primKey to set.
*/
    public void setPrimKey(String primKey) {
        // DataId.setPrimKey marks the DataId as modified, not this record; isModified sees the
        // change through m_dataId.
        this.m_dataId.setPrimKey(primKey);
    }

    /**
     * Normalizes the shared prefix: null becomes empty, empty stays empty, and a missing trailing
     * dot is added, so both "sales" and "sales." give "sales.".
     */
    public static void setSchemaPrefix(String schemaPrefix)
    {
        if (schemaPrefix == null) {
            s_schemaPrefix = "";
        } else if (schemaPrefix.equals("")) {
            s_schemaPrefix = schemaPrefix;
        } else {
            if (!schemaPrefix.endsWith(".")) {
                s_schemaPrefix = schemaPrefix + ".";
            } else {
                s_schemaPrefix = schemaPrefix;
            }
        }
    }

/**
* @param urlName The urlName to set.
*/
    public void setUrlName(String urlName) {
        String oldValue = this.m_urlName;
        // Flags column 1 so that update() writes urlnm, even when the new value equals the old
        // one.
        this.m_changedSQL[1] = true;
        this.m_urlName = urlName;
        this.setModified(true);
        this.changeSupport.firePropertyChange("urlnm", oldValue, urlName);
    }

    public String toString()
    {
        return this.joinKeys(".");
    }

    /**
     * Concatenates the key, acckey and urlnm, and nulls print as "null": key A1, acckey null and
     * urlnm x with "." give A1.null.x.
     */
    public String joinKeys(String delimiter)
    {
        return this.getPrimKey() + delimiter + this.getAccKey() + delimiter + this.getUrlName();
    }

    /**
     * Writes only the flagged columns, matched on the current primkey. It fails with
     * NO_CHANGES_MADE when neither this record nor its DataId is modified.
     */
    public void update()
        throws DaException
    {
        if (!this.isLocal() && this.isRemote()) {
            this.invokeRemote("update()", null);
            return;
        }
        
        try {
            if (this.getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            if (!this.isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }
            
            if (this.m_dataId.getModified()) {
                this.markAllChanged();
            }
            
            statement = this.getConnection().getJdbcConnection().prepareStatement(
                s_tableDef.buildUpdateSql(this.getSchemaPrefix(), this.m_changedSQL));
            // Parameters are numbered in flag order, then the key: with flags {false, true}, urlnm
            // binds to 1 and primkey to 2; with both flags set, acckey binds to 1, urlnm to 2 and
            // primkey to 3.
            int param = 1;
            if (this.m_changedSQL[0]) {
                if (this.getAccKey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "acckey");
                }
                
                if (this.getAccKey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "acckey"); 
                }
                
                statement.setObject(param++, this.getAccKey(), Types.CHAR);
            }
            
            if (this.m_changedSQL[1]) {
                if (this.getUrlName() == null) {
                    statement.setNull(param++, Types.VARCHAR);
                } else {
                    if (this.getUrlName().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "urlnm"); 
                    }
                    
                    statement.setObject(param++, this.getUrlName(), Types.VARCHAR);
                }
            }
            
            if (this.getPrimKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            
            if (this.getPrimKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey"); 
            }
            
            statement.setObject(param++, this.getPrimKey(), Types.CHAR);
            // Unlike add, the statement is closed only in the finally block, and a failure while
            // closing is itself wrapped as a DaException.
            int nrows = statement.executeUpdate();
            if (nrows == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            
            if (nrows > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
        } catch (java.sql.SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update() ", e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (java.sql.SQLException e2) {
                throw new DaException("ERROR_IN_METHOD", "update() ", e2);
            }

            statement = null;
            this.setBusy(false);
        }

        this.setModified(false);
        this.dispatcher.fireStatement("update()", null);
    }

    /**
     * Rewrites the row found by the current key, setting its key to dataId's key along with the
     * flagged columns, then adopts dataId as this record's key. Unlike update(), it runs even when
     * nothing is modified.
     */
    public void update(DataId dataId)
        throws DaException
    {
        if (!this.isLocal() && this.isRemote()) {
            this.invokeRemote("update(dataId)", new Object[] { dataId });
            return;
        }
        
        try {
            if (this.getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            if (dataId == null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            }
            
            if (this.m_dataId.getModified()) {
                this.markAllChanged();
            }
            
            statement = this.getConnection().getJdbcConnection().prepareStatement(
                s_tableDef.buildFullUpdateSql(this.getSchemaPrefix(), this.m_changedSQL));
            // Binding order is the new key, then the flagged columns, then the current key: with
            // both flags set, 1 is dataId's key, 2 is acckey, 3 is urlnm and 4 is the current key.
            int param = 1;
            if (dataId.getPrimKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            
            if (dataId.getPrimKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey"); 
            }
            
            statement.setObject(param++, dataId.getPrimKey(), Types.CHAR);
            if (this.m_changedSQL[0]) {
                if (this.getAccKey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "acckey");
                }
                
                if (this.getAccKey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "acckey"); 
                }
                
                statement.setObject(param++, this.getAccKey(), Types.CHAR);
            }
            
            if (this.m_changedSQL[1]) {
                if (this.getUrlName() == null) {
                    statement.setNull(param++, Types.VARCHAR);
                } else {
                    if (this.getUrlName().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "urlnm"); 
                    }
                    
                    statement.setObject(param++, this.getUrlName(), Types.VARCHAR);
                }
            }
            
            if (this.getPrimKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            
            if (this.getPrimKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey"); 
            }
            
            statement.setObject(param++, this.getPrimKey(), Types.CHAR);
            int nrows = statement.executeUpdate();
            if (nrows == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            
            if (nrows > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            // Adopted only after exactly one row changed. setDataId marks the record modified, and
            // the setModified(false) below clears that again.
            this.setDataId(dataId);
        } catch (java.sql.SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (java.sql.SQLException e2) {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e2);
            }

            statement = null;
            this.setBusy(false);
        }

        this.setModified(false);
        this.dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * Writes acckey and urlnm unconditionally, ignoring the change flags. acckey must be non-null
     * and at most 10 characters; urlnm must be null or at most 255 characters.
     */
    public void updateAll()
        throws DaException
    {
        if (!this.isLocal() && this.isRemote()) {
            this.invokeRemote("updateAll()", new Object[] { });
            return;
        }
        
        try {
            if (this.getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            statement = this.getConnection().getJdbcConnection().prepareStatement(
"UPDATE " + this.getSchemaPrefix() + "\"tacces\" SET " +
"                   \"acckey\" = ?, " +
"                   \"urlnm\" = ?" +
"         WHERE " +
"             \"primkey\" = ? ");
            if (this.getAccKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "acckey");
            }
            
            if (this.getAccKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "acckey"); 
            }
            
            statement.setObject(1, this.getAccKey(), Types.CHAR);
            if (this.getUrlName() == null) {
                statement.setNull(2, Types.VARCHAR);
            } else {
                if (this.getUrlName().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "urlnm"); 
                }
                
                statement.setObject(2, this.getUrlName(), Types.VARCHAR);
            }
            
            if (this.getPrimKey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            
            if (this.getPrimKey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey"); 
            }
            
            // The key is bound last because it is the parameter in the WHERE clause.
            statement.setObject(3, this.getPrimKey(), Types.CHAR);
            int nrows = statement.executeUpdate();
            if (nrows == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            
            if (nrows > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            
            statement.close();
        } catch (java.sql.SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
        } finally {
            closeStatementQuietly();

            statement = null;
            this.setBusy(false);
        }

        this.setModified(false);
        this.dispatcher.fireStatement("updateAll()", null);
    }
}
