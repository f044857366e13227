/*
 * Maps one row of the MAILDB table, keyed by a PrimKey, to a bean-style record with five string
 * columns and a binary DATA column held in a BlobData. Public setters flag the column in the
 * changed array, mark the record modified and fire a property event, while the assign methods used
 * during loading only fire events. Each database method runs locally on the connection from
 * getConnection or is forwarded through invokeRemote, and on success clears all change flags and
 * notifies the dispatcher. DATA is never bound as bytes: writes store an empty BLOB, reselect it
 * FOR UPDATE, stream the BlobData into it and write the filled locator back, while reads stream
 * the BLOB into the file at the BlobData path. The static schema prefix and shared connection are
 * class-wide and used by every instance's SQL.
 */
package app.key3;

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

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleStatement;
import oracle.sql.BLOB;

// Record of the MAILDB table; the DATA column is a BLOB
public class MailRecord extends BaseRecord implements Cloneable, Serializable {

    /**
     * Class-wide fallback connection, consulted by getConnection only when a record has no
     * connection of its own, and before DbConnection.getDefault().
     */
    private static DbConnection sharedConnection = null;
    /**
     * Prefix placed before the quoted table name in every statement; setSchema keeps it either
     * empty or ending in a dot, so "APP." yields APP."MAILDB".
     */
    private static String schema = "";


    /**
     * Record key; the constructors and setDataId ensure it is never null, so methods call dataId
     * members without null checks.
     */
    private PrimKey dataId                    ;
    private String cod                   = null; // nullable
    private String type                  = null; // nullable
    private String pgdir                 = null; // nullable
    private String pgname                = null; // nullable
    private String filename              = null; // nullable
    /**
     * Holds the DATA column: writes read its input stream into the BLOB, and reads write the BLOB
     * to the file at its path rather than replacing this object.
     */
    private BlobData data                 = new BlobData  ();

    /**
     * Most recently fetched BLOB locator; each write reuses it between the FOR UPDATE select and
     * the final UPDATE that stores it.
     */
    private BLOB    blob                 = null;

    /**
     * Single statement slot reused by every step of a database method; each method's finally block
     * closes it and sets it to null.
     */
    private OraclePreparedStatement statement;
    /**
     * Transient, so it is rebuilt in readObject after deserialization instead of being serialized.
     */
    private transient PropertyForwarder  dataBinder;

    /**
     * One flag per non-key column in table order: 0 COD, 1 TYPE, 2 PGDIR, 3 PGNAME, 4 FILENAME, 5
     * DATA; update uses them to choose which columns to write.
     */
    boolean [] changed = {false, false, false, false, false, false };

    /**
     * Column list whose order must match the changed indexes, since the generated update SQL is
     * bound in that order with PRIMKEY in the WHERE clause.
     */
    static UpdateSqlBuilder table = new UpdateSqlBuilder(
        "MAILDB",
        new String [] {"PRIMKEY"},
        new String [] {
             "COD"
             ,"TYPE"
             ,"PGDIR"
             ,"PGNAME"
             ,"FILENAME"
             ,"DATA"
        },
        new String [] {"PRIMKEY"},
        null
    );


    /**
     * A null key is replaced by a fresh PrimKey in the full constructor, so every constructor
     * yields a usable dataId.
     */
    public MailRecord() { this ((PrimKey) null, null); }
    public MailRecord(DbConnection connection )
                      { this((PrimKey) null, connection); }
    public  MailRecord(PrimKey dataId) { this(dataId, null); }

    public MailRecord(PrimKey aDataId , DbConnection connection)
    {
        super(connection);
        if(aDataId == null) dataId = new PrimKey();
        else                dataId = aDataId;

        // Links the key object to this record through a PropertyForwarder; setDataId repoints it
        // when the key object is replaced.
        dataBinder = new PropertyForwarder(dataId, this);

    }

    /**
     * Restores the transient dataBinder, which default deserialization leaves null, so the key
     * stays linked to the record.
     */
    private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        dataBinder = new PropertyForwarder(dataId, this);
    }

    /**
     * Dispatches a remote call by its exact signature string; for example "retrieveForUpdate(int)"
     * expects an Integer in args[0] and "update(dataId)" a PrimKey. An unknown name does nothing.
     */
    public void invokeMethod(String method, Object [] args) throws Exception
    {

        if(method.equals("retrieve()"))
            { retrieve(); }
        else if(method.equals("add()"))
            { add(); }
        else if(method.equals("delete()"))
            { delete(); }
        else if(method.equals("updateAll()"))
            { updateAll(); }
        else if(method.equals("update(dataId)"))
            { update((PrimKey) args[0]); }
        else if(method.equals("update()"))
            { update(); }
        else if(method.equals("retrieveForUpdate(int)"))
            { retrieveForUpdate(((Integer) args[0]).intValue()); }

    }

    protected StatementEventDispatcher getListener()
    {
        return dispatcher;
    }

    /**
     * Static, so it cannot see a record's own connection; it returns the shared connection if set,
     * else the library default.
     */
    protected static DbConnection getDefaultConnection()
    {
        if(sharedConnection != null) return sharedConnection;
        return DbConnection.getDefault();
    }

    protected void setBusy(boolean yes)
    {
        super.setBusy(yes);
    }

    /**
     * Loading-time setter: unlike setCod it leaves the changed flags and modified state alone, so
     * values read from the database are not treated as pending edits.
     */
    void assignCod (String arg    ){
         if(enabled)
         {
            String oldValue = cod; cod  = arg;
            changeSupport.firePropertyChange("cod", oldValue, arg );
         }
         else cod  = arg;
    }

    /**
     * When enabled, a null argument keeps the current BlobData while the event reports null as the
     * new value; when not enabled the field takes the argument as given.
     */
    void assignData (final  BlobData arg     ){
         if(enabled)
         {
            final BlobData oldValue = data; if(arg != null) data  = arg;
            changeSupport.firePropertyChange("data", oldValue, arg );
         }
         else data  = arg;
    }

    void assignFilename (String arg ){
         if(enabled)
         {
            String oldValue = filename; filename  = arg;
            changeSupport.firePropertyChange("filename", oldValue, arg );
         }
         else filename  = arg;
    }

    void assignPgdir (String arg    ){
         if(enabled)
         {
            String oldValue = pgdir; pgdir  = arg;
            changeSupport.firePropertyChange("pgdir", oldValue, arg );
         }
         else pgdir  = arg;
    }

    void assignPgname (String arg   ){
         if(enabled)
         {
            String oldValue = pgname; pgname  = arg;
            changeSupport.firePropertyChange("pgname", oldValue, arg );
         }
         else pgname  = arg;
    }

    void setPrimkeyValue(String arg)
    {
         dataId.assignPrimKey (arg);
    }

    void assignType (String arg   ){
         if(enabled)
         {
            String oldValue = type; type  = arg;
            changeSupport.firePropertyChange("type", oldValue, arg );
         }
         else type  = arg;
    }




    /**
     * Inserts the row in two phases: all columns with an empty BLOB for DATA, then the BlobData
     * content is streamed into that BLOB and the locator is written back.
     */
    public void add()  throws  DaException
    {

        // Runs against the database when the record is local or not remote; otherwise the call
        // falls through to invokeRemote at the end.
        if(isLocal() || !isRemote())
        {
            try
            {


// getConnection falls back to DbConnection.getDefault(), so this only fires when that default is
// also null.
if(getConnection() == null)
            throw new DaException("NO_CONNECT_EXIST");

statement =(OraclePreparedStatement)  getConnection().
getJdbcConnection().prepareStatement("INSERT INTO "+
getSchema()+"\"MAILDB\" (" +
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
"                   ?) "
        );

// Length limits are checked before anything executes: key up to 10 characters, COD and TYPE up to
// 1, the three names up to 255; an 11-character key such as "ABCDEFGHIJK" throws INVALID_LENGTH.
if(getPrimkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if(getPrimkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(1,
                           getPrimkey(), Types.CHAR);
// A null value is bound as typed SQL NULL; the length check only applies to non-null values.
if(getCod() == null)
                statement.setNull(2,
                           Types.CHAR);
else
{
if(getCod().length() > 1)
          throw new DaException("INVALID_LENGTH", "cod");
statement.setObject(2,
                           getCod(), Types.CHAR);
}
if(getType() == null)
                statement.setNull(3,
                           Types.CHAR);
else
{
if(getType().length() > 1)
          throw new DaException("INVALID_LENGTH", "type");
statement.setObject(3,
                           getType(), Types.CHAR);
}
if(getPgdir() == null)
                statement.setNull(4,
                           Types.VARCHAR);
else
{
if(getPgdir().length() > 255)
          throw new DaException("INVALID_LENGTH", "pgdir");
statement.setObject(4,
                           getPgdir(), Types.VARCHAR);
}
if(getPgname() == null)
                statement.setNull(5,
                           Types.VARCHAR);
else
{
if(getPgname().length() > 255)
          throw new DaException("INVALID_LENGTH", "pgname");
statement.setObject(5,
                           getPgname(), Types.VARCHAR);
}
if(getFilename() == null)
                statement.setNull(6,
                           Types.VARCHAR);
else
{
if(getFilename().length() > 255)
          throw new DaException("INVALID_LENGTH", "filename");
statement.setObject(6,
                           getFilename(), Types.VARCHAR);
}

// DATA is inserted as an empty BLOB and filled below
statement.setBLOB(7, oracle.sql.BLOB.empty_lob());
statement.executeUpdate();
// The insert statement is closed before the field is reused for the FOR UPDATE select.
statement.close();

// ---------- Fill Blob  for data
statement = (OraclePreparedStatement) getConnection().getJdbcConnection()
            .prepareStatement
("SELECT              \"DATA\"         FROM "+
getSchema()+"\"MAILDB\" WHERE "+
"             \"PRIMKEY\" = ? FOR UPDATE ");

statement.setObject(1,
                           getPrimkey(), Types.CHAR);
ResultSet rs = statement.executeQuery();

    // The row was just inserted under this key, so no result here means the insert did not produce
    // a visible row.
    if(!rs.next()){

       statement.close();

       throw new DaException("METHOD_NO_RESULTS");
    }


// lock the BLOB and copy the data into it
blob = ((OracleResultSet)rs).getBLOB(1);

// The whole BlobData stream is copied, starting from wherever getInputStream positions it.
InputStream in = getData().getInputStream();


OutputStream outstr = blob.getBinaryOutputStream();
// Copies in chunks of the BLOB's preferred buffer size; with 8192 and 20000 bytes of data the
// reads return for example 8192, 8192, 3616 and then -1, which ends the loop.
int size = blob.getBufferSize();
byte[] buffer = new byte[size];
int length = -1;

// read and write into BLOB
try
{
   length = in.read(buffer,0,size);

   while (length > -1)
   {
      outstr.write(buffer, 0, length);
      length = in.read(buffer,0,size);
   }

   // Closing the output stream completes the write into the BLOB before its locator is stored by
   // the following UPDATE.
   in.close();
   outstr.close();
}
catch(IOException e)
{
    statement.close();
    // An I/O failure during the copy is reported as FILL_FAILED after the select statement is
    // closed.
    throw new DaException("FILL_FAILED");
}

        // Writes the filled locator back to the row so the streamed content is stored in DATA.
        statement =(OraclePreparedStatement)  getConnection().
           getJdbcConnection().prepareStatement("UPDATE "+
                     getSchema()+"\"MAILDB\" SET "+
         "                   \"DATA\" = ?"+
         "         WHERE "+
         "             \"PRIMKEY\" = ? ");

statement.setBLOB(1,  blob);
if(getPrimkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if(getPrimkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(2,
                           getPrimkey(), Types.CHAR);

int updCount = statement.executeUpdate();

// Zero or several matching rows are reported as errors; the finally block still closes the
// statement.
if(updCount == 0)
       throw new DaException("METHOD_AFFCTD_NOROWS");
else if (updCount > 1)
       throw new DaException("METHOD_AFFCTD_MULTROWS");

    statement.close();
// ---------- STOP Fill Blob
            }
            catch(SQLException e) 
            { 
                 // Every SQLException from any phase is wrapped with the method name so callers
                 // see only DaException.
                 throw new DaException("ERROR_IN_METHOD" , "add() ", e);
             }
             finally
             {
                // Runs on success and failure alike, so the statement slot is always emptied and
                // the busy flag cleared.
                closeStatementQuietly();
                statement = null;
                setBusy(false);
             }
              // Reached only when no exception escaped; clears the change flags and the key's
              // modified state.
              setModified(false);
              dispatcher.fireStatement("add()" , null);
              return;
         }
         // Remote path: the same operation is requested by its signature string with no arguments.
         invokeRemote("add()" , new Object [0]);
    }


    public Object clone()
    {
         // The key and the BlobData are cloned and the strings are shared. Change flags and the
         // modified state are not copied.
         MailRecord clone =
             new MailRecord((PrimKey) dataId.clone(),
           getOwnConnection());
             clone.cod=cod;
             clone.type=type;
             clone.pgdir=pgdir;
             clone.pgname=pgname;
             clone.filename=filename;
             clone.data=(BlobData) data.clone();

         return clone;
    }

    /**
     * Deletes the row matching the current key and requires exactly one affected row.
     */
    public void delete()  throws  DaException
    {

        if(isLocal() || !isRemote())
        {
            try
            {


if(getConnection() == null)
            throw new DaException("NO_CONNECT_EXIST");

statement =(OraclePreparedStatement)  getConnection().
getJdbcConnection().prepareStatement("DELETE FROM "+
getSchema()+"\"MAILDB\" WHERE "+
"             \"PRIMKEY\" = ? "
        );
if(getPrimkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if(getPrimkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(1,
                           getPrimkey(), Types.CHAR);

int updCount = statement.executeUpdate();

// A missing row and several matching rows are both treated as errors, each closing the statement
// before throwing.
if(updCount == 0) {
       statement.close();
       throw new DaException("METHOD_AFFCTD_NOROWS");
}
else if (updCount > 1){
       statement.close();
       throw new DaException("METHOD_AFFCTD_MULTROWS");
}

statement.close();
            }
            catch(SQLException e) 
            { 
                 throw new DaException("ERROR_IN_METHOD" , "delete() ", e);
             }
             finally
             {
                closeStatementQuietly();
                statement = null;
                setBusy(false);
             }
              // A deleted record keeps its field values in memory; only its change flags are
              // cleared.
              setModified(false);
              dispatcher.fireStatement("delete()" , null);

              return;
         }
         invokeRemote("delete()" , new Object [0]);
    }


    /**
     * Compares the key, then each column; two nulls or the same reference count as equal, and one
     * null against a value does not.
     */
    public boolean equals(Object object)
    {
        if (!(object instanceof MailRecord)) return false;

        MailRecord thatrec = (MailRecord) object;

        if(!dataId.equals
            (thatrec.dataId)) return false;
        if(cod != thatrec.cod)
                if(cod == null || thatrec.cod == null ||
                  !cod.equals(thatrec.cod)) return false;
        if(type != thatrec.type)
                if(type == null || thatrec.type == null ||
                  !type.equals(thatrec.type)) return false;
        if(pgdir != thatrec.pgdir)
                if(pgdir == null || thatrec.pgdir == null ||
                  !pgdir.equals(thatrec.pgdir)) return false;
        if(pgname != thatrec.pgname)
                if(pgname == null || thatrec.pgname == null ||
                  !pgname.equals(thatrec.pgname)) return false;
        if(filename != thatrec.filename)
                if(filename == null || thatrec.filename == null ||
                  !filename.equals(thatrec.filename)) return false;
        if(data != thatrec.data)
                if(data == null || thatrec.data == null ||
                  !data.equals(thatrec.data)) return false;
        return true;

   }

    /**
     * Values in table order with the key first; DATA is returned as the BlobData object itself.
     */
    public Object [] getValues()
    {
        return new Object [] {
        getPrimkey() ,
        getCod() ,
        getType() ,
        getPgdir() ,
        getPgname() ,
        getFilename() ,
        getData()
        };
    }

    /**
     * DATA has no text form and appears as an empty string at the last position.
     */
    public String [] getValueStrings()
    {
        return new String [] {
        getPrimkey() ,
        getCod() ,
        getType() ,
        getPgdir() ,
        getPgname() ,
        getFilename() ,
        ""
        };
    }

    public String getCod ()                         { return cod; }


    /**
     * Lookup order is the record's own connection, then the class-wide shared one, then
     * DbConnection.getDefault().
     */
    public DbConnection getConnection()
    {
        if(getOwnConnection() != null ) return getOwnConnection();

        if(getSharedConnection() != null ) return getSharedConnection();

	return DbConnection.getDefault();
    }

    public BlobData getData()
    {
        return data;
    }

    public PrimKey getDataIdRecord() 
    { 
        return dataId;
    }

     public static DbConnection getSharedConnection()
     {
           return sharedConnection;
     }

    public String getFilename()                    { return    filename;  }

    public ObservableModel getRecordId()
    { 
        return dataId;
    }


    public String getPgdir()                       { return       pgdir;  }
    public String getPgname()                      { return      pgname;  }


    public String getPrimkey()                     { return dataId.getPrimKey();    }
    public static String getSchema()     { return  schema; }

    public String getType()                        { return        type;  }

    /**
     * These capability flags are constant for this record type.
     */
    public boolean isReadable()   { return   true; }
    public boolean isWritable()   { return   true; }
    public boolean isSearchable() { return   true; }
    public boolean isSortable()   { return   true; }

    /**
     * Editing the key alone counts as a change, since the key's own modified flag is included.
     */
    public boolean isModified()
    {
         return super.isModified() || dataId.getModified();
    }

    public boolean isLoggable()   { return   true; }
    public boolean isPersistent() { return   true; }
    public boolean isTransient()  { return  false; }
    public boolean isDeleted()    { return  false; }
    public boolean isValid()      { return   true; }


    /**
     * Loads the five string columns through the assign methods and writes DATA to the file named
     * by the BlobData path; the key must already be set.
     */
    public void retrieve()  throws  DaException
    {

        if(isLocal() || !isRemote())
        {
            try
            {


if(getConnection() == null)
            throw new DaException("NO_CONNECT_EXIST");

statement =(OraclePreparedStatement)  getConnection().
getJdbcConnection().prepareStatement("SELECT              \"COD\",             \"TYPE\",             \"PGDIR\",             \"PGNAME\",             \"FILENAME\",             \"DATA\"         FROM "+
getSchema()+"\"MAILDB\" WHERE "+
"             \"PRIMKEY\" = ? "
        );
if(getPrimkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if(getPrimkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(1,
                           getPrimkey(), Types.CHAR);
ResultSet rs = statement.executeQuery();

    if(!rs.next()){

       statement.close();

       throw new DaException("METHOD_NO_RESULTS");
    }


// wasNull refers to the column read just before it, so each check must directly follow its
// getString.
assignCod(rs.getString(1));
if(rs.wasNull())
assignCod(null);
assignType(rs.getString(2));
if(rs.wasNull())
assignType(null);
assignPgdir(rs.getString(3));
if(rs.wasNull())
assignPgdir(null);
assignPgname(rs.getString(4));
if(rs.wasNull())
assignPgname(null);
assignFilename(rs.getString(5));
if(rs.wasNull())
assignFilename(null);
// A null locator means DATA could not be fetched as a BLOB, reported as FETCH_FAILED.
blob = ((OracleResultSet)rs).getBLOB(6);
if(blob == null)
   throw new DaException("FETCH_FAILED");


InputStream instr = blob.getBinaryStream();
// The variable holds the BlobData path, which is used as the target file for the copy.
String encoding = getData().getPath();

try
     {
          // Any exception from the copy is wrapped in an SQLException carrying only its message,
          // then in a DaException.
          AppContext.copyToFile(instr, encoding);
     }
     catch(Exception e)
     {
         statement.close();
         throw new DaException("ERROR_IN_METHOD" , "Read Blob ", new SQLException(e.getMessage()));
      }

statement.close();
            }
            catch(SQLException e) 
            { 
                 throw new DaException("ERROR_IN_METHOD" , "retrieve() ", e);
             }
             finally
             {
                closeStatementQuietly();
                statement = null;
                setBusy(false);
             }
              // Reads notify listeners through fireSqlEvent, while the write methods use
              // fireStatement.
              setModified(false);
              dispatcher.fireSqlEvent("retrieve()" , null);
              return;
         }
         invokeRemote("retrieve()" , new Object [0]);
    }


    /**
     * Forces every column, DATA included, into the next update, which is done when the key itself
     * was modified.
     */
    void markAllChanged()
    {
        for(int i=0; i < changed.length; i++) changed[i] = true;
    }

    /**
     * Flags COD as changed and marks the record modified before notifying listeners, so the next
     * update writes this column.
     */
    public void setCod (String arg   )
    {
        String oldValue = cod;
        changed[0] = true;
        cod =  arg;
        setModified(true);
        changeSupport.firePropertyChange("cod", oldValue, arg );
    }

    public void setData (final BlobData arg    )
    {
        final BlobData oldValue = data;
        // The DATA flag is set whether or not the argument replaces the current BlobData.
        changed[5] = true;
        // A null argument keeps the current BlobData, but the DATA column is still flagged for
        // writing.
        if(arg != null) data = arg;
        setModified(true);
        changeSupport.firePropertyChange("data", oldValue, arg );
    }

    public void setDataId(final   PrimKey argValue)
                       throws DaException
    {

        // The key object must exist, which keeps the rule that dataId is never null.
        if(argValue == null)
            throw new DaException("CANT_SET_DATAID_NULL");

        PrimKey oldId = dataId;

        dataId = argValue;
        // The forwarder is moved to the new key object so events from it still reach this record.
        dataBinder.setSource(dataId);
        setModified(true);
        // Every column of the new key is flagged as modified.
        for(int i=0; i < dataId.modifiedColumns.length; i++)
                                        dataId.modifiedColumns[i] = true;
        firePropertyChange("dataId", oldId, argValue);

        // A second event gives listeners the old and new raw key strings as well as the key
        // objects.
        firePropertyChange("primkey", oldId.getPrimKey(), argValue.getPrimKey());

    }

     public static void setSharedConnection(DbConnection arg)
     {
         sharedConnection = arg;
     }

    public void setFilename (String arg )
    {
        String oldValue = filename;
        changed[4] = true;
        filename =  arg;
        setModified(true);
        changeSupport.firePropertyChange("filename", oldValue, arg );
    }
     /**
      * Clearing also resets the key's modified state and every changed flag; setting to true
      * leaves those flags untouched.
      */
     public void setModified(boolean yes)
     {
            if(!yes)
            {
                  dataId.setModified(false);
                    for(int i=0; i < changed.length; i++) changed[i] = false; 
            }
        super.setModified(yes);
    }


    /**
     * The argument must be a PrimKey, since it is cast before being passed to setDataId.
     */
    public void setRecordId(final   ObservableModel arg)
                     throws    DaException
    {
         setDataId((PrimKey)  arg);
    }
    public void setPgdir (String arg )
    {
        String oldValue = pgdir;
        changed[2] = true;
        pgdir =  arg;
        setModified(true);
        changeSupport.firePropertyChange("pgdir", oldValue, arg );
    }
    public void setPgname (String arg )
    {
        String oldValue = pgname;
        changed[3] = true;
        pgname =  arg;
        setModified(true);
        changeSupport.firePropertyChange("pgname", oldValue, arg );
    }


    public void setPrimkey(String arg)
    {
         dataId.setPrimKey(arg);
    }

    /**
     * Normalises the prefix: null gives "", "" stays "", "APP" becomes "APP." and "APP." is kept
     * as given.
     */
    public static void setSchema(String name) {
        if(name == null)
                   MailRecord.schema = "";
        else if(name.equals(""))
            MailRecord.schema = name;
        else
        {
            if(!name.endsWith("."))
                MailRecord.schema = name+".";
            else
                MailRecord.schema = name;
        }
    }
    public void setType (String arg )
    {
        String oldValue = type;
        changed[1] = true;
        type =  arg;
        setModified(true);
        changeSupport.firePropertyChange("type", oldValue, arg );
    }


    /**
     * Joins the fields with dots and ends with a separator because DATA is shown as empty, for
     * example "K1.A.B.dir.page.file."; null fields appear as "null".
     */
    public String toString() { return joinFields("."); }

    public String joinFields(String separator)
    {
         return (getPrimkey())+separator+ 
         (getCod())+separator+ 
         (getType())+separator+ 
         (getPgdir())+separator+ 
         (getPgname())+separator+ 
         (getFilename())+separator+ 
         (""); 
    }


    /**
     * Writes only flagged columns to the row under the current key; a record with no changes is
     * rejected with NO_CHANGES_MADE.
     */
    public void update()  throws  DaException
    {


        // Inverse of the local check used by add and delete: remote records forward the call and
        // return at once.
        if(!isLocal() && isRemote())
        {
            invokeRemote("update()" , null);
            return;

        }
        try
        {

                  // Tracks the next placeholder: with COD and FILENAME flagged, COD binds at 1,
                  // FILENAME at 2 and the key at 3.
                  int paramIndex = 1;


   if(getConnection() == null)
            throw new DaException("NO_CONNECT_EXIST");

   if (!this.isModified())
           throw new DaException("NO_CHANGES_MADE");


   // A changed key makes every column part of the update.
   if(dataId.getModified())  markAllChanged();


// The binding below assumes the generated SQL lists one placeholder per set flag in changed order,
// followed by the key.
statement = (OraclePreparedStatement)
                  getConnection().getJdbcConnection().prepareStatement
                                    (table.buildUpdateSql(getSchema(),
                                                          changed));
// The WHERE key is bound last: in the DATA branch after the empty BLOB, otherwise in its else branch.
if(changed[0])
       {
if(getCod() == null)
                statement.setNull(paramIndex++,
                           Types.CHAR);
else
{
if(getCod().length() > 1)
          throw new DaException("INVALID_LENGTH", "cod");
statement.setObject(paramIndex++,
                           getCod(), Types.CHAR);
}
       }
if(changed[1])
       {
if(getType() == null)
                statement.setNull(paramIndex++,
                           Types.CHAR);
else
{
if(getType().length() > 1)
          throw new DaException("INVALID_LENGTH", "type");
statement.setObject(paramIndex++,
                           getType(), Types.CHAR);
}
       }
if(changed[2])
       {
if(getPgdir() == null)
                statement.setNull(paramIndex++,
                           Types.VARCHAR);
else
{
if(getPgdir().length() > 255)
          throw new DaException("INVALID_LENGTH", "pgdir");
statement.setObject(paramIndex++,
                           getPgdir(), Types.VARCHAR);
}
       }
if(changed[3])
       {
if(getPgname() == null)
                statement.setNull(paramIndex++,
                           Types.VARCHAR);
else
{
if(getPgname().length() > 255)
          throw new DaException("INVALID_LENGTH", "pgname");
statement.setObject(paramIndex++,
                           getPgname(), Types.VARCHAR);
}
       }
if(changed[4])
       {
if(getFilename() == null)
                statement.setNull(paramIndex++,
                           Types.VARCHAR);
else
{
if(getFilename().length() > 255)
          throw new DaException("INVALID_LENGTH", "filename");
statement.setObject(paramIndex++,
                           getFilename(), Types.VARCHAR);
}
       }
if(changed[5])
       {
// DATA is first set to an empty BLOB together with the other flagged columns, then filled through
// the same select, copy and update steps as add.
statement.setBLOB(paramIndex++,  oracle.sql.BLOB.empty_lob());
if(getPrimkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if(getPrimkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(paramIndex++,
                           getPrimkey(), Types.CHAR);
statement.executeUpdate();
statement.close();

// ---------- Fill Blob  for data
statement = (OraclePreparedStatement) getConnection().getJdbcConnection()
            .prepareStatement
("SELECT              \"DATA\"         FROM "+
getSchema()+"\"MAILDB\" WHERE "+
"             \"PRIMKEY\" = ? FOR UPDATE ");

statement.setObject(1,
                           getPrimkey(), Types.CHAR);
// The row is locked by the FOR UPDATE select so its BLOB can be written through the locator.
ResultSet rs = statement.executeQuery();

    if(!rs.next()){

       statement.close();

       throw new DaException("METHOD_NO_RESULTS");
    }


// lock the BLOB and copy the data into it
blob = ((OracleResultSet)rs).getBLOB(1);

InputStream in = getData().getInputStream();


OutputStream outstr = blob.getBinaryOutputStream();
int size = blob.getBufferSize();
byte[] buffer = new byte[size];
int length = -1;

// read and write into BLOB
try
{
   length = in.read(buffer,0,size);

   while (length > -1)
   {
      outstr.write(buffer, 0, length);
      length = in.read(buffer,0,size);
   }

   in.close();
   outstr.close();
}
catch(IOException e)
{
    statement.close();
    throw new DaException("FILL_FAILED");
}

        statement =(OraclePreparedStatement)  getConnection().
           getJdbcConnection().prepareStatement("UPDATE "+
                     getSchema()+"\"MAILDB\" SET "+
         "                   \"DATA\" = ?"+
         "         WHERE "+
         "             \"PRIMKEY\" = ? ");

statement.setBLOB(1,  blob);
if(getPrimkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if(getPrimkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(2,
                           getPrimkey(), Types.CHAR);

int updCount = statement.executeUpdate();

if(updCount == 0)
       throw new DaException("METHOD_AFFCTD_NOROWS");
else if (updCount > 1)
       throw new DaException("METHOD_AFFCTD_MULTROWS");

    statement.close();
// ---------- STOP Fill Blob
       }
else
       {
// Without DATA, the key is the last placeholder and one statement does the whole update.
if(getPrimkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if(getPrimkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(paramIndex++,
                           getPrimkey(), Types.CHAR);
int updCount = statement.executeUpdate();
if(updCount == 0)
       throw new DaException("METHOD_AFFCTD_NOROWS");
else if (updCount > 1)
       throw new DaException("METHOD_AFFCTD_MULTROWS");
       }
             }
            catch(SQLException e) 
            { 
                 throw new DaException("ERROR_IN_METHOD" , "update() ", e);
             }
             finally
             {
                 // Closes the statement explicitly here, and a failure to close is itself raised
                 // as a DaException.
                 try
                 {
                if(statement != null) statement.close();
                  }
             catch(SQLException e)
             {  throw new DaException("ERROR_IN_METHOD", "update() ", e);
             }
                statement = null;
                setBusy(false);
             }
              // Clears the change flags only after every statement has succeeded.
              setModified(false);
              dispatcher.fireStatement("update()" , null);

    }


    /**
     * Updates the row identified by the current key and gives it the key from the argument; the
     * parameter hides the dataId field, which is reached through this.dataId.
     */
    public void update(final   PrimKey dataId)  throws  DaException
    {


        if(!isLocal() && isRemote())
        {
            invokeRemote("update(dataId)" , new Object [] {
            dataId });
            return;

        }
        try
        {

                  int paramIndex = 1;


   if(getConnection() == null)
            throw new DaException("NO_CONNECT_EXIST");

   // The new key is checked before any SQL is prepared.
   if(dataId == null)
            throw new DaException("CANT_SET_DATAID_NULL");

   // This tests the record's current key, not the argument.
   if(this.dataId.getModified())  markAllChanged();


// The full-update SQL binds the new key first, at position 1, and then the changed columns. The
// later BLOB steps find the row under that new key.
statement = (OraclePreparedStatement)
                  getConnection().getJdbcConnection().prepareStatement
                                    (table.buildFullUpdateSql(getSchema(),
                                                          changed));
// The new key faces the same null and 10-character limits as the current key.
if(dataId.getPrimKey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if(dataId.getPrimKey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(paramIndex++,
                        dataId.getPrimKey(), Types.CHAR);
if(changed[0])
       {
if(getCod() == null)
                statement.setNull(paramIndex++,
                           Types.CHAR);
else
{
if(getCod().length() > 1)
          throw new DaException("INVALID_LENGTH", "cod");
statement.setObject(paramIndex++,
                           getCod(), Types.CHAR);
}
       }
if(changed[1])
       {
if(getType() == null)
                statement.setNull(paramIndex++,
                           Types.CHAR);
else
{
if(getType().length() > 1)
          throw new DaException("INVALID_LENGTH", "type");
statement.setObject(paramIndex++,
                           getType(), Types.CHAR);
}
       }
if(changed[2])
       {
if(getPgdir() == null)
                statement.setNull(paramIndex++,
                           Types.VARCHAR);
else
{
if(getPgdir().length() > 255)
          throw new DaException("INVALID_LENGTH", "pgdir");
statement.setObject(paramIndex++,
                           getPgdir(), Types.VARCHAR);
}
       }
if(changed[3])
       {
if(getPgname() == null)
                statement.setNull(paramIndex++,
                           Types.VARCHAR);
else
{
if(getPgname().length() > 255)
          throw new DaException("INVALID_LENGTH", "pgname");
statement.setObject(paramIndex++,
                           getPgname(), Types.VARCHAR);
}
       }
if(changed[4])
       {
if(getFilename() == null)
                statement.setNull(paramIndex++,
                           Types.VARCHAR);
else
{
if(getFilename().length() > 255)
          throw new DaException("INVALID_LENGTH", "filename");
statement.setObject(paramIndex++,
                           getFilename(), Types.VARCHAR);
}
       }
if(changed[5])
       {
statement.setBLOB(paramIndex++,  oracle.sql.BLOB.empty_lob());
if(getPrimkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if(getPrimkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(paramIndex++,
                           getPrimkey(), Types.CHAR);
statement.executeUpdate();
statement.close();

// ---------- Fill Blob  for data
statement = (OraclePreparedStatement) getConnection().getJdbcConnection()
            .prepareStatement
("SELECT              \"DATA\"         FROM "+
getSchema()+"\"MAILDB\" WHERE "+
"             \"PRIMKEY\" = ? FOR UPDATE ");

// By this point the row already carries the new key, so the BLOB is selected under it.
statement.setObject(1,
                           dataId.getPrimKey(), Types.CHAR);
ResultSet rs = statement.executeQuery();

    if(!rs.next()){

       statement.close();

       throw new DaException("METHOD_NO_RESULTS");
    }


// lock the BLOB and copy the data into it
blob = ((OracleResultSet)rs).getBLOB(1);

InputStream in = getData().getInputStream();


OutputStream outstr = blob.getBinaryOutputStream();
int size = blob.getBufferSize();
byte[] buffer = new byte[size];
int length = -1;

// read and write into BLOB
try
{
   length = in.read(buffer,0,size);

   while (length > -1)
   {
      outstr.write(buffer, 0, length);
      length = in.read(buffer,0,size);
   }

   in.close();
   outstr.close();
}
catch(IOException e)
{
    statement.close();
    throw new DaException("FILL_FAILED");
}

        statement =(OraclePreparedStatement)  getConnection().
           getJdbcConnection().prepareStatement("UPDATE "+
                     getSchema()+"\"MAILDB\" SET "+
         "                   \"DATA\" = ?"+
         "         WHERE "+
         "             \"PRIMKEY\" = ? ");

statement.setBLOB(1,  blob);
if(getPrimkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if(getPrimkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(2,
                           dataId.getPrimKey(), Types.CHAR);

int updCount = statement.executeUpdate();

if(updCount == 0)
       throw new DaException("METHOD_AFFCTD_NOROWS");
else if (updCount > 1)
       throw new DaException("METHOD_AFFCTD_MULTROWS");

    statement.close();
// ---------- STOP Fill Blob
       }
else
       {
// Without DATA, the last placeholder is the WHERE key, taken from the record's current key.
if(getPrimkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if(getPrimkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(paramIndex++,
                           getPrimkey(), Types.CHAR);
int updCount = statement.executeUpdate();
if(updCount == 0)
       throw new DaException("METHOD_AFFCTD_NOROWS");
else if (updCount > 1)
       throw new DaException("METHOD_AFFCTD_MULTROWS");
       }
       // The record adopts the new key only after the database update succeeds; the flags that
       // setDataId raises are cleared by setModified(false) below.
       setDataId(dataId);
             }
            catch(SQLException e) 
            { 
                 throw new DaException("ERROR_IN_METHOD" , "update(dataId) ", e);
             }
             finally
             {
                 try
                 {
                if(statement != null) statement.close();
                  }
             catch(SQLException e)
             {  throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
             }
                statement = null;
                setBusy(false);
             }
              setModified(false);
              dispatcher.fireStatement("update(dataId)" , null);

    }


    /**
     * Writes every column regardless of the changed flags and does not require the record to be
     * modified.
     */
    public void updateAll()  throws  DaException
    {


        if(!isLocal() && isRemote())
        {
            invokeRemote("updateAll()" , new Object [] {
          });
            return;

        }
        try
        {



if(getConnection() == null)
            throw new DaException("NO_CONNECT_EXIST");

// Fixed positions: the five strings at 1 to 5, DATA at 6 and the key at 7.
statement = (OraclePreparedStatement)
  getConnection().getJdbcConnection().prepareStatement("UPDATE "+
                     getSchema()+"\"MAILDB\" SET "+
         "                   \"COD\" = ?, "+
         "                   \"TYPE\" = ?, "+
         "                   \"PGDIR\" = ?, "+
         "                   \"PGNAME\" = ?, "+
         "                   \"FILENAME\" = ?, "+
         "                   \"DATA\" = ?"+
         "         WHERE "+
         "             \"PRIMKEY\" = ? "
        );
if(getCod() == null)
                statement.setNull(1,
                           Types.CHAR);
else
{
if(getCod().length() > 1)
          throw new DaException("INVALID_LENGTH", "cod");
statement.setObject(1,
                           getCod(), Types.CHAR);
}
if(getType() == null)
                statement.setNull(2,
                           Types.CHAR);
else
{
if(getType().length() > 1)
          throw new DaException("INVALID_LENGTH", "type");
statement.setObject(2,
                           getType(), Types.CHAR);
}
if(getPgdir() == null)
                statement.setNull(3,
                           Types.VARCHAR);
else
{
if(getPgdir().length() > 255)
          throw new DaException("INVALID_LENGTH", "pgdir");
statement.setObject(3,
                           getPgdir(), Types.VARCHAR);
}
if(getPgname() == null)
                statement.setNull(4,
                           Types.VARCHAR);
else
{
if(getPgname().length() > 255)
          throw new DaException("INVALID_LENGTH", "pgname");
statement.setObject(4,
                           getPgname(), Types.VARCHAR);
}
if(getFilename() == null)
                statement.setNull(5,
                           Types.VARCHAR);
else
{
if(getFilename().length() > 255)
          throw new DaException("INVALID_LENGTH", "filename");
statement.setObject(5,
                           getFilename(), Types.VARCHAR);
}

// DATA is set to an empty BLOB and filled below
statement.setBLOB(6,  oracle.sql.BLOB.empty_lob());
if(getPrimkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if(getPrimkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(7,
                           getPrimkey(), Types.CHAR);
// Sets DATA to an empty BLOB so the fill steps below can write into a fresh locator.
statement.executeUpdate();
statement.close();

// ---------- Fill Blob  for data
statement = (OraclePreparedStatement) getConnection().getJdbcConnection()
            .prepareStatement
("SELECT              \"DATA\"         FROM "+
getSchema()+"\"MAILDB\" WHERE "+
"             \"PRIMKEY\" = ? FOR UPDATE ");

statement.setObject(1,
                           getPrimkey(), Types.CHAR);
ResultSet rs = statement.executeQuery();

    if(!rs.next()){

       statement.close();

       throw new DaException("METHOD_NO_RESULTS");
    }


// lock the BLOB and copy the data into it
blob = ((OracleResultSet)rs).getBLOB(1);

InputStream in = getData().getInputStream();


OutputStream outstr = blob.getBinaryOutputStream();
int size = blob.getBufferSize();
byte[] buffer = new byte[size];
int length = -1;

// read and write into BLOB
try
{
   length = in.read(buffer,0,size);

   while (length > -1)
   {
      outstr.write(buffer, 0, length);
      length = in.read(buffer,0,size);
   }

   in.close();
   outstr.close();
}
catch(IOException e)
{
    statement.close();
    throw new DaException("FILL_FAILED");
}

        statement =(OraclePreparedStatement)  getConnection().
           getJdbcConnection().prepareStatement("UPDATE "+
                     getSchema()+"\"MAILDB\" SET "+
         "                   \"DATA\" = ?"+
         "         WHERE "+
         "             \"PRIMKEY\" = ? ");

statement.setBLOB(1,  blob);
if(getPrimkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if(getPrimkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(2,
                           getPrimkey(), Types.CHAR);

int updCount = statement.executeUpdate();

if(updCount == 0)
       throw new DaException("METHOD_AFFCTD_NOROWS");
else if (updCount > 1)
       throw new DaException("METHOD_AFFCTD_MULTROWS");

    statement.close();
// ---------- STOP Fill Blob
            }
            catch(SQLException e) 
            { 
                 throw new DaException("ERROR_IN_METHOD" , "updateAll() ", e);
             }
             finally
             {
                closeStatementQuietly();
                statement = null;
                setBusy(false);
             }
              setModified(false);
              dispatcher.fireStatement("updateAll()" , null);

    }


    /**
     * Loads the row like retrieve but locks it with FOR UPDATE NOWAIT on a connection whose
     * auto-commit is turned off.
     */
    public void retrieveForUpdate(int timeoutSeconds) 
                    throws DaException
    {

        if(!isLocal() && isRemote())
        {
            invokeRemote("retrieveForUpdate(int)" , new Object [] { Integer.valueOf(timeoutSeconds) });
            return;
            
        }
        try
        {

            
if(getConnection() == null)
            throw new DaException("NO_CONNECT_EXIST");

// Auto-commit is turned off so the row lock from the select lasts after this method returns, until
// the connection commits or rolls back.
getConnection().setAutoCommit(false);

// NOWAIT makes Oracle fail at once with an error if another session holds the row lock, instead of
// blocking.
statement =(OraclePreparedStatement)  getConnection().
getJdbcConnection().prepareStatement("SELECT              \"COD\",             \"TYPE\",             \"PGDIR\",             \"PGNAME\",             \"FILENAME\",             \"DATA\"         FROM "+
getSchema()+"\"MAILDB\" WHERE "+
"             \"PRIMKEY\" = ?  FOR UPDATE NOWAIT "
        ); 
        
if(getPrimkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if(getPrimkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(1,
                           getPrimkey(), Types.CHAR);
((OracleStatement) statement).setQueryTimeout(timeoutSeconds);
// The query timeout in seconds is applied just before execution; a timeout or lock error arrives
// as an SQLException and is wrapped below.
ResultSet rs = statement.executeQuery();
        
    if(!rs.next()){

       statement.close();          

       throw new DaException("METHOD_NO_RESULTS");
    }
    
            
assignCod(rs.getString(1));
if(rs.wasNull())
assignCod(null);
assignType(rs.getString(2));
if(rs.wasNull())
assignType(null);
assignPgdir(rs.getString(3));
if(rs.wasNull())
assignPgdir(null);
assignPgname(rs.getString(4));
if(rs.wasNull())
assignPgname(null);
assignFilename(rs.getString(5));
if(rs.wasNull())
assignFilename(null);
blob = ((OracleResultSet)rs).getBLOB(6);
if(blob == null)
   throw new DaException("FETCH_FAILED");


InputStream instr = blob.getBinaryStream();
// As in retrieve, the BlobData path names the file that receives the BLOB content.
String encoding = getData().getPath();

try
     {
          AppContext.copyToFile(instr, encoding);
     }
     catch(Exception e)
     {
         statement.close();
         throw new DaException("ERROR_IN_METHOD" , "Read Blob ", new SQLException(e.getMessage()));
      }
           
statement.close();
            }
            catch(SQLException e) 
            { 
                 throw new DaException("ERROR_IN_METHOD" , "retrieve() ", e);
             }
             finally
             {
                closeStatementQuietly();
                statement = null;
                setBusy(false);
             }
              // The record is loaded and marked unmodified while the lock stays with the open
              // transaction.
              setModified(false);
              dispatcher.fireSqlEvent("retrieve()" , null);
              return;
    }
}
