/*
 * Runs OBSARIO through DataObject for every TestDb type inside one test, opening a connection per
 * type with quoting off only for HSQL, PostgreSQL and MySQL. Each pass adds a row, reads it
 * through a second object, updates, deletes, and then checks the length and not-null rules. The
 * type label is the assertion message, so a failure names the type.
 */
package db.model;

import static org.junit.jupiter.api.Assertions.*;

import app.db.DbConnection;
import app.support.ProductType;
import org.junit.jupiter.api.Test;
import store.DatabaseException;
import store.DbSession;
import testsupport.TestDb;

/**
 * OBSARIO through DataObject.create, per database type. The abstract API keeps the TACCES names:
 * acckey is PRIMKEY, urlnm is PGNAME and primkey is PARAM.
 */
class DataObjectTest
{
	static boolean quoted(ProductType t)
	{
		return !(t.sameAs(ProductType.HSQL) || t.sameAs(ProductType.POSTGRESQL) || t.sameAs(ProductType.MYSQL));
	}

	interface Op
	{
		void run() throws Exception;
	}

	/**
	 * Adapts an Op, which may throw any Exception, to assertThrows and returns the error id of the
	 * DatabaseException.
	 */
	static String error(Op op)
	{
		return assertThrows(DatabaseException.class, op::run).getErrorId();
	}

	@Test
	void storeReadChangeDelete() throws Exception
	{
		for (ProductType type : TestDb.TYPES)
		{
			DbConnection con = TestDb.open(type, "OBSARIO");
			con.setQuoteIdentifiers(quoted(type));
			DbSession session = new DbSession(con);
			String name = type.getLabel();
			DataObject o = DataObject.create(type, session, "");
			o.setAcckey("K1");
			o.setUrlnm("prog");
			o.setPrimkey("p=1");
			// Setters mark the object changed; add stores the row and clears the flag.
			assertTrue(o.isChanged(), name);
			o.add();
			assertFalse(o.isChanged(), name);
			assertEquals("prog", ((DataObject) o.getData()).getUrlnm(), name);

			DataObject o2 = DataObject.create(type, session, "");
			o2.setAcckey("K1");
			o2.retrieve();
			assertEquals("prog", o2.getUrlnm(), name);
			assertEquals("p=1", o2.getPrimkey(), name);
			o2.setPrimkey("p=2");
			o2.update();
			// Repeating update with nothing changed since the last write is refused.
			assertEquals("NO_CHANGES_MADE", error(o2::update), name);
			// o still holds "p=1" until retrieve rereads the row that o2 changed.
			o.retrieve();
			assertEquals("p=2", o.getPrimkey(), name);
			o.delete();
			assertEquals("METHOD_NO_RESULTS", error(o2::retrieve), name);
			// The object's connection leads back to the same DbConnection that was handed to the
			// session.
			assertSame(con, o.getConnection().getConnection(), name);

			DataObject bad = DataObject.create(type, session, "");
			bad.setAcckey("K1234567890");
			// "K1234567890" has 11 characters and fails the length rule; a null key then fails the
			// not-null rule.
			assertEquals("INVALID_LENGTH", error(bad::add), name);
			bad.setAcckey(null);
			assertEquals("COLUMN_NOT_NULLABLE", error(bad::add), name);
			con.close();
		}
	}
}
