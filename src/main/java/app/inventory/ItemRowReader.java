/*
 * Copies one result-set row into an ItemRecord, reading the 17 columns by position in the order
 * getSelectSql lists them, from item number through author first name. Each value goes through the
 * record's update setter, and a SQL NULL is set as null.
 */
package app.inventory;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class ItemRowReader implements RowReader
{
	/**
	 * The cast requires the row to be an ItemRecord, as produced by the cursor's createRecord.
	 */
	public void readRow(Row row, ResultSet resultSet, boolean ignorable) throws SQLException, DaException
	{
		ItemRecord rec = (ItemRecord) row;
		rec.updateItemNumber(resultSet.getString(1));
		// wasNull refers to the column just read, so each check must directly follow its getter;
		// when it is true, the setter is called again with null.
		if (resultSet.wasNull())
			rec.updateItemNumber(null);
		rec.updateRoomNumber(resultSet.getString(2));
		if (resultSet.wasNull())
			rec.updateRoomNumber(null);
		rec.updateCabNumber(resultSet.getString(3));
		if (resultSet.wasNull())
			rec.updateCabNumber(null);
		rec.updateBstackNumber(resultSet.getString(4));
		if (resultSet.wasNull())
			rec.updateBstackNumber(null);
		rec.updateBinderNumber(resultSet.getString(5));
		if (resultSet.wasNull())
			rec.updateBinderNumber(null);
		rec.updateFolderNumber(resultSet.getString(6));
		if (resultSet.wasNull())
			rec.updateFolderNumber(null);
		// Columns 7 and 8 are read as java.sql.Date to match the date fields of the record.
		rec.updateCreationDate(resultSet.getDate(7));
		if (resultSet.wasNull())
			rec.updateCreationDate(null);
		rec.updateModifData(resultSet.getDate(8));
		if (resultSet.wasNull())
			rec.updateModifData(null);
		rec.updateItemState(resultSet.getString(9));
		if (resultSet.wasNull())
			rec.updateItemState(null);
		rec.updateItemType(resultSet.getString(10));
		if (resultSet.wasNull())
			rec.updateItemType(null);
		rec.updateItemName(resultSet.getString(11));
		if (resultSet.wasNull())
			rec.updateItemName(null);
		rec.updateContentType(resultSet.getString(12));
		if (resultSet.wasNull())
			rec.updateContentType(null);
		rec.updateReference1(resultSet.getString(13));
		if (resultSet.wasNull())
			rec.updateReference1(null);
		rec.updateReference2(resultSet.getString(14));
		if (resultSet.wasNull())
			rec.updateReference2(null);
		rec.updateReference3(resultSet.getString(15));
		if (resultSet.wasNull())
			rec.updateReference3(null);
		rec.updateAuthorName(resultSet.getString(16));
		if (resultSet.wasNull())
			rec.updateAuthorName(null);
		rec.updateAuthorFirstName(resultSet.getString(17));
		if (resultSet.wasNull())
			rec.updateAuthorFirstName(null);

	}
}
