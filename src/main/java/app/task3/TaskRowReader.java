package app.task3;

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
	 * Indexes 1 to 7 follow the SELECT list of TaskCursor. Reordering that list needs the same
	 * change here.
	 */
	public void readRow(Row row, ResultSet resultSet, boolean newRow) throws SQLException, DaException {
		Task task = (Task) row;

		task.setPrimkey(resultSet.getString(1));
		// wasNull reports on the last column read, so each check must come straight after its own
		// getter.
		if (resultSet.wasNull())
			task.setPrimkey(null);

		task.assignEtat(resultSet.getString(2));
		if (resultSet.wasNull())
			task.assignEtat(null);

		task.assignDebut(resultSet.getDate(3));
		if (resultSet.wasNull())
			task.assignDebut(null);

		task.assignFin(resultSet.getDate(4));
		if (resultSet.wasNull())
			task.assignFin(null);

		task.assignIntitule(resultSet.getString(5));
		if (resultSet.wasNull())
			task.assignIntitule(null);

		task.assignDescription(resultSet.getString(6));
		if (resultSet.wasNull())
			task.assignDescription(null);

		task.assignResultat(resultSet.getString(7));
		if (resultSet.wasNull())
			task.assignResultat(null);
	}
}
