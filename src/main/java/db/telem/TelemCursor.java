/*
 * Runs a cursor over the TELEM table. open or select builds a fourteen-column SELECT plus a where
 * clause from the caller, and TelemRowMapper copies each fetched row into a TelemRow.
 * deleteFetched and updateFetched then change the row the JDBC cursor is positioned on, through a
 * WHERE CURRENT OF statement. Each public action first forwards itself by name to invokeRemote
 * when the cursor is remote and not local, and invokeMethod maps those names back on the receiving
 * side. Each local action clears the busy flag in a finally block and fires its event only after
 * it succeeds.
 */
package db.telem;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class TelemCursor extends BaseCursor {
	public TelemCursor () {}
	public TelemCursor (DbConnection c) {
		super(c);
	}
	/**
	 * Receives calls by the same strings the public methods pass to invokeRemote. The match is
	 * exact, so "deleteFetched" without parentheses falls through to the base class.
	 */
	public void invokeMethod(String name, Object args[]) throws Exception {
		if (name.equals("deleteFetched()"))
			deleteFetched();
		else
		if (name.equals("updateFetched()"))
			updateFetched();
		else
			super.invokeMethod(name, args);
	}
	ItemEventSender getNavigator() {
		return eventSender;
	}
	/**
	 * Builds a fresh TelemRow through instantiateRow and binds it to this cursor's own connection,
	 * not to the fallback chain of getConnection.
	 */
	protected final Row newRow() {
		TelemRow t = (TelemRow) instantiateRow();
		t.setConnection(getOwnConnection());
		return t;
	}
	protected void setBusy(boolean b) {
		super.setBusy(b);
	}
	public void deleteFetched() throws DaException {
		// A cursor that is neither local nor remote runs the delete here as well. Only a remote,
		// non-local cursor forwards the call and returns without touching local state.
		if ( !isLocal()) {
		   if ( isRemote())
		   {
		   	invokeRemote("deleteFetched()", null);
		   	return;
		   }
		}
		try {
			if (!isOpen())
				throw new DaException("CURSOR_NOT_OPEN");
			if (!isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");
			// The positioned delete targets whatever row resultSet is on, so it needs the open
			// result set's cursor name and a fetched row. The statement is closed even when the
			// delete fails.
			PreparedStatement pstmtPositioned = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + TelemRow.getSchemaPrefix() + "TELEM WHERE CURRENT OF " + resultSet.getCursorName());
			try {
				pstmtPositioned.executeUpdate();
			} finally {
				pstmtPositioned.close();
			}
		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
		} finally {
			// Runs on every exit, including the CURSOR_NOT_OPEN and ROW_NOT_FETCHED exceptions.
			setBusy(false);
		}
		// Reached only after a successful delete. The row is no longer fetched, so a second
		// deleteFetched fails with ROW_NOT_FETCHED until the next fetch.
		setRowFetched(false);
		getCurrentRow().setModified(false);
		eventSender.fireDeleteFetched();
	}
	public TelemRow getCurrentRow() {
		return (TelemRow) currentRow;
	}
	protected void notifyChange(String fieldName, Object oldValue, Object newValue) {
		super.notifyChange(fieldName, oldValue, newValue);
	}
	// own connection first, then the table's, then the default one
	public DbConnection getConnection() {
		if(getOwnConnection() != null)
			return getOwnConnection();
		if(TelemRow.getTableConnection() != null)
			return TelemRow.getTableConnection();
		else
			return DbConnection.getDefault();
	}
	/**
	 * The column order here fixes the positions 1 to 14 that TelemRowMapper reads, so a column
	 * added or moved must change both. The trailing space after the T1 alias lets the caller's
	 * clause, such as "WHERE T1.COD = 'A'", be appended directly.
	 */
	public static String buildSelectSql() {
		return "SELECT T1.PRIMKEY," + 
                   "                    T1.TYPE," + 
                   "                    T1.NICON," + 
                   "                    T1.NAME," + 
                   "                    T1.DIRNAME," + 
                   "                    T1.TYPELEM," + 
                   "                    T1.REF1," + 
                   "                    T1.REF2," + 
                   "                    T1.REF3," + 
                   "                    T1.NBCONT," + 
                   "                    T1.POSTIT," + 
                   "                    T1.OBJET," + 
                   "                    T1.MODEST," + 
                   "                    T1.COD " + 
				"        FROM " + TelemRow.getSchemaPrefix() + "TELEM T1 ";
	}
	protected Row instantiateRow() {
		return new TelemRow();
	}
	/**
	 * Unlike select, open only executes the query and marks the cursor open, leaving rows to be
	 * fetched later. A cursor that is already open is closed first, and a null clause reads every
	 * row.
	 */
	public void open(String whereClause) throws DaException {
		if ( !isLocal()) {
		   if ( isRemote())
		   {
		   	invokeRemote("open(String)", new Object[] { whereClause });
		   	return;
		   }
		}
		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			if (isOpen())
				closeCursor();
			if (whereClause == null)
				whereClause = "";
			// The where clause is concatenated into the SQL text as given, so it must start with
			// its own keyword, such as WHERE or ORDER BY.
			statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + whereClause);
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new TelemRowMapper();
			setOpen(true);
		} catch (SQLException ex) {
			throw new DaException("OPEN_FAILED", ex);
		} finally {
			setBusy(false);
		}
		// Not reached when the open fails, since the DaException leaves the method before this
		// line.
		eventSender.fireOpened("open(String)");
	}
	/**
	 * Runs the same query as open but fetches rows at once through fetchRows, and it does not call
	 * setOpen(true). finishSelect runs in the finally block even when preparing or executing
	 * fails.
	 */
	public void select(String whereClause) throws DaException {
		if ( !isLocal()) {
		   if ( isRemote())
		   {
		   	invokeRemote("select(String)", new Object[] { whereClause });
		   	return;
		   }
		}
		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			if (isOpen())
				closeCursor();
			if (whereClause == null)
				whereClause = "";
			statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + whereClause);
			bindParameters();
			resultSet = statement.executeQuery();
			rowReader = new TelemRowMapper();
			fetchRows();
		} catch (SQLException ex) {
			throw new DaException("SELECT_FAILED", ex);
		} finally {
			finishSelect();
			setBusy(false);
		}
		eventSender.fireSelected("select(String)");
	}
	/**
	 * Passes the new connection to the current row too, so the row and the cursor stay bound to
	 * the same connection. currentRow must already be a TelemRow.
	 */
	public void setConnection(DbConnection c) {
		super.setConnection(c);
		((TelemRow)currentRow).setConnection(c);
	}
	/**
	 * Writes back only the columns whose changed flag is set, as a positioned UPDATE on the row
	 * under the cursor. It fails with NO_CHANGES_MADE when the row reports no modification.
	 */
	public void updateFetched() throws DaException {
		if ( !isLocal()) {
		   if ( isRemote())
		   {
		   	invokeRemote("updateFetched()", null);
		   	return;
		   }
		}
		TelemRow row = getCurrentRow();
		try {
			if (!isOpen())
				throw new DaException("CURSOR_NOT_OPEN");
			if (!isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");
			if (!row.isModified())
				throw new DaException("NO_CHANGES_MADE");
			// UpdateSqlBuilder.quote is static, so setting it here affects every later SQL build
			// that reads it, not only this cursor's. It is left as it was when quoting is off.
			if (getConnection().quoteIdentifiers)
				UpdateSqlBuilder.quote = getConnection().quoteString;
			// The cursor name is appended directly to the builder's text, so that text must end
			// where the name belongs.
			PreparedStatement pstmtPositioned = getConnection().getJdbcConnection().prepareStatement(TelemRow.sqlBuilder.buildPositionedUpdateSql(TelemRow.getSchemaPrefix(), row.getKey().changed, row.changed) + resultSet.getCursorName());
			// only the changed columns are bound, in the order of the SET clause
			int i = 1;
			// The key column is bound first, then the row columns in changed-index order. Example:
			// if only name (index 2) and ref1 (index 5) changed, name binds to parameter 1 and
			// ref1 to parameter 2.
			if (row.getKey().changed[0]) {
				if (row.getPrimKey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
				if (row.getPrimKey().length() > 10)
					throw new DaException("INVALID_LENGTH", "primkey");
				pstmtPositioned.setObject(i++, row.getPrimKey(), Types.CHAR);
			}
			// Non-nullable columns (the key, type, name, modest, cod) throw COLUMN_NOT_NULLABLE on
			// null, while nullable ones bind SQL NULL. Lengths are checked in characters before
			// binding, so a 2-character type fails with INVALID_LENGTH.
			if (row.changed[0]) {
				if (row.getType() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "type");
				if (row.getType().length() > 1)
					throw new DaException("INVALID_LENGTH", "type");
				pstmtPositioned.setObject(i++, row.getType(), Types.CHAR);
			}
			if (row.changed[1]) {
				// Numeric columns are bound from their getters with no null or range check.
				pstmtPositioned.setLong(i++, row.getNicon());
			}
			if (row.changed[2]) {
				if (row.getName() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "name");
				if (row.getName().length() > 255)
					throw new DaException("INVALID_LENGTH", "name");
				pstmtPositioned.setObject(i++, row.getName(), Types.VARCHAR);
			}
			if (row.changed[3]) {
				if (row.getDirname() == null)
					pstmtPositioned.setNull(i++, Types.VARCHAR);
				else {
					if (row.getDirname().length() > 255)
						throw new DaException("INVALID_LENGTH", "dirname");
					pstmtPositioned.setObject(i++, row.getDirname(), Types.VARCHAR);
				}
			}
			if (row.changed[4]) {
				if (row.getTypelem() == null)
					pstmtPositioned.setNull(i++, Types.VARCHAR);
				else {
					if (row.getTypelem().length() > 40)
						throw new DaException("INVALID_LENGTH", "typelem");
					pstmtPositioned.setObject(i++, row.getTypelem(), Types.VARCHAR);
				}
			}
			if (row.changed[5]) {
				if (row.getRef1() == null)
					pstmtPositioned.setNull(i++, Types.VARCHAR);
				else {
					if (row.getRef1().length() > 40)
						throw new DaException("INVALID_LENGTH", "ref1");
					pstmtPositioned.setObject(i++, row.getRef1(), Types.VARCHAR);
				}
			}
			if (row.changed[6]) {
				if (row.getRef2() == null)
					pstmtPositioned.setNull(i++, Types.VARCHAR);
				else {
					if (row.getRef2().length() > 40)
						throw new DaException("INVALID_LENGTH", "ref2");
					pstmtPositioned.setObject(i++, row.getRef2(), Types.VARCHAR);
				}
			}
			if (row.changed[7]) {
				if (row.getRef3() == null)
					pstmtPositioned.setNull(i++, Types.VARCHAR);
				else {
					if (row.getRef3().length() > 40)
						throw new DaException("INVALID_LENGTH", "ref3");
					pstmtPositioned.setObject(i++, row.getRef3(), Types.VARCHAR);
				}
			}
			if (row.changed[8]) {
				pstmtPositioned.setLong(i++, row.getNbcont());
			}
			if (row.changed[9]) {
				if (row.getPostit() == null)
					pstmtPositioned.setNull(i++, Types.VARCHAR);
				else {
					if (row.getPostit().length() > 255)
						throw new DaException("INVALID_LENGTH", "postit");
					pstmtPositioned.setObject(i++, row.getPostit(), Types.VARCHAR);
				}
			}
			if (row.changed[10]) {
				if (row.getObjet() == null)
					pstmtPositioned.setNull(i++, Types.VARCHAR);
				else {
					if (row.getObjet().length() > 255)
						throw new DaException("INVALID_LENGTH", "objet");
					pstmtPositioned.setObject(i++, row.getObjet(), Types.VARCHAR);
				}
			}
			if (row.changed[11]) {
				if (row.getModest() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "modest");
				if (row.getModest().length() > 1)
					throw new DaException("INVALID_LENGTH", "modest");
				pstmtPositioned.setObject(i++, row.getModest(), Types.CHAR);
			}
			if (row.changed[12]) {
				if (row.getCod() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "cod");
				if (row.getCod().length() > 1)
					throw new DaException("INVALID_LENGTH", "cod");
				pstmtPositioned.setObject(i++, row.getCod(), Types.CHAR);
			}
			pstmtPositioned.executeUpdate();
			pstmtPositioned.close();
		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);
		} finally {
			setBusy(false);
		}
		// Reached only after executeUpdate succeeds. A failed update leaves the row's modified
		// state as it was.
		row.setModified(false);
		eventSender.fireUpdateFetched();
	}
}
