/*
 * Base for per-product stores, with one factory that maps a product type to its implementation.
 * create tests the type against each supported product in a fixed order. The first match is built
 * from the cursor session's connection and the reference-cursor name. An unmatched type shows an
 * error message and yields null. The abstract methods restate Store2, so subclasses must supply
 * connection details, parameter and column binding, the cursor lifecycle and fetch size.
 */
package app.store;

import store.DbSession;
import store.DatabaseException;

import app.partkey.PostgresStore;

import app.primarykey.Db2Store;

import app.key3.OracleStore;

import keys2.MySqlStore;

import app.support.Messages;
import app.support.ProductType;

import hsqlstore.HsqlStore;

import primkey.InstantDbStore;

import app.refkey.SqlServerStore;

public abstract class AbstractStore implements Store2 {
	
	public abstract String getUserName();
	
	public abstract String getDatabaseName();
	
	public abstract String getHostName();
	
	public abstract String getServerName();
	
	public abstract String getDescription();
	
	public abstract String getAlias();
	
	public abstract void setUserName(String userName);
	
	public abstract void setDatabaseName(String dbname);
	
	public abstract void setHostName(String hostname);
	
	public abstract void setServerName(String serverName);
	
	public abstract void setDescription(String description);
	
	public abstract void setAlias(String aliadName);
	
	public abstract Object getValue();
	
	public abstract int lookupIndex(String paramName) throws DatabaseException;
	
	public abstract void setParameter(String paramName, int idx)  throws DatabaseException;
	
	public abstract void addColumn(String colName)  throws DatabaseException;
	
	public abstract void setProperty(String name, String value)  throws DatabaseException;
	
	public abstract boolean isOpen();
	
	public abstract void setCursor(DbSession cursor);
	
	public abstract DbSession getCursor();
	
	public abstract void open() throws DatabaseException;
	
	public abstract void close() throws DatabaseException;
	
	public abstract void commit() throws DatabaseException;
	
	public abstract void rollback()  throws DatabaseException;

	public abstract void setFetchSize(int fetchSize) throws DatabaseException;
	
	/**
	 * The first sameAs match wins, testing HSQL, POSTGRESQL, INSTANTDB, MYSQL, SQL_SERVER, ORACLE
	 * and DB2 in that order. For example, ProductType.DB2 passes six failed tests before building
	 * a Db2Store. The cursor must not be null, because its connection is read for every supported
	 * type.
	 */
	public static AbstractStore create(ProductType dbType, DbSession cursor, String refCursorName) {
		
		AbstractStore store = null;
		
		if (dbType.sameAs(ProductType.HSQL)) {
			store = new HsqlStore(cursor.getConnection(), refCursorName); 
		} else if (dbType.sameAs(ProductType.POSTGRESQL)) {
			store = new PostgresStore(cursor.getConnection(), refCursorName); 
		} else if (dbType.sameAs(ProductType.INSTANTDB)) {
			store = new InstantDbStore(cursor.getConnection(), refCursorName); 
		} else if (dbType.sameAs(ProductType.MYSQL)) {
			store = new MySqlStore(cursor.getConnection(), refCursorName); 
		} else if (dbType.sameAs(ProductType.SQL_SERVER)) {
			store = new SqlServerStore(cursor.getConnection(), refCursorName); 
		} else if (dbType.sameAs(ProductType.ORACLE)) {
			store = new OracleStore(cursor.getConnection(), refCursorName); 
		} else if (dbType.sameAs(ProductType.DB2)) {
			store = new Db2Store(cursor.getConnection(), refCursorName); 
		} else {
			// The message is the only signal of an unsupported type. No exception follows, so
			// callers must check the returned store for null.
			Messages.showMessage(null, true, "PRODUCT", "INVDBASE", "", "ERROR");
		}
		
		return store;
	}
	
}
