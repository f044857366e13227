/*
 * Presents an AccessRecord through the Database interface by renaming its values and operations.
 * The database name is acckey, the user name is the key and the password is urlnm; commit inserts,
 * connect retrieves, disconnect updates the changed columns and rollback deletes. Every
 * constructor writes the static schema prefix of AccessRecord, either from AppContext or from the
 * given schema, so creating a wrapper changes the prefix used by all records. DaException is
 * wrapped in DatabaseException, and the two listed unchecked exceptions pass through unchanged.
 */
package app.access8;

import app.db.DaException;
import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.database.Database;
import app.database.DatabaseFactory;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

public class AccessRecordWrapper extends DatabaseFactory implements Database
{
    private AccessRecord instance;

    public AccessRecordWrapper()
    {
        this.instance = new AccessRecord();
        AccessRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public AccessRecordWrapper(DataId data, app.db.DbConnection con)
    {
        this.instance = new AccessRecord(data, con);
        AccessRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    /**
     * A null schema falls back to the AppContext prefix.
     */
    public AccessRecordWrapper(app.db.DbConnection connection, String schema)
    {
        this.instance = new AccessRecord(connection);
        if (schema == null) {
            AccessRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
        } else {
            AccessRecord.setSchemaPrefix(schema);
        }

    }

    public AccessRecordWrapper(DataId data)
    {
        this.instance = new AccessRecord(data);
        AccessRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public String getDatabaseName()
    {
        return this.instance.getAccKey();
    }

    public String getUserName()
    {
        return this.instance.getPrimKey();
    }

    public String getPassword()
    {
        return this.instance.getUrlName();
    }

    public void setDatabaseName(String name)
    {
        this.instance.setAccKey(name);
    }

    public void setUserName(String userName)
    {
        this.instance.setPrimKey(userName);
    }

    public void setPassword(String password)
    {
        this.instance.setUrlName(password);
    }

    public void commit()
        throws DatabaseException
    {
        try {
            this.instance.add();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException | NoSuchElementException e) {
            throw e;
        }
    }

    public void disconnect()
        throws DatabaseException
    {
        try {
            this.instance.update();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException | NoSuchElementException e) {
            throw e;
        }
    }

    public void connect()
        throws DatabaseException
    {
        try {
            this.instance.retrieve();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException | NoSuchElementException e) {
            throw e;
        }
    }

    public void rollback()
        throws DatabaseException
    {
        try {
            this.instance.delete();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException | NoSuchElementException e) {
            throw e;
        }
    }

    public boolean isConnected()
    {
        // True whenever the record or its key holds unsaved changes.
        return this.instance.isModified();
    }

    public DbSession getDatabaseBase()
    {
        return new DbSession(this.instance.getConnection());
    }

    public void setDefaultConnection(DbSession base)
    {
        // Sets the class-wide fallback connection for every AccessRecord that has no connection of
        // its own.
        AccessRecord.setDefaultConnection(base.getConnection());
    }

    public Object getHandle()
    {
        // The new wrapper's constructor resets the shared prefix from AppContext, so the current
        // prefix is saved first and restored afterwards. The copy gets a cloned key, the same own
        // connection and both column values, which its setters flag as changed.
        String prefix = AccessRecord.getSchemaPrefix();
        AccessRecordWrapper wrapper = new AccessRecordWrapper((DataId) this.instance.getDataId().clone(), this.instance.getOwnConnection());
        AccessRecord.setSchemaPrefix(prefix);
        wrapper.setDatabaseName(this.getDatabaseName());
        wrapper.setPassword(this.getPassword());
        return wrapper;
    }
}
