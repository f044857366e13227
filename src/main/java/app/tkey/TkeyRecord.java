/*
 * Maps one RALTENEX row to an object and runs single-row SQL on it: insert, delete, a plain or FOR
 * UPDATE select, and three kinds of update. The key columns live in a wrapped DataId, while
 * SERIALCOD is held here. Each operation checks every bound column for null and length and binds
 * it as CHAR. The data-changing statements must affect exactly one row and the selects must find a
 * row, and on success the method clears the modified state and notifies the inherited dispatcher.
 * When isLocal is false and isRemote is true, each operation is instead sent by name to
 * invokeRemote, and invokeMethod maps those same names back to the methods. The connection is
 * resolved per call, and it and the table prefix are class-wide settings shared by all instances.
 */
package app.tkey;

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

/** Maps to database table "RALTENEX". */
public class TkeyRecord extends BaseRecord implements Cloneable, java.io.Serializable
    {
    /**
     * Shared by every instance and consulted by getConnection only when a record has no connection
     * of its own.
     */
    private static DbConnection defaultConnection;
    /**
     * Prepended to the table name in every statement; setTablePrefix keeps it either empty or
     * ending in a dot.
     */
    private static String tablePrefix = "";
    
    /**
     * Never null after construction: the constructor substitutes an empty DataId and setDataId
     * rejects null.
     */
    private DataId dataId;
    /**
     * Transient, so it is null after deserialization; setDataId recreates it in that case.
     */
    private transient PropertyForwarder binder;
    
    private String serialCod = null;
    
//{{{ BEGIN CONSTRUCTORS

    boolean [] changed = new boolean [1];
    
    public TkeyRecord()
        {
        // Every constructor funnels into the two-argument form; with no connection given,
        // getConnection falls back to the class and global defaults.
        this(null, null);
        }

    public TkeyRecord(DbConnection conn)
        {
        this(null, conn);
        }

    public TkeyRecord(DataId dataId)
        {
        this(dataId, null);
        }

    public TkeyRecord(DataId dataId, DbConnection conn)
        {
        super(conn);
        
        // A null key becomes an empty DataId, so the getters and setters that delegate to dataId
        // can always dereference it.
        if (dataId == null)
            {
            this.dataId = new DataId();
            }
        else
            {
            this.dataId = dataId;
            }
        
        // Built over the final dataId; setDataId repoints it whenever the key object is replaced.
        binder = new PropertyForwarder(this.dataId, this);
        }
//}}}

    public void invokeMethod(String method, Object[] params) throws Exception
        {
        // Each name here matches a string that one of the operation methods passes to
        // invokeRemote. An unrecognised name does nothing. "update(dataId)" expects params[0] to
        // be a DataId, and "update()" arrives with null params, which its branch does not read.
        if (method.equals("retrieve()"))
            {
            retrieveRecord();
            }
        else if (method.equals("add()"))
            {
            insertRecord();
            }
        else if (method.equals("delete()"))
            {
            deleteRecord();
            }
        else if (method.equals("updateAll()"))
            {
            updateAllRecords();
            }
        else if (method.equals("update(dataId)"))
            {
            updateRecord((DataId) params[0]);
            }
        else if (method.equals("update()"))
            {
            updateRecord();
            }
        }
        
    protected StatementEventDispatcher getEventDispatcher()
        {
        return dispatcher;
        }
        
    /**
     * Same fallback as getConnection without the per-instance connection: the class default if
     * set, otherwise DbConnection.getDefault().
     */
    protected static DbConnection resolveDefaultConnection()
        {
        if (defaultConnection != null)
            {
            return defaultConnection;
            }

        return DbConnection.getDefault();
        }
        
    protected void setBusy(boolean b)
        {
        super.setBusy(b);
        }
        
    /**
     * Key assigns go straight to the DataId, which decides on events by its own enabled flag.
     */
    void assignDepCod(String depCod)
        {
        dataId.assignDepCod(depCod);
        }
        
//{{{ BEGIN METHOD: assignSerialCod()

    void assignSerialCod(String serialCod)
        {
        // Unlike setSerialCod, this leaves changed and the modified state alone, which is why both
        // retrieves use it to load the column.
        if (enabled)
            {
            String oldValue = this.serialCod;
            this.serialCod = serialCod;
            changeSupport.firePropertyChange ("serialcod", oldValue, serialCod);
            }
        else    
            {
            this.serialCod = serialCod;
            }
        }
//}}}
        
    void assignUserCod(String userCod)
        {
        dataId.assignUserCod(userCod);
        }

//{{{ BEGIN METHOD: insertRecord()
    public void insertRecord() throws DaException
        {
        // In local-only mode the command is handed to invokeRemote by name instead of reaching
        // the database. The same names are dispatched back by invokeMethod.
        if (!isLocal() && isRemote())
            {
            // Returns right after the remote call, so none of the local steps run on this path,
            // including setModified(false) and the dispatcher event.
            invokeRemote("add()", new Object [] {});
            return;
            }
        
        try    
            {
            // Checked before the statement is prepared, so a missing connection fails with
            // NO_CONNECT_EXIST instead of a null dereference.
            if (getConnection() == null)
                {
                throw new DaException("NO_CONNECT_EXIST");
                }

            statement = getConnection().getJdbcConnection().prepareStatement(
            "INSERT INTO " + getTablePrefix() +
            "\"RALTENEX\" (" +
            "                   \"DEPCOD\"," +
            "                   \"USERCOD\"," +
            "                   \"SERIALCOD\" )" +
            "           VALUES (?," +
            "                   ?," +
            "                   ?) "
            );
        
            // Limits enforced before execution: DEPCOD at most 2 characters, USERCOD 3, SERIALCOD
            // 5, and none may be null. Example: depCod "D12" has length 3, so INVALID_LENGTH for
            // depcod is thrown and the statement never runs.
            if (getDepCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }
            else
                {
                if (getDepCod().length() > 2)
                    {
                    throw new DaException("INVALID_LENGTH", "depcod");
                    }
            
                // Positional indexes follow the column order of the INSERT list above.
                statement.setObject(1, getDepCod(), Types.CHAR);
                }
    
            if (getUserCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                }
            else
                {
                if (getUserCod().length() > 3)
                    {
                    throw new DaException("INVALID_LENGTH", "usercod");
                    }
            
                statement.setObject(2, getUserCod(), Types.CHAR);
                }
    
            if (getSerialCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "serialcod");
                }
            else
                {
                if (getSerialCod().length() > 5)
                    {
                    throw new DaException("INVALID_LENGTH", "serialcod");
                    }
            
                statement.setObject(3, getSerialCod(), Types.CHAR);
                } 
                          
            // executeUpdate returns the affected row count, and anything other than exactly one is
            // raised as an error. Reaching the close below therefore means one row was inserted.
            int count = statement.executeUpdate();
            
            if (count == 0)
                {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
                }
            else if (count > 1)
                {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
                }
        
            statement.close();
            }
        catch (SQLException sqleAdd)
            {
            throw new DaException("ERROR_IN_METHOD", "add() ", sqleAdd);
            }
        finally    
            {
            // Runs on success and on every exception, so the statement field is always cleared and
            // the busy state reset.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
            }

        // Reached only when nothing was thrown, so a failed insert keeps the record marked
        // modified and fires no event.
        setModified(false);

        dispatcher.fireStatement("add()", null);
        }
//}}}
        
//{{{ BEGIN METHOD: clone()

    public Object clone()
        {
        // The key is cloned, so the copy gets its own DataId and its own binder. Only the record's
        // own connection is passed, so a copy of a record without one still falls back to the
        // defaults.
        TkeyRecord result = new TkeyRecord
            (
            (DataId) dataId.clone(),
            getOwnConnection()
            );
            
        // Copied directly, so the copy's changed flag starts false and no event fires.
        result.serialCod = this.serialCod;
        return result;
        }
//}}}
        
//{{{ BEGIN METHOD: deleteRecord()
    public void deleteRecord() throws DaException
        {
        if (!isLocal() && isRemote())
            {
            invokeRemote("delete()", new Object [] {});
            return;
            }
        
        try
            {
            if (getConnection() == null)
                {
                throw new DaException("NO_CONNECT_EXIST");
                }

            // The WHERE clause uses only the two key columns, so SERIALCOD plays no part in
            // choosing the row.
            statement = getConnection().getJdbcConnection().prepareStatement(
            "DELETE FROM " + getTablePrefix() +
            "\"RALTENEX\" WHERE " +
            "             \"DEPCOD\" = ? AND " +
            "             \"USERCOD\" = ? "
            );
        
            if (getDepCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }
            else
                {
                if (getDepCod().length() > 2)
                    {
                    throw new DaException("INVALID_LENGTH", "depcod");
                    }
            
                statement.setObject(1, getDepCod(), Types.CHAR);
                } 
        
            if (getUserCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                }
            else
                {
                if (getUserCod().length() > 3)
                    {
                    throw new DaException("INVALID_LENGTH", "usercod");
                    }
            
                statement.setObject(2, getUserCod(), Types.CHAR);
                } 
        
            int count = statement.executeUpdate();

            if (count == 0)
                {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
                }
            else if (count > 1)
                {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
                }
        
            statement.close();
            }
        catch (SQLException sqleDelete)    
            {
            throw new DaException("ERROR_IN_METHOD", "delete() ", sqleDelete);
            }
        finally    
            {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
            }

        // As with insert, only a successful delete clears modification and fires delete().
        setModified(false);

        dispatcher.fireStatement("delete()", null);
        }
//}}}

    public boolean equals(Object o)
        {
        if (!(o instanceof TkeyRecord))
            {
            return false;
            }
        
        TkeyRecord vo = (TkeyRecord) o;
            
        // Key equality is delegated to DataId.equals, and SERIALCOD is then compared with the same
        // null-aware rule.
        if (!this.dataId.equals(vo.dataId))
            {
            return false;
            }
           
        if (this.serialCod != vo.serialCod)
            {
            if (this.serialCod == null || vo.serialCod == null)
                {
                return false;
                }
                
            if (!this.serialCod.equals(vo.serialCod))
                {
                return false;
                }
            }

        return true;
        }
        
    public Object [] getValues()
        {
        return new Object [] {getDepCod(), getUserCod(), getSerialCod()};
        }

    public String [] getNames()
        {
        return new String [] {getDepCod(), getUserCod(), getSerialCod()};
        }
        
    public DbConnection getConnection()
        {
        // Order of resolution: the record's own connection, then the class default, then
        // DbConnection.getDefault(). The result can still be null, which each operation reports as
        // NO_CONNECT_EXIST.
        if (getOwnConnection() != null)
            {
            return getOwnConnection();
            }
        else if (getDefaultConnection() != null)
            {
            return getDefaultConnection();
            }
        else
            {
            return DbConnection.getDefault();
            }
        }

    public DataId getDataId()
        {
        return dataId;
        }

    public static DbConnection getDefaultConnection()
        {
        return defaultConnection;
        }
        
    public String getDepCod()
        {
        return dataId.getDepCod();
        }
                
    /**
     * Returns the live key object, so edits through it show up in this record and in its modified
     * state.
     */
    public ObservableModel getValueObject()
        {
        return dataId;
        }
        
    public static String getTablePrefix()
        {
        return tablePrefix;
        }
        
    public String getSerialCod()
        {
        return serialCod;
        }
        
    public String getUserCod()
        {
        return dataId.getUserCod();
        }
                
    public boolean isKeyed()
        {
        return true;
        }
        
    public boolean isDeletable()
        {
        return false;
        }

    public boolean isModified()
        {
        // A key edit through DataId's setters makes the record count as modified even when
        // SERIALCOD is untouched.
        return super.isModified() || dataId.getModified();
        }

    public boolean isCacheable()
        {
        return false;
        }
        
    public boolean isAutoCommit()
        {
        return false;
        }
        
    public boolean isLocked()
        {
        return false;
        }
        
//{{{ BEGIN METHOD: retrieveRecord()
    public void retrieveRecord() throws DaException
        {
        if (!isLocal() && isRemote())
            {
            invokeRemote("retrieve()", new Object[] {});
            return;
            }

        try
            {
            if (getConnection() == null)
                {
                throw new DaException("NO_CONNECT_EXIST");
                }

            // Reads only SERIALCOD, because the key columns are the search criteria and are
            // already held.
            statement = getConnection().getJdbcConnection().prepareStatement(
            "SELECT              \"SERIALCOD\"         FROM " + getTablePrefix() +
            "\"RALTENEX\" WHERE " +
            "             \"DEPCOD\" = ? AND " +
            "             \"USERCOD\" = ? "
            );
        
            if (getDepCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }
            else
                {
                if (getDepCod().length() > 2)
                    {
                    throw new DaException("INVALID_LENGTH", "depcod");
                    }
            
                statement.setObject(1, getDepCod(), Types.CHAR);
                } 
        
            if (getUserCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                }
            else
                {
                if (getUserCod().length() > 3)
                    {
                    throw new DaException("INVALID_LENGTH", "usercod");
                    }
            
                statement.setObject(2, getUserCod(), Types.CHAR);
                } 
        
            ResultSet rs1 = statement.executeQuery();

            // Only the first row is read, and assignSerialCod stores it without setting the
            // changed flag. The wasNull test assigns null when the column was SQL NULL.
            if (rs1.next())
                {
                assignSerialCod(rs1.getString(1));    // SERIALCOD
                if (rs1.wasNull())
                    assignSerialCod(null);
            
                }
            else
                {
                // With no matching row, serialCod keeps its previous value and METHOD_NO_RESULTS
                // is raised.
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

        // Clearing after the load means a freshly retrieved record reports no changes, key
        // included.
        setModified(false);

        // Retrieves notify through fireSqlEvent, while insert, delete and the updates use
        // fireStatement.
        dispatcher.fireSqlEvent("retrieve()", null);
        }
//}}}
        
    void markAllChanged()
        {
        // Used when the key was edited, so the partial update also treats SERIALCOD as changed
        // even if only the key moved.
        for (int i = 0; i < changed.length; i++)
            changed [i] = true;
        }

    public void setDataId(DataId dataId) throws DaException
        {
        // Rejecting null keeps dataId non-null, which the oldValue getters below rely on.
        if (dataId == null)
            {
            throw new DaException("CANT_SET_DATAID_NULL");
            }
        
        DataId oldValue = this.dataId;
        
        this.dataId = dataId;
        // binder is null only after deserialization, since every constructor sets it and the field
        // is transient; otherwise the existing forwarder gets the new source.
        if (binder == null) binder = new PropertyForwarder(this.dataId, this);
        else binder.setSource(this.dataId);
        // Marks the record, and then every key flag, as changed, so the whole new key counts as
        // edited.
        setModified(true);
        
        for (int i = 0; i < this.dataId.changed.length; i++)
            this.dataId.changed [i] = true;
        
        // Fires the object change first, then one change per key column using values from the old
        // and new keys.
        firePropertyChange("dataId", oldValue, dataId);
        firePropertyChange("depcod", oldValue.getDepCod(), dataId.getDepCod());
        firePropertyChange("usercod", oldValue.getUserCod(), dataId.getUserCod());
        }
    
    public static void setDefaultConnection(DbConnection conn)
        {
        // Affects every TkeyRecord that has no connection of its own.
        defaultConnection = conn;
        }
        
    public void setDepCod(String depCod)
        {
        dataId.setDepCod(depCod);
        }
        
    public void setModified(boolean b)
        {
        if (!b)
            {
            // Clearing also resets the key's flags, so that after a successful database call no
            // key edit is still reported through isModified.
            dataId.setModified(false);
            for (int i = 0; i < changed.length; i++)
                {
                changed [i] = false;
                }
            }
            
        // Passing true leaves every flag as it is; the setters set their own flag before calling
        // this.
        super.setModified(b);
        }

    public void assignValueObject(ObservableModel model) throws DaException
        {
        setDataId((DataId) model);
        }

    public static void setTablePrefix(String prefix)
        {
        // Keeps the prefix either empty or ending in a dot. Examples: null gives an empty prefix,
        // "S1" becomes "S1.", and "S1." is kept, so statements name S1."RALTENEX".
        if (prefix == null)
            {
            tablePrefix = "";
            }
        else if (prefix.equals(""))
            {
            tablePrefix = prefix;
            }
        else if (!prefix.endsWith("."))
            {
            tablePrefix = prefix + ".";
            }
        else
            {
            tablePrefix = prefix;   // only possible to end with "."
            }    
        }
    
//{{{ BEGIN METHOD: setSerialCod()

    public void setSerialCod(String serialCod)
        {
        String oldValue = this.serialCod;
        
        // Flag 0 is what updateRecord hands to the SQL builder and checks before binding
        // SERIALCOD.
        changed [0] = true;
        this.serialCod = serialCod;
        setModified(true);
        
        changeSupport.firePropertyChange("serialcod", oldValue, serialCod);
        }
//}}}
        
    public void setUserCod(String userCod)
        {
        dataId.setUserCod(userCod);
        }
        
    /** Returns all the components of this key to a {@link java.lang.String}. 
      * The default value for the delimiter is a dot(.). */
    public String toString()
        {
        return formatKey(".");
        }

    /** Returns all the components of this key to a {@link java.lang.String}. */
    public String formatKey(String delimiter)
        {
        // Unlike DataId.formatValue, this also appends SERIALCOD, and any null part appears as the
        // text null. Example: D1, U01 and S0001 with "-" give "D1-U01-S0001".
        String result = getDepCod();
        result += delimiter + getUserCod();
        result += delimiter + getSerialCod();
        
        return result;
        }

//{{{ BEGIN METHOD: updateRecord()
    public void updateRecord() throws DaException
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
        
            // An unmodified record raises NO_CHANGES_MADE instead of sending an update.
            if (!isModified())
                {
                throw new DaException("NO_CHANGES_MADE");
                }
        
            // A key edit forces the SERIALCOD flag on, so the generated SQL and the bindings below
            // agree on including it.
            if (dataId.getModified())
                {
                markAllChanged();
                }
        
            // The SQL depends on changed, so the flags must be final before this call; the
            // bindings below read the same flags.
            statement = getConnection().getJdbcConnection().prepareStatement(sqlTemplate.buildUpdateSql(getTablePrefix(), changed));
        
            // Parameters are numbered in SQL order: SET columns first, then the two WHERE key
            // columns. Example: with changed[0] true, SERIALCOD is 1, DEPCOD 2 and USERCOD 3; with
            // it false, DEPCOD is 1 and USERCOD 2.
            int paramCount = 1;
        
            if (changed [0]) 
                {
                if (getSerialCod() == null)
                    {
                    throw new DaException("COLUMN_NOT_NULLABLE", "serialcod");
                    }
                else
                    {
                    if (getSerialCod().length() > 5)
                        {
                        throw new DaException("INVALID_LENGTH", "serialcod");
                        }
                
                    statement.setObject(paramCount++, getSerialCod(), Types.CHAR);
                    } 
                }  
            
            // The WHERE values come from the key as it stands now in dataId.
            if (getDepCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }
            else
                {
                if (getDepCod().length() > 2)
                    {
                    throw new DaException("INVALID_LENGTH", "depcod");
                    }

                statement.setObject(paramCount++, getDepCod(), Types.CHAR);
                }
    
            if (getUserCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                }
            else
                {
                if (getUserCod().length() > 3)
                    {
                    throw new DaException("INVALID_LENGTH", "usercod");
                    }

                statement.setObject(paramCount++, getUserCod(), Types.CHAR);
                }
    
            int count = statement.executeUpdate();
            
            // No explicit close before these throws; the finally block closes the statement on
            // every exit.
            if (count == 0)
                {
                throw new DaException("METHOD_AFFCTD_NOROWS");
                }
            else if (count > 1)
                {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
                }              
            }
        catch (SQLException sqleUpdate)    
            {
            throw new DaException("ERROR_IN_METHOD", "update() ", sqleUpdate);
            }
        finally    
            {
            // A failure while closing is raised as its own DaException labelled update().
            try
                {
                if (statement != null)
                    {
                    statement.close();
                    }
                }
            catch (SQLException closeException)
                {
                throw new DaException("ERROR_IN_METHOD", "update() ", closeException);
                }
            statement = null;
            setBusy(false);
            }

        // Only reached on success; through setModified this also clears the key's flags.
        setModified(false);

        dispatcher.fireStatement("update()", null);
        }
//}}}
        
    public void updateRecord(DataId newDataId) throws DaException
        {
        if (!isLocal() && isRemote())
            {
            invokeRemote("update(dataId)", new Object [] {newDataId});
            return;
            }

        try
            {
            if (getConnection() == null)
                {
                throw new DaException("NO_CONNECT_EXIST");
                }
                
            // Checked after the connection but before any SQL is prepared.
            if (newDataId == null)
                {
                throw new DaException("CANT_SET_DATAID_NULL");
                }
    
            if (dataId.getModified())
                {
                markAllChanged();
                }
        
            statement = getConnection().getJdbcConnection().prepareStatement(sqlTemplate.buildFullUpdateSql(getTablePrefix(), changed));

            // Binding order: new DEPCOD, new USERCOD, SERIALCOD if flagged, then the current
            // DEPCOD and USERCOD for the WHERE clause. Example: current key D1/U01, new key
            // D2/U02, flag set gives 1=D2, 2=U02, 3=serialCod, 4=D1, 5=U01.
            int paramCount = 1;
        
            if (newDataId.getDepCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }
            else
                {
                if (newDataId.getDepCod().length() > 2)
                    {
                    throw new DaException("INVALID_LENGTH", "depcod");
                    }

                statement.setObject(paramCount++, newDataId.getDepCod(), Types.CHAR);
                } 
    
            if (newDataId.getUserCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                }
            else
                {
                if (newDataId.getUserCod().length() > 3)
                    {
                    throw new DaException("INVALID_LENGTH", "usercod");
                    }

                statement.setObject(paramCount++, newDataId.getUserCod(), Types.CHAR);
                } 
    
            if (changed [0]) 
                {
                if (getSerialCod() == null)
                    {
                    throw new DaException("COLUMN_NOT_NULLABLE", "serialcod");
                    }
                else
                    {
                    if (getSerialCod().length() > 5)
                        {
                        throw new DaException("INVALID_LENGTH", "serialcod");
                        }
            
                    statement.setObject(paramCount++, getSerialCod(), Types.CHAR);
                    }
                }  
        
            // The WHERE side uses this record's current key, which finds the row whose key is
            // being rewritten.
            if (getDepCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }
            else
                {
                if (getDepCod().length() > 2)
                    {
                    throw new DaException("INVALID_LENGTH", "depcod");
                    }
            
                statement.setObject(paramCount++, getDepCod(), Types.CHAR);
                } 
        
            if (getUserCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                }
            else
                {
                if (getUserCod().length() > 3)
                    {
                    throw new DaException("INVALID_LENGTH", "usercod");
                    }
            
                statement.setObject(paramCount++, getUserCod(), Types.CHAR);
                }
        
            int count = statement.executeUpdate();

            if (count == 0)
                {
                throw new DaException("METHOD_AFFCTD_NOROWS");
                }
            else if (count > 1)
                {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
                }              
        
            // The new key is swapped in only after exactly one row changed, so a failed update
            // keeps the old key object. setDataId marks everything modified, and the
            // setModified(false) after the finally block clears that again.
            setDataId(newDataId);
            }
        catch (SQLException sqleUpdVO)    
            {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqleUpdVO);
            }
        finally    
            {
            try
                {
                if (statement != null)
                    {
                    statement.close();
                    }
                }
            catch (SQLException closeException)
                {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", closeException);
                }
            statement = null;
            setBusy(false);
            }

        setModified(false);

        dispatcher.fireStatement("update(dataId)", null);
        }
        
//{{{ BEGIN METHOD: updateAllRecords()
    public void updateAllRecords() throws DaException
        {
        if (!isLocal() && isRemote())
            {
            invokeRemote("updateAll()", new Object [] {});
            return;
            }
        
        try    
            {
            if (getConnection() == null)
                {
                throw new DaException("NO_CONNECT_EXIST");
                }

            // Always sets SERIALCOD regardless of the changed flag and finds the row by the
            // current key.
            statement = getConnection().getJdbcConnection().prepareStatement(
            "UPDATE " + getTablePrefix() +
            "\"RALTENEX\" SET " +
            "                   \"SERIALCOD\" = ?" +
            "         WHERE " +
            "             \"DEPCOD\" = ? AND " +
            "             \"USERCOD\" = ? "
            );
        
            // Unlike the partial update, a non-null SERIALCOD is required here every time.
            if (getSerialCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "serialcod");
                }
            else
                {
                if (getSerialCod().length() > 5)
                    {
                    throw new DaException("INVALID_LENGTH", "serialcod");
                    }
            
                statement.setObject(1, getSerialCod(), Types.CHAR);
                }
        
            if (getDepCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }
            else
                {
                if (getDepCod().length() > 2)
                    {
                    throw new DaException("INVALID_LENGTH", "depcod");
                    }
            
                statement.setObject(2, getDepCod(), Types.CHAR);
                } 
        
            if (getUserCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                }
            else
                {
                if (getUserCod().length() > 3)
                    {
                    throw new DaException("INVALID_LENGTH", "usercod");
                    }
            
                statement.setObject(3, getUserCod(), Types.CHAR);
                } 
        
            int count = statement.executeUpdate();
            
            if (count == 0)
                {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
                }
            else if (count > 1)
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

        // As in the other statement methods, success clears modification and fires updateAll().
        setModified(false);

        dispatcher.fireStatement("updateAll()", null);
        }
//}}}
        
//{{{ BEGIN RETRIEVE FOR UPDATE
    public void retrieveForUpdate(int timeout) throws DaException
        {
        if (!isLocal() && isRemote())
            {
            // The remote call carries only the name retrieve() and no arguments, so the timeout is
            // not part of it.
            invokeRemote("retrieve()", new Object [] {});
            return;
            }
        
        try
            {
            if (getConnection() == null)
                {
                throw new DaException("NO_CONNECT_EXIST");
                }

            // FOR UPDATE asks the database to lock the selected row until the transaction ends.
            statement = getConnection().getJdbcConnection().prepareStatement(
            "SELECT              \"SERIALCOD\"         FROM " + getTablePrefix() +
            "\"RALTENEX\" WHERE " +
            "             \"DEPCOD\" = ? AND " +
            "             \"USERCOD\" = ?  FOR UPDATE "
            );
        
            if (getDepCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }
            else
                {
                if (getDepCod().length() > 2)
                    {
                    throw new DaException("INVALID_LENGTH", "depcod");
                    }
            
                statement.setObject(1, getDepCod(), Types.CHAR);
                } 
        
            if (getUserCod() == null)
                {
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                }
            else
                {
                if (getUserCod().length() > 3)
                    {
                    throw new DaException("INVALID_LENGTH", "usercod");
                    }
            
                statement.setObject(2, getUserCod(), Types.CHAR);
                } 
        
            // JDBC query timeouts are given in seconds, and zero means no limit.
            statement.setQueryTimeout(timeout);
        
            ResultSet rs1 = statement.executeQuery();

            if (rs1.next())
                {
                assignSerialCod(rs1.getString(1));    // SERIALCOD
                if (rs1.wasNull())
                    assignSerialCod(null);
            
                }
            else
                {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
                }

            statement.close();
            }
        catch (SQLException sqle)    
            {
            // Errors carry the retrieve() label, the same as the plain retrieve.
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
            }
        finally    
            {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
            }

        setModified(false);

        // Same notification name as retrieveRecord, so listeners see both reads as retrieve().
        dispatcher.fireSqlEvent("retrieve()", null);
        }
//}}}
        
//{{{ BEGIN UPDATE SQL TEMPLATE, used to build update sql statement
    static UpdateSqlBuilder sqlTemplate = new UpdateSqlBuilder
    (
    "RALTENEX",
    new String [] {"DEPCOD","USERCOD",}, 
    new String [] {"SERIALCOD"}, 
    new String [] {"DEPCOD","USERCOD",}, 
    null 
    );
//}}}

    }
