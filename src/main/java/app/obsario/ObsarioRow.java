package app.obsario;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;

/**
 * A row of the OBSARIO table: PRIMKEY is held in the dataId, PGNAME and PARAM are held here, and
 * changedFlags records which data columns a partial update must write.
 */
public class ObsarioRow extends BaseRecord implements Cloneable, Serializable {
  /**
   * Runs the method named by its signature, as sent for remote invocation.
   */
  @Override
  public void invokeMethod(String methodName, Object[] arguments) throws Exception {
    // Each name is matched exactly against the signature strings passed to invokeRemote below, so
    // renaming either side breaks remote calls; an unknown name is silently ignored.
    if (methodName.equals("retrieve()")) {
      retrieve();
    } else if (methodName.equals("add()")) {
      add();
    } else if (methodName.equals("delete()")) {
      delete();
    } else if (methodName.equals("updateAll()")) {
      updateAll();
    } else if (methodName.equals("update(dataId)")) {
      // The single argument is cast without a check, so a missing or wrongly typed first argument
      // fails with an array or cast exception.
      updateByDataId((app.obsario.PrimaryKeyRecord) arguments[0]);
    } else if (methodName.equals("update()")) {
      update();
    }
  }

  /**
   * Returns the StatementEventDispatcher of this row.
   */
  protected StatementEventDispatcher getEventHandler() {
    return dispatcher;
  }

  /**
   * Returns the default DbConnection of this class if one is set, otherwise
   * the global default DbConnection.
   */
  protected static DbConnection getDefaultConnection() {
    // Differs from getConnection in that the row's own connection is not consulted here.
    if (defaultConnection != null)
      return defaultConnection;
    else
      return DbConnection.getDefault();
  }

  /**
   * Sets the busy flag; delegates to BaseRecord.
   */
  @Override
  protected void setBusy(boolean flag) {
    super.setBusy(flag);
  }

  /**
   * Default visibility method allows the internal population of the row by a SQL query.
   */
  void setParamInternal(String param) {
    // Used while loading from a query: it never marks the column changed or the row modified, so
    // retrieve leaves the row clean.
    if (enabled) {
      String oldValue = this.param;
      this.param = param;
      changeSupport.firePropertyChange("param", oldValue, param);
    } else
      this.param = param;
  }

  void setPgname(String pgname) {
    if (enabled) {
      String oldValue = this.pgname;
      this.pgname = pgname;
      changeSupport.firePropertyChange("pgname", oldValue, pgname);
    } else
      this.pgname = pgname;
  }

  void setPrimkey(String primkey) {
    // Goes through assignPrimaryKey rather than setPrimaryKey, so whether the key counts as
    // changed depends on PrimaryKeyRecord.
    dataId.assignPrimaryKey(primkey);
  }

  /**
   * <!-- add -->
   * Description: 
   *    This method inserts this row into the OBSARIO table.
   *    The primary key must be set.
   * Parameters:
   *    None
   *
   */
  public void add() throws app.db.DaException {
    // In remote mode the call is forwarded and none of the local checks, the modified reset or the
    // event below take place here.
    if ( (!isLocal()) && isRemote()) {
      invokeRemote("add()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Create prepared statement
      statement = getConnection()
		  .getJdbcConnection()
          .prepareStatement("INSERT INTO " + getSchema() + "OBSARIO (" +
          "                   PRIMKEY," + "                   PGNAME," +
          "                   PARAM )" + "           VALUES (?," +
          "                   ?," + "                   ?) ");
      // Fill in field values
      if (getPrimkey() == null) {
        // PRIMKEY is bound as CHAR and must be non-null and at most 10 characters; PGNAME and
        // PARAM accept null and at most 255 characters.
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else {
        if (getPrimkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "primkey");
        }
        statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
      }
      if (getPgname() == null) {
        statement.setNull(2, java.sql.Types.VARCHAR);
      } else {
        if (getPgname().length() > 255) {
          throw new DaException("INVALID_LENGTH", "pgname");
        }
        statement.setObject(2, getPgname(), java.sql.Types.VARCHAR);
      }
      if (getParam() == null) {
        statement.setNull(3, java.sql.Types.VARCHAR);
      } else {
        if (getParam().length() > 255) {
          throw new DaException("INVALID_LENGTH", "param");
        }
        statement.setObject(3, getParam(), java.sql.Types.VARCHAR);
      }
      // Execute statement
      int count = statement.executeUpdate();
      // An insert must touch exactly one row; zero or several is reported as an error, and the row
      // stays marked modified.
      if (count == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (count > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    } catch (java.sql.SQLException e) {
      throw new app.db.DaException("ERROR_IN_METHOD", "add() ", e);
    } finally {
      // The finally block clears the shared statement field and the busy flag on every path,
      // including the validation throws.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Reached only after a successful insert; every failure path throws before this.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }

  /**
   * Returns a new ObsarioRow with a cloned dataId and equal data values.
   *
   * @return Object
   */
  public Object clone() {
    // The dataId is cloned so the copy and the original do not share key state; changedFlags and
    // the modified state are not copied.
    ObsarioRow cl =
      new ObsarioRow((PrimaryKeyRecord) dataId.clone(), getOwnConnection());
    cl.pgname = pgname;
    cl.param = param;
    return cl;
  }

  /**
   * <!-- delete -->
   * Description: 
   *  This method deletes the row with this primary key from the OBSARIO table.
   *
   * Parameters:
   *  None
   */
  public void delete() throws DaException {
    if ( (!isLocal()) && isRemote()) {
      invokeRemote("delete()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Create prepared statement
      statement = getConnection()
		  .getJdbcConnection()
          .prepareStatement("DELETE FROM " + getSchema() + "OBSARIO WHERE " +
          "             PRIMKEY = ? ");
      // Fill in field values
      if (getPrimkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else {
        if (getPrimkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "primkey");
        }
        statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
      }
      // Execute statement
      int count = statement.executeUpdate();
      // A delete must remove exactly one row; a missing key is reported as METHOD_AFFCTD_NOROWS.
      if (count == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (count > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    } catch (java.sql.SQLException e) {
      throw new app.db.DaException("ERROR_IN_METHOD", "delete() ", e);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("delete()", null);
  }

  /** Compares two ObsarioRow objects. */
  public boolean equals(Object o) {
    if (!(o instanceof ObsarioRow)) {
      return false;
    }
    ObsarioRow rhs = (ObsarioRow) o;
    if (!dataId.equals(rhs.dataId)) {
      return false;
    }
    // Reference comparison first, so two nulls count as equal, and only then a null-safe equals.
    if (this.pgname != rhs.pgname) {
      if (this.pgname == null || rhs.pgname == null) {
        return false;
      }
      if (!pgname.equals(rhs.pgname)) {
        return false;
      }
    }
    if (this.param != rhs.param) {
      if (this.param == null || rhs.param == null) {
        return false;
      }
      if (!param.equals(rhs.param)) {
        return false;
      }
    }
    return true;
  }

  /**
   * @return Object[]
   */
  public Object[] getValues() {
    return new Object[] {
        getPrimkey(), getPgname(), getParam()
    };
  }

  public String[] getStringValues() {
    return new String[] {
        getPrimkey(), getPgname(), getParam()
    };
  }

  /**
   * Returns the own DbConnection of this row, or if missing the default
   * DbConnection of this class, or else the global default DbConnection.
   *
   * @return DbConnection
   */
  public DbConnection getConnection() {
    // Resolution order: own connection, then the class default, then the global default.
    if (super.getOwnConnection() != null) {
      return super.getOwnConnection();
    } else if (peekDefaultConnection() != null) {
      return peekDefaultConnection();
    } else {
      return DbConnection.getDefault();
    }
  }

  public app.obsario.PrimaryKeyRecord getDataId() {
    return dataId;
  }

  /**
   * This getter returns the default DbConnection of this class
   * regardless of whether it is null or not.
   */
  public static DbConnection peekDefaultConnection() {
    return defaultConnection;
  }

  /**
   * Returns the dataId of this row.
   *
   * @return ObservableModel
   */
  public ObservableModel getData() {
    return dataId;
  }

  /**
   * <!-- getparam -->
   * Returns the content of the 'param' field, or null if it is unset.
   *
   * @return String
   */
  public String getParam() {
    return param;
  }

  /**
   * <!-- getpgname -->
   * Returns the content of the 'pgname' field, or null if it is unset.
   *
   * @return String
   */
  public String getPgname() {
    return pgname;
  }

  /**
   * <!-- getprimkey -->
   * Returns the content of the 'primkey' field, the primary key held by the dataId.
   *
   * @return String
   */
  public String getPrimkey() {
    return dataId.getPrimaryKey();
  }

  /**
   * Returns the database schema path prefixed to database object names.
   * Returns either a zero-length string or a name ending with '.'.
   * Default value is "" (zero-length string).
   *
   * @see #setSchema
   * @return String
   */
  public static String getSchema() {
    return schema;
  }

  /**
   * Rows of this table can be selected.
   */
  public boolean isSelectable() {
    return true;
  }

  /**
   * Returns true if data or dataId has been changed.
   */
  public boolean isModified() {
    return super.isModified() || dataId.getModified();
  }

  /**
   * Rows of this table can be inserted.
   */
  public boolean isInsertable() {
    return true;
  }

  /**
   * Rows of this table can be updated.
   */
  public boolean isUpdatable() {
    return true;
  }

  /**
   * Rows of this table cannot be deleted.
   */
  public boolean isDeletable() {
    // add, delete and the update methods run whatever this flag says, so it only informs callers.
    return false;
  }

  /**
   * Rows of this table are not read-only.
   */
  public boolean isReadOnly() {
    return false;
  }

  /**
   * Loads PGNAME and PARAM of the row with this primary key.
   */
  public void retrieve() throws DaException {
    if ( (!isLocal()) && isRemote()) {
      invokeRemote("retrieve()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Create prepared statement
      statement = getConnection()
		  .getJdbcConnection()
          .prepareStatement("SELECT              PGNAME," +
          "             PARAM         FROM " + getSchema() + "OBSARIO WHERE " +
          "             PRIMKEY = ? ");
      // Fill in field values
      if (getPrimkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else {
        if (getPrimkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "primkey");
        }
        statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
      }
      // Execute statement
      java.sql.ResultSet resArray = statement.executeQuery();
      // Only the first result row is read; a missing key raises METHOD_NO_RESULTS.
      if (!resArray.next()) {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      setPgname(resArray.getString(1));
      // wasNull covers drivers that return a non-null value for SQL NULL; the column then ends up
      // null.
      if (resArray.wasNull()) {
        setPgname(null);
      }
      setParamInternal(resArray.getString(2));
      if (resArray.wasNull()) {
        setParamInternal(null);
      }
      statement.close();
    } catch (java.sql.SQLException e) {
      throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ", e);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Loaded values count as the stored state, so all change flags are cleared.
    setModified(false);
    // Unlike the other operations this one fires through fireSqlEvent, not fireStatement.
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  /**
   * Forces every data column into the next partial update, as when the key itself changed.
   */
  void markAllChanged() {
    for (int i = 0; i < changedFlags.length; i++) {
      changedFlags[i] = true;
    }
  }

  /**
   * Sets the dataId object for this data object to another one. The new dataId
   * gets this object as an observer and generates the same events.
   * 
   * @param dataId the new primary key object
   */
  public void setDataId(PrimaryKeyRecord dataId) throws DaException {
    if (dataId == null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }
    app.obsario.PrimaryKeyRecord old_m_dataId = this.dataId;
    this.dataId = dataId;
    // The helper is pointed at the new dataId so its events are forwarded from now on.
    dataIdHelper.setSource(this.dataId);
    setModified(true);
    // All key flags are set so the new key is written on the next update.
    for (int i = 0; i < dataId.changedFlags.length; i++) {
      dataId.changedFlags[i] = true;
    }
    firePropertyChange("dataId", old_m_dataId, dataId);
    // The old key is read from the replaced dataId, which the null check above guarantees exists.
    firePropertyChange("primkey", old_m_dataId.getPrimaryKey(), dataId.getPrimaryKey());
  }

  /**
   * This setter sets the default DbConnection object of this class that will be used as
   * the connection if the row has no own connection.
   */
  public static void setDefaultConnection(DbConnection connection) {
    defaultConnection = connection;
  }

  /**
   * This setter forwards the modify flag to the super implementation and
   * additionally resets the changedFlags array and the dataId, if changes
   * are set off.
   *
   * @param changed boolean
   */
  public void setModified(boolean changed) {
    // Clearing the modified state also clears the dataId and every column flag; setting it touches
    // neither.
    if (!changed) {
      dataId.setModified(false);
      for (int i = 0; i < changedFlags.length; i++) {
        this.changedFlags[i] = false;
      }
    }
    super.setModified(changed);
  }

  public void setData(ObservableModel data) throws DaException {
    setDataId((PrimaryKeyRecord) data);
  }

  /**
   * <!-- setParam -->
   * Sets the param field and marks it changed.
   *
   * @param param String
   */
  public void setParam(String param) {
    String oldValue = this.param;
    // Index 1 is PARAM and index 0 is PGNAME, matching the data column order passed to tableInfo.
    changedFlags[1] = true;
    this.param = param;
    setModified(true);
    changeSupport.firePropertyChange("param", oldValue, param);
  }

  /**
   * <!-- setpgname -->
   * Sets the pgname field and marks it changed.
   *
   * @param pgname String
   */
  public void setPgname2(String pgname) {
    String oldValue = this.pgname;
    changedFlags[0] = true;
    this.pgname = pgname;
    setModified(true);
    changeSupport.firePropertyChange("pgname", oldValue, pgname);
  }

  /**
   * <!-- setprimkey -->
   * Sets the primary key in the dataId.
   *
   * @param primkey String
   */
  public void setPrimkey2(String primkey) {
    dataId.setPrimaryKey(primkey);
  }

  /**
   * Sets the database schema path prefixed to database object names.
   * A null becomes an empty String (""); any other non-empty value
   * gets a trailing '.' if it lacks one.
   * Default value is "" (zero-length string).
   *
   * @param arg String
   * @see #getSchema
   */
  public static void setSchema(String arg) {
    // Examples: null gives "", "APP" gives "APP.", and "APP." stays as it is, so it can be
    // prefixed directly to OBSARIO.
    if (arg == null) {
      schema = "";
    } else if (arg.equals("")) {
      schema = arg;
    } else if (!arg.endsWith(".")) {
      schema = arg + ".";
    } else {
      schema = arg;
    }
  }

  /**
   * <!-- toString -->
   * @return String
   */
  public String toString() {
    return toDelimitedString(".");
  }

  /**
   * This public method returns a string containing the
   * values of the data members of this class. The separators are defined by
   * the parameter.
   *
   * @return String a string containing data members of this class separated
   * by delim.
   * @param delim String a separator between data members of this class.
   */
  public String toDelimitedString(String delim) {
    // Null fields come out as the text "null".
    return getPrimkey() + delim + getPgname() + delim + getParam();
  }

  /**
   * <!-- update -->
   * Description: 
   *    This method writes the changed columns to the repository entry
   *    with this primary key.
   * Parameters:
   *    None
   *
   */
  public void update() throws app.db.DaException {
    if ( (isLocal() == false) && (isRemote() == true)) {
      invokeRemote("update()", null);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Fail if there are no changes made
      if (!isModified()) {
        throw new DaException("NO_CHANGES_MADE");
      }
      // Assume that all columns have been changed if the dataId
      // object has changed
      if (dataId.getModified()) {
        markAllChanged();
      }
      // Create prepared statement with update sql
      statement = getConnection()
		  .getJdbcConnection()
          .prepareStatement(tableInfo.buildUpdateSql(getSchema(), changedFlags));
      // Fill in changed field values of data columns first, of key columns last.
      int countFields = 1;
      if (changedFlags[0]) {
        if (getPgname() == null) {
          statement.setNull(countFields++, java.sql.Types.VARCHAR);
        } else {
          if (getPgname().length() > 255) {
            throw new DaException("INVALID_LENGTH", "pgname");
          }
          statement.setObject(countFields++, getPgname(), java.sql.Types.VARCHAR);
        }
      }
      if (changedFlags[1]) {
        if (getParam() == null) {
          statement.setNull(countFields++, java.sql.Types.VARCHAR);
        } else {
          if (getParam().length() > 255) {
            throw new DaException("INVALID_LENGTH", "param");
          }
          statement.setObject(countFields++, getParam(), java.sql.Types.VARCHAR);
        }
      }
      if (getPrimkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else {
        if (getPrimkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "primkey");
        }
        statement.setObject(countFields++, getPrimkey(), java.sql.Types.CHAR);
      }
      // Here the statement is closed in finally rather than before each throw, and a failure to
      // close is itself reported as a DaException.
      int count = statement.executeUpdate();
      if (count == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (count > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
    } catch (java.sql.SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update() ", e);
    } finally {
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (java.sql.SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update() ", e);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update()", null);
  }

  /**
   * <!-- updatebydataid -->
   * Description: 
   *  The method updates the database entry designated by the current primary key,
   *  setting its primary key to the one of the given dataId along with the changed
   *  columns. On success the given dataId replaces the current one.
   *
   */
  public void updateByDataId(app.obsario.PrimaryKeyRecord dataId) throws
      app.db.DaException {
    if ( (isLocal() == false) && (isRemote() == true)) {
      invokeRemote("update(dataId)", new Object[] {
          dataId}
      );
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Checked here as well as in setDataId so the statement is never run without a target key.
      if (dataId == null) {
        throw new DaException("CANT_SET_DATAID_NULL");
      }
      // Assume that all columns have been changed if the dataId
      // object has changed
      if (this.dataId.getModified()) {
        markAllChanged();
      }
      // Create prepared statement
      statement = getConnection()
		  .getJdbcConnection()
          .prepareStatement(tableInfo.buildFullUpdateSql(getSchema(), changedFlags));
      // Fill in field values
      int countFields = 1;
      // Set the fields in the SET clause of the update statement:
      // the new primary key first, then the changed data columns.
      if (dataId.getPrimaryKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else {
        if (dataId.getPrimaryKey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "primkey");
        }
        statement.setObject(countFields++, dataId.getPrimaryKey(),
                            java.sql.Types.CHAR);
      }
      if (changedFlags[0]) {
        if (getPgname() == null) {
          statement.setNull(countFields++, java.sql.Types.VARCHAR);
        } else {
          if (getPgname().length() > 255) {
            throw new DaException("INVALID_LENGTH", "pgname");
          }
          statement.setObject(countFields++, getPgname(), java.sql.Types.VARCHAR);
        }
      }
      if (changedFlags[1]) {
        if (getParam() == null) {
          statement.setNull(countFields++, java.sql.Types.VARCHAR);
        } else {
          if (getParam().length() > 255) {
            throw new DaException("INVALID_LENGTH", "param");
          }
          statement.setObject(countFields++, getParam(), java.sql.Types.VARCHAR);
        }
      }
      // Set the fields in the WHERE clause of the update statement.
      if (getPrimkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else {
        if (getPrimkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "primkey");
        }
        statement.setObject(countFields++, getPrimkey(), java.sql.Types.CHAR);
      }
      // Execute statement
      int count = statement.executeUpdate();
      if (count == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (count > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      // Take over the new dataId object
      this.setDataId(dataId);
    } catch (java.sql.SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
    } finally {
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (java.sql.SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }

  /**
   * <!-- updateall -->
   * Description: 
   *    This method writes all data columns to the repository entry indicated
   *    by the primary key in the data object.
   *
   * Parameters:
   *    None
   *
   */
  public void updateAll() throws app.db.DaException {
    if ( (!isLocal()) && isRemote()) {
      invokeRemote("updateAll()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Create prepared statement
      statement = getConnection()
		  .getJdbcConnection()
          .prepareStatement("UPDATE " + getSchema() + "OBSARIO SET " +
          "                   PGNAME = ?, " + "                   PARAM = ?" +
          "         WHERE " + "             PRIMKEY = ? ");
      // Fill in field values
      if (getPgname() == null) {
        statement.setNull(1, java.sql.Types.VARCHAR);
      } else {
        if (getPgname().length() > 255) {
          throw new DaException("INVALID_LENGTH", "pgname");
        }
        statement.setObject(1, getPgname(), java.sql.Types.VARCHAR);
      }
      if (getParam() == null) {
        statement.setNull(2, java.sql.Types.VARCHAR);
      } else {
        if (getParam().length() > 255) {
          throw new DaException("INVALID_LENGTH", "param");
        }
        statement.setObject(2, getParam(), java.sql.Types.VARCHAR);
      }
      if (getPrimkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else {
        if (getPrimkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "primkey");
        }
        statement.setObject(3, getPrimkey(), java.sql.Types.CHAR);
      }
      // Execute statement
      int count = statement.executeUpdate();
      if (count == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (count > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    } catch (java.sql.SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }

  /**
   * Table metadata of OBSARIO used to build update statements
   * from the changed flags.
   */
  static UpdateSqlBuilder tableInfo = new UpdateSqlBuilder("OBSARIO",
      new String[] {
      "PRIMKEY"}
      , new String[] {
      "PGNAME", "PARAM"}
      , new String[] {
      "PRIMKEY"}
      ,
      null
      );

  private static DbConnection defaultConnection;

  /**
   * This is static, so setSchema on any instance changes the schema for every ObsarioRow.
   */
  private static String schema = "";

  private PrimaryKeyRecord dataId;

  private transient PropertyForwarder dataIdHelper;

  private String pgname = null;

  private String param = null;

  // Changed flags of the data columns PGNAME and PARAM, in column order
  boolean[] changedFlags = new boolean[] {
      false, false};

  public ObsarioRow() {
    this(null, null);
  }

  public ObsarioRow(DbConnection aConn) {
    this(null, aConn);
  }

  public ObsarioRow(PrimaryKeyRecord primaryKey) {
    this(primaryKey, null);
  }

  public ObsarioRow(PrimaryKeyRecord primaryKey, DbConnection aConn) {
    super(aConn);
    // A null key gets a fresh PrimaryKeyRecord, so dataId is never null after construction.
    if (primaryKey == null) {
      this.dataId = new PrimaryKeyRecord();
    } else {
      this.dataId = primaryKey;
    }
    this.dataIdHelper = new PropertyForwarder(dataId, this);
  }

  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    this.dataIdHelper = new PropertyForwarder(dataId, this);
  }

}
