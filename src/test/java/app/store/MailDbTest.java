/*
 * Sends a MAILDB row with a DATA blob through AbstractStore for each non-Oracle type in one loop.
 * The blob comes from a random temp file, is read back into another file, is replaced, is found
 * under a new user name and is removed. con is shared state: open sets it, and close resets the
 * static UpdateSqlBuilder.quote and disconnects. close runs at the end of each loop pass and after
 * each test, so no connection or quoting setting passes to the next type. One test checks that the
 * Oracle slot gives the OracleStore class, and one checks the MySQL error ids for bad rows.
 */
package app.store;

import static org.junit.jupiter.api.Assertions.*;

import app.db.DbConnection;
import app.db.UpdateSqlBuilder;
import app.support.ProductType;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import store.DatabaseException;
import store.DbSession;
import store.SchemaLoader;
import testsupport.TestDb;

/** MAILDB through AbstractStore: the DATA blob goes from a file into the row and back byte for byte. */
class MailDbTest
{
	@TempDir
	Path dir;

	private DbConnection con;

	/**
	 * Stores the connection in con so that close can disconnect it later.
	 */
	private AbstractStore open(ProductType type) throws Exception
	{
		con = TestDb.open(type, "MAILDB");
		String f = SchemaLoader.folder(type);
		con.setQuoteIdentifiers(!f.equals("hsql") && !f.equals("postgresql") && !f.equals("mysql"));
		return AbstractStore.create(type, new DbSession(con), "");
	}

	@AfterEach
	void close() throws Exception
	{
		// quote is static, so it is reset here to keep one type's quoting from carrying over into
		// the next type or test.
		UpdateSqlBuilder.quote = "";
		if (con != null) con.disconnect();
		con = null;
	}

	private Path file(String name, int size) throws Exception
	{
		byte[] b = new byte[size];
		// Seeding Random with the size makes each file's bytes the same on every run.
		new Random(size).nextBytes(b);
		return Files.write(dir.resolve(name), b);
	}

	@Test
	void mailRowStoredReadChangedMovedDeleted() throws Exception
	{
		Path one = file("one.eml", 50000), two = file("two.eml", 321);
		for (ProductType type : TestDb.TYPES)
		{
			if (type.sameAs(ProductType.ORACLE)) continue; // Oracle's own BLOB classes: see ORACLE test
			String t = type.getLabel();
			AbstractStore w = open(type);
			w.setUserName("M1");
			w.setDatabaseName("A");
			w.setHostName("B");
			w.setServerName("/mail");
			w.setDescription("inbox");
			w.setAlias("m.eml");
			w.setProperty("data", one.toString());
			w.commit();

			AbstractStore r = (AbstractStore) w.getValue();
			Path back = dir.resolve("back-" + t);
			// The output path is bound at the index lookupIndex gives for DATA. open then writes
			// the blob to that file and rereads the description that was set to null.
			r.setParameter(back.toString(), r.lookupIndex("DATA"));
			r.setDescription(null);
			r.open();
			assertArrayEquals(Files.readAllBytes(one), Files.readAllBytes(back), t);
			assertEquals("A|inbox|m.eml", r.getDatabaseName().trim() + "|" + r.getDescription() + "|" + r.getAlias(), t);

			r.setDescription("sent");
			r.setProperty("data", two.toString());
			// After close, addColumn("M2") is followed by k finding the row under user name M2,
			// with the new description and the second file's bytes.
			r.close();
			r.addColumn("M2");
			AbstractStore k = AbstractStore.create(type, new DbSession(con), "");
			k.setUserName("M2");
			k.setProperty("data", back.toString());
			// k's setFetchSize call is what fills back with the M2 row's blob, as the next assert
			// reads that file.
			k.setFetchSize(5);
			assertArrayEquals(Files.readAllBytes(two), Files.readAllBytes(back), t);
			assertEquals("sent", k.getDescription(), t);
			// After rollback on k, opening M2 finds no row.
			k.rollback();
			assertEquals("METHOD_NO_RESULTS", assertThrows(DatabaseException.class, k::open).getErrorId(), t);
			// Closing inside the loop disconnects each type before the next one opens.
			close();
		}
	}

	@Test
	void oracleSlotIsTheOracleBlobRecord() throws Exception
	{
		assertEquals("app.key3.OracleStore", AbstractStore.create(ProductType.ORACLE, new DbSession(new DbConnection()), "").getClass().getName());
	}

	@Test
	void rulesRefuseBadRows() throws Exception
	{
		AbstractStore w = open(ProductType.MYSQL);
		w.setProperty("data", file("x.eml", 10).toString());
		assertEquals("COLUMN_NOT_NULLABLE", assertThrows(DatabaseException.class, w::commit).getErrorId());
		w.setUserName("M1");
		w.setServerName("d".repeat(256));
		DatabaseException e = assertThrows(DatabaseException.class, w::commit);
		assertEquals("INVALID_LENGTH", e.getErrorId());
		// The error property names the refused column, pgdir, for the too-long server name.
		assertEquals("pgdir", e.getErrorProperty());
		w.setServerName("d");
		w.commit();
		// After commit the store is not open, and close with no change reports NO_CHANGES_MADE.
		assertFalse(w.isOpen());
		assertEquals("NO_CHANGES_MADE", assertThrows(DatabaseException.class, w::close).getErrorId());
		assertEquals("INVALID_VALUE", assertThrows(DatabaseException.class, () -> w.lookupIndex("nosuch")).getErrorId());
	}
}
