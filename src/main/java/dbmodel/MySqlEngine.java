/*
 * Wraps one DeptUserRow as an Engine. Each stream or cursor operation makes a single data call on
 * that row and turns its DaException into a DatabaseException. readRecord runs a stored procedure
 * on the row's JDBC connection and copies its outputs back into the row. Every constructor except
 * the one taking a ready row also sets DeptUserRow's static table prefix, so the prefix in force
 * for all rows is whatever the last such constructor set.
 */
package dbmodel;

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

/**
 * MySQL TUSNBER wrapper (the factory's Engine): closeStream = INSERT, flush = UPDATE, skip and moveNext =
 * SELECT by DEPCOD, movePrevious = DELETE; readRecord calls the procedure NEXTUSER.
 */
public class MySqlEngine extends AbstractEngine implements Engine
{
    /**
     * The row every operation acts on; the getters and setters at the end read and write its
     * DEPCOD and user-code columns directly.
     */
    private DeptUserRow rowSet;

    public MySqlEngine()
    {
        rowSet = new DeptUserRow();
        // setTablePrefix is static, so this changes the prefix for every DeptUserRow, not just
        // this one.
        DeptUserRow.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }

    public MySqlEngine(DeptUserRow rowSet)
    {
        // Keeps the given row and leaves the shared table prefix untouched; wrapAll builds engines
        // this way.
        this.rowSet = rowSet;
    }

    public MySqlEngine(DependencyCode ds, DbConnection conn)
    {
        rowSet = new DeptUserRow(ds, conn);
        DeptUserRow.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }

    public MySqlEngine(DbConnection conn, String schemaName)
    {
        rowSet = new DeptUserRow(conn);
        // A null schema name falls back to the AppContext prefix; any other value, even an empty
        // one, is passed on as is.
        if(schemaName == null)
          DeptUserRow.setTablePrefix(AppContext.instance.getSchemaPrefix());
        else
          DeptUserRow.setTablePrefix(schemaName);
    }

    public MySqlEngine(DependencyCode ds)
    {
        rowSet = new DeptUserRow(ds);
        DeptUserRow.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }

    public void closeStream() throws DatabaseException
    {
        // Each wrapper follows one pattern: the row call succeeds and returns, or its DaException
        // is wrapped as a DatabaseException, while EmptyStackException and NoSuchElementException
        // are rethrown unchanged.
        try
        {
            rowSet.add();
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
        return new DbSession(rowSet.getConnection());
    }

    public void setCurrentRow(DbSession session)
    {
        // Sets the class-wide default connection of DeptUserRow rather than this row's own, so it
        // reaches every row with no connection of its own.
        DeptUserRow.setDefaultConnection(session.getConnection());
    }

    public static void wrapAll(Vector vector)
    {
        // Replaces each element in place with an engine around it; every element must be a
        // DeptUserRow or the cast fails partway through, and an empty vector is left as is.
        int i = 0;
        for(int size = vector.size(); i < size; i++)
          vector.setElementAt(new MySqlEngine((DeptUserRow)vector.elementAt(i)), i);

    }

    public String readRecord(int increment) throws Exception
    {
        // The prepared call is closed in the finally block on every path, including the Exception
        // thrown for a failed result.
        CallableStatement cs = rowSet.getConnection().getJdbcConnection().prepareCall("Call "+DeptUserRow.getTablePrefix() + "NEXTUSER(?,?,?,?,?) ");
        try
        {
        cs.registerOutParameter(3, java.sql.Types.CHAR);
        cs.registerOutParameter(4, java.sql.Types.CHAR);
        cs.registerOutParameter(5, java.sql.Types.CHAR);
        // Inputs are the table prefix, the step size and the current DEPCOD value from
        // getFileName; parameter 3 is also read back as output.
        cs.setString(1, DeptUserRow.getTablePrefix());
        cs.setInt(2, increment);
        cs.setString(3, getFileName());
        cs.execute();
        String s = cs.getString(4);
        String departmentCode = cs.getString(3);
        // "---" and "+++" signal a failure whose message comes back in parameter 5
        if(!s.equals("---") && !s.equals("+++"))
        {
            // setFileName stores parameter 4 as the user code and setDirectory stores parameter 3
            // as DEPCOD, so the result is DEPCOD followed by user code: outputs 3 = "D01" and 4 =
            // "U7" return "D01U7".
            setFileName(s);
            setDirectory(departmentCode);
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
        // The argument is not used; this reads the row exactly as moveNext does.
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

    public String getFileName()
    {
        // getFileName reads DEPCOD and getDirectory reads the user code, while setFileName writes
        // the user code and setDirectory writes DEPCOD.
        return rowSet.getDepcod();
    }

    public String getDirectory()
    {
        return rowSet.getUserCode();
    }

    public void setDirectory(String s)
    {
        rowSet.setDepcod(s);
    }

    public void setFileName(String s)
    {
        rowSet.setUserCode(s);
    }
}
