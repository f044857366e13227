/*
 * Runs queries against the ACCESRIGHT table and works on the row the JDBC cursor currently sits
 * on. open and select prepare the base select plus a caller suffix, then read through
 * AccessRightReader. deleteFetched and updateFetched change that row with positioned SQL built on
 * the result set's cursor name. When the cursor is remote and not local, each operation is sent by
 * its command string, and invokeMethod maps those strings back on the receiving side. Each
 * operation clears the busy flag in a finally block and fires its event only after it succeeds.
 */
package app.accessright;

import app.db.DbConnection;

public class AccessRightCursor extends app.db.BaseCursor
{

	public AccessRightCursor()
	{
		super();
	}

	public AccessRightCursor(DbConnection connection)
	{
		super(connection);
	}

	public void invokeMethod(String command, Object [] argv)
	throws Exception
	{
		// These are the exact strings deleteFetched and updateFetched pass to invokeRemote;
		// BaseCursor handles every other command.
		if (command.equals("deleteFetched()")) {
			deleteFetched();
			return;
		}
		if (command.equals("updateFetched()")) {
			updateFetched();
			return;
		}
		super.invokeMethod(command, argv);
	}

	/**
	 *  Retrieve the eventSender for this object.
	 */
	app.db.ItemEventSender getListener()
	{
		return eventSender;
	}

	/**
	 *  Create a new object of the belonging row-type.
	 */
	protected final app.db.Row newRow()
	{
		// The new row gets this cursor's own connection, so rows read through the cursor share its
		// connection.
		app.db.Row newInst = instantiateRow();
		((AccessRight) newInst).setConnection(getOwnConnection());
		return newInst;
	}

	protected void setBusy(boolean state)
	{
		super.setBusy(state);
	}

	/**
	 * Delete the currentFetched row in the database.
	 * @exception DaException
	 */
	public void deleteFetched()
	throws app.db.DaException
	{
		// In remote mode the whole operation is forwarded and none of the local checks below run
		// here.
		if (!isLocal() && isRemote()) {
			invokeRemote("deleteFetched()", null);
			return;
		}
		try {
			if (!isOpen()) {
				throw new app.db.DaException("CURSOR_NOT_OPEN");
			} else if (!isRowFetched()) {
					throw new app.db.DaException("ROW_NOT_FETCHED");
			} else {
				// Positioned delete: it removes the result-set row the cursor sits on, in the
				// table under the current schema prefix.
				String tempStmt = "DELETE FROM "
				+ AccessRight.getSchemaPrefix() + "\"ACCESRIGHT\"" + " WHERE CURRENT OF " + resultSet.getCursorName();
				java.sql.PreparedStatement _stmt_ = getConnection().getJdbcConnection().prepareStatement(tempStmt);
				try {
					_stmt_.executeUpdate();
				} finally {
					_stmt_.close();
				}
			}
		} catch (java.sql.SQLException exception) {
			throw new app.db.DaException("ERROR_IN_METHOD", "deleteFetched() ", exception);
		} finally {
			setBusy(false);
		}
		// This is reached only when the delete succeeded, since any exception above leaves the
		// method before these steps.
		setRowFetched(false);
		//Do not update this row from the cursor.
		getCurrentRow().setModified(false);
		eventSender.fireDeleteFetched();
		return;
	}

	public AccessRight getCurrentRow()
	{
		return (AccessRight) currentRow;
	}

	protected void notifyChange(String columnName, Object oldValue, Object newValue)
	{
		super.notifyChange(columnName, oldValue, newValue);
	}

	public DbConnection getConnection()
	{
		// Connections are tried in this order: the cursor's own, then AccessRight's default, then
		// the global DbConnection default.
		if (getOwnConnection() != null) {
			return getOwnConnection();
		} else if (AccessRight.getDefaultConnection() != null) {
				return AccessRight.getDefaultConnection();
		} else {
			return DbConnection.getDefault();
		}
	}

	public static String getBaseSelect()
	{
		// The seven columns are listed in the order AccessRightReader reads them by position 1 to
		// 7. The text ends after alias T1 and a space, so the suffix passed to open or select is
		// appended verbatim and can use T1.
		return "SELECT T1.\"ELEMKEY\",                    T1.\"NAME\",                    T1.\"FIRSTNAME\",                    T1.\"TYP\",                    T1.\"COD\",                    T1.\"LASTACC\",                    T1.\"TLASTACC\"         FROM " + AccessRight.getSchemaPrefix() + "\"ACCESRIGHT\" T1 ";
	}

	protected app.db.Row instantiateRow()
	{
		return new app.accessright.AccessRight();
	}

	//Cursor operations.
	/**
	 * opens the Cursor.
	 * @exception DaException
	 */
	public void open(String param)
	throws app.db.DaException
	{
		if (!isLocal() && isRemote()) {
			invokeRemote("open(String)", new Object [] {param});
			return;
		}
		try {
			// The connection is checked first, so a missing one reports NO_CONNECT_EXIST before
			// any statement is prepared.
			if (getConnection() == null) {
				throw new app.db.DaException("NO_CONNECT_EXIST");
			}
			if (isOpen()) {
				// A cursor that is already open is closed first, so it holds only one result set
				// at a time.
				closeCursor();
			}
			if (param == null) {
				// A null suffix becomes empty, so the base select runs alone and returns every row
				// of the table.
				param = "";
			}
			statement = getConnection().getJdbcConnection().prepareStatement(getBaseSelect() + param);
			// Binding happens between prepare and execute, the only point where placeholders in
			// the appended suffix can be filled.
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new app.accessright.AccessRightReader();
			// The cursor counts as open only after the query has run; an SQLException before this
			// leaves it closed and is reported as OPEN_FAILED.
			setOpen(true);
		} catch (java.sql.SQLException exception) {
			throw new app.db.DaException("OPEN_FAILED", exception);
		} finally {
			setBusy(false);
		}
		eventSender.fireOpened("open(String)");
	}

	/**
	 * Fetch the first row into the current row.
	 * @exception DaException
	 */
	public void select(String param)
	throws app.db.DaException
	{
		if (!isLocal() && isRemote()) {
			invokeRemote("select(String)", new Object [] {param});
			return;
		}
		try {
			if (getConnection() == null) {
				throw new app.db.DaException("NO_CONNECT_EXIST");
			}
			if (isOpen()) {
				closeCursor();
			}
			if (param == null) {
				param = "";
			}
			statement = getConnection().getJdbcConnection().prepareStatement(getBaseSelect() + param);
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new app.accessright.AccessRightReader();
			// Unlike open, select reads the rows at once, and finishSelect in the finally block
			// runs whether or not this succeeds.
			fetchRows();
		} catch (java.sql.SQLException exception) {
			throw new app.db.DaException("SELECT_FAILED", exception);
		} finally {
			finishSelect();
			setBusy(false);
		}
		eventSender.fireSelected("select(String)");
	}

	public void setConnection(DbConnection con)
	{
		// The current row is moved to the new connection too, which needs currentRow to be an
		// existing AccessRight.
		super.setConnection(con);
		((AccessRight) currentRow).setConnection(con);
	}

	/**
	 * update the currentFetched row in the database.
	 * @exception DaException
	 */
	public void updateFetched()
	throws app.db.DaException
	{
		if (!isLocal() && isRemote()) {
			invokeRemote("updateFetched()", null);
			return;
		}
		app.accessright.AccessRight cursorRow = getCurrentRow();
		try {
			if (!isOpen()) {
				throw new app.db.DaException("CURSOR_NOT_OPEN");
			} else if (!isRowFetched()) {
					throw new app.db.DaException("ROW_NOT_FETCHED");
			} else if (!cursorRow.isModified()) {
					throw new app.db.DaException("NO_CHANGES_MADE");
			} else {
				if (getConnection().quoteIdentifiers) {
					// The static quote field is set from this connection before the SQL is built,
					// so the setting is shared by every later build that reads it.
					app.db.UpdateSqlBuilder.quote = getConnection().quoteString;
				}
				// The builder gets the key change flags (elemkey, name, firstname) and the other
				// change flags (typ, cod, lastacc, tlastacc). The cursor name is appended to its
				// text to form the positioned update.
				String tempStmt = AccessRight.tableInfo.buildPositionedUpdateSql(
				AccessRight.getSchemaPrefix(), cursorRow.getDataId().changed, cursorRow.changedFlags)
				+ resultSet.getCursorName();
				java.sql.PreparedStatement _stmt_ = getConnection().getJdbcConnection().prepareStatement(tempStmt);
				// Placeholders are numbered only for changed columns, in the fixed order elemkey,
				// name, firstname, typ, cod, lastacc, tlastacc. For example, if only name and cod
				// changed, name binds to 1 and cod to 2. This order has to match the order in
				// which the builder lists changed columns.
				int __argCount__ = 1;
				if (cursorRow.getDataId().changed[0]) {
					// Each changed column is checked before binding. Null is refused for all of
					// them, and lengths are capped at 10 for elemkey, 40 for name, 30 for
					// firstname and 1 for typ and cod.
					if (cursorRow.getElemkey() == null) {
						throw new app.db.DaException("COLUMN_NOT_NULLABLE", "elemkey");
					} else if (cursorRow.getElemkey().length() > 10) {
							throw new app.db.DaException("INVALID_LENGTH", "elemkey");
					} else {
						_stmt_.setObject(__argCount__++, cursorRow.getElemkey(), java.sql.Types.CHAR);
					}
				}
				if (cursorRow.getDataId().changed[1]) {
					if (cursorRow.getName() == null) {
						throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
					} else if (cursorRow.getName().length() > 40) {
							throw new app.db.DaException("INVALID_LENGTH", "name");
					} else {
						_stmt_.setObject(__argCount__++, cursorRow.getName(), java.sql.Types.VARCHAR);
					}
				}
				if (cursorRow.getDataId().changed[2]) {
					if (cursorRow.getFirstname() == null) {
						throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
					} else if (cursorRow.getFirstname().length() > 30) {
							throw new app.db.DaException("INVALID_LENGTH", "firstname");
					} else {
						_stmt_.setObject(__argCount__++, cursorRow.getFirstname(), java.sql.Types.VARCHAR);
					}
				}
				if (cursorRow.changedFlags[0]) {
					if (cursorRow.getTyp() == null) {
						throw new app.db.DaException("COLUMN_NOT_NULLABLE", "typ");
					} else if (cursorRow.getTyp().length() > 1) {
							throw new app.db.DaException("INVALID_LENGTH", "typ");
					} else {
						_stmt_.setObject(__argCount__++, cursorRow.getTyp(), java.sql.Types.CHAR);
					}
				}
				if (cursorRow.changedFlags[1]) {
					if (cursorRow.getCod() == null) {
						throw new app.db.DaException("COLUMN_NOT_NULLABLE", "cod");
					} else if (cursorRow.getCod().length() > 1) {
							throw new app.db.DaException("INVALID_LENGTH", "cod");
					} else {
						_stmt_.setObject(__argCount__++, cursorRow.getCod(), java.sql.Types.CHAR);
					}
				}
				if (cursorRow.changedFlags[2]) {
					if (cursorRow.getLastacc() == null) {
						throw new app.db.DaException("COLUMN_NOT_NULLABLE", "lastacc");
					} else {
						_stmt_.setObject(__argCount__++, cursorRow.getLastacc(), java.sql.Types.TIMESTAMP);
					}
				}
				if (cursorRow.changedFlags[3]) {
					if (cursorRow.getTlastacc() == null) {
						throw new app.db.DaException("COLUMN_NOT_NULLABLE", "tlastacc");
					} else {
						_stmt_.setObject(__argCount__++, cursorRow.getTlastacc(), java.sql.Types.TIMESTAMP);
					}
				}
				_stmt_.executeUpdate();
				_stmt_.close();
			}
		} catch (java.sql.SQLException exception) {
			throw new app.db.DaException("ERROR_IN_METHOD", "updateFetched() ", exception);
		} finally {
			setBusy(false);
		}
		//Update OK - no need to update from this row again.
		cursorRow.setModified(false);
		eventSender.fireUpdateFetched();
		return;
	}

}
