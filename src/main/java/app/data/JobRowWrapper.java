package app.data;

import app.list.BaseList;
import app.list.RowList;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.Vector;

public class JobRowWrapper extends BaseList
implements RowList
{
   private LickeyRow jobData;

   public JobRowWrapper (  )
   {/* create a row object */
      jobData = new LickeyRow();
      LickeyRow.setPrefix(AppContext.instance.getSchemaPrefix());
   }

   public JobRowWrapper(LickeyRow detObj)
   {/* assign an existing row object to the data object */
      jobData = detObj;
   }

   public JobRowWrapper(PrimaryKey pk, DbConnection conn)
   {/* create a new row object with keys and connection */
      jobData = new LickeyRow(pk, conn);
      LickeyRow.setPrefix(AppContext.instance.getSchemaPrefix());
   }

   public JobRowWrapper(DbConnection conn, String key)
   {/* create a new row object with connection and table prefix */
      jobData = new LickeyRow(conn);
      if (key == null)
             {LickeyRow.setPrefix(AppContext.instance.getSchemaPrefix());}
      else
             {LickeyRow.setPrefix(key);}
   }

   public JobRowWrapper(PrimaryKey pk)
   {/* create a new row object with keys ( user will call setsession ) */
      jobData = new LickeyRow(pk);
      LickeyRow.setPrefix(AppContext.instance.getSchemaPrefix());
   }

  public void setFirstname(String FIRSTNAME)
  {
    jobData.setFirstname(FIRSTNAME);
  }

  public void setGlobalkey(String GLOBALKEY)
  {
    jobData.setGlobalkey(GLOBALKEY);
  }

  public void setName(String NAME)
  {
    jobData.setName(NAME);
  }

  public void setOriginkey(String ORIGINKEY)
  {
    jobData.setOriginkey(ORIGINKEY);
  }

  public void setPrimkey(String PRIMKEY)
  {
    jobData.setPrimkey(PRIMKEY);
  }

  public void setRelease(String RELEASE)
  {
    jobData.setRelease(RELEASE);
  }

  public void setType(String TYPE)
  {
    jobData.setType(TYPE);
  }

  public void setVersion(String VERSION)
  {
    jobData.setVersion(VERSION);
  }

  public String getFirstname()
  {
    return jobData.getFirstname();
  }

  public String getGlobalkey()
  {
    return jobData.getGlobalkey();
  }

  public String getName()
  {
    return jobData.getName();
  }

  public String getOriginkey()
  {
    return jobData.getOriginkey();
  }

  public String getPrimkey()
  {
    return jobData.getPrimkey();
  }

  public String getRelease()
  {
    return jobData.getRelease();
  }

  public String getType()
  {
    return jobData.getType();
  }

  public String getVersion()
  {
    return jobData.getVersion();
  }

    public DbSession getSession()
    {
        // return a new session object
        return new DbSession(jobData.getConnection());
    }

    public void setSession(DbSession newsess)
    {
        // set the shared connection for the object
        LickeyRow.setSharedConnection(newsess.getConnection());
    }

  public void retrieve(int mode)
  throws DatabaseException
  {
    try
         {jobData.retrieve22();
         }
    catch(DaException ex)
         {throw new DatabaseException(ex);
         }
    catch(java.util.EmptyStackException ex)
         {throw ex; } 
    catch(java.util.NoSuchElementException ex)
         {throw ex; } 
  }

  public void add()
  throws DatabaseException
  {
    try
         {jobData.add22();
         }
    catch(DaException ex)
         {throw new DatabaseException(ex);
         }
    catch(java.util.EmptyStackException ex)
         {throw ex; } 
    catch(java.util.NoSuchElementException ex)
         {throw ex; } 
  }

  public void update()
  throws DatabaseException
  {
    try
         {jobData.update26();
         }
    catch(DaException ex)
         {throw new DatabaseException(ex);
         }
    catch(java.util.EmptyStackException ex)
         {throw ex; } 
    catch(java.util.NoSuchElementException ex)
         {throw ex; } 
  }

  public void refresh()
  throws DatabaseException
  {
// same as retrieve
    try
         {jobData.retrieve22();
         }
    catch(DaException ex) 
         {throw new DatabaseException(ex);
         }
    catch(java.util.EmptyStackException ex)
         {throw ex; } 
    catch(java.util.NoSuchElementException ex)
         {throw ex; } 
  }

  public void delete()
  throws DatabaseException
  {
    try
         {jobData.delete22();
         }
    catch(DaException ex) 
         {throw new DatabaseException(ex);
         }
    catch(java.util.EmptyStackException ex)
         {throw ex; } 
    catch(java.util.NoSuchElementException ex)
         {throw ex; } 
  }

  public static void wrapVector(Vector v)
  {
        int count = v.size();

        for (int index = 0; index < count; index++)
        {
            Object row = v.elementAt(index);
            JobRowWrapper wrapper = new JobRowWrapper((LickeyRow) row);
            v.setElementAt(wrapper, index);
        }
  }
}
