/*
 * Defines the settings and lifecycle that a database link exposes: URL, user, driver name, schema
 * and a short state code, the owning DbSession, and connect, disconnect, open and close, each of
 * which may throw DatabaseException.
 */
package dbhandle2;

import store.DatabaseException;
import store.DbSession;

public interface DbLink {

	public String getUrl();
	public String getUser();
	public String getDriverName();
	public String getSchema();
	public short getState();

	public void setUrl( String value );
	public void setUser( String value );    
	public void setSchema( String value );
	public void setDriverName( String value );
	public void setState( short value );    

	public DbSession getContext();
  
	public boolean isOpen();
    
	public void close() throws DatabaseException;
	public void open() throws DatabaseException;    
	public void disconnect() throws DatabaseException;    
	public void connect() throws DatabaseException;
	
}
