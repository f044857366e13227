/*
 * Runs the USERCONFIG table through a JDBC cursor: open and select run a fixed SELECT with a
 * caller-supplied tail, and deleteFetched and updateFetched act on the row the open result set is
 * positioned on, using WHERE CURRENT OF with its cursor name. Each public operation first checks
 * whether the call is forwarded through invokeRemote. Otherwise it runs its JDBC work, clears the
 * busy flag in a finally block and, only on success, fires an event through eventSender.
 * updateFetched binds only the columns whose modified flags are set on the current DataRow and its
 * nested PersonName, in the same order in which those flag arrays are handed to the UPDATE
 * builder.
 */
package app.rows;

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
 * Cursor over the USERCONFIG table.
 */
public class UserConfigCursor extends BaseCursor {

	/**
	 * Creates a new Cursor object.
	 */
	public UserConfigCursor() {
	}

	public UserConfigCursor(DbConnection connection) {
		super(connection);
	}

	/**
	 * Dispatches a call by its method name, falling back to the superclass.
	 */
	public void invokeMethod(String methodName, Object[] parameters) throws Exception {
		// The names compared here have the same form, parentheses included, as the strings that
		// deleteFetched and updateFetched pass to invokeRemote. Any other name, such as
		// "open(String)", is handed to the superclass.
		if (methodName.equals("deleteFetched()"))
			deleteFetched();
		else if (methodName.equals("updateFetched()"))
			updateFetched();
		else
			super.invokeMethod(methodName, parameters);
	}

	ItemEventSender getDelegate() {
		return eventSender;
	}

	/**
	 * Final, so a subclass changes the row type through newRowInstance instead. The new row is
	 * bound to the cursor's own connection, not to the fallback chain of getConnection, so it gets
	 * whatever getOwnConnection returns, null included.
	 */
	protected final Row newRow() {
		Row row = newRowInstance();
		((DataRow) row).setConnection(getOwnConnection());
		return row;
	}

	protected void setBusy(boolean busy) {
		super.setBusy(busy);
	}

	public void deleteFetched() throws DaException {
		// A call is forwarded only when the cursor is not local and is remote. It then returns at
		// once, without touching the fetched state and without firing the delete event here.
		if (!isLocal() && isRemote()) {
			invokeRemote("deleteFetched()", null);
			return;
		}
		//de query:
		try {
			// These precondition failures are thrown inside the try, so the finally block still
			// clears the busy flag. They are not SQLExceptions, so they are not rewrapped as
			// ERROR_IN_METHOD.
			if (!isOpen())
				throw new DaException("CURSOR_NOT_OPEN");
			else if (!isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");

			// The delete targets the row the result set last fetched, found by its cursor name, so
			// it depends on the result set that open() left behind. The schema prefix is placed in
			// front of the quoted table name, as in selectSql.
			PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement(
				//#sql
				"DELETE FROM " + DataRow.getSchemaPrefix() + "\"USERCONFIG\" WHERE CURRENT OF "
					+ resultSet.getCursorName() //
			);
			// The statement is closed even when executeUpdate throws.
			try {
				statement.executeUpdate();
			} finally {
				statement.close();
			}

		} catch (SQLException e) {
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
		} finally {
			setBusy(false);
		}
		//handle the consequences:
		setRowFetched(false);
		// This point is reached only after a successful delete, because every failure leaves by an
		// exception. The row is marked as not fetched and its modified state is cleared before
		// listeners hear of the delete.
		getCurrentRow().setModified(false);
		eventSender.fireDeleteFetched();
	}

	/**
	 * The cast holds as long as rows come from newRowInstance, which creates DataRow objects.
	 */
	public DataRow getCurrentRow() {
		return (DataRow) currentRow;
	}

	protected void notifyChange(String propertyName, Object oldValue, Object value) {
		super.notifyChange(propertyName, oldValue, value);
	}

	/**
	 * Returns the database connection. <br>
	 * An open connection (= an existing JDBC connection) has priority over the default
	 * connection.
	 * 
	 * @return the database connection
	 */
	public DbConnection getConnection() {
		// An example of the fallback: with no own connection and no DataRow default,
		// DbConnection.getDefault() is returned. That value can still be null, which is why open
		// and select check it and throw NO_CONNECT_EXIST.
		if (getOwnConnection() != null)
			return getOwnConnection();
		else if (DataRow.getDefaultConnection() != null)
			return DataRow.getDefaultConnection();
		else
			return DbConnection.getDefault();
	}

	/**
	 * Returns the select statement without a where clause. <br>
	 * Used by open() and select().
	 * 
	 * @return String of SQL statement
	 */
	public static String selectSql() {

		// NAME and FIRSTNAME come first; they are the two values held in PersonName. They are
		// followed by 31 columns, DEPCOD to RFU, in the same order as modifiedColumns indexes 0 to
		// 30 in updateFetched. The text ends after the table alias and a space, so a WHERE or
		// ORDER BY tail can be appended directly.
		return //#sql
			"SELECT T1.\"NAME\", "
			+ "                   T1.\"FIRSTNAME\", "
			+ "                   T1.\"DEPCOD\", "
			+ "                   T1.\"USERCOD\", "
			+ "                   T1.\"BCASEKEY\", "
			+ "                   T1.\"BCASE1KEY\", "
			+ "                   T1.\"TRASHKEY\", "
			+ "                   T1.\"HOMEKEY\", "
			+ "                   T1.\"RMAILKEY\", "
			+ "                   T1.\"SMAILKEY\", "
			+ "                   T1.\"LOGSMAILKEY\", "
			+ "                   T1.\"PANEL1\", "
			+ "                   T1.\"PANEL2\", "
			+ "                   T1.\"PANEL3\", "
			+ "                   T1.\"PANEL4\", "
			+ "                   T1.\"PANEL5\", "
			+ "                   T1.\"MODEST\", "
			+ "                   T1.\"COD\", "
			+ "                   T1.\"USERIGHT\", "
			+ "                   T1.\"BASEDIR\", "
			+ "                   T1.\"CONFIGNAME\", "
			+ "                   T1.\"CKEY\", "
			+ "                   T1.\"MAILUSERID\", "
			+ "                   T1.\"MAILPSW\", "
			+ "                   T1.\"MAILSTORSER\", "
			+ "                   T1.\"MAILTRANSSER\", "
			+ "                   T1.\"MAILSTORPROT\", "
			+ "                   T1.\"MAILTRANSPROT\", "
			+ "                   T1.\"MAILSTORCLAS\", "
			+ "                   T1.\"MAILTRANSCLAS\", "
			+ "                   T1.\"EDITION\", "
			+ "                   T1.\"RELEASE\", "
			+ "                   T1.\"RFU\" " //
			+ "        FROM "
			+ DataRow.getSchemaPrefix()
			+ "\"USERCONFIG\" T1 " //
		;
	}

	/**
	 * A factory hook that newRow wraps. Overriding it changes the row class, and getCurrentRow and
	 * updateFetched must still be able to cast that class to DataRow.
	 */
	protected Row newRowInstance() {
		return new DataRow();
	}

	public void open(String subquery) throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("open(String)", new Object[] { subquery });
			return;
		}
		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			// Reopening closes the previous cursor first, so only one statement and result set are
			// held at a time.
			if (isOpen())
				closeCursor();

			// A null tail becomes empty, and the query then reads the whole table.
			if (subquery == null)
				subquery = "";

			// The tail is joined into the SQL text as it is. bindParameters runs between prepare
			// and execute, so any placeholders in the tail are filled there.
			statement = getConnection().getJdbcConnection().prepareStatement(
				selectSql() + subquery);
			bindParameters();
			resultSet = statement.executeQuery();
			// Each open gets a new RowPopulator, so no read state carries over from an earlier
			// result set.
			this.rowReader = new RowPopulator();
			// The open flag is set only after the query has run. On an SQLException the cursor
			// stays unopened and the error is wrapped as OPEN_FAILED.
			setOpen(true);
		} catch (SQLException e) {
			throw new DaException("OPEN_FAILED", e);
		} finally {
			setBusy(false);
		}
		// This is outside the try, so listeners are told only about successful opens.
		eventSender.fireOpened("open(String)");

	}

	public void select(String subquery) throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("select(String)", new Object[] { subquery });
			return;
		}
		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			if (isOpen())
				closeCursor();

			if (subquery == null)
				subquery = "";
			statement = getConnection().getJdbcConnection().prepareStatement(
				selectSql() + subquery);
			bindParameters();
			resultSet = statement.executeQuery();
			this.rowReader = new RowPopulator();
			// Unlike open, select reads all rows at once and does not mark the cursor
			// open.
			fetchRows();
		} catch (SQLException e) {
			throw new DaException("SELECT_FAILED", e);
		} finally {
			// finishSelect runs on failure as well as on success, and before the busy flag is
			// cleared.
			finishSelect();
			setBusy(false);
		}
		// As with open, the event fires only when no exception escaped.
		eventSender.fireSelected("select(String)");
	}

	/**
	 * Sets the connection on the cursor and on its current row.
	 */
	public void setConnection(DbConnection connection) {
		// The current row is given the same connection so that row-level work uses it too. This
		// requires currentRow to be non-null when the method is called.
		super.setConnection(connection);
		((DataRow) currentRow).setConnection(connection);
	}

	public void updateFetched() throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("updateFetched()", null);
			return;
		}
		// The row is read before the checks, and every later step uses this same reference.
		DataRow row = getCurrentRow();
		//de query:
		try {
			// Three preconditions are checked in order: the cursor is open, a row is fetched, and
			// the row has changes. If nothing was modified, NO_CHANGES_MADE is thrown before any
			// SQL is prepared.
			if (!isOpen())
				throw new DaException("CURSOR_NOT_OPEN");

			else if (!isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");

			else if (!row.isModified())
				throw new DaException("NO_CHANGES_MADE");

			// UpdateSqlBuilder.quote is static, so it is shared by every caller. When
			// quoteIdentifiers is false it is not reset and keeps whatever value was last set.
			if (getConnection().quoteIdentifiers)
				UpdateSqlBuilder.quote = getConnection().quoteString;

			// This is the 1-based JDBC parameter index. It advances only for columns whose flag is
			// set, so it always matches the placeholders the builder generated from the same
			// flags.
			int i = 1;
			// The builder receives the PersonName flags and the row's column flags, and the result
			// set's cursor name is appended to its output. The binding blocks below must follow
			// the same order: name, firstname, then modifiedColumns 0 to 30.
			PreparedStatement st =
				getConnection().getJdbcConnection().prepareStatement(

					//#sql
					DataRow.updateSqlBuilder.buildPositionedUpdateSql(
						DataRow.getSchemaPrefix(),
						row.getPersonName().modified5,
						row.modifiedColumns) + resultSet.getCursorName());

			// A worked example of the order: if only firstname and usercod changed, firstname is
			// bound as parameter 1 and usercod as parameter 2, and no other parameters are set.
			if (row.getPersonName().modified5[0]) {
				// Required columns throw COLUMN_NOT_NULLABLE on null and INVALID_LENGTH above
				// their limit, which is 40 characters here. Both are thrown before executeUpdate,
				// so nothing is written.
				if (row.getName() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "name");

				else if (row.getName().length() > 40)
					throw new DaException("INVALID_LENGTH", "name");
				st.setObject(i++, row.getName(), Types.CHAR);
			}

			if (row.getPersonName().modified5[1]) {
				if (row.getFirstname() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "firstname");

				else if (row.getFirstname().length() > 30)
					throw new DaException("INVALID_LENGTH", "firstname");
				st.setObject(i++, row.getFirstname(), Types.CHAR);
			}

			if (row.modifiedColumns[0]) {
				if (row.getDepcod() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "depcod");

				else if (row.getDepcod().length() > 2)
					throw new DaException("INVALID_LENGTH", "depcod");
				st.setObject(i++, row.getDepcod(), Types.CHAR);
			}

			if (row.modifiedColumns[1]) {
				if (row.getUsercod() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "usercod");

				else if (row.getUsercod().length() > 3)
					throw new DaException("INVALID_LENGTH", "usercod");
				st.setObject(i++, row.getUsercod(), Types.CHAR);
			}

			if (row.modifiedColumns[2]) {
				if (row.getBcasekey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "bcasekey");

				else if (row.getBcasekey().length() > 10)
					throw new DaException("INVALID_LENGTH", "bcasekey");
				st.setObject(i++, row.getBcasekey(), Types.CHAR);
			}

			if (row.modifiedColumns[3]) {
				if (row.getBcase1key() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "bcase1key");

				else if (row.getBcase1key().length() > 10)
					throw new DaException("INVALID_LENGTH", "bcase1key");
				st.setObject(i++, row.getBcase1key(), Types.CHAR);
			}

			if (row.modifiedColumns[4]) {
				if (row.getTrashkey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "trashkey");

				else if (row.getTrashkey().length() > 10)
					throw new DaException("INVALID_LENGTH", "trashkey");
				st.setObject(i++, row.getTrashkey(), Types.CHAR);
			}

			if (row.modifiedColumns[5]) {
				if (row.getHomekey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "homekey");

				else if (row.getHomekey().length() > 10)
					throw new DaException("INVALID_LENGTH", "homekey");
				st.setObject(i++, row.getHomekey(), Types.CHAR);
			}

			if (row.modifiedColumns[6]) {
				if (row.getRmailkey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "rmailkey");

				else if (row.getRmailkey().length() > 10)
					throw new DaException("INVALID_LENGTH", "rmailkey");
				st.setObject(i++, row.getRmailkey(), Types.CHAR);
			}

			if (row.modifiedColumns[7]) {
				if (row.getSmailkey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "smailkey");

				else if (row.getSmailkey().length() > 10)
					throw new DaException("INVALID_LENGTH", "smailkey");
				st.setObject(i++, row.getSmailkey(), Types.CHAR);
			}

			if (row.modifiedColumns[8]) {
				if (row.getLogsmailkey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "logsmailkey");

				else if (row.getLogsmailkey().length() > 10)
					throw new DaException("INVALID_LENGTH", "logsmailkey");
				st.setObject(i++, row.getLogsmailkey(), Types.CHAR);
			}

			// PANEL1 and the other optional columns bind SQL NULL for a null value instead of
			// throwing. Only the length limit, 10 here, is enforced.
			if (row.modifiedColumns[9]) {
				if (row.getPanel1() == null)
					st.setNull(i++, Types.CHAR);

				else if (row.getPanel1().length() > 10)
					throw new DaException("INVALID_LENGTH", "panel1");
				else
					st.setObject(i++, row.getPanel1(), Types.CHAR);
			}

			if (row.modifiedColumns[10]) {
				if (row.getPanel2() == null)
					st.setNull(i++, Types.CHAR);

				else if (row.getPanel2().length() > 10)
					throw new DaException("INVALID_LENGTH", "panel2");
				else
					st.setObject(i++, row.getPanel2(), Types.CHAR);
			}

			if (row.modifiedColumns[11]) {
				if (row.getPanel3() == null)
					st.setNull(i++, Types.CHAR);

				else if (row.getPanel3().length() > 10)
					throw new DaException("INVALID_LENGTH", "panel3");
				else
					st.setObject(i++, row.getPanel3(), Types.CHAR);
			}

			if (row.modifiedColumns[12]) {
				if (row.getPanel4() == null)
					st.setNull(i++, Types.CHAR);

				else if (row.getPanel4().length() > 10)
					throw new DaException("INVALID_LENGTH", "panel4");
				else
					st.setObject(i++, row.getPanel4(), Types.CHAR);
			}

			if (row.modifiedColumns[13]) {
				if (row.getPanel5() == null)
					st.setNull(i++, Types.CHAR);

				else if (row.getPanel5().length() > 10)
					throw new DaException("INVALID_LENGTH", "panel5");
				else
					st.setObject(i++, row.getPanel5(), Types.CHAR);
			}

			if (row.modifiedColumns[14]) {
				if (row.getModest() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "modest");

				else if (row.getModest().length() > 1)
					throw new DaException("INVALID_LENGTH", "modest");
				st.setObject(i++, row.getModest(), Types.CHAR);
			}

			if (row.modifiedColumns[15]) {
				if (row.getCod() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "cod");

				else if (row.getCod().length() > 1)
					throw new DaException("INVALID_LENGTH", "cod");
				st.setObject(i++, row.getCod(), Types.CHAR);
			}

			// useright is bound as an INTEGER. It gets no null or length check, only the change
			// flag.
			if (row.modifiedColumns[16]) {
				st.setObject(i++, new Integer(row.getUseright()), Types.INTEGER);
			}

			// BASEDIR is optional and bound as VARCHAR, with a limit of 255 characters.
			if (row.modifiedColumns[17]) {
				if (row.getBasedir() == null)
					st.setNull(i++, Types.VARCHAR);

				else if (row.getBasedir().length() > 255)
					throw new DaException("INVALID_LENGTH", "basedir");
				else
					st.setObject(i++, row.getBasedir(), Types.VARCHAR);
			}

			if (row.modifiedColumns[18]) {
				if (row.getConfigname() == null)
					st.setNull(i++, Types.CHAR);

				else if (row.getConfigname().length() > 20)
					throw new DaException("INVALID_LENGTH", "configname");
				else
					st.setObject(i++, row.getConfigname(), Types.CHAR);
			}

			if (row.modifiedColumns[19]) {
				if (row.getCkey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "ckey");

				else if (row.getCkey().length() > 50)
					throw new DaException("INVALID_LENGTH", "ckey");
				// CKEY is required but bound as VARCHAR, with a limit of 50 characters.
				st.setObject(i++, row.getCkey(), Types.VARCHAR);
			}

			if (row.modifiedColumns[20]) {
				if (row.getMailuserid() == null)
					st.setNull(i++, Types.VARCHAR);

				else if (row.getMailuserid().length() > 40)
					throw new DaException("INVALID_LENGTH", "mailuserid");
				else
					st.setObject(i++, row.getMailuserid(), Types.VARCHAR);
			}

			if (row.modifiedColumns[21]) {
				if (row.getMailpsw() == null)
					st.setNull(i++, Types.VARCHAR);

				else if (row.getMailpsw().length() > 50)
					throw new DaException("INVALID_LENGTH", "mailpsw");
				else
					st.setObject(i++, row.getMailpsw(), Types.VARCHAR);
			}

			if (row.modifiedColumns[22]) {
				if (row.getMailstorser() == null)
					st.setNull(i++, Types.VARCHAR);

				else if (row.getMailstorser().length() > 70)
					throw new DaException("INVALID_LENGTH", "mailstorser");
				else
					st.setObject(i++, row.getMailstorser(), Types.VARCHAR);
			}

			if (row.modifiedColumns[23]) {
				if (row.getMailtransser() == null)
					st.setNull(i++, Types.VARCHAR);

				else if (row.getMailtransser().length() > 70)
					throw new DaException("INVALID_LENGTH", "mailtransser");
				else
					st.setObject(i++, row.getMailtransser(), Types.VARCHAR);
			}

			if (row.modifiedColumns[24]) {
				if (row.getMailstorprot() == null)
					st.setNull(i++, Types.CHAR);

				else if (row.getMailstorprot().length() > 10)
					throw new DaException("INVALID_LENGTH", "mailstorprot");
				else
					st.setObject(i++, row.getMailstorprot(), Types.CHAR);
			}

			if (row.modifiedColumns[25]) {
				if (row.getMailtransprot() == null)
					st.setNull(i++, Types.CHAR);

				else if (row.getMailtransprot().length() > 10)
					throw new DaException("INVALID_LENGTH", "mailtransprot");
				else
					st.setObject(i++, row.getMailtransprot(), Types.CHAR);
			}

			if (row.modifiedColumns[26]) {
				if (row.getMailstorclas() == null)
					st.setNull(i++, Types.VARCHAR);

				else if (row.getMailstorclas().length() > 70)
					throw new DaException("INVALID_LENGTH", "mailstorclas");
				else
					st.setObject(i++, row.getMailstorclas(), Types.VARCHAR);
			}

			if (row.modifiedColumns[27]) {
				if (row.getMailtransclas() == null)
					st.setNull(i++, Types.VARCHAR);

				else if (row.getMailtransclas().length() > 70)
					throw new DaException("INVALID_LENGTH", "mailtransclas");
				else
					st.setObject(i++, row.getMailtransclas(), Types.VARCHAR);
			}

			if (row.modifiedColumns[28]) {
				if (row.getEdition() == null)
					st.setNull(i++, Types.CHAR);

				else if (row.getEdition().length() > 10)
					throw new DaException("INVALID_LENGTH", "edition");
				else
					st.setObject(i++, row.getEdition(), Types.CHAR);
			}

			if (row.modifiedColumns[29]) {
				if (row.getRelease() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "release");

				else if (row.getRelease().length() > 1)
					throw new DaException("INVALID_LENGTH", "release");
				st.setObject(i++, row.getRelease(), Types.CHAR);
			}

			if (row.modifiedColumns[30]) {
				if (row.getRfu() == null)
					st.setNull(i++, Types.CHAR);

				else if (row.getRfu().length() > 10)
					throw new DaException("INVALID_LENGTH", "rfu");
				else
					st.setObject(i++, row.getRfu(), Types.CHAR);
			}
			// The update runs only after every modified column has passed validation and been
			// bound.
			st.executeUpdate();
			st.close();

		} catch (SQLException e) {
			// SQL failures are wrapped with the method name. Validation exceptions thrown above
			// pass through unchanged.
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
		} finally {
			setBusy(false);
		}
		//handle the consequences:
		row.setModified(false);
		// The row's modified state is cleared just before this event. Both steps happen only after
		// a successful update, so after a validation failure the flags stay set and the same
		// changes can be corrected and sent again.
		eventSender.fireUpdateFetched();
	}

}
