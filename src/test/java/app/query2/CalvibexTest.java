/*
 * Runs CALVIBEX rows through AbstractQuery on each database type. link builds a query for one
 * element and task pair. rowLifecycle checks the rules, a duplicate insert, a read, a delete and
 * the row left behind, each step relying on the last. keyChangeMovesRow uses the HSQL record class
 * to move a row to a new element key and checks that only the new key still finds it.
 */
package app.query2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.db.DbConnection;
import app.support.ProductType;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import store.DatabaseException;
import store.DbSession;
import store.SchemaLoader;
import testsupport.TestDb;

/** CALVIBEX through AbstractQuery on every type: updateFetched = INSERT, close = SELECT by key,
 * deleteFetched = DELETE. */
class CalvibexTest
{
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	static DbConnection open(ProductType t) throws Exception
	{
		DbConnection con = TestDb.open(t, "CALVIBEX");
		String f = SchemaLoader.folder(t);
		// Quoting is off for the hsql, postgresql and mysql folders and on for all others.
		con.setQuoteIdentifiers(!f.equals("hsql") && !f.equals("postgresql") && !f.equals("mysql"));
		return con;
	}

	static AbstractQuery link(ProductType t, DbSession s, String elem, String task)
	{
		AbstractQuery q = AbstractQuery.create(t, s, "");
		q.setName(elem);
		q.setQueryName(task);
		return q;
	}

	static void fails(String key, Executable e)
	{
		assertEquals(key, assertThrows(DatabaseException.class, e).getErrorId());
	}

	@ParameterizedTest
	@MethodSource("types")
	void rowLifecycle(ProductType type) throws Exception
	{
		DbConnection con = open(type);
		DbSession s = new DbSession(con);
		try
		{
			fails("COLUMN_NOT_NULLABLE", link(type, s, "ELEM000001", null)::updateFetched);
			// ELEM0000011 is eleven characters, one longer than the ten-character keys that are
			// accepted.
			fails("INVALID_LENGTH", link(type, s, "ELEM0000011", "TASK000001")::updateFetched);
			link(type, s, "ELEM000001", "TASK000001").updateFetched();
			link(type, s, "ELEM000002", "TASK000001").updateFetched();
			// Inserting the same element and task pair a second time fails with ERROR_IN_METHOD.
			fails("ERROR_IN_METHOD", link(type, s, "ELEM000001", "TASK000001")::updateFetched);

			AbstractQuery r = link(type, s, "ELEM000001", "TASK000001");
			r.close();
			assertEquals("ELEM000001", r.getName());
			assertEquals("TASK000001", r.getQueryName());
			r.deleteFetched();
			fails("METHOD_NO_RESULTS", r::close);
			// ELEM000002 under the same task must still read after ELEM000001 is deleted, so close
			// would throw if the delete removed it.
			link(type, s, "ELEM000002", "TASK000001").close();
		}
		finally
		{
			con.disconnect();
		}
	}

	@org.junit.jupiter.api.Test
	void keyChangeMovesRow() throws Exception
	{
		DbConnection con = open(ProductType.HSQL);
		DbSession s = new DbSession(con);
		try
		{
			link(ProductType.HSQL, s, "ELEM000001", "TASK000001").updateFetched();
			app.norroza.CalviBex rec = new app.norroza.CalviBex(new app.norroza.CalviBexKey("ELEM000001", "TASK000001"), con);
			// The update moves the row to ELEM000009. The new key then reads it, and the old key
			// finds nothing.
			rec.update(new app.norroza.CalviBexKey("ELEM000009", "TASK000001"));
			assertEquals("ELEM000009", rec.getElemkey());
			link(ProductType.HSQL, s, "ELEM000009", "TASK000001").close();
			fails("METHOD_NO_RESULTS", link(ProductType.HSQL, s, "ELEM000001", "TASK000001")::close);
		}
		finally
		{
			con.disconnect();
		}
	}
}
