/*
 * Wraps one TaskRecord as a bean for the RecordSource and RecordAccessor interfaces. Each property
 * getter and setter forwards to a record field, and each persistence method forwards to one record
 * database call, with DaException rewrapped as DatabaseException. The schema prefix and default
 * connection it sets are static on TaskRecord, so they apply to every record, not only the one
 * this bean holds.
 */
package app.task8;

import store.DatabaseException;
import store.AppContext;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

import dataset.RecordSource;
import dataset.RecordAccessor;

/**
 * Bean wrapper around a record of the TASK table.
 */
public class TaskBean extends RecordSource implements RecordAccessor {
	private TaskRecord row;

	public TaskBean() {
		row = new TaskRecord();
		// The prefix is set through the class, so this changes it for every TaskRecord in the
		// process, not just this new row.
		TaskRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	/**
	 * This constructor leaves the shared schema prefix as it is and uses the given record
	 * directly.
	 */
	public TaskBean(TaskRecord row) {
		this.row = row;
	}

	/**
	 * @return true if the wrapped record has unsaved changes.
	 */
	public boolean isOpen() {
		// Answers from the record's modified flag alone; no database or cursor state is consulted.
		return row.isModified();
	}

	public String getQueryName() {
		return row.getDescription();
	}

	public String getFirstName() {
		return row.getState();
	}

	public String getName() {
		return row.getTitle();
	}

	public TaskBean(TaskKey theKey, DbConnection connection) {
		row = new TaskRecord(theKey, connection);
		TaskRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	/**
	 * @param schemaPrefix
	 *            schema prefix to use; the context default when null.
	 */
	public TaskBean(DbConnection connection, String schemaPrefix) {
		row = new TaskRecord(connection);
		if (schemaPrefix == null)
			TaskRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		else
			TaskRecord.setSchemaPrefix(schemaPrefix);
	}

	public TaskBean(TaskKey theKey) {
		row = new TaskRecord(theKey);
		TaskRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	public String getQueryString1() {
		return row.getPrimkey();
	}

	public String getDisplay() {
		return row.getResult();
	}

	public void setDisplay(String display) {
		row.setDescription(display);
	}

	public void setQueryString1(String queryString1) {
		row.setState(queryString1);
	}

	public void setName(String name) {
		row.setTitle(name);
	}

	public void setFirstName(String firstName) {
		row.setKeyValue(firstName);
	}

	public void setQueryName(String queryName) {
		row.setResult(queryName);
	}

	/**
	 * Replaces each element in place with a bean wrapping it. Every element must be a TaskRecord
	 * or the cast throws ClassCastException. An empty vector is left untouched.
	 */
	public static void wrapAll(Vector rows) {
		int c = rows.size();

		for (int i = 0; i < c; i++)
			rows.setElementAt(new TaskBean((TaskRecord) rows.elementAt(i)), i);
	}

	/*
	 * Inserts this new TASK into the relational database
	 */
	public void close() throws DatabaseException {
		try {
			row.insert();
		} catch (EmptyStackException | NoSuchElementException dx) {
			throw dx;
		} catch (DaException daex) {
			throw new DatabaseException(daex);
		}
	}

	/*
	 * Update this TASK in the relational database
	 */
	public void open() throws DatabaseException {
		try {
			row.updateChanged();
		} catch (EmptyStackException | NoSuchElementException dx) {
			throw dx;
		} catch (DaException daex) {
			throw new DatabaseException(daex);
		}
	}

	/*
	 * Load this TASK from the relational database
	 */
	public void delete() throws DatabaseException {
		try {
			row.load();
		} catch (EmptyStackException | NoSuchElementException dx) {
			throw dx;
		} catch (DaException daex) {
			throw new DatabaseException(daex);
		}

	}

	/*
	 * Delete this TASK from the relational database
	 */
	public void update() throws DatabaseException {
		try {
			row.delete();
		} catch (EmptyStackException | NoSuchElementException dx) {
			throw dx;
		} catch (DaException daex) {
			throw new DatabaseException(daex);
		}

	}

	public DbSession getConnection() {
		// A new DbSession is built on every call around whatever connection the record holds at
		// that moment.
		return new DbSession(row.getConnection());
	}

	public void setConnection(DbSession connection) {
		// Sets the default connection on TaskRecord for all records rather than this bean's
		// record, which keeps its own connection.
		TaskRecord.setDefaultConnection(connection.getConnection());
	}

	public Date getStartDate() {
		// The millisecond value is copied as is, so the time of day survives in the java.sql.Date;
		// a null date from the record makes getTime throw NullPointerException.
		java.util.Date xDate = row.getStartDate();
		return new Date(xDate.getTime());
	}

	public Date getEndDate() {
		java.util.Date xDate = row.getEndDate();
		return new Date(xDate.getTime());
	}

	public void setStartDate(Date debut) {
		// The record receives a Timestamp with the same millisecond count, for example 0 stays the
		// epoch; a null argument throws NullPointerException.
		Timestamp xDate = new Timestamp(debut.getTime());
		row.setStartDate(xDate);
	}

	public void setEndDate(Date fin) {
		Timestamp xDate = new Timestamp(fin.getTime());
		row.setEndDate(xDate);
	}

}
