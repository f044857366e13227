package app.licensekey;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/** Extension of BaseCursor for type LicKey. Represents the collection of records
	* returned by a query.
	* A cursor contains methods to open a query and to
	* update or delete the record at the current position.
	*
	* The data in the cursor is returned from the database with
	* a SQL SELECT statement.
	*/
public class LickeyCursor extends BaseCursor {

	
	public void invokeMethod(String operation, Object[] params) throws Exception {
		// Dispatches by exact signature text, the same strings invokeRemote sends, so both sides
		// must match.
		if (operation.equals("deleteFetched()")) {
			deleteFetched();
		}
		else if (operation.equals("updateFetched()")) {
			updateFetched();
		}
		else {
			super.invokeMethod(operation, params);
		}
	}
	
	ItemEventSender getCursorHelper() {
		return eventSender;
	}
		
	/**
	 * LickeyCursor constructor.
	 */
	public LickeyCursor() {}
	/**
	 * LickeyCursor constructor.
	 * @param conn the connection
	 */
	public LickeyCursor(DbConnection conn) {
		super(conn);
	}

	/**
	 * Returns a new Row of the type produced by this Cursor.
	 * @return the new row
	 */
	protected final Row newRow() {
		Row row = createRow();
		((LicKey) row).setConnection(getOwnConnection());
		return row;
	}
	/**
	 * Indicate whether a row is available at the current position.
	 * @param fetched true if row at the current position is available
	 */
	protected void setBusy(boolean fetched) {
		super.setBusy(fetched);
	}
	
	/**
	 * Deletes the row at the current position of the ResultSet from the database.
	 * Throws a DaException if the cursor is not open or no row is fetched.
	 * 
	 * @exception app.db.DaException if an error occurs
	 */
	public void deleteFetched() throws app.db.DaException {
		// Hand the call on instead of running it here
		if (!isLocal() && isRemote()) {
			invokeRemote("deleteFetched()", null);
			return;
		}
		try {
			if (!isOpen()) {
				throw new DaException("CURSOR_NOT_OPEN");
			}

			if (!isRowFetched()) {
				throw new DaException("ROW_NOT_FETCHED");
			}

			// Get the connection's JDBC connection
			Connection jdbcConn = getConnection().getJdbcConnection();

			// Build SQL DELETE statement
			StringBuffer sql = new StringBuffer();
			// Positioned delete; it needs the open result set to have a cursor name and to rest on
			// the fetched row.
			sql.append("DELETE FROM " + LicKey.getTablePrefix() + "\"LICKEY\"" + " WHERE CURRENT OF ");
			sql.append(resultSet.getCursorName());
			String sqlText = sql.toString();

			// Create and execute SQL Statement
			java.sql.PreparedStatement updateStatement = jdbcConn.prepareStatement(sqlText);
			try {
				updateStatement.executeUpdate();
			} finally {
				updateStatement.close();
			}

		} catch (SQLException sqle) {
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", sqle);
		} finally {
			// Cleared on success and failure alike; a second deleteFetched without a new fetch
			// fails with ROW_NOT_FETCHED.
			setBusy(false);
		} // end try..catch..finally

		// The cursor is no longer modified
		setRowFetched(false);
		// Reached only when the delete succeeded, since a DaException leaves before this point.
		getCurrentRow().setModified(false);
		// Fire deletefetched event
		eventSender.fireDeleteFetched();
	}
	/**
	 * Returns the current row.
	 * @return the current row
	 */
	public LicKey getCurrentRow() {
		return (LicKey) currentRow;
	}
	/**
	 * Notifies the ItemEventSenders about the change.
	 * @param property the property
	 * @param oldValue the value before the change
	 * @param newValue the value after the change
	 */
	protected void notifyChange(String property, Object oldValue, Object newValue) {
		super.notifyChange(property, oldValue, newValue);
	}
	/**
	 * Returns the connection used by this cursor.
	 * @return the connection
	 */
	public DbConnection getConnection() {
		// Order of preference: the cursor's own connection, then the LicKey default, then the
		// global default.
		if (getOwnConnection() != null) {
			return getOwnConnection();
		}
		if (LicKey.getDefaultConnection() != null) {
			return LicKey.getDefaultConnection();
		}
		return DbConnection.getDefault();
	}
	/**
	 * Returns the base select SQL statement without the where clause.
	 * @return the base SQL SELECT statement
	 */
	public static String getSelectSql() {
		// Column order here fixes the positions LickeyRowMapper reads. The condition is appended
		// straight after the trailing space, so it must begin with WHERE, ORDER BY or similar.
		return "SELECT T1.\"PRIMKEY\",                    T1.\"ORIGINKEY\",                    T1.\"TYPE\",                    T1.\"RELEASE\",                    T1.\"VERSION\",                    T1.\"NAME\",                    T1.\"FIRSTNAME\",                    T1.\"GLOBALKEY\"         FROM " +
						LicKey.getTablePrefix() + "\"LICKEY\" T1 " ;}
	/**
	 * Returns a new instance of LicKey.
	 * @return the new record
	 */
	protected Row createRow() {
		return new LicKey();
	}
	/**
	 * Opens the query built from the base SELECT statement followed by the
	 * given condition. The cursor is still open at the end of the method.
	 * @param conditionSql the SQL where clause
	 * @exception app.db.DaException if an error occurs
	 */
	public void open(String conditionSql) throws app.db.DaException {
		// Hand the call on instead of running it here
		if (!isLocal() && isRemote()) {
			invokeRemote("open(String)", new Object[] { conditionSql });
			return;
		}
		try {
			// Get connection.
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			// An already open query is closed first so one cursor never holds two result sets.
			if (isOpen()) {
				closeCursor();
			}

			// Null means no condition, giving the plain table select.
			if (conditionSql == null) {
				conditionSql = "";
			}
			// Create a statement (NOTE: this uses the prepared statement).
			statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql() + conditionSql);
			// Prepare to execute.
			bindParameters();
			// Execute. (NOTE: this uses the prepared statement).
			resultSet = statement.executeQuery();
			rowReader = new LickeyRowMapper();
			setOpen(true);

		} catch (SQLException sqle) {
			throw new DaException("OPEN_FAILED", sqle);
		} finally {
			setBusy(false);
		} // end try..catch..finally
		// Not fired when opening fails, because the exception leaves first.
		eventSender.fireOpened("open(String)");
	}
	/**
	 * Opens the query built from the base SELECT statement followed by the
	 * given condition and retrieves the first record.
	 * @param conditionSql the SQL where clause
	 * @exception app.db.DaException if an error occurs
	 */
	public void select(String conditionSql) throws app.db.DaException {
		// Hand the call on instead of running it here
		if (!isLocal() && isRemote()) {
			invokeRemote("select(String)", new Object[] { conditionSql });
			return;
		}
		try {
			// Get connection.
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			// Close existing ResultSet.
			if (isOpen()) {
				closeCursor();
			}

			if (conditionSql == null) {
				conditionSql = "";
			}
			// Create a statement (NOTE: this uses the prepared statement).
			statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql() + conditionSql);
			// Execute. (NOTE: this uses the prepared statement).
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new LickeyRowMapper();
			// Only the first row is read; finishSelect then runs in finally, so select leaves no open
			// cursor, unlike open.
			fetchRows();
		} catch (SQLException sqle) {
			throw new DaException("SELECT_FAILED", sqle);
		} finally {
			finishSelect();
			// Set after fetchRows, so isRowFetched reports false even when a row was read.
			setBusy(false);
		} // end try..catch..finally

		// Fire the selected event
		eventSender.fireSelected("select(String)");
	}
	/**
	 * Sets the connection for the record instance.
	 * @param conn the connection
	 */
	public void setConnection(DbConnection conn) {
		super.setConnection(conn);
		((LicKey) currentRow).setConnection(conn);
	}
	/**
	 * Updates the row at the current position of the ResultSet in the database
	 * with the changed columns of the current row. Throws a DaException if the
	 * cursor is not open, no row is fetched or nothing was changed.
	 * 
	 * @exception app.db.DaException if an error occurs
	 */
	public void updateFetched() throws app.db.DaException {
		// Hand the call on instead of running it here
		if (!isLocal() && isRemote()) {
			invokeRemote("updateFetched()", null);
			return;
		}
		LicKey row = getCurrentRow();
		try {
			if (!isOpen()) {
				throw new DaException("CURSOR_NOT_OPEN");
			}

			if (!isRowFetched()) {
				throw new DaException("ROW_NOT_FETCHED");
			}

			// Checking changes
			if (!row.isModified()) {
				throw new DaException("NO_CHANGES_MADE");
			}

			// This writes a static field of UpdateSqlBuilder, so the quote char stays in effect
			// for every later build, not just this cursor.
			if (getConnection().quoteIdentifiers) {
				UpdateSqlBuilder.quote = getConnection().quoteString;
			}
			// Build SQL UPDATE statement
			String sqlText = LicKey.keySpec.buildPositionedUpdateSql(LicKey.getTablePrefix(), row.getDataId().changed, row.changedFlags) + resultSet.getCursorName();

			// Create and prepare SQL Statement.
			java.sql.PreparedStatement updateStatement = getConnection().getJdbcConnection().prepareStatement(sqlText);

			// Set values for UPDATE statement 
			int counter = 1;

			// Limits mirror the column sizes: 10 for the key and origin key, 1 for type, release
			// and version, 40 for name, 30 for first name and global key. Version, name and first
			// name accept null; the others are rejected before anything runs.
			if (row.getDataId().changed[0]) {
				if (row.getPrimKey() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
				}
				if (row.getPrimKey().length() > 10) {
					throw new DaException("INVALID_LENGTH", "primkey");
				}
				updateStatement.setObject(counter++, row.getPrimKey(), java.sql.Types.CHAR);
			}

			if (row.changedFlags[0]) {
				if (row.getOriginKey() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
				}
				if (row.getOriginKey().length() > 10) {
					throw new DaException("INVALID_LENGTH", "originkey");
				}
				updateStatement.setObject(counter++, row.getOriginKey(), java.sql.Types.CHAR);
			}

			if (row.changedFlags[1]) {
				if (row.getType() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "type");
				}
				if (row.getType().length() > 1) {
					throw new DaException("INVALID_LENGTH", "type");
				}
				updateStatement.setObject(counter++, row.getType(), java.sql.Types.CHAR);
			}

			if (row.changedFlags[2]) {
				if (row.getRelease() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "release");
				}
				if (row.getRelease().length() > 1) {
					throw new DaException("INVALID_LENGTH", "release");
				}
				updateStatement.setObject(counter++, row.getRelease(), java.sql.Types.CHAR);
			}

			if (row.changedFlags[3]) {
				if (row.getVersion() == null) {
					updateStatement.setNull(counter++, java.sql.Types.CHAR);
				}
				else {
					if (row.getVersion().length() > 1) {
						throw new DaException("INVALID_LENGTH", "version");
					}
					updateStatement.setObject(counter++, row.getVersion(), java.sql.Types.CHAR);
				}
			}

			if (row.changedFlags[4]) {
				if (row.getName() == null) {
					updateStatement.setNull(counter++, java.sql.Types.CHAR);
				}
				else {
					if (row.getName().length() > 40) {
						throw new DaException("INVALID_LENGTH", "name");
					}
					updateStatement.setObject(counter++, row.getName(), java.sql.Types.CHAR);
				}
			}

			if (row.changedFlags[5]) {
				if (row.getFirstName() == null) {
					updateStatement.setNull(counter++, java.sql.Types.CHAR);
				}
				else {
					if (row.getFirstName().length() > 30) {
						throw new DaException("INVALID_LENGTH", "firstname");
					}
					updateStatement.setObject(counter++, row.getFirstName(), java.sql.Types.CHAR);
				}
			}

			if (row.changedFlags[6]) {
				if (row.getGlobalKey() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
				}
				if (row.getGlobalKey().length() > 30) {
					throw new DaException("INVALID_LENGTH", "globalkey");
				}
				// Global key is bound as VARCHAR, all other columns as CHAR.
				updateStatement.setObject(counter++, row.getGlobalKey(), java.sql.Types.VARCHAR);
			}

			// Execute the statement and closeCursor it.
			updateStatement.executeUpdate();
			updateStatement.close();
		} catch (SQLException sqle) {
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ", sqle);
		} finally {
			// Runs even on failure, so after any update attempt the row must be fetched again
			// before another positioned call.
			setBusy(false);
		} // try..catch..finally
		row.setModified(false);

		// Fire event
		eventSender.fireUpdateFetched();
	}
}
