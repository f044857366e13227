/*
 * Adapts one TaskRecord to RecordAccessor so the dataset layer can read its columns, write them
 * and trigger database operations on it. Setters go through the record's change methods, and the
 * four data methods wrap DaException in store.DatabaseException. All constructors but the one
 * taking a record also reset the static table prefix of TaskRecord. Every TaskRecord and
 * TaskCursor statement reads that prefix.
 */
package app.task5;

import store.AppContext;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.Vector;

import dataset.RecordAccessor;
import dataset.RecordSource;

/**
 * Exposes a TaskRecord through RecordAccessor, with the same mapping as the other TASK wrappers:
 * getName/setName is the title, getFirstName/setQueryString1 the state, getQueryString1/setFirstName
 * the key, getQueryName/setDisplay the description, getDisplay/setQueryName the result.
 */
public class TaskWrapper extends RecordSource implements RecordAccessor
{
    /**
     * Shared with the caller when supplied to the constructor; no copy is made.
     */
    private TaskRecord task = null;

    public TaskWrapper()
    {
        task = new TaskRecord();
        TaskRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }

    public TaskWrapper(TaskRecord record)
    {
        // Leaves the static table prefix as it is, unlike the other constructors.
        task = record;
    }

    public TaskWrapper(PrimaryKey key, DbConnection connection)
    {
        task = new TaskRecord(key, connection);
        TaskRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }

    public TaskWrapper(DbConnection connection, String prefix)
    {
        task = new TaskRecord(connection);
        // A null prefix uses the application context's prefix instead.
        if (prefix == null)
            TaskRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
        else
            TaskRecord.setTablePrefix(prefix);
    }

    public TaskWrapper(PrimaryKey key)
    {
        task = new TaskRecord(key);
        TaskRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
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
        return task.getState();
    }
    public String getName()
    {
        return task.getTitle();
    }
    public String getQueryString1()
    {
        return task.getPrimkey();
    }
    public String getDisplay()
    {
        return task.getResult();
    }
    public void setDisplay(String value)
    {
        // Setters use the record's change methods, not the loading setters that TaskRowReader
        // calls.
        task.changeDescription(value);
    }
    public void setQueryString1(String value)
    {
        task.changeState(value);
    }
    public void setName(String value)
    {
        task.changeTitle(value);
    }
    public void setFirstName(String value)
    {
        task.updatePrimkey(value);
    }
    public void setQueryName(String value)
    {
        task.changeResult(value);
    }

    /**
     * Replaces each TaskRecord element in place with its wrapper.
     */
    public static void wrapAll(Vector vector)
    {
        // Every element must be a TaskRecord; the cast fails with ClassCastException on the first
        // other element, after earlier slots have already been replaced.
        for (int i = 0; i < vector.size(); i++)
        {
            vector.setElementAt(new TaskWrapper((TaskRecord) vector.elementAt(i)), i);
        }
    }

    public void close() throws store.DatabaseException
    {
        try
        {
            // close() performs the record's add(); a DaException comes back wrapped in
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
            task.deleteRecord();
        }
        catch (DaException daEx)
        {
            throw new store.DatabaseException(daEx);
        }
    }

    public DbSession getConnection()
    {
        // Each call builds a fresh DbSession around the record's resolved connection.
        return new DbSession(task.getConnection());
    }

    /** Sets the default connection of all TaskRecord records. */
    public void setConnection(DbSession dbSession)
    {
        // TaskCursor.getConnection also falls back to this class default when a cursor has no
        // connection of its own.
        TaskRecord.setDefaultConnection(dbSession.getConnection());
    }

    public java.sql.Date getStartDate()
    {
        return task.getStartDate();
    }
    public java.sql.Date getEndDate()
    {
        return task.getEndDate();
    }
    public void setStartDate(java.sql.Date d)
    {
        // Dates go through the change methods, unlike the loading setters used by TaskRowReader.
        task.changeStartDate(d);
    }
    public void setEndDate(java.sql.Date d)
    {
        task.changeEndDate(d);
    }
}
