/*
 * Copies one result-set row into a RalsaTor, reading the five columns by position in the order
 * getSelectSql selects them.
 */
package app.task7;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class RalsaTorRowMapper implements RowReader
{
    public void readRow(Row row, ResultSet resultSet, boolean convert) throws SQLException, DaException
    {
        RalsaTor _row = (RalsaTor) row;
        // Each getString is followed by a wasNull check that stores null outright when the column
        // was SQL NULL.
        _row.setDataName(resultSet.getString(1));
        if (resultSet.wasNull()) {
            _row.setDataName(null);
        }
        _row.setDataFirstname(resultSet.getString(2));
        if (resultSet.wasNull()) {
            _row.setDataFirstname(null);
        }
        // typ and etat go through update methods, while name, firstname and taskkey use setData
        // methods.
        _row.updateType(resultSet.getString(3));
        if (resultSet.wasNull()) {
            _row.updateType(null);
        }
        _row.setDataTaskKey(resultSet.getString(4));
        if (resultSet.wasNull()) {
            _row.setDataTaskKey(null);
        }
        _row.updateState(resultSet.getString(5));
        if (resultSet.wasNull()) {
            _row.updateState(null);
        }
    }
}
