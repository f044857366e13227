package app.support;

import javax.swing.JTextArea;

/**
 * A read-only text that wraps its lines: the message and detail texts of the dialogs.
 */
public class UserConfig extends JTextArea
{
	public UserConfig()
	{
		this("");
	}

	public UserConfig(String text)
	{
		super(text);
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setOpaque(false);
	}
}
