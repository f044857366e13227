/*
 * Maps one row of the TPERSON table, keyed by NAME and FIRSTNAME, onto an in-memory record that
 * can insert, read, update and delete that row through JDBC prepared statements. The two key
 * values live in a separate PersonName object held in dataId, and the thirteen other columns are
 * plain String fields. Public setters raise a per-column flag in dirty and mark the record
 * modified. update() reads those flags to bind only the changed columns, while the package-level
 * apply* methods load values during retrieve() without raising any flag. Each database method
 * first forwards itself through invokeRemote when the record is remote but not local, and
 * invokeMethod maps those call names back onto the local methods. After a successful statement,
 * each database method clears every change flag with setModified(false) and then fires an event on
 * dispatcher.
 */
package app.person4;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * statement, dispatcher, changeSupport and enabled are not declared here, so they are inherited.
 * statement is a single per-instance slot that each database method fills and then sets back to
 * null in its finally block.
 */
public class PersonRecord extends BaseRecord implements Cloneable,Serializable {
  /**
   * Shared by every PersonRecord. getConnection and resolveConnection fall back to it when an
   * instance has no connection of its own, and before DbConnection.getDefault().
   */
  private static DbConnection defaultConnection;
  /**
   * Put in front of TPERSON in every SQL string. setTablePrefix keeps it either empty or ending in
   * a dot, so the result is always a qualified name such as "HR.TPERSON".
   */
  private static String tablePrefix = "";
  private PersonName dataId;
  private transient PropertyForwarder dataBinder;
  /**
   * Each String field maps to one non-key column, and null is written as SQL NULL. add and the
   * update methods enforce these maximum lengths: type 1, fonction and company 60, streetAddress
   * and email 70, zipCode 10, city, adState and country 30, tel1, tel2 and fax 20, extension 6.
   */
  private String type = null;
  private String fonction = null;
  private String company = null;
  private String streetAddress = null;
  private String zipCode = null;
  private String city = null;
  private String adState = null;
  private String country = null;
  /**
   * Maps to the column E_MAIL, and its change events use the name "e_mail" rather than the field
   * name.
   */
  private String email = null;
  private String tel1 = null;
  private String tel2 = null;
  private String fax = null;
  private String extension = null;
  // change flags of the non-key columns, in the order TYPE .. EXTENSION
  boolean[] dirty = {
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    false
  };
  /**
   * The non-key column array follows the same order as dirty, so dirty[i] names the i-th entry
   * here. For example, dirty[5] is CITY and dirty[12] is EXTENSION. The update methods pass dirty
   * to this builder and then bind values in that index order, so the two orders must stay in step.
   */
  static UpdateSqlBuilder tableInfo = new UpdateSqlBuilder("TPERSON",
      new String[] { "NAME", "FIRSTNAME" },
      new String[] { "TYPE", "FONCTION", "COMPANY", "STREETADDRESS", "ZIPCODE", "CITY", "ADSTATE", "COUNTRY", "E_MAIL", "TEL1", "TEL2", "FAX", "EXTENSION" },
      new String[] { "NAME", "FIRSTNAME" }, null);
  /**
   * Each shorter constructor delegates to the two-argument form, which replaces a null key object
   * with a fresh PersonName.
   */
  public PersonRecord() { this(null, null); }
  public PersonRecord(DbConnection theConnection) { this(null, theConnection); }
  public PersonRecord(PersonName dataObject) { this(dataObject, null); }
  /**
   * A non-null dataObject is kept by reference, not copied, so later changes made to that same
   * PersonName elsewhere show up in this record's key.
   */
  public PersonRecord(PersonName dataObject, DbConnection theConnection) {
    super(theConnection);
    if (dataObject==null)
      dataId = new PersonName();
    else
      dataId = dataObject;
    // Built after dataId has been chosen, so the forwarder wraps the key object the record
    // actually uses.
    dataBinder = new PropertyForwarder(dataId, this);
  }
  /**
   * defaultReadObject restores dataId and the column values. The transient forwarder comes back
   * null and is rebuilt here; without it, setDataId would fail when it calls dataBinder.setSource.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    dataBinder = new PropertyForwarder(dataId, this);
  }
  /**
   * Only "update(dataId)" reads parms, and parms[0] must be a PersonName, or the cast throws
   * ClassCastException. The other names ignore parms, which may then be null or empty.
   */
  public void invokeMethod(String methodName, Object[] parms) throws Exception {
    // These names must match the strings passed to invokeRemote in each method. A call whose name
    // matches none of them is ignored without an error.
    if (methodName.equals("retrieve()")) {
      retrieve();
    } else if (methodName.equals("add()")) {
      add();
    } else if (methodName.equals("delete()")) {
      delete();
    } else if (methodName.equals("updateAll()")) {
      updateAll();
    } else if (methodName.equals("update(dataId)")) {
      update((PersonName) parms[0]);
    } else if (methodName.equals("update()")) {
      update();
    }
  }
  /**
   * Hands the inherited dispatcher to callers that listen for statement events.
   */
  protected StatementEventDispatcher getEventHandler() {
    return dispatcher;
  }
  /**
   * Static, so it cannot see an instance's own connection. It checks only the class-wide default
   * and then the global default, which is the same order getConnection uses after it has checked
   * the record's own connection.
   */
  protected static DbConnection resolveConnection() {
    if (defaultConnection!=null)
      return defaultConnection;
    return DbConnection.getDefault();
  }
  /**
   * The apply* methods used for loading fire an event only when enabled is on, and
   * they never touch the dirty flags.
   */
  void applyAdState(String newVal) {
    // With enabled off, loading assigns the value silently, so a bulk retrieve can run without
    // listeners reacting to each column.
    if (enabled) {
      String oldVal = adState;
      adState = newVal;
      // The event name is the lowercase column name, the same one setAdState uses, so listeners
      // see one name whether the value was loaded or set.
      changeSupport.firePropertyChange("adstate", oldVal, newVal);
    } else
      adState = newVal;
  }
  /**
   * Delegates to the base class. Each database method calls setBusy(false) in its finally block,
   * so the busy state is cleared on failure as well as on success.
   */
  protected void setBusy(boolean b) {
    super.setBusy(b);
  }
  /**
   * Same pattern as applyAdState, for CITY and the "city" event.
   */
  void applyCity(String newVal) {
    if (enabled) {
      String oldVal = city;
      city = newVal;
      changeSupport.firePropertyChange("city", oldVal, newVal);
    } else
      city = newVal;
  }
  void applyCompany(String newVal) {
    if (enabled) {
      String oldVal = company;
      company = newVal;
      changeSupport.firePropertyChange("company", oldVal, newVal);
    } else
      company = newVal;
  }
  void applyCountry(String newVal) {
    if (enabled) {
      String oldVal = country;
      country = newVal;
      changeSupport.firePropertyChange("country", oldVal, newVal);
    } else
      country = newVal;
  }
  void applyEmail(String newVal) {
    if (enabled) {
      String oldVal = email;
      email = newVal;
      // The event name "e_mail" follows the column E_MAIL, matching setEmail.
      changeSupport.firePropertyChange("e_mail", oldVal, newVal);
    } else
      email = newVal;
  }
  void applyExtension(String newVal) {
    if (enabled) {
      String oldVal = extension;
      extension = newVal;
      changeSupport.firePropertyChange("extension", oldVal, newVal);
    } else
      extension = newVal;
  }
  void applyFax(String newVal) {
    if (enabled) {
      String oldVal = fax;
      fax = newVal;
      changeSupport.firePropertyChange("fax", oldVal, newVal);
    } else
      fax = newVal;
  }
  /**
   * Key values are not fields of this record. Loading a first name goes through the PersonName's
   * own init method.
   */
  void applyFirstName(String newVal) {
    dataId.initFirstName(newVal);
  }
  void applyFonction(String newVal) {
    if (enabled) {
      String oldVal = fonction;
      fonction = newVal;
      changeSupport.firePropertyChange("fonction", oldVal, newVal);
    } else
      fonction = newVal;
  }
  /**
   * Same as applyFirstName, for the NAME key column.
   */
  void applyName(String newVal) {
    dataId.initName(newVal);
  }
  void applyStreetAddress(String newVal) {
    if (enabled) {
      String oldVal = streetAddress;
      streetAddress = newVal;
      changeSupport.firePropertyChange("streetaddress", oldVal, newVal);
    } else
      streetAddress = newVal;
  }
  void applyTel1(String newVal) {
    if (enabled) {
      String oldVal = tel1;
      tel1 = newVal;
      changeSupport.firePropertyChange("tel1", oldVal, newVal);
    } else
      tel1 = newVal;
  }
  void applyTel2(String newVal) {
    if (enabled) {
      String oldVal = tel2;
      tel2 = newVal;
      changeSupport.firePropertyChange("tel2", oldVal, newVal);
    } else
      tel2 = newVal;
  }
  void applyType(String newVal) {
    if (enabled) {
      String oldVal = type;
      type = newVal;
      changeSupport.firePropertyChange("type", oldVal, newVal);
    } else
      type = newVal;
  }
  void applyZipCode(String newVal) {
    if (enabled) {
      String oldVal = zipCode;
      zipCode = newVal;
      changeSupport.firePropertyChange("zipcode", oldVal, newVal);
    } else
      zipCode = newVal;
  }
  /**
   * Inserts one row from the current values. It needs no prior change, since isModified is not
   * checked. The fifteen placeholders follow the INSERT column list, so parameter 1 is TYPE, 2
   * NAME, 3 FIRSTNAME and 4 to 15 run from FONCTION to EXTENSION.
   */
  public void add() throws DaException {
    // A remote, non-local record sends the call name that invokeMethod expects and returns at
    // once. Flags, events and the statement are not touched locally in that case.
    if (!isLocal() && isRemote()) {
      invokeRemote("add()", new Object[] {});
      return;
    }
    try {
      // getConnection yields null only when the own, class-wide and global connections are all
      // null. That case is reported here before any statement is prepared.
      if (getConnection()==null)
        throw new DaException("NO_CONNECT_EXIST");
      // The table prefix is joined into the SQL text, while every column value is bound through a
      // placeholder.
      statement = getConnection().getJdbcConnection().prepareStatement(
                  "INSERT INTO " + getTablePrefix() + "TPERSON (" +
                  "                   TYPE," +
                  "                   NAME," +
                  "                   FIRSTNAME," +
                  "                   FONCTION," +
                  "                   COMPANY," +
                  "                   STREETADDRESS," +
                  "                   ZIPCODE," +
                  "                   CITY," +
                  "                   ADSTATE," +
                  "                   COUNTRY," +
                  "                   E_MAIL," +
                  "                   TEL1," +
                  "                   TEL2," +
                  "                   FAX," +
                  "                   EXTENSION )" +
                  "           VALUES (?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?," +
                  "                   ?) " );
      // TYPE is bound as CHAR and any longer value is rejected before execution. For example, "AB"
      // has length 2, which exceeds 1, so it throws INVALID_LENGTH naming "type".
      if (getType()==null)
        statement.setNull(1, Types.CHAR);
      else {
        if (getType().length()>1)
          throw new DaException("INVALID_LENGTH","type");
        statement.setObject(1, getType(), Types.CHAR);
      }
      // Key columns are never bound as NULL. A missing name throws COLUMN_NOT_NULLABLE, and the
      // finally block still closes the statement and clears busy.
      if (getName()==null)
        throw new DaException("COLUMN_NOT_NULLABLE","name");
      // The length is String.length(), counted in UTF-16 units. For example, a 41-character name
      // exceeds the limit of 40 and fails before the statement runs.
      if (getName().length()>40)
        throw new DaException("INVALID_LENGTH","name");
      statement.setObject(2, getName(), Types.VARCHAR);
      if (getFirstName()==null)
        throw new DaException("COLUMN_NOT_NULLABLE","firstname");
      if (getFirstName().length()>30)
        throw new DaException("INVALID_LENGTH","firstname");
      statement.setObject(3, getFirstName(), Types.VARCHAR);
      // Optional columns follow one rule: null is bound with setNull using the column's SQL type,
      // and any other value is length-checked and then bound.
      if (getFonction()==null)
        statement.setNull(4, Types.VARCHAR);
      else {
        if (getFonction().length()>60)
          throw new DaException("INVALID_LENGTH","fonction");
        statement.setObject(4, getFonction(), Types.VARCHAR);
      }
      if (getCompany()==null)
        statement.setNull(5, Types.VARCHAR);
      else {
        if (getCompany().length()>60)
          throw new DaException("INVALID_LENGTH","company");
        statement.setObject(5, getCompany(), Types.VARCHAR);
      }
      if (getStreetAddress()==null)
        statement.setNull(6, Types.VARCHAR);
      else {
        if (getStreetAddress().length()>70)
          throw new DaException("INVALID_LENGTH","streetaddress");
        statement.setObject(6, getStreetAddress(), Types.VARCHAR);
      }
      if (getZipCode()==null)
        statement.setNull(7, Types.VARCHAR);
      else {
        if (getZipCode().length()>10)
          throw new DaException("INVALID_LENGTH","zipcode");
        statement.setObject(7, getZipCode(), Types.VARCHAR);
      }
      if (getCity()==null)
        statement.setNull(8, Types.VARCHAR);
      else {
        if (getCity().length()>30)
          throw new DaException("INVALID_LENGTH","city");
        statement.setObject(8, getCity(), Types.VARCHAR);
      }
      if (getAdState()==null)
        statement.setNull(9, Types.VARCHAR);
      else {
        if (getAdState().length()>30)
          throw new DaException("INVALID_LENGTH","adstate");
        statement.setObject(9, getAdState(), Types.VARCHAR);
      }
      if (getCountry()==null)
        statement.setNull(10, Types.VARCHAR);
      else {
        if (getCountry().length()>30)
          throw new DaException("INVALID_LENGTH","country");
        statement.setObject(10, getCountry(), Types.VARCHAR);
      }
      if (getEmail()==null)
        statement.setNull(11, Types.VARCHAR);
      else {
        if (getEmail().length()>70)
          throw new DaException("INVALID_LENGTH","e_mail");
        statement.setObject(11, getEmail(), Types.VARCHAR);
      }
      if (getTel1()==null)
        statement.setNull(12, Types.VARCHAR);
      else {
        if (getTel1().length()>20)
          throw new DaException("INVALID_LENGTH","tel1");
        statement.setObject(12, getTel1(), Types.VARCHAR);
      }
      if (getTel2()==null)
        statement.setNull(13, Types.VARCHAR);
      else {
        if (getTel2().length()>20)
          throw new DaException("INVALID_LENGTH","tel2");
        statement.setObject(13, getTel2(), Types.VARCHAR);
      }
      if (getFax()==null)
        statement.setNull(14, Types.VARCHAR);
      else {
        if (getFax().length()>20)
          throw new DaException("INVALID_LENGTH","fax");
        statement.setObject(14, getFax(), Types.VARCHAR);
      }
      if (getExtension()==null)
        statement.setNull(15, Types.VARCHAR);
      else {
        if (getExtension().length()>6)
          throw new DaException("INVALID_LENGTH","extension");
        statement.setObject(15, getExtension(), Types.VARCHAR);
      }
      // Exactly one row has to be affected. Zero or several rows throw, and the flags stay set
      // because the code never reaches setModified(false).
      int affectedRows = statement.executeUpdate();
      // The statement is closed explicitly before the throw. closeStatementQuietly in the finally
      // block runs afterwards, and closing an already closed JDBC statement has no effect.
      if (affectedRows==0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (affectedRows>1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      // Reached only when exactly one row was inserted.
      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "add() ", e);
    } finally {
      // Runs on success and on every exception. statement is set back to null so the next database
      // method starts with an empty slot.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Skipped whenever an exception leaves the try block. A failed insert therefore keeps its
    // dirty and modified state, and no event is fired.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }
  /**
   * The copy gets a cloned key object and the same own connection. It shares the String
   * references, which cannot change, and its dirty flags start false because they are not copied.
   */
  public Object clone() {
    PersonRecord thecopy = new PersonRecord((PersonName) dataId.clone(), getOwnConnection());
    thecopy.type = type;
    thecopy.fonction = fonction;
    thecopy.company = company;
    thecopy.streetAddress = streetAddress;
    thecopy.zipCode = zipCode;
    thecopy.city = city;
    thecopy.adState = adState;
    thecopy.country = country;
    thecopy.email = email;
    thecopy.tel1 = tel1;
    thecopy.tel2 = tel2;
    thecopy.fax = fax;
    thecopy.extension = extension;
    return thecopy;
  }
  /**
   * Removes the single row that matches the current key. Only NAME and FIRSTNAME are bound, so the
   * non-key values play no part.
   */
  public void delete() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("delete()", new Object[] {});
      return;
    }
    try {
      if (getConnection()==null)
        throw new DaException("NO_CONNECT_EXIST");
      // The WHERE clause uses only the key, so placeholder 1 is NAME and placeholder 2 is
      // FIRSTNAME.
      statement = getConnection().getJdbcConnection().prepareStatement(
                  "DELETE FROM " + getTablePrefix() + "TPERSON WHERE " +
                  "             NAME = ? AND " +
                  "             FIRSTNAME = ? " );
      // The same null and length rules as add apply, so a key that could never have been inserted
      // is rejected before the statement runs.
      if (getName()==null)
        throw new DaException("COLUMN_NOT_NULLABLE","name");
      if (getName().length()>40)
        throw new DaException("INVALID_LENGTH","name");
      statement.setObject(1, getName(), Types.VARCHAR);
      if (getFirstName()==null)
        throw new DaException("COLUMN_NOT_NULLABLE","firstname");
      if (getFirstName().length()>30)
        throw new DaException("INVALID_LENGTH","firstname");
      statement.setObject(2, getFirstName(), Types.VARCHAR);
      // A result of zero means no row had this key, and a result above one means the key matched
      // several rows. Both cases throw, as they do in add.
      int affectedRows = statement.executeUpdate();
      if (affectedRows==0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (affectedRows>1) {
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
    // The record is reported as clean even though its row no longer exists. The field values stay
    // in memory.
    setModified(false);
    dispatcher.fireStatement("delete()", null);
  }
  /**
   * Two records are equal when their keys are equal by PersonName.equals and all thirteen column
   * values match. Connection, dirty flags and listeners are not compared.
   */
  public boolean equals(Object thether) {
    if (!(thether instanceof PersonRecord))
      return false;
    PersonRecord theother = (PersonRecord) thether;
    if (!dataId.equals(theother.dataId))
      return false;
    // The else belongs to the inner if. When the references differ, one null side means not equal,
    // and otherwise the Strings are compared by content. For example, null and null are equal, "A"
    // and null are not, and two separate "A" strings are equal.
    if (type!=theother.type)
      if (type==null || theother.type==null)
        return false;
      else if (!type.equals(theother.type))
        return false;
    if (fonction!=theother.fonction)
      if (fonction==null || theother.fonction==null)
        return false;
      else if (!fonction.equals(theother.fonction))
        return false;
    if (company!=theother.company)
      if (company==null || theother.company==null)
        return false;
      else if (!company.equals(theother.company))
        return false;
    if (streetAddress!=theother.streetAddress)
      if (streetAddress==null || theother.streetAddress==null)
        return false;
      else if (!streetAddress.equals(theother.streetAddress))
        return false;
    if (zipCode!=theother.zipCode)
      if (zipCode==null || theother.zipCode==null)
        return false;
      else if (!zipCode.equals(theother.zipCode))
        return false;
    if (city!=theother.city)
      if (city==null || theother.city==null)
        return false;
      else if (!city.equals(theother.city))
        return false;
    if (adState!=theother.adState)
      if (adState==null || theother.adState==null)
        return false;
      else if (!adState.equals(theother.adState))
        return false;
    if (country!=theother.country)
      if (country==null || theother.country==null)
        return false;
      else if (!country.equals(theother.country))
        return false;
    if (email!=theother.email)
      if (email==null || theother.email==null)
        return false;
      else if (!email.equals(theother.email))
        return false;
    if (tel1!=theother.tel1)
      if (tel1==null || theother.tel1==null)
        return false;
      else if (!tel1.equals(theother.tel1))
        return false;
    if (tel2!=theother.tel2)
      if (tel2==null || theother.tel2==null)
        return false;
      else if (!tel2.equals(theother.tel2))
        return false;
    if (fax!=theother.fax)
      if (fax==null || theother.fax==null)
        return false;
      else if (!fax.equals(theother.fax))
        return false;
    if (extension!=theother.extension)
      if (extension==null || theother.extension==null)
        return false;
      else if (!extension.equals(theother.extension))
        return false;
    return true;
  }
  public String getAdState() {
    return adState;
  }
  /**
   * The fifteen values follow the INSERT column order, with TYPE first, then the two key values,
   * then FONCTION through EXTENSION, the same order joinValues uses.
   */
  public Object[] getValues() {
    return new Object[] {
      getType(),
      getName(),
      getFirstName(),
      getFonction(),
      getCompany(),
      getStreetAddress(),
      getZipCode(),
      getCity(),
      getAdState(),
      getCountry(),
      getEmail(),
      getTel1(),
      getTel2(),
      getFax(),
      getExtension()
    };
  }
  /**
   * Same order as getValues, typed as String[] because every column is a String.
   */
  public String[] getStringValues() {
    return new String[] {
      getType(),
      getName(),
      getFirstName(),
      getFonction(),
      getCompany(),
      getStreetAddress(),
      getZipCode(),
      getCity(),
      getAdState(),
      getCountry(),
      getEmail(),
      getTel1(),
      getTel2(),
      getFax(),
      getExtension()
    };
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
   * Precedence is the record's own connection, then the class-wide default, then the global
   * default. The first non-null one wins.
   */
  public DbConnection getConnection() {
    if (getOwnConnection()!=null)
      return getOwnConnection();
    if (getDefaultConnection()!=null)
      return getDefaultConnection();
    return DbConnection.getDefault();
  }
  public PersonName getDataId() {
    return dataId;
  }
  public static DbConnection getDefaultConnection() {
    return defaultConnection;
  }
  public String getEmail() {
    return email;
  }
  public String getExtension() {
    return extension;
  }
  public String getFax() {
    return fax;
  }
  /**
   * Key getters read through dataId, so a replaced dataId changes what they return at once.
   */
  public String getFirstName() {
    return dataId.getFirstName();
  }
  public String getFonction() {
    return fonction;
  }
  public String getName() {
    return dataId.getName();
  }
  /**
   * Returns the same object as getDataId under its ObservableModel type. setDataObject casts it
   * back to PersonName.
   */
  public ObservableModel getDataObject() {
    return dataId;
  }
  public static String getTablePrefix() {
    return tablePrefix;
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
  /**
   * Fixed capability answers. Among the supports* methods, only sorting reports false.
   */
  public boolean supportsAdd() { return true; }
  public boolean supportsUpdate() { return true; }
  public boolean supportsDelete() { return true; }
  public boolean supportsRetrieve() { return true; }
  public boolean supportsUpdateAll() { return true; }
  public boolean supportsUpdateById() { return true; }
  public boolean supportsBatch() { return true; }
  public boolean supportsRefresh() { return true; }
  public boolean supportsSort() { return false; }
  public boolean supportsFilter() { return true; }
  /**
   * A change recorded only in the key object also makes the record modified, even when every entry
   * of dirty is false.
   */
  public boolean isModified() {
    return super.isModified() || dataId.getModified();
  }
  /**
   * Constant answers: the record is writable and is not marked as cached.
   */
  public boolean isReadOnly() { return false; }
  public boolean isCached() { return false; }
  public boolean supportsPaging() { return true; }
  public boolean supportsCount() { return true; }
  public boolean supportsExport() { return true; }
  public boolean supportsImport() { return true; }
  public boolean supportsValidation() { return true; }
  /**
   * Reads the thirteen non-key columns for the current key, using the first matching row. It
   * throws METHOD_NO_RESULTS when no row matches, and the finally block still closes the
   * statement.
   */
  public void retrieve() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("retrieve()", new Object[] {});
      return;
    }
    try {
      if (getConnection()==null)
        throw new DaException("NO_CONNECT_EXIST");
      // The SELECT lists only non-key columns. Result indexes therefore run from 1 for TYPE to 13
      // for EXTENSION, matching the apply calls below.
      statement = getConnection().getJdbcConnection().prepareStatement(
                  "SELECT              TYPE,             FONCTION,             COMPANY,             STREETADDRESS,             ZIPCODE,             CITY,             ADSTATE,             COUNTRY,             E_MAIL,             TEL1,             TEL2,             FAX,             EXTENSION         FROM " +
                  getTablePrefix() + "TPERSON WHERE " +
                  "             NAME = ? AND " +
                  "             FIRSTNAME = ? " );
      // The key is validated with the same limits as add, before the query runs.
      if (getName()==null)
        throw new DaException("COLUMN_NOT_NULLABLE","name");
      if (getName().length()>40)
        throw new DaException("INVALID_LENGTH","name");
      statement.setObject(1, getName(), Types.VARCHAR);
      if (getFirstName()==null)
        throw new DaException("COLUMN_NOT_NULLABLE","firstname");
      if (getFirstName().length()>30)
        throw new DaException("INVALID_LENGTH","firstname");
      statement.setObject(2, getFirstName(), Types.VARCHAR);
      ResultSet resultSet = statement.executeQuery();
      // Only the first row is read. Any further rows with the same key are ignored.
      if (resultSet.next() == false) {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      // The apply* methods load values without touching the dirty flags. Values read from the row
      // therefore do not count as user changes, and setModified(false) below clears any flags that
      // were left over.
      applyType(resultSet.getString(1));
      // wasNull refers to the column just read, so each check must follow its own getString call
      // directly.
      if (resultSet.wasNull())
        applyType(null);
      applyFonction(resultSet.getString(2));
      if (resultSet.wasNull())
        applyFonction(null);
      applyCompany(resultSet.getString(3));
      if (resultSet.wasNull())
        applyCompany(null);
      applyStreetAddress(resultSet.getString(4));
      if (resultSet.wasNull())
        applyStreetAddress(null);
      applyZipCode(resultSet.getString(5));
      if (resultSet.wasNull())
        applyZipCode(null);
      applyCity(resultSet.getString(6));
      if (resultSet.wasNull())
        applyCity(null);
      applyAdState(resultSet.getString(7));
      if (resultSet.wasNull())
        applyAdState(null);
      applyCountry(resultSet.getString(8));
      if (resultSet.wasNull())
        applyCountry(null);
      applyEmail(resultSet.getString(9));
      if (resultSet.wasNull())
        applyEmail(null);
      applyTel1(resultSet.getString(10));
      if (resultSet.wasNull())
        applyTel1(null);
      applyTel2(resultSet.getString(11));
      if (resultSet.wasNull())
        applyTel2(null);
      applyFax(resultSet.getString(12));
      if (resultSet.wasNull())
        applyFax(null);
      applyExtension(resultSet.getString(13));
      if (resultSet.wasNull())
        applyExtension(null);
      // All thirteen values have been applied at this point.
      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
    } finally {
      // The finally block also runs when METHOD_NO_RESULTS is thrown, so busy is cleared even when
      // no row was found.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Loaded values become the clean baseline, and any earlier user changes are forgotten.
    setModified(false);
    // retrieve reports through fireSqlEvent, while the writing methods use fireStatement.
    dispatcher.fireSqlEvent("retrieve()", null);
  }
  /**
   * Setters raise their flag even when the value does not change. For example, calling
   * setCity("Paris") when city is already "Paris" still puts CITY into the next update().
   */
  public void setAdState(String value) {
    String oldVal = adState;
    // Index 6 is ADSTATE, the seventh non-key column in the tableInfo order.
    dirty[6] = true;
    adState = value;
    setModified(true);
    changeSupport.firePropertyChange("adstate", oldVal, value);
  }
  /**
   * Flags every non-key column. The update methods call it when the key object reports a change,
   * so all thirteen columns are then written.
   */
  void markAllChanged() {
    for (int dirtyInd = 0; dirtyInd < dirty.length; dirtyInd++)
      dirty[dirtyInd] = true;
  }
  /**
   * Index 5 is CITY.
   */
  public void setCity(String value) {
    String oldVal = city;
    dirty[5] = true;
    city = value;
    setModified(true);
    changeSupport.firePropertyChange("city", oldVal, value);
  }
  public void setCompany(String value) {
    String oldVal = company;
    dirty[2] = true;
    company = value;
    setModified(true);
    changeSupport.firePropertyChange("company", oldVal, value);
  }
  public void setCountry(String value) {
    String oldVal = country;
    dirty[7] = true;
    country = value;
    setModified(true);
    changeSupport.firePropertyChange("country", oldVal, value);
  }
  /**
   * Replaces the key object, which must not be null. It leaves the thirteen column fields as they
   * are. The record is marked modified and listeners receive the dataId event plus separate name
   * and firstname events.
   */
  public void setDataId(PersonName theDataObject) throws DaException {
    if (theDataObject==null)
      throw new DaException("CANT_SET_DATAID_NULL");
    // The old key is kept so the events below can carry the previous name values.
    PersonName oldVal = dataId;
    dataId = theDataObject;
    // dataBinder has to follow the new key object. Without this, changes made through the new
    // PersonName would not reach this record's changeSupport.
    dataBinder.setSource(dataId);
    setModified(true);
    // Every key field of the new dataId is flagged as changed, so dataId.getModified() is true and
    // the next update() or update(dataId) rewrites all columns.
    for (int dirtyInd = 0; dirtyInd < dataId.changedFlags.length; dirtyInd++)
      dataId.changedFlags[dirtyInd] = true;
    // Uses the inherited firePropertyChange, not changeSupport directly as the setters do.
    firePropertyChange("dataId", oldVal, theDataObject);
    // The old and new name values are sent as separate events, so changeSupport bound to "name" or
    // "firstname" refresh even though only dataId was replaced.
    firePropertyChange("name", oldVal.getName(), theDataObject.getName());
    firePropertyChange("firstname", oldVal.getFirstName(), theDataObject.getFirstName());
  }
  /**
   * Affects every PersonRecord that has no own connection.
   */
  public static void setDefaultConnection(DbConnection defaultcon) {
    defaultConnection = defaultcon;
  }
  public void setEmail(String value) {
    String oldVal = email;
    dirty[8] = true;
    email = value;
    setModified(true);
    changeSupport.firePropertyChange("e_mail", oldVal, value);
  }
  public void setExtension(String value) {
    String oldVal = extension;
    dirty[12] = true;
    extension = value;
    setModified(true);
    changeSupport.firePropertyChange("extension", oldVal, value);
  }
  public void setFax(String value) {
    String oldVal = fax;
    dirty[11] = true;
    fax = value;
    setModified(true);
    changeSupport.firePropertyChange("fax", oldVal, value);
  }
  /**
   * Key changes go to dataId and leave dirty untouched. If PersonName then reports getModified(),
   * the next update rewrites all columns through markAllChanged.
   */
  public void setFirstName(String value) {
    dataId.setFirstName(value);
  }
  public void setFonction(String value) {
    String oldVal = fonction;
    dirty[1] = true;
    fonction = value;
    setModified(true);
    changeSupport.firePropertyChange("fonction", oldVal, value);
  }
  /**
   * Clearing resets the key object's state and all thirteen flags before the base flag. Setting
   * true touches only the base flag, so the individual setters raise their own dirty entry
   * themselves.
   */
  public void setModified(boolean theFlag) {
    if (!theFlag) {
      dataId.setModified(false);
      for (int dirtyInd = 0; dirtyInd < dirty.length; dirtyInd++)
        dirty[dirtyInd] = false;
    }
    // Runs in both cases and keeps the inherited modified state in step with theFlag.
    super.setModified(theFlag);
  }
  /**
   * Same routing as setFirstName, for the NAME key column.
   */
  public void setName(String value) {
    dataId.setName(value);
  }
  /**
   * An object that is not a PersonName fails the cast with ClassCastException. A null passes the
   * cast and is rejected by setDataId with CANT_SET_DATAID_NULL.
   */
  public void setDataObject(ObservableModel theDataObject) throws DaException {
    setDataId((PersonName) theDataObject);
  }
  /**
   * Normalises the prefix to empty or dot-terminated. For example, null gives "", "" stays "",
   * "HR" becomes "HR." and "HR." stays "HR.".
   */
  public static void setTablePrefix(String prefix) {
    if (prefix==null)
      tablePrefix = "";
    else if (prefix.equals(""))
      tablePrefix = prefix;
    else if (!prefix.endsWith("."))
      tablePrefix = prefix + ".";
    else
      tablePrefix = prefix;
  }
  public void setStreetAddress(String value) {
    String oldVal = streetAddress;
    dirty[3] = true;
    streetAddress = value;
    setModified(true);
    changeSupport.firePropertyChange("streetaddress", oldVal, value);
  }
  public void setTel1(String value) {
    String oldVal = tel1;
    dirty[9] = true;
    tel1 = value;
    setModified(true);
    changeSupport.firePropertyChange("tel1", oldVal, value);
  }
  public void setTel2(String value) {
    String oldVal = tel2;
    dirty[10] = true;
    tel2 = value;
    setModified(true);
    changeSupport.firePropertyChange("tel2", oldVal, value);
  }
  public void setType(String value) {
    String oldVal = type;
    dirty[0] = true;
    type = value;
    setModified(true);
    changeSupport.firePropertyChange("type", oldVal, value);
  }
  public void setZipCode(String value) {
    String oldVal = zipCode;
    dirty[4] = true;
    zipCode = value;
    setModified(true);
    changeSupport.firePropertyChange("zipcode", oldVal, value);
  }
  /**
   * Uses "." as the delimiter. Null values appear as the text "null" because of String
   * concatenation.
   */
  public String toString() {
    return joinValues(".");
  }
  /**
   * Follows the getValues order, so with delim "|" a record with only type "A" set gives "A|"
   * followed by the name, the first name and then "null" for each remaining field.
   */
  public String joinValues(String delim) {
    return
                        getType() + delim + getName() +
                        delim + getFirstName() +
                        delim + getFonction() +
                        delim + getCompany() +
                        delim + getStreetAddress() +
                        delim + getZipCode() +
                        delim + getCity() +
                        delim + getAdState() +
                        delim + getCountry() +
                        delim + getEmail() +
                        delim + getTel1() +
                        delim + getTel2() +
                        delim + getFax() +
                        delim + getExtension();
  }
  /**
   * Writes only the flagged columns, for the current key. The record must be modified, and a
   * changed key object widens the write to all thirteen columns.
   */
  public void update() throws DaException {
    // Remote forwarding passes null rather than an empty array. invokeMethod ignores parms for
    // "update()", so both behave the same.
    if (!isLocal() && isRemote()) {
      invokeRemote("update()", null);
      return;
    }
    try {
      if (getConnection()==null)
        throw new DaException("NO_CONNECT_EXIST");
      // Calling update() with nothing changed is an error, not a no-op. Callers should check
      // isModified() first if they want to skip quietly.
      if (!isModified())
        throw new DaException("NO_CHANGES_MADE");
      // Runs before the SQL is built, so the generated statement and the bindings below both see
      // the widened flags.
      if (dataId.getModified())
        markAllChanged();
      // The bindings below assume this SQL lists the SET placeholders in dirty order, followed by
      // NAME and then FIRSTNAME. For example, if only city and tel1 changed, position 1 is CITY, 2
      // is TEL1, 3 is NAME and 4 is FIRSTNAME.
      statement = getConnection().getJdbcConnection().prepareStatement(tableInfo.buildUpdateSql(getTablePrefix(), dirty));
      // The position advances only for flagged columns, which keeps each bound value on the
      // placeholder for its column.
      int jdbcPosition = 1;
      if (dirty[0]) {
        if (getType()==null)
          statement.setNull(jdbcPosition++, Types.CHAR);
        else {
          if (getType().length()>1)
            throw new DaException("INVALID_LENGTH","type");
          statement.setObject(jdbcPosition++, getType(), Types.CHAR);
        }
      }
      if (dirty[1]) {
        if (getFonction()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getFonction().length()>60)
            throw new DaException("INVALID_LENGTH","fonction");
          statement.setObject(jdbcPosition++, getFonction(), Types.VARCHAR);
        }
      }
      if (dirty[2]) {
        if (getCompany()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getCompany().length()>60)
            throw new DaException("INVALID_LENGTH","company");
          statement.setObject(jdbcPosition++, getCompany(), Types.VARCHAR);
        }
      }
      if (dirty[3]) {
        if (getStreetAddress()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getStreetAddress().length()>70)
            throw new DaException("INVALID_LENGTH","streetaddress");
          statement.setObject(jdbcPosition++, getStreetAddress(), Types.VARCHAR);
        }
      }
      if (dirty[4]) {
        if (getZipCode()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getZipCode().length()>10)
            throw new DaException("INVALID_LENGTH","zipcode");
          statement.setObject(jdbcPosition++, getZipCode(), Types.VARCHAR);
        }
      }
      if (dirty[5]) {
        if (getCity()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getCity().length()>30)
            throw new DaException("INVALID_LENGTH","city");
          statement.setObject(jdbcPosition++, getCity(), Types.VARCHAR);
        }
      }
      if (dirty[6]) {
        if (getAdState()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getAdState().length()>30)
            throw new DaException("INVALID_LENGTH","adstate");
          statement.setObject(jdbcPosition++, getAdState(), Types.VARCHAR);
        }
      }
      if (dirty[7]) {
        if (getCountry()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getCountry().length()>30)
            throw new DaException("INVALID_LENGTH","country");
          statement.setObject(jdbcPosition++, getCountry(), Types.VARCHAR);
        }
      }
      if (dirty[8]) {
        if (getEmail()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getEmail().length()>70)
            throw new DaException("INVALID_LENGTH","e_mail");
          statement.setObject(jdbcPosition++, getEmail(), Types.VARCHAR);
        }
      }
      if (dirty[9]) {
        if (getTel1()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getTel1().length()>20)
            throw new DaException("INVALID_LENGTH","tel1");
          statement.setObject(jdbcPosition++, getTel1(), Types.VARCHAR);
        }
      }
      if (dirty[10]) {
        if (getTel2()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getTel2().length()>20)
            throw new DaException("INVALID_LENGTH","tel2");
          statement.setObject(jdbcPosition++, getTel2(), Types.VARCHAR);
        }
      }
      if (dirty[11]) {
        if (getFax()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getFax().length()>20)
            throw new DaException("INVALID_LENGTH","fax");
          statement.setObject(jdbcPosition++, getFax(), Types.VARCHAR);
        }
      }
      if (dirty[12]) {
        if (getExtension()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getExtension().length()>6)
            throw new DaException("INVALID_LENGTH","extension");
          statement.setObject(jdbcPosition++, getExtension(), Types.VARCHAR);
        }
      }
      // The key goes last, as the WHERE condition, after all the SET values.
      if (getName()==null)
        throw new DaException("COLUMN_NOT_NULLABLE","name");
      if (getName().length()>40)
        throw new DaException("INVALID_LENGTH","name");
      statement.setObject(jdbcPosition++, getName(), Types.VARCHAR);
      if (getFirstName()==null)
        throw new DaException("COLUMN_NOT_NULLABLE","firstname");
      if (getFirstName().length()>30)
        throw new DaException("INVALID_LENGTH","firstname");
      statement.setObject(jdbcPosition++, getFirstName(), Types.VARCHAR);
      // Unlike add, no close call is made before these throws. The finally block closes the
      // statement instead.
      int affectedRows = statement.executeUpdate();
      if (affectedRows==0)
        throw new DaException("METHOD_AFFCTD_NOROWS");
      if (affectedRows>1)
        throw new DaException("METHOD_AFFCTD_MULTROWS");
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update() ", e);
    } finally {
      // A close failure is swallowed here, so an exception already leaving the try block, or a
      // normal return, is kept.
      try {
        // no statement exists when the checks before prepareStatement failed
        if (statement!=null)
          statement.close();
      } catch (SQLException e) {
        // a close failure must not replace the method's own outcome
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update()", null);
  }
  /**
   * Moves the row from the current key to the key in thedataObject and writes the flagged columns
   * in the same statement. The isModified check that update() makes is not made here.
   */
  public void update(PersonName thedataObject) throws DaException {
    if (!isLocal() && isRemote()) {
      // The new key object travels as parms[0], which invokeMethod casts back to PersonName.
      invokeRemote("update(dataId)", new Object[] { thedataObject });
      return;
    }
    try {
      if (getConnection()==null)
        throw new DaException("NO_CONNECT_EXIST");
      // Checked before any statement is prepared, so a null key leaves the row and the record
      // unchanged.
      if (thedataObject==null)
        throw new DaException("CANT_SET_DATAID_NULL");
      // A pending change in the current key widens the write to all thirteen columns, as in
      // update().
      if (dataId.getModified())
        markAllChanged();
      // The bindings below assume this SQL has placeholders for new NAME and new FIRSTNAME, then
      // the flagged columns, then the old key in the WHERE clause. For example, a rename with only
      // fax changed binds new name, new first name, fax, old name, old first name at positions 1
      // to 5.
      statement = getConnection().getJdbcConnection().prepareStatement(tableInfo.buildFullUpdateSql(getTablePrefix(), dirty));
      int jdbcPosition = 1;
      // The new key gets the same null and length rules as the current key.
      if (thedataObject.getName()==null)
        throw new DaException("COLUMN_NOT_NULLABLE","name");
      if (thedataObject.getName().length()>40)
        throw new DaException("INVALID_LENGTH","name");
      statement.setObject(jdbcPosition++, thedataObject.getName(), Types.VARCHAR);
      if (thedataObject.getFirstName()==null)
        throw new DaException("COLUMN_NOT_NULLABLE","firstname");
      if (thedataObject.getFirstName().length()>30)
        throw new DaException("INVALID_LENGTH","firstname");
      statement.setObject(jdbcPosition++, thedataObject.getFirstName(), Types.VARCHAR);
      // The flagged non-key columns follow the two new key values, in dirty order.
      if (dirty[0]) {
        if (getType()==null)
          statement.setNull(jdbcPosition++, Types.CHAR);
        else {
          if (getType().length()>1)
            throw new DaException("INVALID_LENGTH","type");
          statement.setObject(jdbcPosition++, getType(), Types.CHAR);
        }
      }
      if (dirty[1]) {
        if (getFonction()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getFonction().length()>60)
            throw new DaException("INVALID_LENGTH","fonction");
          statement.setObject(jdbcPosition++, getFonction(), Types.VARCHAR);
        }
      }
      if (dirty[2]) {
        if (getCompany()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getCompany().length()>60)
            throw new DaException("INVALID_LENGTH","company");
          statement.setObject(jdbcPosition++, getCompany(), Types.VARCHAR);
        }
      }
      if (dirty[3]) {
        if (getStreetAddress()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getStreetAddress().length()>70)
            throw new DaException("INVALID_LENGTH","streetaddress");
          statement.setObject(jdbcPosition++, getStreetAddress(), Types.VARCHAR);
        }
      }
      if (dirty[4]) {
        if (getZipCode()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getZipCode().length()>10)
            throw new DaException("INVALID_LENGTH","zipcode");
          statement.setObject(jdbcPosition++, getZipCode(), Types.VARCHAR);
        }
      }
      if (dirty[5]) {
        if (getCity()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getCity().length()>30)
            throw new DaException("INVALID_LENGTH","city");
          statement.setObject(jdbcPosition++, getCity(), Types.VARCHAR);
        }
      }
      if (dirty[6]) {
        if (getAdState()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getAdState().length()>30)
            throw new DaException("INVALID_LENGTH","adstate");
          statement.setObject(jdbcPosition++, getAdState(), Types.VARCHAR);
        }
      }
      if (dirty[7]) {
        if (getCountry()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getCountry().length()>30)
            throw new DaException("INVALID_LENGTH","country");
          statement.setObject(jdbcPosition++, getCountry(), Types.VARCHAR);
        }
      }
      if (dirty[8]) {
        if (getEmail()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getEmail().length()>70)
            throw new DaException("INVALID_LENGTH","e_mail");
          statement.setObject(jdbcPosition++, getEmail(), Types.VARCHAR);
        }
      }
      if (dirty[9]) {
        if (getTel1()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getTel1().length()>20)
            throw new DaException("INVALID_LENGTH","tel1");
          statement.setObject(jdbcPosition++, getTel1(), Types.VARCHAR);
        }
      }
      if (dirty[10]) {
        if (getTel2()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getTel2().length()>20)
            throw new DaException("INVALID_LENGTH","tel2");
          statement.setObject(jdbcPosition++, getTel2(), Types.VARCHAR);
        }
      }
      if (dirty[11]) {
        if (getFax()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getFax().length()>20)
            throw new DaException("INVALID_LENGTH","fax");
          statement.setObject(jdbcPosition++, getFax(), Types.VARCHAR);
        }
      }
      if (dirty[12]) {
        if (getExtension()==null)
          statement.setNull(jdbcPosition++, Types.VARCHAR);
        else {
          if (getExtension().length()>6)
            throw new DaException("INVALID_LENGTH","extension");
          statement.setObject(jdbcPosition++, getExtension(), Types.VARCHAR);
        }
      }
      // The WHERE clause uses the record's present key, which identifies the row before the
      // rename.
      if (getName()==null)
        throw new DaException("COLUMN_NOT_NULLABLE","name");
      if (getName().length()>40)
        throw new DaException("INVALID_LENGTH","name");
      statement.setObject(jdbcPosition++, getName(), Types.VARCHAR);
      if (getFirstName()==null)
        throw new DaException("COLUMN_NOT_NULLABLE","firstname");
      if (getFirstName().length()>30)
        throw new DaException("INVALID_LENGTH","firstname");
      statement.setObject(jdbcPosition++, getFirstName(), Types.VARCHAR);
      // Exactly one row must change. Otherwise an exception is thrown before setDataId, and the
      // record stays on its old key.
      int affectedRows = statement.executeUpdate();
      if (affectedRows==0)
        throw new DaException("METHOD_AFFCTD_NOROWS");
      if (affectedRows>1)
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      // Runs only after a single-row update. It switches the record to the new key and fires the
      // dataId, name and firstname events.
      setDataId(thedataObject);
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
    } finally {
      // The statement is closed here whatever the outcome of the try block.
      try {
        // no statement exists when the checks before prepareStatement failed
        if (statement!=null)
          statement.close();
      } catch (SQLException e) {
        // Unlike update(), a close failure is reported as ERROR_IN_METHOD. An exception thrown in
        // a finally block takes the place of one already leaving the try block.
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      statement = null;
      setBusy(false);
    }
    // setModified(false) runs after setDataId. It clears the change flags that setDataId has just
    // set, so the record reads as clean and in step with the row.
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }
  /**
   * Writes all thirteen non-key columns for the current key, whatever the dirty flags say. No
   * prior change is required.
   */
  public void updateAll() throws DaException {
    if (!isLocal() && isRemote()) {
      invokeRemote("updateAll()", new Object[] {});
      return;
    }
    try {
      if (getConnection()==null)
        throw new DaException("NO_CONNECT_EXIST");
      // The positions are fixed: 1 to 13 run from TYPE to EXTENSION in tableInfo order, then 14 is
      // NAME and 15 is FIRSTNAME.
      statement = getConnection().getJdbcConnection().prepareStatement(
                  "UPDATE " + getTablePrefix() + "TPERSON SET " +
                  "                   TYPE = ?, " +
                  "                   FONCTION = ?, " +
                  "                   COMPANY = ?, " +
                  "                   STREETADDRESS = ?, " +
                  "                   ZIPCODE = ?, " +
                  "                   CITY = ?, " +
                  "                   ADSTATE = ?, " +
                  "                   COUNTRY = ?, " +
                  "                   E_MAIL = ?, " +
                  "                   TEL1 = ?, " +
                  "                   TEL2 = ?, " +
                  "                   FAX = ?, " +
                  "                   EXTENSION = ?" +
                  "         WHERE " +
                  "             NAME = ? AND " +
                  "             FIRSTNAME = ? " );
      // Each column is bound unconditionally, so a null field writes SQL NULL even if it was never
      // set.
      if (getType()==null)
        statement.setNull(1, Types.CHAR);
      else {
        if (getType().length()>1)
          throw new DaException("INVALID_LENGTH","type");
        statement.setObject(1, getType(), Types.CHAR);
      }
      if (getFonction()==null)
        statement.setNull(2, Types.VARCHAR);
      else {
        if (getFonction().length()>60)
          throw new DaException("INVALID_LENGTH","fonction");
        statement.setObject(2, getFonction(), Types.VARCHAR);
      }
      if (getCompany()==null)
        statement.setNull(3, Types.VARCHAR);
      else {
        if (getCompany().length()>60)
          throw new DaException("INVALID_LENGTH","company");
        statement.setObject(3, getCompany(), Types.VARCHAR);
      }
      if (getStreetAddress()==null)
        statement.setNull(4, Types.VARCHAR);
      else {
        if (getStreetAddress().length()>70)
          throw new DaException("INVALID_LENGTH","streetaddress");
        statement.setObject(4, getStreetAddress(), Types.VARCHAR);
      }
      if (getZipCode()==null)
        statement.setNull(5, Types.VARCHAR);
      else {
        if (getZipCode().length()>10)
          throw new DaException("INVALID_LENGTH","zipcode");
        statement.setObject(5, getZipCode(), Types.VARCHAR);
      }
      if (getCity()==null)
        statement.setNull(6, Types.VARCHAR);
      else {
        if (getCity().length()>30)
          throw new DaException("INVALID_LENGTH","city");
        statement.setObject(6, getCity(), Types.VARCHAR);
      }
      if (getAdState()==null)
        statement.setNull(7, Types.VARCHAR);
      else {
        if (getAdState().length()>30)
          throw new DaException("INVALID_LENGTH","adstate");
        statement.setObject(7, getAdState(), Types.VARCHAR);
      }
      if (getCountry()==null)
        statement.setNull(8, Types.VARCHAR);
      else {
        if (getCountry().length()>30)
          throw new DaException("INVALID_LENGTH","country");
        statement.setObject(8, getCountry(), Types.VARCHAR);
      }
      if (getEmail()==null)
        statement.setNull(9, Types.VARCHAR);
      else {
        if (getEmail().length()>70)
          throw new DaException("INVALID_LENGTH","e_mail");
        statement.setObject(9, getEmail(), Types.VARCHAR);
      }
      if (getTel1()==null)
        statement.setNull(10, Types.VARCHAR);
      else {
        if (getTel1().length()>20)
          throw new DaException("INVALID_LENGTH","tel1");
        statement.setObject(10, getTel1(), Types.VARCHAR);
      }
      if (getTel2()==null)
        statement.setNull(11, Types.VARCHAR);
      else {
        if (getTel2().length()>20)
          throw new DaException("INVALID_LENGTH","tel2");
        statement.setObject(11, getTel2(), Types.VARCHAR);
      }
      if (getFax()==null)
        statement.setNull(12, Types.VARCHAR);
      else {
        if (getFax().length()>20)
          throw new DaException("INVALID_LENGTH","fax");
        statement.setObject(12, getFax(), Types.VARCHAR);
      }
      if (getExtension()==null)
        statement.setNull(13, Types.VARCHAR);
      else {
        if (getExtension().length()>6)
          throw new DaException("INVALID_LENGTH","extension");
        statement.setObject(13, getExtension(), Types.VARCHAR);
      }
      // The key is validated only after all thirteen values have been bound, so a length error in
      // a column is reported before a missing key.
      if (getName()==null)
        throw new DaException("COLUMN_NOT_NULLABLE","name");
      if (getName().length()>40)
        throw new DaException("INVALID_LENGTH","name");
      statement.setObject(14, getName(), Types.VARCHAR);
      if (getFirstName()==null)
        throw new DaException("COLUMN_NOT_NULLABLE","firstname");
      if (getFirstName().length()>30)
        throw new DaException("INVALID_LENGTH","firstname");
      statement.setObject(15, getFirstName(), Types.VARCHAR);
      // The same single-row rule as add and delete applies, with an explicit close before each
      // throw.
      int affectedRows = statement.executeUpdate();
      if (affectedRows==0) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (affectedRows>1) {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
    } finally {
      // As in add, the quiet close after an explicit close has no effect, and setting statement to
      // null clears the slot.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Reached only on success. It clears all flags, including any in the key object, and then
    // fires the updateAll() event.
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }
}
