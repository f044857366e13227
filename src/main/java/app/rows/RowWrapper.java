/*
 * Adapts a DataRow to the PersRecord interface: each getter and setter forwards to the single
 * wrapped row, and the four persistence methods rethrow DaException as DatabaseException. Every
 * constructor except the one taking a DataRow also makes the static DataRow.setDefaultKey call and
 * then overwrites the row's zip with Messages.getZeros() and its reference with
 * AppContext.getDefaultReference(). wrapAll converts a Vector of DataRow objects into wrappers in
 * place. getDetails and setDetails move a database connection between a DbSession and DataRow.
 */
package app.rows;

import app.model.AbstractPersRecord;
import app.model.PersRecord;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.Vector;

import app.support.Messages;

/**
 * Data access wrapper to handle exceptions
 */

public class RowWrapper extends AbstractPersRecord implements PersRecord {

    /**
     * The single DataRow every accessor delegates to; it is assigned only in the constructors, and
     * no constructor null-checks it, so a wrapper built around null throws NullPointerException on
     * its first accessor call.
     */
    private DataRow row;

    /**
     * Builds an empty DataRow; setDefaultKey is a static call on DataRow, not bound to this row,
     * and it runs on every construction through this path.
     */
    public RowWrapper() {
        row = new DataRow();
        DataRow.setDefaultKey(AppContext.instance.getSchemaPrefix());
        row.setZip(Messages.getZeros());
        row.setReference(AppContext.getDefaultReference());
    }

    /**
     * Unlike the other constructors, this one neither calls setDefaultKey nor overwrites zip and
     * reference, so whatever values the given row already holds are kept.
     */
    public RowWrapper(DataRow input) {
        row = input;
    }

    /**
     * Same defaulting as the no-argument constructor, but the DataRow is built from the given name
     * and connection.
     */
    public RowWrapper(PersonName name, DbConnection con) {
        row = new DataRow(name, con);
        DataRow.setDefaultKey(AppContext.instance.getSchemaPrefix());
        row.setZip(Messages.getZeros());
        row.setReference(AppContext.getDefaultReference());
    }

    /**
     * A null userstr falls back to AppContext.instance.getSchemaPrefix() as the default key; any
     * non-null value, including an empty string, is passed through as the key unchanged.
     */
    public RowWrapper(DbConnection con, String userstr) {
        row = new DataRow(con);
        if (userstr == null) {
            DataRow.setDefaultKey(AppContext.instance.getSchemaPrefix());
        } else {
            DataRow.setDefaultKey(userstr);
        }
        row.setZip(Messages.getZeros());
        row.setReference(AppContext.getDefaultReference());
    }

    /**
     * Same defaulting as the no-argument constructor, with the DataRow built from the name alone.
     */
    public RowWrapper(PersonName name) {
        row = new DataRow(name);
        DataRow.setDefaultKey(AppContext.instance.getSchemaPrefix());
        row.setZip(Messages.getZeros());
        row.setReference(AppContext.getDefaultReference());
    }

    /**
     * Replaces each element of the vector with a wrapper at the same index, so order and size are
     * preserved and an empty vector is left untouched. Every element must be a DataRow: a null
     * element produces a wrapper with a null row, and any other type, including an existing
     * RowWrapper, throws ClassCastException, leaving the earlier elements already converted.
     */
    public static void wrapAll(Vector input) {
        int range = input.size();
        for (int i = 0; i < range; i++) {
            // setElementAt replaces rather than inserts, so the size captured in range stays valid
            // for the whole loop.
            input.setElementAt(new RowWrapper((DataRow) input.elementAt(i)), i);
        }
    }

    public String getStreet() {
        return row.getStreet();
    }

    public String getCity() {
        return row.getCity();
    }

    public String getZip() {
        return row.getZip();
    }

    public String getCreatedDate() {
        return row.getCreatedDate();
    }

    public String getFax() {
        return row.getFax();
    }

    public String getEmail() {
        return row.getEmail();
    }

    public String getMobile() {
        return row.getMobile();
    }

    public String getCountry() {
        return row.getCountry();
    }

    public String getRegion() {
        return row.getRegion();
    }


    public String getDepartment() {
        return row.getDepartment();
    }

    public String getTitle() {
        return row.getTitle();
    }

    public String getSalutation() {
        return row.getSalutation();
    }

    public String getCreator() {
        return row.getCreator();
    }

    public String getRoom() {
        return row.getRoom();
    }

    public String getFloor() {
        return row.getFloor();
    }

    public String getBuilding() {
        return row.getBuilding();
    }

    public String getPostcode() {
        return row.getPostcode();
    }

    public String getCompany() {
        return row.getCompany();
    }

    public String getLanguage() {
        return row.getLanguage();
    }

    public String getModifier() {
        return row.getModifier();
    }

    public String getCurrency() {
        return row.getCurrency();
    }

    public String getPhone() {
        return row.getPhone();
    }

    public String getLocation() {
        return row.getLocation();
    }

    public String getNote() {
        return row.getNote();
    }

    public String getModifiedDate() {
        return row.getModifiedDate();
    }

    public String getStatus() {
        return row.getStatus();
    }

    public String getPriority() {
        return row.getPriority();
    }

    public String getComment() {
        return row.getComment();
    }

    public String getReference() {
        return row.getReference();
    }

    public String getCategory() {
        return row.getCategory();
    }

    public String getSource() {
        return row.getSource();
    }

    public String getTarget() {
        return row.getTarget();
    }

    public int getCount() {
        return row.getCount();
    }

    public void setStreet(String input) {
        row.setStreet(input);
    }

    public void setCity(String input) {
        row.setCity(input);
    }

    /**
     * Overrides the zeros value the defaulting constructors place in zip.
     */
    public void setZip(String input) {
        row.setZip(input);
    }

    public void setFax(String input) {
        row.setFax(input);
    }

    public void setEmail(String input) {
        row.setEmail(input);
    }

    public void setMobile(String input) {
        row.setMobile(input);
    }

    public void setSource(String input) {
        row.setSource(input);
    }

    public void setRegion(String input) {
        row.setRegion(input);
    }

    public void setPhone(String input) {
        row.setPhone(input);
    }

    public void setNote(String input) {
        row.setNote(input);
    }

    public void setTitle(String input) {
        row.setTitle(input);
    }

    public void setSalutation(String input) {
        row.setSalutation(input);
    }

    public void setDepartment(String input) {
        row.setDepartment(input);
    }

    public void setRoom(String input) {
        row.setRoom(input);
    }

    public void setFloor(String input) {
        row.setFloor(input);
    }

    public void setBuilding(String input) {
        row.setBuilding(input);
    }

    public void setPostcode(String input) {
        row.setPostcode(input);
    }

    public void setCompany(String input) {
        row.setCompany(input);
    }

    public void setLanguage(String input) {
        row.setLanguage(input);
    }

    public void setCategory(String input) {
        row.setCategory(input);
    }

    public void setCreator(String input) {
        row.setCreator(input);
    }

    public void setModifier(String input) {
        row.setModifier(input);
    }

    public void setCreatedDate(String input) {
        row.setCreatedDate(input);
    }

    public void setModifiedDate(String input) {
        row.setModifiedDate(input);
    }

    public void setStatus(String input) {
        row.setStatus(input);
    }

    public void setPriority(String input) {
        row.setPriority(input);
    }

    public void setComment(String input) {
        row.setComment(input);
    }

    /**
     * Overrides the default reference the defaulting constructors set.
     */
    public void setReference(String input) {
        row.setReference(input);
    }

    public void setCountry(String input) {
        row.setCountry(input);
    }

    public void setLocation(String input) {
        row.setLocation(input);
    }

    public void setTarget(String input) {
        row.setTarget(input);
    }

    public void setCount(int input) {
        row.setCount(input);
    }

    public void setCurrency(String input) {
        row.setCurrency(input);
    }

    /**
     * Returns the row's modified flag, not its status field.
     */
    public boolean isActive() {
        return row.getModified();
    }

    /**
     * Persists through updateAll, unlike update, which calls the row's update method; the
     * DaException is handed to the DatabaseException constructor so callers deal only with the
     * store exception type.
     */
    public void save() throws DatabaseException {
        try {
            row.updateAll();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }

    public void update() throws DatabaseException {
        try {
            row.update();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Inserts through the row's add method, with the same exception translation as save.
     */
    public void insert() throws DatabaseException {
        try {
            row.add();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }

    public void delete() throws DatabaseException {
        try {
            row.delete();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }


    /**
     * Each call returns a new DbSession around the row's current connection.
     */
    public DbSession getDetails() {
        return new DbSession(row.getConnection());
    }

    /**
     * Hands the session's connection to DataRow's static setDetailsData rather than to this
     * wrapper's row; a null session throws NullPointerException when its connection is read.
     */
    public void setDetails(DbSession input) {
        DataRow.setDetailsData(input.getConnection());
    }

}
