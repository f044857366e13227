/*
 * Exercises the TELEM record wrapper on every configured database type: an insert, read, partial
 * and full update and delete cycle, cursor rows turned into records, column-rule errors, and a key
 * change on the HSQL record class. Each test opens its own TELEM connection through TestDb and
 * disconnects in finally. element builds a fully populated record that the tests insert with
 * moveFirst. cursor picks the cursor class for each type, and initializeAll turns that cursor's
 * rows into AbstractRecord instances.
 */
package app.config3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

/** TELEM through AbstractRecord on every database type: moveFirst = INSERT, fetch = SELECT by key,
 * moveNext = UPDATE of the changed columns, moveLast = UPDATE of all, movePrevious = DELETE. */
class TelemTest
{
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	static DbConnection open(ProductType t) throws Exception
	{
		DbConnection con = TestDb.open(t, "TELEM");
		return con;
	}

	static AbstractRecord element(ProductType t, DbConnection con, String key, String name)
	{
		// Each record gets a fresh DbSession over the shared connection.
		AbstractRecord r = AbstractRecord.create(t, new DbSession(con), "");
		r.setPath(key);
		r.setEditor("f");
		r.setFileName(name);
		r.setConfigName("0");
		r.setExtension("a");
		r.setIcon((short) 7);
		r.setSortOrder(3);
		return r;
	}

	static BaseCursor cursor(ProductType t, DbConnection c)
	{
		// Maps each product type to its own TELEM cursor class; any type not matched falls through
		// to the dbcursor class.
		if (t.sameAs(ProductType.HSQL)) return new telem.TelemCursor(c);
		if (t.sameAs(ProductType.POSTGRESQL)) return new app.telem.TelemCursor(c);
		if (t.sameAs(ProductType.INSTANTDB)) return new rennovik.TelemCursor(c);
		if (t.sameAs(ProductType.MYSQL)) return new db.telem.TelemCursor(c);
		if (t.sameAs(ProductType.SQL_SERVER)) return new app.telem2.TelemQuery(c);
		if (t.sameAs(ProductType.ORACLE)) return new app.telem3.TelemCursor(c);
		return new dbcursor.TelemCursor(c);
	}

	@ParameterizedTest
	@MethodSource("types")
	void rowLifecycle(ProductType type) throws Exception
	{
		DbConnection con = open(type);
		try
		{
			AbstractRecord w = element(type, con, "E000000001", "report.txt");
			w.setTitle("subject");
			w.moveFirst();

			// A separate record reads the row back by key, so the assertions check what was stored
			// rather than the writer's own fields.
			AbstractRecord r = AbstractRecord.create(type, new DbSession(con), "");
			r.setPath("E000000001");
			r.fetch(5);
			assertEquals("report.txt", r.getFileName());
			assertEquals("subject", r.getTitle());
			assertEquals(7, r.getIcon());
			assertEquals(3, r.getSortOrder());
			// The description was never set on the writer, so the stored column reads back as
			// null.
			assertNull(r.getDescription());

			r.setTitle("other");
			// Only the title changed, so moveNext writes that column alone; the description set
			// next is then written by moveLast together with all the others.
			r.moveNext();
			r.setDescription("note");
			r.moveLast();
			// A third record confirms that both updates reached the table.
			AbstractRecord c = AbstractRecord.create(type, new DbSession(con), "");
			c.setPath("E000000001");
			c.fetch(5);
			assertEquals("other", c.getTitle());
			assertEquals("note", c.getDescription());

			c.movePrevious();
			// After c deletes the row, r's fetch by the same key finds nothing.
			DatabaseException gone = assertThrows(DatabaseException.class, () -> r.fetch(5));
			assertEquals("METHOD_NO_RESULTS", gone.getErrorId());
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
				element(type, con, "E00000000" + i, "f" + i).moveFirst();
			BaseCursor cur = cursor(type, con);
			// Rows come in key order, so positions 1 and 2 hold the second and third keys inserted
			// by the loop.
			cur.select(" ORDER BY 1");
			Vector rows = cur.getRows();
			// After this call the vector holds AbstractRecord objects, which the casts below rely
			// on.
			AbstractRecord.initializeAll(rows, type);
			assertEquals(3, rows.size());
			assertEquals("f2", ((AbstractRecord) rows.elementAt(1)).getFileName());
			assertEquals("E000000003", ((AbstractRecord) rows.elementAt(2)).getKey());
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
			AbstractRecord noName = element(type, con, "E000000001", null);
			// Neither failed insert leaves a row behind, because the same key is inserted without
			// error further down.
			assertEquals("COLUMN_NOT_NULLABLE", assertThrows(DatabaseException.class, noName::moveFirst).getErrorId());
			AbstractRecord longType = element(type, con, "E000000001", "n");
			// A one-character editor value is accepted and two characters are refused, so the
			// column allows one character.
			longType.setEditor("fg");
			assertEquals("INVALID_LENGTH", assertThrows(DatabaseException.class, longType::moveFirst).getErrorId());

			element(type, con, "E000000001", "n").moveFirst();
			AbstractRecord r = AbstractRecord.create(type, new DbSession(con), "");
			r.setPath("E000000001");
			// A freshly fetched record has no pending changes, so moveNext refuses to run an
			// UPDATE.
			r.fetch(0);
			assertTrue(!r.isChanged());
			assertEquals("NO_CHANGES_MADE", assertThrows(DatabaseException.class, r::moveNext).getErrorId());
		}
		finally
		{
			con.disconnect();
		}
	}

	/** update(dataId) of the generated HSQL record: the row moves to the new key. */
	@Test
	void keyChange() throws Exception
	{
		ProductType type = ProductType.HSQL;
		DbConnection con = open(type);
		try
		{
			element(type, con, "E000000001", "n").moveFirst();
			// Uses the generated HSQL record class directly; it reports errors as DaException
			// carrying a key rather than as DatabaseException.
			telem.TelemRecord rec = new telem.TelemRecord(new telem.TelemKey("E000000001"), con);
			rec.retrieve();
			rec.changeName("moved");
			// update with a new key rewrites the row under that key; afterwards the old key no
			// longer retrieves, and the new key reads the changed name.
			rec.update(new telem.TelemKey("E000000009"));
			assertEquals("E000000009", rec.getPrimKey());
			telem.TelemRecord old = new telem.TelemRecord(new telem.TelemKey("E000000001"), con);
			assertEquals("METHOD_NO_RESULTS", assertThrows(DaException.class, old::retrieve).getKey());
			telem.TelemRecord moved = new telem.TelemRecord(new telem.TelemKey("E000000009"), con);
			moved.retrieve();
			assertEquals("moved", moved.getName());
		}
		finally
		{
			con.disconnect();
		}
	}
}
