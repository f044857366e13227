/*
 * Runs queries against the LICKEY table over JDBC, turns each result row into a LicenseKey, and
 * deletes or updates the row the open result set is positioned on. open and select build their SQL
 * from getSelectSql plus the caller's clause, bind parameters, execute, and install a RowReader
 * that maps columns into rows. deleteFetched and updateFetched need an open cursor and a fetched
 * row, and use "WHERE CURRENT OF" with the result set's cursor name. Each public operation either
 * runs locally or forwards its command string through invokeRemote, and invokeMethod maps those
 * strings back to the local methods.
 */
package app.license3;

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
 * A cursor that reads rows of the LICKEY table into LicenseKey objects.
 */
public class KeyCursor extends BaseCursor {

	public KeyCursor() {
	}

	public KeyCursor(DbConnection connection) {
		super(connection);
	}

	/**
	 * The command strings match those that deleteFetched and updateFetched pass to invokeRemote,
	 * so a forwarded call lands on the local implementation; any other command goes to the base
	 * class.
	 */
	public void invokeMethod(String command, Object args[]) throws Exception {
		if (command.equals("deleteFetched()")) {
			deleteFetched();
		} else if (command.equals("updateFetched()")) {
			updateFetched();
		} else
			super.invokeMethod(command, args);
	}

	ItemEventSender getDataSet() {
		return eventSender;
	}

	/**
	 * Each new row gets the cursor's own connection, which may be null; getConnection's fallbacks
	 * are not applied here. Subclasses change the row type through instantiateRow, since this
	 * method is final.
	 */
	protected final Row newRow() {
		Row r = instantiateRow();
		((LicenseKey) r).setConnection(getOwnConnection());
		return r;
	}

	protected void setBusy(boolean value) {
		super.setBusy(value);
	}

	public void deleteFetched() throws DaException {

		// Runs locally when the cursor is local or not remote; only a remote, non-local cursor
		// forwards the call.
		if (isLocal() || !isRemote()) {
			try {
				if (!isOpen()) {
					throw new DaException("CURSOR_NOT_OPEN");
				}
				if (!isRowFetched()) {
					throw new DaException("ROW_NOT_FETCHED");
				}
				{
					// The positioned delete removes exactly the row the current result set points
					// at, so it needs the resultSet left by a prior open or select. The statement
					// is closed in finally even if the delete fails.
					PreparedStatement stmt = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + LicenseKey.getSchemaPrefix() + "\"LICKEY\"" + " WHERE CURRENT OF " + resultSet.getCursorName());
					try {
						stmt.executeUpdate();
					} finally {
						stmt.close();
					}
				}
			} catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
			} finally {
				// Runs in finally, so the busy flag is cleared even when a precondition check
				// throws.
				setBusy(false);
			}
			// These steps run only if the delete succeeded, since any exception above leaves the
			// method first.
			setRowFetched(false);
			getCurrentRow().setModified(false);
			eventSender.fireDeleteFetched();
		} else
			invokeRemote("deleteFetched()", null);
	}

	public LicenseKey getCurrentRow() {
		return (LicenseKey) currentRow;
	}

	protected void notifyChange(String prop, Object oldValue, Object newValue) {
		super.notifyChange(prop, oldValue, newValue);
	}

	/**
	 * Picks a connection in order: the cursor's own, then LicenseKey's default, then the global
	 * DbConnection default.
	 */
	public DbConnection getConnection() {
		if (getOwnConnection() != null)
			return getOwnConnection();
		else if (LicenseKey.getDefaultConnection() != null)
			return LicenseKey.getDefaultConnection();
		else
			return DbConnection.getDefault();
	}

	/**
	 * The column order here fixes positions 1 to 8 that RowReader reads. The caller's clause is
	 * appended right after "T1 ", so it must be a complete tail such as WHERE T1."TYPE" = ? or
	 * ORDER BY.
	 */
	public static String getSelectSql() {
		return "SELECT T1.\"PRIMKEY\", " +
			"                   T1.\"ORIGINKEY\", " +
			"                   T1.\"TYPE\", " +
			"                   T1.\"RELEASE\", " +
			"                   T1.\"VERSION\", " +
			"                   T1.\"NAME\", " +
			"                   T1.\"FIRSTNAME\", " +
			"                   T1.\"GLOBALKEY\" " +
			"        FROM " + LicenseKey.getSchemaPrefix() + "\"LICKEY\" T1 ";
	}

	protected Row instantiateRow() {

		return new LicenseKey();
	}

	/**
	 * Leaves the result set open for fetching row by row and marks the cursor open; select instead
	 * fetches the rows at once.
	 */
	public void open(String clause) throws DaException {

		if (isLocal() || !isRemote()) {
			try {

				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				}
				// Reopening closes the previous cursor first, so the old statement and result set
				// are replaced, not leaked into the new query.
				if (isOpen()) {
					closeCursor();
				}
				// A null clause becomes empty, which selects every row in the table.
				if (clause == null)
					clause = "";
				statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql() + clause);
				// Parameters must be bound after prepare and before execute, to fill any
				// placeholders in the caller's clause.
				bindParameters();
				resultSet = statement.executeQuery();
				rowReader = new RowReader();
				setOpen(true);
			} catch (SQLException e) {

				throw new DaException("OPEN_FAILED", e);
			} finally {
				setBusy(false);
			}
			eventSender.fireOpened("open(String)");
		} else
			invokeRemote("open(String)", new Object[] { clause });
	}

	/**
	 * Same preparation as open, but reads rows through fetchRows and never calls setOpen.
	 */
	public void select(String clause) throws DaException {

		if (isLocal() || !isRemote()) {
			try {

				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				}
				if (isOpen()) {
					closeCursor();
				}
				if (clause == null)
					clause = "";
				statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql() + clause);
				bindParameters();
				resultSet = statement.executeQuery();
				rowReader = new RowReader();
				fetchRows();
			} catch (SQLException e) {

				throw new DaException("SELECT_FAILED", e);
			} finally {
				// finishSelect runs even when the query fails, before the busy flag is cleared.
				finishSelect();
				setBusy(false);
			}
			eventSender.fireSelected("select(String)");
		} else
			invokeRemote("select(String)", new Object[] { clause });
	}

	/**
	 * The current row also receives the new connection, so currentRow must already exist.
	 */
	public void setConnection(DbConnection connection) {
		super.setConnection(connection);
		((LicenseKey) currentRow).setConnection(connection);
	}

	/**
	 * Builds an UPDATE that sets only the changed columns, through the table descriptor and the
	 * row's change flags, and appends the cursor name. Parameters are numbered only for changed
	 * columns, in flag order: primkey first, then changedFlags 0 to 6. Example: if only type (flag
	 * 1) and name (flag 4) changed, type binds as parameter 1 and name as parameter 2.
	 */
	public void updateFetched() throws DaException {

		if (isLocal() || !isRemote()) {
			LicenseKey row = getCurrentRow();
			try {
				if (!isOpen()) {
					throw new DaException("CURSOR_NOT_OPEN");
				}
				if (!isRowFetched()) {
					throw new DaException("ROW_NOT_FETCHED");
				}
				if (!row.isModified()) {
					throw new DaException("NO_CHANGES_MADE");
				}
				{
					int parmNo = 1;
					// When the connection quotes identifiers, the builder's quote string is set
					// from the connection before the SQL is built.
					if (getConnection().quoteIdentifiers) {
						UpdateSqlBuilder.quote = getConnection().quoteString;
					}
					PreparedStatement stmt = getConnection().getJdbcConnection().prepareStatement(LicenseKey.tableDescriptor.buildPositionedUpdateSql(LicenseKey.getSchemaPrefix(), row.getDataId().primKeyChanged, row.changedFlags) + resultSet.getCursorName());
					// Every column is checked before binding. Primkey, originkey, type, release
					// and globalkey reject null. Lengths are capped at 10, 10, 1, 1, 1, 40, 30 and
					// 30 characters, in column order.
					if (row.getDataId().primKeyChanged[0]) {
						if (row.getPrimKey() == null)
							throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
						else if (row.getPrimKey().length() > 10)
							throw new DaException("INVALID_LENGTH", "primkey");
						else
							stmt.setObject(parmNo++, row.getPrimKey(), Types.CHAR);
					}
					if (row.changedFlags[0]) {
						if (row.getOriginKey() == null)
							throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
						else if (row.getOriginKey().length() > 10)
							throw new DaException("INVALID_LENGTH", "originkey");
						else
							stmt.setObject(parmNo++, row.getOriginKey(), Types.CHAR);
					}
					if (row.changedFlags[1]) {
						if (row.getType() == null)
							throw new DaException("COLUMN_NOT_NULLABLE", "type");
						else if (row.getType().length() > 1)
							throw new DaException("INVALID_LENGTH", "type");
						else
							stmt.setObject(parmNo++, row.getType(), Types.CHAR);
					}
					if (row.changedFlags[2]) {
						if (row.getRelease() == null)
							throw new DaException("COLUMN_NOT_NULLABLE", "release");
						else if (row.getRelease().length() > 1)
							throw new DaException("INVALID_LENGTH", "release");
						else
							stmt.setObject(parmNo++, row.getRelease(), Types.CHAR);
					}
					// Version, name and firstname accept null and bind it as an SQL CHAR null.
					if (row.changedFlags[3]) {
						if (row.getVersion() == null)
							stmt.setNull(parmNo++, Types.CHAR);
						else if (row.getVersion().length() > 1)
							throw new DaException("INVALID_LENGTH", "version");
						else
							stmt.setObject(parmNo++, row.getVersion(), Types.CHAR);
					}
					if (row.changedFlags[4]) {
						if (row.getName() == null)
							stmt.setNull(parmNo++, Types.CHAR);
						else if (row.getName().length() > 40)
							throw new DaException("INVALID_LENGTH", "name");
						else
							stmt.setObject(parmNo++, row.getName(), Types.CHAR);
					}
					if (row.changedFlags[5]) {
						if (row.getFirstName() == null)
							stmt.setNull(parmNo++, Types.CHAR);
						else if (row.getFirstName().length() > 30)
							throw new DaException("INVALID_LENGTH", "firstname");
						else
							stmt.setObject(parmNo++, row.getFirstName(), Types.CHAR);
					}
					// Globalkey is the only column bound as VARCHAR; the others bind as CHAR.
					if (row.changedFlags[6]) {
						if (row.getGlobalKey() == null)
							throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
						else if (row.getGlobalKey().length() > 30)
							throw new DaException("INVALID_LENGTH", "globalkey");
						else
							stmt.setObject(parmNo++, row.getGlobalKey(), Types.VARCHAR);
					}
					stmt.executeUpdate();
					stmt.close();
				}
			} catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
			} finally {
				setBusy(false);
			}
			// The modified state is cleared only after a successful update.
			row.setModified(false);
			eventSender.fireUpdateFetched();
		} else
			invokeRemote("updateFetched()", null);
	}

}
