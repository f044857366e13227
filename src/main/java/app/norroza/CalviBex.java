/*
 * Maps one row of table CALVIBEX, whose two CHAR columns are both held in a CalviBexKey, and runs
 * insert, delete, select and key-changing update on it. Each of add, delete, retrieve and update
 * first checks isLocal and isRemote, and may forward the call by name through invokeRemote, which
 * reaches invokeMethod. Otherwise it prepares a statement on the connection from getConnection,
 * with the static schema prefix, and checks both values for null and length. It then executes and
 * requires exactly one affected or found row, clears busy and modified state, and fires an event
 * through the dispatcher. The schema prefix and the default connection are static, so every
 * instance shares them.
 */
package app.norroza;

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
 * Persistent row of table CALVIBEX whose only columns, ELEMKEY and TASKKEY, are both key columns
 * held in a CalviBexKey.
 */
public class CalviBex extends BaseRecord implements Cloneable,Serializable{

    /**
     * Zero length here, so markAllChanged and the resets in setModified loop over nothing.
     */
    boolean[] changed = new boolean[0];
    /**
     * Holds both column values; every getter and setter delegates to it, and the constructor
     * replaces a null argument with a new CalviBexKey.
     */
    private CalviBexKey key;
    /**
     * Built from the key and this record; transient, so it is rebuilt in readObject and repointed
     * by setSource whenever setDataId swaps the key.
     */
    private transient PropertyForwarder mapper;
    /**
     * Shared by all instances and put before CALVIBEX in every statement; setSchemaPrefix keeps it
     * empty or ending in a dot.
     */
    private static String schemaPrefix = "";
    /**
     * Class-wide fallback that getConnection uses when an instance has no connection of its own.
     */
    private static DbConnection _default;


    /**
     * Same two columns listed as all columns and as key columns; update builds its SQL from
     * this.
     */
    static UpdateSqlBuilder tableInfo = new UpdateSqlBuilder("CALVIBEX",
    new String[]{
      "ELEMKEY",
      "TASKKEY"
    },
    null,
    new String[]{
      "ELEMKEY",
      "TASKKEY"
    }, null);


      /**
       * Starts with an empty key and no own connection, so the connection resolves later through
       * the class default or DbConnection.getDefault.
       */
      public CalviBex() {
    this(null,null);
      }

      // Runs the operation named by its signature string, as forwarded through a handler
      public void invokeMethod(String method,Object[] args) throws Exception {
        // Names must match the strings passed to invokeRemote below; an unmatched name does
        // nothing and reports no error.
        if (method.equals("retrieve()")) {
          retrieve();
        }
        else
        if (method.equals("add()")) {
          add();
        }
        else
        if (method.equals("delete()")) {
          delete();
        }
        else
        if (method.equals("update(dataId)")) {
          // args[0] must be a CalviBexKey, or the cast throws ClassCastException out of this
          // method.
          update((CalviBexKey) args[0]);
        }
      }

      protected StatementEventDispatcher getHandler() {
        return dispatcher;
      }

      /**
       * Used by retrieve to store fetched values through key.assignElemkey, while the public
       * setElemkey goes through key.setElemkey.
       */
      void assignElemkey(String aElemkey) {
        key.assignElemkey(aElemkey);
      }

      public CalviBex(DbConnection defaultConnection) {
    this(null, defaultConnection);
      }

      void assignTaskkey(String aTaskkey) {
        key.assignTaskKey(aTaskkey);
      }

      /**
       * When the record is not local but remote, the call is forwarded by name and nothing below
       * runs, so neither setModified nor the event happens here.
       */
      public void add() throws DaException {
        if (!isLocal() && isRemote()) {
          invokeRemote("add()",new Object[0]);
        }
        else {
          try {
            // A missing connection fails before any statement is prepared; the finally block still
            // clears busy.
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            statement= getConnection().getJdbcConnection().prepareStatement(
            ("INSERT INTO " + getSchemaPrefix()+"CALVIBEX (")
            +"                   ELEMKEY,"
            +"                   TASKKEY )"
            +"           VALUES (?,"
            +"                   ?) ");
            // Checks run after prepare but before binding; for example an 11-character elemkey
            // such as "ABCDEFGHIJK" throws INVALID_LENGTH, and the statement is released in
            // finally.
            if (getElemkey()== null) throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
            if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
            statement.setObject(1,getElemkey(),java.sql.Types.CHAR);
            if (getTaskkey()== null) throw new DaException("COLUMN_NOT_NULLABLE","taskkey");
            if (getTaskkey().length() > 10) throw new DaException("INVALID_LENGTH","taskkey");
            statement.setObject(2,getTaskkey(),java.sql.Types.CHAR);
            int rowsAffected = statement.executeUpdate();
            // Exactly one inserted row counts as success; zero or several rows throw after closing
            // the statement.
            if (rowsAffected == 0) {
              statement.close();
              throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            else
            if (rowsAffected > 1) {
              statement.close();
              throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
          }
          catch (SQLException e) {
            // Only SQLException is wrapped with the method name; a DaException from the checks
            // passes through unchanged.
            throw new DaException("ERROR_IN_METHOD","add() ",e);
          }
          finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
          }
          // Reached only when the try block completes, so a failed insert leaves the modified
          // state and listeners untouched.
          setModified(false);
          dispatcher.fireStatement("add()",null);
        }
      }

      /**
       * Builds a new record from key.clone() and this record's own connection instead of calling
       * super.clone; the static prefix and default connection are shared anyway.
       */
      public Object clone() {
        return new CalviBex((CalviBexKey) key.clone(), getOwnConnection());
      }

      public void delete() throws DaException {
        if (!isLocal() && isRemote()) {
          invokeRemote("delete()",new Object[0]);
        }
        else {
          try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            // Both key columns form the WHERE clause, so this deletes the row matching the current
            // key values.
            statement= getConnection().getJdbcConnection().prepareStatement(
            ("DELETE FROM " + getSchemaPrefix()+"CALVIBEX WHERE ")
            +"             ELEMKEY = ? AND "
            +"             TASKKEY = ? ");
            if (getElemkey()== null) throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
            if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
            statement.setObject(1,getElemkey(),java.sql.Types.CHAR);
            if (getTaskkey()== null) throw new DaException("COLUMN_NOT_NULLABLE","taskkey");
            if (getTaskkey().length() > 10) throw new DaException("INVALID_LENGTH","taskkey");
            statement.setObject(2,getTaskkey(),java.sql.Types.CHAR);
            int rowsAffected = statement.executeUpdate();
            if (rowsAffected == 0) {
              statement.close();
              throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            else
            if (rowsAffected > 1) {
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
      }

      public boolean equals(Object otherObject) {
    // Two records are equal when their keys are equal; connection and modified state are not
    // compared.
    if (!(otherObject instanceof CalviBex)) return false;
    CalviBex otherRecord = (CalviBex) otherObject;
    if (! key.equals(otherRecord.key)) return false;
    return true;
      }

      public Object[] getValues() {
        // Values come in column order, elemkey then taskkey, matching tableInfo.
        return new Object[] {getElemkey(),getTaskkey()};
      }

      public String[] getKeyStrings() {
        return new String[] { getElemkey(),
            getTaskkey()};
      }

      public DbConnection getConnection() {
    // Resolution order is own connection, then the class default, then DbConnection.getDefault;
    // for example, with no own connection but a class default set, the class default is returned.
    if (getOwnConnection() != null) {
      return getOwnConnection();
    }
    if (getDefaultConnection() != null) {
      return getDefaultConnection();
    }
    return DbConnection.getDefault();
      }

      public CalviBexKey getKey() {
        return key;
      }

      public static DbConnection getDefaultConnection() {
        return _default;
      }

      public String getElemkey() {
        return key.getElemkey();
      }

      public static String getSchemaPrefix() {
        return schemaPrefix;
      }

      public ObservableModel getDataId() {
        // Returns the live key, not a copy, so changes through it change this record.
        return key;
      }

      public boolean isPersistent() {
        return true;
      }

      public String getTaskkey() {
        return key.getTaskKey();
      }

      public boolean isVirtual() {
        return false;
      }

      public boolean isModified() {
    // Modified if the base flag is set or the key reports changes of its own.
    return super.isModified() || key.getModified();
      }

      public void retrieve() throws DaException {
        if (!isLocal() && isRemote()) {
          invokeRemote("retrieve()",new Object[0]);
        }
        else {
          try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            // Looks up the row by the current key values and reads both columns back into the key.
            statement= getConnection().getJdbcConnection().prepareStatement(
            ("SELECT              "
            +"ELEMKEY,"
            +"             TASKKEY         FROM " + getSchemaPrefix()+"CALVIBEX WHERE ")
            +"             ELEMKEY = ? AND "
            +"             TASKKEY = ? ");
            if (getElemkey()== null) throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
            if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
            statement.setObject(1,getElemkey(),java.sql.Types.CHAR);
            if (getTaskkey()== null) throw new DaException("COLUMN_NOT_NULLABLE","taskkey");
            if (getTaskkey().length() > 10) throw new DaException("INVALID_LENGTH","taskkey");
            statement.setObject(2,getTaskkey(),java.sql.Types.CHAR);
            ResultSet resultSet = statement.executeQuery();
            // No matching row throws METHOD_NO_RESULTS, leaving the key unchanged.
            if (! resultSet.next()) {
              statement.close();
              throw new DaException("METHOD_NO_RESULTS");
            }
            assignElemkey(resultSet.getString(1));
            // getString can return null for SQL NULL; wasNull confirms it and the key value is set
            // to null explicitly.
            if (resultSet.wasNull()) assignElemkey(null);
            assignTaskkey(resultSet.getString(2));
            if (resultSet.wasNull()) assignTaskkey(null);
            statement.close();
          }
          catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD","retrieve() ",e);
          }
          finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
          }
          setModified(false);
          // Retrieve reports through fireSqlEvent, while add, delete and update use fireStatement.
          dispatcher.fireSqlEvent("retrieve()",null);
        }
      }

      public CalviBex(CalviBexKey dataId) {
    this(dataId, null);
      }

      void markAllChanged() {
    // Sets every flag in changed; update calls this before building its SQL when the key is
    // modified.
    for (int i = 0; i < changed.length; i++) {
      changed[i] = true;
    }
      }

      public boolean isNew() {
        return false;
      }

         public void setDataId(CalviBexKey dataId) throws DaException {
    // Null is rejected before anything changes; the old key is kept so the property events can
    // report old and new values.
    if (dataId == null) throw new DaException("CANT_SET_DATAID_NULL");
    CalviBexKey ___oldValue = key;
    key = dataId;
    mapper.setSource(this.key);
    this.setModified(true);
    // Every dirty flag of the new key is set before the three property change events fire.
    for (int i = 0; i < key.dirtyFlags.length; i++) key.dirtyFlags[i] = true;
    this.firePropertyChange("dataId",___oldValue,dataId);
    this.firePropertyChange("elemkey",___oldValue.getElemkey(),dataId.getElemkey());
    this.firePropertyChange("taskkey",___oldValue.getTaskKey(),dataId.getTaskKey());
      }

      public static void setDefaultConnection(DbConnection aConnection) {
        _default = aConnection;
      }

      public void setElemkey(String aElemkey) {
        key.setElemkey(aElemkey);
      }

      protected static DbConnection getConnectionOrDefault() {
    // Same fallback as getConnection but without an instance's own connection, so it works from
    // static code.
    return _default != null ? _default : DbConnection.getDefault();
      }

      protected void setBusy(boolean executing) {
        super.setBusy(executing);
      }

      public boolean isDeleted() {
        return false;
      }

      public void setModified(boolean dirty) {
    // Clearing resets the key's flag and every changed entry too; setting true changes only the
    // base flag.
    if (!dirty) {
      key.setModified(false);
      for (int i = 0; i < changed.length; i++) changed[i] = false;
    }
    super.setModified(dirty);
      }

      public void setDataObject(ObservableModel dataObject) throws DaException {
        setDataId((CalviBexKey) dataObject);
      }

      public static void setSchemaPrefix(String prefix) {
    // Examples: null gives "", "" stays "", "SCH" becomes "SCH." and "SCH." is kept, so the table
    // name always follows a dot or stands alone.
    if (prefix == null) schemaPrefix = "";
    else if (prefix.equals("")) schemaPrefix = prefix;
    else if (!prefix.endsWith(".")) schemaPrefix = prefix + ".";
    else schemaPrefix = prefix;
      }

      public void setTaskkey(String aTaskkey) {
        key.setTaskKey(aTaskkey);
      }

      public String toString() {
    // For example, elemkey "E1" and taskkey "T1" give "E1.T1"; a null part prints as "null"
    // through string concatenation.
    return joinKeys(".");
      }

      public CalviBex(CalviBexKey dataId, DbConnection defaultConnection) {
    super(defaultConnection);
    // A null key is replaced here, so key is never null afterwards; the mapper must be created
    // after key is assigned.
    if (dataId == null) dataId = new CalviBexKey();
    key = dataId;
    mapper = new PropertyForwarder(this.key,this);
      }

      private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
          in.defaultReadObject();
          // The transient forwarder is tied to the key again after deserialization.
          mapper = new PropertyForwarder(this.key,this);
      }

      public String joinKeys(String separator) {
    return getElemkey() + separator + getTaskkey();
      }

      /**
       * Moves the row from the current key to destDataId: destination values are bound as
       * parameters 1 and 2 and the current key as 3 and 4, ahead of the SQL that tableInfo builds
       * from changed.
       */
      public void update(CalviBexKey destDataId) throws DaException {
        if (!isLocal() && isRemote()) {
          invokeRemote("update(dataId)",new Object[] {destDataId});
        }
        else {
          try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            if (destDataId == null) throw new DaException("CANT_SET_DATAID_NULL");
            // When the key reports changes, every changed flag is set before buildFullUpdateSql
            // reads them.
            if (key.getModified()) markAllChanged();
            statement = getConnection().getJdbcConnection().prepareStatement(tableInfo.buildFullUpdateSql(getSchemaPrefix(),changed));
        int currParam = 1;
            // The destination key is checked before the current one, so a bad destination fails
            // first even when the current key is also invalid.
            if (destDataId.getElemkey()== null) throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
            if (destDataId.getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
            statement.setObject(currParam++,destDataId.getElemkey(),java.sql.Types.CHAR);
            if (destDataId.getTaskKey()== null) throw new DaException("COLUMN_NOT_NULLABLE","taskkey");
            if (destDataId.getTaskKey().length() > 10) throw new DaException("INVALID_LENGTH","taskkey");
            statement.setObject(currParam++,destDataId.getTaskKey(),java.sql.Types.CHAR);
            if (getElemkey()== null) throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
            if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
            statement.setObject(currParam++,getElemkey(),java.sql.Types.CHAR);
            if (getTaskkey()== null) throw new DaException("COLUMN_NOT_NULLABLE","taskkey");
            if (getTaskkey().length() > 10) throw new DaException("INVALID_LENGTH","taskkey");
            statement.setObject(currParam++,getTaskkey(),java.sql.Types.CHAR);
            int rowsAffected = statement.executeUpdate();
            // No close here before throwing; the finally block closes the statement in this
            // method.
            if (rowsAffected == 0) {
              throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            else if (rowsAffected > 1) {
              throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            // Only after exactly one row changed does the record switch to the destination key and
            // fire its property events; setModified(false) after finally then clears the flags
            // setDataId set.
            setDataId(destDataId);
          }
          catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD","update(dataId) ",e);
          }
          finally {
            try {
              // A close failure is rethrown as DaException, and an exception thrown from finally
              // replaces any exception already leaving the try block.
              if (statement != null) statement.close();
            }
            catch (SQLException e) {
              throw new DaException("ERROR_IN_METHOD","update(dataId) ",e);
            }
            statement = null;
            setBusy(false);
          }
          setModified(false);
          dispatcher.fireStatement("update(dataId)",null);
        }
      }
}
