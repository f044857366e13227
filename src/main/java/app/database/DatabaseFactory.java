/*
 * Selects a Database implementation by product type and builds it from the session's connection
 * and the given database class name. Implementations extend this abstract class, which redeclares
 * every Database method as abstract, so each subclass must supply all of them.
 */
package app.database;

import app.access3.RecordHandle;
import app.access5.AccessRecordAdapter;
import app.support.ProductType;
import app.support.Messages;
import store.DatabaseException;
import store.DbSession;

public abstract class DatabaseFactory implements Database {

    public static DatabaseFactory createDatabase(ProductType type,
                                                 DbSession connection,
                                                 String databaseClass) {
        // Types are tested in order with sameAs and the first match wins. type must not be null
        // because sameAs is called on it, and connection is dereferenced only in a matching
        // branch.
        if (type.sameAs(ProductType.HSQL)) {
            return new app.access2.AccessBean(connection.getConnection(), databaseClass);
        } else if (type.sameAs(ProductType.POSTGRESQL)) {
            return new RecordHandle(connection.getConnection(), databaseClass);
        } else if (type.sameAs(ProductType.INSTANTDB)) {
            return new app.access8.AccessRecordWrapper(connection.getConnection(), databaseClass);
        } else if (type.sameAs(ProductType.MYSQL)) {
            return new AccessRecordAdapter(connection.getConnection(), databaseClass);
        } else if (type.sameAs(ProductType.SQL_SERVER)) {
            return new access.AccessBean(connection.getConnection(), databaseClass);
        } else if (type.sameAs(ProductType.ORACLE)) {
            return new app.access.AccessBean(connection.getConnection(), databaseClass);
        } else if (type.sameAs(ProductType.DB2)) {
            return new db.entity.AccessRecordWrapper(connection.getConnection(), databaseClass);
        } else  {
            // An unrecognized type only shows an error message. Control then falls through to
            // return null, so callers must check the result.
            Messages.showMessage(null, true, "PRODUCT", "INVDBASE",
                                 "", "ERROR");
        }
        return null;
    }

    public abstract void rollback() throws DatabaseException;
    public abstract void commit() throws DatabaseException;
    public abstract void disconnect() throws DatabaseException;
    public abstract void connect() throws DatabaseException;
    public abstract DbSession getDatabaseBase();
    public abstract boolean isConnected();
    public abstract Object getHandle();
    public abstract void setPassword(String password);
    public abstract void setUserName(String userName);
    public abstract void setDatabaseName(String databaseName);
    public abstract String getPassword();
    public abstract String getUserName();
    public abstract String getDatabaseName();

}
