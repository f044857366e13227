/*
 * Copies one row of QueryCursor's select into a QueryRecord by column position: 1 queryname, 2
 * name, 3 firstname, 4 display, and 5 to 8 querystring1 to querystring4, the order selectPrefix
 * lists them.
 */
package app.query7;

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
        QueryRecord queryRecord = (QueryRecord)row;
        // wasNull refers to the column read just before it, so each check must stay right after
        // its getString. Key columns go through assign methods, the rest through load methods.
        queryRecord.assignFirstname(resultSet.getString(3));
        if(resultSet.wasNull())
            queryRecord.assignFirstname(null);
        queryRecord.assignName(resultSet.getString(2));
        if(resultSet.wasNull())
            queryRecord.assignName(null);
        queryRecord.assignQueryname(resultSet.getString(1));
        if(resultSet.wasNull())
            queryRecord.assignQueryname(null);
        queryRecord.loadDisplay(resultSet.getString(4));
        if(resultSet.wasNull())
            queryRecord.loadDisplay(null);
        queryRecord.loadQuerystring1(resultSet.getString(5));
        if(resultSet.wasNull())
            queryRecord.loadQuerystring1(null);
        queryRecord.loadQuerystring2(resultSet.getString(6));
        if(resultSet.wasNull())
            queryRecord.loadQuerystring2(null);
        queryRecord.loadQuerystring3(resultSet.getString(7));
        if(resultSet.wasNull())
            queryRecord.loadQuerystring3(null);
        queryRecord.loadQuerystring4(resultSet.getString(8));
        if(resultSet.wasNull())
            queryRecord.loadQuerystring4(null);
    }
}
