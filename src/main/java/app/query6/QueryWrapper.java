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
    QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaName());
  }

  /**
   * Constructor
   * @param vId the key of the record
   * @param vConn the connection to use
   */
  public QueryWrapper(QueryName vId, DbConnection vConn) {
    record = new QueryRecord (vId,vConn);
    QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaName());
  }

  /** Constructor
  * @param vConn the connection to use
  * @param vSchemaPrefix the schema prefix, or null for the application's schema
  */
  public QueryWrapper(DbConnection vConn, String vSchemaPrefix) {
    record = new QueryRecord(vConn);
    // A null prefix falls back to the application's schema name.
    if (vSchemaPrefix==null)
      QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaName());
    else
      QueryRecord.setSchemaPrefix(vSchemaPrefix);
  }

  /**
   * Constructor
   * @param vId the key of the record
   */
  public QueryWrapper(QueryName vId) {
    record = new QueryRecord(vId);
    QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaName());
  }


  /** Records access method
   */
  public String getDisplay() {
    return record.getDisplay();
  }

 /** Records access method
  */
  public String getFirstname() {
    return record.getFirstname();
  }

 /** Records access method
  */
  public String getName() {
    return record.getName();
  }

 /** Records access method
  */
  public String getQueryName() {
    return record.getQueryName();
  }

 /** Records access method
  */
  public String getQuerystring1() {
    return record.getQuerystring1();
  }

 /** Records access method
  */
  public String getQuerystring2() {
    return record.getQuerystring2();
  }

 /** Records access method
  */
  public String getQuerystring3() {
    return record.getQuerystring3();
  }

 /** Records access method
  */
  public String getQuerystring4() {
    return record.getQuerystring4();
  }

 /** Records access method
  */
  public void setDisplay(String value) {
    record.setDisplay(value);
  }

 /** Records access method
  */
  public void setDataDisplay(String value) {
    record.setDataDisplay(value);
  }

 /** Records access method
  */
  public void setDataSecondary(String value) {
    record.setDataSecondary(value);
  }

 /** Records access method
  */
  public void setDataTertiary(String value) {
    record.setDataTertiary(value);
  }

 /** Records access method
  */
  public void setQuerystring1(String value) {
    record.setQuerystring1(value);
  }

 /** Records access method
  */
  public void setQuerystring2(String value) {
    record.setQuerystring2(value);
  }

 /** Records access method
  */
  public void setQuerystring3(String value) {
    record.setQuerystring3(value);
  }

 /** Records access method
  */
  public void setQuerystring4(String value) {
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
  public void add () throws DatabaseException {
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
  public void retrieve () throws DatabaseException {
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
  public void delete () throws DatabaseException {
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
  public void setDefaultConnection (DbSession value) 
  {
    // The default is static, so it becomes the connection for every QueryRecord that has none of
    // its own.
    QueryRecord.setDefaultConnection(value.getConnectionRef());
  }
}
