/*
 * On a tab switch, stores the newly selected index in the owner and loads that tab. It then clears
 * the table selection and disables the detail and edit buttons, since no row is selected
 * afterwards.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TibTabChangeListener implements ChangeListener {

	public void stateChanged(ChangeEvent e) {
		owner.tabIndex = owner.tabbedPane.getSelectedIndex();
		owner.loadTab(owner.tabIndex);
		owner.table.clearSelection();
		owner.detailButton.setEnabled(false);
		owner.editButton.setEnabled(false);
	}

	final MainTabbedWindow owner;

	TibTabChangeListener(MainTabbedWindow owner) {
		super();
		this.owner = owner;
	}
}
