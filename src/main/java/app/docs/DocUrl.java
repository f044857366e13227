/*
 * Maps one row of the DOCURL table to a record object: the PRIMKEY column lives in a PrimaryKey
 * object and URLSTR is the only other column. The record can insert, select, delete and update
 * that row over JDBC. Each database method forwards its command name to invokeRemote when the
 * record is not local but remote. Otherwise it resolves a connection, prepares SQL under the
 * static schema prefix, and checks null and length limits before binding (10 for PRIMKEY, 255 for
 * URLSTR). The write methods demand exactly one affected row, then clear modified state and notify
 * the dispatcher. setUrlStr flags changedColumns so update() writes only changed columns, while
 * assignUrlStr loads values without flagging them.
 */
package app.docs;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class DocUrl extends BaseRecord implements Cloneable, Serializable {

	/**
	 * Shared by every instance. When it is null, getConnection and resolveDefaultConnection fall
	 * back to DbConnection.getDefault().
	 */
	private static DbConnection defaultConnection = null;
	/**
	 * Put in front of DOCURL in every statement. setSchemaPrefix keeps it either empty or ending
	 * in a dot.
	 */
	private static String schemaPrefix = "";

	private String urlStr = null;
	/**
	 * Never null once constructed: the constructor substitutes a fresh PrimaryKey for null, and
	 * setDataId rejects null.
	 */
	private PrimaryKey dataId;
	/**
	 * Transient, so it is not serialized; readObject rebuilds it from the restored dataId.
	 */
	private transient PropertyForwarder helper;

	/**
	 * One flag per non-key column; index 0 is URLSTR. setUrlStr and markAllChanged set it,
	 * setModified(false) clears it, and update() passes it to updateBuilder to choose the SET
	 * columns.
	 */
	boolean[] changedColumns = new boolean[1];


	// Builder for the 'UPDATE' statement
	static UpdateSqlBuilder updateBuilder = new UpdateSqlBuilder(
		"DOCURL",
		new String[] { "PRIMKEY"},
		new String[] { "URLSTR"},
		new String[] { "PRIMKEY"},
		null
	);


	// public constructor
	public DocUrl() {
		this((PrimaryKey)null, null);
	}

	// public constructor
	public DocUrl(DbConnection conn) {
		this((PrimaryKey)null, conn);
	}

	// public constructor
	public DocUrl(PrimaryKey key) {
		this(key, null);
	}


	// public constructor
	public DocUrl(PrimaryKey key, DbConnection conn) {
		// A null key is replaced by a new PrimaryKey. The forwarder is created afterwards because
		// it is bound to that dataId.
		super(conn);
		if (key == null) {
			this.dataId = new PrimaryKey();
		} else {
			this.dataId = key;
		}
		this.helper = new PropertyForwarder(this.dataId, this);
	}


	// restores the transient forwarder after deserialization
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The default read restores dataId and urlStr but leaves the transient helper null, so it
		// must be rebuilt here, after the read, from the restored key.
		in.defaultReadObject();
		this.helper = new PropertyForwarder(this.dataId, this);
	}


	/**
	 * The command strings match the names the database methods pass to invokeRemote. An unknown
	 * command does nothing, and "update(dataId)" casts params[0] to PrimaryKey.
	 */
	public void invokeMethod(String command, Object[] params) throws Exception {
		if (command.equals("retrieve()")) {
			retrieveRecord();
		
		} else if (command.equals("add()")) {
			addRecord();
		
		} else if (command.equals("delete()")) {
			deleteRecord();
		
		} else if (command.equals("updateAll()")) {
			updateAll();
		
		} else if (command.equals("update(dataId)")) {
			updateByDataId((PrimaryKey)params[0]);
		
		} else if (command.equals("update()")) {
			update();
		
		}
	}

	
	// returns stmt_event_dispatcher for this class
	protected StatementEventDispatcher getEventTarget() {
		return this.dispatcher;
	}
	
	/**
	 * Prefers the class-wide connection, then the global default. Unlike getConnection, it never
	 * looks at an instance's own connection.
	 */
	protected static DbConnection resolveDefaultConnection() {
		if (defaultConnection != null) {
			return defaultConnection;
		}
		return DbConnection.getDefault();	
	}

	// marks whether the internal statement is in execution
	protected void setBusy(boolean executing) {
		super.setBusy(executing);
	}	
	


	/**********************************************************************
	 * Accessor Methods
	 *
	 */
	// package level access
	void assignPrimKey(String primKey) {
		this.dataId.setPrimKeyRaw(primKey);
	}

	/**
	 * Sets the value without flagging the column or the record as modified, so values loaded from
	 * the database are not written back as changes. Listeners are told only while enabled is on.
	 */
	void assignUrlStr(String urlStr) {
		if (!enabled) {
			this.urlStr = urlStr;
		} else {
			String oldValue = this.urlStr;
			this.urlStr = urlStr;
			changeSupport.firePropertyChange("urlstr", oldValue, urlStr);
		}
	}




	// public method
	public void addRecord() throws DaException {

		// A record that is not local but remote sends the command away and returns. No local
		// statement runs, and modified state and events are left untouched.
		if (!isLocal() && isRemote()) {
			this.invokeRemote("add()", new Object[0]);
			return;
		}

		try {

			// If no connection is set, ...
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			// GENERATE SQL
			statement = getConnection().getJdbcConnection().prepareStatement( new StringBuffer().append("INSERT INTO ")
									.append(getSchemaPrefix())
									.append("DOCURL (")
									.append("                   PRIMKEY,")
									.append("                   URLSTR )")
									.append("           VALUES (?,")
									.append("                   ?) ").toString());

		// Set query key 0
			if (getPrimKey() == null) {
				// Validation runs after the statement is prepared. The DaException is not an
				// SQLException, so it skips the catch, and the finally block still closes the
				// statement.
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			}
			// PRIMKEY is bound as CHAR and capped at 10 characters, so an 11-character key such as
			// "ABCDEFGHIJK" is rejected before execution.
			if (getPrimKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			statement.setObject(1, getPrimKey(), Types.CHAR);
		// Set query key 1
			if (getUrlStr() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
			}
			if (getUrlStr().length() > 255) {
				throw new DaException("INVALID_LENGTH", "urlstr");
			}
			statement.setObject(2, getUrlStr(), Types.VARCHAR);
			int rowsUpdated = statement.executeUpdate();

			// Closes before throwing. The finally block closes again quietly.
			if (rowsUpdated == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if (rowsUpdated > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		}

		catch (SQLException e) {

			// wrap exception
			throw new DaException("ERROR_IN_METHOD", "add() " , e);

		} finally {
			// Runs on success and on failure, so the statement reference is dropped and the busy
			// flag cleared either way.
			this.closeStatementQuietly();
			this.statement = null;
			this.setBusy(false);
		}

		// Reached only when no exception was thrown, so a failed insert leaves the modified flags
		// and changedColumns as they were.
		setModified(false);

		
		// if there are any listeners, fire the statement
		dispatcher.fireStatement("add()", null);
	}


	// public method
	public Object clone() {

		// The clone receives a cloned key and only this record's own connection, not the fallback.
		// changedColumns is not copied, so the new array starts all false.
		DocUrl newObj = new DocUrl((PrimaryKey)dataId.clone(), this.getOwnConnection());
		newObj.urlStr = this.urlStr;

		return newObj;
	}


	// public method
	public void deleteRecord() throws DaException {

		if (!isLocal() && isRemote()) {
			this.invokeRemote("delete()", new Object[0]);
			return;
		}

		try {

			// If no connection is set, ...
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			// GENERATE SQL
			statement = getConnection().getJdbcConnection().prepareStatement( new StringBuffer().append("DELETE FROM ")
									.append(getSchemaPrefix())
									.append("DOCURL WHERE ")
									.append("             PRIMKEY = ? ").toString());

		// Set query key 0
			if (getPrimKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			}
			if (getPrimKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			statement.setObject(1, getPrimKey(), Types.CHAR);
			int rowsUpdated = statement.executeUpdate();

			if (rowsUpdated == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if (rowsUpdated > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		}

		catch (SQLException e) {

			// wrap exception
			throw new DaException("ERROR_IN_METHOD", "delete() " , e);

		} finally {
			this.closeStatementQuietly();
			this.statement = null;
			this.setBusy(false);
		}

		setModified(false);

		
		// if there are any listeners, fire the statement
		dispatcher.fireStatement("delete()", null);
	}


	// overrides the default equals method of Object
	public boolean equals(Object otherObject) {
		if (!(otherObject instanceof DocUrl)) {
			return false;
		}

		DocUrl other = (DocUrl)otherObject;

		if (!dataId.equals(other.dataId)) {
			return false;
		}

		// The reference test also covers both values being null, which counts as equal. After
		// that, a single null makes the records unequal.
		if (urlStr != other.urlStr) {
			if (urlStr == null || other.urlStr == null) {
				return false;
			}
			if (!urlStr.equals(other.urlStr)) {
				return false;
			}
		}

		return true;
	}


	/**
	 * Values follow table column order: PRIMKEY, then URLSTR.
	 */
	public Object[] getValues() {
		Object[] retVal = new Object[2];
		retVal[0] = (Object)getPrimKey();
		retVal[1] = (Object)getUrlStr();
		return retVal;
	}


	/**
	 * Includes URLSTR as well as the key, in the same order joinKeys uses.
	 */
	public String[] getKeyStrings() {
		return new String[] {
			getPrimKey(),
			getUrlStr(),
		};
	}


	/**
	 * Resolution order is own connection, then class default, then the global default. The
	 * database methods still check for null in case all three are missing.
	 */
	public DbConnection getConnection() {
		if (getOwnConnection() != null) {
			return getOwnConnection();
		} else if (getDefaultConnection() != null) {
			return getDefaultConnection();
		}
		return DbConnection.getDefault();
	}


	public PrimaryKey getDataId() {
		return this.dataId;
	}


	public static DbConnection getDefaultConnection() {
		return defaultConnection;
	}


	public ObservableModel getDataObject() {
		return (ObservableModel) dataId;
	}


	public String getPrimKey() {
		return dataId.getPrimKey();
	}


	public static String getSchemaPrefix() {
		return schemaPrefix;
	}


	public String getUrlStr() {
		return urlStr;
	}


	public boolean supportsUpdate() {
		return true;
	}


	public boolean isModified() {
		// A change to the key alone is enough to make update() proceed instead of throwing
		// NO_CHANGES_MADE.
		return (super.isModified() || dataId.getModified());
	}


	public boolean isSearchable() {
		return false;
	}


	public boolean isLocked() {
		return false;
	}


	public boolean isVersioned() {
		return false;
	}


	// public method
	public void retrieveRecord() throws DaException {

		if (!isLocal() && isRemote()) {
			this.invokeRemote("retrieve()", new Object[0]);
			return;
		}

		try {

			// If no connection is set, ...
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			// GENERATE SQL
			statement = getConnection().getJdbcConnection().prepareStatement( new StringBuffer().append("SELECT              URLSTR         FROM ")
									.append(getSchemaPrefix())
									.append("DOCURL WHERE ")
									.append("             PRIMKEY = ? ").toString());

		// Set query key 0
			if (getPrimKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			}
			if (getPrimKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			statement.setObject(1, getPrimKey(), Types.CHAR);
			// The result set is not closed separately; closing the statement closes it under JDBC
			// rules.
			ResultSet rs = statement.executeQuery();


			// Only the first row is read. No row at all yields METHOD_NO_RESULTS.
			if (!rs.next()) {
				statement.close();
				throw new DaException("METHOD_NO_RESULTS");
			}

			// assignUrlStr is used so a loaded value is not flagged for the next update().
			assignUrlStr(rs.getString(1));
			if (rs.wasNull()) { assignUrlStr(null); }

			statement.close();
		}

		catch (SQLException e) {

			// wrap exception
			throw new DaException("ERROR_IN_METHOD", "retrieve() " , e);

		} finally {
			this.closeStatementQuietly();
			this.statement = null;
			this.setBusy(false);
		}

		// Marks the freshly loaded record as matching the database.
		setModified(false);

		
		// if there are any listeners, fire the statement
		dispatcher.fireSqlEvent("retrieve()", null);
	}


	/**
	 * Used when the key object changed, so update() writes every non-key column rather than only
	 * the flagged ones.
	 */
	void markAllChanged() {
		for (int i=0; i<changedColumns.length; i++) {
			changedColumns[i] = true;
		}
	}


	public void setDataId(PrimaryKey newDataId) throws DaException {
		// If the value is null, an exception is thrown.
		if (newDataId == null) {
			throw new DaException("CANT_SET_DATAID_NULL");
		}

		// The old key is kept to report it in both property-change events after the swap.
		PrimaryKey oldDataId = dataId;
		dataId = newDataId;
		// Repoints the forwarder so it follows the new key object instead of the old one.
		helper.setSource(dataId);
		this.setModified(true);

		// Post-Condition: Mark all dataId columns as modified.
		for (int i=0; i<dataId.modifiedFlags.length; i++) {
			dataId.modifiedFlags[i] = true;
		}

		// Notify Property Change
		firePropertyChange("dataId", oldDataId, newDataId);

		firePropertyChange("primkey", oldDataId.getPrimKey(), newDataId.getPrimKey());
	}


	public static void setDefaultConnection(DbConnection conn) {
		defaultConnection = conn;
	}


	/**
	 * Clearing resets the key's modified state and every column flag. Setting to true touches only
	 * the base flag, so column flags keep their current values.
	 */
	public void setModified(boolean modified) {
		if (!modified) {
			dataId.setModified(false);
			// Reinitialize all columns
			for (int i=0; i<changedColumns.length; i++) {
				changedColumns[i] = false;
			}
		}
		super.setModified(modified);
	}


	public void setDataObject(ObservableModel model) throws DaException {
		setDataId((PrimaryKey) model);
	}


	public void setPrimKey(String value) {
		dataId.setPrimKey(value);
	}


	/**
	 * Normalises the prefix: null becomes "", "APP" becomes "APP." so statements read APP.DOCURL,
	 * and "APP." is kept as is.
	 */
	public static void setSchemaPrefix(String prefix) {
		if (prefix == null) {
			schemaPrefix = "";
		} else if (prefix.equals("")) {
			schemaPrefix = prefix;
		} else if (!prefix.endsWith(".")) {
			schemaPrefix = prefix + ".";
		} else {
			schemaPrefix = prefix;
		}
	}


	/**
	 * Unlike assignUrlStr, this flags URLSTR for the next update() and always notifies the
	 * changeSupport.
	 */
	public void setUrlStr(String value) {
		// The old value is captured before assignment so the event reports the real change.
		String oldValue = this.urlStr;
		this.changedColumns[0]=true;
		this.urlStr = value;
		setModified(true);
		changeSupport.firePropertyChange("urlstr", oldValue, value);
	}


	public String toString() {
		// Uses "." as the delimiter, so key "K1" with URLSTR "a/b" gives "K1.a/b". A null part
		// prints as "null" through StringBuffer.append.
		return joinKeys(".");
	}


	public String joinKeys(String delimiter) {
		return new StringBuffer().append(getPrimKey())
									.append(delimiter)
									.append(getUrlStr())
									.toString();
	}


	public void update() throws DaException  {

		if (!isLocal() && isRemote()) {
			invokeRemote("update()", null);
			return;
		}

		try {

			// If no connection is set, ...
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			// Nothing changed on the record or on its key.
			if (!isModified()) {
				throw new DaException("NO_CHANGES_MADE");
			}

			// Handle case where the dataId object was altered.
			if (dataId.getModified()) {
				markAllChanged();
			}

			// Parameters are bound in the order below: each flagged SET column, then PRIMKEY for
			// the WHERE clause, with i counting positions. With URLSTR flagged, URLSTR is 1 and
			// PRIMKEY is 2; otherwise PRIMKEY is 1.
			statement = getConnection().getJdbcConnection().prepareStatement( updateBuilder.buildUpdateSql(getSchemaPrefix(), changedColumns) );

			int i = 1;
			// Set query key 0
			if (changedColumns[0]) {
				if (getUrlStr() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
				}
				if (getUrlStr().length() > 255) {
					throw new DaException("INVALID_LENGTH", "urlstr");
				}
				statement.setObject(i++, getUrlStr(), Types.VARCHAR);
			}
			// Set query key 1
			if (getPrimKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			}
			if (getPrimKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			statement.setObject(i++, getPrimKey(), Types.CHAR);

			int rowsUpdated = statement.executeUpdate();

			// Unlike add and delete, nothing is closed here; the finally block handles it.
			if (rowsUpdated == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			if (rowsUpdated > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

		} catch (SQLException e) {

			// wrap exception
			throw new DaException("ERROR_IN_METHOD", "update() " , e);

		} finally {

			// A failure while closing is wrapped and thrown from finally, where it takes the place
			// of any exception already propagating.
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e) {

				// wrap exception
				throw new DaException("ERROR_IN_METHOD", "update() " , e);
			}

			this.statement = null;
			this.setBusy(false);
		}

		
		// Reached only after exactly one row was updated and the statement closed.
		setModified(false);

		// if there are any listeners, fire the statement
		dispatcher.fireStatement("update()", null);
	}


	// public method
	public void updateByDataId(PrimaryKey newDataId) throws DaException  {

		// A null key is forwarded as is on the remote path, because the null check below runs only
		// locally.
		if (!isLocal() && isRemote()) {
			invokeRemote("update(dataId)", new Object[] {newDataId});
			return;
		}

		try {

			// If no connection is set, ...
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			// If the new value is null, an exception is thrown.
			if (newDataId == null) {
				throw new DaException("CANT_SET_DATAID_NULL");
			}

			// Handle case where the dataId object was altered.
			if (dataId.getModified()) {
				markAllChanged();
			}

			// The full form is used here. Bindings run: new PRIMKEY first, then URLSTR if flagged,
			// then the current PRIMKEY in the WHERE clause. Moving key "A" to "B" with URLSTR
			// unflagged binds 1="B" and 2="A".
			statement = getConnection().getJdbcConnection().prepareStatement( updateBuilder.buildFullUpdateSql(getSchemaPrefix(), changedColumns) );

			int i = 1;
			// Set query key 0
			if (newDataId.getPrimKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			}
			if (newDataId.getPrimKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			statement.setObject(i++, newDataId.getPrimKey(), Types.CHAR);
				// Set query key 1
			if (changedColumns[0]) {
				if (getUrlStr() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
				}
				if (getUrlStr().length() > 255) {
					throw new DaException("INVALID_LENGTH", "urlstr");
				}
				statement.setObject(i++, getUrlStr(), Types.VARCHAR);
			}
			// Set query key 2
			if (getPrimKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			}
			if (getPrimKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			statement.setObject(i++, getPrimKey(), Types.CHAR);

			int rowsUpdated = statement.executeUpdate();

			if (rowsUpdated == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			if (rowsUpdated > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			// The in-memory key is swapped only after the database accepted exactly one row. The
			// modified flags this sets are cleared again by setModified(false) below.
			setDataId(newDataId);

		} catch (SQLException e) {

			// wrap exception
			throw new DaException("ERROR_IN_METHOD", "update(dataId) " , e);

		} finally {

			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e) {

				// wrap exception
				throw new DaException("ERROR_IN_METHOD", "update(dataId) " , e);
			}

			this.statement = null;
			this.setBusy(false);
		}

		
		setModified(false);

		// if there are any listeners, fire the statement
		dispatcher.fireStatement("update(dataId)", null);
	}


	// public method
	public void updateAll() throws DaException {

		// Always writes URLSTR regardless of changedColumns, so a null URLSTR is rejected even
		// when it was never changed.
		if (!isLocal() && isRemote()) {
			this.invokeRemote("updateAll()", new Object[0]);
			return;
		}

		try {

			// If no connection is set, ...
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			// GENERATE SQL
			statement = getConnection().getJdbcConnection().prepareStatement( new StringBuffer().append("UPDATE ")
									.append(getSchemaPrefix())
									.append("DOCURL SET ")
									.append("                   URLSTR = ?")
									.append("         WHERE ")
									.append("             PRIMKEY = ? ").toString());

		// Set query key 0
			if (getUrlStr() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "urlstr");
			}
			if (getUrlStr().length() > 255) {
				throw new DaException("INVALID_LENGTH", "urlstr");
			}
			// Fixed positions: URLSTR is 1 in SET and PRIMKEY is 2 in WHERE, matching the SQL text
			// above.
			statement.setObject(1, getUrlStr(), Types.VARCHAR);
			// Set query key 1
			if (getPrimKey() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			}
			if (getPrimKey().length() > 10) {
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			statement.setObject(2, getPrimKey(), Types.CHAR);
			int rowsUpdated = statement.executeUpdate();

			if (rowsUpdated == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if (rowsUpdated > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		}

		catch (SQLException e) {

			// wrap exception
			throw new DaException("ERROR_IN_METHOD", "updateAll() " , e);

		} finally {
			this.closeStatementQuietly();
			this.statement = null;
			this.setBusy(false);
		}

		// Like the other write methods, it clears modified state only when the single-row update
		// succeeded.
		setModified(false);

		
		// if there are any listeners, fire the statement
		dispatcher.fireStatement("updateAll()", null);
	}

}
