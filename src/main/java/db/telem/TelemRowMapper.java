/*
 * Copies one result-set row into a TelemRow by column position, in the order buildSelectSql lists
 * the columns, from PRIMKEY at 1 to COD at 14.
 */
package db.telem;

import app.db.Row;
import app.db.RowReader;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

class TelemRowMapper implements RowReader {
	public void readRow(Row row, ResultSet rset, boolean fillKeys) throws SQLException, DaException {
		TelemRow myrow = (TelemRow) row;
		myrow.setPrimKey(rset.getString(1));
		// wasNull reports on the column read just before it, so each check must directly follow
		// its own read.
		if (rset.wasNull()) myrow.setPrimKey(null);
		myrow.setType(rset.getString(2));
		if (rset.wasNull()) myrow.setType(null);
		// getShort and getInt return 0 for SQL NULL and are not followed by a wasNull check, so a
		// NULL NICON or NBCONT arrives as 0.
		myrow.setNicon(rset.getShort(3));
		myrow.setName(rset.getString(4));
		if (rset.wasNull()) myrow.setName(null);
		myrow.setDirname(rset.getString(5));
		if (rset.wasNull()) myrow.setDirname(null);
		myrow.setTypelem(rset.getString(6));
		if (rset.wasNull()) myrow.setTypelem(null);
		myrow.setRef1(rset.getString(7));
		if (rset.wasNull()) myrow.setRef1(null);
		myrow.setRef2(rset.getString(8));
		if (rset.wasNull()) myrow.setRef2(null);
		myrow.setRef3(rset.getString(9));
		if (rset.wasNull()) myrow.setRef3(null);
		myrow.setNbcont(rset.getInt(10));
		myrow.setPostit(rset.getString(11));
		if (rset.wasNull()) myrow.setPostit(null);
		myrow.setObjet(rset.getString(12));
		if (rset.wasNull()) myrow.setObjet(null);
		myrow.setModest(rset.getString(13));
		if (rset.wasNull()) myrow.setModest(null);
		myrow.setCod(rset.getString(14));
		if (rset.wasNull()) myrow.setCod(null);
	}
}
