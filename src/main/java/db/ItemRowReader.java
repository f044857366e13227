/*
 * Copies one JDBC result row into an ItemRecord, reading by column position. Positions 1 to 17
 * follow the column order of ItemQuery.getSelectPrefix, so the select list and this reader must
 * change together. Each value is stored, then stored again as null when wasNull reports an SQL
 * NULL.
 */
package db;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class ItemRowReader implements RowReader 
{
  //* Read one row from table item
  public void readRow(Row row, ResultSet rs, boolean more) 
    throws SQLException, DaException
  {
    // The cast needs the row built by ItemQuery.createRow. The more flag is not used.
    ItemRecord boundRow = (ItemRecord)row;

    // getString already returns null for an SQL NULL, so the wasNull re-store has the same effect
    // for string columns.
    boundRow.storeItemNumber(rs.getString(1));
    if (rs.wasNull()) boundRow.storeItemNumber(null);


    boundRow.storeRoomNumber(rs.getString(2));
    if (rs.wasNull()) boundRow.storeRoomNumber(null);


    boundRow.storeCabNumber(rs.getString(3));
    if (rs.wasNull()) boundRow.storeCabNumber(null);


    boundRow.storeBstackNumber(rs.getString(4));
    if (rs.wasNull()) boundRow.storeBstackNumber(null);


    boundRow.storeBinderNumber(rs.getString(5));
    if (rs.wasNull()) boundRow.storeBinderNumber(null);


    boundRow.storeFolderNumber(rs.getString(6));
    if (rs.wasNull()) boundRow.storeFolderNumber(null);


    // Both date columns are read with getDate as java.sql.Date values.
    boundRow.storeCreationDate(rs.getDate(7));
    if (rs.wasNull()) boundRow.storeCreationDate(null);


    boundRow.storeModifData(rs.getDate(8));
    if (rs.wasNull()) boundRow.storeModifData(null);


    boundRow.storeItemState(rs.getString(9));
    if (rs.wasNull()) boundRow.storeItemState(null);


    boundRow.storeItemType(rs.getString(10));
    if (rs.wasNull()) boundRow.storeItemType(null);


    boundRow.storeItemName(rs.getString(11));
    if (rs.wasNull()) boundRow.storeItemName(null);


    boundRow.storeContentType(rs.getString(12));
    if (rs.wasNull()) boundRow.storeContentType(null);


    boundRow.storeReference1(rs.getString(13));
    if (rs.wasNull()) boundRow.storeReference1(null);


    boundRow.storeReference2(rs.getString(14));
    if (rs.wasNull()) boundRow.storeReference2(null);


    boundRow.storeReference3(rs.getString(15));
    if (rs.wasNull()) boundRow.storeReference3(null);


    boundRow.storeAuthorName(rs.getString(16));
    if (rs.wasNull()) boundRow.storeAuthorName(null);


    boundRow.storeAuthorFirstName(rs.getString(17));
    if (rs.wasNull()) boundRow.storeAuthorFirstName(null);


  }

}
