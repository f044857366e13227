/*
 * Presents a UserConfigRow as a PersRecord. Every getter and setter forwards to the row member of
 * the same name, and save, update, insert and delete forward to the row's updateAll, update, add
 * and delete. The row held in delegate is the only state. A row passed in through the wrapping
 * constructor or through wrapAll is therefore shared with its caller, and edits made through this
 * record show up there. Constructors that build a new row then set its user id, zip and reference;
 * the wrapping one leaves the row untouched. The row's connection is read and replaced through
 * getDetails and setDetails.
 */
package app.model5;

import app.model.AbstractPersRecord;
import app.model.PersRecord;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

import app.support.Messages;

public class ContactRecord extends AbstractPersRecord implements PersRecord
{

 /**
  * New record for the current user: the user id (table prefix) comes from AppContext, BCASEKEY
  * starts from Messages.getZeros() and the reference from AppContext.getDefaultReference().
  */
 public ContactRecord()
 {
  // The three defaults are set after the row is built, so they replace whatever the UserConfigRow
  // constructor left in user id, zip and reference.
  delegate=new UserConfigRow();
  delegate.setUserId(AppContext.instance.getSchemaPrefix());
  delegate.setZip(Messages.getZeros());
  delegate.setReference(AppContext.getDefaultReference());
 }


 /**
  * Wraps an existing row as it is; user id, BCASEKEY and reference are not reset, so rows loaded
  * elsewhere keep their own values.
  */
 public ContactRecord(UserConfigRow dataItem)
 {
  delegate=dataItem;
 }


 /**
  * Builds the row from a PersonName key and a connection, then applies the same three defaults as
  * the no-argument constructor, overriding any values the row constructor set in those fields.
  */
 public ContactRecord(PersonName key,DbConnection connection)
 {
  delegate=new UserConfigRow(key,connection);
  delegate.setUserId(AppContext.instance.getSchemaPrefix());
  delegate.setZip(Messages.getZeros());
  delegate.setReference(AppContext.getDefaultReference());
 }


 /**
  * A null schemaPrefix falls back to the context's schema prefix; any other value, including an empty
  * string, is stored as the user id.
  */
 public ContactRecord(DbConnection connection,String schemaPrefix)
 {
  delegate=new UserConfigRow(connection);

  if (schemaPrefix==null)
  {
   delegate.setUserId(AppContext.instance.getSchemaPrefix());
  }
  else
  {
   delegate.setUserId(schemaPrefix);
  }

  // Zip and reference get their defaults whichever branch set the user id.
  delegate.setZip(Messages.getZeros());
  delegate.setReference(AppContext.getDefaultReference());
 }


 /**
  * Keyed row without a connection; user id, BCASEKEY and reference get the same defaults as in the
  * no-argument constructor.
  */
 public ContactRecord(PersonName key)
 {
  delegate=new UserConfigRow(key);
  delegate.setUserId(AppContext.instance.getSchemaPrefix());
  delegate.setZip(Messages.getZeros());
  delegate.setReference(AppContext.getDefaultReference());
 }


 /**
  * Replaces each UserConfigRow in the vector with a ContactRecord wrapping that same row, in place
  * and keeping the order, so a vector [r0, r1] becomes [ContactRecord(r0), ContactRecord(r1)] of
  * the same size. Every element must be a UserConfigRow; any other element throws
  * ClassCastException at its index, after the earlier elements have already been replaced. An
  * empty vector is left unchanged.
  */
 public static void wrapAll(Vector dataItems)
 {
  // The size is read once; the loop only overwrites elements, so the size stays fixed.
  int count=dataItems.size();

  for (int i=0;i<count;i++)
  {
   UserConfigRow dataItem=(UserConfigRow)dataItems.elementAt(i);


   ContactRecord element=new ContactRecord(dataItem);
   dataItems.setElementAt(element,i);
  }
 }


 public String getStreet()
 {
  return(delegate.getStreet());
 }


 public String getCity()
 {
  return(delegate.getCity());
 }


 public String getZip()
 {
  return(delegate.getZip());
 }


 public String getCreatedDate()
 {
  return(delegate.getCreatedDate());
 }


 public String getFax()
 {
  return(delegate.getFax());
 }


 public String getEmail()
 {
  return(delegate.getEmail());
 }


 public String getMobile()
 {
  return(delegate.getMobile());
 }


 public String getCountry()
 {
  return(delegate.getCountry());
 }


 public String getRegion()
 {
  return(delegate.getRegion());
 }


 public String getDepartment()
 {
  return(delegate.getDepartment());
 }


 public String getTitle()
 {
  return(delegate.getTitle());
 }


 public String getSalutation()
 {
  return(delegate.getSalutation());
 }


 public String getNote()
 {
  return(delegate.getNote());
 }


 public String getRoom()
 {
  return(delegate.getRoom());
 }


 public String getFloor()
 {
  return(delegate.getFloor());
 }


 public String getBuilding()
 {
  return(delegate.getBuilding());
 }


 public String getPostcode()
 {
  return(delegate.getPostcode());
 }


 public String getCompany()
 {
  return(delegate.getCompany());
 }


 public String getLanguage()
 {
  return(delegate.getLanguage());
 }


 public String getCreator()
 {
  return(delegate.getCreator());
 }


 public String getModifier()
 {
  return(delegate.getModifier());
 }


 public String getPhone()
 {
  return(delegate.getPhone());
 }


 public String getCurrency()
 {
  return(delegate.getCurrency());
 }


 public String getLocation()
 {
  return(delegate.getLocation());
 }


 public String getModifiedDate()
 {
  return(delegate.getModifiedDate());
 }


 public String getStatus()
 {
  return(delegate.getStatus());
 }


 public String getPriority()
 {
  return(delegate.getPriority());
 }


 public String getComment()
 {
  return(delegate.getComment());
 }


 public String getReference()
 {
  return(delegate.getReference());
 }


 public String getCategory()
 {
  return(delegate.getCategory());
 }


 public String getSource()
 {
  return(delegate.getSource());
 }


 public String getTarget()
 {
  return(delegate.getTarget());
 }


 /**
  * The only non-String property; the int comes straight from the row with no conversion.
  */
 public int getCount()
 {
  return(delegate.getCount());
 }


 public void setStreet(String street)
 {
  delegate.setStreet(street);
 }


 public void setCity(String city)
 {
  delegate.setCity(city);
 }


 public void setZip(String zip)
 {
  delegate.setZip(zip);
 }


 public void setFax(String fax)
 {
  delegate.setFax(fax);
 }


 public void setEmail(String email)
 {
  delegate.setEmail(email);
 }


 public void setMobile(String owner)
 {
  delegate.setMobile(owner);
 }


 public void setSource(String seq)
 {
  delegate.setSource(seq);
 }


 public void setRegion(String regionCode)
 {
  delegate.setRegion(regionCode);
 }


 public void setPhone(String phoneno)
 {
  delegate.setPhone(phoneno);
 }


 public void setNote(String note)
 {
  delegate.setNote(note);
 }


 public void setTitle(String title)
 {
  delegate.setTitle(title);
 }


 public void setSalutation(String salutation)
 {
  delegate.setSalutation(salutation);
 }


 public void setDepartment(String department)
 {
  delegate.setDepartment(department);
 }


 public void setRoom(String room)
 {
  delegate.setRoom(room);
 }


 public void setFloor(String floor)
 {
  delegate.setFloor(floor);
 }


 public void setBuilding(String building)
 {
  delegate.setBuilding(building);
 }


 public void setPostcode(String postcode)
 {
  delegate.setPostcode(postcode);
 }


 public void setCompany(String company)
 {
  delegate.setCompany(company);
 }


 public void setLanguage(String language)
 {
  delegate.setLanguage(language);
 }


 public void setCategory(String updater)
 {
  delegate.setCategory(updater);
 }


 public void setCreator(String creator)
 {
  delegate.setCreator(creator);
 }


 public void setModifier(String modifier)
 {
  delegate.setModifier(modifier);
 }


 public void setCreatedDate(String createdDate)
 {
  delegate.setCreatedDate(createdDate);
 }


 public void setModifiedDate(String modifiedDate)
 {
  delegate.setModifiedDate(modifiedDate);
 }


 public void setStatus(String status)
 {
  delegate.setStatus(status);
 }


 public void setPriority(String priority)
 {
  delegate.setPriority(priority);
 }


 public void setComment(String comment)
 {
  delegate.setComment(comment);
 }


 public void setReference(String reference)
 {
  delegate.setReference(reference);
 }


 public void setCountry(String timestamp)
 {
  delegate.setCountry(timestamp);
 }


 public void setLocation(String updateDate)
 {
  delegate.setLocation(updateDate);
 }


 public void setTarget(String target)
 {
  delegate.setTarget(target);
 }


 public void setCount(int count)
 {
  delegate.setCount(count);
 }


 public void setCurrency(String currency)
 {
  delegate.setCurrency(currency);
 }


 /**
  * This class has no setter for the active state; it reflects whatever the row reports.
  */
 public boolean isActive()
 {
  return(delegate.isActive());
 }


 /**
  * Writes through delegate.updateAll(), unlike update() below, which calls delegate.update(). Only
  * DaException is turned into a checked DatabaseException built from it. EmptyStackException and
  * NoSuchElementException are rethrown unchanged, and like any other unchecked exception they
  * reach the caller without wrapping.
  */
 public void save()  throws DatabaseException
 {
  try
  {
   delegate.updateAll();
  }
  catch (DaException daex)
  {
   throw new DatabaseException(daex);
  }
  catch (EmptyStackException ex)
  {
   throw ex;
  }
  catch (NoSuchElementException ex)
  {
   throw ex;
  }


 }


 /**
  * Same exception mapping as save(), applied to delegate.update().
  */
 public void update()  throws DatabaseException
 {
  try
  {
   delegate.update();
  }
  catch (DaException daex)
  {
   throw new DatabaseException(daex);
  }
  catch (EmptyStackException ex)
  {
   throw ex;
  }
  catch (NoSuchElementException ex)
  {
   throw ex;
  }


 }


 /**
  * Same exception mapping as save(), applied to delegate.add().
  */
 public void insert()  throws DatabaseException
 {
  try
  {
   delegate.add();
  }
  catch (DaException daex)
  {
   throw new DatabaseException(daex);
  }
  catch (EmptyStackException ex)
  {
   throw ex;
  }
  catch (NoSuchElementException ex)
  {
   throw ex;
  }


 }


 /**
  * Same exception mapping as save(), applied to delegate.delete().
  */
 public void delete()  throws DatabaseException
 {
  try
  {
   delegate.delete();
  }
  catch (DaException daex)
  {
   throw new DatabaseException(daex);
  }
  catch (EmptyStackException ex)
  {
   throw ex;
  }
  catch (NoSuchElementException ex)
  {
   throw ex;
  }


 }


 /**
  * Wraps the row's current connection in a new DbSession on each call, so two calls return
  * distinct session objects over the same connection.
  */
 public DbSession getDetails()
 {
  return(new DbSession(delegate.getConnection()));
 }


 /**
  * Only the connection inside the handle is passed to the row; the handle itself is not kept. A
  * null handle throws NullPointerException before the row changes.
  */
 public void setDetails(DbSession handle)
 {
  delegate.setConnection(handle.getConnection());
 }



 /**
  * Assigned once in each constructor and never reassigned, so every accessor and database call in
  * this class acts on the same row.
  */
 private UserConfigRow delegate;
}
