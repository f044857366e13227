/*
 * Copies the first five columns of the current result row into a ProgramRecord, in order:
 * configuration name, extension, directory name, file name and icon index.
 */
package app.cursor;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

class RecordRowMapper implements RowReader {
  public void readRow(Row row, ResultSet resultset, boolean flag) throws SQLException, DaException {
    ProgramRecord r = (ProgramRecord)row;
    r.setConfigName(resultset.getString(1));
    // wasNull reports on the column read just before it, so each check must directly follow its
    // own getString.
    if (resultset.wasNull()) {
      r.setConfigName(null);
    }
    r.setExtension(resultset.getString(2));
    if (resultset.wasNull()) {
      r.setExtension(null);
    }
    r.setDirectoryName(resultset.getString(3));
    if (resultset.wasNull()) {
      r.setDirectoryName(null);
    }
    r.setFileName(resultset.getString(4));
    if (resultset.wasNull()) {
      r.setFileName(null);
    }
    // There is no null check here, and getShort returns 0 for SQL NULL, so a NULL icon index is
    // stored as 0.
    r.setIconIndex(resultset.getShort(5));
  }
}
