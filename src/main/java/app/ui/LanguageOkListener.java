/*
 * Calls the language dialog's saveAndClose when the event comes from its OK button; other sources
 * are ignored.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LanguageOkListener implements ActionListener {
  final LanguageDialog owner;

  LanguageOkListener(LanguageDialog dialog) {
    owner=dialog;
  }
  
  public void actionPerformed(ActionEvent e) {
    if (e.getSource()==owner.okButton) {
      owner.saveAndClose(e);
    }
  }
}
