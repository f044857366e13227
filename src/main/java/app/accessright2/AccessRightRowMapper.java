/*
 * Copies one result-set row into an AccessRight by column position, 1 to 7, in the order
 * baseSelectSql selects them.
 */
package app.accessright2;

import app.db.Row;
import app.db.RowReader;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

class AccessRightRowMapper implements RowReader
{
	/**
	 * After each read, wasNull stores an explicit null in the record for a SQL NULL; the
	 * delayedFetch argument is not consulted.
	 */
	public void readRow (Row record, ResultSet rs, boolean delayedFetch)
		throws SQLException, DaException
	{
	
		((AccessRight) record).setElemkeyValue (rs.getString (1));
		if (rs.wasNull()) {((AccessRight) record).setElemkeyValue (null);}
		((AccessRight) record).setNameValue (rs.getString (2));
		if (rs.wasNull()) {((AccessRight) record).setNameValue (null);}
		((AccessRight) record).setFirstNameValue (rs.getString (3));
		if (rs.wasNull()) {((AccessRight) record).setFirstNameValue (null);}
		((AccessRight) record).setTypRaw (rs.getString (4));
		if (rs.wasNull()) {((AccessRight) record).setTypRaw (null);}
		((AccessRight) record).setCodRaw (rs.getString (5));
		if (rs.wasNull()) {((AccessRight) record).setCodRaw (null);}
		((AccessRight) record).setLastAccRaw (rs.getDate (6));
		if (rs.wasNull()) {((AccessRight) record).setLastAccRaw (null);}
		((AccessRight) record).setTlastaccRaw (rs.getTime (7));
		if (rs.wasNull()) {((AccessRight) record).setTlastaccRaw (null);}
	
	}

}
