/*
 * Chooses and builds the dialect-specific database object for a product type, and applies that
 * dialect's wrapping to a vector of rows. The create factory tests the type against each supported
 * ProductType constant in a fixed order and builds the matching subclass from the session's
 * connection and the given name. The class itself holds no state. It redeclares every DbOperations
 * member as abstract, so each subclass that create returns must supply the lifecycle calls and the
 * connection-setting accessors.
 */
package app.data3;

import store.DatabaseException;
import store.DbSession;

import java.sql.Date;
import java.util.Vector;

import app.support.Messages;
import app.support.ProductType;

import app.author6.RecordWrapper;

import app.author7.AuthorCursor;

/**
 * Base class of the dialect specific database implementations
 */

public abstract class Database implements DbOperations{

    /**
     * Create and initialize appropriate subclass
     */
    public static Database create(ProductType type, DbSession session, String name){
        // Stays null when no branch matches, so for an unsupported type create shows the INVDBASE
        // error message and then returns null; callers must check the result before use.
        Database         data = null;

        // The else-if chain stops at the first type that sameAs matches, and every branch passes
        // the same session.getConnection() result and name to its constructor.
        if (type.sameAs(ProductType.HSQL)){
            data = new app.author3.AuthorBean(session.getConnection(), name);
        }else if (type.sameAs(ProductType.POSTGRESQL)){
            data = new app.author7.AuthorCursor(session.getConnection(), name);
        }else if (type.sameAs(ProductType.INSTANTDB)){
            data = new app.author4.AuthorBean(session.getConnection(), name);
        }else if (type.sameAs(ProductType.MYSQL)){
            data = new RecordWrapper(session.getConnection(), name);
        }else if (type.sameAs(ProductType.SQL_SERVER)){
            data = new app.author.AuthorWrapper(session.getConnection(), name);
        }else if (type.sameAs(ProductType.ORACLE)){
            data = new app.author5.AuthorRecord(session.getConnection(), name);
        }else if (type.sameAs(ProductType.DB2)){
            data = new app.author2.AuthorBean(session.getConnection(), name);
        }else{
            /* Diagnostic */
            Messages.showMessage( null, true,
                    "PRODUCT", "INVDBASE", "", "ERROR" );
        }

        // Only the final else leaves data null; each matched branch assigns a new object before
        // reaching here.
        return data;
    }


    /**
     * Add wrapper to elements of vector
     */
    public static void addTypes(Vector rows, ProductType type){
        // These are separate ifs rather than else-if, so every test runs on each call and each
        // matching dialect wraps the rows in place; a type that matches none leaves rows unchanged
        // and shows no message.
        if (type.sameAs(ProductType.HSQL)){
            app.author3.AuthorBean.wrapAll(rows);
        }
        if (type.sameAs(ProductType.POSTGRESQL)){
            AuthorCursor.wrapAll(rows);
        }
        if (type.sameAs(ProductType.INSTANTDB)){
            app.author4.AuthorBean.wrapAll(rows);
        }
        if (type.sameAs(ProductType.MYSQL)){
            RecordWrapper.wrapAll(rows);
        }
        if (type.sameAs(ProductType.SQL_SERVER)){
            // The SQL_SERVER and ORACLE branches call wrapRows where the other five dialects call
            // wrapAll.
            app.author.AuthorWrapper.wrapRows(rows);
        }
        if (type.sameAs(ProductType.ORACLE)){
            app.author5.AuthorRecord.wrapRows(rows);
        }
        if (type.sameAs(ProductType.DB2)){
            app.author2.AuthorBean.wrapAll(rows);
        }
    }


    /**
     * open, close, begin and commit all declare DatabaseException, so a failure in any dialect
     * reaches the caller as that checked type.
     */
    public abstract void open() throws DatabaseException;


    public abstract void close() throws DatabaseException;


    public abstract void begin() throws DatabaseException;


    public abstract void commit() throws DatabaseException;

    /**
     * Accessors and mutators
     */
    public abstract DbSession getConfig();


    public abstract void setConfig(DbSession sess);


    public abstract Date getStartDate();


    public abstract void setStartDate(Date d);


    public abstract void setUrl(String url);


    public abstract void setDriver(String name);


    public abstract void setSchema(String name);


    /**
     * The port is passed and returned as a String, like the other connection settings.
     */
    public abstract void setPort(String port);


    public abstract void setHost(String host);


    public abstract void setPassword(String name);


    public abstract void setUser(String name);


    public abstract String getUrl();


    public abstract String getDriver();


    public abstract String getSchema();


    public abstract String getPort();


    public abstract String getHost();


    public abstract String getPassword();


    public abstract String getUser();
}
