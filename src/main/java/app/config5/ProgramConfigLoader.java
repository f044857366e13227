/*
 * Fills a ProgramConfig from the current row of a result set, reading columns 1 to 5 as
 * configname, extension, directoryname, filename and nicon. It uses the package-private setters,
 * so changedFlags and the modified flag are left alone.
 */
package app.config5;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class ProgramConfigLoader implements RowReader {

	public void readRow(Row row, ResultSet resultSet, boolean tracking) throws SQLException, DaException {
		
		// The row must be a ProgramConfig; any other Row fails this cast.
		ProgramConfig rec = (ProgramConfig)row;
		
		rec.setConfigName(resultSet.getString(1));
		if (resultSet.wasNull()) {
			rec.setConfigName(null);
		}
	
		rec.setExtension(resultSet.getString(2));
		if (resultSet.wasNull()) {
			rec.setExtension(null);
		}
		
		rec.setDirectoryName(resultSet.getString(3));
		if (resultSet.wasNull()) {
			rec.setDirectoryName(null);
		}
	
		rec.setFileName(resultSet.getString(4));
		if (resultSet.wasNull()) {
			rec.setFileName(null);
		}
	
		rec.setNicon(resultSet.getShort(5));
	}
}
