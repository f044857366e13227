/*
 * Starts the desktop application against an HSQL connection profile and checks that the main
 * window is showing, with its title, its File menu and the main panel inside it. It then sends a
 * window-closing event and expects the exit path to have run with status 0, disposed the window
 * and dropped its connection. A SecurityManager catches System.exit so the test JVM keeps running.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.security.Permission;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import app.support.ProductType;
import store.AppContext;
import testsupport.TestDb;

/** The start: the main window opens with its title and menu bar and connects; closing it runs exit(). */
class SqldesktopTest
{
	@Test
	@SuppressWarnings("removal")
	void startOpensTheWindowAndClosingItExits() throws Exception
	{
		// One-element array so the anonymous manager can record the exit code; -1 means exit was
		// never reached.
		int[] status = { -1 };
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission p)
			{
			}

			@Override
			public void checkExit(int code)
			{
				status[0] = code;
				// Throwing stops System.exit from ending the JVM; the closing dispatch below
				// catches it.
				throw new SecurityException("exit " + code);
			}
		});
		try
		{
			ConnectTest.profile(TestDb.url(ProductType.HSQL), "sa", ProductType.HSQL, "");
			sqldesktop.main(new String[0]);
			// An empty task waits for the event queue to run past anything main posted before the
			// frame is read.
			SwingUtilities.invokeAndWait(() -> {
			});
			sqldesktop window = (sqldesktop) AppContext.mainFrame;
			assertTrue(window.isShowing());
			assertTrue(window.getTitle().startsWith("sqlDESKTOP"));
			assertEquals("File", window.getJMenuBar().getMenu(0).getText());
			assertTrue(SwingUtilities.isDescendingFrom(AppContext.mainPanel, window));
			SwingUtilities.invokeAndWait(() -> {
				try
				{
					window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
				}
				catch (SecurityException expected)
				{
					// exit() reached System.exit
				}
			});
			assertEquals(0, status[0]);
			assertFalse(window.isDisplayable());
			assertFalse(window.connection.isConnected());
		}
		finally
		{
			// Clearing the manager restores normal exit for later tests, even when an assertion
			// failed.
			System.setSecurityManager(null);
		}
	}
}
