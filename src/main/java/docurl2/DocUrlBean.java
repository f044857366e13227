/*
 * Wraps a DocUrlRecord behind the Resource interface, mapping name to the record's primary key and
 * path to its url string. Each lifecycle method delegates one record operation (connect inserts,
 * close updates, open retrieves, commit deletes) and rethrows DaException as DatabaseException.
 * Constructing a bean also sets the schema class-wide on DocUrlRecord, so it affects every record,
 * not just this one.
 */
package docurl2;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import resource.Resource;
import resource.ResourceFactory;

public class DocUrlBean extends ResourceFactory implements Resource {

  private DocUrlRecord dataRecord;

  public DocUrlBean(DocId d,DbConnection c, String schema) {
    this.dataRecord=new DocUrlRecord(d,c);
    // A null schema falls back to the application context's prefix; setDefaultSchema then appends
    // a trailing "." unless the value is empty.
    if(schema==null) 
      DocUrlRecord.setDefaultSchema(AppContext.instance.getSchemaPrefix());
    else DocUrlRecord.setDefaultSchema(schema);
  }


  public DocUrlBean(DbConnection c, String schema) {
  this.dataRecord=new DocUrlRecord(c);
    if(schema==null)
      DocUrlRecord.setDefaultSchema(AppContext.instance.getSchemaPrefix());
    else DocUrlRecord.setDefaultSchema(schema);
  }




  /**
   * Returns the primary key of the record.
   */
  public String getName() {
    return dataRecord.getPrimKey();
  }






                public String getPath() {
                  return dataRecord.getUrlStr();
        }

      public void setName(String    value) {
        this.dataRecord.changePrimKey(value);
      }

    public void setPath(String urlStr) {
        this.dataRecord.changeUrlStr(urlStr);
  }
    public boolean isOpen() {
    // Reports the record's unsaved-changes state, which includes changes to its key.
    return this.dataRecord.isModified();
  }
    public Object getValue() {
    // The key is cloned so the copy does not share this record's DocId, and the copy reuses this
    // record's own connection.
    DocUrlBean ds=new DocUrlBean(
                    (DocId)dataRecord.getDataId().clone(),
                    dataRecord.getOwnConnection(),
                    DocUrlRecord.getSchema());
                // setPath goes through changeUrlStr, so the copy starts out modified and isOpen
                // returns true.
                ds.setPath(dataRecord.getUrlStr());
                return ds;
  }

  public void connect() throws DatabaseException {
    try {
      dataRecord.add();
    }
    catch(DaException e) {
      throw new DatabaseException(e);
    }
  }

  public void close() throws DatabaseException {
    try {
      dataRecord.update();
    }
    catch(DaException e) {
      throw new DatabaseException(e);
    }
  }

	public void open()
	throws DatabaseException {
		try {
      dataRecord.retrieve();
    }
    catch(DaException e) {
      throw new DatabaseException(e);
    }
	}

	public void commit()
	throws DatabaseException {
		try {
      dataRecord.delete();
    }
    catch(DaException e) {
      throw new DatabaseException(e);
    }
	}


	public DbSession getHandle() {
		return new DbSession(dataRecord.getConnection());
	}

  public void setConnection(store.DbSession otherSession) {
      // Replaces the class-wide connection of DocUrlRecord, which affects every record that has no
      // own connection.
      DocUrlRecord.setDefaultConnection(otherSession.getConnection());
  }
}
