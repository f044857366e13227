/*
 * Maps one row of the PRGNAME table to a record with a directory name, a file name and a short
 * nicon, keyed by a configuration name and an extension held in a ConfigKey, and offers insert,
 * delete, select and three kinds of update for that row. Each database method first hands its call
 * to invokeRemote when the record is remote and not local. Otherwise it resolves a connection,
 * prepares SQL with the class-wide table prefix, checks and binds each value, and on success
 * clears the modified state and fires an event. The write methods also require exactly one
 * affected row. The flag setters record which data columns changed in changedFlags, and update
 * binds only those unless the key itself changed. The default connection and the table prefix are
 * static, so every instance shares them.
 */
package app.config;

import app.db.PropertyForwarder;
import app.db.ObservableModel;
import app.db.StatementEventDispatcher;
import app.db.BaseRecord;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;

import java.sql.ResultSet;
import java.sql.Types;

public class ProgramConfig extends BaseRecord implements Cloneable, java.io.Serializable {
  /**
   * Class-wide connection that getConnection and resolveConnection use when no own connection is
   * set; every instance shares it, and it is set through setDefaultConnection.
   */
  private static DbConnection defaultConnection = null;
  /**
   * Schema prefix put in front of PRGNAME in every statement; setTablePrefix keeps it either empty
   * or ending in a dot.
   */
  private static String tablePrefix = "";
  /**
   * Holds the two key columns; it is not null after construction, because a null argument is
   * replaced by a fresh ConfigKey and setDataId rejects null.
   */
  private ConfigKey dataId;
  /**
   * Forwards property events between the key and this record; it is transient, so readObject
   * rebuilds it after deserialization, and setDataId points it at a new key with setSource.
   */
  private transient PropertyForwarder dataIdBinder;
  private String directoryName = null;
  private String fileName = null;
  private short nicon = 0;
  // Marks directoryname, filename and nicon as changed for a partial update.
  boolean changedFlags[] = { false, false, false };
  static UpdateSqlBuilder sqlTemplates;
  static {
    // Built once per class from the table name, the key columns, the three data columns in
    // changedFlags order and the key columns again; update and updateByDataId ask it for SQL that
    // fits the flags currently set.
    sqlTemplates = new UpdateSqlBuilder("PRGNAME",
                     new String[] { "CONFIGNAME", "EXTENSION" },
                     new String[] { "DIRECTORYNAME", "FILENAME", "NICON" },
                     new String[] { "CONFIGNAME", "EXTENSION" }, null);
  }

  public ProgramConfig() {
		this((ConfigKey)null, (DbConnection)null);
  }

  public ProgramConfig(DbConnection con) {
		this((ConfigKey)null, con);
  }

  public ProgramConfig(ConfigKey dataId) {
    this(dataId, (DbConnection)null);
  }

  /**
   * The other constructors all end here; the binder is created last so that it is tied to the
   * final key object, whether that key was passed in or created fresh.
   */
  public ProgramConfig(ConfigKey dataId, DbConnection con) {
    super(con);
    if (dataId == null)
      this.dataId = new ConfigKey();
    else
      this.dataId = dataId;
    this.dataIdBinder = new PropertyForwarder(this.dataId, this);
  }

  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException {
    // defaultReadObject restores the key and the columns; the binder must be created again
    // because, being transient, it arrives as null.
    in.defaultReadObject();
    this.dataIdBinder = new PropertyForwarder(this.dataId, this);
  }

  // Runs a call that was delegated by its method signature.
  public void invokeMethod(String methodName, Object[] parameters) throws Exception {
    // The accepted names are exactly the signature strings each database method passes to
    // invokeRemote, so renaming one side breaks the dispatch; an unknown name does nothing. Only
    // update(dataId) reads parameters, and it casts the first element to ConfigKey.
    if (methodName.equals("retrieve()")) {
      retrieve();
    } else if (methodName.equals("add()")) {
      add();
    } else if (methodName.equals("delete()")) {
      delete();
    } else if (methodName.equals("updateAll()")) {
      updateAll();
    } else if (methodName.equals("update(dataId)")) {
      updateByDataId((ConfigKey)parameters[0]);
    } else if (methodName.equals("update()")) {
      update();
    }
  }

  protected StatementEventDispatcher getNotifier() {
    return this.dispatcher;
  }

  /**
   * Returns the class-wide default if one is set, else the global default from DbConnection;
   * unlike getConnection, it ignores any connection an instance owns.
   */
  protected static DbConnection resolveConnection() {
    if (defaultConnection != null)
      return defaultConnection;
    return DbConnection.getDefault();
  }

  protected void setBusy(boolean flag) {
    super.setBusy(flag);
  }

  void setConfigName(String configname) {
    this.dataId.assignConfigName(configname);
  }

  /**
   * The plain setters do not set a changed flag, so values set through them are left out of
   * update. retrieve uses them for that reason.
   */
  void setDirectoryName(String directoryname) {
    // When enabled is false, the field changes without firing a property event.
    if (this.enabled) {
      String oldValue = this.directoryName;
      this.directoryName = directoryname;
      changeSupport.firePropertyChange("directoryname", oldValue, directoryname);
    } else {
      this.directoryName = directoryname;
    }
  }

  void setExtension(String extension) {
    this.dataId.assignExtension(extension);
  }

  void setFileName(String filename) {
    if (this.enabled) {
      String oldValue = this.fileName;
      this.fileName = filename;
      changeSupport.firePropertyChange("filename", oldValue, filename);
    } else {
      this.fileName = filename;
    }
  }

  void setNicon(short nicon) {
    if (this.enabled) {
      short oldValue = this.nicon;
      this.nicon = nicon;
      // The shorts are boxed so that the property event can carry the old and new values as
      // objects.
      changeSupport.firePropertyChange("nicon", new Short(oldValue), new Short(nicon));
    } else {
      this.nicon = nicon;
    }
  }

  public void add() throws DaException {
    // Remote delegation returns at once, so validation, the busy reset and the event in this
    // method are all skipped.
    if (!isLocal() && isRemote()) {
      invokeRemote("add()", new Object[] { });
      return;
    }
    try {
      // Checked before preparing, so a missing connection throws before any statement exists.
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO " + getTablePrefix() + "PRGNAME (" +
                                      "                   CONFIGNAME," +
                                      "                   EXTENSION," +
                                      "                   DIRECTORYNAME," +
                                      "                   FILENAME," +
                                      "                   NICON )" +
                                      "           VALUES (?," +
                                      "                   ?," +
                                      "                   ?," +
                                      "                   ?," +
                                      "                   ?) ");

      // Both key columns are required: null throws COLUMN_NOT_NULLABLE, and more than 20
      // characters, for example a 21-character name, throws INVALID_LENGTH. The same checks come
      // back in every method that binds the key.
      if (getConfigName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "configname");
      else if (this.getConfigName().length() > 20)
        throw new DaException("INVALID_LENGTH", "configname");
      else
        this.statement.setObject(1, this.getConfigName(), Types.CHAR);

      if (getExtension() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "extension");
      else if (this.getExtension().length() > 10)
        throw new DaException("INVALID_LENGTH", "extension");
      else
        this.statement.setObject(2, this.getExtension(), Types.CHAR);

      // directoryname is the only nullable text column, so null is bound as SQL NULL instead of
      // throwing.
      if (getDirectoryName() == null)
        this.statement.setNull(3, Types.VARCHAR);
      else if (this.getDirectoryName().length() > 255)
        throw new DaException("INVALID_LENGTH", "directoryname");
      else
        this.statement.setObject(3, this.getDirectoryName(), Types.VARCHAR);

      // filename must be present and at most 255 characters long.
      if (getFileName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "filename");
      else if (this.getFileName().length() > 255)
        throw new DaException("INVALID_LENGTH", "filename");
      else
        this.statement.setObject(4, this.getFileName(), Types.VARCHAR);

      // nicon is bound with setLong, which widens the short; it has no null case because a
      // primitive cannot be null.
      this.statement.setLong(5, getNicon());

      // Exactly one inserted row counts as success; zero rows or several rows throw after the
      // statement is closed.
      int rowCount = this.statement.executeUpdate();
      if (rowCount == 0) {
        this.statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rowCount > 1) {
        this.statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      this.statement.close();
    } catch (java.sql.SQLException e) {
      // Driver errors are wrapped as ERROR_IN_METHOD, with the method name as detail.
      throw new DaException("ERROR_IN_METHOD", "add() ", e);
    } finally {
      // The statement is always cleared and the executing state reset, also when a validation
      // error is thrown. A statement that fails validation after it was prepared is closed
      // here too.
      closeStatementQuietly();
      this.statement = null;
      setBusy(false);
    }

    // Reached only when nothing was thrown, so a failed insert keeps its modified state and fires
    // no event.
    this.setModified(false);
    dispatcher.fireStatement("add()", null);
  }

  public Object clone() {
    // The key is cloned while the own connection is shared; changedFlags are not copied, so the
    // copy starts with no column flagged.
    ProgramConfig value = new ProgramConfig((ConfigKey)dataId.clone(), getOwnConnection());
    value.directoryName = directoryName;
    value.fileName = fileName;
    value.nicon = nicon;
    return value;
  }

  public void delete() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("delete()", new Object[] { });
      return;
    }
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      // Only the key is bound here; the data columns take no part in the delete.
      statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + getTablePrefix() + "PRGNAME WHERE " +
                                      "             CONFIGNAME = ? AND " +
                                      "             EXTENSION = ? ");

      if (getConfigName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "configname");
      else if (this.getConfigName().length() > 20)
        throw new DaException("INVALID_LENGTH", "configname");
      else
        this.statement.setObject(1, this.getConfigName(), Types.CHAR);

      if (getExtension() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "extension");
      else if (this.getExtension().length() > 10)
        throw new DaException("INVALID_LENGTH", "extension");
      else
        this.statement.setObject(2, this.getExtension(), Types.CHAR);

      // As in add, anything other than one deleted row throws.
      int rowCount = this.statement.executeUpdate();
      if (rowCount == 0) {
        this.statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rowCount > 1) {
        this.statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      this.statement.close();
    } catch (java.sql.SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", e);
    } finally {
      closeStatementQuietly();
      this.statement = null;
      setBusy(false);
    }

    this.setModified(false);
    dispatcher.fireStatement("delete()", null);
  }

  /**
   * Equal only to another ProgramConfig with an equal key, the same nicon, and text columns that
   * are both null or equal by value; the connection and the changed flags are not compared.
   */
  public boolean equals(Object value) {
    if (!(value instanceof ProgramConfig))
      return false;
    ProgramConfig another = (ProgramConfig)value;
    if (!this.dataId.equals(another.dataId))
      return false;
    // Testing reference inequality first handles the case where both are null: two nulls are the
    // same reference and skip the inner checks.
    if (directoryName != another.directoryName) {
      if (directoryName == null || another.directoryName == null)
        return false;
      if (!directoryName.equals(another.directoryName))
        return false;
    }
    if (fileName != another.fileName) {
      if (fileName == null || another.fileName == null)
        return false;
      if (!fileName.equals(another.fileName))
        return false;
    }
    if (nicon != another.nicon)
      return false;
    return true;
  }

  public Object[] getValues() {
    // Values come in column order: configname, extension, directoryname, filename, then nicon
    // boxed as a Short.
    return new Object[] { getConfigName(), getExtension(), getDirectoryName(), getFileName(), new Short(getNicon()) };
  }

  public String[] toStringArray() {
    // nicon becomes its decimal text, while a null directoryname stays null in the array.
    return new String[] { getConfigName(), getExtension(), getDirectoryName(), getFileName(), String.valueOf(getNicon()) };
  }

  public String getConfigName() {
    return this.dataId.getConfigName();
  }

  public DbConnection getConnection() {
    // Lookup order: this record's own connection, then the class-wide default, then the global
    // default.
    if (getOwnConnection() != null)
      return getOwnConnection();
    if (getDefaultConnection() != null)
      return getDefaultConnection();
    return DbConnection.getDefault();
  }

  public ConfigKey getDataId() {
    return this.dataId;
  }

  public static DbConnection getDefaultConnection() {
    return defaultConnection;
  }

  public String getDirectoryName() {
    return this.directoryName;
  }

  public String getExtension() {
    return this.dataId.getExtension();
  }

  public String getFileName() {
    return this.fileName;
  }

  public short getNicon() {
    return this.nicon;
  }

  /**
   * The key doubles as the model, so setModel expects the same kind of object back.
   */
  public ObservableModel getModel() {
    return this.dataId;
  }

  public static String getTablePrefix() {
    return tablePrefix;
  }

  /**
   * These capability answers are constants; none of them depends on the record's state.
   */
  public boolean isInsertable() {
    return true;
  }

  public boolean isUpdatable() {
    return false;
  }

  public boolean isDeletable() {
    return true;
  }

  public boolean isQueryable() {
    return false;
  }

  public boolean isCached() {
    return false;
  }

  public boolean isModified() {
    // A change to either key column counts as a change to the record, even when no data column was
    // flagged.
    return super.isModified() || this.dataId.getModified();
  }

  public boolean isDirty() {
    return false;
  }

  public boolean isReadOnly() {
    return false;
  }

  public void retrieve() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("retrieve()", new Object[] { });
      return;
    }
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      // Only the three data columns are read; the key already held by the record selects the row.
      statement = getConnection().getJdbcConnection().prepareStatement("SELECT " +
                                      "             DIRECTORYNAME," +
                                      "             FILENAME," +
                                      "             NICON" +
                                      "         FROM " + getTablePrefix() + "PRGNAME WHERE " +
                                      "             CONFIGNAME = ? AND " +
                                      "             EXTENSION = ? ");

      if (getConfigName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "configname");
      else if (this.getConfigName().length() > 20)
        throw new DaException("INVALID_LENGTH", "configname");
      else
        this.statement.setObject(1, this.getConfigName(), Types.CHAR);

      if (getExtension() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "extension");
      else if (this.getExtension().length() > 10)
        throw new DaException("INVALID_LENGTH", "extension");
      else
        this.statement.setObject(2, this.getExtension(), Types.CHAR);

      ResultSet rset = this.statement.executeQuery();
      // A key with no matching row throws METHOD_NO_RESULTS; if several rows match, only the first
      // one is read.
      if (!rset.next()) {
        this.statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      // getString returns null for SQL NULL, and wasNull then sets the field to null again through
      // the setter, so changeSupport see null.
      setDirectoryName(rset.getString(1));
      if (rset.wasNull())
        setDirectoryName(null);

      setFileName(rset.getString(2));
      if (rset.wasNull())
        setFileName(null);
      // getShort returns 0 for SQL NULL, and no wasNull check follows, so a null nicon is stored
      // as 0.
      setNicon(rset.getShort(3));
      this.statement.close();
    } catch (java.sql.SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
    } finally {
      closeStatementQuietly();
      this.statement = null;
      setBusy(false);
    }

    // Clearing the modified state here also resets any flags left over from earlier edits, so an
    // update called right after a retrieve finds no changes.
    this.setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  /**
   * Called when the key changed, so that the update writes all three data columns and not only a
   * subset.
   */
  void markAllChanged() {
    for (int i = 0; i < this.changedFlags.length; i++)
      this.changedFlags[i] = true;
  }

  public void setPrefix(String value) {
    this.dataId.setConfigName(value);
  }

  public void setDataId(ConfigKey dataId) throws DaException {
    if (dataId == null)
      throw new DaException("CANT_SET_DATAID_NULL");

    // The old key is kept so that changeSupport get the old and new key and the old and new key
    // fields.
    ConfigKey oldId = this.dataId;
    this.dataId = dataId;
    this.dataIdBinder.setSource(this.dataId);
    this.setModified(true);

    // Every key field of the new key is marked dirty, so isModified reports a change and the next
    // update writes every column.
    for (int i = 0; i < this.dataId.dirtyFlags.length; i++)
      this.dataId.dirtyFlags[i] = true;

    // The events fire after the binder has been pointed at the new key, so listeners that read the
    // record see the new values.
    this.firePropertyChange("dataId", oldId, dataId);

    this.firePropertyChange("configname", oldId.getConfigName(), dataId.getConfigName());
    this.firePropertyChange("extension", oldId.getExtension(), dataId.getExtension());
  }

  public static void setDefaultConnection(DbConnection value) {
    defaultConnection = value;
  }

  /**
   * This setter flags the column for the next update and marks the record changed. It always
   * fires the event, whatever enabled holds.
   */
  public void setDirectoryNameAndFlag(String directoryname) {
    String oldValue = this.directoryName;
    this.changedFlags[0] = true;

    this.directoryName = directoryname;
    this.setModified(true);

    changeSupport.firePropertyChange("directoryname", oldValue, directoryname);
  }

  public void setOwner(String value) {
    this.dataId.setExtension(value);
  }

  public void setFileNameAndFlag(String filename) {
    String oldValue = this.fileName;
    this.changedFlags[1] = true;

    this.fileName = filename;
    this.setModified(true);

    changeSupport.firePropertyChange("filename", oldValue, filename);
  }

  public void setModified(boolean flag) {
    // Clearing resets the key's modified state and every changed flag; setting true leaves the
    // flags alone, so each flag setter keeps the one column it flagged.
    if (!flag) {
      this.dataId.setModified(false);
      for (int i = 0; i < this.changedFlags.length; i++)
        this.changedFlags[i] = false;
    }
    super.setModified(flag);
  }

  public void setNiconAndFlag(short nicon) {
    short oldValue = this.nicon;
    this.changedFlags[2] = true;

    this.nicon = nicon;
    this.setModified(true);

    changeSupport.firePropertyChange("nicon", new Short(oldValue), new Short(nicon));
  }

  public void setModel(ObservableModel model) throws DaException {
    // The model must be a ConfigKey; any other type fails the cast with ClassCastException before
    // setDataId runs.
    this.setDataId((ConfigKey)model);
  }

  public static void setTablePrefix(String value) {
    // Normalises the prefix: null or empty gives no prefix, APP becomes APP. so the table reads
    // APP.PRGNAME, and APP. stays as given.
    if (value == null)
      tablePrefix = "";
    else if (value.equals(""))
      tablePrefix = value;
    else if (!value.endsWith("."))
      tablePrefix =  value + ".";
    else
      tablePrefix = value;
  }

  public String toString() {
    // Example: key EDIT and TXT, no directory, file ed.exe and nicon 3 give
    // EDIT.TXT.null.ed.exe.3, because string concatenation turns null into the text null.
    return joinWith(".");
  }

  public String joinWith(String separator) {
    return getConfigName() + separator +
      getExtension() + separator +
      getDirectoryName() + separator +
      getFileName() + separator +
      getNicon();
  }

  public void update() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update()", null);
      return;
    }
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      // An unmodified record throws NO_CHANGES_MADE instead of running an empty update.
      if (!isModified())
        throw new DaException("NO_CHANGES_MADE");
      // A changed key turns on every data flag, so the statement writes all three columns.
      if (this.dataId.getModified())
        markAllChanged();

      statement = getConnection().getJdbcConnection().prepareStatement(sqlTemplates.buildUpdateSql(getTablePrefix(), changedFlags));

      // Parameters are bound in flag order and then the key, and this order has to match the SQL
      // from buildUpdateSql. Example: with only filename and nicon flagged, filename is 1, nicon
      // 2, configname 3 and extension 4.
      int index = 1;
      if (changedFlags[0]) {
        if (this.getDirectoryName() == null)
          this.statement.setNull(index++, Types.VARCHAR);
        else if (this.getDirectoryName().length() > 255)
          throw new DaException("INVALID_LENGTH", "directoryname");
        else
          this.statement.setObject(index++, this.getDirectoryName(), Types.VARCHAR);
      }
      if (changedFlags[1]) {
        if (this.getFileName() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "filename");
        else if (this.getFileName().length() > 255)
          throw new DaException("INVALID_LENGTH", "filename");
        else
          this.statement.setObject(index++, this.getFileName(), Types.VARCHAR);
      }
      if (changedFlags[2])
        this.statement.setLong(index++, getNicon());

      // The row is found by the key values the record holds now.
      if (getConfigName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "configname");
      else if (this.getConfigName().length() > 20)
        throw new DaException("INVALID_LENGTH", "configname");
      else
        this.statement.setObject(index++, this.getConfigName(), Types.CHAR);

      if (getExtension() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "extension");
      else if (this.getExtension().length() > 10)
        throw new DaException("INVALID_LENGTH", "extension");
      else
        this.statement.setObject(index++, this.getExtension(), Types.CHAR);

      // These branches do not close the statement; the finally block closes it.
      int rowCount = this.statement.executeUpdate();
      if (rowCount == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rowCount > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

    } catch (java.sql.SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update() ", e);
    } finally {
      // A failing close throws from the finally block, and that exception replaces any exception
      // already in flight.
      try {
        if (this.statement != null)
          this.statement.close();
      } catch (java.sql.SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update() ", e);
      }
      this.statement = null;
      setBusy(false);
    }

    this.setModified(false);
    dispatcher.fireStatement("update()", null);
  }

  /**
   * Moves the row to a new key: the new key values are bound ahead of the flagged data columns,
   * the record's current key selects the row, and after success the record takes on the new key.
   */
  public void updateByDataId(ConfigKey dataId) throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("update(dataId)", new Object[] { dataId });
      return;
    }
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      // Unlike update, there is no isModified check; the two new key values are bound whether or
      // not any data column is flagged.
      if (dataId == null)
        throw new DaException("CANT_SET_DATAID_NULL");
      if (this.dataId.getModified())
        markAllChanged();

      statement = getConnection().getJdbcConnection().prepareStatement(sqlTemplates.buildFullUpdateSql(getTablePrefix(), changedFlags));

      // Binding order: the new configname and extension, then the flagged columns in flag order,
      // then the current key. Example: with only directoryname flagged, indexes 1 and 2 take the
      // new key, 3 takes directoryname, and 4 and 5 take the old key.
      int index = 1;
      if (dataId.getConfigName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "configname");
      else if (dataId.getConfigName().length() > 20)
        throw new DaException("INVALID_LENGTH", "configname");
      else
        this.statement.setObject(index++, dataId.getConfigName(), Types.CHAR);

      if (dataId.getExtension() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "extension");
      else if (dataId.getExtension().length() > 10)
        throw new DaException("INVALID_LENGTH", "extension");
      else
        this.statement.setObject(index++, dataId.getExtension(), Types.CHAR);

      if (changedFlags[0]) {
        if (this.getDirectoryName() == null)
          this.statement.setNull(index++, Types.VARCHAR);
        else if (this.getDirectoryName().length() > 255)
          throw new DaException("INVALID_LENGTH", "directoryname");
        else
          this.statement.setObject(index++, this.getDirectoryName(), Types.VARCHAR);
      }
      if (changedFlags[1]) {
        if (this.getFileName() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "filename");
        else if (this.getFileName().length() > 255)
          throw new DaException("INVALID_LENGTH", "filename");
        else
          this.statement.setObject(index++, this.getFileName(), Types.VARCHAR);
      }
      if (changedFlags[2])
        this.statement.setLong(index++, getNicon());

      if (getConfigName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "configname");
      else if (this.getConfigName().length() > 20)
        throw new DaException("INVALID_LENGTH", "configname");
      else
        this.statement.setObject(index++, this.getConfigName(), Types.CHAR);

      if (getExtension() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "extension");
      else if (this.getExtension().length() > 10)
        throw new DaException("INVALID_LENGTH", "extension");
      else
        this.statement.setObject(index++, this.getExtension(), Types.CHAR);

      int rowCount = this.statement.executeUpdate();
      if (rowCount == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rowCount > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      // Taking on the key inside the try means a failed update keeps the old key. setDataId marks
      // the record modified and fires key events, and the setModified(false) after the finally
      // block clears that state again.
      setDataId(dataId);
    } catch (java.sql.SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
    } finally {
      try {
        if (this.statement != null)
          this.statement.close();
      } catch (java.sql.SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      this.statement = null;
      setBusy(false);
    }

    this.setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }

  public void updateAll() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("updateAll()", new Object[] { });
      return;
    }
    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      // Writes all three data columns whatever the flags hold, with fixed parameter positions 1 to
      // 5.
      statement = getConnection().getJdbcConnection().prepareStatement("UPDATE " + getTablePrefix() + "PRGNAME SET " +
                                      "                   DIRECTORYNAME = ?, " +
                                      "                   FILENAME = ?, " +
                                      "                   NICON = ?" +
                                      "         WHERE " +
                                      "             CONFIGNAME = ? AND " +
                                      "             EXTENSION = ? ");

      if (getDirectoryName() == null)
        this.statement.setNull(1, Types.VARCHAR);
      else if (this.getDirectoryName().length() > 255)
        throw new DaException("INVALID_LENGTH", "directoryname");
      else
        this.statement.setObject(1, this.getDirectoryName(), Types.VARCHAR);

      if (getFileName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "filename");
      else if (this.getFileName().length() > 255)
        throw new DaException("INVALID_LENGTH", "filename");
      else
        this.statement.setObject(2, this.getFileName(), Types.VARCHAR);

      this.statement.setLong(3, getNicon());

      if (getConfigName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "configname");
      else if (this.getConfigName().length() > 20)
        throw new DaException("INVALID_LENGTH", "configname");
      else
        this.statement.setObject(4, this.getConfigName(), Types.CHAR);

      if (getExtension() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "extension");
      else if (this.getExtension().length() > 10)
        throw new DaException("INVALID_LENGTH", "extension");
      else
        this.statement.setObject(5, this.getExtension(), Types.CHAR);

      int rowCount = this.statement.executeUpdate();
      if (rowCount == 0) {
        this.statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rowCount > 1) {
        this.statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      this.statement.close();
    } catch (java.sql.SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
    } finally {
      closeStatementQuietly();
      this.statement = null;
      setBusy(false);
    }

    // Only a successful update reaches this point, so the flags and the key's modified state are
    // cleared once the row matches the record.
    this.setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }

}
