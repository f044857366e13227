/*
 * Adapter that exposes a UserConfigRow through the generic PersRecord accessors and forwards
 * persistence calls to that row. Getters each return one USERCONFIG column, and setters forward to
 * the row's setter of the same name. Two constructors build a fresh row and also set a static
 * default name on UserConfigRow, which reaches beyond the new row. The third constructor only
 * wraps an existing row, and wrapAll uses it to convert a list in place. save, update, insert and
 * delete turn the row's DaException into DatabaseException.
 */
package app.db2;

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

public class UserConfigWrapper extends AbstractPersRecord implements PersRecord
{

  /**
   * The wrapped row. Every accessor and persistence call goes to it, and a wrapper built from an
   * existing row shares that row with the caller.
   */
  private UserConfigRow row;


  /**
   * Creates a row for the given key and connection, then sets the static default name on
   * UserConfigRow from the application schema prefix. The new row's zip starts as
   * Messages.getZeros() and its reference as the application default.
   */
  public UserConfigWrapper(SimpleName pk, DbConnection dbc)
  {
    row = new UserConfigRow(pk, dbc);
    
    UserConfigRow.setDefaultName(AppContext.instance.getSchemaPrefix());
    row.setZip(Messages.getZeros());
    row.setReference(AppContext.getDefaultReference());
  }


  /**
   * Same setup without a key. A non-null userName becomes the static default name, while null sets
   * it to AppContext's schema prefix.
   */
  public UserConfigWrapper(DbConnection dbc, String userName)
  {
    row = new UserConfigRow(dbc);
    
    if (userName == null)
    {
      UserConfigRow.setDefaultName(AppContext.instance.getSchemaPrefix());
    }
    else
    {
      UserConfigRow.setDefaultName(userName);
    }
    
    row.setZip(Messages.getZeros());
    row.setReference(AppContext.getDefaultReference());
  }


  /**
   * Wraps the given row as is, without setting any defaults.
   */
  public UserConfigWrapper(UserConfigRow row)
  {
    this.row = row;
  }


  /**
   * Replaces each element of list in place with a wrapper around it, and an empty list is left
   * unchanged. Every element must be a UserConfigRow, so a second call on the same list throws
   * ClassCastException at the first element.
   */
  public static void wrapAll(Vector list)
  {
    int limit = list.size();
    for (int i=0; i<limit; i++)
    {
      list.setElementAt(new UserConfigWrapper((UserConfigRow)list.elementAt(i)), i);
    }
  }


  /**
   * Getters read the row's column values directly under PersRecord names: getStreet returns
   * BASEDIR, getCity returns NAME, and so on.
   */
  public String getStreet()
  {
    return row.getBasedir();
  }


  public String getLocation()
  {
    return row.getBcase1key();
  }


  public String getZip()
  {
    return row.getBcasekey();
  }


  public String getPhone()
  {
    return row.getCkey();
  }


  public String getFax()
  {
    return row.getCod();
  }


  public String getEmail()
  {
    return row.getConfigname();
  }


  public String getMobile()
  {
    return row.getDepcod();
  }


  public String getCountry()
  {
    return row.getEdition();
  }


  public String getRegion()
  {
    return row.getFirstname();
  }


  public String getDepartment()
  {
    return row.getHomekey();
  }


  public String getTitle()
  {
    return row.getLogsmailkey();
  }


  public String getSalutation()
  {
    return row.getMailpsw();
  }


  public String getNote()
  {
    return row.getMailstorclas();
  }


  public String getRoom()
  {
    return row.getMailstorprot();
  }


  public String getFloor()
  {
    return row.getMailstorser();
  }


  public String getBuilding()
  {
    return row.getMailtransclas();
  }


  public String getPostcode()
  {
    return row.getMailtransprot();
  }


  public String getCompany()
  {
    return row.getMailtransser();
  }


  public String getLanguage()
  {
    return row.getMailuserid();
  }


  public String getCreatedDate()
  {
    return row.getModest();
  }


  public String getCity()
  {
    return row.getName();
  }


  public String getCurrency()
  {
    return row.getPanel1();
  }


  public String getCreator()
  {
    return row.getPanel2();
  }


  public String getModifier()
  {
    return row.getPanel3();
  }


  public String getModifiedDate()
  {
    return row.getPanel4();
  }


  public String getStatus()
  {
    return row.getPanel5();
  }


  public String getPriority()
  {
    return row.getRfu();
  }


  public String getComment()
  {
    return row.getRmailkey();
  }


  public String getReference()
  {
    return row.getRelease();
  }


  public String getCategory()
  {
    return row.getSmailkey();
  }


  public String getSource()
  {
    return row.getTrashkey();
  }


  public String getTarget()
  {
    return row.getUsercod();
  }


  /**
   * The only int accessor; it returns USERIGHT.
   */
  public int getCount()
  {
    return row.getUseright();
  }


  public void setStreet(String pv)
  {
    row.setStreet(pv);
  }


  public void setCity(String pv)
  {
    row.setCity(pv);
  }


  public void setZip(String pv)
  {
    row.setZip(pv);
  }


  public void setFax(String pv)
  {
    row.setFax(pv);
  }


  public void setEmail(String pv)
  {
    row.setEmail(pv);
  }


  public void setCountry(String pv)
  {
    row.setCountry(pv);
  }


  public void setMobile(String pv)
  {
    row.setMobile(pv);
  }


  public void setRegion(String pv)
  {
    row.setRegion(pv);
  }


  public void setPhone(String pv)
  {
    row.setPhone(pv);
  }


  public void setNote(String pv)
  {
    row.setNote(pv);
  }


  public void setTitle(String pv)
  {
    row.setTitle(pv);
  }


  public void setSalutation(String pv)
  {
    row.setSalutation(pv);
  }


  public void setDepartment(String pv)
  {
    row.setDepartment(pv);
  }


  public void setRoom(String pv)
  {
    row.setRoom(pv);
  }


  public void setFloor(String pv)
  {
    row.setFloor(pv);
  }


  public void setBuilding(String pv)
  {
    row.setBuilding(pv);
  }


  public void setPostcode(String pv)
  {
    row.setPostcode(pv);
  }


  public void setCompany(String pv)
  {
    row.setCompany(pv);
  }


  public void setLanguage(String pv)
  {
    row.setLanguage(pv);
  }


  public void setSource(String pv)
  {
    row.setSource(pv);
  }


  public void setCreator(String pv)
  {
    row.setCreator(pv);
  }


  public void setModifier(String pv)
  {
    row.setModifier(pv);
  }


  public void setCreatedDate(String pv)
  {
    row.setCreatedDate(pv);
  }


  public void setModifiedDate(String pv)
  {
    row.setModifiedDate(pv);
  }


  public void setStatus(String pv)
  {
    row.setStatus(pv);
  }


  public void setPriority(String pv)
  {
    row.setPriority(pv);
  }


  public void setComment(String pv)
  {
    row.setComment(pv);
  }


  public void setReference(String pv)
  {
    row.setReference(pv);
  }


  public void setCategory(String pv)
  {
    row.setCategory(pv);
  }


  public void setLocation(String pv)
  {
    row.setLocation(pv);
  }


  public void setTarget(String pv)
  {
    row.setTarget(pv);
  }


  public void setCount(int pv)
  {
    row.setCount(pv);
  }


  public void setCurrency(String pv)
  {
    row.setCurrency(pv);
  }


  /**
   * Reports the row's modified flag, so a record is active while its row is flagged modified.
   */
  public boolean isActive()
  {
    return row.getModified();
  }


  /**
   * Persists through row.updateAll(). Only DaException is converted to DatabaseException, and the
   * two runtime exceptions are rethrown unchanged. update, insert and delete follow the same
   * pattern with row.update, row.add and row.delete.
   */
  public void save() throws DatabaseException
  {
    try
    {
      row.updateAll();
    }
    catch (DaException e)
    {
      throw new DatabaseException(e);
    }
    catch (EmptyStackException e)
    {
      throw e;
    }
    catch (NoSuchElementException e)
    {
      throw e;
    }
  }


  public void update() throws DatabaseException
  {
    try
    {
      row.update();
    }
    catch (DaException e)
    {
      throw new DatabaseException(e);
    }
    catch (EmptyStackException e)
    {
      throw e;
    }
    catch (NoSuchElementException e)
    {
      throw e;
    }
  }


  public void insert() throws DatabaseException
  {
    try
    {
      row.add();
    }
    catch (DaException e)
    {
      throw new DatabaseException(e);
    }
    catch (EmptyStackException e)
    {
      throw e;
    }
    catch (NoSuchElementException e)
    {
      throw e;
    }
  }


  public void delete() throws DatabaseException
  {
    try
    {
      row.delete();
    }
    catch (DaException e)
    {
      throw new DatabaseException(e);
    }
    catch (EmptyStackException e)
    {
      throw e;
    }
    catch (NoSuchElementException e)
    {
      throw e;
    }
  }


  /**
   * Wraps the row's current connection in a new DbSession on each call.
   */
  public DbSession getDetails()
  {
    return new DbSession(row.getConnection());
  }


  /**
   * Passes the session's connection to the static UserConfigRow.setDetails, so the call is not
   * limited to this wrapper's row. A null details throws NullPointerException.
   */
  public void setDetails(DbSession details)
  {
    UserConfigRow.setDetails(details.getConnection());
  }


}
