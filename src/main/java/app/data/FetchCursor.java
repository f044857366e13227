package app.data;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Cursor over the LICKEY table. Deletes and updates are positioned on the open result set's cursor
 * name ("WHERE CURRENT OF"), so they act only on the row last fetched.
 */
public class FetchCursor extends BaseCursor
{

   // constructor
   public FetchCursor (  )
   {
      super();
   }//-------------------------------------------------------------------------------
   // constructor
   public FetchCursor( DbConnection conn )
   {
      super( conn );
   }
   // examine the method string and invokeRemote based on its value
   public void invokeMethod(String method, Object[] args )
   throws Exception
   {/* method name comparaison */
      // Matching is on the exact string, parentheses included, so it must equal the name passed to
      // invokeRemote. Any other name goes to the superclass.
      if ( method.equals("deleteFetched()"))
      {
         deleteFetched()
         ;
      }
      else if ( method.equals("updateFetched()"))
      {
         updateFetched()
         ;
      }
      else super.invokeMethod(method, args );
   }
   // pump out all the dispatched events
   ItemEventSender getItemEvents (  )
   {/* returns eventsender class instances */
      return eventSender;
   }//------------------------------------------------------------------------------
   // create a new currentRow object
   protected final Row newRow (  )
   {/* create the plumbing and the objects */
      // The new row takes this cursor's own connection, which may be null. In that case the row's
      // connection is left to the row class.
      job row = (job) createRowObject();
      row.setConnection( getOwnConnection() );
      return row;
   }//------------------------------------------------------------------------------
   // toggle busy flag on or off
   // parameter:  value -       if true set busy, else reset busy
   protected void setBusy( boolean value )
   {/* check or uncheck */
      super.setBusy( value );
   }
   // delete the current fetched row from the table
   public void deleteFetched()
   throws DaException
   {
      // The remote check comes first, so a dispatched call does no local checks and fires no event
      // here.
      PreparedStatement stmt = null;/* build */
      /* outside calls go through the dispatcher while listeners are registered */
      if (!isLocal() && isRemote())
      {
         invokeRemote("deleteFetched()",null );
         return ;
      }
      try{
         try{
            // An open cursor is checked before a fetched row, so a closed cursor always reports
            // CURSOR_NOT_OPEN.
            if (!isOpen())
            {
               throw new DaException( "CURSOR_NOT_OPEN");
            }
            if (!isRowFetched())
            {/* check if fetched to avoid unneccesary deletion */
               throw new DaException( "ROW_NOT_FETCHED");
            }/* build */
            // The cursor name ties the DELETE to the row the result set is on. The prefix is read
            // from job, so it must match the one used by buildSelectSql when the cursor was
            // opened.
            stmt = getConnection().getJdbcConnection().prepareStatement( "DELETE FROM "+job.getPrefix()+"LICKEY WHERE CURRENT OF "+resultSet.getCursorName() );
            stmt.executeUpdate()
            ;
         }
         catch(SQLException ex)
         {
            throw new DaException( "ERROR_IN_METHOD", "deleteFetched() ", ex );
         }
      }
      finally{
         // Close errors are ignored so the busy flag is always cleared, even when the delete
         // failed.
         if (stmt != null) try { stmt.close(); } catch(SQLException ex) { }
         setBusy( false );
      }
      // These resets and the event run only when the delete succeeded, because any exception
      // leaves the method before here.
      setRowFetched( false );
      ((job) currentRow ).setModified( false );
      eventSender.fireDeleteFetched();
   }//------------------------------------------------------------------------------
   public job getJob (  )
   {/**
    * Returns the current row
    */
      return (job) currentRow;
   }//------------------------------------------------------------------------------
   protected void notifyChange( String name, Object oldValue, Object newValue )
   {
      super.notifyChange(name, oldValue, newValue );
   }//------------------------------------------------------------------------------
   // get the connection from either local, shared or default connection
   public DbConnection getConnection (  )
   {/* check if local is set */
      // Precedence is own connection, then the shared connection on job, then the default. The
      // result may still be null.
      if ( getOwnConnection() != null )
      {
         return getOwnConnection();
      }/* check if shared is set */
      if ( job.getSharedConnection() != null )
      {
         return job.getSharedConnection();
      }
      // connection may still be null in which case fail later
      return DbConnection.getDefault();
   }
   // builds a SELECT statement for the current object and returns it as a String object.
   public static String buildSelectSql (  )
   {
      // Column positions 1 to 8 must stay in step with the indices read in ResultSetMapper. The
      // SQL ends with the alias and a space, so criteria are appended directly, e.g. "WHERE
      // T1.TYPE = 'A'".
      return "SELECT T1"+".PRIMKEY,                    T1"+".ORIGINKEY,                    T1"+".TYPE,                    T1"+".RELEASE,                    T1"+".VERSION,                    T1"+".NAME,                    T1"+".FIRSTNAME,                    T1"+".GLOBALKEY         FROM "+job.getPrefix()+"LICKEY T1 ";
   }//------------------------------------------------------------------------------
   // create a new row object
   protected Row createRowObject (  )
   {/* create an empty row object */
      return new job();
   }//------------------------------------------------------------------------------
   // open a cursor based selection set
   public void open( String searchCriteria )
   throws DaException
   {/**
    * Builds a SELECT statement and executes it. if a cursor exists it is closed.
    */
      /* outside calls go through the dispatcher while listeners are registered */
      if (!isLocal() && isRemote())
      {
         invokeRemote("open(String)",new Object[]{ searchCriteria });
         return ;
      }
      try{
         try{/* check for a connection */
            if (getConnection() == null)
            {
               throw new DaException( "NO_CONNECT_EXIST");
            }
            // An open cursor is closed before the statement and result set fields are replaced, so
            // the old ones are not left open.
            if (isOpen())
            {/* close an existing cursor */
               closeCursor();
            }
            // With no criteria the query has no WHERE clause and selects every row.
            if (searchCriteria == null)
            {/* no criteria selects every row */
               searchCriteria =
               "";
            }/* build */
            statement = getConnection().getJdbcConnection().prepareStatement(
            buildSelectSql() + searchCriteria );
            // Parameters in the criteria are bound by bindParameters and must line up with the
            // placeholders in it.
            bindParameters();/* invokeMethod sql */
            resultSet = statement.executeQuery();
            /* maps each fetched row of the result set into the current row */
            rowReader = new ResultSetMapper();
            setOpen( true );
         }
         catch(SQLException ex)
         {
            throw new DaException( "OPEN_FAILED", ex );
         }
      }
      finally{
         setBusy( false );
      }
      // The opened event fires only on success. A failure throws OPEN_FAILED before this line.
      eventSender.fireOpened( "open(String)" );
   }//------------------------------------------------------------------------------
   // fetch all the rows and keep them in the buffer
   public void select( String searchCriteria )
   throws DaException
   {/**
    * Builds a SELECT statement and executes it. if a cursor exists it is closed.
    */
      /* outside calls go through the dispatcher while listeners are registered */
      if (!isLocal() && isRemote())
      {
         invokeRemote("select(String)",new Object[]{ searchCriteria });
         return ;
      }
      try{
         try{/* check for a connection */
            if (getConnection() == null)
            {
               throw new DaException( "NO_CONNECT_EXIST");
            }
            if (isOpen())
            {/* close an existing cursor */
               closeCursor();
            }
            if (searchCriteria == null)
            {/* no criteria selects every row */
               searchCriteria =
               "";
            }/* build */
            // This is the same statement building as open(). The difference is that fetchRows
            // reads every row into the buffer at once.
            statement = getConnection().getJdbcConnection().prepareStatement(
            buildSelectSql() + searchCriteria );
            bindParameters();/* invokeMethod query */
            resultSet = statement.executeQuery();
            rowReader = new ResultSetMapper();
            fetchRows();/* fill the data buffer from the source */
         }
         catch(SQLException ex)
         {
            throw new DaException( "SELECT_FAILED", ex );
         }
      }
      finally{
         // finishSelect runs even when the query or fetch failed, before the busy flag is cleared.
         finishSelect();
         setBusy( false );
      }
      eventSender.fireSelected( "select(String)" );
   }//------------------------------------------------------------------------------
   // set the connection on the object
   public void setConnection( DbConnection useConnection )
   {
      // The current row gets the same connection, so it must already exist when this is called.
      super.setConnection( useConnection );
      ((job) currentRow ).setConnection( useConnection );
   }
   // update the current fetched row in the table
   public void updateFetched()
   throws DaException
   {/* outside calls go through the dispatcher while listeners are registered */
      if (!isLocal() && isRemote())
      {
         invokeRemote("updateFetched()",null );
         return ;
      }
      job currentRow1 = getJob();
      PreparedStatement stmt = null;
      int parmIndx = 1;
      try{
         try{
            if (!isOpen())
            {
               throw new DaException( "CURSOR_NOT_OPEN");
            }
            if (!isRowFetched())
            {
               throw new DaException( "ROW_NOT_FETCHED");
            }
            // An unmodified row is rejected rather than sent as an empty update.
            if (!( (job) currentRow ).isModified() )
            {
               throw new DaException( "NO_CHANGES_MADE");
            }
            // The quote string is set on UpdateSqlBuilder before the SQL is built, so the built
            // statement uses it.
            if (getConnection().quoteIdentifiers)
            {/* quote the identifiers */
               UpdateSqlBuilder.quote = getConnection().quoteString;
            }/* build the sql statement with the key changed flag */
            // Placeholders are bound in SET order: the key first if changed[0] is set, then each
            // modified column in flag order 0 to 6. For example, with only name and firstname
            // modified, name is parameter 1 and firstname is parameter 2.
            stmt = getConnection()
            .getJdbcConnection().prepareStatement(
            currentRow1.keyStatementBuilder.buildPositionedUpdateSql( currentRow1.getPrefix(),
            currentRow1.getDataId().changed, currentRow1.modifiedFlags )
            + resultSet.getCursorName() );/* key primkey */
            // The key column has to be changed through PrimaryKey.setPrimKeyChanged to be
            // included. The limit is 10 characters and null is rejected.
            if( currentRow1.getDataId().changed[0] )
            {
               if( currentRow1.getPrimkey() == null )
               {
                  throw new DaException( "COLUMN_NOT_NULLABLE", "primkey");
               }
               if (currentRow1.getPrimkey().length() > 10 )
               {
                  throw new DaException( "INVALID_LENGTH", "primkey");
               }
               stmt.setObject(parmIndx++, currentRow1.getPrimkey(), java.sql.Types.CHAR );
            }/* column originkey */
            if( currentRow1.modifiedFlags[0] )
            {
               if( currentRow1.getOriginkey() == null )
               {
                  throw new DaException( "COLUMN_NOT_NULLABLE", "originkey");
               }
               if (currentRow1.getOriginkey().length() > 10 )
               {
                  throw new DaException( "INVALID_LENGTH", "originkey");
               }
               stmt.setObject(parmIndx++, currentRow1.getOriginkey(), java.sql.Types.CHAR );
            }/* column type */
            if( currentRow1.modifiedFlags[1] )
            {
               if( currentRow1.getType() == null )
               {
                  throw new DaException( "COLUMN_NOT_NULLABLE", "type");
               }
               if (currentRow1.getType().length() > 1 )
               {
                  throw new DaException( "INVALID_LENGTH", "type");
               }
               stmt.setObject(parmIndx++, currentRow1.getType(), java.sql.Types.CHAR );
            }/* column release */
            if( currentRow1.modifiedFlags[2] )
            {
               if( currentRow1.getRelease() == null )
               {
                  throw new DaException( "COLUMN_NOT_NULLABLE", "release");
               }
               if (currentRow1.getRelease().length() > 1 )
               {
                  throw new DaException( "INVALID_LENGTH", "release");
               }
               stmt.setObject(parmIndx++, currentRow1.getRelease(), java.sql.Types.CHAR );
            }/* column version */
            // version, name and firstname accept null and bind SQL NULL. The other columns throw
            // COLUMN_NOT_NULLABLE.
            if( currentRow1.modifiedFlags[3] )
            {
               if( currentRow1.getVersion() == null )
               {
                  stmt.setNull(parmIndx++, java.sql.Types.CHAR);
               }
               else
               {
                  // Length limits: primkey and originkey 10, type, release and version 1, name 40,
                  // firstname 30, globalkey 30.
                  if (currentRow1.getVersion().length() > 1 )
                  {
                     throw new DaException( "INVALID_LENGTH", "version");
                  }
                  stmt.setObject(parmIndx++, currentRow1.getVersion(), java.sql.Types.CHAR );
               }
            }/* column name */
            if( currentRow1.modifiedFlags[4] )
            {
               if( currentRow1.getName() == null )
               {
                  stmt.setNull(parmIndx++, java.sql.Types.CHAR);
               }
               else
               {
                  if (currentRow1.getName().length() > 40 )
                  {
                     throw new DaException( "INVALID_LENGTH", "name");
                  }
                  stmt.setObject(parmIndx++, currentRow1.getName(), java.sql.Types.CHAR );
               }
            }/* column firstname */
            if( currentRow1.modifiedFlags[5] )
            {
               if( currentRow1.getFirstname() == null )
               {
                  stmt.setNull(parmIndx++, java.sql.Types.CHAR);
               }
               else
               {
                  if (currentRow1.getFirstname().length() > 30 )
                  {
                     throw new DaException( "INVALID_LENGTH", "firstname");
                  }
                  stmt.setObject(parmIndx++, currentRow1.getFirstname(), java.sql.Types.CHAR );
               }
            }/* column globalkey */
            if( currentRow1.modifiedFlags[6] )
            {
               if( currentRow1.getGlobalkey() == null )
               {
                  throw new DaException( "COLUMN_NOT_NULLABLE", "globalkey");
               }
               if (currentRow1.getGlobalkey().length() > 30 )
               {
                  throw new DaException( "INVALID_LENGTH", "globalkey");
               }
               // globalkey is the only column bound as VARCHAR. All the others are bound as CHAR.
               stmt.setObject(parmIndx++, currentRow1.getGlobalkey(), java.sql.Types.VARCHAR );
            }
            // All checks run before this line, so a rejected value writes nothing.
            stmt.executeUpdate();
            stmt.close();
         }
         catch(SQLException ex)
         {
            throw new DaException( "ERROR_IN_METHOD", "updateFetched() ", ex );
         }
      }
      finally{/* reset busy flag */
         setBusy( false );
      }/* reset changed flags */
      ( ( job ) currentRow ).setModified( false );
      eventSender.fireUpdateFetched();
   }//------------------------------------------------------------------------------
}
