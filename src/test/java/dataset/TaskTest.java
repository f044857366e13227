/*
 * Runs the TASK table through RecordSource for each TestDb type, with one connection and DbSession
 * per test and disconnect in finally. open turns identifier quoting off for the hsql, postgresql
 * and mysql schema folders and on for the others. task builds a row from a key and an optional
 * state. rowLifecycle checks the rules, then reads, changes and removes a row; cursorRowsWrapped
 * reads three rows back through each folder's cursor class.
 */
package dataset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.db.BaseCursor;
import app.db.DbConnection;
import app.support.ProductType;
import java.sql.Date;
import java.util.Vector;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import store.DatabaseException;
import store.DbSession;
import store.SchemaLoader;
import testsupport.TestDb;

/** TASK through RecordSource on every type: close = INSERT, delete = SELECT by key, open = UPDATE,
 * update = DELETE; the type's cursor and wrapAll. */
class TaskTest
{
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	static DbConnection open(ProductType t) throws Exception
	{
		DbConnection con = TestDb.open(t, "TASK");
		String f = SchemaLoader.folder(t);
		con.setQuoteIdentifiers(!f.equals("hsql") && !f.equals("postgresql") && !f.equals("mysql"));
		return con;
	}

	/**
	 * setFirstName carries the key; a null state leaves setQueryString1 unset, which rowLifecycle
	 * uses to reach the not-null rule.
	 */
	static RecordSource task(ProductType t, DbSession s, String key, String state)
	{
		RecordSource w = RecordSource.create(t, s, "");
		w.setFirstName(key);
		w.setName("Title " + key);
		w.setStartDate(Date.valueOf("2024-01-15"));
		w.setEndDate(Date.valueOf("2024-02-20"));
		if (state != null) w.setQueryString1(state);
		return w;
	}

	static void fails(String key, Executable e)
	{
		// Asserts that the call throws DatabaseException and that its error id equals the given
		// one.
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
			RecordSource w = task(type, s, "TASK000001", null);
			w.setDisplay("desc");
			w.setQueryName("result");
			// Without a state the insert is refused; "12" is then too long, and the one-character
			// "1" is accepted.
			fails("COLUMN_NOT_NULLABLE", w::close);
			w.setQueryString1("12");
			fails("INVALID_LENGTH", w::close);
			w.setQueryString1("1");
			w.close();

			RecordSource r = RecordSource.create(type, s, "");
			r.setFirstName("TASK000001");
			r.delete();
			assertEquals("Title TASK000001", r.getName());
			// The getters pair differently from the setters: after the read, getFirstName gives
			// the state "1", and getQueryName and getDisplay return the values given to setDisplay
			// and setQueryName.
			assertEquals("1", r.getFirstName());
			assertEquals("desc", r.getQueryName());
			assertEquals("result", r.getDisplay());
			assertEquals("2024-01-15", r.getStartDate().toString());
			assertEquals("2024-02-20", r.getEndDate().toString());
			assertFalse(r.isOpen());
			// A freshly read row has no pending change, so open refuses it; once the state changes
			// to "2", open writes it.
			fails("NO_CHANGES_MADE", r::open);
			r.setQueryString1("2");
			r.open();

			RecordSource c = RecordSource.create(type, s, "");
			c.setFirstName("TASK000001");
			c.delete();
			assertEquals("2", c.getFirstName());
			assertEquals("desc", c.getQueryName());
			c.update();
			// c.update removed the row, so r.delete, reading by the same key, finds nothing.
			fails("METHOD_NO_RESULTS", r::delete);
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
		case "hsql": return new app.model3.TaskCursor(con);
		case "postgresql": return new app.task3.TaskCursor(con);
		case "instantdb": return new app.task6.TaskQuery(con);
		case "mysql": return new app.task5.TaskCursor(con);
		case "sqlserver": return new app.task4.TaskCursor(con);
		case "oracle": return new app.task8.TaskCursor(con);
		default: return new app.task9.TaskCursor(con);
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
			// Stores keys TASK000000 to TASK000002 with states "0" to "2".
			for (int i = 0; i < 3; i++)
				task(type, s, "TASK00000" + i, "" + i).close();
			BaseCursor cur = cursor(type, con);
			cur.select("");
			Vector rows = cur.getRows();
			RecordSource.wrapAll(rows, type);
			Vector<String> got = new Vector<>();
			// getQueryString1 returns the key and getFirstName the state, so i = 1 gives
			// "TASK000001" + "1" + "2024-02-20". Sorting makes the check independent of cursor
			// order, since select("") sets none.
			for (Object o : rows)
				got.add(((RecordSource) o).getQueryString1() + ((RecordSource) o).getFirstName()
						+ ((RecordSource) o).getEndDate());
			got.sort(null);
			assertEquals("[TASK0000000" + "2024-02-20, TASK0000011" + "2024-02-20, TASK0000022" + "2024-02-20]",
					got.toString());
		}
		finally
		{
			con.disconnect();
		}
	}
}
