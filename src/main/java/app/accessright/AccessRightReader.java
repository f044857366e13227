/*
 * Copies one result-set row into an AccessRight by column position, in the order getBaseSelect
 * lists them. After each read it checks wasNull and applies null explicitly, so SQL NULL always
 * lands in the row as null rather than as a driver default.
 */
package app.accessright;

import java.sql.ResultSet;

class AccessRightReader implements app.db.RowReader
{
	public void readRow(app.db.Row r, ResultSet _rs_, boolean __update__)
	throws java.sql.SQLException, app.db.DaException
	{
		app.accessright.AccessRight row = (app.accessright.AccessRight) r;
		row.applyElemkey(_rs_.getString(1));
		if(_rs_.wasNull())
			row.applyElemkey(null);
		row.applyName(_rs_.getString(2));
		if(_rs_.wasNull())
			row.applyName(null);
		row.setDataCaption(_rs_.getString(3));
		if(_rs_.wasNull())
			row.setDataCaption(null);
		row.applyTyp(_rs_.getString(4));
		if(_rs_.wasNull())
			row.applyTyp(null);
		row.applyCod(_rs_.getString(5));
		if(_rs_.wasNull())
			row.applyCod(null);
		row.applyLastacc(_rs_.getTimestamp(6));
		if(_rs_.wasNull())
			row.applyLastacc(null);
		row.applyTlastacc(_rs_.getTimestamp(7));
		if(_rs_.wasNull())
			row.applyTlastacc(null);
	}
}
