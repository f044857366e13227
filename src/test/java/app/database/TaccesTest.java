/*
 * Runs the TACCES wrapper from DatabaseFactory through insert, read, update and delete on every
 * type. It also checks that a copy taken with getHandle keeps working when the context's schema
 * prefix names no schema. Quoting is on for every type except HSQL, PostgreSQL and MySQL, and both
 * tests disconnect in finally.
 */
package app.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.db.DbConnection;
import app.support.ProductType;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import store.DatabaseException;
import store.DbSession;
import testsupport.TestDb;

/** TACCES through DatabaseFactory on every database type: commit = INSERT, connect = SELECT,
 * disconnect = UPDATE, rollback = DELETE. */
class TaccesTest
{
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	static boolean quoted(ProductType t)
	{
		return !(t.sameAs(ProductType.HSQL) || t.sameAs(ProductType.POSTGRESQL) || t.sameAs(ProductType.MYSQL));
	}

	@ParameterizedTest
	@MethodSource("types")
	void rowLifecycle(ProductType type) throws Exception
	{
		DbConnection con = TestDb.open(type, "TACCES");
		con.setQuoteIdentifiers(quoted(type));
		DbSession session = new DbSession(con);
		try
		{
			Database w = DatabaseFactory.createDatabase(type, session, "");
			w.setUserName("KEY0000001");
			w.setDatabaseName("ACCKEY0001");
			w.setPassword("http://a");
			w.commit();

			Database r = DatabaseFactory.createDatabase(type, session, "");
			r.setUserName("KEY0000001");
			r.connect();
			assertEquals("ACCKEY0001", r.getDatabaseName());
			assertEquals("http://a", r.getPassword());

			r.setPassword("http://b");
			r.disconnect();
			// getHandle gives a second Database for the same row, and its read returns the
			// password written by disconnect.
			Database c = (Database) r.getHandle();
			c.connect();
			assertEquals("http://b", c.getPassword());
			assertEquals("ACCKEY0001", c.getDatabaseName());

			c.rollback();
			// After the copy deletes the row, connect on the original fails.
			DatabaseException gone = assertThrows(DatabaseException.class, r::connect);
			assertEquals("METHOD_NO_RESULTS", gone.getErrorId());
		}
		finally
		{
			con.disconnect();
		}
	}

	/** A copy from getHandle keeps the prefix the wrapper was made with, not the context's. */
	@ParameterizedTest
	@MethodSource("types")
	void handleKeepsPrefix(ProductType type) throws Exception
	{
		DbConnection con = TestDb.open(type, "TACCES");
		con.setQuoteIdentifiers(quoted(type));
		DbSession session = new DbSession(con);
		// The context prefix is saved so that the finally block can restore it for later tests.
		String context = store.AppContext.instance.getSchemaPrefix();
		try
		{
			// While this prefix is set, the wrapper is created, copied, written and read, and the
			// writes and reads still succeed.
			store.AppContext.instance.setSchemaPrefix("NOSUCH");
			Database w = DatabaseFactory.createDatabase(type, session, "");
			w.setUserName("KEY0000002");
			w.setDatabaseName("ACCKEY0002");
			w.setPassword("http://c");
			// The copy is taken before the commit, so the row it later reads is the one w writes
			// next.
			Database c = (Database) w.getHandle();
			w.commit();
			c.connect();
			assertEquals("ACCKEY0002", c.getDatabaseName());
			c.rollback();
		}
		finally
		{
			store.AppContext.instance.setSchemaPrefix(context);
			con.disconnect();
		}
	}
}
