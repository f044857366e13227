/*
 * Exercises TQUERY through AbstractElement for each TestDb type, plus one HSQL-only test on the
 * QueryRecord class. query sets postit to the query name, nbcont to SMITH and ref1 to ANN, the
 * same three values keyChange passes to QueryCriteria. store adds cod "Y" and the dirname text,
 * then opens the element. Each parameterized test opens a TQUERY connection, runs its chain of
 * calls on it and disconnects in finally. cursor maps each type to its cursor class, and freshCopy
 * reads the first row through it.
 */
package entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.support.ProductType;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import store.DatabaseException;
import store.DbSession;
import testsupport.TestDb;

/** TQUERY through AbstractElement on every database type: open = INSERT, delete = SELECT by key,
 * update = UPDATE, select = DELETE. */
class TqueryTest
{
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	static DbConnection open(ProductType t) throws Exception
	{
		DbConnection con = TestDb.open(t, "TQUERY");
		return con;
	}

	static AbstractElement query(ProductType t, DbConnection con, String queryName)
	{
		AbstractElement q = AbstractElement.create(t, new DbSession(con), "");
		q.setPostit(queryName);
		q.setNbcont("SMITH");
		q.setRef1("ANN");
		return q;
	}

	/**
	 * Each known type reads rows with its own cursor class; a type matching none of the checks
	 * falls through to app.query5.
	 */
	static BaseCursor cursor(ProductType t, DbConnection c)
	{
		if (t.sameAs(ProductType.HSQL)) return new app.query3.UpdatableQuery(c);
		if (t.sameAs(ProductType.POSTGRESQL)) return new app.query4.CursorQuery(c);
		if (t.sameAs(ProductType.INSTANTDB)) return new app.query7.QueryCursor(c);
		if (t.sameAs(ProductType.MYSQL)) return new query.QueryCursor(c);
		if (t.sameAs(ProductType.SQL_SERVER)) return new app.query.TableQuery(c);
		if (t.sameAs(ProductType.ORACLE)) return new app.query6.QueryCursor(c);
		return new app.query5.QueryCursor(c);
	}

	static void store(ProductType t, DbConnection con, String queryName, String where) throws DatabaseException
	{
		AbstractElement q = query(t, con, queryName);
		q.setCod("Y");
		q.setDirname(where);
		q.open();
	}

	@ParameterizedTest
	@MethodSource("types")
	void rowLifecycle(ProductType type) throws Exception
	{
		DbConnection con = open(type);
		try
		{
			store(type, con, "late tasks", "ETAT = 'L'");

			AbstractElement r = query(type, con, "late tasks");
			r.delete();
			assertEquals("ETAT = 'L'", r.getDirname());
			assertEquals("Y", r.getCod());
			// store never sets the name, so it reads back null.
			assertNull(r.getName());

			r.setName("DEBUT > ?");
			// Writes only the new name; c then reads it together with the unchanged nbcont SMITH.
			r.update();
			AbstractElement c = query(type, con, "late tasks");
			c.delete();
			assertEquals("DEBUT > ?", c.getName());
			assertEquals("SMITH", c.getNbcont());

			// select removes the row, so r.delete, reading by the same values, finds nothing.
			c.select();
			assertEquals("METHOD_NO_RESULTS", assertThrows(DatabaseException.class, r::delete).getErrorId());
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
			for (int i = 1; i <= 3; i++)
				store(type, con, "q" + i, "W" + i);
			BaseCursor cur = cursor(type, con);
			// Sorting by the first column puts "q2" at index 1, which the checks on second rely
			// on.
			cur.select(" ORDER BY 1");
			Vector rows = cur.getRows();
			// fillList replaces the raw rows in the same Vector with AbstractElement objects.
			AbstractElement.fillList(rows, type);
			assertEquals(3, rows.size());
			AbstractElement second = (AbstractElement) rows.elementAt(1);
			assertEquals("q2", second.getPostit());
			assertEquals("SMITH", second.getNbcont());
			assertEquals("ANN", second.getRef1());
			assertEquals("W2", second.getDirname());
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
			AbstractElement noWhere = query(type, con, "q");
			noWhere.setCod("Y");
			// noWhere lacks dirname, so the insert fails the not-null rule.
			assertEquals("COLUMN_NOT_NULLABLE", assertThrows(DatabaseException.class, noWhere::open).getErrorId());
			AbstractElement longCod = query(type, con, "q");
			// "YN" is two characters, too long for cod, even though dirname is set.
			longCod.setCod("YN");
			longCod.setDirname("W");
			assertEquals("INVALID_LENGTH", assertThrows(DatabaseException.class, longCod::open).getErrorId());

			store(type, con, "q", "W");
			// Both opens above were refused, so "q" is the only row this test stores, and it comes
			// back as the first row read.
			AbstractElement fresh = (AbstractElement) freshCopy(type, con);
			// A row just read through the cursor has no pending change, so update refuses.
			assertEquals("NO_CHANGES_MADE", assertThrows(DatabaseException.class, fresh::update).getErrorId());
		}
		finally
		{
			con.disconnect();
		}
	}

	/** The element read by the type's cursor: no pending change. */
	static Object freshCopy(ProductType type, DbConnection con) throws Exception
	{
		BaseCursor cur = cursor(type, con);
		cur.select("");
		Vector rows = cur.getRows();
		AbstractElement.fillList(rows, type);
		return rows.firstElement();
	}

	/** update(dataId) of the HSQL record: the row moves to the new key. */
	@Test
	void keyChange() throws Exception
	{
		DbConnection con = open(ProductType.HSQL);
		try
		{
			store(ProductType.HSQL, con, "q", "W");
			app.query3.QueryRecord rec = new app.query3.QueryRecord(new app.query3.QueryCriteria("q", "SMITH", "ANN"), con);
			rec.retrieve();
			// updateData takes the new criteria and moves the row, so getQueryName returns "q2".
			rec.updateData(new app.query3.QueryCriteria("q2", "SMITH", "ANN"));
			assertEquals("q2", rec.getQueryName());
			app.query3.QueryRecord old = new app.query3.QueryRecord(new app.query3.QueryCriteria("q", "SMITH", "ANN"), con);
			// The HSQL record class reports a missing row as DaException, read through getKey.
			assertEquals("METHOD_NO_RESULTS", assertThrows(DaException.class, old::retrieve).getKey());
			// Reading under the new criteria has to succeed; if it throws, the test fails.
			new app.query3.QueryRecord(new app.query3.QueryCriteria("q2", "SMITH", "ANN"), con).retrieve();
		}
		finally
		{
			con.disconnect();
		}
	}
}
