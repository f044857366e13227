/*
 * Fills a ResultRow from the current ResultSet row by position, reading 25 columns into setColumn1
 * to setColumn25. The query feeding it must return that layout: text in 1, 2 and 4 to 16, an
 * integer in 3, timestamps in 17 to 23 and text in 24 and 25.
 */
package hierarchy;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class RecordMapper implements RowReader {
  public void readRow(Row dbRow, ResultSet data, boolean newRow) throws SQLException, DaException {
    ResultRow sqlQueryRow = (ResultRow)dbRow;
    // After each read, wasNull replaces the value with null when the column was SQL NULL.
    sqlQueryRow.setColumn1(data.getString(1));
    if (data.wasNull()) sqlQueryRow.setColumn1(null);
    sqlQueryRow.setColumn2(data.getString(2));
    if (data.wasNull()) sqlQueryRow.setColumn2(null);
    // getInt returns 0 for SQL NULL, so the following wasNull check is what tells a real 0 from
    // NULL: a NULL column 3 is first set to Integer 0, then to null.
    sqlQueryRow.setColumn3(new Integer(data.getInt(3)));
    if (data.wasNull()) sqlQueryRow.setColumn3(null);
    sqlQueryRow.setColumn4(data.getString(4));
    if (data.wasNull()) sqlQueryRow.setColumn4(null);
    sqlQueryRow.setColumn5(data.getString(5));
    if (data.wasNull()) sqlQueryRow.setColumn5(null);
    sqlQueryRow.setColumn6(data.getString(6));
    if (data.wasNull()) sqlQueryRow.setColumn6(null);
    sqlQueryRow.setColumn7(data.getString(7));
    if (data.wasNull()) sqlQueryRow.setColumn7(null);
    sqlQueryRow.setColumn8(data.getString(8));
    if (data.wasNull()) sqlQueryRow.setColumn8(null);
    sqlQueryRow.setColumn9(data.getString(9));
    if (data.wasNull()) sqlQueryRow.setColumn9(null);
    sqlQueryRow.setColumn10(data.getString(10));
    if (data.wasNull()) sqlQueryRow.setColumn10(null);
    sqlQueryRow.setColumn11(data.getString(11));
    if (data.wasNull()) sqlQueryRow.setColumn11(null);
    sqlQueryRow.setColumn12(data.getString(12));
    if (data.wasNull()) sqlQueryRow.setColumn12(null);
    sqlQueryRow.setColumn13(data.getString(13));
    if (data.wasNull()) sqlQueryRow.setColumn13(null);
    sqlQueryRow.setColumn14(data.getString(14));
    if (data.wasNull()) sqlQueryRow.setColumn14(null);
    sqlQueryRow.setColumn15(data.getString(15));
    if (data.wasNull()) sqlQueryRow.setColumn15(null);
    sqlQueryRow.setColumn16(data.getString(16));
    if (data.wasNull()) sqlQueryRow.setColumn16(null);
    // Columns 17 to 23 are read as Timestamp, keeping both date and time of day; the check after
    // each stores null for SQL NULL.
    sqlQueryRow.setColumn17(data.getTimestamp(17));
    if (data.wasNull()) sqlQueryRow.setColumn17(null);
    sqlQueryRow.setColumn18(data.getTimestamp(18));
    if (data.wasNull()) sqlQueryRow.setColumn18(null);
    sqlQueryRow.setColumn19(data.getTimestamp(19));
    if (data.wasNull()) sqlQueryRow.setColumn19(null);
    sqlQueryRow.setColumn20(data.getTimestamp(20));
    if (data.wasNull()) sqlQueryRow.setColumn20(null);
    sqlQueryRow.setColumn21(data.getTimestamp(21));
    if (data.wasNull()) sqlQueryRow.setColumn21(null);
    sqlQueryRow.setColumn22(data.getTimestamp(22));
    if (data.wasNull()) sqlQueryRow.setColumn22(null);
    sqlQueryRow.setColumn23(data.getTimestamp(23));
    if (data.wasNull()) sqlQueryRow.setColumn23(null);
    sqlQueryRow.setColumn24(data.getString(24));
    if (data.wasNull()) sqlQueryRow.setColumn24(null);
    // The result must have at least 25 columns, otherwise getString(25) throws SQLException.
    sqlQueryRow.setColumn25(data.getString(25));
    if (data.wasNull()) sqlQueryRow.setColumn25(null);
  }
}
