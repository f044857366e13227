/*
 * Copies the eight columns of one TQUERY result row into a QueryRecord through its assign methods,
 * using the column order of UpdatableQuery.getSelectSql. The row passed in must be a QueryRecord.
 */
package app.query3;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps the column values of a TQUERY row onto a QueryRecord.
 */
class QueryRowMapper implements RowReader
{
    public void readRow(Row row, ResultSet rs, boolean hasoffset) throws SQLException, DaException
    {
        QueryRecord r = (QueryRecord)row;
        // wasNull reports on the column read just before it, so each check must stay right after
        // its getString. Column 3 (firstname) is read before column 2 (name), which is harmless
        // because each read and check pair stands alone.
        r.assignQueryName(rs.getString(1));
        if (rs.wasNull())
            r.assignQueryName(null);
        r.assignFirstName(rs.getString(3));
        if (rs.wasNull())
            r.assignFirstName(null);
        r.assignName(rs.getString(2));
        if (rs.wasNull())
            r.assignName(null);
        r.assignDisplay(rs.getString(4));
        if (rs.wasNull())
            r.assignDisplay(null);
        r.assignQueryString1(rs.getString(5));
        if (rs.wasNull())
            r.assignQueryString1(null);
        r.assignQueryString2(rs.getString(6));
        if (rs.wasNull())
            r.assignQueryString2(null);
        r.assignQueryString3(rs.getString(7));
        if (rs.wasNull())
            r.assignQueryString3(null);
        r.assignQueryString4(rs.getString(8));
        if (rs.wasNull())
            r.assignQueryString4(null);
    }
}
