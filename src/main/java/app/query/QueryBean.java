/*
 * Adapts a QueryRecord to the ElementData interface. Its getters and setters map the element's
 * field names onto the record's columns, and open, update, delete and select pass through to
 * record calls, turning DaException into DatabaseException. Most constructors also set the table
 * prefix, which is static on QueryRecord and so shared by every record, so the last bean built
 * decides the prefix used by later SQL. wrapAll converts a Vector of records to beans in place.
 */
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
    /**
     * The wrapped record; every accessor and persistence call delegates to it, so the bean holds
     * no field values of its own.
     */
    private QueryRecord record;

    /**
     * The only constructor that leaves the shared table prefix untouched, so wrapping fetched
     * records does not change it.
     */
    public QueryBean(QueryRecord r)
    {
        record = r;
    }

    public QueryBean()
    {
        record = new QueryRecord();
        QueryRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }

    public QueryBean(
            QueryRow aRow,
            DbConnection aCon)
    {
        record = new QueryRecord(aRow, aCon);
        QueryRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }

    /**
     * A null prefix falls back to the context's schema prefix; any other value is used as given.
     */
    public QueryBean(
            DbConnection aCon,
            String tPrefix)
    {
        record = new QueryRecord(aCon);
        if (tPrefix == null)
            QueryRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
        else
            QueryRecord.setTablePrefix(tPrefix);
    }

    public QueryBean(QueryRow aRow)
    {
        record = new QueryRecord(aRow);
        QueryRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }

    /**
     * Field names differ from the record's: cod is display, ref1 is firstName, nbcont is name,
     * postit is queryName, and dirname, name, type and typelem are querystring1 to querystring4.
     */
    public String getCod()
    {
        return record.getDisplay();
    }

    public String getRef1()
    {
        return record.getFirstName();
    }

    public String getNbcont()
    {
        return record.getName();
    }

    public String getPostit()
    {
        return record.getQueryName();
    }

    public String getDirname()
    {
        return record.getQueryString1();
    }

    public String getName()
    {
        return record.getQueryString2();
    }

    public String getType()
    {
        return record.getQueryString3();
    }

    public String getTypelem()
    {
        return record.getQueryString4();
    }

    /**
     * Setters go through the record's update methods and use the same name mapping as the getters.
     */
    public void setCod(String aValue)
    {
        record.updateDisplay(aValue);
    }

    public void setPostit(String aValue)
    {
        record.updateQueryName(aValue);
    }

    public void setNbcont(String aValue)
    {
        record.updateName(aValue);
    }

    public void setRef1(String aValue)
    {
        record.updateFirstName(aValue);
    }

    public void setDirname(String aValue)
    {
        record.updateQueryString1(aValue);
    }

    public void setTypelem(String aValue)
    {
        record.updateQueryString4(aValue);
    }

    public void setType(String aValue)
    {
        record.updateQueryString3(aValue);
    }

    public void setName(String aValue)
    {
        record.updateQueryString2(aValue);
    }

    /**
     * Replaces each element in place with a bean wrapping it. Every element must already be a
     * QueryRecord, or the cast throws ClassCastException and leaves the earlier elements already
     * converted.
     */
    public static void wrapAll(Vector aV)
    {
        int size = aV.size();

        for (int i = 0; i < size; i++)
            aV.setElementAt(
                    new QueryBean((QueryRecord) aV.elementAt(i)), i);
    }

    /**
     * Inserts through the record's add; the DaException is wrapped so callers only handle
     * DatabaseException.
     */
    public void open()
            throws DatabaseException
    {
        try
        {
            record.add();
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
            record.update();
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    /**
     * Despite its name, this method calls retrieve (a SELECT by key). The actual deletion is done by select.
     */
    public void delete()
            throws DatabaseException
    {
        try
        {
            record.retrieve();
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    public void select()
            throws DatabaseException
    {
        try
        {
            record.delete();
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    /**
     * Builds a new DbSession around the record's connection on each call.
     */
    public DbSession getConnection()
    {
        return new DbSession(record.getConnection());
    }

    /**
     * Sets QueryRecord's static default session rather than this record's connection, so the
     * change is shared by all QueryRecord users, and TableQuery.getConnection falls back to it
     * when a cursor has no connection of its own.
     */
    public void setConnection(DbSession session)
    {
        QueryRecord.setDefaultSession(session.getConnection());
    }
}
