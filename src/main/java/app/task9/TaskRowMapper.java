/*
 * Copies one result row of the task select into a TaskRecord. It reads columns 1 to 7 in the order
 * buildSelectSql lists them. Only the key goes through its normal setter; the other columns use
 * raw setters.
 */
package app.task9;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class TaskRowMapper implements RowReader {
	public void readRow(Row row, ResultSet resultSet, boolean deepRead) throws SQLException, DaException {
		TaskRecord _task = (TaskRecord) row;

		_task.setPrimkey(resultSet.getString(1));
		// After each read, wasNull sets the field to null explicitly when the column held SQL
		// NULL.
		if (resultSet.wasNull())
			_task.setPrimkey(null);

		_task.setEtatRaw(resultSet.getString(2));
		if (resultSet.wasNull())
			_task.setEtatRaw(null);

		// getDate yields java.sql.Date values, matching the record's date fields.
		_task.setDebutRaw(resultSet.getDate(3));
		if (resultSet.wasNull())
			_task.setDebutRaw(null);

		_task.setFinRaw(resultSet.getDate(4));
		if (resultSet.wasNull())
			_task.setFinRaw(null);

		_task.setIntituleRaw(resultSet.getString(5));
		if (resultSet.wasNull())
			_task.setIntituleRaw(null);

		_task.setDescriptionRaw(resultSet.getString(6));
		if (resultSet.wasNull())
			_task.setDescriptionRaw(null);

		_task.setResultatRaw(resultSet.getString(7));
		if (resultSet.wasNull())
			_task.setResultatRaw(null);
	}
}
