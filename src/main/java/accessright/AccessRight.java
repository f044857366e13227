/*
 * Adapts a generated AccessRight2 row to the TableAdapter and RowAccessor interfaces, exposing its
 * columns under other property names. Each row operation rethrows a DaException wrapped in
 * DatabaseException. Most constructors push a schema prefix into AccessRight2 through a static
 * setter, which AccessRightDataSet reads when it builds SQL. They then seed both access timestamps
 * with time value zero.
 */
package accessright;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.sql.Timestamp;
import java.util.Vector;

import app.dao.RowAccessor;
import app.dao.TableAdapter;

public class AccessRight extends TableAdapter implements RowAccessor {
  private AccessRight2 row;

  public AccessRight() {
    row = new AccessRight2();
    // The prefix is set through a static method of AccessRight2, so it is a class-level setting
    // and not tied to this row.
    AccessRight2.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    java.util.Date dt = new java.util.Date(0);
    setDueDate(new java.sql.Date(dt.getTime()));
    setDueTime(new java.sql.Time(dt.getTime()));
    }

  /**
   * Wraps an existing row as it is: no schema prefix is set and the timestamps are left untouched,
   * which suits rows that wrapRows receives already loaded.
   */
  public AccessRight(AccessRight2 r) {
    row = r;
    }

  public AccessRight(AccessRightKey key, DbConnection dbc) {
     row = new AccessRight2(key, dbc);
    AccessRight2.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
     java.util.Date dt = new java.util.Date(0);
    setDueDate(new java.sql.Date(dt.getTime()));
    setDueTime(new java.sql.Time(dt.getTime()));
    }

  public AccessRight(DbConnection dbc, String schemaName) {
     row = new AccessRight2(dbc);
    // A null schema name falls back to the application-wide prefix.
    if(schemaName == null) {
    AccessRight2.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    } else {
    AccessRight2.setSchemaPrefix(schemaName);
    }
     java.util.Date dt = new java.util.Date(0);
    setDueDate(new java.sql.Date(dt.getTime()));
    setDueTime(new java.sql.Time(dt.getTime()));
    }

  public AccessRight(AccessRightKey idx) {
     row = new AccessRight2(idx);
    AccessRight2.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
     java.util.Date dt = new java.util.Date(0);
    setDueDate(new java.sql.Date(dt.getTime()));
    setDueTime(new java.sql.Time(dt.getTime()));
    }

  /**
   * Property names differ from column names: owner reads cod, note reads elemkey, title reads
   * firstname, code reads name and label reads typ.
   */
  public String getOwner() { return row.getCod(); }

  public String getNote() { return row.getElemkey(); }

  public String getTitle() { return row.getFirstname(); }

  public String getCode() { return row.getName(); }

  public String getLabel() { return row.getTyp(); }

  public void setOwner(String val) { row.updateCod(val); }

  public void setNote(String val) { row.updateElemkey(val); }

  public void setTitle(String val) { row.updateFirstname(val); }

  public void setCode(String val) { row.updateName(val); }

  public void setLabel(String val) { row.updateTyp(val); }

  public void update() throws DatabaseException {
   try  {
    row.insert();
    }
   catch(DaException ex) {
     throw new DatabaseException(ex);
     }
    }

  public void delete() throws DatabaseException {
   try  {
    row.update();
    }
   catch(DaException ex) {
     throw new DatabaseException(ex);
     }
    }

  public void refresh() throws DatabaseException {
   try  {
    row.retrieve();
    }
   catch(DaException ex) {
     throw new DatabaseException(ex);
     }
    }

  public void insert() throws DatabaseException {
   try  {
    row.delete();
    }
   catch(DaException ex) {
     throw new DatabaseException(ex);
     }
    }

  public DbSession getSession() {
     return new DbSession(row.getConnection());
    }

  public void setSession(DbSession s) {
     // Sets the default connection for AccessRight2 as a whole, not this row's own connection;
     // AccessRightDataSet.getDbConnection falls back to it when a cursor has none.
     AccessRight2.setDefaultConnection(s.getConnection());
    }

  /**
   * Replaces each element in place, and every element must be an AccessRight2, so running this a
   * second time on the same vector fails with ClassCastException.
   */
  public static void wrapRows(Vector rows) {
    int c = rows.size();
    for(int i = 0; i < c; i++) {
       AccessRight2 row2 =(AccessRight2) rows.elementAt(i);
       AccessRight row =new AccessRight(row2);
      rows.setElementAt(row, i);
      }
    }

  public void setDueTime(java.sql.Time val)  {
   Timestamp dt = new Timestamp(val.getTime());
    row.updateTlastacc(dt);
   }

  public java.sql.Time getDueTime()  {
   // Throws NullPointerException when tlastacc is null; the zero default set by the constructors
   // avoids this on new rows.
   java.util.Date dt = row.getTlastacc();
   return new java.sql.Time(dt.getTime());
   }

  public void setDueDate(java.sql.Date val)  {
   Timestamp dt = new Timestamp(val.getTime());
    row.updateLastacc(dt);
   }

  public java.sql.Date getDueDate()  {
   java.util.Date dt = row.getLastacc();
   return new java.sql.Date(dt.getTime());
   }

  }
