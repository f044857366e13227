/*
 * Drives AccountFrame on HSQL. connect seeds code tables and points AppContext's static session,
 * codes and room path at this connection, and disconnect clears them after each test. Each test
 * opens one mode of the window on a worker thread through DialogDriver, fills fields on the EDT
 * and presses the wizard's Next, Finish or Cancel buttons. It then reads the tables through plain
 * JDBC with row and through TableAdapter with access. The later tests first run newUser, so they
 * depend on its rows and on the user code 001 it assigns.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.dao.TableAdapter;
import app.db.DbConnection;
import app.mail.MailClient;
import app.support.ProductType;
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.FutureTask;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import store.AppContext;
import store.DbSession;
import testsupport.TestDb;

/** The account window on HSQL: a new user (no licence seat from user.dat), a changed user, a new room. */
class AccountFrameTest
{
	@TempDir
	File dir;

	DbConnection con;

	@BeforeEach
	void connect() throws Exception
	{
		DialogDriver.messages();
		// Every table the account window reads or writes is created for the test.
		con = TestDb.open(ProductType.HSQL, "USERCONFIG", "ACCESRIGHT", "TPERSON", "LICKEY", "TELEM", "SOLDEREX",
				"RALTENEX", "TUSNBER");
		// Seeds department 01 with the codes U17 and 001 and a TUSNBER row. The new user's USERCOD
		// later reads 001.
		sql("INSERT INTO RALTENEX VALUES ('01', 'U17', '00000')");
		sql("INSERT INTO RALTENEX VALUES ('01', '001', '00000')");
		sql("INSERT INTO TUSNBER VALUES ('01', '000')");
		AppContext.open(ProductType.HSQL, new DbSession(con), "");
		// AppContext and the DbConnection default both point at this connection, and disconnect
		// resets AppContext's static fields.
		DbConnection.setDefault(con);
		AppContext.departmentCode = "01";
		AppContext.userCode = "U17";
		AppContext.defaultRoomPath = dir.getPath();
	}

	@AfterEach
	void disconnect() throws Exception
	{
		// Clears the static context, codes and saved preferences so the next test starts without
		// them.
		AppContext.open(null, null, "");
		AppContext.departmentCode = null;
		AppContext.userCode = null;
		AppContext.settings.preferences.clear();
		con.close();
	}

	void sql(String statement) throws Exception
	{
		try (Statement st = con.getJdbcConnection().createStatement())
		{
			st.execute(statement);
		}
	}

	/**
	 * Joins every row into one string: each value is trimmed, columns are separated by a space and
	 * each row ends with a semicolon, so NAME and FIRSTNAME give "DOE JANE;". A null value prints
	 * as "null".
	 */
	String row(String query) throws Exception
	{
		try (Statement st = con.getJdbcConnection().createStatement(); ResultSet rs = st.executeQuery(query))
		{
			StringBuilder row = new StringBuilder();
			while (rs.next())
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.append(String.valueOf(rs.getString(i)).trim()).append(i == rs.getMetaData().getColumnCount() ? ";" : " ");
			return row.toString();
		}
	}

	/** The access right of DOE JANE to the item of key, read through its factory: its label and owner. */
	static String access(String key) throws Exception
	{
		TableAdapter a = TableAdapter.create(ProductType.HSQL, AppContext.getSession(), "");
		a.setNote(key);
		a.setTitle("DOE");
		a.setCode("JANE");
		a.refresh();
		// Label and owner are joined with no separator, giving values such as "po".
		return a.getLabel() + a.getOwner();
	}

	static void press(Button b)
	{
		// invokeLater returns at once, so the test thread can go on to handle any box the press
		// opens.
		SwingUtilities.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
	}

	/** Opens mode from the menu; returns the task and the window. */
	static Object[] open(int mode) throws Exception
	{
		FutureTask<Integer> task = DialogDriver.start(() -> AccountFrame.open(new JFrame(), mode));
		return new Object[] { task, DialogDriver.showing(AccountFrame.class, null) };
	}

	/** Types the names, goes to the room tab (default folder) and finishes. */
	int newUser() throws Exception
	{
		Object[] o = open(AccountFrame.NEW_USER);
		AccountFrame f = (AccountFrame) o[1];
		SwingUtilities.invokeAndWait(() -> {
			f.lastNameField.setText("Doe");
			f.firstNameField.setText("Jane");
		});
		press(f.host.getNextButton());
		// Waits up to five seconds, 100 rounds of 50 ms, for the second tab (index 1) before
		// pressing Finish.
		for (int i = 0; i < 100 && f.host.getCurrentIndex() != 1; i++)
			Thread.sleep(50);
		press(f.host.getFinishButton());
		return DialogDriver.done((FutureTask<Integer>) o[0]);
	}

	@Test
	void newUserGetsRoomFoldersAccessAndPersonButNoSeatFromUserDat() throws Exception
	{
		// A licence key entry is put under this user's setting name. The LICKEY count of 0 below
		// shows that the new user takes no seat from it.
		AppContext.settings.put(LicenseInfo.USER_CONFIG_KIND + "." + AppContext.getUserKey() + ".0", "FAKEKEY123 s 2");
		assertEquals(0, newUser());
		// The home key is read first, so that its access right and TELEM row can be looked up.
		String home = row("SELECT HOMEKEY FROM USERCONFIG").replace(";", "");
		assertEquals("DOE JANE 01 001 0000000000 1 2;",
				row("SELECT NAME, FIRSTNAME, DEPCOD, USERCOD, EDITION, MODEST, COD FROM USERCONFIG"));
		assertEquals("po", access(home));
		assertEquals("DOE JANE;", row("SELECT NAME, FIRSTNAME FROM TPERSON"));
		assertEquals("r DOE JANE;", row("SELECT TYPE, NAME FROM TELEM WHERE PRIMKEY = '" + home + "'"));
		assertEquals("0;", row("SELECT COUNT(*) FROM LICKEY"));
		// The user's folder is named JANEDOEa under the default room path and has a trash folder.
		assertTrue(new File(dir, "JANEDOEa" + File.separator + "trash").isDirectory());
	}

	@Test
	void changedUserIsUpdatedAndHisProvidersChosen() throws Exception
	{
		newUser();
		sql("UPDATE TPERSON SET COMPANY = 'ACME'");
		// Switches to user code 001, which newUser gave the new user, so MODIFY edits that user.
		AppContext.userCode = "001";
		Object[] o = open(AccountFrame.MODIFY);
		AccountFrame f = (AccountFrame) o[1];
		SwingUtilities.invokeAndWait(() -> {
			f.loginField.setText("jane");
			f.passwordField.setText("secret");
			f.storeHostField.setText("imap.example.org");
			f.transportHostField.setText("smtp.example.org");
			f.optionList.setSelectedIndex(1);
		});
		// the providers JavaMail lists, picked in SelectionDialog2
		for (int kind : new int[] { MailClient.storeType, MailClient.transportType })
		{
			// Each type button opens a SelectionDialog2, where the first listed provider is
			// chosen.
			DialogDriver.clickLater(kind == MailClient.storeType ? f.storeTypeButton : f.transportTypeButton);
			SelectionDialog2 pick = DialogDriver.showing(SelectionDialog2.class, null);
			SwingUtilities.invokeAndWait(() -> pick.table.setRowSelectionInterval(0, 0));
			DialogDriver.click(pick.actionButton);
		}
		press(f.host.getFinishButton());
		// his address-book row is kept, with no ErrorDialog
		assertEquals(0, DialogDriver.done((FutureTask<Integer>) o[0]));
		assertEquals("DOE JANE ACME;", row("SELECT NAME, FIRSTNAME, COMPANY FROM TPERSON"));
		// Split on spaces. The last field keeps row's trailing semicolon, which is stripped before
		// decrypting the stored password.
		String[] r = row("SELECT MAILUSERID, MAILSTORSER, MAILTRANSSER, USERIGHT, MAILSTORCLAS, MAILTRANSCLAS, MAILPSW FROM USERCONFIG")
				.split(" ");
		assertEquals("jane imap.example.org smtp.example.org 1", String.join(" ", r[0], r[1], r[2], r[3]));
		// Only the package prefix is checked, since the stored class is whichever provider
		// JavaMail lists first.
		assertTrue(r[4].startsWith("com.sun.mail.") && r[5].startsWith("com.sun.mail."), r[4] + r[5]);
		assertEquals("secret", PasswordCodec.decryptString(r[6].replace(";", "")));
	}

	@Test
	void newRoomGetsAnAccessRight() throws Exception
	{
		newUser();
		AppContext.userCode = "001";
		Object[] o = open(AccountFrame.NEW_ACCESS);
		AccountFrame f = (AccountFrame) o[1];
		SwingUtilities.invokeAndWait(() -> {
			f.titleField.setText("Projects 2024");
			f.complianceList.setSelectedIndex(1);
		});
		press(f.host.getFinishButton());
		assertEquals(0, DialogDriver.done((FutureTask<Integer>) o[0]));
		String key = row("SELECT PRIMKEY FROM TELEM WHERE NAME = 'Projects 2024'").replace(";", "");
		assertEquals("fo", access(key));
		// The title Projects 2024 becomes the folder Projects_2024 inside the user's folder.
		assertEquals(dir.getPath() + File.separator + "JANEDOEa" + File.separator + "Projects_2024;",
				row("SELECT DIRNAME FROM TELEM WHERE PRIMKEY = '" + key + "'"));
	}

	/** The message box that shows: its text, after pressing its OK. */
	static String ok() throws Exception
	{
		app.support.LicenseDialog box = DialogDriver.showing(app.support.LicenseDialog.class, null);
		String text = DialogDriver.find(box.getContentPane(), javax.swing.JTextArea.class, null).getText();
		DialogDriver.click(DialogDriver.find(box.getContentPane(), javax.swing.JButton.class, "OK"));
		return text;
	}

	@Test
	void namesAreNeededTheRestrictedTypeRefusesFullAccessAndCancelStoresNothing() throws Exception
	{
		Object[] o = open(AccountFrame.NEW_USER);
		AccountFrame f = (AccountFrame) o[1];
		// Next with empty names shows a box that names the first name field.
		press(f.host.getNextButton());
		assertTrue(ok().contains("First name"));
		SwingUtilities.invokeAndWait(() -> f.complianceList.setSelectedIndex(1));
		// invokeLater is used because this selection opens a box, which ok then reads and closes.
		SwingUtilities.invokeLater(() -> f.modeList.setSelectedIndex(2));
		assertTrue(ok().contains("does not suit"));
		// The pause gives the frame time to finish reacting to the refusal before its fields are
		// read.
		Thread.sleep(300);
		// After the refusal the type code is 8, the access label is p, the compliance choice is
		// back to 0 and the wizard is still on the first tab.
		assertEquals("8 p 0 0", f.typeCode + " " + f.accessLabel + " " + f.complianceList.getSelectedIndex() + " " + f.host.getCurrentIndex());
		SwingUtilities.invokeAndWait(() -> f.modeList.setSelectedIndex(1));
		// Mode index 1 gives type code 7 and hides option panel A.
		assertEquals("7 false", f.typeCode + " " + f.optionPanelA.isVisible());
		press(f.host.getCancelButton());
		// Cancel makes open return -1 and leaves USERCONFIG empty.
		assertEquals(-1, DialogDriver.done((FutureTask<Integer>) o[0]));
		assertEquals("0;", row("SELECT COUNT(*) FROM USERCONFIG"));
	}
}
