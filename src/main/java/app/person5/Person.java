/*
 * Loads, inserts, updates and deletes one TPERSON row through JDBC prepared statements, and tracks
 * which columns the caller has edited. The public setters set a per-column dirty flag, mark the
 * record modified and fire a change event. The raw setters, used by retrieve(), change only the
 * field, so loaded values are not counted as edits. update() writes only flagged columns,
 * updateAll() writes every column, and updateWithDataId() also moves the row to a new key. Each
 * method that runs locally checks nulls and column lengths before executing and, once it succeeds,
 * clears the modified state and fires an event named after the method.
 */
package app.person5;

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
 * Row object for the TPERSON table, keyed by NAME and FIRSTNAME, which are held in the PersonName
 * dataId. The other thirteen columns are plain fields. Every database method first checks whether
 * it should forward the call to a remote side, and forwarded calls come back through invokeMethod()
 * under the same method string.
 */
public class Person extends BaseRecord implements Cloneable, Serializable
{
/**
 * Shared by every Person. getConnection() tries it after the object's own connection and before
 * DbConnection.getDefault(), and a null value falls through to the next choice.
 */
private static DbConnection globalConnection;
/**
 * Shared by every Person and put verbatim in front of the quoted table name in each statement.
 * setSchemaPrefix keeps it either empty or ending in a dot.
 */
private static String schemaPrefix="";
/**
 * Holds both key columns and is never null after construction, because the constructor substitutes
 * an empty PersonName and setDataId rejects null. getName() and getFirstname() read through it.
 */
private PersonName dataId;
/**
 * Transient, so a deserialized Person has no binder until one is assigned again. setDataId creates
 * one when it is missing.
 */
private transient PropertyForwarder binder;
/**
 * Limits checked before every write: type 1 character, fonction and company 60, streetAddress and
 * email 70, zipCode 10, city, adState and country 30, tel1, tel2 and fax 20, extension 6. Every
 * one of these may be null and is then bound as SQL NULL. type is bound as CHAR and the rest as
 * VARCHAR.
 */
private String type=null;
private String fonction=null;
private String company=null;
private String streetAddress=null;
private String zipCode=null;
private String city=null;
private String adState=null;
private String country=null;
private String email=null;
private String tel1=null;
private String tel2=null;
private String fax=null;
private String extension=null;
// one flag per non-key column, in table order; update() only writes flagged columns
boolean[] dirtyFlags=new boolean[] {false,false,false,false,false,false,
								   false,false,false,false,false,false,false
								   };
/**
 * Arguments are the table name, the key columns, the thirteen non-key columns in dirtyFlags index
 * order, the key columns again, and null. The SQL built from this by update() and
 * updateWithDataId() must put its placeholders in the same order those methods bind them, so
 * reordering a column array means changing the binding code as well.
 */
static UpdateSqlBuilder tableInfo = new UpdateSqlBuilder("TPERSON",new String[] {"NAME","FIRSTNAME"},new String[] {"TYPE","FONCTION","COMPANY","STREETADDRESS","ZIPCODE","CITY","ADSTATE","COUNTRY","E_MAIL","TEL1","TEL2","FAX","EXTENSION"},new String[] {"NAME","FIRSTNAME"},null);

/**
 * Every constructor ends in Person(PersonName, DbConnection). A missing id or connection is passed
 * along as null.
 */
public Person()
{
	this((PersonName)null);
}
public Person(DbConnection con)
{
	this((PersonName)null,con);
}
public Person(PersonName id)
{
	this(id,null);
}
public Person(PersonName id,DbConnection con)
{
	// A null connection is allowed here. getConnection() then falls back to the global or the
	// default connection.
	super(con);
	// Substituting an empty PersonName keeps the key getters and the SQL methods from
	// dereferencing null.
	if (id==null) { dataId=new PersonName(); }
	else { dataId=id; }
	// Links the key object to this record. setDataId re-points this link when the key object is
	// replaced.
	binder=new PropertyForwarder(dataId,this);
}
/**
 * Entry point for forwarded calls. The strings must match exactly the ones the database methods
 * pass to invokeRemote. An unknown string does nothing and does not throw. "update(dataId)"
 * expects the new PersonName in args[0].
 */
public void invokeMethod(String method,Object[] args) throws Exception
{
	if (method.equals("retrieve()"))
	{
		retrieve();
	}
	else if (method.equals("add()"))
	{
		add();
	}
	else if (method.equals("delete()"))
	{
		delete();
	}
	else if (method.equals("updateAll()"))
	{
		updateAll();
	}
	else if (method.equals("update(dataId)"))
	{
		// Fails with NullPointerException if args is null and with ClassCastException if args[0]
		// is not a PersonName. update() forwards null args, which is harmless because the
		// "update()" branch reads none.
		updateWithDataId((PersonName)args[0]);
	}
	else if (method.equals("update()"))
	{
		update();
	}
}
/**
 * Returns the inherited dispatcher on which every database method fires its completion event.
 */
protected StatementEventDispatcher getListener()
{
	return dispatcher;
}
/**
 * Static, so it cannot see a per-object connection. It differs from getConnection(), which checks
 * the object's own connection first.
 */
protected static DbConnection getDefaultConnection()
{
	if (globalConnection!=null) { return globalConnection; }
	else { return DbConnection.getDefault(); }
}
/**
 * The *Raw setters change only the field. They never set a dirty flag or the modified state, so
 * values loaded by retrieve() are not treated as user edits. A change event is fired only while
 * enabled is on.
 */
void setAdStateRaw(String val)
{
	String oldval;
// enabled is an inherited switch. While it is off, values change with no event at all, which lets
// a caller load many fields without notifying listeners.
if (enabled) {
		oldval = adState;
		adState = val;
		changeSupport.firePropertyChange("adstate", oldval, val);
} else {
		adState = val;
}
}
/**
 * Only delegates to the base class. Each database method calls it with false in its finally block,
 * so the busy state is cleared whether the statement succeeds or fails.
 */
protected void setBusy(boolean val)
{
	super.setBusy(val);
}
void setCityRaw(String val)
{
	String oldval;
	if (enabled) {
		oldval = city;
		city = val;
		changeSupport.firePropertyChange("city", oldval, val);
	} else {
		city = val;
	}
}
void setCompanyRaw(String val)
{
	String oldval;
if (enabled) {
		oldval = company;
		company = val;
		changeSupport.firePropertyChange("company", oldval, val);
} else {
		company = val;
}
}
void setCountryRaw(String val)
{
	String oldval;
if (enabled) {
		oldval = country;
		country = val;
		changeSupport.firePropertyChange("country", oldval, val);
} else {
		country = val;
}
}
void setEmailRaw(String val)
{
	String oldval;
if (enabled) {
		oldval = email;
		email = val;
		changeSupport.firePropertyChange("e_mail", oldval, val);
} else {
		email = val;
}
}
void setExtensionRaw(String val)
{
	String oldval;
if (enabled) {
		oldval = extension;
		extension = val;
		changeSupport.firePropertyChange("extension", oldval, val);
} else {
		extension = val;
}
}
void setFaxRaw(String val)
{
	String oldval;
if (enabled) {
		oldval = fax;
		fax = val;
		changeSupport.firePropertyChange("fax", oldval, val);
} else {
		fax = val;
}
}
void setNameRaw(String val)
{
	// Writes straight into the key object through setNameField. This class fires no event and
	// ignores enabled here, unlike the non-key raw setters.
	dataId.setNameField(val);
}
void setFonctionRaw(String val)
{
	String oldval;
if (enabled) {
		oldval = fonction;
		fonction = val;
		changeSupport.firePropertyChange("fonction", oldval, val);
} else {
		fonction = val;
}
}
void setFirstnameRaw(String val)
{
	// Same as setNameRaw, but for the firstname part of the key.
	dataId.setFirstnameField(val);
}
void setStreetAddressRaw(String val)
{
	String oldval;
if (enabled) {
		oldval = streetAddress;
		streetAddress = val;
		changeSupport.firePropertyChange("streetaddress", oldval, val);
} else {
		streetAddress = val;
}
}
void setTel1Raw(String val)
{
	String oldval;
if (enabled) {
		oldval = tel1;
		tel1 = val;
		changeSupport.firePropertyChange("tel1", oldval, val);
} else {
		tel1 = val;
}
}
void setTel2Raw(String val)
{
	String oldval;
if (enabled) {
		oldval = tel2;
		tel2 = val;
		changeSupport.firePropertyChange("tel2", oldval, val);
} else {
		tel2 = val;
}
}
void setTypeRaw(String val)
{
	String oldval;
if (enabled) {
		oldval = type;
		type = val;
		changeSupport.firePropertyChange("type", oldval, val);
} else {
		type = val;
}
}
void setZipCodeRaw(String val)
{
	String oldval;
if (enabled) {
		oldval = zipCode;
		zipCode = val;
		changeSupport.firePropertyChange("zipcode", oldval, val);
} else {
		zipCode = val;
}
}
/**
 * Inserts all fifteen columns as a new row from the current field values, whether or not any dirty
 * flags are set.
 */
public void add() throws DaException
{
  // Forward only when this object is not already serving a call. A call arriving through invokeMethod()
  // on the executing side runs locally, so it is not forwarded again.
  if (!isLocal() && isRemote())  {
  	invokeRemote("add()",new Object[] { });
    return;
  }
  String sql;
  try
  {
    // Checked inside the try so that the finally block still clears the busy state when no
    // connection is available.
    if (getConnection()==null) { throw new DaException("NO_CONNECT_EXIST"); }
    // Column order here is type, name, firstname and then the other twelve columns. This differs
    // from dirtyFlags order, because the two keys sit in positions 2 and 3. The fifteen
    // placeholders are bound below in exactly this order.
    sql=
    "INSERT INTO " + getSchemaPrefix() + "\"TPERSON\" (" +
    "                   \"TYPE\"," +
    "                   \"NAME\"," +
    "                   \"FIRSTNAME\"," +
    "                   \"FONCTION\"," +
    "                   \"COMPANY\"," +
    "                   \"STREETADDRESS\"," +
    "                   \"ZIPCODE\"," +
    "                   \"CITY\"," +
    "                   \"ADSTATE\"," +
    "                   \"COUNTRY\"," +
    "                   \"E_MAIL\"," +
    "                   \"TEL1\"," +
    "                   \"TEL2\"," +
    "                   \"FAX\"," +
    "                   \"EXTENSION\" )" +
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
    "                   ?) ";
    // Stored in the inherited statement field so that closeStatementQuietly() can close it in the
    // finally block.
    statement=getConnection().getJdbcConnection().prepareStatement(sql);
    // i is the next placeholder position, starting at 1. A null value still consumes its position
    // through setNull, so the later columns keep their places.
    int i=1;
    if (getType()==null) { statement.setNull(i++,Types.CHAR); }
    else
    {
      // Lengths are checked after the statement is prepared but before it is executed. A value
      // that is too long stops the method before any row is written, and the finally block still
      // closes the statement.
      if (getType().length()>1) { throw new DaException("INVALID_LENGTH","type"); }
      statement.setObject(i++,getType(),Types.CHAR);
    }
    // The key parts are mandatory: name may have up to 40 characters and firstname up to 30. A
    // null key part throws COLUMN_NOT_NULLABLE instead of binding NULL.
    if (getName()==null) { throw new DaException("COLUMN_NOT_NULLABLE","name"); }
    else
    {
      if (getName().length()>40) { throw new DaException("INVALID_LENGTH","name"); }
      statement.setObject(i++,getName(),Types.VARCHAR);
    }
    if (getFirstname()==null) { throw new DaException("COLUMN_NOT_NULLABLE","firstname"); }
    else
    {
      if (getFirstname().length()>30) { throw new DaException("INVALID_LENGTH","firstname"); }
      statement.setObject(i++,getFirstname(),Types.VARCHAR);
    }
    if (getFonction()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getFonction().length()>60) { throw new DaException("INVALID_LENGTH","fonction"); }
      statement.setObject(i++,getFonction(),Types.VARCHAR);
    }
    if (getCompany()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getCompany().length()>60) { throw new DaException("INVALID_LENGTH","company"); }
      statement.setObject(i++,getCompany(),Types.VARCHAR);
    }
    if (getStreetAddress()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getStreetAddress().length()>70) { throw new DaException("INVALID_LENGTH","streetaddress"); }
      statement.setObject(i++,getStreetAddress(),Types.VARCHAR);
    }
    if (getZipCode()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getZipCode().length()>10) { throw new DaException("INVALID_LENGTH","zipcode"); }
      statement.setObject(i++,getZipCode(),Types.VARCHAR);
    }
    if (getCity()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getCity().length()>30) { throw new DaException("INVALID_LENGTH","city"); }
      statement.setObject(i++,getCity(),Types.VARCHAR);
    }
    if (getAdState()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getAdState().length()>30) { throw new DaException("INVALID_LENGTH","adstate"); }
      statement.setObject(i++,getAdState(),Types.VARCHAR);
    }
    if (getCountry()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getCountry().length()>30) { throw new DaException("INVALID_LENGTH","country"); }
      statement.setObject(i++,getCountry(),Types.VARCHAR);
    }
    if (getEmail()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getEmail().length()>70) { throw new DaException("INVALID_LENGTH","e_mail"); }
      statement.setObject(i++,getEmail(),Types.VARCHAR);
    }
    if (getTel1()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getTel1().length()>20) { throw new DaException("INVALID_LENGTH","tel1"); }
      statement.setObject(i++,getTel1(),Types.VARCHAR);
    }
    if (getTel2()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getTel2().length()>20) { throw new DaException("INVALID_LENGTH","tel2"); }
      statement.setObject(i++,getTel2(),Types.VARCHAR);
    }
    if (getFax()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getFax().length()>20) { throw new DaException("INVALID_LENGTH","fax"); }
      statement.setObject(i++,getFax(),Types.VARCHAR);
    }
    if (getExtension()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getExtension().length()>6) { throw new DaException("INVALID_LENGTH","extension"); }
      statement.setObject(i++,getExtension(),Types.VARCHAR);
    }
    // Exactly one inserted row counts as success. A count of 0 or of more than 1 throws, after the
    // statement is closed.
    int rows=statement.executeUpdate();
    if (rows==0) { statement.close(); throw new DaException("METHOD_AFFCTD_NOROWS"); }
    else if (rows>1) { statement.close(); throw new DaException("METHOD_AFFCTD_MULTROWS"); }
    statement.close();
  }
  catch (SQLException e) { throw new DaException("ERROR_IN_METHOD","add() ",e); }
  finally
  {
    // Runs on every exit from the try, including validation failures. The forwarded path returns
    // before the try, so it does not reach this block.
    closeStatementQuietly();
    statement=null;
    setBusy(false);
  }
  // Reached only when the insert succeeded. It clears every dirty flag and the key's modified
  // state, so the new row is treated as unedited.
  setModified(false);
  dispatcher.fireStatement("add()",null);
}
public Object clone()
{
	// Cloning the key means a later change to the copy's key does not reach the original. The copy
	// reuses only the object's own connection, not the global one, which it resolves again on its
	// own.
	Person self=new Person((PersonName)dataId.clone(),getOwnConnection());
	// Only the field values are copied, and Strings are immutable, so sharing them does not couple
	// the two objects. The copy's dirtyFlags are freshly initialised to all false, and this method
	// does not carry over the modified state.
	self.type=type;
	self.fonction=fonction;
	self.company=company;
	self.streetAddress=streetAddress;
	self.zipCode=zipCode;
	self.city=city;
	self.adState=adState;
	self.country=country;
	self.email=email;
	self.tel1=tel1;
	self.tel2=tel2;
	self.fax=fax;
	self.extension=extension;
	return self;
}
/**
 * Deletes the row whose key equals the current name and firstname. The non-key fields play no part
 * in the statement.
 */
public void delete() throws DaException
{
  if (!isLocal() && isRemote())  {
  	invokeRemote("delete()",new Object[] { });
    return;
  }
  String sql;
  try
  {
    if (getConnection()==null) { throw new DaException("NO_CONNECT_EXIST"); }
    sql=
    "DELETE FROM " + getSchemaPrefix() + "\"TPERSON\" WHERE " +
    "             \"NAME\" = ? AND " +
    "             \"FIRSTNAME\" = ? ";
    statement=getConnection().getJdbcConnection().prepareStatement(sql);
    int i=1;
    // A missing or over-long key part throws before execution, with the same limits as add().
    if (getName()==null) { throw new DaException("COLUMN_NOT_NULLABLE","name"); }
    else
    {
      if (getName().length()>40) { throw new DaException("INVALID_LENGTH","name"); }
      statement.setObject(i++,getName(),Types.VARCHAR);
    }
    if (getFirstname()==null) { throw new DaException("COLUMN_NOT_NULLABLE","firstname"); }
    else
    {
      if (getFirstname().length()>30) { throw new DaException("INVALID_LENGTH","firstname"); }
      statement.setObject(i++,getFirstname(),Types.VARCHAR);
    }
    // A count of 0, meaning no row has this key, raises METHOD_AFFCTD_NOROWS.
    int rows=statement.executeUpdate();
    if (rows==0) { statement.close(); throw new DaException("METHOD_AFFCTD_NOROWS"); }
    else if (rows>1) { statement.close(); throw new DaException("METHOD_AFFCTD_MULTROWS"); }
    statement.close();
  }
  catch (SQLException e) { throw new DaException("ERROR_IN_METHOD","delete() ",e); }
  finally
  {
    closeStatementQuietly();
    statement=null;
    setBusy(false);
  }
  // The field values stay in memory after the delete. Only the dirty flags and the modified state
  // are cleared.
  setModified(false);
  dispatcher.fireStatement("delete()",null);
}
/**
 * Compares the key and all thirteen column values. Dirty flags, modified state and connection are
 * ignored.
 */
public boolean equals(Object obj)
{
	if (!(obj instanceof Person)) return false;
	Person d = (Person) obj;
	if (!dataId.equals(d.dataId)) return false;
	// The same reference, which includes both values being null, counts as equal. Exactly one null
	// counts as unequal, and anything else is compared with String.equals. For example, null and
	// null match, while null and "A" do not.
	if (type != d.type) {
		if (type == null  || d.type == null ) { return false; }
		if (!type.equals(d.type)) return false;
	}
	if (fonction != d.fonction) {
		if (fonction == null  || d.fonction == null ) { return false; }
		if (!fonction.equals(d.fonction)) return false;
	}
	if (company != d.company) {
		if (company == null  || d.company == null ) { return false; }
		if (!company.equals(d.company)) return false;
	}
	if (streetAddress != d.streetAddress) {
		if (streetAddress == null  || d.streetAddress == null ) { return false; }
		if (!streetAddress.equals(d.streetAddress)) return false;
	}
	if (zipCode != d.zipCode) {
		if (zipCode == null  || d.zipCode == null ) { return false; }
		if (!zipCode.equals(d.zipCode)) return false;
	}
	if (city != d.city) {
		if (city == null  || d.city == null ) { return false; }
		if (!city.equals(d.city)) return false;
	}
	if (adState != d.adState) {
		if (adState == null  || d.adState == null ) { return false; }
		if (!adState.equals(d.adState)) return false;
	}
	if (country != d.country) {
		if (country == null  || d.country == null ) { return false; }
		if (!country.equals(d.country)) return false;
	}
	if (email != d.email) {
		if (email == null  || d.email == null ) { return false; }
		if (!email.equals(d.email)) return false;
	}
	if (tel1 != d.tel1) {
		if (tel1 == null  || d.tel1 == null ) { return false; }
		if (!tel1.equals(d.tel1)) return false;
	}
	if (tel2 != d.tel2) {
		if (tel2 == null  || d.tel2 == null ) { return false; }
		if (!tel2.equals(d.tel2)) return false;
	}
	if (fax != d.fax) {
		if (fax == null  || d.fax == null ) { return false; }
		if (!fax.equals(d.fax)) return false;
	}
	if (extension != d.extension) {
		if (extension == null  || d.extension == null ) { return false; }
		if (!extension.equals(d.extension)) return false;
	}
return true;
}
public String getAdState()
{ return adState; }
/**
 * Values come in INSERT column order (type, name, firstname, then the rest), which is also
 * toString order and not dirtyFlags order. Each call builds a new array.
 */
public Object[] getValues()
{  return new Object[] { getType(),getName(),getFirstname(),
		  getFonction(),getCompany(),getStreetAddress(),
		  getZipCode(),getCity(),getAdState(),getCountry(),
		  getEmail(),getTel1(),getTel2(),getFax(),getExtension() }; }
public String[] getValueStrings()
{  return new String[] { getType(),getName(),getFirstname(),
		  getFonction(),getCompany(),getStreetAddress(),
		  getZipCode(),getCity(),getAdState(),getCountry(),
		  getEmail(),getTel1(),getTel2(),getFax(),getExtension() }; }
public String getCity()
{ return city; }
public String getCompany()
{ return company; }
public String getCountry()
{ return country; }
/**
 * Lookup order is the object's own connection, then the static global one, then
 * DbConnection.getDefault(). The database methods throw NO_CONNECT_EXIST when this returns null.
 */
public DbConnection getConnection()
{
	if (getOwnConnection()!=null) { return getOwnConnection(); }
	if (getGlobalConnection()!=null) { return getGlobalConnection(); }
	return DbConnection.getDefault();
}
public PersonName  getDataId()
{ return dataId; }
public static DbConnection getGlobalConnection()
{ return globalConnection; }
public String getEmail()
{ return email; }
public String getExtension()
{ return extension; }
public String getFax()
{ return fax; }
public String getFirstname()
{ return dataId.getFirstname(); }
public String getFonction()
{ return fonction; }
public String getName()
{ return dataId.getName(); }
/**
 * Returns the same key object as getDataId(). setDataObject expects a PersonName back.
 */
public ObservableModel getDataObject()
{ return dataId; }
public static String getSchemaPrefix()
{ return schemaPrefix; }
public String getStreetAddress()
{ return streetAddress; }
public String getTel1()
{ return tel1; }
public String getTel2()
{ return tel2; }
public String getType()
{ return type; }
public String getZipCode()
{ return zipCode; }
/**
 * The capability answers below are fixed constants and do not depend on the state of the object.
 */
public boolean supportsAdd() { return true; }
public boolean supportsRetrieve() { return true; }
public boolean supportsDelete() { return true; }
public boolean supportsUpdateAll() { return true; }
public boolean supportsUpdate() { return true; }
public boolean supportsNullValues() { return true; }
public boolean supportsQuery() { return true; }
public boolean supportsCount() { return true; }
public boolean isReadOnly() { return false; }
public boolean supportsCascade() { return true; }
/**
 * Edits made directly on the key object count as a modification even though they set no dirty
 * flag. update() then marks every column dirty.
 */
public boolean isModified() { return super.isModified()  || dataId.getModified(); }
public boolean isLazy() { return false; }
/**
 * Returns false in every case, including after delete() has succeeded.
 */
public boolean isDeleted() { return false; }
public boolean supportsPaging() { return true; }
public boolean supportsSort() { return true; }
public boolean supportsFilter() { return true; }
public boolean supportsTransaction() { return true; }
public boolean supportsBatch() { return true; }
/**
 * Reloads the thirteen non-key columns for the current key.
 */
public void retrieve() throws DaException
{
  if (!isLocal() && isRemote())  {
  	invokeRemote("retrieve()",new Object[] { });
    return;
  }
  String sql;
  try
  {
    if (getConnection()==null) { throw new DaException("NO_CONNECT_EXIST"); }
    // Columns are selected in dirtyFlags order, so result column n maps to flag n-1. The key
    // columns appear only in the WHERE clause, because the object already holds them.
    sql=
    "SELECT              \"TYPE\"," +
    "             \"FONCTION\"," +
    "             \"COMPANY\"," +
    "             \"STREETADDRESS\"," +
    "             \"ZIPCODE\"," +
    "             \"CITY\"," +
    "             \"ADSTATE\"," +
    "             \"COUNTRY\"," +
    "             \"E_MAIL\"," +
    "             \"TEL1\"," +
    "             \"TEL2\"," +
    "             \"FAX\"," +
    "             \"EXTENSION\"" +
    "         FROM " + getSchemaPrefix() + "\"TPERSON\" WHERE " +
    "             \"NAME\" = ? AND " +
    "             \"FIRSTNAME\" = ? ";
    statement=getConnection().getJdbcConnection().prepareStatement(sql);
    int i=1;
    // Key checks match the write methods, so an over-long key fails before the query is sent.
    if (getName()==null) { throw new DaException("COLUMN_NOT_NULLABLE","name"); }
    else
    {
      if (getName().length()>40) { throw new DaException("INVALID_LENGTH","name"); }
      statement.setObject(i++,getName(),Types.VARCHAR);
    }
    if (getFirstname()==null) { throw new DaException("COLUMN_NOT_NULLABLE","firstname"); }
    else
    {
      if (getFirstname().length()>30) { throw new DaException("INVALID_LENGTH","firstname"); }
      statement.setObject(i++,getFirstname(),Types.VARCHAR);
    }
    ResultSet rs=statement.executeQuery();
    // Reset to 1 so that i now indexes the result columns instead of the placeholders.
    i=1;
    // No matching row throws METHOD_NO_RESULTS. Only the first row is read, and any further rows
    // are ignored.
    if (!rs.next())
    {
      statement.close();
      throw new DaException("METHOD_NO_RESULTS");
    }
    // The raw setters are used so that loaded values set no dirty flag. Whether a change event
    // fires depends on enabled.
    setTypeRaw(rs.getString(i++));
    // After each read, wasNull() reports whether the column was SQL NULL, and the field is then
    // explicitly set to null.
    if (rs.wasNull()) { setTypeRaw(null); }
    setFonctionRaw(rs.getString(i++));
    if (rs.wasNull()) { setFonctionRaw(null); }
    setCompanyRaw(rs.getString(i++));
    if (rs.wasNull()) { setCompanyRaw(null); }
    setStreetAddressRaw(rs.getString(i++));
    if (rs.wasNull()) { setStreetAddressRaw(null); }
    setZipCodeRaw(rs.getString(i++));
    if (rs.wasNull()) { setZipCodeRaw(null); }
    setCityRaw(rs.getString(i++));
    if (rs.wasNull()) { setCityRaw(null); }
    setAdStateRaw(rs.getString(i++));
    if (rs.wasNull()) { setAdStateRaw(null); }
    setCountryRaw(rs.getString(i++));
    if (rs.wasNull()) { setCountryRaw(null); }
    setEmailRaw(rs.getString(i++));
    if (rs.wasNull()) { setEmailRaw(null); }
    setTel1Raw(rs.getString(i++));
    if (rs.wasNull()) { setTel1Raw(null); }
    setTel2Raw(rs.getString(i++));
    if (rs.wasNull()) { setTel2Raw(null); }
    setFaxRaw(rs.getString(i++));
    if (rs.wasNull()) { setFaxRaw(null); }
    setExtensionRaw(rs.getString(i++));
    if (rs.wasNull()) { setExtensionRaw(null); }
    // The ResultSet is not closed on its own; under JDBC, closing its statement closes it too.
    statement.close();
  }
  catch (SQLException e) { throw new DaException("ERROR_IN_METHOD","retrieve() ",e); }
  finally
  {
    closeStatementQuietly();
    statement=null;
    setBusy(false);
  }
  // The freshly loaded state counts as unmodified, so a following update() with no edits throws
  // NO_CHANGES_MADE.
  setModified(false);
  // Reports through fireSqlEvent, while the write methods use fireStatement.
  dispatcher.fireSqlEvent("retrieve()",null);
}
/**
 * Every public column setter follows the same pattern: set its fixed dirty index, mark the record
 * modified, and fire the event whatever enabled is. The flag is set even when the new value equals
 * the old one, so update() rewrites that column. Index 6 is ADSTATE.
 */
public void setAdState(String val)
{
String oldval;
oldval = adState;
dirtyFlags[6] = true;
adState = val;
setModified(true);
changeSupport.firePropertyChange("adstate", oldval, val);
}
/**
 * Forces every non-key column into the next update(). It is used when the key itself has changed.
 */
void markAllDirty()
{
	for (int i=0;i<dirtyFlags.length;i++) { dirtyFlags[i]=true; }
}
/**
 * Index 5 is CITY, following the column order given to tableInfo.
 */
public void setCity(String val)
{
	String oldval;
	oldval = city;
	dirtyFlags[5] = true;
	city = val;
	setModified(true);
	changeSupport.firePropertyChange("city", oldval, val);
}
public void setCompany(String val)
{
	String oldval;
	oldval = company;
	dirtyFlags[2] = true;
	company = val;
	setModified(true);
	changeSupport.firePropertyChange("company", oldval, val);
}
public void setCountry(String val)
{
	String oldval;
	oldval = country;
	dirtyFlags[7] = true;
	country = val;
	setModified(true);
	changeSupport.firePropertyChange("country", oldval, val);
}
/**
 * Replaces the key object and marks the whole record as changed.
 */
public void setDataId(PersonName val) throws DaException
{
	if (val==null) { throw new DaException("CANT_SET_DATAID_NULL"); }
	{
		PersonName oldval = dataId;
		dataId = val;
		// binder is null after deserialization because it is transient, so it is recreated here.
		// Otherwise the existing one is re-pointed to the new key.
		if (binder==null) { binder=new PropertyForwarder(dataId,this); }
		else { binder.setSource(dataId); }
		// With true, setModified does not touch the dirty flags. It only marks the record modified
		// through the base class.
		setModified(true);
		// Marks every entry of the new key's changed array, so each key part reads as changed.
		for (int i=0;i<dataId.changed.length;i++) {	dataId.changed[i] = true; }
		// These events use the inherited firePropertyChange rather than changeSupport. Separate
		// name and firstname events let a listener bound to a single key property see its old and
		// new value.
		firePropertyChange("dataId", oldval, val);
		firePropertyChange("name", oldval.getName(), val.getName());
		firePropertyChange("firstname", oldval.getFirstname(), val.getFirstname());
	}
}
/**
 * Affects every Person that has no connection of its own. Setting null returns them to
 * DbConnection.getDefault().
 */
public static void setGlobalConnection(DbConnection con)
{
	globalConnection = con;
}
public void setEmail(String val)
{
	String oldval;
oldval = email;
dirtyFlags[8] = true;
email = val;
setModified(true);
changeSupport.firePropertyChange("e_mail", oldval, val);
}
public void setExtension(String val)
{
	String oldval;
oldval = extension;
dirtyFlags[12] = true;
extension = val;
setModified(true);
changeSupport.firePropertyChange("extension", oldval, val);
}
public void setFax(String val)
{
	String oldval;
	oldval = fax;
	dirtyFlags[11] = true;
	fax = val;
	setModified(true);
	changeSupport.firePropertyChange("fax", oldval, val);
}
/**
 * Passes the value to the key object's setFirstname, not to the setFirstnameField used by
 * setFirstnameRaw.
 */
public void setDataExtra(String val)
{ dataId.setFirstname(val); }
public void setFonction(String val)
{
	String oldval;
	oldval = fonction;
	dirtyFlags[1] = true;
	fonction = val;
	setModified(true);
	changeSupport.firePropertyChange("fonction", oldval, val);
}
/**
 * Only false has an extra effect here: it clears every dirty flag and the key's modified state.
 * true leaves the flags as they are.
 */
public void setModified(boolean val)
{
	if (!val)
	{
		dataId.setModified(false);
		for (int i=0;i<dirtyFlags.length;i++) { dirtyFlags[i]=false; }
	}
	super.setModified(val);
}
/**
 * Passes the value to the key object's setName.
 */
public void setDataExtraB(String val)
{ dataId.setName(val); }
/**
 * An object that is not a PersonName fails the cast with ClassCastException. A null object reaches
 * setDataId and throws CANT_SET_DATAID_NULL.
 */
public void setDataObject(ObservableModel obj) throws DaException
{ setDataId((PersonName)obj); }
/**
 * null and "" both give an empty prefix. Otherwise a dot is appended if it is missing, so "SALES"
 * becomes "SALES." and statements read SALES."TPERSON". A value that already ends in a dot is kept
 * as it is.
 */
public static void setSchemaPrefix(String val)
{
if (val==null) { schemaPrefix=""; }
else if (val.equals("")) { schemaPrefix=val; }
else if (!val.endsWith(".")) { schemaPrefix=val+"."; }
else { schemaPrefix=val; }
}
public void setStreetAddress(String val)
{
String oldval;
oldval = streetAddress;
dirtyFlags[3] = true;
streetAddress = val;
setModified(true);
changeSupport.firePropertyChange("streetaddress", oldval, val);
}
public void setTel1(String val)
{
	String oldval;
	oldval = tel1;
	dirtyFlags[9] = true;
	tel1 = val;
	setModified(true);
	changeSupport.firePropertyChange("tel1", oldval, val);
}
public void setTel2(String val)
{
	String oldval;
	oldval = tel2;
	dirtyFlags[10] = true;
	tel2 = val;
	setModified(true);
	changeSupport.firePropertyChange("tel2", oldval, val);
}
/**
 * Index 0 is TYPE, the first column given to tableInfo.
 */
public void setType(String val)
{
	String oldval;
	oldval = type;
	dirtyFlags[0] = true;
	type = val;
	setModified(true);
	changeSupport.firePropertyChange("type", oldval, val);
}
public void setZipCode(String val)
{
	String oldval;
	oldval = zipCode;
	dirtyFlags[4] = true;
	zipCode = val;
	setModified(true);
	changeSupport.firePropertyChange("zipcode", oldval, val);
}
public String toString()
{  return toString("."); }
/**
 * Joins the fifteen values in INSERT order, and string concatenation prints a null as "null". For
 * example, type "A", name "N", firstname "F" and all other fields null give "A.N.F.null.null" and
 * so on, for fifteen parts in all.
 */
public String toString(String del)
{
  String ret;
  ret= getType();
  ret+=del+getName();
  ret+=del+getFirstname();
  ret+=del+getFonction();
  ret+=del+getCompany();
  ret+=del+getStreetAddress();
  ret+=del+getZipCode();
  ret+=del+getCity();
  ret+=del+getAdState();
  ret+=del+getCountry();
  ret+=del+getEmail();
  ret+=del+getTel1();
  ret+=del+getTel2();
  ret+=del+getFax();
  ret+=del+getExtension();
  return ret;
}
/**
 * Writes only the columns whose dirty flag is set. The row is located by the current key.
 */
public void update() throws DaException
{
  if (!isLocal() && isRemote())  {
  	// Forwards null rather than an empty array, which invokeMethod accepts because the "update()"
  	// branch reads no arguments.
  	invokeRemote("update()",null);
    return;
  }
  String sql;
  try
  {
    if (getConnection()==null) { throw new DaException("NO_CONNECT_EXIST"); }
    // Throws NO_CHANGES_MADE when neither the record nor its key is marked modified, so a freshly
    // retrieved or saved object cannot issue an empty update.
    if (!isModified()) { throw new DaException("NO_CHANGES_MADE"); }
    // A changed key makes every column dirty, so the full row is written.
    if (dataId.getModified()) { markAllDirty(); }
    sql=tableInfo.buildUpdateSql(getSchemaPrefix(),dirtyFlags);
    statement=getConnection().getJdbcConnection().prepareStatement(sql);
    // Placeholders are bound as the flagged columns in index order, followed by the two key parts.
    // For example, with only flags 5 and 8 set, position 1 gets city, 2 gets email, 3 gets name
    // and 4 gets firstname.
    int i=1;
    if (dirtyFlags[0])
    {
      if (getType()==null) { statement.setNull(i++,Types.CHAR); }
      else
      {
        if (getType().length()>1) { throw new DaException("INVALID_LENGTH","type"); }
        statement.setObject(i++,getType(),Types.CHAR);
      }
    }
    if (dirtyFlags[1])
    {
      if (getFonction()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getFonction().length()>60) { throw new DaException("INVALID_LENGTH","fonction"); }
        statement.setObject(i++,getFonction(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[2])
    {
      if (getCompany()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getCompany().length()>60) { throw new DaException("INVALID_LENGTH","company"); }
        statement.setObject(i++,getCompany(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[3])
    {
      if (getStreetAddress()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getStreetAddress().length()>70) { throw new DaException("INVALID_LENGTH","streetaddress"); }
        statement.setObject(i++,getStreetAddress(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[4])
    {
      if (getZipCode()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getZipCode().length()>10) { throw new DaException("INVALID_LENGTH","zipcode"); }
        statement.setObject(i++,getZipCode(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[5])
    {
      if (getCity()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getCity().length()>30) { throw new DaException("INVALID_LENGTH","city"); }
        statement.setObject(i++,getCity(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[6])
    {
      if (getAdState()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getAdState().length()>30) { throw new DaException("INVALID_LENGTH","adstate"); }
        statement.setObject(i++,getAdState(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[7])
    {
      if (getCountry()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getCountry().length()>30) { throw new DaException("INVALID_LENGTH","country"); }
        statement.setObject(i++,getCountry(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[8])
    {
      if (getEmail()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getEmail().length()>70) { throw new DaException("INVALID_LENGTH","e_mail"); }
        statement.setObject(i++,getEmail(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[9])
    {
      if (getTel1()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getTel1().length()>20) { throw new DaException("INVALID_LENGTH","tel1"); }
        statement.setObject(i++,getTel1(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[10])
    {
      if (getTel2()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getTel2().length()>20) { throw new DaException("INVALID_LENGTH","tel2"); }
        statement.setObject(i++,getTel2(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[11])
    {
      if (getFax()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getFax().length()>20) { throw new DaException("INVALID_LENGTH","fax"); }
        statement.setObject(i++,getFax(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[12])
    {
      if (getExtension()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getExtension().length()>6) { throw new DaException("INVALID_LENGTH","extension"); }
        statement.setObject(i++,getExtension(),Types.VARCHAR);
      }
    }
    // The WHERE clause uses the key values the object holds now.
    if (getName()==null) { throw new DaException("COLUMN_NOT_NULLABLE","name"); }
    else
    {
      if (getName().length()>40) { throw new DaException("INVALID_LENGTH","name"); }
      statement.setObject(i++,getName(),Types.VARCHAR);
    }
    if (getFirstname()==null) { throw new DaException("COLUMN_NOT_NULLABLE","firstname"); }
    else
    {
      if (getFirstname().length()>30) { throw new DaException("INVALID_LENGTH","firstname"); }
      statement.setObject(i++,getFirstname(),Types.VARCHAR);
    }
    // No explicit close before these throws, because the finally block closes the statement.
    int rows=statement.executeUpdate();
    if (rows==0) { throw new DaException("METHOD_AFFCTD_NOROWS"); }
    if (rows>1) { throw new DaException("METHOD_AFFCTD_MULTROWS"); }
  }
  catch (SQLException e) { throw new DaException("ERROR_IN_METHOD","update() ",e); }
  finally
  {
    // Here a failure to close is raised as DaException. add, delete, retrieve and updateAll use
    // closeStatementQuietly instead.
    try { if (statement!=null) { statement.close(); } }
	catch (SQLException e) { throw new DaException("ERROR_IN_METHOD","update() ",e); }
    statement=null;
    setBusy(false);
  }
  // Reached only on success. It clears the flags that were just written.
  setModified(false);
  dispatcher.fireStatement("update()",null);
}
/**
 * Writes the new key and the flagged columns to the row found by the current key. It then adopts
 * newDataId as this object's key.
 */
public void updateWithDataId(PersonName newDataId) throws DaException
{
if (!isLocal() && isRemote()) {
  	invokeRemote("update(dataId)",new Object[] { newDataId });
  	return;
}
  String sql;
  try
  {
    if (getConnection()==null) { throw new DaException("NO_CONNECT_EXIST"); }
    // Checked after the connection check, so a missing connection is reported first.
    if (newDataId==null) { throw new DaException("CANT_SET_DATAID_NULL"); }
    // There is no isModified() check here, so with no dirty columns this still runs and changes
    // only the key.
    if (dataId.getModified()) { markAllDirty(); }
    sql=tableInfo.buildFullUpdateSql(getSchemaPrefix(),dirtyFlags);
    statement=getConnection().getJdbcConnection().prepareStatement(sql);
    // Binding order is the new name and firstname, then the flagged columns, then the current key
    // in the WHERE clause. For example, with only flag 9 set: 1 new name, 2 new firstname, 3 tel1,
    // 4 current name, 5 current firstname.
    int i=1;
    // The new key is checked against the same limits as the current one, before any column value
    // is checked.
    if (newDataId.getName()==null) { throw new DaException("COLUMN_NOT_NULLABLE","name"); }
    else
    {
      if (newDataId.getName().length()>40) { throw new DaException("INVALID_LENGTH","name"); }
      statement.setObject(i++,newDataId.getName(),Types.VARCHAR);
    }
    if (newDataId.getFirstname()==null) { throw new DaException("COLUMN_NOT_NULLABLE","firstname"); }
    else
    {
      if (newDataId.getFirstname().length()>30) { throw new DaException("INVALID_LENGTH","firstname"); }
      statement.setObject(i++,newDataId.getFirstname(),Types.VARCHAR);
    }
    if (dirtyFlags[0])
    {
      if (getType()==null) { statement.setNull(i++,Types.CHAR); }
      else
      {
        if (getType().length()>1) { throw new DaException("INVALID_LENGTH","type"); }
        statement.setObject(i++,getType(),Types.CHAR);
      }
    }
    if (dirtyFlags[1])
    {
      if (getFonction()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getFonction().length()>60) { throw new DaException("INVALID_LENGTH","fonction"); }
        statement.setObject(i++,getFonction(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[2])
    {
      if (getCompany()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getCompany().length()>60) { throw new DaException("INVALID_LENGTH","company"); }
        statement.setObject(i++,getCompany(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[3])
    {
      if (getStreetAddress()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getStreetAddress().length()>70) { throw new DaException("INVALID_LENGTH","streetaddress"); }
        statement.setObject(i++,getStreetAddress(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[4])
    {
      if (getZipCode()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getZipCode().length()>10) { throw new DaException("INVALID_LENGTH","zipcode"); }
        statement.setObject(i++,getZipCode(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[5])
    {
      if (getCity()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getCity().length()>30) { throw new DaException("INVALID_LENGTH","city"); }
        statement.setObject(i++,getCity(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[6])
    {
      if (getAdState()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getAdState().length()>30) { throw new DaException("INVALID_LENGTH","adstate"); }
        statement.setObject(i++,getAdState(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[7])
    {
      if (getCountry()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getCountry().length()>30) { throw new DaException("INVALID_LENGTH","country"); }
        statement.setObject(i++,getCountry(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[8])
    {
      if (getEmail()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getEmail().length()>70) { throw new DaException("INVALID_LENGTH","e_mail"); }
        statement.setObject(i++,getEmail(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[9])
    {
      if (getTel1()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getTel1().length()>20) { throw new DaException("INVALID_LENGTH","tel1"); }
        statement.setObject(i++,getTel1(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[10])
    {
      if (getTel2()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getTel2().length()>20) { throw new DaException("INVALID_LENGTH","tel2"); }
        statement.setObject(i++,getTel2(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[11])
    {
      if (getFax()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getFax().length()>20) { throw new DaException("INVALID_LENGTH","fax"); }
        statement.setObject(i++,getFax(),Types.VARCHAR);
      }
    }
    if (dirtyFlags[12])
    {
      if (getExtension()==null) { statement.setNull(i++,Types.VARCHAR); }
      else
      {
        if (getExtension().length()>6) { throw new DaException("INVALID_LENGTH","extension"); }
        statement.setObject(i++,getExtension(),Types.VARCHAR);
      }
    }
    // The current key, still held in dataId, selects the row to change.
    if (getName()==null) { throw new DaException("COLUMN_NOT_NULLABLE","name"); }
    else
    {
      if (getName().length()>40) { throw new DaException("INVALID_LENGTH","name"); }
      statement.setObject(i++,getName(),Types.VARCHAR);
    }
    if (getFirstname()==null) { throw new DaException("COLUMN_NOT_NULLABLE","firstname"); }
    else
    {
      if (getFirstname().length()>30) { throw new DaException("INVALID_LENGTH","firstname"); }
      statement.setObject(i++,getFirstname(),Types.VARCHAR);
    }
    int rows=statement.executeUpdate();
    if (rows==0) { throw new DaException("METHOD_AFFCTD_NOROWS"); }
    if (rows>1) { throw new DaException("METHOD_AFFCTD_MULTROWS"); }
    // The key object is replaced only after exactly one row was updated. The setModified(true)
    // call inside setDataId is undone by setModified(false) below.
    setDataId(newDataId);
  }
  catch (SQLException e) { throw new DaException("ERROR_IN_METHOD","update(dataId) ",e); }
  finally
  {
    try { if (statement!=null) { statement.close(); } }
	catch (SQLException e) { throw new DaException("ERROR_IN_METHOD","update(dataId) ",e); }
    statement=null;
    setBusy(false);
  }
  // Clears the dirty flags and the modified state that setDataId just set.
  setModified(false);
  dispatcher.fireStatement("update(dataId)",null);
}
/**
 * Writes every non-key column from the current values, whatever the dirty flags and modified state
 * say, so it never throws NO_CHANGES_MADE.
 */
public void updateAll() throws DaException
{
  if (!isLocal() && isRemote())  {
  	invokeRemote("updateAll()",new Object[] { });
    return;
  }
  String sql;
  try
  {
    if (getConnection()==null) { throw new DaException("NO_CONNECT_EXIST"); }
    // SET order matches dirtyFlags order, with the two key parts bound last for the WHERE clause,
    // so there are fifteen placeholders.
    sql=
    "UPDATE " + getSchemaPrefix() + "\"TPERSON\" SET " +
    "                   \"TYPE\" = ?, " +
    "                   \"FONCTION\" = ?, " +
    "                   \"COMPANY\" = ?, " +
    "                   \"STREETADDRESS\" = ?, " +
    "                   \"ZIPCODE\" = ?, " +
    "                   \"CITY\" = ?, " +
    "                   \"ADSTATE\" = ?, " +
    "                   \"COUNTRY\" = ?, " +
    "                   \"E_MAIL\" = ?, " +
    "                   \"TEL1\" = ?, " +
    "                   \"TEL2\" = ?, " +
    "                   \"FAX\" = ?, " +
    "                   \"EXTENSION\" = ?" +
    "         WHERE " +
    "             \"NAME\" = ? AND " +
    "             \"FIRSTNAME\" = ? ";
    statement=getConnection().getJdbcConnection().prepareStatement(sql);
    int i=1;
    if (getType()==null) { statement.setNull(i++,Types.CHAR); }
    else
    {
      if (getType().length()>1) { throw new DaException("INVALID_LENGTH","type"); }
      statement.setObject(i++,getType(),Types.CHAR);
    }
    if (getFonction()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getFonction().length()>60) { throw new DaException("INVALID_LENGTH","fonction"); }
      statement.setObject(i++,getFonction(),Types.VARCHAR);
    }
    if (getCompany()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getCompany().length()>60) { throw new DaException("INVALID_LENGTH","company"); }
      statement.setObject(i++,getCompany(),Types.VARCHAR);
    }
    if (getStreetAddress()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getStreetAddress().length()>70) { throw new DaException("INVALID_LENGTH","streetaddress"); }
      statement.setObject(i++,getStreetAddress(),Types.VARCHAR);
    }
    if (getZipCode()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getZipCode().length()>10) { throw new DaException("INVALID_LENGTH","zipcode"); }
      statement.setObject(i++,getZipCode(),Types.VARCHAR);
    }
    if (getCity()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getCity().length()>30) { throw new DaException("INVALID_LENGTH","city"); }
      statement.setObject(i++,getCity(),Types.VARCHAR);
    }
    if (getAdState()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getAdState().length()>30) { throw new DaException("INVALID_LENGTH","adstate"); }
      statement.setObject(i++,getAdState(),Types.VARCHAR);
    }
    if (getCountry()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getCountry().length()>30) { throw new DaException("INVALID_LENGTH","country"); }
      statement.setObject(i++,getCountry(),Types.VARCHAR);
    }
    if (getEmail()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getEmail().length()>70) { throw new DaException("INVALID_LENGTH","e_mail"); }
      statement.setObject(i++,getEmail(),Types.VARCHAR);
    }
    if (getTel1()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getTel1().length()>20) { throw new DaException("INVALID_LENGTH","tel1"); }
      statement.setObject(i++,getTel1(),Types.VARCHAR);
    }
    if (getTel2()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getTel2().length()>20) { throw new DaException("INVALID_LENGTH","tel2"); }
      statement.setObject(i++,getTel2(),Types.VARCHAR);
    }
    if (getFax()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getFax().length()>20) { throw new DaException("INVALID_LENGTH","fax"); }
      statement.setObject(i++,getFax(),Types.VARCHAR);
    }
    if (getExtension()==null) { statement.setNull(i++,Types.VARCHAR); }
    else
    {
      if (getExtension().length()>6) { throw new DaException("INVALID_LENGTH","extension"); }
      statement.setObject(i++,getExtension(),Types.VARCHAR);
    }
    if (getName()==null) { throw new DaException("COLUMN_NOT_NULLABLE","name"); }
    else
    {
      if (getName().length()>40) { throw new DaException("INVALID_LENGTH","name"); }
      statement.setObject(i++,getName(),Types.VARCHAR);
    }
    if (getFirstname()==null) { throw new DaException("COLUMN_NOT_NULLABLE","firstname"); }
    else
    {
      if (getFirstname().length()>30) { throw new DaException("INVALID_LENGTH","firstname"); }
      statement.setObject(i++,getFirstname(),Types.VARCHAR);
    }
    // A count of 0 means no row has the current key. More than 1 means the key matched several
    // rows.
    int rows=statement.executeUpdate();
    if (rows==0) { statement.close(); throw new DaException("METHOD_AFFCTD_NOROWS"); }
    else if (rows>1) { statement.close(); throw new DaException("METHOD_AFFCTD_MULTROWS"); }
    statement.close();
  }
  catch (SQLException e) { throw new DaException("ERROR_IN_METHOD","updateAll() ",e); }
  finally
  {
    closeStatementQuietly();
    statement=null;
    setBusy(false);
  }
  // Clears the dirty flags, even those the full write did not need.
  setModified(false);
  dispatcher.fireStatement("updateAll()",null);
}
}
