/*
 * Adapts a CalviBex session to the query operations interface, choosing which schema it works in.
 * Each constructor builds the session from a key, a connection or both, and sets the configured
 * schema prefix unless a query name is given. Each database operation sets the schema on the
 * CalviBex class again, then calls the session: updateFetched calls add, close calls retrieve and
 * deleteFetched calls delete. DaException comes back wrapped as DatabaseException, and the filter
 * methods read or set the connection.
 */
package app.calvibex;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

import app.query2.AbstractQuery;
import app.query2.QueryOperations;

public class TaskSession extends AbstractQuery implements QueryOperations {
  private CalviBex session = null;
  /** Schema of this bean, or null to use the configured prefix. */
  private String ownPrefix;

  public TaskSession() {
    session = new CalviBex();
    session.setSchema(AppContext.instance.getSchemaPrefix());
  }

  public TaskSession(TaskKey key, DbConnection con) {
    session = new CalviBex(key, con);
    session.setSchema(AppContext.instance.getSchemaPrefix());
  }

  /**
   * A non-null queryName is used as the schema and kept in ownPrefix, so later operations use the
   * same schema; null falls back to the configured prefix.
   */
  public TaskSession(DbConnection connection, String queryName) {
    session = new CalviBex(connection);
    ownPrefix = queryName;
    if (queryName == null) {
      session.setSchema(AppContext.instance.getSchemaPrefix());
    }
    else {
      session.setSchema(queryName);
    }
  }

  public TaskSession(TaskKey key) {
    session = new CalviBex(key);
    session.setSchema(AppContext.instance.getSchemaPrefix());
  }

  /**
   * The name is the element key; setName writes it through setAuxKey.
   */
  public String getName() {
    return session.getElemKey();
  }

  public String getQueryName() {
    return session.getTaskKey();
  }

  public void setName(String value) {
    session.setAuxKey(value);
  }

  public void setQueryName(String value) {
    session.setKey(value);
  }

  // Query Operations
  public void updateFetched() throws DatabaseException {
    try {
      // The schema is set through a static call on CalviBex before each operation, choosing
      // ownPrefix when present, the same choice the constructor made.
      CalviBex.setSchema(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
      session.add();
    }
    catch (DaException e) {
      // Only DaException is wrapped; the two unchecked stack and iterator exceptions are rethrown
      // unchanged.
      throw new DatabaseException(e);
    }
    catch (EmptyStackException ex) {
      throw ex;
    }
    catch (NoSuchElementException ex) {
      throw ex;
    }
  }

  public void close() throws DatabaseException {
    try {
      CalviBex.setSchema(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
      session.retrieve();
    }
    catch (DaException e) {
      throw new DatabaseException(e);
    }
    catch (EmptyStackException ex) {
      throw ex;
    }
    catch (NoSuchElementException ex) {
      throw ex;
    }
  }

  public void deleteFetched() throws DatabaseException {
    try {
      CalviBex.setSchema(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
      session.delete();
    }
    catch (DaException e) {
      throw new DatabaseException(e);
    }
    catch (EmptyStackException ex) {
      throw ex;
    }
    catch (NoSuchElementException ex) {
      throw ex;
    }
  }

  /**
   * Builds a new DbSession on the session's current connection on every call.
   */
  public DbSession getFilter() {
    return new DbSession(session.getConnection());
  }

  public void setFilter(DbSession filter) {
    // Static call: it sets the CalviBex default connection from the filter's connection rather
    // than changing this session's own connection.
    CalviBex.setDefaultConnection(filter.getConnection());
  }

}
