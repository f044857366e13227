/*
 * Maps one row of the RENRONOR table to an object whose three key columns (name, firstname,
 * elemkey) live in a PersonName and whose two non-key columns (type, title) live in fields. Each
 * write or read method first hands off to invokeRemote when the record is remote and not local.
 * Otherwise it prepares a JDBC statement on getConnection(), checks and binds the values, and
 * executes the statement. Writes must touch exactly one row; after success each method clears the
 * modified state and fires an event through dispatcher. Setters mark changedFlags so update() can
 * write only changed columns, while values loaded from the database leave the flags alone. The
 * static defaultConnection and schemaPrefix are shared by every instance.
 */
package app.selratec;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class RenroNorRecord extends BaseRecord implements Cloneable, Serializable {

   /**
    * Holds the key columns. It is never null after construction, because the constructor
    * substitutes an empty PersonName and setDataId rejects null.
    */
   private  PersonName               personName; ;

   /**
    * Created with personName as its source and this record as its target, and repointed by
    * setDataId. It is not serialized, so readObject rebuilds it.
    */
   private transient                 PropertyForwarder forwarder;

   /**
    * Shared by every instance. getConnection and resolveSession try it after the record's own
    * connection and before DbConnection.getDefault().
    */
   private static DbConnection       defaultConnection;

   /**
    * Placed directly before the quoted table name in every SQL statement, so it must be empty or
    * end with a dot; setSchemaPrefix turns "sales" into "sales.".
    */
   private static String             schemaPrefix = "";

   /**
    * Bound as CHAR. Every write that includes it rejects null and any length above 1.
    */
   private  String type  = null;
   /**
    * The only nullable column. It is bound as SQL NULL when null and rejected above 60 characters.
    */
   private  String title  = null;


   // Change flags for the non-key columns TYPE and TITLE
   boolean[]  changedFlags = {
              false, false};

   /**
    * Shared by all instances. It receives the table name, the key column names and the non-key
    * columns in the same TYPE, TITLE order as changedFlags, so the two must stay aligned.
    */
   static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder ("RENRONOR",
                              new String[]{
                              "NAME",
                              "FIRSTNAME",
                              "ELEMKEY",},
                              new String[]   {
                              "TYPE",
                              "TITLE",},
                              new String[]{
                              "NAME",
                              "FIRSTNAME",
                              "ELEMKEY",},
                              null);

    /**
     * Each shorter constructor passes nulls to the two-argument one, so every instance gets a
     * PersonName and a forwarder.
     */
    public RenroNorRecord() {
        this (null, null);
    }
    public RenroNorRecord(DbConnection connection) {
        this (null, connection);
    }
    public RenroNorRecord(PersonName persondata) {
        this (persondata, null);
    }
    /**
     * A null connection is stored as is; getConnection then falls back to the default session or
     * the global default.
     */
    public RenroNorRecord(PersonName personName, DbConnection connection) {
        super(connection);
        if (personName==null) {
            this.personName  = new PersonName();
        }
        else {
            this.personName = personName;
        }
        // Created last, so it is tied to whichever PersonName was finally chosen.
        forwarder = new PropertyForwarder(this.personName,this);

    }

    /**
     * defaultReadObject restores personName, type, title and changedFlags. forwarder is transient
     * and would come back null, and setDataId would then fail on forwarder.setSource without this
     * rebuild.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        forwarder = new PropertyForwarder(this.personName,this);
    }


    /**
     * Dispatches on the same method strings that invokeRemote sends. Unknown names are silently
     * ignored, and "update(dataId)" expects args[0] to be a PersonName.
     */
    public void invokeMethod(String method, Object[] args) throws  Exception {
        // The names match the strings passed to invokeRemote by each method below. For example,
        // "update(dataId)" with args {pn} calls update(pn), which casts args[0].
        if (   method.equals("retrieve()")       ) {
            retrieve();
        }
        else if (   method.equals("add()")             ) {
            add();
        }
        else if (   method.equals("delete()")          ) {
            delete();
        }
        else if (   method.equals("updateAll()")       ) {
            updateAll();
        }
        else if (   method.equals("update(dataId)")    ) {
            update((PersonName) args[0]);
        }
        else if (   method.equals("update()") ) {
            update();
        }
    }

    protected StatementEventDispatcher getEventHandler() {
        return dispatcher;
    }

    /**
     * Static, so it has no own connection to consult. It returns the shared default session if one
     * is set, else DbConnection.getDefault().
     */
    protected static DbConnection resolveSession() {
        if (defaultConnection!=null) {
            return defaultConnection;
        }
        return DbConnection.getDefault();
    }

    protected void setBusy(boolean executing) {
        super.setBusy(executing);
    }

    /**
     * Key values loaded from the database go to PersonName's apply methods rather than its
     * setters, which are what setName and the other key setters use.
     */
    void setNameFromDb(String s) {
        personName.applyName(s);
    }

    void setFirstnameFromDb(String s) {
        personName.applyFirstname(s);
    }

    void setElemkeyFromDb(String s) {
        personName.applyElemkey(s);
    }

    /**
     * Values loaded from the database do not set changedFlags or the modified state. They only
     * notify listeners while enabled is true.
     */
    void setTitleFromDb(String s) {
        if (enabled) {
            String oldValue = this.title;
            this. title = s;
            changeSupport.firePropertyChange("title",oldValue,s);
        }
        else {
            this.title = s;
        }
    }

    /**
     * Works like setTitleFromDb for the TYPE column: it notifies listeners only while enabled, and
     * never touches changedFlags or the modified state.
     */
    void setTypeFromDb(String s) {
        if (enabled) {
            String oldValue = this.type;
            this. type = s;
            changeSupport.firePropertyChange("type",oldValue,s);
        }
        else {
            this.type = s;
        }
    }


    /**
     * Inserts all five columns. Key length limits: name 40, firstname 30, elemkey 10. Type must be
     * non-null and at most 1 character. The checks run after prepareStatement, so a failed check
     * leaves the statement to the finally block.
     */
    public void add()
        throws DaException {

        if (!isLocal() && isRemote()) {
			   invokeRemote("add()",new Object[]{ });
               return;
        }
        try {
            // Reached only when no own connection, default session or global default is available.
            if (getConnection() == null ) {
                throw new DaException( "NO_CONNECT_EXIST" );
            }
            statement = getConnection().getJdbcConnection().prepareStatement(
                        "INSERT INTO "
                        + getSchemaPrefix() + "\"RENRONOR\" ("
                        + "                   \"NAME\","
                        + "                   \"FIRSTNAME\","
                        + "                   \"ELEMKEY\","
                        + "                   \"TYPE\","
                        + "                   \"TITLE\" )"
                        + "           VALUES (?,"
                        + "                   ?,"
                        + "                   ?,"
                        + "                   ?,"
                        + "                   ?) "
                        ) ;


             // Checked before binding. For example, a 41-character name throws INVALID_LENGTH with
             // "name" and nothing is inserted.
             if  (getName() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","name");
        }
        if (getName().length() >40) {
                throw new DaException("INVALID_LENGTH","name");
        }
        statement.setObject(1,getName(), Types.VARCHAR);
             if  (getFirstname() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","firstname");
        }
        if (getFirstname().length() >30) {
                throw new DaException("INVALID_LENGTH","firstname");
        }
        statement.setObject(2,getFirstname(), Types.VARCHAR);
             if  (getElemkey() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
        }
        if (getElemkey().length() >10) {
                throw new DaException("INVALID_LENGTH","elemkey");
        }
        // elemkey and type are bound as CHAR, while name, firstname and title are bound as
        // VARCHAR.
        statement.setObject(3,getElemkey(), Types.CHAR);
             if  (getType() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","type");
        }
        if (getType().length() >1) {
                throw new DaException("INVALID_LENGTH","type");
        }
        statement.setObject(4,getType(), Types.CHAR);
        // Title is the one column that may be null; it is sent as SQL NULL with its VARCHAR type.
        if  ( getTitle() == null) {
           statement.setNull(5, Types.VARCHAR);
        }
        else {
           if (getTitle().length() >60) {
                throw new DaException("INVALID_LENGTH","title");
           }
           statement.setObject(5,getTitle(), Types.VARCHAR);
        }

        // An insert must report exactly one row; 0 or more than 1 throws, and each throw closes
        // the statement first.
        int updateResult = statement.executeUpdate();
        if (updateResult == 0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        else if (updateResult > 1) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        statement.close();

        }
        catch (SQLException e) {
          throw new DaException("ERROR_IN_METHOD","add() ",e);
        }
        finally {
          // The statement may already be closed here. closeStatementQuietly covers the paths where
          // a check or SQL call threw before any close.
          closeStatementQuietly();
          statement = null;
          setBusy(false);
        }
        // Reached only on success. Any exception skips these two lines, so a failed insert leaves
        // the record's flags and modified state as they were.
        setModified(false);
        dispatcher.fireStatement("add()",null);
    }

    /**
     * The copy gets its own PersonName from personName.clone() and shares the immutable type and
     * title strings. It gets a fresh forwarder and all-false changedFlags, so edits are not
     * tracked across the copy.
     */
    public Object clone() {
        RenroNorRecord newObj = new RenroNorRecord((PersonName)personName.clone(),getOwnConnection());
        newObj.type = type;
        newObj.title = title;
        return newObj;
    }



    /**
     * Deletes the row matching the three key columns; type and title are neither checked nor
     * bound. A row that is already gone gives 0 affected rows and throws METHOD_AFFCTD_NOROWS.
     */
    public void delete()
        throws DaException {

        if (!isLocal() && isRemote()) {
			   invokeRemote("delete()",new Object[]{ });
               return;
        }
        try {
            if (getConnection() == null ) {
               throw new DaException( "NO_CONNECT_EXIST" );
            }

          statement = getConnection().getJdbcConnection().prepareStatement (
                       "DELETE FROM "
                       +  getSchemaPrefix() +"\"RENRONOR\" WHERE "
                       + "             \"NAME\" = ? AND "
                       + "             \"FIRSTNAME\" = ? AND "
                       + "             \"ELEMKEY\" = ? "
                       );

             if  (getName() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","name");
        }
        if (getName().length() >40) {
                throw new DaException("INVALID_LENGTH","name");
        }
        statement.setObject(1,getName(), Types.VARCHAR);
             if  (getFirstname() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","firstname");
        }
        if (getFirstname().length() >30) {
                throw new DaException("INVALID_LENGTH","firstname");
        }
        statement.setObject(2,getFirstname(), Types.VARCHAR);
             if  (getElemkey() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
        }
        if (getElemkey().length() >10) {
                throw new DaException("INVALID_LENGTH","elemkey");
        }
        statement.setObject(3,getElemkey(), Types.CHAR);
        int updateResult= statement.executeUpdate();
        if (updateResult==0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        if (updateResult> 1) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        statement.close();

        }
        catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD","delete() ",e);
        }
        finally {
           closeStatementQuietly();
           statement = null;
           setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("delete()",null);
    }

    public boolean equals(Object compareObject) {
        if (!(compareObject instanceof RenroNorRecord)) {
            return false;
        }
        RenroNorRecord other = (RenroNorRecord)compareObject;

        // Equality covers the key and both non-key fields, with two nulls counting as equal.
        if (!personName.equals(other.personName)) return false;


        // Reference inequality alone does not mean a mismatch. Two nulls pass, null against "A"
        // fails, and otherwise String.equals decides.
        if (this.type != other.type) {
            if (this.type == null || other.type == null) {
                return false;
            }
            if (!this.type.equals(other.type)) {
                return false;
            }
        }
        if (this.title != other.title) {
            if (this.title == null || other.title == null) {
                return false;
            }
            if (!this.title.equals(other.title)) {
                return false;
            }
        }
        return true ;
    }

    /**
     * Uses the same three values as equals, so equal records hash alike; Objects.hash accepts null
     * type or title.
     */
    public int hashCode() {
        return java.util.Objects.hash(personName, type, title);
    }

  /**
   * The order name, firstname, elemkey, type, title matches the INSERT column order and
   * toStringArray.
   */
  public Object[] getValues() {
      Object[] objectArray = new Object[5] ;
      objectArray[0] = getName() ;
      objectArray[1] = getFirstname() ;
      objectArray[2] = getElemkey() ;
      objectArray[3] = getType() ;
      objectArray[4] = getTitle() ;
      return objectArray ;
  }

    public String[] toStringArray() {
        String[] stringArray = new String[5] ;
        stringArray[0] = getName() ;
        stringArray[1] = getFirstname() ;
        stringArray[2] = getElemkey() ;
        stringArray[3] = getType() ;
        stringArray[4] = getTitle() ;
        return stringArray ;
    }



    /**
     * Resolution order is the record's own connection, then the static default session, then
     * DbConnection.getDefault().
     */
    public DbConnection getConnection() {
        if (getOwnConnection() != null) {
            return getOwnConnection();
        }
        else if (getDefaultSession() != null) {
            return getDefaultSession();
        }
        return DbConnection.getDefault() ;
    }

    /**
     * Returns the live PersonName, not a copy. Key edits made through it show up in isModified via
     * personName.getModified().
     */
    public PersonName getDataId() {
        return personName;
    }

    public static DbConnection getDefaultSession() {
        return defaultConnection;
    }

    public String getElemkey() {
        return personName.getElemkey();
    }

    public String getFirstname() {
        return personName.getFirstname();
    }

    public String getName() {
        return personName.getName();
    }

    public ObservableModel getData() {
        return personName;
    }

    public static String getSchemaPrefix() {
        return schemaPrefix;
    }

    public String getTitle() {
        return title;
    }

    public  String getType() {
        return type;
    }

    public boolean isSaveable() {
        return true;
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isDeleted() {
        return false;
    }

    /**
     * True when either the record's own flag is set or a key field was changed in PersonName.
     * update() depends on this to reject calls with no changes.
     */
    public boolean isModified() {
        return super.isModified() || personName.getModified();
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isValid() {
        return false;
    }

    public boolean isCacheable() {
        return true;
    }

    public boolean isTransient() {
        return false;
    }




    /**
     * Looks up type and title by the three key columns. Only the first result row is read, and no
     * row throws METHOD_NO_RESULTS. Loaded values go through the FromDb setters, so changedFlags
     * stay untouched, and setModified(false) then clears any earlier edits.
     */
    public void retrieve()
        throws DaException {

        if (!isLocal() && isRemote()) {
			invokeRemote("retrieve()",new Object[]{ });
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException( "NO_CONNECT_EXIST" );
            }
            statement = getConnection().getJdbcConnection().prepareStatement(
              "SELECT              \"TYPE\",             \"TITLE\"         FROM "
             + getSchemaPrefix() +"\"RENRONOR\" WHERE "
             + "             \"NAME\" = ? AND "
             + "             \"FIRSTNAME\" = ? AND "
             + "             \"ELEMKEY\" = ? "
                 );


             if  (getName() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","name");
        }
        if (getName().length() >40) {
                throw new DaException("INVALID_LENGTH","name");
        }
        statement.setObject(1,getName(), Types.VARCHAR);
             if  (getFirstname() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","firstname");
        }
        if (getFirstname().length() >30) {
                throw new DaException("INVALID_LENGTH","firstname");
        }
        statement.setObject(2,getFirstname(), Types.VARCHAR);
             if  (getElemkey() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
        }
        if (getElemkey().length() >10) {
                throw new DaException("INVALID_LENGTH","elemkey");
        }
        statement.setObject(3,getElemkey(), Types.CHAR);
        ResultSet result = statement.executeQuery();
        if (result.next() == false) {
            statement.close();
            throw new DaException("METHOD_NO_RESULTS");
        }

        // wasNull reports on the most recent getString, so each check must come right after its
        // read.
        setTypeFromDb(result.getString(1));
        if (result.wasNull()) {
            setTypeFromDb(null);
        }

        setTitleFromDb(result.getString(2));
        if (result.wasNull()) {
            setTitleFromDb(null);
        }

        statement.close();
        }
        catch (java.sql.SQLException e) {
           throw new DaException("ERROR_IN_METHOD","retrieve() ", e);
        }
        finally {
           closeStatementQuietly();
           statement = null;
           setBusy(false);
        }
        setModified(false);
        // Reads fire fireSqlEvent, while the write methods fire fireStatement.
        dispatcher.fireSqlEvent("retrieve()",null);
    }


    /**
     * Flags both non-key columns. The update methods call it when the key changed, so every
     * non-key column is bound.
     */
    void markChanged() {
        for (int i=0;i<changedFlags.length;i++) {
            changedFlags[i] = true;
        }
    }

    /**
     * Null is rejected before any state changes. The method swaps the key object, repoints
     * forwarder, marks the record and every PersonName field as changed, then fires "dataId" and
     * one event per key field with old and new values.
     */
    public void setDataId(PersonName data) throws DaException {
            if (data==null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            }
            PersonName olddata = this.personName;
            this.personName = data;
            forwarder.setSource(personName);

            setModified(true);
            for (int i=0;i<personName.fieldChanged.length;i++) {
                personName.fieldChanged[i]=true;
            }
            firePropertyChange("dataId",olddata,data);
            firePropertyChange("name",olddata.getName(),data.getName());
            firePropertyChange("firstname",olddata.getFirstname(),data.getFirstname());
            firePropertyChange("elemkey",olddata.getElemkey(),data.getElemkey());
    }

    /**
     * Affects every instance that has no own connection. Passing null falls back to
     * DbConnection.getDefault().
     */
    public static void setDefaultSession(DbConnection session) {
            defaultConnection = session;
    }

    public void setName(String name) {
        personName.setName(name);
    }

    public void setFirstname(String firstname) {
        personName.setFirstname(firstname);
    }


    /**
     * Only false has extra work: it clears the PersonName modified state and both changedFlags.
     * True just sets the base flag and leaves the flags as they are.
     */
    public void setModified(boolean modified) {
        if (!modified) {
            personName.setModified(false);
            for (int i=0;i<changedFlags.length;i++) {
                changedFlags[i] = false;
            }
        }
        super.setModified(modified);
    }

    public void setElemkey(String elemkey) {
        personName.setElemkey(elemkey);
    }

    /**
     * An argument that is not a PersonName throws ClassCastException before setDataId runs.
     */
    public void setData(ObservableModel newdata)  throws DaException {
        setDataId((PersonName)newdata);
    }


    /**
     * null becomes "", and "" stays "". "sales" becomes "sales." and "sales." is kept, so the
     * table name is always joined with exactly one dot.
     */
    public static void setSchemaPrefix(String schema) {
        if (schema == null) {
            schemaPrefix = "";
        }
        else if (schema.equals("")) {
            schemaPrefix = schema ;
        }
        else if (!schema.endsWith(".")) {
            schemaPrefix = schema + ".";
        }
        else {
            schemaPrefix = schema ;
        }
    }


    /**
     * Flags TITLE and marks the record modified even when the new value equals the old one, so a
     * following update() will write it.
     */
    public void setTitle(String title) {
        String oldVal = this.title ;
        changedFlags[1] = true ;
        this.title = title ;
        setModified(true);
        changeSupport.firePropertyChange("title",oldVal,title);
    }

    /**
     * Flags TYPE (index 0) the same way setTitle flags TITLE; a later update() checks that the
     * value is non-null and at most 1 character.
     */
    public void setType(String type) {
        String oldVal = this.type ;
        changedFlags[0] = true ;
        this.type = type ;
        setModified(true);
        changeSupport.firePropertyChange("type",oldVal,type);
    }


    /**
     * Null values print as "null". For example, Smith, Ann, K1, A and a null title give
     * "Smith.Ann.K1.A.null".
     */
    public String toString() {
        return joinValues(".");
    }

    public String joinValues(String delmiter) {
        return getName() + delmiter + getFirstname() + delmiter + getElemkey()  + delmiter +
                getType() + delmiter + getTitle()  ;
    }



    /**
     * Requires isModified(), else NO_CHANGES_MADE. The parameter index advances only for flagged
     * columns: flagged TYPE, flagged TITLE, then name, firstname and elemkey. For example, with
     * only title flagged, title is bound at 1 and the key at 2 to 4.
     */
    public void update()
        throws DaException {

        if (!isLocal() && isRemote()) {
			invokeRemote("update()",null);
           return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException( "NO_CONNECT_EXIST" );
            }
            if (!isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }
           // A changed key marks both non-key columns, so they are bound along with the new key
           // values.
           if (personName.getModified()) {
               markChanged();
           }
           statement = getConnection().getJdbcConnection().prepareStatement(
                              sqlBuilder.buildUpdateSql(getSchemaPrefix(),changedFlags));
           int index = 1;

        if (changedFlags[0]) {
            if (getType() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","type");
        }
        if (getType().length() >1) {
                throw new DaException("INVALID_LENGTH","type");
        }
        statement.setObject(index++,getType() , Types.CHAR);

        }

        if (changedFlags[1]) {
           if  (getTitle() ==null) {
                        statement.setNull(index++,Types.VARCHAR);
           }
           else {
                if (getTitle().length() >60) {
                throw new DaException("INVALID_LENGTH","title");
                }
                statement.setObject(index++,getTitle() , Types.VARCHAR);
           }
        }

           if  (getName() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","name");
        }
        if (getName().length() >40) {
                throw new DaException("INVALID_LENGTH","name");
        }
        statement.setObject(index++,getName(), Types.VARCHAR);
           if  (getFirstname() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","firstname");
        }
        if (getFirstname().length() >30) {
                throw new DaException("INVALID_LENGTH","firstname");
        }
        statement.setObject(index++,getFirstname(), Types.VARCHAR);
           if  (getElemkey() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
        }
        if (getElemkey().length() >10) {
                throw new DaException("INVALID_LENGTH","elemkey");
        }
        statement.setObject(index++,getElemkey(), Types.CHAR);
        // Unlike add, the throws here do not close the statement; the finally block closes it.
        int updateResult = statement.executeUpdate();
        if (updateResult== 0) {
           throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        else if (updateResult> 1) {
           throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        }
        catch (java.sql.SQLException e) {
          throw new DaException("ERROR_IN_METHOD","update() ",e);
        }
        finally {
           // A SQLException from closing is wrapped in DaException in the same way as one from
           // executing.
           try {
              if (statement != null) {
                 statement.close();
              }
           }
           catch (java.sql.SQLException e) {
              throw new DaException("ERROR_IN_METHOD","update() ",e);
           }
           statement = null;
           setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update()",null);
      }



    /**
     * Binds the new key from newobject first (indices 1 to 3), then any flagged non-key columns,
     * then the current key. With no flags that is six parameters. After success, setDataId makes
     * newobject the record's key.
     */
    public void update(PersonName newobject)
        throws DaException {

        if (!isLocal() && isRemote()) {
			invokeRemote("update(dataId)",new Object[]{newobject});
            return;
        }
        try{
            if (getConnection() == null) {
                throw new DaException( "NO_CONNECT_EXIST" );
            }
            // Checked after the connection check, so a missing connection is reported first even
            // when newobject is null.
            if (newobject==null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            }
            // Same rule as in update(): key changes in PersonName force both non-key columns to be
            // bound.
            if (personName.getModified()) {
                markChanged();
            }
            statement = getConnection().getJdbcConnection().prepareStatement (
                        sqlBuilder.buildFullUpdateSql(getSchemaPrefix(),changedFlags));
            int index = 1;
            if  (newobject.getName() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","name");
            }
            if (newobject.getName().length() >40) {
                throw new DaException("INVALID_LENGTH","name");
            }
            statement.setObject(index++,newobject.getName(), Types.VARCHAR);
            if  (newobject.getFirstname() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","firstname");
            }
            if (newobject.getFirstname().length() >30) {
                throw new DaException("INVALID_LENGTH","firstname");
            }
            statement.setObject(index++,newobject.getFirstname(), Types.VARCHAR);
            if  (newobject.getElemkey() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
            }
            if (newobject.getElemkey().length() >10) {
                throw new DaException("INVALID_LENGTH","elemkey");
            }
            statement.setObject(index++,newobject.getElemkey(), Types.CHAR);

           if (changedFlags[0]) {
                 if (getType() ==null) {
                 throw new DaException("COLUMN_NOT_NULLABLE","type");
                 }
                 if (getType().length() >1) {
                         throw new DaException("INVALID_LENGTH","type");
                 }
                 statement.setObject(index++,getType() , Types.CHAR);

            }

           if (changedFlags[1]) {
           if  (getTitle() ==null) {
                        statement.setNull(index++,Types.VARCHAR);
           }
           else {
                if (getTitle().length() >60) {
                throw new DaException("INVALID_LENGTH","title");
                }
                statement.setObject(index++,getTitle() , Types.VARCHAR);
           }
        }

           if  (getName() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","name");
        }
        if (getName().length() >40) {
                throw new DaException("INVALID_LENGTH","name");
        }
        statement.setObject(index++,getName(), Types.VARCHAR);
           if  (getFirstname() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","firstname");
        }
        if (getFirstname().length() >30) {
                throw new DaException("INVALID_LENGTH","firstname");
        }
        statement.setObject(index++,getFirstname(), Types.VARCHAR);
           if  (getElemkey() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
        }
        if (getElemkey().length() >10) {
                throw new DaException("INVALID_LENGTH","elemkey");
        }
        statement.setObject(index++,getElemkey(), Types.CHAR);

             int updateResult = statement.executeUpdate();
          if (updateResult == 0) {
               throw new DaException("METHOD_AFFCTD_NOROWS");
           }
        else if (updateResult > 1) {
                   throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        // newobject is known to be non-null here, so setDataId only swaps the key and fires its
        // property events.
        setDataId(newobject);

     }
     catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD","update(dataId) ", e);
     }
     finally {
        try {
           if (statement != null) {
              statement.close();
           }
        }
        catch (SQLException e2) {
           throw new DaException("ERROR_IN_METHOD","update(dataId) ", e2);
        }
        statement = null;
        setBusy(false);
     }
     // Clears the modified state and flags that setDataId just set, so the record ends unmodified
     // with the new key.
     setModified(false);
     dispatcher.fireStatement("update(dataId)",null);
     }



    /**
     * Writes both TYPE and TITLE whatever changedFlags say, and neither requires nor clears a
     * pending change. A record whose type was never set fails with COLUMN_NOT_NULLABLE.
     */
    public void updateAll()
       throws DaException {

       if (!isLocal() && isRemote()) {
		   invokeRemote("updateAll()",new Object[]{ });
           return;
       }
       try {
           if (getConnection() == null) {
               throw new DaException( "NO_CONNECT_EXIST" );
           }
          statement =getConnection().getJdbcConnection ().prepareStatement (
                        "UPDATE "
                       + getSchemaPrefix() + "\"RENRONOR\" SET "
                       + "                   \"TYPE\" = ?, "
                       + "                   \"TITLE\" = ?"
                       + "         WHERE "
                       + "             \"NAME\" = ? AND "
                       + "             \"FIRSTNAME\" = ? AND "
                       + "             \"ELEMKEY\" = ? "
                       );


        if  (getType() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","type");
        }
        if (getType().length() >1) {
                throw new DaException("INVALID_LENGTH","type");
        }
        // The parameter positions are fixed: TYPE 1, TITLE 2, then name, firstname and elemkey at
        // 3 to 5, matching the SET and WHERE order above.
        statement.setObject(1,getType() , Types.CHAR);

        if  (getTitle() ==null) {
                        statement.setNull(2,Types.VARCHAR);
        }
        else {
                if (getTitle().length() >60) {
                throw new DaException("INVALID_LENGTH","title");
                }
            statement.setObject(2,getTitle() , Types.VARCHAR);
        }


             if  (getName() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","name");
        }
        if (getName().length() >40) {
                throw new DaException("INVALID_LENGTH","name");
        }
        statement.setObject(3,getName(), Types.VARCHAR);
             if  (getFirstname() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","firstname");
        }
        if (getFirstname().length() >30) {
                throw new DaException("INVALID_LENGTH","firstname");
        }
        statement.setObject(4,getFirstname(), Types.VARCHAR);
             if  (getElemkey() ==null) {
                throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
        }
        if (getElemkey().length() >10) {
                throw new DaException("INVALID_LENGTH","elemkey");
        }
        statement.setObject(5,getElemkey(), Types.CHAR);


        // Exactly one row must change, as in add and delete; the statement is closed before each
        // throw, and again quietly in finally.
        int updateResult = statement.executeUpdate();
        if (updateResult == 0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        else if (updateResult > 1) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        statement.close();
        }
        catch (SQLException e) {
          throw new DaException("ERROR_IN_METHOD","updateAll() ", e);
        }
        finally {
          closeStatementQuietly();
          statement = null;
          setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("updateAll()",null);
     }

}
