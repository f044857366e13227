/*
 * When the settings dialog's tab changes, records and shows the new tab, clears the table
 * selection and disables the add, edit and delete buttons.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
  final SettingsDialog owner;
  
  public void stateChanged(ChangeEvent e) {
      owner.selectedTab = owner.tabbedPane.getSelectedIndex();
      owner.showTab(owner.selectedTab);
      owner.selectionTable.clearSelection();
      owner.addButton.setEnabled(false);
      owner.editButton.setEnabled(false);
      owner.deleteButton.setEnabled(false);
    }
  TabChangeListener(SettingsDialog dialog) {
    owner=dialog;
  }
}
