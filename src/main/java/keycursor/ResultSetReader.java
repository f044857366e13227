/*
 * Copies one result row into a LicenseKey by column position, following the column order of
 * KeyCursor.getSelectSql: primkey, originkey, type, release, version, name, firstname, globalkey.
 */
package keycursor;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class ResultSetReader implements RowReader {

    public void readRow (Row row, ResultSet rs, boolean useOrder) throws SQLException, DaException {
        LicenseKey mrow = (LicenseKey)row;
        mrow.setPrimKey(rs.getString(1));
        // Each column is set from getString and then set to null when wasNull reports SQL NULL;
        // wasNull must be asked right after that column's read, before the next one.
        if (rs.wasNull()) mrow.setPrimKey(null);
        mrow.setOriginKey(rs.getString(2));
        if (rs.wasNull()) mrow.setOriginKey(null);
        mrow.setType(rs.getString(3));
        if (rs.wasNull()) mrow.setType(null);
        mrow.setRelease(rs.getString(4));
        if (rs.wasNull()) mrow.setRelease(null);
        mrow.setVersion(rs.getString(5));
        if (rs.wasNull()) mrow.setVersion(null);
        mrow.setName(rs.getString(6));
        if (rs.wasNull()) mrow.setName(null);
        mrow.setFirstName(rs.getString(7));
        if (rs.wasNull()) mrow.setFirstName(null);
        mrow.setGlobalKey(rs.getString(8));
        if (rs.wasNull()) mrow.setGlobalKey(null);
    }

}
