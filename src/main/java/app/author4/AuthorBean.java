/*
 * Wraps one Author row so it can be driven through the DbOperations interface of Database. The
 * connection-style properties map onto Author columns: user to email, password to elemkey, host to
 * firstname, port to mailkey, schema to name, driver to title, url to typ. The lifecycle calls map
 * to row persistence: close inserts, begin updates, commit retrieves and open deletes. Data-access
 * failures from the row surface as DatabaseException.
 */
package app.author4;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.Vector;

import app.data3.DbOperations;

public class AuthorBean extends app.data3.Database 
implements DbOperations {
	private Author row;
	
	public AuthorBean() {
		row = new Author();
		// The schema prefix is set through a static call on Author, so it is not tied to this row;
		// the start date defaults to today from AppContext.
		Author.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		setStartDate(AppContext.currentDate());
	}
	
	/**
	 * Adopts an existing row as is: neither the schema prefix nor the start date is touched, so
	 * wrapping a fetched row keeps its mail date.
	 */
	public AuthorBean(Author row) {
		this.row = row;
	}
	
	public AuthorBean(DbConnection conn, String schema) {
		row = new Author(conn);
		// A null schema falls back to the application-wide prefix from AppContext.
		if (schema == null)
			Author.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		else
			Author.setSchemaPrefix(schema);
		setStartDate(AppContext.currentDate());
	}
	
	public AuthorBean(AuthorKey key) {
		row = new Author(key);
		Author.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		setStartDate(AppContext.currentDate());
	}
	
	public AuthorBean(AuthorKey key,DbConnection conn) {
		row = new Author(key,conn);
		Author.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		setStartDate(AppContext.currentDate());
	}
	
	public String getUser() {
		return row.getEmail();
	}
	
	public String getPassword() {
		return row.getElemkey();
	}
	
	public String getHost() {
		return row.getFirstname();
	}
	
	public String getPort() {
		return row.getMailKey();
	}
	
	public String getSchema() {
		return row.getName();
	}
	
	public String getDriver() {
		return row.getTitle();
	}
	
	public String getUrl() {
		return row.getTyp();
	}
	
	public void setUser(String value) {
		row.setEmail(value);
	}
	
	public void setPassword(String value) {
		row.setElemkey(value);
	}
	
	public void setHost(String value) {
		row.setFirstname(value);
	}
	
	public void setPort(String value) {
		row.setMailKey(value);
	}
	
	public void setSchema(String value) {
		row.setName(value);
	}
	
	public void setDriver(String value) {
		row.setTitle(value);
	}
	
	public void setUrl(String value) {
		row.setTyp(value);
	}
	
	public void close() throws DatabaseException {
		try {
			// DaException is wrapped in DatabaseException, while the two unchecked collection
			// exceptions are rethrown unchanged rather than wrapped.
			row.insert();
		} catch (DaException anExc) {
			throw new DatabaseException(anExc);
		} catch (java.util.EmptyStackException anExc) {
			throw anExc;
		} catch (java.util.NoSuchElementException anExc) {
			throw anExc;
		}
	}
	
	public void begin() throws DatabaseException {
		try {
			row.update();
		} catch (DaException anExc) {
			throw new DatabaseException(anExc);
		} catch (java.util.EmptyStackException anExc) {
			throw anExc;
		} catch (java.util.NoSuchElementException anExc) {
			throw anExc;
		}
	}
	
	public void commit() throws DatabaseException {
		try {
			row.retrieve();
		} catch (DaException anExc) {
			throw new DatabaseException(anExc);
		} catch (java.util.EmptyStackException anExc) {
			throw anExc;
		} catch (java.util.NoSuchElementException anExc) {
			throw anExc;
		}
	}
	
	public void open() throws DatabaseException {
		try {
			row.delete();
		} catch (DaException anExc) {
			throw new DatabaseException(anExc);
		} catch (java.util.EmptyStackException anExc) {
			throw anExc;
		} catch (java.util.NoSuchElementException anExc) {
			throw anExc;
		}
	}
	
	public DbSession getConfig() {
		return new DbSession(row.getConnection());
	}
	
	public void setConfig(DbSession db) {
		// Sets Author's default connection, not this row's own; AuthorQuery.getConnection falls
		// back to it when a cursor has no connection of its own.
		Author.setDefaultConnection(db.getConnection());
	}
	
	public static void wrapAll(Vector rows) {
		// Replaces each element of the given vector in place with a bean around it; every element
		// must be an Author or the cast fails, and the size is read once before the loop.
		int count = rows.size();
		for (int idx = 0; idx < count; idx++){
			rows.setElementAt(new AuthorBean((Author) rows.elementAt(idx)), idx);
		}
	}
	
	public void setStartDate(java.sql.Date value) {
		// Stored as a Timestamp in the mail date column; a null value throws NullPointerException
		// at getTime.
		java.sql.Timestamp temp = new java.sql.Timestamp(value.getTime());
		row.setMailDate(temp);
	}
	
	public java.sql.Date getStartDate() {
		java.sql.Date value = null;
		java.util.Date temp = row.getMailDate();
		// A missing mail date yields null rather than failing.
		if (temp != null)
			value = new java.sql.Date(temp.getTime());
		return value;
	}
}
