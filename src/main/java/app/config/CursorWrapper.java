/*
 * Adapts one ProgramConfig to the DbHandle and DbLink interfaces, so code written against those
 * interfaces can read and change a config. Each getter and setter forwards to a delegate member
 * with a different name. The four lifecycle methods forward to the delegate's add, update,
 * retrieve and delete calls, and they turn DaException into DatabaseException. Every constructor
 * except the one that wraps an existing config also sets the delegate's state to 100 and writes
 * the class-wide ProgramConfig table prefix, so that prefix is shared by all instances.
 */
package app.config;

import app.db.DaException;
import app.db.DbConnection;
import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import dbhandle2.DbHandle;
import dbhandle2.DbLink;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class CursorWrapper extends DbHandle implements DbLink {

	/**
	 * The single config that every call on this wrapper reads from or writes to.
	 */
	private ProgramConfig delegate;

	/**
	 * Builds a fresh config with state 100, then takes the table prefix from AppContext.
	 */
	public CursorWrapper () {
		this.delegate = new ProgramConfig ();
		delegate.setNiconAndFlag ((short) 100);
		ProgramConfig.setTablePrefix (AppContext.instance.getSchemaPrefix());
	}

	/**
	 * Wraps an existing config as it is: neither its state nor the shared table prefix is touched.
	 */
	public CursorWrapper (ProgramConfig v) {
		this.delegate = v;
	}

	public CursorWrapper (ConfigKey k, DbConnection cnn) {
		this.delegate = new ProgramConfig (k, cnn);
		delegate.setNiconAndFlag((short) 100);
		ProgramConfig.setTablePrefix(AppContext.instance.getSchemaPrefix());
	}

	/**
	 * A null prefix falls back to the AppContext schema prefix, and any other value, even an empty
	 * one, is used as given.
	 */
	public CursorWrapper (DbConnection cnn, String prefix) {
		this.delegate = new ProgramConfig (cnn);
		delegate.setNiconAndFlag((short) 100);
		if (prefix == null) {
			ProgramConfig.setTablePrefix(AppContext.instance.getSchemaPrefix());
		} else {
			ProgramConfig.setTablePrefix(prefix);
		}
	}

	public CursorWrapper (ConfigKey k) {
		this.delegate = new ProgramConfig (k);
		delegate.setNiconAndFlag((short) 100);
		ProgramConfig.setTablePrefix(AppContext.instance.getSchemaPrefix());
	}

	/**
	 * A getter and the setter of the same property may reach different delegate members; for
	 * example, getUrl reads getConfigName while setUrl calls setPrefix.
	 */
	public String getUrl () {
		return delegate.getConfigName ();
	}

	public String getUser () {
		return delegate.getDirectoryName ();
	}

	public String getDriverName () {
		return delegate.getExtension ();
	}

	public String getSchema () {
		return delegate.getFileName ();
	}

	public short getState () {
		return delegate.getNicon ();
	}

	public void setUrl (String val) {
		delegate.setPrefix (val);
	}

	public void setUser (String val) {
		delegate.setDirectoryNameAndFlag (val);
	}

	public void setSchema (String val) {
		delegate.setFileNameAndFlag (val);
	}

	public void setDriverName (String val) {
		delegate.setOwner (val);
	}

	public void setState (short val) {
		delegate.setNiconAndFlag (val);
	}

	/**
	 * Reports the delegate's modified flag.
	 */
	public boolean isOpen () {
		return delegate.getModified ();
	}

	/**
	 * Replaces each element in place with a wrapper around it. Every element must be a
	 * ProgramConfig, or a ClassCastException stops the loop partway. An empty vector is left
	 * unchanged.
	 */
	public static void wrapAll (Vector v) {
		for (int i = 0, n = v.size (); i < n; i++) {
			v.setElementAt (new CursorWrapper
			((ProgramConfig)
			 v.elementAt (i)), i);
		}
	}

	/**
	 * Calls the delegate's add. The two unchecked exceptions pass through unchanged, and only
	 * DaException is wrapped.
	 */
	public void open () throws DatabaseException {
		try {
			delegate.add ();
		} catch (EmptyStackException e) {
			throw e;
		} catch (NoSuchElementException e) {
			throw e;
		} catch (DaException e) {
			throw new DatabaseException (e);
		}
	}

	/**
	 * Forwards to the delegate's update, with the same exception handling as open.
	 */
	public void close () throws DatabaseException {
		try {
			delegate.update ();
		} catch (EmptyStackException e) {
			throw e;
		} catch (NoSuchElementException e) {
			throw e;
		} catch (DaException e) {
			throw new DatabaseException (e);
		}
	}

	/**
	 * Forwards to the delegate's retrieve.
	 */
	public void disconnect () throws DatabaseException {
		try {
			delegate.retrieve ();
		} catch (EmptyStackException e) {
			throw e;
		} catch (NoSuchElementException e) {
			throw e;
		} catch (DaException e) {
			throw new DatabaseException (e);
		}
	}

	/**
	 * Forwards to the delegate's delete.
	 */
	public void connect () throws DatabaseException {
		try {
			delegate.delete ();
		} catch (EmptyStackException e) {
			throw e;
		} catch (NoSuchElementException e) {
			throw e;
		} catch (DaException e) {
			throw new DatabaseException (e);
		}
	}

	/**
	 * Builds a new session object on every call around the delegate's current connection.
	 */
	public DbSession getContext () {
		return new DbSession (
			delegate.getConnection ());
	}

	/**
	 * Sets ProgramConfig's class-wide default connection, not one for this delegate alone. cnn
	 * must not be null.
	 */
	public void setSource (DbSession cnn) {
		ProgramConfig.setDefaultConnection (cnn.getConnection ());
	}

}
