/*
 * Wraps one DeptUserRecord behind the Engine interface and maps each engine call onto a record
 * operation: closeStream inserts, flush updates, moveNext and skip retrieve, and movePrevious
 * deletes. DaException is rewrapped as DatabaseException. The file name and directory accessors
 * read and write the record's depcod and usercod, and readRecord uses them around a call to the
 * stored procedure NEXTUSER. Most constructors also set the schema prefix, which is static on
 * DeptUserRecord and so shared by every record.
 */
package app.deptuser2;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import app.engine.AbstractEngine;
import app.engine.Engine;

import java.sql.CallableStatement;
import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class UserNavigator extends AbstractEngine implements Engine
{
    private DeptUserRecord rowSet;

    public UserNavigator()
    {
        rowSet = new DeptUserRecord();
        // The prefix comes from the application context. The constructor that takes an existing
        // record leaves the current prefix as it is.
        DeptUserRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public UserNavigator(DeptUserRecord rowSet)
    {
        this.rowSet = rowSet;
    }

    public UserNavigator(DeptCode ds, DbConnection conn)
    {
        rowSet = new DeptUserRecord(ds, conn);
        DeptUserRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public UserNavigator(DbConnection conn, String schemaName)
    {
        rowSet = new DeptUserRecord(conn);
        // A null schema name falls back to the application context prefix.
        if(schemaName == null)
          DeptUserRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
        else
          DeptUserRecord.setSchemaPrefix(schemaName);
    }

    public UserNavigator(DeptCode ds)
    {
        rowSet = new DeptUserRecord(ds);
        DeptUserRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public void closeStream() throws DatabaseException
    {
        try
        {
            rowSet.insert();
            return;
        }
        catch(DaException da_ex)
        {
            throw new DatabaseException(da_ex);
        }
        catch(EmptyStackException ex)
        {
            // These two runtime exceptions are rethrown unchanged rather than wrapped.
            throw ex;
        }
        catch(NoSuchElementException ex)
        {
            throw ex;
        }
    }

    public void flush() throws DatabaseException
    {
        try
        {
            rowSet.update();
            return;
        }
        catch(DaException da_ex)
        {
            throw new DatabaseException(da_ex);
        }
        catch(EmptyStackException ex)
        {
            throw ex;
        }
        catch(NoSuchElementException ex)
        {
            throw ex;
        }
    }

    public void moveNext() throws DatabaseException
    {
        try
        {
            rowSet.retrieve();
            return;
        }
        catch(DaException da_ex)
        {
            throw new DatabaseException(da_ex);
        }
        catch(EmptyStackException ex)
        {
            throw ex;
        }
        catch(NoSuchElementException ex)
        {
            throw ex;
        }
    }

    public void movePrevious() throws DatabaseException
    {
        try
        {
            rowSet.delete();
            return;
        }
        catch(DaException da_ex)
        {
            throw new DatabaseException(da_ex);
        }
        catch(EmptyStackException ex)
        {
            throw ex;
        }
        catch(NoSuchElementException ex)
        {
            throw ex;
        }
    }

    public DbSession getCurrentRow()
    {
        // Builds a new session around the record's connection on each call.
        return new DbSession(rowSet.getConnection());
    }

    public void setCurrentRow(DbSession session)
    {
        // Changes the default connection for every DeptUserRecord, which
        // UpdatableCursor.getConnection uses when a cursor has no connection of its own.
        DeptUserRecord.setDefaultConnection(session.getConnection());
    }

    public static void wrapAll(Vector vector)
    {
        int i = 0;
        // Replaces each element in place. Every element must be a DeptUserRecord, or the cast
        // throws ClassCastException.
        for(int size = vector.size(); i < size; i++)
          vector.setElementAt(new UserNavigator((DeptUserRecord)vector.elementAt(i)), i);

    }

    public String readRecord(int increment) throws Exception
    {
        // The schema prefix both qualifies the procedure name and is passed as its first argument.
        CallableStatement cs = rowSet.getConnection().getJdbcConnection().prepareCall("Call "+DeptUserRecord.getSchemaPrefix() + "\"NEXTUSER\"" + "(?,?,?,?,?) ");
        try
        {
        cs.registerOutParameter(3, java.sql.Types.CHAR);
        cs.registerOutParameter(4, java.sql.Types.CHAR);
        cs.registerOutParameter(5, java.sql.Types.CHAR);
        cs.setString(1, DeptUserRecord.getSchemaPrefix());
        cs.setInt(2, increment);
        // Parameter 3 is in and out: it sends the current depcod and returns a department code.
        cs.setString(3, getFileName());
        cs.execute();
        String s = cs.getString(4);
        String departmentCode = cs.getString(3);
        // "---" and "+++" signal a failure whose message comes back in parameter 5
        if(!s.equals("---") && !s.equals("+++"))
        {
            setFileName(s);
            setDirectory(departmentCode);
            // Parameter 3 becomes depcod and parameter 4 becomes usercod, so the result is depcod
            // followed by usercod. For example, "AB" and "XYZ" return "ABXYZ".
            return getFileName() + getDirectory();
        }
        String message = cs.getString(5);
        throw new Exception(message);
        }
        finally
        {
            cs.close();
        }
    }

    public void skip(int i) throws DatabaseException
    {
        try
        {
            // Runs the same retrieve as moveNext.
            rowSet.retrieve();
            return;
        }
        catch(DaException da_ex)
        {
            throw new DatabaseException(da_ex);
        }
        catch(EmptyStackException ex)
        {
            throw ex;
        }
        catch(NoSuchElementException ex)
        {
            throw ex;
        }
    }

    public String getFileName()
    {
        // Reads depcod, which setDirectory is the setter for.
        return rowSet.getDepCod();
    }

    public String getDirectory()
    {
        return rowSet.getUserCod();
    }

    public void setDirectory(String s)
    {
        rowSet.setDepCod(s);
    }

    public void setFileName(String s)
    {
        rowSet.changeUserCod(s);
    }
}
