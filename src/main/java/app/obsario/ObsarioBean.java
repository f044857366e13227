package app.obsario;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

import db.model.DataObject;
import db.model.DataObjectSpec;

/**
 * Wraps a ObsarioRow and maps each bean call onto a different row method, as listed at each one.
 */
public class ObsarioBean extends DataObject implements DataObjectSpec {

  private ObsarioRow row;

  public ObsarioBean(PrimaryKeyRecord primaryKey, DbConnection aConn, String rowSchema) {
    this.row = new ObsarioRow(primaryKey, aConn);
    if (rowSchema == null) {
      // setSchema is static, so creating a bean changes the schema used by every ObsarioRow.
      this.row.setSchema(AppContext.instance.getSchemaPrefix());
    } else {
      this.row.setSchema(rowSchema);
    }
  }

  public ObsarioBean(DbConnection aConn, String rowSchema) {
    this.row = new ObsarioRow(aConn);
    if (rowSchema == null) {
      this.row.setSchema(AppContext.instance.getSchemaPrefix());
    } else {
      this.row.setSchema(rowSchema);
    }
  }
  
  public String getPrimkey() {
    // Returns the PARAM column, not the key; the key comes from getAcckey.
    return row.getParam();
  }

  public String getUrlnm() {
    return row.getPgname();
  }

  public String getAcckey() {
    return row.getPrimkey();
  }

  public boolean isChanged() {
    return row.isModified();
  }

  public void setPrimkey(String param) {
    this.row.setParam(param);
  }

  public void setUrlnm(String pgname) {
    this.row.setPgname2(pgname);
  }

  public void setAcckey(String primkey) {
    this.row.setPrimkey2(primkey);
  }

  public Object getData() {
    // The copy shares the class-wide schema and gets its own clone of the key.
    ObsarioBean _copy = new ObsarioBean((PrimaryKeyRecord) this.row.getDataId().clone(),
				      this.row.getOwnConnection(), ObsarioRow.getSchema());
    _copy.setUrlnm(this.row.getPgname());
    _copy.setPrimkey(this.row.getParam());
    return _copy;
  }

  public void add() throws DatabaseException {
    try {
      // Performs an INSERT through row.add, so the key must not exist yet.
      this.row.add();
    } catch (DaException e) {
      throw new DatabaseException(e);
    } catch (EmptyStackException | NoSuchElementException e) {
      throw e;
    }
  }

  public void update() throws DatabaseException {
    try {
      // Performs a partial UPDATE and fails with NO_CHANGES_MADE if nothing is flagged.
      this.row.update();
    } catch (DaException e) {
      throw new DatabaseException(e);
    } catch (EmptyStackException | NoSuchElementException e) {
      throw e;
    }
  }

  public void retrieve() throws DatabaseException {
    try {
      this.row.retrieve();
    } catch (DaException e) {
      throw new DatabaseException(e);
    } catch (EmptyStackException | NoSuchElementException e) {
      throw e;
    }
  }

  public void delete() throws DatabaseException {
    try {
      // Deletes the row through row.delete.
      this.row.delete();
    } catch (DaException e) {
      throw new DatabaseException(e);
    } catch (EmptyStackException | NoSuchElementException e) {
      throw e;
    }
  }


  public DbSession getConnection() {
    return new DbSession(this.row.getConnection());
  }

  public void setConnection(DbSession session) {
    // Sets the static default connection, which affects every ObsarioRow that has no connection of
    // its own.
    this.row.setDefaultConnection(session.getConnection());
  }

}
