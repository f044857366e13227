/*
 * Runs SQL against the ACCESRIGHT table through a JDBC cursor: open and select prepare a fixed
 * column list plus a caller-supplied clause, while deleteFetched and updateFetched change the row
 * the cursor is on using WHERE CURRENT OF and the result set's cursor name. Each operation first
 * hands off to invokeRemote when the cursor is remote and not local. On the local path it clears
 * the busy flag in a finally block and notifies listeners through eventSender only after success.
 * The column order in baseSelectSql must match the positions AccessRightRowMapper reads.
 */
package app.accessright2;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class AccessRightQuery extends BaseCursor
{

	public AccessRightQuery() {}

	public AccessRightQuery(DbConnection connection)
	{
		super(connection);
	}

	/**
	 * Dispatches the two positioned-change methods by the exact signature strings that their own
	 * invokeRemote calls send; any other name goes to the base cursor.
	 */
	public void invokeMethod(String methodName, Object[] args) throws Exception
	{
		if(methodName.equals("deleteFetched()"))
			deleteFetched();
		else if(methodName.equals("updateFetched()"))
			updateFetched();
		else
			super.invokeMethod(methodName, args);
	}

	ItemEventSender getTable()
	{
		return eventSender;
	}

	/**
	 * Each new row gets the cursor's own connection, which may be null, rather than the fallback
	 * that getConnection resolves.
	 */
	protected final Row newRow()
	{
		Row currentRow = newRecord();
		((AccessRight) currentRow).setConnection(getOwnConnection());
		return currentRow;
	}

	protected void setBusy(boolean remaining)
	{
		super.setBusy(remaining);
	}

	public void deleteFetched() throws DaException
	{
		// Precondition: the cursor is open and positioned on a fetched row, otherwise a
		// DaException is thrown before any SQL runs.
		if(!isLocal() && isRemote())
		{
			invokeRemote("deleteFetched()", null);
			return;
		}

		try
		{
			if(!isOpen())
			{
				throw new DaException("CURSOR_NOT_OPEN");
			}

			if(!isRowFetched())
			{
				throw new DaException("ROW_NOT_FETCHED");
			}

			PreparedStatement preparedStatement = getConnection().getJdbcConnection().prepareStatement(String.valueOf((new StringBuffer("DELETE FROM ")).append(AccessRight.getSchemaPrefix()).append("\"ACCESRIGHT\" WHERE CURRENT OF ").append(resultSet.getCursorName())));

			try
			{
				preparedStatement.executeUpdate();
			}
			finally
			{
				preparedStatement.close();
			}
		}
		catch(SQLException sqlexception)
		{
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", sqlexception);
		}
		finally
		{
			setBusy(false);
		}
		// Reached only after a successful delete: the row counts as no longer fetched and its
		// pending changes are dropped.
		setRowFetched(false);
		getRecord().setModified(false);
		eventSender.fireDeleteFetched();
	}

	public AccessRight getRecord()
	{
		return (AccessRight) currentRow;
	}

	protected void notifyChange(String propertyName, Object oldValue, Object newValue)
	{
		super.notifyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Connection lookup order: the cursor's own connection, then AccessRight's default context,
	 * then the global default.
	 */
	public DbConnection getConnection()
	{
		if(getOwnConnection() != null)
			return getOwnConnection();
		if(AccessRight.getDefaultContext() != null)
			return AccessRight.getDefaultContext();
		else
			return DbConnection.getDefault();
	}

	/**
	 * Positions are 1 ELEMKEY through 7 TLASTACC, the order AccessRightRowMapper reads; the T1
	 * alias lets a caller's clause name columns such as T1."NAME".
	 */
	public static String baseSelectSql()
	{
		return String.valueOf((new StringBuffer("SELECT T1.\"ELEMKEY\",")).append("                    T1.\"NAME\",").append("                    T1.\"FIRSTNAME\",").append("                    T1.\"TYP\",").append("                    T1.\"COD\",").append("                    T1.\"LASTACC\",").append("                    T1.\"TLASTACC\" ").append("        FROM ").append(AccessRight.getSchemaPrefix()).append("\"ACCESRIGHT\" T1 "));
	}

	protected Row newRecord()
	{
		return new AccessRight();
	}

	/**
	 * The clause is appended verbatim after the FROM part, so it must carry its own keyword, for
	 * example " WHERE T1."COD" = ?"; null selects all rows. Any cursor already open is closed
	 * first, and bindParameters runs between prepare and execute.
	 */
	public void open(String clause) throws DaException
	{

		if (!isLocal() && isRemote())
		{
			invokeRemote("open(String)", new Object[] {clause});
			return;
		}

		try
		{
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			if (isOpen())
				closeCursor();

			String whereClause = clause == null ? "" : clause;
			PreparedStatement preparedStatement = getConnection().getJdbcConnection().prepareStatement(String.valueOf(baseSelectSql()).concat(String.valueOf(whereClause)));

			statement = preparedStatement;
			bindParameters();
			resultSet = preparedStatement.executeQuery();

			rowReader = new AccessRightRowMapper();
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
		// NOTIFY TABLEListeners
		eventSender.fireOpened("open(String)");
	}

	/**
	 * Same statement as open, but rows are read at once through fetchRows and the cursor is not
	 * marked open; finishSelect runs even when the query fails.
	 */
	public void select(String clause) throws DaException
	{

		if (!isLocal() && isRemote()) {
			invokeRemote("select(String)", new Object[] {clause});
			return;
		}

		try {

			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			if (isOpen())
				closeCursor();

			String whereClause = clause == null ? "" : clause;
			PreparedStatement preparedStatement =
				getConnection().getJdbcConnection().prepareStatement(String.valueOf(baseSelectSql()).concat(String.valueOf(whereClause)));
			statement = preparedStatement;
			bindParameters();
			resultSet = preparedStatement.executeQuery();

			rowReader = new AccessRightRowMapper();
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
	 * The current row must already exist, because the cast dereferences it; it is rebound to the
	 * same connection as the cursor.
	 */
	public void setConnection(DbConnection connection)
	{
		super.setConnection(connection);
		((AccessRight) currentRow).setConnection(connection);
	}

	public void updateFetched() throws DaException
	{
		if (!isLocal() && isRemote()) {
			invokeRemote("updateFetched()", null);
			return;
		}
		AccessRight accesri = getRecord();
		try { 
			if (!isOpen())
				throw new DaException("CURSOR_NOT_OPEN"); 

			if (!isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");

			if (!accesri.isModified())
				throw new DaException("NO_CHANGES_MADE");

			// The quote string goes into the static UpdateSqlBuilder.quote, so it applies to every
			// statement that builder produces afterwards.
			if (getConnection().quoteIdentifiers) { 
				UpdateSqlBuilder.quote = getConnection().quoteString; 
			} 
			// The generated SET list holds only the flagged columns, and the cursor name is
			// appended after the generated text.
			PreparedStatement preparedStatement = getConnection().getJdbcConnection().prepareStatement(String.valueOf(AccessRight.tableMeta.buildPositionedUpdateSql(AccessRight.getSchemaPrefix(), (accesri.getData()).modifiedFlags, accesri.changed)).concat(String.valueOf(resultSet.getCursorName())));

			// Parameters are bound in fixed column order, advancing index only for flagged
			// columns: if only name and cod changed, name binds to 1 and cod to 2.
			int index = 1;

			// Checked before the database sees them: a changed column may not be null, and lengths
			// are capped at elemkey 10, name 40, firstname 30, typ and cod 1.
			if ((accesri.getData()).modifiedFlags[0])
			{
				if (accesri.getElemkey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "elemkey"); 

				if (accesri.getElemkey().length() > 10)
					throw new DaException("INVALID_LENGTH", "elemkey"); 
            	preparedStatement.setObject(index++, accesri.getElemkey(), Types.CHAR);
			} 
			if ((accesri.getData()).modifiedFlags[1])
			{
				if (accesri.getName() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "name"); 

				if (accesri.getName().length() > 40)
					throw new DaException("INVALID_LENGTH", "name"); 
	            	preparedStatement.setObject(index++, accesri.getName(), Types.VARCHAR);
			} 
			if ((accesri.getData()).modifiedFlags[2])
			{
				if (accesri.getFirstName() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "firstname"); 

				if (accesri.getFirstName().length() > 30)
					throw new DaException("INVALID_LENGTH", "firstname"); 
	            	preparedStatement.setObject(index++, accesri.getFirstName(), Types.VARCHAR);
			} 
			// The last four columns are tracked in the record's changed array, indices 0 to 3 for
			// typ, cod, lastacc and tlastacc, separately from the three modifiedFlags.
			if (accesri.changed[0])
			{
				if (accesri.getType() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "typ"); 

				if (accesri.getType().length() > 1)
					throw new DaException("INVALID_LENGTH", "typ"); 
	            	preparedStatement.setObject(index++, accesri.getType(), Types.CHAR);
			} 
			if (accesri.changed[1])
			{
				if (accesri.getCod() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "cod"); 

				if (accesri.getCod().length() > 1)
					throw new DaException("INVALID_LENGTH", "cod"); 
	            	preparedStatement.setObject(index++, accesri.getCod(), Types.CHAR);
			} 
			if (accesri.changed[2])
			{
				if (accesri.getLastAcc() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "lastacc"); 
				preparedStatement.setDate(index++, accesri.getLastAcc());
			} 
			if (accesri.changed[3])
			{
				if (accesri.getLastAccTime() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc"); 
				preparedStatement.setTime(index++, accesri.getLastAccTime());
			} 
			preparedStatement.executeUpdate();

			preparedStatement.close(); 
		} 
		catch (SQLException sqlexception)
		{ 
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ", sqlexception);
		} 
		finally
		{ 
			setBusy(false);
		} 
		// Runs only after a successful update; it clears the modified state checked at the start
		// of this method.
		accesri.setModified(false);

		eventSender.fireUpdateFetched(); 
	} 



}
