/*
 * Maps one row of the RALSATOR table to an object: the key columns name, firstname and taskkey are
 * held in a PersonTaskKey, and the two data columns typ and etat are fields of the record. Public
 * setters record edits in changedFlags and the modified state. The Raw setters used by retrieve
 * load values without marking them as edits. Each database method first forwards to invokeRemote
 * when the record is remote and not local. Otherwise it prepares a JDBC statement on the resolved
 * connection, checks each bound value for null and length, requires exactly one affected row, then
 * clears the modified state and fires an event.
 */
package app.task2;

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

/*
 * This specialized class is associated with entities of type RalsaTor.
 *
 */
public class RalsaTor extends BaseRecord implements Cloneable, Serializable {
  /**
   * Composite key holding name, firstname and taskkey; constructors substitute a new PersonTaskKey
   * for null and setDataId rejects null, so the getters can dereference it.
   */
  private PersonTaskKey dataId;
  private String typ = null;
  private String etat = null;
  /**
   * One flag per data column, index 0 for typ and 1 for etat. setTyp and setEtat set them,
   * updateChanged and updateByDataId read them to choose the columns to write, and
   * setModified(false) clears them.
   */
  boolean[] changedFlags = new boolean[] {false, false};
  /**
   * Links the key object to this record; it is transient, so readObject rebuilds it after
   * deserialization, and setDataId repoints it at a new key.
   */
  private transient PropertyForwarder dataTracker;
  /**
   * Class-wide connection used when a record has none of its own; getConnection documents the full
   * lookup order.
   */
  private static DbConnection defaultConnection;
  /**
   * Text placed before the quoted table name in every statement; setSchemaPrefix keeps it either
   * empty or ending in a dot.
   */
  private static String schemaPrefix = "";
  /**
   * Column metadata for the generated update statements: the table name, the key columns, then TYP
   * and ETAT in the same order as changedFlags, which is passed to the builder alongside them.
   */
  static UpdateSqlBuilder tableSql = new UpdateSqlBuilder(
    "RALSATOR",
    new String[] {
      "NAME",
      "FIRSTNAME",
      "TASKKEY"
    },
    new String[] {
      "TYP",
      "ETAT"
    },
    new String[] {
      "NAME",
      "FIRSTNAME",
      "TASKKEY"
    },
    null);

  public RalsaTor() {
    this(null, null);
  }

  public RalsaTor(DbConnection ownConnection) {
    this(null, ownConnection);
  }

  public RalsaTor(PersonTaskKey dataId) {
    this(dataId, null);
  }

  /**
   * A null dataId is replaced by a fresh empty key so later getters never dereference null; the
   * tracker is created last because it needs the final key object.
   */
  public RalsaTor(PersonTaskKey dataId, DbConnection ownConnection) {
    super(ownConnection);
    if (dataId == null) {
      this.dataId = new PersonTaskKey();
    } else {
      this.dataId = dataId;
    }
    dataTracker = new PropertyForwarder(this.dataId, this);
  }

  /**
   * Restores the transient tracker after default deserialization; without it, setDataId would call
   * setSource on null.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    dataTracker = new PropertyForwarder(this.dataId, this);
  }

  /**
   * Dispatches the action strings that the database methods pass to invokeRemote; "update(dataId)"
   * expects the new key as parameters[0], and an unrecognized action does nothing.
   */
  public void invokeMethod(String action, Object[] parameters) throws Exception {
    if (action.equals("retrieve()")) {
      retrieve();
    } else if (action.equals("add()")) {
      insert();
    } else if (action.equals("delete()")) {
      delete();
    } else if (action.equals("updateAll()")) {
      updateAll();
    } else if (action.equals("update(dataId)")) {
      updateByDataId((PersonTaskKey)parameters[0]);
    } else if (action.equals("update()")) {
      updateChanged();
    }
  }

  protected StatementEventDispatcher getEventSink() {
    return dispatcher;
  }

  /**
   * Falls back to DbConnection.getDefault() when no class default is set; unlike getConnection it
   * ignores the record's own connection.
   */
  protected static DbConnection getDefaultConnection() {
    return (defaultConnection != null)
      ? defaultConnection
      : DbConnection.getDefault();
  }

  protected void setBusy(boolean active) {
    super.setBusy(active);
  }

  /**
   * Used when loading from the database. It fires a change event only when enabled is set.
   * Unlike setEtat, it leaves changedFlags and the modified state alone, so a loaded value is not
   * treated as a pending edit.
   */
  void setEtatRaw(String etat) {
    if (enabled) {
      String oldValue = this.etat;
      this.etat = etat;
      changeSupport.firePropertyChange("etat", oldValue, etat);
    } else {
      this.etat = etat;
    }
  }

  void setName(String name) {
    this.dataId.assignFirstname(name);
  }

  void setFirstname(String firstname) {
    this.dataId.assignName(firstname);
  }

  void setTaskkey(String taskkey) {
    this.dataId.assignTaskkey(taskkey);
  }

  /**
   * Counterpart of setEtatRaw for typ: a loaded value goes in without touching changedFlags[0] or
   * the modified state.
   */
  void setTypRaw(String typ) {
    if (enabled) {
      String oldValue = this.typ;
      this.typ = typ;
      changeSupport.firePropertyChange("typ", oldValue, typ);
    } else {
      this.typ = typ;
    }
  }

  /**
   * Writes all five columns as a new row. If a value fails its check, for example typ "AB" with
   * length 2 > 1, nothing is executed. The modified state then stays set, because
   * setModified(false) only runs after the try block completes normally.
   */
  public void insert() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("add()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Placeholder order is name, firstname, typ, taskkey, etat, matching bind indexes 1 to 5
      // below.
      statement = getConnection().getJdbcConnection().prepareStatement(
"INSERT INTO " + getSchemaPrefix() + "\"RALSATOR\" (" +
"                   \"NAME\"," +
"                   \"FIRSTNAME\"," +
"                   \"TYP\"," +
"                   \"TASKKEY\"," +
"                   \"ETAT\" )" +
"           VALUES (?," +
"                   ?," +
"                   ?," +
"                   ?," +
"                   ?) ");
      // Each value is checked just before binding: a null or over-length value, such as a
      // 41-character name, raises a DaException naming the column. Name and firstname are bound as
      // VARCHAR; typ, taskkey and etat are bound as CHAR.
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(1, getName(), Types.VARCHAR);
      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(2, getFirstname(), Types.VARCHAR);
      if (getTyp() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "typ");
      }
      if (getTyp().length() > 1) {
        throw new DaException("INVALID_LENGTH", "typ");
      }
      statement.setObject(3, getTyp(), Types.CHAR);
      if (getTaskkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      }
      if (getTaskkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "taskkey");
      }
      statement.setObject(4, getTaskkey(), Types.CHAR);
      if (getEtat() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "etat");
      }
      if (getEtat().length() > 1) {
        throw new DaException("INVALID_LENGTH", "etat");
      }
      statement.setObject(5, getEtat(), Types.CHAR);
      // Exactly one inserted row is accepted; zero or several rows close the statement and raise a
      // DaException.
      int cnt = statement.executeUpdate();
      if (cnt == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (cnt > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    } catch (SQLException e) {
      // SQL failures are wrapped with the action name; the finally block still closes the
      // statement, drops the reference and clears the busy state.
      throw new DaException("ERROR_IN_METHOD", "add() ", e);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Reached only on success: the record now matches the stored row, so flags and the modified
    // state are cleared before listeners are told.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }

  /**
   * The copy gets a cloned key, the same own connection, typ and etat. Its changedFlags and
   * tracker come fresh from the constructor, so the copy's flags start all false.
   */
  public Object clone() {
    RalsaTor copy = new RalsaTor((PersonTaskKey)dataId.clone(), getOwnConnection());
    copy.typ = typ;
    copy.etat = etat;
    return copy;
  }

  /**
   * Removes the row matching the three key columns; typ and etat are not consulted. As in insert,
   * zero or several affected rows raise a DaException.
   */
  public void delete() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("delete()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
"DELETE FROM " + getSchemaPrefix() + "\"RALSATOR\" WHERE " +
"             \"NAME\" = ? AND " +
"             \"FIRSTNAME\" = ? AND " +
"             \"TASKKEY\" = ? ");
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(1, getName(), Types.VARCHAR);
      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(2, getFirstname(), Types.VARCHAR);
      if (getTaskkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      }
      if (getTaskkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "taskkey");
      }
      statement.setObject(3, getTaskkey(), Types.CHAR);
      int cnt = statement.executeUpdate();
      if (cnt == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (cnt > 1) {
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
  }

  /**
   * Records are equal when their keys are equal and typ and etat are each both null or equal
   * strings. The reference test first passes identical or both-null values without calling equals.
   */
  public boolean equals(Object other) {
    if (!(other instanceof RalsaTor)) {
      return false;
    }
    RalsaTor otherRecord = (RalsaTor)other;
    if (!dataId.equals(otherRecord.dataId)) return false;
    if (typ != otherRecord.typ) {
      if (typ == null || otherRecord.typ == null) {
        return false;
      } else if (!typ.equals(otherRecord.typ)) {
        return false;
      }
    }
    if (etat != otherRecord.etat) {
      if (etat == null || otherRecord.etat == null) {
        return false;
      } else if (!etat.equals(otherRecord.etat)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Hashes the same three fields that equals compares, so equal records hash alike.
   */
  public int hashCode() {
    return java.util.Objects.hash(dataId, typ, etat);
  }

  /**
   * Values in table column order: name, firstname, typ, taskkey, etat.
   */
  public Object[] getValues() {
    return new Object[] { getName(), getFirstname(), getTyp(), getTaskkey(), getEtat() };
  }

  public String[] toStrings() {
    return new String[] { getName(), getFirstname(), getTyp(), getTaskkey(), getEtat() };
  }

  /*
   * PUBLIC GETTER METHODS.
   */
  public DbConnection getConnection() {
    // Connection lookup order: the record's own connection, then the class default, then
    // DbConnection.getDefault().
    return (getOwnConnection() != null)
      ? getOwnConnection()
      : (getDefaultConnectionRaw() != null)
        ? getDefaultConnectionRaw()
        : DbConnection.getDefault();
  }

  public PersonTaskKey getDataIdValue() {
    return dataId;
  }

  /**
   * Returns only the class default, possibly null, without the fallback that getDefaultConnection
   * applies.
   */
  public static DbConnection getDefaultConnectionRaw() {
    return defaultConnection;
  }

  public String getEtat() {
    return etat;
  }

  public String getFirstname() {
    return this.dataId.getFirstname();
  }

  public String getName() {
    return this.dataId.getName();
  }

  /**
   * Returns the key as an ObservableModel; setDataRecord accepts such an object back and casts it
   * to PersonTaskKey.
   */
  public ObservableModel getDataRecord() {
    return dataId;
  }

  public static String getSchemaPrefix() {
    return schemaPrefix;
  }

  public String getTaskkey() {
    return this.dataId.getTaskkey();
  }

  public String getTyp() {
    return typ;
  }

  /**
   * Constant answer, independent of the enabled field that the Raw setters check.
   */
  public boolean isEnabled() {
    return true;
  }

  public boolean isTransactional() {
    return false;
  }

  public boolean isCacheable() {
    return false;
  }

  /**
   * The record counts as modified when either its own state or the key object reports a change, so
   * editing only the key still lets updateChanged proceed.
   */
  public boolean isModified() {
    return super.isModified() || dataId.getModified();
  }

  public boolean isBatchable() {
    return false;
  }

  public boolean isLocked() {
    return false;
  }

  public boolean isSerialized() {
    return false;
  }

  public boolean isDirty() {
    return false;
  }

  /*
   * PUBLIC ENTITY METHODS.
   */
  public void retrieve() throws DaException {
    // Remote records forward the action name, which invokeMethod recognizes, and return without
    // touching the database.
    if (!isLocal() && isRemote()) {
      invokeRemote("retrieve()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Reads only the data columns for the row with this record's key; the key parts must pass
      // the same null and length checks as in insert.
      statement = getConnection().getJdbcConnection().prepareStatement(
"SELECT              \"TYP\"," +
"             \"ETAT\"" +
"         FROM " + getSchemaPrefix() + "\"RALSATOR\" WHERE " +
"             \"NAME\" = ? AND " +
"             \"FIRSTNAME\" = ? AND " +
"             \"TASKKEY\" = ? ");
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(1, getName(), Types.VARCHAR);
      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(2, getFirstname(), Types.VARCHAR);
      if (getTaskkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      }
      if (getTaskkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "taskkey");
      }
      statement.setObject(3, getTaskkey(), Types.CHAR);
      ResultSet results = statement.executeQuery();
      // No row for this key is reported as METHOD_NO_RESULTS; if several rows matched, only the
      // first is read.
      if (!results.next()) {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      // Raw setters keep loaded values from setting changedFlags or the modified state; wasNull
      // then stores null explicitly when the column held SQL NULL.
      setTypRaw(results.getString(1));
      if (results.wasNull()) {
        setTypRaw(null);
      }
      setEtatRaw(results.getString(2));
      if (results.wasNull()) {
        setEtatRaw(null);
      }
      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Clears any edits made before the load, since the fields now hold stored values; this path
    // fires fireSqlEvent, whereas the write methods fire fireStatement.
    setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  /**
   * Forces both data columns into the next update; both update methods call this when the key has
   * been edited.
   */
  void markAllChanged() {
    for (int i = 0; i < changedFlags.length; ++i) {
      changedFlags[i] = true;
    }
  }

  /*
   * PUBLIC SETTER METHODS.
   */
  public void setDataId(PersonTaskKey dataId) throws DaException {
    // A null key is refused, so the record always keeps a key object.
    if (dataId == null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }
    PersonTaskKey oldValue = this.dataId;
    this.dataId = dataId;
    // The tracker is repointed so it follows the new key object instead of the replaced one.
    dataTracker.setSource(this.dataId);
    setModified(true);
    // Every flag in the key's own changed array is set, so the whole key counts as edited.
    for (int i = 0 ;i < this.dataId.changed.length; ++i) {
      this.dataId.changed[i] = true;
    }
    // Listeners get one event for the key object and one for each key part, each carrying the old
    // and the new value.
    firePropertyChange("dataId", oldValue, dataId);
    firePropertyChange("name", oldValue.getName(), dataId.getName());
    firePropertyChange("firstname", oldValue.getFirstname(), dataId.getFirstname());
    firePropertyChange("taskkey", oldValue.getTaskkey(), dataId.getTaskkey());
  }

  public static void setDefaultConnection(DbConnection defaultConnection) {
    RalsaTor.defaultConnection = defaultConnection;
  }

  /**
   * Marks etat for the next updateChanged and sets the modified state; setEtatRaw does neither.
   */
  public void setEtat(String etat) {
    String oldValue = this.etat;
    changedFlags[1] = true;
    this.etat = etat;
    setModified(true);
    changeSupport.firePropertyChange("etat", oldValue, etat);
  }

  public void setTaskkeyValue(String value) {
    this.dataId.setTaskkey(value);
  }

  /**
   * Clearing also resets the key's modified state and every column flag. Setting true leaves the
   * flags as they are, because each public setter marks its own column.
   */
  public void setModified(boolean isModified) {
    if (!isModified) {
      this.dataId.setModified(false);
      for (int i = 0; i < changedFlags.length; ++i) {
        changedFlags[i] = false;
      }
    }
    super.setModified(isModified);
  }

  public void setFirstnameValue(String value) {
    this.dataId.setName(value);
  }

  public void setDataRecord(ObservableModel dataRecord) throws DaException {
    setDataId((PersonTaskKey)dataRecord);
  }

  /**
   * Normalizes the prefix: null becomes empty, empty stays empty, "hr" becomes "hr.", and "hr." is
   * kept, so statements read hr."RALSATOR".
   */
  public static void setSchemaPrefix(String value) {
    if (value == null) {
      schemaPrefix = "";
    } else if (value.equals("")) {
      schemaPrefix = value;
    } else if (!value.endsWith(".")) {
      schemaPrefix = value + ".";
    } else {
      schemaPrefix = value;
    }
  }

  public void setNameValue(String value) {
    this.dataId.setFirstname(value);
  }

  /**
   * Same as setEtat, but marks index 0 for typ.
   */
  public void setTyp(String typ) {
    String oldValue = this.typ;
    changedFlags[0] = true;
    this.typ = typ;
    setModified(true);
    changeSupport.firePropertyChange("typ", oldValue, typ);
  }

  /**
   * Joins the five values with dots, as name.firstname.typ.taskkey.etat; a null value appears as
   * the text null.
   */
  public String toString() {
    return toDelimited(".");
  }

  /**
   * Values are joined in table column order with the delimiter between each pair and none at
   * either end.
   */
  public String toDelimited(String delimiter) {
    return getName() + delimiter +
      getFirstname() + delimiter +
      getTyp() + delimiter +
      getTaskkey() + delimiter +
      getEtat();
  }

  /**
   * Writes only the data columns flagged in changedFlags to the row located by the current key.
   */
  public void updateChanged() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update()", null);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // A record with no pending edit, in neither itself nor its key, is refused with
      // NO_CHANGES_MADE before any statement is prepared.
      if (!isModified()) {
        throw new DaException("NO_CHANGES_MADE");
      }
      // If the key was edited, both data columns are flagged so that the statement sets all of
      // them.
      if (dataId.getModified()) {
        markAllChanged();
      }
      statement = getConnection().getJdbcConnection().prepareStatement(tableSql.buildUpdateSql(getSchemaPrefix(), changedFlags));
      // i tracks the next placeholder: flagged columns are bound first, then the three key parts.
      // For example, after only setEtat the flags are {false, true}, so etat is bound at 1 and
      // name, firstname and taskkey at 2, 3 and 4.
      int i = 1;
      if (changedFlags[0]) {
        if (getTyp() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        }
        if (getTyp().length() > 1) {
          throw new DaException("INVALID_LENGTH", "typ");
        }
        statement.setObject(i++, getTyp(), Types.CHAR);
      }
      if (changedFlags[1]) {
        if (getEtat() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "etat");
        }
        if (getEtat().length() > 1) {
          throw new DaException("INVALID_LENGTH", "etat");
        }
        statement.setObject(i++, getEtat(), Types.CHAR);
      }
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(i++, getName(), Types.VARCHAR);
      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(i++, getFirstname(), Types.VARCHAR);
      if (getTaskkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      }
      if (getTaskkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "taskkey");
      }
      statement.setObject(i++, getTaskkey(), Types.CHAR);
      // Unlike insert, the statement is closed only in finally, and a failure while closing is
      // itself wrapped and thrown.
      int cnt = statement.executeUpdate();
      if (cnt == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (cnt > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update() ", e);
    } finally {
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
    setModified(false);
    dispatcher.fireStatement("update()", null);
  }

  /**
   * Updates the row located by this record's current key, using a statement from
   * buildFullUpdateSql, and on success adopts the given dataId as the record's key.
   */
  public void updateByDataId(PersonTaskKey dataId) throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update(dataId)", new Object[] { dataId });
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      if (dataId == null) {
        throw new DaException("CANT_SET_DATAID_NULL");
      }
      // If the current key was edited, both data columns are included.
      if (this.dataId.getModified()) {
        markAllChanged();
      }
      // Bind order is the new key's name, firstname and taskkey, then each flagged data column,
      // then the current key's three parts; the built statement has to expect that order.
      statement = getConnection().getJdbcConnection().prepareStatement(tableSql.buildFullUpdateSql(getSchemaPrefix(), changedFlags));
      int i = 1;
      if (dataId.getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (dataId.getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(i++, dataId.getName(), Types.VARCHAR);
      if (dataId.getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (dataId.getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(i++, dataId.getFirstname(), Types.VARCHAR);
      if (dataId.getTaskkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      }
      if (dataId.getTaskkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "taskkey");
      }
      statement.setObject(i++, dataId.getTaskkey(), Types.CHAR);
      if (changedFlags[0]) {
        if (getTyp() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        }
        if (getTyp().length() > 1) {
          throw new DaException("INVALID_LENGTH", "typ");
        }
        statement.setObject(i++, getTyp(), Types.CHAR);
      }
      if (changedFlags[1]) {
        if (getEtat() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "etat");
        }
        if (getEtat().length() > 1) {
          throw new DaException("INVALID_LENGTH", "etat");
        }
        statement.setObject(i++, getEtat(), Types.CHAR);
      }
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(i++, getName(), Types.VARCHAR);
      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(i++, getFirstname(), Types.VARCHAR);
      if (getTaskkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      }
      if (getTaskkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "taskkey");
      }
      statement.setObject(i++, getTaskkey(), Types.CHAR);
      int cnt = statement.executeUpdate();
      if (cnt == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (cnt > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      // Only after exactly one row changed does the record switch to the new key. That call sets
      // the modified state and fires the key events; setModified(false) below then clears the
      // modified state.
      setDataId(dataId);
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
  }

  /**
   * Writes typ and etat regardless of changedFlags, so both must be non-null and at most one
   * character even if only one was edited.
   */
  public void updateAll() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("updateAll()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Bind indexes: typ 1 and etat 2, then name 3, firstname 4 and taskkey 5 in the WHERE
      // clause.
      statement = getConnection().getJdbcConnection().prepareStatement(
"UPDATE " + getSchemaPrefix() + "\"RALSATOR\" SET " +
"                   \"TYP\" = ?, " +
"                   \"ETAT\" = ?" +
"         WHERE " +
"             \"NAME\" = ? AND " +
"             \"FIRSTNAME\" = ? AND " +
"             \"TASKKEY\" = ? ");
      if (getTyp() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "typ");
      }
      if (getTyp().length() > 1) {
        throw new DaException("INVALID_LENGTH", "typ");
      }
      statement.setObject(1, getTyp(), Types.CHAR);
      if (getEtat() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "etat");
      }
      if (getEtat().length() > 1) {
        throw new DaException("INVALID_LENGTH", "etat");
      }
      statement.setObject(2, getEtat(), Types.CHAR);
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(3, getName(), Types.VARCHAR);
      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(4, getFirstname(), Types.VARCHAR);
      if (getTaskkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      }
      if (getTaskkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "taskkey");
      }
      statement.setObject(5, getTaskkey(), Types.CHAR);
      int cnt = statement.executeUpdate();
      if (cnt == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (cnt > 1) {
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
    // Clears the modified state and every flag only after the single-row update succeeded.
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }

}
