/*
 * Copies one result-set row into a Query by column position, matching the select prefix order: 1
 * queryname, 2 name, 3 firstname, 4 display and 5 to 8 querystring1 to querystring4. Key columns
 * go through the setData setters and the rest through the Internal setters. A SQL NULL becomes a
 * Java null.
 */
package query;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class StringRowReader implements RowReader {

    @Override
    public void readRow(Row row, ResultSet resultSet, boolean update) throws SQLException, DaException {
        Query aRow = (Query) row;
        // wasNull reports on the most recently read column, so each check must come directly after
        // its own getString call.
        aRow.setDataFirstName(resultSet.getString(3));
        if (resultSet.wasNull()) {
            aRow.setDataFirstName(null);
        }
        aRow.setDataName(resultSet.getString(2));
        if (resultSet.wasNull()) {
            aRow.setDataName(null);
        }
        aRow.setDataQueryName(resultSet.getString(1));
        if (resultSet.wasNull()) {
            aRow.setDataQueryName(null);
        }
        aRow.setDisplayInternal(resultSet.getString(4));
        if (resultSet.wasNull()) {
            aRow.setDisplayInternal(null);
        }
        aRow.setQueryString1Internal(resultSet.getString(5));
        if (resultSet.wasNull()) {
            aRow.setQueryString1Internal(null);
        }
        aRow.setQueryString2Internal(resultSet.getString(6));
        if (resultSet.wasNull()) {
            aRow.setQueryString2Internal(null);
        }
        aRow.setQueryString3Internal(resultSet.getString(7));
        if (resultSet.wasNull()) {
            aRow.setQueryString3Internal(null);
        }
        aRow.setQueryString4Internal(resultSet.getString(8));
        if (resultSet.wasNull()) {
            aRow.setQueryString4Internal(null);
        }
    }
}
