/*
 * Opens the help page for the owning window's current mode, one page each for open, manage and
 * share, and nothing for any other mode; the mode is read at click time, so it follows mode
 * changes.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TibHelpListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		if(owner.currentMode == TableDataModel.MODE_OPEN) {
			UiSupport.openHelp("open0010.htm");
		} else if(owner.currentMode == TableDataModel.MODE_MANAGE) {
			UiSupport.openHelp("mana0011.htm");
		} else if(owner.currentMode == TableDataModel.MODE_SHARE) {
			UiSupport.openHelp("share_an.htm");
		}
	}

	final MainTabbedWindow owner;

	TibHelpListener(MainTabbedWindow owner) {
		super();
		this.owner = owner;
	}
}
