/*
 * Copies one result-set row into a DepartmentUser: column 1 becomes depcod and column 2 becomes
 * usercod, with SQL NULL stored as null.
 */
package app.dept;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

class DeptUserRowReader implements RowReader
{
    public void readRow(Row row, ResultSet rs, boolean reset)
        throws SQLException, DaException
    {
        // The row passed in must be a DepartmentUser, or this cast throws ClassCastException.
        DepartmentUser r = (DepartmentUser)row;
        r.assignDepcod(rs.getString(1));
        if( rs.wasNull() ){ r.assignDepcod(null); }
        r.assignUsercod(rs.getString(2));
        if( rs.wasNull() ){ r.assignUsercod(null); }

    }
}
