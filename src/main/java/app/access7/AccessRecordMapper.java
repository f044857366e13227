/*
 * Reads a result row by column position; positions 1 to 7 must follow the column order of
 * AccessRightQuery.selectSql.
 */
package app.access7;

/*
 * Copies the columns of the current result row into an AccessRight record.
 */
class AccessRecordMapper implements app.db.RowReader {


public void readRow(app.db.Row record, java.sql.ResultSet rs, boolean buffer)
		throws java.sql.SQLException, app.db.DaException {

		// The caller must pass an AccessRight; any other Row type fails this cast.
		app.access7.AccessRight pojo = (app.access7.AccessRight) record;

		     pojo.setElemkeyQuiet(rs.getString(1));
        // After each read, wasNull turns an SQL NULL into an explicit null on the record.
        if (rs.wasNull())
            pojo.setElemkeyQuiet(null);
 
       pojo.setNameQuiet(rs.getString(2));
        if (rs.wasNull())
            pojo.setNameQuiet(null);
 
       pojo.setFirstnameQuiet(rs.getString(3));
        if (rs.wasNull())
            pojo.setFirstnameQuiet(null);
 
       pojo.assignTyp(rs.getString(4));
        if (rs.wasNull())
            pojo.assignTyp(null);
 
        
	       pojo.assignCod(rs.getString(5));
	        if (rs.wasNull())
	            pojo.assignCod(null);
	 
	      
	  
	  
	       pojo.assignLastacc(rs.getDate(6));  
	        if (rs.wasNull())
	            pojo.assignLastacc(null);
	 
	      
	  
	  
	       pojo.assignTlastacc(rs.getTime(7));  
	        if (rs.wasNull())
	            pojo.assignTlastacc(null);
	 
	      

	
}

}
