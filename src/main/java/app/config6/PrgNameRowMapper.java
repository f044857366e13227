package app.config6;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads columns by position in the order buildSelectSql lists them.
 */
class PrgNameRowMapper implements RowReader {
 /**
 * Maps ResultSet data to a Row.
 * @param row the row to fill
 * @param rs that contains the tabular data
 * @param readOnly indicates whether the Row is readonly or not
 */
   public void readRow(Row row, ResultSet rs, boolean readOnly) throws SQLException, DaException {
      ProgramConfig valueObject = (ProgramConfig)row;
        valueObject.setDataIdConfigName(rs.getString(1/*configname*/));
        if(rs.wasNull()) {
            valueObject.setDataIdConfigName(null);
        }
        valueObject.setDataIdExtension(rs.getString(2/*extension*/));
        if(rs.wasNull()) {
            valueObject.setDataIdExtension(null);
        }
        valueObject.setDirectoryName(rs.getString(3/*directoryname*/));
        if(rs.wasNull()) {
            valueObject.setDirectoryName(null);
        }
        valueObject.setFileName(rs.getString(4/*filename*/));
        if(rs.wasNull()) {
            valueObject.setFileName(null);
        }
        // getShort returns 0 for SQL NULL and there is no wasNull check, so a null nicon reads as
        // 0.
        valueObject.setNicon(rs.getShort(5/*nicon*/));

   }
}
