/*
 * Maps one row of the RENRONOR table. The row's key (name, first name and element key) is held in
 * a QualifiedName, and the type and title columns are held as fields. Each of add, delete,
 * retrieve, update, updateWithData and updateAll does one of two things. If the record is remote
 * and not local, it forwards the call to invokeRemote. Otherwise it resolves a connection, checks
 * and binds values into the shared statement field, executes it and checks the outcome. On success
 * it clears the modified state and notifies the dispatcher. Setters mark per-column changed flags,
 * which update reads to write only the changed columns.
 */
package renronor;

import app.db.PropertyForwarder;
import app.db.DbConnection;
import app.db.DaException;
import app.db.ObservableModel;
import app.db.BaseRecord;
import app.db.UpdateSqlBuilder;
import app.db.StatementEventDispatcher;

public class RenroNorRecord extends BaseRecord implements Cloneable, java.io.Serializable
{
  /**
   * The default connection object for this class.
   */
  private static DbConnection defaultConnection = null;

  /**
   * The prefix for the schema name of tables of this class. It may
   * contain a trailing dot ('.').
   */
  private static String schemaPrefix = "";

  /**
   * Key values name, firstname and elemkey of this record.
   */
  private QualifiedName data;

  /**
   * Transient, so readObject rebuilds it from data after deserialization. setData repoints it with
   * setSource whenever the key object is replaced.
   */
  private transient PropertyForwarder dataHelper;

  private String type = null;

  private String title = null;

  /**
   * Index 0 is type and index 1 is title. setType and setTitle set their entry, markAllChanged
   * sets both, and setModified(false) clears both. update and updateWithData read them to decide
   * which value columns to write.
   */
  boolean[] changedFlags = new boolean[] {
    /* 0 - type */ false,
    /* 1 - title */ false
  };

  /**
   * Used by update and updateWithData. The order in which they bind parameters (flagged value
   * columns, then the three key columns, with updateWithData putting the new key first) has to
   * line up with the placeholders in the SQL built here.
   */
  static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder(
    "RENRONOR",
    new String[] {"NAME", "FIRSTNAME", "ELEMKEY"},
    new String[] {"TYPE", "TITLE"},
    new String[] {"NAME", "FIRSTNAME", "ELEMKEY"},
    null
  );

  public RenroNorRecord()
  {
    this(null, null);
  }

  public RenroNorRecord(DbConnection connection)
  {
    this((QualifiedName)null, connection);
  }

  public RenroNorRecord(QualifiedName initialData)
  {
    this(initialData, (DbConnection)null);
  }

  /**
   * A null initialData is replaced by a new QualifiedName, so data is never null after
   * construction. The helper is bound to whichever key object ends up in data.
   */
  public RenroNorRecord(QualifiedName initialData, DbConnection connection)
  {
    super(connection);
    data = (initialData == null? new QualifiedName(): initialData);
    dataHelper = new PropertyForwarder(data, this);
  }

  /**
   * After the default fields are restored, the transient helper is rebuilt around the deserialized
   * key.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    dataHelper = new PropertyForwarder(data, this);
  }

  /**
   * Called for delegated operations. The signature strings must match those passed to delegate();
   * an unknown signature does nothing. "update(dataId)" expects args[0] to be an QualifiedName.
   */
  public void invoke(String methodSignature, Object[] args)
      throws Exception
  {
    // The strings compared here are the same ones each operation passes to invokeRemote. args is
    // read only for "update(dataId)", so update() can be forwarded with a null array.
    if (methodSignature.equals("retrieve()"))
      retrieve();
    else if (methodSignature.equals("add()"))
      add();
    else if (methodSignature.equals("delete()"))
      delete();
    else if (methodSignature.equals("updateAll()"))
      updateAll();
    else if (methodSignature.equals("update(dataId)"))
      updateWithData((QualifiedName) args[0]);
    else if (methodSignature.equals("update()"))
      update();
  }

  protected StatementEventDispatcher getListener()
  {
    return dispatcher;
  }

  /**
   * Looks only at the class-wide default, then the global default. Unlike getConnection, it never
   * considers the instance's own connection.
   */
  protected static DbConnection resolveDefaultConnection()
  {
    return (getDefaultConnection() != null)
           ? getDefaultConnection()
           : DbConnection.getDefault();
  }

  protected void setBusy(boolean busy)
  {
    super.setBusy(busy);
  }

  void setDataName(String name)
  {
    // Uses initName on the key rather than setName, which setNameValue uses.
    data.initName(name);
  }

  void setDataType(String firstName)
  {
    // Passes its argument to initFirstName on the key. The name stands as given.
    data.initFirstName(firstName);
  }

  void setDataTitle(String elemKey)
  {
    // Passes its argument to initElemKey on the key.
    data.initElemKey(elemKey);
  }

  /**
   * Used by retrieve to load a column value. It changes neither changedFlags nor the modified
   * state, so loaded values are not treated as pending edits. A "title" change event is fired only
   * while enabled is true.
   */
  void setTitleFromDb(String newValue)
  {
    if (enabled)
    {
      String oldValue = title;
      this.title = newValue;
      changeSupport.firePropertyChange("title", oldValue, newValue);
    }
    else
      title = newValue;
  }

  /**
   * Same as setTitleFromDb, but for the type column and the "type" event.
   */
  void setTypeFromDb(String newValue)
  {
    if (enabled)
    {
      String oldValue = type;
      this.type = newValue;
      changeSupport.firePropertyChange("type", oldValue, newValue);
    }
    else
      type = newValue;
  }

  /**
   * Inserts the whole row. Every column is bound in table order, so the changed flags play no part
   * here.
   */
  public void add() throws DaException
  {
    if (!isLocal() && isRemote())
    {
      invokeRemote("add()", new Object[] {});
      return;
    }

    try
    {
      DbConnection locConnection = getConnection();

      if (locConnection == null)
        throw new DaException("NO_CONNECT_EXIST");

      // Five placeholders, in the order NAME, FIRSTNAME, ELEMKEY, TYPE, TITLE. The setObject
      // indexes below follow that order.
      statement = locConnection.getJdbcConnection().prepareStatement(
        "INSERT INTO " +
        RenroNorRecord.getSchemaPrefix() + "RENRONOR (" +
        "                   NAME," +
        "                   FIRSTNAME," +
        "                   ELEMKEY," +
        "                   TYPE," +
        "                   TITLE )" +
        "           VALUES (?," +
        "                   ?," +
        "                   ?," +
        "                   ?," +
        "                   ?) ");
      // Each column is checked just before it is bound. A failed check throws DaException, which
      // the SQLException handler does not catch, so it propagates after the finally block runs.
      // Limits are name 40, firstname 30, elemkey 10 and type 1 characters. All four must be
      // non-null.
      if (getName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      if (getName().length() > 40)
        throw new DaException("INVALID_LENGTH", "name");
      statement.setObject(1, getName(), java.sql.Types.VARCHAR);
      if (getFirstname() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      if (getFirstname().length() > 30)
        throw new DaException("INVALID_LENGTH", "firstname");
      statement.setObject(2, getFirstname(), java.sql.Types.VARCHAR);
      if (getElemkey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      if (getElemkey().length() > 10)
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(3, getElemkey(), java.sql.Types.CHAR);
      if (getType() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "type");
      if (getType().length() > 1)
        throw new DaException("INVALID_LENGTH", "type");
      statement.setObject(4, getType(), java.sql.Types.CHAR);
      // Title is the only column allowed to be null. Its null is bound explicitly as VARCHAR, and
      // the 60-character limit applies only to non-null values.
      if (getTitle() == null)
        statement.setNull(5, java.sql.Types.VARCHAR);
      else {
        if (getTitle().length() > 60)
          throw new DaException("INVALID_LENGTH", "title");
        statement.setObject(5, getTitle(), java.sql.Types.VARCHAR);
      }

      // Exactly one inserted row counts as success. Zero or several rows throw, which also skips
      // the setModified(false) and event steps after the try.
      int updateCount = statement.executeUpdate();

      // The statement is closed on each branch here.
      if (updateCount == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (updateCount > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      else
        statement.close();
    } catch (java.sql.SQLException exception) {
      throw new DaException("ERROR_IN_METHOD", "add() ", exception);
    } finally {
      // Runs on every path, including a validation failure that leaves the try before any explicit
      // close. The field is then reset to null so later operations start without a statement.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    this.setModified(false);
    dispatcher.fireStatement("add()", null);
  }

  /**
   * The key is cloned and the own connection is carried over. changedFlags in the copy start at
   * their initial all-false values, because the constructor path does not copy them.
   */
  public Object clone()
  {
    RenroNorRecord result = new RenroNorRecord((QualifiedName)data.clone(),
      getOwnConnection());
    // let's do a quick clone : share the immutable String objects
    result.type = this.type;
    result.title = this.title;
    return result;
  }

  /**
   * Deletes by the three key columns only. Type and title are neither checked nor bound.
   */
  public void delete() throws DaException
  {
    if (!isLocal() && isRemote())
    {
      invokeRemote("delete()", new Object[] {});
      return;
    }

    try
    {
      DbConnection locConnection = getConnection();

      if (locConnection == null)
        throw new DaException("NO_CONNECT_EXIST");

      statement = locConnection.getJdbcConnection().prepareStatement(
        "DELETE FROM " +
        RenroNorRecord.getSchemaPrefix() + "RENRONOR WHERE " +
        "             NAME = ? AND " +
        "             FIRSTNAME = ? AND " +
        "             ELEMKEY = ? ");
      if (getName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      if (getName().length() > 40)
        throw new DaException("INVALID_LENGTH", "name");
      statement.setObject(1, getName(), java.sql.Types.VARCHAR);
      if (getFirstname() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      if (getFirstname().length() > 30)
        throw new DaException("INVALID_LENGTH", "firstname");
      statement.setObject(2, getFirstname(), java.sql.Types.VARCHAR);
      if (getElemkey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      if (getElemkey().length() > 10)
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(3, getElemkey(), java.sql.Types.CHAR);

      int updateCount = statement.executeUpdate();

      if (updateCount == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (updateCount > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      else
        statement.close();
    } catch (java.sql.SQLException exception) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", exception);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    this.setModified(false);
    dispatcher.fireStatement("delete()", null);
  }

  /**
   * The key must be equal first. Type and title are then compared null-safely: two nulls count as
   * equal, and one null against a value does not. These are the same three fields hashCode uses,
   * so equal records hash alike.
   */
  public boolean equals(Object other)
  {
    if (!(other instanceof RenroNorRecord))
      return false;

    RenroNorRecord compared = (RenroNorRecord) other;

    if (!data.equals(compared.data))
      return false;
    if (type != compared.type)
    {
      if (type == null || compared.type == null)
        return false;
      if (!type.equals(compared.type))
        return false;
    }
    if (title != compared.title)
    {
      if (title == null || compared.title == null)
        return false;
      if (!title.equals(compared.title))
        return false;
    }
    return true;
  }

  public int hashCode()
  {
    return java.util.Objects.hash(data, type, title);
  }

  /**
   * The order is name, firstname, elemkey, type, title, the same as the INSERT column order and
   * joinValues.
   */
  public Object[] getValues()
  {
    return new Object[] {
      getName(),
      getFirstname(),
      getElemkey(),
      getType(),
      getTitle()
    };
  }

  public String[] getValueStrings()
  {
    return new String[] {
      getName(),
      getFirstname(),
      getElemkey(),
      getType(),
      getTitle()
    };
  }

  /**
   * Precedence is the instance's own connection, then the class default, then
   * DbConnection.getDefault(). The result can still be null, and each operation checks for that
   * and throws NO_CONNECT_EXIST.
   */
  public DbConnection getConnection()
  {
    if (getOwnConnection() != null)
      return getOwnConnection();
    if (getDefaultConnection() != null)
      return getDefaultConnection();
    return DbConnection.getDefault();
  }

  /**
   * Returns the held key object itself, so edits made through it change this record's key and its
   * isModified result.
   */
  public QualifiedName getData()
  {
    return data;
  }

  public static DbConnection getDefaultConnection()
  {
    return defaultConnection;
  }

  public String getElemkey()
  {
    return data.getElemKey();
  }

  public String getFirstname()
  {
    return data.getFirstName();
  }

  public String getName()
  {
    return data.getName();
  }

  public ObservableModel getDataObject()
  {
    return data;
  }

  public static String getSchemaPrefix()
  {
    return schemaPrefix;
  }

  public String getTitle()
  {
    return title;
  }

  public String getType()
  {
    return type;
  }

  public boolean isInsertable()
  {
    return true;
  }

  public boolean isUpdatable()
  {
    return false;
  }

  public boolean isDeletable()
  {
    return false;
  }

  /**
   * Also true when only the key object reports a change while the base flag is clear.
   */
  public boolean isModified()
  {
    return super.isModified() || data.getModified();
  }

  public boolean isRetrievable()
  {
    return false;
  }

  public boolean isSearchable()
  {
    return false;
  }

  public boolean isValid()
  {
    return true;
  }

  public boolean isLocked()
  {
    return false;
  }

  /**
   * Loads type and title for the current key. Only the first matching row is read.
   */
  public void retrieve() throws DaException
  {
    if (!isLocal() && isRemote())
    {
      invokeRemote("retrieve()", new Object[] {});
      return;
    }

    try
    {
      DbConnection locConnection = getConnection();

      if (locConnection == null)
        throw new DaException("NO_CONNECT_EXIST");

      statement = locConnection.getJdbcConnection().prepareStatement(
        "SELECT              TYPE," +
        "             TITLE         " +
        "FROM " +
        RenroNorRecord.getSchemaPrefix() + "RENRONOR WHERE " +
        "             NAME = ? AND " +
        "             FIRSTNAME = ? AND " +
        "             ELEMKEY = ? ");
      if (getName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      if (getName().length() > 40)
        throw new DaException("INVALID_LENGTH", "name");
      statement.setObject(1, getName(), java.sql.Types.VARCHAR);
      if (getFirstname() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      if (getFirstname().length() > 30)
        throw new DaException("INVALID_LENGTH", "firstname");
      statement.setObject(2, getFirstname(), java.sql.Types.VARCHAR);
      if (getElemkey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      if (getElemkey().length() > 10)
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(3, getElemkey(), java.sql.Types.CHAR);

      java.sql.ResultSet result = statement.executeQuery();

      // No matching row throws METHOD_NO_RESULTS, leaving the current field values untouched. A
      // SQL NULL in either column is stored as null through the from-database setters.
      if (result.next()) {
        setTypeFromDb(result.getString(1));
        if (result.wasNull())
          setTypeFromDb(null);
        setTitleFromDb(result.getString(2));
        if (result.wasNull())
          setTitleFromDb(null);
      } else {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      statement.close();
    } catch (java.sql.SQLException exception) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", exception);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    this.setModified(false);
    // Reports through fireSqlEvent, whereas the other operations use fireStatement.
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  /**
   * Flags every value column as changed. update and updateWithData call this when the key has been
   * modified, so the whole non-key part of the row is written.
   */
  void markAllChanged()
  {
    for (int i = 0; i < changedFlags.length; i++)
      changedFlags[i] = true;
  }

  /**
   * Rejects null, replaces the key, repoints the helper and marks the record modified. It then
   * sets every dirty flag on the new key and fires one event for the key object, followed by one
   * each for name, firstname and elemkey, comparing old and new parts.
   */
  public void setData(QualifiedName newDataId) throws DaException
  {
    if (newDataId == null)
      throw new DaException("CANT_SET_DATAID_NULL");

    QualifiedName oldDataId = data;

    data = newDataId;
    dataHelper.setSource(data);
    setModified(true);

    for (int i = 0; i < data.dirtyFlags.length; i++)
      data.dirtyFlags[i] = true;

    firePropertyChange("dataId", oldDataId, newDataId);
    firePropertyChange("name", oldDataId.getName(), newDataId.getName());
    firePropertyChange("firstname", oldDataId.getFirstName(),
                       newDataId.getFirstName());
    firePropertyChange("elemkey", oldDataId.getElemKey(),
                       newDataId.getElemKey());
  }

  public static void setDefaultConnection(DbConnection newDefaultConnection)
  {
    defaultConnection = newDefaultConnection;
  }

  public void setElemkey(String newElemKey)
  {
    data.setElemKey(newElemKey);
  }

  public void setFirstnameValue(String newFirstName)
  {
    data.setFirstName(newFirstName);
  }

  /**
   * Passing false clears the key's modified state and every changed flag before the base class is
   * updated. Passing true only reaches the base class, leaving the flags as they are.
   */
  public void setModified(boolean modified)
  {
    if (!modified) {
      this.data.setModified(false);
      for (int i = 0; i < changedFlags.length; ++i)
        this.changedFlags[i] = false;
    }
    super.setModified(modified);
  }

  public void setNameValue(String newName)
  {
    data.setName(newName);
  }

  /**
   * Casts and delegates. An ObservableModel that is not a QualifiedName fails with
   * ClassCastException before any state changes.
   */
  public void setData(ObservableModel newDataId) throws DaException
  {
    setData((QualifiedName) newDataId);
  }

  /**
   * A non-empty prefix always ends in a dot, so "SCH" and "SCH." both give "SCH.RENRONOR". Null
   * becomes the empty string.
   */
  public static void setSchemaPrefix(String newSchemaPrefix)
  {
    if (newSchemaPrefix == null)
      schemaPrefix = "";
    else if (newSchemaPrefix.equals(""))
      schemaPrefix = newSchemaPrefix;
    else if (!newSchemaPrefix.endsWith("."))
       schemaPrefix = newSchemaPrefix + ".";
    else
      schemaPrefix = newSchemaPrefix;
  }

  /**
   * Unlike setTitleFromDb, it always flags the column, marks the record modified and fires the
   * event, whatever the enabled state.
   */
  public void setTitle(String newTitle)
  {
    String oldTitle = title;
    changedFlags[1] = true;
    title = newTitle;
    setModified(true);
    changeSupport.firePropertyChange("title", oldTitle, newTitle);
  }

  /**
   * Same pattern as setTitle, using flag index 0 and the "type" event.
   */
  public void setType(String newType)
  {
    String oldType = type;
    changedFlags[0] = true;
    type = newType;
    setModified(true);
    changeSupport.firePropertyChange("type", oldType, newType);
  }

  public String toString()
  {
    // For example, name "Doe", firstname "Jane", elemkey "K1", type "A" and a null title give
    // "Doe.Jane.K1.A.null".
    return joinValues(".");
  }

  public String joinValues(String separator)
  {
    // String concatenation turns each null value into the text "null", so the result always has
    // five parts and four separators.
    String result = "";

    result += this.getName();
    result += separator;
    result += this.getFirstname();
    result += separator;
    result += this.getElemkey();
    result += separator;
    result += this.getType();
    result += separator;
    result += this.getTitle();
    return result;
  }

  /**
   * Writes only the flagged value columns for the current key. A changed key forces all value
   * columns to be written.
   */
  public void update() throws DaException
  {
    if (!isLocal() && isRemote())
    {
      invokeRemote("update()", null);
      return;
    }

    try
    {
      DbConnection locConnection = getConnection();

      if (locConnection == null)
        throw new DaException("NO_CONNECT_EXIST");
      // Throws NO_CHANGES_MADE when neither the base flag nor the key reports a change, before any
      // statement is prepared.
      if (!isModified())
        throw new DaException("NO_CHANGES_MADE");
      if (data.getModified())
        markAllChanged();

      statement = locConnection.getJdbcConnection().prepareStatement(
        sqlBuilder.buildUpdateSql(schemaPrefix, changedFlags));

      // Parameter positions depend on the flags. If only the title changed, title binds at 1 and
      // name, firstname and elemkey at 2, 3 and 4. With both flagged, type is 1, title 2, and the
      // key is 3 to 5.
      int statementIndex = 1;
      if (changedFlags[0]) {
        if (getType() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "type");
        if (getType().length() > 1)
          throw new DaException("INVALID_LENGTH", "type");
        statement.setObject(statementIndex++, getType(), java.sql.Types.CHAR);
      }
      if (changedFlags[1]) {
        if (getTitle() == null)
          statement.setNull(statementIndex++, java.sql.Types.VARCHAR);
        else {
          if (getTitle().length() > 60)
            throw new DaException("INVALID_LENGTH", "title");
          statement.setObject(statementIndex++, getTitle(), java.sql.Types.VARCHAR);
        }
      }
      if (getName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      if (getName().length() > 40)
        throw new DaException("INVALID_LENGTH", "name");
      statement.setObject(statementIndex++, getName(), java.sql.Types.VARCHAR);
      if (getFirstname() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      if (getFirstname().length() > 30)
        throw new DaException("INVALID_LENGTH", "firstname");
      statement.setObject(statementIndex++, getFirstname(), java.sql.Types.VARCHAR);
      if (getElemkey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      if (getElemkey().length() > 10)
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(statementIndex++, getElemkey(), java.sql.Types.CHAR);

      int updateCount = statement.executeUpdate();

      // There is no explicit close on these paths. The finally block below closes the statement
      // for success and failure alike.
      if (updateCount == 0)
        throw new DaException("METHOD_AFFCTD_NOROWS");
      else if (updateCount > 1)
        throw new DaException("METHOD_AFFCTD_MULTROWS");
    } catch (java.sql.SQLException exception) {
      throw new DaException("ERROR_IN_METHOD", "update() ", exception);
    } finally {
      try{
        // the statement is not prepared yet when an early check fails
        if (statement != null)
          statement.close();
      } catch (java.sql.SQLException exception) {
        // A failure to close is rethrown as DaException from inside finally, and it takes the
        // place of any exception already leaving the try.
        throw new DaException("ERROR_IN_METHOD", "update() ", exception);
      }
      statement = null;
      setBusy(false);
    }
    this.setModified(false);
    dispatcher.fireStatement("update()", null);
  }

  /**
   * Moves the row from its current key to dataId while writing the flagged value columns. The new
   * key is bound first and the current key last, in the WHERE part.
   */
  public void updateWithData(QualifiedName dataId) throws DaException
  {
    if (!isLocal() && isRemote())
    {
      invokeRemote("update(dataId)", new Object[] {dataId});
      return;
    }

    try
    {
      DbConnection locConnection = getConnection();

      if (locConnection == null)
        throw new DaException("NO_CONNECT_EXIST");
      // Checked after the connection, so a missing connection is reported first even when dataId
      // is also null.
      if (dataId == null)
        throw new DaException("CANT_SET_DATAID_NULL");
      if (data.getModified())
        markAllChanged();

      statement = locConnection.getJdbcConnection().prepareStatement(
        sqlBuilder.buildFullUpdateSql(schemaPrefix, changedFlags));

      // With both flags set there are eight parameters: new key at 1 to 3, type 4, title 5,
      // current key 6 to 8. With no flags set, the old key starts at 4.
      int statementIndex = 1;
      if (dataId.getName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      if (dataId.getName().length() > 40)
        throw new DaException("INVALID_LENGTH", "name");
      statement.setObject(statementIndex++, dataId.getName(), java.sql.Types.VARCHAR);
      if (dataId.getFirstName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      if (dataId.getFirstName().length() > 30)
        throw new DaException("INVALID_LENGTH", "firstname");
      statement.setObject(statementIndex++, dataId.getFirstName(), java.sql.Types.VARCHAR);
      if (dataId.getElemKey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      if (dataId.getElemKey().length() > 10)
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(statementIndex++, dataId.getElemKey(), java.sql.Types.CHAR);
      if (changedFlags[0]) {
        if (getType() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "type");
        if (getType().length() > 1)
          throw new DaException("INVALID_LENGTH", "type");
        statement.setObject(statementIndex++, getType(), java.sql.Types.CHAR);
      }
      if (changedFlags[1]) {
        if (getTitle() == null)
          statement.setNull(statementIndex++, java.sql.Types.VARCHAR);
        else {
          if (getTitle().length() > 60)
            throw new DaException("INVALID_LENGTH", "title");
          statement.setObject(statementIndex++, getTitle(), java.sql.Types.VARCHAR);
        }
      }
      if (getName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      if (getName().length() > 40)
        throw new DaException("INVALID_LENGTH", "name");
      statement.setObject(statementIndex++, getName(), java.sql.Types.VARCHAR);
      if (getFirstname() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      if (getFirstname().length() > 30)
        throw new DaException("INVALID_LENGTH", "firstname");
      statement.setObject(statementIndex++, getFirstname(), java.sql.Types.VARCHAR);
      if (getElemkey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      if (getElemkey().length() > 10)
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(statementIndex++, getElemkey(), java.sql.Types.CHAR);

      int updateCount = statement.executeUpdate();

      if (updateCount == 0)
        throw new DaException("METHOD_AFFCTD_NOROWS");
      else if (updateCount > 1)
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      else
        setData( dataId );
    } catch (java.sql.SQLException exception) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", exception);
    } finally {
      try{
        // the statement is not prepared yet when an early check fails
        if (statement != null)
          statement.close();
      } catch (java.sql.SQLException exception) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", exception);
      }
      statement = null;
      setBusy(false);
    }
    this.setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }

  /**
   * Writes both type and title whatever the changed flags say. Type must be non-null, and title
   * may be null.
   */
  public void updateAll() throws DaException
  {
    if (!isLocal() && isRemote())
    {
      invokeRemote("updateAll()", new Object[] {});
      return;
    }

    try
    {
      DbConnection locConnection = getConnection();

      if (locConnection == null)
        throw new DaException("NO_CONNECT_EXIST");

      statement = locConnection.getJdbcConnection().prepareStatement(
        "UPDATE " +
        RenroNorRecord.getSchemaPrefix() + "RENRONOR SET " +
        "                   TYPE = ?, " +
        "                   TITLE = ?" +
        "         WHERE " +
        "             NAME = ? AND " +
        "             FIRSTNAME = ? AND " +
        "             ELEMKEY = ? ");
      if (getType() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "type");
      if (getType().length() > 1)
        throw new DaException("INVALID_LENGTH", "type");
      statement.setObject(1, getType(), java.sql.Types.CHAR);
      if (getTitle() == null)
        statement.setNull(2, java.sql.Types.VARCHAR);
      else {
        if (getTitle().length() > 60)
          throw new DaException("INVALID_LENGTH", "title");
        statement.setObject(2, getTitle(), java.sql.Types.VARCHAR);
      }
      if (getName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      if (getName().length() > 40)
        throw new DaException("INVALID_LENGTH", "name");
      statement.setObject(3, getName(), java.sql.Types.VARCHAR);
      if (getFirstname() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      if (getFirstname().length() > 30)
        throw new DaException("INVALID_LENGTH", "firstname");
      statement.setObject(4, getFirstname(), java.sql.Types.VARCHAR);
      if (getElemkey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      if (getElemkey().length() > 10)
        throw new DaException("INVALID_LENGTH", "elemkey");
      statement.setObject(5, getElemkey(), java.sql.Types.CHAR);

      int updateCount = statement.executeUpdate();

      if (updateCount == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (updateCount > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      else
        statement.close();
    } catch (java.sql.SQLException exception) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", exception);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    this.setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }
}
