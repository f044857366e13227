/*
 * Tests RENRONOR rows through AbstractItem on every product type, with the call-to-SQL mapping
 * given in the class comment. Each row is keyed by name, type and directory name. The item helper
 * fixes type and directory name, so the tests differ only in the name. keyChange reaches the
 * item's BaseRecord field by reflection and calls the record's key update to move a row.
 */
package app.item6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.db.BaseRecord;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.support.ProductType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import store.DatabaseException;
import store.DbSession;
import store.SchemaLoader;
import testsupport.TestDb;

/** RENRONOR through AbstractItem on every type: update = INSERT, delete = SELECT, open = UPDATE,
 * close = DELETE. The family has no cursor and no wrap-all static. */
class RenronorTest
{
	static ProductType[] types() { return TestDb.TYPES; }

	static DbSession open(ProductType t) throws Exception
	{
		DbConnection con = TestDb.open(t, "RENRONOR");
		String f = SchemaLoader.folder(t);
		// Identifiers are quoted only for the instantdb and sqlserver folders.
		con.setQuoteIdentifiers(f.equals("instantdb") || f.equals("sqlserver"));
		return new DbSession(con);
	}

	static AbstractItem item(ProductType t, DbSession s, String key)
	{
		AbstractItem i = AbstractItem.create(t, s, "");
		i.setName(key);
		i.setType("JANE");
		i.setDirName("DOE");
		return i;
	}

	@ParameterizedTest
	@MethodSource("types")
	void storeReadChangeDelete(ProductType t) throws Exception
	{
		DbSession s = open(t);
		AbstractItem w = item(t, s, "ELEM000001");
		w.setPostit("Notes");
		w.setObjet("n");
		w.update();
		// A second item with the same key reads the stored row back through delete, which runs the
		// SELECT.
		AbstractItem r = item(t, s, "ELEM000001");
		r.delete();
		assertEquals("Notes", r.getPostit());
		assertEquals("n", r.getObjet());
		assertEquals("ELEM000001", r.getName());
		assertEquals("JANE", r.getType());
		assertEquals("DOE", r.getDirName());
		// Clearing postit and calling open writes the null, which a fresh read then shows.
		r.setPostit(null);
		r.open();
		AbstractItem c = item(t, s, "ELEM000001");
		c.delete();
		assertNull(c.getPostit());
		// Calling open again with nothing changed gives NO_CHANGES_MADE; close removes the row, so
		// the next read fails with METHOD_NO_RESULTS.
		assertEquals("NO_CHANGES_MADE", assertThrows(DatabaseException.class, r::open).getErrorId());
		r.close();
		assertEquals("METHOD_NO_RESULTS", assertThrows(DatabaseException.class, c::delete).getErrorId());
		s.getConnection().disconnect();
	}

	@ParameterizedTest
	@MethodSource("types")
	void columnRules(ProductType t) throws Exception
	{
		DbSession s = open(t);
		AbstractItem a = item(t, s, "ELEM0000010");
		a.setObjet("n");
		// ELEM0000010 has eleven characters, one past the ten of ELEM000001, so it fails as
		// INVALID_LENGTH; a ten-character key without objet fails as COLUMN_NOT_NULLABLE.
		assertEquals("INVALID_LENGTH", assertThrows(DatabaseException.class, a::update).getErrorId());
		AbstractItem n = item(t, s, "ELEM000001");
		assertEquals("COLUMN_NOT_NULLABLE", assertThrows(DatabaseException.class, n::update).getErrorId());
		s.getConnection().disconnect();
	}

	/** The record's key update moves the row to a new element key. */
	@ParameterizedTest
	@MethodSource("types")
	void keyChange(ProductType t) throws Exception
	{
		DbSession s = open(t);
		AbstractItem w = item(t, s, "ELEM000002");
		w.setObjet("n");
		w.update();
		Object rec = null;
		// Takes the BaseRecord held in a field declared on the concrete item class; if several
		// fields match, the last one found is used.
		for (Field f : w.getClass().getDeclaredFields())
			if (BaseRecord.class.isAssignableFrom(f.getType()))
			{
				f.setAccessible(true);
				rec = f.get(w);
			}
		// Calls each public update method that takes one ObservableModel subtype, building that
		// key from directory name, type and new name in that order.
		for (Method m : rec.getClass().getMethods())
			if (m.getName().startsWith("update") && m.getParameterCount() == 1
					&& ObservableModel.class.isAssignableFrom(m.getParameterTypes()[0]))
				m.invoke(rec, m.getParameterTypes()[0].getConstructor(String.class, String.class, String.class)
						.newInstance("DOE", "JANE", "ELEM000003"));
		// The row now reads under ELEM000003, and the old key ELEM000002 finds nothing.
		item(t, s, "ELEM000003").delete();
		assertThrows(DatabaseException.class, () -> item(t, s, "ELEM000002").delete());
		s.getConnection().disconnect();
	}
}
