/*
 * JUnit tests of the application's start-up connection: each test points AppContext.dataDir at a
 * fresh temporary folder, optionally writes a profile there, then builds a sqldesktop window and
 * calls connect. Where connect opens dialogs, it runs on a background thread through
 * CompletableFuture while the test thread polls Window.getWindows for new dialogs, fills or closes
 * them, then waits up to 20 seconds for connect's result. The tests share static AppContext
 * fields, so each one sets the fields it needs before starting.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.support.ProductType;
import app.ui.Lastuser;
import app.ui.UserProfileStore;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import store.AppContext;
import testsupport.TestDb;

/** Connect from the start: the profile file, the connection it opens, and a wrong URL. */
class ConnectTest
{
	/** Writes the profile the start reads into a fresh data folder. */
	static void profile(String url, String user, ProductType type, String qualifier) throws Exception
	{
		// A new temporary folder per call keeps profiles from earlier tests out of the way; the
		// profile gets an empty password and a query timeout of 5.
		AppContext.dataDir = Files.createTempDirectory("sqldesktop").toString();
		new UserProfileStore(TestDb.driver(type), url, user, "", qualifier, "", type, 5, false, new Lastuser())
				.saveData(new File(AppContext.dataDir, "profile.dat"));
	}

	@Test
	void profileIsWrittenAndReadBack() throws Exception
	{
		AppContext.dataDir = Files.createTempDirectory("sqldesktop").toString();
		File file = new File(AppContext.dataDir, "profile.dat");
		new UserProfileStore("org.postgresql.Driver", "jdbc:postgresql://127.0.0.1:5432/test", "postgres", "secret",
				"public.", "", ProductType.POSTGRESQL, 7, false, new Lastuser()).saveData(file);
		// ISO-8859-1 maps every byte to one char, so this shows the plain password text does not
		// appear anywhere in the saved file.
		assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("secret"));
		UserProfileStore read = new UserProfileStore(file, new Lastuser(), false);
		assertEquals("jdbc:postgresql://127.0.0.1:5432/test", read.data.url);
		assertEquals("postgres", read.data.user);
		// The password is read back in stored form and only matches the original after
		// PasswordCodec decodes it.
		assertEquals("secret", app.ui.PasswordCodec.decryptString(read.data.password));
		assertEquals("public.", read.data.qualifier);
		assertEquals(7, read.data.queryTimeout);
		assertTrue(read.data.dbType.sameAs(ProductType.POSTGRESQL));
	}

	@Test
	void startConnectsFromTheProfile() throws Exception
	{
		// The same start is repeated for three database kinds, each pass writing its profile into
		// a new folder.
		for (ProductType type : new ProductType[] { ProductType.HSQL, ProductType.POSTGRESQL, ProductType.MYSQL })
		{
			profile(TestDb.url(type), TestDb.user(type), type, "");
			sqldesktop window = new sqldesktop();
			assertTrue(window.connect());
			assertSame(type, AppContext.getConnection());
			assertTrue(AppContext.getSession().getConnection().isConnected());
			// connect must also make the window's connection the default DbConnection.
			assertSame(window.connection, app.db.DbConnection.getDefault());
			// Closing and disposing before the next pass keeps one database kind's connection from
			// carrying into the next.
			window.connection.close();
			window.dispose();
		}
	}

	@Test
	void wrongUrlIsReportedAndTheWizardOffered() throws Exception
	{
		// The test expects no server to answer this URL, so connect fails.
		profile("jdbc:hsqldb:hsql://127.0.0.1:1/none", "sa", ProductType.HSQL, "");
		// Windows already open are recorded so waitForDialog returns only dialogs opened by this
		// start.
		java.util.List<Window> before = java.util.Arrays.asList(Window.getWindows());
		sqldesktop window = new sqldesktop();
		// connect waits on its dialogs, so it runs off the test thread, which meanwhile handles
		// those dialogs.
		CompletableFuture<Boolean> connected = CompletableFuture.supplyAsync(window::connect);
		JDialog error = waitForDialog(before, JDialog.class);
		assertEquals("Database connection", error.getTitle());
		assertTrue(texts(error.getContentPane()).contains("ERROR ID =CONNECT_FAILED"), texts(error.getContentPane()));
		error.dispose();
		// After the error dialog goes, the profile wizard is offered; sending WINDOW_CLOSING to it
		// makes connect return false.
		JDialog wizard = waitForDialog(before, app.ui.ProfileDialog.class);
		wizard.dispatchEvent(new java.awt.event.WindowEvent(wizard, java.awt.event.WindowEvent.WINDOW_CLOSING));
		assertFalse(connected.get(20, TimeUnit.SECONDS));
		window.dispose();
	}

	@Test
	void wizardValuesAreKeptForTheUser() throws Exception
	{
		wizard(true);
		Lastuser user = AppContext.readLastUser();
		assertEquals("A", user.ufname);
		assertEquals("B", user.uname);
		assertEquals("w1", user.workdir);
		assertEquals("w1", AppContext.settings.workdir);
	}

	@Test
	void untickedKeepUsesTheValuesAndWritesNothing() throws Exception
	{
		wizard(false);
		assertEquals("A", AppContext.settings.ufname);
		assertEquals("B", AppContext.settings.uname);
		assertEquals("w1", AppContext.settings.workdir);
		for (String name : new String[] { "profile.dat", "user.dat", "user0.dat" })
			assertFalse(new File(AppContext.dataDir, name).exists(), name);
	}

	/**
	 * Starts from an empty folder: the profile wizard (after the no-profile warning), given first name A,
	 * last name B and work directory w1, with "Keep these values" ticked or not, connects to the default
	 * HSQL database there.
	 */
	static void wizard(boolean keep) throws Exception
	{
		String appDir = AppContext.appDir;
		// appDir is moved to the empty folder as well, so no profile is found there and the wizard
		// starts; the finally block restores it.
		AppContext.appDir = AppContext.dataDir = Files.createTempDirectory("sqldesktop").toString();
		try
		{
			java.util.List<Window> before = java.util.Arrays.asList(Window.getWindows());
			sqldesktop window = new sqldesktop();
			CompletableFuture<Boolean> connected = CompletableFuture.supplyAsync(window::connect);
			waitForDialog(before, JDialog.class).dispose();
			app.ui.ProfileDialog wizard = (app.ui.ProfileDialog) waitForDialog(before, app.ui.ProfileDialog.class);
			// Components are changed on the Swing event thread, and invokeAndWait blocks until the
			// text, click and page steps have run.
			SwingUtilities.invokeAndWait(() -> {
				((JTextField) part(wizard, "firstNameField")).setText("A");
				((JTextField) part(wizard, "lastNameField")).setText("B");
				((JTextField) part(wizard, "workDirField")).setText("w1");
				// doClick toggles the box, so it is left as shown when keep is true and flipped
				// when keep is false.
				if (!keep) ((JCheckBox) part(wizard, "keepValueCheck")).doClick();
				app.ui3.ComponentHost host = (app.ui3.ComponentHost) part(wizard, "wizard");
				// Two onNext calls and then onFinish walk the wizard to its end.
				host.onNext();
				host.onNext();
				host.onFinish();
			});
			assertTrue(connected.get(20, TimeUnit.SECONDS));
			window.connection.close();
			window.dispose();
		}
		finally
		{
			AppContext.appDir = appDir;
		}
	}

	/** The dialog's part of that name (its fields are the package's). */
	static Object part(Object dialog, String name)
	{
		try
		{
			// getDeclaredField sees only fields declared on the dialog's own class; setAccessible
			// lets private ones be read.
			java.lang.reflect.Field f = dialog.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(dialog);
		}
		catch (ReflectiveOperationException e)
		{
			// A missing field fails the test rather than returning null.
			throw new AssertionError(e);
		}
	}

	/**
	 * Gathers the text of every JLabel, depth first, each followed by '|', for searching and for
	 * the failure message.
	 */
	static String texts(java.awt.Container c)
	{
		StringBuilder sb = new StringBuilder();
		for (java.awt.Component k : c.getComponents())
		{
			if (k instanceof javax.swing.JLabel) sb.append(((javax.swing.JLabel) k).getText()).append('|');
			if (k instanceof java.awt.Container) sb.append(texts((java.awt.Container) k));
		}
		return sb.toString();
	}

	/** The first showing dialog of class c that is not one of before. */
	static JDialog waitForDialog(java.util.List<Window> before, Class<? extends JDialog> c) throws InterruptedException
	{
		// 200 polls 100 ms apart give about 20 seconds before the test fails.
		for (int i = 0; i < 200; i++)
		{
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing() && !before.contains(w)) return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}
}
