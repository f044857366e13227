package app.access7;

import app.db.PropertyForwarder;
import app.db.ObservableModel;
import app.db.StatementEventDispatcher;
import app.db.BaseRecord;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/*
 * Contains the functional access rights of a user referring to a function element
 * (table ACCESRIGHT, keyed by ELEMKEY, NAME and FIRSTNAME).
 */

public class AccessRight extends app.db.BaseRecord implements Cloneable, Serializable {

	private static DbConnection defaultConnection;
	private static String tablePrefix = "";

	private NameKey dataId;
	private transient PropertyForwarder dataHelper;
	private String typ=null;
	private String cod=null;
	private java.sql.Date lastacc=null;
	private java.sql.Time tlastacc=null;

	/**
	 * One flag per non-key column, indexed as listed; update() writes only the flagged columns,
	 * and setModified(false) clears them all.
	 */
	boolean[] changedFlags = new boolean[] {
		false, // 0 = typ
		false, // 1 = cod
		false, // 2 = lastacc
		false  // 3 = tlastacc
	};


/**
 * Table name, the key columns, the non-key columns in changedFlags order, and the key columns
 * again for the WHERE clause; update and update(NameKey) build their SQL from this.
 */
static UpdateSqlBuilder tableInfo = new UpdateSqlBuilder(
	"ACCESRIGHT",
	new String[] {"ELEMKEY", "NAME", "FIRSTNAME"},
	new String[] {"TYP", "COD", "LASTACC", "TLASTACC"},
	new String[] {"ELEMKEY", "NAME", "FIRSTNAME"},
	null
);


public AccessRight() {
	this(null, null);
}

public AccessRight(DbConnection connection) {
	this(null, connection);
}

public AccessRight(NameKey elementKey) {
	this(elementKey, null);
}

/**
 * A null key gets an empty NameKey, so dataId is never null after construction.
 */
public AccessRight(NameKey elementKey, DbConnection connection) {
	super(connection);
	if (elementKey==null)
		dataId = new NameKey();
	else
		dataId = elementKey;
	dataHelper = new PropertyForwarder(dataId, this);
}

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	in.defaultReadObject();
	dataHelper = new PropertyForwarder(dataId, this);
}

/**
 * Entry point for delegated calls; the string must match exactly what each method passes to
 * invokeRemote, otherwise nothing runs and no error is raised.
 */
public void invokeMethod(String forwarded, Object[] args) throws Exception {
	if (forwarded.equals("retrieve()"))
		retrieve();
	else if (forwarded.equals("add()"))
		add();
	else if (forwarded.equals("delete()"))
		delete();
	else if (forwarded.equals("updateAll()"))
		updateAll();
	else if (forwarded.equals("update(dataId)"))
		update((NameKey)args[0]);
	else if (forwarded.equals("update()"))
		update();
}

protected StatementEventDispatcher getEventSink() {
	return dispatcher;
}

/**
 * Only the default connection and the shared instance are checked here, with no per-record
 * connection.
 */
protected static DbConnection resolveDefaultConnection() {
	if (defaultConnection != null) return defaultConnection;
	return DbConnection.getDefault();
}

protected void setBusy(boolean busy) {
	super.setBusy(busy);
}

/**
 * Set rightcode
 */

void assignCod(String cod) {
	if (enabled) {
		String oldCod = this.cod;
		this.cod = cod;
		changeSupport.firePropertyChange("cod", oldCod, cod);
	} else
		this.cod = cod;
}

/**
 * Set element key (connecting to element, where this access right refers to
 * @param elemkey - element to refer to
 */

void setElemkey(String elemkey) {
	dataId.setElemkey(elemkey);
}

/**
 * Set key firstname (connecting to firstname of referred element
 * @param firstname - firstname of element
 */

void setFirstname(String firstname) {
	dataId.setFirstname(firstname);
}

/**
 * Set last access date of this rightrecord
 * @param lastacc - date of last access
 */

void assignLastacc(java.sql.Date lastacc) {
	if (enabled) {
		java.sql.Date oldLastacc = this.lastacc;
		this.lastacc = lastacc;
		changeSupport.firePropertyChange("lastacc", oldLastacc, lastacc);
	} else
		this.lastacc = lastacc;
}

/**
 * Set key name (connecting to name of referred element
 * @param name - name of element
 */

void setName(String name) {
	dataId.setName(name);
}

/**
 * set last access time of this rightrecord
 * @param tlastacc - time of last access
 */

void assignTlastacc(java.sql.Time tlastacc) {
	if (enabled) {
		java.sql.Time oldTlastacc = this.tlastacc;
		this.tlastacc = tlastacc;
		changeSupport.firePropertyChange("tlastacc", oldTlastacc, tlastacc);
	} else
		this.tlastacc = tlastacc;
}

/**
 * Set typecode
 * @param typ - type of referred element
 */

void assignTyp(String typ) {
	if (enabled) {
		String oldTyp = this.typ;
		this.typ = typ;
		changeSupport.firePropertyChange("typ", oldTyp, typ);
	} else
		this.typ = typ;
}

/**
 * Default implementation of ADD statement.
 */

public void add() throws DaException {

	// A delegating record that is not local hands the call on and returns without touching the
	// database or the modified state.
	if (!isLocal() && isRemote()) {
		invokeRemote("add()", new Object[0]);
		return;
	}

	try {
		// check for existing connection 

		if (getConnection() == null)
			throw new DaException("NO_CONNECT_EXIST");

		statement = getConnection().getJdbcConnection().prepareStatement(
		 "INSERT INTO "+getTablePrefix()+"ACCESRIGHT ("+
		 "                   ELEMKEY,"+
		 "                   NAME,"+
		 "                   FIRSTNAME,"+
		 "                   TYP,"+
		 "                   COD,"+
		 "                   LASTACC,"+
		 "                   TLASTACC )"+
		 "           VALUES (?,"+
		 "                   ?,"+
		 "                   ?,"+
		 "                   ?,"+
		 "                   ?,"+
		 "                   ?,"+
		 "                   ?) "
		);

		// set the elemkey, allow only to n characters max

		if (getElemkey() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");

		if (getElemkey().length() > 10)
			throw new DaException("INVALID_LENGTH", "elemkey");

		// Length limits are enforced here before execution: elemkey 10, name 40, firstname 30, typ
		// and cod 1 character.
		statement.setObject(1, getElemkey(), Types.CHAR);

		// set name of key element (the function element refering to)
		// allow only to n characters max

		if (getName() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "name");

		if (getName().length() > 40)
			throw new DaException("INVALID_LENGTH", "name");

		statement.setObject(2, getName(), Types.VARCHAR);

		// set firstname of key element (the function element refering to)
		// allow only to n characters max

		if (getFirstname() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "firstname");

		if (getFirstname().length() > 30)
			throw new DaException("INVALID_LENGTH", "firstname");

		statement.setObject(3, getFirstname(), Types.VARCHAR);

		// set the type, allow only to 1 characters max

		if (getTyp() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "typ");

		if (getTyp().length() > 1)
			throw new DaException("INVALID_LENGTH", "typ");

		statement.setObject(4, getTyp(), Types.CHAR);

		// set the right-code, allow only to 1 characters max

		if (getCod() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "cod");

		if (getCod().length() > 1)
			throw new DaException("INVALID_LENGTH", "cod");

		statement.setObject(5, getCod(), Types.CHAR);

		// set the date of last access, can't be null

		if (getLastacc() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");

		statement.setDate(6, getLastacc());

		// set the time of last access, can't be null

		if (getTlastacc() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");

		statement.setTime(7, getTlastacc());

		// One row must be affected; zero or several rows raise an error after the statement is
		// closed.
		int rowCount = statement.executeUpdate();
		if (rowCount == 0) {
			statement.close();
			throw new DaException("METHOD_AFFCTD_NOROWS");
		} else if (rowCount > 1) {
			statement.close();
			throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
		
		statement.close();
	} catch (SQLException e) {
		throw new DaException("ERROR_IN_METHOD", "add() ", e);
	} finally {
		// Runs on success and on every exception, so the busy state is always cleared.
		closeStatementQuietly();
		statement = null;
		setBusy(false);
	}
	// Reached only when no exception was thrown, so a failed insert leaves the modified state and
	// change flags as they were.
	setModified(false);
	dispatcher.fireStatement("add()", null);
}

/**
 * Make a true copy of AccessRight
 * @return clone of AccessRight and it's attributes
 */

public Object clone() {

	// The key is cloned so clone and original do not share one NameKey; the date and time fields
	// are shared references.
	AccessRight clone = new AccessRight((NameKey) dataId.clone(), getOwnConnection());

	clone.typ = typ;
	clone.cod = cod;
	clone.lastacc = lastacc;
	clone.tlastacc = tlastacc;

	return clone;
}

/**
 * Default implementation of DELETE statement.
 */

public void delete() throws DaException {

	if (!isLocal() && isRemote())  {
		invokeRemote("delete()", new Object[0]);
		return;
	}

	try {
		// check for existing connection 

		if (getConnection() == null)
			throw new DaException("NO_CONNECT_EXIST");

		statement = getConnection().getJdbcConnection().prepareStatement(
		 "DELETE FROM "+getTablePrefix()+"ACCESRIGHT WHERE "+
		 "             ELEMKEY = ? AND "+
		 "             NAME = ? AND "+
		 "             FIRSTNAME = ? "
		);

		// set the elemkey, allow only to n characters max

		if (getElemkey() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");

		if (getElemkey().length() > 10)
			throw new DaException("INVALID_LENGTH", "elemkey");

		statement.setObject(1, getElemkey(), Types.CHAR);

		// set name of key element (the function element refering to)
		// allow only to n characters max

		if (getName() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "name");

		if (getName().length() > 40)
			throw new DaException("INVALID_LENGTH", "name");

		statement.setObject(2, getName(), Types.VARCHAR);

		// set firstname of key element (the function element refering to)
		// allow only to n characters max

		if (getFirstname() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "firstname");

		if (getFirstname().length() > 30)
			throw new DaException("INVALID_LENGTH", "firstname");

		statement.setObject(3, getFirstname(), Types.VARCHAR);

		int rowCount = statement.executeUpdate();
		if (rowCount == 0) {
			statement.close();
			throw new DaException("METHOD_AFFCTD_NOROWS");
		} else if (rowCount > 1) {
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
 * Compare underlying models of AccessRights for equality
 * @param object - the AccessRight to compare with
 * @return <code>true</code> if all attributes are equal
 */

public boolean equals (Object object) {
	// No hashCode override is shown alongside this equals.
	if (!(object instanceof AccessRight))
		return false;

	AccessRight test = (AccessRight) object;

	if (!dataId.equals(test.dataId))
		return false;

	// Reference inequality is tested first, so two nulls or the same object count as equal without
	// calling equals.
	if (typ != test.typ) {
		if (typ == null || test.typ == null)
			return false;
		if (!typ.equals(test.typ))
			return false;
	}
	if (cod != test.cod)
	{
		if (cod == null || test.cod == null)
			return false;
		if (!cod.equals(test.cod))
			return false;
	}
	if (lastacc != test.lastacc)
	{
		if (lastacc == null || test.lastacc == null)
			return false;
		if (!lastacc.equals(test.lastacc))
			return false;
	}
	if (tlastacc != test.tlastacc) {
		if (tlastacc == null || test.tlastacc == null)
			return false;
		if (!tlastacc.equals(test.tlastacc))
			return false;
	}

	return true;
}

public Object[] getValues() {

	return new Object[] {
		this.getElemkey(),
		this.getName(),
		this.getFirstname(),
		this.getTyp(),
		this.getCod(),
		this.getLastacc(),
		this.getTlastacc()
	};
}

/**
 * Date and time go through String.valueOf, so a null yields the text "null" rather than a null
 * entry, unlike the key and code columns.
 */
public String[] getValueStrings() {
	return new String[] {
		getElemkey(),
		getName(),
		getFirstname(),
		getTyp(),
		getCod(),
		String.valueOf(getLastacc()),
		String.valueOf(getTlastacc())
	};
}

/**
 * Get the rightcode of this data record
 */

public String getCod()	{
	return cod;
}

/**
 * Connection lookup order: the record's own connection, then the class-wide default, then the
 * shared instance.
 */
public DbConnection getConnection() {
	if (getOwnConnection() != null)
		return getOwnConnection();
	if (getDefaultConnection() != null)
		return getDefaultConnection();
	return DbConnection.getDefault();
}

/**
 * Get the data ID of this data record
 * @return key consisting of element key, name and firstname
 */

public NameKey getDataId () {
	return dataId;
}

/**
 * Get the default connection to use
 * @return connection to use if no local connection is defined
 */

public static DbConnection getDefaultConnection() {
	return defaultConnection;
}

/**
 * Get Elemkey (connection to element, where this access right refers to
 * @return element key part of the data ID
 */

public String getElemkey (){
	return dataId.getElemkey();
}

/**
 * Get Firstname (connection to firstname of element, where this access right refers to
 * @return firstname part of the data ID
 */

public String getFirstname()	{
	return dataId.getFirstname();
}

/**
 * Get last access date of this rightrecord
 * @return date of last access
 */

public java.sql.Date getLastacc()	{
	return lastacc;
}

/**
 * Get Name (connection to name of element, where this access right refers to
 * @return name part of the data ID
 */

public String getName()	{
	return dataId.getName();
}

public ObservableModel getDataRecord() {
	return dataId;
}

public static String getTablePrefix()	{
	return tablePrefix;
}

/**
 * Get tlastacc of this data record
 * @return time of last access
 */

public java.sql.Time getTlastacc()	{
	return tlastacc;
}

/**
 * Get typecode
 * @return value of type code for this instance
 */

public String getTyp() {
	return typ;
}

/**
 * Check, whether the data record is loadable (e.g. table, view).
 */

public boolean isLoadable() {
	return true;
}

/**
 * Check, whether the data record is marked as read-only
 */

public boolean isReadOnly() {
	return false;
}

/**
 * Check, whether the data record is marked deletable
 */

public boolean isDeletable() {
	return false;
}

/**
 * Check, whether the data record is marked to be exported
 */

public boolean isExportable() {
	return false;
}

/**
 * Check, whether the data record is marked to be GUI-visible
 */

public boolean isVisible() {
	return false;
}

/**
 * Check, whether the data record or it's key has been modified
 * and touched but not committed (persisted)
 */

public boolean isModified()	{
	// A change to the key alone also counts as a modification.
	return super.isModified() || dataId.getModified();
}

/**
 * Check, whether the data record is marked as new
 */

public boolean isNew() {
	return false;
}

/**
 * Check, whether the data record is marked as locked
 */

public boolean isLocked() {
	return false;
}

/**
 * Check, whether the data record is considered archived
 */

public boolean isArchived() {
	return false;
}

/**
 * Check, whether the key columns have been set with 'reasonable' values
 */

public boolean isValid() {
	return false;
}

/**
 * Retrieve data record from database.
 */

public void retrieve() throws DaException {

	if (!isLocal() && isRemote())  {
		invokeRemote("retrieve()", new Object[0]);
		return;
	}

	try {
		// check for existing connection 

		if (getConnection() == null)
			throw new DaException("NO_CONNECT_EXIST");

		statement = getConnection().getJdbcConnection().prepareStatement(
		 "SELECT"+
		 "              TYP,"+
		 "             COD,"+
		 "             LASTACC,"+
		 "             TLASTACC "+
		 "        FROM "+getTablePrefix()+"ACCESRIGHT WHERE "+
		 "             ELEMKEY = ? AND "+
		 "             NAME = ? AND "+
		 "             FIRSTNAME = ? "
		);

		// set the elemkey, allow only to n characters max

		if (getElemkey() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");

		if (getElemkey().length() > 10)
			throw new DaException("INVALID_LENGTH", "elemkey");

		statement.setObject(1, getElemkey(), Types.CHAR);

		// set name of key element (the function element refering to)
		// allow only to n characters max

		if (getName() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "name");

		if (getName().length() > 40)
			throw new DaException("INVALID_LENGTH", "name");

		statement.setObject(2, getName(), Types.VARCHAR);

		// set firstname of key element (the function element refering to)
		// allow only to n characters max

		if (getFirstname() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "firstname");

		if (getFirstname().length() > 30)
			throw new DaException("INVALID_LENGTH", "firstname");

		statement.setObject(3, getFirstname(), Types.VARCHAR);

		ResultSet resultSet = statement.executeQuery();

		// No matching row raises an error; only the first row is read, as the three key columns
		// identify one record.
		if (!resultSet.next()) {
			statement.close();
			throw new DaException("METHOD_NO_RESULTS");
		}

		// The assign methods set fields without touching change flags or the modified flag;
		// wasNull makes a SQL NULL show up as null.
		assignTyp(resultSet.getString(1));
		if(resultSet.wasNull())
			assignTyp(null);

		assignCod(resultSet.getString(2));
		if(resultSet.wasNull())
			assignCod(null);

		assignLastacc(resultSet.getDate(3));
		if(resultSet.wasNull())
			assignLastacc(null);

		assignTlastacc(resultSet.getTime(4));
		if(resultSet.wasNull())
			assignTlastacc(null);

		statement.close();

	} catch (SQLException e)	{
		throw new DaException("ERROR_IN_METHOD","retrieve() ", e);
	} finally {
		closeStatementQuietly();
		statement = null;
		setBusy(false);
	}
	// After loading, the record counts as unmodified and all change flags are cleared.
	setModified(false);
	dispatcher.fireSqlEvent("retrieve()", null);
}

void markAllChanged() {
	for (int i=0; i < changedFlags.length; i++)
		changedFlags[i] = true;
}

/**
 * Set the right code
 * @param cod - new right code
 */

public void setCod(String cod) {
	// Public setters flag the column for update() and mark the record modified, unlike the
	// package-level assign methods.
	String oldCod = this.cod;
	changedFlags[1] = true;
	this.cod = cod;
	setModified(true);
	changeSupport.firePropertyChange("cod", oldCod, cod);
}

/**
 * Set the data ID (element key, name and firstname)
 * @param dataId - new data ID for this record
 * @exception DaException - 'can't set null data ID'
 */

public void setDataId(NameKey dataId) throws DaException {
	// Rejecting null keeps dataId non-null, which the getters and the SQL methods rely on.
	if (dataId == null)
		throw new DaException("CANT_SET_DATAID_NULL");

	// retain old value and set new one
	NameKey _oldDataId = this.dataId;
	this.dataId = dataId;
	// The forwarder is pointed at the new key so it keeps serving the current one.
	dataHelper.setSource(this.dataId);

	// set modified flag and all changed flgas

	setModified(true);
	// Every key part is flagged on the new key, so the next update writes all columns.
	for (int i=0; i < dataId.changed.length; i++)
		dataId.changed[i] = true;

	// inform all listeners about new record ID 

	firePropertyChange("dataId", _oldDataId, dataId);
	// Old values come from the previous key, which is never null because the constructors and this
	// setter never store null.
	firePropertyChange("elemkey", _oldDataId.getElemkey(), dataId.getElemkey());
	firePropertyChange("name", _oldDataId.getName(), dataId.getName());
	firePropertyChange("firstname", _oldDataId.getFirstname(), dataId.getFirstname());
}

/**
 * Set the default connection to use
 * @param connection - standard connection to use if no local connection is defined
 */

public static void setDefaultConnection(DbConnection connection) {
	defaultConnection = connection;
}

/**
 * Set the ID element part of the current record (key reference)
 * @param elemkey - new element key for this element
 */

public void setElemkeyQuiet(String elemkey) {
	// Unlike setDataId, this changes the key in place and fires no property change from this
	// record.
	this.dataId.updateElemkey(elemkey);
}

/**
 * Set the ID name part of the current record (key reference)
 * @param firstname - new name for this element
 */

public void setNameQuiet(String firstname) {
	this.dataId.updateName(firstname);
}

/**
 * Set the last access date of this record
 * @param lastacc - date of last access (anywhere)
 */

public void setLastacc(java.sql.Date lastacc) {
	java.sql.Date oldLastacc = this.lastacc;
	changedFlags[2] = true;
	this.lastacc = lastacc;
	setModified(true);
	changeSupport.firePropertyChange("lastacc", oldLastacc, lastacc);
}

/**
 * Set modified flag for whole data record. This flag is correlated
 * to change flags and gets set by setting one of the standard setters.
 * In case the flag gets unset, all change flags are reset as well.
 * @param modified is set to this new value
 */

public void setModified(boolean modified) {
	// Only clearing resets the key's and this record's change flags; setting true leaves them as
	// they are.
	if (!modified) {
		dataId.setModified(false);
		for (int i=0; i < changedFlags.length; i++)
			changedFlags[i]=false;
	}
	super.setModified(modified);
}

/**
 * Set the firstname part of the current record (key reference)
 * @param firstname - new firstname for this element
 */

public void setFirstnameQuiet(String firstname) {
	this.dataId.updateFirstname(firstname);
}

public void setRecord(ObservableModel record) throws DaException {
	setDataId((NameKey) record);
}

/**
 * Set the table prefix to be used for all default connections
 * @param prefix - the current schema for default connections
 */

public static void setTablePrefix(String prefix) {
	// Normalizes to either empty or ending in a dot, e.g. "APP" becomes "APP.", so the table name
	// is appended directly as "APP.ACCESRIGHT".
	if (prefix == null)
		tablePrefix =  "";
	else if (prefix.equals(""))
		tablePrefix =  prefix;
	else if (!prefix.endsWith("."))
		tablePrefix =  prefix+".";
	else
		tablePrefix = prefix;
}

/**
 * Set the time of last access
 * @param tlastacc - last time object was accessed
 */

public void setTlastacc(java.sql.Time tlastacc) {
	java.sql.Time oldTlastacc = this.tlastacc;
	changedFlags[3] = true;
	this.tlastacc = tlastacc;
	setModified(true);
	changeSupport.firePropertyChange("tlastacc", oldTlastacc, tlastacc);
}

/**
 * Set the type code
 * @param typ - new type code
 */

public void setTyp(String typ) {
	String oldTyp = this.typ;
	changedFlags[0] = true;
	this.typ = typ;
	setModified(true);
	changeSupport.firePropertyChange("typ", oldTyp, typ);
}

/**
 * Get a user-readable version of the access right
 */

public String toString() {
	// Columns joined with dots, e.g. "E1.Smith.Anna.A.R.<date>.<time>"; null values appear as
	// "null".
	return joinWith(".");
}

/**
 * Get a user-readable version of the access right, columns joined by the given delimiter
 */

public String joinWith(String delimiter) {
	return 	""+
		getElemkey()	+ delimiter +
		getName()	+ delimiter +
		getFirstname()	+ delimiter +
		getTyp()	+ delimiter +
		getCod()	+ delimiter +
		getLastacc()	+ delimiter +
		getTlastacc();
}

/**
 * Default implementation of UPDATE statement for modified fields of
 * this data record (detailed)
 */

public void update() throws DaException	{

	// Delegation passes null rather than an empty array as args; invokeMethod ignores args for
	// "update()".
	if (!isLocal() && isRemote()) {
		invokeRemote("update()", null);
		return;
	}

	try {
		// check for existing connection 

		if (getConnection() == null)
			throw new DaException("NO_CONNECT_EXIST");

		// check for modifications

		if (!isModified())
			throw new DaException("NO_CHANGES_MADE");
			
		// A changed key marks every column as changed, so the statement writes all of them.
		if (dataId.getModified())
			markAllChanged();
		// Placeholders are bound in changedFlags order (typ, cod, lastacc, tlastacc) followed by
		// the three key columns, so ix must advance exactly as buildUpdateSql lays out the SET and
		// WHERE parts for the same flags.
		statement = getConnection().getJdbcConnection().prepareStatement(tableInfo.buildUpdateSql(getTablePrefix(), changedFlags));

		int ix=1;

		// set the type, allow only to 1 characters max

		if (changedFlags[0]) {
			if (getTyp() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "typ");

			if (getTyp().length() > 1)
				throw new DaException("INVALID_LENGTH", "typ");

			statement.setObject(ix++, getTyp(), Types.CHAR);
		}

		// set the right-code, allow only to 1 characters max

		if (changedFlags[1]) {
			if (getCod() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "cod");

			if (getCod().length() > 1)
				throw new DaException("INVALID_LENGTH", "cod");

			statement.setObject(ix++, getCod(), Types.CHAR);
		}

		// set the date of last access, can't be null

		if (changedFlags[2]) {
			if (getLastacc() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
			statement.setDate(ix++, getLastacc());
		}

		// set the time of last access, can't be null

		if (changedFlags[3]) {
			if (getTlastacc() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");

			   statement.setTime(ix++, getTlastacc());
		}

		if (getElemkey() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");

		if (getElemkey().length() > 10)
			throw new DaException("INVALID_LENGTH", "elemkey");

		statement.setObject(ix++, getElemkey(), Types.CHAR);

		if (getName() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "name");

		if (getName().length() > 40)
			throw new DaException("INVALID_LENGTH", "name");

		statement.setObject(ix++, getName(), Types.VARCHAR);

		if (getFirstname() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "firstname");

		if (getFirstname().length() > 30)
			throw new DaException("INVALID_LENGTH", "firstname");

		statement.setObject(ix++, getFirstname(), Types.VARCHAR);

		int rowCount = statement.executeUpdate();

		// Zero or several affected rows are errors; the statement is still closed in finally.
		if (rowCount == 0)
			throw new DaException("METHOD_AFFCTD_NOROWS");
		else if (rowCount > 1)
			throw new DaException("METHOD_AFFCTD_MULTROWS");
		
	} catch (SQLException e)	{
		throw new DaException("ERROR_IN_METHOD", "update() ", e);
	} finally {
		// The statement is closed here in finally, so the error branches above need no close of
		// their own; a close failure is reported as a method error too.
		try {
			// statement is not yet prepared if a check above failed
			if (statement != null)
				statement.close();
		} catch (SQLException e)	{
			throw new DaException("ERROR_IN_METHOD","update() ",e);
		}
		statement = null;
		setBusy(false);
	}
	setModified(false);
	dispatcher.fireStatement("update()", null);
}

/**
 * Default implementation of UPDATE statement for modified fields of 
 * this data record (detailed) with a new data key
 * @param newRecordId - key to be taken as data ID after update
 */

public void update(NameKey newRecordId) throws DaException	{

	// The new key is passed along as args[0], which invokeMethod casts back to NameKey.
	if (!isLocal() && isRemote()) {
		invokeRemote("update(dataId)", new Object[] {newRecordId});
		return;
	}

	try {
		// check for existing connection 

		if (getConnection() == null)
			throw new DaException("NO_CONNECT_EXIST");

		// check for new ID

		if (newRecordId == null)
			throw new DaException("CANT_SET_DATAID_NULL");

		if (dataId.getModified())
			markAllChanged();
		// Parameters are bound new key first (elemkey, name, firstname), then each flagged column
		// in flag order, then the current key for the WHERE clause; the order must match what
		// buildFullUpdateSql emits for the same flags.
		statement = getConnection().getJdbcConnection().prepareStatement(tableInfo.buildFullUpdateSql(getTablePrefix(), changedFlags));

		int ix=1;

		// set new key values of this record

		if (newRecordId.getElemkey() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");

		if (newRecordId.getElemkey().length() > 10)
			throw new DaException("INVALID_LENGTH", "elemkey");

		statement.setObject(ix++, newRecordId.getElemkey(), Types.CHAR);

		if (newRecordId.getName() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "name");

		if (newRecordId.getName().length() > 40)
			throw new DaException("INVALID_LENGTH", "name");

		statement.setObject(ix++, newRecordId.getName(), Types.VARCHAR);

		if (newRecordId.getFirstname() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "firstname");

		if (newRecordId.getFirstname().length() > 30)
			throw new DaException("INVALID_LENGTH", "firstname");

		statement.setObject(ix++, newRecordId.getFirstname(), Types.VARCHAR);

		// set the type, allow only to 1 characters max

		if (changedFlags[0]) {
			if (getTyp() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "typ");

			if (getTyp().length() > 1)
				throw new DaException("INVALID_LENGTH", "typ");

			statement.setObject(ix++, getTyp(), Types.CHAR);
		}

		// set the right-code, allow only to 1 characters max

		if (changedFlags[1]) {
			if (getCod() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "cod");

			if (getCod().length() > 1)
				throw new DaException("INVALID_LENGTH", "cod");

			statement.setObject(ix++, getCod(), Types.CHAR);
		}

		// set the date of last access, can't be null

		if (changedFlags[2]) {
			if (getLastacc() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
			statement.setDate(ix++, getLastacc());
		}

		// set the time of last access, can't be null

		if (changedFlags[3]) {
			if (getTlastacc() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");

			   statement.setTime(ix++, getTlastacc());
		}

		// These checks apply to the current key, which selects the row to change; the new key was
		// checked above.
		if (getElemkey() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");

		if (getElemkey().length() > 10)
			throw new DaException("INVALID_LENGTH", "elemkey");

		statement.setObject(ix++, getElemkey(), Types.CHAR);

		if (getName() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "name");

		if (getName().length() > 40)
			throw new DaException("INVALID_LENGTH", "name");

		statement.setObject(ix++, getName(), Types.VARCHAR);

		if (getFirstname() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "firstname");

		if (getFirstname().length() > 30)
			throw new DaException("INVALID_LENGTH", "firstname");

		statement.setObject(ix++, getFirstname(), Types.VARCHAR);

		int rowCount = statement.executeUpdate();

		if (rowCount == 0)
			throw new DaException("METHOD_AFFCTD_NOROWS");
		else if (rowCount > 1)
			throw new DaException("METHOD_AFFCTD_MULTROWS");

		// The in-memory key is switched to the new one only after exactly one row was updated, so
		// a failed update leaves the old key in place.
		setDataId(newRecordId);

	} catch (SQLException e)	{
		throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
	} finally {
		try {
			// statement is not yet prepared if a check above failed
			if (statement != null)
				statement.close();
		} catch (SQLException e)	{
			throw new DaException("ERROR_IN_METHOD","update(dataId) ",e);
		}
		statement = null;
		setBusy(false);
	}
	// Runs after setDataId, which set every key flag; clearing here leaves the record unmodified
	// under its new key.
	setModified(false);
	dispatcher.fireStatement("update(dataId)", null);
}

/**
 * Default implementation of UPDATE statement for all columns of this
 * data record
 */

public void updateAll() throws DaException	{

	if (!isLocal() && isRemote()) {
		invokeRemote("updateAll()", new Object[0]);
		return;
	}

	try {
		// check for existing connection 

		if (getConnection() == null)
			throw new DaException("NO_CONNECT_EXIST");

		// Writes all four non-key columns whatever the change flags say, so each must be non-null
		// and within length.
		statement = getConnection().getJdbcConnection().prepareStatement(
		 "UPDATE "+getTablePrefix()+"ACCESRIGHT SET "+
		 "                   TYP = ?, "+
		 "                   COD = ?, "+
		 "                   LASTACC = ?, "+
		 "                   TLASTACC = ?"+
		 "         WHERE "+
		 "             ELEMKEY = ? AND "+
		 "             NAME = ? AND "+
		 "             FIRSTNAME = ? "
		);

		// set the type, allow only to 1 characters max

		if (getTyp () == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "typ");

		if (getTyp ().length() > 1)
			throw new DaException("INVALID_LENGTH", "typ");

		statement.setObject(1, getTyp (), Types.CHAR);

		// set the right-code, allow only to 1 characters max

		if (getCod () == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "cod");

		if (getCod ().length() > 1)
			throw new DaException("INVALID_LENGTH", "cod");

		statement.setObject(2, getCod (), Types.CHAR);

		// set the date of last access, can't be null

		if (getLastacc () == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");

		statement.setDate(3, getLastacc ());

		// set the time of last access, can't be null

		if (getTlastacc () == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");

		   statement.setTime(4, getTlastacc ());

		if (getElemkey() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");

		if (getElemkey().length() > 10)
			throw new DaException("INVALID_LENGTH", "elemkey");

		statement.setObject(5, getElemkey(), Types.CHAR);

		if (getName() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "name");

		if (getName().length() > 40)
			throw new DaException("INVALID_LENGTH", "name");

		statement.setObject(6, getName(), Types.VARCHAR);

		if (getFirstname() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "firstname");

		if (getFirstname().length() > 30)
			throw new DaException("INVALID_LENGTH", "firstname");

		statement.setObject(7, getFirstname(), Types.VARCHAR);

		int rowCount = statement.executeUpdate();

		if (rowCount == 0)	{
			statement.close();
			throw new DaException("METHOD_AFFCTD_NOROWS");
		} else if (rowCount > 1) {
			statement.close();
			throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
		  
		statement.close();

	} catch (SQLException e)	{
		throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
	} finally {
		closeStatementQuietly();
		statement = null;
		setBusy(false);
	}
	setModified(false);
	dispatcher.fireStatement("updateAll()", null);
}


} // end class AccessRight
