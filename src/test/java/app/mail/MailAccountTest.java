/*
 * Checks that MailActions.openClient builds its MailClient from the USERCONFIG row that matches
 * the configured user's name and first name. Two user rows with different hosts are inserted
 * through AbstractPersRecord, and the settings then name the second. The client's protocol, hosts,
 * user name and decoded password are compared with that row.
 */
package app.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.db.DbConnection;
import app.model.AbstractPersRecord;
import app.support.Messages;
import app.support.ProductType;
import app.ui.MailActions;
import app.ui.PasswordCodec;
import org.junit.jupiter.api.Test;
import store.AppContext;
import store.DbSession;
import testsupport.TestDb;

/** The account: the mail settings of the USERCONFIG row named as the program's user, its password kept
 * encoded there. */
class MailAccountTest
{
	/**
	 * Judging by what the test reads back, setRoom holds the store protocol and setFloor the store
	 * host. setCompany holds the SMTP host, setLanguage the lower-cased user name and
	 * setSalutation the encoded password.
	 */
	static void user(DbSession s, String name, String first, String host) throws Exception
	{
		AbstractPersRecord r = AbstractPersRecord.create(ProductType.HSQL, s, "");
		r.setCity(name);
		r.setRegion(first);
		r.setMobile("D1");
		r.setTarget("U01");
		r.setLocation("B1");
		r.setSource("T1");
		r.setDepartment("H1");
		r.setComment(Messages.getZeros());
		r.setCategory("S1");
		r.setTitle("L1");
		r.setCreatedDate("M");
		r.setFax("C");
		r.setPhone("CKEY1");
		r.setRoom("pop3");
		r.setNote("com.sun.mail.pop3.POP3Store");
		r.setFloor(host);
		r.setPostcode("smtp");
		r.setBuilding("com.sun.mail.smtp.SMTPTransport");
		r.setCompany("smtp." + host);
		r.setLanguage(first.toLowerCase());
		r.setSalutation(PasswordCodec.encryptString("secret"));
		r.insert();
	}

	@Test
	void theClientTakesTheUsersRow() throws Exception
	{
		// Messages are loaded before any row is built, since user calls Messages.getZeros.
		Messages.loadMessages(java.util.Locale.ENGLISH, "", "src/main/resources/");
		DbConnection con = TestDb.open(ProductType.HSQL, "USERCONFIG");
		try
		{
			DbSession s = new DbSession(con);
			AppContext.open(ProductType.HSQL, s, "");
			DbConnection.setDefault(con);
			user(s, "DOE", "JAN", "mail.doe.org");
			user(s, "SMITH", "BOB", "127.0.0.1");
			// The settings are mixed case while the rows are upper case; the test still expects
			// the second row's host and user, so the lookup matches regardless of case.
			AppContext.settings.uname = "Smith";
			AppContext.settings.ufname = "Bob";
			MailClient c = MailActions.openClient();
			assertEquals("pop3", c.storeProtocol);
			assertEquals("127.0.0.1", c.session.getProperty("mail.pop3.host"));
			assertEquals("smtp.127.0.0.1", c.session.getProperty("mail.smtp.host"));
			assertEquals("bob", c.userName);
			// The stored value is encoded with PasswordCodec, and the client holds the plain
			// secret.
			assertEquals("secret", c.password);
		}
		finally
		{
			con.disconnect();
		}
	}
}
