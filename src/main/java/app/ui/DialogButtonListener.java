package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Forwards button clicks of a MessageDialog to the matching handler
class DialogButtonListener implements ActionListener
	{
	final MessageDialog dlg;
	DialogButtonListener(MessageDialog dialog)
		{
		dlg = dialog;
		}

	public void actionPerformed(ActionEvent event)
		{
		// Events from other sources are ignored.
		if(event.getSource() == dlg.acceptButton)
			dlg.onAccept(event);
		else if(event.getSource() == dlg.discardButton)
			dlg.onDiscard(event);
		}
	}
