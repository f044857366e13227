/*
 * Copies the eight columns of one fetched result-set row into a job row by position. The order
 * must match buildSelectSql: primkey, originkey, type, release, version, name, firstname,
 * globalkey.
 */
package app.data;

import app.db.DaException;
import app.db.Row;
import app.db.RowReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <b>Table:</b>       LICKEY<br>
 * <b>Description:</b> Class maps values from a ResultSet into a row object
 *
 */
 class ResultSetMapper
    implements RowReader
{
  // map a ResultSet into a row object
  public void readRow( Row rowObject, ResultSet sql, boolean fetch )
        throws SQLException, DaException
  {
      // The row must be a job, as FetchCursor.createRowObject builds it; any other Row fails with
      // ClassCastException.
      job currentRow = (job)rowObject;

        // primkey
        currentRow.setPrimkeyInternal( sql.getString( 1 ));
        // wasNull reports only on the column just read, so each check follows its own getString,
        // and a SQL NULL is then stored explicitly as null.
        if( sql.wasNull() )
             currentRow.setPrimkeyInternal( null );
        // originkey
        currentRow.setOriginkeyInternal( sql.getString( 2 ));
        if( sql.wasNull() )
             currentRow.setOriginkeyInternal( null );
        // type
        currentRow.setTypeInternal( sql.getString( 3 ));
        if( sql.wasNull() )
             currentRow.setTypeInternal( null );
        // release
        currentRow.setReleaseInternal( sql.getString( 4 ));
        if( sql.wasNull() )
             currentRow.setReleaseInternal( null );
        // version
        currentRow.setVersionInternal( sql.getString( 5 ));
        if( sql.wasNull() )
             currentRow.setVersionInternal( null );
        // name
        currentRow.setNameInternal( sql.getString( 6 ));
        if( sql.wasNull() )
             currentRow.setNameInternal( null );
        // firstname
        currentRow.setFirstnameInternal( sql.getString( 7 ));
        if( sql.wasNull() )
             currentRow.setFirstnameInternal( null );
        // globalkey
        currentRow.setGlobalkeyInternal( sql.getString( 8 ));
        if( sql.wasNull() )
             currentRow.setGlobalkeyInternal( null );

  }
}
