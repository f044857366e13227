/*
 * Copies one row of PersonCursor's SELECT into a PersonRecord by column position. Indexes 1 to 15
 * follow the column order of getSelectSql, so the two must change together.
 */
package app.person2;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class PersonRowMapper implements RowReader {

	/**
	 * _data must be a PersonRecord, or the cast throws a ClassCastException.
	 */
	public void readRow (
		Row _data,
	        ResultSet _rs,
	        boolean ignoreNullVals)

	throws SQLException, DaException {

		PersonRecord record =
			(PersonRecord) _data;

		record.storeType (_rs.getString (1));
		// wasNull refers to the getString call just before it, so each check must directly follow
		// its own read. A SQL NULL is then stored again as an explicit null.
		if (_rs.wasNull ()) {
			record.storeType (null);
		}

		record.storeName (_rs.getString (2));
		if (_rs.wasNull ()) {
			record.storeName (null);
		}

		record.storeFirstName (_rs.getString (3));
		if (_rs.wasNull ()) {
			record.storeFirstName (null);
		}

		record.storeFunction (_rs.getString (4));
		if (_rs.wasNull ()) {
			record.storeFunction (null);
		}

		record.storeCompany (_rs.getString (5));
		if (_rs.wasNull ()) {
			record.storeCompany (null);
		}

		record.storeStreetAddress (_rs.getString (6));
		if (_rs.wasNull ()) {
			record.storeStreetAddress (null);
		}

		record.storeZipCode (_rs.getString (7));
		if (_rs.wasNull ()) {
			record.storeZipCode (null);
		}

		record.storeCity (_rs.getString (8));
		if (_rs.wasNull ()) {
			record.storeCity (null);
		}

		record.storeAdState (_rs.getString (9));
		if (_rs.wasNull ()) {
			record.storeAdState (null);
		}

		record.storeCountry (_rs.getString (10));
		if (_rs.wasNull ()) {
			record.storeCountry (null);
		}

		record.storeEMail (_rs.getString (11));
		if (_rs.wasNull ()) {
			record.storeEMail (null);
		}

		record.storeTel1 (_rs.getString (12));
		if (_rs.wasNull ()) {
			record.storeTel1 (null);
		}

		record.storeTel2 (_rs.getString (13));
		if (_rs.wasNull ()) {
			record.storeTel2 (null);
		}

		record.storeFax (_rs.getString (14));
		if (_rs.wasNull ()) {
			record.storeFax (null);
		}

		record.storeExtension (_rs.getString (15));
		if (_rs.wasNull ()) {
			record.storeExtension (null);
		}

	} // end of readRow ()

} // end of class
