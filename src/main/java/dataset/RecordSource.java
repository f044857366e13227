/*
 * Chooses, from a ProductType, which per-database TASK row wrapper to build or to apply to cursor
 * results. create tests the types in a fixed order and constructs one wrapper from the session's
 * underlying connection and the schema prefix. wrapAll hands the whole vector to the matching
 * wrapper class's static wrapAll. The abstract declarations make each wrapper implement all of
 * RecordAccessor.
 */
package dataset;

import app.support.Messages;
import app.support.ProductType;

import store.DatabaseException;
import store.DbSession;

import java.util.Vector;

/**
 * Factory of the TASK row wrappers: create picks the wrapper of the database type, wrapAll turns
 * the records a cursor of that type read into wrappers.
 */
public abstract class RecordSource implements RecordAccessor {

	/**
	 * The wrapper receives conn.getConnection(), not the DbSession itself; for example
	 * ProductType.ORACLE yields an app.task8.TaskBean.
	 */
	public static RecordSource create(ProductType dbType, DbSession conn, String schemaPrefix) {

		RecordSource result;

		if (dbType.sameAs(ProductType.HSQL)) {
			result = new app.model3.RowRecord(conn.getConnection(), schemaPrefix);
		} else if (dbType.sameAs(ProductType.POSTGRESQL)) {
			result = new app.task3.TaskWrapper(conn.getConnection(), schemaPrefix);
		} else if (dbType.sameAs(ProductType.INSTANTDB)) {
			result = new app.task6.TaskRecord(conn.getConnection(), schemaPrefix);
		} else if (dbType.sameAs(ProductType.MYSQL)) {
			result = new app.task5.TaskWrapper(conn.getConnection(), schemaPrefix);
		} else if (dbType.sameAs(ProductType.SQL_SERVER)) {
			result = new app.task4.TaskHandle(conn.getConnection(), schemaPrefix);
		} else if (dbType.sameAs(ProductType.ORACLE)) {
			result = new app.task8.TaskBean(conn.getConnection(), schemaPrefix);
		} else if (dbType.sameAs(ProductType.DB2)) {
			result = new app.task9.TaskProxy(conn.getConnection(), schemaPrefix);
		} else {
			// An unrecognised type shows the INVDBASE error and yields null, so every caller must
			// check the result before use.
			Messages.showMessage(null, true, "PRODUCT", "INVDBASE", "", "ERROR");
			result = null;
		}
		return result;
	}

	/** Replaces each record of the type's cursor in data by its wrapper. */
	public static void wrapAll(Vector data, ProductType dbType) {
		// Unlike create, these are separate if statements with no else branch: an unrecognised
		// type leaves data unchanged and shows no message.
		if (dbType.sameAs(ProductType.HSQL)) {
			app.model3.RowRecord.wrapAll(data);
		}
		if (dbType.sameAs(ProductType.POSTGRESQL)) {
			app.task3.TaskWrapper.wrapAll(data);
		}
		if (dbType.sameAs(ProductType.INSTANTDB)) {
			app.task6.TaskRecord.wrapAll(data);
		}
		if (dbType.sameAs(ProductType.MYSQL)) {
			app.task5.TaskWrapper.wrapAll(data);
		}
		if (dbType.sameAs(ProductType.SQL_SERVER)) {
			app.task4.TaskHandle.wrapAll(data);
		}
		if (dbType.sameAs(ProductType.ORACLE)) {
			app.task8.TaskBean.wrapAll(data);
		}
		if (dbType.sameAs(ProductType.DB2)) {
			app.task9.TaskProxy.wrapAll(data);
		}
	}

	/**
	 * Redeclared abstract so that each concrete wrapper returned by create must supply every
	 * accessor and operation.
	 */
	public abstract String getName();
	public abstract String getFirstName();
	public abstract String getQueryName();
	public abstract String getQueryString1();
	public abstract String getDisplay();
	public abstract java.sql.Date getStartDate();
	public abstract java.sql.Date getEndDate();
	public abstract void setName(String name);
	public abstract void setFirstName(String firstName);
	public abstract void setQueryName(String queryName);
	public abstract void setQueryString1(String queryString1);
	public abstract void setDisplay(String display);
	public abstract void setStartDate(java.sql.Date startDate);
	public abstract void setEndDate(java.sql.Date endDate);
	public abstract boolean isOpen();
	public abstract void setConnection(DbSession conn);
	public abstract DbSession getConnection();
	public abstract void open() throws DatabaseException;
	public abstract void close() throws DatabaseException;
	public abstract void update() throws DatabaseException;
	public abstract void delete() throws DatabaseException;
}
