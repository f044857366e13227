/*
 * Copies one row of the ITEM query's result into an Item, reading the 17 columns by position in
 * the order buildSelectSql lists them. ItemCursor installs it after open or select, and each fetch
 * fills the row through the change setters.
 */
package app.item3;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class ItemResultReader implements RowReader {

public void readRow (Row itemRow,
                     ResultSet resultSet,
                     boolean readLongBinaries)
   throws SQLException, DaException {

   Item row = (Item) itemRow;
   // JDBC columns are 1-based; n moves on after each read, so each statement pair handles the next
   // column.
   int n = 1;

   row.changeItemNumber (resultSet.getString (n ++));
   // wasNull reports whether the column just read was SQL NULL; in that case the field is set to
   // null explicitly.
   if (resultSet.wasNull ()) row.changeItemNumber (null);

   row.changeRoomNumber (resultSet.getString (n ++));
   if (resultSet.wasNull ()) row.changeRoomNumber (null);

   row.changeCabNumber (resultSet.getString (n ++));
   if (resultSet.wasNull ()) row.changeCabNumber (null);

   row.changeBstackNumber (resultSet.getString (n ++));
   if (resultSet.wasNull ()) row.changeBstackNumber (null);

   row.changeBinderNumber (resultSet.getString (n ++));
   if (resultSet.wasNull ()) row.changeBinderNumber (null);

   row.changeFolderNumber (resultSet.getString (n ++));
   if (resultSet.wasNull ()) row.changeFolderNumber (null);

   // The two date columns are read as timestamps, matching the TIMESTAMP type updateFetched binds.
   row.changeCreationDate (resultSet.getTimestamp (n ++));
   if (resultSet.wasNull ()) row.changeCreationDate (null);

   row.changeModifDate (resultSet.getTimestamp (n ++));
   if (resultSet.wasNull ()) row.changeModifDate (null);

   row.changeItemState (resultSet.getString (n ++));
   if (resultSet.wasNull ()) row.changeItemState (null);

   row.changeItemType (resultSet.getString (n ++));
   if (resultSet.wasNull ()) row.changeItemType (null);

   row.changeItemName (resultSet.getString (n ++));
   if (resultSet.wasNull ()) row.changeItemName (null);

   row.changeContentType (resultSet.getString (n ++));
   if (resultSet.wasNull ()) row.changeContentType (null);

   row.changeReference1 (resultSet.getString (n ++));
   if (resultSet.wasNull ()) row.changeReference1 (null);

   row.changeReference2 (resultSet.getString (n ++));
   if (resultSet.wasNull ()) row.changeReference2 (null);

   row.changeReference3 (resultSet.getString (n ++));
   if (resultSet.wasNull ()) row.changeReference3 (null);

   row.changeAuthorName (resultSet.getString (n ++));
   if (resultSet.wasNull ()) row.changeAuthorName (null);

   // Last of the 17 columns; adding a column to the select list needs a matching read at the same
   // position here.
   row.changeAuthorFirstName (resultSet.getString (n ++));
   if (resultSet.wasNull ()) row.changeAuthorFirstName (null);
}
}
