/*
 * Declares a data source contract: string properties for department code, user code, table name,
 * SQL text and cursor name, plus a database session and four database operations.
 */
package app.data2;

import store.DatabaseException;
import store.DbSession;

public interface DataSource {


	public String getDepcod();
	public String getUsercod();
	public String getTableName();
	public String getSqlText();
	public String getCursorName();

	public void setDepcod(String depcod);
	public void setUsercod(String usercod);
	public void setTableName(String tableName);
	public void setSqlText(String sqlText);
	public void setCursorName(String cursorName);

	
	public void setConnection(DbSession conn);
	public DbSession getConnection();

	
	/**
	 * Each of these operations may throw DatabaseException.
	 */
	public void close() throws DatabaseException;
	public void open()  throws DatabaseException;
	public void select()  throws DatabaseException;
	public void fetch()  throws DatabaseException;
	
}
