package store;

import app.support.ProductType;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The program's one global context: the data side (schema prefix, session, database type) and the
 * UI side (main window, fonts, icons, geometry). Each member has one name; callers use that name.
 */
public class AppContext
{
	/** The one instance; the wrappers read the schema prefix through it. */
	public static AppContext instance = new AppContext();

	// --- data (issue 3): schema prefix and BLOB-to-file helper ---
	private String schemaPrefix = "";

	public String getSchemaPrefix()
	{
		return schemaPrefix;
	}

	public void setSchemaPrefix(String prefix)
	{
		schemaPrefix = prefix == null ? "" : prefix;
	}

	/** Streams a BLOB column into the file at path and closes the stream. */
	public static void copyToFile(InputStream in, String path) throws IOException
	{
		try (InputStream src = in; OutputStream out = new FileOutputStream(path))
		{
			src.transferTo(out);
		}
	}

	// --- start and connection (issues 2, 4) ---
	/** The main window; dialogs take it as their owner. */
	public static javax.swing.JFrame mainFrame;

	/** The program's folder: the default databases (idb) and the work directory (wdir) go below it. */
	public static String appDir = System.getProperty("user.dir");

	public static String fileSeparator = java.io.File.separator;

	/** Where user.dat, user0.dat and the profile file are kept. */
	public static String dataDir = appDir;

	/** The message files are read from bundleExt + bundleName (Messages.loadMessages). */
	public static String bundleName = "", bundleExt = "";

	public static java.awt.Font labelFont = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12);

	public static java.awt.Font textFont = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12);

	public static java.awt.Font noteFont = new java.awt.Font("Dialog", java.awt.Font.ITALIC, 11);

	public static java.awt.Font headerFont = new java.awt.Font("Dialog", java.awt.Font.BOLD, 12);

	public static java.awt.Font titleFont = new java.awt.Font("Dialog", java.awt.Font.BOLD, 14);

	public static java.awt.Font tabFont = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11);

	/** Sizes window to width x height and centres it on the screen. */
	public static void centerWindow(int width, int height, java.awt.Window window)
	{
		java.awt.Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		window.setBounds((screen.width - width) / 2, (screen.height - height) / 2, width, height);
	}

	private static ProductType productType;

	private static DbSession session;

	/** The database type of the program's connection. */
	public static ProductType getConnection()
	{
		return productType;
	}

	/** The session around the program's connection. */
	public static DbSession getSession()
	{
		return session;
	}

	/** Publishes the program's connection: its type, its session and the schema prefix (qualifier). */
	public static void open(ProductType type, DbSession dbSession, String prefix)
	{
		productType = type;
		session = dbSession;
		instance.setSchemaPrefix(prefix);
	}

	public static String getVersion()
	{
		return app.support.Messages.VERSION;
	}

	// --- dialogs (issue 15) ---
	/** Flags of LanguageDialog's radio buttons (blank placeholders: the images are not shipped). */
	public static javax.swing.ImageIcon englishIcon = blankIcon(32, 20), englishSelectedIcon = blankIcon(32, 20),
			frenchIcon = blankIcon(32, 20), frenchSelectedIcon = blankIcon(32, 20);

	/** Background colours LookAndFeelDialog offers besides the plain ones. */
	public static java.awt.Color blueColor = new java.awt.Color(153, 204, 255),
			darkBlueColor = new java.awt.Color(0, 51, 153), greenColor = new java.awt.Color(204, 255, 204);

	/** The serial number SystemInfoDialog shows: empty while no licence is registered. */
	public static String serialNumber = "";

	/** Longest memo MessageDialog keeps: the POSTIT column, VARCHAR(255). */
	public static int maxMemoLength = 255;

	/** A transparent image of width x height. */
	public static javax.swing.ImageIcon blankIcon(int width, int height)
	{
		return new javax.swing.ImageIcon(new java.awt.image.BufferedImage(width, height,
				java.awt.image.BufferedImage.TYPE_INT_ARGB));
	}

	/** The last user saved in dataDir: user.dat, else its copy user0.dat, else a new one. */
	public static app.ui.Lastuser readLastUser()
	{
		for (String name : new String[] { "user.dat", "user0.dat" })
		{
			try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(
					new java.io.FileInputStream(new java.io.File(dataDir, name))))
			{
				return (app.ui.Lastuser) in.readObject();
			}
			catch (Exception e)
			{
				// unreadable or absent: try the copy
			}
		}
		return new app.ui.Lastuser();
	}

	// --- search, pages, tasks (issue 16) ---
	/** The saved pages (named program configurations, PRGNAME). */
	public static PageStore pageStore = new PageStore();

	/** How many page names one batch of a page list holds. */
	public static PageSettings pageSettings = new PageSettings();

	/** The folder of the help pages. */
	public static String helpDir = appDir + fileSeparator + "help";

	/** Opens the help page in the browser; a page that is not there is reported as a missing file. */
	public static void openHelp(String page)
	{
		java.io.File file = new java.io.File(helpDir, page);
		if (file.exists() && java.awt.Desktop.isDesktopSupported())
		{
			try
			{
				java.awt.Desktop.getDesktop().browse(file.toURI());
				return;
			}
			catch (IOException | UnsupportedOperationException e)
			{
				// reported below
			}
		}
		app.support.Messages.showMessage(mainFrame, true, "PRODUCT", "FILENF", file.getPath(), "ERROR");
	}

	// --- filed items, panels, board (issue 17) ---

	// --- documents (issue 18) ---

	// --- account setup (issue 19) ---

	// --- mail (issue 20) ---

	// --- user configuration USERCONFIG (issue 8) ---
	/** RELEASE code a new USERCONFIG row starts with (the wrappers' "reference"). */
	private static String defaultReference = "1";

	public static String getDefaultReference()
	{
		return defaultReference;
	}

	public static void setDefaultReference(String reference)
	{
		defaultReference = reference;
	}

	// --- tables TPERSON, AUTHOR, PRGNAME (issue 7) ---
	/** Today's date, the start date a new AUTHOR wrapper begins with. */
	public static java.sql.Date currentDate()
	{
		return new java.sql.Date(System.currentTimeMillis());
	}

	// --- licence (issue 21) ---
	/**
	 * The licence state; the licensing side that sets it is not in the code. LookAndFeelDialog offers
	 * the activation (LICREQ) only when it is 8.
	 */
	public static int licenseStatus;

	/** Background sample of the "school" licence (a light colour: its label is black). */
	public static java.awt.Color schoolColor = new java.awt.Color(255, 255, 204);

	/** Background sample of "no licence" (a dark colour: its label is white). */
	public static java.awt.Color noLicColor = new java.awt.Color(128, 0, 0);

	/** The licence text file LicenseDialog.loadLicenseFile shows (a setting; not shipped). */
	public static String licenseFile = "license.txt";
}
