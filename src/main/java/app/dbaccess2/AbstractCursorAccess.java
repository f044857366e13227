/*
 * Chooses and builds the cursor-access implementation for the database product in use, and
 * declares as abstract the column, row and connection operations of CursorAccess so callers can
 * hold any of those implementations through this one type. createForProduct tests the product
 * against a fixed series of product types and passes the session's connection and the table string
 * to the matching constructor.
 */
package app.dbaccess2;

import store.DatabaseException;
import store.DbSession;

import app.entity.DirectCursorAccess;

import keys3.ScrollCursorAccess;

import textkeys.ForwardCursorAccess;

import db.connect.ListedCursorAccess;

import app.support.Messages;
import app.support.ProductType;

import app.keys3.PooledCursorAccess;

import app.entity2.StoredCursorAccess;

import app.keys6.BufferedCursorAccess;

public abstract class AbstractCursorAccess implements CursorAccess
{
	/**
	 * Create a cursor access object based on the type of database
	 * being used.
	 */
	public static AbstractCursorAccess createForProduct(ProductType prodid,
		DbSession connect, String dbtables)
	{
		// Products are tested in the order written and the first match wins; every branch hands
		// the same two values, the session's connection and dbtables, to its constructor.
		if (prodid.sameAs(ProductType.HSQL))
			return (new DirectCursorAccess(connect.getConnection(),
				dbtables));
		else if (prodid.sameAs(ProductType.POSTGRESQL))
			return (new ListedCursorAccess(connect.getConnection(),
				dbtables));
		else if (prodid.sameAs(ProductType.INSTANTDB))
			return (new BufferedCursorAccess(connect.getConnection(),
				dbtables));
		else if (prodid.sameAs(ProductType.MYSQL))
			return (new ScrollCursorAccess(connect.getConnection(),
				dbtables));
		else if (prodid.sameAs(ProductType.SQL_SERVER))
			return (new ForwardCursorAccess(connect.getConnection(),
				dbtables));
		else if (prodid.sameAs(ProductType.ORACLE))
			return (new StoredCursorAccess(connect.getConnection(),
				dbtables));
		else if (prodid.sameAs(ProductType.DB2))
			return (new PooledCursorAccess(connect.getConnection(),
				dbtables));

		// No known product matched: an error is reported through Messages with a null parent and
		// null is returned, so callers must check the result before using it.
		Messages.showMessage(null, true, "PRODUCT", "INVDBASE", "",
			"ERROR");
		return (null);
	}

	/**
	 * The abstract declarations that follow repeat those of CursorAccess one for one, leaving the
	 * concrete subclasses to supply them.
	 */
	public abstract String getPrimKey();
	public abstract String getOriginKey();
	public abstract String getType();
	public abstract String getRelease();
	public abstract String getVersion();
	public abstract String getName();
	public abstract void setPrimKey(String param);
	public abstract void setOriginKey(String param);
	public abstract void setType(String param);
	public abstract void setRelease(String param);
	public abstract void setVersion(String param);
	public abstract void setName(String param);

	public abstract boolean isChanged();

	public abstract Object getKeyValue();

	public abstract void setStringField(String column, String value)
		throws DatabaseException;

	public abstract void clearField(String column) throws DatabaseException;

	public abstract void setIntField(String column, int value)
		throws DatabaseException;

	public abstract int getIntField(String column) throws DatabaseException;

	public abstract void setPosition(int value) throws DatabaseException;

	public abstract void setConnection(DbSession connect);
	public abstract DbSession getConnection();

	public abstract void fetchNext() throws DatabaseException;
	public abstract void updateRow() throws DatabaseException;
	public abstract void deleteRow() throws DatabaseException;
	public abstract void closeCursor() throws DatabaseException;
}
