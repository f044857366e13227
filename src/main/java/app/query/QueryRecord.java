/*
 * Maps one row of the tquery table, keyed by queryname, name and firstname, onto an object and
 * runs single-row INSERT, SELECT, UPDATE and DELETE statements for it over JDBC. The three key
 * columns live in a separate QueryRow, while the five value columns are fields here, each with its
 * own changed flag. The update methods set those flags, and update() turns the set flags into a
 * partial UPDATE through the shared tableDefinition. Each statement method forwards by name when
 * remote, otherwise validates and binds, requires exactly one affected row, then clears the
 * modified state and fires an event.
 */
package app.query;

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

public class QueryRecord extends BaseRecord implements Cloneable, Serializable {

    /**
     * Built from the current row and this record, and re-pointed at a new row by setData. Being
     * transient, it is null after deserialization, which is why setData recreates it when null.
     */
    private transient PropertyForwarder dataBinder;

    /**
     * Holds the three key columns; it is never null after construction because the constructor
     * substitutes an empty QueryRow and setData rejects null.
     */
    private QueryRow row;

    /**
     * Limited to one character by the checks in add, update and updateAll, and bound as CHAR
     * rather than VARCHAR.
     */
    private String display = null;

    /**
     * Required on write: add, update and updateAll reject null here, while querystring2 to
     * querystring4 are written as SQL NULL when null.
     */
    private String queryString1 = null;

    private String queryString2 = null;

    private String queryString3 = null;

    private String queryString4 = null;

    // One flag per non-key column: display, querystring1..querystring4
    boolean[] changedFlags = { false, false, false, false, false };

    // Table name, key columns, value columns and key columns used to build partial UPDATE statements
    static UpdateSqlBuilder tableDefinition =
	new UpdateSqlBuilder(
		"tquery",
		new String[] { "queryname", "name", "firstname" },
		new String[] { "display", "querystring1", "querystring2",
			       "querystring3", "querystring4" },
		new String[] { "queryname", "name", "firstname" }, null);

    /**
     * Shared by every instance; getConnection falls back to it only when the record has no
     * connection of its own.
     */
    private static DbConnection defaultSession;

    /**
     * Prepended to the quoted table name in every statement, so changing it affects all instances
     * at once; setTablePrefix keeps it empty or ending in a dot.
     */
    private static String tablePrefix = "dbo.";

    public QueryRecord() {

	this((QueryRow) null, (DbConnection) null);
    }

    public QueryRecord(DbConnection session) {

	this((QueryRow) null, session);
    }

    public QueryRecord(QueryRow dataId) {

	this(dataId, (DbConnection) null);
    }

    /**
     * A null row is replaced by a fresh QueryRow so that every getter that delegates to row can
     * assume it is present.
     */
    public QueryRecord(QueryRow dataId, DbConnection session) {

	super(session);

	if (dataId == null) {
	    dataId = new QueryRow();
	}

	this.row = dataId;
	dataBinder = new PropertyForwarder(this.row, this);

    }

    public void add() throws DaException {

	// When the call is not already being invoked and isRemote is true, it is forwarded by name
	// and does nothing locally; the name must match a branch in invokeMethod.
	if (!isLocal() && isRemote()) {
	    invokeRemote("add()", new Object[] {});
	    return;
	}

	// Any failure after this point still reaches the finally block, so the statement is closed and
	// busy is cleared; setModified and the event below run only when no exception was thrown.
	try {
	    if (getConnection() == null) {
		throw new DaException("NO_CONNECT_EXIST");
	    }

	    // The eight placeholders take the three key columns first and then the five value columns,
	    // matching the setObject indexes 1 to 8 below.
	    statement =
		getConnection().getJdbcConnection()
		    .prepareStatement(
			"INSERT INTO "
			    + String.valueOf(getTablePrefix()) + "\"tquery\" ("
			    + "                   \"queryname\"," + "                   \"name\"," + "                   \"firstname\"," + "                   \"display\"," + "                   \"querystring1\"," + "                   \"querystring2\"," + "                   \"querystring3\"," + "                   \"querystring4\" )" + "           VALUES (?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?) ");

	    if (getQueryName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
	    }
	    // Length limits are checked before the database sees the value: queryname and the query
	    // strings allow 255 characters, name 40 and firstname 30.
	    if (getQueryName().length() > 255) {
		throw new DaException("INVALID_LENGTH", "queryname");
	    }
	    statement.setObject(1, getQueryName(), Types.VARCHAR);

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

	    if (getDisplay() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "display");
	    }
	    if (getDisplay().length() > 1) {
		throw new DaException("INVALID_LENGTH", "display");
	    }
	    statement.setObject(4, getDisplay(), Types.CHAR);

	    if (getQueryString1() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
	    }
	    if (getQueryString1().length() > 255) {
		throw new DaException("INVALID_LENGTH", "querystring1");
	    }
	    statement.setObject(5, getQueryString1(), Types.VARCHAR);

	    // The last three query strings are optional: null is sent as an explicit VARCHAR NULL
	    // instead of being rejected.
	    if (getQueryString2() == null) {
		statement.setNull(6, Types.VARCHAR);
	    } else {
		if (getQueryString2().length() > 255) {
		    throw new DaException("INVALID_LENGTH", "querystring2");
		}
		statement.setObject(6, getQueryString2(), Types.VARCHAR);
	    }

	    if (getQueryString3() == null) {
		statement.setNull(7, Types.VARCHAR);
	    } else {
		if (getQueryString3().length() > 255) {
		    throw new DaException("INVALID_LENGTH", "querystring3");
		}
		statement.setObject(7, getQueryString3(), Types.VARCHAR);
	    }

	    if (getQueryString4() == null) {
		statement.setNull(8, Types.VARCHAR);
	    } else {
		if (getQueryString4().length() > 255) {
		    throw new DaException("INVALID_LENGTH", "querystring4");
		}
		statement.setObject(8, getQueryString4(), Types.VARCHAR);
	    }

	    // Exactly one inserted row counts as success; zero or several raise distinct error codes
	    // after closing the statement.
	    int rows = statement.executeUpdate();
	    if (rows == 0) {
		statement.close();
		throw new DaException("METHOD_AFFCTD_NOROWS");
	    }
	    if (rows > 1) {
		statement.close();
		throw new DaException("METHOD_AFFCTD_MULTROWS");
	    }
	    statement.close();
	} catch (SQLException sqle) {
	    throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
	} finally {
	    closeStatementQuietly();
	    statement = null;
	    setBusy(false);
	}

	setModified(false);
	dispatcher.fireStatement("add()", null);
    }

    /**
     * The copy gets a cloned key row and only the record's own connection, not the fallback from
     * getConnection. Its changedFlags start from the field initializer rather than being copied.
     */
    public Object clone() {

	QueryRecord that =
	    new QueryRecord((QueryRow) row.clone(), getOwnConnection());
	that.display = display;
	that.queryString1 = queryString1;
	that.queryString2 = queryString2;
	that.queryString3 = queryString3;
	that.queryString4 = queryString4;
	return that;
    }

    /**
     * Removes the row whose key matches the current queryname, name and firstname, with the same
     * null and length checks on the key as add uses.
     */
    public void delete() throws DaException {

	if (!isLocal() && isRemote()) {
	    invokeRemote("delete()", new Object[] {});
	    return;
	}

	try {
	    if (getConnection() == null) {
		throw new DaException("NO_CONNECT_EXIST");
	    }

	    statement =
		getConnection().getJdbcConnection()
		    .prepareStatement(
			"DELETE FROM "
			    + String.valueOf(getTablePrefix())
			    + "\"tquery\" WHERE "
			    + "             \"queryname\" = ? AND "
			    + "             \"name\" = ? AND "
			    + "             \"firstname\" = ? ");

	    if (getQueryName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
	    }
	    if (getQueryName().length() > 255) {
		throw new DaException("INVALID_LENGTH", "queryname");
	    }
	    statement.setObject(1, getQueryName(), Types.VARCHAR);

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

	    // A count of zero means no row had this key; more than one means the key matched several
	    // rows, and both abort before setModified(false) runs.
	    int rows = statement.executeUpdate();
	    if (rows == 0) {
		statement.close();
		throw new DaException("METHOD_AFFCTD_NOROWS");
	    }
	    if (rows > 1) {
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

	setModified(false);
	dispatcher.fireStatement("delete()", null);
    }

    /**
     * Two records are equal when their key rows are equal and each value column matches, where two
     * nulls count as equal and a null against a non-null does not.
     */
    public boolean equals(Object obj) {

	if (!(obj instanceof QueryRecord)) {
	    return false;
	}
	QueryRecord that = (QueryRecord) obj;

	if (!row.equals(that.row)) {
	    return false;
	}

	// The reference test short-circuits identical or both-null values; only when they differ is a
	// null check and then equals needed.
	if (display != that.display) {
	    if (display == null || that.display == null) {
		return false;
	    }
	    if (!display.equals(that.display)) {
		return false;
	    }
	}

	if (queryString1 != that.queryString1) {
	    if (queryString1 == null || that.queryString1 == null) {
		return false;
	    }
	    if (!queryString1.equals(that.queryString1)) {
		return false;
	    }
	}

	if (queryString2 != that.queryString2) {
	    if (queryString2 == null || that.queryString2 == null) {
		return false;
	    }
	    if (!queryString2.equals(that.queryString2)) {
		return false;
	    }
	}

	if (queryString3 != that.queryString3) {
	    if (queryString3 == null || that.queryString3 == null) {
		return false;
	    }
	    if (!queryString3.equals(that.queryString3)) {
		return false;
	    }
	}

	if (queryString4 != that.queryString4) {
	    if (queryString4 == null || that.queryString4 == null) {
		return false;
	    }
	    if (!queryString4.equals(that.queryString4)) {
		return false;
	    }
	}

	return true;
    }

    protected StatementEventDispatcher getEvents() {

	return dispatcher;
    }

    /**
     * Order is the three key columns followed by display and querystring1 to querystring4, the
     * same order as the INSERT column list.
     */
    public Object[] getValues() {

	return new Object[] { getQueryName(), getName(), getFirstName(),
			      getDisplay(), getQueryString1(),
			      getQueryString2(), getQueryString3(),
			      getQueryString4() };
    }

    public String[] getValueStrings() {

	return new String[] { getQueryName(), getName(), getFirstName(),
			      getDisplay(), getQueryString1(),
			      getQueryString2(), getQueryString3(),
			      getQueryString4() };
    }

    /**
     * Resolution order is the record's own connection, then the class-wide default session, then
     * DbConnection.getDefault(); the statement methods treat a null result as NO_CONNECT_EXIST.
     */
    public DbConnection getConnection() {

	if (getOwnConnection() != null) {
	    return getOwnConnection();
	} else if (getDefaultSession() != null) {
	    return getDefaultSession();
	} else {
	    return DbConnection.getDefault();
	}
    }

    public QueryRow getData() {

	return row;
    }

    public static DbConnection getDefaultSession() {

	return defaultSession;
    }

    public String getDisplay() {

	return display;
    }

    public String getFirstName() {

	return row.getFirstName();
    }

    public String getName() {

	return row.getName();
    }

    public ObservableModel getRecord() {

	return row;
    }

    /**
     * Unlike getConnection this ignores any per-instance connection, so it suits static code that
     * has no record at hand.
     */
    protected static DbConnection getSessionOrDefault() {

	if (defaultSession != null) {
	    return defaultSession;
	}
	return DbConnection.getDefault();
    }

    public static String getTablePrefix() {

	return tablePrefix;
    }

    public String getQueryName() {

	return row.getQueryName();
    }

    public String getQueryString1() {

	return queryString1;
    }

    public String getQueryString2() {

	return queryString2;
    }

    public String getQueryString3() {

	return queryString3;
    }

    public String getQueryString4() {

	return queryString4;
    }

    protected void setBusy(boolean inUse) {

	super.setBusy(inUse);
    }

    /**
     * Receives the names sent through invokeRemote and runs the matching local method; a name with
     * no branch is ignored without error. For "update(dataId)" the first parameter must be a
     * QueryRow.
     */
    public void invokeMethod(String methodName, Object[] params) throws Exception {

	if (methodName.equals("retrieve()")) {
	    retrieve();
	} else if (methodName.equals("add()")) {
	    add();
	} else if (methodName.equals("delete()")) {
	    delete();
	} else if (methodName.equals("updateAll()")) {
	    updateAll();
	} else if (methodName.equals("update(dataId)")) {
	    updateFromData((QueryRow) params[0]);
	} else if (methodName.equals("update()")) {
	    update();
	}
    }

    /**
     * The capability flags below are constants: single-row, not cached or searchable, with insert,
     * update and delete supported but no refresh.
     */
    public boolean isCacheable() {

	return false;
    }

    public boolean isMultiRow() {

	return false;
    }

    public boolean isGenerated() {

	return false;
    }

    public boolean isReadOnly() {

	return false;
    }

    public boolean isSearchable() {

	return false;
    }

    public boolean isSupportsDelete() {

	return true;
    }

    public boolean isSupportsInsert() {

	return true;
    }

    public boolean isSupportsRefresh() {

	return false;
    }

    public boolean isSupportsUpdate() {

	return true;
    }

    /**
     * A change to either the key row or a value column makes the record count as modified, which
     * update() requires before it builds any SQL.
     */
    public boolean isModified() {

	return super.isModified() || row.getModified();
    }

    public boolean isUpdatable() {

	return true;
    }

    /**
     * Loads the five value columns for the current key; the key itself is only read, never changed
     * here.
     */
    public void retrieve() throws DaException {

	if (!isLocal() && isRemote()) {
	    invokeRemote("retrieve()", new Object[] {});
	    return;
	}

	try {
	    if (getConnection() == null) {
		throw new DaException("NO_CONNECT_EXIST");
	    }

	    statement =
		getConnection().getJdbcConnection()
		    .prepareStatement(
			"SELECT "
			    + "             \"display\","
			    + "             \"querystring1\","
			    + "             \"querystring2\","
			    + "             \"querystring3\","
			    + "             \"querystring4\""
			    + "         FROM "
			    + String.valueOf(getTablePrefix())
			    + "\"tquery\" WHERE "
			    + "             \"queryname\" = ? AND "
			    + "             \"name\" = ? AND "
			    + "             \"firstname\" = ? ");

	    if (getQueryName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
	    }
	    if (getQueryName().length() > 255) {
		throw new DaException("INVALID_LENGTH", "queryname");
	    }
	    statement.setObject(1, getQueryName(), Types.VARCHAR);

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

	    ResultSet results = statement.executeQuery();
	    // No matching row raises METHOD_NO_RESULTS; if more rows matched, only the first one is
	    // read.
	    if (!results.next()) {
		statement.close();
		throw new DaException("METHOD_NO_RESULTS");
	    }
	    // The package-private setters are used here, so loaded values do not set changedFlags and
	    // are not later written back as edits.
	    setDisplay(results.getString(1));
	    // wasNull makes a SQL NULL come back as a Java null even if the driver returned something
	    // else for getString.
	    if (results.wasNull()) {
		setDisplay(null);
	    }
	    setQueryString1(results.getString(2));
	    if (results.wasNull()) {
		setQueryString1(null);
	    }
	    setQueryString2(results.getString(3));
	    if (results.wasNull()) {
		setQueryString2(null);
	    }
	    setQueryString3(results.getString(4));
	    if (results.wasNull()) {
		setQueryString3(null);
	    }
	    setQueryString4(results.getString(5));
	    if (results.wasNull()) {
		setQueryString4(null);
	    }
	    results.close();
	    statement.close();
	} catch (SQLException sqle) {
	    throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
	} finally {
	    closeStatementQuietly();
	    statement = null;
	    setBusy(false);
	}

	setModified(false);
	// Unlike the write methods, retrieve reports through fireSqlEvent instead of fireStatement.
	dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Used when the key row has changed, so the following UPDATE writes every value column instead
     * of only the edited ones.
     */
    void markAllChanged() {

	for (int i = 0; i < changedFlags.length; i++) {
	    changedFlags[i] = true;
	}
    }

    /**
     * Swaps in a new key row and fires property changes for the row object and each of its three
     * key columns. The old row is kept only to supply the old values for those events.
     */
    public void setData(QueryRow dataId) throws DaException {

	if (dataId == null) {
	    throw new DaException("CANT_SET_DATAID_NULL");
	}
	QueryRow oldDataId = this.row;

	this.row = dataId;
	if (dataBinder == null) {
	    dataBinder = new PropertyForwarder(this.row, this);
	} else {
	    dataBinder.setSource(this.row);
	}

	setModified(true);
	// Every key flag of the new row is set, so its isModified reports true and the next update
	// writes all value columns.
	for (int i = 0; i < this.row.changed.length; i++) {
	    this.row.changed[i] = true;
	}

	firePropertyChange("dataId", oldDataId, dataId);
	firePropertyChange("queryname", oldDataId.getQueryName(),
			   dataId.getQueryName());
	firePropertyChange("name", oldDataId.getName(), dataId.getName());
	firePropertyChange("firstname", oldDataId.getFirstName(),
			   dataId.getFirstName());
    }

    public static void setDefaultSession(DbConnection newSession) {

	defaultSession = newSession;
    }

    /**
     * Only clearing resets anything: false clears the row's modified state and every changed flag,
     * while true leaves the flags as they are.
     */
    public void setModified(boolean changed) {

	if (!changed) {
	    row.setModified(false);
	    for (int i = 0; i < changedFlags.length; i++) {
		changedFlags[i] = false;
	    }
	}
	super.setModified(changed);
    }

    /**
     * The argument is cast to QueryRow, so any other ObservableModel fails with a
     * ClassCastException before setData runs.
     */
    public void setRecord(ObservableModel inst) throws DaException {

	setData((QueryRow) inst);
    }

    /**
     * Normalizes the prefix so it can be placed directly before the table name: null becomes "",
     * "" stays "", "dbo" becomes "dbo." and "dbo." stays "dbo.".
     */
    public static void setTablePrefix(String prefix) {

	if (prefix == null) {
	    tablePrefix = "";
	} else {
	    if (prefix.equals("")) {
		tablePrefix = prefix;
	    } else {
		if (!prefix.endsWith(".")) {
		    tablePrefix = prefix + ".";
		} else {
		    tablePrefix = prefix;
		}
	    }
	}
    }

    public String toString() {

	return joinFields(".");
    }

    /**
     * Joins the three key columns and five value columns with sep, and String.valueOf turns nulls
     * into the text "null". With sep "." and only the first five set this gives
     * "q.n.f.Y.s1.null.null.null".
     */
    public String joinFields(String sep) {

	return String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(getQueryName())
		.concat(String.valueOf(sep))).concat(String.valueOf(getName()))).concat(String.valueOf(sep)))
		.concat(String.valueOf(getFirstName()))).concat(String.valueOf(sep))).concat(String.valueOf(getDisplay())))
		.concat(String.valueOf(sep))).concat(String.valueOf(getQueryString1()))).concat(String.valueOf(sep)))
		.concat(String.valueOf(getQueryString2()))).concat(String.valueOf(sep))).concat(String.valueOf(getQueryString3())))
		.concat(String.valueOf(sep))).concat(String.valueOf(getQueryString4()));
    }

    /**
     * Public edits mark their column changed, so the next update() includes it; the event carries
     * both old and new values.
     */
    public void updateDisplay(String newValue) {

	String oldValue = display;
	changedFlags[0] = true;
	display = newValue;
	setModified(true);

	changeSupport.firePropertyChange("display", oldValue, newValue);
    }

    /**
     * The key columns are stored in the row, so any change tracking for them belongs to the row
     * rather than to changedFlags.
     */
    public void updateFirstName(String value) {

	row.setFirstName(value);
    }

    public void updateQueryName(String value) {

	row.setQueryName(value);
    }

    public void updateQueryString1(String newValue) {

	String oldValue = queryString1;
	changedFlags[1] = true;
	queryString1 = newValue;
	setModified(true);

	changeSupport.firePropertyChange("querystring1", oldValue, newValue);
    }

    public void updateQueryString2(String newValue) {

	String oldValue = queryString2;
	changedFlags[2] = true;
	queryString2 = newValue;
	setModified(true);

	changeSupport.firePropertyChange("querystring2", oldValue, newValue);
    }

    public void updateQueryString3(String newValue) {

	String oldValue = queryString3;
	changedFlags[3] = true;
	queryString3 = newValue;
	setModified(true);

	changeSupport.firePropertyChange("querystring3", oldValue, newValue);
    }

    public void updateQueryString4(String newValue) {

	String oldValue = queryString4;
	changedFlags[4] = true;
	queryString4 = newValue;
	setModified(true);

	changeSupport.firePropertyChange("querystring4", oldValue, newValue);
    }

    public void updateName(String value) {

	row.setName(value);
    }

    /**
     * Assigns without touching changedFlags; it fires an event only while enabled is true.
     */
    void setQueryString1(String value) {

	if (enabled) {
	    String oldValue = queryString1;
	    queryString1 = value;

	    changeSupport.firePropertyChange("querystring1", oldValue, value);
	} else {
	    queryString1 = value;
	}
    }

    void setQueryString2(String value) {

	if (enabled) {
	    String oldValue = queryString2;
	    queryString2 = value;

	    changeSupport.firePropertyChange("querystring2", oldValue, value);
	} else {
	    queryString2 = value;
	}
    }

    void setQueryString3(String value) {

	if (enabled) {
	    String oldValue = queryString3;
	    queryString3 = value;

	    changeSupport.firePropertyChange("querystring3", oldValue, value);
	} else {
	    queryString3 = value;
	}
    }

    /**
     * These three write straight into the row through its store methods and fire no property
     * change from this record.
     */
    void setDataQueryName(String name) {

	row.storeQueryName(name);
    }

    void setDataName(String name) {

	row.storeName(name);
    }

    void setDataFirstName(String name) {

	row.storeFirstName(name);
    }

    void setDisplay(String value) {

	if (enabled) {
	    String oldValue = display;
	    display = value;

	    changeSupport.firePropertyChange("display", oldValue, value);
	} else {
	    display = value;
	}
    }

    void setQueryString4(String value) {

	if (enabled) {
	    String oldValue = queryString4;
	    queryString4 = value;

	    changeSupport.firePropertyChange("querystring4", oldValue, value);
	} else {
	    queryString4 = value;
	}
    }

    /**
     * Writes only the flagged value columns, using the current key in the WHERE clause. When
     * nothing is modified it throws NO_CHANGES_MADE before preparing anything.
     */
    public void update() throws DaException {

	if (!isLocal() && isRemote()) {
	    invokeRemote("update()", null);
	    return;
	}

	try {
	    if (getConnection() == null) {
		throw new DaException("NO_CONNECT_EXIST");
	    }
	    if (!isModified()) {
		throw new DaException("NO_CHANGES_MADE");
	    }
	    // If the key row changed, every value column is flagged so the statement sets all five;
	    // otherwise only the edited ones are sent.
	    if (row.getModified()) {
		markAllChanged();
	    }
	    // The SQL text depends on which flags are set, so the bindings below must follow the same
	    // order: flagged value columns first, then the three key columns.
	    statement =
		getConnection().getJdbcConnection().prepareStatement(
		    tableDefinition.buildUpdateSql(getTablePrefix(),
						   changedFlags));

	    // nextParam advances only for flagged columns. With only querystring2 edited, it takes
	    // parameter 1 and the key takes parameters 2 to 4; with every flag set, the values use 1
	    // to 5 and the key 6 to 8.
	    int nextParam = 1;
	    if (changedFlags[0]) {

		if (getDisplay() == null) {
		    throw new DaException("COLUMN_NOT_NULLABLE", "display");
		}
		if (getDisplay().length() > 1) {
		    throw new DaException("INVALID_LENGTH", "display");
		}
		statement.setObject(nextParam++, getDisplay(), Types.CHAR);
	    }

	    if (changedFlags[1]) {
		if (getQueryString1() == null) {
		    throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
		}
		if (getQueryString1().length() > 255) {
		    throw new DaException("INVALID_LENGTH", "querystring1");
		}
		statement.setObject(nextParam++, getQueryString1(),
				    Types.VARCHAR);
	    }

	    if (changedFlags[2]) {
		if (getQueryString2() == null) {
		    statement.setNull(nextParam++, Types.VARCHAR);
		} else {
		    if (getQueryString2().length() > 255) {
			throw new DaException("INVALID_LENGTH", "querystring2");
		    }
		    statement.setObject(nextParam++, getQueryString2(),
					Types.VARCHAR);
		}
	    }
	    if (changedFlags[3]) {
		if (getQueryString3() == null) {
		    statement.setNull(nextParam++, Types.VARCHAR);
		} else {
		    if (getQueryString3().length() > 255) {
			throw new DaException("INVALID_LENGTH", "querystring3");
		    }
		    statement.setObject(nextParam++, getQueryString3(),
					Types.VARCHAR);
		}
	    }
	    if (changedFlags[4]) {
		if (getQueryString4() == null) {
		    statement.setNull(nextParam++, Types.VARCHAR);
		} else {
		    if (getQueryString4().length() > 255) {
			throw new DaException("INVALID_LENGTH", "querystring4");
		    }
		    statement.setObject(nextParam++, getQueryString4(),
					Types.VARCHAR);
		}
	    }

	    if (getQueryName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
	    }
	    if (getQueryName().length() > 255) {
		throw new DaException("INVALID_LENGTH", "queryname");
	    }
	    statement.setObject(nextParam++, getQueryName(), Types.VARCHAR);

	    if (getName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "name");
	    }
	    if (getName().length() > 40) {
		throw new DaException("INVALID_LENGTH", "name");
	    }
	    statement.setObject(nextParam++, getName(), Types.VARCHAR);

	    if (getFirstName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
	    }
	    if (getFirstName().length() > 30) {
		throw new DaException("INVALID_LENGTH", "firstname");
	    }
	    statement.setObject(nextParam++, getFirstName(), Types.VARCHAR);

	    // The statement is not closed here on failure; the finally block below closes it, and a
	    // failing close there is itself rethrown as a DaException.
	    int updateCount = statement.executeUpdate();
	    if (updateCount == 0) {
		throw new DaException("METHOD_AFFCTD_NOROWS");
	    }
	    if (updateCount > 1) {
		throw new DaException("METHOD_AFFCTD_MULTROWS");
	    }
	} catch (SQLException sqle) {
	    throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
	} finally {
	    try {
		if (statement != null) {
		    statement.close();
		}
	    } catch (SQLException sqle) {
		throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
	    }
	    statement = null;
	    setBusy(false);
	}

	setModified(false);
	dispatcher.fireStatement("update()", null);
    }

    /**
     * Writes all five value columns regardless of changedFlags, using the current key in the WHERE
     * clause, with the same null and length checks as add.
     */
    public void updateAll() throws DaException {

	if (!isLocal() && isRemote()) {
	    invokeRemote("updateAll()", new Object[] {});
	    return;
	}

	try {
	    if (getConnection() == null) {
		throw new DaException("NO_CONNECT_EXIST");
	    }

	    statement =
		getConnection().getJdbcConnection()
		    .prepareStatement(
			"UPDATE "
			    + String.valueOf(getTablePrefix()) + "\"tquery\" SET "
			    + "                   \"display\" = ?, "
			    + "                   \"querystring1\" = ?, "
			    + "                   \"querystring2\" = ?, "
			    + "                   \"querystring3\" = ?, "
			    + "                   \"querystring4\" = ?" + "         WHERE "
			    + "             \"queryname\" = ? AND "
			    + "             \"name\" = ? AND "
			    + "             \"firstname\" = ? ");

	    if (getDisplay() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "display");
	    }
	    if (getDisplay().length() > 1) {
		throw new DaException("INVALID_LENGTH", "display");
	    }
	    // Parameters are fixed here: values take 1 to 5 and the key takes 6 to 8, matching the
	    // order of the SQL above.
	    statement.setObject(1, getDisplay(), Types.CHAR);

	    if (getQueryString1() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
	    }
	    if (getQueryString1().length() > 255) {
		throw new DaException("INVALID_LENGTH", "querystring1");
	    }
	    statement.setObject(2, getQueryString1(), Types.VARCHAR);

	    if (getQueryString2() == null) {
		statement.setNull(3, Types.VARCHAR);
	    } else {
		if (getQueryString2().length() > 255) {
		    throw new DaException("INVALID_LENGTH", "querystring2");
		}
		statement.setObject(3, getQueryString2(), Types.VARCHAR);
	    }

	    if (getQueryString3() == null) {
		statement.setNull(4, Types.VARCHAR);
	    } else {
		if (getQueryString3().length() > 255) {
		    throw new DaException("INVALID_LENGTH", "querystring3");
		}
		statement.setObject(4, getQueryString3(), Types.VARCHAR);
	    }

	    if (getQueryString4() == null) {
		statement.setNull(5, Types.VARCHAR);
	    } else {
		if (getQueryString4().length() > 255) {
		    throw new DaException("INVALID_LENGTH", "querystring4");
		}
		statement.setObject(5, getQueryString4(), Types.VARCHAR);
	    }

	    if (getQueryName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
	    }
	    if (getQueryName().length() > 255) {
		throw new DaException("INVALID_LENGTH", "queryname");
	    }
	    statement.setObject(6, getQueryName(), Types.VARCHAR);

	    if (getName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "name");
	    }
	    if (getName().length() > 40) {
		throw new DaException("INVALID_LENGTH", "name");
	    }
	    statement.setObject(7, getName(), Types.VARCHAR);

	    if (getFirstName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
	    }
	    if (getFirstName().length() > 30) {
		throw new DaException("INVALID_LENGTH", "firstname");
	    }
	    statement.setObject(8, getFirstName(), Types.VARCHAR);

	    int rows = statement.executeUpdate();
	    if (rows == 0) {
		statement.close();
		throw new DaException("METHOD_AFFCTD_NOROWS");
	    }
	    if (rows > 1) {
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

	setModified(false);
	dispatcher.fireStatement("updateAll()", null);
    }

    /**
     * Changes the row's key to the one in dataId and writes the flagged value columns in the same
     * statement, locating the row by the current key.
     */
    public void updateFromData(QueryRow dataId) throws DaException {

	if (!isLocal() && isRemote()) {
	    invokeRemote("update(dataId)", new Object[] { dataId });
	    return;
	}

	try {
	    if (getConnection() == null) {
		throw new DaException("NO_CONNECT_EXIST");
	    }
	    if (dataId == null) {
		throw new DaException("CANT_SET_DATAID_NULL");
	    }
	    if (row.getModified()) {
		markAllChanged();
	    }
	    // Binding order for this SQL is the new key from dataId, then the flagged value columns,
	    // then the current key for the WHERE clause. Renaming queryname from a to b with only
	    // display edited uses parameters 1 to 3 for b's key, 4 for display and 5 to 7 for a's key.
	    statement =
		getConnection().getJdbcConnection().prepareStatement(
		    tableDefinition.buildFullUpdateSql(getTablePrefix(),
						       changedFlags));
	    int nextParam = 1;

	    if (dataId.getQueryName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
	    }
	    if (dataId.getQueryName().length() > 255) {
		throw new DaException("INVALID_LENGTH", "queryname");
	    }
	    statement.setObject(nextParam++, dataId.getQueryName(),
				Types.VARCHAR);

	    if (dataId.getName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "name");
	    }
	    if (dataId.getName().length() > 40) {
		throw new DaException("INVALID_LENGTH", "name");
	    }
	    statement.setObject(nextParam++, dataId.getName(), Types.VARCHAR);

	    if (dataId.getFirstName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
	    }
	    if (dataId.getFirstName().length() > 30) {
		throw new DaException("INVALID_LENGTH", "firstname");
	    }
	    statement.setObject(nextParam++, dataId.getFirstName(), Types.VARCHAR);

	    if (changedFlags[0]) {

		if (getDisplay() == null) {
		    throw new DaException("COLUMN_NOT_NULLABLE", "display");
		}
		if (getDisplay().length() > 1) {
		    throw new DaException("INVALID_LENGTH", "display");
		}
		statement.setObject(nextParam++, getDisplay(), Types.CHAR);
	    }

	    if (changedFlags[1]) {
		if (getQueryString1() == null) {
		    throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
		}
		if (getQueryString1().length() > 255) {
		    throw new DaException("INVALID_LENGTH", "querystring1");
		}
		statement.setObject(nextParam++, getQueryString1(),
				    Types.VARCHAR);
	    }

	    if (changedFlags[2]) {
		if (getQueryString2() == null) {
		    statement.setNull(nextParam++, Types.VARCHAR);
		} else {
		    if (getQueryString2().length() > 255) {
			throw new DaException("INVALID_LENGTH", "querystring2");
		    }
		    statement.setObject(nextParam++, getQueryString2(),
					Types.VARCHAR);
		}
	    }
	    if (changedFlags[3]) {
		if (getQueryString3() == null) {
		    statement.setNull(nextParam++, Types.VARCHAR);
		} else {
		    if (getQueryString3().length() > 255) {
			throw new DaException("INVALID_LENGTH", "querystring3");
		    }
		    statement.setObject(nextParam++, getQueryString3(),
					Types.VARCHAR);
		}
	    }
	    if (changedFlags[4]) {
		if (getQueryString4() == null) {
		    statement.setNull(nextParam++, Types.VARCHAR);
		} else {
		    if (getQueryString4().length() > 255) {
			throw new DaException("INVALID_LENGTH", "querystring4");
		    }
		    statement.setObject(nextParam++, getQueryString4(),
					Types.VARCHAR);
		}
	    }

	    // These three bindings use the record's current key, not dataId, so they select the
	    // existing row that is being renamed.
	    if (getQueryName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
	    }
	    if (getQueryName().length() > 255) {
		throw new DaException("INVALID_LENGTH", "queryname");
	    }
	    statement.setObject(nextParam++, getQueryName(), Types.VARCHAR);

	    if (getName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "name");
	    }
	    if (getName().length() > 40) {
		throw new DaException("INVALID_LENGTH", "name");
	    }
	    statement.setObject(nextParam++, getName(), Types.VARCHAR);

	    if (getFirstName() == null) {
		throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
	    }
	    if (getFirstName().length() > 30) {
		throw new DaException("INVALID_LENGTH", "firstname");
	    }
	    statement.setObject(nextParam++, getFirstName(), Types.VARCHAR);

	    int updateCount = statement.executeUpdate();
	    if (updateCount == 0) {
		throw new DaException("METHOD_AFFCTD_NOROWS");
	    }
	    if (updateCount > 1) {
		throw new DaException("METHOD_AFFCTD_MULTROWS");
	    }
	    // The record switches to the new key only after exactly one row was updated; setData marks
	    // everything changed, and setModified(false) after the finally block clears it again.
	    setData(dataId);
	} catch (SQLException sqle) {
	    throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
	} finally {
	    try {
		if (statement != null) {
		    statement.close();
		}
	    } catch (SQLException sqle) {
		throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
	    }
	    statement = null;
	    setBusy(false);
	}

	setModified(false);
	dispatcher.fireStatement("update(dataId)", null);
    }
}
