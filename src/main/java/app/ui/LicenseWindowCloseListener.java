/*
 * Handles the closing of the license dialog window by calling the dialog's OK or cancel handler,
 * picked by comparing the event source.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
* Handles the closing of the license dialog window
**/
class LicenseWindowCloseListener extends WindowAdapter
	{
	final LicenseDialog2 parent;
	LicenseWindowCloseListener(LicenseDialog2 dialog)
		{
		parent = dialog;
		}

	public void windowClosing(WindowEvent event)
		{
		if(event.getSource() == parent.okButton)
			parent.onOk();
		else
			parent.onCancel();
		}
	}
