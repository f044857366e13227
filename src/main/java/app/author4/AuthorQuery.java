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
	
	public void invoke(String methodName, Object[] parameterValues)
	throws Exception {
		if (methodName.equals("deleteFetched()"))
			deleteFetched();
		else if (methodName.equals("updateFetched()"))
			updateFetched();
		else
			super.invoke(methodName, parameterValues);
	}
	
	ItemEventSender getCursorHolder() {
		return cursorHolder;
	}
	
	protected final Row newRowWithConnection() {
		Row temp = createRow();
		((Author) temp).setConnection(this.getConnectionField());
		return temp;
	}
	
	protected void releaseResources(boolean freeRowObject) {
		super.releaseResources(freeRowObject);
	}
	
	public void deleteFetched()
	throws DaException {
		if ((!isInvoking()) && (isDispatchable())) {
			dispatchCall("deleteFetched()", null);
			return;
		}
		try {
			if (!this.isCursorOpen()) throw new DaException("CURSOR_NOT_OPEN");
			if (!this.isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
			getConnection().getJdbcConnection().prepareStatement("DELETE FROM "  + Author.getSchemaPrefix() + "\"author\" WHERE CURRENT OF " + resultSet.getCursorName()).executeUpdate();
		}
		catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
		}
		finally {
			releaseResources(false);
		}
		setRowFetched(false);
		getCurrentRow().setModified(false);
		cursorHolder.fireDeleteFetched();
	}
	
	public Author getCurrentRow() {
		return (Author) currentRow;
	}
	
	protected void onValueChanged(String attributeName, Object oldValue, Object newValue) {
		super.onValueChanged(attributeName, oldValue, newValue);
	}
	
	public DbConnection getConnection() {
		if (getConnectionField() != null) return getConnectionField();
		if (Author.getDefaultConnection() != null) return Author.getDefaultConnection();
		return DbConnection.getDefaultInstance();
	}
	
	public static String baseSelectSql() {
		return "SELECT T1.\"elemkey\",                    T1.\"name\",                    T1.\"firstname\",                    T1.\"typ\",                    T1.\"titre\",                    T1.\"e_mail\",                    T1.\"maildate\",                    T1.\"mailkey\"         FROM " + Author.getSchemaPrefix() + "\"author\" T1 ";
	}
	
	protected Row createRow() {
		return new Author();
	}
	
	public void open(String sqlExpression)
	throws DaException {
		if ((!isInvoking()) && (isDispatchable())) {
			dispatchCall("open(String)", new Object[] {sqlExpression});
			return;
		}
		try {
			if ( getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
			if (isCursorOpen()) closeCursor();
			if (sqlExpression == null) sqlExpression = "";
			statement = getConnection().getJdbcConnection().prepareStatement(baseSelectSql() + sqlExpression);
			clearState();
			resultSet = statement.executeQuery();
			rowReader = new AuthorRowReader();
			setCursorOpen(true);
		}
		catch (SQLException ex) {
			throw new DaException("OPEN_FAILED", ex);
		}
		finally {
			releaseResources(false);
		}
		cursorHolder.fireOpened("open(String)");
	}
	
	public void select(String sqlExpression)
	throws DaException {
		if ((!isInvoking()) && (isDispatchable())) {
			dispatchCall("select(String)", new Object[] {sqlExpression});
			return;
		}
		try {
			if ( getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
			if (isCursorOpen()) closeCursor();
			if (sqlExpression == null) sqlExpression = "";
			statement = getConnection().getJdbcConnection().prepareStatement(baseSelectSql() + sqlExpression);
			clearState();
			resultSet = statement.executeQuery();
			rowReader = new AuthorRowReader();
			fetchFirst();
		}
		catch (SQLException ex) {
			throw new DaException("SELECT_FAILED", ex);
		}
		finally {
			finishSelect();
			releaseResources(false);
		}
		cursorHolder.fireSelected("select(String)");
	}
	
	public void setConnection(DbConnection connection) {
		super.setConnection(connection);
		((Author) currentRow).setConnection(connection);
	}
	
	public void updateFetched()
	throws DaException {
		if ((!isInvoking()) && (isDispatchable())) {
			dispatchCall("updateFetched()", null);
			return;
		}
		Author w = getCurrentRow();
		try {
			if (!this.isCursorOpen()) throw new DaException("CURSOR_NOT_OPEN");
			if (!this.isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
			if (!w.hasChanges()) throw new DaException("NO_CHANGES_MADE");
			if (getConnection().quoteEnabled)
				UpdateSqlBuilder.quote = getConnection().quoteCharacter;
			// only the changed columns are bound, in the order the update SQL lists them
			PreparedStatement updateStatement = getConnection().getJdbcConnection().prepareStatement(Author.statementTemplate.buildPositionedUpdateSql(Author.getSchemaPrefix(), w.getDataObject().changed, w.changed)  + resultSet.getCursorName());
			int pix = 1;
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
			releaseResources(false);
		}
		w.setModified(false);
		cursorHolder.fireUpdateFetched();
	}
}
