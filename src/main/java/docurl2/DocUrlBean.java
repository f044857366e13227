package docurl2;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import resource.Resource;
import resource.ResourceFactory;

public class DocUrlBean extends ResourceFactory implements Resource {

  /**
   * Every bean wraps its own record, but the schema and default connection are static on
   * DocUrlRecord and shared by all.
   */
  private DocUrlRecord dataRecord;

  public DocUrlBean(DocId d,DbConnection c, String schema) {
    this.dataRecord=new DocUrlRecord(d,c);
    // A null schema falls back to the application context default; either way it resets the
    // class-wide schema for every record.
    if(schema==null) 
      DocUrlRecord.setDefaultSchema(AppContext.context.getDefaultSchema());
    else DocUrlRecord.setDefaultSchema(schema);
  }


  public DocUrlBean(DbConnection c, String schema) {
  this.dataRecord=new DocUrlRecord(c);
    if(schema==null)
      DocUrlRecord.setDefaultSchema(AppContext.context.getDefaultSchema());
    else DocUrlRecord.setDefaultSchema(schema);
  }




  /**
   * Returns the primary key of the record.
   */
  public String getId() {
    String key=dataRecord.getPrimKey();
    return key;
  }






                public String getUrl() {
                  return dataRecord.getUrlStr();
        }

      public void setId(String    value) {
        this.dataRecord.changePrimKey(value);
      }

    public void setUrl(String urlStr) {
        this.dataRecord.changeUrlStr(urlStr);
  }
    public boolean isChanged() {
    return this.dataRecord.hasChanges();
  }
    public Object copy() {
    // The copy passes the current class-wide schema, so building it leaves that schema unchanged.
    DocUrlBean ds=new DocUrlBean(
                    (DocId)dataRecord.getDataId().clone(),
                    dataRecord.getOwnConnection(),
                    DocUrlRecord.getSchema());
                // setUrl goes through changeUrlStr, so the copy starts out modified and isChanged
                // returns true.
                ds.setUrl(dataRecord.getUrlStr());
                return ds;
  }

  public void insert() throws DatabaseException {
    try {
      dataRecord.add();
    }
    catch(DaException e) {
      throw new DatabaseException(e);
    }
  }

  public void save() throws DatabaseException {
    try {
      dataRecord.update();
    }
    catch(DaException e) {
      throw new DatabaseException(e);
    }
  }

	public void load()
	throws DatabaseException {
		try {
      dataRecord.retrieve();
    }
    catch(DaException e) {
      throw new DatabaseException(e);
    }
	}

	public void remove()
	throws DatabaseException {
		try {
      dataRecord.delete();
    }
    catch(DaException e) {
      throw new DatabaseException(e);
    }
	}


	public DbSession getSession() {
		return new DbSession(dataRecord.getConnection());
	}

  public void setConnection(store.DbSession otherSession) {
      // This sets the class-wide connection for all records, not just this bean's record.
      DocUrlRecord.setDefaultConnection(otherSession.unwrap());
  }
}
