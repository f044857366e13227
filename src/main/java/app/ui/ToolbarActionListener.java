/*
 * Routes clicks from the main tab panel's add, edit, remove, move-up and move-down buttons to the
 * matching handler by identity of the event source; other sources do nothing.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {
  final MainTabPanel owner;

  ToolbarActionListener(MainTabPanel panel) {
    owner=panel;
  }
  
  public void actionPerformed(ActionEvent event) {
    Object src = event.getSource();
    if (src == owner.addButton)
      owner.onAdd(event);
    else if (src == owner.editButton)
      owner.onEdit(event);
    else if (src == owner.removeButton)
      owner.onRemove(event);
    else if (src == owner.moveUpButton)
      owner.onMoveUp(event);
    else if (src == owner.moveDownButton)
      owner.onMoveDown(event);
  }
}
