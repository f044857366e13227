/*
 * Reads, deletes and updates rows of the PRGNAME table, handing each row out as a ProgramConfig.
 * open and select both build their query from getSelectSql plus the caller's where text, bind
 * parameters, run it and install a ProgramConfigMapper; select also fetches rows at once.
 * deleteFetched and updateFetched work on the row under the JDBC cursor through its cursor name,
 * so the cursor must be open and a row fetched first. When the cursor is not local but remote,
 * each data operation forwards itself by name through invokeRemote, and invokeMethod maps the
 * delete and update names back to local calls.
 */
package tc;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class ProgramCursor extends BaseCursor
{
	
    //~ Constructors .........................................................

	public ProgramCursor()
	{
	}

	public ProgramCursor(DbConnection connection)
	{
		super(connection);
	}

	//~ Methods ...............................................................


	/**
	 * Dispatches methods remotely.
	 *
	 * @param method name of method to run
	 * @param parameters array of parameter values
	 *
	 * @exception Exception if an error occurs
	 */
	public void invokeMethod(String method, Object[] parameters)
		throws Exception
	{
		
		// The names include the parentheses and must match the strings that deleteFetched and
		// updateFetched pass to invokeRemote; any other name is passed to the base class.
		if (method.equals("deleteFetched()"))
		{
			deleteFetched( );
		} else if (method.equals("updateFetched()"))
		{
			updateFetched( );
		} else
		{
			super.invokeMethod(method, parameters);
		}
	}

   /**
    * Returns the event sender that notifies listeners of this cursor.
    */
   ItemEventSender getOwner()
   {
      return eventSender;
   }

   protected final Row newRow()
   {
      // The cast holds only because instantiateRow returns a ProgramConfig; an override returning
      // another Row type would throw ClassCastException here.
      Row row = instantiateRow();

      ( (ProgramConfig) row).setConnection(getOwnConnection());
      return row;
   }

   protected void setBusy(boolean calledByFinalizer)
   {
      super.setBusy(calledByFinalizer);
   }

	public void deleteFetched()
		throws DaException
	{
		/*
		 * delegate to server if working remotely and using deferred updates
		 */
		if (!isLocal() && isRemote())
		{
			// The remote path returns before the row flags are cleared and before any event fires
			// here.
			invokeRemote("deleteFetched()", null);
			return;
		}

		try
		{
			// Both state checks sit inside the try, so the finally block still calls
			// setBusy(false) when they throw.
			if (!isOpen())
			{
				throw new DaException("CURSOR_NOT_OPEN");
			}

			if (!isRowFetched())
			{
				throw new DaException("ROW_NOT_FETCHED");
			}

			//~ delete the fetched row at this cursor location
			PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement(
				"DELETE FROM " + ProgramConfig.getSchemaPrefix() +
				"\"PRGNAME\" WHERE CURRENT OF " +
				resultSet.getCursorName());
			// The statement is closed in finally even when executeUpdate throws.
			try
			{
				statement.executeUpdate();
			}
			finally
			{
				statement.close();
			}
		}
		catch (SQLException e)
		{
			// Only SQLException is wrapped; the DaExceptions from the checks pass out unchanged,
			// and on either failure the flags are not reset and no event fires.
			throw new DaException("ERROR_IN_METHOD", 
				"deleteFetched() ", e);
		}
		finally
		{
			setBusy(false);
		}

		/*
		 * update the flags and fire events
		 */
		setRowFetched(false);
		// Clearing the modified flags means a later updateFetched rejects this row with
		// NO_CHANGES_MADE until it is edited again.
		getCurrentRow().setModified(false);
		eventSender.fireDeleteFetched();
	}
	
   public ProgramConfig getCurrentRow()
   {
      return (ProgramConfig) currentRow;
   }

   protected void notifyChange(
      String property, Object oldValue, Object newValue)
   {
      super.notifyChange(property, oldValue, newValue);
   }

   public DbConnection getConnection()
   {
      // Uses the cursor's own connection first, then ProgramConfig's default, then DbConnection's
      // default; the result can be null when all three are null, which open and select reject.
      return (getOwnConnection ()!= null) ?
                   getOwnConnection () : (
                   		 ProgramConfig.getDefaultConnection() != null) ? 
		             ProgramConfig.getDefaultConnection() : 
		             DbConnection.getDefault();
   }

   public static String getSelectSql()
   {
      // Columns come back as CONFIGNAME, EXTENSION, DIRECTORYNAME, FILENAME, NICON on alias T1,
      // and the trailing space lets a where text such as "WHERE T1.\"EXTENSION\" = ?" be appended
      // directly.
      return "SELECT T1.\"CONFIGNAME\",                    T1.\"EXTENSION\",                    T1.\"DIRECTORYNAME\",                    T1.\"FILENAME\",                    T1.\"NICON\"         FROM " +
      	ProgramConfig.getSchemaPrefix() + "\"PRGNAME\" T1 ";
   }

   /**
    * Creates a row object that can be used to hold data from a row of the cursor.
    *
    *
    * @return a new empty row object
    *
    */
   protected Row instantiateRow()
   {
      return new ProgramConfig();
   }

	public void open(String where)
		throws DaException
	{
		/*
		 * delegate to server if working remotely and using deferred updates
		 */
		if (!isLocal() && isRemote())
		{
			invokeRemote("open(String)", new Object[] {where});
			return;
		}

		try
		{
			if (getConnection() == null)
			{
				throw new DaException("NO_CONNECT_EXIST");
			}

			// Reopening closes the earlier cursor first, so only one result set is held at a time.
			if (isOpen())
			{
				closeCursor();
			}

			// A null where becomes empty, which selects the whole table.
			if (where == null)
			{
				where = "";
			}

			statement = getConnection().getJdbcConnection().
				prepareStatement(getSelectSql() + where);

			// Parameters must be bound after prepareStatement and before executeQuery.
			bindParameters();

			resultSet = statement.executeQuery();
			rowReader = new ProgramConfigMapper();
			// The cursor is marked open only after the query succeeds, so a failed open leaves it
			// closed.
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

		// The opened event fires only when no exception left the try.
		eventSender.fireOpened("open(String)");
	}

	public void select(String where)
		throws DaException
	{
		/*
		 * delegate to server if working remotely and using deferred updates
		 */
		if (!isLocal() && isRemote())
		{
			invokeRemote("select(String)", new Object[] {where});
			return;
		}

		try
		{
			if (getConnection() == null)
			{
				throw new DaException("NO_CONNECT_EXIST");
			}

			if (isOpen())
			{
				closeCursor();
			}

			if (where == null)
			{
				where = "";
			}

			statement = getConnection().getJdbcConnection().
				prepareStatement(getSelectSql() + where);

			bindParameters();

			resultSet = statement.executeQuery();
			rowReader = new ProgramConfigMapper();

			// Unlike open, select reads the rows now and never marks the cursor open; finishSelect
			// runs in finally whether fetching succeeded or not.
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

	/**
		Sets the connection of this cursor and of its current row.
		
		@param conn database connection
	 */
	public void setConnection(
		DbConnection conn)
	{
		// The current row is cast to ProgramConfig and given the same connection as the cursor.
		super.setConnection(conn);
		((ProgramConfig) currentRow).setConnection(conn);
	}


	public void updateFetched()
		throws DaException
	{
		/*
		 * delegate to server if working remotely and using deferred updates
		 */
		if (!isLocal() && isRemote())
		{
			invokeRemote("updateFetched()", null);
			return;
		}

		ProgramConfig row = getCurrentRow( );

		try
		{
			/*
			 * compile the UPDATE DML statement, based on
			 * which fields have changed
			 */
			if (!isOpen())
			{
				throw new DaException("CURSOR_NOT_OPEN");
			}

			if (!isRowFetched())
			{
				throw new DaException("ROW_NOT_FETCHED");
			}

			if (!row.isModified())
			{
				throw new DaException("NO_CHANGES_MADE");
			}

			// UpdateSqlBuilder.quote is a static field shared by every user of the builder; when
			// quoteIdentifiers is false it keeps whatever value was last assigned.
			if (getConnection().quoteIdentifiers)
			{
				UpdateSqlBuilder.quote 
					= getConnection().quoteString;
			}

			// The SET list is chosen by the key's modifiedFlags and the row's changedColumns, and
			// the cursor name is appended directly to the builder's text.
			PreparedStatement psu = getConnection().getJdbcConnection().
				prepareStatement(ProgramConfig.statementBuilder.
					buildPositionedUpdateSql(
					ProgramConfig.getSchemaPrefix(), 
					row.getDataId().modifiedFlags, 
					row.changedColumns) + 
					resultSet.getCursorName());

			// The parameter index advances once per changed column, so the blocks below must
			// follow the builder's column order; if only extension and filename changed, extension
			// binds to 1 and filename to 2.
			int firstColToUpdate = 1;

			/*
			 * Set DataID parameters
			 */
			if (row.getDataId().modifiedFlags[0])
			{
				// CONFIGNAME is not nullable and is limited to 20 characters.
				if (row.getConfigName() == null)
				{
					throw new DaException("COLUMN_NOT_NULLABLE", 
						"configname");
				}

				if (row.getConfigName().length() > 20)
				{
					throw new DaException("INVALID_LENGTH", 
						"configname");
				}

				psu.setObject(firstColToUpdate++, row.getConfigName(),
					java.sql.Types.CHAR);

			}

			if (row.getDataId().modifiedFlags[1])
			{
				if (row.getExtension() == null)
				{
					throw new DaException("COLUMN_NOT_NULLABLE", 
						"extension");
				}

				if (row.getExtension().length() > 10)
				{
					throw new DaException("INVALID_LENGTH", 
						"extension");
				}

				psu.setObject(firstColToUpdate++, row.getExtension(),
					java.sql.Types.CHAR);

			}

			// DIRECTORYNAME is the only nullable column here, so null is bound as SQL NULL rather
			// than rejected; the limit is 255 characters.
			if (row.changedColumns[0])
			{
				if (row.getDirectoryName() == null)
				{
					psu.setNull(firstColToUpdate++, Types.VARCHAR);
				}
				else
				{
					if (row.getDirectoryName().length() > 255)
					{
						throw new DaException("INVALID_LENGTH", 
							"directoryname");
					}
					psu.setObject(firstColToUpdate++, 
						row.getDirectoryName(), Types.VARCHAR);
				}
			}

			// FILENAME must be non-null and at most 255 characters.
			if (row.changedColumns[1])
			{
				if (row.getFileName() == null)
				{
					throw new DaException("COLUMN_NOT_NULLABLE", 
						"filename");
				}

				if (row.getFileName().length() > 255)
				{
					throw new DaException("INVALID_LENGTH", 
						"filename");
				}
				psu.setObject(firstColToUpdate++, row.getFileName(),
					java.sql.Types.VARCHAR);

			}

			if (row.changedColumns[2])
			{
				// NICON is widened from int to long before binding.
				psu.setLong(firstColToUpdate++, 
					new Integer(row.getNicon()).
						longValue());
			}

			psu.executeUpdate();
			psu.close();

		}
		catch (SQLException e)
		{
			throw new DaException("ERROR_IN_METHOD", 
				"updateFetched() ", e);
		}
		finally
		{
			setBusy(false);
		}
		// Flags are cleared and the event fires only after the update succeeded.
		row.setModified(false);
		eventSender.fireUpdateFetched();
	}


}
