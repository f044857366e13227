/*
 * Cursor over the ITEM table: open or select builds the SELECT from getSelectSql plus the caller's
 * where clause, runs it on the resolved connection and installs ItemRowReader to copy rows into
 * ItemRecords. deleteFetched and updateFetched then change the fetched row through positioned SQL
 * on the result set's cursor name, so a cursor must be open and a row fetched first. When the
 * cursor is remote and not local, open, select, deleteFetched and updateFetched are forwarded by
 * name through invokeRemote instead. Each local success ends with an event from eventSender, and
 * setBusy(false) runs in a finally block after the local work.
 */
package app.inventory;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class ItemQuery extends BaseCursor
{
	public ItemQuery()
	{
		// Empty constructor
	}

	public ItemQuery(DbConnection connection)
	{
		super(connection);
	}

	/**
	 * Routes the two positioned commands by name; any other command goes to the base cursor, so
	 * names must match those passed to invokeRemote exactly, parentheses included.
	 */
	public void invokeMethod(String command, Object[] parames) throws Exception
	{
		if (command.equals("deleteFetched()")) {
			deleteFetched();
		} else if (command.equals("updateFetched()")) {
			updateFetched();
		} else {
			super.invokeMethod(command, parames);
		}
	}

	/**
	 * Package-level access to the event sender that every successful operation here fires on.
	 */
	ItemEventSender getHandler() {
		return eventSender;
	}

	/**
	 * Every new row gets this cursor's own connection, which may be null, rather than the fallback
	 * chosen by getConnection.
	 */
	protected final Row newRow()
	{
		Row newRec = createRecord();
		((ItemRecord)newRec).setConnection(getOwnConnection());
		return newRec;
	}

	protected void setBusy(boolean executing)
	{
		super.setBusy(executing);
	}

	public void deleteFetched() throws DaException
	{
		// The forwarded name must match the string invokeMethod compares against; the remote path
		// returns at once, so no checks, busy reset or event happen here.
		if (!isLocal() && isRemote())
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

			// Deletes the row the result set is positioned on, using the static table prefix; with
			// a prefix of "INV." the text becomes "DELETE FROM INV.ITEM WHERE CURRENT OF "
			// followed by the cursor name.
			String sql = "DELETE FROM " + ItemRecord.getTablePrefix() + "ITEM WHERE CURRENT OF ";
			sql += resultSet.getCursorName();

			PreparedStatement del = getConnection().getJdbcConnection().prepareStatement(sql);

			// The inner finally closes the statement even when executeUpdate throws, before the
			// outer handler wraps the error.
			try
			{
				del.executeUpdate();
			} finally
			{
				del.close();
			}
		} catch (SQLException uex)
		{
			// Only SQLException is wrapped here; the DaException thrown by the state checks passes
			// through unchanged.
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", uex);
		} finally
		{
			setBusy(false);
		}
		// Reached only after a successful delete: the row no longer counts as fetched and its
		// pending changes are dropped before listeners hear of it.
		setRowFetched(false);
		getRecord().setModified(false);
		eventSender.fireDeleteFetched();
	}

	public ItemRecord getRecord()
	{
		return (ItemRecord) currentRow;
	}

	protected void notifyChange(String propertyName, Object oldValue, Object newValue)
	{
		super.notifyChange(propertyName, oldValue, newValue);
	}

	public DbConnection getConnection()
	{
		// Resolution order is this cursor's own connection, then ItemRecord's default, then the
		// global default, so a per-cursor connection always wins.
		if (getOwnConnection() != null)
		{
			return getOwnConnection();
		} else if (ItemRecord.getDefaultConnection() != null)
		{
			return ItemRecord.getDefaultConnection();
		}
		return DbConnection.getDefault();
	}
	/**
		A select statement for a currentRow
		@return the select SQL statement
	 */

	public static String getSelectSql()
	{
		// ItemRowReader reads these 17 columns by position, so their order here must match it and
		// the changedFlags indexes in updateFetched. The prefix is read on each call, so a later
		// prefix change affects later queries.
		String currentSql =
			"SELECT T1.ITEMNUMBER,                    " +
			"T1.ROOMNUMBER,                    " +
			"T1.CABNUMBER,                    " +
			"T1.BSTACKNUMBER,                    " +
			"T1.BINDERNUMBER,                    " +
			"T1.FOLDERNUMBER,                    " +
			"T1.CREATIONDATE,                    " +
			"T1.MODIFDATA,                    " +
			"T1.ITEMSTATE,                    " +
			"T1.ITEMTYPE,                    " +
			"T1.ITEMNAME,                    " +
			"T1.CONTENTTYPE,                    " +
			"T1.REFERENCE1,                    " +
			"T1.REFERENCE2,                    " +
			"T1.REFERENCE3,                    " +
			"T1.AUTHORNAME,                    " +
			"T1.AUTHORFIRSTNAME         " +
			"FROM " + ItemRecord.getTablePrefix() + "ITEM T1 ";
		return currentSql;
	}

	protected Row createRecord()
	{
		return (Row) new ItemRecord();
	}

	public void open(String whereClause) throws DaException
	{
		if (!isLocal() && isRemote())
		{
			invokeRemote("open(String)", new Object[]
			{ whereClause });
			return;
		}
		try
		{

			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			// Reopening closes any previous cursor first, so only one result set is held at a
			// time.
			if (isOpen())
				closeCursor();

			// The clause is appended right after "ITEM T1 " as raw text, so it must carry its own
			// keyword, e.g. "WHERE T1.ITEMTYPE = 'A'"; null or empty selects the whole table.
			if (whereClause == null)
				whereClause = "";
			String currentSql = getSelectSql() + whereClause;
			statement = getConnection().getJdbcConnection().prepareStatement(currentSql);

			// Parameters are bound after the statement is prepared and before it runs.
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new ItemRowReader();
			// The cursor counts as open only once the query has run; any failure above leaves it
			// closed.
			setOpen(true);
		} catch (SQLException uex)
		{
			// fireOpened below is skipped when this throws, so listeners hear only of successful
			// opens.
			throw new DaException("OPEN_FAILED", uex);
		} finally
		{
			setBusy(false);
		}
		eventSender.fireOpened("open(String)");
	}

	/**
	 * Same setup as open, but the rows are handled through fetchRows, and finishSelect in the
	 * finally block runs even when the query fails.
	 */
	public void select(String whereClause) throws DaException
	{
		if (!isLocal() && isRemote())
		{
			invokeRemote("select(String)", new Object[]
			{ whereClause });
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
			String currentSql = getSelectSql() + whereClause;
			statement = getConnection().getJdbcConnection().prepareStatement(currentSql);

			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new ItemRowReader();
			// Unlike open, rows are consumed here and the cursor is not marked open.
			fetchRows();
		} catch (SQLException uex)
		{
			throw new DaException("SELECT_FAILED", uex);
		} finally
		{
			// finishSelect runs even after a failed query, before the busy flag is cleared.
			finishSelect();
			setBusy(false);
		}
		eventSender.fireSelected("select(String)");
	}

	public void setConnection(DbConnection con)
	{
		// The current row's connection is kept in step with the cursor's, so later updates on that
		// row use the same connection.
		super.setConnection(con);
		((ItemRecord) currentRow).setConnection(con);
	}

	public void updateFetched() throws DaException
	{
		if (!isLocal() && isRemote())
		{
			invokeRemote("updateFetched()", null);
			return;
		}

		ItemRecord rec = getRecord();
		try
		{
			if (!isOpen())
				throw new DaException("CURSOR_NOT_OPEN");
			if (!isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");

			// An unchanged currentRow is refused as an error rather than skipped.
			if (!rec.isModified())
				throw new DaException("NO_CHANGES_MADE");

			// When the connection asks for quoted identifiers, its quote string is stored in a
			// static field of UpdateSqlBuilder, shared by all builders.
			if (getConnection().quoteIdentifiers)
			{
				UpdateSqlBuilder.quote = getConnection().quoteString;
			}
			// Only columns flagged as changed are placed in the SET list, and the cursor name is
			// appended directly to the built text to target the fetched row.
			String sql = ItemRecord.table.buildPositionedUpdateSql(ItemRecord.getTablePrefix(), null, rec.changedFlags);
			PreparedStatement modStatement = getConnection().getJdbcConnection().prepareStatement(sql + resultSet.getCursorName());
			// The parameter index moves only for flagged columns, so values bind in flag order; if
			// only flags 2 and 10 are set, cabnumber binds to 1 and itemname to 2.
			int i = 1;

			// Each changed column is checked before binding: a null in a required column or text
			// longer than its limit (10 for these codes) aborts the update before anything is
			// executed.
			if (rec.changedFlags[0])
			{
				if (rec.getItemNumber() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "itemnumber");

				if (rec.getItemNumber().length() > 10)
					throw new DaException("INVALID_LENGTH", "itemnumber");
				modStatement.setObject(i++, rec.getItemNumber(), Types.CHAR);
			}

			if (rec.changedFlags[1])
			{
				if (rec.getRoomNumber() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "roomnumber");

				if (rec.getRoomNumber().length() > 10)
					throw new DaException("INVALID_LENGTH", "roomnumber");
				modStatement.setObject(i++, rec.getRoomNumber(), Types.CHAR);
			}

			if (rec.changedFlags[2])
			{
				if (rec.getCabNumber() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "cabnumber");

				if (rec.getCabNumber().length() > 10)
					throw new DaException("INVALID_LENGTH", "cabnumber");
				modStatement.setObject(i++, rec.getCabNumber(), Types.CHAR);
			}

			if (rec.changedFlags[3])
			{
				if (rec.getBstackNumber() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "bstacknumber");

				if (rec.getBstackNumber().length() > 10)
					throw new DaException("INVALID_LENGTH", "bstacknumber");
				modStatement.setObject(i++, rec.getBstackNumber(), Types.CHAR);
			}

			if (rec.changedFlags[4])
			{
				if (rec.getBinderNumber() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "bindernumber");

				if (rec.getBinderNumber().length() > 10)
					throw new DaException("INVALID_LENGTH", "bindernumber");
				modStatement.setObject(i++, rec.getBinderNumber(), Types.CHAR);
			}

			if (rec.changedFlags[5])
			{
				if (rec.getFolderNumber() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "foldernumber");

				if (rec.getFolderNumber().length() > 10)
					throw new DaException("INVALID_LENGTH", "foldernumber");
				modStatement.setObject(i++, rec.getFolderNumber(), Types.CHAR);
			}

			if (rec.changedFlags[6])
			{
				if (rec.getCreationDate() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "creationdate");

				// Dates have no length limit, only the not-null rule.
				modStatement.setDate(i++, rec.getCreationDate());
			}

			if (rec.changedFlags[7])
			{
				if (rec.getModifData() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "modifdata");

				modStatement.setDate(i++, rec.getModifData());
			}

			if (rec.changedFlags[8])
			{
				if (rec.getItemState() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "itemstate");

				// State and type are one-character codes; a length of 2 or more is refused.
				if (rec.getItemState().length() > 1)
					throw new DaException("INVALID_LENGTH", "itemstate");
				modStatement.setObject(i++, rec.getItemState(), Types.CHAR);
			}

			if (rec.changedFlags[9])
			{
				if (rec.getItemType() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "itemtype");

				if (rec.getItemType().length() > 1)
					throw new DaException("INVALID_LENGTH", "itemtype");
				modStatement.setObject(i++, rec.getItemType(), Types.CHAR);
			}

			if (rec.changedFlags[10])
			{
				if (rec.getItemName() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "itemname");

				if (rec.getItemName().length() > 255)
					throw new DaException("INVALID_LENGTH", "itemname");
				modStatement.setObject(i++, rec.getItemName(), Types.VARCHAR);
			}

			if (rec.changedFlags[11])
			{
				// contenttype and the three reference columns accept null and bind SQL NULL, while
				// longer text over 40 characters is refused.
				if (rec.getContentType() == null)
				{
					modStatement.setNull(i++, Types.VARCHAR);
				} else
				{

					if (rec.getContentType().length() > 40)
						throw new DaException("INVALID_LENGTH", "contenttype");
					modStatement.setObject(i++, rec.getContentType(), Types.VARCHAR);
				}
			}

			if (rec.changedFlags[12])
			{
				if (rec.getReference1() == null)
				{
					modStatement.setNull(i++, Types.VARCHAR);
				} else
				{

					if (rec.getReference1().length() > 40)
						throw new DaException("INVALID_LENGTH", "reference1");
					modStatement.setObject(i++, rec.getReference1(), Types.VARCHAR);
				}
			}

			if (rec.changedFlags[13])
			{
				if (rec.getReference2() == null)
				{
					modStatement.setNull(i++, Types.VARCHAR);
				} else
				{

					if (rec.getReference2().length() > 40)
						throw new DaException("INVALID_LENGTH", "reference2");
					modStatement.setObject(i++, rec.getReference2(), Types.VARCHAR);
				}
			}

			if (rec.changedFlags[14])
			{
				if (rec.getReference3() == null)
				{
					modStatement.setNull(i++, Types.VARCHAR);
				} else
				{

					if (rec.getReference3().length() > 40)
						throw new DaException("INVALID_LENGTH", "reference3");
					modStatement.setObject(i++, rec.getReference3(), Types.VARCHAR);
				}
			}

			if (rec.changedFlags[15])
			{
				if (rec.getAuthorName() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "authorname");

				if (rec.getAuthorName().length() > 40)
					throw new DaException("INVALID_LENGTH", "authorname");
				modStatement.setObject(i++, rec.getAuthorName(), Types.VARCHAR);
			}

			if (rec.changedFlags[16])
			{
				if (rec.getAuthorFirstName() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "authorfirstname");

				// The author first name allows 30 characters, 10 fewer than the author name.
				if (rec.getAuthorFirstName().length() > 30)
					throw new DaException("INVALID_LENGTH", "authorfirstname");
				modStatement.setObject(i++, rec.getAuthorFirstName(), Types.VARCHAR);
			}

			modStatement.executeUpdate();
			modStatement.close();
		} catch (SQLException uex)
		{
			// The SQL error is wrapped with the method name, and the record keeps its modified
			// flag.
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ", uex);
		} finally
		{
			setBusy(false);
		}
		// The modified flag is cleared only after the update succeeded; a failure keeps the
		// pending changes on the currentRow.
		rec.setModified(false);
		// Listeners are told only after the modified flag is cleared.
		eventSender.fireUpdateFetched();
	}
}
