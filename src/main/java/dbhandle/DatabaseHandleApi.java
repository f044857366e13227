/*
 * Declares the operations a database handle offers: transaction control (isolation level, begin,
 * commit, rollback, close), access to its session and open state, running SQL and setting
 * parameters, finding a column by name, and connection settings whose setters pair with the
 * getters of the same property. Methods that touch the database report failure as
 * DatabaseException; the plain setters and getters declare no exception.
 */
package dbhandle;

import store.DbSession;
import store.DatabaseException;

public interface DatabaseHandleApi {

    void setIsolation (int isolation) throws DatabaseException;
    void begin () throws DatabaseException;
    void commit () throws DatabaseException;
    void rollback () throws DatabaseException;
    void close () throws DatabaseException;

    void setSession (DbSession session);
    DbSession getSession();
    boolean isOpen();

    void setParameter (String debug, String debugFormat) throws DatabaseException;
    void executeStatement (String sql) throws DatabaseException;
    void setIntParameter (String dataType, int mysqlType) throws DatabaseException;
    
    int findColumn(String columnName) throws DatabaseException;
    
    void setDriverName (String driverName);
    void setUrl (String connectString);
    void setUserName (String userName);
    void setDatabaseName (String databaseName);
    void setPassword (String userPassword);
    void setSchema (String schemaName);
    void setCharset (String charset);
    
    String getDescription();
    String getDriverName();
    String getUrl();
    String getUserName();
    String getDatabaseName();
    String getPassword();
    String getSchema();
    String getCharset();
}
