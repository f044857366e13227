/*
 * Copies one result set row into a TelemRow by column position, in the order of TelemCursor's
 * select list. Each string column is read and then reset to null when wasNull reports SQL NULL.
 * The two numeric columns, nicon and nbcont, are read without a null check, so SQL NULL arrives as
 * JDBC's 0.
 */
package app.telem;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class TelemRowMapper implements RowReader
{

  public void readRow(Row r, ResultSet rs, boolean new_object)
    throws SQLException, DaException
  {
    TelemRow row = (TelemRow) r;
    row.setPrimKey(rs.getString(1));
    // wasNull refers to the column read just before it, so each check must follow its own read.
    if (rs.wasNull()) row.setPrimKey(null);

    row.setType(rs.getString(2));
    if (rs.wasNull()) row.setType(null);

    // This is read as a short without a wasNull check, so a NULL becomes 0.
    row.setNicon(rs.getShort(3));

    row.setName(rs.getString(4));
    if (rs.wasNull()) row.setName(null);

    row.setDirname(rs.getString(5));
    if (rs.wasNull()) row.setDirname(null);

    row.setTypelem(rs.getString(6));
    if (rs.wasNull()) row.setTypelem(null);

    row.setRef1(rs.getString(7));
    if (rs.wasNull()) row.setRef1(null);

    row.setRef2(rs.getString(8));
    if (rs.wasNull()) row.setRef2(null);

    row.setRef3(rs.getString(9));
    if (rs.wasNull()) row.setRef3(null);

    // Like nicon, a NULL here becomes 0.
    row.setNbcont(rs.getInt(10));

    row.setPostit(rs.getString(11));
    if (rs.wasNull()) row.setPostit(null);

    row.setObjet(rs.getString(12));
    if (rs.wasNull()) row.setObjet(null);

    row.setModest(rs.getString(13));
    if (rs.wasNull()) row.setModest(null);

    row.setCod(rs.getString(14));
    if (rs.wasNull()) row.setCod(null);

  }
}
