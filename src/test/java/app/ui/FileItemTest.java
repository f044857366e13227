/*
 * For each product type, a connection is prepared with the TELEM, SOLDEREX and RALTENEX tables and
 * one RALTENEX row for department 01 and user U17, then published through AppContext and as the
 * default connection. A room, a cabinet inside it and a document inside the cabinet are stored,
 * then read back by key through FileItem.read and loadContent. Department and user codes are
 * static in AppContext, so disconnect clears them along with the context. Two further tests check
 * that without a user code no key is made, and that a mail item writes its parts into its parent's
 * directory.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.db.DbConnection;
import app.support.ProductType;
import app.transfer.ItemMover;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Statement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import store.AppContext;
import store.DbSession;
import store.SchemaLoader;
import testsupport.TestDb;

/** Filed items stored as TELEM and SOLDEREX rows under NEXTKEY keys, read back with their content. */
class FileItemTest
{
	static final String[] TABLES = { "TELEM", "SOLDEREX", "RALTENEX" };

	@TempDir
	File dir;

	/**
	 * The type's connection, published as the program's, with the three tables; on the shared
	 * PostgreSQL and MariaDB servers in a schema of its own (u17), so that no other test's tables
	 * are touched.
	 */
	static DbConnection connect(ProductType type) throws Exception
	{
		String folder = SchemaLoader.folder(type);
		DbConnection con;
		// Only the shared PostgreSQL and MariaDB/MySQL servers get a private u17 area; every other
		// type comes ready-made from TestDb.open.
		if (folder.equals("postgresql") || folder.equals("mysql"))
		{
			con = new DbConnection(TestDb.url(type), TestDb.user(type), "");
			// Identifier quoting follows SchemaLoader's rule for the type, the same rule that
			// chooses how RALTENEX is spelled below.
			con.setQuoteIdentifiers(SchemaLoader.quotedNames(type));
			con.connect();
			try (Statement st = con.getJdbcConnection().createStatement())
			{
				if (folder.equals("postgresql"))
				{
					// PostgreSQL gets a schema and a search_path, so unqualified table names
					// resolve inside u17; the MySQL branch uses a database and USE instead.
					st.execute("CREATE SCHEMA IF NOT EXISTS u17");
					st.execute("SET search_path TO u17");
				}
				else
				{
					st.execute("CREATE DATABASE IF NOT EXISTS u17");
					st.execute("USE u17");
				}
				// The tables are dropped before loading, so every run starts from empty tables; IF
				// EXISTS keeps the first run from failing.
				for (String t : TABLES)
					st.execute("DROP TABLE IF EXISTS " + t);
			}
			SchemaLoader.load(con.getJdbcConnection(), folder, TABLES);
		}
		else
			con = TestDb.open(type, TABLES);
		// With quoted names, instantdb and sqlserver take the lower-case spelling and the other
		// types the upper-case one; without quoting the bare name is used.
		String table = SchemaLoader.quotedNames(type)
				? (folder.equals("instantdb") || folder.equals("sqlserver") ? "\"raltenex\"" : "\"RALTENEX\"")
				: "RALTENEX";
		try (Statement st = con.getJdbcConnection().createStatement())
		{
			// This row carries the department and user codes set on AppContext below. The first
			// room key asserted later, 01U1700001, begins with exactly those codes.
			st.execute("INSERT INTO " + table + " VALUES ('01', 'U17', '00000')");
		}
		AppContext.open(type, new DbSession(con), "");
		DbConnection.setDefault(con);
		AppContext.departmentCode = "01";
		AppContext.userCode = "U17";
		return con;
	}

	static void disconnect(DbConnection con) throws Exception
	{
		AppContext.open(null, null, "");
		AppContext.departmentCode = null;
		AppContext.userCode = null;
		con.close();
	}

	@Test
	void itemsAreStoredAndReadBackWithTheirContentOnEveryType() throws Exception
	{
		File file = new File(dir, "letter.txt");
		Files.writeString(file.toPath(), "text");
		for (ProductType type : TestDb.TYPES)
		{
			String name = type.getLabel();
			DbConnection con = connect(type);
			FileItem room = new FileItem("r", "1", "2", dir.getPath(), null, -1, "Room", true, -1, true);
			// The cabinet takes the room's owner as its directory and the room as its parent.
			FileItem cabinet = new FileItem("q", "1", "2", room.getOwner(), room, -1, "Cabinet", true, -1, false);
			ItemMover.moveItem(room, cabinet, 0, true);
			FileItem document = cabinet.addDocument(file.getPath(), -1, "1", "2", "text", "Subject", -1);
			document.setDescription("memo");
			document.save();
			// The key is asserted after save, and the document must then report no unsaved change.
			assertEquals("01U1700001", room.getKey(), name);
			assertFalse(document.isChanged(), name);

			FileItem read = FileItem.read(room.getKey());
			assertEquals("Room", read.getName(), name);
			read.loadContent(false);
			FileItem cabinetRead = ((Cabinet) read.content).getItem(0);
			assertEquals("q", cabinetRead.getKind(), name);
			assertEquals("Cabinet", cabinetRead.getName(), name);
			// The cabinet that is read back must point to the very room object that loaded it, not
			// to a second copy.
			assertSame(read, cabinetRead.getParent(), name);
			cabinetRead.loadContent(false);
			FileItem documentRead = ((Cabinet) cabinetRead.content).findDocument("letter.txt");
			assertEquals(document.getKey(), documentRead.getKey(), name);
			assertEquals("Subject", documentRead.getSubject(), name);
			assertEquals("memo", documentRead.getDescription(), name);
			assertEquals(dir.getPath(), documentRead.getPath(), name);
			assertEquals(0, documentRead.getPosition(), name);
			// An unknown key gives null rather than an exception.
			assertNull(FileItem.read("01U1799999"), name);
			disconnect(con);
		}
	}

	@Test
	void withoutUserCodesItemsStayInMemory() throws Exception
	{
		DbConnection con = connect(ProductType.HSQL);
		// The user code is cleared after connecting, so the room is built with no key. save then
		// throws while a connection exists; after disconnect it returns quietly, but the item
		// stays marked as changed.
		AppContext.userCode = null;
		FileItem room = new FileItem("r", "1", "2", dir.getPath(), null, -1, "Room", true, -1, false);
		assertNull(room.getKey());
		assertThrows(store.DatabaseException.class, room::save);
		disconnect(con);
		room.save();
		assertTrue(room.isChanged());
	}

	@Test
	void aMailIsWrittenToFilesAndFiledAtTheEndOfItsParent() throws Exception
	{
		FileItem inbox = new FileItem("u", "1", "2", dir.getPath(), null, -1, "Inbox", true, -1, false);
		TaskRecordList batch = new TaskRecordList();
		batch.setLabel("Hello");
		// Mail number 3 is named part3 and takes its subject from the batch label. Its body is
		// written to mail3.txt and its part to part3 in the inbox's directory, and it lands in
		// place 0 because the inbox is empty.
		FileItem mail = new FileItem("f", 3, batch, null, new ByteArrayInputStream("body".getBytes()),
				new ByteArrayInputStream("part".getBytes()), inbox);
		assertEquals("part3", mail.getName());
		assertEquals("Hello", mail.getSubject());
		assertEquals("body", Files.readString(new File(dir, "mail3.txt").toPath()));
		assertEquals("part", Files.readString(new File(dir, "part3").toPath()));
		assertSame(mail, ((Cabinet) inbox.content).getItem(0));
	}
}
