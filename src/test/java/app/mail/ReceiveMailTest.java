/*
 * Runs MailActions.receiveMail against a local GreenMail server that holds one mailbox. The
 * retrieve test sends two mails, marks the second for deletion in the list dialog and retrieves.
 * It then checks that only the first was filed under AppContext.rootItem, with its attachment and
 * body written to the temporary folder, and that the server is left empty. A second test checks
 * that a wrong password leaves the mailbox as it was. A third checks that MailClient.collectParts
 * splits a forwarded message into body and attachment.
 */
package app.mail;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.support.LicenseDialog;
import app.ui.Cabinet;
import app.ui.FileItem;
import app.ui.MailActions;
import app.ui.SelectionDialog2;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import store.AppContext;

/** Receive: the INBOX listed in SelectionDialog2 (VIEW_MAIL); on retrieve the unmarked mails are filed
 * under AppContext.rootItem and all are deleted on the server (GreenMail on 127.0.0.1 as the server). */
class ReceiveMailTest
{
	/**
	 * The SMTP setup is kept as a constant because the tests deliver their mails through it with
	 * GreenMailUtil.
	 */
	static final ServerSetup SMTP = new ServerSetup(3025, "127.0.0.1", "smtp");

	GreenMail server;

	@BeforeEach
	void startServer() throws Exception
	{
		messages();
		// POP3 listens on 3110 and IMAP on 3143, and client passes the matching port explicitly.
		server = new GreenMail(new ServerSetup[] { SMTP, new ServerSetup(3110, "127.0.0.1", "pop3"),
				new ServerSetup(3143, "127.0.0.1", "imap") });
		server.start();
		server.setUser("anne@localhost", "anne", "secret");
		// AppContext is opened without a product type or session.
		AppContext.open(null, null, "");
	}

	@AfterEach
	void stopServer()
	{
		server.stop();
	}

	static MailClient client(String protocol, int port, String password)
	{
		MailClient c = new MailClient();
		// The store class follows the protocol: pop3 gets POP3Store and any other protocol
		// IMAPStore.
		c.configure(protocol, "smtp", protocol.equals("pop3") ? "com.sun.mail.pop3.POP3Store" : "com.sun.mail.imap.IMAPStore",
				"com.sun.mail.smtp.SMTPTransport", "127.0.0.1", "127.0.0.1", "anne", password);
		// The port is set after configure, on the client itself.
		c.port = port;
		return c;
	}

	@Test
	void theUnmarkedMailIsFiledAndBothAreDeleted(@TempDir Path dir) throws Exception
	{
		GreenMailUtil.sendAttachmentEmail("anne@localhost", "Bob Smith <bob@localhost>", "keep", "see the report",
				"data".getBytes(), "text/plain", "report.txt", "report", SMTP);
		GreenMailUtil.sendTextEmail("anne@localhost", "spam@localhost", "drop", "buy", SMTP);
		// rootItem points at the temporary folder, so filed mails and their attachments are
		// written there.
		AppContext.rootItem = new FileItem("u", "1", "1", dir.toString(), null, -1, "inbox", true, -1, false);
		FutureTask<Integer> result = start(() -> MailActions.receiveMail(new JFrame(), client("pop3", 3110, "secret")));
		SelectionDialog2 d = showing(SelectionDialog2.class, null);
		JTable table = find(d, JTable.class, null);
		// Column 0 shows the sender's personal name and column 1 the subject.
		assertEquals("Bob Smith", table.getValueAt(0, 0));
		assertEquals("drop", table.getValueAt(1, 1));
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
		// Delete only marks the row, shown as deleted in column 3; the mail stays listed until
		// Retrieve.
		click(find(d, JButton.class, "Delete"));
		assertEquals("deleted", table.getValueAt(1, 3));
		click(find(d, JButton.class, "Retrieve"));
		// Retrieve returns 0, and the server ends with no messages: the marked one and the filed
		// one are both removed.
		assertEquals(0, (int) done(result));
		assertEquals(0, server.getReceivedMessages().length);
		Cabinet inbox = (Cabinet) AppContext.rootItem.content;
		// Only the unmarked mail is filed; its item takes the attachment's file name and the
		// mail's subject.
		assertEquals(1, inbox.getItemCount());
		FileItem mail = inbox.getItem(0);
		assertEquals("report.txt", mail.getName());
		assertEquals("keep", mail.getSubject());
		assertEquals("data", Files.readString(dir.resolve("report.txt")));
		// The body text goes to a separate file, named by the item's first reference.
		assertTrue(Files.readString(dir.resolve(mail.getReference(0))).contains("see the report"));
	}

	@Test
	void aRefusedLoginLeavesTheServerAsItIs() throws Exception
	{
		GreenMailUtil.sendTextEmail("anne@localhost", "bob@localhost", "keep", "hello", SMTP);
		FutureTask<Integer> result = start(() -> MailActions.receiveMail(new JFrame(), client("imap", 3143, "wrong")));
		LicenseDialog box = showing(LicenseDialog.class, null);
		assertEquals("Cannot connect to the mail server", box.getTitle());
		click(find(box, JButton.class, "OK"));
		// A refused login shows the error box, returns -1 and leaves the one message on the
		// server.
		assertEquals(-1, (int) done(result));
		assertEquals(1, server.getReceivedMessages().length);
	}

	@Test
	void aForwardedMessageIsCollectedAsAnAttachment() throws Exception
	{
		// Builds a two-part message whose second part is a whole message, then writes and parses
		// it so its parts come back as they would from a server.
		Session session = Session.getInstance(new Properties());
		MimeMessage inner = new MimeMessage(session);
		inner.setSubject("report");
		inner.setText("inner text");
		MimeBodyPart text = new MimeBodyPart();
		text.setText("see below");
		MimeBodyPart forwarded = new MimeBodyPart();
		forwarded.setContent(inner, "message/rfc822");
		MimeMessage outer = new MimeMessage(session);
		outer.setContent(new MimeMultipart(text, forwarded));
		outer.saveChanges();
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		outer.writeTo(bytes);
		MimeMessage read = new MimeMessage(session, new java.io.ByteArrayInputStream(bytes.toByteArray()));
		PartCollector parts = new PartCollector();
		// collectParts is run as a task through start and awaited with done.
		done(start(() -> {
			new MailClient().collectParts(read, parts);
			return null;
		}));
		// The text part becomes the body, and the embedded message becomes the only collected
		// part, carrying its own text.
		assertEquals("see below", parts.getBodyPart().getContent());
		assertEquals(1, parts.getPartCount());
		assertEquals("inner text", parts.getPart(0).getContent());
	}
}
