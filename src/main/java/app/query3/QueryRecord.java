/*
 * Maps one row of the TQUERY table, keyed by three columns (query name, name, first name) that
 * live in a QueryCriteria key object, plus five data columns held directly in this class. Public
 * setters store a value, raise the matching changed flag, mark the record modified and fire a
 * property change. The package-level assign methods are what retrieve uses to load columns without
 * marking anything modified. Each persistence method either forwards itself by name through
 * invokeRemote, which invokeMethod maps back to the local method, or prepares JDBC SQL and checks
 * each value's nullability and length before binding it. It then requires exactly one affected or
 * returned row, clears the modified state and fires a dispatcher event.
 */
package app.query3;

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

public class QueryRecord extends BaseRecord implements Cloneable, Serializable  {

/**
 * Class-wide fallback connection shared by every instance; getConnection and findConnection use it
 * only when no closer connection is set.
 */
private static DbConnection defaultConnection;  	
private java.lang.String display = null;
/**
 * Holds the three key columns; all key getters and setters delegate here. The constructor and
 * setDataId ensure it is never null.
 */
private QueryCriteria dataId;
/**
 * Prepended directly to the table name in every SQL string; setSchemaPrefix keeps it either empty
 * or ending in a dot, so "APP" yields "APP.TQUERY".
 */
private static String schemaPrefix = "";
/**
 * Transient because it is rebuilt in readObject; setDataId points it at each new key through
 * setSource.
 */
private transient PropertyForwarder dataBinder;
private java.lang.String queryString1 = null;
private java.lang.String queryString2 = null;
private java.lang.String queryString3 = null;
private java.lang.String queryString4 = null;

/**
 * One flag per data column in the order DISPLAY, QUERYSTRING1..QUERYSTRING4, matching the second
 * column array given to tableInfo; update binds only flagged columns in this same index order so
 * parameter numbers line up with the generated SQL.
 */
boolean changed[] = {false,false,false,false,false};

/**
 * Describes TQUERY for generated UPDATE statements: first array holds the three key columns,
 * second the five data columns whose order must match the changed array; update and updateData ask
 * it for their SQL.
 */
static UpdateSqlBuilder tableInfo = 
	new UpdateSqlBuilder("TQUERY", 
		new String[]{"QUERYNAME","NAME","FIRSTNAME"}, 
			new String[]{"DISPLAY","QUERYSTRING1","QUERYSTRING2","QUERYSTRING3","QUERYSTRING4"}, 
				new String[]{"QUERYNAME","NAME","FIRSTNAME"}, null);

//METHOD: QueryRecord
public QueryRecord() {
	this(null, null);
}

//METHOD: QueryRecord
public QueryRecord(DbConnection connection) {
	this(null, connection);
}

//METHOD: QueryRecord
public QueryRecord(QueryCriteria dataId) {
	this(dataId, null);
}

//METHOD: QueryRecord
public QueryRecord(QueryCriteria dataId, DbConnection connection) {
	// A null key is replaced by an empty QueryCriteria so key getters never dereference null, and
	// dataBinder is built only after this.dataId is final so it binds to the key the record
	// actually uses.
	super(connection);
	if (dataId == null) {
		this.dataId = new QueryCriteria();
	} else {
		this.dataId = dataId;
	}
	dataBinder = new PropertyForwarder(this.dataId, this);
	
	
}

//METHOD: readObject
//Rebuilds the transient forwarder after deserialization.
private void readObject(java.io.ObjectInputStream in)
		throws java.io.IOException, ClassNotFoundException {
	in.defaultReadObject();
	// dataId is restored only by defaultReadObject, so the forwarder has to be built after that
	// call or it would be given no key.
	dataBinder = new PropertyForwarder(this.dataId, this);
}

//METHOD: invokeMethod
//Runs the dispatchable method with the given name.
//ParmInOut: String method: the dispatchable method name, including its parameter list
//ParmInOut: Object[] parms: the arguments for that method
public void invokeMethod(String method, Object[] parms) throws Exception {
	// Method names must match the strings the public methods pass to invokeRemote, including the
	// parameter list.
	if (method.equals("retrieve()")) {
		retrieve();
		
	
	} else if (method.equals("add()")) {
		add();
		
	
	} else if (method.equals("delete()")) {
		delete();
		
	
	} else if (method.equals("updateAll()")) {
		updateAll();
		
	
	} else if (method.equals("update(dataId)")) {
		// parms[0] must be a QueryCriteria, the new key that updateData sends; a name matching
		// none of these branches does nothing and raises no error.
		updateData((QueryCriteria)parms[0]);
		
	
	} else if (method.equals("update()")) {
		update();
		
	}
}

//METHOD: getRunner
protected StatementEventDispatcher getRunner() {
	// Hands out the inherited dispatcher that the persistence methods fire their events on.
	return dispatcher;
}

//METHOD: findConnection
protected static DbConnection findConnection() {
	// Static lookup that ignores any per-instance connection: the class-wide default first, then
	// DbConnection.getDefault().
	if (defaultConnection != null) {
		return defaultConnection;
	}
	return DbConnection.getDefault();
}

//METHOD: setBusy
protected void setBusy(boolean running) {
	super.setBusy(running);
}

//METHOD: assignDisplay
void assignDisplay(java.lang.String display) {
	// When change tracking is off the value is stored silently; neither branch sets a changed flag
	// or calls setModified, so loading from the database does not mark the record as modified.
	if (super.enabled ) {
		java.lang.String oldDisplay = this.display;
		this.display = display;
		changeSupport.firePropertyChange("display", oldDisplay, display);
	} else {
		this.display = display;
	}
	
}

//METHOD: assignFirstName
void assignFirstName(String firstName) {
	// Uses the key's set method, while the public setFirstName calls updateFirstName;
	// retrieve-style loading and user edits therefore take different paths in QueryCriteria.
	dataId.setFirstName(firstName);
}

//METHOD: assignName
void assignName(String name) {
	dataId.setName(name);
}

//METHOD: assignQueryName
void assignQueryName(java.lang.String queryName) {
	dataId.setQueryName(queryName);
}

//METHOD: assignQueryString1
void assignQueryString1(java.lang.String queryString1) {
	// Same pattern as assignDisplay: the change event fires only when tracking is enabled, and
	// neither branch touches the changed flags or the modified state.
	if (super.enabled ) {
		java.lang.String oldQueryString1 = this.queryString1;
		this.queryString1 = queryString1;
		changeSupport.firePropertyChange("querystring1", oldQueryString1, queryString1);
	} else {
		this.queryString1 = queryString1;
	}
	
}

//METHOD: assignQueryString2
void assignQueryString2(java.lang.String queryString2) {
	if (super.enabled ) {
		java.lang.String oldQueryString2 = this.queryString2;
		this.queryString2 = queryString2;
		changeSupport.firePropertyChange("querystring2", oldQueryString2, queryString2);
	} else {
		this.queryString2 = queryString2;
	}
	
}

//METHOD: assignQueryString3
void assignQueryString3(java.lang.String queryString3) {
	if (super.enabled ) {
		java.lang.String oldQueryString3 = this.queryString3;
		this.queryString3 = queryString3;
		changeSupport.firePropertyChange("querystring3", oldQueryString3, queryString3);
	} else {
		this.queryString3 = queryString3;
	}
	
}

//METHOD: assignQueryString4
void assignQueryString4(java.lang.String queryString4) {
	if (super.enabled ) {
		java.lang.String oldQueryString4 = this.queryString4;
		this.queryString4 = queryString4;
		changeSupport.firePropertyChange("querystring4", oldQueryString4, queryString4);
	} else {
		this.queryString4 = queryString4;
	}
	
}

//METHOD: add
public void add() throws DaException {
	// The local path runs when isLocal is true or isRemote is false; otherwise the call is sent by
	// name and the remote side reaches this method again through invokeMethod.
	if (!isLocal() && isRemote()) {
		invokeRemote("add()", new Object[0]);
		return;
	}
	try {
		if (this.getConnection() == null)
			throw new DaException("NO_CONNECT_EXIST");
		// Inserts all eight columns, key columns first, so placeholders 1 to 8 correspond to the
		// binds below in the same order.
		String sql = "";
		sql += "INSERT INTO " + this.getSchemaPrefix();
		sql += "TQUERY (";
		sql += "                   QUERYNAME,";
		sql += "                   NAME,";
		sql += "                   FIRSTNAME,";
		sql += "                   DISPLAY,";
		sql += "                   QUERYSTRING1,";
		sql += "                   QUERYSTRING2,";
		sql += "                   QUERYSTRING3,";
		sql += "                   QUERYSTRING4 )";
		sql += "           VALUES (?,";
		sql += "                   ?,";
		sql += "                   ?,";
		sql += "                   ?,";
		sql += "                   ?,";
		sql += "                   ?,";
		sql += "                   ?,";
		sql += "                   ?) ";
		statement = this.getConnection().getJdbcConnection().prepareStatement(sql);
		// The statement is prepared before validation, but nothing executes until every value
		// passes: a query name of 151 characters throws INVALID_LENGTH and the finally block
		// discards the statement.
		if (getQueryName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
		} else if(getQueryName().length() > 150) {
			throw new DaException("INVALID_LENGTH", "queryname");
		} else {
			statement.setObject(1, getQueryName(),Types.VARCHAR);
		}

		if (getName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "name");
		} else if(getName().length() > 40) {
			throw new DaException("INVALID_LENGTH", "name");
		} else {
			statement.setObject(2, getName(),Types.VARCHAR);
		}

		if (getFirstName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
		} else if(getFirstName().length() > 30) {
			throw new DaException("INVALID_LENGTH", "firstname");
		} else {
			statement.setObject(3, getFirstName(),Types.VARCHAR);
		}

		// DISPLAY is required, bound as CHAR and limited to one character, so a two-character
		// value throws INVALID_LENGTH.
		if (getDisplay() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "display");
		} else if(getDisplay().length() > 1) {
			throw new DaException("INVALID_LENGTH", "display");
		} else {
			statement.setObject(4, getDisplay(),Types.CHAR);
		}

		if (getQueryString1() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
		} else if(getQueryString1().length() > 255) {
			throw new DaException("INVALID_LENGTH", "querystring1");
		} else {
			statement.setObject(5, getQueryString1(),Types.VARCHAR);
		}

		// QUERYSTRING2 to QUERYSTRING4 are optional: null is bound as SQL NULL and only non-null
		// values get the 255-character check.
		if (getQueryString2() == null) {
			statement.setNull(6, Types.VARCHAR);
		} else if(getQueryString2().length() > 255) {
			throw new DaException("INVALID_LENGTH", "querystring2");
		} else {
			statement.setObject(6, getQueryString2(),Types.VARCHAR);
		}

		if (getQueryString3() == null) {
			statement.setNull(7, Types.VARCHAR);
		} else if(getQueryString3().length() > 255) {
			throw new DaException("INVALID_LENGTH", "querystring3");
		} else {
			statement.setObject(7, getQueryString3(),Types.VARCHAR);
		}

		if (getQueryString4() == null) {
			statement.setNull(8, Types.VARCHAR);
		} else if(getQueryString4().length() > 255) {
			throw new DaException("INVALID_LENGTH", "querystring4");
		} else {
			statement.setObject(8, getQueryString4(),Types.VARCHAR);
		}

		// The insert must touch exactly one row; zero or several rows throw, with the statement
		// closed first.
		int affected=statement.executeUpdate();
		if (affected == 0) {
			statement.close();
			throw new DaException("METHOD_AFFCTD_NOROWS");
		} else if (affected > 1) {
			statement.close();
			throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
		statement.close();
	
	} catch (SQLException E) {
		// A driver failure is wrapped with the method name so callers can tell which operation
		// failed.
		throw new DaException("ERROR_IN_METHOD", "add() ", E);
	} finally {
		// Runs on success and on every failure, so the shared statement field and the busy flag
		// are always reset.
		closeStatementQuietly();
		statement = null;
		setBusy(false);
	}
	// Reached only after a successful insert: clears record, key and column flags, then notifies
	// listeners.
	setModified(false);
	dispatcher.fireStatement("add()",null);
	
}

//METHOD: clone
public Object clone() {
	// The key is cloned and the own connection reused; data strings are copied as references, and
	// the copy's changed array starts all false because flags are not copied.
	QueryRecord newObject = new QueryRecord((QueryCriteria)this.dataId.clone(), this.getOwnConnection());
	newObject.display = this.display;
	newObject.queryString1 = this.queryString1;
	newObject.queryString2 = this.queryString2;
	newObject.queryString3 = this.queryString3;
	newObject.queryString4 = this.queryString4;
	return newObject;
}

//METHOD: delete
public void delete() throws DaException {
	if (!isLocal() && isRemote()) {
		invokeRemote("delete()", new Object[0]);
		return;
	}
	try {
		if (this.getConnection() == null)
			throw new DaException("NO_CONNECT_EXIST");
		String sql = "";
		// Deletes by the full three-column key; only key values are validated, since data columns
		// take no part in the statement.
		sql += "DELETE FROM " + this.getSchemaPrefix();
		sql += "TQUERY WHERE ";
		sql += "             QUERYNAME = ? AND ";
		sql += "             NAME = ? AND ";
		sql += "             FIRSTNAME = ? ";
		statement = this.getConnection().getJdbcConnection().prepareStatement(sql);
		if (getQueryName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
		} else if(getQueryName().length() > 150) {
			throw new DaException("INVALID_LENGTH", "queryname");
		} else {
			statement.setObject(1, getQueryName(),Types.VARCHAR);
		}

		if (getName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "name");
		} else if(getName().length() > 40) {
			throw new DaException("INVALID_LENGTH", "name");
		} else {
			statement.setObject(2, getName(),Types.VARCHAR);
		}

		if (getFirstName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
		} else if(getFirstName().length() > 30) {
			throw new DaException("INVALID_LENGTH", "firstname");
		} else {
			statement.setObject(3, getFirstName(),Types.VARCHAR);
		}

		int affected=statement.executeUpdate();
		if (affected == 0) {
			statement.close();
			throw new DaException("METHOD_AFFCTD_NOROWS");
		} else if (affected > 1) {
			statement.close();
			throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
		statement.close();
	
	} catch (SQLException E) {
		throw new DaException("ERROR_IN_METHOD", "delete() ", E);
	} finally {
		closeStatementQuietly();
		statement = null;
		setBusy(false);
	}
	setModified(false);
	dispatcher.fireStatement("delete()",null);
	
}

//METHOD: equals
public boolean equals(Object o) {
	// Compares the key through QueryCriteria.equals and then each data column; connection,
	// modified state and changed flags play no part.
	if (!(o instanceof QueryRecord)) {
		return false;
	}
	QueryRecord rec = (QueryRecord)o;
	if (!dataId.equals(rec.dataId)) {
		return false;
	}
	// Identical references, including both null, count as equal; otherwise both must be non-null
	// and equal by value.
	if (display == rec.display) {
	} else {
		if (display==null || rec.display==null) {
			return false;
		} else {
			if (!display.equals(rec.display))
				return false;
		}

	}

	if (queryString1 == rec.queryString1) {
	} else {
		if (queryString1==null || rec.queryString1==null) {
			return false;
		} else {
			if (!queryString1.equals(rec.queryString1))
				return false;
		}

	}

	if (queryString2 == rec.queryString2) {
	} else {
		if (queryString2==null || rec.queryString2==null) {
			return false;
		} else {
			if (!queryString2.equals(rec.queryString2))
				return false;
		}

	}

	if (queryString3 == rec.queryString3) {
	} else {
		if (queryString3==null || rec.queryString3==null) {
			return false;
		} else {
			if (!queryString3.equals(rec.queryString3))
				return false;
		}

	}

	if (queryString4 == rec.queryString4) {
	} else {
		if (queryString4==null || rec.queryString4==null) {
			return false;
		} else {
			if (!queryString4.equals(rec.queryString4))
				return false;
		}

	}

	return true;
}

//METHOD: getValues
public Object[] getValues() {
	// Key columns first, then data columns: the same order as the INSERT column list and
	// toDelimitedString.
	return new Object[] {getQueryName(),getName(),getFirstName(),getDisplay(),getQueryString1(),getQueryString2(),getQueryString3(),getQueryString4()};
}

//METHOD: getValueStrings
public String[] getValueStrings() {
	return new String[] {getQueryName(),getName(),getFirstName(),getDisplay(),getQueryString1(),getQueryString2(),getQueryString3(),getQueryString4()};
}

//METHOD: getConnection
public DbConnection getConnection() {
	// Three-step fallback: the record's own connection, then the class-wide default, then
	// DbConnection.getDefault(); the persistence methods throw NO_CONNECT_EXIST only when this
	// returns null.
	if (getOwnConnection() != null) {
		return getOwnConnection();
	}
	if (getDefaultConnection() != null) {
		return getDefaultConnection();
	}
	return DbConnection.getDefault();
}

//METHOD: getDataId
public QueryCriteria getDataId() {
	return dataId;
}

//METHOD: getDefaultConnection
public static DbConnection getDefaultConnection() {
	return defaultConnection;
}

//METHOD: getDisplay
public java.lang.String getDisplay() {
	return display;
}

//METHOD: getFirstName
public String getFirstName() {
	return dataId.getFirstName();
}

//METHOD: getName
public String getName() {
	return dataId.getName();
}

//METHOD: getData
public ObservableModel getData() {
	// Returns the same key object as getDataId, typed as ObservableModel; setData casts it back,
	// so a model that is not a QueryCriteria fails with ClassCastException.
	return dataId;
}

//METHOD: getSchemaPrefix
public static String getSchemaPrefix() {
	return schemaPrefix;
}

//METHOD: getQueryName
public java.lang.String getQueryName() {
	return dataId.getQueryName();
}

//METHOD: getQueryString1
public java.lang.String getQueryString1() {
	return queryString1;
}

//METHOD: getQueryString2
public java.lang.String getQueryString2() {
	return queryString2;
}

//METHOD: getQueryString3
public java.lang.String getQueryString3() {
	return queryString3;
}

//METHOD: getQueryString4
public java.lang.String getQueryString4() {
	return queryString4;
}

//METHOD: supportsAdd
public boolean supportsAdd() {
	// The capability methods here return constants for this table: insertable, writable,
	// single-row, keyed, not cacheable or countable.
	return true;
}

//METHOD: isReadOnly
public boolean isReadOnly() {
	return false;
}

//METHOD: isCacheable
public boolean isCacheable() {
	return false;
}

//METHOD: isModified
public boolean isModified() {
	// Key edits go to dataId rather than this record, so the key's own flag is also consulted;
	// update relies on this to reject a call when nothing changed.
	return super.isModified() || dataId.getModified();
}

//METHOD: isMultiRow
public boolean isMultiRow() {
	return false;
}

//METHOD: isCountable
public boolean isCountable() {
	return false;
}

//METHOD: isLocked
public boolean isLocked() {
	return false;
}

//METHOD: isValidated
public boolean isValidated() {
	return true;
}

//METHOD: isNullable
public boolean isNullable() {
	return true;
}

//METHOD: isKeyed
public boolean isKeyed() {
	return true;
}

//METHOD: isDeferred
public boolean isDeferred() {
	return false;
}

//METHOD: retrieve
public void retrieve() throws DaException {
	if (!isLocal() && isRemote()) {
		invokeRemote("retrieve()", new Object[0]);
		return;
	}
	try {
		if (this.getConnection() == null)
			throw new DaException("NO_CONNECT_EXIST");
		// Reads the five data columns by key; result positions 1 to 5 map to the assign calls
		// below in that order.
		String sql = "";
		sql += "SELECT";
		sql += "              DISPLAY,";
		sql += "             QUERYSTRING1,";
		sql += "             QUERYSTRING2,";
		sql += "             QUERYSTRING3,";
		sql += "             QUERYSTRING4";
		sql += "         FROM " + this.getSchemaPrefix();
		sql += "TQUERY WHERE ";
		sql += "             QUERYNAME = ? AND ";
		sql += "             NAME = ? AND ";
		sql += "             FIRSTNAME = ? ";
		statement = this.getConnection().getJdbcConnection().prepareStatement(sql);
		if (getQueryName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
		} else if(getQueryName().length() > 150) {
			throw new DaException("INVALID_LENGTH", "queryname");
		} else {
			statement.setObject(1, getQueryName(),Types.VARCHAR);
		}
		if (getName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "name");
		} else if(getName().length() > 40) {
			throw new DaException("INVALID_LENGTH", "name");
		} else {
			statement.setObject(2, getName(),Types.VARCHAR);
		}
		if (getFirstName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
		} else if(getFirstName().length() > 30) {
			throw new DaException("INVALID_LENGTH", "firstname");
		} else {
			statement.setObject(3, getFirstName(),Types.VARCHAR);
		}
		ResultSet rs = statement.executeQuery();
		// Only the first row is read; no matching row throws METHOD_NO_RESULTS.
		if (rs.next()) {
			// The assign methods are used so loaded values neither raise changed flags nor mark
			// the record modified; a SQL NULL column is set to null explicitly after the read.
			assignDisplay(rs.getString(1));
			if (rs.wasNull()) 
				assignDisplay(null);

			assignQueryString1(rs.getString(2));
			if (rs.wasNull()) 
				assignQueryString1(null);

			assignQueryString2(rs.getString(3));
			if (rs.wasNull()) 
				assignQueryString2(null);

			assignQueryString3(rs.getString(4));
			if (rs.wasNull()) 
				assignQueryString3(null);

			assignQueryString4(rs.getString(5));
			if (rs.wasNull()) 
				assignQueryString4(null);

		} else {
			statement.close();
			throw new DaException("METHOD_NO_RESULTS");
		}
		statement.close();
	
	} catch (SQLException E) {
		throw new DaException("ERROR_IN_METHOD", "retrieve() ", E);
	} finally {
		closeStatementQuietly();
		statement = null;
		setBusy(false);
	}
	// Clearing here means a following update throws NO_CHANGES_MADE until a setter is called.
	setModified(false);
	// Retrieve notifies through fireSqlEvent, while the writing methods use fireStatement.
	dispatcher.fireSqlEvent("retrieve()",null);
	
}

//METHOD: markAllChanged
void markAllChanged() {
	// Called by update and updateData when the key is modified, so every data column is rewritten
	// along with the key.
	for (int i = 0; i < changed.length; i++) {
		changed[i] = true;
	}
}

//METHOD: setDataId
public void setDataId(QueryCriteria dataId) throws DaException {
	// A null key is rejected before anything changes, so dataId and dataBinder stay consistent.
	if (dataId == null) {
		throw new DaException("CANT_SET_DATAID_NULL");
	}
	QueryCriteria oldDataId = this.dataId;
	this.dataId = dataId;
	dataBinder.setSource(this.dataId);
	// setModified(true) leaves the column flags alone; every entry of the new key's modified8
	// array is then set so the key reports itself changed.
	setModified(true);
	for (int i = 0; i < this.dataId.modified8.length; i++) {
		this.dataId.modified8[i] = true;
	}
	// Listeners get one event for the whole key and one per key column, each with old and new
	// values taken from the two key objects.
	firePropertyChange("dataId", oldDataId, dataId);
	firePropertyChange("queryname", oldDataId.getQueryName(),dataId.getQueryName());
	firePropertyChange("name", oldDataId.getName(),dataId.getName());
	firePropertyChange("firstname", oldDataId.getFirstName(),dataId.getFirstName());
}

//METHOD: setDefaultConnection
public static void setDefaultConnection(DbConnection defaultConnection) {
	QueryRecord.defaultConnection = defaultConnection;
}

//METHOD: setDisplay
public void setDisplay(java.lang.String display) {
	java.lang.String oldDisplay = this.display;
	// Index 0 is DISPLAY; the flag and modified state are set before the event fires, so listeners
	// already see the record as modified.
	changed[0] = true;
	this.display = display;
	setModified(true);
	changeSupport.firePropertyChange("display", oldDisplay, display);
}

//METHOD: setFirstName
public void setFirstName(java.lang.String firstName) {
	// Key columns carry no flag in this record's changed array; their change tracking is left to
	// QueryCriteria, which isModified consults.
	dataId.updateFirstName(firstName);
}

//METHOD: setModified
public void setModified(boolean changed) {
	// Only clearing resets the flags; setModified(true) leaves the column flags as they are.
	if (!changed) {
		// Clearing both the key and the column flags means isModified can only return false after
		// this path runs.
		dataId.setModified(false);
		for (int i = 0; i < this.changed.length; i++) {
			this.changed[i] = false;
		}
	}
	super.setModified(changed);
}

//METHOD: setName
public void setName(java.lang.String name) {
	dataId.updateName(name);
}

//METHOD: setData
public void setData(ObservableModel pjt) throws DaException {
	setDataId((QueryCriteria)pjt);
}

//METHOD: setSchemaPrefix
public static void setSchemaPrefix(java.lang.String schemaName) {
	// Normalises the prefix: null becomes "", "" stays "", "APP" becomes "APP." and "APP." stays
	// as is. It is static, so it changes the SQL of every QueryRecord.
	if (schemaName==null)
		schemaPrefix = "";
	else if (schemaName.equals(""))
		schemaPrefix = schemaName;
	else if (!schemaName.endsWith(".")) 
		schemaPrefix = schemaName + ".";
	else
		schemaPrefix = schemaName;
}

//METHOD: setQueryName
public void setQueryName(java.lang.String queryName) {
	dataId.updateQueryName(queryName);
}

//METHOD: setQueryString1
public void setQueryString1(java.lang.String queryString1) {
	java.lang.String oldQueryString1 = this.queryString1;
	// Indices 1 to 4 are QUERYSTRING1 to QUERYSTRING4, matching the order of the data columns in
	// tableInfo.
	changed[1] = true;
	this.queryString1 = queryString1;
	setModified(true);
	changeSupport.firePropertyChange("querystring1", oldQueryString1, queryString1);
}

//METHOD: setQueryString2
public void setQueryString2(java.lang.String queryString2) {
	java.lang.String oldQueryString2 = this.queryString2;
	changed[2] = true;
	this.queryString2 = queryString2;
	setModified(true);
	changeSupport.firePropertyChange("querystring2", oldQueryString2, queryString2);
}

//METHOD: setQueryString3
public void setQueryString3(java.lang.String queryString3) {
	java.lang.String oldQueryString3 = this.queryString3;
	changed[3] = true;
	this.queryString3 = queryString3;
	setModified(true);
	changeSupport.firePropertyChange("querystring3", oldQueryString3, queryString3);
}

//METHOD: setQueryString4
public void setQueryString4(java.lang.String queryString4) {
	java.lang.String oldQueryString4 = this.queryString4;
	changed[4] = true;
	this.queryString4 = queryString4;
	setModified(true);
	changeSupport.firePropertyChange("querystring4", oldQueryString4, queryString4);
}

//METHOD: toString
public String toString() {
	return toDelimitedString(".");
}

//METHOD: toDelimitedString
public String toDelimitedString(String delimiter) {
	// Nulls print as "null" through string concatenation, so key ("q","n","f") with DISPLAY "Y",
	// QUERYSTRING1 "a" and the rest null gives "q.n.f.Y.a.null.null.null" for ".".
	return 	getQueryName() +
delimiter + 	getName() +
delimiter + 	getFirstName() +
delimiter + 	getDisplay() +
delimiter + 	getQueryString1() +
delimiter + 	getQueryString2() +
delimiter + 	getQueryString3() +
delimiter + 	getQueryString4();
}

//METHOD: update
public void update() throws DaException {
	if (!isLocal() && isRemote()) {
		// Passes null rather than an empty array; the update() branch of invokeMethod never reads
		// its parameters.
		invokeRemote("update()", null);
		return;
	}
	try {
		if (this.getConnection() == null)
			throw new DaException("NO_CONNECT_EXIST");
		// Neither the record flag nor the key flag set means there is nothing to write.
		if (!isModified()) {
			throw new DaException("NO_CHANGES_MADE");
		}
		// When the key changed, every data column is flagged so the generated statement sets all
		// five.
		if (dataId.getModified()) {
			markAllChanged();
		}
		// The binds below fill parameters as flagged data columns in index order, then the three
		// key columns. After only setQueryString2, changed is {F,F,T,F,F}, so 1 is QUERYSTRING2, 2
		// QUERYNAME, 3 NAME and 4 FIRSTNAME.
		statement = this.getConnection().getJdbcConnection().prepareStatement(tableInfo.buildUpdateSql(getSchemaPrefix(), changed));
		int parmnum = 1;
		if (changed[0]) {

			if (getDisplay() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "display");
			} else if(getDisplay().length() > 1) {
				throw new DaException("INVALID_LENGTH", "display");
			} else {
				statement.setObject(parmnum++, getDisplay(),Types.CHAR);
			}
		}
		if (changed[1]) {

			if (getQueryString1() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
			} else if(getQueryString1().length() > 255) {
				throw new DaException("INVALID_LENGTH", "querystring1");
			} else {
				statement.setObject(parmnum++, getQueryString1(),Types.VARCHAR);
			}
		}
		if (changed[2]) {

			if (getQueryString2() == null) {
				statement.setNull(parmnum++, Types.VARCHAR);
			} else if(getQueryString2().length() > 255) {
				throw new DaException("INVALID_LENGTH", "querystring2");
			} else {
				statement.setObject(parmnum++, getQueryString2(),Types.VARCHAR);
			}
		}
		if (changed[3]) {

			if (getQueryString3() == null) {
				statement.setNull(parmnum++, Types.VARCHAR);
			} else if(getQueryString3().length() > 255) {
				throw new DaException("INVALID_LENGTH", "querystring3");
			} else {
				statement.setObject(parmnum++, getQueryString3(),Types.VARCHAR);
			}
		}
		if (changed[4]) {

			if (getQueryString4() == null) {
				statement.setNull(parmnum++, Types.VARCHAR);
			} else if(getQueryString4().length() > 255) {
				throw new DaException("INVALID_LENGTH", "querystring4");
			} else {
				statement.setObject(parmnum++, getQueryString4(),Types.VARCHAR);
			}
		}

		if (getQueryName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
		} else if(getQueryName().length() > 150) {
			throw new DaException("INVALID_LENGTH", "queryname");
		} else {
			statement.setObject(parmnum++, getQueryName(),Types.VARCHAR);
		}
		if (getName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "name");
		} else if(getName().length() > 40) {
			throw new DaException("INVALID_LENGTH", "name");
		} else {
			statement.setObject(parmnum++, getName(),Types.VARCHAR);
		}
		if (getFirstName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
		} else if(getFirstName().length() > 30) {
			throw new DaException("INVALID_LENGTH", "firstname");
		} else {
			statement.setObject(parmnum++, getFirstName(),Types.VARCHAR);
		}
		// Exactly one row must change; here the statement is not closed before throwing because
		// the finally block does it.
		int affected=statement.executeUpdate();
		if (affected == 0) {
			throw new DaException("METHOD_AFFCTD_NOROWS");
		} else if (affected > 1) {
			throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
	
	} catch (SQLException E) {
		throw new DaException("ERROR_IN_METHOD", "update() ", E);
	} finally {
		// Unlike the other methods, a failure to close is rethrown as DaException rather than
		// swallowed.
		try {if (statement != null) statement.close();} catch (SQLException E) {throw new DaException("ERROR_IN_METHOD", "update() ", E);}
		statement = null;
		setBusy(false);
	}
	// Reached only after a successful update; clearing flags here keeps a repeat call from
	// resending the same columns.
	setModified(false);
	dispatcher.fireStatement("update()",null);
	
}

//METHOD: updateData
public void updateData(QueryCriteria dataId) throws DaException {
	if (!isLocal() && isRemote()) {
		// The new key travels as the single argument, which invokeMethod casts back to
		// QueryCriteria.
		invokeRemote("update(dataId)", new Object[] {dataId});
		return;
	}
	try {
		if (this.getConnection() == null)
			throw new DaException("NO_CONNECT_EXIST");
		if (dataId == null) {
			throw new DaException("CANT_SET_DATAID_NULL");
		}
		// Checks the modified state of the current key, not of the argument, when deciding whether
		// to flag all data columns.
		if (this.dataId.getModified()) {
			markAllChanged();
		}
		// Bind order is the new key's three columns, then flagged data columns, then the current
		// key's three columns. With the key modified all five are flagged, giving 3 + 5 + 3 = 11
		// parameters.
		statement = this.getConnection().getJdbcConnection().prepareStatement(tableInfo.buildFullUpdateSql(getSchemaPrefix(), changed));
		int parmnum = 1;
		if (dataId.getQueryName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
		} else if(dataId.getQueryName().length() > 150) {
			throw new DaException("INVALID_LENGTH", "queryname");
		} else {
			statement.setObject(parmnum++, dataId.getQueryName(),Types.VARCHAR);
		}
		if (dataId.getName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "name");
		} else if(dataId.getName().length() > 40) {
			throw new DaException("INVALID_LENGTH", "name");
		} else {
			statement.setObject(parmnum++, dataId.getName(),Types.VARCHAR);
		}
		if (dataId.getFirstName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
		} else if(dataId.getFirstName().length() > 30) {
			throw new DaException("INVALID_LENGTH", "firstname");
		} else {
			statement.setObject(parmnum++, dataId.getFirstName(),Types.VARCHAR);
		}
		if (changed[0]) {

			if (getDisplay() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "display");
			} else if(getDisplay().length() > 1) {
				throw new DaException("INVALID_LENGTH", "display");
			} else {
				statement.setObject(parmnum++, getDisplay(),Types.CHAR);
			}
		}
		if (changed[1]) {

			if (getQueryString1() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
			} else if(getQueryString1().length() > 255) {
				throw new DaException("INVALID_LENGTH", "querystring1");
			} else {
				statement.setObject(parmnum++, getQueryString1(),Types.VARCHAR);
			}
		}
		if (changed[2]) {

			if (getQueryString2() == null) {
				statement.setNull(parmnum++, Types.VARCHAR);
			} else if(getQueryString2().length() > 255) {
				throw new DaException("INVALID_LENGTH", "querystring2");
			} else {
				statement.setObject(parmnum++, getQueryString2(),Types.VARCHAR);
			}
		}
		if (changed[3]) {

			if (getQueryString3() == null) {
				statement.setNull(parmnum++, Types.VARCHAR);
			} else if(getQueryString3().length() > 255) {
				throw new DaException("INVALID_LENGTH", "querystring3");
			} else {
				statement.setObject(parmnum++, getQueryString3(),Types.VARCHAR);
			}
		}
		if (changed[4]) {

			if (getQueryString4() == null) {
				statement.setNull(parmnum++, Types.VARCHAR);
			} else if(getQueryString4().length() > 255) {
				throw new DaException("INVALID_LENGTH", "querystring4");
			} else {
				statement.setObject(parmnum++, getQueryString4(),Types.VARCHAR);
			}
		}

		// These three values come from the record's current key, not the argument, and fill the
		// last parameters.
		if (getQueryName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
		} else if(getQueryName().length() > 150) {
			throw new DaException("INVALID_LENGTH", "queryname");
		} else {
			statement.setObject(parmnum++, getQueryName(),Types.VARCHAR);
		}
		if (getName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "name");
		} else if(getName().length() > 40) {
			throw new DaException("INVALID_LENGTH", "name");
		} else {
			statement.setObject(parmnum++, getName(),Types.VARCHAR);
		}
		if (getFirstName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
		} else if(getFirstName().length() > 30) {
			throw new DaException("INVALID_LENGTH", "firstname");
		} else {
			statement.setObject(parmnum++, getFirstName(),Types.VARCHAR);
		}
		int affected=statement.executeUpdate();
		if (affected == 0) {
			throw new DaException("METHOD_AFFCTD_NOROWS");
		} else if (affected > 1) {
			throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
		// The record takes over the new key only after exactly one row was updated, which also
		// flags every key column as changed and fires the key change notices; setModified(false)
		// below then clears those flags.
		setDataId(dataId);
	
	} catch (SQLException E) {
		throw new DaException("ERROR_IN_METHOD", "update(dataId) ", E);
	} finally {
		// A close failure is rethrown with the update(dataId) label, as in update.
		try {if (statement != null) statement.close();} catch (SQLException E) {throw new DaException("ERROR_IN_METHOD", "update(dataId) ", E);}
		statement = null;
		setBusy(false);
	}
	// Runs after setDataId on success, clearing the key flags it raised and the changed array.
	setModified(false);
	dispatcher.fireStatement("update(dataId)",null);
	
}

//METHOD: updateAll
public void updateAll() throws DaException {
	if (!isLocal() && isRemote()) {
		invokeRemote("updateAll()", new Object[0]);
		return;
	}
	try {
		if (this.getConnection() == null)
			throw new DaException("NO_CONNECT_EXIST");
		// Writes all five data columns regardless of the changed flags, with fixed positions: 1 to
		// 5 for data and 6 to 8 for the key.
		String sql = "";
		sql += "UPDATE " + this.getSchemaPrefix();
		sql += "TQUERY SET ";
		sql += "                   DISPLAY = ?, ";
		sql += "                   QUERYSTRING1 = ?, ";
		sql += "                   QUERYSTRING2 = ?, ";
		sql += "                   QUERYSTRING3 = ?, ";
		sql += "                   QUERYSTRING4 = ?";
		sql += "         WHERE ";
		sql += "             QUERYNAME = ? AND ";
		sql += "             NAME = ? AND ";
		sql += "             FIRSTNAME = ? ";
		statement = this.getConnection().getJdbcConnection().prepareStatement(sql);
		// The same null and length rules as add apply to every column, since each one is always
		// bound.
		if (getDisplay() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "display");
		} else if(getDisplay().length() > 1) {
			throw new DaException("INVALID_LENGTH", "display");
		} else {
			statement.setObject(1, getDisplay(),Types.CHAR);
		}

		if (getQueryString1() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
		} else if(getQueryString1().length() > 255) {
			throw new DaException("INVALID_LENGTH", "querystring1");
		} else {
			statement.setObject(2, getQueryString1(),Types.VARCHAR);
		}

		if (getQueryString2() == null) {
			statement.setNull(3, Types.VARCHAR);
		} else if(getQueryString2().length() > 255) {
			throw new DaException("INVALID_LENGTH", "querystring2");
		} else {
			statement.setObject(3, getQueryString2(),Types.VARCHAR);
		}

		if (getQueryString3() == null) {
			statement.setNull(4, Types.VARCHAR);
		} else if(getQueryString3().length() > 255) {
			throw new DaException("INVALID_LENGTH", "querystring3");
		} else {
			statement.setObject(4, getQueryString3(),Types.VARCHAR);
		}

		if (getQueryString4() == null) {
			statement.setNull(5, Types.VARCHAR);
		} else if(getQueryString4().length() > 255) {
			throw new DaException("INVALID_LENGTH", "querystring4");
		} else {
			statement.setObject(5, getQueryString4(),Types.VARCHAR);
		}

		if (getQueryName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
		} else if(getQueryName().length() > 150) {
			throw new DaException("INVALID_LENGTH", "queryname");
		} else {
			statement.setObject(6, getQueryName(),Types.VARCHAR);
		}

		if (getName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "name");
		} else if(getName().length() > 40) {
			throw new DaException("INVALID_LENGTH", "name");
		} else {
			statement.setObject(7, getName(),Types.VARCHAR);
		}

		if (getFirstName() == null) {
			throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
		} else if(getFirstName().length() > 30) {
			throw new DaException("INVALID_LENGTH", "firstname");
		} else {
			statement.setObject(8, getFirstName(),Types.VARCHAR);
		}

		// Exactly one row must be updated; any other count throws after closing the statement.
		int affected=statement.executeUpdate();
		if (affected == 0) {
			statement.close();
			throw new DaException("METHOD_AFFCTD_NOROWS");
		} else if (affected > 1) {
			statement.close();
			throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
		statement.close();
	
	} catch (SQLException E) {
		throw new DaException("ERROR_IN_METHOD", "updateAll() ", E);
	} finally {
		closeStatementQuietly();
		statement = null;
		setBusy(false);
	}
	// Clears flags only after success, so a failed updateAll keeps pending changes for another
	// try.
	setModified(false);
	dispatcher.fireStatement("updateAll()",null);
	
}
}
