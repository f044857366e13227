/*
 * Before each test, two queries named "late" and "open" are saved in TQUERY on HSQL. An
 * ElementSelectionDialog is built from DialogRows.savedQueries(), and its blocking showDialog runs
 * on a separate thread; the FutureTask returned by start carries the element the dialog returns.
 * Each test drives the table and buttons on the EDT and reads that result through done, which
 * waits up to 10 seconds. After each test the dialog is disposed and the connection closed.
 */
package app.ui;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.db.DbConnection;
import app.support.ProductType;
import entity.AbstractElement;
import java.util.concurrent.FutureTask;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import store.AppContext;
import store.DbSession;
import store.DialogRows;
import testsupport.TestDb;

/** The saved queries (TQUERY): Select returns the chosen one, Close returns none, Remove deletes one. */
class ElementSelectionDialogTest
{
	DbConnection con;

	ElementSelectionDialog d;

	/**
	 * It yields the chosen AbstractElement, or null when the dialog is closed without a choice.
	 */
	FutureTask<AbstractElement> chosen;

	@BeforeEach
	void show() throws Exception
	{
		messages();
		con = TestDb.open(ProductType.HSQL, "TQUERY");
		DbSession s = new DbSession(con);
		AppContext.open(ProductType.HSQL, s, "");
		DbConnection.setDefault(con);
		for (String name : new String[] { "late", "open" })
		{
			AbstractElement q = AbstractElement.create(ProductType.HSQL, s, "");
			q.setPostit(name);
			q.setNbcont("SMITH");
			q.setRef1("ANN");
			q.setCod("Y");
			// The condition comes from the first letter of the name: "open" gives ETAT = 'o',
			// which the first test reads back in column 1 of row 1.
			q.setDirname("ETAT = '" + name.charAt(0) + "'");
			q.open();
		}
		d = new ElementSelectionDialog(null, DialogRows.savedQueries());
		chosen = start(d::showDialog);
		shown(d);
	}

	@AfterEach
	void close() throws Exception
	{
		d.dispose();
		con.disconnect();
	}

	@Test
	void selectReturnsTheChosenQuery() throws Exception
	{
		// Row 1 is "open" because the two queries were saved in the order late, open.
		assertEquals("open", d.model.getValueAt(1, 0));
		assertEquals("ETAT = 'o'", d.model.getValueAt(1, 1));
		assertFalse(d.selectButton.isEnabled());
		// Rows are selected on the EDT with invokeAndWait, so the button state is already updated
		// when the next assertion runs.
		SwingUtilities.invokeAndWait(() -> d.table.setRowSelectionInterval(1, 1));
		assertTrue(d.selectButton.isEnabled());
		click(d.selectButton);
		assertEquals("open", done(chosen).getPostit());
	}

	@Test
	void closeReturnsNone() throws Exception
	{
		click(d.closeButton);
		assertNull(done(chosen));
	}

	@Test
	void removeDeletesTheChosenQuery() throws Exception
	{
		// Removing row 0 ("late") moves "open" up to row 0. It also leaves nothing selected, which
		// is why Remove is then disabled.
		SwingUtilities.invokeAndWait(() -> d.table.setRowSelectionInterval(0, 0));
		click(d.removeButton);
		assertEquals(1, d.model.getRowCount());
		assertEquals("open", d.model.getValueAt(0, 0));
		assertFalse(d.removeButton.isEnabled());
		// The list is read again from the database, not from the model, so this shows the row was
		// really deleted.
		assertEquals(1, DialogRows.savedQueries().size());
	}
}
