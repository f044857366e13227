/*
 * Maps one row of the "docurl" table, a CHAR key "primkey" of at most 10 characters and a VARCHAR
 * "urlstr" of at most 255, onto a bean whose key lives in a separate DocUrlKey. Each database
 * method first hands off to invokeRemote when the record is remote and not local. Otherwise it
 * picks a connection, prepares SQL against the static schema prefix, checks null and length before
 * binding, requires exactly one affected row, then clears the modified state and notifies the
 * dispatcher. Column edits are tracked in changedFlags here, and key edits in the key's own flags
 * and modified bit; the partial updates build their SQL from these through tableInfo.
 */
package app.db3;

import app.db.BaseRecord;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

public class DocUrl
    extends BaseRecord
    implements Cloneable, java.io.Serializable {
  /**
   * Shared by every instance. getConnection uses it only when a record has no connection of its
   * own, and falls back to DbConnection.getDefault() when it is null as well.
   */
  private static DbConnection defaultConnection;
  /**
   * Prepended to the quoted table name in every statement; setSchemaPrefix keeps it either empty
   * or ending in ".".
   */
  private static String schemaPrefix = "";
  private DocUrlKey key;
  private String url = null;
  /**
   * Transient, so it is rebuilt after deserialization and pointed at the new key whenever
   * setDataId swaps keys.
   */
  private transient PropertyForwarder keyHandler;
  // one flag per non-key column, set when that column has been modified
  boolean[] changedFlags = new boolean[1];

  /**
   * Column lists for the generated UPDATE statements; the single non-key column "urlstr" matches
   * index 0 of changedFlags, so both must change together if a column is added.
   */
  static UpdateSqlBuilder tableInfo =
      new UpdateSqlBuilder("docurl", new String[] {"primkey"}, new String[] {"urlstr"}, new String[] {"primkey"},
                           null);

  public DocUrl() {
    this(null, null);
  }

  public DocUrl(DbConnection conn) {
    this(null, conn);
  }

  public DocUrl(DocUrlKey key) {
    this(key, null);
  }

  /**
   * A null key is replaced by an empty DocUrlKey, so key is never null; setDataId keeps the same
   * rule.
   */
  public DocUrl(DocUrlKey key, DbConnection conn) {
    super(conn);
    if (key == null)
      this.key = new DocUrlKey();
    else
      this.key = key;
    keyHandler = new PropertyForwarder(this.key, this);
  }

  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    // The transient handler is null after defaultReadObject and is bound again to the deserialized
    // key.
    keyHandler = new PropertyForwarder(this.key, this);
  }

  /**
   * Dispatches by exact command text; an unknown command does nothing and throws nothing.
   * "update(dataId)" casts args[0] to DocUrlKey, so any other argument type fails with
   * ClassCastException.
   */
  public void invokeMethod(String command, Object[] args) throws Exception {
    if (command.equals("retrieve()"))
      retrieve();
    else
    if (command.equals("add()"))
      add();
    else
    if (command.equals("delete()"))
      delete();
    else
    if (command.equals("updateAll()"))
      updateAll();
    else
    if (command.equals("update(dataId)"))
      updateFor( (DocUrlKey)args[0]);
    else
    if (command.equals("update()")) {
      updateChanged();
    }
  }

  protected StatementEventDispatcher getHelper() {
    return dispatcher;
  }

  protected static DbConnection getDefaultConnection() {
    if (defaultConnection != null)
      return defaultConnection;
    else
      return DbConnection.getDefault();
  }

  protected void setBusy(boolean executing) {
    super.setBusy(executing);
  }

  void setPrimKey(String primKey) {
    key.setPrimKey(primKey);
  }

  /**
   * Unlike setUrl, this neither sets changedFlags nor marks the record modified, so values loaded
   * by retrieve do not count as edits; the "urlstr" event fires only while enabled.
   */
  void setUrlValue(String url) {
    if (enabled) {
      String oldVal = this.url;
      this.url = url;
      changeSupport.firePropertyChange("urlstr", oldVal, url);
    }
    else
    this.url = url;
  }

  /**
   * Inserts the current key and url as a new row; both are required.
   */
  public void add() throws app.db.DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("add()", new Object[0]);
      return;
    }
    try {
      if ( (getConnection() == null)) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      // The statement is prepared before the values are checked, so a failed check still leaves it
      // open until the finally block closes it.
      statement = getConnection().getJdbcConnection().prepareStatement(
"INSERT INTO "+getSchemaPrefix()+"\"docurl\" (" +
"                   \"primkey\","+
"                   \"urlstr\" )"+
"           VALUES (?,"+
"                   ?) "
);
      // The key is checked for null and length, e.g. an 11-character key throws INVALID_LENGTH
      // before anything runs.
      if (getPrimKey() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else {
        if (getPrimKey().length() > 10) {
          throw new app.db.DaException("INVALID_LENGTH", "primkey");
        }
      }
      statement.setObject(1, getPrimKey(), java.sql.Types.CHAR);
      if (getUrl() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "urlstr");
      }
      else {
        if (getUrl().length() > 255) {
          throw new app.db.DaException("INVALID_LENGTH", "urlstr");
        }
      }
      statement.setObject(2, getUrl(), java.sql.Types.VARCHAR);
      int updated = statement.executeUpdate();
      // The count must be exactly 1; 0 and more than 1 each throw with their own code.
      if (updated == 0) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else
      if (updated > 1) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (java.sql.SQLException e) {
      // Driver errors are wrapped so callers see only DaException, with the method name as detail.
      throw new app.db.DaException("ERROR_IN_METHOD", "add() ", e);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Reached only when no exception escaped, so a failed insert keeps its modified state and
    // fires no event.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }

  /**
   * The key is cloned so edits to the copy's key do not reach this record; the connection is
   * shared, and the copy starts with fresh change flags.
   */
  public Object clone() {
    DocUrl newBean = new DocUrl( (DocUrlKey)key.clone(), getOwnConnection());
    newBean.url = this.url;
    return newBean;
  }

  /**
   * Deletes the row whose primkey equals the current key, with the same checks and one-row rule as
   * add.
   */
  public void delete() throws app.db.DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("delete()", new Object[0]);
      return;
    }
    try {
      if ( (getConnection() == null)) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
"DELETE FROM "+getSchemaPrefix()+"\"docurl\" WHERE "+
"             \"primkey\" = ? "
);
      if (getPrimKey() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else {
        if (getPrimKey().length() > 10) {
          throw new app.db.DaException("INVALID_LENGTH", "primkey");
        }
      }
      statement.setObject(1, getPrimKey(), java.sql.Types.CHAR);
      int deleted = statement.executeUpdate();
      if (deleted == 0) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else
      if (deleted > 1) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (java.sql.SQLException e) {
      throw new app.db.DaException("ERROR_IN_METHOD", "delete() ", e);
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
   * Equal when the keys are equal and the urls are both null or equal as strings.
   */
  public boolean equals(Object obj) {
    if (! (obj instanceof DocUrl))
      return false;
    DocUrl other = (DocUrl) obj;
    if (!key.equals(other.key))
      return false;
    if (url != other.url) {
      if (url == null || other.url == null)
        return false;
      if (!url.equals(other.url))
        return false;
    }
    return true;
  }

  public Object[] getValues() {
    return new Object[] {
        getPrimKey(),
        getUrl()};
  }

  public String[] getValueStrings() {
    return new String[] {
        getPrimKey(),
        getUrl()};
  }

  /**
   * Lookup order is the record's own connection, then the class default, then
   * DbConnection.getDefault().
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null)
      return getOwnConnection();
    else
    if (peekDefaultConnection() != null)
      return peekDefaultConnection();
    else
      return DbConnection.getDefault();
  }

  public DocUrlKey getDataId() {
    return key;
  }

  public static DbConnection peekDefaultConnection() {
    return defaultConnection;
  }

  public ObservableModel getDataBean() {
    return key;
  }

  public String getPrimKey() {
    return key.getPrimKey();
  }

  public static String getSchemaPrefix() {
    return schemaPrefix;
  }

  public String getUrl() {
    return url;
  }

  public boolean isSingleRow() {
    return true;
  }

  /**
   * A key edit alone counts as a change to the record.
   */
  public boolean isModified() {
    return super.isModified() || key.getModified();
  }

  public boolean isCascading() {
    return false;
  }

  public boolean isLocked() {
    return false;
  }

  public boolean isDeleteAllowed() {
    return false;
  }

  /**
   * Loads urlstr for the current key into this bean; when no row matches, METHOD_NO_RESULTS is
   * thrown and url is left unchanged.
   */
  public void retrieve() throws app.db.DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("retrieve()", new Object[0]);
      return;
    }
    try {
      if ( (getConnection() == null)) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
"SELECT              \"urlstr\"         FROM "+getSchemaPrefix()+"\"docurl\" WHERE "+
"             \"primkey\" = ? "
);
      if (getPrimKey() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else {
        if (getPrimKey().length() > 10) {
          throw new app.db.DaException("INVALID_LENGTH", "primkey");
        }
      }
      statement.setObject(1, getPrimKey(), java.sql.Types.CHAR);
      java.sql.ResultSet rs = statement.executeQuery();
      if (!rs.next()) {
        statement.close();
        throw new app.db.DaException("METHOD_NO_RESULTS");
      }
      // Goes through setUrlValue so the loaded value fires a property event but is not flagged as
      // changed; an SQL NULL ends up as null.
      setUrlValue(rs.getString(1));
      if (rs.wasNull())
        setUrlValue(null);
      rs.close();
      statement.close();
    }
    catch (java.sql.SQLException e) {
      throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ", e);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Clears all change flags, so the freshly loaded state is the baseline for a later
    // updateChanged.
    setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  /**
   * Forces every non-key column into the next generated UPDATE, used when the key itself changed.
   */
  void markAllChanged() {
    for (int i = 0; i < changedFlags.length; ++i)
      changedFlags[i] = true;
  }

  /**
   * Replaces the key, redirects keyHandler to it, and marks the record and every flag of the new
   * key as changed before firing "dataId" and "primkey" events with the old and new values.
   */
  public void setDataId(DocUrlKey key) throws app.db.DaException {
    if (key == null)
      throw new app.db.DaException("CANT_SET_DATAID_NULL");
    DocUrlKey oldkey = this.key;
    this.key = key;
    keyHandler.setSource(this.key);
    setModified(true);
    for (int i = 0; i < this.key.changedFlags.length; ++i)
      this.key.changedFlags[i] = true;
    firePropertyChange("dataId", oldkey, key);
    firePropertyChange("primkey", oldkey.getPrimKey(), key.getPrimKey());
  }

  public static void setDefaultConnection(DbConnection newConnection) {
    defaultConnection = newConnection;
  }

  /**
   * Passing false also clears the key's modified state and every column flag; passing true leaves
   * the flags as they are.
   */
  public void setModified(boolean status) {
    if (!status) {
      key.setModified(false);
      for (int i = 0; i < changedFlags.length; ++i)
        changedFlags[i] = false;
    }
    super.setModified(status);
  }

  public void setKeyBean(ObservableModel dataId) throws app.db.DaException {
    setDataId( (DocUrlKey) dataId);
  }

  public void setPrimKeyValue(String primKey) {
    key.setPrimKeyValue(primKey);
  }

  /**
   * For example "sales" becomes "sales.", "sales." is kept, and null or "" give an empty prefix.
   */
  public static void setSchemaPrefix(String schema) {
    if (schema == null)
      schemaPrefix = "";
    else
    if (schema.equals(""))
      schemaPrefix = schema;
    else
    if (!schema.endsWith("."))
      schemaPrefix = schema + ".";
    else
      schemaPrefix = schema;
  }

  /**
   * Marks column 0 as changed, so updateChanged includes urlstr in its SET list.
   */
  public void setUrl(String url) {
    String oldval = this.url;
    changedFlags[0] = true;
    this.url = url;
    setModified(true);
    changeSupport.firePropertyChange("urlstr", oldval, url);
  }

  public String toString() {
    return joinWith(".");
  }

  /**
   * Null parts print as "null", e.g. key "A1" and url null with "." give "A1.null".
   */
  public String joinWith(String separator) {
    return String.valueOf(String.valueOf(getPrimKey()).concat(String.valueOf(separator))).concat(String.valueOf(getUrl()));
  }

  /**
   * Writes only the flagged columns of the current row. Values are bound in flag order and the key
   * last, e.g. with only url changed url is parameter 1 and primkey parameter 2.
   */
  public void updateChanged() throws app.db.DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update()", null);
      return;
    }
    try {
      if ( (getConnection() == null)) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      // Rejects a call with nothing to write before any statement is prepared.
      if (!isModified()) {
        throw new app.db.DaException("NO_CHANGES_MADE");
      }
      // A changed key makes every column part of the update, not just the flagged ones.
      if (key.getModified())
        markAllChanged();
      statement = getConnection().getJdbcConnection().prepareStatement(
          tableInfo.buildUpdateSql(getSchemaPrefix(), changedFlags));
      int stmtNumber = 1;
      if (changedFlags[0]) {
        if (getUrl() == null) {
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "urlstr");
        }
        else {
          if (getUrl().length() > 255) {
            throw new app.db.DaException("INVALID_LENGTH", "urlstr");
          }
        }
        statement.setObject(stmtNumber++, getUrl(), java.sql.Types.VARCHAR);
      }
      if (getPrimKey() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else {
        if (getPrimKey().length() > 10) {
          throw new app.db.DaException("INVALID_LENGTH", "primkey");
        }
      }
      statement.setObject(stmtNumber++, getPrimKey(), java.sql.Types.CHAR);

      int updated = statement.executeUpdate();
      if (updated == 0) {
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else
      if (updated > 1) {
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
    }
    catch (java.sql.SQLException e) {
      throw new app.db.DaException("ERROR_IN_METHOD", "update() ", e);
    }
    finally {
      // A failure while closing throws a new DaException, which replaces any exception already
      // leaving the try block.
      try {
        // the statement is not prepared yet when an early check failed
        if (statement != null)
          statement.close();
      }
      catch (java.sql.SQLException e) {
        throw new app.db.DaException("ERROR_IN_METHOD", "update() ", e);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update()", null);
  }

  /**
   * Binds dataId's key first, then url when flagged, then the current key last. After exactly one
   * affected row the record adopts dataId as its key.
   */
  public void updateFor(DocUrlKey dataId) throws app.db.DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update(dataId)", new Object[] {
                   dataId});
      return;
    }
    try {
      if ( (getConnection() == null)) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      if (dataId == null) {
        throw new app.db.DaException("CANT_SET_DATAID_NULL");
      }
      if (key.getModified())
        markAllChanged();
      statement = getConnection().getJdbcConnection().prepareStatement(
          tableInfo.buildFullUpdateSql(getSchemaPrefix(), changedFlags));
      int stmtNumber = 1;
      if (dataId.getPrimKey() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else {
        if (dataId.getPrimKey().length() > 10) {
          throw new app.db.DaException("INVALID_LENGTH", "primkey");
        }
      }
      // dataId's key is checked the same way as the current key, and a null dataId was already
      // refused above.
      statement.setObject(stmtNumber++, dataId.getPrimKey(), java.sql.Types.CHAR);
      if (changedFlags[0]) {
        if (getUrl() == null) {
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "urlstr");
        }
        else {
          if (getUrl().length() > 255) {
            throw new app.db.DaException("INVALID_LENGTH", "urlstr");
          }
        }
        statement.setObject(stmtNumber++, getUrl(), java.sql.Types.VARCHAR);
      }
      if (getPrimKey() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else {
        if (getPrimKey().length() > 10) {
          throw new app.db.DaException("INVALID_LENGTH", "primkey");
        }
      }
      statement.setObject(stmtNumber++, getPrimKey(), java.sql.Types.CHAR);

      int updated = statement.executeUpdate();
      if (updated == 0) {
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else
      if (updated > 1) {
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      // setDataId marks the record modified, but the setModified(false) after the finally block
      // clears that again on success.
      setDataId(dataId);
    }
    catch (java.sql.SQLException e) {
      throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", e);
    }
    finally {
      try {
        // the statement is not prepared yet when an early check failed
        if (statement != null)
          statement.close();
      }
      catch (java.sql.SQLException e) {
        throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }

  /**
   * Writes url for the current key whatever the change flags say, so it needs no prior edits.
   */
  public void updateAll() throws app.db.DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("updateAll()", new Object[0]);
      return;
    }
    try {
      if ( (getConnection() == null)) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().prepareStatement(
"UPDATE "+getSchemaPrefix()+"\"docurl\" SET "+
"                   \"urlstr\" = ?"+
"         WHERE "+
"             \"primkey\" = ? "
);
      if (getUrl() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "urlstr");
      }
      else {
        if (getUrl().length() > 255) {
          throw new app.db.DaException("INVALID_LENGTH", "urlstr");
        }
      }
      statement.setObject(1, getUrl(), java.sql.Types.VARCHAR);
      if (getPrimKey() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else {
        if (getPrimKey().length() > 10) {
          throw new app.db.DaException("INVALID_LENGTH", "primkey");
        }
      }
      statement.setObject(2, getPrimKey(), java.sql.Types.CHAR);
      int updated = statement.executeUpdate();
      if (updated == 0) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else
      if (updated > 1) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (java.sql.SQLException e) {
      throw new app.db.DaException("ERROR_IN_METHOD", "updateAll() ", e);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }
}
