package app.docurl2;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

import resource.Resource;
import resource.ResourceFactory;

/**
 * Wraps one DocUrl and turns its DaException into DatabaseException for the store layer.
 */
public class DocUrlHandle extends ResourceFactory implements Resource
{
	private DocUrl docUrl;

	public DocUrlHandle(PrimaryKey dataId, DbConnection connection, String tablePrefix)
    {
		super();
        docUrl = new DocUrl(dataId, connection);
        if (tablePrefix == null)
        {
			// Each constructor resets the shared static table prefix, so creating a handle changes
			// the prefix for every DocUrl.
			DocUrl.setTablePrefix(AppContext.instance.getDefaultPrefix());
		}
        else
        {
			DocUrl.setTablePrefix(tablePrefix);
        }
    }

	public DocUrlHandle(DbConnection connection, String tablePrefix)
    {
		super();
        docUrl = new DocUrl(connection);
        if (tablePrefix == null)
        {
			DocUrl.setTablePrefix(AppContext.instance.getDefaultPrefix());
		}
        else
        {
            DocUrl.setTablePrefix(tablePrefix);
        }
    }

	public String getPrimKey()
	{
		return docUrl.getPrimKey();
	}

	public String getUrlStr()
	{
		return docUrl.getUrlStr();
	}

	public void setPrimKey(String primKey)
	{
		// Uses the value-updating setters so the change is marked for a later update().
		docUrl.setPrimKeyValue(primKey);
	}

	public void setUrlStr(String urlStr)
	{
		docUrl.setUrlStrValue(urlStr);
	}

	public boolean isModified()
	{
        return docUrl.isModified();
	}

	public Object copy()
	{
		// The copy keeps the instance connection and current prefix; setting URLSTR through the
		// handle marks it changed in the copy.
		DocUrlHandle tempObj = new DocUrlHandle((PrimaryKey) docUrl.getDataId()
         .clone(), docUrl.getInstanceConnection(), DocUrl.getTablePrefix());
		tempObj.setUrlStr(docUrl.getUrlStr());
		return tempObj;
	}

	public void add() throws DatabaseException
	{
        try
        {
            docUrl.add();
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
        catch (EmptyStackException stkEx)
        {
            throw stkEx;
        }
        catch (NoSuchElementException noSuchEx)
        {
            throw noSuchEx;
        }
	}

	public void update() throws DatabaseException
	{
        try
        {
            docUrl.update();
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
        catch (EmptyStackException stkEx)
        {
            throw stkEx;
        }
        catch (NoSuchElementException noSuchEx)
        {
            throw noSuchEx;
        }
	}

	public void retrieve() throws DatabaseException
	{
        try
        {
            docUrl.retrieve();
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
        catch (EmptyStackException stkEx)
        {
            throw stkEx;
        }
        catch (NoSuchElementException noSuchEx)
        {
            throw noSuchEx;
        }
	}

	public void delete() throws DatabaseException
	{
        try
        {
            docUrl.delete();
        }
        catch (DaException e)
        {
            throw new DatabaseException(e);
        }
        catch (EmptyStackException stkEx)
        {
            throw stkEx;
        }
        catch (NoSuchElementException noSuchEx)
        {
            throw noSuchEx;
        }
	}

	public DbSession getSession()
	{
		return new DbSession(docUrl.getConnection());
	}

	public void setConnection(DbSession connection)
	{
        // Sets the class-wide default connection, not this handle's own, so all DocUrl instances
        // without one are affected.
        DocUrl.setDefaultConnection(connection.getConnection());
	}
}
