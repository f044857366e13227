package db.model;

import store.DbSession;
import store.DatabaseException;

/**
 * Operations shared by the database wrappers of a table row.
 */
public interface DataObjectSpec {

    /**
     * This returns the value of the key column of the row.
     */
    String getPrimkey();

    /**
     * Returns the ACCKEY column value of the row.
     */
    String getAcckey();

    /**
     * Returns the URLNM column value of the row.
     */
    String getUrlnm();

    /**
     * This returns true when this object has changes.
     */
    boolean isChanged();

    /**
     * Sets the key column value that identifies the row for delete, retrieve and update.
     */
    void setPrimkey(String primkey);

    void setUrlnm(String urlnm);

    void setAcckey(String acckey);

    /**
     * This returns an object that contains all the data.
     */
    Object getData();

    /**
     * This sets the connection to be used by this instance.
     */
    void setConnection(DbSession dbSession);

    /**
     * Returns the session set through setConnection.
     */
    DbSession getConnection();

    /**
     * This deletes the data represented by this instance from the database.
     */
    void delete() throws DatabaseException;

    /**
     * This retrieves the data represented by this instance from the database.
     */
    void retrieve() throws DatabaseException;

    /**
     * This updates the data represented by this instance to the database.
     */

    void update() throws DatabaseException;

    /**
     * This adds the data represented by this instance to the database.
     */
    void add() throws DatabaseException;
}
