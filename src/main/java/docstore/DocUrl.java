/*
 * Maps one row of the docurl table, a key of at most 10 characters held in a DataId plus a URL of
 * at most 255 characters, onto insert, select, update and delete statements. Each public statement
 * method first forwards itself by name through invokeRemote when the record is remote and not
 * local; otherwise it prepares SQL on the resolved connection and checks null and length rules on
 * the values it binds. The writing methods then require exactly one affected row, and every method
 * ends by clearing modified state and firing a dispatcher event. The per-column changedFlags
 * decide which columns a partial update sets.
 */
package docstore;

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

public class DocUrl extends BaseRecord implements Cloneable, Serializable {
  /**
   * Shared by all instances; getConnection falls back to it when a record has no own connection,
   * and DocUrlBean.setSource sets it.
   */
  private static DbConnection defaultConnection = null;
  /**
   * Prepended to the quoted table name in every statement; setSchemaPrefix keeps it empty or
   * ending in a dot.
   */
  private static String schemaPrefix = "dbo.";

  private DataId dataId;
  /**
   * Built from the current dataId and this record; setDataId switches its source, and it is
   * recreated after deserialization.
   */
  private transient PropertyForwarder dataIdHelper;
  private String url = null;

  /**
   * Single flag for urlstr, read by update and updateWithDataId to choose whether the URL is bound
   * into the SET clause.
   */
  boolean[] changedFlags = {
    false, // dbo.docurl.urlstr
  };

  /**
   * Describes the "docurl" table for building the update statements
   * of 'update()' and 'update(dataId)'.
   */
  static UpdateSqlBuilder tableDef = new UpdateSqlBuilder("docurl",
    new String[] { "primkey" },
    new String[] { "urlstr" },
    new String[] { "primkey" },
    null
  );

  public DocUrl() {
    this(null, null);
  }

  public DocUrl(DbConnection ownConnection) {
    this(null, ownConnection);
  }

  public DocUrl(DataId dataId) {
    this(dataId, null);
  }

  /**
   * A null dataId is replaced by an empty DataId, so dataId is never null after construction;
   * setDataId keeps that rule by rejecting null.
   */
  public DocUrl(DataId dataId, DbConnection ownConnection) {
    super(ownConnection);
    if ( dataId == null ) {
      this.dataId = new DataId();
    } else {
      this.dataId = dataId;
    }
    dataIdHelper = new PropertyForwarder(this.dataId, this);
  }

  /**
   * The helper field is transient, so it must be rebuilt here or a deserialized record would have
   * none.
   */
  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    dataIdHelper = new PropertyForwarder(this.dataId, this);
  }

  /**
   * Dispatches by the same names the public methods pass to invokeRemote; an unknown name does
   * nothing.
   */
  public void invokeMethod(String method, Object[] args) throws Exception {
    if ( method.equals("retrieve()") ) {
      retrieve();
    } else if ( method.equals("add()") ) {
      add();
    } else if ( method.equals("delete()") ) {
      delete();
    } else if ( method.equals("updateAll()") ) {
      updateAll();
    } else if ( method.equals("update(dataId)") ) {
      updateWithDataId((DataId)args[0]);
    } else if ( method.equals("update()") ) {
      update();
    }
  }

  protected StatementEventDispatcher getStatementDispatcher() {
    return dispatcher;
  }

  protected static DbConnection resolveDefaultConnection() {
    if ( DocUrl.defaultConnection != null ) {
      return DocUrl.defaultConnection;
    } else {
      return DbConnection.getDefault();
    }
  }

  protected void setBusy(boolean busy) {
    super.setBusy(busy);
  }

  /**
   * Goes through DataId.storePrimKey, so the key is stored without setting any change flag or
   * modified state.
   */
  void storePrimKey(String newPrimKey) {
    dataId.storePrimKey(newPrimKey);
  }

  /**
   * Used by retrieve to load a column value: it never sets changedFlags or the modified state, and
   * fires urlstr only when enabled.
   */
  void storeUrl(String newUrl) {
    if ( enabled ) {
      String oldUrl = url;
      url = newUrl;
      changeSupport.firePropertyChange("urlstr", oldUrl, newUrl);
    } else {
      url = newUrl;
    }
  }

  public void add() throws DaException {
    // A remote, non-local record sends the call by the same name that invokeMethod dispatches on,
    // and returns without touching local state.
    if ( !isLocal() && isRemote() ) {
      invokeRemote("add()", new Object[] {});
      return;
    }
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      statement = getConnection().getJdbcConnection().prepareStatement(
         "INSERT INTO "
        	 + DocUrl.getSchemaPrefix()
        	 + "\"docurl\" ("
        	 + "                   \"primkey\","
        	 + "                   \"urlstr\" )"
        	 + "           VALUES (?,"
        	 + "                   ?) "
      );

      // Key must be non-null and at most 10 characters, the URL non-null and at most 255; a failed
      // check throws DaException and the finally block still closes the statement and clears busy.
      if (getPrimKey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      if (getPrimKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "primkey");
      statement.setObject(1, getPrimKey(), Types.CHAR);

      if (getUrl() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
      if (getUrl().length() > 255)
        throw new DaException("INVALID_LENGTH", "urlstr");
      statement.setObject(2, getUrl(), Types.VARCHAR);

      int affectedRows = statement.executeUpdate();
      // Any count other than one is an error; the statement is closed before throwing, and finally
      // also runs closeStatementQuietly.
      if ( affectedRows == 0 ) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if ( affectedRows > 1 ) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch ( SQLException e ) {
      throw new DaException("ERROR_IN_METHOD", "add() ",  e);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Reached only on success, when the record matches the row, so all change flags are cleared
    // before listeners are told.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }

  /**
   * Copies the key into a fresh DataId so key edits on the clone do not reach this record; the
   * clone starts with cleared change flags.
   */
  public Object clone() {
    DocUrl obj = new DocUrl((DataId)dataId.clone(),
      getOwnConnection());
    obj.url = url;
    return obj;
  }

  public void delete() throws DaException {
    if ( !isLocal() && isRemote() ) {
      invokeRemote("delete()", new Object[] {});
      return;
    }
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      statement = getConnection().getJdbcConnection().prepareStatement(
         "DELETE FROM "
        	 + DocUrl.getSchemaPrefix()
        	 + "\"docurl\" WHERE "
        	 + "             \"primkey\" = ? "
      );

      if (getPrimKey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      if (getPrimKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "primkey");
      statement.setObject(1, getPrimKey(), Types.CHAR);

      int affectedRows = statement.executeUpdate();
      if ( affectedRows == 0 ) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if ( affectedRows > 1 ) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch ( SQLException e ) {
      throw new DaException("ERROR_IN_METHOD", "delete() ",  e);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("delete()", null);
  }

  public boolean equals(Object obj) {
    if ( !(obj instanceof DocUrl) ) {
      return false;
    }
    DocUrl m = (DocUrl)obj;
    // Records are equal when keys match and both URLs are equal or both null; connection and
    // modified state do not count.
    if ( !dataId.equals(m.dataId) ) {
      return false;
    }
    if (url != m.url) {
      if (url == null || m.url == null) {
        return false;
      }
      if ( !url.equals(m.url) ) {
        return false;
      }
    }
    return true;
  }

  public Object[] getValues() {
    return new Object[] {
      getPrimKey(), getUrl()
    };
  }

  public String[] getNames() {
    return new String[] {
      getPrimKey(), getUrl()
    };
  }

  public DbConnection getConnection() {
    // Resolution order is own connection, then the class-wide default, then
    // DbConnection.getDefault(), so setting the class default redirects every record without its
    // own connection.
    if ( getOwnConnection() != null )
      return getOwnConnection();
    else if ( getDefaultConnection() != null )
      return getDefaultConnection();
    else
      return DbConnection.getDefault();
  }

  public DataId getDataId() {
    return dataId;
  }

  /** Returns null if no connection does exist */
  public static DbConnection getDefaultConnection() {
    return DocUrl.defaultConnection;
  }

  public ObservableModel getDataIdModel() {
    return dataId;
  }

  public String getPrimKey() {
    return dataId.getPrimKey();
  }

  public static String getSchemaPrefix() {
    return DocUrl.schemaPrefix;
  }

  public String getUrl() {
    return url;
  }

  /**
   * Always true.
   */
  public boolean isPersistent() {
    return true;
  }

  public boolean isModified() {
    // A key change made on the DataId counts as a change of this record.
    return super.isModified() || dataId.getModified();
  }

  public boolean isCached() {
    return false;
  }

  /**
   * Always false.
   */
  public boolean isReadOnly() {
    return false;
  }

  /**
   * @return Always false.
   */
  public boolean isTransient() {
    return false;
  }

  public void retrieve() throws DaException {
    if ( !isLocal() && isRemote() ) {
      invokeRemote("retrieve()", new Object[] {});
      return;
    }
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      statement = getConnection().getJdbcConnection().prepareStatement(
        "SELECT              \"urlstr\"" +
        "         FROM "
        	 + DocUrl.getSchemaPrefix()
        	 + "\"docurl\" WHERE "
        	 + "             \"primkey\" = ? "
      );

      if (getPrimKey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      if (getPrimKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "primkey");
      statement.setObject(1, getPrimKey(), Types.CHAR);

      ResultSet resultSet = statement.executeQuery();

      // No matching row throws METHOD_NO_RESULTS; only the first row is read.
      if ( !resultSet.next() ) {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      // storeUrl leaves changedFlags alone and setModified(false) below clears the modified state,
      // so a freshly retrieved record reads as unmodified.
      storeUrl(resultSet.getString(1));
      if (resultSet.wasNull()) {
        storeUrl(null);
      }
      resultSet.close();
      statement.close();
    }
    catch ( SQLException e ) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ",  e);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    // Unlike the writing methods, retrieve reports through fireSqlEvent rather than fireStatement.
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  void markAllModified() {
    for ( int i = 0; i < changedFlags.length; i++ ) {
      changedFlags[i] = true;
    }
  }

  /**
   * Marks this record modified and every key flag set, then fires events carrying both the old and
   * new DataId and their keys.
   */
  public void setDataId(DataId dataId) throws DaException {
    if ( dataId == null ) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }
    DataId oldDataId = this.dataId;
    this.dataId = dataId;
    dataIdHelper.setSource(this.dataId);
    setModified(true);

    // Mark all dataId fields modified
    for ( int i = 0; i < dataId.changedFlags.length; i++ ) {
      dataId.changedFlags[i] = true;
    }

    firePropertyChange("dataId", oldDataId, dataId);
    firePropertyChange("primkey", oldDataId.getPrimKey(),
      dataId.getPrimKey());
  }

  public static void setDefaultConnection(DbConnection dbConnection) {
    DocUrl.defaultConnection = dbConnection;
  }

  /**
   * Clearing cascades into the DataId, so both levels reset together; setting true leaves the
   * DataId's flags as they are.
   */
  public void setModified(boolean modified) {
    if ( !modified ) {
      dataId.setModified(false);
      for ( int i = 0; i < changedFlags.length; i++ ) {
        changedFlags[i] = false;
      }
    }
    super.setModified(modified);
  }

  public void setDataIdModel(ObservableModel dataId) throws DaException {
    setDataId((DataId)dataId);
  }

  public void setPrimKey(String primKey) {
    dataId.setPrimKey(primKey);
  }

  public static void setSchemaPrefix(String prefix) {
    // Normalises the prefix: null becomes empty, empty stays empty, and a missing trailing dot is
    // added, e.g. "sales" becomes "sales." and statements name sales."docurl".
    if ( prefix == null ) {
      DocUrl.schemaPrefix = "";
    } else if ( prefix.equals("") ) {
      DocUrl.schemaPrefix = prefix;
    } else if ( !prefix.endsWith(".") ) {
      DocUrl.schemaPrefix = prefix + ".";
    } else {
      DocUrl.schemaPrefix = prefix;
    }
  }

  public void setUrl(String url) {
    String oldUrl = this.url;
    changedFlags[0] = true;
    this.url = url;
    setModified(true);
    changeSupport.firePropertyChange("urlstr", oldUrl, url);
  }

  public String toString() {
    return formatValue(".");
  }

  public String formatValue(String sep) {
    // Nulls print as the word null here, e.g. key A1 with no URL and sep "." gives A1.null,
    // whereas DataId prints a null key as an empty string.
    return (getPrimKey()) + sep +
           (getUrl());
  }

  public void update() throws DaException {
    if ( !isLocal() && isRemote() ) {
      invokeRemote("update()", null);
      return;
    }
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      // An unchanged record is an error rather than a no-op.
      if ( !isModified() ) {
        throw new DaException("NO_CHANGES_MADE");
      }
      // A key change forces the column flag on, so the URL is written as well.
      if ( dataId.getModified() ) {
        markAllModified();
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
        DocUrl.tableDef.buildUpdateSql(DocUrl.getSchemaPrefix(), changedFlags));
      // pos follows the placeholders in the SQL built from the same flags: with the URL flagged
      // the URL binds at 1 and the key at 2, otherwise the key binds at 1.
      int pos = 1;
      if ( changedFlags[0] ) {
 // url
        if (getUrl() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
        if (getUrl().length() > 255)
          throw new DaException("INVALID_LENGTH", "urlstr");
        statement.setObject(pos++, getUrl(), Types.VARCHAR);
      }

      // Where clause
      if (getPrimKey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      if (getPrimKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "primkey");
      statement.setObject(pos++, getPrimKey(), Types.CHAR);
      // End where clause

      int affectedRows = statement.executeUpdate();
      // The statement is not closed here before throwing; the finally block closes it on every
      // exit once it was prepared.
      if ( affectedRows == 0 ) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if ( affectedRows > 1 ) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
    } catch ( SQLException e ) {
      throw new DaException("ERROR_IN_METHOD", "update() ",  e);
    } finally {
      try {
        // The statement is not prepared yet when an early check failed
        if ( statement != null ) {
          statement.close();
        }
      } catch ( SQLException e ) {
        throw new DaException("ERROR_IN_METHOD", "update() ", e);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update()", null);
  }

  /**
   * Moves the row to a new key: the SET clause binds the argument's key first, the WHERE clause
   * matches the current key, and only after exactly one row changed does setDataId adopt the new
   * key.
   */
  public void updateWithDataId(DataId dataId) throws DaException {
    if ( !isLocal() && isRemote() ) {
      invokeRemote("update(dataId)", new Object[] { (Object)dataId });
      return;
    }
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      if (dataId == null) {
        throw new DaException("CANT_SET_DATAID_NULL");
      }
      // The flag test looks at this record's current key, not at the argument.
      if (this.dataId.getModified()) {
        markAllModified();
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
        DocUrl.tableDef.buildFullUpdateSql(DocUrl.getSchemaPrefix(),
        changedFlags));
      int pos = 1;

      // Update clause
      if (dataId.getPrimKey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      if (dataId.getPrimKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "primkey");
      statement.setObject(pos++, dataId.getPrimKey(), Types.CHAR);
      if ( changedFlags[0] ) {
 // url
        if (getUrl() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
        if (getUrl().length() > 255)
          throw new DaException("INVALID_LENGTH", "urlstr");
        statement.setObject(pos++, getUrl(), Types.VARCHAR);
      }

      // Where clause
      if (getPrimKey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      if (getPrimKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "primkey");
      statement.setObject(pos++, getPrimKey(), Types.CHAR);
      // End where clause

      int affectedRows = statement.executeUpdate();
      if ( affectedRows == 0 ) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if ( affectedRows > 1 ) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      // Runs only after success, so a failed update keeps the old key; setDataId marks the record
      // modified, which setModified(false) below clears again.
      setDataId(dataId);
    } catch ( SQLException e ) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ",  e);
    } finally {
      try {
        // The statement is not prepared yet when an early check failed
        if ( statement != null ) {
          statement.close();
        }
      } catch ( SQLException e ) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }

  /**
   * Writes the URL unconditionally, ignoring change flags and without requiring any modification.
   */
  public void updateAll() throws DaException {
    if ( !isLocal() && isRemote() ) {
      invokeRemote("updateAll()", new Object[] {});
      return;
    }
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      statement = getConnection().getJdbcConnection().prepareStatement(
         "UPDATE "
        	 + DocUrl.getSchemaPrefix()
        	 + "\"docurl\" SET "
        	 + "                   \"urlstr\" = ?"
        	 + "         WHERE "
        	 + "             \"primkey\" = ? "
      );

      if (getUrl() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
      if (getUrl().length() > 255)
        throw new DaException("INVALID_LENGTH", "urlstr");
      statement.setObject(1, getUrl(), Types.VARCHAR);

      // Where clause
      if (getPrimKey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      if (getPrimKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "primkey");
      statement.setObject(2, getPrimKey(), Types.CHAR);
      // End where clause

      int affectedRows = statement.executeUpdate();
      if ( affectedRows == 0 ) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if ( affectedRows > 1 ) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch ( SQLException e ) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ",  e);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }

}
