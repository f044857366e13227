/*
 * Exposes a RenroNorRecord through the Item interface, forwarding each property read and write to
 * a record accessor and each persistence call to one record operation. The constructor builds the
 * record on the given connection and sets the schema prefix that all records share, so it runs
 * before any record work. All four persistence methods share one error policy: EmptyStackException
 * and NoSuchElementException pass through unchanged, while a DaException is turned into a
 * DatabaseException.
 */
package renronor;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

import app.item6.AbstractItem;
import app.item6.Item;

/**
 * Adapts an RenroNorRecord to the Item interface; each accessor maps one Item property onto a
 * differently named record field.
 */
public class MetadataAccessor extends AbstractItem implements Item {
  /**
   * Created once in the constructor and never replaced; every method here acts on this one record.
   */
  private RenroNorRecord record;

  public MetadataAccessor(DbConnection con, String schemaPrefix) {
    record = new RenroNorRecord(con);
    // A null prefix falls back to the application settings; the prefix is set statically, so it
    // applies to every RenroNorRecord, not just this one.
    if ( schemaPrefix == null )
      RenroNorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    else
      RenroNorRecord.setSchemaPrefix(schemaPrefix);
  }

  public String getName() {
    return record.getElemkey();
  }

  public String getType() {
    return record.getFirstname();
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

  /**
   * Delegates to the record, since this class keeps no modified state of its own.
   */
  public boolean isModified() {
    return record.isModified();
  }

  public void setName(String name) {
    record.setElemkey(name);
  }

  public void setType(String type) {
    record.setFirstnameValue(type);
  }

  public void setDirName(String dirName) {
    record.setNameValue(dirName);
  }

  public void setPostit(String postit) {
    record.setTitle(postit);
  }

  public void setObjet(String objet) {
    record.setType(objet);
  }

  public void update() throws DatabaseException {
    try{
        record.add();
    }catch(EmptyStackException | NoSuchElementException ex){
        throw ex;
    }catch(DaException ex){
        // Turns the data layer's DaException into the DatabaseException this method declares; the
        // original exception is handed to its constructor.
        DatabaseException dbEx = new DatabaseException(ex);
        throw dbEx;
    
    }
  }

  public void open() throws DatabaseException{
    try{
    record.update();
    }catch(EmptyStackException | NoSuchElementException ex){
        throw ex;
    }catch(DaException ex){
        DatabaseException dbEx = new DatabaseException(ex);
        throw dbEx;
    }
  }

  public void delete() throws DatabaseException {
    try{
         record.retrieve();
    }catch(EmptyStackException | NoSuchElementException ex){
        throw ex;
    }catch(DaException ex){
        DatabaseException dbEx = new DatabaseException(ex);
        throw dbEx;
    }
  }

  public void close() throws DatabaseException {
    try{
        record.delete();
    }catch(EmptyStackException | NoSuchElementException ex){
        throw ex;
    }catch(DaException ex){
        DatabaseException dbEx = new DatabaseException(ex);
        throw dbEx;
    }
  }

  public DbSession getConnection() {
    // A new DbSession is built around the record's connection on each call, so two calls never
    // return the same session object.
    return new DbSession(record.getConnection());
  }

  public void setDocument(DbSession session) {
    // Changes the default connection for all RenroNorRecord instances, not only this accessor's
    // record.
    RenroNorRecord.setDefaultConnection(session.getConnection());
  }
}
