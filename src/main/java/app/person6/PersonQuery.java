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

   public void dispatch( String method, Object[] args )
          throws Exception {
      if ( method.equals( "deleteFetched()" ) ) {
         deleteFetched();
      } else if ( method.equals( "updateFetched()" ) ) {
         updateFetched();
      } else {
         super.dispatch( method, args );
      }
   }

   ItemEventSender getCursorTarget() {
      return events;
   }

   protected final Row createRow() {
      Row row = newRowInstance();
      ( ( PersonRecord ) row ).setConnection( getLocalConnection() );
      return row;
   }

   protected void setExecuting( boolean flag ) {
      super.setExecuting( flag );
   }

   public void deleteFetched()
          throws DaException {
      if ( !isDirectCall() && isRemote() ) {
         forward( "deleteFetched()", null );
         return;
      }
      try {
         if ( !isCursorOpen() ) throw new DaException( "CURSOR_NOT_OPEN" );
         if ( !isRowFetched() ) throw new DaException( "ROW_NOT_FETCHED" );
         PreparedStatement update = null;

         update = getConnection().getJdbc().prepareStatement(
                 "DELETE FROM "
                 + PersonRecord.getPrefix() + "TPERSON WHERE CURRENT OF "
                 + resultSet.getCursorName() );
         update.executeUpdate();
      } catch ( SQLException ex ) {
         throw new DaException( "ERROR_IN_METHOD", "deleteFetched() ", ex );
      }
      finally {
         setExecuting( false );
      }
      setRowFetched( false );
      getRow().setModified( false );
      events.fireDeleteFetched();
   }

   public PersonRecord getRow() {
      return ( PersonRecord ) row;
   }

   protected void fireEvent( String method, Object par1, Object par2 ) {
      super.fireEvent( method, par1, par2 );
   }

   public DbConnection getConnection() {
      if ( getLocalConnection() != null ) {
         return getLocalConnection();
      } else {
         if ( PersonRecord.getSharedConnection() != null ) {
            return PersonRecord.getSharedConnection();
         } else {
            return DbConnection.getDefault();
         }
      }
   }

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
      if ( !isDirectCall() && isRemote() ) {
         forward( "open(String)", new Object[]{ addedSQL } );
         return;
      }
      try {
         if ( getConnection() == null ) {
            throw new DaException( "NO_CONNECT_EXIST" );
         }
         if ( isCursorOpen() ) {
            closeCursor();
         }
         if ( addedSQL == null ) {
            addedSQL = "";
         }
         preparedStatement = getConnection().getJdbc().
                             prepareStatement( getSelectPrefix() + addedSQL );
         clearPending();
         resultSet = preparedStatement.executeQuery();
         rowReader = new PersonRowReader();
         setCursorOpen( true );
      } catch ( SQLException ex ) {
         throw new DaException( "OPEN_FAILED", ex );
      }
      finally {
         setExecuting( false );
      }
      events.fireOpened( "open(String)" );
   }

   public void select( String addedSQL )
          throws DaException {
      if ( !isDirectCall() && isRemote() ) {
         forward( "select(String)", new Object[]{ addedSQL } );
         return;
      }
      try {
         if ( getConnection() == null ) {
            throw new DaException( "NO_CONNECT_EXIST" );
         }
         if ( isCursorOpen() ) {
            closeCursor();
         }
         if ( addedSQL == null ) {
            addedSQL = "";
         }
         preparedStatement = getConnection().getJdbc().
                             prepareStatement( getSelectPrefix() + addedSQL );
         clearPending();
         resultSet = preparedStatement.executeQuery();
         rowReader = new PersonRowReader();
         fetchAll();
      } catch ( SQLException ex ) {
         throw new DaException( "SELECT_FAILED", ex );
      }
      finally {
         releaseCursor();
         setExecuting( false );
      }
      events.fireSelected( "select(String)" );
   }

   public void setConnection( DbConnection conn ) {
      super.setConnection( conn );
      ( ( PersonRecord ) row ).setConnection( conn );
   }

   // Update local fetched row
   public void updateFetched()
          throws DaException {
      if ( !isDirectCall() && isRemote() ) {
         forward( "updateFetched()", null );
         return;
      }
      PersonRecord row = getRow();
      try {
         if ( !isCursorOpen() ) throw new DaException( "CURSOR_NOT_OPEN" );
         if ( !isRowFetched() ) throw new DaException( "ROW_NOT_FETCHED" );
         if ( !row.getModified() ) throw new DaException( "NO_CHANGES_MADE" );
         if ( getConnection().quoteNames ) {
            UpdateSqlBuilder.quote = getConnection().quoteString;
         }
         PreparedStatement update = getConnection().getJdbc().
                                    prepareStatement(
                                            PersonRecord.tableInfo.
                                            buildPositionedUpdateSql(
                                                    PersonRecord.getPrefix(),
                                                    row.getData().modified,
                                                    row.changed )
                                            + resultSet.getCursorName()
                                                              );
         int ix = 1;
         if ( row.getData().modified[0] ) {
            if ( row.getName() == null ) {
               throw new DaException( "COLUMN_NOT_NULLABLE", "name" );
            }
            if ( row.getName().length() > 40 ) {
               throw new DaException( "INVALID_LENGTH", "name" );
            }
            update.setObject( ix++, row.getName(), 12 );
         }
         if ( row.getData().modified[1] ) {
            if ( row.getFirstName() == null ) {
               throw new DaException( "COLUMN_NOT_NULLABLE", "firstname" );
            }
            if ( row.getFirstName().length() > 30 ) {
               throw new DaException( "INVALID_LENGTH", "firstname" );
            }
            update.setObject( ix++, row.getFirstName(), 12 );
         }
         if ( row.changed[0] ) {
            if ( row.getType() == null ) {
               update.setNull( ix++, 1 );
            } else {
               if ( row.getType().length() > 1 ) {
                  throw new DaException( "INVALID_LENGTH", "type" );
               }
               update.setObject( ix++, row.getType(), 1 );
            }
         }
         if ( row.changed[1] ) {
            if ( row.getFonction() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( row.getFonction().length() > 60 ) {
                  throw new DaException( "INVALID_LENGTH", "fonction" );
               }
               update.setObject( ix++, row.getFonction(), 12 );
            }
         }
         if ( row.changed[2] ) {
            if ( row.getCompany() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( row.getCompany().length() > 60 ) {
                  throw new DaException( "INVALID_LENGTH", "company" );
               }
               update.setObject( ix++, row.getCompany(), 12 );
            }
         }
         if ( row.changed[3] ) {
            if ( row.getStreetAddress() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( row.getStreetAddress().length() > 70 ) {
                  throw new DaException( "INVALID_LENGTH", "streetaddress" );
               }
               update.setObject( ix++, row.getStreetAddress(), 12 );
            }
         }
         if ( row.changed[4] ) {
            if ( row.getZipCode() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( row.getZipCode().length() > 10 ) {
                  throw new DaException( "INVALID_LENGTH", "zipcode" );
               }
               update.setObject( ix++, row.getZipCode(), 12 );
            }
         }
         if ( row.changed[5] ) {
            if ( row.getCity() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( row.getCity().length() > 30 ) {
                  throw new DaException( "INVALID_LENGTH", "city" );
               }
               update.setObject( ix++, row.getCity(), 12 );
            }
         }
         if ( row.changed[6] ) {
            if ( row.getAdState() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( row.getAdState().length() > 30 ) {
                  throw new DaException( "INVALID_LENGTH", "adstate" );
               }
               update.setObject( ix++, row.getAdState(), 12 );
            }
         }
         if ( row.changed[7] ) {
            if ( row.getCountry() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( row.getCountry().length() > 30 ) {
                  throw new DaException( "INVALID_LENGTH", "country" );
               }
               update.setObject( ix++, row.getCountry(), 12 );
            }
         }
         if ( row.changed[8] ) {
            if ( row.getEmail() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( row.getEmail().length() > 70 ) {
                  throw new DaException( "INVALID_LENGTH", "e_mail" );
               }
               update.setObject( ix++, row.getEmail(), 12 );
            }
         }
         if ( row.changed[9] ) {
            if ( row.getTel1() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( row.getTel1().length() > 20 ) {
                  throw new DaException( "INVALID_LENGTH", "tel1" );
               }
               update.setObject( ix++, row.getTel1(), 12 );
            }
         }
         if ( row.changed[10] ) {
            if ( row.getTel2() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( row.getTel2().length() > 20 ) {
                  throw new DaException( "INVALID_LENGTH", "tel2" );
               }
               update.setObject( ix++, row.getTel2(), 12 );
            }
         }
         if ( row.changed[11] ) {
            if ( row.getFax() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( row.getFax().length() > 20 ) {
                  throw new DaException( "INVALID_LENGTH", "fax" );
               }
               update.setObject( ix++, row.getFax(), 12 );
            }
         }
         if ( row.changed[12] ) {
            if ( row.getExtension() == null ) {
               update.setNull( ix++, 12 );
            } else {
               if ( row.getExtension().length() > 6 ) {
                  throw new DaException( "INVALID_LENGTH", "extension" );
               }
               update.setObject( ix++, row.getExtension(), 12 );
            }
         }
         update.executeUpdate();
         update.close();
      } catch ( SQLException ex ) {
         throw new DaException( "ERROR_IN_METHOD", "updateFetched() ", ex );
      }
      finally {
         setExecuting( false );
      }
      row.setModified( false );
      events.fireUpdateFetched();
   }
}
