/*
 * Builds a temporary tree (a.txt and tool.exe at the top, sub/b.txt, sub/deeper/c.txt and
 * sub/deeper/deepest/d.txt) and imports it into an "i" binder. ImportDialog.show runs on its own
 * thread and blocks until the test presses "With subfolders" or "Without subfolders" on the EDT.
 * The tests check the folder kinds at each level and the depth limit, re-import of documents
 * already filed, storage of the imported tree on the embedded types, and the menu path through a
 * file chooser. setUp opens AppContext with no connection, so items stay in memory unless a test
 * connects.
 */
package app.ui;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.util.concurrent.FutureTask;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import app.db.DbConnection;
import app.support.Messages;
import app.support.ProductType;
import store.AppContext;
import store.SchemaLoader;

/** Import of a real directory tree into folders and documents (ImportDialog + DirectoryScanner). */
class ImportDialogTest
{
	@TempDir
	Path root;

	FileItem target;

	@BeforeEach
	void setUp() throws Exception
	{
		messages();
		AppContext.open(null, null, "");
		Files.writeString(root.resolve("a.txt"), "a");
		Files.writeString(root.resolve("tool.exe"), "x");
		Files.createDirectories(root.resolve("sub/deeper/deepest"));
		Files.writeString(root.resolve("sub/b.txt"), "b");
		Files.writeString(root.resolve("sub/deeper/c.txt"), "c");
		Files.writeString(root.resolve("sub/deeper/deepest/d.txt"), "d");
		// a binder ("i"): with subfolders, two folder levels below it
		target = new FileItem("i", "1", "1", root.toString(), null, 0, "target", true, -1, false);
	}

	ImportDialog importBy(String button, boolean useDatabase) throws Exception
	{
		ImportDialog d = new ImportDialog(new JFrame());
		// The last argument tells show whether to use the database; it returns a String, which
		// done waits for up to 10 seconds.
		FutureTask<String> run = start(() -> d.show(root.toString(), "1", "1", 0, target, useDatabase));
		click(find(shown(d.dialog), JButton.class, button));
		done(run);
		return d;
	}

	@Test
	void withSubfoldersFilesTheTree() throws Exception
	{
		importBy("With subfolders", false);
		Cabinet top = (Cabinet) target.content;
		assertNotNull(top.findDocument("a.txt"));
		// The program is found under its full path without the extension, and its kind is "a".
		assertEquals("a", top.findDocument(root.resolve("tool").toString()).getKind(), ".exe: a program");
		FileItem sub = top.findFolder("sub");
		// Folders take kind "h" one level below the binder and "g" two levels below, and nothing
		// is filed for deepest, a third level.
		assertEquals("h", sub.getKind());
		Cabinet subContent = (Cabinet) sub.content;
		assertNotNull(subContent.findDocument("b.txt"));
		FileItem deeper = subContent.findFolder("deeper");
		assertEquals("g", deeper.getKind());
		assertNotNull(((Cabinet) deeper.content).findDocument("c.txt"));
		assertNull(((Cabinet) deeper.content).findFolder("deepest"), "no level below a divider");
	}

	@Test
	void filedDocumentIsRefreshedNotFiledAgain() throws Exception
	{
		importBy("Without subfolders", true);
		Cabinet top = (Cabinet) target.content;
		assertNull(top.findFolder("sub"));
		// Without subfolders only the two top files are filed: a.txt and tool.exe.
		assertEquals(2, top.getItemCount());
		// the filed copy is newer than the file: RECENTDBASE asks first
		ImportDialog again = new ImportDialog(new JFrame());
		FutureTask<String> run = start(() -> again.show(root.toString(), "1", "1", 0, target, true));
		click(find(shown(again.dialog), JButton.class, "Without subfolders"));
		// Two confirmation boxes are expected, one per document already filed, each answered Yes.
		// The count stays at 2, so those documents are refreshed and not added again.
		for (int i = 0; i < 2; i++)
			click(find(showing(JDialog.class, again.dialog), JButton.class, "Yes"));
		done(run);
		assertEquals(2, top.getItemCount());
	}

	/** Stored through TELEM / SOLDEREX on the embedded types (FileItemTest's tables on the servers are u17's). */
	@Test
	void importedTreeIsStored() throws Exception
	{
		for (ProductType type : new ProductType[] { ProductType.HSQL, ProductType.INSTANTDB, ProductType.SQL_SERVER,
				ProductType.ORACLE, ProductType.DB2 })
		{
			DbConnection con = FileItemTest.connect(type);
			// target is replaced with a new binder, because importBy imports into the field.
			target = new FileItem("i", "1", "1", root.toString(), null, -1, "Binder", true, -1, true);
			importBy("With subfolders", true);
			FileItem read = FileItem.read(target.getKey());
			read.loadContent(false);
			Cabinet top = (Cabinet) read.content;
			assertNotNull(top.findDocument("tool.exe"), type.getLabel());
			FileItem sub = top.findFolder("sub");
			sub.loadContent(false);
			assertNotNull(((Cabinet) sub.content).findFolder("deeper"), type.getLabel());
			// The string forms of the in-memory and the read-back item arrays are compared, so
			// every item must come back to the same place.
			assertEquals(String.valueOf(((Cabinet) target.content).items), String.valueOf(top.items), "places " + type.getLabel());
			FileItemTest.disconnect(con);
		}
	}

	/** The menu's import of root: the directory is chosen, then button pressed in the box that shows; returns that box. */
	JDialog importByMenu(String button) throws Exception
	{
		FutureTask<Object> run = start(() -> {
			DocumentMenu.importDirectory(new JFrame());
			return null;
		});
		// Passing null as the excluded window accepts any showing JDialog; the chooser inside it
		// gets its selection and approval on the EDT.
		JFileChooser chooser = find(showing(JDialog.class, null), JFileChooser.class, null);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(root.toFile());
			chooser.approveSelection();
		});
		JDialog box = showing(JDialog.class, null);
		click(find(box, JButton.class, button));
		done(run);
		return box;
	}

	@Test
	void withoutABoardANewCabinetIsFiledInTheUsersRoom() throws Exception
	{
		DbConnection con = FileItemTest.connect(ProductType.HSQL);
		SchemaLoader.load(con.getJdbcConnection(), "hsql", "USERCONFIG");
		FileItem room = new FileItem("r", "1", "1", root.toString(), null, -1, "Room", true, -1, true);
		// With no USERCONFIG row for the user, the menu import only shows the NOUSERCONF message
		// in the box, and OK closes it.
		assertEquals(Messages.messages.getMessage("NOUSERCONF"), find(importByMenu("OK"), JTextArea.class, null).getText());
		try (PreparedStatement st = con.getJdbcConnection().prepareStatement("INSERT INTO USERCONFIG (NAME, FIRSTNAME, "
				+ "DEPCOD, USERCOD, BCASEKEY, BCASE1KEY, TRASHKEY, HOMEKEY, RMAILKEY, SMAILKEY, LOGSMAILKEY, MODEST, COD, "
				+ "CKEY, RELEASE) VALUES (?, ?, '01', 'U17', ' ', ' ', ' ', ?, ' ', ' ', ' ', '1', '1', ' ', '1')"))
		{
			// The row is keyed to the current user's name and first name from AppContext.settings,
			// and its HOMEKEY is the room's key. The second import therefore files a cabinet named
			// after the root directory inside that room.
			st.setString(1, AppContext.settings.uname);
			st.setString(2, AppContext.settings.ufname);
			st.setString(3, room.getKey());
			st.execute();
		}
		importByMenu("Without subfolders");
		FileItem read = FileItem.read(room.getKey());
		read.loadContent(false);
		FileItem cabinet = ((Cabinet) read.content).findFolder(root.getFileName().toString());
		cabinet.loadContent(false);
		assertNotNull(((Cabinet) cabinet.content).findDocument("a.txt"));
		FileItemTest.disconnect(con);
	}
}
