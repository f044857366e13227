package braverel;

import app.db.BaseRecord;
import app.db.DbConnection;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Row object for one RENRONOR row: the key columns NAME, FIRSTNAME and ELEMKEY live in dataId, and
 * the non-key columns TYPE and TITLE are held here.
 */
public class RenroNor
  extends BaseRecord implements Cloneable, Serializable
{

  /**
   * Class-wide connection that getConnection() uses when an instance has no connection of its own.
   */
  private static DbConnection defaultConnection;
  /**
   * Either empty or ending in ".", as enforced by setTablePrefix, so it can be put directly in
   * front of the table name.
   */
  private static String tablePrefix = "";
  private PersonName dataId;
  /**
   * Transient, so it is not serialized; it is built in the constructor, re-pointed in setDataId,
   * and rebuilt there when missing after deserialization.
   */
  private transient PropertyForwarder dataIdListener;


  /**
   * Read through getType() and bound as a one-character CHAR; add(), updateAll() and update()
   * reject null here.
   */
  private String type = null;
  /**
   * Nullable column of at most 60 characters; null is written as SQL NULL.
   */
  private String title = null;
  
  //Change flags for the non-key columns (type, title)
  boolean[] changed = {false, false};

  /**
   * Column lists are in the same order as the changed flags (TYPE, TITLE), and update() binds its
   * parameters in that order. Reordering either list without the other would bind values to the
   * wrong columns.
   */
  static app.db.UpdateSqlBuilder sqlBuilder = new app.db.
      UpdateSqlBuilder(
      "RENRONOR",
      new String[] {"NAME",
      "FIRSTNAME", "ELEMKEY"}, new String[] {
      "TYPE",
      "TITLE"}, new String[] {"NAME",
      "FIRSTNAME", "ELEMKEY"}, null
      );


  public RenroNor() {
    this(null, null);
  }

  public RenroNor(DbConnection uc_) {
    this(null, uc_);
  }

  public RenroNor(PersonName hf_) {
    this(hf_, null);
  }

  /**
   * A null id is replaced by an empty PersonName, so dataId is never null after construction. The
   * forwarder relays the key object's property changes to this record.
   */
  public RenroNor(PersonName hf_, DbConnection uc_) {
    super(uc_);
if(hf_ == null){
dataId = new PersonName();
} else{
dataId = hf_;
}
dataIdListener = new PropertyForwarder(dataId, this);

  }

  /**
   * Dispatches the same message strings the remote branches pass to invokeRemote, so each
   * string must match its method exactly. "update(dataId)" expects args_[0] to be a PersonName. An
   * unknown message does nothing.
   */
  public void invokeMethod(String msg_, Object[] args_) throws Exception {
    if(msg_.equals("retrieve()")) {
     retrieve();
        } else
    if(msg_.equals("add()")) {
     add();
        } else
    if(msg_.equals("delete()")) {
     delete();
        } else
    if(msg_.equals("updateAll()")) {
     updateAll();
        } else
    if (msg_.equals("update(dataId)")) {
      updateById((PersonName) args_[0]);
    } else
    if (msg_.equals("update()")) {
      update();
    }
  }

  protected StatementEventDispatcher getEventSink() {
    return dispatcher;
  }


  /**
   * Falls back from the class default to the shared DbConnection instance, but does not check an
   * instance's own connection.
   */
  protected static DbConnection resolveConnection() {
    //1. If a default DbConnection exists use it
    if (defaultConnection != null)
      return defaultConnection;
    //2. Return the default DbConnection instance
    return DbConnection.getDefault();
  }

  protected void setBusy(boolean b_) {
    super.setBusy(b_);
  }

  /**
   * The key setters ending in Internal write to dataId without the dirty marking that the public
   * key setters request.
   */
  void setElemkeyInternal(String inString) {
    dataId.setElemKey(inString);
  }

  void setFirstnameInternal(String inString) {
    dataId.setFirstName(inString);
  }

  void setNameInternal(String inString) {
    dataId.setName(inString);
  }

  /** Internal function. */
  void setTitleInternal(String inString) {
    if (enabled) {
      String oldvalue = title;
      title = inString;
      changeSupport.firePropertyChange("title", oldvalue, inString);
    }
    else {
      title = inString;
    }
  }

  /** Internal function. */
  void setTypeInternal(String inString) {
    if (enabled) {
      String oldvalue = type;
      type = inString;
      changeSupport.firePropertyChange("type", oldvalue, inString);
    }
    else {
      type = inString;
    }
  }

  /**
   * Inserts all five columns. When the record is remote and online, the call goes to the server
   * and this method returns before any local SQL runs or flags are reset.
   */
  public void add()
      throws app.db.DaException {
        if (!isLocal() && isRemote()) {    invokeRemote("add()", new Object[] {});
    return;
  } {
    try {
      //1. Check that the connection is valid
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }

      //2. Create the statement
      statement = getConnection().getJdbcConnection().prepareStatement(
          "INSERT INTO " +
          getTablePrefix() +
          "RENRONOR (" +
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

      //3. Assign the values for the bind variables

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key
      if (getName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
      }
      //Check that the value does not have more characters than the length of the column
      if (getName().length() > 40) {
        throw new app.db.DaException("INVALID_LENGTH", "name");
      }
      // Key limits enforced before binding: name 40, firstname 30 and elemkey 10 characters. A
      // null key part is rejected before anything is executed.
      statement.setObject(1, getName(), java.sql.Types.VARCHAR);

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key
      if (getFirstname() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      //Check that the value does not have more characters than the length of the column
      if (getFirstname().length() > 30) {
        throw new app.db.DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(2, getFirstname(), java.sql.Types.VARCHAR);

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key
      if (getElemkey() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      //Check that the value does not have more characters than the length of the column
      if (getElemkey().length() > 10) {
        throw new app.db.DaException("INVALID_LENGTH", "elemkey");
      }
      statement.setObject(3, getElemkey(), java.sql.Types.CHAR);

      //Assign method parameter
      //Check for value
      if (getType() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "type");
      }
      //Check that the value does not have more characters than the length of the column
      if (getType().length() > 1) {
        throw new app.db.DaException("INVALID_LENGTH", "type");
      }
      statement.setObject(4, getType(), java.sql.Types.CHAR);

      //Assign method parameter
      //Check for value
      if (getTitle() == null) {
        statement.setNull(5, java.sql.Types.VARCHAR);
      }
      else {
        //See if the inputstring is too long
        if (getTitle().length() > 60) {
          throw new app.db.DaException("INVALID_LENGTH", "title");
        }
        statement.setObject(5, getTitle(), java.sql.Types.VARCHAR);
      }

      //4. Execute the statement
      int rowsAffected = statement.executeUpdate();
      // Exactly one row must be affected. On 0 or more than 1 a DaException is thrown, and
      // setModified(false) and the event further down are skipped.
      if (rowsAffected == 0) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (rowsAffected > 1) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      else {
        statement.close();
      }
    }
    catch (SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "add() ",sqle);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Runs only when the insert succeeded, because every failure path throws before it.
    setModified(false);
    dispatcher.fireStatement(
        "add()", null);
  }
  }

  /**
   * The key is cloned, so the copy does not share its PersonName with this record. The own
   * connection is passed along, and type and title are copied directly so no change events or
   * flags fire.
   */
  public Object clone() {
    RenroNor toReturn =
        new RenroNor((PersonName) dataId.clone(),
        getOwnConnection());

    toReturn.type = type;

    toReturn.title = title;
    return toReturn;
  }

  /**
   * Deletes by the full three-part key. The field values stay on the object and only the modified
   * state is cleared.
   */
  public void delete()
      throws app.db.DaException {
        if (!isLocal() && isRemote()) {    invokeRemote("delete()", new Object[] {});
    return;
  } {
    try {
      //1. Check that the connection is valid
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }

      //2. Create the statement
      statement = getConnection().getJdbcConnection().prepareStatement(
          "DELETE FROM " +
          getTablePrefix() +
          "RENRONOR WHERE " +
          "             NAME = ? AND " +
          "             FIRSTNAME = ? AND " +
          "             ELEMKEY = ? ");

      //3. Assign the values for the bind variables

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key
      if (getName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
      }
      //Check that the value does not have more characters than the length of the column
      if (getName().length() > 40) {
        throw new app.db.DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(1, getName(), java.sql.Types.VARCHAR);

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key
      if (getFirstname() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      //Check that the value does not have more characters than the length of the column
      if (getFirstname().length() > 30) {
        throw new app.db.DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(2, getFirstname(), java.sql.Types.VARCHAR);

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key
      if (getElemkey() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      //Check that the value does not have more characters than the length of the column
      if (getElemkey().length() > 10) {
        throw new app.db.DaException("INVALID_LENGTH", "elemkey");
      }
      statement.setObject(3, getElemkey(), java.sql.Types.CHAR);

      //4. Execute the statement
      int rowsAffected = statement.executeUpdate();
      if (rowsAffected == 0) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (rowsAffected > 1) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      else {
        statement.close();
      }
    }
    catch (SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "delete() ",sqle);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement(
        "delete()", null);
  }
  }

  /**
   * Compares the key object and then type and title with null-safe equality. Two nulls count as
   * equal; null and a value do not.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof RenroNor)) {
      return false;
    }
    RenroNor in = (RenroNor) obj;
    //Check key object
    if (!dataId.equals(in.dataId)) {
      return false;
    }

    // The reference check first covers the case where both fields are null or share the same
    // instance.
    if (type != in.type) {
      if (type == null || in.type == null) {
        return false;
      }
      else if (!type.equals(in.type)) {
        return false;
      }
    }

    if (title != in.title) {
      if (title == null || in.title == null) {
        return false;
      }
      else if (!title.equals(in.title)) {
        return false;
      }
    }

    return true;
  }

  public int hashCode() {
    return java.util.Objects.hash(dataId, type, title);
  }

  /**
   * Order is name, firstname, elemkey, type, title, the same order as the INSERT columns.
   */
  public Object[] getValues() {
    return new Object[] {
        getName(),
        getFirstname(),
        getElemkey(),
        getType(),
        getTitle()}
        ;
  }

  public String[] getNames() {
    return new String[] {
        getName(),
        getFirstname(),
        getElemkey(),
        getType(),
        getTitle()}
        ;
  }

  /**
   * Lookup order: this instance's own connection, then the class default, then
   * DbConnection.getDefault().
   */
  public app.db.DbConnection getConnection() {
    if (getOwnConnection() != null) {
      return getOwnConnection();
    }
    else {
      if (getDefaultConnection() != null) {
        return getDefaultConnection();
      }
      else {
        return DbConnection.getDefault();
      }
    }
  }

  public PersonName getDataId() {
    return dataId;
  }

  public static app.db.DbConnection getDefaultConnection() {
    return defaultConnection;
  }

  public String getElemkey() {
    return dataId.getElemKey();
  }

  public String getFirstname() {
    return dataId.getFirstName();
  }

  public String getName() {
    return dataId.getName();
  }

  public app.db.ObservableModel getData() {
    return dataId;
  }

  public static String getTablePrefix() {
    return tablePrefix;
  }

  public String getTitle() {
    return title;
  }

  public String getType() {
    return type;
  }

  public boolean isQueryable() {
    return true;
  }

  public boolean isCollection() {
    return false;
  }

  public boolean isNullable() {
    return false;
  }

  /**
   * The record counts as modified if either its own fields or the key object changed.
   */
  public boolean isModified() {
    return (super.isModified() || dataId.getModified());
  }

  public boolean isCalculated() {
    return false;
  }

  public boolean isReadOnly() {
    return false;
  }

  public boolean isSingleRow() {
    return true;
  }

  public boolean isLocked() {
    return false;
  }

  /**
   * Loads TYPE and TITLE for the current key. Having no matching row is an error
   * (METHOD_NO_RESULTS), not an empty result.
   */
  public void retrieve()
      throws app.db.DaException {
        if (!isLocal() && isRemote()) {    invokeRemote("retrieve()", new Object[] {});
    return;
  } {
    try {
      //1. Check that the connection is valid
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }

      //2. Create the Statement
      statement = getConnection().getJdbcConnection().prepareStatement(
          "SELECT              TYPE,             TITLE         FROM " + getTablePrefix() +
          "RENRONOR WHERE " +
          "             NAME = ? AND " +
          "             FIRSTNAME = ? AND " +
          "             ELEMKEY = ? ");

      //3. Assign the values for the bind variables

      //Check that a value is specified for the primary key

      if (getName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
      }
      //Check that the value does not have more characters than the length of the column
      if (getName().length() > 40) {
        throw new app.db.DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(1, getName(), java.sql.Types.VARCHAR);

      //Check that a value is specified for the primary key

      if (getFirstname() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      //Check that the value does not have more characters than the length of the column
      if (getFirstname().length() > 30) {
        throw new app.db.DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(2, getFirstname(), java.sql.Types.VARCHAR);

      //Check that a value is specified for the primary key

      if (getElemkey() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      //Check that the value does not have more characters than the length of the column
      if (getElemkey().length() > 10) {
        throw new app.db.DaException("INVALID_LENGTH", "elemkey");
      }
      statement.setObject(3, getElemkey(), java.sql.Types.CHAR);

      //4. Execute the statement/prepared statement
      ResultSet rs = null;
      rs = statement.executeQuery();
      if (rs.next()) {
        // The Internal setters are used so that loading does not mark fields as changed. wasNull
        // turns a driver value that represents SQL NULL into a Java null.
        setTypeInternal(rs.getString(1));
        if (rs.wasNull()) {
          setTypeInternal(null);
        }
        setTitleInternal(rs.getString(2));
        if (rs.wasNull()) {
          setTitleInternal(null);
        }
        statement.close();
      }
      else {
        statement.close();
        throw new app.db.DaException("METHOD_NO_RESULTS");
      }
    }
    catch (SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ",sqle);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Clears the changed flags after loading, so a later update() without edits fails with
    // NO_CHANGES_MADE.
    setModified(false);
    dispatcher.fireSqlEvent(
        "retrieve()", null);
  }
  }

  /**
   * Makes update() write both TYPE and TITLE.
   */
  void markAllChanged() {
    for (int i = 0; i < changed.length; i++) {
      changed[i] = true;
    }
  }

  /**
   * Replacing the key marks the record and every key flag of the new id as changed. Events fire
   * after the swap, with the previous key's values as the old values. Null is rejected before
   * anything changes.
   */
  public void setDataId(PersonName hf_) throws app.db.DaException {
    if (hf_ == null) {
      throw new app.db.DaException("CANT_SET_DATAID_NULL");
    }
    PersonName oldvalue = dataId;
    dataId = hf_;
    // Re-points the forwarder so that changes on the new key object are relayed and those on the
    // old one are not.
    if (dataIdListener == null) {
      dataIdListener = new PropertyForwarder(dataId, this);
    }
    else {
      dataIdListener.setSource(dataId);
    }
    setModified(true);

    for (int i = 0; i < dataId.changedFlags.length; i++) {
      dataId.changedFlags[i] = true;
    }

    firePropertyChange("dataId", oldvalue, hf_);
  firePropertyChange("name", oldvalue.getName(), hf_.getName());
  firePropertyChange("firstname", oldvalue.getFirstName(), hf_.getFirstName());
  firePropertyChange("elemkey", oldvalue.getElemKey(), hf_.getElemKey());

  }

  public static void setDefaultConnection(app.db.DbConnection connection_) {
    defaultConnection = connection_;
  }

  /**
   * The public key setters go through the Dirty variants of PersonName, which feed into
   * isModified() through dataId.
   */
  public void setElemkey(String elemkey) {
    dataId.setElemKeyDirty(elemkey);
  }

  public void setFirstname(String firstname) {
    dataId.setFirstNameDirty(firstname);
  }

  /**
   * Only a false value clears the key's modified state and both changed flags. True just marks the
   * record itself.
   */
  public void setModified(boolean b) {
    if (!b) {
      dataId.setModified(false);
      for (int i = 0; i < changed.length; i++) {
        changed[i] = false;
      }
    }
    super.setModified(b);
  }

  public void setName(String name) {
    dataId.setNameDirty(name);
  }

  public void setData(app.db.ObservableModel m_) throws
      app.db.DaException {
    setDataId((PersonName) m_);
  }

  /**
   * Normalizes the prefix: null becomes "", "" stays "", and for example "SCHEMA" becomes
   * "SCHEMA." while "SCHEMA." is kept as it is.
   */
  public static void setTablePrefix(String prefix) {
    if (prefix == null) {
      tablePrefix = "";
    }
    else if (prefix.equals("")) {
      tablePrefix = prefix;
    }
    else {
      if (!prefix.endsWith(".")) {
        tablePrefix = prefix + ".";
      }
      else {
        tablePrefix = prefix;
      }
    }
  }

  /**
   * Flag index 1 is TITLE, matching the column order in sqlBuilder.
   */
  public void setTitle(String title) {
    String oldvalue = this.title;
    changed[1] = true;
    this.title = title;
    setModified(true);
    changeSupport.firePropertyChange("title", oldvalue, title);
  }

  /**
   * Flag index 0 is TYPE, matching the column order in sqlBuilder.
   */
  public void setType(String type) {
    String oldvalue = this.type;
    changed[0] = true;
    this.type = type;
    setModified(true);
    changeSupport.firePropertyChange("type", oldvalue, type);
  }

  /**
   * For example, a record with type 'A' and no title gives "n.f.k.A.null". Null parts print as
   * "null".
   */
  public String toString() {
    return toDelimitedString(".");
  }

  public String toDelimitedString(String delim) {
    return
        (getName() + delim + getFirstname() + delim + getElemkey() + delim +
         getType() + delim + getTitle());
  }

  /**
   * Writes only the columns whose changed flag is set, then the key. The key values come from
   * dataId, so a changed key is used in the WHERE clause as it currently stands.
   */
  public void update()
      throws app.db.DaException {
        if (!isLocal() && isRemote()) {    invokeRemote("update()", null);
    return;
  }  {
    try {
      //1. Check that the connection is valid
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }

      //2. Check that the object has been modified before
      //issuing the update command
      if (!isModified()) {
        throw new app.db.DaException("NO_CHANGES_MADE");
      }

      //3. If the data id has been modified then this operation
      // is treated as a full update
      if (dataId.getModified()) {
        markAllChanged();

      }

      //4. Create the Statement
      statement = getConnection().getJdbcConnection().prepareStatement(sqlBuilder.
          buildUpdateSql(getTablePrefix(), changed));

      //5. Assign the values for the bind variables
      int parameterIndex = 1;

      //Assign method parameter
      if (changed[0]) {

        //Check for value
        if (getType() == null) {
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "type");
        }
        //Check that the value does not have more characters than the length of the column
        if (getType().length() > 1) {
          throw new app.db.DaException("INVALID_LENGTH", "type");
        }
        statement.setObject(parameterIndex++, getType(), java.sql.Types.CHAR);

      }
      //Assign method parameter
      if (changed[1]) {

        //Check for value
        if (getTitle() == null) {
          statement.setNull(parameterIndex++, java.sql.Types.VARCHAR);
        }
        else {
          //See if the inputstring is too long
          if (getTitle().length() > 60) {
            throw new app.db.DaException("INVALID_LENGTH", "title");
          }
          statement.setObject(parameterIndex++, getTitle(),
                              java.sql.Types.VARCHAR);
        }

      }

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key

      if (getName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
      }
      //Check that the value does not have more characters than the length of the column
      if (getName().length() > 40) {
        throw new app.db.DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(parameterIndex++, getName(), java.sql.Types.VARCHAR);

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key

      if (getFirstname() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      //Check that the value does not have more characters than the length of the column
      if (getFirstname().length() > 30) {
        throw new app.db.DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(parameterIndex++, getFirstname(), java.sql.Types.VARCHAR);

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key

      if (getElemkey() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      //Check that the value does not have more characters than the length of the column
      if (getElemkey().length() > 10) {
        throw new app.db.DaException("INVALID_LENGTH", "elemkey");
      }
      statement.setObject(parameterIndex++, getElemkey(), java.sql.Types.CHAR);

      //6. Execute the statement/prepared statement
      int rowsAffected = statement.executeUpdate();

      // Unlike add() and updateAll(), the statement is closed in finally here, so every failure
      // path also releases it.
      if (rowsAffected == 0) {
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (rowsAffected > 1) {
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
    }
    catch (SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "update() ",sqle);
    }
    finally {
      // A failure while closing replaces any exception that was already in flight.
      try {
        //The statement is not created yet when a check above failed
        if (statement != null) {
          statement.close();
        }
      }
      catch (SQLException closeException) {
        throw new app.db.DaException("ERROR_IN_METHOD", "update() ",closeException);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement(
        "update()", null);
  }
  }
  /**
   * Updates the row, replacing its key with the given id.
   *
   * @param id PersonName
   */

  public void updateById(PersonName id) throws
      app.db.DaException {
        if (!isLocal() && isRemote()) {    invokeRemote("update(dataId)", new Object[]{id});
    return;
  }  {
    try {
      //1. Check that the connection is valid
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }

      //2. Check that the supplied id is not null
      if (id == null) {
        throw new app.db.DaException("CANT_SET_DATAID_NULL");
      }

      //3. If the data id has been modified then this update
      // operation will be treated as a full update
      if (dataId.getModified()) {
        markAllChanged();

      }

      //4. Create the Statement
      statement = getConnection().getJdbcConnection().prepareStatement(sqlBuilder.
          buildFullUpdateSql(getTablePrefix(), changed));

      //5. Assign the values for the bind variables
      int parameterIndex = 1;

      //Assign method parameter

      if (id.getName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
      }
      //Check that the value does not have more characters than the length of the column
      if (id.getName().length() > 40) {
        throw new app.db.DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(parameterIndex++, id.getName(), java.sql.Types.VARCHAR);

      //Assign method parameter

      if (id.getFirstName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      //Check that the value does not have more characters than the length of the column
      if (id.getFirstName().length() > 30) {
        throw new app.db.DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(parameterIndex++, id.getFirstName(), java.sql.Types.VARCHAR);

      //Assign method parameter

      if (id.getElemKey() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      //Check that the value does not have more characters than the length of the column
      if (id.getElemKey().length() > 10) {
        throw new app.db.DaException("INVALID_LENGTH", "elemkey");
      }
      statement.setObject(parameterIndex++, id.getElemKey(), java.sql.Types.CHAR);

      //Assign method parameter
      if (changed[0]) {

        //Check for value
        if (getType() == null) {
          throw new app.db.DaException("COLUMN_NOT_NULLABLE", "type");
        }
        //Check that the value does not have more characters than the length of the column
        if (getType().length() > 1) {
          throw new app.db.DaException("INVALID_LENGTH", "type");
        }
        statement.setObject(parameterIndex++, getType(), java.sql.Types.CHAR);

      }
      //Assign method parameter
      if (changed[1]) {

        //Check for value
        if (getTitle() == null) {
          statement.setNull(parameterIndex++, java.sql.Types.VARCHAR);
        }
        else {
          //See if the inputstring is too long
          if (getTitle().length() > 60) {
            throw new app.db.DaException("INVALID_LENGTH", "title");
          }
          statement.setObject(parameterIndex++, getTitle(),
                              java.sql.Types.VARCHAR);
        }

      }

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key

      if (getName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
      }
      //Check that the value does not have more characters than the length of the column
      if (getName().length() > 40) {
        throw new app.db.DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(parameterIndex++, getName(), java.sql.Types.VARCHAR);

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key

      if (getFirstname() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      //Check that the value does not have more characters than the length of the column
      if (getFirstname().length() > 30) {
        throw new app.db.DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(parameterIndex++, getFirstname(), java.sql.Types.VARCHAR);

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key

      if (getElemkey() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      //Check that the value does not have more characters than the length of the column
      if (getElemkey().length() > 10) {
        throw new app.db.DaException("INVALID_LENGTH", "elemkey");
      }
      statement.setObject(parameterIndex++, getElemkey(), java.sql.Types.CHAR);

      //6. Execute the statement/prepared statement
      int rowsAffected = statement.executeUpdate();

      if (rowsAffected == 0) {
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (rowsAffected > 1) {
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      else {
        //7. Set the id to the new supplied id
        setDataId(id);
      }

    }
    catch (SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ",sqle);
    }
    finally {
      try {
        //The statement is not created yet when a check above failed
        if (statement != null) {
          statement.close();
        }
      }
      catch (SQLException closeException) {
        throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ",closeException);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement(
        "update(dataId)", null);
  }
  }

  /**
   * Always writes both TYPE and TITLE, whatever the changed flags say. TYPE must therefore be set
   * even if only TITLE was edited.
   */
  public void updateAll()
      throws app.db.DaException {
        if (!isLocal() && isRemote()) {    invokeRemote("updateAll()", new Object[] {});
    return;
  } {
    try {
      //1. Check that the connection is valid
      if (getConnection() == null) {
        throw new app.db.DaException("NO_CONNECT_EXIST");
      }

      //2. Create the statement
      statement = getConnection().getJdbcConnection().prepareStatement(
          "UPDATE " +
          getTablePrefix() +
          "RENRONOR SET " +
          "                   TYPE = ?, " +
          "                   TITLE = ?" +
          "         WHERE " +
          "             NAME = ? AND " +
          "             FIRSTNAME = ? AND " +
          "             ELEMKEY = ? ");

      //3. Assign the values for the bind variables

      //Bindvariable for method parameter
      //Check for value
      if (getType() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "type");
      }
      //Check that the value does not have more characters than the length of the column
      if (getType().length() > 1) {
        throw new app.db.DaException("INVALID_LENGTH", "type");
      }
      statement.setObject(1, getType(), java.sql.Types.CHAR);

      //Bindvariable for method parameter
      //Check for value
      if (getTitle() == null) {
        statement.setNull(2, java.sql.Types.VARCHAR);
      }
      else {
        //Check that the value does not have more characters than the length of the column
        if (getTitle().length() > 60) {
          throw new app.db.DaException("INVALID_LENGTH", "title");
        }
        statement.setObject(2, getTitle(), java.sql.Types.VARCHAR);
      }

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key
      if (getName() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
      }
      //Check that the value does not have more characters than the length of the column
      if (getName().length() > 40) {
        throw new app.db.DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(3, getName(), java.sql.Types.VARCHAR);

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key
      if (getFirstname() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      //Check that the value does not have more characters than the length of the column
      if (getFirstname().length() > 30) {
        throw new app.db.DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(4, getFirstname(), java.sql.Types.VARCHAR);

      //Bindvariable for method parameter
      //Check that a value is specified for the primary key
      if (getElemkey() == null) {
        throw new app.db.DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }
      //Check that the value does not have more characters than the length of the column
      if (getElemkey().length() > 10) {
        throw new app.db.DaException("INVALID_LENGTH", "elemkey");
      }
      statement.setObject(5, getElemkey(), java.sql.Types.CHAR);

      //4. Execute the statement
      int rowsAffected = statement.executeUpdate();
      if (rowsAffected == 0) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (rowsAffected > 1) {
        statement.close();
        throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
      }
      else {
        statement.close();
      }
    }
    catch (SQLException sqle) {
      throw new app.db.DaException("ERROR_IN_METHOD", "updateAll() ",sqle);
    }
    finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement(
        "updateAll()", null);
  }
  }
}
