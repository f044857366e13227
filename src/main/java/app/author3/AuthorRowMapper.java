/*
 * Copies one result-set row into an Author for AuthorCursor, reading the eight columns by position
 * in the order set by AuthorCursor.getSelectPrefix.
 */
package app.author3;

import app.db.Row;
import app.db.RowReader;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is a Da or RowReader implementation for the Author class.
 */
class AuthorRowMapper implements RowReader
{
  /**
   * Each column is read by index 1 to 8, so a change to the select list order needs the same
   * change here; after each read, wasNull decides whether the field is set to null explicitly.
   */
  public void readRow(Row row, ResultSet cursor, boolean streaming) throws SQLException, DaException
  {
    Author r = (Author) row;

    // elemkey
    
          r.setElemkey(cursor.getString(1));

          if (cursor.wasNull())
          {
            r.setElemkey(null);
          }
          	

    // name
    
          r.setName(cursor.getString(2));

          if (cursor.wasNull())
          {
            r.setName(null);
          }
          	

    // firstname
    
          r.setFirstname(cursor.getString(3));

          if (cursor.wasNull())
          {
            r.setFirstname(null);
          }
          	

    // typ
    
          r.setTyp(cursor.getString(4));

          if (cursor.wasNull())
          {
            r.setTyp(null);
          }
          	

    // titre
    
          r.setTitle(cursor.getString(5));

          if (cursor.wasNull())
          {
            r.setTitle(null);
          }
          	

    // e_mail
    
          r.setEmail(cursor.getString(6));

          if (cursor.wasNull())
          {
            r.setEmail(null);
          }
          	

    // maildate
    
          r.setMailDate(cursor.getDate(7));

          // The date column is read with getDate, which yields a java.sql.Date, or null for SQL
          // NULL.
          if (cursor.wasNull())
          {
            r.setMailDate(null);
          }
          	

    // mailkey
    
          r.setMailKey(cursor.getString(8));

          if (cursor.wasNull())
          {
            r.setMailKey(null);
          }
          	

    
  }

}
