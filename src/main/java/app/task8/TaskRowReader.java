/*
 * Copies one result-set row into a TaskRecord, reading seven columns by position in the same order
 * that baseSelectQuery in TaskCursor selects them.
 */
package app.task8;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * RowReader extension for Task. 
 * 
 */

class TaskRowReader implements RowReader {
    /**
     * The cast requires the row to be a TaskRecord. Each wasNull call reports on the column read
     * just before it, so every check must follow its get call directly; on SQL NULL the field is
     * set to null.
     */
    public void readRow(Row row, ResultSet rs, boolean isnew) throws SQLException, DaException {
        TaskRecord vrow = (TaskRecord) row;

        // Read column into row field values.
        vrow.setPrimkey(rs.getString(1));
        if (rs.wasNull() == true)
            vrow.setPrimkey(null);

        vrow.assignState(rs.getString(2));
        if (rs.wasNull() == true)
            vrow.assignState(null);

        // Both date columns are read as Timestamp values, keeping the time of day.
        vrow.assignStartDate(rs.getTimestamp(3));
        if (rs.wasNull() == true)
            vrow.assignStartDate(null);

        vrow.assignEndDate(rs.getTimestamp(4));
        if (rs.wasNull() == true)
            vrow.assignEndDate(null);

        vrow.assignTitle(rs.getString(5));
        if (rs.wasNull() == true)
            vrow.assignTitle(null);

        vrow.assignDescription(rs.getString(6));
        if (rs.wasNull() == true)
            vrow.assignDescription(null);

        vrow.assignResult(rs.getString(7));
        if (rs.wasNull() == true)
            vrow.assignResult(null);

    // End column move into row.
}
}
