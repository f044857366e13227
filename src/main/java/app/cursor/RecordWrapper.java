/*
 * Adapts a ProgramRecord to the DbHandle and DbLink interfaces by mapping connection-style
 * properties onto record fields: URL to configuration name, user to directory name, driver name to
 * extension, schema to file name, and state to icon index. Each lifecycle call runs one
 * persistence operation on the record and rethrows DaException as DatabaseException. Most
 * constructors set the icon index to 100 and set the table prefix. That prefix is static on
 * ProgramRecord, so it is shared by every record.
 */
package app.cursor;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.util.Vector;

import dbhandle2.DbHandle;
import dbhandle2.DbLink;

public class RecordWrapper extends DbHandle implements DbLink {
  private ProgramRecord record;

  public RecordWrapper() {
    record = new ProgramRecord();
    record.updateIconIndex((short)100);
    ProgramRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
  }

  /**
   * Wraps an existing record as is, with no icon index default and no change to the table prefix.
   * wrapAll uses this constructor.
   */
  public RecordWrapper(ProgramRecord program) {
    record = program;
  }

  public RecordWrapper(FileSpec key, DbConnection db) {
    record = new ProgramRecord(key, db);
    record.updateIconIndex((short)100);
    ProgramRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
  }

  public RecordWrapper(DbConnection db, String s) {
    record = new ProgramRecord(db);
    record.updateIconIndex((short)100);
    // A null prefix falls back to the schema prefix from the application context.
    if (s==null)
      ProgramRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
    else
      ProgramRecord.setTablePrefix(s);
  }

  public RecordWrapper(FileSpec key) {
    record = new ProgramRecord(key);
    record.updateIconIndex((short)100);
    ProgramRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
  }

  public String getUrl() {
    return record.getConfigName();
  }

  public String getUser() {
    return record.getDirectoryName();
  }

  public String getDriverName() {
    return record.getExtension();
  }

  public String getSchema() {
    return record.getFileName();
  }

  public short getState() {
    return record.getIconIndex();
  }

  /**
   * Each setter writes the field its getter reads: setUrl the configuration name of the key.
   */
  public void setUrl(String s) {
    record.setDataIdPath(s);
  }

  public void setUser(String s) {
    record.updateDirectoryName(s);
  }

  public void setSchema(String s) {
    record.updateFileName(s);
  }

  public void setDriverName(String s) {
    record.updateExtension(s);
  }

  public void setState(short s) {
    record.updateIconIndex(s);
  }

  /**
   * Returns the record's modified flag.
   */
  public boolean isOpen() {
    return record.isModified();
  }

  /**
   * Inserts the record as a new row.
   */
  public void open() throws DatabaseException {
    try {
      record.insertRecord();
    } catch (DaException e) {
      throw new DatabaseException(e);
    }
  }

  /**
   * Writes the record's current values back through updateRecord.
   */
  public void close() throws DatabaseException {
    try {
      record.updateRecord();
    } catch (DaException e) {
      throw new DatabaseException(e);
    }
  }

  /**
   * Reloads the record through retrieveRecord.
   */
  public void disconnect() throws DatabaseException {
    try {
      record.retrieveRecord();
    } catch (DaException e) {
      throw new DatabaseException(e);
    }
  }

  /**
   * Deletes the record through deleteRecord.
   */
  public void connect() throws DatabaseException {
    try {
      record.deleteRecord();
    } catch (DaException e) {
      throw new DatabaseException(e);
    }
  }

  public DbSession getContext() {
    return new DbSession(record.getConnection());
  }

  /**
   * Sets the static default connection of ProgramRecord, so the change reaches every record, not
   * just this wrapper's.
   */
  public void setSelection(DbSession session) {
    ProgramRecord.setDefaultConnection(session.getConnection());
  }

  /**
   * Replaces each element in place with a wrapper around it. Every element must be a
   * ProgramRecord; otherwise the cast throws ClassCastException partway through, and the earlier
   * elements stay wrapped.
   */
  public static void wrapAll(Vector vector) {
    int size = vector.size();
    for (int i=0; i<size; i++) {
      vector.setElementAt(new RecordWrapper((ProgramRecord)vector.elementAt(i)), i);
    }
  }
}
