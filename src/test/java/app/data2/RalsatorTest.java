/*
 * Tests DataSourceFactory objects keyed by table name, user code and SQL text, on every product
 * type. Each test opens a fresh connection and session, writes rows through open and reads them
 * back through new factories. Refused operations are checked by the error id of the
 * DatabaseException they throw. One HSQL test moves a row to a new key through app.task.RalsaTor
 * records, and another reads all rows through the type's own cursor class.
 */
package app.data2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.db.BaseCursor;
import app.db.DbConnection;
import app.support.ProductType;
import java.util.Vector;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import store.DatabaseException;
import store.DbSession;
import store.SchemaLoader;
import testsupport.TestDb;

/** RALSATOR through DataSourceFactory on every type: open = INSERT, fetch = SELECT by key,
 * close = UPDATE, select = DELETE; the type's cursor and clearCache. */
class RalsatorTest
{
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	static DbConnection open(ProductType t) throws Exception
	{
		DbConnection con = TestDb.open(t, "RALSATOR");
		String f = SchemaLoader.folder(t);
		// Identifier quoting is switched off for the hsql, postgresql and mysql schema folders and
		// on for every other folder.
		con.setQuoteIdentifiers(!f.equals("hsql") && !f.equals("postgresql") && !f.equals("mysql"));
		return con;
	}

	static DataSourceFactory row(ProductType t, DbSession s, String name)
	{
		// The three setters after create fill the key, so every factory built here for the same
		// name addresses the same row.
		DataSourceFactory w = DataSourceFactory.create(t, s, "");
		w.setTableName(name);
		w.setUsercod("ANN");
		w.setSqlText("TASK000001");
		return w;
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
			DataSourceFactory w = row(type, s, "DOE");
			w.setCursorName("A");
			// Without a department code, open fails as not nullable; a two-character code fails on
			// length, and the one-character code is accepted.
			fails("COLUMN_NOT_NULLABLE", w::open);
			w.setDepcod("12");
			fails("INVALID_LENGTH", w::open);
			w.setDepcod("1");
			w.open();

			DataSourceFactory r = row(type, s, "DOE");
			r.fetch();
			assertEquals("A", r.getCursorName());
			assertEquals("1", r.getDepcod());
			// A freshly fetched factory with no setter called since has nothing to write, so close
			// is refused.
			fails("NO_CHANGES_MADE", r::close);
			r.setDepcod("2");
			r.close();

			DataSourceFactory c = row(type, s, "DOE");
			c.fetch();
			assertEquals("2", c.getDepcod());
			assertEquals("ANN", c.getUsercod());
			c.select();
			// After c deletes the row, r still holds the same key but finds nothing.
			fails("METHOD_NO_RESULTS", r::fetch);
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
			DataSourceFactory w = row(ProductType.HSQL, s, "DOE");
			w.setCursorName("A");
			w.setDepcod("1");
			w.open();
			app.task.RalsaTor rec = new app.task.RalsaTor(new app.task.Assignee("DOE", "ANN", "TASK000001"), con);
			rec.retrieve();
			app.task.RalsaTor same = new app.task.RalsaTor(new app.task.Assignee("DOE", "ANN", "TASK000001"), con);
			same.retrieve();
			// Two records retrieved for equal keys must be equal and hash alike for this set
			// lookup to succeed.
			org.junit.jupiter.api.Assertions.assertTrue(new java.util.HashSet<>(java.util.List.of(rec)).contains(same));
			// After the key change, fetching under ROE succeeds without throwing, while fetching
			// under DOE finds nothing.
			rec.updateByDataId(new app.task.Assignee("ROE", "ANN", "TASK000001"));
			assertEquals("ROE", rec.getName());
			row(ProductType.HSQL, s, "ROE").fetch();
			fails("METHOD_NO_RESULTS", row(ProductType.HSQL, s, "DOE")::fetch);
		}
		finally
		{
			con.disconnect();
		}
	}

	static BaseCursor cursor(ProductType t, DbConnection con)
	{
		switch (SchemaLoader.folder(t))
		{
		case "hsql": return new app.task.RalsaTorCursor(con);
		case "postgresql": return new app.quavevan.RalsaTorCursor(con);
		case "instantdb": return new app.lorsalix.RalsaTorCursor(con);
		case "mysql": return new app.task10.RalsaTorCursor(con);
		case "sqlserver": return new app.task7.RalsaTorCursor(con);
		case "oracle": return new app.ralsator.TaskPersonQuery(con);
		default: return new app.task2.TaskCursor(con);
		}
	}

	@ParameterizedTest
	@MethodSource("types")
	void cursorRowsWrapped(ProductType type) throws Exception
	{
		DbConnection con = open(type);
		DbSession s = new DbSession(con);
		try
		{
			for (String name : new String[] { "DOE0", "DOE1", "DOE2" })
			{
				DataSourceFactory w = row(type, s, name);
				w.setCursorName("A");
				w.setDepcod("1");
				w.open();
			}
			BaseCursor cur = cursor(type, con);
			cur.select("");
			Vector rows = cur.getRows();
			// The loop below casts every element to DataSourceFactory, so the rows are expected to
			// be in that form after clearCache.
			DataSourceFactory.clearCache(rows, type);
			Vector<String> names = new Vector<>();
			for (Object o : rows)
				names.add(((DataSourceFactory) o).getTableName() + ((DataSourceFactory) o).getUsercod());
			// The rows are sorted because the cursor's row order is not part of the check.
			names.sort(null);
			assertEquals("[DOE0ANN, DOE1ANN, DOE2ANN]", names.toString());
		}
		finally
		{
			con.disconnect();
		}
	}
}
