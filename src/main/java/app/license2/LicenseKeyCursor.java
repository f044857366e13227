package app.license2;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class LicenseKeyCursor extends BaseCursor
{
	/**
	 * Create a cursor with no database attached.
	 */
	public LicenseKeyCursor()
	{
		super();
	}

	public LicenseKeyCursor(DbConnection connect)
	{
		super(connect);
	}
	
	/**
	 * Call the method named by key, passing the arguments if any.
	 */
	public void invokeMethod(String key, Object[] arguments)
		throws Exception
	{
		// Only the two delete and update keys are handled here; every other key goes to the base
		// cursor.
		if (key.equals("deleteFetched()"))
			deleteFetched();
		else if (key.equals("updateFetched()"))
			updateFetched();
		else
			super.invokeMethod(key, arguments);
	}
	
	/**
	 * Return the event sender of this cursor.
	 * @return ItemEventSender associated with this object
	 */
	ItemEventSender getDataSource()
	{
		return(eventSender);
	}

	/**
	 * Create a row object for fetching results into using connection from cursor.
	 */
	protected final Row newRow()
	{
		Row bo = createRow();
		LicenseKeyRecord obj = (LicenseKeyRecord)bo;
		obj.setConnection(getOwnConnection());
		return(bo);
	}

	protected void setBusy(boolean flag)
	{
		super.setBusy(flag);
	}

	/**
	 * Dispatches as needed, then deletes the current row from the database,
	 * assuming the row was fetched into this object.
	 */
	public void deleteFetched()
		throws DaException
	{
		// When dispatching is possible and not already under way, the call is queued through
		// invokeRemote under its own key and returns at once; the queued call then takes the
		// direct path below.
		if (!isLocal() && isRemote())
		{
			invokeRemote("deleteFetched()", null);
			return;
		}
		try
		{
			if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
			if (!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
	
			String sql = "DELETE FROM ";
			sql += LicenseKeyRecord.getTablePrefix();
			// A positioned delete, so the row removed is the one the open result set is on.
			sql += "LICKEY WHERE CURRENT OF ";
			sql += resultSet.getCursorName();
	
			PreparedStatement ps = getConnection().getJdbcConnection().prepareStatement(sql);
			try {
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		}
		catch(SQLException ee)
			{throw(new DaException("ERROR_IN_METHOD", "deleteFetched() ", ee));}
		finally {setBusy(false);};
	
		// The row is left unfetched and its changes cleared, so it cannot be updated or deleted
		// again until the next fetch.
		setRowFetched(false);
		LicenseKeyRecord bo = getCurrentRow();
		bo.setModified(false);
	
		eventSender.fireDeleteFetched();
	}

	/**
	 * Get the current row in the cursor as a LicenseKeyRecord.
	 */
	public LicenseKeyRecord getCurrentRow()
	{
		return((LicenseKeyRecord)currentRow);
	}

	protected void notifyChange(String key, Object savedValue, Object value)
	{
		super.notifyChange(key, savedValue, value);
	}

	/**
	 * Return the database connection used by this cursor.
	 */
	public DbConnection getConnection()
	{
		// Connection lookup order: this cursor's own connection, then the static record default,
		// then the global default.
		if (getOwnConnection() != null)
			return(getOwnConnection());
		else if (LicenseKeyRecord.getDefaultConnection() != null)
			return(LicenseKeyRecord.getDefaultConnection());
		else
			return(DbConnection.getDefault());
	}

	public static String buildSelectSql()
	{
		// The column order must match the indexes LicenseKeyReader reads, 1 to 8; a caller's SQL
		// is appended after the trailing space.
		return("SELECT T1.PRIMKEY,                    T1.ORIGINKEY,                    T1.TYPE,                    T1.RELEASE,                    T1.VERSION,                    T1.NAME,                    T1.FIRSTNAME,                    T1.GLOBALKEY         FROM " + LicenseKeyRecord.getTablePrefix() + "LICKEY T1 ");
	}

	protected Row createRow()
	{
		LicenseKeyRecord bo = new LicenseKeyRecord();
		return(bo);
	}

	/**
	 * Dispatches as needed, then opens the database cursor with a SELECT statement.
	 */
	public void open(String sql)
		throws DaException
	{
		if (!isLocal() && isRemote())
		{
			invokeRemote("open(String)", new Object[] {sql});
			return;
		}
		try
		{
			if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
	
			// A cursor already open is closed first, so opening again never leaves the old result
			// set open.
			if (isOpen()) closeCursor();
	
			// Create database cursor.
			if (sql == null) sql = "";
			// A null clause counts as empty, giving a plain select of every row.
			sql = buildSelectSql() + sql;
			PreparedStatement ps = getConnection().getJdbcConnection().prepareStatement(sql);
			statement = ps;
			bindParameters();
			resultSet = ps.executeQuery();
			rowReader = new LicenseKeyReader();
			setOpen(true);
		}
		catch(SQLException ee)
			{throw(new DaException("OPEN_FAILED", ee));}
		finally {setBusy(false);};

		eventSender.fireOpened("open(String)");
	}

	/**
	 * Dispatches as needed, then opens and fetches all the rows returned
	 * by a SELECT statement.
	 */
	public void select(String sql)
		throws DaException
	{
		if (!isLocal() && isRemote())
		{
			invokeRemote("select(String)", new Object[] {sql});
			return;
		}
		try
		{
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
	
			if (isOpen()) closeCursor();
	
			// Create database cursor.
			if (sql == null) sql = "";
			sql = buildSelectSql() + sql;
			PreparedStatement ps = getConnection().getJdbcConnection().prepareStatement(sql);
			statement = ps;
			bindParameters();
			resultSet = ps.executeQuery();
			rowReader = new LicenseKeyReader();
			// Unlike open, this reads all rows at once and never marks the cursor open.
			fetchRows();
		}
		catch(SQLException ee)
			{throw(new DaException("SELECT_FAILED", ee));}
		finally
		{
			// The selection is reset whether or not the select succeeded.
			finishSelect();
			setBusy(false);
		};
	
		eventSender.fireSelected("select(String)");
	}

	/**
	 * Set the connection of this cursor.
	 */
	public void setConnection(DbConnection connect)
	{
		super.setConnection(connect);

		// Also use the connection for the current row.
		LicenseKeyRecord obj = (LicenseKeyRecord)currentRow;
		// Throws NullPointerException if no current row exists yet.
		obj.setConnection(connect);
	}

	/**
	 * Dispatches as needed, then updates the current row contents to the database.
	 */
	public void updateFetched()
		throws DaException
	{
		if (!isLocal() && isRemote())
		{
			invokeRemote("updateFetched()", null);
			return;
		}
		LicenseKeyRecord bo = getCurrentRow();
	
		try
		{
			if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
			if (!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
			if (!bo.isModified()) throw new DaException("NO_CHANGES_MADE");
	
			// Quoting is set on the static UpdateSqlBuilder, so it applies to later SQL built from
			// any connection.
			if (getConnection().quoteIdentifiers)
				UpdateSqlBuilder.quote = getConnection().quoteString;
			// The SET list is built from the key and column changed flags, so parameters below
			// must be bound in that same order and only for flagged columns.
			String sql =
				bo.tableDescriptor.buildPositionedUpdateSql(
					bo.getTablePrefix(),
					bo.getDataId().changedFlags,
					bo.changedFlags);
			sql += resultSet.getCursorName();
			PreparedStatement ps =
				getConnection().getJdbcConnection().prepareStatement(sql);
	
			// Parameter index rises once per flagged column; for example, with only type and name
			// changed, type binds as 1 and name as 2.
			int ii = 1;
			if (bo.getDataId().changedFlags[0])
			{
				// primKey, originKey, type, release and globalKey may not be null; version, name
				// and firstName are written as SQL NULL.
				if (bo.getPrimKey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
				else if (bo.getPrimKey().length() > 10)
					throw new DaException("INVALID_LENGTH", "primkey");
				ps.setObject(ii++, bo.getPrimKey(), Types.CHAR);
			}
	
			if (bo.changedFlags[0])
			{
				if (bo.getOriginKey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
				else if (bo.getOriginKey().length() > 10)
					throw new DaException("INVALID_LENGTH", "originkey");
				ps.setObject(ii++, bo.getOriginKey(), Types.CHAR);
			}
	
			if (bo.changedFlags[1])
			{
				if (bo.getType() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "type");
				else if (bo.getType().length() > 1)
					throw new DaException("INVALID_LENGTH", "type");
				ps.setObject(ii++, bo.getType(), Types.CHAR);
			}
	
			if (bo.changedFlags[2])
			{
				if (bo.getRelease() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "release");
				else if (bo.getRelease().length() > 1)
					throw new DaException("INVALID_LENGTH", "release");
				ps.setObject(ii++, bo.getRelease(), Types.CHAR);
			}
	
			if (bo.changedFlags[3])
			{
				if (bo.getVersion() == null)
					ps.setNull(ii++, Types.CHAR);
				else if (bo.getVersion().length() > 1)
					throw new DaException("INVALID_LENGTH", "version");
				else
					ps.setObject(ii++, bo.getVersion(), Types.CHAR);
			}
	
			if (bo.changedFlags[4])
			{
				if (bo.getName() == null)
					ps.setNull(ii++, Types.CHAR);
				else if (bo.getName().length() > 40)
					throw new DaException("INVALID_LENGTH", "name");
				else
					ps.setObject(ii++, bo.getName(), Types.CHAR);
			}
	
			if (bo.changedFlags[5])
			{
				if (bo.getFirstName() == null)
					ps.setNull(ii++, Types.CHAR);
				else if (bo.getFirstName().length() > 30)
					throw new DaException("INVALID_LENGTH", "firstname");
				else
					ps.setObject(ii++, bo.getFirstName(), Types.CHAR);
			}
	
			if (bo.changedFlags[6])
			{
				if (bo.getGlobalKey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
				else if (bo.getGlobalKey().length() > 30)
					throw new DaException("INVALID_LENGTH", "globalkey");
				// globalKey alone is bound as VARCHAR; all the other columns bind as CHAR.
				ps.setObject(ii++, bo.getGlobalKey(), Types.VARCHAR);
			}
	
			ps.executeUpdate();
			// The statement is not closed when a check above or the update throws.
			ps.close();
		}
		catch(SQLException ee)
			{throw(new DaException("ERROR_IN_METHOD", "updateFetched() ", ee));}
		finally {setBusy(false);};
	
		// Reached only on success, so after an error the row stays modified and can be tried
		// again.
		bo.setModified(false);
	
		eventSender.fireUpdateFetched();
	}
}
