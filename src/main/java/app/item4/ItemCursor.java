/*
 * Provides a cursor over the ITEM table that opens or selects rows with a fixed 17-column SELECT
 * followed by a caller-supplied SQL tail. It deletes or updates the fetched row in place through
 * positioned WHERE CURRENT OF statements. Every public operation first checks isLocal/isRemote
 * and, for a cursor that is remote and not local, forwards itself by name through invokeRemote;
 * invokeMethod dispatches the delete and update names to the local calls. A row must be fetched
 * first (tracked by isRowFetched), and ItemRowMapper copies each fetched row into the Item held as
 * currentRow. Each operation clears the busy flag in a finally block and fires its event only
 * after succeeding.
 */
package app.item4;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class ItemCursor extends BaseCursor
{
   public ItemCursor()
   {
      super();
   }

   public ItemCursor(DbConnection conn)
   {
      super(conn);
   }


   /** Runs a call that was queued for asynchronous execution. */
   public void invokeMethod(String action,Object args[]) throws Exception
   {
      // Names are compared exactly, so they must match the strings passed to invokeRemote below
      // character for character; any other name, including "open(String)" and "select(String)", is
      // handled by the base class.
      if(action.equals("deleteFetched()"))
      {
         deleteFetched();
      }
      else if(action.equals("updateFetched()"))
      {
         updateFetched();
      }
      else
      {
         super.invokeMethod(action,args);
      }
   }

   ItemEventSender getDelegate()
   {
      // Exposes the inherited eventSender to other classes in this package.
      return eventSender;  
   }

   /**
    * Creates the row through newRowInstance and binds it to this cursor's own connection, which
    * may be null, because the fallbacks in getConnection are not applied here.
    */
   protected final Row newRow()
   {
      Item item;

      item = (Item)newRowInstance();
      item.setConnection(getOwnConnection());

      return item;
   }


   protected void setBusy(boolean finish)
   {
      super.setBusy(finish);
   }

   public void deleteFetched() throws DaException
   {
      // The early return skips all local work, including the busy reset and the deleted event.
      if((!isLocal()) && isRemote())
      {
         invokeRemote("deleteFetched()",null);
         return;
      }


      try
      {
         // Both checks sit inside the try, so the finally block still clears the busy flag when
         // they throw.
         if(!isOpen())
         {
            throw new DaException("CURSOR_NOT_OPEN") ;
         }

         if(!isRowFetched())
         {
            throw new DaException("ROW_NOT_FETCHED") ;
         }

         // The positioned delete targets the row the open resultSet currently sits on, identified
         // by its JDBC cursor name, so resultSet must still be open.
         PreparedStatement deleteStatement=getConnection().getJdbcConnection().prepareStatement(("DELETE FROM "+(Item.getTablePrefix())+"\"ITEM\" WHERE CURRENT OF "+(resultSet.getCursorName())));
         try
         {
            deleteStatement.executeUpdate();
         }
         finally
         {
            // Closing in finally releases the statement even when executeUpdate fails.
            deleteStatement.close();
         }
         
      }
      catch(SQLException e)
      {
         throw new DaException("ERROR_IN_METHOD","deleteFetched() ",e);
      }
      finally
      {
         setBusy(false);
      }

      // Reached only after a successful delete. Clearing the fetched flag makes a second
      // deleteFetched or updateFetched throw ROW_NOT_FETCHED until another row is fetched, and
      // clearing modified drops pending edits on the deleted row.
      setRowFetched(false);
      getCurrentRow().setModified(false);
      eventSender.fireDeleteFetched();
   }

   public Item getCurrentRow()
   {
      return (Item)(currentRow);
   }

   protected void notifyChange(String propertyName,Object oldValue,Object newValue)
   {
      super.notifyChange(propertyName,oldValue,newValue);
   }

   /**
    * Picks the first non-null of the cursor's own connection, the Item-wide default and the global
    * default; the result can still be null, which open and select turn into NO_CONNECT_EXIST.
    */
   public DbConnection getConnection()
   {
      if(getOwnConnection()!=null)
      {
          return getOwnConnection();
      }
      if(Item.getDefaultConnection()!=null)
      {
          return Item.getDefaultConnection();
      }
      return DbConnection.getDefault();
   }

   /**
    * Builds the fixed query head: 17 columns in the order ItemRowMapper reads them by index
    * (ITEMNUMBER is 1, AUTHORFIRSTNAME is 17), then FROM the prefixed, quoted ITEM table aliased
    * T1, with a trailing space. A caller's tail is appended directly, so a tail such as ORDER BY
    * T1."ITEMNAME" must use the T1 alias. The blank strings only pad the SQL text.
    */
   public static String selectPrefix()
   {
      return "SELECT "+"T1.\"ITEMNUMBER\","+"                    "+"T1.\"ROOMNUMBER\","+"                    "+"T1.\"CABNUMBER\","+"                    "+"T1.\"BSTACKNUMBER\","+"                    "+"T1.\"BINDERNUMBER\","+"                    "+"T1.\"FOLDERNUMBER\","+"                    "+"T1.\"CREATIONDATE\","+"                    "+"T1.\"MODIFDATA\","+"                    "+"T1.\"ITEMSTATE\","+"                    "+"T1.\"ITEMTYPE\","+"                    "+"T1.\"ITEMNAME\","+"                    "+"T1.\"CONTENTTYPE\","+"                    "+"T1.\"REFERENCE1\","+"                    "+"T1.\"REFERENCE2\","+"                    "+"T1.\"REFERENCE3\","+"                    "+"T1.\"AUTHORNAME\","+"                    "+"T1.\"AUTHORFIRSTNAME\""+"         FROM "+(Item.getTablePrefix())+"\"ITEM\" T1 ";
   }


   protected Row newRowInstance()
   {
      return new Item();
   }


   /**
    * Prepares selectPrefix plus the tail and keeps the result set open for row-by-row reading; a
    * null tail becomes empty, which selects every row.
    */
   public void open(String expression) throws DaException
   {
   
      if((!isLocal()) && isRemote())
      {
         Object args[]=new Object[1];
         args[0]=expression;
         invokeRemote("open(String)",args);
         return;
      }

      try
      {
         if(getConnection()==null)
         {
            throw new DaException("NO_CONNECT_EXIST") ;
         }
         if(isOpen())
         {
            // Closing first means the new statement and result set replace those of the earlier
            // query.
            closeCursor();
         }
   
         if(expression==null)
         {
            expression="";
         }
         statement=getConnection().getJdbcConnection().prepareStatement((selectPrefix()+expression));
         // Runs after prepare and before executeQuery, so whatever it binds applies to this query.
         bindParameters();
         
         resultSet=statement.executeQuery();
         // The mapper must be in place before any fetch, since it copies each result row into the
         // current Item.
         rowReader=new ItemRowMapper();
         // Reached only when the query ran; an SQLException is wrapped as OPEN_FAILED and no
         // opened event fires.
         setOpen(true);
      }
      catch(SQLException e)
      {
         throw new DaException("OPEN_FAILED",e);
      }
      finally
      {
         setBusy(false);
      }
      eventSender.fireOpened("open(String)");
   }

   /**
    * Prepares the query the same way as open, but fetchRows reads the result at once and
    * finishSelect runs in finally even on failure. setOpen is never called here, and failures are
    * wrapped as SELECT_FAILED.
    */
   public void select(String expression) throws DaException
   {
   
      if((!isLocal()) && isRemote())
      {
         Object args[]=new Object[1];
         args[0]=expression;
         invokeRemote("select(String)",args);
         return;
      }

      try
      {
         if(getConnection()==null)
         {
            throw new DaException("NO_CONNECT_EXIST") ;
         }
         if(isOpen())
         {
            closeCursor();
         }
   
         if(expression==null)
         {
            expression="";
         }
         statement=getConnection().getJdbcConnection().prepareStatement((selectPrefix()+expression));
         bindParameters();
         
         resultSet=statement.executeQuery();
         rowReader=new ItemRowMapper();
         fetchRows();
      }
      catch(SQLException e)
      {
         throw new DaException("SELECT_FAILED",e);
      }
      finally
      {
         finishSelect();
         setBusy(false);
      }

      eventSender.fireSelected("select(String)");
   }

   public void setConnection(DbConnection conn)
   {
      // Also rebinds the current row, so currentRow must already hold an Item when this is called.
      super.setConnection(conn);
      ((Item)(currentRow)).setConnection(conn);
   }


   /**
    * Writes back only the columns whose changedFlags are set, through a positioned UPDATE on the
    * fetched row, and validates each value before execution. The row stays fetched afterwards, so
    * it can be edited and updated again.
    */
   public void updateFetched() throws DaException
   {
      if((!isLocal()) && isRemote())
      {
         invokeRemote("updateFetched()",null);
         return;
      }

      Item currrec;

      currrec=getCurrentRow();

      try
      {
         if(!isOpen())
         {
            throw new DaException("CURSOR_NOT_OPEN") ;
         }
         if(!isRowFetched())
         {
            throw new DaException("ROW_NOT_FETCHED") ;
         }
         if(!currrec.isModified())
         {
            throw new DaException("NO_CHANGES_MADE") ;
         }

         // The quote string is assigned to a static field of UpdateSqlBuilder before the SQL is
         // built, and only when the connection asks for quoted identifiers.
         if(getConnection().quoteIdentifiers)
         {
            UpdateSqlBuilder.quote=getConnection().quoteString;
         }
         // The cursor name is appended straight after the builder's output, which is built from
         // changedFlags; the placeholders it emits must follow the same flag order as the bindings
         // below.
         PreparedStatement updateStatement=getConnection().getJdbcConnection().prepareStatement((Item.tableInfo.buildPositionedUpdateSql(Item.getTablePrefix(),null,currrec.changedFlags)+resultSet.getCursorName()));

         // Only changed columns get a parameter number, in flag order: if only flags 1 and 10 are
         // set, the room number binds to 1 and the item name to 2.
         int sqlParamCount=1;

         // Set parameter



         if(currrec.changedFlags[0])
         {
            // Flags 0 to 5 cover required CHAR columns of at most 10 characters; a null or longer
            // value throws before executeUpdate runs.
            if(currrec.getItemNumber() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE","itemnumber");
            }
            if(currrec.getItemNumber().length()>10)
            {
               throw new DaException("INVALID_LENGTH","itemnumber");
            }
            updateStatement.setObject(sqlParamCount++,currrec.getItemNumber(),Types.CHAR);

         }



         if(currrec.changedFlags[1])
         {
            if(currrec.getRoomNumber() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE","roomnumber");
            }
            if(currrec.getRoomNumber().length()>10)
            {
               throw new DaException("INVALID_LENGTH","roomnumber");
            }
            updateStatement.setObject(sqlParamCount++,currrec.getRoomNumber(),Types.CHAR);

         }



         if(currrec.changedFlags[2])
         {
            if(currrec.getCabNumber() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE","cabnumber");
            }
            if(currrec.getCabNumber().length()>10)
            {
               throw new DaException("INVALID_LENGTH","cabnumber");
            }
            updateStatement.setObject(sqlParamCount++,currrec.getCabNumber(),Types.CHAR);

         }



         if(currrec.changedFlags[3])
         {
            if(currrec.getBstackNumber() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE","bstacknumber");
            }
            if(currrec.getBstackNumber().length()>10)
            {
               throw new DaException("INVALID_LENGTH","bstacknumber");
            }
            updateStatement.setObject(sqlParamCount++,currrec.getBstackNumber(),Types.CHAR);

         }



         if(currrec.changedFlags[4])
         {
            if(currrec.getBinderNumber() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE","bindernumber");
            }
            if(currrec.getBinderNumber().length()>10)
            {
               throw new DaException("INVALID_LENGTH","bindernumber");
            }
            updateStatement.setObject(sqlParamCount++,currrec.getBinderNumber(),Types.CHAR);

         }



         if(currrec.changedFlags[5])
         {
            if(currrec.getFolderNumber() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE","foldernumber");
            }
            if(currrec.getFolderNumber().length()>10)
            {
               throw new DaException("INVALID_LENGTH","foldernumber");
            }
            updateStatement.setObject(sqlParamCount++,currrec.getFolderNumber(),Types.CHAR);

         }



         // The two date columns are required but have no length rule and bind as java.sql.Date.
         if(currrec.changedFlags[6])
         {
            if(currrec.getCreationDate() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE","creationdate");
            }
            updateStatement.setDate(sqlParamCount++,currrec.getCreationDate());

         }



         if(currrec.changedFlags[7])
         {
            if(currrec.getModifData() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE","modifdata");
            }
            updateStatement.setDate(sqlParamCount++,currrec.getModifData());

         }



         // Item state and item type allow at most one character, so an empty string passes and two
         // characters throw INVALID_LENGTH.
         if(currrec.changedFlags[8])
         {
            if(currrec.getItemState() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE","itemstate");
            }
            if(currrec.getItemState().length()>1)
            {
               throw new DaException("INVALID_LENGTH","itemstate");
            }
            updateStatement.setObject(sqlParamCount++,currrec.getItemState(),Types.CHAR);

         }



         if(currrec.changedFlags[9])
         {
            if(currrec.getItemType() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE","itemtype");
            }
            if(currrec.getItemType().length()>1)
            {
               throw new DaException("INVALID_LENGTH","itemtype");
            }
            updateStatement.setObject(sqlParamCount++,currrec.getItemType(),Types.CHAR);

         }



         // The item name is a required VARCHAR of up to 255 characters.
         if(currrec.changedFlags[10])
         {
            if(currrec.getItemName() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE","itemname");
            }
            if(currrec.getItemName().length()>255)
            {
               throw new DaException("INVALID_LENGTH","itemname");
            }
            updateStatement.setObject(sqlParamCount++,currrec.getItemName(),Types.VARCHAR);

         }



         if(currrec.changedFlags[11])
         {
            // Content type and the three references are optional: null binds as SQL NULL of type
            // VARCHAR, and any other value may hold at most 40 characters.
            if(currrec.getContentType() == null)
            {
               updateStatement.setNull(sqlParamCount++,Types.VARCHAR);
            }
            else
            {
               if(currrec.getContentType().length()>40)
               {
                  throw new DaException("INVALID_LENGTH","contenttype");
               }
               updateStatement.setObject(sqlParamCount++,currrec.getContentType(),Types.VARCHAR);

            }
         }



         if(currrec.changedFlags[12])
         {
            if(currrec.getReference1() == null)
            {
               updateStatement.setNull(sqlParamCount++,Types.VARCHAR);
            }
            else
            {
               if(currrec.getReference1().length()>40)
               {
                  throw new DaException("INVALID_LENGTH","reference1");
               }
               updateStatement.setObject(sqlParamCount++,currrec.getReference1(),Types.VARCHAR);

            }
         }



         if(currrec.changedFlags[13])
         {
            if(currrec.getReference2() == null)
            {
               updateStatement.setNull(sqlParamCount++,Types.VARCHAR);
            }
            else
            {
               if(currrec.getReference2().length()>40)
               {
                  throw new DaException("INVALID_LENGTH","reference2");
               }
               updateStatement.setObject(sqlParamCount++,currrec.getReference2(),Types.VARCHAR);

            }
         }



         if(currrec.changedFlags[14])
         {
            if(currrec.getReference3() == null)
            {
               updateStatement.setNull(sqlParamCount++,Types.VARCHAR);
            }
            else
            {
               if(currrec.getReference3().length()>40)
               {
                  throw new DaException("INVALID_LENGTH","reference3");
               }
               updateStatement.setObject(sqlParamCount++,currrec.getReference3(),Types.VARCHAR);

            }
         }



         if(currrec.changedFlags[15])
         {
            // Author values are required, with limits of 40 characters for AUTHORNAME and 30 for
            // AUTHORFIRSTNAME.
            if(currrec.getAuthorName() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE","authorname");
            }
            if(currrec.getAuthorName().length()>40)
            {
               throw new DaException("INVALID_LENGTH","authorname");
            }
            updateStatement.setObject(sqlParamCount++,currrec.getAuthorName(),Types.VARCHAR);

         }



         if(currrec.changedFlags[16])
         {
            if(currrec.getAuthorFirstName() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE","authorfirstname");
            }
            if(currrec.getAuthorFirstName().length()>30)
            {
               throw new DaException("INVALID_LENGTH","authorfirstname");
            }
            updateStatement.setObject(sqlParamCount++,currrec.getAuthorFirstName(),Types.VARCHAR);

         }



         // Runs with exactly as many bound parameters as there are set flags.
         updateStatement.executeUpdate();
         updateStatement.close();
      }
      catch(SQLException e)
      {
         throw new DaException("ERROR_IN_METHOD","updateFetched() ",e);
      }
      finally
      {
         setBusy(false);
      }

      // Clearing modified after success means an immediate second updateFetched throws
      // NO_CHANGES_MADE.
      currrec.setModified(false);
      eventSender.fireUpdateFetched();
   }

}
