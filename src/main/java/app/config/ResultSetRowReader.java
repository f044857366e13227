/*
 * Copies one result-set row into a ProgramConfig, reading columns 1 to 5 by position in the order
 * buildSelectSql selects them.
 */
package app.config;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class ResultSetRowReader implements RowReader {

    public void readRow(Row row, ResultSet resultSet, boolean retain)
            throws SQLException, DaException {

        ProgramConfig data = (ProgramConfig) row;

        data.setConfigName(resultSet.getString(1));
        if (resultSet.wasNull()) {
            data.setConfigName(null);
        }

        data.setExtension(resultSet.getString(2));
        if (resultSet.wasNull()) {
            data.setExtension(null);
        }

        data.setDirectoryName(resultSet.getString(3));
        if (resultSet.wasNull()) {
            data.setDirectoryName(null);
        }

        data.setFileName(resultSet.getString(4));
        if (resultSet.wasNull()) {
            data.setFileName(null);
        }

        // getShort yields 0 for SQL NULL and there is no wasNull check here, so a null nicon
        // becomes 0.
        data.setNicon(resultSet.getShort(5));
    }
}
