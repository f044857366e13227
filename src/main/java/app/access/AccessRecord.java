/*
 * Maps one row of table TACCES, keyed by PRIMKEY, with data columns ACCKEY and URLNM. Public
 * setters mark a per-column changed flag and the modified state, and update() uses those flags to
 * write only changed columns; the store methods load values without marking anything. Each SQL
 * method either delegates through invokeRemote when the record is not local and is remote, or
 * validates values, runs one statement that must touch exactly one row, closes it, clears the busy
 * flag, resets change tracking and notifies the dispatcher. The schema prefix and default
 * connection are static, so all instances share them.
 */
package app.access;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * This calls represents a logical record within a database table.
 *
 * @see app.access.PrimaryKey
 * 
 */

public class AccessRecord
    extends BaseRecord
    implements Cloneable, Serializable
{
	/**
	 * Class-wide fallback that getConnection and resolveDefaultConnection use when a record has no
	 * own connection; null means fall through to DbConnection.getDefault().
	 */
	private static DbConnection defaultConnection = null;
	
	/**
	 * The schema that this table belongs to.
	 */
	private static String schema = "";
	
    /**
     * Holds data that identifies this object within the database.
     */
    private PrimaryKey dataId;

    /**
     * Forwards property changes of the data id to this record.
     */
    private transient PropertyForwarder dataIdHolder;

	/**
	 * Both values start null, so an insert before the access key is set fails with
	 * COLUMN_NOT_NULLABLE.
	 */
	private String accessKey = null;
	private String urlName = null;

    /**
     * Used by update() calls to determine which columns have changed
     * and need updating.
     */
    boolean[] changed = new boolean[] {
        false,
        false  };

    /**
     * Describes TACCES with PRIMKEY as key and ACCKEY, URLNM as data columns; both update methods
     * ask it for SQL built from the changed flags and bind values in that column order.
     */
    static UpdateSqlBuilder tableDescriptor =
        new UpdateSqlBuilder(
            "TACCES",
            new String[] { "PRIMKEY" },
            new String[] { "ACCKEY",
            "URLNM" },
            new String[] { "PRIMKEY" },
            null);

    /**
     * The shorter constructors pass null for the missing key or connection; a null key becomes an
     * empty PrimaryKey, so dataId is never null after construction.
     */
    public AccessRecord()
    {
        this(null, null);
    }
    
    public AccessRecord(DbConnection conn)
	{
		this(null, conn);
	}
	
    public AccessRecord(PrimaryKey dataId)
    {
        this(dataId, null);
    }

	public AccessRecord(
		PrimaryKey dataId,
		DbConnection dbConnection)
	{
		super(dbConnection);

		if (dataId == null)
			this.dataId = new PrimaryKey();
		else
			this.dataId = dataId;

		// Relays the key's property changes to this record; setDataId retargets it whenever the
		// key object is replaced.
		this.dataIdHolder = new PropertyForwarder(this.dataId, this);
	}

	/**
	 * The forwarder is transient, so it is rebuilt after default deserialization; without it
	 * setDataId would fail on a null holder.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		this.dataIdHolder = new PropertyForwarder(this.dataId, this);
	}

    public void invokeMethod(
        String commandId,
        Object[] parameters)
        throws Exception
    {
        // Names must match the strings passed to invokeRemote by the data methods; an unknown name
        // is silently ignored.
        if (commandId.equals("retrieve()"))
            retrieve();

        else if (commandId.equals("add()"))
            add();

        else if (commandId.equals("delete()"))
            delete();

        else if (commandId.equals("updateAll()"))
            updateAll();

        else if (commandId.equals("update(dataId)"))
            update((PrimaryKey) parameters[0]);

        else if (commandId.equals("update()"))
            update();
    }

    protected StatementEventDispatcher getEventSink()
    {
        return dispatcher;
    }

    /**
     * Uses the same order as the last two steps of getConnection, without looking at the record's
     * own connection.
     */
    protected static DbConnection resolveDefaultConnection()
    {
        if (defaultConnection != null)
            return defaultConnection;
        else
            return DbConnection.getDefault();
    }

    /**
     * Used by retrieve to load a value: unlike setAccessKey it sets no changed flag and does not
     * mark the record modified, and it fires the change only while events are enabled.
     */
    void storeAccessKey(String newValue)
    {

        if (enabled)
        {
            String oldValue = accessKey;
            accessKey = newValue;
            changeSupport.firePropertyChange("acckey", oldValue, newValue);
        }
        else
        {
            accessKey = newValue;
        }
    }

    protected void setBusy(boolean inUse)
    {
        super.setBusy(inUse);
    }

    /**
     * Loads the key value without marking it changed, the key-side counterpart of storeAccessKey.
     */
    void storePrimkey(String newValue)
    {
        dataId.storeValue(newValue);
    }

    void storeUrlName(String newValue)
    {

        if (enabled)
        {
            String oldValue = urlName;
            urlName = newValue;
            changeSupport.firePropertyChange("urlnm", oldValue, newValue);
        }
        else
        {
            urlName = newValue;
        }
    }

    /**
     * This call will take the current values and insert them into its
     * corresponding table.
     * 
     * @exception DaException
     */
    public void add()
        throws DaException
    {
        // When the record is not local and is remote, the whole insert goes through invokeRemote
        // under the name invokeMethod dispatches on, and none of the local cleanup below runs.
        if (!isLocal() && isRemote())
        {
            invokeRemote("add()", new Object[0]);
            return;
        }

        try
        {

            // Validation runs after the statement is prepared. A DaException thrown here is not an
            // SQLException, so it passes out unwrapped while finally still closes the statement
            // and clears the busy flag.
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");

            statement =
                getConnection()
                    .getJdbcConnection()
                    .prepareStatement(
                    "INSERT INTO " +
                    getSchema() +
                    "\"TACCES\" (" +
                    "                   \"PRIMKEY\"," +
                    "                   \"ACCKEY\"," +
                    "                   \"URLNM\" )" +
                    "           VALUES (?," +
                    "                   ?," +
                    "                   ?) ");

            // Lengths are counted in Java chars: a 10-char key such as "ABCDEFGHIJ" passes, while
            // an 11-char one fails with INVALID_LENGTH before anything executes.
            if (getPrimkey() == null)
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "primkey");
            else if (getPrimkey().length() > 10)
                throw new DaException(
                    "INVALID_LENGTH",
                    "primkey");
            else
                statement.setObject(1, getPrimkey(), Types.CHAR);

            if (getAccessKey() == null)
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "acckey");
            else if (getAccessKey().length() > 10)
                throw new DaException(
                    "INVALID_LENGTH",
                    "acckey");
            else
                statement.setObject(2, getAccessKey(), Types.CHAR);

            // URLNM is the only nullable column here.
            if (getUrlName() == null)
                statement.setNull(3, Types.VARCHAR);
            else if (getUrlName().length() > 255)
                throw new DaException(
                    "INVALID_LENGTH",
                    "urlnm");
            else
                statement.setObject(3, getUrlName(), Types.VARCHAR);

            // Exactly one inserted row counts as success; zero or several rows raise a DaException
            // after the statement is closed.
            int affectedRows = statement.executeUpdate();

            if (affectedRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            else if (affectedRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            statement.close();

        }
        catch (SQLException sqle)
        {
            throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        // Reached only on success: clears the modified state and every changed flag on both record
        // and key, then notifies listeners.
        setModified(false);
        dispatcher.fireStatement("add()", null);

    }

    /**
     * The copy gets a cloned key and the same own connection; the two values are assigned
     * directly, so no events fire and the copy's changed flags stay false.
     */
    public Object clone()
    {
        AccessRecord obj =
            new AccessRecord(
                (PrimaryKey) dataId.clone(),
                getOwnConnection());
        obj.accessKey = accessKey;
        obj.urlName = urlName;
        return obj;
    }

	/**
	 * This call deletes the current row from the database.
	 */
	public void delete()
		throws DaException
	{

		// Deletes by PRIMKEY alone, so the access key and URL name play no part; the remote and
		// cleanup paths match add().
		if (!isLocal() && isRemote())
		{
			invokeRemote("delete()", new Object[0]);
			return;
		}

		try
		{

			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			statement =
				getConnection().getJdbcConnection().prepareStatement(
					"DELETE FROM "
						+ getSchema()
						+ "\"TACCES\" WHERE "
						+ "             \"PRIMKEY\" = ? ");

			if (getPrimkey() == null)
				throw new DaException(
					"COLUMN_NOT_NULLABLE",
					"primkey");
			else if (getPrimkey().length() > 10)
				throw new DaException(
					"INVALID_LENGTH",
					"primkey");
			else
				statement.setObject(1, getPrimkey(), Types.CHAR);

			// Only one deleted row counts as success; a key with no row gives
			// METHOD_AFFCTD_NOROWS.
			int affectedRows = statement.executeUpdate();

			if (affectedRows == 0)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			else if (affectedRows > 1)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		}
		catch (SQLException sqle)
		{
			throw new DaException("ERROR_IN_METHOD", "delete() ", sqle);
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
     * Logical equality of two objects.
     */
    public boolean equals(Object o)
    {

        // Records are equal when their keys are equal and both values match, with two nulls
        // counting as a match; connection, schema and change state are ignored.
        if (!(o instanceof AccessRecord))
            return false;

        AccessRecord rhs = (AccessRecord) o;

        if (!dataId.equals(rhs.dataId))
            return false;

        if (!(accessKey == rhs.accessKey))
        {
            if (accessKey == null || rhs.accessKey == null)
                return false;
            else if (!accessKey.equals(rhs.accessKey))
                return false;
        }

        if (!(urlName == rhs.urlName))
        {
            if (urlName == null || rhs.urlName == null)
                return false;
            else if (!urlName.equals(rhs.urlName))
                return false;
        }

        return true;
    }

	public String getAccessKey()
	{
		return accessKey;
	}

	/**
	 * Values come in INSERT column order: primkey, acckey, urlnm.
	 */
	public Object[] getValues()
	{
		return new Object[] { getPrimkey(), getAccessKey(), getUrlName()};
	}

	public String[] getStringValues()
	{
		return new String[] { getPrimkey(), getAccessKey(), getUrlName()};
	}

    /**
     * The database connection currently being used by the object: the own
     * connection if set, otherwise the class-wide default connection,
     * otherwise the shared connection instance.
     */
    public DbConnection getConnection()
    {

        if (getOwnConnection() != null)
            return getOwnConnection();

        if (getDefaultConnection() != null)
            return getDefaultConnection();

        return DbConnection.getDefault();

    }

    public PrimaryKey getDataId()
    {
        return dataId;
    }

	public static DbConnection getDefaultConnection()
	{
		return defaultConnection;
	}

    public ObservableModel asDataId()
    {
        return dataId;
    }

	public String getPrimkey()
	{
		return dataId.getValue();
	}

	public static String getSchema()
	{
		return schema;
	}

	public String getUrlName()
	{
		return urlName;
	}

    public boolean isUpdatable()
    {
        return true;
    }

    public boolean isDeletable()
    {
        return false;
    }

    /**
     * A key changed through setPrimkey or setDataId counts as a modification even while the base
     * flag is clear.
     */
    public boolean isModified()
    {
        return super.isModified() || dataId.getModified();
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public boolean isLocked()
    {
        return false;
    }

    public boolean isVersioned()
    {
        return true;
    }

    /**
     * This call will update self columns with that in the current row
     * from the database.
     * 
     * @exception DaException
     */
    public void retrieve()
        throws DaException
    {

        // Remote delegation works as in add(); locally the row is read by the current key.
        if (!isLocal() && isRemote())
        {
            invokeRemote("retrieve()", new Object[0]);
            return;
        }

        try
        {

            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");

            statement =
                getConnection()
                    .getJdbcConnection()
                    .prepareStatement(
                    "SELECT              \"ACCKEY\","
                        + "             \"URLNM\"         FROM "
                        + getSchema()
                        + "\"TACCES\" WHERE "
                        + "             \"PRIMKEY\" = ? ");

            if (getPrimkey() == null)
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "primkey");
            else if (getPrimkey().length() > 10)
                throw new DaException(
                    "INVALID_LENGTH",
                    "primkey");
            else
                statement.setObject(1, getPrimkey(), Types.CHAR);

            // Only the first row of the result is read.
            ResultSet data = statement.executeQuery();

            if (data.next())
            {
                // Values go through the store methods, so loading marks no column changed; when a
                // column is SQL NULL the field is set to null explicitly.
                storeAccessKey(data.getString(1));
                if (data.wasNull())
                    storeAccessKey(null);

                storeUrlName(data.getString(2));
                if (data.wasNull())
                    storeUrlName(null);
            }
            else
            {
                // A key with no row gives METHOD_NO_RESULTS and leaves the fields as they were.
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }

            statement.close();

        }
        catch (SQLException sqle)
        {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        // Clearing change tracking makes the loaded values count as saved; this method notifies
        // through fireSqlEvent, while the others use fireStatement.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);

    }

	/**
	 * Marks column 0 (ACCKEY) for the next update() and marks the record modified, then fires the
	 * change whatever the enabled state is.
	 */
	public void setAccessKey(String newValue)
	{
		String oldValue = this.accessKey;

		this.changed[0] = true;

		this.accessKey = newValue;
		setModified(true);
		changeSupport.firePropertyChange("acckey", oldValue, newValue);

	}

	/**
	 * Forces every data column into the next update; both update methods call it when the key
	 * itself has changed.
	 */
	void markAllChanged()
	{

		for (int i = 0; i < changed.length; i++)
			changed[i] = true;

	}

	/**
	 * Replaces the key object, not just its value. Every key flag is set, so the next update()
	 * rewrites all columns. Events carry the old key's value: for example, replacing a key holding
	 * "A1" with one holding "B2" fires primkey A1 to B2.
	 */
	public void setDataId(PrimaryKey dataId) throws DaException
	{
		if (dataId == null)
			throw new DaException("CANT_SET_DATAID_NULL");

		PrimaryKey oldRef = this.dataId;
		this.dataId = dataId;

		dataIdHolder.setSource(this.dataId);

		setModified(true);

		for (int i = 0; i < this.dataId.changed.length; i++)
			this.dataId.changed[i] = true;

		firePropertyChange("dataId", oldRef, dataId);
		firePropertyChange(
			"primkey",
			oldRef.getValue(),
			dataId.getValue());
	}

	public static void setDefaultConnection(DbConnection aConnection)
	{
		AccessRecord.defaultConnection = aConnection;
	}

    /**
     * Set change tracking on or off.
     */
    public void setModified(boolean enabled)
    {

        // Only clearing resets anything: false resets the key's state and both column flags, while
        // true leaves the existing flags as they are.
        if (!enabled)
        {
            dataId.setModified(false);

            for (int i = 0; i < changed.length; i++)
                changed[i] = false;

        }

        super.setModified(enabled);
    }

    /**
     * The model must be a PrimaryKey, or the cast throws ClassCastException.
     */
    public void setDataIdFrom(ObservableModel model) throws DaException
    {
        setDataId((PrimaryKey) model);
    }

	/**
	 * Changes the value inside the current key, which marks the key modified rather than any
	 * column flag.
	 */
	public void setPrimkey(String newValue)
	{
		dataId.setValue(newValue);
	}

	/**
	 * The schema goes directly before the quoted table name, so it needs a trailing dot: null
	 * gives "", "APP" gives "APP.", and "APP." or "" is kept as is.
	 */
	public static void setSchema(String schemaName)
	{
		if (schemaName == null)
			schema = "";
		else 
		if (schemaName.equals("") || schemaName.endsWith("."))
			schema = schemaName;
		else
			schema = schemaName + ".";
	}

	/**
	 * Marks column 1 (URLNM) in the same way as setAccessKey marks column 0.
	 */
	public void setUrlName(String newValue)
	{
		String oldValue = this.urlName;

		this.changed[1] = true;

		this.urlName = newValue;
		setModified(true);
		changeSupport.firePropertyChange("urlnm", oldValue, newValue);

	}

    public String toString()
    {
        return toKey(".");
    }

    /**
     * Create a string representation of the logical data.
     */
    public String toKey(String delim)
    {
        // Null fields print as "null"; for example, key K1 with access key A1 and no URL gives
        // "K1.A1.null" through toString.
        return new String(
            getPrimkey()
                + delim
                + getAccessKey()
                + delim
                + getUrlName());
    }

    /**
     * This call will take the current changed values and update their
     * corresponding table.
     * <p>
     * The 'changed' array holds the state of which columns changed. False
     * indicates no change. Fails if no changes were made.
     * 
     * @exception DaException
     */
    public void update()
        throws DaException
    {

        // Remote delegation here sends null parameters rather than an empty array.
        if (!isLocal() && isRemote())
        {
            invokeRemote("update()", null);
            return;
        }

        try
        {

            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");

            if (!isModified())
                throw new DaException("NO_CHANGES_MADE");

            // A changed key marks every column, so editing only the key still yields a full SET
            // clause.
            if (dataId.getModified())
                markAllChanged();

            statement =
                getConnection().getJdbcConnection().prepareStatement(
                    tableDescriptor.buildUpdateSql(getSchema(), changed));

            // Placeholders are numbered by the set flags in column order, then the key: with only
            // urlnm changed, urlnm binds at 1 and primkey at 2.
            int idx = 1;
            if (changed[0])
            {
                if (getAccessKey() == null)
                    throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "acckey");
                else if (getAccessKey().length() > 10)
                    throw new DaException(
                        "INVALID_LENGTH",
                        "acckey");
                else
                    statement.setObject(idx++, getAccessKey(), Types.CHAR);
            }
            if (changed[1])
            {
                if (getUrlName() == null)
                    statement.setNull(idx++, Types.VARCHAR);
                else if (getUrlName().length() > 255)
                    throw new DaException(
                        "INVALID_LENGTH",
                        "urlnm");
                else
                    statement.setObject(idx++, getUrlName(), Types.VARCHAR);
            }

            // The key is bound last, for the WHERE clause, using its current value.
            if (getPrimkey() == null)
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "primkey");
            else if (getPrimkey().length() > 10)
                throw new DaException(
                    "INVALID_LENGTH",
                    "primkey");
            else
                statement.setObject(idx++, getPrimkey(), Types.CHAR);

            int affectedRows = statement.executeUpdate();

            // Zero or several rows fail the call, and setModified(false) below is then skipped, so
            // change tracking stays set for a retry.
            if (affectedRows == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            else if (affectedRows > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");

        }
        catch (SQLException sqle)
        {
            throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
        }
        finally
        {

            // This closes the statement in finally, so it also closes on
            // validation errors.
            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (SQLException se)
            {
                throw new DaException("ERROR_IN_METHOD", "update() ", se);
            }

            statement = null;
            setBusy(false);
        }

        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /**
     * Moves the row to a new key. Binding starts with the new key value, then the changed columns,
     * then the current key; with only acckey changed that is 1 new key, 2 acckey, 3 current key.
     */
    public void update(PrimaryKey dataId) throws DaException
    {

        if (!isLocal() && isRemote())
        {
            invokeRemote(
                "update(dataId)",
                new Object[] { dataId });
            return;
        }

        try
        {

            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");

            // The parameter shadows the field: the null check is on the new key, while the
            // modified check below reads this.dataId.
            if (dataId == null)
                throw new DaException("CANT_SET_DATAID_NULL");

            if (this.dataId.getModified())
                markAllChanged();

            statement =
                getConnection().getJdbcConnection().prepareStatement(
                    tableDescriptor.buildFullUpdateSql(getSchema(), changed));

            int idx = 1;

            // The new key must meet the same not-null and 10-char limits as the current one.
            if (dataId.getValue() == null)
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "primkey");
            else if (dataId.getValue().length() > 10)
                throw new DaException(
                    "INVALID_LENGTH",
                    "primkey");
            else
                statement.setObject(idx++, dataId.getValue(), Types.CHAR);
            if (changed[0])
            {
                if (getAccessKey() == null)
                    throw new DaException(
                        "COLUMN_NOT_NULLABLE",
                        "acckey");
                else if (getAccessKey().length() > 10)
                    throw new DaException(
                        "INVALID_LENGTH",
                        "acckey");
                else
                    statement.setObject(idx++, getAccessKey(), Types.CHAR);
            }
            if (changed[1])
            {
                if (getUrlName() == null)
                    statement.setNull(idx++, Types.VARCHAR);
                else if (getUrlName().length() > 255)
                    throw new DaException(
                        "INVALID_LENGTH",
                        "urlnm");
                else
                    statement.setObject(idx++, getUrlName(), Types.VARCHAR);
            }
            if (getPrimkey() == null)
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "primkey");
            else if (getPrimkey().length() > 10)
                throw new DaException(
                    "INVALID_LENGTH",
                    "primkey");
            else
                statement.setObject(idx++, getPrimkey(), Types.CHAR);

            int affectedRows = statement.executeUpdate();

            if (affectedRows == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            else if (affectedRows > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");

            // Adopted only after exactly one row changed; setModified(false) afterwards clears the
            // key flags that setDataId set.
            setDataId(dataId);

        }
        catch (SQLException sqle)
        {
            throw new DaException(
                "ERROR_IN_METHOD",
                "update(dataId) ",
                sqle);
        }
        finally
        {

            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (SQLException se)
            {
                throw new DaException(
                    "ERROR_IN_METHOD",
                    "update(dataId) ",
                    se);
            }

            statement = null;
            setBusy(false);
        }

        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * This call will take the current non-logical values and update their
     * corresponding table.
     * <p>
     * Use this call only on occasions where all fields need updating,
     * otherwise use the update() for updating only the changes.
     * 
     * @exception DaException
     */
    public void updateAll()
        throws DaException
    {

        // Unlike update(), both columns are bound whatever the flags say; URLNM may be written as
        // NULL, ACCKEY may not.
        if (!isLocal() && isRemote())
        {
            invokeRemote("updateAll()", new Object[0]);
            return;
        }

        try
        {

            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");

            statement =
                getConnection()
                    .getJdbcConnection()
                    .prepareStatement(
                    "UPDATE "
                        + getSchema()
                        + "\"TACCES\" SET "
                        + "                   \"ACCKEY\" = ?, "
                        + "                   \"URLNM\" = ?"
                        + "         WHERE "
                        + "             \"PRIMKEY\" = ? ");

            if (getAccessKey() == null)
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "acckey");
            else if (getAccessKey().length() > 10)
                throw new DaException(
                    "INVALID_LENGTH",
                    "acckey");
            else
                statement.setObject(1, getAccessKey(), Types.CHAR);

            if (getUrlName() == null)
                statement.setNull(2, Types.VARCHAR);
            else if (getUrlName().length() > 255)
                throw new DaException(
                    "INVALID_LENGTH",
                    "urlnm");
            else
                statement.setObject(2, getUrlName(), Types.VARCHAR);

            if (getPrimkey() == null)
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "primkey");
            else if (getPrimkey().length() > 10)
                throw new DaException(
                    "INVALID_LENGTH",
                    "primkey");
            else
                statement.setObject(3, getPrimkey(), Types.CHAR);

            // Exactly one updated row counts as success; other counts close the statement and
            // throw.
            int affectedRows = statement.executeUpdate();

            if (affectedRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            else if (affectedRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            statement.close();

        }
        catch (SQLException sqle)
        {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        // All change tracking is cleared only after success.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }
}
