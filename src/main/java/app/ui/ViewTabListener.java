/*
 * On a tab change in the main tab panel, stores and shows the new index, clears the list selection
 * and disables the add, move-up and move-down buttons.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewTabListener implements ChangeListener {
  final MainTabPanel owner;
  
  public void stateChanged(ChangeEvent e) {
    owner.selectedIndex = owner.tabbedPane.getSelectedIndex();
    owner.moveDownButton.setEnabled(false);
    owner.showTab(owner.selectedIndex);
    owner.listTable.clearSelection();
    owner.addButton.setEnabled(false);
    owner.moveUpButton.setEnabled(false);
  }
  ViewTabListener(MainTabPanel panel) {
    owner=panel;
  }
}
