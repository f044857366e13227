/*
 * Reads and writes one row keyed by a DataId, with serialCod as its only data value. Every local
 * database method picks a connection (own, then class default, then DbConnection.getDefault),
 * prepares SQL with the table prefix, rejects null or over-long values (depcod over 2, usercod
 * over 3, serialcod over 5 characters), binds them as CHAR and, after success, clears the dirty
 * state and fires a dispatcher event. The key keeps its own modified state, which isModified()
 * counts. update() and updateByDataId() pass changedFlags to tableDef, and when the key is dirty
 * they first mark every column as changed.
 */
package app.keys5;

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
import java.sql.Types;

/**
 * One RALTENEX row: the key in dataId (DEPCOD, USERCOD) and SERIALCOD as the only data column.
 * Each database method runs locally when isLocal() or not isRemote(), and otherwise sends the call
 * on through invokeRemote.
 */
public class SerialRecord extends BaseRecord implements Cloneable,
		Serializable {

	/**
	 * Shared by all instances. getConnection() falls back to it when an instance has no connection
	 * of its own, and only falls back to DbConnection.getDefault() when this is null as well.
	 */
	private static DbConnection defaultConnection = null;

	/**
	 * Put in front of the table name in every statement. setTablePrefix keeps it either empty or
	 * ending in ".".
	 */
	private static String tablePrefix = "";

	private DataId dataId;

	/**
	 * Transient, so it is not serialized. setDataId builds a new one whenever this field is null,
	 * as it is after deserialization.
	 */
	private transient PropertyForwarder dataIdHandler;

	private String serialCod = null;

	/**
	 * Single flag for SERIALCOD. The generated UPDATE binds SERIALCOD only when this flag is
	 * raised.
	 */
	boolean[] changedFlags = { false };

	/**
	 * Column layout for the statements that update(), updateByDataId() and retrieveWithTimeout()
	 * prepare. Their binding order must match the placeholders this builder produces.
	 */
	static UpdateSqlBuilder tableDef = new UpdateSqlBuilder("RALTENEX",
			new String[] { "DEPCOD", "USERCOD" },
			new String[] { "SERIALCOD" }, new String[] { "DEPCOD", "USERCOD" },
			null);

	public SerialRecord() {
		this(null, null);
	}

	public SerialRecord(DbConnection aConnection) {
		this(null, aConnection);
	}

	public SerialRecord(DataId aDataId) {

		this(aDataId, null);
	}

	/**
	 * A null key is replaced by an empty DataId, so the getters never meet a null key. A given
	 * DataId is kept by reference, so the caller and this record share it.
	 */
	public SerialRecord(DataId aDataId, DbConnection aConnection) {
		super(aConnection);
		if (aDataId == null) {

			this.dataId = new DataId();
		} else {
			this.dataId = aDataId;
		}
		this.dataIdHandler = new PropertyForwarder(dataId, this);
	}

	/**
	 * Dispatch by exact signature string, as sent by invokeRemote. An unknown name does nothing, and
	 * "update(dataId)" expects the DataId in params[0].
	 */
	public void invokeMethod(String method, Object[] params) throws Exception {
		if (method.equals("retrieve()")) {
			retrieve();
		} else if (method.equals("add()")) {
			add();
		} else if (method.equals("delete()")) {
			delete();
		} else if (method.equals("updateAll()")) {
			updateAll();
		} else if (method.equals("update(dataId)")) {
			// params must hold at least one element, and params[0] must be a DataId or the cast
			// fails.
			updateByDataId((DataId) params[0]);
		} else if (method.equals("update()")) {
			update();
		}
	}

	protected StatementEventDispatcher getEventHandler() {

		return dispatcher;
	}

	/**
	 * Unlike getConnection(), this ignores any connection owned by the instance.
	 */
	protected static DbConnection getConnectionOrDefault() {

		if (defaultConnection != null) {
			return defaultConnection;
		}
		return DbConnection.getDefault();
	}

	protected void setBusy(boolean aValue) {
		super.setBusy(aValue);
	}

	/**
	 * Loading code uses this to set a key part without raising changedFlags or the dirty state.
	 */
	void assignDepCod(String newValue) {
		dataId.assignDepCod(newValue);
	}

	/**
	 * Used while loading the row. It fires only when enabled is set and leaves changedFlags
	 * and the dirty state untouched.
	 */
	void assignSerialCod(String newValue) {
		if (enabled) {
			String oldValue = serialCod;
			this.serialCod = newValue;
			changeSupport.firePropertyChange("serialcod", oldValue, newValue);
		} else {
			this.serialCod = newValue;
		}
	}

	void assignUserCod(String newValue) {
		dataId.assignUserCod(newValue);
	}

	/**
	 * Checks run after the statement is prepared. A failing check leaves the statement for
	 * closeStatementQuietly in finally, and busy is cleared either way. setModified(false) and the
	 * event are reached only when nothing was thrown.
	 */
	public void add() throws DaException {
		if (isLocal() || !isRemote()) {
			try {
				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				} else {
					// With an empty prefix this reads INSERT INTO "RALTENEX" ("DEPCOD", "USERCOD",
					// "SERIALCOD") VALUES (?, ?, ?), plus extra spaces. The three parameters are
					// bound in that column order.
					statement = getConnection()
							.getJdbcConnection()
							.prepareStatement(
									"INSERT INTO "
											.concat(String
															.valueOf(getTablePrefix())
													.concat(String
															.valueOf("\"RALTENEX\" ("
																	.concat(String
																			.valueOf("                   \"DEPCOD\","
																					.concat(String
																							.valueOf("                   \"USERCOD\","
																									.concat("                   \"SERIALCOD\" )"
																											.concat("           VALUES (?,"
																													.concat("                   ?,"
																															.concat("                   ?) "))))))))))));
					if (getDepCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"depcod");
					} else if (getDepCod().length() > 2) {
						// Example: a depCod of "123" is three characters, so it throws
						// INVALID_LENGTH before anything is bound.
						throw new DaException("INVALID_LENGTH", "depcod");
					}
					statement.setObject(1, getDepCod(), Types.CHAR);
					if (getUserCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"usercod");
					} else if (getUserCod().length() > 3) {
						throw new DaException("INVALID_LENGTH", "usercod");
					}
					statement.setObject(2, getUserCod(), Types.CHAR);
					if (getSerialCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"serialcod");
					} else if (getSerialCod().length() > 5) {
						throw new DaException("INVALID_LENGTH", "serialcod");
					}
					statement.setObject(3, getSerialCod(), Types.CHAR);
					int rows = statement.executeUpdate();
					// Exactly one row must be inserted. The statement is closed before throwing
					// and then quietly closed again in finally.
					if (rows == 0) {
						statement.close();
						throw new DaException("METHOD_AFFCTD_NOROWS");
					} else if (rows > 1) {
						statement.close();
						throw new DaException("METHOD_AFFCTD_MULTROWS");
					}

					statement.close();
				}
			}
			catch (SQLException e) {
				// Only SQLException is wrapped with the method label. DaException thrown by the
				// checks passes through unchanged.
				throw new DaException("ERROR_IN_METHOD", "add() ", e);
			} finally {
				closeStatementQuietly();
				statement = null;
				setBusy(false);
			}
			// Clears both the record's flags and the key's, so isModified() turns false.
			setModified(false);
			dispatcher.fireStatement("add()", null);
		} else {
			invokeRemote("add()", new Object[0]);
		}
	}

	public Object clone() {

		// The copy gets a cloned key with both flags false and the same own connection. Its
		// changedFlags start false as well.
		SerialRecord dataRecord = new SerialRecord((DataId) dataId.clone(),
				getOwnConnection());
		dataRecord.serialCod = this.serialCod;
		return dataRecord;

	}

	public void delete() throws DaException {
		if (isLocal() || !isRemote()) {
			try {
				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				} else {
					// The WHERE clause uses only the key, so serialCod may be null here.
					statement = getConnection()
							.getJdbcConnection()
							.prepareStatement(
									"DELETE FROM "
											.concat(String
															.valueOf(getTablePrefix())
													.concat(String
															.valueOf("\"RALTENEX\" WHERE "
																	.concat(String
																			.valueOf("             \"DEPCOD\" = ? AND "
																					.concat("             \"USERCOD\" = ? ")))))));
					if (getDepCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"depcod");
					} else if (getDepCod().length() > 2) {
						throw new DaException("INVALID_LENGTH", "depcod");
					}
					statement.setObject(1, getDepCod(), Types.CHAR);
					if (getUserCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"usercod");
					} else if (getUserCod().length() > 3) {
						throw new DaException("INVALID_LENGTH", "usercod");
					}
					statement.setObject(2, getUserCod(), Types.CHAR);
					int rows = statement.executeUpdate();
					if (rows == 0) {
						statement.close();
						throw new DaException("METHOD_AFFCTD_NOROWS");
					} else if (rows > 1) {
						statement.close();
						throw new DaException("METHOD_AFFCTD_MULTROWS");
					}

					statement.close();
				}
			}
			catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD", "delete() ",
						e);
			} finally {
				closeStatementQuietly();
				statement = null;
				setBusy(false);
			}
			setModified(false);
			dispatcher.fireStatement("delete()", null);
		} else {
			invokeRemote("delete()", new Object[0]);
		}
	}

	/**
	 * First compares keys through DataId.equals, then compares serialCod with the same null-aware
	 * test.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof SerialRecord)) {
			return false;
		}
		SerialRecord that = (SerialRecord) other;
		if (!this.dataId.equals(that.dataId)) {
			return false;
		}
		if (this.serialCod != that.serialCod) {
			if (this.serialCod == null || that.serialCod == null) {
				return false;
			}
			if (!this.serialCod.equals(that.serialCod)) {
				return false;
			}
		}
		return true;
	}

	public Object[] getValues() {
		return new Object[] { getDepCod(), getUserCod(), getSerialCod() };
	}

	public String[] getStringValues() {
		return new String[] { getDepCod(), getUserCod(), getSerialCod() };
	}

	/**
	 * Example: with no own connection and a class default set, the class default is returned; with
	 * neither, DbConnection.getDefault() is.
	 */
	public DbConnection getConnection() {
		if (getOwnConnection() != null) {
			return getOwnConnection();
		} else if (getDefaultConnection() != null) {
			return getDefaultConnection();
		}
		return DbConnection.getDefault();
	}

	public DataId getDataId() {
		return dataId;
	}

	public static DbConnection getDefaultConnection() {
		return defaultConnection;
	}

	public String getDepCod() {
		return dataId.getDepCod();
	}

	/**
	 * Returns the same key object as getDataId(), typed as ObservableModel.
	 */
	public ObservableModel getDataIdCob() {
		return dataId;
	}

	public static String getTablePrefix() {
		return tablePrefix;
	}

	public String getSerialCod() {
		return serialCod;
	}

	public String getUserCod() {
		return dataId.getUserCod();
	}

	public boolean hasDataIdKey() {
		return true;
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean isModified() {
		// A change made only to the key, for example through setDepCod, still makes the record
		// count as modified.
		return super.isModified() || dataId.getModified();
	}

	public boolean isNullable() {
		return false;
	}

	public boolean isDeletable() {
		return false;
	}

	public boolean isUpdatable() {
		return false;
	}

	/**
	 * Loads serialCod through assignSerialCod, so loading raises no change flag. If no row
	 * matches, it throws METHOD_NO_RESULTS. It ends with fireSqlEvent, whereas the writing methods
	 * call fireStatement.
	 */
	public void retrieve() throws DaException {
		if (isLocal() || !isRemote()) {
			try {
				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				} else {
					statement = getConnection()
							.getJdbcConnection()
							.prepareStatement(
									"SELECT              \"SERIALCOD\"         FROM "
											.concat(String
															.valueOf(getTablePrefix())
													.concat(String
															.valueOf("\"RALTENEX\" WHERE "
																	.concat(String
																			.valueOf("             \"DEPCOD\" = ? AND "
																					.concat("             \"USERCOD\" = ? ")))))));
					if (getDepCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"depcod");
					} else if (getDepCod().length() > 2) {
						throw new DaException("INVALID_LENGTH", "depcod");
					}
					statement.setObject(1, getDepCod(), Types.CHAR);
					if (getUserCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"usercod");
					} else if (getUserCod().length() > 3) {
						throw new DaException("INVALID_LENGTH", "usercod");
					}
					statement.setObject(2, getUserCod(), Types.CHAR);
					ResultSet resultSet = statement.executeQuery();
					if (resultSet.next()) {
						assignSerialCod(resultSet.getString(1));
						if (resultSet.wasNull()) {
							assignSerialCod(null);
						}
					} else {
						statement.close();
						throw new DaException("METHOD_NO_RESULTS");
					}
					statement.close();
				}
			}
			catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD",
						"retrieve() ", e);
			} finally {
				closeStatementQuietly();
				statement = null;
				setBusy(false);
			}
			setModified(false);
			dispatcher.fireSqlEvent("retrieve()", null);
		} else {
			invokeRemote("retrieve()", new Object[0]);
		}
	}

	/**
	 * Called when the key has changed, so the generated UPDATE also rewrites SERIALCOD.
	 */
	void markAllChanged() {

		for (int i = 0; i < changedFlags.length; i++) {
			changedFlags[i] = true;
		}
	}

	/**
	 * Rejects null, points the forwarder at the new key, marks the record dirty and raises every
	 * flag of the new key. It then fires events for dataId and both key codes, with old and new
	 * values.
	 */
	public void setDataId(DataId aDataId) throws DaException {

		if (aDataId == null) {
			throw new DaException("CANT_SET_DATAID_NULL");
		}
		DataId theOldDataId = dataId;
		this.dataId = aDataId;
		if (this.dataIdHandler == null) this.dataIdHandler = new PropertyForwarder(dataId, this);
		else this.dataIdHandler.setSource(dataId);
		setModified(true);
		for (int i = 0; i < this.dataId.changedFlags.length; i++) {
			this.dataId.changedFlags[i] = true;
		}
		firePropertyChange("dataId", theOldDataId, aDataId);
		firePropertyChange("depcod", theOldDataId.getDepCod(), aDataId.getDepCod());
		firePropertyChange("usercod", theOldDataId.getUserCod(), aDataId.getUserCod());
	}

	public static void setDefaultConnection(DbConnection connection) {

		defaultConnection = connection;
	}

	public void setDepCod(String newValue) {
		// Changes only the key's flags and modified state. isModified() still reports the change.
		this.dataId.setDepCod(newValue);
	}

	/**
	 * A clean state also clears the key's modified flag and all column flags, so isModified() turns
	 * false for both.
	 */
	public void setModified(boolean dirty) {
		if (!dirty) {
			dataId.setModified(false);
			for (int i = 0; i < changedFlags.length; i++) {
				changedFlags[i] = false;
			}
		}
		super.setModified(dirty);
	}

	public void setDataIdObject(ObservableModel ko) throws DaException {

		// Any argument that is not a DataId fails the cast.
		setDataId((DataId) ko);
	}

	/**
	 * Examples: null gives "", "" stays "", "S" becomes "S." and "S." is kept.
	 */
	public static void setTablePrefix(String aPrefix) {

		if (aPrefix == null) {
			tablePrefix = "";
		} else if (aPrefix.equals("")) {
			tablePrefix = aPrefix;
		} else if (!aPrefix.endsWith(".")) {
			tablePrefix = String.valueOf(aPrefix).concat(".");
		} else {
			tablePrefix = aPrefix;
		}
	}

	public void setSerialCod(String newValue) {
		String oldValue = this.serialCod;
		// The flag is raised before setModified(true), so listeners see SERIALCOD marked as
		// changed.
		changedFlags[0] = true;
		this.serialCod = newValue;
		setModified(true);
		changeSupport.firePropertyChange("serialcod", oldValue, newValue);
	}

	public void setUserCod(String newValue) {
		this.dataId.setUserCod(newValue);
	}

	public String toString() {

		return joinKeys(".");
	}

	/**
	 * Example: "01", "ABC" and a null serialCod joined with "." give "01.ABC.null".
	 */
	public String joinKeys(String sep) {
		return String.valueOf(String.valueOf(String
				.valueOf(String.valueOf(this.getDepCod()).concat(
						String.valueOf(sep)))
				.concat(String.valueOf(this.getUserCod()))).concat(String
				.valueOf(sep))).concat(String.valueOf(this.getSerialCod()));
	}

	/**
	 * Throws NO_CHANGES_MADE when neither the record nor the key is dirty. argCount tracks the
	 * placeholder position because SERIALCOD is optional. Example: when changedFlags[0] is false,
	 * DEPCOD binds at 1 and USERCOD at 2.
	 */
	public void update() throws DaException {
		if (isLocal() || !isRemote()) {
			try {
				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				} else {
					if (!isModified()) {
						throw new DaException("NO_CHANGES_MADE");
					}
					if (dataId.getModified()) {
						markAllChanged();
					}
					statement = getConnection().getJdbcConnection().prepareStatement(
							tableDef.buildUpdateSql(getTablePrefix(),
									changedFlags));
					int argCount = 1;
					if (changedFlags[0]) {
						if (getSerialCod() == null) {
							throw new DaException("COLUMN_NOT_NULLABLE",
									"serialcod");
						} else if (getSerialCod().length() > 5) {
							throw new DaException("INVALID_LENGTH",
									"serialcod");

						}
						statement.setObject(argCount++, getSerialCod(),
								Types.CHAR);
					}
					if (getDepCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"depcod");
					} else if (getDepCod().length() > 2) {
						throw new DaException("INVALID_LENGTH", "depcod");

					}
					statement.setObject(argCount++, getDepCod(), Types.CHAR);
					if (getUserCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"usercod");
					} else if (getUserCod().length() > 3) {
						throw new DaException("INVALID_LENGTH", "usercod");

					}
					statement.setObject(argCount++, getUserCod(), Types.CHAR);
					int rows = statement.executeUpdate();

					// Unlike add(), these branches leave the statement open. The finally block
					// closes it, and a failure there is also wrapped as a DaException.
					if (rows == 0) {
						throw new DaException("METHOD_AFFCTD_NOROWS");
					} else if (rows > 1) {
						throw new DaException("METHOD_AFFCTD_MULTROWS");
					}
				}
			}
			catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD", "update() ",
						e);
			} finally {
				try {
					if (statement != null) {
						statement.close();
					}
				} catch (SQLException e) {
					throw new DaException("ERROR_IN_METHOD",
							"update() ", e);
				}
				statement = null;
				setBusy(false);
			}
			setModified(false);
			dispatcher.fireStatement("update()", null);
		} else {
			invokeRemote("update()", null);
		}
	}

	/**
	 * The parameter hides the field: dataId is the new key and this.dataId is the current one. The
	 * new key's codes bind first, then SERIALCOD if its flag is raised, then the current key's
	 * codes, and this order must match buildFullUpdateSql. Example: with the flag false, new
	 * DEPCOD and USERCOD take 1 and 2, and the current key takes 3 and 4.
	 */
	public void updateByDataId(DataId dataId) throws DaException {
		if (isLocal() || !isRemote()) {
			try {
				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				} else {
					if (dataId == null) {
						throw new DaException("CANT_SET_DATAID_NULL");
					}
					// Tests the current key, not the argument, to decide whether SERIALCOD is
					// written.
					if (this.dataId.getModified()) {
						markAllChanged();
					}
					statement = getConnection().getJdbcConnection().prepareStatement(
							tableDef.buildFullUpdateSql(getTablePrefix(),
									changedFlags));
					int argCount = 1;
					if (dataId.getDepCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"depcod");
					} else if (dataId.getDepCod().length() > 2) {
						throw new DaException("INVALID_LENGTH", "depcod");

					}
					statement.setObject(argCount++, dataId.getDepCod(),
							Types.CHAR);
					if (dataId.getUserCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"usercod");
					} else if (dataId.getUserCod().length() > 3) {
						throw new DaException("INVALID_LENGTH", "usercod");

					}
					statement.setObject(argCount++, dataId.getUserCod(),
							Types.CHAR);
					if (changedFlags[0]) {
						if (getSerialCod() == null) {
							throw new DaException("COLUMN_NOT_NULLABLE",
									"serialcod");
						} else if (getSerialCod().length() > 5) {
							throw new DaException("INVALID_LENGTH",
									"serialcod");

						}
						statement.setObject(argCount++, getSerialCod(),
								Types.CHAR);
					}
					if (getDepCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"depcod");
					} else if (getDepCod().length() > 2) {
						throw new DaException("INVALID_LENGTH", "depcod");

					}
					statement.setObject(argCount++, getDepCod(), Types.CHAR);
					if (getUserCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"usercod");
					} else if (getUserCod().length() > 3) {
						throw new DaException("INVALID_LENGTH", "usercod");

					}
					statement.setObject(argCount++, getUserCod(), Types.CHAR);
					int rows = statement.executeUpdate();

					if (rows == 0) {
						throw new DaException("METHOD_AFFCTD_NOROWS");
					} else if (rows > 1) {
						throw new DaException("METHOD_AFFCTD_MULTROWS");
					}
					// Runs before setModified(false), which then clears the flags that setDataId had
					// just set.
					setDataId(dataId);
				}
			}
			catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD",
						"update(dataId) ", e);
			} finally {
				try {
					if (statement != null) {
						statement.close();
					}
				} catch (SQLException e) {
					throw new DaException("ERROR_IN_METHOD",
							"update(dataId) ", e);
				}
				statement = null;
				setBusy(false);
			}
			setModified(false);
			dispatcher.fireStatement("update(dataId)", null);
		} else {
			invokeRemote("update(dataId)", new Object[] { dataId });
		}
	}

	/**
	 * Always writes SERIALCOD, whatever changedFlags say, and does not require the record to be
	 * modified.
	 */
	public void updateAll() throws DaException {
		if (isLocal() || !isRemote()) {
			try {
				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				} else {
					statement = getConnection()
							.getJdbcConnection()
							.prepareStatement(
									"UPDATE "
											.concat(String
															.valueOf(getTablePrefix())
													.concat(String
															.valueOf("\"RALTENEX\" SET "
																	.concat(String
																			.valueOf("                   \"SERIALCOD\" = ?"
																					.concat(String
																							.valueOf("         WHERE "
																									.concat(String
																											.valueOf("             \"DEPCOD\" = ? AND "
																													.concat("             \"USERCOD\" = ? ")))))))))));
					if (getSerialCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"serialcod");
					} else if (getSerialCod().length() > 5) {
						throw new DaException("INVALID_LENGTH", "serialcod");

					}
					statement.setObject(1, getSerialCod(), Types.CHAR);
					if (getDepCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"depcod");
					} else if (getDepCod().length() > 2) {
						throw new DaException("INVALID_LENGTH", "depcod");

					}
					statement.setObject(2, getDepCod(), Types.CHAR);
					if (getUserCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"usercod");
					} else if (getUserCod().length() > 3) {
						throw new DaException("INVALID_LENGTH", "usercod");

					}
					statement.setObject(3, getUserCod(), Types.CHAR);
					int rows = statement.executeUpdate();
					if (rows == 0) {
						statement.close();
						throw new DaException("METHOD_AFFCTD_NOROWS");
					} else if (rows > 1) {
						statement.close();
						throw new DaException("METHOD_AFFCTD_MULTROWS");
					}
					statement.close();
				}
			}
			catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
			} finally {
				closeStatementQuietly();
				statement = null;
				setBusy(false);
			}
			setModified(false);
			dispatcher.fireStatement("updateAll()", null);
		} else {
			invokeRemote("updateAll()", new Object[0]);
		}
	}

	// Reads the serial code under a row lock (FOR UPDATE), then writes it back.
	public void retrieveWithTimeout(int timeout) throws DaException
	{
		if(isLocal() || !isRemote()) {
			try  {
				if(getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				} 
				else {
					statement = getConnection().getJdbcConnection().prepareStatement( "SELECT              \"SERIALCOD\"         FROM ".concat(String.valueOf(getTablePrefix()).concat(String.valueOf("\"RALTENEX\" WHERE ".concat(String.valueOf("             \"DEPCOD\" = ? AND ".concat("             \"USERCOD\" = ?  FOR UPDATE ")))))));
					if(getDepCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
					} 
					else if (getDepCod().length() > 2) {
						throw new DaException("INVALID_LENGTH","depcod" );

					}
					statement.setObject(1, getDepCod(), Types.CHAR);
					if(getUserCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
					} 
					else if (getUserCod().length() > 3) {
						throw new DaException("INVALID_LENGTH","usercod" );

					}
					statement.setObject(2, getUserCod(), Types.CHAR);
					// The same timeout is applied to the later UPDATE as well.
					statement.setQueryTimeout(timeout);
					ResultSet resultSet = statement.executeQuery();

					if ( resultSet.next()
							) {
						assignSerialCod(resultSet.getString (1));

						if (resultSet.wasNull()) {
							assignSerialCod(null  );
						}
					}
					else {
						statement.close();
						throw new DaException( "METHOD_NO_RESULTS" );
					}
					statement.close();
				}
			}
			catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD", "retrieve() ",e );
			}
			finally {
				closeStatementQuietly();
				statement = null;
				setBusy(false);
			}

			// Clears every flag of the record and the key before the write-back step that follows.
			setModified( false );
			dispatcher.fireSqlEvent("retrieve()", null);   
			// Setting serialCod to its own value raises changedFlags[0] and the dirty state, so
			// buildUpdateSql includes SERIALCOD and binding starts with it at 1.
			setSerialCod(getSerialCod());
			try {
				statement = getConnection().getJdbcConnection().prepareStatement(tableDef.buildUpdateSql(getTablePrefix(), changedFlags));
				int argCount = 1;
				if (changedFlags[0]) {
					if (getSerialCod() == null) {
						throw new DaException(
												"COLUMN_NOT_NULLABLE", "serialcod");
					} else if (getSerialCod().length() > 5) {
						throw new DaException(
												"INVALID_LENGTH", "serialcod");

					}
					statement.setObject(argCount++, getSerialCod(), Types.CHAR);
				}
				if (getDepCod() == null) {
					throw new DaException(
										"COLUMN_NOT_NULLABLE", "depcod");
				} else if (getDepCod().length() > 2) {
					throw new DaException(
										"INVALID_LENGTH", "depcod");

				}
				statement.setObject(argCount++, getDepCod(), Types.CHAR);
				if (getUserCod() == null) {
					throw new DaException(
										"COLUMN_NOT_NULLABLE", "usercod");
				} else if (getUserCod().length() > 3) {
					throw new DaException(
										"INVALID_LENGTH", "usercod");

				}
				statement.setObject(argCount++, getUserCod(), Types.CHAR);
				statement.setQueryTimeout(timeout);
				// The number of affected rows is not compared with one here, unlike update().
				statement.executeUpdate();
			}
			catch (SQLException e) {
				throw new DaException(
									"ERROR_IN_METHOD", "update() ",
									e);
			} finally {
				try {
					if (statement != null) {
						statement.close();
					}
				} catch (SQLException e) {
					throw new DaException(
										"ERROR_IN_METHOD", "update() ",
										e);
				}
				statement = null;
				setBusy(false);
			}
			// Clears the flag raised by the setSerialCod call above, so the record ends clean.
			setModified(false);
			dispatcher.fireStatement("update()", null);
		} else {
			invokeRemote("retrieve()", new Object[0]);
		}
	}

}
