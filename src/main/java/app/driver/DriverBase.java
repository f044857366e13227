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
}
