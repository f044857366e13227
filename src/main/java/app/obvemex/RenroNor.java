/*
 * Maps one row of the table renronor to a Java object and keeps it in step with the database
 * through JDBC insert, select, update and delete statements. The row key (name, firstname,
 * elemkey) lives in a NameKey record, and the two value columns type and title live in fields of
 * this object. Each database operation takes one of two paths. If the object is not local but
 * remote, it forwards the call by method name to invokeRemote. Otherwise it prepares a statement
 * on the resolved connection, checks nullability and length, binds the parameters, and demands
 * exactly one affected row. On success it clears the modified state and fires a dispatcher event.
 * The public setters record edits in changedFlags, and those flags decide which value columns the
 * partial updates write.
 */
package app.obvemex;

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
 * Each instance holds one key record plus the type and title values, and the connection and schema
 * prefix settings are static and shared by every instance.
 */
public class RenroNor extends BaseRecord implements Cloneable, Serializable {
	/**
	 * Class-wide fallback connection; getConnection uses it only when the instance has no own
	 * connection, and setDefaultConnection changes it for every such instance at once.
	 */
	private static DbConnection defaultConnection = null;
	/**
	 * Prepended to the quoted table name in every statement, so it must be empty or end with a
	 * dot; setSchemaPrefix keeps that rule.
	 */
	private static String schemaPrefix = "dbo.";
	// key record
	private NameKey record;
	// Forwarder, wenn das record Feld gesetzt wird
	private transient PropertyForwarder recordForwarder;
	/**
	 * Value column bound as CHAR; must be non-null and at most 1 character whenever it is written.
	 */
	private String type = null;
	/**
	 * Value column bound as VARCHAR; may be null, which is written as SQL NULL, otherwise at most
	 * 60 characters.
	 */
	private String title = null;
	// indicates which fields are newly set for a db command (update)
	boolean[] changedFlags = new boolean[2];
	/**
	 * Given the table name, the key columns, the value columns in the same order as changedFlags,
	 * and the key columns again. The value order must match the order in which update and
	 * updateByDataId bind type before title.
	 */
	static UpdateSqlBuilder updateBuilder = new UpdateSqlBuilder("renronor",
			new String[] { "name", "firstname", "elemkey" }, new String[] {
					"type", "title" }, new String[] { "name", "firstname",
					"elemkey" }, null);

	/**
	 * Each short constructor passes null for the missing parts to the full constructor, which
	 * supplies the empty key record.
	 */
	public RenroNor() {
		this(null, null);
	}

	public RenroNor(DbConnection c) {
		this(null, c);
	}

	public RenroNor(NameKey r) {
		this(r, null);
	}

	/**
	 * A null record is replaced by a new empty NameKey, so record is never null after
	 * construction.
	 */
	public RenroNor(NameKey r, DbConnection c) {
		// c may be null; getConnection then falls back to the class default and then to
		// DbConnection.getDefault().
		super(c);
		if (r == null)
			this.record = new NameKey();
		else
			this.record = r;
		// The forwarder links the key record to this object; the field is transient, so readObject
		// must rebuild it after deserialization.
		recordForwarder = new PropertyForwarder(record, this);
	}

	/**
	 * Restores the serialized fields first, so record is set before the transient forwarder is
	 * rebuilt. Without this step recordForwarder would stay null, and replaceData would fail at
	 * setSource.
	 */
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		recordForwarder = new PropertyForwarder(record, this);
	}

	/**
	 * Dispatches on the same strings the operations pass to invokeRemote. actualParams is read
	 * only for "update(dataId)", and an unknown name does nothing and throws nothing.
	 */
	public void invokeMethod(String methodName, Object[] actualParams)
			throws Exception {
		if (methodName.equals("retrieve()")) {
			retrieve();
		} else if (methodName.equals("add()")) {
			add();
		} else if (methodName.equals("delete()")) {
			delete();
		} else if (methodName.equals("updateAll()")) {
			updateAll();
		} else if (methodName.equals("update(dataId)")) {
			// "update(dataId)" expects a NameKey at index 0, otherwise the cast fails.
			updateByDataId((NameKey) actualParams[0]);
		} else if (methodName.equals("update()")) {
			update();
		}
	}

	protected StatementEventDispatcher getEventHandler() {
		return dispatcher;
	}

	/**
	 * Unlike getConnection, this static lookup ignores any per-instance connection and only checks
	 * the class default, then the global default.
	 */
	protected static DbConnection getConnectionOrDefault() {
		if (defaultConnection != null)
			return defaultConnection;
		// sonst das default kriegen
		return DbConnection.getDefault();
	}

	protected void setBusy(boolean value) {
		super.setBusy(value);
	}

	/**
	 * These package-level setters call the record's set* methods, while the public *Silently
	 * methods further down call its assign* methods.
	 */
	void assignName(String newValue) {
		record.setName(newValue);
	}

	void setFirstName(String newValue) {
		record.setFirstName(newValue);
	}

	void setElemKey(String newValue) {
		record.setElementKey(newValue);
	}

	/**
	 * Sets title without touching changedFlags or the modified state, so values loaded from the
	 * database do not count as edits; an event fires only while enabled is on.
	 */
	void assignTitle(String newValue) {
		// enabled is inherited; when it is off the value is stored without any property event.
		if (enabled) {
			String oldValue = title;
			title = newValue;
			changeSupport.firePropertyChange("title", oldValue, newValue);
		} else {
			title = newValue;
		}
	}

	/**
	 * Same pattern as assignTitle: no changedFlags or modified change, and an event only while
	 * enabled is on.
	 */
	void assignType(String newValue) {
		if (enabled) {
			String oldValue = type;
			type = newValue;
			changeSupport.firePropertyChange("type", oldValue, newValue);
		} else {
			type = newValue;
		}
	}

	/**
	 * Inserts all five columns: the three key parts and type are required, and title is optional.
	 */
	public void add() throws DaException {
		// if remote, execution will happen on server
		if (!isLocal() && isRemote()) {
			invokeRemote("add()", new Object[] {});
			return;
		} else {
			// non-remote execution
			try {
				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				}
				statement = getConnection().getJdbcConnection()
						.prepareStatement("INSERT INTO "
								.concat(String.valueOf(getSchemaPrefix()))
								.concat("\"renronor\" (")
								.concat("                   \"name\",")
								.concat("                   \"firstname\",")
								.concat("                   \"elemkey\",")
								.concat("                   \"type\",")
								.concat("                   \"title\" )")
								.concat("           VALUES (?,")
								.concat("                   ?,")
								.concat("                   ?,")
								.concat("                   ?,")
								.concat("                   ?) "));
				// Every column check runs before its bind. The limits are 40 for name, 30 for
				// firstname, 10 for elemkey, 1 for type and 60 for title. A failing check throws
				// out of the try block, and the finally block still closes the statement.
				if (getName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "name");
				}
				if (getName().length() > 40) {
					throw new DaException("INVALID_LENGTH", "name");
				}
				// Key and type columns go as CHAR, name, firstname and title as VARCHAR, and the same
				// types must be used in every statement so WHERE matching behaves alike.
				statement.setObject(1, getName(), Types.VARCHAR);
				if (getFirstName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
				}
				if (getFirstName().length() > 30) {
					throw new DaException("INVALID_LENGTH", "firstname");
				}
				statement.setObject(2, getFirstName(), Types.VARCHAR);
				if (getElemKey() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
				}
				if (getElemKey().length() > 10) {
					throw new DaException("INVALID_LENGTH", "elemkey");
				}
				statement.setObject(3, getElemKey(), Types.CHAR);
				if (getType() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "type");
				}
				if (getType().length() > 1) {
					throw new DaException("INVALID_LENGTH", "type");
				}
				statement.setObject(4, getType(), Types.CHAR);
				// A null title is allowed and is bound as SQL NULL with the same VARCHAR type used
				// for non-null titles.
				if (getTitle() == null) {
					{
						statement.setNull(5, Types.VARCHAR);
					}
				} else {
					if (getTitle().length() > 60) {
						throw new DaException("INVALID_LENGTH", "title");
					}
					statement.setObject(5, getTitle(), Types.VARCHAR);
				}
				// Exactly one affected row counts as success; 0 or more than 1 turns into a
				// DaException after the statement is closed.
				int i = statement.executeUpdate();
				if (i == 0) {
					statement.close();
					throw new DaException("METHOD_AFFCTD_NOROWS");
				}
				if (i > 1) {
					statement.close();
					throw new DaException("METHOD_AFFCTD_MULTROWS");
				}
				statement.close();
			} catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD", "add() ", e);
			} finally {
				// Runs on success and on failure, so the statement is closed, the field is reset
				// to null and busy is cleared in every local case.
				closeStatementQuietly();
				statement = null;
				setBusy(false);
			}
		} // non-remote
		// Reached only when the insert succeeded, because every failure above throws past these
		// lines.
		setModified(false);
		dispatcher.fireStatement("add()", null);
	}

	/**
	 * The clone gets a cloned key record and the same values, but it goes through the constructor,
	 * so its changedFlags start all false and it gets its own forwarder. It keeps the own
	 * connection, not the resolved default.
	 */
	public Object clone() {
		RenroNor myClone = new RenroNor((NameKey) this.record.clone(),
				getOwnConnection());
		myClone.type = this.type;
		myClone.title = this.title;
		return myClone;
	}

	/**
	 * Deletes the single row matching the full current key; the value fields are neither checked
	 * nor bound.
	 */
	public void delete() throws DaException {
		// if remote, execution will happen on server
		if (!isLocal() && isRemote()) {
			invokeRemote("delete()", new Object[] {});
			return;
		} else {
			// non-remote execution
			try {
				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				}
				statement = getConnection().getJdbcConnection()
						.prepareStatement("DELETE FROM "
								.concat(String.valueOf(getSchemaPrefix()))
								.concat("\"renronor\" WHERE ")
								.concat("             \"name\" = ? AND ")
								.concat("             \"firstname\" = ? AND ")
								.concat("             \"elemkey\" = ? "));
				if (getName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "name");
				}
				if (getName().length() > 40) {
					throw new DaException("INVALID_LENGTH", "name");
				}
				statement.setObject(1, getName(), Types.VARCHAR);
				if (getFirstName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
				}
				if (getFirstName().length() > 30) {
					throw new DaException("INVALID_LENGTH", "firstname");
				}
				statement.setObject(2, getFirstName(), Types.VARCHAR);
				if (getElemKey() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
				}
				if (getElemKey().length() > 10) {
					throw new DaException("INVALID_LENGTH", "elemkey");
				}
				statement.setObject(3, getElemKey(), Types.CHAR);
				int i = statement.executeUpdate();
				if (i == 0) {
					statement.close();
					throw new DaException("METHOD_AFFCTD_NOROWS");
				}
				if (i > 1) {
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
		} // non-remote
		setModified(false);
		dispatcher.fireStatement("delete()", null);
	}

	/**
	 * Equal when the key records are equal and type and title match; connection, changedFlags and
	 * modified state are not compared.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof RenroNor)) {
			return false;
		} else {
			RenroNor obj = (RenroNor) o;
			// compare the entities
			if (!this.record.equals(obj.record)) {
				return false;
			}
			// compare 'Variables'
			if (type != obj.type) {
				if (type == null || obj.type == null)
					return false;
				if (!type.equals(obj.type))
					return false;
			}
			if (title != obj.title) {
				if (title == null || obj.title == null)
					return false;
				if (!title.equals(obj.title))
					return false;
			}
			return true;
		}
	}

	/**
	 * Returns the Object values as an Object Array
	 */
	public Object[] getValues() {
		// The order name, firstname, elemkey, type, title matches the INSERT column order.
		return new Object[] { getName(), getFirstName(), getElemKey(),
				getType(), getTitle() };
	}

	/**
	 * Returns the Object values as a String Array conversion
	 */
	public String[] getValueStrings() {
		// Same content as getValues, because all five values are already Strings; null entries
		// stay null.
		return new String[] { getName(), getFirstName(), getElemKey(),
				getType(), getTitle() };
	}

	/**
	 * Resolution order: the instance's own connection, then the class default, then
	 * DbConnection.getDefault().
	 */
	public DbConnection getConnection() {
		if (getOwnConnection() != null)
			return getOwnConnection();
		else if (getDefaultConnection() != null)
			return getDefaultConnection();
		else
			return DbConnection.getDefault();
	}

	/**
	 * Returns the live key record, not a copy, so changes made through it show up in isModified.
	 */
	public NameKey getRecord() {
		return record;
	}

	public static DbConnection getDefaultConnection() {
		return defaultConnection;
	}

	public String getElemKey() {
		return record.getElementKey();
	}

	public String getFirstName() {
		return record.getFirstName();
	}

	public String getName() {
		return record.getName();
	}

	/**
	 * Same object as getRecord, exposed under the general ObservableModel type.
	 */
	public ObservableModel getDataRecord() {
		return record;
	}

	public static String getSchemaPrefix() {
		return schemaPrefix;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	/**
	 * These fixed answers describe the kind of record: retrievable and persistent, but not
	 * sequenced, hierarchical, calculated, aggregate or virtual.
	 */
	public boolean isRetrievable() {
		return true;
	}

	public boolean isSequenced() {
		return false;
	}

	public boolean isHierarchical() {
		return false;
	}

	/**
	 * An edit to either a value field or a key part counts; update relies on this to refuse to run
	 * when nothing changed.
	 */
	public boolean isModified() {
		return super.isModified() || record.getModified();
	}

	public boolean isCalculated() {
		return false;
	}

	public boolean isAggregate() {
		return false;
	}

	public boolean isPersistent() {
		return true;
	}
	public boolean isVirtual() {
		return false;
	}

	/**
	 * Loads type and title for the current key through the assign* methods, so loaded values do
	 * not set changedFlags. Only the first matching row is read.
	 */
	public void retrieve() throws DaException {
		// if remote, execution will happen on server
		if (!isLocal() && isRemote()) {
			invokeRemote("retrieve()", new Object[] {});
			return;
		} else {
			// non-remote execution
			try {
				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				}
				statement = getConnection().getJdbcConnection()
						.prepareStatement("SELECT              \"type\","
								.concat("             \"title\"         FROM ")
								.concat(String.valueOf(getSchemaPrefix()))
								.concat("\"renronor\" WHERE ")
								.concat("             \"name\" = ? AND ")
								.concat("             \"firstname\" = ? AND ")
								.concat("             \"elemkey\" = ? "));
				if (getName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "name");
				}
				if (getName().length() > 40) {
					throw new DaException("INVALID_LENGTH", "name");
				}
				statement.setObject(1, getName(), Types.VARCHAR);
				if (getFirstName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
				}
				if (getFirstName().length() > 30) {
					throw new DaException("INVALID_LENGTH", "firstname");
				}
				statement.setObject(2, getFirstName(), Types.VARCHAR);
				if (getElemKey() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
				}
				if (getElemKey().length() > 10) {
					throw new DaException("INVALID_LENGTH", "elemkey");
				}
				statement.setObject(3, getElemKey(), Types.CHAR);
				ResultSet r = statement.executeQuery();
				// No matching row is an error here, not an empty result.
				if (!r.next()) {
					statement.close();
					throw new DaException("METHOD_NO_RESULTS");
				}
				// getString returns null for SQL NULL; the wasNull check sets null once more and
				// fires a second event when enabled is on.
				assignType(r.getString(1));
				if (r.wasNull()) {
					assignType(null);
				}
				assignTitle(r.getString(2));
				if (r.wasNull()) {
					assignTitle(null);
				}
				r.close();
				statement.close();
			} catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
			} finally {
				closeStatementQuietly();
				statement = null;
				setBusy(false);
			}
		} // non-remote
		// Clears any pending edits, because the fields now hold the database values.
		setModified(false);
		// Retrieve signals through fireSqlEvent, while the write operations use fireStatement.
		dispatcher.fireSqlEvent("retrieve()", null);
	}

	/**
	 * Sets every value flag so the next partial update writes both type and title.
	 */
	void markAllChanged() {
		for (int i = 0; i < changedFlags.length; i++) {
			changedFlags[i] = true;
		}
	}

	/**
	 * Replaces the key record, re-points the changeSupport so later key changes fire from the new
	 * record, and marks every key flag changed so the next update treats the key as dirty.
	 */
	public void replaceData(NameKey dataId) throws DaException {
		if (dataId == null)
			throw new DaException("CANT_SET_DATAID_NULL");
		NameKey oldDataId;

		// The old record is kept so the property events below can report the previous key values.
		oldDataId = this.record;
		this.record = dataId;
		recordForwarder.setSource(this.record);
		setModified(true);
		// Marks every key part of the new record dirty, and setModified(true) above marks this
		// object, so isModified reports true.
		for (int i = 0; i < this.record.dirtyFlags.length; i++) {
			this.record.dirtyFlags[i] = true;
		}
		firePropertyChange("dataId", oldDataId, dataId);
		firePropertyChange("name", oldDataId.getName(), dataId.getName());
		firePropertyChange("firstname", oldDataId.getFirstName(), dataId
				.getFirstName());
		firePropertyChange("elemkey", oldDataId.getElementKey(), dataId.getElementKey());
	}

	/**
	 * Passing null makes instances without their own connection fall through to
	 * DbConnection.getDefault().
	 */
	public static void setDefaultConnection(DbConnection newValue) {
		defaultConnection = newValue;
	}

	/**
	 * Sets the key part through the record's assign* method instead of the set* method.
	 */
	public void setNameSilently(String newName) {
		record.assignName(newName);
	}

	public void setElemKeySilently(String newElemKey) {
		record.assignElementKey(newElemKey);
	}

	/**
	 * Only false resets anything: it clears the record's modified state and all changedFlags. True
	 * leaves the flags as they are, so callers set their flag first.
	 */
	public void setModified(boolean isModified) {
		if (!isModified) {
			record.setModified(false);
			for (int i = 0; i < changedFlags.length; i++) {
				changedFlags[i] = false;
			}
		}
		super.setModified(isModified);
	}

	public void setFirstNameSilently(String newFirstName) {
		record.assignFirstName(newFirstName);
	}

	/**
	 * Any argument that is not a NameKey fails the cast with a ClassCastException before
	 * replaceData runs.
	 */
	public void setRecord(ObservableModel dId) throws DaException {
		replaceData((NameKey) dId);
	}

	/**
	 * Null becomes the empty prefix; anything else non-empty gets a trailing dot, e.g. "sales"
	 * becomes "sales.", so it can be joined directly before "\"renronor\"".
	 */
	public static void setSchemaPrefix(String newValue) {
		// Examples: null gives "", "dbo" gives "dbo.", and "dbo." is stored unchanged.
		if (newValue == null)
			schemaPrefix = "";
		else if (newValue.equals(""))
			schemaPrefix = newValue;
		else if (!newValue.endsWith("."))
			schemaPrefix = newValue.concat(".");
		else
			schemaPrefix = newValue;
	}

	/**
	 * Sets flag index 1 before marking the object modified. The event fires even when enabled is
	 * off, unlike assignTitle.
	 */
	public void setTitle(String newValue) {
		String oldValue = title;
		changedFlags[1] = true;
		title = newValue;
		setModified(true);
		changeSupport.firePropertyChange("title", oldValue, newValue);
	}

	/**
	 * Same as setTitle, but it uses flag index 0, which update binds first.
	 */
	public void setType(String newValue) {
		String oldValue = type;
		changedFlags[0] = true;
		type = newValue;
		setModified(true);
		changeSupport.firePropertyChange("type", oldValue, newValue);
	}

	/**
	 * Example: name "Smith", firstname "Ann", elemkey "K1", type "A" and a null title give
	 * "Smith.Ann.K1.A.null", because String.valueOf turns null into "null".
	 */
	public String toString() {
		return this.joinValues(".");
	}

	public String joinValues(String separator) {
		return String.valueOf(getName()).concat(String.valueOf(separator))
				.concat(String.valueOf(getFirstName())).concat(
						String.valueOf(separator)).concat(
						String.valueOf(getElemKey())).concat(
						String.valueOf(separator)).concat(
						String.valueOf(getType())).concat(
						String.valueOf(separator)).concat(
						String.valueOf(getTitle()));
	}

	/**
	 * Writes only the value columns whose flags are set, to the row found by the current key.
	 */
	public void update() throws DaException {
		// if remote, execution will happen on server
		if (!isLocal() && isRemote()) {
			invokeRemote("update()", null);
			return;
		} else {
			// non-remote execution
			try {
				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				}
				// Both the value fields and the key record must be unchanged for this error to
				// occur.
				if (!isModified()) {
					throw new DaException("NO_CHANGES_MADE");
				}
				// A changed key record forces both value columns into the statement.
				if (this.record.getModified()) {
					// force all changed flags
					markAllChanged();
				}
				// Parameter positions depend on the flags. For example, with only title flagged,
				// title is bound at 1, and name, firstname and elemkey at 2, 3 and 4.
				statement = getConnection().getJdbcConnection().prepareStatement(
						updateBuilder.buildUpdateSql(getSchemaPrefix(), changedFlags));
				// Counts up across the optional value binds, so each later key bind lands right
				// after the last value bound.
				int argnum = 1;
				// value type
				if (changedFlags[0]) {
					if (getType() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "type");
					}
					if (getType().length() > 1) {
						throw new DaException("INVALID_LENGTH", "type");
					}
					statement.setObject(argnum++, getType(), Types.CHAR);
				}
				// value title
				if (changedFlags[1]) {
					if (getTitle() == null) {
						statement.setNull(argnum++, Types.VARCHAR);
					} else {
						if (getTitle().length() > 60) {
							throw new DaException("INVALID_LENGTH", "title");
						}
						statement.setObject(argnum++, getTitle(), Types.VARCHAR);
					}
				}
				// ----------------------------
				// param fields
				// name
				if (getName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "name");
				}
				if (getName().length() > 40) {
					throw new DaException("INVALID_LENGTH", "name");
				}
				statement.setObject(argnum++, getName(), Types.VARCHAR);
				// firstname
				if (getFirstName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
				}
				if (getFirstName().length() > 30) {
					throw new DaException("INVALID_LENGTH", "firstname");
				}
				statement.setObject(argnum++, getFirstName(), Types.VARCHAR);
				// elemkey
				if (getElemKey() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
				}
				if (getElemKey().length() > 10) {
					throw new DaException("INVALID_LENGTH", "elemkey");
				}
				statement.setObject(argnum++, getElemKey(), Types.CHAR);
				int i = statement.executeUpdate();
				// Unlike add, the statement is not closed before the throw; the finally block
				// below closes it.
				if (i == 0) {
					throw new DaException("METHOD_AFFCTD_NOROWS");
				}
				if (i > 1) {
					throw new DaException("METHOD_AFFCTD_MULTROWS");
				}
			} catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD", "update() ", e);
			} finally {
				// An exception thrown here replaces any exception already leaving the try block,
				// and both cases are reported as update() errors.
				try {
					if (statement != null) {
						statement.close();
					}
				} catch (SQLException e) {
					throw new DaException("ERROR_IN_METHOD", "update() ", e);
				}
				statement = null;
				setBusy(false);
			}
		} // non-remote
		setModified(false);
		dispatcher.fireStatement("update()", null);
	}

	/**
	 * Moves the row to the key in dataId and writes any flagged value columns. On success the
	 * object adopts dataId as its key record.
	 */
	public void updateByDataId(NameKey dataId) throws DaException {
		// if remote, execution will happen on server
		if (!isLocal() && isRemote()) {
			invokeRemote("update(dataId)", new Object[] { dataId });
			return;
		} else {
			// non-remote execution
			try {
				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				}
				// Checked before any statement is prepared, so a null key leaves no open
				// statement.
				if (dataId == null) {
					throw new DaException("CANT_SET_DATAID_NULL");
				}
				if (this.record.getModified()) {
					// force all changed flags
					markAllChanged();
				}
				// Unlike update there is no NO_CHANGES_MADE check here; the full statement
				// binds the new key from dataId first, then changed value columns, then the
				// current key for the WHERE clause.
				statement = getConnection().getJdbcConnection().prepareStatement(
						updateBuilder.buildFullUpdateSql(getSchemaPrefix(), changedFlags));
				// Binding order is new key, flagged values, old key. For example, with only type
				// flagged, the new name, firstname and elemkey go to 1 to 3, type to 4, and the
				// current key parts to 5 to 7.
				int argnum = 1;
				// ---------------------------------------
				// dataId fields
				// name
				if (dataId.getName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "name");
				}
				if (dataId.getName().length() > 40) {
					throw new DaException("INVALID_LENGTH", "name");
				}
				statement.setObject(argnum++, dataId.getName(), Types.VARCHAR);
				// firstname
				if (dataId.getFirstName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
				}
				if (dataId.getFirstName().length() > 30) {
					throw new DaException("INVALID_LENGTH", "firstname");
				}
				statement.setObject(argnum++, dataId.getFirstName(), Types.VARCHAR);
				// elemkey
				if (dataId.getElementKey() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
				}
				if (dataId.getElementKey().length() > 10) {
					throw new DaException("INVALID_LENGTH", "elemkey");
				}
				statement.setObject(argnum++, dataId.getElementKey(), Types.CHAR);
				// --------------------------------------
				// value fields
				// value type
				if (changedFlags[0]) {
					if (getType() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "type");
					}
					if (getType().length() > 1) {
						throw new DaException("INVALID_LENGTH", "type");
					}
					statement.setObject(argnum++, getType(), Types.CHAR);
				}
				// value title
				if (changedFlags[1]) {
					if (getTitle() == null) {
						statement.setNull(argnum++, Types.VARCHAR);
					} else {
						if (getTitle().length() > 60) {
							throw new DaException("INVALID_LENGTH", "title");
						}
						statement.setObject(argnum++, getTitle(), Types.VARCHAR);
					}
				}
				// ----------------------------
				// param fields
				// name
				if (getName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "name");
				}
				if (getName().length() > 40) {
					throw new DaException("INVALID_LENGTH", "name");
				}
				statement.setObject(argnum++, getName(), Types.VARCHAR);
				// firstname
				if (getFirstName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
				}
				if (getFirstName().length() > 30) {
					throw new DaException("INVALID_LENGTH", "firstname");
				}
				statement.setObject(argnum++, getFirstName(), Types.VARCHAR);
				// elemkey
				if (getElemKey() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
				}
				if (getElemKey().length() > 10) {
					throw new DaException("INVALID_LENGTH", "elemkey");
				}
				statement.setObject(argnum++, getElemKey(), Types.CHAR);
				int i = statement.executeUpdate();
				if (i == 0) {
					throw new DaException("METHOD_AFFCTD_NOROWS");
				}
				if (i > 1) {
					throw new DaException("METHOD_AFFCTD_MULTROWS");
				}
				// Runs only after exactly one row changed, so the object switches to the new key
				// only when the database did.
				this.replaceData(dataId);
			} catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
			} finally {
				try {
					if (statement != null) {
						statement.close();
					}
				} catch (SQLException e) {
					throw new DaException("ERROR_IN_METHOD", "update(dataId) ",
							e);
				}
				statement = null;
				setBusy(false);
			}
		} // non-remote
		// Clears the modified state and the dirty flags that replaceData just set, so the object
		// ends up unmodified under its new key.
		setModified(false);
		dispatcher.fireStatement("update(dataId)", null);
	}

	/**
	 * Writes both value columns at fixed positions 1 and 2 whatever changedFlags holds, and uses
	 * the current key at positions 3 to 5.
	 */
	public void updateAll() throws DaException {
		// if remote, execution will happen on server
		if (!isLocal() && isRemote()) {
			invokeRemote("updateAll()", new Object[] {});
			return;
		} else {
			// non-remote execution
			try {
				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				}
				statement = getConnection().getJdbcConnection()
						.prepareStatement(
								"UPDATE "
										.concat(String
												.valueOf(getSchemaPrefix()))
										.concat("\"renronor\" SET ")
										.concat("                   \"type\" = ?, ")
										.concat("                   \"title\" = ?")
										.concat("         WHERE ")
										.concat(
												"             \"name\" = ? AND ")
										.concat(
												"             \"firstname\" = ? AND ")
										.concat(
												"             \"elemkey\" = ? "));
				// Type is required here even if it was never edited, so an object with a null type
				// cannot be written this way.
				if (getType() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "type");
				}
				if (getType().length() > 1) {
					throw new DaException("INVALID_LENGTH", "type");
				}
				statement.setObject(1, getType(), Types.CHAR);
				if (getTitle() == null) {
					{
						statement.setNull(2, Types.VARCHAR);
					}
				} else {
					if (getTitle().length() > 60) {
						throw new DaException("INVALID_LENGTH", "title");
					}
					statement.setObject(2, getTitle(), Types.VARCHAR);
				}
				if (getName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "name");
				}
				if (getName().length() > 40) {
					throw new DaException("INVALID_LENGTH", "name");
				}
				statement.setObject(3, getName(), Types.VARCHAR);
				if (getFirstName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
				}
				if (getFirstName().length() > 30) {
					throw new DaException("INVALID_LENGTH", "firstname");
				}
				statement.setObject(4, getFirstName(), Types.VARCHAR);
				if (getElemKey() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
				}
				if (getElemKey().length() > 10) {
					throw new DaException("INVALID_LENGTH", "elemkey");
				}
				statement.setObject(5, getElemKey(), Types.CHAR);
				int i = statement.executeUpdate();
				if (i == 0) {
					statement.close();
					throw new DaException("METHOD_AFFCTD_NOROWS");
				}
				if (i > 1) {
					statement.close();
					throw new DaException("METHOD_AFFCTD_MULTROWS");
				}
				statement.close();
			} catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
			} finally {
				closeStatementQuietly();
				statement = null;
				setBusy(false);
			}
		} // non-remote
		// Clears changedFlags and the record's modified state after the full write, as add and
		// delete do.
		setModified(false);
		dispatcher.fireStatement("updateAll()", null);
	}
}
