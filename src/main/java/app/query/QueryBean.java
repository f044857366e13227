package app.query;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import entity.ElementData;
import entity.AbstractElement;

import java.util.Vector;

public class QueryBean
        extends AbstractElement
        implements ElementData
{
    private QueryRecord record;

    public QueryBean(QueryRecord r)
    {
        record = r;
    }

    public QueryBean()
    {
        record = new QueryRecord();
        // The table prefix is static on QueryRecord, so each constructor that sets it changes the
        // prefix for every record and query in the process.
        QueryRecord.setTablePrefix(AppContext.current.getTablePrefix());
    }

    public QueryBean(
            QueryRow aRow,
            DbConnection aCon)
    {
        record = new QueryRecord(aRow, aCon);
        QueryRecord.setTablePrefix(AppContext.current.getTablePrefix());
    }

    public QueryBean(
            DbConnection aCon,
            String tPrefix)
    {
        record = new QueryRecord(aCon);
        // A null prefix falls back to the one from the current application context.
        if (tPrefix == null)
            QueryRecord.setTablePrefix(AppContext.current.getTablePrefix());
        else
            QueryRecord.setTablePrefix(tPrefix);
    }

    public QueryBean(QueryRow aRow)
    {
        record = new QueryRecord(aRow);
        QueryRecord.setTablePrefix(AppContext.current.getTablePrefix());
    }

    public String getDisplay()
    {
        return record.getDisplay();
    }

    public String getFirstName()
    {
        return record.getFirstName();
    }

    public String getName()
    {
        return record.getName();
    }

    /**
     * Postit exposes the queryname column.
     */
    public String getPostit()
    {
        return record.getQueryName();
    }

    public String getQueryString1()
    {
        return record.getQueryString1();
    }

    public String getQueryString2()
    {
        return record.getQueryString2();
    }

    public String getQueryString3()
    {
        return record.getQueryString3();
    }

    public String getQueryString4()
    {
        return record.getQueryString4();
    }

    public void setCod(String aValue)
    {
        record.setCod(aValue);
    }

    public void setDataDisplay(String aValue)
    {
        record.setDataDisplay(aValue);
    }

    public void setDataQueryString(String aValue)
    {
        record.setDataQueryString(aValue);
    }

    public void setDataQueryString1(String aValue)
    {
        record.setDataQueryString1(aValue);
    }

    public void setDirname(String aValue)
    {
        record.setDirname(aValue);
    }

    public void setQueryString4(String aValue)
    {
        record.updateQueryString4(aValue);
    }

    public void setQueryString3(String aValue)
    {
        record.updateQueryString3(aValue);
    }

    public void setQueryString2(String aValue)
    {
        record.updateQueryString2(aValue);
    }

    /**
     * Replaces each element in place. Every element must be a QueryRecord, otherwise the cast
     * throws ClassCastException.
     */
    public static void wrapAll(Vector aV)
    {
        int size = aV.size();

        for (int i = 0; i < size; i++)
            aV.setElementAt(
                    new QueryBean((QueryRecord) aV.elementAt(i)), i);
    }

    public void add()
            throws DatabaseException
    {
        try
        {
            record.add8();
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    public void update()
            throws DatabaseException
    {
        try
        {
            record.update9();
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    /**
     * Despite its name, this method calls retrieve8. The actual deletion is done by remove.
     */
    public void delete()
            throws DatabaseException
    {
        try
        {
            record.retrieve8();
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    public void remove()
            throws DatabaseException
    {
        try
        {
            record.delete8();
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    public DbSession getConnection()
    {
        return new DbSession(record.getConnection());
    }

    public void setSession(DbSession session)
    {
        // This sets the static default session, which affects every QueryRecord without its own
        // connection.
        QueryRecord.setDefaultSession(session.getConnection());
    }
}
