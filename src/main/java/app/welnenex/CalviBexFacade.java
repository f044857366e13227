package app.welnenex;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import app.query2.AbstractQuery;
import app.query2.QueryOperations;

/**
 * Adapts a single CalviBex bean to the query operations; name is the element key and query name is
 * the task key.
 */
public class CalviBexFacade extends AbstractQuery implements QueryOperations {
  private CalviBex calviBex;
  /** Schema of this bean, or null to use the configured prefix. */
  private String ownPrefix;

  public CalviBexFacade() {
    super();
    calviBex = new CalviBex();
    // Sets the schema prefix for every CalviBex bean, since it is static, not only for this
    // facade's bean.
    CalviBex.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
  }

  public CalviBexFacade(CalviBexKey data, DbConnection conn) {
    super();
    calviBex = new CalviBex(data, conn);
    CalviBex.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
  }

  /**
   * This constructor does not call super() explicitly; a non-null filterString becomes the
   * class-wide schema prefix.
   */
  public CalviBexFacade(DbConnection conn, String filterString) {
    calviBex = new CalviBex(conn);
    ownPrefix = filterString;
    if(filterString == null) {
      CalviBex.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    } else {
      CalviBex.setSchemaPrefix(filterString);
    }
  }

  public CalviBexFacade(CalviBexKey data) {
    super();
    calviBex = new CalviBex(data);
    CalviBex.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
  }

  public String getName() {
    return calviBex.getElemkey();
  }

  public String getQueryName() {
    return calviBex.getTaskkey();
  }

  public void setName(String name) {
    calviBex.setElemkey(name);
  }

  public void setQueryName(String queryName) {
    calviBex.setTaskkey(queryName);
  }

  /**
   * Inserts the current key as a new row; DaException is wrapped as DatabaseException.
   */
  public void updateFetched() throws DatabaseException {
    try {
      CalviBex.setSchemaPrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
      calviBex.add();
    } catch(DaException e) {
      throw new DatabaseException(e);
    } // end try
  } // end public void  updateFetched() -  QueryOperations

  public void close() throws DatabaseException {
    try {
      // Reads the row by the current key, failing if none exists.
      CalviBex.setSchemaPrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
      calviBex.retrieve();
    } catch(DaException e) {
      throw new DatabaseException(e);
    } // end try
  } // end public void  close() -  QueryOperations

  public void deleteFetched() throws DatabaseException {
    try {
      CalviBex.setSchemaPrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
      calviBex.delete();
    } catch(DaException e) {
      throw new DatabaseException(e);
    } // end try
  } // end public void  deleteFetched() -  QueryOperations

  public DbSession getFilter() {
    return new DbSession(calviBex.getConnection());
  }

  /**
   * Sets the default connection of all CalviBex beans from the given session.
   *
   * @param session the session whose connection is used
   */
  public void setFilter(DbSession session) {
    // Changes the default connection for all CalviBex beans, not only this facade's.
    CalviBex.setDefaultConnection(session.getConnection());
  }

}
