/*
 * Copies one result row into an Author by column position, in the order baseSelectSql lists the
 * columns. The four key columns go through the apply methods, and titre, e_mail, maildate and
 * mailkey go through the store methods.
 */
package app.author4;

import app.db.DaException;
import app.db.RowReader;
import app.db.Row;

import java.sql.ResultSet;
import java.sql.SQLException;

class AuthorRowReader implements RowReader {
	
	public void readRow(Row currentRow, ResultSet resultSet, boolean finished) throws SQLException, DaException {
		Author currentAuthor = (Author) currentRow;
		currentAuthor.applyElemkey(resultSet.getString(1));
		// Each value is set again to null when the driver reports SQL NULL, so a null column
		// always lands as null.
		if (resultSet.wasNull()) currentAuthor.applyElemkey(null);
		currentAuthor.applyName(resultSet.getString(2));
		if (resultSet.wasNull()) currentAuthor.applyName(null);
		currentAuthor.applyFirstname(resultSet.getString(3));
		if (resultSet.wasNull()) currentAuthor.applyFirstname(null);
		currentAuthor.applyTyp(resultSet.getString(4));
		if (resultSet.wasNull()) currentAuthor.applyTyp(null);
		currentAuthor.storeTitle(resultSet.getString(5));
		if (resultSet.wasNull()) currentAuthor.storeTitle(null);
		currentAuthor.storeEmail(resultSet.getString(6));
		if (resultSet.wasNull()) currentAuthor.storeEmail(null);
		currentAuthor.storeMailDate(resultSet.getTimestamp(7));
		if (resultSet.wasNull()) currentAuthor.storeMailDate(null);
		currentAuthor.storeMailKey(resultSet.getString(8));
		if (resultSet.wasNull()) currentAuthor.storeMailKey(null);
	}
}
