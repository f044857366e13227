/*
 * Runs the SOLDEREX element against each TestDb type, with a new connection per test that is
 * disconnected in finally. The property holding ELEMKEY and the one holding ETAT differ by type,
 * so element and setEtat choose the setter by ProductType. cursor chooses the type's cursor class
 * in the same way. Each test chains calls on one connection: a row stored through store is read,
 * changed and removed. Failures are checked by the error id of DatabaseException, or by the key of
 * DaException for the HSQL row class.
 */
package core;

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
import testsupport.TestDb;

/** SOLDEREX through AbstractRecord on every database type: load = INSERT, refresh = SELECT by key,
 * save = UPDATE of the changed columns, delete = DELETE. */
class SolderexTest
{
	/**
	 * Feeds the parameterized tests, so each of them runs once per entry of TestDb.TYPES.
	 */
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	static DbConnection open(ProductType t) throws Exception
	{
		DbConnection con = TestDb.open(t, "SOLDEREX");
		return con;
	}

	/** The element with its key (ELEMKEY) set; the property holding the key differs by type. */
	static AbstractRecord element(ProductType t, DbConnection con, String key)
	{
		// MYSQL carries the key in code, SQL_SERVER in comment, and every other type in region;
		// saveAfterKeyColumnChangeKeepsTheOldRow repeats the same split.
		AbstractRecord r = AbstractRecord.create(t, new DbSession(con), "");
		if (t.sameAs(ProductType.MYSQL))
			r.setCode(key);
		else if (t.sameAs(ProductType.SQL_SERVER))
			r.setComment(key);
		else
			r.setRegion(key);
		return r;
	}

	/** Sets ETAT (not null, one character). */
	static void setEtat(ProductType t, AbstractRecord r, String v)
	{
		// The ETAT value goes through status on MYSQL, host on SQL_SERVER, and tag on all other
		// types.
		if (t.sameAs(ProductType.MYSQL))
			r.setStatus(v);
		else if (t.sameAs(ProductType.SQL_SERVER))
			r.setHost(v);
		else
			r.setTag(v);
	}

	/**
	 * Each known type reads the table with its own cursor class; a type matching none of the
	 * checks falls through to the app.hierarchy4 cursor.
	 */
	static BaseCursor cursor(ProductType t, DbConnection c)
	{
		if (t.sameAs(ProductType.HSQL)) return new app.hierarchy3.HierarchyCursor(c);
		if (t.sameAs(ProductType.POSTGRESQL)) return new db.solderex.SolderexCursor(c);
		if (t.sameAs(ProductType.INSTANTDB)) return new hierarchy.HierarchyQuery(c);
		if (t.sameAs(ProductType.MYSQL)) return new app.solderex.SolderexCursor(c);
		if (t.sameAs(ProductType.SQL_SERVER)) return new app.hierarchy.HierarchyCursor(c);
		if (t.sameAs(ProductType.ORACLE)) return new app.hierarchy2.HierarchyCursor(c);
		return new app.hierarchy4.HierarchyCursor(c);
	}

	/**
	 * Builds a row that passes every rule (key, ETAT "A", the note and sequence 2), then inserts
	 * it; rowLifecycle expects exactly these values back.
	 */
	static void store(ProductType t, DbConnection con, String key, String note) throws DatabaseException
	{
		AbstractRecord r = element(t, con, key);
		setEtat(t, r, "A");
		r.setNote(note);
		r.setSequence(Integer.valueOf(2));
		r.load();
	}

	@ParameterizedTest
	@MethodSource("types")
	void rowLifecycle(ProductType type) throws Exception
	{
		DbConnection con = open(type);
		try
		{
			store(type, con, "E000000001", "NOTE000001");

			AbstractRecord r = element(type, con, "E000000001");
			// A record holding only its key gets note and sequence from the stored row.
			r.refresh();
			assertEquals("NOTE000001", r.getNote());
			assertEquals(Integer.valueOf(2), r.getSequence());

			r.setNote("NOTE000002");
			// Only the note changed, so a second record reading the same key is used to confirm
			// the write.
			r.save();
			AbstractRecord c = element(type, con, "E000000001");
			c.refresh();
			assertEquals("NOTE000002", c.getNote());

			c.delete();
			// c removed the row that r still describes, so reading by r's key finds nothing.
			assertEquals("METHOD_NO_RESULTS", assertThrows(DatabaseException.class, r::refresh).getErrorId());
		}
		finally
		{
			// Sits in finally so that a failed assertion still releases the connection.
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
				store(type, con, "E00000000" + i, "NOTE00000" + i);
			BaseCursor cur = cursor(type, con);
			// The check on elementAt(1) relies on this ordering putting the second stored row,
			// E000000002 with NOTE000002, at index 1.
			cur.select(" ORDER BY 1");
			Vector rows = cur.getRows();
			// wrapAll changes the cursor's Vector in place, since the same rows are later cast to
			// AbstractRecord.
			AbstractRecord.wrapAll(rows, type);
			assertEquals(3, rows.size());
			assertEquals("NOTE000002", ((AbstractRecord) rows.elementAt(1)).getNote());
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
			AbstractRecord noEtat = element(type, con, "E000000001");
			// noEtat holds only its key, so the not-null ETAT column refuses the insert.
			assertEquals("COLUMN_NOT_NULLABLE", assertThrows(DatabaseException.class, noEtat::load).getErrorId());
			AbstractRecord longNote = element(type, con, "E000000001");
			setEtat(type, longNote, "A");
			// "NOTE0000001" has 11 characters, one more than the 10 of "NOTE000001" that store
			// writes successfully, so the insert is refused for length.
			longNote.setNote("NOTE0000001");
			assertEquals("INVALID_LENGTH", assertThrows(DatabaseException.class, longNote::load).getErrorId());

			store(type, con, "E000000001", "NOTE000001");
			AbstractRecord r = element(type, con, "E000000001");
			r.refresh();
			// A record that has just been refreshed has no pending change, so save refuses instead
			// of writing.
			assertEquals("NO_CHANGES_MADE", assertThrows(DatabaseException.class, r::save).getErrorId());
		}
		finally
		{
			con.disconnect();
		}
	}

	/** getValue: the copy holds every value in the same property as the element. */
	@ParameterizedTest
	@MethodSource("types")
	void copyKeepsValues(ProductType type)
	{
		// A session with a null connection is enough here, because the test only sets properties
		// and copies them.
		AbstractRecord r = AbstractRecord.create(type, new DbSession(null), "");
		r.setRegion("V01"); r.setCode("V02"); r.setComment("V03"); r.setDescription("V04"); r.setOwner("V05");
		r.setTag("V06"); r.setLabel("V07"); r.setUnit("V08"); r.setNote("V09"); r.setAlias("V10");
		r.setSource("V11"); r.setTarget("V12"); r.setCategory("V13"); r.setGroupName("V14"); r.setHost("V15");
		r.setPrefix("V16"); r.setStatus("V17"); r.setSequence(Integer.valueOf(7));
		r.setEndDate(java.sql.Date.valueOf("2001-02-03"));
		r.setEndTime(java.sql.Time.valueOf("01:02:03"));
		r.setDeadlineTime(java.sql.Time.valueOf("04:05:06"));
		AbstractRecord c = (AbstractRecord) r.getValue();
		// Comparing value lists rather than the records themselves catches a copy that puts a
		// value into the wrong property.
		assertEquals(values(r), values(c));
	}

	static java.util.List<Object> values(AbstractRecord r)
	{
		return java.util.Arrays.asList(r.getRegion(), r.getCode(), r.getComment(), r.getDescription(), r.getOwner(),
			r.getTag(), r.getLabel(), r.getUnit(), r.getNote(), r.getAlias(), r.getSource(), r.getTarget(),
			r.getCategory(), r.getGroupName(), r.getHost(), r.getPrefix(), r.getStatus(), r.getSequence(),
			r.getEndDate(), r.getEndTime(), r.getDeadlineTime());
	}

	/** save(key) of the HSQL record: the row moves to the new key. */
	@Test
	void keyChange() throws Exception
	{
		DbConnection con = open(ProductType.HSQL);
		try
		{
			store(ProductType.HSQL, con, "E000000001", "NOTE000001");
			// The HSQL row class is used directly with a StringValue key; it reports errors as
			// DaException, read through getKey.
			app.hierarchy3.HierarchyRow rec = new app.hierarchy3.HierarchyRow(new app.hierarchy3.StringValue("E000000001"), con);
			rec.refresh();
			// After save with the new key, getRegion returns E000000009, the old key finds no row,
			// and the new key reads the stored note.
			rec.save(new app.hierarchy3.StringValue("E000000009"));
			assertEquals("E000000009", rec.getRegion());
			app.hierarchy3.HierarchyRow old = new app.hierarchy3.HierarchyRow(new app.hierarchy3.StringValue("E000000001"), con);
			assertEquals("METHOD_NO_RESULTS", assertThrows(DaException.class, old::refresh).getKey());
			app.hierarchy3.HierarchyRow moved = new app.hierarchy3.HierarchyRow(new app.hierarchy3.StringValue("E000000009"), con);
			moved.refresh();
			assertEquals("NOTE000001", moved.getNote());
		}
		finally
		{
			con.disconnect();
		}
	}

	/** Key column changed on a read row, then save(): the row is written under its old key. */
	@ParameterizedTest
	@MethodSource("types")
	void saveAfterKeyColumnChangeKeepsTheOldRow(ProductType type) throws Exception
	{
		DbConnection con = open(type);
		try
		{
			store(type, con, "E000000001", "NOTE000001");
			AbstractRecord r = element(type, con, "E000000001");
			r.refresh();
			// Changes the key property of a record that was read, using the same per-type setters
			// as element.
			if (type.sameAs(ProductType.MYSQL))
				r.setCode("E000000009");
			else if (type.sameAs(ProductType.SQL_SERVER))
				r.setComment("E000000009");
			else
				r.setRegion("E000000009");
			r.setNote("NOTE000002");
			r.save();
			AbstractRecord c = element(type, con, "E000000001");
			c.refresh();
			// The change was written under E000000001, the key the record was read with, not under
			// the new key value.
			assertEquals("NOTE000002", c.getNote());

			AbstractRecord n = element(type, con, "E000000001");
			// n is never refreshed, yet save with key, ETAT "B" and note writes to the existing
			// row, which c.refresh then sees as NOTE000003.
			setEtat(type, n, "B");
			n.setNote("NOTE000003");
			n.save();
			c.refresh();
			assertEquals("NOTE000003", c.getNote());
		}
		finally
		{
			con.disconnect();
		}
	}
}
