/*
 * Cursor over the TQUERY table that opens or selects rows with a where clause from the caller and
 * reads them through QueryRowMapper. It deletes or updates the fetched row with positioned SQL on
 * the cursor name. A remote, non-local cursor instead forwards each operation by command key
 * through invokeRemote, and invokeMethod maps the delete and update keys back to the local
 * methods. Local operations clear the busy flag in a finally block and fire their event only after
 * success.
 */
package app.query3;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/*
 *  Cursor with the ability to select, update and delete records
 */
public class UpdatableQuery extends BaseCursor
{    

    public UpdatableQuery()
    {
    }
    
    public UpdatableQuery(DbConnection connection)
    {
        super(connection);
    }

    /**
        Execute a command.
        @param commandKey var command key descriptor 
        @param params arguments to match command key
        @exception Exception if command execution fails
    */
    public void invokeMethod(String commandKey,Object[] params) throws Exception
    {
  
        // These keys must match exactly the strings that deleteFetched and updateFetched pass to
        // invokeRemote; every other key goes to the base class.
        if (commandKey.equals("deleteFetched()"))
        {
            deleteFetched();
        }
        else if (commandKey.equals("updateFetched()"))
        {
            updateFetched();
        }
        else
            super.invokeMethod(commandKey, params);
    }


    ItemEventSender getCursorHandle()
    {
        return eventSender;
    }


    protected final Row newRow()
    {
        // Each new row gets the cursor's own connection, so record operations on it use the same
        // connection as the cursor.
        Row curRow = this.newRecord();
        ((QueryRecord)curRow).setConnection(getOwnConnection());
        return curRow;
    }

    protected void setBusy(boolean isOpen)
    {
        super.setBusy(isOpen);
    }


    public void deleteFetched() throws DaException
    {
        // A remote, non-local cursor sends the call by command key and returns without touching
        // local state or firing events.
        if (!isLocal() && (isRemote()))
        {
            invokeRemote("deleteFetched()", null);
            return;
        }

        try
        {
            if (!isOpen())
                throw new DaException("CURSOR_NOT_OPEN");
            if (!isRowFetched())
                throw new DaException("ROW_NOT_FETCHED");
                // The positioned delete targets the row under the open result set's cursor. The
                // prefix is the static QueryRecord schema prefix, so it has to be set before this
                // runs.
                String sql = "DELETE " +
                             "FROM " +
                             QueryRecord.getSchemaPrefix() + "TQUERY " +
                             "WHERE CURRENT OF " + resultSet.getCursorName();
                PreparedStatement del = getConnection().getJdbcConnection().prepareStatement(sql);
                // The inner finally closes the statement even when executeUpdate fails; the
                // SQLException still reaches the outer catch.
                try
                {
                    del.executeUpdate();
                }
                finally
                {
                    del.close();
                }
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
        }
        finally
        {
            setBusy(false);
        }
        // Reached only after a successful delete: the row stops counting as fetched, its change
        // flags are cleared and listeners are notified.
        setRowFetched(false);
        getRecord().setModified(false);
        eventSender.fireDeleteFetched();
    }


    public QueryRecord getRecord()
    {
        return (QueryRecord)currentRow;
    }


    protected void notifyChange(String attribute, Object oldValue, Object newValue)
    {
        super.notifyChange(attribute, oldValue, newValue);
    }


    public DbConnection getConnection()
    {
        // The connection is resolved in this order: the cursor's own, then the static QueryRecord
        // default, then DbConnection's global default. A null result is reported by open and
        // select as NO_CONNECT_EXIST.
        if (getOwnConnection() != null)
        {
            return getOwnConnection();
        }
        else
        {
            if (QueryRecord.getDefaultConnection() != null)
                return QueryRecord.getDefaultConnection();
            else
                return DbConnection.getDefault();
        }
    }


    public static String getSelectSql()
    {
        // The column order fixes the indexes QueryRowMapper reads, from 1 for queryname to 8 for
        // querystring4. The trailing space after the alias lets a where clause be appended
        // directly, so the clause must carry its own WHERE keyword.
        String selectSql =
                "SELECT T1.QUERYNAME, " +
                "                   T1.NAME, " +
                "                   T1.FIRSTNAME, " +
                "                   T1.DISPLAY, " +
                "                   T1.QUERYSTRING1, " +
                "                   T1.QUERYSTRING2, " +
                "                   T1.QUERYSTRING3, " +
                "                   T1.QUERYSTRING4 " +
                "        FROM " + QueryRecord.getSchemaPrefix() + "TQUERY T1 " ;
        return selectSql;
    }


    protected Row newRecord()
    {
        return new QueryRecord();
    }


    public void open(String whereClause) throws DaException 
    {
        if (!isLocal() && isRemote())
        {
            Object[] params = new Object[1];
            params[0] = whereClause;
            invokeRemote("open(String)", params);
            return;
        }

        try
        {
            // A cursor still open from an earlier call is closed first. A null where clause
            // becomes empty, which selects the whole table.
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            if (isOpen())
                closeCursor();
            if (whereClause == null)
                whereClause = "";
            statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql() + whereClause);
            bindParameters();
            resultSet = statement.executeQuery();
            // define custom RowReader
            rowReader = new QueryRowMapper();
            // open only marks the cursor open and leaves rows to be fetched later, while select
            // fetches them at once.
            setOpen(true);
        }
        catch (SQLException e)
        {
            throw new DaException("OPEN_FAILED", e);
        }
        finally
        {
            setBusy(false);
        }
        eventSender.fireOpened("open(String)");
    }


    public void select(String whereClause) throws DaException 
    {
        if (!isLocal() && isRemote())
        {
            Object[] params = new Object[1];
            params[0] = whereClause;
            invokeRemote("select(String)", params);
            return;
        }

        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            if (isOpen())
                closeCursor();
            if (whereClause == null)
                whereClause = "";
            statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql() + whereClause);
            bindParameters();
            resultSet = statement.executeQuery();
            // define custom RowReader
            rowReader = new QueryRowMapper();
            // Rows are fetched right away through the mapper; finishSelect runs in the finally
            // block even when the query or fetch fails.
            fetchRows();
        }
        catch (SQLException e)
        {
            throw new DaException("SELECT_FAILED", e);
        }
        finally
        {
            finishSelect();
            setBusy(false);
        }
        eventSender.fireSelected("select(String)");
    }


    public void setConnection(DbConnection dbConnection)
    {
        super.setConnection(dbConnection);
        // assign the connection to the current row also
        ((QueryRecord)currentRow).setConnection(dbConnection);
    }


    public void updateFetched() throws DaException
    {
        if (!isLocal() && (isRemote()))
        {
            invokeRemote("updateFetched()", null);
            return;
        }

        QueryRecord r = getRecord();
        try
        {
            if (!isOpen())
                throw new DaException("CURSOR_NOT_OPEN");
            if (!isRowFetched())
                throw new DaException("ROW_NOT_FETCHED");
            // An update needs an open cursor, a fetched row and at least one pending change;
            // otherwise the DaException names the failed precondition.
            if (!r.isModified())
                throw new DaException("NO_CHANGES_MADE");
            // UpdateSqlBuilder.quote is static, so the quoting set here stays in effect for later
            // SQL built by it.
            if (getConnection().quoteIdentifiers)
                UpdateSqlBuilder.quote = getConnection().quoteString;

            // The builder gets the key flags from getDataId().modified8 and the column flags in
            // changed, and the cursor name is appended to its SQL. The bindings below assume the
            // placeholders come in this flag order.
            PreparedStatement upd = getConnection().getJdbcConnection().prepareStatement( QueryRecord.tableInfo.buildPositionedUpdateSql(QueryRecord.getSchemaPrefix(),
							r.getDataId().modified8,
                            r.changed) +
							resultSet.getCursorName());

            // pCount advances only for changed columns, so placeholders are numbered without gaps.
            // For example, if only name and querystring2 changed, name binds to 1 and querystring2
            // to 2.
            int pCount = 1;
            if (r.getDataId().modified8[0])
            {
                // queryname, name, firstname, display and querystring1 reject null. Their limits
                // are 150, 40, 30, 1 and 255 characters, checked with String.length before the
                // statement runs.
                if (r.getQueryName() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
                if (r.getQueryName().length() > 150)
                    throw new DaException("INVALID_LENGTH", "queryname");
                upd.setObject(pCount++, r.getQueryName(), java.sql.Types.VARCHAR);
            }
            if (r.getDataId().modified8[1])
            {
                if (r.getName() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                if (r.getName().length() > 40)
                    throw new DaException("INVALID_LENGTH", "name");
                upd.setObject(pCount++, r.getName(), java.sql.Types.VARCHAR);
            }
            if (r.getDataId().modified8[2])
            {
                if (r.getFirstName() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                if (r.getFirstName().length() > 30)
                    throw new DaException("INVALID_LENGTH", "firstname");
                upd.setObject(pCount++, r.getFirstName(), java.sql.Types.VARCHAR);
            }
            if (r.changed[0])
            {
                if (r.getDisplay() == null)
                        throw new DaException("COLUMN_NOT_NULLABLE", "display");
                if (r.getDisplay().length() > 1)
                    throw new DaException("INVALID_LENGTH", "display");
                upd.setObject(pCount++, r.getDisplay(), java.sql.Types.CHAR);
            }
            if (r.changed[1])
            {
                if (r.getQueryString1() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
                if (r.getQueryString1().length() > 255)
                    throw new DaException("INVALID_LENGTH", "querystring1");
                upd.setObject(pCount++, r.getQueryString1(), java.sql.Types.VARCHAR);
            }
            if (r.changed[2])
            {
                // The last three query strings accept null, so null is bound with setNull and only
                // a non-null value is checked against 255 characters.
                if( r.getQueryString2() == null )
                    upd.setNull(pCount++,java.sql.Types.VARCHAR);
                else
                {
                    if (r.getQueryString2().length() > 255)
                        throw new DaException("INVALID_LENGTH", "querystring2");
                    upd.setObject(pCount++, r.getQueryString2(), java.sql.Types.VARCHAR);
                }
            }
            if (r.changed[3])
            {
                if( r.getQueryString3() == null )
                    upd.setNull(pCount++,java.sql.Types.VARCHAR);
                else
                {
                    if (r.getQueryString3().length() > 255)
                        throw new DaException("INVALID_LENGTH", "querystring3");
                    upd.setObject(pCount++, r.getQueryString3(), java.sql.Types.VARCHAR);
                }
            }
            if (r.changed[4])
            {
                if( r.getQueryString4() == null )
                    upd.setNull(pCount++,java.sql.Types.VARCHAR);
                else
                {
                    if (r.getQueryString4().length() > 255)
                        throw new DaException("INVALID_LENGTH", "querystring4");
                    upd.setObject(pCount++, r.getQueryString4(), java.sql.Types.VARCHAR);
                }
            }
            upd.executeUpdate();
            upd.close();
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
        }
        finally
        {
            setBusy(false);
        }
        // Pending changes are cleared and the update event fired only after a successful update; a
        // failure leaves the record marked modified.
        r.setModified(false);
        eventSender.fireUpdateFetched();
    }

}
