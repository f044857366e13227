/*
 * Copies one JDBC result row into a PersonRecord by reading fifteen string columns by position and
 * setting each one on the record.
 */
package app.person;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class PersonResultMapper implements RowReader
{
	public void readRow(Row row, ResultSet resultSet, boolean flag)
			throws SQLException, DaException
	{
		// The row passed in must be a PersonRecord, otherwise this cast throws ClassCastException.
		PersonRecord record = (PersonRecord) row;

		// Positions 1 to 15 follow the select list of PersonRowSet.buildSelectQuery. Changing the
		// order or number of columns there shifts every field here.
		record.setType(resultSet.getString(1));
		// As JDBC requires, wasNull is checked right after each read, and it stores an explicit
		// null for a SQL NULL.
		if (resultSet.wasNull())
			record.setType(null);
		record.setFirstNameInternal(resultSet.getString(2));
		if (resultSet.wasNull())
			record.setFirstNameInternal(null);
		record.setName(resultSet.getString(3));
		if (resultSet.wasNull())
			record.setName(null);
		record.setFunction(resultSet.getString(4));
		if (resultSet.wasNull())
			record.setFunction(null);
		record.setCompany(resultSet.getString(5));
		if (resultSet.wasNull())
			record.setCompany(null);
		record.setStreetAddress(resultSet.getString(6));
		if (resultSet.wasNull())
			record.setStreetAddress(null);
		record.setZipCode(resultSet.getString(7));
		if (resultSet.wasNull())
			record.setZipCode(null);
		record.setCity(resultSet.getString(8));
		if (resultSet.wasNull())
			record.setCity(null);
		record.setAdState(resultSet.getString(9));
		if (resultSet.wasNull())
			record.setAdState(null);
		record.setCountry(resultSet.getString(10));
		if (resultSet.wasNull())
			record.setCountry(null);
		record.setEmail(resultSet.getString(11));
		if (resultSet.wasNull())
			record.setEmail(null);
		record.setTel1(resultSet.getString(12));
		if (resultSet.wasNull())
			record.setTel1(null);
		record.setTel2(resultSet.getString(13));
		if (resultSet.wasNull())
			record.setTel2(null);
		record.setFax(resultSet.getString(14));
		if (resultSet.wasNull())
			record.setFax(null);
		record.setExtension(resultSet.getString(15));
		if (resultSet.wasNull())
			record.setExtension(null);
	}
}
