/*
 * Adapts one Task record to the RecordAccessor interface, so the dataset layer can read and write
 * its columns and run its database methods. Every accessor forwards to the wrapped Task. The four
 * data methods rethrow the Task's DaException wrapped in store.DatabaseException. All constructors
 * but the one taking an existing record also reset the static schema prefix of the Task class, so
 * building a wrapper changes the prefix every Task uses.
 */
package app.task3;

import store.AppContext;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.Vector;

import dataset.RecordAccessor;
import dataset.RecordSource;

/**
 * Exposes a Task through RecordAccessor, with the same mapping as the other TASK wrappers:
 * getName/setName is the title, getFirstName/setQueryString1 the state, getQueryString1/setFirstName
 * the key, getQueryName/setDisplay the description, getDisplay/setQueryName the result.
 */
public class TaskWrapper extends RecordSource implements RecordAccessor
{
    /**
     * The single record all accessors and data methods act on; a record passed to the constructor
     * is shared with the caller, not copied.
     */
    private Task task = null;

    public TaskWrapper()
    {
        task = new Task();
        Task.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public TaskWrapper(Task record)
    {
        // Leaves the static schema prefix untouched, unlike the other constructors.
        task = record;
    }

    public TaskWrapper(TaskPrimkey key, DbConnection connection)
    {
        task = new Task(key, connection);
        Task.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public TaskWrapper(DbConnection connection, String prefix)
    {
        task = new Task(connection);
        // A null prefix falls back to the application context's prefix; any other value is handed
        // to Task.setSchemaPrefix as given.
        if (prefix == null)
            Task.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
        else
            Task.setSchemaPrefix(prefix);
    }

    public TaskWrapper(TaskPrimkey key)
    {
        task = new Task(key);
        Task.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public boolean isOpen()
    {
        // Reports the record's unsaved-change state.
        return task.isModified();
    }
    public String getQueryName()
    {
        return task.getDescription();
    }
    public String getFirstName()
    {
        return task.getEtat();
    }
    public String getName()
    {
        return task.getIntitule();
    }
    public String getQueryString1()
    {
        return task.getPrimkey();
    }
    public String getDisplay()
    {
        return task.getResultat();
    }
    public void setDisplay(String value)
    {
        task.setDescription(value);
    }
    public void setQueryString1(String value)
    {
        task.setEtat(value);
    }
    public void setName(String value)
    {
        task.setIntitule(value);
    }
    public void setFirstName(String value)
    {
        task.setPrimkeyValue(value);
    }
    public void setQueryName(String value)
    {
        task.setResultat(value);
    }

    /**
     * Replaces each Task element in place with its wrapper.
     */
    public static void wrapAll(Vector vector)
    {
        // Every element must be a Task, or the cast throws ClassCastException partway, with
        // earlier slots already replaced by wrappers.
        for (int i = 0; i < vector.size(); i++)
        {
            vector.setElementAt(new TaskWrapper((Task) vector.elementAt(i)), i);
        }
    }

    public void close() throws store.DatabaseException
    {
        try
        {
            // close() runs the record's add(); a DaException comes back wrapped in
            // store.DatabaseException.
            task.add();
        }
        catch (DaException daEx)
        {
            throw new store.DatabaseException(daEx);
        }
    }

    public void open() throws store.DatabaseException
    {
        try
        {
            task.update();
        }
        catch (DaException daEx)
        {
            throw new store.DatabaseException(daEx);
        }
    }

    public void delete() throws store.DatabaseException
    {
        try
        {
            task.retrieve();
        }
        catch (DaException daEx)
        {
            throw new store.DatabaseException(daEx);
        }
    }

    public void update() throws store.DatabaseException
    {
        try
        {
            task.delete();
        }
        catch (DaException daEx)
        {
            throw new store.DatabaseException(daEx);
        }
    }

    public DbSession getConnection()
    {
        // A new DbSession around the record's resolved connection is built on each call.
        return new DbSession(task.getConnection());
    }

    /** Sets the default connection of all Task records. */
    public void setConnection(DbSession dbSession)
    {
        // The static default changes for every Task, including those created earlier that have no
        // connection of their own.
        Task.setDefaultConnection(dbSession.getConnection());
    }

    public java.sql.Date getStartDate()
    {
        // Start and end dates map to the DEBUT and FIN values of the record.
        return task.getDebut();
    }
    public java.sql.Date getEndDate()
    {
        return task.getFin();
    }
    public void setStartDate(java.sql.Date d)
    {
        task.setDebut(d);
    }
    public void setEndDate(java.sql.Date d)
    {
        task.setFin(d);
    }
}
