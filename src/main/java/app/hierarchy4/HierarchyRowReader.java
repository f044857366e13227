/*
 * Copies one result row of the cursor's select into a DataRecord by column position. readRow maps
 * positions 1 to 25 in the order of the column list in HierarchyCursor.getSelectSql, so both must
 * change together, and it does not use the useColumnNames flag. After each get, wasNull is
 * checked, so a database NULL is stored as null in the record instead of a driver default value.
 */
package app.hierarchy4;

import app.db.Row;
import app.db.RowReader;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stateless reader that HierarchyCursor creates for each query it opens or selects.
 */
class HierarchyRowReader implements RowReader
{
    HierarchyRowReader()
    {}

    /**
     * The row must be a DataRecord, because any other Row type fails on the cast.
     */
    public void readRow( Row row , ResultSet rs , boolean useColumnNames )
    throws SQLException , DaException
    {
        DataRecord rowx = (DataRecord) row;
        // wasNull reports on the most recent getter only, so each check has to follow its own get
        // call directly.
        rowx.setElemKey( rs.getString( 1 ) ); // elemkey
        if ( rs.wasNull() )
            rowx.setElemKey( null ); // elemkey
        rowx.setPareKey( rs.getString( 2 ) ); // parekey
        if ( rs.wasNull() )
            rowx.setPareKey( null ); // parekey
        // getInt returns 0 for SQL NULL, so the Integer is replaced by null when wasNull reports
        // it; without this, a null child count would read as 0.
        rowx.setChilNb( new Integer( rs.getInt( 3 ) ) ); // chilnb
        if ( rs.wasNull() )
            rowx.setChilNb( null ); // chilnb
        rowx.setSalleKey( rs.getString( 4 ) ); // sallekey
        if ( rs.wasNull() )
            rowx.setSalleKey( null ); // sallekey
        rowx.setArmKey( rs.getString( 5 ) ); // armkey
        if ( rs.wasNull() )
            rowx.setArmKey( null ); // armkey
        rowx.setDosKey( rs.getString( 6 ) ); // doskey
        if ( rs.wasNull() )
            rowx.setDosKey( null ); // doskey
        rowx.setClasKey( rs.getString( 7 ) ); // claskey
        if ( rs.wasNull() )
            rowx.setClasKey( null ); // claskey
        rowx.setInterKey1( rs.getString( 8 ) ); // interkey1
        if ( rs.wasNull() )
            rowx.setInterKey1( null ); // interkey1
        rowx.setInterKey2( rs.getString( 9 ) ); // interkey2
        if ( rs.wasNull() )
            rowx.setInterKey2( null ); // interkey2
        rowx.setInterKey3( rs.getString( 10 ) ); // interkey3
        if ( rs.wasNull() )
            rowx.setInterKey3( null ); // interkey3
        rowx.setInterKey4( rs.getString( 11 ) ); // interkey4
        if ( rs.wasNull() )
            rowx.setInterKey4( null ); // interkey4
        rowx.setInterKey5( rs.getString( 12 ) ); // interkey5
        if ( rs.wasNull() )
            rowx.setInterKey5( null ); // interkey5
        rowx.setInterKey6( rs.getString( 13 ) ); // interkey6
        if ( rs.wasNull() )
            rowx.setInterKey6( null ); // interkey6
        rowx.setInterKey7( rs.getString( 14 ) ); // interkey7
        if ( rs.wasNull() )
            rowx.setInterKey7( null ); // interkey7
        rowx.setInterKey8( rs.getString( 15 ) ); // interkey8
        if ( rs.wasNull() )
            rowx.setInterKey8( null ); // interkey8
        rowx.setFoldKey( rs.getString( 16 ) ); // foldkey
        if ( rs.wasNull() )
            rowx.setFoldKey( null ); // foldkey
        // Dates and times are read with getDate and getTime, matching the setDate and setTime the
        // cursor uses when it writes these columns back.
        rowx.setCreation( rs.getDate( 17 ) ); // creation
        if ( rs.wasNull() )
            rowx.setCreation( null ); // creation
        rowx.setModif( rs.getDate( 18 ) ); // modif
        if ( rs.wasNull() )
            rowx.setModif( null ); // modif
        rowx.setLastAcc( rs.getDate( 19 ) ); // lastacc
        if ( rs.wasNull() )
            rowx.setLastAcc( null ); // lastacc
        rowx.setTLastAcc( rs.getTime( 20 ) ); // tlastacc
        if ( rs.wasNull() )
            rowx.setTLastAcc( null ); // tlastacc
        rowx.setDupCop( rs.getDate( 21 ) ); // dupcop
        if ( rs.wasNull() )
            rowx.setDupCop( null ); // dupcop
        rowx.setTDupCop( rs.getTime( 22 ) ); // tdupcop
        if ( rs.wasNull() )
            rowx.setTDupCop( null ); // tdupcop
        rowx.setTModif( rs.getTime( 23 ) ); // tmodif
        if ( rs.wasNull() )
            rowx.setTModif( null ); // tmodif
        rowx.setEtat( rs.getString( 24 ) ); // etat
        if ( rs.wasNull() )
            rowx.setEtat( null ); // etat
        rowx.setProtAcc( rs.getString( 25 ) ); // protacc
        if ( rs.wasNull() )
            rowx.setProtAcc( null ); // protacc
    }
}
