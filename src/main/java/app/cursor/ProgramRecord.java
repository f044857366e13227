/*
 * Maps one row of the "prgname" table, keyed by configname and extension held in a FileSpec key
 * object, onto the fields directoryName, fileName and iconIndex. The retrieve, add, delete and
 * update methods either run a prepared JDBC statement on the resolved connection or, on a
 * non-local record with a remote side, forward their call name through invokeRemote, which
 * invokeMethod maps back to the same methods. The update* mutators record which data columns
 * changed in changedFlags so updateRecord can write only those, using the shared static
 * UpdateSqlBuilder. Each database method checks key lengths (20 and 10) and text lengths (255)
 * before running. On success it clears the modified state and fires an event on the dispatcher;
 * after a write, any affected row count other than one raises an error instead.
 */
package app.cursor;

import app.db.UpdateSqlBuilder;

import java.sql.ResultSet;
import java.sql.SQLException;

					public class ProgramRecord
extends app.db.BaseRecord
implements java.lang.Cloneable,java.io.Serializable {

	private String		directoryName   = null;
	private String		fileName        = null;
	private short		iconIndex       = 0;
	/**
	 * Key object holding configname and extension; the constructors and setDataId never leave it
	 * null.
	 */
	private FileSpec		dataId;
	/**
	 * Built once in the static initializer for table prgname, with configname and extension as key
	 * columns and directoryname, filename and nicon as data columns.
	 */
	static UpdateSqlBuilder		sqlTemplate;
	private static app.db.DbConnection	defaultConnection;
	/**
	 * Index 0 is directoryName, 1 is fileName, 2 is iconIndex, the same order as the data columns
	 * given to sqlTemplate, so the builder and the binding loops agree on positions.
	 */
	boolean[] changedFlags  = { false , false , false };
	/**
	 * Prepended to the quoted table name in every statement; setTablePrefix keeps it either empty
	 * or ending in a dot.
	 */
	private static String		tablePrefix = "";
	/**
	 * Transient, so it is absent after deserialization until readObject rebuilds it.
	 */
	private transient app.db.PropertyForwarder dataWatcher;

public ProgramRecord () {
	this((FileSpec) null, (app.db.DbConnection) null);
}

public ProgramRecord (app.db.DbConnection conn) {
	this((FileSpec) null, conn);
}

public ProgramRecord (FileSpec dataIdKey) {
	this(dataIdKey, (app.db.DbConnection) null);
}

public ProgramRecord (FileSpec dataIdKey, app.db.DbConnection conn) {
	super(conn);
	// A null key is replaced by an empty FileSpec so every getter that reads dataId can
	// dereference it without a null check.
	if (dataIdKey == null)
		this.dataId = new FileSpec();
	else 
		this.dataId = dataIdKey;
//    Make Submodels listen to me.
	dataWatcher = new app.db.PropertyForwarder(this.dataId, this);
}

/**
 * Restores the transient dataWatcher after the default fields are read; without it, changes on the
 * key would stop being forwarded to this record's listeners.
 */
private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
	in.defaultReadObject();
	dataWatcher = new app.db.PropertyForwarder(this.dataId, this);
}

//     Implementation of Object.clone().
public Object clone () {
	// The key is cloned rather than shared, and the copy keeps this record's own connection;
	// changedFlags in the copy start all false because the constructor builds a fresh record.
	ProgramRecord copy = new ProgramRecord((FileSpec) dataId.clone(), getOwnConnection());
	copy.directoryName = this.directoryName;
	copy.fileName = this.fileName;
	copy.iconIndex = this.iconIndex;
	return copy;
}

    	
public void deleteRecord ()
throws app.db.DaException {
	// On a client with a server, the call is sent across under the name that invokeMethod
	// dispatches on, and nothing runs locally.
	if (!isLocal() && isRemote()) {
		invokeRemote("delete()", new Object[0]);
		return;
	}
	try {
		if (getConnection() == null) 
			throw new app.db.DaException("NO_CONNECT_EXIST");
		// The statement is prepared before the key checks, so a validation failure still reaches
		// the finally block that closes it.
		statement = getConnection().getJdbcConnection().prepareStatement(
		    "DELETE FROM "+getTablePrefix()+"\"prgname\""+" WHERE "+
		    "             \"configname\" = ? AND "+
		    "             \"extension\" = ? ");
		if (getConfigName() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "configname");
		if (getConfigName().length() > 20)
			throw new app.db.DaException("INVALID_LENGTH", "configname");
		statement.setObject(1, getConfigName(), java.sql.Types.CHAR);
		if (getExtension() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "extension");
		if (getExtension().length() > 10)
			throw new app.db.DaException("INVALID_LENGTH", "extension");
		statement.setObject(2, getExtension(), java.sql.Types.CHAR);
		int rowCount;
		rowCount = statement.executeUpdate();
		// Exactly one row must match the key; zero or several rows raise an error after closing
		// the statement.
		if (rowCount == 0) {
			statement.close();
			throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
			}
		if (rowCount > 1) {
			statement.close();
			throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
			}
		statement.close();
		}
	catch (SQLException ex) {
		throw new app.db.DaException("ERROR_IN_METHOD", "delete() ", ex);
		}
	finally {
		// Runs on every path, so the statement is released and the busy state cleared even when
		// validation or JDBC fails.
		closeStatementQuietly();
		statement = null;
		setBusy(false);
		}
	// Reached only on success, because every failure above throws out of the method first.
	setModified(false);
	dispatcher.fireStatement("delete()", null);
}

//     Overrides Object.equals(Object).
public boolean equals (Object other) {
	// Records are equal when the keys match by FileSpec.equals and the three data fields match,
	// with two nulls counting as equal.
	if (! (other instanceof ProgramRecord))
		return false;
	ProgramRecord that = (ProgramRecord) other;
	if (!this.dataId.equals(that.dataId)) 
		return false;
	// A shared reference, including both null, passes directly; exactly one null fails; otherwise
	// String.equals decides.
	if (this.directoryName != that.directoryName)
		if (this.directoryName == null || that.directoryName == null)
			return false;
		else if (!this.directoryName.equals(that.directoryName))
			return false;
	if (this.fileName != that.fileName)
		if (this.fileName == null || that.fileName == null)
			return false;
		else if (!this.fileName.equals(that.fileName))
			return false;
	if (this.iconIndex != that.iconIndex)
		return false;

	return true;
}

/**
 * Returns key columns first, then data columns, with the icon boxed as a Short.
 */
public Object[] getValues () {
	return new Object[] {
		getConfigName(),
		getExtension(),
		getDirectoryName(),
		getFileName(),
		new Short(getIconIndex())
		} ;
}

/**
 * Same order as getValues; a null directory or file name comes through as null, while the icon is
 * always its decimal text.
 */
public String [] getNames () {
	return new String [] {
		getConfigName(),
		getExtension(),
		getDirectoryName(),
		getFileName(),
		String.valueOf(getIconIndex())
		} ;
}

public String getConfigName () {
	return dataId.getConfigName();
}

/**
 * Resolves in order: this record's own connection, then the class-wide default, then the global
 * DbConnection default.
 */
public app.db.DbConnection getConnection() {
	if (getOwnConnection() != null)
		return getOwnConnection();
	else if (getDefaultConnection() != null)
		return getDefaultConnection();
	else
		return app.db.DbConnection.getDefault();
}

public FileSpec getDataId() {
	return dataId;
}

public static app.db.DbConnection getDefaultConnection() {
	return defaultConnection;
}

public String getDirectoryName() {
	return directoryName;
}

public String getExtension() {
	return dataId.getExtension();
}

public String getFileName() {
	return fileName;
}

public short getIconIndex() {
	return iconIndex;
}

public app.db.ObservableModel getDataIdBase() {
	return dataId;
}

public static String getTablePrefix() {
	return tablePrefix;
}

/**
 * Binds all five columns; directoryname is the only one that may be stored as SQL NULL, and
 * filename must be non-null.
 */
public void insertRecord () 
throws app.db.DaException {
	if (!isLocal() && isRemote()) {
		invokeRemote("add()", new Object[0]);
		return;
	}
	try {
		if (getConnection() == null) 
			throw new app.db.DaException("NO_CONNECT_EXIST");
		statement = getConnection().getJdbcConnection().prepareStatement(
		    "INSERT INTO "+getTablePrefix()+"\"prgname\""+" ("+
		    "                   \"configname\","+
		    "                   \"extension\","+
		    "                   \"directoryname\","+
		    "                   \"filename\","+
		    "                   \"nicon\" )"+
		    "           VALUES (?,"+
		    "                   ?,"+
		    "                   ?,"+
		    "                   ?,"+
		    "                   ?) ");
		if (getConfigName() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "configname");
		if (getConfigName().length() > 20)
			throw new app.db.DaException("INVALID_LENGTH", "configname");
		statement.setObject(1, getConfigName(), java.sql.Types.CHAR);
		if (getExtension() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "extension");
		if (getExtension().length() > 10)
			throw new app.db.DaException("INVALID_LENGTH", "extension");
		statement.setObject(2, getExtension(), java.sql.Types.CHAR);
	if (getDirectoryName() == null) 
		statement.setNull(3, java.sql.Types.VARCHAR);
	else {
		if (getDirectoryName().length() > 255)
			throw new app.db.DaException("INVALID_LENGTH", "directoryname");
		statement.setObject(3, getDirectoryName(), java.sql.Types.VARCHAR);
	}
		if (getFileName() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "filename");
		if (getFileName().length() > 255)
			throw new app.db.DaException("INVALID_LENGTH", "filename");
		statement.setObject(4, getFileName(), java.sql.Types.VARCHAR);
		// The short icon index is widened to Integer and bound as INTEGER.
		statement.setObject(5, new Integer(getIconIndex()), java.sql.Types.INTEGER);
		int rowCount;
		rowCount = statement.executeUpdate();
		if (rowCount == 0) {
			statement.close();
			throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
			}
		if (rowCount > 1) {
			statement.close();
			throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
			}
		statement.close();
		}
	catch (SQLException ex) {
		throw new app.db.DaException("ERROR_IN_METHOD", "add() ", ex);
		}
	finally {
		closeStatementQuietly();
		statement = null;
		setBusy(false);
		}
	setModified(false);
	dispatcher.fireStatement("add()", null);
}

/**
 * Fixed capability answers; none of them depend on the record's state.
 */
public boolean isCached() {
	return false;
}

public boolean isDeletable() {
	return false;
}

public boolean isInsertable() {
	return false;
}

/**
 * The record counts as modified when either its own flag or its key object reports a change.
 */
public boolean isModified() {
	return super.isModified() || dataId.getModified();
}

public boolean isReadOnly() {
	return false;
}

public boolean isSortable() {
	return false;
}

public boolean isTableBacked() {
	return true;
}

public boolean isUpdatable() {
	return true;
}

/**
 * Receiving end of invokeRemote: names that match none of the six branches are ignored without
 * error, and "update(dataId)" expects a FileSpec at args[0].
 */
public void invokeMethod(String methodName, Object[] args) 
throws Exception {
	if (methodName.equals("retrieve()"))
		this.retrieveRecord();
	else if (methodName.equals("add()"))
		this.insertRecord();
	else if (methodName.equals("delete()"))
		this.deleteRecord();
	else if (methodName.equals("updateAll()"))
		this.updateAllRecords();
	else if (methodName.equals("update(dataId)"))
		this.updateRecordById((FileSpec) args[0]);
	else if (methodName.equals("update()"))
		this.updateRecord();
}

protected	 app.db.StatementEventDispatcher getNotifier () {
	return dispatcher;
}

/**
 * Unlike getConnection, this static lookup has no instance and so skips the per-record connection.
 */
protected static app.db.DbConnection
getConnectionOrDefault () {
	if (defaultConnection != null)
		return defaultConnection;
	return app.db.DbConnection.getDefault();
}

protected  void setBusy (boolean stmtState) {
	super.setBusy(stmtState);
}

void setConfigName (String key) {
	dataId.storeConfigName(key);
}

/**
 * Package-private setter used when loading rows: it touches neither changedFlags nor the modified
 * flag, and fires a change event only while enabled is true.
 */
void setDirectoryName (String val) {
	if (enabled) {
		String oldValue = directoryName;
		directoryName = val;
		changeSupport.firePropertyChange("directoryname", oldValue, val);
	}
	else 
		directoryName = val;
}

void setExtension (String key) {
	dataId.storeExtension(key);
}

void setFileName (String val) {
	if (enabled) {
		String oldValue = fileName;
		fileName = val;
		changeSupport.firePropertyChange("filename", oldValue, val);
	}
	else 
		fileName = val;
}

void setIconIndex (short val) {
	if (enabled) {
		short oldValue = iconIndex;
		iconIndex = val;
		changeSupport.firePropertyChange("nicon", new Short(oldValue), new Short(val));
	}
	else 
		iconIndex = val;
}

/**
 * Only the first matching row is read; an empty result raises METHOD_NO_RESULTS after closing the
 * statement.
 */
public void retrieveRecord ()
throws app.db.DaException {
	if (!isLocal() && isRemote()) {
		invokeRemote("retrieve()", new Object[0]);
		return;
	}
	try {
		if (getConnection() == null) 
			throw new app.db.DaException("NO_CONNECT_EXIST");
		statement = getConnection().getJdbcConnection().prepareStatement(
		    "SELECT              \"directoryname\","+
		    "             \"filename\","+
		    "             \"nicon\" "+
		    "        FROM "+getTablePrefix()+"\"prgname\""+" WHERE "+
		    "             \"configname\" = ? AND "+
		    "             \"extension\" = ? ");
		if (getConfigName() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "configname");
		if (getConfigName().length() > 20)
			throw new app.db.DaException("INVALID_LENGTH", "configname");
		statement.setObject(1, getConfigName(), java.sql.Types.CHAR);
		if (getExtension() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "extension");
		if (getExtension().length() > 10)
			throw new app.db.DaException("INVALID_LENGTH", "extension");
		statement.setObject(2, getExtension(), java.sql.Types.CHAR);
		ResultSet rs = statement.executeQuery();
		if (rs.next() == false) {
			statement.close();
			throw new app.db.DaException("METHOD_NO_RESULTS");
			}
		// The package setters are used so that loading fires property events (when enabled)
		// without marking columns as changed.
		setDirectoryName(rs.getString(1));
		if (rs.wasNull())
			setDirectoryName(null);
		setFileName(rs.getString(2));
		if (rs.wasNull())
			setFileName(null);
		// JDBC getShort returns 0 for SQL NULL, so a null nicon loads as icon index 0.
		setIconIndex(rs.getShort(3));
		rs.close();
		statement.close();
		}
	catch (SQLException ex) {
		throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ", ex);
		}
	finally {
		closeStatementQuietly();
		statement = null;
		setBusy(false);
		}
	// Clears any modified state raised before the load, then signals through fireSqlEvent rather
	// than fireStatement.
	setModified(false);
	dispatcher.fireSqlEvent("retrieve()", null);
}

/**
 * Marks every data column as changed; the update methods call it when the key itself was modified.
 */
void
markAllChanged () {
	for (int i = 0; i < changedFlags.length; i++)
		changedFlags[i] = true;
}

public void updateExtension (String key) {
	dataId.setExtension(key);
}

/**
 * Retargets the watcher to the new key, marks the record and every entry of the new key's
 * modified3 as modified, then fires events for the key and both key columns using the old key's
 * values.
 */
public void setDataId 
(FileSpec d)
throws app.db.DaException {
	if (d == null)
		throw new app.db.DaException("CANT_SET_DATAID_NULL");
	FileSpec oldVal = dataId;
	dataId = d;
	dataWatcher.setSource(dataId);
	setModified(true);
	for (int i = 0; i < dataId.modified3.length; i++)
		dataId.modified3[i] = true;
	firePropertyChange("dataId", oldVal, d);
	firePropertyChange("configname", oldVal.getConfigName(), d.getConfigName());
	firePropertyChange("extension", oldVal.getExtension(), d.getExtension());
}

public static void
setDefaultConnection (app.db.DbConnection newConn) {
	defaultConnection = newConn;
}

/**
 * Unlike setDirectoryName, this always fires the event and marks column 0 and the record as
 * modified, so the next updateRecord writes it.
 */
public void updateDirectoryName (String val) {
	String oldValue = directoryName;
	changedFlags[0] = true;
	directoryName = val;
	setModified(true);
	changeSupport.firePropertyChange("directoryname", oldValue, val);
}

public void setDataIdPath (String path) {
	dataId.setConfigName(path);
}

public void updateFileName (String val) {
	String oldValue = fileName;
	changedFlags[1] = true;
	fileName = val;
	setModified(true);
	changeSupport.firePropertyChange("filename", oldValue, val);
}

/**
 * Passing false also clears the key's modified state and every changedFlags entry; passing true
 * leaves the flags as they are.
 */
public void setModified (boolean stmtState) {
	if (stmtState == false) {
		dataId.setModified(false);
		for (int i = 0; i < changedFlags.length; i++)
			changedFlags[i] = false;
	}

	super.setModified(stmtState);
}

/**
 * Parameters are bound as the changed data columns in flag order, then configname and extension
 * for the WHERE clause; the SQL from buildUpdateSql on the same flags must use that order. For
 * example, with only fileName changed (flags false, true, false), fileName is bound at 1,
 * configname at 2 and extension at 3.
 */
public void updateRecord ()
throws app.db.DaException {
	if (!isLocal() && isRemote()) {
		invokeRemote("update()", null);
		return;
	}
	try {
		if (getConnection() == null) 
			throw new app.db.DaException("NO_CONNECT_EXIST");
		// An update with nothing changed is refused before any statement is prepared.
		if (!isModified())
			throw new app.db.DaException("NO_CHANGES_MADE");
	// A modified key forces all three data columns into the SET list.
	if (dataId.getModified()) 
		markAllChanged();
		statement = getConnection().getJdbcConnection().prepareStatement(sqlTemplate.buildUpdateSql(getTablePrefix(), changedFlags));
		int col = 1;
	if (changedFlags[0]) {
	if (getDirectoryName() == null) 
		statement.setNull(col++, java.sql.Types.VARCHAR);
	else {
		if (getDirectoryName().length() > 255)
			throw new app.db.DaException("INVALID_LENGTH", "directoryname");
		statement.setObject(col++, getDirectoryName(), java.sql.Types.VARCHAR);
		}
	}
	if (changedFlags[1]) {
		if (getFileName() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "filename");
		if (getFileName().length() > 255)
			throw new app.db.DaException("INVALID_LENGTH", "filename");
		statement.setObject(col++, getFileName(), java.sql.Types.VARCHAR);
		}
	if (changedFlags[2]) {
		statement.setObject(col++, new Integer(getIconIndex()), java.sql.Types.INTEGER);
		}
		if (getConfigName() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "configname");
		if (getConfigName().length() > 20)
			throw new app.db.DaException("INVALID_LENGTH", "configname");
		statement.setObject(col++, getConfigName(), java.sql.Types.CHAR);
		if (getExtension() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "extension");
		if (getExtension().length() > 10)
			throw new app.db.DaException("INVALID_LENGTH", "extension");
		statement.setObject(col++, getExtension(), java.sql.Types.CHAR);
		int rowCount;
		rowCount = statement.executeUpdate();
		if (rowCount == 0) 
			throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
		else if (rowCount > 1)
			throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
		}
	catch (SQLException ex) {
		throw new app.db.DaException("ERROR_IN_METHOD", "update() ", ex);
		}
	finally {
		// The statement is closed here rather than inside the try; a close failure throws from
		// finally and replaces any exception already in flight.
		try {
			if (statement != null)
				statement.close();
			}
		catch (SQLException ex) {
			throw new app.db.DaException("ERROR_IN_METHOD", "update() ", ex);
			}
		statement = null;
		setBusy(false);
		}
	setModified(false);
	dispatcher.fireStatement("update()", null);
}

/**
 * Marks column 2 and the record as modified and always fires the nicon event with boxed old and
 * new values.
 */
public void updateIconIndex (short val) {
	short oldValue = iconIndex;
	changedFlags[2] = true;
	iconIndex = val;
	setModified(true);
	changeSupport.firePropertyChange("nicon", new Short(oldValue), new Short(val));
}

/**
 * Moves the row to a new key: the new configname and extension are bound first, then the changed
 * data columns, then the current key for the WHERE clause. For example, with flags true, false,
 * false: 1 is the new configname, 2 the new extension, 3 directoryName, 4 the old configname and 5
 * the old extension. Unlike updateRecord, there is no check that anything changed.
 */
public void updateRecordById (FileSpec newId)
throws app.db.DaException {
	if (!isLocal() && isRemote()) {
		invokeRemote("update(dataId)", new Object[] {newId});
		return;
	}
	try {
		if (getConnection() == null) 
			throw new app.db.DaException("NO_CONNECT_EXIST");
		if (newId == null)
			throw new app.db.DaException("CANT_SET_DATAID_NULL");
	if (dataId.getModified()) 
		markAllChanged();
		statement = getConnection().getJdbcConnection().prepareStatement(sqlTemplate.buildFullUpdateSql(getTablePrefix(), changedFlags));
		int col = 1;
	if (newId.getConfigName() == null) 
		throw new app.db.DaException("COLUMN_NOT_NULLABLE", "configname");
	if (newId.getConfigName().length() > 20)
		throw new app.db.DaException("INVALID_LENGTH", "configname");
	statement.setObject(col++, newId.getConfigName(), java.sql.Types.CHAR);
	if (newId.getExtension() == null) 
		throw new app.db.DaException("COLUMN_NOT_NULLABLE", "extension");
	if (newId.getExtension().length() > 10)
		throw new app.db.DaException("INVALID_LENGTH", "extension");
	statement.setObject(col++, newId.getExtension(), java.sql.Types.CHAR);
	if (changedFlags[0]) {
	if (getDirectoryName() == null) 
		statement.setNull(col++, java.sql.Types.VARCHAR);
	else {
		if (getDirectoryName().length() > 255)
			throw new app.db.DaException("INVALID_LENGTH", "directoryname");
		statement.setObject(col++, getDirectoryName(), java.sql.Types.VARCHAR);
		}
	}
	if (changedFlags[1]) {
		if (getFileName() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "filename");
		if (getFileName().length() > 255)
			throw new app.db.DaException("INVALID_LENGTH", "filename");
		statement.setObject(col++, getFileName(), java.sql.Types.VARCHAR);
		}
	if (changedFlags[2]) {
		statement.setObject(col++, new Integer(getIconIndex()), java.sql.Types.INTEGER);
		}
		if (getConfigName() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "configname");
		if (getConfigName().length() > 20)
			throw new app.db.DaException("INVALID_LENGTH", "configname");
		statement.setObject(col++, getConfigName(), java.sql.Types.CHAR);
		if (getExtension() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "extension");
		if (getExtension().length() > 10)
			throw new app.db.DaException("INVALID_LENGTH", "extension");
		statement.setObject(col++, getExtension(), java.sql.Types.CHAR);
	int rowCount;
	rowCount = statement.executeUpdate();
	if (rowCount == 0) 
		throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
	else if (rowCount > 1)
		throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
	// The new key is adopted only after exactly one row was updated, so a failed update leaves the
	// record on its old key.
	setDataId(newId);
	}
	catch (SQLException ex) {
		throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
		}
	finally {
		try {
			if (statement != null)
				statement.close();
		}
		catch (SQLException ex) {
			throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
		}
		statement = null;
		setBusy(false);
	}
	// Resets the record flag and changedFlags and calls setModified(false) on the key that
	// setDataId just installed.
	setModified(false);
	dispatcher.fireStatement("update(dataId)", null);
}

/**
 * Accepts the key through its ObservableModel type; a null passes the cast and is then rejected by
 * setDataId.
 */
public void setDataIdObject
(app.db.ObservableModel dataIdObject)
throws app.db.DaException {
	setDataId((FileSpec) dataIdObject);
}

/**
 * Normalises the prefix: null becomes empty, empty stays empty, and any other value gets a
 * trailing dot if it lacks one, so "schema" becomes "schema." and "schema." stays as is.
 */
public static void
setTablePrefix (String futurePrefix) {
	if (futurePrefix == null)
		futurePrefix = "";
	else if (futurePrefix.equals(""))
		futurePrefix = futurePrefix;
	else if (!futurePrefix.endsWith("."))
		futurePrefix += ".";
	tablePrefix = futurePrefix;
}

public String toString() {
	return toDelimitedString(".");
}

/**
 * Joins key and data fields with the delimiter; null fields appear as "null", so a record with key
 * A and X, no directory, file f and icon 3 gives "A.X.null.f.3" with a dot delimiter.
 */
public String 
toDelimitedString (String delim) {
	return (getConfigName()+delim+getExtension()+delim+getDirectoryName()+delim+getFileName()+delim+getIconIndex());
}

/**
 * Writes all three data columns at fixed positions 1 to 3, ignoring changedFlags, with the key at
 * 4 and 5.
 */
public void updateAllRecords ()
throws app.db.DaException {
	if (!isLocal() && isRemote()) {
		invokeRemote("updateAll()", new Object[0]);
		return;
	}
	try {
		if (getConnection() == null) 
			throw new app.db.DaException("NO_CONNECT_EXIST");
		statement = getConnection().getJdbcConnection().prepareStatement(
		    "UPDATE "+getTablePrefix()+"\"prgname\""+" SET "+
		    "                   \"directoryname\" = ?, "+
		    "                   \"filename\" = ?, "+
		    "                   \"nicon\" = ?"+
		    "         WHERE "+
		    "             \"configname\" = ? AND "+
		    "             \"extension\" = ? ");
	if (getDirectoryName() == null) 
		statement.setNull(1, java.sql.Types.VARCHAR);
	else {
		if (getDirectoryName().length() > 255)
			throw new app.db.DaException("INVALID_LENGTH", "directoryname");
		statement.setObject(1, getDirectoryName(), java.sql.Types.VARCHAR);
	}
		if (getFileName() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "filename");
		if (getFileName().length() > 255)
			throw new app.db.DaException("INVALID_LENGTH", "filename");
		statement.setObject(2, getFileName(), java.sql.Types.VARCHAR);
		statement.setObject(3, new Integer(getIconIndex()), java.sql.Types.INTEGER);
		if (getConfigName() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "configname");
		if (getConfigName().length() > 20)
			throw new app.db.DaException("INVALID_LENGTH", "configname");
		statement.setObject(4, getConfigName(), java.sql.Types.CHAR);
		if (getExtension() == null) 
			throw new app.db.DaException("COLUMN_NOT_NULLABLE", "extension");
		if (getExtension().length() > 10)
			throw new app.db.DaException("INVALID_LENGTH", "extension");
		statement.setObject(5, getExtension(), java.sql.Types.CHAR);
		int rowCount;
		rowCount = statement.executeUpdate();
		// As in the other writes, zero or several matched rows are errors, so the key must
		// identify exactly one row.
		if (rowCount == 0) {
			statement.close();
			throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
			}
		if (rowCount > 1) {
			statement.close();
			throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
			}
		statement.close();
		}
	catch (SQLException ex) {
		throw new app.db.DaException("ERROR_IN_METHOD", "updateAll() ", ex);
		}
	finally {
		closeStatementQuietly();
		statement = null;
		setBusy(false);
		}
	setModified(false);
	dispatcher.fireStatement("updateAll()", null);
}
static {
 // Runs once at class load, so sqlTemplate is ready before any instance can call an update method.
 sqlTemplate = new UpdateSqlBuilder("prgname", new String[] { "configname","extension" }, new String[] { "directoryname","filename","nicon" }, new String[] { "configname","extension" }, null);
 }
}
