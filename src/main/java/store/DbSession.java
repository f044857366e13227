package store;

import app.db.DbConnection;

/**
 * A session of the program on one database: holds the framework connection that the table
 * factories hand to their wrappers.
 */
public class DbSession implements java.io.Serializable
{
	/**
	 * May be null; DataStore's save and discard then do nothing.
	 */
	private DbConnection connection;

	public DbSession(DbConnection connection)
	{
		this.connection = connection;
	}

	public DbConnection getConnection()
	{
		return connection;
	}
}
