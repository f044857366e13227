package app.torroria;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import app.query2.AbstractQuery;
import app.query2.QueryOperations;

/**
 * Adapter class that connects a bean to a {@link CalviBexDao} instance in
 * such a way that the bean itself holds no state - related information.
 */
public class CalviBexBean
    extends AbstractQuery
    implements QueryOperations {
    private CalviBexDao dao;

    /** Schema of this bean, or null to use the configured prefix. */
    private String tablePrefix;

    /** Constructor. Connect this bean to a new dao instance.*/
    public CalviBexBean() {
        // The table prefix is a static of CalviBexDao, so every bean constructor resets it for all
        // dao instances.
        dao = new CalviBexDao();
        CalviBexDao.setTablePrefix(AppContext.instance.
                                      getSchemaPrefix());
    }

    /**Constructor. Connect this bean to a new dao with the given id and
     *connection.
     *@param dataId The primary key of the new dao.
     *@param connection The connection of the new dao.
     */
    public CalviBexBean(CalviBexId dataId, DbConnection connection) {
        dao = new CalviBexDao(dataId, connection);
        CalviBexDao.setTablePrefix(AppContext.instance.
                                      getSchemaPrefix());
    }

    /**
     * Constructor. Connect this bean to a new dao object with the given
     * connection and use the given schema as table prefix.*/
    public CalviBexBean(DbConnection connection, String schema) {
        dao = new CalviBexDao(connection);
        // Kept so that applyTablePrefix can restore this schema before each operation.
        tablePrefix = schema;
        // without a schema the configured prefix is used
        if (schema == null) {
            CalviBexDao.setTablePrefix(AppContext.instance.
                getSchemaPrefix());
        }
        else {
            CalviBexDao.setTablePrefix(schema);
        }

    }

    /**
     * Constructor. Connect this bean to a new dao object. Initialize
     * the primary key of the new dao to the value provided by the user.
     * @param dataId The primary key of the dao that is associated with this
     * bean.
     */
    public CalviBexBean(CalviBexId dataId) {
        dao = new CalviBexDao(dataId);
        CalviBexDao.setTablePrefix(AppContext.instance.
                                      getSchemaPrefix());
    }

    /***
     *Return the first segment of the primary key of the current dao.*/
    public String getName() {
        return dao.getElemKey();
    }

    /**
     * Return the second segment of the primary key of the current dao.*/
    public String getQueryName() {
        return dao.getTaskKey();
    }

    /**
     * Set the first segment of the primary key of the current dao.
     * @param name The new value of the first key segment.
     */
    public void setName(String name) {
        dao.setElemKey(name);
    }

    /**
     * Set the second segment of the primary key of the current dao.
     * @param queryname The new value of the second key segment.
     */
    public void setQueryName(String queryname) {
        dao.setTaskKey(queryname);
    }

    /**
     * Insert the current state of the dao into the database.
     * @exception
     * DatabaseException if an error occurs.  Note - this exception wraps the
     * original  DaException.
     */
    public void updateFetched() throws DatabaseException {
        // Runs an insert through dao.add. A DaException is wrapped in a DatabaseException.
        try {
            applyTablePrefix();
            dao.add();
        }
        catch (DaException cause) {
            throw new DatabaseException(cause);
        }
    }

    /**
     * Read the row of the current dao from the database.
     */
    public void close() throws DatabaseException {

        // Loads the row for the current key through dao.retrieve. When no row matches,
        // METHOD_NO_RESULTS arrives wrapped.
        try {
            applyTablePrefix();
            dao.retrieve();
        }
        catch (DaException cause) {
            throw new DatabaseException(cause);
        }
    }

    /**
     * Delete the state of the current dao from the database.If the
     * operation succeeds, mark the dao unmodified.
     * @exception DatabaseException if an error occurs.
     */
    public void deleteFetched() throws DatabaseException {
        try {
            applyTablePrefix();
            dao.delete();
        }
        catch (DaException cause) {
            throw new DatabaseException(cause);
        }
    }

    /**
     * Return a session wrapping the connection of the dao.
     */
    public DbSession getFilter() {
        // Wraps the connection the dao resolves: its own, then the class-wide one, then the system
        // default.
        return new DbSession(dao.getConnection());
    }

    /**
     * Use the connection of the given session for all dao instances.
     */
    public void setFilter(DbSession connectionObject) {
        // Sets the class-wide connection of CalviBexDao, so it affects every dao without its own
        // connection, not just this bean's.
        CalviBexDao.setDefaultConnection(connectionObject.getConnection());
    }

    /** Set the table prefix of this bean before a dao operation. */
    private void applyTablePrefix() {
        // Another bean may have changed the shared static prefix since construction, so each
        // operation sets it again. A null tablePrefix means the configured prefix.
        CalviBexDao.setTablePrefix(tablePrefix != null ? tablePrefix
                                   : AppContext.instance.getSchemaPrefix());
    }

}
