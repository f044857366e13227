/*
 * Maps one row of the DOCURL table to an object and reads or writes it over JDBC. The row has a
 * CHAR key of at most 10 characters and a VARCHAR URL of at most 255 characters. Each operation
 * first forwards itself through invokeRemote when the record is remote and not local, and
 * invokeMethod maps those same names back to the methods. Run locally, each operation checks its
 * values, binds them in placeholder order and, for writes, requires exactly one affected row. It
 * then releases the statement and busy flag, and on success clears the modified state and fires an
 * event. The Value setters mark changedFlags and the modified state, which update() uses to write
 * only changed columns; the package-private setters used by retrieve mark nothing.
 */
package app.docurl2;

import app.db.DbConnection;
import app.db.DaException;
import app.db.BaseRecord;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.Types;

public class DocUrl extends BaseRecord implements Cloneable, Serializable {

    /**
     * Key of the row; the constructors and setDataId keep it non-null.
     */
    private PrimaryKey dataId;
    /**
     * Transient, so readObject must rebuild it; setDataId points it at a replacement key with
     * setSource.
     */
    private transient PropertyForwarder  dataIdBinder;
    /**
     * The only non-key column; its change flag is changedFlags[0].
     */
    private String urlStr = null;

    // one flag per non-key column, set when the column value was changed
    boolean[] changedFlags = {false};

    /**
     * Static, so every DocUrl instance builds its SQL with the same prefix; setTablePrefix
     * normalizes it to "" or a value ending in a dot.
     */
    private static String tablePrefix = "";
    /**
     * Fallback used by getConnection only when the record has no connection of its own.
     */
    private static DbConnection staticConnection;

    public DocUrl()
    {
        this(null, null);
    }

    public DocUrl(DbConnection connection)
    {
        this(null, connection);
    }

    public DocUrl(PrimaryKey dataId)
    {
        this(dataId, null);
    }

    /**
     * A null key is replaced by an empty PrimaryKey so that every later getPrimKey call has an
     * object to read.
     */
    public DocUrl(PrimaryKey dataId, DbConnection connection)
    {
        super(connection);
        if (dataId == null)
            this.dataId = new PrimaryKey();
        else
            this.dataId = dataId;
        this.dataIdBinder  = new PropertyForwarder(this.dataId,this);
    }

    private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // Without this the forwarder would be null after deserialization, and setDataId would fail
        // when it calls setSource.
        this.dataIdBinder  = new PropertyForwarder(this.dataId,this);
    }

    public void invokeMethod(String methodName, Object[] args) throws Exception
    {
        // Dispatch strings must match the names passed to invokeRemote by each operation,
        // including "update(dataId)".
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
            // The caller must pass the new PrimaryKey as the first argument. A name that matches
            // no branch is ignored without an error.
            update((PrimaryKey)args[0]);
        }
        else if (methodName.equals("update()"))
        {
            update();
        }
    }

	protected StatementEventDispatcher getEventHandler()
	{
		return this.dispatcher;
	}	protected static DbConnection getConnectionOrDefault()
    {
    	// Unlike getConnection, this ignores the record's own connection: static connection first,
    	// then the default.
    	if (staticConnection != null)
    		return staticConnection;
        return DbConnection.getDefault();
    }

	protected void setBusy(boolean state)
	{
    	super.setBusy(state);
	}

	void setPrimKey(String primKey)
    {
        this.dataId.setPrimKey(primKey);
    }

	/**
	 * Used by retrieve to load a value from the database, so it leaves changedFlags and the
	 * modified state untouched. It fires "urlstr" only while change events are enabled.
	 */
	void setUrlStr(String urlStr)
	{
		if (enabled)
                {
			String oldValue = this.urlStr;
			this.urlStr = urlStr;
			this.changeSupport.firePropertyChange("urlstr", oldValue, urlStr);
                }
		else
                {
			this.urlStr = urlStr;
                }
	}

    public void add() throws DaException
    {
        // A remote record forwards the call unless it is already executing; the isLocal check
        // keeps the forwarded call from being sent on again.
        if (!isLocal() && isRemote())
        {
            invokeRemote("add()", new Object[0]);
            return;
        }

        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
// The parameters are bound in the same order as the placeholders: PRIMKEY first, then URLSTR.
statement = getConnection().getJdbcConnection().prepareStatement(
  "INSERT INTO " + getTablePrefix() + "DOCURL ("
+ "                   PRIMKEY,"
+ "                   URLSTR )"
+ "           VALUES (?,"
+ "                   ?) ");int _paramCount = 0;
            // Validation runs after the statement is prepared, so a bad value still goes through
            // the finally block that closes it.
            if (getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(++_paramCount, getPrimKey(), Types.CHAR);
            if (getUrlStr() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
            if (getUrlStr().length() > 255)
                throw new DaException("INVALID_LENGTH", "urlstr");
statement.setObject(++_paramCount, getUrlStr(), Types.VARCHAR);
            // An INSERT should affect exactly one row; either other count is reported as its own
            // error.
            int count = statement.executeUpdate();
            if (count == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (count > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            statement.close();
        }
        catch (java.sql.SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        }
        finally
        {
            // The statement is closed, the field cleared and the executing flag reset even when
            // validation or SQL fails.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only when no exception was thrown. It clears the record's and the key's modified
        // state and all change flags.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /**
     * The copy shares the connection only if this record has its own connection; the static
     * fallback is not fixed into it. The copy's changedFlags start false, so pending column
     * changes do not carry over.
     */
    public Object clone()
    {
        DocUrl newInstance = new DocUrl((PrimaryKey) dataId.clone(),
         this.getOwnConnection());
        newInstance.urlStr = this.urlStr;
        return newInstance;
    }

    public void delete() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("delete()", new Object[0]);
            return;
        }

        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
// Only the key is bound and checked here; the URL value plays no part in a delete.
statement = getConnection().getJdbcConnection().prepareStatement(
  "DELETE FROM " + getTablePrefix() + "DOCURL WHERE "
+ "             PRIMKEY = ? ");int _paramCount = 0;
            if (getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(++_paramCount, getPrimKey(), Types.CHAR);
            int count = statement.executeUpdate();
            if (count == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (count > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            statement.close();
        }
        catch (java.sql.SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "delete() ", e);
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
     * The record is compared on its key and URL. The URL check treats two nulls as equal and a
     * null against a non-null as different.
     */
    public boolean equals(Object thatObj)
    {
        if (! (thatObj instanceof DocUrl))
            return false;
        DocUrl that = (DocUrl) thatObj;
        if (! this.dataId.equals(that.dataId))
            return false;
        if (this.urlStr != that.urlStr)
        {
            if (this.urlStr == null || that.urlStr == null)
                return false;
            if (! this.urlStr.equals(that.urlStr))
                return false;
        }
        return true;
    }

    /**
     * Values follow the INSERT column order, key first. For example, key "A1" with URL "u" gives
     * {"A1", "u"}.
     */
    public Object[] getValues()
    {
        Object ret[] =
        {
            getPrimKey(),
            getUrlStr()
        };
        return ret;
    }

    public String[] toStringArray()
    {
        String ret[] =
        {
            getPrimKey(),
            getUrlStr()
        };
        return ret;
    }

    /**
     * Order of precedence: the record's own connection, then the static one, then
     * DbConnection.getDefault().
     */
    public DbConnection getConnection()
    {
	    if (getOwnConnection() != null)
		    return getOwnConnection();
	    else if (getStaticConnection() != null)
		    return getStaticConnection();
	    else
		    return DbConnection.getDefault();
    }

    public PrimaryKey getDataId()
    {
        return dataId;
    }

    public static DbConnection getStaticConnection()
    {
	    return staticConnection;
    }

    public ObservableModel getKeyObject()
    {
        return dataId;
    }

	public String getPrimKey()
	{
        return dataId.getPrimKey();
	}

	public static String getTablePrefix()
    {
        return tablePrefix;
    }

	public String getUrlStr()
	{
		return this.urlStr;
	}

    /**
     * Describes DOCURL for the update methods. URLSTR is the only non-key column, so index 0 of
     * the changedFlags passed to the builders refers to it.
     */
    static UpdateSqlBuilder tableMeta = new UpdateSqlBuilder("DOCURL",
      new String[] {
        "PRIMKEY"},
      new String[] {
        "URLSTR"},
      new String[] {
        "PRIMKEY"},
      null);
    public boolean isIdentifiable()
    {
        return true;
    }

    /**
     * A changed key alone, for example after setPrimKeyValue, is enough to make the record count
     * as modified.
     */
    public boolean isModified()
    {
        return super.isModified() || dataId.getModified();
    }
    public boolean isCascading()
    {
        return false;
    }

    public boolean isLocked()
    {
        return false;
    }

    public boolean isSelectable()
    {
        return false;
    }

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
                throw new DaException("NO_CONNECT_EXIST");
// Reads only URLSTR; the key bound below is the one the record already holds.
statement = getConnection().getJdbcConnection().prepareStatement(
  "SELECT              URLSTR "
+ "        FROM " + getTablePrefix() + "DOCURL WHERE "
+ "             PRIMKEY = ? ");int _paramCount = 0;
            if (getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(++_paramCount, getPrimKey(), Types.CHAR);
            ResultSet result = statement.executeQuery();
            // When no row matches, METHOD_NO_RESULTS is thrown and the record's URL keeps its
            // earlier value.
            if (result.next())
            {
                int _paramCount2 = 0;
                setUrlStr(result.getString(++_paramCount2));
                // A SQL NULL in the column is stored as null.
                if (result.wasNull())
                {
                    setUrlStr(null);
                }
                statement.close();
            }
            else
            {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }
        }
        catch (java.sql.SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // The value just loaded counts as clean, so a following update() without changes throws
        // NO_CHANGES_MADE.
        setModified(false);
        // Retrieve reports through fireSqlEvent, while the write operations use fireStatement.
        dispatcher.fireSqlEvent("retrieve()", null);
    }

	/**
	 * Called when the key has changed, so that every non-key column is written along with it.
	 */
	void markAllChanged()
    {
        for (int i = 0; i < changedFlags.length; i++)
            changedFlags[i] = true;
    }

	/**
	 * Rejects null so that dataId stays non-null.
	 */
	public void setDataId(PrimaryKey dataId) throws DaException
    {
        if (dataId == null)
            throw new DaException("CANT_SET_DATAID_NULL");
        PrimaryKey old = this.dataId;
        this.dataId = dataId;
        // The forwarder is moved to the new key before the events below fire.
        dataIdBinder.setSource(this.dataId);
        setModified(true);
        // Every key column counts as changed, so a following update treats the key as modified.
        for (int i = 0; i < this.dataId.changedFlags.length; i++)
            this.dataId.changedFlags[i] = true;
        firePropertyChange("dataId", old, dataId);
        // Fires twice: "dataId" with both key objects, then "primkey" with their string values,
        // for example "A" then "B".
        firePropertyChange("primkey", old.getPrimKey(), dataId.getPrimKey());
    }

	public static void setDefaultConnection(DbConnection staticConnection)
    {
	    DocUrl.staticConnection = staticConnection;
    }

	/**
	 * Clearing resets the key's modified state and every column flag. Setting to true only sets
	 * the base flag and leaves changedFlags as they are.
	 */
	public void setModified(boolean state)
    {
        if (!state)
        {
            dataId.setModified(false);
            for (int i = 0; i < changedFlags.length; i++)
                changedFlags[i] = false;
        }
        super.setModified(state);
    }

	/**
	 * A key object that is not a PrimaryKey fails the cast. A null key passes the cast and is then
	 * rejected by setDataId.
	 */
	public void setKeyObject(app.db.ObservableModel keyObject) throws app.db
	.DaException
	{
    	setDataId((PrimaryKey) keyObject);
	}
	/**
	 * Changes the key's value in place and marks it changed. A later update() then marks every
	 * column as changed and rewrites the row found by the new key value.
	 */
	public void setPrimKeyValue(String primKey)
	{
        dataId.updatePrimKey(primKey);
	}

	/**
	 * null becomes "" and "" is kept as it is. "app" becomes "app.", while "app." is kept
	 * unchanged.
	 */
	public static void setTablePrefix(String tablePrefix)
    {
        if (tablePrefix == null)
            DocUrl.tablePrefix = "";
        else if (tablePrefix.equals(""))
            DocUrl.tablePrefix = tablePrefix;
        else
        if (!tablePrefix.endsWith("."))
            DocUrl.tablePrefix = tablePrefix + ".";
        else
            DocUrl.tablePrefix = tablePrefix;
    }

	/**
	 * Unlike setUrlStr, this marks column 0 changed and the record modified, and it fires "urlstr"
	 * whether or not events are enabled.
	 */
	public void setUrlStrValue(String urlStr)
	{
		String oldValue = this.urlStr;
		changedFlags[0] = true;
		this.urlStr = urlStr;
		this.setModified(true);
		this.changeSupport.firePropertyChange("urlstr", oldValue, urlStr);
	}

	/**
	 * Key "A1" with URL null gives "A1.null", because String.valueOf writes null as the text
	 * "null".
	 */
	public String toString()
    {
        return formatValue(".");
    }

    public String formatValue(String delimiter)
    {
        return String.valueOf(getPrimKey()) + String.valueOf(delimiter) + String.valueOf(getUrlStr());
    }

    public void update() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // Passes null rather than an empty argument array. invokeMethod does not read args for
            // "update()".
            invokeRemote("update()", null);
            return;
        }

        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");

            // Calling update with nothing modified is reported as an error instead of running an
            // UPDATE.
            if (!this.isModified())
                throw new DaException("NO_CHANGES_MADE");
            if (getDataId().getModified())
                markAllChanged();
// The SET list is built from changedFlags, so the number of placeholders depends on which columns
// are flagged.
statement = getConnection().getJdbcConnection().prepareStatement(tableMeta.buildUpdateSql
(getTablePrefix(), changedFlags));
            int _paramCount1 = 0;
            // When only the URL changed, it is parameter 1 and the key is parameter 2. When the
            // flag is clear, the key is parameter 1.
            if (changedFlags[0])
            {
                if (getUrlStr() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
                if (getUrlStr().length() > 255)
                    throw new DaException("INVALID_LENGTH", "urlstr");
statement.setObject(++_paramCount1, getUrlStr(), Types.VARCHAR);
            }
            // The current key fills the WHERE placeholder, which always comes last.
            if (getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(++_paramCount1, getPrimKey(), Types.CHAR);
            int count = statement.executeUpdate();
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (java.sql.SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "update() ", e);
        }
        finally
        {
            // Unlike delete, the statement is closed in finally, so it is released on
            // every path; a close failure is itself rethrown.
            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (java.sql.SQLException e)
            {
                throw new DaException("ERROR_IN_METHOD", "update() ", e);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /**
     * Rewrites the row's key to newKey and writes any changed non-key columns. The row is found by
     * the key the record holds now.
     */
    public void update(app.docurl2.PrimaryKey newKey) throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("update(dataId)", new Object[]
            {
                newKey
            });
            return;
        }

        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");

            // Checked inside the try block, so the busy flag is still reset when this is thrown.
            if (newKey == null)
                throw new DaException("CANT_SET_DATAID_NULL");
            if (getDataId().getModified())
                markAllChanged();
// Binding order: the new key value, then the URL if flagged, then the current key for the WHERE
// clause. Changing key "A" to "B" with the URL unchanged binds "B" as parameter 1 and "A" as
// parameter 2.
statement = getConnection().getJdbcConnection().prepareStatement(tableMeta.buildFullUpdateSql
(getTablePrefix(), changedFlags));
            int _paramCount = 0;
            // The new key gets the same null and length rules as the current key.
            if (newKey.getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (newKey.getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(++_paramCount, newKey.getPrimKey(), Types.CHAR);
            if (changedFlags[0])
            {
                if (getUrlStr() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
                if (getUrlStr().length() > 255)
                    throw new DaException("INVALID_LENGTH", "urlstr");
statement.setObject(++_paramCount, getUrlStr(), Types.VARCHAR);
            }
            if (getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(++_paramCount, getPrimKey(), Types.CHAR);
            int count = statement.executeUpdate();
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            // The object takes the new key only after exactly one row changed; setModified(false)
            // below then clears the flags set by setDataId.
            setDataId(newKey);
        }
        catch (java.sql.SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        }
        finally
        {
            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (java.sql.SQLException e)
            {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

	/**
	 * Writes URLSTR whatever changedFlags hold and without checking isModified, so it works on a
	 * record with no recorded changes.
	 */
	public void updateAll() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("updateAll()", new Object[0]);
            return;
        }

        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
// URLSTR is parameter 1 and the WHERE key is parameter 2.
statement = getConnection().getJdbcConnection().prepareStatement(
  "UPDATE " + getTablePrefix() + "DOCURL SET "
+ "                   URLSTR = ?"
+ "         WHERE "
+ "             PRIMKEY = ? ");int _paramCount = 0;
            if (getUrlStr() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
            if (getUrlStr().length() > 255)
                throw new DaException("INVALID_LENGTH", "urlstr");
statement.setObject(++_paramCount, getUrlStr(), Types.VARCHAR);
            if (getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(++_paramCount, getPrimKey(), Types.CHAR);
            int count = statement.executeUpdate();
            if (count == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (count > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            statement.close();
        }
        catch (java.sql.SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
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
