package app.model3;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads a row of TaskCursor's SELECT (PRIMKEY, ETAT, DEBUT, FIN, INTITULE, DESCRIPTION, RESULTAT)
 * into a Task through the setters that mark nothing as changed.
 */
class TaskRowReader implements RowReader {
	/**
	 * newRow is not read here, so a reused row has every column overwritten just as a new one
	 * does.
	 */
	public void readRow(Row row, ResultSet resultSet, boolean newRow) throws SQLException, DaException {
		Task task = (Task) row;

		// Each wasNull test reports on the column read just before it, so a get and its test must
		// stay next to each other.
		task.updatePrimkey(resultSet.getString(1));
		if (resultSet.wasNull())
			task.updatePrimkey(null);

		task.updateStatus(resultSet.getString(2));
		if (resultSet.wasNull())
			task.updateStatus(null);

		task.updateStartDate(resultSet.getDate(3));
		if (resultSet.wasNull())
			task.updateStartDate(null);

		task.updateEndDate(resultSet.getDate(4));
		if (resultSet.wasNull())
			task.updateEndDate(null);

		task.updateTitle(resultSet.getString(5));
		if (resultSet.wasNull())
			task.updateTitle(null);

		task.updateDescription(resultSet.getString(6));
		if (resultSet.wasNull())
			task.updateDescription(null);

		task.updateResult(resultSet.getString(7));
		if (resultSet.wasNull())
			task.updateResult(null);
	}
}
