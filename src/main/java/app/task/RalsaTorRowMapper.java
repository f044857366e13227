package app.task;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Copies a RALSATOR result row into a RalsaTor record.
 */
class RalsaTorRowMapper implements RowReader {

    @Override
    public void mapRow(Row row, ResultSet resultSet, boolean doAssign) throws SQLException, DaException {
        RalsaTor tableObject = (RalsaTor) row;

        tableObject.setName(resultSet.getString(1));
        if (resultSet.wasNull()) {
            tableObject.setName(null);
        }
        tableObject.setFirstname(resultSet.getString(2));
        if (resultSet.wasNull()) {
            tableObject.setFirstname(null);
        }
        tableObject.assignTyp(resultSet.getString(3));
        if (resultSet.wasNull()) {
            tableObject.assignTyp(null);
        }
        tableObject.setTaskkey(resultSet.getString(4));
        if (resultSet.wasNull()) {
            tableObject.setTaskkey(null);
        }
        tableObject.assignEtat(resultSet.getString(5));
        if (resultSet.wasNull()) {
            tableObject.assignEtat(null);
        }

    }

}
