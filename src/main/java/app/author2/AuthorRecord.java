package app.author2;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class AuthorRecord extends BaseRecord implements Cloneable, Serializable {
  /** a class-wide reference to a default connection object. */
  static private DbConnection defaultConnection;
  /** a class-wide spec for the name of the schema that stores the table. */
  static private String schemaPrefix = "";

  /** the key fields of the record. */
  private AuthorKey data;
  /** a forwarding bean bound to the key object. */
  private transient PropertyForwarder dataBinder;
  private String titre = null;
  private String eMail = null;
  private java.sql.Date mailDate = null;
  private String mailKey = null;
  /** contains flags for changes to direct fields. */
  boolean changed[] = { false, false, false, false };
  /** builds the UPDATE statements for the AUTHOR table from the change flags. */
  static UpdateSqlBuilder tableSchema
      = new UpdateSqlBuilder("AUTHOR".intern(),
                new String[] {         "ELEMKEY".intern(),         "NAME".intern(),         "FIRSTNAME".intern(),         "TYP".intern() },
                new String[] {         "TITRE".intern(),         "E_MAIL".intern(),         "MAILDATE".intern(),         "MAILKEY".intern() },
                new String[] {         "ELEMKEY".intern(),         "NAME".intern(),         "FIRSTNAME".intern(),         "TYP".intern() },
                null);

  public AuthorRecord()  {
    this(null, null);
  }

  public AuthorRecord (DbConnection conn)  {
    this(null, conn);
  }

  public AuthorRecord (AuthorKey key)  {
    this(key, null);
  }

  /**
   * A missing key is replaced by an empty AuthorKey, so data is never null after construction.
   */
  public AuthorRecord (AuthorKey key, DbConnection conn)  {
    super(conn);
    if (key == null) {
      data = new AuthorKey();
    } else {
      data = key;
    }

    // Forwards property events from the key object to this record's changeSupport.
    dataBinder = new PropertyForwarder(data, this);
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    // The transient forwarder is tied to the key again after deserialization.
    dataBinder = new PropertyForwarder(data, this);
  }

  /**
   * Run one of the database methods of this object by its name.
   * @param  theMethod  name of the method to invokeMethod
   * @param  theParams  arguments of the method
   */
public void invokeMethod (String theMethod, Object[] theParams)
        throws Exception
  {
    // The method names here must match the strings passed to invokeRemote() by each database method;
    // an unknown name does nothing.
    if (theMethod.equals("retrieve()")) {
      retrieve();
    } else if (theMethod.equals("add()")) {
      add();
    } else if (theMethod.equals("delete()")) {
      delete();
    } else if (theMethod.equals("updateAll()")) {
      updateAll();
    } else if (theMethod.equals("update(dataId)")) {
      // theParams[0] must be an AuthorKey, or the cast throws ClassCastException.
      update((AuthorKey) theParams[0]);
    } else if (theMethod.equals("update()")) {
      update();
    }
  }

  protected StatementEventDispatcher getDispatcher() {
    return dispatcher;
  }

  /**
   * Get the connection to use if not one explicitly assigned to this object.
   */
  static protected DbConnection getConnectionOrDefault() {
    // A class-wide default, when set, takes precedence over the shared DbConnection instance.
    if (defaultConnection != null) {
      return defaultConnection;
    }

    return DbConnection.getDefault();
  }

  protected void setBusy (boolean value) {
    super.setBusy(value);
  }

  /**
   * Store the database value into the object data.
   * @param  value  data to store
   */
  void loadEMail (String value) {
    // Events fire only while enabled is on, so plain loading does not notify changeSupport.
    if (enabled) {
      String oldValue = eMail;
      eMail = value;
      changeSupport.firePropertyChange("e_mail", oldValue, eMail);
    } else {
      eMail = value;
    }

  }

  /**
   * Store the database value into the object data.
   * @param  value  data to store
   */
  void storeElemkey (String value) {
    data.assignElemKey(value);
  }

  /**
   * Store the database value into the object data.
   * @param  value  data to store
   */
  void storeFirstname (String value) {
    data.assignFirstName(value);
  }

  /**
   * Store the database value into the object data.
   * @param  value  data to store
   */
  void loadMailDate (java.sql.Date value) {
    if (enabled) {
      java.sql.Date oldValue = mailDate;
      mailDate = value;
      changeSupport.firePropertyChange("maildate", oldValue, value);
    } else {
      mailDate = value;
    }

  }

  /**
   * Store the database value into the object data.
   * @param  value  data to store
   */
  void loadMailKey (String value) {
    if (enabled) {
      String oldValue = mailKey;
      mailKey = value;
      changeSupport.firePropertyChange("mailkey", oldValue, value);
    } else {
      mailKey = value;
    }

  }

  /**
   * Store the database value into the object data.
   * @param  value  data to store
   */
  void storeName (String value) {
    data.assignName(value);
  }

  /**
   * Store the database value into the object data.
   * @param  value  data to store
   */
  void loadTitre (String value) {
    if (enabled) {
      String oldValue = titre;
      titre = value;
      changeSupport.firePropertyChange("titre", oldValue, value);
    } else {
      titre = value;
    }

  }

  /**
   * Store the database value into the object data.
   * @param  value  data to store
   */
  void storeTyp (String value) {
    data.assignType(value);
  }

  /**
   * Execute the SQL statement that inserts this object to the database.
   */
  public void add ()
      throws DaException
  {
    // In delegating mode the call is passed on by name, in the form that invokeMethod() recognises, and
    // nothing runs locally.
    if (!isLocal() && isRemote()) {
      invokeRemote("add()", new Object[]{});
      return;
    }

    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      statement = getConnection().getJdbcConnection().prepareStatement(  "INSERT INTO ".intern() +             getSchemaPrefix() +             "\"AUTHOR\" (".intern() +             "                   \"ELEMKEY\",".intern() +             "                   \"NAME\",".intern() +             "                   \"FIRSTNAME\",".intern() +             "                   \"TYP\",".intern() +             "                   \"TITRE\",".intern() +             "                   \"E_MAIL\",".intern() +             "                   \"MAILDATE\",".intern() +             "                   \"MAILKEY\" )".intern() +             "           VALUES (?,".intern() +             "                   ?,".intern() +             "                   ?,".intern() +             "                   ?,".intern() +             "                   ?,".intern() +             "                   ?,".intern() +             "                   ?,".intern() +             "                   ?) ".intern());

      // Key columns are NOT NULL and limited in length: elemkey 10, name 40, firstname 30, typ 1.
      // Values that break these limits are rejected before the statement runs.
      if (getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }

      if (getElemkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "elemkey");
      }

      statement.setObject(1, getElemkey(), Types.CHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }

      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }

      statement.setObject(2, getName(), Types.VARCHAR);

      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }

      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }

      statement.setObject(3, getFirstname(), Types.VARCHAR);

      if (getTyp() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "typ");
      }

      if (getTyp().length() > 1) {
        throw new DaException("INVALID_LENGTH", "typ");
      }

      statement.setObject(4, getTyp(), Types.CHAR);

      // Nullable columns are bound with an explicit SQL type so that the driver receives a typed
      // NULL.
      if (getTitre() == null) {
        statement.setNull(5, Types.VARCHAR);
      } else {
        if (getTitre().length() > 40) {
          throw new DaException("INVALID_LENGTH", "titre");
        }

        statement.setObject(5, getTitre(), Types.VARCHAR);
      }

      if (getEMail() == null) {
        statement.setNull(6, Types.VARCHAR);
      } else {
        if (getEMail().length() > 70) {
          throw new DaException("INVALID_LENGTH", "e_mail");
        }

        statement.setObject(6, getEMail(), Types.VARCHAR);
      }

      if (getMailDate() == null) {
        statement.setNull(7, Types.DATE);
      } else {
        statement.setDate(7, getMailDate());
      }

      if (getMailKey() == null) {
        statement.setNull(8, Types.CHAR);
      } else {
        if (getMailKey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "mailkey");
        }

        statement.setObject(8, getMailKey(), Types.CHAR);
      }

      int rows;

      rows = statement.executeUpdate();
      // The insert must affect exactly one row; otherwise the statement is closed and the error is
      // raised before the finally block clears it.
      if (rows == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "add() ", e);
    } finally {
      closeStatementQuietly();
      statement = null;

      setBusy(false);
    }

    // These are reached only on success, because every failure path above throws.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }

  /**
   * Make a copy of this object.
   * Clones the data object and keeps a reference to the original connection
   * object. Note that the field changeSupport are not copied.
   */
  public Object clone () {
    AuthorRecord result;

    // The key is cloned so the copy does not share or change the original's key, but the copy
    // starts with fresh change flags and changeSupport.
    result = new AuthorRecord((AuthorKey) data.clone(), getOwnConnection());

    result.titre = titre;
    result.eMail = eMail;
    result.mailDate = mailDate;
    result.mailKey = mailKey;
    return result;
  }

  /**
   * Execute the SQL statement that deletes this object from the database.
   */
  public void delete ()
      throws DaException
  {
    if (!isLocal() && isRemote()) {
      invokeRemote("delete()", new Object[]{});
      return;
    }

    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      // The row is matched on all four key columns, the same key used by retrieve and update.
      statement = getConnection().getJdbcConnection().prepareStatement(  "DELETE FROM ".intern() +             getSchemaPrefix() +             "\"AUTHOR\" WHERE ".intern() +             "             \"ELEMKEY\" = ? AND ".intern() +             "             \"NAME\" = ? AND ".intern() +             "             \"FIRSTNAME\" = ? AND ".intern() +             "             \"TYP\" = ? ".intern());

      if (getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }

      if (getElemkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "elemkey");
      }

      statement.setObject(1, getElemkey(), Types.CHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }

      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }

      statement.setObject(2, getName(), Types.VARCHAR);

      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }

      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }

      statement.setObject(3, getFirstname(), Types.VARCHAR);

      if (getTyp() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "typ");
      }

      if (getTyp().length() > 1) {
        throw new DaException("INVALID_LENGTH", "typ");
      }

      statement.setObject(4, getTyp(), Types.CHAR);

      int rows;

      rows = statement.executeUpdate();
      if (rows == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", e);
    } finally {
      closeStatementQuietly();
      statement = null;

      setBusy(false);
    }

    setModified(false);
    dispatcher.fireStatement("delete()", null);
  }

  /**
   * Perform an equality test on another object.
   */
  public boolean equals (Object other) {
    if (!(other instanceof AuthorRecord)) {
      return false;
    }

    AuthorRecord that = (AuthorRecord) other;

    // Key fields are compared through AuthorKey.equals; each direct field counts as equal when
    // both are null or both are equal.
    if (!this.data.equals(that.data)) {
      return false;
    }

    // The reference check covers the case where both values are null or the same object before
    // equals is called.
    if (this.titre != that.titre) {
      if (this.titre == null || that.titre == null) {
        return false;
      }

      if (!this.titre.equals(that.titre)) {
        return false;
      }
    }

    if (this.eMail != that.eMail) {
      if (this.eMail == null || that.eMail == null) {
        return false;
      }

      if (!this.eMail.equals(that.eMail)) {
        return false;
      }
    }

    if (this.mailDate != that.mailDate) {
      if (this.mailDate == null || that.mailDate == null) {
        return false;
      }

      if (!this.mailDate.equals(that.mailDate)) {
        return false;
      }
    }

    if (this.mailKey != that.mailKey) {
      if (this.mailKey == null || that.mailKey == null) {
        return false;
      }

      if (!this.mailKey.equals(that.mailKey)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Make an array of all the data elements of the record.
   */
  public Object[] getValues () {
    return new Object[] { 
      getElemkey(),              
      getName(),              
      getFirstname(),              
      getTyp(),              
      getTitre(),              
      getEMail(),              
      getMailDate(),              
      getMailKey(),              
      };
  }

  /**
   * Make an array of all the data elements of the record as strings.
   */
  public String[] getValuesAsStrings () {
    return new String[] { 
      getElemkey(),              
      getName(),              
      getFirstname(),              
      getTyp(),              
      getTitre(),              
      getEMail(),              
      String.valueOf(getMailDate()),              
      getMailKey(),              
      };
  }

  /**
   * Return the current connection object that this object will use for
   * JDBC services.
   */
  public DbConnection getConnection () {
    // Connection precedence: this object's own connection, then the class-wide default, then the
    // shared instance.
    if (getOwnConnection() != null) {
      return getOwnConnection();
    }

    if (getDefaultConnection() != null) {
      return getDefaultConnection();
    }

    return DbConnection.getDefault();
  }

  public AuthorKey getData () {
    return data;
  }

  /**
   * Return a reference to the default connection object being used if one has not been explicitly assigned.
   */
  static public DbConnection getDefaultConnection () {
    return defaultConnection;
  }

  public String getEMail () {
    return eMail;
  }

  public String getElemkey () {
    return data.getElemKey();
  }

  public String getFirstname () {
    return data.getFirstName();
  }

  public java.sql.Date getMailDate () {
    return mailDate;
  }

  public String getMailKey () {
    return mailKey;
  }

  public String getName () {
    return data.getName();
  }

  /**
   * Return the key object of the record.
   */
  public ObservableModel asDataObject() {
    return data;
  }

  /**
   * Get the name of the schema that stores the table.
   * If value is <code>null</code> or the empty string ("") no schema prefix
   * will be used.
   */
  static public String getSchemaPrefix () {
    return schemaPrefix;
  }

  public String getTitre () {
    return titre;
  }

  public String getTyp () {
    return data.getType();
  }

  public boolean isAddSupported () {
    return true;
  }

  public boolean isUpdateSupported () {
    return true;
  }

  public boolean isDeleteSupported () {
    return false;
  }

  public boolean isRetrieveSupported () {
    return false;
  }

  public boolean isCacheable () {
    return true;
  }

  public boolean isTrackable () {
    return true;
  }

  public boolean isModified () {
    return super.isModified() || data.getModified();
  }

  public boolean isSortable () {
    return false;
  }

  public boolean isReadOnly () {
    return false;
  }

  public boolean isVisible () {
    return true;
  }

  public boolean isMultiValued () {
    return false;
  }

  /**
   * Execute the SQL statement that retrieves the current object from the
   * database.
   */
  public void retrieve ()
      throws DaException
  {
    if (!isLocal() && isRemote()) {
      invokeRemote("retrieve()", new Object[]{});
      return;
    }

    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      statement = getConnection().getJdbcConnection().prepareStatement(  "SELECT              \"TITRE\",             \"E_MAIL\",             \"MAILDATE\",             \"MAILKEY\"         FROM ".intern() +             getSchemaPrefix() +             "\"AUTHOR\" WHERE ".intern() +             "             \"ELEMKEY\" = ? AND ".intern() +             "             \"NAME\" = ? AND ".intern() +             "             \"FIRSTNAME\" = ? AND ".intern() +             "             \"TYP\" = ? ".intern());

      if (getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }

      if (getElemkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "elemkey");
      }

      statement.setObject(1, getElemkey(), Types.CHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }

      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }

      statement.setObject(2, getName(), Types.VARCHAR);

      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }

      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }

      statement.setObject(3, getFirstname(), Types.VARCHAR);

      if (getTyp() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "typ");
      }

      if (getTyp().length() > 1) {
        throw new DaException("INVALID_LENGTH", "typ");
      }

      statement.setObject(4, getTyp(), Types.CHAR);

      ResultSet rows;

      rows = statement.executeQuery();
      // The key columns are expected to match at most one row; only the first row is read, and a
      // missing row raises METHOD_NO_RESULTS.
      if (rows.next()) {
        // The load methods fire property events only while enabled is on and do not set the
        // change flags, so retrieved values are not seen as user edits.
        loadTitre(rows.getString(1));
        // Each column is loaded again as null when wasNull reports an SQL NULL, so the field never
        // keeps a driver default in place of a null.
        if (rows.wasNull()) {
          loadTitre(null);
        }

        loadEMail(rows.getString(2));
        if (rows.wasNull()) {
          loadEMail(null);
        }

        loadMailDate(rows.getDate(3));
        if (rows.wasNull()) {
          loadMailDate(null);
        }

        loadMailKey(rows.getString(4));
        if (rows.wasNull()) {
          loadMailKey(null);
        }
      } else {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }

      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
    } finally {
      closeStatementQuietly();
      statement = null;

      setBusy(false);
    }

    // The values just read now match the database, so all change state is cleared.
    setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);
  }

  /**
   * Set the changed flag for all the direct access data elements to true.
   * This causes all of the data items to be updated in the current database
   * record.
   */
  void markAllChanged () {
    for (int i = 0; i < changed.length; i++) {
      changed[i] = true;
    }
  }

  public void setData (AuthorKey value)
      throws DaException
  {
    // The record always holds a key object, because the getters and the SQL binding dereference it
    // without checking for null.
    if (value == null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }

    AuthorKey oldData = data;

    data = value;
    // The forwarder is pointed at the new key so that key property events keep reaching this
    // record's changeSupport.
    dataBinder.setSource(data);
    setModified(true);

    // A new key object is flagged as fully changed so that a later update() marks all direct
    // fields and writes the whole row.
    for (int i = 0; i < data.changed.length; i++) {
      data.changed[i] = true;
    }

    // The old and new values of each key field are reported separately so that changeSupport bound to
    // single columns see the change.
    firePropertyChange("dataId", oldData, value);
    firePropertyChange("elemkey", 
        oldData.getElemKey(), value.getElemKey());
    firePropertyChange("name", 
        oldData.getName(), value.getName());
    firePropertyChange("firstname", 
        oldData.getFirstName(), value.getFirstName());
    firePropertyChange("typ", 
        oldData.getType(), value.getType());
  }

  /**
   * Set the default connection object to use for JDBC services.
   * @param  conn  connection to use as the default.
   */
  static public void setDefaultConnection (DbConnection conn) {
    defaultConnection = conn;
  }

  public void setEMail (String value) {
    String oldValue = eMail;

    // Change flag indexes: 0 titre, 1 e_mail, 2 maildate, 3 mailkey. These must match the direct
    // column order given to tableSchema.
    changed[1] = true;
    eMail = value;
    setModified(true);
    changeSupport.firePropertyChange("e_mail", oldValue, value);
  }

  public void setElemkey (String value) {
    data.setElemKey(value);
  }

  public void setFirstname (String value) {
    data.setFirstName(value);
  }

  public void setMailDate (java.sql.Date value) {
    java.sql.Date oldValue = mailDate;

    changed[2] = true;
    mailDate = value;
    setModified(true);
    changeSupport.firePropertyChange("maildate", oldValue, value);
  }

  public void setMailKey (String value) {
    String oldValue = mailKey;

    changed[3] = true;
    mailKey = value;
    setModified(true);
    changeSupport.firePropertyChange("mailkey", oldValue, value);
  }

  /**
   * Clearing the modified state also clears the key's modified state and every direct change flag,
   * so the next update() starts from nothing. Setting it to true leaves the flags alone.
   */
  public void setModified (boolean value) 
  {
    if (!value) {
      data.setModified(false);

      for (int i = 0; i < changed.length; i++) {
        changed[i] = false;
      }
    }

    super.setModified(value);
  }

  public void setName (String value) {
    data.setName(value);
  }

  /**
   * Save the value of the data object.
   */
  public void setDataObject (ObservableModel value)
      throws DaException
  {
    setData((AuthorKey) value);
  }

  /**
   * Set the name of the schema that stores the table. If value is <code>null</code> or the empty string ("") no schema prefix will be used.
   */
  static public void setSchemaPrefix (String prefix) {
    // A null prefix is stored as an empty string, and a dot is appended when missing. For example,
    // "SALES" becomes "SALES.", so the SQL reads SALES."AUTHOR".
    if (prefix == null) {
      schemaPrefix = "";
    } else if (prefix.equals("")) {
      schemaPrefix = prefix;
    } else if (!prefix.endsWith(".")) {
      schemaPrefix = prefix + '.';
    } else {
      schemaPrefix = prefix;
    }
  }

  public void setTitre (String value) {
    String oldValue = titre;

    changed[0] = true;
    titre = value;
    setModified(true);
    changeSupport.firePropertyChange("titre", oldValue, value);
  }

  public void setTyp (String value) {
    data.setType(value);
  }

  /**
   * Return a string of dot-separated values of the current object.
   */
  public String toString () {
    return joinValues(".");
  }

  /**
   * Return a string of delimiter-separated values of the current object.
   */
  public String joinValues (String delim) {
    // Null fields show up as "null" in the joined text.
    String result = getElemkey() + delim;

    result += getName() + delim;
    result += getFirstname() + delim;
    result += getTyp() + delim;
    result += getTitre() + delim;
    result += getEMail() + delim;
    result += getMailDate() + delim;
    result += getMailKey();
    return result;
  }

  /**
   * Save changes to the database using an SQL UPDATE statement.
   */
  public void update ()
      throws DaException
  {
    if (!isLocal() && isRemote()) {
      invokeRemote("update()", null);
      return;
    }

    try {
      int index;

      index = 1;

      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      // An update with no pending change on either the record or its key is rejected instead of
      // sending an empty SET clause.
      if (!isModified()) {
        throw new DaException("NO_CHANGES_MADE");
      }

      // Once any key field has changed, every direct field is flagged so the statement writes the
      // full row.
      if (this.data.getModified()) {
        markAllChanged();
      }

      // Placeholders are numbered as buildUpdateSql lays them out: the flagged direct fields in
      // flag order, then the four key columns; for example, with only titre and mailkey flagged,
      // the key values take indexes 3 to 6.
      statement =  getConnection().getJdbcConnection().prepareStatement(
          tableSchema.buildUpdateSql(getSchemaPrefix(), changed));
      if (changed[0]) {
        if (getTitre() == null) {
          statement.setNull(index++, Types.VARCHAR);
        } else {
          if (getTitre().length() > 40) {
            throw new DaException("INVALID_LENGTH", "titre");
          }

          statement.setObject(index++, getTitre(), Types.VARCHAR);
        }
      }

      if (changed[1]) {
        if (getEMail() == null) {
          statement.setNull(index++, Types.VARCHAR);
        } else {
          if (getEMail().length() > 70) {
            throw new DaException("INVALID_LENGTH", "e_mail");
          }

          statement.setObject(index++, getEMail(), Types.VARCHAR);
        }
      }

      if (changed[2]) {
        if (getMailDate() == null) {
          statement.setNull(index++, Types.DATE);
        } else {
          statement.setDate(index++, getMailDate());
        }
      }

      if (changed[3]) {
        if (getMailKey() == null) {
          statement.setNull(index++, Types.CHAR);
        } else {
          if (getMailKey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "mailkey");
          }

          statement.setObject(index++, getMailKey(), Types.CHAR);
        }
      }

      if (getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }

      if (getElemkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "elemkey");
      }

      statement.setObject(index++, getElemkey(), Types.CHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }

      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }

      statement.setObject(index++, getName(), Types.VARCHAR);

      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }

      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }

      statement.setObject(index++, getFirstname(), Types.VARCHAR);

      if (getTyp() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "typ");
      }

      if (getTyp().length() > 1) {
        throw new DaException("INVALID_LENGTH", "typ");
      }

      statement.setObject(index++, getTyp(), Types.CHAR);

      int rows;

      rows = statement.executeUpdate();
      // Zero rows means no row matched the key; more than one means the key columns do not
      // identify a single row. Either way, setModified(false) and the event are skipped.
      if (rows == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update() ", e);
    } finally {
      // Closing happens here, not in the try block, because the row-count checks throw without
      // closing the statement first.
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (SQLException e) {
        // A failure while closing replaces any exception already on its way out of the try block.
        throw new DaException("ERROR_IN_METHOD", "update() ", e);
      }
      statement = null;

      setBusy(false);
    }

    setModified(false);
    dispatcher.fireStatement("update()", null);
  }

  /**
   * Execute the SQL statement that updates this object in the database.
   * @param  dataId  the AuthorKey object that has the new key fields of the current record.
   */
  public void update (AuthorKey dataId)
      throws DaException
  {
    if (!isLocal() && isRemote()) {
      invokeRemote("update(dataId)", new Object[]{ dataId });
      return;
    }

    try {
      int index;

      index = 1;

      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      if (dataId == null) {
        throw new DaException("CANT_SET_DATAID_NULL");
      }

      if (this.data.getModified()) {
        markAllChanged();
      }

      // Placeholder order must match buildFullUpdateSql: the four new key values first, then each
      // changed direct field in flag order, then the four current key values for the WHERE clause.
      statement = getConnection().getJdbcConnection().prepareStatement(
          tableSchema.buildFullUpdateSql(getSchemaPrefix(), changed));
      if (dataId.getElemKey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }

      if (dataId.getElemKey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "elemkey");
      }

      statement.setObject(index++, dataId.getElemKey(), Types.CHAR);

      if (dataId.getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }

      if (dataId.getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }

      statement.setObject(index++, dataId.getName(), Types.VARCHAR);

      if (dataId.getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }

      if (dataId.getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }

      statement.setObject(index++, dataId.getFirstName(), Types.VARCHAR);

      if (dataId.getType() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "typ");
      }

      if (dataId.getType().length() > 1) {
        throw new DaException("INVALID_LENGTH", "typ");
      }

      statement.setObject(index++, dataId.getType(), Types.CHAR);
      // The direct fields are bound in the same order as the changed flags (titre, e_mail,
      // maildate, mailkey), so index only advances for flagged fields; for example, with only
      // flags 1 and 3 set, e_mail takes index 5 and mailkey takes index 6.
      if (changed[0]) {
        if (getTitre() == null) {
          statement.setNull(index++, Types.VARCHAR);
        } else {
          if (getTitre().length() > 40) {
            throw new DaException("INVALID_LENGTH", "titre");
          }

          statement.setObject(index++, getTitre(), Types.VARCHAR);
        }
      }

      if (changed[1]) {
        if (getEMail() == null) {
          statement.setNull(index++, Types.VARCHAR);
        } else {
          if (getEMail().length() > 70) {
            throw new DaException("INVALID_LENGTH", "e_mail");
          }

          statement.setObject(index++, getEMail(), Types.VARCHAR);
        }
      }

      if (changed[2]) {
        if (getMailDate() == null) {
          statement.setNull(index++, Types.DATE);
        } else {
          statement.setDate(index++, getMailDate());
        }
      }

      if (changed[3]) {
        if (getMailKey() == null) {
          statement.setNull(index++, Types.CHAR);
        } else {
          if (getMailKey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "mailkey");
          }

          statement.setObject(index++, getMailKey(), Types.CHAR);
        }
      }

      // The WHERE clause uses the key currently held by the record, not dataId, so the row is
      // found by its old key and moved to the new one.
      if (getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }

      if (getElemkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "elemkey");
      }

      statement.setObject(index++, getElemkey(), Types.CHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }

      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }

      statement.setObject(index++, getName(), Types.VARCHAR);

      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }

      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }

      statement.setObject(index++, getFirstname(), Types.VARCHAR);

      if (getTyp() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "typ");
      }

      if (getTyp().length() > 1) {
        throw new DaException("INVALID_LENGTH", "typ");
      }

      statement.setObject(index++, getTyp(), Types.CHAR);

      int rows;

      rows = statement.executeUpdate();
      if (rows == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      // The key in the database has already changed, so the in-memory key is switched to dataId
      // only after exactly one row matched the old key; on any failure the record keeps its old
      // key.
      setData(dataId);
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
    } finally {
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }

      statement = null;

      setBusy(false);
    }

    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }

  /**
   * Execute the SQL statement that updates this object in the database.
   */
  public void updateAll ()
      throws DaException
  {
    if (!isLocal() && isRemote()) {
      invokeRemote("updateAll()", new Object[]{});
      return;
    }

    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      // updateAll writes all four direct fields whatever the change flags say, with fixed
      // parameter positions 1 to 8.
      statement = getConnection().getJdbcConnection().prepareStatement(  "UPDATE ".intern() +             getSchemaPrefix() +             "\"AUTHOR\" SET ".intern() +             "                   \"TITRE\" = ?, ".intern() +             "                   \"E_MAIL\" = ?, ".intern() +             "                   \"MAILDATE\" = ?, ".intern() +             "                   \"MAILKEY\" = ?".intern() +             "         WHERE ".intern() +             "             \"ELEMKEY\" = ? AND ".intern() +             "             \"NAME\" = ? AND ".intern() +             "             \"FIRSTNAME\" = ? AND ".intern() +             "             \"TYP\" = ? ".intern());

      if (getTitre() == null) {
        statement.setNull(1, Types.VARCHAR);
      } else {
        if (getTitre().length() > 40) {
          throw new DaException("INVALID_LENGTH", "titre");
        }

        statement.setObject(1, getTitre(), Types.VARCHAR);
      }

      if (getEMail() == null) {
        statement.setNull(2, Types.VARCHAR);
      } else {
        if (getEMail().length() > 70) {
          throw new DaException("INVALID_LENGTH", "e_mail");
        }

        statement.setObject(2, getEMail(), Types.VARCHAR);
      }

      if (getMailDate() == null) {
        statement.setNull(3, Types.DATE);
      } else {
        statement.setDate(3, getMailDate());
      }

      if (getMailKey() == null) {
        statement.setNull(4, Types.CHAR);
      } else {
        if (getMailKey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "mailkey");
        }

        statement.setObject(4, getMailKey(), Types.CHAR);
      }

      if (getElemkey() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      }

      if (getElemkey().length() > 10) {
        throw new DaException("INVALID_LENGTH", "elemkey");
      }

      statement.setObject(5, getElemkey(), Types.CHAR);

      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }

      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }

      statement.setObject(6, getName(), Types.VARCHAR);

      if (getFirstname() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }

      if (getFirstname().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }

      statement.setObject(7, getFirstname(), Types.VARCHAR);

      if (getTyp() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "typ");
      }

      if (getTyp().length() > 1) {
        throw new DaException("INVALID_LENGTH", "typ");
      }

      statement.setObject(8, getTyp(), Types.CHAR);

      int rows;

      rows = statement.executeUpdate();
      if (rows == 0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
    } finally {
      closeStatementQuietly();
      statement = null;

      setBusy(false);
    }

    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }
}
