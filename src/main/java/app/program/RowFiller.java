/*
 * Copies the five columns of the current result-set row, in the order getSelectSql lists them,
 * into a ProgramConfig, the row type the cursor creates.
 */
package app.program;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

/* package */ class RowFiller
                implements RowReader
{
    public void readRow(Row row, ResultSet resultSet, boolean includesBlobs)
                    throws SQLException, DaException
    {
        ProgramConfig config = (ProgramConfig)row;

        // Each string column is set again to null when the driver reports SQL NULL; column 5 has
        // no such check, so a NULL there reaches setNicon as 0 from getShort.
        config.setDataDirectory(resultSet.getString(1));
        if (resultSet.wasNull())
            config.setDataDirectory(null);
        config.setDataFilename(resultSet.getString(2));
        if (resultSet.wasNull())
            config.setDataFilename(null);
        config.setDirectory(resultSet.getString(3));
        if (resultSet.wasNull())
            config.setDirectory(null);
        config.setFilename(resultSet.getString(4));
        if (resultSet.wasNull())
            config.setFilename(null);
        config.setNicon(resultSet.getShort(5));
    }
}
