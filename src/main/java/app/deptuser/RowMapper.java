/*
 * Copies the two columns of one result row, department code and then user code, into a
 * UserDepartment. The cursor installs it as its row reader after each query.
 */
package app.deptuser;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class RowMapper implements RowReader {

	public void readRow(Row dataObject, ResultSet jdbcResultSet, @SuppressWarnings("unused") boolean bMissedColumnFlag) throws SQLException, DaException {
		UserDepartment theRow = (UserDepartment) dataObject;

		theRow.initDepcod(jdbcResultSet.getString(1));
		if (jdbcResultSet.wasNull()) theRow.initDepcod((String) null);

		// User code goes through its setter, not an init method like the department code; on SQL
		// NULL, null is passed explicitly.
		theRow.setUserCode(jdbcResultSet.getString(2));
		if (jdbcResultSet.wasNull()) theRow.setUserCode((String) null);
	}
}
