/*
 * Copies one result-set row into a LicenseKey, reading the eight columns by position in the order
 * buildSelectSql selects them. Each value goes through the row's load method, and a column that
 * wasNull reports as SQL NULL is loaded again explicitly as null.
 */
package app.license;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class LicenseKeyReader implements RowReader {

    /**
     * The row must be a LicenseKey, or the cast throws ClassCastException before any column is
     * read.
     */
    public void readRow(Row row, ResultSet resultSet, boolean setDirtyFlags) throws SQLException, DaException {
        LicenseKey keyrow = (LicenseKey) row;

        keyrow.loadPrimkey(resultSet.getString(1));
        if (resultSet.wasNull())
            keyrow.loadPrimkey(null);

        keyrow.loadOriginkey(resultSet.getString(2));
        if (resultSet.wasNull())
            keyrow.loadOriginkey(null);

        keyrow.loadType(resultSet.getString(3));
        if (resultSet.wasNull())
            keyrow.loadType(null);

        keyrow.loadRelease(resultSet.getString(4));
        if (resultSet.wasNull())
            keyrow.loadRelease(null);

        keyrow.loadVersion(resultSet.getString(5));
        if (resultSet.wasNull())
            keyrow.loadVersion(null);

        keyrow.loadName(resultSet.getString(6));
        if (resultSet.wasNull())
            keyrow.loadName(null);

        keyrow.loadFirstname(resultSet.getString(7));
        if (resultSet.wasNull())
            keyrow.loadFirstname(null);

        keyrow.loadGlobalkey(resultSet.getString(8));
        if (resultSet.wasNull())
            keyrow.loadGlobalkey(null);

    }

}
