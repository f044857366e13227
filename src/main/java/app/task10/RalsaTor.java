/*
 * Maps one RALSATOR table row to an object and runs its insert, delete, select and update
 * statements over JDBC. The three key columns are read and written through the Assignee held in
 * data, while TYP and ETAT live here with a two-slot changed array that records which of them were
 * edited. Each database method first hands off to invokeRemote when the record is not local but
 * remote; otherwise it checks for a connection, prepares a statement, checks each bound value for
 * null and maximum length, and requires exactly one affected row. On success it clears the
 * modified state and fires a dispatcher event. The package-level set methods, used by the row
 * loader, leave the change flags alone, while the public change methods set them and mark the row
 * modified.
 */
package app.task10;

import app.db.PropertyForwarder;
import app.db.ObservableModel;
import app.db.StatementEventDispatcher;
import app.db.BaseRecord;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One RALSATOR row. The key columns (name, firstname, taskkey) live in the Assignee object; type
 * and state are held here directly.
 */
public class RalsaTor extends BaseRecord implements Cloneable, Serializable {

	// Specify database schema name prefix, if any
	private static String schemaPrefix = "";
	// Default connection, static so shared by all instances of this record
	private static DbConnection defaultConnection = null;

	/**
	 * Transient, so serialization skips it; setDataId builds a new one when it is null and
	 * otherwise points the existing one at the new key object.
	 */
	private transient PropertyForwarder dataManager;
	/**
	 * Never null once constructed: the constructor substitutes a new Assignee for null, and
	 * setDataId rejects null.
	 */
	private Assignee data;

	// Row values
	private String type = null;
	/**
	 * Holds the ETAT value; like the TYP value above it, every write path rejects it when it is
	 * null or longer than one character.
	 */
	private String state = null;

	// Change flags
	boolean changed[] = {
		false, false };

	/**
	 * The second array lists TYP and ETAT in the same order as the changed slots, so slot 0 is TYP
	 * and slot 1 is ETAT; update and updateById pass that array to the builder and bind values in
	 * this order.
	 */
	static UpdateSqlBuilder tableInfo = new UpdateSqlBuilder("RALSATOR",
		new String[] {"NAME", "FIRSTNAME", "TASKKEY"},
		new String[] {"TYP", "ETAT"},
		new String[] {"NAME", "FIRSTNAME", "TASKKEY"},
		null);

	/**
	RalsaTor contructor
	*/
	public RalsaTor() {
		// Passes no key object and no connection, so a fresh Assignee is created and getConnection
		// falls back to the class-wide or global default.
		this(null, null);
	}
	/**
	RalsaTor contructor
	@param parmActiveConnection DbConnection
	*/
	public RalsaTor(DbConnection parmActiveConnection) {
		this(null, parmActiveConnection);
	}
	/**
	RalsaTor contructor
	@param parmData Assignee
	*/
	public RalsaTor(Assignee parmData) {
		this(parmData, null);
	}
	/**
	RalsaTor contructor
	@param parmData Assignee
	@param parmActiveConnection DbConnection
	*/
	public RalsaTor(Assignee parmData, DbConnection parmActiveConnection) {
		// The connection may be null here; getConnection then looks further down its chain.
		super(parmActiveConnection);

		// A null key object is replaced so that the key getters never dereference null.
		if (parmData == null) {
			data = new Assignee();
		} else {
			data = parmData;
		}
		// Create a property manager
		dataManager = new PropertyForwarder(data, this);
	}
	/**
	This function dispatches method calls by name.
	@param methodName java.lang.String
	@param argList java.lang.Object[]
	@exception java.lang.Exception
	*/
	@Override
	public void invokeMethod(String methodName, Object[] argList)
	throws java.lang.Exception
	{
		// The names include their parentheses and match exactly the strings the database methods
		// pass to invokeRemote; an unknown name is ignored without error.
		if (methodName.equals("retrieve()")) {
			retrieve();
		} else if (methodName.equals("add()")) {
			add();
		} else if (methodName.equals("delete()")) {
			delete();
		} else if (methodName.equals("updateAll()")) {
			updateAll();
		} else if (methodName.equals("update(dataId)")) {
			// argList must hold at least one element, and it must be an Assignee or the cast
			// throws; a null element reaches updateById, which rejects it locally.
			updateById((Assignee)argList[0]);
		} else if (methodName.equals("update()")) {
			update();
		}
	}
	/**
	Returns the statement event dispatcher
	@return StatementEventDispatcher
	*/
	protected StatementEventDispatcher getEventHandler() {
		// Every database method fires its completion event through this same dispatcher.
		return dispatcher;
	}
	/**
	The static default connection, shared among all database record objects
	@return DbConnection
	*/
	protected static DbConnection getDefaultConnection() {
		// Unlike getConnection, this ignores any per-object connection and checks only the static
		// field, then the global default.
		if (defaultConnection != null) {
			return defaultConnection;
		}
		return DbConnection.getDefault();
	}
	/**
	 * Every database method calls this with false in its finally block, so the busy flag is
	 * cleared even after a failure.
	 */
	protected void setBusy(boolean parmActive) {
		super.setBusy(parmActive);
	}
	/** Accessor function */
	void setState(String parmState) {
		// Fires an "etat" change only while enabled. Neither branch touches changed or the
		// modified state, so a value loaded this way is not written by a later update().
		if (enabled) {
			String oldState = state;
			state = parmState;
			changeSupport.firePropertyChange("etat", oldState, parmState);
		} else {
			state = parmState;
		}
	}
	/** Accessor function */
	void setFirstname(String parmFirstname) {
		// Writes through storeFirstname rather than the setFirstname that changeFirstname uses.
		data.storeFirstname(parmFirstname);
	}
	/** Accessor function */
	void setName(String parmName) {
		data.storeName(parmName);
	}
	/** Accessor function */
	void setTaskkey(String parmTaskkey) {
		data.storeTaskKey(parmTaskkey);
	}
	/** Accessor function */
	void setType(String parmType) {
		// Same pattern as setState, firing "typ" only while enabled and leaving changed[0] alone.
		if (enabled) {
			String oldType = type;
			type = parmType;
			changeSupport.firePropertyChange("typ", oldType, parmType);
		} else {
			type = parmType;
		}
	}
	/**
	add The specified row to the database
	*/
	public void add() throws DaException {
		// The remote branch returns at once, so no local checks run, the modified state is not
		// cleared and no event fires.
		if (!isLocal() && isRemote()) {
			invokeRemote("add()", new Object[0]);
			return;
		}
		try {
			// Checked before preparing so that a missing connection gives a DaException rather
			// than a NullPointerException.
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			// The column order NAME, FIRSTNAME, TYP, TASKKEY, ETAT fixes the parameter indexes 1
			// to 5 below and matches getValues and the row loader.
			this.statement = this.getConnection().getJdbcConnection().prepareStatement(
				"INSERT INTO " + getSchemaPrefix() + "RALSATOR (" +
				"                   NAME," +
				"                   FIRSTNAME," +
				"                   TYP," +
				"                   TASKKEY," +
				"                   ETAT )" +
				"           VALUES (?," +
				"                   ?," +
				"                   ?," +
				"                   ?," +
				"                   ?) "
				);
			// Limits are name 40, firstname 30, type 1, taskkey 10 and state 1, and all five are
			// required. A 41-character name throws INVALID_LENGTH before anything executes, while
			// an empty string passes because its length of 0 is not over the limit.
			if (getName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			} else if (getName().length() > 40) {
				throw new DaException("INVALID_LENGTH", "name");
			} else {
				this.statement.setObject(1, getName(), java.sql.Types.VARCHAR);
			}
			if (getFirstname() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			} else if (getFirstname().length() > 30) {
				throw new DaException("INVALID_LENGTH", "firstname");
			} else {
				this.statement.setObject(2, getFirstname(), java.sql.Types.VARCHAR);
			}
			if (getType() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "typ");
			} else if (getType().length() > 1) {
				throw new DaException("INVALID_LENGTH", "typ");
			} else {
				// TYP, TASKKEY and ETAT are bound as CHAR, while NAME and FIRSTNAME are bound as
				// VARCHAR.
				this.statement.setObject(3, getType(), java.sql.Types.CHAR);
			}
			if (getTaskkey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
			} else if (getTaskkey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "taskkey");
			} else {
				this.statement.setObject(4, getTaskkey(), java.sql.Types.CHAR);
			}
			if (getState() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "etat");
			} else if (getState().length() > 1) {
				throw new DaException("INVALID_LENGTH", "etat");
			} else {
				this.statement.setObject(5, getState(), java.sql.Types.CHAR);
			}
			// Exactly one inserted row counts as success; 0 or more than 1 closes the statement
			// and throws.
			int resultCount = this.statement.executeUpdate();
			if (resultCount == 0) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (resultCount > 1) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			this.statement.close();
		} catch (SQLException ex) {
			// Only SQLException is wrapped, with the method name attached; the DaExceptions thrown
			// by the checks above pass through unchanged.
			throw new DaException("ERROR_IN_METHOD", "add() ", ex);
		} finally {
			// Runs on every path, so the statement field is cleared and the busy flag reset even
			// when a check threw.
			closeStatementQuietly();
			this.statement = null;
			setBusy(false);
		}
		// Reached only on success; the override clears the key object's modified state and both
		// changed slots before "add()" is fired.
		setModified(false);
		dispatcher.fireStatement("add()", null);
	}
	/**
	Make a duplicate copy of the specified row
	@return RalsaTor
	*/
	@Override
	public Object clone() {
		// The key object is cloned and the connection is reused; the changeSupport state is not carried
		// over.
		RalsaTor retval = new RalsaTor(
			(Assignee)(data.clone()),
			getOwnConnection());
		// Copies the values directly, so no change events fire; the copy gets a new changed array
		// with both slots false.
		retval.type = this.type;
		retval.state = this.state;
		return retval;
	}
	/**
	delete The specified row from the database
	*/
	public void delete() throws DaException {
		// Same remote hand-off as add; a remote delete returns without clearing the local modified
		// state.
		if (!isLocal() && isRemote()) {
			invokeRemote("delete()", new Object[0]);
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			// Only the three key columns are bound, so TYP and ETAT play no part in which row is
			// removed.
			this.statement = this.getConnection().getJdbcConnection().prepareStatement(
				"DELETE FROM " + getSchemaPrefix() + "RALSATOR WHERE " +
				"             NAME = ? AND " +
				"             FIRSTNAME = ? AND " +
				"             TASKKEY = ? "
				);
			if (getName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			} else if (getName().length() > 40) {
				throw new DaException("INVALID_LENGTH", "name");
			} else {
				this.statement.setObject(1, getName(), java.sql.Types.VARCHAR);
			}
			if (getFirstname() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			} else if (getFirstname().length() > 30) {
				throw new DaException("INVALID_LENGTH", "firstname");
			} else {
				this.statement.setObject(2, getFirstname(), java.sql.Types.VARCHAR);
			}
			if (getTaskkey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
			} else if (getTaskkey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "taskkey");
			} else {
				this.statement.setObject(3, getTaskkey(), java.sql.Types.CHAR);
			}
			// A delete that matches no row throws METHOD_AFFCTD_NOROWS, so deleting the same key
			// twice fails the second time.
			int resultCount = this.statement.executeUpdate();
			if (resultCount == 0) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (resultCount > 1) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			this.statement.close();
		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "delete() ", ex);
		} finally {
			closeStatementQuietly();
			this.statement = null;
			setBusy(false);
		}
		// The object keeps its values after the row is gone; only the modified state and change
		// flags are cleared.
		setModified(false);
		dispatcher.fireStatement("delete()", null);
	}
	/**
	Check to see if row contents are equal (by value)
	@return boolean
	@param parmObject RalsaTor
	*/
	@Override
	public boolean equals(Object parmObject) {
		// instanceof is also false for null, so equals(null) returns false.
		if (!(parmObject instanceof RalsaTor)) {
			return false;
		}
		RalsaTor parmRow = (RalsaTor) parmObject;
		// data is never null here, so comparing the key objects first cannot throw.
		if (!data.equals(parmRow.data)) {
			return false;
		}
		// The reference test lets two nulls, or the same string, pass; exactly one null fails. For
		// example, type "A" against null returns false, and null against null falls through to the
		// state check.
		if (type != parmRow.type) {
			if (type != null && parmRow.type != null) {
				if (!type.equals(parmRow.type)) {
					return false;
				}
			} else {
				return false;
			}
		}
		if (state != parmRow.state) {
			if (state != null && parmRow.state != null) {
				if (!state.equals(parmRow.state)) {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}
	@Override
	public int hashCode() {
		// Hashes the same three values that equals compares.
		return java.util.Objects.hash(data, type, state);
	}
	/**
	Returns an Object[] of the column data values in RalsaTor
	@return Object[]
	*/
	@Override
	public Object[] getValues() {
		// Name, firstname, type, taskkey and state, the same order as the INSERT column list.
		Object values[] = {
			getName(),
			getFirstname(),
			getType(),
			getTaskkey(),
			getState(),
		};

		return values;
	}
	/**
	Returns a String[] of the column data values in RalsaTor
	@return String[]
	*/
	public String[] getValueStrings() {
		// Same order as getValues; every value is already a String, so no conversion happens and
		// null stays null.
		String values[] = {
			getName(),
			getFirstname(),
			getType(),
			getTaskkey(),
			getState(),
		};

		return values;
	}
	/**
	Returns the database connection object
	@return DbConnection
	*/
	@Override
	public DbConnection getConnection() {
		// Look for per-object connection
		if (getOwnConnection() != null) {
			// A per-object connection wins over the class-wide field, which wins over
			// DbConnection.getDefault().
			return getOwnConnection();
		}
		// Get connection from shared default connection
		if (getDefaultConnectionField() != null) {
			return getDefaultConnectionField();
		}
		// Or finally, use the global default connection
		return DbConnection.getDefault();
	}
	/**
	Retrieves data.
	@return Assignee
	*/
	public Assignee getData() {
		// Returns the live key object, so edits made through it change this row's key and its
		// modified state.
		return this.data;
	}
	/** Accessor function */
	public static DbConnection getDefaultConnectionField() {
		// Returns the raw static field, which may be null, unlike getDefaultConnection, which
		// falls back to the global default.
		return defaultConnection;
	}
	/** Accessor function */
	public String getState() {
		return state;
	}
	/** Accessor function */
	public String getFirstname() {
		return data.getFirstname();
	}
	/** Accessor function */
	public String getName() {
		return data.getName();
	}
	/**
	Retrieve Data ID
	@return ObservableModel
	*/
	public ObservableModel getDataRecord() {
		// Same object as getData, only typed as ObservableModel for callers of the general record
		// interface.
		return this.data;
	}
	/** Accessor function */
	public static String getSchemaPrefix() {
		// Already normalized by setSchemaPrefix: either empty or ending in a dot, so it can be put
		// directly in front of the table name.
		return schemaPrefix;
	}
	/** Accessor function */
	public String getTaskkey() {
		return data.getTaskKey();
	}
	/** Accessor function */
	public String getType() {
		return type;
	}
	/**
	Returns true if rows can be selected
	@return boolean
	*/
	public boolean isSelectable() {
		// This and the following flag methods return fixed constants and do not depend on any row
		// state.
		return true;
	}
	/**
	Returns true if the objects should be cached
	@return boolean
	*/
	public boolean isCachable() {
		return false;
	}
	/**
	Returns true if there is an index to sort by
	@return boolean
	*/
	public boolean isSortable() {
		return false;
	}
	/**
	Indicates if row changes have been made
	@return boolean
	*/
	@Override
	public boolean isModified() {
		// A change recorded in the key object alone also counts, even though the changed slots
		// stay false.
		return super.isModified() || data.getModified();
	}
	/**
	Returns true if a table contains more than one rows
	@return boolean
	*/
	public boolean isMultiRecord() {
		return false;
	}
	/**
	Returns true if the object is locked by the local instance
	@return boolean
	*/
	public boolean isLocked() {
		return false;
	}
	/**
	Returns true for versioned content
	@return boolean
	*/
	public boolean isVersioned() {
		return false;
	}
	/**
	Returns true if rows are allowed to be deleted
	@return boolean
	*/
	public boolean isDeletable() {
		return false;
	}
	/**
	Fetches the specified row from the database
	*/
	public void retrieve() throws DaException {
		// Same remote hand-off as add; a remote retrieve loads nothing into this instance.
		if (!isLocal() && isRemote()) {
			invokeRemote("retrieve()", new Object[0]);
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			// Only TYP and ETAT are selected; the key columns serve as the filter and are already
			// held in data.
			this.statement = this.getConnection().getJdbcConnection().prepareStatement(
				"SELECT              TYP," +
				"             ETAT" +
				"         FROM " + getSchemaPrefix() + "RALSATOR WHERE " +
				"             NAME = ? AND " +
				"             FIRSTNAME = ? AND " +
				"             TASKKEY = ? "
				);
			if (getName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			} else if (getName().length() > 40) {
				throw new DaException("INVALID_LENGTH", "name");
			} else {
				this.statement.setObject(1, getName(), java.sql.Types.VARCHAR);
			}
			if (getFirstname() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			} else if (getFirstname().length() > 30) {
				throw new DaException("INVALID_LENGTH", "firstname");
			} else {
				this.statement.setObject(2, getFirstname(), java.sql.Types.VARCHAR);
			}
			if (getTaskkey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
			} else if (getTaskkey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "taskkey");
			} else {
				this.statement.setObject(3, getTaskkey(), java.sql.Types.CHAR);
			}
			ResultSet results = this.statement.executeQuery();
			// Only the first result row is read; no row throws METHOD_NO_RESULTS, and any further
			// rows are ignored.
			if (results.next()) {
				// The setters used here leave changed untouched, and wasNull tests the column just
				// read, so SQL NULL is stored as null.
				setType(results.getString(1));
				if (results.wasNull()) {
					setType(null);
				}
				setState(results.getString(2));
				if (results.wasNull()) {
					setState(null);
				}
			} else {
				this.statement.close();
				throw new DaException("METHOD_NO_RESULTS");
			}
			this.statement.close();
		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "retrieve() ", ex);
		} finally {
			closeStatementQuietly();
			this.statement = null;
			setBusy(false);
		}
		// Loaded values count as unmodified; this method fires fireSqlEvent, whereas the other
		// database methods fire fireStatement.
		setModified(false);
		dispatcher.fireSqlEvent("retrieve()", null);
	}
	/**
	Mark all columns as having been changed
	*/
	void markAllChanged() {
		// Sets both slots, so the next update() writes both TYP and ETAT.
		for (int idx = 0; idx < changed.length; idx++) {
			changed[idx] = true;
		}
	}
	/** Accessor function */
	public void setDataId(Assignee parmData) throws DaException {
		// Null is rejected before any field changes, so a failed call leaves the old key in place.
		if (parmData == null) {
			throw new DaException("CANT_SET_DATAID_NULL");
		}
		Assignee oldData = this.data;
		this.data = parmData;
		// dataManager is null after deserialization because it is transient and no constructor of
		// this class runs then.
		if (dataManager == null) {
			dataManager = new PropertyForwarder(data, this);
		} else {
			dataManager.setSource(data);
		}
		// A newly set key counts as a change, and every dirty flag in the key object is set as
		// well.
		setModified(true);
		for (int idx = 0; idx < this.data.dirty.length; idx++) {
			this.data.dirty[idx] = true;
		}
		// Listeners run after the swap, so reading the record from a listener already shows the
		// new key.
		firePropertyChange("dataId", oldData, parmData);
		firePropertyChange("name", oldData.getName(), parmData.getName());
		firePropertyChange("firstname", oldData.getFirstname(), parmData.getFirstname());
		firePropertyChange("taskkey", oldData.getTaskKey(), parmData.getTaskKey());
	}
	/** This static field may be set to a shared DbConnection object */
	public static void setDefaultConnection(DbConnection parmConnection) {
		// Applies to every instance without its own connection; null makes them fall back to
		// DbConnection.getDefault().
		defaultConnection = parmConnection;
	}
	/** Accessor function */
	public void changeState(String parmState) {
		// Unlike setState, this always fires the event, sets changed[1] and marks the row
		// modified, so update() will write ETAT.
		String oldState = state;
		changed[1] = true;
		state = parmState;
		setModified(true);
		changeSupport.firePropertyChange("etat", oldState, parmState);
	}
	/** Accessor function */
	public void changeFirstname(String parmFirstname) {
		// Key edits go to the key object and leave the changed slots alone; update() flags both
		// data columns once the key object reports itself modified.
		data.setFirstname(parmFirstname);
	}
	/** Accessor function */
	@Override
	public void setModified(boolean parmModified) {
		// Only false clears anything: it resets the key object and both changed slots. True just
		// sets the inherited flag and leaves the slots as they are.
		if (!parmModified) {
			data.setModified(false);
			for (int idx = 0; idx < changed.length; idx++) {
				changed[idx] = false;
			}
		}
		super.setModified(parmModified);
	}
	/** Accessor function */
	public void changeName(String parmName) {
		data.setName(parmName);
	}
	/**
	Set Data ID
	@param dataId ObservableModel
	*/
	public void setDataRecord(ObservableModel dataId)
	throws DaException
	{
		// An ObservableModel that is not an Assignee throws ClassCastException here before
		// setDataId runs.
		setDataId((Assignee)dataId);
	}
	/** This static field may be set to specify naming for this specific class */
	public static void setSchemaPrefix(String parmPrefix) {
		// A non-empty prefix gains a trailing dot: "sales" becomes "sales." and is put in front of
		// "RALSATOR"; null becomes empty.
		if (parmPrefix == null) {
			schemaPrefix = "";
		} else if (parmPrefix.equals("")) {
			schemaPrefix = parmPrefix;
		} else if (!parmPrefix.endsWith(".")) {
			schemaPrefix = parmPrefix + ".";
		} else {
			// A prefix that already ends in a dot, such as "sales.", is kept as is, so no second
			// dot is added.
			schemaPrefix = parmPrefix;
		}
	}
	/** Accessor function */
	public void changeTaskkey(String parmTaskkey) {
		data.setTaskKey(parmTaskkey);
	}
	/** Accessor function */
	public void changeType(String parmType) {
		// Sets changed[0] and marks the row modified, so update() will include TYP.
		String oldType = type;
		changed[0] = true;
		type = parmType;
		setModified(true);
		changeSupport.firePropertyChange("typ", oldType, parmType);
	}
	/**
	Converts row to a delimited string
	@return java.lang.String
	*/
	@Override
	public String toString() {
		// Uses a dot as the separator.
		return toDelimited(".");
	}
	/**
	Converts row to a delimited string
	@return java.lang.String
	@param parmDelim java.lang.String
	*/
	public String toDelimited(String parmDelim) {
		// Joins the values in getValues order. For example, "Doe", "Jan", "A", "T1", "O" with "."
		// gives "Doe.Jan.A.T1.O"; a null value appears as the text "null".
		String separator = "";
		String description = "";

		separator = parmDelim;
		description = description + getName() + separator;
		description = description + getFirstname() + separator;
		description = description + getType() + separator;
		description = description + getTaskkey() + separator;
		description = description + getState();
		return description;
	}
	/**
	update the indicated row using the current full index (primary key)
	*/
	public void update() throws DaException {
		// Unlike the other remote hand-offs, this passes null rather than an empty argument array.
		if (!isLocal() && isRemote()) {
			invokeRemote("update()", null);
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			// Thrown inside the try, so the finally block still runs with no statement to close.
			if (!isModified()) {
				throw new DaException("NO_CHANGES_MADE");
			}
			// Once the key object reports a change, both data columns are flagged, so the
			// statement writes TYP and ETAT too.
			if (data.getModified()) {
				markAllChanged();
			}
			// The SQL depends on changed, and the values below are bound in the order changed TYP,
			// changed ETAT, then NAME, FIRSTNAME and TASKKEY. For example, after only changeState,
			// changed is {false, true}, so state binds at 1 and the keys at 2 to 4.
			this.statement = this.getConnection().getJdbcConnection().prepareStatement(tableInfo.buildUpdateSql(getSchemaPrefix(), changed));
			int argIdx = 1;
			if (changed[0]) {
				if (getType() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "typ");
				} else if (getType().length() > 1) {
					throw new DaException("INVALID_LENGTH", "typ");
				} else {
					this.statement.setObject(argIdx++, getType(), java.sql.Types.CHAR);
				}
			}
			if (changed[1]) {
				if (getState() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "etat");
				} else if (getState().length() > 1) {
					throw new DaException("INVALID_LENGTH", "etat");
				} else {
					this.statement.setObject(argIdx++, getState(), java.sql.Types.CHAR);
				}
			}
			if (getName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			} else if (getName().length() > 40) {
				throw new DaException("INVALID_LENGTH", "name");
			} else {
				this.statement.setObject(argIdx++, getName(), java.sql.Types.VARCHAR);
			}
			if (getFirstname() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			} else if (getFirstname().length() > 30) {
				throw new DaException("INVALID_LENGTH", "firstname");
			} else {
				this.statement.setObject(argIdx++, getFirstname(), java.sql.Types.VARCHAR);
			}
			if (getTaskkey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
			} else if (getTaskkey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "taskkey");
			} else {
				this.statement.setObject(argIdx++, getTaskkey(), java.sql.Types.CHAR);
			}
			// Exactly one updated row counts as success; the statement is closed in the finally
			// block rather than here.
			int resultCount = this.statement.executeUpdate();
			if (resultCount == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (resultCount > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "update() ", ex);
		} finally {
			try {
				// The statement is not prepared yet when an early check fails
				if (this.statement != null) {
					this.statement.close();
				}
			}
			catch (SQLException ex) {
				// An exception thrown here replaces any exception already leaving the try block.
				throw new DaException("ERROR_IN_METHOD", "update() ", ex);
			}
			this.statement = null;
			setBusy(false);
		}
		// Reached only when the update succeeded; it resets the change flags for the next edit.
		setModified(false);
		dispatcher.fireStatement("update()", null);
	}
	/**
	Updates the specified row in the database based on the provided rowid
	@param dataId Assignee (rowid)
	*/
	public void updateById(Assignee dataId)
	throws DaException
	{
		// The remote call carries dataId as its single argument, matching the "update(dataId)"
		// case in invokeMethod.
		if (!isLocal() && isRemote()) {
			invokeRemote("update(dataId)", new Object[] {dataId});
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			// Checked only after the connection check, so with no connection a null dataId reports
			// NO_CONNECT_EXIST.
			if (dataId == null) {
				throw new DaException("CANT_SET_DATAID_NULL");
			}
			if (data.getModified()) {
				markAllChanged();
			}
			// Binds dataId's three keys first, then the flagged data columns, then the current
			// keys. For example, with changed {true, false} that is indexes 1-3 for dataId, 4 for
			// type and 5-7 for the current keys, so the built SQL must take 3 + flagged + 3
			// parameters in that order.
			this.statement = this.getConnection().getJdbcConnection().prepareStatement(tableInfo.buildFullUpdateSql(getSchemaPrefix(), changed));
			int argIdx = 1;
			if (dataId.getName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			} else if (dataId.getName().length() > 40) {
				throw new DaException("INVALID_LENGTH", "name");
			} else {
				this.statement.setObject(argIdx++, dataId.getName(), java.sql.Types.VARCHAR);
			}
			if (dataId.getFirstname() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			} else if (dataId.getFirstname().length() > 30) {
				throw new DaException("INVALID_LENGTH", "firstname");
			} else {
				this.statement.setObject(argIdx++, dataId.getFirstname(), java.sql.Types.VARCHAR);
			}
			if (dataId.getTaskKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
			} else if (dataId.getTaskKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "taskkey");
			} else {
				this.statement.setObject(argIdx++, dataId.getTaskKey(), java.sql.Types.CHAR);
			}
			if (changed[0]) {
				if (getType() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "typ");
				} else if (getType().length() > 1) {
					throw new DaException("INVALID_LENGTH", "typ");
				} else {
					this.statement.setObject(argIdx++, getType(), java.sql.Types.CHAR);
				}
			}
			if (changed[1]) {
				if (getState() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "etat");
				} else if (getState().length() > 1) {
					throw new DaException("INVALID_LENGTH", "etat");
				} else {
					this.statement.setObject(argIdx++, getState(), java.sql.Types.CHAR);
				}
			}
			if (getName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			} else if (getName().length() > 40) {
				throw new DaException("INVALID_LENGTH", "name");
			} else {
				this.statement.setObject(argIdx++, getName(), java.sql.Types.VARCHAR);
			}
			if (getFirstname() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			} else if (getFirstname().length() > 30) {
				throw new DaException("INVALID_LENGTH", "firstname");
			} else {
				this.statement.setObject(argIdx++, getFirstname(), java.sql.Types.VARCHAR);
			}
			if (getTaskkey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
			} else if (getTaskkey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "taskkey");
			} else {
				this.statement.setObject(argIdx++, getTaskkey(), java.sql.Types.CHAR);
			}
			int resultCount = this.statement.executeUpdate();
			if (resultCount == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (resultCount > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			// Adopts dataId as this row's key only after exactly one row was updated; this marks
			// the row modified, which the setModified(false) call after the try then clears.
			setDataId(dataId);
		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
		} finally {
			try {
				// The statement is not prepared yet when an early check fails
				if (this.statement != null) {
					this.statement.close();
				}
			}
			catch (SQLException ex) {
				throw new DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
			}
			this.statement = null;
			setBusy(false);
		}
		setModified(false);
		dispatcher.fireStatement("update(dataId)", null);
	}
	/**
	update all columns of the row in the database
	*/
	public void updateAll() throws DaException {
		// Writes both TYP and ETAT whatever the changed flags say, and unlike update() it does not
		// require any change to have been made.
		if (!isLocal() && isRemote()) {
			invokeRemote("updateAll()", new Object[0]);
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			// Fixed statement with five parameters: the two data columns to set, then the three
			// keys to match.
			this.statement = this.getConnection().getJdbcConnection().prepareStatement(
				"UPDATE " + getSchemaPrefix() + "RALSATOR SET " +
				"                   TYP = ?, " +
				"                   ETAT = ?" +
				"         WHERE " +
				"             NAME = ? AND " +
				"             FIRSTNAME = ? AND " +
				"             TASKKEY = ? "
				);
			if (getType() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "typ");
			} else if (getType().length() > 1) {
				throw new DaException("INVALID_LENGTH", "typ");
			} else {
				this.statement.setObject(1, getType(), java.sql.Types.CHAR);
			}
			if (getState() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "etat");
			} else if (getState().length() > 1) {
				throw new DaException("INVALID_LENGTH", "etat");
			} else {
				this.statement.setObject(2, getState(), java.sql.Types.CHAR);
			}
			if (getName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			} else if (getName().length() > 40) {
				throw new DaException("INVALID_LENGTH", "name");
			} else {
				this.statement.setObject(3, getName(), java.sql.Types.VARCHAR);
			}
			if (getFirstname() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			} else if (getFirstname().length() > 30) {
				throw new DaException("INVALID_LENGTH", "firstname");
			} else {
				this.statement.setObject(4, getFirstname(), java.sql.Types.VARCHAR);
			}
			if (getTaskkey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
			} else if (getTaskkey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "taskkey");
			} else {
				this.statement.setObject(5, getTaskkey(), java.sql.Types.CHAR);
			}
			// As with add and delete, zero or several matched rows close the statement and throw.
			int resultCount = this.statement.executeUpdate();
			if (resultCount == 0) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (resultCount > 1) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			this.statement.close();
		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "updateAll() ", ex);
		} finally {
			closeStatementQuietly();
			this.statement = null;
			setBusy(false);
		}
		// Clears the change flags and modified state only after the row was written.
		setModified(false);
		dispatcher.fireStatement("updateAll()", null);
	}
}
/* EOF */
