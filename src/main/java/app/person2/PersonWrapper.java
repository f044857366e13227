/*
 * Lets a PersonRecord be used through the ProductFactory and ProductFields API. Each property
 * accessor forwards to the record's matching getter or setter, whose names differ in case or
 * spelling. The four navigation methods map to persistence calls on the record: first inserts,
 * last updates the changed fields, next loads and previous deletes. Each of them wraps DaException
 * into DatabaseException. Every constructor except the one that wraps an existing record also sets
 * PersonRecord's class-wide schema prefix.
 */
package app.person2;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import app.product.ProductFields;
import app.product.ProductFactory;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class PersonWrapper extends ProductFactory
        implements ProductFields {

	/**
	 * The single record that every accessor and persistence call works on.
	 */
	private PersonRecord record;

	/**
	 * Wraps an existing record without touching the shared schema prefix.
	 */
	public PersonWrapper (PersonRecord v) {
		this.record = v;
	}

	/**
	 * Builds an empty record and takes the schema prefix from AppContext.
	 */
	public PersonWrapper () {
		this.record = new PersonRecord ();
		PersonRecord.setSchemaPrefix (AppContext.instance.getSchemaPrefix());
	}

	public PersonWrapper (PersonName k, DbConnection cnn) {
		this.record = new PersonRecord (k, cnn);
		PersonRecord.setSchemaPrefix (AppContext.instance.getSchemaPrefix());
	}

	/**
	 * A null prefix falls back to the AppContext schema prefix, and any other value is used as
	 * given.
	 */
	public PersonWrapper (DbConnection cnn, String prefix) {
		this.record = new PersonRecord (cnn);
		if (prefix == null) {
			PersonRecord.setSchemaPrefix (AppContext.instance.getSchemaPrefix());
		} else {
			PersonRecord.setSchemaPrefix (prefix);
		}
	}

	public PersonWrapper (PersonName k) {
		this.record = new PersonRecord (k);
		PersonRecord.setSchemaPrefix (AppContext.instance.getSchemaPrefix());
	}

	public String getAdstate () {
		return record.getAdState ();
	}

	public String getCity () {
		return record.getCity ();
	}

	public String getCompany () {
		return record.getCompany ();
	}

	public String getCountry () {
		return record.getCountry ();
	}

	public String getEmail () {
		return record.getEMail ();
	}

	public String getExtension () {
		return record.getExtension ();
	}

	public String getFax () {
		return record.getFax ();
	}

	public String getFirstname () {
		return record.getFirstName ();
	}

	public String getFonction () {
		return record.getFunction ();
	}

	public String getName () {
		return record.getName ();
	}

	public String getStreetAddress () {
		return record.getStreetAddress ();
	}

	public String getTel1 () {
		return record.getTel1 ();
	}

	public String getTel2 () {
		return record.getTel2 ();
	}

	public String getType () {
		return record.getType ();
	}

	public String getZipcode () {
		return record.getZipCode ();
	}

	public void setAdstate (String val) {
		record.setAdState (val);
	}

	public void setCity (String val) {
		record.setCity (val);
	}

	public void setCompany (String val) {
		record.setCompany (val);
	}

	public void setCountry (String val) {
		record.setCountry (val);
	}

	public void setExtension (String val) {
		record.setExtension (val);
	}

	public void setFax (String val) {
		record.setFax (val);
	}

	public void setFirstname (String val) {
		record.setFirstName (val);
	}

	public void setFonction (String val) {
		record.setFunction (val);
	}

	public void setName (String val) {
		record.setName (val);
	}

	public void setStreetAddress (String val) {
		record.setStreetAddress (val);
	}

	public void setTel1 (String val) {
		record.setTel1 (val);
	}

	public void setTel2 (String val) {
		record.setTel2 (val);
	}

	public void setType (String val) {
		record.setType (val);
	}

	public void setZipcode (String val) {
		record.setZipCode (val);
	}

	public void setEmail (String val) {
		record.setEMail (val);
	}

	public boolean isModified () {
		return record.isModified ();
	}

	/**
	 * Creates a new session on each call around the record's connection.
	 */
	public DbSession getMetaData () {
		return new DbSession (
			record.getConnection ());
	}

	/**
	 * Sets PersonRecord's class-wide default connection, which PersonCursor.getConnection falls
	 * back to when a cursor has no connection of its own.
	 */
	public void setRecordSource (DbSession cnn) {
		PersonRecord.setDefaultConnection (cnn.getConnection ());
	}

	/**
	 * Calls the record's insertRow. Only DaException is wrapped, and the two unchecked exceptions
	 * pass through unchanged.
	 */
	public void first () throws DatabaseException {
		try {
			record.insertRow ();
		} catch (EmptyStackException e) {
			throw e;
		} catch (NoSuchElementException e) {
			throw e;
		} catch (DaException e) {
			throw new DatabaseException (e);
		}
	}

	/**
	 * Calls the record's updateChangedFields.
	 */
	public void last () throws DatabaseException {
		try {
			record.updateChangedFields ();
		} catch (EmptyStackException e) {
			throw e;
		} catch (NoSuchElementException e) {
			throw e;
		} catch (DaException e) {
			throw new DatabaseException (e);
		}
	}

	/**
	 * Calls the record's loadRow.
	 */
	public void next () throws DatabaseException {
		try {
			record.loadRow ();
		} catch (EmptyStackException e) {
			throw e;
		} catch (NoSuchElementException e) {
			throw e;
		} catch (DaException e) {
			throw new DatabaseException (e);
		}
	}

	/**
	 * Calls the record's deleteRow.
	 */
	public void previous () throws DatabaseException {
		try {
			record.deleteRow ();
		} catch (EmptyStackException e) {
			throw e;
		} catch (NoSuchElementException e) {
			throw e;
		} catch (DaException e) {
			throw new DatabaseException (e);
		}
	}

	/**
	 * Replaces each element in place with a wrapper around it. Every element must be a
	 * PersonRecord, or a ClassCastException stops the loop partway.
	 */
	public static void wrapAll (Vector v) {
		for (int i = 0, n = v.size (); i < n; i++) {
			v.setElementAt (new PersonWrapper
			((PersonRecord)
			 v.elementAt (i)), i);
		}
	}

}
