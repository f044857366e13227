/*
 * Checks that each database type's USERCONFIG wrapper writes, changes and removes a row, and that
 * the type's cursor reads back what was written. types() feeds each ProductType in turn to the
 * parameterized test. fill sets the same column values on every wrapper. cursor picks the read
 * class for the type. rowLifecycle depends on its order of calls, because each step works on the
 * row the step before it left. columnRulesAndKeyChange runs on HSQL only and also moves a row to a
 * new key through the HSQL row class.
 */
package app.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import store.SchemaLoader;
import testsupport.TestDb;

/** USERCONFIG through AbstractPersRecord on every database type: insert = INSERT, update = UPDATE of
 * the changed columns, save = UPDATE of all columns, delete = DELETE; rows read by the type's cursor. */
class UserConfigTest
{
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	/**
	 * The choice is made on the schema folder name of the type, and any folder not listed gets the
	 * db2 query class.
	 */
	static BaseCursor cursor(ProductType t, DbConnection c)
	{
		switch (SchemaLoader.folder(t))
		{
		case "hsql": return new app.people.UserConfigCursor(c);
		case "postgresql": return new app.config4.UserConfigCursor(c);
		case "instantdb": return new app.form.UserConfigCursor(c);
		case "mysql": return new app.person7.UserConfigCursor(c);
		case "sqlserver": return new app.rows.UserConfigCursor(c);
		case "oracle": return new app.model5.UserConfigCursor(c);
		default: return new app.db2.UserConfigQuery(c);
		}
	}

	/** Fills the not-null columns (BCASEKEY and RELEASE come from the wrapper's defaults). */
	static AbstractPersRecord fill(AbstractPersRecord r, String name, String first)
	{
		r.setCity(name);
		r.setRegion(first);
		r.setMobile("D1");
		r.setTarget("U01");
		r.setLocation("B1");
		r.setSource("T1");
		r.setDepartment("H1");
		r.setComment("R1");
		r.setCategory("S1");
		r.setTitle("L1");
		r.setCreatedDate("M");
		r.setFax("C");
		r.setPhone("CKEY1");
		return r;
	}

	@ParameterizedTest
	@MethodSource("types")
	void rowLifecycle(ProductType type) throws Exception
	{
		DbConnection con = TestDb.open(type, "USERCONFIG");
		// Identifier quoting is off for HSQL, PostgreSQL and MySQL and on for every other type.
		con.setQuoteIdentifiers(!(type.sameAs(ProductType.HSQL) || type.sameAs(ProductType.POSTGRESQL)
				|| type.sameAs(ProductType.MYSQL)));
		DbSession session = new DbSession(con);
		try
		{
			AbstractPersRecord w = fill(AbstractPersRecord.create(type, session, ""), "Doe", "Jan");
			w.setStreet("/home/doe");
			w.insert();
			// A second row named Roe gives the cursor two rows, so ordering by name can be
			// checked: Doe comes first and Roe second.
			fill(AbstractPersRecord.create(type, session, ""), "Roe", "Ann").insert();

			w.setStreet("/home/d2");
			w.setCount(1);
			w.update();
			// Nothing changed since the last update, so this second update must fail with
			// NO_CHANGES_MADE.
			DatabaseException none = assertThrows(DatabaseException.class, w::update);
			assertEquals("NO_CHANGES_MADE", none.getErrorId());
			// After a new change, save must keep the street and count from the update as well as
			// the new note, which the asserts below check.
			w.setNote("imap");
			w.save();

			BaseCursor c = cursor(type, con);
			c.select(" ORDER BY T1.NAME");
			Vector rows = c.getRows();
			// The cursor's elements are cast to AbstractPersRecord only after this call.
			AbstractPersRecord.addTypeVectors(rows, type);
			assertEquals(2, rows.size());
			AbstractPersRecord r = (AbstractPersRecord) rows.elementAt(0);
			assertEquals("Doe Jan", r.getCity().trim() + " " + r.getRegion().trim());
			assertEquals("/home/d2", r.getStreet());
			assertEquals("imap", r.getNote());
			assertEquals(1, r.getCount());
			// The test never sets ZIP or reference, so these two values check what insert stores
			// for them by itself.
			assertEquals("0000000000", r.getZip().trim());
			assertEquals("1", r.getReference());
			assertEquals("Roe", ((AbstractPersRecord) rows.elementAt(1)).getCity().trim());

			// r, read back through the cursor, removes the Doe row that w inserted, so w's own
			// delete then touches no rows.
			r.delete();
			DatabaseException gone = assertThrows(DatabaseException.class, w::delete);
			assertEquals("METHOD_AFFCTD_NOROWS", gone.getErrorId());
			c.select("");
			assertEquals(1, c.getRows().size());
		}
		finally
		{
			con.disconnect();
		}
	}

	@Test
	void columnRulesAndKeyChange() throws Exception
	{
		DbConnection con = TestDb.open(ProductType.HSQL, "USERCONFIG");
		DbSession session = new DbSession(con);
		try
		{
			AbstractPersRecord w = fill(AbstractPersRecord.create(ProductType.HSQL, session, ""), "Doe", "Jan");
			// A null in a not-null column is refused before anything reaches the table.
			w.setMobile(null);
			assertEquals("COLUMN_NOT_NULLABLE", assertThrows(DatabaseException.class, w::insert).getErrorId());
			// Three characters are refused as too long for this column, where the two-character
			// value passes.
			w.setMobile("D12");
			assertEquals("INVALID_LENGTH", assertThrows(DatabaseException.class, w::insert).getErrorId());

			app.people.UserConfigRow row = new app.people.UserConfigRow(new app.people.Person("Doe", "Jan"), con);
			// The adapter lets fill set the HSQL row's columns through AbstractPersRecord setters,
			// and setZip is called on the adapter that fill returns.
			fill(new app.people.CursorAdapter(row), "Doe", "Jan").setZip("Z");
			row.setReference("1");
			row.add();
			// Updating with a new Person moves the row from Doe/Jan to Poe/Jan: the old key then
			// finds nothing and the new key reads the same mobile value.
			row.update(new app.people.Person("Poe", "Jan"));
			assertEquals("Poe", row.getName());
			app.people.UserConfigRow old = new app.people.UserConfigRow(new app.people.Person("Doe", "Jan"), con);
			assertEquals("METHOD_NO_RESULTS", assertThrows(DaException.class, old::retrieve).getKey());
			app.people.UserConfigRow moved = new app.people.UserConfigRow(new app.people.Person("Poe", "Jan"), con);
			moved.retrieve();
			assertEquals("D1", moved.getMobile());
		}
		finally
		{
			con.disconnect();
		}
	}
}
