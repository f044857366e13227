/*
 * Maps one TUSNBER row, keyed by DEPCOD and carrying USERCOD, to an object that can insert, read,
 * update and delete that row over JDBC. The key is kept in a separate DepartmentKey, tied to this
 * record by a PropertyForwarder, and a changed flag on each side decides which columns update()
 * writes. Each data method first hands off to invokeRemote when the record is remote and not
 * local. Otherwise it checks for a connection, prepares a statement, checks nulls and lengths, and
 * expects exactly one affected row. It then closes the statement, clears the modified state and
 * fires a dispatcher event. The table prefix and the shared connection are static, so they apply
 * to every instance.
 */
package app.cursor2;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * USER DEPARTMENT
 * TABLE     - TUSNBER
 * DATA OBJECT: TUSNBER as app.cursor2.UserDepartment
 * DATA ID: DepartmentKey
 */

public class UserDepartment extends BaseRecord implements Cloneable,
    java.io.Serializable
{
    /**
     * Schema prefix put in front of TUSNBER in every statement; setTableName keeps it either empty
     * or ending in ".".
     */
    private static String tableName = "";

    /**
     * Static, so setDefaultConnection changes the connection for every instance that has no
     * connection of its own.
     */
    private static DbConnection defaultConnection = null;
    static UpdateSqlBuilder sqlBuilder =null;
    /**
     * Transient, so readObject must rebuild it after deserialization.
     */
    private transient PropertyForwarder tracker = null;

    private DepartmentKey key = null;

    private String usercod = null;
    /**
     * Index 0 tracks USERCOD; update() and retrieveAndUpdate() bind that column only while it is
     * true.
     */
    boolean[] changedFlags =  new boolean[1];

    static
    {
        // Built once for all instances. update() binds USERCOD first (when flagged) and DEPCOD
        // last, and update(dataId) binds the new DEPCOD before both. The SQL from buildUpdateSql
        // and buildFullUpdateSql must place its parameters in that order.
        sqlBuilder = new UpdateSqlBuilder("TUSNBER",
            new String[] { "DEPCOD" },
            new String[] { "USERCOD" },
            new String[] { "DEPCOD" },
            null
        );
    }

    public UserDepartment()
    {
        this(null, null);
    }

    public UserDepartment(DbConnection conn)
    {
        this(null, conn);
    }

    public UserDepartment(DepartmentKey dataId)
    {
        this(dataId, null);
    }

    public UserDepartment(DepartmentKey dataId, DbConnection conn)
    {
        super(conn);
        // A null key becomes an empty DepartmentKey, so getDepcod and the tracker always have a
        // key to work on.
        if (dataId == null)
            this.key = new DepartmentKey();
        else
            this.key = dataId;
        // Links the key to this record; setDataId retargets it with setSource when the key is
        // replaced.
        tracker = new PropertyForwarder(key, this);
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
    {
        // defaultReadObject leaves the transient tracker null, so it is recreated for the restored
        // key on the next line.
        in.defaultReadObject();
        tracker = new PropertyForwarder(key, this);
    }

    /**
     * Runs the operation named by a remote call.
     */
    public void invokeMethod(String method, Object[] args) throws Exception
    {
        // Names must match the strings the local methods pass to invokeRemote exactly; an unknown
        // name does nothing, and "update(dataId)" expects the new key in args[0].
        if (method.equals("retrieve()"))
            retrieve();
        else if (method.equals("add()"))
            add();
        else if (method.equals("delete()"))
            delete();
        else if (method.equals("updateAll()"))
            updateAll();
        else if (method.equals("update(dataId)"))
            update((DepartmentKey)args[0]);
        else if (method.equals("update()"))
            update();
    }

    /**
     * Gets the current value of the "PREPARED STATEMENT" event callbacks.
     */
    protected StatementEventDispatcher getCallbacks()
    {
        return dispatcher;
    }

    /**
     * Gets the shared connection, or the global default connection if
     * no shared connection is set
     */
    protected static DbConnection getConnectionOrDefault()
    {
        // Unlike getConnection, this skips the record's own connection: shared connection first,
        // then the global default.
        if (defaultConnection != null)
            return defaultConnection;
        return DbConnection.getDefault();
    }

    protected void setBusy(boolean flag)
    {
        super.setBusy(flag);
    }

    /**
     * DEPCOD, as read from the database; the field is not marked changed.
     */
    void setDepcodFromDb(String newValue)
    {
        // Delegates to the key, so DEPCOD events come from the key object and the key's changed
        // flag stays untouched.
        key.setDepcodFromDb(newValue);
    }

    /**
     * USERCOD, as read from the database; the field is not marked changed
     * and listeners are only notified while events are enabled.
     */
    void setUsercodFromDb(String newValue)
    {
       String oldValue = null;
       // With events disabled the value is stored silently; either way changedFlags is not set, so
       // loaded values are not treated as edits.
       if (this.enabled)
       {
            oldValue = usercod;
            usercod = newValue;
            changeSupport.firePropertyChange("usercod",
                oldValue, newValue);
       }
       else
            usercod = newValue;
    }

    public void add() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("add()", new Object[] {});
            return;
        }
        try
        {
            // getConnection falls back to the global default, so this fires only when no own,
            // shared or default connection exists.
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // The prefix from getTableName is joined straight onto TUSNBER, e.g. "HR." gives
            // "INSERT INTO HR.TUSNBER".
            statement = getConnection().getJdbcConnection().prepareStatement(
                ""+
                "INSERT INTO "+getTableName()+"TUSNBER ("+
                "                   DEPCOD,"+
                "                   USERCOD )"+
                "           VALUES (?,"+
                "                   ?) ");
            // Checks run after the statement is prepared, so a failure here leaves it for the
            // finally block to close. DEPCOD may hold at most 2 characters and USERCOD at most 3,
            // so "ABC" passes for usercod but fails for depcod.
            if (getDepcod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE","depcod");
            if (getDepcod().length()>2)
                throw new DaException("INVALID_LENGTH","depcod");
                statement.setObject(1,getDepcod(),Types.CHAR);
            if (getUsercod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE","usercod");
            if (getUsercod().length()>3)
                throw new DaException("INVALID_LENGTH","usercod");
                statement.setObject(2,getUsercod(),Types.CHAR);
            int rc = statement.executeUpdate();
            // An insert must touch exactly one row; 0 or more than 1 raises an error after closing
            // the statement.
            if (rc == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rc > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD","add() ",ex);
        }
        finally
        {
            // Runs on success and failure alike, so the statement field is cleared and busy is
            // reset before any later call.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only when no exception was thrown; the row now matches the object, so key and
        // record flags are cleared.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    public Object clone()
    {
        // The key is cloned through DepartmentKey.clone and the own connection is reused; the
        // clone's changedFlags start all false.
        UserDepartment cloned = new UserDepartment((DepartmentKey)key.clone(), getOwnConnection());
        cloned.usercod = this.usercod;
        return cloned;
    }

    public void delete() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("delete()", new Object[] {});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            statement = getConnection().getJdbcConnection().prepareStatement(
                ""+
                "DELETE FROM "+getTableName()+"TUSNBER WHERE "+
                "             DEPCOD = ? ");
            // Delete matches on the key alone, so usercod is neither checked nor bound.
            if (getDepcod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE","depcod");
            if (getDepcod().length()>2)
                throw new DaException("INVALID_LENGTH","depcod");
            statement.setObject(1,getDepcod(),Types.CHAR);
            int rc = statement.executeUpdate();
            if (rc == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rc > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD","delete() ",ex);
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

    public boolean equals(Object obj)
    {
        if (!(obj instanceof UserDepartment))
            return false;
        UserDepartment e = (UserDepartment)obj;
        // Records are equal only when both DEPCOD and USERCOD match; two null USERCODs count as
        // equal.
        if (!key.equals(e.key))
            return false;
        if (usercod != e.usercod)
        {
            if (usercod == null || e.usercod == null)
                return false;
            if (!usercod.equals(e.usercod))
                return false;
        }
        return true;
    }

    public Object[] getValues()
    {
        return new Object[]
        {
            getDepcod(),
        getUsercod()
        };
    }

    public String[] getKeyStrings()
    {
        return new String[]
        {
            getDepcod(),
        getUsercod()
        };
    }

    /**
     * Gets the current connection or the default connection if the
     * the record doesn't have a connection of its own
     */
    public DbConnection getConnection()
    {
        // Order is own connection, then the static shared one, then DbConnection.getDefault().
        if (getOwnConnection() != null)
            return getOwnConnection();
        if (getSharedConnection() != null)
            return getSharedConnection();
        return DbConnection.getDefault();
    }

    /**
     * Gets the key of the record.
     */
    public DepartmentKey getDataId()
    {
        return key;
    }

    public static DbConnection getSharedConnection()
    {
        return defaultConnection;
    }

    /**
     * depcod value
     */
    public String getDepcod()
    {
        return key.getDepcod();
    }

    public ObservableModel getDataRecord()
    {
        return key;
    }

    /**
     * Gets the prefix put before the table name in statements
     */
    public static String getTableName()
    {
        return tableName;
    }

    /**
     * USERCOD
     */
    public String getUsercod()
    {
        return usercod;
    }

    public boolean isRowBased()
    {
        return true;
    }

    public boolean isVirtual()
    {
        return false;
    }

    public boolean isModified()
    {
        // A key edit alone, e.g. setDepcod("02"), makes the whole record count as modified.
        return (super.isModified() || key.getModified());
    }

    public boolean isCached()
    {
        return false;
    }

    public boolean isBatchable()
    {
        return false;
    }

    public void retrieve() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("retrieve()", new Object[] {});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");

            statement = getConnection().getJdbcConnection().prepareStatement(
                ""+
                "SELECT              USERCOD "+
                "        FROM "+getTableName()+"TUSNBER WHERE "+
                "             DEPCOD = ? ");
            // The lookup needs a non-null DEPCOD of at most 2 characters; USERCOD is what gets
            // filled in.
            if (getDepcod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE","depcod");
            if (getDepcod().length()>2)
                throw new DaException("INVALID_LENGTH","depcod");
            statement.setObject(1,getDepcod(),Types.CHAR);
            ResultSet rs = statement.executeQuery();
            // Only the first matching row is read; no row raises METHOD_NO_RESULTS.
            if (rs.next())
            {
                //usercod (CHAR)
                setUsercodFromDb(rs.getString(1));
                // Writes null again when the column was SQL NULL, so a NULL in the table always
                // leaves usercod null.
                if (rs.wasNull())
                    setUsercodFromDb(null);
            }
            else
            {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }
            statement.close();
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD","retrieve() ",ex);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Values just loaded are not edits, so all modified state is cleared after a successful
        // read.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Forces USERCOD into the next update; update() and update(dataId) call it whenever the key
     * was modified.
     */
    void markAllFieldsChanged()
    {
        for (int i = 0; i < changedFlags.length; i++)
            changedFlags[i] = true;
    }

    public void setDataId(DepartmentKey dataId) throws DaException
    {
        // A null key is refused before anything changes, so the record always keeps a key.
        if (dataId == null)
            throw new DaException("CANT_SET_DATAID_NULL");
        DepartmentKey oldKey = this.key;
        key = dataId;
        // The forwarder is moved to the new key before events fire, so property changes from the
        // new key reach this record.
        tracker.setSource(key);
        this.setModified(true);
        // Every key column is flagged as changed, so a following update() treats the key as
        // edited.
        for (int i = 0; i < key.changedFlags.length; i++)
            key.changedFlags[i] = true;
        firePropertyChange("dataId", oldKey, dataId);
        // Listeners get both the whole key change and the DEPCOD value change, e.g. "01" to "02".
        firePropertyChange("depcod", oldKey.getDepcod(), dataId.getDepcod());
    }

    public static void setDefaultConnection(DbConnection conn)
    {
        defaultConnection = conn;
    }

    /**
     * depcod value
     */
    public void setDepcod(String newValue)
    {
        key.setDepcod(newValue);
    }

    public void setModified(boolean b)
    {
        if (b == false)
        {
            // Clearing the record also clears the key's modified state, so isModified() then
            // returns false.
            key.setModified(false);
            for (int i = 0; i < changedFlags.length; i++)
                changedFlags[i] = false;
        }
        super.setModified(b);
    }

    public void setDataObject(ObservableModel o) throws DaException
    {
        // The object must be a DepartmentKey; any other type fails in the cast with
        // ClassCastException.
        setDataId((DepartmentKey)o);
    }

    /**
     * Sets the prefix put before the table name, adding a trailing "."
     * when it is missing
     */
    public static void setTableName(String newTableName)
    {
        // null and "" both give no prefix, "HR" becomes "HR." and "HR." stays as given.
        if (newTableName == null)
            tableName = "";
        else if (newTableName.equals(""))
            tableName = newTableName;
        else if (!newTableName.endsWith("."))
            tableName = newTableName+".";
        else
            tableName = newTableName;
    }

    /**
     * usercod value
     */
    public void setUsercod(String newValue)
    {
        String oldValue = usercod;
        // Flagging USERCOD makes the next update() bind it.
        changedFlags[0] = true;
        usercod = newValue;
        setModified(true);
        changeSupport.firePropertyChange("usercod",
            oldValue, usercod);
    }

    public String toString()
    {
        // A record with key "01" and user "ABC" prints as "01.ABC".
        return formatKey(".");
    }

    public String formatKey(String delim)
    {
        return getDepcod() + delim + getUsercod();
    }

    public void update() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("update()", null);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // An unmodified record raises NO_CHANGES_MADE rather than running an empty update.
            if (!isModified())
                throw new DaException("NO_CHANGES_MADE");
            // After a key edit USERCOD is written as well; with only setDepcod("02") called,
            // changedFlags[0] becomes true here.
            if (key.getModified())
                markAllFieldsChanged();
            statement = getConnection().getJdbcConnection().prepareStatement(
            sqlBuilder.buildUpdateSql(getTableName(), changedFlags));
            // Parameter index grows with each bound value: 2 parameters when USERCOD is flagged,
            // else 1 for DEPCOD alone.
            int n = 1;
            if (changedFlags[0])
            {
                if (getUsercod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE","usercod");
                if (getUsercod().length()>3)
                    throw new DaException("INVALID_LENGTH","usercod");
                statement.setObject(n++, getUsercod(), Types.CHAR);
            }
            // DEPCOD is bound last as the row selector.
            if (getDepcod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE","depcod");
            if (getDepcod().length()>2)
                throw new DaException("INVALID_LENGTH","depcod");
            statement.setObject(n++, getDepcod(), Types.CHAR);
            int rc = statement.executeUpdate();
            // No explicit close here; the finally block closes the statement on every path.
            if (rc == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (rc > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD","update() ",ex);
        }
        finally
        {
            // A failure while closing is raised as a DaException for update().
            try { if (statement != null) statement.close(); }
            catch (SQLException ee)
            {
                throw new DaException("ERROR_IN_METHOD","update() ",ee);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /**
     * Updates the row and moves it to the given key.
     */
    public void update(DepartmentKey dataId) throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("update(dataId)", new Object[] { dataId });
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            if (dataId == null)
                throw new DaException("CANT_SET_DATAID_NULL");
            if (key.getModified())
                markAllFieldsChanged();
            // The full form adds a leading DEPCOD parameter for the new key value.
            statement = getConnection().getJdbcConnection().prepareStatement(
            sqlBuilder.buildFullUpdateSql(getTableName(), changedFlags));
            int n = 1;
            // The target key gets the same null and 2-character checks as the current one.
            if (dataId.getDepcod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE","depcod");
            if (dataId.getDepcod().length()>2)
                throw new DaException("INVALID_LENGTH","depcod");
            // Moving from "01" to "02" with USERCOD flagged binds "02", then the USERCOD value,
            // then "01".
            statement.setObject(n++, dataId.getDepcod(), Types.CHAR);
            if (changedFlags[0])
            {
                if (getUsercod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE","usercod");
                if (getUsercod().length()>3)
                    throw new DaException("INVALID_LENGTH","usercod");
                statement.setObject(n++, getUsercod(), Types.CHAR);
            }
            // The current DEPCOD is bound last, so the statement finds the row by its key before
            // the move.
            if (getDepcod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE","depcod");
            if (getDepcod().length()>2)
                throw new DaException("INVALID_LENGTH","depcod");
            statement.setObject(n++, getDepcod(), Types.CHAR);
            int rc = statement.executeUpdate();
            if (rc == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (rc > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            // The key changes only after one row was updated; setDataId marks it dirty, and the
            // setModified(false) below clears that again.
            setDataId(dataId);
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD","update(dataId) ",ex);
        }
        finally
        {
            try { if (statement != null) statement.close(); }
            catch (SQLException ee)
            {
                throw new DaException("ERROR_IN_METHOD","update(dataId) ",ee);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    public void updateAll() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("updateAll()", new Object[] {});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            statement = getConnection().getJdbcConnection().prepareStatement(
                ""+
                "UPDATE "+getTableName()+"TUSNBER SET "+
                "                   USERCOD = ?"+
                "         WHERE "+
                "             DEPCOD = ? ");
            // Unlike update(), USERCOD is written whatever the changed flags say, so a null
            // usercod always fails here.
            if (getUsercod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE","usercod");
            if (getUsercod().length()>3)
                throw new DaException("INVALID_LENGTH","usercod");
            statement.setObject(1,getUsercod(),Types.CHAR);
            if (getDepcod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE","depcod");
            if (getDepcod().length()>2)
                throw new DaException("INVALID_LENGTH","depcod");
            // DEPCOD is the second and last parameter, used to find the row.
            statement.setObject(2,getDepcod(),Types.CHAR);
            int rc = statement.executeUpdate();
            if (rc == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rc > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD","updateAll() ",ex);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Both the key and the record are marked clean once the row has been rewritten.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

    public void retrieveAndUpdate(int timeout) throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // In remote mode only the remote retrieve() runs; the update half is not sent.
            invokeRemote("retrieve()", new Object[] {});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            statement = getConnection().getJdbcConnection().prepareStatement(
                ""+
                "SELECT              USERCOD "+
                "        FROM "+getTableName()+"TUSNBER WHERE "+
                "             DEPCOD = ? ");
            if (getDepcod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE","depcod");
            if (getDepcod().length()>2)
                throw new DaException("INVALID_LENGTH","depcod");
            statement.setObject(1,getDepcod(),Types.CHAR);
            // The timeout is in seconds, as for any JDBC statement, and applies to the select and
            // later to the update.
            statement.setQueryTimeout(timeout);
            ResultSet rs = statement.executeQuery();
            if (rs.next())
            {
                //usercod (CHAR)
                setUsercodFromDb(rs.getString(1));
                if (rs.wasNull())
                    setUsercodFromDb(null);
            }
            else
            {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }
            statement.close();
        }
        catch (SQLException ex)
        {
            // Errors in this read phase are labelled as retrieve() failures, matching the event
            // fired on success.
            throw new DaException("ERROR_IN_METHOD","retrieve() ",ex);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
        // Setting usercod to the value just read sets changedFlags[0] and marks the record
        // modified, so the update below always binds USERCOD.
        setUsercod(getUsercod());
        try
        {
            // Builds from the current flags, which the line above has just set, so the SQL
            // includes the USERCOD column.
            statement = getConnection().getJdbcConnection().prepareStatement(
                sqlBuilder.buildUpdateSql(getTableName(), changedFlags));
            int n = 1;
            if (changedFlags[0])
            {
                if (getUsercod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE","usercod");
                if (getUsercod().length()>3)
                    throw new DaException("INVALID_LENGTH","usercod");
                statement.setObject(n++, getUsercod(), Types.CHAR);
            }
            if (getDepcod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE","depcod");
            if (getDepcod().length()>2)
                throw new DaException("INVALID_LENGTH","depcod");
            statement.setObject(n++, getDepcod(), Types.CHAR);
            statement.setQueryTimeout(timeout);
            statement.executeUpdate();
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD","update() ",ex);
        }
        finally
        {
            try { if (statement != null) statement.close(); }
            catch (SQLException ee)
            {
                throw new DaException("ERROR_IN_METHOD","update() ",ee);
            }
            statement = null;
            setBusy(false);
        }
        // After the write both flag sets are cleared again and an "update()" event is fired, as in
        // update().
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }
}
