/*
 * Fills a TelemRecord from the current row of a result set opened by TelemCursor, which installs a
 * new TelemRowReader after each open or select. Columns are read by position, so their order must
 * match the column list in TelemCursor.getSelectPrefix.
 */
package telem;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * RowReader for Rows contained by a TelemCursor.
 */
class TelemRowReader implements RowReader
{
    public void readRow( Row row, ResultSet rs, boolean readAll )
        throws SQLException, DaException
    {
        // The row comes from TelemCursor.newRecord, which creates a TelemRecord; any other Row
        // type fails this cast.
        TelemRecord telemRecord = (TelemRecord)row;

        telemRecord.setPrimKey( rs.getString( 1 ) );
        if ( rs.wasNull() ) { telemRecord.setPrimKey( null ); }
        telemRecord.setType( rs.getString( 2 ) );
        if ( rs.wasNull() ) { telemRecord.setType( null ); }
        // NICON here and NBCONT below have no wasNull check, and JDBC's getShort and getInt return
        // 0 for SQL NULL, so a null column is stored as 0.
        telemRecord.setNicon( rs.getShort( 3 ) );
        telemRecord.setName( rs.getString( 4 ) );
        if ( rs.wasNull() ) { telemRecord.setName( null ); }
        telemRecord.setDirname( rs.getString( 5 ) );
        if ( rs.wasNull() ) { telemRecord.setDirname( null ); }
        telemRecord.setTypelem( rs.getString( 6 ) );
        if ( rs.wasNull() ) { telemRecord.setTypelem( null ); }
        telemRecord.setRef1( rs.getString( 7 ) );
        if ( rs.wasNull() ) { telemRecord.setRef1( null ); }
        telemRecord.setRef2( rs.getString( 8 ) );
        if ( rs.wasNull() ) { telemRecord.setRef2( null ); }
        telemRecord.setRef3( rs.getString( 9 ) );
        if ( rs.wasNull() ) { telemRecord.setRef3( null ); }
        telemRecord.setNbcont( rs.getInt( 10 ) );
        telemRecord.setPostit( rs.getString( 11 ) );
        if ( rs.wasNull() ) { telemRecord.setPostit( null ); }
        telemRecord.setObjet( rs.getString( 12 ) );
        if ( rs.wasNull() ) { telemRecord.setObjet( null ); }
        telemRecord.setModest( rs.getString( 13 ) );
        if ( rs.wasNull() ) { telemRecord.setModest( null ); }
        telemRecord.setCod( rs.getString( 14 ) );
        if ( rs.wasNull() ) { telemRecord.setCod( null ); }
    }
}
