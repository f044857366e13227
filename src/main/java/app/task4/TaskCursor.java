/*
 * Reads and changes rows of the task table through a JDBC cursor, keeping one Task as the current
 * row. When the cursor is a remote client, open, select, deleteFetched and updateFetched forward
 * the call by name through invokeRemote, and invokeMethod on the receiving side dispatches the
 * name back to the local method. Locally, open or select prepare the query from getSelectSql plus
 * an order clause and attach a TaskRowMapper. deleteFetched and updateFetched then act on the
 * fetched row with positioned statements that use the result set's cursor name. Each local
 * operation ends with setBusy(false) in a finally block and fires its event only when it succeeds.
 */
package app.task4;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Iterates over the rows of the 'task' table.
 */
public class TaskCursor extends BaseCursor {

	public TaskCursor() {
		super();
	}

	public TaskCursor(DbConnection dbcon) {
		super(dbcon);
	}

	/**
	 * Dispatches the method names that invokeRemote sends for delete and update. The names must
	 * match those strings exactly; anything else goes to the base class.
	 */
	public void invokeMethod(String method, Object[] prms) throws Exception {
		if (method.equals("deleteFetched()")) {
			deleteFetched();
		} else if (method.equals("updateFetched()")) {
			updateFetched();
		} else {
			super.invokeMethod(method, prms);
		}
	}

	ItemEventSender getBuffer() {
		return eventSender;
	}

	/**
	 * {@inheritDoc}
	 */
	protected final Row newRow() {
		// Each new row gets this cursor's own connection, which may be null.
		Row retval = newRecord();
		((Task) retval).setConnection(getOwnConnection());
		return retval;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void setBusy(boolean closeConnection) {
		super.setBusy(closeConnection);
	}

	/**
	 * Deletes currently fetched row
	 */
	public void deleteFetched() throws DaException {

		// A cursor that is remote but not local only forwards the call, so nothing on this side
		// changes and no event fires.
		if (!isLocal() && isRemote()) { // Is client
			invokeRemote("deleteFetched()", null);
			return;
		}

		try {
			// test for open
			if (!isOpen())
				throw new DaException("CURSOR_NOT_OPEN");
			if (!isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");

			// WHERE CURRENT OF deletes the row the open result set is positioned on, which is why
			// the cursor must be open and have a fetched row, as checked above.
			PreparedStatement pstm_loc = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + Task.getTablePrefix() + "\"task\" WHERE CURRENT OF " + resultSet.getCursorName());
			try {
				pstm_loc.executeUpdate();
			} finally {
				pstm_loc.close();
			}
		} catch (SQLException exc) {
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", exc);
		} finally {
			setBusy(false);
		}
		// Runs only after a successful delete: the row no longer exists, so it is marked unfetched
		// and its changes are cleared before listeners hear of it.
		setRowFetched(false);
		getCurrentRecord().setModified(false);
		eventSender.fireDeleteFetched();
	}

	/** Gets current record object */
	public Task getCurrentRecord() {
		return (Task) currentRow;
	}

	protected void notifyChange(String eventName, Object oldValue, Object newValue) {
		super.notifyChange(eventName, oldValue, newValue);
	}


	/**
	 * Picks the connection in this order: the cursor's own, then the Task default, then the global
	 * default.
	 */
	public DbConnection getConnection() {
		if (getOwnConnection() != null) return getOwnConnection();
		if (Task.getDefaultConnection() != null) return Task.getDefaultConnection();
		return DbConnection.getDefault();
	}

	/**
	 * Return SELECT query (with alias table names for the entity subclass)
	 */
	public static String getSelectSql() {
		// The column order fixes the indices TaskRowMapper reads: 1 primkey, 2 etat, 3 debut, 4
		// fin, 5 intitule, 6 description, 7 resultat. The trailing space lets an order clause be
		// appended directly.
		return "SELECT T1.\"primkey\", " +
			   "                   T1.\"etat\", " +
			   "                   T1.\"debut\", " +
			   "                   T1.\"fin\", " +
			   "                   T1.\"intitule\", " +
			   "                   T1.\"description\", " +
			   "                   T1.\"resultat\" " +
			   "        FROM " + Task.getTablePrefix() + "\"task\" T1 ";
		}

	protected Row newRecord() {
		return new Task();
	}

	/**
	 * Open the cursor selecting records from the database
	 */
	public void open(String strOrderBy) throws DaException {

		if (!isLocal() && isRemote()) { // Is client
			invokeRemote("open(String)", new Object[] {strOrderBy});
			return;
		}

		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			if (isOpen())
				closeCursor();
			// A null or empty order clause leaves the select unordered. A non-empty one is
			// appended as given, for example ORDER BY T1."debut".
			if ((strOrderBy == null) || (strOrderBy.length() == 0))
				strOrderBy = "";


			try {

				statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql() + strOrderBy);

				bindParameters();
				resultSet = statement.executeQuery();
				rowReader = new TaskRowMapper();
				// open leaves rows unfetched and only marks the cursor open. select instead calls
				// fetchRows and then finishSelect.
				setOpen(true);
			} catch (SQLException exc) {
				throw new DaException("OPEN_FAILED", exc);
			}
		} finally {
			setBusy(false);
		}
		eventSender.fireOpened("open(String)");
	}

	/**
	 * Select records from the database
	 */
	public void select(String strOrderBy) throws DaException {
		if (!isLocal() && isRemote()) { // Is client
			invokeRemote("select(String)", new Object[] {strOrderBy});
			return;
		}

		try {

			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			if (isOpen())
				closeCursor();
			if ((strOrderBy == null) || (strOrderBy.length() == 0))
				strOrderBy = "";

			try {

				statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql() + strOrderBy);

				//Perform initializations
				bindParameters();
				resultSet = statement.executeQuery();
				rowReader = new TaskRowMapper();
				//Move to before first row
				fetchRows();
			} catch (SQLException exc) {
				throw new DaException("SELECT_FAILED", exc);
			}
		} finally {
			//Remove added Columns
			finishSelect();
			//Release connection reference
			setBusy(false);
		}
		// Fired only when select completes without an exception, after finishSelect and setBusy
		// have run.
		eventSender.fireSelected("select(String)");
	}


	/** Sets connection for this cursor */

	public void setConnection(DbConnection conn) {
		// Also passes the connection to the current record, so that record uses the same
		// connection.
		super.setConnection(conn);
		// also set the connection on the current record
		((Task) currentRow).setConnection(conn);
	}

	/**
	 * Updates currently fetched row
	 */
	public void updateFetched() throws DaException {

		if (!isLocal() && isRemote()) { // Is client
			invokeRemote("updateFetched()", null);
			return;
		}

		Task o_loc = getCurrentRecord();

		try {
			// test for open
			if (!isOpen() )
				throw new DaException("CURSOR_NOT_OPEN");
			if (!isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");
			// A record with no changes is refused before any SQL is prepared.
			if (!o_loc.isModified())
				throw new DaException("NO_CHANGES_MADE");

			if (getConnection().quoteIdentifiers){
				UpdateSqlBuilder.quote = getConnection().quoteString;
			}
			// The SQL lists only the columns whose key flag or change flag is set. The cursor name
			// is appended at the end to make the update positioned.
			PreparedStatement pstm_loc = getConnection().getJdbcConnection().prepareStatement(Task.metadata.buildPositionedUpdateSql(Task.getTablePrefix(), o_loc.getDataId().keyFlags, o_loc.changedFlags) + resultSet.getCursorName());

			// Parameters are bound in flag order and only for set flags, so positions shift. For
			// example, with only changedFlags[1] and [4] set, debut binds to 1 and description to
			// 2.
			int pos_loc = 1;
			if (o_loc.getDataId().keyFlags[0]) {
				if (o_loc.getPrimkey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
				if (o_loc.getPrimkey().length() > 10)
					throw new DaException("INVALID_LENGTH", "primkey");
				// primkey and etat are bound as CHAR and must be non-null, at most 10 and 1
				// characters long. debut and fin must be non-null. intitule, description and
				// resultat accept null as SQL NULL and are otherwise limited to 255 characters.
				pstm_loc.setObject(pos_loc++, o_loc.getPrimkey(), java.sql.Types.CHAR);
			}

			if (o_loc.changedFlags[0]) {
				if (o_loc.getState() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "etat");
				if (o_loc.getState().length() > 1)
					throw new DaException("INVALID_LENGTH", "etat");
				pstm_loc.setObject(pos_loc++, o_loc.getState(), java.sql.Types.CHAR);
			}

			if (o_loc.changedFlags[1]) {
				if (o_loc.getDebut() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "debut");
				pstm_loc.setObject(pos_loc++, o_loc.getDebut(), java.sql.Types.TIMESTAMP);
			}

			if (o_loc.changedFlags[2]) {
				if (o_loc.getFin() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "fin");
				pstm_loc.setObject(pos_loc++, o_loc.getFin(), java.sql.Types.TIMESTAMP);
			}

			if (o_loc.changedFlags[3]) {
				if (o_loc.getIntitule() == null)
					pstm_loc.setNull(pos_loc++, java.sql.Types.VARCHAR);
				else {
					if (o_loc.getIntitule().length() > 255)
						throw new DaException("INVALID_LENGTH", "intitule");
					pstm_loc.setObject(pos_loc++, o_loc.getIntitule(), java.sql.Types.VARCHAR);
				}
			}

			if (o_loc.changedFlags[4]) {
				if (o_loc.getDescription() == null)
					pstm_loc.setNull(pos_loc++, java.sql.Types.VARCHAR);
				else {
					if (o_loc.getDescription().length() > 255)
						throw new DaException("INVALID_LENGTH", "description");
					pstm_loc.setObject(pos_loc++, o_loc.getDescription(), java.sql.Types.VARCHAR);
				}
			}

			if (o_loc.changedFlags[5]) {
				if (o_loc.getResultat() == null)
					pstm_loc.setNull(pos_loc++, java.sql.Types.VARCHAR);
				else {
					if (o_loc.getResultat().length() > 255)
						throw new DaException("INVALID_LENGTH", "resultat");
					pstm_loc.setObject(pos_loc++, o_loc.getResultat(), java.sql.Types.VARCHAR);
				}
			}

			//Save
			pstm_loc.executeUpdate();
			pstm_loc.close();
		} catch (SQLException exc) {
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ", exc);
		} finally {
			setBusy(false);
		}
		// Reached only after executeUpdate succeeds, so a failed update leaves the record marked
		// modified.
		o_loc.setModified(false);

		eventSender.fireUpdateFetched();
	}
}
