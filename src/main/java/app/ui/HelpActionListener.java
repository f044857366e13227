/*
 * Opens the query help page when the owning panel's mode is 0; other modes ignore the click.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener implements ActionListener {
  final QueryPanel owner;
  
  public void actionPerformed(ActionEvent e) {
    if (owner.mode == 0) {
      AppContext.openHelp("query_re.htm");
    }
  }
  HelpActionListener(QueryPanel panel) {
    owner=panel;
  }
}
