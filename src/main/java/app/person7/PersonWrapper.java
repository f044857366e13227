package app.person7;

import app.db.DaException;
import app.db.DbConnection;
import app.model.AbstractPersRecord;
import app.model.PersRecord;
import app.support.Messages;
import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Wrapper which implements the person record model. Wraps around PersonData.
 */
public class PersonWrapper extends AbstractPersRecord implements PersRecord {

    private PersonData data;

    /**
     * PersonData.setDefaultLanguage is static, so building any wrapper this way resets the default
     * language (the table prefix) for every PersonData, not just this one.
     */
    public PersonWrapper(Person data, DbConnection conn) {
        this.data = new PersonData(data, conn);
        PersonData.setDefaultLanguage(AppContext.instance.getSchemaPrefix());
        // A new record starts with the zero BCASEKEY from Messages and the application's default
        // reference, overwriting whatever the PersonData constructor set.
        this.data.setZip(Messages.getZeros());
        this.data.setReference(AppContext.getDefaultReference());
    }
    /**
     * A null lang falls back to the context's schema prefix; any other value, including an empty
     * string, becomes the process-wide default language for PersonData.
     */
    public PersonWrapper(DbConnection conn, String lang) {
        data = new PersonData(conn);
        if (lang == null) {
            PersonData.setDefaultLanguage(AppContext.instance.getSchemaPrefix());
        } else {
            PersonData.setDefaultLanguage(lang);
        }
        data.setZip(Messages.getZeros());
        data.setReference(AppContext.getDefaultReference());
    }
    
    /**
     * Wraps an existing PersonData as is: unlike the other constructors it touches neither the
     * BCASEKEY, the reference nor the shared default language.
     */
    public PersonWrapper(PersonData data) {
        this.data = data;
    }
    
    /**
     * Replaces each element in place, so after the call the vector holds PersonWrapper objects
     * instead of PersonData; every element must be a PersonData or a ClassCastException is thrown
     * partway, leaving the vector half converted.
     */
    public static void wrapAll(Vector vec) {
        // The size is read once; the loop only replaces elements, so the count does not change
        // while it runs.
        int sz = vec.size();
        
        for (int i = 0; i < sz; ++i) {
            Object obj = vec.elementAt(i);
            vec.setElementAt(new PersonWrapper((PersonData)obj), i);
        }
    }

    /** Returns the street. */
    public String getStreet() {
        return data.getStreet(); 
    }
    
    /** Returns the city. */
    public String getCity() {
        return data.getCity(); 
    }
    
    /** Returns the zip. */
    public String getZip() {
        return data.getZip(); 
    }
    
    /** Returns the phone number. */
    public String getPhone() {
        return data.getPhone(); 
    }
    
    /** Returns the fax number. */
    public String getFax() {
        return data.getFax(); 
    }
    
    /** Returns the email address. */
    public String getEmail() {
        return data.getEmail(); 
    }
    
    /** Returns the mobile number. */
    public String getMobile() {
        return data.getMobile(); 
    }
    
    /** Returns the country. */
    public String getCountry() {
        return data.getCountry(); 
    }
    
    /** Returns the region. */
    public String getRegion() {
        return data.getRegion(); 
    }
    
    /** Returns the department. */
    public String getDepartment() {
        return data.getDepartment(); 
    }
    
    /** Returns the title. */
    public String getTitle() {
        return data.getTitle(); 
    }
    
    /** Returns the salutation. */
    public String getSalutation() {
        return data.getSalutation(); 
    }
    
    /** Returns the note. */
    public String getNote() {
        return data.getNote(); 
    }
    
    /** Returns the room. */
    public String getRoom() {
        return data.getRoom(); 
    }
    
    /** Returns the floor. */
    public String getFloor() {
        return data.getFloor(); 
    }
    
    /** Returns the building. */
    public String getBuilding() {
        return data.getBuilding(); 
    }
    
    /** Returns the postcode. */
    public String getPostcode() {
        return data.getPostcode(); 
    }
    
    /** Returns the company. */
    public String getCompany() {
        return data.getCompany(); 
    }
    
    /** Returns the language. */
    public String getLanguage() {
        return data.getLanguage(); 
    }
    
    /** Returns the creator. */
    public String getCreator() {
        return data.getCreator(); 
    }
    
    /** Returns the createdDate. */
    public String getCreatedDate() {
        return data.getCreatedDate(); 
    }
    
    /** Returns the modifier. */
    public String getModifier() {
        return data.getModifier(); 
    }
    
    /** Returns the currency. */
    public String getCurrency() {
        return data.getCurrency(); 
    }
    
    /** Returns the location. */
    public String getLocation() {
        return data.getLocation(); 
    }
    
    /** Returns the modifiedDate. */
    public String getModifiedDate() {
        return data.getModifiedDate(); 
    }
    
    /** Returns the status. */
    public String getStatus() {
        return data.getStatus(); 
    }
    
    /** Returns the priority. */
    public String getPriority() {
        return data.getPriority(); 
    }
    
    /** Returns the Comment. */
    public String getComment() {
        return data.getComment(); 
    }
    
    /** Returns the reference. */
    public String getReference() {
        return data.getReference(); 
    }
    
    /** Returns the category. */
    public String getCategory() {
        return data.getCategory(); 
    }
    
    /** Returns the source. */
    public String getSource() {
        return data.getSource(); 
    }
    
    /** Returns the target. */
    public String getTarget() {
        return data.getTarget(); 
    }
    
    /** Returns the count. */
    public int getCount() {
        return data.getCount(); 
    }
    
    /** Set the street. */
    public void setStreet(String data) {
        this.data.setStreet(data); 
    }
    
    /** Set the city. */
    public void setCity(String data) {
        this.data.setCity(data); 
    }
    
    /** Set the zip. */
    public void setZip(String data) {
        this.data.setZip(data); 
    }
    
    /** Set the fax. */
    public void setFax(String data) {
        this.data.setFax(data); 
    }
    
    /** Set the email. */
    public void setEmail(String data) {
        this.data.setEmail(data); 
    }
    
    /** Set the mobile. */
    public void setMobile(String data) {
        this.data.setMobile(data); 
    }
    
    /** Set the country. */
    public void setCountry(String data) {
        this.data.setCountry(data); 
    }
    
    /** Set the region. */
    public void setRegion(String data) {
        this.data.setRegion(data); 
    }
    
    /** Set the phone. */
    public void setPhone(String data) {
        this.data.setPhone(data); 
    }
    
    /** Set the note. */
    public void setNote(String data) {
        this.data.setNote(data); 
    }
    
    /** Set the title. */
    public void setTitle(String data) {
        this.data.setTitle(data); 
    }
    
    /** Set the salutation. */
    public void setSalutation(String data) {
        this.data.setSalutation(data); 
    }
    
    /** Set the department. */
    public void setDepartment(String data) {
        this.data.setDepartment(data); 
    }
    
    /** Set the room. */
    public void setRoom(String data) {
        this.data.setRoom(data); 
    }
    
    /** Set the floor. */
    public void setFloor(String data) {
        this.data.setFloor(data); 
    }
    
    /** Set the building. */
    public void setBuilding(String data) {
        this.data.setBuilding(data); 
    }
    
    /** Set the postcode. */
    public void setPostcode(String data) {
        this.data.setPostcode(data); 
    }
    
    /** Set the company. */
    public void setCompany(String data) {
        this.data.setCompany(data); 
    }
    
    /** Set the language. */
    public void setLanguage(String data) {
        this.data.setLanguage(data); 
    }
    
    /** Set the category. */
    public void setCategory(String data) {
        this.data.setCategory(data); 
    }
    
    /** Set the creator. */
    public void setCreator(String data) {
        this.data.setCreator(data); 
    }
    
    /** Set the Modifier. */
    public void setModifier(String data) {
        this.data.setModifier(data); 
    }
    
    /** Set the CreatedDate. */
    public void setCreatedDate(String data) {
        this.data.setCreatedDate(data); 
    }
    
    /** Set the ModifiedDate. */
    public void setModifiedDate(String data) {
        this.data.setModifiedDate(data); 
    }
    
    /** Set the status. */
    public void setStatus(String data) {
        this.data.setStatus(data); 
    }
    
    /** Set the priority. */
    public void setPriority(String data) {
        this.data.setPriority(data); 
    }
    
    /** Set the Comment. */
    public void setComment(String data) {
        this.data.setComment(data); 
    }
    
    /** Set the Reference. */
    public void setReference(String data) {
        this.data.setReference(data); 
    }
    
    /** Set the source. */
    public void setSource(String data) {
        this.data.setSource(data); 
    }
    
    /** Set the location. */
    public void setLocation(String data) {
        this.data.setLocation(data); 
    }
    
    /** Set the target. */
    public void setTarget(String data) {
        this.data.setTarget(data); 
    }
    
    /** Set the count. */
    public void setCount(int data) {
        this.data.setCount(data); 
    }
    
    /** Set the Currency. */
    public void setCurrency(String data) {
        this.data.setCurrency(data); 
    }
    
    /**
     * Reports the data object's modified flag, so a record counts as active only once something
     * has changed it.
     */
    public boolean isActive() {
        return data.getModified(); 
    }
    
    /**
     * Each persistence call translates DaException into the store layer's DatabaseException,
     * keeping the data-access exception type out of callers; the cause is passed on so the
     * original stack is kept.
     */
    public void save() throws DatabaseException {
        try {
            data.updateAll();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }


    public void update() throws DatabaseException {
        try {
            data.update();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }


    public void insert() throws DatabaseException {
        try {
            data.add();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }


    public void delete() throws DatabaseException {
        try {
            data.delete();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }
    
    /**
     * Each call builds a new DbSession around the current details, so changes to the returned
     * session do not reach this record unless passed back through setDetails.
     */
    public DbSession getDetails() {
        return new DbSession(this.data.getConnection());
    }
    
    /**
     * Goes through the static PersonData.setDetails, so it applies to PersonData as a whole rather
     * than to this record; a null argument throws NullPointerException.
     */
    public void setDetails(DbSession details) {
        PersonData.setDetails(details.getConnection());
    }

}
