/*
 * Maps one row of the mailfile table, keyed by primkey, onto an object with six string columns and
 * moves it between that object and the database through JDBC. The key lives in a SingleKeyEntity
 * data id, while the other columns are plain fields. Public setters record each edited column in
 * changedFlags and mark the record modified, and update() binds only the flagged columns into SQL
 * built by the shared metadata builder. retrieve() loads through the *Internal setters, so loaded
 * values stay unflagged. Each database method resolves a connection, checks lengths, runs one
 * statement, expects exactly one affected row, and only then clears the modified state and fires
 * an event.
 */
package app.mail2;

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
 * <p>Table class for the "mailfile" table.<br>
 */
public class MailFile extends BaseRecord implements Cloneable, Serializable {
   /**
    * Shared by every instance: resolveConnection() falls back to it when an instance has no
    * connection of its own, and findConnection() prefers it to the platform default.
    */
   private static DbConnection defaultConnection;
   /**
    * Prefix put in front of the quoted table name in every statement; setSchemaName keeps it
    * either empty or ending in a dot, e.g. "mail" gives mail."mailfile".
    */
   private static String schemaName = "";

   /**
    * Holds the primary key that getPrimkey, equals and every key check read through; it is never
    * null after construction or after setDataId.
    */
   private SingleKeyEntity dataId;
   /**
    * Transient, so it is null after deserialization; setDataId rebuilds it in that case instead of
    * repointing it.
    */
   private transient PropertyForwarder dataHandler;

   /**
    * Column values; their lengths are checked only when a statement is built, never in the
    * setters.
    */
   private String code = null;
   private String type = null;
   private String pageDir = null;
   private String pageName = null;
   private String dirName = null;
   private String fileName = null;

   /**
    * One flag per data column in the order cod, type, pgdir, pgname, dirname, filename, the same
    * order as the data columns given to metadata; update() writes just the flagged columns, and
    * setModified(false) clears all of them.
    */
   boolean[] changedFlags = {
      false,false,false,false,false,false };

   /**
    * Shared builder for the partial UPDATE statements: table name, key column, the six data
    * columns whose order must match changedFlags, then the key column again.
    */
   static UpdateSqlBuilder metadata =
         new UpdateSqlBuilder("mailfile",
                              new String[] {
                              "primkey"},
                              new String[] {
                              "cod",
                              "type",
                              "pgdir",
                              "pgname",
                              "dirname",
                              "filename"},
                              new String[] {
                              "primkey"},
                              null);

   public MailFile(){
      // Without a data id or own connection, the two-argument constructor creates an empty data
      // id, and resolveConnection() falls back to the class or platform default.
      this(null, null);
   }

   public MailFile(DbConnection conn) {
      this(null, conn);
   }

   public MailFile(SingleKeyEntity data) {
      this(data, null);
   }

   public MailFile(SingleKeyEntity data, DbConnection conn) {
      super(conn);
      // A null data id is replaced with an empty one, so getPrimkey and equals never meet a null
      // data id.
      if (data == null) {
         dataId = new SingleKeyEntity();
      } else {
         dataId = data;
      }
      // Ties the data id to this record; setDataId must repoint this forwarder whenever the data
      // id is swapped.
      dataHandler = new PropertyForwarder(dataId, this);
   }

   /**
    * Runs a queued call by name. The names must match exactly the strings passed to invokeRemote
    * below; an unknown name does nothing. Only "update(dataId)" reads args, taking args[0] as the
    * new SingleKeyEntity.
    */
   public void invokeMethod(String methodName,
                      Object[] args) throws Exception {
      // Plain String.equals on the name, so a null methodName throws NullPointerException here.
      if (methodName.equals("retrieve()")) {
         retrieve();
      } else if (methodName.equals("add()")) {
         add();
      } else if (methodName.equals("delete()")) {
         delete();
      } else if (methodName.equals("updateAll()")) {
         updateAll();
      } else if (methodName.equals("update(dataId)")) {
         // args must hold at least one element, and args[0] must be a SingleKeyEntity; otherwise
         // this line throws before any SQL runs.
         updateWithDataId( (SingleKeyEntity)args[0]);
      } else if (methodName.equals("update()")) {
         update();
      }
   }

   /**
    * Gives BaseRecord the dispatcher that the database methods fire on after success.
    */
   protected StatementEventDispatcher getEventHandler() {
      return dispatcher;
   }

   /**
    * Static lookup that skips any instance connection: the class default wins, else the platform
    * default; resolveConnection() puts the instance connection in front of the same chain.
    */
   protected static DbConnection findConnection() {
      if (defaultConnection != null) {
         return defaultConnection;
      } else {
         return DbConnection.getDefault();
      }
   }

   /**
    * Only delegates; every database method calls it with false in its finally block, so busy is
    * cleared on success and on failure.
    */
   protected void setBusy(boolean working) {
      super.setBusy(working);
   }

   /**
    * The *Internal setters change a field without touching changedFlags or the modified state, so
    * values loaded by retrieve() are not written back by the next update(). An event fires only
    * while enabled is set.
    */
   void setCodInternal(String value) {
      // The property name is the database column name rather than the Java field name, e.g. "cod"
      // for code, matching the event setCod fires.
      if (enabled) {
         String oldValue = this.code;
         this.code = value;
         changeSupport.firePropertyChange("cod", oldValue, value);
      } else {
         this.code = value;
      }
   }

   void setDirNameInternal(String value) {
      if (enabled) {
         String oldValue = this.dirName;
         this.dirName = value;
         changeSupport.firePropertyChange("dirname", oldValue, value);
      } else {
         this.dirName = value;
      }
   }

   void setFileNameInternal(String value) {
      if (enabled) {
         String oldValue = this.fileName;
         this.fileName = value;
         changeSupport.firePropertyChange("filename", oldValue, value);
      } else {
         this.fileName = value;
      }
   }

   /**
    * Fires under "pgdir", the same name setPageDir uses, so listeners see loaded and edited values
    * under one property.
    */
   void setPageDirInternal(String value) {
      if (enabled) {
         String oldValue = this.pageDir;
         this.pageDir = value;
         changeSupport.firePropertyChange("pgdir", oldValue, value);
      } else {
         this.pageDir = value;
      }
   }

   void setPageNameInternal(String value) {
      if (enabled) {
         String oldValue = this.pageName;
         this.pageName = value;
         changeSupport.firePropertyChange("pgname", oldValue, value);
      } else {
         this.pageName = value;
      }
   }

   /**
    * Writes straight into the data id; whether that marks the id as modified is up to SingleKeyEntity.
    */
   void setPrimkey(String primkey) {
      // Unlike setPrimkeyValue this goes through assignPrimaryKey; neither touches changedFlags,
      // since primkey is not one of the six flagged columns.
      this.dataId.assignPrimaryKey(primkey);
   }

   void setTypeInternal(String value) {
      if (enabled) {
         String oldValue = this.type;
         this.type = value;
         changeSupport.firePropertyChange("type", oldValue, value);
      } else {
         this.type = value;
      }
   }

   /**
    * Inserts this row (primkey, cod, type, pgdir, pgname, dirname, filename)
    * into the mailfile table.
    */
   public void add() throws DaException {
      // In asynchronous mode the first call only queues itself and returns. The queued run comes
      // back through invokeMethod() while working is set, so it takes the synchronous path. The same
      // guard opens every database method below.
      if (!isLocal() && isRemote()) {
         invokeRemote("add()", new Object[0]);
         return;
      }
      try {
         // resolveConnection() is called again for the prepare; its chain ends in
         // DbConnection.getDefault(), so this check fails only when that also returns null.
         if (resolveConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         // The INSERT writes all seven columns whatever changedFlags hold; a null data column is
         // sent as SQL NULL.
         statement = resolveConnection().getJdbcConnection().prepareStatement(
               "INSERT INTO " +
               getSchemaName() + "\"mailfile\" (" +
               "                   \"primkey\"," +
               "                   \"cod\"," +
               "                   \"type\"," +
               "                   \"pgdir\"," +
               "                   \"pgname\"," +
               "                   \"dirname\"," +
               "                   \"filename\" )" +
               "           VALUES (?," +
               "                   ?," +
               "                   ?," +
               "                   ?," +
               "                   ?," +
               "                   ?," +
               "                   ?) ");
         // Checks run after the statement is prepared, leaving it to the finally block. Primkey
         // must be non-null and at most 10 chars, cod and type at most 1, the rest at most 255;
         // e.g. a 2-char type throws INVALID_LENGTH "type" before anything executes.
         if (getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         } else if  (getPrimkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject( 1, getPrimkey(), Types.CHAR);
         if (getCod() == null) {
            statement.setNull( 2, java.sql.Types.CHAR );
         } else if  (getCod().length() > 1) {
            throw new DaException("INVALID_LENGTH", "cod");
         } else {
            statement.setObject( 2, getCod(), Types.CHAR);
         }
         if (getType() == null) {
            statement.setNull( 3, java.sql.Types.CHAR );
         } else if  (getType().length() > 1) {
            throw new DaException("INVALID_LENGTH", "type");
         } else {
            statement.setObject( 3, getType(), Types.CHAR);
         }
         if (getPageDir() == null) {
            statement.setNull( 4, java.sql.Types.VARCHAR );
         } else if  (getPageDir().length() > 255) {
            throw new DaException("INVALID_LENGTH", "pgdir");
         } else {
            statement.setObject( 4, getPageDir(), Types.VARCHAR);
         }
         if (getPageName() == null) {
            statement.setNull( 5, java.sql.Types.VARCHAR );
         } else if  (getPageName().length() > 255) {
            throw new DaException("INVALID_LENGTH", "pgname");
         } else {
            statement.setObject( 5, getPageName(), Types.VARCHAR);
         }
         if (getDirName() == null) {
            statement.setNull( 6, java.sql.Types.VARCHAR );
         } else if  (getDirName().length() > 255) {
            throw new DaException("INVALID_LENGTH", "dirname");
         } else {
            statement.setObject( 6, getDirName(), Types.VARCHAR);
         }
         if (getFileName() == null) {
            statement.setNull( 7, java.sql.Types.VARCHAR );
         } else if  (getFileName().length() > 255) {
            throw new DaException("INVALID_LENGTH", "filename");
         } else {
            statement.setObject( 7, getFileName(), Types.VARCHAR);
         }
         // Exactly one inserted row counts as success; 0 or more than 1 closes the statement and
         // throws.
         int count = statement.executeUpdate();
         if (count == 0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
         } else if (count > 1) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         statement.close();
      } catch (SQLException e){
         // Only SQLException is wrapped; a DaException from the checks above passes through
         // unchanged, and the finally block still runs.
         throw new DaException("ERROR_IN_METHOD", "add() ", e);
      } finally {
         closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      // Reached only after success: clears every column flag and the data id's modified state, so
      // an update() right after add() has no flagged column to write.
      setModified(false);
      dispatcher.fireStatement("add()", null);
   }

   /**
    * Returns a copy of this row with a cloned data id.
    *
    * @return Object a clone of this instance.
    */
   public Object clone() {
      // The data id is cloned rather than shared, so changing the copy's key leaves this row's key
      // alone; the own connection is shared. changedFlags is not copied, so the copy starts with
      // every flag false.
      MailFile copy = new MailFile((SingleKeyEntity)this.dataId.clone(), getOwnConnection());

      copy.code = this.code;
      copy.type = this.type;
      copy.pageDir = this.pageDir;
      copy.pageName = this.pageName;
      copy.dirName = this.dirName;
      copy.fileName = this.fileName;
      return (Object)copy;
   }

   /**
    * Deletes the row with this primkey from the mailfile table.
    */
   public void delete() throws DaException {
      if (!isLocal() && isRemote()) {
         invokeRemote("delete()", new Object[0]);
         return;
      }
      try {
         if (resolveConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         // Deletes by key only; the six data columns play no part.
         statement = resolveConnection().getJdbcConnection().prepareStatement(
               "DELETE FROM " +
               getSchemaName() + "\"mailfile\" WHERE " +
               "             \"primkey\" = ? ");
         if (getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         } else if  (getPrimkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject( 1, getPrimkey(), Types.CHAR);
         int count = statement.executeUpdate();
         if (count == 0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
         } else if (count > 1) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         statement.close();
      } catch (SQLException e){
         throw new DaException("ERROR_IN_METHOD", "delete() ", e);
      } finally {
         closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      // The object keeps its field values after the row is gone; only the flags and modified state
      // are cleared.
      setModified(false);
      dispatcher.fireStatement("delete()", null);
   }

   /**
    * Tests for equality between two MailFile objects.
    *
    * @param   obj the object to compare with
    * @return  boolean equals
    */
   public boolean equals(Object obj) {
      if (!(obj instanceof MailFile)) return false;

      MailFile rhs = (MailFile)obj;

      // Key first, through SingleKeyEntity.equals, then each column; changedFlags, the connection
      // and the modified state play no part.
      if (! this.dataId.equals(rhs.dataId)) return false;
      // Identical references, including both null, count as equal; exactly one null means unequal;
      // otherwise String.equals decides. The same pattern repeats for each column.
      if (this.code != rhs.code) {
         if (this.code == null || rhs.code == null) return false;
         if (!this.code.equals(rhs.code)) return false;
      }
      if (this.type != rhs.type) {
         if (this.type == null || rhs.type == null) return false;
         if (!this.type.equals(rhs.type)) return false;
      }
      if (this.pageDir != rhs.pageDir) {
         if (this.pageDir == null || rhs.pageDir == null) return false;
         if (!this.pageDir.equals(rhs.pageDir)) return false;
      }
      if (this.pageName != rhs.pageName) {
         if (this.pageName == null || rhs.pageName == null) return false;
         if (!this.pageName.equals(rhs.pageName)) return false;
      }
      if (this.dirName != rhs.dirName) {
         if (this.dirName == null || rhs.dirName == null) return false;
         if (!this.dirName.equals(rhs.dirName)) return false;
      }
      if (this.fileName != rhs.fileName) {
         if (this.fileName == null || rhs.fileName == null) return false;
         if (!this.fileName.equals(rhs.fileName)) return false;
      }
      return true;
   }

   public Object[] getValues() {
      // Key first, then the six columns in table order, the same order as the INSERT column list;
      // null columns stay null.
      return new Object[] {
       getPrimkey(),
       getCod(),
       getType(),
       getPageDir(),
       getPageName(),
       getDirName(),
       getFileName()};
   }

   public String[] toStringArray() {
      // Same order as getValues; every value is already a String, so nothing is converted.
      return new String[] {
       getPrimkey(),
       getCod(),
       getType(),
       getPageDir(),
       getPageName(),
       getDirName(),
       getFileName()};
   }

   /**
    * Get the cod
    */
   public String getCod() {
      return this.code;
   }

   /**
    * see app.db.BaseRecord
    */
   public DbConnection resolveConnection() {
      // Own connection, then the class-wide default, then the platform default; every database
      // method uses this chain. E.g. an instance built with MailFile() after
      // setDefaultConnection(c) runs on c.
      if (getOwnConnection() != null) {
         return getOwnConnection();
      } else if (getDefaultConnection() != null) {
         return getDefaultConnection();
      } else {
         return DbConnection.getDefault();
      }
   }

   public SingleKeyEntity getDataIdObject() {
      // The same object getData returns, typed as SingleKeyEntity.
      return this.dataId;
   }

   /**
    * Get the defaultConnection
    */
   public static DbConnection getDefaultConnection() {
      return defaultConnection;
   }

   /**
    * Get the dirname
    */
   public String getDirName() {
      return this.dirName;
   }

   /**
    * Get the filename
    */
   public String getFileName() {
      return this.fileName;
   }

   /**
    * see app.db.BaseRecord
    */
   public ObservableModel getData() {
      // Returns the data id itself, typed as ObservableModel for BaseRecord; setData is its
      // counterpart.
      return this.dataId;
   }

   /**
    * Get the pgdir
    */
   public String getPageDir() {
      return this.pageDir;
   }

   /**
    * Get the pgname
    */
   public String getPageName() {
      return this.pageName;
   }

   /**
    * Get the primkey
    */
   public String getPrimkey() {
      // The key is not a field of this class; it is read from the data id on each call.
      return this.dataId.getPrimaryKey();
   }

   /**
    * Get the schemaName
    */
   public static String getSchemaName() {
      return schemaName;
   }

   /**
    * Get the type
    */
   public String getType() {
      return this.type;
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

   public boolean isRetrievable() {
      return true;
   }

   public boolean isModified() {
      // True when a setter marked this record or the data id reports its own change; update() uses
      // the second case to write every column.
      return super.isModified() || dataId.getModified();
   }

   public boolean isSearchable() {
      return true;
   }

   public boolean isCountable() {
      return true;
   }

   public boolean isMultiRow() {
      // One object stands for one row, which matches the exactly-one-row checks on every write.
      return false;
   }

   public boolean isReadOnly() {
      return false;
   }

   public boolean isSelectable() {
      return true;
   }

   /**
    * Reads cod, type, pgdir, pgname, dirname and filename of the row
    * with this primkey.
    */
   public void retrieve() throws DaException {
      if (!isLocal() && isRemote()) {
         invokeRemote("retrieve()", new Object[0]);
         return;
      }
      try {
         if (resolveConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         // Selects the six data columns in changedFlags order, so result column 1 is cod and 6 is
         // filename.
         statement = resolveConnection().getJdbcConnection().prepareStatement(
               "SELECT " +
               "             \"cod\", " +
               "            \"type\", " +
               "            \"pgdir\", " +
               "            \"pgname\", " +
               "            \"dirname\", " +
               "            \"filename\" " +
               "        FROM " +
               getSchemaName() + "\"mailfile\" WHERE " +
               "             \"primkey\" = ? ");
         // The key must be non-null and at most 10 chars before the query runs, the same rule as
         // for every write.
         if (getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         } else if  (getPrimkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject( 1, getPrimkey(), Types.CHAR);
         ResultSet rset = statement.executeQuery();
         // Only the first row is read; any further rows are ignored.
         if (rset.next()) {
            // Loads go through the *Internal setters, so no column flag is set and the record is
            // not marked modified.
            setCodInternal(rset.getString(1));
            // wasNull reports on the getString just made, so an SQL NULL column leaves the field
            // null.
            if (rset.wasNull()) { setCodInternal(null); }
            setTypeInternal(rset.getString(2));
            if (rset.wasNull()) { setTypeInternal(null); }
            setPageDirInternal(rset.getString(3));
            if (rset.wasNull()) { setPageDirInternal(null); }
            setPageNameInternal(rset.getString(4));
            if (rset.wasNull()) { setPageNameInternal(null); }
            setDirNameInternal(rset.getString(5));
            if (rset.wasNull()) { setDirNameInternal(null); }
            setFileNameInternal(rset.getString(6));
            if (rset.wasNull()) { setFileNameInternal(null); }
         } else {
            // A missing key is an error, not an empty result; the fields keep their previous
            // values.
            statement.close();
            throw new DaException("METHOD_NO_RESULTS");
         }
         statement.close();
      } catch (SQLException e){
         throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
      } finally {
         closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      // Loaded state counts as unmodified, and all column flags are cleared, so an update() right
      // after retrieve() has no edited column to write.
      setModified(false);
      // Unlike the writing methods, retrieve reports through fireSqlEvent rather than
      // fireStatement.
      dispatcher.fireSqlEvent("retrieve()", null);
   }

   void markAllChanged() {
      // Sets every column flag so the next partial update writes all six columns; update() and
      // updateWithDataId() call it when the data id reports a change.
      for (int ii=0; ii<changedFlags.length; ii++) {
         changedFlags[ii] = true;
      }
   }

   /**
    * Public setters flag their column, mark the record modified and fire a change event named
    * after the column; index 0 is cod. E.g. setCod("A") then update() binds "A" as parameter 1 and
    * primkey as parameter 2.
    */
   public void setCod(String cod) {
      String oldValue = this.code;
      changedFlags[0] = true;
      this.code = cod;
      setModified(true);
      changeSupport.firePropertyChange("cod", oldValue, cod);
   }

   /**
    * Swaps in a new data id and treats the whole row as changed. Null is refused before anything
    * changes; afterwards two events fire, one for the data id object and one for the primary key
    * with its old and new values.
    */
   public void setDataId(SingleKeyEntity dataId) throws DaException {
      if (dataId == null) {
         throw new DaException("CANT_SET_DATAID_NULL");
      }
      SingleKeyEntity oldDataId = this.dataId;

      this.dataId = dataId;
      // dataHandler is null here after deserialization because it is transient; otherwise the
      // existing forwarder is repointed to the new data id.
      if (this.dataHandler == null) {
         this.dataHandler = new PropertyForwarder(this.dataId, this);
      } else {
         this.dataHandler.setSource(this.dataId);
      }
      setModified(true);
      // The loop writes into the data id passed in, so a caller that keeps that reference sees its
      // flags changed.
      for (int ii=0; ii<this.dataId.dirtyFlags.length; ii++) {
         this.dataId.dirtyFlags[ii] = true;
      }
      firePropertyChange("dataId", oldDataId, dataId);
      firePropertyChange("primkey", oldDataId.getPrimaryKey(), dataId.getPrimaryKey());
   }

   /**
    * Set the defaultConnection
    */
   public static void setDefaultConnection(DbConnection defaultConnection) {
      // Static: the change affects every MailFile without its own connection, including those
      // already built.
      MailFile.defaultConnection = defaultConnection;
   }

   /**
    * Set the dirname
    */
   public void setDirName(String dirName) {
      String oldValue = this.dirName;
      // Index 4 is dirname, matching its place among metadata's data columns.
      changedFlags[4] = true;
      this.dirName = dirName;
      setModified(true);
      changeSupport.firePropertyChange("dirname", oldValue, dirName);
   }

   /**
    * Set the filename
    */
   public void setFileName(String fileName) {
      String oldValue = this.fileName;
      // Index 5 is filename, the last data column.
      changedFlags[5] = true;
      this.fileName = fileName;
      setModified(true);
      changeSupport.firePropertyChange("filename", oldValue, fileName);
   }

   public void setModified(boolean modified) {
      // Clearing resets the data id's modified state and every column flag before the base class
      // is told; passing true leaves the flags alone, so setModified(true) alone lets update()
      // pass its NO_CHANGES_MADE check while binding only the key, unless the data id reports a
      // change.
      if (!modified) {
         this.dataId.setModified(false);
         for (int ii=0; ii<changedFlags.length; ii++) {
            changedFlags[ii] = false;
         }
      }
      super.setModified(modified);
   }

   public void setData(ObservableModel data) throws DaException {
      // The cast throws ClassCastException for any ObservableModel that is not a SingleKeyEntity;
      // otherwise this is setDataId.
      setDataId( (SingleKeyEntity)data);
   }

   /**
    * Set the pgdir
    */
   public void setPageDir(String pageDir) {
      String oldValue = this.pageDir;
      changedFlags[2] = true;
      this.pageDir = pageDir;
      setModified(true);
      changeSupport.firePropertyChange("pgdir", oldValue, pageDir);
   }

   /**
    * Set the pgname
    */
   public void setPageName(String pageName) {
      String oldValue = this.pageName;
      changedFlags[3] = true;
      this.pageName = pageName;
      setModified(true);
      changeSupport.firePropertyChange("pgname", oldValue, pageName);
   }

   public void setPrimkeyValue(String aString) {
      // Changes the key through the data id's setPrimaryKey without flagging a column; update()
      // binds the key only as the last parameter, after the columns. To rewrite a stored key, use
      // updateWithDataId, which binds the new key and the current key separately.
      dataId.setPrimaryKey(aString);
   }

   /**
    * Set the schemaName
    */
   public static void setSchemaName(String schemaName) {
      // Null and "" both give no prefix; a name without a trailing dot gets one, e.g. "mail"
      // becomes "mail.", while "mail." is kept as is.
      if (schemaName == null) {
        MailFile.schemaName = "";
      } else if (schemaName.equals("")) {
        MailFile.schemaName = schemaName;
      } else if (!schemaName.endsWith(".")) {
         MailFile.schemaName = schemaName + ".";
      } else {
        MailFile.schemaName = schemaName;
      }
   }

   /**
    * Set the type
    */
   public void setType(String type) {
      String oldValue = this.type;
      // Index 1 is type.
      changedFlags[1] = true;
      this.type = type;
      setModified(true);
      changeSupport.firePropertyChange("type", oldValue, type);
   }

   public String toString() {
      // E.g. key "K1", cod "A" and every other column null gives "K1.A.null.null.null.null.null".
      return toDelimitedString(".");
   }

   public String toDelimitedString(String separator) {
      // Null values print as "null" through string concatenation; the order is the same as
      // getValues.
      return new String(getPrimkey() +
             separator + getCod() +
             separator + getType() +
             separator + getPageDir() +
             separator + getPageName() +
             separator + getDirName() +
             separator + getFileName() );
   }

   /**
    * Writes the changed fields of the row with this primkey.
    */
   public void update() throws DaException {
      if (!isLocal() && isRemote()) {
         // Passes null args, unlike the other methods; invokeMethod does not read args for
         // "update()".
         invokeRemote("update()", null);
         return;
      }
      try {
         if (resolveConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         // Unlike updateAll(), an unmodified record is refused before any SQL is built.
         if (!isModified()) {
            throw new DaException("NO_CHANGES_MADE");
         }
         // When the data id reports a change, every column is flagged and written, not only those
         // touched by setters.
         if (this.dataId.getModified()) {
            markAllChanged();
         }
         // The SQL text depends on changedFlags, so it is built on each call from the shared
         // metadata.
         statement = resolveConnection().getJdbcConnection().prepareStatement(
            metadata.buildUpdateSql(getSchemaName(), changedFlags));
         // pp counts placeholders in column order: each flagged column takes the next position and
         // the key is bound last. E.g. with only type (index 1) and filename (index 5) flagged,
         // type is 1, filename 2 and primkey 3.
         int pp = 1;
         if (changedFlags[0]) {
            if (getCod() == null) {
               statement.setNull( pp++, java.sql.Types.CHAR );
            } else if  (getCod().length() > 1) {
               throw new DaException("INVALID_LENGTH", "cod");
            } else {
               statement.setObject( pp++, getCod(), Types.CHAR);
            }
         }
         if (changedFlags[1]) {
            if (getType() == null) {
               statement.setNull( pp++, java.sql.Types.CHAR );
            } else if  (getType().length() > 1) {
               throw new DaException("INVALID_LENGTH", "type");
            } else {
               statement.setObject( pp++, getType(), Types.CHAR);
            }
         }
         if (changedFlags[2]) {
            if (getPageDir() == null) {
               statement.setNull( pp++, java.sql.Types.VARCHAR );
            } else if  (getPageDir().length() > 255) {
               throw new DaException("INVALID_LENGTH", "pgdir");
            } else {
               statement.setObject( pp++, getPageDir(), Types.VARCHAR);
            }
         }
         if (changedFlags[3]) {
            if (getPageName() == null) {
               statement.setNull( pp++, java.sql.Types.VARCHAR );
            } else if  (getPageName().length() > 255) {
               throw new DaException("INVALID_LENGTH", "pgname");
            } else {
               statement.setObject( pp++, getPageName(), Types.VARCHAR);
            }
         }
         if (changedFlags[4]) {
            if (getDirName() == null) {
               statement.setNull( pp++, java.sql.Types.VARCHAR );
            } else if  (getDirName().length() > 255) {
               throw new DaException("INVALID_LENGTH", "dirname");
            } else {
               statement.setObject( pp++, getDirName(), Types.VARCHAR);
            }
         }
         if (changedFlags[5]) {
            if (getFileName() == null) {
               statement.setNull( pp++, java.sql.Types.VARCHAR );
            } else if  (getFileName().length() > 255) {
               throw new DaException("INVALID_LENGTH", "filename");
            } else {
               statement.setObject( pp++, getFileName(), Types.VARCHAR);
            }
         }
         // The key is checked after the columns, so an over-long column is reported before a bad
         // key.
         if (getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         } else if  (getPrimkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject( pp++, getPrimkey(), Types.CHAR);
         // Exactly one changed row counts as success; 0 or more than 1 throws, and the finally
         // block closes the statement.
         int count = statement.executeUpdate();
         if (count == 0) {
            throw new DaException("METHOD_AFFCTD_NOROWS");
         } else if (count > 1) {
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
      } catch (SQLException e){
         throw new DaException("ERROR_IN_METHOD", "update() ", e);
      } finally {
         // Closing happens here rather than in the try; a failure to close is reported as a
         // DaException for update().
         try { if (statement != null) statement.close(); } catch (SQLException e){
            throw new DaException("ERROR_IN_METHOD", "update() ", e);
         }
        statement = null;
        setBusy(false);
      }
      // Reached only after success, clearing the flags that chose the columns just written.
      setModified(false);
      dispatcher.fireStatement("update()", null);
   }

   /**
    * Writes the changed fields of the row whose key is given by the new
    * data id, then takes over that data id.
    */
   public void updateWithDataId(SingleKeyEntity dataId) throws DaException {
      if (!isLocal() && isRemote()) {
         invokeRemote("update(dataId)", new Object[] { dataId });
         return;
      }
      try {
         if (resolveConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         // There is no NO_CHANGES_MADE check here; with no column flagged, only the new and
         // current keys are bound.
         if (dataId == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
         }
         // The data id checked here is the current one, not the one passed in.
         if (this.dataId.getModified()) {
            markAllChanged();
         }
         // Uses buildFullUpdateSql, whose first placeholder takes the new key.
         statement = resolveConnection().getJdbcConnection().prepareStatement(
            metadata.buildFullUpdateSql(getSchemaName(), changedFlags));
         int pp = 1;
         // The new key obeys the same rule as primkey: non-null and at most 10 chars.
         if (dataId.getPrimaryKey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         } else if  (dataId.getPrimaryKey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         // Position 1 is the new key, flagged columns follow from 2, and the current key is bound
         // last. E.g. with only cod flagged: new key 1, cod 2, current key 3.
         statement.setObject( pp++, dataId.getPrimaryKey(), Types.CHAR);
         if (changedFlags[0]) {
            if (getCod() == null) {
               statement.setNull( pp++, java.sql.Types.CHAR );
            } else if  (getCod().length() > 1) {
               throw new DaException("INVALID_LENGTH", "cod");
            } else {
               statement.setObject( pp++, getCod(), Types.CHAR);
            }
         }
         if (changedFlags[1]) {
            if (getType() == null) {
               statement.setNull( pp++, java.sql.Types.CHAR );
            } else if  (getType().length() > 1) {
               throw new DaException("INVALID_LENGTH", "type");
            } else {
               statement.setObject( pp++, getType(), Types.CHAR);
            }
         }
         if (changedFlags[2]) {
            if (getPageDir() == null) {
               statement.setNull( pp++, java.sql.Types.VARCHAR );
            } else if  (getPageDir().length() > 255) {
               throw new DaException("INVALID_LENGTH", "pgdir");
            } else {
               statement.setObject( pp++, getPageDir(), Types.VARCHAR);
            }
         }
         if (changedFlags[3]) {
            if (getPageName() == null) {
               statement.setNull( pp++, java.sql.Types.VARCHAR );
            } else if  (getPageName().length() > 255) {
               throw new DaException("INVALID_LENGTH", "pgname");
            } else {
               statement.setObject( pp++, getPageName(), Types.VARCHAR);
            }
         }
         if (changedFlags[4]) {
            if (getDirName() == null) {
               statement.setNull( pp++, java.sql.Types.VARCHAR );
            } else if  (getDirName().length() > 255) {
               throw new DaException("INVALID_LENGTH", "dirname");
            } else {
               statement.setObject( pp++, getDirName(), Types.VARCHAR);
            }
         }
         if (changedFlags[5]) {
            if (getFileName() == null) {
               statement.setNull( pp++, java.sql.Types.VARCHAR );
            } else if  (getFileName().length() > 255) {
               throw new DaException("INVALID_LENGTH", "filename");
            } else {
               statement.setObject( pp++, getFileName(), Types.VARCHAR);
            }
         }
         // The current key, read from this.dataId, is bound last and is still the one held before
         // the swap.
         if (getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         } else if  (getPrimkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject( pp++, getPrimkey(), Types.CHAR);
         int count = statement.executeUpdate();
         if (count == 0) {
            throw new DaException("METHOD_AFFCTD_NOROWS");
         } else if (count > 1) {
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         // The new data id is installed only after exactly one row changed; setDataId marks the
         // record modified and fires its events, and setModified(false) below then clears the
         // record's and the data id's modified state.
         setDataId(dataId);
      } catch (SQLException e){
         throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      } finally {
         // Same closing rule as update(); a failure to close is reported under "update(dataId)".
         try { if (statement != null) statement.close(); } catch (SQLException e){
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
         }
        statement = null;
        setBusy(false);
      }
      setModified(false);
      dispatcher.fireStatement("update(dataId)", null);
   }

   /**
    * Writes all fields of the row with this primkey.
    */
   public void updateAll() throws DaException {
      if (!isLocal() && isRemote()) {
         invokeRemote("updateAll()", new Object[0]);
         return;
      }
      try {
         if (resolveConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         // Writes all six columns and ignores changedFlags, and runs even when nothing is
         // modified.
         statement = resolveConnection().getJdbcConnection().prepareStatement(
               "UPDATE " +
               getSchemaName() + "\"mailfile\" SET " +
               "                   \"cod\" = ?, " +
               "                   \"type\" = ?, " +
               "                   \"pgdir\" = ?, " +
               "                   \"pgname\" = ?, " +
               "                   \"dirname\" = ?, " +
               "                   \"filename\" = ?" +
               "         WHERE " +
               "             \"primkey\" = ? ");
         // Fixed positions: 1 to 6 for the columns in table order and 7 for the key, matching the
         // SQL text above.
         if (getCod() == null) {
            statement.setNull( 1, java.sql.Types.CHAR );
         } else if  (getCod().length() > 1) {
            throw new DaException("INVALID_LENGTH", "cod");
         } else {
            statement.setObject( 1, getCod(), Types.CHAR);
         }
         if (getType() == null) {
            statement.setNull( 2, java.sql.Types.CHAR );
         } else if  (getType().length() > 1) {
            throw new DaException("INVALID_LENGTH", "type");
         } else {
            statement.setObject( 2, getType(), Types.CHAR);
         }
         if (getPageDir() == null) {
            statement.setNull( 3, java.sql.Types.VARCHAR );
         } else if  (getPageDir().length() > 255) {
            throw new DaException("INVALID_LENGTH", "pgdir");
         } else {
            statement.setObject( 3, getPageDir(), Types.VARCHAR);
         }
         if (getPageName() == null) {
            statement.setNull( 4, java.sql.Types.VARCHAR );
         } else if  (getPageName().length() > 255) {
            throw new DaException("INVALID_LENGTH", "pgname");
         } else {
            statement.setObject( 4, getPageName(), Types.VARCHAR);
         }
         if (getDirName() == null) {
            statement.setNull( 5, java.sql.Types.VARCHAR );
         } else if  (getDirName().length() > 255) {
            throw new DaException("INVALID_LENGTH", "dirname");
         } else {
            statement.setObject( 5, getDirName(), Types.VARCHAR);
         }
         if (getFileName() == null) {
            statement.setNull( 6, java.sql.Types.VARCHAR );
         } else if  (getFileName().length() > 255) {
            throw new DaException("INVALID_LENGTH", "filename");
         } else {
            statement.setObject( 6, getFileName(), Types.VARCHAR);
         }
         if (getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         } else if  (getPrimkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject( 7, getPrimkey(), Types.CHAR);
         // Exactly one changed row counts as success; a missing key yields 0 and
         // METHOD_AFFCTD_NOROWS.
         int count = statement.executeUpdate();
         if (count == 0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
         } else if (count > 1) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         statement.close();
      } catch (SQLException e){
         throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
      } finally {
         closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      // Clears every flag, since all columns were just written.
      setModified(false);
      dispatcher.fireStatement("updateAll()", null);
   }

}
