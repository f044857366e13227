/*
 * Runs DOCURL through ResourceFactory for every TestDb type inside one test, with a new connection
 * per type and quoting off only for HSQL, PostgreSQL and MySQL. Each pass stores, reads, updates
 * and removes a row, then checks the length and not-null rules. The type label is the assertion
 * message.
 */
package resource;

import static org.junit.jupiter.api.Assertions.*;

import app.db.DbConnection;
import app.support.ProductType;
import org.junit.jupiter.api.Test;
import store.DatabaseException;
import store.DbSession;
import testsupport.TestDb;

/** DOCURL through ResourceFactory.createByType, per database type. */
class ResourceFactoryTest
{
	static boolean quoted(ProductType t)
	{
		return !(t.sameAs(ProductType.HSQL) || t.sameAs(ProductType.POSTGRESQL) || t.sameAs(ProductType.MYSQL));
	}

	/**
	 * op::run adapts the nested Executable, which may throw any Exception, to assertThrows, and
	 * the DatabaseException's error id is returned.
	 */
	static String error(Executable op)
	{
		return assertThrows(DatabaseException.class, op::run).getErrorId();
	}

	interface Executable
	{
		void run() throws Exception;
	}

	@Test
	void storeReadChangeDelete() throws Exception
	{
		for (ProductType type : TestDb.TYPES)
		{
			DbConnection con = TestDb.open(type, "DOCURL");
			con.setQuoteIdentifiers(quoted(type));
			DbSession session = new DbSession(con);
			String name = type.getLabel();
			ResourceFactory r = ResourceFactory.createByType(type, session, "");
			r.setName("K1");
			r.setPath("http://a/1");
			// isOpen is true while set values are pending and false once connect has stored them.
			assertTrue(r.isOpen(), name);
			r.connect();
			assertFalse(r.isOpen(), name);
			assertEquals("K1", ((ResourceFactory) r.getValue()).getName(), name);

			ResourceFactory r2 = ResourceFactory.createByType(type, session, "");
			r2.setName("K1");
			r2.open();
			assertEquals("http://a/1", r2.getPath(), name);
			r2.setPath("http://b/2");
			r2.close();
			// Nothing changed since the last close, so a second close is refused.
			assertEquals("NO_CHANGES_MADE", error(r2::close), name);
			r.open();
			assertEquals("http://b/2", r.getPath(), name);
			r.commit();
			// commit removed the row, so r2 finds nothing to read.
			assertEquals("METHOD_NO_RESULTS", error(r2::open), name);
			assertSame(con, r.getHandle().getConnection(), name);

			ResourceFactory bad = ResourceFactory.createByType(type, session, "");
			bad.setName("K1234567890");
			bad.setPath("http://c");
			// "K1234567890" has 11 characters and fails the length rule; a null name fails the
			// not-null rule.
			assertEquals("INVALID_LENGTH", error(bad::connect), name);
			bad.setName(null);
			assertEquals("COLUMN_NOT_NULLABLE", error(bad::connect), name);
			con.close();
		}
	}
}
