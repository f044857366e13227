/*
 * Maps one row of the TUSNBER table, keyed by DEPCOD with a single USERCOD value, to an observable
 * record that can read, insert, update and delete that row over JDBC. The key lives in a separate
 * DependencyCode data object, while USERCOD is held here and tracked by changedFlags. The public
 * setters mark values as changed, the update methods read those marks to decide which columns to
 * bind, and setModified(false) clears them after each successful call. Each database method runs
 * locally when isLocal() is true or isRemote() is false, and otherwise forwards its name to
 * invokeRemote, which invokeMethod maps back onto the same methods. A connection is taken from the
 * record itself, then from a class-wide session, then from DbConnection.getDefault().
 */
package app.dependency;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class DeptUser extends BaseRecord implements Cloneable, Serializable {

  /**
   * Transient, so it is not serialized; readObject and the two-argument constructor each build a
   * new one from data and this record, and setData repoints it at the new data object.
   */
  private transient PropertyForwarder forwarder;
  /**
   * Holds the DEPCOD key and is never null after construction, because the constructor substitutes
   * an empty DependencyCode for null and setData rejects null.
   */
  private DependencyCode data;
  /**
   * Starts as null, which add, updateAll and an update with USERCOD flagged reject with
   * COLUMN_NOT_NULLABLE until a value is set or retrieved.
   */
  private String userCode = null;
  /**
   * Static, so one session set through setDefaultSession is shared by every DeptUser and by
   * DeptUserCursor; it is consulted only when a record has no connection of its own.
   */
  private static DbConnection defaultSession;
  /**
   * Placed before the quoted table name in every statement; setSchemaPrefix keeps it either empty
   * or ending in a dot.
   */
  private static String schemaPrefix = "";

  /**
   * One flag per non-key column, with index 0 standing for USERCOD; setUserCode and markAllChanged
   * set it, setModified(false) clears it, and update reads it to decide whether USERCOD is bound.
   */
  boolean[] changedFlags = {false};

  // Table metadata used to build the UPDATE statements.
  static UpdateSqlBuilder tableMeta =
      new UpdateSqlBuilder("TUSNBER",
                           new String[] {"DEPCOD"},
                           new String[] {"USERCOD"},
                           new String[] {"DEPCOD"},
                           null);

  // -- construction ---------------------------------------------------
  public DeptUser() {
    this((DependencyCode) null, (DbConnection) null);
  }

  public DeptUser(DbConnection conn) {
    this((DependencyCode) null, conn);
  }

  public DeptUser(DependencyCode deptCode) {
    this(deptCode, (DbConnection) null);
  }

  /**
   * All other constructors delegate here; a null key is replaced by an empty DependencyCode so
   * that data is never null, and the forwarder is built only once data is settled.
   */
  public DeptUser(DependencyCode deptCode, DbConnection conn) {
    super(conn);
    data = (deptCode == null) ? new DependencyCode() : deptCode;
    forwarder = new PropertyForwarder(data, this);
  }

  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException {
    // Default deserialization restores data and userCode but leaves the transient forwarder null,
    // so it has to be rebuilt here before the record is used.
    in.defaultReadObject();
    forwarder = new PropertyForwarder(data, this);
  }

  protected StatementEventDispatcher getNotifier() {
    return dispatcher;
  }

  /**
   * Unlike getConnection, this skips the record's own connection and falls back to
   * DbConnection.getDefault() when no shared session is set.
   */
  protected static DbConnection getDefaultSession() {
    if (defaultSession != null)
      return defaultSession;
    return DbConnection.getDefault();
  }

  protected void setBusy(boolean reuse) {
    super.setBusy(reuse);
  }

  /**
   * Flags every non-key column as changed; update calls this when the key object reports changes,
   * so USERCOD is written as well.
   */
  void markAllChanged() {
    for (int i = 0; i < changedFlags.length; i++)
      changedFlags[i] = true;
  }

  // -- column accessors --------------------------------------------------
  public String getDeptCode() {
    return data.getCode();
  }

  void applyDeptCode(String v) {
    data.setCode(v);
  }

  /**
   * The public setter goes through setCodeChanged, while applyDeptCode, which the row loader uses,
   * calls setCode.
   */
  public void setDeptCode(String v) {
    data.setCodeChanged(v);
  }

  public String getUserCode() {
    return userCode;
  }

  /**
   * Stores a value read from the database without touching changedFlags or the modified state; the
   * property change is fired only while the inherited enabled flag is set.
   */
  void applyUserCode(String v) {
    if (enabled) {
      String old = userCode;
      userCode = v;
      changeSupport.firePropertyChange("usercod", old, v);
    } else {
      userCode = v;
    }
  }

  /**
   * Marks USERCOD for the next update() and fires the change to the listeners.
   */
  public void setUserCode(String v) {
    String old = userCode;
    changedFlags[0] = true;
    userCode = v;
    setModified(true);
    changeSupport.firePropertyChange("usercod", old, v);
  }

  // -- bean navigation ------------------------------------------------
  public ObservableModel getDataObject() {
    return data;
  }

  /**
   * Accepts any ObservableModel but casts it, so an object that is not a DependencyCode fails with
   * ClassCastException before setData runs.
   */
  public void setDataObject(ObservableModel o) throws DaException {
    setData((DependencyCode) o);
  }

  public DependencyCode getData() {
    return data;
  }

  /**
   * Swaps in the new key object, repoints the forwarder and marks every column of the new object
   * as changed, so a following update writes it in full; listeners get both the whole-object
   * change and the DEPCOD change, with the old code read from the replaced object.
   */
  public void setData(DependencyCode o) throws DaException {
    if (o == null)
      throw new DaException("CANT_SET_DATAID_NULL");
    DependencyCode oldData = data;
    data = o;
    forwarder.setSource(data);
    setModified(true);
    for (int i = 0; i < data.changed.length; i++)
      data.changed[i] = true;
    firePropertyChange("dataId", oldData, o);
    firePropertyChange("depcod", oldData.getCode(), o.getCode());
  }

  // -- state ------------------------------------------------------------
  public void setModified(boolean changed) {
    // Clearing also resets the key object's modified state and every USERCOD flag, so a later
    // update() without new edits throws NO_CHANGES_MADE; passing true only sets the inherited
    // flag.
    if (!changed) {
      data.setModified(false);
      for (int i = 0; i < changedFlags.length; i++)
        changedFlags[i] = false;
    }
    super.setModified(changed);
  }

  /**
   * Fixed answers: a record is always keyed and never detached, temporary or locked.
   */
  public boolean isDetached() {
    return false;
  }

  public boolean isKeyed() {
    return true;
  }

  public boolean isTemporary() {
    return false;
  }

  public boolean isLocked() {
    return false;
  }

  /**
   * A change to either this record or its key object counts, so editing only the key is enough for
   * update() to proceed.
   */
  public boolean isModified() {
    return super.isModified() || data.getModified();
  }

  /**
   * Checks the record's own connection first, then the class-wide shared session, then
   * DbConnection.getDefault().
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null) {
      return getOwnConnection();
    } else if (getSharedSession() != null) {
      return getSharedSession();
    } else {
      return DbConnection.getDefault();
    }
  }

  public static DbConnection getSharedSession() {
    return defaultSession;
  }

  /**
   * Affects every DeptUser and DeptUserCursor without a connection of its own, including ones
   * already created, because getConnection reads the field on each call.
   */
  public static void setDefaultSession(DbConnection session) {
    defaultSession = session;
  }

  /**
   * Makes the prefix end in a dot: null and "" give "", "APP" becomes "APP." and "APP." stays as
   * it is, so the prefix can be placed straight before the quoted table name.
   */
  public static void setSchemaPrefix(String schema) {
    if (schema == null) {
      schemaPrefix = "";
    } else if (schema.equals("")) {
      schemaPrefix = schema;
    } else if (!schema.endsWith(".")) {
      schemaPrefix = schema + ".";
    } else {
      schemaPrefix = schema;
    }
  }

  public static String getSchemaPrefix() {
    return schemaPrefix;
  }

  // -- low-level retrieval -------------------------------------------------
  public void retrieve() throws DaException {
    // The local path runs when the record is local or not remote; otherwise the call is forwarded
    // by name and nothing below it runs.
    if (isLocal() || !isRemote()) {
      try {
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        // Reads USERCOD for the current DEPCOD; the key is checked only after the statement is
        // prepared, so a failed check still reaches the finally block that closes it.
        String sql =
            "SELECT              \"USERCOD\"         FROM " +
            getSchemaPrefix() + "\"TUSNBER\" WHERE " +
            "             \"DEPCOD\" = ? ";
        statement = getConnection().getJdbcConnection().prepareStatement(sql);
        if (getDeptCode() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
        }
        // DEPCOD must be non-null and at most 2 characters: "01" passes, while "ABC" fails with
        // INVALID_LENGTH before any query runs.
        if (getDeptCode().length() > 2) {
          throw new DaException("INVALID_LENGTH", "depcod");
        }
        statement.setObject(1, getDeptCode(), Types.CHAR);
        ResultSet rs = statement.executeQuery();
        // An unmatched key is an error rather than an empty result, so callers testing whether a
        // row exists must catch METHOD_NO_RESULTS.
        if (!rs.next()) {
          statement.close();
          throw new DaException("METHOD_NO_RESULTS");
        }
        // Loaded through applyUserCode so the value is not marked as changed; wasNull applies null
        // again when the column holds SQL NULL.
        applyUserCode(rs.getString(1));
        if (rs.wasNull())
          applyUserCode(null);
        statement.close();
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
      } finally {
        closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      // Reached only when nothing above threw; clears the change marks so the value just read
      // counts as the stored state.
      setModified(false);
      dispatcher.fireSqlEvent("retrieve()", null);
    } else {
      invokeRemote("retrieve()", new Object[] {});
      return;
    }
  }

  /**
   * Same read as retrieve, but FOR UPDATE locks the selected row, and wait becomes the JDBC query
   * timeout in seconds, where 0 means no limit.
   */
  public void retrieveForUpdate(int wait) throws DaException {
    if (isLocal() || !isRemote()) {
      try {
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        String sql =
            "SELECT              \"USERCOD\"         FROM " +
            getSchemaPrefix() + "\"TUSNBER\" WHERE " +
            "             \"DEPCOD\" = ? " +
            " FOR UPDATE ";
        statement = getConnection().getJdbcConnection().prepareStatement(sql);
        if (getDeptCode() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
        }
        if (getDeptCode().length() > 2) {
          throw new DaException("INVALID_LENGTH", "depcod");
        }
        statement.setObject(1, getDeptCode(), Types.CHAR);
        statement.setQueryTimeout(wait);
        ResultSet rs = statement.executeQuery();
        if (!rs.next()) {
          statement.close();
          throw new DaException("METHOD_NO_RESULTS");
        }
        applyUserCode(rs.getString(1));
        if (rs.wasNull())
          applyUserCode(null);
        statement.close();
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
      } finally {
        closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      setModified(false);
      dispatcher.fireSqlEvent("retrieve()", null);
    } else {
      // Forwarded under the name retrieveForUpdate(wait) with wait boxed as an Integer, which
      // invokeMethod unboxes on the other side.
      invokeRemote("retrieveForUpdate(wait)", new Object[] {Integer.valueOf(wait)});
      return;
    }
  }

  // -- updates ------------------------------------------------------------
  public void update() throws DaException {
    if (isLocal() || !isRemote()) {
      try {
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        // Refuses to run without edits; when the key object has changed, markAllChanged makes the
        // statement include USERCOD too.
        if (!isModified()) {
          throw new DaException("NO_CHANGES_MADE");
        }
        if (data.getModified()) {
          markAllChanged();
        }
        // The statement is built from changedFlags, and the binding below follows the same order,
        // changed columns first and the DEPCOD key last, with si tracking the next placeholder:
        // with USERCOD flagged, USERCOD binds to 1 and DEPCOD to 2, otherwise DEPCOD binds to 1.
        String sql = tableMeta.buildUpdateSql(getSchemaPrefix(), changedFlags);
        statement = getConnection().getJdbcConnection().prepareStatement(sql);
        int si = 1;
        if (changedFlags[0]) {
          if (getUserCode() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
          }
          // USERCOD is limited to 3 characters and DEPCOD to 2, the same limits used by retrieve,
          // add and delete.
          if (getUserCode().length() > 3) {
            throw new DaException("INVALID_LENGTH", "usercod");
          }
          statement.setObject(si++, getUserCode(), Types.CHAR);
        }
        if (getDeptCode() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
        }
        if (getDeptCode().length() > 2) {
          throw new DaException("INVALID_LENGTH", "depcod");
        }
        statement.setObject(si++, getDeptCode(), Types.CHAR);
        int rowCount = statement.executeUpdate();
        // Exactly one row must match the key; both zero and several raise an error, which is
        // reported after the statement has already executed.
        if (rowCount == 0) {
          throw new DaException("METHOD_AFFCTD_NOROWS");
        } else if (rowCount > 1) {
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update() ", e);
      } finally {
        // Closing here covers success and failure alike; a failure to close is raised as a
        // DaException too.
        try {
          if (statement != null) {
            statement.close();
          }
        } catch (SQLException e) {
          throw new DaException("ERROR_IN_METHOD", "update() ", e);
        }
        statement = null;
        setBusy(false);
      }
      // Reached only on success; all change marks are cleared before listeners are notified.
      setModified(false);
      dispatcher.fireStatement("update()", null);
    } else {
      invokeRemote("update()", null);
      return;
    }
  }

  public void update(DependencyCode dataId) throws DaException {
    if (isLocal() || !isRemote()) {
      try {
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        if (dataId == null) {
          throw new DaException("CANT_SET_DATAID_NULL");
        }
        if (data.getModified()) {
          markAllChanged();
        }
        String sql = tableMeta.buildFullUpdateSql(getSchemaPrefix(),
                                                  changedFlags);
        statement = getConnection().getJdbcConnection().prepareStatement(sql);
        int si = 1;
        // Binds the new key first, then USERCOD when flagged, then the current DEPCOD: with the
        // current key "01" and dataId holding "02", the parameters are "02", the user code if
        // changed, and "01". Unlike update(), there is no NO_CHANGES_MADE check.
        if (dataId.getCode() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
        }
        if (dataId.getCode().length() > 2) {
          throw new DaException("INVALID_LENGTH", "depcod");
        }
        statement.setObject(si++, dataId.getCode(), Types.CHAR);
        if (changedFlags[0]) {
          if (getUserCode() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
          }
          if (getUserCode().length() > 3) {
            throw new DaException("INVALID_LENGTH", "usercod");
          }
          statement.setObject(si++, getUserCode(), Types.CHAR);
        }
        if (getDeptCode() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
        }
        if (getDeptCode().length() > 2) {
          throw new DaException("INVALID_LENGTH", "depcod");
        }
        statement.setObject(si++, getDeptCode(), Types.CHAR);
        int rowCount = statement.executeUpdate();
        if (rowCount == 0) {
          throw new DaException("METHOD_AFFCTD_NOROWS");
        } else if (rowCount > 1) {
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        // Runs only once exactly one row was affected; setData marks every key column as changed
        // and fires its events, and the setModified(false) after the try clears those marks again.
        setData(dataId);
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      } finally {
        try {
          if (statement != null) {
            statement.close();
          }
        } catch (SQLException e) {
          throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        }
        statement = null;
        setBusy(false);
      }
      setModified(false);
      dispatcher.fireStatement("update(dataId)", null);
    } else {
      invokeRemote("update(dataId)", new Object[] {dataId});
      return;
    }
  }

  public void updateAll() throws DaException {
    if (isLocal() || !isRemote()) {
      try {
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        // Writes USERCOD regardless of changedFlags, so the user code must be non-null and at most
        // 3 characters even when nothing was edited.
        String sql = "UPDATE " + getSchemaPrefix() + "\"TUSNBER\" SET " +
            "                   \"USERCOD\" = ?" +
            "         WHERE " +
            "             \"DEPCOD\" = ? ";
        statement = getConnection().getJdbcConnection().prepareStatement(sql);
        if (getUserCode() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
        }
        if (getUserCode().length() > 3) {
          throw new DaException("INVALID_LENGTH", "usercod");
        }
        statement.setObject(1, getUserCode(), Types.CHAR);
        if (getDeptCode() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
        }
        if (getDeptCode().length() > 2) {
          throw new DaException("INVALID_LENGTH", "depcod");
        }
        statement.setObject(2, getDeptCode(), Types.CHAR);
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
      dispatcher.fireStatement("updateAll()", null);
    } else {
      invokeRemote("updateAll()", new Object[] {});
      return;
    }
  }

  // -- generic dispatch ---------------------------------------------------
  public void invokeMethod(String name, Object[] args) throws Exception {
    // Maps the names passed to invokeRemote back onto local calls; names must match exactly, and
    // an unlisted name falls through without any call or error.
    if (name.equals("update(dataId)")) {
      update( (DependencyCode) args[0]);
    } else if (name.equals("retrieve()")) {
      retrieve();
    } else if (name.equals("retrieveForUpdate(wait)")) {
      retrieveForUpdate( ((Integer) args[0]).intValue());
    } else if (name.equals("update()")) {
      update();
    } else if (name.equals("updateAll()")) {
      updateAll();
    } else if (name.equals("delete()")) {
      delete();
    } else if (name.equals("add()")) {
      add();
    }
  }

  // -- mutation -----------------------------------------------------------
  public void add() throws DaException {
    if (isLocal() || !isRemote()) {
      try {
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        // Inserts both columns; both must be non-null, with DEPCOD at most 2 and USERCOD at most 3
        // characters, and the insert must report exactly one row.
        String sql = "INSERT INTO " + getSchemaPrefix() + "\"TUSNBER\" (" +
            "                   \"DEPCOD\"," +
            "                   \"USERCOD\" )" +
            "           VALUES (?," +
            "                   ?) ";
        statement = getConnection().getJdbcConnection().prepareStatement(sql);
        if (getDeptCode() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
        }
        if (getDeptCode().length() > 2) {
          throw new DaException("INVALID_LENGTH", "depcod");
        }
        statement.setObject(1, getDeptCode(), Types.CHAR);
        if (getUserCode() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
        }
        if (getUserCode().length() > 3) {
          throw new DaException("INVALID_LENGTH", "usercod");
        }
        statement.setObject(2, getUserCode(), Types.CHAR);
        int affected = statement.executeUpdate();
        if (affected == 0) {
          statement.close();
          throw new DaException("METHOD_AFFCTD_NOROWS");
        } else if (affected > 1) {
          statement.close();
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        statement.close();
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "add() ", e);
      } finally {
        closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      setModified(false);
      dispatcher.fireStatement("add()", null);
    } else {
      invokeRemote("add()", new Object[] {});
      return;
    }
  }

  public void delete() throws DaException {
    if (isLocal() || !isRemote()) {
      try {
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        // Deletes by DEPCOD alone; on success the values stay in memory and only the change marks
        // are cleared.
        String sql = "DELETE FROM " + getSchemaPrefix() + "\"TUSNBER\" WHERE " +
            "             \"DEPCOD\" = ? ";
        statement = getConnection().getJdbcConnection().prepareStatement(sql);
        if (getDeptCode() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
        }
        if (getDeptCode().length() > 2) {
          throw new DaException("INVALID_LENGTH", "depcod");
        }
        statement.setObject(1, getDeptCode(), Types.CHAR);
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
      dispatcher.fireStatement("delete()", null);
    } else {
      invokeRemote("delete()", new Object[] {});
      return;
    }
  }

  // -- bean utilities -------------------------------------------------------
  public String joinKey(String delim) {
    // Concatenates without null checks, so dept "01", an unset user code and "." give "01.null".
    return getDeptCode() + delim + getUserCode();
  }

  public String[] getKeyStrings() {
    return new String[] {
        getDeptCode(), getUserCode()}

    ;
  }

  public Object[] getValues() {
    return new Object[] {
        getDeptCode(), getUserCode()}

    ;
  }

  public Object clone() {
    // The copy gets a cloned key object and is built with the same own connection, but it starts
    // with a fresh changedFlags array, so pending USERCOD marks are not carried over.
    DeptUser tmp = new DeptUser( (DependencyCode) data.clone(), getOwnConnection());
    tmp.userCode = userCode;
    return tmp;
  }

  public String toString() {
    return joinKey(".");
  }

  public boolean equals(Object compObj) {
    // Compares the key objects with equals and userCode null-safely: two null user codes are
    // equal, while one null and one set are not.
    if (! (compObj instanceof DeptUser))
      return false;
    DeptUser other = (DeptUser) compObj;
    if (!data.equals(other.data))
      return false;
    if (userCode != other.userCode) {
      if (userCode == null || other.userCode == null)
        return false;
      if (!userCode.equals(other.userCode))
        return false;
    }
    return true;
  }
}
