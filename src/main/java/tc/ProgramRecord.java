/*
 * Wraps a ProgramConfig behind the DbHandle and DbLink interfaces by forwarding each accessor to
 * one column. getUrl and setUrl use configname, getUser and setUser directoryname, getDriverName
 * and setDriverName extension, getSchema and setSchema filename, and getState and setState nicon.
 * The lifecycle calls forward as well: open adds, close updates, disconnect retrieves and connect
 * deletes the row, with DaException rethrown as DatabaseException. Most constructors set nicon to
 * 100 and write the schema prefix into ProgramConfig's static state, which every instance and the
 * cursor's SQL share.
 */
package tc;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

import dbhandle2.DbHandle;
import dbhandle2.DbLink;

public class ProgramRecord extends DbHandle implements DbLink
{

	private ProgramConfig config;

	public ProgramRecord()
	{
		// New rows start with nicon 100; the schema prefix is static, so this changes it for every
		// ProgramConfig.
		config = new ProgramConfig();
		config.setNicon((short) 100);
		ProgramConfig.setSchemaPrefix(
			AppContext.instance.getSchemaPrefix());
	}

	public ProgramRecord(ProgramConfig config)
	{
		// The wrapping constructor leaves both the row and the shared schema prefix as they are.
		this.config = config;
	}

	public ProgramRecord(ProgramKey key, DbConnection connection)
	{
		config = new ProgramConfig(key, connection);
		config.setNicon((short) 100);
		ProgramConfig.setSchemaPrefix(
			AppContext.instance.getSchemaPrefix());
	}

	public ProgramRecord(DbConnection connection, String schemaPrefix)
	{
		config = new ProgramConfig(connection);
		config.setNicon((short) 100);
		// A null prefix falls back to the application context's prefix.
		if (schemaPrefix == null)
			ProgramConfig.setSchemaPrefix(
				AppContext.instance.getSchemaPrefix());
		else
			ProgramConfig.setSchemaPrefix(schemaPrefix);
	}

	public ProgramRecord(ProgramKey key)
	{
		config = new ProgramConfig(key);
		config.setNicon((short) 100);
		ProgramConfig.setSchemaPrefix(
			AppContext.instance.getSchemaPrefix());
	}

	public String getUrl()
	{
		return config.getConfigName();
	}

	public String getUser()
	{
		return config.getDirectoryName();
	}

	public String getDriverName()
	{
		return config.getExtension();
	}

	public String getSchema()
	{
		return config.getFileName();
	}

	public short getState()
	{
		return config.getNicon();
	}

	public void setUrl(String value)
	{
		// Writes the key field through the DataId setter, so the change is tracked in the key's
		// modifiedFlags.
		config.setDataIdConfigName(value);
	}

	public void setUser(String value)
	{
		config.setDirectoryName(value);
	}

	public void setSchema(String value)
	{
		config.setFileName(value);
	}

	public void setDriverName(String value)
	{
		config.setDataIdExtension(value);
	}

	public void setState(short value)
	{
		config.setNicon(value);
	}

	public boolean isOpen()
	{
		// Reports whether the wrapped row has unsaved changes.
		return config.isModified();
	}

	/**
	 * Replaces every ProgramConfig in the vector by a ProgramRecord wrapping it.
	 */
	public static void wrapAll(Vector configs)
	{
		// Replaces elements in place; each element must be a ProgramConfig, so a second call on
		// the same vector throws ClassCastException.
		int count = configs.size();
		for (int i = 0; i < count; i++)
		{
			configs.setElementAt(new ProgramRecord((ProgramConfig) configs.elementAt(i)), i);
		}
	}

	public void open()
		throws DatabaseException
	{
		try
		{
			// DaException becomes DatabaseException; EmptyStackException and
			// NoSuchElementException pass through unchanged.
			config.add();
		}
		catch (DaException e)
		{
			throw new DatabaseException(e);
		}
		catch (EmptyStackException e)
		{
			throw e;
		}
		catch (NoSuchElementException e)
		{
			throw e;
		}
	}

	public void close()
		throws DatabaseException
	{
		try
		{
			config.update();
		}
		catch (DaException e)
		{
			throw new DatabaseException(e);
		}
		catch (EmptyStackException e)
		{
			throw e;
		}
		catch (NoSuchElementException e)
		{
			throw e;
		}
	}

	public void disconnect()
		throws DatabaseException
	{
		try
		{
			config.retrieve();
		}
		catch (DaException e)
		{
			throw new DatabaseException(e);
		}
		catch (EmptyStackException e)
		{
			throw e;
		}
		catch (NoSuchElementException e)
		{
			throw e;
		}
	}

public void connect()
	throws DatabaseException
{
	try
	{
		// Deletes the wrapped row from the database.
		config.delete();
	}
	catch (DaException e)
	{
		throw new DatabaseException(e);
	}
	catch (EmptyStackException e)
	{
		throw e;
	}
	catch (NoSuchElementException e)
	{
		throw e;
	}
}

	public DbSession getContext()
	{
		// Each call builds a new session around the row's current connection.
		return new DbSession(config.getConnection());
	}

	public void setContext(DbSession session)
	{
		// Sets ProgramConfig's static default connection, which ProgramCursor.getConnection falls
		// back to when a cursor has none of its own.
		ProgramConfig.setDefaultConnection(session.getConnection());
	}

}
