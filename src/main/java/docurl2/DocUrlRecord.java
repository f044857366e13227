/*
 * Maps one row of the DOCURL table, keyed by PRIMKEY and holding a URLSTR value, onto an
 * observable record. When the record is local or not remote, each operation runs its JDBC
 * statement directly; otherwise it goes through invokeRemote with ids that match the invokeMethod
 * dispatch. Change tracking is split: the key lives in a DocId with its own flags, changeUrlStr
 * sets changedFlags, and update marks every column changed when the key was modified. A successful
 * operation ends with setModified(false), which clears both sets of flags, and then an event.
 * Connection and schema prefix can be set class-wide through static fields.
 */
package docurl2;

import app.db.DbConnection;
import app.db.BaseRecord;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;
import app.db.DaException;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class DocUrlRecord extends BaseRecord implements Cloneable, Serializable {

  /**
   * Shared by all instances; getConnection uses it only when the record has no own connection.
   */
  private static DbConnection defaultConnection;
  /**
   * Prepended directly to the quoted table name, so a non-empty value carries a trailing "."; see
   * setDefaultSchema.
   */
  private static String defaultSchema="";

  private DocId dataId;
  /**
   * Transient, so it is rebuilt in readObject after deserialization; setDataId points it at the
   * new id.
   */
  private transient PropertyForwarder dataIdHelper;


  private String  urlStr=null;
  /**
   * One flag per non-key column, index 0 being URLSTR; update binds that column only while its
   * flag is set.
   */
  boolean[]        changedFlags = {false};

    /**
     * Describes the DOCURL table with PRIMKEY as key, URLSTR as the updatable column and PRIMKEY
     * as the match column; update and updateWithId build their SQL from it together with
     * changedFlags.
     */
    static UpdateSqlBuilder    sqlTemplate = new UpdateSqlBuilder(
                                                "DOCURL",
                                                new String[] { "PRIMKEY" },
                                                new String[] { "URLSTR" },
                                                new String[] { "PRIMKEY" } ,null);


  public DocUrlRecord()
  {
    this(null,null);
  }

  public DocUrlRecord(DbConnection conn)
  {
    this(null,conn);
  }

  public DocUrlRecord(DocId d)
  {
    this(d,null);
  }

  public DocUrlRecord(DocId d,DbConnection conn)
  {
    super(conn);
    // A null id is replaced by an empty DocId, so dataId is never null after construction and
    // equals, getPrimKey and isModified can dereference it.
    if(d==null) {
      this.dataId=new DocId();
    }
    else {
      this.dataId=d;
    }

    this.dataIdHelper=new PropertyForwarder(this.dataId,this);
  }

  private void readObject(java.io.ObjectInputStream in)
  throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    // Without this the forwarder would be null after deserialization, since transient fields are
    // not restored.
    this.dataIdHelper=new PropertyForwarder(this.dataId,this);
  }

  /**
   * Dispatches a call to the method named by methodId.
   */
  public void invokeMethod(String methodId, Object[] args) throws Exception {
    // Unknown ids are ignored without error; "update(dataId)" expects a DocId in args[0] and fails
    // with ClassCastException otherwise.
    if(methodId.equals("retrieve()")) {
      retrieve();
    }
    else if(methodId.equals("add()")) {
      add();
    }
    else if(methodId.equals("delete()")) {
      delete();
    }
    else if(methodId.equals("updateAll()")) {
      updateAll();
    }
    else if(methodId.equals("update(dataId)")) {
      updateWithId((DocId)args[0]);
    }
    else if(methodId.equals("update()")) {
      update();
    }
  }

  /**
  * @return a notifier for database events.
  */
  protected StatementEventDispatcher getNotifier() {
      return this.dispatcher;
  }

  /**
  * get the static connection if set, otherwise the DbConnection default
  * instance.
  */
  protected static DbConnection getOrDefaultConnection() {
    // Unlike getConnection, this ignores the instance's own connection.
    if(defaultConnection!=null)
      return defaultConnection;
    else
      return DbConnection.getDefault();
  }

  protected void setBusy(boolean tf) {
    super.setBusy(tf);


  }


  void setPrimKeyValue(String v) {

    // Writes through DocId.setKey, so the key is neither flagged as changed nor marked modified.
    this.dataId.setKey(v);

  }

  void setUrlStrValue(String v) {
    // Same pattern as DocId.setKey: the field is written before the "urlstr" event so listeners
    // read the new value, and changedFlags is left untouched.
    if(enabled) {
      String old=this.urlStr;
       this.urlStr=v;
       this.changeSupport.firePropertyChange("urlstr", old,v);
    }
    else {
       this.urlStr=v;
    }

  }

  /**
   * insert new record.
   */
  public void add()
  throws DaException
  {
    // When the record is local or not remote the INSERT runs here; otherwise the call is forwarded
    // as "add()".
    if(isLocal() || !isRemote()) {
      try {
        if(getConnection()==null)
          throw new DaException("NO_CONNECT_EXIST");
        else {
          statement=getConnection().getJdbcConnection().prepareStatement(
                     ("INSERT INTO " + getSchema()+ "\"DOCURL\" (")
                   + ("                   \"PRIMKEY\",")
                   + ("                   \"URLSTR\" )")
                   + ("           VALUES (?,")
                   + ("                   ?) "));
     // Validation happens after the statement is prepared, so a bad value still passes through the
     // finally block that closes it. Limits follow the columns: the key may have at most 10
     // characters, so "ABCDEFGHIJK" (11) fails with INVALID_LENGTH, and the url at most 255.
     if(getPrimKey()==null) {
       throw new DaException("COLUMN_NOT_NULLABLE","primkey");
     }
     else if(getPrimKey().length()>10) {
       throw new DaException("INVALID_LENGTH","primkey");
     }
     statement.setObject(1,getPrimKey(),Types.CHAR);
     if(getUrlStr()==null) {
       throw new DaException("COLUMN_NOT_NULLABLE","urlstr");
     }
     else if(getUrlStr().length()>255) {
       throw new DaException("INVALID_LENGTH","urlstr");
     }
     statement.setObject(2,getUrlStr(),Types.VARCHAR);
     int numRows=statement.executeUpdate();
     // Exactly one inserted row is expected; zero or several raise an error.
     if(numRows==0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
     }
     else if(numRows>1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
     }
        statement.close();
      }
    }
    catch(SQLException e) {
      throw new DaException("ERROR_IN_METHOD","add() " ,e);
    }
    finally {
     // Runs on success and failure alike, and statement is reset to null so no used statement
     // stays in the shared field.
     closeStatementQuietly();
     statement=null;
      setBusy(false);
    }
    // Reached only when no exception escaped, so a failed insert leaves the modified flags set.
    setModified(false);
    this.dispatcher.fireStatement("add()",null);
  }
    else {
    invokeRemote("add()",new Object[0]);
  }
}
  public Object clone() {
    // The key is cloned rather than shared and the own connection is reused; the copy gets its own
    // changedFlags of {false}.
    DocUrlRecord ds=new DocUrlRecord((DocId)this.dataId.clone(), getOwnConnection());
    ds.urlStr=this.urlStr;
    return ds;
  }

  /**
   * Delete current record, must have primary key set.
   */
  public void delete()
  throws DaException
  {
    if(isLocal() || !isRemote()) {
      try {
        if(getConnection()==null)
          throw new DaException("NO_CONNECT_EXIST");
        else {
          statement=getConnection().getJdbcConnection().prepareStatement(("DELETE FROM " + getSchema()+ "\"DOCURL\" WHERE ")
                   + ("             \"PRIMKEY\" = ? "));
     if(getPrimKey()==null) {
       throw new DaException("COLUMN_NOT_NULLABLE","primkey");
     }
     else if(getPrimKey().length()>10) {
       throw new DaException("INVALID_LENGTH","primkey");
     }
     statement.setObject(1,getPrimKey(),Types.CHAR);
     // Exactly one row must be deleted; a key with no matching row yields METHOD_AFFCTD_NOROWS.
     int numRows=statement.executeUpdate();
     if(numRows==0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
     }
     else if(numRows>1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
     }
        statement.close();
      }
    }
    catch(SQLException e) {
      throw new DaException("ERROR_IN_METHOD","delete() " ,e);
    }
    finally {
     closeStatementQuietly();
     statement=null;
      setBusy(false);
    }
    setModified(false);
    this.dispatcher.fireStatement("delete()",null);
  }
    else {
    invokeRemote("delete()",new Object[0]);
  }
}
  /**
   * tests if two objects are content-equal.
   * This method returning 'true' indicates
   * that the object parameters are identical,
   * not that they are the identical objects.
   */
  public boolean equals(Object otherObj) {
    if (!(otherObj instanceof DocUrlRecord)) return false;
    DocUrlRecord other=(DocUrlRecord)otherObj;
    // object field may not be null
    if(!dataId.equals(other.dataId)) {
       return false;
    }
    if (this.urlStr != other.urlStr) {
      // object types - handle with care
      if (this.urlStr == null || other.urlStr == null) return false;
      if (!this.urlStr.equals(other.urlStr))
        return false;
    }
    return true;
  }

  /**
   * @return an array containing this object's attribute values
   * in order of declaration.
   */
  public Object[] getValues() {
    return new Object[]{
      getPrimKey(),
      getUrlStr() };
  }

  public String[] getValueStrings() {
                return new String[] {
                          getPrimKey(),getUrlStr()}   ;



  }

  /**
   * Return the connection to be used by this object,
   * local or static or default.
   * Might be null.
   * @return the DbConnnection.
   */
  public DbConnection getConnection() {
    if(getOwnConnection()!= null) return getOwnConnection();
    if(getStaticConnection()!= null) return getStaticConnection();
    return DbConnection.getDefault();
  }


  public DocId getDataId() {
    return dataId;
  }
  /**
   * Get the value of the class-wide database connection.
   * To change value, use setDefaultConnection.
   * @return the class-wide connection, may be null.
   */
  public static DbConnection getStaticConnection() {
    return defaultConnection;
  }
  public ObservableModel getDataIdBase() {
    return dataId;
  }
  public String getPrimKey() {
    return this.dataId.getKey();
  }
  /**
   * Gets the schema the objects will connect to after construction.
   * Unless empty, the schema name ends with a "." in order to be directly
   * prepended to a table name in a SQL statement.
   */
  public static String getSchema() {
     return DocUrlRecord.defaultSchema;
  }
  public String getUrlStr() {
    return urlStr;
  }
  /**
   * Return whether instances of this class should be stored in a cache.
   */
  public boolean isCacheable()
  {
    return true;
  }
  /**
   * For transaction support, return if this object or its id has changes.
   */
  public boolean isModified() {
    // dataId.getModified() covers key changes made on the DocId, so a key change alone lets update
    // proceed instead of failing with NO_CHANGES_MADE.
    return super.isModified() || dataId.getModified();
  }
  public boolean isReadOnly()
  {
    return false;
  }
  /**
   * returns true if this object is resident in versions.
   */
  public boolean isVersioned()
  {
    return false;
  }
  /**
   * Return whether instances of this class can be deleted.
   */
  public boolean isDeletable()
  {
    return false;
  }
  /**
   * Retrieve data for this object using its primary key.
   */
  public void retrieve()
  throws DaException
  {
    if(isLocal() || !isRemote()) {
      try {
        if(getConnection()==null)
          throw new DaException("NO_CONNECT_EXIST");
        else {
          statement=getConnection().getJdbcConnection().prepareStatement(("SELECT              \"URLSTR\"         FROM " + getSchema()+ "\"DOCURL\" WHERE ")
                   + ("             \"PRIMKEY\" = ? "));
     if(getPrimKey()==null) {
       throw new DaException("COLUMN_NOT_NULLABLE","primkey");
     }
     else if(getPrimKey().length()>10) {
       throw new DaException("INVALID_LENGTH","primkey");
     }
     statement.setObject(1,getPrimKey(),Types.CHAR);
     ResultSet rs=statement.executeQuery();
     // A found row loads the url without marking it changed; no row raises METHOD_NO_RESULTS and
     // leaves urlStr as it was.
     if(rs.next()) {
       setUrlStrValue(rs.getString(1));
       if (rs.wasNull()) setUrlStrValue(null);
       statement.close();
      }
      else {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      }
    }
    catch(SQLException e) {
      throw new DaException("ERROR_IN_METHOD","retrieve() " ,e);
    }
    finally {
     closeStatementQuietly();
     statement=null;
      setBusy(false);
    }
    // Clears change flags so the freshly loaded values count as unmodified; this path fires
    // fireSqlEvent, not fireStatement.
    setModified(false);
    this.dispatcher.fireSqlEvent("retrieve()",null);
  }
    else {
    invokeRemote("retrieve()",new Object[0]);
  }
}
  /**
   * mark all fields of this object changed.
   */
  void markAllChanged() {
    // Used by update and updateWithId when the key changed, so every non-key column is bound in
    // the statement.
    for(int i=0;i < this.changedFlags.length;i++) {
      this.changedFlags[i]=true;
    }
  }
  public void setDataId(DocId obj) throws DaException {
    // A null id is rejected before any state changes.
    if(obj==null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }
    DocId old=this.dataId;
    this.dataId=obj;
    this.dataIdHelper.setSource(obj);
    setModified(true);
    // All key fields are flagged changed; updateWithId clears them again through
    // setModified(false) once the row is written.
    for(int i=0;i< this.dataId.fieldChanged.length;i++) {
      this.dataId.fieldChanged[i]=true;
    }

    firePropertyChange("dataId",old,obj);
    // The primkey event carries the old and new key values, so listeners of the key property see
    // the switch, not only listeners of dataId.
    firePropertyChange("primkey",old.getKey(),obj.getKey());
  }
  public static void setDefaultConnection(DbConnection con) {
    DocUrlRecord.defaultConnection=con;
  }
  /**
   * Set the modified status.
   * If the new status is false, the changed flags of this object
   * and of its id are cleared.
   */
  public void setModified(boolean v) 
  {
    if (!v) {
      // Clearing cascades to the DocId, which resets its fieldChanged flags; setting true does not
      // touch the id.
      this.dataId.setModified(false);
      for (int i=0; i < this.changedFlags.length; i++) {
        this.changedFlags[i] = false;
      }
    }
    super.setModified(v);
  }
  public void setDataIdObject(ObservableModel v) throws DaException {
    setDataId((DocId)v);
  }
  public void changePrimKey(String v) {
    this.dataId.changeKey(v);
  }
  public static void setDefaultSchema(String v) {
    // Normalises to a prefix: null becomes "", "" stays "", "DOCS" becomes "DOCS." and "DOCS." is
    // kept, so prepending gives DOCS."DOCURL".
    if (v == null) {
      defaultSchema = "";
    } else if (v.equals("")) {
      defaultSchema = v;
    } else {
      if (!v.endsWith(".")) {
         defaultSchema = v+".";
      } else {
         defaultSchema = v;
      }
    }
  }

  public void changeUrlStr(String v) {
     String old=this.urlStr;
     // Unlike setUrlStrValue, this flags the column and marks the record modified, so a later
     // update includes URLSTR; the event fires after both.
     changedFlags[0]=true;
    this.urlStr=v;
    setModified(true);
  this.changeSupport.firePropertyChange("urlstr", old,v);
  }

  public String toString() {
    return formatValue(".");
  }
  /**
   * Return the primary key and the url joined by the separator.
   */
  public String formatValue(String separator)
  {
    // For key "A1", url "docs/a.pdf" and separator "." the result is "A1.docs/a.pdf"; StringBuffer
    // writes a null value as "null".
    StringBuffer result = new StringBuffer();
    result.append(this.getPrimKey());
        result.append(separator);
        result.append (this.getUrlStr());


    return result.toString();
  }
  public void update()
  throws DaException
  {
    if(isLocal() || !isRemote()) {
      try {
        if(getConnection()==null)
          throw new DaException("NO_CONNECT_EXIST");
        else if(!isModified()) {
          throw new DaException("NO_CHANGES_MADE");
        }
        else {
        // A changed key forces all columns into the statement; the match then uses the current key
        // returned by getPrimKey.
        if(this.dataId.getModified()) {
          markAllChanged();
        }
        statement=getConnection().getJdbcConnection().prepareStatement(sqlTemplate.buildUpdateSql(getSchema(), this.changedFlags));
        // Placeholders are bound in order, URLSTR only when flagged and then PRIMKEY: with the
        // flag set the url is parameter 1 and the key parameter 2, without it the key is parameter
        // 1.
        int parmNum=1;
        if(changedFlags[0]) {
          if(getUrlStr()==null) {
            throw new DaException("COLUMN_NOT_NULLABLE","urlstr");
          }
          else if(getUrlStr().length()>255) {
            throw new DaException("INVALID_LENGTH","urlstr");
          }
          statement.setObject(parmNum++,getUrlStr(),Types.VARCHAR);
        }
        if(getPrimKey()==null) {
          throw new DaException("COLUMN_NOT_NULLABLE","primkey");
        }
        else if(getPrimKey().length()>10) {
          throw new DaException("INVALID_LENGTH","primkey");
        }
        statement.setObject(parmNum++,getPrimKey(),Types.CHAR);
        int numRows=statement.executeUpdate();
        // Unlike add, the statement is not closed here; the finally block closes it.
        if(numRows == 0) {
          throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        else if(numRows>1) {
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
      }
    }
    catch(SQLException e) {
      throw new DaException("ERROR_IN_METHOD","update() " ,e);
    }
    finally {
      try { 
      // A failure while closing is itself reported as DaException and, being thrown from finally,
      // replaces any exception from the try block.
      if(statement!=null) statement.close();
      }
      catch(SQLException e) {
      throw new DaException("ERROR_IN_METHOD","update() " ,e);
      }
      statement=null;
      setBusy(false);
    }
    setModified(false);
    this.dispatcher.fireStatement("update()",null);
  }
    else {
    invokeRemote("update()",null);
  }
}
  /**
   * Update the record and change its primary key to the one of neo.
   */
  public void updateWithId(DocId neo)
  throws DaException
  {
    if(isLocal() || !isRemote()) {
      try {
        if(getConnection()==null)
          throw new DaException("NO_CONNECT_EXIST");
        else if(neo == null) {
          throw new DaException("CANT_SET_DATAID_NULL");
        }
        else {
          if(this.dataId.getModified()) {
          markAllChanged();
        }
        statement=getConnection().getJdbcConnection().prepareStatement(sqlTemplate.buildFullUpdateSql(getSchema(), this.changedFlags));
        // Bound in order: the new key from neo, then URLSTR if flagged, then the current key for
        // the match; moving "A1" to "B2" with the url flagged binds "B2", the url, "A1".
        int parmNum=1;
        if(neo.getKey()==null) {
          throw new DaException("COLUMN_NOT_NULLABLE","primkey");
        }
        else if(neo.getKey().length()>10) {
          throw new DaException("INVALID_LENGTH","primkey");
        }
        statement.setObject(parmNum++,neo.getKey(),Types.CHAR);
        if(changedFlags[0]) {
          if(getUrlStr()==null) {
            throw new DaException("COLUMN_NOT_NULLABLE","urlstr");
          }
          else if(getUrlStr().length()>255) {
            throw new DaException("INVALID_LENGTH","urlstr");
          }
          statement.setObject(parmNum++,getUrlStr(),Types.VARCHAR);
        }
        if(getPrimKey()==null) {
          throw new DaException("COLUMN_NOT_NULLABLE","primkey");
        }
        else if(getPrimKey().length()>10) {
          throw new DaException("INVALID_LENGTH","primkey");
        }
        statement.setObject(parmNum++,getPrimKey(),Types.CHAR);
        int numRows=statement.executeUpdate();
        if(numRows == 0) {
          throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        else if(numRows>1) {
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
      // The id is switched only after exactly one row changed; setDataId marks everything
      // modified, and the setModified(false) after the finally clears it again.
      setDataId(neo);
        }
    }
    catch(SQLException e) {
      throw new DaException("ERROR_IN_METHOD","update(dataId) " ,e);
    }
    finally {
      try { 
      if(statement!=null) statement.close();
      }
      catch(SQLException e) {
      throw new DaException("ERROR_IN_METHOD","update(dataId) " ,e);
      }
      statement=null;
      setBusy(false);
    }
    setModified(false);
    this.dispatcher.fireStatement("update(dataId)",null);
  }
    else {
    // The new id travels as the single remote argument, matching invokeMethod's args[0].
    invokeRemote("update(dataId)",new Object[]{ neo });
  }
}
  /**
   * Update current record, must have primary key set.
   * NOTE: primary key changes are not handled by this method
   * - if the existing object's key values have changed, they
   * will not be stored in the database.
   */
  public void updateAll()
  throws DaException
  {
    if(isLocal() || !isRemote()) {
      try {
        if(getConnection()==null)
          throw new DaException("NO_CONNECT_EXIST");
        else {
          // Writes URLSTR unconditionally, ignoring changedFlags and the modified state, so it
          // also runs when nothing changed.
          statement=getConnection().getJdbcConnection().prepareStatement(("UPDATE " + getSchema()+ "\"DOCURL\" SET ")
                   + ("                   \"URLSTR\" = ?")
                   + ("         WHERE ")
                   + ("             \"PRIMKEY\" = ? "));
     if(getUrlStr()==null) {
       throw new DaException("COLUMN_NOT_NULLABLE","urlstr");
     }
     else if(getUrlStr().length()>255) {
       throw new DaException("INVALID_LENGTH","urlstr");
     }
     statement.setObject(1,getUrlStr(),Types.VARCHAR);
     if(getPrimKey()==null) {
       throw new DaException("COLUMN_NOT_NULLABLE","primkey");
     }
     else if(getPrimKey().length()>10) {
       throw new DaException("INVALID_LENGTH","primkey");
     }
     statement.setObject(2,getPrimKey(),Types.CHAR);
     int numRows=statement.executeUpdate();
     if(numRows==0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
     }
     else if(numRows>1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
     }
        statement.close();
      }
    }
    catch(SQLException e) {
      throw new DaException("ERROR_IN_METHOD","updateAll() " ,e);
    }
    finally {
     closeStatementQuietly();
     statement=null;
      setBusy(false);
    }
    setModified(false);
    this.dispatcher.fireStatement("updateAll()",null);
  }
    else {
    invokeRemote("updateAll()",new Object[0]);
  }
}

}
