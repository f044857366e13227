/*
 * Maps one row of the MAILFILE table to an object with six string fields. The row is keyed by a
 * PRIMKEY value held in a DataId model. Records can be inserted, deleted, selected, selected with
 * a row lock, and updated in three ways, all through JDBC prepared statements. Package setters
 * load values without flagging columns, while the public Tracked setters raise per-column flags
 * that decide what update writes. Each operation hands off to invokeRemote when the record is not
 * local but remote. Otherwise it resolves a connection, checks value lengths, requires exactly one
 * affected row, then clears all modification state and notifies the dispatcher.
 */
package mail;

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

public class MailFile extends BaseRecord implements Cloneable, Serializable
{
  /**
   * Shared fallback connection for every instance that has no connection of its own. It is set
   * through setDefaultConnection and is consulted before DbConnection.getDefault().
   */
  private static DbConnection defaultConnection;
  /**
   * Shared prefix placed before the quoted table name in every SQL string. setSchema keeps it
   * either empty or ending in a dot.
   */
  private static String schema = "";
  /**
   * Holds the primary key. The record keeps no key field of its own, so every key read and write
   * goes through this model. The constructors and setDataId never leave it null.
   */
  private DataId dataId;
  /**
   * Transient, so it is null after deserialization. setDataId builds a new forwarder in that case
   * instead of calling setSource on it.
   */
  private transient PropertyForwarder binder;
  /**
   * The six column values. A null here is bound as SQL NULL on write and is what a SQL NULL
   * becomes on read.
   */
  private String code = null;
  private String type = null;
  private String pgDir = null;
  private String pgName = null;
  private String dirName = null;
  private String fileName = null;
  // one flag per non-key column: cod, type, pgdir, pgname, dirname, filename
  boolean[] modified = new boolean[] {false,false,false,false,false,false};

  /**
   * Template for the partial updates. It lists one key column and the six value columns in the
   * same order as the modified flags, so flag index 0 is COD and index 5 is FILENAME.
   */
  static UpdateSqlBuilder tableInfo = new UpdateSqlBuilder("MAILFILE",
     new String[]{"PRIMKEY"},
     new String[]{"COD","TYPE","PGDIR","PGNAME","DIRNAME","FILENAME"},
     new String[]{"PRIMKEY"}, null);

  public MailFile() {
    this(null, null);
  }

  public MailFile(DbConnection connection) {
    this(null, connection);
  }

  public MailFile(DataId dataId) {
    this(dataId, null);
  }

  /**
   * Every other constructor delegates here. A null dataId is replaced by a new empty DataId, so
   * the key model is never null. The forwarder is built last, once the model it binds is settled.
   */
  public MailFile(DataId dataId,
                           DbConnection connection) {
    super(connection);
    if (dataId == null) {
       this.dataId = new DataId();
    }
    else {
       this.dataId = dataId;
    }
    binder = new PropertyForwarder(this.dataId , this);
  }

  // runs a delegated operation by its signature name
  public void invokeMethod(String methodName, Object[] methodArgs) throws
      Exception {
    // The names are the same strings each operation passes to invokeRemote. An unmatched name
    // falls through every branch and runs nothing. The two argument-taking forms cast
    // methodArgs[0], so an argument of the wrong type raises ClassCastException.
    if (methodName.equals("retrieve()")) {
      retrieve();
    }
    else if (methodName.equals("add()")) {
      add();
    }
    else if (methodName.equals("delete()")) {
      delete();
    }
    else if (methodName.equals("updateAll()")) {
      updateAll();
    }
    else if (methodName.equals("update(dataId)")) {
      updateWithDataId((DataId)methodArgs[0]);
    }
    else if (methodName.equals("update()")) {
      update();
    }
    else if (methodName.equals("retrieveForUpdate(int)")) {
      retrieveForUpdate(((Integer) methodArgs[0]).intValue());
    }
  }

  protected StatementEventDispatcher getListener() {
        return dispatcher;
  }

  /**
   * Unlike getConnection, this skips any per-instance connection. It uses the static default
   * first, then DbConnection.getDefault().
   */
  protected static DbConnection getConnectionOrDefault() {
        if (defaultConnection != null) {
            return defaultConnection;
        } else {
            return DbConnection.getDefault();
        }
  }

  /**
   * Delegates straight to the base class. Each database operation calls it with false in its
   * finally block, so busy is cleared whether the statement succeeded or threw.
   */
  protected void setBusy(boolean mode) {
        super.setBusy(mode);
  }

  /**
   * These package setters skip the modified flags and only log when enabled is on; the Tracked
   * setters below are the ones that make update write a column.
   */
  void setCode(String code) {
    // With enabled on, the old value is captured before the assignment so listeners receive the
    // old and new pair under the name cod. With it off, the field changes silently. The other
    // package setters below follow the same pattern with their own property names.
    if ( enabled ) {
      String oldVal = this.code;
      this.code = code;
      changeSupport.firePropertyChange("cod",oldVal,code);
    }
    else {
      this.code = code;
    }
  }

  void setDirName(String dirName) {
    if ( enabled ) {
      String oldVal = this.dirName;
      this.dirName = dirName;
      changeSupport.firePropertyChange("dirname",oldVal,dirName);
    }
    else {
      this.dirName = dirName;
    }
  }

  void setFileName(String fileName) {
    if ( enabled ) {
      String oldVal = this.fileName;
      this.fileName = fileName;
      changeSupport.firePropertyChange("filename",oldVal,fileName);
    }
    else {
      this.fileName = fileName;
    }
  }

  void setPgDir(String pgDir) {
    if ( enabled ) {
      String oldVal = this.pgDir;
      this.pgDir = pgDir;
      changeSupport.firePropertyChange("pgdir",oldVal,pgDir);
    }
    else {
      this.pgDir = pgDir;
    }
  }

  void setPgName(String pgName) {
    if ( enabled ) {
      String oldVal = this.pgName;
      this.pgName = pgName;
      changeSupport.firePropertyChange("pgname",oldVal,pgName);
    }
    else {
      this.pgName = pgName;
    }
  }

  /**
   * Writes the key straight into the key model. No event is fired from this method itself, and no
   * column flag is raised.
   */
  void setPrimKey(String primKey) {
    dataId.setPrimaryKey(primKey);
   }

   void setType(String type) {
     if ( enabled ) {
       String oldVal = this.type;
       this.type = type;
       changeSupport.firePropertyChange("type",oldVal,type);
     }
     else {
       this.type = type;
     }
   }

  public void add() throws DaException {

    // When not local but remote, the insert runs through invokeRemote and this method returns at
    // once. That skips the local SQL, the reset of modified state and the dispatcher event.
    if ( !isLocal() && isRemote() ) {
      invokeRemote ("add()",new Object[] {});
      return;
    }

    try {
      // The connection is resolved on every call through getConnection. A record without its own
      // connection therefore follows any later change to the default.
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Parameters 1 to 7 follow the column list: the key first, then the six values in flag
      // order, the same order getValues returns.
      statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO " + getSchema()
         + "\"MAILFILE\" (" +
           "                   \"PRIMKEY\"," +
           "                   \"COD\"," +
           "                   \"TYPE\"," +
           "                   \"PGDIR\"," +
           "                   \"PGNAME\"," +
           "                   \"DIRNAME\"," +
           "                   \"FILENAME\" )" +
           "           VALUES (?," +
           "                   ?," +
           "                   ?," +
           "                   ?," +
           "                   ?," +
           "                   ?," +
           "                   ?) ");
      // Validation runs after the statement is prepared, so a rejected value still leaves through
      // the finally block. The key is mandatory and at most 10 characters. COD and TYPE allow at
      // most 1 character, and the four path and name columns at most 255, measured as Java String
      // length.
      if ( getPrimKey() == null ) {
        throw new DaException("COLUMN_NOT_NULLABLE","primkey");
      }
      else if ( getPrimKey().length() > 10 ) {
        throw new DaException("INVALID_LENGTH","primkey");
      }
      statement.setObject(1,getPrimKey(),Types.CHAR);
      // A null value is bound as an explicit SQL NULL of the column's type rather than skipped, so
      // all seven markers are set before execution.
      if ( getCode() == null ) {
        statement.setNull(2,Types.CHAR);
      }
      else if ( getCode().length() > 1 ) {
        throw new DaException("INVALID_LENGTH","cod");
      }
      else {
         statement.setObject(2, getCode(),Types.CHAR);
      }
      if ( getType() == null ) {
        statement.setNull(3,Types.CHAR);
      }
      else if ( getType().length() > 1 ) {
        throw new DaException("INVALID_LENGTH","type");
      }
      else {
         statement.setObject(3, getType(),Types.CHAR);
      }
      if ( getPgDir() == null ) {
        statement.setNull(4,Types.VARCHAR);
      }
      else if ( getPgDir().length() > 255 ) {
        throw new DaException("INVALID_LENGTH","pgdir");
      }
      else {
         statement.setObject(4, getPgDir(),Types.VARCHAR);
      }
      if ( getPgName() == null ) {
        statement.setNull(5,Types.VARCHAR);
      }
      else if ( getPgName().length() > 255 ) {
        throw new DaException("INVALID_LENGTH","pgname");
      }
      else {
         statement.setObject(5, getPgName(),Types.VARCHAR);
      }
      if ( getDirName() == null ) {
        statement.setNull(6,Types.VARCHAR);
      }
      else if ( getDirName().length() > 255 ) {
        throw new DaException("INVALID_LENGTH","dirname");
      }
      else {
         statement.setObject(6, getDirName(),Types.VARCHAR);
      }
      if ( getFileName() == null ) {
        statement.setNull(7,Types.VARCHAR);
      }
      else if ( getFileName().length() > 255 ) {
        throw new DaException("INVALID_LENGTH","filename");
      }
      else {
         statement.setObject(7, getFileName(),Types.VARCHAR);
      }
      // Exactly one inserted row counts as success. Zero or several rows raise distinct errors
      // before any modified state is touched.
      int rows = statement.executeUpdate();
      if ( rows == 0 ) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if ( rows > 1 ) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      else {
        statement.close();
      }
    }
    catch (SQLException sqlEx) {
      throw new DaException("ERROR_IN_METHOD","add() ",sqlEx);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Reached only when no exception escaped. The inserted values are now the stored state, so
    // every column flag and the key model's flag are cleared before listeners hear of it.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }

  public Object clone()
  {
    // The key model is cloned and the own connection is shared, while the six strings are copied
    // by reference. The modified array is not copied, so the copy starts with every column flag
    // false and with its own forwarder bound to the cloned key.
    MailFile that = new MailFile( (DataId) this.dataId.clone(),
                                           getOwnConnection());
    that.code = this.code;
    that.type = this.type;
    that.pgDir = this.pgDir;
    that.pgName = this.pgName;
    that.dirName = this.dirName;
    that.fileName = this.fileName;
    return that;
  }


  public void delete() throws DaException {

    // As in add, a remote record delegates and returns without touching local state or firing an
    // event.
    if ( !isLocal() && isRemote() ) {
      invokeRemote ("delete()",new Object[] {});
      return;
    }

    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Only the key is bound. The six value fields play no part in choosing the row to remove.
      statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM "
           + getSchema()
           + "\"MAILFILE\" WHERE "
           + "             \"PRIMKEY\" = ? ");
      if ( getPrimKey() == null ) {
        throw new DaException("COLUMN_NOT_NULLABLE","primkey");
      }
      else if ( getPrimKey().length() > 10 ) {
        throw new DaException("INVALID_LENGTH","primkey");
      }
      statement.setObject(1,getPrimKey(),Types.CHAR);
      // Exactly one row must be removed. After success, the fields stay in memory with their
      // modified state cleared.
      int rows = statement.executeUpdate();
      if ( rows == 0 ) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if ( rows > 1 ) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      else {
        statement.close();
      }
    }
    catch (SQLException sqlEx) {
      throw new DaException("ERROR_IN_METHOD","delete() ",sqlEx);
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
   * Equality needs the same key by DataId.equals and, for each of the six fields, the same
   * reference, both null, or equal strings. Connections and modified flags are not compared.
   */
  public boolean equals(Object obj) {
    if ( !( obj instanceof MailFile ) ) {
      return false;
    }
    MailFile that = (MailFile)obj;
    if ( ! this.dataId.equals(that.dataId)) {
      return false;
    }
    // When the references differ, a null check runs first, so exactly one null means unequal. Two
    // nulls already pass the outer reference test and count as equal.
    if (  this.code != that.code ) {
      if ( this.code == null || that.code == null ) {
        return false;
      }
      else if ( ! this.code.equals(that.code) ) {
        return false;
      }
    }
    if (  this.type != that.type ) {
      if ( this.type == null || that.type == null ) {
        return false;
      }
      else if ( ! this.type.equals(that.type) ) {
        return false;
      }
    }
    if (  this.pgDir != that.pgDir ) {
      if ( this.pgDir == null || that.pgDir == null ) {
        return false;
      }
      else if ( ! this.pgDir.equals(that.pgDir) ) {
        return false;
      }
    }
    if (  this.pgName != that.pgName ) {
      if ( this.pgName == null || that.pgName == null ) {
        return false;
      }
      else if ( ! this.pgName.equals(that.pgName) ) {
        return false;
      }
    }
    if (  this.dirName != that.dirName ) {
      if ( this.dirName == null || that.dirName == null ) {
        return false;
      }
      else if ( ! this.dirName.equals(that.dirName) ) {
        return false;
      }
    }
    if (  this.fileName != that.fileName ) {
      if ( this.fileName == null || that.fileName == null ) {
        return false;
      }
      else if ( ! this.fileName.equals(that.fileName) ) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns seven values in INSERT column order, key first, with nulls kept as nulls.
   */
  public Object[] getValues() {
         return (new Object[] {getPrimKey(),getCode(),getType(),getPgDir(),getPgName(),
                               getDirName(),getFileName()});
  }

  /**
   * Returns the same seven values as getValues, typed as strings. These are column values, not
   * column names.
   */
  public String[] getNames() {
         return (new String[] {getPrimKey(),getCode(),getType(),getPgDir(),getPgName(),
                               getDirName(),getFileName()});
         }

  public String getCode() {
    return code;
  }

  /**
   * Resolution order is the record's own connection, then the static default, then
   * DbConnection.getDefault(). A null result makes every operation throw NO_CONNECT_EXIST.
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null) {
        return getOwnConnection();
    } else {
        if (getDefaultConnection() != null) {
            return getDefaultConnection();
        } else {
            return DbConnection.getDefault();
        }
    }
  }

  public DataId getDataId() {
       return dataId;
  }

  public static DbConnection getDefaultConnection() {
        return defaultConnection;
  }

  public String getDirName() {
    return dirName;
  }

  public String getFileName() {
    return fileName;
  }

  /**
   * Exposes the same key model as getDataId through the generic model type. setIdModel is its
   * counterpart and casts back to DataId.
   */
  public ObservableModel getIdModel() {
    return dataId;
  }

  public String getPgDir() {
          return pgDir;
         }

  public String getPgName() {
          return pgName;
         }

  /**
   * The key is read from the model on every call, so a replaced or edited dataId is seen at once
   * by the SQL binding.
   */
  public String getPrimKey() {
    return dataId.getPrimaryKey();
   }

  public static String getSchema() {
    return schema;
  }

  public String getType() {
    return type;
   }

  /**
   * Fixed capability answers: update, delete, insert, retrieve, query, select and page report
   * true, while count and sort report false.
   */
  public boolean supportsUpdate() {
    return true;
  }

  public boolean supportsDelete() {
      return true;
  }

  public boolean supportsInsert() {
      return true;
  }

  public boolean supportsRetrieve() {
      return true;
  }

  public boolean isModified() {
        // The record counts as modified if the base flag is set or the key model reports a change.
        // Editing only the key therefore still lets update proceed.
        return super.isModified() || dataId.getModified();
  }

  public boolean supportsQuery() {
    return true;
  }

  public boolean supportsSelect() {
    return true;
  }

  public boolean supportsCount() {
      return false;
  }

  public boolean supportsSort() {
    return false;
  }

  public boolean supportsPage() {
    return true;
  }

  public void retrieve() throws DaException {

    // A remote record delegates the lookup and leaves its own fields untouched.
    if ( !isLocal() && isRemote() ) {
      invokeRemote ("retrieve()",new Object[] {});
      return;
    }

    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
         "SELECT " +
             "             \"COD\"," +
             "             \"TYPE\"," +
             "             \"PGDIR\"," +
             "             \"PGNAME\"," +
             "             \"DIRNAME\"," +
             "             \"FILENAME\"" +
             "         FROM " +
             getSchema() + "\"MAILFILE\" WHERE "
             + "             \"PRIMKEY\" = ? ");
      // The key is checked after preparing, as in add, and is the only input. The lookup fills the
      // six fields and never the key.
      if ( getPrimKey() == null ) {
        throw new DaException("COLUMN_NOT_NULLABLE","primkey");
      }
      else if ( getPrimKey().length() > 10 ) {
        throw new DaException("INVALID_LENGTH","primkey");
      }
      statement.setObject(1,getPrimKey(),Types.CHAR);
      ResultSet rs = statement.executeQuery();
      // Only the first row is read. The package setters are used, so loading fires change events
      // when enabled but raises no column flags. After each read, wasNull assigns null explicitly
      // for a SQL NULL.
      if (rs.next()) {
        setCode(rs.getString(1));
        if (rs.wasNull()) {
          setCode(null);
        }
        setType(rs.getString(2));
        if (rs.wasNull()) {
          setType(null);
        }
        setPgDir(rs.getString(3));
        if (rs.wasNull()) {
          setPgDir(null);
        }
        setPgName(rs.getString(4));
        if (rs.wasNull()) {
          setPgName(null);
        }
        setDirName(rs.getString(5));
        if (rs.wasNull()) {
          setDirName(null);
        }
        setFileName(rs.getString(6));
        if (rs.wasNull()) {
          setFileName(null);
        }
      }
      else {
        // With no matching row, the fields keep their previous values and METHOD_NO_RESULTS is
        // raised.
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      statement.close();
    }
    catch (SQLException sqlEx) {
      throw new DaException("ERROR_IN_METHOD","retrieve() ",sqlEx);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Loaded values become the baseline with all flags clear. A following update finds nothing
    // flagged until a Tracked setter or a key change runs.
    setModified(false);
    // Retrieval notifies through fireSqlEvent, while the write operations use fireStatement.
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  void markAllModified() {
    // Raises all six column flags so the next partial update writes every value column. update and
    // updateWithDataId call it when the key model reports a change.
    for (int i=0; i < modified.length; i++) {
      modified[i] = true;
    }
  }

  public void setCodeTracked(String code) {
    // Unlike setCode, this always fires the event. It also raises flag 0 and the record's modified
    // flag, making cod part of the next update. The other Tracked setters do the same with flags 1
    // to 5.
    String oldVal = this.code;
    modified[0]=true;
    this.code = code;
    this.setModified(true);
    changeSupport.firePropertyChange("cod",oldVal,code);
  }

  public void setDataId(DataId dataId) throws DaException {
   // A null model is refused before anything changes.
   if (dataId == null) {
      throw new DaException("CANT_SET_DATAID_NULL");
   }
   DataId oldValue = this.dataId;
   this.dataId = dataId;
   // binder is transient, so after deserialization it is null and a new forwarder is built.
   // Otherwise the existing forwarder is repointed at the new model.
   if (this.binder == null) {
      this.binder = new PropertyForwarder(this.dataId, this);
   } else {
      this.binder.setSource(this.dataId);
   }
   // The new key model counts as fully changed: the record is marked modified and every entry of
   // its changedFlags is raised. Two events follow: one for the model and one for the key value,
   // taken from the old and new models.
   setModified(true);
   for (int i=0; i < this.dataId.changedFlags.length; i++) {
       this.dataId.changedFlags[i] = true;
   }
   firePropertyChange("dataId",oldValue,dataId);
   firePropertyChange("primkey",oldValue.getPrimaryKey(),dataId.getPrimaryKey());
  }

  public static void setDefaultConnection(DbConnection dbConnection) {
       // Static, so this changes the fallback for every instance that lacks its own connection.
       defaultConnection = dbConnection;
  }

  public void setDirNameTracked(String dirName) {
    String oldVal = this.dirName;
    modified[4]=true;
    this.dirName = dirName;
    this.setModified(true);
    changeSupport.firePropertyChange("dirname",oldVal,dirName);
  }

  public void setFileNameTracked(String fileName) {
    String oldVal = this.fileName;
    modified[5]=true;
    this.fileName = fileName;
    this.setModified(true);
    changeSupport.firePropertyChange("filename",oldVal,fileName);
  }

  public void setModified(boolean modified) {
    // Only clearing cascades. False resets the key model and all six column flags, while true
    // leaves the flags as the Tracked setters left them and sets only the base flag.
    if (!modified) {
      dataId.setModified(modified);
      for (int i=0; i < this.modified.length; i++) {
         this.modified[i] = false;
      }
    }
    super.setModified(modified);
  }

  public void setIdModel(ObservableModel model) throws DaException {
    // The model must be a DataId, or the cast raises ClassCastException before setDataId runs.
    setDataId((DataId)model);
  }

  public void setPgDirTracked(String pgDir) {
    String oldVal = this.pgDir;
    modified[2]=true;
    this.pgDir = pgDir;
    this.setModified(true);
    changeSupport.firePropertyChange("pgdir",oldVal,pgDir);
  }

  public void setPgNameTracked(String pgName) {
    String oldVal = this.pgName;
    modified[3]=true;
    this.pgName = pgName;
    this.setModified(true);
    changeSupport.firePropertyChange("pgname",oldVal,pgName);
  }

  public void setPrimKeyTracked(String primKey) {
    // Routes the key change through the model's updatePrimaryKey, whereas the package setter uses
    // setPrimaryKey.
    dataId.updatePrimaryKey(primKey);
   }

  // stores the schema prefix, appending the separating dot when missing
  public static void setSchema(String schema) {
    // Examples: null becomes "", "" stays empty, "app" becomes "app." and "app." is kept, so the
    // SQL reads app."MAILFILE". The value is static and applies to every later statement of every
    // instance.
    if (schema == null) {
       MailFile.schema = "";
    }
    else if (schema.equals("")) {
       MailFile.schema = schema;
    }
    else if (! schema.endsWith(".") ) {
       MailFile.schema = schema + ".";
    }
    else {
       MailFile.schema = schema;
    }
  }

  public void setTypeTracked(String type) {
    String oldVal = this.type;
    modified[1]=true;
    this.type = type;
    this.setModified(true);
    changeSupport.firePropertyChange("type",oldVal,type);
  }

  public String toString() {
   // Joins the seven values with dots in getValues order. A record with key K1, cod A and
   // everything else null prints K1.A.null.null.null.null.null, because string concatenation
   // renders null as the word null.
   return this.toDelimited(".");
  }

  public String toDelimited(String delim) {
      String delimitedString =
         getPrimKey() + delim
         + getCode() + delim
         + getType() + delim
         + getPgDir() + delim
         + getPgName() + delim
         + getDirName() + delim
         + getFileName();
      return delimitedString;
  }

  public void update() throws DaException {

    if ( !isLocal() && isRemote() ) {
      // A remote record delegates the update and returns before the modified check, so no
      // NO_CHANGES_MADE error arises locally.
      invokeRemote ("update()",null);
      return;
    }

    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      // Having nothing to write is an error here, not a no-op. With neither the base flag nor the
      // key model set, the call throws NO_CHANGES_MADE.
      if (!isModified()) {
	 throw new DaException("NO_CHANGES_MADE");
      }

      // A changed key makes every column count as changed, so the update then writes all six
      // values.
      if (dataId.getModified()) {
        markAllModified();
      }

      // The builder receives the flag array and produces the column list. The bindings below go in
      // flag order and must stay in step with it.
      statement = getConnection().getJdbcConnection().prepareStatement(
             tableInfo.buildUpdateSql( getSchema(), modified ));

      // sqlPos advances only for flagged columns. For example, after setPgNameTracked and
      // setFileNameTracked the flags are false, false, false, true, false, true, so pgname binds
      // at 1, filename at 2 and the key at 3.
      int sqlPos = 1;

      if (modified[0]) {
        if (getCode() == null) {
           statement.setNull(sqlPos++,Types.CHAR);
        }
        else if (getCode().length() > 1) {
           throw new DaException("INVALID_LENGTH","cod");
        }
        else {
           statement.setObject(sqlPos++, getCode(),Types.CHAR);
        }
      }
      if (modified[1]) {
        if (getType() == null) {
           statement.setNull(sqlPos++,Types.CHAR);
        }
        else if (getType().length() > 1) {
           throw new DaException("INVALID_LENGTH","type");
        }
        else {
           statement.setObject(sqlPos++, getType(),Types.CHAR);
        }
      }
      if (modified[2]) {
        if (getPgDir() == null) {
           statement.setNull(sqlPos++,Types.VARCHAR);
        }
        else if (getPgDir().length() > 255) {
           throw new DaException("INVALID_LENGTH","pgdir");
        }
        else {
           statement.setObject(sqlPos++, getPgDir(),Types.VARCHAR);
        }
      }
      if (modified[3]) {
        if (getPgName() == null) {
           statement.setNull(sqlPos++,Types.VARCHAR);
        }
        else if (getPgName().length() > 255) {
           throw new DaException("INVALID_LENGTH","pgname");
        }
        else {
           statement.setObject(sqlPos++, getPgName(),Types.VARCHAR);
        }
      }
      if (modified[4]) {
        if (getDirName() == null) {
           statement.setNull(sqlPos++,Types.VARCHAR);
        }
        else if (getDirName().length() > 255) {
           throw new DaException("INVALID_LENGTH","dirname");
        }
        else {
           statement.setObject(sqlPos++, getDirName(),Types.VARCHAR);
        }
      }
      if (modified[5]) {
        if (getFileName() == null) {
           statement.setNull(sqlPos++,Types.VARCHAR);
        }
        else if (getFileName().length() > 255) {
           throw new DaException("INVALID_LENGTH","filename");
        }
        else {
           statement.setObject(sqlPos++, getFileName(),Types.VARCHAR);
        }
      }

      // The key is bound last, after all flagged columns, and is validated only now. Column length
      // errors are therefore reported before key errors.
      if ( getPrimKey() == null ) {
        throw new DaException("COLUMN_NOT_NULLABLE","primkey");
      }
      else if ( getPrimKey().length() > 10 ) {
        throw new DaException("INVALID_LENGTH","primkey");
      }
      statement.setObject(sqlPos++,getPrimKey(),Types.CHAR);


      // Unlike add and updateAll, the statement is not closed here. The finally block closes it
      // and turns a close failure into DaException.
      int rows = statement.executeUpdate();
      if ( rows == 0 ) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if ( rows > 1 ) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
    }
    catch (SQLException sqlEx) {
      throw new DaException("ERROR_IN_METHOD","update() ",sqlEx);
    }
    finally {
      try {
          if (statement != null) {
              statement.close();
          }
      }
      catch (SQLException e) {
              throw new DaException("ERROR_IN_METHOD","update() ",e);
      }
      statement = null;
      setBusy(false);
    }
    // Reached only after exactly one row changed. The flags are cleared, so a repeat call without
    // new edits finds nothing flagged.
    setModified(false);
    dispatcher.fireStatement("update()", null);
  }

  public void updateWithDataId(DataId dataId ) throws DaException {

    if ( !isLocal() && isRemote() ) {
      invokeRemote ("update(dataId)",new Object[] {dataId});
      return;
    }

    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      // The argument is the replacement key and is checked separately from the record's current
      // key.
      if (dataId == null) {
        throw new DaException("CANT_SET_DATAID_NULL");
      }

     // Tests the current key model, not the argument. When the current key has been edited, every
     // column is flagged.
     if ( this.dataId.getModified()) {
       markAllModified();
     }

     statement = getConnection().getJdbcConnection().prepareStatement(
      tableInfo.buildFullUpdateSql( getSchema(), modified ));

     // With the current key edited, all six flags are set: the new key binds at 1, the columns at
     // 2 to 7 and the current key at 8. With only pgname flagged, the positions are 1, 2 and 3.
     int sqlPos = 1;

     // the new key is bound first, the current key last in the WHERE clause
     if ( dataId.getPrimaryKey() == null ) {
       throw new DaException("COLUMN_NOT_NULLABLE","primkey");
     }
     else if ( dataId.getPrimaryKey().length() > 10 ) {
       throw new DaException("INVALID_LENGTH","primkey");
     }
     statement.setObject(sqlPos++,dataId.getPrimaryKey(),Types.CHAR);
      if (modified[0]) {
        if (getCode() == null) {
           statement.setNull(sqlPos++,Types.CHAR);
        }
        else if (getCode().length() > 1) {
           throw new DaException("INVALID_LENGTH","cod");
        }
        else {
           statement.setObject(sqlPos++, getCode(),Types.CHAR);
        }
      }
      if (modified[1]) {
        if (getType() == null) {
           statement.setNull(sqlPos++,Types.CHAR);
        }
        else if (getType().length() > 1) {
           throw new DaException("INVALID_LENGTH","type");
        }
        else {
           statement.setObject(sqlPos++, getType(),Types.CHAR);
        }
      }
      if (modified[2]) {
        if (getPgDir() == null) {
           statement.setNull(sqlPos++,Types.VARCHAR);
        }
        else if (getPgDir().length() > 255) {
           throw new DaException("INVALID_LENGTH","pgdir");
        }
        else {
           statement.setObject(sqlPos++, getPgDir(),Types.VARCHAR);
        }
      }
      if (modified[3]) {
        if (getPgName() == null) {
           statement.setNull(sqlPos++,Types.VARCHAR);
        }
        else if (getPgName().length() > 255) {
           throw new DaException("INVALID_LENGTH","pgname");
        }
        else {
           statement.setObject(sqlPos++, getPgName(),Types.VARCHAR);
        }
      }
      if (modified[4]) {
        if (getDirName() == null) {
           statement.setNull(sqlPos++,Types.VARCHAR);
        }
        else if (getDirName().length() > 255) {
           throw new DaException("INVALID_LENGTH","dirname");
        }
        else {
           statement.setObject(sqlPos++, getDirName(),Types.VARCHAR);
        }
      }
      if (modified[5]) {
        if (getFileName() == null) {
           statement.setNull(sqlPos++,Types.VARCHAR);
        }
        else if (getFileName().length() > 255) {
           throw new DaException("INVALID_LENGTH","filename");
        }
        else {
           statement.setObject(sqlPos++, getFileName(),Types.VARCHAR);
        }
      }

     // This value comes from this.dataId, so the row is found by the key the record held before
     // the call.
     if ( getPrimKey() == null ) {
       throw new DaException("COLUMN_NOT_NULLABLE","primkey");
     }
     else if ( getPrimKey().length() > 10 ) {
       throw new DaException("INVALID_LENGTH","primkey");
     }
     statement.setObject(sqlPos++,getPrimKey(),Types.CHAR);

     int rows = statement.executeUpdate();
     if ( rows == 0 ) {
       throw new DaException("METHOD_AFFCTD_NOROWS");
     }
     else if ( rows > 1 ) {
       throw new DaException("METHOD_AFFCTD_MULTROWS");
     }
     // The argument is adopted as the key model only after one row changed. setDataId marks
     // everything modified and fires the dataId and primkey events, then setModified(false) below
     // clears that state again.
     setDataId(dataId);
    }
    catch (SQLException sqlEx) {
      throw new DaException("ERROR_IN_METHOD","update(dataId) ",sqlEx);
    }
    finally {
      try {
        if (statement != null) {
          statement.close();
        }
      }
      catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD","update(dataId) ",e);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }

  public void updateAll() throws DaException {

    // A remote record delegates and returns without local SQL or events.
    if ( !isLocal() && isRemote() ) {
      invokeRemote ("updateAll()",new Object[] {});
      return;
    }

    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Writes all six columns regardless of the flags and does not check isModified, so it runs
      // even on a record that was never edited.
      statement = getConnection().getJdbcConnection().prepareStatement("UPDATE " + getSchema()
         + "\"MAILFILE\" SET "+
           "                   \"COD\" = ?, "+
           "                   \"TYPE\" = ?, "+
           "                   \"PGDIR\" = ?, "+
           "                   \"PGNAME\" = ?, "+
           "                   \"DIRNAME\" = ?, "+
           "                   \"FILENAME\" = ?"+
           "         WHERE "
           + "             \"PRIMKEY\" = ? ");
      // Positions are fixed: the values bind at 1 to 6 in column order and the key at 7.
      if ( getCode() == null ) {
        statement.setNull(1,Types.CHAR);
      }
      else if ( getCode().length() > 1 ) {
        throw new DaException("INVALID_LENGTH","cod");
      }
      else {
         statement.setObject(1, getCode(),Types.CHAR);
      }
      if ( getType() == null ) {
        statement.setNull(2,Types.CHAR);
      }
      else if ( getType().length() > 1 ) {
        throw new DaException("INVALID_LENGTH","type");
      }
      else {
         statement.setObject(2, getType(),Types.CHAR);
      }
      if ( getPgDir() == null ) {
        statement.setNull(3,Types.VARCHAR);
      }
      else if ( getPgDir().length() > 255 ) {
        throw new DaException("INVALID_LENGTH","pgdir");
      }
      else {
         statement.setObject(3, getPgDir(),Types.VARCHAR);
      }
      if ( getPgName() == null ) {
        statement.setNull(4,Types.VARCHAR);
      }
      else if ( getPgName().length() > 255 ) {
        throw new DaException("INVALID_LENGTH","pgname");
      }
      else {
         statement.setObject(4, getPgName(),Types.VARCHAR);
      }
      if ( getDirName() == null ) {
        statement.setNull(5,Types.VARCHAR);
      }
      else if ( getDirName().length() > 255 ) {
        throw new DaException("INVALID_LENGTH","dirname");
      }
      else {
         statement.setObject(5, getDirName(),Types.VARCHAR);
      }
      if ( getFileName() == null ) {
        statement.setNull(6,Types.VARCHAR);
      }
      else if ( getFileName().length() > 255 ) {
        throw new DaException("INVALID_LENGTH","filename");
      }
      else {
         statement.setObject(6, getFileName(),Types.VARCHAR);
      }
      if ( getPrimKey() == null ) {
        throw new DaException("COLUMN_NOT_NULLABLE","primkey");
      }
      else if ( getPrimKey().length() > 10 ) {
        throw new DaException("INVALID_LENGTH","primkey");
      }
      statement.setObject(7,getPrimKey(),Types.CHAR);

      int rows = statement.executeUpdate();
      if ( rows == 0 ) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if ( rows > 1 ) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      else {
        statement.close();
      }
    }
    catch (SQLException sqlEx) {
      throw new DaException("ERROR_IN_METHOD","updateAll() ",sqlEx);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // As in the other operations, state is cleared only after exactly one row was updated.
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }

  // retrieves the row and locks it, failing instead of waiting on a held lock
  public void retrieveForUpdate(int contentionTimeout) throws DaException {

    if ( !isLocal() && isRemote() ) {
      // The timeout is boxed as an Integer, the type invokeMethod unboxes for this signature.
      invokeRemote ("retrieveForUpdate(int)",new Object[] { Integer.valueOf(contentionTimeout) });
      return;
    }

    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Uses the same column list as retrieve with FOR UPDATE NOWAIT appended. A row already
      // locked elsewhere makes the query fail at once instead of waiting, and the lock taken lasts
      // until the connection's transaction ends.
      statement = getConnection().getJdbcConnection().prepareStatement(
         "SELECT " +
             "             \"COD\"," +
             "             \"TYPE\"," +
             "             \"PGDIR\"," +
             "             \"PGNAME\"," +
             "             \"DIRNAME\"," +
             "             \"FILENAME\"" +
             "         FROM " +
             getSchema() + "\"MAILFILE\" WHERE "
             + "             \"PRIMKEY\" = ?  FOR UPDATE NOWAIT ");
      if ( getPrimKey() == null ) {
        throw new DaException("COLUMN_NOT_NULLABLE","primkey");
      }
      else if ( getPrimKey().length() > 10 ) {
        throw new DaException("INVALID_LENGTH","primkey");
      }
      statement.setObject(1,getPrimKey(),Types.CHAR);
      // contentionTimeout goes to JDBC setQueryTimeout, so it is in seconds, and per JDBC zero
      // means no limit.
      statement.setQueryTimeout(contentionTimeout);
      ResultSet rs = statement.executeQuery();
      // The setters used here only log to changeSupport and never set the modified flags, so loading a
      // row does not count as a user edit.
      if (rs.next()) {
        setCode(rs.getString(1));
        if (rs.wasNull()) {
          setCode(null);
        }
        setType(rs.getString(2));
        if (rs.wasNull()) {
          setType(null);
        }
        setPgDir(rs.getString(3));
        if (rs.wasNull()) {
          setPgDir(null);
        }
        setPgName(rs.getString(4));
        if (rs.wasNull()) {
          setPgName(null);
        }
        setDirName(rs.getString(5));
        if (rs.wasNull()) {
          setDirName(null);
        }
        setFileName(rs.getString(6));
        if (rs.wasNull()) {
          setFileName(null);
        }
      }
      else {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      statement.close();
    }
    catch (SQLException sqlEx) {
      throw new DaException("ERROR_IN_METHOD","retrieve() ",sqlEx);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Clears modified state and reports through fireSqlEvent under the retrieve() name, the same
    // as a plain retrieve.
    setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);
  }
}
