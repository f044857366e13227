/*
 * Copies the current row of a JDBC ResultSet into a DataRow by column position, reading columns 1
 * through 33 in ascending order. Each string column is read with getString and then set to null
 * when wasNull reports SQL NULL; column 19 alone is read with getInt. The Row argument is cast to
 * DataRow before every setter, so any other Row type fails with ClassCastException at the first
 * column.
 */
package app.rows;

import app.db.Row;
import app.db.RowReader;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Package-private, so outside app.rows it is reachable only through the RowReader interface.
 */
class RowPopulator implements RowReader {

    /**
     * Expects the caller to have already positioned rs on a row; this method never calls next. The
     * server flag is not read, so both values give the same result. A SQLException from any getter
     * stops the copy partway, leaving the earlier columns already set on the row.
     */
    public void readRow(Row row, ResultSet rs, boolean server)
            throws SQLException, DaException {
        ((DataRow) row).setColumn1(rs.getString(1));
        // wasNull reports only on the most recent getter call, so each check must stay directly
        // after its own getString; putting another read between them would test the wrong column.
        if (rs.wasNull()) ((DataRow) row).setColumn1(null);
        ((DataRow) row).setColumn2(rs.getString(2));
        if (rs.wasNull()) ((DataRow) row).setColumn2(null);
        ((DataRow) row).setColumn3(rs.getString(3));
        if (rs.wasNull()) ((DataRow) row).setColumn3(null);
        ((DataRow) row).setColumn4(rs.getString(4));
        if (rs.wasNull()) ((DataRow) row).setColumn4(null);
        ((DataRow) row).setColumn5(rs.getString(5));
        if (rs.wasNull()) ((DataRow) row).setColumn5(null);
        ((DataRow) row).setColumn6(rs.getString(6));
        if (rs.wasNull()) ((DataRow) row).setColumn6(null);
        ((DataRow) row).setColumn7(rs.getString(7));
        if (rs.wasNull()) ((DataRow) row).setColumn7(null);
        ((DataRow) row).setColumn8(rs.getString(8));
        if (rs.wasNull()) ((DataRow) row).setColumn8(null);
        ((DataRow) row).setColumn9(rs.getString(9));
        if (rs.wasNull()) ((DataRow) row).setColumn9(null);
        ((DataRow) row).setColumn10(rs.getString(10));
        if (rs.wasNull()) ((DataRow) row).setColumn10(null);
        ((DataRow) row).setColumn11(rs.getString(11));
        if (rs.wasNull()) ((DataRow) row).setColumn11(null);
        ((DataRow) row).setColumn12(rs.getString(12));
        if (rs.wasNull()) ((DataRow) row).setColumn12(null);
        ((DataRow) row).setColumn13(rs.getString(13));
        if (rs.wasNull()) ((DataRow) row).setColumn13(null);
        ((DataRow) row).setColumn14(rs.getString(14));
        if (rs.wasNull()) ((DataRow) row).setColumn14(null);
        ((DataRow) row).setColumn15(rs.getString(15));
        if (rs.wasNull()) ((DataRow) row).setColumn15(null);
        ((DataRow) row).setColumn16(rs.getString(16));
        if (rs.wasNull()) ((DataRow) row).setColumn16(null);
        ((DataRow) row).setColumn17(rs.getString(17));
        if (rs.wasNull()) ((DataRow) row).setColumn17(null);
        ((DataRow) row).setColumn18(rs.getString(18));
        if (rs.wasNull()) ((DataRow) row).setColumn18(null);
        ((DataRow) row).setColumn19(rs.getInt(19));
        ((DataRow) row).setColumn20(rs.getString(20));
        // Column 19 above has no such check: getInt returns 0 for SQL NULL, so a NULL and a stored
        // zero both reach setColumn19 as 0.
        if (rs.wasNull()) ((DataRow) row).setColumn20(null);
        ((DataRow) row).setColumn21(rs.getString(21));
        if (rs.wasNull()) ((DataRow) row).setColumn21(null);
        ((DataRow) row).setColumn22(rs.getString(22));
        if (rs.wasNull()) ((DataRow) row).setColumn22(null);
        ((DataRow) row).setColumn23(rs.getString(23));
        if (rs.wasNull()) ((DataRow) row).setColumn23(null);
        ((DataRow) row).setColumn24(rs.getString(24));
        if (rs.wasNull()) ((DataRow) row).setColumn24(null);
        ((DataRow) row).setColumn25(rs.getString(25));
        if (rs.wasNull()) ((DataRow) row).setColumn25(null);
        ((DataRow) row).setColumn26(rs.getString(26));
        if (rs.wasNull()) ((DataRow) row).setColumn26(null);
        ((DataRow) row).setColumn27(rs.getString(27));
        if (rs.wasNull()) ((DataRow) row).setColumn27(null);
        ((DataRow) row).setColumn28(rs.getString(28));
        if (rs.wasNull()) ((DataRow) row).setColumn28(null);
        ((DataRow) row).setColumn29(rs.getString(29));
        if (rs.wasNull()) ((DataRow) row).setColumn29(null);
        ((DataRow) row).setColumn30(rs.getString(30));
        if (rs.wasNull()) ((DataRow) row).setColumn30(null);
        ((DataRow) row).setColumn31(rs.getString(31));
        if (rs.wasNull()) ((DataRow) row).setColumn31(null);
        ((DataRow) row).setColumn32(rs.getString(32));
        if (rs.wasNull()) ((DataRow) row).setColumn32(null);
        ((DataRow) row).setColumn33(rs.getString(33));
        // Column 33 is the last one read, so the query must supply at least 33 columns; a shorter
        // result set makes this getter throw SQLException.
        if (rs.wasNull()) ((DataRow) row).setColumn33(null);
    }

}
