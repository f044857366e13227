/*
 * Copies one result-set row into an Item by column position, following the column order of
 * ItemCursor.selectPrefix, so the two must change together. Each column is read with getString or
 * getDate. wasNull is then checked, and the field is set to null explicitly when the column was
 * SQL NULL. ItemCursor installs a new instance as its row reader on each open or select.
 */
package app.item4;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class ItemRowMapper implements RowReader
{
   public void readRow(Row currentRow,ResultSet resultSet,boolean update) throws SQLException, DaException
   {
      // currentRow must be an Item, otherwise the cast throws ClassCastException.
      Item row=(Item)currentRow;


      // Positions start at 1 as in JDBC; position 1 is ITEMNUMBER, the first column of
      // selectPrefix.
      row.updateItemNumber(resultSet.getString(1));
      if(resultSet.wasNull())
      {                                  
         row.updateItemNumber(null);
      }


      row.updateRoomNumber(resultSet.getString(2));
      if(resultSet.wasNull())
      {                                  
         row.updateRoomNumber(null);
      }


      row.updateCabNumber(resultSet.getString(3));
      if(resultSet.wasNull())
      {                                  
         row.updateCabNumber(null);
      }


      row.updateBstackNumber(resultSet.getString(4));
      if(resultSet.wasNull())
      {                                  
         row.updateBstackNumber(null);
      }


      row.updateBinderNumber(resultSet.getString(5));
      if(resultSet.wasNull())
      {                                  
         row.updateBinderNumber(null);
      }


      row.updateFolderNumber(resultSet.getString(6));
      if(resultSet.wasNull())
      {                                  
         row.updateFolderNumber(null);
      }


      // Positions 7 and 8 are the two date columns, read as java.sql.Date values.
      row.updateCreationDate(resultSet.getDate(7));
      if(resultSet.wasNull())
      {                                  
         row.updateCreationDate(null);
      }


      row.updateModifData(resultSet.getDate(8));
      if(resultSet.wasNull())
      {                                  
         row.updateModifData(null);
      }


      row.updateItemState(resultSet.getString(9));
      if(resultSet.wasNull())
      {                                  
         row.updateItemState(null);
      }


      row.updateItemType(resultSet.getString(10));
      if(resultSet.wasNull())
      {                                  
         row.updateItemType(null);
      }


      row.updateItemName(resultSet.getString(11));
      if(resultSet.wasNull())
      {                                  
         row.updateItemName(null);
      }


      // Positions 12 to 15 are the optional columns that updateFetched allows to be null.
      row.updateContentType(resultSet.getString(12));
      if(resultSet.wasNull())
      {                                  
         row.updateContentType(null);
      }


      row.updateReference1(resultSet.getString(13));
      if(resultSet.wasNull())
      {                                  
         row.updateReference1(null);
      }


      row.updateReference2(resultSet.getString(14));
      if(resultSet.wasNull())
      {                                  
         row.updateReference2(null);
      }


      row.updateReference3(resultSet.getString(15));
      if(resultSet.wasNull())
      {                                  
         row.updateReference3(null);
      }


      row.updateAuthorName(resultSet.getString(16));
      if(resultSet.wasNull())
      {                                  
         row.updateAuthorName(null);
      }


      // Position 17, AUTHORFIRSTNAME, is the last column that selectPrefix returns.
      row.updateAuthorFirstName(resultSet.getString(17));
      if(resultSet.wasNull())
      {                                  
         row.updateAuthorFirstName(null);
      }


   }
}
