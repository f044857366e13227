/*
 * Adapts an AccessRecord to the Database interface. Each bean owns one record and maps the
 * interface's getters and setters onto the record's access key, primary key and URL name. It maps
 * commit, disconnect, connect and rollback onto insert, update, retrieve and delete, rewrapping
 * any DaException as DatabaseException. Every constructor also resets the schema prefix, which is
 * static and so shared by all records.
 */
package app.access;

import app.database.Database;
import app.database.DatabaseFactory;
import app.db.DaException;
import app.db.DbConnection;
import store.AppContext;
import store.DatabaseException;
import store.DbSession;

/**
 * Bean facade over {@link AccessRecord}.
 */
public class AccessBean
    extends DatabaseFactory
    implements Database
{

    /**
     * The wrapped row; every accessor and data call on this bean goes straight to it.
     */
    private AccessRecord record;

    /**
     * Each constructor sets the static schema for every AccessRecord, not only this bean's, so
     * creating any bean changes the prefix all records use in their SQL from then on.
     */
    public AccessBean()
    {
        record = new AccessRecord();
        AccessRecord.setSchema(AppContext.instance.getSchemaPrefix());
    }

    public AccessBean(
        PrimaryKey dataId,
        DbConnection dbConnection)
    {
        record = new AccessRecord(dataId, dbConnection);
        AccessRecord.setSchema(AppContext.instance.getSchemaPrefix());
    }

    /**
     * A non-null appName replaces the context's schema prefix; setSchema adds a trailing dot when
     * one is missing, so "APP" becomes "APP.".
     */
    public AccessBean(
        DbConnection dbConnection,
        String appName)
    {

        record = new AccessRecord(dbConnection);
        if (appName == null)
            AccessRecord.setSchema(AppContext.instance.getSchemaPrefix());
        else
            AccessRecord.setSchema(appName);

    }

    public AccessBean(PrimaryKey dataId)
    {
        record = new AccessRecord(dataId);
        AccessRecord.setSchema(AppContext.instance.getSchemaPrefix());
    }

    /**
     * Reports whether the record holds unsaved changes, including a changed primary key, rather
     * than any connection state.
     */
    public boolean isConnected()
    {
        return record.isModified();
    }

    /**
     * getDatabaseName, getUserName and getPassword read the record's access key, primary key and
     * URL name in that order; the three setters below write the same fields.
     */
    public String getDatabaseName()
    {
        return record.getAccessKey();
    }

    public String getUserName()
    {
        return record.getPrimkey();
    }

    public String getPassword()
    {
        return record.getUrlName();
    }

    public void setDatabaseName(String value)
    {
        record.setAccessKey(value);
    }

    public void setUserName(String value)
    {
        record.setPrimkey(value);
    }

    public void setPassword(String value)
    {
        record.setUrlName(value);
    }

    /**
     * Builds a copy that shares the record's own connection and gets a cloned key. The schema is
     * saved first and restored afterwards because the copy's constructor resets it to the context
     * prefix, which would undo a name set through the appName constructor. Only the key, access
     * key and URL name carry over, and the two setters mark the copy modified.
     */
    public Object getHandle()
    {

        String prefix = AccessRecord.getSchema();
        AccessBean newRef =
            new AccessBean(
                (PrimaryKey) record.getDataId().clone(),
                record.getOwnConnection());
        AccessRecord.setSchema(prefix);

        newRef.setDatabaseName(getDatabaseName());
        newRef.setPassword(getPassword());

        return newRef;
    }

    /**
     * This call will take the current values and insert them into its
     * corresponding table.
     */
    public void commit() throws DatabaseException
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

    /**
     * This call will take the current changed values and update their
     * corresponding table.
     */
    public void disconnect() throws DatabaseException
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
     * This call will update self columns with that in the current row
     * from the database.
     */
    public void connect() throws DatabaseException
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

    /**
     * This call deletes the current self from the database, using the
     * dataId as the key reference.
     */
    public void rollback() throws DatabaseException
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
     * Wraps whatever connection the record resolves: its own, else the class-wide default, else
     * the shared default.
     */
    public DbSession getDatabaseBase() {
        return new DbSession(record.getConnection());
    }

    /**
     * Installs the session's connection as the default for every AccessRecord; records that have
     * their own connection keep using it.
     */
    public void setConnection(
        DbSession session)
    {
        AccessRecord.setDefaultConnection(session.getConnection());
    }
}
