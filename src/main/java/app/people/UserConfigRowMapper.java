/*
 * Copies one result row of the USERCONFIG select into a UserConfigRow, reading columns 1 to 33 by
 * position, so it depends on the exact column order that UserConfigCursor.buildSelectSql produces.
 * UserConfigCursor.open and select install it as the cursor's rowReader.
 */
package app.people;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.SQLException;

class UserConfigRowMapper implements RowReader {
	/**
	 * The row passed in must be a UserConfigRow, or the cast below throws ClassCastException.
	 */
	public void readRow(Row row, java.sql.ResultSet rs, boolean includeBlobs)
			throws SQLException, DaException {

		UserConfigRow currentRow = (UserConfigRow) row;

		// Each string column is read with getString and then checked with wasNull, so a SQL NULL
		// reaches the setter as null.
		currentRow.setName(rs.getString(1));
		if (rs.wasNull()) {
			currentRow.setName(null);
		}
		currentRow.setFirstname(rs.getString(2));
		if (rs.wasNull()) {
			currentRow.setFirstname(null);
		}
		currentRow.setDepcod(rs.getString(3));
		if (rs.wasNull()) {
			currentRow.setDepcod(null);
		}
		currentRow.setUsercod(rs.getString(4));
		if (rs.wasNull()) {
			currentRow.setUsercod(null);
		}
		currentRow.setBcasekey(rs.getString(5));
		if (rs.wasNull()) {
			currentRow.setBcasekey(null);
		}
		currentRow.setBcase1key(rs.getString(6));
		if (rs.wasNull()) {
			currentRow.setBcase1key(null);
		}
		currentRow.setTrashkey(rs.getString(7));
		if (rs.wasNull()) {
			currentRow.setTrashkey(null);
		}
		currentRow.setHomekey(rs.getString(8));
		if (rs.wasNull()) {
			currentRow.setHomekey(null);
		}
		currentRow.setRmailkey(rs.getString(9));
		if (rs.wasNull()) {
			currentRow.setRmailkey(null);
		}
		currentRow.setSmailkey(rs.getString(10));
		if (rs.wasNull()) {
			currentRow.setSmailkey(null);
		}
		currentRow.setLogsmailkey(rs.getString(11));
		if (rs.wasNull()) {
			currentRow.setLogsmailkey(null);
		}
		currentRow.setPanel1(rs.getString(12));
		if (rs.wasNull()) {
			currentRow.setPanel1(null);
		}
		currentRow.setPanel2(rs.getString(13));
		if (rs.wasNull()) {
			currentRow.setPanel2(null);
		}
		currentRow.setPanel3(rs.getString(14));
		if (rs.wasNull()) {
			currentRow.setPanel3(null);
		}
		currentRow.setPanel4(rs.getString(15));
		if (rs.wasNull()) {
			currentRow.setPanel4(null);
		}
		currentRow.setPanel5(rs.getString(16));
		if (rs.wasNull()) {
			currentRow.setPanel5(null);
		}
		currentRow.setModest(rs.getString(17));
		if (rs.wasNull()) {
			currentRow.setModest(null);
		}
		currentRow.setCod(rs.getString(18));
		if (rs.wasNull()) {
			currentRow.setCod(null);
		}
		// getInt returns 0 for SQL NULL and there is no wasNull check here, so a null useright is
		// stored as 0.
		currentRow.setUseright(rs.getInt(19));
		currentRow.setBasedir(rs.getString(20));
		if (rs.wasNull()) {
			currentRow.setBasedir(null);
		}
		currentRow.setConfigname(rs.getString(21));
		if (rs.wasNull()) {
			currentRow.setConfigname(null);
		}
		currentRow.setCkey(rs.getString(22));
		if (rs.wasNull()) {
			currentRow.setCkey(null);
		}
		currentRow.setMailuserid(rs.getString(23));
		if (rs.wasNull()) {
			currentRow.setMailuserid(null);
		}
		currentRow.setMailpsw(rs.getString(24));
		if (rs.wasNull()) {
			currentRow.setMailpsw(null);
		}
		currentRow.setMailstorser(rs.getString(25));
		if (rs.wasNull()) {
			currentRow.setMailstorser(null);
		}
		currentRow.setMailtransser(rs.getString(26));
		if (rs.wasNull()) {
			currentRow.setMailtransser(null);
		}
		currentRow.setMailstorprot(rs.getString(27));
		if (rs.wasNull()) {
			currentRow.setMailstorprot(null);
		}
		currentRow.setMailtransprot(rs.getString(28));
		if (rs.wasNull()) {
			currentRow.setMailtransprot(null);
		}
		currentRow.setMailstorclas(rs.getString(29));
		if (rs.wasNull()) {
			currentRow.setMailstorclas(null);
		}
		currentRow.setMailtransclas(rs.getString(30));
		if (rs.wasNull()) {
			currentRow.setMailtransclas(null);
		}
		currentRow.setEdition(rs.getString(31));
		if (rs.wasNull()) {
			currentRow.setEdition(null);
		}
		currentRow.setRelease(rs.getString(32));
		if (rs.wasNull()) {
			currentRow.setRelease(null);
		}
		// Index 33 is the last select column; the indexes here must stay in step with the column
		// list in buildSelectSql.
		currentRow.setRfu(rs.getString(33));
		if (rs.wasNull()) {
			currentRow.setRfu(null);
		}

	}
}
