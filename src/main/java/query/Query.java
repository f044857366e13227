/*
 * Maps one row of the TQUERY table to an object and runs insert, delete, select and update
 * statements for it over JDBC. The row is keyed by a three-part NameRecord (query name, name,
 * first name) and carries five value columns. Each database method first hands off to invokeRemote
 * when the record is remote rather than local. Otherwise it resolves a connection, prepares SQL
 * with the static schema prefix, validates and binds every parameter, checks the affected-row
 * count, and finally resets the statement and busy flag. Setters record which value columns
 * changed in changedFlags, and the partial updates read those flags to choose the columns to bind.
 */
package query;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Key values live in the NameRecord held in data and are read through it, while the five value
 * columns are plain fields here; equality, cloning, serialization and the value arrays all combine
 * both parts.
 */
public class Query extends BaseRecord implements Cloneable, Serializable {
  /**
   * Never null after construction: the constructors substitute a new NameRecord for a null key and
   * setData rejects null, so the key getters and setData dereference it without checks.
   */
  private NameRecord data;
  /**
   * Transient, so it is not serialized; readObject rebuilds it against the deserialized data, and
   * setData repoints it whenever the key object is replaced.
   */
  private transient PropertyForwarder dataBinder;
  private String display = null;
  private String queryString1 = null;
  private String queryString2 = null;
  private String queryString3 = null;
  private String queryString4 = null;
  /**
   * One flag per value column, in the order display, querystring1 to querystring4, matching the
   * value column list in sqlTemplate. The public setters raise one flag, markAllChanged raises all
   * five, and setModified(false) clears them; update and updateByData bind only flagged columns.
   */
  boolean[] changedFlags = {false, false, false, false, false};

  /**
   * Shared by every instance; update and updateByData ask it for SQL built from changedFlags, so
   * the value column order given here must stay in step with the binding order in those methods.
   */
  static UpdateSqlBuilder sqlTemplate = new UpdateSqlBuilder(
          "TQUERY",
          new String[]{"QUERYNAME", "NAME", "FIRSTNAME"},
          new String[]{"DISPLAY", "QUERYSTRING1", "QUERYSTRING2", "QUERYSTRING3", "QUERYSTRING4"},
          new String[]{"QUERYNAME", "NAME", "FIRSTNAME"}, null
  );

  /**
   * Class-wide connection consulted by getConnection when an instance has no connection of its
   * own; null until setDefaultConnection is called.
   */
  private static DbConnection defaultConnection;

  /**
   * Prepended to TQUERY in every statement; setSchemaPrefix keeps it either empty or ending in a
   * dot.
   */
  private static String schemaPrefix = "";

  public Query() {
    this(null, null);

  }
  public Query(DbConnection dbCon) {
    this(null, dbCon);

  }
  public Query(NameRecord dataKey) {
    this(dataKey, null);
  }
  public Query(NameRecord dataKey,DbConnection dbCon) {
    super(dbCon);
    // A null key gets a fresh NameRecord so data is never null; a given key is stored as the same
    // object, not copied.
    if (dataKey == null) {
      data = new NameRecord();
    } else {
      this.data = dataKey;
    }
    // Links the key object to this record through the forwarder; the other three constructors all
    // funnel through here, so every new record gets one.
    dataBinder = new PropertyForwarder(data, this);
  }public void add() throws DaException {
    // Inserts all eight columns as one row. A record that is not local but is remote forwards the
    // call by its name string, which invokeMethod maps back; that path returns without validation,
    // events or modified-state changes here.
    if ( ( !isLocal()) && isRemote()) {
      invokeRemote("add()", new Object[] {});
      return;
    }
    try {
      // The connection check comes before prepareStatement; its DaException is not a SQLException,
      // so it bypasses the catch but still runs the finally block.
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
          "INSERT INTO " + getSchemaPrefix() + "TQUERY ("+
          "                   QUERYNAME,"+
          "                   NAME,"+
          "                   FIRSTNAME,"+
          "                   DISPLAY,"+
          "                   QUERYSTRING1,"+
          "                   QUERYSTRING2,"+
          "                   QUERYSTRING3,"+
          "                   QUERYSTRING4 )"+
          "           VALUES (?,"+
          "                   ?,"+
          "                   ?,"+
          "                   ?,"+
          "                   ?,"+
          "                   ?,"+
          "                   ?,"+
          "                   ?) "
      );
      // Set values of each clause or null
      if (getQueryName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "queryname"); }
      // Key columns are required: null fails with COLUMN_NOT_NULLABLE, and lengths above 150, 40
      // and 30 characters fail with INVALID_LENGTH before reaching the database. These checks run
      // after prepareStatement, so a failure here depends on the finally block to release the
      // statement.
      if (getQueryName().length() > 150) { throw new DaException("INVALID_LENGTH", "queryname"); }
      statement.setObject(1,getQueryName(), Types.VARCHAR);
      if (getName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "name"); }
      if (getName().length() > 40) { throw new DaException("INVALID_LENGTH", "name"); }
      statement.setObject(2,getName(), Types.VARCHAR);
      if (getFirstName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "firstname"); }
      if (getFirstName().length() > 30) { throw new DaException("INVALID_LENGTH", "firstname"); }
      statement.setObject(3,getFirstName(), Types.VARCHAR);
      // display is required, at most one character and bound as CHAR; querystring1 below is
      // required and at most 255 characters.
      if (getDisplay() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "display"); }
      if (getDisplay().length() > 1) { throw new DaException("INVALID_LENGTH", "display"); }
      statement.setObject(4,getDisplay(), Types.CHAR);

      if (getQueryString1() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "querystring1"); }
      if (getQueryString1().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring1"); }
      statement.setObject(5,getQueryString1(), Types.VARCHAR);

      // querystring2 to querystring4 are optional: null is bound as SQL NULL with setNull, and
      // only a non-null value is length-checked against 255.
      if (getQueryString2() == null) { statement.setNull(6, Types.VARCHAR); } else {
      if (getQueryString2().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring2"); }
      statement.setObject(6,getQueryString2(), Types.VARCHAR);
      }

      if (getQueryString3() == null) { statement.setNull(7, Types.VARCHAR); } else {
      if (getQueryString3().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring3"); }
      statement.setObject(7,getQueryString3(), Types.VARCHAR);
      }

      if (getQueryString4() == null) { statement.setNull(8, Types.VARCHAR); } else {
      if (getQueryString4().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring4"); }
      statement.setObject(8,getQueryString4(), Types.VARCHAR);
      }

      // Exactly one affected row counts as success; zero or more than one throws, which skips
      // setModified(false) and the event below, leaving the modified state as it was.
      int updatesMade = statement.executeUpdate();
      if (updatesMade == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (updatesMade > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
    } finally {
      // Runs on every exit, including the early throws, so the statement field and busy flag are
      // reset even on failure.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Reached only after a successful insert; clears the key's modified state and every
    // changedFlags entry, then notifies listeners with the method name.
    setModified(false);
    dispatcher.fireStatement("add()",null);
  }

  /**
   * The key object is cloned rather than shared, and the clone keeps this record's own connection.
   * changedFlags is not copied, so the new record starts with its initial all-false flags.
   */
  public Object clone() {
    Query result =
      new Query(
                (NameRecord)data.clone(),
                getOwnConnection()
      );
    result.display = display;
    result.queryString1 = queryString1;
    result.queryString2 = queryString2;
    result.queryString3 = queryString3;
    result.queryString4 = queryString4;
    return result;
  }public void delete() throws DaException {
    // Deletes the row matching the three key columns; value columns play no part. Uses the same
    // remote hand-off, key validation, row-count check and cleanup as add.
    if ( ( !isLocal()) && isRemote()) {
      invokeRemote("delete()", new Object[] {});
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
          "DELETE FROM " + getSchemaPrefix() + "TQUERY WHERE "+
          "             QUERYNAME = ? AND "+
          "             NAME = ? AND "+
          "             FIRSTNAME = ? "
      );
      // Set values of each clause or null
      if (getQueryName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "queryname"); }
      if (getQueryName().length() > 150) { throw new DaException("INVALID_LENGTH", "queryname"); }
      statement.setObject(1,getQueryName(), Types.VARCHAR);
      if (getName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "name"); }
      if (getName().length() > 40) { throw new DaException("INVALID_LENGTH", "name"); }
      statement.setObject(2,getName(), Types.VARCHAR);
      if (getFirstName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "firstname"); }
      if (getFirstName().length() > 30) { throw new DaException("INVALID_LENGTH", "firstname"); }
      statement.setObject(3,getFirstName(), Types.VARCHAR);
      // Zero rows means no row had this key and more than one means the key matched several rows;
      // both throw and skip the reset below.
      int updatesMade = statement.executeUpdate();
      if (updatesMade == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (updatesMade > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", sqle);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Resetting the modified state after a delete leaves the in-memory values in place; only the
    // database row is gone.
    setModified(false);
    dispatcher.fireStatement("delete()",null);
  }
  /**
   * Key equality is delegated to NameRecord.equals; each value field then counts as equal when
   * both sides are the same reference, including both null, or both are non-null and equal by
   * String.equals.
   */
  public boolean equals(Object obj) {
    if (! (obj instanceof Query)) {
      return false;
    }
    Query ex = (Query)obj;
    if (!data.equals(ex.data)) { return false; }
    // For example, null against null passes the first test, while null against an empty string
    // fails because exactly one side is null.
    if (display != ex.display) {
      if (display == null || ex.display == null) {
        return false;
      }
      if (!display.equals(ex.display)) {
        return false;
      }
    }
    if (queryString1 != ex.queryString1) {
      if (queryString1 == null || ex.queryString1 == null) {
        return false;
      }
      if (!queryString1.equals(ex.queryString1)) {
        return false;
      }
    }
    if (queryString2 != ex.queryString2) {
      if (queryString2 == null || ex.queryString2 == null) {
        return false;
      }
      if (!queryString2.equals(ex.queryString2)) {
        return false;
      }
    }
    if (queryString3 != ex.queryString3) {
      if (queryString3 == null || ex.queryString3 == null) {
        return false;
      }
      if (!queryString3.equals(ex.queryString3)) {
        return false;
      }
    }
    if (queryString4 != ex.queryString4) {
      if (queryString4 == null || ex.queryString4 == null) {
        return false;
      }
      if (!queryString4.equals(ex.queryString4)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Order is the three key columns then display and querystring1 to querystring4, the same as the
   * column order in the INSERT of add.
   */
  public Object[] getValues() {
    Object[] vals = new Object[8];
    vals[0] = getQueryName();
    vals[1] = getName();
    vals[2] = getFirstName();
    vals[3] = getDisplay();
    vals[4] = getQueryString1();
    vals[5] = getQueryString2();
    vals[6] = getQueryString3();
    vals[7] = getQueryString4();
    return vals;
  }
  /**
   * Same values and order as getValues, typed as strings because every column here is a String.
   */
  public String[] getValuesStrings() {
    String[] vals = new String[8];
    vals[0] = getQueryName();
    vals[1] = getName();
    vals[2] = getFirstName();
    vals[3] = getDisplay();
    vals[4] = getQueryString1();
    vals[5] = getQueryString2();
    vals[6] = getQueryString3();
    vals[7] = getQueryString4();
    return vals;

  }public DbConnection getConnection() {
   // Resolves in three steps: this record's own connection, then the class-wide default, then
   // DbConnection.getDefault(); every database method checks the result for null.
   if (this.getOwnConnection() != null)
     return this.getOwnConnection();
   else if (this.getDefaultConnection() != null)
     return this.getDefaultConnection();
   else return DbConnection.getDefault();
 }public NameRecord getData() {
    return data;
 }
 /**
  * Static, so it returns only the field set by setDefaultConnection, never a per-instance
  * connection.
  */
 public static DbConnection getDefaultConnection() {
   return Query.defaultConnection;
 }
 public String getDisplay() {
   return display;
 }
 public String getFirstName() {
   return data.getFirstName();
 }
 public String getName() {
   return data.getName();
 }
 /**
  * Exposes the same key object as getData under the ObservableModel type; setDataObject is its
  * counterpart.
  */
 public ObservableModel getDataObject() {
    return data;
 }
 public static String getSchemaPrefix() {
   return Query.schemaPrefix;
 }
 public String getQueryName() {
    return data.getQueryName();
 }
 public String getQueryString1() {
   return queryString1;
 }
 public String getQueryString2() {
   return queryString2;
 }
 public String getQueryString3() {
   return queryString3;
 }
 public String getQueryString4() {
   return queryString4;
 }



 /**
  * These capability flags are fixed constants and read no state of the record.
  */
 public boolean isUpdatable() { return true;}
 public boolean isDeletable() { return false;}
 public boolean isInsertable() {return false;}
 /**
  * A record counts as modified when the base flag is set or the key object reports a change, so a
  * change recorded only on the key object is enough for update() to pass its NO_CHANGES_MADE
  * check.
  */
 public boolean isModified() {
  return (super.isModified() || this.data.getModified());
 }
 public boolean isReadOnly() {return false; }
 public boolean isRetrievable() {return false; }
 public boolean isBatchable() {return false;}
 public boolean isNullable() {return true;}
 public boolean isValidated() {return true;}
 public boolean isLoggable() {return true;}
 /**
  * Loads the five value columns for the current key with a SELECT. Values go through the internal
  * setters, so changedFlags is not touched and property events fire only when enabled is set;
  * setModified(false) afterwards marks the loaded state as unmodified.
  */
 public boolean isCached() {return false;}public void retrieve() throws DaException {
    if ( ( !isLocal()) && isRemote()) {
      invokeRemote("retrieve()", new Object[] {});
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
          "SELECT"+
          "              DISPLAY,"+
          "             QUERYSTRING1,"+
          "             QUERYSTRING2,"+
          "             QUERYSTRING3,"+
          "             QUERYSTRING4"+
          "         FROM " + getSchemaPrefix() + "TQUERY WHERE "+
          "             QUERYNAME = ? AND "+
          "             NAME = ? AND "+
          "             FIRSTNAME = ? "
      );
      // Set values of each clause or null
      if (getQueryName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "queryname"); }
      if (getQueryName().length() > 150) { throw new DaException("INVALID_LENGTH", "queryname"); }
      statement.setObject(1,getQueryName(), Types.VARCHAR);
      if (getName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "name"); }
      if (getName().length() > 40) { throw new DaException("INVALID_LENGTH", "name"); }
      statement.setObject(2,getName(), Types.VARCHAR);
      if (getFirstName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "firstname"); }
      if (getFirstName().length() > 30) { throw new DaException("INVALID_LENGTH", "firstname"); }
      statement.setObject(3,getFirstName(), Types.VARCHAR);
      ResultSet rsltSet = statement.executeQuery();
      // Only the first result row is read; when no row has this key, METHOD_NO_RESULTS is thrown
      // and the fields keep their old values.
      if (rsltSet.next()) {
        setDisplayInternal(rsltSet.getString(1));
        // SQL NULL in a column ends up as null in the field.
        if (rsltSet.wasNull()) {setDisplayInternal(null);}
        setQueryString1Internal(rsltSet.getString(2));
        if (rsltSet.wasNull()) {setQueryString1Internal(null);}
        setQueryString2Internal(rsltSet.getString(3));
        if (rsltSet.wasNull()) {setQueryString2Internal(null);}
        setQueryString3Internal(rsltSet.getString(4));
        if (rsltSet.wasNull()) {setQueryString3Internal(null);}
        setQueryString4Internal(rsltSet.getString(5));
        if (rsltSet.wasNull()) {setQueryString4Internal(null);}
      } else {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      statement.close();
    }
    catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Only reached after a row was loaded; the event carries the method name.
    setModified(false);
    dispatcher.fireSqlEvent("retrieve()",null);
  }




  /**
   * Package-private helpers that write straight to the key object's set methods, not the update
   * methods the public key setters use.
   */
  void setDataFirstName(String firstName) {
     data.setFirstName(firstName);
  }
  void setDataName(String name) {
    data.setName(name);
  }

  void setDataQueryName(String queryName) {
     data.setQueryName(queryName);
  }


  /**
   * Used when loading from the database: the value is always stored, but a property event fires
   * only when enabled is set, and neither changedFlags nor the modified state changes, unlike
   * setDisplay.
   */
  void setDisplayInternal (String display) {
    if (enabled) {
      String oldVal = this.display;
      this.display = display;
      changeSupport.firePropertyChange("display", oldVal, display);
    }
    else this.display = display;
  }
  /**
   * Same pattern as setDisplayInternal; the setters for querystring2 to querystring4 below follow
   * it too, each with its own lowercase property name.
   */
  void setQueryString1Internal (String queryString1) {
    if (enabled) {
      String oldVal = this.queryString1;
      this.queryString1 = queryString1;
      changeSupport.firePropertyChange("querystring1", oldVal, queryString1);
    }
    else this.queryString1 = queryString1;
  }
  void setQueryString2Internal (String queryString2) {
    if (enabled) {
      String oldVal = this.queryString2;
      this.queryString2 = queryString2;
      changeSupport.firePropertyChange("querystring2", oldVal, queryString2);
    }
    else this.queryString2 = queryString2;
  }
  void setQueryString3Internal (String queryString3) {
    if (enabled) {
      String oldVal = this.queryString3;
      this.queryString3 = queryString3;
      changeSupport.firePropertyChange("querystring3", oldVal, queryString3);
    }
    else this.queryString3 = queryString3;
  }
  void setQueryString4Internal (String queryString4) {
    if (enabled) {
      String oldVal = this.queryString4;
      this.queryString4 = queryString4;
      changeSupport.firePropertyChange("querystring4", oldVal, queryString4);
    }
    else this.queryString4 = queryString4;
  }
  /**
   * Raises all five flags so the next partial update rewrites every value column; update and
   * updateByData call it when the key object itself reports a change.
   */
  void markAllChanged() {
    for (int i=0; i<changedFlags.length; i++) {
      changedFlags[i] = true;
    }
  }

  protected StatementEventDispatcher getDispatcher() {
    return this.dispatcher;
  }
  /**
   * Counterpart of invokeRemote: the strings must match the names the database methods pass, and
   * an unknown name does nothing. Only update(dataId) reads values, casting index 0 to a
   * NameRecord.
   */
  public void invokeMethod(String methodName, Object[] values) throws Exception {
    if (methodName.equals("retrieve()")) { retrieve();  }
    else if (methodName.equals("add()")) { add();  }
    else if (methodName.equals("delete()")) { delete();  }
    else if (methodName.equals("updateAll()")) { updateAll();  }
    else if (methodName.equals("update(dataId)")) { updateByData((NameRecord)values[0]);  }
    else if (methodName.equals("update()")) { update();  }
  }
  /**
   * Same fallback as getConnection without the per-instance step, and static so it needs no
   * record.
   */
  protected static DbConnection resolveDefaultConnection() {
    return (Query.defaultConnection != null) ? Query.defaultConnection : DbConnection.getDefault();
  }
  protected void setBusy(boolean exe) {
    super.setBusy(exe);
  }
  /**
   * Returns all column values of this record joined by the given delimiter.
   */
  public String joinValues(String delim) {
    // Plain string concatenation, so null fields appear as the text null; with delimiter "." and
    // values Q, N, F, Y, s1 and three nulls the result is Q.N.F.Y.s1.null.null.null.
    return getQueryName() + delim + getName() + delim + getFirstName() + delim + getDisplay() + delim + getQueryString1() + delim + getQueryString2() + delim + getQueryString3() + delim + getQueryString4();
  }
  public String toString() {
    return joinValues(".");
  }public void update() throws DaException {
    // Writes only the value columns flagged in changedFlags, finding the row by the current key.
    // The remote hand-off here passes null rather than an empty array for the arguments.
    if ( ( !isLocal()) && isRemote()) {
      invokeRemote("update()", null);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // An unmodified record is rejected before any SQL is built; the check sits inside try, so
      // the finally block still resets the statement and busy flag.
      if (!isModified()) { throw new DaException("NO_CHANGES_MADE"); }
      // if the key is modified, mark every column for update
      if (this.data.getModified()) {
        markAllChanged();
      }
      // SQL comes from the shared template for the current flags, so the bindings below must
      // follow the same order: flagged value columns first, then the three key columns.
      statement = getConnection().getJdbcConnection().prepareStatement(
        sqlTemplate.buildUpdateSql(Query.schemaPrefix, changedFlags)
      );
      // Set values of each clause or null
      int clauseNum = 1;
      // only set modified values
      if (changedFlags[0]) {
        // Worked example: after only setQueryString2, changedFlags is false, false, true, false,
        // false, so querystring2 goes to parameter 1 and the key columns to 2, 3 and 4; with all
        // flags raised the count is 5 plus 3, or 8.
        if (getDisplay() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "display"); }
        if (getDisplay().length() > 1) { throw new DaException("INVALID_LENGTH", "display"); }
        statement.setObject(clauseNum++,getDisplay(), Types.CHAR);
      }
      // An unflagged column is neither validated nor bound, so a null display or querystring1 only
      // fails when its own flag is set.
      if (changedFlags[1]) {
        if (getQueryString1() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "querystring1"); }
        if (getQueryString1().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring1"); }
        statement.setObject(clauseNum++,getQueryString1(), Types.VARCHAR);
      }
      if (changedFlags[2]) {
        if (getQueryString2() == null) { statement.setNull(clauseNum++, Types.VARCHAR); } else {
        if (getQueryString2().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring2"); }
        statement.setObject(clauseNum++,getQueryString2(), Types.VARCHAR);
        }
      }
      if (changedFlags[3]) {
        if (getQueryString3() == null) { statement.setNull(clauseNum++, Types.VARCHAR); } else {
        if (getQueryString3().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring3"); }
        statement.setObject(clauseNum++,getQueryString3(), Types.VARCHAR);
        }
      }
      if (changedFlags[4]) {
        if (getQueryString4() == null) { statement.setNull(clauseNum++, Types.VARCHAR); } else {
        if (getQueryString4().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring4"); }
        statement.setObject(clauseNum++,getQueryString4(), Types.VARCHAR);
        }
      }
      // key columns are always set
      if (getQueryName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "queryname"); }
      // Key values are read from the current key object, so the WHERE clause uses whatever values
      // it holds now.
      if (getQueryName().length() > 150) { throw new DaException("INVALID_LENGTH", "queryname"); }
      statement.setObject(clauseNum++,getQueryName(), Types.VARCHAR);
      if (getName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "name"); }
      if (getName().length() > 40) { throw new DaException("INVALID_LENGTH", "name"); }
      statement.setObject(clauseNum++,getName(), Types.VARCHAR);
      if (getFirstName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "firstname"); }
      if (getFirstName().length() > 30) { throw new DaException("INVALID_LENGTH", "firstname"); }
      statement.setObject(clauseNum++,getFirstName(), Types.VARCHAR);
      // Here the statement is not closed before throwing; the finally block below closes it on
      // every path.
      int updatesMade = statement.executeUpdate();
      if (updatesMade == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (updatesMade > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
    }
    catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
    } finally {
      // As in add, delete, retrieve and updateAll, update() closes the statement in finally. So
      // it is released even when validation throws after prepareStatement. A close failure here
      // replaces any exception already in flight.
      try {
      if (statement != null) {
        statement.close();
      }
      } catch (SQLException sqle2) {
        throw new DaException("ERROR_IN_METHOD", "update() ", sqle2);
      }
      statement = null;
      setBusy(false);
    }
    // Clears changedFlags and the key's modified state only after a one-row update.
    setModified(false);
    dispatcher.fireStatement("update()",null);
  }public void updateByData(NameRecord dataId) throws DaException {
    // Moves the row to a new key: the SET part writes the three key columns from dataId plus any
    // flagged value columns, while the WHERE part still uses the current key. On success the
    // record adopts dataId as its key.
    if ( ( ! this.isLocal()) && this.isRemote()) {
      invokeRemote("update(dataId)", new Object[] {dataId});
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // A null target key is rejected inside try, so cleanup still runs.
      if (dataId == null) { throw new DaException("CANT_SET_DATAID_NULL"); }
      if (this.data.getModified()) {
        // the key is modified, so mark every column for update
        markAllChanged();
      }
      // Parameters are bound as new key, flagged values, then old key; with only display flagged
      // that is 1 to 3, then 4, then 5 to 7, while a modified key raises all five flags and makes
      // 3 plus 5 plus 3, or 11.
      statement = getConnection().getJdbcConnection().prepareStatement(
        sqlTemplate.buildFullUpdateSql(Query.schemaPrefix, changedFlags)
      );
      // Set values of each clause or null
      int clauseNum = 1;
      // first set the new key values
      if (dataId.getQueryName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "queryname"); }
      // The new key gets the same null and length rules as the stored key: 150, 40 and 30
      // characters.
      if (dataId.getQueryName().length() > 150) { throw new DaException("INVALID_LENGTH", "queryname"); }
      statement.setObject(clauseNum++,dataId.getQueryName(), Types.VARCHAR);
      if (dataId.getName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "name"); }
      if (dataId.getName().length() > 40) { throw new DaException("INVALID_LENGTH", "name"); }
      statement.setObject(clauseNum++,dataId.getName(), Types.VARCHAR);
      if (dataId.getFirstName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "firstname"); }
      if (dataId.getFirstName().length() > 30) { throw new DaException("INVALID_LENGTH", "firstname"); }
      statement.setObject(clauseNum++,dataId.getFirstName(), Types.VARCHAR);
      // next set the new values for any changed columns
       if (changedFlags[0]) {
         if (getDisplay() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "display"); }
         if (getDisplay().length() > 1) { throw new DaException("INVALID_LENGTH", "display"); }
         statement.setObject(clauseNum++,getDisplay(), Types.CHAR);
      }
       if (changedFlags[1]) {
         if (getQueryString1() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "querystring1"); }
         if (getQueryString1().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring1"); }
         statement.setObject(clauseNum++,getQueryString1(), Types.VARCHAR);
      }
       if (changedFlags[2]) {
         if (getQueryString2() == null) { statement.setNull(clauseNum++, Types.VARCHAR); } else {
         if (getQueryString2().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring2"); }
         statement.setObject(clauseNum++,getQueryString2(), Types.VARCHAR);
         }
      }
       if (changedFlags[3]) {
         if (getQueryString3() == null) { statement.setNull(clauseNum++, Types.VARCHAR); } else {
         if (getQueryString3().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring3"); }
         statement.setObject(clauseNum++,getQueryString3(), Types.VARCHAR);
         }
      }
       if (changedFlags[4]) {
         if (getQueryString4() == null) { statement.setNull(clauseNum++, Types.VARCHAR); } else {
         if (getQueryString4().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring4"); }
         statement.setObject(clauseNum++,getQueryString4(), Types.VARCHAR);
         }
      }
      // lastly add the original key values to the created statement
       if (getQueryName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "queryname"); }
       // The old key still sits in data at this point, because setData only runs after the update
       // succeeds, so these values find the row to change.
       if (getQueryName().length() > 150) { throw new DaException("INVALID_LENGTH", "queryname"); }
       statement.setObject(clauseNum++,getQueryName(), Types.VARCHAR);
       if (getName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "name"); }
       if (getName().length() > 40) { throw new DaException("INVALID_LENGTH", "name"); }
       statement.setObject(clauseNum++,getName(), Types.VARCHAR);
       if (getFirstName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "firstname"); }
       if (getFirstName().length() > 30) { throw new DaException("INVALID_LENGTH", "firstname"); }
       statement.setObject(clauseNum++,getFirstName(), Types.VARCHAR);

      int updatesMade = statement.executeUpdate();
      if (updatesMade == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (updatesMade > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      // setData marks the record modified and raises every flag on the new key object;
      // setModified(false) below then clears this record's changedFlags and calls the key's
      // setModified(false).
      setData(dataId);
    }
    catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
    } finally {
      try {
      if (statement != null) {
        statement.close();
      }
      } catch (SQLException sqle2) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle2);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update(dataId)",null);
  }public void updateAll() throws DaException {
    // Writes all five value columns regardless of changedFlags, using a fixed UPDATE keyed on the
    // current key. Because every column is bound, display and querystring1 must be non-null even
    // if they were never set.
    if ( ( !isLocal()) && isRemote()) {
      invokeRemote("updateAll()", new Object[] {});
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
          "UPDATE " + getSchemaPrefix() + "TQUERY SET "+
          "                   DISPLAY = ?, "+
          "                   QUERYSTRING1 = ?, "+
          "                   QUERYSTRING2 = ?, "+
          "                   QUERYSTRING3 = ?, "+
          "                   QUERYSTRING4 = ?"+
          "         WHERE "+
          "             QUERYNAME = ? AND "+
          "             NAME = ? AND "+
          "             FIRSTNAME = ? "
      );
      // Set values of each clause or null
      if (getDisplay() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "display"); }
      if (getDisplay().length() > 1) { throw new DaException("INVALID_LENGTH", "display"); }
      statement.setObject(1,getDisplay(), Types.CHAR);

      if (getQueryString1() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "querystring1"); }
      if (getQueryString1().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring1"); }
      statement.setObject(2,getQueryString1(), Types.VARCHAR);

      if (getQueryString2() == null) { statement.setNull(3, Types.VARCHAR); } else {
      if (getQueryString2().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring2"); }
      statement.setObject(3,getQueryString2(), Types.VARCHAR);
      }

      if (getQueryString3() == null) { statement.setNull(4, Types.VARCHAR); } else {
      if (getQueryString3().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring3"); }
      statement.setObject(4,getQueryString3(), Types.VARCHAR);
      }

      if (getQueryString4() == null) { statement.setNull(5, Types.VARCHAR); } else {
      if (getQueryString4().length() > 255) { throw new DaException("INVALID_LENGTH", "querystring4"); }
      statement.setObject(5,getQueryString4(), Types.VARCHAR);
      }

      // Key bindings take the fixed positions 6 to 8 after the five values.
      if (getQueryName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "queryname"); }
      if (getQueryName().length() > 150) { throw new DaException("INVALID_LENGTH", "queryname"); }
      statement.setObject(6,getQueryName(), Types.VARCHAR);
      if (getName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "name"); }
      if (getName().length() > 40) { throw new DaException("INVALID_LENGTH", "name"); }
      statement.setObject(7,getName(), Types.VARCHAR);
      if (getFirstName() == null) { throw new DaException("COLUMN_NOT_NULLABLE", "firstname"); }
      if (getFirstName().length() > 30) { throw new DaException("INVALID_LENGTH", "firstname"); }
      statement.setObject(8,getFirstName(), Types.VARCHAR);
      int updatesMade = statement.executeUpdate();
      if (updatesMade == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (updatesMade > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("updateAll()",null);
  }
  public void setData(NameRecord data) throws DaException {
    // Rejecting null keeps data non-null, which the events below rely on when they read key values
    // from oldVal.
    if (data == null) {throw new DaException("CANT_SET_DATAID_NULL");}
    NameRecord oldVal = this.data;
    this.data = data;
    // Repoints the forwarder at the new key object so its changes reach this record instead of the
    // replaced one.
    dataBinder.setSource(data);
    setModified(true);
    // Every flag on the new key object is raised and the record is marked modified, so the whole
    // key counts as changed; changedFlags on this record is left alone.
    for (int i=0; i<this.data.changedFlags.length; i++) {
      this.data.changedFlags[i] = true;
    }
    // Events fire after the swap: one for the key object as a whole, then one per key column with
    // old and new values.
    firePropertyChange("dataId", oldVal, data);
    firePropertyChange("queryname", oldVal.getQueryName(), data.getQueryName());
    firePropertyChange("name", oldVal.getName(), data.getName());
    firePropertyChange("firstname", oldVal.getFirstName(), data.getFirstName());

  }
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Restores the non-transient fields, including data, before the forwarder is rebuilt around
    // it.
    in.defaultReadObject();
    dataBinder = new PropertyForwarder(data, this);
  }



 public static void setDefaultConnection(DbConnection defaultConnection) {
   Query.defaultConnection = defaultConnection;
 }
 /**
  * Public value setters record the change: the matching flag is raised and the record marked
  * modified before listeners are told, so the next partial update includes this column.
  */
 public void setDisplay(String display) {
   String oldVal = this.display;
   changedFlags[0] = true;
   this.display = display;
   setModified(true);
   changeSupport.firePropertyChange("display", oldVal, display);

 }public void setFirstName(String firstName) {
   // Key setters go through the key object's update methods and leave changedFlags here alone;
   // update sees the change only through the key object's modified state.
   data.updateFirstName(firstName);

 }
 /**
  * Clearing resets the key object's modified state and all five value flags; setting true only
  * passes through to the base class and leaves the flags as they are.
  */
 public void setModified(boolean dirty) {
    if (!dirty) {
       data.setModified(false);
       for (int i=0; i<changedFlags.length; i++) {
         changedFlags[i] = false;
       }
    }
    super.setModified(dirty);
 }
 public void setName(String name) {
   data.updateName(name);

 }
 public void setDataObject(ObservableModel data) throws DaException {
    setData((NameRecord)data);
 }
 /**
  * Normalises the prefix: null becomes empty, empty stays empty, SALES becomes SALES. so
  * statements read SALES.TQUERY, and a value already ending in a dot is kept. It is static, so it
  * applies to every record.
  */
 public static void setSchemaPrefix(String newSchemaPrefix) {
   if (newSchemaPrefix == null) {
     Query.schemaPrefix = "";
   } else if (newSchemaPrefix.equals("")) {
     Query.schemaPrefix = newSchemaPrefix;
   } else if (!newSchemaPrefix.endsWith(".")){
     Query.schemaPrefix = newSchemaPrefix + ".";
   } else {
     Query.schemaPrefix = newSchemaPrefix;
   }
 }public void setQueryName(String queryName) {
   data.updateQueryName(queryName);

 }
 /**
  * Same pattern as setDisplay, raising flag 1.
  */
 public void setQueryString1(String queryString1) {
   String oldVal = this.queryString1;
   changedFlags[1] = true;
   this.queryString1 = queryString1;
   setModified(true);
   changeSupport.firePropertyChange("querystring1", oldVal, queryString1);

 }
 /**
  * Raises flag 2; a null stored here is later bound as SQL NULL rather than rejected.
  */
 public void setQueryString2(String queryString2) {
   String oldVal = this.queryString2;
   changedFlags[2] = true;
   this.queryString2 = queryString2;
   setModified(true);
   changeSupport.firePropertyChange("querystring2", oldVal, queryString2);

 }
 public void setQueryString3(String queryString3) {
   String oldVal = this.queryString3;
   changedFlags[3] = true;
   this.queryString3 = queryString3;
   setModified(true);
   changeSupport.firePropertyChange("querystring3", oldVal, queryString3);

 }
 /**
  * Raises flag 4, the last entry of changedFlags.
  */
 public void setQueryString4(String queryString4) {
   String oldVal = this.queryString4;
   changedFlags[4] = true;
   this.queryString4 = queryString4;
   setModified(true);
   changeSupport.firePropertyChange("querystring4", oldVal, queryString4);

 }

}
