/*
 * Maps one row of the "task" table, found by its "primkey" column held in a separate PrimaryKey
 * object, to six column values, and can insert, select, delete and update that row over JDBC.
 * Public setters record which columns changed in a flag array, while the package-private assign
 * methods used by retrieve set values without flagging them, so a freshly loaded record counts as
 * unchanged. Each database method either forwards itself by name to a remote invoker or resolves a
 * connection, prepares SQL, checks nullability and length limits while binding, and on success
 * clears all change flags and notifies the dispatcher. Listeners are told of value changes under
 * the column names, and a PropertyForwarder is kept bound to whichever key object is current.
 */
package app.task6;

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
import java.sql.Timestamp;
import java.sql.Types;

public class Task extends BaseRecord
    implements Cloneable, Serializable
{
    /**
     * Shared by every Task; getConnection uses it when a record has no own connection, and falls
     * back to DbConnection.getDefault() when this is null as well.
     */
    private static DbConnection defaultConnection;
    /**
     * Prepended to the quoted table name in every statement; setTablePrefix keeps it either empty
     * or ending in a dot, e.g. "sales" is stored as "sales." and the SQL then reads sales."task".
     */
    private static String tablePrefix = "";
    /**
     * Kept non-null: the constructors replace a null argument with a fresh PrimaryKey and setData
     * rejects null.
     */
    private PrimaryKey data;
    /**
     * Transient, so readObject rebuilds it after deserialization; setData points it at each new
     * key.
     */
    private transient PropertyForwarder binder;
    private String state = null;
    private Timestamp startDate = null;
    private Timestamp endDate = null;
    private String title = null;
    private String description = null;
    private String result = null;
    
    /**
     * One flag per non-key column, in the same order as the value columns given to sqlBuilder: 0
     * etat, 1 debut, 2 fin, 3 intitule, 4 description, 5 resultat. update() binds only flagged
     * columns, and setModified(false) clears them all.
     */
    boolean[] modified = new boolean[] { false, false, false, false, false,
					     false };
    /**
     * Static and shared by all instances; both update methods prepare the SQL it produces from the
     * prefix and the flag array, so its value column array must stay in the same order as the flag
     * indices.
     */
    static UpdateSqlBuilder sqlBuilder
	= (new UpdateSqlBuilder
	   ("task",
	    new String[] { "primkey" },
	    new String[] { "etat", "debut", "fin", "intitule", "description",
			   "resultat" },
	    new String[] { "primkey" }, null));
    
    /**
     * Gives an empty key and no own connection, so getConnection falls back to the shared or
     * default connection.
     */
    public Task() {
	this(null, null);
    }
    
    public Task(DbConnection connection) {
	this(null, connection);
    }
    
    public Task(PrimaryKey passed_data) {
	this(passed_data, null);
    }
    
    /**
     * Every constructor ends here; the binder is created last, once the key is settled.
     */
    public Task(PrimaryKey passed_data, DbConnection connection) {
	super(connection);
	if (passed_data == null)
	    data = new PrimaryKey();
	else
	    data = passed_data;
	// The changeSupport is tied to the current key object. setData re-targets it whenever the key is
	// replaced.
	binder = new PropertyForwarder(data, this);
    }

    /**
     * Called by Java deserialization: the default fields are restored first, then the binder is
     * rebuilt on the restored key because a transient field is not written to the stream.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
	in.defaultReadObject();
	binder = new PropertyForwarder(data, this);
    }
    
    /**
     * Dispatches on the exact strings the operations below pass to invokeRemote; any other name
     * does nothing and throws nothing, and "update(dataId)" reads parms[0] as the new PrimaryKey,
     * so parms needs at least one element for it.
     */
    public void invokeMethod(String methodName, Object[] parms)
	throws Exception {
	if (methodName.equals("retrieve()"))
	    retrieve();
	else if (methodName.equals("add()"))
	    add();
	else if (methodName.equals("delete()"))
	    deleteRow();
	else if (methodName.equals("updateAll()"))
	    updateAll();
	else if (methodName.equals("update(dataId)"))
	    update((PrimaryKey) parms[0]);
	else if (methodName.equals("update()"))
	    update();
    }
    
    protected StatementEventDispatcher getListener() {
	return dispatcher;
    }
    
    /**
     * Same fallback order as getConnection without the per-instance connection: the shared static
     * one, otherwise DbConnection.getDefault().
     */
    protected static DbConnection getDefaultConnection() {
	if (defaultConnection != null)
	    return defaultConnection;
	return DbConnection.getDefault();
    }
    
    protected void setBusy(boolean locked) {
	super.setBusy(locked);
    }
    
    void assignStartDate(Timestamp startDate) {
	// While enabled, the previous value is kept so listeners get old and new. Unlike
	// setStartDate, no modified flag is set, so values loaded by retrieve are not seen as edits.
	if (enabled) {
	    Timestamp old = this.startDate;
	    this.startDate = startDate;
	    changeSupport.firePropertyChange("debut", old, startDate);
	} else
	    this.startDate = startDate;
    }
    
    /**
     * Follows the same pattern as assignStartDate: when enabled, the old value is kept and the
     * event carries old and new under the column name; otherwise the field is set silently. No
     * assign method touches the flags.
     */
    void assignDescription(String description) {
	if (enabled) {
	    String old = this.description;
	    this.description = description;
	    changeSupport.firePropertyChange("description", old, description);
	} else
	    this.description = description;
    }
    
    void assignState(String state) {
	if (enabled) {
	    String old = this.state;
	    this.state = state;
	    changeSupport.firePropertyChange("etat", old, state);
	} else
	    this.state = state;
    }
    
    void assignEndDate(Timestamp endDate) {
	if (enabled) {
	    Timestamp old = this.endDate;
	    this.endDate = endDate;
	    changeSupport.firePropertyChange("fin", old, endDate);
	} else
	    this.endDate = endDate;
    }
    
    void assignTitle(String title) {
	if (enabled) {
	    String old = this.title;
	    this.title = title;
	    changeSupport.firePropertyChange("intitule", old, title);
	} else
	    this.title = title;
    }
    
    /**
     * The key value lives in the PrimaryKey, so this only delegates to it; retrieve never calls it
     * because the key is the lookup input there.
     */
    void assignPrimkey(String primkey) {
	data.assignPrimkey(primkey);
    }
    
    void assignResult(String result) {
	if (enabled) {
	    String old = this.result;
	    this.result = result;
	    changeSupport.firePropertyChange("resultat", old, result);
	} else
	    this.result = result;
    }
    
    /**
     * Inserts the key and all six columns in one statement. The flags are cleared only when
     * nothing throws, since setModified(false) sits after the finally block; on any failure they
     * stay as they were.
     */
    public void add() throws DaException {
	// When the record is not local and delegation applies, the call is forwarded by name and runs
	// nothing here. The names match those handled in invokeMethod.
	if (!isLocal() && isRemote()) {
	    invokeRemote("add()", new Object[0]);
	} else {
	    try {
		// Checks run in a fixed order, so the first one that fails decides the exception; the
		// connection is checked before anything is prepared.
		if (getConnection() == null)
		    throw new DaException("NO_CONNECT_EXIST");
		statement
		    = getConnection().getJdbcConnection().prepareStatement((("INSERT INTO "
							      + getTablePrefix())
							     + "\"task\" ("
							     + ("                   \"primkey\","
								+ "                   \"etat\","
								+ ("                   \"debut\","
								   + "                   \"fin\","
								   + ("                   \"intitule\","
								      + "                   \"descriptio"
								      + "n\","
								      + "                   \"resultat"
								      + "\" )"
								      + "           VALUES (?,"
								      + ("                   ?,"
									 + "                   ?,"
									 + ("                   ?,"
									    + ("                   ?,"
									       + ("                   ?,"
										  + "                   ?) ")))))))));
		// Validation runs after prepareStatement, so a failing check leaves a prepared statement
		// for the finally block to close. Limits: primkey non-null and at most 10 characters, etat
		// non-null and at most 1, debut and fin non-null, the three text columns nullable but at
		// most 255.
		if (getPrimkey() == null)
		    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		if (getPrimkey().length() > 10)
		    throw new DaException("INVALID_LENGTH", "primkey");
		// etat and primkey bind as CHAR.
		statement.setObject(1, getPrimkey(), Types.CHAR);
		if (getState() == null)
		    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
		if (getState().length() > 1)
		    throw new DaException("INVALID_LENGTH", "etat");
		statement.setObject(2, getState(), Types.CHAR);
		if (getStartDate() == null)
		    throw new DaException("COLUMN_NOT_NULLABLE", "debut");
		statement.setObject(3, getStartDate(), Types.TIMESTAMP);
		if (getEndDate() == null)
		    throw new DaException("COLUMN_NOT_NULLABLE", "fin");
		statement.setObject(4, getEndDate(), Types.TIMESTAMP);
		// A null text column is bound with setNull rather than skipped, so all seven placeholders
		// are filled.
		if (getTitle() == null)
		    statement.setNull(5, Types.VARCHAR);
		else {
		    if (getTitle().length() > 255)
			throw new DaException("INVALID_LENGTH", "intitule");
		    statement.setObject(5, getTitle(), Types.VARCHAR);
		}
		if (getDescription() == null)
		    statement.setNull(6, Types.VARCHAR);
		else {
		    if (getDescription().length() > 255)
			throw new DaException("INVALID_LENGTH",
					      "description");
		    statement.setObject(6, getDescription(), Types.VARCHAR);
		}
		if (getResult() == null)
		    statement.setNull(7, Types.VARCHAR);
		else {
		    if (getResult().length() > 255)
			throw new DaException("INVALID_LENGTH", "resultat");
		    statement.setObject(7, getResult(), Types.VARCHAR);
		}
		// Exactly one inserted row counts as success; zero or more than one both raise after the
		// statement is closed.
		int rowsAffected = statement.executeUpdate();
		if (rowsAffected == 0) {
		    statement.close();
		    throw new DaException("METHOD_AFFCTD_NOROWS");
		}
		if (rowsAffected > 1) {
		    statement.close();
		    throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
		statement.close();
	    } catch (SQLException sqlE) {
		throw new DaException("ERROR_IN_METHOD", "add() ", sqlE);
	    } finally {
		// Runs on both the success and the failure path, clearing the statement field and the busy
		// state.
		closeStatementQuietly();
		statement = null;
		setBusy(false);
	    }
	    // Clears the record, key and column flags, then tells the dispatcher under the same
	    // "add()" name used for remote dispatch.
	    setModified(false);
	    dispatcher.fireStatement("add()", null);
	}
    }
    
    /**
     * The key is copied through its clone and the own connection is shared; the six values are
     * copied by reference, and the copy gets a fresh flag array, so it starts with no column
     * flagged.
     */
    public Object clone() {
	Task thecopy = new Task((PrimaryKey) data.clone(), getOwnConnection());
	thecopy.state = state;
	thecopy.startDate = startDate;
	thecopy.endDate = endDate;
	thecopy.title = title;
	thecopy.description = description;
	thecopy.result = result;
	return thecopy;
    }
    
    /**
     * Deletes by primkey only; the six column values are neither checked nor bound. Like add, it
     * needs exactly one affected row and clears the flags only on success.
     */
    public void deleteRow() throws DaException {
	if (!isLocal() && isRemote()) {
	    invokeRemote("delete()", new Object[0]);
	} else {
	    try {
		if (getConnection() == null)
		    throw new DaException("NO_CONNECT_EXIST");
		statement
		    = getConnection().getJdbcConnection().prepareStatement(("DELETE FROM "
							     + getTablePrefix())
							    + "\"task\" WHERE "
							    + ("             \"pri"
							       + "mkey\" = ? "));
		if (getPrimkey() == null)
		    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		if (getPrimkey().length() > 10)
		    throw new DaException("INVALID_LENGTH", "primkey");
		statement.setObject(1, getPrimkey(), Types.CHAR);
		int rowsAffected = statement.executeUpdate();
		if (rowsAffected == 0) {
		    statement.close();
		    throw new DaException("METHOD_AFFCTD_NOROWS");
		}
		if (rowsAffected > 1) {
		    statement.close();
		    throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
		statement.close();
	    } catch (SQLException sqlE) {
		throw new DaException("ERROR_IN_METHOD", "delete() ", sqlE);
	    } finally {
		closeStatementQuietly();
		statement = null;
		setBusy(false);
	    }
	    setModified(false);
	    dispatcher.fireStatement("delete()", null);
	}
    }
    
    /**
     * Equal only when the keys are equal by PrimaryKey.equals and each of the six values matches:
     * both null, or both non-null and equal.
     */
    public boolean equals(Object that) {
	if (!(that instanceof Task))
	    return false;
	Task record = (Task) that;
	if (!data.equals(record.data))
	    return false;
	// The reference test passes at once for the same object or two nulls; otherwise a single null
	// fails and equals decides the rest.
	if (state != record.state) {
	    if (state == null || record.state == null)
		return false;
	    if (!state.equals(record.state))
		return false;
	}
	if (startDate != record.startDate) {
	    if (startDate == null || record.startDate == null)
		return false;
	    if (!startDate.equals(record.startDate))
		return false;
	}
	if (endDate != record.endDate) {
	    if (endDate == null || record.endDate == null)
		return false;
	    if (!endDate.equals(record.endDate))
		return false;
	}
	if (title != record.title) {
	    if (title == null || record.title == null)
		return false;
	    if (!title.equals(record.title))
		return false;
	}
	if (description != record.description) {
	    if (description == null || record.description == null)
		return false;
	    if (!description.equals(record.description))
		return false;
	}
	if (result != record.result) {
	    if (result == null || record.result == null)
		return false;
	    if (!result.equals(record.result))
		return false;
	}
	return true;
    }
    
    /**
     * A new array in column order with the key first, so index i+1 here matches flag index i.
     */
    public Object[] getValues() {
	return new Object[] { getPrimkey(), getState(), getStartDate(),
			      getEndDate(), getTitle(), getDescription(),
			      getResult() };
    }
    
    /**
     * The two dates go through String.valueOf, so a null date becomes the text "null", while null
     * string columns stay null in the array.
     */
    public String[] getValuesAsStrings() {
	return new String[] { getPrimkey(), getState(),
			      String.valueOf(getStartDate()),
			      String.valueOf(getEndDate()), getTitle(),
			      getDescription(), getResult() };
    }
    
    /**
     * Resolution order: the own connection, then the shared static one, then
     * DbConnection.getDefault().
     */
    public DbConnection getConnection() {
	if (getOwnConnection() != null)
	    return getOwnConnection();
	if (getSharedConnection() != null)
	    return getSharedConnection();
	return DbConnection.getDefault();
    }
    
    public PrimaryKey getData() {
	return data;
    }
    
    public Timestamp getStartDate() {
	return startDate;
    }
    
    public static DbConnection getSharedConnection() {
	return defaultConnection;
    }
    
    public String getDescription() {
	return description;
    }
    
    public String getState() {
	return state;
    }
    
    public Timestamp getEndDate() {
	return endDate;
    }
    
    public String getTitle() {
	return title;
    }
    
    /**
     * Returns the same object as getData, seen as an ObservableModel; setDataObject is the
     * matching setter and casts it back.
     */
    public ObservableModel getDataObject() {
	return data;
    }
    
    public String getPrimkey() {
	return data.getPrimkey();
    }
    
    public static String getTablePrefix() {
	return tablePrefix;
    }
    
    public String getResult() {
	return result;
    }
    
    /**
     * These is-methods up to isTransactional return fixed answers and read no state.
     */
    public boolean isRetrievable() {
	return true;
    }
    
    public boolean isCascading() {
	return false;
    }
    
    public boolean isInsertable() {
	return true;
    }
    
    public boolean isReadOnly() {
	return false;
    }
    
    public boolean isVersioned() {
	return false;
    }
    
    public boolean isKeyed() {
	return true;
    }
    
    /**
     * True when either the base class flag or the key's own flag is set, so a key change alone
     * lets update() proceed.
     */
    public boolean isModified() {
	return super.isModified() || data.getModified();
    }
    
    public boolean isNullable() {
	return false;
    }
    
    public boolean isAutoGenerated() {
	return false;
    }
    
    public boolean isTransactional() {
	return true;
    }
    
    /**
     * Loads the six columns for the current key through the assign methods, so listeners hear the
     * new values but no column is flagged; setModified(false) afterwards makes the loaded values
     * the unchanged baseline.
     */
    public void retrieve() throws DaException {
	if (!isLocal() && isRemote()) {
	    invokeRemote("retrieve()", new Object[0]);
	} else {
	    try {
		if (getConnection() == null)
		    throw new DaException("NO_CONNECT_EXIST");
		statement = (getConnection().getJdbcConnection().prepareStatement
			     ((("SELECT              \"etat\", "
				+ "            \"debut\", "
				+ "            \"fin\", "
				+ "            \"intitule\", "
				+ "            \"description\", "
				+ ("            \"resultat\"         FROM "
				   + getTablePrefix()))
			       + "\"task\" WHERE "
			       + ("             \"primkey\" = ? "))));
		if (getPrimkey() == null)
		    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		if (getPrimkey().length() > 10)
		    throw new DaException("INVALID_LENGTH", "primkey");
		statement.setObject(1, getPrimkey(), Types.CHAR);
		ResultSet results = statement.executeQuery();
		// No row for the key raises METHOD_NO_RESULTS; when several rows match, only the first is
		// read.
		if (!results.next()) {
		    statement.close();
		    throw new DaException("METHOD_NO_RESULTS");
		}
		// wasNull reports on the getter just called, so each check has to follow its own read.
		assignState(results.getString(1));
		if (results.wasNull())
		    assignState(null);
		assignStartDate(results.getTimestamp(2));
		if (results.wasNull())
		    assignStartDate(null);
		assignEndDate(results.getTimestamp(3));
		if (results.wasNull())
		    assignEndDate(null);
		assignTitle(results.getString(4));
		if (results.wasNull())
		    assignTitle(null);
		assignDescription(results.getString(5));
		if (results.wasNull())
		    assignDescription(null);
		assignResult(results.getString(6));
		if (results.wasNull())
		    assignResult(null);
		results.close();
		statement.close();
	    } catch (SQLException sqlE) {
		throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqlE);
	    } finally {
		closeStatementQuietly();
		statement = null;
		setBusy(false);
	    }
	    setModified(false);
	    // The load is announced through fireSqlEvent, while the write methods use fireStatement.
	    dispatcher.fireSqlEvent("retrieve()", null);
	}
    }
    
    /**
     * Used by both update methods when the key has changed, so every column is written along with
     * it.
     */
    void markAllModified() {
	for (int i = 0; i < modified.length; i++)
	    modified[i] = true;
    }
    
    /**
     * Replaces the key, rebinds the forwarder, marks the record and every key flag as changed,
     * then fires "dataId" with the old and new key objects and "primkey" with their key strings;
     * the old key is captured first because both events need it.
     */
    public void setData(PrimaryKey data) throws DaException {
	if (data == null)
	    throw new DaException("CANT_SET_DATAID_NULL");
	PrimaryKey old = this.data;
	this.data = data;
	binder.setSource(this.data);
	setModified(true);
	for (int i = 0; i < this.data.modifiedFlags.length; i++)
	    this.data.modifiedFlags[i] = true;
	firePropertyChange("dataId", old, data);
	firePropertyChange("primkey", old.getPrimkey(), data.getPrimkey());
    }
    
    /**
     * Each public setter flags its column, sets the record flag and fires under the column name:
     * setState 0, setStartDate 1, setEndDate 2, setTitle 3, setDescription 4, setResult 5. An
     * equal value still flags the column.
     */
    public void setStartDate(Timestamp startDate) {
	Timestamp old = this.startDate;
	modified[1] = true;
	this.startDate = startDate;
	setModified(true);
	changeSupport.firePropertyChange("debut", old, startDate);
    }
    
    /**
     * Sets the connection used by every Task without an own connection; null sends them to
     * DbConnection.getDefault().
     */
    public static void setDefaultConnection(DbConnection cn) {
	defaultConnection = cn;
    }
    
    public void setDescription(String description) {
	String old = this.description;
	modified[4] = true;
	this.description = description;
	setModified(true);
	changeSupport.firePropertyChange("description", old, description);
    }
    
    public void setState(String state) {
	String old = this.state;
	modified[0] = true;
	this.state = state;
	setModified(true);
	changeSupport.firePropertyChange("etat", old, state);
    }
    
    public void setEndDate(Timestamp endDate) {
	Timestamp old = this.endDate;
	modified[2] = true;
	this.endDate = endDate;
	setModified(true);
	changeSupport.firePropertyChange("fin", old, endDate);
    }
    
    public void setTitle(String title) {
	String old = this.title;
	modified[3] = true;
	this.title = title;
	setModified(true);
	changeSupport.firePropertyChange("intitule", old, title);
    }
    
    /**
     * Only false clears detail: it resets the key's flag and all six column flags before the base
     * flag; true sets just the base flag and leaves the column flags to the setters.
     */
    public void setModified(boolean modified) {
	if (!modified) {
	    data.setModified(false);
	    for (int i = 0; i < this.modified.length; i++)
		this.modified[i] = false;
	}
	super.setModified(modified);
    }
    
    /**
     * The cast throws ClassCastException for an object that is not a PrimaryKey; null passes the
     * cast and setData rejects it.
     */
    public void setDataObject(ObservableModel data) throws DaException {
	setData((PrimaryKey) data);
    }
    
    /**
     * Only the key records this change, and isModified takes the key's flag into account.
     */
    public void setPrimkey(String primkey) {
	data.setPrimkey(primkey);
    }
    
    /**
     * Normalizes the prefix: null and "" both give "", "sales" becomes "sales.", and "sales." is
     * kept as it is.
     */
    public static void setTablePrefix(String prefix) {
	if (prefix == null)
	    tablePrefix = "";
	else if (prefix.equals(""))
	    tablePrefix = prefix;
	else if (!prefix.endsWith("."))
	    tablePrefix = prefix + ".";
	else
	    tablePrefix = prefix;
    }
    
    public void setResult(String result) {
	String old = this.result;
	modified[5] = true;
	this.result = result;
	setModified(true);
	changeSupport.firePropertyChange("resultat", old, result);
    }
    
    public String toString() {
	return joinValues(".");
    }
    
    /**
     * The key comes first, then the six columns in flag order, with nulls written as "null" by
     * concatenation; e.g. key "T1", state "A" and the rest null, joined with "|", give
     * "T1|A|null|null|null|null|null".
     */
    public String joinValues(String delimiter) {
	return ((((((((((((getPrimkey() + delimiter) + getState())
		      + delimiter)
		     + String.valueOf(getStartDate()))
		    + delimiter)
		   + String.valueOf(getEndDate()))
		  + delimiter)
		 + getTitle())
		+ delimiter)
	       + getDescription())
	      + delimiter)
	     + getResult());
    }
    
    /**
     * Writes only flagged columns and throws NO_CHANGES_MADE when neither the record nor the key
     * is modified; a changed key flags all six columns first.
     */
    public void update() throws DaException {
	if (!isLocal() && isRemote()) {
	    invokeRemote("update()", null);
	} else {
	    try {
		if (getConnection() == null)
		    throw new DaException("NO_CONNECT_EXIST");
		if (!isModified())
		    throw new DaException("NO_CHANGES_MADE");
		// markAllModified has to run before buildUpdateSql, because the generated SQL and the
		// binding below read the same flags and must agree.
		if (data.getModified())
		    markAllModified();
		statement = (getConnection().getJdbcConnection().prepareStatement
			     (sqlBuilder.buildUpdateSql(getTablePrefix(),
							modified)));
		// offset numbers placeholders in flag order with the key last; e.g. flags
		// {true,false,false,true,false,false} bind etat at 1, intitule at 2 and primkey at 3, so
		// the builder's placeholders must follow this order.
		int offset = 1;
		if (modified[0]) {
		    if (getState() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "etat");
		    if (getState().length() > 1)
			throw new DaException("INVALID_LENGTH", "etat");
		    statement.setObject(offset++, getState(), Types.CHAR);
		}
		if (modified[1]) {
		    if (getStartDate() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "debut");
		    statement.setObject(offset++, getStartDate(), Types.TIMESTAMP);
		}
		if (modified[2]) {
		    if (getEndDate() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "fin");
		    statement.setObject(offset++, getEndDate(), Types.TIMESTAMP);
		}
		if (modified[3]) {
		    if (getTitle() == null)
			statement.setNull(offset++, Types.VARCHAR);
		    else {
			if (getTitle().length() > 255)
			    throw new DaException("INVALID_LENGTH", "intitule");
			statement.setObject(offset++, getTitle(), Types.VARCHAR);
		    }
		}
		if (modified[4]) {
		    if (getDescription() == null)
			statement.setNull(offset++, Types.VARCHAR);
		    else {
			if (getDescription().length() > 255)
			    throw new DaException("INVALID_LENGTH",
						  "description");
			statement.setObject(offset++, getDescription(), Types.VARCHAR);
		    }
		}
		if (modified[5]) {
		    if (getResult() == null)
			statement.setNull(offset++, Types.VARCHAR);
		    else {
			if (getResult().length() > 255)
			    throw new DaException("INVALID_LENGTH", "resultat");
			statement.setObject(offset++, getResult(), Types.VARCHAR);
		    }
		}
		// The key is checked only after the column binds, so a bad column value is reported before
		// a bad key.
		if (getPrimkey() == null)
		    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		if (getPrimkey().length() > 10)
		    throw new DaException("INVALID_LENGTH", "primkey");
		statement.setObject(offset++, getPrimkey(), Types.CHAR);
		// Exactly one row must change; unlike add, the statement is closed only in the finally
		// block here.
		int rowsAffected = statement.executeUpdate();
		if (rowsAffected == 0)
		    throw new DaException("METHOD_AFFCTD_NOROWS");
		if (rowsAffected > 1)
		    throw new DaException("METHOD_AFFCTD_MULTROWS");
	    } catch (SQLException sqlE) {
		throw new DaException("ERROR_IN_METHOD", "update() ", sqlE);
	    } finally {
		// A close failure is rethrown as a DaException, which takes the place of any exception
		// already leaving the try block.
		try {
		    // the statement is not prepared yet when an early check fails
		    if (statement != null)
			statement.close();
		} catch (SQLException sqlE) {
		    throw new DaException("ERROR_IN_METHOD", "update() ", sqlE);
		}
		statement = null;
		setBusy(false);
	    }
	    // Clears every flag, so another update() throws NO_CHANGES_MADE until a setter or a key
	    // change runs.
	    setModified(false);
	    dispatcher.fireStatement("update()", null);
	}
    }
    
    /**
     * Binds dataId's key ahead of the flagged columns and the current key last, then on success
     * adopts dataId through setData; it has no NO_CHANGES_MADE check, so it runs even with nothing
     * flagged.
     */
    public void update(PrimaryKey dataId) throws DaException {
	if (!isLocal() && isRemote()) {
	    invokeRemote("update(dataId)", new Object[] { dataId });
	} else {
	    try {
		if (getConnection() == null)
		    throw new DaException("NO_CONNECT_EXIST");
		if (dataId == null)
		    throw new DaException("CANT_SET_DATAID_NULL");
		if (data.getModified())
		    markAllModified();
		statement = (getConnection().getJdbcConnection().prepareStatement
			     (sqlBuilder.buildFullUpdateSql(getTablePrefix(),
							    modified)));
		// dataId's key takes placeholder 1, flagged columns follow, the current key comes last;
		// e.g. with only debut flagged: new key 1, debut 2, current key 3.
		int offset = 1;
		if (dataId.getPrimkey() == null)
		    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		if (dataId.getPrimkey().length() > 10)
		    throw new DaException("INVALID_LENGTH", "primkey");
		statement.setObject(offset++, dataId.getPrimkey(), Types.CHAR);
		if (modified[0]) {
		    if (getState() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "etat");
		    if (getState().length() > 1)
			throw new DaException("INVALID_LENGTH", "etat");
		    statement.setObject(offset++, getState(), Types.CHAR);
		}
		if (modified[1]) {
		    if (getStartDate() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "debut");
		    statement.setObject(offset++, getStartDate(), Types.TIMESTAMP);
		}
		if (modified[2]) {
		    if (getEndDate() == null)
			throw new DaException("COLUMN_NOT_NULLABLE", "fin");
		    statement.setObject(offset++, getEndDate(), Types.TIMESTAMP);
		}
		if (modified[3]) {
		    if (getTitle() == null)
			statement.setNull(offset++, Types.VARCHAR);
		    else {
			if (getTitle().length() > 255)
			    throw new DaException("INVALID_LENGTH", "intitule");
			statement.setObject(offset++, getTitle(), Types.VARCHAR);
		    }
		}
		if (modified[4]) {
		    if (getDescription() == null)
			statement.setNull(offset++, Types.VARCHAR);
		    else {
			if (getDescription().length() > 255)
			    throw new DaException("INVALID_LENGTH",
						  "description");
			statement.setObject(offset++, getDescription(), Types.VARCHAR);
		    }
		}
		if (modified[5]) {
		    if (getResult() == null)
			statement.setNull(offset++, Types.VARCHAR);
		    else {
			if (getResult().length() > 255)
			    throw new DaException("INVALID_LENGTH", "resultat");
			statement.setObject(offset++, getResult(), Types.VARCHAR);
		    }
		}
		if (getPrimkey() == null)
		    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		if (getPrimkey().length() > 10)
		    throw new DaException("INVALID_LENGTH", "primkey");
		statement.setObject(offset++, getPrimkey(), Types.CHAR);
		int rowsAffected = statement.executeUpdate();
		if (rowsAffected == 0)
		    throw new DaException("METHOD_AFFCTD_NOROWS");
		if (rowsAffected > 1)
		    throw new DaException("METHOD_AFFCTD_MULTROWS");
		// The new key is adopted only once exactly one row changed; setData flags everything, and
		// setModified(false) after the finally block then clears those flags.
		setData(dataId);
	    } catch (SQLException sqlE) {
		throw new DaException("ERROR_IN_METHOD", "update(dataId) ",
				      sqlE);
	    } finally {
		try {
		    // the statement is not prepared yet when an early check fails
		    if (statement != null)
			statement.close();
		} catch (SQLException sqlE) {
		    throw (new DaException
			   ("ERROR_IN_METHOD", "update(dataId) ", sqlE));
		}
		statement = null;
		setBusy(false);
	    }
	    setModified(false);
	    dispatcher.fireStatement("update(dataId)", null);
	}
    }
    
    /**
     * Writes all six columns whatever the flags, with fixed placeholders 1 to 6 and primkey at 7,
     * and needs no isModified check; the null and length rules are those of add.
     */
    public void updateAll() throws DaException {
	if (!isLocal() && isRemote()) {
	    invokeRemote("updateAll()", new Object[0]);
	} else {
	    try {
		if (getConnection() == null)
		    throw new DaException("NO_CONNECT_EXIST");
		statement
		    = getConnection().getJdbcConnection().prepareStatement((("UPDATE "
							     + getTablePrefix())
							    + "\"task\" SET "
							    + ("                   \"e"
							       + "tat\" = ?, "
							       + ("                   \"d"
								  + "ebut\" = ?, "
								  + ("                   \"fin\""
								     + " = ?, "
								     + ("                   \"in"
									+ "titule\" = ?, "
									+ ("                   \"d"
									   + "escription\" = ?, "
									   + ("                   \"r"
									      + "esultat\" = ?"
									      + "         WHERE "))))))
							    + "             \"primkey\" = ? "));
		if (getState() == null)
		    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
		if (getState().length() > 1)
		    throw new DaException("INVALID_LENGTH", "etat");
		statement.setObject(1, getState(), Types.CHAR);
		if (getStartDate() == null)
		    throw new DaException("COLUMN_NOT_NULLABLE", "debut");
		statement.setObject(2, getStartDate(), Types.TIMESTAMP);
		if (getEndDate() == null)
		    throw new DaException("COLUMN_NOT_NULLABLE", "fin");
		statement.setObject(3, getEndDate(), Types.TIMESTAMP);
		if (getTitle() == null)
		    statement.setNull(4, Types.VARCHAR);
		else {
		    if (getTitle().length() > 255)
			throw new DaException("INVALID_LENGTH", "intitule");
		    statement.setObject(4, getTitle(), Types.VARCHAR);
		}
		if (getDescription() == null)
		    statement.setNull(5, Types.VARCHAR);
		else {
		    if (getDescription().length() > 255)
			throw new DaException("INVALID_LENGTH", "description");
		    statement.setObject(5, getDescription(), Types.VARCHAR);
		}
		if (getResult() == null)
		    statement.setNull(6, Types.VARCHAR);
		else {
		    if (getResult().length() > 255)
			throw new DaException("INVALID_LENGTH", "resultat");
		    statement.setObject(6, getResult(), Types.VARCHAR);
		}
		if (getPrimkey() == null)
		    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		if (getPrimkey().length() > 10)
		    throw new DaException("INVALID_LENGTH", "primkey");
		statement.setObject(7, getPrimkey(), Types.CHAR);
		// One affected row is required, as in add; the flags are cleared only when this returns
		// normally.
		int rowsAffected = statement.executeUpdate();
		if (rowsAffected == 0) {
		    statement.close();
		    throw new DaException("METHOD_AFFCTD_NOROWS");
		}
		if (rowsAffected > 1) {
		    statement.close();
		    throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
		statement.close();
	    } catch (SQLException sqlE) {
		throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqlE);
	    } finally {
		closeStatementQuietly();
		statement = null;
		setBusy(false);
	    }
	    setModified(false);
	    dispatcher.fireStatement("updateAll()", null);
	}
    }
}
