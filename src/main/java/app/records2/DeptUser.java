package app.records2;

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
 * Class representing a record in the tusnber table.
 * This class allows users to store and retrieve records from the underlying table using Java objects.
 */
public class DeptUser extends BaseRecord implements Cloneable, Serializable {


  // configured connection, used if this instance
  // has no connection of its own.
  private static DbConnection defaulted;
  /**
   * Holds either an empty string or a prefix ending in "."; setSchemaPrefix keeps that rule, so
   * the SQL text can concatenate it straight before the table name.
   */
  private static String STM_SCHEMA_PREFIX = "";

  private DeptKey key;

  private String userCode = null;

  private transient PropertyForwarder recordHelper;
  /**
   * One flag per non-key column, index 0 being usercod. The update builder and the bind loop in
   * update() both read it, so their column orders must agree.
   */
  boolean[] changed = new boolean[] { false };

  /**
   * Table name, key column, non-key columns and the WHERE column. The flag array passed to the
   * builder lines up with the non-key list, so adding a column means growing both this list and
   * the changed array.
   */
  static UpdateSqlBuilder statementBuilder = new UpdateSqlBuilder("TUSNBER", new String [] {"DEPCOD"},
                                                                  new String [] {"USERCOD"},
                                                                  new String [] {"DEPCOD"},
                                                                  null);
  
  public DeptUser() {
    this(null, null);
  }
  public DeptUser(DbConnection connection) {
    this(null, connection);
  }
  public DeptUser(DeptKey key) {
    this(key, null);
  }
  /**
   * A null key is replaced by a fresh empty DeptKey, so key is never null after construction. The
   * forwarder is built last because it needs the final key.
   */
  public DeptUser(DeptKey data, DbConnection connection) {
    super(connection);
    if(data==null) {
      key = new DeptKey();
    } else {
      key = data;
    }
    recordHelper = new PropertyForwarder(key, this);
  }

  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    recordHelper = new PropertyForwarder(key, this);
  }

  /**
   * Runs the operation named by a delegated call.
   */
  public void invokeMethod(String method, Object[] args) throws Exception {
    // The strings must match the names passed to invokeRemote in each operation, including
    // "update(dataId)" for updateByKey. An unknown name does nothing.
    if (method.equals("retrieve()")) {
      retrieve();
    } else if (method.equals("add()")) {
      add();
    } else if (method.equals("delete()")) {
      delete();
    } else if (method.equals("updateAll()")) {
      updateAll();
    } else if (method.equals("update(dataId)")) {
      updateByKey((DeptKey) args[0]);
    } else if (method.equals("update()")) {
      update();
    } else if (method.equals("retrieveForUpdate(int)")) {
      retrieveForUpdate(((Integer) args[0]).intValue());
    }
  }

  protected StatementEventDispatcher getListener() {
    return dispatcher;
  }
  protected static DbConnection getConnectionOrDefault() {
    if(defaulted!=null)
      return defaulted;
    return DbConnection.getDefault();
  }
  protected void setBusy(boolean b) {
    super.setBusy(b);
  }

  void setDepCodeRaw(String value) {
    key.setDepCodeValue(value);
  }
  void loadUserCode(String value ) {
    // Only fires a change event when dirty tracking is on. In either case it does not touch the
    // changed flags or the modified state, so loaded values are not treated as edits.
    if (enabled) {
      String old = userCode;
      userCode = value;
      changeSupport.firePropertyChange("usercod", old, value);
    } else {
      userCode = value;
    }
  }
  /**
   * Inserts a new row in the database based on data in this object.
   * Your code must assign values to all appropriate fields in this object
   * before this method is invoked.
   */
  public void add() throws DaException {
    // When a delegate is set and this call is not itself delegated, the whole operation is
    // forwarded and nothing runs here. The same guard opens every operation.
    if( ! isLocal() && isRemote()  ) {
      invokeRemote("add()", new Object [ ] {});
      return;
    }
    try {
      if(getConnection()==null)
        throw new DaException("NO_CONNECT_EXIST");
      // The statement is prepared before the values are checked. A validation failure therefore
      // throws with the statement still open, and finally closes it.
      statement = getConnection().getJdbcConnection().prepareStatement( "INSERT INTO "  + getSchemaPrefix()  + "TUSNBER ("  + "                   DEPCOD," + "                   USERCOD )" + "           VALUES (?," + "                   ?) "  ); 
      if (getDepCode()==null)
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      if (getDepCode().length()>2)
        throw new DaException("INVALID_LENGTH", "depcod");
      statement.setObject(1,getDepCode(),Types.CHAR);

      if (getUserCode()==null)
        throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
      if (getUserCode().length()>3)
        throw new DaException("INVALID_LENGTH", "usercod");
      statement.setObject(2,getUserCode(),Types.CHAR);

      // Exactly one row must change. Zero or several rows raise an error, and the modified state
      // stays set, so the caller can retry.
      int rows = statement.executeUpdate();
      if (rows==0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (rows>1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    } catch (SQLException sqlE) {
      throw new DaException("ERROR_IN_METHOD", "add() ", sqlE);
    } finally {
      closeStatementQuietly();
      statement=null;
      setBusy(false);
    }
    // Runs only after success. Clearing the modified state also clears the key's flags and every
    // changed flag.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }
  public Object clone(){
    // The key is cloned so the copy cannot change this object's key. Only the instance connection
    // is carried over, so the copy still falls back to the configured or default connection.
    DeptUser t = new DeptUser((DeptKey) key.clone(), getOwnConnection());
    t.userCode  = userCode ;
    return t;
  }
  /**
   * Deletes the row from the database that corresponds to this object.
   * The method <code>setKey</code> should be called before
   * this method is invoked.
   */
  public void delete() throws DaException {
    if( ! isLocal() && isRemote()  ) {
      invokeRemote("delete()", new Object [ ] {});
      return;
    }
    try {
      if(getConnection()==null)
        throw new DaException("NO_CONNECT_EXIST");
      statement = getConnection().getJdbcConnection().prepareStatement( "DELETE FROM "  + getSchemaPrefix()  + "TUSNBER WHERE "  + "             DEPCOD = ? "  ); 
      if (getDepCode()==null)
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      if (getDepCode().length()>2)
        throw new DaException("INVALID_LENGTH", "depcod");
      statement.setObject(1,getDepCode(),Types.CHAR);

      int rows = statement.executeUpdate();
      if (rows==0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (rows>1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    } catch (SQLException sqlE) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", sqlE);
    } finally {
      closeStatementQuietly();
      statement=null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("delete()", null);
  }
  public boolean equals(Object o) {
    if (!(o instanceof DeptUser)) return false;
    DeptUser other = (DeptUser) o;
    if (! key.equals(other.key))
      return false;
    // Reference inequality alone is not a mismatch. It becomes one only when exactly one side is
    // null or the strings differ, so two nulls compare equal.
    if (userCode  != other.userCode ) {
      if (userCode == null || other.userCode  == null) {
        return false;
      } else if (!userCode .equals(other.userCode )) {
        return false;
      }
    }
    return true;
  }
  public Object [] getValues() {
    return new Object [] { getDepCode(), getUserCode() };
  }
  public String [] getValueStrings() {
    return new String [] { getDepCode(), getUserCode() };
  }
  /**
   * Order of precedence: this instance's connection, then the class-wide one from
   * setDefaultConnection, then the library default.
   */
  public DbConnection getConnection() {
    if( getOwnConnection() != null)
      return getOwnConnection();
    if( getConfiguredConnection()!= null)
      return getConfiguredConnection();
    return DbConnection.getDefault();
  }
  public DeptKey getKey() {
    return key;
  }
  public static DbConnection getConfiguredConnection() {
    return defaulted;
  }
  public String getDepCode() {
    return key.getDepCode();
  }
  public ObservableModel getData() {
    return key;
  }
  public static String getSchemaPrefix() {
    return STM_SCHEMA_PREFIX;
  }
  public String getUserCode() {
    return userCode;
  }
  public boolean isKeyed() {
    return true;
  }
  public boolean isReadOnly() {
    return false;
  }
  public boolean isModified() {
    // Editing only the key still counts as a change, so update() will not reject it with
    // NO_CHANGES_MADE.
    return super.isModified() || key.getModified();
  }
  public boolean isCached() {
    return false;
  }
  public boolean isDirtyTracked() {
    return false;
  }
  /**
   * Returns the row from the table that corresponds to the key.
   * The method <code>setKey</code> should be called before
   * this method is invoked.
   */
  public void retrieve() throws DaException {
    if( ! isLocal() && isRemote()  ) {
      invokeRemote("retrieve()", new Object [ ] {});
      return;
    }
    try {
      if(getConnection()==null)
        throw new DaException("NO_CONNECT_EXIST");
      statement = getConnection().getJdbcConnection().prepareStatement( "SELECT              USERCOD         FROM "  + getSchemaPrefix()  + "TUSNBER WHERE "  + "             DEPCOD = ? "  ); 
      if (getDepCode()==null)
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      if (getDepCode().length()>2)
        throw new DaException("INVALID_LENGTH", "depcod");
      statement.setObject(1,getDepCode(),Types.CHAR);
      ResultSet result = statement.executeQuery();
      if(result.next()){
        loadUserCode(result.getString(1));
        // getString returns null for SQL NULL anyway; the wasNull check makes the null explicit
        // and fires a second change event when tracking is on.
        if (result.wasNull()) loadUserCode( null);
        statement.close();
      } else {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
    } catch (SQLException sqlE) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqlE);
    } finally {
      closeStatementQuietly();
      statement=null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);
  }
  void markAllChanged() {
    for(int i=0; i<changed.length;i++)
      changed[i]=true;
  }
  /**
   * Swapping in a new key marks every key column changed and the record modified, so the next
   * update() rewrites all columns. Listeners get both the whole-key change and the depcod change,
   * with old values taken from the previous key.
   */
  public void setKey(DeptKey key) throws DaException {
    if(key==null)
      throw new DaException("CANT_SET_DATAID_NULL");
    DeptKey old = this.key;
    this.key = key;
    recordHelper.setSource(this.key);
    setModified(true);
    for(int i=0; i<this.key.changed.length;i++)
      this.key.changed[i]=true;
    firePropertyChange("dataId", old, key);
    firePropertyChange("depcod", old.getDepCode(), key.getDepCode());
  }
  /**
   * Sets the DbConnection to use by default for all instances of this class.
   * For a connection to be used, it must be non-null and the instance of this class
   * must not have a connection of its own.
   * You can configure a global connection so you do not have to create a unique connection
   * for every single instance.
   */
  public static void setDefaultConnection(DbConnection c) {
    defaulted = c;
  }
  public void setDepCode(String val) {
    key.setDepCode(val);
  }
  /**
   * Only clearing resets the flags. Setting true leaves the changed flags as they are, since a
   * per-column setter has already marked its own flag.
   */
  public void setModified(boolean b) {
    if( ! b) {
      key.setModified(false);
      for(int i=0; i<changed.length;i++)
         changed[i]=false;
    }
    super.setModified(b);
  }
  public void setData(ObservableModel data) throws DaException {
    setKey((DeptKey)data);
  }
  /**
   * Sets the schema prefix for queries in this class.
   */
  public static void setSchemaPrefix(String s) {
    // Null and empty both mean no prefix. Anything else gets a trailing "." when it lacks one, so
    // "app" becomes "app." and "app." is kept as given.
    if (s==null) STM_SCHEMA_PREFIX = "";
    else if (s.equals("")) STM_SCHEMA_PREFIX = s;
    else if (!s.endsWith(".")) STM_SCHEMA_PREFIX = s + ".";
    else STM_SCHEMA_PREFIX = s;
  }
  public void setUserCode(String val) {
    String old = userCode;
    // The flag is set before the value is stored, so the next update() includes usercod even when
    // the new value equals the old one.
    changed[0]=true;
    userCode = val;
    setModified(true);
    changeSupport.firePropertyChange("usercod", old, val);
  }
  public String toString() {
    return formatKey(".");
  }
  public String formatKey(String delim) {
    return new String("" + getDepCode() + delim + getUserCode());
  }
  /**
   * Applies changes made to this object's contents to the
   * record in the database with the primary key that matches the key
   * of this object, regardless of whether the key in this object
   * has changed since this object was last retrieved from the database.
   */
  public void update() throws DaException {
    if ( ! isLocal() && isRemote()  ) {
      invokeRemote("update()", null);
      return;
    }
    try {
      if(getConnection()==null)
        throw new DaException("NO_CONNECT_EXIST");
      // Refuses to run when neither the record nor its key has changed since the last load or
      // save.
      if( ! isModified() )
        throw new DaException("NO_CHANGES_MADE");
      // A changed key forces every non-key column into the SET list, because the built SQL cannot
      // tell which of them still match the row.
      if (key.getModified())
        markAllChanged();
      statement = getConnection().getJdbcConnection().prepareStatement(statementBuilder.buildUpdateSql(getSchemaPrefix(), changed));
      
      // Parameters are bound in SQL order: the SET values the builder included for the flagged
      // columns, then the key for WHERE. The index i follows that order.
      int i = 1;
      if (changed[0]) {
        if (getUserCode()==null)
          throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
        if (getUserCode().length()>3)
          throw new DaException("INVALID_LENGTH", "usercod");
        statement.setObject(i++,getUserCode(),Types.CHAR);
      }
      if (getDepCode()==null)
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      if (getDepCode().length()>2)
        throw new DaException("INVALID_LENGTH", "depcod");
      statement.setObject(i++,getDepCode(),Types.CHAR);

      int rows = statement.executeUpdate();
      if (rows==0)
        throw new DaException("METHOD_AFFCTD_NOROWS");
      if (rows>1)
        throw new DaException("METHOD_AFFCTD_MULTROWS");
    } catch (SQLException sqlE) {
      throw new DaException("ERROR_IN_METHOD", "update() ", sqlE);
    } finally {
      // Closing happens here for both success and failure. A close failure is wrapped like a
      // statement failure and can replace the exception already being thrown.
      try {
        if (statement != null)
          statement.close();
      } catch(java.sql.SQLException sqlE) {
        throw new DaException("ERROR_IN_METHOD", "update() ", sqlE);
      }
      statement=null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update()", null);
  }
  /**
   * Applies changes made to this object's contents to the
   * record in the database that matches the key of this object,
   * giving that record the specified key, which then becomes
   * the key of this object.
   * If the parameter passed in is null,
   * then a <code>DaException</code> is thrown.
   *
   * @param k The new primary key value for this object
   * @see DeptKey
   */
  public void updateByKey(DeptKey k) throws DaException {
    if ( ! isLocal() && isRemote()  ) {
      invokeRemote("update(dataId)", new Object [ ] { k });
      return;
    }
    try {
      if(getConnection()==null)
        throw new DaException("NO_CONNECT_EXIST");
      if (k == null)
        throw new DaException("CANT_SET_DATAID_NULL");
      if (key.getModified())
        markAllChanged();
      // The full update also sets the key column. The new key k binds first, then the changed
      // non-key columns, then the current key in WHERE, so the row with the old key receives the
      // new one.
      statement = getConnection().getJdbcConnection().prepareStatement(statementBuilder.buildFullUpdateSql(getSchemaPrefix(), changed));
      int i = 1;
      if (k.getDepCode()==null)
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      if (k.getDepCode().length()>2)
        throw new DaException("INVALID_LENGTH", "depcod");
      statement.setObject(i++,k.getDepCode(),Types.CHAR);

      if (changed[0]) {
        if (getUserCode()==null)
          throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
        if (getUserCode().length()>3)
          throw new DaException("INVALID_LENGTH", "usercod");
        statement.setObject(i++,getUserCode(),Types.CHAR);
      }
      if (getDepCode()==null)
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      if (getDepCode().length()>2)
        throw new DaException("INVALID_LENGTH", "depcod");
      statement.setObject(i++,getDepCode(),Types.CHAR);

      int rows = statement.executeUpdate();
      if (rows==0)
        throw new DaException("METHOD_AFFCTD_NOROWS");
      if (rows>1)
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      // The key is switched only after the row count checks succeed. setKey marks the record
      // modified, which the setModified(false) below then clears.
      setKey(k);
    } catch (SQLException sqlE) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqlE);
    } finally {
      try {
        if (statement != null)
          statement.close();
      } catch(java.sql.SQLException sqlE) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqlE);
      }
      statement=null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }
  /**
   * Writes all non-key columns of this object to the row
   * that matches the key of this object.
   */
  public void updateAll() throws DaException {
    if( ! isLocal() && isRemote()  ) {
      invokeRemote("updateAll()", new Object [ ] {});
      return;
    }
    try {
      if(getConnection()==null)
        throw new DaException("NO_CONNECT_EXIST");
      // Writes the non-key column whatever the changed flags say, and never checks whether the
      // record was modified.
      statement = getConnection().getJdbcConnection().prepareStatement( "UPDATE "  + getSchemaPrefix()  + "TUSNBER SET "  + "                   USERCOD = ?" + "         WHERE "  + "             DEPCOD = ? "  ); 
      if (getUserCode()==null)
        throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
      if (getUserCode().length()>3)
        throw new DaException("INVALID_LENGTH", "usercod");
      statement.setObject(1,getUserCode(),Types.CHAR);

      if (getDepCode()==null)
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      if (getDepCode().length()>2)
        throw new DaException("INVALID_LENGTH", "depcod");
      statement.setObject(2,getDepCode(),Types.CHAR);

      int rows = statement.executeUpdate();
      if (rows==0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (rows>1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    } catch (SQLException sqlE) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqlE);
    } finally {
      closeStatementQuietly();
      statement=null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }
  /**
   * Returns the row from the table that corresponds to the key and locks it
   * for update, waiting at most the given number of seconds.
   * The method <code>setKey</code> should be called before
   * this method is invoked.
   */
  public void retrieveForUpdate( int timeout ) throws DaException {
    if( ! isLocal() && isRemote()  ) {
      invokeRemote("retrieveForUpdate(int)", new Object [ ] {Integer.valueOf(timeout)});
      return;
    }
    try {
      if(getConnection()==null)
        throw new DaException("NO_CONNECT_EXIST");
      statement = getConnection().getJdbcConnection().prepareStatement( "SELECT              USERCOD         FROM "  + getSchemaPrefix()  + "TUSNBER WHERE "  + "             DEPCOD = ? FOR UPDATE "  ); 
      if (getDepCode()==null)
        throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
      if (getDepCode().length()>2)
        throw new DaException("INVALID_LENGTH", "depcod");
      statement.setObject(1,getDepCode(),Types.CHAR);

      // Timeout in seconds, following JDBC. Zero means no limit, and the wait depends on the
      // driver and the database.
      statement.setQueryTimeout(timeout);
      ResultSet result = statement.executeQuery();
      if(result.next()){
        loadUserCode(result.getString(1));
        if (result.wasNull()) loadUserCode( null);
        statement.close();
      } else {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
    } catch (SQLException sqlE) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqlE);
    } finally {
      closeStatementQuietly();
      statement=null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);
  }
}
