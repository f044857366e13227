/*
 * Copies one result-set row into an AuthorRecord, reading eight columns by position in the
 * cursor's select-list order (elemkey, name, firstname, typ, titre, e_mail, maildate, mailkey);
 * the first four go through apply methods, the rest through setters.
 */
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

     row.applyElemkey(aResultSet.getString(1));
   // wasNull reports only on the column read last, so each check must directly follow its getter.
   if(aResultSet.wasNull()) row.applyElemkey(null);
     row.applyName(aResultSet.getString(2));
   if(aResultSet.wasNull()) row.applyName(null);
     row.applyFirstname(aResultSet.getString(3));
   if(aResultSet.wasNull()) row.applyFirstname(null);
     row.applyTyp(aResultSet.getString(4));
   if(aResultSet.wasNull()) row.applyTyp(null);
     row.setTitle(aResultSet.getString(5));
   if(aResultSet.wasNull()) row.setTitle(null);
     row.setEmail(aResultSet.getString(6));
   if(aResultSet.wasNull()) row.setEmail(null);
     // maildate is read as a Timestamp, the same type updateFetched binds it with.
     row.setMailDate(aResultSet.getTimestamp(7));
   if(aResultSet.wasNull()) row.setMailDate(null);
     row.setMailKey(aResultSet.getString(8));
   if(aResultSet.wasNull()) row.setMailKey(null);
 }
}
