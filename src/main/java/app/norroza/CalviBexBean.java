package app.norroza;

import app.db.DaException;
import app.db.DbConnection;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.query2.AbstractQuery;
import app.query2.QueryOperations;

/**
 * Adapts a CalviBex to the query interface: name maps to elemkey and query name to taskkey.
 */
public class CalviBexBean extends AbstractQuery implements QueryOperations {
	private CalviBex calviBex;
	/** Schema of this bean, or null to use the configured prefix. */
	private String ownPrefix;

	public CalviBexBean() {
		calviBex = new CalviBex();
		// Schema prefix is static, so each bean constructed resets it for every CalviBex.
		CalviBex.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	public CalviBexBean(CalviBexKey primarykey,DbConnection filter) {
		calviBex = new CalviBex(primarykey,filter);
		CalviBex.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	public CalviBexBean(DbConnection filter, String schema) {
		calviBex = new CalviBex(filter);
		ownPrefix = schema;
		// A null schema falls back to the application context's schema.
		if (schema == null) {
			CalviBex.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		} else {
			CalviBex.setSchemaPrefix(schema);
		}
	}

	public CalviBexBean(CalviBexKey primarykey) {
		this.calviBex = new CalviBex(primarykey);
		CalviBex.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	@Override
	public String getName() {
			return calviBex.getElemkey();
	}

    @Override
	public String getQueryName() {
			return calviBex.getTaskkey();
	}

	@Override
	public void setName(String name) {
			this.calviBex.setElemkey(name);
	}

	@Override
	public void setQueryName(String queryname) {
			this.calviBex.setTaskkey(queryname);
	}

	@Override
	public void updateFetched() throws DatabaseException {
		// Stores the row by inserting it; a DaException is wrapped as DatabaseException.
		try {
			CalviBex.setSchemaPrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
			calviBex.add();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public void close() throws DatabaseException {
		try {
			// Closing reloads the row from the database rather than releasing anything.
			CalviBex.setSchemaPrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
			calviBex.retrieve();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public void deleteFetched() throws DatabaseException {
		try {
			CalviBex.setSchemaPrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
			calviBex.delete();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public DbSession getFilter() {
		// New session wraps whichever connection CalviBex resolves at call time.
		return new DbSession(calviBex.getConnection());
	}

	@Override
	public void setFilter(DbSession filter) {
		// Sets the class-wide default, so it affects every CalviBex without its own connection.
		CalviBex.setDefaultConnection(filter.getConnection());
	}
}
