package td;

import app.db.DbConnection;
import app.db.DaException;
import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * This <code>Cursor</code> object is a object/relational cursor implementation
 * that contains <code>Person</code> objects.  <code>Person</code> objects
 * represent a row in the <code>Tperson</code> table.  For more
 * information, see <code>td.Person</code>.
 *
 * @see td.Person
 * @see td.PersonName
 */
public class PersonCursor extends BaseCursor {
	/**
	 * Creates a new <code>PersonCursor</code> using the default connection.
	 */
	public PersonCursor() {
		super();
	}

	/**
	 * Creates a new <code>PersonCursor</code> using the specified connection.
	 *
	 * @param con the <code>DbConnection</code> object to use.
	 */
	public PersonCursor(DbConnection con) {
		super(con);
	}

	/**
	 * Executes the specified command.
	 *
	 * @param methodName the name of the method to be called.
	 * @param args the array of arguments to pass to the method.
	 * @throws Exception if an error occurred while executing the method.
	 */
	public void invokeMethod(String methodName, Object[] args)
		throws Exception {
		// Only these two names are handled here; every other name, such as "open(String)", goes to
		// the base class.
		if (methodName.equals("deleteFetched()")) {
			deleteFetched();
		} else if (methodName.equals("updateFetched()")) {
			updateFetched();
		} else {
			super.invokeMethod(methodName, args);
		}
	}

	ItemEventSender getHelper() {
		return eventSender;
	}

	/**
	 * The new row gets this cursor's own connection, which may be null; it does not use the
	 * fallback chain of getConnection().
	 */
	protected final Row newRow() {
		Row obj = instantiateRow();
		((Person) obj).setConnection(getOwnConnection());
		return obj;
	}

	protected void setBusy(boolean newValue) {
		super.setBusy(newValue);
	}

	/**
	 * Deletes the row corresponding to the <code>Person</code>
	 * object that the cursor is currently positioned on.
	 *
	 * @throws DaException  if the cursor is not open or positioned over a
	 *                          valid <code>Person</code>
	 *                          object.
	 */
	public void deleteFetched() throws DaException {
		// When a dispatch is needed and no command is already running, the call is forwarded by
		// name and comes back through invokeMethod, which then takes the else branch.
		if (!isLocal() && isRemote()) {
			invokeRemote("deleteFetched()", null);
		} else {
			PreparedStatement s;
			try {
				if (!isOpen()) {
					throw new DaException("CURSOR_NOT_OPEN");
				}
				if (!isRowFetched()) {
					throw new DaException("ROW_NOT_FETCHED");
				}
				// I use the raw jdbc level for the positioned update
				s = getConnection().getJdbcConnection()
					.prepareStatement(
					"DELETE FROM " + Person.getTablePrefix() + "TPERSON WHERE CURRENT OF " + resultSet.getCursorName());
				try {
					s.executeUpdate();
				} finally {
					s.close();
				}
			} catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
			} finally {
				// The executing flag is cleared even when the delete fails, so a later call is not
				// mistaken for a re-entrant one.
				setBusy(false);
			}
			// Local state is reset only after a successful delete; on failure the row stays marked
			// as fetched and changed.
			setRowFetched(false);
			getRow().setModified(false);
			eventSender.fireDeleteFetched();
		}
	}

	/**
	 * Gets the current <code>Person</code> object that the cursor is
	 * currently positioned on.
	 *
	 * @return <code>Person</code> value
	 */
	public Person getRow() {
		return (Person) currentRow;
	}

	protected void notifyChange(String columnName,
		Object oldValue,
		Object newValue) {
		super.notifyChange(columnName, oldValue, newValue);
	}

	/**
	 * Returns the current connection that this object uses.
	 *
	 * @return the connection
	 */
	public DbConnection getConnection() {
		// The connection is chosen in this order: the cursor's own connection, then the shared
		// Person connection, then the default connection.
		if (getOwnConnection() != null) {
			return getOwnConnection();
		} else if (Person.getSharedConnection() != null) {
			return Person.getSharedConnection();
		}
		return DbConnection.getDefault();
	}

	/**
	 * Returns the first <code>SELECT</code> phrase that this
	 * <code>Cursor</code> object uses to load the <code>Person</code>
	 * object table.
	 *
	 * @return SQL string
	 */
	public static String buildSelectPrefix() {
		// The order of the selected columns fixes the indexes 1 to 15 that PersonRowReader reads,
		// so both must change together.
		return "SELECT T1.TYPE,                    T1.NAME,                    T1.FIRSTNAME,                    T1.FONCTION,                    T1.COMPANY,                    T1.STREETADDRESS,                    T1.ZIPCODE,                    T1.CITY,                    T1.ADSTATE,                    T1.COUNTRY,                    T1.E_MAIL,                    T1.TEL1,                    T1.TEL2,                    T1.FAX,                    T1.EXTENSION         FROM "
			+ Person.getTablePrefix()
			+ "TPERSON T1 ";
	}

	protected Row instantiateRow() {
		return new Person();
	}

	/**
	 * Start the embedded select statement, and loads the <code>PersonCursor</code> object
	 * with a set of <code>Person</code> objects as specified
	 * in the embedded <code>SELECT</code> statement. If the optional <code>WHERE</code> clause is specified, the cursor is loaded with
	 * all objects that match the <code>WHERE</code> clause.
	 * <p>
	 * For example: <code>cmyPerson.open("where MYCOLUMN is not null"); </code>
	 *
	 * @param seWhereString Constrains the <code>Person</code>
	 *		objects to be loaded to those that meet the <code>WHERE</code> clause
	 *		requirements. If this value is <code>null</code>, no <code>WHERE</code>
	 *		clause is included in the <code>SELECT</code> statement.
	 */
	public void open(String seWhereString) throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("open(String)", new Object[] { seWhereString });
		} else {
			try {
				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				}
				// if open than close
				if (isOpen()) {
					closeCursor();
				}
				// for the empty where clause just add an empty string
				if (seWhereString == null) {
					seWhereString = "";
				}
				// The caller's text is appended directly after the table alias, so it must start
				// with its own WHERE or ORDER BY keyword and refer to columns as T1.
				statement =
					getConnection().getJdbcConnection()
						.prepareStatement(buildSelectPrefix() + seWhereString);
				bindParameters();
				// execute the statement to retrieve the result set object
				resultSet = statement.executeQuery();
				// initialize the RowReader
				rowReader = new PersonRowReader();
				setOpen(true);
			} catch (SQLException e) {
				throw new DaException("OPEN_FAILED", e);
			} finally {
				setBusy(false);
			}
			// The event is sent only after the open succeeded, since an exception thrown above
			// skips this line.
			eventSender.fireOpened("open(String)");
		}
	}

	/**
	 * Start the embedded select statement and loads the <code>PersonCursor</code> object with a set of <code>Person</code>
	 * objects as specified in the embedded <code>SELECT</code> statement. To load the object with a subset of the
	 * total number of <code>Person</code> objects, specify the
	 * <code>WHERE</code> clause. The <code>WHERE</code> clause defines the
	 * additional <code>Person</code>
	 * object requirements that
	 * must be met before the object to be included in the cursor set of the
	 * <code>Person</code>
	 * objects.
	 *
	 * @param seWhereString Constrains the <code>Person</code>
	 *		objects to be loaded to those that meet the <code>WHERE</code>
	 *		clause.
	 */
	public void select(String seWhereString) throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("select(String)", new Object[] { seWhereString });
		} else {
			try {
				if (getConnection() == null) {
					throw new DaException("NO_CONNECT_EXIST");
				}
				if (isOpen()) {
					closeCursor();
				}
				// for the empty where clause just add an empty string
				if (seWhereString == null) {
					seWhereString = "";
				}
				statement =
					getConnection().getJdbcConnection()
						.prepareStatement(buildSelectPrefix() + seWhereString);
				bindParameters();
				// execute the statement to retrieve the result set object
				resultSet = statement.executeQuery();
				// initialize the RowReader
				rowReader = new PersonRowReader();
				// read the first time all values
				fetchRows();
			} catch (SQLException e) {
				throw new DaException("SELECT_FAILED", e);
			} finally {
				// Unlike open, the statement is released here because only the first row is needed
				// and it has already been loaded.
				finishSelect();
				setBusy(false);
			}
			eventSender.fireSelected("select(String)");
		}
	}

	/**
	 * Sets the connection that this object uses.
	 *
	 * @param con new connection
	 */
	public void setConnection(DbConnection con) {
		// The current row is cast and given the same connection, so currentRow must be a Person
		// that is not null when this is called.
		super.setConnection(con);
		((Person) currentRow).setConnection(con);
	}

	/**
	 * Writes the changed values of the current <code>Person</code> object
	 * to the row the cursor is positioned on.
	 *
	 * @throws DaException	 if the cursor is not open or positioned over a
	 *			 valid <code>Person</code> object.
	 */
	public void updateFetched() throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("updateFetched()", null);
		} else {
			Person row = getRow();
			try {
				if (!isOpen()) {
					throw new DaException("CURSOR_NOT_OPEN");
				}
				if (!isRowFetched()) {
					throw new DaException("ROW_NOT_FETCHED");
				}
				// An update with no modified field is rejected before any SQL is built.
				if (!row.isModified()) {
					throw new DaException("NO_CHANGES_MADE");
				}
				PreparedStatement s;
				// quote identifiers in the generated update if the connection asks for it
				if (getConnection().quoteIdentifiers) {
					UpdateSqlBuilder.quote =
						getConnection().quoteString;
				}
				// The SET list is built from the same flags that are read below, and the cursor
				// name completes the WHERE CURRENT OF clause.
				s =
					getConnection().getJdbcConnection()
						.prepareStatement(
						Person.tableInfo.buildPositionedUpdateSql(
							Person.getTablePrefix(),
							row.getData().modifiedFlags,
							row.changed)
							+ resultSet.getCursorName());
				// Parameters must be bound in the same order as the SET list: first the key flags
				// (name, first name), then changed[0] to changed[12] in select order, starting at
				// TYPE.
				int column = 1;
				// Key columns cannot be null. A null value fails here, while a null in a non-key
				// column below is written as SQL NULL.
				if (row.getData().modifiedFlags[0]) {
					// not null
					if (row.getName() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "name");
					}
					// check length
					if (row.getName().length() > 40) {
						throw new DaException("INVALID_LENGTH", "name");
					}
					s.setObject(column++, row.getName(), Types.VARCHAR);
				}
				if (row.getData().modifiedFlags[1]) {
					// not null
					if (row.getFirstName() == null) {
						throw new DaException(
							"COLUMN_NOT_NULLABLE",
							"firstname");
					}
					// check length
					if (row.getFirstName().length() > 30) {
						throw new DaException("INVALID_LENGTH", "firstname");
					}
					s.setObject(column++, row.getFirstName(), Types.VARCHAR);
				}
				if (row.changed[0]) {
					if (row.getType() == null) {
						s.setNull(column++, Types.CHAR);
					} else {
						// check length
						if (row.getType().length() > 1) {
							throw new DaException("INVALID_LENGTH", "type");
						}
						s.setObject(column++, row.getType(), Types.CHAR);
					}
				}
				if (row.changed[1]) {
					if (row.getFonction() == null) {
						s.setNull(column++, Types.VARCHAR);
					} else {
						// check length
						if (row.getFonction().length() > 60) {
							throw new DaException("INVALID_LENGTH", "fonction");
						}
						s.setObject(column++, row.getFonction(), Types.VARCHAR);
					}
				}
				if (row.changed[2]) {
					if (row.getCompany() == null) {
						s.setNull(column++, Types.VARCHAR);
					} else {
						// check length
						if (row.getCompany().length() > 60) {
							throw new DaException("INVALID_LENGTH", "company");
						}
						s.setObject(column++, row.getCompany(), Types.VARCHAR);
					}
				}
				if (row.changed[3]) {
					if (row.getStreetAddress() == null) {
						s.setNull(column++, Types.VARCHAR);
					} else {
						// check length
						if (row.getStreetAddress().length() > 70) {
							throw new DaException(
								"INVALID_LENGTH",
								"streetaddress");
						}
						s.setObject(column++, row.getStreetAddress(), Types.VARCHAR);
					}
				}
				if (row.changed[4]) {
					if (row.getZipCode() == null) {
						s.setNull(column++, Types.VARCHAR);
					} else {
						// check length
						if (row.getZipCode().length() > 10) {
							throw new DaException("INVALID_LENGTH", "zipcode");
						}
						s.setObject(column++, row.getZipCode(), Types.VARCHAR);
					}
				}
				if (row.changed[5]) {
					if (row.getCity() == null) {
						s.setNull(column++, Types.VARCHAR);
					} else {
						// check length
						if (row.getCity().length() > 30) {
							throw new DaException("INVALID_LENGTH", "city");
						}
						s.setObject(column++, row.getCity(), Types.VARCHAR);
					}
				}
				if (row.changed[6]) {
					if (row.getAdState() == null) {
						s.setNull(column++, Types.VARCHAR);
					} else {
						// check length
						if (row.getAdState().length() > 30) {
							throw new DaException("INVALID_LENGTH", "adstate");
						}
						s.setObject(column++, row.getAdState(), Types.VARCHAR);
					}
				}
				if (row.changed[7]) {
					if (row.getCountry() == null) {
						s.setNull(column++, Types.VARCHAR);
					} else {
						// check length
						if (row.getCountry().length() > 30) {
							throw new DaException("INVALID_LENGTH", "country");
						}
						s.setObject(column++, row.getCountry(), Types.VARCHAR);
					}
				}
				if (row.changed[8]) {
					if (row.getEMail() == null) {
						s.setNull(column++, Types.VARCHAR);
					} else {
						// check length
						if (row.getEMail().length() > 70) {
							throw new DaException("INVALID_LENGTH", "e_mail");
						}
						s.setObject(column++, row.getEMail(), Types.VARCHAR);
					}
				}
				if (row.changed[9]) {
					if (row.getTel1() == null) {
						s.setNull(column++, Types.VARCHAR);
					} else {
						// check length
						if (row.getTel1().length() > 20) {
							throw new DaException("INVALID_LENGTH", "tel1");
						}
						s.setObject(column++, row.getTel1(), Types.VARCHAR);
					}
				}
				if (row.changed[10]) {
					if (row.getTel2() == null) {
						s.setNull(column++, Types.VARCHAR);
					} else {
						// check length
						if (row.getTel2().length() > 20) {
							throw new DaException("INVALID_LENGTH", "tel2");
						}
						s.setObject(column++, row.getTel2(), Types.VARCHAR);
					}
				}
				if (row.changed[11]) {
					if (row.getFax() == null) {
						s.setNull(column++, Types.VARCHAR);
					} else {
						// check length
						if (row.getFax().length() > 20) {
							throw new DaException("INVALID_LENGTH", "fax");
						}
						s.setObject(column++, row.getFax(), Types.VARCHAR);
					}
				}
				if (row.changed[12]) {
					if (row.getExtension() == null) {
						s.setNull(column++, Types.VARCHAR);
					} else {
						// check length
						if (row.getExtension().length() > 6) {
							throw new DaException(
								"INVALID_LENGTH",
								"extension");
						}
						s.setObject(column++, row.getExtension(), Types.VARCHAR);
					}
				}
				s.executeUpdate();
				// The statement is closed only on success; if the update throws, the close is
				// skipped.
				s.close();
			} catch (SQLException e) {
				throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
			} finally {
				setBusy(false);
			}
			// Clearing the change flags after the write lets a second updateFetched without new
			// edits fail with NO_CHANGES_MADE.
			row.setModified(false);
			eventSender.fireUpdateFetched();
		}
	}
}
