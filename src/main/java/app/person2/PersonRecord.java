/*
 * Maps one row of table tperson, keyed by name and firstname held in a PersonName, onto thirteen
 * string columns, and reads and writes that row over JDBC. Public setters store a value, flag its
 * column in changed[] and mark the record modified; the store methods used while loading leave
 * those flags alone. Each table method forwards by name to invokeRemote when the record is remote
 * and not local. Otherwise it gets a connection, binds validated values, requires exactly one
 * affected row, then clears the modified state and fires a dispatcher event. The default
 * connection and schema prefix are static, so every instance shares them.
 */
package app.person2;

import app.db.PropertyForwarder;
import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * SQL record object for table tperson with data access methods.
 *
 * @see PersonName      component class
 */
public class PersonRecord extends BaseRecord implements Cloneable, Serializable {

  //Static instance variables:
  
  /** Instance for this class to use if not supplied in method call. */
  private static DbConnection defaultConnection;
  
  /** Prefix for schema table name. */
  private static String schemaPrefix = "dbo.";
  
  /** Database specification information for this table. */
  static UpdateSqlBuilder tableSpec;

  // Instance variables
  
  /** Primary key column: */
  private PersonName data;
  
  /** Non-key columns: */
  private String type = null; //CHAR (1)
  /**
   * The trailing notes give each column's SQL type. The widths are the same limits insertRow and
   * the update methods check before binding, so a longer value, such as a 7-character extension
   * against VARCHAR (6), throws INVALID_LENGTH instead of reaching the database.
   */
  private String function = null; //VARCHAR (60)
  private String company = null; //VARCHAR (60)
  private String streetAddress = null; //VARCHAR (70)
  private String zipCode = null; //VARCHAR (10)
  private String city = null; //VARCHAR (30)
  private String adState = null; //VARCHAR (30)
  private String country = null; //VARCHAR (30)
  private String eMail = null; //VARCHAR (70)
  private String tel1 = null; //VARCHAR (20)
  private String tel2 = null; //VARCHAR (20)
  private String fax = null; //VARCHAR (20)
  private String extension = null; //VARCHAR (6)

  /**
   * One flag per non-key column, indexed in the order of the columns array in the static block: 0
   * type, 1 fonction, 2 company, 3 streetaddress, 4 zipcode, 5 city, 6 adstate, 7 country, 8
   * e_mail, 9 tel1, 10 tel2, 11 fax, 12 extension. The public setters raise a flag,
   * updateChangedFields and updateByKey bind only flagged columns, and setModified(false) lowers
   * them all. Adding a column means growing this array and the columns array together.
   */
  boolean[] changed = { false, false, false, false, false, false, false,
                        false, false, false, false, false, false};

  /**
   * Transient, so a deserialized record has no changeSupport until one is built again. It is rebuilt
   * in the constructor and re-pointed by setDataId.
   */
  private transient PropertyForwarder helper;

  // Static Code
  
  static {
    // The key columns, in the order every statement here binds them: name, then firstname.
    String[] pk = { "name", "firstname" };
    // Column order here must match the indices of changed[], because buildUpdateSql receives that
    // array and the update methods bind one parameter per raised flag, walking the indices from 0
    // upward. A mismatch would put values under the wrong column.
    String[] columns = { 
	"type", "fonction", "company", "streetaddress", "zipcode",
	"city", "adstate", "country", "e_mail", "tel1",
	"tel2", "fax", "extension" };
    String[] caseSensitive = { "name", "firstname" }; 
    // Built once when the class loads and shared by every instance. updateChangedFields and
    // updateByKey ask it for their SQL text, while insertRow, loadRow, deleteRow and
    // updateEveryRow write theirs inline.
    tableSpec = new UpdateSqlBuilder("tperson", pk, columns, caseSensitive, null);
  }
  
  // Constructors
  
  public PersonRecord() {
    // Passes a null key, which the full constructor replaces with a new PersonName, and a null
    // connection to the superclass.
    this(null, null);
  }

  public PersonRecord(DbConnection c) {
    this(null, c);
  }
  
  public PersonRecord(PersonName data) {
    this(data, null);
  }

  /**
   * Every constructor ends here. A null key is swapped for a fresh PersonName so getName and
   * getFirstName have an object to read. A key the caller passes is stored as given, so later
   * changes made through that object are changes to this record's key.
   */
  public PersonRecord(PersonName data, DbConnection c) {
    super(c);
    if (data == null) {
      this.data = new PersonName();
    } else {
      this.data = data;
    }
    // Ties the forwarder to the current key object; setDataId re-points it whenever the key is
    // replaced.
    helper = new PropertyForwarder(this.data, this);
  }
  
  // Business Methods
  
  public void invokeMethod(String method, Object[] params) throws Exception {
    // Each method string here must equal the name that the matching method passes to invokeRemote,
    // so that a forwarded call reaches the right operation on the serving side. Unknown names are
    // ignored silently.
    if (method.equals("retrieve()")) loadRow();
    else
    if (method.equals("add()")) insertRow();
    else
    if (method.equals("delete()")) deleteRow();
    else
    if (method.equals("updateAll()")) updateEveryRow();
    else
    if (method.equals("update(dataId)")) updateByKey((PersonName)params[0]);
    else
    if (method.equals("update()")) updateChangedFields();
  }
  
  protected StatementEventDispatcher getCallback() {
    // Exposes the dispatcher that insertRow, deleteRow, loadRow and the update methods notify
    // after a successful statement.
    return dispatcher;
  }
  
  protected static DbConnection resolveDefaultConnection() {
    // Unlike getConnection, this lookup skips any per-record connection: the class-wide connection
    // wins, and DbConnection.getDefault() is the fallback when none was set.
    if (defaultConnection != null) return defaultConnection;
    return DbConnection.getDefault();
  }

  // Property Getters

  public String getAdState() {
    return adState;
  }
  
  /**
   * Returns fifteen values with the key placed after type: type, name, firstname, then the other
   * twelve columns. This order differs from the changed[] indices and matches joinFields and
   * getValuesAsStrings, so a caller reading by position must use this layout.
   */
  public Object[] getValues() {
    Object[] o = {
      getType(),
      getName(),
      getFirstName(),
      getFunction(),
      getCompany(),
      getStreetAddress(),
      getZipCode(),
      getCity(),
      getAdState(),
      getCountry(),
      getEMail(),
      getTel1(),
      getTel2(),
      getFax(),
      getExtension()
    };
    return o;
  }

  /**
   * Same order and content as getValues, typed as String[] since every column is a string. Null
   * columns stay null.
   */
  public String[] getValuesAsStrings() {
    String[] o = {
      getType(),
      getName(),
      getFirstName(),
      getFunction(),
      getCompany(),
      getStreetAddress(),
      getZipCode(),
      getCity(),
      getAdState(),
      getCountry(),
      getEMail(),
      getTel1(),
      getTel2(),
      getFax(),
      getExtension()
    };
    return o;
  }

  public String getCity() {
    return city;
  }
  
  public String getCompany() {
    return company;
  }
  
  public String getCountry() {
    return country;
  }
  
  /**
   * Resolves in three steps: the connection given to this record, then the class-wide default from
   * setDefaultConnection, then DbConnection.getDefault(). The table methods throw NO_CONNECT_EXIST
   * only when all three give null.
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

  /**
   * Returns the live key object rather than a copy, so changes made through it are changes to this
   * record's key.
   */
  public PersonName getData() {
    return data;
  }
  
  /**
   * Returns only what setDefaultConnection stored, or null if it was never called. getConnection
   * and resolveDefaultConnection add the DbConnection.getDefault() fallback.
   */
  public static DbConnection getDefaultConnection() {
    return defaultConnection;
  }

  public String getEMail() {
    return eMail;
  }
  
  public String getExtension() {
    return extension;
  }
  
  public String getFax() {
    return fax;
  }
  
  public String getFirstName() {
    return data.getFirstName();
  }
  
  public String getFunction() {
    return function;
  }
  
  public String getName() {
    return data.getName();
  }
  
  /**
   * Same object as getData, typed as the ObservableModel that setDataModel accepts.
   */
  public ObservableModel getDataModel() {
    return data;
  }
  
  /**
   * Starts as dbo. and is shared by every instance. Each statement pastes it directly before the
   * quoted table name.
   */
  public static String getSchemaPrefix() {
    return schemaPrefix;
  }
  
  public String getStreetAddress() {
    return streetAddress;
  }
  
  public String getTel1() {
    return tel1;
  }
  
  public String getTel2() {
    return tel2;
  }
  
  public String getType() {
    return type;
  }
  
  public String getZipCode() {
    return zipCode;
  }
  
  // Behavior Status Getters

  public boolean isSelectable() {
    // The capability and display flags from here to isValidatable are constants: every operation
    // is enabled, and the record is neither virtual, archived nor read-only.
    return true;
  }
  
  public boolean isInsertable() {
    return true;
  }

  public boolean isUpdatable() {
    return true;
  }
  
  public boolean isDeletable() {
    return true;
  }
  
  public boolean isQueryable() {
    return true;
  }
  
  public boolean isSortable() {
    return true;
  }
  
  public boolean isCountable() {
    return true;
  }
  
  public boolean isRefreshable() {
    return true;
  }
  
  public boolean isVirtual() {
    return false;
  }
  
  public boolean isPersistent() {
    return true;
  }
  
  public boolean isModified() {
    // A record counts as modified when the superclass flag is set or the key object reports its
    // own change. updateChangedFields checks this before building its statement.
    return super.isModified() || data.getModified();
  }
  
  public boolean isArchived() {
    return false;
  }
  
  // Display Behavior Getters
  
  public boolean isReadOnly() {
    return false;
  }
  
  public boolean isExportable() {
    return true;
  }
  
  public boolean isImportable() {
    return true;
  }
  
  public boolean isVisible() {
    return true;
  }
  
  public boolean isEditable() {
    return true;
  }
  
  public boolean isValidatable() {
    return true;
  }
  
  // Property Setters

  public void setAdState(String adState) {
    // Every public column setter follows this pattern. It keeps the old value, raises the column's
    // flag in changed[], assigns, marks the record modified, then fires a change event named after
    // the SQL column rather than the Java property. The event fires after the assignment, so
    // listeners reading the record see the new value.
    String old = this.adState;
    changed[6] = true;
    this.adState = adState;
    setModified(true);
    changeSupport.firePropertyChange("adstate", old, adState);
  }
  
  /**
   * Raises all thirteen column flags, so the next flagged update rewrites every non-key column.
   * The two flagged update methods call it when the key object reports a change.
   */
  void markAllChanged() {
    for (int i=0; i < changed.length; i++) {
      changed[i] = true;
    }
  }
  
  public void setCity(String city) {
    String old = this.city;
    changed[5] = true;
    this.city = city;
    setModified(true);
    changeSupport.firePropertyChange("city", old, city);
  }
  
  public void setCompany(String company) {
    String old = this.company;
    changed[2] = true;
    this.company = company;
    setModified(true);
    changeSupport.firePropertyChange("company", old, company);
  }
  
  public void setCountry(String country) {
    String old = this.country;
    changed[7] = true;
    this.country = country;
    setModified(true);
    changeSupport.firePropertyChange("country", old, country);
  }
  
  /**
   * Replaces the whole key. A null id throws CANT_SET_DATAID_NULL before anything is touched, so
   * the old key, forwarder and flags stay intact.
   */
  public void setDataId(PersonName id) throws DaException {
    if (id == null) throw new DaException("CANT_SET_DATAID_NULL");
    PersonName old = this.data;
    data = id;
    // Re-point the changeSupport before firing events, so listeners that register through it observe
    // the new key object.
    if (helper == null) {
      helper = new PropertyForwarder(data, this);
    } else {
      helper.setSource(data);
    }
    // Marks the record modified, so isModified is true even if no column setter ran.
    setModified(true);
    // Raises every entry of the new key's changedFlags. This alters the object the caller passed
    // in, since it is stored rather than copied.
    for (int i=0; i < data.changedFlags.length; i++) {
      data.changedFlags[i] = true;
    }
    // Three events follow, each from old to new: the key object itself, then its name, then its
    // firstname. They go through the inherited firePropertyChange rather than changeSupport.
    firePropertyChange("dataId", old, id);
    firePropertyChange("name", old.getName(), id.getName());
    firePropertyChange("firstname", old.getFirstName(), id.getFirstName());
  }
  
  /**
   * Static, so it changes the fallback for every PersonRecord that has no own connection,
   * including ones already built.
   */
  public static void setDefaultConnection(DbConnection c) {
    defaultConnection = c;
  }

  public void setEMail(String eMail) {
    String old = this.eMail;
    changed[8] = true;
    this.eMail = eMail;
    setModified(true);
    // The event is named e_mail after the column, not eMail.
    changeSupport.firePropertyChange("e_mail", old, eMail);
  }
  
  public void setExtension(String extension) {
    String old = this.extension;
    changed[12] = true;
    this.extension = extension;
    setModified(true);
    changeSupport.firePropertyChange("extension", old, extension);
  }
  
  public void setFax(String fax) {
    String old = this.fax;
    changed[11] = true;
    this.fax = fax;
    setModified(true);
    changeSupport.firePropertyChange("fax", old, fax);
  }
  
  public void setFirstName(String firstName) {
    // Delegates to the key object and raises no entry in changed[]. isModified consults the key
    // object's own modified state instead.
    data.setFirstName(firstName);
  }
  
  public void setFunction(String function) {
    String old = this.function;
    changed[1] = true;
    this.function = function;
    setModified(true);
    // The event uses the column name fonction from the static block, not the property name
    // function.
    changeSupport.firePropertyChange("fonction", old, function);
  }
  
  /**
   * Only the false case does extra work. It clears the key object's modified state and lowers
   * every changed[] flag, which is how each successful statement resets the record. Passing true
   * leaves the flags as they are and only reaches the superclass.
   */
  public void setModified(boolean modified) {
    if (modified == false) {
      data.setModified(false);
      for (int i=0; i < changed.length; i++) {
        changed[i] = false;
      }
    }
    super.setModified(modified);
  }
  
  public void setName(String name) {
    // Same as setFirstName: the key object tracks the change, and changed[] is left alone.
    data.setName(name);
  }

  /**
   * A model that is not a PersonName fails the cast with ClassCastException before setDataId runs.
   */
  public void setDataModel(ObservableModel data)
  throws DaException {
    setDataId((PersonName)data);
  }
  
  /**
   * Makes the prefix end with a dot unless it is empty. null becomes an empty prefix, "sales"
   * becomes "sales.", and "sales." or an empty string is kept as given. With "sales" every
   * statement then targets sales."tperson". The value is static, so the change reaches all
   * instances.
   */
  public static void setSchemaPrefix(String prefix) {
    if (prefix == null) {
      schemaPrefix = "";
    } else if (prefix.equals("")) {
      schemaPrefix = prefix;
    } else if (! prefix.endsWith(".")) {
      schemaPrefix = prefix.concat(".");
    } else {
      schemaPrefix = prefix;
    }
  }
  
  public void setStreetAddress(String streetAddress) {
    String old = this.streetAddress;
    changed[3] = true;
    this.streetAddress = streetAddress;
    setModified(true);
    changeSupport.firePropertyChange("streetaddress", old, streetAddress);
  }
  
  public void setTel1(String tel1) {
    String old = this.tel1;
    changed[9] = true;
    this.tel1 = tel1;
    setModified(true);
    changeSupport.firePropertyChange("tel1", old, tel1);
  }
  
  public void setTel2(String tel2) {
    String old = this.tel2;
    changed[10] = true;
    this.tel2 = tel2;
    setModified(true);
    changeSupport.firePropertyChange("tel2", old, tel2);
  }
  
  /**
   * type is CHAR (1), but this setter accepts any length. The one-character limit is checked only
   * when a statement binds the value.
   */
  public void setType(String type) {
    String old = this.type;
    changed[0] = true;
    this.type = type;
    setModified(true);
    changeSupport.firePropertyChange("type", old, type);
  }
  
  public void setZipCode(String zipCode) {
    String old = this.zipCode;
    changed[4] = true;
    this.zipCode = zipCode;
    setModified(true);
    changeSupport.firePropertyChange("zipcode", old, zipCode);
  }
  
  // Other methods
  
  public String toString() {
    // Joins every field with "." in getValues order. A null field prints as "null".
    return joinFields(".");
  }

  /**
   * Concatenates the fifteen values in getValues order with sep between them, giving fourteen
   * separators; a null value appears as the text null. With type P, name N, firstname F and every
   * other column null, joinFields(",") returns P,N,F followed by twelve ,null entries.
   */
  public String joinFields(String sep) {
    return getType() + sep +
    getName() + sep +
    getFirstName() + sep +
    getFunction() + sep +
    getCompany() + sep +
    getStreetAddress() + sep +
    getZipCode() + sep +
    getCity() + sep +
    getAdState() + sep +
    getCountry() + sep +
    getEMail() + sep +
    getTel1() + sep +
    getTel2() + sep +
    getFax() + sep +
    getExtension();
  }

  // Methods to access this table directly start here.
  
  // Insert:
  public void insertRow()
  throws DaException {
    // A remote, non-local record sends add() to the serving side and returns at once, so no local
    // validation, modified reset or dispatcher event happens in this process.
    if (! isLocal() && isRemote()) {
      invokeRemote("add()", new Object[0]);
      return;
    }
    try {
      // Fails fast when getConnection's three-step lookup finds nothing.
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Fifteen placeholders in the listed column order, which is the getValues order. Parameter n
      // below binds the nth column.
      statement = getConnection().getJdbcConnection().prepareStatement(
        "INSERT INTO ".concat(getSchemaPrefix()).concat(
        "\"tperson\" (").concat(
        "                   \"type\",").concat(
        "                   \"name\",").concat(
        "                   \"firstname\",").concat(
        "                   \"fonction\",").concat(
        "                   \"company\",").concat(
        "                   \"streetaddress\",").concat(
        "                   \"zipcode\",").concat(
        "                   \"city\",").concat(
        "                   \"adstate\",").concat(
        "                   \"country\",").concat(
        "                   \"e_mail\",").concat(
        "                   \"tel1\",").concat(
        "                   \"tel2\",").concat(
        "                   \"fax\",").concat(
        "                   \"extension\" )").concat(
        "           VALUES (?,").concat(
	"                   ?,").concat(
	"                   ?,").concat(
	"                   ?,").concat(
	"                   ?,").concat(
	"                   ?,").concat(
	"                   ?,").concat(
	"                   ?,").concat(
	"                   ?,").concat(
	"                   ?,").concat(
	"                   ?,").concat(
	"                   ?,").concat(
	"                   ?,").concat(
	"                   ?,").concat(
	"                   ?) "
      ));
      // A nullable column binds SQL NULL; a non-null value is length-checked first. Every check
      // runs before executeUpdate, so a single bad value aborts the insert with nothing written.
      if (getType() == null) {
        statement.setNull(1, Types.CHAR);
      } else {
      if (getType().length() > 1) {
        throw new DaException("INVALID_LENGTH", "type");
      }
        statement.setObject(1, getType(), Types.CHAR);
      }
      // The key columns do not accept null: a null name or firstname throws COLUMN_NOT_NULLABLE
      // instead of binding NULL. Their limits are 40 and 30 characters.
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(2, getName(), Types.VARCHAR);
      if (getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(3, getFirstName(), Types.VARCHAR);
      if (getFunction() == null) {
        statement.setNull(4, Types.VARCHAR);
      } else {
      if (getFunction().length() > 60) {
        throw new DaException("INVALID_LENGTH", "fonction");
      }
        statement.setObject(4, getFunction(), Types.VARCHAR);
      }
      if (getCompany() == null) {
        statement.setNull(5, Types.VARCHAR);
      } else {
      if (getCompany().length() > 60) {
        throw new DaException("INVALID_LENGTH", "company");
      }
        statement.setObject(5, getCompany(), Types.VARCHAR);
      }
      if (getStreetAddress() == null) {
        statement.setNull(6, Types.VARCHAR);
      } else {
      if (getStreetAddress().length() > 70) {
        throw new DaException("INVALID_LENGTH", "streetaddress");
      }
        statement.setObject(6, getStreetAddress(), Types.VARCHAR);
      }
      if (getZipCode() == null) {
        statement.setNull(7, Types.VARCHAR);
      } else {
      if (getZipCode().length() > 10) {
        throw new DaException("INVALID_LENGTH", "zipcode");
      }
        statement.setObject(7, getZipCode(), Types.VARCHAR);
      }
      if (getCity() == null) {
        statement.setNull(8, Types.VARCHAR);
      } else {
      if (getCity().length() > 30) {
        throw new DaException("INVALID_LENGTH", "city");
      }
        statement.setObject(8, getCity(), Types.VARCHAR);
      }
      if (getAdState() == null) {
        statement.setNull(9, Types.VARCHAR);
      } else {
      if (getAdState().length() > 30) {
        throw new DaException("INVALID_LENGTH", "adstate");
      }
        statement.setObject(9, getAdState(), Types.VARCHAR);
      }
      if (getCountry() == null) {
        statement.setNull(10, Types.VARCHAR);
      } else {
      if (getCountry().length() > 30) {
        throw new DaException("INVALID_LENGTH", "country");
      }
        statement.setObject(10, getCountry(), Types.VARCHAR);
      }
      if (getEMail() == null) {
        statement.setNull(11, Types.VARCHAR);
      } else {
      if (getEMail().length() > 70) {
        throw new DaException("INVALID_LENGTH", "e_mail");
      }
        statement.setObject(11, getEMail(), Types.VARCHAR);
      }
      if (getTel1() == null) {
        statement.setNull(12, Types.VARCHAR);
      } else {
      if (getTel1().length() > 20) {
        throw new DaException("INVALID_LENGTH", "tel1");
      }
        statement.setObject(12, getTel1(), Types.VARCHAR);
      }
      if (getTel2() == null) {
        statement.setNull(13, Types.VARCHAR);
      } else {
      if (getTel2().length() > 20) {
        throw new DaException("INVALID_LENGTH", "tel2");
      }
        statement.setObject(13, getTel2(), Types.VARCHAR);
      }
      if (getFax() == null) {
        statement.setNull(14, Types.VARCHAR);
      } else {
      if (getFax().length() > 20) {
        throw new DaException("INVALID_LENGTH", "fax");
      }
        statement.setObject(14, getFax(), Types.VARCHAR);
      }
      if (getExtension() == null) {
        statement.setNull(15, Types.VARCHAR);
      } else {
      if (getExtension().length() > 6) {
        throw new DaException("INVALID_LENGTH", "extension");
      }
        statement.setObject(15, getExtension(), Types.VARCHAR);
      }
      // Exactly one row must be inserted. Zero or several throw, and the finally block still runs.
      int rows = statement.executeUpdate();
      if (rows == 0) {
        statement.close();throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        statement.close();throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    } catch (SQLException sqle) {
      // JDBC errors are wrapped with the operation name add(), the same name the remote path uses.
      throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
    } finally {
      // Runs on success and on failure. It closes whatever statement is left through
      // closeStatementQuietly, clears the shared statement field and ends the busy state.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Reached only when the insert affected one row. The record now matches the table, so the
    // modified state and changed[] flags are cleared before listeners hear add().
    setModified(false);
    dispatcher.fireStatement("add()", null);
    return;
  }

  /**
   * Copies the field values and a clone of the key, with the record's own connection. The changed
   * flags are not copied, and the clone gets its own changeSupport through the constructor.
   */
  public Object clone() {
    PersonRecord newObj =
    new PersonRecord((PersonName)getData().clone(), getOwnConnection());
    newObj.type = type;
    newObj.function = function;
    newObj.company = company;
    newObj.streetAddress = streetAddress;
    newObj.zipCode = zipCode;
    newObj.city = city;
    newObj.adState = adState;
    newObj.country = country;
    newObj.eMail = eMail;
    newObj.tel1 = tel1;
    newObj.tel2 = tel2;
    newObj.fax = fax;
    newObj.extension = extension;
    return newObj;
  }
  
  // Delete table row:
  public void deleteRow()
  throws DaException {
    // Same remote forwarding as insertRow, under the name delete().
    if (! isLocal() && isRemote()) {
      invokeRemote("delete()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Matches on both key columns only, so the non-key fields play no part in which row is
      // removed.
      statement = getConnection().getJdbcConnection().prepareStatement(
        "DELETE FROM ".concat(getSchemaPrefix()).concat(
        "\"tperson\" WHERE ").concat(
        "             \"name\" = ? AND ").concat(
        "             \"firstname\" = ? "
      ));
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(1, getName(), Types.VARCHAR);
      if (getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(2, getFirstName(), Types.VARCHAR);
      int rows = statement.executeUpdate();
      if (rows == 0) {
        statement.close();throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        statement.close();throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    } catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "delete() ", sqle);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // After a delete the record keeps its field values and is marked unmodified; nothing here
    // resets the fields.
    setModified(false);
    dispatcher.fireStatement("delete()", null);
    return;
  }

  public boolean equals(Object o) {
    // Null or any other type yields false through instanceof. Otherwise the key objects must be
    // equal and the thirteen column values must match pair by pair. changed[], the modified state
    // and the connection are ignored.
    if (!(o instanceof PersonRecord)) return false;
    PersonRecord other = (PersonRecord) o;
    if (!data.equals(other.data)) return false;
    // Each column first tests reference identity, which covers both values being null. It then
    // rejects a one-sided null before calling equals.
    if (type != other.type) {
      if (type == null || other.type == null) return false;
      if (!type.equals(other.type)) return false;
    }
    if (function != other.function) {
      if (function == null || other.function == null) return false;
      if (!function.equals(other.function)) return false;
    }
    if (company != other.company) {
      if (company == null || other.company == null) return false;
      if (!company.equals(other.company)) return false;
    }
    if (streetAddress != other.streetAddress) {
      if (streetAddress == null || other.streetAddress == null) return false;
      if (!streetAddress.equals(other.streetAddress)) return false;
    }
    if (zipCode != other.zipCode) {
      if (zipCode == null || other.zipCode == null) return false;
      if (!zipCode.equals(other.zipCode)) return false;
    }
    if (city != other.city) {
      if (city == null || other.city == null) return false;
      if (!city.equals(other.city)) return false;
    }
    if (adState != other.adState) {
      if (adState == null || other.adState == null) return false;
      if (!adState.equals(other.adState)) return false;
    }
    if (country != other.country) {
      if (country == null || other.country == null) return false;
      if (!country.equals(other.country)) return false;
    }
    if (eMail != other.eMail) {
      if (eMail == null || other.eMail == null) return false;
      if (!eMail.equals(other.eMail)) return false;
    }
    if (tel1 != other.tel1) {
      if (tel1 == null || other.tel1 == null) return false;
      if (!tel1.equals(other.tel1)) return false;
    }
    if (tel2 != other.tel2) {
      if (tel2 == null || other.tel2 == null) return false;
      if (!tel2.equals(other.tel2)) return false;
    }
    if (fax != other.fax) {
      if (fax == null || other.fax == null) return false;
      if (!fax.equals(other.fax)) return false;
    }
    if (extension != other.extension) {
      if (extension == null || other.extension == null) return false;
      if (!extension.equals(other.extension)) return false;
    }
    return true;
  }

  // Reinitialize row from database table data:
  public void loadRow()
  throws DaException {
    // Same remote forwarding as insertRow, under the name retrieve().
    if (! isLocal() && isRemote()) {
      invokeRemote("retrieve()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Selects the thirteen non-key columns in changed[] index order. Result positions 1 to 13
      // feed the store methods below in that order.
      statement = getConnection().getJdbcConnection().prepareStatement(
        "SELECT              \"type\",".concat(
        "             \"fonction\",").concat(
        "             \"company\",").concat(
        "             \"streetaddress\",").concat(
        "             \"zipcode\",").concat(
        "             \"city\",").concat(
        "             \"adstate\",").concat(
        "             \"country\",").concat(
        "             \"e_mail\",").concat(
        "             \"tel1\",").concat(
        "             \"tel2\",").concat(
        "             \"fax\",").concat(
        "             \"extension\"").concat(
        "         FROM ").concat(getSchemaPrefix()).concat(
        "\"tperson\" WHERE ").concat(
        "             \"name\" = ? AND ").concat(
        "             \"firstname\" = ? "
      ));
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(1, getName(), Types.VARCHAR);
      if (getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(2, getFirstName(), Types.VARCHAR);
      ResultSet rs = statement.executeQuery();
      // Only the first matching row is read. Values go through the store methods, so changed[]
      // stays untouched, and events fire only while enabled is set.
      if (rs.next()) {
        // A column read as SQL NULL, as reported by wasNull for the value just read, is stored as
        // null.
        storeType(rs.getString(1)); if (rs.wasNull()) {storeType(null);}
        storeFunction(rs.getString(2)); if (rs.wasNull()) {storeFunction(null);}
        storeCompany(rs.getString(3)); if (rs.wasNull()) {storeCompany(null);}
        storeStreetAddress(rs.getString(4)); if (rs.wasNull()) {storeStreetAddress(null);}
        storeZipCode(rs.getString(5)); if (rs.wasNull()) {storeZipCode(null);}
        storeCity(rs.getString(6)); if (rs.wasNull()) {storeCity(null);}
        storeAdState(rs.getString(7)); if (rs.wasNull()) {storeAdState(null);}
        storeCountry(rs.getString(8)); if (rs.wasNull()) {storeCountry(null);}
        storeEMail(rs.getString(9)); if (rs.wasNull()) {storeEMail(null);}
        storeTel1(rs.getString(10)); if (rs.wasNull()) {storeTel1(null);}
        storeTel2(rs.getString(11)); if (rs.wasNull()) {storeTel2(null);}
        storeFax(rs.getString(12)); if (rs.wasNull()) {storeFax(null);}
        storeExtension(rs.getString(13)); if (rs.wasNull()) {storeExtension(null);}
      } else {
        // When no row has this key, METHOD_NO_RESULTS is thrown and the fields keep whatever they
        // held before.
        statement.close();throw new DaException("METHOD_NO_RESULTS");
      }
      rs.close();
      statement.close();
    } catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Clears modified and changed[] so the values just read are not later written back as edits.
    // Unlike the other methods, this one notifies through fireSqlEvent.
    setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);
    return;
  }

  // Update only changed fields in table row:
  public void updateChangedFields()
  throws DaException {
    // Forwards under update(), passing null as the argument array.
    if (! isLocal() && isRemote()) {
      invokeRemote("update()", null);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // An unmodified record is refused with NO_CHANGES_MADE before any SQL is prepared.
      // isModified also counts a modified key.
      if (! isModified()) {
        throw new DaException("NO_CHANGES_MADE");
      }
      // A modified key raises every column flag, so the statement rewrites all thirteen non-key
      // columns.
      if (data.getModified()) markAllChanged();
      // The builder turns the raised flags into the statement, and parmi counts placeholders so
      // parameters are bound without gaps. For example, if only company (2) and city (5) were set,
      // company binds as parameter 1 and city as 2, then name as 3 and firstname as 4.
      statement = getConnection().getJdbcConnection()
        .prepareStatement(tableSpec.buildUpdateSql(getSchemaPrefix(), changed));
      int parmi=1;
      if (changed[0]) {
        if (getType() == null) {
          statement.setNull(parmi++, Types.CHAR);
        } else {
        if (getType().length() > 1) {
          throw new DaException("INVALID_LENGTH", "type");
        }
          statement.setObject(parmi++, getType(), Types.CHAR);
        }
      }
      if (changed[1]) {
        if (getFunction() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getFunction().length() > 60) {
          throw new DaException("INVALID_LENGTH", "fonction");
        }
          statement.setObject(parmi++, getFunction(), Types.VARCHAR);
        }
      }
      if (changed[2]) {
        if (getCompany() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getCompany().length() > 60) {
          throw new DaException("INVALID_LENGTH", "company");
        }
          statement.setObject(parmi++, getCompany(), Types.VARCHAR);
        }
      }
      if (changed[3]) {
        if (getStreetAddress() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getStreetAddress().length() > 70) {
          throw new DaException("INVALID_LENGTH", "streetaddress");
        }
          statement.setObject(parmi++, getStreetAddress(), Types.VARCHAR);
        }
      }
      if (changed[4]) {
        if (getZipCode() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getZipCode().length() > 10) {
          throw new DaException("INVALID_LENGTH", "zipcode");
        }
          statement.setObject(parmi++, getZipCode(), Types.VARCHAR);
        }
      }
      if (changed[5]) {
        if (getCity() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getCity().length() > 30) {
          throw new DaException("INVALID_LENGTH", "city");
        }
          statement.setObject(parmi++, getCity(), Types.VARCHAR);
        }
      }
      if (changed[6]) {
        if (getAdState() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getAdState().length() > 30) {
          throw new DaException("INVALID_LENGTH", "adstate");
        }
          statement.setObject(parmi++, getAdState(), Types.VARCHAR);
        }
      }
      if (changed[7]) {
        if (getCountry() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getCountry().length() > 30) {
          throw new DaException("INVALID_LENGTH", "country");
        }
          statement.setObject(parmi++, getCountry(), Types.VARCHAR);
        }
      }
      if (changed[8]) {
        if (getEMail() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getEMail().length() > 70) {
          throw new DaException("INVALID_LENGTH", "e_mail");
        }
          statement.setObject(parmi++, getEMail(), Types.VARCHAR);
        }
      }
      if (changed[9]) {
        if (getTel1() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getTel1().length() > 20) {
          throw new DaException("INVALID_LENGTH", "tel1");
        }
          statement.setObject(parmi++, getTel1(), Types.VARCHAR);
        }
      }
      if (changed[10]) {
        if (getTel2() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getTel2().length() > 20) {
          throw new DaException("INVALID_LENGTH", "tel2");
        }
          statement.setObject(parmi++, getTel2(), Types.VARCHAR);
        }
      }
      if (changed[11]) {
        if (getFax() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getFax().length() > 20) {
          throw new DaException("INVALID_LENGTH", "fax");
        }
          statement.setObject(parmi++, getFax(), Types.VARCHAR);
        }
      }
      if (changed[12]) {
        if (getExtension() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getExtension().length() > 6) {
          throw new DaException("INVALID_LENGTH", "extension");
        }
          statement.setObject(parmi++, getExtension(), Types.VARCHAR);
        }
      }
      // The key is bound last, after every flagged column, using the record's current name and
      // firstname.
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(parmi++, getName(), Types.VARCHAR);
      if (getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(parmi++, getFirstName(), Types.VARCHAR);
      // The statement stays open through these throws; the finally block closes it.
      int rows = statement.executeUpdate();
      if (rows == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
    } catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
    } finally {
      // Closes any statement that was prepared. A failure to close is itself wrapped under
      // update().
      try {
        if (statement != null) statement.close();
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update() ", e);
      }
      statement = null;
      setBusy(false);
    }
    // Reached only after exactly one row was updated. Clearing the modified state lowers all
    // flags, so the next call needs fresh edits.
    setModified(false);
    dispatcher.fireStatement("update()", null);
    return;
  }

  // Update changed fields in table row and set its key to id:
  public void updateByKey(PersonName id)
  throws DaException {
    // Sends the new key as the single argument, which invokeMethod casts back to PersonName on the
    // serving side.
    if (! isLocal() && isRemote()) {
      invokeRemote("update(dataId)",  new Object[] { id });
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // A null target key is refused; this check follows the connection check.
      if (id == null) {
        throw new DaException("CANT_SET_DATAID_NULL");
      }
      // As in updateChangedFields, a modified key raises every column flag.
      if (data.getModified()) markAllChanged();
      // The full form binds the new key first, then the flagged columns, then the current key for
      // the row match. For example, with current key (N1, F1), target (N2, F2) and only tel1
      // flagged, N2 is parameter 1, F2 is 2, tel1 is 3, N1 is 4 and F1 is 5.
      statement = getConnection().getJdbcConnection()
        .prepareStatement(tableSpec.buildFullUpdateSql(getSchemaPrefix(), changed));
      int parmi=1;
      if (id.getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (id.getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      // The new name is held to the same 40-character limit as the current key, and the new
      // firstname below to 30.
      statement.setObject(parmi++, id.getName(), Types.VARCHAR);
      if (id.getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (id.getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(parmi++, id.getFirstName(), Types.VARCHAR);
      if (changed[0]) {
        if (getType() == null) {
          statement.setNull(parmi++, Types.CHAR);
        } else {
        if (getType().length() > 1) {
          throw new DaException("INVALID_LENGTH", "type");
        }
          statement.setObject(parmi++, getType(), Types.CHAR);
        }
      }
      if (changed[1]) {
        if (getFunction() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getFunction().length() > 60) {
          throw new DaException("INVALID_LENGTH", "fonction");
        }
          statement.setObject(parmi++, getFunction(), Types.VARCHAR);
        }
      }
      if (changed[2]) {
        if (getCompany() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getCompany().length() > 60) {
          throw new DaException("INVALID_LENGTH", "company");
        }
          statement.setObject(parmi++, getCompany(), Types.VARCHAR);
        }
      }
      if (changed[3]) {
        if (getStreetAddress() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getStreetAddress().length() > 70) {
          throw new DaException("INVALID_LENGTH", "streetaddress");
        }
          statement.setObject(parmi++, getStreetAddress(), Types.VARCHAR);
        }
      }
      if (changed[4]) {
        if (getZipCode() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getZipCode().length() > 10) {
          throw new DaException("INVALID_LENGTH", "zipcode");
        }
          statement.setObject(parmi++, getZipCode(), Types.VARCHAR);
        }
      }
      if (changed[5]) {
        if (getCity() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getCity().length() > 30) {
          throw new DaException("INVALID_LENGTH", "city");
        }
          statement.setObject(parmi++, getCity(), Types.VARCHAR);
        }
      }
      if (changed[6]) {
        if (getAdState() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getAdState().length() > 30) {
          throw new DaException("INVALID_LENGTH", "adstate");
        }
          statement.setObject(parmi++, getAdState(), Types.VARCHAR);
        }
      }
      if (changed[7]) {
        if (getCountry() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getCountry().length() > 30) {
          throw new DaException("INVALID_LENGTH", "country");
        }
          statement.setObject(parmi++, getCountry(), Types.VARCHAR);
        }
      }
      if (changed[8]) {
        if (getEMail() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getEMail().length() > 70) {
          throw new DaException("INVALID_LENGTH", "e_mail");
        }
          statement.setObject(parmi++, getEMail(), Types.VARCHAR);
        }
      }
      if (changed[9]) {
        if (getTel1() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getTel1().length() > 20) {
          throw new DaException("INVALID_LENGTH", "tel1");
        }
          statement.setObject(parmi++, getTel1(), Types.VARCHAR);
        }
      }
      if (changed[10]) {
        if (getTel2() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getTel2().length() > 20) {
          throw new DaException("INVALID_LENGTH", "tel2");
        }
          statement.setObject(parmi++, getTel2(), Types.VARCHAR);
        }
      }
      if (changed[11]) {
        if (getFax() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getFax().length() > 20) {
          throw new DaException("INVALID_LENGTH", "fax");
        }
          statement.setObject(parmi++, getFax(), Types.VARCHAR);
        }
      }
      if (changed[12]) {
        if (getExtension() == null) {
          statement.setNull(parmi++, Types.VARCHAR);
        } else {
        if (getExtension().length() > 6) {
          throw new DaException("INVALID_LENGTH", "extension");
        }
          statement.setObject(parmi++, getExtension(), Types.VARCHAR);
        }
      }
      // The current key picks the row to change, so it must still hold the old values at this
      // point.
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(parmi++, getName(), Types.VARCHAR);
      if (getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(parmi++, getFirstName(), Types.VARCHAR);
      int rows = statement.executeUpdate();
      if (rows == 0) {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      };
      // Only once the row carries the new key does the record adopt id. setDataId marks the record
      // modified, and setModified(false) below clears that.
      setDataId(id);
    } catch (SQLException sqle) {
      // Errors are wrapped with update(dataId), matching the name used for remote forwarding.
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
    } finally {
      try {
        if (statement != null) statement.close();
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
    return;
  }

  // Update all fields in table row:
  public void updateEveryRow()
  throws DaException {
    // Same remote forwarding as insertRow, under the name updateAll().
    if (! isLocal() && isRemote()) {
      invokeRemote("updateAll()", new Object[0]);
      return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Writes all thirteen columns whatever changed[] holds. They go at fixed positions 1 to 13
      // in changed[] index order, with name at 14 and firstname at 15 selecting the row.
      statement = getConnection().getJdbcConnection().prepareStatement(
        "UPDATE ".concat(getSchemaPrefix()).concat(
        "\"tperson\" SET ").concat(
        "                   \"type\" = ?, ").concat(
        "                   \"fonction\" = ?, ").concat(
        "                   \"company\" = ?, ").concat(
        "                   \"streetaddress\" = ?, ").concat(
        "                   \"zipcode\" = ?, ").concat(
        "                   \"city\" = ?, ").concat(
        "                   \"adstate\" = ?, ").concat(
        "                   \"country\" = ?, ").concat(
        "                   \"e_mail\" = ?, ").concat(
        "                   \"tel1\" = ?, ").concat(
        "                   \"tel2\" = ?, ").concat(
        "                   \"fax\" = ?, ").concat(
        "                   \"extension\" = ?").concat(
        "         WHERE ").concat(
          "             \"name\" = ? AND ").concat(
          "             \"firstname\" = ? "
      ));
      // Same checks as insertRow: a null binds SQL NULL, and an over-length value throws before
      // executeUpdate.
      if (getType() == null) {
        statement.setNull(1, Types.CHAR);
      } else {
        if (getType().length() > 1) {
          throw new DaException("INVALID_LENGTH", "type");
        }
        statement.setObject(1, getType(), Types.CHAR);
      }
      if (getFunction() == null) {
        statement.setNull(2, Types.VARCHAR);
      } else {
        if (getFunction().length() > 60) {
          throw new DaException("INVALID_LENGTH", "fonction");
        }
        statement.setObject(2, getFunction(), Types.VARCHAR);
      }
      if (getCompany() == null) {
        statement.setNull(3, Types.VARCHAR);
      } else {
        if (getCompany().length() > 60) {
          throw new DaException("INVALID_LENGTH", "company");
        }
        statement.setObject(3, getCompany(), Types.VARCHAR);
      }
      if (getStreetAddress() == null) {
        statement.setNull(4, Types.VARCHAR);
      } else {
        if (getStreetAddress().length() > 70) {
          throw new DaException("INVALID_LENGTH", "streetaddress");
        }
        statement.setObject(4, getStreetAddress(), Types.VARCHAR);
      }
      if (getZipCode() == null) {
        statement.setNull(5, Types.VARCHAR);
      } else {
        if (getZipCode().length() > 10) {
          throw new DaException("INVALID_LENGTH", "zipcode");
        }
        statement.setObject(5, getZipCode(), Types.VARCHAR);
      }
      if (getCity() == null) {
        statement.setNull(6, Types.VARCHAR);
      } else {
        if (getCity().length() > 30) {
          throw new DaException("INVALID_LENGTH", "city");
        }
        statement.setObject(6, getCity(), Types.VARCHAR);
      }
      if (getAdState() == null) {
        statement.setNull(7, Types.VARCHAR);
      } else {
        if (getAdState().length() > 30) {
          throw new DaException("INVALID_LENGTH", "adstate");
        }
        statement.setObject(7, getAdState(), Types.VARCHAR);
      }
      if (getCountry() == null) {
        statement.setNull(8, Types.VARCHAR);
      } else {
        if (getCountry().length() > 30) {
          throw new DaException("INVALID_LENGTH", "country");
        }
        statement.setObject(8, getCountry(), Types.VARCHAR);
      }
      if (getEMail() == null) {
        statement.setNull(9, Types.VARCHAR);
      } else {
        if (getEMail().length() > 70) {
          throw new DaException("INVALID_LENGTH", "e_mail");
        }
        statement.setObject(9, getEMail(), Types.VARCHAR);
      }
      if (getTel1() == null) {
        statement.setNull(10, Types.VARCHAR);
      } else {
        if (getTel1().length() > 20) {
          throw new DaException("INVALID_LENGTH", "tel1");
        }
        statement.setObject(10, getTel1(), Types.VARCHAR);
      }
      if (getTel2() == null) {
        statement.setNull(11, Types.VARCHAR);
      } else {
        if (getTel2().length() > 20) {
          throw new DaException("INVALID_LENGTH", "tel2");
        }
        statement.setObject(11, getTel2(), Types.VARCHAR);
      }
      if (getFax() == null) {
        statement.setNull(12, Types.VARCHAR);
      } else {
        if (getFax().length() > 20) {
          throw new DaException("INVALID_LENGTH", "fax");
        }
        statement.setObject(12, getFax(), Types.VARCHAR);
      }
      if (getExtension() == null) {
        statement.setNull(13, Types.VARCHAR);
      } else {
        if (getExtension().length() > 6) {
          throw new DaException("INVALID_LENGTH", "extension");
        }
        statement.setObject(13, getExtension(), Types.VARCHAR);
      }
      // The key values at 14 and 15 only select the row; this statement never writes them.
      if (getName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
      }
      if (getName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "name");
      }
      statement.setObject(14, getName(), Types.VARCHAR);
      if (getFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      }
      if (getFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "firstname");
      }
      statement.setObject(15, getFirstName(), Types.VARCHAR);
      // Exactly one row must change. Zero or several throw, and the finally block closes the
      // statement.
      int rows = statement.executeUpdate();
      if (rows == 0) {
        statement.close();throw new DaException("METHOD_AFFCTD_NOROWS");
      } else if (rows > 1) {
        statement.close();throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    } catch (SQLException sqle) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
    } finally {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Clears the modified state and every flag, since the whole row now matches the record.
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
    return;
  }

  // Setters for values read from the table

  void storeAdState(String adState) {
    // Fires events only when enabled is on. Unlike the public setters, these never touch
    // changed[] or the modified state.
    if (enabled) {
      String old = this.adState;
      this.adState = adState;
      changeSupport.firePropertyChange("adstate", old, adState);
    } else {
      this.adState = adState;
    }
  }

  /**
   * Only delegates to the superclass. The table methods call it with false in their finally
   * blocks.
   */
  protected void setBusy(boolean executing) {
    super.setBusy(executing);
  }

  void storeCity(String city) {
    // Same pattern as storeAdState: with enabled off the value is assigned silently.
    if (enabled) {
      String old = this.city;
      this.city = city;
      changeSupport.firePropertyChange("city", old, city);
    } else {
      this.city = city;
    }
  }
  
  void storeCompany(String company) {
    if (enabled) {
      String old = this.company;
      this.company = company;
      changeSupport.firePropertyChange("company", old, company);
    } else {
      this.company = company;
    }
  }
  
  void storeCountry(String country) {
    if (enabled) {
      String old = this.country;
      this.country = country;
      changeSupport.firePropertyChange("country", old, country);
    } else {
      this.country = country;
    }
  }
  
  void storeEMail(String eMail) {
    if (enabled) {
      String old = this.eMail;
      this.eMail = eMail;
      changeSupport.firePropertyChange("e_mail", old, eMail);
    } else {
      this.eMail = eMail;
    }
  }
  
  void storeExtension(String extension) {
    if (enabled) {
      String old = this.extension;
      this.extension = extension;
      changeSupport.firePropertyChange("extension", old, extension);
    } else {
      this.extension = extension;
    }
  }
  
  void storeFax(String fax) {
    if (enabled) {
      String old = this.fax;
      this.fax = fax;
      changeSupport.firePropertyChange("fax", old, fax);
    } else {
      this.fax = fax;
    }
  }
  
  /**
   * Writes the key through initFirstName on the key object instead of setFirstName. changed[] is
   * not touched.
   */
  void storeFirstName(String firstName) {
    data.initFirstName(firstName);
  }

  void storeFunction(String function) {
    if (enabled) {
      String old = this.function;
      this.function = function;
      changeSupport.firePropertyChange("fonction", old, function);
    } else {
      this.function = function;
    }
  }
  
  void storeName(String name) {
    // Writes the key through initName on the key object instead of setName. changed[] is not
    // touched.
    data.initName(name);
  }

  void storeStreetAddress(String streetAddress) {
    if (enabled) {
      String old = this.streetAddress;
      this.streetAddress = streetAddress;
      changeSupport.firePropertyChange("streetaddress", old, streetAddress);
    } else {
      this.streetAddress = streetAddress;
    }
  }
  
  void storeTel1(String tel1) {
    if (enabled) {
      String old = this.tel1;
      this.tel1 = tel1;
      changeSupport.firePropertyChange("tel1", old, tel1);
    } else {
      this.tel1 = tel1;
    }
  }
  
  void storeTel2(String tel2) {
    if (enabled) {
      String old = this.tel2;
      this.tel2 = tel2;
      changeSupport.firePropertyChange("tel2", old, tel2);
    } else {
      this.tel2 = tel2;
    }
  }
  
  void storeType(String type) {
    if (enabled) {
      String old = this.type;
      this.type = type;
      changeSupport.firePropertyChange("type", old, type);
    } else {
      this.type = type;
    }
  }
  
  void storeZipCode(String zipCode) {
    if (enabled) {
      String old = this.zipCode;
      this.zipCode = zipCode;
      changeSupport.firePropertyChange("zipcode", old, zipCode);
    } else {
      this.zipCode = zipCode;
    }
  }
  
}
