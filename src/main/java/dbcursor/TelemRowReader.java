/*
 * Copies one result set row into a TelemRow by column position, following the column order of
 * TelemCursor.getSelectPrefix.
 */
package dbcursor;

import app.db.DaException;
import app.db.Row;

import java.sql.ResultSet;
import java.sql.SQLException;

class TelemRowReader
    implements app.db.RowReader
{

    /**
     * The caller must have positioned the result set first. Each string column is read, and when
     * wasNull reports SQL NULL, the field is set to null again.
     */
    public void readRow(Row row, ResultSet resultset, boolean flag)
        throws SQLException, DaException
    {
        TelemRow telemrow = (TelemRow)row;
        telemrow.setPrimkey(resultset.getString(1));
        if(resultset.wasNull())
            telemrow.setPrimkey(null);
        telemrow.setType(resultset.getString(2));
        if(resultset.wasNull())
            telemrow.setType(null);
        // getShort returns 0 for SQL NULL and no wasNull check follows, so a null nicon becomes 0;
        // nbcont at column 10 is read the same way with getInt.
        telemrow.setNicon(resultset.getShort(3));
        telemrow.setName(resultset.getString(4));
        if(resultset.wasNull())
            telemrow.setName(null);
        telemrow.setDirname(resultset.getString(5));
        if(resultset.wasNull())
            telemrow.setDirname(null);
        telemrow.setTypelem(resultset.getString(6));
        if(resultset.wasNull())
            telemrow.setTypelem(null);
        telemrow.setRef1(resultset.getString(7));
        if(resultset.wasNull())
            telemrow.setRef1(null);
        telemrow.setRef2(resultset.getString(8));
        if(resultset.wasNull())
            telemrow.setRef2(null);
        telemrow.setRef3(resultset.getString(9));
        if(resultset.wasNull())
            telemrow.setRef3(null);
        telemrow.setNbcont(resultset.getInt(10));
        telemrow.setPostit(resultset.getString(11));
        if(resultset.wasNull())
            telemrow.setPostit(null);
        telemrow.setObjet(resultset.getString(12));
        if(resultset.wasNull())
            telemrow.setObjet(null);
        telemrow.setModest(resultset.getString(13));
        if(resultset.wasNull())
            telemrow.setModest(null);
        telemrow.setCod(resultset.getString(14));
        if(resultset.wasNull())
            telemrow.setCod(null);
    }
}
