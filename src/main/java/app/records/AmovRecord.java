/*
 * AmovRecord maps one row of the AMOV table to eight string columns, with the PRIMKEY value kept
 * in a separate KeyedRecord, and reads, inserts, deletes and updates that row through JDBC
 * prepared statements. Public setters record which column was edited in the changed array and mark
 * the record modified, while the package-level assign methods used when loading rows skip that
 * bookkeeping. Every database method first forwards itself by name through invokeRemote when the
 * record is remote and not local, and invokeMethod maps those names back to the local methods.
 * After a successful statement, setModified(false) clears all change flags and the dispatcher
 * fires an event named after the operation. The connection comes from the record itself, then a
 * class-wide default, then DbConnection.getDefault(), and a static schema prefix is put in front
 * of the table name.
 */
package app.records;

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

public class AmovRecord extends BaseRecord implements Cloneable,Serializable{

  //  Internal member variables
  private String cod=null;
  private String type=null;
  private String pgdir=null;
  private String pgname=null;
  private String dirname=null;
  private String filename=null;
  private String dname=null;
  private String mountext=null;
  /**
   * Holds the primary key. It is never null after construction, because the constructor
   * substitutes a new KeyedRecord for null and setDataId rejects null.
   */
  private KeyedRecord dataId;
  /**
   * Built over dataId and this record, and repointed by setDataId. Being transient, it is null
   * after deserialization until readObject rebuilds it.
   */
  private transient PropertyForwarder dataSync;

  /**
   * One flag per non-key column, in the order COD, TYPE, PGDIR, PGNAME, DIRNAME, FILENAME, DNAME,
   * MOUNTEXT. The setters set their own index, and update and updateByDataId bind only the flagged
   * columns, so this order must match the column array given to table below.
   */
  boolean changed[]={false,false,false,false,false,false,false,false};
  /**
   * Shared by every instance. getConnection falls back to it only when the record has no
   * connection of its own.
   */
  private static DbConnection defaultConnection;
  /**
   * Either empty or ending in a dot once setSchemaPrefix has run. It is put directly in front of
   * "AMOV" in every statement.
   */
  private static String schemaPrefix="";

  /**
   * Builds the SQL for update and updateByDataId from the changed flags. Its column array lists
   * the same eight columns in the same order as changed, and the bind loops below rely on that
   * order.
   */
  static UpdateSqlBuilder table = new UpdateSqlBuilder(
          "AMOV",new String[]{"PRIMKEY"},
          new String[]{"COD","TYPE","PGDIR","PGNAME","DIRNAME","FILENAME","DNAME","MOUNTEXT"},
          new String[]{"PRIMKEY"},
          null);

  public AmovRecord() {
    this(null, null);
  }

  public AmovRecord(DbConnection connection) {
      this(null, connection);
  }

  public AmovRecord(KeyedRecord newDataId) {
    this(newDataId, null);
  }

  /**
   * Every other constructor ends here. dataSync has to be created after dataId is settled, since
   * it is built over whichever KeyedRecord this record ends up holding.
   */
  public AmovRecord(KeyedRecord newDataId, DbConnection connection) {
    super(connection);
    if (newDataId==null) this.dataId = new KeyedRecord();
    else this.dataId=newDataId;
    this.dataSync = new PropertyForwarder(dataId, this);
  }

  /**
   * Default deserialization restores dataId and the fields but leaves the transient dataSync null,
   * so it is rebuilt over the restored dataId.
   */
  private void readObject(java.io.ObjectInputStream in)
  throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    this.dataSync = new PropertyForwarder(dataId, this);
  }

  /**
   * The method names are the same strings that the CRUD methods pass to invokeRemote, so a
   * forwarded call runs the matching local method. An unknown name does nothing.
   */
  public void invokeMethod(String methodName, Object[] args)
  throws Exception {
    // The name "add()" maps to insert. The two forms that take arguments cast args[0] directly, so
    // "update(dataId)" needs a KeyedRecord and "retrieveForUpdate(int)" needs an Integer in the
    // first slot.
    if(methodName.equals("retrieve()")) retrieve();
    else if(methodName.equals("add()")) insert();
    else if(methodName.equals("delete()")) delete();
    else if(methodName.equals("updateAll()")) updateAll();
    else if(methodName.equals("update(dataId)")) updateByDataId((KeyedRecord)args[0]);
    else if(methodName.equals("update()")) update();
    else if(methodName.equals("retrieveForUpdate(int)")) retrieveForUpdate(((Integer)args[0]).intValue());
  }

  /**
   * Exposes the inherited dispatcher, which is the same object every database method fires its
   * completion event on.
   */
  protected StatementEventDispatcher getEventLog() {return dispatcher;}
  /**
   * Static, so it has no record connection to consult. It tries the class default and then
   * DbConnection.getDefault().
   */
  protected static DbConnection getOrDefaultConnection() {
    if(defaultConnection!=null) return defaultConnection;
    return DbConnection.getDefault();
  }

  protected void setBusy(boolean state) {
    super.setBusy(state);
  }

  // Property: (AMOV.COD)
  void assignCod(String in) {
    // When enabled is true, listeners get the old and new value. In both branches neither changed
    // nor the modified state is touched, so values loaded by retrieve do not count as edits.
    if(enabled) {
      String oldValue=cod;
      cod=in;
      changeSupport.firePropertyChange("cod",oldValue,in);
    }else cod=in;
  }

  // Property: (AMOV.DIRNAME)
  void assignDirname(String in) {
    if(enabled) {
      String oldValue=dirname;
      dirname=in;
      changeSupport.firePropertyChange("dirname",oldValue,in);
    }else dirname=in;
  }

  // Property: (AMOV.DNAME)
  void assignDname(String in) {
    if(enabled) {
      String oldValue=dname;
      dname=in;
      changeSupport.firePropertyChange("dname",oldValue,in);
    }else dname=in;
  }

  // Property: (AMOV.FILENAME)
  void assignFilename(String in) {
    if(enabled) {
      String oldValue=filename;
      filename=in;
      changeSupport.firePropertyChange("filename",oldValue,in);
    }else filename=in;
  }

  // Property: (AMOV.MOUNTEXT)
  void assignMountext(String in) {
    if(enabled) {
      String oldValue=mountext;
      mountext=in;
      changeSupport.firePropertyChange("mountext",oldValue,in);
    }else mountext=in;
  }

  // Property: (AMOV.PGDIR)
  void assignPgdir(String in) {
    if(enabled) {
      String oldValue=pgdir;
      pgdir=in;
      changeSupport.firePropertyChange("pgdir",oldValue,in);
    }else pgdir=in;
  }

  // Property: (AMOV.PGNAME)
  void assignPgname(String in) {
    if(enabled) {
      String oldValue=pgname;
      pgname=in;
      changeSupport.firePropertyChange("pgname",oldValue,in);
    }else pgname=in;
  }

  // Property: (AMOV.PRIMKEY)
  void assignPrimkey(String in) {dataId.assignPrimkey(in);}

  // Property: (AMOV.TYPE)
  void assignType(String in) {
    if(enabled) {
      String oldValue=type;
      type=in;
      changeSupport.firePropertyChange("type",oldValue,in);
    }else type=in;
  }

  /**
   * The clone gets a cloned KeyedRecord, the same own connection and the eight field values.
   * Change flags are not copied, so its changed array starts all false.
   */
  public Object clone() {
    AmovRecord clone = new AmovRecord((KeyedRecord)dataId.clone(), getOwnConnection());

    clone.cod=cod;
    clone.type=type;
    clone.pgdir=pgdir;
    clone.pgname=pgname;
    clone.dirname=dirname;
    clone.filename=filename;
    clone.dname=dname;
    clone.mountext=mountext;

    return clone;

  }

  //
  // The delete method removes the row of this Object from the database.
  //
  public void delete() throws DaException {
    // The operation name passed here must match the string that invokeMethod tests for, or the
    // forwarded call will do nothing.
    if(!isLocal() && isRemote()) { invokeRemote("delete()",new Object[]{});return;}

    try{
      if(! (getConnection() != null) ) throw new DaException("NO_CONNECT_EXIST");
      //preparing the statement.
      statement = getConnection().getJdbcConnection().
           prepareStatement(
            "DELETE FROM "+getSchemaPrefix()+"\"AMOV\" WHERE " +
            "             \"PRIMKEY\" = ? "
         );

      // These checks run after the statement is prepared. A DaException is not caught by the
      // SQLException handler, but the finally block still closes the statement.
      if(! (getPrimkey() != null) ) throw new DaException("COLUMN_NOT_NULLABLE","primkey");

      // The key column is limited to 10 characters locally. For example, an 11-character key is
      // rejected before the database is contacted.
      if(! (getPrimkey().length() <= 10) ) throw new DaException("INVALID_LENGTH","primkey");

      statement.setObject(1,getPrimkey(),Types.CHAR);

      // Exactly one row must be affected. With zero or several rows an exception is thrown before
      // setModified(false), so the record keeps its modified state.
      int rows = statement.executeUpdate();
      if(rows == 0) { statement.close(); throw new DaException("METHOD_AFFCTD_NOROWS"); }
      else if( rows > 1) { statement.close(); throw new DaException("METHOD_AFFCTD_MULTROWS"); }
      //closing the statement.
      statement.close();

    } catch(SQLException sqlex) {
    throw new DaException("ERROR_IN_METHOD","delete() ",sqlex);
    } finally {
      // Runs on every path, including after the explicit close above, and leaves statement null
      // for the next operation.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Only reached when the try block finished without an exception.
    this.setModified(false);
    dispatcher.fireStatement("delete()",null);
  }

  /**
   * Two records are equal when their keys are equal and all eight fields match. The identity check
   * comes first, so two nulls match, while a null against a non-null value fails. For example, cod
   * "A" and a separate "A" string still match through equals.
   */
  public boolean equals(Object thatGuy) {
    if (!(thatGuy instanceof AmovRecord)) return false;
    AmovRecord that = (AmovRecord)thatGuy;

    if(!dataId.equals(that.dataId)) return false;
    if(cod!=that.cod) {
      if(cod==null || that.cod==null) return false;
      if(!cod.equals(that.cod)) return false;
    }
    if(type!=that.type) {
      if(type==null || that.type==null) return false;
      if(!type.equals(that.type)) return false;
    }
    if(pgdir!=that.pgdir) {
      if(pgdir==null || that.pgdir==null) return false;
      if(!pgdir.equals(that.pgdir)) return false;
    }
    if(pgname!=that.pgname) {
      if(pgname==null || that.pgname==null) return false;
      if(!pgname.equals(that.pgname)) return false;
    }
    if(dirname!=that.dirname) {
      if(dirname==null || that.dirname==null) return false;
      if(!dirname.equals(that.dirname)) return false;
    }
    if(filename!=that.filename) {
      if(filename==null || that.filename==null) return false;
      if(!filename.equals(that.filename)) return false;
    }
    if(dname!=that.dname) {
      if(dname==null || that.dname==null) return false;
      if(!dname.equals(that.dname)) return false;
    }
    if(mountext!=that.mountext) {
      if(mountext==null || that.mountext==null) return false;
      if(!mountext.equals(that.mountext)) return false;
    }
    return true;
  }

  /**
   * The key comes first and is followed by the eight columns in table order, giving nine entries.
   */
  public Object[] getValues() {
    return new Object[]{getPrimkey(),getCod(),getType(),getPgdir(),getPgname(),getDirname(),getFilename(),getDname(),getMountext()};
  }

  /**
   * Holds the same nine values as getValues, typed as String.
   */
  public String[] getNames() {
    return new String[]{getPrimkey(),getCod(),getType(),getPgdir(),getPgname(),getDirname(),getFilename(),getDname(),getMountext()};
  }

  public String getCod() {
    return cod;
  }
  /**
   * Resolution order is the record's own connection, then the static default, then
   * DbConnection.getDefault(). Every database method calls this method before anything else.
   */
  public DbConnection getConnection() {
    if(getOwnConnection()!=null) return getOwnConnection();
    if(getDefaultConnection()!=null) return getDefaultConnection();
    return DbConnection.getDefault();
  }
  public KeyedRecord getDataId() {
    return dataId;
  }
  public static DbConnection getDefaultConnection() {
    return defaultConnection;
  }
  public String getDirname() {
    return dirname;
  }
  public String getDname() {
    return dname;
  }
  public String getFilename() {
    return filename;
  }
  public String getMountext() {
    return mountext;
  }
  //  Return the data id as the data record
  public ObservableModel getDataRecord() {
    // Returns the same object as getDataId, seen through the ObservableModel type.
    return dataId;
  }
  public String getPgdir() {
    return pgdir;
  }
  public String getPgname() {
    return pgname;
  }
  /**
   * The key lives only in dataId, so getting and setting it always goes through that record.
   */
  public String getPrimkey() {
    return dataId.getPrimkey();
  }
  public static String getSchemaPrefix() {
    return schemaPrefix;
  }
  public String getType() {
    return type;
  }
  //  Check if insert is allowed
  public boolean isInsertable() {
    return true;
  }
  //  Check if update is allowed
  public boolean isUpdatable() {
    return true;
  }
  //  Check if delete is allowed
  public boolean isDeletable() {
    return true;
  }
  /**
   * These capability answers are fixed constants and do not depend on any state.
   */
  public boolean isRetrievable() {
    return true;
  }
  public boolean isQueryable() {
    return true;
  }
  /**
   * An edit to the key alone is enough to make the whole record count as modified.
   */
  public boolean isModified() {
    return super.isModified() || dataId.getModified();
  }
  public boolean isSelectable() {
    return true;
  }
  public boolean isCountable() {
    return true;
  }
  public boolean isExportable() {
    return true;
  }
  public boolean isLocked() {
    return false;
  }
  public boolean isReadOnly() {
    return false;
  }
  public boolean isValid() {
    return true;
  }

  //
  // The retrieve method assigns this Object's field with column values.
  //
  public void retrieve() throws DaException {
    // Reads the eight columns of the row whose key equals getPrimkey() and stores them through the
    // assign methods.
    if(!isLocal() && isRemote()) { invokeRemote("retrieve()",new Object[]{});return;}

    try{
      if(! (getConnection() != null) ) throw new DaException("NO_CONNECT_EXIST");
      //preparing the statement.
      statement = getConnection().getJdbcConnection().
         prepareStatement(
            "SELECT " +
            "             \"COD\", " +
            "            \"TYPE\", " +
            "            \"PGDIR\", " +
            "            \"PGNAME\", " +
            "            \"DIRNAME\", " +
            "            \"FILENAME\", " +
            "            \"DNAME\", " +
            "            \"MOUNTEXT\"" +
            "         FROM "+getSchemaPrefix()+"\"AMOV\" WHERE " +
            "             \"PRIMKEY\" = ? "
         );

      if(! (getPrimkey() != null) ) throw new DaException("COLUMN_NOT_NULLABLE","primkey");

      if(! (getPrimkey().length() <= 10) ) throw new DaException("INVALID_LENGTH","primkey");

      statement.setObject(1,getPrimkey(),Types.CHAR);

      ResultSet resultSet = statement.executeQuery();
      // Zero rows is an error. When the result has more than one row, only the first is read.
      if(!resultSet.next()) { statement.close(); throw new DaException("METHOD_NO_RESULTS"); }
      // wasNull refers to the column read just before it, so each check has to follow its own
      // getString.
      assignCod(resultSet.getString(1)); if(resultSet.wasNull()) assignCod(null);

      assignType(resultSet.getString(2)); if(resultSet.wasNull()) assignType(null);

      assignPgdir(resultSet.getString(3)); if(resultSet.wasNull()) assignPgdir(null);

      assignPgname(resultSet.getString(4)); if(resultSet.wasNull()) assignPgname(null);

      assignDirname(resultSet.getString(5)); if(resultSet.wasNull()) assignDirname(null);

      assignFilename(resultSet.getString(6)); if(resultSet.wasNull()) assignFilename(null);

      assignDname(resultSet.getString(7)); if(resultSet.wasNull()) assignDname(null);

      assignMountext(resultSet.getString(8)); if(resultSet.wasNull()) assignMountext(null);

      //closing the statement.
      statement.close();
    } catch(SQLException sqlex) {
    throw new DaException("ERROR_IN_METHOD","retrieve() ",sqlex);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Clears the change flags, so freshly loaded values are not seen as edits by a later update.
    this.setModified(false);
    // Reads fire through fireSqlEvent, while the write methods use fireStatement.
    dispatcher.fireSqlEvent("retrieve()",null);

  }
  /**
   * Flags all eight columns, so the next update binds and writes every column.
   */
  void markAllChanged() { for(int i=0; i<changed.length;) changed[i++]=true; }

  // Property: (AMOV.COD)
  public void setCod(String in) {
    // Index 0 is COD. Every setter follows the same pattern: set its flag, mark the record
    // modified, then notify listeners with the old and new value.
    String oldCod=cod; changed[0]=true;
    cod=in; setModified(true);
    changeSupport.firePropertyChange("cod",oldCod,in);
  }

  /**
   * The old key is saved before being replaced so listeners can receive both values. Every flag in
   * the new key record is set, and that makes a later update treat all columns as changed.
   */
  public void setDataId(KeyedRecord dataId0) throws DaException {
    if(dataId0==null) throw new DaException("CANT_SET_DATAID_NULL");
    KeyedRecord oldDataId = dataId;
    this.dataId=dataId0;
    dataSync.setSource(dataId0);
    setModified(true);
    for(int i=0;i<dataId0.changed.length;i++) dataId0.changed[i]=true;
    firePropertyChange("dataId",oldDataId, dataId0);
    firePropertyChange("primkey",oldDataId.getPrimkey(), dataId0.getPrimkey());
  }

  /**
   * Affects every instance that has no connection of its own, including ones already created.
   */
  public static void setDefaultConnection(DbConnection connection) {
    defaultConnection=connection;
  }

  // Property: (AMOV.DIRNAME)
  public void setDirname(String in) {
    String oldDirname=dirname; changed[4]=true;
    dirname=in; setModified(true);
    changeSupport.firePropertyChange("dirname",oldDirname,in);
  }

  // Property: (AMOV.DNAME)
  public void setDname(String in) {
    String oldDname=dname; changed[6]=true;
    dname=in; setModified(true);
    changeSupport.firePropertyChange("dname",oldDname,in);
  }

  // Property: (AMOV.FILENAME)
  public void setFilename(String in) {
    String oldFilename=filename; changed[5]=true;
    filename=in; setModified(true);
    changeSupport.firePropertyChange("filename",oldFilename,in);
  }

  /**
   * Passing false also clears the key record's modified state and all eight flags. Passing true
   * leaves the flags as they are, so only the setters decide which columns are flagged.
   */
  public void setModified(boolean state) {
    if(!state){
      dataId.setModified(false);
      for(int i=0;i<changed.length;i++) changed[i]=false;
    }
    super.setModified(state);
  }

  // Property: (AMOV.MOUNTEXT)
  public void setMountext(String in) {
    String oldMountext=mountext; changed[7]=true;
    mountext=in; setModified(true);
    changeSupport.firePropertyChange("mountext",oldMountext,in);
  }

  /**
   * The cast means any ObservableModel that is not a KeyedRecord fails with ClassCastException.
   */
  public void setDataRecord(ObservableModel dataRecord) throws DaException {
    setDataId((KeyedRecord)dataRecord);
  }

  // Property: (AMOV.PGDIR)
  public void setPgdir(String in) {
    String oldPgdir=pgdir; changed[2]=true;
    pgdir=in; setModified(true);
    changeSupport.firePropertyChange("pgdir",oldPgdir,in);
  }

  // Property: (AMOV.PGNAME)
  public void setPgname(String in) {
    String oldPgname=pgname; changed[3]=true;
    pgname=in; setModified(true);
    changeSupport.firePropertyChange("pgname",oldPgname,in);
  }

  // Property: (AMOV.PRIMKEY)
  public void setPrimkey(String in){ dataId.setPrimkey(in); }
  /**
   * Normalizes the prefix. For example, null and "" both become "", "SALES" becomes "SALES.", and
   * "SALES." is kept, which gives a table reference such as SALES."AMOV".
   */
  public static void setSchemaPrefix(String prefix) {
    if(prefix==null) schemaPrefix="";
    else{
      if(prefix.equals("")) schemaPrefix=prefix;
      else{
        if(!prefix.endsWith(".")) schemaPrefix=prefix+".";
        else schemaPrefix=prefix;
      }
    }
  }

  // Property: (AMOV.TYPE)
  public void setType(String in) {
    String oldType=type; changed[1]=true;
    type=in; setModified(true);
    changeSupport.firePropertyChange("type",oldType,in);
  }

  /**
   * Uses the same value order as getValues, separated by dots.
   */
  public String toString() {
      return joinFields(".");
  }

  /**
   * String concatenation prints null fields as "null". For example, key "K1" with cod "A" and
   * everything else null gives "K1.A.null.null.null.null.null.null.null".
   */
  public String joinFields(String delimeter) {
    return  getPrimkey()+delimeter  +getCod()+delimeter  +getType()+delimeter  +getPgdir()+delimeter  +getPgname()+delimeter  +getDirname()+delimeter  +getFilename()+delimeter  +getDname()+delimeter  +getMountext() ;
  }

  //
  // The insert method adds the contents of this Object into the database as a database row.
  //
  public void insert() throws DaException {
    // Forwarded under the name "add()", which invokeMethod maps back to insert.
    if(!isLocal() && isRemote()) { invokeRemote("add()",new Object[]{});return;}

    try{
      if(! (getConnection() != null) ) throw new DaException("NO_CONNECT_EXIST");
      //preparing the statement.
      statement = getConnection().getJdbcConnection().
           prepareStatement(
            "INSERT INTO "+getSchemaPrefix()+"\"AMOV\" (" +
            "                   \"PRIMKEY\"," +
            "                   \"COD\"," +
            "                   \"TYPE\"," +
            "                   \"PGDIR\"," +
            "                   \"PGNAME\"," +
            "                   \"DIRNAME\"," +
            "                   \"FILENAME\"," +
            "                   \"DNAME\"," +
            "                   \"MOUNTEXT\" )" +
            "           VALUES (?," +
            "                   ?," +
            "                   ?," +
            "                   ?," +
            "                   ?," +
            "                   ?," +
            "                   ?," +
            "                   ?," +
            "                   ?) "
         );

// Only the key column is required. The other eight columns accept null and are bound with setNull
// using their own SQL type.
if(! (getPrimkey() != null) ) throw new DaException("COLUMN_NOT_NULLABLE","primkey");

if(! (getPrimkey().length() <= 10) ) throw new DaException("INVALID_LENGTH","primkey");

 statement.setObject(1,getPrimkey(),Types.CHAR);
  // Length limits checked before binding are 1 for COD and TYPE, 5 for DNAME and 255 for the other
  // VARCHAR columns. Bind positions 1 to 9 follow the column list in the statement.
  if(getCod()==null) statement.setNull(2,Types.CHAR);
  else {

if(! (getCod().length() <= 1) ) throw new DaException("INVALID_LENGTH","cod");

 statement.setObject(2,getCod(),Types.CHAR);
  }
  if(getType()==null) statement.setNull(3,Types.CHAR);
  else {

if(! (getType().length() <= 1) ) throw new DaException("INVALID_LENGTH","type");

 statement.setObject(3,getType(),Types.CHAR);
  }
  if(getPgdir()==null) statement.setNull(4,Types.VARCHAR);
  else {

if(! (getPgdir().length() <= 255) ) throw new DaException("INVALID_LENGTH","pgdir");

 statement.setObject(4,getPgdir(),Types.VARCHAR);
  }
  if(getPgname()==null) statement.setNull(5,Types.VARCHAR);
  else {

if(! (getPgname().length() <= 255) ) throw new DaException("INVALID_LENGTH","pgname");

 statement.setObject(5,getPgname(),Types.VARCHAR);
  }
  if(getDirname()==null) statement.setNull(6,Types.VARCHAR);
  else {

if(! (getDirname().length() <= 255) ) throw new DaException("INVALID_LENGTH","dirname");

 statement.setObject(6,getDirname(),Types.VARCHAR);
  }
  if(getFilename()==null) statement.setNull(7,Types.VARCHAR);
  else {

if(! (getFilename().length() <= 255) ) throw new DaException("INVALID_LENGTH","filename");

 statement.setObject(7,getFilename(),Types.VARCHAR);
  }
  if(getDname()==null) statement.setNull(8,Types.VARCHAR);
  else {

if(! (getDname().length() <= 5) ) throw new DaException("INVALID_LENGTH","dname");

 statement.setObject(8,getDname(),Types.VARCHAR);
  }
  if(getMountext()==null) statement.setNull(9,Types.VARCHAR);
  else {

if(! (getMountext().length() <= 255) ) throw new DaException("INVALID_LENGTH","mountext");

 statement.setObject(9,getMountext(),Types.VARCHAR);
  }
      // A successful insert must report exactly one row. Anything else throws, and the modified
      // state is left unchanged.
      int rows = statement.executeUpdate();
      if(rows == 0) { statement.close(); throw new DaException("METHOD_AFFCTD_NOROWS"); }
      else if( rows > 1) { statement.close(); throw new DaException("METHOD_AFFCTD_MULTROWS"); }
      //closing the statement.
      statement.close();
      
    } catch(SQLException sqlex) {
    throw new DaException("ERROR_IN_METHOD","add() ",sqlex);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    this.setModified(false);
    dispatcher.fireStatement("add()",null);
  }
  //
  // The update method updates this Object into the database and fails if the row is not in database
  //
  public void update() throws DaException {
    // Passes null rather than an empty array as the arguments. invokeMethod ignores the arguments
    // for "update()".
    if(!isLocal() && isRemote()) { invokeRemote("update()",null);return;}

    try{
      if(     ! (getConnection() != null) ) throw new DaException("NO_CONNECT_EXIST");
        // Fails when neither the fields nor the key have been edited since the last load or save.
        if(! isModified()) throw new DaException("NO_CHANGES_MADE");
        // When the key record was edited, every column is flagged, so all of them are written.
        if(dataId.getModified()) markAllChanged();
      //preparing the statement.
      statement = getConnection().getJdbcConnection().
              prepareStatement(
                 table.buildUpdateSql(getSchemaPrefix(),changed)
              );
      // Parameters are numbered in flag order, and the key comes last. For example, after setPgdir
      // and setDname only, pgdir is 1, dname is 2 and the key is 3. This numbering has to agree
      // with the SQL that buildUpdateSql produced from the same flags.
      int index =1;
      if(changed[0]) {
        if(getCod()==null) statement.setNull(index++,Types.CHAR);
        else {

if(! (getCod().length() <= 1) ) throw new DaException("INVALID_LENGTH","cod");

 statement.setObject(index++,getCod(),Types.CHAR);
        }
      }
      if(changed[1]) {
        if(getType()==null) statement.setNull(index++,Types.CHAR);
        else {

if(! (getType().length() <= 1) ) throw new DaException("INVALID_LENGTH","type");

 statement.setObject(index++,getType(),Types.CHAR);
        }
      }
      if(changed[2]) {
        if(getPgdir()==null) statement.setNull(index++,Types.VARCHAR);
        else {

if(! (getPgdir().length() <= 255) ) throw new DaException("INVALID_LENGTH","pgdir");

 statement.setObject(index++,getPgdir(),Types.VARCHAR);
        }
      }
      if(changed[3]) {
        if(getPgname()==null) statement.setNull(index++,Types.VARCHAR);
        else {

if(! (getPgname().length() <= 255) ) throw new DaException("INVALID_LENGTH","pgname");

 statement.setObject(index++,getPgname(),Types.VARCHAR);
        }
      }
      if(changed[4]) {
        if(getDirname()==null) statement.setNull(index++,Types.VARCHAR);
        else {

if(! (getDirname().length() <= 255) ) throw new DaException("INVALID_LENGTH","dirname");

 statement.setObject(index++,getDirname(),Types.VARCHAR);
        }
      }
      if(changed[5]) {
        if(getFilename()==null) statement.setNull(index++,Types.VARCHAR);
        else {

if(! (getFilename().length() <= 255) ) throw new DaException("INVALID_LENGTH","filename");

 statement.setObject(index++,getFilename(),Types.VARCHAR);
        }
      }
      if(changed[6]) {
        if(getDname()==null) statement.setNull(index++,Types.VARCHAR);
        else {

if(! (getDname().length() <= 5) ) throw new DaException("INVALID_LENGTH","dname");

 statement.setObject(index++,getDname(),Types.VARCHAR);
        }
      }
      if(changed[7]) {
        if(getMountext()==null) statement.setNull(index++,Types.VARCHAR);
        else {

if(! (getMountext().length() <= 255) ) throw new DaException("INVALID_LENGTH","mountext");

 statement.setObject(index++,getMountext(),Types.VARCHAR);
        }
      }

      if(! (getPrimkey() != null) ) throw new DaException("COLUMN_NOT_NULLABLE","primkey");

      if(! (getPrimkey().length() <= 10) ) throw new DaException("INVALID_LENGTH","primkey");

      statement.setObject(index++,getPrimkey(),Types.CHAR);
      
      // On success the statement is not closed here. The finally block closes it.
      int rows = statement.executeUpdate();
      if(rows == 0) throw new DaException("METHOD_AFFCTD_NOROWS");
      else if( rows > 1) throw new DaException("METHOD_AFFCTD_MULTROWS");
    } catch(SQLException sqlex) {
    throw new DaException("ERROR_IN_METHOD","update() ",sqlex);
    } finally {
    // A failure while closing throws from finally, which replaces any exception already thrown in
    // the try block.
    try { if(statement!=null) statement.close();
    } catch(SQLException sqlex2) { throw new DaException("ERROR_IN_METHOD","update() ",sqlex2); }
      statement = null;
      setBusy(false);
    }
    // Clears the flags so the same edits are not sent again by the next update.
    this.setModified(false);
    dispatcher.fireStatement("update()",null);
  }
  //
  // The updateByDataId method updates the row of this Object and sets its primary key to the given data id. If no row was found, throws exception.
  //
  public void updateByDataId(KeyedRecord dataId0) throws DaException {
    // The new key travels as the single argument, and invokeMethod casts it back to a KeyedRecord.
    if(!isLocal() && isRemote()) { invokeRemote("update(dataId)",new Object[] {dataId0});return;}

    try{
      if(     ! (getConnection() != null) ) throw new DaException("NO_CONNECT_EXIST");
      // Unlike update, this method has no NO_CHANGES_MADE check, so it runs even when nothing is
      // flagged.
      if(     dataId0==null) throw new DaException("CANT_SET_DATAID_NULL");
        if(dataId.getModified()) markAllChanged();
      //preparing the statement.
      statement = getConnection().getJdbcConnection().
              prepareStatement(
                 table.buildFullUpdateSql(getSchemaPrefix(),changed)
              );
      // The new key is bound first, then the flagged columns, then the current key last. For
      // example, with only COD flagged: 1 is the new key, 2 is cod and 3 is the current key. This
      // must agree with what buildFullUpdateSql produced.
      int index =1;
      // The new key has the same rules as the current one: it must not be null and must be at most
      // 10 characters.
      if(dataId0.getPrimkey()==null) throw new DaException("COLUMN_NOT_NULLABLE","primkey");
        if(dataId0.getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH","primkey");
      statement.setObject(index++,dataId0.getPrimkey(),Types.CHAR);
      if(changed[0]) {
        if(getCod()==null) statement.setNull(index++,Types.CHAR);
        else {

if(! (getCod().length() <= 1) ) throw new DaException("INVALID_LENGTH","cod");

 statement.setObject(index++,getCod(),Types.CHAR);
        }
      }
      if(changed[1]) {
        if(getType()==null) statement.setNull(index++,Types.CHAR);
        else {

if(! (getType().length() <= 1) ) throw new DaException("INVALID_LENGTH","type");

 statement.setObject(index++,getType(),Types.CHAR);
        }
      }
      if(changed[2]) {
        if(getPgdir()==null) statement.setNull(index++,Types.VARCHAR);
        else {

if(! (getPgdir().length() <= 255) ) throw new DaException("INVALID_LENGTH","pgdir");

 statement.setObject(index++,getPgdir(),Types.VARCHAR);
        }
      }
      if(changed[3]) {
        if(getPgname()==null) statement.setNull(index++,Types.VARCHAR);
        else {

if(! (getPgname().length() <= 255) ) throw new DaException("INVALID_LENGTH","pgname");

 statement.setObject(index++,getPgname(),Types.VARCHAR);
        }
      }
      if(changed[4]) {
        if(getDirname()==null) statement.setNull(index++,Types.VARCHAR);
        else {

if(! (getDirname().length() <= 255) ) throw new DaException("INVALID_LENGTH","dirname");

 statement.setObject(index++,getDirname(),Types.VARCHAR);
        }
      }
      if(changed[5]) {
        if(getFilename()==null) statement.setNull(index++,Types.VARCHAR);
        else {

if(! (getFilename().length() <= 255) ) throw new DaException("INVALID_LENGTH","filename");

 statement.setObject(index++,getFilename(),Types.VARCHAR);
        }
      }
      if(changed[6]) {
        if(getDname()==null) statement.setNull(index++,Types.VARCHAR);
        else {

if(! (getDname().length() <= 5) ) throw new DaException("INVALID_LENGTH","dname");

 statement.setObject(index++,getDname(),Types.VARCHAR);
        }
      }
      if(changed[7]) {
        if(getMountext()==null) statement.setNull(index++,Types.VARCHAR);
        else {

if(! (getMountext().length() <= 255) ) throw new DaException("INVALID_LENGTH","mountext");

 statement.setObject(index++,getMountext(),Types.VARCHAR);
        }
      }

      if(! (getPrimkey() != null) ) throw new DaException("COLUMN_NOT_NULLABLE","primkey");

      if(! (getPrimkey().length() <= 10) ) throw new DaException("INVALID_LENGTH","primkey");

      statement.setObject(index++,getPrimkey(),Types.CHAR);
      
      int rows = statement.executeUpdate();
      if(rows == 0) throw new DaException("METHOD_AFFCTD_NOROWS");
      else if( rows > 1) throw new DaException("METHOD_AFFCTD_MULTROWS");
      // Set new data id(primary key) values
      setDataId(dataId0);
    } catch(SQLException sqlex) {
    throw new DaException("ERROR_IN_METHOD","update(dataId) ",sqlex);
    } finally {
    try { if(statement!=null) statement.close();
    } catch(SQLException sqlex2) { throw new DaException("ERROR_IN_METHOD","update(dataId) ",sqlex2); }
      statement = null;
      setBusy(false);
    }
    this.setModified(false);
    dispatcher.fireStatement("update(dataId)",null);
  }
  //
  // The updateAll method writes all data values of this Object into its database row.
  //
  public void updateAll() throws DaException {
    // Writes all eight columns whatever the change flags say, with the key in the WHERE clause.
    if(!isLocal() && isRemote()) { invokeRemote("updateAll()",new Object[] {});return;}

    try{
      if(     ! (getConnection() != null) ) throw new DaException("NO_CONNECT_EXIST");
      //preparing the statement.
      statement = getConnection().getJdbcConnection().
              prepareStatement(
                 "UPDATE " +
            getSchemaPrefix()+"\"AMOV\" SET " +
            "                   \"COD\" = ?, " +
            "                   \"TYPE\" = ?, " +
            "                   \"PGDIR\" = ?, " +
            "                   \"PGNAME\" = ?, " +
            "                   \"DIRNAME\" = ?, " +
            "                   \"FILENAME\" = ?, " +
            "                   \"DNAME\" = ?, " +
            "                   \"MOUNTEXT\" = ?" +
            "         WHERE " +
            "             \"PRIMKEY\" = ? "
              );
      // Each column has a fixed position from 1 to 8, and the key is bound at 9.
      if(getCod()==null) statement.setNull(1,Types.CHAR);
      else {

if(! (getCod().length() <= 1) ) throw new DaException("INVALID_LENGTH","cod");

 statement.setObject(1,getCod(),Types.CHAR);
      }
      if(getType()==null) statement.setNull(2,Types.CHAR);
      else {

if(! (getType().length() <= 1) ) throw new DaException("INVALID_LENGTH","type");

 statement.setObject(2,getType(),Types.CHAR);
      }
      if(getPgdir()==null) statement.setNull(3,Types.VARCHAR);
      else {

if(! (getPgdir().length() <= 255) ) throw new DaException("INVALID_LENGTH","pgdir");

 statement.setObject(3,getPgdir(),Types.VARCHAR);
      }
      if(getPgname()==null) statement.setNull(4,Types.VARCHAR);
      else {

if(! (getPgname().length() <= 255) ) throw new DaException("INVALID_LENGTH","pgname");

 statement.setObject(4,getPgname(),Types.VARCHAR);
      }
      if(getDirname()==null) statement.setNull(5,Types.VARCHAR);
      else {

if(! (getDirname().length() <= 255) ) throw new DaException("INVALID_LENGTH","dirname");

 statement.setObject(5,getDirname(),Types.VARCHAR);
      }
      if(getFilename()==null) statement.setNull(6,Types.VARCHAR);
      else {

if(! (getFilename().length() <= 255) ) throw new DaException("INVALID_LENGTH","filename");

 statement.setObject(6,getFilename(),Types.VARCHAR);
      }
      if(getDname()==null) statement.setNull(7,Types.VARCHAR);
      else {

if(! (getDname().length() <= 5) ) throw new DaException("INVALID_LENGTH","dname");

 statement.setObject(7,getDname(),Types.VARCHAR);
      }
      if(getMountext()==null) statement.setNull(8,Types.VARCHAR);
      else {

if(! (getMountext().length() <= 255) ) throw new DaException("INVALID_LENGTH","mountext");

 statement.setObject(8,getMountext(),Types.VARCHAR);
      }

      if(! (getPrimkey() != null) ) throw new DaException("COLUMN_NOT_NULLABLE","primkey");

      if(! (getPrimkey().length() <= 10) ) throw new DaException("INVALID_LENGTH","primkey");

      statement.setObject(9,getPrimkey(),Types.CHAR);
      
      // Exactly one row must match the key. Zero or several rows throw, and the record stays
      // modified.
      int rows = statement.executeUpdate();
      if(rows == 0) { statement.close(); throw new DaException("METHOD_AFFCTD_NOROWS"); }
      else if( rows > 1) { statement.close(); throw new DaException("METHOD_AFFCTD_MULTROWS"); }
      //closing the statement.
      statement.close();
      
    } catch(SQLException sqlex) {
    throw new DaException("ERROR_IN_METHOD","updateAll() ",sqlex);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    this.setModified(false);
    dispatcher.fireStatement("updateAll()",null);
  }
  //
  // The retrieveForUpdate method assigns this Object's field with column values, with a lock for later update.
  //
  public void retrieveForUpdate(int wait) throws DaException {
    // The wait value is boxed as an Integer because invokeMethod casts args[0] to Integer for this
    // name.
    if(!isLocal() && isRemote()) { invokeRemote("retrieveForUpdate(int)",new Object[]{Integer.valueOf(wait)});return;}

    try{
      // Reads the same eight columns as retrieve, but the statement asks the database to lock the
      // row. NOWAIT makes the query fail at once, instead of waiting, when another transaction
      // holds the lock.
      if(! (getConnection() != null) ) throw new DaException("NO_CONNECT_EXIST");
      //preparing the statement.
      statement = getConnection().getJdbcConnection().
         prepareStatement(
            "SELECT " +
            "             \"COD\", " +
            "            \"TYPE\", " +
            "            \"PGDIR\", " +
            "            \"PGNAME\", " +
            "            \"DIRNAME\", " +
            "            \"FILENAME\", " +
            "            \"DNAME\", " +
            "            \"MOUNTEXT\"" +
            "         FROM "+getSchemaPrefix()+"\"AMOV\" WHERE " +
            "             \"PRIMKEY\" = ?  FOR UPDATE NOWAIT "
         );

      if(! (getPrimkey() != null) ) throw new DaException("COLUMN_NOT_NULLABLE","primkey");

      if(! (getPrimkey().length() <= 10) ) throw new DaException("INVALID_LENGTH","primkey");

      statement.setObject(1,getPrimkey(),Types.CHAR);

      // The JDBC query timeout in seconds, where 0 means no limit.
      statement.setQueryTimeout(wait);
      ResultSet resultSet = statement.executeQuery();
      // Zero rows is an error, the same as in retrieve.
      if(!resultSet.next()) { statement.close(); throw new DaException("METHOD_NO_RESULTS"); }
      assignCod(resultSet.getString(1)); if(resultSet.wasNull()) assignCod(null);

      assignType(resultSet.getString(2)); if(resultSet.wasNull()) assignType(null);

      assignPgdir(resultSet.getString(3)); if(resultSet.wasNull()) assignPgdir(null);

      assignPgname(resultSet.getString(4)); if(resultSet.wasNull()) assignPgname(null);

      assignDirname(resultSet.getString(5)); if(resultSet.wasNull()) assignDirname(null);

      assignFilename(resultSet.getString(6)); if(resultSet.wasNull()) assignFilename(null);

      assignDname(resultSet.getString(7)); if(resultSet.wasNull()) assignDname(null);

      assignMountext(resultSet.getString(8)); if(resultSet.wasNull()) assignMountext(null);

      //closing the statement.
      statement.close();
    } catch(SQLException sqlex) {
    // The error message and the event below reuse the retrieve() label, so listeners cannot tell
    // this call apart from a plain retrieve.
    throw new DaException("ERROR_IN_METHOD","retrieve() ",sqlex);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Clears the change flags, so the values just read under the lock are not counted as edits.
    this.setModified(false);
    dispatcher.fireSqlEvent("retrieve()",null);

  }
}
