/*
 * Fills a LicenseKey from the current result set row. It reads columns 1 to 8 in the order
 * selectSql lists them: primkey, originkey, type, release, version, name, firstname and globalkey.
 * Each value goes through the row's raw setter, and wasNull is checked after every read so that an
 * SQL NULL is stored as null.
 */
package app.keytable;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class RowMapper implements RowReader {
	/**
	 * The given Row must be a LicenseKey, or the cast fails; the boolean argument is not used.
	 */
	public void readRow(Row dObj, ResultSet resultSet, boolean bl) throws SQLException, DaException {
		LicenseKey upKey = (LicenseKey) dObj;
		upKey.setPrimKeyRaw(resultSet.getString(1));
		if (resultSet.wasNull())
			upKey.setPrimKeyRaw(null);
		upKey.setOriginKeyRaw(resultSet.getString(2));
		if (resultSet.wasNull())
			upKey.setOriginKeyRaw(null);
		upKey.setTypeRaw(resultSet.getString(3));
		if (resultSet.wasNull())
			upKey.setTypeRaw(null);
		upKey.setReleaseRaw(resultSet.getString(4));
		if (resultSet.wasNull())
			upKey.setReleaseRaw(null);
		upKey.setVersionRaw(resultSet.getString(5));
		if (resultSet.wasNull())
			upKey.setVersionRaw(null);
		upKey.setNameRaw(resultSet.getString(6));
		if (resultSet.wasNull())
			upKey.setNameRaw(null);
		upKey.setFirstNameRaw(resultSet.getString(7));
		if (resultSet.wasNull())
			upKey.setFirstNameRaw(null);
		upKey.setGlobalKeyRaw(resultSet.getString(8));
		if (resultSet.wasNull())
			upKey.setGlobalKeyRaw(null);
	}
}
