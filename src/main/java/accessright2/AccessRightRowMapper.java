/*
 * Copies one result-set row into an AccessRight record, reading the seven columns by index in the
 * order of AccessRightCursor.getSelectSql(): elemkey, name, firstname, typ, cod, lastacc,
 * tlastacc. The cursor installs it as its rowReader when it opens or selects.
 */
package accessright2;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class AccessRightRowMapper implements RowReader {
  public void readRow(Row currentRow, ResultSet resultSet, boolean forUpdate) throws SQLException, DaException {
    AccessRight record = (AccessRight) currentRow;

    // column indexes follow the select list of AccessRightCursor.getSelectSql()
    record.setDataElemkey(resultSet.getString(1));
    if (resultSet.wasNull())
      record.setDataElemkey(null);
    // Firstname is column 3 and name is column 2 of the select list; each read names its index, so
    // the order of these calls does not decide which column is read.
    record.setDataFirstname(resultSet.getString(3));
    if (resultSet.wasNull())
      record.setDataFirstname(null);
    record.setDataName(resultSet.getString(2));
    if (resultSet.wasNull())
      record.setDataName(null);
    record.setTypRaw(resultSet.getString(4));
    if (resultSet.wasNull())
      record.setTypRaw(null);
    record.setCodRaw(resultSet.getString(5));
    if (resultSet.wasNull())
      record.setCodRaw(null);
    record.setLastaccRaw(resultSet.getDate(6));
    if (resultSet.wasNull())
      record.setLastaccRaw(null);
    record.setTlastaccRaw(resultSet.getTime(7));
    if (resultSet.wasNull())
      record.setTlastaccRaw(null);
  }
}
