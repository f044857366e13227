/*
 * Copies one JDBC result-set row into a PersonData by position, reading 33 columns in order into
 * setColumn1 through setColumn33. Every column is taken as a string except column 19, which is
 * read as an int, so the query feeding this mapper must return its columns in exactly this order
 * and count.
 */
package app.person7;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class PersonRowMapper implements RowReader {
	
	public void readRow(Row row, ResultSet rs, boolean reverse) throws SQLException, DaException {
		// The row must be a PersonData; any other Row type fails here with ClassCastException.
		PersonData rec = (PersonData) row;
		
		// wasNull reports on the column read most recently, so each check must directly follow its
		// own getString; a SQL NULL leaves the column null.
		rec.setColumn1(rs.getString(1));
		if (rs.wasNull()) rec.setColumn1(null);
		
		rec.setColumn2(rs.getString(2));
		if (rs.wasNull()) rec.setColumn2(null);
		
		rec.setColumn3(rs.getString(3));
		if (rs.wasNull()) rec.setColumn3(null);
		
		rec.setColumn4(rs.getString(4));
		if (rs.wasNull()) rec.setColumn4(null);
		
		rec.setColumn5(rs.getString(5));
		if (rs.wasNull()) rec.setColumn5(null);
		
		rec.setColumn6(rs.getString(6));
		if (rs.wasNull()) rec.setColumn6(null);
		
		rec.setColumn7(rs.getString(7));
		if (rs.wasNull()) rec.setColumn7(null);
		
		rec.setColumn8(rs.getString(8));
		if (rs.wasNull()) rec.setColumn8(null);
		
		rec.setColumn9(rs.getString(9));
		if (rs.wasNull()) rec.setColumn9(null);
		
		rec.setColumn10(rs.getString(10));
		if (rs.wasNull()) rec.setColumn10(null);
		
		rec.setColumn11(rs.getString(11));
		if (rs.wasNull()) rec.setColumn11(null);
		
		rec.setColumn12(rs.getString(12));
		if (rs.wasNull()) rec.setColumn12(null);
		
		rec.setColumn13(rs.getString(13));
		if (rs.wasNull()) rec.setColumn13(null);
		
		rec.setColumn14(rs.getString(14));
		if (rs.wasNull()) rec.setColumn14(null);
		
		rec.setColumn15(rs.getString(15));
		if (rs.wasNull()) rec.setColumn15(null);
		
		rec.setColumn16(rs.getString(16));
		if (rs.wasNull()) rec.setColumn16(null);
		
		rec.setColumn17(rs.getString(17));
		if (rs.wasNull()) rec.setColumn17(null);
		
		rec.setColumn18(rs.getString(18));
		if (rs.wasNull()) rec.setColumn18(null);
		
		// getInt returns 0 for SQL NULL and no wasNull check follows, so a NULL in column 19 and a
		// stored 0 both reach setColumn19 as 0.
		rec.setColumn19(rs.getInt(19));
		
		rec.setColumn20(rs.getString(20));
		if (rs.wasNull()) rec.setColumn20(null);
		
		rec.setColumn21(rs.getString(21));
		if (rs.wasNull()) rec.setColumn21(null);
		
		rec.setColumn22(rs.getString(22));
		if (rs.wasNull()) rec.setColumn22(null);
		
		rec.setColumn23(rs.getString(23));
		if (rs.wasNull()) rec.setColumn23(null);
		
		rec.setColumn24(rs.getString(24));
		if (rs.wasNull()) rec.setColumn24(null);
		
		rec.setColumn25(rs.getString(25));
		if (rs.wasNull()) rec.setColumn25(null);
		
		rec.setColumn26(rs.getString(26));
		if (rs.wasNull()) rec.setColumn26(null);
		
		rec.setColumn27(rs.getString(27));
		if (rs.wasNull()) rec.setColumn27(null);
		
		rec.setColumn28(rs.getString(28));
		if (rs.wasNull()) rec.setColumn28(null);
		
		rec.setColumn29(rs.getString(29));
		if (rs.wasNull()) rec.setColumn29(null);
		
		rec.setColumn30(rs.getString(30));
		if (rs.wasNull()) rec.setColumn30(null);
		
		rec.setColumn31(rs.getString(31));
		if (rs.wasNull()) rec.setColumn31(null);
		
		rec.setColumn32(rs.getString(32));
		if (rs.wasNull()) rec.setColumn32(null);
		
		rec.setColumn33(rs.getString(33));
		// Column 33 is the last one read; any further columns in the result set are ignored.
		if (rs.wasNull()) rec.setColumn33(null);
	}
}
