package app.query2;

import store.DatabaseException;
import store.DbSession;
import app.support.Messages;
import app.support.ProductType;

/**
 * Base class for the per-product query implementations; callers get an instance only through
 * create, which picks the subclass from the database product type.
 */
public abstract class AbstractQuery implements QueryOperations {

//----------------------------------------------------------------------------
//                              FACTORY
//----------------------------------------------------------------------------

    /**
    * Create the query implementation for the given database product.
    * Shows an error message and returns null for an unknown product.
    */
    public static AbstractQuery create(ProductType dbType, DbSession connection, String nomeMultiSel)
    {
        // The product checks run in a fixed order and the first match wins; each branch passes the
        // raw connection from the session together with the multi-selection name.
        if( dbType.sameAs(ProductType.HSQL) )
            return new app.norroza.CalviBexBean(connection.getConnection(),nomeMultiSel);
        if( dbType.sameAs(ProductType.POSTGRESQL) )
            return new app.welnenex.CalviBexFacade(connection.getConnection(),nomeMultiSel);
        if( dbType.sameAs(ProductType.INSTANTDB) )
            return new app.calvibex.TaskSession(connection.getConnection(),nomeMultiSel);
        if( dbType.sameAs(ProductType.MYSQL) )
            return new app.calvibex3.TaskElementWrapper(connection.getConnection(),nomeMultiSel);
        if( dbType.sameAs(ProductType.SQL_SERVER) )
            return new app.torroria.CalviBexBean(connection.getConnection(),nomeMultiSel);
        if( dbType.sameAs(ProductType.ORACLE) )
            return new app.norbelix.CalviBexBean(connection.getConnection(),nomeMultiSel);
        if( dbType.sameAs(ProductType.DB2) )
            return new app.ralroria.CalviBexFacade(connection.getConnection(),nomeMultiSel);
        // Reached only when no known product matched. The message is shown with no parent window
        // before null is returned, so every caller must check the result for null.
        Messages.showMessage(null, true, "PRODUCT", "INVDBASE", "", "ERROR");
        return null;
    }

    /**
    * Update the current fetched record.
    * @throws DatabaseException 
    */
    abstract public void updateFetched() throws DatabaseException;

    /**
    * Delete the current fetched record.
    * @throws DatabaseException 
    */
    abstract public void deleteFetched() throws DatabaseException;

    /**
    * Close the query.
    *
    * @exception DatabaseException if an error occurs.
    **/
    abstract public void close() throws DatabaseException;

    /**
    * Set the filter the results should adhere to.
    * @param filter The new filter.
    */
    abstract public void setFilter(DbSession filter);

    /**
    * Get the filter that results should adhere to.
    * @return The current filter.
    */
    abstract public DbSession getFilter();

    /**
    * Set the queryName field.
    * @param queryName value to assign to queryName.
    */
    abstract public void setQueryName(String queryName);

    /**
    * Set the Name field.
    * @param Name value to assign to Name.
    */
    abstract public void setName(String Name);

    /**
    * Get the queryName field.
    * @return The value of the queryName.
    */
    abstract public String getQueryName();

    /**
    * Get the Name field.
    * @return The value of the Name.
    */
    abstract public String getName();
}
