/*
 * Copies one result-set row into an AccessRight2, reading its seven columns by the positions
 * buildSelectSql gives them.
 */
package accessright;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

class AccessRightRowReader implements RowReader {
  public void readRow(Row row, ResultSet rs, boolean findServerTimestamp) throws SQLException, DaException {
      AccessRight2 accessright = (AccessRight2) row;
 // wasNull must be checked right after each get because it reports only on the most recently read
 // column; reading index 3 before 2 is harmless since access is by position.
 accessright.setElemkey(rs.getString(1));
      if (rs.wasNull())
        accessright.setElemkey(null);
 accessright.setFirstname(rs.getString(3));
      if (rs.wasNull())
        accessright.setFirstname(null);
 accessright.setName(rs.getString(2));
      if (rs.wasNull())
        accessright.setName(null);
 accessright.setTyp(rs.getString(4));
      if (rs.wasNull())
        accessright.setTyp(null);
 accessright.setCod(rs.getString(5));
      if (rs.wasNull())
        accessright.setCod(null);
 accessright.setLastacc(rs.getTimestamp(6));
      if (rs.wasNull())
        accessright.setLastacc(null);
 accessright.setTlastacc(rs.getTimestamp(7));
      if (rs.wasNull())
        accessright.setTlastacc(null);
    }
  }
