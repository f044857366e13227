/*
 * Copies one result row into a UserConfigRow, reading 33 columns by position in a fixed order that
 * must match the select list of the cursor that uses it. Each string column is read with getString
 * and, when wasNull reports SQL NULL, the field is assigned null. Column 19 alone is read as an
 * int. Values go through the row's assign methods, not its public setters.
 */
package app.config4;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Row reader of UserConfigCursor: copies one result row into a UserConfigRow by position. Columns 1 to
 * 33 follow the select list of UserConfigCursor.buildSelectSql; SQL NULL becomes null.
 */
class RowState implements RowReader {
	public void readRow(Row row, ResultSet rs, boolean isNew) throws SQLException, DaException {
		// The cast throws ClassCastException for any other Row type, before any column is read.
		UserConfigRow target = (UserConfigRow) row;

		target.assignName(rs.getString(1));
		// wasNull reports on the column read just before it, so each check has to stay directly
		// after its own getString.
		if (rs.wasNull())
			target.assignName(null);
		target.assignFirstname(rs.getString(2));
		if (rs.wasNull())
			target.assignFirstname(null);
		target.assignDepcod(rs.getString(3));
		if (rs.wasNull())
			target.assignDepcod(null);
		target.assignUsercod(rs.getString(4));
		if (rs.wasNull())
			target.assignUsercod(null);
		target.assignBcasekey(rs.getString(5));
		if (rs.wasNull())
			target.assignBcasekey(null);
		target.assignBcase1key(rs.getString(6));
		if (rs.wasNull())
			target.assignBcase1key(null);
		target.assignTrashkey(rs.getString(7));
		if (rs.wasNull())
			target.assignTrashkey(null);
		target.assignHomekey(rs.getString(8));
		if (rs.wasNull())
			target.assignHomekey(null);
		target.assignRmailkey(rs.getString(9));
		if (rs.wasNull())
			target.assignRmailkey(null);
		target.assignSmailkey(rs.getString(10));
		if (rs.wasNull())
			target.assignSmailkey(null);
		target.assignLogsmailkey(rs.getString(11));
		if (rs.wasNull())
			target.assignLogsmailkey(null);
		target.assignPanel1(rs.getString(12));
		if (rs.wasNull())
			target.assignPanel1(null);
		target.assignPanel2(rs.getString(13));
		if (rs.wasNull())
			target.assignPanel2(null);
		target.assignPanel3(rs.getString(14));
		if (rs.wasNull())
			target.assignPanel3(null);
		target.assignPanel4(rs.getString(15));
		if (rs.wasNull())
			target.assignPanel4(null);
		target.assignPanel5(rs.getString(16));
		if (rs.wasNull())
			target.assignPanel5(null);
		target.assignModest(rs.getString(17));
		if (rs.wasNull())
			target.assignModest(null);
		target.assignCod(rs.getString(18));
		if (rs.wasNull())
			target.assignCod(null);
		// Read with getInt and no wasNull check, so under JDBC an SQL NULL here arrives as 0.
		target.assignUseright(rs.getInt(19));
		target.assignBasedir(rs.getString(20));
		if (rs.wasNull())
			target.assignBasedir(null);
		target.assignConfigname(rs.getString(21));
		if (rs.wasNull())
			target.assignConfigname(null);
		target.assignCkey(rs.getString(22));
		if (rs.wasNull())
			target.assignCkey(null);
		target.assignMailuserid(rs.getString(23));
		if (rs.wasNull())
			target.assignMailuserid(null);
		target.assignMailpsw(rs.getString(24));
		if (rs.wasNull())
			target.assignMailpsw(null);
		target.assignMailstorser(rs.getString(25));
		if (rs.wasNull())
			target.assignMailstorser(null);
		target.assignMailtransser(rs.getString(26));
		if (rs.wasNull())
			target.assignMailtransser(null);
		target.assignMailstorprot(rs.getString(27));
		if (rs.wasNull())
			target.assignMailstorprot(null);
		target.assignMailtransprot(rs.getString(28));
		if (rs.wasNull())
			target.assignMailtransprot(null);
		target.assignMailstorclas(rs.getString(29));
		if (rs.wasNull())
			target.assignMailstorclas(null);
		target.assignMailtransclas(rs.getString(30));
		if (rs.wasNull())
			target.assignMailtransclas(null);
		target.assignEdition(rs.getString(31));
		if (rs.wasNull())
			target.assignEdition(null);
		target.assignRelease(rs.getString(32));
		if (rs.wasNull())
			target.assignRelease(null);
		// Column 33 is the last one read; a select list with fewer columns makes getString fail
		// here or earlier with an SQLException.
		target.assignRfu(rs.getString(33));
		if (rs.wasNull())
			target.assignRfu(null);
	}
}
