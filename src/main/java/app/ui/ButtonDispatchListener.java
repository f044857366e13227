/*
 * Routes clicks from the query panel's five buttons to the matching owner handler by comparing the
 * event source by identity; clicks from any other source are ignored.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonDispatchListener implements ActionListener {
  final QueryPanel owner;
  
  public void actionPerformed(ActionEvent event) {
    Object src = event.getSource();
    if (src == owner.runButton)
      owner.onRun(event);
    else if (src == owner.clearButton)
      owner.onClear(event);
    else if (src == owner.saveButton)
      owner.onSave(event);
    else if (src == owner.loadButton)
      owner.onLoad(event);
    else if (src == owner.deleteButton)
      owner.onDelete(event);
  }
  ButtonDispatchListener(QueryPanel panel) {
    owner=panel;
  }
}
