/*
 * Presents a TaskRecord through the RecordSource and RecordAccessor interfaces. The property
 * getters and setters forward to task columns. close, open, delete and update each call one
 * persistence method of the record. They wrap DaException in DatabaseException and rethrow
 * EmptyStackException and NoSuchElementException unchanged. The first two constructors set the
 * TaskRecord table prefix, which TaskCursor also uses to build its SQL.
 */
package app.task9;

import app.db.DaException;
import app.db.DbConnection;
import dataset.RecordAccessor;
import dataset.RecordSource;
import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import java.sql.Date;
import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class TaskProxy extends RecordSource implements RecordAccessor {
	private TaskRecord task;

	public TaskProxy(PrimKey primKey, DbConnection conn) {
		task = new TaskRecord(primKey, conn);
		// setTablePrefix is called on the class, so the prefix applies to every TaskRecord and
		// cursor query, not just this proxy.
		TaskRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
	}

	public TaskProxy(DbConnection conn, String value) {
		task = new TaskRecord(conn);

		// A null prefix falls back to the schema prefix of the application context.
		if (value == null)
			TaskRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
		else
			TaskRecord.setTablePrefix(value);
	}

	/**
	 * Wraps an existing record and leaves the table prefix as it is.
	 */
	public TaskProxy(TaskRecord task) {
		this.task = task;
	}

	/**
	 * Reports whether the wrapped record has unsaved modifications.
	 */
	public boolean isOpen() {
		return task.isModified();
	}

	public String getQueryName() {
		return task.getDescription();
	}

	public String getFirstName() {
		return task.getEtat();
	}

	public String getName() {
		return task.getIntitule();
	}

	public String getQueryString1() {
		return task.getPrimkey();
	}

	public String getDisplay() {
		return task.getResultat();
	}

	public void setDisplay(String string) {
		task.setDescription(string);
	}

	public void setQueryString1(String string) {
		task.setEtat(string);
	}

	public void setName(String string) {
		task.setIntitule(string);
	}

	public void setFirstName(String string) {
		task.setDataIdKey(string);
	}

	public void setQueryName(String string) {
		task.setResultat(string);
	}

	// Replaces every TaskRecord in the vector by a proxy wrapping it
	public static void wrapAll(Vector vector) {
		// Every element must be a TaskRecord. Otherwise the cast throws, and the elements before
		// it have already been replaced.
		int size = vector.size();
		for (int i = 0; i < size; ++i) {
			vector.setElementAt(new TaskProxy((TaskRecord) vector.elementAt(i)), i);
		}
	}

	/**
	 * Delegates to the record's add().
	 */
	public void close() throws DatabaseException {
		try {
			task.add();
		} catch (DaException daException) {
			throw new DatabaseException(daException);
		} catch (EmptyStackException emptyStackException) {
			throw emptyStackException;
		} catch (NoSuchElementException noSuchElementException) {
			throw noSuchElementException;
		}
	}

	/**
	 * Delegates to the record's update().
	 */
	public void open() throws DatabaseException {
		try {
			task.update();
		} catch (DaException daException) {
			throw new DatabaseException(daException);
		} catch (EmptyStackException emptyStackException) {
			throw emptyStackException;
		} catch (NoSuchElementException noSuchElementException) {
			throw noSuchElementException;
		}
	}

	/**
	 * Delegates to the record's retrieve().
	 */
	public void delete() throws DatabaseException {
		try {
			task.retrieve();
		} catch (DaException daException) {
			throw new DatabaseException(daException);
		} catch (EmptyStackException emptyStackException) {
			throw emptyStackException;
		} catch (NoSuchElementException noSuchElementException) {
			throw noSuchElementException;
		}
	}

	/**
	 * Delegates to the record's delete().
	 */
	public void update() throws DatabaseException {
		try {
			task.delete();
		} catch (DaException daException) {
			throw new DatabaseException(daException);
		} catch (EmptyStackException emptyStackException) {
			throw emptyStackException;
		} catch (NoSuchElementException noSuchElementException) {
			throw noSuchElementException;
		}
	}

	public DbSession getConnection() {
		// Each call builds a new DbSession around the record's connection.
		return new DbSession(task.getConnection());
	}

	public void setConnection(DbSession session) {
		// Sets the TaskRecord default connection, which TaskCursor.getConnection uses when a
		// cursor has no connection of its own.
		TaskRecord.setDefaultConnection(session.getConnection());
	}

	public Date getStartDate() {
		return task.getDebut();
	}

	public Date getEndDate() {
		return task.getFin();
	}

	public void setStartDate(Date date) {
		task.setDebut(date);
	}

	public void setEndDate(Date date) {
		task.setFin(date);
	}
}
