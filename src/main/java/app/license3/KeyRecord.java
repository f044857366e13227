/*
 * Adapts a LicenseKey row to the application's list and record interfaces. Several columns get
 * other names: KeyCode is primkey, UserKey originkey, UserId globalkey, LastName name, and State
 * version. Load, insert, update and delete calls go to the wrapped row, and any DaException is
 * rethrown as a DatabaseException. Most constructors also set LicenseKey's schema prefix.
 */
package app.license3;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import app.lists.RowList;
import app.lists.BaseList;

import java.util.Vector;

/**
 * Wraps a LicenseKey row and exposes its columns through scalar
 * getters and setters.
 */
public class KeyRecord extends BaseList implements RowList {

	/**
	 * The wrapped row, set by every constructor; all accessors and persistence calls go to it.
	 */
	private LicenseKey license = null;

	public KeyRecord() {
		license = new LicenseKey();
		// The schema prefix is static, so building a KeyRecord changes the prefix for all
		// LicenseKey SQL, including KeyCursor's queries.
		LicenseKey.setSchemaPrefix(AppContext.instance
				.getSchemaPrefix());
	}

	/**
	 * Wraps the given row as it is and leaves the schema prefix untouched; wrapAll uses this
	 * constructor.
	 */
	public KeyRecord(LicenseKey license) {
		this.license = license;
	}

	public KeyRecord(PrimaryKey primKey, DbConnection connection) {
		license = new LicenseKey(primKey, connection);
		LicenseKey.setSchemaPrefix(AppContext.instance
				.getSchemaPrefix());
	}

	public KeyRecord(DbConnection connection, String schemaPrefix) {
		license = new LicenseKey(connection);
		// A null prefix falls back to the application context's prefix.
		if (schemaPrefix == null)
			LicenseKey.setSchemaPrefix(AppContext.instance
					.getSchemaPrefix());
		else
			LicenseKey.setSchemaPrefix(schemaPrefix);
	}

	public KeyRecord(PrimaryKey primKey) {
		license = new LicenseKey(primKey);
		LicenseKey.setSchemaPrefix(AppContext.instance
				.getSchemaPrefix());
	}

	public void setFirstName(String firstname) {
		license.setFirstName(firstname);
	}

	public void setUserId(String globalkey) {
		license.setGlobalKey(globalkey);
	}

	public void setLastName(String name) {
		license.setName(name);
	}

	public void setUserKey(String originkey) {
		license.setOriginKey(originkey);
	}

	public void setKeyCode(String primkey) {
		license.setPrimKey(primkey);
	}

	public void setRelease(String release) {
		license.setRelease(release);
	}

	public void setType(String type) {
		license.setType(type);
	}

	public void setState(String version) {
		license.setVersion(version);
	}

	public String getFirstName() {
		return license.getFirstName();
	}

	public String getUserId() {
		return license.getGlobalKey();
	}

	public String getLastName() {
		return license.getName();
	}

	public String getUserKey() {
		return license.getOriginKey();
	}

	public String getKeyCode() {
		return license.getPrimKey();
	}

	public String getRelease() {
		return license.getRelease();
	}

	public String getType() {
		return license.getType();
	}

	public String getState() {
		return license.getVersion();
	}

	/**
	 * Returns a new session around the row's connection on each call.
	 */
	public DbSession getSession() {
		return new DbSession(license.getConnection());
	}

	/**
	 * Sets LicenseKey's static default connection, which KeyCursor.getConnection falls back to.
	 * The wrapped row's own connection is not changed.
	 */
	public void setSession(DbSession key) {
		LicenseKey.setDefaultConnection(key.getConnection());
	}

	/**
	 * The position is not used; the row is reloaded by its own key, the same as refresh.
	 */
	public void fetchRow(int pos) throws DatabaseException {
		try {
			license.retrieve();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}
	}

	public void delete() throws DatabaseException {

		try {
			license.delete();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}

	}

	/**
	 * Saving inserts through add; update is the call that changes an existing row.
	 */
	public void save() throws DatabaseException {

		try {
			license.add();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}
	}

	public void refresh() throws DatabaseException {
		try {
			license.retrieve();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}
	}

	public void update() throws DatabaseException {

		try {
			license.update();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}

	}

	/**
	 * Replaces each element in place with a KeyRecord wrapping it; every element must be a
	 * LicenseKey, or the cast fails.
	 */
	public static void wrapAll(Vector licenses) {
		int size = licenses.size();
		for (int i = 0; i < size; i++) {
			licenses.setElementAt(new KeyRecord(
					((LicenseKey) licenses.elementAt(i))), i);
		}
	}

}
