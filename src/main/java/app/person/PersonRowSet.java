/*
 * Cursor over the TPERSON table. open and select run a SELECT built from the schema prefix plus a
 * caller's clause, and PersonResultMapper turns each result row into a PersonRecord. deleteFetched
 * and updateFetched change the fetched row in place through positioned statements that name the
 * open cursor. Each of these four first checks isLocal and isRemote; when the cursor is remote and
 * not local, it forwards its signature string through invokeRemote and does no local work.
 * Otherwise busy is reset in a finally block, SQLException is wrapped in DaException, and events
 * fire only after success.
 */
package app.person;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class PersonRowSet extends BaseCursor
{
	public PersonRowSet()
	{
	}

	public PersonRowSet(DbConnection dbconnection)
	{
		super(dbconnection);
	}

	/**
	 * Matches the exact signature strings that deleteFetched and updateFetched pass to
	 * invokeRemote; any other name is left to BaseCursor.
	 */
	public void invokeMethod(String method, Object arg[])
			throws Exception
	{
		if (method.equals("deleteFetched()"))
			this.deleteFetched();
		else if (method.equals("updateFetched()"))
			this.updateFetched();
		else
			super.invokeMethod(method, arg);
		return;
	}

	ItemEventSender getEventSupport()
	{
		return eventSender;
	}

	protected final Row newRow()
	{
		// Each new row gets the cursor's own connection, which may be null; the fallbacks in
		// getConnection are not applied here.
		Row row = createRow();
		((PersonRecord) row).setConnection(getOwnConnection());
		return row;
	}

	protected void setBusy(boolean newValue)
	{
		super.setBusy(newValue);
	}

	public void deleteFetched() throws DaException
	{
		// The early return skips all local work, including the finally block that clears busy.
		if (!this.isLocal() && this.isRemote())
		{
			this.invokeRemote("deleteFetched()", null);
			return;
		}
		try
		{
			if (!this.isOpen())
				throw new DaException("CURSOR_NOT_OPEN");
			if (!this.isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");
			// This is a local statement, separate from the statement field that still holds the
			// open SELECT. The DELETE targets the row under that cursor by its name, so the result
			// set must stay open.
			PreparedStatement statement = this.getConnection().getJdbcConnection().prepareStatement(
					"DELETE FROM "
							.concat(
									String.valueOf(PersonRecord.getSchemaPrefix()))
							.concat(
									"\"TPERSON\" WHERE CURRENT OF ").concat(
									String.valueOf(this.resultSet.getCursorName())));

			// The nested finally closes the DELETE even when executeUpdate fails, before the
			// SQLException reaches the outer catch.
			try
			{
				statement.executeUpdate();
			}
			finally
			{
				statement.close();
			}
		}
		catch (SQLException sqlex)
		{
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ",
					sqlex);
		}
		finally
		{
			this.setBusy(false);
		}
		// These steps run only after a successful delete: no row counts as fetched, the deleted
		// row's modified state is cleared and listeners are told.
		this.setRowFetched(false);
		this.getCurrentRow().setModified(false);
		this.eventSender.fireDeleteFetched();
	}

	public PersonRecord getCurrentRow()
	{
		return (PersonRecord) this.currentRow;
	}

	protected void notifyChange(String propertyName, Object oldValue, Object newValue)
	{
		super.notifyChange(propertyName, oldValue, newValue);
	}

	public DbConnection getConnection()
	{
		// Lookup order is the cursor's own connection, then PersonRecord's default, then the
		// global DbConnection default. The result is null only when all three are null.
		if (this.getOwnConnection() != null)
			return this.getOwnConnection();
		else
			if (PersonRecord.getDefaultConnection() != null)
				return PersonRecord.getDefaultConnection();
			else
				return DbConnection.getDefault();
	}

	public static String buildSelectQuery()
	{
		// The fifteen columns are in the order PersonResultMapper reads them. The prefix goes
		// through String.valueOf, so an unset prefix becomes the text null in the table name. The
		// trailing space lets a caller's clause follow directly.
		return "SELECT T1.\"TYPE\",                    T1.\"NAME\",                    T1.\"FIRSTNAME\",                    T1.\"FONCTION\",                    T1.\"COMPANY\",                    T1.\"STREETADDRESS\",                    T1.\"ZIPCODE\",                    T1.\"CITY\",                    T1.\"ADSTATE\",                    T1.\"COUNTRY\",                    T1.\"E_MAIL\",                    T1.\"TEL1\",                    T1.\"TEL2\",                    T1.\"FAX\",                    T1.\"EXTENSION\"         FROM "
				.concat(
						String.valueOf(PersonRecord
										.getSchemaPrefix())).concat(
						"\"TPERSON\" T1 ");
	}

	protected Row createRow()
	{
		return new PersonRecord();
	}

	public void open(String whereClause) throws DaException
	{
		if (!this.isLocal() && this.isRemote())
		{
			this.invokeRemote("open(String)",
					new Object[] { whereClause });
			return;
		}
		try
		{
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			// An already open cursor is closed first, so reopening replaces the old statement and
			// result set.
			if (this.isOpen())
				this.closeCursor();
			// A null clause selects every row. Any other clause is appended verbatim and must
			// start with its own keyword, for example WHERE T1."CITY" = ?.
			if (whereClause == null)
				whereClause = "";
			this.statement = this.getConnection().getJdbcConnection().prepareStatement(
					String.valueOf(buildSelectQuery())
							.concat(String.valueOf(whereClause)));
			// This call sits between prepareStatement and executeQuery, the only point where the
			// new statement can still take parameter values.
			this.bindParameters();
			this.resultSet = this.statement.executeQuery();
			this.rowReader = new PersonResultMapper();
			this.setOpen(true);
		}
		catch (SQLException sqlex)
		{
			throw new DaException("OPEN_FAILED", sqlex);
		}
		finally
		{
			this.setBusy(false);
		}
		// Fires only on success, because a DaException from the checks or a wrapped SQLException
		// leaves before this line.
		this.eventSender.fireOpened("open(String)");
	}

	/**
	 * Prepares the query the same way as open, but reads rows through fetchRows instead of marking
	 * the cursor open, and calls finishSelect even after a failure.
	 */
	public void select(String whereClause) throws DaException
	{
		if (!this.isLocal() && this.isRemote())
		{
			this.invokeRemote("select(String)",
					new Object[] { whereClause });
			return;
		}
		try
		{
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			if (this.isOpen())
				this.closeCursor();
			if (whereClause == null)
				whereClause = "";
			this.statement = this.getConnection().getJdbcConnection().prepareStatement(
					String.valueOf(buildSelectQuery())
							.concat(String.valueOf(whereClause)));
			this.bindParameters();
			this.resultSet = this.statement.executeQuery();
			this.rowReader = new PersonResultMapper();
			this.fetchRows();
		}
		catch (SQLException sqlex)
		{
			throw new DaException("SELECT_FAILED", sqlex);
		}
		finally
		{
			this.finishSelect();
			this.setBusy(false);
		}
		this.eventSender.fireSelected("select(String)");
	}

	public void setConnection(DbConnection conn)
	{
		super.setConnection(conn);
		((PersonRecord) this.currentRow).setConnection(conn);
	}

	public void updateFetched() throws DaException
	{
		if (!this.isLocal() && this.isRemote())
		{
			this.invokeRemote("updateFetched()", null);
			return;
		}
		PersonRecord row = this.getCurrentRow();
		try
		{
			if (!this.isOpen())
				throw new DaException("CURSOR_NOT_OPEN");
			if (!this.isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");
			// An unchanged row is rejected before any SQL is built.
			if (!row.isModified())
				throw new DaException("NO_CHANGES_MADE");
			// UpdateSqlBuilder.quote is static, so the quote string set here stays in effect for
			// every later build, from any cursor.
			if (this.getConnection().quoteIdentifiers)
				UpdateSqlBuilder.quote = this.getConnection().quoteString;
			// parmindex advances only for flagged columns. With only name and city changed, name
			// binds to 1 and city to 2. Binding follows modified2 and then modifiedFlags 0 to 12,
			// and that order has to match the placeholders built from the same arrays.
			int parmindex = 1;
			// positioned update on the row under the open cursor
			PreparedStatement statement = this.getConnection().getJdbcConnection().prepareStatement(
					String.valueOf(PersonRecord.updateSqlBuilder.buildPositionedUpdateSql(
							PersonRecord.getSchemaPrefix(), row.getDataId().modified2, row.modifiedFlags)).concat(
							String.valueOf(this.resultSet.getCursorName())));
			// Name and first name are not nullable, so a null throws COLUMN_NOT_NULLABLE instead
			// of binding SQL NULL. Values longer than 40 or 30 characters throw INVALID_LENGTH.
			if (row.getDataId().modified2[0])
			{
				if (row.getName() == null)
					throw new DaException("COLUMN_NOT_NULLABLE",
							"name");
				if (row.getName().length() > 40)
					throw new DaException("INVALID_LENGTH", "name");
				statement.setObject(parmindex++, row.getName(), Types.VARCHAR);
			}
			if (row.getDataId().modified2[1])
			{
				if (row.getFirstName() == null)
					throw new DaException("COLUMN_NOT_NULLABLE",
							"firstname");
				if (row.getFirstName().length() > 30)
					throw new DaException("INVALID_LENGTH", "firstname");
				statement.setObject(parmindex++, row.getFirstName(), Types.VARCHAR);
			}
			// The remaining columns accept null through setNull with the column's SQL type. A
			// longer value throws before executeUpdate, so nothing is written; an 11-character zip
			// code, for example, fails the 10-character check.
			if (row.modifiedFlags[0])
			{
				if (row.getType() == null)
				{
					statement.setNull(parmindex++, Types.CHAR);
				}
				else
				{
					if (row.getType().length() > 1)
						throw new DaException("INVALID_LENGTH", "type");
					statement.setObject(parmindex++, row.getType(), Types.CHAR);
				}
			}
			if (row.modifiedFlags[1])
			{
				if (row.getFunction() == null)
				{
					statement.setNull(parmindex++, Types.VARCHAR);
				}
				else
				{
					if (row.getFunction().length() > 60)
						throw new DaException("INVALID_LENGTH", "fonction");
					statement.setObject(parmindex++, row.getFunction(), Types.VARCHAR);
				}
			}
			if (row.modifiedFlags[2])
			{
				if (row.getCompany() == null)
				{
					statement.setNull(parmindex++, Types.VARCHAR);
				}
				else
				{
					if (row.getCompany().length() > 60)
						throw new DaException("INVALID_LENGTH", "company");
					statement.setObject(parmindex++, row.getCompany(), Types.VARCHAR);
				}
			}
			if (row.modifiedFlags[3])
			{
				if (row.getStreetAddress() == null)
				{
					statement.setNull(parmindex++, Types.VARCHAR);
				}
				else
				{
					if (row.getStreetAddress().length() > 70)
						throw new DaException("INVALID_LENGTH",
								"streetaddress");
					statement.setObject(parmindex++,
							row.getStreetAddress(), Types.VARCHAR);
				}
			}
			if (row.modifiedFlags[4])
			{
				if (row.getZipCode() == null)
				{
					statement.setNull(parmindex++, Types.VARCHAR);
				}
				else
				{
					if (row.getZipCode().length() > 10)
						throw new DaException("INVALID_LENGTH", "zipcode");
					statement.setObject(parmindex++, row.getZipCode(), Types.VARCHAR);
				}
			}
			if (row.modifiedFlags[5])
			{
				if (row.getCity() == null)
				{
					statement.setNull(parmindex++, Types.VARCHAR);
				}
				else
				{
					if (row.getCity().length() > 30)
						throw new DaException("INVALID_LENGTH", "city");
					statement.setObject(parmindex++, row.getCity(), Types.VARCHAR);
				}
			}
			if (row.modifiedFlags[6])
			{
				if (row.getAdState() == null)
				{
					statement.setNull(parmindex++, Types.VARCHAR);
				}
				else
				{
					if (row.getAdState().length() > 30)
						throw new DaException("INVALID_LENGTH", "adstate");
					statement.setObject(parmindex++, row.getAdState(), Types.VARCHAR);
				}
			}
			if (row.modifiedFlags[7])
			{
				if (row.getCountry() == null)
				{
					statement.setNull(parmindex++, Types.VARCHAR);
				}
				else
				{
					if (row.getCountry().length() > 30)
						throw new DaException("INVALID_LENGTH", "country");
					statement.setObject(parmindex++, row.getCountry(), Types.VARCHAR);
				}
			}
			if (row.modifiedFlags[8])
			{
				if (row.getEmail() == null)
				{
					statement.setNull(parmindex++, Types.VARCHAR);
				}
				else
				{
					if (row.getEmail().length() > 70)
						throw new DaException("INVALID_LENGTH", "e_mail");
					statement.setObject(parmindex++, row.getEmail(), Types.VARCHAR);
				}
			}
			if (row.modifiedFlags[9])
			{
				if (row.getTel1() == null)
				{
					statement.setNull(parmindex++, Types.VARCHAR);
				}
				else
				{
					if (row.getTel1().length() > 20)
						throw new DaException("INVALID_LENGTH", "tel1");
					statement.setObject(parmindex++, row.getTel1(), Types.VARCHAR);
				}
			}
			if (row.modifiedFlags[10])
			{
				if (row.getTel2() == null)
				{
					statement.setNull(parmindex++, Types.VARCHAR);
				}
				else
				{
					if (row.getTel2().length() > 20)
						throw new DaException("INVALID_LENGTH", "tel2");
					statement.setObject(parmindex++, row.getTel2(), Types.VARCHAR);
				}
			}
			if (row.modifiedFlags[11])
			{
				if (row.getFax() == null)
				{
					statement.setNull(parmindex++, Types.VARCHAR);
				}
				else
				{
					if (row.getFax().length() > 20)
						throw new DaException("INVALID_LENGTH", "fax");
					statement.setObject(parmindex++, row.getFax(), Types.VARCHAR);
				}
			}
			if (row.modifiedFlags[12])
			{
				if (row.getExtension() == null)
				{
					statement.setNull(parmindex++, Types.VARCHAR);
				}
				else
				{
					if (row.getExtension().length() > 6)
						throw new DaException("INVALID_LENGTH", "extension");
					statement.setObject(parmindex++,
							row.getExtension(), Types.VARCHAR);
				}
			}
			statement.executeUpdate();
			statement.close();
		}
		catch (SQLException sqlex)
		{
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ",
					sqlex);
		}
		finally
		{
			this.setBusy(false);
		}
		// Modified state is cleared only after a successful update, so a failed update leaves the
		// row's changes marked.
		row.setModified(false);
		this.eventSender.fireUpdateFetched();
	}
}
