/*
 * Copies one ResultSet row into a HierarchyRow by column position, from 1 for the key through 25
 * for the footnote, so the query that feeds it must select its columns in exactly this order.
 * After each getter, a wasNull check turns an SQL NULL into a null field value.
 */
package app.hierarchy3;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class RecordRowMapper implements RowReader {

	// Constructor

	RecordRowMapper()
	{
		super();
	}

	// Mapping row

	public void readRow(Row obj, ResultSet rs, boolean loadBlobs)
	   throws SQLException, DaException
	{
		// The row passed in must be a HierarchyRow; any other Row type throws ClassCastException
		// before any field is set.
		HierarchyRow row = (HierarchyRow) obj;
		row.setKey(rs.getString(1));
		if (rs.wasNull()) row.setKey(null);
		row.setParentKey(rs.getString(2));
		if (rs.wasNull()) row.setParentKey(null);
		// getInt reports an SQL NULL as 0, so without the wasNull check a missing level would read
		// as Integer 0; with it, NULL becomes null and a stored 0 stays 0.
		row.setLevel(new Integer(rs.getInt(3)));
		if (rs.wasNull()) row.setLevel(null);
		row.setPath(rs.getString(4));
		if (rs.wasNull()) row.setPath(null);
		row.setFullPath(rs.getString(5));
		if (rs.wasNull()) row.setFullPath(null);
		row.setVersion(rs.getString(6));
		if (rs.wasNull()) row.setVersion(null);
		row.setDisplayName(rs.getString(7));
		if (rs.wasNull()) row.setDisplayName(null);
		row.setFormat(rs.getString(8));
		if (rs.wasNull()) row.setFormat(null);
		row.setPattern(rs.getString(9));
		if (rs.wasNull()) row.setPattern(null);
		row.setDefaultValue(rs.getString(10));
		if (rs.wasNull()) row.setDefaultValue(null);
		row.setMinValue(rs.getString(11));
		if (rs.wasNull()) row.setMinValue(null);
		row.setMaxValue(rs.getString(12));
		if (rs.wasNull()) row.setMaxValue(null);
		row.setSeparator(rs.getString(13));
		if (rs.wasNull()) row.setSeparator(null);
		row.setPrefixText(rs.getString(14));
		if (rs.wasNull()) row.setPrefixText(null);
		row.setSuffix(rs.getString(15));
		if (rs.wasNull()) row.setSuffix(null);
		row.setReference(rs.getString(16));
		if (rs.wasNull()) row.setReference(null);
		// Date and time columns are read as java.sql.Date and java.sql.Time values.
		row.setValidFrom(rs.getDate(17));
		if (rs.wasNull()) row.setValidFrom(null);
		row.setValidTo(rs.getDate(18));
		if (rs.wasNull()) row.setValidTo(null);
		row.setExpiry(rs.getDate(19));
		if (rs.wasNull()) row.setExpiry(null);
		row.setOpenTime(rs.getTime(20));
		if (rs.wasNull()) row.setOpenTime(null);
		row.setCloseDate(rs.getDate(21));
		if (rs.wasNull()) row.setCloseDate(null);
		row.setBeginTime(rs.getTime(22));
		if (rs.wasNull()) row.setBeginTime(null);
		row.setFinishTime(rs.getTime(23));
		if (rs.wasNull()) row.setFinishTime(null);
		row.setRemark(rs.getString(24));
		if (rs.wasNull()) row.setRemark(null);
		row.setFootnote(rs.getString(25));
		if (rs.wasNull()) row.setFootnote(null);
	}
}
