/*
 * Copies the current row of a JDBC result set into an ExtendedRecord by column position: columns 3
 * as an int, 17 to 23 as timestamps, and the rest as strings. Each read is followed by a wasNull()
 * check, so a SQL NULL ends up as null in the record. The result set must supply its 25 columns in
 * exactly this order.
 */
package app.hierarchy2;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This is a mapper class.
 * It maps the current row of a database result set into an ExtendedRecord;
 * a column that is SQL NULL is stored as null.
 */
class ExtendedRecordMapper implements RowReader {
   public void readRow(Row row, ResultSet rs, boolean flag)
   throws SQLException, DaException {
      // Throws ClassCastException if the row is not an ExtendedRecord.
      ExtendedRecord obj = (ExtendedRecord) row;

      // wasNull() refers only to the most recently read column, so each check must come directly
      // after its getter.
      obj.setColumn1(rs.getString(1));
      if (rs.wasNull()) obj.setColumn1(null);
      obj.setColumn2(rs.getString(2));
      if (rs.wasNull()) obj.setColumn2(null);
      // getInt returns 0 for SQL NULL. For a NULL column 3, the record first gets 0, then
      // wasNull() is true and the next line replaces it with null.
      obj.setColumn3(new Integer(rs.getInt(3)));
      if (rs.wasNull()) obj.setColumn3(null);
      obj.setColumn4(rs.getString(4));
      if (rs.wasNull()) obj.setColumn4(null);
      obj.setColumn5(rs.getString(5));
      if (rs.wasNull()) obj.setColumn5(null);
      obj.setColumn6(rs.getString(6));
      if (rs.wasNull()) obj.setColumn6(null);
      obj.setColumn7(rs.getString(7));
      if (rs.wasNull()) obj.setColumn7(null);
      obj.setColumn8(rs.getString(8));
      if (rs.wasNull()) obj.setColumn8(null);
      obj.setColumn9(rs.getString(9));
      if (rs.wasNull()) obj.setColumn9(null);
      obj.setColumn10(rs.getString(10));
      if (rs.wasNull()) obj.setColumn10(null);
      obj.setColumn11(rs.getString(11));
      if (rs.wasNull()) obj.setColumn11(null);
      obj.setColumn12(rs.getString(12));
      if (rs.wasNull()) obj.setColumn12(null);
      obj.setColumn13(rs.getString(13));
      if (rs.wasNull()) obj.setColumn13(null);
      obj.setColumn14(rs.getString(14));
      if (rs.wasNull()) obj.setColumn14(null);
      obj.setColumn15(rs.getString(15));
      if (rs.wasNull()) obj.setColumn15(null);
      obj.setColumn16(rs.getString(16));
      if (rs.wasNull()) obj.setColumn16(null);
      // Columns 17 to 23 are read as java.sql.Timestamp values, and a NULL one becomes null.
      obj.setColumn17(rs.getTimestamp(17));
      if (rs.wasNull()) obj.setColumn17(null);
      obj.setColumn18(rs.getTimestamp(18));
      if (rs.wasNull()) obj.setColumn18(null);
      obj.setColumn19(rs.getTimestamp(19));
      if (rs.wasNull()) obj.setColumn19(null);
      obj.setColumn20(rs.getTimestamp(20));
      if (rs.wasNull()) obj.setColumn20(null);
      obj.setColumn21(rs.getTimestamp(21));
      if (rs.wasNull()) obj.setColumn21(null);
      obj.setColumn22(rs.getTimestamp(22));
      if (rs.wasNull()) obj.setColumn22(null);
      obj.setColumn23(rs.getTimestamp(23));
      if (rs.wasNull()) obj.setColumn23(null);
      obj.setColumn24(rs.getString(24));
      if (rs.wasNull()) obj.setColumn24(null);
      obj.setColumn25(rs.getString(25));
      if (rs.wasNull()) obj.setColumn25(null);
      
   }
}
