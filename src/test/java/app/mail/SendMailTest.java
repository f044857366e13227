/*
 * Drives MailActions.sendMail end to end. A person row is stored in TPERSON and the send options
 * dialog is accepted. The address book is then opened from the compose dialog, its first row
 * picked, and the compose dialog confirmed. The message the local GreenMail SMTP server receives
 * is checked for subject, recipient, sender name and attached file. The connection and the server
 * are released in finally.
 */
package app.mail;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.db.DbConnection;
import app.product.ProductFactory;
import app.support.ProductType;
import app.ui.MailActions;
import app.ui.MainTabPanel;
import app.ui.SendMailDialog;
import app.ui.SendOptionsDialog;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import store.AppContext;
import store.DbSession;
import testsupport.TestDb;

/** Send: a file mailed as SendOptionsDialog says, to the person picked from the address book
 * (MainTabPanel over TPERSON) in SendMailDialog, through SMTP (GreenMail on 127.0.0.1 as the server). */
class SendMailTest
{
	@Test
	void theFileGoesToThePickedPerson(@TempDir Path dir) throws Exception
	{
		messages();
		GreenMail server = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
		server.start();
		DbConnection con = TestDb.open(ProductType.HSQL, "TPERSON");
		try
		{
			AppContext.open(ProductType.HSQL, new DbSession(con), "");
			DbConnection.setDefault(con);
			// The recipient row is written through ProductFactory, and first stores it, so the
			// address book has one row to pick.
			ProductFactory p = ProductFactory.createProduct(ProductType.HSQL, AppContext.getSession(), "");
			p.setName("MARTIN");
			p.setFirstname("ANNE");
			p.setEmail("anne@localhost");
			p.first();
			// The sender's names and address come from the settings; the received From carries the
			// first name and last name joined as its personal name.
			AppContext.settings.ufname = "Bob";
			AppContext.settings.uname = "Smith";
			AppContext.settings.emailad = "bob@localhost";
			Path file = Files.writeString(dir.resolve("report.txt"), "data");
			MailClient client = new MailClient();
			client.configure("pop3", "smtp", "com.sun.mail.pop3.POP3Store", "com.sun.mail.smtp.SMTPTransport",
					"127.0.0.1", "127.0.0.1", "bob", "pw");
			// the program has no SMTP port setting: the stand-in's port goes into the session
			client.properties.put("mail.smtp.port", "3025");

			// sendMail blocks on its dialogs, so it runs as a task while the test clicks through
			// them.
			FutureTask<Boolean> sent = start(() -> MailActions.sendMail(new JFrame(), client, file.toString()));
			click(find(showing(SendOptionsDialog.class, null), JButton.class, "OK"));
			SendMailDialog compose = showing(SendMailDialog.class, null);
			clickLater(find(compose, JButton.class, "Address book"));
			MainTabPanel book = showing(MainTabPanel.class, null);
			JTable list = find(book, JTable.class, null);
			SwingUtilities.invokeAndWait(() -> list.setRowSelectionInterval(0, 0));
			click(find(book, JButton.class, "Select"));
			// Polls up to 100 times at 50 ms, about five seconds, until the compose dialog shows
			// the picked person's name, before confirming.
			for (int i = 0; i < 100 && find(compose, JLabel.class, "ANNE MARTIN") == null; i++)
				Thread.sleep(50);
			click(find(compose, JButton.class, "OK"));
			assertTrue(done(sent));

			// The subject is the file's name, and body part 0 carries the file under that name
			// with its content data.
			MimeMessage m = server.getReceivedMessages()[0];
			assertEquals("report.txt", m.getSubject());
			assertEquals("anne@localhost", ((InternetAddress) m.getRecipients(Message.RecipientType.TO)[0]).getAddress());
			assertEquals("Bob Smith", ((InternetAddress) m.getFrom()[0]).getPersonal());
			MimeMultipart mp = (MimeMultipart) m.getContent();
			assertEquals("report.txt", mp.getBodyPart(0).getFileName());
			assertEquals("data", GreenMailUtil.getBody(mp.getBodyPart(0)));
		}
		finally
		{
			con.disconnect();
			server.stop();
		}
	}
}
