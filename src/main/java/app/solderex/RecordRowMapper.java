/*
 * Copies one result-set row into a SolderexRow, reading the 25 columns by position through the
 * row's load methods. The column order is fixed: text fields at 1 to 16 with the integer sequence
 * at 3, dates and times at 17 to 23, then status and comment. The query that feeds this reader
 * must therefore select the columns in exactly this order.
 */
package app.solderex;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Mapping de los datos sobre el beanRecord
*/
class RecordRowMapper
   implements RowReader
{
   public RecordRowMapper()
   {
      
   }
	/**
	 * Carga las 25 columnas del ResultSet sobre la fila, en el orden de la consulta,
	 * empezando desde 1; un valor NULL deja el campo en null.
	 * @see app.db.RowReader#readRow(app.db.Row, java.sql.ResultSet, boolean)
	 */
	public void readRow(Row oRow, ResultSet rs, boolean isInsertNew)
	   throws SQLException, DaException
   {
      // The cast fails with ClassCastException if the reader is given any Row other than a
      // SolderexRow.
      SolderexRow spr = (SolderexRow)oRow;

      // Each column is loaded first and then loaded again as null if wasNull reports SQL NULL;
      // wasNull refers to the last getter called, so it has to follow its own read directly.
      spr.loadCode(rs.getString(1));
      if(rs.wasNull())
         spr.loadCode(null);
      spr.loadDescription(rs.getString(2));
      if(rs.wasNull())
         spr.loadDescription(null);
      // Here the check matters, because getInt returns 0 for a NULL column: a NULL sequence first
      // loads 0 and is then replaced by null, which keeps it apart from a stored 0.
      spr.loadSequence(new Integer(rs.getInt(3)));
      if(rs.wasNull())
         spr.loadSequence(null);
      spr.loadOwner(rs.getString(4));
      if(rs.wasNull())
         spr.loadOwner(null);
      spr.loadRegion(rs.getString(5));
      if(rs.wasNull())
         spr.loadRegion(null);
      spr.loadTag(rs.getString(6));
      if(rs.wasNull())
         spr.loadTag(null);
      spr.loadLabel(rs.getString(7));
      if(rs.wasNull())
         spr.loadLabel(null);
      spr.loadUnit(rs.getString(8));
      if(rs.wasNull())
         spr.loadUnit(null);
      spr.loadNote(rs.getString(9));
      if(rs.wasNull())
         spr.loadNote(null);
      spr.loadAlias(rs.getString(10));
      if(rs.wasNull())
         spr.loadAlias(null);
      spr.loadSource(rs.getString(11));
      if(rs.wasNull())
         spr.loadSource(null);
      spr.loadTarget(rs.getString(12));
      if(rs.wasNull())
         spr.loadTarget(null);
      spr.loadCategory(rs.getString(13));
      if(rs.wasNull())
         spr.loadCategory(null);
      spr.loadGroupName(rs.getString(14));
      if(rs.wasNull())
         spr.loadGroupName(null);
      spr.loadHost(rs.getString(15));
      if(rs.wasNull())
         spr.loadHost(null);
      spr.loadPrefix(rs.getString(16));
      if(rs.wasNull())
         spr.loadPrefix(null);

      // getDate and getTime already return null for SQL NULL, so these fields end up null either
      // way.
      spr.loadCreatedDate(rs.getDate(17));
      if(rs.wasNull())
         spr.loadCreatedDate(null);
      spr.loadModifiedDate(rs.getDate(18));
      if(rs.wasNull())
         spr.loadModifiedDate(null);
      spr.loadStartDate(rs.getDate(19));
      if(rs.wasNull())
         spr.loadStartDate(null);
      spr.loadStartTime(rs.getTime(20));
      if(rs.wasNull())
         spr.loadStartTime(null);
      spr.loadEndDate(rs.getDate(21));
      if(rs.wasNull())
         spr.loadEndDate(null);
      spr.loadEndTime(rs.getTime(22));
      if(rs.wasNull())
         spr.loadEndTime(null);
      spr.loadDeadlineTime(rs.getTime(23));
      if(rs.wasNull())
         spr.loadDeadlineTime(null);

      spr.loadStatus(rs.getString(24));
      if(rs.wasNull())
         spr.loadStatus(null);

      spr.loadComment(rs.getString(25));
      if(rs.wasNull())
         spr.loadComment(null);

}//readRow...


}//RecordRowMapper...
