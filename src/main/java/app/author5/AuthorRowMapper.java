/*
 * Copies one result-set row of the AUTHOR base query into an author.AuthorRecord, reading columns
 * by position 1 to 8 in the order of AuthorCursor.getBaseSql.
 */
package app.author5;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Class for transferring database ResultSet data into Java obects
 */
class AuthorRowMapper implements RowReader
{
  /**
   * After each read, wasNull checks that same column and applies SQL NULL as Java null explicitly.
   * maildate is read as a Timestamp and the rest as strings; the row must be an
   * author.AuthorRecord or the cast fails.
   */
  public void readRow(Row  row, ResultSet r, boolean fetchedByRow) throws SQLException,DaException {
    author.AuthorRecord den=(author.AuthorRecord)row;
    den.applyElemkey(r.getString(1));
    if (r.wasNull()){
      den.applyElemkey(null);
    }
        den.applyName(r.getString(2));
    if (r.wasNull()){
      den.applyName(null);
    }
        den.applyFirstname(r.getString(3));
    if (r.wasNull()){
      den.applyFirstname(null);
    }
        den.applyTyp(r.getString(4));
    if (r.wasNull()){
      den.applyTyp(null);
    }
        den.applyTitre(r.getString(5));
    if (r.wasNull()){
      den.applyTitre(null);
    }
        den.applyEmail(r.getString(6));
    if (r.wasNull()){
      den.applyEmail(null);
    }
        den.applyMaildate(r.getTimestamp(7));
    if (r.wasNull()){
      den.applyMaildate(null);
    }
        den.applyMailkey(r.getString(8));
    if (r.wasNull()){
      den.applyMailkey(null);
    }
     }
}
