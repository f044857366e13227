/*
 * Reads and changes rows of the tperson table through a JDBC cursor. open runs the SELECT and
 * leaves the result set for row-by-row reads with PersonRowMapper, while select runs it and
 * fetches the rows at once. deleteFetched and updateFetched act on the row last fetched, through
 * positioned "WHERE CURRENT OF" statements that name the open result set's cursor. Each public
 * operation first hands itself to invokeRemote when the cursor is remote and not local, and
 * invokeMethod maps those command strings back to the local methods. Each one clears the busy flag
 * in a finally block and fires its event only after it succeeds.
 */
package app.person2;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class PersonCursor extends BaseCursor {

	public PersonCursor () {
		super ();
	}

	public PersonCursor (DbConnection conn) {
		super (conn);
	}

	/**
	 * Matches the exact command strings sent by invokeRemote, and any other command goes to the
	 * base class. cmd must not be null.
	 */
	public void invokeMethod (String cmd, Object args []) throws Exception {
		if (cmd.equals ("deleteFetched()")) {
			deleteFetched ();
		}
		else
		if (cmd.equals ("updateFetched()")) {
			updateFetched ();
		}
		else {
			super.invokeMethod (cmd, args);
		}
	}

	/**
	 * Exposes the inherited event sender to classes in this package.
	 */
	ItemEventSender getInternalCursor () {
		return eventSender;
	}

	/**
	 * The cast holds because createRecord always returns a PersonRecord. Each new row is bound to
	 * this cursor's own connection, which may be null.
	 */
	protected final Row newRow () {
		Row data = createRecord ();
		((PersonRecord)data).setConnection(getOwnConnection());
		return data;
	}

	protected void setBusy(boolean busy) {
		super.setBusy(busy);
	}

	/**
	 * Checks that the cursor is open and a row is fetched before building any SQL. A failed check
	 * throws a DaException, and setBusy(false) still runs.
	 */
	public void deleteFetched () throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("deleteFetched()", null);
			return;
		}

		try {
			if (!isOpen()) {
				throw new DaException ("CURSOR_NOT_OPEN");
			}
			if (!isRowFetched()) {
				throw new DaException ("ROW_NOT_FETCHED");
			}
			// The table name is the schema prefix followed by the quoted table, and the cursor
			// name ties the delete to the current row of resultSet.
			PreparedStatement deleteStatement =
			getConnection().getJdbcConnection().prepareStatement(
			"DELETE FROM " +
					PersonRecord.getSchemaPrefix() + "\"tperson\" " +
					"WHERE CURRENT OF " + resultSet.getCursorName()
			);
			try {
				deleteStatement.executeUpdate();
			} finally {
				// Closes the statement even when executeUpdate throws.
				deleteStatement.close();
			}
		} catch (SQLException sqle) {
			throw new DaException ("ERROR_IN_METHOD", "deleteFetched() ", sqle);
		} finally {
			setBusy (false);
		}

		// Reached only on success: the row counts as no longer fetched, its modified state is
		// cleared and listeners are told.
		setRowFetched(false);

		getCurrentRecord().setModified (false);
		eventSender.fireDeleteFetched();
	}

	/**
	 * currentRow must hold a PersonRecord, or this cast fails.
	 */
	public PersonRecord getCurrentRecord () {
		return (PersonRecord)currentRow;
	}

	protected void notifyChange(String command, Object command_argument, Object property_value) {
		super.notifyChange(command, command_argument, property_value);
	}

	/**
	 * Picks the first non-null connection in this order: the cursor's own, PersonRecord's default,
	 * then the global default.
	 */
	public DbConnection getConnection () {
		if (getOwnConnection() != null) {
			return getOwnConnection();
		}
		if (PersonRecord.getDefaultConnection() != null) {
			return PersonRecord.getDefaultConnection();
		}
		return DbConnection.getDefault();
	}

	/**
	 * The 15 columns are listed in the same order as the indexes 1 to 15 that PersonRowMapper
	 * reads. The text ends with "T1 ", so a caller's clause such as WHERE T1."city" = ? is
	 * appended straight after it.
	 */
	public static String getSelectSql () {
		return
"SELECT T1.\"type\",                    T1.\"name\",                    T1.\"firstname\",                    T1.\"fonction\",                    T1.\"company\",                    T1.\"streetaddress\",                    T1.\"zipcode\",                    T1.\"city\",                    T1.\"adstate\",                    T1.\"country\",                    T1.\"e_mail\",                    T1.\"tel1\",                    T1.\"tel2\",                    T1.\"fax\",                    T1.\"extension\"         FROM " +
				PersonRecord.getSchemaPrefix () + "\"tperson\" T1 " ;
	}

	protected Row createRecord () {
		return new PersonRecord ();
	}

	/**
	 * Closes any cursor that is already open before it prepares a new one. A null clause becomes
	 * "", which selects every row.
	 */
	public void open (String WhereClause) throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("open(String)", new Object[] {
		                WhereClause});
			return;
		}

		try {
			if (getConnection() == null) {
				throw new DaException ("NO_CONNECT_EXIST");
			}
			if (isOpen()) {
				closeCursor();
			}
			if (WhereClause == null) {
				WhereClause = "";
			}

			// The caller's clause is joined directly to the SELECT text and is not checked here.
			statement = getConnection()
					.getJdbcConnection()
					.prepareStatement(getSelectSql () + WhereClause);

			// Parameters are bound after prepareStatement and before executeQuery.
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new PersonRowMapper();

			// The cursor is marked open only after the query and row mapper are set, so a failure
			// leaves it closed.
			setOpen(true);
		} catch (SQLException e) {
			throw new DaException ("OPEN_FAILED", e);
		} finally {
			setBusy (false);
		}

		// Fires only when no exception was thrown above.
		eventSender.fireOpened("open(String)");
	}

	/**
	 * Runs the same query as open but fetches the rows at once. finishSelect runs even on failure,
	 * and this method never calls setOpen(true).
	 */
	public void select (String WhereClause) throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("select(String)", new Object[] {
		                WhereClause});
			return;
		}

		try {
			if (getConnection () == null) {
				throw new DaException ("NO_CONNECT_EXIST");
			}
			if (isOpen()) {
				closeCursor();
			}
			if (WhereClause == null) {
				WhereClause = "";
			}

			statement = getConnection()
					.getJdbcConnection()
					.prepareStatement(
					getSelectSql () +
					WhereClause);

			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new PersonRowMapper();
			fetchRows();
		} catch (SQLException e) {
			throw new DaException ("SELECT_FAILED", e);
		} finally {
			finishSelect();

			setBusy (false);
		}

		eventSender.fireSelected("select(String)");
	}

	/**
	 * Passes the connection to the current row as well. currentRow must be a non-null
	 * PersonRecord.
	 */
	public void setConnection (DbConnection dc) {
		super.setConnection(dc);
		((PersonRecord)currentRow)
			.setConnection(dc);
	}

	/**
	 * The record is read before the try block. The checks then run in a fixed order: cursor open,
	 * row fetched, record modified.
	 */
	public void updateFetched () throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("updateFetched()", null);
			return;
		}

		PersonRecord record = getCurrentRecord ();

		try {
			if (!isOpen()) {
				throw new DaException ("CURSOR_NOT_OPEN");
			}
			if (!isRowFetched()) {
				throw new DaException ("ROW_NOT_FETCHED");
			}

			if (!record.isModified()) {
				throw new DaException ("NO_CHANGES_MADE");
			}

			// Writes the connection's quote string into a static field of UpdateSqlBuilder, which
			// every later SQL build then uses.
			if (getConnection().quoteIdentifiers) {
				UpdateSqlBuilder.quote =
						getConnection().quoteString;
			}

			// positioned update of the current cursor row, covering only the changed columns
			PreparedStatement statement =
					getConnection()
							.getJdbcConnection()
							.prepareStatement(
									PersonRecord.tableSpec.buildPositionedUpdateSql
											(PersonRecord.getSchemaPrefix(),
													record.getData().changedFlags,
													record.changed) + resultSet.getCursorName());

			// JDBC parameter index, starting at 1 and advanced only for the columns bound. The
			// blocks below bind name, firstname, then changed[0] to changed[12], and this order
			// has to match the column order of the SQL built above. For example, if only firstname
			// and city changed, firstname binds to 1 and city to 2.
			int 数索引属性 = 1;

			// The flags for name and firstname come from the record data's changedFlags. These two
			// columns are not nullable, and a name may be up to 40 characters.
			if (record.getData().changedFlags[0]) {
				if (record.getName () == null) {
					throw new DaException ("COLUMN_NOT_NULLABLE", "name");
				}

				if (record.getName ().length() > 40) {
					throw new DaException ("INVALID_LENGTH", "name");
				}

				statement.setObject (
						数索引属性 ++,
						record.getName (),
						java.sql.Types.VARCHAR
				);
			}

			if (record.getData().changedFlags[1]) {
				if (record.getFirstName () == null) {
					throw new DaException ("COLUMN_NOT_NULLABLE", "firstname");
				}

				if (record.getFirstName ().length() > 30) {
					throw new DaException ("INVALID_LENGTH", "firstname");
				}

				statement.setObject (
						数索引属性 ++,
						record.getFirstName (),
						java.sql.Types.VARCHAR
				);
			}

			// For the other columns a null value is bound as SQL NULL of the column's type. type
			// is a CHAR of at most 1 character.
			if (record.changed[0]) {
				if (record.getType () == null) {
					statement.setNull (
							数索引属性 ++,
							Types.CHAR
					);
				} else {
					if (record.getType ().length() > 1) {
						throw new DaException ("INVALID_LENGTH", "type");
					}

					statement.setObject (
							数索引属性 ++,
							record.getType (),
							java.sql.Types.CHAR
					);
				}
			}

			// fonction and company allow up to 60 characters, and streetaddress and e_mail allow
			// up to 70.
			if (record.changed[1]) {
				if (record.getFunction () == null) {
					statement.setNull (
							数索引属性 ++,
							Types.VARCHAR
					);
				} else {
					if (record.getFunction ().length() > 60) {
						throw new DaException ("INVALID_LENGTH", "fonction");
					}

					statement.setObject (
							数索引属性 ++,
							record.getFunction (),
							java.sql.Types.VARCHAR
					);
				}
			}

			if (record.changed[2]) {
				if (record.getCompany () == null) {
					statement.setNull (
							数索引属性 ++,
							Types.VARCHAR
					);
				} else {
					if (record.getCompany ().length() > 60) {
						throw new DaException ("INVALID_LENGTH", "company");
					}

					statement.setObject (
							数索引属性 ++,
							record.getCompany (),
							java.sql.Types.VARCHAR
					);
				}
			}

			if (record.changed[3]) {
				if (record.getStreetAddress () == null) {
					statement.setNull (
							数索引属性 ++,
							Types.VARCHAR
					);
				} else {
					if (record.getStreetAddress ().length() > 70) {
						throw new DaException ("INVALID_LENGTH", "streetaddress");
					}

					statement.setObject (
							数索引属性 ++,
							record.getStreetAddress (),
							java.sql.Types.VARCHAR
					);
				}
			}

			// zipcode allows up to 10 characters; city, adstate and country allow up to 30; the
			// phone and fax columns allow up to 20; extension allows up to 6.
			if (record.changed[4]) {
				if (record.getZipCode () == null) {
					statement.setNull (
							数索引属性 ++,
							Types.VARCHAR
					);
				} else {
					if (record.getZipCode ().length() > 10) {
						throw new DaException ("INVALID_LENGTH", "zipcode");
					}

					statement.setObject (
							数索引属性 ++,
							record.getZipCode (),
							java.sql.Types.VARCHAR
					);
				}
			}

			if (record.changed[5]) {
				if (record.getCity () == null) {
					statement.setNull (
							数索引属性 ++,
							Types.VARCHAR
					);
				} else {
					if (record.getCity ().length() > 30) {
						throw new DaException ("INVALID_LENGTH", "city");
					}

					statement.setObject (
							数索引属性 ++,
							record.getCity (),
							java.sql.Types.VARCHAR
					);
				}
			}

			if (record.changed[6]) {
				if (record.getAdState () == null) {
					statement.setNull (
							数索引属性 ++,
							Types.VARCHAR
					);
				} else {
					if (record.getAdState ().length() > 30) {
						throw new DaException ("INVALID_LENGTH", "adstate");
					}

					statement.setObject (
							数索引属性 ++,
							record.getAdState (),
							java.sql.Types.VARCHAR
					);
				}
			}

			if (record.changed[7]) {
				if (record.getCountry () == null) {
					statement.setNull (
							数索引属性 ++,
							Types.VARCHAR
					);
				} else {
					if (record.getCountry ().length() > 30) {
						throw new DaException ("INVALID_LENGTH", "country");
					}

					statement.setObject (
							数索引属性 ++,
							record.getCountry (),
							java.sql.Types.VARCHAR
					);
				}
			}

			if (record.changed[8]) {
				if (record.getEMail () == null) {
					statement.setNull (
							数索引属性 ++,
							Types.VARCHAR
					);
				} else {
					if (record.getEMail ().length() > 70) {
						throw new DaException ("INVALID_LENGTH", "e_mail");
					}

					statement.setObject (
							数索引属性 ++,
							record.getEMail (),
							java.sql.Types.VARCHAR
					);
				}
			}

			if (record.changed[9]) {
				if (record.getTel1 () == null) {
					statement.setNull (
							数索引属性 ++,
							Types.VARCHAR
					);
				} else {
					if (record.getTel1 ().length() > 20) {
						throw new DaException ("INVALID_LENGTH", "tel1");
					}

					statement.setObject (
							数索引属性 ++,
							record.getTel1 (),
							java.sql.Types.VARCHAR
					);
				}
			}

			if (record.changed[10]) {
				if (record.getTel2 () == null) {
					statement.setNull (
							数索引属性 ++,
							Types.VARCHAR
					);
				} else {
					if (record.getTel2 ().length() > 20) {
						throw new DaException ("INVALID_LENGTH", "tel2");
					}

					statement.setObject (
							数索引属性 ++,
							record.getTel2 (),
							java.sql.Types.VARCHAR
					);
				}
			}

			if (record.changed[11]) {
				if (record.getFax () == null) {
					statement.setNull (
							数索引属性 ++,
							Types.VARCHAR
					);
				} else {
					if (record.getFax ().length() > 20) {
						throw new DaException ("INVALID_LENGTH", "fax");
					}

					statement.setObject (
							数索引属性 ++,
							record.getFax (),
							java.sql.Types.VARCHAR
					);
				}
			}

			if (record.changed[12]) {
				if (record.getExtension () == null) {
					statement.setNull (
							数索引属性 ++,
							Types.VARCHAR
					);
				} else {
					if (record.getExtension ().length() > 6) {
						throw new DaException ("INVALID_LENGTH", "extension");
					}

					statement.setObject (
							数索引属性 ++,
							record.getExtension (),
							java.sql.Types.VARCHAR
					);
				}
			}

			// The statement is closed after the update runs.
			statement.executeUpdate ();
			statement.close ();

		} catch (SQLException e) {
			throw new DaException ("ERROR_IN_METHOD","updateFetched() ", e);
		} finally {
			setBusy(false);
		}

		// Reached only on success. Clearing the modified state resets the change flags, so the
		// next update starts empty.
		record.setModified (false);
		eventSender.fireUpdateFetched();
	}

}
