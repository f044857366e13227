/*
 * Copies one result row, read by position in the column order of PersonQuery.getSelectPrefix, into
 * a PersonRecord through its plain setters, one column per call.
 */
package app.person6;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

class PersonRowReader implements RowReader {
   public void readRow( Row row, ResultSet resultSet, boolean isModifiedRow )
          throws SQLException, DaException {
      // The row must be a PersonRecord, as PersonQuery.newRowInstance produces; any other type
      // throws ClassCastException.
      PersonRecord s = ( PersonRecord ) row;
      // Each column is read with getString and, when wasNull reports SQL NULL, set again to null,
      // so a NULL column always ends up as null in the record.
      s.setType( resultSet.getString( 1 ) );
      if ( resultSet.wasNull() ) {
         s.setType( null );
      }
      // Columns 2 and 3 are NAME and FIRSTNAME, the two that updateFetched tracks through
      // getData().modified rather than changed.
      s.setName( resultSet.getString( 2 ) );
      if ( resultSet.wasNull() ) {
         s.setName( null );
      }
      s.setFirstName( resultSet.getString( 3 ) );
      if ( resultSet.wasNull() ) {
         s.setFirstName( null );
      }
      s.setFonction( resultSet.getString( 4 ) );
      if ( resultSet.wasNull() ) {
         s.setFonction( null );
      }
      s.setCompany( resultSet.getString( 5 ) );
      if ( resultSet.wasNull() ) {
         s.setCompany( null );
      }
      s.setStreetAddress( resultSet.getString( 6 ) );
      if ( resultSet.wasNull() ) {
         s.setStreetAddress( null );
      }
      s.setZipCode( resultSet.getString( 7 ) );
      if ( resultSet.wasNull() ) {
         s.setZipCode( null );
      }
      s.setCity( resultSet.getString( 8 ) );
      if ( resultSet.wasNull() ) {
         s.setCity( null );
      }
      s.setAdState( resultSet.getString( 9 ) );
      if ( resultSet.wasNull() ) {
         s.setAdState( null );
      }
      s.setCountry( resultSet.getString( 10 ) );
      if ( resultSet.wasNull() ) {
         s.setCountry( null );
      }
      s.setEmail( resultSet.getString( 11 ) );
      if ( resultSet.wasNull() ) {
         s.setEmail( null );
      }
      s.setTel1( resultSet.getString( 12 ) );
      if ( resultSet.wasNull() ) {
         s.setTel1( null );
      }
      s.setTel2( resultSet.getString( 13 ) );
      if ( resultSet.wasNull() ) {
         s.setTel2( null );
      }
      s.setFax( resultSet.getString( 14 ) );
      if ( resultSet.wasNull() ) {
         s.setFax( null );
      }
      // Column 15 is EXTENSION, the last of the fifteen selected columns.
      s.setExtension( resultSet.getString( 15 ) );
      if ( resultSet.wasNull() ) {
         s.setExtension( null );
      }
   }
}
