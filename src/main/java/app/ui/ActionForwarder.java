package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Forwards actions coming from the host's action source to its handler
class ActionForwarder implements ActionListener
	{
	final ActionHost parent;
	ActionForwarder(ActionHost host)
		{
		parent = host;
		}

	public void actionPerformed(ActionEvent event)
		{
		// Events from any other source are dropped.
		if(event.getSource() == parent.actionSource)
			parent.onAction(event);
		}
	}
