/*
 * Maps one row of the LICKEY table, keyed by a PrimaryKey object, to a bean with seven string
 * columns, and runs insert, select, delete and update statements for it over JDBC. Setters record
 * each edit in the index-aligned `changed` flags and fire property changes. `update()` and
 * `updateByDataId` pass those flags to the static `metaData` builder, which writes only the
 * flagged columns. Every database method forwards to `invokeRemote` when the record is remote and
 * not local. On success, each database method calls `setModified(false)` and then notifies
 * listeners through the inherited dispatcher.
 */
package app.license;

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

//------------------------------------------------------------------------------
// Class    : LicenseKey
// TableName: LICKEY
//------------------------------------------------------------------------------
public class LicenseKey extends BaseRecord
                              implements Cloneable, Serializable {
//- class variables -------------------------------------------------------
  private static DbConnection defaultConnection;
  /**
   * Class-wide table qualifier shared by every instance and every SQL string built here. It is
   * normalised by setPrefix to either empty or a value ending in a dot, so concatenating it
   * directly before "LICKEY" yields a valid qualified name.
   */
  private static String schemaPrefix = "";

//- Instance variables ----------------------------------------------------
  private PrimaryKey dataId;
  /**
   * Transient because the forwarder is rebuilt from dataId in the constructor and in readObject.
   * It must be re-pointed whenever dataId is replaced, as setDataId does.
   */
  private transient PropertyForwarder dataBinder;
  /**
   * Column values start as null. Writes reject null for originkey, type, release and globalkey but
   * send SQL NULL for version, name and firstname.
   */
  private String originkey = null;
  private String type = null;
  private String release = null;
  private String version = null;
  private String name = null;
  private String firstname = null;
  private String globalkey = null;
  
  /* array to hold changed fields */
  boolean[] changed = {false,false,false,false,false,false,false};

  /* data definition for dynamic SQL generation */
  static UpdateSqlBuilder metaData = new UpdateSqlBuilder(
    /*table name*/ "LICKEY",
    /*pk fields */ new String[] {"PRIMKEY"},

    /*col names */ new String[] {"ORIGINKEY","TYPE","\"RELEASE\"","VERSION",
                                 "NAME","FIRSTNAME","GLOBALKEY"},

    /*opt locks */ new String[] {"PRIMKEY"},

    /* auto increment */ null);

//---------------------------------------------------------------------------
  /* default constructor for a new data item */
  public LicenseKey() {
    // Every constructor funnels into the two-argument form, so a null key and a null connection
    // are both accepted here.
    this(null, null);
  } /* LicenseKey */

//---------------------------------------------------------------------------
  /* constructor with optional connection override */
  public LicenseKey(DbConnection dbc) {
    this(null, dbc);
  } /* LicenseKey */

//---------------------------------------------------------------------------
  /* constructor with data object parameter */
  public LicenseKey(PrimaryKey dataIn) {
    this(dataIn, null);
  } /* LicenseKey */

//---------------------------------------------------------------------------
  /* constructor with data object and optional connection override */
  public LicenseKey(PrimaryKey dataIn, DbConnection dbc) {
    // The connection override goes to the base class. getConnection consults the base's own
    // connection first and falls back only when that is null.
    super(dbc);
    // A null key is replaced by a fresh PrimaryKey so dataId is never null after construction.
    // getPrimkey, equals and the SQL methods dereference it without checks.
    if (dataIn == null) {
      this.dataId = new PrimaryKey();
    } /* if */ else {
      this.dataId = dataIn;
    } /* else */
    // Built only after dataId is final for this constructor, so the forwarder links this record to
    // the key it will actually use.
    this.dataBinder = new PropertyForwarder(dataId, this);
  } /* LicenseKey */

//---------------------------------------------------------------------------
  /* rebuilds the transient forwarder after deserialization */
  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException {
    // Restores the non-transient state, including dataId, before the forwarder is recreated from
    // it. Without this step, dataBinder would stay null after deserialization.
    in.defaultReadObject();
    this.dataBinder = new PropertyForwarder(dataId, this);
  } /* readObject */

//---------------------------------------------------------------------------
  /* dispatches a call by its method name */
  public void invokeMethod(String methodName, Object[] parameters) throws Exception {
    // Matches exact name strings, the same ones passed to invokeRemote by each database method. An
    // unmatched name falls through every branch and does nothing.
    if (methodName.equals("retrieve()")) {
      retrieve();
    } else

    if (methodName.equals("add()")) {
      add();
    } else

    if (methodName.equals("delete()")) {
      delete();
    } else

    if (methodName.equals("updateAll()")) {
      updateAll();
    } else

    if (methodName.equals("update(dataId)")) {
      // Only this branch reads parameters. It requires at least one element holding a PrimaryKey,
      // or the cast or the index fails.
      updateByDataId((PrimaryKey)parameters[0]);
    } else

    if (methodName.equals("update()")) {
      update();
    } /* if */
  } /* invokeMethod */

//---------------------------------------------------------------------------
  protected StatementEventDispatcher getEventSource() {
    // Hands out the same inherited dispatcher on which add, delete, retrieve and the update
    // methods announce success.
    return dispatcher;
  } /* getEventSource */

//---------------------------------------------------------------------------
  /* get default connection for new instances */
  protected static DbConnection resolveDefaultConnection() {
    // Consults only the class-wide override and then the global default. It skips the per-instance
    // connection that getConnection checks first.
    if (defaultConnection != null) {
       return defaultConnection;
    } else {
       return DbConnection.getDefault();
    } /* else */
  } /* resolveDefaultConnection */
  
//---------------------------------------------------------------------------
  protected void setBusy(boolean busy) {
    // Each database method resets the busy state to false in its finally block, so it is cleared
    // whether the statement succeeds or throws.
    super.setBusy(busy);
  } /* setBusy */

//---------------------------------------------------------------------------

// +++ Begin fields for Class LicenseKey +++
//---------------------------------------------------------------------------
  void loadFirstname(String firstname) {
    // The load methods are used by retrieve to fill fields from the database. They neither set a
    // changed flag nor mark the record modified, so a freshly read row does not count as an edit;
    // a property change is fired only while the inherited enabled flag is set.
    if (enabled) {
      String oldValue = this.firstname;
      this.firstname = firstname;
      changeSupport.firePropertyChange("firstname", oldValue, firstname);
    } /* if */ else {
      this.firstname = firstname;
    } /* else */
  } /* loadFirstname */

//---------------------------------------------------------------------------
  void loadGlobalkey(String globalkey) {
    if (enabled) {
      String oldValue = this.globalkey;
      this.globalkey = globalkey;
      changeSupport.firePropertyChange("globalkey", oldValue, globalkey);
    } /* if */ else {
      this.globalkey = globalkey;
    } /* else */
  } /* loadGlobalkey */

//---------------------------------------------------------------------------
  void loadName(String name) {
    if (enabled) {
      String oldValue = this.name;
      this.name = name;
      changeSupport.firePropertyChange("name", oldValue, name);
    } /* if */ else {
      this.name = name;
    } /* else */
  } /* loadName */

//---------------------------------------------------------------------------
  void loadOriginkey(String originkey) {
    if (enabled) {
      String oldValue = this.originkey;
      this.originkey = originkey;
      changeSupport.firePropertyChange("originkey", oldValue, originkey);
    } /* if */ else {
      this.originkey = originkey;
    } /* else */
  } /* loadOriginkey */

//---------------------------------------------------------------------------
  void loadPrimkey(String primkey) {
    // The key value lives in dataId rather than in a field of this class, so loading it goes
    // straight to the key object.
    this.dataId.setPrimKey(primkey);
  } /* loadPrimkey */

//---------------------------------------------------------------------------
  void loadRelease(String release) {
    if (enabled) {
      String oldValue = this.release;
      this.release = release;
      changeSupport.firePropertyChange("release", oldValue, release);
    } /* if */ else {
      this.release = release;
    } /* else */
  } /* loadRelease */

//---------------------------------------------------------------------------
  void loadType(String type) {
    if (enabled) {
      String oldValue = this.type;
      this.type = type;
      changeSupport.firePropertyChange("type", oldValue, type);
    } /* if */ else {
      this.type = type;
    } /* else */
  } /* loadType */

//---------------------------------------------------------------------------
  void loadVersion(String version) {
    if (enabled) {
      String oldValue = this.version;
      this.version = version;
      changeSupport.firePropertyChange("version", oldValue, version);
    } /* if */ else {
      this.version = version;
    } /* else */
  } /* loadVersion */

//---------------------------------------------------------------------------

// +++ Begin methods for Class LicenseKey +++

  public void add() throws DaException {
    // A remote, non-local record forwards the call by name and returns without touching JDBC,
    // firing events or clearing the modified state here.
    if (!isLocal() && isRemote()) {
      invokeRemote("add()", new Object[0]);
      return;
    } /* if */
    try {
      // getConnection falls back to DbConnection.getDefault(), so this check fails only when that
      // also yields null.
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      } /* if */
      // Lists all eight columns, including the key, with one placeholder each. Parameter positions
      // 1 to 8 below follow this column order.
      String strSql = 
        "INSERT INTO "+ getSchemaPrefix() +"\"LICKEY\" (" +
        "                   \"PRIMKEY\"," +
        "                   \"ORIGINKEY\"," +
        "                   \"TYPE\"," +
        "                   \"RELEASE\"," +
        "                   \"VERSION\"," +
        "                   \"NAME\"," +
        "                   \"FIRSTNAME\"," +
        "                   \"GLOBALKEY\" )" +
        "           VALUES (?," +
        "                   ?," +
        "                   ?," +
        "                   ?," +
        "                   ?," +
        "                   ?," +
        "                   ?," +
        "                   ?) " ;
      // The statement is prepared before the values are checked, so a validation failure throws
      // with an open statement; the finally block closes it quietly and clears the field.
      statement =  getConnection().getJdbcConnection().prepareStatement(strSql);
      // Non-null columns throw COLUMN_NOT_NULLABLE when missing, and every column has a length
      // cap: primkey and originkey 10, type, release and version 1, name 40, firstname and
      // globalkey 30. For example, a type of "AB" has length 2, which exceeds 1, so the insert
      // throws INVALID_LENGTH before executing.
      if (getPrimkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else
      if (getPrimkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      } else {
        statement.setObject(1, getPrimkey(), Types.CHAR);
      } /* else */
      if (getOriginkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
      } else
      if (getOriginkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "originkey");
      } else {
        statement.setObject(2, getOriginkey(), Types.CHAR);
      } /* else */
      if (getType() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "type");
      } else
      if (getType().length() > 1) {
        throw new DaException("INVALID_LENGTH", "type");
      } else {
        statement.setObject(3, getType(), Types.CHAR);
      } /* else */
      if (getRelease() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "release");
      } else
      if (getRelease().length() > 1) {
        throw new DaException("INVALID_LENGTH", "release");
      } else {
        statement.setObject(4, getRelease(), Types.CHAR);
      } /* else */
      
      // version, name and firstname are the nullable columns: null binds SQL NULL as CHAR, while
      // non-null values still face the length cap.
      if (getVersion() == null) {
        statement.setNull(5, java.sql.Types.CHAR);
      } /* if */ else
      if (getVersion().length() > 1) {
        throw new DaException("INVALID_LENGTH", "version");
      } else {
        statement.setObject(5, getVersion(), Types.CHAR);
      } /* else */
      if (getName() == null) {
        statement.setNull(6, java.sql.Types.CHAR);
      } /* if */ else
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      } else {
        statement.setObject(6, getName(), Types.CHAR);
      } /* else */
      if (getFirstname() == null) {
        statement.setNull(7, java.sql.Types.CHAR);
      } /* if */ else
      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      } else {
        statement.setObject(7, getFirstname(), Types.CHAR);
      } /* else */
      // globalkey is bound as VARCHAR, whereas every other column here is bound as CHAR.
      if (getGlobalkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
      } else
      if (getGlobalkey().length() > 30) {
        throw new DaException("INVALID_LENGTH", "globalkey");
      } else {
        statement.setObject(8, getGlobalkey(), Types.VARCHAR);
      } /* else */

      // Exactly one affected row counts as success. Zero rows and more than one row each close the
      // statement and throw distinct codes, which skips setModified and the event.
      int rc = statement.executeUpdate();
      if (rc == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } /* if */
      if (rc > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      } /* if */
      statement.close();
    } catch (SQLException e) {
      // JDBC failures are rewrapped with the method name so callers see only DaException. The
      // original SQLException is kept as the cause.
      throw new DaException("ERROR_IN_METHOD", "add() ", e);
    } finally {
      // Runs on every path, so the statement field is null and busy is false after add returns or
      // throws.
      closeStatementQuietly();
      statement =  null;
      setBusy(false);
    }
    // Reached only when no exception escaped. It clears both the record and key modified state and
    // every changed flag before listeners hear of the insert.
    setModified(false);
    // dispatch event to listeners
    dispatcher.fireStatement("add()", null);
      } /* add */

//---------------------------------------------------------------------------
  /* clone this object */
  public Object clone() {
    // The copy gets a cloned key and shares the same per-instance connection reference. Its
    // changed flags start all false because it is a new instance.
    LicenseKey copiedObject = new LicenseKey((PrimaryKey)dataId.clone(), 
                                             getOwnConnection());
    // Fields are assigned directly rather than through setters, so no property change fires and no
    // changed flag is set on the copy.
    copiedObject.originkey = originkey;
    copiedObject.type = type;
    copiedObject.release = release;
    copiedObject.version = version;
    copiedObject.name = name;
    copiedObject.firstname = firstname;
    copiedObject.globalkey = globalkey;
    return copiedObject;
  } /* clone */

//---------------------------------------------------------------------------
  public void delete() throws DaException {
    // Same remote forwarding and connection rules as add. Only the key is bound and validated, so
    // column values are ignored.
    if (!isLocal() && isRemote()) {
      invokeRemote("delete()", new Object[0]);
      return;
    } /* if */
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      } /* if */
      // The row is located solely by PRIMKEY, using the current key value from dataId.
      String strSql = 
        "DELETE FROM "+ getSchemaPrefix() +"\"LICKEY\" WHERE " +
        "             \"PRIMKEY\" = ? " ;
      statement =  getConnection().getJdbcConnection().prepareStatement(strSql);
      if (getPrimkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else
      if (getPrimkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      } else {
        statement.setObject(1, getPrimkey(), Types.CHAR);
      } /* else */

      // As in add, exactly one deleted row is required. A missing row throws METHOD_AFFCTD_NOROWS.
      int rc = statement.executeUpdate();
      if (rc == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } /* if */
      if (rc > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      } /* if */
      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", e);
    } finally {
      closeStatementQuietly();
      statement =  null;
      setBusy(false);
    }
    setModified(false);
    // dispatch event to listeners
    dispatcher.fireStatement("delete()", null);
      } /* delete */

//---------------------------------------------------------------------------
  public boolean equals(Object o) {
    // Two records are equal when their keys are equal and all seven column values match. A null
    // column equals only another null.
    if (!(o instanceof LicenseKey)) {
       return false;
    } /* if */
    LicenseKey comp = (LicenseKey)o;
    // Compares through PrimaryKey.equals, so key equality follows that class's rules.
    if (!dataId.equals(comp.dataId))
      return false;

    // Same reference, including both null, skips the check; exactly one null returns false;
    // otherwise String.equals decides. Each column below repeats this pattern.
    if (originkey != comp.originkey)
      if (originkey == null || comp.originkey == null) {
        return false;
      } else
      if (!originkey.equals(comp.originkey)) {
        return false;
      } /* else */

    if (type != comp.type)
      if (type == null || comp.type == null) {
        return false;
      } else
      if (!type.equals(comp.type)) {
        return false;
      } /* else */

    if (release != comp.release)
      if (release == null || comp.release == null) {
        return false;
      } else
      if (!release.equals(comp.release)) {
        return false;
      } /* else */

    if (version != comp.version)
      if (version == null || comp.version == null) {
        return false;
      } else
      if (!version.equals(comp.version)) {
        return false;
      } /* else */

    if (name != comp.name)
      if (name == null || comp.name == null) {
        return false;
      } else
      if (!name.equals(comp.name)) {
        return false;
      } /* else */

    if (firstname != comp.firstname)
      if (firstname == null || comp.firstname == null) {
        return false;
      } else
      if (!firstname.equals(comp.firstname)) {
        return false;
      } /* else */

    if (globalkey != comp.globalkey)
      if (globalkey == null || comp.globalkey == null) {
        return false;
      } else
      if (!globalkey.equals(comp.globalkey)) {
        return false;
      } /* else */

    return true;
  } /* equals */

//---------------------------------------------------------------------------
  /* create an array of objects from all field values */
  public Object[] getValues() {
    // Eight entries with the key first and then the columns in table order. getStringValues
    // returns the same values in the same order.
    return new Object[] { getPrimkey(), getOriginkey(), getType(),
                          getRelease(), getVersion(), getName(),
                          getFirstname(), getGlobalkey()};
      } /* getValues */

//---------------------------------------------------------------------------
  /* create an array of Strings from all field values */
  public String[] getStringValues() {
    return new String[] { getPrimkey(), getOriginkey(), getType(),
                          getRelease(), getVersion(), getName(),
                          getFirstname(), getGlobalkey()};
      } /* getStringValues */

//---------------------------------------------------------------------------
  public DbConnection getConnection() {
    // Resolution order is the instance's own connection, then the class-wide override, then the
    // global default; the first non-null one wins.
    if (getOwnConnection() != null) {
       return getOwnConnection();
    } /* if */
    else if (getDefaultConnection() != null) {
       return getDefaultConnection();
    } /* else if */
    else {
       return DbConnection.getDefault();
    } /* else */
  } /* getConnection */

//---------------------------------------------------------------------------
  public PrimaryKey getDataId() {
    return this.dataId;
  } /* getDataId */

//---------------------------------------------------------------------------
  public static DbConnection getDefaultConnection() {
    return defaultConnection;
  } /* getDefaultConnection */

//---------------------------------------------------------------------------
  public String getFirstname() {
    return firstname;
  } /* getFirstname */

//---------------------------------------------------------------------------
  public String getGlobalkey() {
    return globalkey;
  } /* getGlobalkey */

//---------------------------------------------------------------------------
  public String getName() {
    return name;
  } /* getName */

//---------------------------------------------------------------------------
  public ObservableModel getDataObject() {
    return dataId;
  } /* getDataObject */

//---------------------------------------------------------------------------
  public String getOriginkey() {
    return originkey;
  } /* getOriginkey */

//---------------------------------------------------------------------------
  public String getPrimkey() {
    // Reads through the current dataId, so replacing the key with setDataId changes what this
    // returns.
    return dataId.getPrimKey();
  } /* getPrimkey */

//---------------------------------------------------------------------------
  public static String getSchemaPrefix() {
    return schemaPrefix;
  } /* getSchemaPrefix */

//---------------------------------------------------------------------------
  public String getRelease() {
    return release;
  } /* getRelease */

//---------------------------------------------------------------------------
  public String getType() {
    return type;
  } /* getType */

//---------------------------------------------------------------------------
  public String getVersion() {
    return version;
  } /* getVersion */

//---------------------------------------------------------------------------
  /* query if insert is allowed on this dataobject */
  public boolean isInsertable() {
    // The capability answers are constants: insert, retrieve, update and delete are allowed, while
    // the multi-row, read-only, cacheable, versioned, locked and soft-delete checks all report
    // false.
    return true;
  } /* isInsertable */

//---------------------------------------------------------------------------
  /* check if this object is retrievable */
  public boolean isRetrievable() {
    return true;
  } /* isRetrievable */

//---------------------------------------------------------------------------
  /* check if statements return multiple rows */
  public boolean isMultiRow() {
    return false;
  } /* isMultiRow */

//---------------------------------------------------------------------------
  /* check if data changed */
  public boolean isModified() {
    // A key edit alone makes the record count as modified, even when no column flag is set. update
    // relies on this to decide whether there is anything to write.
    return super.isModified() || dataId.getModified();
  } /* isModified */

//---------------------------------------------------------------------------
  public boolean isDeletable() {
    return true;
  } /* isDeletable */

//---------------------------------------------------------------------------
  /* check if this object is read-only */
  public boolean isReadOnly() {
    return false;
  } /* isReadOnly */

//---------------------------------------------------------------------------
  /* check if data item is cacheable */
  public boolean isCacheable() {
    return false;
  } /* isCacheable */

//---------------------------------------------------------------------------
  /* check if versioning is active */
  public boolean isVersioned() {
    return false;
  } /* isVersioned */

//---------------------------------------------------------------------------
  /* check if this object is locked by another transaction */
  public boolean isLocked() {
    return false;
  } /* isLocked */

//---------------------------------------------------------------------------
  /* check if this object marks it's rows as deleted */
  public boolean isSoftDelete() {
    return false;
  } /* isSoftDelete */

//---------------------------------------------------------------------------
  /* query if update is allowed on this dataobject */
  public boolean isUpdatable() {
    return true;
  } /* isUpdatable */

//---------------------------------------------------------------------------
  public void retrieve() throws DaException {
    // Loads the seven columns for the current key, replacing in-memory values whether or not they
    // were edited.
    if (!isLocal() && isRemote()) {
      invokeRemote("retrieve()", new Object[0]);
      return;
    } /* if */
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      } /* if */
      // Only the seven non-key columns are selected, so result-set positions 1 to 7 map to
      // originkey through globalkey in that order.
      String strSql = 
        "SELECT              \"ORIGINKEY\"," +
        "             \"TYPE\"," +
        "             \"RELEASE\"," +
        "             \"VERSION\"," +
        "             \"NAME\"," +
        "             \"FIRSTNAME\"," +
        "             \"GLOBALKEY\"" +
        "         FROM "+ getSchemaPrefix() +"\"LICKEY\" WHERE " +
        "             \"PRIMKEY\" = ? " ;
      statement =  getConnection().getJdbcConnection().prepareStatement(strSql);
      if (getPrimkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else
      if (getPrimkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      } else {
        statement.setObject(1, getPrimkey(), Types.CHAR);
      } /* else */

      // Only the first row is read, and the key column is assumed unique here.
      ResultSet rs = statement.executeQuery();
      // Fields are filled through the load methods, so they neither set changed flags nor mark the
      // record modified as they are loaded.
      if (rs.next()) {
        loadOriginkey(rs.getString(1));
        // wasNull refers to the column just read, so each check must come directly after its
        // getString. A SQL NULL column is stored as null.
        if (rs.wasNull()) {
          loadOriginkey(null);
        } /* if */
        loadType(rs.getString(2));
        if (rs.wasNull()) {
          loadType(null);
        } /* if */
        loadRelease(rs.getString(3));
        if (rs.wasNull()) {
          loadRelease(null);
        } /* if */
        loadVersion(rs.getString(4));
        if (rs.wasNull()) {
          loadVersion(null);
        } /* if */
        loadName(rs.getString(5));
        if (rs.wasNull()) {
          loadName(null);
        } /* if */
        loadFirstname(rs.getString(6));
        if (rs.wasNull()) {
          loadFirstname(null);
        } /* if */
        loadGlobalkey(rs.getString(7));
        if (rs.wasNull()) {
          loadGlobalkey(null);
        } /* if */
      } /* if */
      else {
        // An absent row is an error rather than an empty result, and the fields keep whatever
        // values they held before the call.
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      } /* else */
      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
    } finally {
    closeStatementQuietly();
    statement =  null;
    setBusy(false);
    }
    // Clears edit tracking so the freshly read values count as unmodified. Success is announced
    // through fireSqlEvent rather than fireStatement.
    setModified(false);
    // dispatch event to listeners
    dispatcher.fireSqlEvent("retrieve()", null);
       } /* retrieve */

//---------------------------------------------------------------------------
  /* marks every column as changed */
  void clearChanged() {
    // Despite its name, this sets every flag to true, which makes the next update bind all seven
    // columns.
    for (int j = 0; j < changed.length; j++) {
      changed[j] = true;
    } /* for */
  } /* clearChanged */

//---------------------------------------------------------------------------
  public void setDataId(PrimaryKey dataIn) throws DaException {
    // A null key is refused before any state changes, so dataId stays non-null.
    if (dataIn == null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    } /* if */
    PrimaryKey oldvalue = this.dataId;
    this.dataId = dataIn;
    // Re-points the forwarder to the new key so it does not stay bound to the replaced one.
    this.dataBinder.setSource(this.dataId);
    setModified(true);
      // Marks every key field dirty on the new key object, which is the caller's own instance, so
      // the whole key reads as modified afterwards.
      for (int j = 0; j < dataId.dirtyFlags.length; j++) {
        dataId.dirtyFlags[j] = true;
      } /* for */
    // Listeners get two changeSupport: one for the key object and one for the plain primkey value. The
    // old value is read from the key that was replaced.
    firePropertyChange("dataId", oldvalue, dataIn);
      firePropertyChange("primkey", oldvalue.getPrimKey(), dataIn.getPrimKey());
  } /* setDataId */

//---------------------------------------------------------------------------
  public static void setDefaultConnection(DbConnection conn) {
    // Static and shared by every instance. Passing null makes getConnection fall through to
    // DbConnection.getDefault() for records without their own connection.
    defaultConnection = conn;
  } /* setDefaultConnection */

//---------------------------------------------------------------------------
  public void setFirstname(String value) {
    // Each column setter captures the old value, flags its column, stores the new value, marks the
    // record modified and fires a change. No validation happens until a write.
    String oldValue = this.firstname;
      // Index 5 matches FIRSTNAME's position in metaData's column list; every setter uses the
      // index of its own column.
      changed[5] = true;


    this.firstname = value;
    setModified(true);
    changeSupport.firePropertyChange("firstname", oldValue, value);
  } /* setFirstname */

//---------------------------------------------------------------------------
  public void setGlobalkey(String value) {
    String oldValue = this.globalkey;
      changed[6] = true;


    this.globalkey = value;
    setModified(true);
    changeSupport.firePropertyChange("globalkey", oldValue, value);
  } /* setGlobalkey */

//---------------------------------------------------------------------------
  public void setModified(boolean modified) {
    if (!modified) {
      // Only a reset to false clears the key's modified state and every column flag. Passing true
      // leaves them as they are and affects only the base state.
      dataId.setModified(false);

      for (int j = 0; j < changed.length; j++) {
        changed[j] = false;
      } /* for */
    } /* if */
    // The base update runs for both true and false.
    super.setModified(modified);
  } /* setModified */

//---------------------------------------------------------------------------
  public void setName(String value) {
    String oldValue = this.name;
      changed[4] = true;


    this.name = value;
    setModified(true);
    changeSupport.firePropertyChange("name", oldValue, value);
  } /* setName */

//---------------------------------------------------------------------------
public void setDataObject(ObservableModel dataObject)
                         throws DaException {
  // Accepts the generic model type, but anything other than a PrimaryKey fails the cast with
  // ClassCastException before setDataId runs.
  setDataId((PrimaryKey)dataObject);
} /* setDataObject */

//---------------------------------------------------------------------------
  public void setOriginkey(String value) {
    String oldValue = this.originkey;
      changed[0] = true;


    this.originkey = value;
    setModified(true);
    changeSupport.firePropertyChange("originkey", oldValue, value);
  } /* setOriginkey */

//---------------------------------------------------------------------------
  public void setPrimkey(String value) {
    // Unlike the column setters, this sets no changed flag and does not call setModified. Whether
    // the key then counts as modified depends on PrimaryKey.
    this.dataId.setPrimKey(value);
  } /* setPrimkey */

//---------------------------------------------------------------------------
  public static void setPrefix(String prefix) {
    // Normalises so that concatenation before the table name always works. For example, null or ""
    // gives "", "APP." is kept, and "APP" becomes "APP.", so SQL reads APP."LICKEY".
    if (prefix == null) {
      schemaPrefix = "";
    } else
    if (prefix.equals("")) {
      schemaPrefix = prefix;
    } else
    // ensure that there is a . at the end
    if (prefix.endsWith(".")) {
      schemaPrefix = prefix;
    } else {
      schemaPrefix = prefix + ".";
    } /* else */
  } /* setPrefix */

//---------------------------------------------------------------------------
  public void setRelease(String value) {
    String oldValue = this.release;
      changed[2] = true;


    this.release = value;
    setModified(true);
    changeSupport.firePropertyChange("release", oldValue, value);
  } /* setRelease */

//---------------------------------------------------------------------------
  public void setType(String value) {
    String oldValue = this.type;
      changed[1] = true;


    this.type = value;
    setModified(true);
    changeSupport.firePropertyChange("type", oldValue, value);
  } /* setType */

//---------------------------------------------------------------------------
  public void setVersion(String value) {
    String oldValue = this.version;
      changed[3] = true;


    this.version = value;
    setModified(true);
    changeSupport.firePropertyChange("version", oldValue, value);
  } /* setVersion */

//---------------------------------------------------------------------------
  public String toString() {
    // Joins the key and all seven columns with a dot.
    return joinFields(".");
  } /* toString */

//---------------------------------------------------------------------------
  public String joinFields(String delimiter) {
    // String concatenation renders null values as the text "null". For example, a key "K1" with no
    // columns set and delimiter "." gives K1.null.null.null.null.null.null.null.
    return ( ""
      + getPrimkey()
      + delimiter + getOriginkey()
      + delimiter + getType()
      + delimiter + getRelease()
      + delimiter + getVersion()
      + delimiter + getName()
      + delimiter + getFirstname()
      + delimiter + getGlobalkey()
      );
  } /* joinFields */

//---------------------------------------------------------------------------
  // updates the changed columns of the current row.
  public void update() throws DaException {
    // Forwarded with a null parameter array rather than an empty one.
    if (!isLocal() && isRemote()) {
      invokeRemote("update()", null);
      return;
    } /* if */
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      } /* if */
      // Refuses to run when neither the record nor the key reports changes, so a no-op update is
      // an error rather than a silent success.
      if (!isModified()) {
        throw new DaException("NO_CHANGES_MADE");
      } /* if */
      // When the key was edited, every column flag is forced true, so the generated statement
      // covers all seven columns.
      if (dataId.getModified()) {
        clearChanged();
      } /* if */
      // The SQL is generated from the current changed flags. The binding below must add one
      // parameter per true flag, in column order, followed by the key.
      statement =  getConnection().getJdbcConnection().prepareStatement(
                   metaData.buildUpdateSql(getSchemaPrefix(), changed));
      // col advances only for flagged columns. For example, with only changed[4] set, name binds
      // at 1 and primkey binds at 2.
      int col = 1;
      if (changed[0]) {
        if (getOriginkey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
        } else
        if (getOriginkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "originkey");
        } else {
          statement.setObject(col++, getOriginkey(), Types.CHAR);
        } /* else */
      }
      if (changed[1]) {
        if (getType() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "type");
        } else
        if (getType().length() > 1) {
          throw new DaException("INVALID_LENGTH", "type");
        } else {
          statement.setObject(col++, getType(), Types.CHAR);
        } /* else */
      }
      if (changed[2]) {
        if (getRelease() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "release");
        } else
        if (getRelease().length() > 1) {
          throw new DaException("INVALID_LENGTH", "release");
        } else {
          statement.setObject(col++, getRelease(), Types.CHAR);
        } /* else */
      }
      if (changed[3]) {
        if (getVersion() == null) {
          statement.setNull(col++, java.sql.Types.CHAR);
        } /* if */ else
        if (getVersion().length() > 1) {
          throw new DaException("INVALID_LENGTH", "version");
        } else {
          statement.setObject(col++, getVersion(), Types.CHAR);
        } /* else */
      }
      if (changed[4]) {
        if (getName() == null) {
          statement.setNull(col++, java.sql.Types.CHAR);
        } /* if */ else
        if (getName().length() > 40) {
          throw new DaException("INVALID_LENGTH", "name");
        } else {
          statement.setObject(col++, getName(), Types.CHAR);
        } /* else */
      }
      if (changed[5]) {
        if (getFirstname() == null) {
          statement.setNull(col++, java.sql.Types.CHAR);
        } /* if */ else
        if (getFirstname().length() > 30) {
          throw new DaException("INVALID_LENGTH", "firstname");
        } else {
          statement.setObject(col++, getFirstname(), Types.CHAR);
        } /* else */
      }
      if (changed[6]) {
        if (getGlobalkey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
        } else
        if (getGlobalkey().length() > 30) {
          throw new DaException("INVALID_LENGTH", "globalkey");
        } else {
          statement.setObject(col++, getGlobalkey(), Types.VARCHAR);
        } /* else */
      }
      // The key is always bound last, after all column values, for the row-locating condition.
      if (getPrimkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else
      if (getPrimkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      } else {
        statement.setObject(col++, getPrimkey(), Types.CHAR);
      } /* else */

      // Unlike add, this does not close the statement before throwing; the finally block closes it
      // and rethrows any close failure as DaException.
      int rc = statement.executeUpdate();
      if (rc == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } /* if */
      if (rc > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      } /* if */
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update() ", e);
    } finally {
      // A close failure here throws from the finally block, and that exception replaces any
      // exception already propagating.
      try {
        if (statement != null) {
          statement.close();
        } /* if */
      } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update() ", e);
      }
      statement =  null;
      setBusy(false);
    }
    // Reached only on success. It clears all edit tracking before listeners are told.
    setModified(false);
    // dispatch event to listeners
    dispatcher.fireStatement("update()", null);
     } /* update */

//---------------------------------------------------------------------------
  public void updateByDataId(PrimaryKey dataIn) throws DaException {
    // Rewrites the row's key to dataIn's value along with any flagged columns, locating the row by
    // the current key.
    if (!isLocal() && isRemote()) {
      invokeRemote("update(dataId)", new Object[] { dataIn });
      return;
    } /* if */
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      } /* if */
      // Checked after the connection test but before anything is prepared. Unlike update, there is
      // no isModified check, so this runs even with no column flags set.
      if (dataIn == null) {
        throw new DaException("CANT_SET_DATAID_NULL");
      } /* if */
      // A modified current key forces all seven column flags on, just as in update.
      if (dataId.getModified()) {
        clearChanged();
      } /* if */
      // Uses the full-update variant of the builder. The binding below puts the new key first,
      // then the flagged columns, then the current key.
      statement =  getConnection().getJdbcConnection().prepareStatement(
                   metaData.buildFullUpdateSql(getSchemaPrefix(), changed));
      // For example, with a current key "K1", dataIn "K2" and only changed[0] set, position 1 is
      // "K2", position 2 is originkey and position 3 is "K1".
      int col = 1;
      if (dataIn.getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else
      if (dataIn.getPrimKey().length() > 10) {
      throw new DaException("INVALID_LENGTH", "primkey");
      } else {
        statement.setObject(col++, dataIn.getPrimKey(), Types.CHAR);
      } /* else */

      if (changed[0]) {
        if (getOriginkey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
        } else
        if (getOriginkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "originkey");
        } else {
          statement.setObject(col++, getOriginkey(), Types.CHAR);
        } /* else */
      }
      if (changed[1]) {
        if (getType() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "type");
        } else
        if (getType().length() > 1) {
          throw new DaException("INVALID_LENGTH", "type");
        } else {
          statement.setObject(col++, getType(), Types.CHAR);
        } /* else */
      }
      if (changed[2]) {
        if (getRelease() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "release");
        } else
        if (getRelease().length() > 1) {
          throw new DaException("INVALID_LENGTH", "release");
        } else {
          statement.setObject(col++, getRelease(), Types.CHAR);
        } /* else */
      }
      if (changed[3]) {
        if (getVersion() == null) {
          statement.setNull(col++, java.sql.Types.CHAR);
        } /* if */ else
        if (getVersion().length() > 1) {
          throw new DaException("INVALID_LENGTH", "version");
        } else {
          statement.setObject(col++, getVersion(), Types.CHAR);
        } /* else */
      }
      if (changed[4]) {
        if (getName() == null) {
          statement.setNull(col++, java.sql.Types.CHAR);
        } /* if */ else
        if (getName().length() > 40) {
          throw new DaException("INVALID_LENGTH", "name");
        } else {
          statement.setObject(col++, getName(), Types.CHAR);
        } /* else */
      }
      if (changed[5]) {
        if (getFirstname() == null) {
          statement.setNull(col++, java.sql.Types.CHAR);
        } /* if */ else
        if (getFirstname().length() > 30) {
          throw new DaException("INVALID_LENGTH", "firstname");
        } else {
          statement.setObject(col++, getFirstname(), Types.CHAR);
        } /* else */
      }
      if (changed[6]) {
        if (getGlobalkey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
        } else
        if (getGlobalkey().length() > 30) {
          throw new DaException("INVALID_LENGTH", "globalkey");
        } else {
          statement.setObject(col++, getGlobalkey(), Types.VARCHAR);
        } /* else */
      }
      // The current key, not dataIn, is bound last to locate the existing row.
      if (getPrimkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else
      if (getPrimkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      } else {
        statement.setObject(col++, getPrimkey(), Types.CHAR);
      } /* else */

      // Exactly one row must change. After that check, setDataId(dataIn) swaps in the new key,
      // marks its fields dirty and fires the key change events, and the closing setModified(false)
      // then clears that state.
      int rc = statement.executeUpdate();
      if (rc == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } /* if */
      if (rc > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      } /* if */
      // update the data object
      setDataId(dataIn);
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
    } finally {
      try {
        if (statement != null) {
          statement.close();
        } /* if */
      } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      statement =  null;
      setBusy(false);
    }
    // Runs after setDataId, so the dirty key flags set during the swap are cleared and the record
    // reads as unmodified.
    setModified(false);
    // dispatch event to listeners
    dispatcher.fireStatement("update(dataId)", null);
        } /* updateByDataId */

//---------------------------------------------------------------------------
  // changes all fields in the current row, even those with identical values.
  public void updateAll() throws DaException {
    // Writes all seven columns regardless of the changed flags or isModified, so it also succeeds
    // after no edits.
    if (!isLocal() && isRemote()) {
      invokeRemote("updateAll()", new Object[0]);
      return;
    } /* if */
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      } /* if */
      // Fixed SQL with the seven columns at positions 1 to 7 and the key condition at 8,
      // independent of metaData.
      String strSql = 
        "UPDATE "+ getSchemaPrefix() +"\"LICKEY\" SET " +
        "                   \"ORIGINKEY\" = ?, " +
        "                   \"TYPE\" = ?, " +
        "                   \"RELEASE\" = ?, " +
        "                   \"VERSION\" = ?, " +
        "                   \"NAME\" = ?, " +
        "                   \"FIRSTNAME\" = ?, " +
        "                   \"GLOBALKEY\" = ?" +
        "         WHERE " +
        "             \"PRIMKEY\" = ? " ;
      // Values are validated with the same null and length rules as add, and the key is checked
      // last here.
      statement =  getConnection().getJdbcConnection().prepareStatement(strSql);
      if (getOriginkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
      } else
      if (getOriginkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "originkey");
      } else {
        statement.setObject(1, getOriginkey(), Types.CHAR);
      } /* else */
      if (getType() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "type");
      } else
      if (getType().length() > 1) {
        throw new DaException("INVALID_LENGTH", "type");
      } else {
        statement.setObject(2, getType(), Types.CHAR);
      } /* else */
      if (getRelease() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "release");
      } else
      if (getRelease().length() > 1) {
        throw new DaException("INVALID_LENGTH", "release");
      } else {
        statement.setObject(3, getRelease(), Types.CHAR);
      } /* else */
      
      if (getVersion() == null) {
        statement.setNull(4, java.sql.Types.CHAR);
      } /* if */ else
      if (getVersion().length() > 1) {
        throw new DaException("INVALID_LENGTH", "version");
      } else {
        statement.setObject(4, getVersion(), Types.CHAR);
      } /* else */
      if (getName() == null) {
        statement.setNull(5, java.sql.Types.CHAR);
      } /* if */ else
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      } else {
        statement.setObject(5, getName(), Types.CHAR);
      } /* else */
      if (getFirstname() == null) {
        statement.setNull(6, java.sql.Types.CHAR);
      } /* if */ else
      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      } else {
        statement.setObject(6, getFirstname(), Types.CHAR);
      } /* else */
      if (getGlobalkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
      } else
      if (getGlobalkey().length() > 30) {
        throw new DaException("INVALID_LENGTH", "globalkey");
      } else {
        statement.setObject(7, getGlobalkey(), Types.VARCHAR);
      } /* else */
      if (getPrimkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else
      if (getPrimkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      } else {
        statement.setObject(8, getPrimkey(), Types.CHAR);
      } /* else */

      // Exactly one affected row is required, and the statement is closed before each error throw,
      // as in add.
      int rc = statement.executeUpdate();
      if (rc == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } /* if */
      if (rc > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      } /* if */
      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
    } finally {
      closeStatementQuietly();
      statement =  null;
      setBusy(false);
    }
    // Clears all edit tracking on success, including flags that were never written because nothing
    // had changed.
    setModified(false);
    // dispatch event to listeners
    dispatcher.fireStatement("updateAll()", null);
       } /* updateAll */

//---------------------------------------------------------------------------
} /* LicenseKey */
