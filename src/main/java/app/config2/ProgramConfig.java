/*
 * Reads and writes one row of the PRGNAME table, keyed by CONFIGNAME and EXTENSION, which are held
 * in a separate ConfigKey (dataId), while DIRECTORYNAME, FILENAME and NICON are plain fields here.
 * The public setters record each edit in changedFlags and mark the bean modified. update() then
 * writes only the flagged columns, through SQL built by the shared queryBuilder. retrieve() loads
 * values through the Internal setters so that loading does not count as an edit. Each database
 * method runs locally when isLocal() is true or isRemote() is false, and otherwise forwards its
 * name to invokeRemote. Every local path clears the busy flag in a finally block, and only a
 * successful run clears the change state and fires a dispatcher event.
 */
package app.config2;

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
 * The two key columns are reached only through dataId, so getConfigName and getExtension return
 * whatever the current ConfigKey holds. The bean's own modified state is combined with the key's
 * own state in isModified.
 */
public class ProgramConfig
   extends BaseRecord
   implements Cloneable, Serializable {

   /**
    * Shared by every instance. getConnection uses it only when a bean has no connection of its
    * own, and falls back to DbConnection.getDefault() when it is null as well.
    */
   private static DbConnection defaultConnection;
  /**
   * Concatenated directly in front of PRGNAME in every statement, so it must be empty or end with
   * a dot. setSchema enforces this, so a schema of CFG yields CFG.PRGNAME.
   */
  private static String schema = "";
  /**
   * Never null: the constructors substitute a fresh ConfigKey for null, and setDataId rejects
   * null.
   */
  private ConfigKey dataId;
  /**
   * Not serialized, so readObject rebuilds it from the restored dataId. setDataId re-points it
   * whenever the key is replaced.
   */
  transient private PropertyForwarder binder;

  private String directoryName  = null;

  private String fileName  = null;

  private short icon = 0;

  /**
   * Index 0 is directoryName, 1 is fileName and 2 is icon, in the same order as the data columns
   * given to queryBuilder. update and updateByDataId rely on that order when they bind parameters,
   * so a new column needs a new slot here in the matching position.
   */
  boolean[] changedFlags = {false,false,false};

    /**
     * The arguments are the table, the key columns, the data columns, the key columns again, and
     * null. The bind code in update and updateByDataId assumes the generated SQL places one marker
     * per flagged data column, in array order, ahead of the CONFIGNAME and EXTENSION markers of
     * the WHERE clause.
     */
    static UpdateSqlBuilder queryBuilder
      = new UpdateSqlBuilder("PRGNAME",
        new String[] { "CONFIGNAME","EXTENSION" },
        new String[] { "DIRECTORYNAME","FILENAME","NICON" },
        new String[] { "CONFIGNAME","EXTENSION" },
        null
    );
  public ProgramConfig() {
    this(null,(DbConnection)null);
  }

  public ProgramConfig(ConfigKey dataId) {
    this(dataId,(DbConnection)null);
  }

  public ProgramConfig(DbConnection connection) {
    this(null,connection);
  }

  /**
   * Every other constructor lands here. A null key becomes an empty ConfigKey, and a null
   * connection leaves getConnection to fall back to the shared defaults. binder is created last
   * because it needs the final dataId.
   */
  public ProgramConfig(ConfigKey dataId, DbConnection connection) {
     super(connection);
    if (dataId == null) {
      this.dataId = new ConfigKey();
    } else {
      this.dataId = dataId;
    }
    binder = new PropertyForwarder(this.dataId,this);
  }

  /**
   * defaultReadObject restores every non-transient field. binder is then recreated against the
   * restored key so it is never null after deserialization.
   */
  private void readObject(java.io.ObjectInputStream in)
     throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    binder = new PropertyForwarder(this.dataId,this);
  }

  /**
   * Dispatches on the exact strings that the database methods pass to invokeRemote. An unknown
   * name silently does nothing. For "update(dataId)", parms[0] must be a ConfigKey, otherwise the
   * cast throws ClassCastException.
   */
  public void invokeMethod(String methodName,Object[] parms) throws Exception {
    if (methodName.equals("retrieve()")) {
      retrieve();
    } else if (methodName.equals("add()")) {
      add();
    } else if (methodName.equals("delete()")) {
      delete();
    } else if (methodName.equals("updateAll()")) {
      updateAll();
    } else if (methodName.equals("update(dataId)")) {
      updateByDataId((ConfigKey)parms[0]);
    } else if (methodName.equals("update()")) {
      update();
    }
  }

  protected StatementEventDispatcher getEvents() {
    return dispatcher;
  }

  /**
   * Unlike getConnection, this ignores any connection owned by the bean. It returns only the
   * class-wide default or, failing that, DbConnection.getDefault().
   */
  protected static DbConnection resolveDefaultConnection() {
    if (defaultConnection != null) {
      return defaultConnection;
    } else {
      return DbConnection.getDefault();
    }
  }

  protected void setBusy(boolean value) {
    super.setBusy(value);

  }

  /**
   * Writes straight into the key object; ProgramConfigRowMapper uses it to fill the key from a
   * result set row.
   */
  void setConfigName(String configName) {
    dataId.setConfigName(configName);
  }

  /**
   * The Internal setters only fire a change when enabled is on and never touch changedFlags or
   * the dirty state, so loading a row does not count as an edit.
   */
  void setDirectoryNameInternal(String directoryName) {

    if (enabled) {
      String old = this.directoryName;
      this.directoryName = directoryName;
      // The old value is captured before the assignment so listeners receive both the previous and
      // the new value. This branch runs only when enabled is set.
      changeSupport.firePropertyChange("directoryname", old, directoryName);
    } else {
      this.directoryName = directoryName;
    }
  }


  void setExtension(String extension) {
    dataId.setExtension(extension);
  }

  void setFileNameInternal(String fileName) {

    if (enabled) {
      String old = this.fileName;
      this.fileName = fileName;
      changeSupport.firePropertyChange("filename", old, fileName);
    } else {
      this.fileName = fileName;
    }
  }

  void setIconInternal(short icon) {

    if (enabled) {
      short old = this.icon;
      this.icon = icon;
      // The short values are boxed as Short because firePropertyChange takes objects.
      changeSupport.firePropertyChange("nicon", new Short(old), new Short(icon));
    } else {
      this.icon = icon;
    }
  }


    /**
     * Inserts all five columns from the current bean and key. CONFIGNAME (at most 20 characters),
     * EXTENSION (at most 10) and FILENAME (at most 255) must be non-null, while DIRECTORYNAME (at
     * most 255) may be NULL. A success clears the change state and fires "add()".
     */
    public void add()
     throws DaException
    {
      // The local path is taken when the bean is explicitly local or not remote; only a remote,
      // non-local bean forwards the call.
      if (isLocal() || !isRemote()) {
         try {

            // Establish a statement
            if (getConnection() == null) {
               throw new DaException ( "NO_CONNECT_EXIST" );
            }
            // Prepared inside the try so that, whatever fails afterwards, the finally block still
            // releases the statement and clears busy.
            statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO "+getSchema()+"PRGNAME ("
+"                   CONFIGNAME,"
+"                   EXTENSION,"
+"                   DIRECTORYNAME,"
+"                   FILENAME,"
+"                   NICON )"
+"           VALUES (?,"
+"                   ?,"
+"                   ?,"
+"                   ?,"
+"                   ?) ");

        // Assign parameter markers
           if ( getConfigName() == null ) {
             throw new DaException ( "COLUMN_NOT_NULLABLE",
                                          "configname" );
          }

          // The instanceof test is true for any non-null String, so in effect only the length is
          // checked. A 21-character name fails before anything is sent to the database.
          if ( getConfigName() instanceof String ) {
             if ( getConfigName().length()>20) {
               throw new DaException ("INVALID_LENGTH",
                                            "configname"
                                            );
            }
          }
          statement.setObject(1, getConfigName(),java.sql.Types.CHAR);
          if ( getExtension() == null ) {
             throw new DaException ( "COLUMN_NOT_NULLABLE",
                                          "extension" );
          }

          if ( getExtension() instanceof String ) {
             if ( getExtension().length()>10) {
               throw new DaException ("INVALID_LENGTH",
                                            "extension"
                                            );
            }
          }
          statement.setObject(2, getExtension(),java.sql.Types.CHAR);
          if ( getDirectoryName() == null ) {
            // DIRECTORYNAME is the only data column that add binds as SQL NULL instead of
            // rejecting.
            statement.setNull(3,java.sql.Types.VARCHAR);
          } else {

             if ( getDirectoryName() instanceof String ) {
                if ( getDirectoryName().length()>255) {
                  throw new DaException ("INVALID_LENGTH",
                                               "directoryname"
                                               );
               }
             }
             statement.setObject(3,
                                    getDirectoryName(),
                                    java.sql.Types.VARCHAR);
          }
          if ( getFileName() == null ) {
             throw new DaException ( "COLUMN_NOT_NULLABLE",
                                          "filename" );
          }

          if ( getFileName() instanceof String ) {
             if ( getFileName().length()>255) {
               throw new DaException ("INVALID_LENGTH",
                                            "filename"
                                            );
            }
          }
          statement.setObject(4, getFileName(),java.sql.Types.VARCHAR);
          // The short icon widens to long for setLong; for example, icon 7 is bound as 7L.
          statement.setLong(5, getIcon() );
          int rowsAffected = statement.executeUpdate();
          // Exactly one row must be reported. A count of 0 or more than 1 becomes a DaException
          // after the statement has run.
          if (rowsAffected == 0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
          }
          if (rowsAffected > 1) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
          }
          statement.close();
         } catch (SQLException sqlEx) {
          // Only SQLException is wrapped, with the method name attached. The DaExceptions raised
          // by the null and length checks pass through unchanged.
          throw new DaException("ERROR_IN_METHOD",
                                          "add() ",
                                          sqlEx);
         } finally {
           // Runs on every path, including when a validation threw while the prepared statement
           // was still open. Nulling the field afterwards keeps later methods from seeing a stale
           // statement.
           closeStatementQuietly();
           statement = null;
           setBusy(false);
        }
        // Reached only after a successful insert. setModified(false) also resets changedFlags and
        // the key's modified state, so the stored values no longer count as edits.
        setModified(false);
        dispatcher.fireStatement("add()",null);
      } else {
         invokeRemote("add()",new Object[] { });
      }
    }

  /**
   * The key is copied through ConfigKey.clone and the bean's own connection is shared. Because the
   * copy is built fresh, its changedFlags start all false whatever the state of this bean.
   */
  public Object clone() {
    ProgramConfig copy = new ProgramConfig((ConfigKey)dataId.clone(),
                                             getOwnConnection());
      copy.directoryName = directoryName;
    copy.fileName = fileName;
    copy.icon = icon;
    return copy;
  }


    /**
     * Deletes the row matching the current key, with the same null and length rules as add, and
     * requires exactly one affected row before it clears the change state.
     */
    public void delete()
     throws DaException
    {
      if (isLocal() || !isRemote()) {
         try {

            // Establish a statement
            if (getConnection() == null) {
               throw new DaException ( "NO_CONNECT_EXIST" );
            }
            statement = getConnection().getJdbcConnection().prepareStatement( "DELETE FROM "+getSchema()+"PRGNAME WHERE "
+"             CONFIGNAME = ? AND "
+"             EXTENSION = ? ");

        // Assign parameter markers
           if ( getConfigName() == null ) {
             throw new DaException ( "COLUMN_NOT_NULLABLE",
                                          "configname" );
          }

          if ( getConfigName() instanceof String ) {
             if ( getConfigName().length()>20) {
               throw new DaException ("INVALID_LENGTH",
                                            "configname"
                                            );
            }
          }
          // Key columns are bound as CHAR, matching the types add uses when it writes them.
          statement.setObject(1, getConfigName(),java.sql.Types.CHAR);
          if ( getExtension() == null ) {
             throw new DaException ( "COLUMN_NOT_NULLABLE",
                                          "extension" );
          }

          if ( getExtension() instanceof String ) {
             if ( getExtension().length()>10) {
               throw new DaException ("INVALID_LENGTH",
                                            "extension"
                                            );
            }
          }
          statement.setObject(2, getExtension(),java.sql.Types.CHAR);
          int rowsAffected = statement.executeUpdate();
          if (rowsAffected == 0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
          }
          if (rowsAffected > 1) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
          }
          statement.close();
         } catch (SQLException sqlEx) {
          throw new DaException("ERROR_IN_METHOD",
                                          "delete() ",
                                          sqlEx);
         } finally {
           closeStatementQuietly();
           statement = null;
           setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("delete()",null);
      } else {
         invokeRemote("delete()",new Object[] { });
      }
    }


  /**
   * Compares the key through ConfigKey.equals and then the three data values. The connection and
   * the change or modified state do not take part.
   */
  public boolean equals(Object test) {
    if (!(test instanceof ProgramConfig)) {
      return false;
    }
    ProgramConfig proxy = (ProgramConfig)test;

    if (!dataId.equals(proxy.dataId)) {
      return false;
    }

    // Identical references, including both null, skip the check. If exactly one side is null the
    // objects differ; otherwise String.equals decides.
    if (directoryName != proxy.directoryName) {
      if ((directoryName == null)||(proxy.directoryName == null)) {
        return false;
      }
      if (!directoryName.equals(proxy.directoryName)) {
        return false;
      }
    }

    if (fileName != proxy.fileName) {
      if ((fileName == null)||(proxy.fileName == null)) {
        return false;
      }
      if (!fileName.equals(proxy.fileName)) {
        return false;
      }
    }

    if (icon != proxy.icon) {
      return false;
    }

    return true;
  }


  /**
   * Values follow the table's column order: CONFIGNAME, EXTENSION, DIRECTORYNAME, FILENAME, NICON.
   * The icon is boxed as a Short.
   */
  public Object[] getValues() {
    return new Object[] {

                          getConfigName(),

                          getExtension(),

                          getDirectoryName(),

                          getFileName(),

                          new Short(getIcon())
                         };
  }

  /**
   * Null strings stay null in the array. Only the icon is converted, so icon 3 becomes "3".
   */
  public String[] getStringValues() {
    return new String[] {

                          getConfigName(),

                          getExtension(),

                          getDirectoryName(),

                          getFileName(),

                          String.valueOf(getIcon())
                         };
  }

  public String getConfigName() {
    return dataId.getConfigName();
  }
  /**
   * The lookup order is the bean's own connection, then the class-wide default, then
   * DbConnection.getDefault(). Every database method checks the result for null before preparing a
   * statement.
   */
  public DbConnection getConnection() {
     if (getOwnConnection() != null) {
        return getOwnConnection();
     } else if (getDefaultConnection() != null) {
        return getDefaultConnection();
     } else {
        return DbConnection.getDefault();
     }
  }

  public ConfigKey getDataId() {
    return dataId;
  }

  public static DbConnection getDefaultConnection() {
    return defaultConnection;
  }

  public String getDirectoryName() {
    return directoryName;
  }


  public String getExtension() {
    return dataId.getExtension();
  }

  public String getFileName() {
    return fileName;
  }


  public short getIcon() {
    return icon;
  }
  /**
   * Synonym method for getDataId.
   *
   * @return The data identifier as an instance of ObservableModel
   */
  public ObservableModel getData() {
    return dataId;
  }

  public static String getSchema() {
    return schema;
  }

  /**
   * Fixed capability answers: this record can be added and deleted, and is not sortable, cached,
   * nested, lazy or self-referencing.
   */
  public boolean isAddable() {
    return true;
  }

  public boolean isSelfReferencing() {
    return false;
  }
  public boolean isDeletable() {
    return true;
  }

  public boolean isSortable() {
    return false;
  }

  public boolean isCached() {
    return false;
  }

  /**
   * A change to the key alone also counts as a modification, which lets update proceed and,
   * through markAllChanged, rewrite every column.
   */
  public boolean isModified() {
    return super.isModified() || dataId.getModified();
  }

  public boolean isNested() {
    return false;
  }

  public boolean isLazy() {
    return false;
  }

    /**
     * Loads the three data columns for the current key. Only the first matching row is read, and
     * an empty result raises METHOD_NO_RESULTS. The Internal setters are used, so changedFlags are
     * not touched by the load.
     */
    public void retrieve()
     throws DaException
    {
      if (isLocal() || !isRemote()) {
         try {

            // Establish a statement
            if (getConnection() == null) {
               throw new DaException ( "NO_CONNECT_EXIST" );
            }
            statement = getConnection().getJdbcConnection().prepareStatement("SELECT              DIRECTORYNAME,             FILENAME,             NICON         FROM "+getSchema()+"PRGNAME WHERE "
+"             CONFIGNAME = ? AND "
+"             EXTENSION = ? ");

        // Assign parameter markers
           if ( getConfigName() == null ) {
             throw new DaException ( "COLUMN_NOT_NULLABLE",
                                          "configname" );
          }

          if ( getConfigName() instanceof String ) {
             if ( getConfigName().length()>20) {
               throw new DaException ("INVALID_LENGTH",
                                            "configname"
                                            );
            }
          }
          statement.setObject(1, getConfigName(),java.sql.Types.CHAR);
          if ( getExtension() == null ) {
             throw new DaException ( "COLUMN_NOT_NULLABLE",
                                          "extension" );
          }

          if ( getExtension() instanceof String ) {
             if ( getExtension().length()>10) {
               throw new DaException ("INVALID_LENGTH",
                                            "extension"
                                            );
            }
          }
          statement.setObject(2, getExtension(),java.sql.Types.CHAR);
          ResultSet resultSet = statement.executeQuery();
           if (!resultSet.next()) {
             statement.close();
             throw new DaException("METHOD_NO_RESULTS");
          }
          // wasNull refers to the column just read, so each check must directly follow its own
          // getString call.
          setDirectoryNameInternal(resultSet.getString(1));
          if (resultSet.wasNull()) {
             setDirectoryNameInternal(null);
          }
          setFileNameInternal(resultSet.getString(2));
          if (resultSet.wasNull()) {
             setFileNameInternal(null);
          }
          // getShort yields 0 for SQL NULL, so a NULL NICON loads as icon 0.
          setIconInternal( resultSet.getShort(3));
          statement.close();
         } catch (SQLException sqlEx) {
                           throw new DaException("ERROR_IN_METHOD",
                                           "retrieve() ",
                                           sqlEx);
         } finally {
           closeStatementQuietly();
           statement = null;
           setBusy(false);
        }
        // Clearing the change state here means freshly loaded values do not count as edits for a
        // later update.
        setModified(false);
        // retrieve reports through fireSqlEvent, while the write methods use fireStatement.
        dispatcher.fireSqlEvent("retrieve()",null);
      } else {
         invokeRemote("retrieve()",new Object[] { });
      }
    }

  /**
   * Used when the key has changed so that the next write covers every data column, not just the
   * edited ones.
   */
  void markAllChanged() {
    for (int i=0; i<changedFlags.length; i++) {
      changedFlags[i] = true;
    }
  }

    /**
     * Passes newId to the key's updateConfigName; the key is changed without going through
     * setDataId.
     */
    public void setDataIdValue(String newId) {
      dataId.updateConfigName(newId);
    }

  /**
   * Replace the data identifier.
   */
  public void setDataId(ConfigKey newDataId)  throws DaException {
    // A null key is rejected before any state is changed.
    if (newDataId == null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }
    ConfigKey oldDataId = this.dataId;
    dataId = newDataId;
    // binder is re-pointed so it follows the new key object instead of the old one.
    binder.setSource(dataId);
    setModified(true);
    // Sets every dirty flag of the new key and marks the bean modified, so the replacement counts
    // as a change.
    for (int i=0; i<dataId.dirtyFlags.length; i++) { dataId.dirtyFlags[i] = true; }
    // Listeners get the key object itself and then each of its two columns, with the old and new
    // values.
    firePropertyChange("dataId",oldDataId,newDataId);
    firePropertyChange("configname",oldDataId.getConfigName(),newDataId.getConfigName());
      firePropertyChange("extension",oldDataId.getExtension(),newDataId.getExtension());
  }


  /**
   * Static, so the new connection applies at once to every instance that has no connection of its
   * own.
   */
  public static void setDefaultConnection(DbConnection conn) {
    defaultConnection = conn;
  }

  public void setDirectoryName(String directoryName) {
      String old = this.directoryName;
      // The flag is set even when the new value equals the old one, so update will still write the
      // column.
      changedFlags[0] = true;
      this.directoryName = directoryName;

      setModified(true);
      changeSupport.firePropertyChange("directoryname", old, directoryName);
  }

    /**
     * Passes newId to the key's updateExtension.
     */
    public void setDataIdValueRaw(String newId) {
      dataId.updateExtension(newId);
    }


  public void setFileName(String fileName) {
      String old = this.fileName;
      // Slot 1 drives whether update and updateByDataId write FILENAME, which must then be
      // non-null.
      changedFlags[1] = true;
      this.fileName = fileName;

      setModified(true);
      changeSupport.firePropertyChange("filename", old, fileName);
  }

  /**
   * Mark the bean as modified; when cleared, all column and key
   * change flags are reset as well.
   */
  public void setModified(boolean flag) {

    if (! flag) {
      dataId.setModified(false);
      for (int i=0; i<changedFlags.length; i++) {
        changedFlags[i] = false;
      }
    }
    // The superclass is always told the new state; only clearing also resets the column flags and
    // the key.
    super.setModified(flag);
  }

  public void setIcon(short icon) {
      short old = this.icon;
      // Slot 2 makes the next update bind NICON.
      changedFlags[2] = true;
      this.icon = icon;

      setModified(true);
      changeSupport.firePropertyChange("nicon", new Short(old), new Short(icon));
  }

  /**
   * Synonym method for setDataId.
   */
  public void setData(ObservableModel newData) throws DaException {
    // A value that is not a ConfigKey fails the cast with ClassCastException before setDataId
    // runs.
    setDataId((ConfigKey)newData);
  }

  public static void setSchema(String newSchema) {

    // A null schema becomes "", "" stays empty, "CFG" becomes "CFG.", and "CFG." is kept as is, so
    // the table name is always separated by exactly one dot.
    if (newSchema == null) {
       schema = "";
    } else if (newSchema.equals("")) {
       schema = newSchema;
    } else if (!newSchema.endsWith(".")) {
       schema = newSchema+".";
    } else {
       schema = newSchema;
    }
  }

  public String toString() {
     return toString(".");
  }

  /**
   * Nulls print as "null": key EDIT and TXT with no directory, file view and icon 2 give
   * EDIT.TXT.null.view.2.
   */
  public String toString(String delimiter) {
    return getConfigName() + delimiter
      +getExtension() + delimiter
      +getDirectoryName() + delimiter
      +getFileName() + delimiter
      +getIcon();
  }

    /**
     * Writes only the flagged data columns, keyed by the current ConfigKey. It refuses to run
     * without a modification, marks every column changed when the key itself was modified, and
     * fires "update()" on success.
     */
    public void update()
     throws DaException
    {
    if (isLocal() || !isRemote()) {
         try {
            // If not already connected, throw exception
            if (getConnection() == null) {
               throw new DaException("NO_CONNECT_EXIST");
            }
            // If not dirty, throw exception
            if ( ! isModified() ) {
               // Checked before any statement is prepared, so an unmodified bean never reaches the
               // database.
               throw new DaException("NO_CHANGES_MADE");
            }
            // If key changed, mark all columns as changed
            if (dataId.getModified()) {
               markAllChanged();
            }
            // Establish a statement
            statement = getConnection().getJdbcConnection().prepareStatement(queryBuilder.buildUpdateSql(getSchema(),changedFlags));
            // Assign parameter markers
            int colPtr = 1;
              // Markers are numbered in order of the flagged columns. For example, flags
              // {false,true,false} bind FILENAME as 1, CONFIGNAME as 2 and EXTENSION as 3, which
              // matches the SQL that queryBuilder builds from the same flags.
              if (changedFlags[0]) {
                 if ( getDirectoryName() == null )
                 {
                   statement.setNull(colPtr++,java.sql.Types.VARCHAR);
                } else {
                   if ( getDirectoryName() instanceof String ) {
                      if ( getDirectoryName().length()>255) {
                        throw new DaException ("INVALID_LENGTH",
                                                     "directoryname"
                                                     );
                     }
                  }
                  statement.setObject(colPtr++,
                                         getDirectoryName(),
                                         java.sql.Types.VARCHAR);
                }
             }
              if (changedFlags[1]) {
                 if ( getFileName() == null ) {
                    // FILENAME must be non-null whenever it is flagged. DIRECTORYNAME above falls
                    // back to SQL NULL instead.
                    throw new DaException ( "COLUMN_NOT_NULLABLE",
                                                 "filename" );
                 }
                 if ( getFileName() instanceof String ) {
                    if ( getFileName().length()>255) {
                      throw new DaException ("INVALID_LENGTH",
                                                   "filename"
                                                   );
                    }
                 }
                 statement.setObject(colPtr++,
                                        getFileName(),
                                        java.sql.Types.VARCHAR);
             }
              if (changedFlags[2]) {
                statement.setLong(colPtr++, getIcon() );
             }
              // The WHERE values come from the current key, so these checks also run when no data
              // column was bound.
              if ( getConfigName() == null ) {
                 throw new DaException ( "COLUMN_NOT_NULLABLE",
                                              "configname" );
              }
              if ( getConfigName() instanceof String ) {
                 if ( getConfigName().length()>20) {
                   throw new DaException ("INVALID_LENGTH",
                                                "configname"
                                                );
                }
             }
             statement.setObject(colPtr++,
                                     getConfigName(),
                                     java.sql.Types.CHAR);
              if ( getExtension() == null ) {
                 throw new DaException ( "COLUMN_NOT_NULLABLE",
                                              "extension" );
              }
              if ( getExtension() instanceof String ) {
                 if ( getExtension().length()>10) {
                   throw new DaException ("INVALID_LENGTH",
                                                "extension"
                                                );
                }
             }
             statement.setObject(colPtr++,
                                     getExtension(),
                                     java.sql.Types.CHAR);
             int rowsAffected = statement.executeUpdate();
            // Unlike add and delete, no explicit close is made here; the finally block below
            // closes the statement.
            if (rowsAffected == 0) {
               throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rowsAffected > 1) {
               throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
         } catch ( SQLException sqlEx ) {
            throw new DaException("ERROR_IN_METHOD",
                                            "update() ",
                                            sqlEx);
         } finally {
           // If close fails, its SQLException is rethrown as a DaException naming update().
           try {
             // No statement exists if a check failed before it was prepared
             if (statement != null) {
               statement.close();
             }
           } catch ( SQLException sqlEx ) {
             throw new DaException("ERROR_IN_METHOD",
                                             "update() ",
                                             sqlEx);
           }
           statement = null;
           setBusy(false);
        }
        // Only a successful update reaches this line, so after a failure the flags stay set for a
        // retry.
        setModified(false);
        dispatcher.fireStatement("update()",null);

      } else {
         invokeRemote("update()",null);
      }
    }


  /**
   * Moves the row to newId while writing the flagged data columns. The markers run newId's
   * CONFIGNAME and EXTENSION first, then the flagged columns, then the current key in the WHERE
   * clause. Unlike update, it does not require a prior modification.
   */
  public void updateByDataId(ConfigKey newId)
     throws DaException
  {
    if (isLocal() || !isRemote()) {
         try {
            // If not already connected, throw exception
            if (getConnection() == null) {
               throw new DaException("NO_CONNECT_EXIST");
            }
            // The new key is checked for null only after the connection check.
            if (newId == null) {
               throw new DaException("CANT_SET_DATAID_NULL");
            }
            // If key changed, mark all columns as changed
            if (dataId.getModified()) {
               markAllChanged();
            }
            // Establish a statement
            statement = getConnection().getJdbcConnection().prepareStatement(queryBuilder.buildFullUpdateSql(getSchema(),changedFlags));
            // Assign parameter markers
            int colPtr = 1;
               // newId's columns follow the same null and length rules as the current key: at most
               // 20 and 10 characters.
               if ( newId.getConfigName() == null ) {
                 throw new DaException ( "COLUMN_NOT_NULLABLE",
                                              "configname" );
               }
               if ( newId.getConfigName() instanceof String ) {
                  if ( newId.getConfigName().length()>20) {
                    throw new DaException ("INVALID_LENGTH",
                                                 "configname"
                                                 );
                 }
              }
              statement.setObject(colPtr++, newId.getConfigName(),java.sql.Types.CHAR);
               if ( newId.getExtension() == null ) {
                 throw new DaException ( "COLUMN_NOT_NULLABLE",
                                              "extension" );
               }
               if ( newId.getExtension() instanceof String ) {
                  if ( newId.getExtension().length()>10) {
                    throw new DaException ("INVALID_LENGTH",
                                                 "extension"
                                                 );
                 }
              }
              statement.setObject(colPtr++, newId.getExtension(),java.sql.Types.CHAR);
               // With flags {true,false,false} the order is: 1 new CONFIGNAME, 2 new EXTENSION, 3
               // DIRECTORYNAME, 4 current CONFIGNAME, 5 current EXTENSION.
               if (changedFlags[0]) {
                 if ( getDirectoryName() == null )
                 {
                   statement.setNull(colPtr++,java.sql.Types.VARCHAR);
                } else {
                   if ( getDirectoryName() instanceof String ) {
                      if ( getDirectoryName().length()>255) {
                        throw new DaException ("INVALID_LENGTH",
                                                     "directoryname"
                                                     );
                     }
                  }
                  statement.setObject(colPtr++,
                                         getDirectoryName(),
                                         java.sql.Types.VARCHAR);
                }
             }
              if (changedFlags[1]) {
                 if ( getFileName() == null ) {
                    throw new DaException ( "COLUMN_NOT_NULLABLE",
                                                 "filename" );
                 }
                 if ( getFileName() instanceof String ) {
                    if ( getFileName().length()>255) {
                      throw new DaException ("INVALID_LENGTH",
                                                   "filename"
                                                   );
                    }
                 }
                 statement.setObject(colPtr++,
                                        getFileName(),
                                        java.sql.Types.VARCHAR);
             }
              if (changedFlags[2]) {
                statement.setLong(colPtr++, getIcon() );
             }
              // The current key, not newId, selects the row to change, so it must still match the
              // stored row.
              if ( getConfigName() == null ) {
                 throw new DaException ( "COLUMN_NOT_NULLABLE",
                                              "configname" );
              }
              if ( getConfigName() instanceof String ) {
                 if ( getConfigName().length()>20) {
                   throw new DaException ("INVALID_LENGTH",
                                                "configname"
                                                );
                }
             }
             statement.setObject(colPtr++,
                                     getConfigName(),
                                     java.sql.Types.CHAR);
              if ( getExtension() == null ) {
                 throw new DaException ( "COLUMN_NOT_NULLABLE",
                                              "extension" );
              }
              if ( getExtension() instanceof String ) {
                 if ( getExtension().length()>10) {
                   throw new DaException ("INVALID_LENGTH",
                                                "extension"
                                                );
                }
             }
             statement.setObject(colPtr++,
                                     getExtension(),
                                     java.sql.Types.CHAR);
               // Perform update
              int rowsAffected = statement.executeUpdate();
              if (rowsAffected == 0) {
               throw new DaException("METHOD_AFFCTD_NOROWS");
              }
              if (rowsAffected > 1) {
               throw new DaException("METHOD_AFFCTD_MULTROWS");
              }
              // The bean takes the new key only after exactly one row was updated; setDataId marks
              // it dirty, then setModified(false) below clears that again.
              setDataId(newId);
         } catch ( SQLException sqlEx ) {
              throw new DaException("ERROR_IN_METHOD",
                                         "update(dataId) ",
                                         sqlEx);
         } finally {
          try {
            // No statement exists if a check failed before it was prepared
            if (statement != null) {
              statement.close();
            }
          } catch ( SQLException sqlEx ) {
            throw new DaException("ERROR_IN_METHOD",
                                        "update(dataId) ",
                                        sqlEx);
          }
          statement = null;
          setBusy(false);
        }
        // Clears the modification that setDataId set above, along with all column flags.
        setModified(false);
        dispatcher.fireStatement("update(dataId)",null);

      } else {
         // The new key travels as the single parameter, which invokeMethod casts back to
         // ConfigKey.
         invokeRemote("update(dataId)",new Object[] { newId });
      }
   }

    /**
     * Writes all three data columns for the current key, ignoring changedFlags and not requiring a
     * prior modification, under the same null and length rules as add.
     */
    public void updateAll()
     throws DaException
    {
      if (isLocal() || !isRemote()) {
         try {

            // Establish a statement
            if (getConnection() == null) {
               throw new DaException ( "NO_CONNECT_EXIST" );
            }
            statement = getConnection().getJdbcConnection().prepareStatement("UPDATE "+getSchema()+"PRGNAME SET "
+"                   DIRECTORYNAME = ?, "
+"                   FILENAME = ?, "
+"                   NICON = ?"
+"         WHERE "
+"             CONFIGNAME = ? AND "
+"             EXTENSION = ? ");

        // Assign parameter markers
           if ( getDirectoryName() == null )
           {
              // DIRECTORYNAME may be written as NULL; FILENAME below may not.
              statement.setNull(1,java.sql.Types.VARCHAR);
           } else {

              if ( getDirectoryName() instanceof String ) {
                 if ( getDirectoryName().length()>255) {
                   throw new DaException ("INVALID_LENGTH",
                                                "directoryname"
                                                );
                }
             }
             statement.setObject(1,
                                     getDirectoryName(),
                                     java.sql.Types.VARCHAR);
          }
          if ( getFileName() == null ) {
             throw new DaException ( "COLUMN_NOT_NULLABLE",
                                          "filename" );
          }

          if ( getFileName() instanceof String ) {
             if ( getFileName().length()>255) {
               throw new DaException ("INVALID_LENGTH",
                                            "filename"
                                            );
            }
          }
          statement.setObject(2, getFileName(),java.sql.Types.VARCHAR);
          // The icon is always written here, even if setIcon was never called.
          statement.setLong(3, getIcon() );
          if ( getConfigName() == null ) {
             throw new DaException ( "COLUMN_NOT_NULLABLE",
                                          "configname" );
          }

          if ( getConfigName() instanceof String ) {
             if ( getConfigName().length()>20) {
               throw new DaException ("INVALID_LENGTH",
                                            "configname"
                                            );
            }
          }
          statement.setObject(4, getConfigName(),java.sql.Types.CHAR);
          if ( getExtension() == null ) {
             throw new DaException ( "COLUMN_NOT_NULLABLE",
                                          "extension" );
          }

          if ( getExtension() instanceof String ) {
             if ( getExtension().length()>10) {
               throw new DaException ("INVALID_LENGTH",
                                            "extension"
                                            );
            }
          }
          statement.setObject(5, getExtension(),java.sql.Types.CHAR);
          int rowsAffected = statement.executeUpdate();
          // Exactly one row must match the key; 0 or more than 1 raises a DaException after the
          // update has run.
          if (rowsAffected == 0) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
          }
          if (rowsAffected > 1) {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
          }
          statement.close();
         } catch (SQLException sqlEx) {
                           throw new DaException("ERROR_IN_METHOD",
                                           "updateAll() ",
                                           sqlEx);
         } finally {
           closeStatementQuietly();
           statement = null;
           setBusy(false);
        }
        // Clears all column flags and the key's modified state after the full write.
        setModified(false);
        dispatcher.fireStatement("updateAll()",null);
      } else {
         invokeRemote("updateAll()",new Object[] { });
      }
    }

}
