/*
 * Adapts one AccessRecord row to the Database interface. The name, user-name and password
 * accessors read and write the record's access key, primary key and URL. Commit, disconnect,
 * connect and rollback run its add, update, retrieve and delete, and each rewraps DaException as
 * DatabaseException. Every constructor resets the static schema prefix, which all records share.
 */
package access;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.database.Database;
import app.database.DatabaseFactory;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

public class AccessBean extends DatabaseFactory implements Database {

  /**
   * The single row this bean wraps; every property and operation delegates to it.
   */
  private AccessRecord accessRecord;

  // constructors

  public AccessBean() {
    accessRecord= new AccessRecord();
    // Resets the prefix shared by every record, not just this one.
    AccessRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
  }

  public AccessBean(DataId dataId, DbConnection connection) {
    accessRecord= new AccessRecord(dataId, connection);
    AccessRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
  }

  // Database methods

  @Override
  public boolean isConnected() {
    // True when the record holds unsaved changes to its key or its columns.
    return accessRecord.isModified();
  }

  // property accessors

  @Override
  public String getDatabaseName() {
    return accessRecord.getAccKey();
  }

  @Override
  public String getUserName() {
    return accessRecord.getPrimKey();
  }

  @Override
  public String getPassword() {
    return accessRecord.getUrl();
  }

  @Override
  public void setDatabaseName(String accKey) {
    accessRecord.updateAccKey(accKey);
  }

  @Override
  public void setUserName(String primKey) {
    accessRecord.updatePrimKey(primKey);
  }

  @Override
  public void setPassword(String url) {
    accessRecord.updateUrl(url);
  }

  @Override
  public Object getHandle() {
    String prefix= AccessRecord.getSchemaPrefix();
    // This constructor resets the shared prefix, so the value saved above is restored next. The
    // cloned key gives the copy its own key object with the same primary key.
    AccessBean bean= new AccessBean((DataId)accessRecord.getDataId().clone(), accessRecord.getOwnConnection());
    AccessRecord.setSchemaPrefix(prefix);
    // The primary key is not copied here; it comes with the cloned key.
    bean.setDatabaseName(getDatabaseName());
    bean.setPassword(getPassword());
    return bean;
  }

  // Access specific methods

  @Override
  public void commit() throws DatabaseException {
    try {
      accessRecord.add();
    } catch (DaException e) {
      throw new DatabaseException(e);
    } catch (EmptyStackException es) {
      throw es;
    } catch (NoSuchElementException nse) {
      throw nse;
    }
  }

  @Override
  public void disconnect() throws DatabaseException {
    try {
      // Throws NO_CHANGES_MADE when nothing was changed through the setters.
      accessRecord.update();
    } catch (DaException e) {
      throw new DatabaseException(e);
    } catch (EmptyStackException es) {
      throw es;
    } catch (NoSuchElementException nse) {
      throw nse;
    }
  }

  @Override
  public void connect() throws DatabaseException {
    try {
      accessRecord.retrieve();
    } catch (DaException e) {
      throw new DatabaseException(e);
    } catch (EmptyStackException es) {
      throw es;
    } catch (NoSuchElementException nse) {
      throw nse;
    }
  }

  @Override
  public void rollback() throws DatabaseException {
    try {
      accessRecord.delete();
    } catch (DaException e) {
      throw new DatabaseException(e);
    } catch (EmptyStackException es) {
      throw es;
    } catch (NoSuchElementException nse) {
      throw nse;
    }
  }

  public DbSession getDatabaseBase() {
    return(new DbSession(accessRecord.getConnection()));
  }

  public void setConnection(DbSession session) {
    // Sets the static default, which every record without its own connection uses.
    AccessRecord.setDefaultConnection(session.getConnection());
  }

  public AccessBean(DbConnection connection, String schemaPrefix) {
    accessRecord= new AccessRecord(connection);
    // Null falls back to the application context; "sales" is stored as "sales.".
    if (schemaPrefix == null)
      AccessRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    else
      AccessRecord.setSchemaPrefix(schemaPrefix);
  }

  public AccessBean(DataId dataId) {
    accessRecord= new AccessRecord(dataId);
    AccessRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
  }
}
