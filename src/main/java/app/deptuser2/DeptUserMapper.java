/*
 * Copies one result-set row into a DeptUserRecord: column 1 becomes the department code and column
 * 2 the user code, both through the raw setters.
 */
package app.deptuser2;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class DeptUserMapper implements RowReader{

  public void readRow(Row row, ResultSet rset,
                                 boolean oraParamPresent) throws SQLException,
      DaException {
    // Any Row that is not a DeptUserRecord fails here with ClassCastException.
    DeptUserRecord rec = (DeptUserRecord)row;
    rec.setDepCodRaw(rset.getString(1));
    if(rset.wasNull()){
      rec.setDepCodRaw(null);
    }

    rec.setUserCodRaw(rset.getString(2));
    if(rset.wasNull()){
      rec.setUserCodRaw(null);
    }
  }

}
