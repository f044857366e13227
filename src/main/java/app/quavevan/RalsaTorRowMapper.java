package app.quavevan;

import app.db.Row;
import app.db.RowReader;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the five columns of RalsaTorCursor.getBaseSql by position; reordering that SELECT breaks
 * this mapping.
 */
class RalsaTorRowMapper implements RowReader
	{

	/**
	 * readRow implementation.
	 * Maps values from the result set to the given record's data members.
	 * @param aRow The object to load.
	 * @param aRS The result set to read.
	 * @throws java.sql.SQLException
	 * @throws app.db.DaException
	 */
	public void readRow (Row aRow, ResultSet aRS, boolean aForXMLFlag)
		throws SQLException, DaException 
		{
		TaskPerson record = (TaskPerson)aRow;

		//name
		record.setAltCode (aRS.getString (1));
		// wasNull reports on the column just read, so each check must directly follow its
		// getString.
		if (aRS.wasNull ())
			record.setAltCode (null);
		//firstname
		record.setAltName (aRS.getString (2));
		if (aRS.wasNull ())
			record.setAltName (null);
		//typ
		record.loadTyp (aRS.getString (3));
		if (aRS.wasNull ())
			record.loadTyp (null);
		//taskkey
		record.setAltKey (aRS.getString (4));
		if (aRS.wasNull ())
			record.setAltKey (null);
		//etat
		record.loadEtat (aRS.getString (5));
		if (aRS.wasNull ())
			record.loadEtat (null);

	}

}
