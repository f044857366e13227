/*
 * Copies the current result-set row into a Person by calling one load method per column, reading
 * all fifteen columns as strings. After each read, wasNull decides whether the value is loaded
 * again as null, so an SQL NULL always reaches the row as a Java null.
 */
package td;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

class PersonRowReader implements RowReader {
	public void readRow(Row nextRow, ResultSet rs, boolean isList)
			throws SQLException, DaException {
		// The cast requires a Person. PersonCursor.instantiateRow supplies one, so any other Row
		// type fails here with ClassCastException.
		td.Person row = (td.Person)nextRow;
				// Columns are read by position, so position n must be the nth column of
				// PersonCursor.buildSelectPrefix: 1 is TYPE, 2 NAME, 3 FIRSTNAME, and so on up to
				// 15 EXTENSION.
				row.loadType(rs.getString(1));
				if (rs.wasNull())
					row.loadType(null);
				row.loadName(
				rs.getString(2));
				if (rs.wasNull())
					row.loadName(null);
				row.loadFirstName(
				rs.getString(3));
				if (rs.wasNull())
					row.loadFirstName(null);
				row.loadFonction(
				rs.getString(4));
				if (rs.wasNull())
					row.loadFonction(null);
				row.loadCompany(
				rs.getString(5));
				if (rs.wasNull())
					row.loadCompany(null);
				row.loadStreetAddress(
				rs.getString(6));
				if (rs.wasNull())
					row.loadStreetAddress(null);
				row.loadZipCode(
				rs.getString(7));
				if (rs.wasNull())
					row.loadZipCode(null);
				row.loadCity(
				rs.getString(8));
				if (rs.wasNull())
					row.loadCity(null);
				row.loadAdState(
				rs.getString(9));
				if (rs.wasNull())
					row.loadAdState(null);
				row.loadCountry(
				rs.getString(10));
				if (rs.wasNull())
					row.loadCountry(null);
				row.loadEMail(
				rs.getString(11));
				if (rs.wasNull())
					row.loadEMail(null);
				row.loadTel1(
				rs.getString(12));
				if (rs.wasNull())
					row.loadTel1(null);
				row.loadTel2(
				rs.getString(13));
				if (rs.wasNull())
					row.loadTel2(null);
				row.loadFax(
				rs.getString(14));
				if (rs.wasNull())
					row.loadFax(null);
				row.loadExtension(
				rs.getString(15));
				if (rs.wasNull())
					row.loadExtension(null);
	}
}
