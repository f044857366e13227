package app.model6;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.cursor3.AbstractCursor;
import app.cursor3.Cursor2;

import app.db.DaException;
import app.db.DbConnection;

/**
 * InstantDB AMOV wrapper (the factory's Cursor2) around one MountRecord. attr1 is PRIMKEY, attr2 to attr9 are
 * COD, TYPE, PGDIR, PGNAME, DIRNAME, FILENAME, DNAME and MOUNTEXT. moveFirst = INSERT, moveLast =
 * UPDATE of the changed columns, moveNext = SELECT by PRIMKEY, movePrevious = DELETE, moveTo(index) =
 * SELECT by PRIMKEY (the record has no timeout variant; index is not used). isAtEnd is true while no row is held: before a row was stored or
 * read, and after it was deleted.
 */
public class InstantDbCursor extends AbstractCursor implements Cursor2
{
    private MountRecord row;
    /**
     * Starts true; a successful INSERT or SELECT clears it and only a successful DELETE sets it
     * again.
     */
    private boolean atEnd = true;

    /** Wraps a record as it is. */
    public InstantDbCursor(MountRecord row)
    {
        // No schema prefix is set here, and isAtEnd starts true even if the given record already
        // holds a row.
        this.row = row;
    }

    /** A null prefix falls back to the context's schema prefix; the prefix is class-wide. */
    public InstantDbCursor(DbConnection conn, String prefix)
    {
        row = new MountRecord(conn);
        // The record is built before the prefix is set; the static prefix then applies to every
        // MountRecord, this one included.
        if (prefix == null)
            MountRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
        else
            MountRecord.setSchemaPrefix(prefix);
    }

    public void moveFirst() throws DatabaseException
    {
        try
        {
            row.add();
            // Cleared only after add returns, so a failed INSERT leaves isAtEnd as it was.
            atEnd = false;
        }
        catch (DaException e)
        {
            // Only DaException is wrapped; runtime exceptions from the record pass through
            // unchanged.
            throw new DatabaseException(e);
        }
    }

    public void moveLast() throws DatabaseException
    {
        try
        {
            // atEnd is left alone: an UPDATE neither gains nor loses the held row.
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
            row.retrieve();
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

    /** Sets the connection of all MountRecord records that have none of their own. */
    public void setContext(DbSession context)
    {
        // A null context throws NullPointerException here, before any default changes.
        MountRecord.setDefaultConnection(context.getConnection());
    }

    /** PRIMKEY */
    public String getAttr1()
    {
        return row.getPrimKey();
    }

    public void setAttr1(String value)
    {
        row.setPrimKey(value);
    }

    /** COD */
    public String getAttr2()
    {
        return row.getCode();
    }

    public void setAttr2(String value)
    {
        row.setCode(value);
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
        return row.getPgDir();
    }

    public void setAttr4(String value)
    {
        row.setPgDir(value);
    }

    /** PGNAME */
    public String getAttr5()
    {
        return row.getPgName();
    }

    public void setAttr5(String value)
    {
        row.setPgName(value);
    }

    /** DIRNAME */
    public String getAttr6()
    {
        return row.getDirName();
    }

    public void setAttr6(String value)
    {
        row.setDirName(value);
    }

    /** FILENAME */
    public String getAttr7()
    {
        return row.getFileName();
    }

    public void setAttr7(String value)
    {
        row.setFileName(value);
    }

    /** DNAME */
    public String getAttr8()
    {
        return row.getDName();
    }

    public void setAttr8(String value)
    {
        row.setDName(value);
    }

    /** MOUNTEXT */
    public String getAttr9()
    {
        return row.getMountExt();
    }

    public void setAttr9(String value)
    {
        row.setMountExt(value);
    }

}
