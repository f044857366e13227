/*
 * Copies one result-set row into a Person using the fifteen-column layout of
 * PersonQuery.getSelectPrefix, reading each column as a string by position and storing it through
 * the row's raw setters.
 */
package app.person5;

import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class PersonRowMapper implements RowReader{

	/**
	 * Positions 1 to 15 must follow the SELECT list order: TYPE, NAME, FIRSTNAME, FONCTION,
	 * COMPANY, STREETADDRESS, ZIPCODE, CITY, ADSTATE, COUNTRY, E_MAIL, TEL1, TEL2, FAX, EXTENSION.
	 */
	public void readRow(Row currentRow,ResultSet rs,boolean useNull)throws SQLException,app.db.DaException{
		Person persistent = (Person)currentRow;
		persistent.setTypeRaw(rs.getString(1));
		// wasNull reports only on the most recent read, so it is checked right after each
		// getString, and a SQL NULL is then stored explicitly as null.
		if(rs.wasNull()) persistent.setTypeRaw(null);
				persistent.setNameRaw(rs.getString(2));
				if(rs.wasNull()) persistent.setNameRaw(null);
				persistent.setFirstnameRaw(rs.getString(3));
				if(rs.wasNull()) persistent.setFirstnameRaw(null);
				persistent.setFonctionRaw(rs.getString(4));
				if(rs.wasNull()) persistent.setFonctionRaw(null);
				persistent.setCompanyRaw(rs.getString(5));
				if(rs.wasNull()) persistent.setCompanyRaw(null);
				persistent.setStreetAddressRaw(rs.getString(6));
				if(rs.wasNull()) persistent.setStreetAddressRaw(null);
				persistent.setZipCodeRaw(rs.getString(7));
				if(rs.wasNull()) persistent.setZipCodeRaw(null);
				persistent.setCityRaw(rs.getString(8));
				if(rs.wasNull()) persistent.setCityRaw(null);
				persistent.setAdStateRaw(rs.getString(9));
				if(rs.wasNull()) persistent.setAdStateRaw(null);
				persistent.setCountryRaw(rs.getString(10));
				if(rs.wasNull()) persistent.setCountryRaw(null);
				persistent.setEmailRaw(rs.getString(11));
				if(rs.wasNull()) persistent.setEmailRaw(null);
				persistent.setTel1Raw(rs.getString(12));
				if(rs.wasNull()) persistent.setTel1Raw(null);
				persistent.setTel2Raw(rs.getString(13));
				if(rs.wasNull()) persistent.setTel2Raw(null);
				persistent.setFaxRaw(rs.getString(14));
				if(rs.wasNull()) persistent.setFaxRaw(null);
				persistent.setExtensionRaw(rs.getString(15));
				if(rs.wasNull()) persistent.setExtensionRaw(null);

		}
}
