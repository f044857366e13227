/*
 * Opens the help page manage_p.htm whenever a button wired to this listener fires.
 */
package app.ui;

import store.AppContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		AppContext.openHelp("manage_p.htm");
	}
}
