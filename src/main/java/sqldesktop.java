import app.db.DaException;
import app.db.DbConnection;
import app.support.Messages;
import app.support.SplashDialog;
import app.support.SqlErrorDialog;
import app.model.AbstractPersRecord;
import app.ui.Lastuser;
import app.ui.MailActions;
import app.ui.OfficeDesk;
import app.ui.PasswordCodec;
import app.ui.ProfileData;
import app.ui.ProgressDialog;
import app.ui.UserProfileStore;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Properties;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import store.AppContext;
import store.DatabaseException;
import store.DbSession;
import store.SchemaLoader;

/**
 * The main window: sets the global context the dialogs read, loads the messages, and ends the
 * program when it is closed (sqldesktop$SymWindow calls exit()).
 */
public class sqldesktop extends JFrame
{
	final JMenuBar menuBar = new JMenuBar();

	final JMenu fileMenu = new JMenu();

	final JMenu windowMenu = new JMenu();

	/** The last user, read from user.dat (or its copy user0.dat). */
	Lastuser user;

	/** The program's database connection, once connect() has opened it. */
	DbConnection connection;

	sqldesktop() throws Exception
	{
		// Set first, so every dialog opened from this window takes it as owner.
		AppContext.mainFrame = this;
		Messages.scrnsize = Toolkit.getDefaultToolkit().getScreenSize();
		// The messages must lie as a plain file on the class path. File(URI) takes only a file:
		// URI, and a missing resource gives null, so in either case the constructor throws and
		// main ends with status 1.
		File messageFile = new File(sqldesktop.class.getResource("/mes_us.txt").toURI());
		// The folder of the message file, ending in a separator.
		AppContext.bundleName = messageFile.getParent() + File.separator;
		AppContext.bundleExt = "";
		user = AppContext.readLastUser();
		// AppContext.settings and this window now hold the same Lastuser object, so a change made
		// through either one is what saveUser writes.
		AppContext.settings = user;
		try
		{
			UIManager.setLookAndFeel(user.lafeel);
		}
		catch (Exception e)
		{
			// the look and feel is not on this system: the default stays
		}
		// A null background keeps the look and feel's own.
		if (user.bground != null) getContentPane().setBackground(user.bground);
		// Must run before the first getMessage call, because every title and menu text below is
		// read from these messages.
		Messages.loadMessages(user.loc, AppContext.bundleName, AppContext.bundleExt);
		setTitle(Messages.messages.getMessage("PRODUCT"));
		// Closing goes through sqldesktop$SymWindow and exit(), so the connection is closed and
		// the program ends instead of the frame only hiding.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		fileMenu.setText(Messages.messages.getMessage("FILE"));
		addItem(fileMenu, "EXIT", () -> exit());
		menuBar.add(fileMenu);
		windowMenu.setText(Messages.messages.getMessage("WINDOWS"));
		menuBar.add(windowMenu);
		// menu items of the dialogs that nothing else opens, one per dialog:
		addItem(windowMenu, "STORFORM", () -> new app.ui.StorageModeDialog(this, "1").showAndGetMode(true));
		addItem(windowMenu, "MAILTITLE", () -> new app.ui.SendOptionsDialog(this, true, "").showAndGetChoice());
		addItem(windowMenu, "LISTADM", () -> new app.ui.AdminListDialog(this, store.DialogRows.administrators()).setVisible(true));
		addItem(windowMenu, "LANG", () -> new app.ui.LanguageDialog(this, user).setVisible(true));
		addItem(windowMenu, "LAFEEL", () -> new app.ui.LookAndFeelDialog(this, user).setVisible(true));
		addItem(windowMenu, "SYSINFO", () -> new app.ui.SystemInfoDialog(this, Messages.messages.getMessage("SYSINFO")).show());
		addItem(windowMenu, "QDIALTITLE", () -> app.ui.ElementSelectionDialog.runQuery(this));
		addItem(windowMenu, "SEARCHTITLE", () -> new app.ui.SearchDialog(this).setVisible(true));
		addItem(windowMenu, "PAGES", () -> new app.ui.PageSelectDialog(this, null, app.ui.PageSelectDialog.MODE_MANAGE).selectPage());
		addItem(windowMenu, "TKNAME", () -> new app.ui.TaskController().edit(this, Messages.messages.getMessage("TKNAME")));
		addItem(windowMenu, "IMPORT", () -> app.ui.DocumentMenu.importDirectory(this));
		addItem(windowMenu, "PRGSEARCH", () -> app.ui.DocumentMenu.findProgramFile(this));
		addItem(windowMenu, "MODIUSER", () -> app.ui.AccountFrame.open(this, app.ui.AccountFrame.MODIFY));
		addItem(windowMenu, "CREATUSER", () -> app.ui.AccountFrame.open(this, app.ui.AccountFrame.NEW_USER));
		addItem(windowMenu, "NAMEUSER", () -> app.ui.AccountFrame.open(this, app.ui.AccountFrame.USER_ONLY));
		addItem(windowMenu, "NROOM", () -> app.ui.AccountFrame.open(this, app.ui.AccountFrame.NEW_ACCESS));
		addItem(windowMenu, "SENDMAILTITLE", () -> app.ui.MailActions.send(this));
		addItem(windowMenu, "MAILBOX", () -> app.ui.MailActions.receive(this));
		addItem(windowMenu, "LICENSETEXT", () -> new app.support.LicenseDialog(this, "PRODUCT", "LICENSE", "ACCEPT", "DECLINE", 400).loadLicenseFile(AppContext.licenseFile));
		setJMenuBar(menuBar);
		// The desk is mounted before connect() runs, because openAccount opens the account on
		// AppContext.mainPanel.
		OfficeDesk.mount(this);
		addWindowListener(new sqldesktop$SymWindow(this));
		// The window takes three quarters of the screen: 1920 x 1080 gives 1440 x 810.
		setSize(Messages.scrnsize.width * 3 / 4, Messages.scrnsize.height * 3 / 4);
		setLocationRelativeTo(null);
	}

	/** Adds a menu item whose text is the message of key and that runs action. */
	JMenuItem addItem(JMenu menu, String key, Runnable action)
	{
		JMenuItem item = new JMenuItem(Messages.messages.getMessage(key));
		item.addActionListener(e -> action.run());
		menu.add(item);
		return item;
	}

	/**
	 * Reads the connection profile and opens the program's connection with it: with no profile, or
	 * after a failed connection (shown with its error), the profile wizard lets the user set it; its user
	 * values go to the last user, and are saved when kept (saveUser). The Loading window shows while the connection and the desk
	 * open. Returns false when the user cancels the wizard.
	 */
	boolean connect()
	{
		File file = new File(AppContext.dataDir, "profile.dat");
		// Only a missing profile file opens the wizard at once; an existing profile is tried
		// first.
		boolean ask = !file.exists();
		UserProfileStore profile = new UserProfileStore(file, user, false);
		// Repeats until a connection opens or the wizard is cancelled; every failed attempt
		// reopens the wizard.
		while (true)
		{
			if (ask)
			{
				profile.openDialog(this);
				if (profile.cancelled) return false;
				user.ufname = profile.userFirstName;
				user.uname = profile.userLastName;
				user.workdir = profile.workDir;
				user.softid = profile.softId;
				if (profile.changed)
				{
					profile.saveData(file);
					saveUser();
				}
			}
			ProfileData data = profile.data;
			Properties login = new Properties();
			login.setProperty("user", data.user);
			// The profile holds the password encrypted; it is decrypted only into the login
			// properties.
			login.setProperty("password", PasswordCodec.decryptString(data.password));
			DbConnection con = new DbConnection(data.driverClass, data.url, login);
			con.setQuoteIdentifiers(SchemaLoader.quotedNames(data.dbType));
			ProgressDialog progress = new ProgressDialog(Messages.messages.getMessage("PRODUCT"), 0, 0, false);
			try
			{
				con.connect();
				// The connection becomes the program's default and AppContext's session before the
				// account and desk open.
				connection = con;
				DbConnection.setDefault(con);
				AppContext.open(data.dbType, new DbSession(con), data.qualifier);
				openAccount();
				progress.close();
				return true;
			}
			catch (DaException e)
			{
				// The Loading window is closed before the error dialog, so it does not stay over
				// it.
				progress.close();
				new SqlErrorDialog(new DatabaseException(e), "DBCONNECT", data.url);
				// The failed connection is dropped, and the next pass asks through the wizard
				// again.
				ask = true;
			}
		}
	}

	/** Writes the last user to user.dat and its copy user0.dat, as LanguageDialog does. */
	void saveUser()
	{
		try
		{
			// Both files get the same object, so readLastUser can fall back on user0.dat. An
			// IOException on user.dat leaves user0.dat unwritten.
			for (String name : new String[] { "user.dat", "user0.dat" })
				try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(AppContext.dataDir, name))))
				{
					out.writeObject(user);
				}
		}
		catch (IOException e)
		{
			Messages.showMessage(this, false, "PRODUCT", "OPFAIL", "", "ERROR");
		}
	}

	/**
	 * Opens the desk on the user's room and folders: the keys of his USERCONFIG row (the row of
	 * user.dat's name and first name), whose department and user codes key the new items.
	 */
	void openAccount()
	{
		AbstractPersRecord account = MailActions.readAccount();
		// Without an account the desk stays closed and both codes keep their values.
		if (account == null) return;
		// The codes are set before the desk opens, because new filed items are keyed by them.
		AppContext.departmentCode = account.getMobile();
		AppContext.userCode = account.getTarget();
		try
		{
			AppContext.mainPanel.open(account.getDepartment(), account.getZip(), account.getLocation(), account.getSource(),
					account.getComment(), account.getCategory(), account.getTitle());
		}
		catch (DatabaseException e)
		{
			new SqlErrorDialog(e, "PRODUCT", account.getDepartment());
		}
	}

	/** Closes the window and the connection, and ends the program. */
	void exit()
	{
		dispose();
		try
		{
			// A failed close does not stop the exit; the status is 0 either way.
			if (connection != null) connection.close();
		}
		catch (DaException e)
		{
			// ending anyway
		}
		System.exit(0);
	}

	public static void main(String[] args)
	{
		// The window, the splash and the connection are all made on the event thread.
		SwingUtilities.invokeLater(() -> {
			try
			{
				sqldesktop window = new sqldesktop();
				window.setVisible(true);
				SplashDialog splash = new SplashDialog(window);
				splash.getContentPane().add(new JLabel(Messages.messages.getMessage("PRODUCT"), SwingConstants.CENTER));
				AppContext.centerWindow(400, 150, splash);
				splash.setVisible(true);
				// connect() runs while the splash shows. It returns once a connection is open or
				// the wizard has been cancelled.
				boolean connected = window.connect();
				splash.dispose();
				// A cancelled wizard ends the program through exit(), with no connection to close.
				if (!connected) window.exit();
			}
			catch (Exception e)
			{
				// Any failure while building the window ends the program with status 1.
				e.printStackTrace();
				System.exit(1);
			}
		});
	}
}
