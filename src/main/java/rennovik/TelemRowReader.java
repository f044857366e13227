/*
 * Copies the columns of TelemCursor's select, by position 1 to 14, into the fields of the current
 * TelemRecord; the cursor installs a new instance each time it runs a query.
 */
package rennovik;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * RowReader used by the cursor to extract a given row of information from the resultset
 **/
class TelemRowReader implements RowReader {

public void readRow(Row currentRow,ResultSet resultSet,boolean fromUpdateFetched)
throws SQLException,DaException {
  TelemRecord thisRow = (TelemRecord)currentRow;
  // After each string read, the wasNull check stores null explicitly when the column was SQL NULL.
  thisRow.setPrimkey(resultSet.getString(1));
  if (resultSet.wasNull()) thisRow.setPrimkey(null);
  thisRow.storeType(resultSet.getString(2));
  if (resultSet.wasNull()) thisRow.storeType(null);
  // getShort and getInt return 0 for SQL NULL and have no wasNull check, so a NULL nicon or nbcont
  // is stored as 0.
  thisRow.storeNicon(resultSet.getShort(3));
  thisRow.storeName(resultSet.getString(4));
  if (resultSet.wasNull()) thisRow.storeName(null);
  thisRow.storeDirname(resultSet.getString(5));
  if (resultSet.wasNull()) thisRow.storeDirname(null);
  thisRow.storeTypelem(resultSet.getString(6));
  if (resultSet.wasNull()) thisRow.storeTypelem(null);
  thisRow.storeRef1(resultSet.getString(7));
  if (resultSet.wasNull()) thisRow.storeRef1(null);
  thisRow.storeRef2(resultSet.getString(8));
  if (resultSet.wasNull()) thisRow.storeRef2(null);
  thisRow.storeRef3(resultSet.getString(9));
  if (resultSet.wasNull()) thisRow.storeRef3(null);
  thisRow.storeNbcont(resultSet.getInt(10));
  thisRow.storePostit(resultSet.getString(11));
  if (resultSet.wasNull()) thisRow.storePostit(null);
  thisRow.storeObjet(resultSet.getString(12));
  if (resultSet.wasNull()) thisRow.storeObjet(null);
  thisRow.storeModest(resultSet.getString(13));
  if (resultSet.wasNull()) thisRow.storeModest(null);
  thisRow.storeCod(resultSet.getString(14));
  if (resultSet.wasNull()) thisRow.storeCod(null);

  }
}
