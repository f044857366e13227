/*
 * Copies one result row into a Task through its assign methods, which load values without marking
 * the task modified. Columns 1 to 7 are read in the order the SELECT in buildSelectSql lists them.
 */
package app.task6;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class TaskRowReader implements RowReader {

  public void readRow(Row _record, ResultSet _result, boolean _openCursor) throws SQLException, DaException {
    Task task = (Task)_record;

    task.assignPrimkey(_result.getString(1));
    // If wasNull reports SQL NULL, the value is assigned again as an explicit null.
    if (_result.wasNull()) {
      task.assignPrimkey(null);
    }

    task.assignState(_result.getString(2));
    if (_result.wasNull()) {
      task.assignState(null);
    }

    task.assignStartDate(_result.getTimestamp(3));
    if (_result.wasNull()) {
      task.assignStartDate(null);
    }

    task.assignEndDate(_result.getTimestamp(4));
    if (_result.wasNull()) {
      task.assignEndDate(null);
    }

    task.assignTitle(_result.getString(5));
    if (_result.wasNull()) {
      task.assignTitle(null);
    }

    task.assignDescription(_result.getString(6));
    if (_result.wasNull()) {
      task.assignDescription(null);
    }

    task.assignResult(_result.getString(7));
    if (_result.wasNull()) {
      task.assignResult(null);
    }
  }
}
