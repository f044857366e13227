/*
 * Maps one row of the tusnber table to an object and runs its insert, select, update and delete
 * statements by key. Each SQL method either hands the call to invokeRemote under a name that
 * invokeMethod maps back, or prepares its statement on getConnection and checks every bound value
 * against not-null and length limits. The write methods require exactly one affected row. Every
 * SQL method closes the statement, clears the field and calls setBusy(false) in its finally block,
 * and only on success calls setModified(false) and fires an event. Edits are tracked in
 * changedFlags for usercod and in the key object's own modified state, and update uses both to
 * choose which columns it sets.
 */
package app.deptuser2;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.SQLException;

/**
 * Row bound to table "tusnber", keyed by column "depcod" (held in dataId) with one non-key column
 * "usercod". Operations route through isRemote/invokeRemote unless this instance is already
 * executing.
 */
public class DeptUserRecord extends BaseRecord implements Cloneable, Serializable{

  /**
   * Never null after construction: the constructor replaces a null id with a new DeptCode, and
   * setDataId rejects null.
   */
  private DeptCode dataId = null;
  private String userCod = null;
  /**
   * One entry per non-key column, so index 0 is usercod. changeUserCod and markAllChanged set it,
   * and setModified(false) clears it.
   */
  boolean[] changedFlags = {
      false};
  /**
   * Transient, so it is rebuilt both in the constructor and in readObject. setDataId points it at
   * the new key.
   */
  private transient app.db.PropertyForwarder tracker;
  /**
   * Static and shared by every instance. getConnection consults it only when the instance has no
   * connection of its own.
   */
  private static DbConnection defaultConnection = null;
  /**
   * The non-key column list is in the same order as changedFlags, which the UPDATE builders read
   * position by position.
   */
  static UpdateSqlBuilder tableMeta = new UpdateSqlBuilder(
      "tusnber"
      , new String[] {"depcod"}
      , new String[] {"usercod"}
      , new String[] {"depcod"}
      , null);



  public DeptUserRecord() {
    this(null,null);
  }
  
  
  public DeptUserRecord(DbConnection conn) {
    this(null,conn);
  }

  public DeptUserRecord(DeptCode id) {
    this(id, null);
  }

  /**
   * A null id gives an empty DeptCode, so a record created with the no-argument constructor has a
   * key whose code is unset until setDepCod or setDataId is called.
   */
  public DeptUserRecord(DeptCode id, DbConnection conn) {
    super(conn);
    if (id == null) {
      this.dataId = new DeptCode();
    }
    else {
      this.dataId = id;
    }
    this.tracker = new app.db.PropertyForwarder(this.dataId, this);
  }

  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    in.defaultReadObject();
    // Without this line the tracker would stay null after deserialization, and setDataId would
    // then fail with a NullPointerException.
    this.tracker = new app.db.PropertyForwarder(this.dataId, this);
  }

  // Runs the operation named by a routed call.
    public void invokeMethod(String name, Object[] args) throws Exception {
    // The names must match the strings passed to invokeRemote below, or a routed call silently does
    // nothing.
    if (name.equals("retrieve()")) {
      retrieve();
    }
    else if (name.equals("add()")) {
      // The routed name for insert is "add()", not "insert()".
      insert();
    }
    else if (name.equals("delete()")) {
      delete();
    }
    else if (name.equals("updateAll()")) {
      updateAll();
    }
    else if (name.equals("update(dataId)")) {
      // args[0] must be the DeptCode that updateByDataId put into its routed argument array.
      updateByDataId( (DeptCode) args[0]);
    }
    else if (name.equals("update()")) {
      update();
    }
  }

  protected StatementEventDispatcher getEventSink() {
    return this.dispatcher;
  }

  /**
   * Unlike getConnection, this ignores any connection held by a particular instance.
   */
  protected static DbConnection resolveConnection() {
    if (defaultConnection != null) {
      return defaultConnection;
    }
    return DbConnection.getDefault();
  }

  protected void setBusy(boolean executing) {
    super.setBusy(executing);
  }

  /**
   * Used by the row mapper when loading. It goes through DeptCode.assignValue, whereas setDepCod
   * uses setDeptCode.
   */
  void setDepCodRaw(String val) {
    dataId.assignValue(val);
  }

  void setUserCodRaw(String val) {
    // While enabled, the change is announced to listeners, but changedFlags and the changed state
    // are left untouched, so a loaded value does not count as an edit.
    if (enabled) {
      String oldVal = this.userCod;
      this.userCod = val;
      changeSupport.firePropertyChange("usercod", oldVal, val);
    }
    else {
      this.userCod = val;
    }
  }

    public void insert() throws DaException {
    // When not already executing and invokeMethod is possible, the call is handed off and the SQL is
    // not run here.
    if (!isLocal() && isRemote()) {
      invokeRemote("add()", new Object[] {});
      return;
    }
    try {

      // A missing connection still passes through the finally block, so the busy state is cleared.
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      // The schema prefix is inserted before the quoted table name; with prefix "hr." the
      // statement begins INSERT INTO hr."tusnber".
      this.statement = getConnection().getJdbcConnection().prepareStatement(
          new StringBuffer("INSERT INTO ").append(getSchemaPrefix()).append(
          "\"tusnber\" (").append(
          "                   \"depcod\",").append(
          "                   \"usercod\" )").append(
          "           VALUES (?,").append(
          "                   ?) ").toString());
      // Values are checked after the statement is prepared. depcod may hold at most 2 characters
      // and usercod at most 3, so "ABC" for depcod is rejected with INVALID_LENGTH.
      if (getDepCod() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      else if (getDepCod().length() > 2) {
        throw new app.db.DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(1, getDepCod(), java.sql.Types.CHAR);
      if (getUserCod() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "usercod");
      }
      else if (getUserCod().length() > 3) {
        throw new app.db.DaException("INVALID_LENGTH", "usercod");
      }
      this.statement.setObject(2, getUserCod(), java.sql.Types.CHAR);

      // The insert must touch exactly one row. Both 0 and more than 1 are reported as errors, and
      // the modified state is then left as it was.
      int nAffectedRows = this.statement.executeUpdate();
      if (nAffectedRows == 0) {
        this.statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (nAffectedRows > 1) {
        this.statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      this.statement.close();
    }
    catch (SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "add() ", sqle);
    }
    finally {
      // Runs on every exit path, including the validation failures above. The statement may
      // already have been closed explicitly before this point.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Reached only when no exception was thrown. It clears the record flag, the key's modified
    // state and changedFlags.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }

  /**
   * Only the cloned key, the user code and this instance's own connection are carried over. The
   * copy therefore starts with all changedFlags false.
   */
  public Object clone() {
    DeptUserRecord rec = new DeptUserRecord( (DeptCode)this.dataId.clone(),
                                             getOwnConnection());
    rec.userCod = this.userCod;
    return rec;
  }

    /**
     * Deletes by key only, so the user code held in memory plays no part.
     */
    public void delete() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("delete()", new Object[] {});
      return;
    }
    try {
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      this.statement = getConnection().getJdbcConnection().prepareStatement(
          new StringBuffer("DELETE FROM ").append(getSchemaPrefix()).append(
          "\"tusnber\" WHERE ").append(
          "             \"depcod\" = ? ").toString());

      if (getDepCod() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      else if (getDepCod().length() > 2) {
        throw new app.db.DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(1, getDepCod(), java.sql.Types.CHAR);

      int nAffectedRows = this.statement.executeUpdate();
      if (nAffectedRows == 0) {
        this.statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (nAffectedRows > 1) {
        this.statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      this.statement.close();
    }
    catch (SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "delete() ", sqle);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("delete()", null);
  }

  /**
   * Two records are equal when their keys are equal and their user codes are both null or equal
   * strings.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof DeptUserRecord)) {
      return false;
    }
    DeptUserRecord rec = (DeptUserRecord) obj;
    if (!dataId.equals(rec.dataId)) {
      return false;
    }
    if (userCod != rec.userCod) {
      if ( (userCod == null) || (rec.userCod == null)) {
        return false;
      }
      if (!userCod.equals(rec.userCod)) {
        return false;
      }
    }
    return true;
  }

  public Object[] getValues() {
    return new Object[] {
        getDepCod(), getUserCod()};
  }

  /**
   * Returns the department code followed by the user code, in the same order as getValues.
   */
  public String[] getKeyStrings() {
    return new String[] {
        getDepCod(), getUserCod()};
  }

  /**
   * The lookup order is this instance's connection, then the class-wide default, then
   * DbConnection.getDefault().
   */
  public app.db.DbConnection getConnection() {
    if (getOwnConnection() != null) {
      return getOwnConnection();
    }
    if (getDefaultConnection() != null) {
      return getDefaultConnection();
    }
    return app.db.DbConnection.getDefault();
  }

  public DeptCode getDataId() {
    return this.dataId;
  }

  public static app.db.DbConnection getDefaultConnection() {
    return defaultConnection;
  }

  public String getDepCod() {
    return dataId.getDeptCode();
  }

  /**
   * Returns the live key object, not a copy, so changes made through it show in this record.
   */
  public ObservableModel getDataObject() {
    return this.dataId;
  }

  public static String getSchemaPrefix() {
    return schemaPrefix;
  }

  public String getUserCod() {
    return userCod;
  }

  public boolean isSearchable() {
    return true;
  }

  public boolean isReadOnly() {
    return false;
  }

  /**
   * A change tracked only by the key object also counts, even when the record's own flag is false.
   */
  public boolean isModified() {
    return super.isModified() || dataId.getModified();
  }

  public boolean isSingleton() {
    return false;
  }

  public boolean isLocked() {
    return false;
  }

    /**
     * Reads usercod for the current key. The value is loaded through setUserCodRaw, so it does not
     * mark usercod as changed.
     */
    public void retrieve() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("retrieve()", new Object[] {});
      return;
    }
    try {
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      this.statement = getConnection().getJdbcConnection().prepareStatement(
          new StringBuffer("SELECT              ").append(
          "\"usercod\"         ").append("FROM ").append(getSchemaPrefix()).
          append("\"tusnber\" WHERE ").append(
          "             \"depcod\" = ? ").toString());
      if (getDepCod() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      else if (getDepCod().length() > 2) {
        throw new app.db.DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(1, getDepCod(), java.sql.Types.CHAR);

      java.sql.ResultSet rset = this.statement.executeQuery();
      // An empty result gives METHOD_NO_RESULTS. If several rows match, only the first is read.
      if (!rset.next()) {
        this.statement.close();
        throw new app.db.DaException("METHOD_NO_RESULTS");
      }
      else {
        this.setUserCodRaw(rset.getString(1));
        if(rset.wasNull()){
          setUserCodRaw(null);
        }
      }
      rset.close();
      this.statement.close();
    }
    catch (SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    // This method fires through fireSqlEvent, while the write methods use fireStatement.
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  /**
   * Called by both update methods when the key has changed, so every non-key column is then
   * written.
   */
  void markAllChanged() {
    for (int idx = 0; idx < changedFlags.length; idx++) {
      changedFlags[idx] = true;
    }
  }

  /**
   * Marks the record modified and sets every entry of the new key's changed array. It then fires
   * "dataId" and "depcod" events carrying the old and new values.
   */
  public void setDataId(DeptCode dataId) throws DaException {
    if (dataId == null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }
    DeptCode oldval = this.dataId;
    this.dataId = dataId;
    tracker.setSource(this.dataId);
    setModified(true);
    for (int idx = 0; idx < this.dataId.changed.length; idx++) {
      this.dataId.changed[idx] = true;
    }
    firePropertyChange("dataId", oldval, dataId);
    firePropertyChange("depcod", oldval.getDeptCode(), dataId.getDeptCode());
  }

  /**
   * Affects every instance that has no connection of its own.
   */
  public static void setDefaultConnection(app.db.DbConnection conn) {
    defaultConnection = conn;
  }

  public void setDepCod(String depCod) {
    this.dataId.setDeptCode(depCod);
  }

  /**
   * Passing false also resets the key's modified state and changedFlags. Passing true only sets
   * the record-level flag.
   */
  public void setModified(boolean changed) {
    if (!changed) {
      this.dataId.setModified(false);
      for (int idx = 0; idx < changedFlags.length; idx++) {
        changedFlags[idx] = false;
      }
    }
    super.setModified(changed);
  }

  /**
   * Any model that is not a DeptCode throws ClassCastException before setDataId runs.
   */
  public void setDataObject(ObservableModel model) throws DaException {
    setDataId( (DeptCode)model);
  }

  private static String schemaPrefix = "";

  /**
   * Static, so the prefix applies to all instances. For example, null becomes "", "" stays "",
   * "hr" becomes "hr." and "hr." is kept unchanged.
   */
  public static void setSchemaPrefix(String schemaPrefix) {
    if (schemaPrefix == null) {
      DeptUserRecord.schemaPrefix = "";
    }
    else if (schemaPrefix.equals("")) {
      DeptUserRecord.schemaPrefix = schemaPrefix;
    }
    else if (!schemaPrefix.endsWith(".")) {
      DeptUserRecord.schemaPrefix = new StringBuffer().append(schemaPrefix).
          append(".").toString();
    }
    else {
      DeptUserRecord.schemaPrefix = schemaPrefix;
    }
  }

  /**
   * Unlike setUserCodRaw, this counts as an edit: it sets the usercod flag and marks the record
   * modified. The length limit is checked only when SQL runs.
   */
  public void changeUserCod(String usercod) {
    String oldval = this.userCod;
    changedFlags[0] = true;
    this.userCod = usercod;
    setModified(true);
    changeSupport.firePropertyChange("usercod", oldval, usercod);
  }

  public String toString() {
    return joinKeys(".");
  }

  /**
   * With depcod "D1", usercod "U01" and delimiter ".", this yields "D1.U01". A null part is
   * written as "null".
   */
  public String joinKeys(String delim) {
    return new StringBuffer().append(getDepCod()).append(delim).append(
        getUserCod()).toString();
  }

  
  /**
   * Writes only the columns flagged in changedFlags and identifies the row by its current key.
   */
  public void update() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update()", null);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      // A record with no recorded edits is refused instead of running an empty update.
      if (!isModified()) {
        throw new app.db.DaException("NO_CHANGES_MADE");
      }
      if (dataId.getModified()) {
        markAllChanged();
      }
      this.statement = getConnection().getJdbcConnection().prepareStatement(tableMeta.
          buildUpdateSql(getSchemaPrefix(), this.changedFlags));
      // Parameters are bound in the order the generated SQL expects. When only usercod changed, 1
      // is usercod and 2 is depcod in the WHERE clause.
      int nParam = 1;

      if (changedFlags[0] == true) {
        if (getUserCod() == null) {
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "usercod");
        }
        else if (getUserCod().length() > 3) {
          throw new app.db.DaException("INVALID_LENGTH", "usercod");
        }
        this.statement.setObject(nParam++, getUserCod(), java.sql.Types.CHAR);
      }
      if (getDepCod() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      else if (getDepCod().length() > 2) {
        throw new app.db.DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(nParam++, getDepCod(), java.sql.Types.CHAR);
      // On the error paths below, the statement is closed only by the finally block.
      int nAffectedRows = statement.executeUpdate();
      if (nAffectedRows == 0) {
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (nAffectedRows > 1) {
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
    }
    catch (SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "update() ", sqle);
    }
    finally {
      try {
        // The statement is not yet prepared when an early check fails.
        if (statement != null) {
          statement.close();
        }
      }
      catch (SQLException sqle2) {
        // An exception thrown here replaces any exception already leaving the try block.
        throw new app.db.DaException("ERROR_IN_METHOD", "update() ", sqle2);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update()", null);
  }

  
   /**
    * Moves the row to a new key and writes any flagged columns. Unlike update, it does not require
    * isModified to be true.
    */
   public void updateByDataId(DeptCode newDataId) throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update(dataId)", new Object[] {newDataId});
      return;
    }
    try {
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      if (newDataId == null) {
        throw new DaException("CANT_SET_DATAID_NULL");
      }
      if (dataId.getModified()) {
        markAllChanged();
      }
      this.statement = getConnection().getJdbcConnection().prepareStatement(tableMeta.
          buildFullUpdateSql(getSchemaPrefix(), this.changedFlags));
      int nParam = 1;
      // Parameters are bound in this order: the new key, then usercod if flagged, then the current
      // key. The statement built by buildFullUpdateSql must take them in that order.
      if (newDataId.getDeptCode() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      else if (newDataId.getDeptCode().length() > 2) {
        throw new app.db.DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(nParam++, newDataId.getDeptCode(),
                               java.sql.Types.CHAR);
      if (changedFlags[0] == true) {
        if (getUserCod() == null) {
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "usercod");
        }
        else if (getUserCod().length() > 3) {
          throw new app.db.DaException("INVALID_LENGTH", "usercod");
        }
        this.statement.setObject(nParam++, getUserCod(), java.sql.Types.CHAR);
      }
      if (getDepCod() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      else if (getDepCod().length() > 2) {
        throw new app.db.DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(nParam++, getDepCod(), java.sql.Types.CHAR);
      int nAffectedRows = statement.executeUpdate();
      if (nAffectedRows == 0) {
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (nAffectedRows > 1) {
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      // The record takes the new key only after exactly one row was updated; setModified(false)
      // below then clears the flags that setDataId set.
      setDataId(newDataId);
    }
    catch (SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
    }
    finally {
      try {
        // The statement is not yet prepared when an early check fails.
        if (statement != null) {
          statement.close();
        }
      }
      catch (SQLException sqle2) {
        throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", sqle2);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }

  
  /**
   * Writes usercod whatever changedFlags holds, identifying the row by its current key.
   */
  public void updateAll() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("updateAll()", new Object[] {});
      return;
    }
    try {
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      this.statement = getConnection().getJdbcConnection().prepareStatement(
          new StringBuffer("UPDATE ").append(getSchemaPrefix()).append(
          "\"tusnber\" SET ").append(
          "                   \"usercod\" = ?").append(
          "         WHERE ").append(
          "             \"depcod\" = ? ").toString());
      if (getUserCod() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "usercod");
      }
      else if (getUserCod().length() > 3) {
        throw new app.db.DaException("INVALID_LENGTH", "usercod");
      }
      this.statement.setObject(1, getUserCod(), java.sql.Types.CHAR);
      if (getDepCod() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      else if (getDepCod().length() > 2) {
        throw new app.db.DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(2, getDepCod(), java.sql.Types.CHAR);

      int nAffectedRows = this.statement.executeUpdate();
      if (nAffectedRows == 0) {
        this.statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (nAffectedRows > 1) {
        this.statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      this.statement.close();
    }
    catch (SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    // Reached only after exactly one row was updated; setModified(false) above has already cleared
    // the change state.
    dispatcher.fireStatement("updateAll()", null);
  }

}
