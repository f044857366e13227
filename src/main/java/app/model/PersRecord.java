/*
 * Contract for a person or contact record: String getters and setters for address, contact,
 * organisation and audit fields, one int count, an active flag, four persistence operations that
 * can throw DatabaseException, and a getter and setter for the DbSession that those operations
 * use.
 */
package app.model;

import store.DatabaseException;
import store.DbSession;

/**
 * Implemented by AbstractPersRecord, whose create factory returns the product-specific class, so
 * callers can work through this type alone.
 */
public interface PersRecord {

    String getStreet();

    String getCity();

    String getZip();

    String getPhone();

    String getFax();

    String getEmail();

    String getMobile();

    String getCountry();

    String getRegion();

    String getDepartment();

    String getTitle();

    String getSalutation();

    String getNote();

    String getRoom();

    String getFloor();

    String getBuilding();

    String getPostcode();

    String getCompany();

    String getLanguage();

    String getCreatedDate();

    String getLocation();

    String getCurrency();

    String getCreator();

    String getModifier();

    String getModifiedDate();

    String getStatus();

    String getPriority();

    String getComment();

    String getReference();

    String getCategory();

    String getSource();

    String getTarget();

    /**
     * The only accessor that does not return a String; it pairs with setCount(int).
     */
    int getCount();

    void setStreet(String street);

    void setCity(String city);

    void setZip(String zip);

    void setPhone(String phone);

    void setFax(String fax);

    void setEmail(String email);

    void setCountry(String country);

    /**
     * Read-only in this contract, because no setter for the active flag is declared.
     */
    boolean isActive();

    void setCategory(String category);

    void setRegion(String region);

    void setNote(String note);

    void setTitle(String title);

    void setSalutation(String salutation);

    void setDepartment(String department);

    void setRoom(String room);

    void setFloor(String floor);

    void setBuilding(String building);

    void setPostcode(String postcode);

    void setCompany(String company);

    void setLanguage(String language);

    void setCurrency(String currency);

    void setSource(String source);

    void setCreator(String creator);

    void setModifier(String modifier);

    void setCreatedDate(String createdDate);

    void setModifiedDate(String modifiedDate);

    void setStatus(String status);

    void setPriority(String priority);

    void setComment(String comment);

    void setReference(String reference);

    void setMobile(String mobile);

    void setLocation(String location);

    void setTarget(String target);

    void setCount(int count);

    /**
     * save, update, insert and delete all throw DatabaseException, so callers must handle that
     * failure for each of them.
     */
    void save() throws DatabaseException;

    void update() throws DatabaseException;

    void insert() throws DatabaseException;

    void delete() throws DatabaseException;

    /**
     * The session that the persistence operations run against, paired with setDetails.
     */
    DbSession getDetails();

    void setDetails(DbSession details);

}
