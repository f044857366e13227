/*
 * Exercises ConnectionFactory against the DOCFILE table for every type in TestDb.TYPES, then
 * checks its validation errors on HSQL. Each pass works in three steps. One factory sets the
 * fields and commits. A second reads them back, changes the filter and re-keys the row with
 * prepare. A third finds the change under the new owner key and then fails to open it after
 * rollback. All factories of a pass share the con field. close disconnects it and clears the
 * static UpdateSqlBuilder.quote so no quote string carries over to the next type or test.
 */
package app.dbaccess;

import static org.junit.jupiter.api.Assertions.*;

import app.db.DbConnection;
import app.db.UpdateSqlBuilder;
import app.support.ProductType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import store.DatabaseException;
import store.DbSession;
import testsupport.TestDb;

/** DOCFILE through ConnectionFactory on every database type. */
class DocFileTest
{
	/**
	 * Connection of the running type, set by open and shared by every factory of the pass; null
	 * between passes and after each test.
	 */
	private DbConnection con;

	/** Quoted names for the types whose records quote them (the built UPDATEs follow the connection). */
	private ConnectionFactory open(ProductType type) throws Exception
	{
		con = TestDb.open(type, "DOCFILE");
		String f = store.SchemaLoader.folder(type);
		// Quoting is off only for the hsql, postgresql and mysql folders, so, for example, an
		// oracle run builds quoted names and an hsql run bare ones.
		con.setQuoteIdentifiers(!f.equals("hsql") && !f.equals("postgresql") && !f.equals("mysql"));
		return ConnectionFactory.create(type, new DbSession(con), "");
	}

	@AfterEach
	void close() throws Exception
	{
		// UpdateSqlBuilder.quote is static, so it is reset here, or the next type or test would
		// start with the previous run's quote string.
		UpdateSqlBuilder.quote = "";
		if (con != null) con.disconnect();
		con = null;
	}

	@Test
	void storeReadChangeMoveDelete() throws Exception
	{
		for (ProductType type : TestDb.TYPES)
		{
			ConnectionFactory w = open(type);
			// Checks that create picked the class for this product, by mapping the class's
			// simple-name prefix back to a schema folder.
			assertEquals(store.SchemaLoader.folder(type), folderOf(w), type.getLabel());
			w.setOwner("K1");
			w.setSchema("A");
			w.setTable("B");
			w.setColumn("/bin");
			w.setFilter("prog");
			w.execute("dirname", "/home");
			w.bind("f.txt", w.count("FILENAME"));
			w.commit();
			// Once commit has run, the factory reports itself not open.
			assertFalse(w.isOpen());

			ConnectionFactory r = ConnectionFactory.create(type, new DbSession(con), "");
			r.setOwner("K1");
			r.open();
			// Joining the six values with '|' lets one assertion cover them all; schema and table
			// are compared trimmed, the others exactly.
			assertEquals("A|B|/bin|prog|/home|f.txt", r.getSchema().trim() + "|" + r.getTable().trim() + "|" + r.getColumn()
					+ "|" + r.getFilter() + "|" + r.getSortOrder() + "|" + r.getGroup(), type.getLabel());
			r.setFilter("prog2");
			r.close();
			// After the filter change is closed, prepare is given K2, and the next factory opened
			// with owner K2 sees the changed filter prog2.
			r.prepare("K2");
			ConnectionFactory k = ConnectionFactory.create(type, new DbSession(con), "");
			k.setOwner("K2");
			k.open();
			assertEquals("prog2", k.getFilter(), type.getLabel());
			k.rollback();
			// Once rollback has run, opening K2 again fails with METHOD_NO_RESULTS.
			DatabaseException gone = assertThrows(DatabaseException.class, k::open);
			assertEquals("METHOD_NO_RESULTS", gone.getErrorId(), type.getLabel());
			// Disconnects and clears the quote before the next type, so each pass opens its own
			// connection.
			close();
		}
	}

	@Test
	void rulesRefuseBadRows() throws Exception
	{
		ConnectionFactory w = open(ProductType.HSQL);
		// With no owner set, commit fails as COLUMN_NOT_NULLABLE; the owner K12345678901 has
		// twelve characters and fails as INVALID_LENGTH.
		assertEquals("COLUMN_NOT_NULLABLE", assertThrows(DatabaseException.class, w::commit).getErrorId());
		w.setOwner("K12345678901");
		assertEquals("INVALID_LENGTH", assertThrows(DatabaseException.class, w::commit).getErrorId());
		w.setOwner("K1");
		w.setSchema("AB");
		// A two-letter schema is refused as INVALID_LENGTH, and the error names the property cod,
		// not schema.
		DatabaseException e = assertThrows(DatabaseException.class, w::commit);
		assertEquals("INVALID_LENGTH", e.getErrorId());
		assertEquals("cod", e.getErrorProperty());
		w.setSchema("A");
		w.commit();
		// Closing after a commit with nothing changed gives NO_CHANGES_MADE, and execute with an
		// unknown name gives INVALID_VALUE.
		assertEquals("NO_CHANGES_MADE", assertThrows(DatabaseException.class, w::close).getErrorId());
		assertEquals("INVALID_VALUE", assertThrows(DatabaseException.class, () -> w.execute("nosuch", "x")).getErrorId());
	}

	/**
	 * Maps the factory's simple class name to a folder by prefix: for example, a name starting
	 * with Postgres gives postgresql, and any prefix not listed falls through to db2.
	 */
	private static String folderOf(ConnectionFactory w)
	{
		String n = w.getClass().getSimpleName();
		return n.startsWith("Hsql") ? "hsql" : n.startsWith("Postgres") ? "postgresql" : n.startsWith("InstantDb") ? "instantdb"
				: n.startsWith("Mysql") ? "mysql" : n.startsWith("SqlServer") ? "sqlserver" : n.startsWith("Oracle") ? "oracle" : "db2";
	}
}
