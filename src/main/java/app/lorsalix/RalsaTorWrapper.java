/*
 * Adapts one TaskPerson row to the DataSource interface. The property accessors map onto row
 * columns with different names: cursor name to typ, user code to firstname, table name to name,
 * SQL text to taskkey and dep code to etat. The lifecycle methods map onto row operations: open
 * inserts, close updates, fetch retrieves and select deletes. Each of these turns a DaException
 * into a store.DatabaseException. Most constructors also set the schema through the static
 * TaskPerson.setSchema.
 */
package app.lorsalix;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

import app.data2.DataSource;
import app.data2.DataSourceFactory;

/**
 * Wraps a {@link TaskPerson} row as a DataSource.
 */
public class RalsaTorWrapper extends app.data2.DataSourceFactory implements DataSource {

  private TaskPerson ralsaTor;


/**
 * default constructor
 */
  public RalsaTorWrapper() {
    ralsaTor = new TaskPerson();
	// The schema is the prefix configured in AppContext.
	TaskPerson.setSchema (AppContext.instance.getSchemaPrefix());
	}

	public RalsaTorWrapper(TaskPerson person) {
		// Wraps the given row as it is and leaves the schema untouched.
		ralsaTor = person;
	}

	public RalsaTorWrapper(RalsaTorRecord record, DbConnection connection) {
		ralsaTor = new TaskPerson (record, connection);
		TaskPerson.setSchema (AppContext.instance.getSchemaPrefix());
		}

	/**
	 * Uses the configured schema when <code>schema</code> is null.
	 */
	public RalsaTorWrapper (DbConnection connection, String schema){
		ralsaTor = new TaskPerson (connection);
			// A null schema falls back to the configured prefix, as in the other constructors.
			if (schema == null)
				TaskPerson.setSchema (AppContext.instance.getSchemaPrefix());
			else
				TaskPerson.setSchema(schema);
		}
    
	public RalsaTorWrapper (RalsaTorRecord rec){
		ralsaTor = new TaskPerson (rec);
		TaskPerson.setSchema (AppContext.instance.getSchemaPrefix());
		}

	public String getCursorName() {
		return ralsaTor.getTyp();
	}

	public String getUsercod() {
		return ralsaTor.getFirstname();
	}

	public String getTableName() {
		return ralsaTor.getName();
	}

	public String getSqlText() { 
		return ralsaTor.getTaskkey(); 
		}

	public String getDepcod() {
		return ralsaTor.getEtat();
	}

	public void setDepcod(String v) {
		ralsaTor.setEtat(v);
	}

	public void setUsercod(String v) {
		// The setters use setFirstnameRaw, setNameRaw and setTaskkeyRaw for the key columns, but
		// plain setters for typ and etat.
		ralsaTor.setFirstnameRaw(v);
	}

	public void setTableName(String v) {
		ralsaTor.setNameRaw(v);
	}

	public void setSqlText(String v) {
		ralsaTor.setTaskkeyRaw( v);
	}

	public void setCursorName(String v) {
		ralsaTor.setTyp(v);
	}

	public void open()  throws store.DatabaseException {
		// Only DaException is translated. EmptyStackException and NoSuchElementException are
		// caught and rethrown unchanged.
		try {
			try { ralsaTor.add(); }
			catch (app.db.DaException daException) {throw new store.DatabaseException (daException);}
			}
		catch ( EmptyStackException ignored) {throw ignored;}
		catch (NoSuchElementException ignored) {throw ignored;}
	}

	public void close() throws store.DatabaseException {

		try { 
			try {
				ralsaTor.update();
		}
			catch (app.db.DaException daException) {throw new store.DatabaseException (daException);}
		}
		catch ( EmptyStackException ignored) {throw ignored;}
		catch (NoSuchElementException ignored) {throw ignored;}
		}


	public void fetch() throws store.DatabaseException {

		try {
			try { ralsaTor.retrieve();}
			catch (  app.db.DaException daException) {throw new store.DatabaseException (daException);}
		}
		catch ( EmptyStackException ignored) {throw ignored;}
		catch (NoSuchElementException ignored) {throw ignored;}
		}

	public void select() throws store.DatabaseException {

		try {
			// Select deletes the wrapped row rather than querying.
			try {ralsaTor.delete();}
			catch (  app.db.DaException daException) {throw new store.DatabaseException (daException);}
		}
		catch ( EmptyStackException ignored) {throw ignored;}
		catch (NoSuchElementException ignored) {throw ignored;}
		}

	/**
	 * Returns the connection of the wrapped row as a session
	 *
	 * @return	a <code>DbSession</code> around the row's connection
	 */
	public store.DbSession getConnection() {

			return new DbSession(ralsaTor.getConnection());
	}


	/**
	 * Sets the default connection used by all TaskPerson rows.
	 *
	 * @param	connectionSession	the session whose connection is used
	 */
	public void setConnection(DbSession connectionSession) {
		// Only the session's connection is used. It becomes the TaskPerson default connection, and
		// the wrapped row is not changed directly.
		TaskPerson.setDefaultConnection(connectionSession.getConnection());			
	}
	
    
    /**
     * Replaces each TaskPerson of the vector by a wrapper around it.
     * 
     * @param rows a vector of TaskPerson objects
     */
    public static void wrapRows(Vector rows){
    	// The size is read once, and setElementAt keeps it unchanged, so the bound stays valid.
    	// For example, three rows become three wrappers at indices 0 to 2. Any element that is not
    	// a TaskPerson, including an existing wrapper, causes a ClassCastException.
    	int length = rows.size(); 

        for (int i = 0; i < length; i++){
            rows.setElementAt(new RalsaTorWrapper((TaskPerson)rows.elementAt(i)),i);
        }
    }

}
