/*
 * Copies one result-set row into a DeptUserRow, taking column 1 as the dependency code and column
 * 2 as the user code.
 */
package dbmodel;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

class RowMapper implements RowReader{

	public void readRow(Row dataRow, ResultSet resultSet, boolean mappedWithOffset)
	throws SQLException, DaException
	{
		DeptUserRow depruser = (DeptUserRow)dataRow;
         depruser.setDepcodNoCheck(resultSet.getString(1));
		         // wasNull refers to the last column read, so each check must follow its own
		         // getString.
		         if (resultSet.wasNull()){
            depruser.setDepcodNoCheck(null);
		         };
         depruser.setUserCodeRaw(resultSet.getString(2));
		         if (resultSet.wasNull()){
            depruser.setUserCodeRaw(null);
		         };
	}
}
