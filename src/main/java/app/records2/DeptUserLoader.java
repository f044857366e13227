package app.records2;

import app.db.Row;
import app.db.RowReader;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Populates a <code>DeptUser</code> from a result set row.
 */
class DeptUserLoader implements RowReader {
  /**
   * Reads the columns in this order:
   * <br>depcod
   * <br>usercod
   */
  public void readRow(Row row, ResultSet _resultSet, boolean newObject) throws SQLException, DaException {
    // Column positions are fixed: 1 is depcod and 2 is usercod. The raw setters load values
    // without marking anything changed, and the newObject flag is ignored.
    DeptUser thisRow = (DeptUser)row;
    thisRow.setDepCodeRaw(_resultSet.getString(1));
    if (_resultSet.wasNull()) thisRow.setDepCodeRaw (null);
    thisRow.loadUserCode(_resultSet.getString(2));
    if (_resultSet.wasNull()) thisRow.loadUserCode(null);
  }
}
