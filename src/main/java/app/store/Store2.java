/*
 * Declares what a store offers: descriptive connection properties (user, database, host, server,
 * description, alias), parameter and column binding, a cursor session, opening and closing, commit
 * and rollback, and fetch size.
 */
package app.store;

import store.DbSession;
import store.DatabaseException;

public interface Store2 {
	
	public String getUserName();
	
	public String getDatabaseName();
	
	public String getHostName();
	
	public String getServerName();
	
	public String getDescription();
	
	public String getAlias();
	
	public void setUserName(String userName);
	
	public void setDatabaseName(String dbname);
	
	public void setHostName(String hostname);
	
	public void setServerName(String serverName);
	
	public void setDescription(String description);
	
	public void setAlias(String aliadName);
	
	public Object getValue();
	
	public int lookupIndex(String paramName) throws DatabaseException;
	
	public void setParameter(String paramName, int idx)  throws DatabaseException;
	
	public void addColumn(String colName)  throws DatabaseException;
	
	public void setProperty(String name, String value)  throws DatabaseException;
	
	public boolean isOpen();
	
	/**
	 * The cursor is a DbSession; AbstractStore.create reads its connection from such a session
	 * when building a store.
	 */
	public void setCursor(DbSession cursor);
	
	public DbSession getCursor();
	
	public void open() throws DatabaseException;
	
	public void close() throws DatabaseException;
	
	public void commit() throws DatabaseException;
	
	public void rollback()  throws DatabaseException;

	public void setFetchSize(int fetchSize) throws DatabaseException;
	
}
