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

	// --- search, pages, tasks (issue 16) ---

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
}
