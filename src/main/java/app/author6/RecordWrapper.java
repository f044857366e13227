/*
 * Adapts an Author record to the Database getter/setter API and the DbOperations lifecycle, so
 * code written against those interfaces can read, change and store author data. Each connection
 * property getter and setter reads or writes one Author field. Close, begin, commit and open each
 * delegate to one Author persistence call: add, update, retrieve and delete respectively. Each of
 * them turns DaException into DatabaseException. The connection constructor creates a fresh Author
 * and sets the static table prefix shared by all Author instances, and wrapAll converts a whole
 * Vector of Author objects in place.
 */
package app.author6;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.sql.Date;
import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

import app.data3.Database;
import app.data3.DbOperations;

/*
 * RecordWrapper - Wrapper class to comply with Database API
 */
public class RecordWrapper extends Database implements DbOperations {
  /**
   * The wrapped record; every getter, setter and lifecycle method below reads from or writes to
   * it.
   */
  private Author author;

  /**
   Wraps an existing author record.
  */
  public RecordWrapper (Author author) {
    this.author = author;
  }

  /** Creates a new record on the given connection and sets the table prefix.
  */
  public RecordWrapper (DbConnection aDb, String prefix) {
    author = new Author (aDb);
    // setTablePrefix is static, so the prefix applies to Author as a whole, not only this record;
    // a null prefix falls back to the schema prefix from the application context.
    if (prefix == null)
      Author.setTablePrefix (AppContext.instance.getSchemaPrefix() );
    else
      Author.setTablePrefix (prefix);
// set start time stamp
    this.setStartDate (AppContext.currentDate());
  }

  /*-----------------------------------------------
   * Implement Database methods
   *-----------------------------------------------
  */
  public String getUser() {
    // Connection properties map onto Author fields: user is the email, password the element key,
    // host the first name, port the mail key, schema the name, driver the titre and URL the typ;
    // the setters write the same fields.
    return author.getEmail();
  }

  public String getPassword() {
    return author.getElemKey();
  }

  public String getHost() {
    return author.getFirstname();
  }

  public String getPort() {
    return author.getMailKey();
  }

  public String getSchema() {
    return author.getName();
  }

  public String getDriver() {
    return author.getTitre();
  }

  public String getUrl() {
    return author.getTyp();
  }

  /**=======================================
   * Implement setXXX methods
   *========================================
  */
  public void setUser (String s) {
    author.setEmail (s);
  }

  public void setPassword (String s) {
    author.setElemKey (s);
  }

  public void setHost (String s) {
    author.setFirstnameValue (s);
  }

  public void setPort (String s) {
    author.setMailKey (s);
  }

  public void setSchema (String s) {
    author.setNameValue (s);
  }

  public void setDriver (String s) {
    author.setTitre (s);
  }

  public void setUrl (String s) {
    author.setTypValue (s);
  }

/**=======================================
 * Implement methods from the DbOperations interface
 *========================================
 */
  public void close() throws DatabaseException {
    // Storing goes through add; DaException is rewrapped as DatabaseException, while
    // EmptyStackException and NoSuchElementException propagate unchanged.
    try {
      author.add();
    } catch (DaException e) {
      throw new DatabaseException (e);
    } catch (EmptyStackException e) {
      throw e;
    } catch (NoSuchElementException e) {
      throw e;
    }
  }

  public void begin() throws DatabaseException {
    try {
      // Same exception handling as close, but delegates to update.
      author.update();
    } catch (DaException e) {
      throw new DatabaseException (e);
    } catch (EmptyStackException e) {
      throw e;
    } catch (NoSuchElementException e) {
      throw e;
    }
  }

  public void commit() throws DatabaseException {
    try {
      // Same exception handling as close, but delegates to retrieve.
      author.retrieve ();
    } catch (DaException e) {
      throw new DatabaseException (e);
    } catch (EmptyStackException e) {
      throw e;
    } catch (NoSuchElementException e) {
      throw e;
    }
  }

  public void open() throws DatabaseException {
    try {
      // Same exception handling as close, but delegates to delete.
      author.delete();
    } catch (DaException e) {
      throw new DatabaseException (e);
    } catch (EmptyStackException e) {
      throw e;
    } catch (NoSuchElementException e) {
      throw e;
    }
  }

  public DbSession getConfig() {
    // Each call builds a new DbSession around the record's current connection.
    return new DbSession (author.getConnection());
  }

  public void setConfig (DbSession db) {
    // Sets the default connection on Author as a whole, not on the wrapped record.
    Author.setDefaultConnection (db.getConnection());
  }

  public void setStartDate ( Date mailDate) {
    // The start date is kept in the record's mail date field.
    author.setMailDate (mailDate);
  }

  public Date getStartDate() {
    return author.getMailDate ();
  }
/*-----------------------------------------------
 *
 * Aux Functions
 *-----------------------------------------------
*/
  public static void wrapAll (Vector ve) {
    int size = ve.size ();
    // Replaces elements in place, so afterwards the vector holds RecordWrapper objects; an element
    // that is not an Author throws ClassCastException, leaving the earlier elements already
    // wrapped.
    for (int i = 0; i < size; i++)
      ve.setElementAt ( new RecordWrapper((Author)ve.elementAt(i)), i);

  } // wrapAll

}
