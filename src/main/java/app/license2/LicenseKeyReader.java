/*
 * Copies one result-set row into a LicenseKeyRecord, reading columns one to eight as primkey,
 * originkey, type, release, version, name, firstname and globalkey, an order that must match the
 * SELECT list built by LicenseKeyCursor; the row passed in must be a LicenseKeyRecord or the cast
 * fails.
 */
package app.license2;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class LicenseKeyReader implements RowReader
{
	public void readRow(Row row, ResultSet rs, boolean key)
		throws SQLException, DaException
	{
		LicenseKeyRecord bo = (LicenseKeyRecord)row;

		{
			bo.assignPrimKey(rs.getString(1));
			// wasNull checks the column just read, and a SQL NULL is stored as null.
			if (rs.wasNull()) bo.assignPrimKey(null);

			bo.assignOriginKey(rs.getString(2));
			if (rs.wasNull()) bo.assignOriginKey(null);

			bo.assignType(rs.getString(3));
			if (rs.wasNull()) bo.assignType(null);

			bo.assignRelease(rs.getString(4));
			if (rs.wasNull()) bo.assignRelease(null);

			bo.assignVersion(rs.getString(5));
			if (rs.wasNull()) bo.assignVersion(null);

			bo.assignName(rs.getString(6));
			if (rs.wasNull()) bo.assignName(null);

			bo.assignFirstName(rs.getString(7));
			if (rs.wasNull()) bo.assignFirstName(null);

			bo.assignGlobalKey(rs.getString(8));
			if (rs.wasNull()) bo.assignGlobalKey(null);

		}
	}
}
