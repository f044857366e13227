/*
 * Cursor over the LICKEY table that yields LicenseKey rows. open and select build the query from
 * selectSql plus a caller-supplied suffix, bind parameters, run it and install a RowMapper to turn
 * result rows into LicenseKey objects. deleteFetched and updateFetched then change the currently
 * fetched row with WHERE CURRENT OF on the result set's cursor name. When the cursor is remote and
 * not local, these four methods forward by name through invokeRemote instead of using JDBC.
 * invokeMethod handles the deleteFetched and updateFetched names and passes every other name to
 * the base class. Each of these paths resets the busy flag in a finally block, and fires its event
 * only after success.
 */
package app.keytable;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.SQLException;

public class KeyTableCursor extends BaseCursor {
	public void invokeMethod(String s, Object aobj[]) throws Exception {
		// These command names must match the strings passed to invokeRemote below. Any other
		// name goes to the base class.
		if (s.equals("deleteFetched()")) {
			deleteFetched();
			return;
		}
		if (s.equals("updateFetched()")) {
			updateFetched();
		} else {
			super.invokeMethod(s, aobj);
			return;
		}
	}

	public KeyTableCursor() {
	}

	public KeyTableCursor(DbConnection dbconnection) {
		super(dbconnection);
	}

	ItemEventSender getSession() {
		return eventSender;
	}

	/**
	 * Gives each new row the cursor's own connection, not the fallback chain of getConnection.
	 */
	protected final Row newRow() {
		Row currentRow = instantiateRow();
		LicenseKey licensekey = (LicenseKey) currentRow;
		licensekey.setConnection(getOwnConnection());
		return currentRow;
	}

	protected void setBusy(boolean flag) {
		super.setBusy(flag);
	}

	/**
	 * Positioned delete of the fetched currentRow with WHERE CURRENT OF, using the open result set's
	 * cursor name. The cursor must be open and positioned on a currentRow.
	 */
	public void deleteFetched() throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("deleteFetched()", null);
			return;
		}
		String s = "DELETE FROM ";
		try {
			if (!isOpen())
				throw new DaException("CURSOR_NOT_OPEN");
			if (!isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");
			// With prefix S. and cursor name C1 this builds DELETE FROM S."LICKEY" WHERE CURRENT
			// OF C1. The open and fetched checks throw inside the try, so setBusy(false) still
			// runs when they fail.
			s = s.concat(String.valueOf(LicenseKey.getSchemaPrefix()));
			s = s.concat(String.valueOf("\"LICKEY\" WHERE CURRENT OF "));
			s = s.concat(String.valueOf(resultSet.getCursorName()));
			java.sql.Connection connection = getConnection().getJdbcConnection();
			java.sql.PreparedStatement preparedstatement = connection.prepareStatement(s);
			try {
				preparedstatement.executeUpdate();
			} finally {
				preparedstatement.close();
			}
		} catch (SQLException sqlexception) {
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", sqlexception);
		} finally {
			setBusy(false);
		}
		// Runs only if the DELETE did not throw. The cursor then has no current currentRow, and that currentRow
		// no longer counts as modified.
		setRowFetched(false);
		currentRow().setModified(false);
		eventSender.fireDeleteFetched();
	}

	public LicenseKey currentRow() {
		return (LicenseKey) currentRow;
	}

	protected void notifyChange(String s, Object obj, Object obj1) {
		super.notifyChange(s, obj, obj1);
	}

	/**
	 * Falls back in order: the cursor's own connection, then LicenseKey's static connection, then
	 * the application default.
	 */
	public DbConnection getConnection() {
		if (getOwnConnection() != null)
			return getOwnConnection();
		if (LicenseKey.getStaticConnection() != null)
			return LicenseKey.getStaticConnection();
		return DbConnection.getDefault();
	}

	/**
	 * The column order here fixes the indexes RowMapper reads, with PRIMKEY at 1 and GLOBALKEY at
	 * 8. The text ends with the T1 alias and a space, so a suffix such as WHERE T1."TYPE" = 'A'
	 * can be appended directly.
	 */
	public static String selectSql() {
		String s = "SELECT T1.\"PRIMKEY\", ";
		s = s.concat(String.valueOf("                   T1.\"ORIGINKEY\", "));
		s = s.concat(String.valueOf("                   T1.\"TYPE\", "));
		s = s.concat(String.valueOf("                   T1.\"RELEASE\", "));
		s = s.concat(String.valueOf("                   T1.\"VERSION\", "));
		s = s.concat(String.valueOf("                   T1.\"NAME\", "));
		s = s.concat(String.valueOf("                   T1.\"FIRSTNAME\", "));
		s = s.concat(String.valueOf("                   T1.\"GLOBALKEY\" "));
		s = s.concat(String.valueOf("        FROM "));
		// The prefix is joined to the quoted table name with no separator, so any dot must be part
		// of the prefix; a prefix of S. yields S."LICKEY".
		s = s.concat(String.valueOf(LicenseKey.getSchemaPrefix()));
		s = s.concat(String.valueOf("\"LICKEY\" T1 "));
		return s;
	}

	protected Row instantiateRow() {
		return new LicenseKey();
	}

	public void open(String s) throws DaException {
		String s1 = "";
		if (!isLocal() && isRemote()) {
			invokeRemote("open(String)", new Object[] { s });
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			// Reopening closes the previous result set first, so the same cursor can be opened
			// again with a new suffix.
			if (isOpen())
				closeCursor();
			// A null suffix becomes empty, which selects every row of the table.
			if (s == null)
				s = "";
			s1 = selectSql();
			s1 = s1.concat(String.valueOf(s));
			java.sql.Connection connection = getConnection().getJdbcConnection();
			statement = connection.prepareStatement(s1);
			// Parameters are bound after the statement is prepared and before executeQuery,
			// because values can only be set on an existing statement.
			bindParameters();
			resultSet = statement.executeQuery();
			// Stored as the reader for rows of this result set.
			rowReader = new RowMapper();
			setOpen(true);
		} catch (SQLException sqlexception) {
			throw new DaException("OPEN_FAILED", sqlexception);
		} finally {
			setBusy(false);
		}
		// Reached only when opening succeeded; a failure throws OPEN_FAILED before this event.
		eventSender.fireOpened("open(String)");
	}

	/**
	 * Same query as open, but reads the rows at once. finishSelect runs even when the query
	 * fails.
	 */
	public void select(String s) throws DaException {
		String s1 = "";
		if (!isLocal() && isRemote()) {
			invokeRemote("select(String)", new Object[] { s });
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			if (isOpen())
				closeCursor();
			if (s == null)
				s = "";
			s1 = selectSql();
			s1 = s1.concat(String.valueOf(s));
			java.sql.Connection connection = getConnection().getJdbcConnection();
			statement = connection.prepareStatement(s1);
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new RowMapper();
			fetchRows();
		} catch (SQLException sqlexception) {
			throw new DaException("SELECT_FAILED", sqlexception);
		} finally {
			finishSelect();
			setBusy(false);
		}
		// As in open, the selected event fires only when no exception was thrown.
		eventSender.fireSelected("select(String)");
	}

	/**
	 * Keeps the current row on the same connection as the cursor.
	 */
	public void setConnection(DbConnection dbconnection) {
		super.setConnection(dbconnection);
		((LicenseKey) currentRow).setConnection(dbconnection);
	}

	/**
	 * Positioned update of the fetched currentRow. Fails unless the cursor is open, a currentRow is fetched, and
	 * the currentRow has changes.
	 */
	public void updateFetched() throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("updateFetched()", null);
			return;
		}
		LicenseKey licensekey = currentRow();
		try {
			if (!isOpen())
				throw new DaException("CURSOR_NOT_OPEN");
			if (!isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");
			if (!licensekey.isModified())
				throw new DaException("NO_CHANGES_MADE");
			// quote is a static field of UpdateSqlBuilder, so setting it here affects every later
			// reader of that field, not only this cursor.
			if (getConnection().quoteIdentifiers)
				UpdateSqlBuilder.quote = getConnection().quoteString;
			// The generated SQL stops where the cursor name is appended. Its placeholders follow
			// the key's modifiedFlags and the row's changedFlags. The bindings below walk those
			// flags in a fixed order, so the builder's column order and this order have to agree.
			String s = LicenseKey.tableInfo.buildPositionedUpdateSql(LicenseKey.getSchemaPrefix(),
					licensekey.getDataId().modifiedFlags, licensekey.changedFlags);
			s = s.concat(String.valueOf(resultSet.getCursorName()));
			java.sql.PreparedStatement prepareStatement = getConnection().getJdbcConnection().prepareStatement(s);
			// i is the next placeholder index and grows only for changed columns; if only primkey
			// and name changed, primkey binds to 1 and name to 2.
			int i = 1;
			// Each changed column is checked before binding. Primkey, originkey, type, release and
			// globalkey may not be null, while version, name and firstname are bound as SQL NULL.
			// The length limits are 10 for primkey and originkey, 1 for type, release and version,
			// 40 for name, and 30 for firstname and globalkey. Any violation throws before
			// executeUpdate, so nothing is written.
			if (licensekey.getDataId().modifiedFlags[0]) {
				if (licensekey.getPrimKey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
				if (licensekey.getPrimKey().length() > 10) {
					throw new DaException("INVALID_LENGTH", "primkey");
				}
				// Type code 1 is java.sql.Types.CHAR; globalkey below uses 12, which is VARCHAR.
				prepareStatement.setObject(i++, licensekey.getPrimKey(), 1);
			}
			if (licensekey.changedFlags[0]) {
				if (licensekey.getOriginKey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
				if (licensekey.getOriginKey().length() > 10) {
					throw new DaException("INVALID_LENGTH", "originkey");
				}
				prepareStatement.setObject(i++, licensekey.getOriginKey(), 1);
			}
			if (licensekey.changedFlags[1]) {
				if (licensekey.getType() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "type");
				if (licensekey.getType().length() > 1) {
					throw new DaException("INVALID_LENGTH", "type");
				}
				prepareStatement.setObject(i++, licensekey.getType(), 1);
			}
			if (licensekey.changedFlags[2]) {
				if (licensekey.getRelease() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "release");
				if (licensekey.getRelease().length() > 1) {
					throw new DaException("INVALID_LENGTH", "release");
				}
				prepareStatement.setObject(i++, licensekey.getRelease(), 1);
			}
			if (licensekey.changedFlags[3]) {
				if (licensekey.getVersion() == null)
					prepareStatement.setNull(i++, 1);
				else {
					if (licensekey.getVersion().length() > 1) {
						throw new DaException("INVALID_LENGTH", "version");
					}
					prepareStatement.setObject(i++, licensekey.getVersion(), 1);
				}
			}
			if (licensekey.changedFlags[4]) {
				if (licensekey.getName() == null)
					prepareStatement.setNull(i++, 1);
				else {
					if (licensekey.getName().length() > 40) {
						throw new DaException("INVALID_LENGTH", "name");
					}
					prepareStatement.setObject(i++, licensekey.getName(), 1);
				}
			}
			if (licensekey.changedFlags[5]) {
				if (licensekey.getFirstName() == null)
					prepareStatement.setNull(i++, 1);
				else {
					if (licensekey.getFirstName().length() > 30) {
						throw new DaException("INVALID_LENGTH", "firstname");
					}
					prepareStatement.setObject(i++, licensekey.getFirstName(), 1);
				}
			}
			if (licensekey.changedFlags[6]) {
				if (licensekey.getGlobalKey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
				if (licensekey.getGlobalKey().length() > 30) {
					throw new DaException("INVALID_LENGTH", "globalkey");
				}
				prepareStatement.setObject(i++, licensekey.getGlobalKey(), 12);
			}
			prepareStatement.executeUpdate();
			prepareStatement.close();
		} catch (SQLException sqlexception) {
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ", sqlexception);
		} finally {
			setBusy(false);
		}
		// Runs only after a successful update, so a failed update keeps the currentRow marked as
		// modified.
		licensekey.setModified(false);
		eventSender.fireUpdateFetched();
	}
}
