/*
 * Tests the in-memory rules behind drops and filing, with no connection. It covers the result
 * codes of AppContext.compareCodes and classifyKind, OfficeDesk.accepts for placeholders, how a
 * Cabinet keeps places and parents, and how ItemMover.move copies a template file and files it.
 * The helper item() makes an item in the temporary directory, named after its kind.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.transfer.ItemMover;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import store.AppContext;

/** The rules the desk's drops and the filing rest on (in memory: no connection). */
class FilingRulesTest
{
	@TempDir
	File dir;

	FileItem item(String kind, FileItem parent) throws Exception
	{
		return new FileItem(kind, "1", "2", dir.getPath(), parent, -1, kind, true, -1, false);
	}

	@Test
	void dropsOnTilesMakeWithCardsMoveItemsAndRefuseCards()
	{
		// These pairs produce each of the results 2, 1 and 0. A blank second code gives 0, and so
		// does "D" against "9".
		assertEquals(2, AppContext.compareCodes("A", "Y"));
		assertEquals(1, AppContext.compareCodes("9", "Y"));
		assertEquals(1, AppContext.compareCodes("7", "7"));
		assertEquals(0, AppContext.compareCodes("9", "D"));
		assertEquals(0, AppContext.compareCodes("9", " "));
	}

	@Test
	void dropsOnSlotsGoIntoContainersOfAHigherRankOnly()
	{
		assertEquals(2, AppContext.classifyKind("f", "o"));
		assertEquals(1, AppContext.classifyKind("q", "o"));
		assertEquals(3, AppContext.classifyKind("q", "v"));
		assertEquals(1, AppContext.classifyKind("f", "f"));
		// A second kind of "Z" gives 0, while "f" inside "f" gives 1.
		assertEquals(0, AppContext.classifyKind("f", "Z"));
		// A "v" placeholder accepts "q" but not "r", and an "o" placeholder refuses "p".
		assertTrue(OfficeDesk.accepts(FileItem.placeholder("v"), "q"));
		assertFalse(OfficeDesk.accepts(FileItem.placeholder("v"), "r"));
		assertFalse(OfficeDesk.accepts(FileItem.placeholder("o"), "p"));
	}

	@Test
	void aCabinetKeepsPlacesAndParents() throws Exception
	{
		FileItem binder = item("o", null);
		Cabinet c = new Cabinet(binder);
		FileItem a = item("f", null), b = item("f", null);
		// Setting place 2 leaves places 0 and 1 as AppContext.EMPTY, so freePlace returns 0, the
		// first empty place.
		c.setItem(a, 2);
		assertSame(AppContext.EMPTY, c.getItem(0));
		assertEquals(0, c.freePlace());
		// Inserting at 0 shifts a from place 2 to 3 and makes the cabinet's binder its parent;
		// removing place 0 shifts it back to 2.
		c.insertItem(0, b);
		assertEquals(3, a.getPosition());
		assertSame(binder, a.getParent());
		assertSame(b, c.removeItem(0));
		assertEquals(2, a.getPosition());
		assertSame(a, c.findDocument("f"));
		// findDocument finds a by its name "f", but findFolder returns null for the same name.
		assertNull(c.findFolder("f"));
		// A place past the filled ones returns EMPTY instead of throwing.
		assertSame(AppContext.EMPTY, c.getItem(9));
	}

	@Test
	void aMovedTemplateIsCopiedWithItsAccessAndFiled() throws Exception
	{
		File from = new File(dir, "from"), to = new File(dir, "to");
		from.mkdir();
		to.mkdir();
		Files.writeString(new File(from, "t.doc").toPath(), "template");
		FileItem folder = item("y", null);
		FileItem template = new FileItem("w", "1", "2", from.getPath(), null, -1, "t.doc", false, -1, false);
		// With a first argument of 0, the file is copied into to and the source is kept. The copy
		// is read-only for its owner, and the template takes the new path and type "3" and is
		// filed at place 0 of the folder.
		ItemMover.move(0, 4, "t.doc", to.getPath(), "3", "4", template, folder);
		File copy = new File(to, "t.doc");
		assertEquals("template", Files.readString(copy.toPath()));
		assertTrue(new File(from, "t.doc").exists());
		// getPosixFilePermissions throws on file systems without POSIX attributes, so this test
		// needs a POSIX file system.
		assertFalse(Files.getPosixFilePermissions(copy.toPath()).contains(PosixFilePermission.OWNER_WRITE));
		assertTrue(Files.getPosixFilePermissions(copy.toPath()).contains(PosixFilePermission.OWNER_READ));
		assertEquals(to.getPath(), template.getPath());
		assertEquals("3", template.getType());
		assertSame(template, ((Cabinet) folder.content).getItem(0));
		// With a first argument of 1 and null as the folder, the copy is removed from to.
		ItemMover.move(1, 7, "t.doc", dir.getPath(), "3", "4", template, null);
		assertFalse(copy.exists());
		// A source file that does not exist raises DatabaseException.
		assertThrows(store.DatabaseException.class,
				() -> ItemMover.move(0, 7, "none.doc", to.getPath(), "3", "4", template, null));
	}
}
