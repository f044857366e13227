/*
 * Exercises PRGNAME through DbHandle for each TestDb type. Each test opens a fresh connection,
 * with identifier quoting off only for HSQL, PostgreSQL and MySQL, and disconnects in finally.
 * program builds a handle keyed by config and extension, and every later call reads or writes by
 * that key. cursor maps each type to its cursor class for reading all rows. Failures are compared
 * by error id, with the type label as the assertion message.
 */
package dbhandle2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.db.BaseCursor;
import app.db.DbConnection;
import app.support.ProductType;
import java.util.TreeSet;
import java.util.Vector;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import store.DatabaseException;
import store.DbSession;
import testsupport.TestDb;

/** PRGNAME through DbHandle on every database type: open = INSERT, disconnect = SELECT by key,
 * close = UPDATE, connect = DELETE; url/driver name = CONFIGNAME/EXTENSION (key), user = DIRECTORYNAME,
 * schema = FILENAME, state = NICON. */
class PrgnameTest
{
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	static DbConnection open(ProductType t) throws Exception
	{
		DbConnection con = TestDb.open(t, "PRGNAME");
		con.setQuoteIdentifiers(!(t.sameAs(ProductType.HSQL) || t.sameAs(ProductType.POSTGRESQL) || t.sameAs(ProductType.MYSQL)));
		return con;
	}

	static DbHandle program(ProductType t, DbConnection con, String config, String ext)
	{
		DbHandle h = DbHandle.create(t, new DbSession(con), "");
		h.setUrl(config);
		h.setDriverName(ext);
		return h;
	}

	static BaseCursor cursor(ProductType t, DbConnection c)
	{
		if (t.sameAs(ProductType.HSQL)) return new app.config.ProgramCursor(c);
		if (t.sameAs(ProductType.POSTGRESQL)) return new app.config2.ProgramQuery(c);
		if (t.sameAs(ProductType.INSTANTDB)) return new app.cursor.UpdatableCursor(c);
		if (t.sameAs(ProductType.MYSQL)) return new app.config6.PrgNameQuery(c);
		if (t.sameAs(ProductType.SQL_SERVER)) return new app.program.ProgramCursor(c);
		if (t.sameAs(ProductType.ORACLE)) return new tc.ProgramCursor(c);
		return new app.config5.ConfigCursor(c);
	}

	static String error(ProductType t, org.junit.jupiter.api.function.Executable call)
	{
		return assertThrows(DatabaseException.class, call, t.getLabel()).getErrorId();
	}

	@ParameterizedTest
	@MethodSource("types")
	void rowLifecycle(ProductType type) throws Exception
	{
		DbConnection con = open(type);
		try
		{
			DbHandle w = program(type, con, "DEFAULT", "pdf");
			// A new handle reports state 100 before setState; rows stored without setState also
			// read back 100 in cursorRowsWrapped.
			assertEquals(100, w.getState());
			w.setUser("/usr/bin");
			w.setSchema("evince");
			w.setState((short) 7);
			w.open();

			DbHandle r = program(type, con, "DEFAULT", "pdf");
			r.disconnect();
			assertEquals("/usr/bin", r.getUser());
			assertEquals("evince", r.getSchema());
			assertEquals(7, r.getState());
			assertEquals("pdf", r.getDriverName().trim());
			r.setSchema("okular");
			r.close();

			DbHandle c = program(type, con, "DEFAULT", "pdf");
			c.disconnect();
			assertEquals("okular", c.getSchema());
			assertEquals("/usr/bin", c.getUser());
			c.connect();
			// c.connect removed the row, so r.disconnect, reading by the same key, finds nothing.
			assertEquals("METHOD_NO_RESULTS", error(type, r::disconnect));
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
			for (String e : new String[] { "doc", "odt", "pdf" })
			{
				DbHandle h = program(type, con, "DEFAULT", e);
				h.setSchema("open-" + e);
				h.open();
			}
			BaseCursor cur = cursor(type, con);
			cur.select("");
			Vector rows = cur.getRows();
			// registerDrivers turns the raw cursor rows into DbHandle objects in the same Vector,
			// which the cast below relies on.
			DbHandle.registerDrivers(rows, type);
			TreeSet<String> seen = new TreeSet<>();
			for (Object o : rows)
			{
				DbHandle h = (DbHandle) o;
				// Each row's schema must match its own extension, so values mixed between rows
				// fail here.
				assertEquals("open-" + h.getDriverName().trim(), h.getSchema());
				seen.add(h.getUrl().trim() + "/" + h.getDriverName().trim() + "/" + h.getState());
			}
			// TreeSet sorts and drops duplicates, so the check does not depend on cursor order;
			// three distinct extensions give three entries.
			assertEquals("[DEFAULT/doc/100, DEFAULT/odt/100, DEFAULT/pdf/100]", seen.toString());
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
			// A null config fails the not-null rule, and an 11-character extension fails the
			// length rule.
			assertEquals("COLUMN_NOT_NULLABLE", error(type, program(type, con, null, "pdf")::open));
			assertEquals("INVALID_LENGTH", error(type, program(type, con, "DEFAULT", "x".repeat(11))::open));
			DbHandle w = program(type, con, "DEFAULT", "pdf");
			w.setSchema("y".repeat(256));
			// A 256-character schema is refused for length; "evince" is then accepted.
			assertEquals("INVALID_LENGTH", error(type, w::open));
			w.setSchema("evince");
			w.open();
			// No row exists for extension "txt", so reading it finds nothing.
			assertEquals("METHOD_NO_RESULTS", error(type, program(type, con, "DEFAULT", "txt")::disconnect));
			DbHandle r = program(type, con, "DEFAULT", "pdf");
			r.disconnect();
			assertEquals("NO_CHANGES_MADE", error(type, r::close));
			// a changed key makes close() write every column under the new key: no such row
			r.setDriverName("ps");
			assertEquals("METHOD_AFFCTD_NOROWS", error(type, r::close));
		}
		finally
		{
			con.disconnect();
		}
	}
}
