/*
 * Copies one result-set row into a TelemRow by column position, in the column order of the
 * cursor's select, and the cursor creates a new mapper at each open and select.
 */
package app.telem3;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the current ResultSet row into a TelemRow.
 */
class TelemRowMapper implements RowReader {
	/**
	 * copy is ignored. Each string column is set, and then set to null again if wasNull reports
	 * SQL NULL, so every wasNull check must come directly after its own getter and before the next
	 * read.
	 */
	public void readRow(Row row, ResultSet rs, boolean copy)
	    throws SQLException, DaException {
		 // A row that is not a TelemRow fails with ClassCastException here.
		 TelemRow record = (TelemRow)row;

		 record.setPrimkey(rs.getString(1));

		 if (rs.wasNull()) {
			 record.setPrimkey(null);
		 }

		 record.setType(rs.getString(2));

		 if (rs.wasNull()) {
			 record.setType(null);
		 }

		 // NICON and NBCONT are read as primitives without a wasNull check, so SQL NULL arrives as
		 // 0.
		 record.setNicon(rs.getShort(3));

		 record.setName(rs.getString(4));

		 if (rs.wasNull()) {
			 record.setName(null);
		 }

		 record.setDirname(rs.getString(5));

		 if (rs.wasNull()) {
			 record.setDirname(null);
		 }

		 record.setTypelem(rs.getString(6));

		 if (rs.wasNull()) {
			 record.setTypelem(null);
		 }

		 record.setRef1(rs.getString(7));

		 if (rs.wasNull()) {
			 record.setRef1(null);
		 }

		 record.setRef2(rs.getString(8));

		 if (rs.wasNull()) {
			 record.setRef2(null);
		 }

		 record.setRef3(rs.getString(9));

		 if (rs.wasNull()) {
			 record.setRef3(null);
		 }

		 record.setNbcont(rs.getInt(10));

		 record.setPostit(rs.getString(11));

		 if (rs.wasNull()) {
			 record.setPostit(null);
		 }

		 record.setObjet(rs.getString(12));

		 if (rs.wasNull()) {
			 record.setObjet(null);
		 }

		 record.setModest(rs.getString(13));

		 if (rs.wasNull()) {
			 record.setModest(null);
		 }

		 record.setCod(rs.getString(14));

		 if (rs.wasNull()) {
			 record.setCod(null);
		 }
	}
}
