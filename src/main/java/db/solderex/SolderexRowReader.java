/*
 * Copies the 25 columns of one result row, by position, into an AuthorData in the order
 * selectClause lists them. Each column is read, and then wasNull replaces the value with null.
 * This matters for chilnb, because getInt returns 0 for SQL NULL and a null count would otherwise
 * become 0. Moving a column in selectClause without moving its index here sends values to the
 * wrong setter or fails on a type conversion.
 */
package db.solderex;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps one result row into AuthorData using the column order of SolderexCursor.selectClause.
 */
class SolderexRowReader implements RowReader
{
	public void readRow(Row r, ResultSet rs, boolean load)
		throws SQLException, DaException
	{
		AuthorData row = (AuthorData)r;

		row.setElemkey(rs.getString(1));
		if(rs.wasNull())
			row.setElemkey(null);

		row.setParekey(rs.getString(2));
		if(rs.wasNull())
			row.setParekey(null);

		// The wasNull test must stay directly after getInt, since it reports only on the last
		// column read.
		row.setChilnb(new Integer(rs.getInt(3)));
		if(rs.wasNull())
			row.setChilnb(null);

		row.setSallekey(rs.getString(4));
		if(rs.wasNull())
			row.setSallekey(null);

		row.setArmkey(rs.getString(5));
		if(rs.wasNull())
			row.setArmkey(null);

		row.setDoskey(rs.getString(6));
		if(rs.wasNull())
			row.setDoskey(null);

		row.setClaskey(rs.getString(7));
		if(rs.wasNull())
			row.setClaskey(null);

		row.setInterkey1(rs.getString(8));
		if(rs.wasNull())
			row.setInterkey1(null);

		row.setInterkey2(rs.getString(9));
		if(rs.wasNull())
			row.setInterkey2(null);

		row.setInterkey3(rs.getString(10));
		if(rs.wasNull())
			row.setInterkey3(null);

		row.setInterkey4(rs.getString(11));
		if(rs.wasNull())
			row.setInterkey4(null);

		row.setInterkey5(rs.getString(12));
		if(rs.wasNull())
			row.setInterkey5(null);

		row.setInterkey6(rs.getString(13));
		if(rs.wasNull())
			row.setInterkey6(null);

		row.setInterkey7(rs.getString(14));
		if(rs.wasNull())
			row.setInterkey7(null);

		row.setInterkey8(rs.getString(15));
		if(rs.wasNull())
			row.setInterkey8(null);

		row.setFoldkey(rs.getString(16));
		if(rs.wasNull())
			row.setFoldkey(null);

		// Columns 17 to 23 map dates with getDate and times with getTime, which already return
		// null for SQL NULL, so the wasNull step repeats that result.
		row.setCreation(rs.getDate(17));
		if(rs.wasNull())
			row.setCreation(null);

		row.setModif(rs.getDate(18));
		if(rs.wasNull())
			row.setModif(null);

		row.setLastacc(rs.getDate(19));
		if(rs.wasNull())
			row.setLastacc(null);

		row.setTlastacc(rs.getTime(20));
		if(rs.wasNull())
			row.setTlastacc(null);

		row.setDupcop(rs.getDate(21));
		if(rs.wasNull())
			row.setDupcop(null);

		row.setTdupcop(rs.getTime(22));
		if(rs.wasNull())
			row.setTdupcop(null);

		row.setTmodif(rs.getTime(23));
		if(rs.wasNull())
			row.setTmodif(null);

		row.setEtat(rs.getString(24));
		if(rs.wasNull())
			row.setEtat(null);

		row.setProtacc(rs.getString(25));
		if(rs.wasNull())
			row.setProtacc(null);
	} // readRow
} // SolderexRowReader
