/*
 * Cursor over the TPERSON table whose rows are PersonRecord objects. open and select prepare
 * getSelectPrefix plus caller-supplied SQL, bind parameters and execute; open only opens the
 * cursor, while select also fetches the rows and finishes the select. deleteFetched and
 * updateFetched act on the fetched row through statements that name the result set's cursor. open,
 * select, deleteFetched and updateFetched each first check whether to forward through
 * invokeRemote, and when run locally they clear the busy flag in finally before firing their
 * event.
 */
package app.person6;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class PersonQuery extends BaseCursor {
   public PersonQuery() {
   }

   public PersonQuery( DbConnection conn ) {
      super( conn );
   }

   /**
    * Dispatches the two remotely callable operations by the exact signature strings they pass to
    * invokeRemote; any other name goes to BaseCursor.
    */
   public void invokeMethod( String method, Object[] args )
          throws Exception {
      if ( method.equals( "deleteFetched()" ) ) {
         deleteFetched();
      } else if ( method.equals( "updateFetched()" ) ) {
         updateFetched();
      } else {
         super.invokeMethod( method, args );
      }
   }

   ItemEventSender getCursorTarget() {
      return eventSender;
   }

   /**
    * Each new row gets this cursor's own connection as returned by getOwnConnection; the shared
    * and default fallbacks of getConnection are not applied here.
    */
   protected final Row newRow() {
      Row currentRow = newRowInstance();
      ( ( PersonRecord ) currentRow ).setConnection( getOwnConnection() );
      return currentRow;
   }

   protected void setBusy( boolean flag ) {
      super.setBusy( flag );
   }

   public void deleteFetched()
          throws DaException {
      // The call is handed to invokeRemote only when the cursor is remote and not local, and it
      // returns before any local work or event.
      if ( !isLocal() && isRemote() ) {
         invokeRemote( "deleteFetched()", null );
         return;
      }
      try {
         if ( !isOpen() ) throw new DaException( "CURSOR_NOT_OPEN" );
         if ( !isRowFetched() ) throw new DaException( "ROW_NOT_FETCHED" );
         PreparedStatement update = null;

         // WHERE CURRENT OF the result set's cursor deletes exactly the row last fetched; the
         // table name carries the PersonRecord schema prefix.
         update = getConnection().getJdbcConnection().prepareStatement(
                 "DELETE FROM "
                 + PersonRecord.getPrefix() + "TPERSON WHERE CURRENT OF "
                 + resultSet.getCursorName() );
         // The inner finally closes the statement even when executeUpdate fails; the SQLException
         // then reaches the outer catch.
         try {
            update.executeUpdate();
         } finally {
            update.close();
         }
      } catch ( SQLException ex ) {
         throw new DaException( "ERROR_IN_METHOD", "deleteFetched() ", ex );
      }
      finally {
         setBusy( false );
      }
      // These run only after a successful delete. With the row no longer marked fetched, a later
      // updateFetched or deleteFetched raises ROW_NOT_FETCHED until the next fetch.
      setRowFetched( false );
      getRow().setModified( false );
      eventSender.fireDeleteFetched();
   }

   public PersonRecord getRow() {
      return ( PersonRecord ) currentRow;
   }

   protected void notifyChange( String method, Object par1, Object par2 ) {
      super.notifyChange( method, par1, par2 );
   }

   /**
    * Resolution order is the cursor's own connection, then the shared PersonRecord connection
    * (which PersonBean.setRecord can set), then DbConnection.getDefault.
    */
   public DbConnection getConnection() {
      if ( getOwnConnection() != null ) {
         return getOwnConnection();
      } else {
         if ( PersonRecord.getSharedConnection() != null ) {
            return PersonRecord.getSharedConnection();
         } else {
            return DbConnection.getDefault();
         }
      }
   }

   /**
    * Selects fifteen columns in a fixed order. PersonRowReader reads them by position 1 to 15, so
    * any change here must be mirrored there. The text ends after the table alias and a space, so a
    * clause such as WHERE can be appended directly.
    */
   public static String getSelectPrefix() {
      return new String( "SELECT T1.TYPE,"
                         + "                    T1.NAME,"
                         + "                    T1.FIRSTNAME,"
                         + "                    T1.FONCTION,"
                         + "                    T1.COMPANY,"
                         + "                    T1.STREETADDRESS,"
                         + "                    T1.ZIPCODE,"
                         + "                    T1.CITY,"
                         + "                    T1.ADSTATE,"
                         + "                    T1.COUNTRY,"
                         + "                    T1.E_MAIL,"
                         + "                    T1.TEL1,"
                         + "                    T1.TEL2,"
                         + "                    T1.FAX,"
                         + "                    T1.EXTENSION"
                         + "         FROM " + PersonRecord.getPrefix() + "TPERSON T1 "
                       );
   }

   protected Row newRowInstance() {
      return new PersonRecord();
   }

   public void open( String addedSQL )
          throws DaException {
      if ( !isLocal() && isRemote() ) {
         invokeRemote( "open(String)", new Object[]{ addedSQL } );
         return;
      }
      try {
         // Because getConnection has fallbacks, this fails only when none of the three sources
         // yields a connection.
         if ( getConnection() == null ) {
            throw new DaException( "NO_CONNECT_EXIST" );
         }
         // An already open cursor is closed first, so its statement and result set are replaced
         // rather than kept alongside the new ones.
         if ( isOpen() ) {
            closeCursor();
         }
         // A null suffix selects every row; otherwise the suffix is appended to the SQL text as
         // given.
         if ( addedSQL == null ) {
            addedSQL = "";
         }
         statement = getConnection().getJdbcConnection().
                             prepareStatement( getSelectPrefix() + addedSQL );
         bindParameters();
         resultSet = statement.executeQuery();
         rowReader = new PersonRowReader();
         setOpen( true );
      } catch ( SQLException ex ) {
         throw new DaException( "OPEN_FAILED", ex );
      }
      finally {
         setBusy( false );
      }
      // Reached only when nothing was thrown, after the busy flag has been cleared.
      eventSender.fireOpened( "open(String)" );
   }

   public void select( String addedSQL )
          throws DaException {
      if ( !isLocal() && isRemote() ) {
         invokeRemote( "select(String)", new Object[]{ addedSQL } );
         return;
      }
      try {
         if ( getConnection() == null ) {
            throw new DaException( "NO_CONNECT_EXIST" );
         }
         if ( isOpen() ) {
            closeCursor();
         }
         if ( addedSQL == null ) {
            addedSQL = "";
         }
         statement = getConnection().getJdbcConnection().
                             prepareStatement( getSelectPrefix() + addedSQL );
         bindParameters();
         resultSet = statement.executeQuery();
         rowReader = new PersonRowReader();
         // Unlike open, select fetches the rows at once, and finishSelect runs in finally even
         // after a failure.
         fetchRows();
      } catch ( SQLException ex ) {
         throw new DaException( "SELECT_FAILED", ex );
      }
      finally {
         finishSelect();
         setBusy( false );
      }
      eventSender.fireSelected( "select(String)" );
   }

   /**
    * The current row is moved to the new connection too, matching newRow, which gives rows the
    * cursor's own connection.
    */
   public void setConnection( DbConnection conn ) {
      super.setConnection( conn );
      ( ( PersonRecord ) currentRow ).setConnection( conn );
   }

   // Update local fetched currentRow
   public void updateFetched()
          throws DaException {
      if ( !isLocal() && isRemote() ) {
         invokeRemote( "updateFetched()", null );
         return;
      }
      PersonRecord currentRow = getRow();
      try {
         if ( !isOpen() ) throw new DaException( "CURSOR_NOT_OPEN" );
         if ( !isRowFetched() ) throw new DaException( "ROW_NOT_FETCHED" );
         // An unmodified row is rejected before any SQL is built.
         if ( !currentRow.isModified() ) throw new DaException( "NO_CHANGES_MADE" );
         // The quote string goes into a static UpdateSqlBuilder field, so it stays in place for
         // later builds through that class.
         if ( getConnection().quoteIdentifiers ) {
            UpdateSqlBuilder.quote = getConnection().quoteString;
         }
         // The SET list comes from two flag arrays: getData().modified covers name and first name,
         // and changed covers the thirteen other columns, type through extension. The result set's
         // cursor name is appended at the end.
         PreparedStatement update = getConnection().getJdbcConnection().
                                    prepareStatement(
                                            PersonRecord.tableInfo.
                                            buildPositionedUpdateSql(
                                                    PersonRecord.getPrefix(),
                                                    currentRow.getData().modified,
                                                    currentRow.changed )
                                            + resultSet.getCursorName()
                                                              );
         // Parameters bind in the same order the flags are checked, so ix stays in step with the
         // columns the builder placed in the SET list; with only first name and city changed,
         // first name binds to 1 and city to 2.
         int ix = 1;
         if ( currentRow.getData().modified[0] ) {
            // Name and first name are required: null raises COLUMN_NOT_NULLABLE, whereas the other
            // columns bind SQL NULL.
            if ( currentRow.getName() == null ) {
               throw new DaException( "COLUMN_NOT_NULLABLE", "name" );
            }
            if ( currentRow.getName().length() > 40 ) {
               throw new DaException( "INVALID_LENGTH", "name" );
            }
            // The third argument is a java.sql.Types code, and 12 is VARCHAR; a 41-character name
            // already failed INVALID_LENGTH above.
            update.setObject( ix++, currentRow.getName(), 12 );
         }
         if ( currentRow.getData().modified[1] ) {
            if ( currentRow.getFirstName() == null ) {
               throw new DaException( "COLUMN_NOT_NULLABLE", "firstname" );
            }
            if ( currentRow.getFirstName().length() > 30 ) {
               throw new DaException( "INVALID_LENGTH", "firstname" );
            }
            update.setObject( ix++, currentRow.getFirstName(), 12 );
         }
         if ( currentRow.changed[0] ) {
            if ( currentRow.getType() == null ) {
               // Types code 1 is CHAR; type allows at most one character, and null binds SQL NULL.
               update.setNull( ix++, 1 );
            } else {
               if ( currentRow.getType().length() > 1 ) {
                  throw new DaException( "INVALID_LENGTH", "type" );
               }
               update.setObject( ix++, currentRow.getType(), 1 );
            }
         }
         if ( currentRow.changed[1] ) {
            if ( currentRow.getFonction() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( currentRow.getFonction().length() > 60 ) {
                  throw new DaException( "INVALID_LENGTH", "fonction" );
               }
               update.setObject( ix++, currentRow.getFonction(), 12 );
            }
         }
         if ( currentRow.changed[2] ) {
            if ( currentRow.getCompany() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( currentRow.getCompany().length() > 60 ) {
                  throw new DaException( "INVALID_LENGTH", "company" );
               }
               update.setObject( ix++, currentRow.getCompany(), 12 );
            }
         }
         if ( currentRow.changed[3] ) {
            if ( currentRow.getStreetAddress() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( currentRow.getStreetAddress().length() > 70 ) {
                  throw new DaException( "INVALID_LENGTH", "streetaddress" );
               }
               update.setObject( ix++, currentRow.getStreetAddress(), 12 );
            }
         }
         if ( currentRow.changed[4] ) {
            if ( currentRow.getZipCode() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( currentRow.getZipCode().length() > 10 ) {
                  throw new DaException( "INVALID_LENGTH", "zipcode" );
               }
               update.setObject( ix++, currentRow.getZipCode(), 12 );
            }
         }
         if ( currentRow.changed[5] ) {
            if ( currentRow.getCity() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( currentRow.getCity().length() > 30 ) {
                  throw new DaException( "INVALID_LENGTH", "city" );
               }
               update.setObject( ix++, currentRow.getCity(), 12 );
            }
         }
         if ( currentRow.changed[6] ) {
            if ( currentRow.getAdState() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( currentRow.getAdState().length() > 30 ) {
                  throw new DaException( "INVALID_LENGTH", "adstate" );
               }
               update.setObject( ix++, currentRow.getAdState(), 12 );
            }
         }
         if ( currentRow.changed[7] ) {
            if ( currentRow.getCountry() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( currentRow.getCountry().length() > 30 ) {
                  throw new DaException( "INVALID_LENGTH", "country" );
               }
               update.setObject( ix++, currentRow.getCountry(), 12 );
            }
         }
         if ( currentRow.changed[8] ) {
            if ( currentRow.getEmail() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( currentRow.getEmail().length() > 70 ) {
                  throw new DaException( "INVALID_LENGTH", "e_mail" );
               }
               update.setObject( ix++, currentRow.getEmail(), 12 );
            }
         }
         if ( currentRow.changed[9] ) {
            if ( currentRow.getTel1() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( currentRow.getTel1().length() > 20 ) {
                  throw new DaException( "INVALID_LENGTH", "tel1" );
               }
               update.setObject( ix++, currentRow.getTel1(), 12 );
            }
         }
         if ( currentRow.changed[10] ) {
            if ( currentRow.getTel2() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( currentRow.getTel2().length() > 20 ) {
                  throw new DaException( "INVALID_LENGTH", "tel2" );
               }
               update.setObject( ix++, currentRow.getTel2(), 12 );
            }
         }
         if ( currentRow.changed[11] ) {
            if ( currentRow.getFax() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( currentRow.getFax().length() > 20 ) {
                  throw new DaException( "INVALID_LENGTH", "fax" );
               }
               update.setObject( ix++, currentRow.getFax(), 12 );
            }
         }
         if ( currentRow.changed[12] ) {
            if ( currentRow.getExtension() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( currentRow.getExtension().length() > 6 ) {
                  throw new DaException( "INVALID_LENGTH", "extension" );
               }
               update.setObject( ix++, currentRow.getExtension(), 12 );
            }
         }
         // A SQLException from binding or executing becomes ERROR_IN_METHOD, while a validation
         // DaException thrown above passes through as is; setBusy(false) runs in both cases.
         update.executeUpdate();
         update.close();
      } catch ( SQLException ex ) {
         throw new DaException( "ERROR_IN_METHOD", "updateFetched() ", ex );
      }
      finally {
         setBusy( false );
      }
      // Runs only after a successful update, so a failed update leaves the row marked modified.
      currentRow.setModified( false );
      eventSender.fireUpdateFetched();
   }
}
