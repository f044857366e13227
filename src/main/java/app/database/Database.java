/*
 * Describes a database handle: its name and credentials, its connection state and underlying
 * session, and connect, disconnect, commit and rollback, each of which may throw
 * DatabaseException.
 */
package app.database;

import store.DatabaseException;
import store.DbSession;

public interface Database {


    String getDatabaseName();
    String getUserName();
    String getPassword();
    void setDatabaseName(String value);
    void setUserName(String value);
    void setPassword(String value);

    Object getHandle();

    boolean isConnected();
    DbSession getDatabaseBase();

    void connect() throws DatabaseException;
    void disconnect() throws DatabaseException;

    void commit() throws DatabaseException;
    void rollback() throws DatabaseException;

}
