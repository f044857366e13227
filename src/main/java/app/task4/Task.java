/*
 * Maps one row of the "task" table onto an object and runs single-row JDBC insert, select, update
 * and delete calls keyed by primkey. Column values live in plain fields. Public setters mark their
 * column in changedFlags and set the record modified, while the package-level assign methods used
 * by retrieve only fire property events. When a record is remote and not local, each SQL method
 * forwards the call to invokeRemote. Otherwise it resolves a connection, checks nullability and
 * lengths while binding, demands exactly one affected row, then clears the modified state and
 * notifies the dispatcher.
 */
package app.task4;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.sql.Timestamp;
import java.sql.Types;

public class Task extends BaseRecord implements java.lang.Cloneable,java.io.Serializable {

  /**
   * Shared by every Task instance; getConnection uses it only when the instance has no connection
   * of its own.
   */
  private static DbConnection defaultConnection;
  /**
   * Prepended verbatim to the quoted "task" table name in every SQL string, so it must be empty or
   * end with a dot; setTablePrefix enforces that.
   */
  private static String tablePrefix="dbo.";
  /**
   * Holds the primkey value and is never null after construction. Its modified state counts toward
   * isModified, and in update or updateById it forces every column to be written.
   */
  private PrimaryKey dataId;
  /**
   * Not serialized, so readObject must rebuild it; setDataId repoints it at the new key object.
   */
  transient private PropertyForwarder dataBinder;
  /**
   * One flag per non-key column, in the order etat, debut, fin, intitule, description, resultat,
   * matching the value-column list given to metadata. Only public setters and markAllChanged set
   * flags; setModified(false) clears them.
   */
  boolean[] changedFlags;

  private String state=null; 
  private Timestamp debut=null; 
  private Timestamp fin=null; 
  private String intitule=null; 
  private String description=null; 
  private String resultat=null; 

  public Task() {
    this(null,null);
  }

  public Task(DbConnection connection) {
    this(null,connection);
  }

  public Task(PrimaryKey key) {
    this(key,null);
  }

  /**
   * A null key is replaced with a fresh PrimaryKey so dataId is never null. A null connection is
   * handed to the superclass, and getConnection later falls back to the class default and then
   * DbConnection.getDefault().
   */
  public Task(PrimaryKey key,DbConnection connection) {
    super(connection);
    changedFlags=new boolean[]{false,false,false,false,false,false};
    if(key==null)dataId=new PrimaryKey();
    else dataId=key;
    dataBinder=new PropertyForwarder(dataId,this);
  }

  /**
   * Restores the transient dataBinder after default deserialization; without this, setDataId would
   * fail on a null binder.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    dataBinder=new PropertyForwarder(dataId,this);
  }

  @Override
  public void invokeMethod(String methodName,Object[] args) throws Exception {
    if(methodName.equals("retrieve()")){
      retrieve();
    }else if(methodName.equals("add()")){
      add();
    }else if(methodName.equals("delete()")){
      delete();
    }else if(methodName.equals("updateAll()")){
      updateAll();
    }else if(methodName.equals("update(dataId)")){
      updateById((PrimaryKey )args[0]);
    }else if(methodName.equals("update()")){
      update();
    }
  }

  protected StatementEventDispatcher getEventHub() {
    return dispatcher;
  }

  /**
   * Same fallback as getConnection minus the per-instance connection: class default first, then
   * DbConnection.getDefault().
   */
  protected static DbConnection resolveDefaultConnection() {
    if(defaultConnection!=null){
      return defaultConnection;
    }
    return DbConnection.getDefault();
  }

  @Override
  protected void setBusy(boolean executing) {
    super.setBusy(executing);
  }

  /**
   * Package-level loader used by retrieve: it neither sets a change flag nor marks the record
   * modified, and it fires an event only when enabled is true. The other assign methods follow the
   * same pattern.
   */
  void assignDebut(Timestamp value) {
    if(enabled){
      Timestamp oldValue=this.debut;
      this.debut=value;
      changeSupport.firePropertyChange("debut",oldValue,value);
    }else{
      this.debut=value;
    }
  }

  void assignDescription(String value) {
    if(enabled){
      String oldValue=this.description;
      this.description=value;
      changeSupport.firePropertyChange("description",oldValue,value);
    }else{
      this.description=value;
    }
  }

  /**
   * The event is named "etat", the column name, not "state"; listeners must subscribe under that
   * name, and setState uses the same name.
   */
  void assignState(String value) {
    if(enabled){
      String oldValue=this.state;
      this.state=value;
      changeSupport.firePropertyChange("etat",oldValue,value);
    }else{
      this.state=value;
    }
  }

  void assignFin(Timestamp value) {
    if(enabled){
      Timestamp oldValue=this.fin;
      this.fin=value;
      changeSupport.firePropertyChange("fin",oldValue,value);
    }else{
      this.fin=value;
    }
  }

  void assignIntitule(String value) {
    if(enabled){
      String oldValue=this.intitule;
      this.intitule=value;
      changeSupport.firePropertyChange("intitule",oldValue,value);
    }else{
      this.intitule=value;
    }
  }

  /**
   * Goes through storeKey, whereas setPrimkeyValue calls setKeyAndMark; neither fires an event
   * from this class nor calls setModified.
   */
  void setPrimkey(String primkey) {
    dataId.storeKey(primkey);
  }

  void assignResultat(String value) {
    if(enabled){
      String oldValue=this.resultat;
      this.resultat=value;
      changeSupport.firePropertyChange("resultat",oldValue,value);
    }else{
      this.resultat=value;
    }
  }

  public void add() throws DaException {
    // A delegated, non-local record forwards the call through invokeRemote and skips the JDBC work and
    // the event below.
    if(!isLocal()&&isRemote()){
      invokeRemote("add()",new Object[]{});
      return;
    }
    try{
      if(getConnection()==null){
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Seven placeholders bound by position in column order: primkey, etat, debut, fin, intitule,
      // description, resultat.
      statement=getConnection().getJdbcConnection().prepareStatement(("INSERT INTO "+getTablePrefix()+"\"task\" ("+"                   \"primkey\","+"                   \"etat\","+"                   \"debut\","+"                   \"fin\","+"                   \"intitule\","+"                   \"description\","+"                   \"resultat\" )"+"           VALUES (?,"+"                   ?,"+"                   ?,"+"                   ?,"+"                   ?,"+"                   ?,"+"                   ?) "));
      // Checks run after the statement is prepared; a failure here skips the close calls below, and
      // the finally block closes the statement instead.
      if(getPrimkey()==null){
        throw new DaException("COLUMN_NOT_NULLABLE","primkey");
      }
      // Key length is checked before binding. A value of 11 characters fails with INVALID_LENGTH
      // and nothing is executed.
      if(getPrimkey().length()>10){
        throw new DaException("INVALID_LENGTH","primkey");
      }
      statement.setObject(1,getPrimkey(),Types.CHAR);
      if(getState()==null){
        throw new DaException("COLUMN_NOT_NULLABLE","etat");
      }
      // etat may hold at most one character; an empty string passes since its length is 0.
      if(getState().length()>1){
        throw new DaException("INVALID_LENGTH","etat");
      }
      statement.setObject(2,getState(),Types.CHAR);
      if(getDebut()==null){
        throw new DaException("COLUMN_NOT_NULLABLE","debut");
      }
      statement.setObject(3,getDebut(),Types.TIMESTAMP);
      if(getFin()==null){
        throw new DaException("COLUMN_NOT_NULLABLE","fin");
      }
      statement.setObject(4,getFin(),Types.TIMESTAMP);
      // The three text columns accept null, sent as SQL NULL. Non-null values are limited to 255
      // characters, so a 256-character intitule is rejected.
      if(getIntitule()==null){
        statement.setNull(5,Types.VARCHAR);
      }else{
        if(getIntitule().length()>255){
          throw new DaException("INVALID_LENGTH","intitule");
        }
        statement.setObject(5,getIntitule(),Types.VARCHAR);
      }
      if(getDescription()==null){
        statement.setNull(6,Types.VARCHAR);
      }else{
        if(getDescription().length()>255){
          throw new DaException("INVALID_LENGTH","description");
        }
        statement.setObject(6,getDescription(),Types.VARCHAR);
      }
      if(getResultat()==null){
        statement.setNull(7,Types.VARCHAR);
      }else{
        if(getResultat().length()>255){
          throw new DaException("INVALID_LENGTH","resultat");
        }
        statement.setObject(7,getResultat(),Types.VARCHAR);
      }
      int affectedCount;
      // Exactly one inserted row counts as success; zero or several raise a DaException, so
      // setModified(false) and the event are skipped.
      if((affectedCount=statement.executeUpdate())==0){
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }else if(affectedCount>1){
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }catch(java.sql.SQLException e_ess){
      throw new DaException("ERROR_IN_METHOD","add() ",e_ess);
    }finally{
      // Runs on success and on every failure, leaving the statement field null for the next SQL
      // method.
      closeStatementQuietly();
      statement=null;
      setBusy(false);
    }
    // Reached only when no exception escaped. It clears changedFlags and the key's modified state,
    // so a following update() fails with NO_CHANGES_MADE until a setter is called.
    setModified(false);
    dispatcher.fireStatement("add()",null);
  }

  @Override
  public Object clone() {
    Task cloned=new Task((PrimaryKey )dataId.clone(),getOwnConnection());
    cloned.state=state;
    cloned.debut=debut;
    cloned.fin=fin;
    cloned.intitule=intitule;
    cloned.description=description;
    cloned.resultat=resultat;
    return cloned;
  }

  /**
   * Deletes by primkey only; column values are not checked. Success clears the modified state and
   * fires "delete()". Zero or several deleted rows raise a DaException.
   */
  public void delete() throws DaException {
    if(!isLocal()&&isRemote()){
      invokeRemote("delete()",new Object[]{});
      return;
    }
    try{
      if(getConnection()==null){
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement=getConnection().getJdbcConnection().prepareStatement(("DELETE FROM "+getTablePrefix()+"\"task\" WHERE "+"             \"primkey\" = ? "));
      if(getPrimkey()==null){
        throw new DaException("COLUMN_NOT_NULLABLE","primkey");
      }
      if(getPrimkey().length()>10){
        throw new DaException("INVALID_LENGTH","primkey");
      }
      statement.setObject(1,getPrimkey(),Types.CHAR);
      int affectedCount;
      if((affectedCount=statement.executeUpdate())==0){
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }else if(affectedCount>1){
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }catch(java.sql.SQLException e_ess){
      throw new DaException("ERROR_IN_METHOD","delete() ",e_ess);
    }finally{
      closeStatementQuietly();
      statement=null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("delete()",null);
  }

  /**
   * Two records are equal when their keys are equal and all six column values match, with null
   * equal only to null. changedFlags and the connection are ignored.
   */
  public boolean equals(Object o) {
    if((o instanceof Task)==false)return false;
    Task c=(Task )o;
    if(!dataId.equals(c.dataId))return false;
    // The else pairs with the inner null test. So equals() runs only when the references differ
    // and both are non-null, and a one-sided null returns false.
    if(this.state!=c.state)if(this.state==null||c.state==null)return false;
    else if(!this.state.equals(c.state))return false;
    if(this.debut!=c.debut)if(this.debut==null||c.debut==null)return false;
    else if(!this.debut.equals(c.debut))return false;
    if(this.fin!=c.fin)if(this.fin==null||c.fin==null)return false;
    else if(!this.fin.equals(c.fin))return false;
    if(this.intitule!=c.intitule)if(this.intitule==null||c.intitule==null)return false;
    else if(!this.intitule.equals(c.intitule))return false;
    if(this.description!=c.description)if(this.description==null||c.description==null)return false;
    else if(!this.description.equals(c.description))return false;
    if(this.resultat!=c.resultat)if(this.resultat==null||c.resultat==null)return false;
    else if(!this.resultat.equals(c.resultat))return false;
    return true;
  }

  /**
   * Order matches the INSERT column list: primkey first, then the six columns.
   */
  public Object[] getValues() {
    return new Object[]{getPrimkey(),getState(),getDebut(),getFin(),getIntitule(),getDescription(),getResultat()};
  }

  public String[] getStringValues() {
    // Timestamps go through String.valueOf, so a null debut becomes the text "null", while a null
    // text column stays a Java null.
    return new String[]{getPrimkey(),getState(),String.valueOf(getDebut()),String.valueOf(getFin()),getIntitule(),getDescription(),getResultat()};
  }

  /**
   * Resolution order is the instance's own connection, then the class default, then
   * DbConnection.getDefault(). The SQL methods throw NO_CONNECT_EXIST only if all three are null.
   */
  public DbConnection getConnection() {
    if(getOwnConnection()!=null){
      return getOwnConnection();
    }else if(getDefaultConnection()!=null){
      return getDefaultConnection();
    }else{
      return DbConnection.getDefault();
    }
  }

  public PrimaryKey getDataId() {
    return dataId;
  }

  public Timestamp getDebut() {
    return debut;
  }

  public static DbConnection getDefaultConnection() {
    return defaultConnection;
  }

  public String getDescription() {
    return description;
  }

  public String getState() {
    return state;
  }

  public Timestamp getFin() {
    return fin;
  }

  public String getIntitule() {
    return intitule;
  }

  /**
   * Returns the key object, not the column values; setData accepts the same type back.
   */
  public ObservableModel getData() {
    return dataId;
  }

  public String getPrimkey() {
    return dataId.getKey();
  }

  public static String getTablePrefix() {
    return tablePrefix;
  }

  public String getResultat() {
    return resultat;
  }

  /**
   * Capability answers are fixed constants, the same for every instance.
   */
  public boolean isReadable() {
    return true;
  }

  public boolean isCacheable() {
    return false;
  }

  public boolean isWritable() {
    return true;
  }

  public boolean isDeletable() {
    return false;
  }

  public boolean isSortable() {
    return false;
  }

  public boolean isSearchable() {
    return true;
  }

  /**
   * True after any public setter or setDataId, or when the key object reports itself modified.
   */
  public boolean isModified() {
    return super.isModified()||dataId.getModified();
  }

  public boolean isNullableKey() {
    return false;
  }

  public boolean isLocked() {
    return false;
  }

  public boolean isLoggable() {
    return true;
  }

  /**
   * Loads the six non-key columns for the current primkey into this object through the assign
   * methods. If no row matches, it throws METHOD_NO_RESULTS and leaves the fields unchanged.
   */
  public void retrieve() throws DaException {
    if(!isLocal()&&isRemote()){
      invokeRemote("retrieve()",new Object[]{});
      return;
    }
    try{
      if(getConnection()==null){
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement=getConnection().getJdbcConnection().prepareStatement(("SELECT "+"             \"etat\","+"             \"debut\","+"             \"fin\","+"             \"intitule\","+"             \"description\","+"             \"resultat\""+"         FROM "+getTablePrefix()+"\"task\" WHERE "+"             \"primkey\" = ? "));
      if(getPrimkey()==null){
        throw new DaException("COLUMN_NOT_NULLABLE","primkey");
      }
      if(getPrimkey().length()>10){
        throw new DaException("INVALID_LENGTH","primkey");
      }
      statement.setObject(1,getPrimkey(),Types.CHAR);
      java.sql.ResultSet rs=statement.executeQuery();
      // Only the first row is read; the key is expected to be unique.
      if(!rs.next()){
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      // The assign methods do not set change flags or the modified state, so loading does not
      // count as an edit; they fire property events only while enabled.
      assignState(rs.getString(1));
      // A SQL NULL is assigned a second time as an explicit null.
      if(rs.wasNull())assignState(null);
      assignDebut(rs.getTimestamp(2));
      if(rs.wasNull())assignDebut(null);
      assignFin(rs.getTimestamp(3));
      if(rs.wasNull())assignFin(null);
      assignIntitule(rs.getString(4));
      if(rs.wasNull())assignIntitule(null);
      assignDescription(rs.getString(5));
      if(rs.wasNull())assignDescription(null);
      assignResultat(rs.getString(6));
      if(rs.wasNull())assignResultat(null);
      rs.close();
      statement.close();
    }catch(java.sql.SQLException e_ess){
      throw new DaException("ERROR_IN_METHOD","retrieve() ",e_ess);
    }finally{
      closeStatementQuietly();
      statement=null;
      setBusy(false);
    }
    // Clears any pending change flags, so edits made before retrieve are no longer sent by
    // update().
    setModified(false);
    // Unlike the write methods, which call fireStatement, a load is reported through fireSqlEvent.
    dispatcher.fireSqlEvent("retrieve()",null);
  }

  /**
   * Used when the key changed, so every column is rewritten, not only the edited ones.
   */
  void markAllChanged() {
    for(int i=0;i<changedFlags.length;i++)changedFlags[i]=true;
  }

  /**
   * Stores the given object itself as the key and repoints dataBinder at it. It then marks the
   * record modified and sets every flag in the new key's keyFlags. A null key is rejected before
   * any state changes.
   */
  public void setDataId(PrimaryKey data__) throws DaException {
    if(data__==null)throw new DaException("CANT_SET_DATAID_NULL");
    PrimaryKey oldDataId=dataId;
    dataId=data__;
    dataBinder.setSource(dataId);
    setModified(true);
    for(int i=0;i<dataId.keyFlags.length;i++)dataId.keyFlags[i]=true;
    firePropertyChange("dataId",oldDataId,data__);
    // A second event reports the old and new key strings under "primkey", next to the object-level
    // "dataId" event.
    firePropertyChange("primkey",oldDataId.getKey(),data__.getKey());
  }

  /**
   * Public setters mark their column in changedFlags and the record modified. update() then
   * includes that column even when the new value equals the old one. debut uses index 1; the other
   * setters use their own index.
   */
  public void setDebut(Timestamp debut) {
    Timestamp oldValue=this.debut;
    changedFlags[1]=true;
    this.debut=debut;
    setModified(true);
    changeSupport.firePropertyChange("debut",oldValue,debut);
  }

  public static void setDefaultConnection(DbConnection defaultConnection_) {
    defaultConnection=defaultConnection_;
  }

  public void setDescription(String description) {
    String oldValue=this.description;
    changedFlags[4]=true;
    this.description=description;
    setModified(true);
    changeSupport.firePropertyChange("description",oldValue,description);
  }

  public void setState(String etat) {
    String oldValue=this.state;
    changedFlags[0]=true;
    this.state=etat;
    setModified(true);
    changeSupport.firePropertyChange("etat",oldValue,etat);
  }

  public void setFin(Timestamp fin) {
    Timestamp oldValue=this.fin;
    changedFlags[2]=true;
    this.fin=fin;
    setModified(true);
    changeSupport.firePropertyChange("fin",oldValue,fin);
  }

  public void setIntitule(String intitule) {
    String oldValue=this.intitule;
    changedFlags[3]=true;
    this.intitule=intitule;
    setModified(true);
    changeSupport.firePropertyChange("intitule",oldValue,intitule);
  }

  @Override
  public void setModified(boolean flag) {
    if(!flag){
      dataId.setModified(false);
      for(int i=0;i<changedFlags.length;i++)changedFlags[i]=false;
    }
    super.setModified(flag);
  }

  /**
   * Fails with a ClassCastException unless data is a PrimaryKey; otherwise it behaves like
   * setDataId.
   */
  public void setData(ObservableModel data) throws DaException {
    setDataId((PrimaryKey )data);
  }

  /**
   * Uses setKeyAndMark on the key object, unlike setPrimkey, and changes nothing in changedFlags
   * here.
   */
  public void setPrimkeyValue(String value_) {
    dataId.setKeyAndMark(value_);
  }

  /**
   * Normalizes the prefix: null gives "", "" stays "", "sales" becomes "sales.", and "sales." is
   * kept. Because the field is static, this changes the table name for every instance.
   */
  public static void setTablePrefix(String prefix) {
    if(prefix==null){
      tablePrefix="";
    }else if(prefix.equals("")){
      tablePrefix=prefix;
    }else if(!prefix.endsWith(".")){
      tablePrefix=prefix+".";
    }else{
      tablePrefix=prefix;
    }
  }

  public void setResultat(String resultat) {
    String oldValue=this.resultat;
    changedFlags[5]=true;
    this.resultat=resultat;
    setModified(true);
    changeSupport.firePropertyChange("resultat",oldValue,resultat);
  }

  @Override
  public String toString() {
    return describe(".");
  }

  /**
   * Nulls print as "null". With primkey "K1", etat "A" and the rest null, describe("|") gives
   * "K1|A|null|null|null|null|null".
   */
  public String describe(String delim) {
    return getPrimkey()+delim+getState()+delim+getDebut()+delim+getFin()+delim+getIntitule()+delim+getDescription()+delim+getResultat();
  }

  /**
   * Writes only the flagged columns, or all six once the key is modified, in a WHERE primkey
   * statement. It fails with NO_CHANGES_MADE when nothing is modified.
   */
  public void update() throws DaException {
    if(!isLocal()&&isRemote()){
      invokeRemote("update()",null);
      return;
    }
    try{
      if(getConnection()==null)throw new DaException("NO_CONNECT_EXIST");
      if(!isModified()){
        throw new DaException("NO_CHANGES_MADE");
      }
      if(dataId.getModified()){
        markAllChanged();
      }
      // Parameters are bound in flag order and the key last, so the statement from buildUpdateSql
      // must list its placeholders in that same order.
      statement=getConnection().getJdbcConnection().prepareStatement(metadata.buildUpdateSql(getTablePrefix(),changedFlags));
      // Example: after setFin and setResultat only, flags 2 and 5 are set, so fin binds to 1,
      // resultat to 2 and primkey to 3.
      int updparam=1;
      if(changedFlags[0]){
        if(getState()==null){
          throw new DaException("COLUMN_NOT_NULLABLE","etat");
        }
        if(getState().length()>1){
          throw new DaException("INVALID_LENGTH","etat");
        }
        statement.setObject(updparam++,getState(),Types.CHAR);
      }
      if(changedFlags[1]){
        if(getDebut()==null){
          throw new DaException("COLUMN_NOT_NULLABLE","debut");
        }
        statement.setObject(updparam++,getDebut(),Types.TIMESTAMP);
      }
      if(changedFlags[2]){
        if(getFin()==null){
          throw new DaException("COLUMN_NOT_NULLABLE","fin");
        }
        statement.setObject(updparam++,getFin(),Types.TIMESTAMP);
      }
      if(changedFlags[3]){
        if(getIntitule()==null){
          statement.setNull(updparam++,Types.VARCHAR);
        }else{
          if(getIntitule().length()>255){
            throw new DaException("INVALID_LENGTH","intitule");
          }
          statement.setObject(updparam++,getIntitule(),Types.VARCHAR);
        }
      }
      if(changedFlags[4]){
        if(getDescription()==null){
          statement.setNull(updparam++,Types.VARCHAR);
        }else{
          if(getDescription().length()>255){
            throw new DaException("INVALID_LENGTH","description");
          }
          statement.setObject(updparam++,getDescription(),Types.VARCHAR);
        }
      }
      if(changedFlags[5]){
        if(getResultat()==null){
          statement.setNull(updparam++,Types.VARCHAR);
        }else{
          if(getResultat().length()>255){
            throw new DaException("INVALID_LENGTH","resultat");
          }
          statement.setObject(updparam++,getResultat(),Types.VARCHAR);
        }
      }
      // The key goes last, into the WHERE placeholder.
      if(getPrimkey()==null){
        throw new DaException("COLUMN_NOT_NULLABLE","primkey");
      }
      if(getPrimkey().length()>10){
        throw new DaException("INVALID_LENGTH","primkey");
      }
      statement.setObject(updparam++,getPrimkey(),Types.CHAR);

      int affectedCount;
      if((affectedCount=statement.executeUpdate())==0){
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }else if(affectedCount>1){
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
    }catch(java.sql.SQLException e_ess){
      throw new DaException("ERROR_IN_METHOD","update() ",e_ess);
    }finally{
      try{
        // the statement is not prepared yet when an early check failed
        if(statement!=null)statement.close();
      }catch(java.sql.SQLException e_ess){
        throw new DaException("ERROR_IN_METHOD","update() ",e_ess);
      }
      statement=null;
      setBusy(false);
    }
    // Runs only after exactly one row was updated; a failed update keeps the flags so the call can
    // be retried.
    setModified(false);
    dispatcher.fireStatement("update()",null);
  }

  /**
   * Rewrites the row's key to data__ together with the flagged columns. The row is located by the
   * current primkey, and data__ is adopted only after the update succeeds. It does not require
   * isModified, and null data__ is rejected before anything is prepared.
   */
  public void updateById(PrimaryKey data__) throws DaException {
    if(!isLocal()&&isRemote()){
      invokeRemote("update(dataId)",new Object[]{data__});
      return;
    }
    try{
      if(getConnection()==null)throw new DaException("NO_CONNECT_EXIST");
      if(data__==null)throw new DaException("CANT_SET_DATAID_NULL");
      if(dataId.getModified()){
        markAllChanged();
      }

      // The new key binds first, then flagged columns, then the current key. With new key "K2",
      // current "K1" and only etat flagged, the parameters are "K2", the etat value, "K1".
      statement=getConnection().getJdbcConnection().prepareStatement(metadata.buildFullUpdateSql(getTablePrefix(),changedFlags));
      int updparam=1;
      if(data__.getKey()==null){
        throw new DaException("COLUMN_NOT_NULLABLE","primkey");
      }
      if(data__.getKey().length()>10){
        throw new DaException("INVALID_LENGTH","primkey");
      }
      statement.setObject(updparam++,data__.getKey(),Types.CHAR);
      if(changedFlags[0]){
        if(getState()==null){
          throw new DaException("COLUMN_NOT_NULLABLE","etat");
        }
        if(getState().length()>1){
          throw new DaException("INVALID_LENGTH","etat");
        }
        statement.setObject(updparam++,getState(),Types.CHAR);
      }
      if(changedFlags[1]){
        if(getDebut()==null){
          throw new DaException("COLUMN_NOT_NULLABLE","debut");
        }
        statement.setObject(updparam++,getDebut(),Types.TIMESTAMP);
      }
      if(changedFlags[2]){
        if(getFin()==null){
          throw new DaException("COLUMN_NOT_NULLABLE","fin");
        }
        statement.setObject(updparam++,getFin(),Types.TIMESTAMP);
      }
      if(changedFlags[3]){
        if(getIntitule()==null){
          statement.setNull(updparam++,Types.VARCHAR);
        }else{
          if(getIntitule().length()>255){
            throw new DaException("INVALID_LENGTH","intitule");
          }
          statement.setObject(updparam++,getIntitule(),Types.VARCHAR);
        }
      }
      if(changedFlags[4]){
        if(getDescription()==null){
          statement.setNull(updparam++,Types.VARCHAR);
        }else{
          if(getDescription().length()>255){
            throw new DaException("INVALID_LENGTH","description");
          }
          statement.setObject(updparam++,getDescription(),Types.VARCHAR);
        }
      }
      if(changedFlags[5]){
        if(getResultat()==null){
          statement.setNull(updparam++,Types.VARCHAR);
        }else{
          if(getResultat().length()>255){
            throw new DaException("INVALID_LENGTH","resultat");
          }
          statement.setObject(updparam++,getResultat(),Types.VARCHAR);
        }
      }
      if(getPrimkey()==null){
        throw new DaException("COLUMN_NOT_NULLABLE","primkey");
      }
      if(getPrimkey().length()>10){
        throw new DaException("INVALID_LENGTH","primkey");
      }
      statement.setObject(updparam++,getPrimkey(),Types.CHAR);

      int affectedCount;
      if((affectedCount=statement.executeUpdate())==0){
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }else if(affectedCount>1){
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      // Adopts the new key only after exactly one row changed. setDataId marks the record
      // modified, but setModified(false) below clears that again.
      setDataId(data__);
    }catch(java.sql.SQLException e_ess){
      throw new DaException("ERROR_IN_METHOD","update(dataId) ",e_ess);
    }finally{
      try{
        // the statement is not prepared yet when an early check failed
        if(statement!=null)statement.close();
      }catch(java.sql.SQLException e_ess){
        throw new DaException("ERROR_IN_METHOD","update(dataId) ",e_ess);
      }
      statement=null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update(dataId)",null);
  }

  /**
   * Writes all six columns whatever changedFlags say, so it also enforces the non-null rules for
   * etat, debut and fin on every call.
   */
  public void updateAll() throws DaException {
    if(!isLocal()&&isRemote()){
      invokeRemote("updateAll()",new Object[]{});
      return;
    }
    try{
      if(getConnection()==null){
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement=getConnection().getJdbcConnection().prepareStatement(("UPDATE "+getTablePrefix()+"\"task\" SET "+"                   \"etat\" = ?, "+"                   \"debut\" = ?, "+"                   \"fin\" = ?, "+"                   \"intitule\" = ?, "+"                   \"description\" = ?, "+"                   \"resultat\" = ?"+"         WHERE "+"             \"primkey\" = ? "));
      if(getState()==null){
        throw new DaException("COLUMN_NOT_NULLABLE","etat");
      }
      if(getState().length()>1){
        throw new DaException("INVALID_LENGTH","etat");
      }
      statement.setObject(1,getState(),Types.CHAR);
      if(getDebut()==null){
        throw new DaException("COLUMN_NOT_NULLABLE","debut");
      }
      statement.setObject(2,getDebut(),Types.TIMESTAMP);
      if(getFin()==null){
        throw new DaException("COLUMN_NOT_NULLABLE","fin");
      }
      statement.setObject(3,getFin(),Types.TIMESTAMP);
      if(getIntitule()==null){
        statement.setNull(4,Types.VARCHAR);
      }else{
        if(getIntitule().length()>255){
          throw new DaException("INVALID_LENGTH","intitule");
        }
        statement.setObject(4,getIntitule(),Types.VARCHAR);
      }
      if(getDescription()==null){
        statement.setNull(5,Types.VARCHAR);
      }else{
        if(getDescription().length()>255){
          throw new DaException("INVALID_LENGTH","description");
        }
        statement.setObject(5,getDescription(),Types.VARCHAR);
      }
      if(getResultat()==null){
        statement.setNull(6,Types.VARCHAR);
      }else{
        if(getResultat().length()>255){
          throw new DaException("INVALID_LENGTH","resultat");
        }
        statement.setObject(6,getResultat(),Types.VARCHAR);
      }
      if(getPrimkey()==null){
        throw new DaException("COLUMN_NOT_NULLABLE","primkey");
      }
      if(getPrimkey().length()>10){
        throw new DaException("INVALID_LENGTH","primkey");
      }
      // The key binds to the seventh placeholder, in the WHERE clause.
      statement.setObject(7,getPrimkey(),Types.CHAR);
      int affectedCount;
      if((affectedCount=statement.executeUpdate())==0){
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }else if(affectedCount>1){
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }catch(java.sql.SQLException e_ess){
      throw new DaException("ERROR_IN_METHOD","updateAll() ",e_ess);
    }finally{
      closeStatementQuietly();
      statement=null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("updateAll()",null);
  }

  /**
   * Shared builder for the partial update statements. Its value-column order must stay aligned
   * with the changedFlags indices and the binding order in update and updateById.
   */
  static UpdateSqlBuilder metadata=new UpdateSqlBuilder("task",new String[]{"primkey"},new String[]{"etat","debut","fin","intitule","description","resultat"},new String[]{"primkey"},null);
}
