/*
 * Drives the ACCESRIGHT table adapter on every database type through store, read, change and
 * delete, cursor rows turned into adapters, length and not-null rules, and a key change made
 * through reflection. open builds a session with quoting on only for the instantdb and sqlserver
 * schema folders. row fills every field for one room. find reads a row back from room, title and
 * code, which together locate it.
 */
package app.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.db.BaseCursor;
import app.db.DbConnection;
import app.db.ObservableModel;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import app.support.ProductType;
import java.sql.Date;
import java.sql.Time;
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

/** ACCESRIGHT through TableAdapter on every type: update = INSERT (AccountSetupDialog creates the access
 * right with it), delete = UPDATE, insert = DELETE; title is FIRSTNAME, code is NAME. */
class AccesrightTest
{
	static ProductType[] types() { return TestDb.TYPES; }

	static DbSession open(ProductType t) throws Exception
	{
		DbConnection con = TestDb.open(t, "ACCESRIGHT");
		String f = SchemaLoader.folder(t);
		con.setQuoteIdentifiers(f.equals("instantdb") || f.equals("sqlserver"));
		return new DbSession(con);
	}

	static TableAdapter row(ProductType t, DbSession s, String room, String typ)
	{
		TableAdapter a = TableAdapter.create(t, s, "");
		a.setNote(room);
		a.setTitle("DOE");
		a.setCode("JANE");
		a.setLabel(typ);
		a.setOwner("o");
		a.setDueDate(Date.valueOf("2024-05-06"));
		a.setDueTime(Time.valueOf("10:20:30"));
		return a;
	}

	static TableAdapter find(ProductType t, DbSession s, String room) throws DatabaseException
	{
		TableAdapter a = TableAdapter.create(t, s, "");
		a.setNote(room);
		a.setTitle("DOE");
		a.setCode("JANE");
		// refresh reads the row matching the three fields set above and throws METHOD_NO_RESULTS
		// when there is none.
		a.refresh();
		return a;
	}

	@ParameterizedTest
	@MethodSource("types")
	void storeReadChangeDelete(ProductType t) throws Exception
	{
		DbSession s = open(t);
		row(t, s, "ROOM000001", "r").update();
		// Reads the table over plain JDBC to confirm which columns the title and code land in;
		// with quoting on, the table is named in quoted lower case.
		try (ResultSet rs = s.getConnection().getJdbcConnection().createStatement()
				.executeQuery("SELECT * FROM " + (s.getConnection().quoteIdentifiers ? "\"accesright\"" : "ACCESRIGHT")))
		{
			rs.next();
			assertEquals("DOE", rs.getString("FIRSTNAME"));
			assertEquals("JANE", rs.getString("NAME"));
		}
		TableAdapter r = find(t, s, "ROOM000001");
		assertEquals("r", r.getLabel());
		assertEquals("o", r.getOwner());
		assertEquals("DOE", r.getTitle());
		assertEquals("JANE", r.getCode());
		assertEquals("2024-05-06", r.getDueDate().toString());
		assertEquals("10:20:30", r.getDueTime().toString());
		r.setLabel("w");
		r.delete();
		// A fresh find confirms that the changed label was stored.
		assertEquals("w", find(t, s, "ROOM000001").getLabel());
		// Calling delete again with nothing changed since the last write is refused.
		DatabaseException same = assertThrows(DatabaseException.class, r::delete);
		assertEquals("NO_CHANGES_MADE", same.getErrorId());
		// insert removes the row, so a later find for the same room fails.
		r.insert();
		DatabaseException gone = assertThrows(DatabaseException.class, () -> find(t, s, "ROOM000001"));
		assertEquals("METHOD_NO_RESULTS", gone.getErrorId());
		s.getConnection().disconnect();
	}

	static BaseCursor cursor(ProductType t, DbConnection c)
	{
		// The schema folder name picks the cursor class for each type; any other folder falls to
		// the default class.
		switch (SchemaLoader.folder(t))
		{
		case "hsql": return new accessright2.AccessRightCursor(c);
		case "postgresql": return new app.access7.AccessRightQuery(c);
		case "instantdb": return new accessright.AccessRightDataSet(c);
		case "mysql": return new app.access4.AccessRightQuery(c);
		case "sqlserver": return new app.access6.AccessRightCursor(c);
		case "oracle": return new app.accessright.AccessRightCursor(c);
		default: return new app.accessright2.AccessRightQuery(c);
		}
	}

	@ParameterizedTest
	@MethodSource("types")
	void cursorRowsWrapped(ProductType t) throws Exception
	{
		DbSession s = open(t);
		for (String room : new String[] { "ROOM000002", "ROOM000003", "ROOM000004" })
			row(t, s, room, "r").update();
		BaseCursor c = cursor(t, s.getConnection());
		c.select("");
		Vector rows = c.getRows();
		// registerTypes turns the raw cursor rows into TableAdapter instances, which the cast in
		// the loop needs.
		TableAdapter.registerTypes(rows, t);
		List<String> rooms = new ArrayList<>();
		for (Object o : rows)
		{
			TableAdapter a = (TableAdapter) o;
			// Each row is joined into one string and the list is sorted, so the check does not
			// depend on the order the select returns.
			rooms.add(a.getNote() + a.getTitle() + a.getCode() + a.getLabel() + a.getOwner() + a.getDueTime());
		}
		Collections.sort(rooms);
		// Each string is room, title, code, label, owner and then time; row sets label r and owner
		// o, which gives the ro just before the time.
		assertEquals(List.of("ROOM000002DOEJANEro10:20:30", "ROOM000003DOEJANEro10:20:30", "ROOM000004DOEJANEro10:20:30"), rooms);
		s.getConnection().disconnect();
	}

	@ParameterizedTest
	@MethodSource("types")
	void columnRules(ProductType t) throws Exception
	{
		DbSession s = open(t);
		// An eleven-character room is over the ten allowed, a two-character label is over one, and
		// a null label breaks not-null.
		TableAdapter a = row(t, s, "ROOM0000010", "r");
		assertEquals("INVALID_LENGTH", assertThrows(DatabaseException.class, a::update).getErrorId());
		TableAdapter b = row(t, s, "ROOM000001", "rw");
		assertEquals("INVALID_LENGTH", assertThrows(DatabaseException.class, b::update).getErrorId());
		TableAdapter n = row(t, s, "ROOM000001", null);
		assertEquals("COLUMN_NOT_NULLABLE", assertThrows(DatabaseException.class, n::update).getErrorId());
		s.getConnection().disconnect();
	}

	/** The record's key update (update(key) / updateByDataId / updateFromData) moves the row to a new key. */
	@ParameterizedTest
	@MethodSource("types")
	void keyChange(ProductType t) throws Exception
	{
		DbSession s = open(t);
		row(t, s, "ROOM000005", "r").update();
		BaseCursor c = cursor(t, s.getConnection());
		c.select("");
		Object rec = c.getRows().get(0);
		// Finds every public one-argument method whose name starts with update and whose parameter
		// is an ObservableModel. It calls each with a key built from that type's three-string
		// constructor, so the same loop covers every record class, whatever its method is called.
		for (Method m : rec.getClass().getMethods())
			if (m.getName().startsWith("update") && m.getParameterCount() == 1
					&& ObservableModel.class.isAssignableFrom(m.getParameterTypes()[0]))
				m.invoke(rec, m.getParameterTypes()[0].getConstructor(String.class, String.class, String.class)
						.newInstance("ROOM000006", "JANE", "DOE"));
		// The label read under the new room shows that the row moved; the old room no longer
		// resolves.
		assertEquals("r", find(t, s, "ROOM000006").getLabel());
		assertThrows(DatabaseException.class, () -> find(t, s, "ROOM000005"));
		s.getConnection().disconnect();
	}
}
