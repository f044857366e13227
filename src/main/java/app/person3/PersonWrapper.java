/*
 * Adapts one PersonRecord to the ProductFactory and ProductFields interfaces. The four
 * navigation-named methods do not move through rows: first inserts, last updates, next retrieves
 * and previous removes the wrapped record, each turning DaException into DatabaseException.
 * Getters pass straight through, and setters route name and firstname to the record's OnData
 * setters and every other field to its Tracked setters. Most constructors also set the schema on
 * the PersonRecord class, so the choice applies to every record, not only the wrapped one.
 */
package app.person3;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import app.product.ProductFactory;
import app.product.ProductFields;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class PersonWrapper extends ProductFactory implements ProductFields {
    private PersonRecord row;

    /**
     * Wraps the given record as it is, without touching the schema; wrapAll uses this form.
     */
    public PersonWrapper(PersonRecord row) {
        this.row = row;
    }
    public PersonWrapper() {
        this.row = new PersonRecord();
        PersonRecord.setSchema(AppContext.instance.getSchemaPrefix());
    }
    public PersonWrapper(Person r,DbConnection c) {
        this.row = new PersonRecord(r,c);
        PersonRecord.setSchema(AppContext.instance.getSchemaPrefix());
    }
    /**
     * A null schemaName falls back to the application's schema prefix.
     */
    public PersonWrapper(DbConnection c,String schemaName) {
        this.row = new PersonRecord(c);
        if ( schemaName == null ) PersonRecord.setSchema(AppContext.instance.getSchemaPrefix()); else PersonRecord.setSchema(schemaName);
    }
    public PersonWrapper(Person r ) {
        this.row = new PersonRecord(r);
        PersonRecord.setSchema(AppContext.instance.getSchemaPrefix());
    }
    /**
     * first maps to insert; the two unchecked exceptions are rethrown unchanged and only
     * DaException is wrapped.
     */
    public void first() throws DatabaseException {
        try {
            row.insert();
        } catch (DaException ex) {
            throw new DatabaseException(ex);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
   }
    public void last() throws DatabaseException {
        try {
            row.update();
        } catch (DaException ex) {
            throw new DatabaseException(ex);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }
   /**
    * next maps to retrieve and previous, below, to remove, with the same exception handling as
    * first.
    */
   public void next() throws DatabaseException {
        try {
            row.retrieve();
        } catch (DaException ex) {
            throw new DatabaseException(ex);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }
   public void previous() throws DatabaseException {
        try {
            row.remove();
        } catch (DaException ex) {
            throw new DatabaseException(ex);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }
    /**
     * Builds a new DbSession on every call from the wrapped row's connection.
     */
    public DbSession getMetaData() {
        return new DbSession(row.getConnection());
    }
    /**
     * Sets the class-wide default connection of PersonRecord, which PersonCursor.getConnection
     * falls back to when a cursor has none of its own, so it affects all records, not just this
     * one.
     */
    public void setBean(DbSession session) {
        PersonRecord.setDefaultConnection(session.getConnection());
    }
    public String getAdstate() {
        return row.getAdstate();
    }
    public String getCity() {
        return row.getCity();
    }
    public String getCompany() {
        return row.getCompany();
    }
    public String getCountry() {
        return row.getCountry();
    }
    public String getEmail() {
        return row.getEmail();
    }
    public String getExtension() {
        return row.getExtension();
    }
    public String getFax() {
        return row.getFax();
    }
    public String getFirstname() {
        return row.getFirstname();
    }
    public String getFonction() {
        return row.getFonction();
    }
    public String getName() {
        return row.getName();
    }
    public String getStreetAddress() {
        return row.getStreetaddress();
    }
    public String getTel1() {
        return row.getTel1();
    }
    public String getTel2() {
        return row.getTel2();
    }
    public String getType() {
        return row.getType();
    }
    public String getZipcode() {
        return row.getZipcode();
    }

    public void setAdstate(String value) {
        row.setAdstateTracked(value);
    }
    public void setCity(String value) {
        row.setCityTracked(value);
    }
    public void setCompany(String value) {
        row.setCompanyTracked(value);
    }
    public void setCountry(String value) {
        row.setCountryTracked(value);
    }
    public void setEmail(String value) {
        row.setEmailTracked(value);
    }
    public void setExtension(String value) {
        row.setExtensionTracked(value);
    }
    public void setFax(String value) {
        row.setFaxTracked(value);
    }
    /**
     * Name and firstname go through the OnData setters, matching updateFetched, which reads these
     * two columns' flags from the Person data's modified4 and the rest from the record's changed
     * array.
     */
    public void setFirstname(String value) {
        row.setFirstnameOnData(value);
    }
    public void setFonction(String value) {
        row.setFonctionTracked(value);
    }
    public void setName(String value) {
        row.setNameOnData(value);
    }
    public void setStreetAddress(String value) {
        row.setStreetaddressTracked(value);
    }
    public void setTel1(String value) {
        row.setTel1Tracked(value);
    }
    public void setTel2(String value) {
        row.setTel2Tracked(value);
    }
    public void setType(String value) {
        row.setTypeTracked(value);
    }
    public void setZipcode(String value) {
        row.setZipcodeTracked(value);
    }
    public boolean isModified() {
        return row.isModified();
    }
    /**
     * Replaces each element in place with a wrapper around it; every element must be a
     * PersonRecord or the cast fails, leaving earlier elements already wrapped. An empty vector is
     * left unchanged.
     */
    public static void wrapAll(Vector v) {
        for (int i=0,n=v.size();i<n;i++) {
            v.setElementAt(new PersonWrapper((PersonRecord) v.elementAt(i)), i);
        }
    }
}
