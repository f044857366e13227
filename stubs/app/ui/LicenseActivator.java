// STAND-IN (stubs/, not part of the program's code): the licence activation belongs to the
// licensing side, which is not in the code and cannot be had here. This stand-in always fails and
// says so with the program's own message INVALIDLIC; it activates nothing.
package app.ui;

import app.support.Messages;
import store.AppContext;

/**
 * The activation started from LookAndFeelDialog when the licence status asks for it. Always fails.
 */
public class LicenseActivator extends Thread
{
	public LicenseActivator()
	{
	}

	public void run()
	{
		Messages.showMessage(AppContext.mainFrame, true, "PRODUCT", "INVALIDLIC", "", "ERROR");
	}
}
