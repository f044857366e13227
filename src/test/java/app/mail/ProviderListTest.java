/*
 * Drives SelectionDialog2 with the store providers that MailClient.listProviders collects, picks
 * the second row and checks the dialog's result. A second test checks that listing providers does
 * not disturb a later configure. DialogDriver's start returns the dialog's result as a FutureTask,
 * which done collects once a button closes the dialog.
 */
package app.mail;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.MessageTableModel;
import app.ui.SelectionDialog2;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** Providers: JavaMail's store providers (listProviders) picked in SelectionDialog2 (VIEW_PLUGIN). */
class ProviderListTest
{
	@Test
	void selectReturnsTheRowOfTheProvider() throws Exception
	{
		messages();
		Vector providers = new Vector();
		new MailClient().listProviders(providers, MailClient.storeType);
		SelectionDialog2 d = new SelectionDialog2(new JFrame(), providers, "Providers", MessageTableModel.VIEW_PLUGIN);
		// showDialog returns only when the dialog closes, so it runs as a task, and shown waits
		// until the dialog is visible.
		FutureTask<Integer> row = start(d::showDialog);
		shown(d);
		JTable table = find(d, JTable.class, null);
		Vector<Object> protocols = new Vector<>();
		for (int i = 0; i < table.getRowCount(); i++)
			protocols.add(table.getValueAt(i, 0));
		// The store list holds pop3 and imap but not the smtp transport.
		assertTrue(protocols.contains("pop3") && protocols.contains("imap") && !protocols.contains("smtp"), protocols.toString());
		// The selection is changed on the event thread, as Swing components require.
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
		click(find(d, JButton.class, "Select"));
		// The result is the selected row index, 1, and that element of the providers vector names
		// a JavaMail class.
		assertEquals(1, (int) done(row));
		assertTrue(((ProviderInfo) providers.get(1)).getClassName().startsWith("com.sun.mail."));
	}

	/** listProviders leaves no JVM-wide session behind that configure would get back instead of its own. */
	@Test
	void configureAfterListProvidersKeepsItsHosts()
	{
		MailClient c = new MailClient();
		// Listing transport providers first must not change the session that configure builds with
		// its own hosts.
		c.listProviders(new Vector(), MailClient.transportType);
		c.configure("imap", "smtp", "com.sun.mail.imap.IMAPStore", "com.sun.mail.smtp.SMTPTransport",
				"mail.example.org", "smtp.example.org", "u", "p");
		assertEquals("mail.example.org", c.session.getProperty("mail.imap.host"));
		assertEquals("smtp.example.org", c.session.getProperty("mail.smtp.host"));
	}
}
