package app.records;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.cursor3.AbstractCursor;
import app.cursor3.Cursor2;

import app.db.DaException;
import app.db.DbConnection;

/**
 * Oracle AMOV wrapper (the factory's Cursor2) around one AmovRecord. attr1 is PRIMKEY, attr2 to attr9 are
 * COD, TYPE, PGDIR, PGNAME, DIRNAME, FILENAME, DNAME and MOUNTEXT. moveFirst = INSERT, moveLast =
 * UPDATE of the changed columns, moveNext = SELECT by PRIMKEY, movePrevious = DELETE, moveTo(index) =
 * SELECT by PRIMKEY FOR UPDATE NOWAIT (row lock) with a query timeout of index seconds. isAtEnd is true while no row is held: before a row was stored or
 * read, and after it was deleted.
 */
public class OracleCursor extends AbstractCursor implements Cursor2
{
    private AmovRecord row;
    private boolean atEnd = true;

    /** Wraps a record as it is. */
    public OracleCursor(AmovRecord row)
    {
        // Wraps the record as it is, leaving the static schema prefix untouched.
        this.row = row;
    }

    /** A null prefix falls back to the context's schema prefix; the prefix is class-wide. */
    public OracleCursor(DbConnection conn, String prefix)
    {
        // The record keeps this connection; the prefix set below also changes the prefix for
        // AmovRecord records built anywhere else.
        row = new AmovRecord(conn);
        if (prefix == null)
            AmovRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
        else
            AmovRecord.setSchemaPrefix(prefix);
    }

    public void moveFirst() throws DatabaseException
    {
        try
        {
            // atEnd is cleared only after insert returns; a DaException leaves the flag as it was.
            row.insert();
            atEnd = false;
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    public void moveLast() throws DatabaseException
    {
        try
        {
            // An update neither gains nor loses the held row, so atEnd is left as it is.
            row.update();
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    public void moveNext() throws DatabaseException
    {
        try
        {
            // A successful read by PRIMKEY means a row is now held, whatever the earlier state
            // was.
            row.retrieve();
            atEnd = false;
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    public void movePrevious() throws DatabaseException
    {
        try
        {
            row.delete();
            // Set only after the delete succeeds; a failed delete keeps the row counted as held.
            atEnd = true;
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    public void moveTo(int index) throws DatabaseException
    {
        try
        {
            // index is the query timeout in seconds, not a row position; atEnd changes only when
            // this locking read succeeds.
            row.retrieveForUpdate(index);
            atEnd = false;
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    public boolean isAtEnd()
    {
        return atEnd;
    }

    /** A new session around the record's connection on every call. */
    public DbSession getContext()
    {
        return new DbSession(row.getConnection());
    }

    /** Sets the connection of all AmovRecord records that have none of their own. */
    public void setContext(DbSession context)
    {
        AmovRecord.setDefaultConnection(context.getConnection());
    }

    /** PRIMKEY */
    public String getAttr1()
    {
        return row.getPrimkey();
    }

    public void setAttr1(String value)
    {
        row.setPrimkey(value);
    }

    /** COD */
    public String getAttr2()
    {
        return row.getCod();
    }

    public void setAttr2(String value)
    {
        row.setCod(value);
    }

    /** TYPE */
    public String getAttr3()
    {
        return row.getType();
    }

    public void setAttr3(String value)
    {
        row.setType(value);
    }

    /** PGDIR */
    public String getAttr4()
    {
        return row.getPgdir();
    }

    public void setAttr4(String value)
    {
        row.setPgdir(value);
    }

    /** PGNAME */
    public String getAttr5()
    {
        return row.getPgname();
    }

    public void setAttr5(String value)
    {
        row.setPgname(value);
    }

    /** DIRNAME */
    public String getAttr6()
    {
        return row.getDirname();
    }

    public void setAttr6(String value)
    {
        row.setDirname(value);
    }

    /** FILENAME */
    public String getAttr7()
    {
        return row.getFilename();
    }

    public void setAttr7(String value)
    {
        row.setFilename(value);
    }

    /** DNAME */
    public String getAttr8()
    {
        return row.getDname();
    }

    public void setAttr8(String value)
    {
        row.setDname(value);
    }

    /** MOUNTEXT */
    public String getAttr9()
    {
        return row.getMountext();
    }

    public void setAttr9(String value)
    {
        row.setMountext(value);
    }

}
