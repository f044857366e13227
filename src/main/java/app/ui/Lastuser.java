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
}
