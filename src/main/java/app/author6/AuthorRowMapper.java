/*
 * Copies one row of the Author select into an Author, reading the columns by position 1 to 8 in
 * the order that AuthorCursor.getSelectPrefix lists them. The first four go through plain setters
 * and the last four through the Quietly setters. Column 7 is read as a date; the rest are read as
 * strings.
 */
package app.author6;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

class AuthorRowMapper implements RowReader {
    public void readRow(Row row, ResultSet rs, boolean isPrimaryKeyOnly)
        throws SQLException, DaException {
        Author cur = (Author) row;
        // After each read, wasNull reports whether the column was SQL NULL, and the setter is then
        // called again with null, so a NULL column leaves the field null.
        cur.setCategory(rs.getString(1));
        if (rs.wasNull()) {
            cur.setCategory(null);
        }
        cur.setRank(rs.getString(2));
        if (rs.wasNull()) {
            cur.setRank(null);
        }
        cur.setStatus(rs.getString(3));
        if (rs.wasNull()) {
            cur.setStatus(null);
        }
        cur.setSubtitle(rs.getString(4));
        if (rs.wasNull()) {
            cur.setSubtitle(null);
        }
        cur.setTitreQuietly(rs.getString(5));
        if (rs.wasNull()) {
            cur.setTitreQuietly(null);
        }
        cur.setEmailQuietly(rs.getString(6));
        if (rs.wasNull()) {
            cur.setEmailQuietly(null);
        }
        cur.setMailDateQuietly(rs.getDate(7));
        if (rs.wasNull()) {
            cur.setMailDateQuietly(null);
        }
        cur.setMailKeyQuietly(rs.getString(8));
        if (rs.wasNull()) {
            cur.setMailKeyQuietly(null);
        }
    }
}
