package docurl;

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

//----------------------------------------------------------------------------
// This class declares persistent attributes for fields of the DOCURL table.
//----------------------------------------------------------------------------

public class DocUrl extends BaseRecord implements Cloneable, Serializable {

  private static DbConnection defaultConn = null;

  private static String tablePrefix = "";

  // Embedded primary key/data id object.
  private DataId dataId;

  // For facilitating 'dataId' bean-style operations.
  private transient PropertyForwarder dataIdHelper;

  // Data persistent fields.
  private String urlStr = null;

  // Indicator flags.
  boolean[] dirtyFlags = {false};

  // For updating the 'DOCURL' table.
  static UpdateSqlBuilder docUrlTable = new UpdateSqlBuilder("DOCURL", new String[] {"PRIMKEY"}, new String[] {"URLSTR"}, new String[] {"PRIMKEY"}, null);

  //--------------------------------------------------------------------------
  // Constructors.
  //--------------------------------------------------------------------------

  // Construct an instance with all default values.
  public DocUrl() {
    // Null asks the four-argument constructor to make an empty DataId, and a null connection falls
    // back to the defaults in getConnection.
    this(null, null);
  }

  // Construct an instance with all default values.
  public DocUrl(DbConnection uc) {
    this(null, uc);
  }

  // Construct an instance with a DataId specified.
  public DocUrl(DataId dataId) {
    this(dataId, null);
  }

  // Construct an instance with a DataId specified.
  public DocUrl(DataId dataId, DbConnection uc) {
    super(uc);

    // The given DataId is kept, not copied, so the caller and this record share the same key
    // object.
    if (dataId == null) this.dataId = new DataId();
    else this.dataId = dataId;

    // Forwards key events from the DataId to this record; setDataId must retarget it whenever the
    // key object is swapped.
    dataIdHelper = new PropertyForwarder(this.dataId, this);
  }

  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    dataIdHelper = new PropertyForwarder(this.dataId, this);
  }

  //--------------------------------------------------------------------------
  // Methods.
  //--------------------------------------------------------------------------

  public void invokeMethod(String commandName, Object[] args) throws Exception {
    // An unknown command name is ignored without error; "update(dataId)" needs args[0] to be a
    // DataId.
    if (commandName.equals("retrieve()")) retrieveRecord();
    else if (commandName.equals("add()")) insertRecord();
    else if (commandName.equals("delete()")) deleteRecord();
    else if (commandName.equals("updateAll()")) updateAllRecords();
    else if (commandName.equals("update(dataId)")) updateRecordByDataId((DataId) args[0]);
    else if (commandName.equals("update()")) updateRecord();
  }

  protected StatementEventDispatcher getEventDispatcher() {
    return dispatcher;
  }

  // Returns the class default connection, or the global default when none is set.
  protected static DbConnection getConnectionOrDefault() {
    if (defaultConn != null) return defaultConn;
    return DbConnection.getDefault();
  }

  protected void setBusy(boolean newVal) {
    super.setBusy(newVal);
  }

  /**
   * Goes through the DataId's own setter, so it fires an event only when that DataId has
   * notification enabled and marks nothing dirty.
   */
  void setPrimkeyQuiet(String newVal) {
    dataId.setPrimkey(newVal);
  }

  /**
   * Used when loading from the database, so no dirty flag is set and the record stays unmodified.
   */
  void setUrlStrQuiet(String newVal) {
    if (enabled) {
      String oldVal = this.urlStr;
      this.urlStr = newVal;
      changeSupport.firePropertyChange("urlstr", oldVal, newVal);
    }
    else {
      this.urlStr = newVal;
    }
  }

  public void insertRecord() throws DaException {

    // Checking if we are responsible for this method.
    if (!(isLocal()) && isRemote()) {
      invokeRemote("add()", new Object[0]);
      return;
    }

    // Insertion execution code.
    try {

      // Ensure we have a connection with which to work.
      if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");

      // The prefix is added in front of the quoted table name, so a prefix "app" gives
      // app."DOCURL".
      String sqlStmt = "INSERT INTO " + getTablePrefix() + "\"DOCURL\" (" +
                       "                   \"PRIMKEY\"," +
                       "                   \"URLSTR\" )" +
                       "           VALUES (?," +
                       "                   ?) ";
      statement = getConnection().getJdbcConnection().prepareStatement(sqlStmt);

      // Constraint verifications on PRIMKEY.
      if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      // 10 and 255 are the column limits checked before the database sees the value, so an error
      // here happens without touching the table.
      if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
      (statement).setObject(1, getPrimkey(), Types.CHAR);

      // Constraint verifications on URLSTR.
      if (getUrlStr() == null) throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
      if (getUrlStr().length() > 255) throw new DaException("INVALID_LENGTH", "urlstr");
      (statement).setObject(2, getUrlStr(), Types.VARCHAR);

      // The single row checks are kept even for INSERT so that a driver reporting 0 or many rows
      // still fails.
      int rowCount = statement.executeUpdate();
      if (rowCount == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (rowCount > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "add() ", e);
    }
    finally {
      // Closed and cleared in finally so a failed call leaves no statement behind for the next command.
      closeStatementQuietly();
      statement = null;

      setBusy(false);
    }

    // Set dirty flags to 'false'.
    setModified(false);

    // Event notification.
    dispatcher.fireStatement("add()", null);
  }

  public Object clone() {
    // The key is cloned so the copy and the original can change keys on their own; the connection
    // stays shared.
    DocUrl clonedDocUrl = new DocUrl((DataId) dataId.clone(), getOwnConnection());

    clonedDocUrl.urlStr = urlStr;

    return clonedDocUrl;
  }

  public void deleteRecord() throws DaException {

    // Checking if we are responsible for this method.
    if (!(isLocal()) && isRemote()) {
      invokeRemote("delete()", new Object[0]);
      return;
    }

    // Deletion execution code.
    try {

      // Ensure we have a connection with which to work.
      if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");

      String sqlStmt = "DELETE FROM " + getTablePrefix() + "\"DOCURL\" WHERE " +
                       "             \"PRIMKEY\" = ? ";
      statement = getConnection().getJdbcConnection().prepareStatement(sqlStmt);

      // Constraint verifications on PRIMKEY.
      if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
      (statement).setObject(1, getPrimkey(), Types.CHAR);

      int rowCount = statement.executeUpdate();
      if (rowCount == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (rowCount > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", e);
    }
    finally {
      closeStatementQuietly();
      statement = null;

      setBusy(false);
    }

    // Set dirty flags to 'false'.
    setModified(false);

    // Event notification.
    dispatcher.fireStatement("delete()", null);
  }


  public boolean equals(Object otherObj) {
    if (!(otherObj instanceof DocUrl)) return false;
    DocUrl other = (DocUrl) otherObj;
    if (!dataId.equals(other.dataId)) return false;
    // Same null handling as DataId.equals: two nulls match, one null does not.
    if (urlStr != other.urlStr) {
      if ((urlStr == null) || (other.urlStr == null)) return false;
      if (!urlStr.equals(other.urlStr)) return false;
    }
    return true;
  }

  public Object[] getValues() {
    return new Object[] {getPrimkey(), getUrlStr()};
  }

  public String[] getNames() {
    return new String[] {getPrimkey(), getUrlStr()};
  }

  /**
   * Order is the instance connection, then the class default, then the global default.
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null) return getOwnConnection();
    if (getDefaultConn() != null) return getDefaultConn();
    return DbConnection.getDefault();
  }

  // Returns embedded data id object (primary key for this record).
  public DataId getDataId() {
    return dataId;
  }

  public static DbConnection getDefaultConn() {
    return defaultConn;
  }

  public ObservableModel getKey() {
    return dataId;
  }

  public String getPrimkey() {
    return dataId.getPrimkey();
  }

  public static String getTablePrefix() {
    return tablePrefix;
  }

  public String getUrlStr() {
    return urlStr;
  }

  public boolean isPersistent() {
    return true;
  }

  /**
   * A key change alone is enough to count the record as modified.
   */
  public boolean isModified() {
    return (super.isModified() || dataId.getModified());
  }

  public boolean isReadOnly() {
    return false;
  }

  public boolean isCacheable() {
    return false;
  }

  public boolean isTransient() {
    return false;
  }

  public void retrieveRecord() throws DaException {

    // Checking if we are responsible for this method.
    if (!(isLocal()) && isRemote()) {
      invokeRemote("retrieve()", new Object[0]);
      return;
    }

    // Retrieving execution code.
    try {

      // Ensure we have a connection with which to work.
      if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");

      String sqlStmt = "SELECT              \"URLSTR\"         FROM " + getTablePrefix() + "\"DOCURL\" WHERE " +
                       "             \"PRIMKEY\" = ? ";
      statement = getConnection().getJdbcConnection().prepareStatement(sqlStmt);

      // Constraint verifications on PRIMKEY.
      if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
      (statement).setObject(1, getPrimkey(), Types.CHAR);

      ResultSet resultSet = statement.executeQuery();
      if (resultSet.next()) {
        // The wasNull check stores null when the column was SQL NULL, whatever getString gave
        // back.
        setUrlStrQuiet(resultSet.getString(1));
        if (resultSet.wasNull()) setUrlStrQuiet(null);
      }
      else {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      statement.close();
    }
    catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
    }
    finally {
      closeStatementQuietly();
      statement = null;

      setBusy(false);
    }

    // Set dirty flags to 'false'.
    setModified(false);

    // Event notification.
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  void markAllDirty() {
    int m = dirtyFlags.length;
    for (int i = 0; i < m; i++) {
      dirtyFlags[i] = true;
    }
  }

  // Replaces the embedded data id object; it must not be null.
  public void setDataId(DataId dataId) throws DaException {
    if (dataId == null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }

    DataId oldDataId = this.dataId;
    this.dataId = dataId;
    // Retargets the forwarder so events keep coming from the new key object.
    dataIdHelper.setSource(dataId);
    setModified(true);

    // MArk dirty the entire dataId fields.
    DataId oldKey = this.dataId;
    int m = oldKey.dirtyFlags.length;
    for (int i = 0; i < m; i++) {
      oldKey.dirtyFlags[i] = true;
    }

    firePropertyChange("dataId", oldDataId, this.dataId);
    // Fires a separate primkey event so listeners of the field, not just of the key object, see
    // the change.
    firePropertyChange("primkey", oldDataId.getPrimkey(), this.dataId.getPrimkey());
  }

  public static void setDefaultConn(DbConnection defaultConn_) {
    defaultConn = defaultConn_;
  }

  public void setModified(boolean newVal) {
    if (newVal == false) {
      // Clearing also clears the key's flags, because isModified looks at both.
      dataId.setModified(false);
      int m = dirtyFlags.length;
      for (int i = 0; i < m; i++) {
        dirtyFlags[i] = false;
      }
    }

    super.setModified(newVal);
  }

  public void setKey(ObservableModel dataId) throws DaException {
    setDataId((DataId) dataId);
  }

  // Changes the primary key for this record.
  public void setPrimkey(String newVal) {
    dataId.updatePrimkey(newVal);
  }

  /**
   * Null and empty clear the prefix; any other value gets one trailing dot, so "app" and "app."
   * both give "app.".
   */
  public static void setTablePrefix(String prefix) {
    if (prefix == null) tablePrefix = "";
    else if (prefix.equals("")) tablePrefix = prefix;
    else if (!(prefix.endsWith("."))) tablePrefix = prefix + ".";
    else tablePrefix = prefix;
  }
  public void setUrlStr(String newVal) {
    String oldVal = this.urlStr;
    // Index 0 is URLSTR, the only non-key column; the UPDATE builder reads it to pick the SET
    // list.
    dirtyFlags[0] = true;
    this.urlStr = newVal;
    setModified(true);
    changeSupport.firePropertyChange("urlstr", oldVal, newVal);
  }

  public String toString() {
    return formatValue(".");
  }

  public String formatValue(String sep) {
    StringBuffer sBuf = new StringBuffer();
    sBuf.append(getPrimkey());
    sBuf.append(sep);
    sBuf.append(getUrlStr());
    return sBuf.toString();
  }

  public void updateRecord() throws DaException {

    // Checking if we are responsible for this method.
    if (!(isLocal()) && isRemote()) {
      invokeRemote("update()", null);
      return;
    }

    // Update execution code.
    try {

      // Ensure we have a connection with which to work.
      if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");

      // Assert the instance has been modified.
      if (!(isModified())) throw new DaException("NO_CHANGES_MADE");

      // A changed key marks every field dirty.
      if (dataId.getModified()) markAllDirty();

      statement = getConnection().getJdbcConnection().prepareStatement(docUrlTable.buildUpdateSql(getTablePrefix(), dirtyFlags));
      int argCount = 1;

      if (dirtyFlags[0]) {
        // Constraint verifications on URLSTR.
        if (getUrlStr() == null) throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
        if (getUrlStr().length() > 255) throw new DaException("INVALID_LENGTH", "urlstr");
        (statement).setObject(argCount++, getUrlStr(), Types.VARCHAR);
      }

      // Constraint verifications on PRIMKEY.
      if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
      (statement).setObject(argCount++, getPrimkey(), Types.CHAR);

      int affectedCount = statement.executeUpdate();
      if (affectedCount == 0) throw new DaException("METHOD_AFFCTD_NOROWS");
      if (affectedCount > 1) throw new DaException("METHOD_AFFCTD_MULTROWS");

    }
    catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update() ", e);
    }
    finally {
      // Closing is in finally here because the row count checks throw without closing first.
      try {
        if (statement != null) statement.close();
      }
      catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update() ", e);
      }
      statement = null;

      setBusy(false);
    }

    // Set dirty flags to 'false'.
    setModified(false);

    // Event notification.
    dispatcher.fireStatement("update()", null);
  }

  public void updateRecordByDataId(DataId newDataId) throws DaException {

    // Checking if we are responsible for this method.
    if (!(isLocal()) && isRemote()) {
      invokeRemote("update(dataId)", new Object[] {newDataId});
      return;
    }

    // Update execution code.
    try {

      // Ensure we have a connection with which to work.
      if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");

      // Ensure we have non-null data id object.
      if (newDataId == null) throw new DaException("CANT_SET_DATAID_NULL");

      // A changed key marks every field dirty.
      if (dataId.getModified()) markAllDirty();

      // The full update SQL puts the new key first, then dirty columns, then the old key in WHERE,
      // and the binds below follow that order.
      statement = getConnection().getJdbcConnection().prepareStatement(docUrlTable.buildFullUpdateSql(getTablePrefix(), dirtyFlags));
      int argCount = 1;

      if (true) {
        // Constraint verifications on *NEW* data id object's PRIMKEY.
        if (newDataId.getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        if (newDataId.getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
        (statement).setObject(argCount++, newDataId.getPrimkey(), Types.CHAR);
      }

      if (dirtyFlags[0]) {
        // Constraint verifications on URLSTR.
        if (getUrlStr() == null) throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
        if (getUrlStr().length() > 255) throw new DaException("INVALID_LENGTH", "urlstr");
        (statement).setObject(argCount++, getUrlStr(), Types.VARCHAR);
      }

      // Constraint verifications on *OLD* data id object's PRIMKEY.
      if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
      (statement).setObject(argCount++, getPrimkey(), Types.CHAR);

      int affectedCount = statement.executeUpdate();
      if (affectedCount == 0) throw new DaException("METHOD_AFFCTD_NOROWS");
      if (affectedCount > 1) throw new DaException("METHOD_AFFCTD_MULTROWS");

      // Set data id to the new values.
      setDataId(newDataId);
    }
    catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
    }
    finally {
      try {
        if (statement != null) statement.close();
      }
      catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      statement = null;

      setBusy(false);
    }

    // Set dirty flags to 'false'.
    setModified(false);

    // Event notification.
    dispatcher.fireStatement("update(dataId)", null);
  }

  /**
   * Writes URLSTR whether or not it is dirty, so it needs no prior change.
   */
  public void updateAllRecords() throws DaException {

    // Checking if we are responsible for this method.
    if (!(isLocal()) && isRemote()) {
      invokeRemote("updateAll()", new Object[0]);
      return;
    }

    // Update execution code.
    try {

      // Ensure we have a connection with which to work.
      if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");

      String sqlStmt = "UPDATE " + getTablePrefix() + "\"DOCURL\" SET " +
                       "                   \"URLSTR\" = ?" +
                       "         WHERE " +
                       "             \"PRIMKEY\" = ? ";
      statement = getConnection().getJdbcConnection().prepareStatement(sqlStmt);

      // Constraint verifications on URLSTR.
      if (getUrlStr() == null) throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
      if (getUrlStr().length() > 255) throw new DaException("INVALID_LENGTH", "urlstr");
      (statement).setObject(1, getUrlStr(), Types.VARCHAR);

      // Constraint verifications on PRIMKEY.
      if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
      (statement).setObject(2, getPrimkey(), Types.CHAR);

      int rowCount = statement.executeUpdate();
      if (rowCount == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (rowCount > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
    }
    finally {
      closeStatementQuietly();
      statement = null;

      setBusy(false);
    }

    // Set dirty flags to 'false'.
    setModified(false);

    // Event notification.
    dispatcher.fireStatement("updateAll()", null);
  }
}
