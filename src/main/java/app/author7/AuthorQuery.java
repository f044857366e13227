/*
 * Runs queries against the AUTHOR table and applies positioned deletes and updates to the row the
 * cursor has fetched. open and select build their SQL from getSelectSql plus a caller-supplied
 * clause, bind parameters and hand the result set to an AuthorRowReader; select also fetches the
 * rows. When the cursor is remote rather than local, each of these operations passes its call
 * signature to invokeRemote instead of touching JDBC. invokeMethod maps the two fetched-row
 * signatures back to local calls. Each local path clears the busy flag in a finally block and
 * fires its event only after success.
 */
package app.author7;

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
 * Cursor for table AUTHOR.
 */
public class AuthorQuery extends BaseCursor
{
	public AuthorQuery() {}

	public AuthorQuery(DbConnection conn)
	{super(conn);}

	public void invokeMethod(String methodCallString, Object[] parms) throws Exception
	{
		// Dispatch is by exact string match on the same signatures that deleteFetched and
		// updateFetched pass to invokeRemote; any other string goes to the base cursor.
		if (methodCallString.equals("deleteFetched()"))
			deleteFetched();
		else if (methodCallString.equals("updateFetched()"))
			updateFetched();
		else
			super.invokeMethod(methodCallString, parms);
	}

	ItemEventSender getListener() {return eventSender;}

	/** Creates a new currentRow for table AUTHOR. */
	protected final Row newRow()
	{
		// Rows come from instantiateRow and are bound to this cursor's own connection, not to the
		// fallback chain in getConnection.
		Row currentRow = instantiateRow();
		((Author)currentRow).setConnection(getOwnConnection());
		return currentRow;
	}

	protected void setBusy(boolean newvalue) {super.setBusy(newvalue);}

	/** Deletes the currently fetched currentRow from database. */
	public void deleteFetched() throws DaException
	{

		if (!isLocal() && isRemote()) {
			invokeRemote("deleteFetched()",null);
			return;
		}

		try {
			// Both checks run before any SQL; even when they throw, the finally block still clears
			// the busy flag.
			if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
			if (!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
			// A positioned delete on the result set's cursor name. It needs an open cursor with a
			// fetched currentRow.
			try (PreparedStatement postmt = getConnection().getJdbcConnection().prepareStatement("DELETE FROM "+Author.getTablePrefix()+"AUTHOR WHERE CURRENT OF "+resultSet.getCursorName())) {
				postmt.executeUpdate();
			}
		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
		} catch (DaException ex) {
			throw ex;
		} finally {
			setBusy(false);
		}
		// Reached only on success: the row is marked unfetched and its modified state cleared
		// before listeners hear of the delete.
		setRowFetched(false);
		getRow().setModified(false);
		eventSender.fireDeleteFetched();
	}

	/** Returns the currently fetched currentRow. */
	public Author getRow()
	{return (Author)currentRow;}
	protected void notifyChange(String columnname, Object oldvalue, Object newvalue)
	{super.notifyChange(columnname,oldvalue,newvalue);}

	public DbConnection getConnection()
	{
		// Resolution order: the cursor's own connection, then Author's class-wide connection, then
		// the global default.
		return getOwnConnection() != null ? getOwnConnection()
				: Author.getStaticConnection() != null ? Author.getStaticConnection()
			: DbConnection.getDefault();
	}

	/**
	 * The column order fixes the indexes 1 to 8 that AuthorRowReader reads, so both must change
	 * together; the trailing space after T1 lets a clause be appended directly.
	 */
	public static String getSelectSql()
	{return "SELECT T1.ELEMKEY, "+"                   T1.NAME, "+"                   T1.FIRSTNAME, "+"                   T1.TYP, "+"                   T1.TITRE, "+"                   T1.E_MAIL, "+"                   T1.MAILDATE, "+"                   T1.MAILKEY "+"        FROM ".concat(String.valueOf(Author.getTablePrefix())).concat("AUTHOR T1 ");}

	protected Row instantiateRow()
	{return new Author();}

	public void open(String whereClause) throws DaException
	{

		if (!isLocal() && isRemote()) {
			invokeRemote("open(String)",new Object[] {whereClause});
			return;
		}
		try {
			if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
			// Reopening closes the previous cursor first, so the statement and result set fields
			// are replaced.
			if (isOpen()) closeCursor();
			// A null clause becomes empty, so every currentRow is selected. Any clause text is appended
			// directly after "AUTHOR T1 ".
			if (whereClause == null) whereClause = "";
			statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql()+whereClause);
			// bindParameters runs between prepare and execute, so any placeholders in the clause
			// must be filled there.
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new AuthorRowReader();
			setOpen(true);
		} catch (SQLException ex) {
			throw new DaException("OPEN_FAILED", ex);
		} catch (DaException ex) {
			throw ex;
		} finally {
			setBusy(false);
		}
		eventSender.fireOpened("open(String)");
	}

	public void select(String whereClause) throws DaException
	{

		if (!isLocal() && isRemote()) {
			invokeRemote("select(String)",new Object[] {whereClause});
			return;
		}

		try {
			if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
			if (isOpen()) closeCursor();
			if (whereClause == null) whereClause = "";
			statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql()+whereClause);
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new AuthorRowReader();
			// Unlike open, rows are fetched at once and the cursor is not marked open here.
			fetchRows();
		} catch (SQLException ex) {
			throw new DaException("SELECT_FAILED", ex);
		} catch (DaException ex) {
			throw ex;
		} finally {
			// finishSelect runs even when the query or fetch fails.
			finishSelect();
			setBusy(false);
		}
		eventSender.fireSelected("select(String)");
	}

	public void setConnection(DbConnection connection) {
		// Also rebinds the current row, which is cast to Author and so must already exist.
		super.setConnection(connection);
		((Author)currentRow).setConnection(connection);
	}

	/** Applies changes to the currently fetched currentRow into database. */
	public void updateFetched() throws DaException
	{

		if (!isLocal() && isRemote()) {
			invokeRemote("updateFetched()",null);
			return;
		}
		Author bean = getRow(); // local reference
		try {
			if (!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
			if (!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
			// An unmodified row is rejected rather than issuing an update with no columns.
			if (!bean.isModified()) throw new DaException("NO_CHANGES_MADE");
			// UpdateSqlBuilder.quote is a static field, so the quote string set here also applies
			// to later statements built elsewhere.
			if (getConnection().quoteIdentifiers) UpdateSqlBuilder.quote = getConnection().quoteString;
			// The builder receives the key's modified19 flags and the row's changedFlags, and the
			// result set's cursor name is appended to its SQL; the binds below must follow the
			// same column order.
			PreparedStatement OREpostmt = getConnection().getJdbcConnection().prepareStatement(Author.statementBuilder.buildPositionedUpdateSql(Author.getTablePrefix(),bean.getDataId().modified19,bean.changedFlags)+resultSet.getCursorName());
			// COL_INDEX advances only for flagged columns. Example: if only name and e_mail
			// changed, name binds to 1 and e_mail to 2, and the other six blocks are skipped.
			int COL_INDEX = 1;
			if (bean.getDataId().modified19[0]) {
				// Key columns reject null, and their length limits are 10, 40, 30 and 1 characters
				// for elemkey, name, firstname and typ.
				if (bean.getElemkey() == null) throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
				if (bean.getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
				OREpostmt.setObject(COL_INDEX++, bean.getElemkey(), Types.CHAR);
			}
			if (bean.getDataId().modified19[1]) {
				if (bean.getName() == null) throw new DaException("COLUMN_NOT_NULLABLE","name");
				if (bean.getName().length() > 40) throw new DaException("INVALID_LENGTH","name");
				OREpostmt.setObject(COL_INDEX++, bean.getName(), Types.VARCHAR);
			}
			if (bean.getDataId().modified19[2]) {
				if (bean.getFirstName() == null) throw new DaException("COLUMN_NOT_NULLABLE","firstname");
				if (bean.getFirstName().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
				OREpostmt.setObject(COL_INDEX++, bean.getFirstName(), Types.VARCHAR);
			}
			if (bean.getDataId().modified19[3]) {
				if (bean.getTyp() == null) throw new DaException("COLUMN_NOT_NULLABLE","typ");
				if (bean.getTyp().length() > 1) throw new DaException("INVALID_LENGTH","typ");
				OREpostmt.setObject(COL_INDEX++, bean.getTyp(), Types.CHAR);
			}
			if (bean.changedFlags[0]) {
				// Non-key columns accept null and bind SQL NULL of the column's type instead; only
				// their length is checked.
				if (bean.getTitre() == null) {
					OREpostmt.setNull(COL_INDEX++, Types.VARCHAR);
				} else {
					if (bean.getTitre().length() > 40) throw new DaException("INVALID_LENGTH","titre");
					OREpostmt.setObject(COL_INDEX++, bean.getTitre(), Types.VARCHAR);
				}
			}
			if (bean.changedFlags[1]) {
				if (bean.getEmail() == null) {
					OREpostmt.setNull(COL_INDEX++, Types.VARCHAR);
				} else {
					if (bean.getEmail().length() > 70) throw new DaException("INVALID_LENGTH","e_mail");
					OREpostmt.setObject(COL_INDEX++, bean.getEmail(), Types.VARCHAR);
				}
			}
			if (bean.changedFlags[2]) {
				if (bean.getMailDate() == null) {
					OREpostmt.setNull(COL_INDEX++, Types.DATE);
				} else {
					OREpostmt.setDate(COL_INDEX++, bean.getMailDate());
				}
			}
			if (bean.changedFlags[3]) {
				if (bean.getMailKey() == null) {
					OREpostmt.setNull(COL_INDEX++, Types.CHAR);
				} else {
					if (bean.getMailKey().length() > 10) throw new DaException("INVALID_LENGTH","mailkey");
					OREpostmt.setObject(COL_INDEX++, bean.getMailKey(), Types.CHAR);
				}
			}
			OREpostmt.executeUpdate();
			OREpostmt.close();
		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);
		} catch (DaException ex) {
			throw ex;
		} finally {
			setBusy(false);
		}
		// Clears the currentRow's modified state only after the update succeeded.
		bean.setModified(false);
		// Listeners are notified only after the row's changes have been cleared.
		eventSender.fireUpdateFetched();
	}
}
