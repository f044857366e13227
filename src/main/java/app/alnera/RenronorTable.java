package app.alnera;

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

/** Object that represents a row of the renronor table
 *
*/
public class RenronorTable extends BaseRecord implements Cloneable, Serializable {
   /** Holds value of property data. */
   private PersonName data;

   /** Registration support for PropertyChangeEvents */
   private transient PropertyForwarder notifier;

   /** Holds value of property type. */
   private String type = null;
   
   /** Holds value of property title. */
   private String title = null;
   
   /** Saves data in RenronorTable - regarding  which fields changed */
   boolean[] changedFlags = new boolean[] {false,false};

   /**
    * Defines which fields to use in UPDATE, WHERE and INSERT clauses SQL statements and what order
    * to use for UPDATE, WHERE and INSERT clauses. Comes into play in the prepared statements code
    * @see UpdateSqlBuilder
    */
   static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder("renronor",
      new String[] {"name","firstname","elemkey"},
      new String[] {"type","title"},
      new String[] {"name","firstname","elemkey"}, null);

   /** Holds value of property defaultConnection. */
   private static DbConnection defaultConnection = null;

   /** Holds value of property schemaPrefix. */
   private static String schemaPrefix = "";

   /**
    * Constructs a new RenronorTable with null values for the class attributes
    * associated with table columns.
    */
   public RenronorTable() {
      this(null, (DbConnection)null);
   }

   /**
    * Constructs a new RenronorTable with null values for the class attributes
    * associated with table columns.
    *
    * @param	connection	the DbConnection to be used by this object
    */
   public RenronorTable(DbConnection connection) {

      this(null, connection);
   }

   /**
    * Constructs a new RenronorTable with null values for the class attributes
    * associated with table columns.
    *
    * @param	data	a PersonName to describe this RenronorTable
    */
   public RenronorTable(PersonName data) {

      this(data, null);
   }

   /**
    * Constructs a new RenronorTable with null values for the class attributes
    * associated with table columns.
    *
    * @param	data a PersonName to describe this RenronorTable
    * @param	connection the DbConnection to be used by this object
    */
   public RenronorTable(PersonName data, DbConnection connection) {
      super(connection);

      // A null argument gives a fresh empty PersonName, so data is never null after construction.
      if (data == null) this.data = new PersonName();
      else this.data = data;
      // Property events from the key object are forwarded so that listeners of this row see them.
      this.notifier = new PropertyForwarder(this.data, this);
   }

   private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      in.defaultReadObject();
      this.notifier = new PropertyForwarder(this.data, this);
   }

   /**
    * Invoked when this object must execute the method specified.
    *
    *@param	uniquifiedMethodName	the methodName to be executed
    *@param	parameters		array of method parameters
    */
   public void invokeMethod(String uniquifiedMethodName, Object[] parameters)
                                                       throws Exception {

      // The strings must match the names passed to invokeRemote by each method. An unknown name
      // does nothing and throws nothing.
      if (uniquifiedMethodName.equals("retrieve()")) retrieve();
      else if (uniquifiedMethodName.equals("add()")) add();
      else if (uniquifiedMethodName.equals("delete()")) delete();
      else if (uniquifiedMethodName.equals("updateAll()")) updateAll();
      else if (uniquifiedMethodName.equals("update(dataId)")) update((PersonName) parameters[0]);
      else if (uniquifiedMethodName.equals("update()")) update();
   }

   /**
    * Returns the StatementEventDispatcher of this RenronorTable.
    * Satisfies the abstract method in BaseRecord
    *
    * @return	the dispatcher of this RenronorTable
    */
   protected StatementEventDispatcher getListener() {

      return dispatcher;
   }

   /**
    * Returns the default connection to be used by objects of this class when
    * connection isn't explictly set for the instance being called.
    */
   protected static DbConnection resolveDefaultConnection() {

      // Falls back to the global default when no class default is set.
      if (defaultConnection != null) return defaultConnection;
      else return DbConnection.getDefault();
   }

   /**
    * Sets the busy flag
    *
    * @param busy	boolean true to indicate processing, false to indicate not processing;
    */
   protected void setBusy(boolean busy) {

      super.setBusy(busy);
   }

   /**
    * Sets new elemkey in PersonName instance Data.
    *
    * @param elemkey the new value to set in PersonName Data.
    */
   void setElemkey(String elemkey) {
      data.setElemKey(elemkey);
   }

   /**
    * Sets new firstname in PersonName instance Data.
    *
    * @param firstname the new value to set in PersonName Data.
    */
   void setFirstname(String firstname) {
      data.setFirstName(firstname);
   }

   /**
    * Sets new name in PersonName instance Data.
    *
    * @param name the new value to set in PersonName Data.
    */
   void setSurname(String name) {
      data.setSurname(name);
   }

   /**
    * Set your own title if other than defaults.
    *
    * @param title the string to set title to.
    */
   void setTitle(String title) {

      // When change tracking is on, listeners are told about the new title. This does not set
      // changedFlags or the modified state, unlike updateTitle.
      if (enabled) {
         String oldValue = this.title;
         this.title = title;
         changeSupport.firePropertyChange("title", oldValue, title);
      }
      else this.title = title;
   }

   /**
    * Sets new value of type.
    *
    * @param type New value of type.
    */
   void setType(String type) {

      // As with setTitle, only an event is fired; the column is not flagged for update.
      if (enabled) {
         String oldValue = this.type;
         this.type = type;
         changeSupport.firePropertyChange("type", oldValue, type);
      }
      else this.type = type;
   }

   /**
    * Creates a new row in the renronor table with all the "add-specific columns" from this bean.
    *
    * @exception	app.db.DaException  	thrown if the sql occurs an error
    */
   public void add() throws DaException {

      // The SQL runs here for local execution or when remote calls are not allowed. Otherwise the
      // call is handed to invokeRemote under the same method name.
      if (isLocal() || !isRemote()) {
         try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");

            // The column order in the INSERT fixes the bind indexes 1 to 5 below.
            statement = getConnection().getJdbcConnection().prepareStatement(
               "INSERT INTO "+getSchemaPrefix()+"\"renronor\" ("+
               "                   \"name\","+
               "                   \"firstname\","+
               "                   \"elemkey\","+
               "                   \"type\","+
               "                   \"title\" )"+
               "           VALUES (?,"+
               "                   ?,"+
               "                   ?,"+
               "                   ?,"+
               "                   ?) ");

            // The length limits (name 40, firstname 30, elemkey 10, type 1, title 60) are checked
            // before binding, so a value that is too long fails before the statement runs.
            if (getName() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40) throw new DaException("INVALID_LENGTH","name");
            statement.setObject(1, getName() , Types.VARCHAR);

            if (getFirstname() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstname().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
            statement.setObject(2, getFirstname() , Types.VARCHAR);

            if (getElemkey() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
            statement.setObject(3, getElemkey() , Types.CHAR);

            if (getType() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "type");
            if (getType().length() > 1) throw new DaException("INVALID_LENGTH","type");
            statement.setObject(4, getType() , Types.CHAR);

            // Title may be null, and it is then inserted as SQL NULL. The other four columns must
            // be non-null.
            if (getTitle() == null ) statement.setNull(5, Types.VARCHAR);
            else {
               if (getTitle().length() > 60) throw new DaException("INVALID_LENGTH","title");
               statement.setObject(5, getTitle() , Types.VARCHAR);
            }

            // Any row count other than exactly 1 is reported as an error after the statement is
            // closed.
            int rows = statement.executeUpdate();
            if (rows == 0) {
               statement.close();
               throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rows > 1) {
               statement.close();
               throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
         }
         catch (SQLException sqe) {
            throw new DaException("ERROR_IN_METHOD", "add() ", sqe);
         }
         finally {
            closeStatementQuietly();
            // This runs on both success and failure, so the shared statement field is cleared and
            // the busy flag reset either way.
            statement = null;
            setBusy(false);
         }
         // This is reached only when no exception was thrown, so a failed add keeps the object
         // marked as modified.
         setModified(false);
         dispatcher.fireStatement("add()",null);
         return;
      }
      else invokeRemote("add()", new Object[]{});
   }

   /**
    * Creates and returns a copy of this RenronorTable object. The data object
    * is cloned; the own connection and the column attributes are copied.
    */
   public Object clone() {

      // The key object is cloned, while the own connection is shared with the original. A null own
      // connection leaves the clone on the default chain.
      RenronorTable clone = new RenronorTable((PersonName)this.data.clone(), this.getOwnConnection());
      clone.type =type;
      clone.title =title;
      return clone;
   }

   /**
    * Delete this particular RenronorTable instance from the renronor table based on its primary key.
    *
    * @exception	app.db.DaException  	thrown if the sql occurs an error
    */
   public void delete() throws DaException {

      if (isLocal() || !isRemote()) {
         try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");

            // The delete matches the three-column primary key name, firstname and elemkey.
            statement = getConnection().getJdbcConnection().prepareStatement(
               "DELETE FROM "+getSchemaPrefix()+"\"renronor\" WHERE "+
               "             \"name\" = ? AND "+
               "             \"firstname\" = ? AND "+
               "             \"elemkey\" = ? ");

            if (getName() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40) throw new DaException("INVALID_LENGTH","name");
            statement.setObject(1, getName() , Types.VARCHAR);

            if (getFirstname() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstname().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
            statement.setObject(2, getFirstname() , Types.VARCHAR);

            if (getElemkey() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
            statement.setObject(3, getElemkey() , Types.CHAR);

            int rows = statement.executeUpdate();
            if (rows == 0) {
               statement.close();
               throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rows > 1) {
               statement.close();
               throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
         }
         catch (SQLException sqe) {
            throw new DaException("ERROR_IN_METHOD", "delete() ", sqe);
         }
         finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
         }
         setModified(false);
         dispatcher.fireStatement("delete()",null);
         return;
      }
      else invokeRemote("delete()", new Object[]{});
   }

   /**
    * Returns 'true' when two RenronorTable objects contain the
    * same (non-null) primary key and column data.
    */
   public boolean equals(Object obj) {

      if (!(obj instanceof RenronorTable)) {
         return false;
      }
      RenronorTable dt = (RenronorTable)obj;
      // Key objects are compared first. The checks below treat two null values as equal and a null
      // against a non-null value as different.
      if (!data.equals(dt.data)) return false;
      if (type != dt.type) {
         if (type == null || dt.type == null) return false;
         else if (!type.equals(dt.type)) return false;
      }
      if (title != dt.title) {
         if (title == null || dt.title == null) return false;
         else if (!title.equals(dt.title)) return false;
      }
      return true;
   }

   public int hashCode() {
      return java.util.Objects.hash(data, type, title);
   }

   /**
    * Returns a 5-element Object array containing the values of all table columns represented by this RenronorTable,
    * excluding any duplicate column (Data).
    *
    * @return	an Object array containing the values of all the table columns associated with this object
    */
   public Object[] getValues() {

      // The order follows the INSERT column order: name, firstname, elemkey, type, title.
      return new Object[] {getName(), getFirstname(), getElemkey(), getType(), getTitle()};
   }

   /**
    * Returns a 5-element String array containing the String representations of all
    * the table columns associated with this RenronorTable.
    *
    * @return	a String array containing the String representations of all table columns
    */
   public String[] getValueStrings() {

      return new String[] {getName(), getFirstname(), getElemkey(), getType(), getTitle()};
   }

   /**
    * Returns the DbConnection to be used by this object.
    *
    * @return	the DbConnection this object is using
    */
   public DbConnection getConnection() {

      // The instance connection wins over the class default, and the class default wins over the
      // global default. A null result makes every SQL method throw NO_CONNECT_EXIST.
      if (getOwnConnection() != null) return getOwnConnection();
      if (getDefaultConnection() != null) return getDefaultConnection();
      else return DbConnection.getDefault();
   }

   /**
    * Getter for property data.
    * @return Value of property data.
    */
   public PersonName getData()  {

      return this.data;
   }

   /**
    * Getter for property defaultConnection and be used by all instances of this class
    * when no explicit connection has been provided.
    *
    * @return Value of property defaultConnection.
    * @see setDefaultConnection()
    */
   public static DbConnection getDefaultConnection()  {

      return defaultConnection;
   }

   /**
    * Getter for property elemkey.
    * @return Value of property elemkey.
    */
   public String getElemkey()  {

      return data.getElemKey();
   }

   /**
    * Getter for property firstname.
    * @return Value of property firstname.
    */
   public String getFirstname()  {

      return data.getFirstName();
   }

   /**
    * Getter for property name.
    * @return Value of property name.
    */
   public String getName()  {

      return data.getSurname();
   }

   /**
    * Returns the Data object for this renronor row.
    *
    * @return Value of property data.
    */
   public ObservableModel asDataObject() {

      return data;
   }

   /**
    * Getter for property schemaPrefix to be used by this class.
    *
    * @return Value of property schemaPrefix.
    * @see setSchemaPrefix()
    */
   public static String getSchemaPrefix()  {

      return schemaPrefix;
   }

   /**
    * Getter for property title.
    * @return Value of property title.
    */
   public String getTitle()  {

      return this.title;
   }

   /**
    * Getter for property type.
    * @return Value of property type.
    */
   public String getType()  {

      return this.type;
   }

   /**
    * Gets execution status of retrieve method ("retrievable").
    * For purposes of this class, value is always returned as 'true'.
    *<br>
    * @return boolean true if method is available for execution
    */
   public boolean isRetrievable() {

      return true;
   }

   /**
    * Gets execution status of retrieveRowset method ("multi-row").
    * For purposes of this class, value is always returned as 'false'.
    *<br>
    * @return boolean true if method is available for execution
    */
   public boolean isMultiRow() {

      return false;
   }

   /**
    * Gets execution status of this object (cachable or non-cachable).
    * For purposes of this class, value is always returned as 'false'.
    *<br>
    * @return boolean true if object is cachable
    */
   public boolean isCachable() {

      return false;
   }

   /**
    * Gets modified status of Data (and then all dependents).
    * For purposes of this class, the modified status of the Data
    * is also considered in the return value.
    * @return true if Data has been modified
    */
   public boolean isModified() {

      // The row counts as modified when either its own columns or its key object have changed.
      return super.isModified() || this.data.getModified();
   }

   /**
    * Gets execution status of batch mode ("batchable").
    * For purposes of this class, value is always returned as 'false'.
    * @return boolean true if method is available for execution
    */
   public boolean isBatchable() {

      return false;
   }

   /**
    * Gets execution status of lock mode ("lockable").
    * For purposes of this class, value is always returned as 'false'.
    * @return boolean true if method is available for execution
    */
   public boolean isLockable() {

      return false;
   }

   /**
    * Gets dirty tracking status of RenronorTable ("dirty-tracking").
    * For purposes of this class, value is always returned as 'true'.
    * @return boolean true if object supports the dirty tracking feature
    */
   public boolean isDirtyTrackable() {

      return true;
   }

   /**
    * Gets execution status of delete method ("deletable").
    * For purposes of this class, value is always returned as 'false'.
    *<br>
    * @return boolean true if method is available for execution
    */
   public boolean isDeletable() {

      return false;
   }

   /**
    * Searches for a 1 row in the renronor table
    * based on matching parameters for the matching primary key constraints
    * from this object, and assigns non-key column values from the retrieved row to
    * this RenronorTable.
    *
    * @exception	app.db.DaException  	thrown if the sql occurs an error
    */
   public void retrieve() throws DaException {

      if (isLocal() || !isRemote()) {
         try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");

            // Only type and title are read. The key values come from this object and are bound as
            // parameters 1 to 3.
            statement = getConnection().getJdbcConnection().prepareStatement(
               "SELECT              \"type\","+
               "             \"title\""+
               "         FROM "+getSchemaPrefix()+"\"renronor\" WHERE "+
               "             \"name\" = ? AND "+
               "             \"firstname\" = ? AND "+
               "             \"elemkey\" = ? ");

            if (getName() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40) throw new DaException("INVALID_LENGTH","name");
            statement.setObject(1, getName() , Types.VARCHAR);

            if (getFirstname() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstname().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
            statement.setObject(2, getFirstname() , Types.VARCHAR);

            if (getElemkey() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
            statement.setObject(3, getElemkey() , Types.CHAR);

            ResultSet result = statement.executeQuery();
            // An empty result is an error, and the current type and title are left unchanged.
            if (!result.next()) {
               statement.close();
               throw new DaException("METHOD_NO_RESULTS");
            }
            else {
               // These setters fire change events when tracking is on, but they do not flag the
               // columns for update.
               setType(result.getString(1));
               // A value read as SQL NULL is stored as a Java null.
               if (result.wasNull()) setType(null);
               setTitle(result.getString(2));
               if (result.wasNull()) setTitle(null);
            }
            result.close();
            statement.close();
         }
         catch (SQLException sqe) {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqe);
         }
         finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
         }
         // The values just read match the database, so the row is marked unmodified.
         setModified(false);
         dispatcher.fireSqlEvent("retrieve()",null);
         return;
      }
      else invokeRemote("retrieve()", new Object[] {});
   }

   /**
    * Sets all columns in changedFlags to true
    * for "update all" functionality.
    *
    */
   void markAllChanged() {

      // Used by the update methods when the key object has changed, so that every non-key column
      // is written.
      for (int i=0; i < changedFlags.length; i++) changedFlags[i] = true;
   }

   /**
    * Property Setter for property data and forward the event.
    * @param data New value of property data.
    */
   public void setData(PersonName data) throws DaException {

      // A null key object is rejected because every key getter and the notifier read from data.
      if (data == null) throw new DaException("CANT_SET_DATAID_NULL");

      PersonName oldData = this.data;
      this.data = data;
      // The forwarder is re-pointed so property events from the new key object keep reaching this
      // row's listeners.
      notifier.setSource(this.data);
      setModified(true);
      /** Need to mark PersonName columns as modified 
       * in order to support "update all" functionality
       *
      */
      for (int i=0; i < this.data.modifiedFlags.length; i++) this.data.modifiedFlags[i] = true;
      // The old object is captured first, so each key property event reports its old value next to
      // the new one.
      firePropertyChange("dataId",oldData,data);
      firePropertyChange("name",oldData.getSurname(),data.getSurname());
      firePropertyChange("firstname",oldData.getFirstName(),data.getFirstName());
      firePropertyChange("elemkey",oldData.getElemKey(),data.getElemKey());
   }

   /**
    * Setter for property defaultConnection.
    *
    * @param defaultConnection New value of property defaultConnection.
    * @see getDefaultConnection()
    */
   public static void setDefaultConnection(DbConnection defaultConnection) {

      RenronorTable.defaultConnection = defaultConnection;
   }

   /**
    * Sets new owner in Data object
    *
    * @param owner the string that represents the owner.
    */
   public void setOwner(String owner) {

      // The owner value goes into the elemkey column of the key object.
      data.updateElemKey( owner); 
   }

   /**
    * Sets new firstname in Data object
    *
    * @param firstname the new value to set in Data.
    */
   public void updateFirstname(String firstname) {

      // Changes the key object's firstname through its update method, not through setFirstName.
      data.updateFirstName( firstname); 
   }

   /**
    * Setter for property modified and for all dependents
    *
    * @param modified the boolean value to set modified to.
    */
   public void setModified(boolean modified) {

      // Only clearing spreads down to the key object and the column flags. Setting modified to
      // true leaves the flags as they are, so the update methods set their own flag before they
      // call this.
      if (!modified) {
         this.data.setModified(false);
         for (int i=0; i < changedFlags.length; i++) changedFlags[i] = false;
      }
      super.setModified(modified);
   }

   /**
    * Sets new role in Data object
    *
    * @param role the string the represents the role.
    */
   public void setRole(String role) {

      // The role value goes into the surname, which is the name column of the key object.
      data.updateSurname( role); 
   }

   /**
    * Sets Data ("dataId") object in this class.
    * @see ObservableModel
    *
    * @param dataId the Data object to set to this row in renronor.
    */
   public void setDataObject(ObservableModel dataId)
                                             throws DaException {
      // Anything other than a PersonName fails at this cast.
      this.setData((PersonName)dataId);
   }

   /**
    * Setter for property schemaPrefix.
    *
    * @param schemaPrefix New value of property schemaPrefix.
    * @see getSchemaPrefix()
    */
   public static void setSchemaPrefix(String schemaPrefix) {

      // The prefix is kept either empty or ending in a dot so it can be put straight before the
      // quoted table name. For example, "sales" becomes "sales." and null becomes "".
      if (schemaPrefix == null) {
         RenronorTable.schemaPrefix = "";
      }
      else if (schemaPrefix.equals("")) {
         RenronorTable.schemaPrefix = schemaPrefix;
      }
      else if (!schemaPrefix.endsWith(".")) {
         RenronorTable.schemaPrefix = schemaPrefix+".";
      }
      else RenronorTable.schemaPrefix = schemaPrefix;
   }

   /**
    * Updates the title field
    * of this particular row in the renronor table
    *
    * @param title		new value for title
    */
   public void updateTitle(String title) {

      String oldValue = this.title;
      // Flag index 1 is title, so the next update() includes title in its SET list.
      this.changedFlags[1] = true;
      this.title = title;
      setModified(true);
      changeSupport.firePropertyChange("title", oldValue, title);
   }

   /**
    * Updates the type field
    * of this particular row in the renronor table
    *
    * @param type		new value for type
    */
   public void updateType(String type) {

      String oldValue = this.type;
      // Flag index 0 is type.
      this.changedFlags[0] = true;
      this.type = type;
      setModified(true);
      changeSupport.firePropertyChange("type", oldValue, type);
   }

   /**
    * Convenient print method
    * Prints out the joined fields with a period separator.
    *
    * @return String containing printed content
    */
   public String toString() {

      return joinFields(".");
   }

   /**
    * Convenient print method
    * Prints out the joined fields with the separator specified.
    *
    * @param separator the String used to separate the joined fields
    * @return String containing printed content
    */
   public String joinFields(String separator) {

      String listing = "";
      // Null fields appear as the text "null". For example, "Doe", "Jan", "K1", "A" and a null
      // title give "Doe.Jan.K1.A.null".
      listing += (getName()+ separator
                  + getFirstname()+ separator
                  + getElemkey()+ separator
                  + getType()+ separator
                  + getTitle());
      return listing;
   }

   /**
    * Updates data in this particular row using values in this object
    * (where the primary key value of the row matches the primary key value of this object).
    * Note: executes PreparedStatement that contains only the fields that were actually changed.
    *
    * @exception	app.db.DaException  	thrown if the sql occurs an error
    * @see		UpdateSqlBuilder#buildUpdateSql(String, boolean[])
    */
   public void update() throws DaException {

      if (isLocal() || !isRemote()) {
         try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            // An unmodified object is rejected here, so update() never runs an UPDATE with an
            // empty SET list.
            if (!isModified()) throw new DaException("NO_CHANGES_MADE");
            // Any change in the key object marks every non-key column as changed, so the builder
            // puts both type and title into the SET list.
            if (data.getModified()) markAllChanged();

            // The builder places the SET columns in the order of its second array (type, then
            // title), followed by the WHERE columns name, firstname and elemkey. The binds below
            // must follow that same order.
            statement = getConnection().getJdbcConnection().prepareStatement(
               sqlBuilder.buildUpdateSql(getSchemaPrefix() ,changedFlags));
            // Parameter index that grows only for the columns that are bound. With only title
            // changed, title takes index 1 and name, firstname and elemkey take 2 to 4. With both
            // changed, the key columns take 3 to 5.
            int n = 1;
            // Flag 0 belongs to type and flag 1 to title, matching updateType and updateTitle.
            if (changedFlags[0]) {
               if (getType() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "type");
               if (getType().length() > 1) throw new DaException("INVALID_LENGTH","type");
               statement.setObject(n++, getType() , Types.CHAR);
            }
            if (changedFlags[1]) {
               // Title is the one nullable non-key column, so a null title is bound as SQL NULL
               // instead of being rejected.
               if (getTitle() == null ) statement.setNull(n++, Types.VARCHAR);
               else {
                  if (getTitle().length() > 60) throw new DaException("INVALID_LENGTH","title");
                  statement.setObject(n++, getTitle() , Types.VARCHAR);
               }
            }

            if (getName() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40) throw new DaException("INVALID_LENGTH","name");
            statement.setObject(n++, getName() , Types.VARCHAR);

            if (getFirstname() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstname().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
            statement.setObject(n++, getFirstname() , Types.VARCHAR);

            if (getElemkey() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
            statement.setObject(n++, getElemkey() , Types.CHAR);

            // Exactly one row must match the key. Zero or several rows raise an exception, which
            // also skips the setModified(false) below, so the changes stay pending.
            int rows = statement.executeUpdate();
            if (rows == 0) {
               throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rows > 1) {
               throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
         }
         catch (SQLException sqe) {
            throw new DaException("ERROR_IN_METHOD", "update() ", sqe);
         }
         finally {
            // the statement is not prepared yet when an early check fails
            try { if (statement != null) statement.close(); } 
            catch (SQLException sqe) {
               // An exception thrown from this finally block replaces any exception already in
               // flight from the try block.
               throw new DaException("ERROR_IN_METHOD", "update() ", sqe);
            }
            statement = null;
            setBusy(false);
         }
         // This runs only after a successful update. It clears the row flags and the key object's
         // modified state so the next update starts from a clean slate.
         setModified(false);
         dispatcher.fireStatement("update()",null);
         return;
      }
      else invokeRemote("update()", null);
   }

   /**
    * Updates data for the row with values in dataId argument in this object
    * (for the row where the primary key value of the row matches the primary key value
    * of this object).
    * Note: executes PreparedStatement that contains all fields, and sets changed
    * fields in this object after successful update
    *
    * @param dataId the new key values for the row
    * @exception	app.db.DaException  	thrown if the sql occurs an error
    * @see		UpdateSqlBuilder#buildFullUpdateSql(String, boolean[])
    */
   public void update(PersonName dataId) throws DaException {

      if (isLocal() || !isRemote()) {
         try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            if (dataId == null) throw new DaException("CANT_SET_DATAID_NULL");

            if (data.getModified()) markAllChanged();
            // The full update SQL binds the new key values first, then the changed non-key
            // columns, then the current key values in the WHERE clause. The binds below follow
            // that order.
            statement = getConnection().getJdbcConnection().prepareStatement(
               sqlBuilder.buildFullUpdateSql(getSchemaPrefix(),changedFlags));
            // Example with both flags set: the new name, firstname and elemkey take 1 to 3, type
            // and title take 4 and 5, and the old key takes 6 to 8.
            int n = 1;

            // The new key values come from dataId, and the WHERE values come from this object's
            // current data. Both are checked against the same column limits.
            if (dataId.getSurname() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (dataId.getSurname().length() > 40) throw new DaException("INVALID_LENGTH","name");
            statement.setObject(n++, dataId.getSurname() , Types.VARCHAR);

            if (dataId.getFirstName() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (dataId.getFirstName().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
            statement.setObject(n++, dataId.getFirstName() , Types.VARCHAR);

            if (dataId.getElemKey() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (dataId.getElemKey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
            statement.setObject(n++, dataId.getElemKey() , Types.CHAR);
            if (changedFlags[0]) {
               if (getType() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "type");
               if (getType().length() > 1) throw new DaException("INVALID_LENGTH","type");
               statement.setObject(n++, getType() , Types.CHAR);
            }
            if (changedFlags[1]) {
               if (getTitle() == null ) statement.setNull(n++, Types.VARCHAR);
               else {
                  if (getTitle().length() > 60) throw new DaException("INVALID_LENGTH","title");
                  statement.setObject(n++, getTitle() , Types.VARCHAR);
               }
            }

            if (getName() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40) throw new DaException("INVALID_LENGTH","name");
            statement.setObject(n++, getName() , Types.VARCHAR);

            if (getFirstname() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstname().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
            statement.setObject(n++, getFirstname() , Types.VARCHAR);

            if (getElemkey() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
            statement.setObject(n++, getElemkey() , Types.CHAR);

            int rows = statement.executeUpdate();
            if (rows == 0) {
               throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rows > 1) {
               throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            // The new key is adopted only after the row has changed. setData marks the key columns
            // as changed and fires events, and setModified(false) below then clears those marks.
            setData(dataId);
         }
         catch (SQLException sqe) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqe);
         }
         finally {
            // the statement is not prepared yet when an early check fails
            try { if (statement != null) statement.close(); } 
            catch (SQLException sqe) {
               throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqe);
            }
            statement = null;
            setBusy(false);
         }
         setModified(false);
         dispatcher.fireStatement("update(dataId)",null);
         return;
      }
      else invokeRemote("update(dataId)", new Object[] {dataId});
   }

   /**
    * Updates all data in this particular row using values in this object
    * (for the row where the primary key value of the row matches the primary key value
    * of this object)
    *
    * @exception	app.db.DaException  	thrown if the sql occurs an error
    */
   public void updateAll() throws DaException {

      if (isLocal() || !isRemote()) {
         try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");

            // Both non-key columns are always written, whatever the flags say. Parameters 1 and 2
            // are type and title, and 3 to 5 are the key.
            statement = getConnection().getJdbcConnection().prepareStatement(
               "UPDATE "+getSchemaPrefix()+"\"renronor\" SET "+
               "                   \"type\" = ?, "+
               "                   \"title\" = ?"+
               "         WHERE "+
               "             \"name\" = ? AND "+
               "             \"firstname\" = ? AND "+
               "             \"elemkey\" = ? ");

            if (getType() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "type");
            if (getType().length() > 1) throw new DaException("INVALID_LENGTH","type");
            statement.setObject(1, getType() , Types.CHAR);

            // A null title is written as SQL NULL, while a null type is rejected.
            if (getTitle() == null ) statement.setNull(2, Types.VARCHAR);
            else {
               if (getTitle().length() > 60) throw new DaException("INVALID_LENGTH","title");
               statement.setObject(2, getTitle() , Types.VARCHAR);
            }

            if (getName() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40) throw new DaException("INVALID_LENGTH","name");
            statement.setObject(3, getName() , Types.VARCHAR);

            if (getFirstname() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstname().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
            statement.setObject(4, getFirstname() , Types.VARCHAR);

            if (getElemkey() == null ) throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
            statement.setObject(5, getElemkey() , Types.CHAR);

            int rows = statement.executeUpdate();
            if (rows == 0) {
               statement.close();
               throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rows > 1) {
               statement.close();
               throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
         }
         catch (SQLException sqe) {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqe);
         }
         finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
         }
         // This is reached only after exactly one row was updated.
         setModified(false);
         dispatcher.fireStatement("updateAll()",null);
         return;
      }
      else invokeRemote("updateAll()", new Object[]{});
   }
   
}
