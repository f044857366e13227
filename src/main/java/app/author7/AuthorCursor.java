/*
 * Adapts a single AUTHOR row (an Author) to the Database and DbOperations interfaces by mapping
 * connection-style properties and lifecycle calls onto the row's columns and data-access methods.
 * Constructors create or adopt the row. All constructors except the one taking an existing Author
 * also set the class-wide table prefix and stamp the mail date with the current date. Each
 * lifecycle method forwards to one Author operation and turns DaException into DatabaseException.
 * wrapAll turns a vector of Author rows into wrappers in place.
 */
package app.author7;

import app.data3.Database;
import app.data3.DbOperations;

import app.db.DaException;
import app.db.DbConnection;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

/**
 * Wraps a row of table AUTHOR.
 */
public class AuthorCursor extends Database implements DbOperations
{
	private Author author;

	public AuthorCursor()
	{
		author = new Author();
		// setTablePrefix is called on the class, so every construction resets the prefix shared by
		// all Author rows.
		Author.setTablePrefix(AppContext.instance.getSchemaPrefix());
		setStartDate(AppContext.currentDate());
	}

	/**
	 * Adopts an existing row as it is: neither the table prefix nor the mail date is touched, so
	 * the values already in the row are kept.
	 */
	public AuthorCursor(Author author)
	{
		this.author = author;
	}

	public AuthorCursor(DbConnection conn, String tablePrefix)
	{
		author = new Author(conn);
		// A null prefix falls back to the application schema prefix, as in the other constructors.
		if (tablePrefix == null)
			Author.setTablePrefix(AppContext.instance.getSchemaPrefix());
		else
			Author.setTablePrefix(tablePrefix);
		setStartDate(AppContext.currentDate());
	}

	public AuthorCursor(AuthorKey key)
	{
		author = new Author(key);
		Author.setTablePrefix(AppContext.instance.getSchemaPrefix());
		setStartDate(AppContext.currentDate());
	}

	public AuthorCursor(AuthorKey key, DbConnection conn)
	{
		author = new Author(key, conn);
		Author.setTablePrefix(AppContext.instance.getSchemaPrefix());
		setStartDate(AppContext.currentDate());
	}

	/**
	 * Each connection property is mapped onto an AUTHOR column through these getters; each setter
	 * below writes the column its getter reads.
	 */
	public String getUser()
	{return this.author.getEmail();}

	public String getPassword()
	{return this.author.getElemkey();}

	public String getHost()
	{return this.author.getFirstName();}

	public String getPort()
	{return this.author.getMailKey();}

	public String getSchema()
	{return this.author.getName();}

	public String getDriver()
	{return this.author.getTitre();}

	public String getUrl()
	{return this.author.getTyp();}

	public void setUser(String val)
	{this.author.updateEmail(val);}

	public void setPassword(String val)
	{this.author.setElemkey(val);}

	public void setHost(String val)
	{this.author.setFirstName(val);}

	public void setPort(String val)
	{this.author.updateMailKey(val);}

	public void setSchema(String val)
	{this.author.setName(val);}

	public void setDriver(String val)
	{this.author.updateTitre(val);}

	public void setUrl(String val)
	{this.author.setTyp(val);}

	public void close() throws DatabaseException
	{
		try {
			// Delegates to author.add(). Only DaException is wrapped; EmptyStackException and
			// NoSuchElementException propagate unchanged.
			author.add();
		} catch (EmptyStackException ex) {
			throw ex;
		} catch (NoSuchElementException ex) {
			throw ex;
		} catch (DaException daex) {
			throw new DatabaseException(daex);
		}
	}

	public void begin() throws DatabaseException
	{
		try {
			// Same pattern as close(), delegating to author.update().
			author.update();
		} catch (EmptyStackException ex) {
			throw ex;
		} catch (NoSuchElementException ex) {
			throw ex;
		} catch (DaException daex) {
			throw new DatabaseException(daex);
		}
	}

	public void commit() throws DatabaseException
	{
		try {
			// Same pattern, delegating to author.retrieve().
			author.retrieve();
		} catch (EmptyStackException ex) {
			throw ex;
		} catch (NoSuchElementException ex) {
			throw ex;
		} catch (DaException daex) {
			throw new DatabaseException(daex);
		}
	}

	public void open() throws DatabaseException
	{
		try {
			// Same pattern, delegating to author.delete().
			author.delete();
		} catch (EmptyStackException ex) {
			throw ex;
		} catch (NoSuchElementException ex) {
			throw ex;
		} catch (DaException daex) {
			throw new DatabaseException(daex);
		}
	}

	public DbSession getConfig()
	{
		// Each call wraps the row's current connection in a new DbSession.
		return new DbSession(this.author.getConnection());
	}

	/**
	 * Sets Author's default connection through a class-level call, so it reaches beyond this
	 * wrapper; this row's own connection is not set here.
	 */
	public void setConfig(DbSession sess)
	{Author.setDefaultConnection(sess.getConnection());}

	public void setStartDate(java.sql.Date dbStartDate)
	{author.updateMailDate(dbStartDate);}

	public java.sql.Date getStartDate()
	{return author.getMailDate();}

	/** Replaces every Author in the vector by a wrapper around it. */
	public static void wrapAll(java.util.Vector vec)
	{
		// The size is read once and elements are replaced by index, so the vector's length never
		// changes; every element must be an Author or the cast throws ClassCastException.
		int size = vec.size();
		for (int i = 0; i < size; ++i)
			vec.setElementAt(new AuthorCursor((Author)vec.elementAt(i)), i);
	}
}
