/*
 * Runs queries against the TELEM table and writes back to the row the JDBC result set is
 * positioned on, using positioned DELETE and UPDATE statements. open and select build the
 * statement from a fixed column list plus caller text and hand rows to TelemRowReader;
 * updateFetched and deleteFetched then act on the fetched TelemRow through the result set's cursor
 * name. Each public action first forwards itself by name when the cursor is remote and not local,
 * and invokeMethod routes those names back on the receiving side. Each local path clears the busy
 * flag in a finally block and fires its event only after success.
 */
package dbcursor;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class TelemCursor extends BaseCursor
{
    public TelemCursor()
    {
    }

    public TelemCursor(DbConnection dbc)
    {
        super(dbc);
    }

    // Dispatches calls forwarded by name
    public void invokeMethod(String s, Object aobj[])
        throws Exception
    {
        if(s.equals("deleteFetched()"))
            deleteFetched();
        else
        if(s.equals("updateFetched()"))
            updateFetched();
        else
            super.invokeMethod(s, aobj);
    }

    /**
     * Package-level access to the inherited event sender.
     */
    ItemEventSender getEventSender()
    {
        return eventSender;
    }

    /**
     * Final, so each new row gets the cursor's own connection, which may still be null before
     * setConnection runs; the cast relies on instantiateRow returning a TelemRow.
     */
    protected final Row newRow()
    {
        Row row = instantiateRow();
        ((TelemRow)row).setConnection(getOwnConnection());
        return row;
    }

    protected void setBusy(boolean flag)
    {
        super.setBusy(flag);
    }

    /**
     * The open and fetched checks throw DaException, which the SQLException handler does not
     * catch, so they propagate unchanged while the finally block still clears the busy flag.
     */
    public void deleteFetched()
        throws DaException
    {
        if(!isLocal() && isRemote())
        {
            invokeRemote("deleteFetched()", null);
            return;
        }
        try
        {
            if(!isOpen())
                throw new DaException("CURSOR_NOT_OPEN");
            if(!isRowFetched())
                throw new DaException("ROW_NOT_FETCHED");
            // WHERE CURRENT OF names the JDBC cursor, so the delete hits the row at the current
            // position rather than matching rows by key.
            PreparedStatement preparedstatement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + TelemRow.getSchemaPrefix() + "\"TELEM\" " + "WHERE CURRENT OF " + resultSet.getCursorName());
            try
            {
                preparedstatement.executeUpdate();
            }
            finally
            {
                // A failure while closing is swallowed so it cannot replace the outcome of
                // executeUpdate.
                try { preparedstatement.close(); } catch(SQLException closeEx) { }
            }
        }
        catch(SQLException sqlexception)
        {
            throw new DaException("ERROR_IN_METHOD", "deleteFetched() " + "" + "", sqlexception);
        }
        finally
        {
            setBusy(false);
        }
        // Reached only on success: the row stops counting as fetched and its change flags are
        // cleared before listeners hear of the delete.
        setRowFetched(false);
        getRow().setModified(false);
        eventSender.fireDeleteFetched();
    }

    public TelemRow getRow()
    {
        return (TelemRow)currentRow;
    }

    protected void notifyChange(String propertyName, Object oldValue, Object newValue)
    {
        super.notifyChange(propertyName, oldValue, newValue);
    }

    // Uses the cursor's own connection, then the row class default, then the global default
    public DbConnection getConnection()
    {
        if(getOwnConnection() != null)
            return getOwnConnection();
        if(TelemRow.getDefaultConnection() != null)
            return TelemRow.getDefaultConnection();
        return DbConnection.getDefault();
    }

    /**
     * Column order here fixes the positions TelemRowReader reads, 1 for PRIMKEY through 14 for
     * COD, so adding or moving a column means changing both. Caller text is appended after the
     * alias T1, so a clause such as WHERE T1."TYPE" = 'A' can refer to it.
     */
    public static String getSelectPrefix()
    {
        return "SELECT T1.\"PRIMKEY\",                    T1.\"TYPE\",                    T1.\"NICON\",                    T1.\"NAME\",                    T1.\"DIRNAME\",                    T1.\"TYPELEM\",                    T1.\"REF1\",                    T1.\"REF2\",                    T1.\"REF3\",                    T1.\"NBCONT\",                    T1.\"POSTIT\",                    T1.\"OBJET\",                    T1.\"MODEST\",                    T1.\"COD\"         FROM " + TelemRow.getSchemaPrefix() + "\"TELEM\" T1 ";
    }

    protected Row instantiateRow()
    {
        return new TelemRow();
    }

    /**
     * Executes the query and marks the cursor open without reading rows, leaving fetching to later
     * calls; any statement already open is closed first. A null clause becomes empty, which
     * selects every row of the table.
     */
    public void open(String s)
        throws DaException
    {
        if(!isLocal() && isRemote())
        {
            invokeRemote("open(String)", new Object[] {
                s
            });
            return;
        }
        try
        {
            if(getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            if(isOpen())
                closeCursor();
            if(s == null)
                s = "";
            // bindParameters is called between prepare and execute, so whatever it binds applies
            // to this statement.
            statement = getConnection().getJdbcConnection().prepareStatement(getSelectPrefix() + s);
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new TelemRowReader();
            setOpen(true);
        }
        catch(SQLException sqlexception)
        {
            throw new DaException("OPEN_FAILED", sqlexception);
        }
        finally
        {
            setBusy(false);
        }
        eventSender.fireOpened("open(String)");
    }

    /**
     * Same query path as open, but rows are read at once by fetchRows and setOpen is not called;
     * finishSelect runs in the finally block even when the query fails.
     */
    public void select(String s)
        throws DaException
    {
        if(!isLocal() && isRemote())
        {
            invokeRemote("select(String)", new Object[] {
                s
            });
            return;
        }
        try
        {
            if(getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            if(isOpen())
                closeCursor();
            if(s == null)
                s = "";
            statement = getConnection().getJdbcConnection().prepareStatement(getSelectPrefix() + s);
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new TelemRowReader();
            fetchRows();
        }
        catch(SQLException sqlexception)
        {
            throw new DaException("SELECT_FAILED", sqlexception);
        }
        finally
        {
            finishSelect();
            setBusy(false);
        }
        eventSender.fireSelected("select(String)");
    }

    /**
     * Also passes the new connection to the current row; currentRow must already exist, since it
     * is cast and used directly.
     */
    public void setConnection(DbConnection dbc)
    {
        super.setConnection(dbc);
        ((TelemRow)currentRow).setConnection(dbc);
    }

    /**
     * Writes only the columns whose change flags are set, checking each value against its column's
     * nullability and width first; a failed check throws before executeUpdate, so nothing is
     * written.
     */
    public void updateFetched()
        throws DaException
    {
        if(!isLocal() && isRemote())
        {
            invokeRemote("updateFetched()", null);
            return;
        }
        TelemRow telemrow = getRow();
        try
        {
            if(!isOpen())
                throw new DaException("CURSOR_NOT_OPEN");
            if(!isRowFetched())
                throw new DaException("ROW_NOT_FETCHED");
            if(!telemrow.isModified())
                throw new DaException("NO_CHANGES_MADE");
            // quote is a static field on UpdateSqlBuilder, so the assignment reaches every later
            // build; when this connection does not quote identifiers, whatever value was set
            // earlier stays.
            if(getConnection().quoteIdentifiers)
                UpdateSqlBuilder.quote = getConnection().quoteString;
            // The primary key's changed flags and the row's changedColumns decide which columns
            // the builder includes, and the result set's cursor name is appended to the builder's
            // text.
            PreparedStatement preparedstatement = getConnection().getJdbcConnection().prepareStatement(TelemRow.sqlBuilder.buildPositionedUpdateSql(TelemRow.getSchemaPrefix(), telemrow.getPrimaryKey().changed, telemrow.changedColumns) + resultSet.getCursorName());
            // i advances only for bound columns, so placeholders are filled in flag order: primary
            // key, then changedColumns 0 through 12. With only the key and name changed, the key
            // binds to 1 and the name to 2.
            int i = 1;
            if(telemrow.getPrimaryKey().changed[0])
            {
                if(telemrow.getPrimkey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
                // The key allows at most 10 characters; an 11-character key throws INVALID_LENGTH.
                if(telemrow.getPrimkey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "primkey");
                // CHAR and VARCHAR match the fixed and variable width columns.
                preparedstatement.setObject(i++, telemrow.getPrimkey(), Types.CHAR);
            }
            if(telemrow.changedColumns[0])
            {
                if(telemrow.getType() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "type");
                if(telemrow.getType().length() > 1)
                    throw new DaException("INVALID_LENGTH", "type");
                preparedstatement.setObject(i++, telemrow.getType(), Types.CHAR);
            }
            // nicon is widened to long, with no null or length check.
            if(telemrow.changedColumns[1])
                preparedstatement.setLong(i++, (new Integer(telemrow.getNicon())).longValue());
            if(telemrow.changedColumns[2])
            {
                if(telemrow.getName() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                if(telemrow.getName().length() > 255)
                    throw new DaException("INVALID_LENGTH", "name");
                preparedstatement.setObject(i++, telemrow.getName(), Types.VARCHAR);
            }
            if(telemrow.changedColumns[3])
            {
                // Nullable columns such as dirname bind SQL NULL instead of throwing; the columns
                // that reject null are primkey, type, name, modest and cod.
                if(telemrow.getDirname() == null)
                    preparedstatement.setNull(i++, Types.VARCHAR);
                else
                {
                    if(telemrow.getDirname().length() > 255)
                        throw new DaException("INVALID_LENGTH", "dirname");
                    preparedstatement.setObject(i++, telemrow.getDirname(), Types.VARCHAR);
                }
            }
            if(telemrow.changedColumns[4])
            {
                if(telemrow.getTypelem() == null)
                    preparedstatement.setNull(i++, Types.VARCHAR);
                else
                {
                    if(telemrow.getTypelem().length() > 40)
                        throw new DaException("INVALID_LENGTH", "typelem");
                    preparedstatement.setObject(i++, telemrow.getTypelem(), Types.VARCHAR);
                }
            }
            if(telemrow.changedColumns[5])
            {
                if(telemrow.getRef1() == null)
                    preparedstatement.setNull(i++, Types.VARCHAR);
                else
                {
                    if(telemrow.getRef1().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref1");
                    preparedstatement.setObject(i++, telemrow.getRef1(), Types.VARCHAR);
                }
            }
            if(telemrow.changedColumns[6])
            {
                if(telemrow.getRef2() == null)
                    preparedstatement.setNull(i++, Types.VARCHAR);
                else
                {
                    if(telemrow.getRef2().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref2");
                    preparedstatement.setObject(i++, telemrow.getRef2(), Types.VARCHAR);
                }
            }
            if(telemrow.changedColumns[7])
            {
                if(telemrow.getRef3() == null)
                    preparedstatement.setNull(i++, Types.VARCHAR);
                else
                {
                    if(telemrow.getRef3().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref3");
                    preparedstatement.setObject(i++, telemrow.getRef3(), Types.VARCHAR);
                }
            }
            // nbcont, like nicon, is bound as a long with no checks.
            if(telemrow.changedColumns[8])
                preparedstatement.setLong(i++, (new Integer(telemrow.getNbcont())).longValue());
            if(telemrow.changedColumns[9])
            {
                if(telemrow.getPostit() == null)
                    preparedstatement.setNull(i++, Types.VARCHAR);
                else
                {
                    if(telemrow.getPostit().length() > 255)
                        throw new DaException("INVALID_LENGTH", "postit");
                    preparedstatement.setObject(i++, telemrow.getPostit(), Types.VARCHAR);
                }
            }
            if(telemrow.changedColumns[10])
            {
                if(telemrow.getObjet() == null)
                    preparedstatement.setNull(i++, Types.VARCHAR);
                else
                {
                    if(telemrow.getObjet().length() > 255)
                        throw new DaException("INVALID_LENGTH", "objet");
                    preparedstatement.setObject(i++, telemrow.getObjet(), Types.VARCHAR);
                }
            }
            // modest and cod, like type, must be non-null and at most one character long.
            if(telemrow.changedColumns[11])
            {
                if(telemrow.getModest() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modest");
                if(telemrow.getModest().length() > 1)
                    throw new DaException("INVALID_LENGTH", "modest");
                preparedstatement.setObject(i++, telemrow.getModest(), Types.CHAR);
            }
            if(telemrow.changedColumns[12])
            {
                if(telemrow.getCod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "cod");
                if(telemrow.getCod().length() > 1)
                    throw new DaException("INVALID_LENGTH", "cod");
                preparedstatement.setObject(i++, telemrow.getCod(), Types.CHAR);
            }
            preparedstatement.executeUpdate();
            preparedstatement.close();
        }
        catch(SQLException sqlexception)
        {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() " + "" + "", sqlexception);
        }
        finally
        {
            setBusy(false);
        }
        // Cleared only after a successful update, so a failed write leaves the row's changes
        // pending for another attempt.
        telemrow.setModified(false);
        eventSender.fireUpdateFetched();
    }
}
