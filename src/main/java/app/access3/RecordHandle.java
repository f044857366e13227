/*
 * Wraps an AccessRecord behind the Database interface, mapping each property and lifecycle call
 * onto a record method. Database name maps to the acc key, user name to the data id's primary key
 * and password to the url name. connect, commit, disconnect and rollback map to retrieve, add,
 * update and delete, each rethrowing DaException as DatabaseException. isConnected reports the
 * record's modified state. Every constructor builds its own AccessRecord and sets the table
 * prefix.
 */
package app.access3;

import app.database.Database;
import app.database.DatabaseFactory;

import app.db.DaException;
import app.db.DbConnection;

import store.DatabaseException;
import store.DbSession;

/** The handle to an AccessRecord.
 */
public class RecordHandle extends DatabaseFactory implements Database {

  private AccessRecord accessRecord;

  public RecordHandle() {
    super();
    accessRecord = new AccessRecord();
    accessRecord.setTablePrefix( store.AppContext.instance.getSchemaPrefix());
    return;
  }

  public RecordHandle( PrimaryKeyValue dataId, DbConnection defaultConnection) {
    super();
    accessRecord = new AccessRecord( dataId, defaultConnection);
    accessRecord.setTablePrefix( store.AppContext.instance.getSchemaPrefix());
    return;
  }

  public RecordHandle( DbConnection conn, String accKey) {
    super();
    accessRecord = new AccessRecord( conn);
    // A null key falls back to the schema prefix from AppContext; any other key becomes the prefix
    // itself.
    if (accKey == null) {
      accessRecord.setTablePrefix( store.AppContext.instance.getSchemaPrefix());
    } else {
      accessRecord.setTablePrefix( accKey);
    }
    return;
  }

  public RecordHandle( PrimaryKeyValue dataId) {
    super();
    accessRecord = new AccessRecord( dataId);
    accessRecord.setTablePrefix( store.AppContext.instance.getSchemaPrefix());
    return;
  }

  public boolean isConnected() {
    return accessRecord.isModified();
  }

  public String getDatabaseName() {
    return accessRecord.getAccKey();
  }

  public String getUserName() {
    return accessRecord.getPrimKey();
  }

  public String getPassword() {
    return accessRecord.getUrlNm();
  }

  public void setDatabaseName( String aliasId) {
    accessRecord.setAccKey( aliasId);
  }

  public void setUserName( String userId) {
    accessRecord.setDataIdPrimKey( userId);
  }

  public void setPassword( String theUnencryptedPasswordWord) {
    accessRecord.setUrlNm( theUnencryptedPasswordWord);
  }

  public Object getHandle() {
    // The table prefix is read and written statically, and the constructor below resets it to the
    // schema prefix, so it is saved here and restored afterwards to keep this handle's prefix.
    String prefix = AccessRecord.getTablePrefix();
    // Cloning the data id keeps the two handles from sharing one key object. The copy carries the
    // database name and password but no other record fields.
    RecordHandle rh = new RecordHandle( (PrimaryKeyValue) accessRecord.getDataId().clone(), accessRecord.getOwnConnection());
    AccessRecord.setTablePrefix( prefix);
    rh.setDatabaseName( this.getDatabaseName());
    rh.setPassword( this.getPassword());
    return rh;
  }

  /** Delegates to AccessRecord's add(). */
  public void commit() throws DatabaseException {
    try {
      accessRecord.add();
    } catch( DaException e) {
      throw new DatabaseException( e);
    }
  }

  public void disconnect() throws DatabaseException {
    try {
      accessRecord.update();
    } catch( DaException e) {
      throw new DatabaseException( e);
    }
  }

  /** Delegates to AccessRecord's retrieve(). */
  public void connect() throws DatabaseException {
    try {
      accessRecord.retrieve();
    } catch( DaException e) {
      throw new DatabaseException( e);
    }
  }

  /** Delegates to AccessRecord's delete(). */
  public void rollback() throws DatabaseException {
    try {
      accessRecord.delete();
    } catch( DaException e) {
      throw new DatabaseException( e);
    }
  }

  /**
   * Each call wraps the record's current connection in a new DbSession; setSelection goes the
   * other way, making the session's connection the record's default.
   */
  public DbSession getDatabaseBase() {
    return new DbSession( accessRecord.getConnection());
  }

  public void setSelection( DbSession desiredSelection) {
    accessRecord.setDefaultConnection( desiredSelection.getConnection());
  }

}
