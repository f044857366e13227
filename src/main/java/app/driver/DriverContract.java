/*
 * Declares the operations every database driver exposes: user, password and database-name
 * accessors, isolation level, transaction control and reading a column by index.
 */
package app.driver;

import store.DatabaseException;

public interface DriverContract
{
	public abstract String getUser();
	public abstract String getPassword();
	public abstract String getDatabaseName();
	public abstract void setDatabaseName(String db);
	public abstract void setPassword(String password);
	public abstract void setUser(String user);
	public abstract void setIsolationLevel(int level) throws DatabaseException;
	public abstract void rollback() throws DatabaseException;
	public abstract void commit() throws DatabaseException;
	public abstract void beginTransaction() throws DatabaseException;
	/**
	 * Throws plain Exception, so callers must catch broadly.
	 */
	public abstract String readColumn(int i) throws Exception;
}
