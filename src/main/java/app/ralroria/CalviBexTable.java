/*
 * Turns one CALVIBEX row, held as an ElemTaskKey, into JDBC statements: addRecord inserts it,
 * deleteRecord removes it, retrieveRecord reads it back and updateRecord moves it to a new key.
 * Before binding them as CHAR, each of these checks both key columns for null and for a length
 * over 10. Each demands exactly one affected or found row, and on success clears the modified
 * state and fires a dispatcher event. The table prefix and the default connection are static, so
 * all instances share them, and the prefix in force when a statement is prepared decides the
 * schema. When a record is remote and not local, each operation is passed to invokeRemote instead
 * of being run here.
 */
package app.ralroria;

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
 * Row of table CALVIBEX, whose whole primary key is the ElemTaskKey pair, so the record has no
 * non-key columns and changedFlags is empty.
 */
public class CalviBexTable extends BaseRecord implements Cloneable, Serializable {
  /**
   * Shared by all instances; set through setDefaultConnection and consulted by getConnection only
   * when a record has no connection of its own.
   */
  private static DbConnection defaultConnectionProvider;
  /**
   * After setTablePrefix this is either empty or ends in ".", so it can be placed straight before
   * the quoted table name.
   */
  private static String tablePrefix = "";
  private ElemTaskKey elemId;
  /**
   * Transient, so readObject rebuilds it; setDataId points it at the new key whenever elemId is
   * replaced.
   */
  private transient PropertyForwarder elemIdObserver;
  boolean changedFlags[] = {};
  /**
   * Metadata used only by updateRecord to build its UPDATE statement; both column arrays name the
   * same two key columns.
   */
  static UpdateSqlBuilder tableMeta = new UpdateSqlBuilder(
          "CALVIBEX",
          new String [] { "ELEMKEY", "TASKKEY" },
          null,
          new String [] { "ELEMKEY", "TASKKEY" },
          null);

  public CalviBexTable() {
    this(null, null);
  }
  public CalviBexTable(DbConnection conn) {
    this(null, conn);
  }
  public CalviBexTable(ElemTaskKey id) {
    this(id, null);
  }
  /**
   * A null key is replaced by an empty ElemTaskKey, so elemId is never null and the getters can
   * call through it without checks.
   */
  public CalviBexTable(ElemTaskKey id, DbConnection conn) {
    super(conn);
    if (id == null) {
      id = new ElemTaskKey();
    }
    elemId = id;
    elemIdObserver = new PropertyForwarder(elemId, this);
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    // The transient forwarder is tied to the key again after deserialization.
    elemIdObserver = new PropertyForwarder(elemId, this);
  }
  /**
   * Runs an operation under the same names that the operations pass to invokeRemote. An
   * unrecognised name does nothing, and "update(dataId)" expects an ElemTaskKey in args[0].
   */
  public void invokeMethod(String opName,Object[] args) throws Exception{
  if (opName.equals("retrieve()"))
    retrieveRecord();
  else if (opName.equals("add()"))
    addRecord();
  else if (opName.equals("delete()"))
    deleteRecord();
  else if (opName.equals("update(dataId)"))
    updateRecord((app.ralroria.ElemTaskKey)args[0]);	
  }
  protected StatementEventDispatcher getCallbackTarget(){ return(dispatcher); }
  /**
   * Prefers the static connection set by setDefaultConnection and falls back to
   * DbConnection.getDefault().
   */
  protected static DbConnection getDefaultConnection() {
    if (defaultConnectionProvider != null)
      return (defaultConnectionProvider);
    return DbConnection.getDefault();
  }
  
  protected void setBusy(boolean value) { super.setBusy(value); }
  
  void assignElemKey(String elemkey)
  {
    elemId.assignElemKey(elemkey);
  }
  
  void assignTaskKey(String taskkey)
  {
    elemId.assignTaskKey(taskkey);
  }
  
  public void addRecord() throws DaException {
    
    // A record that is remote and not local hands the call to invokeRemote and skips all local
    // checks and the modified reset below.
    if(!isLocal() && isRemote()) {
      invokeRemote("add()",  new Object[] { });
      return;
    }
    
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      statement = getConnection().getJdbcConnection().prepareStatement(
      "INSERT INTO " + getTablePrefix() + "\"CALVIBEX\" (" +
      "                   \"ELEMKEY\"," +
      "                   \"TASKKEY\" )" +
      "           VALUES (?," +
      "                   ?) "
      );
  
      // The length checks run after the statement is prepared but before it executes. For example,
      // a ten-character elemkey passes, while an eleven-character one raises INVALID_LENGTH and
      // nothing is inserted.
      if (getElemKey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      if (getElemKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(1, getElemKey(), Types.CHAR);
      if (getTaskKey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      if (getTaskKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "taskkey");
      statement.setObject(2, getTaskKey(), Types.CHAR);
  
      // The INSERT must touch exactly one row; zero rows or more than one are reported as errors
      // after the statement is closed.
      int result = statement.executeUpdate();
      if (result == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (result > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
  
      statement.close();
  
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "add() ", e);
    } finally {
      // Runs on success and on failure alike, so the statement field is always cleared and the
      // busy flag reset before the method leaves.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
  
    // Reached only when the insert succeeded; the reset also clears the key's modified flag, so
    // isModified reads false afterwards.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }
  
  /**
   * The copy gets a clone of the key, which carries only the two strings, and shares this record's
   * own connection rather than the static one.
   */
  public Object clone() {
    return new CalviBexTable(
        (ElemTaskKey) elemId.clone(),
        getOwnConnection());
  }
  
  public void deleteRecord() throws DaException {
    
    if(!isLocal() && isRemote()) {
      invokeRemote("delete()",  new Object[] { });
      return;
    }
    
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      
      statement = getConnection().getJdbcConnection().
      
      prepareStatement(
      "DELETE FROM " + getTablePrefix() + "\"CALVIBEX\" WHERE " +
      "             \"ELEMKEY\" = ? AND " +
      "             \"TASKKEY\" = ? "
      );
      
      if (getElemKey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      if (getElemKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(1, getElemKey(), Types.CHAR);
      if (getTaskKey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      if (getTaskKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "taskkey");
      statement.setObject(2, getTaskKey(), Types.CHAR);
      
      // Deleting by both key columns must remove exactly one row; a key with no matching row gives
      // METHOD_AFFCTD_NOROWS.
      int result = statement.executeUpdate();
      if (result == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (result > 1) {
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
   * Two records are equal when their keys are equal; the connection and the modified state are not
   * compared.
   */
  public boolean equals(Object o) {
    if (!(o instanceof CalviBexTable))
      return false;
    CalviBexTable other = (CalviBexTable) o;
    if (!elemId.equals(other.elemId))
      return false;
    return true;
  }
  
  public Object[] getValues() {
    return new Object[] { getElemKey(), getTaskKey() };
  }
  
  public String[] getNames() {
    return new String[] { getElemKey(), getTaskKey() };
  }
  
  /**
   * Resolution order is the record's own connection, then the static one, then
   * DbConnection.getDefault(); a null result makes the operations throw NO_CONNECT_EXIST.
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null)
      return (getOwnConnection());
    if (getStaticConnection() != null)
      return (getStaticConnection());
    return (DbConnection.getDefault());
  }
  
  public ElemTaskKey getDataId() {
    return elemId;
  }
  
  public static DbConnection getStaticConnection() {
    return defaultConnectionProvider;
  }
  
  public String getElemKey() {
    return elemId.getElemKey();
  }
  
  public ObservableModel getDataObject() {
    return elemId;
  }
  
  public static String getTablePrefix() {
    return tablePrefix;
  }
  
  public String getTaskKey() {
    return elemId.getTaskKey();
  }
  
  public boolean isPersistent() {return true;}
  
  public boolean isReadOnly() {return false;}
  
  /**
   * True when either the record or its key reports a change, so editing the key through setElemKey
   * or setTaskKey makes the record modified.
   */
  public boolean isModified() {
    return super.isModified() || elemId.getModified();
  }
  
  public boolean isCompound() {return false;}
  
  public boolean isSearchable() {return false; }
  
  public void retrieveRecord() throws DaException {
    
    if(!isLocal() && isRemote()) {
      invokeRemote("retrieve()",  new Object[] { });
      return;
    }
    
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      
    statement = getConnection().getJdbcConnection().prepareStatement(
    "SELECT              \"ELEMKEY\"," +
    "             \"TASKKEY\"         FROM " + 
    getTablePrefix() + "\"CALVIBEX\" WHERE " +
    "             \"ELEMKEY\" = ? AND " +
    "             \"TASKKEY\" = ? "
    );

    if (getElemKey() == null)
      throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
    if (getElemKey().length() > 10)
      throw new DaException("INVALID_LENGTH", "elemkey");
    statement.setObject(1, getElemKey(), Types.CHAR);
    if (getTaskKey() == null)
      throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
    if (getTaskKey().length() > 10)
      throw new DaException("INVALID_LENGTH", "taskkey");
    statement.setObject(2, getTaskKey(), Types.CHAR);

      ResultSet rs = statement.executeQuery();

      // Only the first row is read. Its values are stored with assignElemKey and assignTaskKey,
      // which skip the key's change flags, and a SQL NULL is stored as null.
      if (rs.next()) {
        assignElemKey(rs.getString(1));
        if (rs.wasNull()) assignElemKey(null);
        assignTaskKey(rs.getString(2));
        if (rs.wasNull()) assignTaskKey(null);
      } else {
        // A key with no matching row raises METHOD_NO_RESULTS and leaves the record's key and
        // modified state untouched.
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      
      statement.close();
      
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }

    setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  void markAllChanged() {
    for(int i=0; i< changedFlags.length; i++) {
      changedFlags[i]= true;
    }
  }
  /**
   * Replacing the key marks the record modified and sets every change flag of the new key. It then
   * fires dataId, elemkey and taskkey events with the old and new values.
   */
  public void setDataId(ElemTaskKey id) throws DaException {
    if (id == null)
      throw new DaException("CANT_SET_DATAID_NULL");
    ElemTaskKey old = elemId;
    elemId = id;
    elemIdObserver.setSource(elemId);
    setModified(true);
    for(int i=0; i< elemId.changedFlags.length; i++) {
      elemId.changedFlags[i]= true;
    }

    firePropertyChange("dataId",old,id);
    firePropertyChange("elemkey", old.getElemKey(),id.getElemKey());
    firePropertyChange("taskkey", old.getTaskKey(),id.getTaskKey());
  }


  public static void setDefaultConnection(DbConnection conn) {
    defaultConnectionProvider = conn;
  }

  public void setElemKey(String elemkey)
  {
    elemId.setElemKey(elemkey);
  }
  
  /**
   * A reset to false also resets the key, so isModified becomes false.
   */
  public void setModified(boolean newValue) {
    // Setting true marks only the record; the key's own flags are left as they are.
    if (! newValue) {
      elemId.setModified(false);
      for(int i=0; i< changedFlags.length; i++) {
        changedFlags[i]= false;
      }
    }
    super.setModified(newValue);
  }
  public void setDataObject(ObservableModel id) throws DaException {
    setDataId((ElemTaskKey) id);
  }

  /**
   * Normalises the schema name: null becomes "", "APP" becomes "APP.", and "APP." or "" are kept
   * as given.
   */
  public static void setTablePrefix(String prefix) {
    if (prefix == null)
      tablePrefix = "";
    else if (prefix.equals(""))
      tablePrefix = prefix;
    else if (!prefix.endsWith("."))
      tablePrefix = prefix + ".";
    else
      tablePrefix = prefix;
  }

  public void setTaskKey(String taskkey)
  {
    elemId.setTaskKey(taskkey);
  }
  
  public String toString() { return formatKey("."); }
  
  /**
   * Joins the two key parts; for example, "E1" and "T1" with "." give "E1.T1", and a null part
   * prints as "null".
   */
  public String formatKey(String separator) {
    return getElemKey() + separator + getTaskKey();
  }
  
  public void updateRecord(ElemTaskKey id) throws DaException {

    if(!isLocal() && isRemote()) {
      invokeRemote("update(dataId)", new Object[] { id });
      return;
    }

    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      if (id == null)
        throw new DaException("CANT_SET_DATAID_NULL");

      // A modified key triggers markAllChanged before the change flags are handed to
      // buildFullUpdateSql.
      if (elemId.getModified())
        markAllChanged();
        
      statement = getConnection().getJdbcConnection().prepareStatement(tableMeta.buildFullUpdateSql(
                 getTablePrefix(), changedFlags));
      
      // The new key's two values are bound first and the current key's two values after them, so
      // the SQL from buildFullUpdateSql must list its placeholders in that order.
      int placeHolderCount = 1;
      
      if (id.getElemKey()== null)
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      if (id.getElemKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(placeHolderCount++, id.getElemKey(), Types.CHAR);
      
      if (id.getTaskKey()== null)
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      if (id.getTaskKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "taskkey");
      statement.setObject(placeHolderCount++, id.getTaskKey(), Types.CHAR);
      if (getElemKey()== null)
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      if (getElemKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(placeHolderCount++, getElemKey(), Types.CHAR);
      
      if (getTaskKey()== null)
        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
      if (getTaskKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "taskkey");
      statement.setObject(placeHolderCount++, getTaskKey(), Types.CHAR);

      // The row count is checked with the statement still open; the finally block closes it and
      // wraps any failure to close in a DaException.
      int updCount = statement.executeUpdate();
      if (updCount == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (updCount > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      // The record takes the new key only after exactly one row has changed. setDataId marks it
      // modified, and the setModified(false) after the finally block clears that again.
      setDataId(id);
    }  
    catch  (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
    } finally {
      try {
       if (statement != null)
         statement.close();
      }
      catch  (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      statement = null;
      setBusy(false);
    }
    
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }
}
