/*
 * Fills a QueryRecord from the current row of the eight-column query, columns 1 to 3 through set
 * methods and columns 4 to 8 through assign methods.
 */
package app.query5;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class QueryRowMapper implements RowReader
{

    public void readRow(Row row, ResultSet resultSet, boolean uniqueFetchRow)
        throws SQLException, DaException
    {
        // The row must be a QueryRecord, as made by QueryCursor.createRow; any other Row type
        // throws ClassCastException.
        QueryRecord queryComposto = (QueryRecord)row;
        queryComposto.setFirstName(resultSet.getString(1));
        // wasNull refers to the column just read; when it was SQL NULL the field is set to null
        // explicitly, and the same pattern repeats for every column.
        if(resultSet.wasNull())
            queryComposto.setFirstName(null);
        queryComposto.setName(resultSet.getString(2));
        if(resultSet.wasNull())
            queryComposto.setName(null);
        queryComposto.setQueryName(resultSet.getString(3));
        if(resultSet.wasNull())
            queryComposto.setQueryName(null);
        queryComposto.assignDisplay(resultSet.getString(4));
        if(resultSet.wasNull())
            queryComposto.assignDisplay(null);
        queryComposto.assignQueryString1(resultSet.getString(5));
        if(resultSet.wasNull())
            queryComposto.assignQueryString1(null);
        queryComposto.assignQueryString2(resultSet.getString(6));
        if(resultSet.wasNull())
            queryComposto.assignQueryString2(null);
        queryComposto.assignQueryString3(resultSet.getString(7));
        if(resultSet.wasNull())
            queryComposto.assignQueryString3(null);
        queryComposto.assignQueryString4(resultSet.getString(8));
        if(resultSet.wasNull())
            queryComposto.assignQueryString4(null);
    }
}
