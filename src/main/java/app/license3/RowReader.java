/*
 * Copies one result row into a LicenseKey by position, with columns 1 to 8 matching the order in
 * KeyCursor.getSelectSql. Each value is stored through the row's store method; then, if the column
 * was SQL NULL, null is stored explicitly.
 */
package app.license3;

import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

class RowReader implements app.db.RowReader {


	public void readRow(Row row, ResultSet resultSet, boolean forWrite)
		throws SQLException, DaException {


		LicenseKey rowObject = (LicenseKey)row;


		rowObject.storePrimKey(resultSet.getString(1));
		// wasNull refers to the last column read, so the check must follow its getString directly.
		if (resultSet.wasNull())
			rowObject.storePrimKey(null);

		rowObject.storeOriginKey(resultSet.getString(2));
		if (resultSet.wasNull())
			rowObject.storeOriginKey(null);

		rowObject.storeType(resultSet.getString(3));
		if (resultSet.wasNull())
			rowObject.storeType(null);

		rowObject.storeRelease(resultSet.getString(4));
		if (resultSet.wasNull())
			rowObject.storeRelease(null);

		rowObject.storeVersion(resultSet.getString(5));
		if (resultSet.wasNull())
			rowObject.storeVersion(null);

		rowObject.storeName(resultSet.getString(6));
		if (resultSet.wasNull())
			rowObject.storeName(null);

		rowObject.storeFirstName(resultSet.getString(7));
		if (resultSet.wasNull())
			rowObject.storeFirstName(null);

		rowObject.storeGlobalKey(resultSet.getString(8));
		if (resultSet.wasNull())
			rowObject.storeGlobalKey(null);

	}

}
