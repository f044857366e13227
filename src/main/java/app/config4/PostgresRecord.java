/*
 * Wraps a UserConfigRow so that it can be used through the PersRecord interface. Getters and
 * setters forward straight to the wrapped row, and save, update, insert and delete map to the
 * row's updateAll, update, add and delete, turning DaException into DatabaseException. The
 * constructor taking a connection builds a new row, sets the UserConfigRow schema prefix, which is
 * static, and then fills two defaults. The connection context is read from the wrapped row but
 * written to the UserConfigRow class default, so setDetails affects more than this adapter.
 */
package app.config4;

import app.model.PersRecord;
import app.model.AbstractPersRecord;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

import app.support.Messages;

/**
 * PostgreSQL USERCONFIG wrapper: adapts a user config row to the person record interface by
 * forwarding each call to the wrapped row.
 */
public class PostgresRecord extends AbstractPersRecord implements PersRecord {
  /**
   * The wrapped row; every call on the adapter reaches this object and no state is kept here.
   */
  private UserConfigRow delegate;


  /**
   * Keeps the given row itself, so changes through the adapter and through the row are the same
   * changes.
   */
  public PostgresRecord(UserConfigRow userConfigRow) {
    delegate = userConfigRow;
  }


  /**
   * Builds a new row on the connection and fills the BCASEKEY and reference defaults after the table
   * prefix is set.
   */
  public PostgresRecord(DbConnection connection, String prefix) {
    delegate = new UserConfigRow(connection);
    // Without an explicit prefix the context's schema prefix is taken
    if (prefix == null) {
      // The prefix is set on UserConfigRow itself, not on this row, so it applies beyond this
      // adapter.
      UserConfigRow.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    } else {
      UserConfigRow.setSchemaPrefix(prefix);
    }
    // The zero BCASEKEY and the reference are set last, after the prefix.
    delegate.setZip(Messages.getZeros());
    // Both defaults go through the row's ordinary setters, after the prefix is set.
    delegate.setReference(AppContext.getDefaultReference());
  }


  // Replaces every row in the vector, in place, by an adapter around it
  public static void wrapAll(Vector userConfigRows) {
    // The size is read once; since elements are only replaced, the count stays the same through
    // the loop.
    int size = userConfigRows.size();

    // Each element must be a UserConfigRow, or the cast throws partway through and leaves earlier
    // elements already wrapped; an empty vector is left as it is.
    for (int i = 0; i < size; i++)
      userConfigRows.setElementAt(new PostgresRecord((UserConfigRow) userConfigRows.elementAt(i)),
          i);
  }


  /**
   * Getters return the row's values as they are: no null handling, trimming or format change is
   * added here.
   */
  public String getStreet() {
    return delegate.getStreet();
  }


  public String getCreatedDate() {
    return delegate.getCreatedDate();
  }


  public String getZip() {
    return delegate.getZip();
  }


  public String getCreator() {
    return delegate.getCreator();
  }


  public String getFax() {
    return delegate.getFax();
  }


  public String getEmail() {
    return delegate.getEmail();
  }


  public String getMobile() {
    return delegate.getMobile();
  }


  public String getCountry() {
    return delegate.getCountry();
  }


  public String getRegion() {
    return delegate.getRegion();
  }


  public String getPhone() {
    return delegate.getPhone();
  }


  public String getTitle() {
    return delegate.getTitle();
  }


  public String getSalutation() {
    return delegate.getSalutation();
  }


  public String getCity() {
    return delegate.getCity();
  }


  public String getRoom() {
    return delegate.getRoom();
  }


  public String getFloor() {
    return delegate.getFloor();
  }


  public String getBuilding() {
    return delegate.getBuilding();
  }


  public String getPostcode() {
    return delegate.getPostcode();
  }


  public String getCompany() {
    return delegate.getCompany();
  }


  public String getLanguage() {
    return delegate.getLanguage();
  }


  public String getDepartment() {
    return delegate.getDepartment();
  }


  public String getNote() {
    return delegate.getNote();
  }


  public String getModifier() {
    return delegate.getModifier();
  }


  public String getLocation() {
    return delegate.getLocation();
  }


  public String getCurrency() {
    return delegate.getCurrency();
  }


  public String getModifiedDate() {
    return delegate.getModifiedDate();
  }


  public String getStatus() {
    return delegate.getStatus();
  }


  public String getPriority() {
    return delegate.getPriority();
  }


  public String getComment() {
    return delegate.getComment();
  }


  public String getReference() {
    return delegate.getReference();
  }


  public String getCategory() {
    return delegate.getCategory();
  }


  public String getSource() {
    return delegate.getSource();
  }


  public String getTarget() {
    return delegate.getTarget();
  }


  /**
   * The only int property; it is forwarded like the strings, without conversion.
   */
  public int getCount() {
    return delegate.getCount();
  }


  /**
   * Setters hand the value to the row unchanged; any check or change tracking happens in
   * UserConfigRow.
   */
  public void setStreet(String street) {
    delegate.setStreet(street);
  }


  public void setCity(String city) {
    delegate.setCity(city);
  }


  public void setZip(String zip) {
    delegate.setZip(zip);
  }


  public void setFax(String fax) {
    delegate.setFax(fax);
  }


  public void setEmail(String email) {
    delegate.setEmail(email);
  }


  public void setCountry(String country) {
    delegate.setCountry(country);
  }


  public void setMobile(String mobile) {
    delegate.setMobile(mobile);
  }


  public void setRegion(String region) {
    delegate.setRegion(region);
  }


  public void setPhone(String phone) {
    delegate.setPhone(phone);
  }


  public void setNote(String note) {
    delegate.setNote(note);
  }


  public void setTitle(String title) {
    delegate.setTitle(title);
  }


  public void setSalutation(String salutation) {
    delegate.setSalutation(salutation);
  }


  public void setDepartment(String department) {
    delegate.setDepartment(department);
  }


  public void setRoom(String room) {
    delegate.setRoom(room);
  }


  public void setFloor(String floor) {
    delegate.setFloor(floor);
  }


  public void setBuilding(String building) {
    delegate.setBuilding(building);
  }


  public void setPostcode(String postcode) {
    delegate.setPostcode(postcode);
  }


  public void setCompany(String company) {
    delegate.setCompany(company);
  }


  public void setLanguage(String language) {
    delegate.setLanguage(language);
  }


  public void setSource(String source) {
    delegate.setSource(source);
  }


  public void setCreator(String creator) {
    delegate.setCreator(creator);
  }


  public void setModifier(String modifier) {
    delegate.setModifier(modifier);
  }


  public void setCreatedDate(String createdDate) {
    delegate.setCreatedDate(createdDate);
  }


  public void setModifiedDate(String modifiedDate) {
    delegate.setModifiedDate(modifiedDate);
  }


  public void setStatus(String status) {
    delegate.setStatus(status);
  }


  public void setPriority(String priority) {
    delegate.setPriority(priority);
  }


  public void setComment(String comment) {
    delegate.setComment(comment);
  }


  public void setReference(String reference) {
    delegate.setReference(reference);
  }


  public void setLocation(String location) {
    delegate.setLocation(location);
  }


  public void setCategory(String category) {
    delegate.setCategory(category);
  }


  public void setTarget(String target) {
    delegate.setTarget(target);
  }


  public void setCount(int count) {
    delegate.setCount(count);
  }


  public void setCurrency(String currency) {
    delegate.setCurrency(currency);
  }


  public boolean isActive() {
    return delegate.isActive();
  }


  public void save() throws DatabaseException {
    try {
      // save maps to updateAll while update maps to the row's update.
      delegate.updateAll();
    } catch (EmptyStackException pttE) {
      // EmptyStackException and NoSuchElementException are rethrown unchanged, so only DaException
      // is wrapped as DatabaseException.
      throw pttE;
    } catch (NoSuchElementException nseE) {
      throw nseE;
    } catch (DaException pttE) {
      throw new DatabaseException(pttE);
    }

  }


  public void update() throws DatabaseException {
    try {
      delegate.update();
    } catch (EmptyStackException pttE) {
      throw pttE;
    } catch (NoSuchElementException nseE) {
      throw nseE;
    } catch (DaException pttE) {
      throw new DatabaseException(pttE);
    }

  }


  public void insert() throws DatabaseException {
    try {
      // insert is the row's add.
      delegate.add();
    } catch (EmptyStackException pttE) {
      throw pttE;
    } catch (NoSuchElementException nseE) {
      throw nseE;
    } catch (DaException pttE) {
      throw new DatabaseException(pttE);
    }

  }


  public void delete() throws DatabaseException {
    try {
      delegate.delete();
    } catch (EmptyStackException pttE) {
      throw pttE;
    } catch (NoSuchElementException nseE) {
      throw nseE;
    } catch (DaException pttE) {
      throw new DatabaseException(pttE);
    }

  }


  public void setDetails(DbSession context) {
    // Changes the UserConfigRow class default, not the wrapped row's own connection.
    UserConfigRow.setDefaultConnection(context.getConnection());
  }


  public DbSession getDetails() {
    // Wraps whatever connection the row resolves at call time, so the result may differ from what
    // setDetails was given.
    return new DbSession(delegate.getConnection());
  }
}
