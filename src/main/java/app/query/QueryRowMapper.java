/*
 * Copies one result-set row into a QueryRecord, reading the columns by position. Positions 1 to 8
 * must stay in the same order as the SELECT list built by TableQuery.buildSelectSql, and the row
 * passed in must be a QueryRecord.
 */
package app.query;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

class QueryRowMapper implements RowReader {

    public void readRow(Row rc, java.sql.ResultSet rs, boolean firstRow)
	throws java.sql.SQLException, DaException {
	QueryRecord r = (QueryRecord)rc;

	    r.setDataQueryName(rs.getString(1));
            // Each column is checked with wasNull right after it is read, and null is stored
            // explicitly for SQL NULL.
            if (rs.wasNull()) r.setDataQueryName(null);
	    r.setDataName(rs.getString(2));
            if (rs.wasNull()) r.setDataName(null);
	    r.setDataFirstName(rs.getString(3));
            if (rs.wasNull()) r.setDataFirstName(null);
	    r.setDisplay(rs.getString(4));
            if (rs.wasNull()) r.setDisplay(null);
	    r.setQueryString1(rs.getString(5));
            if (rs.wasNull()) r.setQueryString1(null);
	    r.setQueryString2(rs.getString(6));
            if (rs.wasNull()) r.setQueryString2(null);
	    r.setQueryString3(rs.getString(7));
            if (rs.wasNull()) r.setQueryString3(null);
	    r.setQueryString4(rs.getString(8));
            if (rs.wasNull()) r.setQueryString4(null);
    }
}
