package app.task10;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.Vector;

/**
 * DataSource implementation bridge
 * 
 * @see app.data2.DataSource
 */
public class TaskView extends app.data2.DataSourceFactory
		implements app.data2.DataSource {

	private RalsaTor handle;

public TaskView(DbConnection connection, String schemaPrefix) {
	// The schema prefix is static on RalsaTor, so setting it here affects every other RalsaTor
	// instance.
	this.handle = new RalsaTor(connection);

	// A null prefix falls back to the prefix from the application context.
	if (schemaPrefix == null) {
		RalsaTor.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	} else {
		RalsaTor.setSchemaPrefix(schemaPrefix);
	}
}

public TaskView(app.task10.Assignee transferObject) {
	this.handle = new RalsaTor(transferObject);

	RalsaTor.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
}

/**
 * This constructor keeps whatever schema prefix is already set.
 */
public TaskView(RalsaTor persistanceLinkImpl_) {
	this.handle = persistanceLinkImpl_;
}

	/** Redirect getters **/
public String getDepcod() {
	// Getters and setters map the DataSource names onto RalsaTor members with other names, so each
	// pair must be kept matched.
	return handle.getState();
}

public String getUsercod() {
	return handle.getFirstname();
}

public String getTableName() {
	return handle.getName();
}

public String getSqlText() {
	return handle.getTaskkey();
}

public String getCursorName() {
	return handle.getType();
}


	/** Redirect setters **/
public void setDepcod(String depcod_) {
	handle.changeState(depcod_);
}

public void setUsercod(String usercod_) {
	handle.changeFirstname(usercod_);
}

public void setTableName(String name_) {
	handle.changeName(name_);
}

public void setSqlText(String taskkey_) {
	handle.changeTaskkey(taskkey_);
}

public void setCursorName(String type_) {
	handle.changeType(type_);
}

/**
 * Replaces each element in place; every element must be a RalsaTor or the cast throws
 * ClassCastException.
 */
public static void wrapAll(Vector vector_) {
	int n = vector_.size();
	for (int i=0; i < n; i++) {
		RalsaTor item = (RalsaTor) vector_.elementAt(i);
		vector_.setElementAt(new TaskView(item), i);
	}
}

	/** DataSource **/
public void open() throws DatabaseException {

	try {
		handle.add();

	} catch (DaException dae) {
		// Each data access call wraps DaException in DatabaseException so callers see only the
		// DataSource exception type.
		throw new DatabaseException(dae);
	}
}

public void close() throws DatabaseException {
	try {
		handle.update();

	} catch (DaException dae) {
		throw new DatabaseException(dae);
	}
}

public void fetch() throws DatabaseException {
	try {
		handle.retrieve();

	} catch (DaException dae) {
		throw new DatabaseException(dae);
	}
}

public void select() throws DatabaseException {
	try {
		handle.delete();

	} catch (DaException dae) {
		throw new DatabaseException(dae);
	}
}

public DbSession getConnection() {
	return new DbSession(handle.getConnection());
}

public void setConnection(DbSession connection) {
	// Sets the static default connection, not this instance's handle.
	RalsaTor.setDefaultConnection(connection.getConnection());
}
}
