import app.support.Messages;
import java.awt.Toolkit;
import java.io.File;
import java.util.Locale;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import store.AppContext;

/**
 * The main window: sets the global context the dialogs read, loads the messages, and ends the
 * program when it is closed (sqldesktop$SymWindow calls exit()).
 */
public class sqldesktop extends JFrame
{
	final JMenuBar menuBar = new JMenuBar();

	final JMenu fileMenu = new JMenu();

	final JMenu windowMenu = new JMenu();

	sqldesktop() throws Exception
	{
		AppContext.mainFrame = this;
		Messages.scrnsize = Toolkit.getDefaultToolkit().getScreenSize();
		File messageFile = new File(sqldesktop.class.getResource("/mes_us.txt").toURI());
		AppContext.appDir = messageFile.getParent() + File.separator;
		Messages.loadMessages(Locale.getDefault(), AppContext.appDir, "");
		setTitle(Messages.messages.getMessage("PRODUCT"));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		fileMenu.setText(Messages.messages.getMessage("FILE"));
		addItem(fileMenu, "EXIT", () -> exit());
		menuBar.add(fileMenu);
		windowMenu.setText(Messages.messages.getMessage("WINDOWS"));
		menuBar.add(windowMenu);
		// menu items of the dialogs that nothing else opens, one per dialog:
		// (issue 15)
		// (issue 16)
		// (issue 17)
		// (issue 18)
		// (issue 19)
		// (issue 20)
		// (issue 21)
		addItem(windowMenu, "LICENSETEXT", () -> new app.support.LicenseDialog(this, "PRODUCT", "LICENSE", "ACCEPT", "DECLINE", 400).loadLicenseFile(AppContext.licenseFile));
		setJMenuBar(menuBar);
		addWindowListener(new sqldesktop$SymWindow(this));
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

	/** Closes the window and ends the program. */
	void exit()
	{
		dispose();
		System.exit(0);
	}

	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> {
			try
			{
				new sqldesktop().setVisible(true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.exit(1);
			}
		});
	}
}
