/*
 * Maps one row of the LICKEY table, keyed by PRIMKEY, to an object holding seven string columns,
 * and reads and writes that row over JDBC with insert, select, delete and three kinds of update.
 * Setters record each edit in changedFlags and fire property-change events. update() and
 * updateById() then write only the flagged columns, updateAll() writes every column, and
 * retrieve() fills the fields through load methods that leave the flags clear. Each database
 * method first forwards to invokeRemote when the record is remote, and invokeMethod dispatches
 * those same operation names locally. On success each method clears the modified state and fires
 * an event through dispatcher, while every failure surfaces as a DaException.
 */
package app.licensekey;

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
 * Record whose identity is the PrimaryKey held in dataId. The seven string fields mirror the
 * non-key columns, and equals, clone, getValues and joinFields all walk the key first and then the
 * fields in column order.
 */
public class LicKey extends BaseRecord
                implements Cloneable, Serializable
{
    /**
     * Never null after construction, because the constructor substitutes a fresh PrimaryKey for
     * null and setDataId rejects null. getPrimKey, isModified and every WHERE clause read the key
     * through this object.
     */
    private PrimaryKey dataId;
    private String originKey = null;
    private String type = null;
    private String release = null;
    private String version = null;
    private String name = null;
    private String firstName = null;
    /**
     * Required and limited to 30 characters. Unlike the other columns, which are bound with type 1
     * (java.sql.Types.CHAR), every write binds this one with type 12 (Types.VARCHAR).
     */
    private java.lang.String globalKey = null;
    // one flag per non-key column, in ORIGINKEY..GLOBALKEY order
    boolean changedFlags[] = {
        false, false, false, false, false, false, false
    };
    /**
     * Marked transient, so it is not serialized: readObject rebuilds it, and setDataId re-points
     * it with setSource whenever the key object is replaced.
     */
    private transient PropertyForwarder changeTracker;
    /**
     * Static builder shared by all instances. Its value-column list is in the same order as the
     * changedFlags indexes, and update and updateById bind their parameters by walking the flags
     * in that order, so the two orders must stay aligned.
     */
    static UpdateSqlBuilder keySpec = new UpdateSqlBuilder("LICKEY", new String[] {
        "PRIMKEY"
    }, new String[] {
        "ORIGINKEY", "TYPE", "RELEASE", "VERSION", "NAME", "FIRSTNAME", "GLOBALKEY"
    }, new String[] {
        "PRIMKEY"
    }, null);

    public LicKey()
    {
        this(null, null);
    }

    public LicKey(DbConnection pConnection)
    {
        this(null, pConnection);
    }

    public LicKey(PrimaryKey primkey)
    {
        this(primkey, null);
    }

    /**
     * The other three constructors end here. A null key becomes a fresh PrimaryKey, and a null
     * connection leaves getConnection to fall back to the class default and then
     * DbConnection.getDefault().
     */
    public LicKey(PrimaryKey primkey, DbConnection pConnection)
    {
        super(pConnection);
        if(primkey == null)
            dataId = new PrimaryKey();
        else
            dataId = primkey;
        // The changeSupport links the key object to this record. setDataId re-points it when the key
        // is replaced, so the two do not drift apart.
        changeTracker = new PropertyForwarder(dataId, this);
    }

    /**
     * Java serialization calls this in place of plain field reading. After the default fields,
     * including dataId, are restored, the transient tracker is recreated so that key changes reach
     * this record again.
     */
    private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        changeTracker = new PropertyForwarder(dataId, this);
    }

    /**
     * Local counterpart of the names passed to invokeRemote, so the strings must match them
     * exactly. Only "update(dataId)" reads param, casting param[0] to PrimaryKey. An unknown name
     * does nothing and throws nothing, and a null operationName throws NullPointerException.
     */
    public void invokeMethod(String operationName, Object param[])
        throws Exception
    {
        if(operationName.equals("retrieve()"))
            retrieve();
        else
        if(operationName.equals("add()"))
            add();
        else
        if(operationName.equals("delete()"))
            delete();
        else
        if(operationName.equals("updateAll()"))
            updateAll();
        else
        if(operationName.equals("update(dataId)"))
            updateById((PrimaryKey)param[0]);
        else
        if(operationName.equals("update()"))
            update();
    }

    /**
     * Exposes the same dispatcher on which each database method fires its completion event.
     */
    protected StatementEventDispatcher getEventHandler()
    {
        return dispatcher;
    }
    /**
     * Class-wide connection shared by every LicKey that has no connection of its own. While it is
     * null, lookups fall through to DbConnection.getDefault().
     */
    private static DbConnection defaultConnection;
    /**
     * Same lookup as getConnection but without the instance's own connection: the static default
     * first, then the global default.
     */
    protected static DbConnection resolveDefaultConnection()
    {
        if(defaultConnection != null)
            return defaultConnection;
        else
            return DbConnection.getDefault();
    }

    /**
     * Only delegates. Every database method below calls setBusy(false) in its finally block, so
     * the flag is reset on both success and failure.
     */
    protected void setBusy(boolean b)
    {
        super.setBusy(b);
    }

    /**
     * Used while loading a row. It does not touch changedFlags or the modified state, so loaded
     * values are never treated as edits. Events are fired only while enabled is set. The other
     * load methods follow the same rule.
     */
    void loadFirstName(String data)
    {
        if(enabled)
        {
            String oldValue = firstName;
            firstName = data;
            // Fires under the same lower-case name as setFirstName, so a listener cannot tell a
            // loaded value from an edit by the event name alone.
            changeSupport.firePropertyChange("firstname", oldValue, data);
        } else
        {
            firstName = data;
        }
    }

    void loadGlobalKey(java.lang.String data)
    {
        if(enabled)
        {
            java.lang.String oldValue = globalKey;
            globalKey = data;
            changeSupport.firePropertyChange("globalkey", oldValue, data);
        } else
        {
            globalKey = data;
        }
    }

    void loadName(String data)
    {
        if(enabled)
        {
            String oldValue = name;
            name = data;
            changeSupport.firePropertyChange("name", oldValue, data);
        } else
        {
            name = data;
        }
    }

    void loadOriginKey(String data)
    {
        if(enabled)
        {
            String oldValue = originKey;
            originKey = data;
            changeSupport.firePropertyChange("originkey", oldValue, data);
        } else
        {
            originKey = data;
        }
    }

    /**
     * Goes through the key's assignValue, not setValue as setPrimKeyRaw does. retrieve never calls
     * this, since the key is the query's input rather than one of its results.
     */
    void loadPrimKey(String data)
    {
        dataId.assignValue(data);
    }

    void loadRelease(String data)
    {
        if(enabled)
        {
            String oldValue = release;
            release = data;
            changeSupport.firePropertyChange("release", oldValue, data);
        } else
        {
            release = data;
        }
    }

    void loadType(String data)
    {
        if(enabled)
        {
            String oldValue = type;
            type = data;
            changeSupport.firePropertyChange("type", oldValue, data);
        } else
        {
            type = data;
        }
    }

    void loadVersion(String data)
    {
        if(enabled)
        {
            String oldValue = version;
            version = data;
            changeSupport.firePropertyChange("version", oldValue, data);
        } else
        {
            version = data;
        }
    }

    public void add()
        throws DaException
    {
        // For a remote, non-local record the call is forwarded as "add()" and nothing below runs.
        // No local validation, setModified or event happens on that path.
        if(!isLocal() && isRemote())
        {
            invokeRemote("add()", new Object[0]);
            return;
        }
        try
        {
            // getConnection tries three sources in turn, so this is null only when the own,
            // class-default and global connections are all null.
            if(getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Eight placeholders bound in column order: PRIMKEY at 1, then ORIGINKEY through
            // GLOBALKEY at 2 to 8. The quoted table name keeps its case, and with prefix "APP."
            // the text reads INSERT INTO APP."LICKEY".
            statement = getConnection().getJdbcConnection().prepareStatement((new StringBuilder("INSERT INTO ")).append(getTablePrefix()).append("\"LICKEY\" (").append("                   \"PRIMKEY\",").append("                   \"ORIGINKEY\",").append("                   \"TYPE\",").append("                   \"RELEASE\",").append("                   \"VERSION\",").append("                   \"NAME\",").append("                   \"FIRSTNAME\",").append("                   \"GLOBALKEY\" )").append("           VALUES (?,").append("                   ?,").append("                   ?,").append("                   ?,").append("                   ?,").append("                   ?,").append("                   ?,").append("                   ?) ").toString());
            // Checks on key and required columns run after prepareStatement. A DaException thrown
            // here is not a SQLException; the finally block closes the statement.
            if(getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            // The length limits mirror the column sizes. For example, a 12-character key fails
            // here with INVALID_LENGTH "primkey" before anything is executed.
            if(getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            // The third argument 1 is java.sql.Types.CHAR, used for every column except GLOBALKEY.
            statement.setObject(1, getPrimKey(), 1);
            if(getOriginKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
            if(getOriginKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "originkey");
            statement.setObject(2, getOriginKey(), 1);
            if(getType() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "type");
            if(getType().length() > 1)
                throw new DaException("INVALID_LENGTH", "type");
            statement.setObject(3, getType(), 1);
            if(getRelease() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "release");
            if(getRelease().length() > 1)
                throw new DaException("INVALID_LENGTH", "release");
            statement.setObject(4, getRelease(), 1);
            // VERSION, NAME and FIRSTNAME are the only nullable columns. A null value is sent as
            // SQL NULL of type CHAR, while a non-null value still has to pass its length check.
            if(getVersion() == null)
                statement.setNull(5, 1);
            else
            if(getVersion().length() > 1)
            {
                throw new DaException("INVALID_LENGTH", "version");
            } else
            {
                statement.setObject(5, getVersion(), 1);
            }
            if(getName() == null)
                statement.setNull(6, 1);
            else
            if(getName().length() > 40)
            {
                throw new DaException("INVALID_LENGTH", "name");
            } else
            {
                statement.setObject(6, getName(), 1);
            }
            if(getFirstName() == null)
                statement.setNull(7, 1);
            else
            if(getFirstName().length() > 30)
            {
                throw new DaException("INVALID_LENGTH", "firstname");
            } else
            {
                statement.setObject(7, getFirstName(), 1);
            }
            if(getGlobalKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
            if(getGlobalKey().length() > 30)
                throw new DaException("INVALID_LENGTH", "globalkey");
            statement.setObject(8, getGlobalKey(), 12);
            // Exactly one row must be affected. A count of 0 or more than 1 becomes a DaException,
            // so the success steps after finally are skipped.
            int affectedRows = statement.executeUpdate();
            if(affectedRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if(affectedRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch(SQLException sqle)
        {
            // Only JDBC errors are wrapped here, with the method name as context. The validation
            // DaExceptions above pass through unchanged.
            throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
        }
        finally
        {
            // Runs on every path, including after the explicit close above, and leaves statement
            // null for the next operation.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only on success. It clears changedFlags and the key's modified state, so a
        // following update() reports NO_CHANGES_MADE until something is edited.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    public Object clone()
    {
        // The copy gets a cloned key and the same own connection. The changedFlags are not copied,
        // so the clone starts with all flags false. Sharing the field references is enough because
        // String is immutable.
        LicKey r = new LicKey((PrimaryKey)dataId.clone(), getOwnConnection());
        r.originKey = originKey;
        r.type = type;
        r.release = release;
        r.version = version;
        r.name = name;
        r.firstName = firstName;
        r.globalKey = globalKey;
        return r;
    }

    public void delete()
        throws DaException
    {
        // Forwarded as "delete()" when remote. Only the key is used to locate the row.
        if(!isLocal() && isRemote())
        {
            invokeRemote("delete()", new Object[0]);
            return;
        }
        try
        {
            if(getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            statement = getConnection().getJdbcConnection().prepareStatement((new StringBuilder("DELETE FROM ")).append(getTablePrefix()).append("\"LICKEY\" WHERE ").append("             \"PRIMKEY\" = ? ").toString());
            if(getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if(getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimKey(), 1);
            int affectedRows = statement.executeUpdate();
            if(affectedRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if(affectedRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch(SQLException sqle)
        {
            throw new DaException("ERROR_IN_METHOD", "delete() ", sqle);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // After a delete the object keeps its field values and key, but is no longer marked
        // modified.
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    public boolean equals(Object o)
    {
        // Records are equal when their keys are equal and all seven fields match. changedFlags and
        // the modified state are not compared.
        if(!(o instanceof LicKey))
            return false;
        LicKey r = (LicKey)o;
        if(!dataId.equals(r.dataId))
            return false;
        // Each field follows the same null-aware pattern: identical references, including both
        // null, pass; exactly one null fails; otherwise equals decides. For example, null against
        // "A" is false, and "A" against new String("A") is true.
        if(originKey != r.originKey)
            if(originKey == null || r.originKey == null)
                return false;
            else
            if(!originKey.equals(r.originKey))
                return false;
        if(type != r.type)
            if(type == null || r.type == null)
                return false;
            else
            if(!type.equals(r.type))
                return false;
        if(release != r.release)
            if(release == null || r.release == null)
                return false;
            else
            if(!release.equals(r.release))
                return false;
        if(version != r.version)
            if(version == null || r.version == null)
                return false;
            else
            if(!version.equals(r.version))
                return false;
        if(name != r.name)
            if(name == null || r.name == null)
                return false;
            else
            if(!name.equals(r.name))
                return false;
        if(firstName != r.firstName)
            if(firstName == null || r.firstName == null)
                return false;
            else
            if(!firstName.equals(r.firstName))
                return false;
        if(globalKey != r.globalKey)
            if(globalKey == null || r.globalKey == null)
                return false;
            else
            if(!globalKey.equals(r.globalKey))
                return false;
        return true;
    }

    public Object[] getValues()
    {
        // Eight entries in INSERT column order, with the key first. A null field shows up as a
        // null entry.
        return (new Object[] {
            getPrimKey(), getOriginKey(), getType(), getRelease(), getVersion(), getName(), getFirstName(), getGlobalKey()
        });
    }

    /**
     * Same order and contents as getValues, typed as String.
     */
    public String[] getStringValues()
    {
        return (new String[] {
            getPrimKey(), getOriginKey(), getType(), getRelease(), getVersion(), getName(), getFirstName(), getGlobalKey()
        });
    }

    /**
     * Lookup order is the instance's own connection, then the class-wide default, then
     * DbConnection.getDefault(). The first non-null one wins.
     */
    public DbConnection getConnection()
    {
        if(getOwnConnection() != null)
            return getOwnConnection();
        if(getDefaultConnection() != null)
            return getDefaultConnection();
        else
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

    public String getFirstName()
    {
        return firstName;
    }

    public java.lang.String getGlobalKey()
    {
        return globalKey;
    }

    public String getName()
    {
        return name;
    }

    public ObservableModel getDataObject()
    {
        return dataId;
    }

    public String getOriginKey()
    {
        return originKey;
    }

    public String getPrimKey()
    {
        // Reads through the current key object, so replacing it with setDataId changes the result
        // immediately.
        return dataId.getValue();
    }
    /**
     * Shared by every instance. setTablePrefix keeps it either empty or ending in ".", so it can
     * be prepended directly before the quoted table name.
     */
    private static String tablePrefix = "";

    public static String getTablePrefix()
    {
        return tablePrefix;
    }

    public String getRelease()
    {
        return release;
    }

    public String getType()
    {
        return type;
    }

    public String getVersion()
    {
        return version;
    }

    /**
     * Fixed capability answers that never depend on the record's state.
     */
    public boolean isPersistent()
    {
        return true;
    }

    public boolean isInsertable()
    {
        return true;
    }

    public boolean isMultiKey()
    {
        return false;
    }

    public boolean isModified()
    {
        // True when either a setter marked the record or the key object reports its own change.
        // Changing the key through dataId alone therefore still counts as an edit.
        return super.isModified() || dataId.getModified();
    }

    public boolean isRetrievable()
    {
        return true;
    }

    public boolean isCascading()
    {
        return false;
    }

    public boolean isTransient()
    {
        return false;
    }

    public boolean isNullable()
    {
        return false;
    }

    public boolean isLocked()
    {
        return false;
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public boolean isEnabled()
    {
        return true;
    }

    public void retrieve()
        throws DaException
    {
        // Forwarded as "retrieve()" when remote. In that case the fields here are not filled by
        // this method.
        if(!isLocal() && isRemote())
        {
            invokeRemote("retrieve()", new Object[0]);
            return;
        }
        try
        {
            if(getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Selects the seven value columns in changedFlags order, so result indexes 1 to 7
            // match the load calls below. The key is bound as the only parameter.
            statement = getConnection().getJdbcConnection().prepareStatement((new StringBuilder("SELECT              \"ORIGINKEY\",             \"TYPE\",             \"RELEASE\",             \"VERSION\",             \"NAME\",             \"FIRSTNAME\",             \"GLOBALKEY\"         FROM ")).append(getTablePrefix()).append("\"LICKEY\" WHERE ").append("             \"PRIMKEY\" = ? ").toString());
            if(getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if(getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimKey(), 1);
            ResultSet rs = statement.executeQuery();
            // Only the first row is read. If several rows matched, the rest are ignored.
            if(rs.next())
            {
                // The load methods set fields without touching changedFlags or the modified state,
                // so loaded values do not count as edits.
                loadOriginKey(rs.getString(1));
                // wasNull refers to the column just read. When it reports SQL NULL, the field is
                // set to null explicitly.
                if(rs.wasNull())
                    loadOriginKey(null);
                loadType(rs.getString(2));
                if(rs.wasNull())
                    loadType(null);
                loadRelease(rs.getString(3));
                if(rs.wasNull())
                    loadRelease(null);
                loadVersion(rs.getString(4));
                if(rs.wasNull())
                    loadVersion(null);
                loadName(rs.getString(5));
                if(rs.wasNull())
                    loadName(null);
                loadFirstName(rs.getString(6));
                if(rs.wasNull())
                    loadFirstName(null);
                loadGlobalKey(rs.getString(7));
                if(rs.wasNull())
                    loadGlobalKey(null);
                statement.close();
            } else
            {
                statement.close();
                // With no matching row the fields keep their previous values and the caller gets
                // METHOD_NO_RESULTS.
                throw new DaException("METHOD_NO_RESULTS");
            }
        }
        catch(SQLException sqle)
        {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Clears any flags left from earlier edits, so the object now matches the stored row.
        setModified(false);
        // retrieve reports through fireSqlEvent, whereas the write methods use fireStatement.
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Sets all seven flags, so the next partial update writes every column. update and updateById
     * call it whenever the key object reports a change.
     */
    void markAllChanged()
    {
        for(int i = 0; i < changedFlags.length; i++)
            changedFlags[i] = true;

    }

    public void setDataId(PrimaryKey data)
        throws DaException
    {
        if(data == null)
            throw new DaException("CANT_SET_DATAID_NULL");
        PrimaryKey oldValue = dataId;
        dataId = data;
        // Without this, the tracker would keep forwarding changes from the old key object to this
        // record.
        changeTracker.setSource(dataId);
        setModified(true);
        // Marks every entry of the new key's own changed array, in addition to the record's
        // modified state.
        for(int i = 0; i < dataId.changed.length; i++)
            dataId.changed[i] = true;

        firePropertyChange("dataId", oldValue, data);
        // Two events go out: one with the old and new key objects, and one with their plain values
        // under the column name.
        firePropertyChange("primkey", oldValue.getValue(), data.getValue());
    }

    public static void setDefaultConnection(DbConnection pConnection)
    {
        // A null argument clears the class default, so getConnection falls back to
        // DbConnection.getDefault().
        defaultConnection = pConnection;
    }

    public void setFirstName(String data)
    {
        String oldValue = firstName;
        // Index 5 is FIRSTNAME. The flag and the modified state are set even when the new value
        // equals the old one, so that column is rewritten on the next update.
        changedFlags[5] = true;
        firstName = data;
        setModified(true);
        changeSupport.firePropertyChange("firstname", oldValue, data);
    }

    public void setGlobalKey(java.lang.String data)
    {
        java.lang.String oldValue = globalKey;
        changedFlags[6] = true;
        globalKey = data;
        setModified(true);
        changeSupport.firePropertyChange("globalkey", oldValue, data);
    }

    public void setModified(boolean b)
    {
        // Only false resets anything: it clears the key's modified state and all seven flags. true
        // is passed to the superclass and leaves changedFlags as they are.
        if(!b)
        {
            dataId.setModified(false);
            for(int i = 0; i < changedFlags.length; i++)
                changedFlags[i] = false;

        }
        super.setModified(b);
    }

    public void setName(String data)
    {
        String oldValue = name;
        changedFlags[4] = true;
        name = data;
        setModified(true);
        changeSupport.firePropertyChange("name", oldValue, data);
    }

    public void setDataObject(ObservableModel data)
        throws DaException
    {
        // A value that is not a PrimaryKey fails the cast with ClassCastException before any state
        // changes.
        setDataId((PrimaryKey)data);
    }

    public void setOriginKey(String data)
    {
        String oldValue = originKey;
        // Index 0 is ORIGINKEY, a required column of at most 10 characters on write.
        changedFlags[0] = true;
        originKey = data;
        setModified(true);
        changeSupport.firePropertyChange("originkey", oldValue, data);
    }

    public void setPrimKeyRaw(String data)
    {
        // Changes the value inside the current key object rather than replacing it. No event is
        // fired from this record and changedFlags is untouched.
        dataId.setValue(data);
    }

    public static void setTablePrefix(String pPrefix)
    {
        // Null becomes "" and "" stays "". Any other prefix gets a trailing dot if it lacks one,
        // so "APP" becomes "APP." while "APP." is kept as it is.
        if(pPrefix == null)
            tablePrefix = "";
        else
        if(pPrefix.equals(""))
            tablePrefix = pPrefix;
        else
        if(!pPrefix.endsWith("."))
            tablePrefix = (new StringBuilder(String.valueOf(pPrefix))).append(".").toString();
        else
            tablePrefix = pPrefix;
    }

    public void setRelease(String data)
    {
        String oldValue = release;
        // Index 2 is RELEASE, a required column of exactly one character at most.
        changedFlags[2] = true;
        release = data;
        setModified(true);
        changeSupport.firePropertyChange("release", oldValue, data);
    }

    public void setType(String data)
    {
        String oldValue = type;
        // Index 1 is TYPE. For example, "AB" is accepted here but rejected with INVALID_LENGTH
        // "type" on the next write.
        changedFlags[1] = true;
        type = data;
        setModified(true);
        changeSupport.firePropertyChange("type", oldValue, data);
    }

    public void setVersion(String data)
    {
        String oldValue = version;
        // Index 3 is VERSION, which is nullable, so setting it to null writes SQL NULL on the next
        // update.
        changedFlags[3] = true;
        version = data;
        setModified(true);
        changeSupport.firePropertyChange("version", oldValue, data);
    }

    public String toString()
    {
        // Joins the key and the seven fields with "." as separator.
        return joinFields(".");
    }

    public String joinFields(String j)
    {
        // Eight values and seven separators. A null value prints as "null", so key "K1" with every
        // field null gives "K1.null.null.null.null.null.null.null".
        return (new StringBuilder(String.valueOf(getPrimKey()))).append(j).append(getOriginKey()).append(j).append(getType()).append(j).append(getRelease()).append(j).append(getVersion()).append(j).append(getName()).append(j).append(getFirstName()).append(j).append(getGlobalKey()).toString();
    }

    public void update()
        throws DaException
    {
        // Forwarded as "update()" when remote, with null rather than an empty array as the
        // parameter list.
        if(!isLocal() && isRemote())
        {
            invokeRemote("update()", null);
            return;
        }
        try
        {
            if(getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Checked before any SQL is prepared. A record with neither flags nor a changed key
            // fails here.
            if(!isModified())
                throw new DaException("NO_CHANGES_MADE");
            // A changed key forces every column into the SET list, not only the ones edited
            // through setters.
            if(dataId.getModified())
                markAllChanged();
            // The statement text comes from keySpec and the current flags. Its placeholders must
            // appear in flag order followed by the key, matching the binding below.
            statement = getConnection().getJdbcConnection().prepareStatement(keySpec.buildUpdateSql(getTablePrefix(), changedFlags));
            // c is the next placeholder index. For example, with only TYPE and NAME flagged, TYPE
            // is bound at 1, NAME at 2 and PRIMKEY at 3.
            int c = 1;
            if(changedFlags[0])
            {
                if(getOriginKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
                if(getOriginKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "originkey");
                statement.setObject(c++, getOriginKey(), 1);
            }
            if(changedFlags[1])
            {
                if(getType() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "type");
                if(getType().length() > 1)
                    throw new DaException("INVALID_LENGTH", "type");
                statement.setObject(c++, getType(), 1);
            }
            if(changedFlags[2])
            {
                if(getRelease() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "release");
                if(getRelease().length() > 1)
                    throw new DaException("INVALID_LENGTH", "release");
                statement.setObject(c++, getRelease(), 1);
            }
            if(changedFlags[3])
            {
                if(getVersion() == null)
                    statement.setNull(c++, 1);
                else
                if(getVersion().length() > 1)
                    throw new DaException("INVALID_LENGTH", "version");
                else
                    statement.setObject(c++, getVersion(), 1);
            }
            if(changedFlags[4])
            {
                if(getName() == null)
                    statement.setNull(c++, 1);
                else
                if(getName().length() > 40)
                    throw new DaException("INVALID_LENGTH", "name");
                else
                    statement.setObject(c++, getName(), 1);
            }
            if(changedFlags[5])
            {
                if(getFirstName() == null)
                    statement.setNull(c++, 1);
                else
                if(getFirstName().length() > 30)
                    throw new DaException("INVALID_LENGTH", "firstname");
                else
                    statement.setObject(c++, getFirstName(), 1);
            }
            if(changedFlags[6])
            {
                if(getGlobalKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
                if(getGlobalKey().length() > 30)
                    throw new DaException("INVALID_LENGTH", "globalkey");
                statement.setObject(c++, getGlobalKey(), 12);
            }
            // The key is always bound last, after however many changed columns came before it.
            if(getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if(getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(c++, getPrimKey(), 1);
            int affectedRows = statement.executeUpdate();
            // No explicit close here; the finally block closes the statement instead.
            if(affectedRows == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if(affectedRows > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch(SQLException sqle)
        {
            throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
        }
        finally
        {
            // A close failure is also reported as a DaException. Because it is thrown from
            // finally, it replaces any exception already leaving the try block.
            try
            {
                if(statement != null)
                    statement.close();
            }
            catch(SQLException sqle)
            {
                throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
            }
            statement = null;
            setBusy(false);
        }
        // Reached only when exactly one row was updated. It clears the flags so later edits start
        // from a clean state.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    public void updateById(PrimaryKey prevDataId)
        throws DaException
    {
        if(!isLocal() && isRemote())
        {
            // Forwarded as "update(dataId)" with the previous key as the only parameter, matching
            // the branch in invokeMethod.
            invokeRemote("update(dataId)", new Object[] {
                prevDataId
            });
            return;
        }
        try
        {
            if(getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Unlike update(), there is no isModified check. With no flags set, only the two key
            // parameters are bound.
            if(prevDataId == null)
                throw new DaException("CANT_SET_DATAID_NULL");
            if(dataId.getModified())
                markAllChanged();
            // Uses the full variant of the builder. Its placeholders must start with the previous
            // key, then list the flagged columns, then end with the current key.
            statement = getConnection().getJdbcConnection().prepareStatement(keySpec.buildFullUpdateSql(getTablePrefix(), changedFlags));
            int c = 1;
            if(prevDataId.getValue() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if(prevDataId.getValue().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            // The previous key takes placeholder 1. For example, with only NAME flagged, NAME is
            // bound at 2 and the current key at 3.
            statement.setObject(c++, prevDataId.getValue(), 1);
            if(changedFlags[0])
            {
                if(getOriginKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
                if(getOriginKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "originkey");
                statement.setObject(c++, getOriginKey(), 1);
            }
            if(changedFlags[1])
            {
                if(getType() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "type");
                if(getType().length() > 1)
                    throw new DaException("INVALID_LENGTH", "type");
                statement.setObject(c++, getType(), 1);
            }
            if(changedFlags[2])
            {
                if(getRelease() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "release");
                if(getRelease().length() > 1)
                    throw new DaException("INVALID_LENGTH", "release");
                statement.setObject(c++, getRelease(), 1);
            }
            if(changedFlags[3])
            {
                if(getVersion() == null)
                    statement.setNull(c++, 1);
                else
                if(getVersion().length() > 1)
                    throw new DaException("INVALID_LENGTH", "version");
                else
                    statement.setObject(c++, getVersion(), 1);
            }
            if(changedFlags[4])
            {
                if(getName() == null)
                    statement.setNull(c++, 1);
                else
                if(getName().length() > 40)
                    throw new DaException("INVALID_LENGTH", "name");
                else
                    statement.setObject(c++, getName(), 1);
            }
            if(changedFlags[5])
            {
                if(getFirstName() == null)
                    statement.setNull(c++, 1);
                else
                if(getFirstName().length() > 30)
                    throw new DaException("INVALID_LENGTH", "firstname");
                else
                    statement.setObject(c++, getFirstName(), 1);
            }
            if(changedFlags[6])
            {
                if(getGlobalKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
                if(getGlobalKey().length() > 30)
                    throw new DaException("INVALID_LENGTH", "globalkey");
                statement.setObject(c++, getGlobalKey(), 12);
            }
            if(getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if(getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(c++, getPrimKey(), 1);
            int affectedRows = statement.executeUpdate();
            if(affectedRows == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if(affectedRows > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            // After the single-row update succeeds, dataId is replaced by the object passed in,
            // not a copy, and setDataId fires its events. The setModified(false) after finally
            // then clears the modified state it set.
            setDataId(prevDataId);
        }
        catch(SQLException sqle)
        {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
        }
        finally
        {
            try
            {
                if(statement != null)
                    statement.close();
            }
            catch(SQLException sqle)
            {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    public void updateAll()
        throws DaException
    {
        if(!isLocal() && isRemote())
        {
            // Forwarded as "updateAll()" when remote.
            invokeRemote("updateAll()", new Object[0]);
            return;
        }
        try
        {
            if(getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Writes all seven columns whatever the flags say, with fixed positions 1 to 7 and the
            // key at 8. No isModified check is made first.
            statement = getConnection().getJdbcConnection().prepareStatement((new StringBuilder("UPDATE ")).append(getTablePrefix()).append("\"LICKEY\" SET ").append("                   \"ORIGINKEY\" = ?, ").append("                   \"TYPE\" = ?, ").append("                   \"RELEASE\" = ?, ").append("                   \"VERSION\" = ?, ").append("                   \"NAME\" = ?, ").append("                   \"FIRSTNAME\" = ?, ").append("                   \"GLOBALKEY\" = ?").append("         WHERE ").append("             \"PRIMKEY\" = ? ").toString());
            if(getOriginKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
            if(getOriginKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "originkey");
            statement.setObject(1, getOriginKey(), 1);
            if(getType() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "type");
            if(getType().length() > 1)
                throw new DaException("INVALID_LENGTH", "type");
            statement.setObject(2, getType(), 1);
            if(getRelease() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "release");
            if(getRelease().length() > 1)
                throw new DaException("INVALID_LENGTH", "release");
            statement.setObject(3, getRelease(), 1);
            // The same nullable rules as in add apply. VERSION, NAME and FIRSTNAME may be sent as
            // NULL; the other columns are required.
            if(getVersion() == null)
                statement.setNull(4, 1);
            else
            if(getVersion().length() > 1)
            {
                throw new DaException("INVALID_LENGTH", "version");
            } else
            {
                statement.setObject(4, getVersion(), 1);
            }
            if(getName() == null)
                statement.setNull(5, 1);
            else
            if(getName().length() > 40)
            {
                throw new DaException("INVALID_LENGTH", "name");
            } else
            {
                statement.setObject(5, getName(), 1);
            }
            if(getFirstName() == null)
                statement.setNull(6, 1);
            else
            if(getFirstName().length() > 30)
            {
                throw new DaException("INVALID_LENGTH", "firstname");
            } else
            {
                statement.setObject(6, getFirstName(), 1);
            }
            if(getGlobalKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
            if(getGlobalKey().length() > 30)
                throw new DaException("INVALID_LENGTH", "globalkey");
            statement.setObject(7, getGlobalKey(), 12);
            if(getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if(getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(8, getPrimKey(), 1);
            int affectedRows = statement.executeUpdate();
            if(affectedRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if(affectedRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch(SQLException sqle)
        {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Clears the flags and the key's modified state once the full row has been written.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }
}
