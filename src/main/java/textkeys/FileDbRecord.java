/*
 * Maps one row of the FILEDB table onto a record object. The row's key sits in a separate
 * PrimaryKeyText object, alongside five string columns and a blob. The record runs the row's
 * insert, select, update and delete through JDBC prepared statements. Setters flag the column they
 * touch in changedColumns and mark the record modified; update() turns those flags into a partial
 * UPDATE through the shared schema builder, while updateAll() always writes every column. Each
 * database method first checks whether the call should be forwarded by name through invokeRemote,
 * and invokeMethod() maps those names back to the same methods. Each locally run operation that
 * succeeds clears the modified state and fires an event on the dispatcher, while a failure
 * surfaces as DaException and leaves the flags as they were.
 */
package textkeys;

import store.AppContext;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.BlobData;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.InputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Record class for table FILEDB
 * 
 */
public 
class FileDbRecord extends BaseRecord
                   implements Cloneable, Serializable {

    // ---------------------------------------------
    // static Properties
    // ---------------------------------------------
    private static 
    DbConnection   defaultConnection;

    /**
     * Prepended verbatim before the quoted table name in every statement, so an empty prefix
     * yields "FILEDB" and "remote." yields remote."FILEDB". Being static, it applies to every
     * FileDbRecord at once.
     */
    private static 
    String         tablePrefix       = "";

    // ---------------------------------------------
    // instance Properties
    // ---------------------------------------------

    //DataModel Object Property
    private 
    PrimaryKeyText dataId;
    
    // Property Persister
    private transient
    PropertyForwarder persister;
    
    // Columns
    private 
    String         code                  =null,
                   type                  =null,
                   pageDir               =null,
                   pageName              =null,
                   fileName              =null;

    /**
     * Starts as a BlobData instance rather than null, so add() and the update methods can read its
     * stream and length directly. retrieve() writes fetched blob bytes into this object's file
     * path instead of replacing it.
     */
    private 
    BlobData       data                  =new BlobData();

    //---------------------------------------------
    boolean[] changedColumns = {false,false,false,
                                false,false,false};
    
    //---------------------------------------------
    //SchemaBuilder
    //---------------------------------------------
    static UpdateSqlBuilder
    schema = new UpdateSqlBuilder(
                  "FILEDB",  
                  new String[] {"PRIMKEY" }, 
                  new String[] {"COD", "TYPE", "PGDIR", "PGNAME", 
                                "FILENAME", "DATA" }  , 
                  new String[] {"PRIMKEY" },
                  null);
    //---------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------
    public FileDbRecord() {
        // A record built without a key gets a fresh PrimaryKeyText and no own connection, so
        // getConnection() falls back to the static default.
        this(null, null);
    }
    
    public FileDbRecord(DbConnection dbConn) {
        this(null, dbConn);
    }
    
    public FileDbRecord(PrimaryKeyText primkey) {
        this(primkey, null);
    }
    
    /**
     * All constructors end here. A null key object is replaced with a new PrimaryKeyText so dataId
     * is never null, which getPrimkey(), equals() and isModified() rely on. The persister is bound
     * to that exact key object, so setDataId() must rebind it whenever the key object is swapped.
     */
    public FileDbRecord(PrimaryKeyText primKeyObject, DbConnection connection){
        super(connection);
        if (primKeyObject == null) 
            dataId = new PrimaryKeyText();
        else
            dataId = primKeyObject;
        persister = new PropertyForwarder(dataId, this);
        
    }
    
    /**
     * Receiving side of invokeRemote(): the method string must match exactly the names the
     * database methods forward, such as "update(dataId)" with a PrimaryKeyText in params[0] or
     * "retrieve(int)" with an Integer there. Any other name does nothing, and params is not read
     * for the no-argument names, so it may be null for them.
     */
    public void invokeMethod(String method, Object[] params) 
                throws Exception
    {
        if (method.equals("retrieve()"))
            retrieve();
        else if (method.equals("add()"))
            add();
        else if (method.equals("delete()"))
            delete();
        else if (method.equals("updateAll()"))
            updateAll();
        else if (method.equals("update(dataId)"))
            update((PrimaryKeyText)params[0]);
        else if (method.equals("update()"))
            update();
        else if (method.equals("retrieve(int)"))
            retrieve(((Integer)params[0]).intValue());
    }

    /**
     * Exposes the dispatcher through which the write methods and both retrieve methods announce
     * completed statements.
     */
    protected 
    StatementEventDispatcher getListener() {
        return dispatcher;
    } 
    
    /**
     * Unlike getConnection(), this ignores any connection given to a particular record: the static
     * default wins, otherwise DbConnection.getDefault().
     */
    protected static 
    DbConnection getConnectionOrDefault() {
        if (defaultConnection != null) 
            return defaultConnection;
        else
            return DbConnection.getDefault();
    }
    
    /**
     * Every database method calls this with false in its finally block, so the busy state is
     * cleared even when a statement fails.
     */
    protected 
    void setBusy(boolean b) {
        super.setBusy(b);
    }
    
    //--------------------------------------------
    // Assign Methods for columns
    //--------------------------------------------
    void assignCode(String v) {
        // Used when loading from the database. With enabled false the value is stored without an
        // event; otherwise a cod property change is fired. Neither path touches changedColumns or
        // the modified flag, so loaded values do not look like edits.
        if (!enabled) {
            code = v;
            return;
        }
        String oldValue = code;
        code = v;
        changeSupport.firePropertyChange("cod",  oldValue,  v);
    }
    
    void assignData(BlobData v) {
        // Unlike the other assign methods, the enabled branch keeps the current blob when v is
        // null yet still fires the event with null as the new value. The disabled branch stores v
        // exactly as given.
        if (!enabled) {
            data = v;
            return;
        }
        BlobData oldValue = data;
        if ( v != null ) 
            data = v;
        changeSupport.firePropertyChange("data",  oldValue,  v);
    }
    
    void assignFileName(String v) {
        if (!enabled) {
            fileName = v;
            return;
        }
        String oldValue = fileName;
        fileName = v;
        changeSupport.firePropertyChange("filename",  oldValue,  v);
    }
    
    void assignPageDir(String v) {
        if (!enabled) {
            pageDir = v;
            return;
        }
        String oldValue = pageDir;
        pageDir = v;
        changeSupport.firePropertyChange("pgdir",  oldValue,  v);
    }
    
    void assignPageName(String v) {
        if (!enabled) {
            pageName = v;
            return;
        }
        String oldValue = pageName;
        pageName = v;
        changeSupport.firePropertyChange("pgname",  oldValue,  v);
    }
    
    void assignPrimkey(String v) { 
        // Goes through storePrimKey() on the key object rather than setPrimKey(), and fires no
        // event from this class.
        dataId.storePrimKey(v);
    }
    
    void assignType(String v) {
        if (!enabled) {
            type = v;
            return;
        }
        String oldValue = type;
        type = v;
        changeSupport.firePropertyChange("type",  oldValue,  v);
    }

    //--------------------------------------------
    // Database SQL Interface Methods for add()
    //--------------------------------------------
    public void add() throws DaException {
        // When dispatching is on and the call is not deferred, the operation is sent to the
        // forwarder under the same name that invokeMethod() accepts, and nothing runs locally.
        if ( !(isLocal()) && isRemote() ) {
            invokeRemote("add()", new Object[0]);
            return; 
        } 
        // Inserts all seven columns in one statement. Every value is checked before executeUpdate,
        // so a missing key or an over-long value raises DaException and nothing is executed. The
        // stream variable starts null so the finally block can close it whether or not it was
        // opened.
        java.io.InputStream dataStream = null;
        // check connection
        try {
            if (getConnection() == null ) 
               throw new DaException("NO_CONNECT_EXIST");

            // The INSERT column order fixes the bind positions below: PRIMKEY is 1, COD 2, TYPE 3,
            // PGDIR 4, PGNAME 5, FILENAME 6 and DATA 7.
            statement = getConnection().getJdbcConnection().
                  prepareStatement(
                      "INSERT INTO " + getTablePrefix() + "\"" +"FILEDB" 
                                             + "\" (" +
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
                    
            //set PRIMKEY
            if (getPrimkey() == null) {
               // The key must be non-null and at most 10 characters, the same limit every other
               // statement enforces, and it is bound as CHAR.
               throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if ( getPrimkey().length() > 10) 
               throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimkey(), Types.CHAR);
          
            //set COD
            if ( getCode() == null) {
                 // Null columns are bound with setNull using the same SQL type as non-null values.
                 // COD and TYPE accept one character, and the three name columns accept 255.
                 statement.setNull(2, Types.CHAR); 
            } else {
                 if ( getCode().length() > 1) 
                    throw new DaException("INVALID_LENGTH", "cod");
                 statement.setObject(2, getCode(), Types.CHAR);
            }
          
            //set TYPE
            if ( getType() == null) {
                 statement.setNull(3, Types.CHAR); 
            } else {
                 if ( getType().length() > 1) 
                    throw new DaException("INVALID_LENGTH", "type");
                 statement.setObject(3, getType(), Types.CHAR);
            }
          
            //set PGDIR
            if ( getPageDir() == null) {
                 statement.setNull(4, Types.VARCHAR); 
            } else {
                 if ( getPageDir().length() > 255) 
                    throw new DaException("INVALID_LENGTH", "pgdir");
                 statement.setObject(4, getPageDir(), Types.VARCHAR);
            }
          
            //set PGNAME
            if ( getPageName() == null) {
                 statement.setNull(5, Types.VARCHAR); 
            } else {
                 if ( getPageName().length() > 255) 
                    throw new DaException("INVALID_LENGTH", "pgname");
                 statement.setObject(5, getPageName(), Types.VARCHAR);
            }
          
            //set FILENAME
            if ( getFileName() == null) {
                 statement.setNull(6, Types.VARCHAR); 
            } else {
                 if ( getFileName().length() > 255) 
                    throw new DaException("INVALID_LENGTH", "filename");
                 statement.setObject(6, getFileName(), Types.VARCHAR);
            }
          
            //set DATA
            dataStream = getData().getInputStream();
            // The blob is always written, from the BlobData stream and its stated length. The
            // stream stays open through execution and is closed in the finally block.
            statement.setBinaryStream(7, dataStream, 
                                                 getData().getLength());
            //do execute and insertCheck
            int cnt = statement.executeUpdate();
           
            // An insert must affect exactly one row. Zero or several rows raise DaException after
            // the statement is closed here; the finally block closes it again quietly.
            if (cnt == 0) {
                 statement.close();
                 throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (cnt > 1) {
                 statement.close();
                 throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        } finally { 
            // Cleanup runs on success and failure alike. setModified(false) and the event below
            // are reached only when no exception escaped.
            closeStream(dataStream);
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Clearing the modified state also resets every changedColumns flag and the key's modified
        // flag, so a following update() would throw NO_CHANGES_MADE until something is edited.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /**
     * Copies the key and the blob through their own clone() and reuses this record's own
     * connection; the strings are shared, being immutable. The copy gets its own changedColumns
     * array, all false, whatever was flagged on this record.
     */
    public Object clone() {
       FileDbRecord record = new FileDbRecord(
                                        (PrimaryKeyText)dataId.clone(), 
                                        getOwnConnection());
       record.code = this.code;
       record.type = this.type;
       record.pageDir = this.pageDir;
       record.pageName = this.pageName;
       record.fileName = this.fileName;
       record.data = (BlobData) this.data.clone();
       return record;
    }

    //--------------------------------------------
    // Database SQL Interface Methods for delete()
    //--------------------------------------------
    public void delete() throws DaException {
        if ( !(isLocal()) && isRemote() ) {
            invokeRemote("delete()", new Object[0]);
            return;     
      }

        // Deletes the single row whose PRIMKEY equals the current key; only the key is validated
        // and bound.
        try
        {  if (getConnection() == null ) 
             throw new DaException("NO_CONNECT_EXIST");
          
           //Set transaction isolation to read uncommitted
              getConnection().getJdbcConnection().
                setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);

           // The isolation level set just above stays on the JDBC connection after this method
           // returns. Later statements on that same connection therefore also run at read
           // uncommitted.
           statement = getConnection().getJdbcConnection().
             prepareStatement(
                "DELETE FROM " + getTablePrefix() + "\"" +"FILEDB" 
                                        + "\" WHERE " +
                "             \"PRIMKEY\" = ? "); 
          
           //primkey
           if (getPrimkey() == null) {
              throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
           }
           if ( getPrimkey().length() > 10) 
              throw new DaException("INVALID_LENGTH", "primkey");
           statement.setObject(1, getPrimkey(), Types.CHAR);
          
           //do execute and deleteCheck
            int cnt = statement.executeUpdate();
          
            // Zero rows means no row had this key, and more than one means the key did not pick
            // out a single row; either raises DaException.
            if (cnt == 0) {
              statement.close();
              throw new DaException("METHOD_AFFCTD_NOROWS"); 
            }
            if (cnt > 1) {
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
     * Return whether another object is equal to this object.
     * @return true if this object and the argument object are equal.
     */
    public boolean equals(Object other) {
        // Compares the key objects first, then each column by identity or, when both sides are
        // non-null, by equals(); null matches only null. changedColumns, the connection and the
        // modified state take no part.
        if (!(other instanceof FileDbRecord)) return false;

        FileDbRecord t = (FileDbRecord) other;
        
        // Compare Data Objects
        if ( !(dataId.equals(t.dataId)) ) {
            return false;
        }
        // Compare Properties for equality ...
        if ( code != t.code ){
           if ( code == null || t.code == null)
              return false;
           if ( !code.equals(t.code) )
              return false;
        };
        if ( type != t.type ){
           if ( type == null || t.type == null)
              return false;
           if ( !type.equals(t.type) )
              return false;
        };
        if ( pageDir != t.pageDir ){
           if ( pageDir == null || t.pageDir == null)
              return false;
           if ( !pageDir.equals(t.pageDir) )
              return false;
        };
        if ( pageName != t.pageName ){
           if ( pageName == null || t.pageName == null)
              return false;
           if ( !pageName.equals(t.pageName) )
              return false;
        };
        if ( fileName != t.fileName ){
           if ( fileName == null || t.fileName == null)
              return false;
           if ( !fileName.equals(t.fileName) )
              return false;
        };
        if ( data != t.data ){
           if ( data == null || t.data == null)
              return false;
           if ( !data.equals(t.data) )
              return false;
        };
        return true;
    }

    //--------------------------------------------
    // GET INTERFACE
    //--------------------------------------------
    public Object[] getValues() {
     // Values follow table column order, with the key first and the blob last as the BlobData
     // object itself.
     Object[] v = { 
            getPrimkey(), getCode(), getType(), getPageDir(), getPageName(),   
            getFileName(), getData()};
        return v ;
    }
    
    public String[] getStringValues() {
        // Same order as getValues(), but the blob slot holds an empty string, so the array always
        // has seven entries.
        String[] s = {getPrimkey(), getCode(), getType(), getPageDir(), 
           getPageName(), getFileName(), ""};
        return s ;
    }
    
    public String getCode() {
            return code; 
    }

    /**
    * @return Current Database Connection
    */
     
    public DbConnection getConnection() {
      // Resolution order: first the connection passed to this record, then the static default from
      // setDefaultConnection(), then DbConnection.getDefault(). The database methods still check
      // the result for null.
      if (getOwnConnection() != null) 
            return getOwnConnection();
        else if (getDefaultConnection() != null) 
            return getDefaultConnection();
        else 
            return DbConnection.getDefault();
    }
    
    public BlobData getData() {
            return data; 
    }
    
    public PrimaryKeyText getDataId() {
        return  dataId;
    }
    
    public static DbConnection getDefaultConnection() {
            return  defaultConnection;
    }
    
    public String getFileName() {
            return fileName; 
    }
    
    /**
     * Returns the primary key object of this record.
     *
     */
    public ObservableModel asDataObject() {
      // Returns the same object as getDataId(), typed as ObservableModel; setDataIdObject() is its
      // counterpart.
      return   dataId;
    }
    
    public String getPageDir() {
            return pageDir; 
    }
    
    public String getPageName() {
            return pageName; 
    }

    public String getPrimkey() { 
       // The key value lives only in dataId, so swapping the key object through setDataId()
       // changes what this returns.
       return dataId.getPrimKey();
    }

    // return table prefix
    public static String getTablePrefix() {
        return tablePrefix;
    }
    
    public String getType() {
            return type; 
    }
    
    /**
     * Rules for this Table
     */
    public boolean isInsertable() { 
        // These fixed answers describe the table; none of the database methods in this class
        // consults them before running.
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
        // A key change counts as a modification even when no column setter was called. This lets
        // update() run once the key object reports itself modified.
        return super.isModified() 
              || dataId.getModified();
    }
    
    public boolean isSearchable() { 
        return true;
    }
    
    public boolean isSortable() {
        return true;
    }
    
    public boolean isCacheable() {
        return false;
    }
    
    public boolean isReadOnly() {
        return false;
    }

    public boolean isNullable() {
       return true;
    }

    //--------------------------------------------
    // Database SQL Interface Methods for retrieve()
    //--------------------------------------------
    public void retrieve() throws DaException {
        if ( !(isLocal()) && isRemote() ) {
            invokeRemote("retrieve()", new Object[0]);
            return;     
      } 
        // Reads the five string columns and the blob of the row whose PRIMKEY equals the current
        // key; a missing row raises METHOD_NO_RESULTS.
        try {
            if (getConnection() == null ) 
               throw new DaException("NO_CONNECT_EXIST");
          
            InputStream flow; 
            // Result columns are read by position 1 to 6 in this select order, so the reads below
            // depend on this list.
            statement = getConnection().getJdbcConnection().
               prepareStatement(
                "SELECT " +
                "             \"COD\"," +
                "             \"TYPE\"," +
                "             \"PGDIR\"," +
                "             \"PGNAME\"," +
                "             \"FILENAME\"," +
                "             \"DATA\"" +
                         "         FROM " + getTablePrefix() + "\"" +
                         "FILEDB" + "\" WHERE " +
                "             \"PRIMKEY\" = ? "); 
          
            //set primkey
            if (getPrimkey() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if ( getPrimkey().length() > 10) 
               throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimkey(), Types.CHAR);
          
            //do execute and check for number of retrieved records..
            ResultSet rs = statement.executeQuery();
          
            if (!rs.next()) {
               statement.close();
               throw new DaException("METHOD_NO_RESULTS");
            }
          
            //get cod
            assignCode( rs.getString(1) );
            // The assign methods are used instead of the setters, so loaded values fire property
            // events without flagging columns or marking the record modified.
            if (rs.wasNull()) assignCode(null);
          
            //get type
            assignType( rs.getString(2) );
            if (rs.wasNull()) assignType(null);
          
            //get pgdir
            assignPageDir( rs.getString(3) );
            if (rs.wasNull()) assignPageDir(null);
          
            //get pgname
            assignPageName( rs.getString(4) );
            if (rs.wasNull()) assignPageName(null);
          
            //get filename
            assignFileName( rs.getString(5) );
            if (rs.wasNull()) assignFileName(null);
          
            //get data
            flow = rs.getBinaryStream(6);
                  
            // The blob column is streamed into the temp path of the current BlobData rather than
            // into a new object, so the data field itself is not replaced.
            String tempPath = getData().getPath(); 
            try {
                 // The blob is not held in memory here: copyToFile receives the stream and the
                 // temp path. Any failure there is rewrapped as a DaException labelled Read Blob.
                 AppContext.copyToFile(flow, tempPath);
            } catch(Exception ex)  {
               statement.close();
               throw new DaException("ERROR_IN_METHOD", "Read Blob ", 
                      new SQLException(ex.getMessage()) );
           }
           // The ResultSet is not closed on its own; under JDBC rules, closing its statement
           // closes it.
           statement.close();
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
        } finally { 
            closeStatementQuietly();
            statement = null;
            setBusy(false);  
        }
        // Loaded values are not edits, so all changed flags are cleared. The event goes through
        // fireSqlEvent, not the fireStatement used by the write methods.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    //---------------------------------------------------
	// Marks every column as changed.
	// ---------------------------------------------------
	void markAllColumnsChanged() {
		// Called by both update methods when the key object is modified, so every column is
		// written along with the key.
		for(int f=0; f < changedColumns.length; ++f) {
           changedColumns[f] = true;
		}
	}
    private static void closeStream(java.io.InputStream in) {
        // Accepts null for a stream that was never opened and swallows IOException, so closing in
        // a finally block cannot replace an exception already in flight.
        if (in == null) return;
        try {
            in.close();
        } catch (java.io.IOException e) {
        }
    }

    //--------------------------------------------
    // SET INTERFACE
    //--------------------------------------------
    public void setCode(String newvalue) {
        // Each setter follows the same order: keep the old value, flag its column by index, store
        // the value, mark the record modified, then fire the event. Indices 0 to 5 follow the
        // column order given to schema, which update() depends on when binding.
        String oldvalue = code;
        changedColumns[0] = true;
        code = newvalue;
        setModified(true);
        changeSupport.firePropertyChange(
                       "cod",  oldvalue,  newvalue);
    }   

    public void setData(BlobData newvalue) {
        // A null argument leaves the current blob in place but still flags DATA, marks the record
        // modified and fires the event with null.
        BlobData oldvalue = data;
        changedColumns[5] = true;
        if ( newvalue != null ) 
            data = newvalue;
        setModified(true);
        changeSupport.firePropertyChange("data",  oldvalue,  newvalue);
    }
    
    /**
     * Set the dataId object for this FileDbRecord 	 
     * Does not allow to set the persistance object to null
     * @param newDataId new primary key object
     */
    public void setDataId(
       PrimaryKeyText newDataId) throws DaException 
    {
        // Null is rejected so dataId is never null. After the swap, the persister follows the new
        // object and every entry of the new key's changedFlags is set. The record is marked
        // modified before two events fire: dataId with the objects and primkey with their key
        // strings.
        if (newDataId == null) 
              throw new DaException("CANT_SET_DATAID_NULL");
        PrimaryKeyText oldDataId = dataId;
        dataId = newDataId;
        persister.setSource(dataId);
        setModified(true);
        for(int i=0; i< dataId.changedFlags.length;++i)
            dataId.changedFlags[i] = true;
        firePropertyChange("dataId",  oldDataId,  newDataId);
        firePropertyChange("primkey", oldDataId.getPrimKey(), 
                         newDataId.getPrimKey());
    }
    
    // set default connection
    public static void setDefaultConnection(DbConnection conn) {
         // Static, so it affects every FileDbRecord without its own connection; null makes
         // getConnection() fall back to DbConnection.getDefault().
         defaultConnection = conn;
    }

    public void setFileName(String newvalue) {
        String oldvalue = fileName;
        changedColumns[4] = true;
        fileName = newvalue;
        setModified(true);
        changeSupport.firePropertyChange(
                       "filename",  oldvalue,  newvalue);
    }

    /**
     * Only false has side effects here: it clears the key's modified state and all six column
     * flags before the base flag. Passing true leaves existing flags alone, which is why each
     * setter flags its own column.
     */
    public void setModified(boolean flag) {
        if ( !flag ) {
            dataId.setModified(false);
            for ( int f=0; f < changedColumns.length; ++f)
                changedColumns[f] = false;;
            
        }
        super.setModified(flag);
    }

    public void setDataIdObject(
       ObservableModel model) throws DaException 
    {
         // A model that is not a PrimaryKeyText fails with ClassCastException before setDataId()
         // is reached.
         setDataId( (PrimaryKeyText) model);
    }
    
    public void setPageDir(String newvalue) {
        String oldvalue = pageDir;
        changedColumns[2] = true;
        pageDir = newvalue;
        setModified(true);
        changeSupport.firePropertyChange(
                       "pgdir",  oldvalue,  newvalue);
    }
    
    public void setPageName(String newvalue) {
        String oldvalue = pageName;
        changedColumns[3] = true;
        pageName = newvalue;
        setModified(true);
        changeSupport.firePropertyChange(
                       "pgname",  oldvalue,  newvalue);
    }

    public void setPrimkey(String newvalue) {
        // Delegates to the key object and sets no column flag. update() instead writes all columns
        // whenever the key object reports itself modified.
        dataId.setPrimKey(newvalue); 
    }

    // Set the table prefix, appending a trailing dot when missing
    public static void setTablePrefix(String dbLink) {
        // For example, null gives "", "" stays "", "remote" becomes "remote." and "remote." is
        // kept, so the SQL reads remote."FILEDB".
        if (dbLink == null) 
            tablePrefix = "";
        else if (dbLink.equals("")) 
            tablePrefix = dbLink;
        else if (!dbLink.endsWith("."))
            tablePrefix = dbLink +  ".";
        else 
            tablePrefix = dbLink;
   }
    
    public void setType(String newvalue) {
        String oldvalue = type;
        changedColumns[1] = true;
        type = newvalue;
        setModified(true);
        changeSupport.firePropertyChange(
                       "type",  oldvalue,  newvalue);
    }
    
    public String toString() {
        // Uses a dot separator, so the string carries the key and every string column but never
        // the blob.
        return formatKey(".");
    } 

    public String formatKey(String sep) {
       // Each value is followed by sep, so the result always ends with sep, and null prints as
       // null. With key A1, code X and the rest null, formatKey(".") gives
       // A1.X.null.null.null.null.
       String sKey = 
                getPrimkey() + sep + getCode() + sep
               + getType() + sep + getPageDir() + sep
               + getPageName() + sep + getFileName() + sep
              + "" ;
       return sKey;
    }

    //---------------------------------------
    // Database SQL Interface Methods for update()
    //---------------------------------------
    public void update() throws DaException {
        // param tracks bind positions in the order the generated SQL lists them: flagged columns
        // by index, then the key in the WHERE clause. After only setType and setFileName, TYPE
        // binds at 1, FILENAME at 2 and PRIMKEY at 3.
        int param=1;
        if ( !(isLocal()) && isRemote() ) {
            invokeRemote("update()", null);
            return;     
      } 

        java.io.InputStream dataStream = null;
        try{
            if (getConnection() == null ) 
             throw new DaException("NO_CONNECT_EXIST"); 
            // An unmodified record is refused before any statement is prepared.
            if ( !isModified()) 
              throw new DaException("NO_CHANGES_MADE");
            // A modified key object flags every column, so the row is rewritten in full.
            if ( dataId.getModified() ) // pkey primitive is in dataObject
                 markAllColumnsChanged();
			
            // prepare update statement
            statement = getConnection().getJdbcConnection()
                  .prepareStatement(schema.buildUpdateSql(
                                           getTablePrefix(),
                                           changedColumns));
            // Set Columns in statement
            if (changedColumns[0]) {
                // code column 
                if ( getCode() == null) {
                     statement.setNull(param++, Types.CHAR); 
                } else {
                    if ( getCode().length() > 1) 
                       throw new DaException("INVALID_LENGTH", "cod");
                    statement.setObject(param++, getCode(), 
                                              Types.CHAR);
                }
            }

            if (changedColumns[1]) { 
                // type column 
                if ( getType() == null) {
                     statement.setNull(param++, Types.CHAR); 
                } else {
                    if ( getType().length() > 1) 
                       throw new DaException("INVALID_LENGTH", "type");
                    statement.setObject(param++, getType(), 
                                              Types.CHAR);
                }
            }

            if (changedColumns[2]) { 
                // pgdir column 
                if ( getPageDir() == null) {
                     statement.setNull(param++, Types.VARCHAR); 
                } else {
                    if ( getPageDir().length() > 255) 
                       throw new DaException("INVALID_LENGTH", "pgdir");
                    statement.setObject(param++, getPageDir(), 
                                              Types.VARCHAR);
                }
            }

            if (changedColumns[3]) { 
                // pgname column 
                if ( getPageName() == null) {
                     statement.setNull(param++, Types.VARCHAR); 
                } else {
                    if ( getPageName().length() > 255) 
                       throw new DaException("INVALID_LENGTH", "pgname");
                    statement.setObject(param++, getPageName(), 
                                              Types.VARCHAR);
                }
            }

            if (changedColumns[4]) { 
                // filename column 
                if ( getFileName() == null) {
                     statement.setNull(param++, Types.VARCHAR); 
                } else {
                    if ( getFileName().length() > 255) 
                       throw new DaException("INVALID_LENGTH", "filename");
                    statement.setObject(param++, getFileName(), 
                                              Types.VARCHAR);
                }
            }

            if (changedColumns[5]) { 
                // data column 
                     dataStream = getData().getInputStream();
                     // The blob stream is opened only when DATA is flagged, so an update of other
                     // columns never reads the blob.
                     statement.setBinaryStream(param++, dataStream, 
                                                  getData().getLength() );
            }
            
            // set primkey column 
            if ( getPrimkey() == null) {
                 throw new DaException("COLUMN_NOT_NULLABLE","primkey");
            }
            if ( getPrimkey().length() > 10) 
                   throw new DaException("INVALID_LENGTH", "primkey");
            // The key binds last, after however many SET parameters were used, so its position
            // varies from 2 to 7.
            statement.setObject(param++, getPrimkey(), 
                                        Types.CHAR);
            
          // do execute and check for 1 changed record.
          int cnt = statement.executeUpdate();
          // Unlike add() and delete(), the statement is not closed here. The finally block closes
          // it, and a failure while closing is itself thrown as DaException.
          if (cnt == 0) {
           throw new DaException("METHOD_AFFCTD_NOROWS") ;
          }
          if (cnt > 1) {
           throw new DaException("METHOD_AFFCTD_MULTROWS");
          }
        }  
        catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update() ", e);
        }
        finally                     
        { closeStream(dataStream);
          try {
             if (statement != null)
                 statement.close();
          } catch (SQLException e) {
             throw new DaException("ERROR_IN_METHOD", "update() ", e);
          }
          statement = null;
          setBusy(false);
        }
        // Reached only on success; clearing all flags means the same edits are not written again
        // by a later update().
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    // update statement with new DataObject
    public void update(PrimaryKeyText newPKey)
       throws DaException     
     {
        // Moves the row to a new key. The new key binds first, then the flagged columns, then the
        // current key for WHERE. With only COD flagged and A1 moving to B2, B2 binds at 1, COD at
        // 2 and A1 at 3.
        int param=1;
        if ( !(isLocal()) && isRemote() ) {
            invokeRemote("update(dataId)", new Object[]{newPKey});
            return;     
        } 
        java.io.InputStream dataStream = null;
        try
        {  if (getConnection() == null ) 
             throw new DaException("NO_CONNECT_EXIST"); 
           // There is no NO_CHANGES_MADE check here, so the statement runs even when no column is
           // flagged and only the key changes.
           if ( newPKey == null) 
               throw new DaException("CANT_SET_DATAID_NULL");
           if ( dataId.getModified() ) // pkey primitive is in dataObject
                markAllColumnsChanged();
			
           // prepare full update statement
          statement = getConnection().getJdbcConnection()
                  .prepareStatement(schema.buildFullUpdateSql(
                                           getTablePrefix(),
                                           changedColumns));
            // new primary key is the first argument
            if ( newPKey.getPrimKey() == null) {
              throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if ( newPKey.getPrimKey().length() > 10) 
                 throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(param++, newPKey.getPrimKey(), 
                                         Types.CHAR);
            // Set Columns
            if (changedColumns[0]) {
                // code column 
                if ( getCode() == null) {
                     statement.setNull(param++, Types.CHAR); 
                } else {
                    if ( getCode().length() > 1) 
                       throw new DaException("INVALID_LENGTH", "cod");
                    statement.setObject(param++, getCode(), 
                                              Types.CHAR);
                }
            }
            if (changedColumns[1]) { 
                // type column 
                if ( getType() == null) {
                     statement.setNull(param++, Types.CHAR); 
                } else {
                    if ( getType().length() > 1) 
                       throw new DaException("INVALID_LENGTH", "type");
                    statement.setObject(param++, getType(), 
                                              Types.CHAR);
                }
            }
            if (changedColumns[2]) { 
                // pgdir column 
                if ( getPageDir() == null) {
                     statement.setNull(param++, Types.VARCHAR); 
                } else {
                    if ( getPageDir().length() > 255) 
                       throw new DaException("INVALID_LENGTH", "pgdir");
                    statement.setObject(param++, getPageDir(), 
                                              Types.VARCHAR);
                }
            }
            if (changedColumns[3]) { 
                // pgname column 
                if ( getPageName() == null) {
                     statement.setNull(param++, Types.VARCHAR); 
                } else {
                    if ( getPageName().length() > 255) 
                       throw new DaException("INVALID_LENGTH", "pgname");
                    statement.setObject(param++, getPageName(), 
                                              Types.VARCHAR);
                }
            }
            if (changedColumns[4]) { 
                // filename column 
                if ( getFileName() == null) {
                     statement.setNull(param++, Types.VARCHAR); 
                } else {
                    if ( getFileName().length() > 255) 
                       throw new DaException("INVALID_LENGTH", "filename");
                    statement.setObject(param++, getFileName(), 
                                              Types.VARCHAR);
                }
            }
            if (changedColumns[5]) { 
                // data column 
                     dataStream = getData().getInputStream();
                     statement.setBinaryStream(param++, dataStream, 
                                                  getData().getLength() );
            }
			
          // set primkey column 
          if ( getPrimkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
          }
          if ( getPrimkey().length() > 10) 
                  throw new DaException("INVALID_LENGTH", "primkey");
          statement.setObject(param++, getPrimkey(), 
                                        Types.CHAR);

          // do execute and check for 1 changed record.
          int cnt = statement.executeUpdate();
          if (cnt == 0) {
             throw new DaException("METHOD_AFFCTD_NOROWS");
          } else if (cnt > 1) {
             throw new DaException("METHOD_AFFCTD_MULTROWS");
          } else {
             // Only after exactly one row changed does the record adopt the new key object.
             // setDataId() marks it modified, and the setModified(false) after the finally block
             // clears that again.
             setDataId(newPKey);  // set new PKey name
          }
        }
        catch (SQLException e) {
               throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        }
        finally { 
           closeStream(dataStream);
           try {
             if (statement != null)
                 statement.close();
          } catch (SQLException e) {
               throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
          }
          statement = null;
          setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
   }
    //--------------------------------------------
    // Database SQL Interface Methods for updateAll()
    //--------------------------------------------
    public void updateAll() throws DaException {
        if ( !(isLocal()) && isRemote() ) {
            invokeRemote("updateAll()", new Object[0]);
            return;     
      } 

        // Writes every column regardless of changedColumns or the modified state, at fixed
        // positions 1 to 6 with the key at 7, and always opens the blob stream.
        java.io.InputStream dataStream = null;
        try{
            if (getConnection() == null )
               throw new DaException("NO_CONNECT_EXIST");
            statement = getConnection().getJdbcConnection().
             prepareStatement(
              "UPDATE " + getTablePrefix() + "\"" 
                    + "FILEDB" + "\" SET " +
              "                   \"COD\" = ?, " +
              "                   \"TYPE\" = ?, " +
              "                   \"PGDIR\" = ?, " +
              "                   \"PGNAME\" = ?, " +
              "                   \"FILENAME\" = ?, " +
              "                   \"DATA\" = ?" +
              "         WHERE " +
              "             \"PRIMKEY\" = ? "); 
              
            // Set Columns in statement
            //cod column 
            if ( getCode() == null) {
                 statement.setNull(1, Types.CHAR); 
            } else {
                if ( getCode().length() > 1) 
                   throw new DaException("INVALID_LENGTH", "cod");
                statement.setObject(1, getCode(), 
                                         Types.CHAR);
            }
              
            //type column 
            if ( getType() == null) {
                 statement.setNull(2, Types.CHAR); 
            } else {
                if ( getType().length() > 1) 
                   throw new DaException("INVALID_LENGTH", "type");
                statement.setObject(2, getType(), 
                                         Types.CHAR);
            }
              
            //pgdir column 
            if ( getPageDir() == null) {
                 statement.setNull(3, Types.VARCHAR); 
            } else {
                if ( getPageDir().length() > 255) 
                   throw new DaException("INVALID_LENGTH", "pgdir");
                statement.setObject(3, getPageDir(), 
                                         Types.VARCHAR);
            }
              
            //pgname column 
            if ( getPageName() == null) {
                 statement.setNull(4, Types.VARCHAR); 
            } else {
                if ( getPageName().length() > 255) 
                   throw new DaException("INVALID_LENGTH", "pgname");
                statement.setObject(4, getPageName(), 
                                         Types.VARCHAR);
            }
              
            //filename column 
            if ( getFileName() == null) {
                 statement.setNull(5, Types.VARCHAR); 
            } else {
                if ( getFileName().length() > 255) 
                   throw new DaException("INVALID_LENGTH", "filename");
                statement.setObject(5, getFileName(), 
                                         Types.VARCHAR);
            }
              
            //data column 
            dataStream = getData().getInputStream();
            statement.setBinaryStream(6, dataStream, 
                                          getData().getLength() );
           
            // set primkey column 
            if ( getPrimkey() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if ( getPrimkey().length() > 10) 
               throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(7, getPrimkey(), 
                                     Types.CHAR);
            
                  // do execute and check for 1 changed record.
                  int cnt = statement.executeUpdate();
                  // Exactly one row must change, as in add(); the statement is closed before each
                  // error is raised.
                  if (cnt == 0) {
                     statement.close();
                     throw new DaException("METHOD_AFFCTD_NOROWS") ;
                  }
                  if (cnt > 1) {
                     statement.close();
                     throw new DaException("METHOD_AFFCTD_MULTROWS");
                  }
                  statement.close();
        }  
        catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
        }
        finally                     
        {   closeStream(dataStream);
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

   public void retrieve(int timeOutSecs) 
                throws DaException {
        if ( !(isLocal()) && isRemote() ) {
            // Forwarded with the timeout, so the receiver runs this same retrieve.
            invokeRemote("retrieve(int)", new Object[] { Integer.valueOf(timeOutSecs) });
            return;    
      }
        // Same read as retrieve(), except that the query carries a timeout in seconds; under JDBC,
        // zero means no limit.
        try {
            if (getConnection() == null ) 
               throw new DaException("NO_CONNECT_EXIST");
          
            InputStream flow; 
            statement = getConnection().getJdbcConnection()
                 .prepareStatement(
                "SELECT " +
                "             \"COD\"," +
                "             \"TYPE\"," +
                "             \"PGDIR\"," +
                "             \"PGNAME\"," +
                "             \"FILENAME\"," +
                "             \"DATA\"" +
                         "         FROM " + getTablePrefix() + "\"" 
                         + "FILEDB" + "\" WHERE " +
                "             \"PRIMKEY\" = ? "); 
           //set primkey
            if (getPrimkey() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            if ( getPrimkey().length() > 10) 
               throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimkey(), 
                                     Types.CHAR);
            // Set before executeQuery, so the limit governs that single execution.
            statement.setQueryTimeout(timeOutSecs);
        
            //do execute and check for number of retrieved records..
            ResultSet rs = statement.executeQuery();
          
            if (!rs.next()) {
               statement.close();
               throw new DaException("METHOD_NO_RESULTS");
            }
            //get cod
            assignCode( rs.getString(1) );
            if (rs.wasNull()) assignCode(null);
            //get type
            assignType( rs.getString(2) );
            if (rs.wasNull()) assignType(null);
            //get pgdir
            assignPageDir( rs.getString(3) );
            if (rs.wasNull()) assignPageDir(null);
            //get pgname
            assignPageName( rs.getString(4) );
            if (rs.wasNull()) assignPageName(null);
            //get filename
            assignFileName( rs.getString(5) );
            if (rs.wasNull()) assignFileName(null);
            //get data
            flow = rs.getBinaryStream(6);

            String tempPath = getData().getPath(); 
            try {
               AppContext.copyToFile(flow, tempPath);
            } catch(Exception ex)  {
               statement.close();
               throw new DaException("ERROR_IN_METHOD", "Read Blob ", 
                      new SQLException(ex.getMessage()) );
            }
            statement.close();
            // Unlike retrieve(), the flags are cleared and the event fired inside the try, before
            // cleanup. The event name is retrieve() here too, so listeners receive the same name
            // from both methods.
            setModified(false);
            dispatcher.fireSqlEvent("retrieve()", null);
          } catch (SQLException e) {
              throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
          } finally { closeStatementQuietly(); statement = null;
          setBusy(false);
          }
    }


}
