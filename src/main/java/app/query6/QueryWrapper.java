package app.query6;

import app.db.DaException;
import app.db.DbConnection;
import entity.AbstractElement;
import entity.ElementData;
import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

/** Value object wrapping a record of the QUERY table
*/
public class QueryWrapper extends AbstractElement implements ElementData {
  private QueryRecord record;
  
  /**
   * This constructor keeps the given record and does not set the schema prefix.
   */
  public QueryWrapper(QueryRecord record) {
	this.record = record;
  } 

  /**
   * Constructor
   */
  public QueryWrapper() {
    record = new QueryRecord();
    // The schema prefix is static on QueryRecord, so setting it here changes the prefix for every
    // record and cursor of this table.
    QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
  }

  /**
   * Constructor
   * @param vId the key of the record
   * @param vConn the connection to use
   */
  public QueryWrapper(QueryName vId, DbConnection vConn) {
    record = new QueryRecord (vId,vConn);
    QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
  }

  /** Constructor
  * @param vConn the connection to use
  * @param vSchemaPrefix the schema prefix, or null for the application's schema
  */
  public QueryWrapper(DbConnection vConn, String vSchemaPrefix) {
    record = new QueryRecord(vConn);
    // A null prefix falls back to the application's schema name.
    if (vSchemaPrefix==null)
      QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    else
      QueryRecord.setSchemaPrefix(vSchemaPrefix);
  }

  /**
   * Constructor
   * @param vId the key of the record
   */
  public QueryWrapper(QueryName vId) {
    record = new QueryRecord(vId);
    QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
  }


  /** Records access method
   */
  public String getCod() {
    return record.getDisplay();
  }

 /** Records access method
  */
  public String getRef1() {
    return record.getFirstname();
  }

 /** Records access method
  */
  public String getNbcont() {
    return record.getName();
  }

 /** Records access method
  */
  public String getPostit() {
    return record.getQueryName();
  }

 /** Records access method
  */
  public String getDirname() {
    return record.getQuerystring1();
  }

 /** Records access method
  */
  public String getName() {
    return record.getQuerystring2();
  }

 /** Records access method
  */
  public String getType() {
    return record.getQuerystring3();
  }

 /** Records access method
  */
  public String getTypelem() {
    return record.getQuerystring4();
  }

 /** Records access method
  */
  public void setCod(String value) {
    record.setDisplay(value);
  }

 /** Records access method
  */
  public void setRef1(String value) {
    record.setDataDisplay(value);
  }

 /** Records access method
  */
  public void setNbcont(String value) {
    record.setDataSecondary(value);
  }

 /** Records access method
  */
  public void setPostit(String value) {
    record.setDataTertiary(value);
  }

 /** Records access method
  */
  public void setDirname(String value) {
    record.setQuerystring1(value);
  }

 /** Records access method
  */
  public void setName(String value) {
    record.setQuerystring2(value);
  }

 /** Records access method
  */
  public void setType(String value) {
    record.setQuerystring3(value);
  }

 /** Records access method
  */
  public void setTypelem(String value) {
    record.setQuerystring4(value);
  }


  /** Expands a vector of QueryRecord objects to QueryWrapper objects
   * @param vec the vector of records 
   */
  public static void wrapAll(Vector vec) {
    // The vector is changed in place: each QueryRecord element is replaced by a wrapper at the
    // same index, and an element of any other type raises ClassCastException.
    int _count = vec.size();
    for (int i = 0; i < _count; i++) {
	vec.setElementAt(new QueryWrapper( (QueryRecord) vec.elementAt(i)), i);
    }
  }

  /** Adds the record
  */
  public void open () throws DatabaseException {
    try
    {
      record.add ();
    }
    catch (DaException e) {
      // Data access errors reach callers as DatabaseException; EmptyStackException and
      // NoSuchElementException are rethrown unchanged.
      throw new DatabaseException(e);
    }
    catch (EmptyStackException e) {
      throw e;
    }
    catch (NoSuchElementException e) {
      throw e;
    }

  }

  /** Updates the record
  */
  public void update () throws DatabaseException {
    try
    {
      record.update ();
    }
    catch (DaException e) {
      throw new DatabaseException(e);
    }
    catch (EmptyStackException e) {
      throw e;
    }
    catch (NoSuchElementException e) {
      throw e;
    }

  }

  /** Retrieves the record
  */
  public void delete () throws DatabaseException {
    try
    {
      record.retrieve ();
    }
    catch (DaException e) {
      throw new DatabaseException(e);
    }
    catch (EmptyStackException e) {
      throw e;
    }
    catch (NoSuchElementException e) {
      throw e;
    }

  }

  /** Deletes the record
  */
  public void select () throws DatabaseException {
    try
    {
      record.delete ();
    }
    catch (DaException e) {
      throw new DatabaseException(e);
    }
    catch (EmptyStackException e) {
      throw e;
    }
    catch (NoSuchElementException e) {
      throw e;
    }

  }


  /** Returns the connection of the record
   */
  public DbSession getConnection()
  {
    // A new DbSession is created on every call, each holding the connection of the record.
    return new DbSession( record.getConnection());
  }

  /** Sets the default connection for all QueryRecord instances.
   *
   * @param value the session holding the default connection
   */
  public void setConnection (DbSession value) 
  {
    // The default is static, so it becomes the connection for every QueryRecord that has none of
    // its own.
    QueryRecord.setDefaultConnection(value.getConnection());
  }
}
