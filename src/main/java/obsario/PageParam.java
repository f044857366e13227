package obsario;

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
 * Java Object Wrapper for database table <b>obsario</b>.
 */
public class PageParam extends BaseRecord implements Cloneable, Serializable {
    /*If the connection is null, the app will use the global default connection. setDefaultConnection  */
    private static DbConnection defaultConnection;

    /*Schema prefix for the table name. Defaults to "dbo."  */
    private static String schema = "dbo."; // $NON-NLS-1$
    /**
     * The key lives in its own object so that key changes can be tracked apart from the column
     * values; it is never null after construction.
     */
    private DataId dataId;

    /**
     * Routes the key object's property events back to this record; it is re-pointed whenever the
     * key object is replaced.
     */
    private transient PropertyForwarder mapper;
    private String pgname = null;
    private String param = null;

    /**
     * Per-column dirty flags for partial updates: index 0 is pgname and index 1 is param, the same
     * order as the value columns given to updateBuilder.
     */
    boolean[] changedFlags = {false, false};

    /**
     * The value-column order here must stay aligned with changedFlags and with the bind order in
     * update() and updateDataId().
     */
    static UpdateSqlBuilder updateBuilder =
            new UpdateSqlBuilder("obsario", // table name
                    new String[] {"primkey"}/*column names*/,
                    new String[] {"pgname", "param"}/* column names*/,
                    new String[] {"primkey"}/* column names*/,
                    null); /* sequence column*/

    /**
     * Constructor. DataId is set to empty object, database connection to null.
     */
    public PageParam() {
        this(null, null);
    }

    /**
     * Constructor. DataId is set to empty object, database set.
     */
    public PageParam(DbConnection conn) {
        this(null, conn);
    }

    /**
     * Constructor. DataId is set to parameter, database connection to null.
     * @param dt data id
     */
    public PageParam(DataId dt) {
        this(dt, null);
    }

    /**
     * Constructor with parameters.
     * @param dt data id
     * @param conn database connection
     */
    public PageParam(DataId dt, DbConnection conn) {
        // A null key becomes an empty DataId, so dataId is never null and the getters need no null
        // checks.
        super(conn);
        if (dt == null) {
            dataId = new DataId();
        } else {
            dataId = dt;
        }
        mapper = new PropertyForwarder(dataId, this);
    }

    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        mapper = new PropertyForwarder(dataId, this);
    }

    /*Dispatches a forwarded method call by its name*/

    public void invokeMethod(String method, Object[] params) throws Exception {
        // These names must match exactly the strings passed to invokeRemote() by the data methods, or a
        // forwarded call is silently ignored.
        if (method.equals("retrieve()")) {
            retrieve();
        } else if (method.equals("add()")) {
            add();
        } else if (method.equals("delete()")) {
            delete();
        } else if (method.equals("updateAll()")) {
            updateAll();
        } else if (method.equals("update(dataId)")) {
            // The single parameter of a forwarded key update is the new DataId.
            updateDataId((DataId) params[0]);
        } else if (method.equals("update()")) {
            update();
        }
    }


    protected StatementEventDispatcher getHandler() {
        return dispatcher;
    }

    /**
     * Retriieve database connection.
     * @return <code>DbConnection</code> connection
     */
    protected static DbConnection getConnectionOrDefault() {
        // Choose default connection over app-wide connection
        if (defaultConnection != null) {
            // The class-wide default wins over the app-wide current connection.
            return defaultConnection;
        }
        // Return app-wide connection
        return DbConnection.getDefault();
    }

    /**
     * Notifies database that instance has changed.
     * @param b if <code>true</code>, instance has changed
     */
    protected void setBusy(boolean b) {
        super.setBusy(b);
    }

    /**
     * Sets column param without notifying observers. Used by methods that interact with database.
     * @param newValue String
     */
    void setParamInternal(String newValue) {
        // Fires a change event when enabled but leaves changedFlags and the changed state
        // untouched, so values loaded from the database are not later treated as edits.
        if (enabled) {
            String oldValue = param;
            param = newValue;
            changeSupport.firePropertyChange("param", oldValue, newValue);
        } else {
            param = newValue;
        }
    }

    /**
     * Sets column pgname without notifying observers.  Used by methods that interact with database.
     * @param newValue String
     */
    void setPgnameInternal(String newValue) {
        if (enabled) {
            String oldValue = pgname;
            pgname = newValue;
            changeSupport.firePropertyChange("pgname", oldValue, newValue);
        } else {
            pgname = newValue;
        }
    }

    /**
     * Sets primary key in "dataId" without notifying observers. Used by methods that interact with database.
     * @param newValue String
     */
    void setDataIdPrimkey(String newValue) {
        // Goes through the internal setter so the key's changed flag is not raised.
        dataId.setPrimkeyInternal(newValue);
    }

    /**
     * Adds data to the database. If the connection is null, the default connection is used.
     *
     * @exception DaException
     */
    @SuppressWarnings("boxing")
    public void add() throws DaException {
        // A remote, non-local record sends the call on and does no JDBC work here.
        if ( !isLocal() && isRemote() ) {
            invokeRemote("add()", new Object[]{});
            return;
        }
        try
        {
            if ( getConnection() == null )
                throw new DaException("NO_CONNECT_EXIST"); //$NON-NLS-1$
            statement = getConnection().getJdbcConnection().prepareStatement(
                   "INSERT INTO " + getSchema() + "\"obsario\" (" + //$NON-NLS-1$ //$NON-NLS-2$
                   "                   \"primkey\"," + //$NON-NLS-1$
                   "                   \"pgname\"," + //$NON-NLS-1$
                   "                   \"param\" )" + //$NON-NLS-1$
                   "           VALUES (?," + //$NON-NLS-1$
                   "                   ?," + //$NON-NLS-1$
                   "                   ?) "); //$NON-NLS-1$
            // The key is checked after the statement is prepared but before execution, so an
            // invalid key never reaches the database.
            if (getPrimkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey"); //$NON-NLS-1$ //$NON-NLS-2$
            // A key longer than 10 characters is rejected here rather than by the database.
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
            if (getPgname() == null)
                statement.setNull(2, java.sql.Types.VARCHAR);
            else {
                // pgname and param are both limited to 255 characters; a null value is bound as
                // SQL NULL instead.
                if (getPgname().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "pgname"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                statement.setObject(2, getPgname(), java.sql.Types.VARCHAR);
            }
            if (getParam() == null)
                statement.setNull(3, java.sql.Types.VARCHAR);
            else {
                if (getParam().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "param"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                statement.setObject(3, getParam(), java.sql.Types.VARCHAR);
            }
            int affectedRows = statement.executeUpdate();
            // Exactly one row must be inserted; zero or several rows raise an error.
            if (affectedRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS" ); //$NON-NLS-1$
            }
            if (affectedRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS" ); //$NON-NLS-1$
            }
            statement.close();
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "add() ", e ); //$NON-NLS-1$ //$NON-NLS-2$
        } finally {
            // The statement field is shared by every data method and is cleared after each call,
            // whether it succeeds or fails.
            closeStatementQuietly();
            statement = null;
            // The modified state is cleared even when the statement failed.
            setBusy(false);
        }

        // Change flags are reset and the event is fired only after a successful insert.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /**
     * Clones and object, using the PageParam copy constructor.
     * @return <code>PageParam</code> object
     */
    public Object clone() {
        // The copy gets a cloned key and the same own connection. Its change flags start cleared,
        // because only the fields are copied.
        PageParam p = new PageParam((DataId)this.dataId.clone(), getOwnConnection());
        p.pgname = this.pgname;
        p.param = this.param;
        return p;
    }

    /**
     * Deletes data from database
     * @exception DaException
     */
    @SuppressWarnings("boxing")
    public void delete() throws DaException {
        if ( !isLocal() && isRemote() ) {
            invokeRemote("delete()", new Object[]{});
            return;
        }
        try
        {
            if ( getConnection() == null )
                throw new DaException("NO_CONNECT_EXIST"); //$NON-NLS-1$
            statement = getConnection().getJdbcConnection().prepareStatement(
                   "DELETE FROM " + getSchema() + "\"obsario\" WHERE " + //$NON-NLS-1$ //$NON-NLS-2$
                   "             \"primkey\" = ? "); //$NON-NLS-1$
            if (getPrimkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey"); //$NON-NLS-1$ //$NON-NLS-2$
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS" ); //$NON-NLS-1$
            }
            if (affectedRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS" ); //$NON-NLS-1$
            }
            statement.close();
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "delete() ", e ); //$NON-NLS-1$ //$NON-NLS-2$
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /**
     * Checks to see if two objects are equal.
     * @param o Object to compare
     * @return <code>true</code> if both are equal
     */
    public boolean equals(Object o) {
        if (! (o instanceof PageParam)) {
            return false;
        }
        PageParam other = (PageParam) o;
        // Equality compares the key and both columns. Two nulls count as equal, and a null never
        // equals a non-null value.
        if (! dataId.equals(other.dataId)) {
            return false;
        }
        if (pgname != other.pgname) {
            if ((pgname == null) || (other.pgname == null)) {
                return false;
            }
            if (! pgname.equals(other.pgname)) {
                return false;
            }
        }
        if (param != other.param) {
            if ((param == null) || (other.param == null)) {
                return false;
            }
            if (! param.equals(other.param)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns an array with property values.
     * @return <code>Object[]</code> array. List of <b>Object</b>'s
     */
    public Object[] getValues() {
        return new Object[] {getPrimkey(), getPgname(), getParam()};
    }

    public String[] getValueStrings() {
        return new String[] {getPrimkey(), getPgname(), getParam()};
    }

    /**
     * Returns the database connection from this or other objects.
     * @return <code>DbConnection</code> database connection
     */
    public DbConnection getConnection() {
        // Connection lookup order is this record's own connection, then the class-wide default,
        // then the app-wide current one.
        if (getOwnConnection() != null) {
            return getOwnConnection();
        }
        // Choose default connection over app-wide connection
        if (getDefaultConnection() != null) {
            return getDefaultConnection();
        }
        // Return app-wide connection
        return DbConnection.getDefault();
    }

    /**
     * Returns current primary key object.
     * @return <code>DataId</code> primary key
     */
    public DataId getDataId() {
        return dataId;
    }

    /**
     * Returns default database connection for all database ojects.
     * @return <code>DbConnection</code> default connection
     */
    public static DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    /**
     * Returns primary key as an <code>ObservableModel</code>.
     */
    public ObservableModel asDataIdBase() {
        return dataId;
    }
    public String getParam() {
        return param;
    }

    public String getPgname() {
        return pgname;
    }

    public String getPrimkey() {
        return dataId.getPrimkey();
    }

    /**
     * Returns the schema prefix used in the SQL statements.
     * @return schema prefix
     */
    public static String getSchema() {
        return schema;
    }

    /**
     * Indicates if database table can be written to.
     * @return <code>boolean</code>, <code>true</code>
     */
    public boolean isUpdatable() {
        return true;
    }

    /**
     * Indicates if there are any changes made.
     * @return <code>true</code> if changes were made
     */
    public boolean isModified() {
        // A key edit alone is enough to make the record count as changed.
        return super.isModified() || dataId.getModified();
    }

    /**
     * Indidates whether data can be added.
     * @return <code>boolean</code>
     */
    public boolean supportsAdd() {
        return true;
    }

    /**
     * Indicates whether data can be deleted.
     * @return <code>boolean</code>
     */
    public boolean supportsDelete() {
        return true;
    }

    /**
     * Indicates whether data can be read but not changed.
     * @return <code>boolean</code>
     */
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Indicates whether data can be stored internally to speed up program by reducing database access.
     * @return <code>boolean</code>
     */
    public boolean isCacheable() {
        // indicate if this class can be cached
        return false;
    }

    /**
     * Retrieves and fills instance with data from the database.
     * @exception DaException
     */
    @SuppressWarnings("boxing")
    public void retrieve() throws DaException {
        if ( !isLocal() && isRemote() ) {
            invokeRemote("retrieve()", new Object[]{});
            return;
        }
        try
        {
            if ( getConnection() == null )
                throw new DaException("NO_CONNECT_EXIST"); //$NON-NLS-1$
            statement = getConnection().getJdbcConnection().prepareStatement(
                   "SELECT " + //$NON-NLS-1$
                   "             \"pgname\"," + //$NON-NLS-1$
                   "             \"param\" " + //$NON-NLS-1$
                   "        FROM " + getSchema() + "\"obsario\" WHERE " + //$NON-NLS-1$ //$NON-NLS-2$
                   "             \"primkey\" = ? "); //$NON-NLS-1$
            if (getPrimkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey"); //$NON-NLS-1$ //$NON-NLS-2$
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
            ResultSet rs = statement.executeQuery();
            // At most one row is read. A missing row raises METHOD_NO_RESULTS and leaves the
            // fields unchanged.
            if (rs.next()) {
                setPgnameInternal(rs.getString(1));
                // SQL NULL is stored explicitly as Java null after the wasNull check.
                if (rs.wasNull()) { setPgnameInternal(null); }
                setParamInternal(rs.getString(2));
                if (rs.wasNull()) { setParamInternal(null); }
            } else
            {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS"); //$NON-NLS-1$
            }
            rs.close();
            statement.close();
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", e ); //$NON-NLS-1$ //$NON-NLS-2$
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        setModified(false);
        // Retrieval fires an SQL event, whereas the write methods fire a statement event.
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Used when the key changed, so that every value column is written again.
     */
    void markAllChanged() {
        for (int i = 0; i < changedFlags.length; i++)
            changedFlags[i] = true;
    }

    /**
     * Sets primary key instance.
     * @param newValue primary key object
     * @exception DaException thrown if <code>newValue</code> is null
     * @see #getDataId
     */
    public void setDataId(DataId newValue) throws DaException {
        if (newValue == null) {
            throw new DaException("CANT_SET_DATAID_NULL"); //$NON-NLS-1$
        }
        // Replacing the key marks every key column changed. The next update() then calls
        // markAllChanged and writes all columns.
        DataId oldValue = dataId;
        dataId = newValue;
        // The forwarder is re-pointed to the new key object so that its events keep reaching this
        // record.
        mapper.setSource(dataId);
        setModified(true);
        // Mark all key columns of the new id as newly set (changed)
        for (int i = 0; i < dataId.changed.length; i++)
            dataId.changed[i] = true;
        firePropertyChange("dataId", oldValue, newValue );
        // Fires both an object-level event for dataId and a value-level event for primkey.
        firePropertyChange("primkey", oldValue.getPrimkey(), newValue.getPrimkey() );
    }

    /**
     * Sets default connection that all application data model objects can use.
     * @param newValue database connection
     * @see #getDefaultConnection
     */
    public static void setDefaultConnection( DbConnection newValue ) {
        defaultConnection = newValue;
    }

    /**
     * Indicates whether there are any changes made to data.
     * @param b boolean
     */
    public void setModified(boolean b) {
        // Clearing the changed state also clears the key's flags and all column flags. Setting it
        // to true leaves the flags as they are.
        if (!b) {
            dataId.setModified(false);
            for (int i = 0; i < changedFlags.length; i++)
                changedFlags[i] = false;
        }
        super.setModified(b);
    }

    /**
     * Sets primary key object supporting the ObservableModel interface.
     */
    public void setDataIdBase(ObservableModel newValue) throws DaException {
        setDataId((DataId)newValue);
    }

    /**
     * Sets column <b>param</b> in database. If there are any observers to this table, observers will be notified of change.
     * @param newValue
     */
    public void setParam(String newValue) {
        String oldValue = param;
        // The flag is raised before the change event, so listeners already see the column as
        // dirty.
        changedFlags[1] = true;
        param = newValue;
        setModified(true);
        changeSupport.firePropertyChange("param", oldValue, newValue);
    }

    /**
     * Sets column <b>pgname</b> in database. If there are any observers to this table, observers will be notified of change.
     * @param newValue
     */
    public void setPgname(String newValue) {
        String oldValue = pgname;
        changedFlags[0] = true;
        pgname = newValue;
        setModified(true);
        changeSupport.firePropertyChange("pgname", oldValue, newValue);
    }

    /**
     * Sets <B>primkey</B> in database. If there are any observers to this table, observers will be notified of change.
     * @param newValue
     */
    public void setPrimkey(String newValue) {
        dataId.setPrimkey(newValue);
    }

    /**
     * Sets database schema.
     * @param sch
     */
    public static void setSchema(String sch) {
        // A non-empty schema always ends with a dot. For example, "sales" becomes "sales.", and
        // both null and "" give no prefix. This is static and applies to every instance.
        if (sch == null) { schema = ""; }
        else if (sch.equals("")) { schema = sch; } //$NON-NLS-1$
        else if (!sch.endsWith(".")) { schema = sch + "."; } //$NON-NLS-1$ //$NON-NLS-2$
        else { schema = sch; }
    }

    /**
     * Returns string representation of current instance.
     * @return <code>String</code>
     */
    public String toString() {
        return formatValue(".");
    }

    /**
     * Returns one string representation of all PageParam data.
     * @param sep
     * @return single string representation of data.
     */
    public String formatValue(String sep) {
        // Nulls are printed as "null". For example, key "A1", pgname null and param "x" give
        // "A1.null.x" with a "." separator.
        return getPrimkey() + sep + getPgname() + sep + getParam();
    }

    /**
     * Updates data to database. If connection is null. use the default connection and assign it to the <code>PreparedStatement</code> object.
     * @exception DaException
     */
    @SuppressWarnings("boxing")
    public void update() throws DaException {
        if ( !isLocal() && isRemote() ) {
            invokeRemote("update()", null);
            return;
        }
        try
        {
            if ( getConnection() == null )
                throw new DaException("NO_CONNECT_EXIST" ); //$NON-NLS-1$
            // An update with no column or key edits is refused instead of sending an empty SET.
            if (!isModified())
                throw new DaException("NO_CHANGES_MADE");
            int i = 1;
            // A key change makes every value column count as changed, so the full row is written.
            if (dataId.getModified()) {
                this.markAllChanged();
            }
            // The SQL built here holds a SET placeholder only for flagged columns. The binds below
            // must follow the same order: pgname, then param, then the key in the WHERE clause.
            // For example, if only param changed, param is bound at 1 and primkey at 2.
            statement = getConnection().getJdbcConnection().prepareStatement(updateBuilder.buildUpdateSql(getSchema(), changedFlags));
            if (changedFlags[0]) {
                if (getPgname() == null)
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                else {
                    if (getPgname().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "pgname"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    statement.setObject(i++, getPgname(), java.sql.Types.VARCHAR);
                }
            }
            if (changedFlags[1]) {
                if (getParam() == null)
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                else {
                    if (getParam().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "param"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    statement.setObject(i++, getParam(), java.sql.Types.VARCHAR);
                }
            }
            if (getPrimkey() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey" ); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            statement.setObject(i++, getPrimkey(), java.sql.Types.CHAR);
            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS" ); //$NON-NLS-1$
            }
            if (affectedRows > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS" ); //$NON-NLS-1$
            }
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update() ", e ); //$NON-NLS-1$ //$NON-NLS-2$
        } finally {
            // The statement is closed here on every path, and a failure to close is reported as an
            // update error.
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "update() ", e); //$NON-NLS-1$ //$NON-NLS-2$
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /**
     * Updates data to database. Primary key set in input parameter <b>newValue</b>.
     * @param newValue
     * @exception DaException
     */
    @SuppressWarnings("boxing")
    public void updateDataId(DataId newValue) throws DaException {
        if ( !isLocal() && isRemote() ) {
            invokeRemote("update(dataId)", new Object[]{newValue});
            return;
        }
        try {
            if ( getConnection() == null )
                throw new DaException("NO_CONNECT_EXIST");
            if (newValue == null)
                throw new DaException("CANT_SET_DATAID_NULL");
            int i = 1;
            if (dataId.getModified()) {
                this.markAllChanged();
            }
            // The full update SQL also sets the key column. The new key is bound first, then the
            // flagged columns, and finally the current key in the WHERE clause.
            statement = getConnection().getJdbcConnection().prepareStatement(updateBuilder.buildFullUpdateSql(getSchema(), changedFlags));
            if (newValue.getPrimkey() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey" );
            }
            if (newValue.getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            }
            // Parameter 1 is the new key value that is written to the row.
            statement.setObject(i++, newValue.getPrimkey(), java.sql.Types.CHAR);
            if (changedFlags[0]) {
                if (getPgname() == null)
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                else {
                    if (getPgname().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "pgname");
                    }
                    statement.setObject(i++, getPgname(), java.sql.Types.VARCHAR);
                }
            }
            if (changedFlags[1]) {
                if (getParam() == null)
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                else {
                    if (getParam().length() > 255) {
                        throw new DaException("INVALID_LENGTH", "param");
                    }
                    statement.setObject(i++, getParam(), java.sql.Types.VARCHAR);
                }
            }
            if (getPrimkey() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey" );
            }
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey");
            }
            // The last parameter is the current key, which finds the row to change.
            statement.setObject(i++, getPrimkey(), java.sql.Types.CHAR);
            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0)
            {
                throw new DaException("METHOD_AFFCTD_NOROWS" );
            }
            if (affectedRows > 1)
            {
                throw new DaException("METHOD_AFFCTD_MULTROWS" );
            }
            // The new key is adopted only after exactly one row was updated. setModified(false)
            // below then clears the flags that setDataId raised.
            setDataId(newValue);
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e );
        }
        finally
        {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e );
            }
            statement = null;
            setBusy(false);
        }

        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * Updates data to database.
     * @exception DaException
     */
    @SuppressWarnings("boxing")
    public void updateAll() throws DaException {
        if ( !isLocal() && isRemote() ) {
            invokeRemote("updateAll()", new Object[]{});
            return;
        }
        try
        {
            if ( getConnection() == null )
                throw new DaException("NO_CONNECT_EXIST"); //$NON-NLS-1$
            // Writes both value columns whatever their flags are, so changedFlags does not matter
            // here.
            statement = getConnection().getJdbcConnection().prepareStatement(
                   "UPDATE " + getSchema() + "\"obsario\" SET " + //$NON-NLS-1$ //$NON-NLS-2$
                   "                   \"pgname\" = ?, " + //$NON-NLS-1$
                   "                   \"param\" = ?" + //$NON-NLS-1$
                   "         WHERE " + //$NON-NLS-1$
                   "             \"primkey\" = ? "); //$NON-NLS-1$
            if (getPgname() == null)
                statement.setNull(1, java.sql.Types.VARCHAR);
            else {
                if (getPgname().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "pgname"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                statement.setObject(1, getPgname(), java.sql.Types.VARCHAR);
            }
            if (getParam() == null)
                statement.setNull(2, java.sql.Types.VARCHAR);
            else {
                if (getParam().length() > 255) {
                    throw new DaException("INVALID_LENGTH", "param"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                statement.setObject(2, getParam(), java.sql.Types.VARCHAR);
            }
            if (getPrimkey() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey" ); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (getPrimkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "primkey"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            statement.setObject(3, getPrimkey(), java.sql.Types.CHAR);
            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS" ); //$NON-NLS-1$
            }
            if (affectedRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS" ); //$NON-NLS-1$
            }
            statement.close();
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", e ); //$NON-NLS-1$ //$NON-NLS-2$
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }
}
