package app.access6;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This is a mapper class.
 * It maps the current row of a database result set into an AccessRight;
 * a column that is SQL NULL is stored as null.
 */
class AccessRightMapper implements RowReader {
   public void readRow(Row row, ResultSet rs, boolean flag)
   throws SQLException, DaException {
      AccessRight obj = (AccessRight) row;
 
	    // Each wasNull() reports on the column read just before it, so a read and its check must
	    // stay together. Indices follow buildSelectSql, not the call order, so reading 3 before 2
	    // is harmless.
	    obj.setElemkeyInternal(rs.getString(1));
	    if (rs.wasNull()) obj.setElemkeyInternal(null);
	    obj.setFirstnameInternal(rs.getString(3));
	    if (rs.wasNull()) obj.setFirstnameInternal(null);
	    obj.setNameInternal(rs.getString(2));
	    if (rs.wasNull()) obj.setNameInternal(null);
	    obj.setTypSilently(rs.getString(4));
	    if (rs.wasNull()) obj.setTypSilently(null);
	    obj.setCodSilently(rs.getString(5));
	    if (rs.wasNull()) obj.setCodSilently(null);
	    obj.setLastaccSilently(rs.getTimestamp(6));
	    if (rs.wasNull()) obj.setLastaccSilently(null);
	    obj.setTlastaccSilently(rs.getTimestamp(7));
	    if (rs.wasNull()) obj.setTlastaccSilently(null);
   }
}
