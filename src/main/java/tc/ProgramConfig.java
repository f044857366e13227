package tc;

import app.db.DbConnection;

/**
 * Table name: PRGNAME
 */
public class ProgramConfig
    extends app.db.BaseRecord
    implements java.lang.Cloneable, java.io.Serializable {
  /**
   * Default database connection.
   */
  private static app.db.DbConnection defaultConnection;
  /**
   * A default schema prefix.
   */
  private static String schemaPrefix = "";

  /**
   * DataId holding the key columns of the record.
   */
  private ProgramKey dataId;

  /**
   * Property watcher for the DataId property. This is needed to watch changes
   * in the DataId property which are done outside this Object.
   */
  private transient app.db.PropertyForwarder dataIdWatcher;
  private String directoryName = null;
  private String fileName = null;
  private short nicon = (short) 0;

  /**
   * Flags for modified columns.
   */
  boolean[] changedColumns = {
      false, false, false};

  /**
   * Update statement builder.
   */
  static app.db.UpdateSqlBuilder statementBuilder =
      new app.db.UpdateSqlBuilder("PRGNAME",
                                  new String[] {
                                  "CONFIGNAME", "EXTENSION"},
                                  new String[] {
                                  "DIRECTORYNAME", "FILENAME", "NICON"},
                                  new String[] {
                                  "CONFIGNAME", "EXTENSION"}, null);

  public ProgramConfig() {
    this(null, null);
  }

  public ProgramConfig(app.db.DbConnection connection) {
    this(null, connection);
  }

  public ProgramConfig(ProgramKey dataId) {
    this(dataId, null);
  }

  public ProgramConfig(ProgramKey dataId,
                       app.db.DbConnection connection) {
    super(connection);
    if (dataId == null)
      this.dataId = new ProgramKey();
    else
      this.dataId = dataId;
    // Watch changes in the DataId property.
    dataIdWatcher = new app.db.PropertyForwarder(this.dataId, this);
  }

  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    dataIdWatcher = new app.db.PropertyForwarder(this.dataId, this);
  }

  /**
   * Specific methods and statements allow remote invocation.
   */
  public void invokeMethod(String method, Object[] args) throws Exception {
    // Only the exact signatures listed here are dispatched. Any other name returns without doing
    // anything.
    if (method.equals("retrieve()")) {
      this.retrieve();
    }
    else
    if (method.equals("add()")) {
      this.add();
    }
    else
    if (method.equals("delete()")) {
      this.delete();
    }
    else
    if (method.equals("updateAll()")) {
      this.updateAll();
    }
    else
    if (method.equals("update(dataId)")) {
      // For this signature args must hold the new key at index 0.
      this.updateByDataId( (ProgramKey) args[0]);
    }
    else
    if (method.equals("update()")) {
      this.update();
    }
  }

  protected app.db.StatementEventDispatcher getEventSink() {
    return dispatcher;
  }

  /**
   * Get default connection or the shared connection if default is null
   */
  protected static DbConnection resolveDefaultConnection() {
    // This follows the same order as getConnection() but without a local connection.
    if (defaultConnection != null) {
      return defaultConnection;
    }
    else
      return app.db.DbConnection.getDefault();
  }

  /**
   * sets Busy Flag
   */
  protected void setBusy(boolean val) {
    super.setBusy(val);
  }

  void setConfigName(java.lang.String val) {
    dataId.updateConfigName(val);
  }

  void updateDirectoryName(java.lang.String val) {
    if (enabled) {
      String oldValue = this.directoryName;
      this.directoryName = val;
      changeSupport.firePropertyChange("directoryname", oldValue, val);
    }
    else {
      this.directoryName = val;
    }
  }

  void setExtension(java.lang.String val) {
    dataId.updateExtension(val);
  }

  void updateFileName(java.lang.String val) {
    if (enabled) {
      String oldValue = this.fileName;
      this.fileName = val;
      changeSupport.firePropertyChange("filename", oldValue, val);
    }
    else {
      this.fileName = val;
    }
  }

  void updateNicon(short val) {
    if (enabled) {
      short oldValue = this.nicon;
      this.nicon = val;
      changeSupport.firePropertyChange("nicon", new Short(oldValue),
                                   new Short(val));
    }
    else {
      this.nicon = val;
    }
  }

  /**
   * Calls the statement 'add()'.
   */
  public void add() throws app.db.DaException {
    // Pass method onto the server if possible.
    if (!isLocal() &&
        isRemote()) {
      invokeRemote("add()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
          "INSERT INTO " + getSchemaPrefix() + "\"PRGNAME\" (" +
          "                   \"CONFIGNAME\"," +
          "                   \"EXTENSION\"," +
          "                   \"DIRECTORYNAME\"," +
          "                   \"FILENAME\"," +
          "                   \"NICON\" )" +
          "           VALUES (?," +
          "                   ?," +
          "                   ?," +
          "                   ?," +
          "                   ?) ");
      // The key columns are checked before any row is touched: a null key fails with
      // COLUMN_NOT_NULLABLE and a config name over 20 characters fails with INVALID_LENGTH. The
      // extension check below works the same way with a limit of 10.
      if (getConfigName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "configname");
      }
      else if (getConfigName().length() > 20) {
        throw new app.db.DaException("INVALID_LENGTH", "configname");
      }
      else {
        statement.setObject(1, getConfigName(), java.sql.Types.CHAR);
      }
      if (getExtension() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "extension");
      }
      else if (getExtension().length() > 10) {
        throw new app.db.DaException("INVALID_LENGTH", "extension");
      }
      else {
        statement.setObject(2, getExtension(), java.sql.Types.CHAR);
      }
      // The directory name is the only data column that may be null. The file name is required,
      // and both are limited to 255 characters.
      if (getDirectoryName() == null) {
        statement.setNull(3, java.sql.Types.VARCHAR);
      }
      else {
        if (getDirectoryName().length() > 255) {
          throw new app.db.DaException("INVALID_LENGTH", "directoryname");
        }
        else {
          statement.setObject(3, getDirectoryName(), java.sql.Types.VARCHAR);
        }
      }
      if (getFileName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "filename");
      }
      else if (getFileName().length() > 255) {
        throw new app.db.DaException("INVALID_LENGTH", "filename");
      }
      else {
        statement.setObject(4, getFileName(), java.sql.Types.VARCHAR);
      }
      // The short is widened to long for binding. Example: an icon value of -5 is sent as -5L.
      statement.setLong(5, (new Integer(getNicon())).longValue());
      // Exactly one row must be affected. Zero rows and several rows each raise their own error.
      int updates = statement.executeUpdate();
      if (updates == 0) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      if (updates > 1) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (java.sql.SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "add() ", sqle);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // This is reached only when no exception was thrown. A failed statement leaves the modified
    // state and column flags as they were, so the call can be retried.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }

  /**
   * Clones itself.
   */
  public Object clone() {
    // The key is cloned so that the copy and the original do not share key state. The copy reuses
    // only the local connection, not the default one.
    ProgramConfig newObject = new ProgramConfig( (ProgramKey)
                                           dataId.clone(), getOwnConnection());
    newObject.directoryName = directoryName;
    newObject.fileName = fileName;
    newObject.nicon = nicon;
    return newObject;
  }

  /**
   * Calls the statement 'delete()'.
   */
  public void delete() throws app.db.DaException {
    // Pass method onto the server if possible.
    if (!isLocal() &&
        isRemote()) {
      invokeRemote("delete()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
          "DELETE FROM " + getSchemaPrefix() + "\"PRGNAME\" WHERE " +
          "             \"CONFIGNAME\" = ? AND " +
          "             \"EXTENSION\" = ? ");
      if (getConfigName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "configname");
      }
      else if (getConfigName().length() > 20) {
        throw new app.db.DaException("INVALID_LENGTH", "configname");
      }
      else {
        statement.setObject(1, getConfigName(), java.sql.Types.CHAR);
      }
      if (getExtension() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "extension");
      }
      else if (getExtension().length() > 10) {
        throw new app.db.DaException("INVALID_LENGTH", "extension");
      }
      else {
        statement.setObject(2, getExtension(), java.sql.Types.CHAR);
      }
      int updates = statement.executeUpdate();
      if (updates == 0) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      if (updates > 1) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (java.sql.SQLException sqle) {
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
   * Checks equality of every propertiy in the two records.
   */
  public boolean equals(Object other) {
    if (! (other instanceof ProgramConfig)) {
      return false;
    }
    ProgramConfig o = (ProgramConfig) other;
    if (! (dataId.equals(o.dataId))) {
      return false;
    }
    // Reference inequality filters out the case where both are the same object or both are null.
    // After that, a single null means the values differ.
    if (directoryName != o.directoryName) {
      if (directoryName == null ||
          o.directoryName == null) {
        return false;
      }
      if (!directoryName.equals(o.directoryName)) {
        return false;
      }
    }
    if (fileName != o.fileName) {
      if (fileName == null ||
          o.fileName == null) {
        return false;
      }
      if (!fileName.equals(o.fileName)) {
        return false;
      }
    }
    // The icon is compared by value; it is not part of the key.
    if (nicon != o.nicon) {
      return false;
    }
    return true;
  }

  /**
   * Get a array of all values in the record.
   */
  public Object[] getValues() {
    Object[] values = {
        getConfigName(), getExtension(), getDirectoryName(),
        getFileName(), new Short(getNicon())};
    return values;
  }

  /**
   * get a array of all values in the record as string.
   */
  public String[] getStringValues() {
    String[] values = {
        getConfigName(), getExtension(), getDirectoryName(),
        getFileName(), String.valueOf(getNicon())};
    return values;
  }

  public java.lang.String getConfigName() {
    return dataId.getConfigName();
  }

  /**
   * Returns the database connection of the Object. If there is a local
   * connection the local connection is returned. In second place the connection
   * specified by default is returned. If there is no connection specified then
   * the shared connection is returned.
   */
  public app.db.DbConnection getConnection() {
    // The local connection comes first, then the class-wide default, then the shared one.
    if (getOwnConnection() != null) {
      return getOwnConnection();
    }
    if (getDefaultConnection() != null) {
      return getDefaultConnection();
    }
    else {
      return app.db.DbConnection.getDefault();
    }
  }

  public ProgramKey getDataId() {
    return dataId;
  }

  public static app.db.DbConnection getDefaultConnection() {
    return defaultConnection;
  }

  /**
   * The getter-method for the property: directoryName.
   */
  public java.lang.String getDirectoryName() {
    return directoryName;
  }

  public java.lang.String getExtension() {
    return dataId.getExtension();
  }

  /**
   * The getter-method for the property: filename.
   */
  public java.lang.String getFileName() {
    return fileName;
  }

  /**
   * The getter-method for the property: nicon.
   */
  public short getNicon() {
    return nicon;
  }

  /**
   * Returns the data id as record.
   */
  public app.db.ObservableModel getDataIdRecord() {
    return dataId;
  }

  /**
   * Returns the current set schema prefix. Default is an empty String.
   */
  public static String getSchemaPrefix() {
    return schemaPrefix;
  }

  /**
   * Checks wether the Object is insertable by the database specified.
   */
  public boolean supportsInsert() {
    return true;
  }

  public boolean isCached() {
    return false;
  }

  /**
   * Checks wether the Object is updatable by the database specified.
   */
  public boolean supportsUpdate() {
    return true;
  }

  public boolean isReadOnly() {
    return false;
  }

  public boolean isSelectAll() {
    return false;
  }

  /**
   * Checks wether the Object is modified.
   *
   * @returns true if record is modified in local machine, or false if not.
   */
  public boolean isModified() {
    // Changes to the key alone also count as modifications.
    return super.isModified() ||
        dataId.getModified();
  }

  public boolean isBatch() {
    return false;
  }

  public boolean isLocked() {
    return false;
  }

  /**
   * Calls the statement 'retrieve()'.
   */
  public void retrieve() throws app.db.DaException {
    // Pass method onto the server if possible.
    if (!isLocal() &&
        isRemote()) {
      invokeRemote("retrieve()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
          "SELECT              \"DIRECTORYNAME\",             \"FILENAME\",             \"NICON\"         FROM " +
          getSchemaPrefix() + "\"PRGNAME\" WHERE " +
          "             \"CONFIGNAME\" = ? AND " +
          "             \"EXTENSION\" = ? ");
      if (getConfigName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "configname");
      }
      else if (getConfigName().length() > 20) {
        throw new app.db.DaException("INVALID_LENGTH", "configname");
      }
      else {
        statement.setObject(1, getConfigName(), java.sql.Types.CHAR);
      }
      if (getExtension() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "extension");
      }
      else if (getExtension().length() > 10) {
        throw new app.db.DaException("INVALID_LENGTH", "extension");
      }
      else {
        statement.setObject(2, getExtension(), java.sql.Types.CHAR);
      }
      java.sql.ResultSet results = statement.executeQuery();
      // A missing row is an error rather than an empty result, and the fields keep their earlier
      // values.
      if (!results.next()) {
        statement.close();
        throw new app.db.DaException("METHOD_NO_RESULTS");
      }
      // The update methods are used instead of the setters, so values loaded from the database
      // neither set column flags nor mark the record modified. Listeners are only notified while
      // enabled is on.
      updateDirectoryName(results.getString(1));
      // wasNull refers to the column read just before it, so each check has to follow its own
      // getString call directly.
      if (results.wasNull()) {
        updateDirectoryName(null);
      }
      updateFileName(results.getString(2));
      if (results.wasNull()) {
        updateFileName(null);
      }
      // A SQL NULL here is read as 0 by getShort.
      updateNicon(results.getShort(3));
      statement.close();
    }
    catch (java.sql.SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // After a successful read, the fields match the stored row, so no changes are pending.
    setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  /**
   * mark all columns changed. this is useful if a dataid is set because of the
   * new dataid some columns can change their values (for example the
   * primarykey).
   */
  void markAllChanged() {
    // The flags are indexed 0 DIRECTORYNAME, 1 FILENAME, 2 NICON, matching the builder's column
    // list.
    for (int i = 0; i < changedColumns.length; i++) {
      changedColumns[i] = true;
    }
  }

  public void setDataIdConfigName(String configName) {
    dataId.setConfigName(configName);
  }

  public void setDataId(ProgramKey val) throws app.db.DaException {
    // The record must always have a key; the getters and every statement go through dataId without
    // a null check.
    if (val == null) {
      throw new app.db.DaException("CANT_SET_DATAID_NULL");
    }
    ProgramKey oldValue = this.dataId;
    this.dataId = val;
    // The forwarder is pointed at the new key, so that later changes made directly on that key
    // object still reach this record's changeSupport.
    dataIdWatcher.setSource(dataId);
    setModified(true);
    // Every key flag is forced on so that isModified() reports true and the next update() rewrites
    // all columns under the new key.
    for (int i = 0; i < dataId.modifiedFlags.length; i++) {
      dataId.modifiedFlags[i] = true;
    }
    firePropertyChange("dataId", oldValue, val);
    // The key parts are reported as separate properties as well, so changeSupport bound to configname
    // or extension see the change.
    firePropertyChange("configname", oldValue.getConfigName(), val.getConfigName());
    firePropertyChange("extension", oldValue.getExtension(), val.getExtension());
  }

  /**
   * Sets up the default database connection. This connection will be used by
   * all Objects except they are specifing their own connection.
   */
  public static void setDefaultConnection(app.db.DbConnection connection) {
    defaultConnection = connection;
  }

  /**
   * The setter-method for the property: directoryName.
   */
  public void setDirectoryName(java.lang.String val) {
    String oldval = this.directoryName;
    // Setting the flag before the value makes the column part of the next update().
    changedColumns[0] = true;
    this.directoryName = val;
    setModified(true);
    changeSupport.firePropertyChange("directoryname", oldval, val);
  }

  public void setDataIdExtension(String extension) {
    dataId.setExtension(extension);
  }

  /**
   * The setter-method for the property: filename.
   */
  public void setFileName(java.lang.String val) {
    String oldval = this.fileName;
    changedColumns[1] = true;
    this.fileName = val;
    setModified(true);
    changeSupport.firePropertyChange("filename", oldval, val);
  }

  /**
   * Sets the modification status of the whole Object.
   */
  public void setModified(boolean val) {
    // Clearing the flag also clears the per-column flags and the key flags. A later update() then
    // starts from an empty change set. Setting the flag to true leaves the column flags untouched.
    if (!val) {
      dataId.setModified(false);
      for (int i = 0; i < changedColumns.length; i++) {
        changedColumns[i] = false;
      }
    }
    super.setModified(val);
  }

  /**
   * The setter-method for the property: nicon.
   */
  public void setNicon(short val) {
    short oldval = this.nicon;
    changedColumns[2] = true;
    this.nicon = val;
    setModified(true);
    changeSupport.firePropertyChange("nicon", new Short(oldval), new Short(val));
  }

  /**
   * Sets the data id from the given record.
   *
   * @param record the new data id record
   */
  public void setRecord(app.db.ObservableModel record) throws
      app.db.DaException {
    setDataId( (ProgramKey) record);
  }

  /**
   * Sets the schema prefix which is used to access the table on insert, update,
   * delete and select operations. An empty prefix is equal to no prefix at all.
   *
   * @param schemaName the new schema prefix. This string will be added before
   *   the table name in every Sql statement.
   */
  public static void setSchemaPrefix(String schemaName) {
    // null is stored as an empty prefix. A non-empty name gets a trailing dot unless it already
    // has one. Example: "app" becomes "app." and the table becomes app."PRGNAME".
    if (schemaName == null) {
      schemaPrefix = "";
    }
    else if (schemaName.equals("")) {
      schemaPrefix = schemaName;
    }
    else if (!schemaName.endsWith(".")) {
      schemaPrefix = schemaName + ".";
    }
    else {
      schemaPrefix = schemaName;
    }
  }

  public java.lang.String toString() {
    return formatWith(".");
  }

  /**
   * formats this dbrecord with the delimiter.
   */
  public String formatWith(String delimiter) {
    // Null fields print as "null". Example: key "cfg" and "txt" with no directory, file "a", icon
    // 3 gives cfg.txt.null.a.3.
    return getConfigName() + delimiter + getExtension() + delimiter +
        getDirectoryName() + delimiter + getFileName() + delimiter +
        getNicon();
  }

  /**
   * Calls the statement 'update()'.
   */
  public void update() throws app.db.DaException {
    // Pass method onto the server if possible.
    if (!isLocal() &&
        isRemote()) {
      // Unlike the other delegated calls, this one passes null as its argument array.
      invokeRemote("update()", null);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      // When nothing is flagged there is nothing to write, and the statement is never prepared.
      // The finally block therefore has to allow for a null statement.
      if (! (isModified())) {
        throw new app.db.DaException("NO_CHANGES_MADE");
      }
      // If the hooked dataId was modified set all flags.
      if (dataId.getModified()) {
        markAllChanged();
      }
      // The builder gets the changed-column flags, so the statement only sets the columns flagged
      // here. The parameters below must be bound in the same order as the builder's SET list,
      // which is DIRECTORYNAME, FILENAME, NICON, followed by the two WHERE key columns. Example:
      // if only the file name and the icon changed, FILENAME is bound to 1, NICON to 2, CONFIGNAME
      // to 3 and EXTENSION to 4.
      statement = getConnection().getJdbcConnection()
          .prepareStatement(statementBuilder.buildUpdateSql(getSchemaPrefix(),
          changedColumns));
      // pos only advances for flagged columns, so the key values always land right after the last
      // SET parameter.
      int pos = 1;

      if (changedColumns[0]) {
        if (getDirectoryName() == null) {
          statement.setNull(pos++, java.sql.Types.VARCHAR);
        }
        else {
          if (getDirectoryName().length() > 255) {
            throw new app.db.DaException("INVALID_LENGTH", "directoryname");
          }
          else {
            statement.setObject(pos++, getDirectoryName(),
                                java.sql.Types.VARCHAR);
          }
        }
      }
      if (changedColumns[1]) {
        if (getFileName() == null) {
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "filename");
        }
        else if (getFileName().length() > 255) {
          throw new app.db.DaException("INVALID_LENGTH", "filename");
        }
        else {
          statement.setObject(pos++, getFileName(), java.sql.Types.VARCHAR);
        }
      }
      if (changedColumns[2]) {
        statement.setLong(pos++, (new Integer(getNicon())).longValue());
      }
      if (getConfigName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "configname");
      }
      else if (getConfigName().length() > 20) {
        throw new app.db.DaException("INVALID_LENGTH", "configname");
      }
      else {
        statement.setObject(pos++, getConfigName(), java.sql.Types.CHAR);
      }
      if (getExtension() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "extension");
      }
      else if (getExtension().length() > 10) {
        throw new app.db.DaException("INVALID_LENGTH", "extension");
      }
      else {
        statement.setObject(pos++, getExtension(), java.sql.Types.CHAR);
      }
      int updates = statement.executeUpdate();
      if (updates == 0) {
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      if (updates > 1) {
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
    }
    catch (java.sql.SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "update() ", sqle);
    }
    finally {
      // Closing is left to the finally block here so that the statement is also released when a
      // validation check fails after it was prepared.
      try {
        // The statement is not prepared yet if a check above failed.
        if (statement != null) {
          statement.close();
        }
      }
      catch (java.sql.SQLException sqle2) {
        throw new app.db.DaException("ERROR_IN_METHOD", "update() ", sqle2);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update()", null);
  }

  /**
   * Calls the statement 'update(dataId)'.
   */
  public void updateByDataId(ProgramKey newDataId) throws app.db.DaException {
    // Pass method onto the server if possible.
    if (!isLocal() &&
        isRemote()) {
      invokeRemote("update(dataId)", new Object[] {
                   newDataId});
      return;
    }
    try {
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      if (newDataId == null) {
        throw new app.db.DaException("CANT_SET_DATAID_NULL");
      }
      // If the hooked dataId was modified set all flags.
      if (dataId.getModified()) {
        markAllChanged();
      }
      // In the full update the new key values are bound first, to the SET of CONFIGNAME and
      // EXTENSION, then the flagged data columns, then the current key in the WHERE clause.
      // Swapping the two key groups would update some other row.
      statement = getConnection().getJdbcConnection()
          .prepareStatement(statementBuilder.buildFullUpdateSql(getSchemaPrefix(),
          changedColumns));
      int pos = 1;
      // The new key is checked against the same limits as the stored key, 20 and 10 characters.
      if (newDataId.getConfigName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "configname");
      }
      else if (newDataId.getConfigName().length() > 20) {
        throw new app.db.DaException("INVALID_LENGTH", "configname");
      }
      else {
        statement.setObject(pos++, newDataId.getConfigName(),
                            java.sql.Types.CHAR);
      }
      if (newDataId.getExtension() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "extension");
      }
      else if (newDataId.getExtension().length() > 10) {
        throw new app.db.DaException("INVALID_LENGTH", "extension");
      }
      else {
        statement.setObject(pos++, newDataId.getExtension(),
                            java.sql.Types.CHAR);
      }
      if (changedColumns[0]) {
        if (getDirectoryName() == null) {
          statement.setNull(pos++, java.sql.Types.VARCHAR);
        }
        else {
          if (getDirectoryName().length() > 255) {
            throw new app.db.DaException("INVALID_LENGTH", "directoryname");
          }
          else {
            statement.setObject(pos++, getDirectoryName(),
                                java.sql.Types.VARCHAR);
          }
        }
      }
      if (changedColumns[1]) {
        if (getFileName() == null) {
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "filename");
        }
        else if (getFileName().length() > 255) {
          throw new app.db.DaException("INVALID_LENGTH", "filename");
        }
        else {
          statement.setObject(pos++, getFileName(), java.sql.Types.VARCHAR);
        }
      }
      if (changedColumns[2]) {
        statement.setLong(pos++, (new Integer(getNicon())).longValue());
      }
      // The current key selects the row that is being re-keyed, so it has to be bound after all
      // the SET parameters.
      if (getConfigName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "configname");
      }
      else if (getConfigName().length() > 20) {
        throw new app.db.DaException("INVALID_LENGTH", "configname");
      }
      else {
        statement.setObject(pos++, getConfigName(), java.sql.Types.CHAR);
      }
      if (getExtension() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "extension");
      }
      else if (getExtension().length() > 10) {
        throw new app.db.DaException("INVALID_LENGTH", "extension");
      }
      else {
        statement.setObject(pos++, getExtension(), java.sql.Types.CHAR);
      }
      int updates = statement.executeUpdate();
      if (updates == 0) {
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      if (updates > 1) {
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      // The in-memory key is only replaced after exactly one row was changed. If this step fails,
      // the object keeps its old key.
      setDataId(newDataId);
    }
    catch (java.sql.SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
    }
    finally {
      try {
        // The statement is not prepared yet if a check above failed.
        if (statement != null) {
          statement.close();
        }
      }
      catch (java.sql.SQLException sqle2) {
        throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ",
                                     sqle2);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }

  /**
   * Calls the statement 'updateAll()'.
   */
  public void updateAll() throws app.db.DaException {
    // Pass method onto the server if possible.
    if (!isLocal() &&
        isRemote()) {
      invokeRemote("updateAll()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
          "UPDATE " + getSchemaPrefix() + "\"PRGNAME\" SET " +
          "                   \"DIRECTORYNAME\" = ?, " +
          "                   \"FILENAME\" = ?, " +
          "                   \"NICON\" = ?" +
          "         WHERE " +
          "             \"CONFIGNAME\" = ? AND " +
          "             \"EXTENSION\" = ? ");
      if (getDirectoryName() == null) {
        statement.setNull(1, java.sql.Types.VARCHAR);
      }
      else {
        if (getDirectoryName().length() > 255) {
          throw new app.db.DaException("INVALID_LENGTH", "directoryname");
        }
        else {
          statement.setObject(1, getDirectoryName(), java.sql.Types.VARCHAR);
        }
      }
      if (getFileName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "filename");
      }
      else if (getFileName().length() > 255) {
        throw new app.db.DaException("INVALID_LENGTH", "filename");
      }
      else {
        statement.setObject(2, getFileName(), java.sql.Types.VARCHAR);
      }
      statement.setLong(3, (new Integer(getNicon())).longValue());
      if (getConfigName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "configname");
      }
      else if (getConfigName().length() > 20) {
        throw new app.db.DaException("INVALID_LENGTH", "configname");
      }
      else {
        statement.setObject(4, getConfigName(), java.sql.Types.CHAR);
      }
      if (getExtension() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "extension");
      }
      else if (getExtension().length() > 10) {
        throw new app.db.DaException("INVALID_LENGTH", "extension");
      }
      else {
        statement.setObject(5, getExtension(), java.sql.Types.CHAR);
      }
      int updates = statement.executeUpdate();
      if (updates == 0) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      if (updates > 1) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (java.sql.SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }
}
