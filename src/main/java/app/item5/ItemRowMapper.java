/*
 * Copies the current result-set row into an ItemRecord by column position, and positions 1 to 17
 * follow the column list in ItemCursor.buildSelectSql. Each column is read with getString or
 * getDate, and then wasNull is checked before the next read, because wasNull only reports on the
 * column read last. When it is true, the field is set to null explicitly.
 */
package app.item5;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class ItemRowMapper implements RowReader {
 // main method of the RowMapper.
 public void readRow(
    Row row,
    ResultSet resultSet,
    boolean needInsert) throws SQLException, DaException
 {
   // make a cast to avoid multiple castings
   ItemRecord record = (ItemRecord) row;

   // Reordering these reads, or the SELECT columns, would fill fields from the wrong columns
   // without any error for string columns; only positions 7 and 8 are read as dates.
   record.updateItemNumber  ( resultSet.getString(1));
   if (resultSet.wasNull())
      record.updateItemNumber  ( null);
   record.updateRoomNumber  ( resultSet.getString(2));
   if (resultSet.wasNull())
      record.updateRoomNumber  ( null);
   record.updateCabNumber  ( resultSet.getString(3));
   if (resultSet.wasNull())
      record.updateCabNumber  ( null);
   record.updateBstackNumber  ( resultSet.getString(4));
   if (resultSet.wasNull())
      record.updateBstackNumber  ( null);
   record.updateBinderNumber  ( resultSet.getString(5));
   if (resultSet.wasNull())
      record.updateBinderNumber  ( null);
   record.updateFolderNumber  ( resultSet.getString(6));
   if (resultSet.wasNull())
      record.updateFolderNumber  ( null);
   // getDate yields a java.sql.Date, the same type that ItemCursor.updateFetched binds back with
   // setDate.
   record.updateCreationDate  ( resultSet.getDate(7));
   if (resultSet.wasNull())
      record.updateCreationDate  ( null);
   record.updateModifData  ( resultSet.getDate(8));
   if (resultSet.wasNull())
      record.updateModifData  ( null);
   record.updateItemState  ( resultSet.getString(9));
   if (resultSet.wasNull())
      record.updateItemState  ( null);
   record.updateItemType  ( resultSet.getString(10));
   if (resultSet.wasNull())
      record.updateItemType  ( null);
   record.updateItemName  ( resultSet.getString(11));
   if (resultSet.wasNull())
      record.updateItemName  ( null);
   record.updateContentType  ( resultSet.getString(12));
   if (resultSet.wasNull())
      record.updateContentType  ( null);
   record.updateReference1  ( resultSet.getString(13));
   if (resultSet.wasNull())
      record.updateReference1  ( null);
   record.updateReference2  ( resultSet.getString(14));
   if (resultSet.wasNull())
      record.updateReference2  ( null);
   record.updateReference3  ( resultSet.getString(15));
   if (resultSet.wasNull())
      record.updateReference3  ( null);
   record.updateAuthorName  ( resultSet.getString(16));
   if (resultSet.wasNull())
      record.updateAuthorName  ( null);
   record.updateAuthorFirstName  ( resultSet.getString(17));
   if (resultSet.wasNull())
      record.updateAuthorFirstName  ( null);
 } //readRow(Row,ResultSet,boolean)
}
