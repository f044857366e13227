/*
 * Copies one SELECT result row into an AuthorRecord by column index, following
 * AuthorCursor.getSelectSql's order. The four key columns go through store methods and the four
 * optional columns through load methods.
 */
package app.author2;

import app.db.Row;
import app.db.RowReader;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

class AuthorRowReader implements RowReader {
  
  @Override
  public void readRow(Row row, ResultSet rs,boolean changedOnly) throws SQLException, DaException {
      AuthorRecord activeRow = (AuthorRecord) row;
      activeRow.storeElemkey((rs.getString(1)));
      // After each read, wasNull reports whether the column was SQL NULL, and in that case the
      // field is explicitly set to null.
      if (rs.wasNull()) {activeRow.storeElemkey((null));}
      activeRow.storeName((rs.getString(2)));
      if (rs.wasNull()) {activeRow.storeName((null));}
      activeRow.storeFirstname((rs.getString(3)));
      if (rs.wasNull()) {activeRow.storeFirstname((null));}
      activeRow.storeTyp((rs.getString(4)));
      if (rs.wasNull()) {activeRow.storeTyp((null));}
      activeRow.loadTitre((rs.getString(5)));
      if (rs.wasNull()) {activeRow.loadTitre((null));}
      activeRow.loadEMail((rs.getString(6)));
      if (rs.wasNull()) {activeRow.loadEMail((null));}
      activeRow.loadMailDate((rs.getDate(7)));
      if (rs.wasNull()) {activeRow.loadMailDate((null));}
      activeRow.loadMailKey((rs.getString(8)));
      if (rs.wasNull()) {activeRow.loadMailKey((null));}

  }
}
