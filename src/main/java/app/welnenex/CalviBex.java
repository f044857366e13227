package app.welnenex;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class CalviBex extends BaseRecord implements Cloneable, Serializable {

  /**
   * Table description for update SQL: both ELEMKEY and TASKKEY are listed as updatable and as key
   * columns, so an update can move a row to a new key.
   */
  static UpdateSqlBuilder tableInfo = new UpdateSqlBuilder("CALVIBEX", new String[]{
      "ELEMKEY", "TASKKEY"}, null, new String[]{"ELEMKEY", "TASKKEY"}, null);

  /**
   * The key data of the row this bean stands for.
   */
  private CalviBexKey data;
  /**
   * Forwards property changes of the key object to this bean; transient, so a deserialized bean
   * has no forwarder until one is made.
   */
  private transient PropertyForwarder helper;

  /**
   * Flags of the columns to include in an update
   */
  boolean[] modified = new boolean[0];

  /**
   * the default connection object
   */
  private static DbConnection defaultConnection = null;

  /**
   * Never null; setSchemaPrefix turns null into the empty string and makes a non-empty value end
   * with a dot.
   */
  private static String schemaPrefix = "";

  /**
   * Returns the inherited dispatcher that the SQL methods fire their events on.
   */
  protected StatementEventDispatcher getHandler() {
    return dispatcher;
  }

  /**
   * Returns the default connection of this class, or the shared default one
   * if none was set.
   */
  protected static DbConnection getDefaultOrSharedConnection() {
    // A class-wide default set through setDefaultConnection wins over the shared DbConnection
    // default.
    if(defaultConnection != null) {
      return defaultConnection;
    }
    return DbConnection.getDefault();
  }

  protected void setBusy(boolean busy) {
    super.setBusy(busy);
  }

  void loadElemkey(String aValue) {
    data.storeElemkey(aValue);
  }

  public CalviBex() {
    this(null, null);
  } // End of the constructor

  /**
   * Constructor
   */
  public CalviBex(DbConnection conn) {
    this(null, conn);
  } // End of the constructor

  public CalviBex(CalviBexKey pk) {
    this(pk, null);
  } // End of the constructor

  /**
   * Constructor
   */
  public CalviBex(CalviBexKey pk, DbConnection connection) {
    // A null connection leaves no explicit connection, so getConnection falls back to the class
    // default, then the shared default.
    super(connection);

    // Create the key object
    if(pk == null)
      data = new CalviBexKey();
    else
      data = pk;

    // Must follow the key assignment so the forwarder listens to the key object this bean really
    // holds.
    helper = new PropertyForwarder(data, this);

  } // End of the constructor

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    // The transient forwarder is tied to the key again after deserialization.
    helper = new PropertyForwarder(data, this);
  }

  /**
   * The select statement for SQL
   */
  public void retrieve() throws DaException {
    // A remote bean sends the call through invokeRemote and returns without touching the
    // database or firing events.
    if(!isLocal() && isRemote()) {
      invokeRemote("retrieve()", new Object[0]);
      return;
    } // end if
    try {
      if(this.getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      Connection jdbcConn = this.getConnection().getJdbcConnection();
      statement = jdbcConn
          .prepareStatement("SELECT "
              + "             ELEMKEY,"
              + "             TASKKEY "
              + "        FROM "
              + getSchemaPrefix()
              + "CALVIBEX WHERE "
              + "             ELEMKEY = ? AND "
              + "             TASKKEY = ? ");
      // Both keys bind as CHAR; each key must be non-null and at most 10 characters, checked
      // before binding.
      int sqlParmType = Types.CHAR;
      if(getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      if(getElemkey().length() > 10) // maxLen
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(1, getElemkey(), sqlParmType);
      if(getTaskkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      }
      if(getTaskkey().length() > 10) // maxLen
        throw new DaException("INVALID_LENGTH", "taskkey");
      statement.setObject(2, getTaskkey(), sqlParmType);
      ResultSet rset = statement.executeQuery();
      // No matching row is an error, not an empty load; the statement is closed before the throw.
      if(!rset.next()) {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      } // end of if
      loadElemkey(rset.getString(1));
      // A SQL NULL is stored as Java null even if the driver returned something else for the
      // column.
      if(rset.wasNull())
        loadElemkey(null);
      loadTaskkey(rset.getString(2));
      if(rset.wasNull())
        loadTaskkey(null);
      statement.close();
    } // End of try
    catch(SQLException theException) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", theException);
    } finally {
      // Runs on success and failure alike, so the statement field never keeps a closed statement
      // and the busy flag is always cleared.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Reached only on success; clears all change flags because the bean now matches the stored
    // row.
    setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);
  } // retrieve()

  /**
   * The "set" key value method for Taskkey
   */
  void loadTaskkey(String newValue) {
    data.storeTaskkey(newValue);
  }

  public void add() throws DaException {
    if(!isLocal() && isRemote()) {
      invokeRemote("add()", new Object[0]);
      return;
    } // end if
    try {
      if(this.getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      Connection jdbcConn = this.getConnection().getJdbcConnection();
      statement = jdbcConn.prepareStatement(
          "INSERT INTO " + getSchemaPrefix() + "CALVIBEX (" + "                   ELEMKEY,"
              + "                   TASKKEY )" + "           VALUES (?,"
              + "                   ?) "
      );
      int sqlParmType = Types.CHAR;
      if(getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      if(getElemkey().length() > 10) // maxLen
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(1, getElemkey(), sqlParmType);
      if(getTaskkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      }
      if(getTaskkey().length() > 10) // maxLen
        throw new DaException("INVALID_LENGTH", "taskkey");
      statement.setObject(2, getTaskkey(), sqlParmType);
      int affected = statement.executeUpdate();
      // Exactly one inserted row counts as success; zero or several rows raise distinct errors
      // after closing the statement.
      if(affected == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if(affected > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      } // end if
      statement.close();
    } catch(SQLException theException) {
      throw new DaException("ERROR_IN_METHOD", "add() ", theException);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    } // End of try...catch
    setModified(false);
    dispatcher.fireStatement("add()", null);
  } // add()

  /**
   * Returns a new bean with a copy of the key data and the same explicit
   * connection.
   */
  public Object clone() {
    // Only the key values are copied; the copy's key starts with no change flags and a fresh
    // forwarder.
    return new CalviBex((CalviBexKey) data.clone(), this.getOwnConnection());
  } // End of the method clone

  public void delete() throws DaException {
    if(!isLocal() && isRemote()) {
      invokeRemote("delete()", new Object[0]);
      return;
    } // end if
    try {
      if(this.getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      Connection jdbcConn = this.getConnection().getJdbcConnection();
      statement = jdbcConn
          .prepareStatement("DELETE FROM " + getSchemaPrefix() + "CALVIBEX WHERE "
              + "             ELEMKEY = ? AND "
              + "             TASKKEY = ? ");
      int sqlParmType = Types.CHAR;
      if(getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      if(getElemkey().length() > 10) // maxLen
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(1, getElemkey(), sqlParmType);
      if(getTaskkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      }
      if(getTaskkey().length() > 10) // maxLen
        throw new DaException("INVALID_LENGTH", "taskkey");
      statement.setObject(2, getTaskkey(), sqlParmType);
      int affected = statement.executeUpdate();
      // The WHERE clause names the full key, so more than one deleted row means the table holds
      // duplicate keys.
      if(affected == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if(affected > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      } // end if
      statement.close();
    } catch(SQLException theException) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", theException);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    } // End of try...catch
    setModified(false);
    dispatcher.fireStatement("delete()", null);
  } // delete()

  /**
   * Event invokeMethod method for database access
   */
  public void invokeMethod(String functionName, Object[] params) throws Exception {
    // Names must match the strings passed to invokeRemote exactly; an unknown name is ignored
    // without error.
    if(functionName.equals("retrieve()")) {
      retrieve();

    } else if(functionName.equals("add()")) {
      add();

    } else if(functionName.equals("delete()")) {
      delete();

    } else if(functionName.equals("update(dataId)")) {
      // params[0] must be a CalviBexKey, the new key, as sent by update.
      update((CalviBexKey) params[0]);

    }
  } // invokeMethod(String, Object[])

  /**
   * Comparison between two CalviBex objects.
   * 
   * @return true if obj is the same as this object.
   */
  public boolean equals(Object obj) {
    if(!(obj instanceof CalviBex))
      return false;
    CalviBex theOtherObj = (CalviBex) obj;
    // Equality rests only on the key values; connection and change flags are ignored.
    if(!data.equals(theOtherObj.data))
      return false;
    return true;
  } // End of the method equals

  public Object[] getValues() {
    return new Object[]{getElemkey(), getTaskkey()};
  } // getValues()

  public String[] keyStrings() {
    return new String[]{getElemkey(), getTaskkey()};
  } // keyStrings()

  /**
   * Return the db connection that is used by this current object
   *
   * @return the <b>DbConnection</b> object.
   */
  public DbConnection getConnection() {
    // Order of precedence: explicit connection, then the class default, then the shared default.
    if(getOwnConnection() != null) {
      return getOwnConnection();
    }
    if(getDefaultConnection() != null) {
      return getDefaultConnection();
    }

    return DbConnection.getDefault();
  } // End of the method [get]Connection

  /**
   * Gets the data object on which the current bean is based.
   */
  public CalviBexKey getData() {
    return data;
  }

  /**
   * Returns the default connection set for all CalviBex beans, or null if none
   * was set.
   *
   * @return The default connection
   */
  public static DbConnection getDefaultConnection() {
    return defaultConnection;
  } // End of the method [get]DefaultConnection

  /**
   * Get the "get-key" value method for Elemkey
   */
  public String getElemkey() {
    return data.getElemkey();
  }

  /**
   * Gets the data object on which the current bean is based.
   */
  public ObservableModel getDataBase() {
    return data;
  }

  public static String getSchemaPrefix() {
    return schemaPrefix;
  }

  /**
   * Get the "get-key" value method for Taskkey
   */
  public String getTaskkey() {
    return data.getTaskkey();
  }

  /**
   * Checks if its OK to Insert data into the table described by data
   */
  public boolean isInsertAllowed() {
    return true;
  }

  /**
   * Checks if its OK to modify data in the table described by the data in this
   * object.
   */
  public boolean isReadOnly() {
    return false;
  }

  /**
   * Checks if the object is updated by changing one of its attributes.
   */
  public boolean isModified() {
    // Counts as modified when either the bean flag or the key's own flag is set.
    return super.isModified() || data.getModified();
  }

  /**
   * Checks if the object is filled with data
   */
  public boolean isLoaded() {
    return false;
  }

  /**
   * Checks if data are already loaded.
   */
  public boolean isNew() {
    return false;
  }

  void markAllModified() {
    for(int i = 0; i < modified.length; i++) {
      modified[i] = true;
    }
  }

  /**
   * Replaces the current data with new data.
   * <p>
   * All registered change listeners are informed about the change.
   *
   * @param data the new data
   * @exception DaException
   */
  public void replaceData(CalviBexKey data) throws DaException {
    if(data == null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }

    // The old key is kept so listeners get both old and new values.
    CalviBexKey oldData = this.data;
    this.data = data;
    // Moves the forwarder to the new key so later changes to it still reach this bean.
    helper.setSource(this.data);

    setModified(true);

    // Marks both key columns as changed on the new object given as argument, which this bean now
    // holds.
    for(int i = 0; i < this.data.modified17.length; i++) {
      this.data.modified17[i] = true;
    }
    firePropertyChange("dataId", oldData, data);
    firePropertyChange("elemkey", oldData.getElemkey(), data.getElemkey());
    firePropertyChange("taskkey", oldData.getTaskkey(), data.getTaskkey());
  } // end of replaceData(data) - Method

  /**
   * Sets the default connection used by the CalviBex bean. This method is static
   * and is shared for all instances of this class. The default is shared
   * <code>DbConnection</code>.
   */
  public static void setDefaultConnection(DbConnection conn) {
    defaultConnection = conn;
  } // End of the method [set]DefaultConnection

  /**
   * The "set" key value method for Elemkey
   */
  public void setElemkey(String newValue) {
    data.setElemkey(newValue);
  }

  /**
   * Only false clears the key's flags and the column flags; true just sets the bean flag.
   */
  public void setModified(boolean modif) {
    if(!modif) {
      data.setModified(false);
      for(int i = 0; i < modified.length; i++) {
        modified[i] = false;
      }
    }
    super.setModified(modif);
  }

  /**
   * Replaces the data of this object with the given data object.
   */
  public void setData(ObservableModel aData) throws DaException {
    replaceData((CalviBexKey) aData);
  }

  /**
   * Sets the schema prefix put before the table name, appending a dot if it
   * has none.
   */
  public static void setSchemaPrefix(String value) {
    // Examples: null or "" gives "", "APP" gives "APP.", "APP." stays "APP.".
    if(value == null) {
      schemaPrefix = "";
    } else if(value.equals("")) {
      schemaPrefix = value;
    } else if(!value.endsWith(".")) {
      schemaPrefix = value + ".";
    } else {
      schemaPrefix = value;
    }
  }

  /**
   * The "set" key value method for Taskkey
   */
  public void setTaskkey(String newValue) {
    data.setTaskkey(newValue);
  }

  /**
   * Returns a string representation of the object. This is merely the primary
   * key or a string identifying the key if no primary key is in the table.
   */
  public String toString() {
    // Example: keys "E1" and "T1" give "E1.T1"; null keys appear as "null".
    return formatKeys(".");
  } // End of the method toString

  public String formatKeys(String intermed) {
    StringBuffer retBuf38 = new StringBuffer();
    retBuf38.append(getElemkey());
    retBuf38.append(intermed);
    retBuf38.append(getTaskkey());

    return retBuf38.toString();
  }

  /**
   * Update method for SQL
   */
  public void update(CalviBexKey newData) throws DaException {
    if(!isLocal() && isRemote()) {
      invokeRemote("update(dataId)", new Object[]{newData});
      return;
    } // end if
    try {
      if(this.getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      // Checked before any SQL is built, so a null new key never reaches the database.
      if(newData == null)
        throw new DaException("CANT_SET_DATAID_NULL");

      // Changed key data means every column goes into the update
      if(this.data.getModified()) {
        // A changed key marks every column for the update.
        markAllModified();
      }
      Connection jdbcConn = this.getConnection().getJdbcConnection();
      statement = jdbcConn.prepareStatement(tableInfo.buildFullUpdateSql(getSchemaPrefix(), modified));
      int pos27 = 1;
      int sqlParmType = Types.CHAR;
      // The new key values fill the SET part first, then the current key values fill the WHERE
      // part; this order must follow the SQL from buildFullUpdateSql.
      if(newData.getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      if(newData.getElemkey().length() > 10) // maxLen
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(pos27++, newData.getElemkey(), sqlParmType);
      if(newData.getTaskkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      }
      if(newData.getTaskkey().length() > 10) // maxLen
        throw new DaException("INVALID_LENGTH", "taskkey");
      statement.setObject(pos27++, newData.getTaskkey(), sqlParmType);
      if(getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      if(getElemkey().length() > 10) // maxLen
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(pos27++, getElemkey(), sqlParmType);
      if(getTaskkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      }
      if(getTaskkey().length() > 10) // maxLen
        throw new DaException("INVALID_LENGTH", "taskkey");
      statement.setObject(pos27++, getTaskkey(), sqlParmType);
      int affected = statement.executeUpdate();
      if(affected == 0)
        throw new DaException("METHOD_AFFCTD_NOROWS");
      else if(affected > 1)
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      // Only after exactly one row changed does the bean take on the new key; on any error it
      // keeps the old one.
      replaceData(newData);
    } catch(SQLException theException) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", theException);
    } finally {
      // As in the other methods, the statement is closed here in finally; a close failure raises
      // its own error.
      if(statement != null) {
        try {
          statement.close();
        } catch(SQLException theException) {
          throw new DaException("ERROR_IN_METHOD", "update(dataId) ", theException);
        }
      }
      statement = null;
      setBusy(false);
    } // End of try...catch
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  } // update(CalviBexKey)
}
