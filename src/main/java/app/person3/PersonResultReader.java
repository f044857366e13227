/*
 * Copies one result row into a PersonRecord by column position, in the same 15-column order that
 * PersonCursor.getSelectPrefix selects: type, name, firstname, then the job, address and contact
 * columns. The useClone argument is not read.
 */
package app.person3;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

// ------------------------
// Cursor's reader class
// ------------------------
class PersonResultReader  implements RowReader {
        public void readRow(Row ro, ResultSet rs, boolean useClone) throws SQLException,DaException {
            PersonRecord row=(PersonRecord) ro;
            // wasNull reports on the column just read, so each check must directly follow its own
            // getString; on SQL NULL the field is set to null again explicitly.
            row.setType(rs.getString(1));
            if ( rs.wasNull() ) row.setType(null);
            row.setName(rs.getString(2));
            if ( rs.wasNull() ) row.setName(null);
            row.setFirstname(rs.getString(3));
            if ( rs.wasNull() ) row.setFirstname(null);
            row.setFonction(rs.getString(4));
            if ( rs.wasNull() ) row.setFonction(null);
            row.setCompany(rs.getString(5));
            if ( rs.wasNull() ) row.setCompany(null);
            row.setStreetaddress(rs.getString(6));
            if ( rs.wasNull() ) row.setStreetaddress(null);
            row.setZipcode(rs.getString(7));
            if ( rs.wasNull() ) row.setZipcode(null);
            row.setCity(rs.getString(8));
            if ( rs.wasNull() ) row.setCity(null);
            row.setAdstate(rs.getString(9));
            if ( rs.wasNull() ) row.setAdstate(null);
            row.setCountry(rs.getString(10));
            if ( rs.wasNull() ) row.setCountry(null);
            row.setEmail(rs.getString(11));
            if ( rs.wasNull() ) row.setEmail(null);
            row.setTel1(rs.getString(12));
            if ( rs.wasNull() ) row.setTel1(null);
            row.setTel2(rs.getString(13));
            if ( rs.wasNull() ) row.setTel2(null);
            row.setFax(rs.getString(14));
            if ( rs.wasNull() ) row.setFax(null);
            // Position 15 is the last column of the select prefix; adding a column means extending
            // both lists in the same order.
            row.setExtension(rs.getString(15));
            if ( rs.wasNull() ) row.setExtension(null);
        }
}
