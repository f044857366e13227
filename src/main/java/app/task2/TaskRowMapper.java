/*
 * Copies one row of TaskCursor's query result into a RalsaTor, reading its five columns by
 * position 1 to 5; TaskCursor installs a new mapper after each query it runs in open and select.
 */
package app.task2;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
* RowMapper for class RalsaTor.
*/
class TaskRowMapper implements RowReader {

public void readRow(Row dataRow, ResultSet rs, boolean resultSetCurrent)
    throws SQLException, DaException {

    // The cast succeeds for rows made by TaskCursor.instantiateRow, which creates RalsaTor
    // instances.
    RalsaTor row = (RalsaTor)dataRow;

    row.setFirstname(rs.getString(1));
    if(rs.wasNull())
        row.setFirstname(null);
    row.setName(rs.getString(2));
    if(rs.wasNull())
        row.setName(null);
    row.setTypRaw(rs.getString(3));
    if(rs.wasNull())
        row.setTypRaw(null);
    row.setTaskkey(rs.getString(4));
    if(rs.wasNull())
        row.setTaskkey(null);
    row.setEtatRaw(rs.getString(5));
    if(rs.wasNull())
        row.setEtatRaw(null);    
}
}
