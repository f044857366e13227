package app.licensekey;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import app.lists.RowList;
import app.lists.BaseList;

import java.util.Vector;

/** Public wrapper for class LicKey. Exposes field
	* accessor and record manipulation methods.
	*
	* A record holds the result of a database operation or
	* contains data to be committed to the database.
	*
	* @see app.licensekey.LicKey
	*/

public class LickeyRecord extends BaseList implements RowList  {

	// A single database row
	private LicKey data;
	/**
	 * Create a LickeyRecord that wraps the specified LicKey record.
	 */
	public LickeyRecord(LicKey row) {
		data = row;
	}
	/**
	 * Create a LickeyRecord that wraps a new LicKey record on the given
	 * connection and sets the table prefix, defaulting to the context's prefix.
	 */
	public LickeyRecord(DbConnection conn, String tablePrefix) {
		data = new LicKey(conn);
		// The table prefix is static on LicKey, so this affects every LicKey and every cursor, not
		// only this record.
		if (tablePrefix == null) {
			LicKey.setTablePrefix(AppContext.instance.getSchemaPrefix());
		}
		else {
			LicKey.setTablePrefix(tablePrefix);
		}
	}
	/**
	 * Creates a new LickeyRecord that wraps a new LicKey record for the
	 * specified primary key and connection.
	 * @param primKey the primKey
	 * @param defaultConnection the default connection
	 */
	public LickeyRecord(PrimaryKey primKey, DbConnection defaultConnection) {
		data = new LicKey(primKey, defaultConnection);
		// Always resets the shared prefix to the context default, overwriting any prefix set by
		// another constructor.
		LicKey.setTablePrefix(AppContext.instance.getSchemaPrefix());
	}
	/**
	 * Given field name, sets field value.
	 */
	public void setFirstName(String newVal) {
		data.setFirstName(newVal);
	}
	/**
	 * Given field name, sets field value.
	 */
	public void setUserId(String newVal) {
		data.setGlobalKey(newVal);
	}
	/**
	 * Given field name, sets field value.
	 */
	public void setLastName(String newVal) {
		data.setName(newVal);
	}
	/**
	 * Given field name, sets field value.
	 */
	public void setUserKey(String newVal) {
		data.setOriginKey(newVal);
	}
	/**
	 * Given field name, sets field value.
	 */
	public void setKeyCode(String newVal) {
		// Goes through setPrimKeyRaw rather than a plain setter, unlike the other fields.
		data.setPrimKeyRaw(newVal);
	}
	/**
	 * Given field name, sets field value.
	 */
	public void setRelease(String newVal) {
		data.setRelease(newVal);
	}
	/**
	 * Given field name, sets field value.
	 */
	public void setType(String newVal) {
		data.setType(newVal);
	}
	/**
	 * Given field name, sets field value.
	 */
	public void setState(String newVal) {
		data.setVersion(newVal);
	}
	/**
	 * Given field name, gets field value.
	 */
	public String getFirstName() {
		return data.getFirstName();
	}
	/**
	 * Given field name, gets field value.
	 */
	public String getUserId() {
		return data.getGlobalKey();
	}
	/**
	 * Given field name, gets field value.
	 */
	public String getLastName() {
		return data.getName();
	}
	/**
	 * Given field name, gets field value.
	 */
	public String getUserKey() {
		return data.getOriginKey();
	}
	/**
	 * Given field name, gets field value.
	 */
	public String getKeyCode() {
		return data.getPrimKey();
	}
	/**
	 * Given field name, gets field value.
	 */
	public String getRelease() {
		return data.getRelease();
	}
	/**
	 * Given field name, gets field value.
	 */
	public String getType() {
		return data.getType();
	}
	/**
	 * Given field name, gets field value.
	 */
	public String getState() {
		return data.getVersion();
	}
	/**
	 * Returns a session built from the connection of the wrapped record.
	 */
	public DbSession getSession() {
		return new DbSession(data.getConnection());
	}
	/**
	 * Sets the default connection of LicKey from the given session.
	 */
	public void setSession(DbSession sess) {
		LicKey.setDefaultConnection(sess.getConnection());
	}
	/**
	 * Inserts a new record into the database.
	 * @exception store.DatabaseException if an error occurs
	 */
	public void insert(int newRecordFlag) throws store.DatabaseException {
		try {
			data.add();
		} catch (DaException ex) {
			throw new DatabaseException(ex);
		}
	}
	/**
	 * Updates the Row in the Database using the values from this record.
	 * @exception store.DatabaseException if an error occurs
	 */
	public void update() throws store.DatabaseException {
		try {
			data.update();
		} catch (DaException ex) {
			throw new DatabaseException(ex);
		}
	}
	/**
	 * Deletes the Row in the Database with primarykey matching this record.
	 */
	public void delete() throws store.DatabaseException {
		try {
			data.delete();
		} catch (DaException ex) {
			throw new DatabaseException(ex);
		}
	}
	/**
	 * Saves the record by inserting it into the database.
	 */
	public void save() throws store.DatabaseException {
		try {
			data.add();
		} catch (DaException ex) {
			throw new DatabaseException(ex);
		}
	}
	/**
	 * Retrieves the Row in the Database with primary key matching this record.
	 * @exception store.DatabaseException if an error occurs
	 */
	public void refresh() throws store.DatabaseException {
		try {
			data.retrieve();
		} catch (DaException ex) {
			throw new DatabaseException(ex);
		}
	}
	/**
	 * Creates LickeyRecord for each LicKey object within the vector.
	 */
	public static void wrapRecords(Vector vec) {
		int size = vec.size();
		for (int i = 0; i < size; i++) {
			vec.setElementAt(new LickeyRecord((LicKey) vec.elementAt(i)), i);
		}
	}
}
