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
	/**
	 * The id is fixed so that user.dat and user0.dat stay readable after compatible changes to the
	 * fields.
	 */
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
		// The field is public and may be null, so it is recreated before storing.
		if (preferences == null)
			preferences = new java.util.Properties();
		preferences.setProperty(name, value);
	}

	/**
	 * Adds to list the entries of kind under key that follow entry number last, and returns how
	 * many it added. The licence seats of a user key are listed by the licensing side, which is not
	 * in the code: a setting is no seat, so none is added.
	 */
	public int findAll(java.util.Vector list, int kind, String key, int last)
	{
		// The method always returns 0 and never changes list.
		return 0;
	}
}
