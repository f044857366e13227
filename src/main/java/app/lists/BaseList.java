package app.lists;

import store.DbSession;

import app.support.Messages;
import app.support.ProductType;

import java.util.Vector;

/**
 * Base of the per-database LICKEY wrappers: create picks the wrapper of the database type and
 * wrapAll replaces the records a cursor read with wrappers of that type. Nothing here makes a
 * licence key or checks one. The wrappers' SQL tells the types apart only by quoting: the unquoted
 * ones serve HSQL, PostgreSQL and InstantDB; the quoted upper-case ones serve MySQL (RELEASE is a
 * reserved word there, so its connection runs with sql_mode ANSI_QUOTES), SQL Server, Oracle and
 * DB2.
 */
public abstract class BaseList implements RowList {

	/**
	 * The wrapper of the product type over the session's connection; the prefix is the schema
	 * prefix (null takes the application's). An unknown type shows an error and yields null.
	 */
	public static BaseList create(ProductType productType, DbSession session, String prefix) {
		// The checks run in this fixed order and the first match wins. The wrapper gets the
		// session's connection, and the prefix is passed on unchanged, null included.
		if (productType.sameAs(ProductType.HSQL))
			return new keycursor.KeyCollection(session.getConnection(), prefix);
		if (productType.sameAs(ProductType.POSTGRESQL))
			return new app.license2.LicenseKeyRowWrapper(session.getConnection(), prefix);
		if (productType.sameAs(ProductType.INSTANTDB))
			return new app.data.JobRowWrapper(session.getConnection(), prefix);
		if (productType.sameAs(ProductType.MYSQL))
			return new app.license.LicenseKeyItem(session.getConnection(), prefix);
		if (productType.sameAs(ProductType.SQL_SERVER))
			return new app.keytable.KeyRowWrapper(session.getConnection(), prefix);
		if (productType.sameAs(ProductType.ORACLE))
			return new app.license3.KeyRecord(session.getConnection(), prefix);
		if (productType.sameAs(ProductType.DB2))
			return new app.licensekey.LickeyRecord(session.getConnection(), prefix);
		// For an unknown type the message is shown first and then null comes back, so callers must
		// check for null before using the result.
		Messages.showMessage(null, true, "PRODUCT", "INVDBASE", "", "ERROR");
		return null;
	}

	/**
	 * Replaces, in place, each record of the product type's cursor with its wrapper.
	 */
	public static void wrapAll(Vector rows, ProductType productType) {
		// There is no else and no message here. A type that matches nothing leaves rows exactly as
		// the cursor read them.
		if (productType.sameAs(ProductType.HSQL))
			keycursor.KeyCollection.wrapAll(rows);
		if (productType.sameAs(ProductType.POSTGRESQL))
			app.license2.LicenseKeyRowWrapper.wrapRows(rows);
		if (productType.sameAs(ProductType.INSTANTDB))
			app.data.JobRowWrapper.wrapVector(rows);
		if (productType.sameAs(ProductType.MYSQL))
			app.license.LicenseKeyItem.wrapAll(rows);
		if (productType.sameAs(ProductType.SQL_SERVER))
			app.keytable.KeyRowWrapper.wrapRows(rows);
		if (productType.sameAs(ProductType.ORACLE))
			app.license3.KeyRecord.wrapAll(rows);
		if (productType.sameAs(ProductType.DB2))
			app.licensekey.LickeyRecord.wrapRecords(rows);
	}
}
