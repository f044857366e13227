/*
 * Adapts a TaskPerson record to the DataSource interface. Each getter and setter forwards to one
 * TaskPerson accessor, and open, close, fetch and select run the record's add, update, retrieve
 * and delete, turning a DaException into a DatabaseException. Four of the five constructors also
 * set the schema prefix. That prefix and the default connection are static on TaskPerson, so a
 * later constructor or setConnection call changes them for every wrapper.
 */
package app.quavevan;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.Vector;

import app.data2.DataSource;
import app.data2.DataSourceFactory;

public class RecordWrapper extends DataSourceFactory implements DataSource
{

	/**
	 * The wrapped record, held by reference, through which every accessor and database call goes.
	 */
	private TaskPerson taskPerson;

	public RecordWrapper()
	{
		taskPerson = new TaskPerson();
		TaskPerson.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	public RecordWrapper(TaskPerson taskPerson)
	{
		// Sets no schema prefix, so the record keeps whichever prefix was set last.
		this.taskPerson = taskPerson;
	}

	public RecordWrapper(RalsaTorKey key, DbConnection dbConnection)
	{
		taskPerson = new TaskPerson(key, dbConnection);
		TaskPerson.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	public RecordWrapper(DbConnection dbConnection, String schema)
	{
		taskPerson = new TaskPerson(dbConnection);
		// A null schema falls back to the application context's prefix.
		if (schema == null)
		{
			TaskPerson.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		}
		else
		{
			TaskPerson.setSchemaPrefix(schema);
		}
	}

	public RecordWrapper(RalsaTorKey key)
	{
		taskPerson = new TaskPerson(key);
		TaskPerson.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	public String getDepcod()
	{
		return taskPerson.getEtat();
	}

	public String getUsercod()
	{
		// The setter below writes the first name through the record's setLabel.
		return taskPerson.getFirstname();
	}

	public String getTableName()
	{
		return taskPerson.getName();
	}

	public String getSqlText()
	{
		return taskPerson.getTaskkey();
	}

	public String getCursorName()
	{
		return taskPerson.getTyp();
	}

	public void setDepcod(String s)
	{
		taskPerson.setEtat(s);
	}

	public void setUsercod(String s)
	{
		taskPerson.setLabel(s);
	}

	public void setTableName(String s)
	{
		taskPerson.setNote(s);
	}

	public void setSqlText(String s)
	{
		taskPerson.setTag(s);
	}

	public void setCursorName(String s)
	{
		taskPerson.setTyp(s);
	}

	// Replaces each TaskPerson in the vector with a wrapper around it.
	public static void wrapAll(Vector v)
	{
		int sz = v.size();

		for (int i = 0; i < sz; i++)
		{
			// Each element must be a TaskPerson or the cast throws ClassCastException; the size is
			// read once and does not change, and an empty vector is left as it is.
			v.setElementAt(new RecordWrapper((TaskPerson) v.elementAt(i)), i);
		}

	}

	public void open() throws DatabaseException
	{
		try
		{
			taskPerson.add();
		}
		catch (DaException e)
		{
			throw new DatabaseException(e);
		}
		catch (java.util.EmptyStackException es)
		{
			// These unchecked exceptions pass through unchanged instead of being wrapped.
			throw (es);
		}
		catch (java.util.NoSuchElementException ns)
		{
			throw (ns);
		}

	}

	public void close() throws DatabaseException
	{
		try
		{
			taskPerson.update();
		}
		catch (DaException e)
		{
			throw new DatabaseException(e);
		}
		catch (java.util.EmptyStackException es)
		{
			throw (es);
		}
		catch (java.util.NoSuchElementException ns)
		{
			throw (ns);
		}
	}

	public void fetch() throws DatabaseException
	{
		try
		{
			taskPerson.retrieve();
		}
		catch (DaException e)
		{
			throw new DatabaseException(e);
		}
		catch (java.util.EmptyStackException es)
		{
			throw (es);
		}
		catch (java.util.NoSuchElementException ns)
		{
			throw (ns);
		}
	}

	public void select() throws DatabaseException
	{
		try
		{
			taskPerson.delete();
		}
		catch (DaException e)
		{
			throw new DatabaseException(e);
		}
		catch (java.util.EmptyStackException es)
		{
			throw (es);
		}
		catch (java.util.NoSuchElementException ns)
		{
			throw (ns);
		}
	}

	public DbSession getConnection()
	{
		// Builds a new DbSession around the record's connection on each call.
		return new DbSession(taskPerson.getConnection());
	}

	public void setConnection(DbSession dbSession)
	{
		// Sets the static default connection on TaskPerson, which affects every record and not
		// only this wrapper's.
		TaskPerson.setDefaultConnection(dbSession.getConnection());
	}

}
