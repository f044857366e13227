package app.query2;

import store.DatabaseException;
import store.DbSession;

/**
 * Operations shared by every query implementation: the two name fields, the filter session,
 * closing, and changing or removing the currently fetched record.
 */
public interface QueryOperations {

    /**
    * Set the Name field.
    * @param Name value to assign to Name.
    */
    void setName(String Name);

    /**
    * Get the Name field.
    * @return The value of the Name.
    */
    String getName();

    /**
    * Set the queryName field.
    * @param queryName value to assign to queryName.
    */
    void setQueryName(String queryName);

    /**
    * Get the queryName field.
    * @return The value of the queryName.
    */
    String getQueryName();

    /**
    * Set the filter the results should adhere to.
    * @param filter The new filter.
    */
    void setFilter(DbSession filter);

    /**
    * Get the filter that results should adhere to.
    * @return The current filter.
    */
    DbSession getFilter();

    /**
    * Close the query.
    *
    * @exception DatabaseException if an error occurs.
    **/
    void close() throws DatabaseException;

    /**
    * Delete the current fetched record.
    * @throws DatabaseException 
    */
     void deleteFetched() throws DatabaseException;

    /**
    * Update the current fetched record.
    * @throws DatabaseException 
    */
    void updateFetched() throws DatabaseException;
     
}
