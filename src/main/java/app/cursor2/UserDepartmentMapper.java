/*
 * Copies one result row into a UserDepartment through its FromDb setters, so loaded values are not
 * marked changed. Column 1 must be DEPCOD and column 2 USERCOD.
 */
package app.cursor2;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * USER DEPARTMENT
 * Reads a TUSNBER row into a UserDepartment.
 */

class UserDepartmentMapper implements RowReader
{
    public void readRow(Row row, ResultSet rs, boolean noDb) throws SQLException, DaException
    {
        // Cast fails with ClassCastException unless the row is a UserDepartment.
        UserDepartment record2map = (UserDepartment)row;
        //depcod (CHAR)
        record2map.setDepcodFromDb(rs.getString(1));
        // SQL NULL leaves depcod null.
        if (rs.wasNull())
            record2map.setDepcodFromDb(null);
        //usercod (CHAR)
        record2map.setUsercodFromDb(rs.getString(2));
        if (rs.wasNull())
            record2map.setUsercodFromDb(null);

    }
}
