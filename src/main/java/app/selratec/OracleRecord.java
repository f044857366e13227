/*
 * Adapts a RenroNorRecord to the Item interface. Each Item property reads or writes a differently
 * named field of the delegate. Each Item data method calls one delegate data method and turns its
 * DaException into a DatabaseException. Every constructor also sets the static schema prefix of
 * RenroNorRecord, so creating any wrapper changes that prefix for all RenroNorRecord instances.
 */
package app.selratec;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import app.item6.AbstractItem;
import app.item6.Item;

/**
 * Item wrapper of the Oracle RENRONOR record: name is the element key, type the first name,
 * dirName the name, postit the title and objet the type.
 * @see Item
 */
public class OracleRecord extends AbstractItem implements Item {

private RenroNorRecord delegate;

public OracleRecord() {
  super();
  delegate = new RenroNorRecord();
  RenroNorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
}

public OracleRecord(PersonName currentPersonName, DbConnection con) {
  super();
  delegate = new RenroNorRecord(currentPersonName, con);
  RenroNorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
}

/**
 * A null defaultSchemaPrefix falls back to the application's schema prefix. Any other value, an
 * empty one included, goes to the class-wide setter as given.
 */
public OracleRecord(DbConnection con, String defaultSchemaPrefix) {
  super();
  delegate = new RenroNorRecord(con);
  if (defaultSchemaPrefix == null)
    RenroNorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
  else
    RenroNorRecord.setSchemaPrefix(defaultSchemaPrefix);
}

public OracleRecord(PersonName currentPersonName) {
  super();
  delegate = new RenroNorRecord(currentPersonName);
  RenroNorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
}

public String getName() {
  return delegate.getElemkey();
}
public String getType() {
  return delegate.getFirstname();
}
public String getDirName() {
  return delegate.getName();
}
public String getPostit() {
  return delegate.getTitle();
}
public String getObjet() {
  return delegate.getType();
}
public boolean isModified() {
  return delegate.isModified();
}
public void setName(String name) {
  delegate.setElemkey(name);
}
public void setType(String type) {
  delegate.setFirstname(type);
}
public void setDirName(String dirName) {
  delegate.setName(dirName);
}
public void setPostit(String postit) {
  delegate.setTitle(postit);
}
public void setObjet(String objet) {
  delegate.setType(objet);
}

/**
 * As in the other Item wrappers: update inserts, open updates, delete retrieves, close deletes.
 */
public void update() throws DatabaseException {
  // Each data method passes the caught DaException to a new DatabaseException, so callers only
  // ever see the Item exception type.
  try {
    delegate.add();
  } catch (DaException e) {
    throw new DatabaseException(e);
  }
}
public void open() throws DatabaseException {
  try {
    delegate.update();
  } catch (DaException e) {
    throw new DatabaseException(e);
  }
}
public void delete() throws DatabaseException {
  try {
    delegate.retrieve();
  } catch (DaException e) {
    throw new DatabaseException(e);
  }
}
public void close() throws DatabaseException {
  try {
    delegate.delete();
  } catch (DaException e) {
    throw new DatabaseException(e);
  }
}

/**
 * A new DbSession wraps the delegate's connection on each call, so two calls give two distinct
 * session objects.
 */
public DbSession getConnection() {
  return new DbSession(delegate.getConnection());
}

/**
 * Sets the class-wide default connection of the record.
 */
public void setSession(DbSession con) {
  // The connection becomes RenroNorRecord's static default, shared by all its instances and not
  // only by this wrapper's delegate.
  RenroNorRecord.setDefaultSession(con.getConnection());
}
}
