package app.program;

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
 * Row model for table "prgname", keyed by configname and extension held in the ProgramKey
 * component; directoryname, filename and nicon are the non-key columns. Key fields live in the
 * component, so changing the key means replacing or editing data, not these fields.
 */
public class ProgramConfig extends BaseRecord implements Cloneable, Serializable {

  /**
   * Nested table class holding the 'dataId' component fields
   */
  private ProgramKey data;


  /**
   * Column data fields
   */
  private String directory = null;
  private String filename = null;
  private short nicon = 0;


  /**
   * Saves the dirty status for columns 'directoryname' 'filename' 'nicon'
   */
  boolean[] dirtyFlags = {false, false, false};

  /**
   * Holds database prefix information for generated SQL
   */
  private static String schemaPrefix="dbo.";

  /**
   * An optional shared connection
   */
  private static DbConnection sharedConnection;


  /**
   * Event delegate to register/fire bean and observable events
   */
  private transient PropertyForwarder helper;


  /**
   * Column order here drives the SQL built for update() and updateByDataId(); keys configname and
   * extension form the WHERE clause.
   */
  static UpdateSqlBuilder metaData=
    new UpdateSqlBuilder("prgname",
      new String[] {"configname", "extension"},
      new String[] {"directoryname", "filename", "nicon"},
      new String[] {"configname", "extension"}, 
      null);


  //---Constructors
  public ProgramConfig() {
    this(null, null);
  }


  public ProgramConfig(DbConnection connection) {
    this(null, connection);
  }

  public ProgramConfig(ProgramKey data) {
    this(data, null);
  }


  public ProgramConfig(ProgramKey data, DbConnection connection) {

    super(connection);
    // Initialize and link the component classes
    if (data == null)
      this.data=new ProgramKey();
    else
      this.data=data;

    helper=new PropertyForwarder(this.data, this);
  }


  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    helper=new PropertyForwarder(this.data, this);
  }


  /**
   * Dispatches a call by its method signature
   */
  public void invokeMethod(String methodName, Object[] args) throws Exception
  {
    // Names must match exactly the strings passed to invokeRemote; an unknown name is silently
    // ignored.
    if (methodName.equals("retrieve()"))
      retrieve();
    else if (methodName.equals("add()"))
      add();
    else if (methodName.equals("delete()"))
      delete();
    else if (methodName.equals("updateAll()"))
      updateAll();
    else if (methodName.equals("update(dataId)"))
      updateByDataId((ProgramKey)args[0]);
    else if (methodName.equals("update()"))
      update();
  }

  protected StatementEventDispatcher getListener()
  {
    return dispatcher;
  }

  protected static DbConnection getDefaultConnection()
  {
    if (sharedConnection != null)
      return sharedConnection;
    return DbConnection.getDefault();
  }

  /**
   * Specializes superclass method.
   */
  protected void setBusy(boolean value)
  {
    super.setBusy(value);
  }

  //---Setter methods for raw column field values
  /**
   * Ignores data binding/java beans and assigns directly to db field
   */
  void setDataDirectory(String directory)
  {
    data.assignConfigName(directory);
  }

  /**
   * Raw setters used when loading from the database: they do not mark columns dirty or the record
   * modified, and fire a change only while enabled is on.
   */
  void setDirectory(String directory)
  {
    if (enabled)
    {
      String oldState=this.directory;
      this.directory=directory;
      changeSupport.firePropertyChange("directoryname", oldState, directory);
    }
    else
      this.directory=directory;
  }


  /**
   * Ignores data binding/java beans and assigns directly to db field
   */
  void setDataFilename(String filename)
  {
    data.assignExtension(filename);
  }

  void setFilename(String filename)
  {
    if (enabled)
    {
      String oldState=this.filename;
      this.filename=filename;
      changeSupport.firePropertyChange("filename", oldState, filename);
    }
    else
      this.filename=filename;
  }

  void setNicon(short nicon)
  {
    if (enabled)
    {
      short oldState=this.nicon;
      this.nicon=nicon;
      changeSupport.firePropertyChange("nicon", new Short(oldState), new Short(nicon));
    }
    else
      this.nicon=nicon;
  }


/**
 * Execute an insert SQL
 */

  public void add() throws app.db.DaException
  {

    // In server mode a non-local instance forwards the call and runs no SQL here.
    if (!isLocal() && isRemote())
    {
       invokeRemote("add()", new Object[] {});
       return;
    }

  try
  {
    if (getConnection() == null)
      throw new DaException("NO_CONNECT_EXIST");
    statement = getConnection().getJdbcConnection().prepareStatement(
       "INSERT INTO " + getSchemaPrefix() + "\"prgname\" (" +
       "                   \"configname\"," +
       "                   \"extension\"," +
       "                   \"directoryname\"," +
       "                   \"filename\"," +
       "                   \"nicon\" )" +
       "           VALUES (?," +
       "                   ?," +
       "                   ?," +
       "                   ?," +
       "                   ?) ");

  //---Prepare CALL/PrepStmt
  //---Prepare inparam configname
     if (getConfigname() == null)
       throw new DaException("COLUMN_NOT_NULLABLE", "configname");
     // Lengths are checked before binding: configname up to 20, extension up to 10, directoryname
     // and filename up to 255 characters.
     if (getConfigname().length() > 20)
       throw new DaException("INVALID_LENGTH", "configname");
    statement.setObject(1, getConfigname(), Types.CHAR);//20
  //---Prepare inparam extension
     if (getExtension() == null)
       throw new DaException("COLUMN_NOT_NULLABLE", "extension");
     if (getExtension().length() > 10)
       throw new DaException("INVALID_LENGTH", "extension");
    statement.setObject(2, getExtension(), Types.CHAR);//10
  //---Prepare inparam directoryname
     if (getDirectory() == null)
       statement.setNull(3, Types.VARCHAR);
     else
     {
       if (getDirectory().length() > 255)
         throw new DaException("INVALID_LENGTH", "directoryname");
      statement.setObject(3, getDirectory(), Types.VARCHAR);//255
     }
  //---Prepare inparam filename
     if (getFilename() == null)
       throw new DaException("COLUMN_NOT_NULLABLE", "filename");
     if (getFilename().length() > 255)
       throw new DaException("INVALID_LENGTH", "filename");
    statement.setObject(4, getFilename(), Types.VARCHAR);//255
  //---Prepare inparam nicon
    statement.setObject(5, new Integer(getNiconValue()), Types.INTEGER);//2

    // Exactly one row must be inserted; zero or more than one is reported as an error.
    int updCnt = statement.executeUpdate();
  // Validate that this method only inserted one row.  Only one row should be
  // represented in the model class.
  if (updCnt == 0)
    {
    statement.close();
    throw new DaException("METHOD_AFFCTD_NOROWS");
  }
  if (updCnt > 1)
    {
    statement.close();
    throw new DaException("METHOD_AFFCTD_MULTROWS");
  }
    statement.close();
  }
  catch (SQLException e)
  {
    throw new DaException("ERROR_IN_METHOD", "add() ", e);
  }
  finally
  {
    closeStatementQuietly();
    // setBusy(false) runs on success and on every failure, including validation errors thrown
    // before execution.
    statement=null;
    // Mark the instance as "not busy" due to the process completing
    setBusy(false);
  }

    // Reached only after a successful execution, so a failed add keeps its modified state.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }


  public Object clone()
  {
    // The copy shares the connection but gets its own key component clone; dirty flags start
    // clear.
    ProgramConfig obj = new ProgramConfig((ProgramKey)data.clone(), getOwnConnection());
    obj.directory=directory;
    obj.filename=filename;
    obj.nicon=nicon;
    return obj;
  }


/**
 * Execute a delete SQL
 */

  public void delete() throws app.db.DaException
  {

    if (!isLocal() && isRemote())
    {
       invokeRemote("delete()", new Object[] {});
       return;
    }

  try
  {
    if (getConnection() == null)
      throw new DaException("NO_CONNECT_EXIST");
    statement = getConnection().getJdbcConnection().prepareStatement(
       "DELETE FROM " + getSchemaPrefix() + "\"prgname\" WHERE " +
       "             \"configname\" = ? AND " +
       "             \"extension\" = ? ");

  //---Prepare CALL/PrepStmt
  //---Prepare inparam configname
     if (getConfigname() == null)
       throw new DaException("COLUMN_NOT_NULLABLE", "configname");
     if (getConfigname().length() > 20)
       throw new DaException("INVALID_LENGTH", "configname");
    statement.setObject(1, getConfigname(), Types.CHAR);//20
  //---Prepare inparam extension
     if (getExtension() == null)
       throw new DaException("COLUMN_NOT_NULLABLE", "extension");
     if (getExtension().length() > 10)
       throw new DaException("INVALID_LENGTH", "extension");
    statement.setObject(2, getExtension(), Types.CHAR);//10

    int updCnt = statement.executeUpdate();
  // Validate that the delete method only deleted one row.
  if (updCnt == 0)
    {
    statement.close();
    throw new DaException("METHOD_AFFCTD_NOROWS");
  }
  if (updCnt > 1)
    {
    statement.close();
    throw new DaException("METHOD_AFFCTD_MULTROWS");
  }
    statement.close();
  }
  catch (SQLException e)
  {
    throw new DaException("ERROR_IN_METHOD", "delete() ", e);
  }
  finally
  {
    closeStatementQuietly();
    statement=null;
    // Mark the instance as "not busy" due to the process completing
    setBusy(false);
  }

    setModified(false);
    dispatcher.fireStatement("delete()", null);
  }

  public boolean equals(Object obj)
  {
    if (!(obj instanceof ProgramConfig))
      return false;
    ProgramConfig myObj=(ProgramConfig)obj;
    if (!data.equals(myObj.data))
      return false;
    // Reference check first, then null-safe equals; two nulls compare equal.
    if (directory != myObj.directory)
    {
      if ((directory == null)||(myObj.directory == null))
        return false;
      if (!directory.equals(myObj.directory))
        return false;
    }
    if (filename != myObj.filename)
    {
      if ((filename == null)||(myObj.filename == null))
        return false;
      if (!filename.equals(myObj.filename))
        return false;
    }
    if (nicon != myObj.nicon)
      return false;

  return true;
  }

  /**
   * Returns an array of all column data fields
   */
  public Object[] getValues()
  {
    return new Object[] {getConfigname(), getExtension(), getDirectory(), getFilename(), new Short(getNiconValue())};
  }


  /**
   * Returns an array of all column data fields
   */
  public String[] getValueStrings()
  {
    return new String[] {getConfigname(), getExtension(), getDirectory(), getFilename(), String.valueOf(getNiconValue())};
  }

  //---Getter methods for data component fields
  public String getConfigname()
  {
    return data.getConfigName();
  }
  /**
   * Connection precedence: the instance connection, then the shared static one, then the library
   * default.
   */
  public DbConnection getConnection()
  {
    if (getOwnConnection() != null)
      return getOwnConnection();
    if (getSharedConnection() != null)
      return getSharedConnection();
    return DbConnection.getDefault();
  }
  public ProgramKey getData()
  {
    return data;
  }
  public static DbConnection getSharedConnection()
  {
    return sharedConnection;
  }
  //---Getter methods for column raw field data
  public String getDirectory()
  {
    return directory;
  }


  public String getExtension()
  {
    return data.getExtension();
  }
  public String getFilename()
  {
    return filename;
  }
  public short getNiconValue()
  {
    return nicon;
  }
  public ObservableModel getDataObject()
  {
    return data;
  }
  public static String getSchemaPrefix()
  {
    return schemaPrefix;
  }
  public boolean isInsertable()
  {
    return true;
  }
  public boolean isKeyGenerated()
  {
    return false;
  }
  public boolean isSelectable()
  {
    return true;
  }

  /**
   * Return true if the column is nullable by the SQL
   */
  public boolean isNullableNicon()
  {
    return false;
  }

  public boolean isCacheable()
  {
    return false;
  }

  /**
   * Return true if any of the component fields or data fields have been modified
   * since last database transaction
   */
  public boolean isModified()
  {
    return super.isModified() || data.getModified();
  }
  public boolean isMultiRow()
  {
    return false;
  }
  public boolean isReadOnly()
  {
    return false;
  }

/**
 * Execute a select SQL on the unique primary keys
 */
  public void retrieve() throws app.db.DaException
  {

    if (!isLocal() && isRemote())
    {
       invokeRemote("retrieve()", new Object[] {});
       return;
    }

  try
  {
    if (getConnection() == null)
      throw new DaException("NO_CONNECT_EXIST");
    statement = getConnection().getJdbcConnection().prepareStatement(
       "SELECT              \"directoryname\"," +
       "             \"filename\"," +
       "             \"nicon\"" +
       "         FROM " + getSchemaPrefix() + "\"prgname\" WHERE " +
       "             \"configname\" = ? AND " +
       "             \"extension\" = ? ");

  //---Prepare CALL/PrepStmt
  //---Prepare inparam configname
     if (getConfigname() == null)
       throw new DaException("COLUMN_NOT_NULLABLE", "configname");
     if (getConfigname().length() > 20)
       throw new DaException("INVALID_LENGTH", "configname");
    statement.setObject(1, getConfigname(), Types.CHAR);//20
  //---Prepare inparam extension
     if (getExtension() == null)
       throw new DaException("COLUMN_NOT_NULLABLE", "extension");
     if (getExtension().length() > 10)
       throw new DaException("INVALID_LENGTH", "extension");
    statement.setObject(2, getExtension(), Types.CHAR);//10

    ResultSet resultSet = statement.executeQuery();

    // Only the first row is read; the key is expected to be unique.
    if (!resultSet.next())
    {
      statement.close();
      throw new DaException("METHOD_NO_RESULTS");
    }

    //---Update the local cache with the values returned by the DBMS
    //---directoryname
    setDirectory(resultSet.getString(1));
      // getString already yields null for SQL NULL; the explicit null keeps the field null
      // regardless of driver.
      if (resultSet.wasNull())
        setDirectory(null);
    //---filename
    setFilename(resultSet.getString(2));
      if (resultSet.wasNull())
        setFilename(null);
    //---nicon
    setNicon(resultSet.getShort(3));

    resultSet.close();
    statement.close();
  }
  catch (SQLException e)
  {
    throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
  }
  finally
  {
    closeStatementQuietly();
    statement=null;
    // Mark the instance as "not busy" due to the process completing
    setBusy(false);
  }

    // After a load the record matches the row, so all dirty flags and the modified state are
    // cleared.
    setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  void markAllDirty()
  {
    for (int i=0; i<dirtyFlags.length; i++)
      dirtyFlags[i]=true;
  }

  public void setConfigname(String configname)
  {
    data.setConfigName(configname);
  }


  /**
   * A null key is refused; the record is marked modified because a new key means a different row.
   */
  public void setData(ProgramKey data) throws DaException
  {
    if (data == null)
      throw new DaException("CANT_SET_DATAID_NULL");
    ProgramKey oldData=this.data;
    this.data=data;
    helper.setSource(this.data);
    setModified(true);
    //---Mark all fields as changed for the meta data
    for (int i=0; i<this.data.changed.length; i++)
      this.data.changed[i]=true;
    firePropertyChange("dataId", oldData, data);
    // Fires key-field changes separately so changeSupport bound to configname or extension see the
    // swap, not just the composite dataId.
    firePropertyChange("configname", oldData.getConfigName(), data.getConfigName());
    firePropertyChange("extension", oldData.getExtension(), data.getExtension());
  }
  public static void setSharedConnection(DbConnection connection)
  {
    sharedConnection=connection;
  }
  //---Setter methods for column data fields
  public void setDirectoryname(String directory)
  {
    // Public setters record the column as dirty so update() includes it in the SET list.
    String oldState=this.directory;
    dirtyFlags[0]=true;
    this.directory=directory;
    setModified(true);
    changeSupport.firePropertyChange("directoryname", oldState, directory);
  }


  public void setDataExtension(String extension)
  {
    data.setExtension(extension);
  }

  public void setFilenameValue(String filename)
  {
    String oldState=this.filename;
    dirtyFlags[1]=true;
    this.filename=filename;
    setModified(true);
    changeSupport.firePropertyChange("filename", oldState, filename);
  }

  /**
   * Specializes superclass method.
   * Forwards a setModified call to the data component class
   */
  public void setModified(boolean flag)
  {
    // Clearing resets both the key component's modified state and the per-column flags; setting
    // true leaves the flags as the caller marked them.
    if (!flag)
    {
      data.setModified(false);
      for (int i=0; i<dirtyFlags.length; i++)
        dirtyFlags[i]=false;
    }
    super.setModified(flag);
  }

  public void setNiconValue(short nicon)
  {
    short oldState=this.nicon;
    dirtyFlags[2]=true;
    this.nicon=nicon;
    setModified(true);
    changeSupport.firePropertyChange("nicon", new Short(oldState), new Short(nicon));
  }


  public void setDataObject(ObservableModel data) throws DaException
  {
    setData((ProgramKey)data);
  }
  /**
   * Normalises the prefix so table names read "prefix.\"prgname\""; null or empty means no prefix,
   * and "sales" becomes "sales.".
   */
  public static void setSchemaPrefix(String prefix)
  {
    if (prefix == null)
      schemaPrefix="";
    else if (prefix.equals(""))
      schemaPrefix=prefix;
    else if (!prefix.endsWith("."))
      schemaPrefix=prefix + ".";
    else
      schemaPrefix=prefix;
  }

  public String toString()
  {
    return toDelimitedString(".");
  }


  /**
   * Null fields appear as the text "null" in the result.
   */
  public String toDelimitedString(String del)
  {
    return getConfigname() + del + getExtension() + del + getDirectory() + del + getFilename() + del + getNiconValue();
  }


/**
 * Execute an update SQL
 */
  public void update() throws app.db.DaException
  {

    if (!isLocal() && isRemote())
    {
       invokeRemote("update()", null);
       return;
    }

  try
  {
    if (getConnection() == null)
      throw new DaException("NO_CONNECT_EXIST");

    // Rejects an update with nothing modified, before any statement is prepared.
    if (!isModified())
      throw new DaException("NO_CHANGES_MADE");

    // A changed key component forces every column into the SET list, so the whole row is written,
    // not only the fields whose own flags were set.
    if (data.getModified())
      markAllDirty();

  //---Create the update string
    statement = getConnection().getJdbcConnection().prepareStatement
       (metaData.buildUpdateSql(getSchemaPrefix(), dirtyFlags));

    //---Prepare update columns
    int count=1;
    //---Prepare start column set
    //---Prepare col directoryname
    if (dirtyFlags[0])
    {
     if (getDirectory() == null)
      statement.setNull(count++, Types.VARCHAR);
     else
     {
      if (getDirectory().length() > 255)
        throw new DaException("INVALID_LENGTH", "directoryname");
      statement.setObject(count++, getDirectory(), Types.VARCHAR);
     }
    }
    //---Prepare col filename
    if (dirtyFlags[1])
    {
     if (getFilename() == null)
      throw new DaException("COLUMN_NOT_NULLABLE", "filename");
     if (getFilename().length() > 255)
       throw new DaException("INVALID_LENGTH", "filename");
      statement.setObject(count++, getFilename(), Types.VARCHAR);
    }
    //---Prepare col nicon
    if (dirtyFlags[2])
    {
      statement.setObject(count++, new Integer(getNiconValue()), Types.INTEGER);
    }
    //---Prepare the key values
    //---Prepare where column configname
    // key datatype:CHAR
    if (getConfigname() == null)
      throw new DaException("COLUMN_NOT_NULLABLE", "configname");
    if (getConfigname().length() > 20)
      throw new DaException("INVALID_LENGTH", "configname");
    statement.setObject(count++, getConfigname(), Types.CHAR);
    //---Prepare where column extension
    // key datatype:CHAR
    if (getExtension() == null)
      throw new DaException("COLUMN_NOT_NULLABLE", "extension");
    if (getExtension().length() > 10)
      throw new DaException("INVALID_LENGTH", "extension");
    statement.setObject(count++, getExtension(), Types.CHAR);
    // Parameter indices follow buildUpdateSql: dirty columns in flag order directoryname,
    // filename, nicon, then configname and extension. With directoryname and nicon dirty, they
    // bind as 1 and 2, and the keys as 3 and 4.
    int updCnt = statement.executeUpdate();
  /**
   * Validate that only one row is represented in the model class
   */
  if (updCnt == 0)
    throw new DaException("METHOD_AFFCTD_NOROWS");
  if (updCnt > 1)
    throw new DaException("METHOD_AFFCTD_MULTROWS");
  }
  catch (SQLException e)
  {
    throw new DaException("ERROR_IN_METHOD", "update() ", e);
  }
  finally
  {
    // As in add, delete and updateAll, the statement is closed here on every path, including the
    // row-count failures, which do not close it themselves.
    try
    {
      if (statement != null)
        statement.close();
    }
    catch (SQLException e)
      {
        throw new DaException("ERROR_IN_METHOD", "update() ", e);
      }
    statement=null;
    // Mark the instance as "not busy" due to the process completing
    setBusy(false);
  }

    setModified(false);
    dispatcher.fireStatement("update()", null);
  }


/**
 * Execute an update SQL on the unique primary keys
 */
  public void updateByDataId(ProgramKey dataId) throws app.db.DaException
  {

    if (!isLocal() && isRemote())
    {
       invokeRemote("update(dataId)", new Object[] {dataId});
       return;
    }

  try
  {
    if (getConnection() == null)
      throw new DaException("NO_CONNECT_EXIST");

    if (dataId == null)
      throw new DaException("CANT_SET_DATAID_NULL");

    if (data.getModified())
      markAllDirty();

  //---Create the update string
    statement = getConnection().getJdbcConnection().prepareStatement
       (metaData.buildFullUpdateSql(getSchemaPrefix(), dirtyFlags));

    //---Prepare update columns
    int count=1;
    //---Prepare new key column configname
    // key datatype:CHAR
    if (dataId.getConfigName() == null)
      throw new DaException("COLUMN_NOT_NULLABLE", "configname");
    if (dataId.getConfigName().length() > 20)
      throw new DaException("INVALID_LENGTH", "configname");
    statement.setObject(count++, dataId.getConfigName(), Types.CHAR);
    //---Prepare new key column extension
    // key datatype:CHAR
    if (dataId.getExtension() == null)
      throw new DaException("COLUMN_NOT_NULLABLE", "extension");
    if (dataId.getExtension().length() > 10)
      throw new DaException("INVALID_LENGTH", "extension");
    statement.setObject(count++, dataId.getExtension(), Types.CHAR);
    //---Prepare start column set
    //---Prepare col directoryname
    if (dirtyFlags[0])
    {
     if (getDirectory() == null)
      statement.setNull(count++, Types.VARCHAR);
     else
     {
      if (getDirectory().length() > 255)
        throw new DaException("INVALID_LENGTH", "directoryname");
      statement.setObject(count++, getDirectory(), Types.VARCHAR);
     }
    }
    //---Prepare col filename
    if (dirtyFlags[1])
    {
     if (getFilename() == null)
      throw new DaException("COLUMN_NOT_NULLABLE", "filename");
     if (getFilename().length() > 255)
       throw new DaException("INVALID_LENGTH", "filename");
      statement.setObject(count++, getFilename(), Types.VARCHAR);
    }
    //---Prepare col nicon
    if (dirtyFlags[2])
    {
      statement.setObject(count++, new Integer(getNiconValue()), Types.INTEGER);
    }
    //---Prepare the key values
    //---Prepare where column configname
    // key datatype:CHAR
    if (getConfigname() == null)
      throw new DaException("COLUMN_NOT_NULLABLE", "configname");
    if (getConfigname().length() > 20)
      throw new DaException("INVALID_LENGTH", "configname");
    statement.setObject(count++, getConfigname(), Types.CHAR);
    //---Prepare where column extension
    // key datatype:CHAR
    if (getExtension() == null)
      throw new DaException("COLUMN_NOT_NULLABLE", "extension");
    if (getExtension().length() > 10)
      throw new DaException("INVALID_LENGTH", "extension");
    statement.setObject(count++, getExtension(), Types.CHAR);
    // Bind order must match buildFullUpdateSql: new key values first, then the dirty SET columns
    // in flag order, then the current key in the WHERE clause. With only filename dirty the
    // indices are 1-2 new key, 3 filename, 4-5 old key.
    int updCnt = statement.executeUpdate();
  /**
   * Validate that only one row is represented in the model class
   */
  if (updCnt == 0)
    throw new DaException("METHOD_AFFCTD_NOROWS");
  if (updCnt > 1)
    throw new DaException("METHOD_AFFCTD_MULTROWS");
  // The row now carries the new key, so the in-memory key is swapped only after exactly one row
  // changed; any earlier exception leaves the old key in place.
  setData(dataId);
  }
  catch (SQLException e)
  {
    throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
  }
  finally
  {
    try
    {
      if (statement != null)
        statement.close();
    }
    catch (SQLException e)
      {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
    statement=null;
    // Mark the instance as "not busy" due to the process completing
    setBusy(false);
  }

    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }

/**
 * Execute an update SQL
 */
  public void updateAll() throws app.db.DaException
  {

    if (!isLocal() && isRemote())
    {
       invokeRemote("updateAll()", new Object[] {});
       return;
    }

  try
  {
    if (getConnection() == null)
      throw new DaException("NO_CONNECT_EXIST");
    // Writes every non-key column regardless of dirty flags.
    statement = getConnection().getJdbcConnection().prepareStatement(
       "UPDATE " + getSchemaPrefix() + "\"prgname\" SET " +
       "                   \"directoryname\" = ?, " +
       "                   \"filename\" = ?, " +
       "                   \"nicon\" = ?" +
       "         WHERE " +
       "             \"configname\" = ? AND " +
       "             \"extension\" = ? ");

  //---Prepare CALL/PrepStmt
  //---Prepare inparam directoryname
     if (getDirectory() == null)
       statement.setNull(1, Types.VARCHAR);
     else
     {
       if (getDirectory().length() > 255)
         throw new DaException("INVALID_LENGTH", "directoryname");
      statement.setObject(1, getDirectory(), Types.VARCHAR);//255
     }
  //---Prepare inparam filename
     if (getFilename() == null)
       throw new DaException("COLUMN_NOT_NULLABLE", "filename");
     if (getFilename().length() > 255)
       throw new DaException("INVALID_LENGTH", "filename");
    statement.setObject(2, getFilename(), Types.VARCHAR);//255
  //---Prepare inparam nicon
    statement.setObject(3, new Integer(getNiconValue()), Types.INTEGER);//2
  //---Prepare inparam configname
     if (getConfigname() == null)
       throw new DaException("COLUMN_NOT_NULLABLE", "configname");
     if (getConfigname().length() > 20)
       throw new DaException("INVALID_LENGTH", "configname");
    statement.setObject(4, getConfigname(), Types.CHAR);//20
  //---Prepare inparam extension
     if (getExtension() == null)
       throw new DaException("COLUMN_NOT_NULLABLE", "extension");
     if (getExtension().length() > 10)
       throw new DaException("INVALID_LENGTH", "extension");
    statement.setObject(5, getExtension(), Types.CHAR);//10

    int updCnt = statement.executeUpdate();
  // Validate that this method only updated one row.  If this method affected
  // anything other than a single row, either the row does not exist, or the
  // update did not uniquely constrain the WHERE clause.
  if (updCnt == 0)
    {
    statement.close();
    throw new DaException("METHOD_AFFCTD_NOROWS");
  }
  if (updCnt > 1)
    {
    statement.close();
    throw new DaException("METHOD_AFFCTD_MULTROWS");
  }
    statement.close();
  }
  catch (SQLException e)
  {
    throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
  }
  finally
  {
    closeStatementQuietly();
    statement=null;
    // Mark the instance as "not busy" due to the process completing
    setBusy(false);
  }

    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }
}
