package app.driver;

import store.DbSession;
import store.DatabaseException;

/**
 * Driver that keeps its key-number record as a session: besides the Driver operations it writes
 * the record's pending changes (flushSession), hands out its connection as a DbSession
 * (getSessionContext) and takes the class-wide connection from one (applyContext).
 */
public abstract class DriverBase extends Driver
{
	public abstract void flushSession() throws DatabaseException;
	public abstract DbSession getSessionContext();
	public abstract void applyContext(DbSession context);

	/** Runs the NEXTKEY call; when it fails, the statement is closed before the error goes on. */
	protected static void execute(java.sql.CallableStatement call) throws java.sql.SQLException
	{
		try
		{
			// On success the statement stays open and the caller must close it. Only the failure
			// path closes it here.
			call.execute();
		}
		catch (java.sql.SQLException e)
		{
			call.close();
			throw e;
		}
	}
}
