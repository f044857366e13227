package app.ui;

import java.awt.Color;
import java.io.Serializable;
import java.util.Locale;

/**
 * The last user of this installation, serialized to user.dat (and its copy user0.dat): language,
 * look and feel, background colour, names, work directory and software id.
 */
public class Lastuser implements Serializable
{
	private static final long serialVersionUID = 1L;

	public Locale loc = Locale.getDefault();

	public String lafeel = javax.swing.UIManager.getCrossPlatformLookAndFeelClassName();

	public Color bground;

	public String ufname = "", uname = "", emailad = "", workdir = "", softid = "";

	/** The preferences put under a name (e.g. a platform's default software id). */
	public java.util.Properties preferences = new java.util.Properties();

	/** Keeps value as the preference name. */
	public void put(String name, String value)
	{
		if (preferences == null)
			preferences = new java.util.Properties();
		preferences.setProperty(name, value);
	}

	/**
	 * Adds to list the entries of kind under key that follow entry number last, and returns how
	 * many it added. The licence seats of a user key (kind LicenseInfo.USER_CONFIG_KIND) are the
	 * preferences named kind.key.n (n = 0, 1, ...) with the value "keyCode type release", put there
	 * by the licensing side; each is added as a LICKEY entry (app.lists.BaseList) on the program's
	 * connection, holding those values and key as its user key. Without a connection none is added.
	 */
	public int findAll(java.util.Vector list, int kind, String key, int last)
	{
		if (preferences == null || store.AppContext.getConnection() == null || store.AppContext.getSession() == null)
			return 0;
		int added = 0;
		for (int n = Math.max(last + 1, 0);; n++)
		{
			String entry = preferences.getProperty(kind + "." + key + "." + n);
			if (entry == null)
				return added;
			String[] values = entry.trim().split("\\s+");
			app.lists.BaseList seat = app.lists.BaseList.create(store.AppContext.getConnection(),
					store.AppContext.getSession(), store.AppContext.instance.getSchemaPrefix());
			seat.setKeyCode(values[0]);
			seat.setUserKey(key);
			seat.setType(values.length > 1 ? values[1] : "");
			seat.setRelease(values.length > 2 ? values[2] : "");
			list.addElement(seat);
			added++;
		}
	}
}
