package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Small secondary class called as a listener
// when a button is clicked
class LicenseButtonListener implements ActionListener
	{
	final LicenseDialog2 parent;
	LicenseButtonListener(LicenseDialog2 dialog)
		{
		parent = dialog;
		}

	public void actionPerformed(ActionEvent event)
		{
		// Any source other than okButton is treated as cancel.
		if(event.getSource() == parent.okButton)
			parent.onOk();
		else
			parent.onCancel();
		}
	}
