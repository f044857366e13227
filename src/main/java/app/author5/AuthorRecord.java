/*
 * Adapts an author.AuthorRecord to the Database and DbOperations interfaces used by store code.
 * Each String property is forwarded to a differently named column of the wrapped row; for example,
 * getUser reads the e-mail column and getPassword reads elemkey. The lifecycle methods map onto
 * the row's persistence calls and turn DaException into DatabaseException. Most constructors also
 * set the static schema prefix shared by every author.AuthorRecord, which AuthorCursor writes into
 * its SQL, and stamp maildate with the current date.
 */
package app.author5;

import app.data3.Database;
import app.data3.DbOperations;

import app.db.DaException;
import app.db.DbConnection;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Vector;

public class AuthorRecord extends Database implements DbOperations{ 

  /**
   * Every accessor delegates to this wrapped row.
   */
  private author.AuthorRecord row = null;
  
  public AuthorRecord(){
    row = new author.AuthorRecord();
    author.AuthorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    setStartDate(AppContext.currentDate());
  }

    /**
     * Wrapping an existing row leaves both the static schema prefix and the row's maildate
     * untouched.
     */
    public AuthorRecord(author.AuthorRecord  dao) { 
    this.row = dao;
  }

  public AuthorRecord(DbConnection con, String schema) {
    row = new author.AuthorRecord(con);
    // A null schema falls back to the application-wide prefix; either way the static prefix
    // changes for all author records.
    if (schema == null){
      author.AuthorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }else{
      author.AuthorRecord.setSchemaPrefix(schema);
    }
    setStartDate(AppContext.currentDate());
  }


  public AuthorRecord(AuthorRow vo) { 
    row = new author.AuthorRecord(vo);
    author.AuthorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    setStartDate(AppContext.currentDate());
  }

  public AuthorRecord(AuthorRow vo, DbConnection con) { 
    row = new author.AuthorRecord(vo, con);
    author.AuthorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    setStartDate(AppContext.currentDate());
  }
  
  
  //-- Methods for String fields --
  public String getUser() {return row.getEmail();}

  public String getPassword() {return row.getElemkey();}

  public String getHost() {return row.getFirstname();}

  public String getPort() {return row.getMailkey();}

  public String getSchema() {return row.getName();}

  public String getDriver() {return row.getTitre();}

  public String getUrl() {return row.getTyp();}

  public void setUser(String s) { row.setEmail(s);}

  public void setPassword(String s) { row.setElemkey(s);}
 
  public void setHost(String s) {row.setFirstname(s);}

  public void setPort(String s) { row.setMailkey(s);}

  public void setSchema(String s) { row.setName(s);}

  public void setDriver(String s) { row.setTitre(s);}

  public void setUrl(String s) {  row.setTyp(s);}

  /**
   * close stores the row through add, begin calls update, commit calls retrieve and open calls
   * delete. Each wraps a DaException in DatabaseException.
   */
  public void close() throws DatabaseException {
    try {
      row.add();
    } catch (DaException ex) {
      throw new DatabaseException(ex);
    }
  }
  public void begin() throws DatabaseException {
    try {
      row.update();
    } catch (DaException ex) {
      throw new DatabaseException(ex);
    }
  }
  public void commit() throws DatabaseException {
    try {
      row.retrieve();
    } catch (DaException ex) {
            throw new DatabaseException(ex);
    }
  }

  public void open()  throws DatabaseException {
    try {
      row.delete();
    } catch (DaException ex) {
      throw new DatabaseException(ex);
    }
  }

  public DbSession getConfig() {
    // A new DbSession around the row's connection is built on every call.
    return new DbSession(row.getConnection());
  }
  public void setConfig(DbSession dbs) {
    // Sets the static default connection, which AuthorCursor.getConnection falls back to when a
    // cursor has no connection of its own.
    author.AuthorRecord.setDefaultConnection(dbs.getConnection());
  }

   public void setStartDate(Date mailDate) {
    // The date is converted through its millisecond value, so a null argument throws
    // NullPointerException.
    Timestamp ts = new Timestamp(mailDate.getTime());
    row.setMaildate(ts);
  }

  public Date getStartDate() {
    java.util.Date dt;
    Date sqld=null;
    // Returns null when no maildate is set. Otherwise it returns a java.sql.Date with the same
    // milliseconds as the stored timestamp.
    if (null != (dt = row.getMaildate())) {
      sqld = new Date(dt.getTime());
    }
    return sqld;
  }

  public static void wrapRows(Vector  ds) {
    // Replaces each element in place with its wrapper, using a count taken once at the start.
    // Every element must be an author.AuthorRecord, or the cast throws ClassCastException.
    for (int i = 0, count = ds.size(); i < count; i++) {
      ds.setElementAt(new AuthorRecord((author.AuthorRecord)ds.elementAt(i)), i);
    }
  }

  
}
