/*
 * Reads and changes rows of the TASK table through a JDBC result set. open keeps the result set so
 * rows can be fetched one at a time, while select reads every row in one call. deleteFetched and
 * updateFetched change the row last fetched, using positioned WHERE CURRENT OF statements. Each
 * operation first hands the call to the remote peer when the cursor is remote and not local. The
 * busy flag is always cleared at the end, and an event is fired only on success.
 */
package app.model3;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Cursor over the TASK table (HSQL): open(where) keeps the result set, select(where) reads all rows.
 */
public class TaskCursor extends BaseCursor {
	public TaskCursor() {
		super();
	}

	public TaskCursor(DbConnection conn) {
		super(conn);
	}

	/**
	 * Routes the two TASK-specific remote calls by their exact signature text and leaves every
	 * other name to the base class.
	 */
	public void invokeMethod(String string, Object[] parms) throws Exception {
		if (string.equals("deleteFetched()")) {
			deleteFetched();
		} else if (string.equals("updateFetched()")) {
			updateFetched();
		} else {
			super.invokeMethod(string, parms);
		}
	}

	/**
	 * Each new row gets the cursor's own connection, which may be null, so row-level operations
	 * use the cursor's connection.
	 */
	protected final Row newRow() {
		Row taskRecord = createRecord();
		((Task) taskRecord).setConnection(getOwnConnection());
		return taskRecord;
	}

	protected void setBusy(boolean deepFree) {
		super.setBusy(deepFree);
	}

	public void deleteFetched() throws DaException {

		// A remote cursor returns here before any check, so no busy reset, flag change or event
		// happens locally.
		if ((!isLocal()) && isRemote()) {
			invokeRemote("deleteFetched()", null);
			return;
		}

		try {
			if (!isOpen()) {
				throw new DaException("CURSOR_NOT_OPEN");
			} else if (!isRowFetched()) {
				throw new DaException("ROW_NOT_FETCHED");
			} else {
				// The statement deletes the row under the result set's named cursor, so the row
				// must still be the one fetched, and the table takes Task's static schema prefix.
				PreparedStatement stmt1 = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + Task.getSchemaPrefix() + "TASK "
						+ "WHERE CURRENT OF " + resultSet.getCursorName());
				try {
					stmt1.executeUpdate();
				} finally {
					stmt1.close();
				}
			}
		} catch (SQLException x) {
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", x);
		} finally {
			// Busy is cleared on failure too, but the fetched flag, the modified flag and the
			// event change only after a successful delete.
			setBusy(false);
		}

		setRowFetched(false);
		getRecord().setModified(false);
		eventSender.fireDeleteFetched();
	}

	public Task getRecord() {
		return (Task) currentRow;
	}

	protected void notifyChange(String propertyName, Object oldObj, Object newObj) {
		super.notifyChange(propertyName, oldObj, newObj);
	}

	/**
	 * The connection is looked up in this order: the cursor's own, then Task's default, then the
	 * program default. The result can still be null, which open and select reject.
	 */
	public DbConnection getConnection() {
		if (getOwnConnection() != null)
			return getOwnConnection();
		else if (Task.getDefaultConnection() != null)
			return Task.getDefaultConnection();
		else
			return DbConnection.getDefault();
	}

	/**
	 * The column order must match what TaskRowReader reads, and the trailing space after alias T1
	 * lets the caller's clause be appended directly.
	 */
	public static String buildSelectSql() {
		return "SELECT T1.PRIMKEY, T1.ETAT, T1.DEBUT, T1.FIN, T1.INTITULE, T1.DESCRIPTION, T1.RESULTAT"
				+ " FROM " + Task.getSchemaPrefix() + "TASK T1 ";
	}

	protected Row createRecord() {
		return new Task();
	}

	public void open(String string) throws DaException {

		if ((!isLocal()) && isRemote()) {
			invokeRemote("open(String)", new Object[] { string });
			return;
		}

		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			} else {
				if (isOpen())
					closeCursor();
				// A null clause reads every row. For example, "WHERE ETAT = 'A'" is appended after
				// "TASK T1 ".
				if (string == null)
					string = "";
				statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + string);
				// Parameters are bound after the statement is prepared and before executeQuery
				// runs.
				bindParameters();
				resultSet = statement.executeQuery();
				rowReader = new TaskRowReader();
				setOpen(true);
			}
		} catch (SQLException ex1) {
			throw new DaException("OPEN_FAILED", ex1);
		} finally {
			setBusy(false);
		}

		eventSender.fireOpened("open(String)");
	}

	public void select(String string) throws DaException {

		if ((!isLocal()) && isRemote()) {
			invokeRemote("select(String)", new Object[] { string });
			return;
		}

		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			} else {
				if (isOpen())
					closeCursor();
				if (string == null)
					string = "";
				statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + string);
				bindParameters();
				resultSet = statement.executeQuery();
				rowReader = new TaskRowReader();
				fetchRows();
			}
		} catch (SQLException ex1) {
			throw new DaException("SELECT_FAILED", ex1);
		} finally {
			// finishSelect runs even when the query fails, before busy is cleared.
			finishSelect();
			setBusy(false);
		}

		eventSender.fireSelected("select(String)");
	}

	public void setConnection(DbConnection connection) {
		super.setConnection(connection);
		((Task) currentRow).setConnection(connection);
	}

	public void updateFetched() throws DaException {

		if ((!isLocal()) && isRemote()) {
			invokeRemote("updateFetched()", null);
			return;
		}

		// This local variable hides the currentRow field for the rest of the method.
		Task currentRow = getRecord();
		PreparedStatement stmt1;

		try {
			if (!isOpen())	{
				throw new DaException("CURSOR_NOT_OPEN");
			} else if (!isRowFetched()) {
				throw new DaException("ROW_NOT_FETCHED");
			} else if (!currentRow.isModified()) {
				throw new DaException("NO_CHANGES_MADE");
			} else {
				// UpdateSqlBuilder.quote is static, so it is set before the SQL is built whenever
				// this connection quotes identifiers.
				if (getConnection().quoteIdentifiers)
					UpdateSqlBuilder.quote = getConnection().quoteString;
				stmt1 = getConnection().getJdbcConnection().prepareStatement(
						Task.taskTable.buildPositionedUpdateSql(Task.getSchemaPrefix(), currentRow.getDataId().changedFlags, currentRow.dirtyFlags) + 
						resultSet.getCursorName());

				// Parameters follow the SET list order: first the key when changedFlags[0] is set,
				// then each dirty column from ETAT (0) to RESULTAT (5). For example, with the key
				// unchanged and flags 0 and 2 dirty, ETAT binds to 1 and FIN to 2.
				int counter = 1;

				if (currentRow.getDataId().changedFlags[0]) {
					if (currentRow.getPrimkey() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
					else if (currentRow.getPrimkey().length() > 10)
						throw new DaException("INVALID_LENGTH", "primkey");
					else
						stmt1.setObject(counter++, currentRow.getPrimkey(), java.sql.Types.CHAR);
				}

				// ETAT is one non-null character, so a null value or one longer than 1 is rejected
				// before execution.
				if (currentRow.dirtyFlags[0]) {
					if (currentRow.getStatus() == null) 
						throw new DaException("COLUMN_NOT_NULLABLE", "etat");
					else if (currentRow.getStatus().length() > 1)
						throw new DaException("INVALID_LENGTH", "etat");
					else
						stmt1.setObject(counter++, currentRow.getStatus(), java.sql.Types.CHAR);
				}

				if (currentRow.dirtyFlags[1]) {
					if (currentRow.getStartDate() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "debut");
					else
						stmt1.setDate(counter++, currentRow.getStartDate());
				}

				if (currentRow.dirtyFlags[2]) {
					if (currentRow.getEndDate() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "fin");
					else
						stmt1.setDate(counter++, currentRow.getEndDate());
				}

				// The three text columns take null as SQL NULL, and each rejects values over 255
				// characters.
				if (currentRow.dirtyFlags[3]) {
					if (currentRow.getTitle() == null)
						stmt1.setNull(counter++, java.sql.Types.VARCHAR);
					else if (currentRow.getTitle().length() > 255)
						throw new DaException("INVALID_LENGTH", "intitule");
					else
						stmt1.setObject(counter++, currentRow.getTitle(), java.sql.Types.VARCHAR);
				}

				if (currentRow.dirtyFlags[4]) {
					if (currentRow.getDescription() == null)
						stmt1.setNull(counter++, java.sql.Types.VARCHAR);
					else if (currentRow.getDescription().length() > 255)
						throw new DaException("INVALID_LENGTH", "description");
					else
						stmt1.setObject(counter++, currentRow.getDescription(), java.sql.Types.VARCHAR);
				}

				if (currentRow.dirtyFlags[5]) {
					if (currentRow.getResult() == null)
						stmt1.setNull(counter++, java.sql.Types.VARCHAR);
					else if (currentRow.getResult().length() > 255)
						throw new DaException("INVALID_LENGTH", "resultat");
					else
						stmt1.setObject(counter++, currentRow.getResult(), java.sql.Types.VARCHAR);
				}

				stmt1.executeUpdate();
				stmt1.close();
			}
		} catch (SQLException x) {
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ", x);
		} finally {
			setBusy(false);
		}

		// Modified is cleared only after a successful update, so a failure leaves the changes
		// pending.
		currentRow.setModified(false);
		eventSender.fireUpdateFetched();
	}
}
