package app.docs;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import resource.Resource;
import resource.ResourceFactory;

/**
 * HSQL resource on one DOCURL row (record DocUrl): the name is PRIMKEY, the path URLSTR; open
 * reads the row, connect inserts it, close writes the changed columns and commit deletes it.
 */
public class RecordWrapper extends ResourceFactory implements Resource {
  private DocUrl docUrl;	// delegate

  /**
   * The prefix is static on DocUrl, so each new wrapper changes it for all records; null takes the
   * application-wide prefix.
   */
  public RecordWrapper(PrimaryKey dataId, DbConnection conn, String prefix) {
    docUrl = new DocUrl(dataId, conn);
    if ( prefix == null ) {
      DocUrl.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    } else {
      DocUrl.setSchemaPrefix(prefix);
    }
  }

  /**
   * Same prefix rule as the constructor above, but the record is created without a key.
   */
  public RecordWrapper(DbConnection conn, String prefix) {
    docUrl = new DocUrl(conn);
    if ( prefix == null ) {
      DocUrl.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    } else {
      DocUrl.setSchemaPrefix(prefix);
    }
  }

  public String getName() {
    return docUrl.getPrimKey();
  }

  public String getPath() {
    return docUrl.getUrlStr();
  }

  public void setName(String name) {
    docUrl.setPrimKey(name);
  }

  public void setPath(String path) {
    docUrl.setUrlStr(path);
  }

  /**
   * Reports unsaved changes, not an open connection.
   */
  public boolean isOpen() {
    return docUrl.isModified();
  }

  public Object getValue() {
    // Copies key, connection and current prefix, so the copy shares no key object with this one.
    RecordWrapper obj = new RecordWrapper((PrimaryKey)docUrl.getDataId().clone(),
                                    docUrl.getOwnConnection(), DocUrl.getSchemaPrefix());
    // The url is copied through setPath after construction, not passed to the constructor.
    obj.setPath(docUrl.getUrlStr());
    return obj;
  }

  /**
   * Inserts the row.
   */
  public void connect() throws DatabaseException {
    // Only DaException is wrapped into DatabaseException; unchecked exceptions pass through.
    try {
      docUrl.addRecord();
    } catch ( DaException e ) {
      throw new DatabaseException(e);
    }
  }

  /**
   * Writes changed columns; fails when nothing was changed.
   */
  public void close() throws DatabaseException {
    try {
      docUrl.update();
    } catch ( DaException e ) {
      throw new DatabaseException(e);
    }
  }

  /**
   * Loads the url for the current key.
   */
  public void open() throws DatabaseException {
    try {
      docUrl.retrieveRecord();
    } catch ( DaException e ) {
      throw new DatabaseException(e);
    }
  }

  /**
   * Deletes the row for the current key.
   */
  public void commit() throws DatabaseException {
    try {
      docUrl.deleteRecord();
    } catch ( DaException e ) {
      throw new DatabaseException(e);
    }
  }

  public DbSession getHandle() {
    // Each call wraps the delegate's connection in a new DbSession.
    return new DbSession(docUrl.getConnection());
  }

  public void setSource(DbSession source) {
    // Sets the class-wide default connection used by every DocUrl without its own connection.
    DocUrl.setDefaultConnection(source.getConnection());
  }
}
