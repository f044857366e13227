/*
 * Maps one row of the LICKEY table, keyed by PRIMKEY, onto an in-memory record with seven string
 * columns, and provides JDBC insert, select, update and delete for it. Public setters record each
 * edit in changedFlags and mark the record modified. The package-private store methods that
 * retrieve() uses only assign values, so loaded data does not count as an edit. Each database
 * method first hands the call to invokeRemote when the record is remote and not local. Otherwise
 * it resolves a connection through getCurrentConnection(), checks nullability and length, binds
 * parameters in column order and calls setModified(false) once it succeeds. The static default
 * connection and schema prefix are shared by all instances.
 */
package app.license3;

import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.BaseRecord;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Builds on BaseRecord for the inherited statement, dispatcher, changeSupport and enabled members
 * and for the busy and modified state. Cloning and serialization are handled by clone() and
 * readObject below.
 */
public class LicenseKey extends BaseRecord implements Cloneable, Serializable {
  /**
   * Class-wide connection set by setDefaultConnection. It is consulted before
   * DbConnection.getDefault() when an instance has no connection of its own.
   */
  private static app.db.DbConnection defaultConnection;
  /**
   * Prepended to the quoted table name in every SQL statement built here. setSchemaPrefix keeps it
   * either empty or ending in a dot.
   */
  private static String schemaPrefix = "";
  
  private String originKey = null;
  /**
   * Holds the PRIMKEY value. It is never null after construction, because the constructor
   * substitutes a new PrimaryKey and setDataId rejects null.
   */
  private PrimaryKey dataId;
  private String type = null;
  private String release = null;
  private String version = null;
  private String name = null;
  private String firstName = null;
  private String globalKey = null;
  
  /**
   * Transient, so it is rebuilt in readObject after deserialization; setDataId repoints it at each
   * new key.
   */
  transient private app.db.PropertyForwarder changeNotifier;
  /**
   * One flag per non-key column, in the order ORIGINKEY, TYPE, RELEASE, VERSION, NAME, FIRSTNAME,
   * GLOBALKEY. This matches the setter indexes 0 to 6 and the column list in tableDescriptor, and
   * update() uses the flags to choose which columns to set and bind.
   */
  boolean[] changedFlags = new boolean[] { false, false, false, false, false, false, false };
  /**
   * Describes the table: its name, the key column, the seven updatable columns in flag order, and
   * the key again. update() and updateWithDataId() build their SQL from this and changedFlags, so
   * this column order must stay aligned with the flag indexes and the binding order in those
   * methods.
   */
  static app.db.UpdateSqlBuilder tableDescriptor = new app.db.UpdateSqlBuilder("LICKEY", new String[] { "PRIMKEY" }, new String[] { "ORIGINKEY", "TYPE", "RELEASE", "VERSION", "NAME", "FIRSTNAME", "GLOBALKEY" }, new String[] { "PRIMKEY" }, null);
  
  
  
  /**
   * Starts with a fresh PrimaryKey and no own connection, so getCurrentConnection falls back to
   * the class or global default.
   */
  public LicenseKey()  {
    this((PrimaryKey)null, (app.db.DbConnection)null);
  }
  
  
  
  public LicenseKey(app.db.DbConnection connection) {
    this((PrimaryKey)null, connection);
  }
  
  
  
  public LicenseKey(PrimaryKey dataId) {
    this(dataId, (app.db.DbConnection)null);
  }
  
  
  
  /**
   * A null dataId is replaced by an empty PrimaryKey so every other method can dereference dataId
   * without checks. The forwarder is built only after dataId has its final value for this
   * construction.
   */
  public LicenseKey(PrimaryKey dataId, app.db.DbConnection connection) {
    super(connection);
    if (dataId == null)
      this.dataId = new PrimaryKey();
    else this.dataId = dataId;
    this.changeNotifier = new app.db.PropertyForwarder(this.dataId, this);
  }

  /**
   * Default deserialization restores the non-transient fields. The forwarder was not written, so
   * it is then recreated from the restored key.
   */
  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    this.changeNotifier = new app.db.PropertyForwarder(this.dataId, this);
  }
  
  
  
  /**
   * Maps a signature string to the matching local call; any name not listed falls through and does
   * nothing. Only "update(dataId)" reads params, and it casts index 0 to PrimaryKey.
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
      updateWithDataId((PrimaryKey)params[0]); // app.license3.PrimaryKey (dataId)
    } else if (methodName.equals("update()")) {
      update();
    } 
  }
  
  
  
  /**
   * Returns the inherited dispatcher that each database method notifies after a successful
   * operation.
   */
  protected app.db.StatementEventDispatcher getListener() { return this.dispatcher; }
  
  
  
  /**
   * Resolves the class-wide connection, falling back to DbConnection.getDefault(). Unlike
   * getCurrentConnection, it ignores any connection owned by an instance.
   */
  protected static app.db.DbConnection findDefaultConnection() {
    if (defaultConnection != null) return defaultConnection; 
    return app.db.DbConnection.getDefault();
  }
  
  
  
  /**
   * Delegates to the superclass. Each database method calls it with false in its finally block, so
   * the busy state is cleared on failure too.
   */
  protected void setBusy(boolean processing) { super.setBusy(processing); }
  
  
  
  
  
  /**
   * The store methods set fields without touching changedFlags or the modified state, so values
   * loaded by retrieve() are not treated as edits. A change event fires only while enabled is
   * on.
   */
  void storeFirstName(String firstName) {
    if (this.enabled) {
      String old = this.firstName;
      this.firstName = firstName;
      this.changeSupport.firePropertyChange("firstname", old, firstName);
    } else this.firstName = firstName;

  }
  
  
  
  void storeGlobalKey(String globalKey) {
    if (this.enabled) {
      String old = this.globalKey;
      this.globalKey = globalKey;
      this.changeSupport.firePropertyChange("globalkey", old, globalKey);
    } else this.globalKey = globalKey;

  }
  
  
  
  void storeName(String name) {
    if (this.enabled) {
      String old = this.name;
      this.name = name;
      this.changeSupport.firePropertyChange("name", old, name);
    } else this.name = name;

  }
  
  
  
  void storeOriginKey(String originKey) {
    if (this.enabled) {
      String old = this.originKey;
      this.originKey = originKey;
      this.changeSupport.firePropertyChange("originkey", old, originKey);
    } else this.originKey = originKey;

  }
  
  
  
  /**
   * Goes straight to the key's setPrimKey, with no enabled check and no event here. The public
   * setPrimKey goes through the key's updatePrimKey instead.
   */
  void storePrimKey(String primKey) { this.dataId.setPrimKey(primKey); }
  
  
  
  void storeRelease(String release) {
    if (this.enabled) {
      String old = this.release;
      this.release = release;
      this.changeSupport.firePropertyChange("release", old, release);
    } else this.release = release;

  }
  
  
  
  void storeType(String type) {
    if (this.enabled) {
      String old = this.type;
      this.type = type;
      this.changeSupport.firePropertyChange("type", old, type);
    } else this.type = type;

  }
  
  
  
  void storeVersion(String version) {
    if (this.enabled) {
      String old = this.version;
      this.version = version;
      this.changeSupport.firePropertyChange("version", old, version);
    } else this.version = version;

  }
  
  
  
  /**
   * Inserts a row with all eight columns. PRIMKEY, ORIGINKEY, TYPE, RELEASE and GLOBALKEY must be
   * non-null, while VERSION, NAME and FIRSTNAME are bound as SQL NULL when null. A failed check
   * throws before executeUpdate, and the finally block still closes the statement and clears busy.
   * setModified(false) and the event run only after success.
   */
  public void add() throws app.db.DaException {
    // For a remote, non-local record the call is delegated by its signature string and nothing
    // local runs, not even the busy reset in the finally block.
    if (!isLocal() && isRemote()) {
      invokeRemote("add()", new Object[0]);
      return;
    }  try {
      if (getCurrentConnection() == null)
        throw new app.db.DaException("NO_CONNECT_EXIST"); 
      // The statement is prepared before validation, so it is already in this.statement when a
      // check throws and the finally block can close it.
      this.statement = getCurrentConnection().getJdbcConnection().prepareStatement(
          "INSERT INTO " + getSchemaPrefix() + "\"LICKEY\" (" + "                   \"PRIMKEY\"," + "                   \"ORIGINKEY\"," + "                   \"TYPE\"," + "                   \"RELEASE\"," + "                   \"VERSION\"," + "                   \"NAME\"," + "                   \"FIRSTNAME\"," + "                   \"GLOBALKEY\" )" + "           VALUES (?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?) ");
      if (getPrimKey() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey"); 
      // Length limits used throughout: primkey and originkey 10, type, release and version 1, name
      // 40, firstname 30, globalkey 30. For example, a type of "AB" fails with INVALID_LENGTH and
      // no row is written.
      if (getPrimKey().length() > 10)
        throw new app.db.DaException("INVALID_LENGTH", "primkey"); 
      this.statement.setObject(1, getPrimKey(), 1);
      if (getOriginKey() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "originkey"); 
      if (getOriginKey().length() > 10)
        throw new app.db.DaException("INVALID_LENGTH", "originkey"); 
      this.statement.setObject(2, getOriginKey(), 1);
      if (getType() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "type"); 
      if (getType().length() > 1)
        throw new app.db.DaException("INVALID_LENGTH", "type"); 
      this.statement.setObject(3, getType(), 1);
      if (getRelease() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "release"); 
      if (getRelease().length() > 1)
        throw new app.db.DaException("INVALID_LENGTH", "release"); 
      this.statement.setObject(4, getRelease(), 1);
      if (getVersion() == null) {
        this.statement.setNull(5, 1);
      } else {
        if (getVersion().length() > 1)
          throw new app.db.DaException("INVALID_LENGTH", "version"); 
        this.statement.setObject(5, getVersion(), 1);
      } 
      if (getName() == null) {
        this.statement.setNull(6, 1);
      } else {
        if (getName().length() > 40)
          throw new app.db.DaException("INVALID_LENGTH", "name"); 
        this.statement.setObject(6, getName(), 1);
      } 
      if (getFirstName() == null) {
        this.statement.setNull(7, 1);
      } else {
        if (getFirstName().length() > 30)
          throw new app.db.DaException("INVALID_LENGTH", "firstname"); 
        this.statement.setObject(7, getFirstName(), 1);
      } 
      if (getGlobalKey() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "globalkey"); 
      if (getGlobalKey().length() > 30)
        throw new app.db.DaException("INVALID_LENGTH", "globalkey"); 
      // GLOBALKEY is bound with SQL type code 12 while the other columns use 1. update(),
      // updateWithDataId() and updateAll() use the same split.
      this.statement.setObject(8, getGlobalKey(), 12);
      int nUpdate = this.statement.executeUpdate();
      // Exactly one row must be affected. Zero rows or several rows both raise an error, and the
      // statement is closed first.
      if (nUpdate == 0) {
        this.statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      } 
      if (nUpdate > 1) {
        this.statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      } 
      this.statement.close();
    } catch (SQLException sqlEx) {
      // SQLExceptions from prepare, bind or execute are wrapped with the method name. DaExceptions
      // thrown by validation pass through unchanged, because only SQLException is caught.
      throw new app.db.DaException("ERROR_IN_METHOD", "add() ", sqlEx);
    } finally {
      // Runs on every path, so a statement already closed above is closed again quietly. Nulling
      // the field stops a later call from reusing it.
      closeStatementQuietly();
      this.statement = null;
      setBusy(false);
    } 
    // Reached only if no exception escaped. It clears changedFlags and the key's modified state so
    // the record matches the row just written.
    setModified(false);
    this.dispatcher.fireStatement("add()", (app.db.DaException)null);
  }
  
  
  
  /**
   * The copy gets a cloned key, the same own connection through the constructor, and the seven
   * field values. Its changedFlags start all false whatever the source's flags were.
   */
  public Object clone() {
    LicenseKey dup = new LicenseKey((PrimaryKey)this.dataId.clone(), getOwnConnection());
    dup.originKey = this.originKey;
    dup.type = this.type;
    dup.release = this.release;
    dup.version = this.version;
    dup.name = this.name;
    dup.firstName = this.firstName;
    dup.globalKey = this.globalKey;
    return dup;
  }
  
  
  
  /**
   * Deletes the row whose PRIMKEY equals the current key, which must be non-null and at most 10
   * characters. Zero or several deleted rows raise an error. The field values stay in memory, and
   * setModified(false) clears the edit flags afterwards.
   */
  public void delete() throws app.db.DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("delete()", new Object[0]);
      return;
    }  try {
      if (getCurrentConnection() == null)
        throw new app.db.DaException("NO_CONNECT_EXIST"); 
      this.statement = getCurrentConnection().getJdbcConnection().prepareStatement(
          "DELETE FROM " + getSchemaPrefix() + "\"LICKEY\" WHERE " + "             \"PRIMKEY\" = ? ");
      if (getPrimKey() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey"); 
      if (getPrimKey().length() > 10)
        throw new app.db.DaException("INVALID_LENGTH", "primkey"); 
      this.statement.setObject(1, getPrimKey(), 1);
      int nDelete = this.statement.executeUpdate();
      if (nDelete == 0) {
        this.statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      } 
      if (nDelete > 1) {
        this.statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      } 
      this.statement.close();
    } catch (SQLException sqlEx) {
      throw new app.db.DaException("ERROR_IN_METHOD", "delete() ", sqlEx);
    } finally {
      closeStatementQuietly();
      this.statement = null;
      setBusy(false);
    } 
    setModified(false);
    this.dispatcher.fireStatement("delete()", (app.db.DaException)null);
  }
  
  
  
  /**
   * Records are equal when their keys are equal by PrimaryKey.equals and each of the seven fields
   * is either the same reference (both null included) or equal by String.equals. A null on only
   * one side makes them unequal. Connection and modified state are not compared.
   */
  public boolean equals(Object otherObj) {
    if (!(otherObj instanceof LicenseKey)) return false; 
    LicenseKey other = (LicenseKey)otherObj;
    if (!this.dataId.equals(other.dataId)) return false; 
    if (this.originKey != other.originKey) {
      if (this.originKey == null || other.originKey == null) return false; 
      if (!this.originKey.equals(other.originKey)) return false;
    
    } 
    if (this.type != other.type) {
      if (this.type == null || other.type == null) return false; 
      if (!this.type.equals(other.type)) return false;
    
    } 
    if (this.release != other.release) {
      if (this.release == null || other.release == null) return false; 
      if (!this.release.equals(other.release)) return false;
    
    } 
    if (this.version != other.version) {
      if (this.version == null || other.version == null) return false; 
      if (!this.version.equals(other.version)) return false;
    
    } 
    if (this.name != other.name) {
      if (this.name == null || other.name == null) return false; 
      if (!this.name.equals(other.name)) return false;
    
    } 
    if (this.firstName != other.firstName) {
      if (this.firstName == null || other.firstName == null) return false; 
      if (!this.firstName.equals(other.firstName)) return false;
    
    } 
    if (this.globalKey != other.globalKey) {
      if (this.globalKey == null || other.globalKey == null) return false; 
      if (!this.globalKey.equals(other.globalKey)) return false;
    
    } 
    return true;
  }
  
  
  
  /**
   * The key comes first, then the seven columns in table order, which is also the INSERT column
   * order.
   */
  public Object[] getValues() { return new Object[] { getPrimKey(), getOriginKey(), getType(), getRelease(), getVersion(), getName(), getFirstName(), getGlobalKey() }; }
  
  
  
  /**
   * Same order as getValues; a null field appears as a null entry.
   */
  public String[] getValuesAsStrings() { return new String[] { getPrimKey(), getOriginKey(), getType(), getRelease(), getVersion(), getName(), getFirstName(), getGlobalKey() }; }
  
  
  
  /**
   * Prefers the instance's own connection, then the class-wide default, then the global
   * DbConnection default. It may return null, which each database method reports as
   * NO_CONNECT_EXIST.
   */
  public app.db.DbConnection getCurrentConnection() {
    if (getOwnConnection() != null) return getOwnConnection(); 
    if (getDefaultConnection() != null) return getDefaultConnection(); 
    return app.db.DbConnection.getDefault();
  }
  
  
  
  /**
   * Returns the live key object rather than a copy, so changes made through it feed this record's
   * isModified.
   */
  public PrimaryKey getDataId() { return this.dataId; }
  
  
  
  public static app.db.DbConnection getDefaultConnection() { return defaultConnection; }
  
  
  
  public String getFirstName() { return this.firstName; }
  
  
  
  public String getGlobalKey() { return this.globalKey; }
  
  
  
  public String getName() { return this.name; }
  
  
  
  /**
   * The key serves as the record's observable source; setSource replaces it through setDataId.
   */
  public app.db.ObservableModel getSource() { return this.dataId; }
  
  
  
  public String getOriginKey() { return this.originKey; }
  
  
  
  public String getPrimKey() { return this.dataId.getPrimKey(); }
  
  
  
  public static String getSchemaPrefix() { return schemaPrefix; }
  
  
  
  public String getRelease() { return this.release; }
  
  
  
  public String getType() { return this.type; }
  
  
  
  public String getVersion() { return this.version; }
  
  
  
  public boolean supportsDataId() { return true; }
  
  
  
  public boolean isNewRecord() { return true; }
  
  
  
  public boolean isSharedState() { return false; }
  
  
  
  /**
   * The record counts as modified when a setter marked it or when the key reports its own change.
   * Altering only the key therefore still lets update() proceed.
   */
  public boolean isModified() { return (super.isModified() || this.dataId.getModified()); }
  
  
  
  public boolean isReadOnly() { return true; }
  
  
  
  public boolean isTransactional() { return false; }
  
  
  
  public boolean isCached() { return false; }
  
  
  
  public boolean isLocked() { return false; }
  
  
  
  public boolean isDirty() { return false; }
  
  
  
  public boolean isDeleted() { return false; }
  
  
  
  public boolean isVisible() { return true; }
  
  
  
  /**
   * Selects the seven columns of the row matching the current key and copies them in with the
   * store methods, so they do not count as edits. Only the first matching row is read.
   */
  public void retrieve() throws app.db.DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("retrieve()", new Object[0]);
      return;
    }  try {
      if (getCurrentConnection() == null)
        throw new app.db.DaException("NO_CONNECT_EXIST"); 
      this.statement = getCurrentConnection().getJdbcConnection().prepareStatement(
          "SELECT              \"ORIGINKEY\",             \"TYPE\",             \"RELEASE\",             \"VERSION\",             \"NAME\",             \"FIRSTNAME\",             \"GLOBALKEY\"         FROM " + getSchemaPrefix() + "\"LICKEY\" WHERE " + "             \"PRIMKEY\" = ? ");
      if (getPrimKey() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey"); 
      if (getPrimKey().length() > 10)
        throw new app.db.DaException("INVALID_LENGTH", "primkey"); 
      this.statement.setObject(1, getPrimKey(), 1);
      ResultSet result = this.statement.executeQuery();
      // With no matching row the statement is closed and METHOD_NO_RESULTS is thrown, and the
      // fields keep their previous values.
      if (!result.next()) {
        this.statement.close();
        throw new app.db.DaException("METHOD_NO_RESULTS");
      } 
      storeOriginKey(result.getString(1));
      // When the column was SQL NULL, the field is stored as null explicitly after the getString
      // call.
      if (result.wasNull())
        storeOriginKey(null); 
      storeType(result.getString(2));
      if (result.wasNull())
        storeType(null); 
      storeRelease(result.getString(3));
      if (result.wasNull())
        storeRelease(null); 
      storeVersion(result.getString(4));
      if (result.wasNull())
        storeVersion(null); 
      storeName(result.getString(5));
      if (result.wasNull())
        storeName(null); 
      storeFirstName(result.getString(6));
      if (result.wasNull())
        storeFirstName(null); 
      storeGlobalKey(result.getString(7));
      if (result.wasNull())
        storeGlobalKey(null); 
      this.statement.close();
    } catch (SQLException sqlEx) {
      throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ", sqlEx);
    } finally {
      closeStatementQuietly();
      this.statement = null;
      setBusy(false);
    } 
    // Clears the flags so freshly loaded values are not written back by a following update(). The
    // event goes through fireSqlEvent, whereas the write methods use fireStatement.
    setModified(false);
    this.dispatcher.fireSqlEvent("retrieve()", (app.db.DaException)null);
  }
  
  
  
  /**
   * Used when the key has changed, so that every column is written along with it.
   */
  void markAllChanged() {
    for (int i = 0; i < this.changedFlags.length; i++)
      this.changedFlags[i] = true; 
  }
  
  
  
  /**
   * Rejects null, swaps the key, points the forwarder at it and sets every primKeyChanged entry so
   * the key counts as altered in full. It then fires one event for the key object and one for its
   * string value, taking the old values from the replaced key.
   */
  public void setDataId(PrimaryKey primKey) throws app.db.DaException {
    if (primKey == null)
      throw new app.db.DaException("CANT_SET_DATAID_NULL"); 
    PrimaryKey old = this.dataId;
    this.dataId = primKey;
    this.changeNotifier.setSource(this.dataId);
    setModified(true);
    for (int i = 0; i < this.dataId.primKeyChanged.length; i++)
      this.dataId.primKeyChanged[i] = true; 
    firePropertyChange("dataId", old, primKey);
    firePropertyChange("primkey", old.getPrimKey(), primKey.getPrimKey());
  }
  
  
  
  public static void setDefaultConnection(app.db.DbConnection c) { defaultConnection = c; }
  
  
  
  /**
   * Flag index 5 is FIRSTNAME. Like every setter, it sets the flag and turns modified on even when
   * the value is unchanged, then calls firePropertyChange with the previous value.
   */
  public void setFirstName(String firstName) {
    String old = this.firstName;
    this.changedFlags[5] = true;
    this.firstName = firstName;
    setModified(true);
    this.changeSupport.firePropertyChange("firstname", old, firstName);
  }
  
  
  
  public void setGlobalKey(String globalKey) {
    String old = this.globalKey;
    this.changedFlags[6] = true;
    this.globalKey = globalKey;
    setModified(true);
    this.changeSupport.firePropertyChange("globalkey", old, globalKey);
  }
  
  
  
  /**
   * Only false has side effects here: it resets the key's modified state and all seven flags
   * before the superclass records the state. True passes straight through and leaves the flags to
   * the setters.
   */
  public void setModified(boolean modified) {
    if (!modified) {
      this.dataId.setModified(false);
      for (int i = 0; i < this.changedFlags.length; i++)
        this.changedFlags[i] = false; 
    } 
    super.setModified(modified);
  }
  
  
  
  public void setName(String name) {
    String old = this.name;
    this.changedFlags[4] = true;
    this.name = name;
    setModified(true);
    this.changeSupport.firePropertyChange("name", old, name);
  }
  
  
  
  /**
   * The cast requires a PrimaryKey, so any other ObservableModel raises ClassCastException. A null
   * passes the cast and is then rejected by setDataId.
   */
  public void setSource(app.db.ObservableModel newSource) throws app.db.DaException { setDataId((PrimaryKey)newSource); }
  
  
  
  public void setOriginKey(String originKey) {
    String old = this.originKey;
    this.changedFlags[0] = true;
    this.originKey = originKey;
    setModified(true);
    this.changeSupport.firePropertyChange("originkey", old, originKey);
  }
  
  
  
  /**
   * Sets no flag on this record itself. isModified sees the change only if the key reports it
   * through getModified.
   */
  public void setPrimKey(String primKey) { this.dataId.updatePrimKey(primKey); }
  
  
  
  /**
   * Normalizes the prefix: null and "" both give "", a name without a trailing dot gets one, and a
   * name ending in a dot is kept. For example, "LIC" becomes "LIC.", and statements then target
   * LIC."LICKEY".
   */
  public static void setSchemaPrefix(String prefix) {
    if (prefix == null) {
      schemaPrefix = "";
    } else if (prefix.equals("")) {
      schemaPrefix = prefix;
    } else if (!prefix.endsWith(".")) {
      schemaPrefix = String.valueOf(prefix) + ".";
    } else schemaPrefix = prefix;
  
  }
  
  
  
  public void setRelease(String release) {
    String old = this.release;
    this.changedFlags[2] = true;
    this.release = release;
    setModified(true);
    this.changeSupport.firePropertyChange("release", old, release);
  }
  
  
  
  public void setType(String type) {
    String old = this.type;
    this.changedFlags[1] = true;
    this.type = type;
    setModified(true);
    this.changeSupport.firePropertyChange("type", old, type);
  }
  
  
  
  public void setVersion(String version) {
    String old = this.version;
    this.changedFlags[3] = true;
    this.version = version;
    setModified(true);
    this.changeSupport.firePropertyChange("version", old, version);
  }
  
  
  
  /**
   * Joins the key and fields with "." through joinValues.
   */
  public String toString() { return joinValues("."); }
  
  
  
  /**
   * Null values render as "null" through String.valueOf and concatenation. For example, key "K1"
   * with all fields null and sep "." gives "K1.null.null.null.null.null.null.null".
   */
  public String joinValues(String sep) { return String.valueOf(getPrimKey()) + sep + getOriginKey() + sep + getType() + sep + getRelease() + sep + getVersion() + sep + getName() + sep + getFirstName() + sep + getGlobalKey(); }
  
  
  
  /**
   * Writes only the flagged columns of the current row. It requires some modification and marks
   * all columns when the key changed. It then asks tableDescriptor for SQL matching the flags,
   * binds the flagged values in flag order, and binds the key last for the WHERE clause.
   */
  public void update() throws app.db.DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update()", null);
      return;
    }  try {
      if (getCurrentConnection() == null)
        throw new app.db.DaException("NO_CONNECT_EXIST"); 
      // Checked before anything is prepared, so an untouched record fails without running any SQL.
      if (!isModified())
        throw new app.db.DaException("NO_CHANGES_MADE"); 
      if (this.dataId.getModified())
        markAllChanged(); 
      this.statement = getCurrentConnection().getJdbcConnection().prepareStatement(tableDescriptor.buildUpdateSql(getSchemaPrefix(), this.changedFlags));
      // Advanced once per bound column. For example, with only TYPE and NAME flagged, TYPE gets 1,
      // NAME gets 2 and PRIMKEY gets 3, and these must match the placeholders buildUpdateSql
      // produced for the same flags.
      int curVar = 1;
      if (this.changedFlags[0]) {
        if (getOriginKey() == null)
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "originkey"); 
        if (getOriginKey().length() > 10)
          throw new app.db.DaException("INVALID_LENGTH", "originkey"); 
        this.statement.setObject(curVar++, getOriginKey(), 1);
      } 
      if (this.changedFlags[1]) {
        if (getType() == null)
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "type"); 
        if (getType().length() > 1)
          throw new app.db.DaException("INVALID_LENGTH", "type"); 
        this.statement.setObject(curVar++, getType(), 1);
      } 
      if (this.changedFlags[2]) {
        if (getRelease() == null)
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "release"); 
        if (getRelease().length() > 1)
          throw new app.db.DaException("INVALID_LENGTH", "release"); 
        this.statement.setObject(curVar++, getRelease(), 1);
      } 
      // Nullable columns are bound as SQL NULL rather than rejected, but only when their flag is
      // set.
      if (this.changedFlags[3])
        if (getVersion() == null) {
          this.statement.setNull(curVar++, 1);
        } else {
          if (getVersion().length() > 1)
            throw new app.db.DaException("INVALID_LENGTH", "version"); 
          this.statement.setObject(curVar++, getVersion(), 1);
        }  
      if (this.changedFlags[4])
        if (getName() == null) {
          this.statement.setNull(curVar++, 1);
        } else {
          if (getName().length() > 40)
            throw new app.db.DaException("INVALID_LENGTH", "name"); 
          this.statement.setObject(curVar++, getName(), 1);
        }   if (this.changedFlags[5])
        if (getFirstName() == null) {
          this.statement.setNull(curVar++, 1);
        } else {
          if (getFirstName().length() > 30)
            throw new app.db.DaException("INVALID_LENGTH", "firstname"); 
          this.statement.setObject(curVar++, getFirstName(), 1);
        }   if (this.changedFlags[6]) {
        if (getGlobalKey() == null)
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "globalkey"); 
        if (getGlobalKey().length() > 30)
          throw new app.db.DaException("INVALID_LENGTH", "globalkey"); 
        this.statement.setObject(curVar++, getGlobalKey(), 12);
      } 
      // The key is bound last for the WHERE clause and checked as in add().
      if (getPrimKey() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey"); 
      if (getPrimKey().length() > 10)
        throw new app.db.DaException("INVALID_LENGTH", "primkey"); 
      this.statement.setObject(curVar++, getPrimKey(), 1);
      int nUpdate = this.statement.executeUpdate();
      // Unlike add(), the statement is not closed before throwing; the finally block closes it.
      if (nUpdate == 0)
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS"); 
      if (nUpdate > 1)
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS"); 
    } catch (SQLException sqlEx) {
      throw new app.db.DaException("ERROR_IN_METHOD", "update() ", sqlEx);
    } finally {
      // Closes whatever statement was prepared; a failure while closing is also wrapped as
      // DaException.
      try {
        if (this.statement != null)
          this.statement.close();
      } catch (SQLException sqlEx) {
        throw new app.db.DaException("ERROR_IN_METHOD", "update() ", sqlEx);
      } 
      this.statement = null;
      setBusy(false);
    } 
    setModified(false);
    this.dispatcher.fireStatement("update()", (app.db.DaException)null);
  }
  
  
  
  /**
   * Writes the flagged columns and a new key value into the row identified by the current key,
   * then adopts the new key. The new PRIMKEY is bound first, then the flagged columns, then the
   * current key for the WHERE clause.
   */
  public void updateWithDataId(PrimaryKey primKey) throws app.db.DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update(dataId)", new Object[] { primKey });
      return;
    }  try {
      if (getCurrentConnection() == null)
        throw new app.db.DaException("NO_CONNECT_EXIST"); 
      // Checked after the connection and before any SQL. There is no isModified check here, so a
      // call with no flags set still runs.
      if (primKey == null)
        throw new app.db.DaException("CANT_SET_DATAID_NULL"); 
      if (this.dataId.getModified())
        markAllChanged(); 
      this.statement = getCurrentConnection().getJdbcConnection().prepareStatement(tableDescriptor.buildFullUpdateSql(getSchemaPrefix(), this.changedFlags));
      int curVar = 1;
      if (primKey.getPrimKey() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey"); 
      if (primKey.getPrimKey().length() > 10)
        throw new app.db.DaException("INVALID_LENGTH", "primkey"); 
      // The new key value goes first, so this binding order assumes the SQL from
      // buildFullUpdateSql lists the PRIMKEY assignment before the flagged columns.
      this.statement.setObject(curVar++, primKey.getPrimKey(), 1);
      if (this.changedFlags[0]) {
        if (getOriginKey() == null)
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "originkey"); 
        if (getOriginKey().length() > 10)
          throw new app.db.DaException("INVALID_LENGTH", "originkey"); 
        this.statement.setObject(curVar++, getOriginKey(), 1);
      } 
      if (this.changedFlags[1]) {
        if (getType() == null)
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "type"); 
        if (getType().length() > 1)
          throw new app.db.DaException("INVALID_LENGTH", "type"); 
        this.statement.setObject(curVar++, getType(), 1);
      } 
      if (this.changedFlags[2]) {
        if (getRelease() == null)
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "release"); 
        if (getRelease().length() > 1)
          throw new app.db.DaException("INVALID_LENGTH", "release"); 
        this.statement.setObject(curVar++, getRelease(), 1);
      } 
      if (this.changedFlags[3])
        if (getVersion() == null) {
          this.statement.setNull(curVar++, 1);
        } else {
          if (getVersion().length() > 1)
            throw new app.db.DaException("INVALID_LENGTH", "version"); 
          this.statement.setObject(curVar++, getVersion(), 1);
        }  
      if (this.changedFlags[4])
        if (getName() == null) {
          this.statement.setNull(curVar++, 1);
        } else {
          if (getName().length() > 40)
            throw new app.db.DaException("INVALID_LENGTH", "name"); 
          this.statement.setObject(curVar++, getName(), 1);
        }   if (this.changedFlags[5])
        if (getFirstName() == null) {
          this.statement.setNull(curVar++, 1);
        } else {
          if (getFirstName().length() > 30)
            throw new app.db.DaException("INVALID_LENGTH", "firstname"); 
          this.statement.setObject(curVar++, getFirstName(), 1);
        }   if (this.changedFlags[6]) {
        if (getGlobalKey() == null)
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "globalkey"); 
        if (getGlobalKey().length() > 30)
          throw new app.db.DaException("INVALID_LENGTH", "globalkey"); 
        this.statement.setObject(curVar++, getGlobalKey(), 12);
      } 
      // The old key still identifies the row to change, because setDataId runs only after the
      // update succeeds.
      if (getPrimKey() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey"); 
      if (getPrimKey().length() > 10)
        throw new app.db.DaException("INVALID_LENGTH", "primkey"); 
      this.statement.setObject(curVar++, getPrimKey(), 1);
      int nUpdate = this.statement.executeUpdate();
      if (nUpdate == 0)
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS"); 
      if (nUpdate > 1)
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS"); 
      // Adopting the new key marks the record modified and raises the dataId and primkey events.
      // setModified(false) after the finally block clears that state again.
      setDataId(primKey);
    } catch (SQLException sqlEx) {
      throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", sqlEx);
    } finally {
      try {
        if (this.statement != null)
          this.statement.close();
      } catch (SQLException sqlEx) {
        throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", sqlEx);
      } 
      this.statement = null;
      setBusy(false);
    } 
    setModified(false);
    this.dispatcher.fireStatement("update(dataId)", (app.db.DaException)null);
  }
  
  
  
  /**
   * Writes all seven columns whatever changedFlags hold, under the same nullability and length
   * rules as add(), with the current key in the WHERE clause. The flags are cleared afterwards.
   */
  public void updateAll() throws app.db.DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("updateAll()", new Object[0]);
      return;
    }  try {
      if (getCurrentConnection() == null)
        throw new app.db.DaException("NO_CONNECT_EXIST"); 
      this.statement = getCurrentConnection().getJdbcConnection().prepareStatement(
          "UPDATE " + getSchemaPrefix() + "\"LICKEY\" SET " + "                   \"ORIGINKEY\" = ?, " + "                   \"TYPE\" = ?, " + "                   \"RELEASE\" = ?, " + "                   \"VERSION\" = ?, " + "                   \"NAME\" = ?, " + "                   \"FIRSTNAME\" = ?, " + "                   \"GLOBALKEY\" = ?" + "         WHERE " + "             \"PRIMKEY\" = ? ");
      if (getOriginKey() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "originkey"); 
      if (getOriginKey().length() > 10)
        throw new app.db.DaException("INVALID_LENGTH", "originkey"); 
      this.statement.setObject(1, getOriginKey(), 1);
      if (getType() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "type"); 
      if (getType().length() > 1)
        throw new app.db.DaException("INVALID_LENGTH", "type"); 
      this.statement.setObject(2, getType(), 1);
      if (getRelease() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "release"); 
      if (getRelease().length() > 1)
        throw new app.db.DaException("INVALID_LENGTH", "release"); 
      this.statement.setObject(3, getRelease(), 1);
      if (getVersion() == null) {
        this.statement.setNull(4, 1);
      } else {
        if (getVersion().length() > 1)
          throw new app.db.DaException("INVALID_LENGTH", "version"); 
        this.statement.setObject(4, getVersion(), 1);
      } 
      if (getName() == null) {
        this.statement.setNull(5, 1);
      } else {
        if (getName().length() > 40)
          throw new app.db.DaException("INVALID_LENGTH", "name"); 
        this.statement.setObject(5, getName(), 1);
      } 
      if (getFirstName() == null) {
        this.statement.setNull(6, 1);
      } else {
        if (getFirstName().length() > 30)
          throw new app.db.DaException("INVALID_LENGTH", "firstname"); 
        this.statement.setObject(6, getFirstName(), 1);
      } 
      if (getGlobalKey() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "globalkey"); 
      if (getGlobalKey().length() > 30)
        throw new app.db.DaException("INVALID_LENGTH", "globalkey"); 
      this.statement.setObject(7, getGlobalKey(), 12);
      if (getPrimKey() == null)
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey"); 
      if (getPrimKey().length() > 10)
        throw new app.db.DaException("INVALID_LENGTH", "primkey"); 
      this.statement.setObject(8, getPrimKey(), 1);
      int nUpdate = this.statement.executeUpdate();
      // Zero rows means no row has the current key; more than one means PRIMKEY matched several
      // rows.
      if (nUpdate == 0) {
        this.statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      } 
      if (nUpdate > 1) {
        this.statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      } 
      this.statement.close();
    } catch (SQLException sqlEx) {
      throw new app.db.DaException("ERROR_IN_METHOD", "updateAll() ", sqlEx);
    } finally {
      closeStatementQuietly();
      this.statement = null;
      setBusy(false);
    } 
    // Reached only on success, after the statement has been closed and busy cleared.
    setModified(false);
    this.dispatcher.fireStatement("updateAll()", (app.db.DaException)null);
  }
}
