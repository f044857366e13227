/*
 * Copies one result-set row of the 33-column query from UserConfigCursor.buildSelectSql into a
 * UserConfigRow by column position. Each string column is read with getString and set again to
 * null when wasNull reports SQL NULL. useright is read with getInt. The _populateSelected flag is
 * never consulted.
 */
package app.model5;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class UserConfigMapper implements RowReader {

  /**
   * The row passed in must be a UserConfigRow, or the cast fails. Position n here must be the nth
   * column of the select list, because values are read by index and not by name.
   */
  public void readRow(Row row, ResultSet rs, boolean _populateSelected) throws SQLException, DaException {

    UserConfigRow theRow = (UserConfigRow)row;

    theRow.setName(rs.getString(1));
    // wasNull refers to the most recent getter, so each check must directly follow the read of the
    // same column.
    if (rs.wasNull()) {
      theRow.setName(null);
    }
    theRow.setFirstname(rs.getString(2));
    if (rs.wasNull()) {
      theRow.setFirstname(null);
    }
    theRow.setDepcod(rs.getString(3));
    if (rs.wasNull()) {
      theRow.setDepcod(null);
    }
    theRow.setUsercod(rs.getString(4));
    if (rs.wasNull()) {
      theRow.setUsercod(null);
    }
    theRow.setBcasekey(rs.getString(5));
    if (rs.wasNull()) {
      theRow.setBcasekey(null);
    }
    theRow.setBcase1key(rs.getString(6));
    if (rs.wasNull()) {
      theRow.setBcase1key(null);
    }
    theRow.setTrashkey(rs.getString(7));
    if (rs.wasNull()) {
      theRow.setTrashkey(null);
    }
    theRow.setHomekey(rs.getString(8));
    if (rs.wasNull()) {
      theRow.setHomekey(null);
    }
    theRow.setRmailkey(rs.getString(9));
    if (rs.wasNull()) {
      theRow.setRmailkey(null);
    }
    theRow.setSmailkey(rs.getString(10));
    if (rs.wasNull()) {
      theRow.setSmailkey(null);
    }
    theRow.setLogsmailkey(rs.getString(11));
    if (rs.wasNull()) {
      theRow.setLogsmailkey(null);
    }
    theRow.setPanel1(rs.getString(12));
    if (rs.wasNull()) {
      theRow.setPanel1(null);
    }
    theRow.setPanel2(rs.getString(13));
    if (rs.wasNull()) {
      theRow.setPanel2(null);
    }
    theRow.setPanel3(rs.getString(14));
    if (rs.wasNull()) {
      theRow.setPanel3(null);
    }
    theRow.setPanel4(rs.getString(15));
    if (rs.wasNull()) {
      theRow.setPanel4(null);
    }
    theRow.setPanel5(rs.getString(16));
    if (rs.wasNull()) {
      theRow.setPanel5(null);
    }
    theRow.setModest(rs.getString(17));
    if (rs.wasNull()) {
      theRow.setModest(null);
    }
    theRow.setCod(rs.getString(18));
    if (rs.wasNull()) {
      theRow.setCod(null);
    }
    // Under JDBC, getInt returns 0 for SQL NULL. With no wasNull check, a NULL useright reaches
    // the row as 0, indistinguishable from a stored 0.
    theRow.setUseright(rs.getInt(19));
    theRow.setBasedir(rs.getString(20));
    if (rs.wasNull()) {
      theRow.setBasedir(null);
    }
    theRow.setConfigname(rs.getString(21));
    if (rs.wasNull()) {
      theRow.setConfigname(null);
    }
    theRow.setCkey(rs.getString(22));
    if (rs.wasNull()) {
      theRow.setCkey(null);
    }
    theRow.setMailuserid(rs.getString(23));
    if (rs.wasNull()) {
      theRow.setMailuserid(null);
    }
    theRow.setMailpsw(rs.getString(24));
    if (rs.wasNull()) {
      theRow.setMailpsw(null);
    }
    theRow.setMailstorser(rs.getString(25));
    if (rs.wasNull()) {
      theRow.setMailstorser(null);
    }
    theRow.setMailtransser(rs.getString(26));
    if (rs.wasNull()) {
      theRow.setMailtransser(null);
    }
    theRow.setMailstorprot(rs.getString(27));
    if (rs.wasNull()) {
      theRow.setMailstorprot(null);
    }
    theRow.setMailtransprot(rs.getString(28));
    if (rs.wasNull()) {
      theRow.setMailtransprot(null);
    }
    theRow.setMailstorclas(rs.getString(29));
    if (rs.wasNull()) {
      theRow.setMailstorclas(null);
    }
    theRow.setMailtransclas(rs.getString(30));
    if (rs.wasNull()) {
      theRow.setMailtransclas(null);
    }
    theRow.setEdition(rs.getString(31));
    if (rs.wasNull()) {
      theRow.setEdition(null);
    }
    theRow.setRelease(rs.getString(32));
    if (rs.wasNull()) {
      theRow.setRelease(null);
    }
    // Column 33 is the last one in the select list. A new column added to the query would be read
    // from position 34 onward.
    theRow.setRfu(rs.getString(33));
    if (rs.wasNull()) {
      theRow.setRfu(null);
    }
  }

}
