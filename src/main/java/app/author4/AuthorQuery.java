/*
 * Provides a cursor over the author table, built on BaseCursor. open and select both prepare the
 * base select plus a caller-supplied SQL fragment and attach an AuthorRowReader. open leaves the
 * cursor positioned for fetching, while select reads all rows through fetchRows. deleteFetched and
 * updateFetched act on the current fetched row with positioned WHERE CURRENT OF statements. Each
 * public operation first hands off to invokeRemote when the cursor is remote and not local, clears
 * the busy state in finally, and fires its event only after success.
 */
package app.author4;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class AuthorQuery extends BaseCursor {
	
	public AuthorQuery() {
	}
	
	public AuthorQuery(DbConnection database) {
		super(database);
	}
	
	public void invokeMethod(String methodName, Object[] parameterValues)
	throws Exception {
		// Dispatch matches the exact signature strings, parentheses included; any other name goes
		// to BaseCursor.
		if (methodName.equals("deleteFetched()"))
			deleteFetched();
		else if (methodName.equals("updateFetched()"))
			updateFetched();
		else
			super.invokeMethod(methodName, parameterValues);
	}
	
	ItemEventSender getCursorHolder() {
		return eventSender;
	}
	
	protected final Row newRow() {
		Row temp = createRow();
		((Author) temp).setConnection(this.getOwnConnection());
		return temp;
	}
	
	protected void setBusy(boolean freeRowObject) {
		super.setBusy(freeRowObject);
	}
	
	public void deleteFetched()
	throws DaException {
		if ((!isLocal()) && (isRemote())) {
			invokeRemote("deleteFetched()", null);
			return;
		}
		try {
			// Requires an open cursor with a fetched row; either failure is a DaException, and
			// busy is still cleared.
			if (!this.isOpen()) throw new DaException("CURSOR_NOT_OPEN");
			if (!this.isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
			PreparedStatement deleteStatement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM "  + Author.getSchemaPrefix() + "\"author\" WHERE CURRENT OF " + resultSet.getCursorName());
			try {
				deleteStatement.executeUpdate();
			}
			finally {
				deleteStatement.close();
			}
		}
		catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
		}
		finally {
			setBusy(false);
		}
		// Reached only on success: the row no longer counts as fetched and its modified state is
		// reset before listeners are told.
		setRowFetched(false);
		getCurrentRow().setModified(false);
		eventSender.fireDeleteFetched();
	}
	
	public Author getCurrentRow() {
		return (Author) currentRow;
	}
	
	protected void notifyChange(String attributeName, Object oldValue, Object newValue) {
		super.notifyChange(attributeName, oldValue, newValue);
	}
	
	public DbConnection getConnection() {
		// Resolution order: the cursor's own connection, then Author's default, then the global
		// default.
		if (getOwnConnection() != null) return getOwnConnection();
		if (Author.getDefaultConnection() != null) return Author.getDefaultConnection();
		return DbConnection.getDefault();
	}
	
	public static String baseSelectSql() {
		// Column order here must match the positions AuthorRowReader reads, 1 to 8; the trailing
		// space lets a fragment such as a WHERE clause be appended directly.
		return "SELECT T1.\"elemkey\",                    T1.\"name\",                    T1.\"firstname\",                    T1.\"typ\",                    T1.\"titre\",                    T1.\"e_mail\",                    T1.\"maildate\",                    T1.\"mailkey\"         FROM " + Author.getSchemaPrefix() + "\"author\" T1 ";
	}
	
	protected Row createRow() {
		return new Author();
	}
	
	public void open(String sqlExpression)
	throws DaException {
		if ((!isLocal()) && (isRemote())) {
			invokeRemote("open(String)", new Object[] {sqlExpression});
			return;
		}
		try {
			if ( getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
			// Any open cursor is closed before reuse, and a null fragment becomes empty so the
			// whole table is selected.
			if (isOpen()) closeCursor();
			if (sqlExpression == null) sqlExpression = "";
			statement = getConnection().getJdbcConnection().prepareStatement(baseSelectSql() + sqlExpression);
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new AuthorRowReader();
			setOpen(true);
		}
		catch (SQLException ex) {
			throw new DaException("OPEN_FAILED", ex);
		}
		finally {
			setBusy(false);
		}
		eventSender.fireOpened("open(String)");
	}
	
	public void select(String sqlExpression)
	throws DaException {
		if ((!isLocal()) && (isRemote())) {
			invokeRemote("select(String)", new Object[] {sqlExpression});
			return;
		}
		try {
			if ( getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
			if (isOpen()) closeCursor();
			if (sqlExpression == null) sqlExpression = "";
			statement = getConnection().getJdbcConnection().prepareStatement(baseSelectSql() + sqlExpression);
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new AuthorRowReader();
			fetchRows();
		}
		catch (SQLException ex) {
			throw new DaException("SELECT_FAILED", ex);
		}
		finally {
			// finishSelect runs even when the query or fetch fails, before busy is cleared.
			finishSelect();
			setBusy(false);
		}
		eventSender.fireSelected("select(String)");
	}
	
	public void setConnection(DbConnection connection) {
		super.setConnection(connection);
		((Author) currentRow).setConnection(connection);
	}
	
	public void updateFetched()
	throws DaException {
		if ((!isLocal()) && (isRemote())) {
			invokeRemote("updateFetched()", null);
			return;
		}
		Author w = getCurrentRow();
		try {
			if (!this.isOpen()) throw new DaException("CURSOR_NOT_OPEN");
			if (!this.isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
			// An unmodified row is rejected before any statement is prepared.
			if (!w.isModified()) throw new DaException("NO_CHANGES_MADE");
			// Assigns a static quote on UpdateSqlBuilder, so the value persists for later builds
			// on other connections too.
			if (getConnection().quoteIdentifiers)
				UpdateSqlBuilder.quote = getConnection().quoteString;
			// only the changed columns are bound, in the order the update SQL lists them
			PreparedStatement updateStatement = getConnection().getJdbcConnection().prepareStatement(Author.sqlBuilder.buildPositionedUpdateSql(Author.getSchemaPrefix(), w.getDataObject().changed, w.changed)  + resultSet.getCursorName());
			// pix counts bound parameters; e.g. if only name and e_mail changed, name binds at 1
			// and e_mail at 2.
			int pix = 1;
			// Key columns, flagged in the data object, must be non-null and within length: elemkey
			// 10, name 40, firstname 30, typ 1.
			if (w.getDataObject().changed[0]) {
				if (w.getElemkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
				if (w.getElemkey().length() > 10)
					throw new DaException("INVALID_LENGTH", "elemkey");
				updateStatement.setObject(pix++, w.getElemkey(), Types.CHAR );
			}
			if (w.getDataObject().changed[1]) {
				if (w.getName() == null) throw new DaException("COLUMN_NOT_NULLABLE", "name");
				if (w.getName().length() > 40)
					throw new DaException("INVALID_LENGTH", "name");
				updateStatement.setObject(pix++, w.getName(), Types.VARCHAR );
			}
			if (w.getDataObject().changed[2]) {
				if (w.getFirstname() == null) throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
				if (w.getFirstname().length() > 30)
					throw new DaException("INVALID_LENGTH", "firstname");
				updateStatement.setObject(pix++, w.getFirstname(), Types.VARCHAR );
			}
			if (w.getDataObject().changed[3]) {
				if (w.getTyp() == null) throw new DaException("COLUMN_NOT_NULLABLE", "typ");
				if (w.getTyp().length() > 1)
					throw new DaException("INVALID_LENGTH", "typ");
				updateStatement.setObject(pix++, w.getTyp(), Types.CHAR );
			}
			// Other columns, flagged on the row itself, accept null via setNull; length limits are
			// titre 40, e_mail 70 and mailkey 10, and maildate has none.
			if (w.changed[0]) {
				if (w.getTitle() == null) updateStatement.setNull(pix++, Types.VARCHAR );
				else {
					if (w.getTitle().length() > 40)
						throw new DaException("INVALID_LENGTH", "titre");
					updateStatement.setObject(pix++, w.getTitle(), Types.VARCHAR );
				}
			}
			if (w.changed[1]) {
				if (w.getEmail() == null) updateStatement.setNull(pix++, Types.VARCHAR );
				else {
					if (w.getEmail().length() > 70)
						throw new DaException("INVALID_LENGTH", "e_mail");
					updateStatement.setObject(pix++, w.getEmail(), Types.VARCHAR );
				}
			}
			if (w.changed[2]) {
				if (w.getMailDate() == null) updateStatement.setNull(pix++, Types.TIMESTAMP );
				else {
					updateStatement.setObject(pix++, w.getMailDate(), Types.TIMESTAMP );
				}
			}
			if (w.changed[3]) {
				if (w.getMailKey() == null) updateStatement.setNull(pix++, Types.CHAR );
				else {
					if (w.getMailKey().length() > 10)
						throw new DaException("INVALID_LENGTH", "mailkey");
					updateStatement.setObject(pix++, w.getMailKey(), Types.CHAR );
				}
			}
			updateStatement.executeUpdate();
			updateStatement.close();
		}
		catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);
		}
		finally {
			setBusy(false);
		}
		// Reset only after a successful execute, so a failed update leaves the row's modified
		// state as it was.
		w.setModified(false);
		eventSender.fireUpdateFetched();
	}
}
