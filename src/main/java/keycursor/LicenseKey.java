package keycursor;

import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;

import java.io.Serializable;

/**
 * Java Bean representing a row in the database table LICKEY.
 * <p/>
 * The retrieve(), add(), delete(), update() and updateAll() methods work on
 * the row identified by the primary key held in the data id accessor. The
 * update() method only writes the columns whose values were changed through
 * the public update methods. Property changes are reported to the registered
 * listeners.
 */
public class LicenseKey extends app.db.BaseRecord implements Cloneable, Serializable
{
    // Cursor metadata
    private static DbConnection   defaultConnection;
    private static String         schemaPrefix    = "";

    // Data candidate key
    private PrimaryKey            dataId;
    private transient PropertyForwarder dataHelper;

    // Other data fields
    private String                originKey = null;
    private String                type = null;
    private String                release = null;
    private String                version = null;
    private String                name = null;
    private String                firstName = null;
    private String                globalKey = null;

    // Dirty flags
    boolean                 dirtyFlags[]    = {false, false, false, false, false, false, false};

    // Determine what columns to update
    static app.db.UpdateSqlBuilder    tableMeta       = new app.db.UpdateSqlBuilder("LICKEY", new String[] {"PRIMKEY"}, new String[]
            {
                "ORIGINKEY", "TYPE", "RELEASE", "VERSION", "NAME", "FIRSTNAME", "GLOBALKEY"
            }, new String[] {"PRIMKEY"}, null);

    /**
     * Default constructor
     */
    public LicenseKey ()
    {
        this(null, null);
    }


    /**
     * Constructor that sets the default connection alias
     * @param lc Default connection alias to set
     */
    public LicenseKey (DbConnection lc)
    {
        this(null, lc);
    }


    /**
     * Constructor that sets the data id accessor. This object, if null, will
     * be instantiated within this constructor.
     * @param pk Primary key to use for this record
     */
    public LicenseKey (PrimaryKey pk)
    {
        this(pk, null);
    }


    /**
     * Constructor that sets the data id accessor. This object, if null, will
     * be instantiated within this constructor.
     * @param pk Primary key to use for this record
     * @param thisLc Connection to use for this record
     */
    public LicenseKey (PrimaryKey pk, DbConnection thisLc)
    {
        super(thisLc);
        if (pk == null)
            dataId = new PrimaryKey();
        else
            dataId = pk;
        dataHelper = new PropertyForwarder(dataId, this);
    }


    private void readObject (java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        dataHelper = new PropertyForwarder(dataId, this);
    }


    /**
     * Calls a method given the name and input arguments
     * @param methodName Name of method to execute
     * @param args Input arguments
     * @throws Exception if the call fails
     */
    public void invokeMethod (String methodName, Object[] args) throws Exception
    {
        // Only these exact signature strings are recognised. Any other name is ignored without
        // error.
        if (methodName.equals("retrieve()"))
        {
            retrieve();
        }
        else if (methodName.equals("add()"))
        {
            add();
        }
        else if (methodName.equals("delete()"))
        {
            delete();
        }
        else if (methodName.equals("updateAll()"))
        {
            updateAll();
        }
        else if (methodName.equals("update(dataId)"))
        {
            // args must hold a PrimaryKey at index 0.
            updateByDataId((PrimaryKey) args[0]);
        }
        else if (methodName.equals("update()"))
        {
            update();
        }
    }


    /**
     * Gets the object used to fire events
     * @return Object used to fire events
     */
    protected StatementEventDispatcher getEventHandler()
    {
        return dispatcher;
    }


    /**
     * Returns the connection to be used when the data will be persisted
     * to the database
     * @return Connection to use with database transactions
     */
    protected static app.db.DbConnection resolveDefaultConnection ()
    {
        // A class-wide default set through setDefaultConnection wins over the global default.
        if (defaultConnection != null)
            return defaultConnection;
        return DbConnection.getDefault();
    }


    /**
     * Sets the <code>executing</code> property
     *
     * @param newExecuting new value for <code>executing</code>
     */
    protected void setBusy (boolean newExecuting)
    {
        super.setBusy(newExecuting);
    }


    /**
     * Modifies the value of the bound field <code>firstName</code>
     *
     * @param newFirstName new value for the bound field.
     */
    void setFirstName (String newFirstName)
    {
        // These package-level setters fill fields without setting a dirty flag or the modified
        // state. retrieve() uses them so that loaded values are not written back by the next
        // update().
        if (enabled)
        {
            String s = firstName;
            firstName = newFirstName;
            changeSupport.firePropertyChange("firstname", s, newFirstName);
        }
        else
        {
            firstName = newFirstName;
        }
    }


    /**
     * Modifies the value of the bound field <code>globalKey</code>
     *
     * @param newGlobalKey new value for the bound field.
     */
    void setGlobalKey (String newGlobalKey)
    {
        if (enabled)
        {
            String s = globalKey;
            globalKey = newGlobalKey;
            changeSupport.firePropertyChange("globalkey", s, newGlobalKey);
        }
        else
        {
            globalKey = newGlobalKey;
        }
    }


    /**
     * Modifies the value of the bound field <code>name</code>
     *
     * @param newName new value for the bound field.
     */
    void setName (String newName)
    {
        if (enabled)
        {
            String s = name;
            name = newName;
            changeSupport.firePropertyChange("name", s, newName);
        }
        else
        {
            name = newName;
        }
    }


    /**
     * Modifies the value of the bound field <code>originKey</code>
     *
     * @param newOriginKey new value for the bound field.
     */
    void setOriginKey (String newOriginKey)
    {
        if (enabled)
        {
            String s = originKey;
            originKey = newOriginKey;
            changeSupport.firePropertyChange("originkey", s, newOriginKey);
        }
        else
        {
            originKey = newOriginKey;
        }
    }


    /**
     * Modifies the primary key member without notifying the listeners
     * @param primKey New value for member
     */
    void setPrimKey (String primKey)
    {
        dataId.setPrimkeyInternal (primKey);
    }

    /**
     * Modifies the value of the bound field <code>release</code>
     *
     * @param newRelease new value for the bound field.
     */
    void setRelease (String newRelease)
    {
        if (enabled)
        {
            String s = release;
            release = newRelease;
            changeSupport.firePropertyChange("release", s, newRelease);
        }
        else
        {
            release = newRelease;
        }
    }


    /**
     * Modifies the value of the bound field <code>type</code>
     *
     * @param newType new value for the bound field.
     */
    void setType (String newType)
    {
        if (enabled)
        {
            String s = type;
            type = newType;
            changeSupport.firePropertyChange("type", s, newType);
        }
        else
        {
            type = newType;
        }
    }


    /**
     * Modifies the value of the bound field <code>version</code>
     *
     * @param newVersion new value for the bound field.
     */
    void setVersion (String newVersion)
    {
        if (enabled)
        {
            String s = version;
            version = newVersion;
            changeSupport.firePropertyChange("version", s, newVersion);
        }
        else
        {
            version = newVersion;
        }
    }


    /**
     * Adds a new row to the database using the column values of the object.
     * @exception app.db.DaException Insert failed
     * @see PrimaryKey
     */
    public void add() throws app.db.DaException
    {
        // A remote record hands the work to invokeRemote and returns at once, with no local state
        // change and no event fired here.
        if (!isLocal() && isRemote())
        {
            invokeRemote("add()", new Object[] {});
            return;
        }
        try
        {
            // Make sure we are connected to the database
            if (getConnection() == null)
                throw new app.db.DaException("NO_CONNECT_EXIST");

            // Perform the insert
            statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO " + "" + getSchemaPrefix() + "" + "LICKEY (" + "                   PRIMKEY," + "                   ORIGINKEY,"
                    + "                   TYPE," + "                   RELEASE," + "                   VERSION," + "                   NAME,"
                    + "                   FIRSTNAME," + "                   GLOBALKEY )" + "           VALUES (?,"
                    + "                   ?," + "                   ?," + "                   ?,"
                    + "                   ?," + "                   ?," + "                   ?,"
                    + "                   ?) ");
            // Each value is checked against its column width before binding. Null is refused for
            // PRIMKEY, ORIGINKEY, TYPE, RELEASE and GLOBALKEY and bound as SQL NULL for VERSION,
            // NAME and FIRSTNAME. Lengths allowed: 10, 10, 1, 1, 1, 40, 30, 30.
            int i = 1;
            if (getPrimKey() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            else if (getPrimKey().length() > 10)
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            else
                statement.setObject(i++, getPrimKey(), 1);
            if (getOriginKey() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "originkey");
            else if (getOriginKey().length() > 10)
                throw new app.db.DaException("INVALID_LENGTH", "originkey");
            else
                statement.setObject(i++, getOriginKey(), 1);
            if (getType() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "type");
            else if (getType().length() > 1)
                throw new app.db.DaException("INVALID_LENGTH", "type");
            else
                statement.setObject(i++, getType(), 1);
            if (getRelease() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "release");
            else if (getRelease().length() > 1)
                throw new app.db.DaException("INVALID_LENGTH", "release");
            else
                statement.setObject(i++, getRelease(), 1);
            if (getVersion() == null)
                statement.setNull(i++, 1);
            else if (getVersion().length() > 1)
                throw new app.db.DaException("INVALID_LENGTH", "version");
            else
                statement.setObject(i++, getVersion(), 1);
            if (getName() == null)
                statement.setNull(i++, 1);
            else if (getName().length() > 40)
                throw new app.db.DaException("INVALID_LENGTH", "name");
            else
                statement.setObject(i++, getName(), 1);
            if (getFirstName() == null)
                statement.setNull(i++, 1);
            else if (getFirstName().length() > 30)
                throw new app.db.DaException("INVALID_LENGTH", "firstname");
            else
                statement.setObject(i++, getFirstName(), 1);
            if (getGlobalKey() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "globalkey");
            else if (getGlobalKey().length() > 30)
                throw new app.db.DaException("INVALID_LENGTH", "globalkey");
            else
                statement.setObject(i++, getGlobalKey(), 12);

            // Exec and check
            int iRows = statement.executeUpdate();
            // Exactly one row must be affected; zero or several rows both count as failure.
            if (iRows == 0)
            {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            }
            if (iRows > 1)
            {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }

            // Clean up
            statement.close();
        }
        catch (java.sql.SQLException sqlEx)
        {
            throw new app.db.DaException("ERROR_IN_METHOD", "add() ", sqlEx);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only on success, because every failure above throws.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }


    /**
     * Makes a copy of this instance with a cloned data id
     */
    public Object clone ()
    {
        // The clone gets its own key copy and shares this record's local connection. Dirty flags
        // and the modified state are not copied, so the clone starts with all flags false.
        LicenseKey cloned = new LicenseKey((PrimaryKey)dataId.clone(), getOwnConnection());
        cloned.originKey = originKey;
        cloned.type = type;
        cloned.release = release;
        cloned.version = version;
        cloned.name = name;
        cloned.firstName = firstName;
        cloned.globalKey = globalKey;
        return cloned;
    }


    /**
     * Deletes a row from the database using the primary key values of the
     * object as the the row.
     * @exception app.db.DaException Deletion failed
     * @see PrimaryKey
     */
    public void delete() throws app.db.DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("delete()", new Object[] {});
            return;
        }
        try
        {
            // Make sure we are connected to the database
            if (getConnection() == null)
                throw new app.db.DaException("NO_CONNECT_EXIST");

            // Perform the delete
            statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + "" + getSchemaPrefix() + "" + "LICKEY WHERE "
                    + "             PRIMKEY = ? ");
            int i = 1;
            if (getPrimKey() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            else if (getPrimKey().length() > 10)
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            else
                statement.setObject(i++, getPrimKey(), 1);

            // Exec and check
            int iRows = statement.executeUpdate();
            if (iRows == 0)
            {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            }
            if (iRows > 1)
            {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }

            // Clean up
            statement.close();
        }
        catch (java.sql.SQLException sqlEx)
        {
            throw new app.db.DaException("ERROR_IN_METHOD", "delete() ", sqlEx);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }


    /**
     * Compares the data id and all column values with another record
     * @param o Object to compare with
     * @return True if both records hold the same values
     */
    public boolean equals (Object o)
    {
        if (!(o instanceof LicenseKey))
            return false;
        LicenseKey otherLicenseKey = (LicenseKey)o;
        // Compares the key first, then each column. Two nulls are equal, while null against a
        // value is not.
        if (this.dataId.equals(otherLicenseKey.dataId) == false)
            return false;
        if (this.originKey != otherLicenseKey.originKey)
        {
            if (originKey == null || otherLicenseKey.originKey == null)
                return false;
            if (originKey.equals(otherLicenseKey.originKey) == false)
                return false;
        }
        if (this.type != otherLicenseKey.type)
        {
            if (type == null || otherLicenseKey.type == null)
                return false;
            if (type.equals(otherLicenseKey.type) == false)
                return false;
        }
        if (this.release != otherLicenseKey.release)
        {
            if (release == null || otherLicenseKey.release == null)
                return false;
            if (release.equals(otherLicenseKey.release) == false)
                return false;
        }
        if (this.version != otherLicenseKey.version)
        {
            if (version == null || otherLicenseKey.version == null)
                return false;
            if (version.equals(otherLicenseKey.version) == false)
                return false;
        }
        if (this.name != otherLicenseKey.name)
        {
            if (name == null || otherLicenseKey.name == null)
                return false;
            if (name.equals(otherLicenseKey.name) == false)
                return false;
        }
        if (this.firstName != otherLicenseKey.firstName)
        {
            if (firstName == null || otherLicenseKey.firstName == null)
                return false;
            if (firstName.equals(otherLicenseKey.firstName) == false)
                return false;
        }
        if (this.globalKey != otherLicenseKey.globalKey)
        {
            if (globalKey == null || otherLicenseKey.globalKey == null)
                return false;
            if (globalKey.equals(otherLicenseKey.globalKey) == false)
                return false;
        }
        return true;

    }


    /**
     * Returns the column values in table order.
     */
    public Object[] getValues ()
    {
        // The key comes first, then the columns in insert order.
        Object values[] = {
            getPrimKey(), getOriginKey(), getType(), getRelease(), getVersion(), getName(), getFirstName(),
            getGlobalKey()
        };
        return values;
    }


    /**
     * Returns the column values in table order as strings.
     */
    public String[] getValuesAsStrings ()
    {
        String values[] = {
            getPrimKey(), getOriginKey(), getType(), getRelease(), getVersion(), getName(), getFirstName(),
            getGlobalKey()
        };
        return values;
    }


    /**
     * Returns the connection to be used when the data will be persisted
     * to the database.
     *
     * @return Connection to use with database transactions
     */
    public app.db.DbConnection getConnection ()
    {
        // Lookup order: the record's own connection, then the class-wide default, then the global
        // default.
        if (getOwnConnection() != null)
            return getOwnConnection();
        if (getDefaultConnection() != null)
            return getDefaultConnection();
        return app.db.DbConnection.getDefault();
    }


    /**
     * Accessor for the property <code>dataId</code>
     *
     * @return Property value
     */
    public PrimaryKey getDataId ()
    {
        return dataId;
    }


    /**
     * Gets the default connection to be used for the insert, update, and
     * delete methods
     * @return Default connection
     */
    public static app.db.DbConnection getDefaultConnection ()
    {
        return defaultConnection;
    }


    /**
     * Accessor for the property <code>firstName</code>
     *
     * @return Property value
     */
    public String getFirstName ()
    {
        return firstName;
    }


    /**
     * Accessor for the property <code>globalKey</code>
     *
     * @return Property value
     */
    public String getGlobalKey ()
    {
        return globalKey;
    }


    /**
     * Accessor for the property <code>name</code>
     *
     * @return Property value
     */
    public String getName ()
    {
        return name;
    }


    /**
     * Returns the object used to contain the pk columns
     * @return Object to contain pk columns
     */
    public app.db.ObservableModel getDataIdObject ()
    {
        return dataId;
    }


    /**
     * Accessor for the property <code>originKey</code>
     *
     * @return Property value
     */
    public String getOriginKey ()
    {
        return originKey;
    }


    /**
     * Accessor for the primary key property.
     * @return Current primary key value
     */
    public String getPrimKey ()
    {
        return dataId.getPrimkey();
    }


    /**
     * JavaBeans property getter
     * @return Database schema prefix used in the SQL
     */
    public static String getSchemaPrefix ()
    {
        return schemaPrefix;
    }


    /**
     * Accessor for the property <code>release</code>
     *
     * @return Property value
     */
    public String getRelease ()
    {
        return release;
    }


    /**
     * Accessor for the property <code>type</code>
     *
     * @return Property value
     */
    public String getType ()
    {
        return type;
    }


    /**
     * Accessor for the property <code>version</code>
     *
     * @return Property value
     */
    public String getVersion ()
    {
        return version;
    }


    /**
     * Indicates that the table data accessor supports table cursor
     * inserts
     * @return True indicates inserts are supported
     */
    public boolean supportsInsert ()
    {
        return true;
    }


    /**
     * Indicates that the table data accessor supports deleting
     * records based on primary key.
     * @return True indicates deletes are supported.
     */
    public boolean supportsDelete ()
    {
        return true;
    }


    /**
     * Indicates that the pojo is not read-only
     * @return False indicates record is not read only
     */
    public boolean isReadOnly ()
    {
        return false;
    }


    /**
     * JavaBeans getter for the <code>modified</code> property from
     * both this object and its data id column pojo.
     * @return True if something was changed
     * @see PrimaryKey
     */
    public boolean isModified ()
    {
        // A changed key counts as a change to the record.
        return super.isModified() || dataId.getModified();
    }


    /**
     * Boolean indicating if pojo is a proxy for a multi-row table.
     * @return Returned flag always set to true
     */
    public boolean isMultiRow ()
    {
        return true;
    }


    /**
     * Boolean indicating if the record is locked.
     * @return Always false
     */
    public boolean isLocked ()
    {
        return false;
    }


    /**
     * Boolean indicating if the record is nested.
     * @return Always false
     */
    public boolean isNested ()
    {
        return false;
    }


    /**
     * Returns table data accessor supports versioning
     * @return False indicates table does not support versioning
     */
    public boolean isVersioned ()
    {
        return false;
    }


    /**
     * Indicates whether the table data accessor supports table retrieves
     * @return Always false
     */
    public boolean supportsRetrieve ()
    {
        return false;
    }


    /**
     * Indicates whether the table data accessor supports table updates
     * @return Always false
     */
    public boolean supportsUpdate ()
    {
        return false;
    }


    /**
     * Indicates whether the record state is cached
     * @return Always true
     */
    public boolean isCached ()
    {
        return true;
    }


    /**
     * Attempts to retrieve the data using the primary key values of the
     * object.
     * @exception app.db.DaException Retrieval failed
     */
    public void retrieve() throws app.db.DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("retrieve()", new Object[] {});
            return;
        }
        try
        {
            // Make sure we are connected to the database
            if (getConnection() == null)
                throw new app.db.DaException("NO_CONNECT_EXIST");

            // Perform the retrieve
            statement =
                    getConnection().getJdbcConnection().prepareStatement("SELECT " + "             ORIGINKEY," + "             TYPE," + "             RELEASE,"
                            + "             VERSION," + "             NAME," + "             FIRSTNAME,"
                            + "             GLOBALKEY" + "         FROM " + "" + getSchemaPrefix() + "" + "LICKEY WHERE "
                            + "             PRIMKEY = ? ");
            int i = 1;
            if (getPrimKey() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            else if (getPrimKey().length() > 10)
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            else
                statement.setObject(i++, getPrimKey(), 1);
            java.sql.ResultSet rs = statement.executeQuery();
            boolean b = rs.next();
            if (b == false)
            {
                statement.close();
                throw new app.db.DaException("METHOD_NO_RESULTS");
            }
            // The select list has no PRIMKEY, so column 1 is ORIGINKEY and the reads below must
            // follow the select order.
            i = 1;
            setOriginKey(rs.getString(i++));
            // The extra null set after wasNull() only follows what the driver reports for the
            // column just read.
            if (rs.wasNull())
                setOriginKey(null);
            setType(rs.getString(i++));
            if (rs.wasNull())
                setType(null);
            setRelease(rs.getString(i++));
            if (rs.wasNull())
                setRelease(null);
            setVersion(rs.getString(i++));
            if (rs.wasNull())
                setVersion(null);
            setName(rs.getString(i++));
            if (rs.wasNull())
                setName(null);
            setFirstName(rs.getString(i++));
            if (rs.wasNull())
                setFirstName(null);
            setGlobalKey(rs.getString(i++));
            if (rs.wasNull())
                setGlobalKey(null);

            // Clean up
            statement.close();
        }
        catch (java.sql.SQLException sqlEx)
        {
            throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ", sqlEx);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // A freshly loaded row counts as unchanged, so every dirty flag is cleared.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }


    /**
     * Marks all dirty flags
     */
    void markAllDirty ()
    {
        // The loop body is empty; the increment expression sets each flag in turn.
        for (int i = 0; i < dirtyFlags.length; dirtyFlags[i++] = true);
    }


    /**
     * Modifies the value of the bound field <code>dataId</code>
     *
     * @param newValue new value for the bound field.
     * @throws app.db.DaException Thrown if the newValue is null
     */
    public void setDataId (PrimaryKey newValue) throws app.db.DaException
    {
        // A null key is refused before anything changes, so dataId is never null after
        // construction.
        if (newValue == null)
            throw new app.db.DaException("CANT_SET_DATAID_NULL");

        // Swap in the new key
        PrimaryKey oldValue = dataId;
        dataId = newValue;

        // Rehook the property tracker, and mark the dataId as changed
        dataHelper.setSource(dataId);
        setModified(true);

        // Mark each column as changed
        for (int i = 0; i < dataId.nullFlags.length; dataId.nullFlags[i++] = true);

        // Signal subscribers
        firePropertyChange("dataId", oldValue, newValue);
        // Old and new values are read from the two key objects, so this reports the change in the
        // primary key column itself.
        firePropertyChange("primkey", oldValue.getPrimkey(), newValue.getPrimkey());
    }


    /**
     * JavaBeans property setter
     * @param dc Sets the default connection to be used for the insert, update,
     * and delete methods
     */
    public static void setDefaultConnection (DbConnection dc)
    {
        defaultConnection = dc;
    }


    /**
     * Modifies the value of the bound field <code>firstName</code>
     *
     * @param newFirstName new value for the bound field.
     */
    public void updateFirstName (String newFirstName)
    {
        String s = firstName;
        // Index 5 must match FIRSTNAME's position in the tableMeta column list.
        dirtyFlags[5] = true;
        firstName = newFirstName;
        setModified(true);
        changeSupport.firePropertyChange("firstname", s, newFirstName);
    }


    /**
     * Modifies the value of the bound field <code>globalKey</code>
     *
     * @param newGlobalKey new value for the bound field.
     */
    public void updateGlobalKey (String newGlobalKey)
    {
        String s = globalKey;
        dirtyFlags[6] = true;
        globalKey = newGlobalKey;
        setModified(true);
        changeSupport.firePropertyChange("globalkey", s, newGlobalKey);
    }


    /**
     * JavaBeans property setter
     * @param newValue True if something was changed
     * @see PrimaryKey
     */
    public void setModified (boolean newValue)
    {
        // Clearing must reach the key object too, since isModified() ORs in dataId.getModified().
        if (!newValue)
        {
            dataId.setModified(false);
            for (int i = 0; i < dirtyFlags.length; dirtyFlags[i] = newValue, i++);
        }
        // A true value leaves the dirty flags untouched, so flags raised before setModified(true)
        // survive. Only a false value resets them together with the key's modified state.
        super.setModified(newValue);
    }


    /**
     * Modifies the value of the bound field <code>name</code>
     *
     * @param newName new value for the bound field.
     */
    public void updateName (String newName)
    {
        String s = name;
        dirtyFlags[4] = true;
        name = newName;
        setModified(true);
        changeSupport.firePropertyChange("name", s, newName);
    }


    /**
     * Modifies the object reference containing the pk column(s)
     * @param newValue New value for the pk object
     * @throws app.db.DaException if the request or work fails
     * @see PrimaryKey
     */
    public void setDataIdObject (ObservableModel newValue) throws app.db.DaException
    {
        setDataId ((PrimaryKey)newValue);
    }


    /**
     * Modifies the value of the bound field <code>originKey</code>
     *
     * @param newOriginKey new value for the bound field.
     */
    public void updateOriginKey (String newOriginKey)
    {
        String s = originKey;
        dirtyFlags[0] = true;
        originKey = newOriginKey;
        setModified(true);
        changeSupport.firePropertyChange("originkey", s, newOriginKey);
    }


    /**
     * Modifies the primary key. Use this carefully, because any update()
     * that occurs through the object's update() after calling this method
     * will use the new primary key in the WHERE clause.
     * @param newValue New value for the pk object
     */
    public void updatePrimKey (String newValue)
    {
        // This goes through the key object's update path, so dataId reports itself modified. The
        // next update() then flags every column.
        dataId.updatePrimkey (newValue);
    }


    /**
     * JavaBeans property setter
     * @param newValue Database schema prefix to use in the SQL
     */
    public static void setSchemaPrefix (String newValue)
    {
        // A null prefix becomes empty. Any other non-empty prefix is given a trailing dot, so
        // "APP" and "APP." both produce "APP.LICKEY".
        if (newValue == null)
            schemaPrefix = "";
        else if (newValue.equals(""))
            schemaPrefix = newValue;
        else if (!newValue.endsWith("."))
            schemaPrefix = newValue + ".";
        else
            schemaPrefix = newValue;
    }


    /**
     * Modifies the value of the bound field <code>release</code>
     *
     * @param newRelease new value for the bound field.
     */
    public void updateRelease (String newRelease)
    {
        String s = release;
        dirtyFlags[2] = true;
        release = newRelease;
        setModified(true);
        changeSupport.firePropertyChange("release", s, newRelease);
    }


    /**
     * Modifies the value of the bound field <code>type</code>
     *
     * @param newType new value for the bound field.
     */
    public void updateType (String newType)
    {
        String s = type;
        dirtyFlags[1] = true;
        type = newType;
        setModified(true);
        changeSupport.firePropertyChange("type", s, newType);
    }


    /**
     * Modifies the value of the bound field <code>version</code>
     *
     * @param newVersion new value for the bound field.
     */
    public void updateVersion (String newVersion)
    {
        String s = version;
        dirtyFlags[3] = true;
        version = newVersion;
        setModified(true);
        changeSupport.firePropertyChange("version", s, newVersion);
    }


    /**
     * Returns a string representation of the object
     * @return String representation (defaults to dot delimiter)
     */
    public String toString ()
    {
        return toString(".");
    }


    /**
     * Returns a string representation of the object
     * @param delimiter Field separator the string
     * @return String representation
     */
    public String toString (String delimiter)
    {
        return getPrimKey() + delimiter + getOriginKey() + delimiter + getType() + delimiter + getRelease() + delimiter + getVersion() + delimiter + getName() + delimiter
                + getFirstName() + delimiter + getGlobalKey();
    }


    /**
     * Performs a partial (dirty column) update. The primary
     * key value is used in the WHERE clause to uniquely identify the row.
     * @exception app.db.DaException Update failed
     * @see PrimaryKey
     */
    public void update() throws app.db.DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("update()", null);
            return;
        }
        try
        {
            // Make sure we are connected to the database
            if (getConnection() == null)
                throw new app.db.DaException("NO_CONNECT_EXIST");

            // Determine if any columns are flagged as dirty
            if (!isModified())
                throw new app.db.DaException("NO_CHANGES_MADE");

            // If the pk itself is dirty, then mark them all as dirty
            if (dataId.getModified())
                markAllDirty();

            // Perform the update
            statement = getConnection().getJdbcConnection().prepareStatement(tableMeta.buildUpdateSql(getSchemaPrefix(), dirtyFlags));
            int i = 1;
            if (dirtyFlags[0])
            {
                if (getOriginKey() == null)
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "originkey");
                else if (getOriginKey().length() > 10)
                    throw new app.db.DaException("INVALID_LENGTH", "originkey");
                else
                    statement.setObject(i++, getOriginKey(), 1);
            }
            if (dirtyFlags[1])
            {
                if (getType() == null)
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "type");
                else if (getType().length() > 1)
                    throw new app.db.DaException("INVALID_LENGTH", "type");
                else
                    statement.setObject(i++, getType(), 1);
            }
            if (dirtyFlags[2])
            {
                if (getRelease() == null)
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "release");
                else if (getRelease().length() > 1)
                    throw new app.db.DaException("INVALID_LENGTH", "release");
                else
                    statement.setObject(i++, getRelease(), 1);
            }
            if (dirtyFlags[3])
            {
                if (getVersion() == null)
                    statement.setNull(i++, 1);
                else if (getVersion().length() > 1)
                    throw new app.db.DaException("INVALID_LENGTH", "version");
                else
                    statement.setObject(i++, getVersion(), 1);
            }
            if (dirtyFlags[4])
            {
                if (getName() == null)
                    statement.setNull(i++, 1);
                else if (getName().length() > 40)
                    throw new app.db.DaException("INVALID_LENGTH", "name");
                else
                    statement.setObject(i++, getName(), 1);
            }
            if (dirtyFlags[5])
            {
                if (getFirstName() == null)
                    statement.setNull(i++, 1);
                else if (getFirstName().length() > 30)
                    throw new app.db.DaException("INVALID_LENGTH", "firstname");
                else
                    statement.setObject(i++, getFirstName(), 1);
            }
            if (dirtyFlags[6])
            {
                if (getGlobalKey() == null)
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "globalkey");
                else if (getGlobalKey().length() > 30)
                    throw new app.db.DaException("INVALID_LENGTH", "globalkey");
                else
                    statement.setObject(i++, getGlobalKey(), 12);
            }
            if (getPrimKey() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            else if (getPrimKey().length() > 10)
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            else
                statement.setObject(i++, getPrimKey(), 1);

            // Exec and check
            int iRows = statement.executeUpdate();
            // A thrown exception here still reaches the finally block, which closes the statement.
            if (iRows == 0)
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            if (iRows > 1)
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (java.sql.SQLException sqlEx)
        {
            throw new app.db.DaException("ERROR_IN_METHOD", "update() ", sqlEx);
        }
        finally
        {
            // Closing happens here rather than in the try block, so the statement is closed on
            // failure paths too. A failed close is reported as a DaException.
            try
            {
                // The statement is not prepared yet when an early check fails
                if (statement != null)
                    statement.close();
            }
            catch (java.sql.SQLException eee)
            {
                throw new app.db.DaException("ERROR_IN_METHOD", "update() ", eee);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }


    /**
     * Performs an update that also replaces the primary key of the row
     * with the given one.
     * @param newKeys Primary keys to update with
     * @exception app.db.DaException Update failed
     * @see PrimaryKey
     */
    public void updateByDataId (PrimaryKey newKeys) throws app.db.DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("update(dataId)", new Object[] {newKeys});
            return;
        }
        try
        {
            // Make sure we are connected to the database
            if (getConnection() == null)
                throw new app.db.DaException("NO_CONNECT_EXIST");

            // There must be new keys to set
            if (newKeys == null)
                throw new app.db.DaException("CANT_SET_DATAID_NULL");

            // If the pk itself is dirty, then mark them all as dirty
            if (dataId.getModified())
                markAllDirty();

            // Perform the update
            statement = getConnection().getJdbcConnection().prepareStatement(tableMeta.buildFullUpdateSql(getSchemaPrefix(), dirtyFlags));

            // Primary key first
            int i = 1;
            if (newKeys.getPrimkey() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            else if (newKeys.getPrimkey().length() > 10)
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            else
                statement.setObject(i++, newKeys.getPrimkey(), 1);

            // Now put in the other columns as they are dirty
            if (dirtyFlags[0])
            {
                if (getOriginKey() == null)
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "originkey");
                else if (getOriginKey().length() > 10)
                    throw new app.db.DaException("INVALID_LENGTH", "originkey");
                else
                    statement.setObject(i++, getOriginKey(), 1);
            }
            if (dirtyFlags[1])
            {
                if (getType() == null)
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "type");
                else if (getType().length() > 1)
                    throw new app.db.DaException("INVALID_LENGTH", "type");
                else
                    statement.setObject(i++, getType(), 1);
            }
            if (dirtyFlags[2])
            {
                if (getRelease() == null)
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "release");
                else if (getRelease().length() > 1)
                    throw new app.db.DaException("INVALID_LENGTH", "release");
                else
                    statement.setObject(i++, getRelease(), 1);
            }
            if (dirtyFlags[3])
            {
                if (getVersion() == null)
                    statement.setNull(i++, 1);
                else if (getVersion().length() > 1)
                    throw new app.db.DaException("INVALID_LENGTH", "version");
                else
                    statement.setObject(i++, getVersion(), 1);
            }
            if (dirtyFlags[4])
            {
                if (getName() == null)
                    statement.setNull(i++, 1);
                else if (getName().length() > 40)
                    throw new app.db.DaException("INVALID_LENGTH", "name");
                else
                    statement.setObject(i++, getName(), 1);
            }
            if (dirtyFlags[5])
            {
                if (getFirstName() == null)
                    statement.setNull(i++, 1);
                else if (getFirstName().length() > 30)
                    throw new app.db.DaException("INVALID_LENGTH", "firstname");
                else
                    statement.setObject(i++, getFirstName(), 1);
            }
            if (dirtyFlags[6])
            {
                if (getGlobalKey() == null)
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "globalkey");
                else if (getGlobalKey().length() > 30)
                    throw new app.db.DaException("INVALID_LENGTH", "globalkey");
                else
                    statement.setObject(i++, getGlobalKey(), 12);
            }
            // The current key, not newKeys, picks the row to change. The object switches to
            // newKeys only after exactly one row was affected.
            if (getPrimKey() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            else if (getPrimKey().length() > 10)
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            else
                statement.setObject(i++, getPrimKey(), 1);

            // Exec and check
            int iRows = statement.executeUpdate();
            if (iRows == 0)
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            if (iRows > 1)
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");

            // Set the new dataId passed in as the new pk for this object
            setDataId(newKeys);
        }
        catch (java.sql.SQLException sqlEx)
        {
            throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", sqlEx);
        }
        finally
        {
            try
            {
                // The statement is not prepared yet when an early check fails
                if (statement != null)
                    statement.close();
            }
            catch (java.sql.SQLException eee)
            {
                throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", eee);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }


    /**
     * Performs a complete column update. The primary  key value is used in the
     * WHERE clause to uniquely identify the row.
     * @exception app.db.DaException Update failed
     * @see PrimaryKey
     */
    public void updateAll() throws app.db.DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("updateAll()", new Object[] {});
            return;
        }
        try
        {
            // Make sure we are connected to the database
            if (getConnection() == null)
                throw new app.db.DaException("NO_CONNECT_EXIST");

            // Perform the update
            statement = getConnection().getJdbcConnection().prepareStatement("UPDATE " + "" + getSchemaPrefix() + "" + "LICKEY SET " + "                   ORIGINKEY = ?, "
                    + "                   TYPE = ?, " + "                   RELEASE = ?, " + "                   VERSION = ?, "
                    + "                   NAME = ?, " + "                   FIRSTNAME = ?, " + "                   GLOBALKEY = ?"
                    + "         WHERE " + "" + "             PRIMKEY = ? ");
            int i = 1;
            if (getOriginKey() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "originkey");
            else if (getOriginKey().length() > 10)
                throw new app.db.DaException("INVALID_LENGTH", "originkey");
            else
                statement.setObject(i++, getOriginKey(), 1);
            if (getType() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "type");
            else if (getType().length() > 1)
                throw new app.db.DaException("INVALID_LENGTH", "type");
            else
                statement.setObject(i++, getType(), 1);
            if (getRelease() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "release");
            else if (getRelease().length() > 1)
                throw new app.db.DaException("INVALID_LENGTH", "release");
            else
                statement.setObject(i++, getRelease(), 1);
            if (getVersion() == null)
                statement.setNull(i++, 1);
            else if (getVersion().length() > 1)
                throw new app.db.DaException("INVALID_LENGTH", "version");
            else
                statement.setObject(i++, getVersion(), 1);
            if (getName() == null)
                statement.setNull(i++, 1);
            else if (getName().length() > 40)
                throw new app.db.DaException("INVALID_LENGTH", "name");
            else
                statement.setObject(i++, getName(), 1);
            if (getFirstName() == null)
                statement.setNull(i++, 1);
            else if (getFirstName().length() > 30)
                throw new app.db.DaException("INVALID_LENGTH", "firstname");
            else
                statement.setObject(i++, getFirstName(), 1);
            if (getGlobalKey() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "globalkey");
            else if (getGlobalKey().length() > 30)
                throw new app.db.DaException("INVALID_LENGTH", "globalkey");
            else
                statement.setObject(i++, getGlobalKey(), 12);
            if (getPrimKey() == null)
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            else if (getPrimKey().length() > 10)
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            else
                statement.setObject(i++, getPrimKey(), 1);

            // Exec and check
            int iRows = statement.executeUpdate();
            if (iRows == 0)
            {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            }
            if (iRows > 1)
            {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }

            // Clean up
            statement.close();
        }
        catch (java.sql.SQLException sqlEx)
        {
            throw new app.db.DaException("ERROR_IN_METHOD", "updateAll() ", sqlEx);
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
