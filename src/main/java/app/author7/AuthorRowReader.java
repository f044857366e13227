package app.author7;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Row reader for table AUTHOR.
 */
class AuthorRowReader implements RowReader
{
	/** Reads a row of query results into the given row buffer. See RowReader. */
	public void readRow(Row buffer, ResultSet resultSet, boolean readAll) throws SQLException, DaException
	{
		Author row = (Author)buffer;
		// The column order follows getSelectSql: ELEMKEY, NAME, FIRSTNAME, TYP, TITRE, E_MAIL,
		// MAILDATE, MAILKEY. wasNull is checked right after each get, so it refers to that column.
		row.setDataElemkey(resultSet.getString(1));
		if (resultSet.wasNull()) row.setDataElemkey(null);
		row.setDataName(resultSet.getString(2));
		if (resultSet.wasNull()) row.setDataName(null);
		row.setDataFirstName(resultSet.getString(3));
		if (resultSet.wasNull()) row.setDataFirstName(null);
		row.setDataTyp(resultSet.getString(4));
		if (resultSet.wasNull()) row.setDataTyp(null);
		row.setTitre(resultSet.getString(5));
		if (resultSet.wasNull()) row.setTitre(null);
		row.setEmail(resultSet.getString(6));
		if (resultSet.wasNull()) row.setEmail(null);
		row.setMailDate(resultSet.getDate(7));
		if (resultSet.wasNull()) row.setMailDate(null);
		row.setMailKey(resultSet.getString(8));
		if (resultSet.wasNull()) row.setMailKey(null);
	}
}
