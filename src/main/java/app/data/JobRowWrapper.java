/*
 * Wraps one job row so it fits the RowList contract, exposing its columns under other property
 * names and turning each DaException from the row into a store DatabaseException. Every
 * constructor except the one that adopts an existing row also sets the table prefix through
 * job.setPrefix, a static call. The most recent such call therefore decides the prefix for every
 * job instance. Connections come from the row itself, or from the static shared connection that
 * setSession sets, and wrapVector turns a vector of fetched rows into wrappers in place.
 */
package app.data;

import app.lists.BaseList;
import app.lists.RowList;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.Vector;

public class JobRowWrapper extends BaseList
implements RowList
{
   /**
    * The wrapped row; every accessor and persistence call delegates to it, so it must be set
    * before any of them runs.
    */
   private job jobData;

   public JobRowWrapper (  )
   {/* create a row object */
      jobData = new job();
      job.setPrefix(AppContext.instance.getSchemaPrefix());
   }

   /**
    * Adopts an existing row as is and leaves the static prefix untouched, so the row relies on
    * whatever prefix an earlier call set; wrapVector builds wrappers this way.
    */
   public JobRowWrapper(job detObj)
   {/* assign an existing row object to the data object */
      jobData = detObj;
   }

   public JobRowWrapper(PrimaryKey pk, DbConnection conn)
   {/* create a new row object with keys and connection */
      jobData = new job(pk, conn);
      job.setPrefix(AppContext.instance.getSchemaPrefix());
   }

   /**
    * A null key falls back to the application schema prefix; any non-null key is used unchanged as
    * the prefix for all job rows.
    */
   public JobRowWrapper(DbConnection conn, String key)
   {/* create a new row object with connection and table prefix */
      jobData = new job(conn);
      if (key == null)
             {job.setPrefix(AppContext.instance.getSchemaPrefix());}
      else
             {job.setPrefix(key);}
   }

   public JobRowWrapper(PrimaryKey pk)
   {/* create a new row object with keys ( user will call setsession ) */
      jobData = new job(pk);
      job.setPrefix(AppContext.instance.getSchemaPrefix());
   }

  /**
   * The accessors below rename columns: first name maps to firstname, user id to globalkey, last
   * name to name, user key to originkey, key code to primkey and state to version, while release
   * and type keep their names.
   */
  public void setFirstName(String FIRSTNAME)
  {
    jobData.setFirstname(FIRSTNAME);
  }

  public void setUserId(String GLOBALKEY)
  {
    jobData.setGlobalkey(GLOBALKEY);
  }

  public void setLastName(String NAME)
  {
    jobData.setName(NAME);
  }

  public void setUserKey(String ORIGINKEY)
  {
    jobData.setOriginkey(ORIGINKEY);
  }

  public void setKeyCode(String PRIMKEY)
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

  public void setState(String VERSION)
  {
    jobData.setVersion(VERSION);
  }

  public String getFirstName()
  {
    return jobData.getFirstname();
  }

  public String getUserId()
  {
    return jobData.getGlobalkey();
  }

  public String getLastName()
  {
    return jobData.getName();
  }

  public String getUserKey()
  {
    return jobData.getOriginkey();
  }

  public String getKeyCode()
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

  public String getState()
  {
    return jobData.getVersion();
  }

    /**
     * Builds a new DbSession around the row's connection on each call, so two calls return
     * distinct session objects.
     */
    public DbSession getSession()
    {
        // return a new session object
        return new DbSession(jobData.getConnection());
    }

    /**
     * Sets the shared connection for all job rows, not just this one; FetchCursor.getConnection
     * consults it when a cursor has no connection of its own, and a null session fails here with
     * NullPointerException.
     */
    public void setSession(DbSession newsess)
    {
        // set the shared connection for the object
        job.setSharedConnection(newsess.getConnection());
    }

  /**
   * Only DaException is converted to DatabaseException; EmptyStackException and
   * NoSuchElementException pass through to the caller unchanged.
   */
  public void retrieve(int mode)
  throws DatabaseException
  {
    try
         {jobData.retrieve();
         }
    catch(DaException ex)
         {throw new DatabaseException(ex);
         }
    catch(java.util.EmptyStackException ex)
         {throw ex; } 
    catch(java.util.NoSuchElementException ex)
         {throw ex; } 
  }

  /**
   * Saves through the row's add call, whereas update goes through the row's update call, so the
   * caller picks the call that suits the row.
   */
  public void save()
  throws DatabaseException
  {
    try
         {jobData.add();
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
         {jobData.update();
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
         {jobData.retrieve();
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
         {jobData.delete();
         }
    catch(DaException ex) 
         {throw new DatabaseException(ex);
         }
    catch(java.util.EmptyStackException ex)
         {throw ex; } 
    catch(java.util.NoSuchElementException ex)
         {throw ex; } 
  }

  /**
   * Replaces each element of the vector in place with a wrapper around it. Every element must be a
   * job, or a ClassCastException stops the loop with the earlier elements already replaced; an
   * empty vector is left as it is.
   */
  public static void wrapVector(Vector v)
  {
        int count = v.size();

        for (int index = 0; index < count; index++)
        {
            Object row = v.elementAt(index);
            JobRowWrapper wrapper = new JobRowWrapper((job) row);
            v.setElementAt(wrapper, index);
        }
  }
}
