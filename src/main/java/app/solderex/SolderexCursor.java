package app.solderex;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class SolderexCursor extends BaseCursor {

	/** Parameterless constructor for SolderexCursor objects. */
	public SolderexCursor() {
	}

	/**
	 * Initialises a SolderexCursor object.
	 * 
	 * @param conn the DbConnection the cursor is associated with
	 */
	public SolderexCursor(DbConnection conn) {
		super(conn);
	}

	/**
	 * Executes the cursor operation named by <code>command</code>.
	 * <code>deleteFetched()</code> and <code>updateFetched()</code> are handled
	 * here; all other commands are passed to the superclass.
	 * 
	 * @param command the command to execute
	 * @param args the arguments to the command
	 * 
	 * @see app.db.BaseCursor#invokeMethod(java.lang.String, java.lang.Object[])
	 */
	public void invokeMethod(String command, Object args[]) throws Exception {
		// Command names are matched exactly, parentheses included, as they are sent by
		// invokeRemote.
		if (command.equals("deleteFetched()")) {
			deleteFetched();
		} else if (command.equals("updateFetched()")) {
			updateFetched();
		} else {
			super.invokeMethod(command, args);
		}
	}

	/**
	 * Returns the item event sender of this cursor.
	 * 
	 * @return the item event listener to fire events to
	 */
	ItemEventSender getListener() {
		return eventSender;
	}

	/**
	 * This method creates a new Row and sets its getOwnConnection.
	 * 
	 * @return the new row instance created
	 */
	protected final Row newRow() {
		// The cast assumes createRow returns a SolderexRow. A subclass that overrides createRow must
		// keep that true.
		Row row = createRow();
		((SolderexRow) row).setConnection(getOwnConnection());
		return row;
	}

	/**
	 * Sets fetch active status on the cursor.
	 * 
	 * @param active the new fetch active status
	 */
	protected void setBusy(boolean active) {
		super.setBusy(active);
	}

	/**
	 * Deletes the currently fetched row with a positioned delete.
	 * 
	 * @throws DaException
	 */
	public void deleteFetched() throws DaException {
		// A cursor that is neither local nor remote falls through and runs the delete on this
		// side.
		if (!isLocal()) {
			if (isRemote()) {
				invokeRemote("deleteFetched()", null);
				return;
			}
		}
		try {
			if (!isOpen())
				throw new DaException("CURSOR_NOT_OPEN");
			if (!isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");
			PreparedStatement pstmt = getConnection().getJdbcConnection().prepareStatement(
					"DELETE FROM " + SolderexRow.getTableName() + "SOLDEREX WHERE CURRENT OF " + resultSet.getCursorName());
			try {
				pstmt.executeUpdate();
			} finally {
				pstmt.close();
			}
		} catch (SQLException e) {
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
		} finally {
			// The fetch-active flag is cleared even when the delete fails. The row-fetched state,
			// the change flags and the event below only follow a delete that succeeded.
			setBusy(false);
		}
		setRowFetched(false);
		getCurrentRow().setModified(false);
		eventSender.fireDeleteFetched();
	}

	/**
	 * Returns the current row of this cursor as a SolderexRow.
	 * 
	 * @return the row that is current
	 */
	public SolderexRow getCurrentRow() {
		return (SolderexRow) currentRow;
	}

	/**
	 * Handles an item event; the handling is left to the superclass.
	 * 
	 * @param name the name of the event to handle
	 * @param oldValue the first parameter of the event
	 * @param newValue the second parameter of the event
	 * 
	 * @see app.db.BaseCursor#notifyChange(java.lang.String, java.lang.Object, java.lang.Object)
	 */
	protected void notifyChange(String name, Object oldValue, Object newValue) {
		super.notifyChange(name, oldValue, newValue);
	}

	/**
	 * Returns the getOwnConnection that is used by the cursor, falling back to the
	 * row's default getOwnConnection and then to the global default getOwnConnection.
	 */
	public DbConnection getConnection() {
		// The getOwnConnection is resolved in order: the cursor's own getOwnConnection, then SolderexRow's
		// default, then the global default. The result can still be null, and open and select
		// check for that.
		if (getOwnConnection() != null)
			return getOwnConnection();
		if (SolderexRow.getDefaultConnection() != null)
			return SolderexRow.getDefaultConnection();
		return DbConnection.getDefault();
	}

	/**
	 * Generates the default select statement for SOLDEREX table without the WHERE
	 * clause.
	 */
	public static String buildSelectSql() {
		// The column order here must match what RecordRowMapper reads. The table name is used as a
		// prefix for SOLDEREX, and the alias T1 is available to criteria.
		return "SELECT T1.ELEMKEY," + "                    T1.PAREKEY," + "                    T1.CHILNB,"
				+ "                    T1.SALLEKEY,"
				+ "                    T1.ARMKEY," + "                    T1.DOSKEY," + "                    T1.CLASKEY,"
				+ "                    T1.INTERKEY1,"
				+ "                    T1.INTERKEY2," + "                    T1.INTERKEY3,"
				+ "                    T1.INTERKEY4,"
				+ "                    T1.INTERKEY5," + "                    T1.INTERKEY6,"
				+ "                    T1.INTERKEY7,"
				+ "                    T1.INTERKEY8," + "                    T1.FOLDKEY," + "                    T1.CREATION,"
				+ "                    T1.MODIF," + "                    T1.LASTACC," + "                    T1.TLASTACC,"
				+ "                    T1.DUPCOP," + "                    T1.TDUPCOP," + "                    T1.TMODIF,"
				+ "                    T1.ETAT,"
				+ "                    T1.PROTACC" + "         FROM " + SolderexRow.getTableName() + "SOLDEREX T1 ";
	}

	/**
	 * @return the default Row instance to be created for this cursor
	 */
	protected Row createRow() {
		return new SolderexRow();
	}

	/**
	 * Opens this cursor. Binds parameters and sets <code>SELECT</code> on the
	 * cursor. The given criteria must be the entire <code>WHERE</code> clause
	 * of the command.
	 * 
	 * @param criteria the <code>WHERE</code> clause of the
	 *            <code>SELECT</code> statement
	 * @throws DaException
	 */
	public void open(String criteria) throws DaException {
		// A remote cursor forwards the call with its criteria and returns without touching local
		// state.
		if (!isLocal()) {
			if (isRemote()) {
				invokeRemote("open(String)", new Object[]{criteria});
				return;
			}
		}
		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			// An already open cursor is closed first, so reopening replaces its statement and
			// result set.
			if (isOpen()) {
				closeCursor();
			}
			// A null criteria selects every row. Any text given is appended verbatim after the
			// FROM clause, so it must begin with its own WHERE keyword or other clause.
			if (criteria == null)
				criteria = "";
			statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + criteria);
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new RecordRowMapper();
			setOpen(true);
		} catch (SQLException e) {
			throw new DaException("OPEN_FAILED", e);
		} finally {
			setBusy(false);
		}
		eventSender.fireOpened("open(String)");
	}

	/**
	 * Selects rows from database. Binds parameters, sets <code>SELECT</code> on
	 * the cursor and fetches the first row. The given criteria must be the
	 * entire <code>WHERE</code> clause of the command.
	 * 
	 * @param criteria the <code>WHERE</code> clause of the
	 *            <code>SELECT</code> statement
	 * @throws DaException
	 */
	public void select(String criteria) throws DaException {
		if (!isLocal()) {
			if (isRemote()) {
				invokeRemote("select(String)", new Object[]{criteria});
				return;
			}
		}
		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			if (isOpen()) {
				closeCursor();
			}
			if (criteria == null)
				criteria = "";
			statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + criteria);
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new RecordRowMapper();
			// Unlike open(), select() positions on the first row at once and never marks the
			// cursor open here.
			fetchRows();
		} catch (SQLException e) {
			throw new DaException("SELECT_FAILED", e);
		} finally {
			// The results are cleared in the finally block, on both success and failure, before
			// the selected event is fired.
			finishSelect();
			setBusy(false);
		}
		eventSender.fireSelected("select(String)");
	}

	/**
	 * Sets the getOwnConnection. New value is propagated to the current row
	 * instance.
	 * 
	 * @param conn the getOwnConnection to use
	 * @see app.db.BaseCursor#setConnection(app.db.DbConnection)
	 */
	public void setConnection(DbConnection conn) {
		// currentRow is cast to SolderexRow and must not be null when this is called.
		super.setConnection(conn);
		((SolderexRow) currentRow).setConnection(conn);
	}

	/**
	 * Updates the row that is currently fetched with a positioned update of
	 * the changed columns.
	 * 
	 * @throws DaException
	 */
	public void updateFetched() throws DaException {
		if (!isLocal()) {
			if (isRemote()) {
				invokeRemote("updateFetched()", null);
				return;
			}
		}
		SolderexRow r = getCurrentRow();
		try {
			if (!isOpen())
				throw new DaException("CURSOR_NOT_OPEN");
			if (!isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");
			// An update with no changed columns is refused before any SQL is built.
			if (!r.isModified())
				throw new DaException("NO_CHANGES_MADE");
			// When quoting is on, the getOwnConnection's quote is written into a static field of
			// UpdateSqlBuilder, so it holds for every builder that runs after this one, not only
			// for this cursor.
			if (getConnection().quoteIdentifiers) {
				UpdateSqlBuilder.quote = getConnection().quoteString;
			}
			// The positioned update ends with the cursor name of the open result set, so it can
			// only target the row that this cursor last fetched.
			PreparedStatement pstmt = getConnection().getJdbcConnection().prepareStatement(
					SolderexRow.updateSqlBuilder.buildPositionedUpdateSql(SolderexRow.getTableName(), r
							.getKey().changedFlags, r.changed)
							+ resultSet.getCursorName());
			// Parameter positions follow the SQL built by buildPositionedUpdateSql: key columns
			// first, then changed columns in the order of the changed[] indexes, so the checks
			// below must keep that order and bind one value per flag that is set.
			try {
			int i = 1;
			// Only the first key flag is checked, and elemkey is the only key column bound. A null
			// elemkey is refused, and so is one longer than 10 characters.
			if (r.getKey().changedFlags[0]) {

				if (r.getElemkey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
				if (r.getElemkey().length() > 10)
					throw new DaException("INVALID_LENGTH", "elemkey");
				pstmt.setObject(i++, r.getElemkey(), Types.CHAR);
			}
			// Each nullable CHAR column binds SQL NULL when its value is null and refuses values
			// longer than 10 characters. chilnb is the only INTEGER column and has no length
			// check.
			if (r.changed[0]) {

				if (r.getParekey() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getParekey().length() > 10)
						throw new DaException("INVALID_LENGTH", "parekey");
					pstmt.setObject(i++, r.getParekey(), Types.CHAR);
				}
			}
			if (r.changed[1]) {

				if (r.getChilnb() == null)
					pstmt.setNull(i++, Types.INTEGER);
				else
					pstmt.setObject(i++, r.getChilnb(), Types.INTEGER);
			}
			if (r.changed[2]) {

				if (r.getSallekey() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getSallekey().length() > 10)
						throw new DaException("INVALID_LENGTH", "sallekey");
					pstmt.setObject(i++, r.getSallekey(), Types.CHAR);
				}
			}
			if (r.changed[3]) {

				if (r.getArmkey() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getArmkey().length() > 10)
						throw new DaException("INVALID_LENGTH", "armkey");
					pstmt.setObject(i++, r.getArmkey(), Types.CHAR);
				}
			}
			if (r.changed[4]) {

				if (r.getDoskey() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getDoskey().length() > 10)
						throw new DaException("INVALID_LENGTH", "doskey");
					pstmt.setObject(i++, r.getDoskey(), Types.CHAR);
				}
			}
			if (r.changed[5]) {

				if (r.getClaskey() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getClaskey().length() > 10)
						throw new DaException("INVALID_LENGTH", "claskey");
					pstmt.setObject(i++, r.getClaskey(), Types.CHAR);
				}
			}
			if (r.changed[6]) {

				if (r.getInterkey1() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getInterkey1().length() > 10)
						throw new DaException("INVALID_LENGTH", "interkey1");
					pstmt.setObject(i++, r.getInterkey1(), Types.CHAR);
				}
			}
			if (r.changed[7]) {

				if (r.getInterkey2() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getInterkey2().length() > 10)
						throw new DaException("INVALID_LENGTH", "interkey2");
					pstmt.setObject(i++, r.getInterkey2(), Types.CHAR);
				}
			}
			if (r.changed[8]) {

				if (r.getInterkey3() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getInterkey3().length() > 10)
						throw new DaException("INVALID_LENGTH", "interkey3");
					pstmt.setObject(i++, r.getInterkey3(), Types.CHAR);
				}
			}
			if (r.changed[9]) {

				if (r.getInterkey4() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getInterkey4().length() > 10)
						throw new DaException("INVALID_LENGTH", "interkey4");
					pstmt.setObject(i++, r.getInterkey4(), Types.CHAR);
				}
			}
			if (r.changed[10]) {

				if (r.getInterkey5() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getInterkey5().length() > 10)
						throw new DaException("INVALID_LENGTH", "interkey5");
					pstmt.setObject(i++, r.getInterkey5(), Types.CHAR);
				}
			}
			if (r.changed[11]) {

				if (r.getInterkey6() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getInterkey6().length() > 10)
						throw new DaException("INVALID_LENGTH", "interkey6");
					pstmt.setObject(i++, r.getInterkey6(), Types.CHAR);
				}
			}
			if (r.changed[12]) {

				if (r.getInterkey7() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getInterkey7().length() > 10)
						throw new DaException("INVALID_LENGTH", "interkey7");
					pstmt.setObject(i++, r.getInterkey7(), Types.CHAR);
				}
			}
			if (r.changed[13]) {

				if (r.getInterkey8() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getInterkey8().length() > 10)
						throw new DaException("INVALID_LENGTH", "interkey8");
					pstmt.setObject(i++, r.getInterkey8(), Types.CHAR);
				}
			}
			if (r.changed[14]) {

				if (r.getFoldkey() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getFoldkey().length() > 10)
						throw new DaException("INVALID_LENGTH", "foldkey");
					pstmt.setObject(i++, r.getFoldkey(), Types.CHAR);
				}
			}
			// The date and time columns from creation to tmodif are not nullable, so a null value
			// throws instead of binding SQL NULL.
			if (r.changed[15]) {

				if (r.getCreation() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "creation");
				pstmt.setDate(i++, r.getCreation());
			}
			if (r.changed[16]) {

				if (r.getModif() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "modif");
				pstmt.setDate(i++, r.getModif());
			}
			if (r.changed[17]) {

				if (r.getLastacc() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
				pstmt.setDate(i++, r.getLastacc());
			}
			if (r.changed[18]) {

				if (r.getTlastacc() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
				pstmt.setTime(i++, r.getTlastacc());
			}
			if (r.changed[19]) {

				if (r.getDupcop() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
				pstmt.setDate(i++, r.getDupcop());
			}
			if (r.changed[20]) {

				if (r.getTdupcop() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
				pstmt.setTime(i++, r.getTdupcop());
			}
			if (r.changed[21]) {

				if (r.getTmodif() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
				pstmt.setTime(i++, r.getTmodif());
			}
			// etat and protacc are one-character columns. etat may not be null, while protacc
			// binds SQL NULL when it is null.
			if (r.changed[22]) {

				if (r.getEtat() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "etat");
				if (r.getEtat().length() > 1)
					throw new DaException("INVALID_LENGTH", "etat");
				pstmt.setObject(i++, r.getEtat(), Types.CHAR);
			}
			if (r.changed[23]) {

				if (r.getProtacc() == null)
					pstmt.setNull(i++, Types.CHAR);
				else {
					if (r.getProtacc().length() > 1)
						throw new DaException("INVALID_LENGTH", "protacc");
					pstmt.setObject(i++, r.getProtacc(), Types.CHAR);
				}
			}
			pstmt.executeUpdate();
			} finally {
				try { pstmt.close(); } catch (SQLException e) { }
			}
		} catch (SQLException e) {
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
		} finally {
			setBusy(false);
		}
		// The change flags are cleared and the event is fired only when the update ran without an
		// exception. The fetch-active flag is reset in every case.
		r.setModified(false);
		eventSender.fireUpdateFetched();
	}

}
