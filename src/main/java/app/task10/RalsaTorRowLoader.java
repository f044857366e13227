package app.task10;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the five RALSATOR columns in the INSERT order into a row through the setters that do not
 * mark changes.
 */
class RalsaTorRowLoader implements RowReader {

	public void readRow(Row parmRow, ResultSet results,
			boolean isUpdatable)
	throws SQLException, DaException
	{
		RalsaTor row = (RalsaTor) parmRow;
		// Each getString is followed by wasNull, which only covers that last column read.
		row.setName(results.getString(1));
		if (results.wasNull()) {
			row.setName(null);
		}
		row.setFirstname(results.getString(2));
		if (results.wasNull()) {
			row.setFirstname(null);
		}
		row.setType(results.getString(3));
		if (results.wasNull()) {
			row.setType(null);
		}
		row.setTaskkey(results.getString(4));
		if (results.wasNull()) {
			row.setTaskkey(null);
		}
		row.setState(results.getString(5));
		if (results.wasNull()) {
			row.setState(null);
		}
	}
}
/* EOF */
