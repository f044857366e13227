/*
 * Maps one row of the tquery table to a bean whose three key columns live in a QueryKey and whose
 * five other columns are plain string fields. Public setters record which non-key columns changed
 * and fire property events, while the package-level load methods used by retrieve() fill fields
 * without marking them changed. Each database method either hands off through invokeRemote or
 * prepares a JDBC statement on the connection from getConnection(), checks nulls and lengths while
 * binding, requires exactly one affected row, and always closes the statement and clears the busy
 * state in finally. On success the modified state is reset and the dispatcher is told which
 * operation ran. The default connection and the schema prefix are static, so every instance shares
 * them, and invokeMethod turns event name strings back into calls on these same methods.
 */
package app.query7;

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

// The bean for the tquery table



public class QueryRecord extends BaseRecord implements Cloneable, Serializable
{
  /**
   * Second link in the connection chain used by getConnection(): an instance's own connection
   * wins, then this class-wide value, then DbConnection.getDefault().
   */
  private static DbConnection defaultConnection;

  /**
   * Text placed in front of the quoted table name in every statement; setSchemaPrefix keeps it
   * either empty or ending in a dot, so "app" yields app."tquery".
   */
  private static String schemaPrefix = "";

  /**
   * Holds the queryname, name and firstname key columns; the key getters and setters on this class
   * all delegate here, and isModified() reads its modified flag.
   */
  private QueryKey dataId;
  /**
   * Transient, so it is null after deserialization until readObject rebuilds it; setDataId
   * re-points it at each new key object.
   */
  private transient PropertyForwarder dataBinder;

  private String display = null;
  private String querystring1 = null;
  private String querystring2 = null;
  private String querystring3 = null;
  private String querystring4 = null;
  /**
   * One flag per non-key column in the order display, querystring1, querystring2, querystring3,
   * querystring4; setters set their own index, update() binds only flagged columns, and
   * setModified(false) clears them all.
   */
  boolean changedFlags[] = {false, false, false, false, false};

  /**
   * Supplies the SET/WHERE SQL for update() and updateWithData() from changedFlags; the bind order
   * in those methods assumes the non-key columns appear in the order of the second array, followed
   * by the key columns.
   */
  static UpdateSqlBuilder tableMetadata = new UpdateSqlBuilder("tquery",
    new String[] {"queryname", "name", "firstname"},
    new String[] {"display", "querystring1", "querystring2", "querystring3", "querystring4"},
    new String[] {"queryname", "name", "firstname"},
  null );

  /**
   * Uses a fresh empty key and no own connection, so database calls fall back to the shared
   * default connection.
   */
  public QueryRecord() {
    this(null, null);
  }

  public QueryRecord(DbConnection conn) {
    this(null, conn);
  }

  public QueryRecord(QueryKey dataId) {
    this(dataId, null);
  }

  /**
   * Every constructor ends here; a null key is replaced by a new QueryKey so dataId is never null
   * afterward, and the forwarder is built over that same final key object.
   */
  public QueryRecord(QueryKey dataId, DbConnection connection) {
    super(connection);
    if (dataId == null) {
      this.dataId = new QueryKey();
    }
    else {
      this.dataId = dataId;
    }
    dataBinder = new PropertyForwarder(this.dataId, this);
  }

  /**
   * Restores the transient forwarder after the default fields are read, because deserialization
   * leaves it null.
   */
  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    dataBinder = new PropertyForwarder(this.dataId, this);
  }

  /**
   * The event names must match the strings passed to invokeRemote exactly, including "update(dataId)"
   * for updateWithData. An unknown name is silently ignored. Only "update(dataId)" reads
   * params[0].
   */
  public void invokeMethod(String eventName, Object params[]) throws Exception {
    if (eventName.equals("retrieve()")) {
      retrieve();
    }
    else if (eventName.equals("add()")) {
      add();
    }
    else if (eventName.equals("delete()")) {
      delete();
    }
    else if (eventName.equals("updateAll()")) {
      updateAll();
    }
    else if (eventName.equals("update(dataId)")) {
      // Requires a params array with a QueryKey (or null) at index 0; a null or empty array fails
      // with the language's null-pointer or index exception before any database work.
      updateWithData((QueryKey)params[0]);
    }
    else if (eventName.equals("update()")) {
      update();
    }
  }

  /**
   * Returns the dispatcher inherited from the base class, the same object every database method
   * fires its completion event on.
   */
  protected StatementEventDispatcher getEventHandler() {
    return dispatcher;
  }

  /**
   * Unlike getConnection(), skips any instance connection and only checks the class default, then
   * the global default.
   */
  protected static DbConnection getConnectionOrDefault() {
    if (defaultConnection != null) {
      return defaultConnection;
    }
    return DbConnection.getDefault();
  }

  protected void setBusy(boolean exec) {
    super.setBusy(exec);
  }

  /**
   * Loads a value without marking it changed. A property event fires only when enabled is
   * set.
   */
  void loadDisplay(String newValue) {
    // With events enabled the old value is captured first so listeners receive both old and new
    // values.
    if (enabled) {
      String oldValue = display;
      display = newValue;
      changeSupport.firePropertyChange("display", oldValue, newValue);
      return;
    }
    display = newValue;
  }

  /**
   * Key values go straight to the key object; the record keeps no flags of its own for key
   * columns, which is why isModified() also asks dataId.
   */
  void assignFirstname(String newValue) {
    dataId.assignFirstName(newValue);
  }

  void assignName(String newValue) {
    dataId.assignName(newValue);
  }

  void assignQueryname(String newValue) {
    dataId.assignQueryName(newValue);
  }

  /**
   * Unlike setQuerystring1, this leaves changedFlags and the modified state untouched, so values
   * read from the database are not treated as edits.
   */
  void loadQuerystring1(String newValue) {
    if (enabled) {
      String oldValue = querystring1;
      querystring1 = newValue;
      changeSupport.firePropertyChange("querystring1", oldValue, newValue);
      return;
    }
    querystring1 = newValue;
  }

  void loadQuerystring2(String newValue) {
    if (enabled) {
      String oldValue = querystring2;
      querystring2 = newValue;
      changeSupport.firePropertyChange("querystring2", oldValue, newValue);
      return;
    }
    querystring2 = newValue;
  }

  void loadQuerystring3(String newValue) {
    if (enabled) {
      String oldValue = querystring3;
      querystring3 = newValue;
      changeSupport.firePropertyChange("querystring3", oldValue, newValue);
      return;
    }
    querystring3 = newValue;
  }

  void loadQuerystring4(String newValue) {
    if (enabled) {
      String oldValue = querystring4;
      querystring4 = newValue;
      changeSupport.firePropertyChange("querystring4", oldValue, newValue);
      return;
    }
    querystring4 = newValue;
  }

  public void add() throws DaException {
    if (!isLocal() && isRemote()) {
      // When not already executing and dispatching is on, the call is handed to invokeRemote and
      // nothing runs here. The delegated path is expected to come back through invokeMethod with
      // executing set.
      invokeRemote("add()", new Object[0]);
      return;
    }
    // Any exception thrown inside this block still reaches finally, so the statement is closed and
    // busy is cleared even when validation fails.
    try {
      // getConnection() falls through own, class default and global default, so this only fires
      // when all three are null.
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Columns are bound by position in this order: the three key columns, then display, then
      // querystring1 through querystring4.
      statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO " +
                  getSchemaPrefix() + "\"tquery\" (" +
                  "                   \"queryname\"," +
                  "                   \"name\"," +
                  "                   \"firstname\"," +
                  "                   \"display\"," +
                  "                   \"querystring1\"," +
                  "                   \"querystring2\"," +
                  "                   \"querystring3\"," +
                  "                   \"querystring4\" )" +
                  "           VALUES (?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?) " );

      // Validation runs after the statement is prepared, so a rejected value exits through
      // finally, where the open statement is closed quietly.
      if (getQueryname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
      }
      else
      if (getQueryname().length() > 255) {
        throw new DaException("INVALID_LENGTH", "queryname");
      }
      else statement.setObject(1,getQueryname(),java.sql.Types.VARCHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      else
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      else statement.setObject(2,getName(),java.sql.Types.VARCHAR);

      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      else
      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      else statement.setObject(3,getFirstname(),java.sql.Types.VARCHAR);

      // display must be present and at most one character, for example "Y"; an empty string passes
      // this check and a two-character value is rejected.
      if (getDisplay() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "display");
      }
      else
      if (getDisplay().length() > 1) {
        throw new DaException("INVALID_LENGTH", "display");
      }
      else statement.setObject(4,getDisplay(),java.sql.Types.CHAR);

      if (getQuerystring1() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
      }
      else
      if (getQuerystring1().length() > 255) {
        throw new DaException("INVALID_LENGTH", "querystring1");
      }
      else statement.setObject(5,getQuerystring1(),java.sql.Types.VARCHAR);

      // querystring2 through querystring4 are the only nullable columns; a null is written as SQL
      // NULL instead of raising COLUMN_NOT_NULLABLE.
      if (getQuerystring2() == null) {
        statement.setNull(6,java.sql.Types.VARCHAR);
      }
      else
      if (getQuerystring2().length() > 255) {
        throw new DaException("INVALID_LENGTH", "querystring2");
      }
      else statement.setObject(6,getQuerystring2(),java.sql.Types.VARCHAR);

      if (getQuerystring3() == null) {
        statement.setNull(7,java.sql.Types.VARCHAR);
      }
      else
      if (getQuerystring3().length() > 255) {
        throw new DaException("INVALID_LENGTH", "querystring3");
      }
      else statement.setObject(7,getQuerystring3(),java.sql.Types.VARCHAR);

      if (getQuerystring4() == null) {
        statement.setNull(8,java.sql.Types.VARCHAR);
      }
      else
      if (getQuerystring4().length() > 255) {
        throw new DaException("INVALID_LENGTH", "querystring4");
      }
      else statement.setObject(8,getQuerystring4(),java.sql.Types.VARCHAR);

      // Exactly one inserted row counts as success; zero or several rows raise a DaException after
      // the statement is closed.
      int count = statement.executeUpdate();
      if (count == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }

      if (count > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      statement.close();
    }
    catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Only reached when nothing was thrown, so a failed insert keeps the record's changed flags
    // and modified state for a retry.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }

  /**
   * The key is cloned and the own connection shared, while the string fields can be copied by
   * reference; the copy's changedFlags start all false since the new instance builds its own
   * array.
   */
  public Object clone() {
    QueryRecord rec = new QueryRecord((QueryKey)dataId.clone(), getOwnConnection());
    rec.display = display;
    rec.querystring1 = querystring1;
    rec.querystring2 = querystring2;
    rec.querystring3 = querystring3;
    rec.querystring4 = querystring4;
    return rec;
  }

  /**
   * Removes the row matching all three key columns; the non-key fields are neither bound nor
   * checked.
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
      statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " +
                  getSchemaPrefix() + "\"tquery\" WHERE " +
                  "             \"queryname\" = ? AND " +
                  "             \"name\" = ? AND " +
                  "             \"firstname\" = ? " );

      if (getQueryname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
      }
      else
      if (getQueryname().length() > 255) {
        throw new DaException("INVALID_LENGTH", "queryname");
      }
      else statement.setObject(1,getQueryname(),java.sql.Types.VARCHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      else
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      else statement.setObject(2,getName(),java.sql.Types.VARCHAR);

      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      else
      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      else statement.setObject(3,getFirstname(),java.sql.Types.VARCHAR);

      // A count of zero means no row had this key, and more than one means the key matched several
      // rows; both are reported as errors.
      int count = statement.executeUpdate();
      if (count == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }

      if (count > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      statement.close();
    }
    catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", sqle);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Field values are left in memory after the row is deleted; only the change tracking is
    // cleared.
    setModified(false);
    dispatcher.fireStatement("delete()", null);
  }

  /**
   * Compares the key through QueryKey.equals and then each non-key field; the connection and the
   * modified state are not part of equality.
   */
  public boolean equals(Object aThat) {
    if (! (aThat instanceof QueryRecord)) {
      return false;
    }
    QueryRecord that = (QueryRecord)aThat;
    if (! this.dataId.equals(that.dataId)) {
      return false;
    }
    // The reference test covers two nulls or the same string; otherwise a single null means
    // unequal, for example null versus "Y" returns false, and two distinct strings fall back to
    // equals.
    if (this.display != that.display) {
      if (display == null || that.display == null) {
        return false;
      }
      if (!this.display.equals(that.display)) {
        return false;
      }
    }
    if (this.querystring1 != that.querystring1) {
      if (querystring1 == null || that.querystring1 == null) {
        return false;
      }
      if (!this.querystring1.equals(that.querystring1)) {
        return false;
      }
    }
    if (this.querystring2 != that.querystring2) {
      if (querystring2 == null || that.querystring2 == null) {
        return false;
      }
      if (!this.querystring2.equals(that.querystring2)) {
        return false;
      }
    }
    if (this.querystring3 != that.querystring3) {
      if (querystring3 == null || that.querystring3 == null) {
        return false;
      }
      if (!this.querystring3.equals(that.querystring3)) {
        return false;
      }
    }
    if (this.querystring4 != that.querystring4) {
      if (querystring4 == null || that.querystring4 == null) {
        return false;
      }
      if (!this.querystring4.equals(that.querystring4)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Element order matches the INSERT column order in add(): the three key columns first, then
   * display and the four query strings.
   */
  public Object[] getValues() {
    return new Object[] {getQueryname(), getName(), getFirstname(), getDisplay(), getQuerystring1(), getQuerystring2(), getQuerystring3(), getQuerystring4()};
  }

  public String[] getStringValues() {
    return new String[] {getQueryname(), getName(), getFirstname(), getDisplay(), getQuerystring1(), getQuerystring2(), getQuerystring3(), getQuerystring4()};
  }

  /**
   * Resolution example: with no own connection but a class default set through
   * setDefaultConnection, that default is returned and DbConnection.getDefault() is never
   * consulted.
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null) {
      return getOwnConnection();
    }
    if (getDefaultConnection() != null) {
      return getDefaultConnection();
    }
    return DbConnection.getDefault();
  }

  public QueryKey getDataId() {
    return dataId;
  }

  public static DbConnection getDefaultConnection() {
    return defaultConnection;
  }

  public java.lang.String getDisplay() {
    return display;
  }

  public String getFirstname() {
    return dataId.getFirstName();
  }

  public String getName() {
    return dataId.getName();
  }

  /**
   * Exposes the key under its generic type; setDataObject casts back to QueryKey, so passing any
   * other ObservableModel raises a ClassCastException.
   */
  public ObservableModel getDataObject() {
    return dataId;
  }

  public static String getSchemaPrefix() {
    return schemaPrefix;
  }

  public java.lang.String getQueryname() {
    return dataId.getQueryName();
  }

  public java.lang.String getQuerystring1() {
    return querystring1;
  }

  public java.lang.String getQuerystring2() {
    return querystring2;
  }

  public java.lang.String getQuerystring3() {
    return querystring3;
  }

  public java.lang.String getQuerystring4() {
    return querystring4;
  }

  public boolean isEditable() {
    return true;
  }

  public boolean isDeletable() {
    return false;
  }

  public boolean isReadOnly() {
    return false;
  }

  /**
   * A change made only to a key column through setName, setFirstname or setQueryname still makes
   * the record count as modified.
   */
  public boolean isModified() {
    return super.isModified() || dataId.getModified();
  }

  public boolean isKeyed() {
    return false;
  }

  public boolean isCached() {
    return false;
  }

  public boolean isNullable() {
    return false;
  }

  public boolean isRetrievable() {
    return true;
  }

  public boolean isUpdatable() {
    return true;
  }

  public boolean isInsertable() {
    return true;
  }

  public boolean isDirtyTracked() {
    return false;
  }

  /**
   * Loads the five non-key columns for the current key; only the first matching row is read.
   */
  public void retrieve() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("retrieve()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().prepareStatement("SELECT " +
                  "             \"display\"," +
                  "             \"querystring1\"," +
                  "             \"querystring2\"," +
                  "             \"querystring3\"," +
                  "             \"querystring4\"" +
                  "         FROM " +
                  getSchemaPrefix() + "\"tquery\" WHERE " +
                  "             \"queryname\" = ? AND " +
                  "             \"name\" = ? AND " +
                  "             \"firstname\" = ? " );

      if (getQueryname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
      }
      else
      if (getQueryname().length() > 255) {
        throw new DaException("INVALID_LENGTH", "queryname");
      }
      else statement.setObject(1,getQueryname(),java.sql.Types.VARCHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      else
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      else statement.setObject(2,getName(),java.sql.Types.VARCHAR);

      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      else
      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      else statement.setObject(3,getFirstname(),java.sql.Types.VARCHAR);

      ResultSet rs = statement.executeQuery();
      // With no matching row the method fails with METHOD_NO_RESULTS and leaves every field
      // unchanged.
      if (!rs.next()) {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      // Results are read by position in SELECT order, one through five, through the load methods
      // so that no change flag is set.
      loadDisplay(rs.getString(1));
      if (rs.wasNull()) {
        loadDisplay(null);
      }
      loadQuerystring1(rs.getString(2));
      if (rs.wasNull()) {
        loadQuerystring1(null);
      }
      loadQuerystring2(rs.getString(3));
      if (rs.wasNull()) {
        loadQuerystring2(null);
      }
      loadQuerystring3(rs.getString(4));
      if (rs.wasNull()) {
        loadQuerystring3(null);
      }
      loadQuerystring4(rs.getString(5));
      if (rs.wasNull()) {
        loadQuerystring4(null);
      }
      rs.close();
      statement.close();
    }
    catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
    }
    finally {
      // Closing the statement also closes any result set it produced.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Clears both this record's flags and the key's modified flag, so a freshly read record
    // reports no changes.
    setModified(false);
    // Unlike the other database methods, retrieval is announced through fireSqlEvent and not
    // fireStatement.
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  /*
   * Flags every non-key column as changed, so a partial update writes them all.
   */
  void markAllDirty() {
    for (int i = 0; i < changedFlags.length; i++) {
      changedFlags[i] = true;
    }
  }

  /**
   * Replaces the whole key; the forwarder is re-pointed first so it follows the new key before any
   * events fire.
   */
  public void setDataId(QueryKey newDataId) throws DaException {
    if (newDataId == null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }
    QueryKey oldDataId = dataId;
    dataId = newDataId;
    dataBinder.setSource(dataId);
    // Passing true only reaches the base class, so changedFlags are kept as they are.
    setModified(true);
    // Marks every field of the passed-in key as changed; this writes to the caller's QueryKey
    // object itself, not to a copy.
    for (int i = 0; i < dataId.fieldChanged.length; i++) {
      dataId.fieldChanged[i] = true;
    }
    // Events go out for the key object and then for each key column, each carrying the old and new
    // value.
    firePropertyChange("dataId", oldDataId, newDataId);
    firePropertyChange("queryname", oldDataId.getQueryName(), newDataId.getQueryName());
    firePropertyChange("name", oldDataId.getName(), newDataId.getName());
    firePropertyChange("firstname", oldDataId.getFirstName(), newDataId.getFirstName());
  }

  public static void setDefaultConnection(DbConnection newDefault) {
    defaultConnection = newDefault;
  }

  /**
   * Index 0 of changedFlags belongs to display; the old value is read before the assignment so the
   * event can carry both.
   */
  public void setDisplay(java.lang.String newValue) {
    String oldValue = display;
    changedFlags[0] = true;
    display = newValue;
    setModified(true);
    changeSupport.firePropertyChange("display", oldValue, newValue);
  }

  public void setFirstname(java.lang.String newValue) {
    dataId.setFirstName(newValue);
  }

  /**
   * Only false clears the extra state: the key's modified flag and all five changedFlags; true
   * goes to the base class alone.
   */
  public void setModified(boolean dirty) {
    if (! dirty) {
      dataId.setModified(dirty);
      for (int i = 0; i < changedFlags.length; i++) {
        changedFlags[i] = false;
      }
    }
    super.setModified(dirty);
  }

  public void setName(String newValue) {
    dataId.setName(newValue);
  }

  public void setDataObject(ObservableModel dataObject) throws DaException {
    setDataId((QueryKey)dataObject);
  }

  /**
   * Normalizes the prefix so it can be prepended directly to the table name: null or "" becomes
   * "", "app" becomes "app.", and "app." is kept as it is.
   */
  public static void setSchemaPrefix(String prefix) {
    if (prefix == null) {
      schemaPrefix = "";
    }
    else if (prefix.equals("")) {
      schemaPrefix = prefix;
    }
    else if (!prefix.endsWith(".")) {
      schemaPrefix = prefix + ".";
    }
    else schemaPrefix = prefix;
  }

  public void setQueryname(String newValue) {
    dataId.setQueryName(newValue);
  }

  public void setQuerystring1(java.lang.String newValue) {
    String oldValue = querystring1;
    changedFlags[1] = true;
    querystring1 = newValue;
    setModified(true);
    changeSupport.firePropertyChange("querystring1", oldValue, newValue);
  }

  public void setQuerystring2(java.lang.String newValue) {
    String oldValue = querystring2;
    changedFlags[2] = true;
    querystring2 = newValue;
    setModified(true);
    changeSupport.firePropertyChange("querystring2", oldValue, newValue);
  }

  public void setQuerystring3(java.lang.String newValue) {
    String oldValue = querystring3;
    changedFlags[3] = true;
    querystring3 = newValue;
    setModified(true);
    changeSupport.firePropertyChange("querystring3", oldValue, newValue);
  }

  public void setQuerystring4(java.lang.String newValue) {
    String oldValue = querystring4;
    changedFlags[4] = true;
    querystring4 = newValue;
    setModified(true);
    changeSupport.firePropertyChange("querystring4", oldValue, newValue);
  }

  /**
   * Joins every column with dots in the order of getValues().
   */
  public String toString() {
    return joinValues(".");
  }

  /**
   * String concatenation renders null fields as "null", so a record with only the required columns
   * set prints as q.Smith.Ann.Y.sel.null.null.null.
   */
  public String joinValues(String separator) {
    return getQueryname() +
                         separator +
                         getName() +
                         separator +
                         getFirstname() +
                         separator +
                         getDisplay() +
                         separator +
                         getQuerystring1() +
                         separator +
                         getQuerystring2() +
                         separator +
                         getQuerystring3() +
                         separator +
                         getQuerystring4();
  }

  /**
   * Writes only the non-key columns flagged in changedFlags, locating the row by the current key
   * values.
   */
  public void update() throws DaException {
    if (!isLocal() && isRemote()) {
      // This hand-off passes null as the parameter array, while the other methods pass an empty
      // array.
      invokeRemote("update()", null);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Fails with NO_CHANGES_MADE when neither this record nor its key reports a change, before
      // any SQL is built.
      if (!isModified()) {
        throw new DaException("NO_CHANGES_MADE");
      }
      // A changed key forces every non-key column into the SET list through markAllDirty.
      if (dataId.getModified()) {
        markAllDirty();
      }
      statement = getConnection().getJdbcConnection().prepareStatement(tableMetadata.buildUpdateSql(getSchemaPrefix(), changedFlags));

      // bindNum advances only for flagged columns; with just querystring2 changed it is bound at 1
      // and queryname, name, firstname at 2, 3 and 4.
      int bindNum = 1;
      if (changedFlags[0]) {
        if (getDisplay() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "display");
        }
        else
        if (getDisplay().length() > 1) {
          throw new DaException("INVALID_LENGTH", "display");
        }
        else statement.setObject(bindNum++, getDisplay(), java.sql.Types.CHAR);
      }

      if (changedFlags[1]) {
        if (getQuerystring1() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
        }
        else
        if (getQuerystring1().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring1");
        }
        else statement.setObject(bindNum++, getQuerystring1(), java.sql.Types.VARCHAR);
      }

      if (changedFlags[2]) {
        if (getQuerystring2() == null) {
          statement.setNull(bindNum++, java.sql.Types.VARCHAR);
        }
        else
        if (getQuerystring2().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring2");
        }
        else statement.setObject(bindNum++, getQuerystring2(), java.sql.Types.VARCHAR);
      }

      if (changedFlags[3]) {
        if (getQuerystring3() == null) {
          statement.setNull(bindNum++, java.sql.Types.VARCHAR);
        }
        else
        if (getQuerystring3().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring3");
        }
        else statement.setObject(bindNum++, getQuerystring3(), java.sql.Types.VARCHAR);
      }

      if (changedFlags[4]) {
        if (getQuerystring4() == null) {
          statement.setNull(bindNum++, java.sql.Types.VARCHAR);
        }
        else
        if (getQuerystring4().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring4");
        }
        else statement.setObject(bindNum++, getQuerystring4(), java.sql.Types.VARCHAR);
      }

      // The key columns come after the SET values, matching the WHERE part of the built SQL.
      if (getQueryname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
      }
      else
      if (getQueryname().length() > 255) {
        throw new DaException("INVALID_LENGTH", "queryname");
      }
      else statement.setObject(bindNum++, getQueryname(), java.sql.Types.VARCHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      else
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      else statement.setObject(bindNum++, getName(), java.sql.Types.VARCHAR);

      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      else
      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      else statement.setObject(bindNum++, getFirstname(), java.sql.Types.VARCHAR);

      // No explicit close on these error paths; the finally block closes the statement for every
      // outcome.
      int count = statement.executeUpdate();
      if (count == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }

      if (count > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

    }
    catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
    }
    finally {
      // A failure while closing is rethrown as a DaException, and an exception thrown from finally
      // replaces whatever exception was already in flight.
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
    setModified(false);
    dispatcher.fireStatement("update()", null);
  }

  /**
   * Moves the row to the key newId: the new key values are bound first, then the flagged non-key
   * columns, then the current key to locate the row.
   */
  public void updateWithData(QueryKey newId) throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update(dataId)", new Object[] {newId});
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Checked before the statement is prepared so that a null new key never reaches the binding
      // code below.
      if (newId == null) {
        throw new DaException("CANT_SET_DATAID_NULL");
      }
      if (dataId.getModified()) {
        markAllDirty();
      }
      statement = getConnection().getJdbcConnection().prepareStatement(tableMetadata.buildFullUpdateSql(getSchemaPrefix(), changedFlags));

      // With no non-key flags set, binds 1 to 3 take newId's columns and binds 4 to 6 the current
      // key.
      int bindNum = 1;
      if (newId.getQueryName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
      }
      else
      if (newId.getQueryName().length() > 255) {
        throw new DaException("INVALID_LENGTH", "queryname");
      }
      else statement.setObject(bindNum++, newId.getQueryName(), java.sql.Types.VARCHAR);

      if (newId.getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      else
      if (newId.getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      else statement.setObject(bindNum++, newId.getName(), java.sql.Types.VARCHAR);

      if (newId.getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      else
      if (newId.getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      else statement.setObject(bindNum++, newId.getFirstName(), java.sql.Types.VARCHAR);

      if (changedFlags[0]) {
        if (getDisplay() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "display");
        }
        else
        if (getDisplay().length() > 1) {
          throw new DaException("INVALID_LENGTH", "display");
        }
        else statement.setObject(bindNum++, getDisplay(), java.sql.Types.CHAR);
      }

      if (changedFlags[1]) {
        if (getQuerystring1() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
        }
        else
        if (getQuerystring1().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring1");
        }
        else statement.setObject(bindNum++, getQuerystring1(), java.sql.Types.VARCHAR);
      }

      if (changedFlags[2]) {
        if (getQuerystring2() == null) {
          statement.setNull(bindNum++, java.sql.Types.VARCHAR);
        }
        else
        if (getQuerystring2().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring2");
        }
        else statement.setObject(bindNum++, getQuerystring2(), java.sql.Types.VARCHAR);
      }

      if (changedFlags[3]) {
        if (getQuerystring3() == null) {
          statement.setNull(bindNum++, java.sql.Types.VARCHAR);
        }
        else
        if (getQuerystring3().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring3");
        }
        else statement.setObject(bindNum++, getQuerystring3(), java.sql.Types.VARCHAR);
      }

      if (changedFlags[4]) {
        if (getQuerystring4() == null) {
          statement.setNull(bindNum++, java.sql.Types.VARCHAR);
        }
        else
        if (getQuerystring4().length() > 255) {
          throw new DaException("INVALID_LENGTH", "querystring4");
        }
        else statement.setObject(bindNum++, getQuerystring4(), java.sql.Types.VARCHAR);
      }

      if (getQueryname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
      }
      else
      if (getQueryname().length() > 255) {
        throw new DaException("INVALID_LENGTH", "queryname");
      }
      else statement.setObject(bindNum++, getQueryname(), java.sql.Types.VARCHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      else
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      else statement.setObject(bindNum++, getName(), java.sql.Types.VARCHAR);

      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      else
      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      else statement.setObject(bindNum++, getFirstname(), java.sql.Types.VARCHAR);

      int count = statement.executeUpdate();
      if (count == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }

      if (count > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      // Swapping in newId marks the record and the new key as modified; the setModified(false)
      // after finally clears that on success.
      setDataId(newId);
    }
    catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
    }
    finally {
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
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }

  /**
   * Writes all five non-key columns whatever changedFlags say, so the same value checks as add()
   * apply to each of them.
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
      statement = getConnection().getJdbcConnection().prepareStatement("UPDATE " +
                  getSchemaPrefix() + "\"tquery\" SET " +
                  "                   \"display\" = ?, " +
                  "                   \"querystring1\" = ?, " +
                  "                   \"querystring2\" = ?, " +
                  "                   \"querystring3\" = ?, " +
                  "                   \"querystring4\" = ?" +
                  "         WHERE " +
                  "             \"queryname\" = ? AND " +
                  "             \"name\" = ? AND " +
                  "             \"firstname\" = ? " );

      // Fixed positions here: 1 to 5 are the SET values in column order and 6 to 8 are the key
      // columns in the WHERE clause.
      if (getDisplay() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "display");
      }
      else
      if (getDisplay().length() > 1) {
        throw new DaException("INVALID_LENGTH", "display");
      }
      else statement.setObject(1,getDisplay(),java.sql.Types.CHAR);

      if (getQuerystring1() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
      }
      else
      if (getQuerystring1().length() > 255) {
        throw new DaException("INVALID_LENGTH", "querystring1");
      }
      else statement.setObject(2,getQuerystring1(),java.sql.Types.VARCHAR);

      if (getQuerystring2() == null) {
        statement.setNull(3,java.sql.Types.VARCHAR);
      }
      else
      if (getQuerystring2().length() > 255) {
        throw new DaException("INVALID_LENGTH", "querystring2");
      }
      else statement.setObject(3,getQuerystring2(),java.sql.Types.VARCHAR);

      if (getQuerystring3() == null) {
        statement.setNull(4,java.sql.Types.VARCHAR);
      }
      else
      if (getQuerystring3().length() > 255) {
        throw new DaException("INVALID_LENGTH", "querystring3");
      }
      else statement.setObject(4,getQuerystring3(),java.sql.Types.VARCHAR);

      if (getQuerystring4() == null) {
        statement.setNull(5,java.sql.Types.VARCHAR);
      }
      else
      if (getQuerystring4().length() > 255) {
        throw new DaException("INVALID_LENGTH", "querystring4");
      }
      else statement.setObject(5,getQuerystring4(),java.sql.Types.VARCHAR);

      if (getQueryname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
      }
      else
      if (getQueryname().length() > 255) {
        throw new DaException("INVALID_LENGTH", "queryname");
      }
      else statement.setObject(6,getQueryname(),java.sql.Types.VARCHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      else
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      else statement.setObject(7,getName(),java.sql.Types.VARCHAR);

      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      else
      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      else statement.setObject(8,getFirstname(),java.sql.Types.VARCHAR);

      // Exactly one updated row is required; any other count closes the statement and raises an
      // error.
      int count = statement.executeUpdate();
      if (count == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }

      if (count > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      statement.close();
    }
    catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Clears change tracking only after a successful write, since any exception skips this line.
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }
}
