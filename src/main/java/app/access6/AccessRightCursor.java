package app.access6;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A cursor over a set of rows of class AccessRight. 
 * This class extends the functionality provided by the basic
 * database cursor class adding methods for handling this specific object.<p>
 *
 * The corresponding db table is <code>accesright</code>, qualified by
 * the table prefix of AccessRight.
 */
public class AccessRightCursor
extends BaseCursor {


   /**
    * The Constructor().
    */
   public AccessRightCursor() {
   }

   /**
    * The Constructor(DbConnection).
    */
   public AccessRightCursor(DbConnection newConnex) {
      super(newConnex);
   }

   /**
    * Invokes the method given by its name.
    */
   public void invokeMethod(String methodName, Object[] parms) throws Exception {
      // Names are matched exactly, parentheses included. Any other string goes to the base cursor,
      // including these names without parentheses.
      if (methodName.equals("deleteFetched()")) deleteFetched();
      else if (methodName.equals("updateFetched()")) updateFetched();
      else super.invokeMethod(methodName, parms); 
   }

   ItemEventSender getRowSource() {
      // Exposes the sender through which this cursor fires its open, select, update and delete
      // events.
      return eventSender;
   }


   /**
    * Creates an output row of the appropriate entity class where the 
    * respective column values will be stored when fetched/retrieved.
    *
    * @return the newly created object
    */
   protected final Row newRow() {
      // Each row gets only the cursor's own connection, not the fallback chain of getConnection().
      // It is null when the cursor has no connection of its own.
      Row aRow = instantiateRow();
      ((AccessRight) aRow).setConnection( getOwnConnection() ) ;
      return aRow;
   }


   /**
    * Passes the mode flag on to the base cursor.
    *
    * @param access the mode flag
    */
   protected void setBusy(boolean access) { 
      super.setBusy(access);
   }


   /**
    * Delete the row where the cursor currently resides. 
    *
    * @exception DaException thrown if the current status of the 
    *            cursor is not appropriate. That is, when the cursor 
    *            is closed or there is no fetched row.
    */
   public void deleteFetched() throws DaException { 
   // When the cursor is remote and not local, the whole operation runs on the remote side and
   // nothing below executes here. The same guard starts open, select and updateFetched.
   if (!isLocal() && isRemote()) {
      invokeRemote("deleteFetched()", null);
      return;
   }
      // The checks run inside the try, so the finally still clears the busy flag when they throw.
      try {
         if (!isOpen())
            throw new DaException( "CURSOR_NOT_OPEN");

         if (!isRowFetched())
            throw new DaException( "ROW_NOT_FETCHED");

         // construct statement string
         StringBuffer deleteString = new StringBuffer();
         deleteString.append("DELETE FROM ");
         // The prefix is concatenated directly before the quoted table name, so it must carry its
         // own separator. A prefix "app." gives DELETE FROM app."accesright" WHERE CURRENT OF
         // followed by the cursor name.
         deleteString.append( AccessRight.getTablePrefix() );
            deleteString.append("\"accesright\" ");
         deleteString.append("WHERE CURRENT OF ");
         // positioned delete of the row under the cursor
         deleteString.append(resultSet.getCursorName());
         
         // create a statement object from the delete statement
         PreparedStatement dStmt = 
               getConnection().getJdbcConnection().prepareStatement(deleteString.toString());

         // The inner finally closes the statement even when the delete fails; the SQLException
         // then reaches the outer catch.
         try {
            dStmt.executeUpdate();
         } finally {
            dStmt.close();
         }

      } catch (SQLException e) {
         // Driver errors are wrapped, so callers of this method only see DaException.
         throw new DaException( "ERROR_IN_METHOD", "deleteFetched() ", e);
      } finally {
         // reset the status of the cursor
         setBusy(false);
      }

      // these may throw an exception
      setRowFetched(false);
      // Reached only after a successful delete. The row object is kept but marked as not fetched
      // and unchanged, so a second deleteFetched() fails with ROW_NOT_FETCHED.
      getCurrentRow().setModified(false);
      // fires an event to any registered listeners
      eventSender.fireDeleteFetched();
   }


   /**
    * Returns the fetched row where the cursor currently resides. 
    * The returned row is cast to the appropriate class of this 
    * cursor.
    */
   public AccessRight getCurrentRow() {
      return (AccessRight) currentRow;
   }

   
   /**
    * Forwards the change notification to the base cursor.
    *
    * @param name     the name of the change
    * @param oldValue the previous value
    * @param newValue the new value
    */
   protected void notifyChange(String name, Object oldValue, Object newValue) {
     super.notifyChange(name, oldValue, newValue);
   }


   /**
    * Get the database connection associated with this object.
    *
    * @return the DbConnection object
    */
   public DbConnection getConnection() {
      // Lookup order is the cursor's own connection, then the class-wide default of AccessRight,
      // then the global default. If all three are null, open and select reject the call with
      // NO_CONNECT_EXIST.
      if (getOwnConnection() != null) return getOwnConnection();
      else
      if (AccessRight.getDefaultConnection() != null)
         return AccessRight.getDefaultConnection();
      else
         return DbConnection.getDefault();
   }


   /**
    * Builds a sql select statement for this data object.
    *
    * @return SQL select statement for the data object
    */
   public static String buildSelectSql() {
      StringBuffer st = new StringBuffer();
      String prefix = AccessRight.getTablePrefix();
      // This column order fixes the result set indices that AccessRightMapper reads: 1 elemkey, 2
      // name, 3 firstname, 4 typ, 5 cod, 6 lastacc, 7 tlastacc. Reordering or adding columns must
      // be mirrored there.
      st.append("SELECT T1.\"elemkey\",                    ");
      st.append(                   "T1.\"name\",                    ");
      st.append(                   "T1.\"firstname\",                    ");
      st.append(                   "T1.\"typ\",                    ");
      st.append(                   "T1.\"cod\",                    ");
      st.append(                   "T1.\"lastacc\",                    ");
      st.append(                   "T1.\"tlastacc\"         ");
      // The trailing space lets a caller's clause be appended directly. Columns in that clause
      // must use the alias T1.
      st.append(        "FROM ").append(prefix).append("\"accesright\" T1 ");
    
      return st.toString();
   }   


	/**
    * Creates an output row of the appropriate entity class.
    * The respective column values will be stored in this object 
    * after being fetched/retrieved.
    * 
    */
   protected Row instantiateRow() {
      return new AccessRight();
   }


   /**
    * Opens a cursor over a set of rows that fulfill user specified conditions.
    * Parameter <b>whereClause</b> is appended to the select statement;
    * null means no condition.
    * The data originates from the database table that corresponds to this
    * data object and the values are set using the specified adapter class.
    *
    * @param whereClause the constraint that delimits the set of selected rows
    *        according to their column values.
    *
    * @exception DaException thrown if there is no connection or if the
    *           statement fails.
    */
   public void open(String whereClause) throws DaException { 
   if (!isLocal() && isRemote()) {
      invokeRemote("open(String)", new Object[]{whereClause});
      return;
   }
      try {
         // Checked before closing, so an open without a connection leaves a previously open cursor
         // untouched.
         if (getConnection() == null)
            throw new DaException( "NO_CONNECT_EXIST");

         // if this cursor is currently open, closeCursor it
         if ( isOpen() )
            closeCursor( );

         // if whereClause is not provided, assign empty string
         if (whereClause == null) whereClause = "";

         // save the sql statement as requested
         StringBuffer selectStr = new StringBuffer();
         // The clause is appended verbatim, so it must begin with its own keyword, for example
         // WHERE T1."name" = ?. Placeholders in it are filled by bindParameters(), and an empty
         // clause selects every row.
         selectStr.append( buildSelectSql() ).append(whereClause);

         // create a statement object for this cursor
         statement = getConnection().getJdbcConnection()
                                  .prepareStatement(selectStr.toString());
                                                 
         // configure the statement before executing it
         bindParameters();

         // create a result set from the select statement
         resultSet = statement.executeQuery();

         // Create an adapter class for mapping the output to objects.
         rowReader = new  AccessRightMapper();

         // update the status of the cursor as opened
         setOpen(true);
      } catch (SQLException e) {
         // The cursor is marked open only as the last step of the try, so a failure never leaves
         // it flagged open.
         throw new DaException( "OPEN_FAILED", e);
      } finally {
         // reset the status of the cursor
         setBusy(false);
      }

      // fires an event to any registered listeners
      eventSender.fireOpened("open(String)");
   }


   /**
    * Selects a set of rows that fulfill user specified conditions.
    * This method executes in one step a statement composed of the "SELECT"
    * operation and the given condition.<br>
    *
    * Parameter <b>whereClause</b> is appended to the select statement;
    * null means no condition.
    * The data originates from the database table that corresponds to this
    * data object.
    * The fields returned by the select statement are set using the specified adapter class.
    *
    * @param whereClause the conditions that will limit the set of rows affected
    *                    by this operation.
    *
    * @exception DaException thrown if there is no connection or if the
    *           statement fails.
    */
   public void select(String whereClause) throws DaException 
   { 
   if (!isLocal() && isRemote()) {
      invokeRemote("select(String)", new Object[]{whereClause});
      return;
   }
      try {
         if (getConnection() == null)
            throw new DaException( "NO_CONNECT_EXIST");

         // if this cursor is currently open, closeCursor it
         if ( isOpen() )
            closeCursor( );

         // if whereClause is not provided, assign empty string
         if (whereClause == null) whereClause = "";

         // save the sql statement as requested
         StringBuffer selectStr = new StringBuffer();
         // As in open(String), the clause is appended verbatim after the table alias.
         selectStr.append( buildSelectSql() ).append(whereClause);

         // create a statement object for this cursor
         statement = getConnection().getJdbcConnection()
                                  .prepareStatement(selectStr.toString());
         // configure the statement before executing it
         bindParameters();

         // create a result set from the select statement
         resultSet = statement.executeQuery();

         // Create an adapter class for mapping the output to objects.
         rowReader = new  AccessRightMapper();

         // fetches the selected row
         fetchRows();
         
      } catch (SQLException e) {
         // finishSelect() runs in the finally, so the cursor resources are released whether the
         // query and fetch succeeded or not.
         throw new DaException( "SELECT_FAILED", e);
      } finally {
         // release the cursor resources
         finishSelect(  );
         // reset the status of the cursor
         setBusy(false);
      }

      // fires an event to any registered listeners
      eventSender.fireSelected("select(String)");
   }


   /**
    * Sets the database connection to be associated with this object.
    * The connection will be used for all subsequent methods - up to 
    * when it is reset using this method.
    *
    * @param conn the DbConnection object
    */
   public void setConnection(DbConnection conn) {
      // The current row receives the same connection as the cursor.
      super.setConnection(conn);
      ((AccessRight) currentRow).setConnection(conn);
   }


   /**
    * Updates the table row fetched by this cursor.<p>
    *
    * Only the columns whose values have been changed are written.
    */
   public void updateFetched() throws DaException { 
   if (!isLocal() && isRemote()) {
      invokeRemote("updateFetched()", null);
      return;
   }
      PreparedStatement uStmt = null;
      AccessRight obj = getCurrentRow();
            
      try {
         if (!isOpen())
            throw new DaException( "CURSOR_NOT_OPEN");
         if (!isRowFetched())
            throw new DaException( "ROW_NOT_FETCHED");
         // An update with no changed column is refused before any statement is built.
         if (obj.isModified() == false )
            throw new DaException( "NO_CHANGES_MADE");
         // take over the connection's quote setting when it is enabled
         if (getConnection().quoteIdentifiers)
         UpdateSqlBuilder.quote = getConnection().quoteString;

      // construct statement string
      uStmt = getConnection().getJdbcConnection().prepareStatement(
                  AccessRight.schema.buildPositionedUpdateSql(
                     AccessRight.getTablePrefix(), 
                     obj.getDataId().changedFlags, 
                     obj.modified) +
                  resultSet.getCursorName());
      // Placeholder index. It advances once per changed column, so the bindings below must follow
      // the column order the builder used: the key columns from changedFlags, then typ, cod,
      // lastacc, tlastacc from modified. If only name and cod changed, name binds to 1 and cod to
      // 2.
      int k=1;
      
         if ( obj.getDataId().changedFlags[0]  ) {
            if ( obj.getElemkey() == null)
               throw new  DaException( "COLUMN_NOT_NULLABLE", "elemkey");
            // Length limits checked here: elemkey 10, name 40, firstname 30, typ and cod 1
            // character. The two timestamps are only checked for null.
            if ( obj.getElemkey().length() > 10)
               throw new  DaException( "INVALID_LENGTH", "elemkey");
            uStmt.setObject(k++, obj.getElemkey(), Types.CHAR);
         }
      
         if ( obj.getDataId().changedFlags[1]  ) {
            if ( obj.getName() == null)
               throw new  DaException( "COLUMN_NOT_NULLABLE", "name");
            if ( obj.getName().length() > 40)
               throw new  DaException( "INVALID_LENGTH", "name");
            uStmt.setObject(k++, obj.getName(), Types.VARCHAR);
         }
      
         if ( obj.getDataId().changedFlags[2]  ) {
            if ( obj.getFirstname() == null)
               throw new  DaException( "COLUMN_NOT_NULLABLE", "firstname");
            if ( obj.getFirstname().length() > 30)
               throw new  DaException( "INVALID_LENGTH", "firstname");
            uStmt.setObject(k++, obj.getFirstname(), Types.VARCHAR);
         }
      
         if ( obj.modified[0]  ) {
            if ( obj.getTyp() == null)
               throw new  DaException( "COLUMN_NOT_NULLABLE", "typ");
            if ( obj.getTyp().length() > 1)
               throw new  DaException( "INVALID_LENGTH", "typ");
            uStmt.setObject(k++, obj.getTyp(), Types.CHAR);
         }
      
         if ( obj.modified[1]  ) {
            if ( obj.getCod() == null)
               throw new  DaException( "COLUMN_NOT_NULLABLE", "cod");
            if ( obj.getCod().length() > 1)
               throw new  DaException( "INVALID_LENGTH", "cod");
            uStmt.setObject(k++, obj.getCod(), Types.CHAR);
         }
      
         if ( obj.modified[2]  ) {
            if ( obj.getLastacc() == null)
               throw new  DaException( "COLUMN_NOT_NULLABLE", "lastacc");
            uStmt.setObject(k++, obj.getLastacc(), Types.TIMESTAMP);
         }
      
         if ( obj.modified[3]  ) {
            if ( obj.getTlastacc() == null)
               throw new  DaException( "COLUMN_NOT_NULLABLE", "tlastacc");
            uStmt.setObject(k++, obj.getTlastacc(), Types.TIMESTAMP);
         }
      

         // Runs only after every changed column has passed its checks, so one invalid value means
         // nothing is sent.
         uStmt.executeUpdate();
         uStmt.close();

      } catch (SQLException e) {
         throw new DaException( "ERROR_IN_METHOD", "updateFetched() ", e);
      } finally {
         // reset the status of the cursor
         setBusy(false);
      }

      // mark the corresponding data object as unchanged
      obj.setModified(false);
      // fires an event to any registered listeners
      eventSender.fireUpdateFetched();
   }

   
}
