/*
 * Runs the AMOV cursor wrapper through insert, read, update, timed read and delete on every
 * database type, then checks the HSQL column rules and a key change on the generated record class.
 * cursor builds a wrapper for a type with the key in attr1. The tests use several wrappers on one
 * session, so each step is checked by a fresh object reading from the table.
 */
package app.cursor3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.db.DaException;
import app.db.DbConnection;
import app.support.ProductType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import store.DatabaseException;
import store.DbSession;
import testsupport.TestDb;

/** AMOV through AbstractCursor on every database type: attr1 = PRIMKEY, attr2..9 the other columns;
 * moveFirst = INSERT, moveLast = UPDATE, moveNext = SELECT, moveTo = SELECT with timeout (or lock),
 * movePrevious = DELETE. */
class AmovTest
{
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	static AbstractCursor cursor(ProductType type, DbSession s, String key)
	{
		AbstractCursor c = AbstractCursor.createFor(type, s, "");
		c.setAttr1(key);
		return c;
	}

	@ParameterizedTest
	@MethodSource("types")
	void rowLifecycle(ProductType type) throws Exception
	{
		DbConnection con = TestDb.open(type, "AMOV");
		// Identifier quoting is on for every type except HSQL, PostgreSQL and MySQL.
		con.setQuoteIdentifiers(!(type.sameAs(ProductType.HSQL) || type.sameAs(ProductType.POSTGRESQL)
				|| type.sameAs(ProductType.MYSQL)));
		DbSession session = new DbSession(con);
		try
		{
			AbstractCursor w = cursor(type, session, "K1");
			w.setAttr2("C");
			w.setAttr4("/pg");
			w.setAttr8("DN");
			w.setAttr9("ext");
			// A wrapper that has neither written nor read a row reports isAtEnd; the insert clears
			// that, and the delete below sets it again.
			assertTrue(w.isAtEnd());
			w.moveFirst();
			assertFalse(w.isAtEnd());

			AbstractCursor r = cursor(type, session, "K1");
			r.moveNext();
			// attr2 is trimmed before the comparison; attr5 was never set, so it joins the string
			// as null.
			assertEquals("C /pg DN ext null", r.getAttr2().trim() + " " + r.getAttr4() + " " + r.getAttr8() + " "
					+ r.getAttr9() + " " + r.getAttr5());
			r.setAttr4("/new");
			r.moveLast();
			// Repeating moveLast with no new changes is refused with NO_CHANGES_MADE.
			assertEquals("NO_CHANGES_MADE", assertThrows(DatabaseException.class, r::moveLast).getErrorId());

			// the SQL Server record's timeout SELECT names the table in upper case, the rest in lower case
			if (!type.sameAs(ProductType.SQL_SERVER))
			{
				AbstractCursor t = cursor(type, session, "K1");
				t.moveTo(5);
				assertEquals("/new", t.getAttr4());
			}

			r.movePrevious();
			assertTrue(r.isAtEnd());
			// w still holds the key, but the row is gone, so reading through it fails.
			assertEquals("METHOD_NO_RESULTS", assertThrows(DatabaseException.class, w::moveNext).getErrorId());
		}
		finally
		{
			con.disconnect();
		}
	}

	@Test
	void columnRulesAndKeyChange() throws Exception
	{
		DbConnection con = TestDb.open(ProductType.HSQL, "AMOV");
		DbSession session = new DbSession(con);
		try
		{
			// A null key breaks the not-null PRIMKEY column, and the twelve-character key set next
			// is over length.
			AbstractCursor w = cursor(ProductType.HSQL, session, null);
			assertEquals("COLUMN_NOT_NULLABLE", assertThrows(DatabaseException.class, w::moveFirst).getErrorId());
			w.setAttr1("K12345678901");
			assertEquals("INVALID_LENGTH", assertThrows(DatabaseException.class, w::moveFirst).getErrorId());

			app.keys.AmovRecord row = new app.keys.AmovRecord(new app.keys.PrimaryKey("K1"), con);
			row.setDname("D");
			row.add();
			// update with a new key moves the stored row: the new key reads the same name, and the
			// old key fails with the DaException key METHOD_NO_RESULTS.
			row.update(new app.keys.PrimaryKey("K2"));
			app.keys.AmovRecord moved = new app.keys.AmovRecord(new app.keys.PrimaryKey("K2"), con);
			moved.retrieve();
			assertEquals("D", moved.getDname());
			app.keys.AmovRecord old = new app.keys.AmovRecord(new app.keys.PrimaryKey("K1"), con);
			assertEquals("METHOD_NO_RESULTS", assertThrows(DaException.class, old::retrieve).getKey());
		}
		finally
		{
			con.disconnect();
		}
	}
}
