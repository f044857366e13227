/*
 * Exposes a RenroNor record through the Item interface, routing each property and lifecycle call
 * to a differently named delegate member. Key properties are written through the delegate's silent
 * setters, while postit and objet map to the delegate's title and type through its ordinary
 * setters. The lifecycle methods map update to add, open to update, delete to retrieve and close
 * to delete. Each of them wraps DaException in DatabaseException and lets EmptyStackException and
 * NoSuchElementException pass through. Every constructor sets the static RenroNor schema prefix.
 */
package app.obvemex;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

import app.item6.AbstractItem;
import app.item6.Item;

/**
 * Item adapter over RenroNor whose property names do not match the delegate's: getName reads the
 * element key and getDirName reads the name.
 */
public class NameKeyBean extends AbstractItem
    implements Item
{

    private RenroNor delegate;

    public NameKeyBean()
    {
        delegate = new RenroNor();
        // The schema prefix is static on RenroNor, so each new bean resets it for every RenroNor
        // instance.
        RenroNor.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public NameKeyBean(NameKey record, DbConnection connection)
    {
        // The delegate is built from an existing key and connection, but the prefix still comes
        // from AppContext.
        delegate = new RenroNor(record, connection);
        RenroNor.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public NameKeyBean(DbConnection aConnection, String theSchemaPrefix)
    {
        delegate = new RenroNor(aConnection);
        // A null prefix falls back to the application-wide prefix from AppContext.
        if(theSchemaPrefix == null)
            RenroNor.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
        else
            RenroNor.setSchemaPrefix(theSchemaPrefix);
    }

    public NameKeyBean(NameKey aItem)
    {
        delegate = new RenroNor(aItem);
        RenroNor.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public String getName()
    {
        return delegate.getElemKey();
    }

    public String getType()
    {
        // type reads the delegate's first name.
        return delegate.getFirstName();
    }

    public String getDirName()
    {
        return delegate.getName();
    }

    public String getPostit()
    {
        // postit and objet read the delegate's title and type respectively.
        return delegate.getTitle();
    }

    public String getObjet()
    {
        return delegate.getType();
    }

    public boolean isModified()
    {
        // Modified state lives only in the delegate; this bean keeps none of its own.
        return delegate.isModified();
    }

    /**
     * Each setter writes the field its getter reads: name is the element key, type the first
     * name and dirName the name.
     */
    public void setName(String value)
    {
        delegate.setElemKeySilently(value);
    }

    public void setType(String value)
    {
        delegate.setFirstNameSilently(value);
    }

    public void setDirName(String value)
    {
        delegate.setNameSilently(value);
    }

    public void setPostit(String value)
    {
        // Unlike the key setters, title and type go through the delegate's ordinary setters.
        delegate.setTitle(value);
    }

    public void setObjet(String value)
    {
        delegate.setType(value);
    }

    public void update()
        throws DatabaseException
    {
        try
        {
            // update stores the record through the delegate's add.
            delegate.add();
        }
        catch(DaException e)
        {
            // Data-access failures are rewrapped as DatabaseException, while the two unchecked
            // exceptions below are rethrown unchanged.
            throw new DatabaseException(e);
        }
        catch(EmptyStackException exception)
        {
            throw exception;
        }
        catch(NoSuchElementException exception1)
        {
            throw exception1;
        }
    }

    public void open()
        throws DatabaseException
    {
        try
        {
            // open calls the delegate's update.
            delegate.update();
        }
        catch(DaException e)
        {
            throw new DatabaseException(e);
        }
        catch(EmptyStackException exception)
        {
            throw exception;
        }
        catch(NoSuchElementException exception1)
        {
            throw exception1;
        }
    }

    public void delete()
        throws DatabaseException
    {
        try
        {
            // delete calls the delegate's retrieve.
            delegate.retrieve();
        }
        catch(DaException e)
        {
            throw new DatabaseException(e);
        }
        catch(EmptyStackException exception)
        {
            throw exception;
        }
        catch(NoSuchElementException exception1)
        {
            throw exception1;
        }
    }

    public void close()
        throws DatabaseException
    {
        try
        {
            // close is the method that calls the delegate's delete.
            delegate.delete();
        }
        catch(DaException e)
        {
            throw new DatabaseException(e);
        }
        catch(EmptyStackException exception)
        {
            throw exception;
        }
        catch(NoSuchElementException exception1)
        {
            throw exception1;
        }
    }

    public DbSession getConnection()
    {
        // Wraps the delegate's connection in a new DbSession on each call.
        return new DbSession(delegate.getConnection());
    }

    /**
     * Sets the default connection for all of RenroNor, not only for this bean's delegate.
     */
    public void setConnection(DbSession connection)
    {
        RenroNor.setDefaultConnection(connection.getConnection());
    }
}
