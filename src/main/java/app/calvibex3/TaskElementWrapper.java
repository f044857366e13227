package app.calvibex3;

import app.db.DaException;
import app.db.DbConnection;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.query2.AbstractQuery;
import app.query2.QueryOperations;

/**
 * Adapts a TaskElement (CALVIBEX on MySQL) to the query interface: name maps to elemkey and query
 * name to taskkey.
 */
public class TaskElementWrapper extends AbstractQuery implements QueryOperations {
	/**
	 * Every query call is forwarded to this element.
	 */
	private TaskElement element;
	/** Schema of this bean, or null to use the configured prefix. */
	private String ownPrefix;

	public TaskElementWrapper() {
		element = new TaskElement();
		// Schema prefix is static, so each bean constructed resets it for every TaskElement.
		TaskElement.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	public TaskElementWrapper(TaskElementKey primarykey,DbConnection filter) {
		element = new TaskElement(primarykey,filter);
		// Uses the configured prefix; only the schema constructor sets an own prefix.
		TaskElement.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	public TaskElementWrapper(DbConnection filter, String schema) {
		element = new TaskElement(filter);
		// Kept so each database call can reset the shared static prefix, which another wrapper may
		// have changed in the meantime.
		ownPrefix = schema;
		// A null schema falls back to the application context's schema.
		if (schema == null) {
			TaskElement.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		} else {
			TaskElement.setSchemaPrefix(schema);
		}
	}

	public TaskElementWrapper(TaskElementKey primarykey) {
		this.element = new TaskElement(primarykey);
		TaskElement.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	@Override
	public String getName() {
			return element.getElemkey();
	}

    @Override
	public String getQueryName() {
			return element.getTaskkey();
	}

	@Override
	public void setName(String name) {
			// Goes through the element's setter, so the key is marked dirty and modified, unlike a
			// read from the database.
			this.element.setElemkey(name);
	}

	@Override
	public void setQueryName(String queryname) {
			this.element.setTaskkey(queryname);
	}

	@Override
	public void updateFetched() throws DatabaseException {
		// Stores the row by inserting it; a DaException is wrapped as DatabaseException.
		try {
			// The prefix is reset right before the SQL, because it is static and shared by all
			// TaskElements.
			TaskElement.setSchemaPrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
			element.add();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public void close() throws DatabaseException {
		try {
			// Closing reloads the row from the database rather than releasing anything.
			TaskElement.setSchemaPrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
			element.retrieve();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public void deleteFetched() throws DatabaseException {
		try {
			// Same prefix reset as for the insert, before the DELETE is built.
			TaskElement.setSchemaPrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
			element.delete();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public DbSession getFilter() {
		// New session wraps whichever connection TaskElement resolves at call time.
		return new DbSession(element.getConnection());
	}

	@Override
	public void setFilter(DbSession filter) {
		// Sets the class-wide default, so it affects every TaskElement without its own connection.
		TaskElement.setDefaultConnection(filter.getConnection());
	}
}
