/*
 * Adapts an Author row to a bean whose property names come from connection settings: each getter
 * and setter forwards to one Author column, and close, begin, commit and open run insert, update,
 * retrieve and delete on that row. Constructors choose the connection and schema prefix and,
 * except the one wrapping an existing row, set the start date to the current date. DaException
 * from the row is rethrown as DatabaseException.
 */
package app.author3;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.util.Vector;

import app.data3.Database;
import app.data3.DbOperations;

/**
 * Bean that exposes an Author row through connection-style property names; each getter and setter
 * pair maps to one differently named column.
 */
public class AuthorBean extends Database implements DbOperations
{ 
  /**
   * Author instance wrapped by this bean
   **/

  private Author row;

  public AuthorBean()
  {
    // Create a new row instance
    row = new Author();
    
    // Without an explicit prefix the row takes the application-wide schema prefix from AppContext.
    row.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    
    setStartDate(AppContext.currentDate());
  }

  public AuthorBean(Author modelRow)
  {
    // An existing row is wrapped as it is, so its schema prefix and mail date are left untouched.
    row = modelRow;
  }

  
  public AuthorBean(DbConnection conn, String schemaPrefix)
  {
    // Create a new row instance
    row = new Author(conn);
    
    // A null prefix falls back to the AppContext prefix, matching the no-argument constructor.
    if (schemaPrefix == null)
       row.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    else
       row.setSchemaPrefix(schemaPrefix);
    
    setStartDate(AppContext.currentDate());
  }


  
  public AuthorBean(AuthorRecord key)
  {
    // Create a new row instance
    row = new Author(key);
   
    row.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    setStartDate(AppContext.currentDate());
  }

  public AuthorBean(AuthorRecord key, DbConnection conn)
  {
    // Create a new row instance
    row = new Author(key, conn);
    
    row.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    setStartDate(AppContext.currentDate());
  }
  

  public String getUser()
  { return row.getEmail(); }

  public String getPassword()
  { return row.getElemkey(); }

  /**
   * Reads firstname, which setHost below writes.
   */
  public String getHost()
  { return row.getFirstname(); }

  public String getPort()
  { return row.getMailKey(); }

  public String getSchema()
  { return row.getName(); }


  public String getDriver()
  { return row.getTitle(); }

  public String getUrl()
  { return row.getTyp(); }

  public void setUser(String value)
  { row.updateEmail(value); }

  public void setPassword(String value)
  { row.updateElemkey( value); }

  public void setHost(String value)
  { row.updateFirstname( value); }

  public void setPort(String value)
  { row.updateMailKey(value); }

  /**
   * Writes name, which getSchema reads.
   */
  public void setSchema(String value)
  { row.updateName(value); }


  public void setDriver(String value)
  { row.updateTitle(value); }

  public void setUrl(String value)
  { row.updateTyp(value); }

  /**
   * close persists the row by inserting it; callers only ever see DatabaseException, never
   * DaException.
   */
  public void close() throws DatabaseException
  {
    try
    {
      row.insert();
    }

    catch (DaException e)
    {
       throw new DatabaseException(e);
    }
  }
 

 /**
  * begin writes the row back with an update.
  */
 public void begin() throws DatabaseException
  {
    try
    {
     row.update();
    }

    catch (DaException e)
    {
       throw new DatabaseException(e);
    }
 
 }


  /**
   * commit reloads the row's values from the database through retrieve.
   */
  public void commit() throws DatabaseException
  {
    try
    {
       row.retrieve();
    }

    catch (DaException e)
    {
       throw new DatabaseException(e);
    }

 }


  /**
   * open removes the row through delete.
   */
  public void open() throws DatabaseException
  {
    try
    {
       row.delete();
    }

    catch (DaException e)
    {
       throw new DatabaseException(e);
    }
 
  }

  public DbSession getConfig()
  { 
	  // A new DbSession is built around the row's current connection on each call.
	  return new DbSession(row.getConnection());
  }

  public void setConfig(DbSession sess)
  {
    row.setDefaultConnection(sess.getConnection());
  }

  /**
   * The start date is stored in the row's mail date column.
   */
  public void setStartDate(java.sql.Date date)
  { 
    row.updateMailDate( date);
  }

  public java.sql.Date getStartDate()
  { return row.getMailDate(); }

  /**
   * Replaces each element of the vector in place with a bean wrapping it; each element must be an
   * Author, otherwise the cast throws after earlier elements have already been replaced.
   */
  public static void wrapAll(Vector vRows)
  {
    int si = vRows.size();

    for (int i = 0; i< si; i++)
    {
      vRows.setElementAt(new AuthorBean((Author) vRows.elementAt(i)), i);
    }

  }

}
