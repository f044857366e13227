package app.query6;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/** RowReader implementation that fills QUERY rows from a result set
 */
class QueryRowReader implements RowReader
{
  /** Fills a row object from a JDBC ResultSet
   * @param vRecord the row object to populate
   * @param vResultSet the result set to read from
   * @param vInitialFetch true if the row object is initially being read for a cursor
   */
  public void readRow (Row vRecord, ResultSet vResultSet, boolean vInitialFetch) throws SQLException, DaException
  {
    QueryRecord _vector = (QueryRecord) vRecord;

    // wasNull is checked after every read, so an SQL NULL is stored as null whatever getString
    // returned for it.
    _vector.setDataQueryName(vResultSet.getString (1));
    if (vResultSet.wasNull())
      _vector.setDataQueryName(null);

    _vector.setDataName(vResultSet.getString (2));
    if (vResultSet.wasNull())
      _vector.setDataName(null);

    _vector.setDataFirstName(vResultSet.getString (3));
    if (vResultSet.wasNull())
      _vector.setDataFirstName(null);

    // DISPLAY passes through updateDisplay and not a setData method, unlike the other columns.
    _vector.updateDisplay (vResultSet.getString (4));
    if (vResultSet.wasNull())
      _vector.updateDisplay (null);

    // Columns 5 to 8 are QUERYSTRING1 to QUERYSTRING4, in the order given by
    // QueryCursor.getSelectSql.
    _vector.setQuerystringValue1(vResultSet.getString (5));
    if (vResultSet.wasNull())
      _vector.setQuerystringValue1(null);

    _vector.setQuerystringValue2(vResultSet.getString (6));
    if (vResultSet.wasNull())
      _vector.setQuerystringValue2(null);

    _vector.setQuerystringValue3(vResultSet.getString (7));
    if (vResultSet.wasNull())
      _vector.setQuerystringValue3(null);

    _vector.setQuerystringValue4(vResultSet.getString (8));
    if (vResultSet.wasNull())
      _vector.setQuerystringValue4(null);
  }
}
