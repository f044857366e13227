package app.database;

import app.access3.RecordHandle;
import app.access5.AccessRecordAdapter;
import app.oracle.OracleDatabase;
import app.support.DatabaseType;
import app.support.Messages;
import store.DatabaseException;
import store.DbSession;

public abstract class DatabaseFactory implements Database {

    /**
     * Picks the implementation by database type, each built on the session's connection and given
     * databaseClass.
     */
    public static DatabaseFactory createDatabase(DatabaseType type,
                                                 DbSession connection,
                                                 String databaseClass) {
        if (type.sameAs(DatabaseType.HSQL)) {
            return new app.access2.AccessBean(connection.getConnection(), databaseClass);
        } else if (type.sameAs(DatabaseType.POSTGRESQL)) {
            return new RecordHandle(connection.getConnection(), databaseClass);
        } else if (type.sameAs(DatabaseType.INSTANTDB)) {
            return new app.access8.AccessRecordWrapper(connection.getConnection(), databaseClass);
        } else if (type.sameAs(DatabaseType.MYSQL)) {
            return new AccessRecordAdapter(connection.getConnection(), databaseClass);
        } else if (type.sameAs(DatabaseType.SQL_SERVER)) {
            return new app.access.AccessBean(connection.getConnection(), databaseClass);
        } else if (type.sameAs(DatabaseType.ORACLE)) {
            return new OracleDatabase(connection.getConnection(), databaseClass);
        } else if (type.sameAs(DatabaseType.DB2)) {
            return new app.db.entity.AccessRecordWrapper(connection.getConnection(), databaseClass);
        } else  {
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
