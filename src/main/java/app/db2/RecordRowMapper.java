/*
 * Fills a UserConfigRow from the current row of a ResultSet by column position, so select-list
 * position n must match setColumnN. Each string column is read and then checked with wasNull,
 * which always refers to the most recently read column. Column 19 alone is read as an int.
 * SQLException from the driver propagates unchanged.
 */
package app.db2;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**  Copies the columns of a query row into a UserConfigRow.
 */
class RecordRowMapper implements RowReader {

    /**  Move the information from the query into the record.
        Every one of the 33 columns is copied; a SQL NULL becomes null on the record.
     */
    public void readRow( Row item, ResultSet queryResult, boolean alreadyInitialized) throws SQLException, DaException {
      // The cast fails with ClassCastException unless the caller passes a UserConfigRow;
      // alreadyInitialized is not consulted.
      UserConfigRow theRecord = (UserConfigRow) item;
      // Each wasNull check must directly follow its own getString. A read of another column placed
      // in between would make the check test that column instead.
      theRecord.setColumn1(queryResult.getString(1));
      if( queryResult.wasNull()) {
        theRecord.setColumn1( null);
      }
      theRecord.setColumn2(queryResult.getString(2));
      if( queryResult.wasNull()) {
        theRecord.setColumn2( null);
      }
      theRecord.setColumn3(queryResult.getString(3));
      if( queryResult.wasNull()) {
        theRecord.setColumn3( null);
      }
      theRecord.setColumn4(queryResult.getString(4));
      if( queryResult.wasNull()) {
        theRecord.setColumn4( null);
      }
      theRecord.setColumn5(queryResult.getString(5));
      if( queryResult.wasNull()) {
        theRecord.setColumn5( null);
      }
      theRecord.setColumn6(queryResult.getString(6));
      if( queryResult.wasNull()) {
        theRecord.setColumn6( null);
      }
      theRecord.setColumn7(queryResult.getString(7));
      if( queryResult.wasNull()) {
        theRecord.setColumn7( null);
      }
      theRecord.setColumn8(queryResult.getString(8));
      if( queryResult.wasNull()) {
        theRecord.setColumn8( null);
      }
      theRecord.setColumn9(queryResult.getString(9));
      if( queryResult.wasNull()) {
        theRecord.setColumn9( null);
      }
      theRecord.setColumn10(queryResult.getString(10));
      if( queryResult.wasNull()) {
        theRecord.setColumn10( null);
      }
      theRecord.setColumn11(queryResult.getString(11));
      if( queryResult.wasNull()) {
        theRecord.setColumn11( null);
      }
      theRecord.setColumn12(queryResult.getString(12));
      if( queryResult.wasNull()) {
        theRecord.setColumn12( null);
      }
      theRecord.setColumn13(queryResult.getString(13));
      if( queryResult.wasNull()) {
        theRecord.setColumn13( null);
      }
      theRecord.setColumn14(queryResult.getString(14));
      if( queryResult.wasNull()) {
        theRecord.setColumn14( null);
      }
      theRecord.setColumn15(queryResult.getString(15));
      if( queryResult.wasNull()) {
        theRecord.setColumn15( null);
      }
      theRecord.setColumn16(queryResult.getString(16));
      if( queryResult.wasNull()) {
        theRecord.setColumn16( null);
      }
      theRecord.setColumn17(queryResult.getString(17));
      if( queryResult.wasNull()) {
        theRecord.setColumn17( null);
      }
      theRecord.setColumn18(queryResult.getString(18));
      if( queryResult.wasNull()) {
        theRecord.setColumn18( null);
      }
      // getInt has no wasNull check, and JDBC getInt returns 0 for SQL NULL. A NULL in column 19
      // therefore reaches the record as 0, the same as a stored 0.
      theRecord.setColumn19(queryResult.getInt(19));
      // String columns resume here with the same read-then-check pattern through column 33.
      theRecord.setColumn20(queryResult.getString(20));
      if( queryResult.wasNull()) {
        theRecord.setColumn20( null);
      }
      theRecord.setColumn21(queryResult.getString(21));
      if( queryResult.wasNull()) {
        theRecord.setColumn21( null);
      }
      theRecord.setColumn22(queryResult.getString(22));
      if( queryResult.wasNull()) {
        theRecord.setColumn22( null);
      }
      theRecord.setColumn23(queryResult.getString(23));
      if( queryResult.wasNull()) {
        theRecord.setColumn23( null);
      }
      theRecord.setColumn24(queryResult.getString(24));
      if( queryResult.wasNull()) {
        theRecord.setColumn24( null);
      }
      theRecord.setColumn25(queryResult.getString(25));
      if( queryResult.wasNull()) {
        theRecord.setColumn25( null);
      }
      theRecord.setColumn26(queryResult.getString(26));
      if( queryResult.wasNull()) {
        theRecord.setColumn26( null);
      }
      theRecord.setColumn27(queryResult.getString(27));
      if( queryResult.wasNull()) {
        theRecord.setColumn27( null);
      }
      theRecord.setColumn28(queryResult.getString(28));
      if( queryResult.wasNull()) {
        theRecord.setColumn28( null);
      }
      theRecord.setColumn29(queryResult.getString(29));
      if( queryResult.wasNull()) {
        theRecord.setColumn29( null);
      }
      theRecord.setColumn30(queryResult.getString(30));
      if( queryResult.wasNull()) {
        theRecord.setColumn30( null);
      }
      theRecord.setColumn31(queryResult.getString(31));
      if( queryResult.wasNull()) {
        theRecord.setColumn31( null);
      }
      theRecord.setColumn32(queryResult.getString(32));
      if( queryResult.wasNull()) {
        theRecord.setColumn32( null);
      }
      // If the query returns fewer than 33 columns, the first missing index throws SQLException.
      // The setters already called by then leave the record partly filled.
      theRecord.setColumn33(queryResult.getString(33));
      if( queryResult.wasNull()) {
        theRecord.setColumn33( null);
      }
    }
}
