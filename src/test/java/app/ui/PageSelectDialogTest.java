package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.db.DbConnection;
import app.support.LicenseDialog;
import app.support.Messages;
import app.support.ProductType;
import java.awt.Dimension;
import java.awt.Window;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import store.AppContext;
import store.DbSession;
import store.PageStoreTest;
import testsupport.TestDb;

/** Picking and managing the saved pages (PRGNAME configurations) on an HSQL database. */
class PageSelectDialogTest
{
	DbConnection con;

	@BeforeEach
	void open() throws Exception
	{
		Messages.loadMessages(Locale.ENGLISH, "", "src/main/resources/");
		Messages.scrnsize = new Dimension(1024, 768);
		AppContext.mainFrame = new JFrame();
		con = TestDb.open(ProductType.HSQL, "PRGNAME", "USERCONFIG");
		AppContext.open(ProductType.HSQL, new DbSession(con), "");
		AppContext.pageSettings.setPageSize(2);
		PageStoreTest.program("alpha", "txt", "vi");
		PageStoreTest.program("office", "doc", "writer");
		PageStoreTest.program("wdefault", "txt", "ed");
		PageStoreTest.user("Doe", "office");
	}

	@AfterEach
	void close() throws Exception
	{
		AppContext.pageSettings.setPageSize(20);
		con.disconnect();
	}

	/** The showing window of class c (waits for it). */
	static <T extends Window> T showing(Class<T> c) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing())
					return c.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + c.getSimpleName() + " shows");
	}

	/** Presses the button later on the EDT (it may open a modal dialog) and lets it start. */
	static void press(AbstractButton b) throws Exception
	{
		SwingUtilities.invokeLater(b::doClick);
		Thread.sleep(300);
	}

	static void waitUntil(Predicate<Void> p) throws Exception
	{
		for (int i = 0; i < 100 && !p.test(null); i++)
			Thread.sleep(50);
	}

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
		press(d.nextButton);
		waitUntil(v -> d.pageModel.rowTotal() == 1);
		assertTrue(!d.nextButton.isEnabled());
		SwingUtilities.invokeAndWait(() -> d.pageTable.setRowSelectionInterval(0, 0));
		press(d.okButton);
		assertEquals("wdefault", task.get(10, TimeUnit.SECONDS));
	}

	@Test
	void manageKeepsAPageInUseRemovesAndCopiesPages() throws Exception
	{
		FutureTask<String> task = start(PageSelectDialog.MODE_MANAGE);
		PageSelectDialog d = showing(PageSelectDialog.class);
		SwingUtilities.invokeAndWait(() -> d.pageTable.setRowSelectionInterval(1, 1));
		press(d.removeButton);
		LicenseDialog warning = showing(LicenseDialog.class);
		assertTrue(warning.getTitle().startsWith("sqlDESKTOP"));
		SwingUtilities.invokeAndWait(() -> warning.dispose());
		assertEquals(1, AppContext.pageStore.getPageRows("office").size());

		SwingUtilities.invokeAndWait(() -> d.pageTable.setRowSelectionInterval(0, 0));
		press(d.removeButton);
		waitUntil(v -> d.pageModel.rowTotal() == 1);
		assertEquals(0, AppContext.pageStore.getPageRows("alpha").size());

		// office is row 0 now: Add copies it under the name typed
		SwingUtilities.invokeAndWait(() -> d.pageTable.setRowSelectionInterval(0, 0));
		press(d.okButton);
		NameInputDialog input = showing(NameInputDialog.class);
		input.nameField.setText("office");
		press(input.okButton);
		SwingUtilities.invokeAndWait(() -> { });
		LicenseDialog taken = showing(LicenseDialog.class);
		SwingUtilities.invokeAndWait(() -> taken.dispose());
		input.nameField.setText("copy");
		press(input.okButton);

		FileBrowser browser = showing(FileBrowser.class);
		assertEquals(1, browser.model.getRowCount());
		browser.extensionField.setText("odt");
		browser.programField.setText("soffice");
		press(browser.addButton);
		waitUntil(v -> browser.model.getRowCount() == 2);
		SwingUtilities.invokeAndWait(() -> browser.table.setRowSelectionInterval(0, 0));
		assertEquals("doc", browser.extensionField.getText());
		browser.programField.setText("abiword");
		press(browser.editButton);
		press(browser.closeButton);
		press(d.cancelButton);
		assertEquals("office", task.get(10, TimeUnit.SECONDS));
		assertEquals("abiword", ((dbhandle2.DbHandle) AppContext.pageStore.getPageRows("copy").elementAt(0)).getSchema());
		assertEquals(2, AppContext.pageStore.getPageRows("copy").size());
		assertEquals("writer", ((dbhandle2.DbHandle) AppContext.pageStore.getPageRows("office").elementAt(0)).getSchema());
	}
}
