/*
 * Fills a RalsaTor record from the current result-set row. It reads columns 1 to 5 by position in
 * the order buildSelectSql selects them, and passes each value to the matching assign method.
 */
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
    public void readRow(Row row, ResultSet resultSet, boolean doAssign) throws SQLException, DaException {
        RalsaTor tableObject = (RalsaTor) row;

        tableObject.assignName(resultSet.getString(1));
        // wasNull refers to the column read just before it, so each check must directly follow its
        // getString call.
        if (resultSet.wasNull()) {
            tableObject.assignName(null);
        }
        tableObject.assignFirstname(resultSet.getString(2));
        if (resultSet.wasNull()) {
            tableObject.assignFirstname(null);
        }
        tableObject.assignTyp(resultSet.getString(3));
        if (resultSet.wasNull()) {
            tableObject.assignTyp(null);
        }
        tableObject.assignTaskkey(resultSet.getString(4));
        if (resultSet.wasNull()) {
            tableObject.assignTaskkey(null);
        }
        tableObject.assignEtat(resultSet.getString(5));
        if (resultSet.wasNull()) {
            tableObject.assignEtat(null);
        }

    }

}
