/*
 * Adapts a Task to the record-source interface, forwarding each getter and setter to a Task
 * property and each persistence call to a Task operation. The pairings cross over: getDisplay
 * reads the result but setDisplay writes the description, so a value stored with one accessor is
 * read back under another name. close inserts, open updates, delete retrieves and update deletes,
 * each turning DaException into store.DatabaseException. Most constructors also set Task's schema
 * prefix through a static call, taken from the application context.
 */
package app.model3;

import store.AppContext;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.Vector;

import dataset.RecordAccessor;
import dataset.RecordSource;

public class RowRecord extends RecordSource implements RecordAccessor
{
    private Task task = null;

    public RowRecord()
    {
        task = new Task();
        // Static call on Task, so the prefix is not tied to this record's task.
        Task.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    /**
     * Wraps an existing task without touching the schema prefix.
     */
    public RowRecord(Task record)
    {
        task = record;
    }

    public RowRecord(PrimaryKey key, DbConnection connection)
    {
        task = new Task(key,connection);
        Task.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public RowRecord(DbConnection connection, String prefix)
    {
        task = new Task(connection);
        // A null prefix falls back to the application context's prefix.
        if (prefix == null)
          Task.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
        else
          Task.setSchemaPrefix(prefix);
    }

    public RowRecord(PrimaryKey key)
    {
        task = new Task(key);
        Task.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public boolean isOpen()
    {
        // Reports the task's modified state.
        return task.isModified();
    }
    public String getQueryName()
    {
        Object o_ = task.getDescription();

        // The cast throws ClassCastException if the property holds a non-String.
        return (String) o_;
    }
    public String getFirstName()
    {
        Object o_ = task.getStatus();

        return (String) o_;
    }
    public String getName()
    {
        Object o_ = task.getTitle();

        return (String) o_;
    }
    public String getQueryString1()
    {
        Object o_ = task.getPrimkey();

        return (String) o_;
    }
    public String getDisplay()
    {
        Object o_ = task.getResult();

        return (String) o_;
    }
    public void setDisplay(String display)
    {
        task.setDescription(display);
    }
    public void setQueryString1(String queryString1)
    {
        task.setStatus(queryString1);
    }
    public void setName(String name)
    {
        task.setTitle(name);
    }
    public void setFirstName(String firstName)
    {
        task.setPrimkey(firstName);
    }
    public void setQueryName(String queryName)
    {
        task.setResult(queryName);
    }

    /**
     * Replaces each Task in the vector with a RowRecord wrapping it, in place and in the same
     * order; a non-Task element throws ClassCastException at its index, leaving earlier elements
     * already wrapped.
     */
    public static void wrapAll(Vector vector)
    {
        int numElements = vector.size();
        RowRecord tRecord = null;

        for (int i = 0; i < numElements; i++)
        {
            tRecord = new RowRecord((Task)vector.elementAt(i));
            vector.setElementAt(tRecord, i);
        }
    }

    public void close() throws store.DatabaseException
    {
        try
        {
            task.insert();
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
        // Each call builds a new DbSession around the task's connection.
        return new DbSession(task.getConnection());
    }

    public void setConnection(DbSession dbSession)
    {
        // Goes through Task's static default connection rather than this record's task.
        Task.setDefaultConnection(dbSession.getConnection());
    }

    public java.sql.Date getStartDate()
    {
     return task.getStartDate();
    }
    public java.sql.Date getEndDate()
   {
     return task.getEndDate();
   }

    public void  setStartDate(java.sql.Date d)
   {
       task.setStartDate(d);
   }

    public void  setEndDate(java.sql.Date d)
   {
      task.setEndDate(d);
   }
}
