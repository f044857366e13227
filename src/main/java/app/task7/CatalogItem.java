/*
 * Adapts a RalsaTor row to the DataSource interface. Constructors create or adopt the row, and all
 * but the adopting one set its schema prefix, taken from AppContext unless a non-null prefix is
 * passed. The five string properties map onto RalsaTor members with other names. The four
 * lifecycle calls map onto row operations: open to add, close to update, fetch to retrieve and
 * select to delete. Each of them wraps DaException in DatabaseException and rethrows
 * EmptyStackException and NoSuchElementException unchanged.
 */
package app.task7;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

import app.data2.DataSource;
import app.data2.DataSourceFactory;

/**
 * DataSource facade over RalsaTor. The accessor names do not match the delegate members they use,
 * and a getter and its setter can reach different delegate fields.
 */
public class CatalogItem extends DataSourceFactory implements DataSource
{

 public CatalogItem()
 {
  delegate=new RalsaTor();
  delegate.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
 }


 /**
  * Wraps the given RalsaTor as it is, with no schema prefix applied.
  */
 public CatalogItem(RalsaTor ralsaTor)
 {
  delegate=ralsaTor;
 }


 public CatalogItem(RalsaTorKey key,DbConnection connection)
 {
  delegate=new RalsaTor(key,connection);
  delegate.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
 }


 /**
  * Example: a null schemaPrefix gives the row AppContext's prefix, while an empty string or any
  * other non-null string is stored as given.
  */
 public CatalogItem(DbConnection connection,String schemaPrefix)
 {
  delegate=new RalsaTor(connection);

  if (schemaPrefix==null)
  {
   delegate.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
  }
  else
  {
   delegate.setSchemaPrefix(schemaPrefix);
  }


 }


 public CatalogItem(RalsaTorKey key)
 {
  delegate=new RalsaTor(key);
  delegate.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
 }


 /**
  * Property mapping in the code below: depcod to state, usercod to firstname, tableName to name,
  * sqlText to taskKey and cursorName to type. For each of these five, the getter and the setter
  * use the same member.
  */
 public String getDepcod()
 {
  return(delegate.getState());
 }


 public String getUsercod()
 {
  return(delegate.getFirstname());
 }


 public String getTableName()
 {
  return(delegate.getName());
 }


 public String getSqlText()
 {
  return(delegate.getTaskKey());
 }


 public String getCursorName()
 {
  return(delegate.getType());
 }


 public void setDepcod(String depcod)
 {
  delegate.setState(depcod);
 }


 public void setUsercod(String usercod)
 {
  delegate.setFirstname(usercod);
 }


 public void setTableName(String tableName)
 {
  delegate.setName(tableName);
 }


 public void setSqlText(String sqlText)
 {
  delegate.setTaskKey(sqlText);
 }


 public void setCursorName(String cursorName)
 {
  delegate.setType(cursorName);
 }


 /**
  * Replaces each RalsaTor in the vector with a CatalogItem in place; any other element type throws
  * ClassCastException partway.
  */
 public static void wrapAll(Vector dataItems)
 {
  int count=dataItems.size();

  for (int i=0;i<count;i++)
  {
   RalsaTor dataItem=(RalsaTor)dataItems.elementAt(i);


   CatalogItem element=new CatalogItem(dataItem);
   dataItems.setElementAt(element,i);
  }
 }


 public void open()  throws DatabaseException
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


 public void close()  throws DatabaseException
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


 public void fetch()  throws DatabaseException
 {
  try
  {
   delegate.retrieve();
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
  * select() calls delegate.delete(), so it removes the row rather than reading it; fetch() is the
  * one that calls retrieve().
  */
 public void select()  throws DatabaseException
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
  * Builds a new DbSession around delegate.getConnection() on each call.
  */
 public DbSession getConnection()
 {
  return(new DbSession(delegate.getConnection()));
 }


 /**
  * Hands the session's connection to setDefaultConnection, while getConnection() reads
  * delegate.getConnection(), so whether a value set here is read back there depends on RalsaTor. A
  * null handle throws NullPointerException.
  */
 public void setConnection(DbSession handle)
 {
  delegate.setDefaultConnection(handle.getConnection());
 }



 private RalsaTor delegate;
}
