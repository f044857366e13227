package app.keynumber;

import app.db.PropertyForwarder;
import app.db.ObservableModel;
import app.db.StatementEventDispatcher;
import app.db.BaseRecord;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A record for one row of the "raltenex" table. The row is identified by a two-part key (depcod,
 * usercod) held in a KeyNumberKey, and it carries one data column, serialcod. Key changes are
 * tracked on the key object and data changes on this record; isModified combines the two.
 */
public class KeyNumberRecord extends BaseRecord implements Cloneable, Serializable
{
    private KeyNumberKey key;
    /**
     * Forwards property changes from the current key to this record. It is transient, so a
     * deserialized record has no forwarder until one is set again, and setDataId must rebind it
     * whenever the key object is replaced.
     */
    private transient PropertyForwarder keyBinder;

    /**
     * Shared by every record that has no connection of its own. A change here affects all such
     * records in the process.
     */
    private static DbConnection defaultConnection;
    /**
     * Put directly in front of the quoted table name in every statement, so it must be empty or
     * end in a period; setSchemaPrefix enforces this.
     */
    private static String schemaPrefix = "dbo.";

    /**
     * Maps to "serialcod" char(5) NOT NULL. Null is allowed in memory, but every write path
     * rejects it before running SQL.
     */
    private String serialCode = null;

    /** Update flags. */
    boolean[] changedFlags = { false };

    /** Descriptor used to build the query statements. */
    static UpdateSqlBuilder tableDescriptor = new UpdateSqlBuilder(
            "raltenex", new String[] { "depcod", "usercod" },
            new String[] { "serialcod" },
            new String[] { "depcod", "usercod" }, null);

    /**
     * Default constructor. Uses a new key and no own connection.
     */
    public KeyNumberRecord()
    {
        this(null, null);
    }

    /**
     * Constructor. Uses a new key and the given connection.
     */
    public KeyNumberRecord(DbConnection connection)
    {
        this(null, connection);
    }

    /**
     * Constructor. Uses the given key and no own connection.
     */
    public KeyNumberRecord(KeyNumberKey dataId)
    {
        this(dataId, null);
    }

    /**
     * Constructor. Uses the given key (a new one if null) and the given
     * connection.
     */
    public KeyNumberRecord(KeyNumberKey dataId, DbConnection connection)
    {
        // The key must be set before the forwarder is built, because PropertyForwarder is bound to
        // this exact key instance.
        super(connection);

        if (dataId == null)
        {
            key = new KeyNumberKey();
        }
        else
        {
            key = dataId;
        }
        // The forwarder is created here. setDataId later moves it to a new key instead of building
        // a new one, unless the record was deserialized and has no forwarder yet.
        keyBinder = new PropertyForwarder(key, this);
    }

    /**
     * Executes the method specified by the command parameter; method parameters
     * are in the parameters array.
     */
    public void invokeMethod(String command, Object[] parameters) throws Exception
    {
        // Command strings must match exactly, including the parentheses. An unknown command does
        // nothing and does not throw. "add()" maps to insert(), and "update(dataId)" expects a
        // KeyNumberKey in parameters[0].
        if (command.equals("retrieve()"))
        {
            retrieve();
        }
        else if (command.equals("add()"))
        {
            insert();
        }
        else if (command.equals("delete()"))
        {
            deleteRecord();
        }
        else if (command.equals("updateAll()"))
        {
            updateAll();
        }
        else if (command.equals("update(dataId)"))
        {
            updateByKey((KeyNumberKey) parameters[0]);
        }
        else if (command.equals("update()"))
        {
            updateChanged();
        }
    }

    /** Returns the SqlEvent handler. */
    protected StatementEventDispatcher getEventHandler()
    {
        return dispatcher;
    }

    /**
     * Returns the DbConnection the object uses by default if none is
     * specified: defaultConnection if it is set, otherwise
     * DbConnection.getDefault().
     */
    protected static DbConnection resolveDefaultConnection()
    {
        // The same order is used in getConnection, after the record's own connection has been
        // checked.
        if (defaultConnection != null)
        {
            return defaultConnection;
        }
        return DbConnection.getDefault();
    }

    protected void setBusy(boolean flag)
    {
        super.setBusy(flag);
    }

    /** Sets the departmentCode of the key. null is allowed. */
    void storeDepCode(String newValue)
    {
        key.storeDepCode(newValue);
    }

    /**
     * Sets the serialCode without marking it changed; fires a property change
     * while enabled.
     */
    void storeSerialCode(String newValue)
    {
        // Unlike setSerialCode, this leaves changedFlags and the dirty state untouched. That makes
        // it the right call for loading values read from the database, because a retrieve does not
        // cause a later update.
        if (enabled)
        {
            String oldValue = this.serialCode;
            this.serialCode = newValue;
            changeSupport.firePropertyChange("serialcod", oldValue, newValue);
        }
        else
        {
            this.serialCode = newValue;
        }
    }

    /** Sets the userCode of the key. null is allowed. */
    void storeUserCode(String newValue)
    {
        key.storeUserCode(newValue);
    }

    /**
     * Inserts this object as a new row. Every column must be set, or an
     * exception will be thrown.
     */
    public void insert() throws DaException
    {
        // On a client, the work is sent to the server under the command name "add()" and nothing
        // runs locally. The server side then dispatches it through invokeMethod.
        if (!isLocal() && isRemote())
        {
            invokeRemote("add()", new Object[0]);
            return;
        }

        try
        {
            if (getConnection() == null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // The column order here, depcod, usercod, serialcod, fixes the bind indexes 1 to 3
            // below.
            statement = getConnection().getJdbcConnection().prepareStatement(
                    "INSERT INTO " + getSchemaPrefix() + "\"raltenex\" ("
                            + "                   \"depcod\","
                            + "                   \"usercod\","
                            + "                   \"serialcod\" )"
                            + "           VALUES (?,"
                            + "                   ?,"
                            + "                   ?) "
            );

            if (getDepCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
            }

            // The limits 2, 3 and 5 match the char widths of depcod, usercod and serialcod. Length
            // is counted in Java chars. The checks run before any bind, so a value that is too
            // long never reaches the database.
            if (getDepCode().length() > 2)
            {
                throw new DaException("INVALID_LENGTH", "depcod");
            }

            statement.setObject(1, getDepCode(), Types.CHAR);

            if (getUserCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
            }

            if (getUserCode().length() > 3)
            {
                throw new DaException("INVALID_LENGTH", "usercod");
            }

            statement.setObject(2, getUserCode(), Types.CHAR);

            if (getSerialCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "serialcod");
            }

            if (getSerialCode().length() > 5)
            {
                throw new DaException("INVALID_LENGTH", "serialcod");
            }

            statement.setObject(3, getSerialCode(), Types.CHAR);

            int affectedRows = statement.executeUpdate();

            // Exactly one row must be affected. Zero or several rows count as failures even though
            // the database has already run the statement.
            if (affectedRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (affectedRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD", "add() ", ex);
        }
        finally
        {
            // This runs on success and on every failure, so a half-used statement is never left on
            // the record and the executing state is always cleared.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // The record is marked clean and the event is fired only after success. Any exception
        // above skips both, so the change flags stay set.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /**
     * Returns a copy of this object, with a copy of its primary key.
     */
    public Object clone()
    {
        // The copy gets its own key, so changing the copy's key does not change this record. The
        // connection and serialCode are shared by reference.
        KeyNumberRecord copy = new KeyNumberRecord((KeyNumberKey) key.clone(),
                getOwnConnection());
        copy.serialCode = serialCode;

        return copy;
    }

    /**
     * Deletes the record with this object's primary key.
     */
    public void deleteRecord() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("delete()", new Object[0]);
            return;
        }

        try
        {
            if (getConnection() == null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // Only the key columns are bound. serialcod plays no part in which row is deleted.
            statement = getConnection().getJdbcConnection().prepareStatement(
                    "DELETE FROM " + getSchemaPrefix() + "\"raltenex\" WHERE "
                            + "             \"depcod\" = ? AND "
                            + "             \"usercod\" = ? "
            );

            /* schema: "depcod" char(2) NOT NULL                      */
            /* jdbc type=1, maxlength=2                               */
            if (getDepCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
            }

            if (getDepCode().length() > 2)
            {
                throw new DaException("INVALID_LENGTH", "depcod");
            }
            statement.setObject(1, getDepCode(), Types.CHAR);

            /* schema: "usercod" char(3) NOT NULL                     */
            /* jdbc type=1, maxlength=3                               */
            if (getUserCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
            }

            if (getUserCode().length() > 3)
            {
                throw new DaException("INVALID_LENGTH", "usercod");
            }
            statement.setObject(2, getUserCode(), Types.CHAR);

            int affectedRows = statement.executeUpdate();

            if (affectedRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (affectedRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD", "delete() ", ex);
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

    /** Returns true if the two objects have the same value, false otherwise. */
    public boolean equals(Object o)
    {
        if (!(o instanceof KeyNumberRecord))
        {
            return false;
        }
        KeyNumberRecord other = (KeyNumberRecord) o;

        // The comparison covers the key and serialCode only. Connection, dirty state and change
        // flags are ignored.
        if (!key.equals(other.key))
        {
            return false;
        }

        // Two nulls are equal. A null and a non-null value are not.
        if (serialCode != other.serialCode)
        {
            if ((serialCode == null) || (other.serialCode == null))
            {
                return false;
            }
            if (!serialCode.equals(other.serialCode))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the data values of this object in an array, ordered by their
     * schema numbers.
     */
    public Object[] getValues()
    {
        // The order depcod, usercod, serialcod is the same as the INSERT column order.
        return new Object[] { getDepCode(), getUserCode(), getSerialCode() };
    }

    /** Returns the data values of this object in an array of strings. */
    public String[] getValueStrings()
    {
        return new String[] { getDepCode(), getUserCode(), getSerialCode() };
    }

    /**
     * Returns the connection the object will use for the next operation: its
     * own connection, else the default connection, else
     * DbConnection.getDefault().
     */
    public DbConnection getConnection()
    {
        // The record's own connection wins. Otherwise the shared default is used, and after that
        // the global instance.
        if (getOwnConnection() != null)
        {
            return getOwnConnection();
        }
        if (getDefaultConnection() != null)
        {
            return getDefaultConnection();
        }
        return DbConnection.getDefault();
    }

    /** Returns the primary key of this object. */
    public KeyNumberKey getDataId()
    {
        return key;
    }

    /**
     * Returns the connection the object uses by default.
     */
    public static DbConnection getDefaultConnection()
    {
        return defaultConnection;
    }

    /** Returns the departmentCode of the key. */
    public String getDepCode()
    {
        return key.getDepCode();
    }

    /**
     * Returns the primary key for this object.
     */
    public ObservableModel getKeyView()
    {
        return key;
    }

    /**
     * Returns the schema prefix used to build SQL.
     */
    public static String getSchemaPrefix()
    {
        return schemaPrefix;
    }

    /** Returns the serialCode. */
    public String getSerialCode()
    {
        return serialCode;
    }

    /** Returns the userCode of the key. */
    public String getUserCode()
    {
        return key.getUserCode();
    }

    /**
     * Returns true if new rows can be made with the insert method, false
     * otherwise.
     */
    public boolean isInsertable()
    {
        return true;
    }

    public boolean isDeletable()
    {
        return false;
    }

    public boolean isModified()
    {
        // Key edits count as changes, so an edit to only depcod or usercod still lets
        // updateChanged run.
        return super.isModified() || key.getModified();
    }

    /**
     * Returns true if records can be changed with the
     * updateAll/updateChanged methods, false otherwise.
     */
    public boolean isUpdatable()
    {
        return false;
    }

    /**
     * Returns true if records can be read into the cache.
     */
    public boolean isCacheable()
    {
        return false;
    }

    /**
     * Returns true if this object is read only.
     */
    public boolean isReadOnly()
    {
        return false;
    }

    /**
     * Reads the row with the primary key stored in this object.
     */
    public void retrieve() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("retrieve()", new Object[0]);
            return;
        }

        try
        {
            if (getConnection() == null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // This reads the one data column for the current key. No result row raises
            // METHOD_NO_RESULTS, and extra rows are ignored because only the first is read.
            statement = getConnection().getJdbcConnection().prepareStatement(
                    "SELECT              \"serialcod\"         FROM "
                            + getSchemaPrefix() + "\"raltenex\" WHERE "
                            + "             \"depcod\" = ? AND "
                            + "             \"usercod\" = ? "
            );

            /* schema: "depcod" char(2) NOT NULL                      */
            /* jdbc type=1, maxlength=2                               */
            if (getDepCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
            }

            if (getDepCode().length() > 2)
            {
                throw new DaException("INVALID_LENGTH", "depcod");
            }

            statement.setObject(1, getDepCode(), Types.CHAR);

            /* schema: "usercod" char(3) NOT NULL                     */
            /* jdbc type=1, maxlength=3                               */
            if (getUserCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
            }

            if (getUserCode().length() > 3)
            {
                throw new DaException("INVALID_LENGTH", "usercod");
            }

            statement.setObject(2, getUserCode(), Types.CHAR);

            ResultSet rs = statement.executeQuery();

            if (rs.next())
            {
                // The value is stored through storeSerialCode, so loading it does not set
                // changedFlags. The wasNull check keeps a SQL NULL as a Java null.
                storeSerialCode(rs.getString(1));
                if (rs.wasNull())
                {
                    storeSerialCode(null);
                }
            }
            else
            {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }

            rs.close();
            statement.close();
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", ex);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // After a successful read the record matches the database, so all change flags are
        // cleared.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Marks all update flags true, causing an update statement to be
     * built using every column.
     */
    void markAllChanged()
    {
        // Called when the key changed. The UPDATE must then set every data column and not only the
        // ones flagged.
        for (int i = 0; i < changedFlags.length; i++)
        {
            changedFlags[i] = true;
        }
    }

    /** Sets the primary key of this object. */
    public void setDataId(KeyNumberKey dataId) throws DaException
    {
        // A null key is rejected before any state changes, so the old key stays in place.
        if (dataId == null)
        {
            throw new DaException("CANT_SET_DATAID_NULL");
        }
        KeyNumberKey oldValue = key;
        key = dataId;
        // The forwarder is moved to the new key before the listeners are told, so later key
        // changes are forwarded from the new object.
        if (keyBinder == null)
        {
            keyBinder = new PropertyForwarder(key, this);
        }
        else
        {
            keyBinder.setSource(key);
        }
        setModified(true);
        // Every key column of the new key is flagged as changed, so a later update writes them. A
        // successful update then clears these flags again through setModified(false).
        for (int i = 0; i < key.changedFlags.length; i++)
        {
            key.changedFlags[i] = true;
        }
        firePropertyChange("dataId", oldValue, dataId);
        // oldValue is the previous key and is never null here, because the constructor always sets
        // a key.
        firePropertyChange("depcod", oldValue.getDepCode(), dataId.getDepCode());
        firePropertyChange("usercod", oldValue.getUserCode(), dataId.getUserCode());
    }

    /**
     * Sets the DbConnection the object will use by default.
     */
    public static void setDefaultConnection(DbConnection connection)
    {
        defaultConnection = connection;
    }

    /**
     * Sets the departmentCode of the dataId.
     */
    public void setDepCode(String newValue)
    {
        key.setDepCode(newValue);
    }

    public void setModified(boolean flag)
    {
        // Clearing the dirty state also resets the key's flags and this record's flags. Setting it
        // to true leaves the flags as they are.
        if (!flag)
        {
            key.setModified(false);
            for (int i = 0; i < changedFlags.length; i++)
            {
                changedFlags[i] = false;
            }
        }
        super.setModified(flag);
    }

    /**
     * Sets the primary key from a generic key model.
     */
    public void setDataIdFromModel(ObservableModel model) throws DaException
    {
        setDataId((KeyNumberKey) model);
    }

    /**
     * Sets the schema prefix used to build SQL. null becomes an empty string;
     * a non-empty prefix gets a trailing period if it has none, e.g.
     * "TESTSCHEMA.".
     */
    public static void setSchemaPrefix(String newPrefix)
    {
        // For example, "TESTSCHEMA" becomes "TESTSCHEMA." and "S." stays as it is. Both null and
        // "" give an empty prefix, so the table name is used without a schema.
        if (newPrefix == null)
        {
            schemaPrefix = "";
        }
        else if (newPrefix.equals(""))
        {
            schemaPrefix = newPrefix;
        }
        else if (!newPrefix.endsWith("."))
        {
            schemaPrefix = newPrefix + ".";
        }
        else
        {
            schemaPrefix = newPrefix;
        }
    }

    /**
     * Sets the serialCode and marks it changed.
     */
    public void setSerialCode(String newValue)
    {
        String oldValue = this.serialCode;
        // The flag is set even when the new value equals the old one, so the column is still
        // written on the next updateChanged.
        changedFlags[0] = true;
        this.serialCode = newValue;
        setModified(true);
        changeSupport.firePropertyChange("serialcod", oldValue, newValue);
    }

    /**
     * Sets the userCode of the dataId.
     */
    public void setUserCode(String newValue)
    {
        key.setUserCode(newValue);
    }

    /** Returns this object's string representation. */
    public String toString()
    {
        return formatValue(".");
    }

    /** Formats the column values, with separator string. */
    public String formatValue(String separator)
    {
        // Null parts appear as "null". For example, depcod "01", usercod "ABC" and no serial give
        // "01.ABC.null".
        return new String(getDepCode() + separator + getUserCode() + separator
                + getSerialCode());
    }

    /**
     * Updates the changed columns of the row belonging to this object's
     * primary key. A null value throws an exception.
     */
    public void updateChanged() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("update()", null);
            return;
        }

        try
        {
            if (getConnection() == null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // This runs before the statement is prepared. An unchanged record fails without using
            // the database.
            if (!isModified())
            {
                throw new DaException("NO_CHANGES_MADE");
            }

            /*
             * If the key is edited, changes to the key must be saved in the
             * database.
             */
            if (key.getModified())
            {
                markAllChanged();
            }

            // The SQL holds only the flagged data columns, followed by the key columns in the
            // WHERE clause. The bind order below must match that order: flagged serialcod first,
            // then depcod, then usercod.
            statement = getConnection().getJdbcConnection().prepareStatement(
                    tableDescriptor.buildUpdateSql(
                            getSchemaPrefix(), changedFlags));
            // This index grows only for bound columns. With serialcod not flagged, depcod is bound
            // at 1 and usercod at 2.
            int jdbcIndex = 1;
            /* schema: "serialcod" char(5) NOT NULL                   */
            /* jdbc type=1, maxlength=5                               */
            if (changedFlags[0])
            {
                if (getSerialCode() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "serialcod");
                }

                if (getSerialCode().length() > 5)
                {
                    throw new DaException("INVALID_LENGTH", "serialcod");
                }

                statement.setObject(jdbcIndex++, getSerialCode(), Types.CHAR);
            }

            /* schema: "depcod" char(2) not null                      */
            /* jdbc type=1, maxlength=2                               */
            if (getDepCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
            }

            if (getDepCode().length() > 2)
            {
                throw new DaException("INVALID_LENGTH", "depcod");
            }

            statement.setObject(jdbcIndex++, getDepCode(), Types.CHAR);

            /* schema: "usercod" char(3) not null                     */
            /* jdbc type=1, maxlength=3                               */
            if (getUserCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
            }

            if (getUserCode().length() > 3)
            {
                throw new DaException("INVALID_LENGTH", "usercod");
            }

            statement.setObject(jdbcIndex++, getUserCode(), Types.CHAR);

            int affectedRows = statement.executeUpdate();

            if (affectedRows == 0)
            {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (affectedRows > 1)
            {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD", "update() ", ex);
        }
        finally
        {
            // Unlike the other methods, the statement is closed here in the finally block, which
            // covers the row-count failures as well.
            try
            {
                // no statement exists when a check failed before it was prepared
                if (statement != null)
                {
                    statement.close();
                }
            }
            catch (SQLException ex)
            {
                throw new DaException("ERROR_IN_METHOD", "update() ", ex);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /**
     * Updates the row belonging to the given primary key with this object's
     * key and changed columns, then makes the given key this object's key.
     *
     * @param dataId
     *            The KeyNumberKey primary key pointing to the changed row.
     */
    public void updateByKey(KeyNumberKey dataId) throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("update(dataId)", new Object[]
            {
                dataId
            });
            return;
        }

        try
        {
            if (getConnection() == null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // This check runs after the connection check and before any key change is saved, so a
            // null argument leaves the record unchanged.
            if (dataId == null)
            {
                throw new DaException("CANT_SET_DATAID_NULL");
            }

            /*
             * If the key is edited, changes to the key must be saved in the
             * database.
             */
            if (key.getModified())
            {
                markAllChanged();
            }

            // This differs from buildUpdateSql because the WHERE clause holds the old key taken
            // from dataId, and the SET list holds this record's current key and flagged columns.
            // The old key is bound first in the steps below.
            statement = getConnection().getJdbcConnection().prepareStatement(
                    tableDescriptor.buildFullUpdateSql(
                            getSchemaPrefix(), changedFlags));
            int jdbcIndex = 1;
            /* KEY SCHEMA: "depcod" char(2) not null                  */
            /* jdbc type=1, maxlength=2                               */
            if (dataId.getDepCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
            }

            if (dataId.getDepCode().length() > 2)
            {
                throw new DaException("INVALID_LENGTH", "depcod");
            }

            statement.setObject(jdbcIndex++, dataId.getDepCode(), Types.CHAR);

            /* schema: "usercod" char(3) not null                     */
            /* jdbc type=1, maxlength=3                               */
            if (dataId.getUserCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
            }

            if (dataId.getUserCode().length() > 3)
            {
                throw new DaException("INVALID_LENGTH", "usercod");
            }

            statement.setObject(jdbcIndex++, dataId.getUserCode(), Types.CHAR);

            /* schema: "serialcod" char(5) NOT NULL                   */
            /* jdbc type=1, maxlength=5                               */
            if (changedFlags[0])
            {
                if (getSerialCode() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "serialcod");
                }

                if (getSerialCode().length() > 5)
                {
                    throw new DaException("INVALID_LENGTH", "serialcod");
                }

                statement.setObject(jdbcIndex++, getSerialCode(), Types.CHAR);
            }

            /* schema: "depcod" char(2) not null                      */
            /* jdbc type=1, maxlength=2                               */
            if (getDepCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
            }

            if (getDepCode().length() > 2)
            {
                throw new DaException("INVALID_LENGTH", "depcod");
            }

            statement.setObject(jdbcIndex++, getDepCode(), Types.CHAR);

            /* schema: "usercod" char(3) not null                     */
            /* jdbc type=1, maxlength=3                               */
            if (getUserCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
            }

            if (getUserCode().length() > 3)
            {
                throw new DaException("INVALID_LENGTH", "usercod");
            }

            statement.setObject(jdbcIndex++, getUserCode(), Types.CHAR);

            int affectedRows = statement.executeUpdate();

            if (affectedRows == 0)
            {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (affectedRows > 1)
            {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            // The record switches to the given key only after exactly one row was updated. If
            // anything fails before this point, the record keeps its current key.
            setDataId(dataId);
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
        }
        finally
        {
            try
            {
                // no statement exists when a check failed before it was prepared
                if (statement != null)
                {
                    statement.close();
                }
            }
            catch (SQLException ex)
            {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
            }
            statement = null;
            setBusy(false);
        }
        // This clears the flags that setDataId just set, because the row now matches.
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * Updates all non-key columns of this dto value object.
     */
    public void updateAll() throws DaException
    {
        // Only serialcod is written, whatever the flags say. Key columns are used only to find the
        // row.
        if (!isLocal() && isRemote())
        {
            invokeRemote("updateAll()", new Object[0]);
            return;
        }

        try
        {
            if (getConnection() == null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }

            statement = getConnection().getJdbcConnection().prepareStatement(
                    "UPDATE " + getSchemaPrefix() + "\"raltenex\" SET "
                            + "                   \"serialcod\" = ?"
                            + "         WHERE "
                            + "             \"depcod\" = ? AND "
                            + "             \"usercod\" = ? "
            );

            /* schema: "serialcod" char(5) NOT NULL                   */
            /* jdbc type=1, maxlength=5                               */

            if (getSerialCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "serialcod");
            }

            if (getSerialCode().length() > 5)
            {
                throw new DaException("INVALID_LENGTH", "serialcod");
            }

            statement.setObject(1, getSerialCode(), Types.CHAR);

            /* schema: "depcod" char(2) NOT NULL                      */
            /* jdbc type=1, maxlength=2                               */

            if (getDepCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
            }

            if (getDepCode().length() > 2)
            {
                throw new DaException("INVALID_LENGTH", "depcod");
            }

            statement.setObject(2, getDepCode(), Types.CHAR);

            /* schema: "usercod" char(3) NOT NULL                     */
            /* jdbc type=1, maxlength=3                               */

            if (getUserCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
            }

            if (getUserCode().length() > 3)
            {
                throw new DaException("INVALID_LENGTH", "usercod");
            }

            statement.setObject(3, getUserCode(), Types.CHAR);

            int affectedRows = statement.executeUpdate();

            if (affectedRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (affectedRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", ex);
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

    /**
     * Reads the row with the given query timeout, then writes the serialCode
     * back with the same timeout.
     */
    public void retrieveThenUpdate(int timeout) throws DaException
    {
        /*
         * if non-local GO REMOTE
         */
        if (!this.isLocal() && this.isRemote())
        {
            this.invokeRemote("retrieve()", new Object[0]);
            return;
        }

        try
        {
            if (this.getConnection() == null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }

            this.statement = this.getConnection().getJdbcConnection()
                    .prepareStatement(
                            "SELECT              \"serialcod\"         "
                                    + "FROM " + this.getSchemaPrefix() + "\"raltenex\" "
                                    + "WHERE "
                                    + "             \"depcod\" = ? AND "
                                    + "             \"usercod\" = ? "
                    );
            /* schema: "depcod" char(2) NOT NULL                      */
            /* jdbc type=1, maxlength=2                               */
            if (this.getDepCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
            }
            if (this.getDepCode().length() > 2)
            {
                throw new DaException("INVALID_LENGTH", "depcod");
            }
            this.statement.setObject(1, this.getDepCode(), Types.CHAR);

            /* schema: "usercod" char(3) NOT NULL                     */
            /* jdbc type=1, maxlength=3                               */
            if (this.getUserCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
            }
            if (this.getUserCode().length() > 3)
            {
                throw new DaException("INVALID_LENGTH", "usercod");
            }
            this.statement.setObject(2, this.getUserCode(), Types.CHAR);

            // The timeout is in seconds and applies to this query only. Zero means no limit under
            // JDBC.
            this.statement.setQueryTimeout(timeout);
            ResultSet rs = this.statement.executeQuery();

            if (rs.next())
            {
                this.storeSerialCode(rs.getString(1));
                if (rs.wasNull())
                {
                    this.storeSerialCode(null);
                }
            }
            else
            {
                this.statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }
            rs.close();
            this.statement.close();
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", ex);
        }
        finally
        {
            closeStatementQuietly();
            this.statement = null;
            this.setBusy(false);
        }

        this.setModified(false);
        this.dispatcher.fireSqlEvent("retrieve()", null);

        // Setting the value to itself flags serialcod and marks the record dirty. Without this
        // step, isModified would be false after the read and the update below would fail with
        // NO_CHANGES_MADE.
        this.setSerialCode(this.getSerialCode());

        try
        {
            if (this.getConnection() == null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }

            if (!this.isModified())
            {
                throw new DaException("NO_CHANGES_MADE");
            }

            this.statement = this.getConnection().getJdbcConnection()
                    .prepareStatement(
                            this.tableDescriptor.buildUpdateSql(
                                    this.getSchemaPrefix(), this.changedFlags)

                    );

            // The same timeout also limits the write.
            this.statement.setQueryTimeout(timeout);

            int jdbcIndex = 1;
            /* schema: "serialcod" char(5) NOT NULL                   */
            /* jdbc type=1, maxlength=5                               */
            if (this.changedFlags[0])
            {
                if (this.getSerialCode() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "serialcod");
                }

                if (this.getSerialCode().length() > 5)
                {
                    throw new DaException("INVALID_LENGTH", "serialcod");
                }

                this.statement.setObject(
                        jdbcIndex++, this.getSerialCode(), Types.CHAR);
            }
            /* schema: "depcod" char(2) NOT NULL                      */
            /* jdbc type=1, maxlength=2                               */
            if (this.getDepCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
            }


            if (this.getDepCode().length() > 2)
            {
                throw new DaException("INVALID_LENGTH", "depcod");
            }

            this.statement.setObject(jdbcIndex++, this.getDepCode(), Types.CHAR);

            /* schema: "usercod" char(3) NOT NULL                     */
            /* jdbc type=1, maxlength=3                               */
            if (this.getUserCode() == null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
            }

            if (this.getUserCode().length() > 3)
            {
                throw new DaException("INVALID_LENGTH", "usercod");
            }

            this.statement.setObject(jdbcIndex++, this.getUserCode(), Types.CHAR);
            // Unlike updateChanged, the row count is not checked here.
            this.statement.executeUpdate();

        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD", "update() ", ex);
        }
        finally
        {
            try
            {
                // no statement exists when a check failed before it was prepared
                if (this.statement != null)
                {
                    this.statement.close();
                }
            }
            catch (SQLException ex)
            {
                throw new DaException("ERROR_IN_METHOD", "update() ", ex);
            }

            this.statement = null;
            this.setBusy(false);
        }

        // This runs only when the write raised no exception.
        this.setModified(false);
        this.dispatcher.fireStatement("update()", null);
    }


}
