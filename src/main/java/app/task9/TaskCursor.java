package app.task9;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class TaskCursor extends BaseCursor {
	public TaskCursor() {
		super();
	}

	public TaskCursor(DbConnection conn) {
		super(conn);
	}

	public void execute(String string, Object[] parms) throws Exception {
		if (string.equals("deleteFetched()")) {
			deleteFetched();
		} else if (string.equals("updateFetched()")) {
			updateFetched();
		} else {
			super.execute(string, parms);
		}
	}

	ItemEventSender getCursorWrapper() {
		return eventSender;
	}

	protected final Row createBoundRecord() {
		Row taskRecord = createRecord();
		((TaskRecord) taskRecord).setConnection(getAssignedConnection());
		return taskRecord;
	}

	protected void releaseResources(boolean deepFree) {
		super.releaseResources(deepFree);
	}

	public void deleteFetched() throws DaException {

		// Queue the call instead of running it now when the cursor defers its work
		if ((!isRunningDeferred()) && isDeferredMode()) {
			deferCall("deleteFetched()", null);
			return;
		}

		try {
			if (!isOpen()) {
				throw new DaException("CURSOR_NOT_OPEN");
			} else if (!isRowFetched()) {
				throw new DaException("ROW_NOT_FETCHED");
			} else {
				PreparedStatement stmt1 = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + TaskRecord.getTablePrefix() + "\"TASK\" "
						+ "WHERE CURRENT OF " + resultSet.getCursorName());
				stmt1.executeUpdate();
			}
		} catch (SQLException x) {
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", x);
		} finally {
			releaseResources(false);
		}

		setRowFetched(false);
		getRecord().setChanged(false);
		eventSender.fireDeleteFetched();
	}

	public TaskRecord getRecord() {
		return (TaskRecord) record;
	}

	protected void notifyChange(String propertyName, Object oldObj, Object newObj) {
		super.notifyChange(propertyName, oldObj, newObj);
	}

	public DbConnection getConnection() {
		if (getAssignedConnection() != null)
			return getAssignedConnection();
		else if (TaskRecord.peekDefaultConnection() != null)
			return TaskRecord.peekDefaultConnection();
		else
			return DbConnection.getDefault();
	}

	public static String buildSelectSql() {
		return "SELECT T1.\"PRIMKEY\", "
				+ "                   T1.\"ETAT\", "
				+ "                   T1.\"DEBUT\", "
				+ "                   T1.\"FIN\", "
				+ "                   T1.\"INTITULE\", "
				+ "                   T1.\"DESCRIPTION\", "
				+ "                   T1.\"RESULTAT\" "
				+ "        FROM " + TaskRecord.getTablePrefix() + "\"TASK\" T1 ";
	}

	protected Row createRecord() {
		return new TaskRecord();
	}

	public void open(String string) throws DaException {

		if ((!isRunningDeferred()) && isDeferredMode()) {
			deferCall("open(String)", new Object[] { string });
			return;
		}

		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			} else {
				if (isOpen())
					close();
				if (string == null)
					string = "";
				statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + string);
				beforeExecute();
				resultSet = statement.executeQuery();
				rowReader = new TaskRowMapper();
				setOpen(true);
			}
		} catch (SQLException ex1) {
			throw new DaException("OPEN_FAILED", ex1);
		} finally {
			releaseResources(false);
		}

		eventSender.fireOpened("open(String)");
	}

	public void select(String string) throws DaException {

		if ((!isRunningDeferred()) && isDeferredMode()) {
			deferCall("select(String)", new Object[] { string });
			return;
		}

		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			} else {
				if (isOpen())
					close();
				if (string == null)
					string = "";
				statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + string);
				beforeExecute();
				resultSet = statement.executeQuery();
				rowReader = new TaskRowMapper();
				fetchAll();
			}
		} catch (SQLException ex1) {
			throw new DaException("SELECT_FAILED", ex1);
		} finally {
			closeResultSet();
			releaseResources(false);
		}

		eventSender.fireSelected("select(String)");
	}

	public void setConnection(DbConnection connection) {
		super.setConnection(connection);
		((TaskRecord) record).setConnection(connection);
	}

	public void updateFetched() throws DaException {

		if ((!isRunningDeferred()) && isDeferredMode()) {
			deferCall("updateFetched()", null);
			return;
		}

		TaskRecord record = getRecord();
		PreparedStatement stmt1;

		try {
			if (!isOpen())	{
				throw new DaException("CURSOR_NOT_OPEN");
			} else if (!isRowFetched()) {
				throw new DaException("ROW_NOT_FETCHED");
			} else if (!record.isModified()) {
				throw new DaException("NO_CHANGES_MADE");
			} else {
				if (getConnection().hasQuoteString)
					UpdateSqlBuilder.quote = getConnection().quoteString;
				stmt1 = getConnection().getJdbcConnection().prepareStatement(
						TaskRecord.tableDefinition.buildPositionedUpdateSql(TaskRecord.getTablePrefix(), record.getDataId().primKeyChanged, record.changedFlags) + 
						resultSet.getCursorName());

				int counter = 1;

				if (record.getDataId().primKeyChanged[0]) {
					if (record.getPrimkey() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
					else if (record.getPrimkey().length() > 10)
						throw new DaException("INVALID_LENGTH", "primkey");
					else
						stmt1.setObject(counter++, record.getPrimkey(), java.sql.Types.CHAR);
				}

				if (record.changedFlags[0]) {
					if (record.getEtat() == null) 
						throw new DaException("COLUMN_NOT_NULLABLE", "etat");
					else if (record.getEtat().length() > 1)
						throw new DaException("INVALID_LENGTH", "etat");
					else
						stmt1.setObject(counter++, record.getEtat(), java.sql.Types.CHAR);
				}

				if (record.changedFlags[1]) {
					if (record.getDebut() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "debut");
					else
						stmt1.setDate(counter++, record.getDebut());
				}

				if (record.changedFlags[2]) {
					if (record.getFin() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "fin");
					else
						stmt1.setDate(counter++, record.getFin());
				}

				if (record.changedFlags[3]) {
					if (record.getIntitule() == null)
						stmt1.setNull(counter++, java.sql.Types.VARCHAR);
					else if (record.getIntitule().length() > 255)
						throw new DaException("INVALID_LENGTH", "intitule");
					else
						stmt1.setObject(counter++, record.getIntitule(), java.sql.Types.VARCHAR);
				}

				if (record.changedFlags[4]) {
					if (record.getDescription() == null)
						stmt1.setNull(counter++, java.sql.Types.VARCHAR);
					else if (record.getDescription().length() > 255)
						throw new DaException("INVALID_LENGTH", "description");
					else
						stmt1.setObject(counter++, record.getDescription(), java.sql.Types.VARCHAR);
				}

				if (record.changedFlags[5]) {
					if (record.getResultat() == null)
						stmt1.setNull(counter++, java.sql.Types.VARCHAR);
					else if (record.getResultat().length() > 255)
						throw new DaException("INVALID_LENGTH", "resultat");
					else
						stmt1.setObject(counter++, record.getResultat(), java.sql.Types.VARCHAR);
				}

				stmt1.executeUpdate();
				stmt1.close();
			}
		} catch (SQLException x) {
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ", x);
		} finally {
			releaseResources(false);
		}

		record.setChanged(false);
		eventSender.fireUpdateFetched();
	}
}
