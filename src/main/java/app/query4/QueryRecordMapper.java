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
        QueryRecord tmpObj = (QueryRecord) row;

        tmpObj.loadFirstName(resultSet.getString(3));
        if (resultSet.wasNull()) {
            tmpObj.loadFirstName(null);
        }

        tmpObj.loadName(resultSet.getString(2));
        if (resultSet.wasNull()) {
            tmpObj.loadName(null);
        }

        tmpObj.loadQueryName(resultSet.getString(1));
        if (resultSet.wasNull()) {
            tmpObj.loadQueryName(null);
        }

        tmpObj.loadDisplay(resultSet.getString(4));
        if (resultSet.wasNull()) {
            tmpObj.loadDisplay(null);
        }

        tmpObj.loadQuerystring1(resultSet.getString(5));
        if (resultSet.wasNull()) {
            tmpObj.loadQuerystring1(null);
        }

        tmpObj.loadQuerystring2(resultSet.getString(6));
        if (resultSet.wasNull()) {
            tmpObj.loadQuerystring2(null);
        }

        tmpObj.loadQuerystring3(resultSet.getString(7));
        if (resultSet.wasNull()) {
            tmpObj.loadQuerystring3(null);
        }

        tmpObj.loadQuerystring4(resultSet.getString(8));
        if (resultSet.wasNull()) {
            tmpObj.loadQuerystring4(null);
        }
    }
}
