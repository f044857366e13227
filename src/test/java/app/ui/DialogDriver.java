package app.ui;

import app.support.Messages;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Shows a modal dialog off the EDT and presses its buttons on the EDT, as a user would. */
public final class DialogDriver
{
	private DialogDriver()
	{
	}

	/**
	 * Loads the English messages from the source resources and sets a fixed 1024×768 screen size.
	 * Both must be set before any dialog is built.
	 */
	public static void messages() throws Exception
	{
		Messages.loadMessages(Locale.ENGLISH, "", "src/main/resources/");
		Messages.scrnsize = new Dimension(1024, 768);
	}

	/** Runs show (which blocks while the dialog is up) on its own thread. */
	public static <T> FutureTask<T> start(Callable<T> show)
	{
		FutureTask<T> task = new FutureTask<>(show);
		new Thread(task).start();
		return task;
	}

	/** Waits until w shows. */
	public static <T extends Window> T shown(T w) throws Exception
	{
		// Polls every 50 ms, up to 200 times (about 10 seconds).
		for (int i = 0; i < 200 && !w.isShowing(); i++)
			Thread.sleep(50);
		if (!w.isShowing())
			throw new AssertionError("no dialog shows");
		return w;
	}

	/** The showing window of class c other than not (waits for it). */
	public static <T extends Window> T showing(Class<T> c, Window not) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing() && w != not)
					return c.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + c.getSimpleName() + " shows");
	}

	/** Presses b and waits for its listener to finish. */
	public static void click(AbstractButton b) throws Exception
	{
		// Use only when the listener opens no modal box. Otherwise invokeAndWait would wait until
		// that box closes, and the test thread could never close it.
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/** Presses b without waiting: its listener opens a modal box. */
	public static void clickLater(AbstractButton b) throws Exception
	{
		SwingUtilities.invokeLater(b::doClick);
	}

	public static <T> T done(FutureTask<T> task) throws Exception
	{
		// Fails after 10 seconds if the dialog stays up. An exception thrown by show comes back
		// wrapped in an ExecutionException.
		return task.get(10, TimeUnit.SECONDS);
	}

	/** The first component of type c inside root whose text (when it has one) is text, or null. */
	public static <T extends Component> T find(Container root, Class<T> c, String text)
	{
		// Depth first, in component order. With text null, any component of type c matches.
		// Components other than buttons and labels match only then.
		for (Component k : root.getComponents())
		{
			if (c.isInstance(k) && (text == null || text.equals(textOf(k))))
				return c.cast(k);
			if (k instanceof Container)
			{
				T t = find((Container) k, c, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	private static String textOf(Component k)
	{
		if (k instanceof AbstractButton)
			return ((AbstractButton) k).getText();
		if (k instanceof javax.swing.JLabel)
			return ((javax.swing.JLabel) k).getText();
		return null;
	}
}
