/*
 * Adapts a DocUrl record to the Resource interface: names map to the primary key and paths to the
 * URL. The lifecycle calls connect, close, open and commit run the delegate's add, update,
 * retrieve and delete. DaException failures are wrapped in DatabaseException. The schema and the
 * shared connection are set on DocUrl statically, so they apply beyond a single accessor.
 */
package app.docurl;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

import resource.Resource;
import resource.ResourceFactory;

public class EntityAccessor extends ResourceFactory implements Resource {

   private DocUrl delegate;

	public EntityAccessor(PrimaryKeyName primkeyname, DbConnection connection,
                            String schema) {
		delegate = new DocUrl(primkeyname, connection);
      // setSchema is static on DocUrl, so each new accessor resets the schema for every DocUrl
      // object. A null schema falls back to the application's configured prefix.
      if (schema == null){
         // use default in this case
         DocUrl.setSchema( AppContext.instance.getSchemaPrefix());
      }else{
         DocUrl.setSchema(schema);
      }
	}

	public EntityAccessor(DbConnection connection, String schema) {
		delegate = new DocUrl(connection);
      if (schema == null){
         // use default in this case
         DocUrl.setSchema( AppContext.instance.getSchemaPrefix());
      }else{
         DocUrl.setSchema(schema);
      }
	}

	public String getName() {
		return delegate.getPrimkey();
	}

	public String getPath() {
		return delegate.getUrl();
	}

	public void setName(String name) {
		delegate.setDataKey(name);
	}

	public void setPath(String path) {
		delegate.updateUrl(path);
	}

	public boolean isOpen() {
		return delegate.isModified();
	}

	/**
	 * Builds the copy over a cloned key, so the copy and this accessor hold separate key objects.
	 * The copy shares the connection and schema, and its URL is set through setPath.
	 */
	public Object getValue() {
		EntityAccessor value = new EntityAccessor(
			(PrimaryKeyName)delegate.getDataId().clone(),
			delegate.getSharedConnection(),
			DocUrl.getSchema());
		value.setPath(delegate.getUrl());
		return value;
	}

	public void connect() throws DatabaseException {
		try {
			delegate.add();
		}
		catch (DaException e) {
			throw new DatabaseException(e);
		}
		catch (EmptyStackException e) {
			throw e;
		}
		catch (NoSuchElementException e) {
			throw e;
		}
	}

	public void close() throws DatabaseException {
		try {
			delegate.update();
		}
		catch (DaException e) {
			throw new DatabaseException(e);
		}
		catch (EmptyStackException e) {
			throw e;
		}
		catch (NoSuchElementException e) {
			throw e;
		}
	}

	public void open() throws DatabaseException {
		try {
			delegate.retrieve();
		}
		catch (DaException e) {
			throw new DatabaseException(e);
		}
		catch (EmptyStackException e) {
			throw e;
		}
		catch (NoSuchElementException e) {
			throw e;
		}
	}

	public void commit() throws DatabaseException {
		try {
			delegate.delete();
		}
		catch (DaException e) {
			throw new DatabaseException(e);
		}
		catch (EmptyStackException e) {
			throw e;
		}
		catch (NoSuchElementException e) {
			throw e;
		}
	}

	public DbSession getHandle() {
		return new DbSession(delegate.getConnection());
	}

	public void setRecord(DbSession dbSession)
	{
		DocUrl.setSharedConnection(dbSession.getConnection());
	}
}
