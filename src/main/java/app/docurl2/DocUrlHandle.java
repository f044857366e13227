/*
 * Wraps a single DocUrl record behind the Resource interface. getName and setName map to the key,
 * and getPath and setPath map to the URL. The lifecycle calls map onto record operations: connect
 * adds the row, open retrieves it, close updates it and commit deletes it. Only DaException is
 * wrapped in DatabaseException; the two listed runtime exceptions pass through unchanged. Both
 * constructors, and setConnection, change static DocUrl settings, so they affect every record in
 * the program and not just this handle.
 */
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

public class DocUrlHandle extends ResourceFactory implements Resource
{
	/**
	 * The record that every call is delegated to; it is created once in the constructor.
	 */
	private DocUrl docUrl;

	public DocUrlHandle(PrimaryKey dataId, DbConnection connection, String tablePrefix)
    {
		super();
        docUrl = new DocUrl(dataId, connection);
        // A null prefix falls back to the application's schema prefix. The value is stored in
        // DocUrl's static field, so it replaces the prefix for every DocUrl instance.
        if (tablePrefix == null)
        {
			DocUrl.setTablePrefix(AppContext.instance.getSchemaPrefix());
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
			DocUrl.setTablePrefix(AppContext.instance.getSchemaPrefix());
		}
        else
        {
            DocUrl.setTablePrefix(tablePrefix);
        }
    }

	public String getName()
	{
		return docUrl.getPrimKey();
	}

	public String getPath()
	{
		return docUrl.getUrlStr();
	}

	public void setName(String primKey)
	{
		docUrl.setPrimKeyValue(primKey);
	}

	public void setPath(String urlStr)
	{
		docUrl.setUrlStrValue(urlStr);
	}

	/**
	 * Reports whether the record has unsaved changes to its key or URL.
	 */
	public boolean isOpen()
	{
        return docUrl.isModified();
	}

	/**
	 * Builds an independent handle with a cloned key. Because setPath marks the URL as changed,
	 * the copy reports isOpen() true.
	 */
	public Object getValue()
	{
		DocUrlHandle tempObj = new DocUrlHandle((PrimaryKey) docUrl.getDataId()
         .clone(), docUrl.getOwnConnection(), DocUrl.getTablePrefix());
		tempObj.setPath(docUrl.getUrlStr());
		return tempObj;
	}

	public void connect() throws DatabaseException
	{
        try
        {
            docUrl.add();
        }
        catch (DaException e)
        {
            // DaException from the record is wrapped so that callers see only DatabaseException.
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

	public void close() throws DatabaseException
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

	public void open() throws DatabaseException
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

	public void commit() throws DatabaseException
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

	/**
	 * The session wraps the connection the record would use now, following its own, static, then
	 * default order.
	 */
	public DbSession getHandle()
	{
		return new DbSession(docUrl.getConnection());
	}

	/**
	 * Sets DocUrl's static fallback connection, which then applies to every DocUrl instance that
	 * has no connection of its own.
	 */
	public void setConnection(DbSession connection)
	{
        DocUrl.setDefaultConnection(connection.getConnection());
	}
}
