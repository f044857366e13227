package db.entity;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.database.Database;
import app.database.DatabaseFactory;

import app.db.DaException;
import app.db.DbConnection;

/**
 * This is the wrapper class that wraps the TACCES entity bean. It
 * provides access to the bean using methods declared in the Database
 * interface.
 */
public class AccessRecordWrapper extends DatabaseFactory implements Database {
    /*
    * The AccessRecord entity bean.
    */
    private AccessRecord accessRecord;

    /**
     * Creates a wrapper for the row with the given key.
     *
     * @param primaryKey   A primary key to access a given instance of AccessRecord
     * @param dbConnection A database connection
     */
    public AccessRecordWrapper(PrimaryKey primaryKey, DbConnection dbConnection) {
        super();
        accessRecord = new AccessRecord(primaryKey, dbConnection);
        // The table prefix is static on AccessRecord. Setting it here changes the prefix for every
        // AccessRecord instance, not only this wrapper's record.
        AccessRecord.setTableName(AppContext.instance.getSchemaPrefix());
    }

    /**
     * Creates a wrapper for a new row.
     *
     * @param dbConnection A database connection
     * @param tableName    The table name prefix, or null for the default one
     */
    public AccessRecordWrapper(DbConnection dbConnection, String tableName) {
        super();
        accessRecord = new AccessRecord(dbConnection);
        // A null name falls back to the schema name from AppContext. setTableName appends a dot,
        // so "APP" becomes the prefix "APP.".
        if (tableName == null) {
            AccessRecord.setTableName(AppContext.instance.getSchemaPrefix());
        } else {
            AccessRecord.setTableName(tableName);
        }
    }

    /**
     * Returns 'true' if the record or its key has been modified.
     */
    public boolean isConnected() {
        // Despite its name, this reports whether the record or its key has unsaved changes, not
        // connection state.
        return accessRecord.isModified();
    }

    /**
     * Returns the ACCKEY column.
     */
    public String getDatabaseName() {
        return accessRecord.getAcckey();
    }

    /**
     * Returns the PRIMKEY column.
     */
    public String getUserName() {
        return accessRecord.getPrimkey();
    }

    /**
     * Returns the URLNM column.
     */
    public String getPassword() {
        return accessRecord.getUrlnm();
    }

    /**
     * Sets the ACCKEY column.
     */
    public void setDatabaseName(String tableName) {
        accessRecord.setAcckey(tableName);
    }

    /**
     * Sets the PRIMKEY column.
     */
    public void setUserName(String userName) {
        accessRecord.setPrimkey(userName);
    }

    /**
     * Sets the URLNM column.
     */
    public void setPassword(String password) {
        accessRecord.setUrlnm(password);
    }

    /**
     * This returns a copy of this wrapper.
     */
    public Object getHandle() {
        // The key is cloned so that key edits on the copy do not reach this record, while the
        // connection is shared. The primary key value travels with the cloned key, so only the two
        // non-key columns are copied here.
        String prefix = AccessRecord.getTableName();
        AccessRecordWrapper _accessRecord =
            new AccessRecordWrapper(
                (PrimaryKey) accessRecord.getDataId().clone(),
                accessRecord.getConnection());
        AccessRecord.setTableName(prefix);
        _accessRecord.setDatabaseName(this.getDatabaseName());
        _accessRecord.setPassword(this.getPassword());

        return _accessRecord;
    }

    /**
     * Persists the new entry in the TACCES table.
     */
    public void commit() throws DatabaseException {
        // Data-access failures are wrapped in DatabaseException. The two stack and iterator
        // exceptions pass through unchanged, like any other runtime exception.
        try {
            accessRecord.add();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (java.util.EmptyStackException e) {
            throw e;
        } catch (java.util.NoSuchElementException e) {
            throw e;
        }
    }

    /**
     * Persists the changes in the TACCES table.
     */
    public void disconnect() throws DatabaseException {
        try {
            accessRecord.update();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (java.util.EmptyStackException e) {
            throw e;
        } catch (java.util.NoSuchElementException e) {
            throw e;
        }
    }

    /**
     * Retrieves the appropriate row from the TACCES db table
     */
    public void connect() throws DatabaseException {
        try {
            accessRecord.retrieve();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (java.util.EmptyStackException e) {
            throw e;
        } catch (java.util.NoSuchElementException e) {
            throw e;
        }
    }

    /**
     * Removes the appropriate row from the TACCES db table
     */
    public void rollback() throws DatabaseException {
        try {
            accessRecord.delete();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (java.util.EmptyStackException e) {
            throw e;
        } catch (java.util.NoSuchElementException e) {
            throw e;
        }
    }

    /*
    * Returns the connection of the record wrapped in a session.
    */
    public DbSession getDatabaseBase() {
        // A new session object wraps the resolved connection on every call. Callers should not
        // rely on getting the same instance back.
        DbSession dbSession =
            new DbSession(accessRecord.resolveConnection());
        return dbSession;
    }

    /*
    * Sets the default connection of AccessRecord.
    * @param dbSession  The wrapped database connection.
    */
    public void setConnection(DbSession dbSession) {
        // This sets the static default connection, so it affects every AccessRecord that has no
        // connection of its own, not just this wrapper.
        AccessRecord.setDefaultConnection(dbSession.getConnection());
    }
}
