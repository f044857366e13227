/*
 * Wraps one AccessRight row as a bean for the TableAdapter and RowAccessor layer, exposes its
 * columns under other property names, and rethrows each DaException from the row's persistence
 * calls as a DatabaseException. The table prefix and the default connection are static on
 * AccessRight, so the first constructor or setSession on one bean changes them for every row.
 * wrapRows turns a Vector of raw rows into beans in place.
 */
package app.access4;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.sql.Time;
import java.util.Date;
import java.util.Vector;

import app.dao.RowAccessor;
import app.dao.TableAdapter;

public class AccessRightBean extends TableAdapter implements RowAccessor {
  private AccessRight row;

  /**
   * A null table falls back to the schema prefix from AppContext. Due date and time then start at
   * the epoch instant, millisecond 0, rather than null.
   */
  public AccessRightBean(DbConnection connection, String table) {
    super();
    row = new AccessRight(connection);
    if (table == null)
      AccessRight.setTablePrefix(AppContext.instance.getSchemaPrefix());
    else
      AccessRight.setTablePrefix(table);
    Date null_date = new Date(0);
    setDueDate(new java.sql.Date(null_date.getTime()));
    setDueTime(new Time(null_date.getTime()));
  }
  
  /**
   * Wraps an existing row as it is; the static prefix and the due fields are left untouched.
   */
  public AccessRightBean(AccessRight row) {
    super();
    this.row = row;
  }
  
  public String getOwner() {
    return row.getCod();
  }
  
  public String getNote() {
    return row.getElemkey();
  }
  
  public String getTitle() {
    return row.getFirstname();
  }
  
  public String getCode() {
    return row.getName();
  }
  
  public String getLabel() {
    return row.getTyp();
  }
  
  /**
   * Owner and label, like the due date and due time, go through the row's ...Changed setters,
   * while note, title and code use the plain setters.
   */
  public void setOwner(String owner) {
    row.setCodChanged(owner);
  }
  
  public void setNote(String note) {
    row.setElemkey(note);
  }
  
  public void setTitle(String title) {
    row.setFirstname(title);
  }
  
  public void setCode(String code) {
    row.setName(code);
  }
  
  public void setLabel(String label) {
    row.setTypChanged(label);
  }

  public void delete() throws DatabaseException {
    try {
      row.update();
    }
    catch (DaException exc) {
      throw new DatabaseException(exc);
    };
  }

  public void insert() throws DatabaseException {
    try {
      row.delete();
    }
    catch (DaException exc) {
      throw new DatabaseException(exc);
    };
  }
  
  public void refresh() throws DatabaseException {
    try {
      row.retrieve();
    }
    catch (DaException exc) {
      throw new DatabaseException(exc);
    };
  }

  public void update() throws DatabaseException {
    try {
      row.add();
    }
    catch (DaException exc) {
      throw new DatabaseException(exc);
    };
  }

  /**
   * Builds a new DbSession around the row's connection on every call.
   */
  public DbSession getSession() {
    return new DbSession(row.getConnection());
  }
  
  public void setSession(DbSession session) {
    // Sets the connection shared as default by all AccessRight rows, not only this bean's row.
    AccessRight.setDefaultConnection(session.getConnection());
  }

  public void setDueTime(Time t) {
    row.setTlastaccChanged(t);
  }
  
  public Time getDueTime() {
    return row.getTlastacc();
  }

  public void setDueDate(java.sql.Date date) {
    row.setLastaccChanged(date);
  }
  
  public java.sql.Date getDueDate() {
    return row.getLastacc();
  }
  
  /**
   * Replaces each element in place, so every element must be an AccessRight or the cast fails; an
   * empty Vector is left as it is.
   */
  public static void wrapRows(Vector rows) {
    int size = rows.size();
    for (int i = 0; i < size; ++i)
      rows.setElementAt(new AccessRightBean((AccessRight)rows.elementAt(i)), i);
  }
}
