/*
 * Abstract base for person and contact records that picks a database-specific implementation from
 * a ProductType. The create factory builds one of seven concrete classes, each on the given
 * session's connection and the alias; an unlisted product reports an error and yields null.
 * addTypeVectors passes a caller-supplied Vector to the static wrapAll method of the class
 * matching the product. All other members redeclare the PersRecord field accessors, persistence
 * operations and session link as abstract, so each product class must supply them.
 */
package app.model;

import store.DatabaseException;
import store.DbSession;

import app.config4.PostgresRecord;

import app.form.RecordView;

import app.rows.RowWrapper;

import java.util.Vector;

import app.db2.UserConfigWrapper;

import app.model5.ContactRecord;

import app.people.CursorAdapter;

import app.support.Messages;
import app.support.ProductType;

import app.person7.PersonWrapper;

public abstract class AbstractPersRecord implements PersRecord {

    /**
     * Products are tested with sameAs in a fixed order and the first match wins, e.g.
     * ProductType.MYSQL skips the HSQL, POSTGRESQL and INSTANTDB checks and returns a new
     * PersonWrapper. Every branch takes its connection from shareDb at call time, so shareDb must
     * be non-null for any listed product. Callers must check for null, which is returned for any
     * product not listed here.
     */
    public static AbstractPersRecord create(ProductType dbType, DbSession shareDb, String alias) {
        if (dbType.sameAs(ProductType.HSQL)) {
            return new CursorAdapter(shareDb.getConnection(), alias);
        } else if (dbType.sameAs(ProductType.POSTGRESQL)) {
            return new PostgresRecord(shareDb.getConnection(), alias);
        } else if (dbType.sameAs(ProductType.INSTANTDB)) {
            return new RecordView(shareDb.getConnection(), alias);
        } else if (dbType.sameAs(ProductType.MYSQL)) {
            return new PersonWrapper(shareDb.getConnection(), alias);
        } else if (dbType.sameAs(ProductType.SQL_SERVER)) {
            return new RowWrapper(shareDb.getConnection(), alias);
        } else if (dbType.sameAs(ProductType.ORACLE)) {
            return new ContactRecord(shareDb.getConnection(), alias);
        } else if (dbType.sameAs(ProductType.DB2)) {
            return new UserConfigWrapper(shareDb.getConnection(), alias);
        } else {
            // The error is reported through Messages before null is returned, so a caller learns
            // of the unsupported product both from the message and from the null result.
            Messages.showMessage(null, true, "PRODUCT", "INVDBASE", "", "ERROR");
            return null;
        }
    }

    /**
     * Each test is a separate if rather than an else-if chain, so the Vector goes to the wrapAll
     * of every class whose product matches. A product not listed leaves the Vector as it was and,
     * unlike create, reports nothing.
     */
    public static void addTypeVectors(Vector types, ProductType dbType) {
        if (dbType.sameAs(ProductType.HSQL)) {
            CursorAdapter.wrapAll(types);
        }
        if (dbType.sameAs(ProductType.POSTGRESQL)) {
            PostgresRecord.wrapAll(types);
        }
        if (dbType.sameAs(ProductType.INSTANTDB)) {
            RecordView.wrapAll(types);
        }
        if (dbType.sameAs(ProductType.MYSQL)) {
            PersonWrapper.wrapAll(types);
        }
        if (dbType.sameAs(ProductType.SQL_SERVER)) {
            RowWrapper.wrapAll(types);
        }
        if (dbType.sameAs(ProductType.ORACLE)) {
            ContactRecord.wrapAll(types);
        }
        if (dbType.sameAs(ProductType.DB2)) {
            UserConfigWrapper.wrapAll(types);
        }
    }

    /**
     * Links the record to the session it persists through; the getter below returns that session.
     */
    public abstract void setDetails(DbSession details);

    @Override
    public abstract DbSession getDetails();

    /**
     * The four persistence operations are left to each product class, and any of them may fail
     * with DatabaseException.
     */
    @Override
    public abstract void delete() throws DatabaseException;

    @Override
    public abstract void insert() throws DatabaseException;

    @Override
    public abstract void update() throws DatabaseException;

    @Override
    public abstract void save() throws DatabaseException;

    /**
     * Count is the only int-valued field; every other field setter takes a String.
     */
    @Override
    public abstract void setCount(int count);

    @Override
    public abstract void setTarget(String target);

    @Override
    public abstract void setLocation(String location);

    @Override
    public abstract void setMobile(String mobile);

    @Override
    public abstract void setReference(String reference);

    @Override
    public abstract void setComment(String comment);

    @Override
    public abstract void setPriority(String priority);

    @Override
    public abstract void setStatus(String status);

    @Override
    public abstract void setModifiedDate(String modifiedDate);

    @Override
    public abstract void setCreatedDate(String createdDate);

    @Override
    public abstract void setModifier(String modifier);

    @Override
    public abstract void setCreator(String creator);

    @Override
    public abstract void setSource(String source);

    @Override
    public abstract void setCurrency(String currency);

    @Override
    public abstract void setLanguage(String language);

    @Override
    public abstract void setCompany(String company);

    @Override
    public abstract void setPostcode(String postcode);

    @Override
    public abstract void setBuilding(String building);

    @Override
    public abstract void setFloor(String floor);

    @Override
    public abstract void setRoom(String room);

    @Override
    public abstract void setDepartment(String department);

    @Override
    public abstract void setSalutation(String salutation);

    @Override
    public abstract void setTitle(String title);

    @Override
    public abstract void setNote(String note);

    @Override
    public abstract void setRegion(String region);

    @Override
    public abstract void setCategory(String category);

    /**
     * The only boolean query among the accessors; no setter for it is declared.
     */
    @Override
    public abstract boolean isActive();

    @Override
    public abstract void setCountry(String country);

    @Override
    public abstract void setEmail(String email);

    @Override
    public abstract void setFax(String fax);

    @Override
    public abstract void setPhone(String phone);

    @Override
    public abstract void setZip(String zip);

    @Override
    public abstract void setCity(String city);

    @Override
    public abstract void setStreet(String street);

    /**
     * Getter for the int count field; all the getters that follow return Strings.
     */
    @Override
    public abstract int getCount();

    @Override
    public abstract String getTarget();

    @Override
    public abstract String getSource();

    @Override
    public abstract String getCategory();

    @Override
    public abstract String getReference();

    @Override
    public abstract String getComment();

    @Override
    public abstract String getPriority();

    @Override
    public abstract String getStatus();

    @Override
    public abstract String getModifiedDate();

    @Override
    public abstract String getModifier();

    @Override
    public abstract String getCreator();

    @Override
    public abstract String getCurrency();

    @Override
    public abstract String getLocation();

    @Override
    public abstract String getCreatedDate();

    @Override
    public abstract String getLanguage();

    @Override
    public abstract String getCompany();

    @Override
    public abstract String getPostcode();

    @Override
    public abstract String getBuilding();

    @Override
    public abstract String getFloor();

    @Override
    public abstract String getRoom();

    @Override
    public abstract String getNote();

    @Override
    public abstract String getSalutation();

    @Override
    public abstract String getTitle();

    @Override
    public abstract String getDepartment();

    @Override
    public abstract String getRegion();

    @Override
    public abstract String getCountry();

    @Override
    public abstract String getMobile();

    @Override
    public abstract String getEmail();

    @Override
    public abstract String getFax();

    @Override
    public abstract String getPhone();

    @Override
    public abstract String getZip();

    @Override
    public abstract String getCity();

    @Override
    public abstract String getStreet();

}
