/*
 * Wraps a QueryRecord for the AbstractElement and ElementData contracts. Each accessor forwards to
 * one record column, and open and update forward to record operations, turning a DaException into
 * a DatabaseException. The schema prefix and default connection are static on QueryRecord. The
 * constructors that set the prefix, and setConnection, therefore change them for every query
 * record, including the SQL that UpdatableQuery builds.
 */
package app.query3;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import entity.AbstractElement;
import entity.ElementData;

import java.util.Vector;

public class QueryProxy extends AbstractElement implements ElementData
{
    private QueryRecord r;

    /** 
    * Create a proxy around an existing record.
    */
    public QueryProxy(QueryRecord r)
    {
        // This constructor leaves the static schema prefix as it is, so the wrapped record uses
        // whatever prefix was set last.
        this.r = r;
    }

    /**
        Create an empty proxy, ready to insert into the Database.
    */
    public QueryProxy()
    {
        r = new QueryRecord();
		QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public QueryProxy(QueryCriteria q,DbConnection connection)
    {
        r = new QueryRecord(q,connection);
		QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }
    
    public QueryProxy(DbConnection connection,String prefixTableName)
    {
        r = new QueryRecord(connection);
        // A null prefix falls back to the application context prefix; otherwise the given table
        // prefix becomes the shared prefix for all query records.
        if( prefixTableName == null )
            QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
        else
            QueryRecord.setSchemaPrefix(prefixTableName);
    }

    public QueryProxy(QueryCriteria q)
    {
        r = new QueryRecord(q);
		QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }


    /**
     * Accessors map to columns as follows: getCod reads display, getRef1 firstname, getNbcont
     * name, getPostit queryname, getDirname querystring1, getName querystring2, getType
     * querystring3 and getTypelem querystring4. The setters below use the same mapping.
     */
    public String getCod()
    {
        return r.getDisplay();
    }


    public String getRef1()
    {
        return r.getFirstName();
    }


    public String getNbcont()
    {
        return r.getName();
    }


    public String getPostit()
    {
        return r.getQueryName();
    }


    public String getDirname()
    {
        return r.getQueryString1();
    }


    public String getName()
    {
        return r.getQueryString2();
    }


    public String getType()
    {
        return r.getQueryString3();
    }


    public String getTypelem()
    {
        return r.getQueryString4();
    }


    /**
        Set the display value.
        @param display new display value
    */
    public void setCod(String display)
    {
        r.setDisplay(display);
    }


    /**
        Set the query name.
        @param queryName new query name
    */
    public void setPostit(String queryName)
    {
        r.setQueryName(queryName);
    }


    public void setNbcont(String ref)
    {
        r.setName(ref);
    }


    public void setRef1(String key)
    {
        r.setFirstName(key);
    }


    public void setDirname(String queryString1)
    {
        r.setQueryString1(queryString1);
    }


    /**
        Set the second query string.
        @param name new value
    */
    public void setName(String name)
    {
        r.setQueryString2(name);
    }


    public void setType(String queryString3)
    {
        r.setQueryString3(queryString3);
    }


    public void setTypelem(String queryString4)
    {
        r.setQueryString4(queryString4);
    }


    /**
        Replace each record of the vector by a proxy around it.
    */
    public static void wrapAll(Vector vRecords)
    {
        // The size is read once, and setElementAt keeps the size, so each index is replaced in
        // place and an empty vector is left unchanged. Every element must be a QueryRecord or the
        // cast throws ClassCastException.
        int i = vRecords.size();
        for (int j = 0; j < i; j++)
        {
            QueryProxy item = new QueryProxy((QueryRecord)vRecords.elementAt(j));
            vRecords.setElementAt(item, j);
        }
    }

    public void open() throws DatabaseException
    {
        try
        {
            // The record's DaException is rethrown as a DatabaseException, so callers only deal
            // with the store layer's exception type.
            r.add();
        }
        catch (DaException dae)
        {
            throw new DatabaseException(dae);
        }
    }


    public void update() throws DatabaseException
    {
        try
        {
            r.update();
        }
        catch (DaException dae)
        {
            throw new DatabaseException(dae);
        }
    }

    public void delete() throws DatabaseException
    {
        try
        {
            // Runs the SELECT by key (retrieve), while select runs the DELETE.
            r.retrieve();
        }
        catch (DaException dae)
        {
            throw new DatabaseException(dae);
        }
    }


    public void select() throws DatabaseException
    {
        try
        {
            r.delete();
        }
        catch (DaException dae)
        {
            throw new DatabaseException(dae);
        }
    }


    public DbSession getConnection()
    {
        // Wraps the record's connection in a new DbSession on each call.
        return new DbSession(r.getConnection());
    }
    
    
    /** 
    	Set the default connection used by all query records.
    */
    public void setConnection(DbSession dbConnection)
    {
        // This sets the static QueryRecord default, so it affects every query record, not just
        // this one. UpdatableQuery.getConnection falls back to it when a cursor has no connection
        // of its own.
        QueryRecord.setDefaultConnection(dbConnection.getConnection());
    }

}
