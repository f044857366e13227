/*
 * Persists one row of the ACCESRIGHT table: the three key columns (elemkey, name, firstname) live
 * in a PersonName held as data, and the four own columns (typ, cod, lastacc, tlastacc) live in
 * fields of this class. Each of retrieve, add, delete, update, updateFromData and updateAll first
 * forwards itself by name to invokeRemote when the record is not local but remote. Otherwise it
 * resolves a connection, prepares SQL into the inherited statement field, checks nulls and lengths
 * before binding, and checks the row count. Its finally block closes the statement, clears the
 * field and resets the busy flag; after success, modified state is cleared and the dispatcher gets
 * an event. Public setters mark entries in changed so update() writes only those columns; the Raw
 * setters used while loading leave changed alone.
 */
package app.accessright2;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;

public class AccessRight extends BaseRecord implements Cloneable, Serializable {

  /**
   * Holds the key columns; never null after construction, because the constructor substitutes a
   * fresh PersonName and setData rejects null, so methods dereference it without checks.
   */
  private PersonName data;
  /**
   * Transient, so it is null after deserialization; setData recreates it in that case instead of
   * calling setSource on it.
   */
  transient private PropertyForwarder binder;

  public AccessRight() {
    this(null, null);

  }

  public AccessRight(DbConnection c) {
    this(null, c);
  }

  public AccessRight(PersonName data) {
    this(data, null);
  }

  /**
   * The other three constructors delegate here with null for whatever they omit; a null connection
   * leaves getConnection to fall back to the class default context and then
   * DbConnection.getDefault().
   */
  public AccessRight(PersonName data, DbConnection c) {
    super(c);
    if (data == null) {
      this.data = new PersonName();
    }
    else {
      this.data = data;
    }
    // The forwarder is created over the final data object, so it is built after the null
    // substitution above.
    binder = new PropertyForwarder(this.data, this);
  }

  /**
   * Dispatches on the same name strings the CRUD methods pass to invokeRemote; an unknown name
   * does nothing and throws nothing. For "update(dataId)", args[0] must be a PersonName or the
   * cast throws ClassCastException.
   */
  public void invokeMethod(String name, Object[] args) throws Exception {
    if (name.equals("retrieve()")) {
      retrieve();
    }
    else if (name.equals("add()")) {
      add();
    }
    else if (name.equals("delete()")) {
      delete();
    }
    else if (name.equals("updateAll()")) {
      updateAll();
    }
    else if (name.equals("update(dataId)")) {
      updateFromData((PersonName)args[0]);
    }
    else if (name.equals("update()")) {
      update();
    }
  }

  protected StatementEventDispatcher getNotifier() {
    return dispatcher;
  }

  /**
   * Unlike getConnection, this skips the instance's own connection and only chooses between the
   * class-wide default context and DbConnection.getDefault().
   */
  protected static DbConnection getContextOrDefault() {
    if (defaultContext != null)
      return defaultContext;
    else return DbConnection.getDefault();
  }

  protected void setBusy(boolean exec) {
    super.setBusy(exec);
  }

  // note fields typ and cod are both char(1) in the DB but in Java we are using a String
  private String type = null;
  private String code = null;
  private java.sql.Date lastAccess = null;
  private java.sql.Time lastAccessTime = null;
  /**
   * Indexes match the second column array of tableMeta and the setters: 0 typ (setTyp), 1 cod
   * (setCod), 2 lastacc (setLastAcc), 3 tlastacc (setTlastacc); setModified(false) clears all
   * four.
   */
  boolean[] changed = { // this array indicates what columns need to be updated
    false, false, false, false
  };
  /**
   * Describes the table for the partial UPDATE statements: the key columns, the four updatable
   * columns in the same order as changed, and the key columns again.
   */
  static UpdateSqlBuilder tableMeta = new UpdateSqlBuilder("ACCESRIGHT", new String[]{"ELEMKEY", "NAME", "FIRSTNAME", }, new String[]{"TYP", "COD", "LASTACC",
          "TLASTACC", }, new String[]{"ELEMKEY", "NAME", "FIRSTNAME", }, null);

  /**
   * Used by retrieve to load a value: it neither marks changed nor calls setModified, and fires a
   * "cod" property change only while the inherited enabled flag is set.
   */
  void setCodRaw(String value) {
    String oldValue;
    if (enabled) { // changes are tracked
      oldValue = code;
      code = value;
      changeSupport.firePropertyChange("cod", oldValue, value);
    }
    else {
      code = value;
    }
  }

  /**
   * These three Value setters route through PersonName's init methods, while the public
   * setElemkey, setName and setFirstName use its set methods.
   */
  void setElemkeyValue(String value) {
    data.initElemKey(value);
  }

  void setFirstNameValue(String value) {
    data.initFirstName(value);
  }

  void setLastAccRaw(java.sql.Date value) {
    java.sql.Date oldValue;
    if (enabled) { // changes tracked
      oldValue = lastAccess;
      lastAccess = value;
      changeSupport.firePropertyChange("lastacc", oldValue, value);
    }
    else { // no changes are tracked
      lastAccess = value;
    }
  }

  void setNameValue(String value) {
    data.initName(value);
  }

  void setTlastaccRaw(java.sql.Time value) {
    java.sql.Time oldValue;
    if (enabled) { // changes tracked
      oldValue = lastAccessTime;
      lastAccessTime = value;
      changeSupport.firePropertyChange("tlastacc", oldValue, value);
    }
    else { // no changes are tracked
      lastAccessTime = value;
    }
  }

  void setTypRaw(String value) {
    String oldValue;
    if (enabled) { // changes are tracked
      oldValue = type;
      type = value;
      changeSupport.firePropertyChange("typ", oldValue, value);
    }
    else {
      type = value;
    }
  }

  /**
   * Inserts all seven columns in one statement; every column is mandatory, so any null aborts with
   * COLUMN_NOT_NULLABLE before execution.
   */
  public void add() throws DaException {
    // a remote call is forwarded by name
    if (!isLocal() && isRemote()) {
      invokeRemote("add()", new Object[0]);
      return;
    }
    try {
      String sql;

      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      sql =
              "INSERT INTO " + getSchemaPrefix() + "\"ACCESRIGHT\" ("
              + "                   \"ELEMKEY\","
              + "                   \"NAME\","
              + "                   \"FIRSTNAME\","
              + "                   \"TYP\","
              + "                   \"COD\","
              + "                   \"LASTACC\","
              + "                   \"TLASTACC\" )"
              + "           VALUES (?,"
              + "                   ?,"
              + "                   ?,"
              + "                   ?,"
              + "                   ?,"
              + "                   ?,"
              + "                   ?) ";

      // The statement is stored in the inherited field before validation, so a validation
      // exception below still reaches the finally block that closes it.
      statement = getConnection().getJdbcConnection().prepareStatement(sql);

      // Length limits checked here match the other statements: elemkey at most 10 (bound as CHAR),
      // name at most 40 and firstname at most 30 (VARCHAR), typ and cod at most 1 (CHAR).
      if (getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      if (getElemkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "elemkey");
      }
      statement.setObject(1, getElemkey(), Types.CHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(2, getName(), Types.VARCHAR);

      if (getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(3, getFirstName(), Types.VARCHAR);

      if (getType() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "typ");
      }
      if (getType().length() > 1) {
        throw new DaException("INVALID_LENGTH", "typ");
      }
      statement.setObject(4, getType(), Types.CHAR);

      if (getCod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "cod");
      }
      if (getCod().length() > 1) {
        throw new DaException("INVALID_LENGTH", "cod");
      }
      statement.setObject(5, getCod(), Types.CHAR);

      if (getLastAcc() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
      }
      statement.setDate(6, getLastAcc());

      if (getLastAccTime() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
      }
      statement.setTime(7, getLastAccTime());


      // Exactly one affected row counts as success; 0 gives METHOD_AFFCTD_NOROWS and more than 1
      // gives METHOD_AFFCTD_MULTROWS, and either exception skips the modified reset and event
      // below.
      int result = statement.executeUpdate();
      if (result == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (result > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (SQLException q) {
      throw new DaException("ERROR_IN_METHOD", "add() ", q);
    }
    finally { // release lock
      // The shared statement field is closed and cleared and the executing flag is reset on every
      // path, including the thrown ones.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }

    // Reached only when the try block completed without an exception.
    setModified(false);
    dispatcher.fireStatement("add()", null);

  }

  /**
   * Clones data, reuses the same own connection and copies the four column values; changed is not
   * copied, so the clone starts with all four entries false.
   */
  public Object clone() {
    AccessRight clone = new AccessRight((PersonName)data.clone(), getOwnConnection());
    // simply copy values of this instance to the other
    clone.type = type;
    clone.code = code;
    clone.lastAccess = lastAccess;
    clone.lastAccessTime = lastAccessTime;
    return clone;
  }

  /**
   * The WHERE clause uses only the three key columns; the four own columns need not be set to
   * delete a row.
   */
  public void delete() throws DaException {
    // a remote call is forwarded by name
    if (!isLocal() && isRemote()) {
      invokeRemote("delete()", new Object[0]);
      return;
    }
    try { // to update the database
      String sql;

      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");


      sql =
              "DELETE FROM " + getSchemaPrefix() + "\"ACCESRIGHT\" WHERE "
              + "             \"ELEMKEY\" = ? AND "
              + "             \"NAME\" = ? AND "
              + "             \"FIRSTNAME\" = ? ";

      statement = getConnection().getJdbcConnection().prepareStatement(sql);

      if (getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      if (getElemkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "elemkey");
      }
      statement.setObject(1, getElemkey(), Types.CHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(2, getName(), Types.VARCHAR);

      if (getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(3, getFirstName(), Types.VARCHAR);

      int result = statement.executeUpdate();
      if (result == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (result > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (SQLException q) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", q);
    }
    finally { // release lock
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }

    setModified(false);
    dispatcher.fireStatement("delete()", null);

  }

  /**
   * Equality covers the key data and the four own columns, not connection, changed flags or
   * modified state.
   */
  public boolean equals(Object o) {
    if (!(o instanceof AccessRight))
      return false;
    // Each own column is compared the same way: the same reference (including both null) passes,
    // exactly one null fails, otherwise equals decides.
    AccessRight i = (AccessRight)o;

    // first check associated data
    if (!data.equals(i.data))
      return false;
    // then compare locals
    if (type != i.type) {
      if (type == null || i.type == null)
        return false;
      if (!type.equals(i.type))
        return false;
    }
    if (code != i.code) {
      if (code == null || i.code == null)
        return false;
      if (!code.equals(i.code))
        return false;
    }
    if (lastAccess != i.lastAccess) {
      if (lastAccess == null || i.lastAccess == null)
        return false;
      if (!lastAccess.equals(i.lastAccess))
        return false;
    }
    if (lastAccessTime != i.lastAccessTime) {
      if (lastAccessTime == null || i.lastAccessTime == null)
        return false;
      if (!lastAccessTime.equals(i.lastAccessTime))
        return false;
    }
    return true;
  }

  /**
   * Values come in table column order: elemkey, name, firstname, typ, cod, lastacc, tlastacc.
   */
  public Object[] getValues() {
    return new Object[]{getElemkey(), getName(), getFirstName(), getType(), getCod(), getLastAcc(), getLastAccTime(),};
  }

  /**
   * The date and time go through string concatenation, so a null value appears as the text "null"
   * rather than a null element.
   */
  public String[] getStringValues() {
    return new String[]{getElemkey(), getName(), getFirstName(), getType(), getCod(), "" + getLastAcc(), ""
              + getLastAccTime(),};
  }

  public String getCod() {
    return code;
  }

  /**
   * Resolution order is the instance's own connection, then the class-wide default context, then
   * DbConnection.getDefault(); the CRUD methods throw NO_CONNECT_EXIST only if all three are null.
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null)
      return getOwnConnection();
    if (getDefaultContext() != null)
      return getDefaultContext();
    return DbConnection.getDefault();
  }

  /**
   * associated PersonName
   */
  public PersonName getData() {
    return data;
  }

  /**
   * Static, so setDefaultContext changes the fallback connection for every AccessRight that has no
   * own connection.
   */
  private static DbConnection defaultContext = null;

  public static DbConnection getDefaultContext() {
    return defaultContext;
  }

  public String getElemkey() {
    return data.getElemKey();
  }

  public String getFirstName() {
    return data.getFirstName();
  }

  public java.sql.Date getLastAcc() {
    return lastAccess;
  }

  public String getName() {
    return data.getName();
  }

  public ObservableModel getRecord() {
    return data;
  }

  /**
   * Prepended to the quoted table name in every statement; setSchemaPrefix keeps it non-null and
   * either empty or ending in a dot.
   */
  private static String schemaPrefix = "";

  public static String getSchemaPrefix() {
    return schemaPrefix;
  }

  public java.sql.Time getLastAccTime() {
    return lastAccessTime;
  }

  public String getType() {
    return type;
  }

  /**
   * These flag methods return constants regardless of state; only isModified inspects the record.
   */
  public boolean supportsSave() {
    return true;
  }

  public boolean isReadOnly() {
    return false;
  }

  public boolean isCached() {
    return false;
  }

  public boolean isVersioned() {
    return false;
  }

  public boolean isLocked() {
    return false;
  }

  /**
   * A change to a key column made through the PersonName counts as a modification even when
   * changed is all false.
   */
  public boolean isModified() {
    return super.isModified() || data.getModified();
  }

  public boolean isNullable() {
    return false;
  }

  public boolean isDeleted() {
    return false;
  }

  public boolean isNew() {
    return false;
  }

  public boolean isDirtyFlag() {
    return false;
  }

  /**
   * Loads the four own columns for the key currently held in data; the key itself is only read,
   * never overwritten.
   */
  public void retrieve() throws DaException { // execute query
    // a remote call is forwarded by name
    if (!isLocal() && isRemote()) {
      invokeRemote("retrieve()", new Object[0]);
      return;
    }
    try { // to retrieve the desired row
      String sql;

      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      sql =
              "SELECT              \"TYP\",             \"COD\",             \"LASTACC\",             \"TLASTACC\"         FROM "
              + getSchemaPrefix() + "\"ACCESRIGHT\" WHERE "
              + "             \"ELEMKEY\" = ? AND "
              + "             \"NAME\" = ? AND "
              + "             \"FIRSTNAME\" = ? ";

      statement = getConnection().getJdbcConnection().prepareStatement(sql);

      if (getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      if (getElemkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "elemkey");
      }
      statement.setObject(1, getElemkey(), Types.CHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(2, getName(), Types.VARCHAR);

      if (getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(3, getFirstName(), Types.VARCHAR);

      ResultSet result;
      result = statement.executeQuery();
      // Only the first matching row is read; the Raw setters store the values without marking
      // changed, and a SQL NULL is stored as null.
      if (result.next()) {
        setTypRaw(result.getString(1));
        if (result.wasNull()) {
          setTypRaw(null);
        }
        setCodRaw(result.getString(2));
        if (result.wasNull()) {
          setCodRaw(null);
        }
        setLastAccRaw(result.getDate(3));
        if (result.wasNull()) {
          setLastAccRaw(null);
        }
        setTlastaccRaw(result.getTime(4));
        if (result.wasNull()) {
          setTlastaccRaw(null);
        }
      }
      else {
        // With no matching row the own columns keep their previous values and METHOD_NO_RESULTS is
        // thrown, so the modified reset below is skipped.
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      statement.close();
    }
    catch (SQLException q) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", q);
    }
    finally {
      // closing the statement also closes its result set
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Clears changed and data's modified state, since the fields now hold what the database
    // returned.
    setModified(false); // values agree with database
    // retrieve reports through fireSqlEvent, while the writing methods use fireStatement.
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  /**
   * Used when key data has been modified, forcing update and updateFromData to write all four own
   * columns.
   */
  void markAllChanged() {
    for (int i = 0; i < changed.length; i++) {
      changed[i] = true;
    }
  }

  /**
   * Each public own-column setter follows this pattern: remember the old value, mark its changed
   * index, assign, set modified, and fire a property change even if the value is equal.
   */
  public void setCod(String value) {
    String oldValue = code;
    changed[1] = true;
    code = value;
    setModified(true);
    changeSupport.firePropertyChange("cod", oldValue, value);

  }

  /**
   * Replaces the key data and rebinds the forwarder to it; the instance is then treated as
   * modified with every key flag set, so a later update writes all own columns.
   */
  public void setData(PersonName value) throws DaException {
    if (value == null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }

    PersonName oldValue = data;
    data = value;
    if (binder == null) {
      binder = new PropertyForwarder(data, this);
    }
    else {
      binder.setSource(data);
    }

    setModified(true);
    // Every flag in the new PersonName's modifiedFlags array is set, regardless of which key
    // values actually differ from the old data.
    for (int i = 0; i < data.modifiedFlags.length; i++) {
      data.modifiedFlags[i] = true;
    }

    // always send an event
    firePropertyChange("dataId", oldValue, value);
    // oldValue cannot be null here because data is never null, so the old key values are always
    // available for the per-column events.
    firePropertyChange("elemkey", oldValue.getElemKey(), value.getElemKey());
    firePropertyChange("name", oldValue.getName(), value.getName());
    firePropertyChange("firstname", oldValue.getFirstName(), value.getFirstName());
  }

  /**
   * Affects all instances without their own connection; passing null makes them fall back to
   * DbConnection.getDefault().
   */
  public static void setDefaultContext(DbConnection context) {
    defaultContext = context;
  }

  public void setElemkey(String value) {
    data.setElemKey(value);
  }

  public void setFirstName(String value) {
    data.setFirstName(value);
  }

  public void setLastAcc(java.sql.Date value) {
    java.sql.Date oldValue = lastAccess;
    changed[2] = true;
    lastAccess = value;
    setModified(true);
    changeSupport.firePropertyChange("lastacc", oldValue, value);
  }

  /**
   * Only clearing has side effects here: false also clears data's modified state and all four
   * changed entries, while true leaves changed as the caller set it.
   */
  public void setModified(boolean newValue) {
    if (!newValue) {
      data.setModified(false);
      // also set associated parsed columns flags to false
      for (int i = 0; i < changed.length; i++) {
        changed[i] = false;
      }

    }
    super.setModified(newValue);
  }

  public void setName(String s) {
    data.setName(s);
  }

  /**
   * The record must be a PersonName; any other ObservableModel fails the cast with
   * ClassCastException before setData runs.
   */
  public void setRecord(ObservableModel record) throws DaException {
    setData((PersonName)record);
  }

  /**
   * Sets a schema prefix to be used on all SQL statements
   */
  public static void setSchemaPrefix(String scstring) {
    // A dot is appended when missing: "app" becomes "app.", "app." stays as is, and both null and
    // "" give an empty prefix.
    if (scstring == null) {
      schemaPrefix = "";
    }
    else if (scstring.equals("")) {
      schemaPrefix = scstring;
    }
    else {
      if (!scstring.endsWith(".")) {
        schemaPrefix = scstring + ".";
      }
      else {
        schemaPrefix = scstring;
      }
    }
  }

  public void setTlastacc(java.sql.Time value) {
    java.sql.Time oldValue = lastAccessTime;
    changed[3] = true;
    lastAccessTime = value;
    setModified(true);
    changeSupport.firePropertyChange("tlastacc", oldValue, value);
  }

  public void setTyp(String value) {
    String oldValue = type;
    changed[0] = true;
    type = value;
    setModified(true);
    changeSupport.firePropertyChange("typ", oldValue, value);
  }

  /**
   * Uses "." as the separator, so a key of "K1", "Smith", "Ann" with typ "A", cod "B" reads
   * "K1.Smith.Ann.A.B." followed by the date and time strings.
   */
  public String toString() {
    return joinValues(".");
  }

  public String joinValues(String separator) {
    return "" + getElemkey() + separator + getName() + separator + getFirstName() + separator + getType() + separator
            + getCod() + separator + getLastAcc() + separator + getLastAccTime();
  }

  /**
   * Writes only the own columns flagged in changed, locating the row by the key currently in data;
   * it refuses to run with NO_CHANGES_MADE when isModified() is false.
   */
  public void update() throws DaException { // updates the changed columns of the row with this key
    int col = 1;
    // a remote call is forwarded by name
    if (!isLocal() && isRemote()) {
      invokeRemote("update()", null);
      return;
    }
  try {
      String sql; // sql statement for update

      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      // This check runs before markAllChanged, so a record whose only change is in data still
      // passes it and then writes all four columns.
      if (!isModified()) {
        throw new DaException("NO_CHANGES_MADE");
      }

      // If dependent objects are modified, we have to update all
      // fields because no "change bits" are kept to track them.
      if (data.getModified())
        markAllChanged();

      // columns which haven't changed are left out
      sql = tableMeta.buildUpdateSql(getSchemaPrefix(), changed);

      statement = getConnection().getJdbcConnection().prepareStatement(sql);

      // Bind positions follow the flagged columns in index order: with changed = {true, false,
      // true, false}, typ goes to 1 and lastacc to 2, then the keys take 3 to 5; this must match
      // the SQL tableMeta built from the same array.
      if (changed[0]) { //    set typ = ?
        if (getType() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        }
        if (getType().length() > 1) {
          throw new DaException("INVALID_LENGTH", "typ");
        }
        statement.setObject(col++, getType(), Types.CHAR);
      }

      if (changed[1]) { //    cod = ?
        if (getCod() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "cod");
        }
        if (getCod().length() > 1) {
          throw new DaException("INVALID_LENGTH", "cod");
        }
        statement.setObject(col++, getCod(), Types.CHAR);
      }

      if (changed[2]) { //    lastacc = ?
        if (getLastAcc() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
        }
        statement.setDate(col++, getLastAcc());
      }

      if (changed[3]) { //    tlastacc = ?
        if (getLastAccTime() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
        }
        statement.setTime(col++, getLastAccTime());
      }



      // PK: elemkey<String>
      if (getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      if (getElemkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "elemkey");
      }
      // The key values continue the col counter after the SET values, matching the WHERE
      // placeholders that follow the SET list.
      statement.setObject(col++, getElemkey(), Types.CHAR);

      // PK: name<String>
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(col++, getName(), Types.VARCHAR);

      // PK: firstname<String>
      if (getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(col++, getFirstName(), Types.VARCHAR);

      // On zero or multiple rows the statement is left for the finally block to close.
      int result = statement.executeUpdate();
      if (result == 0)
        throw new DaException("METHOD_AFFCTD_NOROWS");
      else if (result > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
    }
    catch (SQLException q) {
      throw new DaException("ERROR_IN_METHOD", "update() ", q);
    }
    finally { // release the lock
      // A failure while closing is wrapped as ERROR_IN_METHOD with the update() tag, the same as a
      // failure in the statement itself.
      try {
        if (statement != null) {
          statement.close();
        }
      }
      catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update() ", e);
      }
      statement = null;
      setBusy(false);
    }

    // Clears changed and data's modified state only after exactly one row was updated.
    setModified(false);
    dispatcher.fireStatement("update()", null);
  }

  /**
   * Unlike update, this runs even when nothing is modified; with changed all false and data
   * unmodified, only the key columns are set.
   */
  public void updateFromData(PersonName value) throws DaException {
    // moves the row to the key of the given data and stores the changed columns,
    // then adopts the given data
    int col = 1;

    // a remote call is forwarded by name
    if (!isLocal() && isRemote()) {
      invokeRemote("update(dataId)", new Object[] {value});
      return;
    }
  try {
      String sql; // sql statement for update

      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");


      // The null check comes after the connection check, so with no connection NO_CONNECT_EXIST
      // wins over CANT_SET_DATAID_NULL.
      if (value == null) {
        throw new DaException("CANT_SET_DATAID_NULL");
      }

      if (data.getModified())
        markAllChanged();

      // The full variant also sets the key columns, which lets the row move to the new key given
      // in value.
      sql = tableMeta.buildFullUpdateSql(getSchemaPrefix(), changed);

      statement = getConnection().getJdbcConnection().prepareStatement(sql);
      // set the primary keys with the values in the new argument

      if (value.getElemKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      if (value.getElemKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "elemkey");
      }
      // Bind order is the three new key values, then the flagged own columns, then the three
      // current key values for WHERE; with changed = {false, true, false, false}, positions 1 to 3
      // hold the new key, 4 holds cod, and 5 to 7 the current key.
      statement.setObject(col++, value.getElemKey(), Types.CHAR);

      if (value.getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (value.getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(col++, value.getName(), Types.VARCHAR);

      if (value.getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (value.getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(col++, value.getFirstName(), Types.VARCHAR);

      // The own-column values come from this instance, not from value, which supplies only the new
      // key.
      if (changed[0]) { //    set typ = ?
        if (getType() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        }
        if (getType().length() > 1) {
          throw new DaException("INVALID_LENGTH", "typ");
        }
        statement.setObject(col++, getType(), Types.CHAR);
      }

      if (changed[1]) { //    cod = ?
        if (getCod() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "cod");
        }
        if (getCod().length() > 1) {
          throw new DaException("INVALID_LENGTH", "cod");
        }
        statement.setObject(col++, getCod(), Types.CHAR);
      }

      if (changed[2]) { //    lastacc = ?
        if (getLastAcc() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
        }
        statement.setDate(col++, getLastAcc());
      }

      if (changed[3]) { //    tlastacc = ?
        if (getLastAccTime() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
        }
        statement.setTime(col++, getLastAccTime());
      }



      // PK: elemkey<String>
      if (getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      if (getElemkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "elemkey");
      }
      // These are the key values still held in data, identifying the row as it was before the
      // move.
      statement.setObject(col++, getElemkey(), Types.CHAR);

      // PK: name<String>
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(col++, getName(), Types.VARCHAR);

      // PK: firstname<String>
      if (getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(col++, getFirstName(), Types.VARCHAR);

      int result = statement.executeUpdate();
      if (result == 0)
        throw new DaException("METHOD_AFFCTD_NOROWS");
      else if (result > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      // The new key is adopted only after exactly one row was updated; setData marks everything
      // modified and fires events, and setModified(false) after the finally block clears that
      // state again.
      setData(value);
    }
    catch (SQLException q) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", q);
    }
    finally { // release the lock
      try {
        if (statement != null) {
          statement.close();
        }
      }
    catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      statement = null;
      setBusy(false);
    }

    // The event is fired with the "update(dataId)" name used for remote forwarding and in
    // invokeMethod.
    setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
  }

  /**
   * Writes all four own columns regardless of changed, so each must be non-null even if only one
   * of them was edited.
   */
  public void updateAll() throws DaException { // this method replaces the row identified by key values
    // with the values in this row
    // a remote call is forwarded by name
    if (!isLocal() && isRemote()) {
        invokeRemote("updateAll()", new Object[0]);
      return;
    }
  try {
      String sql;

      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      sql = "UPDATE "
              + getSchemaPrefix() + "\"ACCESRIGHT\" SET "
              + "                   \"TYP\" = ?, "
              + "                   \"COD\" = ?, "
              + "                   \"LASTACC\" = ?, "
              + "                   \"TLASTACC\" = ?"
              + "         WHERE "
              + "             \"ELEMKEY\" = ? AND "
              + "             \"NAME\" = ? AND "
              + "             \"FIRSTNAME\" = ? ";

      statement = getConnection().getJdbcConnection().prepareStatement(sql);

      // Positions are fixed here: 1 to 4 for typ, cod, lastacc and tlastacc in the SET list, 5 to
      // 7 for the key columns in the WHERE clause.
      if (getType() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "typ");
      }
      if (getType().length() > 1) {
        throw new DaException("INVALID_LENGTH", "typ");
      }
      statement.setObject(1, getType(), Types.CHAR);

      if (getCod() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "cod");
      }
      if (getCod().length() > 1) {
        throw new DaException("INVALID_LENGTH", "cod");
      }
      statement.setObject(2, getCod(), Types.CHAR);

      if (getLastAcc() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
      }
      statement.setDate(3, getLastAcc());

      if (getLastAccTime() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
      }
      statement.setTime(4, getLastAccTime());



        // PK: elemkey<String>
      if (getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      if (getElemkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "elemkey");
      }
      statement.setObject(5, getElemkey(), Types.CHAR);

      // PK: name<String>
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(6, getName(), Types.VARCHAR);

      // PK: firstname<String>
      if (getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(7, getFirstName(), Types.VARCHAR);

      // As in add and delete, a count other than one closes the statement and throws, and the
      // finally block then closes it quietly again.
      int result = statement.executeUpdate();
      if (result == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (result > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (SQLException q) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", q);
    }
    finally { // release the lock
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Clears the changed flags even though this method did not consult them, since every column
    // now matches the stored row.
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }
}
