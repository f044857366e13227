package app.renronor;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import app.item6.AbstractItem;
import app.item6.Item;

/**
 * Adapts an RenronorRecord to the Item interface. Accessors and mutators forward to differently
 * named record fields; the getter and setter of a property reach the same field.
 */
public class UserSession extends AbstractItem implements Item {

  private RenronorRecord record;

  public UserSession(DbConnection con, String prefix) {
    super();
    record= new RenronorRecord(con);
    // The prefix is static on RenronorRecord, so it applies to every record. A null prefix falls
    // back to the context default.
    if (prefix == null)
      RenronorRecord.setPrefix(AppContext.instance.getSchemaPrefix());
    else
      RenronorRecord.setPrefix(prefix);
  }

  public String getName() {
    return record.getElemKey();
  }

  public String getType() {
    return record.getFirstName();
  }

  public String getDirName() {
    return record.getName();
  }

  public String getPostit() {
    return record.getTitle();
  }

  public String getObjet() {
    return record.getType();
  }

  public boolean isModified() {
    return record.getModified();
  }

  public void setName(String name) {
    record.setRawElemKey(name);
  }

  public void setType(String type) {
    record.setRawFirstName(type);
  }

  public void setDirName(String dirname) {
    record.setRawName(dirname);
  }

  public void setPostit(String title) {
    record.setTitle(title);
  }

  public void setObjet(String object) {
    record.setType(object);
  }

  public void update() throws DatabaseException {
    try {
      record.add();
    }
    catch (DaException e) {
      // DaException is wrapped so callers deal only with DatabaseException, with the original as
      // cause.
      throw new DatabaseException(e);
    }
  }

  public void open() throws DatabaseException {
    try {
      record.update();
    }
    catch (DaException e) {
      throw new DatabaseException(e);
    }
  }

  public void delete() throws DatabaseException {
    try {
      record.retrieve();      
    }
    catch (DaException e) {
      throw new DatabaseException(e);      
    }
  }

  public void close() throws DatabaseException {
    try {
      record.delete();
    }
    catch (DaException e) {
      throw new DatabaseException(e);
    }
  }

  public DbSession getConnection() {
    // A new DbSession wrapper is built on each call around the record's connection.
    return new DbSession(record.getConnection());
  }

  public void setRecord(DbSession con) {
    // This sets the static default database for all records; the record held here is not replaced.
    RenronorRecord.setDefaultDatabase(con.getConnection());
  }

}
