/*
 * Copies one result-set row of the telem SELECT into a TelemRow, reading the fourteen columns by
 * position in the order TelemQuery.getSelectPrefix lists them, so the two must change together.
 * TelemQuery installs it as the cursor's row reader after each open or select.
 */
package app.telem2;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class TelemRowMapper implements RowReader
{
  public void readRow(Row row, ResultSet rs, boolean skipFirst) throws SQLException, DaException
  {
    TelemRow pr = (TelemRow) row;
    pr.setPrimkey(rs.getString(1));
    if (rs.wasNull()) pr.setPrimkey(null);
    pr.setTypeInternal(rs.getString(2));
    if (rs.wasNull()) pr.setTypeInternal(null);
    // nicon and nbcont are read as numbers without a wasNull check, so a SQL NULL arrives as 0, as
    // JDBC specifies.
    pr.setNiconInternal(rs.getShort(3));
    pr.setNameInternal(rs.getString(4));
    if (rs.wasNull()) pr.setNameInternal(null);
    pr.setDirnameInternal(rs.getString(5));
    if (rs.wasNull()) pr.setDirnameInternal(null);
    pr.setTypelemInternal(rs.getString(6));
    if (rs.wasNull()) pr.setTypelemInternal(null);
    pr.setRef1Internal(rs.getString(7));
    if (rs.wasNull()) pr.setRef1Internal(null);
    pr.setRef2Internal(rs.getString(8));
    if (rs.wasNull()) pr.setRef2Internal(null);
    pr.setRef3Internal(rs.getString(9));
    if (rs.wasNull()) pr.setRef3Internal(null);
    pr.setNbcontInternal(rs.getInt(10));
    pr.setPostitInternal(rs.getString(11));
    if (rs.wasNull()) pr.setPostitInternal(null);
    pr.setObjetInternal(rs.getString(12));
    if (rs.wasNull()) pr.setObjetInternal(null);
    pr.setModestInternal(rs.getString(13));
    if (rs.wasNull()) pr.setModestInternal(null);
    pr.setCodInternal(rs.getString(14));
    if (rs.wasNull()) pr.setCodInternal(null);
  }
}
