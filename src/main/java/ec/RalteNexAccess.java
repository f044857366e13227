/*
 * Maps one RALTENEX row onto an object whose key columns live in a KeyId and whose SERIALCOD lives
 * here. add, delete, retrieve, update, updateById, updateAll and retrieveAndUpdate each resolve a
 * connection, prepare a JDBC statement, check every bound value for null and CHAR length, and run
 * it. On success they call setModified(false) before firing an event. Each of them first hands the
 * call to invokeRemote when the record is remote and not local, and invokeMethod turns the same
 * command strings back into method calls. Change tracking is split between updatedFlags here and
 * keyId.changed: the mark setters fill them, update() writes only flagged columns, and
 * setModified(false) clears both.
 */
package ec;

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

/**
 * This class represents the &quot;RALTENEX&quot; table.
 */
public class RalteNexAccess extends BaseRecord implements Cloneable, Serializable {
  /**
   * Shared by every instance and set through setDefaultConnection; while it is null, getConnection
   * and getDefaultConnection fall back to DbConnection.getDefault().
   */
  private static DbConnection defaultConnection;
  /**
   * Prefix put before the table name in every SQL string; setSchema keeps it either empty or
   * ending in a dot, so "SALES." yields SALES.RALTENEX.
   */
  private static String schema = "";
  private KeyId keyId;
  /**
   * Transient, so it is null after deserialization; in that case setDataId creates a new one
   * instead of calling setSource on it.
   */
  private transient PropertyForwarder keyIdBinding;
  private String serialcod = null;
  
  /**
   * Slot 0 stands for SERIALCOD, the only non-key column. update() and retrieveAndUpdate bind
   * SERIALCOD only when the slot is true and pass the array to sqlBuilder, so the SQL and the
   * bindings must agree on it.
   */
  boolean[] updatedFlags = {false};
  
  /**
   * Shared by every instance. Given the table name and the DEPCOD/USERCOD and SERIALCOD column
   * lists, it builds the SQL for update(), updateById and retrieveAndUpdate from the schema and
   * updatedFlags.
   */
  static UpdateSqlBuilder sqlBuilder =
      new UpdateSqlBuilder("RALTENEX",
                           new String[] {"DEPCOD", "USERCOD"},
                           new String[] {"SERIALCOD"},
                           new String[] {"DEPCOD", "USERCOD"},
                           null);
  
  /**
   * Constructor.
   */
  public RalteNexAccess() {
    // Chains to the two-argument constructor, which replaces a null key and makes the binding.
    this(null, null);
  }
  
  /**
   * Constructor.
   */
  public RalteNexAccess(DbConnection connection) {
    this(null, connection);
  }
  
  /**
   * Constructor.
   */
  public RalteNexAccess(KeyId dataId) {
      this(dataId, null);
  }

  /**
   * Constructor; a null dataId is replaced by an empty key.
   */
  public RalteNexAccess(KeyId dataId, DbConnection connection) {
    super(connection);
    // keyId is never null after construction, and setDataId relies on that when it reads the old
    // key's values.
    if (dataId == null) {this.keyId = new KeyId();}
    else {this.keyId = dataId;}
    // Created after keyId is settled, so it is attached to the key actually held.
    this.keyIdBinding = new PropertyForwarder(this.keyId, this);
  }
  
  /**
   * Maps the command strings sent through invokeRemote back onto the methods. An unknown command
   * does nothing, and "update(dataId)" needs a KeyId in params[0] or the cast fails.
   */
  public void invokeMethod(String command, Object[] params)
      throws Exception {
    if (command.equals("retrieve()")) {
      this.retrieve();
    } else if (command.equals("add()")) {
      this.add();
    } else if (command.equals("delete()")) {
      this.delete();
    } else if (command.equals("updateAll()")) {
      this.updateAll();
    } else if (command.equals("update(dataId)")) {
      this.updateById((KeyId) params[0]);
    } else if (command.equals("update()")) {
      this.update();
    }
  }

  protected StatementEventDispatcher getEventSource() {
    return this.dispatcher;
  }

  /**
   * Unlike getConnection, skips the record's own connection: it uses the static default first,
   * else DbConnection.getDefault().
   */
  protected static DbConnection getDefaultConnection() {
    if (defaultConnection != null) {return defaultConnection;}
    return DbConnection.getDefault();
  }

  protected void setBusy(boolean executing) {
    super.setBusy(executing);
  }

  /**
   * Key setters write through to keyId, so the value and its change event come from the key
   * object.
   */
  void setDepcod(String depcod) {
    this.keyId.setDepcod(depcod);
  }
  
  /**
   * Fires an event only when enabled is true and never touches updatedFlags, so values loaded by
   * retrieve are not written back by a later update().
   */
  void setSerialcod(String serialcod) {
    if (this.enabled) {
      String oldSerialcod = this.serialcod;
      
      this.serialcod = serialcod;
      this.changeSupport.firePropertyChange("serialcod", oldSerialcod, serialcod);
    } else {
      this.serialcod = serialcod;
    }
  }
  
  void setUsercod(String usercod) {
    this.keyId.setUsercod(usercod);
  }
  
  /**
   * Inserts this element as a row in the database table.
   *
   * A statement event &quot;add()&quot; is fired afterwards.
   *
   * @exception DaException
   */
  public void add() throws DaException {
      // A remote call returns at once, with no local SQL, no reset of the modified state and no
      // local event.
      if (!(this.isLocal()) && this.isRemote()) {
          this.invokeRemote("add()", new Object[] {});
          return;
      }
    try {
      
      // Thrown inside the try so the finally block still clears the statement and the busy state.
      if (this.getConnection() == null) {throw new DaException("NO_CONNECT_EXIST");}
      
      // build the command SQL string
      String sql = "INSERT INTO "
            + this.getSchema()
            + "RALTENEX ("
            + "                   DEPCOD,"
            + "                   USERCOD,"
            + "                   SERIALCOD )"
            + "           VALUES (?,"
            + "                   ?,"
            + "                   ?) ";
      // Values are checked only after the statement is prepared; a failed check throws and the
      // finally block still runs.
      this.statement = this.getConnection().getJdbcConnection().prepareStatement(sql);
      
      // set the parameters in the statement
      if (this.getDepcod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      // Length limits are 2 for DEPCOD, 3 for USERCOD and 5 for SERIALCOD; depcod "ABC" has length
      // 3 and fails with INVALID_LENGTH before anything executes.
      if (this.getDepcod().length() > 2) {
        throw new DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(1, this.getDepcod(), Types.CHAR);
      if (this.getUsercod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
      }
      if (this.getUsercod().length() > 3) {
        throw new DaException("INVALID_LENGTH", "usercod");
      }
      this.statement.setObject(2, this.getUsercod(), Types.CHAR);
      if (this.getSerialcod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "serialcod");
      }
      if (this.getSerialcod().length() > 5) {
        throw new DaException("INVALID_LENGTH", "serialcod");
      }
      this.statement.setObject(3, this.getSerialcod(), Types.CHAR);
      
      // Exactly one inserted row counts as success; zero or more than one throws.
      int rows = this.statement.executeUpdate();
      if (rows == 0) {
        this.statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        this.statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      // The finally block closes again; closing an already closed JDBC statement has no effect.
      this.statement.close();
      
    } catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
    } finally {
      this.closeStatementQuietly();
      this.statement = null;
      this.setBusy(false);
    }
    // Reached only when no exception left the try, so a failed insert keeps the modified state and
    // fires no event.
    this.setModified(false);
    this.dispatcher.fireStatement("add()", null);
  }

  /**
   * The key is cloned, so changes to the copy's key do not reach this record. getOwnConnection is
   * passed rather than getConnection, so a copy without its own connection still follows the
   * global and default ones. updatedFlags is not copied.
   */
  public Object clone() {
    RalteNexAccess cloned =
      new RalteNexAccess((KeyId)this.keyId.clone(), this.getOwnConnection());
    cloned.serialcod = this.serialcod;
    
    return cloned;
  }
  
  /**
   * Deletes this element by matching the primary key.
   *
   * A statement event &quot;delete()&quot; is fired afterwards.
   *
   * @exception DaException
   */
  public void delete() throws DaException {
      if (!(this.isLocal()) && this.isRemote()) {
          this.invokeRemote("delete()", new Object[] {});
          return;
      }
    try {
      
      if (this.getConnection() == null) {throw new DaException("NO_CONNECT_EXIST");}
      
      // build the command SQL string
      String sql = "DELETE FROM "
            + this.getSchema()
            + "RALTENEX WHERE "
            + "             DEPCOD = ? AND "
            + "             USERCOD = ? ";
      // Deletes by the two key columns only; SERIALCOD plays no part.
      this.statement = this.getConnection().getJdbcConnection().prepareStatement(sql);
      
      // set the parameters in the statement
      if (this.getDepcod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      if (this.getDepcod().length() > 2) {
        throw new DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(1, this.getDepcod(), Types.CHAR);
      if (this.getUsercod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
      }
      if (this.getUsercod().length() > 3) {
        throw new DaException("INVALID_LENGTH", "usercod");
      }
      this.statement.setObject(2, this.getUsercod(), Types.CHAR);
      
      int rows = this.statement.executeUpdate();
      if (rows == 0) {
        this.statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        this.statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      this.statement.close();
      
    } catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", sqle);
    } finally {
      this.closeStatementQuietly();
      this.statement = null;
      this.setBusy(false);
    }
    this.setModified(false);
    this.dispatcher.fireStatement("delete()", null);
  }
  
  /**
   * Compares the given object with this object.
   *
   * @param object
   * @return boolean
   */
  public boolean equals(Object object) {
    RalteNexAccess cse;

    if (object instanceof RalteNexAccess) {
      cse = (RalteNexAccess) object;
    } else {
      return false;
    }
    // Key equality comes from KeyId.equals, then SERIALCOD is compared with the same null
    // handling.
    if (!this.keyId.equals(cse.keyId)) {
      return false;
    }
    if (this.serialcod != cse.serialcod) {
      if ((this.serialcod == null) || (cse.serialcod == null)) {
        return false;
      } else if (!this.serialcod.equals(cse.serialcod)) {
        return false;
      }
    }
    return true;
  }
  
  public Object[] getValues() {
    return new Object[] {
      this.getDepcod(), this.getUsercod(), this.getSerialcod()
    };
  }
  
  public String[] getNames() {
    return new String[] {
      this.getDepcod(), this.getUsercod(), this.getSerialcod()
    };
  }
  
  /**
   * Resolution order is own connection, then the static default, then DbConnection.getDefault().
   * For example, with no own connection and setDefaultConnection(c) called, c is used.
   */
  public DbConnection getConnection() {
    if (this.getOwnConnection() != null) {return this.getOwnConnection();}
    if (this.getGlobalConnection() != null) {return this.getGlobalConnection();}
    return DbConnection.getDefault();
  }
  
  public KeyId getKeyId() {
    return this.keyId;
  }
  
  public static DbConnection getGlobalConnection() {
    return defaultConnection;
  }
  
  public String getDepcod() {
    return this.keyId.getDepcod();
  }
  
  /**
   * Returns the same object as getKeyId, typed to match setDataIdBase.
   */
  public ObservableModel getKeyIdBase() {
    return this.keyId;
  }
  
  public static String getSchema() {
    return schema;
  }
  
  public String getSerialcod() {
    return this.serialcod;
  }
  
  public String getUsercod() {
    return this.keyId.getUsercod();
  }
  
  public boolean isUpdatable() {
    return true;
  }
  
  public boolean isReadOnly() {
    return false;
  }
  
  /**
   * A modified key also counts, which lets update() pass its NO_CHANGES_MADE check after only a
   * key mark setter ran.
   */
  public boolean isModified() {
    return (super.isModified() || this.keyId.getModified());
  }
  
  public boolean isCached() {
    return false;
  }
  
  public boolean isSearchable() {
    return false;
  }
  
  public boolean isLocked() {
    return false;
  }
  
  /**
   * Sets the values of the object using only the parameters specified in the primary key
   * in the database.
   *
   * A statement event &quot;retrieve()&quot; is fired afterwards.
   *
   * @exception DaException
   */
  public void retrieve() throws DaException {
      if (!(this.isLocal()) && this.isRemote()) {
          this.invokeRemote("retrieve()", new Object[] {});
          return;
      }
    try {
      
      if (this.getConnection() == null) {throw new DaException("NO_CONNECT_EXIST");}
      
      // Reads only SERIALCOD, using the key columns as the filter.
      String sql = "SELECT              SERIALCOD         FROM "
            + this.getSchema()
            + "RALTENEX WHERE "
            + "             DEPCOD = ? AND "
            + "             USERCOD = ? ";
      this.statement = this.getConnection().getJdbcConnection().prepareStatement(sql);
      
      if (this.getDepcod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      
      if (this.getDepcod().length() > 2) {
        throw new DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(1, this.getDepcod(), Types.CHAR);
      
      if (this.getUsercod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
      }
      
      if (this.getUsercod().length() > 3) {
        throw new DaException("INVALID_LENGTH", "usercod");
      }
      this.statement.setObject(2, this.getUsercod(), Types.CHAR);
      
      ResultSet resultSet = this.statement.executeQuery();
      if (resultSet.next()) {
        // Uses setSerialcod, not the mark setter, so the loaded value is not flagged for the next
        // update().
        this.setSerialcod(resultSet.getString(1));
        if (resultSet.wasNull()) {this.setSerialcod(null);}
        this.statement.close();
      } else {
        this.statement.close();
        // No matching row throws METHOD_NO_RESULTS; if several match, only the first is read.
        throw new DaException("METHOD_NO_RESULTS");
      }
    } catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
    } finally {
      this.closeStatementQuietly();
      this.statement = null;
      this.setBusy(false);
    }
    this.setModified(false);
    // Fires through fireSqlEvent, while the write methods use fireStatement.
    this.dispatcher.fireSqlEvent("retrieve()", null);
  }
  
  /**
   * Called when the key has changed, so that the next SQL writes every non-key column and not just
   * the marked ones.
   */
  void markAllChanged() {
    for (int i = 0; i < this.updatedFlags.length; i++) {
      this.updatedFlags[i] = true;
    }
  }
  
  /**
   * Replaces the key object and refuses a null key. The old key is kept for the events and is
   * never null, since every constructor sets one.
   */
  public void setDataId(KeyId dataId) throws DaException {
    if (dataId == null) {throw new DaException("CANT_SET_DATAID_NULL");}
    KeyId oldDataId = this.keyId;
    
    this.keyId = dataId;
    if (this.keyIdBinding == null) this.keyIdBinding = new PropertyForwarder(this.keyId, this);
    else this.keyIdBinding.setSource(this.keyId);
    this.setModified(true);
    // Every key slot is marked and the record is set modified, so a following update() passes its
    // change check.
    for (int i = 0; i < this.keyId.changed.length; i++) {
      this.keyId.changed[i] = true;
    }
    // Three events follow: the whole key, then each key column with its old and new value.
    this.firePropertyChange("dataId", oldDataId, dataId);
    this.firePropertyChange("depcod", oldDataId.getDepcod(), dataId.getDepcod());
    this.firePropertyChange("usercod", oldDataId.getUsercod(), dataId.getUsercod());
  }

  public static void setDefaultConnection(DbConnection defaultConnection) {
    RalteNexAccess.defaultConnection = defaultConnection;
  }

  public void setDepcodAndMark(String depcod) {
    this.keyId.setDepcodAndMark(depcod);
  }
  
  /**
   * A reset clears the key's modified state and marks and every slot of updatedFlags before
   * reaching the base class; setModified(true) only reaches the base class and keeps all marks.
   */
  public void setModified(boolean changed) {
    if (!changed) {
      this.keyId.setModified(false);
      for (int i = 0; i < this.updatedFlags.length; i++) {
        this.updatedFlags[i] = false;
      }
    }
    super.setModified(changed);
  }

  /**
   * Casts to KeyId, so any other model type fails with ClassCastException.
   */
  public void setDataIdBase(ObservableModel dataId) throws DaException {
    this.setDataId((KeyId) dataId);
  }
  
  /**
   * Static, so it changes the table prefix for every instance: null becomes "", "" stays, "SALES"
   * becomes "SALES." and "SALES." stays.
   */
  public static void setSchema(String newSchema) {
    if (newSchema == null) {RalteNexAccess.schema =  "";}
    else if (newSchema.equals("")) {RalteNexAccess.schema = newSchema;}
    else if (!newSchema.endsWith(".")) {
      schema = newSchema+".";
    } else {
      schema = newSchema;
    }
  }
  
  public void setSerialcodAndMark(String serialcod) {
    String oldSerialcod = this.serialcod;
    
    // The mark is set before setModified(true), so the next update() includes SERIALCOD.
    this.updatedFlags[0] = true;
    this.serialcod = serialcod;
    this.setModified(true);
    this.changeSupport.firePropertyChange("serialcod", oldSerialcod, serialcod);
  }
  
  public void setUsercodAndMark(String usercod) {
    this.keyId.setUsercodAndMark(usercod);
  }
  
  public String toString() {
    return this.formatValue(".");
  }

  /**
   * Key columns come first, then SERIALCOD; "01", "ABC" and "12345" with "." give "01.ABC.12345",
   * and null parts print as null.
   */
  public String formatValue(String separator) {
    return this.getDepcod()+separator+
            this.getUsercod()+separator+
            this.getSerialcod();
  }

  /**
   * <p>
   * Writes the changed columns of the current object to the row whose primary key
   * values match the current object's primary key values.
   * </p>
   *
   * <p>
   * A statement event &quot;update()&quot; is fired afterwards.
   * </p>
   *
   * @exception DaException
   */
  public void update() throws DaException {
      if (!(this.isLocal()) && this.isRemote()) {
          this.invokeRemote("update()", null);
          return;
      }
    try {
      
      if (this.getConnection() == null) {throw new DaException("NO_CONNECT_EXIST");}
      
      // Fails with NO_CHANGES_MADE when neither this record nor its key is modified.
      if (!this.isModified()) {throw new DaException("NO_CHANGES_MADE");}
      
      // A modified key also flags SERIALCOD, so its value is written together with the key.
      if (this.keyId.getModified()) {this.markAllChanged();}
      
      this.statement =
          this.getConnection().getJdbcConnection().prepareStatement(
              sqlBuilder.buildUpdateSql(this.getSchema(), this.updatedFlags));
      
      // Parameter positions put the SET value first, then the WHERE key. With slot 0 true,
      // SERIALCOD is 1, DEPCOD 2 and USERCOD 3; with it false, DEPCOD is 1 and USERCOD 2.
      int i = 1;
      
      if (updatedFlags[0]) {
          if (this.getSerialcod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "serialcod");
      }
          if (this.getSerialcod().length() > 5) {
        throw new DaException("INVALID_LENGTH", "serialcod");
      }
          this.statement.setObject(i++, this.getSerialcod(), Types.CHAR);
      }
      
      if (this.getDepcod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      if (this.getDepcod().length() > 2) {
        throw new DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(i++, this.getDepcod(), Types.CHAR);
      
      if (this.getUsercod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
      }
      if (this.getUsercod().length() > 3) {
        throw new DaException("INVALID_LENGTH", "usercod");
      }
      this.statement.setObject(i++, this.getUsercod(), Types.CHAR);
      
      // There is no explicit close before these throws; the finally block closes the statement.
      int rows = this.statement.executeUpdate();
      if (rows == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      
    } catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
    } finally {
      // A failure while closing is rethrown as DaException. Because it is thrown from finally, it
      // takes the place of any exception already leaving the try.
      try {
        if (this.statement != null) {
          this.statement.close();
        }
      } catch (SQLException sqle) {
        throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
      }
      this.statement = null;
      this.setBusy(false);
    }
    this.setModified(false);
    this.dispatcher.fireStatement("update()", null);
  }
  
  /**
   * <p>
   * Writes the current object's values to the row whose primary key values match the
   * primary key values of the parameter {@link KeyId dataId}, then takes dataId as
   * the new key.
   * </p>
   *
   * <p>
   * A statement event &quot;update(dataId)&quot; is fired afterwards.
   * </p>
   *
   * @param dataId A valid instance of {@link KeyId KeyId} that represents an element in the table RALTENEX.
   *
   * @exception DaException
   */
  public void updateById(KeyId dataId) throws DaException {
      // Unlike update(), it has no NO_CHANGES_MADE check and uses buildFullUpdateSql, whose SQL
      // also receives the key values of dataId.
      if (!(this.isLocal()) && this.isRemote()) {
          this.invokeRemote("update(dataId)", new Object[] {dataId});
          return;
      }
    try {
      
      if (this.getConnection() == null) {throw new DaException("NO_CONNECT_EXIST");}
      
      if (dataId == null) {throw new DaException("CANT_SET_DATAID_NULL");}
      
      if (this.keyId.getModified()) {this.markAllChanged();}
      
      this.statement =
          this.getConnection().getJdbcConnection().prepareStatement(
              sqlBuilder.buildFullUpdateSql(this.getSchema(), this.updatedFlags));
      
      // The bind order is dataId's DEPCOD and USERCOD, then SERIALCOD if slot 0 is set, then the
      // current key for the WHERE part. With the slot set that fills positions 1 to 5; without it,
      // 1 to 4.
      int i = 1;
      
      if (dataId.getDepcod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      if (dataId.getDepcod().length() > 2) {
        throw new DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(i++, dataId.getDepcod(), Types.CHAR);
      
      if (dataId.getUsercod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
      }
      if (dataId.getUsercod().length() > 3) {
        throw new DaException("INVALID_LENGTH", "usercod");
      }
      this.statement.setObject(i++, dataId.getUsercod(), Types.CHAR);
      
      if (updatedFlags[0]) {
          if (this.getSerialcod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "serialcod");
      }
          if (this.getSerialcod().length() > 5) {
        throw new DaException("INVALID_LENGTH", "serialcod");
      }
          this.statement.setObject(i++, this.getSerialcod(), Types.CHAR);
      }
      
      if (this.getDepcod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      if (this.getDepcod().length() > 2) {
        throw new DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(i++, this.getDepcod(), Types.CHAR);
      
      if (this.getUsercod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
      }
      if (this.getUsercod().length() > 3) {
        throw new DaException("INVALID_LENGTH", "usercod");
      }
      this.statement.setObject(i++, this.getUsercod(), Types.CHAR);
      
      int rows = this.statement.executeUpdate();
      if (rows == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      
      // The new key is taken only after exactly one row changed, so a failure leaves the old key.
      // The modified state that setDataId raises is cleared again after the finally block.
      this.setDataId(dataId);
      
    } catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
    } finally {
      try {
        if (this.statement != null) {
          this.statement.close();
        }
      } catch (SQLException sqle) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
      }
      this.statement = null;
      this.setBusy(false);
    }
    this.setModified(false);
    this.dispatcher.fireStatement("update(dataId)", null);
  }

  /**
   * <p>
   * Writes every non-key column of the current object to the row whose primary key
   * values match the current object's primary key values.
   * </p>
   *
   * <p>
   * A statement event &quot;updateAll()&quot; is fired afterwards.
   * </p>
   *
   * @exception DaException
   */
  public void updateAll() throws DaException {
      if (!(this.isLocal()) && this.isRemote()) {
          this.invokeRemote("updateAll()", new Object[] {});
          return;
      }
    try {
      
      if (this.getConnection() == null) {throw new DaException("NO_CONNECT_EXIST");}
      
      // Fixed SQL that always writes SERIALCOD, whatever updatedFlags says.
      String sql = "UPDATE "
            + this.getSchema()
            + "RALTENEX SET "
            + "                   SERIALCOD = ?"
            + "         WHERE "
            + "             DEPCOD = ? AND "
            + "             USERCOD = ? ";
      this.statement = this.getConnection().getJdbcConnection().prepareStatement(sql);
      
      if (this.getSerialcod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "serialcod");
      }
      if (this.getSerialcod().length() > 5) {
        throw new DaException("INVALID_LENGTH", "serialcod");
      }
      this.statement.setObject(1, this.getSerialcod(), Types.CHAR);
      
      if (this.getDepcod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      if (this.getDepcod().length() > 2) {
        throw new DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(2, this.getDepcod(), Types.CHAR);
      
      if (this.getUsercod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
      }
      if (this.getUsercod().length() > 3) {
        throw new DaException("INVALID_LENGTH", "usercod");
      }
      this.statement.setObject(3, this.getUsercod(), Types.CHAR);
      
      int rows = this.statement.executeUpdate();
      if (rows == 0) {
        this.statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        this.statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      this.statement.close();
      
    } catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
    } finally {
      this.closeStatementQuietly();
      this.statement = null;
      this.setBusy(false);
    }
    this.setModified(false);
    this.dispatcher.fireStatement("updateAll()", null);
  }

  /**
   * Reads SERIALCOD for the current key, flags it with setSerialcodAndMark and writes the same
   * value back to that row, with each statement limited to timeout seconds. The two statements run
   * separately and fire the retrieve() and update() events in turn, and the write's row count is
   * not checked.
   */
  public void retrieveAndUpdate(int timeout) throws DaException {
      if (!(this.isLocal()) && this.isRemote()) {
          this.invokeRemote("retrieve()", new Object[] {});
          return;
      }
    try {
      
      if (this.getConnection() == null) {throw new DaException("NO_CONNECT_EXIST");}
      
      String sql = "SELECT              SERIALCOD         FROM "
            + this.getSchema()
            + "RALTENEX WHERE "
            + "             DEPCOD = ? AND "
            + "             USERCOD = ? ";
      this.statement = this.getConnection().getJdbcConnection().prepareStatement(sql);
      
      if (this.getDepcod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      }
      
      if (this.getDepcod().length() > 2) {
        throw new DaException("INVALID_LENGTH", "depcod");
      }
      this.statement.setObject(1, this.getDepcod(), Types.CHAR);
      
      if (this.getUsercod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
      }
      
      if (this.getUsercod().length() > 3) {
        throw new DaException("INVALID_LENGTH", "usercod");
      }
      this.statement.setObject(2, this.getUsercod(), Types.CHAR);
      // JDBC counts the timeout in seconds and treats 0 as no limit; a negative value raises
      // SQLException, which is reported as DaException.
      this.statement.setQueryTimeout(timeout);
      
      ResultSet resultSet = this.statement.executeQuery();
      if (resultSet.next()) {
        this.setSerialcod(resultSet.getString(1));
        if (resultSet.wasNull()) {this.setSerialcod(null);}
        this.statement.close();
      } else {
        this.statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
    } catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
    } finally {
      this.closeStatementQuietly();
      this.statement = null;
      this.setBusy(false);
    }
    this.setModified(false);
    this.dispatcher.fireSqlEvent("retrieve()", null);
    // Runs after setModified(false) cleared the flags, so marking here sets slot 0 again and the
    // UPDATE built next includes SERIALCOD.
    this.setSerialcodAndMark(
              this.getSerialcod());
      
      try {
        this.statement =
            this.getConnection().getJdbcConnection().prepareStatement(
                sqlBuilder.buildUpdateSql(this.getSchema(), this.updatedFlags));
        
        int i = 1;
        
        if (updatedFlags[0]) {
            if (this.getSerialcod() == null) {
              throw new DaException("COLUMN_NOT_NULLABLE", "serialcod");
            }
            if (this.getSerialcod().length() > 5) {
              throw new DaException("INVALID_LENGTH", "serialcod");
            }
            this.statement.setObject(i++, this.getSerialcod(), Types.CHAR);
        }
        
        if (this.getDepcod() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
        }
        if (this.getDepcod().length() > 2) {
          throw new DaException("INVALID_LENGTH", "depcod");
        }
        this.statement.setObject(i++, this.getDepcod(), Types.CHAR);
        
        if (this.getUsercod() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
        }
        if (this.getUsercod().length() > 3) {
          throw new DaException("INVALID_LENGTH", "usercod");
        }
        this.statement.setObject(i++, this.getUsercod(), Types.CHAR);
        this.statement.setQueryTimeout(timeout);
        
        this.statement.executeUpdate();
        
      } catch (SQLException sqle) {
        throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
      } finally {
        try {
          if (this.statement != null) {
            this.statement.close();
          }
        } catch (SQLException sqle) {
          throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
        }
        this.statement = null;
        this.setBusy(false);
      }
      // Clears the SERIALCOD mark and the modified state that setSerialcodAndMark set above.
      this.setModified(false);
      this.dispatcher.fireStatement("update()", null);
  }

}
