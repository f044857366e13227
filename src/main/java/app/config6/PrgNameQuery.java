/*
 * Cursor over the PRGNAME table, whose name takes the prefix held by ProgramConfig. It reads rows
 * with a five-column SELECT followed by a caller-supplied clause, and deletes or updates the
 * fetched row through positioned SQL that uses the result set's cursor name. When the cursor is
 * remote and not local, each operation forwards its own signature to invokeRemote, and
 * invokeMethod maps those signatures back to calls. Rows are ProgramConfig objects made by
 * createRow and filled by a PrgNameRowMapper. On the local path, each operation clears busy in a
 * finally block and fires its event only after success.
 */
package app.config6;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class PrgNameQuery extends app.db.BaseCursor  {
    public PrgNameQuery() {
      
        super();
    }

    public PrgNameQuery(DbConnection connection) {
        super(connection);

    }


    /**
     * Dispatches a method invocation by its signature.
     */

    public void invokeMethod(String methodCode,Object args[]) throws Exception {
        // These signature strings match the ones deleteFetched and updateFetched pass to
        // invokeRemote, so a forwarded call lands on the same method; any other signature goes to
        // the base cursor.
        if(methodCode.equals("deleteFetched()")) {
            deleteFetched();
        }
        else if(methodCode.equals("updateFetched()")) {
            updateFetched();
        }
        else {
            super.invokeMethod(methodCode,args);
        }
    }

      /**
     * Access to the internal ItemEventSender.
     * @return an ItemEventSender.
     */

    ItemEventSender getWorkTable() {
        return eventSender;
    }
      /**
     * Factory operation for constructing a Row specific to this cursor.
     */

    protected final Row newRow() {
    // The cast holds because createRow always returns a ProgramConfig; the row shares the cursor's
    // own connection, which may be null until one is set.
    ProgramConfig row =  (ProgramConfig)createRow();
    row.setConnection(getOwnConnection());
    return row;
    }
    protected void setBusy(boolean on) {
       super.setBusy(on);
    }
    /**
    ** deleteFetched() method deletes fetched row from the rowset and table corresponds to rowset.
    */
    public void deleteFetched() throws DaException {
        // A cursor that is remote and not local runs the delete on the other side and skips the
        // open and fetched checks here.
        if(!isLocal() && isRemote()) {
            invokeRemote("deleteFetched()",null);
            return;
        }
        try {
            if(!isOpen()) {
               throw new DaException("CURSOR_NOT_OPEN");
            }
        if(!isRowFetched()) {
               throw new DaException("ROW_NOT_FETCHED");
            }
        // WHERE CURRENT OF removes the row the result set is positioned on, so this only works
        // while the cursor is open and a row is fetched, both checked just above.
        PreparedStatement statement = this.getConnection().getJdbcConnection().prepareStatement("DELETE FROM "+ProgramConfig.getTablePrefix()+"PRGNAME WHERE CURRENT OF " + resultSet.getCursorName());
            try {
                statement.executeUpdate();
            }
            finally {
                // Closing in a nested finally releases the statement even when executeUpdate
                // throws.
                statement.close();
            }
        }
        catch(SQLException e) {
            throw new DaException("ERROR_IN_METHOD","deleteFetched() ",e);
        }
        finally {
            // Busy is cleared on every local exit, including the CURSOR_NOT_OPEN and
            // ROW_NOT_FETCHED errors, which pass through unwrapped because they are not
            // SQLExceptions.
            setBusy(false);
        }
        // Reached only after a successful delete; clearing the fetched flag makes a second
        // deleteFetched fail with ROW_NOT_FETCHED until another row is fetched.
        setRowFetched(false);
        getCurrentRow().setModified(false);
        eventSender.fireDeleteFetched();
    }
    /**
     * Returns the current row of the cursor.
     * @return     ProgramConfig valueobject.
     */

    public ProgramConfig getCurrentRow() {
        return (ProgramConfig)(this.currentRow);
    }


    protected void notifyChange(String pName, Object oldValue, Object newValue) {
        super.notifyChange(pName,oldValue,newValue);

    }
     /**
     * Access to the internal DbConnection for changing data in the ProgramConfig table.
     */

    public DbConnection getConnection() {
        // The connection is chosen in order: the cursor's own, then the ProgramConfig default,
        // then the global default.
        if( getOwnConnection() != null)
        return  getOwnConnection();
        if( ProgramConfig.getDefaultConnection() != null)
        return  ProgramConfig.getDefaultConnection();

        else {
           return  DbConnection.getDefault();
        }
    }

    /**
     * Builds a SELECT sql statement for selecting data from  ProgramConfig table.
     */

    public static String buildSelectSql(){
        StringBuffer sb = new StringBuffer();
        // The column order must match the indices 1 to 5 read by PrgNameRowMapper.
        sb.append("SELECT T1.CONFIGNAME,                    ");
        sb.append("T1.EXTENSION,                    ");
        sb.append("T1.DIRECTORYNAME,                    ");
        sb.append("T1.FILENAME,                    ");
        sb.append("T1.NICON ");
        sb.append(
            "        FROM " + ProgramConfig.getTablePrefix() +  "PRGNAME" + " T1 ");
        return sb.toString();
    }
    /**
     * Factory operation for constructing a Row specific to this cursor.
     */

    protected Row createRow(){
        return new ProgramConfig();
    }

    public void open(String where) throws app.db.DaException {
    if(!isLocal() && isRemote()) {
          invokeRemote("open(String)",new Object[]{ where });
          return;
      }
    try {
        if(this.getConnection()  == null) {
            throw new DaException("NO_CONNECT_EXIST");
        }
       // Reopening closes the previous cursor first, so one cursor never holds two open result
       // sets.
       if(isOpen())  {
           closeCursor();
       }
       // A null clause selects every row; a non-null clause is appended verbatim after the table
       // alias, so it must be a complete SQL fragment such as a WHERE or ORDER BY.
       String clause = (where == null) ? "" : where;
       this.statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + clause);
       bindParameters();
       this.resultSet = this.statement.executeQuery();
       // open only positions the result set and marks the cursor open; rows are read later, unlike
       // select, which reads them at once with fetchRows.
       this.rowReader = new PrgNameRowMapper();
       this.setOpen(true);
      }
    catch (SQLException  e) {
        throw new DaException("OPEN_FAILED",e);
    }
    finally { setBusy(false); }
    eventSender.fireOpened("open(String)");
    }
    public void select(String where) throws app.db.DaException {
    if(!isLocal() && isRemote()) {
          invokeRemote("select(String)",new Object[]{ where });
          return;
      }
     try {
        if(this.getConnection()  == null) {
            throw new DaException("NO_CONNECT_EXIST");
        }
        if(isOpen())  {
            closeCursor();
        }
        String clause = (where == null) ? "" : where;
         this.statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + clause);
         bindParameters();
         this.resultSet =  this.statement.executeQuery();
         this.rowReader = new PrgNameRowMapper();
         fetchRows();
    }
    catch (SQLException  e) {
        throw new DaException("SELECT_FAILED",e);
    }
    finally
      {
       // finishSelect runs even when the query fails, before busy is cleared.
       finishSelect();
      setBusy(false);
      }
    eventSender.fireSelected("select(String)");
    }
    /**
     * Sets the internal DbConnection for changing data in the ProgramConfig table.
     * @param connection for handling database operations.
     */
    public void setConnection(DbConnection connection) {
        super.setConnection(connection);
        ((ProgramConfig)this.currentRow).setConnection(connection);
        return;
    }
     /**
     * This method updates the changed attributes of fetched record in the rowset and datastore.
     * The Record is same as the last fetched record of cursor.This method is valid
     * Only when record is fetched from table using cursor.
     * @exceptions  DaException on any error.
     */
    public void updateFetched() throws DaException{
        if(!isLocal() && isRemote()) {
            invokeRemote("updateFetched()",null);
            return;
        }
        ProgramConfig row = getCurrentRow();
        try {
            if(!isOpen()) {
               throw new DaException("CURSOR_NOT_OPEN");
            }
            if(!isRowFetched()) {
               throw new DaException("ROW_NOT_FETCHED");
            }
            if(!row.isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }
            // The quote string is stored in a static field of UpdateSqlBuilder, so it affects
            // every statement built afterwards.
            if(this.getConnection().quoteIdentifiers) {
                UpdateSqlBuilder.quote = this.getConnection().quoteString;
            }
            // The SET list is built from the key's change flags and then the row's, and the cursor
            // name is appended after it; the bindings below must follow that same order.
            PreparedStatement statement = this.getConnection().getJdbcConnection().prepareStatement(ProgramConfig.tableSchema.buildPositionedUpdateSql(ProgramConfig.getTablePrefix(),row.getDataId().changedFlags,row.changedFlags) + resultSet.getCursorName());
            int position = 1;
             // position counts only the changed columns: if just extension and filename changed,
             // extension binds at 1 and filename at 2.
             if(row.getDataId().changedFlags[0]) {
                if(row.getConfigName()  == null)  {
                      throw new DaException("COLUMN_NOT_NULLABLE","configname");
                }
                // The key columns are limited to 20 and 10 characters and bound as CHAR.
                if(row.getConfigName().length() > 20) {
                    throw new DaException("INVALID_LENGTH","configname");
                }
               statement.setObject(position++,row.getConfigName(),Types.CHAR);
             }
             if(row.getDataId().changedFlags[1]) {
                if(row.getExtension()  == null)  {
                      throw new DaException("COLUMN_NOT_NULLABLE","extension");
                }
                if(row.getExtension().length() > 10) {
                    throw new DaException("INVALID_LENGTH","extension");
                }
               statement.setObject(position++,row.getExtension(),Types.CHAR);
             }
            if(row.changedFlags[0])  {
                // Of the columns checked here, directoryname is the only one that accepts null,
                // bound as SQL NULL.
                if(row.getDirectoryName() == null) {
                    statement.setNull(position++,Types.VARCHAR);
                }
                else {
                    if(row.getDirectoryName().length() > 255) {
                        throw new DaException("INVALID_LENGTH","directoryname");

                    }
                    statement.setObject(position++,row.getDirectoryName(),Types.VARCHAR);
                }
           }
           if(row.changedFlags[1])  {
                if(row.getFileName()  == null)  {
                      throw new DaException("COLUMN_NOT_NULLABLE","filename");
                }
                if(row.getFileName().length() > 255) {
                    throw new DaException("INVALID_LENGTH","filename");
                }
               statement.setObject(position++,row.getFileName(),Types.VARCHAR);
             }
            if(row.changedFlags[2])  {
               // The short nicon value is widened and bound with setLong.
               statement.setLong(position++,row.getNicon());
         }    statement.executeUpdate();
            statement.close();
      } catch(SQLException e) {
          throw new DaException("ERROR_IN_METHOD","updateFetched() ",e);
      }
      finally
      {
       setBusy(false);
      }
      // Modified state is cleared only after a successful update, so a failed update keeps the
      // changes pending for another try.
      row.setModified(false);
      eventSender.fireUpdateFetched();
    }
     }
