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
		Task o1 = (Task) object;
		// Code column from "t1"
		o1.setPrimkey(rs.getString(1));
		if (rs.wasNull()) {
			o1.setPrimkey(null);
		}
		// Code column from "t1"
		o1.assignState(rs.getString(2));
		if (rs.wasNull()) {
			o1.assignState(null);
		}
		// Code column from "t1"
		o1.assignDebut(rs.getTimestamp(3));
		if (rs.wasNull()) {
			o1.assignDebut(null);
		}
		// Code column from "t1"
		o1.assignFin(rs.getTimestamp(4));
		if (rs.wasNull()) {
			o1.assignFin(null);
		}
		// Code column from "t1"
		o1.assignIntitule(rs.getString(5));
		if (rs.wasNull()) {
			o1.assignIntitule(null);
		}
		// Code column from "t1"
		o1.assignDescription(rs.getString(6));
		if (rs.wasNull()) {
			o1.assignDescription(null);
		}
		// Code column from "t1"
		o1.assignResultat(rs.getString(7));
		if (rs.wasNull()) {
			o1.assignResultat(null);
		}
	}
}
