/*
 * Maps one row of the TPERSON table to a bean and runs its insert, select, update and delete
 * statements over JDBC. The key columns NAME and FIRSTNAME live in a separate PersonName object
 * held in data, while the thirteen other columns are plain fields of the record. Public update*
 * setters record edits in the changed flags and mark the record modified, while the package
 * setters used by retrieve() only store values. update() writes just the flagged columns,
 * updateAll() writes every column, and updateWithDataId() also rewrites the key. Each statement
 * method either forwards the call to a remote peer by name or runs locally, and on success clears
 * the modified state and fires a dispatcher event.
 */
package app.person6;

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
 * Serialized state is the key object plus the column fields; the forwarder is transient and
 * rebuilt in readObject. The connection and table prefix are static, so every instance shares
 * them.
 */
public class PersonRecord extends BaseRecord implements Cloneable, Serializable{
   /**
    * Schema prefix placed in front of TPERSON in every statement; setPrefix keeps it either empty
    * or ending in a dot.
    */
   private static String tablePrefix = "";
    /**
     * Key object holding NAME and FIRSTNAME; the constructors and setData keep it non-null.
     */
    private PersonName data;
    /**
     * Class-wide connection, used by getConnection when a record has no connection of its own.
     */
    private static DbConnection sharedConnection;
    private String type = null;
    private String fonction = null;
    private String company = null;
    private String streetAddress = null;
    private String zipCode = null;
    private String city = null;
    private String adState = null;
    private String country = null;
    private String email = null;
    private String tel1 = null;
    private String tel2 = null;
    private String fax = null;
    private String extension = null;
    /**
     * Relays property changes from the key object to this record; rebuilt after deserialization
     * and repointed by setData.
     */
    private transient PropertyForwarder dataHandler;
    /**
     * One flag per non-key column, in the order type, fonction, company, streetaddress, zipcode,
     * city, adstate, country, e_mail, tel1, tel2, fax, extension. The update* setters set them,
     * markAllChanged sets all, setModified(false) clears them, and update() reads them to choose
     * which columns to write.
     */
    boolean[] changed = {false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Column layout for generated UPDATE statements: NAME and FIRSTNAME as the keys and the
     * thirteen non-key columns in the same order as the changed flags, so flag n stands for the
     * n-th column of that list.
     */
    static UpdateSqlBuilder tableInfo = new UpdateSqlBuilder("TPERSON", new String[]{"NAME", "FIRSTNAME", }, new String[]{"TYPE", "FONCTION", "COMPANY", "STREETADDRESS", "ZIPCODE", "CITY", "ADSTATE", "COUNTRY", "E_MAIL", "TEL1", "TEL2", "FAX", "EXTENSION", }
        , new String[]{"NAME", "FIRSTNAME", }
        , null);

    /**
     * Builds a record with an empty key object and no own connection, so getConnection falls back
     * to the shared or default one.
     */
    public PersonRecord(){
      this(null, null);
    }
    public PersonRecord(DbConnection dbConn){
      this(null, dbConn);
    }
    public PersonRecord(PersonName data){
      this(data, null);
    }
    /**
     * A null data argument is replaced with an empty PersonName, so data is never null after
     * construction. The forwarder links the key object's changeSupport to this record.
     */
    public PersonRecord(PersonName data, DbConnection dbConn){
      super(dbConn);
      if (data == null) {
	  this.data = new PersonName();
      }else {
	  this.data = data;
      }
      dataHandler = new PropertyForwarder(this.data, this);
    }
    private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException
    {
      in.defaultReadObject();
      // The forwarder is transient, so without this line a deserialized record would no longer
      // relay changes made to its key object.
      dataHandler = new PropertyForwarder(this.data, this);
    }
    /**
     * Dispatches on the same event names that the statement methods pass to invokeRemote, so a
     * forwarded call can be replayed here. An unknown name does nothing, and "update(dataId)"
     * expects args[0] to be a PersonName.
     */
    public void invokeMethod(String eventName, Object[] args) throws Exception
    {
      if (eventName.equals("retrieve()")) {
	  retrieve();
      } else if (eventName.equals("add()")) {
	  add();
      } else if (eventName.equals("delete()")) {
	  delete();
      } else if (eventName.equals("updateAll()")) {
	  updateAll();
      } else if (eventName.equals("update(dataId)")) {
	  updateWithDataId((PersonName)args[0]);
      } else if (eventName.equals("update()")) {
	  update();
      }
    }
    protected StatementEventDispatcher getRecorder()
    {
      return dispatcher;
    }
    /**
     * Resolves the class-wide connection and falls back to DbConnection.getDefault(); unlike
     * getConnection it ignores any connection owned by a record.
     */
    protected static DbConnection getConnectionOrDefault()
    {
      DbConnection probe = sharedConnection;
      if (probe != null)
        return probe;
      return DbConnection.getDefault();
    }
    /**
     * Package-level setters like this one only fire a change when enabled is on. They never set
     * a changed flag or the modified state, so values loaded by retrieve() do not count as edits.
     */
    void setAdState(String adState)
    {
      if (enabled) {
	  String old = this.adState;
	  this.adState = adState;
	  changeSupport.firePropertyChange("adstate", old, adState);
      } else {
	  this.adState = adState;
      }
    }

    /**
     * Only forwards to the base class; each statement method calls it with false in its finally
     * block.
     */
    protected void setBusy(boolean isBusy)
    {
      super.setBusy(isBusy);
    }
    void setCity(String city)
    {
      if (enabled) {
	  String old = this.city;
	  this.city = city;
	  changeSupport.firePropertyChange("city", old, city);
      } else {
	  this.city = city;
      }
    }
    void setCompany(String company)
    {
      if (enabled) {
	  String old = this.company;
	  this.company = company;
	  changeSupport.firePropertyChange("company", old, company);
      } else {
	  this.company = company;
      }
    }
    void setCountry(String country)
    {
      if (enabled) {
	  String old = this.country;
	  this.country = country;
	  changeSupport.firePropertyChange("country", old, country);
      } else {
	  this.country = country;
      }
    }
    void setEmail(String email)
    {
      if (enabled) {
	  String old = this.email;
	  this.email = email;
	  changeSupport.firePropertyChange("e_mail", old, email);
      } else {
	  this.email = email;
      }
    }
    void setExtension(String extension)
    {
      if (enabled) {
	  String old = this.extension;
	  this.extension = extension;
	  changeSupport.firePropertyChange("extension", old, extension);
      } else {
	  this.extension = extension;
      }
    }
    void setFax(String fax)
    {
      if (enabled) {
	  String old = this.fax;
	  this.fax = fax;
	  changeSupport.firePropertyChange("fax", old, fax);
      } else {
	  this.fax = fax;
      }
    }
    /**
     * Writes through to the key object, since NAME and FIRSTNAME are not fields of this record.
     */
    void setFirstName(String firstname)
    {
      data.assignFirstname(firstname);
    }
    void setFonction(String fonction)
    {
      if (enabled) {
	  String old = this.fonction;
	  this.fonction = fonction;
	  changeSupport.firePropertyChange("fonction", old, fonction);
      } else {
	  this.fonction = fonction;
      }
    }
    /**
     * Like setFirstName, stores the value in the key object, here through assignName.
     */
    void setName(String name)
    {
      data.assignName(name);
    }
    void setStreetAddress(String streetaddress)
    {
      if (enabled) {
	  String old = this.streetAddress;
	  this.streetAddress = streetaddress;
	  changeSupport.firePropertyChange("streetaddress", old, streetaddress);
      } else {
	  this.streetAddress = streetaddress;
      }
    }
    void setTel1(String tel1)
    {
      if (enabled) {
	  String old = this.tel1;
	  this.tel1 = tel1;
	  changeSupport.firePropertyChange("tel1", old, tel1);
      } else {
	  this.tel1 = tel1;
      }
    }
    void setTel2(String tel2)
    {
      if (enabled) {
	  String old = this.tel2;
	  this.tel2 = tel2;
	  changeSupport.firePropertyChange("tel2", old, tel2);
      } else {
	  this.tel2 = tel2;
      }
    }
    void setType(String type)
    {
      if (enabled) {
	  String old = this.type;
	  this.type = type;
	  changeSupport.firePropertyChange("type", old, type);
      } else {
	  this.type = type;
      }
    }
    void setZipCode(String zipcode)
    {
      if (enabled) {
	  String old = this.zipCode;
	  this.zipCode = zipcode;
	  changeSupport.firePropertyChange("zipcode", old, zipcode);
      } else {
	  this.zipCode = zipcode;
      }
    }
    /**
     * Inserts all fifteen columns, binding placeholders in the order of the INSERT list: type
     * first, then name and firstname, then the remaining columns. NAME and FIRSTNAME must be
     * non-null; every other column may be null and is then sent as SQL NULL.
     */
    public void add() throws DaException
    {
      String sqlStmt;
      // A remote record forwards the call by name and returns at once, so none of the local
      // cleanup, modified reset or event firing below runs on this path.
      if (!isLocal() && isRemote()) {
        invokeRemote("add()", new Object[0]);
        return;
      }
      try
      {
        // Checked before preparing, so a missing connection fails with NO_CONNECT_EXIST before any
        // JDBC call.
        if (getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
        }
        sqlStmt = "INSERT INTO " + getPrefix() + "TPERSON (" + "                   TYPE," + "                   NAME," + "                   FIRSTNAME," + "                   FONCTION," + "                   COMPANY," + "                   STREETADDRESS," + "                   ZIPCODE," + "                   CITY," + "                   ADSTATE," + "                   COUNTRY," + "                   E_MAIL," + "                   TEL1," + "                   TEL2," + "                   FAX," + "                   EXTENSION )" + "           VALUES (?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?) ";
        // The prepared statement is kept in the inherited field so the finally block can close it
        // on every path.
        statement = getConnection().getJdbcConnection().prepareStatement(sqlStmt);
        // Type is bound as CHAR and allows at most one character. The other non-key
        // columns use VARCHAR. Each length check runs before execution, so an over-long
        // value fails with INVALID_LENGTH and no row is written.
        if (getType() == null) {
	    statement.setNull(1, Types.CHAR);
        } else {
	    // For example a type of "AB" has length 2, exceeds the limit of 1 and throws
	    // INVALID_LENGTH naming type.
	    if (getType().length() > 1) {
		throw new DaException("INVALID_LENGTH", "type");
	    }
	    statement.setObject(1, getType(), Types.CHAR);
        }
        // Key columns are not nullable, so a null name stops the insert with COLUMN_NOT_NULLABLE;
        // a 41-character name exceeds the limit of 40 and fails with INVALID_LENGTH.
        if (getName() == null) {
	    throw new DaException("COLUMN_NOT_NULLABLE", "name");
        } else {
	    if (getName().length() > 40) {
		throw new DaException("INVALID_LENGTH", "name");
	    }
	    statement.setObject(2, getName(), Types.VARCHAR);
        }
        if (getFirstName() == null) {
	    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        } else {
	    if (getFirstName().length() > 30) {
		throw new DaException("INVALID_LENGTH", "firstname");
	    }
	    statement.setObject(3, getFirstName(), Types.VARCHAR);
        }
        if (getFonction() == null) {
	    statement.setNull(4, Types.VARCHAR);
        } else {
	    if (getFonction().length() > 60) {
		throw new DaException("INVALID_LENGTH", "fonction");
	    }
	    statement.setObject(4, getFonction(), Types.VARCHAR);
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
        if (getEmail() == null) {
	    statement.setNull(11, Types.VARCHAR);
        } else {
	    if (getEmail().length() > 70) {
		throw new DaException("INVALID_LENGTH", "e_mail");
	    }
	    statement.setObject(11, getEmail(), Types.VARCHAR);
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
        // Exactly one row must be affected. Zero or several rows raise an error, and the statement
        // is closed first.
        int affectedCount = statement.executeUpdate();
        if (affectedCount == 0)
        {
          statement.close();
          throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        if (affectedCount > 1)
        {
          statement.close();
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        statement.close();
      } catch (SQLException sqle) {
          throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
      } finally {
        // Runs on every path, so the statement is released and busy cleared even when a check
        // above throws.
        closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      // Reached only after success; clearing the modified state also resets the changed flags and
      // the key object's flags.
      setModified(false);
      // Listeners learn of the insert only after the row count check passed.
      dispatcher.fireStatement("add()", null);
    }
    /**
     * Copies the key object through its clone and passes this record's own connection to the new
     * record; the column fields are copied one by one. The changed flags are not copied, so the
     * copy starts with none of them set, and the constructor gives it its own forwarder.
     */
    public Object clone()
    {
       PersonRecord rec = new PersonRecord((PersonName)data.clone(), getOwnConnection());
      rec.type = type;
      rec.fonction = fonction;
      rec.company = company;
      rec.streetAddress = streetAddress;
      rec.zipCode = zipCode;
      rec.city = city;
      rec.adState = adState;
      rec.country = country;
      rec.email = email;
      rec.tel1 = tel1;
      rec.tel2 = tel2;
      rec.fax = fax;
      rec.extension = extension;
      return rec;
    }
    /**
     * Removes the row matching the current name and firstname; exactly one affected row counts as
     * success, zero or more than one raise the AFFCTD errors after closing the statement.
     */
    public void delete() throws DaException
    {
      String sqlStmt;
      if (!isLocal() && isRemote()) {
        invokeRemote("delete()", new Object[0]);
        return;
      }
      try
      {
        if (getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
        }
        // With setPrefix("APP") the statement begins DELETE FROM APP.TPERSON; with the default
        // empty prefix the table name stands alone.
        sqlStmt = "DELETE FROM " + getPrefix() + "TPERSON WHERE " + "             NAME = ? AND " + "             FIRSTNAME = ? ";
        statement = getConnection().getJdbcConnection().prepareStatement(sqlStmt);
        if (getName() == null) {
	    throw new DaException("COLUMN_NOT_NULLABLE", "name");
        } else {
	    if (getName().length() > 40) {
		throw new DaException("INVALID_LENGTH", "name");
	    }
	    statement.setObject(1, getName(), Types.VARCHAR);
        }
        if (getFirstName() == null) {
	    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        } else {
	    if (getFirstName().length() > 30) {
		throw new DaException("INVALID_LENGTH", "firstname");
	    }
	    statement.setObject(2, getFirstName(), Types.VARCHAR);
        }
        int affectedCount = statement.executeUpdate();
        if (affectedCount == 0)
        {
          statement.close();
          throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        if (affectedCount > 1)
        {
          statement.close();
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        statement.close();
      } catch (SQLException sqle) {
          throw new DaException("ERROR_IN_METHOD", "delete() ", sqle);
      } finally {
        closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      // After a delete the record keeps its field values but is no longer marked modified.
      setModified(false);
      dispatcher.fireStatement("delete()", null);
    }
    /**
     * Records are equal when their key objects are equal and each of the thirteen column fields
     * matches. A reference check comes first for each field, so two nulls count as equal while a
     * null against a value does not.
     */
    public boolean equals(Object other)
    {
      PersonRecord otherBean;
      if (!(other instanceof PersonRecord))
        return false;
      otherBean = (PersonRecord)other;
      if (!data.equals(otherBean.data)) return false;
      if (type != otherBean.type) {
	  if (type == null)
	   return false;
	  if (otherBean.type == null)
	   return false;
	  if (!type.equals(otherBean.type))
	   return false;
      }
      if (fonction != otherBean.fonction) {
	  if (fonction == null)
	   return false;
	  if (otherBean.fonction == null)
	   return false;
	  if (!fonction.equals(otherBean.fonction))
	   return false;
      }
      if (company != otherBean.company) {
	  if (company == null)
	   return false;
	  if (otherBean.company == null)
	   return false;
	  if (!company.equals(otherBean.company))
	   return false;
      }
      if (streetAddress != otherBean.streetAddress) {
	  if (streetAddress == null)
	   return false;
	  if (otherBean.streetAddress == null)
	   return false;
	  if (!streetAddress.equals(otherBean.streetAddress))
	   return false;
      }
      if (zipCode != otherBean.zipCode) {
	  if (zipCode == null)
	   return false;
	  if (otherBean.zipCode == null)
	   return false;
	  if (!zipCode.equals(otherBean.zipCode))
	   return false;
      }
      if (city != otherBean.city) {
	  if (city == null)
	   return false;
	  if (otherBean.city == null)
	   return false;
	  if (!city.equals(otherBean.city))
	   return false;
      }
      if (adState != otherBean.adState) {
	  if (adState == null)
	   return false;
	  if (otherBean.adState == null)
	   return false;
	  if (!adState.equals(otherBean.adState))
	   return false;
      }
      if (country != otherBean.country) {
	  if (country == null)
	   return false;
	  if (otherBean.country == null)
	   return false;
	  if (!country.equals(otherBean.country))
	   return false;
      }
      if (email != otherBean.email) {
	  if (email == null)
	   return false;
	  if (otherBean.email == null)
	   return false;
	  if (!email.equals(otherBean.email))
	   return false;
      }
      if (tel1 != otherBean.tel1) {
	  if (tel1 == null)
	   return false;
	  if (otherBean.tel1 == null)
	   return false;
	  if (!tel1.equals(otherBean.tel1))
	   return false;
      }
      if (tel2 != otherBean.tel2) {
	  if (tel2 == null)
	   return false;
	  if (otherBean.tel2 == null)
	   return false;
	  if (!tel2.equals(otherBean.tel2))
	   return false;
      }
      if (fax != otherBean.fax) {
	  if (fax == null)
	   return false;
	  if (otherBean.fax == null)
	   return false;
	  if (!fax.equals(otherBean.fax))
	   return false;
      }
      if (extension != otherBean.extension) {
	  if (extension == null)
	   return false;
	  if (otherBean.extension == null)
	   return false;
	  if (!extension.equals(otherBean.extension))
	   return false;
      }
      return true;
    }
    public String getAdState()
    {
      return adState;
    }
    /**
     * Values in INSERT column order, with name and firstname at positions 1 and 2; this differs
     * from the changed flag indexes, where index 1 is fonction.
     */
    public Object[] getValues() {
      return new Object[]{getType(), getName(), getFirstName(), getFonction(), getCompany(), getStreetAddress(), getZipCode(), getCity(), getAdState(), getCountry(), getEmail(), getTel1(), getTel2(), getFax(), getExtension(), };
    }
    /**
     * Same order as getValues; every column is already a String, so no conversion takes place.
     */
    public String[] getValuesAsStrings() {
      return new String[]{getType(), getName(), getFirstName(), getFonction(), getCompany(), getStreetAddress(), getZipCode(), getCity(), getAdState(), getCountry(), getEmail(), getTel1(), getTel2(), getFax(), getExtension(), };
    }
    public String getCity()
    {
      return city;
    }
    public String getCompany()
    {
      return company;
    }
    public String getCountry()
    {
      return country;
    }
    /**
     * Picks the record's own connection first, then the class-wide one, then
     * DbConnection.getDefault(); every statement method goes through this chain.
     */
    public DbConnection getConnection()
    {
      if (getOwnConnection() != null) return getOwnConnection();
      if (getSharedConnection() != null) return getSharedConnection();
      return DbConnection.getDefault();
    }
    public PersonName getData()
    {
      return data;
    }
    public static DbConnection getSharedConnection()
    {
      return sharedConnection;
    }
    public String getEmail()
    {
      return email;
    }
    public String getExtension()
    {
      return extension;
    }
    public String getFax()
    {
      return fax;
    }
    /**
     * Names are read from the key object, so setData and updateWithDataId change what this getter
     * and getName return.
     */
    public String getFirstName()
    {
      return data.getFirstname();
    }
    public String getFonction()
    {
      return fonction;
    }
    public String getName()
    {
      return data.getName();
    }
    /**
     * Exposes the key object as the observable model; setModel is the counterpart and casts it
     * back to PersonName.
     */
    public ObservableModel getModel()
    {
      return data;
    }
    public static String getPrefix()
    {
      return tablePrefix;
    }
    public String getStreetAddress()
    {
      return streetAddress;
    }
    public String getTel1()
    {
      return tel1;
    }
    public String getTel2()
    {
      return tel2;
    }
    public String getType()
    {
      return type;
    }
    public String getZipCode()
    {
      return zipCode;
    }
    /**
     * These capability answers are fixed for this table and do not depend on the record's state.
     */
    public boolean isAddSupported() {
      return true;
    }
    public boolean isDeleteSupported() {
      return true;
    }
    public boolean isUpdateSupported() {
      return true;
    }
    public boolean isRetrieveSupported() {
      return true;
    }
    public boolean isUpdateAllSupported() {
      return true;
    }
    public boolean isDataIdSettable() {
      return true;
    }
    public boolean isSearchable() {
      return true;
    }
    public boolean isCacheable() {
      return true;
    }
    public boolean isSequenced() {
      return false;
    }
    public boolean isTransactional() {
      return true;
    }
    /**
     * A record counts as modified when its own flag is set or the key object reports a change, so
     * editing only the name still lets update() proceed.
     */
    public boolean isModified() {
      return (super.isModified()) || (data.getModified());
    }
    public boolean isReadOnly() {
      return false;
    }
    public boolean isLazy() {
      return false;
    }
    public boolean isCountable() {
      return true;
    }
    public boolean isPageable() {
      return true;
    }
    public boolean isExportable() {
      return true;
    }
    public boolean isPrintable() {
      return true;
    }
    public boolean isFilterable() {
      return true;
    }
    /**
     * Loads the thirteen non-key columns of the row whose NAME and FIRSTNAME match the key object.
     * Values go through the package setters, so the changed flags stay false and change events
     * fire only when enabled is on.
     */
    public void retrieve()
      throws DaException
    {
      String sqlStmt;
      ResultSet rslts;
      if (!isLocal() && isRemote()) {
        invokeRemote("retrieve()", new Object[0]);
        return;
      }
      try
      {
        if (getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
        }
        sqlStmt = "SELECT              TYPE," + "             FONCTION," + "             COMPANY," + "             STREETADDRESS," + "             ZIPCODE," + "             CITY," + "             ADSTATE," + "             COUNTRY," + "             E_MAIL," + "             TEL1," + "             TEL2," + "             FAX," + "             EXTENSION" + "         FROM " + getPrefix() + "TPERSON WHERE " + "             NAME = ? AND " + "             FIRSTNAME = ? ";
        statement = getConnection().getJdbcConnection().prepareStatement(sqlStmt);
        if (getName() == null) {
	    throw new DaException("COLUMN_NOT_NULLABLE", "name");
        } else {
	    if (getName().length() > 40) {
		throw new DaException("INVALID_LENGTH", "name");
	    }
	    statement.setObject(1, getName(), Types.VARCHAR);
        }
        if (getFirstName() == null) {
	    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        } else {
	    if (getFirstName().length() > 30) {
		throw new DaException("INVALID_LENGTH", "firstname");
	    }
	    statement.setObject(2, getFirstName(), Types.VARCHAR);
        }
        // Keys are validated and bound exactly as in delete(), so an invalid key fails before the
        // query runs.
        rslts = statement.executeQuery();
        // Only the first row is read; an empty result closes the statement and ends with
        // METHOD_NO_RESULTS.
        if (!rslts.next())
        {
          statement.close();
          throw new DaException("METHOD_NO_RESULTS");
        }
        // wasNull reports on the column read just before it, so each check must directly follow
        // its own getString call.
        setType(rslts.getString(1));
        if (rslts.wasNull()) {
	    setType(null);
        }
        setFonction(rslts.getString(2));
        if (rslts.wasNull()) {
	    setFonction(null);
        }
        setCompany(rslts.getString(3));
        if (rslts.wasNull()) {
	    setCompany(null);
        }
        setStreetAddress(rslts.getString(4));
        if (rslts.wasNull()) {
	    setStreetAddress(null);
        }
        setZipCode(rslts.getString(5));
        if (rslts.wasNull()) {
	    setZipCode(null);
        }
        setCity(rslts.getString(6));
        if (rslts.wasNull()) {
	    setCity(null);
        }
        setAdState(rslts.getString(7));
        if (rslts.wasNull()) {
	    setAdState(null);
        }
        setCountry(rslts.getString(8));
        if (rslts.wasNull()) {
	    setCountry(null);
        }
        setEmail(rslts.getString(9));
        if (rslts.wasNull()) {
	    setEmail(null);
        }
        setTel1(rslts.getString(10));
        if (rslts.wasNull()) {
	    setTel1(null);
        }
        setTel2(rslts.getString(11));
        if (rslts.wasNull()) {
	    setTel2(null);
        }
        setFax(rslts.getString(12));
        if (rslts.wasNull()) {
	    setFax(null);
        }
        setExtension(rslts.getString(13));
        if (rslts.wasNull()) {
	    setExtension(null);
        }
        statement.close();
      } catch (SQLException sqle) {
          throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
      } finally {
        closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      // Loaded values become the clean baseline: flags and modified state are cleared, and a SQL
      // event named retrieve() is fired rather than a statement event.
      setModified(false);
      dispatcher.fireSqlEvent("retrieve()", null);
    }
    /**
     * Each update* setter marks its column's slot in changed (6 for adstate), sets the modified
     * state and fires the change with the previous value. Unlike the package setters, it fires
     * regardless of enabled.
     */
    public void updateAdState(String adState) {
      String origAdState = this.adState;
      changed[6] = true;
      this.adState = adState;
      setModified(true);
      changeSupport.firePropertyChange("adstate", origAdState, this.adState);
    }
    /**
     * Called by the update paths when the key object reports a change, so every non-key column is
     * then written.
     */
    void markAllChanged()
    {
      for (int i = 0; i < changed.length; i++)
        changed[i] = true;
    }
    /**
     * Slot 5 is city, matching its place in tableInfo's column list.
     */
    public void updateCity(String city) {
      String origCity = this.city;
      changed[5] = true;
      this.city = city;
      setModified(true);
      changeSupport.firePropertyChange("city", origCity, this.city);
    }
    public void updateCompany(String company) {
      String origCompany = this.company;
      changed[2] = true;
      this.company = company;
      setModified(true);
      changeSupport.firePropertyChange("company", origCompany, this.company);
    }
    public void updateCountry(String country) {
      String origCountry = this.country;
      changed[7] = true;
      this.country = country;
      setModified(true);
      changeSupport.firePropertyChange("country", origCountry, this.country);
    }
    /**
     * A null key is rejected. Every key flag on the new object is set, and listeners get the whole
     * data change plus the separate name and firstname changeSupport, using the old object's values as
     * the previous ones.
     */
    public void setData(PersonName newData)
      throws DaException
    {
      if (newData == null)
        throw new DaException("CANT_SET_DATAID_NULL");
      PersonName oldData = data;
      data = newData;
      // Repoints the forwarder so later changes to the new key object reach this record's
      // listeners instead of those of the old object.
      dataHandler.setSource(data);
      setModified(true);
      for (int i = 0; i < data.modified.length; i++)
        data.modified[i] = true;
      firePropertyChange("dataId", oldData, newData);
      firePropertyChange("name", oldData.getName(), newData.getName());
      firePropertyChange("firstname", oldData.getFirstname(), newData.getFirstname());
    }
    /**
     * Affects every instance without a connection of its own; null makes them fall back to
     * DbConnection.getDefault().
     */
    public static void setSharedConnection(DbConnection dbConn)
    {
      sharedConnection = dbConn;
    }
    public void updateEmail(String email) {
      String origEmail = this.email;
      changed[8] = true;
      this.email = email;
      setModified(true);
      changeSupport.firePropertyChange("e_mail", origEmail, this.email);
    }
    public void updateExtension(String extension) {
      String origExtension = this.extension;
      changed[12] = true;
      this.extension = extension;
      setModified(true);
      changeSupport.firePropertyChange("extension", origExtension, this.extension);
    }
    public void updateFax(String fax) {
      String origFax = this.fax;
      changed[11] = true;
      this.fax = fax;
      setModified(true);
      changeSupport.firePropertyChange("fax", origFax, this.fax);
    }
    /**
     * Calls setFirstname on the key object; since isModified also reads that object's modified
     * state, the effect on update() depends on PersonName.
     */
    public void setDataFirstName(String firstname)
    {
      data.setFirstname(firstname);
    }
    public void updateFonction(String fonction) {
      String origFonction = this.fonction;
      changed[1] = true;
      this.fonction = fonction;
      setModified(true);
      changeSupport.firePropertyChange("fonction", origFonction, this.fonction);
    }
    /**
     * Clearing resets the key object's flags and every changed slot before the base flag; setting
     * true leaves the flags as they are, so it marks the record dirty without choosing columns.
     */
    public void setModified(boolean modified)
    {
      if (!modified) {
	  data.setModified(false);
	  for (int i = 0; i < changed.length; i++)
	   changed[i] = false;
      }
      super.setModified(modified);
    }
    public void setDataName(String name)
    {
      data.setName(name);
    }
    /**
     * A model that is not a PersonName makes the cast throw ClassCastException; null passes the
     * cast and is rejected by setData with CANT_SET_DATAID_NULL.
     */
    public void setModel(ObservableModel model) throws DaException {
      setData((PersonName)model);
    }
    /**
     * Normalizes the prefix so it joins the table name directly: null becomes empty, "APP" becomes
     * "APP.", and "APP." or an empty string are kept as given.
     */
    public static void setPrefix(String newPrefix)
    {
      if (newPrefix == null) {
	  tablePrefix = "";
      } else if (newPrefix.equals("")) {
	  tablePrefix = newPrefix;
      } else if (!newPrefix.endsWith(".")) {
	  tablePrefix = newPrefix + ".";
      } else {
	  tablePrefix = newPrefix;
      }
    }
    public void updateStreetAddress(String streetAddress) {
      String origStreetAddress = this.streetAddress;
      changed[3] = true;
      this.streetAddress = streetAddress;
      setModified(true);
      changeSupport.firePropertyChange("streetaddress", origStreetAddress, this.streetAddress);
    }
    public void updateTel1(String tel1) {
      String origTel1 = this.tel1;
      changed[9] = true;
      this.tel1 = tel1;
      setModified(true);
      changeSupport.firePropertyChange("tel1", origTel1, this.tel1);
    }
    public void updateTel2(String tel2) {
      String origTel2 = this.tel2;
      changed[10] = true;
      this.tel2 = tel2;
      setModified(true);
      changeSupport.firePropertyChange("tel2", origTel2, this.tel2);
    }
    public void updateType(String type) {
      String origType = this.type;
      changed[0] = true;
      this.type = type;
      setModified(true);
      changeSupport.firePropertyChange("type", origType, this.type);
    }
    public void updateZipCode(String zipcode) {
      String origZipCode = this.zipCode;
      changed[4] = true;
      this.zipCode = zipcode;
      setModified(true);
      changeSupport.firePropertyChange("zipcode", origZipCode, this.zipCode);
    }
    /**
     * Joins the columns with dots; a record with only name Smith and firstname Ann yields
     * null.Smith.Ann followed by twelve .null parts.
     */
    public String toString()
    {
      return toDelimitedString(".");
    }
    /**
     * Columns follow the getValues order, and Java string concatenation turns each null field into
     * the text null.
     */
    public String toDelimitedString(String delim)
    {
      return getType() + delim + getName() + delim + getFirstName() + delim + getFonction() + delim + getCompany() + delim + getStreetAddress() + delim + getZipCode() + delim + getCity() + delim + getAdState() + delim + getCountry() + delim + getEmail() + delim + getTel1() + delim + getTel2() + delim + getFax() + delim + getExtension();
    }
    /**
     * Writes only the flagged non-key columns, then binds NAME and FIRSTNAME for the WHERE clause.
     * Placeholders are numbered by the running counter i, so with only city and tel1 flagged the
     * binds are 1 city, 2 tel1, 3 name, 4 firstname.
     */
    public void update() throws DaException
    {
      if (!isLocal() && isRemote()) {
        invokeRemote("update()", null);
        return;
      }
      try
      {
	    if (getConnection() == null) {
		throw new DaException("NO_CONNECT_EXIST");
	    }
        // Runs inside the try, so this early exit still reaches the finally block and clears busy.
        if (!isModified()) {
            throw new DaException("NO_CHANGES_MADE");
        }
        // a changed key forces every column into the update
        if (data.getModified()) {
            markAllChanged();
        }
        // The generated statement and the binds below both follow the changed flags, so both must
        // keep the column order of tableInfo for the placeholders to line up.
        statement = getConnection().getJdbcConnection().prepareStatement(tableInfo.buildUpdateSql(getPrefix(), changed));
        int i = 1;
        // Type keeps its CHAR binding and one-character limit, the same rule as in add().
        if (changed[0]) {
        if (getType() == null) {
	    statement.setNull(i++, Types.CHAR);
        } else {
	    if (getType().length() > 1) {
		throw new DaException("INVALID_LENGTH", "type");
	    }
	    statement.setObject(i++, getType(), Types.CHAR);
        }
        }
        if (changed[1]) {
        if (getFonction() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getFonction().length() > 60) {
		throw new DaException("INVALID_LENGTH", "fonction");
	    }
	    statement.setObject(i++, getFonction(), Types.VARCHAR);
        }
        }
        if (changed[2]) {
        if (getCompany() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getCompany().length() > 60) {
		throw new DaException("INVALID_LENGTH", "company");
	    }
	    statement.setObject(i++, getCompany(), Types.VARCHAR);
        }
        }
        if (changed[3]) {
        if (getStreetAddress() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getStreetAddress().length() > 70) {
		throw new DaException("INVALID_LENGTH", "streetaddress");
	    }
	    statement.setObject(i++, getStreetAddress(), Types.VARCHAR);
        }
        }
        if (changed[4]) {
        if (getZipCode() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getZipCode().length() > 10) {
		throw new DaException("INVALID_LENGTH", "zipcode");
	    }
	    statement.setObject(i++, getZipCode(), Types.VARCHAR);
        }
        }
        if (changed[5]) {
        if (getCity() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getCity().length() > 30) {
		throw new DaException("INVALID_LENGTH", "city");
	    }
	    statement.setObject(i++, getCity(), Types.VARCHAR);
        }
        }
        if (changed[6]) {
        if (getAdState() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getAdState().length() > 30) {
		throw new DaException("INVALID_LENGTH", "adstate");
	    }
	    statement.setObject(i++, getAdState(), Types.VARCHAR);
        }
        }
        if (changed[7]) {
        if (getCountry() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getCountry().length() > 30) {
		throw new DaException("INVALID_LENGTH", "country");
	    }
	    statement.setObject(i++, getCountry(), Types.VARCHAR);
        }
        }
        if (changed[8]) {
        if (getEmail() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getEmail().length() > 70) {
		throw new DaException("INVALID_LENGTH", "e_mail");
	    }
	    statement.setObject(i++, getEmail(), Types.VARCHAR);
        }
        }
        if (changed[9]) {
        if (getTel1() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getTel1().length() > 20) {
		throw new DaException("INVALID_LENGTH", "tel1");
	    }
	    statement.setObject(i++, getTel1(), Types.VARCHAR);
        }
        }
        if (changed[10]) {
        if (getTel2() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getTel2().length() > 20) {
		throw new DaException("INVALID_LENGTH", "tel2");
	    }
	    statement.setObject(i++, getTel2(), Types.VARCHAR);
        }
        }
        if (changed[11]) {
        if (getFax() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getFax().length() > 20) {
		throw new DaException("INVALID_LENGTH", "fax");
	    }
	    statement.setObject(i++, getFax(), Types.VARCHAR);
        }
        }
        if (changed[12]) {
        if (getExtension() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getExtension().length() > 6) {
		throw new DaException("INVALID_LENGTH", "extension");
	    }
	    statement.setObject(i++, getExtension(), Types.VARCHAR);
        }
        }
        // Key binds come last because they fill the WHERE placeholders that follow the SET list.
        if (getName() == null) {
	    throw new DaException("COLUMN_NOT_NULLABLE", "name");
        } else {
	    if (getName().length() > 40) {
		throw new DaException("INVALID_LENGTH", "name");
	    }
	    statement.setObject(i++, getName(), Types.VARCHAR);
        }
        if (getFirstName() == null) {
	    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        } else {
	    if (getFirstName().length() > 30) {
		throw new DaException("INVALID_LENGTH", "firstname");
	    }
	    statement.setObject(i++, getFirstName(), Types.VARCHAR);
        }
        // On both error paths below the finally block closes the statement.
        int affectedCount = statement.executeUpdate();
        if (affectedCount == 0)
        {
          throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        if (affectedCount > 1)
        {
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
      } catch (SQLException sqle) {
          throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
      } finally {
		// Closes the statement if it is still open; a close failure is reported as ERROR_IN_METHOD
		// for update().
		try
		{
		  if (statement != null)
		    statement.close();
		}
          catch (SQLException sqle)
          {
            throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
          }
		  statement = null;
		  setBusy(false);
	}
	// Reached only after exactly one row was updated.
	setModified(false);
	dispatcher.fireStatement("update()", null);
    }
    /**
     * Rewrites the current row's key to newData's name and firstname together with the flagged
     * columns, then adopts newData as the key object. Binds run in the order new key, flagged
     * columns, current key, so the generated full update statement must place its placeholders the
     * same way.
     */
    public void updateWithDataId(PersonName newData) throws DaException
    {
      if (!isLocal() && isRemote()) {
        invokeRemote("update(dataId)", new Object[] { newData });
        return;
      }
      try
      {
	    if (getConnection() == null) {
		throw new DaException("NO_CONNECT_EXIST");
	    }
        // A null replacement key fails before any statement is prepared.
        if (newData == null)
          throw new DaException("CANT_SET_DATAID_NULL");
        // A changed key object flags every column, the same rule as in update().
        if (data.getModified()) {
            markAllChanged();
        }
        statement = getConnection().getJdbcConnection().prepareStatement(tableInfo.buildFullUpdateSql(getPrefix(), changed));
        int i = 1;
        // newData's name and firstname fill the first two placeholders and carry the same
        // nullability and length rules as the current key.
        if (newData.getName() == null) {
	    throw new DaException("COLUMN_NOT_NULLABLE", "name");
        } else {
	    if (newData.getName().length() > 40) {
		throw new DaException("INVALID_LENGTH", "name");
	    }
	    statement.setObject(i++, newData.getName(), Types.VARCHAR);
        }
        if (newData.getFirstname() == null) {
	    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        } else {
	    if (newData.getFirstname().length() > 30) {
		throw new DaException("INVALID_LENGTH", "firstname");
	    }
	    statement.setObject(i++, newData.getFirstname(), Types.VARCHAR);
        }
        if (changed[0]) {
        if (getType() == null) {
	    statement.setNull(i++, Types.CHAR);
        } else {
	    if (getType().length() > 1) {
		throw new DaException("INVALID_LENGTH", "type");
	    }
	    statement.setObject(i++, getType(), Types.CHAR);
        }
        }
        if (changed[1]) {
        if (getFonction() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getFonction().length() > 60) {
		throw new DaException("INVALID_LENGTH", "fonction");
	    }
	    statement.setObject(i++, getFonction(), Types.VARCHAR);
        }
        }
        if (changed[2]) {
        if (getCompany() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getCompany().length() > 60) {
		throw new DaException("INVALID_LENGTH", "company");
	    }
	    statement.setObject(i++, getCompany(), Types.VARCHAR);
        }
        }
        if (changed[3]) {
        if (getStreetAddress() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getStreetAddress().length() > 70) {
		throw new DaException("INVALID_LENGTH", "streetaddress");
	    }
	    statement.setObject(i++, getStreetAddress(), Types.VARCHAR);
        }
        }
        if (changed[4]) {
        if (getZipCode() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getZipCode().length() > 10) {
		throw new DaException("INVALID_LENGTH", "zipcode");
	    }
	    statement.setObject(i++, getZipCode(), Types.VARCHAR);
        }
        }
        if (changed[5]) {
        if (getCity() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getCity().length() > 30) {
		throw new DaException("INVALID_LENGTH", "city");
	    }
	    statement.setObject(i++, getCity(), Types.VARCHAR);
        }
        }
        if (changed[6]) {
        if (getAdState() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getAdState().length() > 30) {
		throw new DaException("INVALID_LENGTH", "adstate");
	    }
	    statement.setObject(i++, getAdState(), Types.VARCHAR);
        }
        }
        if (changed[7]) {
        if (getCountry() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getCountry().length() > 30) {
		throw new DaException("INVALID_LENGTH", "country");
	    }
	    statement.setObject(i++, getCountry(), Types.VARCHAR);
        }
        }
        if (changed[8]) {
        if (getEmail() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getEmail().length() > 70) {
		throw new DaException("INVALID_LENGTH", "e_mail");
	    }
	    statement.setObject(i++, getEmail(), Types.VARCHAR);
        }
        }
        if (changed[9]) {
        if (getTel1() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getTel1().length() > 20) {
		throw new DaException("INVALID_LENGTH", "tel1");
	    }
	    statement.setObject(i++, getTel1(), Types.VARCHAR);
        }
        }
        if (changed[10]) {
        if (getTel2() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getTel2().length() > 20) {
		throw new DaException("INVALID_LENGTH", "tel2");
	    }
	    statement.setObject(i++, getTel2(), Types.VARCHAR);
        }
        }
        if (changed[11]) {
        if (getFax() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getFax().length() > 20) {
		throw new DaException("INVALID_LENGTH", "fax");
	    }
	    statement.setObject(i++, getFax(), Types.VARCHAR);
        }
        }
        if (changed[12]) {
        if (getExtension() == null) {
	    statement.setNull(i++, Types.VARCHAR);
        } else {
	    if (getExtension().length() > 6) {
		throw new DaException("INVALID_LENGTH", "extension");
	    }
	    statement.setObject(i++, getExtension(), Types.VARCHAR);
        }
        }
        // The current key, still held in data, selects the row to rewrite.
        if (getName() == null) {
	    throw new DaException("COLUMN_NOT_NULLABLE", "name");
        } else {
	    if (getName().length() > 40) {
		throw new DaException("INVALID_LENGTH", "name");
	    }
	    statement.setObject(i++, getName(), Types.VARCHAR);
        }
        if (getFirstName() == null) {
	    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        } else {
	    if (getFirstName().length() > 30) {
		throw new DaException("INVALID_LENGTH", "firstname");
	    }
	    statement.setObject(i++, getFirstName(), Types.VARCHAR);
        }
        int affectedCount = statement.executeUpdate();
        if (affectedCount == 0)
        {
          throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        if (affectedCount > 1)
        {
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        // Runs only after exactly one row matched, so the record switches to the new key only when
        // the database did.
        setData(newData);
      } catch (SQLException sqle) {
          throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
      } finally {
		try
		{
		  if (statement != null)
		    statement.close();
		}
          catch (SQLException sqle)
          {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
          }
		  statement = null;
		  setBusy(false);
	}
	// setData flagged the new key as changed; this call clears those flags so the record is clean
	// under its new key.
	setModified(false);
	dispatcher.fireStatement("update(dataId)", null);
    }
    /**
     * Writes all thirteen non-key columns regardless of the changed flags, using a fixed statement
     * with placeholders 1 to 13 for the columns and 14 and 15 for the key. Unlike update(), it
     * makes no NO_CHANGES_MADE check.
     */
    public void updateAll() throws DaException
    {
      String sqlStmt;
      if (!isLocal() && isRemote()) {
        invokeRemote("updateAll()", new Object[0]);
        return;
      }
      try
      {
        if (getConnection() == null) {
            throw new DaException("NO_CONNECT_EXIST");
        }
        sqlStmt = "UPDATE " + getPrefix() + "TPERSON SET " + "                   TYPE = ?, " + "                   FONCTION = ?, " + "                   COMPANY = ?, " + "                   STREETADDRESS = ?, " + "                   ZIPCODE = ?, " + "                   CITY = ?, " + "                   ADSTATE = ?, " + "                   COUNTRY = ?, " + "                   E_MAIL = ?, " + "                   TEL1 = ?, " + "                   TEL2 = ?, " + "                   FAX = ?, " + "                   EXTENSION = ?" + "         WHERE " + "             NAME = ? AND " + "             FIRSTNAME = ? " + "";
        statement = getConnection().getJdbcConnection().prepareStatement(sqlStmt);
        if (getType() == null) {
	    statement.setNull(1, Types.CHAR);
        } else {
	    if (getType().length() > 1) {
		throw new DaException("INVALID_LENGTH", "type");
	    }
	    statement.setObject(1, getType(), Types.CHAR);
        }
        if (getFonction() == null) {
	    statement.setNull(2, Types.VARCHAR);
        } else {
	    if (getFonction().length() > 60) {
		throw new DaException("INVALID_LENGTH", "fonction");
	    }
	    statement.setObject(2, getFonction(), Types.VARCHAR);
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
        if (getEmail() == null) {
	    statement.setNull(9, Types.VARCHAR);
        } else {
	    if (getEmail().length() > 70) {
		throw new DaException("INVALID_LENGTH", "e_mail");
	    }
	    statement.setObject(9, getEmail(), Types.VARCHAR);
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
        if (getName() == null) {
	    throw new DaException("COLUMN_NOT_NULLABLE", "name");
        } else {
	    if (getName().length() > 40) {
		throw new DaException("INVALID_LENGTH", "name");
	    }
	    statement.setObject(14, getName(), Types.VARCHAR);
        }
        if (getFirstName() == null) {
	    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        } else {
	    if (getFirstName().length() > 30) {
		throw new DaException("INVALID_LENGTH", "firstname");
	    }
	    statement.setObject(15, getFirstName(), Types.VARCHAR);
        }
        // As in add() and delete(), the statement is closed before either row count error is
        // thrown.
        int affectedCount = statement.executeUpdate();
        if (affectedCount == 0)
        {
          statement.close();
          throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        if (affectedCount > 1)
        {
          statement.close();
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        statement.close();
      } catch (SQLException sqle) {
          throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
      } finally {
        closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      // Same ending as add() and delete(): flags cleared and a statement event fired only after
      // success.
      setModified(false);
      dispatcher.fireStatement("updateAll()", null);
    }
}
