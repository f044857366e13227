package app.access2;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.database.Database;
import app.database.DatabaseFactory;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

/**
 * Adapts an AccessRecord to the Database interface. Each lifecycle call runs one row operation on
 * TACCES, so the names describe the interface and not what happens on the server.
 */
public class AccessBean
    extends DatabaseFactory 
    implements Database
{
    private AccessRecord record;

	//------------------------------------------------------------
	/**
	 * Creates a new instance of AccessBean
	 *
     */
    public AccessBean()
    {
		this.record = new AccessRecord();
        // The table prefix is static on AccessRecord, so every constructor resets it for all
        // records in the process, not only this bean.
        AccessRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }

	//------------------------------------------------------------
	/**
	 * Creates a new instance of AccessBean
	 *
     */
    public AccessBean(final DataIdentifier dataId, final DbConnection connection)
    {
		this.record = new AccessRecord(dataId, connection);
        AccessRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }

	//------------------------------------------------------------
	/**
	 * Creates a new instance of AccessBean
	 *
     */
    public AccessBean(final DbConnection connection, final String prefix)
    {
		this.record = new AccessRecord(connection);
        // A null prefix falls back to the schema prefix from AppContext. Any other value is passed
        // through, and setTablePrefix adds a trailing dot when one is missing.
        if (prefix == null)
            AccessRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
        else
            AccessRecord.setTablePrefix(prefix);
    }

	//------------------------------------------------------------
	/**
	 * Creates a new instance of AccessBean
	 *
     */
    public AccessBean(final DataIdentifier dataId)
    {
		this.record = new AccessRecord(dataId);
        AccessRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }

    //------------------------------------------------------------
    /**
     * Returns the record's ACCKEY column.
     */
    public String getDatabaseName()
    {
        return record.getAccKey();
    }

    //------------------------------------------------------------
    /**
     * Returns the record's PRIMKEY column.
     */
    public String getUserName()
    {
        return record.getPrimKey();
    }

    //------------------------------------------------------------
    /**
     * Returns the record's URLNM column.
     */
    public String getPassword()
    {
        return record.getUrl();
    }


    //------------------------------------------------------------
    /**
     * Sets the record's ACCKEY column.
     *
     */
    public void setDatabaseName(final String name)
    {
        record.setAccKey(name);
    }

    //------------------------------------------------------------
    /**
     * Sets the record's PRIMKEY column.
     *
     */
    public void setUserName(final String userName)
    {
        record.setPrimKey(userName);
    }

    //------------------------------------------------------------
    /**
     * Sets the record's URLNM column.
     *
     */
    public void setPassword(final String password)
    {
        record.setUrl(password);
    }

    //------------------------------------------------------------
	/**
	 * Inserts the record into the TACCES table
	 *
     */
	public void commit()
		throws DatabaseException
    {
		// Only DaException is converted to DatabaseException. The two unchecked exceptions below
		// reach the caller unchanged.
		try
		{
            record.add();
		}
		catch (final DaException ex)
		{
			throw new DatabaseException(ex);
		}
		catch (final EmptyStackException ex)
		{
			throw ex;
		}
		catch (final NoSuchElementException ex)
		{
			throw ex;
		}
	}

    //------------------------------------------------------------
	/**
	 * Updates the modified columns of the record in the TACCES table
	 *
     */
	public void disconnect()
		throws DatabaseException
    {
		try
		{
            record.update();
		}
		catch (final DaException ex)
		{
			throw new DatabaseException(ex);
		}
		catch (final EmptyStackException ex)
		{
			throw ex;
		}
		catch (final NoSuchElementException ex)
		{
			throw ex;
		}
	}

    //------------------------------------------------------------
	/**
	 * Retrieves the record from the TACCES table
	 *
     */
	public void connect()
		throws DatabaseException
    {
		try
		{
            record.retrieve();
		}
		catch (final DaException ex)
		{
			throw new DatabaseException(ex);
		}
		catch (final EmptyStackException ex)
		{
			throw ex;
		}
		catch (final NoSuchElementException ex)
		{
			throw ex;
		}
	}

    //------------------------------------------------------------
	/**
	 * Deletes the record from the TACCES table
	 *
     */
	public void rollback()
		throws DatabaseException
    {
		try
		{
            record.delete();
		}
		catch (final DaException ex)
		{
			throw new DatabaseException(ex);
		}
		catch (final EmptyStackException ex)
		{
			throw ex;
		}
		catch (final NoSuchElementException ex)
		{
			throw ex;
		}
	}

    public boolean isConnected()
    {
        // Returns true while the record or its DataIdentifier holds unsaved changes; no connection
        // is consulted.
        return record.isModified();
    }

    //------------------------------------------------------------
	/**
	 * Returns a session wrapping the record's current connection
	 *
     */
	public DbSession getDatabaseBase()
	{
		// getConnection picks the record's own connection, then the installed default, then
		// DbConnection.getDefault(), so the session may wrap a shared connection.
		return new DbSession(record.getConnection());
	}

    //------------------------------------------------------------
	/**
	 * Installs the session's connection as the default connection
     * for all access records
	 *
     */
    public void setConnection(final DbSession connection)
	{
        // Static, so it applies to every AccessRecord without a connection of its own, including
        // records already created.
        AccessRecord.setDefaultConnection(connection.getConnection());
	}

    //------------------------------------------------------------
	/**
	 * Returns a clone of this database object
	 *
     */
	public Object getHandle()
	{
		// The constructor below resets the static prefix from AppContext, so the current prefix is
		// saved here and restored afterwards.
		final String prefix = AccessRecord.getTablePrefix();
		final AccessBean bean = new AccessBean((DataIdentifier)this.record.getDataId().clone(),
                                         record.getOwnConnection());
		AccessRecord.setTablePrefix(prefix);
        // The primary key comes with the cloned DataIdentifier. These setters mark both columns
        // dirty and leave the copy modified.
        bean.setDatabaseName(getDatabaseName());
        bean.setPassword(getPassword());
        return bean;
	}

}
