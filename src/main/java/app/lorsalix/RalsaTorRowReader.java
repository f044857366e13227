package app.lorsalix;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the columns of a ralsator result row into a
 * {@link TaskPerson}.
 */
class RalsaTorRowReader implements RowReader {

	/**
	 * Columns are read by position as ordered in RalsaTorCursor.getBaseSelect: 1 name, 2
	 * firstname, 3 typ, 4 taskkey, 5 etat. After each read, wasNull makes an SQL NULL store null
	 * in the row.
	 */
	public void readRow(Row row, ResultSet rs, boolean insertFlag) throws SQLException, DaException {
		// Map the values from the resultset into the row object
		TaskPerson data = (TaskPerson) row;
		
		data.setFirstname(rs.getString(2));
		if (rs.wasNull()) data.setFirstname(null);

		data.setName(rs.getString(1));
		if (rs.wasNull()) data.setName(null);

		data.applyTyp(rs.getString(3));
		if (rs.wasNull()) data.applyTyp(null);

		data.setTaskkey(rs.getString(4));
		if (rs.wasNull()) data.setTaskkey(null);

		data.applyEtat(rs.getString(5));
		if (rs.wasNull()) data.applyEtat(null);

	}
}
