/*
 * Copies one result-set row into a QueryRecord, reading the eight columns by position in the order
 * buildSelect produces. The load methods are used, so reading a row fills the record without
 * marking any column as changed.
 */
package app.query4;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class QueryRecordMapper implements RowReader {

    @Override
    public void readRow(Row row, ResultSet resultSet, boolean fromPositionedUpdate)
        throws SQLException, DaException {
        QueryRecord record = (QueryRecord) row;

        // After each getString, wasNull is checked, and the field is loaded again with an explicit
        // null when the database value is SQL NULL. Columns are loaded by index in the order 3, 2,
        // 1, then 4 to 8.
        record.loadFirstName(resultSet.getString(3));
        if (resultSet.wasNull()) {
            record.loadFirstName(null);
        }

        record.loadName(resultSet.getString(2));
        if (resultSet.wasNull()) {
            record.loadName(null);
        }

        record.loadQueryName(resultSet.getString(1));
        if (resultSet.wasNull()) {
            record.loadQueryName(null);
        }

        record.loadDisplay(resultSet.getString(4));
        if (resultSet.wasNull()) {
            record.loadDisplay(null);
        }

        record.loadQuerystring1(resultSet.getString(5));
        if (resultSet.wasNull()) {
            record.loadQuerystring1(null);
        }

        record.loadQuerystring2(resultSet.getString(6));
        if (resultSet.wasNull()) {
            record.loadQuerystring2(null);
        }

        record.loadQuerystring3(resultSet.getString(7));
        if (resultSet.wasNull()) {
            record.loadQuerystring3(null);
        }

        record.loadQuerystring4(resultSet.getString(8));
        if (resultSet.wasNull()) {
            record.loadQuerystring4(null);
        }
    }
}
