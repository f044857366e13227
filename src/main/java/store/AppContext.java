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

	// --- data: schema prefix and BLOB-to-file helper ---
	private String schemaPrefix = "";

	public String getSchemaPrefix()
	{
		return schemaPrefix;
	}

	public void setSchemaPrefix(String prefix)
	{
		// null is stored as "", so getSchemaPrefix never returns null.
		schemaPrefix = prefix == null ? "" : prefix;
	}

	/** Streams a BLOB column into the file at path and closes the stream. */
	public static void copyToFile(InputStream in, String path) throws IOException
	{
		// in is closed as src even when the copy fails. An existing file at path is overwritten.
		try (InputStream src = in; OutputStream out = new FileOutputStream(path))
		{
			src.transferTo(out);
		}
	}

	// --- start and connection ---
	/** The main window; dialogs take it as their owner. */
	public static javax.swing.JFrame mainFrame;

	/** The program's folder: the default databases (idb) and the work directory (wdir) go below it. */
	public static String appDir = System.getProperty("user.dir");

	/**
	 * Declared before settings, helpDir and defaultRoomPath, because static fields initialise in
	 * text order and those read appDir, fileSeparator and dataDir. If this were moved below them,
	 * they would read null.
	 */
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
		// A 400 x 150 window on a 1920 x 1080 screen gets its top-left corner at 760, 465. A
		// window larger than the screen gets a negative position.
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
		// The prefix goes through instance, whose setter turns null into "".
		instance.setSchemaPrefix(prefix);
	}

	public static String getVersion()
	{
		return app.support.Messages.VERSION;
	}

	// --- dialogs ---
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
		// A new TYPE_INT_ARGB image has every pixel at zero alpha, so it draws as transparent.
		return new javax.swing.ImageIcon(new java.awt.image.BufferedImage(width, height,
				java.awt.image.BufferedImage.TYPE_INT_ARGB));
	}

	/**
	 * The last user saved in dataDir: user.dat, else its copy user0.dat, else a new one; his work directory
	 * is appDir/wdir unless one is set.
	 */
	public static app.ui.Lastuser readLastUser()
	{
		app.ui.Lastuser user = new app.ui.Lastuser();
		// user.dat is tried first. Any exception, a ClassCastException included, moves on to the
		// copy, and if neither file can be read the new Lastuser stays.
		for (String name : new String[] { "user.dat", "user0.dat" })
		{
			try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(
					new java.io.FileInputStream(new java.io.File(dataDir, name))))
			{
				user = (app.ui.Lastuser) in.readObject();
				break;
			}
			catch (Exception e)
			{
				// unreadable or absent: try the copy
			}
		}
		// as the profile wizard: the work directory is appDir/wdir unless one is set
		if (user.workdir == null || user.workdir.length() == 0)
			user.workdir = appDir + fileSeparator + "wdir";
		return user;
	}

	// --- search, pages, tasks ---
	/** The saved pages (named program configurations, PRGNAME). */
	public static PageStore pageStore = new PageStore();

	/** How many page names one batch of a page list holds, and how many search results. */
	public static PageSettings pageSettings = new PageSettings();

	/** The search of filed items the search wizard runs. */
	public static app.ui.ItemSearch search = new app.ui.ItemSearch();

	/** The program's open cabinets (app.ui.Cabinet). */
	public static class OpenCabinets
	{
		/** The first one's room is the room the search wizard searches unless rooms are chosen. */
		public java.util.Vector cabinets = new java.util.Vector();
	}

	public static OpenCabinets database = new OpenCabinets();

	/** The folder of the help pages. */
	public static String helpDir = appDir + fileSeparator + "help";

	/** Opens the help page in the browser; a page that is not there is reported as a missing file. */
	public static void openHelp(String page)
	{
		java.io.File file = new java.io.File(helpDir, page);
		// A missing page, no Desktop support or a failed browse all end in the FILENF message.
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

	// --- filed items, panels, board ---
	/**
	 * Department and user code of the program's user: new filed items get the key department code
	 * + user code + the next serial (NEXTKEY); while either is null, items get no key and are kept in
	 * memory only.
	 */
	public static String departmentCode, userCode;

	/** The empty item an empty slot shows. */
	public static final app.ui.FileItem EMPTY = app.ui.FileItem.placeholder("Y");

	/** The desk in the main window (app.ui.OfficeDesk.mount): office-files panel, folders, board, item table. */
	public static app.ui.OfficeDesk mainPanel;

	/** The desk's board: the items of one container as slots. */
	public static app.ui.DeskBoard board;

	/** What holds the board (a scroll pane). */
	public static java.awt.Component canvas;

	/** The mail boxes on the desk: inbox is the incoming mail folder's content. */
	public static app.ui.MailFolders mail = new app.ui.MailFolders();

	/** Cards of the tiles and icons of the item tables, by FileItem.iconFor (blank placeholders: no images ship). */
	public static javax.swing.Icon[] card = blankIcons(128, 40, 40), icons = blankIcons(128, 24, 24);

	public static javax.swing.Icon unknownIcon = blankIcon(24, 24), overlayIcon = blankIcon(40, 40);

	/** The office-files panel and its popup listing, in desk coordinates. */
	public static java.awt.Rectangle panelBounds = new java.awt.Rectangle(5, 5, 540, 118),
			frameBounds = new java.awt.Rectangle(40, 130, 545, 140);

	/** Size of a board slot. */
	public static final int SLOT_WIDTH = 150, SLOT_HEIGHT = 120;

	/** Where the board lies in its scroll pane; its width sets the slots in a row. */
	public static java.awt.Rectangle boardBounds = new java.awt.Rectangle(0, 0, 600, 360);

	/**
	 * In a slot: the icon (hitArea, also zone three: open, drag), the label band (zone one: up),
	 * the lower band (zone two: memo), the memo mark.
	 */
	public static java.awt.Rectangle hitArea = new java.awt.Rectangle(43, 56, 64, 40),
			zoneOne = new java.awt.Rectangle(0, 0, 150, 56), zoneTwo = new java.awt.Rectangle(0, 96, 150, 24),
			zoneThree = new java.awt.Rectangle(43, 56, 64, 40), highlightRect = new java.awt.Rectangle(130, 4, 12, 10);

	/** Where a slot draws the frame around its icon. */
	public static java.awt.Point frameOffset = new java.awt.Point(39, 52);

	/** Slot icons by item kind, the open and closed document, frame and marks (blank placeholders). */
	public static javax.swing.Icon iconA = blankIcon(64, 40), iconB = blankIcon(64, 40), iconC = blankIcon(64, 40),
			iconD = blankIcon(64, 40), iconG = blankIcon(64, 40), iconH = blankIcon(64, 40), iconI = blankIcon(64, 40),
			iconJ = blankIcon(64, 40), iconK = blankIcon(64, 40), iconL = blankIcon(64, 40), iconM = blankIcon(64, 40),
			iconN = blankIcon(64, 40), iconO = blankIcon(64, 40), iconP = blankIcon(64, 40), iconQ = blankIcon(64, 40),
			iconFrame0 = blankIcon(64, 40), iconFrame1 = blankIcon(64, 40), frameIcon = blankIcon(72, 48),
			hintIcon = blankIcon(16, 16), countIcon = blankIcon(16, 16), markIcon = blankIcon(16, 16);

	/** What the slot of an empty container says (the desk sets it from the messages). */
	public static String emptyText = "";

	/** n references to one blank icon of width x height. */
	public static javax.swing.Icon[] blankIcons(int n, int width, int height)
	{
		javax.swing.Icon[] array = new javax.swing.Icon[n];
		// Every entry is the same icon object; replacing an entry changes only that slot.
		java.util.Arrays.fill(array, blankIcon(width, height));
		return array;
	}

	/** Draws text in the box x, y, width, height (y its top), word-wrapped; the lines that do not fit are left out. */
	public static void drawText(java.awt.Graphics g, String text, int x, int y, int width, int height)
	{
		if (text == null)
			return;
		java.awt.FontMetrics fm = g.getFontMetrics();
		// line is the baseline, so the text's top sits at y.
		int line = y + fm.getAscent();
		String rest = text.trim();
		// A line is drawn only while its descent still fits. With y 0, height 30, ascent 12,
		// descent 3 and line height 15, baselines 12 and 27 fit (27 + 3 = 30), but the third at 42
		// does not.
		while (rest.length() > 0 && line - y + fm.getDescent() <= height)
		{
			int end = rest.length();
			// end > 1 keeps at least one character per line, so a word wider than width is cut and
			// the loop always advances.
			while (end > 1 && fm.stringWidth(rest.substring(0, end)) > width)
			{
				// Breaks at the last space before end. After trim the space is never at index 0;
				// when there is no space, one character is taken off instead.
				int space = rest.lastIndexOf(' ', end - 1);
				end = space > 0 ? space : end - 1;
			}
			g.drawString(rest.substring(0, end), x, line);
			// trim drops the space the line broke at.
			rest = rest.substring(end).trim();
			line += fm.getHeight();
		}
	}

	/**
	 * What dropping the tile of code dragged on the tile labelled target does: 0 nothing (a card,
	 * a face-down or no tile), 2 a card makes a new item, 1 a filed item moves.
	 */
	public static int compareCodes(String dragged, String target)
	{
		// target is looked up as a substring, so any run of adjacent letters of the list, such as
		// "AB", also gives 0. A null or blank target gives 0 before the lookup.
		if (target == null || target.trim().length() == 0 || "ABCDEFGHLMNOPQRS".indexOf(target) >= 0)
			return 0;
		// dragged must be a single letter of the list; null, longer codes and other letters give
		// 1.
		if (dragged != null && dragged.length() == 1 && "ABCDEFGHLMNOPQRS".indexOf(dragged) >= 0)
			return 2;
		return 1;
	}

	/**
	 * What dropping board items of kind on a slot of kind target does: 0 nothing (the empty
	 * container's slot), 3 into the user's folder, 2 into the container when dropped on its icon
	 * (it takes that kind), 1 to the slot's place.
	 */
	public static int classifyKind(String kind, String target)
	{
		if (target == null || target.equals("Z"))
			return 0;
		// The length check keeps multi-letter kinds such as "yx" out of this branch.
		if (target.length() == 1 && "yxvuzt".indexOf(target) >= 0)
			return 3;
		// Only a container of higher level takes the items; an equal or lower level falls through
		// to 1.
		if (app.ui.FileItem.isContainerKind(target)
				&& app.ui.FileItem.levelOf(kind) < app.ui.FileItem.levelOf(target))
			return 2;
		return 1;
	}


	// --- documents ---
	/** The last user (user.dat): his names, background colour and the work directory of the work copies. */
	public static app.ui.Lastuser settings = readLastUser();

	/** Where a document's command goes after its external program has ended (PlaybackListener). */
	public static app.ui.DocumentRouter router = new app.ui.DocumentRouter();

	/** Splits a file name before its extension: "a/notes.txt" gives "a/notes" and ".txt" ("" when none). */
	public static String[] splitExtension(String name)
	{
		// For "a/notes.txt", dot is 7 and slash is 1.
		int dot = name.lastIndexOf('.');
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf(java.io.File.separatorChar));
		// No dot, or a dot right after the last separator (".profile", "a/.x"), gives the
		// extension "".
		if (dot <= slash + 1)
			return new String[] { name, "" };
		return new String[] { name.substring(0, dot), name.substring(dot) };
	}

	/** The name a work copy of name gets in folder dir: its last part, numbered before the extension when dir holds it already. */
	public static String workFileName(String dir, String name)
	{
		String file = new java.io.File(name).getName();
		String[] split = splitExtension(file);
		// Each number is added to the original name: notes.txt, then notes_1.txt, then
		// notes_2.txt, until a free name is found.
		for (int i = 1; new java.io.File(dir, file).exists(); i++)
			file = split[0] + "_" + i + split[1];
		return file;
	}

	/**
	 * Copies source to the work file, making the work folder if needed; false when it cannot. kind tells the
	 * copy's use (0 the edit copy of mode "1", 1 and 3 the work copies of modes "2" and "3"): each is copied alike.
	 */
	public static boolean prepareWorkFile(String source, String work, int kind)
	{
		try
		{
			java.io.File target = new java.io.File(work);
			// getAbsoluteFile gives a bare file name a parent folder to create.
			target.getAbsoluteFile().getParentFile().mkdirs();
			// An existing work file is overwritten, and the source's attributes such as its
			// modification time are kept.
			java.nio.file.Files.copy(new java.io.File(source).toPath(), target.toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.COPY_ATTRIBUTES);
			return true;
		}
		catch (IOException | RuntimeException e)
		{
			return false;
		}
	}

	/**
	 * Writes the work copy back over source when their contents differ (the same for every mode). True when
	 * source holds the work copy's content (an edit in place has no work copy: null), false when it cannot.
	 */
	public static boolean applyWorkFile(String work, String source, String mode)
	{
		if (work == null)
			return true;
		try
		{
			java.nio.file.Path from = new java.io.File(work).toPath(), to = new java.io.File(source).toPath();
			// Files.mismatch gives -1 for equal contents, so only a missing or different source is
			// written and an unchanged one keeps its timestamp.
			if (!java.nio.file.Files.exists(to) || java.nio.file.Files.mismatch(from, to) != -1)
				java.nio.file.Files.copy(from, to, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (IOException | RuntimeException e)
		{
			return false;
		}
	}

	/** The program that opens web pages when the user's programs name none (the desktop's opener). */
	public static String getDefaultName()
	{
		if (app.platform.Platform.isWindows())
			return "explorer";
		return app.platform.Platform.isMac() ? "open" : "xdg-open";
	}

	/** Opens a file, folder or web address in the desktop's program for it; FILENF when that fails. */
	public static void openPath(String path)
	{
		try
		{
			java.io.File file = new java.io.File(path);
			// Without Desktop support the opener is started and not waited for; only a failure to
			// start it is reported.
			if (java.awt.Desktop.isDesktopSupported())
			{
				// An existing path opens in its program. Anything else is taken as a URI to
				// browse, and a malformed one ends in FILENF.
				if (file.exists())
					java.awt.Desktop.getDesktop().open(file);
				else
					java.awt.Desktop.getDesktop().browse(new java.net.URI(path));
			}
			else
				new ProcessBuilder(getDefaultName(), path).start();
		}
		catch (Exception e)
		{
			app.support.Messages.showMessage(mainFrame, true, "PRODUCT", "FILENF", path, "ERROR");
		}
	}

	// --- account setup ---
	/** The store of the records the program writes (commit / rollback per table), its users. */
	public static DataStore dataStore = new DataStore();

	/**
	 * The user key of the installation's licence, under which the settings list its seats; the zero
	 * key while no licence gives one (the licensing side is not in the code).
	 */
	private static String userKey = app.support.Messages.getZeros();

	public static String getUserKey()
	{
		return userKey;
	}

	/** The folder below which a new user's own folder is made. */
	public static String defaultRoomPath = appDir + fileSeparator + "rooms";

	/** The longest name an item's file gets from its title. */
	public static final int MAX_NAME_LENGTH = 32;

	/** text with each character of chars replaced by replacement (a title made a file name). */
	public static String sanitize(String text, String chars, char replacement)
	{
		// Characters are replaced one for one, so the length stays that of text: "a/b:c" with "/:"
		// and '_' gives "a_b_c".
		StringBuilder name = new StringBuilder(text);
		for (int i = 0; i < name.length(); i++)
		{
			if (chars.indexOf(name.charAt(i)) >= 0)
			{
				name.setCharAt(i, replacement);
			}
		}
		return name.toString();
	}

	// --- mail ---
	/** The folder received mail is filed in; null files it in dataDir without a folder. */
	public static app.ui.FileItem rootItem;

	/** 2 once MailClient.fetchMessages has read every message of the folder. */
	public static int state;

	/** The current time (a new task record's date). */
	public static java.util.Date now()
	{
		return new java.util.Date();
	}

	// --- user configuration USERCONFIG ---
	/** RELEASE code a new USERCONFIG row starts with (the wrappers' "reference"). */
	public static String getDefaultReference()
	{
		return "1";
	}

	// --- tables TPERSON, AUTHOR, PRGNAME ---
	/** Today's date, the start date a new AUTHOR wrapper begins with. */
	public static java.sql.Date currentDate()
	{
		return new java.sql.Date(System.currentTimeMillis());
	}

	// --- licence ---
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
