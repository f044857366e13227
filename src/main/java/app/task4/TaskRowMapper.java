package app.task4;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class TaskRowMapper implements RowReader
{
	// this method is responsible for mapping a joined row to object(s)

	public void readRow(Row object, ResultSet rs, boolean isInsert) throws SQLException, DaException {
		// Column indexes 1 to 7 follow the select list in TaskCursor.getSelectSql; both must
		// change together.
		Task task = (Task) object;
		// Code column from "t1"
		task.setPrimkey(rs.getString(1));
		// wasNull refers to the most recent getter, so each check must follow its own read
		// directly.
		if (rs.wasNull()) {
			task.setPrimkey(null);
		}
		// Code column from "t1"
		task.assignState(rs.getString(2));
		if (rs.wasNull()) {
			task.assignState(null);
		}
		// Code column from "t1"
		task.assignDebut(rs.getTimestamp(3));
		if (rs.wasNull()) {
			task.assignDebut(null);
		}
		// Code column from "t1"
		task.assignFin(rs.getTimestamp(4));
		if (rs.wasNull()) {
			task.assignFin(null);
		}
		// Code column from "t1"
		task.assignIntitule(rs.getString(5));
		if (rs.wasNull()) {
			task.assignIntitule(null);
		}
		// Code column from "t1"
		task.assignDescription(rs.getString(6));
		if (rs.wasNull()) {
			task.assignDescription(null);
		}
		// Code column from "t1"
		task.assignResultat(rs.getString(7));
		if (rs.wasNull()) {
			task.assignResultat(null);
		}
	}
}
