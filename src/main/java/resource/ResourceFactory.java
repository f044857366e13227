package resource;

import app.docs.RecordWrapper;

import store.DatabaseException;
import store.DbSession;

import app.docurl.EntityAccessor;

import app.db3.TransactionalConnection;

import app.docurl2.DocUrlHandle;

import docstore.DocUrlBean;

import app.support.ProductType;
import app.support.Messages;

public abstract class ResourceFactory implements Resource
{

 /**
  * Picks the implementation from the database type, checking each supported type in turn. An
  * unknown type shows an error message and returns null, so callers must check the result. Every
  * implementation gets the session's connection and the data source.
  */
 public static ResourceFactory createByType(ProductType databaseType,DbSession handle,String dataSource)
 {
  if (databaseType.sameAs(ProductType.HSQL)==true)
  {
   return(new RecordWrapper(handle.getConnection(),dataSource));
  }

  if (databaseType.sameAs(ProductType.POSTGRESQL)==true)
  {
   return(new DocUrlHandle(handle.getConnection(),dataSource));
  }

  if (databaseType.sameAs(ProductType.INSTANTDB)==true)
  {
   return(new TransactionalConnection(handle.getConnection(),dataSource));
  }

  if (databaseType.sameAs(ProductType.MYSQL)==true)
  {
   return(new EntityAccessor(handle.getConnection(),dataSource));
  }

  if (databaseType.sameAs(ProductType.SQL_SERVER)==true)
  {
   return(new DocUrlBean(handle.getConnection(),dataSource));
  }

  if (databaseType.sameAs(ProductType.ORACLE)==true)
  {
   return(new docurl.DocUrlBean(handle.getConnection(),dataSource));
  }

  if (databaseType.sameAs(ProductType.DB2)==true)
  {
   return(new docurl2.DocUrlBean(handle.getConnection(),dataSource));
  }

  Messages.showMessage(null,true,"PRODUCT","INVDBASE","","ERROR");

  return(null);
 }


/** Gets the resource name
  * @return The resource name
  */
 public abstract String getName();


/** Gets the resource path
  * @return The resource path
  */
 public abstract String getPath();


/** Sets the name of the resource
  * @param resourceName The name of the resource
  */
 public abstract void setName(String resourceName);


/** Sets the resource path
  * @param target The path of the resource
  */
 public abstract void setPath(String target);


 public abstract Object getValue();


 public abstract boolean isOpen();


/** Gets the database connection to the session
  * 
  * @return The database connection
  */
 public abstract DbSession getHandle();


 public abstract void open() throws DatabaseException;


/** Connects to the resource
  * 
  */
 public abstract void connect() throws DatabaseException;


/** Closes the resource
  * 
  */
 public abstract void close() throws DatabaseException;


/** Commits the resource
  * 
  */
 public abstract void commit() throws DatabaseException;
}
