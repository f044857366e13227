/*
 * Maps one FILEDB row onto an object: the key lives in a KeyedEntity, five scalar columns sit in
 * plain fields, and the DATA column moves between the database and a BlobData. Public setters flag
 * columns in the changed array and call setModified(true). update() turns those flags into a
 * partial UPDATE through tableSchema, while updateAll() and add() write every column. Each write
 * of DATA follows the same sequence: store an empty BLOB, select its locator, stream getData()'s
 * input into it, then UPDATE the column with that locator. Reads load the scalars through the
 * package-private update* methods and stream the BLOB into the file at getData().getPath(). Every
 * database method may first hand the call to invokeRemote, which returns through invokeMethod; on
 * success each ends by clearing the modification flags and notifying the dispatcher.
 */
package app.entity2;

import store.AppContext;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.BlobData;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import oracle.sql.BLOB;

/**
 * Persistent record for one row of the FILEDB table, keyed by the single CHAR primary key PRIMKEY
 * held in dataId. Scalar columns are plain fields, and the DATA column is a BLOB streamed from and
 * to a BlobData.
 */
public class FileRecord extends BaseRecord implements Cloneable, Serializable { 

    // Constructors
    
    public FileRecord() {
       // Passes null for both key and connection, so the record gets a fresh KeyedEntity, and
       // getConnection() falls back to the class or global default whenever no own connection is
       // held.
       this(null, null);
    }
    
    public FileRecord(DbConnection db) {
       this(null, db);
    }
    
    public FileRecord(KeyedEntity _dk) {
       this(_dk, null);
    }
    
    /**
     * Every constructor ends here. dataId is never left null, so getPrimkey() and isModified() can
     * always dereference it. binder must be built after dataId is chosen because it takes dataId
     * as its source.
     */
    public FileRecord(KeyedEntity _dk, DbConnection db) {
       super(db);
       if ( _dk == null )
          dataId = new KeyedEntity();
       else
          dataId = _dk;
       
       binder = new PropertyForwarder(dataId, this);
    }
    
    /**
     * binder is transient and is not written by serialization. After defaultReadObject() has
     * restored dataId and the other fields, a new forwarder has to be attached, or key events
     * would have no link to this record.
     */
    private void readObject(java.io.ObjectInputStream in)
          throws java.io.IOException, ClassNotFoundException {
       in.defaultReadObject();
       binder = new PropertyForwarder(dataId, this);
    }
    
    // Attributes
    
    private String cod = null;
    private String type = null;
    private String pgDir = null;
    private String pgName = null;
    private String fileName = null;

    /**
     * Starts as an empty BlobData, so getData() is non-null for a new record and add() can stream
     * from it without a prior setData call.
     */
    private BlobData data = new BlobData();
    
    private KeyedEntity dataId; // primary key

    /**
     * Holds the LOB locator from the most recent SELECT of DATA. Every write and read method
     * overwrites it, so it carries no meaning between calls.
     */
    private BLOB blob = null;

    /**
     * Shared by all database methods of this instance. Each method reassigns it between its
     * INSERT/SELECT/UPDATE steps, so the finally block can close whichever statement is still open
     * and then null the field.
     */
    private oracle.jdbc.OraclePreparedStatement statement;
    
    /**
     * Static, so one value serves every FileRecord that has no connection of its own;
     * getConnection() consults it second, after the instance's own connection.
     */
    private static DbConnection defaultConnection;
    /**
     * Prepended directly to the quoted table name in every SQL string. An empty value leaves the
     * table unqualified, and setSchemaPrefix keeps a non-empty value ending in a dot.
     */
    private static String schemaPrefix = "";
    private transient PropertyForwarder binder;

    /**
     * One flag per updatable column, by index: 0 COD, 1 TYPE, 2 PGDIR, 3 PGNAME, 4 FILENAME, 5
     * DATA. The key is not in this array; key changes are tracked by dataId's own modified flags.
     */
    boolean  [] changed = new boolean   [6];

    /**
     * The third array lists the updatable columns in the same order as the changed indexes.
     * update() binds its placeholders in index order 0 to 5 and then the key, so this order and
     * the array indexes have to stay in step.
     */
    static UpdateSqlBuilder tableSchema = new UpdateSqlBuilder("FILEDB",
          new String   [] {"PRIMKEY"},
          new String   [] {"COD","TYPE","PGDIR","PGNAME","FILENAME","DATA"},
          new String   [] {"PRIMKEY"},
          null);

    // Dispatcher
    
    @Override
    public void invokeMethod(String methodName, Object[] methodArgs) throws Exception {
       // Maps a delegated call back onto the real method by its exact signature string. The
       // strings must stay identical to those passed to invokeRemote() in each method, and an unknown
       // name is silently ignored.
       if ( methodName.equals("retrieve()") )
          retrieve();
       else if ( methodName.equals("add()") )
          add();
       else if ( methodName.equals("delete()") )
          delete();
       else if ( methodName.equals("updateAll()") )
          updateAll();
       else if ( methodName.equals("update(dataId)") )
          updateWithDataId((KeyedEntity)methodArgs[0]);
       else if ( methodName.equals("update()") )
          update();
       else if ( methodName.equals("retrieveWithTimeout(int)") )
          retrieveWithTimeout(((Integer) methodArgs[0]).intValue());
       
    }
    
    /**
     * Hands out the inherited dispatcher that add(), delete(), retrieve() and the update methods
     * notify once they finish successfully.
     */
    protected StatementEventDispatcher getObserver() {
       return dispatcher;
    }
    
    /**
     * Checks only the class-level default and then the global one. Unlike getConnection(), it
     * never looks at an instance's own connection, which is why it can be static.
     */
    protected static DbConnection resolveDefaultConnection() {
       if ( defaultConnection != null )
          return defaultConnection;
       else 
          return DbConnection.getDefault();
    } // end of resolveDefaultConnection()
    
    /**
     * Only delegates. Every database method calls setBusy(false) in its finally block, so the busy
     * state is cleared on success and failure alike.
     */
    @Override
    protected void setBusy(boolean modified) {
       super.setBusy(modified);
    }
    
    // Getters and Other Functions
    
    void updateCod(String cod_) {
       // Reload path used while reading from the database. Unlike setCod it does not mark the
       // column changed or switch enabled on, so fetched values are not later written back as
       // edits.
       String old_ = cod;
       // Both branches store the value; the only difference is whether listeners hear about it.
       // changed is never touched, so a loaded value is not picked up by update() as an edit.
       if (enabled) {
          cod = cod_;
          changeSupport.firePropertyChange("cod",old_,cod_);
       }
       else
          cod = cod_;
    }
    
    /**
     * While enabled, a null argument leaves the current data in place but still fires an event
     * with the null. Outside enabled the null is stored.
     */
    void updateData(BlobData data_) {
       BlobData old_ = data;
       if (enabled) {
          if ( data_ != null )
             data = data_;
          
          changeSupport.firePropertyChange("data", old_, data_);
       }
       else {
          data = data_;
       }
    }
    
    /**
     * The event name is the lower-case "filename", the same name setFileName fires, so one
     * listener covers both edits and reloads.
     */
    void updateFileName(String fileName_) {
       String old_ = fileName;
       if (enabled) {
          fileName = fileName_;
          changeSupport.firePropertyChange("filename",old_,fileName_);
       }
       else
          fileName = fileName_;
    }
    
    void updatePgDir(String pgDir_) {
       String old_ = pgDir;
       if (enabled) {
          pgDir = pgDir_;
          changeSupport.firePropertyChange("pgdir",old_,pgDir_);
       }
       else
          pgDir = pgDir_;
    }
    
    void updatePgName(String pgName_) {
       String old_ = pgName;
       if (enabled) {
          pgName = pgName_;
          changeSupport.firePropertyChange("pgname",old_,pgName_);
       }
       else
          pgName = pgName_;
    }
    
    /**
     * Writes the key through setKey directly. Nothing here sets a changed flag or fires an event;
     * whatever tracking follows is up to KeyedEntity.
     */
    void setDataIdKey(String key) {
       dataId.setKey(key);
    }
    
    void updateType(String type_) {
       String old_ = type;
       if (enabled) {
          type = type_;
          changeSupport.firePropertyChange("type",old_,type_);
       }
       else
          type = type_;
    }
    
    public void add() throws DaException {
       // Only the non-delegated copy runs the SQL. Otherwise the call is forwarded, and invokeMethod()
       // brings it back here.
       if ( ! isLocal() && isRemote() ) {
          invokeRemote("add()", new Object[] { });
          return;
       }
       // Runs three statements in turn on the same field: an INSERT with an empty BLOB, a locking
       // SELECT of that BLOB, and an UPDATE that stores the filled locator.
       try {
          if (this.getConnection() == null)
             throw new DaException("NO_CONNECT_EXIST");
    
          statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(
                "INSERT INTO " + getSchemaPrefix() +"\"FILEDB\" (" + 
             "                   \"PRIMKEY\"," + 
             "                   \"COD\"," + 
             "                   \"TYPE\"," + 
             "                   \"PGDIR\"," + 
             "                   \"PGNAME\"," + 
             "                   \"FILENAME\"," + 
             "                   \"DATA\" )" + 
             "           VALUES (?," + 
             "                   ?," + 
             "                   ?," + 
             "                   ?," + 
             "                   ?," + 
             "                   ?," + 
             "                   ?) ");

          // The key is checked after the statement is prepared. If either check throws, the
          // finally block still closes the prepared statement.
          if ( getPrimkey()==null )
             throw new DaException("COLUMN_NOT_NULLABLE","primkey");
    
          // Lengths are counted in Java characters. A 10-character key such as "ABCDEFGHIJ"
          // passes, while an 11-character key is rejected before any SQL runs.
          if (getPrimkey().length() > 10)
             throw new DaException("INVALID_LENGTH","primkey");
    
          statement.setObject (1, getPrimkey(), Types.CHAR);
    
          if ( getCod() == null) {
             statement.setNull(2,Types.CHAR);
          }
          else {
             // COD holds at most one character. The empty string has length 0 and is bound as-is
             // rather than as NULL.
             if (getCod().length() > 1)
                throw new DaException("INVALID_LENGTH","cod");
    
             statement.setObject (2, getCod(), Types.CHAR);
          }
    
          if ( getType() == null) {
             statement.setNull(3,Types.CHAR);
          }
          else {
             if (getType().length() > 1)
                throw new DaException("INVALID_LENGTH","type");
    
             statement.setObject (3, getType(), Types.CHAR);
          }
    
          // PGDIR, PGNAME and FILENAME share a 255-character limit and are bound as VARCHAR, while
          // COD and TYPE are bound as CHAR.
          if ( getPgDir() == null) {
             statement.setNull(4,Types.VARCHAR);
          }
          else {
             if (getPgDir().length() > 255)
                throw new DaException("INVALID_LENGTH","pgdir");
    
             statement.setObject (4, getPgDir(), Types.VARCHAR);
          }
    
          if ( getPgName() == null) {
             statement.setNull(5,Types.VARCHAR);
          }
          else {
             if (getPgName().length() > 255)
                throw new DaException("INVALID_LENGTH","pgname");
    
             statement.setObject (5, getPgName(), Types.VARCHAR);
          }
    
          if ( getFileName() == null) {
             statement.setNull(6,Types.VARCHAR);
          }
          else {
             if (getFileName().length() > 255)
                throw new DaException("INVALID_LENGTH","filename");
    
             statement.setObject (6, getFileName(), Types.VARCHAR);
          }
    
          // The INSERT stores an empty LOB rather than the bytes, so that the row has a locator
          // the next SELECT can fetch and stream into.
          statement.setBLOB(7, BLOB.empty_lob());
    
          statement.executeUpdate();
    
          statement.close();
    
          // FOR UPDATE locks the just-inserted row while its BLOB is being written. The row is
          // found by the same key that was bound to the INSERT.
          statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(
                "SELECT              \"DATA\"         FROM " + getSchemaPrefix()
                +"\"FILEDB\" WHERE " + "             \"PRIMKEY\" = ? FOR UPDATE ");
       
          statement.setObject(1,getPrimkey(),Types.CHAR);
    
          ResultSet result_ = statement.executeQuery();
          // No row here means nothing is stored under the key just inserted. The statement is
          // closed before METHOD_NO_RESULTS is thrown.
          if (result_.next()) {
             blob = ((oracle.jdbc.OracleResultSet)result_).getBLOB(1);
          }
          else {
             statement.close();
             throw new DaException("METHOD_NO_RESULTS");
          }
    
          InputStream ins = getData().getInputStream();
    
          OutputStream outs =  blob.getBinaryOutputStream();
          // The buffer takes its size from the driver's preferred chunk for this LOB, so each
          // write hands the driver one whole chunk.
          int size = blob.getBufferSize();
          byte[] buffer = new byte[size];
          int length = -1;
    
          try {
          // read() returns -1 only at end of stream, which ends the loop. For example, if
          // getBufferSize() returned 4096, a 10000-byte input would be written as 4096, 4096 and
          // 1808 bytes.
          while ((length = ins.read(buffer, 0, size)) > -1) {
              outs.write(buffer, 0, length);
          }
    
          ins.close();
          outs.close();
          }
          catch (IOException e) {
              statement.close();
              // The IOException is swallowed into a DaException with no cause attached, so only
              // the FILL_FAILED code reaches the caller.
              throw new DaException("FILL_FAILED");
          }
    
    
          statement.close();

          // Writes the filled locator back into DATA. A row count other than exactly one becomes
          // an error: 0 means no row matched the key, and more than 1 means the key was not
          // unique.
          statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(
                "UPDATE " + getSchemaPrefix()+"\"FILEDB\" SET "
                +"                   \"DATA\" = ?" + "         WHERE "
                +"             \"PRIMKEY\" = ? ");
                statement.setBLOB(1, blob);
    
             if ( getPrimkey()==null )
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
    
             if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH","primkey");
    
             statement.setObject(2,getPrimkey(),Types.CHAR);
    
          int rowCount_ = statement.executeUpdate();
    
          if (rowCount_ == 0)
             throw new DaException("METHOD_AFFCTD_NOROWS");
    
          if (rowCount_ > 1)
             throw new DaException("METHOD_AFFCTD_MULTROWS");
    
          statement.close();
    
       }
       catch (SQLException e) {
          // Only SQLException is wrapped here, with the method name added to the message; anything
          // else thrown in the try passes through unchanged.
          throw new DaException("ERROR_IN_METHOD", "add() ", e);
       } finally {
         // Closes whichever statement is still open, whatever the point of failure, then clears
         // the field and the busy state.
         closeStatementQuietly();
         statement = null;
         setBusy(false);
       }
    
       // Reached only when the whole try block succeeded. If an exception escapes, the flags stay
       // set, so the pending changes still count as modified for a retry.
       setModified(false);
       dispatcher.fireStatement("add()", null);
    }
    
    /**
     * Copies the key and BlobData through their own clone() and shares the explicit connection.
     * The change flags, enabled state and listeners are not copied, so the copy starts with no
     * pending changes.
     */
    public Object clone() {
       FileRecord copy_ = new FileRecord((KeyedEntity)dataId.clone(),getOwnConnection());
       copy_.cod = this.cod;
       copy_.type = this.type;
       copy_.pgDir = this.pgDir;
       copy_.pgName = this.pgName;
       copy_.fileName = this.fileName;
    
       copy_.data = (BlobData)this.data.clone();
    
       return copy_;
    }
    
    /**
     * Deletes by key only; the fields are left as they were. After success the flags are cleared,
     * so the same object can be passed to add() again to re-insert its values.
     */
    public void delete() throws DaException {
       if ( ! isLocal() && isRemote() ) {
          invokeRemote("delete()", new Object[] { });
          return;
       }
       try {
          if (this.getConnection() == null)
             throw new DaException("NO_CONNECT_EXIST");
    
          statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(
                "DELETE FROM " + getSchemaPrefix() +"\"FILEDB\" WHERE " + "             \"PRIMKEY\" = ? ");
             
                if ( getPrimkey()==null )
                   throw new DaException("COLUMN_NOT_NULLABLE","primkey");
    
                if (getPrimkey().length() > 10)
                   throw new DaException("INVALID_LENGTH","primkey");
    
                statement.setObject(1,getPrimkey(),Types.CHAR);
    
          int rowCount_ = statement.executeUpdate();
    
          // 0 rows means no row has this key. The statement is closed explicitly before throwing,
          // and the finally block runs as well.
          if (rowCount_ == 0) {
             statement.close();
             throw new DaException("METHOD_AFFCTD_NOROWS");
          }
    
          if (rowCount_ > 1) {
             statement.close();
             throw new DaException("METHOD_AFFCTD_MULTROWS");
          }
    
          statement.close();
       }
       catch (SQLException e) {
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
     * The key is compared with KeyedEntity.equals and each field with a null-safe test. Identical
     * references, including both null, match at once; one null against a value fails. For example,
     * cod "A" against another "A" instance matches, while null against "A" does not.
     */
    public boolean equals(Object obj) {
       if ( !(obj instanceof FileRecord) )
          return false;
    
       FileRecord relAttr = (FileRecord)obj;
    
       if ( !dataId.equals(relAttr.dataId) )
          return false;
       if ( cod != relAttr.cod ) {
          if ( cod == null )
             return false;
    
          if ( relAttr.cod == null )
             return false;
    
          if ( !cod.equals(relAttr.cod) )
             return false;
       }
    
       if ( type != relAttr.type ) {
          if ( type == null )
             return false;
    
          if ( relAttr.type == null )
             return false;
    
          if ( !type.equals(relAttr.type) )
             return false;
       }
    
       if ( pgDir != relAttr.pgDir ) {
          if ( pgDir == null )
             return false;
    
          if ( relAttr.pgDir == null )
             return false;
    
          if ( !pgDir.equals(relAttr.pgDir) )
             return false;
       }
    
       if ( pgName != relAttr.pgName ) {
          if ( pgName == null )
             return false;
    
          if ( relAttr.pgName == null )
             return false;
    
          if ( !pgName.equals(relAttr.pgName) )
             return false;
       }
    
       if ( fileName != relAttr.fileName ) {
          if ( fileName == null )
             return false;
    
          if ( relAttr.fileName == null )
             return false;
    
          if ( !fileName.equals(relAttr.fileName) )
             return false;
       }
    
       // DATA is compared with BlobData.equals, so whether two records with different BlobData
       // objects count as equal depends on that class.
       if ( data != relAttr.data ) {
          if ( data == null )
             return false;
    
          if ( relAttr.data == null )
             return false;
    
          if ( !data.equals(relAttr.data) )
             return false;
       }
    
       return true;
    }
    
    /**
     * Order is the key, then the five scalar columns in table order, then the BlobData object
     * itself.
     */
    public Object[] getValues() {
       return new Object[] {
          getPrimkey(),
          getCod(),
          getType(),
          getPgDir(),
          getPgName(),
          getFileName(),
          getData()
       };
    }
    
    /**
     * Same order as getValues(), but the DATA slot is always the empty string. Null columns stay
     * null rather than becoming "null".
     */
    public String[] getStringValues() {
       return new String[] {
       getPrimkey(),
       getCod(),
       getType(),
       getPgDir(),
       getPgName(),
       getFileName(),
       ""
       };
    }
    
    public String getCod() {
       return cod;
    }
    
    /**
     * Looks for a connection in three places: the instance's own connection, then the class
     * default set by setDefaultConnection, then DbConnection.getDefault(). Each database method
     * calls this several times, so all three are read again on every call.
     */
    public DbConnection getConnection(){
       if (this.getOwnConnection() != null) {
          return this.getOwnConnection();
       }
       else 
          if (this.getDefaultConnection() != null) {
          return this.getDefaultConnection();
                }
       else {
          return DbConnection.getDefault();
       }
    }
    
    public BlobData getData() {
       return data;
    }
    
    public KeyedEntity getDataId() {
       return dataId;
    }
    
    public static DbConnection getDefaultConnection() {
       return defaultConnection;
    }
    
    public String getFileName() {
       return fileName;
    }
    
    /**
     * Returns the key object as the ObservableModel that setRecord() expects back.
     */
    public ObservableModel asRecordKey() {
       return dataId;
    }
    
    public String getPgDir() {
       return pgDir;
    }
    
    public String getPgName() {
       return pgName;
    }
    
    /**
     * The key has no field in this class; it is read from dataId each time, so a change made
     * through dataId is seen at once.
     */
    public String getPrimkey() {
       return dataId.getKey();
    }
    
    public static String getSchemaPrefix() {
       return schemaPrefix;
    }
    
    public String getType() {
       return type;
    }
    
    /**
     * The capability answers from here to isValid() are constants. The record always reports
     * itself queryable, insertable, updatable, deletable, retrievable, fetchable and valid, and
     * never locked or nullable.
     */
    public boolean isQueryable() {
       return true;
    }
    
    public boolean isInsertable() {
       return true;
    }
    
    public boolean isUpdatable() {
       return true;
    }
    
    public boolean isDeletable() {
       return true;
    }
    
    /**
     * Changing only the key makes the record count as modified. update() then goes past its
     * NO_CHANGES_MADE check and marks every column changed.
     */
    public boolean isModified() {
       return super.isModified() || dataId.getModified();
    }
    
    public boolean isRetrievable() {
       return true;
    }
    
    public boolean isFetchable() {
       return true;
    }
    
    public boolean isLocked() {
       return false;
    }
    
    public boolean isNullable() {
       return false;
    }
    
    public boolean isValid() {
       return true;
    }
    
    public void retrieve() throws DaException {
       if ( ! isLocal() && isRemote() ) {
          invokeRemote("retrieve()", new Object[] { });
          return;
       }
       try {
          if (this.getConnection() == null)
             throw new DaException("NO_CONNECT_EXIST");
    
          // Reads the five scalars and DATA in one SELECT with no row lock. The column positions 1
          // to 6 used below follow this column list.
          statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(
                "SELECT              \"COD\",             \"TYPE\",             \"PGDIR\",             \"PGNAME\",             \"FILENAME\",             \"DATA\"         FROM "
                + getSchemaPrefix() +"\"FILEDB\" WHERE " + "             \"PRIMKEY\" = ? ");
          if ( getPrimkey()==null )
             throw new DaException("COLUMN_NOT_NULLABLE","primkey");
    
          if (getPrimkey().length() > 10)
             throw new DaException("INVALID_LENGTH","primkey");
    
          statement.setObject(1,getPrimkey(),Types.CHAR);
    
          ResultSet result_ = statement.executeQuery();
    
          if (result_.next()) {
             // Values go through the update* methods, so the changed flags stay as they were; the
             // setModified(false) after the try clears them anyway.
             this.updateCod(result_.getString(1));
             // getString already gives null for SQL NULL. The extra call makes the null explicit
             // and fires a second event while enabled.
             if (result_.wasNull()){
                this.updateCod(null);
             }
             this.updateType(result_.getString(2));
             if (result_.wasNull()){
                this.updateType(null);
             }
             this.updatePgDir(result_.getString(3));
             if (result_.wasNull()){
                this.updatePgDir(null);
             }
             this.updatePgName(result_.getString(4));
             if (result_.wasNull()){
                this.updatePgName(null);
             }
             this.updateFileName(result_.getString(5));
             if (result_.wasNull()){
                this.updateFileName(null);
             }
    
            blob = ((oracle.jdbc.OracleResultSet)result_).getBLOB(6);
    
            // A null locator means DATA is SQL NULL. That is reported as FETCH_FAILED, after the
            // scalar fields have already been replaced.
            if (blob == null)
               throw new DaException("FETCH_FAILED");
    
            InputStream ins =  blob.getBinaryStream();
            
            // encoding holds the BlobData's path, which is the destination of the copy rather than
            // a character set.
            String encoding =this.getData().getPath();
            
            try {
                // The column goes into the file only, so the record's data field is not
                // replaced here. The column is streamed into the file at the BlobData's path.
                AppContext.copyToFile(ins,encoding);
            }
            catch (Exception e) {
              statement.close();
              // Non-SQL failures during the copy are turned into a SQLException that carries only
              // the message, so the original exception type and stack are lost.
              throw new DaException("ERROR_IN_METHOD", "Read Blob ", new SQLException(e.getMessage()));
            }
          }
          else {
    
             statement.close();
             throw new DaException("METHOD_NO_RESULTS");
          }
    
          statement.close();
       }
       catch (SQLException e) {
          throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
       } finally {
         closeStatementQuietly();
         statement = null;
         setBusy(false);
       }
    
       // Reads notify observers through fireSqlEvent, while add(), delete() and the update methods
       // use fireStatement.
       setModified(false);
       dispatcher.fireSqlEvent("retrieve()", null);
    }
    
    /**
     * Used when the key itself has changed, so the next UPDATE rewrites every column, DATA
     * included.
     */
    void markAllChanged() {
       for (int _i=0; _i<changed.length; _i++)
          changed[_i] = true;
    }
    
    public void setCod(String cod_) {
       String tmp_ = cod;
       // Each public setter flags its column by index (see the changed array) and switches
       // enabled on, so update() includes the column.
       changed[0] = true;
       cod = cod_;
       setModified(true);
       changeSupport.firePropertyChange("cod",tmp_,cod_);
    }
    
    public void setData(BlobData data_) {
       BlobData old_ = data;
       // DATA is flagged even when data_ is null. The field then keeps its old BlobData, and
       // update() streams that BlobData into the column.
       changed[5] = true;
       if ( data_ != null )
          data = data_;
    
       setModified(true);
       changeSupport.firePropertyChange("data", old_, data_);
    }
    
    /**
     * A null key is rejected before anything changes. binder is pointed at the new key so
     * forwarding follows it, and every flag of the new key is set, which makes isModified() true
     * and leads update() to mark all columns changed.
     */
    public void setDataId(KeyedEntity dataId_) throws DaException {
       if ( dataId_ == null )
          throw new DaException("CANT_SET_DATAID_NULL");
    
       KeyedEntity old_ = dataId;
       dataId = dataId_;
       binder.setSource(dataId);
       setModified(true);
       for (int i_=0; i_<dataId.modified.length; i_++)
           dataId.modified[i_] = true;   // mark all as changed
    
       // These go through the inherited firePropertyChange rather than changeSupport. The second
       // event reports the old and new key strings.
       firePropertyChange("dataId",old_,dataId_);
       firePropertyChange("primkey",old_.getKey(),dataId_.getKey());
    }
    
    /**
     * Applies to every instance that has no connection of its own, from the next getConnection()
     * call on.
     */
    public static void setDefaultConnection(DbConnection connection) {
       defaultConnection = connection;
    }
    
    public void setFileName(String fileName_) {
       String tmp_ = fileName;
       changed[4] = true;
       fileName = fileName_;
       setModified(true);
       changeSupport.firePropertyChange("filename",tmp_,fileName_);
    }
    
    /**
     * Turning enabled off is the "saved" state: every column flag and the key's modified flag are
     * cleared before the base class is told.
     */
    public void setModified(boolean tracking_) {
       if ( ! tracking_ ) {
          dataId.setModified(false);
          for (int _i=0; _i<changed.length; _i++)
             changed[_i] = false;
       }
    
       super.setModified(tracking_);
    }
    
    /**
     * The cast means any ObservableModel other than a KeyedEntity fails with a ClassCastException
     * before setDataId runs.
     */
    public void setRecord(ObservableModel record) throws DaException {
       setDataId((KeyedEntity)record);
    }
    
    public void setPgDir(String pgDir_) {
       String tmp_ = pgDir;
       changed[2] = true;
       pgDir = pgDir_;
       setModified(true);
       changeSupport.firePropertyChange("pgdir",tmp_,pgDir_);
    }
    
    public void setPgName(String pgName_) {
       String tmp_ = pgName;
       changed[3] = true;
       pgName = pgName_;
       setModified(true);
       changeSupport.firePropertyChange("pgname",tmp_,pgName_);
    }
    
    /**
     * Goes through KeyedEntity.updateKey. Nothing in this class flags a change or fires an event
     * for it.
     */
    public void setPrimkey(String val_) {
       dataId.updateKey(val_);
    }
    
    /**
     * Normalises the prefix so it can be joined straight to the table name. "APP" becomes "APP.",
     * which yields APP."FILEDB", while "APP." is kept as is and both null and "" give an
     * unqualified name.
     */
    public static void setSchemaPrefix(String prefix) {
       if ( prefix == null)
          schemaPrefix = "";
       else if (prefix.equals(""))
          schemaPrefix = prefix;
       else if (! prefix.endsWith(".") )
          schemaPrefix = prefix + ".";
       else
          schemaPrefix = prefix;
    }
    
    public void setType(String type_) {
       String tmp_ = type;
       changed[1] = true;
       type = type_;
       setModified(true);
       changeSupport.firePropertyChange("type",tmp_,type_);
    }

    public String toString() { 
       return toDelimitedString(".");
    }
    
    /**
     * Each of the six values is followed by the delimiter, the last one included, and DATA is left
     * out. With key "K1", cod "A", the rest null and ".", the result is
     * "K1.A.null.null.null.null.".
     */
    public String toDelimitedString(String char_) {
       String result_ = "";
       result_=result_.concat(String.valueOf(getPrimkey())).concat(String.valueOf(char_));
       result_=result_.concat(String.valueOf(getCod())).concat(String.valueOf(char_));
       result_=result_.concat(String.valueOf(getType())).concat(String.valueOf(char_));
       result_=result_.concat(String.valueOf(getPgDir())).concat(String.valueOf(char_));
       result_=result_.concat(String.valueOf(getPgName())).concat(String.valueOf(char_));
       result_=result_.concat(String.valueOf(getFileName())).concat(String.valueOf(char_));
       return result_;
    }
    
    public void update() throws DaException {
       if ( ! isLocal() && isRemote() ) {
          // The null argument array is fine here because invokeMethod reads no arguments for
          // "update()".
          invokeRemote("update()", null);
          return;
       }
       try {
          if (this.getConnection() == null)
             throw new DaException("NO_CONNECT_EXIST");
    
          // Neither the changed flags nor the key was touched, so there is nothing to write; this
          // check throws before any SQL is prepared.
          if (!isModified())
             throw new DaException("NO_CHANGES_MADE");
    
          if (dataId.getModified())
             markAllChanged();
    
          // The builder gets the changed flags, so the SQL names only the flagged columns. The
          // binding below has to produce placeholders in the same order.
          statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(
                tableSchema.buildUpdateSql(getSchemaPrefix(),changed));
          // idx advances only for flagged columns. With changed set for COD and FILENAME only, COD
          // binds to 1, FILENAME to 2 and the key to 3.
          int idx = 1;
          if (changed[0]) {
             if ( getCod() == null) {
                statement.setNull(idx++,Types.CHAR);
             }
             else {
                if (getCod().length() > 1)
                   throw new DaException("INVALID_LENGTH","cod");
                statement.setObject (idx++, getCod(), Types.CHAR);
             }
          }
          if (changed[1]) {
             if ( getType() == null) {
                statement.setNull(idx++,Types.CHAR);
             }
             else {
                if (getType().length() > 1)
                   throw new DaException("INVALID_LENGTH","type");
                statement.setObject (idx++, getType(), Types.CHAR);
             }
          }
          if (changed[2]) {
             if ( getPgDir() == null) {
                statement.setNull(idx++,Types.VARCHAR);
             }
             else {
                if (getPgDir().length() > 255)
                   throw new DaException("INVALID_LENGTH","pgdir");
                statement.setObject (idx++, getPgDir(), Types.VARCHAR);
             }
          }
          if (changed[3]) {
             if ( getPgName() == null) {
                statement.setNull(idx++,Types.VARCHAR);
             }
             else {
                if (getPgName().length() > 255)
                   throw new DaException("INVALID_LENGTH","pgname");
                statement.setObject (idx++, getPgName(), Types.VARCHAR);
             }
          }
          if (changed[4]) {
             if ( getFileName() == null) {
                statement.setNull(idx++,Types.VARCHAR);
             }
             else {
                if (getFileName().length() > 255)
                   throw new DaException("INVALID_LENGTH","filename");
                statement.setObject (idx++, getFileName(), Types.VARCHAR);
             }
          }
          // When DATA is flagged, the key is bound after its empty BLOB; otherwise the else branch
          // binds it and runs the statement.
          if (changed[5]) {
     
             // The empty LOB takes the DATA placeholder, and the key follows it. This first UPDATE
             // writes the scalar columns and resets DATA before the bytes are streamed in.
             statement.setBLOB(idx++, BLOB.empty_lob());
             if ( getPrimkey()==null )
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
    
             if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH","primkey");
    
             statement.setObject(idx++,getPrimkey(),Types.CHAR);
             statement.executeUpdate();
       
             statement.close();
       
             // Fetches the fresh locator for streaming. Unlike in add() and updateAll(), this
             // SELECT carries no FOR UPDATE.
             statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(     
                   "SELECT              \"DATA\"         FROM " + getSchemaPrefix() +"\"FILEDB\" WHERE " + "             \"PRIMKEY\" = ? ");
             
             statement.setObject(1,getPrimkey(),Types.CHAR);
       
             ResultSet result_ = statement.executeQuery();
             if (result_.next()) {
                blob = ((oracle.jdbc.OracleResultSet)result_).getBLOB(1);
             }
             else {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
             }         
       
             InputStream ins = getData().getInputStream();
       
             OutputStream outs =  blob.getBinaryOutputStream();
             int size = blob.getBufferSize();
             byte[] buffer = new byte[size];
             int length = -1;
       
             try {
             while ((length = ins.read(buffer, 0, size)) > -1) {
                 outs.write(buffer, 0, length);
             }
       
             ins.close();
             outs.close();
             }
             catch (IOException e) {
                 statement.close();
                 throw new DaException("FILL_FAILED");
             }    
       
             statement.close();

             statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(
                   "UPDATE " + getSchemaPrefix()+"\"FILEDB\" SET "
                   +"                   \"DATA\" = ?" + "         WHERE "
                   +"             \"PRIMKEY\" = ? ");
             statement.setBLOB(1, blob);
       
                if ( getPrimkey()==null )
                   throw new DaException("COLUMN_NOT_NULLABLE","primkey");
       
                if (getPrimkey().length() > 10)
                   throw new DaException("INVALID_LENGTH","primkey");
       
                statement.setObject(2,getPrimkey(),Types.CHAR);
       
             int rowCount_ = statement.executeUpdate();
             
             if (rowCount_ == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
             if (rowCount_ > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
         
             statement.close();
          }
          else {
             // Without DATA, one UPDATE is enough: the key fills the last placeholder and the row
             // count is checked right away.
             if ( getPrimkey()==null )
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
    
             if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH","primkey");
    
             statement.setObject(idx++,getPrimkey(),Types.CHAR);
             int rowCount_ = statement.executeUpdate();
             if (rowCount_ == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
             if (rowCount_ > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
             statement.close();
          }
       }
       catch (SQLException e) {
          throw new DaException("ERROR_IN_METHOD", "update() ", e);
       } finally {
         closeStatementQuietly();
         statement = null;
         setBusy(false);
       }
    
       // Only a full success reaches this point; it clears every column flag and the key's flags.
       setModified(false);
       dispatcher.fireStatement("update()", null);
    }
    
    public void updateWithDataId(KeyedEntity newDataId) throws DaException {
       if ( ! isLocal() && isRemote() ) {
          invokeRemote("update(dataId)", new Object[] { newDataId });
          return;
       }
       try {
          if (this.getConnection() == null)
             throw new DaException("NO_CONNECT_EXIST");
    
          // A null target key is rejected only after the connection check, before any statement is
          // prepared.
          if ( newDataId == null )
             throw new DaException("CANT_SET_DATAID_NULL");
    
          if (dataId.getModified())
             markAllChanged();
       
          // The full-update SQL takes the new key as its first placeholder, followed by the
          // flagged columns and the current key in the WHERE clause. With only TYPE flagged, the
          // new key binds to 1, TYPE to 2 and the current key to 3.
          statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(
                tableSchema.buildFullUpdateSql(getSchemaPrefix(),changed));
          int idx = 1;
          if ( newDataId.getKey()==null )
             throw new DaException("COLUMN_NOT_NULLABLE","primkey");
    
          if (newDataId.getKey().length() > 10)
             throw new DaException("INVALID_LENGTH","primkey");
    
          statement.setObject(idx++,newDataId.getKey(),Types.CHAR);
          if (changed[0]) {
             if ( getCod() == null) {
                statement.setNull(idx++,Types.CHAR);
             }
             else {
                if (getCod().length() > 1)
                   throw new DaException("INVALID_LENGTH","cod");
                statement.setObject (idx++, getCod(), Types.CHAR);
             }
          }
          if (changed[1]) {
             if ( getType() == null) {
                statement.setNull(idx++,Types.CHAR);
             }
             else {
                if (getType().length() > 1)
                   throw new DaException("INVALID_LENGTH","type");
                statement.setObject (idx++, getType(), Types.CHAR);
             }
          }
          if (changed[2]) {
             if ( getPgDir() == null) {
                statement.setNull(idx++,Types.VARCHAR);
             }
             else {
                if (getPgDir().length() > 255)
                   throw new DaException("INVALID_LENGTH","pgdir");
                statement.setObject (idx++, getPgDir(), Types.VARCHAR);
             }
          }
          if (changed[3]) {
             if ( getPgName() == null) {
                statement.setNull(idx++,Types.VARCHAR);
             }
             else {
                if (getPgName().length() > 255)
                   throw new DaException("INVALID_LENGTH","pgname");
                statement.setObject (idx++, getPgName(), Types.VARCHAR);
             }
          }
          if (changed[4]) {
             if ( getFileName() == null) {
                statement.setNull(idx++,Types.VARCHAR);
             }
             else {
                if (getFileName().length() > 255)
                   throw new DaException("INVALID_LENGTH","filename");
                statement.setObject (idx++, getFileName(), Types.VARCHAR);
             }
          }
          if (changed[5]) {
     
             statement.setBLOB(idx++, BLOB.empty_lob());
             if ( getPrimkey()==null )
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
    
             if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH","primkey");
          
          // The WHERE takes the current key; the DATA rewrite below finds the row under the new key.
          statement.setObject(idx++,getPrimkey(),Types.CHAR);
          statement.executeUpdate();
          statement.close();
          statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(
                "SELECT              \"DATA\"         FROM " + getSchemaPrefix() +"\"FILEDB\" WHERE " + "             \"PRIMKEY\" = ? FOR UPDATE ");
          
          // The first UPDATE has already moved the row, so the locator is fetched under the new
          // key.
          statement.setObject(1,newDataId.getKey(),Types.CHAR);
    
          ResultSet result_ = statement.executeQuery();
          if (result_.next()) {
             blob = ((oracle.jdbc.OracleResultSet)result_).getBLOB(1);
          }
          else {
             statement.close();
             throw new DaException("METHOD_NO_RESULTS");
          }
    
          InputStream ins = getData().getInputStream();
    
          OutputStream outs =  blob.getBinaryOutputStream();
          int size = blob.getBufferSize();
          byte[] buffer = new byte[size];
          int length = -1;
    
          try {
          while ((length = ins.read(buffer, 0, size)) > -1) {
              outs.write(buffer, 0, length);
          }
    
          ins.close();
          outs.close();
          }
          catch (IOException e) {
              statement.close();
              throw new DaException("FILL_FAILED");
          }
    
    
          statement.close();

          statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(
                "UPDATE " + getSchemaPrefix()+"\"FILEDB\" SET "
                +"                   \"DATA\" = ?" + "         WHERE "
                +"             \"PRIMKEY\" = ? ");
                statement.setBLOB(1, blob);
    
             if ( getPrimkey()==null )
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
    
             if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH","primkey");
    
             // The WHERE clause also uses the new key, although the checks just above test the
             // current one.
             statement.setObject(2,newDataId.getKey(),Types.CHAR);
    
          int rowCount_ = statement.executeUpdate();
    
          if (rowCount_ == 0)
             throw new DaException("METHOD_AFFCTD_NOROWS");
    
          if (rowCount_ > 1)
             throw new DaException("METHOD_AFFCTD_MULTROWS");
    
          statement.close();
          }
          else {
             if ( getPrimkey()==null )
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
    
             if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH","primkey");
    
             // The no-DATA branch binds the current key in the WHERE clause and runs a single
             // statement, then leaves closing to the finally block.
             statement.setObject(idx++,getPrimkey(),Types.CHAR);
             int rowCount_ = statement.executeUpdate();
             if (rowCount_ == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
             if (rowCount_ > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
          }
       // Adopting the new key switches enabled on again. The setModified(false) below then clears
       // the flags it set.
       setDataId(newDataId);
    
       }
       catch (SQLException e ) {
          throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
       }
       finally {
          try {
             // the statement is still unset when the checks before prepareStatement fail
             if (statement != null)
                statement.close();
          }
          catch (SQLException e ) {
             throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
          }
          statement = null;
          setBusy(false);
       }
    
       setModified(false);
       dispatcher.fireStatement("update(dataId)", null);
    }
    
    /**
     * Writes all five scalar columns and DATA whatever the changed flags say, and does not require
     * isModified(), so it also runs on an unmodified record.
     */
    public void updateAll() throws DaException {
       if ( ! isLocal() && isRemote() ) {
          invokeRemote("updateAll()", new Object[] { });
          return;
       }
       try {
          if (this.getConnection() == null)
             throw new DaException("NO_CONNECT_EXIST");
    
          statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(
                "UPDATE " + getSchemaPrefix()+"\"FILEDB\" SET "
                +"                   \"COD\" = ?, "
                +"                   \"TYPE\" = ?, "
                +"                   \"PGDIR\" = ?, "
                +"                   \"PGNAME\" = ?, "
                +"                   \"FILENAME\" = ?, "
                +"                   \"DATA\" = ?" + "         WHERE "
                +"             \"PRIMKEY\" = ? ");
             
             // Binding follows the fixed column order of the SQL above: COD 1, TYPE 2, PGDIR 3,
             // PGNAME 4, FILENAME 5, DATA 6 and the key 7.
             if ( getCod() == null) {
                statement.setNull(1,Types.CHAR);
             }
             else {
                if (getCod().length() > 1)
                   throw new DaException("INVALID_LENGTH","cod");
    
                statement.setObject (1, getCod(), Types.CHAR);
             }
    
             if ( getType() == null) {
                statement.setNull(2,Types.CHAR);
             }
             else {
                if (getType().length() > 1)
                   throw new DaException("INVALID_LENGTH","type");
    
                statement.setObject (2, getType(), Types.CHAR);
             }
    
             if ( getPgDir() == null) {
                statement.setNull(3,Types.VARCHAR);
             }
             else {
                if (getPgDir().length() > 255)
                   throw new DaException("INVALID_LENGTH","pgdir");
    
                statement.setObject (3, getPgDir(), Types.VARCHAR);
             }
    
             if ( getPgName() == null) {
                statement.setNull(4,Types.VARCHAR);
             }
             else {
                if (getPgName().length() > 255)
                   throw new DaException("INVALID_LENGTH","pgname");
    
                statement.setObject (4, getPgName(), Types.VARCHAR);
             }
    
             if ( getFileName() == null) {
                statement.setNull(5,Types.VARCHAR);
             }
             else {
                if (getFileName().length() > 255)
                   throw new DaException("INVALID_LENGTH","filename");
    
                statement.setObject (5, getFileName(), Types.VARCHAR);
             }
    
    
             // DATA is reset to an empty LOB in the same statement as the scalars; the bytes are
             // streamed in by the locked SELECT and the UPDATE that follow.
             statement.setBLOB(6, BLOB.empty_lob());
    
             if ( getPrimkey()==null )
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
    
             if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH","primkey");
    
             statement.setObject(7,getPrimkey(),Types.CHAR);
    
          statement.executeUpdate();
    
          statement.close();
    
    
          statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(
                "SELECT              \"DATA\"         FROM " + getSchemaPrefix() +"\"FILEDB\" WHERE " + "             \"PRIMKEY\" = ? FOR UPDATE ");
             
          statement.setObject(1,getPrimkey(),Types.CHAR);
    
          ResultSet result_ = statement.executeQuery();
          if (result_.next()) {
             blob = ((oracle.jdbc.OracleResultSet)result_).getBLOB(1);
          }
          else {
             statement.close();
             throw new DaException("METHOD_NO_RESULTS");
          }
    
          InputStream ins = getData().getInputStream();
    
          OutputStream outs =  blob.getBinaryOutputStream();
          int size = blob.getBufferSize();
          byte[] buffer = new byte[size];
          int length = -1;
    
          try {
          while ((length = ins.read(buffer, 0, size)) > -1) {
              outs.write(buffer, 0, length);
          }
    
          ins.close();
          outs.close();
          }
          catch (IOException e) {
              statement.close();
              throw new DaException("FILL_FAILED");
          }
    
    
          statement.close();

          statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(
                "UPDATE " + getSchemaPrefix()+"\"FILEDB\" SET "
                +"                   \"DATA\" = ?" + "         WHERE "
                +"             \"PRIMKEY\" = ? ");
                statement.setBLOB(1, blob);
    
             if ( getPrimkey()==null )
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
    
             if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH","primkey");
    
             statement.setObject(2,getPrimkey(),Types.CHAR);
    
          // The final row count is the only check on how many rows matched; the first UPDATE above
          // is run without checking its count.
          int rowCount_ = statement.executeUpdate();
    
          if (rowCount_ == 0)
             throw new DaException("METHOD_AFFCTD_NOROWS");
    
          if (rowCount_ > 1)
             throw new DaException("METHOD_AFFCTD_MULTROWS");
    
          statement.close();
    
       }
       catch (SQLException e) {
          throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
       } finally {
         closeStatementQuietly();
         statement = null;
         setBusy(false);
       }
    
       setModified(false);
       dispatcher.fireStatement("updateAll()", null);
    }
    
    public void retrieveWithTimeout(int seconds) throws DaException  {
       if ( ! isLocal() && isRemote() ) {
          // The int is boxed because invokeMethod unboxes methodArgs[0] as an Integer for this
          // signature.
          invokeRemote("retrieveWithTimeout(int)", new Object[] { Integer.valueOf(seconds) });
          return;
       }
    
       try {
          if (this.getConnection() == null)
             throw new DaException("NO_CONNECT_EXIST");
    
          // Turns auto-commit off on the shared connection and leaves it off. The row lock from
          // FOR UPDATE NOWAIT therefore lasts past this method until the caller commits or rolls
          // back.
          this.getConnection().setAutoCommit(false);
    
          statement = (oracle.jdbc.OraclePreparedStatement)getConnection().getJdbcConnection().prepareStatement(
                "SELECT              \"COD\",             \"TYPE\",             \"PGDIR\",             \"PGNAME\",             \"FILENAME\",             \"DATA\"         FROM "
                + getSchemaPrefix() +"\"FILEDB\" WHERE " + "             \"PRIMKEY\" = ? FOR UPDATE NOWAIT");              
                
          // NOWAIT makes Oracle fail at once if another session holds a lock on the row, instead
          // of waiting. That failure arrives as a SQLException and is wrapped below.
          if ( getPrimkey()==null )
             throw new DaException("COLUMN_NOT_NULLABLE","primkey");
    
          if (getPrimkey().length() > 10)
             throw new DaException("INVALID_LENGTH","primkey");
    
          statement.setObject(1,getPrimkey(),Types.CHAR);
    
          ((oracle.jdbc.OracleStatement)statement).setQueryTimeout(seconds);
          // The query timeout set just above is in seconds and is passed straight to the driver;
          // under JDBC, 0 means no limit.
          ResultSet result_ = statement.executeQuery();
    
          if (result_.next()) {
             // Loads the scalars exactly as retrieve() does, without touching the changed flags.
             this.updateCod(result_.getString(1));
             if (result_.wasNull())
                this.updateCod(null);
    
             this.updateType(result_.getString(2));
             if (result_.wasNull())
                this.updateType(null);
    
             this.updatePgDir(result_.getString(3));
             if (result_.wasNull())
                this.updatePgDir(null);
    
             this.updatePgName(result_.getString(4));
             if (result_.wasNull())
                this.updatePgName(null);
    
             this.updateFileName(result_.getString(5));
             if (result_.wasNull())
                this.updateFileName(null);
    
    
             blob = ((oracle.jdbc.OracleResultSet)result_).getBLOB(6);
    
            if (blob == null)
               throw new DaException("FETCH_FAILED");
    
            InputStream ins =  blob.getBinaryStream();
            
            String encoding =this.getData().getPath();
            
            try {
                AppContext.copyToFile(ins, encoding);
            }
            catch (Exception e) {
              statement.close();
              throw new DaException("ERROR_IN_METHOD", "Read Blob ", new SQLException(e.getMessage()));
            }
    
          }
          else {
             statement.close();
             throw new DaException("METHOD_NO_RESULTS");
          }
    
          statement.close();
          // Unlike retrieve(), enabled is reset and observers are told inside the try, so these
          // steps are skipped when any earlier step throws.
          setModified(false);
          dispatcher.fireSqlEvent("retrieve()", null);
       }
       catch (SQLException e) {
         // Failures are reported under the name "retrieve() ", the same name the success event
         // uses.
         throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
       } finally {
           closeStatementQuietly();
           statement = null;
           setBusy(false);
       }
    }
}
