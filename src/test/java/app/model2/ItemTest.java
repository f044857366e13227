/*
 * Stores three ITEM rows for each database type through that type's record class, called by
 * reflection, then reads them with the type's cursor and wraps them with RecordFactory.wrapAll to
 * check the view getters. index maps a type to its position in TestDb.TYPES, and the same position
 * picks the entry in RECORDS, so the two arrays must stay in the same order. store fills every
 * column, sets the date columns and calls the record's store method. The other tests check null
 * dates on a new view and the not-null and length rules.
 */
package app.model2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.support.ProductType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import store.DbSession;
import testsupport.TestDb;

/** ITEM on every database type: rows stored by the type's record (its insert method), read by the
 * type's cursor and wrapped by RecordFactory.wrapAll into the read-only views. */
class ItemTest
{
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	/**
	 * Each entry is a record class name and the name of its no-argument store method, looked up by
	 * position, so the order must follow TestDb.TYPES.
	 */
	static final String[][] RECORDS = { { "app.item2.ItemRecord", "add" }, { "app.item5.ItemRecord", "insertItem" },
			{ "app.item.Item", "add" }, { "app.inventory.ItemRecord", "insert" }, { "app.item3.Item", "add" },
			{ "db.ItemRecord", "add" }, { "app.item4.Item", "add" } };

	/**
	 * Finds the position by sameAs, and a type that is not listed throws IllegalArgumentException.
	 */
	static int index(ProductType t)
	{
		for (int i = 0; i < TestDb.TYPES.length; i++)
			if (TestDb.TYPES[i].sameAs(t)) return i;
		throw new IllegalArgumentException();
	}

	static DbConnection open(ProductType t) throws Exception
	{
		DbConnection con = TestDb.open(t, "ITEM");
		RecordFactory.create(t, new DbSession(con), ""); // sets the record's schema prefix
		return con;
	}

	static BaseCursor cursor(ProductType t, DbConnection c)
	{
		if (t.sameAs(ProductType.HSQL)) return new app.item2.ItemCursor(c);
		if (t.sameAs(ProductType.POSTGRESQL)) return new app.item5.ItemCursor(c);
		if (t.sameAs(ProductType.INSTANTDB)) return new app.item.ItemCursor(c);
		if (t.sameAs(ProductType.MYSQL)) return new app.inventory.ItemQuery(c);
		if (t.sameAs(ProductType.SQL_SERVER)) return new app.item3.ItemCursor(c);
		if (t.sameAs(ProductType.ORACLE)) return new db.ItemQuery(c);
		return new app.item4.ItemCursor(c);
	}

	/** Inserts one row through the type's record; itemType and itemName may be bad on purpose. */
	static void store(ProductType t, DbConnection con, String number, String itemType, String itemName) throws Exception
	{
		String[] r = RECORDS[index(t)];
		Class<?> c = Class.forName(r[0]);
		// Each record class needs a public constructor that takes a DbConnection.
		Object rec = c.getConstructor(DbConnection.class).newInstance(con);
		String[][] values = { { "ItemNumber", number }, { "RoomNumber", "R000000001" }, { "CabNumber", "C000000001" },
				{ "BstackNumber", "S000000001" }, { "BinderNumber", "B000000001" }, { "FolderNumber", "F000000001" },
				{ "ItemState", "0" }, { "ItemType", itemType }, { "ItemName", itemName }, { "Reference1", "ref 1" },
				{ "AuthorName", "SMITH" }, { "AuthorFirstName", "ANN" } };
		// A setter is found as "set" plus the column name with one String parameter, and a record
		// that lacks one fails with NoSuchMethodException.
		for (String[] v : values)
			c.getMethod("set" + v[0], String.class).invoke(rec, v[1]);
		long now = System.currentTimeMillis();
		// The date setters differ across records in name (setModifData or setModifDate) and in
		// parameter type. The pattern matches all three names, and each gets a Timestamp or a
		// java.sql.Date of the same instant, chosen by its parameter type.
		for (Method m : c.getMethods())
			if (m.getName().matches("setCreationDate|setModifDat[ae]"))
				m.invoke(rec, m.getParameterTypes()[0] == java.sql.Timestamp.class ? new java.sql.Timestamp(now) : new java.sql.Date(now));
		try
		{
			// Reflection wraps whatever the store method throws, so rethrowing the cause lets the
			// rules test assert on the DaException itself.
			c.getMethod(r[1]).invoke(rec);
		}
		catch (InvocationTargetException e)
		{
			throw (Exception) e.getCause();
		}
	}

	@ParameterizedTest
	@MethodSource("types")
	void cursorRowsWrapped(ProductType type) throws Exception
	{
		DbConnection con = open(type);
		try
		{
			// Before any row is stored, a fresh view gives null from getCreated.
			assertNull(RecordFactory.create(type, new DbSession(con), "").getCreated());
			for (int i = 1; i <= 3; i++)
				store(type, con, "I00000000" + i, "f", "item " + i);
			BaseCursor cur = cursor(type, con);
			// Ordering by the first column puts I000000002 at index 1.
			cur.select(" ORDER BY 1");
			Vector rows = cur.getRows();
			RecordFactory.wrapAll(rows, type);
			assertEquals(3, rows.size());
			RecordFactory second = (RecordFactory) rows.elementAt(1);
			// The view's names differ from the columns. Tracing store for row two gives getUpdated
			// as the item number, getCreated as the item name, getStatus as the item type, getEtat
			// as the author name and getLabel as Reference1.
			assertEquals("I000000002", second.getUpdated());
			assertEquals("item 2", second.getCreated());
			assertEquals("f", second.getStatus());
			assertEquals("SMITH", second.getEtat());
			assertEquals("ref 1", second.getLabel());
			// The comparison is only by day, since java.sql.Date.toString gives just the year,
			// month and day.
			assertEquals(new java.sql.Date(System.currentTimeMillis()).toString(), second.getDebut().toString());
		}
		finally
		{
			con.disconnect();
		}
	}

	/** A new record has no creation or modification date: the view gives null dates. */
	@ParameterizedTest
	@MethodSource("types")
	void noDates(ProductType type)
	{
		// No connection is opened, because the view is built on a session whose connection is
		// null.
		RecordFactory view = RecordFactory.create(type, new DbSession(null), "");
		assertNull(view.getDebut());
		assertNull(view.getFin());
	}

	@ParameterizedTest
	@MethodSource("types")
	void rules(ProductType type) throws Exception
	{
		DbConnection con = open(type);
		try
		{
			// A null item name gives COLUMN_NOT_NULLABLE. The two-character type "fg" gives
			// INVALID_LENGTH, where "f" is accepted in the other test.
			DaException noName = org.junit.jupiter.api.Assertions.assertThrows(DaException.class,
					() -> store(type, con, "I000000001", "f", null));
			assertEquals("COLUMN_NOT_NULLABLE", noName.getKey());
			DaException longType = org.junit.jupiter.api.Assertions.assertThrows(DaException.class,
					() -> store(type, con, "I000000001", "fg", "n"));
			assertEquals("INVALID_LENGTH", longType.getKey());
		}
		finally
		{
			con.disconnect();
		}
	}
}
