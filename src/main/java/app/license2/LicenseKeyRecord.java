/*
 * Maps one row of the LICKEY table, keyed by the primary key held in a LicenseKey, to an editable
 * record that can insert, read, delete and update that row through JDBC, or hand each of these
 * calls to invokeRemote when the record is remote and not local. Public setters change a column
 * field, set its slot in changedFlags, mark the record modified and fire a property change. The
 * package-level assign methods only store and notify, and retrieve uses them to load columns
 * without marking anything changed. update builds its SQL from changedFlags and binds only the
 * flagged columns, so setters must run before it. Every successful database call ends by clearing
 * the flags through setModified(false) and firing an event on the dispatcher.
 */
package app.license2;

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

/**
* @remote_methods: add, delete, update, updateAll, retrieve
*/
public class LicenseKeyRecord extends BaseRecord implements Cloneable , Serializable {


// static member variables

static private DbConnection defaultConnection;
/**
 * Shared by every instance and put in front of LICKEY in each statement; setTablePrefix keeps it
 * either empty or ending in a dot.
 */
static private String tablePrefix = "";

// member variables

private LicenseKey dataId;

private String originKey = null;
private String type = null;
private String release = null;
private String version = null;
private String name = null;
private String firstName = null;
private String globalKey = null;

/**
 * One flag per non-key column, in the same order as the value columns in tableDescriptor: 0
 * originKey, 1 type, 2 release, 3 version, 4 name, 5 firstName, 6 globalKey. The primary key has
 * no slot because it lives in dataId.
 */
boolean[] changedFlags = {false, false, false, false, false, false, false  };
/**
 * update and updateFor pass changedFlags to this builder and then bind parameters as flagged
 * columns in this column order, followed by the primary key. The generated SQL has to expect that
 * same parameter order.
 */
static UpdateSqlBuilder tableDescriptor = new UpdateSqlBuilder("LICKEY",
	new String[] { "PRIMKEY" },
	new String[] { "ORIGINKEY", "TYPE", "RELEASE", "VERSION", "NAME", "FIRSTNAME", "GLOBALKEY" },
	new String[] { "PRIMKEY" },
	null  );

/**
 * Transient, so it is not serialized; readObject rebuilds it against the restored dataId, and
 * setDataId repoints it at a replacement key.
 */
private transient PropertyForwarder binder;


public LicenseKeyRecord() {
	this((LicenseKey)null, null);
}

public LicenseKeyRecord(DbConnection own_connection) {
	this((LicenseKey)null, own_connection);
}

public LicenseKeyRecord(LicenseKey dataId_) {
	this(dataId_, null);
}

/**
 * Every other constructor ends here. A null key is replaced by a fresh LicenseKey, so dataId is
 * never null and getPrimKey, equals and clone can dereference it without checks.
 */
public LicenseKeyRecord(LicenseKey dataId_, DbConnection own_connection) {
	super(own_connection);
	if (dataId_ == null) {
		this.dataId = new LicenseKey();
	}
	else {
		this.dataId = dataId_;
	}
	this.binder = new PropertyForwarder(this.dataId, this);
}


private void readObject(java.io.ObjectInputStream in)
		throws java.io.IOException, ClassNotFoundException {
	in.defaultReadObject();
	// Rebuilt after default deserialization because the transient binder field comes back null.
	this.binder = new PropertyForwarder(this.dataId, this);
}


/**
* Dispatches a remotely invoked operation by its method signature.
*/
public void invokeMethod(String method, Object[] args) throws Exception {	
	// Matches the exact signature string that the remote-calling methods pass to invokeRemote. An
	// unknown string falls through every branch and does nothing. For "update(dataId)", args[0]
	// must be a LicenseKey, or the cast throws.
	if (method.equals("retrieve()")) {
		retrieve();
	}
	else if (method.equals("add()")) {
		add();
	}
	else if (method.equals("delete()")) {
		delete();
	}
	else if (method.equals("updateAll()")) {
		updateAll();
	}
	else if (method.equals("update(dataId)")) {
		updateFor((LicenseKey)args[0]);
	}	
	else if (method.equals("update()")) {
		update();
	}	
}



protected StatementEventDispatcher getEventSink() {
	return this.dispatcher;
}


/**
* Returns the default connection set for this class,
* or DbConnection.getDefault() if none is set.
*/
static protected DbConnection getConnectionOrDefault() {
	// Unlike getConnection, this ignores any connection owned by an instance and only considers
	// the class default, then the global default.
	if (defaultConnection != null)
		return defaultConnection;
	else return DbConnection.getDefault();
}


protected void setBusy(boolean isBusy)  {
		super.setBusy(isBusy);
}


/**
 * The assign methods store a loaded value without touching changedFlags or the modified state. A
 * change event is fired only while the inherited enabled flag is true.
 */
void assignFirstName(String firstName_) {
	if (this.enabled) {
		String old = this.firstName;
		this.firstName = firstName_;
		this.changeSupport.firePropertyChange("firstname", old, firstName_);
	}
	else this.firstName = firstName_;
}


void assignGlobalKey(String globalKey_) {
	if (this.enabled) {
		String old = this.globalKey;
		this.globalKey = globalKey_;
		this.changeSupport.firePropertyChange("globalkey", old, globalKey_);
	}
	else this.globalKey = globalKey_;
}


void assignName(String name_) {
	if (this.enabled) {
		String old = this.name;
		this.name = name_;
		this.changeSupport.firePropertyChange("name", old, name_);
	}
	else this.name = name_;
}


void assignOriginKey(String originKey_) {
	if (this.enabled) {
		String old = this.originKey;
		this.originKey = originKey_;
		this.changeSupport.firePropertyChange("originkey", old, originKey_);
	}
	else this.originKey = originKey_;
}


/**
 * Delegates to the key object, because the primary key is stored in dataId rather than in this
 * record.
 */
void assignPrimKey(String primKey_) {
	this.dataId.assignPrimKey(primKey_);
}


void assignRelease(String release_) {
	if (this.enabled) {
		String old = this.release;
		this.release = release_;
		this.changeSupport.firePropertyChange("release", old, release_);
	}
	else this.release = release_;
}


void assignType(String type_) {
	if (this.enabled) {
		String old = this.type;
		this.type = type_;
		this.changeSupport.firePropertyChange("type", old, type_);
	}
	else this.type = type_;
}


void assignVersion(String version_) {
	if (this.enabled) {
		String old = this.version;
		this.version = version_;
		this.changeSupport.firePropertyChange("version", old, version_);
	}
	else this.version = version_;
}


/**
 * Inserts all eight columns. Each value is checked before it is bound: primkey, originkey, type,
 * release and globalkey must be non-null, while version, name and firstname may be null. Length
 * limits are 10, 10, 1, 1, 1, 40, 30 and 30 characters.
 */
public void add() throws DaException {
	// On a remote, non-local record, the call is forwarded and nothing below runs, so neither the
	// modified state nor events change locally.
	if (isLocal() == false  && isRemote()) {
		this.invokeRemote("add()", new Object[] {  });
		return;
	}

	try {
		if (getConnection() == null) {
			throw new DaException("NO_CONNECT_EXIST");
		}
		else {
	// The statement is prepared before any validation, so a failed check throws with the statement
	// already open; the finally block closes it.
	this.statement = (this.getConnection().getJdbcConnection()).prepareStatement(
		"INSERT INTO "
		+ this.getTablePrefix() +		"LICKEY ("
		+ 		"                   PRIMKEY,"
		+ 		"                   ORIGINKEY,"
		+ 		"                   TYPE,"
		+ 		"                   RELEASE,"
		+ 		"                   VERSION,"
		+ 		"                   NAME,"
		+ 		"                   FIRSTNAME,"
		+ 		"                   GLOBALKEY )"
		+ 		"           VALUES (?,"
		+ 		"                   ?,"
		+ 		"                   ?,"
		+ 		"                   ?,"
		+ 		"                   ?,"
		+ 		"                   ?,"
		+ 		"                   ?,"
		+ 		"                   ?) "
		);
			if (this.getPrimKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			}
			// Length is in Java characters; for example, a 12-character key fails here, before
			// anything is sent to the database.
			if (this.getPrimKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			this.statement.setObject(1, this.getPrimKey(), java.sql.Types.CHAR);
			if (this.getOriginKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
			}
			if (this.getOriginKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "originkey");
			}
			this.statement.setObject(2, this.getOriginKey(), java.sql.Types.CHAR);
			if (this.getType() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "type");
			}
			if (this.getType().length() > 1) {
				throw new DaException("INVALID_LENGTH", "type");
			}
			this.statement.setObject(3, this.getType(), java.sql.Types.CHAR);
			if (this.getRelease() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "release");
			}
			if (this.getRelease().length() > 1) {
				throw new DaException("INVALID_LENGTH", "release");
			}
			this.statement.setObject(4, this.getRelease(), java.sql.Types.CHAR);
			// Nullable columns are bound with setNull and the CHAR type instead of failing; only a
			// non-null value is length-checked.
			if (this.getVersion() == null) {
				this.statement.setNull(5, java.sql.Types.CHAR);
			}
			else {
				if (this.getVersion().length() > 1) {
					throw new DaException("INVALID_LENGTH", "version");
				}
				this.statement.setObject(5, this.getVersion(), java.sql.Types.CHAR);
			}
			if (this.getName() == null) {
				this.statement.setNull(6, java.sql.Types.CHAR);
			}
			else {
				if (this.getName().length() > 40) {
					throw new DaException("INVALID_LENGTH", "name");
				}
				this.statement.setObject(6, this.getName(), java.sql.Types.CHAR);
			}
			if (this.getFirstName() == null) {
				this.statement.setNull(7, java.sql.Types.CHAR);
			}
			else {
				if (this.getFirstName().length() > 30) {
					throw new DaException("INVALID_LENGTH", "firstname");
				}
				this.statement.setObject(7, this.getFirstName(), java.sql.Types.CHAR);
			}
			if (this.getGlobalKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
			}
			if (this.getGlobalKey().length() > 30) {
				throw new DaException("INVALID_LENGTH", "globalkey");
			}
			// GLOBALKEY is the only column bound as VARCHAR, and all others are bound as CHAR.
			this.statement.setObject(8, this.getGlobalKey(), java.sql.Types.VARCHAR);

			int affected = this.statement.executeUpdate();
			// Exactly one row must be inserted; zero or more than one rows raises a DaException,
			// and the success steps after the try block are then skipped.
			if (affected == 0) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			if (affected > 1) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
		this.statement.close();
		}
	}
	catch (SQLException sqle) {
		// SQL errors are wrapped with the method name so callers only have to handle DaException.
		throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
	} finally {
		// Runs on success and on every failure, so the statement field is always cleared and the
		// busy state reset even after a validation exception.
		closeStatementQuietly();
		this.statement = null;
		setBusy(false);
	}
	// Reached only when no exception was thrown; it clears the column flags and the key's modified
	// state before listeners are told about the insert.
	this.setModified(false);
	this.dispatcher.fireStatement("add()", null);
}


public Object clone() {
	// The key is copied through its own clone, and the connection owned by this instance is
	// shared. Column strings are immutable, so sharing them is enough. The clone gets a new
	// changedFlags array with every flag false.
	LicenseKeyRecord clone = new LicenseKeyRecord((LicenseKey)(this.dataId.clone()), this.getOwnConnection());
	clone.originKey = this.originKey;
	clone.type = this.type;
	clone.release = this.release;
	clone.version = this.version;
	clone.name = this.name;
	clone.firstName = this.firstName;
	clone.globalKey = this.globalKey;
	return clone;
}


/**
 * Deletes the single row whose PRIMKEY matches the current key. Only the key is validated, and the
 * column fields keep their values afterwards.
 */
public void delete() throws DaException {
	if (isLocal() == false  && isRemote()) {
		this.invokeRemote("delete()", new Object[] {  });
		return;
	}

	try {
		if (getConnection() == null) {
			throw new DaException("NO_CONNECT_EXIST");
		}
		else {
	this.statement = (this.getConnection().getJdbcConnection()).prepareStatement(
		"DELETE FROM "
		+ this.getTablePrefix() +		"LICKEY WHERE "
		+ 		"             PRIMKEY = ? "
		);
			if (this.getPrimKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			}
			if (this.getPrimKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			this.statement.setObject(1, this.getPrimKey(), java.sql.Types.CHAR);

			int affected = this.statement.executeUpdate();
			if (affected == 0) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			if (affected > 1) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
		this.statement.close();
		}
	}
	catch (SQLException sqle) {
		throw new DaException("ERROR_IN_METHOD", "delete() ", sqle);
	} finally {
		closeStatementQuietly();
		this.statement = null;
		setBusy(false);
	}
	this.setModified(false);
	this.dispatcher.fireStatement("delete()", null);
}


public boolean equals(Object other_) {
	if (other_ instanceof LicenseKeyRecord == false) return false;
	LicenseKeyRecord other = (LicenseKeyRecord)other_;
	// Records with different keys are unequal regardless of their columns.
	if (this.dataId.equals(other.dataId) == false) return false;
	else {
		// The reference test also covers two nulls: null != null is false, so the pair counts as
		// equal. If only one side is null, the records differ. Otherwise the strings are compared
		// with equals.
		if (this.originKey != other.originKey) {
			if (this.originKey == null || other.originKey == null) {
				return false;
			}
			if (this.originKey.equals(other.originKey) == false)
				return false;
		}
		if (this.type != other.type) {
			if (this.type == null || other.type == null) {
				return false;
			}
			if (this.type.equals(other.type) == false)
				return false;
		}
		if (this.release != other.release) {
			if (this.release == null || other.release == null) {
				return false;
			}
			if (this.release.equals(other.release) == false)
				return false;
		}
		if (this.version != other.version) {
			if (this.version == null || other.version == null) {
				return false;
			}
			if (this.version.equals(other.version) == false)
				return false;
		}
		if (this.name != other.name) {
			if (this.name == null || other.name == null) {
				return false;
			}
			if (this.name.equals(other.name) == false)
				return false;
		}
		if (this.firstName != other.firstName) {
			if (this.firstName == null || other.firstName == null) {
				return false;
			}
			if (this.firstName.equals(other.firstName) == false)
				return false;
		}
		if (this.globalKey != other.globalKey) {
			if (this.globalKey == null || other.globalKey == null) {
				return false;
			}
			if (this.globalKey.equals(other.globalKey) == false)
				return false;
		}
	}
	return true;
}


/**
 * Returns the key first and then the seven columns in table order; getStringValues returns the
 * same eight values in the same order.
 */
public Object[] getValues() {
	return new Object[] { this.getPrimKey(), this.getOriginKey(), this.getType(), this.getRelease(), this.getVersion(), this.getName(), this.getFirstName(), this.getGlobalKey() };
}


public String[] getStringValues() {
	return new String[] { this.getPrimKey(), this.getOriginKey(), this.getType(), this.getRelease(), this.getVersion(), this.getName(), this.getFirstName(), this.getGlobalKey() };
}


/**
 * A connection set on this instance wins, then the class-wide default, then
 * DbConnection.getDefault(); if all three are null the database methods throw NO_CONNECT_EXIST.
 */
public DbConnection getConnection() {
	if (getOwnConnection() != null)
		return getOwnConnection();
	if (getDefaultConnection() != null)
		return getDefaultConnection();
	else
		return DbConnection.getDefault();
}


public LicenseKey getDataId() {
	return this.dataId;
}


static public DbConnection getDefaultConnection() {
	return defaultConnection;
}


public String getFirstName() {
	return this.firstName;
}


public String getGlobalKey() {
	return this.globalKey;
}


public String getName() {
	return this.name;
}


/**
 * The record exposes its key object as its data set, and setDataSet expects the same type back.
 */
public ObservableModel asDataSet() {
	return this.dataId;
}


public String getOriginKey() {
	return this.originKey;
}


public String getPrimKey() {
	return this.dataId.getPrimKey();
}


static public String getTablePrefix() {
	return tablePrefix;
}


public String getRelease() {
	return this.release;
}


public String getType() {
	return this.type;
}


public String getVersion() {
	return this.version;
}


public boolean isQueryable() {
	return true;
}


public boolean isUpdatable() {
	return true;
}


public boolean isReadOnly() {
	return false;
}


/**
 * A change made only to the key object counts as a modification of the record.
 */
public boolean isModified() {
	return super.isModified() || this.dataId.getModified();
}


public boolean isInsertable() {
	return true;
}


public boolean isHistoryEnabled() {
	return false;
}


public boolean isMultiRow() {
	return false;
}


public boolean isNullable() {
	return false;
}


public boolean isRemovable() {
	return false;
}


public boolean isStale() {
	return false;
}


public boolean isValidated() {
	return true;
}


/**
 * Reads the seven non-key columns of the row matching the current key and loads them through the
 * assign methods. Loading therefore fires change events when enabled but sets no flags, and
 * setModified(false) then clears any earlier edits.
 */
public void retrieve() throws DaException {
	if (isLocal() == false  && isRemote()) {
		this.invokeRemote("retrieve()", new Object[] {  });
		return;
	}

	try {
		if (getConnection() == null) {
			throw new DaException("NO_CONNECT_EXIST");
		}
		else {
	this.statement = (this.getConnection().getJdbcConnection()).prepareStatement(
		"SELECT "
		+			"             ORIGINKEY,"
		+			"             TYPE,"
		+			"             RELEASE,"
		+			"             VERSION,"
		+			"             NAME,"
		+			"             FIRSTNAME,"
		+			"             GLOBALKEY"
		+		"         FROM "
		+ this.getTablePrefix() +		"LICKEY WHERE "
		+ 		"             PRIMKEY = ? "
		);
			// The key is checked before the query runs, using the same rules as add and delete.
			if (this.getPrimKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			}
			if (this.getPrimKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			this.statement.setObject(1, this.getPrimKey(), java.sql.Types.CHAR);

		ResultSet result = this.statement.executeQuery();

		// Only the first row is read; with PRIMKEY as the filter at most one is expected.
		if (result.next()) {
			this.assignOriginKey(result.getString(1));
			// wasNull refers to the column just read, so each check must directly follow its
			// getString; it forces a Java null whenever the column was SQL NULL.
			if (result.wasNull()) this.assignOriginKey(null);
			this.assignType(result.getString(2));
			if (result.wasNull()) this.assignType(null);
			this.assignRelease(result.getString(3));
			if (result.wasNull()) this.assignRelease(null);
			this.assignVersion(result.getString(4));
			if (result.wasNull()) this.assignVersion(null);
			this.assignName(result.getString(5));
			if (result.wasNull()) this.assignName(null);
			this.assignFirstName(result.getString(6));
			if (result.wasNull()) this.assignFirstName(null);
			this.assignGlobalKey(result.getString(7));
			if (result.wasNull()) this.assignGlobalKey(null);
		} else {
			this.statement.close();
			// A missing row is reported as METHOD_NO_RESULTS, and the fields keep the values they
			// had before the call.
			throw new DaException("METHOD_NO_RESULTS");
		}
		this.statement.close();
		}
	}
	catch (SQLException sqle) {
		throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
	} finally {
		closeStatementQuietly();
		this.statement = null;
		setBusy(false);
	}
	this.setModified(false);
	// Unlike the write methods, a read is reported through fireSqlEvent rather than fireStatement.
	this.dispatcher.fireSqlEvent("retrieve()", null);
}


/**
 * Used when the key object has been modified, so the next update writes every column rather than
 * only those edited through setters.
 */
void markAllChanged() {
	for(int i = 0; i < this.changedFlags.length; i++) {
		this.changedFlags[i] = true;
	}
}


/**
 * Rejects null so dataId never becomes null. The binder is moved to the new key, the record is
 * marked modified, and every flag of the new key is set, so the whole key counts as changed.
 */
public void setDataId(LicenseKey dataId_) throws DaException {
	if (dataId_ == null) throw new DaException("CANT_SET_DATAID_NULL");
	LicenseKey old = this.dataId;
	this.dataId = dataId_;
	this.binder.setSource(this.dataId);
	this.setModified(true);
	for (int i = 0; i < this.dataId.changedFlags.length; i++) {
		this.dataId.changedFlags[i] = true;
	}
	this.firePropertyChange("dataId", old, dataId_);
	// Two events are fired: one for the key object itself and one for the primary key value it
	// carries, with old and new values taken from the two key objects.
	this.firePropertyChange("primkey", old.getPrimKey(), dataId_.getPrimKey());
}


static public void setDefaultConnection(DbConnection connection) {
	defaultConnection = connection;
}


/**
 * Each setter sets its own changedFlags slot (5 here) so the next update includes this column. The
 * change event is fired even when the value is unchanged.
 */
public void setFirstName(String firstName_) {
	String old = this.firstName;
	this.changedFlags[5] = true;
	this.firstName = firstName_;
	this.setModified(true);
	this.changeSupport.firePropertyChange("firstname", old, firstName_);
}


public void setGlobalKey(String globalKey_) {
	String old = this.globalKey;
	this.changedFlags[6] = true;
	this.globalKey = globalKey_;
	this.setModified(true);
	this.changeSupport.firePropertyChange("globalkey", old, globalKey_);
}


/**
 * Clearing also resets the key's modified state and every column flag. Setting true touches only
 * the inherited flag and leaves the column flags as they are.
 */
public void setModified(boolean flag) {
	if (!flag) {
		this.dataId.setModified(false);
		for(int i = 0; i < this.changedFlags.length; i++) {
			this.changedFlags[i] = false;
		}
	}
	super.setModified(flag);
}


public void setName(String name_) {
	String old = this.name;
	this.changedFlags[4] = true;
	this.name = name_;
	this.setModified(true);
	this.changeSupport.firePropertyChange("name", old, name_);
}


public void setDataSet(ObservableModel dataSet) throws DaException {
    // Any model that is not a LicenseKey fails in the cast with a ClassCastException before
    // setDataId runs.
    setDataId((LicenseKey)dataSet);
}


public void setOriginKey(String originKey_) {
	String old = this.originKey;
	this.changedFlags[0] = true;
	this.originKey = originKey_;
	this.setModified(true);
	this.changeSupport.firePropertyChange("originkey", old, originKey_);
}


public void setPrimKey(String primKey_) {
	// Changes only the key object; this record's changedFlags stay untouched, but isModified still
	// consults the key's own modified state.
	this.dataId.setPrimKey(primKey_);
}


/**
 * Normalises the prefix so it can be put directly in front of the table name. For example, null
 * gives "", "" stays "", "LIC" becomes "LIC." and "LIC." is kept. The value is static and shared
 * by all records.
 */
static public void setTablePrefix(String prefix) {
	if (prefix == null) {
		tablePrefix = "";
	} else if (prefix.equals("")) {
		tablePrefix = prefix;
	} else if (prefix.endsWith(".") == false) {
		tablePrefix = prefix + ".";
	} else {
		tablePrefix = prefix;
	}
}


public void setRelease(String release_) {
	String old = this.release;
	this.changedFlags[2] = true;
	this.release = release_;
	this.setModified(true);
	this.changeSupport.firePropertyChange("release", old, release_);
}


public void setType(String type_) {
	String old = this.type;
	this.changedFlags[1] = true;
	this.type = type_;
	this.setModified(true);
	this.changeSupport.firePropertyChange("type", old, type_);
}


public void setVersion(String version_) {
	String old = this.version;
	this.changedFlags[3] = true;
	this.version = version_;
	this.setModified(true);
	this.changeSupport.firePropertyChange("version", old, version_);
}


public String toString() {
	return joinFields(".");
}


/**
 * Joins the key and the seven columns in table order. A null field is appended as the text "null",
 * so with "." as separator a record with key "K1" and all other fields null gives
 * "K1.null.null.null.null.null.null.null".
 */
public String joinFields(String separator) {
	StringBuffer buf = new StringBuffer();
	buf.append(getPrimKey());
	buf.append(separator);
	buf.append(getOriginKey());
	buf.append(separator);
	buf.append(getType());
	buf.append(separator);
	buf.append(getRelease());
	buf.append(separator);
	buf.append(getVersion());
	buf.append(separator);
	buf.append(getName());
	buf.append(separator);
	buf.append(getFirstName());
	buf.append(separator);
	buf.append(getGlobalKey());
	return buf.toString();
}


/**
 * Writes only the columns whose flag is set. It fails with NO_CHANGES_MADE when nothing is
 * modified, even if the row exists.
 */
public void update() throws DaException {
	if (isLocal() == false  && isRemote()) {
		this.invokeRemote("update()", null);
		return;
	}

	try {
		if (getConnection() == null) {
			throw new DaException("NO_CONNECT_EXIST");
		}
		else {
		if (this.isModified() == false) {
			throw new DaException("NO_CHANGES_MADE");
		}
		// A changed key forces all seven columns into the statement so the row is rewritten in
		// full.
		if (this.dataId.getModified()) this.markAllChanged();
	this.statement = (this.getConnection().getJdbcConnection()).prepareStatement(
		tableDescriptor.buildUpdateSql(getTablePrefix(), changedFlags));
		// Parameter positions are counted instead of being fixed. For example, with only flags 1
		// and 4 set, type is bound at position 1, name at 2 and the key at 3. The not-null and
		// length checks run only for flagged columns.
		int param = 1;
			if (this.changedFlags[0]) {
				if (this.getOriginKey() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
				}
				if (this.getOriginKey().length() > 10) {
					throw new DaException("INVALID_LENGTH", "originkey");
				}
				this.statement.setObject(param++, this.getOriginKey(), java.sql.Types.CHAR);
			}
			if (this.changedFlags[1]) {
				if (this.getType() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "type");
				}
				if (this.getType().length() > 1) {
					throw new DaException("INVALID_LENGTH", "type");
				}
				this.statement.setObject(param++, this.getType(), java.sql.Types.CHAR);
			}
			if (this.changedFlags[2]) {
				if (this.getRelease() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "release");
				}
				if (this.getRelease().length() > 1) {
					throw new DaException("INVALID_LENGTH", "release");
				}
				this.statement.setObject(param++, this.getRelease(), java.sql.Types.CHAR);
			}
			if (this.changedFlags[3]) {
				if (this.getVersion() == null) {
					this.statement.setNull(param++, java.sql.Types.CHAR);
				}
				else {
					if (this.getVersion().length() > 1) {
						throw new DaException("INVALID_LENGTH", "version");
					}
					this.statement.setObject(param++, this.getVersion(), java.sql.Types.CHAR);
				}
			}
			if (this.changedFlags[4]) {
				if (this.getName() == null) {
					this.statement.setNull(param++, java.sql.Types.CHAR);
				}
				else {
					if (this.getName().length() > 40) {
						throw new DaException("INVALID_LENGTH", "name");
					}
					this.statement.setObject(param++, this.getName(), java.sql.Types.CHAR);
				}
			}
			if (this.changedFlags[5]) {
				if (this.getFirstName() == null) {
					this.statement.setNull(param++, java.sql.Types.CHAR);
				}
				else {
					if (this.getFirstName().length() > 30) {
						throw new DaException("INVALID_LENGTH", "firstname");
					}
					this.statement.setObject(param++, this.getFirstName(), java.sql.Types.CHAR);
				}
			}
			if (this.changedFlags[6]) {
				if (this.getGlobalKey() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
				}
				if (this.getGlobalKey().length() > 30) {
					throw new DaException("INVALID_LENGTH", "globalkey");
				}
				this.statement.setObject(param++, this.getGlobalKey(), java.sql.Types.VARCHAR);
			}
			// The key is always bound last, after the flagged columns, as the row filter.
			if (this.getPrimKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			}
			if (this.getPrimKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			this.statement.setObject(param++, this.getPrimKey(), java.sql.Types.CHAR);

		// Exactly one row must change; the statement is left open here and closed by the finally
		// block.
		int affected = this.statement.executeUpdate();
		if (affected == 0) {
			throw new DaException("METHOD_AFFCTD_NOROWS");
		}
		if (affected > 1) {
			throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
		}
	}
	catch (SQLException sqle) {
		throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
	} finally {
		// Unlike add, a failure to close is not swallowed: it is rethrown as a DaException and
		// replaces any exception already in flight.
		try { if (this.statement != null) this.statement.close();} catch (SQLException sqle) {throw new DaException("ERROR_IN_METHOD", "update() ",sqle); }
		this.statement = null;
		setBusy(false);
	}
	this.setModified(false);
	this.dispatcher.fireStatement("update()", null);
}


/**
 * Binds the new key from for_ as the first parameter, then the flagged columns and the current key
 * last, using the SQL from buildFullUpdateSql. On success this record switches to for_. It does
 * not require earlier modifications.
 */
public void updateFor(LicenseKey for_) throws DaException {
	if (isLocal() == false  && isRemote()) {
		this.invokeRemote("update(dataId)", new Object[] { for_ });
		return;
	}

	try {
		if (getConnection() == null) {
			throw new DaException("NO_CONNECT_EXIST");
		}
		else {
		if (for_ == null) {
			throw new DaException("CANT_SET_DATAID_NULL");
		}
		// A modified key again forces every column to be written.
		if (this.dataId.getModified()) this.markAllChanged();
	this.statement = (this.getConnection().getJdbcConnection()).prepareStatement(
		tableDescriptor.buildFullUpdateSql(getTablePrefix(), changedFlags));
		int param = 1;
		// The replacement key is validated with the same null and length rules as the current key.
		if (for_.getPrimKey() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		}
		if (for_.getPrimKey().length() > 10) {
			throw new DaException("INVALID_LENGTH", "primkey");
		}
		this.statement.setObject(param++, for_.getPrimKey(), java.sql.Types.CHAR);
			if (this.changedFlags[0]) {
				if (this.getOriginKey() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
				}
				if (this.getOriginKey().length() > 10) {
					throw new DaException("INVALID_LENGTH", "originkey");
				}
				this.statement.setObject(param++, this.getOriginKey(), java.sql.Types.CHAR);
			}
			if (this.changedFlags[1]) {
				if (this.getType() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "type");
				}
				if (this.getType().length() > 1) {
					throw new DaException("INVALID_LENGTH", "type");
				}
				this.statement.setObject(param++, this.getType(), java.sql.Types.CHAR);
			}
			if (this.changedFlags[2]) {
				if (this.getRelease() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "release");
				}
				if (this.getRelease().length() > 1) {
					throw new DaException("INVALID_LENGTH", "release");
				}
				this.statement.setObject(param++, this.getRelease(), java.sql.Types.CHAR);
			}
			if (this.changedFlags[3]) {
				if (this.getVersion() == null) {
					this.statement.setNull(param++, java.sql.Types.CHAR);
				}
				else {
					if (this.getVersion().length() > 1) {
						throw new DaException("INVALID_LENGTH", "version");
					}
					this.statement.setObject(param++, this.getVersion(), java.sql.Types.CHAR);
				}
			}
			if (this.changedFlags[4]) {
				if (this.getName() == null) {
					this.statement.setNull(param++, java.sql.Types.CHAR);
				}
				else {
					if (this.getName().length() > 40) {
						throw new DaException("INVALID_LENGTH", "name");
					}
					this.statement.setObject(param++, this.getName(), java.sql.Types.CHAR);
				}
			}
			if (this.changedFlags[5]) {
				if (this.getFirstName() == null) {
					this.statement.setNull(param++, java.sql.Types.CHAR);
				}
				else {
					if (this.getFirstName().length() > 30) {
						throw new DaException("INVALID_LENGTH", "firstname");
					}
					this.statement.setObject(param++, this.getFirstName(), java.sql.Types.CHAR);
				}
			}
			if (this.changedFlags[6]) {
				if (this.getGlobalKey() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
				}
				if (this.getGlobalKey().length() > 30) {
					throw new DaException("INVALID_LENGTH", "globalkey");
				}
				this.statement.setObject(param++, this.getGlobalKey(), java.sql.Types.VARCHAR);
			}
			if (this.getPrimKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			}
			if (this.getPrimKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			this.statement.setObject(param++, this.getPrimKey(), java.sql.Types.CHAR);

		int affected = this.statement.executeUpdate();
		if (affected == 0) {
			throw new DaException("METHOD_AFFCTD_NOROWS");
		}
		if (affected > 1) {
			throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
		// Adopting for_ marks the record and all of the new key's flags as modified. The
		// setModified(false) that follows the try block clears them again, so the record ends
		// clean and bound to the new key.
		this.setDataId(for_);
		}
	}
	catch (SQLException sqle) {
		throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
	} finally {
		try { if (this.statement != null) this.statement.close();} catch (SQLException sqle) {throw new DaException("ERROR_IN_METHOD", "update(dataId) ",sqle); }
		this.statement = null;
		setBusy(false);
	}
	this.setModified(false);
	this.dispatcher.fireStatement("update(dataId)", null);
}


/**
 * Writes all seven columns regardless of changedFlags, using fixed parameter positions 1 to 7 and
 * the key at 8, with the same null and length rules as add.
 */
public void updateAll() throws DaException {
	if (isLocal() == false  && isRemote()) {
		this.invokeRemote("updateAll()", new Object[] {  });
		return;
	}

	try {
		if (getConnection() == null) {
			throw new DaException("NO_CONNECT_EXIST");
		}
		else {
	this.statement = (this.getConnection().getJdbcConnection()).prepareStatement(
		"UPDATE "
		+ this.getTablePrefix() +		"LICKEY SET "
		+		"                   ORIGINKEY = ?, "
		+		"                   TYPE = ?, "
		+		"                   RELEASE = ?, "
		+		"                   VERSION = ?, "
		+		"                   NAME = ?, "
		+		"                   FIRSTNAME = ?, "
		+		"                   GLOBALKEY = ?"
		+		"         WHERE "
		+ 		"             PRIMKEY = ? "
		);
			if (this.getOriginKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
			}
			if (this.getOriginKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "originkey");
			}
			this.statement.setObject(1, this.getOriginKey(), java.sql.Types.CHAR);
			if (this.getType() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "type");
			}
			if (this.getType().length() > 1) {
				throw new DaException("INVALID_LENGTH", "type");
			}
			this.statement.setObject(2, this.getType(), java.sql.Types.CHAR);
			if (this.getRelease() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "release");
			}
			if (this.getRelease().length() > 1) {
				throw new DaException("INVALID_LENGTH", "release");
			}
			this.statement.setObject(3, this.getRelease(), java.sql.Types.CHAR);
			if (this.getVersion() == null) {
				this.statement.setNull(4, java.sql.Types.CHAR);
			}
			else {
				if (this.getVersion().length() > 1) {
					throw new DaException("INVALID_LENGTH", "version");
				}
				this.statement.setObject(4, this.getVersion(), java.sql.Types.CHAR);
			}
			if (this.getName() == null) {
				this.statement.setNull(5, java.sql.Types.CHAR);
			}
			else {
				if (this.getName().length() > 40) {
					throw new DaException("INVALID_LENGTH", "name");
				}
				this.statement.setObject(5, this.getName(), java.sql.Types.CHAR);
			}
			if (this.getFirstName() == null) {
				this.statement.setNull(6, java.sql.Types.CHAR);
			}
			else {
				if (this.getFirstName().length() > 30) {
					throw new DaException("INVALID_LENGTH", "firstname");
				}
				this.statement.setObject(6, this.getFirstName(), java.sql.Types.CHAR);
			}
			if (this.getGlobalKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
			}
			if (this.getGlobalKey().length() > 30) {
				throw new DaException("INVALID_LENGTH", "globalkey");
			}
			this.statement.setObject(7, this.getGlobalKey(), java.sql.Types.VARCHAR);
			if (this.getPrimKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			}
			if (this.getPrimKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			this.statement.setObject(8, this.getPrimKey(), java.sql.Types.CHAR);

			// As in add, the statement is closed before the row-count exception, and
			// closeStatementQuietly in the finally block covers every other path.
			int affected = this.statement.executeUpdate();
			if (affected == 0) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			if (affected > 1) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
		this.statement.close();
		}
	}
	catch (SQLException sqle) {
		throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
	} finally {
		closeStatementQuietly();
		this.statement = null;
		setBusy(false);
	}
	// Clears all column flags and the key's modified state only after exactly one row was updated.
	this.setModified(false);
	this.dispatcher.fireStatement("updateAll()", null);
}

}
