/*
 * Declares the contract each dialect-specific database object must meet. It covers reading and
 * writing the connection settings (user, password, host, port, schema, driver, url), a start date
 * and the DbSession. It also covers four lifecycle calls that can fail with DatabaseException.
 */
package app.data3;

import store.DatabaseException;
import store.DbSession;

import java.sql.Date;

/**
 * Definition of Database operations, for dialect specific implementations
 */
public interface DbOperations{

    /**
     * Accessors and mutators
     */
    public abstract String getUser();


    public abstract String getPassword();


    public abstract String getHost();


    public abstract String getPort();


    public abstract String getSchema();


    public abstract String getDriver();


    public abstract String getUrl();


    /**
     * Each setter takes its value as a String, including the port.
     */
    public abstract void setUser( String name );


    public abstract void setPassword( String name );


    public abstract void setHost( String host );


    public abstract void setPort( String port );


    public abstract void setSchema( String name );


    public abstract void setDriver( String name );


    public abstract void setUrl( String url );


    /**
     * The start date uses java.sql.Date, which represents a calendar date rather than a time of
     * day.
     */
    public abstract void setStartDate( Date d );


    public abstract Date getStartDate();


    public abstract void setConfig( DbSession sess );


    public abstract DbSession getConfig();


    /**
     * commit, begin, close and open declare the checked DatabaseException, so every caller must
     * catch or declare it.
     */
    public abstract void commit() throws DatabaseException;


    public abstract void begin() throws DatabaseException;


    public abstract void close() throws DatabaseException;


    public abstract void open() throws DatabaseException;
}
