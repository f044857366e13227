package telem;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;

//
// Cursor class
//
public class TelemCursor extends BaseCursor
{
    /**
     * Constructs a TelemCursor object, 
     * but does not use an instance of {@link app.db.DbConnection}.
     */
    public TelemCursor()
    {
    }

    /**
     * Constructs a TelemCursor object, which will use the
     * specified instance of {@link app.db.DbConnection}.
     * 
     * @param parent A valid instance of DbConnection.
     */
    public TelemCursor(DbConnection parent)
    {
        super(parent);
    }
       
    /**
	 * If the method is defined in this class then call it,
	 * otherwise pass the call to the super class.
	 */
	public void invokeMethod(String method, Object[] args) throws Exception
	{
		// Dispatch targets for invokeRemote: these strings must match the names passed there
		// exactly, or the deferred call reaches super.invokeMethod instead.
		if ( method.equals( "deleteFetched()" ) )
		{
			deleteFetched();
		}
		else if ( method.equals( "updateFetched()" ) )
		{
			updateFetched();
		}
		else
		{
			super.invokeMethod( method, args );
		}
	}

    /**
     * Returns the eventSender for this Cursor.
     */
    ItemEventSender getTracker()
    {
        return eventSender;
    }

    /**
     * Creates a new Row through newRecord() and binds it to this
     * Cursor's parent connection.
     * This method never returns null.
     *
     * @return the required bound row.
     */
    protected final Row newRow()
    {
        Row row = newRecord();

        ((TelemRecord)row).setConnection( getOwnConnection() );
        return row;
    }

    /**
     * The setBusy() is used to release
     * resources after a statement is finished or an error occurred.
     *
     * @param doRelease Passed on to BaseCursor.releaseStatement.
     */
    protected void setBusy(boolean doRelease)
    {
		super.setBusy( doRelease );
		
    }
      
    /**
     * Deletes the row that was selected or fetched.  
     * 
     * @exception DaException A database access error occurs or row not fetched.
     */
    public void deleteFetched()
        throws DaException
    {
        // When the cursor is async and this call is not itself the deferred run, the work is
        // queued and the method returns at once, before the delete runs.
        if (!isLocal() && isRemote())
        {
            invokeRemote("deleteFetched()", (Object[])null);
            return;
        }
    
        try
        {
            if (!isOpen())
                throw new DaException("CURSOR_NOT_OPEN");

            if (!isRowFetched())
                throw new DaException("ROW_NOT_FETCHED");

            // A positioned delete, so it removes the row the open result set is positioned on; the
            // result set's cursor name must be valid.
            PreparedStatement ps = resolveConnection().getJdbcConnection()
                .prepareStatement( "DELETE FROM " + TelemRecord.getTablePrefix() + "TELEM WHERE CURRENT OF " + resultSet.getCursorName());
            try
            {
                ps.executeUpdate();
            }
            finally
            {
                ps.close();
            }
        }
        catch (SQLException s)
        {
            throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", s);
        }
        finally
        {
            setBusy( false );
        }
    
        // Update internal state to reflect that this Cursor is now not fetched.
        setRowFetched(false);
        // Clears the stale change flags so a later updateFetched on the deleted row fails with
        // NO_CHANGES_MADE.
        getCurrentRecord().setModified(false);
        // Inform interested parties that a Cursor object's row has been deleted.
        eventSender.fireDeleteFetched();
    }

    /**
     * Retrieves the current row.  
     * 
     * This method will always return an instance of TelemRecord.
     * 
     * @return The current Row object for this Cursor.
     */
    public TelemRecord getCurrentRecord()
    {
        return (TelemRecord)currentRow;
    }

    /**
     * Inform interested parties that a Cursor object has been changed.
     * 
     * @param publicMethod The name of the method that caused the event.
     * @param oldVal The object's old value.
     * @param newVal The object's new value.
     */
    protected void notifyChange( String publicMethod, Object oldVal, Object newVal )
    {
        super.notifyChange( publicMethod, oldVal, newVal );
    }

    
    
    /**
     * Gets the DbConnection object used in the main methods.
     * 
     * Determines the appropriate DbConnection object in the following order:
     * <pre class="RED">
     *  1. TelemCursor → DbConnection
     *  2. TelemRecord → DbConnection
     *  3. If None Exist → Default DbConnection
     * </pre>
     * 
     * @return The resolved DbConnection object.
     */
    public DbConnection resolveConnection()
    {
        // Order of resolution: cursor connection, then the record class connection, then the
        // default; getDefault may still be null, which open and select check.
        if ( getOwnConnection() != null )
            return getOwnConnection();

        if ( TelemRecord.getRecordConnection() != null )
            return TelemRecord.getRecordConnection();

        return DbConnection.getDefault();
    }                
                                                                                                                                                                   
    /**
     * Gets the SELECT prefix used by open() and select().
     * This method never returns null.
     * 
     * @return The SELECT preamble string.
     */
    public static String getSelectPrefix()
    {
        // The column order here defines the positions read by TelemRowReader; a trailing space is
        // needed so an appended fragment does not run into the alias.
        return "SELECT T1.PRIMKEY," + "                    T1.TYPE," + "                    T1.NICON,"+ "                    T1.NAME," + "                    T1.DIRNAME," + "                    T1.TYPELEM," + "                    T1.REF1," + "                    T1.REF2," + "                    T1.REF3," + "                    T1.NBCONT," + "                    T1.POSTIT," + "                    T1.OBJET," + "                    T1.MODEST," + "                    T1.COD         FROM "
                + TelemRecord.getTablePrefix() + "TELEM T1 ";
    }

    /**
     * This method creates a new Row object.  
     * To get the current Row object for this Cursor instance use
     * getCurrentRecord().
     * This method never returns null.
     * 
     * @return The new Row object created by this method.
     */
    protected Row newRecord()
    {
        return new TelemRecord();
    }

    /**
     * Opens the cursor with the given SQL appended to the SELECT prefix.
     * <p>
     * The fragment is appended as is, so the caller must format it correctly.
     * </p>
     * @param sqlFragment The limiting sql to be used to select a <code>ScrollableCursor</code>.
     * @exception DaException A database access error occurs.
     */
    public void open( String sqlFragment )
        throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("open(String)", new Object[]{ sqlFragment });
            return;
        }
    
        try
        {   
            // This check only works if resolveConnection can return null, which happens only when
            // getDefault does.
            if ( resolveConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            // Reopening an open cursor closes the previous result set first so it does not leak.
            if ( isOpen() ) closeCursor();        
            // A null fragment selects the whole table.
            if ( sqlFragment == null ) sqlFragment = "";     

            // Obtain a statement.
            statement = resolveConnection().getJdbcConnection()
                .prepareStatement( getSelectPrefix() + sqlFragment);            
            
            // Configure the statement.
            bindParameters();
            
            // Execute the query.
            resultSet = statement.executeQuery();
            
            // Assign a RowReader which serves to extract Row data from ResultSet.
            rowReader = new TelemRowReader();
            
            // Set the cursor to an open state.
            setOpen( true );          
        }
        catch ( java.sql.SQLException s )
        {
            throw new DaException("OPEN_FAILED", s);
        }
        finally 
        {
            // Called with false, so the statement is kept; the open result set still depends on
            // it.
            setBusy(false);
        }
        
        // Notify listeners that the cursor was opened.
        eventSender.fireOpened( "open(String)" );
    }


    /**
     * This method selects a set of rows from the database.
     *
     * <code>selectString</code> is appended to the SELECT prefix as is.
     *
     * @param selectString The limiting sql to be used to select a cursor.
     * @exception DaException A database access error occurs.
     */
    public void select( String selectString )
        throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("select(String)", new Object[]{ selectString });
            return;
        }

        try
        {
            if ( resolveConnection() == null) throw new DaException("NO_CONNECT_EXIST");
            // Same order as open: closeCursor any previous result, then build the query from the prefix
            // plus the raw string.
            if ( isOpen() ) closeCursor();
            if ( selectString == null ) selectString = "";

            // Obtain a statement.
            statement = resolveConnection().getJdbcConnection()
                .prepareStatement( getSelectPrefix() + selectString);

            // Configure the statement.
            bindParameters();

            // Execute the query.
            resultSet = statement.executeQuery();
            
            // Assign a RowReader which serves to extract Row data from ResultSet.
            rowReader = new TelemRowReader();

            // Load the selected rows.
            fetchRows();
        }
        catch ( java.sql.SQLException s )
        {
            throw new DaException("SELECT_FAILED", s);
        }
        finally 
        {
            // Finish the selection.
            finishSelect();
            // Release the statement.
            setBusy( false );
            
        }
        
        // Notify listeners that rows were selected.
        eventSender.fireSelected( "select(String)" );
    }
           
    /**
     * Sets a new parent DbConnection object for this Cursor
     * and for its current Row.
     * 
     * @param parentParam An instance of DbConnection, which may be null.
     */
    public void setConnection(DbConnection parentParam)
    {
        // The current record is cast and rebound, so currentRow must be a non-null TelemRecord
        // when this is called.
        super.setConnection(parentParam);
        ((TelemRecord)currentRow).setConnection(parentParam);
    }

    /**
     * Updates the row that was selected or fetched.  
     * 
     * Only the changed columns are written; the update is positioned
     * on the cursor's current row.
     * 
     * @exception DaException if a database access error occurs or the row is not 
     * fetched.
     */
    public void updateFetched()
        throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("updateFetched()", (Object[])null);
            return;
        }
    
        TelemRecord currentRow = getCurrentRecord();
    
        try
        {
            if ( !isOpen() )
                throw new DaException("CURSOR_NOT_OPEN");
    
            if ( !isRowFetched() )
                throw new DaException("ROW_NOT_FETCHED" );
    
            // There are no values to update.
            if ( !currentRow.isModified() )
                throw new DaException("NO_CHANGES_MADE" );
    
            // The quote character is set on a static builder field, so it is shared by every
            // cursor that uses UpdateSqlBuilder.
            if ( resolveConnection().quoteIdentifiers )
                UpdateSqlBuilder.quote = resolveConnection().quoteString;            
    
            // The builder emits the SET columns for the true flags; the cursor name is appended to
            // finish the positioned WHERE clause.
            PreparedStatement ps = resolveConnection().getJdbcConnection()
                .prepareStatement(TelemRecord.sqlBuilder.buildPositionedUpdateSql(
                TelemRecord.getTablePrefix(),
                currentRow.getKey().changedFlags,
                currentRow.changedColumns) + resultSet.getCursorName());
    
            // Parameter index advances only for changed columns, so the binding order below must
            // follow the column order the builder used.
            int i = 1;
    
            if ( currentRow.getKey().changedFlags[0] ) 
            {
                if (currentRow.getPrimKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
                // Length limits here follow the widths checked in code, for example 10 for primkey
                // and 1 for type; a longer value is rejected before it is sent.
                if (currentRow.getPrimKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "primkey");

                ps.setObject(i++, currentRow.getPrimKey(), java.sql.Types.CHAR);
            }
    
            if ( currentRow.changedColumns[0] ) 
            {
                if (currentRow.getType() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "type");
                if (currentRow.getType().length() > 1)
                    throw new DaException("INVALID_LENGTH", "type");

                ps.setObject(i++, currentRow.getType(), java.sql.Types.CHAR);
            }
            // Set through setLong with no null branch, since the value is a primitive.
            if ( currentRow.changedColumns[1] ) 
                    ps.setLong(i++, currentRow.getNicon() );
        
            if ( currentRow.changedColumns[2] ) 
            {
                if (currentRow.getName() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                if (currentRow.getName().length() > 255)
                    throw new DaException("INVALID_LENGTH", "name");

                ps.setObject(i++, currentRow.getName(), java.sql.Types.VARCHAR);
            }
    
            // Nullable columns bind SQL NULL instead of throwing; only the length is checked when
            // a value is present.
            if ( currentRow.changedColumns[3] ) 
            {
                if (currentRow.getDirname() == null)
                    ps.setNull(i++, java.sql.Types.VARCHAR);
                else
                {
                    if (currentRow.getDirname().length() > 255)
                        throw new DaException("INVALID_LENGTH", "dirname");

                    ps.setObject(i++, currentRow.getDirname(), java.sql.Types.VARCHAR);
                }
            }
    
            if ( currentRow.changedColumns[4] ) 
            {
                if (currentRow.getTypelem() == null)
                    ps.setNull(i++, java.sql.Types.VARCHAR);
                else
                {
                    if (currentRow.getTypelem().length() > 40)
                        throw new DaException("INVALID_LENGTH", "typelem");

                    ps.setObject(i++, currentRow.getTypelem(), java.sql.Types.VARCHAR);
                }
            }
    
            if ( currentRow.changedColumns[5] ) 
            {
                if (currentRow.getRef1() == null)
                    ps.setNull(i++, java.sql.Types.VARCHAR);
                else
                {
                    if (currentRow.getRef1().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref1");

                    ps.setObject(i++, currentRow.getRef1(), java.sql.Types.VARCHAR);
                }
            }
    
            if ( currentRow.changedColumns[6] ) 
            {
                if (currentRow.getRef2() == null)
                    ps.setNull(i++, java.sql.Types.VARCHAR);
                else
                {
                    if (currentRow.getRef2().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref2");

                    ps.setObject(i++, currentRow.getRef2(), java.sql.Types.VARCHAR);
                }
            }
    
            if ( currentRow.changedColumns[7] ) 
            {
                if (currentRow.getRef3() == null)
                    ps.setNull(i++, java.sql.Types.VARCHAR);
                else
                {
                    if (currentRow.getRef3().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref3");

                    ps.setObject(i++, currentRow.getRef3(), java.sql.Types.VARCHAR);
                }
            }
    
            if ( currentRow.changedColumns[8] ) 
                    ps.setLong(i++, currentRow.getNbcont() );
    
            if ( currentRow.changedColumns[9] ) 
            {
                if (currentRow.getPostit() == null)
                    ps.setNull(i++, java.sql.Types.VARCHAR);
                else
                {
                    if (currentRow.getPostit().length() > 255)
                        throw new DaException("INVALID_LENGTH", "postit");

                    ps.setObject(i++, currentRow.getPostit(), java.sql.Types.VARCHAR);
                }
            }
    
            if ( currentRow.changedColumns[10] ) 
            {
                if (currentRow.getObjet() == null)
                    ps.setNull(i++, java.sql.Types.VARCHAR);
                else
                {
                    if (currentRow.getObjet().length() > 255)
                        throw new DaException("INVALID_LENGTH", "objet");

                    ps.setObject(i++, currentRow.getObjet(), java.sql.Types.VARCHAR);
                }
            }
    
            if ( currentRow.changedColumns[11] ) 
            {
                if (currentRow.getModest() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modest");
                if (currentRow.getModest().length() > 1)
                    throw new DaException("INVALID_LENGTH", "modest");

                ps.setObject(i++, currentRow.getModest(), java.sql.Types.CHAR);
            }
    
            if ( currentRow.changedColumns[12] ) 
            {
                if (currentRow.getCod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "cod");
                if (currentRow.getCod().length() > 1)
                    throw new DaException("INVALID_LENGTH", "cod");

                ps.setObject(i++, currentRow.getCod(), java.sql.Types.CHAR);
            }
    
            // When a validation throws before this line, ps is not closed here, and the row stays
            // modified because the flag reset below is skipped.
            ps.executeUpdate();
            ps.close();
        }
        catch (java.sql.SQLException s)
        {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() ", s);
        }
        finally
        {
            setBusy( false );
        }

        // Clear the modified flags of this Row after a successful update.
        currentRow.setModified(false);
        // Inform interested parties that a Cursor object's row has been updated.
        eventSender.fireUpdateFetched();
    }
}
