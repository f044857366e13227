package app.config2;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Applies the columns of a result set row to a ProgramConfig.
 **/
class ProgramConfigRowMapper
   implements RowReader
 {

    /**
     * Copies columns 1 to 5 of the current row into the bean,
     * storing null where a column was SQL NULL.
     */
    public void readRow(Row object, ResultSet resultSet, boolean sequence)
      throws DaException, SQLException
    {
        // The row object must be a ProgramConfig; any other type fails the cast.
        ProgramConfig bean = (ProgramConfig) object;
        // Key parts go straight into dataId and the other columns through the Internal setters, so
        // loading a row leaves the change flags untouched.
        bean.setConfigName(resultSet.getString(1));
        if (resultSet.wasNull()) {
           bean.setConfigName(null);
        }
        bean.setExtension(resultSet.getString(2));
        if (resultSet.wasNull()) {
           bean.setExtension(null);
        }
        bean.setDirectoryNameInternal(resultSet.getString(3));
        if (resultSet.wasNull()) {
           bean.setDirectoryNameInternal(null);
        }
        bean.setFileNameInternal(resultSet.getString(4));
        if (resultSet.wasNull()) {
           bean.setFileNameInternal(null);
        }
        // A NULL NICON is stored as 0.
        bean.setIconInternal(resultSet.getShort(5));
    }

}
