/*
 * Moves one row of the OBSARIO table between memory and the database: the key lives in a PageKey,
 * and pgName and param are nullable text columns. Each database method resolves a connection,
 * prepares its SQL with the shared table prefix, checks lengths (key up to 10, others up to 255),
 * requires exactly one affected row, then clears modified state and fires an event. When the row
 * is remote and not local, these methods hand their name to invokeRemote instead, and invokeMethod
 * maps those names back. Per-column changed flags decide which columns update writes.
 */
package app.page;

import app.db.PropertyForwarder;
import app.db.ObservableModel;
import app.db.StatementEventDispatcher;
import app.db.BaseRecord;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**************************************************************************************
 *PageRow handles the data transfer to and from the OBSARIO database table.           *
 **************************************************************************************/

public class PageRow extends BaseRecord implements Cloneable, Serializable {

  /**
   * Shared by every PageRow; getConnection uses it when a row has no own connection, and
   * PageRecord.setConnection sets it.
   */
  private static DbConnection defaultConnection;

  /**
   * Static, so the prefix set by one PageRecord constructor applies to all rows; setTablePrefix
   * keeps it empty or ending in a dot.
   */
  private static String tablePrefix = "";

  /**
   * Never null once built: the constructor substitutes an empty PageKey for null and setKey
   * rejects null.
   */
  private PageKey key;

  /**
   * Transient, so it is null after deserialization; setKey rebuilds it in that case and otherwise
   * points it at the new key.
   */
  private transient PropertyForwarder tracker;

  private String pgName = null;

  private String param = null;

  /**
   * Slot 0 is pgName and slot 1 is param, the order of the schema's update columns; setters set
   * one slot, markAllChanged sets both, setModified(false) clears both.
   */
  boolean[] changed = new boolean[2];

  /** META-DATA             */
  static UpdateSqlBuilder schema =
    new UpdateSqlBuilder(
      "OBSARIO",
      new String[] { "PRIMKEY" },
      new String[] { "PGNAME", "PARAM" },
      new String[] { "PRIMKEY" },
      null);

  public PageRow() {
    this(null, null);
  }

  public PageRow(DbConnection conn) {
    this(null, conn);
  }

  public PageRow(PageKey key) {
    this(key, null);
  }

  /**
   * Every other constructor ends here, passing null for whatever it lacks.
   */
  public PageRow(PageKey key, DbConnection conn) {
    super(conn);
    if (key == null)
      this.key = new PageKey();
    else
      this.key = key;
    // Built only after the key is settled, so it starts from the row's actual key.
    tracker = new PropertyForwarder(this.key, this);
  }

  /**
   * Dispatches the names sent by invokeRemote back to the local methods; an unknown name is
   * ignored without error.
   */
  public void invokeMethod(String methodName, Object[] params) throws Exception {
    if (methodName.equals("retrieve()")) {
      retrieve();
    } else if (methodName.equals("add()")) {
      add();
    } else if (methodName.equals("delete()")) {
      delete();
    } else if (methodName.equals("updateAll()")) {
      updateAll();
    } else if (methodName.equals("update(dataId)")) {
      // The new key travels as params[0], as updateKey sends it.
      updateKey((PageKey) params[0]);
    } else if (methodName.equals("update()")) {
      update();
    }
  }
  protected StatementEventDispatcher getListener() {
    return dispatcher;
  }

  /**
   * Unlike getConnection, this skips the row's own connection.
   */
  protected static DbConnection getConnectionOrDefault() {
    if (defaultConnection != null)
      return defaultConnection;
    return DbConnection.getDefault();
  }

  protected void setBusy(boolean dirty) {
    super.setBusy(dirty);
  }

  /**
   * Used by retrieve to load a value: no changed flag or modified mark, and the event fires only
   * when enabled.
   */
  void applyParam(String value) {
    if (enabled) {
      String oldValue = param;
      param = value;
      changeSupport.firePropertyChange("param", oldValue, value);
    } else
      param = value;
  }

  /**
   * Same pattern as applyParam, for pgName and the "pgname" event.
   */
  void applyPgName(String value) {
    if (enabled) {
      String oldValue = pgName;
      pgName = value;
      changeSupport.firePropertyChange("pgname", oldValue, value);
    } else
      pgName = value;
  }

  /**
   * Goes through applyPrimKey, so the key's changed flag and modified state stay as they are.
   */
  void storePrimKey(String value) {
    key.applyPrimKey(value);
  }
  public void add() throws DaException {

    // A remote row forwards the call and returns at once, skipping the database work,
    // setModified(false) and the event.
    if (!(isLocal()) && isRemote()) {
      invokeRemote("add()", new Object[] {
      });
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Kept in the inherited statement field so the finally block can close it.
      statement =
        getConnection().getJdbcConnection().prepareStatement(
          "INSERT INTO "
            + getTablePrefix()
            + "\"OBSARIO\" ("
            + "                   \"PRIMKEY\","
            + "                   \"PGNAME\","
            + "                   \"PARAM\" )"
            + "           VALUES (?,"
            + "                   ?,"
            + "                   ?) ");
      // Checks run after the statement is prepared; a DaException is not an SQLException, so it
      // leaves unwrapped, but finally still closes the statement and clears busy. E.g. an
      // 11-character key gives INVALID_LENGTH.
      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      if (getPrimKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      // The key is bound as CHAR, the other columns as VARCHAR or SQL NULL.
      statement.setObject(1, getPrimKey(), Types.CHAR);
      if (getPgName() == null) {
        statement.setNull(2, Types.VARCHAR);
      } else {
        if (getPgName().length() > 255) {
          throw new DaException("INVALID_LENGTH", "pgname");
        }
        statement.setObject(2, getPgName(), Types.VARCHAR);
      }
      if (getParam() == null) {
        statement.setNull(3, Types.VARCHAR);
      } else {
        if (getParam().length() > 255) {
          throw new DaException("INVALID_LENGTH", "param");
        }
        statement.setObject(3, getParam(), Types.VARCHAR);
      }
      int rowCount = statement.executeUpdate();
      // Exactly one row must be affected; the statement is closed before each throw.
      if (rowCount == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rowCount > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();

    } catch (SQLException e) {
      // Driver errors are wrapped with the method name so the caller sees a DaException.
      throw new DaException("ERROR_IN_METHOD", "add() ", e);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Reached only on success; any throw above leaves the row modified and fires no event.
    setModified(false);
    //Done with the database work, notify changeSupport.
    dispatcher.fireStatement("add()", null); //$NON-NLS-1$
  }
  /**
   * Shares the own connection; the key is cloned so its flags start cleared, and the row's changed
   * flags are not copied.
   */
  public Object clone() {
    PageRow _clone =
      new PageRow((PageKey) key.clone(), getOwnConnection());
    _clone.pgName = this.pgName;
    _clone.param = this.param;
    return _clone;
  }
  /**
   * Same shape as add, binding only the key in the WHERE clause; the in-memory values are left in
   * place after the row is gone.
   */
  public void delete() throws DaException {

    if (!(isLocal()) && isRemote()) {
      invokeRemote("delete()", new Object[] {
      });
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement =
        getConnection().getJdbcConnection().prepareStatement(
          "DELETE FROM "
            + getTablePrefix()
            + "\"OBSARIO\" WHERE "
            + "             \"PRIMKEY\" = ? ");
      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      if (getPrimKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(1, getPrimKey(), Types.CHAR);
      int rowCount = statement.executeUpdate();
      if (rowCount == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rowCount > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();

    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", e);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    //Done with the database work, notify changeSupport.
    dispatcher.fireStatement("delete()", null); //$NON-NLS-1$
  }
  /**
   * Compares the key and both columns, with null equal to null; connection and flags are ignored.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof PageRow))
      return false;
    PageRow that = (PageRow) obj;
    if (!(this.key.equals(that.key)))
      return false;
    if (this.pgName != that.pgName) {
      if (this.pgName == null || that.pgName == null)
        return false;
      if (!(this.pgName.equals(that.pgName)))
        return false;
    }
    if (this.param != that.param) {
      if (this.param == null || that.param == null)
        return false;
      if (!(this.param.equals(that.param)))
        return false;
    }
    return true;
  }

  public Object[] getValues() {
    return new Object[] { getPrimKey(), getPgName(), getParam()};
  }

  public String[] getNames() {
    return new String[] { getPrimKey(), getPgName(), getParam()};
  }

  /**
   * Own connection first, then the shared default, then DbConnection.getDefault(); each database
   * method still checks for null.
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null)
      return getOwnConnection();
    if (getDefaultConnection() != null)
      return getDefaultConnection();
    return DbConnection.getDefault();
  }
  public PageKey getKey() {
    return key;
  }

  public static DbConnection getDefaultConnection() {
    return defaultConnection;
  }

  public ObservableModel getModel() {
    return key;
  }

  public String getParam() {
    return param;
  }

  public String getPgName() {
    return pgName;
  }

  public String getPrimKey() {
    return key.getPrimKey();
  }

  public static String getTablePrefix() {
    return tablePrefix;
  }

  /**
   * Fixed answers: this row always has a key, can be saved and loaded, and is neither auto-commit
   * nor batch.
   */
  public boolean hasKey() {
    return true;
  }

  /**
   * Counts a key change too, so a row whose only edit is setPrimKey still passes update's check.
   */
  public boolean isModified() {
    return super.isModified() || key.getModified();
  }

  public boolean isSaveable() {
    return true;
  }

  public boolean isLoadable() {
    return true;
  }

  public boolean isAutoCommit() {
    return false;
  }

  public boolean isBatch() {
    return false;
  }

  /**
   * Loads pgName and param for the current key; a missing row gives METHOD_NO_RESULTS.
   */
  public void retrieve() throws DaException {

    if (!(isLocal()) && isRemote()) {
      invokeRemote("retrieve()", new Object[] {
      });
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement =
        getConnection().getJdbcConnection().prepareStatement(
          "SELECT              \"PGNAME\",             \"PARAM\"         FROM "
            + getTablePrefix()
            + "\"OBSARIO\" WHERE "
            + "             \"PRIMKEY\" = ? ");
      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      if (getPrimKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(1, getPrimKey(), Types.CHAR);
      ResultSet rs = statement.executeQuery();
      if (!(rs.next())) {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      // Loaded through the apply methods so the values are not marked as edits.
      applyPgName(rs.getString(1));
      if (rs.wasNull())
        applyPgName(null);
      applyParam(rs.getString(2));
      if (rs.wasNull())
        applyParam(null);
      statement.close();

    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Clears flags so freshly loaded values do not count as edits; this method fires fireSqlEvent,
    // while the writing methods use fireStatement.
    setModified(false);
    //Done with the database work, notify changeSupport.
    dispatcher.fireSqlEvent("retrieve()", null); //$NON-NLS-1$
  }

  /**
   * Used when the key has changed, so update writes every column.
   */
  void markAllChanged() {
    for (int i = 0; i < changed.length; i++)
      changed[i] = true;
  }
  /**
   * Marks the row modified and every key slot changed, then fires "dataId" and "primkey"; oldValue
   * cannot be null since key never is.
   */
  public void setKey(PageKey value) throws DaException {
    if (value == null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }
    PageKey oldValue = this.key;
    key = value;
    if (tracker == null)
      tracker = new PropertyForwarder(key, this);
    else
      tracker.setSource(key);
    setModified(true);
    // key.changed is package-private, so this class sets the key's flags directly.
    for (int i = 0; i < key.changed.length; i++)
      key.changed[i] = true;
    firePropertyChange("dataId", oldValue, value);
    firePropertyChange("primkey", oldValue.getPrimKey(), value.getPrimKey());
  }

  public static void setDefaultConnection(DbConnection conn) {
    defaultConnection = conn;
  }

  /**
   * Clearing also clears the key's modified state and all column flags; setting true only passes
   * to the base class.
   */
  public void setModified(boolean value) {
    if (!value) {
      key.setModified(false);
      for (int i = 0; i < changed.length; i++)
        changed[i] = false;
    }
    super.setModified(value);
  }

  public void assignKey(ObservableModel key) throws DaException {
    setKey((PageKey) key);
  }

  /**
   * Unlike applyParam, always fires and marks the column for the next update.
   */
  public void setParam(String newValue) {
    String oldValue = param;
    changed[1] = true;
    this.param = newValue;
    setModified(true);
    changeSupport.firePropertyChange("param", oldValue, newValue);
  }

  /**
   * Same as setParam, for slot 0 and the "pgname" event.
   */
  public void setPgName(String newValue) {
    String oldValue = pgName;
    changed[0] = true;
    this.pgName = newValue;
    setModified(true);
    changeSupport.firePropertyChange("pgname", oldValue, newValue);
  }

  public void setPrimKey(String newValue) {
    key.setPrimKey(newValue);
  }

  /**
   * E.g. null or "" gives "", "APP" gives "APP.", "APP." stays "APP.".
   */
  public static void setTablePrefix(String prefix) {
    if (prefix == null)
      tablePrefix = "";
    else if (prefix.equals(""))
      tablePrefix = prefix;
    else if (!prefix.endsWith("."))
      tablePrefix = prefix + ".";
    else
      tablePrefix = prefix;
  }

  public String toString() {
    return formatWith(".");
  }

  /**
   * Null columns print as "null"; e.g. key "K1", no pgName, param "x" with "." gives "K1.null.x".
   */
  public String formatWith(String sep) {
    return getPrimKey()
      + sep
      + getPgName()
      + sep
      + getParam();
  }
  /**
   * Writes only flagged columns: the SQL comes from schema with the changed flags, and values are
   * bound in slot order with the key last. E.g. only param changed gives param at index 1 and the
   * key at 2.
   */
  public void update() throws DaException {

    if (!(isLocal()) && isRemote()) {
      invokeRemote("update()", null);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Fails before any statement when nothing changed, including the key.
      if (!(isModified())) {
        throw new DaException("NO_CHANGES_MADE");
      }
      // A changed key makes every column be written.
      if (key.getModified())
        markAllChanged();
      statement =
        getConnection().getJdbcConnection().prepareStatement(
          schema.buildUpdateSql(getTablePrefix(), changed));
      int idx = 1;
      if (changed[0]) {
        if (getPgName() == null) {
          statement.setNull(idx++, Types.VARCHAR);
        } else {
          if (getPgName().length() > 255) {
            throw new DaException("INVALID_LENGTH", "pgname");
          }
          statement.setObject(idx++, getPgName(), Types.VARCHAR);
        }
      }
      if (changed[1]) {
        if (getParam() == null) {
          statement.setNull(idx++, Types.VARCHAR);
        } else {
          if (getParam().length() > 255) {
            throw new DaException("INVALID_LENGTH", "param");
          }
          statement.setObject(idx++, getParam(), Types.VARCHAR);
        }
      }
      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      if (getPrimKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(idx++, getPrimKey(), Types.CHAR);
      int rowCount = statement.executeUpdate();
      // Unlike add, the statement is not closed here; finally closes it.
      if (rowCount == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rowCount > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update() ", e);
    } finally {
      // A failed close in finally throws a DaException from here too, replacing any exception
      // already in flight.
      try {
        // the statement is not yet prepared when an early check fails
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update() ", e);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    //Done with the database work, notify changeSupport.
    dispatcher.fireStatement("update()", null); //$NON-NLS-1$
  }
  /**
   * Moves the stored row to a new key: the new key is bound first, then the flagged columns, then
   * the current key last. setKey switches the key in memory only after exactly one row changed.
   */
  public void updateKey(PageKey value) throws DaException {

    if (!(isLocal()) && isRemote()) {
      invokeRemote("update(dataId)", new Object[] { value });
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // The null check comes after the connection check, so with no connection NO_CONNECT_EXIST
      // wins.
      if (value == null) {
        throw new DaException("CANT_SET_DATAID_NULL");
      }
      if (key.getModified())
        markAllChanged();
      statement =
        getConnection().getJdbcConnection().prepareStatement(
          schema.buildFullUpdateSql(getTablePrefix(), changed));
      int idx = 1;
      if (value.getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      if (value.getPrimKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      // The new key is validated apart from the current one below, with the same 10-character
      // limit.
      statement.setObject(idx++, value.getPrimKey(), Types.CHAR);
      if (changed[0]) {
        if (getPgName() == null) {
          statement.setNull(idx++, Types.VARCHAR);
        } else {
          if (getPgName().length() > 255) {
            throw new DaException("INVALID_LENGTH", "pgname");
          }
          statement.setObject(idx++, getPgName(), Types.VARCHAR);
        }
      }
      if (changed[1]) {
        if (getParam() == null) {
          statement.setNull(idx++, Types.VARCHAR);
        } else {
          if (getParam().length() > 255) {
            throw new DaException("INVALID_LENGTH", "param");
          }
          statement.setObject(idx++, getParam(), Types.VARCHAR);
        }
      }
      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      if (getPrimKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(idx++, getPrimKey(), Types.CHAR);
      int rowCount = statement.executeUpdate();
      if (rowCount == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rowCount > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      // setKey marks the row modified; setModified(false) below clears that again on success.
      this.setKey(value);
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
    } finally {
      try {
        // the statement is not yet prepared when an early check fails
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    //Done with the database work, notify changeSupport.
    dispatcher.fireStatement("update(dataId)", null); //$NON-NLS-1$
  }
  /**
   * Writes both columns whatever the flags, with no NO_CHANGES_MADE check, and binds by fixed
   * index.
   */
  public void updateAll() throws DaException {

    if (!(isLocal()) && isRemote()) {
      invokeRemote("updateAll()", new Object[] {
      });
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement =
        getConnection().getJdbcConnection().prepareStatement(
          "UPDATE "
            + getTablePrefix()
            + "\"OBSARIO\" SET "
            + "                   \"PGNAME\" = ?, "
            + "                   \"PARAM\" = ?"
            + "         WHERE "
            + "             \"PRIMKEY\" = ? ");
      if (getPgName() == null) {
        statement.setNull(1, Types.VARCHAR);
      } else {
        if (getPgName().length() > 255) {
          throw new DaException("INVALID_LENGTH", "pgname");
        }
        statement.setObject(1, getPgName(), Types.VARCHAR);
      }
      if (getParam() == null) {
        statement.setNull(2, Types.VARCHAR);
      } else {
        if (getParam().length() > 255) {
          throw new DaException("INVALID_LENGTH", "param");
        }
        statement.setObject(2, getParam(), Types.VARCHAR);
      }
      // Here the key is checked after both column bindings, while add and delete check it first.
      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      if (getPrimKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(3, getPrimKey(), Types.CHAR);
      int rowCount = statement.executeUpdate();
      if (rowCount == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rowCount > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();

    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    //Done with the database work, notify changeSupport.
    dispatcher.fireStatement("updateAll()", null); //$NON-NLS-1$
  }
}
