package app.author;

import app.db.Row;
import app.db.RowReader;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

 class AuthorRowReader implements RowReader {

  public void readRow(Row aRow,ResultSet aResultSet,boolean isNull) throws SQLException,
     DaException {
     AuthorRecord row = (AuthorRecord) aRow;

     row.setElemkey(aResultSet.getString(1));
   if(aResultSet.wasNull()) row.setElemkey(null);
     row.setFirstname(aResultSet.getString(2));
   if(aResultSet.wasNull()) row.setFirstname(null);
     row.setName(aResultSet.getString(3));
   if(aResultSet.wasNull()) row.setName(null);
     row.setTyp(aResultSet.getString(4));
   if(aResultSet.wasNull()) row.setTyp(null);
     row.setTitre(aResultSet.getString(5));
   if(aResultSet.wasNull()) row.setTitre(null);
     row.setEmail(aResultSet.getString(6));
   if(aResultSet.wasNull()) row.setEmail(null);
     row.setMailDate(aResultSet.getTimestamp(7));
   if(aResultSet.wasNull()) row.setMailDate(null);
     row.setMailKey(aResultSet.getString(8));
   if(aResultSet.wasNull()) row.setMailKey(null);
 }
}
