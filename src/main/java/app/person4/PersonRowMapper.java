/*
 * Copies one result row into a PersonRecord, reading the fifteen columns by position in the order
 * PersonQuery.buildSelectPrefix selects them, from TYPE at 1 to EXTENSION at 15.
 */
package app.person4;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

class PersonRowMapper
    implements RowReader
{

    /**
     * The row must be a PersonRecord or the cast throws. Each value is applied as read and then,
     * if the column was SQL NULL, applied again as null, so the record gets an explicit null
     * whatever getString returned. Positions are hard-coded: adding or moving a column in the
     * select text means changing every index after it here, e.g. column 11 is E_MAIL and goes to
     * applyEmail.
     */
    public void readRow(Row row, ResultSet resultset, boolean flag)
        throws SQLException, DaException
    {
        PersonRecord personrecord = (PersonRecord)row;
        // wasNull reports on the last column read, so it has to come right after the getString it
        // belongs to, before the next column is read.
        personrecord.applyType(resultset.getString(1));
        if(resultset.wasNull())
            personrecord.applyType(null);
        personrecord.applyName(resultset.getString(2));
        if(resultset.wasNull())
            personrecord.applyName(null);
        personrecord.applyFirstName(resultset.getString(3));
        if(resultset.wasNull())
            personrecord.applyFirstName(null);
        personrecord.applyFonction(resultset.getString(4));
        if(resultset.wasNull())
            personrecord.applyFonction(null);
        personrecord.applyCompany(resultset.getString(5));
        if(resultset.wasNull())
            personrecord.applyCompany(null);
        personrecord.applyStreetAddress(resultset.getString(6));
        if(resultset.wasNull())
            personrecord.applyStreetAddress(null);
        personrecord.applyZipCode(resultset.getString(7));
        if(resultset.wasNull())
            personrecord.applyZipCode(null);
        personrecord.applyCity(resultset.getString(8));
        if(resultset.wasNull())
            personrecord.applyCity(null);
        personrecord.applyAdState(resultset.getString(9));
        if(resultset.wasNull())
            personrecord.applyAdState(null);
        personrecord.applyCountry(resultset.getString(10));
        if(resultset.wasNull())
            personrecord.applyCountry(null);
        personrecord.applyEmail(resultset.getString(11));
        if(resultset.wasNull())
            personrecord.applyEmail(null);
        personrecord.applyTel1(resultset.getString(12));
        if(resultset.wasNull())
            personrecord.applyTel1(null);
        personrecord.applyTel2(resultset.getString(13));
        if(resultset.wasNull())
            personrecord.applyTel2(null);
        personrecord.applyFax(resultset.getString(14));
        if(resultset.wasNull())
            personrecord.applyFax(null);
        personrecord.applyExtension(resultset.getString(15));
        if(resultset.wasNull())
            personrecord.applyExtension(null);
    }
}
