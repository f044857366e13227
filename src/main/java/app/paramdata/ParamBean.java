/*
 * Wraps one ParamRecord (a row of the OBSARIO table) behind the DataObject interface, so callers
 * reach the row's columns and its insert, update, load and delete through one object. Property
 * accessors forward to record fields under different names, and each database operation forwards
 * to the record, turning a DaException into a DatabaseException. The schema prefix and default
 * connection are static on ParamRecord, so constructing a bean or calling setConnection changes
 * them for every record.
 */
package app.paramdata;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

import db.model.DataObject;
import db.model.DataObjectSpec;

public class ParamBean extends DataObject implements DataObjectSpec {

	private ParamRecord record;

	/**
	 * A null schemaPrefix falls back to the application-wide prefix from AppContext; either way
	 * the static prefix of all ParamRecords is overwritten.
	 */
	public ParamBean(ParamKey key, DbConnection con, String schemaPrefix) {
		record = new ParamRecord(key, con);
		if (schemaPrefix == null) {
			ParamRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		} else {
			ParamRecord.setSchemaPrefix(schemaPrefix);
		}
	}


	/**
	 * No key is passed, so the record starts with an empty ParamKey.
	 */
	public ParamBean(DbConnection con, String schemaPrefix) {
		record = new ParamRecord(con);
		if (schemaPrefix == null) {
			ParamRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		} else {
			ParamRecord.setSchemaPrefix(schemaPrefix);
		}
	}

	/**
	 * Returns the PARAM column, not the key.
	 */
	public String getPrimkey()
	{
		return record.getParam();
	}


	public String getUrlnm()
	{
		return record.getPgname();
	}

	/**
	 * Returns the row's PRIMKEY from the record's ParamKey.
	 */
	public String getAcckey()
	{
		return record.getPrimkey();
	}

	public boolean isChanged()
	{
		return record.getModified();
	}

	public void setPrimkey(String value)
	{
		record.setParam(value);
	}


	public void setUrlnm(String value)
	{
		record.setPgname(value);
	}

	public void setAcckey(String value)
	{
		record.setPrimkey(value);
	}



	/**
	* Returns a copy of this bean with a cloned key.
	**/
	public Object getData() {
		// Copies only the PGNAME and PARAM values; because this goes through the setters, the copy
		// has both columns marked changed and is modified.
		ParamBean out = new ParamBean((ParamKey)record.getKey().clone(), record.getOwnConnection(), ParamRecord.getSchemaPrefix());
		out.setUrlnm(record.getPgname());
		out.setPrimkey(record.getParam());
		return out;
	}

	/**
	* Inserts the record.
	**/
	public void add() throws DatabaseException {
		// Only DaException is wrapped; the other two exception types propagate unchanged.
		try {
			record.add();
		} catch (DaException daEx) {
			throw new DatabaseException(daEx);
		} catch (EmptyStackException empty) {
			throw empty;
		} catch (NoSuchElementException noSuch) {
			throw noSuch;
		}
	}

	/**
	* Updates the changed columns of the record.
	**/
	public void update() throws DatabaseException {
		try {
			record.update();
		} catch (DaException daEx) {
			throw new DatabaseException(daEx);
		} catch (EmptyStackException empty) {
			throw empty;
		} catch (NoSuchElementException noSuch) {
			throw noSuch;
		}
	}


	/**
	* Loads the record.
	**/
	public void retrieve() throws DatabaseException {
		try {
			record.retrieve();
		} catch (DaException daEx) {
			throw new DatabaseException(daEx);
		} catch (EmptyStackException empty) {
			throw empty;
		} catch (NoSuchElementException noSuch) {
			throw noSuch;
		}
	}

	/**
	* Deletes the record.
	**/
	public void delete() throws DatabaseException {
		try {
			record.delete();
		} catch (DaException daEx) {
			throw new DatabaseException(daEx);
		} catch (EmptyStackException empty) {
			throw empty;
		} catch (NoSuchElementException noSuch) {
			throw noSuch;
		}
	}

	/**
	 * Wraps the record's resolved connection: its own, else the static default, else
	 * DbConnection.getDefault().
	 */
	public DbSession getConnection() {
		return new DbSession(record.getConnection());
	}


	/**
	 * Sets the static default connection for all ParamRecords rather than a connection owned by
	 * this record.
	 */
	public void setConnection(DbSession session) {
		ParamRecord.setDefaultConnection(session.getConnection());
	}


}
