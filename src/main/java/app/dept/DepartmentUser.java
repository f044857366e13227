/*
 * Maps one row of the TUSNBER table to an object: the DEPCOD key lives in a DeptUserKey and
 * USERCOD is held here, with JDBC methods to insert, read, delete and update that row. Each
 * database method first checks isLocal and isRemote and may forward the call through invokeRemote,
 * which comes back in through invokeMethod by a name string. Otherwise the method prepares a
 * statement on getConnection(), checks that values are non-null and within length (2 characters
 * for DEPCOD, 3 for USERCOD), and runs it. On success it clears the modified state and fires an
 * event on the dispatcher. Change tracking combines the base modified flag, the key's own modified
 * flag and changedFlags, which together decide which columns a generated UPDATE sets. The default
 * connection and schema prefix are static and shared by every instance.
 */
package app.dept;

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

public class DepartmentUser extends BaseRecord implements  Cloneable, Serializable {

	/**
	 * Class-wide fallback used by getConnection when an instance has no connection of its own; it
	 * is set through setDefaultConnection.
	 */
	private static DbConnection defaultConnection;
	/**
	 * Put in front of the quoted table name in every statement. setSchemaPrefix keeps it either
	 * empty or ending with a dot.
	 */
	private static String schemaPrefix = "";

	/**
	 * Holds the DEPCOD key. It is never null after construction, because the constructor
	 * substitutes a new key and setDataId rejects null.
	 */
	private DeptUserKey dataId;
	private String usercod = null;

	/**
	 * Links the key to this record. Because it is transient it is rebuilt in readObject, and
	 * setDataId points it at each new key.
	 */
	transient private PropertyForwarder forwarder;
	/**
	 * One flag per non-key column; index 0 is USERCOD. update() passes these flags to sqlBuilder
	 * to choose the SET columns, and setModified(false) clears them.
	 */
	boolean[] changedFlags = { false };
	/**
	 * Static and shared by all instances. The bindings in update() and lockAndUpdate() assume the
	 * built SQL takes a changed USERCOD placeholder first and DEPCOD last.
	 */
	static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder("TUSNBER",
			new String[] { "DEPCOD" },
			new String[] { "USERCOD" },
			new String[] { "DEPCOD" },
			null);

	/* CONSTRUCTORS */

	public DepartmentUser() {
		this(null, null);
	}

	public DepartmentUser(DbConnection paramDbconnection) {
		this(null, paramDbconnection);
	}

	public DepartmentUser(DeptUserKey paramCodtyp) {
		this(paramCodtyp, null);
	}

	/**
	 * A null key is replaced with a fresh DeptUserKey. The forwarder is created last because it
	 * wraps the key that was just assigned.
	 */
	public DepartmentUser(DeptUserKey paramCodtyp, DbConnection paramDbconnection) {
		super(paramDbconnection);
		if(paramCodtyp == null) {
			dataId = new DeptUserKey();
		} else {
			dataId = paramCodtyp;
		}
		this.forwarder = new PropertyForwarder(this.dataId, this);
	}

	private void readObject(java.io.ObjectInputStream in)
			throws java.io.IOException, ClassNotFoundException {
		// Default deserialization leaves the transient forwarder null. Rebuilding it here keeps
		// setDataId from failing with a NullPointerException on a deserialized record.
		in.defaultReadObject();
		this.forwarder = new PropertyForwarder(this.dataId, this);
	}

	/**
	 * Dispatches a forwarded call by its name string; the names must match those passed to
	 * invokeRemote. Unknown names are ignored.
	 */
	@Override
	public void invokeMethod(String paramString, Object paramArrayOfObject[])
			throws Exception {
		// "update(dataId)" expects args[0] to be a DeptUserKey and "lockAndUpdate(int)" expects an
		// Integer. The other names ignore args, which is why update() can pass null.
		if(paramString.equals("retrieve()")) {
			this.retrieve();
		} else if(paramString.equals("add()")) {
			this.add();
		} else if(paramString.equals("delete()")) {
			this.delete();
		} else if(paramString.equals("updateAll()")) {
			this.updateAll();
		} else if(paramString.equals("update(dataId)")) {
			this.updateByDataId((DeptUserKey) paramArrayOfObject[0]);
		} else if(paramString.equals("update()")) {
			this.update();
		} else if(paramString.equals("lockAndUpdate(int)")) {
			this.lockAndUpdate(((Integer) paramArrayOfObject[0]).intValue());
		}
	}

	protected StatementEventDispatcher getListener() {
		return dispatcher;
	}

	/**
	 * Falls back to the global DbConnection default when no class default is set.
	 */
	protected static DbConnection getDefaultConnection() {
		if(defaultConnection != null) {
			return defaultConnection;
		} else {
			return DbConnection.getDefault();
		}
	}

	protected void setBusy(boolean paramBoolean) {
		super.setBusy(paramBoolean);
	}

	void assignDepcod(String paramString) {
		this.dataId.setCode(paramString);
	}

	/**
	 * Loads a value without touching changedFlags or the modified state, which is why retrieve
	 * uses it. A property change is fired only while the base class's enabled flag is true.
	 */
	void assignUsercod(String paramString) {
		if(this.enabled) {
			String str = this.usercod;
			this.usercod = paramString;
			changeSupport.firePropertyChange("usercod", str, paramString);
		} else {
			this.usercod = paramString;
		}
	}

	/**
	 * Inserts both columns. Validation runs after the statement is prepared, so a bad value throws
	 * DaException and the finally block still closes the statement and clears busy.
	 */
	public void add() throws DaException {
		if(!this.isLocal() && this.isRemote()) {
			invokeRemote("add()", new Object[] {});
			return;
		}
		try {
			if(this.getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			this.statement = this.getConnection()
					.getJdbcConnection()
					.prepareStatement(
							"INSERT INTO " + this.getSchemaPrefix()
											+ "\"TUSNBER\" ("
											+ "                   \"DEPCOD\","
											+ "                   \"USERCOD\" )"
											+ "           VALUES (?,"
											+ "                   ?) ");

			if(this.getDepcod() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
			}
			if(this.getDepcod().length() > 2) {
				throw new DaException("INVALID_LENGTH", "depcod");
			}
			statement.setObject(1, this.getDepcod(), java.sql.Types.CHAR);

			if(this.getUsercod() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
			}
			if(this.getUsercod().length() > 3) {
				throw new DaException("INVALID_LENGTH", "usercod");
			}
			statement.setObject(2, this.getUsercod(), java.sql.Types.CHAR);

			int i = statement.executeUpdate();

			// The insert must affect exactly one row. Zero or several rows throw, and the lines
			// after the try are skipped, so the record stays modified and no event fires.
			if(i == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if(i > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		} catch(SQLException sqlException) {
			throw new DaException("ERROR_IN_METHOD", "add() ",
					sqlException);
		} finally {
			// The success path has already closed the statement; closing it again here covers the
			// paths that threw before reaching close.
			closeStatementQuietly();
			this.statement = null;
			this.setBusy(false);
		}
		this.setModified(false);
		this.dispatcher.fireStatement("add()", null);
	}

	@Override
	public Object clone() {
		// The key is cloned and the record's own connection is shared. changedFlags and the
		// modified state are not copied, so the clone starts with its flags false.
		DepartmentUser tusnberdata = new DepartmentUser((DeptUserKey) this.dataId.clone(), this.getOwnConnection());
		tusnberdata.usercod = usercod;
		return tusnberdata;
	}

	/**
	 * Deletes by DEPCOD alone and expects exactly one matching row.
	 */
	public void delete() throws DaException {
		if(!this.isLocal() && this.isRemote()) {
			invokeRemote("delete()", new Object[] {});
			return;
		}
		try {
			if(this.getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			this.statement = this.getConnection()
					.getJdbcConnection()
					.prepareStatement(
							"DELETE FROM " + this.getSchemaPrefix() + "\"TUSNBER\" WHERE " + "             \"DEPCOD\" = ? ");

			if(this.getDepcod() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
			}
			if(this.getDepcod().length() > 2) {
				throw new DaException("INVALID_LENGTH", "depcod");
			}
			statement.setObject(1, this.getDepcod(), java.sql.Types.CHAR);

			int i = statement.executeUpdate();

			if(i == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if(i > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		} catch(SQLException sqlException) {
			throw new DaException("ERROR_IN_METHOD", "delete() ",
					sqlException);
		} finally {
			closeStatementQuietly();
			this.statement = null;
			this.setBusy(false);
		}
		this.setModified(false);
		this.dispatcher.fireStatement("delete()", null);
	}

	@Override
	public boolean equals(Object param) {
		if(!(param instanceof DepartmentUser)) {
			return false;
		}
		DepartmentUser tusnberdata = (DepartmentUser) param;
		if(!this.dataId.equals(tusnberdata.dataId)) {
			return false;
		}
		// The reference check covers the case where both values are null. After that, a single
		// null means the records differ.
		if(usercod != tusnberdata.usercod) {
			if(usercod == null || tusnberdata.usercod == null) {
				return false;
			}
			if(!usercod.equals(tusnberdata.usercod)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Values come out in column order: DEPCOD, then USERCOD.
	 */
	public Object[] getValues() {
		Object[] obj = new Object[2];
		obj[0] = this.getDepcod();
		obj[1] = this.getUsercod();
		return obj;
	}

	public String[] getStringValues() {
		return new String[] { this.getDepcod(), this.getUsercod() };
	}

	@Override
	public DbConnection getConnection() {
		if(this.getOwnConnection() != null) {
			return this.getOwnConnection();
		} else if(resolveDefaultConnection() != null) {
			return resolveDefaultConnection();
		} else {
			return DbConnection.getDefault();
		}
	}

	public DeptUserKey getDataId() {
		return this.dataId;
	}

	public static DbConnection resolveDefaultConnection() {
		return defaultConnection;
	}

	public String getDepcod() {
		return this.dataId.getCode();
	}

	public ObservableModel getData() {
		return this.dataId;
	}

	public static String getSchemaPrefix() {
		return schemaPrefix;
	}

	public String getUsercod() {
		return this.usercod;
	}

	public boolean isUpdatable() {
		return true;
	}

	public boolean isCached() {
		return false;
	}

	/**
	 * A change made only to the key counts as a modification, so update() accepts it.
	 */
	@Override
	public boolean isModified() {
		return super.isModified() || this.dataId.getModified();
	}

	public boolean isDeletable() {
		return false;
	}

	public boolean isSearchable() {
		return false;
	}

	/**
	 * Reads USERCOD for the current DEPCOD and uses only the first row. No row throws
	 * METHOD_NO_RESULTS. Success fires fireSqlEvent, not fireStatement.
	 */
	public void retrieve() throws DaException {
		if(!this.isLocal() && this.isRemote()) {
			invokeRemote("retrieve()", new Object[] {});
			return;
		}
		try {
			if(this.getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			this.statement = this.getConnection()
					.getJdbcConnection()
					.prepareStatement(
							"SELECT              \"USERCOD\"         FROM "
											+ this.getSchemaPrefix() + "\"TUSNBER\" WHERE "
											+ "             \"DEPCOD\" = ? ");

			if(this.getDepcod() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
			}
			if(this.getDepcod().length() > 2) {
				throw new DaException("INVALID_LENGTH", "depcod");
			}
			statement.setObject(1, this.getDepcod(), java.sql.Types.CHAR);

			ResultSet resultSet = statement.executeQuery();

			if(!resultSet.next()) {
				statement.close();
				throw new DaException("METHOD_NO_RESULTS");
			}

			assignUsercod(resultSet.getString(1));
			// getString returns null for SQL NULL, and the wasNull check stores that null
			// explicitly.
			if(resultSet.wasNull()) {
				assignUsercod(null);
			}

			statement.close();
		} catch(SQLException sqlException) {
			throw new DaException("ERROR_IN_METHOD", "retrieve() ",
					sqlException);
		} finally {
			closeStatementQuietly();
			this.statement = null;
			this.setBusy(false);
		}
		// Clearing after the load resets the key's flag and changedFlags, so the freshly read
		// values do not count as edits.
		this.setModified(false);
		this.dispatcher.fireSqlEvent("retrieve()", null);
	}

	void markAllChanged() {
		for(int i = 0; i < changedFlags.length; i++) {
			changedFlags[i] = true;
		}
	}

	/**
	 * Replaces the key and points the forwarder at it. Every entry of the new key's changed array
	 * is set true before firing "dataId" and "depcod" property changes with the old and new
	 * values.
	 */
	public void setDataId(DeptUserKey paramCompanydata) throws DaException {
		if(paramCompanydata == null) {
			throw new DaException("CANT_SET_DATAID_NULL");
		}
		DeptUserKey codtypdata = this.dataId;
		this.dataId = paramCompanydata;
		forwarder.setSource(dataId);
		this.setModified(true);
		for(int i = 0; i < paramCompanydata.changed.length; i++) {
			paramCompanydata.changed[i] = true;
		}
		firePropertyChange("dataId", codtypdata, paramCompanydata);
		firePropertyChange("depcod", codtypdata.getCode(),
				paramCompanydata.getCode());
	}

	public static void setDefaultConnection(DbConnection paramDbconnection) {
		defaultConnection = paramDbconnection;
	}

	public void setDepcod(String paramString) {
		this.dataId.updateCode(paramString);
	}

	@Override
	public void setModified(boolean paramBoolean) {
		// Only clearing cascades to the key and changedFlags; passing true leaves the column flags
		// as they are.
		if(!paramBoolean) {
			dataId.setModified(paramBoolean);
			for(int i = 0; i < changedFlags.length; i++) {
				changedFlags[i] = false;
			}
		}
		super.setModified(paramBoolean);
	}

	public void setData(ObservableModel paramObservableModel)
			throws DaException {
		this.setDataId((DeptUserKey) paramObservableModel);
	}

	/**
	 * For example, null and "" both give "", "HR" gives "HR.", and "HR." is kept unchanged.
	 */
	public static void setSchemaPrefix(String paramString) {
		if(paramString == null) {
			schemaPrefix = "";
		} else if(paramString.equals("")) {
			schemaPrefix = paramString;
		} else if(!paramString.endsWith(".")) {
			schemaPrefix = paramString + ".";
		} else {
			schemaPrefix = paramString;
		}
	}

	/**
	 * Unlike assignUsercod, this always marks flag 0 and the modified state and always fires the
	 * property change.
	 */
	public void setUsercod(String paramString) {
		String s = this.usercod;
		this.changedFlags[0] = true;
		this.usercod = paramString;
		this.setModified(true);
		changeSupport.firePropertyChange("usercod", s, paramString);
	}

	@Override
	public String toString() {
		return this.formatKey(".");
	}

	/**
	 * For example, DEPCOD "01", USERCOD "ABC" and separator "." give "01.ABC"; a null part prints
	 * as "null".
	 */
	public String formatKey(String paramString1) {
		return this.getDepcod() + paramString1 + this.getUsercod();
	}

	/**
	 * Writes only the changed columns and throws NO_CHANGES_MADE when nothing is modified. A
	 * modified key sets every flag, so USERCOD is written as well.
	 */
	public void update() throws DaException {
		if(!this.isLocal() && this.isRemote()) {
			invokeRemote("update()", null);
			return;
		}
		try {
			if(this.getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			if(!this.isModified()) {
				throw new DaException("NO_CHANGES_MADE");
			}

			if(this.dataId.getModified()) {
				markAllChanged();
			}
			String statementSql = sqlBuilder.buildUpdateSql(this
					.getSchemaPrefix(), changedFlags);
			this.statement = this.getConnection().getJdbcConnection()
					.prepareStatement(statementSql);

			// Placeholders are numbered as they are bound. With flag 0 set, USERCOD is bound to 1
			// and DEPCOD to 2; with it clear, DEPCOD is bound to 1.
			int i = 1;

			if(changedFlags[0]) {
				if(this.getUsercod() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
				}
				if(this.getUsercod().length() > 3) {
					throw new DaException("INVALID_LENGTH", "usercod");
				}
				statement.setObject(i++, this.getUsercod(), java.sql.Types.CHAR);
			}

			if(this.getDepcod() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
			}
			if(this.getDepcod().length() > 2) {
				throw new DaException("INVALID_LENGTH", "depcod");
			}
			statement.setObject(i++, this.getDepcod(), java.sql.Types.CHAR);

			// i is reused to hold the affected row count.
			i = statement.executeUpdate();

			if(i == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if(i > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

		} catch(SQLException sqlException) {
			throw new DaException("ERROR_IN_METHOD", "update() ",
					sqlException);
		} finally {
			// A failure while closing throws a new DaException, which replaces any exception
			// already leaving the try block.
			try {
				if(statement != null) {
					statement.close();
				}
			} catch(SQLException sqlException) {
				throw new DaException("ERROR_IN_METHOD", "update() ",
						sqlException);
			}

			this.statement = null;
			this.setBusy(false);
		}
		this.setModified(false);
		this.dispatcher.fireStatement("update()", null);
	}

	/**
	 * Moves the row to a new key. The new code is bound first, then USERCOD if its flag is set,
	 * then the current DEPCOD. For example, current "01", new "02" with the flag set gives 1="02",
	 * 2=USERCOD, 3="01".
	 */
	public void updateByDataId(DeptUserKey paramCompanydata)
			throws DaException {
		if(!this.isLocal() && this.isRemote()) {
			invokeRemote("update(dataId)", new Object[] { paramCompanydata });
			return;
		}
		try {
			if(this.getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			if(paramCompanydata == null) {
				throw new DaException("CANT_SET_DATAID_NULL");
			}

			if(this.dataId.getModified()) {
				markAllChanged();
			}
			String statementSql = sqlBuilder.buildFullUpdateSql(this
					.getSchemaPrefix(), changedFlags);
			this.statement = this.getConnection().getJdbcConnection()
					.prepareStatement(statementSql);

			int i = 1;

			if(paramCompanydata.getCode() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
			}
			if(paramCompanydata.getCode().length() > 2) {
				throw new DaException("INVALID_LENGTH", "depcod");
			}
			statement.setObject(i++, paramCompanydata.getCode(),
					java.sql.Types.CHAR);

			if(changedFlags[0]) {
				if(this.getUsercod() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
				}
				if(this.getUsercod().length() > 3) {
					throw new DaException("INVALID_LENGTH", "usercod");
				}
				statement.setObject(i++, this.getUsercod(), java.sql.Types.CHAR);
			}

			if(this.getDepcod() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
			}
			if(this.getDepcod().length() > 2) {
				throw new DaException("INVALID_LENGTH", "depcod");
			}
			statement.setObject(i++, this.getDepcod(), java.sql.Types.CHAR);

			i = statement.executeUpdate();

			if(i == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if(i > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			// The new key is adopted only after exactly one row changed. setDataId marks the
			// record modified, and the setModified(false) after the try clears that again.
			this.setDataId(paramCompanydata);
		} catch(SQLException sqlException) {
			throw new DaException("ERROR_IN_METHOD", "update(dataId) ",
					sqlException);
		} finally {
			try {
				if(statement != null) {
					statement.close();
				}
			} catch(SQLException sqlException) {
				throw new DaException("ERROR_IN_METHOD", "update(dataId) ",
						sqlException);
			}

			this.statement = null;
			this.setBusy(false);
		}
		this.setModified(false);
		this.dispatcher.fireStatement("update(dataId)", null);
	}

	/**
	 * Writes USERCOD whatever changedFlags and isModified say, matching the row by DEPCOD.
	 */
	public void updateAll() throws DaException {
		if(!this.isLocal() && this.isRemote()) {
			invokeRemote("updateAll()", new Object[] {});
			return;
		}
		try {
			if(this.getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			this.statement = this.getConnection()
					.getJdbcConnection()
					.prepareStatement(
							"UPDATE "
											+ this.getSchemaPrefix()
											+ "\"TUSNBER\" SET "
											+ "                   \"USERCOD\" = ?"
											+ "         WHERE "
											+ "             \"DEPCOD\" = ? ");

			if(this.getUsercod() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
			}
			if(this.getUsercod().length() > 3) {
				throw new DaException("INVALID_LENGTH", "usercod");
			}
			statement.setObject(1, this.getUsercod(), java.sql.Types.CHAR);

			if(this.getDepcod() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
			}
			if(this.getDepcod().length() > 2) {
				throw new DaException("INVALID_LENGTH", "depcod");
			}
			statement.setObject(2, this.getDepcod(), java.sql.Types.CHAR);

			int i = statement.executeUpdate();

			if(i == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if(i > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		} catch(SQLException sqlException) {
			throw new DaException("ERROR_IN_METHOD", "updateAll() ",
					sqlException);
		} finally {
			closeStatementQuietly();
			this.statement = null;
			this.setBusy(false);
		}
		this.setModified(false);
		this.dispatcher.fireStatement("updateAll()", null);
	}

	/**
	 * Reads the row with SELECT ... FOR UPDATE, then writes it back, and uses timeoutSeconds as
	 * the query timeout for both statements. The read fires "retrieve()" and the write fires
	 * "update()".
	 */
	public void lockAndUpdate(int timeoutSeconds) throws DaException {
		if(!this.isLocal() && this.isRemote()) {
			invokeRemote("lockAndUpdate(int)", new Object[] {Integer.valueOf(timeoutSeconds)});
			return;
		}
		try {
			if(this.getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			this.statement = this.getConnection()
					.getJdbcConnection()
					.prepareStatement(
							"SELECT              \"USERCOD\"         FROM "
											+ this.getSchemaPrefix() + "\"TUSNBER\" WHERE "
											+ "             \"DEPCOD\" = ?  FOR UPDATE ");

			if(this.getDepcod() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
			}
			if(this.getDepcod().length() > 2) {
				throw new DaException("INVALID_LENGTH", "depcod");
			}
			statement.setObject(1, this.getDepcod(), java.sql.Types.CHAR);

			// In JDBC a timeout of 0 means no limit.
			statement.setQueryTimeout(timeoutSeconds);
			ResultSet resultSet = statement.executeQuery();

			if(!resultSet.next()) {
				statement.close();
				throw new DaException("METHOD_NO_RESULTS");
			}

			assignUsercod(resultSet.getString(1));

			if(resultSet.wasNull()) {
				assignUsercod(null);
			}

			statement.close();
		} catch(SQLException sqlException) {
			throw new DaException("ERROR_IN_METHOD", "retrieve() ",
					sqlException);
		} finally {
			closeStatementQuietly();
			this.statement = null;
			this.setBusy(false);
		}
		this.setModified(false);
		this.dispatcher.fireSqlEvent("retrieve()", null);
		// mark the locked row as changed so the following update writes it back
		setUsercod(getUsercod());
		// Because setUsercod has set flag 0, the built SQL sets USERCOD, which is bound to 1 and
		// DEPCOD to 2. Unlike update(), the affected row count is not checked here.
		try {
			String statementSql = sqlBuilder.buildUpdateSql(this
					.getSchemaPrefix(), changedFlags);
			this.statement = this.getConnection().getJdbcConnection()
					.prepareStatement(statementSql);

			int i = 1;

			if(changedFlags[0]) {
				if(this.getUsercod() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
				}
				if(this.getUsercod().length() > 3) {
					throw new DaException("INVALID_LENGTH", "usercod");
				}
				statement.setObject(i++, this.getUsercod(), java.sql.Types.CHAR);
			}

			if(this.getDepcod() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
			}
			if(this.getDepcod().length() > 2) {
				throw new DaException("INVALID_LENGTH", "depcod");
			}
			statement.setObject(i++, this.getDepcod(), java.sql.Types.CHAR);

			statement.setQueryTimeout(timeoutSeconds);
			statement.executeUpdate();

		} catch(SQLException sqlException) {
			throw new DaException("ERROR_IN_METHOD", "update() ",
					sqlException);
		} finally {
			try {
				if(statement != null) {
					statement.close();
				}
			} catch(SQLException sqlException) {
				throw new DaException("ERROR_IN_METHOD", "update() ",
						sqlException);
			}

			this.statement = null;
			this.setBusy(false);
		}
		// Clears the flags that setUsercod set, so the record ends up unmodified.
		this.setModified(false);
		this.dispatcher.fireStatement("update()", null);
	}

}
