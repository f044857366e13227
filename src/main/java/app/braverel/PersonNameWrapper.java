package app.braverel;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import app.item6.AbstractItem;
import app.item6.Item;

/**
 * @see Item
*/
public class PersonNameWrapper extends AbstractItem implements Item {

/**
 * Every property and persistence call goes through this record; the wrapper holds no values
 * itself.
 */
private RenronorRecord delegate;




//	 * Default contructor
public PersonNameWrapper() {
  super();
  delegate = new RenronorRecord();
  // The schema prefix is static on RenronorRecord, so each constructor resets it for every record,
  // not only this one.
  RenronorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
}
//	 * Constructor
public PersonNameWrapper(PersonName currentPersonName, DbConnection con) {
  super();
  delegate = new RenronorRecord(currentPersonName, con);
   RenronorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
}
//	 * Constructor
public PersonNameWrapper(DbConnection con, String defaultSchemaPrefix) {
  super();
  delegate = new RenronorRecord(con);
  // A null prefix falls back to the application default, matching the other constructors.
  if (defaultSchemaPrefix == null)
  	RenronorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
  else
  RenronorRecord.setSchemaPrefix(defaultSchemaPrefix);
   
}
//	 * Constructor
public PersonNameWrapper(PersonName currentPersonName) {
  super();
  delegate = new RenronorRecord(currentPersonName);
  RenronorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
}

  public String getName()  {
    // The Item getters and setters map onto differently named record fields: name is elemkey, type
    // is firstname, dirName is name, postit is title, objet is type.
    return delegate.getElemkey();
  }
  public String getType()  {
    return delegate.getFirstname();
  }
  public String getDirName()  {
    return delegate.getName();
  }
  public String getPostit()  {
    return delegate.getTitle();
  }
  public String getObjet()  {
    return delegate.getType();
  }
  public boolean isModified() {
    return delegate.getModified();
  }
  public void setName(String _name)  {
  delegate.setElemkey(_name);
  }
  public void setType(String _type)  {
     delegate.setFirstname(_type);
  }
  public void setDirName(String _dirName)  {
    delegate.setName(_dirName);
  }
  public void setPostit(String _postit)  {
    delegate.setTitle(_postit);
  }
  public void setObjet(String _objet)  {
    delegate.setType(_objet);
  }
/**
 * Delegates to the record's insert.
*/
public void update() throws DatabaseException {
try {
    // The Item lifecycle names do not match the record calls: update inserts, open updates, delete
    // retrieves, close deletes.
    delegate.insert();
	} catch (DaException e) {
		// DaException is wrapped so callers only deal with DatabaseException.
		throw new DatabaseException(e);
	}
}
/**
 * Delegates to the record's update.
*/
public void open() throws DatabaseException {
try {
    delegate.update();
	} catch (DaException e) {
		throw new DatabaseException(e);
	}
}
/**
 * Delegates to the record's retrieve.
*/
public void delete() throws DatabaseException {
try {
    delegate.retrieve();
	} catch (DaException e) {
		throw new DatabaseException(e);
	}
}
/**
 * Delegates to the record's delete.
*/
public void close() throws DatabaseException {
try {
    delegate.delete();
	} catch (DaException e) {
		throw new DatabaseException(e);
	}
}
/**
 * To get the database connection stored in this instance
*/
public DbSession getConnection() {
// A new DbSession is built around the record's connection on each call.
return new DbSession(delegate.getConnection());
}
/**
 * Specify a database connection
*/
public void setCursor(DbSession con) {
// This sets the static default connection for all records, not just this wrapper's delegate.
RenronorRecord.setDefaultConnection(con.getConnection());
}
}
