package app.dept;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class UpdatableCursor extends BaseCursor
{
    public UpdatableCursor() { super(); }

    public UpdatableCursor(DbConnection conn)
    {
        super(conn);
    }

    /**
     * Invokes the method with the specified signature and
     * the specified arguments.
     * @param signature the method signature.
     * @param params the method arguments.
     */
    public void invokeMethod( String signature, Object[] params )
            throws Exception
    {
        // Check method signature and invokeMethod
        if (signature.equals(
                "deleteFetched()"))
        {
            // Only these two signatures are handled here; any other one goes to the base cursor.
            deleteFetched();
        }
        else if (signature.equals(
                "updateFetched()"))
        {
            updateFetched();
        }
        else super.invokeMethod(signature,params);
    }

    /**
     * Get the datasource to set  listeners.
     * @return the datasource to set listeners.
     */
     ItemEventSender getDataSource() { return eventSender; }

    // Create a row connected to the connection given
    protected final Row newRow()
    {
        // The new row gets the cursor's local connection, which may be null when none is set.
        Row row = createRow();
        ((DepartmentUser)row).setConnection(getOwnConnection());
        return row;
    }

    protected void setBusy(boolean val)
    {
        super.setBusy(val);
    }

    public void deleteFetched() throws DaException
    {
        // Dispatch
        if( ! isLocal() && isRemote() )
        {
            invokeRemote(
                    "deleteFetched()",
                    null );
            return;
        }

        try
        {
            if( !isOpen() )
            {
                    throw new DaException( "CURSOR_NOT_OPEN");
            }

            // Check if a row is fetched
            if( !isRowFetched() )
            {
                    throw new DaException( "ROW_NOT_FETCHED");
            }

            
            // Positioned delete removes the row the open result set is on, so it needs the cursor
            // name and a fetched row.
            PreparedStatement deleteStmnt = getConnection().getJdbcConnection()
                                                           .prepareStatement(
                                                "DELETE FROM "+
                                                DepartmentUser.getSchemaPrefix()+"\"TUSNBER\""+
                                                " WHERE CURRENT OF "+resultSet.getCursorName()
            );
            try
            {
                deleteStmnt.executeUpdate();
            }
            finally
            {
                deleteStmnt.close();
            }
        }
        catch( SQLException sqle )
        {
            throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", sqle);
        }
        finally
        {
            // Busy is cleared even on failure, but the flags and events after the try run only on
            // success.
            setBusy(false);
        }

        // Set the flag that a row is not fetched
        setRowFetched(false);

        // Clear the modified flag
        ((Row)getCurrentRow()).setModified(false);
        
        // Fire event
        eventSender.fireDeleteFetched();
    }

    /**
     * Get the current row information.
     * @return the current row information.
     */
    public DepartmentUser getCurrentRow() { return (DepartmentUser)currentRow; }

    protected void notifyChange( String name, Object oldValue, Object newValue )
    {
        // Super
        super.notifyChange( name, oldValue, newValue );
    }

    public DbConnection getConnection()
    {
        // Check local connection
        if( getOwnConnection() != null )
        {
             // Lookup order is local connection, then the entity default, then the global default.
             return getOwnConnection();
        }

        // Check connection of entity itself
        if( DepartmentUser.getDefaultConnection() != null )
        {
             return DepartmentUser.getDefaultConnection();
        }

        // Get default connection
        return DbConnection.getDefault();
    }

    public static String getSelectSql()
    {
        // The column order here fixes the positions DeptUserRowReader reads.
        String columns = "T1.\"DEPCOD\","+
                         "                    T1.\"USERCOD\"        ";
        return( "SELECT "+columns+" FROM " + DepartmentUser.getSchemaPrefix() + "\"TUSNBER\" T1 ");
    }

    protected Row createRow()
    {
        return( new DepartmentUser() );
    }

    public void open(String predicate) throws DaException
    {
        // Dispatch
        if( ! isLocal() && isRemote() )
        {
            invokeRemote(
                    "open(String)",
                    new Object[]{ predicate } );
            return;
        }

        try
        {
            if( this.getConnection() == null )
            {
                throw new DaException("NO_CONNECT_EXIST");
            }
            if( isOpen() )
            {
                closeCursor();
            }
            // The predicate is appended right after the FROM clause, so it must begin with WHERE,
            // ORDER BY or similar, or be empty.
            if( predicate == null ) predicate = "";

            // First we prepare the statement
            statement = getConnection().getJdbcConnection().prepareStatement(
                getSelectSql() + predicate );

            // Statement settings are applied before execution so they affect the query.
            bindParameters();

            // Now we open the cursor
            resultSet = statement.executeQuery();

            // Set up the RowReader
            this.rowReader = new DeptUserRowReader();

            // Now set the open flag to true
            setOpen(true);
        }
        catch(SQLException sqle)
        {
            throw new DaException("OPEN_FAILED", sqle);
        }
        finally
        {
            setBusy(false);
        }

        // Fire the openEvent
        eventSender.fireOpened("open(String)");
    }

    public void select(String predicate) throws DaException
    {
        // Dispatch
        if( ! isLocal() && isRemote() )
        {
        	invokeRemote(
        			"select(String)",
        			new Object[]{ predicate } );
        	return;
        }

        // Do select
        try
        {
            if( this.getConnection() == null )
            {
            	throw new DaException("NO_CONNECT_EXIST");
            }
            if( isOpen() )
            {
            	closeCursor();
            }
            if( predicate == null ) predicate = "";

            // First we prepare the statement
            statement = getConnection().getJdbcConnection().prepareStatement(
                getSelectSql() + predicate );

            bindParameters();

            // Now we open the cursor
            resultSet = statement.executeQuery();

            // Set up the RowReader
            this.rowReader = new DeptUserRowReader();

            // Fetch all the rows of the resultSet
            fetchRows();
        }
        catch(SQLException sqle)
        {
        	throw new DaException( "SELECT_FAILED", sqle );
        }
        finally
        {
            // Reset the select flags
            finishSelect();
            setBusy(false);
        }

        // Fire the selectEvent
        eventSender.fireSelected("select(String)");
    }

    /**
     * Set a local connection to perform actions on this BaseCursor.
     * @param connection An open database connection.
     */
    public void setConnection( DbConnection connection )
    {
        super.setConnection(connection);
        // Set connection of current row
        ((DepartmentUser)this.currentRow).setConnection(connection);
    }

    public void updateFetched() throws DaException
    {
        // Dispatch
        if( ! isLocal() && isRemote() )
        {
            invokeRemote(
                    "updateFetched()",
                    null );
            return;
        }

        // Get local reference of row to work with
        DepartmentUser row = getCurrentRow();

        try
        {
            if( !isOpen() )
            {
                    throw new DaException( "CURSOR_NOT_OPEN");
            }

            // Check if a row is fetched
            if( !isRowFetched() )
            {
                    throw new DaException( "ROW_NOT_FETCHED");
            }

            // Check if the current row is modified ( Main Cursor )
            if( ! row.isModified() )
            {
                    throw new DaException(
                                    "NO_CHANGES_MADE");
            }

            // Set the custom quote string
            if(  getConnection().quoteIdentifiers )
            {
                // A static field is set, so every later UpdateSqlBuilder call uses this
                // connection's quote string.
                UpdateSqlBuilder.quote = getConnection().quoteString;
            }

            // Local counter
            int paramCount = 1;

            // Build the main table update SQL
            String sql = DepartmentUser.sqlBuilder.buildPositionedUpdateSql(
                    DepartmentUser.getSchemaPrefix(),
                    row.getDataId().changed,
                    row.changedFlags );

                   PreparedStatement updateStmnt = getConnection().
                                       getJdbcConnection().
                                       prepareStatement(sql + resultSet.getCursorName() );

            // Now we set the values of the Prepared statement
            if( row.getDataId().changed[0] )
            {
                // Error message instead of null
                if( row.getDepcod() == null )
                {
                        throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "depcod");
                }

                // Check if the parameter is not to large
                if( row.getDepcod().length() > 2 )
                {
                        throw new DaException(
                             "INVALID_LENGTH",
                             "depcod");
                }
                updateStmnt.setObject(
                    paramCount++,
                    row.getDepcod(),
                    Types.CHAR);
            }
            if( row.changedFlags[0] )
            {
                // Error message instead of null
                if( row.getUsercod() == null )
                {
                        throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "usercod");
                }

                // Check if the parameter is not to large
                if( row.getUsercod().length() > 3 )
                {
                        throw new DaException(
                             "INVALID_LENGTH",
                             "usercod");
                }
                updateStmnt.setObject(
                    paramCount++,
                    row.getUsercod(),
                    Types.CHAR);
            }

            // Execute the prepared statement
            updateStmnt.executeUpdate();

            // Close the Statement
            updateStmnt.close();

        }
        catch( SQLException sqle )
        {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() ", sqle);
        }
        finally
        {
            setBusy(false);
        }

        // Set the modified flag of the current row to false
        row.setModified(false);

        // Pass on the updateFetched event
        eventSender.fireUpdateFetched();
    }
}
