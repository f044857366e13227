/*
 * Runs TPERSON rows through ProductFactory on each database type. person builds a new factory for
 * each name and first name, and separate factories with the same name and first name reach the
 * same row, so every check passes through the table. rowLifecycle chains insert, read, update and
 * delete, with each step relying on the last. cursorRowsWrapped reads all rows through the type's
 * cursor. rules checks the error ids for bad input. keyChange renames a row through the record
 * class on HSQL and MySQL only.
 */
package app.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

/** TPERSON through ProductFactory on every database type: first = INSERT, next = SELECT by key,
 * last = UPDATE, previous = DELETE. */
class TpersonTest
{
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	static DbConnection open(ProductType t) throws Exception
	{
		DbConnection con = TestDb.open(t, "TPERSON");
		// Quoting is off for HSQL, PostgreSQL and MySQL and on for every other type.
		con.setQuoteIdentifiers(!(t.sameAs(ProductType.HSQL) || t.sameAs(ProductType.POSTGRESQL) || t.sameAs(ProductType.MYSQL)));
		return con;
	}

	/**
	 * Each call makes a new DbSession over the shared connection. Name and first name are what
	 * next, last and previous use to find the row in these tests.
	 */
	static ProductFactory person(ProductType t, DbConnection con, String name, String first)
	{
		ProductFactory p = ProductFactory.createProduct(t, new DbSession(con), "");
		p.setName(name);
		p.setFirstname(first);
		return p;
	}

	static BaseCursor cursor(ProductType t, DbConnection c)
	{
		if (t.sameAs(ProductType.HSQL)) return new app.person6.PersonQuery(c);
		if (t.sameAs(ProductType.POSTGRESQL)) return new app.person4.PersonQuery(c);
		if (t.sameAs(ProductType.INSTANTDB)) return new app.person3.PersonCursor(c);
		if (t.sameAs(ProductType.MYSQL)) return new td.PersonCursor(c);
		if (t.sameAs(ProductType.SQL_SERVER)) return new app.person2.PersonCursor(c);
		if (t.sameAs(ProductType.ORACLE)) return new app.person5.PersonQuery(c);
		return new app.person.PersonRowSet(c);
	}

	/**
	 * Expects call to throw DatabaseException and returns its error id. The type's label is the
	 * failure message, so a failing run names its database.
	 */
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
			ProductFactory w = person(type, con, "Martin", "Anne");
			w.setCity("Lyon");
			w.setEmail("anne@example.org");
			w.setType("P");
			w.first();

			// A separate factory reads the row, so the values come from the database and not from
			// w's fields.
			ProductFactory r = person(type, con, "Martin", "Anne");
			r.next();
			assertEquals("Lyon", r.getCity());
			assertEquals("anne@example.org", r.getEmail());
			assertEquals("P", r.getType());
			r.setCity("Paris");
			r.setTel1("0102030405");
			// The update must store the new city and phone while keeping the email, which c checks
			// after a fresh read.
			r.last();

			ProductFactory c = person(type, con, "Martin", "Anne");
			c.next();
			assertEquals("Paris", c.getCity());
			assertEquals("0102030405", c.getTel1());
			assertEquals("anne@example.org", c.getEmail());
			c.previous();
			// c has just deleted the row, so r's next read finds nothing.
			assertEquals("METHOD_NO_RESULTS", error(type, r::next));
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
			// The company is built from the name, so each row read back can be checked against its
			// own name.
			for (String n : new String[] { "Abel", "Berg", "Cole" })
			{
				ProductFactory p = person(type, con, n, "Jo");
				p.setCompany("Co " + n);
				p.first();
			}
			BaseCursor cur = cursor(type, con);
			// With no order clause the row order is unknown, so names are collected in a sorted
			// TreeSet before comparing.
			cur.select("");
			Vector rows = cur.getRows();
			// The elements are cast to ProductFactory only after this call.
			ProductFactory.collectProductNames(rows, type);
			TreeSet<String> seen = new TreeSet<>();
			for (Object o : rows)
			{
				ProductFactory p = (ProductFactory) o;
				assertEquals("Co " + p.getName(), p.getCompany());
				seen.add(p.getName() + "/" + p.getFirstname());
			}
			assertEquals("[Abel/Jo, Berg/Jo, Cole/Jo]", seen.toString());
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
			assertEquals("COLUMN_NOT_NULLABLE", error(type, person(type, con, null, "Anne")::first));
			// A 41-character name and an 11-character zip are refused as too long, while the
			// 5-character zip is stored.
			assertEquals("INVALID_LENGTH", error(type, person(type, con, "x".repeat(41), "Anne")::first));
			ProductFactory w = person(type, con, "Martin", "Anne");
			w.setZipcode("12345678901");
			assertEquals("INVALID_LENGTH", error(type, w::first));
			w.setZipcode("69001");
			w.first();
			ProductFactory r = person(type, con, "Martin", "Anne");
			r.next();
			assertEquals("METHOD_NO_RESULTS", error(type, person(type, con, "Nobody", "Anne")::next));
			// r was just read and nothing has changed, so last fails with NO_CHANGES_MADE.
			assertEquals("NO_CHANGES_MADE", error(type, r::last));
			// a changed key makes last() write every column under the new key: no such row
			r.setName("Moreau");
			assertTrue(r.isModified());
			assertEquals("METHOD_AFFCTD_NOROWS", error(type, r::last));
		}
		finally
		{
			con.disconnect();
		}
	}

	/** The key itself is changed by the record's update(dataId) (HSQL and MySQL records). */
	@ParameterizedTest
	@MethodSource("types")
	void keyChange(ProductType type) throws Exception
	{
		// Any other type returns at once, so its run passes without checking anything.
		if (!type.sameAs(ProductType.HSQL) && !type.sameAs(ProductType.MYSQL)) return;
		DbConnection con = open(type);
		try
		{
			person(type, con, "Martin", "Anne").first();
			BaseCursor cur = cursor(type, con);
			cur.select("");
			Object row = cur.getRows().firstElement();
			// The class of the cursor row decides which key-change call is used: td.Person takes
			// update, and any other row is cast to the HSQL PersonRecord.
			if (row instanceof td.Person)
				((td.Person) row).update(new td.PersonName("Moreau", "Anne"));
			else
				((app.person6.PersonRecord) row).updateWithDataId(new app.person6.PersonName("Moreau", "Anne"));
			ProductFactory r = person(type, con, "Moreau", "Anne");
			r.next();
			assertEquals("METHOD_NO_RESULTS", error(type, person(type, con, "Martin", "Anne")::next));
		}
		finally
		{
			con.disconnect();
		}
	}
}
