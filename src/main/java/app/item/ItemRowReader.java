/*
 * Fills one Item from the current row of the ITEM result set, reading the seventeen columns one at
 * a time in select order and handing each value to the Item's matching assign method. Each read is
 * followed by its own wasNull check, so that a SQL NULL reaches the record as a null field.
 */
package app.item;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Copies one row of the ITEM select into an Item; column indexes 1 to 17 follow the column
 * order of ItemCursor.getSelectSql(), so the two must change together.
 */
class ItemRowReader implements RowReader {
    @Override
    public void readRow(Row row, ResultSet set, boolean loaded) throws SQLException, DaException {
        // The cast assumes the cursor handed in an Item; any other Row fails with
        // ClassCastException.
        Item record = (Item) row;
        // wasNull reports only on the column read most recently, so each check must come straight
        // after its own getter and before the next column is read.
        record.assignItemNumber(set.getString(1));
        if (set.wasNull()) {
            record.assignItemNumber(null);
        }
        record.assignRoomNumber(set.getString(2));
        if (set.wasNull()) {
            record.assignRoomNumber(null);
        }
        record.assignCabNumber(set.getString(3));
        if (set.wasNull()) {
            record.assignCabNumber(null);
        }
        record.assignBstackNumber(set.getString(4));
        if (set.wasNull()) {
            record.assignBstackNumber(null);
        }
        record.assignBinderNumber(set.getString(5));
        if (set.wasNull()) {
            record.assignBinderNumber(null);
        }
        record.assignFolderNumber(set.getString(6));
        if (set.wasNull()) {
            record.assignFolderNumber(null);
        }
        // Date columns are read with getDate and arrive as java.sql.Date; the null handling is the
        // same as for the string columns.
        record.assignCreationDate(set.getDate(7));
        if (set.wasNull()) {
            record.assignCreationDate(null);
        }
        record.assignModifData(set.getDate(8));
        if (set.wasNull()) {
            record.assignModifData(null);
        }
        // Index 9 is T1.ITEMSTATE, the ninth entry in the select list; adding a column before it
        // in the select would feed ITEMTYPE into the item state.
        record.assignItemState(set.getString(9));
        if (set.wasNull()) {
            record.assignItemState(null);
        }
        record.assignItemType(set.getString(10));
        if (set.wasNull()) {
            record.assignItemType(null);
        }
        record.assignItemName(set.getString(11));
        if (set.wasNull()) {
            record.assignItemName(null);
        }
        record.assignContentType(set.getString(12));
        if (set.wasNull()) {
            record.assignContentType(null);
        }
        record.assignReference1(set.getString(13));
        if (set.wasNull()) {
            record.assignReference1(null);
        }
        record.assignReference2(set.getString(14));
        if (set.wasNull()) {
            record.assignReference2(null);
        }
        record.assignReference3(set.getString(15));
        if (set.wasNull()) {
            record.assignReference3(null);
        }
        record.assignAuthorName(set.getString(16));
        if (set.wasNull()) {
            record.assignAuthorName(null);
        }
        // Column 17 is the last one selected; if the select returned fewer columns, getString(17)
        // would throw SQLException, which readRow passes on to its caller.
        record.assignAuthorFirstName(set.getString(17));
        if (set.wasNull()) {
            record.assignAuthorFirstName(null);
        }
    }
}
