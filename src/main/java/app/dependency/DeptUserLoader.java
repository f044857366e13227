/*
 * Fills a DeptUser from the current result-set row, DEPCOD from column 1 and USERCOD from column
 * 2, using the apply setters rather than the public ones.
 */
package app.dependency;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class DeptUserLoader implements RowReader {

  public void readRow(Row row, ResultSet rs, boolean own) throws SQLException, DaException {
    DeptUser t = (DeptUser) row;
    t.applyDeptCode(rs.getString(1));
    if (rs.wasNull())
      t.applyDeptCode(null);
    t.applyUserCode(rs.getString(2));
    if (rs.wasNull())
      t.applyUserCode(null);
  }
}
