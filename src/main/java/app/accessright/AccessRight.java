/*
 * Maps one row of the ACCESRIGHT table to an object. The three key columns ELEMKEY, NAME and
 * FIRSTNAME are held in an AccessRightKey, and the four data columns TYP, COD, LASTACC and
 * TLASTACC are held as fields. add, retrieve, delete, updateAll and both update methods share one
 * pattern. If the record is not local but is remote, the call is forwarded through invokeRemote
 * under a signature string that invokeMethod accepts. Otherwise the method resolves a connection,
 * validates and binds values, executes the statement, expects exactly one row, releases the
 * statement, clears busy and modified state, and notifies the dispatcher. Public setters record
 * per-column change flags that update() uses to write only the changed columns. The apply methods
 * store loaded values without marking anything changed.
 */
package app.accessright;

import app.db.DaException;
import app.db.DbConnection;
import app.db.StatementEventDispatcher;

import java.sql.ResultSet;
import java.sql.SQLException;

public class AccessRight extends app.db.BaseRecord implements Cloneable, java.io.Serializable  {

   /**
    * Shared by all instances. getConnection consults it after an instance's own connection and
    * before DbConnection.getDefault().
    */
   private static DbConnection defaultConnection = null;

   /**
    * Prepended to the quoted table name in every statement built here. An empty value leaves the
    * table unqualified. setSchemaPrefix normalizes it and it is shared by all instances.
    */
   private static String schemaPrefix = "";

   /**
    * Source for getElemkey, getName and getFirstname. The constructor replaces a null key with a
    * new one and setDataId rejects null, so operations can dereference it without a null check.
    */
   private AccessRightKey dataId = null;
   /**
    * Transient, so it is null after default deserialization; readObject rebuilds it. Whenever
    * dataId is replaced, it must be pointed at the new key, as setDataId does.
    */
   private transient app.db.PropertyForwarder binder;
   private String typ = null;
   private String cod = null;
   /**
    * add and updateAll reject a null value in either timestamp field with COLUMN_NOT_NULLABLE.
    * Neither timestamp has a length check.
    */
   private java.sql.Timestamp lastacc = null;
   private java.sql.Timestamp tlastacc = null;
   // Change flags for TYP, COD, LASTACC and TLASTACC, in that order
   boolean[] changedFlags = {false, false, false, false};


   /**
    * The second array lists the data columns in the same order as changedFlags. update() and
    * update(AccessRightKey) bind parameters by walking the flags in index order, so the statement
    * built from this description must use that order too.
    */
   static app.db.UpdateSqlBuilder tableInfo =
         new app.db.UpdateSqlBuilder("ACCESRIGHT",
         new String[]{  "ELEMKEY","NAME","FIRSTNAME"},
         new String[]{ "TYP","COD","LASTACC","TLASTACC"},
         new String[]{ "ELEMKEY","NAME","FIRSTNAME"},
         null);


   /**
    * Every constructor funnels into the two-argument form. A null connection is kept as is and
    * resolved later by getConnection.
    */
   public AccessRight() {

      this(null,null);

   }

   public AccessRight(DbConnection connection) {

      this(null,connection);

   }

   public AccessRight(AccessRightKey key) {

      this(key,null);

   }

   /**
    * A null key produces a fresh empty key, so a record made with new AccessRight() has all three
    * key values as whatever AccessRightKey starts with. add, retrieve and delete throw
    * COLUMN_NOT_NULLABLE if any key value is null.
    */
   public AccessRight(AccessRightKey key,DbConnection connection) {

      super(connection);

      if (key==null) {
         dataId = new AccessRightKey();
      }
      else {
         dataId = key;
      }

      // Must come after dataId is assigned, because the forwarder is built around that key object.
      binder = new app.db.PropertyForwarder(dataId,this);

   }

   private void readObject(java.io.ObjectInputStream in)
         throws java.io.IOException, ClassNotFoundException {
      // Restores dataId first, so the rebuilt forwarder wraps the deserialized key rather than a
      // null reference.
      in.defaultReadObject();
      binder = new app.db.PropertyForwarder(dataId,this);
   }

   // Runs an operation given by its signature string, as used for forwarded calls
   public void invokeMethod(String methodName,Object[] args) throws Exception {

      // The names matched here are the same strings each operation passes to invokeRemote, so a
      // forwarded call lands on the local implementation. An unrecognized name does nothing.
      // "update(dataId)" casts args[0] to AccessRightKey, so args must hold at least one element
      // of that type.
      if(methodName.equals("retrieve()")) {
         retrieve();
      }
      else if(methodName.equals("add()")) {
         add();
      }
      else if(methodName.equals("delete()")) {
         delete();
      }
      else if(methodName.equals("updateAll()")) {
         updateAll();
      }
      else {
         if(methodName.equals("update(dataId)")) {
            update((AccessRightKey)args[0]);
         }
         else if(methodName.equals("update()")) {
            update();
         };
      };

   }

   protected StatementEventDispatcher getDispatcher() {
      return(dispatcher);
   }

   /**
    * Unlike getConnection, this never looks at an instance's own connection. It falls back from
    * the class default to the global default only.
    */
   protected static DbConnection resolveDefaultConnection() {
      if(getDefaultConnection() != null) {
         return(getDefaultConnection());
      }
     return(app.db.DbConnection.getDefault());
   }

   protected void setBusy(boolean ex) {

      super.setBusy(ex);

   }

   /**
    * Used when loading from the database. The value is stored without setting a change flag or the
    * modified state. A change event is fired only while enabled is on.
    */
   void applyCod(String cod) {
      if (enabled) {
         String oldValue = this.cod;
         this.cod = cod;
         changeSupport.firePropertyChange("cod",oldValue,cod);
      }
      else {
         this.cod = cod;
      }
   }

   void applyElemkey(String elemkey) {
         dataId.updateElemkey(elemkey);

   }

   void setDataCaption(String dataCaption) {
         dataId.updateFirstname(dataCaption);

   }

   /**
    * Same handling as applyCod: no change flag and no modified state. A lastacc event fires only
    * while enabled is on.
    */
   void applyLastacc(java.sql.Timestamp lastacc) {
      if (enabled) {
         java.sql.Timestamp oldValue = this.lastacc;
         this.lastacc = lastacc;
         changeSupport.firePropertyChange("lastacc",oldValue,lastacc);
      }
      else {
         this.lastacc = lastacc;
      }
   }

   void applyName(String name) {
         dataId.updateName(name);

   }

   /**
    * Same handling as applyCod, applied to tlastacc.
    */
   void applyTlastacc(java.sql.Timestamp tlastacc) {
      if (enabled) {
         java.sql.Timestamp oldValue = this.tlastacc;
         this.tlastacc = tlastacc;
         changeSupport.firePropertyChange("tlastacc",oldValue,tlastacc);
      }
      else {
         this.tlastacc = tlastacc;
      }
   }

   /**
    * Same handling as applyCod, applied to typ. retrieve calls it so loaded values don't count as
    * edits.
    */
   void applyTyp(String typ) {
      if (enabled) {
         String oldValue = this.typ;
         this.typ = typ;
         changeSupport.firePropertyChange("typ",oldValue,typ);
      }
      else {
         this.typ = typ;
      }
   }

   /**
    * Inserts all seven columns. Each value is checked just before it is bound, so the first
    * failing column stops the method. For example, with typ "AB" the three key parameters are
    * bound, then INVALID_LENGTH "typ" is thrown. The finally block releases the statement, and
    * setModified(false) is skipped, so change flags survive the failure.
    */
   public void add() throws DaException {

      if(!isLocal() && isRemote()) {

         invokeRemote("add()",new Object[0]);

         return;

      }

      try {

         // Checked before any statement is prepared, because the null comes from getConnection
         // when no connection is found at any level.
         if (getConnection() == null) {

            throw(new DaException("NO_CONNECT_EXIST"));

         }

         // Length limits are ELEMKEY 10, NAME 40, FIRSTNAME 30, and TYP and COD 1.
         statement=getConnection().getJdbcConnection().prepareStatement("INSERT INTO "+getSchemaPrefix()+"\"ACCESRIGHT\" ("+
            "                   \"ELEMKEY\","+
            "                   \"NAME\","+
            "                   \"FIRSTNAME\","+
            "                   \"TYP\","+
            "                   \"COD\","+
            "                   \"LASTACC\","+
            "                   \"TLASTACC\" )"+
            "           VALUES (?,"+
            "                   ?,"+
            "                   ?,"+
            "                   ?,"+
            "                   ?,"+
            "                   ?,"+
            "                   ?) ");

         if (getElemkey() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","elemkey"));

         }

         if (getElemkey().length() > 10) {

            throw(new DaException("INVALID_LENGTH","elemkey"));

         }

         statement.setObject(1, getElemkey(),java.sql.Types.CHAR);

         if (getName() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","name"));

         }

         if (getName().length() > 40) {

            throw(new DaException("INVALID_LENGTH","name"));

         }

         statement.setObject(2, getName(),java.sql.Types.VARCHAR);

         if (getFirstname() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","firstname"));

         }

         if (getFirstname().length() > 30) {

            throw(new DaException("INVALID_LENGTH","firstname"));

         }

         statement.setObject(3, getFirstname(),java.sql.Types.VARCHAR);

         if (getTyp() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","typ"));

         }

         if (getTyp().length() > 1) {

            throw(new DaException("INVALID_LENGTH","typ"));

         }

         statement.setObject(4, getTyp(),java.sql.Types.CHAR);

         if (getCod() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","cod"));

         }

         if (getCod().length() > 1) {

            throw(new DaException("INVALID_LENGTH","cod"));

         }

         statement.setObject(5, getCod(),java.sql.Types.CHAR);

         if (getLastacc() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","lastacc"));

         }

         statement.setObject(6, getLastacc(),java.sql.Types.TIMESTAMP);

         if (getTlastacc() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","tlastacc"));

         }

         statement.setObject(7, getTlastacc(),java.sql.Types.TIMESTAMP);

         // The insert must report exactly one row. Zero and more than one raise different
         // DaException codes, and both close the statement before throwing.
         int j=statement.executeUpdate();

         if (j==0) {

            statement.close();

            throw(new DaException("METHOD_AFFCTD_NOROWS"));

         }

         if (j>1) {

            statement.close();

            throw(new DaException("METHOD_AFFCTD_MULTROWS"));

         }

         // Also closed in the finally block. Closing an already closed JDBC Statement has no
         // effect, so the double close is harmless.
         statement.close();

      }

      catch(SQLException e) {

         // Only SQLException is wrapped here, with the method signature as context. The validation
         // DaExceptions above leave the method as thrown.
         throw(new DaException("ERROR_IN_METHOD","add() ",e));

      }

      finally {

         try {

            if(statement != null) {

               statement.close();

            }

         }

         catch(SQLException e) {

            throw(new DaException("ERROR_IN_METHOD","add() ",e));

         }

         // Runs on success and failure alike, so the shared statement field is never left pointing
         // at a closed statement and busy is always cleared.
         statement = null;

         setBusy(false);

      }

      // Reached only after a successful insert. setModified(false) also clears every change flag
      // and the key's modified state before listeners are told.
      setModified(false);

      dispatcher.fireStatement("add()",null);

   }

   /**
    * The key is cloned, so edits to the copy's key don't reach this record. Data fields are
    * assigned by reference. The own connection is passed, not the resolved one, so the copy
    * resolves defaults on its own. The copy's change flags start all false.
    */
   public Object clone() {

      app.accessright.AccessRight accessright = new app.accessright.AccessRight((app.accessright.AccessRightKey)dataId.clone(),getOwnConnection());

      accessright.typ = typ;
      accessright.cod = cod;
      accessright.lastacc = lastacc;
      accessright.tlastacc = tlastacc;

      return(accessright);

   }

   /**
    * Deletes by the three key values. If the row is already gone, executeUpdate returns 0 and
    * METHOD_AFFCTD_NOROWS is thrown. Change flags are then left as they were, because
    * setModified(false) is skipped.
    */
   public void delete() throws DaException {

      if(!isLocal() && isRemote()) {

         invokeRemote("delete()",new Object[0]);

         return;

      }

      try {

         if (getConnection() == null) {

            throw(new DaException("NO_CONNECT_EXIST"));

         }

         statement=getConnection().getJdbcConnection().prepareStatement("DELETE FROM "+getSchemaPrefix()+"\"ACCESRIGHT\" WHERE "+
            "             \"ELEMKEY\" = ? AND "+
            "             \"NAME\" = ? AND "+
            "             \"FIRSTNAME\" = ? ");

         if (getElemkey() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","elemkey"));

         }

         if (getElemkey().length() > 10) {

            throw(new DaException("INVALID_LENGTH","elemkey"));

         }

         statement.setObject(1, getElemkey(),java.sql.Types.CHAR);

         if (getName() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","name"));

         }

         if (getName().length() > 40) {

            throw(new DaException("INVALID_LENGTH","name"));

         }

         statement.setObject(2, getName(),java.sql.Types.VARCHAR);

         if (getFirstname() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","firstname"));

         }

         if (getFirstname().length() > 30) {

            throw(new DaException("INVALID_LENGTH","firstname"));

         }

         statement.setObject(3, getFirstname(),java.sql.Types.VARCHAR);

         int j=statement.executeUpdate();

         if (j==0) {

            statement.close();

            throw(new DaException("METHOD_AFFCTD_NOROWS"));

         }

         if (j>1) {

            statement.close();

            throw(new DaException("METHOD_AFFCTD_MULTROWS"));

         }

         statement.close();

      }

      catch(SQLException e) {

         throw(new DaException("ERROR_IN_METHOD","delete() ",e));

      }

      finally {

         try {

            if(statement != null) {

               statement.close();

            }

         }

         catch(SQLException e) {

            throw(new DaException("ERROR_IN_METHOD","delete() ",e));

         }

         statement = null;

         setBusy(false);

      }

      setModified(false);

      dispatcher.fireStatement("delete()",null);

   }

   /**
    * Compares the key first, then each data field null-safely. The same reference, including both
    * null, passes. Exactly one null fails. Otherwise equals decides. Connection, change flags and
    * modified state take no part.
    */
   public boolean equals(Object accessright) {

      if(!(accessright instanceof app.accessright.AccessRight)) {

         return(false);

      }

      app.accessright.AccessRight tmp=(app.accessright.AccessRight)accessright;

     if(!dataId.equals(tmp.dataId)) {
         return(false);
      }

      // The reference test lets two null values count as equal without calling equals on null.
      if(typ != tmp.typ) {

         if(typ == null || tmp.typ == null) {

            return(false);

         }

         if(!typ.equals(tmp.typ)) {

            return(false);

         }

      }

      if(cod != tmp.cod) {

         if(cod == null || tmp.cod == null) {

            return(false);

         }

         if(!cod.equals(tmp.cod)) {

            return(false);

         }

      }

      if(lastacc != tmp.lastacc) {

         if(lastacc == null || tmp.lastacc == null) {

            return(false);

         }

         if(!lastacc.equals(tmp.lastacc)) {

            return(false);

         }

      }

      if(tlastacc != tmp.tlastacc) {

         if(tlastacc == null || tmp.tlastacc == null) {

            return(false);

         }

         if(!tlastacc.equals(tmp.tlastacc)) {

            return(false);

         }

      }

      return(true);

   }

   /**
    * Same column order as the INSERT in add: three key values, then TYP, COD, LASTACC and
    * TLASTACC.
    */
   public Object[] getValues() {

      return(new Object[]{ getElemkey(),getName(),getFirstname(),getTyp(),getCod(),getLastacc(),getTlastacc()});

   }

   /**
    * The timestamps go through String.valueOf, so a null timestamp becomes the text "null". A null
    * string column stays a null array element.
    */
   public String[] getStringValues() {

      return(new String[]{ getElemkey(),getName(),getFirstname(),getTyp(),getCod(),String.valueOf(getLastacc()),String.valueOf(getTlastacc())});

   }

   public String getCod() {

      return(cod);

   }

   // Explicit connection first, then the class default, then the global one
   public DbConnection getConnection() {

      // Returns null only when all three sources are null. Every operation checks for that and
      // throws NO_CONNECT_EXIST.
      DbConnection connection;

      connection=getOwnConnection();

      if(connection != null) {

         return(connection);

      }

      connection=getDefaultConnection();

      if(connection != null) {

         return(connection);

      }

      return(app.db.DbConnection.getDefault());

   }

   public app.accessright.AccessRightKey getDataId() {

      return(dataId);

   }

   public static DbConnection getDefaultConnection() {

      return(defaultConnection);

   }

   public String getElemkey() {

      return(dataId.getElemkey());

   }

   public String getFirstname() {

      return(dataId.getFirstname());

   }

   public java.sql.Timestamp getLastacc() {

      return(lastacc);

   }

   public String getName() {

      return(dataId.getName());

   }

   public app.db.ObservableModel getData() {

      return dataId;

   }

   public static String getSchemaPrefix() {

      return(schemaPrefix);

   }

   public java.sql.Timestamp getTlastacc() {

      return(tlastacc);

   }

   public String getTyp() {

      return(typ);

   }

   /**
    * These flags are constant for this record type and do not depend on its state.
    */
   public boolean isRetrievable() {

      return(true);

   }

   public boolean isShared() {

      return(false);

   }

   public boolean isTransient() {

      return(false);

   }

   public boolean isFrozen() {

      return(false);

   }

   public boolean isReadOnly() {

      return(false);

   }

   /**
    * True if either the record or its key is modified. So a change made only through the key still
    * lets update() run.
    */
   public boolean isModified() {

      return(super.isModified() || dataId.getModified());

   }

   public boolean isKeyed() {

      return(false);

   }

   public boolean isVersioned() {

      return(false);

   }

   public boolean isCached() {

      return(false);

   }

   public boolean isLocked() {

      return(false);

   }

   /**
    * Reads the four data columns for the current key. Only the first row of the result is used. If
    * no row matches, METHOD_NO_RESULTS is thrown after the statement is closed. Values are loaded
    * with the apply methods, so no change flags are set, and setModified(false) runs on success.
    */
   public void retrieve() throws DaException {

      if(!isLocal() && isRemote()) {

         invokeRemote("retrieve()",new Object[0]);

         return;

      }

      try {

         if(getConnection() == null) {

            throw(new DaException("NO_CONNECT_EXIST"));

         }

         statement=getConnection().getJdbcConnection().prepareStatement("SELECT "+
            "             \"TYP\","+
            "             \"COD\","+
            "             \"LASTACC\","+
            "             \"TLASTACC\""+
            "         FROM "+getSchemaPrefix()+"\"ACCESRIGHT\" WHERE "+
            "             \"ELEMKEY\" = ? AND "+
            "             \"NAME\" = ? AND "+
            "             \"FIRSTNAME\" = ? ");

         if(getElemkey() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","elemkey"));

         }

         if(getElemkey().length() > 10) {

            throw(new DaException("INVALID_LENGTH","elemkey"));

         }

         statement.setObject(1,getElemkey(),java.sql.Types.CHAR);

         if(getName() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","name"));

         }

         if(getName().length() > 40) {

            throw(new DaException("INVALID_LENGTH","name"));

         }

         statement.setObject(2,getName(),java.sql.Types.VARCHAR);

         if(getFirstname() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","firstname"));

         }

         if(getFirstname().length() > 30) {

            throw(new DaException("INVALID_LENGTH","firstname"));

         }

         statement.setObject(3,getFirstname(),java.sql.Types.VARCHAR);

         ResultSet result=statement.executeQuery();

         // An empty result leaves the current field values untouched, because no apply method has
         // run yet.
         if(!result.next()) {

            statement.close();

            throw(new DaException("METHOD_NO_RESULTS"));

         }

         applyTyp(result.getString(1));

         if(result.wasNull()) {

            applyTyp(null);

         }

         applyCod(result.getString(2));

         if(result.wasNull()) {

            applyCod(null);

         }

         // The index order here (1 TYP, 2 COD, 3 LASTACC, 4 TLASTACC) must match the SELECT column
         // list above.
         applyLastacc(result.getTimestamp(3));

         if(result.wasNull()) {

            applyLastacc(null);

         }

         applyTlastacc(result.getTimestamp(4));

         if(result.wasNull()) {

            applyTlastacc(null);

         }

         statement.close();

      }

      catch(SQLException e) {

         throw(new DaException("ERROR_IN_METHOD","retrieve() ",e));

      }

      finally {

         try {

            if(statement != null) {

               statement.close();

            }

         }

         catch(SQLException e) {

            throw(new DaException("ERROR_IN_METHOD","retrieve() ",e));

         }

         statement=null;

         setBusy(false);

      }

      setModified(false);

      // Uses fireSqlEvent, while the other operations use fireStatement.
      dispatcher.fireSqlEvent("retrieve()",null);

   }

   /**
    * Used when the key has changed, so update() and update(AccessRightKey) write every data
    * column.
    */
   void markAllChanged() {

      for(int i=0;i<changedFlags.length;i++) {

         changedFlags[i]=true;

      };

   }

   /**
    * Index 1 is COD in the changedFlags order. The flag is set even if the value does not change,
    * so update() will still write this column.
    */
   public void setCod(String cod) {

      String oldValue=this.cod;

      changedFlags[1]=true;

      this.cod=cod;

      setModified(true);

      changeSupport.firePropertyChange("cod",oldValue,cod);

   }

   /**
    * Rejects null. It swaps in the new key, repoints the forwarder, marks the record and every key
    * change flag as changed, then fires one event for the key and one for each key value, using
    * the old key's values as old values.
    */
   public void setDataId(app.accessright.AccessRightKey accessrightkey) throws DaException {

      if(accessrightkey == null) {

         throw(new DaException("CANT_SET_DATAID_NULL"));

      }

      app.accessright.AccessRightKey accessrightkeyoldValue=this.dataId;

      this.dataId=accessrightkey;

      binder.setSource(this.dataId);

      setModified(true);

      for(int i=0;i<dataId.changed.length;i++) {

         dataId.changed[i] = true;

      }

      // The old key is held in a local variable, so its values can still be read for the events
      // after dataId is replaced.
      firePropertyChange("dataId",accessrightkeyoldValue,accessrightkey);

      firePropertyChange("elemkey",accessrightkeyoldValue.getElemkey(),accessrightkey.getElemkey());

      firePropertyChange("name",accessrightkeyoldValue.getName(),accessrightkey.getName());

      firePropertyChange("firstname",accessrightkeyoldValue.getFirstname(),accessrightkey.getFirstname());

   }

   public static void setDefaultConnection(DbConnection connection) {

      defaultConnection=connection;

   }

   public void setDataLabel(String elemkey) {

         dataId.setElemkey(elemkey);

   }

   public void applyFirstname(String firstname) {

         dataId.setFirstname(firstname);

   }

   public void setLastacc(java.sql.Timestamp lastacc) {

      java.sql.Timestamp oldValue=this.lastacc;

      changedFlags[2]=true;

      this.lastacc=lastacc;

      setModified(true);

      changeSupport.firePropertyChange("lastacc",oldValue,lastacc);

   }

   public void setModified(boolean modified) {

      // Only clearing resets the flags. setModified(true) leaves every flag as it was, so the set
      // of columns update() will write is unchanged.
      if(modified == false) {

         dataId.setModified(false);

         for(int i=0;i<changedFlags.length;i++) {

            changedFlags[i]=false;

         };

      }

      super.setModified(modified);

   }

   public void setName(String name) {

         dataId.setName(name);

   }

   /**
    * The argument is cast to AccessRightKey, so any other ObservableModel causes a
    * ClassCastException before setDataId runs.
    */
   public void setData(app.db.ObservableModel data) throws app.db.DaException {

      setDataId((AccessRightKey)data);

   }

   // A non-empty prefix always ends with a dot so it can precede the table name
   public static void setSchemaPrefix(String prefix) {

      if(prefix == null) {

         schemaPrefix="";

      }
      else if(prefix.equals("")) {

         schemaPrefix = prefix;

      }
      else if(!prefix.endsWith(".")) {

         // For example, "app" becomes "app.", "app." is kept as is, and null becomes "".
         schemaPrefix=prefix+".";

      }
      else {

         schemaPrefix=prefix;

      }

   }

   /**
    * Index 3 is TLASTACC. Like the other setters, it fires the event whether or not enabled is on.
    */
   public void setTlastacc(java.sql.Timestamp tlastacc) {

      java.sql.Timestamp oldValue=this.tlastacc;

      changedFlags[3]=true;

      this.tlastacc=tlastacc;

      setModified(true);

      changeSupport.firePropertyChange("tlastacc",oldValue,tlastacc);

   }

   public void setTyp(String typ) {

      String oldValue=this.typ;

      changedFlags[0]=true;

      this.typ=typ;

      setModified(true);

      changeSupport.firePropertyChange("typ",oldValue,typ);

   }

   public String toString() {

      // For example, key E1/Smith/Ann with typ A, cod B and both timestamps null gives
      // "E1.Smith.Ann.A.B.null.null".
      return(joinFields("."));

   }

   public String joinFields(String b) {

      return(getElemkey()+b+getName()+b+getFirstname()+b+getTyp()+b+getCod()+b+getLastacc()+b+getTlastacc());

   }

   /**
    * Writes only the flagged data columns, matched by the three current key values. It throws
    * NO_CHANGES_MADE if nothing is modified. For example, after setCod alone the flags are
    * {false,true,false,false}: cod binds to parameter 1, and elemkey, name and firstname bind to
    * 2, 3 and 4.
    */
   public void update() throws DaException {

      if(!isLocal() && isRemote()) {

         invokeRemote("update()",null);

         return;

      }

      try {

         if(getConnection() == null) {

            throw(new DaException("NO_CONNECT_EXIST"));

         }

         // Checked before the statement is prepared, so an unmodified record fails without
         // touching the database.
         if(!isModified()) {

            throw(new DaException("NO_CHANGES_MADE"));

         }

         // A changed key requires every column to be written
         if(dataId.getModified()) {

            markAllChanged();

         }

         // The SQL text is built from the flags, so any change to the flags after this line would
         // make the bound parameters disagree with the placeholders.
         statement=getConnection().getJdbcConnection().prepareStatement(tableInfo.buildUpdateSql(getSchemaPrefix(),changedFlags));

         // Running parameter index. Each flagged column and each key value takes the next
         // position, so the count depends on how many flags are set.
         int i=1;

         if(changedFlags[0]) {

            if(getTyp() == null) {

               throw(new DaException("COLUMN_NOT_NULLABLE","typ"));

            }

            if(getTyp().length() > 1) {

               throw(new DaException("INVALID_LENGTH","typ"));

            }

            statement.setObject(i++,getTyp(),java.sql.Types.CHAR);

         }

         if(changedFlags[1]) {

            if(getCod() == null) {

               throw(new DaException("COLUMN_NOT_NULLABLE","cod"));

            }

            if(getCod().length() > 1) {

               throw(new DaException("INVALID_LENGTH","cod"));

            }

            statement.setObject(i++,getCod(),java.sql.Types.CHAR);

         }

         if(changedFlags[2]) {

            if(getLastacc() == null) {

               throw(new DaException("COLUMN_NOT_NULLABLE","lastacc"));

            }

            statement.setObject(i++,getLastacc(),java.sql.Types.TIMESTAMP);

         }

         if(changedFlags[3]) {

            if(getTlastacc() == null) {

               throw(new DaException("COLUMN_NOT_NULLABLE","tlastacc"));

            }

            statement.setObject(i++,getTlastacc(),java.sql.Types.TIMESTAMP);

         }

         if(getElemkey() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","elemkey"));

         }

         if(getElemkey().length() > 10) {

            throw(new DaException("INVALID_LENGTH","elemkey"));

         }

         statement.setObject(i++,getElemkey(),java.sql.Types.CHAR);

         if(getName() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","name"));

         }

         if(getName().length() > 40) {

            throw(new DaException("INVALID_LENGTH","name"));

         }

         statement.setObject(i++,getName(),java.sql.Types.VARCHAR);

         if(getFirstname() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","firstname"));

         }

         if(getFirstname().length() > 30) {

            throw(new DaException("INVALID_LENGTH","firstname"));

         }

         statement.setObject(i++,getFirstname(),java.sql.Types.VARCHAR);

         // Unlike add and delete, the statement is not closed here before throwing. The finally
         // block closes it on every path.
         int j=statement.executeUpdate();

         if(j == 0) {

            throw(new DaException("METHOD_AFFCTD_NOROWS"));

         }

         if(j > 1) {

            throw(new DaException("METHOD_AFFCTD_MULTROWS"));

         }

      }

      catch(SQLException e) {

         throw(new DaException("ERROR_IN_METHOD","update() ",e));

      }

      finally {

         try {

            if(statement != null) {

               statement.close();

            }

         }

         catch(SQLException e) {

            throw(new DaException("ERROR_IN_METHOD","update() ",e));

         }

         statement=null;

         setBusy(false);

      }

      setModified(false);

      dispatcher.fireStatement("update()",null);

   }

   /**
    * Rewrites the row's key to the argument's values and writes any flagged data columns.
    * Parameters bind in this order: the argument's three key values, then each flagged data
    * column, then the current key's three values. The SQL from buildFullUpdateSql must place its
    * placeholders in that order. There is no NO_CHANGES_MADE check, so with no flags set only the
    * key values are bound.
    */
   public void update(app.accessright.AccessRightKey accessrightkey) throws DaException {

      if(!isLocal() && isRemote()) {

         invokeRemote("update(dataId)",new Object[]{accessrightkey});

         return;

      }

      try {

         if(getConnection() == null) {

            throw(new DaException("NO_CONNECT_EXIST"));

         }

         if(accessrightkey == null) {

            throw(new DaException("CANT_SET_DATAID_NULL"));

         }

         // If the current key was modified, every data column is written as well.
         if(dataId.getModified()) {

            markAllChanged();

         }

         statement=getConnection().getJdbcConnection().prepareStatement(tableInfo.buildFullUpdateSql(getSchemaPrefix(),changedFlags));

         int i=1;

         if(accessrightkey.getElemkey() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","elemkey"));

         }

         if(accessrightkey.getElemkey().length() > 10) {

            throw(new DaException("INVALID_LENGTH","elemkey"));

         }

         statement.setObject(i++,accessrightkey.getElemkey(),java.sql.Types.CHAR);

         if(accessrightkey.getName() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","name"));

         }

         if(accessrightkey.getName().length() > 40) {

            throw(new DaException("INVALID_LENGTH","name"));

         }

         statement.setObject(i++,accessrightkey.getName(),java.sql.Types.VARCHAR);

         if(accessrightkey.getFirstname() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","firstname"));

         }

         if(accessrightkey.getFirstname().length() > 30) {

            throw(new DaException("INVALID_LENGTH","firstname"));

         }

         statement.setObject(i++,accessrightkey.getFirstname(),java.sql.Types.VARCHAR);

         if(changedFlags[0]) {

            if(getTyp() == null) {

               throw(new DaException("COLUMN_NOT_NULLABLE","typ"));

            }

            if(getTyp().length() > 1) {

               throw(new DaException("INVALID_LENGTH","typ"));

            }

            statement.setObject(i++,getTyp(),java.sql.Types.CHAR);

         }

         if(changedFlags[1]) {

            if(getCod() == null) {

               throw(new DaException("COLUMN_NOT_NULLABLE","cod"));

            }

            if(getCod().length() > 1) {

               throw(new DaException("INVALID_LENGTH","cod"));

            }

            statement.setObject(i++,getCod(),java.sql.Types.CHAR);

         }

         if(changedFlags[2]) {

            if(getLastacc() == null) {

               throw(new DaException("COLUMN_NOT_NULLABLE","lastacc"));

            }

            statement.setObject(i++,getLastacc(),java.sql.Types.TIMESTAMP);

         }

         if(changedFlags[3]) {

            if(getTlastacc() == null) {

               throw(new DaException("COLUMN_NOT_NULLABLE","tlastacc"));

            }

            statement.setObject(i++,getTlastacc(),java.sql.Types.TIMESTAMP);

         }

         if(getElemkey() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","elemkey"));

         }

         if(getElemkey().length() > 10) {

            throw(new DaException("INVALID_LENGTH","elemkey"));

         }

         statement.setObject(i++,getElemkey(),java.sql.Types.CHAR);

         if(getName() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","name"));

         }

         if(getName().length() > 40) {

            throw(new DaException("INVALID_LENGTH","name"));

         }

         statement.setObject(i++,getName(),java.sql.Types.VARCHAR);

         if(getFirstname() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","firstname"));

         }

         if(getFirstname().length() > 30) {

            throw(new DaException("INVALID_LENGTH","firstname"));

         }

         statement.setObject(i++,getFirstname(),java.sql.Types.VARCHAR);

         int j=statement.executeUpdate();

         if(j == 0) {

            throw(new DaException("METHOD_AFFCTD_NOROWS"));

         }

         if(j > 1) {

            throw(new DaException("METHOD_AFFCTD_MULTROWS"));

         }

         // Adopts the new key only after exactly one row was updated. setDataId marks the record
         // modified, and setModified(false) below clears that again.
         setDataId(accessrightkey);

      }

      catch(SQLException e) {

         throw(new DaException("ERROR_IN_METHOD","update(dataId) ",e));

      }

      finally {

         try {

            if(statement != null) {

               statement.close();

            }

         }

         catch(SQLException e) {

            throw(new DaException("ERROR_IN_METHOD","update(dataId) ",e));

         }

         statement=null;

         setBusy(false);

      }

      setModified(false);

      dispatcher.fireStatement("update(dataId)",null);

   }

   /**
    * Writes all four data columns by key, whatever the change flags say. Every data column must be
    * non-null, and there is no isModified check. For example, a record with lastacc still null
    * fails with COLUMN_NOT_NULLABLE "lastacc" after TYP and COD are bound.
    */
   public void updateAll() throws DaException {

      if(!isLocal() && isRemote()) {

         invokeRemote("updateAll()",new Object[0]);

         return;

      }

      try {

         if(getConnection() == null) {

            throw(new DaException("NO_CONNECT_EXIST"));

         }

         // Placeholders 1 to 4 are the data columns and 5 to 7 are the key values. The fixed
         // setObject indices below depend on this order.
         statement=getConnection().getJdbcConnection().prepareStatement("UPDATE "+getSchemaPrefix()+"\"ACCESRIGHT\" SET "+
            "                   \"TYP\" = ?, "+
            "                   \"COD\" = ?, "+
            "                   \"LASTACC\" = ?, "+
            "                   \"TLASTACC\" = ?"+
            "         WHERE "+
            "             \"ELEMKEY\" = ? AND "+
            "             \"NAME\" = ? AND "+
            "             \"FIRSTNAME\" = ? ");

         if(getTyp() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","typ"));

         }

         if(getTyp().length() > 1) {

            throw(new DaException("INVALID_LENGTH","typ"));

         }

         statement.setObject(1,getTyp(),java.sql.Types.CHAR);

         if(getCod() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","cod"));

         }

         if(getCod().length() > 1) {

            throw(new DaException("INVALID_LENGTH","cod"));

         }

         statement.setObject(2,getCod(),java.sql.Types.CHAR);

         if(getLastacc() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","lastacc"));

         }

         statement.setObject(3,getLastacc(),java.sql.Types.TIMESTAMP);

         if(getTlastacc() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","tlastacc"));

         }

         statement.setObject(4,getTlastacc(),java.sql.Types.TIMESTAMP);

         if(getElemkey() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","elemkey"));

         }

         if(getElemkey().length() > 10) {

            throw(new DaException("INVALID_LENGTH","elemkey"));

         }

         statement.setObject(5,getElemkey(),java.sql.Types.CHAR);

         if(getName() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","name"));

         }

         if(getName().length() > 40) {

            throw(new DaException("INVALID_LENGTH","name"));

         }

         statement.setObject(6,getName(),java.sql.Types.VARCHAR);

         if(getFirstname() == null) {

            throw(new DaException("COLUMN_NOT_NULLABLE","firstname"));

         }

         if(getFirstname().length() > 30) {

            throw(new DaException("INVALID_LENGTH","firstname"));

         }

         statement.setObject(7,getFirstname(),java.sql.Types.VARCHAR);

         int j=statement.executeUpdate();

         if(j == 0) {

            statement.close();

            throw(new DaException("METHOD_AFFCTD_NOROWS"));

         }

         if(j > 1) {

            statement.close();

            throw(new DaException("METHOD_AFFCTD_MULTROWS"));

         }

         statement.close();

      }

      catch(SQLException e) {

         throw(new DaException("ERROR_IN_METHOD","updateAll() ",e));

      }

      finally {

         try {

            if(statement != null) {

               statement.close();

            }

         }

         catch(SQLException e) {

            throw(new DaException("ERROR_IN_METHOD","updateAll() ",e));

         }

         statement=null;

         setBusy(false);

      }

      // As in the other operations, this is reached only on success and resets every change flag
      // before listeners are notified.
      setModified(false);

      dispatcher.fireStatement("updateAll()",null);

   }




}
