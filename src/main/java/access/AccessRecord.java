/*
 * Maps one row of table tacces, keyed by primkey, to an object and runs insert, select, update and
 * delete for it over JDBC. The key lives in a separate DataId, while the two column values, access
 * key and URL, live here. Each column has a dirty flag that the update* setters raise and
 * setModified(false) clears. Each database method first hands off to invokeRemote when the record
 * is remote rather than local. Otherwise it prepares a statement on the resolved connection,
 * checks lengths while binding and demands exactly one affected row. It then clears the modified
 * state and fires an event. The schema prefix and the default connection are static and shared by
 * all instances.
 */
package access;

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

public class AccessRecord extends BaseRecord implements Cloneable, Serializable {

  /**
   * Shared fallback connection for records without their own; set through setDefaultConnection.
   */
  private static DbConnection defaultConnection;
  /**
   * Prepended to the quoted table name in all SQL; setSchemaPrefix keeps it ending in a dot unless
   * it is empty.
   */
  private static String schemaPrefix="dbo.";
  private DataId dataId;

  /**
   * Transient, so readObject rebuilds it after deserialization; setDataId repoints it at a new
   * key.
   */
  private transient PropertyForwarder dataIdManager;
  private String accKey= null;
  private String url= null;
  /**
   * Per-column change flags: index 0 is acckey and index 1 is urlnm. Update and updateDataId bind
   * only the flagged columns.
   */
  boolean[] dirty= { false, false };
  /**
   * Describes tacces for the partial update builders: primkey as the key and acckey and urlnm as
   * updatable columns, in the same order as dirty.
   */
  static UpdateSqlBuilder tableSchema= new UpdateSqlBuilder("tacces", new String[] { "primkey" }, new String[] { "acckey", "urlnm" }, new String[] { "primkey" }, null);

  public AccessRecord() {
    this(null, null);
  }

  public AccessRecord(DbConnection conn) {
    this(null, conn);
  }

  public AccessRecord(DataId dataId) {
    this(dataId, null);
  }

  public AccessRecord(DataId dataId, DbConnection conn) {
    super(conn);

    // A null key becomes an empty DataId, so getPrimKey never dereferences null, though the key
    // value itself starts as null.
    if (dataId == null) {
      this.dataId= new DataId();
    } else {
      this.dataId= dataId;
    }
    this.dataIdManager= new PropertyForwarder(this.dataId, this);
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    this.dataIdManager= new PropertyForwarder(this.dataId, this);
  }

  // runs the operation named by its signature string; unknown names are ignored
  public void invokeMethod(String methodName, Object[] _dataId) throws Exception {
    // The names match those each database method passes to invokeRemote, so a remote call can be
    // dispatched back here; update(dataId) expects the new key as the first argument.
    if (methodName.equals("retrieve()")) {
      retrieve();
    } else if (methodName.equals("add()")) {
      add();
    } else if (methodName.equals("delete()")) {
      delete();
    } else if (methodName.equals("updateAll()")) {
      updateAll();
    } else if (methodName.equals("update(dataId)")) {
      updateDataId((DataId)_dataId[0]);
    } else if (methodName.equals("update()")) {
      update();
    }
  }

  /**
   * Gives subclasses the shared dispatcher that the database methods fire through.
   */
  protected StatementEventDispatcher getEventListener() {
    return dispatcher;
  }

  /**
   * Unlike getConnection, this skips the record's own connection and goes straight to the static
   * default, then the global one.
   */
  protected static DbConnection resolveDefaultConnection() {
    if (AccessRecord.defaultConnection != null) {
      return AccessRecord.defaultConnection;
    }
    return DbConnection.getDefault();
  }

  void setAccKey(String accKey) {
    // Package-private setter used when loading. It fires a change event only while enabled and,
    // unlike updateAccKey, leaves the dirty flag and modified state alone.
    if (enabled) {
      String oldValue= this.accKey;
      this.accKey= accKey;
      this.changeSupport.firePropertyChange("acckey", oldValue, accKey);
    } else {
      this.accKey= accKey;
    }
  }

  protected void setBusy(boolean inUse) {
    super.setBusy(inUse);
  }

  void setPrimKey(String primKey) {
    // Sets the key without marking it dirty, unlike updatePrimKey.
    this.dataId.setPrimKey(primKey);
  }

  void setUrl(String url) {
    if (enabled) {
      String oldValue= this.url;
      this.url= url;
      this.changeSupport.firePropertyChange("urlnm", oldValue, url);
    } else {
      this.url= url;
    }
  }

  public void add() throws DaException {
    // A remote record delegates the whole insert and returns without clearing its modified state
    // or firing an event here.
    if (!isLocal() && isRemote()) {
      invokeRemote("add()", new Object[0]);
      return;
    }
    try {
      // getConnection falls back to the global default, so this triggers only when that is null
      // too.
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      statement= getConnection().getJdbcConnection().prepareStatement(
                  "" +
                  "INSERT INTO " + getSchemaPrefix() + "\"tacces\" (" +
                  "                   \"primkey\"," +
                  "                   \"acckey\"," +
                  "                   \"urlnm\" )" +
                  "           VALUES (?," +
                  "                   ?," +
                  "                   ?) " +
                  "");

      // Values are checked after the statement is prepared; the finally block closes and clears
      // the statement field.
      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else if (getPrimKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      // The key is required and holds at most 10 characters, so "ABCDEFGHIJK" (11) fails with
      // INVALID_LENGTH. The access key below has the same limits, while the URL may be null and
      // holds up to 255.
      statement.setObject(1, getPrimKey(), java.sql.Types.CHAR);

      if (getAccKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "acckey");
      } else if (getAccKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "acckey");
      }
      statement.setObject(2, getAccKey(), java.sql.Types.CHAR);

      if (getUrl() == null) {
        statement.setNull(3, java.sql.Types.VARCHAR);
      } else {
        if (getUrl().length() > 255) {
          throw new DaException("INVALID_LENGTH", "urlnm");
        }
        statement.setObject(3, getUrl(), java.sql.Types.VARCHAR);
      }

      // Exactly one row must change. A count of zero or more than one throws before setModified
      // runs, so the record keeps its modified state.
      int affectedCount = statement.executeUpdate();
      if (affectedCount == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (affectedCount > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "add() ", e);
    } finally {
      // Runs on success and on every exception, closing the statement again and clearing the field
      // and the busy flag.
      closeStatementQuietly();
      statement= null;
      setBusy(false);
    }
    // Clears the record's and the key's modified flags and all dirty flags before listeners hear
    // of the insert.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }

  public Object clone() {
    // The copy gets a cloned key and the same own connection; its dirty flags start all false
    // rather than being copied.
    AccessRecord clone= new AccessRecord((DataId)dataId.clone(), getOwnConnection());
    clone.accKey= accKey;
    clone.url= url;
    return clone;
  }

  public void delete() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("delete()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      statement= getConnection().getJdbcConnection().prepareStatement(
                  "" +
                  "DELETE FROM " + getSchemaPrefix() + "\"tacces\" WHERE " +
                  "             \"primkey\" = ? " +
                  "");

      // Delete needs only the key, checked by the same rules as in add.
      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else if (getPrimKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(1, getPrimKey(), java.sql.Types.CHAR);

      int affectedCount = statement.executeUpdate();
      if (affectedCount == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (affectedCount > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", e);
    } finally {
      closeStatementQuietly();
      statement= null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("delete()", null);
  }

  public boolean equals(Object object) {
    // Compares key, access key and URL; two nulls count as equal, one null does not.
    if (!(object instanceof AccessRecord)) {
      return false;
    }

    AccessRecord other = (AccessRecord) object;

    if (!dataId.equals(other.dataId)) {
      return false;
    }

    if (accKey != other.accKey) {
      if (accKey == null || other.accKey == null) {
        return false;
      } else {
        if (!accKey.equals(other.accKey)) {
          return false;
        }
      }
    }

    if (url != other.url) {
      if (url == null || other.url == null) {
        return false;
      } else {
        if (!url.equals(other.url)) {
          return false;
        }
      }
    }

    return true;
  }

  public String getAccKey() {
    return accKey;
  }

  /**
   * Values in column order primkey, acckey, urlnm, matching the insert.
   */
  public Object[] getValues() {
    return (new Object[] { getPrimKey(), getAccKey(), getUrl() });
  }

  public String[] getStringValues() {
    return (new String[] { getPrimKey(), getAccKey(), getUrl() });
  }

  /**
   * Resolution order: the record's own connection, then the static default, then the global
   * default.
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null) {
      return getOwnConnection();
    } else if (getDefaultConnection() != null) {
      return getDefaultConnection();
    } else {
      return DbConnection.getDefault();
    }
  }

  public DataId getDataId() {
    return dataId;
  }

  public static DbConnection getDefaultConnection() {
    return defaultConnection;
  }

  public ObservableModel getDataIdBase() {
    return this.dataId;
  }

  public String getPrimKey() {
    return dataId.getPrimKey();
  }

  public static String getSchemaPrefix() {
    return schemaPrefix;
  }

  public String getUrl() {
    return url;
  }

  public boolean isQueryable() {
    return true;
  }

  public boolean isBatchable() {
    return false;
  }

  public boolean isModified() {
    // A changed key counts as a change to the record, so update can proceed even when no column
    // was touched.
    return super.isModified() || this.dataId.getModified();
  }

  public boolean isTransactional() {
    return false;
  }

  public boolean isCascading() {
    return false;
  }

  public boolean isKeyed() {
    return true;
  }

  public void retrieve() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("retrieve()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      // Selects only the two columns; the key is the lookup value.
      statement= getConnection().getJdbcConnection().prepareStatement(
                  "" +
                  "SELECT              \"acckey\"," +
                  "             \"urlnm\" " +
                  "        FROM " + getSchemaPrefix() + "\"tacces\" WHERE " +
                  "             \"primkey\" = ? " +
                  "");

      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else if (getPrimKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(1, getPrimKey(), java.sql.Types.CHAR);

      ResultSet rs = statement.executeQuery();
      // Values go through the plain setters, so loading does not mark columns dirty; wasNull then
      // stores null explicitly.
      if (rs.next()) {
        setAccKey(rs.getString(1));
        if (rs.wasNull()) {
          setAccKey(null);
        }

        setUrl(rs.getString(2));
        if (rs.wasNull()) {
          setUrl(null);
        }

      } else {
        statement.close();
        // A missing row is an error, not an empty result; the record's values stay unchanged.
        throw new DaException("METHOD_NO_RESULTS");
      }
      rs.close();
      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
    } finally {
      closeStatementQuietly();
      statement=null;
      setBusy(false);
    }
    setModified(false);
    // Reported through fireSqlEvent, whereas the write methods use fireStatement.
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  /**
   * Public setter for edits: it marks column 0 dirty and the record modified, so the next update
   * writes acckey.
   */
  public void updateAccKey(String accKey) {
    String oldValue= this.accKey;
    this.dirty[0]= true;
    this.accKey= accKey;
    this.setModified(true);
    changeSupport.firePropertyChange("acckey", oldValue, accKey);
  }

  void markAllDirty() {
    // Called when the key changed, so the update rewrites every column alongside it.
    for (int i= 0; i < this.dirty.length; i++) {
      this.dirty[i]= true;
    }
  }

  public void setDataId(DataId dataId) throws DaException {
    // A null key is rejected before anything changes.
    if (dataId == null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }
    DataId oldValue= this.dataId;
    this.dataId= dataId;
    this.dataIdManager.setSource(this.dataId);
    this.setModified(true);
    // All key flags are raised, so a following update treats the key as changed and rewrites every
    // column.
    for (int i= 0; i < this.dataId.dirty.length; i++) {
      this.dataId.dirty[i]= true;
    }
    firePropertyChange("dataId", oldValue, dataId);
    // The old primkey is read from the replaced key object, which still holds it.
    firePropertyChange("primkey", oldValue.getPrimKey(), dataId.getPrimKey());
  }

  public static void setDefaultConnection(DbConnection _defaultConnection) {
    AccessRecord.defaultConnection= _defaultConnection;
  }

  public void setModified(boolean flag) {
    // Clearing also resets the key's modified flag and every column flag. Setting true leaves the
    // flags as they are, since the update* setters raise them one by one.
    if (!flag) {
      this.dataId.setModified(false);
      for (int i= 0; i < this.dirty.length; i++) {
        this.dirty[i]= false;
      }
    }
    super.setModified(flag);
  }

  public void setData(ObservableModel data) throws DaException {
    setDataId((DataId)data);
  }

  public void updatePrimKey(String primKey) {
    this.dataId.updatePrimKey(primKey);
  }

  public static void setSchemaPrefix(String prefix) {
    // Examples: null and "" give "", "sales" gives "sales.", and "sales." stays as is.
    if (prefix == null) {
      schemaPrefix= "";
    } else if (prefix.equals("")) {
      schemaPrefix= prefix;
    } else if (!prefix.endsWith(".")) {
      schemaPrefix= prefix + ".";
    } else {
      schemaPrefix= prefix;
    }
  }

  public void updateUrl(String url) {
    String oldValue= this.url;
    // Marks column 1 (urlnm) dirty so update includes it.
    this.dirty[1]= true;
    this.url= url;
    this.setModified(true);
    changeSupport.firePropertyChange("urlnm", oldValue, url);
  }

  public String toString() {
    return(formatValue("."));
  }

  public String formatValue(String delim) {
    // Nulls render as the text null: key K1, access key A1 and no URL give "K1.A1.null" with a
    // dot.
    return(new String(getPrimKey() + delim +
             getAccKey() + delim +
             getUrl()));
  }

  public void update() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update()", null);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      // Nothing to write when neither the record nor its key was changed.
      if (!isModified()) {
        throw new DaException("NO_CHANGES_MADE");
      }

      if (this.dataId.getModified()) {
        markAllDirty();
      }

      // The builder receives the dirty flags, and the bindings below assume the flagged columns
      // come in column order, then primkey. With only urlnm flagged, the URL is parameter 1 and
      // the key parameter 2.
      String sql= tableSchema.buildUpdateSql(getSchemaPrefix(), dirty);
      statement= getConnection().getJdbcConnection().prepareStatement(sql);
      int index= 1;
      if (this.dirty[0]) {
        if (getAccKey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "acckey");
        } else if (getAccKey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "acckey");
        }
        statement.setObject(index++, getAccKey(), java.sql.Types.CHAR);
      }
      if (this.dirty[1]) {
        if (getUrl() == null) {
          statement.setNull(index++, java.sql.Types.VARCHAR);
        } else {
          if (getUrl().length() > 255) {
            throw new DaException("INVALID_LENGTH", "urlnm");
          }
          statement.setObject(index++, getUrl(), java.sql.Types.VARCHAR);
        }
      }

      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else if (getPrimKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      // The key bound for the match is the current one from getPrimKey.
      statement.setObject(index++, getPrimKey(), java.sql.Types.CHAR);

      int affectedCount= statement.executeUpdate();
      if (affectedCount == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (affectedCount > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update() ", e);
    } finally {
      // Closes directly instead of quietly, so a failure to close is reported as a DaException.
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

  public void updateDataId(DataId newData) throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update(dataId)", new Object[] { newData });
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      // The null check comes after the connection check, so a missing connection is reported
      // first.
      if (newData == null) {
        throw new DaException("CANT_SET_DATAID_NULL");
      }

      // The new key is bound first, then the flagged columns, then the current key, so the SQL
      // from buildFullUpdateSql must take parameters in that order. With acckey flagged,
      // parameters 1 to 3 are the new key, the access key and the current key.
      if (dataId.getModified()) {
        markAllDirty();
      }
      String sql= tableSchema.buildFullUpdateSql(getSchemaPrefix(), dirty);
      statement= getConnection().getJdbcConnection().prepareStatement(sql);

      int index= 1;

      if (newData.getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else if (newData.getPrimKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(index++, newData.getPrimKey(), java.sql.Types.CHAR);

      if (this.dirty[0]) {
        if (getAccKey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "acckey");
        } else if (getAccKey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "acckey");
        }
        statement.setObject(index++, getAccKey(), java.sql.Types.CHAR);
      }
      if (this.dirty[1]) {
        if (getUrl() == null) {
          statement.setNull(index++, java.sql.Types.VARCHAR);
        } else {
          if (getUrl().length() > 255) {
            throw new DaException("INVALID_LENGTH", "urlnm");
          }
          statement.setObject(index++, getUrl(), java.sql.Types.VARCHAR);
        }
      }

      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else if (getPrimKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(index++, getPrimKey(), java.sql.Types.CHAR);

      int affectedCount= statement.executeUpdate();

      if (affectedCount == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (affectedCount > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      // The new key is adopted only after exactly one row changed; setModified(false) afterwards
      // clears the dirty flags setDataId set.
      setDataId(newData);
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

  public void updateAll() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("updateAll()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      statement= getConnection().getJdbcConnection().prepareStatement(
                  "" +
                  "UPDATE " + getSchemaPrefix() + "\"tacces\" SET " +
                  "                   \"acckey\" = ?, " +
                  "                   \"urlnm\" = ?" +
                  "         WHERE " +
                  "             \"primkey\" = ? " +
                  "");

      // Both columns are written regardless of dirty flags, so the access key must be set even if
      // only the URL changed.
      if (getAccKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "acckey");
      } else if (getAccKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "acckey");
      }
      statement.setObject(1, getAccKey(), java.sql.Types.CHAR);

      if (getUrl() == null) {
        statement.setNull(2, java.sql.Types.VARCHAR);
      } else {
        if (getUrl().length() > 255) {
          throw new DaException("INVALID_LENGTH", "urlnm");
        }
        statement.setObject(2, getUrl(), java.sql.Types.VARCHAR);
      }

      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      } else if (getPrimKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(3, getPrimKey(), java.sql.Types.CHAR);

      int affectedCount = statement.executeUpdate();
      if (affectedCount == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (affectedCount > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
    } finally {
      closeStatementQuietly();
      statement= null;
      setBusy(false);
    }
    // Clears every dirty flag, since both columns were written.
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }
}
