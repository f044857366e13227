/*
 * Drives the page selection dialog against an HSQL database seeded with three pages (alpha,
 * office, wdefault) and a user Doe whose configuration uses office. The page size is set to 2, so
 * the first batch holds two rows and Next shows the remaining one. Each test opens the dialog
 * through start, because selectPage blocks until the dialog closes. The test thread then presses
 * buttons and reads the result from the FutureTask. Setup and teardown reset the static page size
 * and close the connection.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.db.DbConnection;
import app.support.LicenseDialog;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import store.AppContext;
import store.PageStoreTest;

/** Picking and managing the saved pages (PRGNAME configurations) on an HSQL database. */
class PageSelectDialogTest extends Showing
{
	DbConnection con;

	@BeforeEach
	void open() throws Exception
	{
		con = connect("PRGNAME", "USERCONFIG");
		// A page size of 2 splits the three seeded pages into batches of 2 and 1. close sets it
		// back to 20 because this static setting outlives the test.
		AppContext.pageSettings.setPageSize(2);
		PageStoreTest.program("alpha", "txt", "vi");
		PageStoreTest.program("office", "doc", "writer");
		PageStoreTest.program("wdefault", "txt", "ed");
		// Doe's USERCONFIG row refers to office, which makes office a page in use in the manage
		// test.
		PageStoreTest.user("Doe", "office");
	}

	@AfterEach
	void close() throws Exception
	{
		AppContext.pageSettings.setPageSize(20);
		con.disconnect();
	}

	/**
	 * selectPage does not return while the dialog shows, so it runs on its own thread and the test
	 * reads its value with a timeout.
	 */
	static FutureTask<String> start(int mode)
	{
		FutureTask<String> task = new FutureTask<>(
				() -> new PageSelectDialog(AppContext.mainFrame, null, mode).selectPage());
		new Thread(task).start();
		return task;
	}

	@Test
	void selectReturnsTheNameOfTheNextBatch() throws Exception
	{
		FutureTask<String> task = start(PageSelectDialog.MODE_SELECT);
		PageSelectDialog d = showing(PageSelectDialog.class);
		assertEquals(2, d.pageModel.rowTotal());
		// Next loads the second batch, which holds only the third name, wdefault; with no further
		// batch, Next is disabled.
		press(d.nextButton);
		waitUntil(() -> d.pageModel.rowTotal() == 1);
		assertTrue(!d.nextButton.isEnabled());
		now(() -> d.pageTable.setRowSelectionInterval(0, 0));
		press(d.okButton);
		assertEquals("wdefault", task.get(10, TimeUnit.SECONDS));
	}

	@Test
	void manageKeepsAPageInUseRemovesAndCopiesPages() throws Exception
	{
		FutureTask<String> task = start(PageSelectDialog.MODE_MANAGE);
		PageSelectDialog d = showing(PageSelectDialog.class);
		// Row 1 of the first batch is office. Removing it is refused with a warning box because
		// Doe's configuration uses it, and its rows stay in the store.
		now(() -> d.pageTable.setRowSelectionInterval(1, 1));
		press(d.removeButton);
		LicenseDialog warning = showing(LicenseDialog.class);
		assertTrue(warning.getTitle().startsWith("sqlDESKTOP"));
		now(() -> warning.dispose());
		assertEquals(1, AppContext.pageStore.getPageRows("office").size());

		// Row 0 is now alpha, which no user references, so removal succeeds and the batch shrinks
		// to one row.
		now(() -> d.pageTable.setRowSelectionInterval(0, 0));
		press(d.removeButton);
		waitUntil(() -> d.pageModel.rowTotal() == 1);
		assertEquals(0, AppContext.pageStore.getPageRows("alpha").size());

		// office is row 0 now: Add copies it under the name typed
		now(() -> d.pageTable.setRowSelectionInterval(0, 0));
		// In manage mode OK with a selected row opens a name prompt. The name office already
		// exists, so the first attempt shows a box and the prompt stays open for a second name.
		press(d.okButton);
		NameInputDialog input = showing(NameInputDialog.class);
		input.nameField.setText("office");
		press(input.okButton);
		// An empty EDT task lets the queued OK handling run before the error box is looked up.
		now(() -> { });
		LicenseDialog taken = showing(LicenseDialog.class);
		now(() -> taken.dispose());
		input.nameField.setText("copy");
		press(input.okButton);

		// The browser edits the program rows of the copy. It starts with office's single doc row,
		// gains an odt row, and then the doc row's program is changed to abiword.
		FileBrowser browser = showing(FileBrowser.class);
		assertEquals(1, browser.model.getRowCount());
		browser.extensionField.setText("odt");
		browser.programField.setText("soffice");
		press(browser.addButton);
		waitUntil(() -> browser.model.getRowCount() == 2);
		now(() -> browser.table.setRowSelectionInterval(0, 0));
		assertEquals("doc", browser.extensionField.getText());
		browser.programField.setText("abiword");
		press(browser.editButton);
		press(browser.closeButton);
		press(d.cancelButton);
		// Cancel still returns the page that was selected, office.
		assertEquals("office", task.get(10, TimeUnit.SECONDS));
		// The edit applied only to the copy: copy has abiword in its first row and 2 rows in all,
		// while office keeps writer.
		assertEquals("abiword", ((dbhandle2.DbHandle) AppContext.pageStore.getPageRows("copy").elementAt(0)).getSchema());
		assertEquals(2, AppContext.pageStore.getPageRows("copy").size());
		assertEquals("writer", ((dbhandle2.DbHandle) AppContext.pageStore.getPageRows("office").elementAt(0)).getSchema());
	}

	@Test
	void newWithoutSelectionTakesTheNameAddedInTheButtonPanel() throws Exception
	{
		// With no row selected, OK in manage mode opens a button panel listing the three existing
		// names instead of the name prompt.
		FutureTask<String> task = start(PageSelectDialog.MODE_MANAGE);
		PageSelectDialog d = showing(PageSelectDialog.class);
		press(d.okButton);
		ButtonPanel panel = showing(ButtonPanel.class);
		assertEquals(3, panel.nameList.getModel().getSize());
		press(panel.addButton);
		NameInputDialog input = showing(NameInputDialog.class);
		input.nameField.setText("fresh");
		press(input.okButton);
		FileBrowser browser = showing(FileBrowser.class);
		// The name typed in the prompt becomes the page that the browser edits.
		assertEquals("fresh", browser.pageName);
		browser.extensionField.setText("txt");
		browser.programField.setText("vi");
		press(browser.addButton);
		press(browser.closeButton);
		// After the browser closes, the first batch is reloaded. With fresh added it still shows
		// two rows, starting with alpha.
		waitUntil(() -> d.pageModel.rowTotal() == 2 && ((String) d.pageModel.getValueAt(0, 0)).startsWith("alpha"));
		press(d.cancelButton);
		task.get(10, TimeUnit.SECONDS);
		// The stored names come back in sorted order, with fresh among them.
		assertEquals("[alpha, fresh, office, wdefault]", AppContext.pageStore.readPageNames().toString());
	}
}
