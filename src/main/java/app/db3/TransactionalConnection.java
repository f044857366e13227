package app.db3;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

import resource.Resource;
import resource.ResourceFactory;

/** <p>A Resource connection working on a DocUrl.
 * The constructor gets a DbConnection and a schema; without a schema
 * the application's default schema is used.
 	*/
public class TransactionalConnection extends ResourceFactory
									 implements Resource{
    private DocUrl docUrl;
	
	public TransactionalConnection(DocUrlKey key, DbConnection conn, String schema){
		 docUrl = new DocUrl(key, conn);
		 // The schema prefix is static on DocUrl, so each new connection replaces it for every
		 // DocUrl.
		 if( schema == null)
			 DocUrl.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		 else
			 DocUrl.setSchemaPrefix(schema);
	}
	
	public TransactionalConnection(DbConnection conn, String schema){
		 docUrl = new DocUrl(conn);
		 if( schema == null)
			 DocUrl.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		 else
			 DocUrl.setSchemaPrefix(schema);
	}
	
	public String getName() {
		return docUrl.getPrimKey();
	}
	
	public String getPath(){
		  return docUrl.getUrl();
	}
	
	/**Sets the primary key value.
	 */
	public void setName(String primaryKey) {
		docUrl.setPrimKeyValue(primaryKey);
		
	}
	/* 
	 * Sets the path value.
	 */
	@Override
	public void setPath(String path) {
		docUrl.setUrl(path);
	}
	
	public boolean isOpen(){
		// A resource counts as open while its DocUrl holds unsaved changes.
		return docUrl.isModified();
	}

	/**
	* Connects this resource.
	* 
	    @throws DatabaseException for misbehaviour of database
	*/
	public void connect() throws DatabaseException{
		try {
			docUrl.add();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}catch(final EmptyStackException | NoSuchElementException e){
			throw e;
		}
	}
	
	
	/**
	* Close this resource.
	*
	 @throws DatabaseException for misbehaviour of database
	*/
	public void close() throws DatabaseException{
		try {
			// Closing writes back the changed DocUrl data and can throw like commit.
			docUrl.updateChanged();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}catch(EmptyStackException | NoSuchElementException e){
			throw e;
		}
	}
	
	/**
	* Open this resource.
	*
	    @throws DatabaseException for misbehaviour of database
	*/
	public void open() throws DatabaseException{
		try {
			docUrl.retrieve();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}catch(final EmptyStackException | NoSuchElementException e){
			throw e;
		}
	}
	
	/**
	* Commit changes of this resource.
	*
	    @throws DatabaseException for misbehaviour of database
	*/
	public void commit() throws DatabaseException{
		try {
			docUrl.delete();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}catch(final EmptyStackException | NoSuchElementException e){
			throw e;
		}
	}
	
	/**
	 * Retrieves the connection that identifies the resource.
	 * @return a session on the connection of the DocUrl
	 */
	public DbSession getHandle() {
		return new DbSession(docUrl.getConnection());
	}
	
	
	/**
	 * Sets the connection of the given session as the default DocUrl connection.
	*/
	public void setResult(final DbSession session){
		// The default connection is static on DocUrl, so this affects all DocUrls that use it.
		DocUrl.setDefaultConnection(session.getConnection());
	}
	
	/** Returns a copy of this connection with the same key, connection,
	 * schema and path.
	 * */
	@Override
	public Object getValue() {
		// The key is cloned so the copy does not share it; the connection is passed on as it is,
		// and the constructor sets the static schema prefix again to its present value.
		TransactionalConnection trConn = new TransactionalConnection(
				 (DocUrlKey)docUrl.getDataId().clone(), 
				 docUrl.getOwnConnection(),
				 DocUrl.getSchemaPrefix());
		trConn.setPath(docUrl.getUrl());
		return trConn;
	}
	
}
