/*
 * Maps one row of the MAILDB table to an object. The row is found by a short character key held in
 * a RefKey, and it has five text columns and a blob whose content is kept in a file. insert,
 * retrieve, delete, update and updateAll each prepare a JDBC statement on the connection that
 * getConnection picks, bind the fields after checking lengths, and require exactly one affected
 * row. On success they clear the dirty state and fire a dispatcher event. Public setters record
 * which columns changed in changed[], so update writes only those columns, while the package-level
 * *Value setters serve loading and leave changed[] alone. The table prefix and the default
 * connection are static and shared by all instances.
 */
package app.refkey;

import store.AppContext;

import app.db.BlobData;
import app.db.DaException;
import app.db.DbConnection;
import app.db.BaseRecord;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Keeps the key in dataId, apart from the column fields, so the key can be swapped or compared on
 * its own. Each public database method first checks isLocal and isRemote; a remote instance
 * forwards the call by name through invokeRemote, and invokeMethod maps those names back to the
 * local methods.
 */
public class MailRecord extends BaseRecord implements Cloneable, Serializable {

   /**
    * Class-wide fallback connection. It is used when an instance has no own connection, and set
    * through setDefaultConnection.
    */
   private static DbConnection defaultConnection = null;
   /**
    * Schema prefix put in front of "MAILDB" in every statement. setTablePrefix normalises it to
    * end in a dot or to be empty.
    */
   private static String tablePrefix = "";

   /**
    * Delegates with a null key, so the full constructor builds a fresh RefKey.
    */
   public MailRecord() {
      this(null, null);
   }

   public MailRecord(DbConnection conArg) {
      this(null, conArg);
   }

   public MailRecord(RefKey dataIdArg) {
      this(dataIdArg, null);
   }

   /**
    * A null key is replaced by a new RefKey, which keeps dataId non-null for getPrimkey, equals
    * and isModified. dataIdHelper is bound to that same key object; setDataId later repoints it
    * through setSource.
    */
   public MailRecord(RefKey m, DbConnection perConArg) {
      super(perConArg);
      if (m == null) {
         dataId = new RefKey();
      } else {
         dataId = m;
      }
      dataIdHelper = new PropertyForwarder(dataId, this);
   }

   /**
    * dataIdHelper is transient, so default deserialization leaves it null. It is rebuilt here
    * because setDataId calls dataIdHelper.setSource and would otherwise fail on a deserialized
    * record.
    */
   private void readObject(java.io.ObjectInputStream in)
         throws java.io.IOException, ClassNotFoundException {
      in.defaultReadObject();
      dataIdHelper = new PropertyForwarder(dataId, this);
   }

   /**
    * Dispatches the name strings that the invokeRemote calls send, so a delegated call runs the
    * matching local method. Unknown names are ignored silently.
    */
   public void invokeMethod(String method, Object args[]) throws Exception {
      if (method.equals("retrieve()")) {
         retrieve();
      } else if (method.equals("add()")) {
         this.insert();
      } else if (method.equals("delete()")) {
         delete();
      } else if (method.equals("updateAll()")) {
         updateAll();
      } else if (method.equals("update(dataId)")) {
         // args[0] is the RefKey that update(RefKey) packed into the forwarded call.
         update((RefKey) args[0]);
      } else if (method.equals("update()")) {
         update();
      } else if (method.equals("retrieveWithTimeout(int)")) {
         // Unboxes the Integer that retrieveWithTimeout wraps with Integer.valueOf before
         // forwarding.
         retrieveWithTimeout(((Integer) args[0]).intValue());
      }
   }

   protected StatementEventDispatcher getListener() {
      return dispatcher;
   }

   /**
    * Same fallback order as getConnection, minus the per-instance connection, so static callers
    * get the class default or else DbConnection.getDefault().
    */
   protected static DbConnection getStaticConnection() {
      if (defaultConnection != null) {
         return defaultConnection;
      }
      return DbConnection.getDefault();
   }

   /**
    * Every database method calls setBusy(false) in its finally block, so the flag is cleared
    * whether the statement succeeds or throws.
    */
   protected void setBusy(boolean flag) {
      super.setBusy(flag);
   }
   private RefKey dataId;
   private transient PropertyForwarder dataIdHelper;
   /**
    * Load-time setter used by retrieve. Unlike setCod it does not mark changed[] or the record
    * dirty. It only fires a property change when enabled is on.
    */
   void setCodValue(String _cod) {
      // enabled only decides whether a property event is fired; the field is assigned either way.
      if (enabled) {
         String old = cod;
         cod = _cod;
         changeSupport.firePropertyChange("cod", old, _cod);
      } else {
         cod = _cod;
      }
   }
   private String cod = null;
   /**
    * Under enabled a null argument leaves the current blob in place, but the event still reports
    * null as the new value. Without enabled a null is stored as is, and getData() callers such as
    * insert would then fail on it.
    */
   void setDataValue(BlobData _data) {
      if (enabled) {
         BlobData old = data;
         if (_data != null) {
            data = _data;
         }
         changeSupport.firePropertyChange("data", old, _data);
      } else {
         data = _data;
      }
   }
   /**
    * Starts as an empty BlobData rather than null, so insert and updateAll can call
    * getData().getInputStream() on a new record.
    */
   private BlobData data = new BlobData();
   void setFilenameValue(String _filename) {
      if (enabled) {
         String old = filename;
         filename = _filename;
         changeSupport.firePropertyChange("filename", old, _filename);
      } else {
         filename = _filename;
      }
   }
   private String filename = null;
   void setPgdirValue(String _pgdir) {
      if (enabled) {
         String old = pgdir;
         pgdir = _pgdir;
         changeSupport.firePropertyChange("pgdir", old, _pgdir);
      } else {
         pgdir = _pgdir;
      }
   }
   private String pgdir = null;
   void setPgnameValue(String _pgname) {
      if (enabled) {
         String old = pgname;
         pgname = _pgname;
         changeSupport.firePropertyChange("pgname", old, _pgname);
      } else {
         pgname = _pgname;
      }
   }
   private String pgname = null;
   void setPrimkeyValue(String _dataIdKey) {
      // Load-time key setter, which uses setKey. The public setPrimkey goes through setKeyChanged,
      // and isModified reads dataId.getModified() to detect key edits.
      dataId.setKey(_dataIdKey);
   }
   void setTypeValue(String _type) {
      if (enabled) {
         String old = type;
         type = _type;
         changeSupport.firePropertyChange("type", old, _type);
      } else {
         type = _type;
      }
   }
   private String type = null;

   public void insert() throws DaException {
      // If this is a delegated request then call through and return.
      if (!isLocal() && isRemote()) {
         invokeRemote("add()", new Object[]{});
         return;
      }
      InputStream blobStream = null;
      try {
         // The check sits inside the try, so a missing connection still reaches the finally block
         // and clears the busy flag.
         if (this.getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         statement = getConnection().getJdbcConnection().
            prepareStatement("INSERT INTO " +
               this.getTablePrefix() + "\"MAILDB\" (" +
               "                   \"PRIMKEY\"," +
               "                   \"COD\"," +
               "                   \"TYPE\"," +
               "                   \"PGDIR\"," +
               "                   \"PGNAME\"," +
               "                   \"FILENAME\"," +
               "                   \"DATA\" )" + "           VALUES (?," +
               "                   ?," +
               "                   ?," +
               "                   ?," +
               "                   ?," +
               "                   ?," +
               "                   ?) ");
         // This key check runs after prepareStatement. If it throws, the finally closes the
         // statement.
         if (getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         // Lengths are counted in Java chars: a 10-char key passes, and "ABCDEFGHIJK" (11) throws
         // INVALID_LENGTH before anything is sent. The same pattern caps cod and type at 1 and the
         // three text columns at 255.
         if (getPrimkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         // Placeholders 1 to 7 follow the column list above: PRIMKEY, COD, TYPE, PGDIR, PGNAME,
         // FILENAME, DATA.
         statement.setObject(1, getPrimkey(), Types.CHAR);
         // A null optional column is sent as an SQL NULL of the column's type. A non-null value is
         // length-checked first, so one overlong field aborts the whole insert.
         if (getCod() == null) {
            statement.setNull(2, Types.CHAR);
         } else {
            if (getCod().length() > 1) {
               throw new DaException("INVALID_LENGTH", "cod");
            }
            statement.setObject(2, getCod(), Types.CHAR);
         }
         if (getType() == null) {
            statement.setNull(3, Types.CHAR);
         } else {
            if (getType().length() > 1) {
               throw new DaException("INVALID_LENGTH", "type");
            }
            statement.setObject(3, getType(), Types.CHAR);
         }
         if (getPgdir() == null) {
            statement.setNull(4, Types.VARCHAR);
         } else {
            if (getPgdir().length() > 255) {
               throw new DaException("INVALID_LENGTH", "pgdir");
            }
            statement.setObject(4, getPgdir(), Types.VARCHAR);
         }
         if (getPgname() == null) {
            statement.setNull(5, Types.VARCHAR);
         } else {
            if (getPgname().length() > 255) {
               throw new DaException("INVALID_LENGTH", "pgname");
            }
            statement.setObject(5, getPgname(), Types.VARCHAR);
         }
         if (getFilename() == null) {
            statement.setNull(6, Types.VARCHAR);
         } else {
            if (getFilename().length() > 255) {
               throw new DaException("INVALID_LENGTH", "filename");
            }
            statement.setObject(6, getFilename(), Types.VARCHAR);
         }
         // The stream is held in blobStream so the finally block can close it even if
         // executeUpdate throws. The declared length comes from the same BlobData.
         blobStream = getData().getInputStream();
         statement.setBinaryStream(7, blobStream,
            getData().getLength());
         int changedRecords = statement.executeUpdate();
         // Exactly one row must be affected. Zero or several rows raise distinct DaException
         // codes, and the dirty state is then kept because setModified(false) is never reached.
         if (changedRecords == 0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         if (changedRecords > 1) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         statement.close();
      } catch (SQLException e) {
         throw new DaException("ERROR_IN_METHOD", "add() ", e);
      } finally {
         // Closes the blob stream and then the statement. statement is nulled so later calls never
         // see a closed statement left over from this one.
         closeQuietly(blobStream);
         closeStatementQuietly();
         statement = null;
         setBusy(false);
      }
      // Reached only on success. It clears changed[] and the key's modified flag through the
      // override below, then notifies listeners with the method name.
      setModified(false);
      dispatcher.fireStatement("add()", null);
   }

   public Object clone() {
      // The key and the blob are cloned through their own clone methods, while the immutable
      // strings are shared. The copy keeps this instance's own connection rather than the resolved
      // default. changed[] is not copied, so the clone starts with all six flags false.
      MailRecord tobj = new MailRecord((RefKey) (dataId.clone()),
         getOwnConnection());
      tobj.cod = cod;
      tobj.type = type;
      tobj.pgdir = pgdir;
      tobj.pgname = pgname;
      tobj.filename = filename;
      tobj.data = (BlobData) (data.clone());
      return tobj;
   }

   public void delete() throws DaException {
      // If this is a delegated request then call through and return.
      if (!isLocal() && isRemote()) {
         invokeRemote("delete()", new Object[]{});
         return;
      }
      try {
         if (this.getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         statement = getConnection().getJdbcConnection().
            prepareStatement("DELETE FROM " + this.getTablePrefix() +
               "\"MAILDB\" WHERE " +
               "             \"PRIMKEY\" = ? ");
         if (getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         if (getPrimkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject(1, getPrimkey(), Types.CHAR);
         int changedRecords = statement.executeUpdate();
         if (changedRecords == 0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         if (changedRecords > 1) {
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

   public boolean equals(Object o) {
      if (!(o instanceof MailRecord)) {
         return false;
      }
      MailRecord test = (MailRecord) o;
      // The key is compared first through RefKey.equals, and any mismatch there ends the check.
      if (!dataId.equals(test.dataId)) {
         return false;
      }
      // Null-safe comparison used for every field: the same reference (including both null) counts
      // as equal, exactly one null counts as unequal, and otherwise equals decides.
      if (cod != test.cod) {
         if (cod == null || test.cod == null) {
            return false;
         }
         if (!cod.equals(test.cod)) {
            return false;
         }
      }
      if (type != test.type) {
         if (type == null || test.type == null) {
            return false;
         }
         if (!type.equals(test.type)) {
            return false;
         }
      }
      if (pgdir != test.pgdir) {
         if (pgdir == null || test.pgdir == null) {
            return false;
         }
         if (!pgdir.equals(test.pgdir)) {
            return false;
         }
      }
      if (pgname != test.pgname) {
         if (pgname == null || test.pgname == null) {
            return false;
         }
         if (!pgname.equals(test.pgname)) {
            return false;
         }
      }
      if (filename != test.filename) {
         if (filename == null || test.filename == null) {
            return false;
         }
         if (!filename.equals(test.filename)) {
            return false;
         }
      }
      // The blob is compared through BlobData.equals after the same null handling as the strings.
      if (data != test.data) {
         if (data == null || test.data == null) {
            return false;
         }
         if (!data.equals(test.data)) {
            return false;
         }
      }
      return true;
   }

   public Object[] getValues() {
      // Values in table column order, key first and blob last, matching the insert placeholders.
      return new Object[]{getPrimkey(), getCod(), getType(),
         getPgdir(), getPgname(), getFilename(), getData()};
   }

   public String[] getNames() {
      // Same order as getValues, but the blob slot is an empty string because the blob has no text
      // form here.
      return new String[]{getPrimkey(), getCod(), getType(),
         getPgdir(), getPgname(), getFilename(), ""};
   }

   public String getCod() {
      return cod;
   }

   public DbConnection getConnection() {
      // Resolution order: the per-instance connection, then the class-wide default, then
      // DbConnection.getDefault(). A null from all three makes each database method throw
      // NO_CONNECT_EXIST.
      if (getOwnConnection() != null) {
         return getOwnConnection();
      }
      if (getDefaultConnection() != null) {
         return getDefaultConnection();
      }
      return DbConnection.getDefault();
   }

   public BlobData getData() {
      return data;
   }

   public RefKey getDataId() {
      return dataId;
   }

   public static DbConnection getDefaultConnection() {
      return MailRecord.defaultConnection;
   }

   public String getFilename() {
      return filename;
   }

   public ObservableModel getRecordId() {
      return dataId;
   }

   public String getPgdir() {
      return pgdir;
   }

   public String getPgname() {
      return pgname;
   }

   public String getPrimkey() {
      return dataId.getKey();
   }

   public static String getTablePrefix() {
      return MailRecord.tablePrefix;
   }

   public String getType() {
      return type;
   }

   public boolean isPersistable() {
      return true;
   }

   public boolean isSearchable() {
      return true;
   }

   public boolean isLoadable() {
      return true;
   }

   public boolean isCopyable() {
      return true;
   }

   public boolean isModified() {
      // A key edit alone counts as a change even when the base flag is clear. This lets update()
      // run after only setPrimkey or setDataId.
      return super.isModified() || dataId.getModified();
   }

   public boolean isTransactional() {
      return true;
   }

   public boolean isUpdatable() {
      return true;
   }

   public boolean isLocked() {
      return false;
   }

   public boolean isSharedLock() {
      return false;
   }

   public boolean isValid() {
      return true;
     }

   /**
    * Loads the five text columns and streams the blob column into the file at getData().getPath().
    * The key must already be set.
    */
   public void retrieve() throws DaException {
      // If this is a delegated request then call through and return.
      if (!isLocal() && isRemote()) {
         invokeRemote("retrieve()", new Object[]{});
         return;
      }
      try {
         if (this.getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         statement = getConnection().getJdbcConnection().
            prepareStatement("SELECT " +
               "             \"COD\"," +
               "             \"TYPE\"," +
               "             \"PGDIR\"," +
               "             \"PGNAME\"," +
               "             \"FILENAME\"," +
               "             \"DATA\" " +
               "        FROM " + this.getTablePrefix() + "\"MAILDB\"" +
               " WHERE " +
               "             \"PRIMKEY\" = ? ");
         if (getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         if (getPrimkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         // Only the key is bound. The selected columns come back as result positions 1 to 6, in
         // SELECT order.
         statement.setObject(1, getPrimkey(), Types.CHAR);
         ResultSet result = statement.executeQuery();
         // No matching row throws METHOD_NO_RESULTS, so after a successful return the fields
         // always hold a row's values.
         if (!result.next()) {
            statement.close();
            throw new DaException("METHOD_NO_RESULTS");
         }
         // The load-time setters are used so that loading does not mark columns changed. Each
         // setter runs again with null when wasNull reports an SQL NULL.
         setCodValue(result.getString(1));
         if (result.wasNull()) {
            setCodValue(null);
         }
         setTypeValue(result.getString(2));
         if (result.wasNull()) {
            setTypeValue(null);
         }
         setPgdirValue(result.getString(3));
         if (result.wasNull()) {
            setPgdirValue(null);
         }
         setPgnameValue(result.getString(4));
         if (result.wasNull()) {
            setPgnameValue(null);
         }
         setFilenameValue(result.getString(5));
         if (result.wasNull()) {
            setFilenameValue(null);
         }
         // The blob is not held in memory. It is copied straight from the result stream into the
         // file that the current BlobData points at, so the record's blob object stays the same
         // and its file content is replaced.
         final InputStream InputStream = result.getBinaryStream(6);

         final String dst_name = getData().getPath();
         try {
            // Any copy failure is wrapped as an SQLException message inside a "Read Blob "
            // DaException. That DaException is not an SQLException, so it passes the outer catch
            // unchanged while the finally block still runs.
            AppContext.copyToFile(InputStream, dst_name);
         } catch (Exception e) {
            statement.close();
            throw new DaException("ERROR_IN_METHOD", "Read Blob ",
               new SQLException(e.getMessage()));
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
      // Reads use fireSqlEvent, whereas insert, delete and the updates use fireStatement.
      dispatcher.fireSqlEvent("retrieve()", null);
   }
   /**
    * One dirty flag per data column, by index: 0 COD, 1 TYPE, 2 PGDIR, 3 PGNAME, 4 FILENAME, 5
    * DATA. This is the same order as the column list given to table, and update binds placeholders
    * by walking it.
    */
   boolean[] changed = new boolean[]{false, false, false, false, false, false};

   private static void closeQuietly(InputStream in) {
      // blobStream stays null when a failure occurs before the blob is opened, or when update
      // skips the blob column.
      if (in == null) {
         return;
      }
      try {
         in.close();
      } catch (IOException e) {
         // Nothing more can be done once the statement has run.
      }
   }

   /**
    * Used by both update methods when the key has changed, so that every data column is rewritten.
    */
   void markAllChanged() {
      for (int x = 0; x < changed.length; x++) {
         changed[x] = true;
      }
   }

   public void setCod(String _cod) {
      String old = cod;
      // Public setters mark their index in changed[] and the record as modified, then fire the
      // event. The *Value setters skip the first two steps.
      changed[0] = true;
      cod = _cod;
      setModified(true);
      changeSupport.firePropertyChange("cod", old, _cod);
   }

   public void setData(BlobData _data) {
      BlobData old = data;
      changed[5] = true;
      // A null argument keeps the current blob but still marks DATA changed. The next update()
      // therefore rewrites the existing blob, and the event reports null as the new value.
      if (_data != null) {
         data = _data;
      }
      setModified(true);
      changeSupport.firePropertyChange("data", old, _data);
   }

   /**
    * Replacing the key marks every key column changed. The next update() then sees
    * dataId.getModified() and rewrites all columns under the new key.
    */
   public void setDataId(RefKey m) throws DaException {
      // Rejecting null keeps the invariant that dataId is never null.
      if (m == null) {
         throw new DaException("CANT_SET_DATAID_NULL");
      }
      RefKey os = dataId;
      dataId = m;
      // The helper is repointed before events fire, so it follows the new key rather than the
      // replaced one.
      dataIdHelper.setSource(dataId);
      setModified(true);
      for (int x = 0; x < dataId.changed.length; x++) {
         dataId.changed[x] = true;
      }
      firePropertyChange("dataId", os, m);
      // Two events are fired: one for the whole key object and one for its key string, old versus
      // new.
      firePropertyChange("primkey", os.getKey(), m.getKey());
   }

   public static void setDefaultConnection(DbConnection perArg) {
      MailRecord.defaultConnection = perArg;
   }

   public void setFilename(String _filename) {
      String old = filename;
      changed[4] = true;
      filename = _filename;
      setModified(true);
      changeSupport.firePropertyChange("filename", old, _filename);
   }

   public void setModified(boolean flag) {
      // Only clearing has side effects here. false resets all six flags and the key's modified
      // flag, while true leaves changed[] as the setters left it.
      if (!flag) {
         dataId.setModified(false);
         for (int i = 0; i < changed.length; i++) {
            changed[i] = false;
         }
      }
      super.setModified(flag);
   }

   public void setRecordId(ObservableModel recordId) throws DaException {
      // The cast throws ClassCastException for any ObservableModel that is not a RefKey.
      setDataId((RefKey) recordId);
   }

   public void setPgdir(String _pgdir) {
      String old = pgdir;
      changed[2] = true;
      pgdir = _pgdir;
      setModified(true);
      changeSupport.firePropertyChange("pgdir", old, _pgdir);
   }

   public void setPgname(String _pgname) {
      String old = pgname;
      changed[3] = true;
      pgname = _pgname;
      setModified(true);
      changeSupport.firePropertyChange("pgname", old, _pgname);
   }

   public void setPrimkey(String _dataIdKey) {
      // Goes through setKeyChanged, unlike the load-time setPrimkeyValue, so that the key edit
      // shows up in isModified.
      dataId.setKeyChanged(_dataIdKey);
   }

   public static void setTablePrefix(String prefix) {
      // Normalises the prefix: null becomes empty, "app" becomes "app.", and "app." stays as
      // given. The prefix is then concatenated directly before "\"MAILDB\"".
      if (prefix == null) {
         MailRecord.tablePrefix = "";
      } else if (prefix.equals("")) {
         MailRecord.tablePrefix = prefix;
      } else if (!prefix.endsWith(".")) {
         MailRecord.tablePrefix = prefix + ".";
      } else {
         MailRecord.tablePrefix = prefix;
      }
   }

   public void setType(String _type) {
      String old = type;
      changed[1] = true;
      type = _type;
      setModified(true);
      changeSupport.firePropertyChange("type", old, _type);
   }

   public String toString() {
      // Uses a dot separator, giving for example "K1.A.B.dir.page.f.txt." with a trailing dot.
      // Null fields print as "null".
      return joinFields(".");
   }

   public String joinFields(String delim) {
      // Every field, including the last, is followed by delim, and the blob is left out.
      return getPrimkey() + delim + getCod() + delim +
         getType() + delim + getPgdir() + delim + getPgname() +
         delim + getFilename() + delim;
      }

   /**
    * Writes only the columns flagged in changed[], using SQL that table builds from those flags,
    * and matches the row on the current key.
    */
   public void update() throws DaException {
      // If this is a delegated request then call through and return.
      if (!isLocal() && isRemote()) {
         invokeRemote("update()", null);
         return;
      }
      int i = 1;
      InputStream blobStream = null;
      try {
         if (this.getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         // With nothing modified, no statement is prepared and NO_CHANGES_MADE is thrown.
         if (!this.isModified()) {
            throw new DaException("NO_CHANGES_MADE");
         }
         // A changed key forces every column into the statement, and changed[] is set before the
         // SQL is built from it.
         if (dataId.getModified()) {
            markAllChanged();
         }
         statement = getConnection().getJdbcConnection().
            prepareStatement(table.buildUpdateSql(
               this.getTablePrefix(), changed));
         // i counts placeholders. Each flagged column takes the next index in changed[] order, so
         // the bind order must match the placeholder order of buildUpdateSql. Example: after only
         // setType and setFilename, changed is {F,T,F,F,T,F}, so TYPE binds at 1, FILENAME at 2,
         // and the key at 3.
         if (changed[0] == true) {
            if (getCod() == null) {
               statement.setNull(i++, Types.CHAR);
            } else {
               if (getCod().length() > 1) {
                  throw new DaException("INVALID_LENGTH", "cod");
               }
               statement.setObject(i++, getCod(), Types.CHAR);
            }
         }
         if (changed[1] == true) {
            if (getType() == null) {
               statement.setNull(i++, Types.CHAR);
            } else {
               if (getType().length() > 1) {
                  throw new DaException("INVALID_LENGTH", "type");
               }
               statement.setObject(i++, getType(), Types.CHAR);
            }
         }
         if (changed[2] == true) {
            if (getPgdir() == null) {
               statement.setNull(i++, Types.VARCHAR);
            } else {
               if (getPgdir().length() > 255) {
                  throw new DaException("INVALID_LENGTH", "pgdir");
               }
               statement.setObject(i++, getPgdir(), Types.VARCHAR);
            }
         }
         if (changed[3] == true) {
            if (getPgname() == null) {
               statement.setNull(i++, Types.VARCHAR);
            } else {
               if (getPgname().length() > 255) {
                  throw new DaException("INVALID_LENGTH", "pgname");
               }
               statement.setObject(i++, getPgname(), Types.VARCHAR);
            }
         }
         if (changed[4] == true) {
            if (getFilename() == null) {
               statement.setNull(i++, Types.VARCHAR);
            } else {
               if (getFilename().length() > 255) {
                  throw new DaException("INVALID_LENGTH", "filename");
               }
               statement.setObject(i++, getFilename(), Types.VARCHAR);
            }
         }
         // The blob is opened only when DATA is flagged; otherwise blobStream stays null and
         // closeQuietly skips it.
         if (changed[5] == true) {
            blobStream = getData().getInputStream();
            statement.setBinaryStream(i++, blobStream,
               getData().getLength());
         }
         if (getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         if (getPrimkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         // The key is bound last, after all the column values.
         statement.setObject(i++, getPrimkey(), Types.CHAR);
         int changedRecords = statement.executeUpdate();
         // The statement is not closed before throwing here; the finally block closes it.
         if (changedRecords == 0) {
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         if (changedRecords > 1) {
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
      } catch (SQLException e) {
         throw new DaException("ERROR_IN_METHOD", "update() ", e);
      } finally {
         closeQuietly(blobStream);
         // Unlike the other methods, a failure to close the statement is rethrown as a DaException
         // rather than swallowed.
         try {
            if (statement != null) {
               statement.close();
            }
         } catch (SQLException ignore) {
            throw new DaException("ERROR_IN_METHOD", "update() ", ignore);
         }
         statement = null;
         setBusy(false);
      }
      setModified(false);
      dispatcher.fireStatement("update()", null);
   }
   /**
    * Shared statement builder for MAILDB. The data-column order in this list defines what each
    * index of changed[] means for both update methods.
    */
   static UpdateSqlBuilder table =
      new UpdateSqlBuilder("MAILDB", new String[]{"PRIMKEY"},
      new String[]{"COD", "TYPE", "PGDIR", "PGNAME", "FILENAME", "DATA"},
      new String[]{"PRIMKEY"}, null);

   /**
    * Moves the row to a new key and writes the flagged columns in one statement. It binds the new
    * key first, then the flagged columns, then the current key as the row to match. Example:
    * moving "A1" to "B2" with only COD flagged binds B2 at 1, the cod value at 2 and A1 at 3.
    */
   public void update(RefKey dataId) throws DaException {
      // If this is a delegated request then call through and return.
      if (!isLocal() && isRemote()) {
         invokeRemote("update(dataId)", new Object[]{dataId});
         return;
      }
      int i = 1;
      InputStream blobStream = null;
      try {
         if (this.getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         // The parameter shadows the field. Here it refers to the new key, while this.dataId below
         // is the one currently held.
         if (dataId == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
         }
         // Same rule as update(): an already-edited current key forces all columns to be
         // rewritten.
         if (this.dataId.getModified()) {
            markAllChanged();
         }
         // Uses buildFullUpdateSql rather than buildUpdateSql, so the statement also takes a
         // leading placeholder for the new key value.
         statement = getConnection().getJdbcConnection().
            prepareStatement(table.buildFullUpdateSql(
               this.getTablePrefix(), changed));
         if (dataId.getKey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         if (dataId.getKey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject(i++, dataId.getKey(), Types.CHAR);
         if (changed[0] == true) {
            if (getCod() == null) {
               statement.setNull(i++, Types.CHAR);
            } else {
               if (getCod().length() > 1) {
                  throw new DaException("INVALID_LENGTH", "cod");
               }
               statement.setObject(i++, getCod(), Types.CHAR);
            }
         }
         if (changed[1] == true) {
            if (getType() == null) {
               statement.setNull(i++, Types.CHAR);
            } else {
               if (getType().length() > 1) {
                  throw new DaException("INVALID_LENGTH", "type");
               }
               statement.setObject(i++, getType(), Types.CHAR);
            }
         }
         if (changed[2] == true) {
            if (getPgdir() == null) {
               statement.setNull(i++, Types.VARCHAR);
            } else {
               if (getPgdir().length() > 255) {
                  throw new DaException("INVALID_LENGTH", "pgdir");
               }
               statement.setObject(i++, getPgdir(), Types.VARCHAR);
            }
         }
         if (changed[3] == true) {
            if (getPgname() == null) {
               statement.setNull(i++, Types.VARCHAR);
            } else {
               if (getPgname().length() > 255) {
                  throw new DaException("INVALID_LENGTH", "pgname");
               }
               statement.setObject(i++, getPgname(), Types.VARCHAR);
            }
         }
         if (changed[4] == true) {
            if (getFilename() == null) {
               statement.setNull(i++, Types.VARCHAR);
            } else {
               if (getFilename().length() > 255) {
                  throw new DaException("INVALID_LENGTH", "filename");
               }
               statement.setObject(i++, getFilename(), Types.VARCHAR);
            }
         }
         if (changed[5] == true) {
            blobStream = getData().getInputStream();
            statement.setBinaryStream(i++, blobStream,
               getData().getLength());
         }
         // The current key is checked separately from the new one because it is the value matched
         // on to find the row.
         if (getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         if (getPrimkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject(i++, getPrimkey(), Types.CHAR);
         int changedRecords = statement.executeUpdate();
         if (changedRecords == 0) {
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         if (changedRecords > 1) {
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         // Adopts the new key only after exactly one row was updated. setDataId marks the key
         // changed, and setModified(false) after the finally block clears that again.
         setDataId(dataId);
      } catch (SQLException e) {
         throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      } finally {
         closeQuietly(blobStream);
         try {
            if (statement != null) {
               statement.close();
            }
         } catch (SQLException ignore) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", ignore);
         }
         statement = null;
         setBusy(false);
      }
      setModified(false);
      dispatcher.fireStatement("update(dataId)", null);
   }

   /**
    * Writes all six data columns whatever changed[] holds, and does not require isModified. It is
    * the unconditional form of update().
    */
   public void updateAll() throws DaException {
      // If this is a delegated request then call through and return.
      if (!isLocal() && isRemote()) {
         invokeRemote("updateAll()", new Object[]{});
         return;
      }
      InputStream blobStream = null;
      try {
         if (this.getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         // Fixed placeholders: 1 to 5 are the text columns, 6 is the blob and 7 is the key in
         // WHERE.
         statement = getConnection().getJdbcConnection().
            prepareStatement("UPDATE " + this.getTablePrefix() +
               "\"MAILDB\" SET " +
               "                   \"COD\" = ?, " +
               "                   \"TYPE\" = ?, " +
               "                   \"PGDIR\" = ?, " +
               "                   \"PGNAME\" = ?, " +
               "                   \"FILENAME\" = ?, " +
               "                   \"DATA\" = ?" +
               "         WHERE " + "             \"PRIMKEY\" = ? ");
         if (getCod() == null) {
            statement.setNull(1, Types.CHAR);
         } else {
            if (getCod().length() > 1) {
               throw new DaException("INVALID_LENGTH", "cod");
            }
            statement.setObject(1, getCod(), Types.CHAR);
         }
         if (getType() == null) {
            statement.setNull(2, Types.CHAR);
         } else {
            if (getType().length() > 1) {
               throw new DaException("INVALID_LENGTH", "type");
            }
            statement.setObject(2, getType(), Types.CHAR);
         }
         if (getPgdir() == null) {
            statement.setNull(3, Types.VARCHAR);
         } else {
            if (getPgdir().length() > 255) {
               throw new DaException("INVALID_LENGTH", "pgdir");
            }
            statement.setObject(3, getPgdir(), Types.VARCHAR);
         }
         if (getPgname() == null) {
            statement.setNull(4, Types.VARCHAR);
         } else {
            if (getPgname().length() > 255) {
               throw new DaException("INVALID_LENGTH", "pgname");
            }
            statement.setObject(4, getPgname(), Types.VARCHAR);
         }
         if (getFilename() == null) {
            statement.setNull(5, Types.VARCHAR);
         } else {
            if (getFilename().length() > 255) {
               throw new DaException("INVALID_LENGTH", "filename");
            }
            statement.setObject(5, getFilename(), Types.VARCHAR);
         }
         // The blob is always sent here, so a record whose blob was never loaded overwrites the
         // stored one with the current BlobData content.
         blobStream = getData().getInputStream();
         statement.setBinaryStream(6, blobStream,
            getData().getLength());
         if (getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         if (getPrimkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject(7, getPrimkey(), Types.CHAR);
         int changedRecords = statement.executeUpdate();
         if (changedRecords == 0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         if (changedRecords > 1) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         statement.close();
      } catch (SQLException e) {
         throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
      } finally {
         closeQuietly(blobStream);
         closeStatementQuietly();
         statement = null;
         setBusy(false);
      }
      setModified(false);
      dispatcher.fireStatement("updateAll()", null);
   }

   // Retrieves the record with the given query timeout.
   public void retrieveWithTimeout(int timeout) throws DaException {
      // If this is a delegated request then call through and return.
      if (!isLocal() && isRemote()) {
         // Forwarded as a boxed Integer, which invokeMethod unboxes again.
         invokeRemote("retrieveWithTimeout(int)", new Object[]{ Integer.valueOf(timeout) });
         return;
      }
      try {
         if (this.getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         statement = getConnection().getJdbcConnection().
            prepareStatement("SELECT " +
               "             \"COD\"," +
               "             \"TYPE\"," +
               "             \"PGDIR\"," +
               "             \"PGNAME\"," +
               "             \"FILENAME\"," +
               "             \"DATA\" " +
               "        FROM " + this.getTablePrefix() + "\"MAILDB\"" +
               " WHERE " +
               "             \"PRIMKEY\" = ? ");
         if (getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         if (getPrimkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject(1, getPrimkey(), Types.CHAR);
         // JDBC query timeout in seconds, where 0 means no limit. Everything else matches
         // retrieve.
         statement.setQueryTimeout(timeout);
         ResultSet result = statement.executeQuery();
         if (!result.next()) {
            statement.close();
            throw new DaException("METHOD_NO_RESULTS");
         }
         setCodValue(result.getString(1));
         if (result.wasNull()) {
            setCodValue(null);
         }
         setTypeValue(result.getString(2));
         if (result.wasNull()) {
            setTypeValue(null);
         }
         setPgdirValue(result.getString(3));
         if (result.wasNull()) {
            setPgdirValue(null);
         }
         setPgnameValue(result.getString(4));
         if (result.wasNull()) {
            setPgnameValue(null);
         }
         setFilenameValue(result.getString(5));
         if (result.wasNull()) {
            setFilenameValue(null);
         }
         final InputStream InputStream = result.getBinaryStream(6);
         final String dst_name = getData().getPath();
         try {
            AppContext.copyToFile(InputStream, dst_name);
         } catch (Exception e) {
            statement.close();
            throw new DaException("ERROR_IN_METHOD", "Read Blob ",
               new SQLException(e.getMessage()));
         }
         statement.close();
      } catch (SQLException e) {
         // Errors and the final event use the plain "retrieve()" label, so listeners and logs do
         // not tell the two read methods apart.
         throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
      } finally {
         closeStatementQuietly();
         statement = null;
         setBusy(false);
      }
      setModified(false);
      dispatcher.fireSqlEvent("retrieve()", null);
   }
}
