/*
 * Seeds an HSQL TPERSON table with two people, MARTIN and ABEL, both with the first name JO. It
 * then checks the address-book panel in picker mode. The first tab lists both names, with ABEL as
 * row 0 although it was inserted second. Switching to tab 5, titled M-O, narrows the list to
 * MARTIN and leaves the add button disabled.
 */
package app.ui;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import app.db.DbConnection;
import app.product.ProductFactory;
import app.support.ProductType;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import store.AppContext;
import store.DbSession;
import testsupport.TestDb;

/** The address book's tabs: the first holds every TPERSON row, the others the names starting with their
 * letters; a change of tab disarms the buttons that act on a row. */
class MainTabPanelTest
{
	@Test
	void aTabShowsTheNamesOfItsLetters() throws Exception
	{
		messages();
		DbConnection con = TestDb.open(ProductType.HSQL, "TPERSON");
		try
		{
			AppContext.open(ProductType.HSQL, new DbSession(con), "");
			// The context session and the default connection both point at the same test database
			// before the panel is built.
			DbConnection.setDefault(con);
			for (String name : new String[] { "MARTIN", "ABEL" })
			{
				ProductFactory p = ProductFactory.createProduct(ProductType.HSQL, AppContext.getSession(), "");
				p.setName(name);
				p.setFirstname("JO");
				// Each pass fills a new product with one name and calls first(). The later row
				// count of 2 depends on both passes ending up in TPERSON.
				p.first();
			}
			MainTabPanel book = new MainTabPanel(null, MainTabPanel.PICKER_MODE, "");
			assertEquals(2, book.listTable.getRowCount());
			assertEquals("ABEL", book.listTable.getValueAt(0, 1));
			// A row is selected before the tab change, so the disabled add button afterwards comes
			// from the switch and not from an empty selection.
			SwingUtilities.invokeAndWait(() -> book.listTable.setRowSelectionInterval(0, 0));
			SwingUtilities.invokeAndWait(() -> book.tabbedPane.setSelectedIndex(5));
			assertEquals("M-O", book.tabbedPane.getTitleAt(5));
			assertEquals(1, book.listTable.getRowCount());
			assertEquals("MARTIN", book.listTable.getValueAt(0, 1));
			assertFalse(book.addButton.isEnabled());
			book.dispose();
		}
		finally
		{
			// Disconnecting in finally closes the test database even when an assertion fails.
			con.disconnect();
		}
	}
}
