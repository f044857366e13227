/*
 * Checks the AUTHOR wrapper on every database type: writing, reading back, updating and deleting
 * one row, turning cursor rows into wrappers, and the not-null, length, no-row and no-change
 * errors. author builds a wrapper with the key fields and two fixed values, and cursor picks the
 * cursor class for each type. error returns the id of the expected DatabaseException and labels a
 * failure with the type. Quoting is on for every type except HSQL, PostgreSQL and MySQL.
 */
package app.data3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.db.BaseCursor;
import app.db.DbConnection;
import app.support.ProductType;
import java.sql.Date;
import java.util.TreeSet;
import java.util.Vector;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import store.DatabaseException;
import store.DbSession;
import testsupport.TestDb;

/** AUTHOR through app.data3.Database on every database type: close = INSERT, commit = SELECT by key,
 * begin = UPDATE, open = DELETE; password/schema/host/url = ELEMKEY/NAME/FIRSTNAME/TYP,
 * driver/user/port = TITRE/E_MAIL/MAILKEY, start date = MAILDATE. */
class AuthorTest
{
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	static DbConnection open(ProductType t) throws Exception
	{
		DbConnection con = TestDb.open(t, "AUTHOR");
		con.setQuoteIdentifiers(!(t.sameAs(ProductType.HSQL) || t.sameAs(ProductType.POSTGRESQL) || t.sameAs(ProductType.MYSQL)));
		return con;
	}

	static Database author(ProductType t, DbConnection con, String elemkey, String name)
	{
		Database a = Database.create(t, new DbSession(con), "");
		a.setPassword(elemkey);
		a.setSchema(name);
		a.setHost("Anne");
		a.setUrl("A");
		return a;
	}

	static BaseCursor cursor(ProductType t, DbConnection c)
	{
		if (t.sameAs(ProductType.HSQL)) return new app.author3.AuthorCursor(c);
		if (t.sameAs(ProductType.POSTGRESQL)) return new app.author7.AuthorQuery(c);
		if (t.sameAs(ProductType.INSTANTDB)) return new app.author4.AuthorQuery(c);
		if (t.sameAs(ProductType.MYSQL)) return new app.author6.AuthorCursor(c);
		if (t.sameAs(ProductType.SQL_SERVER)) return new app.author.AuthorCursor(c);
		if (t.sameAs(ProductType.ORACLE)) return new app.author5.AuthorCursor(c);
		return new app.author2.AuthorCursor(c);
	}

	static String error(ProductType t, org.junit.jupiter.api.function.Executable call)
	{
		// The type label as the message shows which database failed when no exception is thrown.
		return assertThrows(DatabaseException.class, call, t.getLabel()).getErrorId();
	}

	@ParameterizedTest
	@MethodSource("types")
	void rowLifecycle(ProductType type) throws Exception
	{
		DbConnection con = open(type);
		try
		{
			Database w = author(type, con, "E000000001", "Martin");
			w.setDriver("Dr");
			w.setUser("anne@example.org");
			w.setPort("M000000001");
			w.setStartDate(Date.valueOf("2024-03-05"));
			w.close();

			// A new wrapper holding only the fields author sets reads the stored row, so the
			// values checked below come from the table.
			Database r = author(type, con, "E000000001", "Martin");
			r.commit();
			assertEquals("Dr", r.getDriver());
			assertEquals("anne@example.org", r.getUser());
			// The port value is trimmed before the comparison.
			assertEquals("M000000001", r.getPort().trim());
			assertEquals(Date.valueOf("2024-03-05"), r.getStartDate());
			assertEquals("Anne", r.getHost());
			r.setUser("a.martin@example.org");
			// Only the user field changed; the third wrapper confirms the new user and that the
			// driver kept its stored value.
			r.begin();

			Database c = author(type, con, "E000000001", "Martin");
			c.commit();
			assertEquals("a.martin@example.org", c.getUser());
			assertEquals("Dr", c.getDriver());
			c.open();
			// After c deletes the row, r's read by the same key finds nothing.
			assertEquals("METHOD_NO_RESULTS", error(type, r::commit));
		}
		finally
		{
			con.disconnect();
		}
	}

	@ParameterizedTest
	@MethodSource("types")
	void cursorRowsWrapped(ProductType type) throws Exception
	{
		DbConnection con = open(type);
		try
		{
			for (String n : new String[] { "Abel", "Berg", "Cole" })
			{
				// Each key is E plus the name and each driver is T plus the name; for Abel that
				// gives EAbel and T Abel, which the loop check pairs up.
				Database a = author(type, con, "E" + n, n);
				a.setDriver("T " + n);
				a.close();
			}
			BaseCursor cur = cursor(type, con);
			cur.select("");
			Vector rows = cur.getRows();
			Database.addTypes(rows, type);
			// A sorted set makes the final comparison independent of the select's row order.
			TreeSet<String> seen = new TreeSet<>();
			for (Object o : rows)
			{
				Database a = (Database) o;
				assertEquals("T " + a.getSchema(), a.getDriver());
				seen.add(a.getPassword().trim() + "/" + a.getSchema() + "/" + a.getHost() + "/" + a.getUrl());
			}
			assertEquals("[EAbel/Abel/Anne/A, EBerg/Berg/Anne/A, ECole/Cole/Anne/A]", seen.toString());
		}
		finally
		{
			con.disconnect();
		}
	}

	@ParameterizedTest
	@MethodSource("types")
	void rules(ProductType type) throws Exception
	{
		DbConnection con = open(type);
		try
		{
			// A null key breaks not-null, and a twelve-character key or a 71-character user is
			// over length.
			assertEquals("COLUMN_NOT_NULLABLE", error(type, author(type, con, null, "Martin")::close));
			assertEquals("INVALID_LENGTH", error(type, author(type, con, "E00000000001", "Martin")::close));
			Database w = author(type, con, "E000000001", "Martin");
			w.setUser("x".repeat(71));
			assertEquals("INVALID_LENGTH", error(type, w::close));
			w.setUser("anne@example.org");
			w.close();
			// A read by a key that was never written gives METHOD_NO_RESULTS.
			assertEquals("METHOD_NO_RESULTS", error(type, author(type, con, "E000000002", "Martin")::commit));
			Database r = author(type, con, "E000000001", "Martin");
			r.commit();
			// A record read back with no field changed refuses to update.
			assertEquals("NO_CHANGES_MADE", error(type, r::begin));
			// a changed key makes begin() write every column under the new key: no such row
			r.setSchema("Moreau");
			assertEquals("METHOD_AFFCTD_NOROWS", error(type, r::begin));
		}
		finally
		{
			con.disconnect();
		}
	}
}
