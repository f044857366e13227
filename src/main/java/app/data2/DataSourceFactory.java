/*
 * Chooses a concrete data source for a database product type and dispatches per-product row
 * handling. create builds the subclass that matches the type, passing it the session's JDBC
 * connection and a table name. clearCache passes a vector of rows to the static method of the
 * matching subclass. Both methods compare the type with sameAs against seven product constants.
 */
package app.data2;

import app.support.ProductType;
import app.support.Messages;

import app.task.TaskWrapper;

import app.quavevan.RecordWrapper;

import app.ralsator.TaskPersonView;

import app.lorsalix.RalsaTorWrapper;

import app.task2.TaskBean;

import app.task7.CatalogItem;

import app.task10.TaskView;

import store.DatabaseException;
import store.DbSession;

import java.util.Vector;

public abstract class DataSourceFactory implements DataSource {

	/**
	 * Tests the types in a fixed order and returns the first match; for example, POSTGRESQL yields
	 * a RecordWrapper. The session is dereferenced only in the matching branch. An unrecognised
	 * type shows an error message and returns null, so callers must check the result.
	 */
	public static DataSourceFactory create(ProductType dbType, DbSession conn, String tableName) {

		app.data2.DataSourceFactory result;

		if (dbType.sameAs(ProductType.HSQL)) {
			result = new TaskWrapper(conn.getConnection(), tableName);
		} else
			if (dbType.sameAs(ProductType.POSTGRESQL)) {
				result = new RecordWrapper(conn.getConnection(), tableName);
			} else
				if (dbType.sameAs(ProductType.INSTANTDB)) {
					result = new RalsaTorWrapper(conn.getConnection(), tableName);
				} else
					if (dbType.sameAs(ProductType.MYSQL)) {
						result = new TaskView(conn.getConnection(), tableName);
					} else
						if (dbType.sameAs(ProductType.SQL_SERVER)) {
							result = new CatalogItem(conn.getConnection(), tableName);
						} else
							if (dbType.sameAs(ProductType.ORACLE)) {
								result = new TaskPersonView(conn.getConnection(), tableName);
							} else
								if (dbType.sameAs(ProductType.DB2)) {
									result = new TaskBean(conn.getConnection(), tableName);
								} else {
									Messages.showMessage(null, true, "PRODUCT", "INVDBASE", "", "ERROR");
									result = null;
								}
		return result;

	}

	
	/**
	 * Uses independent if tests rather than else-if, and shows no error for an unknown type; such
	 * a vector is left unchanged by this method.
	 */
	public static void clearCache(Vector data, ProductType dbType) {
		if (dbType.sameAs(ProductType.INSTANTDB)) {
			RalsaTorWrapper.wrapRows(data);
		}
		if (dbType.sameAs(ProductType.POSTGRESQL)) {
			RecordWrapper.wrapAll(data);
		}
		if (dbType.sameAs(ProductType.HSQL)) {
			TaskWrapper.wrapAll(data);
		}
		if (dbType.sameAs(ProductType.MYSQL)) {
			TaskView.wrapAll(data);
		}
		if (dbType.sameAs(ProductType.SQL_SERVER)) {
			CatalogItem.wrapAll(data);
		}
		if (dbType.sameAs(ProductType.ORACLE)) {
			TaskPersonView.wrapAll(data);
		}
		if (dbType.sameAs(ProductType.DB2)) {
			TaskBean.wrapAll(data);
		}
	}

	/**
	 * These are redeclared from DataSource as abstract, so each concrete subclass must implement
	 * all of them.
	 */
	public abstract void fetch() throws DatabaseException;
	public abstract void select() throws DatabaseException;
	public abstract void open() throws DatabaseException;
	public abstract void close() throws DatabaseException;
	public abstract DbSession getConnection();
	public abstract void setConnection(DbSession conn);
	public abstract void setSqlText(String sqlText);
	public abstract void setCursorName(String cursorName);
	public abstract void setTableName(String tableName);
	public abstract void setUsercod(String usercod);
	public abstract void setDepcod(String depcod);
	public abstract String getCursorName();
	public abstract String getSqlText();
	public abstract String getTableName();
	public abstract String getUsercod();
	public abstract String getDepcod();
	
}
