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

  private UserConfigRow row;


  public UserConfigWrapper(SimpleName pk, DbConnection dbc)
  {
    row = new UserConfigRow(pk, dbc);
    
    UserConfigRow.setDefaultName(AppContext.instance.getUserName());
    row.setBcasekey(Messages.getZeros());
    row.setReference(AppContext.getReference());
  }


  public UserConfigWrapper(DbConnection dbc, String userName)
  {
    row = new UserConfigRow(dbc);
    
    if (userName == null)
    {
      UserConfigRow.setDefaultName(AppContext.instance.getUserName());
    }
    else
    {
      UserConfigRow.setDefaultName(userName);
    }
    
    row.setBcasekey(Messages.getZeros());
    row.setReference(AppContext.getReference());
  }


  public UserConfigWrapper(UserConfigRow row)
  {
    this.row = row;
  }


  public static void wrapAll(Vector list)
  {
    int limit = list.size();
    for (int i=0; i<limit; i++)
    {
      list.setElementAt(new UserConfigWrapper((UserConfigRow)list.elementAt(i)), i);
    }
  }


  public String getStreet()
  {
    return row.getBasedir();
  }


  public String getBcase1key()
  {
    return row.getBcase1key();
  }


  public String getZip()
  {
    return row.getBcasekey();
  }


  public String getCkey()
  {
    return row.getCkey();
  }


  public String getCod()
  {
    return row.getCod();
  }


  public String getConfigname()
  {
    return row.getConfigname();
  }


  public String getDepcod()
  {
    return row.getDepcod();
  }


  public String getEdition()
  {
    return row.getEdition();
  }


  public String getFirstname()
  {
    return row.getFirstname();
  }


  public String getHomekey()
  {
    return row.getHomekey();
  }


  public String getLogsmailkey()
  {
    return row.getLogsmailkey();
  }


  public String getMailpsw()
  {
    return row.getMailpsw();
  }


  public String getMailstorclas()
  {
    return row.getMailstorclas();
  }


  public String getMailstorprot()
  {
    return row.getMailstorprot();
  }


  public String getMailstorser()
  {
    return row.getMailstorser();
  }


  public String getMailtransclas()
  {
    return row.getMailtransclas();
  }


  public String getMailtransprot()
  {
    return row.getMailtransprot();
  }


  public String getMailtransser()
  {
    return row.getMailtransser();
  }


  public String getMailuserid()
  {
    return row.getMailuserid();
  }


  public String getModest()
  {
    return row.getModest();
  }


  public String getName()
  {
    return row.getName();
  }


  public String getPanel1()
  {
    return row.getPanel1();
  }


  public String getPanel2()
  {
    return row.getPanel2();
  }


  public String getPanel3()
  {
    return row.getPanel3();
  }


  public String getPanel4()
  {
    return row.getPanel4();
  }


  public String getPanel5()
  {
    return row.getPanel5();
  }


  public String getRfu()
  {
    return row.getRfu();
  }


  public String getRmailkey()
  {
    return row.getRmailkey();
  }


  public String getRelease()
  {
    return row.getRelease();
  }


  public String getSmailkey()
  {
    return row.getSmailkey();
  }


  public String getTrashkey()
  {
    return row.getTrashkey();
  }


  public String getUsercod()
  {
    return row.getUsercod();
  }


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


  public void setMailpsw(String pv)
  {
    row.setMailpsw(pv);
  }


  public void setBcasekey(String pv)
  {
    row.setBcasekey(pv);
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


  public void setMailuserid(String pv)
  {
    row.setMailuserid(pv);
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


  public void setSmailkey(String pv)
  {
    row.setSmailkey(pv);
  }


  public void setLogsmailkey(String pv)
  {
    row.setLogsmailkey(pv);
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


  public boolean isActive()
  {
    return row.getModified();
  }


  public void save() throws DatabaseException
  {
    try
    {
      row.save();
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
      row.insert();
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


  public DbSession getDetails()
  {
    return new DbSession(row.getConnection());
  }


  public void setDetails(DbSession details)
  {
    UserConfigRow.setDetails(details.getHandle());
  }


}
