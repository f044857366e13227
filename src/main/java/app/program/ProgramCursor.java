/*
 * Reads, deletes and updates rows of the "prgname" table through a JDBC cursor, producing
 * ProgramConfig rows. open and select prepare the SELECT from getSelectSql plus a caller's where
 * clause, bind parameters, and hand the result set to a RowFiller. deleteFetched and updateFetched
 * then act, with WHERE CURRENT OF, on the row the result set is positioned on. When the cursor is
 * remote and the call is not local, each of these four public operations forwards itself by name
 * through invokeRemote instead of running. Every local run clears the busy flag in a finally
 * block, and fires its event only when no exception was thrown.
 */
package app.program;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ProgramCursor
                extends BaseCursor
{
    public ProgramCursor()
    {
    }

    public ProgramCursor(DbConnection connection)
    {
        super(connection);
    }

    /**
    * Executes a method by name, providing argument values in an Object array.
    *
    * @param methodName      name of the method to execute
    * @param methodArgValues argument values passed to the method
    */
    public void invokeMethod(String methodName,
                               Object[] methodArgValues)
                    throws Exception
    {
        // Names are matched exactly, parentheses included, as in the strings deleteFetched and
        // updateFetched pass to invokeRemote; any other name, including open(String), goes to the
        // base class.
        if (methodName.equals("deleteFetched()"))
        {
            deleteFetched();
        }
        else if (methodName.equals("updateFetched()"))
        {
            updateFetched();
        }
        else
            super.invokeMethod(methodName, methodArgValues);
    }

    ItemEventSender getNotifier()
    {
        return eventSender;
    }

    @Override
	protected final Row newRow()
    {
        // createRow supplies a ProgramConfig, so the cast holds; the row gets this cursor's own
        // connection, which may be null, not the fallback chosen by getConnection.
        Row retVal = createRow();

        ((ProgramConfig)retVal).setConnection(getOwnConnection());
        return retVal;
    }

    @Override
	protected void setBusy(boolean value)
    {
        super.setBusy(value);
    }

    public void deleteFetched()
                    throws DaException
    {
        // Proxied cursors forward the command unless it is an internal call
        if (!isLocal() && isRemote())
        {
            invokeRemote("deleteFetched()", null);

            return;
        }

        try
        {
            // A failed check throws DaException, which the SQLException catch below does not wrap,
            // but the finally block still clears the busy flag.
            if (!isOpen())
                throw new DaException("CURSOR_NOT_OPEN");
            else 
            {
                if (!isRowFetched())
                    throw new DaException("ROW_NOT_FETCHED");
            }
 
            PreparedStatement statement = 
                null;

            // This positioned delete removes the row the result set currently points at, so the
            // cursor must have been opened with open(String) and a row fetched; the table prefix
            // comes from ProgramConfig's static schema prefix.
            statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " +

                            ProgramConfig.getSchemaPrefix() + "\"prgname\" WHERE CURRENT OF " +

                            resultSet.getCursorName());
            try
            {
                statement.executeUpdate();
            }
            finally
            {
                statement.close();
            }
        }
        catch (SQLException t)
        {
            throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", t);
        }
        finally
        {
            setBusy(false);
        }
        // Reached only after a successful delete; the row object stays in memory but is no longer
        // fetched or modified, so a second deleteFetched fails with ROW_NOT_FETCHED.
        setRowFetched(false);
        getCurrentRow().setModified(false);

        eventSender.fireDeleteFetched();
    }

    public ProgramConfig getCurrentRow()
    {
        return (ProgramConfig)currentRow;
    }

    @Override
	protected void notifyChange(String property, Object oldValue, Object newValue)
    {
        super.notifyChange(property, oldValue, newValue);
    }

    @Override
	public DbConnection getConnection()
    {
        // Lookup order: the cursor's own connection, then the static connection shared through
        // ProgramConfig (set by ProgramView.setContext), then the library default.
        if (getOwnConnection() != null)
        {
            return getOwnConnection();
        }
        else
        if (ProgramConfig.getSharedConnection() != null)
        {
            return ProgramConfig.getSharedConnection();
        }
        else
        {
            return DbConnection.getDefault();
        }
    }

    public static String getSelectSql()
    {
        // Column order here fixes positions 1 to 5 that RowFiller reads. The text ends with the
        // alias and a space, so a where clause is appended as is: passing WHERE T1."extension" = ?
        // yields ... "prgname" T1 WHERE T1."extension" = ?.
        return "SELECT T1.\"configname\",                    T1.\"extension\",                    T1.\"directoryname\",                    T1.\"filename\",                    T1.\"nicon\"         FROM " +

        ProgramConfig.getSchemaPrefix() + "\"prgname\" T1 ";
    }

	protected Row createRow()
    {
        return new ProgramConfig();
    }

    public void open(String whereClause)
                    throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("open(String)", new Object[] { whereClause });

            return;
        }

        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
 
            // Reopening first closes the previous statement and result set; a null where clause
            // becomes empty and selects every row.
            if (isOpen())
                closeCursor();
 
            if (whereClause == null)
                whereClause = "";
 
            statement = getConnection().getJdbcConnection().prepareStatement(

                            getSelectSql() + whereClause);
            // bindParameters runs after prepare and before executeQuery, the only point where
            // placeholders in the where clause can still be set.
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new RowFiller();
            // Only open marks the cursor open, so deleteFetched and updateFetched work after open
            // but fail with CURSOR_NOT_OPEN after select.
            setOpen(true);
        }
        catch (SQLException t)
        {
            throw new DaException("OPEN_FAILED", t);
        }
        finally
        {
            setBusy(false);
        }

        eventSender.fireOpened("open(String)");
    }

    /**
     * Like open(String), but reads every row at once through fetchRows. It does not mark the
     * cursor as opened.
     */
    public void select(String whereClause)
                    throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("select(String)", new Object[] { whereClause });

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
 
            statement = getConnection().getJdbcConnection().prepareStatement(

                            getSelectSql() + whereClause);
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new RowFiller();
            // All rows are read here; finishSelect runs in the finally block even when the query
            // fails, and before the busy flag is cleared.
            fetchRows();
        }
        catch (SQLException t)
        {
            throw new DaException("SELECT_FAILED", t);
        }
        finally
        {
            finishSelect();
            setBusy(false);
        }

        eventSender.fireSelected("select(String)");
    }

    @Override
	public void setConnection(DbConnection connection)
    {
        // Keeps the current row on the same connection as the cursor; currentRow must already hold
        // a ProgramConfig.
        super.setConnection(connection);
        ((ProgramConfig)currentRow).setConnection(connection);
    }

    public void updateFetched()
                    throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("updateFetched()", null);

            return;
        }

        // This local shadows the inherited currentRow field for the rest of the method.
        ProgramConfig currentRow = getCurrentRow();

        try
        {
            // Three preconditions in order: open, a fetched row, at least one modified value; each
            // failure is a DaException that passes the SQLException catch unwrapped.
            if (!isOpen())
                throw new DaException("CURSOR_NOT_OPEN");
            else 
            {
                if (!isRowFetched())
                    throw new DaException("ROW_NOT_FETCHED");
                else 
                {
                    if (!currentRow.isModified())
                        throw new DaException("NO_CHANGES_MADE");
                }
            }
 
            int pos = 1;

            if (getConnection().quoteIdentifiers)
            {
                // UpdateSqlBuilder.quote is static, so this affects every later SQL build, not
                // only this cursor's; it is left as it was when the connection does not quote
                // identifiers.
                UpdateSqlBuilder.quote = getConnection().quoteString;
            }
            PreparedStatement statement = 
                null;

            // The SET list is built from the changed flags and the row's dirty flags, and the
            // cursor name is appended directly after the generated text to target the current row.
            statement = getConnection().getJdbcConnection().prepareStatement(

                            ProgramConfig.metaData.buildPositionedUpdateSql(ProgramConfig.getSchemaPrefix(),

                            currentRow.getData().changed,

                            currentRow.dirtyFlags)+ resultSet.getCursorName());

            // Placeholders are bound in a fixed order (configname, extension, directoryname,
            // filename, nicon) and pos advances only for changed columns; if only extension and
            // filename changed, extension is bound at 1 and filename at 2.
            if (currentRow.getData().changed[0])
            {
                if (currentRow.getConfigname() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "configname");
                else
                if (currentRow.getConfigname().length() > 20)
                    throw new DaException("INVALID_LENGTH", "configname");
                else 
                    statement.setObject(pos++,currentRow.getConfigname(),

                        java.sql.Types.CHAR);
            }
            if (currentRow.getData().changed[1])
            {
                if (currentRow.getExtension() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "extension");
                else
                if (currentRow.getExtension().length() > 10)
                    throw new DaException("INVALID_LENGTH", "extension");
                else 
                    statement.setObject(pos++,currentRow.getExtension(),

                        java.sql.Types.CHAR);
            }
            // directoryname is the only string column here that accepts null; the others throw
            // COLUMN_NOT_NULLABLE, and each string is checked against its width (20, 10, 255, 255)
            // before binding.
            if (currentRow.dirtyFlags[0])
            {
                if (currentRow.getDirectory() == null)
                    statement.setNull(pos++,java.sql.Types.VARCHAR);
                else
                if (currentRow.getDirectory().length() > 255)
                    throw new DaException("INVALID_LENGTH", "directoryname");
                else 
                    statement.setObject(pos++,currentRow.getDirectory(),

                        java.sql.Types.VARCHAR);
            }
            if (currentRow.dirtyFlags[1])
            {
                if (currentRow.getFilename() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "filename");
                else
                if (currentRow.getFilename().length() > 255)
                    throw new DaException("INVALID_LENGTH", "filename");
                else 
                    statement.setObject(pos++,currentRow.getFilename(),

                        java.sql.Types.VARCHAR);
            }
            if (currentRow.dirtyFlags[2])
            {
                // nicon is bound from its primitive value, so it has no null or length check.
                statement.setObject(pos++,new Integer(currentRow.getNiconValue()),java.sql.Types.INTEGER);
            }
            statement.executeUpdate();
            statement.close();
        }
        catch (SQLException t)
        {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() ", t);
        }
        finally
        {
            setBusy(false);
        }
        // Runs only after executeUpdate succeeded, so a failed update leaves the row still
        // modified and able to be retried.
        currentRow.setModified(false);

        eventSender.fireUpdateFetched();
    }

}
