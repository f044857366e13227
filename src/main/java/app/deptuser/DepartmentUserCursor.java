package app.deptuser;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * This cursor class returns or updates data in the tusnber table. The returned data comprises either all the rows in the table or a specific selection of rows, depending on the cursor method invoked.
 */
public class DepartmentUserCursor extends BaseCursor {

	public DepartmentUserCursor() {
		super();
	}

	public DepartmentUserCursor(DbConnection conn) {
		super(conn);
	}

	/**
	 * Dispatches remote calls by exact signature string. Any other name goes to the base class.
	 */
	public void invokeMethod(String methodName, Object[] parameterList) throws Exception {
		if (methodName.equals("deleteFetched()")) {
			deleteFetched();
		} else
			if (methodName.equals("updateFetched()")) {
				updateFetched();
			} else {
				super.invokeMethod(methodName, parameterList);
			}
	}

	/**
	 * Returns the cursor's event sender.
	 * @return the event sender
	 */
	ItemEventSender getCursorOwner() {
		return eventSender;
	}

	/**
	 * Creates a new row data object and assigns this cursor's connection to it.
	 * @return the row data object created
	 */
	protected final Row newRow() {
		Row row = createRowObject();
		((UserDepartment) row).setConnection(getOwnConnection());
		return row;
	}

	/**
	 * Called after each cursor operation, whether or not it succeeded.
	 */
	protected void setBusy(boolean suppressSpecialHandling) {
		super.setBusy(suppressSpecialHandling);
	}

	/**
	 * Deletes the currently fetched row from the database.
	 */
	public void deleteFetched() throws DaException {
		// A remote, non-local cursor forwards the call and does nothing here.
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

			// A positioned delete on the open result set's cursor, so it removes exactly the row
			// last fetched.
			String sqlStmtText = "DELETE FROM " + UserDepartment.getSchema() + "\"tusnber\" WHERE CURRENT OF " + resultSet.getCursorName();

			PreparedStatement deleteStatement = getConnection().getJdbcConnection().prepareStatement(sqlStmtText);
			try {
				deleteStatement.executeUpdate();
			} finally {
				deleteStatement.close();
			}
		} catch (SQLException e) {
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
		} finally {
			// Runs on success and failure alike.
			setBusy(false);
		}
		// Reached only if the delete succeeded. After an exception the row stays fetched and keeps
		// its modified state.
		setRowFetched(false);
		getCurrentRow().setModified(false);

		eventSender.fireDeleteFetched();
	}

	/**
	 * Returns the currently fetched selection row.
	 * @return the currently fetched row
	 */
	public UserDepartment getCurrentRow() {
		return (UserDepartment) currentRow;
	}

	/**
	 * Passes the event on to the base implementation.
	 * @param eventName the name of the event
	 * @param source the event sender
	 * @param details further information about the event
	 */
	protected void notifyChange(String eventName, Object source, Object details) {
		super.notifyChange(eventName, source, details);
	}

	/**
	 * Returns the current connection. If the current connection was set explicitly for this object, that connection is returned.
	 *           Otherwise the row class's default connection is returned if there is one, else the default connection of the connection class.
	 * @return the current connection
	 */
	public DbConnection getConnection() {
		// Precedence is the cursor's own connection, then the row class default, then the global
		// default.
		if (getOwnConnection() != null) {
			return getOwnConnection();
		}

		if (UserDepartment.peekDefaultConnection() != null) {
			return UserDepartment.peekDefaultConnection();
		}

		return DbConnection.getDefault();
	}

	public static String buildSelectSql() {
		// Column order (depcod, usercod) must match the indexes 1 and 2 read by RowMapper. The
		// trailing space lets a clause such as "WHERE T1.\"usercod\" = ?" be appended directly.
		return "SELECT T1.\"depcod\",                    T1.\"usercod\"         FROM " + UserDepartment.getSchema() + "\"tusnber\" T1 ";
	}

	/**
	 * Create a new data object.
	 * @return the row data object created
	 */
	protected Row createRowObject() {
		return new app.deptuser.UserDepartment();
	}

	/**
	 * Retrieves the rows of the selected data with a sql clause customization.
	 * @param whereClause the clause to be added
	 */
	public void open(String whereClause) throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("open(String)", new Object[] { whereClause });
			return;
		}

		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			// Reopening closes the previous result set first.
			if (isOpen()) {
				closeCursor();
			}

			// Null means no filter, so every row is returned. The clause is appended unchanged.
			if (whereClause == null) {
				whereClause = "";
			}

			statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + whereClause);

			// Parameters must be bound before the query runs.
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new RowMapper();
			// Unlike select, this only opens the cursor and fetches no row.
			setOpen(true);
		} catch (SQLException e) {
			throw new DaException("OPEN_FAILED", e);
		} finally {
			setBusy(false);
		}

		eventSender.fireOpened("open(String)");
	}

	/**
	 * Retrieves the rows of the selected data with a sql clause customization as well as the first row into the current variable.
	 * @param whereClause the clause to be added
	 */
	public void select(String whereClause) throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("select(String)", new Object[] { whereClause });
			return;
		}

		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			if (isOpen()) {
				closeCursor();
			}

			if (whereClause == null) {
				whereClause = "";
			}

			statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + whereClause);

			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new RowMapper();

			fetchRows();
		} catch (SQLException e) {
			throw new DaException("SELECT_FAILED", e);
		} finally {
			// finishSelect runs even when the query or fetch failed.
			finishSelect();
			setBusy(false);
		}

		eventSender.fireSelected("select(String)");
	}

	/**
	 * Sets the connection for this cursor and for the current row.
	 * @param newConnection the new connection value
	 */
	public void setConnection(DbConnection newConnection) {
		super.setConnection(newConnection);
		((UserDepartment) currentRow).setConnection(newConnection);
	}

	/**
	 * Updates the current selection in the database.
	 */
	public void updateFetched() throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("updateFetched()", null);
			return;
		}

		UserDepartment theRow = getCurrentRow();
		PreparedStatement jdbcStatement;
		try {

			if (!isOpen()) {
				throw new DaException("CURSOR_NOT_OPEN");
			}
			if (!isRowFetched()) {
				throw new DaException("ROW_NOT_FETCHED");
			}
			if (!theRow.isModified()) {
				throw new DaException("NO_CHANGES_MADE");
			}
			// The quote string is static and shared by every builder. When quoting is off, the
			// last value set stays in place.
			if (getConnection().quoteIdentifiers) {
				UpdateSqlBuilder.quote = getConnection().quoteString;
			}

			// The cursor name is appended at the end, giving the WHERE CURRENT OF target.
			String sqlStmtText = UserDepartment.sqlBuilder.buildPositionedUpdateSql(UserDepartment.getSchema(), theRow.getDataId().changed, theRow.changedFlags) + resultSet.getCursorName();

			jdbcStatement = getConnection().getJdbcConnection().prepareStatement(sqlStmtText);
			int paramIndex = 1;

			// Parameters are bound in flag order, depcod then usercod, with the same flags passed
			// to the builder. depcod's flag lives on getDataId() and usercod's on changedFlags.
			// Lengths are limited to 2 and 3 characters, checked before anything runs.
			if (theRow.getDataId().changed[0]) {
				if (theRow.getDepcod() == null) throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
				if (theRow.getDepcod().length() > 2) throw new DaException("INVALID_LENGTH", "depcod");
				jdbcStatement.setObject(paramIndex++, theRow.getDepcod(), Types.CHAR);
			}
			if (theRow.changedFlags[0]) {
				if (theRow.getUserCode() == null) throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
				if (theRow.getUserCode().length() > 3) throw new DaException("INVALID_LENGTH", "usercod");
				jdbcStatement.setObject(paramIndex++, theRow.getUserCode(), Types.CHAR);
			}
			jdbcStatement.executeUpdate();
			jdbcStatement.close();
		} catch (SQLException e) {
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
		} finally {
			setBusy(false);
		}
		// The modified state is cleared only after the update succeeded.
		theRow.setModified(false);
		eventSender.fireUpdateFetched();
	}

}
