/*
 * Exposes a TelemRecord row through the AbstractRecord interface. Each getter and setter passes
 * straight to one TelemRecord column, and the persistence methods call the matching TelemRecord
 * operation. The table prefix and default connection are static on TelemRecord, so the
 * constructors and setRow change them for every instance, not only this one. Each persistence
 * method lets EmptyStackException and NoSuchElementException through unchanged and wraps
 * DaException in DatabaseException, so callers see one database exception type.
 */
package instantdb;

import app.config3.AbstractRecord;
import app.db.DaException;
import app.db.DbConnection;
import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

import rennovik.TelemRecord;

/**
 * InstantDB TELEM element: AbstractRecord over a rennovik.TelemRecord. Operations: moveFirst inserts the row, moveNext
 * updates its changed columns, movePrevious deletes it, moveLast rewrites every column, fetch(timeout)
 * reads it by key (InstantDB has no query timeout: the timeout is not used).
 */
public class InstantDbRecord extends AbstractRecord {

	/**
	 * The wrapped row: all column values and the key live here, and this class holds no other
	 * state.
	 */
	private TelemRecord delegate;

	public InstantDbRecord () {
		this.delegate = new TelemRecord ();
		// Sets the prefix shared by every TelemRecord, taken from the application's schema.
		TelemRecord.setTablePrefix (AppContext.instance.getSchemaPrefix());
	}

	public InstantDbRecord (TelemRecord v) {
		// Uses the given row as is and leaves the shared table prefix unchanged.
		this.delegate = v;
	}

	public InstantDbRecord (DbConnection cnn, String prefix) {
		this.delegate = new TelemRecord (cnn);
		// A null prefix falls back to the application's schema prefix; any other value, even an
		// empty one, replaces the shared prefix for every TelemRecord.
		if (prefix == null) {
			TelemRecord.setTablePrefix (AppContext.instance.getSchemaPrefix());
		} else {
			TelemRecord.setTablePrefix (prefix);
		}
	}

	public String getConfigName () {
		return delegate.getModest ();
	}

	public String getExtension () {
		return delegate.getCod ();
	}

	public String getDirectoryName () {
		return delegate.getDirname ();
	}

	public String getFileName () {
		return delegate.getName ();
	}

	public int getSortOrder () {
		return delegate.getNbcont ();
	}

	public short getIcon () {
		return delegate.getNicon ();
	}

	public String getTitle () {
		return delegate.getObjet ();
	}

	public String getDescription () {
		return delegate.getPostit ();
	}

	public String getPath () {
		return delegate.getPrimkey ();
	}

	public String getCommand () {
		return delegate.getRef1 ();
	}

	public String getArguments () {
		return delegate.getRef2 ();
	}

	public String getWorkingDirectory () {
		return delegate.getRef3 ();
	}

	public String getEditor () {
		return delegate.getType ();
	}

	public String getViewer () {
		return delegate.getTypelem ();
	}

	public void setConfigName (String val) {
		delegate.setModest (val);
	}

	public void setExtension (String val) {
		delegate.setCod (val);
	}

	public void setDirectoryName (String val) {
		delegate.setDirname (val);
	}

	public void setFileName (String val) {
		delegate.setName (val);
	}

	public void setSortOrder (int val) {
		delegate.setNbcont (val);
	}

	public void setIcon (short val) {
		delegate.setNicon (val);
	}

	public void setTitle (String val) {
		delegate.setObjet (val);
	}

	public void setDescription (String val) {
		delegate.setPostit (val);
	}

	public void setPath (String val) {
		delegate.setPrimkeyRaw (val);
	}

	public void setCommand (String val) {
		delegate.setRef1 (val);
	}

	public void setArguments (String val) {
		delegate.setRef2 (val);
	}

	public void setWorkingDirectory (String val) {
		delegate.setRef3 (val);
	}

	public void setEditor (String val) {
		delegate.setType (val);
	}

	public void setViewer (String val) {
		delegate.setTypelem (val);
	}

	/** The key value; null for an element not stored yet. */
	public Object getKey () {
		return delegate.getPrimkey ();
	}

	public boolean isChanged () {
		return delegate.isModified ();
	}

	/** Sets the default connection of every TelemRecord without one of its own. */
	public void setRow (DbSession session) {
		TelemRecord.setDefaultConnection (session.getConnection ());
	}

	/** The session of the connection this element uses. */
	public DbSession getRow () {
		return new DbSession (delegate.getConnection ());
	}

	/** The session of this element's own connection (its connection may be null). */
	public DbSession getRowCopy () {
		return new DbSession (delegate.getOwnConnection ());
	}

	public static void wrapAll (Vector v) {
		// Replaces each element in place with a wrapper around it. Every element must be a
		// TelemRecord, or the cast throws ClassCastException and leaves the earlier elements
		// already wrapped. The size is read once, which holds because setElementAt never changes
		// it.
		for (int i = 0, n = v.size (); i < n; i++) {
			v.setElementAt (new InstantDbRecord ((TelemRecord) v.elementAt (i)), i);
		}
	}

	public void fetch (int timeout) throws DatabaseException {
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

	public void moveFirst () throws DatabaseException {
		try {
			// Inserts the row; a failure reaches the caller as a DatabaseException carrying the
			// DaException.
			delegate.add ();
		} catch (EmptyStackException e) {
			throw e;
		} catch (NoSuchElementException e) {
			throw e;
		} catch (DaException e) {
			throw new DatabaseException (e);
		}
	}

	public void moveLast () throws DatabaseException {
		try {
			delegate.updateAll ();
		} catch (EmptyStackException e) {
			throw e;
		} catch (NoSuchElementException e) {
			throw e;
		} catch (DaException e) {
			throw new DatabaseException (e);
		}
	}

	public void moveNext () throws DatabaseException {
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

	public void movePrevious () throws DatabaseException {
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

}
