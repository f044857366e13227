/*
 * Round-trips the DATA blob of FILEDB through AbstractCursorAccess on every product type except
 * Oracle. A row is first stored with its blob read from a temporary file. It is then read back
 * into another file and compared byte for byte. Next it is changed to a second file's content and
 * moved to key K2, read again, and deleted. The con field holds the connection all accessors of
 * one pass share. close disconnects it and clears the static UpdateSqlBuilder.quote. Two further
 * tests check that Oracle gets its own accessor class and that HSQL rejects bad rows.
 */
package app.dbaccess2;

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

/** FILEDB through AbstractCursorAccess: the DATA blob goes from a file into the row and back byte for byte. */
class FileDbTest
{
	/**
	 * JUnit supplies a fresh temporary directory per test, holding both source files and every
	 * read-back copy.
	 */
	@TempDir
	Path dir;

	private DbConnection con;

	private AbstractCursorAccess open(ProductType type) throws Exception
	{
		con = TestDb.open(type, "FILEDB");
		String f = SchemaLoader.folder(type);
		con.setQuoteIdentifiers(!f.equals("hsql") && !f.equals("postgresql") && !f.equals("mysql"));
		return AbstractCursorAccess.createForProduct(type, new DbSession(con), "");
	}

	@AfterEach
	void close() throws Exception
	{
		UpdateSqlBuilder.quote = "";
		if (con != null) con.disconnect();
		con = null;
	}

	private Path file(String name, int size) throws Exception
	{
		byte[] b = new byte[size];
		// Seeding Random with the size makes each file's content repeatable for that size; the two
		// files here, 70000 and 1234 bytes, differ in both length and content.
		new Random(size).nextBytes(b);
		return Files.write(dir.resolve(name), b);
	}

	@Test
	void blobRowStoredReadChangedMovedDeleted() throws Exception
	{
		Path one = file("one.bin", 70000), two = file("two.bin", 1234);
		for (ProductType type : TestDb.TYPES)
		{
			if (type.sameAs(ProductType.ORACLE)) continue; // Oracle's own BLOB classes: see ORACLE test
			String t = type.getLabel();
			AbstractCursorAccess w = open(type);
			w.setPrimKey("K1");
			w.setOriginKey("A");
			w.setType("B");
			w.setRelease("/bin");
			w.setVersion("prog");
			w.setName("f.bin");
			// The data field is given the source path, and closeCursor then stores the row with
			// that file's bytes as its blob.
			w.setStringField("data", one.toString());
			w.closeCursor();

			AbstractCursorAccess r = AbstractCursorAccess.createForProduct(type, new DbSession(con), "");
			r.setPrimKey("K1");
			// The target file is named per type label, so each pass writes its own copy.
			Path back = dir.resolve("back-" + t);
			// On the reading side DATA is given a target path, and fetchNext writes the blob
			// there, which the next assertion compares with the source.
			r.setStringField("DATA", back.toString());
			r.fetchNext();
			assertArrayEquals(Files.readAllBytes(one), Files.readAllBytes(back), t);
			assertEquals("A|prog|f.bin", r.getOriginKey().trim() + "|" + r.getVersion() + "|" + r.getName(), t);

			r.setVersion("prog2");
			r.setStringField("data", two.toString());
			r.updateRow();
			// After the update, clearField with K2 moves the row, so a fresh accessor keyed K2
			// finds the changed version.
			r.clearField("K2");
			AbstractCursorAccess k = AbstractCursorAccess.createForProduct(type, new DbSession(con), "");
			k.setPrimKey("K2");
			// This read uses setIntField with the target path and getIntField of data, then
			// setPosition, after which the file holds the second file's bytes.
			k.setIntField(back.toString(), k.getIntField("data"));
			k.setPosition(5);
			assertArrayEquals(Files.readAllBytes(two), Files.readAllBytes(back), t);
			assertEquals("prog2", k.getVersion(), t);
			k.deleteRow();
			// Once deleteRow has run, fetching K2 fails with METHOD_NO_RESULTS.
			assertEquals("METHOD_NO_RESULTS", assertThrows(DatabaseException.class, k::fetchNext).getErrorId(), t);
			close();
		}
	}

	@Test
	void oracleSlotIsTheOracleBlobRecord() throws Exception
	{
		// Only the chosen class is checked, so a bare DbConnection with nothing opened is enough.
		assertEquals("app.entity2.StoredCursorAccess",
				AbstractCursorAccess.createForProduct(ProductType.ORACLE, new DbSession(new DbConnection()), "").getClass().getName());
	}

	@Test
	void rulesRefuseBadRows() throws Exception
	{
		AbstractCursorAccess w = open(ProductType.HSQL);
		w.setPrimKey("K1");
		// With no data file set, closeCursor fails as FILE_OPEN_FAILED; with a file but a
		// two-letter type, it fails as INVALID_LENGTH naming the property type.
		assertEquals("FILE_OPEN_FAILED", assertThrows(DatabaseException.class, w::closeCursor).getErrorId());
		w.setStringField("data", file("x.bin", 10).toString());
		w.setType("XY");
		DatabaseException e = assertThrows(DatabaseException.class, w::closeCursor);
		assertEquals("INVALID_LENGTH", e.getErrorId());
		assertEquals("type", e.getErrorProperty());
		w.setType("X");
		w.closeCursor();
		// After a successful closeCursor the accessor reports no changes, so updateRow has nothing
		// to write and gives NO_CHANGES_MADE.
		assertFalse(w.isChanged());
		assertEquals("NO_CHANGES_MADE", assertThrows(DatabaseException.class, w::updateRow).getErrorId());
		// setIntField with the unknown field name x is refused as INVALID_VALUE.
		assertEquals("INVALID_VALUE", assertThrows(DatabaseException.class, () -> w.setIntField("x", 9)).getErrorId());
	}
}
