package app.page;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

import db.model.DataObject;
import db.model.DataObjectSpec;

/**************************************************************************************
 *PageRecord wraps a PageRow and exposes the data of the OBSARIO table.               *
 **************************************************************************************/

public class PageRecord extends DataObject implements DataObjectSpec {

  /**
   * Every public operation delegates to this row; the record keeps no column state of its own.
   */
  private PageRow row;

  /**
    * Constructs a PageRecord for the given key and connection.
    * A null prefix uses the configured table prefix.
    */
    
  public PageRecord(PageKey key, DbConnection conn, String prefix) {
    row = new PageRow(key, conn);
    // The prefix is static on PageRow, so constructing any record changes the table prefix used by
    // every page row in the process.
    if (prefix == null)
      PageRow.setTablePrefix(AppContext.instance.getSchemaPrefix());
    else
      PageRow.setTablePrefix(prefix);
  }

  /**
    * Constructs a PageRecord with a new key.
    * A null prefix uses the configured table prefix.
    */
  public PageRecord(DbConnection conn, String prefix) {
    row = new PageRow(conn);
    if (prefix == null)
      PageRow.setTablePrefix(AppContext.instance.getSchemaPrefix());
    else
      PageRow.setTablePrefix(prefix);
  }

  /**
   * Returns the PARAM column value.
   */
  public String getPrimkey() {
    // Despite its name this reads the PARAM column, not the key; getAcckey below returns the key.
    return row.getParam();
  }

  public String getUrlnm() {
    return row.getPgName();
  }

  public String getAcckey() {
    return row.getPrimKey();
  }

  public boolean isChanged() {
    // True when either a column or the key has been set since the last database operation.
    return row.getModified();
  }

  /**
   * Sets the PARAM column value.
   */
  public void setPrimkey(String primkey) {
    row.setParam(primkey);
  }

  public void setUrlnm(String pgName) {
    row.setPgName(pgName);
  }
  /** Sets the primary key value. */
  public void setAcckey(String acckey) {
    // Changes the key object in place, so the row reports itself modified through the key's flag.
    row.setPrimKey(acckey);
  }
  /**
   * Returns a copy of this record with the same key and data.
   * @return java.lang.Object
   */
  public Object getData() {
    // The copy shares the connection and reuses the current static prefix, which the constructor
    // writes back unchanged.
    PageRecord rec =
      new PageRecord((PageKey) row.getKey().clone(), row.getOwnConnection(), PageRow.getTablePrefix());
    rec.setUrlnm(row.getPgName());
    rec.setPrimkey(row.getParam());
    return rec;
  }
  /**
   * Inserts the record into the database.
   */
  public void add() throws DatabaseException {
    try {
      row.add();
    } catch (DaException daEx) {
      // Only data access errors are wrapped; the two runtime exceptions pass through unchanged.
      throw new DatabaseException(daEx);
    } catch (EmptyStackException e) {
      throw e;
    } catch (NoSuchElementException e) {
      throw e;
    }
  }
  /**
   * Writes the changed columns to the database.
   */
  public void update() throws DatabaseException {
    try {
      // Runs the partial UPDATE, which fails with NO_CHANGES_MADE when nothing was modified.
      row.update();
    } catch (DaException daEx) {
      throw new DatabaseException(daEx);
    } catch (EmptyStackException e) {
      throw e;
    } catch (NoSuchElementException e) {
      throw e;
    }
  }
  
  /**
   * Reads the record from the database.
   */
  public void retrieve() throws DatabaseException {
    try {
      row.retrieve();
    } catch (DaException daEx) {
      throw new DatabaseException(daEx);
    } catch (EmptyStackException e) {
      throw e;
    } catch (NoSuchElementException e) {
      throw e;
    }
  }
  
  /**
   * Deletes the record from the database.
   */
  public void delete() throws DatabaseException {
    try {
      row.delete();
    } catch (DaException daEx) {
      throw new DatabaseException(daEx);
    } catch (EmptyStackException e) {
      throw e;
    } catch (NoSuchElementException e) {
      throw e;
    }
  }
  /**
   * Returns the record's connection wrapped in a DbSession.
   */
  public DbSession getConnection() {
    return new DbSession(row.getConnection());
  }
  /**
   * Uses the session's connection as the default connection of all page rows.
   */
  public void setConnection(DbSession con) {
    // Sets a static value, so it affects every page row that has no local connection, not just
    // this record.
    PageRow.setDefaultConnection(con.getConnection());
  }
}
