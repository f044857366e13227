/*
 * Tests LICKEY rows through BaseList on every product type. storeReadChangeDelete saves, reads,
 * updates and deletes a seat keyed by its key code. cursorRowsWrapped lists rows through the
 * type's own cursor class and wraps them with BaseList.wrapAll. columnRules checks the length and
 * null rules, and keyChange moves a row to a new key code through the record's key update. seat
 * fills all eight columns with fixed values, so text yields a predictable string to compare; find
 * builds a fresh list and refreshes it by key.
 */
package app.lists;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.db.BaseCursor;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.support.ProductType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import store.DatabaseException;
import store.DbSession;
import store.SchemaLoader;
import testsupport.TestDb;

/** LICKEY through BaseList on every type: save = INSERT, refresh = SELECT, update, delete. The MySQL
 * wrapper quotes its identifiers (RELEASE is reserved there), so that session runs with ANSI_QUOTES. */
class LickeyTest
{
	static ProductType[] types() { return TestDb.TYPES; }

	static DbSession open(ProductType t) throws Exception
	{
		DbConnection con = TestDb.open(t, "LICKEY");
		String f = SchemaLoader.folder(t);
		// Identifier quoting is on only for InstantDB and SQL Server; MySQL instead gets
		// ANSI_QUOTES added to its session mode, so double-quoted names are read as identifiers,
		// not string literals.
		con.setQuoteIdentifiers(f.equals("instantdb") || f.equals("sqlserver"));
		if (f.equals("mysql"))
			con.executeSql("SET SESSION sql_mode = CONCAT(@@sql_mode, ',ANSI_QUOTES')");
		return new DbSession(con);
	}

	static BaseList seat(ProductType t, DbSession s, String keyCode)
	{
		BaseList l = BaseList.create(t, s, "");
		l.setKeyCode(keyCode);
		l.setUserKey("USR0000001");
		l.setType("u");
		l.setRelease("5");
		l.setState("a");
		l.setLastName("DOE");
		l.setFirstName("JANE");
		l.setUserId("jdoe");
		return l;
	}

	static BaseList find(ProductType t, DbSession s, String keyCode) throws DatabaseException
	{
		BaseList l = BaseList.create(t, s, "");
		l.setKeyCode(keyCode);
		l.refresh();
		return l;
	}

	static String text(BaseList l)
	{
		// Joins all eight values with no separator; for a fresh seat with key KEY0000001 that is
		// the key followed by USR0000001, u, 5, a and then the names and user id.
		return l.getKeyCode() + l.getUserKey() + l.getType() + l.getRelease() + l.getState() + l.getLastName()
				+ l.getFirstName() + l.getUserId();
	}

	@ParameterizedTest
	@MethodSource("types")
	void storeReadChangeDelete(ProductType t) throws Exception
	{
		DbSession s = open(t);
		seat(t, s, "KEY0000001").save();
		BaseList r = find(t, s, "KEY0000001");
		assertEquals("KEY0000001USR0000001u5aDOEJANEjdoe", text(r));
		r.setUserId("jdoe2");
		r.setState("x");
		r.setRelease("6");
		// Release, state and user id change, so the reread shows 6 and x in place of 5 and a; a
		// second update with nothing changed gives NO_CHANGES_MADE.
		r.update();
		assertEquals("KEY0000001USR0000001u6xDOEJANEjdoe2", text(find(t, s, "KEY0000001")));
		assertEquals("NO_CHANGES_MADE", assertThrows(DatabaseException.class, r::update).getErrorId());
		r.delete();
		// After delete, refresh by the same key fails with METHOD_NO_RESULTS.
		assertEquals("METHOD_NO_RESULTS", assertThrows(DatabaseException.class, () -> find(t, s, "KEY0000001")).getErrorId());
		s.getConnection().disconnect();
	}

	static BaseCursor cursor(ProductType t, DbConnection c)
	{
		// Picks the cursor class for the type's schema folder; any folder not listed falls to the
		// default case.
		switch (SchemaLoader.folder(t))
		{
		case "hsql": return new keycursor.KeyCursor(c);
		case "postgresql": return new app.license2.LicenseKeyCursor(c);
		case "instantdb": return new app.data.FetchCursor(c);
		case "mysql": return new app.license.LicenseKeyQuery(c);
		case "sqlserver": return new app.keytable.KeyTableCursor(c);
		case "oracle": return new app.license3.KeyCursor(c);
		default: return new app.licensekey.LickeyCursor(c);
		}
	}

	@ParameterizedTest
	@MethodSource("types")
	void cursorRowsWrapped(ProductType t) throws Exception
	{
		DbSession s = open(t);
		for (String k : new String[] { "KEY0000002", "KEY0000003", "KEY0000004" })
			seat(t, s, k).save();
		BaseCursor c = cursor(t, s.getConnection());
		c.select("");
		Vector rows = c.getRows();
		// wrapAll replaces the raw rows in the vector with BaseList objects, which the cast in the
		// loop depends on.
		BaseList.wrapAll(rows, t);
		List<String> seats = new ArrayList<>();
		for (Object o : rows)
			seats.add(text((BaseList) o));
		// select runs with no ORDER BY, so the texts are sorted before being compared.
		Collections.sort(seats);
		assertEquals(List.of("KEY0000002USR0000001u5aDOEJANEjdoe", "KEY0000003USR0000001u5aDOEJANEjdoe",
				"KEY0000004USR0000001u5aDOEJANEjdoe"), seats);
		s.getConnection().disconnect();
	}

	@ParameterizedTest
	@MethodSource("types")
	void columnRules(ProductType t) throws Exception
	{
		DbSession s = open(t);
		BaseList a = seat(t, s, "KEY00000010");
		// KEY00000010 has eleven characters, one past the valid ten, so save fails as
		// INVALID_LENGTH; a null type fails as COLUMN_NOT_NULLABLE.
		assertEquals("INVALID_LENGTH", assertThrows(DatabaseException.class, a::save).getErrorId());
		BaseList n = seat(t, s, "KEY0000001");
		n.setType(null);
		assertEquals("COLUMN_NOT_NULLABLE", assertThrows(DatabaseException.class, n::save).getErrorId());
		s.getConnection().disconnect();
	}

	/** The record's key update moves the seat to a new key code. */
	@ParameterizedTest
	@MethodSource("types")
	void keyChange(ProductType t) throws Exception
	{
		DbSession s = open(t);
		seat(t, s, "KEY0000005").save();
		BaseCursor c = cursor(t, s.getConnection());
		c.select("");
		// Takes the first row the cursor returns, which is the KEY0000005 seat when it is the only
		// row in the table.
		Object rec = c.getRows().get(0);
		// Calls each public update method that takes one ObservableModel subtype, building that
		// key from the new code alone.
		for (Method m : rec.getClass().getMethods())
			if (m.getName().startsWith("update") && m.getParameterCount() == 1
					&& ObservableModel.class.isAssignableFrom(m.getParameterTypes()[0]))
				m.invoke(rec, m.getParameterTypes()[0].getConstructor(String.class).newInstance("KEY0000006"));
		// The seat now reads under KEY0000006 with its other values unchanged, and KEY0000005
		// finds nothing.
		assertEquals("KEY0000006USR0000001u5aDOEJANEjdoe", text(find(t, s, "KEY0000006")));
		assertThrows(DatabaseException.class, () -> find(t, s, "KEY0000005"));
		s.getConnection().disconnect();
	}
}
