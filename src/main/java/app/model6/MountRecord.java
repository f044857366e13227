/*
 * Maps one row of the amov table, keyed by a ten-character primkey held in a PrimaryKeyBean, onto
 * an observable record with eight string columns, and runs insert, select, delete and update
 * statements for it over JDBC. Public setters store a value, raise a per-column flag in
 * changedFlags, mark the record modified and fire a property event; update() turns those flags
 * into a partial SET list through the shared UpdateSqlBuilder, while updateAll() always writes
 * every column. Each database method either hands the call to invokeRemote or resolves a
 * connection, checks column lengths while binding parameters and checks the row count. On success
 * it clears the modified state and fires a dispatcher event. retrieve() fills the fields through
 * the Internal setters, so loaded values are not counted as edits. The table name in every
 * statement is preceded by a schema prefix held in a static field, so one setting applies to every
 * instance.
 */
package app.model6;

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
 * The statement, dispatcher, changeSupport and enabled members used throughout are inherited
 * rather than declared here; every database method stores its PreparedStatement in the inherited
 * statement field and sets it back to null before returning.
 */
public class MountRecord extends BaseRecord implements Cloneable, Serializable {

  /**
   * Class-wide fallback connection, shared by every instance; getConnection consults it only when
   * the instance has no connection of its own, and DbConnection.getDefault() only when this is
   * also null.
   */
  private static DbConnection defaultConnection;

  /**
   * Placed directly in front of the quoted table name, so an empty value gives an unqualified
   * "amov" and "sales." gives sales."amov"; setSchemaPrefix ensures a non-empty value ends with a
   * dot.
   */
  private static String schemaPrefix = "";

  /**
   * Transient, so it is lost on serialization and rebuilt in readObject; setDataId re-points it
   * whenever the key bean is replaced.
   */
  private transient PropertyForwarder dataMapper;


  /**
   * Never null once constructed, because the constructor substitutes a fresh bean for null and
   * setDataId rejects null; its own modified flag feeds isModified and makes both partial update
   * methods write every column.
   */
  private PrimaryKeyBean keyBean;

  private String code = null;

  private String type = null;

  private String pgDir = null;

  private String pgName = null;

  private String dirName = null;

  private String fileName = null;

  private String dName = null;

  private String mountExt = null;

  // one flag per non-key column, set when that column has been changed
  boolean[] changedFlags = new boolean[] { false, false, false, false, false, false, false, false  }; 

  /**
   * Shared by all instances; the order of the column array fixes the meaning of changedFlags
   * indexes, cod=0, type=1, pgdir=2, pgname=3, dirname=4, filename=5, dname=6, mountext=7, and the
   * update methods bind parameters in that same order with primkey last.
   */
  static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder(
        "amov",
        new String[] { "primkey" },
        new String[] { "cod", "type", "pgdir", "pgname", "dirname", "filename", "dname", "mountext" },
        new String[] { "primkey" },
        null
        );

  public MountRecord(){
    this(null, null);
  }

  public MountRecord(DbConnection connection){
    this(null, connection);
  }

  public MountRecord(PrimaryKeyBean keyBean){
    this(keyBean, null);
  }

  /**
   * The key bean is settled before the PropertyForwarder is built, so the forwarder wraps the bean
   * this record actually uses; a null connection leaves getConnection to fall back to the class
   * default or DbConnection.getDefault().
   */
  public MountRecord(PrimaryKeyBean keyBean, DbConnection connection){
    super(connection);
    if (keyBean == null) {
      this.keyBean = new PrimaryKeyBean();
    } else {
      this.keyBean = keyBean;
    }
    dataMapper = new PropertyForwarder(this.keyBean, this);
  }

  /**
   * Restores the serialized fields first, then recreates the transient forwarder over the restored
   * key bean, as the constructor does.
   */
  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    dataMapper = new PropertyForwarder(this.keyBean, this);
  }

  /**
   * The accepted names are the same strings the database methods pass to invokeRemote; an unknown
   * name does nothing, and "update(dataId)" needs args[0] to be a PrimaryKeyBean or the cast
   * throws ClassCastException.
   */
  public void invokeMethod(String name, Object[] args) throws Exception {
    if (name.equals("retrieve()")) {
      retrieve();
    } else if (name.equals("add()")) {
      add();
    } else if (name.equals("delete()")) {
      delete();
    } else if (name.equals("updateAll()")) {
      updateAll();
    } else if (name.equals("update(dataId)")) {
      updateByDataId((PrimaryKeyBean)args[0]);
    } else if (name.equals("update()")) {
      update();
    }
  }

  protected StatementEventDispatcher getLogger(){
    return dispatcher;
  }

  /**
   * Same fallback chain as getConnection minus the instance's own connection, which a static
   * method cannot see.
   */
  protected static DbConnection resolveConnection(){
    if(defaultConnection != null) {
      return defaultConnection;
    }
    return DbConnection.getDefault();
  }

  protected void setBusy(boolean flag){
    super.setBusy(flag);
  }

  /**
   * The Internal setters fire a property event only while enabled is true and never touch
   * changedFlags or the modified state, so values assigned through them are not written by
   * update().
   */
  void setCodeInternal(String newValue) {
    if (enabled) {
      String oldValue = this.code;
      this.code = newValue;
      changeSupport.firePropertyChange("cod", oldValue, newValue);
    } else {
      this.code = newValue;
    }
  }

  void setDirNameInternal(String newValue) {
    if (enabled) {
      String oldValue = this.dirName;
      this.dirName = newValue;
      changeSupport.firePropertyChange("dirname", oldValue, newValue);
    } else {
      this.dirName = newValue;
    }
  }

  void setDNameInternal(String newValue) {
    if (enabled) {
      String oldValue = this.dName;
      this.dName = newValue;
      changeSupport.firePropertyChange("dname", oldValue, newValue);
    } else {
      this.dName = newValue;
    }
  }

  void setFileNameInternal(String newValue) {
    if (enabled) {
      String oldValue = this.fileName;
      this.fileName = newValue;
      changeSupport.firePropertyChange("filename", oldValue, newValue);
    } else {
      this.fileName = newValue;
    }
  }

  void setMountExtInternal(String newValue) {
    if (enabled) {
      String oldValue = this.mountExt;
      this.mountExt = newValue;
      changeSupport.firePropertyChange("mountext", oldValue, newValue);
    } else {
      this.mountExt = newValue;
    }
  }

  void setPgDirInternal(String newValue) {
    if (enabled) {
      String oldValue = this.pgDir;
      this.pgDir = newValue;
      changeSupport.firePropertyChange("pgdir", oldValue, newValue);
    } else {
      this.pgDir = newValue;
    }
  }

  void setPgNameInternal(String newValue) {
    if (enabled) {
      String oldValue = this.pgName;
      this.pgName = newValue;
      changeSupport.firePropertyChange("pgname", oldValue, newValue);
    } else {
      this.pgName = newValue;
    }
  }

  /**
   * Unlike setPrimKey, this goes through assignPrimaryKey on the key bean.
   */
  void setPrimKeyInternal(String newValue) {
    keyBean.assignPrimaryKey(newValue);
  }

  void setTypeInternal(String newValue) {
    if (enabled) {
      String oldValue = this.type;
      this.type = newValue;
      changeSupport.firePropertyChange("type", oldValue, newValue);
    } else {
      this.type = newValue;
    }
  }

  /**
   * Inserts all nine columns in one statement; on success the record is marked unmodified, because
   * its fields now match the stored row.
   */
  public void add() throws DaException {
    // A remote record forwards the call by name and returns at once, skipping the local statement,
    // setModified(false) and the dispatcher event.
    if (!isLocal() && isRemote()) {
      invokeRemote("add()", new Object[] {} );
      return;
    }
    try {

      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      // Parameters are positional: 1 is primkey and 2 to 9 follow the column list, which the
      // binding steps below must keep in step with.
      statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO " + 
                       getSchemaPrefix() + "\"amov\" (" +
                       "                   \"primkey\"," +
                       "                   \"cod\"," +
                       "                   \"type\"," +
                       "                   \"pgdir\"," +
                       "                   \"pgname\"," +
                       "                   \"dirname\"," +
                       "                   \"filename\"," +
                       "                   \"dname\"," +
                       "                   \"mountext\" )" +
                       "           VALUES (?," +
                       "                   ?," +
                       "                   ?," +
                       "                   ?," +
                       "                   ?," +
                       "                   ?," +
                       "                   ?," +
                       "                   ?," +
                       "                   ?) " );

      // primkey is the only column that rejects null; at most 10 characters, bound as CHAR, while
      // cod and type allow 1 character, dname 5 and the others 255.
      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else if(getPrimKey().length() > 10) 
      {
        throw new DaException("INVALID_LENGTH", "primkey");
      } else {
        statement.setObject(1, getPrimKey(), Types.CHAR);
      }
      // A null column value is bound as SQL NULL with its declared type rather than being
      // rejected.
      if (getCode() == null) {
        statement.setNull(2, Types.CHAR);
      }
      else if(getCode().length() > 1) 
      {
        throw new DaException("INVALID_LENGTH", "cod");
      } else {
        statement.setObject(2, getCode(), Types.CHAR);
      }
      if (getType() == null) {
        statement.setNull(3, Types.CHAR);
      }
      else if(getType().length() > 1) 
      {
        throw new DaException("INVALID_LENGTH", "type");
      } else {
        statement.setObject(3, getType(), Types.CHAR);
      }
      if (getPgDir() == null) {
        statement.setNull(4, Types.VARCHAR);
      }
      else if(getPgDir().length() > 255) 
      {
        throw new DaException("INVALID_LENGTH", "pgdir");
      } else {
        statement.setObject(4, getPgDir(), Types.VARCHAR);
      }
      if (getPgName() == null) {
        statement.setNull(5, Types.VARCHAR);
      }
      else if(getPgName().length() > 255) 
      {
        throw new DaException("INVALID_LENGTH", "pgname");
      } else {
        statement.setObject(5, getPgName(), Types.VARCHAR);
      }
      if (getDirName() == null) {
        statement.setNull(6, Types.VARCHAR);
      }
      else if(getDirName().length() > 255) 
      {
        throw new DaException("INVALID_LENGTH", "dirname");
      } else {
        statement.setObject(6, getDirName(), Types.VARCHAR);
      }
      if (getFileName() == null) {
        statement.setNull(7, Types.VARCHAR);
      }
      else if(getFileName().length() > 255) 
      {
        throw new DaException("INVALID_LENGTH", "filename");
      } else {
        statement.setObject(7, getFileName(), Types.VARCHAR);
      }
      if (getDName() == null) {
        statement.setNull(8, Types.VARCHAR);
      }
      else if(getDName().length() > 5) 
      {
        throw new DaException("INVALID_LENGTH", "dname");
      } else {
        statement.setObject(8, getDName(), Types.VARCHAR);
      }
      if (getMountExt() == null) {
        statement.setNull(9, Types.VARCHAR);
      }
      else if(getMountExt().length() > 255) 
      {
        throw new DaException("INVALID_LENGTH", "mountext");
      } else {
        statement.setObject(9, getMountExt(), Types.VARCHAR);
      }
      // An insert must affect exactly one row; 0 and more than 1 each raise their own error code
      // after closing the statement.
      int i = statement.executeUpdate();
      if(i == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if(i > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      statement.close();

    }
    catch (SQLException e) {
      // Only SQLException is wrapped; DaException raised inside the try for a length or null error
      // propagates unchanged, while finally still closes the statement and clears the busy flag.
      throw new DaException("ERROR_IN_METHOD", "add() ", e);
    }
    finally{
      this.closeStatementQuietly();
      statement = null;
      this.setBusy(false);
    }     
    // Reached only when the try completed, since every failure path throws, so a failed insert
    // leaves the changed flags and modified state as they were.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }

  /**
   * The copy gets a cloned key bean and shares the connection object, but its changedFlags start
   * all false from the field initializer and it is built without the enabled check the Internal
   * setters use, so it carries no pending edits.
   */
  public Object clone() {
    MountRecord tmp = new MountRecord((PrimaryKeyBean)keyBean.clone(), getOwnConnection());
    tmp.code = this.code;
    tmp.type = this.type;
    tmp.pgDir = this.pgDir;
    tmp.pgName = this.pgName;
    tmp.dirName = this.dirName;
    tmp.fileName = this.fileName;
    tmp.dName = this.dName;
    tmp.mountExt = this.mountExt;

    return tmp;
  }


  /**
   * Deletes by the current primkey only; the same null and length rules as add apply, and exactly
   * one row must be removed.
   */
  public void delete() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("delete()", new Object[] {} );
      return;
    }
    try {

      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + 
                       getSchemaPrefix() + "\"amov\" WHERE " +
                       "             \"primkey\" = ? " );

      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else if(getPrimKey().length() > 10) 
      {
        throw new DaException("INVALID_LENGTH", "primkey");
      } else {
        statement.setObject(1, getPrimKey(), Types.CHAR);
      }
      int i = statement.executeUpdate();
      if(i == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if(i > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      statement.close();

    }
    catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", e);
    }
    finally{
      this.closeStatementQuietly();
      statement = null;
      this.setBusy(false);
    }     
    setModified(false);
    dispatcher.fireStatement("delete()", null);
  }

  /**
   * Two records are equal when their key beans are equal and each of the eight columns is either
   * the same reference, including both null, or equal by String.equals; one null and one non-null
   * value means not equal.
   */
  public boolean equals(Object o) {
    if (!(o instanceof MountRecord))
      return false;

    MountRecord tmp = (MountRecord) o;

    if (!keyBean.equals(tmp.keyBean)) {
      return false;
    }

    if (code != tmp.code) {
      if ((code == null) ||
          (tmp.code == null)) {
        return false;
      }
      if (!code.equals(tmp.code)) {
        return false;
      }
    }
    if (type != tmp.type) {
      if ((type == null) ||
          (tmp.type == null)) {
        return false;
      }
      if (!type.equals(tmp.type)) {
        return false;
      }
    }
    if (pgDir != tmp.pgDir) {
      if ((pgDir == null) ||
          (tmp.pgDir == null)) {
        return false;
      }
      if (!pgDir.equals(tmp.pgDir)) {
        return false;
      }
    }
    if (pgName != tmp.pgName) {
      if ((pgName == null) ||
          (tmp.pgName == null)) {
        return false;
      }
      if (!pgName.equals(tmp.pgName)) {
        return false;
      }
    }
    if (dirName != tmp.dirName) {
      if ((dirName == null) ||
          (tmp.dirName == null)) {
        return false;
      }
      if (!dirName.equals(tmp.dirName)) {
        return false;
      }
    }
    if (fileName != tmp.fileName) {
      if ((fileName == null) ||
          (tmp.fileName == null)) {
        return false;
      }
      if (!fileName.equals(tmp.fileName)) {
        return false;
      }
    }
    if (dName != tmp.dName) {
      if ((dName == null) ||
          (tmp.dName == null)) {
        return false;
      }
      if (!dName.equals(tmp.dName)) {
        return false;
      }
    }
    if (mountExt != tmp.mountExt) {
      if ((mountExt == null) ||
          (tmp.mountExt == null)) {
        return false;
      }
      if (!mountExt.equals(tmp.mountExt)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Both arrays use the insert column order, primkey first; getValueStrings returns the same
   * values typed as String.
   */
  public Object[] getValues() {
    return new Object[] { getPrimKey(), getCode(), getType(), getPgDir(), getPgName(), getDirName(), getFileName(), getDName(), getMountExt() };
  }

  public String[] getValueStrings() {
    return new String[] { getPrimKey(), getCode(), getType(), getPgDir(), getPgName(), getDirName(), getFileName(), getDName(), getMountExt() };
  }

  public String getCode() {
    return code;
  }

  /**
   * Lookup order is own connection, then the class-wide default, then DbConnection.getDefault();
   * the null check in each database method only fires when all three give null.
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null) {
      return getOwnConnection();
    }
    if (getDefaultConnection() != null) {
      return getDefaultConnection();
    }
    return DbConnection.getDefault();
  }

  /**
   * getDataId and getData return the same key bean object, not a copy, so changes made through it
   * show up in isModified.
   */
  public PrimaryKeyBean getDataId() {
    return keyBean;
  }

  public static DbConnection getDefaultConnection(){
    return defaultConnection;
  }

  public String getDirName() {
    return dirName;
  }

  public String getDName() {
    return dName;
  }

  public String getFileName() {
    return fileName;
  }

  public String getMountExt() {
    return mountExt;
  }

  public ObservableModel getData() {
    return keyBean;
  }

  public String getPgDir() {
    return pgDir;
  }

  public String getPgName() {
    return pgName;
  }

  public String getPrimKey() {
    return keyBean.getPrimaryKey();
  }

  public static String getSchemaPrefix() {
    return schemaPrefix;
  }

  public String getType() {
    return type;
  }

  /**
   * The capability and state queries below return constants, independent of the record's contents.
   */
  public boolean isRetrievable(){
        
      return true;
        
  }

  public boolean isAddable(){
        
      return true;
        
  }

  public boolean isUpdatable(){
        
      return true;
        
  }

  public boolean isDeletable(){
        
      return true;
        
  }

  public boolean isNullable() {
    return true;
  }

  /**
   * A change to the key bean alone also counts as a modification, so update() accepts a record
   * whose only edit is a new primary key.
   */
  public boolean isModified(){
       return super.isModified() || keyBean.getModified() ;
  }

  public boolean isSearchable() {
    return true;
  }

  public boolean isValid() {
    return true;
  }

  public boolean isLoadable() {
    return true;
  }

  public boolean isLocked() {
    return false;
  }

  public boolean isPersistent() {
    return false;
  }

  public boolean isEnabled() {
    return true;
  }

  /**
   * Loads the eight non-key columns for the current primkey; the query takes the first row
   * returned and fails with METHOD_NO_RESULTS when there is none.
   */
  public void retrieve() throws DaException{
    if (!isLocal() && isRemote()) {
      invokeRemote("retrieve()", new Object[] {} );
      return;
    }

    try {

      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      statement = getConnection().getJdbcConnection().prepareStatement("SELECT " +
                       "             \"cod\"," +
                       "             \"type\"," +
                       "             \"pgdir\"," +
                       "             \"pgname\"," +
                       "             \"dirname\"," +
                       "             \"filename\"," +
                       "             \"dname\"," +
                       "             \"mountext\" " +
                       "        FROM " + getSchemaPrefix() + "\"amov\" WHERE " +
                       "             \"primkey\" = ? " );

      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else if(getPrimKey().length() > 10) 
      {
        throw new DaException("INVALID_LENGTH", "primkey");
      } else {
        statement.setObject(1, getPrimKey(), Types.CHAR);
      }

      ResultSet rs = statement.executeQuery();

      if(!rs.next()) {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }

      // The Internal setters fire property events only when enabled is on and do not touch
      // changedFlags, so a freshly loaded record does not count as modified.
      setCodeInternal(rs.getString(1));
      // wasNull refers to the column just read, so each check must follow its own getString call
      // before the next column is read.
      if (rs.wasNull()) {
        setCodeInternal(null);
      } 
      setTypeInternal(rs.getString(2));
      if (rs.wasNull()) {
        setTypeInternal(null);
      } 
      setPgDirInternal(rs.getString(3));
      if (rs.wasNull()) {
        setPgDirInternal(null);
      } 
      setPgNameInternal(rs.getString(4));
      if (rs.wasNull()) {
        setPgNameInternal(null);
      } 
      setDirNameInternal(rs.getString(5));
      if (rs.wasNull()) {
        setDirNameInternal(null);
      } 
      setFileNameInternal(rs.getString(6));
      if (rs.wasNull()) {
        setFileNameInternal(null);
      } 
      setDNameInternal(rs.getString(7));
      if (rs.wasNull()) {
        setDNameInternal(null);
      } 
      setMountExtInternal(rs.getString(8));
      if (rs.wasNull()) {
        setMountExtInternal(null);
      } 
      statement.close();

    }    catch (SQLException e) { 
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
    }    finally {
      this.closeStatementQuietly();
      statement = null;
      this.setBusy(false);
    }   
    // Clears every changed flag and the key bean's modified flag, so the loaded row is the new
    // clean baseline; unlike the other methods, success is reported through fireSqlEvent.
    setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  /**
   * Used when the key bean has been modified, so the partial update methods write every column
   * rather than only the edited ones.
   */
  void markAllDirty() {
    for (int i=0; i < changedFlags.length; i++) {
      changedFlags[i] = true;
    }
  }

  /**
   * Each public setter raises its own changedFlags index, marks the record modified and fires an
   * event even when the value is unchanged, so assigning the same value still puts that column in
   * the next update().
   */
  public void setCode(String newValue) {
    String oldValue = code;
    changedFlags[0] = true;
    code = newValue;
    setModified(true);
    changeSupport.firePropertyChange("cod", oldValue, newValue);
  }

  /**
   * Replaces the key bean, re-points the forwarder, and flags every key column on the new bean as
   * changed; the dataId event carries the bean objects and the primkey event carries their key
   * strings.
   */
  public void setDataId(PrimaryKeyBean newValue) throws DaException {
    if (newValue==null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }
    PrimaryKeyBean oldValue = keyBean;
    keyBean = newValue;
    dataMapper.setSource(keyBean);
    setModified(true);
    for (int i=0; i < keyBean.changedFlags.length; i++) {
      keyBean.changedFlags[i] = true;
    }
    firePropertyChange("dataId", oldValue, newValue);
    firePropertyChange("primkey", oldValue.getPrimaryKey(), newValue.getPrimaryKey());
  }

  public static void setDefaultConnection(DbConnection newValue){
    defaultConnection = newValue;
  }

  public void setDirName(String newValue) {
    String oldValue = dirName;
    changedFlags[4] = true;
    dirName = newValue;
    setModified(true);
    changeSupport.firePropertyChange("dirname", oldValue, newValue);
  }

  public void setDName(String newValue) {
    String oldValue = dName;
    changedFlags[6] = true;
    dName = newValue;
    setModified(true);
    changeSupport.firePropertyChange("dname", oldValue, newValue);
  }

  public void setFileName(String newValue) {
    String oldValue = fileName;
    changedFlags[5] = true;
    fileName = newValue;
    setModified(true);
    changeSupport.firePropertyChange("filename", oldValue, newValue);
  }

  /**
   * Only false does extra work: it resets the key bean's modified flag and every column flag;
   * passing true leaves existing flags untouched.
   */
  public void setModified(boolean flag) {
    if(!flag) {
      keyBean.setModified(false);
      for (int i=0; i < changedFlags.length; i++) {
        changedFlags[i] = false;
      }
    }
    super.setModified(flag);
  }

  public void setMountExt(String newValue) {
    String oldValue = mountExt;
    changedFlags[7] = true;
    mountExt = newValue;
    setModified(true);
    changeSupport.firePropertyChange("mountext", oldValue, newValue);
  }

  /**
   * The value must be a PrimaryKeyBean, since the cast throws ClassCastException for any other
   * ObservableModel.
   */
  public void setData(ObservableModel newValue) throws DaException {
        
    setDataId((PrimaryKeyBean)newValue);
        
  }

  public void setPgDir(String newValue) {
    String oldValue = pgDir;
    changedFlags[2] = true;
    pgDir = newValue;
    setModified(true);
    changeSupport.firePropertyChange("pgdir", oldValue, newValue);
  }

  public void setPgName(String newValue) {
    String oldValue = pgName;
    changedFlags[3] = true;
    pgName = newValue;
    setModified(true);
    changeSupport.firePropertyChange("pgname", oldValue, newValue);
  }

  public void setPrimKey(String newValue) {
    keyBean.setPrimaryKey(newValue);
  }

  /**
   * Normalizes the prefix: null gives "", "" stays "", "sales" becomes "sales." and "sales." stays
   * "sales.".
   */
  public static void setSchemaPrefix(String schema) {
    if (schema == null) {
      MountRecord.schemaPrefix = "";
    }
    else if (schema.equals("")) {
      MountRecord.schemaPrefix = schema;
    }
    else if (!schema.endsWith(".")) {
      MountRecord.schemaPrefix = schema + ".";
    }
    else {
      MountRecord.schemaPrefix = schema;
    }
  }

  public void setType(String newValue) {
    String oldValue = type;
    changedFlags[1] = true;
    type = newValue;
    setModified(true);
    changeSupport.firePropertyChange("type", oldValue, newValue);
  }

  public String toString() {
    return toDelimited(".");
  }

  /**
   * Null fields appear as the text "null" through string concatenation; a record with key "A1" and
   * all columns null gives "A1.null.null.null.null.null.null.null.null" from toString.
   */
  public String toDelimited(String delim) {
    return getPrimKey() + delim + getCode() + delim + getType() + delim + getPgDir() + delim + getPgName() + delim + getDirName() + delim + getFileName() + delim + getDName() + delim + getMountExt();
  }

  /**
   * Writes only the columns whose flag is set, plus the key in the WHERE position; calling it with
   * no pending change throws NO_CHANGES_MADE before any statement is prepared.
   */
  public void update() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update()", null);
      return;
    }
    try{
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      if(!isModified())
        throw new DaException("NO_CHANGES_MADE");
      // A changed key bean forces every column into the statement, because markAllDirty sets all
      // eight flags before the SQL is built.
      if (this.keyBean.getModified()) markAllDirty();
      // The SQL text depends on the flags, so the statement is prepared per call; the binding
      // below must follow the same flag order as the builder's column list.
      statement = getConnection().getJdbcConnection().prepareStatement(sqlBuilder.buildUpdateSql(getSchemaPrefix(), changedFlags));
      // Running parameter index: with only pgname and dname changed, flags 3 and 6 are set, pgname
      // binds to 1, dname to 2 and primkey to 3.
      int i = 1;

      if (changedFlags[0]) {
        if(getCode() == null){
          statement.setNull(i++, Types.CHAR);
        }
        else
          if(getCode().length() > 1)
            throw new DaException("INVALID_LENGTH", "cod");
        else
          statement.setObject(i++, getCode(), Types.CHAR);
      }

      if (changedFlags[1]) {
        if(getType() == null){
          statement.setNull(i++, Types.CHAR);
        }
        else
          if(getType().length() > 1)
            throw new DaException("INVALID_LENGTH", "type");
        else
          statement.setObject(i++, getType(), Types.CHAR);
      }

      if (changedFlags[2]) {
        if(getPgDir() == null){
          statement.setNull(i++, Types.VARCHAR);
        }
        else
          if(getPgDir().length() > 255)
            throw new DaException("INVALID_LENGTH", "pgdir");
        else
          statement.setObject(i++, getPgDir(), Types.VARCHAR);
      }

      if (changedFlags[3]) {
        if(getPgName() == null){
          statement.setNull(i++, Types.VARCHAR);
        }
        else
          if(getPgName().length() > 255)
            throw new DaException("INVALID_LENGTH", "pgname");
        else
          statement.setObject(i++, getPgName(), Types.VARCHAR);
      }

      if (changedFlags[4]) {
        if(getDirName() == null){
          statement.setNull(i++, Types.VARCHAR);
        }
        else
          if(getDirName().length() > 255)
            throw new DaException("INVALID_LENGTH", "dirname");
        else
          statement.setObject(i++, getDirName(), Types.VARCHAR);
      }

      if (changedFlags[5]) {
        if(getFileName() == null){
          statement.setNull(i++, Types.VARCHAR);
        }
        else
          if(getFileName().length() > 255)
            throw new DaException("INVALID_LENGTH", "filename");
        else
          statement.setObject(i++, getFileName(), Types.VARCHAR);
      }

      if (changedFlags[6]) {
        if(getDName() == null){
          statement.setNull(i++, Types.VARCHAR);
        }
        else
          if(getDName().length() > 5)
            throw new DaException("INVALID_LENGTH", "dname");
        else
          statement.setObject(i++, getDName(), Types.VARCHAR);
      }

      if (changedFlags[7]) {
        if(getMountExt() == null){
          statement.setNull(i++, Types.VARCHAR);
        }
        else
          if(getMountExt().length() > 255)
            throw new DaException("INVALID_LENGTH", "mountext");
        else
          statement.setObject(i++, getMountExt(), Types.VARCHAR);
      }

      // primkey is always bound last, after however many changed columns were bound, so its index
      // is one more than the count of set flags.
      if(getPrimKey() == null){
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else
        if(getPrimKey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
      else
        statement.setObject(i++, getPrimKey(), Types.CHAR);
      int rows = statement.executeUpdate();

      // Unlike add and delete, the statement is not closed here before throwing; the finally block
      // below closes it on every path.
      if(rows == 0) 
        throw new DaException("METHOD_AFFCTD_NOROWS");
      if(rows > 1) 
        throw new DaException("METHOD_AFFCTD_MULTROWS");

    }
    catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update() ", e);
    }
    finally{
      // A close failure here throws a new DaException, which replaces any exception already
      // propagating from the try block.
      try{
        if (statement != null)
          statement.close();
      }
      catch(SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update() ", e);
      }
      statement = null;
      this.setBusy(false);
    }     
    // Clears the flags only after a successful statement, so on failure the pending edits stay set
    // and a later update() sends the same columns again.
    setModified(false);
    dispatcher.fireStatement("update()", null);
  }

  /**
   * Binds the given old key as parameter 1, then the changed columns in flag order, then the
   * current primkey, so the SQL from buildFullUpdateSql must use that placeholder order.
   */
  public void updateByDataId(PrimaryKeyBean oldDataId) throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update(dataId)", new Object[] { oldDataId } );
      return;
    }
    try {

      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      // A null old key is rejected before any statement is prepared.
      if (oldDataId == null) {
        throw new DaException("CANT_SET_DATAID_NULL");
      }
      if (this.keyBean.getModified()) markAllDirty();
      statement = getConnection().getJdbcConnection().prepareStatement(sqlBuilder.buildFullUpdateSql(getSchemaPrefix(), changedFlags));
      int i = 1;

      // The old key must satisfy the same rules as the current one: not null, at most 10
      // characters.
      if (oldDataId.getPrimaryKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else if(oldDataId.getPrimaryKey().length() > 10) 
      {
        throw new DaException("INVALID_LENGTH", "primkey");
      } else {
        statement.setObject(i++, oldDataId.getPrimaryKey(), Types.CHAR);
      }
      if (changedFlags[0]) {
        if(getCode() == null){
          statement.setNull(i++, Types.CHAR);
        }
        else
          if(getCode().length() > 1)
            throw new DaException("INVALID_LENGTH", "cod");
        else
          statement.setObject(i++, getCode(), Types.CHAR);
      }

      if (changedFlags[1]) {
        if(getType() == null){
          statement.setNull(i++, Types.CHAR);
        }
        else
          if(getType().length() > 1)
            throw new DaException("INVALID_LENGTH", "type");
        else
          statement.setObject(i++, getType(), Types.CHAR);
      }

      if (changedFlags[2]) {
        if(getPgDir() == null){
          statement.setNull(i++, Types.VARCHAR);
        }
        else
          if(getPgDir().length() > 255)
            throw new DaException("INVALID_LENGTH", "pgdir");
        else
          statement.setObject(i++, getPgDir(), Types.VARCHAR);
      }

      if (changedFlags[3]) {
        if(getPgName() == null){
          statement.setNull(i++, Types.VARCHAR);
        }
        else
          if(getPgName().length() > 255)
            throw new DaException("INVALID_LENGTH", "pgname");
        else
          statement.setObject(i++, getPgName(), Types.VARCHAR);
      }

      if (changedFlags[4]) {
        if(getDirName() == null){
          statement.setNull(i++, Types.VARCHAR);
        }
        else
          if(getDirName().length() > 255)
            throw new DaException("INVALID_LENGTH", "dirname");
        else
          statement.setObject(i++, getDirName(), Types.VARCHAR);
      }

      if (changedFlags[5]) {
        if(getFileName() == null){
          statement.setNull(i++, Types.VARCHAR);
        }
        else
          if(getFileName().length() > 255)
            throw new DaException("INVALID_LENGTH", "filename");
        else
          statement.setObject(i++, getFileName(), Types.VARCHAR);
      }

      if (changedFlags[6]) {
        if(getDName() == null){
          statement.setNull(i++, Types.VARCHAR);
        }
        else
          if(getDName().length() > 5)
            throw new DaException("INVALID_LENGTH", "dname");
        else
          statement.setObject(i++, getDName(), Types.VARCHAR);
      }

      if (changedFlags[7]) {
        if(getMountExt() == null){
          statement.setNull(i++, Types.VARCHAR);
        }
        else
          if(getMountExt().length() > 255)
            throw new DaException("INVALID_LENGTH", "mountext");
        else
          statement.setObject(i++, getMountExt(), Types.VARCHAR);
      }

      if(getPrimKey() == null){
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else
        if(getPrimKey().length() > 10)
          throw new DaException("INVALID_LENGTH", "primkey");
      else
        statement.setObject(i++, getPrimKey(), Types.CHAR);
      int rows = statement.executeUpdate();
      if(rows == 0) 
        throw new DaException("METHOD_AFFCTD_NOROWS");
      if(rows > 1) 
        throw new DaException("METHOD_AFFCTD_MULTROWS");

      // After a one-row update, the record's key bean is replaced by oldDataId through setDataId,
      // which flags its key columns and fires dataId and primkey events; the setModified(false)
      // that follows the finally block then clears those flags.
      setDataId(oldDataId);

    }catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
    }
    finally{
      try{
        if (statement != null)
          statement.close();
      }
      catch(SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      statement = null;
      this.setBusy(false);
    }     
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }

  /**
   * Writes all eight columns unconditionally, ignoring changedFlags and not requiring isModified,
   * with the current primkey as the ninth parameter.
   */
  public void updateAll() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("updateAll()", new Object[] {} );
      return;
    }
    try {

      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      statement = getConnection().getJdbcConnection().prepareStatement("UPDATE " +  
                       getSchemaPrefix() + "\"amov\" SET " +
                       "                   \"cod\" = ?, " +
                       "                   \"type\" = ?, " +
                       "                   \"pgdir\" = ?, " +
                       "                   \"pgname\" = ?, " +
                       "                   \"dirname\" = ?, " +
                       "                   \"filename\" = ?, " +
                       "                   \"dname\" = ?, " +
                       "                   \"mountext\" = ?" +
                       "         WHERE " +
                       "             \"primkey\" = ? " );

      if (getCode() == null) {
        statement.setNull(1, Types.CHAR);
      }
      else if(getCode().length() > 1) 
      {
        throw new DaException("INVALID_LENGTH", "cod");
      } else {
        statement.setObject(1, getCode(), Types.CHAR);
      }
      if (getType() == null) {
        statement.setNull(2, Types.CHAR);
      }
      else if(getType().length() > 1) 
      {
        throw new DaException("INVALID_LENGTH", "type");
      } else {
        statement.setObject(2, getType(), Types.CHAR);
      }
      if (getPgDir() == null) {
        statement.setNull(3, Types.VARCHAR);
      }
      else if(getPgDir().length() > 255) 
      {
        throw new DaException("INVALID_LENGTH", "pgdir");
      } else {
        statement.setObject(3, getPgDir(), Types.VARCHAR);
      }
      if (getPgName() == null) {
        statement.setNull(4, Types.VARCHAR);
      }
      else if(getPgName().length() > 255) 
      {
        throw new DaException("INVALID_LENGTH", "pgname");
      } else {
        statement.setObject(4, getPgName(), Types.VARCHAR);
      }
      if (getDirName() == null) {
        statement.setNull(5, Types.VARCHAR);
      }
      else if(getDirName().length() > 255) 
      {
        throw new DaException("INVALID_LENGTH", "dirname");
      } else {
        statement.setObject(5, getDirName(), Types.VARCHAR);
      }
      if (getFileName() == null) {
        statement.setNull(6, Types.VARCHAR);
      }
      else if(getFileName().length() > 255) 
      {
        throw new DaException("INVALID_LENGTH", "filename");
      } else {
        statement.setObject(6, getFileName(), Types.VARCHAR);
      }
      if (getDName() == null) {
        statement.setNull(7, Types.VARCHAR);
      }
      else if(getDName().length() > 5) 
      {
        throw new DaException("INVALID_LENGTH", "dname");
      } else {
        statement.setObject(7, getDName(), Types.VARCHAR);
      }
      if (getMountExt() == null) {
        statement.setNull(8, Types.VARCHAR);
      }
      else if(getMountExt().length() > 255) 
      {
        throw new DaException("INVALID_LENGTH", "mountext");
      } else {
        statement.setObject(8, getMountExt(), Types.VARCHAR);
      }
      if (getPrimKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else if(getPrimKey().length() > 10) 
      {
        throw new DaException("INVALID_LENGTH", "primkey");
      } else {
        // Fixed positions here: columns take 1 to 8 in declaration order and primkey always takes
        // 9.
        statement.setObject(9, getPrimKey(), Types.CHAR);
      }
      int i = statement.executeUpdate();
      if(i == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if(i > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      statement.close();

    }
    catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
    }
    finally{
      this.closeStatementQuietly();
      statement = null;
      this.setBusy(false);
    }     
    // As in add, the record is marked clean and the event fired only after exactly one row was
    // updated.
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }

}
