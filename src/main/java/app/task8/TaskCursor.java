package app.task8;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Cursor over the TASK table.
 */
public class TaskCursor extends BaseCursor {
	public TaskCursor() {
		super();
	}

	public TaskCursor(DbConnection connection) {
		super(connection);
	}

	/**
	 * Dispatches by the exact signature string that invokeRemote sends; any other name goes to the
	 * superclass.
	 */
	public void invokeMethod(String c, Object[] args) throws Exception {
		if (c.equals("deleteFetched()"))
			deleteFetched();
		else if (c.equals("updateFetched()"))
			updateFetched();
		else
			super.invokeMethod(c, args);
	}

	ItemEventSender getListener() {
		return eventSender;
	}

	/**
	 * Create a TaskRecord currentRow bound to the local connection.
	 */
	protected final Row newRow() {
		// Binds the cursor's own connection, which may be null, rather than the fallback from
		// getConnection().
		final Row newrow = instantiateRow();
		((TaskRecord) newrow).setConnection(getOwnConnection());
		return newrow;
	}

	protected void setBusy(boolean closing) {
		super.setBusy(closing);
	}

	/**
	 * Delete the fetched currentRow.
	 */
	public void deleteFetched() throws DaException {
		// The local path runs only when the cursor is local or not remote.
		if (!isLocal() && isRemote())
			// if remote, call host.
			invokeRemote("deleteFetched()", null);
		else {
			try {
				// Fail if the cursor is not open.
				if (isOpen() == false)
					throw new DaException("CURSOR_NOT_OPEN");

				// Fail if there is no current currentRow.
				if (isRowFetched() == false)
					throw new DaException("ROW_NOT_FETCHED");

				// delete
				PreparedStatement ps = getConnection().getJdbcConnection().prepareStatement("DELETE FROM "
						.concat(String.valueOf(TaskRecord.getSchemaPrefix())).concat(
								"\"TASK\" WHERE CURRENT OF ").concat(
								String.valueOf(resultSet.getCursorName())));
				// Positioned delete of the row the open result set is on, found by its cursor
				// name.
				try {
					ps.executeUpdate();
				} finally {
					ps.close();
				}
			} catch (SQLException dx) {
				throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", dx);
			} finally {
				setBusy(false);
			}
			// Reached only if the delete succeeded; on an exception the row stays marked as
			// fetched and no event is fired.
			setRowFetched(false);
			getTaskRow().setModified(false);
			eventSender.fireDeleteFetched();
		}

	}

	public TaskRecord getTaskRow() {
		return (TaskRecord) currentRow;
	}

	protected void notifyChange(String method_name, Object object, Object new_value) {
		super.notifyChange(method_name, object, new_value);
	}

	/**
	 * Falls back in order: the cursor's own connection, the TaskRecord default, then the global
	 * default.
	 */
	public DbConnection getConnection() {
		if (getOwnConnection() != null)
			return getOwnConnection();
		if (TaskRecord.getDefaultConnection() != null)
			return TaskRecord.getDefaultConnection();
		return DbConnection.getDefault();
	}

	/***************************************************************************
	 * Return the basic select query, returning all fields of the record in the
	 * identical order defined in the record class.
	 * 
	 * @return A query suitable for read or lock operations.
	 */
	public static String baseSelectQuery() {
		// Column order must match the indexes read by TaskRowReader (1 to 7). The prefix is
		// concatenated directly before "TASK", so it must carry its own separator, for example
		// "APP.".
		return "SELECT T1.\"PRIMKEY\", ".concat("                   T1.\"ETAT\", ")
				.concat("                   T1.\"DEBUT\", ").concat(
						"                   T1.\"FIN\", ").concat(
						"                   T1.\"INTITULE\", ").concat(
						"                   T1.\"DESCRIPTION\", ").concat(
						"                   T1.\"RESULTAT\" ").concat(
						"        FROM ").concat(String.valueOf(TaskRecord.getSchemaPrefix()))
				.concat("\"TASK\" T1 ");
	}

	protected Row instantiateRow() {
		return (Row) new TaskRecord();
	}

	/**
	 * Fetch the specified currentRow(s) using the provided criteria.
	 * 
	 * @param criteria
	 *            An optional SQL WHERE phrase additional conditions.
	 * @exception DaException
	 *                Thrown if there is a server access failure.
	 */
	public void open(String criteria) throws DaException {
		if (!isLocal() && isRemote())
			// if remote, call host.
			invokeRemote("open(String)", new Object[] { criteria });
		else {
			try {
				// Sanity check. Need an connection.
				if (getConnection() == null)
					throw new DaException("NO_CONNECT_EXIST");

				// Close previous data-set, if present.
				if (isOpen())
					closeCursor();

				// A null criteria selects every row. Any other value is appended verbatim after
				// the alias T1, so it must supply its own WHERE keyword.
				if (criteria == null) {
					criteria = "";
				}

				// Execute the query.
				statement = getConnection().getJdbcConnection().prepareStatement(
						baseSelectQuery().concat(String.valueOf(criteria)));
				bindParameters();
				resultSet = statement.executeQuery();
				rowReader = new TaskRowReader();
				setOpen(true);
			} catch (SQLException dx) {
				throw new DaException("OPEN_FAILED", dx);
			} finally {
				setBusy(false);
			}
			eventSender.fireOpened("open(String)");
		}

	}

	/**
	 * select all task-s in table matching the selection.
    @param qualifier
    The qualifier is any SQL WHERE clause, without the word 'where'.
    */
	public void select(String qualifier) throws DaException {
		if (!isLocal() && isRemote())
			// if remote, call host.
			invokeRemote("select(String)", new Object[] { qualifier });
		else {
			try {
				// Sanity check. Need an connection.
				if (getConnection() == null)
					throw new DaException("NO_CONNECT_EXIST");

				// Close previous data-set, if present.
				if (isOpen())
					closeCursor();

				if (qualifier == null) {
					qualifier = "";
				}

				// Execute the query.
				statement = getConnection().getJdbcConnection().prepareStatement(
						baseSelectQuery().concat(String.valueOf(qualifier)));
				bindParameters();
				resultSet = statement.executeQuery();
				rowReader = new TaskRowReader();
				// Unlike open, this reads all rows now and does not mark the cursor open.
				fetchRows();
			} catch (SQLException dx) {
				throw new DaException("SELECT_FAILED", dx);
			} finally {
				// Runs even when the query fails.
				finishSelect();
				setBusy(false);
			}
			eventSender.fireSelected("select(String)");
		}

	}

	/**
	 * Set a new connection and assign it to the currentRow too.
	 * 
	 * @param connection
	 */
	public void setConnection(DbConnection connection) {
		super.setConnection(connection);
		((TaskRecord) currentRow).setConnection(connection);
	}

	/**
	 * Save modified currentRow data to the fetched currentRow.
	 */
	public void updateFetched() throws DaException {
		if (!isLocal() && isRemote())
			invokeRemote("updateFetched()", null); // if remote, call host.
		else {
			TaskRecord trow = getTaskRow();
            PreparedStatement ps = null;
            // The placeholder index advances only for changed columns. Example: if only etat and
            // fin changed, etat binds to 1 and fin to 2.
            int col = 1;

			try {
				// Fail if the cursor is not open.
				if (isOpen() == false)
					throw new DaException("CURSOR_NOT_OPEN");

				// Fail if there is no current currentRow.
				if (isRowFetched() == false)
					throw new DaException("ROW_NOT_FETCHED");

				// Fail if the record has no changes.
				if (trow.getModified() != true)
					throw new DaException("NO_CHANGES_MADE");

				// This sets a static field, so the quote string stays in effect for every later
				// statement built by UpdateSqlBuilder.
				if (getConnection().quoteIdentifiers)
					UpdateSqlBuilder.quote = getConnection().quoteString;
				// The generated SET list must name the changed columns in the same order as the
				// binds below.
				ps = getConnection().getJdbcConnection().prepareStatement(
						String.valueOf(TaskRecord.tableInfo.buildPositionedUpdateSql(
								TaskRecord.getSchemaPrefix(), trow.getDataId().changed, trow.changed))
								.concat(String.valueOf(resultSet.getCursorName())));
                // Bind only the changed columns, in column order.
                if (trow.getDataId().changed[0]) {
                    // The key flag lives on the data id; changed[0..5] cover etat through
                    // resultat.
                    if (trow.getPrimkey() == null)
                        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");

                    if (trow.getPrimkey().length() > 10)
                        throw new DaException("INVALID_LENGTH", "primkey");

                    ps.setObject(col++, trow.getPrimkey(),
                               Types.CHAR);

                }
                if (trow.changed[0]) {
                    if (trow.getState() == null)
                        throw new DaException("COLUMN_NOT_NULLABLE", "etat");

                    if (trow.getState().length() > 1)
                        throw new DaException("INVALID_LENGTH", "etat");
                    ps.setObject(col++, trow.getState(),
                        Types.CHAR);
                }
                if (trow.changed[1]) {
                    if (trow.getStartDate() == null)
                        throw new DaException("COLUMN_NOT_NULLABLE", "debut");

                    ps.setObject(col++, trow.getStartDate(),
                               Types.TIMESTAMP);

                }
                if (trow.changed[2]) {
                    if (trow.getEndDate() == null)
                        throw new DaException("COLUMN_NOT_NULLABLE", "fin");
                    ps.setObject(col++, trow.getEndDate(),
                        Types.TIMESTAMP);
                }
                // Title, description and result accept null; primkey, etat, debut and fin reject
                // it. Lengths allowed: primkey 10, etat 1, text columns 255.
                if (trow.changed[3]) {
                    if (trow.getTitle() == null)
                        ps.setNull(col++, Types.VARCHAR);
                    else {

                        if (trow.getTitle().length() > 255)
                            throw new DaException("INVALID_LENGTH", "intitule");
                        ps.setObject(col++, trow.getTitle(),
                                   Types.VARCHAR);
                    }
                }
                if (trow.changed[4]) {
                    if (trow.getDescription() == null)
                        ps.setNull(col++, Types.VARCHAR);
                    else {
                       if (trow.getDescription().length() > 255)
                            throw new DaException("INVALID_LENGTH", "description");
                        ps.setObject(col++, trow.getDescription(),
                                   Types.VARCHAR);
                    }
                }
                if (trow.changed[5]) {
                    if (trow.getResult() == null)
                        ps.setNull(col++, Types.VARCHAR);
                    else {
                        if (trow.getResult().length() > 255)
                            throw new DaException("INVALID_LENGTH", "resultat");
                        ps.setObject(col++, trow.getResult(),
                                   Types.VARCHAR);
                    }
                }
                // Execute the update to commit any changes.
                ps.executeUpdate();
				ps.close();
			}
			catch (SQLException dx) {
				throw new DaException("ERROR_IN_METHOD", "updateFetched() ", dx);
			} finally {
				setBusy(false);
			}

			// Cleared only after a successful update, so a failed update can be retried.
			trow.setModified(false); // Turn changed indicator off.
			eventSender.fireUpdateFetched();
		}
	}
	
}
