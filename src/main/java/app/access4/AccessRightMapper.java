/*
 * Copies the current ResultSet row into an AccessRight by column position, in the order
 * selectPrefix lists them: elemkey, name, firstname, typ, cod, lastacc, tlastacc.
 */
package app.access4;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class AccessRightMapper implements RowReader {
  public void readRow(Row dbRow, ResultSet data, boolean newRow) throws SQLException, DaException {
    AccessRight sqlQueryRow = (AccessRight)dbRow;
    // Each read is followed by a wasNull check so a SQL NULL is stored as an explicit null;
    // positions 1 to 7 must stay in step with the SELECT list.
    sqlQueryRow.setElemkeyValue(data.getString(1));
    if (data.wasNull()) sqlQueryRow.setElemkeyValue(null);
    sqlQueryRow.setNameValue(data.getString(2));
    if (data.wasNull()) sqlQueryRow.setNameValue(null);
    sqlQueryRow.setFirstnameValue(data.getString(3));
    if (data.wasNull()) sqlQueryRow.setFirstnameValue(null);
    sqlQueryRow.setTyp(data.getString(4));
    if (data.wasNull()) sqlQueryRow.setTyp(null);
    sqlQueryRow.setCod(data.getString(5));
    if (data.wasNull()) sqlQueryRow.setCod(null);
    sqlQueryRow.setLastacc(data.getDate(6));
    if (data.wasNull()) sqlQueryRow.setLastacc(null);
    sqlQueryRow.setTlastacc(data.getTime(7));
    if (data.wasNull()) sqlQueryRow.setTlastacc(null);
  }
}
