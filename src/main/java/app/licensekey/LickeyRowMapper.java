/*
 * Copies one result row into a LicKey through its load methods, reading columns by position in the
 * order of LickeyCursor's SELECT list, from PRIMKEY at 1 to GLOBALKEY at 8; the cursor installs
 * this reader when it opens or selects.
 */
package app.licensekey;

import app.db.Row;
import app.db.RowReader;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

class LickeyRowMapper implements RowReader {
	/** Assigns new values for a row from a ResultSet. */
	public void readRow(Row r, ResultSet results, boolean hints) throws SQLException, DaException {
		// Rows made by LickeyCursor.createRow are LicKey instances, so this cast holds for them.
		LicKey row = (LicKey) r;
		row.loadPrimKey(results.getString(1));
		// wasNull reports only on the column read last, so each check must directly follow its own
		// getString.
		if (results.wasNull()) {
			row.loadPrimKey(null);
		}
		row.loadOriginKey(results.getString(2));
		if (results.wasNull()) {
			row.loadOriginKey(null);
		}
		row.loadType(results.getString(3));
		if (results.wasNull()) {
			row.loadType(null);
		}
		row.loadRelease(results.getString(4));
		if (results.wasNull()) {
			row.loadRelease(null);
		}
		row.loadVersion(results.getString(5));
		if (results.wasNull()) {
			row.loadVersion(null);
		}
		row.loadName(results.getString(6));
		if (results.wasNull()) {
			row.loadName(null);
		}
		row.loadFirstName(results.getString(7));
		if (results.wasNull()) {
			row.loadFirstName(null);
		}
		row.loadGlobalKey(results.getString(8));
		if (results.wasNull()) {
			row.loadGlobalKey(null);
		}
	}
}
