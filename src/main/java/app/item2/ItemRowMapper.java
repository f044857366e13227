/*
 * Copies one result-set row into an ItemRecord by column position, 1 to 17, in the order
 * getSelectSql lists them. String columns are read with getString and the two date columns with
 * getDate. After each read, wasNull is checked and the field is stored again as null when the
 * database value was SQL NULL.
 */
package app.item2;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class ItemRowMapper implements RowReader {
    @Override
    public void readRow(Row row, ResultSet set, boolean loaded) throws SQLException, DaException {
        ItemRecord record = (ItemRecord) row;
        record.storeItemNumber(set.getString(1));
        // wasNull reports only on the most recent get, so each check must come right after its own
        // read and before the next column is read.
        if (set.wasNull()) {
            record.storeItemNumber(null);
        }
        record.storeRoomNumber(set.getString(2));
        if (set.wasNull()) {
            record.storeRoomNumber(null);
        }
        record.storeCabNumber(set.getString(3));
        if (set.wasNull()) {
            record.storeCabNumber(null);
        }
        record.storeBstackNumber(set.getString(4));
        if (set.wasNull()) {
            record.storeBstackNumber(null);
        }
        record.storeBinderNumber(set.getString(5));
        if (set.wasNull()) {
            record.storeBinderNumber(null);
        }
        record.storeFolderNumber(set.getString(6));
        if (set.wasNull()) {
            record.storeFolderNumber(null);
        }
        // Column 7 is read as java.sql.Date. A NULL date ends up stored as null.
        record.storeCreationDate(set.getDate(7));
        if (set.wasNull()) {
            record.storeCreationDate(null);
        }
        record.storeModifData(set.getDate(8));
        if (set.wasNull()) {
            record.storeModifData(null);
        }
        record.storeItemState(set.getString(9));
        if (set.wasNull()) {
            record.storeItemState(null);
        }
        record.storeItemType(set.getString(10));
        if (set.wasNull()) {
            record.storeItemType(null);
        }
        record.storeItemName(set.getString(11));
        if (set.wasNull()) {
            record.storeItemName(null);
        }
        record.storeContentType(set.getString(12));
        if (set.wasNull()) {
            record.storeContentType(null);
        }
        record.storeReference1(set.getString(13));
        if (set.wasNull()) {
            record.storeReference1(null);
        }
        record.storeReference2(set.getString(14));
        if (set.wasNull()) {
            record.storeReference2(null);
        }
        record.storeReference3(set.getString(15));
        if (set.wasNull()) {
            record.storeReference3(null);
        }
        record.storeAuthorName(set.getString(16));
        if (set.wasNull()) {
            record.storeAuthorName(null);
        }
        record.storeAuthorFirstName(set.getString(17));
        if (set.wasNull()) {
            record.storeAuthorFirstName(null);
        }
    }
}
