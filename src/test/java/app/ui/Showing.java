package app.ui;

import app.db.DbConnection;
import app.support.Messages;
import app.support.ProductType;
import java.awt.Dimension;
import java.awt.Window;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import store.AppContext;
import store.DbSession;
import testsupport.TestDb;

/** Dialog tests: messages, an HSQL connection, and pressing the buttons of a showing window. */
abstract class Showing
{
	/** Loads the messages and publishes a new HSQL database holding the tables. */
	static DbConnection connect(String... tables) throws Exception
	{
		// Messages must be loaded before any dialog builds its texts; button() finds buttons
		// through them too.
		Messages.loadMessages(Locale.ENGLISH, "", "src/main/resources/");
		// A fixed screen size keeps dialog layout the same on every machine.
		Messages.scrnsize = new Dimension(1024, 768);
		AppContext.mainFrame = new JFrame();
		DbConnection con = TestDb.open(ProductType.HSQL, tables);
		// The database is published through AppContext and as the default connection, so code
		// reading either gets the same HSQL connection.
		AppContext.open(ProductType.HSQL, new DbSession(con), "");
		DbConnection.setDefault(con);
		return con;
	}

	/** The showing window of class c (waits for it). */
	static <T extends Window> T showing(Class<T> c) throws Exception
	{
		return DialogDriver.showing(c, null);
	}

	/** Runs r later on the EDT (it may open a modal dialog) and lets it start. */
	static void later(Runnable r) throws Exception
	{
		SwingUtilities.invokeLater(r);
		// The pause gives the EDT time to run r; waiting for r itself would block when it opens a
		// modal dialog.
		Thread.sleep(300);
	}

	static void press(AbstractButton b) throws Exception
	{
		later(b::doClick);
	}

	static void now(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	static void waitUntil(BooleanSupplier p) throws Exception
	{
		// Gives up after about 5 seconds (100 × 50 ms) without failing; the caller's assertion
		// reports the result.
		for (int i = 0; i < 100 && !p.getAsBoolean(); i++)
			Thread.sleep(50);
	}

	/** Starts r on a thread of its own (a modal show blocks it). */
	static Thread start(Runnable r)
	{
		Thread t = new Thread(r);
		t.start();
		return t;
	}

	/** The first button in c whose text is the message of key. */
	static AbstractButton button(java.awt.Container c, String key)
	{
		for (java.awt.Component k : c.getComponents())
		{
			// Matching is by displayed text, so it depends on the loaded locale.
			if (k instanceof AbstractButton && Messages.messages.getMessage(key).equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			// Nested containers are searched depth first; the first match in component order wins.
			if (k instanceof java.awt.Container && button((java.awt.Container) k, key) != null)
				return button((java.awt.Container) k, key);
		}
		return null;
	}

	/** The first component of the class in c. */
	static <T extends java.awt.Component> T find(java.awt.Container c, Class<T> type)
	{
		return DialogDriver.find(c, type, null);
	}
}
