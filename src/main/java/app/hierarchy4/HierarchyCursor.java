/*
 * Reads and edits rows of the SOLDEREX table through a JDBC result set held by the base cursor
 * class. open and select both prepare the fixed column list from getSelectSql plus a
 * caller-supplied suffix, bind parameters and execute the query, then attach a HierarchyRowReader
 * that copies each result row into a DataRecord. open leaves the cursor open for later fetching,
 * while select reads the rows at once and then calls finishSelect. deleteFetched and updateFetched
 * act on the row last fetched, through a positioned WHERE CURRENT OF statement on the result set's
 * cursor name, so they need an open cursor with a fetched row. When the cursor is remote and not
 * local, each operation is forwarded by command string instead of running JDBC here, and events
 * fire only on the local path.
 */
package app.hierarchy4;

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
 * Editable table cursor over the SOLDEREX table. Rows are fetched as
 * DataRecord instances; the fetched row can be updated in or deleted
 * from the data source.
 * @see DataRecord
 */
public class HierarchyCursor extends BaseCursor
{
    /**
     * Create cursor without connection. The new cursor uses the shared
     * connection of class DataRecord, or the default connection if no
     * shared connection is set (see {@link #getConnection()}). To specify
     * a connection for this cursor only, use the
     * <CODE>setConnection()</CODE>
     * method.
     */
    public HierarchyCursor()
    {
        super();
    }

    /**
     * Create cursor with given database connection. Use this constructor to
     * create a cursor using a different database connection than the shared
     * or default database connection.
     * @param connection The database connection used for the table
     * cursor.
     */
    public HierarchyCursor( DbConnection connection )
    {
        super( connection );
    }

    /**
     * Execute a cursor command. The commands <TT>deleteFetched()</TT>
     * and <TT>updateFetched()</TT> are handled here; all other commands
     * are passed on to {@link app.db.BaseCursor}.
     * @param command The command as a string.
     * @param args The arguments of the command.
     * @see #open(String)
     */
    @Override
    public void invokeMethod( String command , Object[] args ) throws Exception
    {
        // Commands match by exact string, trailing parentheses included, so "deleteFetched"
        // without them falls through to the base class.
        if (command.equals("deleteFetched()"))
        {
            deleteFetched();
        }
        else
        {
            if (command.equals("updateFetched()"))
            {
                updateFetched();
            }
            else
            {
                // Every other command string goes to the base class unchanged, together with its
                // arguments.
                super.invokeMethod( command , args );
            }
        }
    }

    /**
     * Package-level access to the event sender that this cursor uses for its own opened, selected,
     * deleted and updated notifications.
     */
    ItemEventSender getBroker()
    {
        return eventSender;
    }

    /**
     * Creates the row through instantiateRow and binds it to this cursor's own connection, which
     * may be null. The cast means instantiateRow must return a DataRecord, and being final keeps
     * this binding step in place for subclasses.
     */
    final protected Row newRow()
    {
        Row row = instantiateRow();
        ( (DataRecord) row ).setConnection( getOwnConnection() );
        return row;
    }

    /**
     * Delegates unchanged. Each local open, select, deleteFetched and updateFetched calls it with
     * false in a finally block, so the busy flag is cleared whether the JDBC work succeeded or
     * threw.
     */
    protected void setBusy( boolean b )
    {
        super.setBusy( b );
    }

    /**
     * Does the same as command string <TT>deleteFetched()</TT>
     *(see {@link #invokeMethod(java.lang.String,java.lang.Object[])}).
     * <p>Delete the fetched row from the data source.
     * A row can only be deleted after is has been fetched.
     */
    public void deleteFetched() throws DaException
    {
        // Forwarding happens only when the cursor is remote and not local. The early return skips
        // the flag reset and the delete event below, so these run only after a local delete.
        if (!isLocal() && isRemote())
        {
            invokeRemote( "deleteFetched()" , null );
            return;
        }
        else
        {
            try
            {
                // Both checks throw inside the try, so setBusy(false) in the finally block still
                // runs.
                if (!isOpen())
                    throw new DaException( "CURSOR_NOT_OPEN" );

                if (!isRowFetched())
                    throw new DaException( "ROW_NOT_FETCHED" );

                // The positioned delete removes the row the result set currently sits on, named by
                // its JDBC cursor name; the quoted table name is prefixed with DataRecord's schema
                // prefix.
                PreparedStatement s = getConnection().getJdbcConnection().prepareStatement( "DELETE FROM " +
                        DataRecord.schemaPrefix() + "\"SOLDEREX\" WHERE CURRENT OF " + resultSet.getCursorName() );
                try
                {
                    s.executeUpdate();
                }
                finally
                {
                    // Closed in finally so the statement is released even when executeUpdate
                    // throws.
                    s.close();
                }
            }
            catch( SQLException e )
            {
                // SQL errors are wrapped together with the method name; the finally block below
                // still clears the busy flag.
                throw new DaException( "ERROR_IN_METHOD" , "deleteFetched() " , e );
            }
            finally
            {
                setBusy( false );
            }
        }
        // Reached only after a successful local delete. The cursor no longer holds a fetched row,
        // the current row's modified flag is cleared so its edits are no longer pending, and the
        // delete event fires last.
        setRowFetched( false );
        getCurrentRow().setModified( false );
        this.eventSender.fireDeleteFetched();
    }

    /**
     * Get the current row of the cursor.
     */
    public DataRecord getCurrentRow()
    {
        // Casts the base class's current row, which holds a DataRecord when rows come from newRow;
        // a null current row is returned as null.
        return (DataRecord) this.currentRow;
    }

    protected void notifyChange( String command , Object d , Object e )
    {
        super.notifyChange( command , d , e );
    }

    /**
     * Get the current connection used by the cursor. If no connection
     * is specified when the cursor is created, the shared connection of class
     * DataRecord
     * is used. If no shared connection is specified the default connection
     * of class DbConnection is used.
     */
    public DbConnection getConnection()
    {
        // Each call re-checks every level for null, so a shared connection set or cleared later
        // takes effect on the next call without touching the cursor.
        if (getOwnConnection() != null)
            return getOwnConnection();
        else
        {
            if (DataRecord.sharedConnection() != null)
                return DataRecord.sharedConnection();
            else
                return DbConnection.getDefault();
        }
    }

    public static java.lang.String getSelectSql()
    {
        // Column order fixes the positions HierarchyRowReader reads, 1 for ELEMKEY through 25 for
        // PROTACC, so adding or moving a column means changing the reader to match. The text ends
        // after the alias T1 and a space, and open and select append their argument with no
        // separator, so that argument must start with its own clause keyword, for example WHERE or
        // ORDER BY.
        return "SELECT T1.\"ELEMKEY\",                    T1.\"PAREKEY\",                    T1.\"CHILNB\",                    T1.\"SALLEKEY\",                    T1.\"ARMKEY\",                    T1.\"DOSKEY\",                    T1.\"CLASKEY\",                    T1.\"INTERKEY1\",                    T1.\"INTERKEY2\",                    T1.\"INTERKEY3\",                    T1.\"INTERKEY4\",                    T1.\"INTERKEY5\",                    T1.\"INTERKEY6\",                    T1.\"INTERKEY7\",                    T1.\"INTERKEY8\",                    T1.\"FOLDKEY\",                    T1.\"CREATION\",                    T1.\"MODIF\",                    T1.\"LASTACC\",                    T1.\"TLASTACC\",                    T1.\"DUPCOP\",                    T1.\"TDUPCOP\",                    T1.\"TMODIF\",                    T1.\"ETAT\",                    T1.\"PROTACC\"         FROM " + DataRecord.schemaPrefix() + "\"SOLDEREX\" T1 ";
    }

    protected Row instantiateRow()
    {
        // newRow calls this factory and casts its result, as getCurrentRow does, so an override
        // must still return a DataRecord.
        return new DataRecord();
    }

    /**
     * Does the same as command string <TT>open( java.lang.String )</TT>
     * (see {@link #invokeMethod(java.lang.String,java.lang.Object[])}).
     * <p>Open the cursor.
     * @see #invokeMethod(String, Object[])
     */
    public void open( java.lang.String sqlWhere ) throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // The where text is forwarded as the only argument, and the return skips the opened
            // event, which fires only on the local path.
            invokeRemote( "open(String)" ,
                       new Object[] { sqlWhere } );
            return;
        }
        else
        {
            try
            {
                if (getConnection() == null)
                {
                    throw new DaException( "NO_CONNECT_EXIST" );
                }
                // An already open cursor is closed first, so a second open replaces the previous
                // query instead of failing.
                if (isOpen())
                {
                    closeCursor();
                }
                // A null suffix becomes empty, so open(null) runs the bare select over the whole
                // table.
                if (sqlWhere == null)
                {
                    sqlWhere = "";
                }
                this.statement = getConnection().getJdbcConnection().prepareStatement( getSelectSql() + sqlWhere );
                // Binding has to happen between prepare and execute, because the query runs with
                // whatever values are set at executeQuery.
                bindParameters();
                this.resultSet = this.statement.executeQuery();
                // A fresh reader is attached for each query, and its fixed column positions follow
                // getSelectSql.
                this.rowReader = new HierarchyRowReader();
                // Unlike select, open fetches nothing here; it only marks the cursor open, which
                // deleteFetched and updateFetched check before acting.
                setOpen( true );
            }
            catch( SQLException e )
            {
                // Prepare or execute failures are wrapped as OPEN_FAILED, and setOpen(true) is not
                // reached.
                throw new DaException( "OPEN_FAILED" , e );
            }
            finally
            {
                setBusy( false );
            }
        }
        this.eventSender.fireOpened( "open(String)" );
    }

    /**
     * Does the same as command string <TT>select( java.lang.String )</TT>
     * (see {@link #invokeMethod(java.lang.String,java.lang.Object[])}).
     * <p>Run the select query and read its rows.
     * @exception app.db.DaException
     * When a database error occurs.
     * @see #invokeMethod(String, Object[])
     */
    public void select( java.lang.String sqlWhere ) throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // Forwarded like open, and the return skips the selected event below.
            invokeRemote( "select(String)" ,
                       new Object[] { sqlWhere } );
            return;
        }
        else
        {
            try
            {
                if (getConnection() == null)
                {
                    throw new DaException( "NO_CONNECT_EXIST" );
                }
                if (isOpen())
                {
                    closeCursor();
                }
                if (sqlWhere == null)
                {
                    sqlWhere = "";
                }
                this.statement = getConnection().getJdbcConnection().prepareStatement( getSelectSql() + sqlWhere );
                bindParameters();
                this.resultSet = this.statement.executeQuery();
                this.rowReader = new HierarchyRowReader();
                // select reads its rows here, right after executing, instead of leaving the result
                // set for later fetches.
                fetchRows();
            }
            catch( SQLException e )
            {
                throw new DaException( "SELECT_FAILED" , e );
            }
            finally
            {
                // finishSelect runs before the busy flag is cleared, and it runs even when the
                // query or the fetch threw.
                finishSelect();
                setBusy( false );
            }
        }
        this.eventSender.fireSelected( "select(String)" );
    }

    /**
     * Set the current connection used by the cursor and its current row.
     * Set cursor connection to <TT>null</TT>, to disconnect
     * the cursor from the last used or specified connection. Note that
     * this means the <TT>getConnection()</TT> method will use the shared
     * connection or the default connection as described at
     * {@link #getConnection()}.
     */
    public void setConnection( DbConnection connection )
    {
        // The base class keeps the cursor's connection, and the current row gets the same one;
        // passing null clears both. A current row must already exist, since it is cast and updated
        // here.
        super.setConnection( connection );
        ( (DataRecord) this.currentRow ).setConnection( connection );
    }

    /**
     * Does the same as command string <TT>updateFetched()</TT>
     *(see {@link #invokeMethod(java.lang.String,java.lang.Object[])}).
     * <p>Update the fetched row in the data source.
     * Only a fetched row that has been modified can be saved
     * into the data source.
     */
    public void updateFetched() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // Forwarded without arguments; the return skips the modified reset and the update
            // event.
            invokeRemote( "updateFetched()" , null );
            return;
        }
        else
        {
            // The row is read before the checks, and its modified flag and per-column change flags
            // decide what the UPDATE writes.
            DataRecord row = getCurrentRow();
            java.sql.PreparedStatement s;
            try
            {
                if (!isOpen())
                {
                    throw new DaException( "CURSOR_NOT_OPEN" );
                }
                if (!isRowFetched())
                {
                    throw new DaException( "ROW_NOT_FETCHED" );
                }
                // An unmodified row is rejected, so no UPDATE statement is built for it.
                if (!row.isModified())
                {
                    throw new DaException( "NO_CHANGES_MADE" );
                }
                // The quote string is copied into a static field of UpdateSqlBuilder, so it stays
                // in effect for every later build in the process, not only this one.
                if ( getConnection().quoteIdentifiers )
                    UpdateSqlBuilder.quote = getConnection().quoteString;
                // The builder receives the schema prefix, the key's change flags and the row's
                // column change flags, and the cursor name is appended directly to its text, which
                // positions the update on the current result set row.
                String sql = DataRecord.updateSqlBuilder.buildPositionedUpdateSql( DataRecord.schemaPrefix() ,
                        row.getElementKey().changedFlags , row.changed ) + resultSet.getCursorName();
                s = getConnection().getJdbcConnection().prepareStatement( sql );
                // c advances only when a column is bound, so parameter positions follow the order
                // of the checks below, which has to match the order in which the builder emits SET
                // columns. If only parekey and etat changed, parekey binds to 1 and etat to 2.
                int c = 1; // column index; first = 1

                // The element key has its own flag array and binds first; it must not be null and
                // may have at most 10 characters.
                if (row.getElementKey().changedFlags[0])
                {
                    if (row.getElemKey() == null)
                        throw new DaException( "COLUMN_NOT_NULLABLE" , "elemkey" );
                    if (row.getElemKey().length() > 10)
                        throw new DaException( "INVALID_LENGTH" , "elemkey" );
                    s.setObject( c++ , row.getElemKey() , Types.CHAR );
                }
                // Each nullable CHAR column binds SQL NULL for a null value, and otherwise checks
                // the 10-character limit first; an 11-character value throws INVALID_LENGTH before
                // anything executes.
                if (row.changed[0]) // parekey
                {
                    if (row.getPareKey() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getPareKey().length() > 10)
                            throw new DaException( "INVALID_LENGTH" ,
                                                   "parekey" );
                        s.setObject( c++ , row.getPareKey() , Types.CHAR );
                    }
                }
                // chilnb is an integer column with no length check, and null binds SQL NULL.
                if (row.changed[1]) // chilnb
                {
                    if (row.getChilNb() == null)
                        s.setNull( c++ , Types.INTEGER );
                    else
                        s.setObject( c++ , row.getChilNb() ,   Types.INTEGER );
                }
                if (row.changed[2]) // sallekey
                {
                    if (row.getSalleKey() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getSalleKey().length() > 10)
                            throw new DaException( "INVALID_LENGTH" ,
                                                   "sallekey" );
                        s.setObject( c++ , row.getSalleKey() , Types.CHAR );
                    }
                }
                if (row.changed[3]) // armkey
                {
                    if (row.getArmKey() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getArmKey().length() > 10)
                            throw new DaException( "INVALID_LENGTH" , "armkey" );
                        s.setObject( c++ , row.getArmKey() , Types.CHAR );
                    }
                }
                if (row.changed[4]) // doskey
                {
                    if (row.getDosKey() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getDosKey().length() > 10)
                            throw new DaException( "INVALID_LENGTH" , "doskey" );
                        s.setObject( c++ , row.getDosKey() , Types.CHAR );
                    }
                }
                if (row.changed[5]) // claskey
                {
                    if (row.getClasKey() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getClasKey().length() > 10)
                            throw new DaException( "INVALID_LENGTH" , "claskey" );
                        s.setObject( c++ , row.getClasKey() , Types.CHAR );
                    }
                }
                if (row.changed[6]) // interkey1
                {
                    if (row.getInterKey1() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getInterKey1().length() > 10)
                            throw new DaException( "INVALID_LENGTH" ,
                                                   "interkey1" );
                        s.setObject( c++ , row.getInterKey1() , Types.CHAR );
                    }
                }
                if (row.changed[7]) // interkey2
                {
                    if (row.getInterKey2() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getInterKey2().length() > 10)
                            throw new DaException( "INVALID_LENGTH" ,
                                                   "interkey2" );
                        s.setObject( c++ , row.getInterKey2() , Types.CHAR );
                    }
                }
                if (row.changed[8]) // interkey3
                {
                    if (row.getInterKey3() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getInterKey3().length() > 10)
                            throw new DaException( "INVALID_LENGTH" ,
                                                   "interkey3" );
                        s.setObject( c++ , row.getInterKey3() , Types.CHAR );
                    }
                }
                if (row.changed[9]) // interkey4
                {
                    if (row.getInterKey4() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getInterKey4().length() > 10)
                            throw new DaException( "INVALID_LENGTH" ,
                                                   "interkey4" );
                        s.setObject( c++ , row.getInterKey4() , Types.CHAR );
                    }
                }
                if (row.changed[10]) // interkey5
                {
                    if (row.getInterKey5() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getInterKey5().length() > 10)
                            throw new DaException( "INVALID_LENGTH" ,
                                                   "interkey5" );
                        s.setObject( c++ , row.getInterKey5() , Types.CHAR );
                    }
                }
                if (row.changed[11]) // interkey6
                {
                    if (row.getInterKey6() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getInterKey6().length() > 10)
                            throw new DaException( "INVALID_LENGTH" ,
                                                   "interkey6" );
                        s.setObject( c++ , row.getInterKey6() , Types.CHAR );
                    }
                }
                if (row.changed[12]) // interkey7
                {
                    if (row.getInterKey7() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getInterKey7().length() > 10)
                            throw new DaException( "INVALID_LENGTH" ,
                                                   "interkey7" );
                        s.setObject( c++ , row.getInterKey7() , Types.CHAR );
                    }
                }
                if (row.changed[13]) // interkey8
                {
                    if (row.getInterKey8() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getInterKey8().length() > 10)
                            throw new DaException( "INVALID_LENGTH" ,
                                                   "interkey8" );
                        s.setObject( c++ , row.getInterKey8() , Types.CHAR );
                    }
                }
                if (row.changed[14]) // foldkey
                {
                    if (row.getFoldKey() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getFoldKey().length() > 10)
                            throw new DaException( "INVALID_LENGTH" ,
                                                   "foldkey" );
                        s.setObject( c++ , row.getFoldKey() , Types.CHAR );
                    }
                }
                // Date and time columns from here through tmodif reject null with
                // COLUMN_NOT_NULLABLE; dates bind through setDate and times through setTime.
                if (row.changed[15]) // creation
                {
                    if (row.getCreation() == null)
                        throw new DaException( "COLUMN_NOT_NULLABLE" ,
                                               "creation" );
                    s.setDate( c++ , row.getCreation() );
                }
                if (row.changed[16]) // modif
                {
                    if (row.getModif() == null)
                        throw new DaException( "COLUMN_NOT_NULLABLE" , "modif" );
                    s.setDate( c++ , row.getModif() );
                }
                if (row.changed[17]) // lastacc
                {
                    if (row.getLastAcc() == null)
                        throw new DaException( "COLUMN_NOT_NULLABLE" ,
                                               "lastacc" );
                    s.setDate( c++ , row.getLastAcc() );
                }
                if (row.changed[18]) // tlastacc
                {
                    if (row.getTLastAcc() == null)
                        throw new DaException( "COLUMN_NOT_NULLABLE" ,
                                               "tlastacc" );
                    s.setTime( c++ , row.getTLastAcc() );
                }
                if (row.changed[19]) // dupcop
                {
                    if (row.getDupCop() == null)
                        throw new DaException( "COLUMN_NOT_NULLABLE" ,
                                               "dupcop" );
                    s.setDate( c++ , row.getDupCop() );
                }
                if (row.changed[20]) // tdupcop
                {
                    if (row.getTDupCop() == null)
                        throw new DaException( "COLUMN_NOT_NULLABLE" ,
                                               "tdupcop" );
                    s.setTime( c++ , row.getTDupCop() );
                }
                if (row.changed[21]) // tmodif
                {
                    if (row.getTModif() == null)
                        throw new DaException( "COLUMN_NOT_NULLABLE" ,
                                               "tmodif" );
                    s.setTime( c++ , row.getTModif() );
                }
                // etat is required and at most one character long; protacc below keeps the same
                // one-character limit but accepts null.
                if (row.changed[22]) // etat
                {
                    if (row.getEtat() == null)
                        throw new DaException( "COLUMN_NOT_NULLABLE" , "etat" );
                    if (row.getEtat().length() > 1)
                        throw new DaException( "INVALID_LENGTH" , "etat" );
                    s.setObject( c++ , row.getEtat() , Types.CHAR );
                }
                if (row.changed[23]) // protacc
                {
                    if (row.getProtAcc() == null)
                        s.setNull( c++ , Types.CHAR );
                    else
                    {
                        if (row.getProtAcc().length() > 1)
                            throw new DaException( "INVALID_LENGTH" ,
                                                   "protacc" );
                        s.setObject( c++ , row.getProtAcc() , Types.CHAR );
                    }
                }
                // Reached only after every changed column passed its check, so a validation
                // DaException above leaves the database untouched.
                s.executeUpdate();
                s.close();
            }
            catch( SQLException e )
            {
                throw new DaException( "ERROR_IN_METHOD" , "updateFetched() " , e );
            }
            finally
            {
                setBusy( false );
            }
            // Cleared only after a successful update, outside the try, so a failed update leaves
            // the row marked modified for another attempt.
            row.setModified( false );
        }
        // Fires only on the local path, because the remote branch returned earlier.
        this.eventSender.fireUpdateFetched();
    }


}
