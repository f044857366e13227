/*
 * Adapts a DocUrl record to the Resource interface, with the name as its primary key and the path
 * as its URL string. Each lifecycle call runs one record operation and rewraps DaException as
 * DatabaseException: connect inserts, open retrieves, close updates the changed fields and commit
 * deletes. The constructors and setSession write static DocUrl settings, so they change the table
 * prefix and default connection for every DocUrl record, not just this one.
 */
package docurl;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import resource.Resource;
import resource.ResourceFactory;

//----------------------------------------------------------------------------
// Bean wrapping a DocUrl record.
//----------------------------------------------------------------------------

public class DocUrlBean extends ResourceFactory implements Resource {
  private DocUrl docUrl;

  public DocUrlBean(DataId dataId, DbConnection dbConn, String tablePrefix) {
    docUrl = new DocUrl(dataId, dbConn);

    // Set static table prefix.
    if (tablePrefix == null) {
      // A null prefix falls back to the application's schema prefix.
      DocUrl.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }
    else {
      DocUrl.setTablePrefix(tablePrefix);
    }
  }

  public DocUrlBean(DbConnection dbConn, String tablePrefix) {
    docUrl = new DocUrl(dbConn);

    // Set static table prefix.
    if (tablePrefix == null) {
      DocUrl.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }
    else {
      DocUrl.setTablePrefix(tablePrefix);
    }
  }

  public String getName() {
    return docUrl.getPrimkey();
  }

  public String getPath() {
    return docUrl.getUrlStr();
  }

  public void setName(String name) {
    docUrl.setPrimkey(name);
  }

  public void setPath(String path) {
    docUrl.setUrlStr(path);
  }

  public boolean isOpen() {
    // Reports the record's modified state, so an unsaved change reads as open.
    return docUrl.getModified();
  }

  public Object getValue() {
    DocUrlBean bean = new DocUrlBean((DataId) docUrl.getDataId().clone(), docUrl.getOwnConnection(), DocUrl.getTablePrefix());
    // setPath marks the copy's URL dirty, so close on the copy can update it.
    bean.setPath(docUrl.getUrlStr());
    return bean;
  }

  public void connect() throws DatabaseException  {
    try {
      docUrl.insertRecord();
    }
    catch (DaException e) {
      throw new DatabaseException(e);
    }
  }

  public void close() throws DatabaseException {
    try {
      // Fails with a wrapped error when nothing has changed since the last record operation.
      docUrl.updateRecord();
    }
    catch (DaException e) {
      throw new DatabaseException(e);
    }
  }

  public void open() throws DatabaseException {
    try {
      docUrl.retrieveRecord();
    }
    catch (DaException e) {
      throw new DatabaseException(e);
    }
  }

  public void commit() throws DatabaseException {
    try {
      docUrl.deleteRecord();
    }
    catch (DaException e) {
      throw new DatabaseException(e);
    }
  }

  public DbSession getHandle() {
    return new DbSession(docUrl.getConnection());
  }

  public void setSession(DbSession dbSession) {
    DocUrl.setDefaultConn(dbSession.getConnection());
  }
}
