package resource;

import store.DatabaseException;
import store.DbSession;

/**
 * Common contract for database-backed resources: naming and a path, open and close, connect and
 * commit, and access to the session.
 */
public interface Resource
{

/** Gets the database connection to the session
  * 
  * @return The database connection
  */
 public abstract DbSession getHandle();


 public abstract boolean isOpen();


 public abstract Object getValue();


/** Connects to the resource
  * 
  */
 public abstract void connect() throws DatabaseException;


/** Commits the resource
  * 
  */
 public abstract void commit() throws DatabaseException;


/** Closes the resource
  * 
  */
 public abstract void close() throws DatabaseException;


 public abstract void open() throws DatabaseException;


/** Sets the name of the resource
  * 
  * @param name The name of the resource
  */
 public abstract void setName(String name);


/** Sets the path of the resource
  * 
  * @param path The path of the resource
  */
 public abstract void setPath(String path);


/** Gets the path of the resource
  * 
  * @return The path of the resource
  */
 public abstract String getPath();


/** Gets the name of the resource
  * @return The name of the resource
  */
 public abstract String getName();
}
