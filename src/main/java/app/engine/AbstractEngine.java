/*
 * Turns a product type into a concrete engine, and converts a vector of rows into that product's
 * wrappers. create tests the type against each supported product in a fixed order and builds the
 * first match from the session's connection and the query name. configureAll is a separate static
 * pass that hands the vector to the matching product's wrapAll. The abstract methods restate
 * Engine, so every subclass must supply file naming, record reading, skipping, flushing and
 * closing.
 */
package app.engine;

import store.DbSession;
import store.DatabaseException;

import dbmodel.MySqlEngine;

import java.util.Vector;

import app.cursor2.HsqlEngine;

import app.support.Messages;
import app.support.ProductType;

import app.dept.Db2Engine;

import app.records2.PostgresEngine;

import app.dependency.OracleEngine;

import app.deptuser.SqlServerEngine;

import app.deptuser2.UserNavigator;

public abstract class AbstractEngine implements Engine {
	
	public abstract void setFileName(String fileName);
	
	public abstract void setDirectory(String dir);
	
	public abstract String getDirectory();
	
	public abstract String getFileName();
	
	public abstract String readRecord(int recordLength) throws Exception;
	
	public abstract void skip(int length) throws DatabaseException;

	public abstract void flush() throws DatabaseException;

	public abstract void closeStream() throws DatabaseException;

	/**
	 * Each engine receives the session's connection, not the session itself. For example,
	 * ProductType.MYSQL skips the HSQL, POSTGRESQL and INSTANTDB tests and yields a MySqlEngine.
	 */
	static public AbstractEngine create(ProductType dbType, DbSession sqlView, String queryName) {
		AbstractEngine engine = null;

		if (dbType.sameAs(ProductType.HSQL)) {
			engine = new HsqlEngine(sqlView.getConnection(), queryName);
		} else if (dbType.sameAs(ProductType.POSTGRESQL)) {
			engine = new PostgresEngine(sqlView.getConnection(), queryName);
		} else if (dbType.sameAs(ProductType.INSTANTDB)) {
			engine = new UserNavigator(sqlView.getConnection(), queryName);
		} else if (dbType.sameAs(ProductType.MYSQL)) {
			engine = new MySqlEngine(sqlView.getConnection(), queryName);
		} else if (dbType.sameAs(ProductType.SQL_SERVER)) {
			engine = new SqlServerEngine(sqlView.getConnection(), queryName);
		} else if (dbType.sameAs(ProductType.ORACLE)) {
			engine = new OracleEngine(sqlView.getConnection(), queryName);
		} else if (dbType.sameAs(ProductType.DB2)) {
			engine = new Db2Engine(sqlView.getConnection(), queryName);
		} else {
			// No exception is thrown here, so an unsupported type returns null after the message,
			// and callers must check for it.
			Messages.showMessage(null, true, "PRODUCT", "INVDBASE", "", "ERROR");
		}
		return engine;
	}

	/**
	 * Wraps the elements of the vector for the given database type.
	 * @param sqlViews
	 * @param dbType
	 */
	static public void configureAll(Vector sqlViews, ProductType dbType) {

		// These are separate if tests rather than an else-if chain. A type matching none of them
		// leaves the vector as it was and shows no message, unlike create.
		if (dbType.sameAs(ProductType.INSTANTDB)) {
			UserNavigator.wrapAll(sqlViews);
		}
		if (dbType.sameAs(ProductType.POSTGRESQL)) {
			PostgresEngine.wrapAll(sqlViews);
		}
		if (dbType.sameAs(ProductType.HSQL)) {
			HsqlEngine.wrapAll(sqlViews);
		}
		if (dbType.sameAs(ProductType.MYSQL)) {
			MySqlEngine.wrapAll(sqlViews);
		}
		if (dbType.sameAs(ProductType.SQL_SERVER)) {
			SqlServerEngine.wrapAll(sqlViews);
		}
		if (dbType.sameAs(ProductType.ORACLE)) {
			OracleEngine.wrapAll(sqlViews);
		}
		if (dbType.sameAs(ProductType.DB2)) {
			Db2Engine.wrapAll(sqlViews);
		}
	}

}
