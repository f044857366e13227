/*
 * Adapts a single LicenseKey row to the BaseList/RowList interface. The getters and setters
 * forward to row fields that often have other names. fetchRows, refresh, save, update and delete
 * forward to the row's retrieve, add, update and delete. A DaException from the row is rethrown as
 * DatabaseException, while EmptyStackException and NoSuchElementException propagate unchanged.
 * Every constructor except the one taking a LicenseKey also sets LicenseKey's static schema
 * prefix, which all LicenseKey instances share, so building a wrapper changes the table prefix
 * used by later SQL. wrapRows turns a Vector of rows into wrappers in place.
 */
package app.keytable;

import app.db.DaException;
import app.db.DbConnection;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.lists.BaseList;
import app.lists.RowList;

import java.util.Vector;

public class KeyRowWrapper extends BaseList implements RowList {
	/**
	 * The wrapped row. Every accessor and persistence call goes to it, and only the constructors
	 * assign it.
	 */
	private LicenseKey row;

	public KeyRowWrapper() {
		row = new LicenseKey();
		LicenseKey.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	/**
	 * Wraps an existing row as it is and leaves the static schema prefix untouched; wrapRows uses
	 * this constructor.
	 */
	public KeyRowWrapper(LicenseKey licensekey) {
		row = licensekey;
	}

	public KeyRowWrapper(PrimaryKey primarykey, DbConnection dbconnection) {
		row = new LicenseKey(primarykey, dbconnection);
		LicenseKey.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	/**
	 * A null prefix falls back to the application's prefix. Any other value becomes the prefix for
	 * all LicenseKey instances.
	 */
	public KeyRowWrapper(DbConnection dbconnection, String s) {
		row = new LicenseKey(dbconnection);
		if (s == null)
			LicenseKey.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		else
			LicenseKey.setSchemaPrefix(s);
	}

	public KeyRowWrapper(PrimaryKey primarykey) {
		row = new LicenseKey(primarykey);
		LicenseKey.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	/**
	 * Wrapper names differ from the row's: userId maps to globalKey, lastName to name, userKey to
	 * originKey, keyCode to primKey and state to version. firstName, release and type keep their
	 * names.
	 */
	public void setFirstName(String s) {
		row.setFirstName(s);
	}

	public void setUserId(String s) {
		row.setGlobalKey(s);
	}

	public void setLastName(String s) {
		row.setName(s);
	}

	public void setUserKey(String s) {
		row.setOriginKey(s);
	}

	public void setKeyCode(String s) {
		row.setPrimKey(s);
	}

	public void setRelease(String s) {
		row.setRelease(s);
	}

	public void setType(String s) {
		row.setType(s);
	}

	public void setState(String s) {
		row.setVersion(s);
	}

	public String getFirstName() {
		return row.getFirstName();
	}

	public String getUserId() {
		return row.getGlobalKey();
	}

	public String getLastName() {
		return row.getName();
	}

	public String getUserKey() {
		return row.getOriginKey();
	}

	public String getKeyCode() {
		return row.getPrimKey();
	}

	public String getRelease() {
		return row.getRelease();
	}

	public String getType() {
		return row.getType();
	}

	public String getState() {
		return row.getVersion();
	}

	/**
	 * Builds a new DbSession around the row's own connection on each call, so two calls return
	 * different session objects.
	 */
	public DbSession getSession() {
		store.DbSession dbsession = new store.DbSession(row.getConnection());
		return dbsession;
	}

	/**
	 * Sets only LicenseKey's static default connection. The wrapped row's own connection is not
	 * changed by this call.
	 */
	public void setSession(DbSession dbsession) {
		LicenseKey.setDefaultConnection(dbsession.getConnection());
	}

	/**
	 * The int argument is not used; this method and refresh both reload the row through retrieve.
	 */
	public void fetchRows(int i) throws DatabaseException {
		try {
			row.retrieve();
		} catch (DaException dabaseexception) {
			throw new DatabaseException(dabaseexception);
		} catch (java.util.EmptyStackException emptystackexception) {
			throw emptystackexception;
		} catch (java.util.NoSuchElementException nosuchelementexception) {
			throw nosuchelementexception;
		}
	}

	/**
	 * Inserts the row through add, whereas update below changes an existing row.
	 */
	public void save() throws DatabaseException {
		try {
			row.add();
		} catch (DaException dabaseexception) {
			throw new DatabaseException(dabaseexception);
		} catch (java.util.EmptyStackException emptystackexception) {
			throw emptystackexception;
		} catch (java.util.NoSuchElementException nosuchelementexception) {
			throw nosuchelementexception;
		}
	}

	public void update() throws DatabaseException {
		try {
			row.update();
		} catch (DaException dabaseexception) {
			throw new DatabaseException(dabaseexception);
		} catch (java.util.EmptyStackException emptystackexception) {
			throw emptystackexception;
		} catch (java.util.NoSuchElementException nosuchelementexception) {
			throw nosuchelementexception;
		}
	}

	public void refresh() throws DatabaseException {
		try {
			row.retrieve();
		} catch (DaException dabaseexception) {
			throw new DatabaseException(dabaseexception);
		} catch (java.util.EmptyStackException emptystackexception) {
			throw emptystackexception;
		} catch (java.util.NoSuchElementException nosuchelementexception) {
			throw nosuchelementexception;
		}
	}

	public void delete() throws DatabaseException {
		try {
			row.delete();
		} catch (DaException dabaseexception) {
			throw new DatabaseException(dabaseexception);
		} catch (java.util.EmptyStackException emptystackexception) {
			throw emptystackexception;
		} catch (java.util.NoSuchElementException nosuchelementexception) {
			throw nosuchelementexception;
		}
	}

	/**
	 * Replaces each element with a wrapper in place. Every element must be a LicenseKey, or the
	 * cast throws ClassCastException and leaves the earlier elements already wrapped. The size is
	 * read once, which holds because setElementAt does not change it.
	 */
	public static void wrapRows(Vector vector) {
		int size = vector.size();
		for (int i = 0; i < size; i++)
			vector.setElementAt(new KeyRowWrapper((LicenseKey) vector.elementAt(i)), i);
	}
}
