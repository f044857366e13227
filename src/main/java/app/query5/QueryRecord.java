/*
 * Maps one row of the TQUERY table onto a bean. The row is identified by the key columns
 * QUERYNAME, NAME and FIRSTNAME, held in a QueryName, and carries five value columns. The record
 * runs its SQL directly through JDBC prepared statements. When the record is remote and not local,
 * each public database method forwards itself through invokeRemote. Otherwise it picks a
 * connection (own, then class-wide, then DbConnection.getDefault()), validates and binds values,
 * and runs the SQL. The write methods then require exactly one affected row. On success every
 * method clears the modified state and notifies the dispatcher. Public setters record which value
 * columns changed in changedFlags, so update() and updateWith() write only those columns. The
 * package-private assign methods used by retrieve() change values without marking them, and the
 * connection and schema prefix are static and shared by all instances.
 */
package app.query5;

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

/**
 * Key values live in the separate dataId object while the five value columns are plain fields
 * here, so isModified(), setModified(), equals() and clone() each handle both halves.
 */
public class QueryRecord extends BaseRecord implements Cloneable, Serializable {

   /**
    * Class-wide connection consulted by getConnection() when an instance has no own connection;
    * null means falling through to DbConnection.getDefault().
    */
   private static DbConnection defaultConnection;
   /**
    * Prepended verbatim to the quoted table name in every statement; it starts empty and
    * setSchemaPrefix() keeps it either empty or ending in a dot, never null.
    */
   private static String schemaPrefix = "";

   /**
    * Holds the three key columns; the constructors substitute a new QueryName for null and
    * setDataId() rejects null, so the key getters dereference it without checks.
    */
   private QueryName dataId;
   /**
    * Transient, so it is not serialized; readObject() rebuilds it, and setDataId() repoints it
    * whenever dataId is replaced.
    */
   private transient PropertyForwarder dataHelper;

   /**
    * Value columns; display goes to a CHAR column that the write methods cap at one character, the
    * query strings to VARCHAR columns capped at 255, and only display and queryString1 are
    * rejected when null.
    */
   private String display = null;
   private String queryString1 = null;
   private String queryString2 = null;
   private String queryString3 = null;
   private String queryString4 = null;

   /**
    * One flag per value column in the order DISPLAY, QUERYSTRING1 to QUERYSTRING4; set by the
    * public setters, set wholesale by markAllChanged(), cleared by setModified(false).
    */
   boolean[] changedFlags = {false,false,false,false,false};

   /**
    * Used only by update() and updateWith(); its value-column array is in the same order as
    * changedFlags and as the binding blocks in those methods, which matters because parameters are
    * bound by position.
    */
   static UpdateSqlBuilder tableDescriptor = new UpdateSqlBuilder(
      "TQUERY",
      new String[] { "QUERYNAME", "NAME", "FIRSTNAME" },
      new String[] { "DISPLAY", "QUERYSTRING1", "QUERYSTRING2",
         "QUERYSTRING3", "QUERYSTRING4" },
      new String[] { "QUERYNAME", "NAME", "FIRSTNAME" },
      null
   );

   public QueryRecord()
   {
       this((QueryName)null, (DbConnection)null);
   }

   public QueryRecord( DbConnection myCon)
   {
       this((QueryName)null, myCon);
   }

   public QueryRecord( QueryName myDataId)
   {
       this(myDataId, (DbConnection)null);
   }

   public QueryRecord( QueryName myDataId, DbConnection myCon)
   {
       super( myCon);
       // A null key becomes an empty QueryName so dataId is always usable; a non-null argument is
       // stored as the same object, so later edits by the caller show through here.
       if (myDataId == null) {
          this.dataId = new QueryName();
       }
       else {
          this.dataId = myDataId;
       }
       // The forwarder is tied to this particular QueryName instance, which is why setDataId()
       // must repoint it when the key object is replaced.
       dataHelper = new PropertyForwarder(dataId, this);
   }

   private void readObject( java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
   {
       in.defaultReadObject();
       // Without this line a deserialized record would have a null dataHelper, and setDataId()
       // would fail with a NullPointerException.
       dataHelper = new PropertyForwarder(dataId, this);
   }

   /**
    * The method strings must match the names passed to invokeRemote(). Any other name is ignored
    * without error.
    */
   public void invokeMethod( String methodName, Object[] args) throws Exception
   {
       // Names are matched exactly, parentheses included; only update(dataId) reads args, casting
       // args[0] to QueryName, so an argument of another type fails with ClassCastException.
       if (methodName.equals( "retrieve()")) {
          retrieve();
       }
       else if (methodName.equals( "add()")) {
          add();
       }
       else if (methodName.equals( "delete()")) {
          delete();
       }
       else if (methodName.equals( "updateAll()")) {
          updateAll();
       }
       else if (methodName.equals( "update(dataId)")) {
          updateWith((QueryName) args[0]);
       }
       else if (methodName.equals( "update()")) {
          update();
       }
   }

   protected StatementEventDispatcher getListener()
   {
       return dispatcher;
   }

   protected static DbConnection resolveDefaultConnection()
   {
      // Same fallback order as getConnection() minus the per-instance connection, so it can be
      // used without a record instance.
      if (defaultConnection!= null) return defaultConnection;
      return DbConnection.getDefault();
   }

   protected void setBusy( boolean executing)
   {
      super.setBusy( executing);
   }

   //methods for private data members

   void assignDisplay( String val)
   {
       // With enabled false the value changes silently; in neither branch is a changed flag or the
       // modified state touched, so values loaded this way are not treated as pending changes by
       // update().
       if (enabled) {
          String old = display;
          display = val;
          changeSupport.firePropertyChange( "display", old, val);
       }
       else {
           display = val;
       }
   }

   void setQueryName( String val) { dataId.assignFirstName( val); }

   void setName( String val)
   {
      dataId.assignName(val);
   }

   void setFirstName( String val) { dataId.assignQueryName( val); }

   /**
    * Same pattern as assignDisplay(): an event only when enabled, and no change tracking.
    */
   void assignQueryString1( String val)
   {
       if (enabled) {
          String old = queryString1;
          queryString1 = val;
          changeSupport.firePropertyChange( "querystring1", old, val);
       }
       else {
           queryString1 = val;
       }
   }

   void assignQueryString2( String val)
   {
       if (enabled) {
          String old = queryString2;
          queryString2 = val;
          changeSupport.firePropertyChange( "querystring2", old, val);
       }
       else {
           queryString2 = val;
       }
   }

   void assignQueryString3( String val)
   {
       if (enabled) {
          String old = queryString3;
          queryString3 = val;
          changeSupport.firePropertyChange( "querystring3", old, val);
       }
       else {
           queryString3 = val;
       }
   }

   void assignQueryString4( String val)
   {
       if (enabled) {
          String old = queryString4;
          queryString4 = val;
          changeSupport.firePropertyChange( "querystring4", old, val);
       }
       else {
           queryString4 = val;
       }
   }

   /**
    * Inserts all eight columns; keys, display and queryString1 must be non-null, while
    * queryString2 to queryString4 may be null and are then sent as SQL NULL.
    */
   public void add() throws DaException {
      // A invokeRemote takes the call only when this record is not already running one. Execution
      // itself sets executing, so invokeMethod() then runs the body here instead of delegating again.
      if (!isLocal() && isRemote()) {
         invokeRemote("add()", new Object[] { });
         return;
      }

      try {
         if (getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         // The statement is prepared before any validation, so a failed check still leaves an open
         // statement, which the finally block closes.
         statement =
         getConnection().
         getJdbcConnection()
            .prepareStatement(
"INSERT INTO " + getSchemaPrefix() + "\"TQUERY\" (" +
"                   \"QUERYNAME\"," +
"                   \"NAME\"," +
"                   \"FIRSTNAME\"," +
"                   \"DISPLAY\"," +
"                   \"QUERYSTRING1\"," +
"                   \"QUERYSTRING2\"," +
"                   \"QUERYSTRING3\"," +
"                   \"QUERYSTRING4\" )" +
"           VALUES (?," +
"                   ?," +
"                   ?," +
"                   ?," +
"                   ?," +
"                   ?," +
"                   ?," +
"                   ?) "
         );
         // Lengths are checked in Java chars before the database sees them: a 151-character query
         // name throws INVALID_LENGTH naming queryname, while 150 characters pass.
         if (getQueryName() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "queryname");
         }
         if (getQueryName().length() > 150) {
            throw new DaException("INVALID_LENGTH",
               "queryname");
         }
         statement.setObject(1,getQueryName(), java.sql.Types.VARCHAR);
         if (getName() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "name");
         }
         if (getName().length() > 40) {
            throw new DaException("INVALID_LENGTH",
               "name");
         }
         statement.setObject(2,getName(), java.sql.Types.VARCHAR);
         if (getFirstName() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "firstname");
         }
         if (getFirstName().length() > 30) {
            throw new DaException("INVALID_LENGTH",
               "firstname");
         }
         statement.setObject(3,getFirstName(), java.sql.Types.VARCHAR);
         if (getDisplay() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "display");
         }
         if (getDisplay().length() > 1) {
            throw new DaException("INVALID_LENGTH",
               "display");
         }
         // Bound as CHAR; with the length check above only the empty string or a single character
         // gets through.
         statement.setObject(4,getDisplay(), java.sql.Types.CHAR);
         if (getQueryString1() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "querystring1");
         }
         if (getQueryString1().length() > 255) {
            throw new DaException("INVALID_LENGTH",
               "querystring1");
         }
         statement.setObject(5,getQueryString1(), java.sql.Types.VARCHAR);
         // Optional column: null is sent explicitly with setNull instead of failing, and the 255
         // limit applies only when a value is present.
         if (getQueryString2() == null) {
            statement.setNull(6,java.sql.Types.VARCHAR);
         }
         else {
            if (getQueryString2().length() > 255) {
               throw new DaException("INVALID_LENGTH",
                  "querystring2");
            }
            statement.setObject(6,getQueryString2(), java.sql.Types.VARCHAR);
         }
         if (getQueryString3() == null) {
            statement.setNull(7,java.sql.Types.VARCHAR);
         }
         else {
            if (getQueryString3().length() > 255) {
               throw new DaException("INVALID_LENGTH",
                  "querystring3");
            }
            statement.setObject(7,getQueryString3(), java.sql.Types.VARCHAR);
         }
         if (getQueryString4() == null) {
            statement.setNull(8,java.sql.Types.VARCHAR);
         }
         else {
            if (getQueryString4().length() > 255) {
               throw new DaException("INVALID_LENGTH",
                  "querystring4");
            }
            statement.setObject(8,getQueryString4(), java.sql.Types.VARCHAR);
         }

         // Exactly one row must be affected; 0 or more than 1 both throw after closing the
         // statement, and the finally block then closes it again quietly.
         int _fnRc = statement.executeUpdate();
         if (_fnRc == 0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         else if (_fnRc > 1) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         statement.close();
      }
      catch (SQLException e) {
         // Only SQLException is wrapped here; the DaExceptions from the validation checks pass
         // through unchanged.
         throw new DaException("ERROR_IN_METHOD", "add() ", e);
      }
      finally {
         // Runs on success and failure alike, so statement is null and the busy state is cleared
         // whether add() returns or throws.
         closeStatementQuietly();
         statement = null;
         setBusy(false);
      }
      // Reached only on success: setModified(false) clears changedFlags and the key's modified
      // state, and the dispatcher is notified only after the row is written.
      setModified(false);
      dispatcher.fireStatement("add()", null);
   }

   public Object clone()
   {
       // The key is cloned and the own connection reused; value fields are copied directly,
       // bypassing the setters, so no events fire and the copy's changedFlags keep their initial
       // all-false values.
       QueryRecord oth = new QueryRecord( (QueryName) dataId.clone() ,
          getOwnConnection()
       );
       oth.display = display;
       oth.queryString1 = queryString1;
       oth.queryString2 = queryString2;
       oth.queryString3 = queryString3;
       oth.queryString4 = queryString4;
      return oth;
    }

   /**
    * Deletes the row matching the current key; the value columns are neither checked nor used.
    */
   public void delete() throws DaException {
      if (!isLocal() && isRemote()) {
         invokeRemote("delete()", new Object[] { });
         return;
      }

      try {
         if (getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         statement =
         getConnection().
         getJdbcConnection()
            .prepareStatement(
"DELETE FROM " + getSchemaPrefix() + "\"TQUERY\" WHERE " +
"             \"QUERYNAME\" = ? AND " +
"             \"NAME\" = ? AND " +
"             \"FIRSTNAME\" = ? "
         );
         if (getQueryName() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "queryname");
         }
         if (getQueryName().length() > 150) {
            throw new DaException("INVALID_LENGTH",
               "queryname");
         }
         statement.setObject(1,getQueryName(), java.sql.Types.VARCHAR);
         if (getName() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "name");
         }
         if (getName().length() > 40) {
            throw new DaException("INVALID_LENGTH",
               "name");
         }
         statement.setObject(2,getName(), java.sql.Types.VARCHAR);
         if (getFirstName() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "firstname");
         }
         if (getFirstName().length() > 30) {
            throw new DaException("INVALID_LENGTH",
               "firstname");
         }
         statement.setObject(3,getFirstName(), java.sql.Types.VARCHAR);

         // Deleting a key that is not in the table throws METHOD_AFFCTD_NOROWS; either way the
         // record's field values stay as they were.
         int _fnRc = statement.executeUpdate();
         if (_fnRc == 0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         else if (_fnRc > 1) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         statement.close();
      }
      catch (SQLException e) {
         throw new DaException("ERROR_IN_METHOD", "delete() ", e);
      }
      finally {
         closeStatementQuietly();
         statement = null;
         setBusy(false);
      }
      setModified(false);
      dispatcher.fireStatement("delete()", null);
   }

   /**
    * Compares the key through QueryName.equals and each value column null-safely: two nulls or the
    * same reference match, exactly one null does not, otherwise String.equals decides. Connection,
    * changedFlags and modified state are not compared.
    */
   public boolean equals( Object _o)
   {
      if(!(_o instanceof QueryRecord)) return(false);
      QueryRecord _oth=(QueryRecord)_o;
      if(!dataId.equals(_oth.dataId)) return(false);

      if(display!=_oth.display && (display==null||_oth.display==null||!display.equals(_oth.display))) return(false);
      if(queryString1!=_oth.queryString1 && (queryString1==null||_oth.queryString1==null||!queryString1.equals(_oth.queryString1))) return(false);
      if(queryString2!=_oth.queryString2 && (queryString2==null||_oth.queryString2==null||!queryString2.equals(_oth.queryString2))) return(false);
      if(queryString3!=_oth.queryString3 && (queryString3==null||_oth.queryString3==null||!queryString3.equals(_oth.queryString3))) return(false);
      if(queryString4!=_oth.queryString4 && (queryString4==null||_oth.queryString4==null||!queryString4.equals(_oth.queryString4))) return(false);
      return(true);
   }

   /**
    * Eight values in table column order, keys first, built fresh on each call; unset columns
    * appear as null entries.
    */
   public Object[] getValues()
   {
       return new Object[] { getQueryName(), getName(), getFirstName(), getDisplay(), getQueryString1(), getQueryString2(), getQueryString3(), getQueryString4() };
   }

   public String[] getStringValues()
   {
       return new String[] { getQueryName(), getName(), getFirstName(), getDisplay(), getQueryString1(), getQueryString2(), getQueryString3(), getQueryString4() };
   }

   /**
    * Resolution order is own connection, then the class-wide one from setDefaultConnection(), then
    * DbConnection.getDefault(); the result can still be null, which each database method here
    * checks before preparing SQL.
    */
   public DbConnection getConnection()
   {
       if (getOwnConnection() != null)
       {
          return getOwnConnection();
       }
       else if (getStaticConnection() != null)
       {
          return getStaticConnection();
       }
       return DbConnection.getDefault();
   }

   public QueryName getDataId()
   {
       return dataId;
   }

   public static DbConnection getStaticConnection()
   {
       return defaultConnection;
   }

   public String getDisplay() {
      return display;
   }

   public String getFirstName() { return dataId.getFirstName(); }

   public String getName() { return dataId.getName(); }

   /**
    * Returns the same object as getDataId(), typed as ObservableModel; setDataObject() is its
    * counterpart and casts back to QueryName.
    */
   public ObservableModel getDataObject()
   {
       return dataId;
   }

   public static String getSchemaPrefix() { return schemaPrefix; }

   public String getQueryName() {
      return dataId.getQueryName();
   }

   public String getQueryString1() {
      return queryString1;
   }

   public String getQueryString2() {
      return queryString2;
   }

   public String getQueryString3() {
      return queryString3;
   }

   public String getQueryString4() {
      return queryString4;
   }

   /**
    * Fixed answers for every instance: updates, inserts and deletes are allowed, while caching,
    * locking and reloading are reported as off.
    */
   public boolean isCallbackEnabled() { return true; }

   public boolean isCacheable() { return false; }

   public boolean isReadOnly() { return false; }

   /**
    * A change in the key object counts as a modification even when no value column was touched.
    */
   public boolean isModified() { return super.isModified() || dataId.getModified(); }

   public boolean isLocked() { return false; }

   public boolean isNullable() { return false; }

   public boolean isTransient() { return false; }

   public boolean isUpdatable() { return true; }

   public boolean isInsertable() { return true; }

   public boolean isDeletable() { return true; }

   public boolean isReloadable() { return false; }

   /**
    * Loads the five value columns of the row whose key matches dataId; the key columns themselves
    * are not read back.
    */
   public void retrieve() throws DaException {
      if (!isLocal() && isRemote()) {
         invokeRemote("retrieve()", new Object[] { });
         return;
      }

      try {
         if (getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         statement =
         getConnection().
         getJdbcConnection()
            .prepareStatement(
"SELECT              \"DISPLAY\"," +
"             \"QUERYSTRING1\"," +
"             \"QUERYSTRING2\"," +
"             \"QUERYSTRING3\"," +
"             \"QUERYSTRING4\"" +
"         FROM " + getSchemaPrefix() + "\"TQUERY\" WHERE " +
"             \"QUERYNAME\" = ? AND " +
"             \"NAME\" = ? AND " +
"             \"FIRSTNAME\" = ? "
         );
         if (getQueryName() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "queryname");
         }
         if (getQueryName().length() > 150) {
            throw new DaException("INVALID_LENGTH",
               "queryname");
         }
         statement.setObject(1,getQueryName(), java.sql.Types.VARCHAR);
         if (getName() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "name");
         }
         if (getName().length() > 40) {
            throw new DaException("INVALID_LENGTH",
               "name");
         }
         statement.setObject(2,getName(), java.sql.Types.VARCHAR);
         if (getFirstName() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "firstname");
         }
         if (getFirstName().length() > 30) {
            throw new DaException("INVALID_LENGTH",
               "firstname");
         }
         statement.setObject(3,getFirstName(), java.sql.Types.VARCHAR);

         // Only the first row is consumed, with no check for further matches as the write methods
         // have; an empty result throws METHOD_NO_RESULTS after closing the statement.
         ResultSet _hrs = statement.executeQuery();
         if (!_hrs.next()) {
            statement.close();
            throw new DaException("METHOD_NO_RESULTS");
         }
         // Values go through the assign methods, so events fire only when enabled and no changed
         // flag is set; wasNull() maps a SQL NULL back to Java null.
         assignDisplay(_hrs.getString(1));
         if (_hrs.wasNull()) assignDisplay(null);
         assignQueryString1(_hrs.getString(2));
         if (_hrs.wasNull()) assignQueryString1(null);
         assignQueryString2(_hrs.getString(3));
         if (_hrs.wasNull()) assignQueryString2(null);
         assignQueryString3(_hrs.getString(4));
         if (_hrs.wasNull()) assignQueryString3(null);
         assignQueryString4(_hrs.getString(5));
         if (_hrs.wasNull()) assignQueryString4(null);
         statement.close();

      }
      catch (SQLException e) {
         throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
      }
      finally {
         closeStatementQuietly();
         statement = null;
         setBusy(false);
      }
      // The loaded values become the clean baseline; retrieval is announced through fireSqlEvent,
      // while the write methods use fireStatement.
      setModified(false);
      dispatcher.fireSqlEvent("retrieve()", null);
   }

   /**
    * Called when the key object is modified, so the next update writes every value column rather
    * than only those touched by setters.
    */
   void markAllChanged()
   {
        for (int i=0; i<changedFlags.length; i++)
        {
            changedFlags[i] = true;
        }
   }

   /**
    * Replaces the key object rather than copying into it, and marks the record modified before any
    * event fires.
    */
   public void setDataId( QueryName val) throws DaException
   {
       // Checked before any change, so a rejected call leaves the key, the helper and the modified
       // state untouched.
       if (val == null)
       {
          throw new DaException("CANT_SET_DATAID_NULL");
       }
       QueryName old = dataId;
       dataId = val;
       dataHelper.setSource(dataId);
       setModified(true);
       // Sets each entry of the new key's modified15 array, so the caller's QueryName itself is
       // changed, not a copy.
       for (int i=0; i<dataId.modified15.length; i++)
       {
           dataId.modified15[i] = true;
       }
       // Events fire after the state change, one for the whole key and one per key column with old
       // and new values; old is non-null because dataId never is.
       firePropertyChange("dataId", old, val);
       firePropertyChange("queryname", old.getQueryName(), val.getQueryName());
       firePropertyChange("name", old.getName(), val.getName());
       firePropertyChange("firstname", old.getFirstName(), val.getFirstName());
   }

   /**
    * Static: affects every instance without its own connection, including ones already created.
    */
   public static void setDefaultConnection(DbConnection val)
   {
      defaultConnection = val;
   }

   /**
    * Unlike the assign methods, the public setters fire the event regardless of enabled, set the
    * column's flag and mark the record modified, so the column is written by the next update().
    */
   public void setDisplay( String newVal) {
       String old = display;
       changedFlags[0] = true;
       display = newVal;
       setModified(true);
       changeSupport.firePropertyChange( "display", old, newVal);
   }

   /**
    * setDataTag, setDataLabel and setDataNote forward to the key's setFirstName, setName and
    * setQueryName respectively.
    */
   public void setDataTag( String val) { dataId.setFirstName( val); }

   /**
    * Clearing also resets the key's modified state and every changed flag; setting true passes
    * only to the base class and leaves changedFlags as they are.
    */
   public void setModified( boolean val)
   {
       if (!val)
       {
           dataId.setModified(false);
           for (int i=0; i<changedFlags.length; i++)
           {
               changedFlags[i] = false;
           }
       }
       super.setModified(val);
   }

   public void setDataLabel( String val)
   {
       dataId.setName( val);
   }

   public void setDataObject( ObservableModel val) throws DaException { setDataId( (QueryName)val); }

   /**
    * Null and empty give no prefix, APP becomes APP. and APP. stays as is; statements then read
    * APP."TQUERY", with the prefix itself unquoted.
    */
   public static void setSchemaPrefix( String val)
   {
      if (val==null)
         schemaPrefix = "";
      else if (val.equals(""))
         schemaPrefix = val;
      else if (!val.endsWith("."))
         schemaPrefix = val + ".";
      else
         schemaPrefix = val;
   }

   public void setDataNote( String val) { dataId.setQueryName( val); }

   /**
    * Flag index 1 is QUERYSTRING1; indexes 2 to 4 follow in the setters below.
    */
   public void setQueryString1( String newVal) {
       String old = queryString1;
       changedFlags[1] = true;
       queryString1 = newVal;
       setModified(true);
       changeSupport.firePropertyChange( "querystring1", old, newVal);
   }

   public void setQueryString2( String newVal) {
       String old = queryString2;
       changedFlags[2] = true;
       queryString2 = newVal;
       setModified(true);
       changeSupport.firePropertyChange( "querystring2", old, newVal);
   }

   public void setQueryString3( String newVal) {
       String old = queryString3;
       changedFlags[3] = true;
       queryString3 = newVal;
       setModified(true);
       changeSupport.firePropertyChange( "querystring3", old, newVal);
   }

   public void setQueryString4( String newVal) {
       String old = queryString4;
       changedFlags[4] = true;
       queryString4 = newVal;
       setModified(true);
       changeSupport.firePropertyChange( "querystring4", old, newVal);
   }

   public String toString()
   {
      return join(".");
   }

   /**
    * Plain string concatenation, so nulls show as the text null: key Q, N, F with display Y,
    * queryString1 x and the rest unset gives Q|N|F|Y|x|null|null|null for join("|"), and
    * toString() uses a dot as separator.
    */
   public String join(String sep)
   {
       return  getQueryName() + sep + getName() + sep + getFirstName() + sep + getDisplay() + sep + getQueryString1() + sep + getQueryString2() + sep + getQueryString3() + sep + getQueryString4();
   }

   /**
    * Writes only the flagged value columns of the row selected by the current key; a modified key
    * object forces all five columns in.
    */
   public void update() throws DaException {
      if (!isLocal() && isRemote()) {
         // Passes null arguments rather than an empty array; invokeMethod() does not read args for
         // update().
         invokeRemote("update()", null);
         return;
      }

      try {
         if (getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         // Checked before any SQL is prepared, so an unmodified record never reaches the database.
         if (!isModified()) {
            throw new DaException("NO_CHANGES_MADE");
         }
         if (dataId.getModified()) {
            markAllChanged();
         }
      // The generated SQL depends on changedFlags, and the binding below walks the same flags in
      // the same order, so the flags must not change between these two steps.
      statement = getConnection().getJdbcConnection()
         .prepareStatement(tableDescriptor.buildUpdateSql(getSchemaPrefix(),
            changedFlags
         ));
      // j is the next parameter position: with only flags 1 and 3 set, queryString1 goes to 1,
      // queryString3 to 2, then queryname, name and firstname to 3, 4 and 5.
      int j = 1;

      if (changedFlags[0]) {
         if (getDisplay() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "display");
         }
         if (getDisplay().length() > 1) {
            throw new DaException("INVALID_LENGTH",
               "display");
         }
         statement.setObject(j++,getDisplay(), java.sql.Types.CHAR);
      }
      if (changedFlags[1]) {
         if (getQueryString1() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "querystring1");
         }
         if (getQueryString1().length() > 255) {
            throw new DaException("INVALID_LENGTH",
               "querystring1");
         }
         statement.setObject(j++,getQueryString1(), java.sql.Types.VARCHAR);
      }
      if (changedFlags[2]) {
         if (getQueryString2() == null) {
            statement.setNull(j++,java.sql.Types.VARCHAR);
         }
         else {
            if (getQueryString2().length() > 255) {
               throw new DaException("INVALID_LENGTH",
                  "querystring2");
            }
            statement.setObject(j++,getQueryString2(), java.sql.Types.VARCHAR);
         }
      }
      if (changedFlags[3]) {
         if (getQueryString3() == null) {
            statement.setNull(j++,java.sql.Types.VARCHAR);
         }
         else {
            if (getQueryString3().length() > 255) {
               throw new DaException("INVALID_LENGTH",
                  "querystring3");
            }
            statement.setObject(j++,getQueryString3(), java.sql.Types.VARCHAR);
         }
      }
      if (changedFlags[4]) {
         if (getQueryString4() == null) {
            statement.setNull(j++,java.sql.Types.VARCHAR);
         }
         else {
            if (getQueryString4().length() > 255) {
               throw new DaException("INVALID_LENGTH",
                  "querystring4");
            }
            statement.setObject(j++,getQueryString4(), java.sql.Types.VARCHAR);
         }
      }
            // The current key is bound last, after all flagged SET values.
            if (getQueryName() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE",
                  "queryname");
            }
            if (getQueryName().length() > 150) {
               throw new DaException("INVALID_LENGTH",
                  "queryname");
            }
            statement.setObject(j++,getQueryName(), java.sql.Types.VARCHAR);
            if (getName() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE",
                  "name");
            }
            if (getName().length() > 40) {
               throw new DaException("INVALID_LENGTH",
                  "name");
            }
            statement.setObject(j++,getName(), java.sql.Types.VARCHAR);
            if (getFirstName() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE",
                  "firstname");
            }
            if (getFirstName().length() > 30) {
               throw new DaException("INVALID_LENGTH",
                  "firstname");
            }
            statement.setObject(j++,getFirstName(), java.sql.Types.VARCHAR);
         // No close on the row-count errors here; the finally block closes the statement in every
         // case.
         int _fnRc = statement.executeUpdate();
         if (_fnRc == 0) {
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         else if (_fnRc > 1) {
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }

      }
      catch (SQLException e) {
         throw new DaException("ERROR_IN_METHOD", "update() ", e);
      }
      finally {
         try {
            //close the prepared statement; it is missing when a check failed before it was prepared
            if (statement != null) {
               statement.close();
            }
         }
         catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update() ", e);
         }
         statement = null;
         setBusy(false);
      }
      setModified(false);
      dispatcher.fireStatement("update()", null);
   }

   /**
    * The parameter shadows the field: dataId here is the new key to write, this.dataId is the key
    * that selects the existing row.
    */
   public void updateWith( QueryName dataId) throws DaException {
      if (!isLocal() && isRemote()) {
         invokeRemote("update(dataId)", new Object[] { dataId });
         return;
      }

      try {
         if (getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         // There is no NO_CHANGES_MADE check, so this runs even when no value flag is set and only
         // the key moves.
         if (dataId == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
         }
         // Tests the current key object, not the parameter.
         if (this.dataId.getModified()) {
            markAllChanged();
         }
      // The placeholders are bound as new key columns first, then flagged value columns, then the
      // current key.
      statement = getConnection().getJdbcConnection()
         .prepareStatement(tableDescriptor.buildFullUpdateSql(getSchemaPrefix(),
            changedFlags
         ));
         // Moving key Q1, N1, F1 to Q2, N2, F2 with only flag 0 set binds Q2, N2, F2 at 1 to 3,
         // display at 4, and Q1, N1, F1 at 5 to 7.
         int j = 1;
         if (dataId.getQueryName() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "queryname");
         }
         if (dataId.getQueryName().length() > 150) {
            throw new DaException("INVALID_LENGTH",
               "queryname");
         }
         statement.setObject(j++,
            dataId.getQueryName(), java.sql.Types.VARCHAR);
         if (dataId.getName() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "name");
         }
         if (dataId.getName().length() > 40) {
            throw new DaException("INVALID_LENGTH",
               "name");
         }
         statement.setObject(j++,
            dataId.getName(), java.sql.Types.VARCHAR);
         if (dataId.getFirstName() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "firstname");
         }
         if (dataId.getFirstName().length() > 30) {
            throw new DaException("INVALID_LENGTH",
               "firstname");
         }
         statement.setObject(j++,
            dataId.getFirstName(), java.sql.Types.VARCHAR);
      if (changedFlags[0]) {
         if (getDisplay() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "display");
         }
         if (getDisplay().length() > 1) {
            throw new DaException("INVALID_LENGTH",
               "display");
         }
         statement.setObject(j++,getDisplay(), java.sql.Types.CHAR);
      }
      if (changedFlags[1]) {
         if (getQueryString1() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "querystring1");
         }
         if (getQueryString1().length() > 255) {
            throw new DaException("INVALID_LENGTH",
               "querystring1");
         }
         statement.setObject(j++,getQueryString1(), java.sql.Types.VARCHAR);
      }
      if (changedFlags[2]) {
         if (getQueryString2() == null) {
            statement.setNull(j++,java.sql.Types.VARCHAR);
         }
         else {
            if (getQueryString2().length() > 255) {
               throw new DaException("INVALID_LENGTH",
                  "querystring2");
            }
            statement.setObject(j++,getQueryString2(), java.sql.Types.VARCHAR);
         }
      }
      if (changedFlags[3]) {
         if (getQueryString3() == null) {
            statement.setNull(j++,java.sql.Types.VARCHAR);
         }
         else {
            if (getQueryString3().length() > 255) {
               throw new DaException("INVALID_LENGTH",
                  "querystring3");
            }
            statement.setObject(j++,getQueryString3(), java.sql.Types.VARCHAR);
         }
      }
      if (changedFlags[4]) {
         if (getQueryString4() == null) {
            statement.setNull(j++,java.sql.Types.VARCHAR);
         }
         else {
            if (getQueryString4().length() > 255) {
               throw new DaException("INVALID_LENGTH",
                  "querystring4");
            }
            statement.setObject(j++,getQueryString4(), java.sql.Types.VARCHAR);
         }
      }
            // These getters read this.dataId, the key before the change.
            if (getQueryName() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE",
                  "queryname");
            }
            if (getQueryName().length() > 150) {
               throw new DaException("INVALID_LENGTH",
                  "queryname");
            }
            statement.setObject(j++,getQueryName(), java.sql.Types.VARCHAR);
            if (getName() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE",
                  "name");
            }
            if (getName().length() > 40) {
               throw new DaException("INVALID_LENGTH",
                  "name");
            }
            statement.setObject(j++,getName(), java.sql.Types.VARCHAR);
            if (getFirstName() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE",
                  "firstname");
            }
            if (getFirstName().length() > 30) {
               throw new DaException("INVALID_LENGTH",
                  "firstname");
            }
            statement.setObject(j++,getFirstName(), java.sql.Types.VARCHAR);
         int _fnRc = statement.executeUpdate();
         if (_fnRc == 0) {
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         else if (_fnRc > 1) {
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         // Only after exactly one row changed does the record adopt the new key; setDataId() marks
         // it modified and fires key events, and setModified(false) after the finally block clears
         // that again.
         setDataId(dataId);
      }
      catch (SQLException e) {
         throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      finally {
         try {
            //close the prepared statement; it is missing when a check failed before it was prepared
            if (statement != null) {
               statement.close();
            }
         }
         catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
         }
         statement = null;
         setBusy(false);
      }
      setModified(false);
      dispatcher.fireStatement("update(dataId)", null);
   }

   /**
    * Writes all five value columns and ignores changedFlags, so positions are fixed: values at 1
    * to 5, key at 6 to 8.
    */
   public void updateAll() throws DaException {
      if (!isLocal() && isRemote()) {
         invokeRemote("updateAll()", new Object[] { });
         return;
      }

      try {
         if (getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
         }
         statement =
         getConnection().
         getJdbcConnection()
            .prepareStatement(
"UPDATE " + getSchemaPrefix() + "\"TQUERY\" SET " +
"                   \"DISPLAY\" = ?, " +
"                   \"QUERYSTRING1\" = ?, " +
"                   \"QUERYSTRING2\" = ?, " +
"                   \"QUERYSTRING3\" = ?, " +
"                   \"QUERYSTRING4\" = ?" +
"         WHERE " +
"             \"QUERYNAME\" = ? AND " +
"             \"NAME\" = ? AND " +
"             \"FIRSTNAME\" = ? "
         );
         // Same null and length rules as add(); a null display or queryString1 blocks the whole
         // update.
         if (getDisplay() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "display");
         }
         if (getDisplay().length() > 1) {
            throw new DaException("INVALID_LENGTH",
               "display");
         }
         statement.setObject(1,getDisplay(), java.sql.Types.CHAR);
         if (getQueryString1() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE",
               "querystring1");
         }
         if (getQueryString1().length() > 255) {
            throw new DaException("INVALID_LENGTH",
               "querystring1");
         }
         statement.setObject(2,getQueryString1(), java.sql.Types.VARCHAR);
         if (getQueryString2() == null) {
            statement.setNull(3,java.sql.Types.VARCHAR);
         }
         else {
            if (getQueryString2().length() > 255) {
               throw new DaException("INVALID_LENGTH",
                  "querystring2");
            }
            statement.setObject(3,getQueryString2(), java.sql.Types.VARCHAR);
         }
         if (getQueryString3() == null) {
            statement.setNull(4,java.sql.Types.VARCHAR);
         }
         else {
            if (getQueryString3().length() > 255) {
               throw new DaException("INVALID_LENGTH",
                  "querystring3");
            }
            statement.setObject(4,getQueryString3(), java.sql.Types.VARCHAR);
         }
         if (getQueryString4() == null) {
            statement.setNull(5,java.sql.Types.VARCHAR);
         }
         else {
            if (getQueryString4().length() > 255) {
               throw new DaException("INVALID_LENGTH",
                  "querystring4");
            }
            statement.setObject(5,getQueryString4(), java.sql.Types.VARCHAR);
         }

            if (getQueryName() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE",
                  "queryname");
            }
            if (getQueryName().length() > 150) {
               throw new DaException("INVALID_LENGTH",
                  "queryname");
            }
            statement.setObject(6,getQueryName(), java.sql.Types.VARCHAR);
            if (getName() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE",
                  "name");
            }
            if (getName().length() > 40) {
               throw new DaException("INVALID_LENGTH",
                  "name");
            }
            statement.setObject(7,getName(), java.sql.Types.VARCHAR);
            if (getFirstName() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE",
                  "firstname");
            }
            if (getFirstName().length() > 30) {
               throw new DaException("INVALID_LENGTH",
                  "firstname");
            }
            statement.setObject(8,getFirstName(), java.sql.Types.VARCHAR);
         int _fnRc = statement.executeUpdate();
         if (_fnRc == 0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         else if (_fnRc > 1) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         statement.close();
      }
      catch (SQLException e) {
         throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
      }
      finally {
         closeStatementQuietly();
         statement = null;
         setBusy(false);
      }
      // As in the other writes, the modified state is cleared and the event fired only after the
      // row was written.
      setModified(false);
      dispatcher.fireStatement("updateAll()", null);
   }
}
