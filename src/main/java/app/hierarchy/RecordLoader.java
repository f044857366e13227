/*
 * Copies one result-set row into a HierarchyRow by column position, reading columns 1 through 25
 * in a fixed order and passing each value to the row's matching setter or load method. Each read
 * is followed straight away by a wasNull check that replaces the value with null, so SQL NULLs
 * reach the row as null and not as a driver default. The query feeding this reader must select its
 * columns in exactly this order.
 */
package app.hierarchy;

import app.db.Row;
import app.db.RowReader;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

class RecordLoader implements RowReader {

	//
	// Public Methods
	//

	public void
	readRow(Row row, ResultSet rs, boolean forUpdate)
			throws SQLException, DaException {
		// The row passed in must be a HierarchyRow; any other Row subtype fails here with a
		// ClassCastException before anything is read. The forUpdate flag plays no part in how
		// values are read.
		HierarchyRow hierarchyRow = (HierarchyRow) row;

		hierarchyRow.setId(rs.getString(1));

		// wasNull reports only on the most recent get call, so each check must sit directly after
		// its own read; putting another read between them would test the wrong column.
		if (rs.wasNull()) {
			hierarchyRow.setId(null);
		}

		hierarchyRow.setName(rs.getString(2));

		if (rs.wasNull()) {
			hierarchyRow.setName(null);
		}

		// getInt gives 0 for SQL NULL, so the wrapped value alone can't tell a stored 0 from a
		// missing one; the check below turns a NULL sequence into null instead of Integer 0.
		hierarchyRow.loadSequence(new Integer(rs.getInt(3)));

		if (rs.wasNull()) {
			hierarchyRow.loadSequence(null);
		}

		hierarchyRow.loadCode(rs.getString(4));

		if (rs.wasNull()) {
			hierarchyRow.loadCode(null);
		}

		hierarchyRow.loadPrefix(rs.getString(5));

		if (rs.wasNull()) {
			hierarchyRow.loadPrefix(null);
		}

		hierarchyRow.loadOwner(rs.getString(6));

		if (rs.wasNull()) {
			hierarchyRow.loadOwner(null);
		}

		hierarchyRow.loadRegion(rs.getString(7));

		if (rs.wasNull()) {
			hierarchyRow.loadRegion(null);
		}

		hierarchyRow.loadTag(rs.getString(8));

		if (rs.wasNull()) {
			hierarchyRow.loadTag(null);
		}

		hierarchyRow.loadGroupName(rs.getString(9));

		if (rs.wasNull()) {
			hierarchyRow.loadGroupName(null);
		}

		hierarchyRow.loadCategory(rs.getString(10));

		if (rs.wasNull()) {
			hierarchyRow.loadCategory(null);
		}

		hierarchyRow.loadTarget(rs.getString(11));

		if (rs.wasNull()) {
			hierarchyRow.loadTarget(null);
		}

		hierarchyRow.loadSource(rs.getString(12));

		if (rs.wasNull()) {
			hierarchyRow.loadSource(null);
		}

		hierarchyRow.loadAlias(rs.getString(13));

		if (rs.wasNull()) {
			hierarchyRow.loadAlias(null);
		}

		hierarchyRow.loadNote(rs.getString(14));

		if (rs.wasNull()) {
			hierarchyRow.loadNote(null);
		}

		hierarchyRow.loadUnit(rs.getString(15));

		if (rs.wasNull()) {
			hierarchyRow.loadUnit(null);
		}

		hierarchyRow.loadStatus(rs.getString(16));

		if (rs.wasNull()) {
			hierarchyRow.loadStatus(null);
		}

		// Columns 17 to 23 are read as timestamps and passed on as they are; RecordWrapper later
		// converts them to java.sql.Date or java.sql.Time in its getters.
		hierarchyRow.loadCreatedDate(rs.getTimestamp(17));

		if (rs.wasNull()) {
			hierarchyRow.loadCreatedDate(null);
		}

		hierarchyRow.loadModifiedDate(rs.getTimestamp(18));

		if (rs.wasNull()) {
			hierarchyRow.loadModifiedDate(null);
		}

		hierarchyRow.loadStartDate(rs.getTimestamp(19));

		if (rs.wasNull()) {
			hierarchyRow.loadStartDate(null);
		}

		hierarchyRow.loadEndDate(rs.getTimestamp(20));

		if (rs.wasNull()) {
			hierarchyRow.loadEndDate(null);
		}

		hierarchyRow.loadStartTime(rs.getTimestamp(21));

		if (rs.wasNull()) {
			hierarchyRow.loadStartTime(null);
		}

		hierarchyRow.loadEndTime(rs.getTimestamp(22));

		if (rs.wasNull()) {
			hierarchyRow.loadEndTime(null);
		}

		hierarchyRow.loadDeadlineTime(rs.getTimestamp(23));

		if (rs.wasNull()) {
			hierarchyRow.loadDeadlineTime(null);
		}

		hierarchyRow.loadHost(rs.getString(24));

		if (rs.wasNull()) {
			hierarchyRow.loadHost(null);
		}

		// Column 25 is the last one read; if the query returns fewer columns, one of these reads
		// throws SQLException and the row keeps whatever columns were already loaded.
		hierarchyRow.loadDescription(rs.getString(25));

		if (rs.wasNull()) {
			hierarchyRow.loadDescription(null);
		}

	}
}
